/*
 * A tab entry that lets a user view and edit one CAnlageLueftungen record and the inspections
 * recorded for it. It builds a header card, then a pager page whose spinners show two index
 * fields, eight Art codes and eight Raum codes of the record. An optional shortcut opens a
 * CDataView_Abgasanlage sub-tab, and a tab control holds one tab per stored inspection plus a
 * trailing blank one. onShow rebuilds the inspection tabs through OnLoad and OnDisplay, and
 * onClose goes through onSave, which writes back the page, the record and every inspection tab,
 * then refreshes a Raum parent. OnDisplay fills lErgebnisseList, and OnUpdate repaints the status
 * icons from that same list.
 */
package com.dalnodex.smok;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.caverock.androidsvg.SVGImageView;
import com.dalnodex.guilibrary.CInit;
import com.dalnodex.guilibrary.CTabControl;
import com.dalnodex.guilibrary.CTabEntry;
import com.dalnodex.guilibrary.CTabPager;
import com.dalnodex.guilibrary.CTabPagerPage;
import com.dalnodex.objects.CAbgasanlage;
import com.dalnodex.objects.CAnlageLueftungen;
import com.dalnodex.objects.CAnlageLueftungenMessung;
import com.dalnodex.objects.CBetreiber;
import com.dalnodex.objects.CGebaeude;
import com.dalnodex.objects.CStatusAnzeige;

import java.util.ArrayList;
import java.util.List;

public class CDataView_AnlagenLueftungen extends CTabEntry {

	/**
	 * Exactly one of these two parent references is set, depending on which constructor ran; the
	 * other stays null, and the null checks elsewhere choose the behaviour from that.
	 */
	CDataView_Raum mDataViewRaum = null;
	CDataView_Betreiber mDataViewBetreiber = null;
	/**
	 * Created in createTab only when the record reports an Abgasanlage; otherwise it stays null.
	 */
	SVGImageView mAbgasanlageButton;
	/**
	 * The spinner fields are looked up and filled in the pager page's onCreate, and read back in
	 * its onSave.
	 */
	Spinner mSpinner_Praxis;
	Spinner mSpinner_Kb;
	Spinner mSpinner_Art1;
	Spinner mSpinner_Art2;
	Spinner mSpinner_Art3;
	Spinner mSpinner_Art4;
	Spinner mSpinner_Art5;
	Spinner mSpinner_Art6;
	Spinner mSpinner_Art7;
	Spinner mSpinner_Art8;
	Spinner mSpinner_Raum1;
	Spinner mSpinner_Raum2;
	Spinner mSpinner_Raum3;
	Spinner mSpinner_Raum4;
	Spinner mSpinner_Raum5;
	Spinner mSpinner_Raum6;
	Spinner mSpinner_Raum7;
	Spinner mSpinner_Raum8;
	CTabPager mTabPager = null;
	CTabControl mTabHost = null;
	/**
	 * Holds at most one tab, the CDataView_Abgasanlage added on the first shortcut click.
	 */
	CTabControl mTabAbgaseanlageControl;
	/**
	 * Stays null until the shortcut is first clicked; the click handler's null check keeps a
	 * second click from adding a duplicate tab.
	 */
	CDataView_Abgasanlage mDataViewAbgasanlage = null;
	/**
	 * Label lists behind the Art and Raum spinner adapters; entry i is built from definition-list
	 * index i, so spinner positions and definition indexes line up.
	 */
	List<String> spinnerArtList = new ArrayList<String>();
	List<String> spinnerRaumList = new ArrayList<String>();
	/**
	 * Number of stored inspections, taken afresh from the record on each OnDisplay.
	 */
	Integer mMessungenCount;
	String mHeaderText;
	CAnlageLueftungen mLueftung;
	CBetreiber mBetreiber;
	/**
	 * One status indicator per stored inspection tab, rebuilt by OnDisplay and repainted by
	 * OnUpdate; the trailing blank tab has no entry here.
	 */
	final List<CStatusAnzeige> lErgebnisseList = new ArrayList<CStatusAnzeige>();

