/*
 * Shows a focusable options popup at the given x, y, sized a quarter larger than its measured
 * content, and wires its four buttons. Ende calls _init.Finish() and then ends the process. The
 * WLAN button returns the main activity to Home before opening CDialogExchange. The cloud button
 * calls _init.UploadCloud(), and the settings button opens CDialogSettings.
 */
package com.dalnodex.guilibrary;

import android.app.DialogFragment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.dalnodex.smok.CDialogExchange;
import com.dalnodex.smok.CDialogSettings;
import com.dalnodex.smok.R;

public class CSMOKOptionsPopup {
	ViewGroup mVg;

	View mView; 
	PopupWindow mPopup;
	
	Button mBtnExchangeWLAN;
	Button mBtnExchangeCLOUD;
	Button mBtnSettings;
	Button mBtnEnde;
	
	
	public CSMOKOptionsPopup(final CInit _init,int x, int y) {
		mVg = (ViewGroup) _init.getLayoutInflater().inflate(R.layout.smok_optionview, null);
		
		int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		mVg.measure(widthMeasureSpec, heightMeasureSpec);
		
		// Adds a quarter to each measured size for spacing, e.g. a width of 400 px becomes 500 px.
		int popupWidth = mVg.getMeasuredWidth() + mVg.getMeasuredWidth() / 4;
		int popupHeight = mVg.getMeasuredHeight() + mVg.getMeasuredHeight() / 4;
		
		mPopup = new PopupWindow(CInit.mDisplayContext);
		mPopup.setContentView(mVg);
		mPopup.setWidth(popupWidth);
		mPopup.setHeight(popupHeight);
		mPopup.setFocusable(true);

		int OFFSET_X = 0;
		int OFFSET_Y = 0;
	
		mPopup.showAtLocation(mVg, Gravity.NO_GRAVITY, x + OFFSET_X, y + OFFSET_Y);

		// The buttons are looked up and wired after the popup is shown; their handlers capture
		// _init.
		mBtnExchangeWLAN = (Button) mVg.findViewById(R.id.btnExchangeWLAN);
		mBtnExchangeCLOUD = (Button) mVg.findViewById(R.id.btnExchangeCLOUD);
		mBtnSettings = (Button) mVg.findViewById(R.id.btnSettings);
		mBtnEnde = (Button) mVg.findViewById(R.id.btnEnde);
		
	
		mBtnEnde.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View v) 
	        {
	        	_init.Finish();
	        	// After _init.Finish(), System.exit(0) ends the whole process.
	        	System.exit(0);
	        }
	    });
	
		mBtnExchangeWLAN.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View v) 
	        {        	        	        	
	        	// Home() runs on the main activity before the exchange dialog is shown.
	        	CInit.mMainActivity.Home();
	    		
	    		DialogFragment newFragment = new CDialogExchange(_init);
			    newFragment.show(_init.getFragmentManager(), "dataexchange");  
	        }
	    });
	
		mBtnExchangeCLOUD.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View v) 
	        {
	        	_init.UploadCloud();
	        }
	    });

		mBtnSettings.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View v) 
	        {	        
	            DialogFragment newFragment = new CDialogSettings(_init);
	            newFragment.show(_init.getFragmentManager(), "Einstellungen");        
	        }
	    });	
	}

}
