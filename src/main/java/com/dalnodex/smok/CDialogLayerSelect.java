/*
 * Shows ten checkboxes for the Dachskizzen layers, preset from the caller's list of layer flags
 * and written back to it. onCreateDialog fills the boxes from mLayerStates, and the OK button only
 * closes the dialog. onDismiss copies each box state back into the list and notifies the drawing
 * code through the message handler.
 */
package com.dalnodex.smok;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.dalnodex.draw.CBitmapDrawBaseClass;
import com.dalnodex.draw.CViewBitmapDocument;
import com.dalnodex.guilibrary.CInit;

import java.util.ArrayList;
import java.util.List;

public class CDialogLayerSelect extends DialogFragment {

	private Dialog mDialog;
	private ViewGroup mVg;
	List<CheckBox> mCheckBoxes = new ArrayList<CheckBox>();
	CInit mInit;
	/**
	 * The caller's list is stored without copying, so the writes in onDismiss change the caller's
	 * flags directly. It must hold at least ten entries, with index i matching checkBox_Layer i.
	 */
	List<Boolean> mLayerStates;
	CBitmapDrawBaseClass.CBitmapDrawMessageHandler mMessageHandler;
	
	public CDialogLayerSelect(CInit _Init, List<Boolean> _LayerStates, CBitmapDrawBaseClass.CBitmapDrawMessageHandler _MessageHandler) {
		super();
		mInit = _Init;
		mLayerStates = _LayerStates;
		mMessageHandler = _MessageHandler;
	}
	
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
      AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
      mVg = (ViewGroup) getActivity().getLayoutInflater().inflate(R.layout.dialog_layerselect, null, false);
      
      // Added in layer order, so a box's list position equals its layer number.
      mCheckBoxes.add((CheckBox)mVg.findViewById(R.id.checkBox_Layer0));
      mCheckBoxes.add((CheckBox)mVg.findViewById(R.id.checkBox_Layer1));
      mCheckBoxes.add((CheckBox)mVg.findViewById(R.id.checkBox_Layer2));
      mCheckBoxes.add((CheckBox)mVg.findViewById(R.id.checkBox_Layer3));
      mCheckBoxes.add((CheckBox)mVg.findViewById(R.id.checkBox_Layer4));
      mCheckBoxes.add((CheckBox)mVg.findViewById(R.id.checkBox_Layer5));
      mCheckBoxes.add((CheckBox)mVg.findViewById(R.id.checkBox_Layer6));
      mCheckBoxes.add((CheckBox)mVg.findViewById(R.id.checkBox_Layer7));
      mCheckBoxes.add((CheckBox)mVg.findViewById(R.id.checkBox_Layer8));
      mCheckBoxes.add((CheckBox)mVg.findViewById(R.id.checkBox_Layer9));
      
      builder.setView(mVg);
      builder.setTitle("Dachskizzen-Layer wählen");
      builder.setPositiveButton(
              "OK",
              new DialogInterface.OnClickListener()
              {
                  @Override
                  public void onClick(final DialogInterface dialog, final int id)
                  {
                	dialog.dismiss();
                  }
              });

      
      mDialog = builder.create();
      
	  // The boxes are preset after the dialog is created but before it is shown.
	  for (int i = 0; i < 10; i++) {
			CheckBox _checkBox = mCheckBoxes.get(i);
			boolean _value = mLayerStates.get(i).booleanValue(); 
			_checkBox.setChecked(_value);
		}
      
      return mDialog;
    }

    @Override
    public void onDismiss(DialogInterface _interface)
    {
  	  // Closing through OK, or any other way, passes through here, so the flags match the boxes
  	  // once the dialog is gone. The change notification is sent even when no box was toggled.
  	  for (int i = 0; i < 10; i++) {
  			mLayerStates.set(i, new Boolean(mCheckBoxes.get(i).isChecked()) );
  		}

  	  // Layer-Auswahl geändert melden
  	  mMessageHandler.SendMessage(CViewBitmapDocument.NOTIFICATION_LAYER_CHANGED, null);
  	
	  super.onDismiss( _interface );
    }
    
}