	CInit mInit;

	/**
	 * Constructor for use under a CDataView_Betreiber: onSave and OnUpdate then notify no parent.
	 * It calls onLoad on the record before any view reads from it.
	 */
	public CDataView_AnlagenLueftungen( Context context, CInit _Init, CBetreiber _Betreiber, CAnlageLueftungen _Lueftung, String cHeaderText, CDataView_Betreiber _DataView_Betreiber )
	{
		super( context );

		mInit = _Init;
		mLueftung = _Lueftung;
		mBetreiber = _Betreiber;
		mDataViewBetreiber = _DataView_Betreiber;
		mHeaderText = cHeaderText;

		mLueftung.onLoad();
	}

	/**
	 * Constructor for use under a CDataView_Raum, which onSave and OnUpdate notify through
	 * OnUpdate after changes.
	 */
	public CDataView_AnlagenLueftungen( Context context, CInit _Init, CBetreiber _Betreiber, CAnlageLueftungen _Lueftung, String cHeaderText, CDataView_Raum _DataView_Raum )
	{
		super( context );

		mInit = _Init;
		mLueftung = _Lueftung;
		mBetreiber = _Betreiber;
		mDataViewRaum = _DataView_Raum;
		mHeaderText = cHeaderText;

		mLueftung.onLoad();
	}

	@Override
	public View createHeader()
	{
		View view = LayoutInflater.from(CInit.mDisplayContext).inflate(R.layout.anlagen_tabview,null);
		TextView tv = (TextView)view.findViewById(R.id.tabsText);
		tv.setText( mHeaderText );

		ImageView oDeleteButton = (ImageView)view.findViewById(R.id.button_Delete);

		// Records that are not created on the tablet get no delete button; GONE also frees its
		// space in the layout.
		if (!mLueftung.isCreatedOnTablet())
		{
			oDeleteButton.setVisibility(View.GONE);
		}
		else
		{
			oDeleteButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// One listener serves both dialog buttons, and the which argument tells them
					// apart.
					DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							switch (which){
								case DialogInterface.BUTTON_POSITIVE:
									// Only a Raum parent can remove the system, and its reload
									// drops this tab. Under a Betreiber parent nothing is deleted
									// and the tab stays as it was.
									if (mDataViewRaum != null)
									{
										mDataViewRaum.deleteLueftung(mLueftung.getAnlageID());
										// Clearing the reference turns the later onSave into a
										// no-op for the deleted system.
										mLueftung = null;
									}
									break;

								case DialogInterface.BUTTON_NEGATIVE:
									//No button clicked
									break;
							}
						}
					};

					AlertDialog.Builder builder = new AlertDialog.Builder(CInit.mDisplayContext);

