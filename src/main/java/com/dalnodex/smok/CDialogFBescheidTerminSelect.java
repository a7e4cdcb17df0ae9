/*
 * Shows a grid of twelve month cells for one property and lets the user pick a month inside the
 * allowed deadline ranges before the given Kehrtermin is stored. The constructor takes parallel
 * arrays of inclusive start and end month indices plus the count of valid entries. onCreateDialog
 * colours the cells and wires their clicks, and each click records the chosen month in mMonat. The
 * OK button, rewired in onResume, writes the choice through CFBescheidTermine and
 * CGrundstueckStatus and only then closes the dialog.
 */
package com.dalnodex.smok;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dalnodex.guilibrary.CInit;
import com.dalnodex.objects.CFBescheidTermine;
import com.dalnodex.objects.CGrundstueckStatus;

import java.util.Date;

public class CDialogFBescheidTerminSelect extends DialogFragment {

    /**
     * Kept so that the listener installed in onResume can dismiss the dialog built here.
     */
    private Dialog mDialog;
    ViewGroup mVg;
    /**
     * Selected month index from 0 to 11; -1 means nothing is chosen yet, and OK then saves
     * nothing.
     */
    int mMonat = -1;
    /**
     * One cell per month, where the array index equals the month index; filled in onCreateDialog.
     */
    TextView[] mTextView = new TextView[12];
    CInit mInit;
	/**
	 * Parallel with mBisFristenMonate: entry j is the inclusive range from mVonFristenMonate[j] to
	 * mBisFristenMonate[j]. Only the first mFristenCount entries are read, and every bound is used
	 * as an index into mTextView, so each must lie in 0..11.
	 */
	int[] mVonFristenMonate;
	int[] mBisFristenMonate;
	int mFristenCount;
	int mGrundID;
	Date mKehrtermin;
	
	public CDialogFBescheidTerminSelect(CInit _init, int _GrundID, Date _Kehrtermin, int[] _VonFristenMonate, int[] _BisFristenMonate, int _FristenCount) {
		super();
		mInit = _init;
		mVonFristenMonate = _VonFristenMonate;
		mBisFristenMonate = _BisFristenMonate;
		mFristenCount = _FristenCount;
		mGrundID = _GrundID;
		mKehrtermin = _Kehrtermin;
		
		// Damit der Dialog nicht durch Anklicken des Hintergrundes geschlossen wird
		this.setCancelable(false);
	}
	
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Inflated without a parent; the AlertDialog becomes its container through setView below.
        mVg = (ViewGroup) mInit.getLayoutInflater().inflate(R.layout.dialog_fbescheidterminselect, null, false);
        
        mTextView[0] = (TextView)mVg.findViewById(R.id.textView0);
        mTextView[1] = (TextView)mVg.findViewById(R.id.textView1);
        mTextView[2] = (TextView)mVg.findViewById(R.id.textView2);
        mTextView[3] = (TextView)mVg.findViewById(R.id.textView3);
        mTextView[4] = (TextView)mVg.findViewById(R.id.textView4);
        mTextView[5] = (TextView)mVg.findViewById(R.id.textView5);
        mTextView[6] = (TextView)mVg.findViewById(R.id.textView6);
        mTextView[7] = (TextView)mVg.findViewById(R.id.textView7);
        mTextView[8] = (TextView)mVg.findViewById(R.id.textView8);
        mTextView[9] = (TextView)mVg.findViewById(R.id.textView9);
        mTextView[10] = (TextView)mVg.findViewById(R.id.textView10);
        mTextView[11] = (TextView)mVg.findViewById(R.id.textView11);
        

