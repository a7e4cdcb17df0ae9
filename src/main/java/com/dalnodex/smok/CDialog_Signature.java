/*
 * Shows a signature dialog for a property, optionally tied to an operator and a plant, and saves
 * the drawing with a printed name and an activity text. Each constructor builds the CSignature
 * record first, then calls Init, which shows the dialog and binds the widgets; the name and
 * activity fields can only be prefilled after that, as they are null before Init. A record without
 * a name gets default values instead of its stored ones.
 */
package com.dalnodex.smok;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dalnodex.guilibrary.CInit;
import com.dalnodex.guilibrary.CViewSignature;
import com.dalnodex.objects.CAnlage;
import com.dalnodex.objects.CBetreiber;
import com.dalnodex.objects.CGrundstueck;
import com.dalnodex.objects.CKommunikation;
import com.dalnodex.objects.CSignature;

import java.util.List;

public class CDialog_Signature
{
	CInit		mInit;
	
	CViewSignature 	mSignatureView;
	Dialog	mDialog;
	CSignature	mSignature;
	TextView		mTextView_Datum;
	EditText		mEditText_Name;
	EditText		mEditText_Taetigkeit;
	ImageButton 	mButtonSignatureOK;
	ImageButton 	mButtonSignatureDelete;

	public CDialog_Signature(CInit _Init, CGrundstueck _Grundstueck)
	{
		// Operator and plant IDs are both 0 here; the record must exist before Init reads its
		// drawing and date.
		mSignature = new CSignature(_Grundstueck, 0, 0);
		
		Init(_Init);
		
		// A null stored name and an empty one both count as missing.
		boolean bHasName = true;
		if(mSignature.getKlarName() == null)
			bHasName = false;
		else if(mSignature.getKlarName().length() == 0)
			bHasName = false;
		if(!bHasName)
		{
			String cName = new String();
			List<CKommunikation> _list = _Grundstueck.getKommunikationen();
			// Each entry that has any name overwrites cName, so the last such entry wins; within
			// one entry the contact person comes first, then Name5 down to Name1. Example: an
			// entry with contact "A" followed by an entry with only Name2 "B" gives "B". With no
			// names at all, cName stays empty.
			for(int i=0;i<_list.size();i++)
			{
				CKommunikation _Kommunikation = _list.get(i);
				if(_Kommunikation.getAnsprechpartner().length() > 0)
					cName = _Kommunikation.getAnsprechpartner().toString();
				else if(_Kommunikation.getName5().length() > 0)
					cName = _Kommunikation.getName5().toString();
				else if(_Kommunikation.getName4().length() > 0)
					cName = _Kommunikation.getName4().toString();
				else if(_Kommunikation.getName3().length() > 0)
					cName = _Kommunikation.getName3().toString();
				else if(_Kommunikation.getName2().length() > 0)
					cName = _Kommunikation.getName2().toString();
				else if(_Kommunikation.getName1().length() > 0)
					cName = _Kommunikation.getName1().toString();
			}
			mEditText_Name.setText(cName);
			
			mEditText_Taetigkeit.setText("Hiermit bestätige ich die Durchführung der Arbeiten");
		}
		else {
			mEditText_Name.setText(mSignature.getKlarName());
			mEditText_Taetigkeit.setText(mSignature.getTaetigkeit());
		}	
		
	}
	
	public CDialog_Signature(CInit _Init, CGrundstueck _Grundstueck, CBetreiber _Betreiber)
	{
		// Keyed by the operator ID; the fallback name is the operator's name rather than one taken
		// from the property's contacts.
		mSignature = new CSignature(_Grundstueck, _Betreiber.getBetreiberID(), 0);
		
		Init(_Init);

		boolean bHasName = true;
		if(mSignature.getKlarName() == null)
			bHasName = false;
		else if(mSignature.getKlarName().length() == 0)
			bHasName = false;
		if(bHasName)
		{
			mEditText_Name.setText(mSignature.getKlarName());
			mEditText_Taetigkeit.setText(mSignature.getTaetigkeit());
		}	
		else 
		{
			mEditText_Name.setText(_Betreiber.getBetreiberName());
			mEditText_Taetigkeit.setText("Hiermit bestätige ich die Durchführung der Arbeiten");
		}
	}

	public CDialog_Signature(CInit _Init, CGrundstueck _Grundstueck, CBetreiber _Betreiber, CAnlage _Anlage)
	{
		// Keyed by property, operator and plant; the fallback activity sentence here speaks of
		// sweeping and measuring work.
		mSignature = new CSignature(_Grundstueck, _Betreiber.getBetreiberID(), _Anlage.getAnlageID());
		
		Init(_Init);

		boolean bHasName = true;
		if(mSignature.getKlarName() == null)
			bHasName = false;
		else if(mSignature.getKlarName().length() == 0)
			bHasName = false;
		if(bHasName)
		{
			mEditText_Name.setText(mSignature.getKlarName());
			mEditText_Taetigkeit.setText(mSignature.getTaetigkeit());
		}	
		else 
		{
			mEditText_Name.setText(_Betreiber.getBetreiberName());
			mEditText_Taetigkeit.setText("Hiermit bestätige ich die Durchführung der Kehr- und Messarbeiten");
		}
			
	}
	
	public void Init(CInit _Init)
	{
		mInit = _Init;
		
		// Built on the shared display context, so the dialog appears over whichever activity
		// registered itself there last.
		mDialog = new Dialog(CInit.mDisplayContext, R.style.SignatureDialog);
		LayoutInflater inflater = mInit.getLayoutInflater();
	    View layout = inflater.inflate(R.layout.signature, null);
	    mDialog.setContentView(layout);

	    mDialog.show();
	    layout.requestFocus();
	    
	    // Lookups go through the inflated layout, not the dialog, so they work even though show()
	    // has already run.
	    mSignatureView = (CViewSignature)layout.findViewById(R.id.view_Signature);
	    mEditText_Name = (EditText)layout.findViewById(R.id.editText_Name);
	    mEditText_Taetigkeit = (EditText)layout.findViewById(R.id.editText_Taetigkeit);
	    mTextView_Datum = (TextView)layout.findViewById(R.id.textView_Datum);
	    
	    mSignatureView.setSignature(mSignature.getSignature());
	    mTextView_Datum.setText(mSignature.getDatum());

	    mButtonSignatureDelete = (ImageButton)layout.findViewById(R.id.imageButton_Delete);
	    mButtonSignatureDelete.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {
	   	    	// Removes the stored signature at once, not just the drawing on screen, and the
	   	    	// dialog stays open.
	   	    	mSignature.OnDelete();
	    	    mSignatureView.clear();
	        }
	    });

	    mButtonSignatureOK = (ImageButton)layout.findViewById(R.id.imageButton_OK);
	    mButtonSignatureOK.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {
	    	    // OnSave is called only from this button, and the text typed into the fields is
	    	    // read only here.
	    	    mSignature.OnSave(mEditText_Name.getText().toString(), 
	    	    					mEditText_Taetigkeit.getText().toString(), 
	    	    					mSignatureView.getSignature());
	    		mDialog.dismiss();
	        }
	    });
	    layout.requestFocus();		
	}
}
