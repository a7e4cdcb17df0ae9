/*
 * Asks which room an unknown smoke detector belongs to and creates it there. onCreateDialog walks
 * the room tabs of mDataView_Betreiber and fills the spinner with one label per CDataView_Raum
 * that has a room. The Ja handler walks the same tabs in the same order and counts the same tabs,
 * which maps the spinner position back to a tab. It then opens that tab and calls
 * createRauchmelder with mData.
 */
package com.dalnodex.smok;

import Tuner.TunerData;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.dalnodex.guilibrary.CInit;

import java.util.ArrayList;
import java.util.List;

public class CDialogBetreiberRWMnotFound extends DialogFragment {
	
	private Dialog mDialog; 
	  
	ViewGroup mVg;
	CInit mInit = null;
	CDataView_Betreiber mDataView_Betreiber = null;
	TunerData mData;	
	
	public CDialogBetreiberRWMnotFound(CInit _init, CDataView_Betreiber _DataView_Betreiber, TunerData _Data) {
		mInit = _init;
		mDataView_Betreiber = _DataView_Betreiber;
		mData = _Data;
	}

	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder( CInit.getActivity() );
		builder.setCancelable( false );
		mVg = (ViewGroup)mInit.getLayoutInflater().inflate(R.layout.dialog_betreiberrwmnotfound, null, false );
		final Spinner mSpinner_Raum = (Spinner) mVg.findViewById(R.id.spinner_Raum);

		List<String> spinnerRaumList = new ArrayList<String>();
		ArrayAdapter<String> spinnerRaumDataAdapter = new ArrayAdapter<String>(getActivity(),
				android.R.layout.simple_spinner_item, spinnerRaumList);
		spinnerRaumDataAdapter.setDropDownViewResource(R.layout.spinnerdropdownlistitem_standard);
		
		// Labels are added in tab order and only for CDataView_Raum tabs whose mRaum is set, so
		// spinner position n is the n-th such tab; a room with a negative id gets the label for
		// creating a new room.
		for ( int i=0; i<mDataView_Betreiber.mRaumTabHost.getTabCount(); i++)
		{
			if ( mDataView_Betreiber.mRaumTabHost.getlViewList().get(i) instanceof CDataView_Raum ) {
				CDataView_Raum _DVRaum = (CDataView_Raum)mDataView_Betreiber.mRaumTabHost.getlViewList().get(i);
				if ( _DVRaum.mRaum != null ) {
					if ( _DVRaum.mRaum.getRaumID() >= 0 )
					{ 
						if (  _DVRaum.mRaum.getBezeichnung() != null ){
							spinnerRaumList.add( _DVRaum.mRaum.getBezeichnung() );
						}
						else
							spinnerRaumList.add( "ohne Bezeichnung" );
					}
					else
						spinnerRaumList.add( "Neuen Raum anlegen" );
				}
			}
		}
		
		mSpinner_Raum.setAdapter(spinnerRaumDataAdapter);
		builder.setView(mVg);
		builder.setTitle("Unbekannter Rauchmelder");
        builder.setPositiveButton("Ja", new DialogInterface.OnClickListener() {
           public void onClick(DialogInterface dialog, int id) {
        	   // nIndex counts only tabs that received a spinner label. Example: tabs [room id 5,
        	   // other view, room null, room id -1] give the list [name, new room]. Choosing
        	   // position 1 skips the first tab (nIndex becomes 1), passes over the other view and
        	   // the null room, and matches the last tab.
        	   int nIndex = 0;
				for ( int i=0; i<mDataView_Betreiber.mRaumTabHost.getTabCount(); i++)
				{
					if ( mDataView_Betreiber.mRaumTabHost.getlViewList().get(i) instanceof CDataView_Raum ) {
						if ( mSpinner_Raum.getSelectedItemPosition() == nIndex	) {
							CDataView_Raum _DVRaum = (CDataView_Raum)mDataView_Betreiber.mRaumTabHost.getlViewList().get(i);
							if ( _DVRaum.mRaum != null ) {
								if ( _DVRaum.mRaum.getRaumID() >= 0 )
								{
									_DVRaum.openTab();
									_DVRaum.createRauchmelder( mData );
								}
								else
								{
									_DVRaum.openTab();
									_DVRaum.createRauchmelder( mData );
								}
								dialog.dismiss();
								return;
							}
						}	
						if ( ((CDataView_Raum)mDataView_Betreiber.mRaumTabHost.getlViewList().get(i)).mRaum != null )
							nIndex++;
					}
				}
				// Reached when no tab matches the selection, for example with an empty spinner,
				// whose selected position never equals nIndex; the dialog closes without creating
				// anything.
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
