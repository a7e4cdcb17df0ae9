package com.dalnodex.guilibrary;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;

import com.dalnodex.smok.R;

/**
 * Date dialog with Done, Reset and Cancel buttons over the datepicker_dialog layout. The listener
 * is kept here, so this class's onClick decides what each button reports.
 */
public class CDatePickerDialogPlus extends DatePickerDialog {

	private final DatePicker mDatePicker;
	private final OnDateSetListener mCallBack;

	public CDatePickerDialogPlus(Context context, OnDateSetListener callBack,
			int year, int month, int dayOfMonth)
	{
		// A null listener is passed so the superclass never reports a date itself; mCallBack
		// is called only from onClick.
		super(context, null, year, month, dayOfMonth);
		mCallBack = callBack;

		setButton(DialogInterface.BUTTON_POSITIVE, "Fertig", this);
		setButton(DialogInterface.BUTTON_NEUTRAL, "Reset", this);
		setButton(DialogInterface.BUTTON_NEGATIVE, "Abbrechen", this);

		setIcon(0);

		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.datepicker_dialog, null);
		setView(view);
		mDatePicker = (DatePicker) view.findViewById(R.id.datePicker);
		mDatePicker.init(year, month, dayOfMonth, null);
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// "Abbrechen" reports nothing; every button closes the dialog.
		if (which == BUTTON_POSITIVE)
		{
			// Commits a value still being typed into the picker.
			mDatePicker.clearFocus();
			mCallBack.onDateSet(mDatePicker, mDatePicker.getYear(), mDatePicker.getMonth(), mDatePicker.getDayOfMonth());
		}
		else if (which == BUTTON_NEUTRAL)
		{
			// Reset reports year -1, which the caller shows as an empty date.
			mCallBack.onDateSet(mDatePicker, -1, 0, 0);
		}
		dismiss();
	}
}
