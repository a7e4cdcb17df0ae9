/*
 * Asks for a password and, when the single button is pressed, calls mInit.setPassword with the
 * expected password only if the typed text is non-empty and equal to it. Otherwise the dialog
 * closes without effect.
 */
package com.dalnodex.smok;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.EditText;

import com.dalnodex.guilibrary.CInit;

/**
 * Suppresses the lint warning about fragments that have a constructor with arguments.
 */
@SuppressLint("ValidFragment")
public class CDialogPasswordCheck extends DialogFragment {
	private CInit mInit;
	private EditText mEditTextPassword;
	private ViewGroup mVg;
	String mPassword;

	public CDialogPasswordCheck(CInit _init, String _password) {
		mInit = _init;
		mPassword = _password;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Use the Builder class for convenient dialog construction
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		mVg = (ViewGroup)getActivity().getLayoutInflater().inflate(R.layout.dialog_passwordcheck, null, false);

		mEditTextPassword = (EditText)mVg.findViewById(R.id.editText_Password);
		
        builder.setView(mVg)
		// Add action buttons
               .setNegativeButton("Ok", new DialogInterface.OnClickListener() {
                   @Override
                   public void onClick(DialogInterface dialog, int id) {
                	   // The length test means empty input never counts as a match, even when the
                	   // expected password is itself empty.
                	   if ((mEditTextPassword.getText().toString().length() > 0 ) && (mEditTextPassword.getText().toString().equals(mPassword)))
                		   mInit.setPassword(mPassword);
                   }
               });
		// Create the AlertDialog object and return it
		builder.setTitle("Einstellungen");
		return builder.create();
	}
}
