/*
 * Builds a 24-hour TimePickerDialog that shows its own inflated layout and routes its three
 * buttons through an overridden onClick. Super gets a null listener, and the result is reported
 * only through mCallBack. Positive reports the picker's current time. Neutral sets the picker's
 * hour to -1 and reports (-1, 0). Both then dismiss the dialog.
 */
package com.dalnodex.guilibrary;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TimePicker;

import com.dalnodex.smok.R;

public class CTimePickerDialogPlus extends TimePickerDialog {

	 private final TimePicker  mTimePicker;
	 private final OnTimeSetListener  mCallBack;
	 private boolean cancel = false;
	 private boolean isCancelable = true;
	 private boolean isAutoupdated = false;

	 public CTimePickerDialogPlus(Context context, OnTimeSetListener callBack,
	            int hourOfDay, int minute) 
	 {

	        super(context, null, hourOfDay, minute, true);
	        mCallBack = callBack;

	        Context themeContext = getContext();
	        // Each button is given this dialog as its listener, so all clicks arrive at the
	        // onClick override below.
	        setButton(DialogInterface.BUTTON_POSITIVE,"Fertig", this);
	        setButton(DialogInterface.BUTTON_NEUTRAL,"Reset", this);
	        setButton(DialogInterface.BUTTON_NEGATIVE,"Abbrechen", this);
	        
	        // Icon resource 0 means the dialog shows no icon.
	        setIcon(0);
	        
	        LayoutInflater inflater = (LayoutInflater) themeContext
	                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        View view = inflater.inflate(R.layout.timepicker_dialog, null);
	        setView(view);
	        // The dialog's fields point at the picker inside the custom layout, and that picker is
	        // the one read in onClick.
	        mTimePicker = (TimePicker) view.findViewById(R.id.timePicker);
	        mTimePicker.setIs24HourView(true);

	        // initialize state
	         
	            mTimePicker.setCurrentHour(hourOfDay);
	            mTimePicker.setCurrentMinute(minute);
	         
	 }
	 	 
	 
    @Override
    public void onClick(DialogInterface dialog, int which) 
    {
        if (mCallBack != null)
        {
                if (which == BUTTON_POSITIVE)
                {
                    // the user clicked okay. We report the picker's
                    // selected time
                	mCallBack.onTimeSet(mTimePicker, mTimePicker
                            .getCurrentHour(), mTimePicker.getCurrentMinute());
                	  this.dismiss();
                }
                else if(  which == BUTTON_NEUTRAL)
                {
                	 mTimePicker.setCurrentHour(-1);
                 	 mTimePicker.setCurrentMinute(0);
                 	mCallBack.onTimeSet(mTimePicker, -1, 0);
                 	  this.dismiss();
                }
        }
        else
            if  ( which == BUTTON_NEGATIVE)
            	 this.dismiss();
    }
    
    
    @Override
    public void setCancelable(boolean flag) 
    {
    	// Any call, whatever the flag, leaves isCancelable false, while the flag itself is passed
    	// to super.
    	isCancelable = false;
    	super.setCancelable(flag);
    }
    
    @Override
    public void onBackPressed() 
    {
    	// Records whether back was pressed while isCancelable was still true, before normal back
    	// handling runs.
    	cancel = isCancelable ? true : false;
    	super.onBackPressed();
    }
  
	 
}