        // A month is selectable when any range contains it. For example, Von={2}, Bis={4} with
        // count 1 marks months 2, 3 and 4 red and clickable, and leaves the rest light grey with
        // no listener.
        for (int i = 0; i < 12; i++) {
        	boolean bOpen = false;
        	for (int j = 0; j < mFristenCount; j++) {
        		if (mVonFristenMonate[j] <= i && mBisFristenMonate[j] >= i) {
        			bOpen = true;
        		}
        	}
        	
        	if (bOpen) {
        		mTextView[i].setBackgroundColor(Color.RED);
        		mTextView[i].setOnClickListener( new View.OnClickListener() {

					public void onClick(View v) {
						// The listener does not capture the loop index, so the tapped month is
						// found by comparing the clicked view with each cell.
						for (int i = 0; i < 12; i++) {
							if (mTextView[i] == v) {
								mMonat = i;
							}
						}
						
			        	// All selectable cells go back to red first, so an earlier choice loses
			        	// its green highlight.
			        	for (int j = 0; j < mFristenCount; j++) {
			        		for (int k = mVonFristenMonate[j]; k <= mBisFristenMonate[j]; k++) {
			        			mTextView[k].setBackgroundColor(Color.RED);
			        		}
			        	}
			        	// Every range that contains the chosen month turns green. With ranges 2..4
			        	// and 4..6, tapping 4 greens months 2 through 6, while tapping 3 greens
			        	// only 2..4.
			        	for (int j = 0; j < mFristenCount; j++) {
			        		if (mVonFristenMonate[j] <= mMonat && mBisFristenMonate[j] >= mMonat) {
			        			for (int k = mVonFristenMonate[j]; k <= mBisFristenMonate[j]; k++) {
					        		mTextView[k].setBackgroundColor(Color.GREEN);
					        	}
			        		}
			        	}
						
			        	v.setBackgroundColor(Color.GREEN);
					}
        		});
        	}
        	else
        	{
        		mTextView[i].setBackgroundColor(Color.LTGRAY);
        	}
        }
    	
      AlertDialog.Builder builder = new AlertDialog.Builder(CInit.getActivity());
      builder.setCancelable(false);
      builder.setView(mVg);
      builder.setTitle("Frist für Kehrtermin wählen");
      // This handler only applies until onResume replaces the button's click listener. Without
      // that replacement, AlertDialog would close after any click, even one made before a month is
      // chosen.
      builder.setPositiveButton(
              "OK",
              new DialogInterface.OnClickListener()
              {
                  @Override
                  public void onClick(final DialogInterface dialog, final int id)
                  {
              		CFBescheidTermine _Termin = new CFBescheidTermine(mInit, mGrundID);
                	if (mMonat != -1) { 
                		CGrundstueckStatus _Grundstueck = new CGrundstueckStatus(mGrundID, mInit.mDatabase);
                  	  
                		_Termin.RegisterKehrtermin(_Grundstueck, mKehrtermin, mMonat);
                	  	_Termin.UpdateGrundstueckKehrterminStatus(_Grundstueck);
                  	  	_Grundstueck.onSave();
                  	  	dialog.dismiss();
                  	  	}
                  	}
              });

      
      mDialog = builder.create();
      
      return mDialog;
    }
    
    @Override
    public void onResume()
    {
        super.onResume();    
        
        // The button is looked up here because the AlertDialog built in onCreateDialog is already
        // shown by the time the fragment resumes.
        AlertDialog d = (AlertDialog)getDialog();
        if(d != null)
        {
            Button positiveButton = d.getButton(Dialog.BUTTON_POSITIVE);
            // A plain View listener on the button skips the automatic dismiss. A tap while mMonat
            // is still -1 therefore leaves the dialog open and does nothing.
            positiveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                  		CFBescheidTermine _Termin = new CFBescheidTermine(mInit, mGrundID);
                    	if (mMonat != -1) { 
                    		// Registration, the status update and the save run in that order on
                    		// the same CGrundstueckStatus instance, and only after that is the
                    		// dialog closed.
                    		CGrundstueckStatus _Grundstueck = new CGrundstueckStatus(mGrundID, mInit.mDatabase);
                      	  
                    		_Termin.RegisterKehrtermin(_Grundstueck, mKehrtermin, mMonat);
                      	  	_Termin.UpdateGrundstueckKehrterminStatus(_Grundstueck);
                      	  	_Grundstueck.onSave();
                      	  	mDialog.dismiss();
                    	}                                           
                     }
            });
        }
    }
	
	
    @Override
    public void onDismiss(DialogInterface _interface)
    {
	  super.onDismiss( _interface );
    }

}
