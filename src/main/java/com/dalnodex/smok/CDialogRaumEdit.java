/*
 * Creates or edits a room of an operator. The first constructor starts a new CRaum with ID -1 and
 * a default name, and the second edits a given room. A spinner of room kinds from
 * mInit.mDefinitionsDatabase.mListZIVRaeume fills in the name, and OK copies name, size and kind
 * into the room and saves it. After saving, the shared spinner adapter reloads the operator's room
 * list, notifies its views and moves its attached spinner.
 */
package com.dalnodex.smok;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;

import com.dalnodex.guilibrary.CInit;
import com.dalnodex.guilibrary.CSpinnerRaumArrayAdapter;
import com.dalnodex.objects.CBetreiber;
import com.dalnodex.objects.CRaum;

import java.util.ArrayList;
import java.util.List;

public class CDialogRaumEdit extends DialogFragment {
	private CInit mInit;
	private ViewGroup mVg;
	private Spinner mSpinner_ZIVRaum;
	private Dialog mDialog;
	/**
	 * Adapter owned by the caller; OK replaces its mRaeume list and refreshes it.
	 */
	private final CSpinnerRaumArrayAdapter mAdapter;
	private CBetreiber mBetreiber;
	private CRaum mRaum;

	public CDialogRaumEdit(CInit _Init, CBetreiber _Betreiber, CSpinnerRaumArrayAdapter _Adapter) {
		mInit = _Init;
		mBetreiber = _Betreiber;
		mAdapter = _Adapter;
		// ID -1 marks an unsaved room; this class treats getRaumID() > -1 as an existing room.
		mRaum = new CRaum(_Init.mGrundstueck, _Betreiber, -1, "Aufstellraum");
	}

	public CDialogRaumEdit(CInit _Init, CBetreiber _Betreiber, CRaum _Raum, CSpinnerRaumArrayAdapter _Adapter) {
		mInit = _Init;
		mBetreiber = _Betreiber;
		mAdapter = _Adapter;
		mRaum = _Raum;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Use the Builder class for convenient dialog construction
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		mVg = (ViewGroup)getActivity().getLayoutInflater().inflate(R.layout.dialog_raum, null, false);

		String cGroesse;
		
		// Stays -1 when no spinner entry matches the room kind, leaving the spinner at its default
		// position.
		int nSelection = -1;

		mSpinner_ZIVRaum = (Spinner)mVg.findViewById(R.id.spinner_ZIVRaum);
		ArrayAdapter<String> spinnerZIVRaumDataAdapter;
		List<String> spinnerZIVRaumList = new ArrayList<String>(); 
		// Spinner Raumart
		spinnerZIVRaumDataAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, spinnerZIVRaumList);
		spinnerZIVRaumDataAdapter.setDropDownViewResource(R.layout.spinnerdropdownlistitem_standard);
		// Adds one entry per definition, in list order, so spinner position i always refers to
		// mListZIVRaeume.get(i). Null names are shown as " - " to keep positions aligned.
		for (int i=0;i<mInit.mDefinitionsDatabase.mListZIVRaeume.size();i++) {
			if (mInit.mDefinitionsDatabase.mListZIVRaeume.get(i).mBezeichnung != null) {
				spinnerZIVRaumList.add(mInit.mDefinitionsDatabase.mListZIVRaeume.get(i).mBezeichnung);
			}
			else {
				spinnerZIVRaumList.add(new String(" - "));
			}
			// Only existing rooms preselect their kind; if several definitions share the ID, the
			// last one wins.
			if ((mRaum.getRaumID() > -1) && (mInit.mDefinitionsDatabase.mListZIVRaeume.get(i).mRaumauswahlID == mRaum.getRaumart()))
				nSelection = i;
		}
		mSpinner_ZIVRaum.setAdapter(spinnerZIVRaumDataAdapter);
		
		if (nSelection > -1)
			mSpinner_ZIVRaum.setSelection(nSelection);

