package com.dalnodex.smok;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import com.dalnodex.database.CDefinition_Benutzungsintensitaet;
import com.dalnodex.database.CDefinition_Beschickungstyp;
import com.dalnodex.guilibrary.CInit;
import com.dalnodex.guilibrary.CSpinnerBrennstoffArrayAdapter;
import com.dalnodex.guilibrary.CTabEntry;
import com.dalnodex.guilibrary.CTabPagerPage;
import com.dalnodex.objects.CAnlage;
import java.util.ArrayList;
import java.util.List;

/**
 * Tab entry for one CAnlage. The page below reads its values into the widgets in onCreate and
 * writes them back in onSave. The widget fields are kept here in the outer class so both methods
 * share them.
 */
public class CDataView_Anlage extends CTabEntry {

	/**
	 * Page built from the anlage_galleryview_brennstoff_fest layout. It inflates with a null root,
	 * so the inflated view is not attached to any parent here.
	 */
	private class CTabPagerPage_BrennstoffFest extends CTabPagerPage {
		public CTabPagerPage_BrennstoffFest (CInit _Init) {
			super (_Init.getLayoutInflater().inflate (R.layout.anlage_galleryview_brennstoff_fest, null));
		} // CTabPagerPage_BrennstoffFest

	/**
	 * Builds all adapters first, then sets the selections from mAnlage. Expects mAnlage and mInit
	 * to be set before it runs.
	 */
	@Override
	public void onCreate() {
		// Obtain a reference to the Spinner of the page view:
		mSpinner_Brennstoff = (Spinner) mPageView.findViewById (R.id.spinner_Brennstoff);
		// Setup the Spinner Data Adapter
		List<String> spinnerBrennstoffList = new ArrayList<String>();
		// ArrayAdapter keeps the list it is given, so the items added to that list afterwards
		// appear in the spinner.
		mSpinnerBrennstoffDataAdapter = new ArrayAdapter<String> (CInit.mDisplayContext, R.layout.spinneritem_standard, spinnerBrennstoffList);
		mSpinnerBrennstoffDataAdapter.setDropDownViewResource (R.layout.spinnerdropdownlistitem_standard);
		// Add the items to the spinner data adapter:
		spinnerBrennstoffList.add (new String ("Heizöl"));
		spinnerBrennstoffList.add (new String ("Erdgas"));
		spinnerBrennstoffList.add (new String ("Flüssiggas"));
		spinnerBrennstoffList.add (new String ("Dunstabzug"));
		spinnerBrennstoffList.add (new String ("Sonstige"));
		// Assign the SpinnerDataAdapter to the Spinner:
		mSpinner_Brennstoff.setAdapter (mSpinnerBrennstoffDataAdapter);
		// The fuel is only shown here and cannot be changed. onSave still writes back whatever
		// position the spinner holds.
		mSpinner_Brennstoff.setEnabled (false);
		// Instantiate and initialize the array adapter for the spinner:
		if (mAnlage.getBrennstoffTyp() == CAnlage.mBrennstoffTyp_FestFeuerstaette) {
			// The fuel selection spinner and its adapter are only set up for FestFeuerstaette
			// types. Case 4 below and in onSave rely on that adapter.
			mSpinner_BrennstoffAuswahl = (Spinner) mPageView.findViewById (R.id.spinner_VerwendeterBrennstoff);
			mSpinnerBrennstoffArrayDataAdapter = new CSpinnerBrennstoffArrayAdapter (mInit, mSpinner_BrennstoffAuswahl, R.layout.spinneritem_standard);
			mSpinner_BrennstoffAuswahl.setAdapter (mSpinnerBrennstoffArrayDataAdapter);
		}
		// Obtain a reference to the Art der Anlage spinner:
		mSpinner_ArtDerAnlage = (Spinner) mPageView.findViewById (R.id.spinner_ArtDerAnlage);
		// Setup the corresponding Spinner Data Adapter
		List<String> spinnerArtDerAnlageList = new ArrayList<String>();
		ArrayAdapter<String> spinnerArtDerAnlageDataAdapter = new ArrayAdapter<String> (CInit.mDisplayContext, R.layout.spinneritem_standard, spinnerArtDerAnlageList);
		spinnerArtDerAnlageDataAdapter.setDropDownViewResource (R.layout.spinnerdropdownlistitem_standard);
		// Add the items to the ArtDerAnlage Spinner Data Adapter:
		spinnerArtDerAnlageList.add (new String ("Heizung"));
		spinnerArtDerAnlageList.add (new String ("Hzg.+Brauchwasser"));
		spinnerArtDerAnlageList.add (new String ("Brauchwasser"));
		spinnerArtDerAnlageList.add (new String ("Lufterhitzer"));
		spinnerArtDerAnlageList.add (new String ("Einzelofen"));
		spinnerArtDerAnlageList.add (new String ("Andere:"));
		// Set the SpinnerDataAdapter for the Art der Anlage spinner:
		mSpinner_ArtDerAnlage.setAdapter (spinnerArtDerAnlageDataAdapter);
		// Initialize the Edit Text for abweichende Verwendung:
		mEditText_Andere = (EditText) mPageView.findViewById (R.id.editText_Andere);
		// Obtain a reference to the Benutzungsintensität spinner:
		mSpinner_Benutzungsintensitaet = (Spinner) mPageView.findViewById (R.id.spinner_Benutzungsintensitaet);
		// Setup the corresponding Spinner Data Adapter
		List<String> spinnerBenutzungsintensitaet = new ArrayList<String>();
		ArrayAdapter<String> spinnerBenutzungsintensitaetDataAdapter = new ArrayAdapter<String> (CInit.mDisplayContext, R.layout.spinneritem_standard, spinnerBenutzungsintensitaet);
		spinnerBenutzungsintensitaetDataAdapter.setDropDownViewResource (R.layout.spinnerdropdownlistitem_standard);
		// Add the items to the Spinner Data Adapter:
		int i;
		// Spinner position i matches list entry i. The stored value is the entry's mIndex, not the
		// position.
		for (i = 0; i < mInit.mDefinitionsDatabase.mListBenutzungsintensitaet.size(); i++) {
			spinnerBenutzungsintensitaet.add (mInit.mDefinitionsDatabase.mListBenutzungsintensitaet.get (i).mBeschreibung);
		}
		// Set the SpinnerDataAdapter for the Benutzungsintensität spinner:
		mSpinner_Benutzungsintensitaet.setAdapter (spinnerBenutzungsintensitaetDataAdapter);
		// Obtain a reference to the Beschickungstyp spinner:
		mSpinner_Beschickungstyp = (Spinner) mPageView.findViewById (R.id.spinner_Beschickungstyp);
		// Setup the corresponding Spinner Data Adapter
		List<String> spinnerBeschickungstyp = new ArrayList<String>();
		ArrayAdapter<String> spinnerBeschickungstypDataAdapter = new ArrayAdapter<String> (CInit.mDisplayContext, R.layout.spinneritem_standard, spinnerBeschickungstyp);
		spinnerBeschickungstypDataAdapter.setDropDownViewResource (R.layout.spinnerdropdownlistitem_standard);
		// Add the items to the Spinner Data Adapter:
		for (i = 0; i < mInit.mDefinitionsDatabase.mListBeschickungstyp.size(); i++) {
			spinnerBeschickungstyp.add (mInit.mDefinitionsDatabase.mListBeschickungstyp.get (i).mBezeichnung);
		}
		// Set the SpinnerDataAdapter for the Beschickungstyp spinner:
		mSpinner_Beschickungstyp.setAdapter (spinnerBeschickungstypDataAdapter);
		// Obtain a reference to the BImSchV-Privat-Spinner:
		mSpinner_BImSchVPraxis = (Spinner) mPageView.findViewById (R.id.spinner_BImSchVPraxis);
		// Obtain a reference to the BImSchV Kehrbuch-Spinner:
		mSpinner_BImSchVKB = (Spinner) mPageView.findViewById (R.id.spinner_BImSchVKB);
		// Setup the Spinner Data Adapter
		ArrayAdapter<String> spinnerBImSchVDataAdapter = new ArrayAdapter<String> (CInit.mDisplayContext, R.layout.spinneritem_standard, mInit.mListUeberpruefungen);
		// One adapter serves both BImSchV spinners, so their positions index the same
		// mListUeberpruefungen.
		spinnerBImSchVDataAdapter.setDropDownViewResource (R.layout.spinnerdropdownlistitem_standard);
		// Set the SpinnerDataAdapter for the BImSchV-Privat spinner:
		mSpinner_BImSchVPraxis.setAdapter (spinnerBImSchVDataAdapter);
		// Set the SpinnerDataAdapter for the BImSchV Kehrbuch spinner:
		mSpinner_BImSchVKB.setAdapter (spinnerBImSchVDataAdapter);
		// Register the OnItemSelectedListener for the BImSchV spinners:
		mSpinner_BImSchVPraxis.setOnItemSelectedListener (new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected (AdapterView<?> parent, View view, int position, long id) {
				// Stores the change at once, not only in onSave. The stored value is the raw list
				// position.
				mAnlage.setBImSchVPrivatIndex (mSpinner_BImSchVPraxis.getSelectedItemPosition());
			} // onItemSelected
			@Override
			public void onNothingSelected (AdapterView<?> parent) {
				// Do nothing for the time being
			} // onNothingSelected
		});
		mSpinner_BImSchVKB.setOnItemSelectedListener (new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected (AdapterView<?> parent, View view, int position, long id) {
				mAnlage.setBImSchVKBIndex (mSpinner_BImSchVKB.getSelectedItemPosition());
			} // onItemSelected
			@Override
			public void onNothingSelected (AdapterView<?> parent) {
				// Do nothing for the time being
			} // onNothingSelected
		});
		// Obtain a reference to the CO-Privat-Spinner:
		mSpinner_COPraxis = (Spinner) mPageView.findViewById (R.id.spinner_COPraxis);
		// Obtain a reference to the CO Kehrbuch-Spinner:
		mSpinner_COKB = (Spinner) mPageView.findViewById (R.id.spinner_COKB);
		// Setup the Spinner Data Adapter
		ArrayAdapter<String> spinnerCODataAdapter = new ArrayAdapter<String> (CInit.mDisplayContext, R.layout.spinneritem_standard, mInit.mListUeberpruefungen);
		spinnerCODataAdapter.setDropDownViewResource (R.layout.spinnerdropdownlistitem_standard);
		// Set the SpinnerDataAdapter for the CO Kehrbuch spinner:
		mSpinner_COKB.setAdapter (spinnerCODataAdapter);
		// Set the SpinnerDataAdapter for the CO-Privat spinner:
		mSpinner_COPraxis.setAdapter (spinnerCODataAdapter);
		// Register the OnItemSelectedListener for the CO spinners:
		mSpinner_COPraxis.setOnItemSelectedListener (new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected (AdapterView<?> parent, View view, int position, long id) {
				mAnlage.setCOPrivatIndex (mSpinner_COPraxis.getSelectedItemPosition());
			} // onItemSelected
			@Override
			public void onNothingSelected (AdapterView<?> parent) {
				// Do nothing for the time being
			} // onNothingSelected
		});
		mSpinner_COKB.setOnItemSelectedListener (new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected (AdapterView<?> parent, View view, int position, long id) {
				mAnlage.setCOKBIndex (mSpinner_COKB.getSelectedItemPosition());
			} // onItemSelected
			@Override
			public void onNothingSelected (AdapterView<?> parent) {
				// Do nothing for the time being
			} // onNothingSelected
		});
		// Obtain a reference to the Spinner-View for TRGI:
		mSpinner_TRGI = (Spinner) mPageView.findViewById (R.id.spinner_TRGI);
		List<String> spinnerTRGIList = new ArrayList<String>();
		ArrayAdapter<String> spinnerTRGIDataAdapter = new ArrayAdapter<String> (CInit.mDisplayContext, R.layout.spinneritem_standard, spinnerTRGIList);
		spinnerTRGIDataAdapter.setDropDownViewResource (R.layout.spinnerdropdownlistitem_standard);
		// Add the items to the Spinner Data Adapter:
		for (i = 0; i < mInit.mDefinitionsDatabase.mListTRGI.size(); i++) {
			// A null mKennzeichen is shown as " - " rather than skipped. This keeps spinner
			// positions equal to mListTRGI indices, which onSave relies on.
			if (mInit.mDefinitionsDatabase.mListTRGI.get (i).mKennzeichen != null) spinnerTRGIList.add (mInit.mDefinitionsDatabase.mListTRGI.get (i).mKennzeichen);
			else spinnerTRGIList.add (new String (" - "));
		}
		mSpinner_TRGI.setAdapter (spinnerTRGIDataAdapter);
		// Obtain a reference to the edit text for the special exhaust gas limit:
		mEditText_Sonderabgasgrenze = (EditText) mPageView.findViewById (R.id.editText_Sonderabgasgrenze);
		// Writes the text on every focus change, on both gaining and losing focus.
		mEditText_Sonderabgasgrenze.setOnFocusChangeListener (new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange (View _View, boolean hasFocus) {
				if (mAnlage != null) {
					if (mEditText_Sonderabgasgrenze.getText() != null) mAnlage.setSonderabgasgrenze (mEditText_Sonderabgasgrenze.getText().toString());
				}
			} // onFocusChange
		});
		// Initialize the view for fuel selection:
		switch (mAnlage.getBrennstoffIndex()) {
		case 0:
			mSpinner_Brennstoff.setSelection (0);
			// Now modify the Benutzungsintensität and the Beschickungstyp spinners:
			mSpinner_Benutzungsintensitaet.setVisibility (View.VISIBLE);
			mPageView.findViewById (R.id.textView_Benutzungsintensitaet).setVisibility (View.VISIBLE);
			mSpinner_Beschickungstyp.setVisibility (View.GONE);
			mPageView.findViewById (R.id.textView_Beschickungstyp).setVisibility (View.GONE);
			break;
		case 1:
			mSpinner_Brennstoff.setSelection (1);
			mSpinner_Benutzungsintensitaet.setVisibility (View.GONE);
			mPageView.findViewById (R.id.textView_Benutzungsintensitaet).setVisibility (View.GONE);
			mSpinner_Beschickungstyp.setVisibility (View.GONE);
			mPageView.findViewById (R.id.textView_Beschickungstyp).setVisibility (View.GONE);
			break;
		case 2:
			mSpinner_Brennstoff.setSelection (2);
			mSpinner_Benutzungsintensitaet.setVisibility (View.GONE);
			mPageView.findViewById (R.id.textView_Benutzungsintensitaet).setVisibility (View.GONE);
			mSpinner_Beschickungstyp.setVisibility (View.GONE);
			mPageView.findViewById (R.id.textView_Beschickungstyp).setVisibility (View.GONE);
			break;
		case 3:
			break;
		case 4:
			mSpinner_Brennstoff.setSelection (4);
			mSpinner_Benutzungsintensitaet.setVisibility (View.VISIBLE);
			mPageView.findViewById (R.id.textView_Benutzungsintensitaet).setVisibility (View.VISIBLE);
			mSpinner_Beschickungstyp.setVisibility (View.VISIBLE);
			mPageView.findViewById (R.id.textView_Beschickungstyp).setVisibility (View.VISIBLE);
			// The fuel choice is only restored for index 4 ("Sonstige").
			mSpinnerBrennstoffArrayDataAdapter.setSelection (mAnlage.getBrennstoffAuswahl());
			break;
		case 5:
			mSpinner_Brennstoff.setSelection (3);
			mSpinner_Benutzungsintensitaet.setVisibility (View.GONE);
			mPageView.findViewById (R.id.textView_Benutzungsintensitaet).setVisibility (View.GONE);
			mSpinner_Beschickungstyp.setVisibility (View.GONE);
			mPageView.findViewById (R.id.textView_Beschickungstyp).setVisibility (View.GONE);
			break;
		default:
			mSpinner_Brennstoff.setSelection (0);
		}
		// Initialize the Art der Anlage-Spinner selection from the current item in mAnlage:
		mSpinner_ArtDerAnlage.setSelection (mAnlage.getArtDerAnlageIndex());
		// Initialize the EditText for abweichende Verwendung:
		mEditText_Andere.setText (mAnlage.getArtDerAnlageAndere());
		// Initialize the Spinner selections for the Benutzungsintensität and the Beschickungstyp:
		mSpinner_Benutzungsintensitaet.setSelection (0);
		for (i = 0; i < mInit.mDefinitionsDatabase.mListBenutzungsintensitaet.size(); i++) {
			if (mAnlage.getBenutzungsintensitaet() == mInit.mDefinitionsDatabase.mListBenutzungsintensitaet.get (i).mIndex.intValue()) {
				mSpinner_Benutzungsintensitaet.setSelection (i);
				break;
			}
		}
		mSpinner_Beschickungstyp.setSelection (0);
		for (i = 0; i < mInit.mDefinitionsDatabase.mListBeschickungstyp.size(); i++) {
			if (mAnlage.getBeschickungstyp() == mInit.mDefinitionsDatabase.mListBeschickungstyp.get (i).mIndex.intValue()) {
				mSpinner_Beschickungstyp.setSelection (i);
				break;
			}
		}
		mSpinner_BImSchVPraxis.setSelection (mAnlage.getBImSchVPrivatIndex());
		mSpinner_BImSchVKB.setSelection (mAnlage.getBImSchVKBIndex());
		mSpinner_COPraxis.setSelection (mAnlage.getCOPrivatIndex());
		mSpinner_COKB.setSelection (mAnlage.getCOKBIndex());
		mSpinner_TRGI.setSelection (0);
		for (i = 0; i < mInit.mDefinitionsDatabase.mListTRGI.size(); i++) {
			// Matching ignores case. Entries with a null mKennzeichen never match, and no match
			// leaves position 0.
			if (mAnlage.getTRGI() != null && mAnlage.getTRGI().toString().equalsIgnoreCase (mInit.mDefinitionsDatabase.mListTRGI.get (i).mKennzeichen)) {
				mSpinner_TRGI.setSelection (i);
				break;
			}
		}
		// %d needs an integer value here. onSave and the focus listener store the text as a
		// string.
		mEditText_Sonderabgasgrenze.setText (String.format ("%d", mAnlage.getSonderAbgasgrenze()));
	} // onCreate

	/**
	 * Writes every widget back into mAnlage. Selections that fit no case or list entry leave the
	 * stored value unchanged.
	 */
	@Override
	public void onSave() {
		// This is the reverse of the fuel mapping in onCreate: position 3 saves index 5. A
		// position of -1 (nothing selected) writes nothing. Index 3 is never written from here.
		switch (mSpinner_Brennstoff.getSelectedItemPosition()) {
		case 0: mAnlage.setBrennstoffIndex (0); break;
		case 1: mAnlage.setBrennstoffIndex (1); break;
		case 2: mAnlage.setBrennstoffIndex (2); break;
		case 3: mAnlage.setBrennstoffIndex (5); break;
		case 4: mAnlage.setBrennstoffIndex (4);
			// Only the "Sonstige" position saves the fuel choice. That needs the adapter created
			// for FestFeuerstaette types.
			mAnlage.setBrennstoffAuswahl (mSpinnerBrennstoffArrayDataAdapter.getSelection());
			break;
		}
		mAnlage.setArtDerAnlageIndex (mSpinner_ArtDerAnlage.getSelectedItemPosition());
		// The free text is saved whatever type is selected, not only for "Andere:".
		mAnlage.setArtDerAnlageAndere (mEditText_Andere.getText().toString());
		int nBenutzungsintensitaetIndex = mSpinner_Benutzungsintensitaet.getSelectedItemPosition();
		int i;
		// Same as taking list entry nBenutzungsintensitaetIndex, but a position of -1 or past the
		// end stores nothing.
		for (i = 0; i < mInit.mDefinitionsDatabase.mListBenutzungsintensitaet.size(); i++) {
			CDefinition_Benutzungsintensitaet oEntry = mInit.mDefinitionsDatabase.mListBenutzungsintensitaet.get (i);
			if (i == nBenutzungsintensitaetIndex) {
				mAnlage.setBenutzungsintensitaet (oEntry.mIndex); break;
			}
		}
		int nBeschickungstypIndex = mSpinner_Beschickungstyp.getSelectedItemPosition();
		for (i = 0; i < mInit.mDefinitionsDatabase.mListBeschickungstyp.size(); i++) {
			CDefinition_Beschickungstyp oEntry = mInit.mDefinitionsDatabase.mListBeschickungstyp.get (i);
			if (i == nBeschickungstypIndex) {
				mAnlage.setBeschickungstyp (oEntry.mIndex); break;
			}
		}
		mAnlage.setBImSchVPrivatIndex (mSpinner_BImSchVPraxis.getSelectedItemPosition());
		mAnlage.setCOPrivatIndex (mSpinner_COPraxis.getSelectedItemPosition());
		mAnlage.setBImSchVKBIndex (mSpinner_BImSchVKB.getSelectedItemPosition());
		mAnlage.setCOKBIndex (mSpinner_COKB.getSelectedItemPosition());
		// Position 0 counts as "no TRGI" and is stored as null. For example, position 2 stores
		// mListTRGI.get(2).mKennzeichen, which may itself be null.
		if (mSpinner_TRGI.getSelectedItemPosition() > 0) mAnlage.setTRGI (mInit.mDefinitionsDatabase.mListTRGI.get (mSpinner_TRGI.getSelectedItemPosition()).mKennzeichen);
		else mAnlage.setTRGI (null);
		mAnlage.setSonderabgasgrenze (mEditText_Sonderabgasgrenze.getText().toString());
	} // onSave

	} // CTabPagerPage_BrennstoffFest

	CInit mInit;
	CAnlage mAnlage;
	Spinner mSpinner_Brennstoff;
	Spinner mSpinner_BrennstoffAuswahl;
	Spinner mSpinner_ArtDerAnlage;
	Spinner mSpinner_Benutzungsintensitaet;
	Spinner mSpinner_Beschickungstyp;
	Spinner mSpinner_BImSchVPraxis;
	Spinner mSpinner_BImSchVKB;
	Spinner mSpinner_COPraxis;
	Spinner mSpinner_COKB;
	Spinner mSpinner_TRGI;
	EditText mEditText_Sonderabgasgrenze;
	EditText mEditText_Andere;
	ArrayAdapter<String> mSpinnerBrennstoffDataAdapter;
	CSpinnerBrennstoffArrayAdapter mSpinnerBrennstoffArrayDataAdapter;

} // CDataView_Anlage
