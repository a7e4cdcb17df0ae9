/*
 * Confirms maintenance for all smoke detectors listed for an operator. onCreateDialog fetches the
 * operator's detector-room entries into a list and shows one label per room with its detector
 * count. On Ja it passes that same list to CRauchmelderWartung.WartungenAnlegen and then refreshes
 * mDataView_Betreiber.
 */
package com.dalnodex.smok;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalnodex.guilibrary.CInit;
import com.dalnodex.objects.CBetreiber;
import com.dalnodex.objects.CGrundstueckStatus;
import com.dalnodex.objects.CRauchmelderWartung;

import java.util.ArrayList;

public class CDialogBetreiberRauchwarnmelderWartungKomplett extends DialogFragment {
	
	private Dialog mDialog; 
	  
	ViewGroup mVg;
	CInit mInit = null;
	CDataView_Betreiber mDataView_Betreiber = null;
	CGrundstueckStatus mGrundstueck = null;
	CBetreiber mBetreiber = null;	
	
	CDialogBetreiberRauchwarnmelderWartungKomplett(CDataView_Betreiber _DataView_Betreiber, CInit _Init, CGrundstueckStatus _Grundstueck, CBetreiber _Betreiber) {
		mInit = _Init;
		mDataView_Betreiber = _DataView_Betreiber;
		mGrundstueck = _Grundstueck;
		mBetreiber = _Betreiber;
	}

	public Dialog onCreateDialog( Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder( CInit.getActivity() );
		builder.setCancelable( false );
		mVg = (ViewGroup)mInit.getLayoutInflater().inflate(R.layout.dialog_betreiberrwmwartungkomplett, null, false );
		
		// The list is final because the Ja handler reuses it, so the entries confirmed are exactly
		// the ones displayed.
		final ArrayList<CBetreiber.CBetreiberRWMRaum> _List = new ArrayList<CBetreiber.CBetreiberRWMRaum>();
		
		mBetreiber.getBetreiberRWMRaum( _List );
		
		LinearLayout _Layout = (LinearLayout)mVg.findViewById( R.id.Layout_List);
		// The first entry starts a new label unless its mRaumID equals this starting value of -1.
		int _RaumID = -1;
		int _RWMCount=1;
		TextView _View = null;
		// A label is added only when mRaumID differs from the previous entry, and counts up with each
		// further entry of that room. Entries of one room must therefore be adjacent in the list.
		for ( int i=0; i<_List.size(); i++) {
			// Example: ids [3, 3, 7] with rooms Küche, Küche, Bad give two labels. The second
			// entry rewrites the first to "Küche   2 RWM", and the third adds "Bad   1 RWM"; %2d
			// pads counts below 10 to two characters.
			if ( _RaumID == _List.get(i).mRaumID && i < _List.size() ) {
				_RWMCount++;
				_View.setText( _List.get(i).mRaum + String.format("  %2d RWM", _RWMCount ));
			}
			else
			{
				// Raumbezeichnung erzeugen
				_RWMCount=1;
				_View = new TextView(CInit.getActivity());
				_View.setText( _List.get(i).mRaum + String.format("  %2d RWM", _RWMCount ));
				_View.setTextColor(getResources().getColor(R.color.white));
				// Later entries of the same room only rewrite this TextView's text, so each run of
				// one room keeps a single row in Layout_List.
				_Layout.addView(_View);
				_RaumID = _List.get(i).mRaumID;
			}
			
		}
		builder.setView(mVg);
		builder.setTitle("Rauchwarnmelder-Wartung für alle ok?");
        builder.setPositiveButton("Ja", new DialogInterface.OnClickListener() {
           public void onClick(DialogInterface dialog, int id) {
  				// The records are created first and the operator view is refreshed afterwards.
  				CRauchmelderWartung.WartungenAnlegen(mGrundstueck , mBetreiber, _List ); 
  				mDataView_Betreiber.OnUpdate();
  				dialog.dismiss();
            }
        });
        builder.setNegativeButton("Abbrechen", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
            }
        });		
        mDialog = builder.create();
		return( mDialog );
	}

	
	@Override
	public void onDismiss( DialogInterface _interface ) {
		super.onDismiss(_interface);
		
	}

}