					builder.setMessage("Sie möchten diese Anlage löschen?\n\nSind sie sicher?").setPositiveButton("Ja", dialogClickListener)
							.setNegativeButton("Nein", dialogClickListener).show();
				}
			});
		}

		ChangeCardColor(view,true);

		return view;
	}

	@Override
	public void createTab()
	{
		mTabPager = new CTabPager( CInit.mDisplayContext );
		addView(mTabPager);

		mTabPager.AddPage(new CTabPagerPageLueftung(mInit));

		mTabAbgaseanlageControl = new CTabControl(CInit.mDisplayContext);
		LinearLayout.LayoutParams oAbgasanlageParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		mTabAbgaseanlageControl.setLayoutParams(oAbgasanlageParams);
		addView(mTabAbgaseanlageControl);

		mTabHost = new CTabControl(CInit.mDisplayContext);
		LinearLayout.LayoutParams oParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		mTabHost.setLayoutParams(oParams);
		addView(mTabHost);

		// The chimney shortcut exists only when the record has an Abgasanlage in mInit.mDatabase.
		if (mLueftung.bHasAbgasanlage(mInit.mDatabase)) {
			mAbgasanlageButton = new SVGImageView(CInit.mDisplayContext);
			mAbgasanlageButton.setImageAsset("schornstein.svg");
			// A square button: both sides use headerbar_buttonsize, whose float size is cut to
			// whole pixels by the int cast.
			LinearLayout.LayoutParams oParamsAbgasanlage = new LinearLayout.LayoutParams((int)CInit.mDisplayContext.getResources().getDimension(R.dimen.headerbar_buttonsize), (int)CInit.mDisplayContext.getResources().getDimension(R.dimen.headerbar_buttonsize));
			mAbgasanlageButton.setLayoutParams(oParamsAbgasanlage);
			mTabPager.AddLeftShortcutButton(mAbgasanlageButton);

			mAbgasanlageButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					if (mDataViewAbgasanlage == null) {
						// Resolves the Abgasanlage through the Grundstueck, then its Gebaeude by
						// the Abgasanlage's Gebaeude ID, before building the sub-view with this
						// entry as its parent.
						CAbgasanlage _Abgasanlage = mLueftung.getAbgasanlage(mInit.mGrundstueck);

						CGebaeude _Gebaeude = CGebaeude.GetGebaeude(mInit.mGrundstueck, _Abgasanlage.getGebaeudeID());

						mDataViewAbgasanlage = new CDataView_Abgasanlage(mInit, CDataView_AnlagenLueftungen.this, _Gebaeude, _Abgasanlage);

						mTabAbgaseanlageControl.addTab(mDataViewAbgasanlage);
						// Index 0 is the only tab this control ever holds, because the null guard
						// above lets it be added once.
						mTabAbgaseanlageControl.openTab(0);
						mDataViewAbgasanlage.openTab();
					}
				}
			});
		}
	}

	/**
	 * Sets the card background to the anlagelueftungen_aktiv colour when bActive is true and to
	 * the anlagelueftungen colour otherwise; within this file it is only called with true.
	 */
	public void ChangeCardColor(View view, boolean bActive)
	{
		if (bActive)
		{
			view.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.anlagelueftungen_aktiv));
		}
		else
		{
			view.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.anlagelueftungen));
		}
	}

	/**
	 * Rebuilds all inspection tabs from the record. It clears the tab host and the status list
	 * first, so each call, one per onShow, starts empty instead of appending to earlier tabs.
	 */
	public void OnDisplay()
	{
		mMessungenCount = mLueftung.getUeberpruefungenCount();
		mTabHost.clearAllTabs();

		lErgebnisseList.clear();

		// For example, a count of 3 gives tabs for indexes 0, 1 and 2, each titled by its date,
		// plus the blank tab after the loop, so four tabs in all.
		for( int i = 0; i < mMessungenCount; i++ )
		{
			// Formatting with %s turns a null date into the text "null" rather than failing.
			String cTag = String.format("%s", mLueftung.getUeberpruefungDatum(i));

			CTabEntry oTabEntry = new CDataView_AnlagenLueftungenMessung(mInit, mLueftung.getUeberpruefung(mLueftung, i), this);

			oTabEntry.setTitle(cTag);

			mTabHost.addTab(oTabEntry);

			// Pairs the tab's load-state image with its inspection so that DisplayStates can paint
			// it later.
			lErgebnisseList.add(new CStatusAnzeige((ImageView) oTabEntry.getTabView().findViewById(R.id.imageView_LoadState), mLueftung.getUeberpruefung(mLueftung, i)));
		}

		String cTag = "Neue Überprüfung";
		// A fresh CAnlageLueftungenMessung with -1 as its third argument backs the trailing tab
		// for entering a new inspection.
		CTabEntry oTabEntry = new CDataView_AnlagenLueftungenMessung( mInit, new CAnlageLueftungenMessung(mInit.mGrundstueck, mLueftung, -1), this );

		oTabEntry.setTitle(cTag);

		mTabHost.addTab(oTabEntry);

		// Paints the icons only once the list holds an entry for every stored inspection.
		CStatusAnzeige.DisplayStates(mInit, lErgebnisseList);
	}

	public void OnLoad()
	{
		OnDisplay();
	}

	@Override
	public void onClose()
	{
		onSave();
	}

	@Override
	public void onShow()
	{
		OnLoad();
		mInit.SignApplicationActivity();
	}

	@Override
	public void onSave()
	{
		if( mLueftung != null )
		{
			mTabPager.onSave();

			mLueftung.OnSave(false);

			mTabHost.saveAllTabs();

			if( mDataViewRaum != null )
			{
				mDataViewRaum.OnUpdate();
			}
		}
	}

	/**
	 * Repaints the status icons from the list built by the last OnDisplay without rebuilding any
	 * tabs, then passes the refresh on to a Raum parent.
	 */
	public void OnUpdate()
	{
		CStatusAnzeige.DisplayStates(mInit, lErgebnisseList);

		if( mDataViewRaum != null )
		{
			mDataViewRaum.OnUpdate();
		}
	}

	/**
	 * The pager page that edits the record's own fields; the spinners it uses are fields of the
	 * outer class.
	 */
	private class CTabPagerPageLueftung extends CTabPagerPage
	{
		public CTabPagerPageLueftung(CInit _Init)
		{
			super(mInit.getLayoutInflater().inflate(R.layout.anlagenlueftungen_galleryview, null));
		}

		@Override
		public void onCreate()
		{
			mSpinner_Praxis = (Spinner)mPageView.findViewById(R.id.spinner_Praxis);
			mSpinner_Kb = (Spinner)mPageView.findViewById(R.id.spinner_KB);

			// Praxis and Kb share one adapter over mInit.mListUeberpruefungen, and their values
			// are stored as plain positions rather than looked up by code.
			ArrayAdapter<String> spinnerUeberpruefungDataAdapter = new ArrayAdapter<String>(CInit.mDisplayContext, R.layout.spinneritem_standard, mInit.mListUeberpruefungen);
			spinnerUeberpruefungDataAdapter.setDropDownViewResource(R.layout.spinnerdropdownlistitem_standard);
			mSpinner_Praxis.setAdapter(spinnerUeberpruefungDataAdapter);
			mSpinner_Kb.setAdapter(spinnerUeberpruefungDataAdapter);

			mSpinner_Art1 = (Spinner)mPageView.findViewById(R.id.spinner_Art1);
			mSpinner_Art2 = (Spinner)mPageView.findViewById(R.id.spinner_Art2);
			mSpinner_Art3 = (Spinner)mPageView.findViewById(R.id.spinner_Art3);
			mSpinner_Art4 = (Spinner)mPageView.findViewById(R.id.spinner_Art4);
			mSpinner_Art5 = (Spinner)mPageView.findViewById(R.id.spinner_Art5);
			mSpinner_Art6 = (Spinner)mPageView.findViewById(R.id.spinner_Art6);
			mSpinner_Art7 = (Spinner)mPageView.findViewById(R.id.spinner_Art7);
			mSpinner_Art8 = (Spinner)mPageView.findViewById(R.id.spinner_Art8);

			ArrayAdapter<String> spinnerArtDataAdapter = new ArrayAdapter<String>(CInit.mDisplayContext, R.layout.spinneritem_standard, spinnerArtList);
			spinnerArtDataAdapter.setDropDownViewResource(R.layout.spinnerdropdownlistitem_standard);

			// Each label joins mKurz and mBezeichnung with " - "; for example, mKurz "A" and
			// mBezeichnung "Abc" give "A - Abc".
			for( int i = 0; i < mInit.mDefinitionsDatabase.mListLueftungsanlageArt.size(); i++ )
			{
				spinnerArtList.add( mInit.mDefinitionsDatabase.mListLueftungsanlageArt.get(i).mKurz + " - " + mInit.mDefinitionsDatabase.mListLueftungsanlageArt.get(i).mBezeichnung );
			}

			mSpinner_Art1.setAdapter(spinnerArtDataAdapter);
			mSpinner_Art2.setAdapter(spinnerArtDataAdapter);
			mSpinner_Art3.setAdapter(spinnerArtDataAdapter);
			mSpinner_Art4.setAdapter(spinnerArtDataAdapter);
			mSpinner_Art5.setAdapter(spinnerArtDataAdapter);
			mSpinner_Art6.setAdapter(spinnerArtDataAdapter);
			mSpinner_Art7.setAdapter(spinnerArtDataAdapter);
			mSpinner_Art8.setAdapter(spinnerArtDataAdapter);

			mSpinner_Raum1 = (Spinner)mPageView.findViewById(R.id.spinner_Raum1);
			mSpinner_Raum2 = (Spinner)mPageView.findViewById(R.id.spinner_Raum2);
			mSpinner_Raum3 = (Spinner)mPageView.findViewById(R.id.spinner_Raum3);
			mSpinner_Raum4 = (Spinner)mPageView.findViewById(R.id.spinner_Raum4);
			mSpinner_Raum5 = (Spinner)mPageView.findViewById(R.id.spinner_Raum5);
			mSpinner_Raum6 = (Spinner)mPageView.findViewById(R.id.spinner_Raum6);
			mSpinner_Raum7 = (Spinner)mPageView.findViewById(R.id.spinner_Raum7);
			mSpinner_Raum8 = (Spinner)mPageView.findViewById(R.id.spinner_Raum8);

			ArrayAdapter<String> spinnerRaumDataAdapter = new ArrayAdapter<String>(CInit.mDisplayContext, R.layout.spinneritem_standard, spinnerRaumList);
			spinnerRaumDataAdapter.setDropDownViewResource(R.layout.spinnerdropdownlistitem_standard);

			for( int i = 0; i < mInit.mDefinitionsDatabase.mListRaumUeVLueftungen.size(); i++ )
			{
				spinnerRaumList.add( mInit.mDefinitionsDatabase.mListRaumUeVLueftungen.get(i).mKurz + " - " + mInit.mDefinitionsDatabase.mListRaumUeVLueftungen.get(i).mBezeichnung );
			}

			mSpinner_Raum1.setAdapter(spinnerRaumDataAdapter);
			mSpinner_Raum2.setAdapter(spinnerRaumDataAdapter);
			mSpinner_Raum3.setAdapter(spinnerRaumDataAdapter);
			mSpinner_Raum4.setAdapter(spinnerRaumDataAdapter);
			mSpinner_Raum5.setAdapter(spinnerRaumDataAdapter);
			mSpinner_Raum6.setAdapter(spinnerRaumDataAdapter);
			mSpinner_Raum7.setAdapter(spinnerRaumDataAdapter);
			mSpinner_Raum8.setAdapter(spinnerRaumDataAdapter);

			mSpinner_Praxis.setSelection(mLueftung.getCOPrivatIndex());
			mSpinner_Kb.setSelection(mLueftung.getCOKBIndex());

			// Each loop selects the first definition whose mKurz equals the stored code. A null or
			// unknown code matches nothing, so the spinner keeps its default position, and onSave
			// then writes that entry's code back.
			for( int i = 0; i < mInit.mDefinitionsDatabase.mListLueftungsanlageArt.size(); i++ ) {
				if( mInit.mDefinitionsDatabase.mListLueftungsanlageArt.get(i).mKurz.equals(mLueftung.getArtDerAnlage1()) )
				{
					mSpinner_Art1.setSelection(i);
					break;
				}
			}
			for( int i = 0; i < mInit.mDefinitionsDatabase.mListLueftungsanlageArt.size(); i++ ) {
				if( mInit.mDefinitionsDatabase.mListLueftungsanlageArt.get(i).mKurz.equals(mLueftung.getArtDerAnlage2()) )
				{
					mSpinner_Art2.setSelection(i);
					break;
				}
			}
			for( int i = 0; i < mInit.mDefinitionsDatabase.mListLueftungsanlageArt.size(); i++ ) {
				if( mInit.mDefinitionsDatabase.mListLueftungsanlageArt.get(i).mKurz.equals(mLueftung.getArtDerAnlage3()) )
				{
					mSpinner_Art3.setSelection(i);
					break;
				}
			}
			for( int i = 0; i < mInit.mDefinitionsDatabase.mListLueftungsanlageArt.size(); i++ ) {
				if( mInit.mDefinitionsDatabase.mListLueftungsanlageArt.get(i).mKurz.equals(mLueftung.getArtDerAnlage4()) )
				{
					mSpinner_Art4.setSelection(i);
					break;
				}
			}
			for( int i = 0; i < mInit.mDefinitionsDatabase.mListLueftungsanlageArt.size(); i++ ) {
				if( mInit.mDefinitionsDatabase.mListLueftungsanlageArt.get(i).mKurz.equals(mLueftung.getArtDerAnlage5()) )
				{
					mSpinner_Art5.setSelection(i);
					break;
				}
			}
			for( int i = 0; i < mInit.mDefinitionsDatabase.mListLueftungsanlageArt.size(); i++ ) {
				if( mInit.mDefinitionsDatabase.mListLueftungsanlageArt.get(i).mKurz.equals(mLueftung.getArtDerAnlage6()) )
				{
					mSpinner_Art6.setSelection(i);
					break;
				}
			}
			for( int i = 0; i < mInit.mDefinitionsDatabase.mListLueftungsanlageArt.size(); i++ ) {
				if( mInit.mDefinitionsDatabase.mListLueftungsanlageArt.get(i).mKurz.equals(mLueftung.getArtDerAnlage7()) )
				{
					mSpinner_Art7.setSelection(i);
					break;
				}
			}
			for( int i = 0; i < mInit.mDefinitionsDatabase.mListLueftungsanlageArt.size(); i++ ) {
				if( mInit.mDefinitionsDatabase.mListLueftungsanlageArt.get(i).mKurz.equals(mLueftung.getArtDerAnlage8()) )
				{
					mSpinner_Art8.setSelection(i);
					break;
				}
			}

			// Same lookup for the eight Raum codes, using the mListRaumUeVLueftungen definitions.
			for( int i = 0; i < mInit.mDefinitionsDatabase.mListRaumUeVLueftungen.size(); i++ ) {
				if( mInit.mDefinitionsDatabase.mListRaumUeVLueftungen.get(i).mKurz.equals(mLueftung.getRaum1()) )
				{
					mSpinner_Raum1.setSelection(i);
					break;
				}
			}
			for( int i = 0; i < mInit.mDefinitionsDatabase.mListRaumUeVLueftungen.size(); i++ ) {
				if( mInit.mDefinitionsDatabase.mListRaumUeVLueftungen.get(i).mKurz.equals(mLueftung.getRaum2()) )
				{
					mSpinner_Raum2.setSelection(i);
					break;
				}
			}
			for( int i = 0; i < mInit.mDefinitionsDatabase.mListRaumUeVLueftungen.size(); i++ ) {
				if( mInit.mDefinitionsDatabase.mListRaumUeVLueftungen.get(i).mKurz.equals(mLueftung.getRaum3()) )
				{
					mSpinner_Raum3.setSelection(i);
					break;
				}
			}
			for( int i = 0; i < mInit.mDefinitionsDatabase.mListRaumUeVLueftungen.size(); i++ ) {
				if( mInit.mDefinitionsDatabase.mListRaumUeVLueftungen.get(i).mKurz.equals(mLueftung.getRaum4()) )
				{
					mSpinner_Raum4.setSelection(i);
					break;
				}
			}
			for( int i = 0; i < mInit.mDefinitionsDatabase.mListRaumUeVLueftungen.size(); i++ ) {
				if( mInit.mDefinitionsDatabase.mListRaumUeVLueftungen.get(i).mKurz.equals(mLueftung.getRaum5()) )
				{
					mSpinner_Raum5.setSelection(i);
					break;
				}
			}
			for( int i = 0; i < mInit.mDefinitionsDatabase.mListRaumUeVLueftungen.size(); i++ ) {
				if( mInit.mDefinitionsDatabase.mListRaumUeVLueftungen.get(i).mKurz.equals(mLueftung.getRaum6()) )
				{
					mSpinner_Raum6.setSelection(i);
					break;
				}
			}
			for( int i = 0; i < mInit.mDefinitionsDatabase.mListRaumUeVLueftungen.size(); i++ ) {
				if( mInit.mDefinitionsDatabase.mListRaumUeVLueftungen.get(i).mKurz.equals(mLueftung.getRaum7()) )
				{
					mSpinner_Raum7.setSelection(i);
					break;
				}
			}
			for( int i = 0; i < mInit.mDefinitionsDatabase.mListRaumUeVLueftungen.size(); i++ ) {
				if( mInit.mDefinitionsDatabase.mListRaumUeVLueftungen.get(i).mKurz.equals(mLueftung.getRaum8()) )
				{
					mSpinner_Raum8.setSelection(i);
					break;
				}
			}
		}

		@Override
		public void onSave()
		{
			mLueftung.setCOPrivatIndex(mSpinner_Praxis.getSelectedItemPosition());
			mLueftung.setCOKBIndex(mSpinner_Kb.getSelectedItemPosition());


			// A negative position means no item is selected, as with an empty list, and stores
			// null; any other position indexes the definition list that the labels were built
			// from.
			int nArtDerAnlage = mSpinner_Art1.getSelectedItemPosition();
			if( nArtDerAnlage < 0 ) {
				mLueftung.setArtDerAnlage1(null);
			}
			else {
				mLueftung.setArtDerAnlage1(mInit.mDefinitionsDatabase.mListLueftungsanlageArt.get(nArtDerAnlage).mKurz);
			}
			nArtDerAnlage = mSpinner_Art2.getSelectedItemPosition();
			if( nArtDerAnlage < 0 ) {
				mLueftung.setArtDerAnlage2(null);
			}
			else {
				mLueftung.setArtDerAnlage2(mInit.mDefinitionsDatabase.mListLueftungsanlageArt.get(nArtDerAnlage).mKurz);
			}
			nArtDerAnlage = mSpinner_Art3.getSelectedItemPosition();
			if( nArtDerAnlage < 0 ) {
				mLueftung.setArtDerAnlage3(null);
			}
			else {
				mLueftung.setArtDerAnlage3(mInit.mDefinitionsDatabase.mListLueftungsanlageArt.get(nArtDerAnlage).mKurz);
			}
			nArtDerAnlage = mSpinner_Art4.getSelectedItemPosition();
			if( nArtDerAnlage < 0 ) {
				mLueftung.setArtDerAnlage4(null);
			}
			else {
				mLueftung.setArtDerAnlage4(mInit.mDefinitionsDatabase.mListLueftungsanlageArt.get(nArtDerAnlage).mKurz);
			}
			nArtDerAnlage = mSpinner_Art5.getSelectedItemPosition();
			if( nArtDerAnlage < 0 ) {
				mLueftung.setArtDerAnlage5(null);
			}
			else {
				mLueftung.setArtDerAnlage5(mInit.mDefinitionsDatabase.mListLueftungsanlageArt.get(nArtDerAnlage).mKurz);
			}
			nArtDerAnlage = mSpinner_Art6.getSelectedItemPosition();
			if( nArtDerAnlage < 0 ) {
				mLueftung.setArtDerAnlage6(null);
			}
			else {
				mLueftung.setArtDerAnlage6(mInit.mDefinitionsDatabase.mListLueftungsanlageArt.get(nArtDerAnlage).mKurz);
			}
			nArtDerAnlage = mSpinner_Art7.getSelectedItemPosition();
			if( nArtDerAnlage < 0 ) {
				mLueftung.setArtDerAnlage7(null);
			}
			else {
				mLueftung.setArtDerAnlage7(mInit.mDefinitionsDatabase.mListLueftungsanlageArt.get(nArtDerAnlage).mKurz);
			}
			nArtDerAnlage = mSpinner_Art8.getSelectedItemPosition();
			if( nArtDerAnlage < 0 ) {
				mLueftung.setArtDerAnlage8(null);
			}
			else {
				mLueftung.setArtDerAnlage8(mInit.mDefinitionsDatabase.mListLueftungsanlageArt.get(nArtDerAnlage).mKurz);
			}

			// Raum spinners follow the same rule against mListRaumUeVLueftungen: a negative
			// position stores null, anything else stores that entry's mKurz.
			int nRaum = mSpinner_Raum1.getSelectedItemPosition();
			if( nRaum < 0 ) {
				mLueftung.setRaum1(null);
			}
			else {
				mLueftung.setRaum1(mInit.mDefinitionsDatabase.mListRaumUeVLueftungen.get(nRaum).mKurz);
			}
			nRaum = mSpinner_Raum2.getSelectedItemPosition();
			if( nRaum < 0 ) {
				mLueftung.setRaum2(null);
			}
			else {
				mLueftung.setRaum2(mInit.mDefinitionsDatabase.mListRaumUeVLueftungen.get(nRaum).mKurz);
			}
			nRaum = mSpinner_Raum3.getSelectedItemPosition();
			if( nRaum < 0 ) {
				mLueftung.setRaum3(null);
			}
			else {
				mLueftung.setRaum3(mInit.mDefinitionsDatabase.mListRaumUeVLueftungen.get(nRaum).mKurz);
			}
			nRaum = mSpinner_Raum4.getSelectedItemPosition();
			if( nRaum < 0 ) {
				mLueftung.setRaum4(null);
			}
			else {
				mLueftung.setRaum4(mInit.mDefinitionsDatabase.mListRaumUeVLueftungen.get(nRaum).mKurz);
			}
			nRaum = mSpinner_Raum5.getSelectedItemPosition();
			if( nRaum < 0 ) {
				mLueftung.setRaum5(null);
			}
			else {
				mLueftung.setRaum5(mInit.mDefinitionsDatabase.mListRaumUeVLueftungen.get(nRaum).mKurz);
			}
			nRaum = mSpinner_Raum6.getSelectedItemPosition();
			if( nRaum < 0 ) {
				mLueftung.setRaum6(null);
			}
			else {
				mLueftung.setRaum6(mInit.mDefinitionsDatabase.mListRaumUeVLueftungen.get(nRaum).mKurz);
			}
			nRaum = mSpinner_Raum7.getSelectedItemPosition();
			if( nRaum < 0 ) {
				mLueftung.setRaum7(null);
			}
			else {
				mLueftung.setRaum7(mInit.mDefinitionsDatabase.mListRaumUeVLueftungen.get(nRaum).mKurz);
			}
			nRaum = mSpinner_Raum8.getSelectedItemPosition();
			if( nRaum < 0 ) {
				mLueftung.setRaum8(null);
			}
			else {
				mLueftung.setRaum8(mInit.mDefinitionsDatabase.mListRaumUeVLueftungen.get(nRaum).mKurz);
			}
		}
	}
}
