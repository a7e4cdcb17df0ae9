/*
 * Shows a non-cancelable dialog for entering a break into the recorded working time. It offers
 * three number pickers for start hour, start minute and duration. The pickers are seeded from the
 * pause-time correction object fetched from CInit.mArbeitszeiterfassung. OK writes the picker
 * values into that object and passes it back through setPauseTimeCorrection. DoModal shows the
 * dialog on the calling thread and returns without waiting for input.
 */
package com.dalnodex.guilibrary;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import com.dalnodex.database.CTableArbeitszeit;
import com.dalnodex.smok.R;

import java.util.concurrent.Semaphore;

public class CDialogPauseEintragen extends DialogFragment {
		CInit mInit;

		ViewGroup mVg = null;
		View mView;
		private final Semaphore dialogSemaphore = new Semaphore (0, true);
		public CDialogPauseEintragen ( CInit _init)
		{
			super();
			this.mInit = _init;
		}
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setStyle( DialogFragment.STYLE_NORMAL, 0);
			setCancelable(false);
	    }

		private Dialog mDialog;
	    AlertDialog.Builder builder;
	    public Dialog onCreateDialog(Bundle savedInstanceState) {
	        builder = new AlertDialog.Builder(getActivity());
	        mVg = (ViewGroup) mInit.getLayoutInflater().inflate(R.layout.dialog_addpausetoworktime, null);
	        builder.setView(mVg);
	        final NumberPicker _StartPauseHour = (NumberPicker) mVg.findViewById(R.id.numberPicker_StartPauseHour);
	        final NumberPicker _StartPauseMinute = (NumberPicker) mVg.findViewById(R.id.numberPicker_StartPauseMinute);
	        final NumberPicker _PauseDauer = (NumberPicker) mVg.findViewById(R.id.numberPicker_PauseDauer);
	        builder.setPositiveButton(" OK ", new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int id) {

	                {
            		// The click runs after onCreateDialog has returned, so mCorrection already
            		// holds the object loaded below. Its fields are overwritten with the chosen
            		// values before it is handed back.
            		mCorrection.nHourFrom = _StartPauseHour.getValue();
            		mCorrection.nMinuteFrom = _StartPauseMinute.getValue();
            		mCorrection.nMinimumPauseTime = _PauseDauer.getValue();

            		CDialogPauseEintragen.this.dismiss();
            		CInit.mArbeitszeiterfassung.setPauseTimeCorrection(mCorrection);
	                }
	            }
	        });
        	mCorrection = CInit.mArbeitszeiterfassung.getPauseTimeCorrection();

        	// The hour picker runs from the stored start hour up to 20. NumberPicker clamps the
        	// preferred start hour into that range.
        	_StartPauseHour.setMinValue(mCorrection.nHourFrom);
        	_StartPauseHour.setMaxValue(20);
        	_StartPauseHour.setValue(mCorrection.nPreferedStartHour);

        	_StartPauseMinute.setMinValue(0);
        	_StartPauseMinute.setMaxValue(59);
        	_StartPauseMinute.setValue(0);
        	
        	// Without a setValue call the duration picker starts at its minimum. For example, a
        	// minimum of 30 gives a range of 30 to 120 that starts at 30.
        	_PauseDauer.setMinValue( mCorrection.nMinimumPauseTime);
        	_PauseDauer.setMaxValue( 120 );
	        
	        mDialog =  builder.create();
	        return mDialog;
	        
	    }
	    CTableArbeitszeit.CArbeitszeitTimeCorrection mCorrection;
	    final Runnable DoDialog = new Runnable (){
			public void run()
			{
		        FragmentManager mgr = null;
		 		try {mgr = mInit.getFragmentManager();} catch(ClassCastException e) {}
		          mgr.executePendingTransactions();
				CDialogPauseEintragen.this.show(mgr, "Pause eintragen");
				 
			}
		};
		public int DoModal(Activity mActivity) 
		{
	        FragmentManager mgr = null;
				try {mgr = mInit.getFragmentManager();} catch(ClassCastException e) {}
				// Flushes pending fragment transactions, so earlier commits are applied before
				// show queues this dialog.
				mgr.executePendingTransactions();
			CDialogPauseEintragen.this.show(mgr, "Pause eintragen");

			// Returns 1 at once. The entered break reaches the caller only through
			// setPauseTimeCorrection in the OK handler.
			return 1;
		}
}
