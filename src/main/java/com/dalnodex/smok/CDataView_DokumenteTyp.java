/*
 * Lists the documents of one document type inside the given view. OnLoad runs from the constructor
 * and again after each save: it discards the old tab control, fetches the documents for
 * mDokumentTypID from mInit.mGrundstueck and adds one CDataView_Dokument tab per document. Status
 * icons are refreshed through CStatusAnzeige.DisplayStates, per document tab while loading and for
 * lErgebnisseList in OnUpdate, which the document tabs call after they save.
 */
package com.dalnodex.smok;

import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dalnodex.database.CDatabaseMessageHandler;
import com.dalnodex.guilibrary.CInit;
import com.dalnodex.guilibrary.CTabControl;
import com.dalnodex.guilibrary.CTabEntry;
import com.dalnodex.objects.CDokumentBase;
import com.dalnodex.objects.CStatusAnzeige;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CDataView_DokumenteTyp extends CDatabaseMessageHandler {
	static SimpleDateFormat mDateFormat = new SimpleDateFormat("dd.MM.yyyy", Locale.GERMANY);
	final List<CStatusAnzeige> lErgebnisseList = new ArrayList<CStatusAnzeige>();
	CTabControl mTabControl;
	public String mDokumentTypID;
	private CInit mInit;
	private LinearLayout mTabList;
	ViewGroup mView;
	/**
	 * Set by OnLoad to the size of mDokumente.
	 */
	private Integer mDokumenteCount;
	private ArrayList<CDokumentBase> mDokumente;
	CDataView_DokumenteTypeList mDataViewDokumenteTypeList;


	public CDataView_DokumenteTyp(CInit _Init, String _DokumentType, ViewGroup _View, CDataView_DokumenteTypeList _DataView_DokumenteTypeList) {
		mInit = _Init;

		mDokumentTypID = _DokumentType; 
		
		mView = _View;
		// Must be resolved before OnLoad below, because OnLoad clears and refills this layout.
		mTabList = (LinearLayout) _View.findViewById(R.id.dataView_DokumentList);

		OnLoad();
	}
	
	
    @Override
       public void OnLoad() {
		// Removing the old control first keeps a reload from stacking a second tab list below the
		// first.
		mTabList.removeAllViews();
		mTabControl = new CTabControl(CInit.mDisplayContext);
		mTabControl.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		mTabList.addView(mTabControl);
		
		mDokumente = mInit.mGrundstueck.getDokumente(mInit, mDokumentTypID);
		mDokumenteCount = mDokumente.size();

		for ( int i = 0;  i < mDokumente.size();  i++ ) {
        	CTabEntry oTabEntry = new CDataView_Dokument(mInit, mDokumente.get(i), this);
	    	oTabEntry.setTitle(mDokumente.get(i).getHeader());
        	mTabControl.addTab(oTabEntry);
			// Shows the status of each document tab right after it is added, using that tab's own
			// lErgebnisseList.
			CStatusAnzeige.DisplayStates(mInit,((CDataView_Dokument)oTabEntry).lErgebnisseList);
        }
        
        OnUpdate();
		mInit.SignApplicationActivity();
    }

	
	@Override
	public void OnSave() {
		// Clears the old tabs before OnLoad builds new ones from freshly fetched documents.
		mTabControl.clearAllTabs();
		OnLoad();
	}
	
	
	public void OnUpdate() {
		CStatusAnzeige.DisplayStates(mInit, lErgebnisseList);
	}
	
	
	public void ActivateDokumenteType(int _DatabaseID) {
   		for ( int i = 0;  i < mDokumenteCount;  i++ ) {
        }
	}
}
