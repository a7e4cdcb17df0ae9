/*
 * Top-level list of the CGebaeude entries of mInit.mGrundstueck. Show builds a fresh vertical
 * CTabControl in the user space, and OnLoad fills it with a CDataView_Dachskizze tab followed by
 * one CDataView_Gebaeude tab per entry from CGebaeude.GetGebaeude. OnUpdate refreshes the header
 * status images and stores the highest building rating on mInit.mGrundstueck before saving it;
 * building tabs call it after their own update. Show must run before OnLoad, OnSave or Hide, since
 * mTabControl is only created there.
 */
package com.dalnodex.smok;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalnodex.database.CDatabaseMessageHandler;
import com.dalnodex.guilibrary.CBlockableScrollView;
import com.dalnodex.guilibrary.CInit;
import com.dalnodex.guilibrary.CTabControl;
import com.dalnodex.objects.CGebaeude;
import com.dalnodex.objects.CStatusAnzeige;

import java.util.ArrayList;
import java.util.List;

public class CDataView_GebaeudeListe extends CDatabaseMessageHandler
{
	/**
	 * One status per building tab, in the same order; the CDataView_Dachskizze tab has none.
	 */
	final List<CStatusAnzeige>	lErgebnisseList	= new ArrayList<CStatusAnzeige>();
	CInit  						mInit;
	CTabControl					mTabControl;
	CDataView_Dachskizze		mDachskizze	= null;

	ArrayList <CGebaeude>		mGebaeudeList = null;

	public CDataView_GebaeudeListe(final CInit _Init)
	{
		mInit = _Init;
	}

	@Override
	public void OnLoad() {

		mTabControl.clearAllTabs();
		lErgebnisseList.clear();

		mDachskizze = new CDataView_Dachskizze( mInit );
		mTabControl.addTab( mDachskizze );
		if ( mDachskizze != null )
			mDachskizze.OnLoad();

		mGebaeudeList = CGebaeude.GetGebaeude(mInit.mGrundstueck);

		for ( int i = 0; i < mGebaeudeList.size(); i++ )
		{		
			CDataView_Gebaeude _Gebaeude = new CDataView_Gebaeude( mInit, this, mGebaeudeList.get(i) );
			mTabControl.addTab( _Gebaeude );
			
			lErgebnisseList.add( new CStatusAnzeige( (ImageView)_Gebaeude.getTabView().findViewById(R.id.imageView_LoadState),
													 (ImageView)_Gebaeude.getTabView().findViewById(R.id.imageView_Gefaehrdungsbeurteilung),
													 (TextView)_Gebaeude.getTabView().findViewById(R.id.tabsInfo),
														mGebaeudeList.get(i)) );
		}

		OnUpdate();
		return;
	}

	public void OnUpdate()
	{
		CStatusAnzeige.DisplayStates(mInit, lErgebnisseList);

		// Takes the maximum over all buildings, e.g. ratings 1, 3 and 2 give 3; with no buildings
		// it stays 0, since there is no fallback to 3 at this level.
		int nMaxGefahrenbewertung = 0;

		for ( int i = 0; i < mGebaeudeList.size(); i++ )
		{
			CGebaeude _Gebaeude = mGebaeudeList.get(i);
			int nGefaehrdungsbewertung = _Gebaeude.getGefaehrdungsbewertung();

			nMaxGefahrenbewertung =  Math.max(nMaxGefahrenbewertung, nGefaehrdungsbewertung);
		}

		mInit.mGrundstueck.setGefahrenbewertung( nMaxGefahrenbewertung );
		// The new rating is saved straight away.
		mInit.mGrundstueck.onSave();
	}
	
	@Override
	public void OnSave()
	{
		mTabControl.saveAllTabs();
		return;
	}

	public void Show() 
	{
			mInit.mGUIHandler.RemoveAllViews(mInit.mVgUserSpace);
			// Each Show creates a new tab control, so tabs from an earlier Show are gone until
			// OnLoad fills it again.
			mTabControl = new CTabControl(CInit.mDisplayContext);
			mTabControl.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			mTabControl.bVerticalList = true;
			mInit.mGUIHandler.AddView(mInit.mVgUserSpace, mTabControl);			
			mInit.SignApplicationActivity();
	}

	public void Hide() 
	{
			// Saves all tabs before their views are removed.
			mTabControl.saveAllTabs();
			mInit.mGUIHandler.RemoveAllViews(mInit.mVgUserSpace);

		    // The user space's parent is cast to CBlockableScrollView and scrolling is turned back
		    // on; a parent of another type throws ClassCastException.
		    View parent = (View) mInit.mVgUserSpace.getParent();
		    CBlockableScrollView blockableScrollView = (CBlockableScrollView) parent;
		    blockableScrollView.enableScrolling = true;
	}
}
