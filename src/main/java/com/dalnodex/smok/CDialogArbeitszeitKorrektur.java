/*
 * Shows a dialog that edits the correction text of one CArbeitszeit entry. onCreateDialog inflates
 * an EditText and pre-fills it with the current correction. When the Ok button is tapped, it
 * writes the text back, saves the entry to mInit.mDatabase and rebuilds the protocol popup's list.
 */
package com.dalnodex.smok;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.dalnodex.guilibrary.CInit;
import com.dalnodex.guilibrary.CSMOKArbeitszeitProtokollPopup;
import com.dalnodex.objects.CArbeitszeit;

/**
 * Lint's fragment constructor check is suppressed because the entry, init and popup arrive through
 * the constructor instead of through fragment arguments.
 */
@SuppressLint("ValidFragment")
public class CDialogArbeitszeitKorrektur extends DialogFragment {
	private EditText mEditTextKorrektur;
	private ViewGroup mVg;  
	  
	private CInit mInit;
	CArbeitszeit mArbeitszeit;
	CSMOKArbeitszeitProtokollPopup mSmokArbeitszeitProtokollPopup;
	

	public CDialogArbeitszeitKorrektur( CInit _init , CArbeitszeit _Arbeitszeit, CSMOKArbeitszeitProtokollPopup _SmokArbeitszeitProtokollPopup ) {
		mInit = _init;
		mArbeitszeit = _Arbeitszeit;
		mSmokArbeitszeitProtokollPopup = _SmokArbeitszeitProtokollPopup;
	}

	public Dialog onCreateDialog(Bundle savedInstanceState) {
		  AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		  // Get the layout inflater
		  LayoutInflater inflater = getActivity().getLayoutInflater();

	      // Inflate and set the layout for the dialog
	      // Pass null as the parent view because its going in the dialog layout
		  mVg = (ViewGroup)inflater.inflate(R.layout.dialog_arbeitszeitkorrektur, null, false );
		  mEditTextKorrektur = (EditText)mVg.findViewById(R.id.editText_Korrektur);

		  // The field is pre-filled only when a correction exists; otherwise it stays as inflated.
		  if ( mArbeitszeit.getKorrektur() != null ){
			  mEditTextKorrektur.setText( mArbeitszeit.getKorrektur() );
		  }
		  
			// Ok is registered as the negative button, and only its handler writes the entry, so
			// closing the dialog any other way leaves the stored correction unchanged.
			builder   .setView(mVg)
					.setNegativeButton("Ok" , new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id) {
							mArbeitszeit.setKorrektur( mEditTextKorrektur.getText().toString() );
							// Saving comes before CreateList, so the popup's list is rebuilt after
							// the new correction has been written.
							mArbeitszeit.onSave( mInit.mDatabase );
							mSmokArbeitszeitProtokollPopup.CreateList( mInit );
							InputMethodManager imm = (InputMethodManager) mEditTextKorrektur.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
							// hideSoftInputFromWindow only hides the keyboard, so it is guarded by
							// isActive().
							if ( imm.isActive() )
							   imm.hideSoftInputFromWindow(mEditTextKorrektur.getWindowToken(), 0);
						}
					});
		  builder.setTitle("Korrektur zu Arbeitszeit");
		  return builder.create();
		}		
	
}
