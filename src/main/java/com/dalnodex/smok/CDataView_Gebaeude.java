/*
 * Represents one CGebaeude as a tab entry. Its header shows mBezeichnung, and createTab fills a
 * nested CTabControl with one tab for each CVerkehrsweg and each CAbgasanlage of that CGebaeude,
 * pairing every tab with a CStatusAnzeige built from that tab's header images and info text.
 * onSave saves all nested tabs, and OnUpdate then sets the building's Gefahrenbewertung to the
 * largest counted rating, refreshes the images and tells the parent CDataView_GebaeudeListe to
 * recompute. createTab must have run before onSave or OnUpdate, because they use the tab control
 * and lists it fills.
 */
package com.dalnodex.smok;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalnodex.guilibrary.CInit;
import com.dalnodex.guilibrary.CTabControl;
import com.dalnodex.guilibrary.CTabEntry;
import com.dalnodex.objects.CAbgasanlage;
import com.dalnodex.objects.CGebaeude;
import com.dalnodex.objects.CStatusAnzeige;
import com.dalnodex.objects.CVerkehrsweg;

import java.util.ArrayList;
import java.util.List;

public class CDataView_Gebaeude extends CTabEntry
{
	/**
	 * One status per nested tab, in tab order: CVerkehrsweg entries first, then CAbgasanlage
	 * entries.
	 */
	final List<CStatusAnzeige>	lErgebnisseList	= new ArrayList<CStatusAnzeige>();
	CInit		 			 	mInit;
	CDataView_GebaeudeListe	 	mGebaeudeListe;
	CGebaeude					mGebaeude;	
	ArrayList<CVerkehrsweg>		mVerkehrswegeList;
	ArrayList<CAbgasanlage>	mAbgasanlagenList;
	CTabControl					mTabControl;
	View[]						mGalleryViews;
	String						mHeaderText;

	public CDataView_Gebaeude(final CInit _Init, CDataView_GebaeudeListe _GebaeudeListe, CGebaeude _Gebaeude)
	{
		super(CInit.mDisplayContext);

		mInit          = _Init;
		mGebaeudeListe = _GebaeudeListe;
		mGebaeude      = _Gebaeude;

		// The header text is read once here, so later changes to mBezeichnung do not reach it.
		mHeaderText = mGebaeude.mBezeichnung;
	}

	@Override
	public View createHeader() {
		final View view = LayoutInflater.from(CInit.mDisplayContext).inflate(R.layout.gebaeude_tabview, null);
		final TextView tv = (TextView) view.findViewById(R.id.tabsText);
		tv.setText(mHeaderText);
		return view;
	}
	
	@Override
	public void createTab()
	{
        mTabControl = new CTabControl(CInit.mDisplayContext);

		mTabControl.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        
		addView(mTabControl);

		mVerkehrswegeList = CVerkehrsweg.GetVerkehrswege(mInit.mGrundstueck, mGebaeude);

		for ( int i = 0; i < mVerkehrswegeList.size(); i++ )
		{		
			CDataView_Verkehrsweg _Verkehrsweg = new CDataView_Verkehrsweg( mInit, this, mGebaeude, mVerkehrswegeList.get(i) ); 
			
			// Headers are numbered from 1, e.g. the third entry gets "Verkehrsweg 3".
			_Verkehrsweg.mHeaderText = String.format( "Verkehrsweg %d", i + 1);

			mTabControl.addTab( _Verkehrsweg );
			
			lErgebnisseList.add( new CStatusAnzeige( (ImageView)_Verkehrsweg.getTabView().findViewById(R.id.imageView_LoadState),
					(ImageView)_Verkehrsweg.getTabView().findViewById(R.id.imageView_Gefaehrdungsbeurteilung),
					(TextView)_Verkehrsweg.getTabView().findViewById(R.id.tabsInfo),
					mVerkehrswegeList.get(i) ) );
		}

		mAbgasanlagenList = CAbgasanlage.GetAbgasanlagen(mInit.mGrundstueck, mGebaeude);

		for ( int i = 0; i < mAbgasanlagenList.size(); i++ )
		{
			CDataView_Abgasanlage _Anlage = new CDataView_Abgasanlage( mInit, this, mGebaeude, mAbgasanlagenList.get(i) );
			
			mTabControl.addTab( _Anlage );

			lErgebnisseList.add( new CStatusAnzeige( (ImageView)_Anlage.getTabView().findViewById(R.id.imageView_LoadState),
													 (ImageView)_Anlage.getTabView().findViewById(R.id.imageView_Gefaehrdungsbeurteilung),
													 (TextView)_Anlage.getTabView().findViewById(R.id.tabsInfo),
					mAbgasanlagenList.get(i) ) );
		}
	}

	public void OnDisplay()
	{
	}
	
	public void OnLoad()
	{
		OnDisplay();

		CStatusAnzeige.DisplayStates(mInit, lErgebnisseList);

		mInit.SignApplicationActivity();
	}

	/**
	 * Closing the tab saves it.
	 */
	@Override
	public void onClose() {
		onSave();
	}

	@Override
	public void onShow() {
		OnLoad();
        mInit.SignApplicationActivity();
	}

	@Override
	public void onSave()
	{
		// Nested tabs are saved before the rating is recomputed from the CVerkehrsweg and
		// CAbgasanlage objects.
		mTabControl.saveAllTabs();
		OnUpdate();
	}
	
	public void OnUpdate()
	{
		// For a CVerkehrsweg, each of the three ratings counts only when its Aktiv flag is
		// non-zero; every CAbgasanlage counts. E.g. Aktiv11=1 with Bewertung11=2, Aktiv12=0 with
		// Bewertung12=5, and one CAbgasanlage rated 1 give 2.
		int nMaxBewertung = 0;

		for ( int i = 0; i < mVerkehrswegeList.size(); i++ )
		{
			CVerkehrsweg _Verkehrsweg = mVerkehrswegeList.get(i); 

			if ( _Verkehrsweg.getAktiv11() != 0 ) nMaxBewertung = Math.max(nMaxBewertung, _Verkehrsweg.getBewertung11());
			if ( _Verkehrsweg.getAktiv12() != 0 ) nMaxBewertung = Math.max(nMaxBewertung, _Verkehrsweg.getBewertung12());
			if ( _Verkehrsweg.getAktiv13() != 0 ) nMaxBewertung = Math.max(nMaxBewertung, _Verkehrsweg.getBewertung13());
		}

		for ( int i = 0; i < mAbgasanlagenList.size(); i++ )
		{
			CAbgasanlage _Abgasanlage = mAbgasanlagenList.get(i);

			nMaxBewertung = Math.max(nMaxBewertung, _Abgasanlage.getGefaehrdungsbewertung());
		}

		// When nothing contributes above 0 (no entries, no active checks, or all zero), the rating
		// falls back to 3.
		if (nMaxBewertung == 0)
		{
			nMaxBewertung = 3;
		}
		
		mGebaeude.setGefahrenbewertung(mInit.mGrundstueck, nMaxBewertung);
		CStatusAnzeige.DisplayStates(mInit, lErgebnisseList);		
		// Lets the parent recompute the rating of mGrundstueck.
		mGebaeudeListe.OnUpdate();
	}
}
