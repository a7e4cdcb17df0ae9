/*
 * Lets the user pick one of eight drawing colors for a sketch document. onCreateDialog inflates a
 * layout with one button per color. Each button passes its color resource's value to
 * mDocument.SetSelectedColor and then dismisses the fragment, while the Schließen button closes
 * without changing the color.
 */
package com.dalnodex.smok;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.dalnodex.draw.CViewBitmapDocument;
import com.dalnodex.guilibrary.CInit;

public class CDialogDachskizzeColorSelect extends DialogFragment {
	
	private Dialog mDialog; 
	  
	private ViewGroup mVg;
	CInit mInit;
	CViewBitmapDocument mDocument;

	public CDialogDachskizzeColorSelect( CInit _Init, CViewBitmapDocument _Document ) {
		mInit = _Init;
		mDocument = _Document;
	}

	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder( getActivity() );
		LayoutInflater inflater = getActivity().getLayoutInflater();
		mVg = (ViewGroup)inflater.inflate( R.layout.dialog_colorselect, null, false );
        builder.setView(mVg);
		builder.setTitle("Farbe wählen");
		// Schließen leaves mDocument's selected color as it was.
		builder.setNegativeButton("Schließen" , new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int id) {
					   dialog.dismiss();
	            }
	       });
		
		// The dialog is created before the listeners are set, which still works because the
		// buttons live in mVg, the very view handed to the builder.
		mDialog = builder.create();
		
	    // Every color button follows the same pattern: the color is read from the app's color
	    // resources at click time, and dismiss() closes the fragment, so one tap both selects and
	    // closes. A button id missing from the layout would make findViewById return null and the
	    // setOnClickListener call fail.
	    Button _Schwarz = (Button)mVg.findViewById(R.id.button_ColorBlack);
	    _Schwarz.setOnClickListener(new View.OnClickListener() {
		        @Override
		        public void onClick(View v) {
		        	// getColor turns the resource id into the packed ARGB int that
		        	// SetSelectedColor receives.
		        	mDocument.SetSelectedColor( getResources().getColor(R.color.black) );
		        	dismiss();
		        }
	    });	    

	    Button _Weiss = (Button)mVg.findViewById(R.id.button_ColorWhite);
	    _Weiss.setOnClickListener(new View.OnClickListener() {
		        @Override
		        public void onClick(View v) {
		        	mDocument.SetSelectedColor( getResources().getColor(R.color.white) );
		        	dismiss();
		        }
	    });	    

	    Button _Blau = (Button)mVg.findViewById(R.id.button_ColorBlue);
	    _Blau.setOnClickListener(new View.OnClickListener() {
		        @Override
		        public void onClick(View v) {
		        	mDocument.SetSelectedColor( getResources().getColor(R.color.blue) );
		        	dismiss();
		        }
	    });	    

	    Button _Gruen = (Button)mVg.findViewById(R.id.button_ColorGreen);
	    _Gruen.setOnClickListener(new View.OnClickListener() {
		        @Override
		        public void onClick(View v) {
		        	mDocument.SetSelectedColor( getResources().getColor(R.color.green) );
		        	dismiss();
		        }
	    });	    

	    Button _Gelb = (Button)mVg.findViewById(R.id.button_ColorYellow);
	    _Gelb.setOnClickListener(new View.OnClickListener() {
		        @Override
		        public void onClick(View v) {
		        	mDocument.SetSelectedColor( getResources().getColor(R.color.yellow) );
		        	dismiss();
		        }
	    });	    

	    Button _Orange = (Button)mVg.findViewById(R.id.button_ColorOrange);
	    _Orange.setOnClickListener(new View.OnClickListener() {
		        @Override
		        public void onClick(View v) {
		        	mDocument.SetSelectedColor( getResources().getColor(R.color.orange) );
		        	dismiss();
		        }
	    });	    

	    Button _Rot = (Button)mVg.findViewById(R.id.button_ColorRed);
	    _Rot.setOnClickListener(new View.OnClickListener() {
		        @Override
		        public void onClick(View v) {
		        	mDocument.SetSelectedColor( getResources().getColor(R.color.red) );
		        	dismiss();
		        }
	    });	    
	    
	    // Gray is the eighth and last color; a new color needs its button in dialog_colorselect
	    // and a matching listener here.
	    Button _Grau = (Button)mVg.findViewById(R.id.button_ColorGray);
	    _Grau.setOnClickListener(new View.OnClickListener() {
		        @Override
		        public void onClick(View v) {
		        	mDocument.SetSelectedColor( getResources().getColor(R.color.gray) );
		        	dismiss();
		        }
	    });	    
	    

		return mDialog;
	}

	
	/**
	 * Dismissal hands straight on to the base class; the color is set in the button handlers, not
	 * here.
	 */
	@Override
	public void onDismiss( DialogInterface _interface ) {
		super.onDismiss(_interface);
		
	}
}
