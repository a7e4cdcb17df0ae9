package com.dalnodex.guilibrary;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

/**
 * Attaches to an EditText. A click opens a date dialog prefilled from the text (dd.MM.yyyy), and
 * the chosen date is written back as "dd.MM.yyyy". The text is the stored value; construction
 * writes nothing and leaves the focus listener alone.
 */
public class CDatePicker implements View.OnClickListener, DatePickerDialog.OnDateSetListener
{
	/**
	 * Called after "Fertig" or "Reset", when the new text is already in the EditText.
	 */
	public interface CDatePickerOnDateSetListener
	{
		void OnDateSet();
	}

	private EditText mEditText;
	private Date mDefaultDate;
	private CDatePickerOnDateSetListener mOnDateSetListener = null;

	/**
	 * _DefaultDate is the start date when the text holds no date; null means today.
	 */
	public CDatePicker(CInit _Init, EditText _EditText, Date _DefaultDate)
	{
		mEditText = _EditText;
		mDefaultDate = _DefaultDate;
		mEditText.setOnClickListener(this);
	}

	public void SetOnDateSetListener(CDatePickerOnDateSetListener _Listener)
	{
		mOnDateSetListener = _Listener;
	}

	@Override
	public void onClick(View v)
	{
		Calendar _Calendar = Calendar.getInstance();

		// An empty or unparseable text such as "--.--.----" starts from the default date.
		try
		{
			_Calendar.setTime(CInit.mDateFormat.parse(mEditText.getText().toString()));
		}
		catch (ParseException e)
		{
			if (mDefaultDate != null)
				_Calendar.setTime(mDefaultDate);
		}

		DatePickerDialog dialog = new CDatePickerDialogPlus(CInit.mDisplayContext, this,
				_Calendar.get(Calendar.YEAR), _Calendar.get(Calendar.MONTH), _Calendar.get(Calendar.DAY_OF_MONTH));
		dialog.show();
	}

	@Override
	public void onDateSet(DatePicker view, int year, int month, int dayOfMonth)
	{
		// The dialog's Reset reports year -1, which is shown as "--.--.----".
		if (year != -1)
			mEditText.setText(String.format("%02d.%02d.%04d", dayOfMonth, month + 1, year));
		else
			mEditText.setText("--.--.----");

		if (mOnDateSetListener != null)
			mOnDateSetListener.OnDateSet();
	}
}
