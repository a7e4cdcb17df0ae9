/*
 * Opens a signature dialog for a property, optionally narrowed to an operator and a system. It has
 * a drawing area, name and task text fields, and the date. Each constructor first builds a
 * CSignature keyed by the property and by the operator and system IDs (0 where not given). Then
 * Init shows the dialog and binds the views, and finally the constructor fills the name and task
 * fields. Stored text is shown when the signature already has a non-empty name; otherwise defaults
 * are filled in. OK hands the texts and drawing to CSignature.OnSave and closes the dialog, and
 * delete clears both the signature and the drawing.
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

public class CDialog_Formular {
	CInit                                                               mInit;
	CSignature                                                          mSignature;
	CViewSignature                                                      mSignatureView;
	Dialog                                                              mDialog;
	
    EditText                                                            mEditText_Name;
    EditText                                                            mEditText_Taetigkeit;
	
    TextView                                                            mTextView_Datum;
    ImageButton                                                         mButtonSignatureOK;
	ImageButton                                                         mButtonSignatureDelete;

	public CDialog_Formular(CInit        _Init,CGrundstueck      _Grundstueck) {
		// mSignature must be assigned before Init, because Init reads its drawing and date. The
		// field writes below need the views that Init binds.
		mSignature = new CSignature(_Grundstueck,0,0);
		Init(_Init);
		// A name counts as present only when it is non-null and non-empty.
		boolean bHasName = true;
		if ( mSignature.getKlarName()==null) {
			bHasName=false;
		} else {
			if ( mSignature.getKlarName().length()==0 )
				bHasName=false;
		}
		if  ( bHasName==false ) {
			String cName = new String();
			List<CKommunikation> _list = _Grundstueck.getKommunikationen();
			// Each entry takes its first non-empty field in the order Ansprechpartner, then Name5
			// down to Name1, and later entries overwrite earlier ones. With entries
			// {Ansprechpartner "A"} and {only Name1 "B"}, the result is "B". An entry whose fields
			// are all empty leaves cName unchanged, and an empty list gives an empty name.
			for ( int i=0;i<_list.size();i++ ) {
				CKommunikation _Kommunikation = _list.get(i);
        		if ( _Kommunikation.getAnsprechpartner().length() > 0 )
        			cName = (String) _Kommunikation.getAnsprechpartner();
        		else
        		if ( _Kommunikation.getName5().length() > 0 )
        			cName = (String) _Kommunikation.getName5();
        		else
        		if ( _Kommunikation.getName4().length() > 0 )
        			cName = (String) _Kommunikation.getName4();
        		else
        		if ( _Kommunikation.getName3().length() > 0 )
        			cName = (String) _Kommunikation.getName3();
        		else
        		if ( _Kommunikation.getName2().length() > 0 )
        			cName = (String) _Kommunikation.getName2();
        		else
        		if ( _Kommunikation.getName1().length() > 0 )
        			cName = (String) _Kommunikation.getName1();
			}
    		mEditText_Name.setText(cName);
			mEditText_Taetigkeit.setText("Hiermit bestätige ich die Durchführung der Arbeiten");
		} else { 
			mEditText_Name.setText(mSignature.getKlarName());
			mEditText_Taetigkeit.setText(mSignature.getTaetigkeit());
		}
	} 
	
	/**
	 * This constructor follows the same flow but is keyed by the operator's ID. Without a stored
	 * name, the operator's name is the default.
	 */
	public CDialog_Formular(CInit        _Init,CGrundstueck      _Grundstueck,CBetreiber _Betreiber) {
		mSignature = new CSignature(_Grundstueck,_Betreiber.getBetreiberID(),0);
		Init(_Init);
		boolean bHasName = true;
		if ( mSignature.getKlarName()==null) {
			bHasName=false;
		} else {
			if ( mSignature.getKlarName().length()==0 )
				bHasName=false;
		}
		if ( bHasName ) { 
			mEditText_Name.setText(mSignature.getKlarName());
			mEditText_Taetigkeit.setText(mSignature.getTaetigkeit());
		} else {
    		mEditText_Name.setText(_Betreiber.getBetreiberName());
			mEditText_Taetigkeit.setText("Hiermit bestätige ich die Durchführung der Arbeiten");
		}
	} 
	
	/**
	 * This constructor is keyed by property, operator and system. Its default task text differs
	 * from the operator-only constructor's.
	 */
	public CDialog_Formular(CInit        _Init,CGrundstueck      _Grundstueck,CBetreiber _Betreiber,CAnlage _Anlage) {
		mSignature = new CSignature(_Grundstueck,_Betreiber.getBetreiberID(),_Anlage.getAnlageID());
		Init(_Init);
		boolean bHasName = true;
		if ( mSignature.getKlarName()==null) {
			bHasName=false;
		} else {
			if ( mSignature.getKlarName().length()==0 )
				bHasName=false;
		}
		if ( bHasName ) { 
			mEditText_Name.setText(mSignature.getKlarName());
			mEditText_Taetigkeit.setText(mSignature.getTaetigkeit());
		} else {
    		mEditText_Name.setText(_Betreiber.getBetreiberName());
			mEditText_Taetigkeit.setText("Hiermit bestätige ich die Durchführung der Kehr- und Messarbeiten");
		}
	} 

	public void Init(CInit        _Init){
		mInit = _Init;
		// The dialog is built on CInit.mDisplayContext, while layout inflation goes through mInit.
		mDialog = new Dialog(CInit.mDisplayContext,R.style.SignatureDialog);
		LayoutInflater vi = (LayoutInflater) mInit.getLayoutInflater();
        View layout = vi.inflate(R.layout.signature, null);
        
        mDialog.setContentView(layout);

		// show() runs before the views are looked up, so the constructors fill the fields of a
		// dialog that is already visible.
		mDialog.show();
		
		mSignatureView = (CViewSignature)layout.findViewById(R.id.view_Signature);
		mEditText_Name = (EditText)layout.findViewById(R.id.editText_Name);
		mEditText_Taetigkeit = (EditText)layout.findViewById(R.id.editText_Taetigkeit);
		mTextView_Datum = (TextView) layout.findViewById(R.id.textView_Datum);
		
		mSignatureView.setSignature(mSignature.getSignature());
		mTextView_Datum.setText(mSignature.getDatum());
		
		mButtonSignatureDelete = (ImageButton)layout.findViewById(R.id.imageButton_Delete);
		
		mButtonSignatureDelete.setOnClickListener(new View.OnClickListener() {
    		 @Override
 	    	public void onClick(View v) {
		  		 // Deletes the stored signature through CSignature and clears the drawing, but
		  		 // leaves the dialog open.
		  		 mSignature.OnDelete();
		  		mSignatureView.clear();
 	    	}
 	    });
		
		mButtonSignatureOK = (ImageButton)layout.findViewById(R.id.imageButton_OK);
		
		mButtonSignatureOK.setOnClickListener(new View.OnClickListener() {
    		 @Override
 	    	public void onClick(View v) {
		  		 // Saves the current name and task text together with the drawing, then closes the
		  		 // dialog. Only this button calls OnSave.
		  		 mSignature.OnSave(mEditText_Name.getEditableText().toString(), mEditText_Taetigkeit.getEditableText().toString() , mSignatureView.getSignature());
		  		 mDialog.dismiss();
 	    	}
 	    });
		
	}

}
