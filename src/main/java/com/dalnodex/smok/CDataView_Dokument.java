/*
 * Shows one document as a tab in its document-type list. The tab content is inflated from the
 * layout the document supplies and filled by the document's FillControls. createHeader adds a
 * CStatusAnzeige for the header's load-state icon to lErgebnisseList, and the owning
 * CDataView_DokumenteTyp passes that list to CStatusAnzeige.DisplayStates. onSave, also run from
 * onClose, writes the controls back through the document's OnSave and then has the owning type
 * view refresh its status display.
 */
package com.dalnodex.smok;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnodex.guilibrary.CInit;
import com.dalnodex.guilibrary.CTabEntry;
import com.dalnodex.guilibrary.ViewPagerAdapter;
import com.dalnodex.objects.CDokumentBase;
import com.dalnodex.objects.CStatusAnzeige;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CDataView_Dokument extends CTabEntry {

	/**
	 * Status entries for this tab's header; one is added each time createHeader runs.
	 */
	public final List<CStatusAnzeige> lErgebnisseList = new ArrayList<CStatusAnzeige>();
	static SimpleDateFormat mDateFormat = new SimpleDateFormat("dd.MM.yyyy", Locale.GERMANY);
		
    ImageButton mImageButton_Delete;
	View[] mDokumentViews;
	/**
	 * Root of the document's inflated layout; created in createTab and passed to the document's
	 * FillControls and OnSave.
	 */
	ViewGroup mView;
	CDokumentBase mDokument;
	CInit mInit;
	EditText mEditText_MemoText;
	ViewPagerAdapter mPagerAdapter;
	CDataView_DokumenteTyp mDataViewDokumenteTyp;
	TextView mTextView_MemoDatum;
	
	
	public CDataView_Dokument(CInit _Init, CDokumentBase _Dokument, CDataView_DokumenteTyp _DataView_DokumenteTyp) {
		super(CInit.mDisplayContext);
		mInit = _Init;
		mDokument = _Dokument;
		mDataViewDokumenteTyp = _DataView_DokumenteTyp;
	}
	
	
	@Override
	public View createHeader() {
		View _view = LayoutInflater.from(CInit.mDisplayContext).inflate(R.layout.dokument_tabview, null);
									    		
		TextView _textView_Text = (TextView) _view.findViewById(R.id.tabsText);
		_textView_Text.setText(mDokument.getHeader());

		ImageView _LoadState = (ImageView) _view.findViewById(R.id.imageView_LoadState);
	    lErgebnisseList.add(new CStatusAnzeige(_LoadState, mDokument,  mInit.mGrundstueck, mDataViewDokumenteTyp.mDokumentTypID));

		return _view;
	}
	
	
	@Override
	public void createTab() {
		if (mDokument != null) {
			// The layout resource comes from the document, so each document supplies its own form.
			mView = (ViewGroup) LayoutInflater.from(CInit.mDisplayContext).inflate(mDokument.getLayout(), null);
	        addView(mView);
	        
	        // Fills the new controls with the document's data right after inflating them.
	        OnLoad();
		}
	}
	

	@Override 
	public void onClose() {
		onSave();
	}

	
	@Override 
	public void onShow() {
		OnLoad();
		mInit.SignApplicationActivity();
	}
	

	public void OnLoad() {
		if (mDokument != null) {
			mDokument.FillControls(mView, mInit);
		}
		mInit.SignApplicationActivity();
	}	
	
	
	@Override 
	public void onSave() {
		mDokument.OnSave(mView, mInit.mDatabase);
		OnUpdate();
	}
	
	
	public void OnUpdate() {
		mDataViewDokumenteTyp.OnUpdate();
	}
	
}
