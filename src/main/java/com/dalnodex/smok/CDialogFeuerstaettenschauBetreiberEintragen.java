/*
 * Lets the user copy one Feuerstättenschau date onto chosen operators of the property held in
 * mInit.mGrundstueck. onCreateDialog adds a pre-checked checkbox for each operator whose
 * getBetreiberKeineFSchau flag is false. The Übernehmen button walks the operators again with the
 * same filter, so each checkbox lines up with its operator. Checked operators are loaded, given
 * mFeuerstaettenschauDatum and saved, and then the dialog closes.
 */
package com.dalnodex.smok;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.dalnodex.guilibrary.CInit;
import com.dalnodex.objects.CBetreiber;

import java.util.ArrayList;

@SuppressLint("ResourceAsColor")
public class CDialogFeuerstaettenschauBetreiberEintragen extends DialogFragment {
	
    private Dialog mDialog;
    private ViewGroup mVg;
    /**
     * Holds checkboxes only for operators not flagged by getBetreiberKeineFSchau, in operator
     * order, so its indices are not operator indices.
     */
    ArrayList<CheckBox> mCheckBoxList = new ArrayList<CheckBox>();
    int mBetreiberCount = 0;
    CInit mInit;
    String mFeuerstaettenschauDatum;
	
	public CDialogFeuerstaettenschauBetreiberEintragen(CInit _Init, String _FeuerstaettenschauDatum) {
		super();
		mInit = _Init;
		mFeuerstaettenschauDatum = _FeuerstaettenschauDatum;
	}
	
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
      AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
      mVg = (ViewGroup) getActivity().getLayoutInflater().inflate(R.layout.dialog_feuerstaettenschaubetreibereintragen, null, false);
      
      // Betreiber-Liste
      LinearLayout _ScrollView = (LinearLayout)mVg.findViewById( R.id.container_Betreiber );
      
      Button _ButtonUebernehmen = (Button)mVg.findViewById( R.id.btnUebernehmen );

      // Read once here; the click handler reuses this count instead of asking again.
      mBetreiberCount = mInit.mGrundstueck.getBetreiberCount();
	  
		if (mBetreiberCount > 0) {
		  // Betreiber vorhanden, wir füllen die Liste
		  for (int i = 0; i < mBetreiberCount; i++) {
				if (!mInit.mGrundstueck.getBetreiberKeineFSchau(i)) {
		        	LinearLayout.LayoutParams _Layout = new LinearLayout.LayoutParams( 	LinearLayout.LayoutParams.WRAP_CONTENT, 
		        																LinearLayout.LayoutParams.WRAP_CONTENT );
		        	_Layout.gravity = Gravity.LEFT;

	        		CheckBox _CheckBox = new CheckBox( CInit.mDisplayContext );
	        		// The label joins building name, floor, floor-position text and operator name,
	        		// separated by commas.
	        		_CheckBox.setText(mInit.mGrundstueck.getGebaeudeBezeichnung(i).trim() 
	        												 + ", " + mInit.mGrundstueck.getBetreiberGeschoss(i).trim() 
	        												 + ", " + mInit.mGrundstueck.getGeschosslageText(i).trim() 
	        												 + ", " + mInit.mGrundstueck.getBetreiberName(i));
	        		_CheckBox.setTextColor(CInit.mDisplayContext.getResources().getColor(R.color.white));
	        		
	        		_CheckBox.setChecked( true );
	        		
	        		_CheckBox.setLayoutParams( _Layout );
	        		
	        		_ScrollView.addView( _CheckBox, _Layout );

	        		mCheckBoxList.add(_CheckBox);
				}
			  }
		  	_ButtonUebernehmen.setOnClickListener( new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// i walks over all operators, while nCheckBoxIndex advances only for listed
					// ones. For example, with three operators where index 1 is flagged, operators
					// 0 and 2 map to checkboxes 0 and 1.
					int i = 0;
					int nCheckBoxIndex = 0;
					while (i < mBetreiberCount) {
					
						if (!mInit.mGrundstueck.getBetreiberKeineFSchau(i)) {
							if (mCheckBoxList.get(nCheckBoxIndex).isChecked()) {
								CBetreiber _Betreiber = mInit.mGrundstueck.getBetreiber(i);
								// The operator is loaded before its date changes, then saved with
								// false passed to OnSave.
								_Betreiber.onLoad();
								_Betreiber.setFSchau(mFeuerstaettenschauDatum);
								_Betreiber.OnSave(false);
							}
						
							nCheckBoxIndex++;
						}
						
						i++;
					}
					dismiss();
				} });
			}
			else
		   {
		   // With no operators there is nothing to list, so dismiss is requested before the dialog
		   // is even returned.
		   dismiss();
		   }

      builder.setView(mVg);
      builder.setTitle("Feuerstättenschau-Datum für Betreiber übernehmen");
    
      mDialog = builder.create();

      return mDialog;
    }
	
	
    @Override
    public void onDismiss(DialogInterface _interface)
    {
	  super.onDismiss( _interface );
    }

}
