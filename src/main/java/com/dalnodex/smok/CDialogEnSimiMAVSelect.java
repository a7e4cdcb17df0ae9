/*
 * Lets the user choose one of four EnSimiMAV states for a property, optionally through its
 * operator. A constructor records the starting state, and onCreateDialog builds a RadioGroup whose
 * button ids equal the state values 0 to 3 and checks the current one. onDismiss reads the checked
 * id back and writes it to the objects. It then refreshes the property view if that view is
 * showing.
 */
package com.dalnodex.smok;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.dalnodex.guilibrary.CInit;
import com.dalnodex.objects.CBetreiber;
import com.dalnodex.objects.CGrundstueck;

import java.util.ArrayList;
import java.util.List;

public class CDialogEnSimiMAVSelect extends DialogFragment {
	
	private Dialog mDialog;
	RadioGroup mLayout;
	private ViewGroup mVg;  
	CGrundstueck mGrundstueck = null;
	CBetreiber   mBetreiber = null;
	List<RadioButton> mRadioButtons = new ArrayList<RadioButton>();
	  
	CInit mInit;
	int mCurrentState;

	/**
	 * Property-only form: the starting state is the property's raw EnSimiMAV value and mBetreiber
	 * stays null, so onDismiss only updates the property.
	 */
	public CDialogEnSimiMAVSelect( CInit _Init , CGrundstueck _Grundstueck ) {
		mInit = _Init;
		mGrundstueck = _Grundstueck;
		mCurrentState = _Grundstueck.getEnSimiMAVRawInteger();
	}

	/**
	 * Operator form: the starting state comes from the operator, and onDismiss writes the choice
	 * to both objects and saves the operator.
	 */
	public CDialogEnSimiMAVSelect( CInit _Init , CGrundstueck _Grundstueck, CBetreiber _Betreiber ) {
		mInit = _Init;
		mGrundstueck = _Grundstueck;
		mBetreiber = _Betreiber;
		mCurrentState = _Betreiber.getEnSimiMaV();
	}	
	
	public Dialog onCreateDialog( Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder( getActivity() );
		// Get the layout inflater
		LayoutInflater inflater = getActivity().getLayoutInflater();

	      // Inflate and set the layout for the dialog
	      // Pass null as the parent view because its going in the dialog layout
		mVg = (ViewGroup)inflater.inflate( R.layout.dialog_ensimimavselect, null, false );
		ViewGroup group  = (ViewGroup)mVg.findViewById( R.id.List);
		
		// The RadioGroup makes the four buttons mutually exclusive and is what onDismiss queries
		// for the choice.
		mLayout = new RadioGroup( CInit.getActivity() );
		mLayout.setOrientation(LinearLayout.VERTICAL);
		group.addView(mLayout);
		
		RadioButton _RadioButton = new RadioButton( CInit.getActivity() );
		// Each id is the stored state value, so getCheckedRadioButtonId returns the state
		// directly; a starting state outside 0 to 3 leaves all four unchecked.
		_RadioButton.setId(0);
		_RadioButton.setText( "keine EnSimiMAV durchzuführen" );
		_RadioButton.setTextColor(getResources().getColor(R.color.white));
		if ( mCurrentState == 0 )
			_RadioButton.setChecked( true );
		mLayout.addView(_RadioButton);
		mRadioButtons.add( _RadioButton );

		_RadioButton = new RadioButton( CInit.getActivity() );
		_RadioButton.setId(1);
		_RadioButton.setText( "EnSimiMAV angeboten, kein Auftrag" );
		_RadioButton.setTextColor(getResources().getColor(R.color.white));
		if ( mCurrentState == 1 )
			_RadioButton.setChecked( true );
		mLayout.addView(_RadioButton);
		mRadioButtons.add( _RadioButton );		
		
		_RadioButton = new RadioButton( CInit.getActivity() );
		_RadioButton.setId(2);
		_RadioButton.setText( "EnSimiMAV zu erledigen" );
		_RadioButton.setTextColor(getResources().getColor(R.color.white));
		if ( mCurrentState == 2 )
			_RadioButton.setChecked( true );
		mLayout.addView(_RadioButton);
		mRadioButtons.add( _RadioButton );
		
		_RadioButton = new RadioButton( CInit.getActivity() );
		_RadioButton.setId(3);
		_RadioButton.setText( "EnSimiMAV erledigt" );
		_RadioButton.setTextColor(getResources().getColor(R.color.white));
		if ( mCurrentState == 3 )
			_RadioButton.setChecked( true );
		mLayout.addView(_RadioButton);
		mRadioButtons.add( _RadioButton );		
		
		builder.setView( mVg );
		builder.setTitle("EnSimiMAV wählen");
		builder.setPositiveButton("OK" , new DialogInterface.OnClickListener() {
				   public void onClick( DialogInterface dialog, int id) {
					   dialog.dismiss();
               	   }
		        });
		
		mDialog = builder.create();
		return mDialog;
	}
	
	public void onDismiss( DialogInterface _interface ) {
		// This runs on every dismissal, including a cancel, not only on OK. With nothing checked
		// the RadioGroup returns -1, and that value is written.
		int nValue = mLayout.getCheckedRadioButtonId();
		if ( mBetreiber != null ) {
			mBetreiber.setEnSimiMAVRaw(nValue);
			mGrundstueck.setEnSimiMAVRaw(nValue);
			// Only the operator branch saves; the property-only branch only sets the value on the
			// object.
			mBetreiber.OnSave(false);
		}
		else
		if ( mGrundstueck != null ) {
			mGrundstueck.setEnSimiMAVRaw(nValue);
		}
		
		// The exact class comparison means that a subclass of CDataView_Grund is not refreshed.
		if (CInit.mMainActivity.mCurrentViewObject.getClass()==CDataView_Grund.class) {
			((CDataView_Grund)CInit.mMainActivity.mCurrentViewObject).UpdateEnSimiMAVStatus();
		}
		super.onDismiss(_interface);		
	}
	
}
