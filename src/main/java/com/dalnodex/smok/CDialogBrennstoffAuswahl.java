/*
 * Builds a dialog listing every fuel definition from mInit.mDefinitionsDatabase.mListBrennstoff,
 * each as a row of checkbox, radio button and its mKennung text. The checkboxes and radio buttons
 * are also kept in mCheckBoxes and mRadioButtons, in the order of the fuel list. The OK button
 * just closes the dialog, and onDismiss only hands on to the base class.
 */
package com.dalnodex.smok;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dalnodex.guilibrary.CInit;

import java.util.ArrayList;
import java.util.List;

public class CDialogBrennstoffAuswahl extends DialogFragment {
	
	private Dialog mDialog;
	/**
	 * Both control lists are created once per fragment instance and appended to in onCreateDialog,
	 * so another onCreateDialog call on the same instance adds further entries after the existing
	 * ones.
	 */
	List<CheckBox> mCheckBoxes = new ArrayList<CheckBox>(); 
	List<RadioButton> mRadioButtons = new ArrayList<RadioButton>();
	private ViewGroup mVg;  
	  
	CInit mInit;
	List<Integer> mBrennstoffStates;
	

	public CDialogBrennstoffAuswahl( CInit _Init , List<Integer> _BrennstoffStates ) {
		mInit = _Init;
		mBrennstoffStates = _BrennstoffStates;
	}

	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder( getActivity() );
		// Get the layout inflater
		LayoutInflater inflater = getActivity().getLayoutInflater();

	      // Inflate and set the layout for the dialog
	      // Pass null as the parent view because its going in the dialog layout
		mVg = (ViewGroup)inflater.inflate( R.layout.dialog_brennstoffselect, null, false );
		// Rows are added to the container with id List inside the inflated layout, not to mVg
		// itself.
		ViewGroup group  = (ViewGroup)mVg.findViewById( R.id.List);
		
		// Index i lines up across mListBrennstoff, mCheckBoxes and mRadioButtons, so the box at
		// position i belongs to fuel i; an empty fuel list adds no rows.
		for ( int i=0; i<mInit.mDefinitionsDatabase.mListBrennstoff.size(); i++) {
			LinearLayout _Layout = new LinearLayout( CInit.getActivity() );
			_Layout.setOrientation(LinearLayout.HORIZONTAL);
			
			CheckBox _CheckBox = new CheckBox( CInit.getActivity() );
			_Layout.addView(_CheckBox);
			mCheckBoxes.add( _CheckBox);
			
			RadioButton _RadioButton = new RadioButton( CInit.getActivity() );
			_Layout.addView(_RadioButton);
			mRadioButtons.add( _RadioButton );
				
			TextView _TextView = new TextView( CInit.getActivity() );
			_TextView.setText(mInit.mDefinitionsDatabase.mListBrennstoff.get(i).mKennung);
			_Layout.addView(_TextView);
			group.addView(_Layout);
		}
		
		builder.setView( mVg );
		builder.setTitle("Brennstoff wählen");
			builder.setPositiveButton("OK" , new DialogInterface.OnClickListener() {
					   public void onClick( DialogInterface dialog, int id) {
							dialog.dismiss();
        	   }
           });
		
		mDialog = builder.create();
		
		for ( int i=0; i<mCheckBoxes.size(); i++) {
			CheckBox _CheckBox = (CheckBox)mCheckBoxes.get(i);
		}
		
		return mDialog;
	}
	
	public void onDismiss( DialogInterface _interface ) {
		super.onDismiss(_interface);
		
	}	
	
}
