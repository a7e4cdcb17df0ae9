/*
 * Shows the settings dialog: it inflates a fixed layout, fills each control from the getters of
 * the CInit given to the constructor, and writes the values back only when the Ok button is
 * pressed. Each of the two seek bars is paired with a minute text field and copies user drags into
 * it. The text fields, not the sliders, are what gets saved, after parseMinutes checks them
 * against 1..60. A non-empty password field also opens a separate password-check dialog. Nothing
 * in this class writes settings when the dialog is closed any other way.
 */
package com.dalnodex.smok;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;

import com.dalnodex.guilibrary.CInit;
import com.dalnodex.guilibrary.CSpinnerStatusermittlungArrayAdapter;

/**
 * The lint check is silenced because the only constructor takes the CInit argument.
 */
@SuppressLint("ValidFragment")
public class CDialogSettings extends DialogFragment {

	private CInit                                              mInit;
	private EditText                                           mEditTextAutoStopTimerMin,mEditTextScreenBlackTimerMin,mEditTextPassword;
	private CheckBox                                           mCheckBoxAutoStop,mCheckBoxPassword,mBRBLueftungen,mCheckWorkingTimeRecording;
	private SeekBar                                            mSeekBarAutoStop,mSeekBarScreenBlack;
	private Spinner                                            mStatusErmittlung;
	private ViewGroup                                          mVg;
	
	public CDialogSettings(CInit        _init) {
		mInit = _init;
	}

	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		
 		mVg           = (ViewGroup)getActivity().getLayoutInflater().inflate(R.layout.dialog_settings, null, false);
		
		
		mCheckBoxAutoStop             = (CheckBox)mVg.findViewById(R.id.checkBox_AutoStop);
		mEditTextAutoStopTimerMin     = (EditText)mVg.findViewById(R.id.editText_AutoStopTimerMin);
		mEditTextScreenBlackTimerMin  = (EditText)mVg.findViewById(R.id.editText_ScreenBlackTimerMin);
		mCheckBoxPassword             = (CheckBox)mVg.findViewById(R.id.checkBox_Password);
		mEditTextPassword             = (EditText)mVg.findViewById(R.id.editText_Password);
		mSeekBarScreenBlack           = (SeekBar)mVg.findViewById(R.id.seekBar_ScreenBlackTimer);
		mSeekBarAutoStop              = (SeekBar)mVg.findViewById(R.id.seekBar_AutoStopTimer);
		mBRBLueftungen                = (CheckBox)mVg.findViewById(R.id.checkBox_BRBLueftungen);
		mStatusErmittlung             = (Spinner)mVg.findViewById(R.id.spinner_Statusermittlung);
		mCheckWorkingTimeRecording    = (CheckBox)mVg.findViewById(R.id.checkBox_WorkingTimeRecording);
		
		// Listeners are attached before the progress is set below. Progress set from code reports
		// FromUser as false, so the handlers leave the text fields as they were filled from
		// storage.
		mSeekBarAutoStop.setOnSeekBarChangeListener(new CAutoStopSeekBarHandler());
		mSeekBarScreenBlack.setOnSeekBarChangeListener(new CScreenBlackSeekBarHandler());
		
		
		
		mCheckBoxAutoStop.setChecked(mInit.bGetAutoStopEnabled());
		mCheckBoxPassword.setChecked(mInit.bGetPasswordEnabled());
		mEditTextScreenBlackTimerMin.setText(String.format("%d", mInit.getScreenBlackTimerMin()));
		mEditTextAutoStopTimerMin.setText(String.format("%d", mInit.getAutoStopTimerMin()));
		// Progress 0..59 stands for minutes 1..60. A stored 15 gives progress 14, and dragging to
		// 14 writes 15 back into the text field.
		mSeekBarAutoStop.setMax(59);
		mSeekBarAutoStop.setProgress(mInit.getAutoStopTimerMin()-1);
		mSeekBarScreenBlack.setMax(59);
		mSeekBarScreenBlack.setProgress(mInit.getScreenBlackTimerMin()-1);
		