		mSpinner_ZIVRaum.setOnItemSelectedListener(new OnItemSelectedListener() {
			 @Override
			public void onItemSelected(AdapterView<?> parent, View view, final int position, long id) {
				// For a new room the name field always takes the selected kind's name. For an
				// existing room it does so only while the field is empty.
				if ((((EditText)mVg.findViewById(R.id.editText_RaumBezeichnung)).getEditableText().toString().equals("")) || (mRaum.getRaumID() < 0))
					((EditText)mVg.findViewById(R.id.editText_RaumBezeichnung)).setText(mInit.mDefinitionsDatabase.mListZIVRaeume.get(position).mBezeichnung);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		if (mRaum.getRaumID() > -1) {
			// Shows the size with two decimals and a comma as separator, so 12.5 appears as
			// "12,50". The formatting uses the default locale before the replacement.
			cGroesse = String.format("%.2f", mRaum.getGroesse()).replace('.', ',');
			((EditText)mVg.findViewById(R.id.editText_RaumBezeichnung)).setText(mRaum.getBezeichnung());
			((EditText)mVg.findViewById(R.id.editText_RaumGroesse)).setText(cGroesse);
		}

		ImageButton _OKButton = (ImageButton)mVg.findViewById(R.id.imageButton_OK);
		_OKButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Maps the spinner position straight back into the definition list, relying on the
				// one-to-one order built above.
				int nZIVAuswahlID = mInit.mDefinitionsDatabase.mListZIVRaeume.get(mSpinner_ZIVRaum.getSelectedItemPosition()).mRaumauswahlID;
				String _cBezeichnung = ((EditText)mVg.findViewById(R.id.editText_RaumBezeichnung)).getEditableText().toString();
				double _dGroesse = ConvertStringToDouble(((EditText)mVg.findViewById(R.id.editText_RaumGroesse)).getEditableText().toString());
				mRaum.setBezeichnung(_cBezeichnung);
				mRaum.setGroesse(_dGroesse);
				mRaum.setRaumart(nZIVAuswahlID);
				// Saves first, so the reloaded room list from getRaumList includes this room.
				mRaum.onSave(true);
				mAdapter.mRaeume = mBetreiber.getRaumList(true);
				mDialog.dismiss();
				mAdapter.notifyDataSetChanged();
				
				if (mAdapter.mAttachedSpinner != null) {
					// Selects the position equal to the new room count; with three rooms this is
					// position 3.
					mAdapter.mAttachedSpinner.setSelection(mAdapter.mRaeume.size());
				}
			}
		});

		ImageButton _NOKButton = (ImageButton)mVg.findViewById(R.id.imageButton_NOK);
		_NOKButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});
        
		builder.setView(mVg);
		// An ID of 0 or below gives the "create" title; elsewhere only negative IDs count as new.
		if (mRaum.getRaumID() <= 0)
			builder.setTitle("Raum anlegen");
		else
			builder.setTitle("Raum ändern");

		mDialog = builder.create();
		// Create the AlertDialog object and return it
		return mDialog;
	}

	/**
	 * Parses loosely. Both ',' and '.' mark the decimal point, a '-' anywhere negates the result,
	 * and other characters are skipped. All digits build one whole number, and digits after the
	 * first mark are counted as decimal places. For example, "-3,25" gives 325 with 2 places,
	 * which becomes -3.25. Null or empty input gives 0.
	 */
	private double ConvertStringToDouble(String string) {
		int nIndex;
		double fValue = 0;
		boolean bKomma = false;
		boolean bMinus = false;
		int nNachstellen = 0;
		if (string != null) {
			int nCount = string.length();
			for (nIndex=0;nIndex<nCount;nIndex++) {
				switch (string.charAt(nIndex)) {
				case ',':
				// A second mark only sets the flag again, so "1.2.3" collects 123 with two places
				// and yields 1.23.
				case '.':bKomma = true;break;
				case '-':bMinus = true;break;
				case '0':
				case '1':
				case '2':
				case '3':
				case '4':
				case '5':
				case '6':
				case '7':
				case '8':
				case '9':fValue = fValue*10 + (string.charAt(nIndex)-'0');
					if (bKomma)
						nNachstellen ++;
					break;
				default:break;
				}
			}
			// Divides once per decimal place counted after the first mark.
			for (nIndex=0;nIndex<nNachstellen;nIndex++)
				fValue /= 10;
			if (bMinus)
				fValue = - fValue;
			return fValue;
		}
		else 
			return (double)(0);
	}
}
