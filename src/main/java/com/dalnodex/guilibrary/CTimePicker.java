/*
 * Turns a tap on an EditText into a 24-hour time dialog. The field's text is parsed into an hour
 * and minute that seed the dialog, and the time reported back is written into the field as
 * "HH:MM", or "--:--" when the hour comes back as -1.
 */
package com.dalnodex.guilibrary;

import android.app.TimePickerDialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TimePicker;

public class CTimePicker implements View.OnClickListener, TimePickerDialog.OnTimeSetListener
{
	    private Context _context;
	    private int mHour;
	    private int mMinute;
	    EditText _editText;

	
	public CTimePicker(Context context, EditText oEditText)
	{
		 _context = context; 
		 _editText = oEditText;
		 // The picker registers itself as the field's click listener, so taps open the dialog.
		 _editText.setOnClickListener(this);
		 
	       
	}
	  @Override
	    public void onTimeSet(TimePicker view, int hourOfDay, int minute) 
	  {
	        mHour = hourOfDay;
	        mMinute = minute;
        	updateDisplay();

	  }
	  
	  @Override
	  public void onClick(View v)
	  {
		  EditText editText = (EditText) v;
		  	   		  
		    // get time from text
		  String cTime = editText.getText().toString();
		   
		    // set initial time
		    mHour = 0;
		    mMinute = 0;
		    
		    int nNextBlock = 0;
		    
		    // Digits before the first ':' build the hour and digits after it build the minute.
		    // Other characters are skipped, and digits after a second ':' are ignored. For
		    // example, "09:30" gives 9 and 30, while "--:--" gives 0 and 0.
		    for (int i = 0; i < cTime.length(); i++)
		    {
		    	if (cTime.charAt(i) == ':')
		    		nNextBlock++;
		    	else
		    	{
			    	String cNumbers = "0123456789";
					if (cNumbers.indexOf(cTime.charAt(i)) >= 0)
					{
						switch(nNextBlock)
						{
						case 0:
							mHour = mHour * 10 + cTime.charAt(i) - (int)'0';
		    				break;
						case 1:
							mMinute = mMinute * 10 + cTime.charAt(i) - (int)'0';
		    				break;
					    }
		    		}
					}
		    	}
			
		    // This object is passed as the dialog's listener, so the chosen time comes back
		    // through onTimeSet.
		    TimePickerDialog dialog = new CTimePickerDialogPlus(_context,this,mHour, mMinute);

		    dialog.show();
		
	  } 
	  	
	  
	    // updates the time in the EditText
	    private void updateDisplay()
	    {
	    	// The dialog's Reset button reports hour -1, which is shown as "--:--".
	    	if(mHour != -1)
	    		_editText.setText(String.format("%02d:%02d", mHour, mMinute));
			else
				_editText.setText("--:--");
		}

 
}