		mBRBLueftungen.setChecked(mInit.bGetBRBLueftungenOverride());

		
		final CSpinnerStatusermittlungArrayAdapter mSpinnerStatusermittlungArrayDataAdapter =new CSpinnerStatusermittlungArrayAdapter(mInit,mStatusErmittlung,R.layout.spinneritem_standard);
		mStatusErmittlung.setAdapter(mSpinnerStatusermittlungArrayDataAdapter);
		// The spinner starts at the stored bitmap value. On Ok the adapter's getSelection is
		// stored back.
		mSpinnerStatusermittlungArrayDataAdapter.setSelection(mInit.getBitmapStatusErmittlung());
		
		mCheckWorkingTimeRecording.setChecked(mInit.bGetWorkingTimeRecordingEnabled());
		
		// Every setting is written in this handler, in the order shown; leaving the dialog without
		// pressing the button keeps the stored values.
		builder.setView(mVg).setNegativeButton("Ok", new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int id) {

						mInit.setAutoStopEnabled(mCheckBoxAutoStop.isChecked());
						mInit.setPasswordEnabled(mCheckBoxPassword.isChecked());
						
						// The minute values come from the text fields, not the sliders. Text typed
						// there that is empty, non-numeric or outside 1..60 keeps the stored value.
						mInit.setAutoStopTimerMin(parseMinutes(mEditTextAutoStopTimerMin.getText().toString(), mInit.getAutoStopTimerMin()));
						mInit.setScreenBlackTimerMin(parseMinutes(mEditTextScreenBlackTimerMin.getText().toString(), mInit.getScreenBlackTimerMin()));
						
						// Only a non-empty entry opens the password check. The check gets the
						// typed text, while the other settings are written in this handler
						// regardless.
						if ( mEditTextPassword.getText().toString().length()>0 ) {
							DialogFragment newFragment = new CDialogPasswordCheck(mInit,mEditTextPassword.getText().toString());
							newFragment.show(mInit.getFragmentManager(),"Passwort-Prüfung");
						}
						
						mInit.setBRBLueftungenOverride(mBRBLueftungen.isChecked());
						
						mInit.setBitmapStatusErmittlung(mSpinnerStatusermittlungArrayDataAdapter.getSelection());
						
						mInit.setWorkingTimeRecording(mCheckWorkingTimeRecording.isChecked());
						
					}
				});

		builder.setTitle("Einstellungen");
	
		return builder.create();
	}
	
	/**
	 * Returns the trimmed text as an int when it lies in 1..60, otherwise current. For example, "
	 * 30 " gives 30, while "0", "75", "" and "abc" all give current. The range matches the
	 * sliders' 1..60 minutes.
	 */
	private static int parseMinutes(String text, int current) {
		try {
			int value = Integer.parseInt(text.trim());
			return (value >= 1 && value <= 60) ? value : current;
		} catch (NumberFormatException e) {
			return current;
		}
	}
	
	/**
	 * Copies slider drags into the auto-stop text field as Value+1. Typing into the field does not
	 * move the slider.
	 */
	private class CAutoStopSeekBarHandler implements SeekBar.OnSeekBarChangeListener {

		@Override
		public void onProgressChanged(SeekBar sb, int Value, boolean FromUser) {
			if ( FromUser ) mEditTextAutoStopTimerMin.setText(String.format("%d", Value+1));
		}

		@Override
		public void onStartTrackingTouch(SeekBar arg0) {
		}

		@Override
		public void onStopTrackingTouch(SeekBar arg0) {
		}

	}
	
	/**
	 * Copies slider drags into the screen-black text field as Value+1, with the same one-way link
	 * as the auto-stop pair.
	 */
	private class CScreenBlackSeekBarHandler implements SeekBar.OnSeekBarChangeListener {

		@Override
		public void onProgressChanged(SeekBar sb, int Value, boolean FromUser) {
			if ( FromUser ) mEditTextScreenBlackTimerMin.setText(String.format("%d", Value+1));
		}

		@Override
		public void onStartTrackingTouch(SeekBar arg0) {
		}

		@Override
		public void onStopTrackingTouch(SeekBar arg0) {
		}

	}
	
}
