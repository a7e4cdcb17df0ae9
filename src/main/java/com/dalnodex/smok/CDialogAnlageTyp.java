/*
 * Builds a dialog for choosing which kind of installation to add to a room. The dialog is a grid
 * of eight rows, each with an SVG icon in column 0 and a label in column 1. Tapping the icon or
 * the label of a row runs the same listener. That listener creates a new domain object for the
 * current room, wraps it in a matching data-view tab, inserts the tab before the last tab of the
 * shared CTabControl, registers the tab's status widgets in the room view's lErgebnisseList and
 * opens it. The dialog then closes itself through the stored mDialog.
 */
package com.dalnodex.smok;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.caverock.androidsvg.SVGImageView;
import com.dalnodex.guilibrary.CInit;
import com.dalnodex.guilibrary.CTabControl;
import com.dalnodex.guilibrary.CTabEntry;
import com.dalnodex.objects.CAnlage;
import com.dalnodex.objects.CAnlageEinzelraumfeuerstaette;
import com.dalnodex.objects.CAnlageLueftungen;
import com.dalnodex.objects.CArbeitenStatus;
import com.dalnodex.objects.CBetreiber;
import com.dalnodex.objects.CRauchmelder;
import com.dalnodex.objects.CStatusAnzeige;

/**
 * Dialog fragment whose whole UI is built in onCreateDialog. The constructors only store the
 * collaborators that the click listeners later use.
 */
public class CDialogAnlageTyp extends DialogFragment
{
	/**
	 * Root of the inflated dialog layout; the grid of choices is looked up inside it and it
	 * becomes the dialog's content view.
	 */
	private ViewGroup mVg;
	/**
	 * Provides the shared mGrundstueck that every new object is created against.
	 */
	CInit mInit;
	/**
	 * Tab container that receives the new data-view tab; its size decides where the tab is
	 * inserted.
	 */
	CTabControl mTabHost;
	CDataView_Betreiber mDataView_Betreiber = null;
	/**
	 * Room view whose mRaum becomes the owner of each new object and whose lErgebnisseList gets
	 * the new status entry; every listener dereferences it, and only the second constructor
	 * assigns it.
	 */
	CDataView_Raum mDataView_Raum = null;
	Spinner mSpinner_Brennstoff;
	int nBrennstoffSpinnerIndex = 0;
	/**
	 * Operator passed unchanged into each new object and each new data view.
	 */
	CBetreiber mBetreiber;

	/**
	 * Kept in a field so the anonymous listeners can dismiss the dialog after a choice; it is
	 * assigned at the end of onCreateDialog, before any click can arrive.
	 */
	private Dialog mDialog;

	/**
	 * Stores a Betreiber data view and leaves mDataView_Raum null.
	 */
	public CDialogAnlageTyp(CInit _Init, CTabControl _TabHost, CBetreiber _betreiber, CDataView_Betreiber _dataview_betreiber)
	{
		mInit = _Init;
		mTabHost = _TabHost;
		mDataView_Betreiber = _dataview_betreiber;
		mBetreiber = _betreiber;
	}

	/**
	 * Stores a room data view. The listeners built in onCreateDialog need this one, because each
	 * of them reads mDataView_Raum.mRaum.
	 */
	public CDialogAnlageTyp(CInit _Init, CTabControl _TabHost, CBetreiber _betreiber, CDataView_Raum _dataview_raum)
	{
		mInit = _Init;
		mTabHost = _TabHost;
		mDataView_Raum = _dataview_raum;
		mBetreiber = _betreiber;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		// Builder for a plain AlertDialog with a custom view and a title, but no buttons; a choice
		// is made only by tapping a grid cell.
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		// Get the layout inflater
		LayoutInflater inflater = getActivity().getLayoutInflater();

		// Pass null as the parent view because its going in the dialog layout
		mVg = (ViewGroup)inflater.inflate(R.layout.dialog_anlagebrennstoff, null, false);

		// Grid from the inflated layout into which the icon and label views for all eight rows are
		// added in code.
		GridLayout _Grid = (GridLayout)mVg.findViewById(R.id.gridLayout_Anlagen);
		
		// Each icon gets its own LayoutParams object, created with its row index in the row spec
		// and column 0 in the column spec. Sharing one object would make every icon carry the last
		// row assigned.
		GridLayout.LayoutParams _Layout = new GridLayout.LayoutParams(GridLayout.spec(0, GridLayout.CENTER), GridLayout.spec(0, GridLayout.CENTER));

		// Icons are forced to a square of 36 dp, converted to pixels by CInit.dpToPx, so every
		// row's icon has the same size whatever the SVG's own dimensions.
		_Layout.height = CInit.dpToPx(36);
		_Layout.width = CInit.dpToPx(36);
		
		// Heizöl //
		SVGImageView mHeizoelButton = new SVGImageView(CInit.mDisplayContext);
		// The icon is loaded by name from the app's assets folder by the SVG library, so the asset
		// file name must match exactly.
		mHeizoelButton.setImageAsset("anlage_oel.svg");
		mHeizoelButton.setBackgroundColor(getResources().getColor(R.color.white));
		// Re-sets the row spec to the same row given in the constructor, so row 0 holds the Heizöl
		// icon.
		_Layout.rowSpec = GridLayout.spec(0, GridLayout.CENTER);
		mHeizoelButton.setLayoutParams(_Layout);
		_Grid.addView(mHeizoelButton, _Layout);
		
		TextView mHeizoelText = new TextView(CInit.mDisplayContext);
		mHeizoelText.setText("Heizöl");
		// getDimension already returns a value in pixels, so the size is applied with
		// COMPLEX_UNIT_PX to avoid scaling it a second time.
		mHeizoelText.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.card_headerfontsize));
		// Labels sit in the same row as their icon but in column 1, each with fresh LayoutParams.
		_Grid.addView(mHeizoelText, new GridLayout.LayoutParams(GridLayout.spec(0, GridLayout.CENTER), GridLayout.spec(1, GridLayout.CENTER)));
		
		// Row 1 repeats the pattern of row 0: a 36 dp icon in column 0 and a label in column 1.
		GridLayout.LayoutParams _Layout1 = new GridLayout.LayoutParams(GridLayout.spec(1, GridLayout.CENTER), GridLayout.spec(0, GridLayout.CENTER));
		_Layout1.height = CInit.dpToPx(36);
		_Layout1.width = CInit.dpToPx(36);

		// Erdgas //
		SVGImageView mErdgasButton = new SVGImageView(CInit.mDisplayContext);
		mErdgasButton.setBackgroundColor(getResources().getColor(R.color.white));
		mErdgasButton.setImageAsset("anlage_erdgas.svg");
		_Layout1.rowSpec = GridLayout.spec(1, GridLayout.CENTER);
		mErdgasButton.setLayoutParams(_Layout1);
		_Grid.addView(mErdgasButton, _Layout1);
		
		TextView mErdgasText = new TextView(CInit.mDisplayContext);
		mErdgasText.setText("Erdgas");
		mErdgasText.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.card_headerfontsize));

		_Grid.addView(mErdgasText, new GridLayout.LayoutParams(GridLayout.spec(1, GridLayout.CENTER), GridLayout.spec(1, GridLayout.CENTER)));

		GridLayout.LayoutParams _Layout2 = new GridLayout.LayoutParams(GridLayout.spec(2, GridLayout.CENTER), GridLayout.spec(0, GridLayout.CENTER));

		_Layout2.height = CInit.dpToPx(36);
		_Layout2.width = CInit.dpToPx(36);

		// Fluessiggas //
		SVGImageView mFluessiggasButton = new SVGImageView(CInit.mDisplayContext);
		mFluessiggasButton.setBackgroundColor(getResources().getColor(R.color.white));
		mFluessiggasButton.setImageAsset("anlage_fluessiggas.svg");
		_Layout2.rowSpec = GridLayout.spec(2, GridLayout.CENTER);
		mFluessiggasButton.setLayoutParams(_Layout2);
		_Grid.addView(mFluessiggasButton, _Layout2);
		
		TextView mFluessiggasText = new TextView(CInit.mDisplayContext);
		mFluessiggasText.setText("Flüssiggas");
		mFluessiggasText.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.card_headerfontsize));

		_Grid.addView(mFluessiggasText, new GridLayout.LayoutParams(GridLayout.spec(2, GridLayout.CENTER), GridLayout.spec(1, GridLayout.CENTER)));

		GridLayout.LayoutParams _Layout3 = new GridLayout.LayoutParams(GridLayout.spec(3, GridLayout.CENTER), GridLayout.spec(0, GridLayout.CENTER));

		_Layout3.height = CInit.dpToPx(36);
		_Layout3.width = CInit.dpToPx(36);

		// Pelletheizungen //
		SVGImageView mPelletheizungenButton = new SVGImageView(CInit.mDisplayContext);
		mPelletheizungenButton.setBackgroundColor(getResources().getColor(R.color.white));
		mPelletheizungenButton.setImageAsset("anlage_pelletheizungen.svg");
		_Layout3.rowSpec = GridLayout.spec(3, GridLayout.CENTER);
		mPelletheizungenButton.setLayoutParams(_Layout3);
		_Grid.addView(mPelletheizungenButton, _Layout3);

		TextView mPelletheizungenText = new TextView(CInit.mDisplayContext);
		// The label reads Feuerungsanlage even though the fields and the icon name refer to pellet
		// heating; the same text is reused as the tab title in its listener.
		mPelletheizungenText.setText("Feuerungsanlage");
		mPelletheizungenText.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.card_headerfontsize));
		_Grid.addView(mPelletheizungenText, new GridLayout.LayoutParams(GridLayout.spec(3, GridLayout.CENTER), GridLayout.spec(1, GridLayout.CENTER)));
		
		GridLayout.LayoutParams _Layout4 = new GridLayout.LayoutParams(GridLayout.spec(4, GridLayout.CENTER), GridLayout.spec(0, GridLayout.CENTER));

		_Layout4.height = CInit.dpToPx(36);
		_Layout4.width = CInit.dpToPx(36);

		// Kamin //
		SVGImageView mKaminButton = new SVGImageView(CInit.mDisplayContext);
		mKaminButton.setBackgroundColor(getResources().getColor(R.color.white));
		mKaminButton.setImageAsset("anlage_kamin.svg");
		_Layout4.rowSpec = GridLayout.spec(4, GridLayout.CENTER);
		mKaminButton.setLayoutParams(_Layout4);
		_Grid.addView(mKaminButton, _Layout4);
	
		TextView mKaminText = new TextView(CInit.mDisplayContext);
		mKaminText.setText("Einzelraumfeuerstätte");
		mKaminText.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.card_headerfontsize));
		_Grid.addView(mKaminText, new GridLayout.LayoutParams(GridLayout.spec(4, GridLayout.CENTER), GridLayout.spec(1, GridLayout.CENTER)));

		GridLayout.LayoutParams _Layout5 = new GridLayout.LayoutParams(GridLayout.spec(5, GridLayout.CENTER), GridLayout.spec(0, GridLayout.CENTER));
		_Layout5.height = CInit.dpToPx(36);
		_Layout5.width = CInit.dpToPx(36);
		
		// Dunstabzugshauben //
		SVGImageView mDunstabzugButton = new SVGImageView(CInit.mDisplayContext);
		mDunstabzugButton.setBackgroundColor(getResources().getColor(R.color.white));
		mDunstabzugButton.setImageAsset("anlage_dunstabzug.svg");
		_Layout5.rowSpec = GridLayout.spec(5, GridLayout.CENTER);
		mDunstabzugButton.setLayoutParams(_Layout5);
		_Grid.addView(mDunstabzugButton, _Layout5);

		TextView mDunstabzugText = new TextView(CInit.mDisplayContext);
		mDunstabzugText.setText("Dunstabzug");
		mDunstabzugText.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.card_headerfontsize));
		_Grid.addView(mDunstabzugText, new GridLayout.LayoutParams(GridLayout.spec(5, GridLayout.CENTER), GridLayout.spec(1, GridLayout.CENTER)));
		
		GridLayout.LayoutParams _Layout6 = new GridLayout.LayoutParams(GridLayout.spec(6, GridLayout.CENTER), GridLayout.spec(0, GridLayout.CENTER));
		_Layout6.height = CInit.dpToPx(36);
		_Layout6.width = CInit.dpToPx(36);
		
		// Rauchmelder //
		SVGImageView mRauchmelderButton = new SVGImageView(CInit.mDisplayContext);
		mRauchmelderButton.setBackgroundColor(getResources().getColor(R.color.white));
		mRauchmelderButton.setImageAsset("anlage_rauchmelder.svg");
		_Layout6.rowSpec = GridLayout.spec(6, GridLayout.CENTER);
		mRauchmelderButton.setLayoutParams(_Layout6);
		_Grid.addView(mRauchmelderButton, _Layout6);

		TextView mRauchmelderText = new TextView(CInit.mDisplayContext);
		mRauchmelderText.setText("Rauchmelder");
		mRauchmelderText.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.card_headerfontsize));
		_Grid.addView(mRauchmelderText, new GridLayout.LayoutParams(GridLayout.spec(6, GridLayout.CENTER), GridLayout.spec(1, GridLayout.CENTER)));

		// Row 7 is the last row, so the grid ends up with rows 0 to 7.
		GridLayout.LayoutParams _Layout7 = new GridLayout.LayoutParams(GridLayout.spec(7, GridLayout.CENTER), GridLayout.spec(0, GridLayout.CENTER));
		_Layout7.height = CInit.dpToPx(36);
		_Layout7.width = CInit.dpToPx(36);
		
		SVGImageView mLueftungenButton = new SVGImageView(CInit.mDisplayContext);
		mLueftungenButton.setBackgroundColor(getResources().getColor(R.color.white));
		mLueftungenButton.setImageAsset("anlage_lueftungen.svg");
		_Layout7.rowSpec = GridLayout.spec(7, GridLayout.CENTER);
		mLueftungenButton.setLayoutParams(_Layout7);
		_Grid.addView(mLueftungenButton, _Layout7);
		
		TextView mLueftungenText = new TextView(CInit.mDisplayContext);
		mLueftungenText.setText("Lüftungen");
		mLueftungenText.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.card_headerfontsize));
		_Grid.addView(mLueftungenText,  new GridLayout.LayoutParams(GridLayout.spec(7, GridLayout.CENTER), GridLayout.spec(1, GridLayout.CENTER)));

		// Heizöl //
		OnClickListener _Heizoel = new OnClickListener() {

			@Override
			public void onClick(View v)
			{
				// Creates the Heizöl installation for the current room with 0 as the type code.
				// The other CAnlage listeners differ only in this code (1, 2, 4, 5) and in their
				// title.
				CAnlage _Anlage = new CAnlage(mInit.mGrundstueck, -1, mBetreiber, mDataView_Raum.mRaum, 0, false, -1, false, false);
				
				// The data view receives the new object, the title and the room view, so the new
				// tab is tied to the room it was opened from.
				final CTabEntry oTabEntry = new CDataView_Anlage(mTabHost.getContext(), mInit,mBetreiber, _Anlage, "Heizöl",mDataView_Raum);
				oTabEntry.setTitle("Heizöl");
				// The room's installation and smoke-detector lists are cleared after the data view
				// is built and before the tab is inserted; every listener in this dialog keeps
				// that order.
				mDataView_Raum.mRaum.clearAnlagenRauchmelderLists();
				// Inserting at getTabCount() - 1 places the new tab just before the last existing
				// tab. For example, with four tabs the new one goes to index 3 and the former last
				// tab moves to index 4.
				mTabHost.insertTab(oTabEntry, mTabHost.getTabCount() -1);
				// Pairs the new tab header's load-state, measurement, EnSimiMaV and info widgets
				// with the new object, and appends that pairing to the room view's results list.
				mDataView_Raum.lErgebnisseList.add(new CStatusAnzeige((ImageView) oTabEntry.getTabView().findViewById(R.id.imageView_LoadState), (ImageView) oTabEntry.getTabView()	.findViewById(R.id.imageView_MessungenLabelState), (ImageView) oTabEntry
																				.getTabView().findViewById(R.id.imageView_EnSimiMaVState), (TextView) oTabEntry.getTabView().findViewById(R.id.tabsInfo), _Anlage));
				// The tab is opened only after it has been inserted and registered, so it is
				// already part of the tab control when it becomes active.
				oTabEntry.openTab();

				// Closing the dialog ends the selection, so each dialog creates at most one object
				// per tap before it disappears.
				mDialog.dismiss();
			}
		};
		// The icon and the label share one listener, so tapping either cell of a row has the same
		// effect.
		mHeizoelButton.setOnClickListener(_Heizoel);
		mHeizoelText.setOnClickListener(_Heizoel);

		// Erdgas //
		OnClickListener _Erdgas = new OnClickListener() {

			@Override
			public void onClick(View v)
			{
				// Same flow as Heizöl, with type code 1 and the title Erdgas.
				CAnlage _Anlage = new CAnlage(mInit.mGrundstueck, -1, mBetreiber, mDataView_Raum.mRaum, 1, false, -1, false, false);
				
				final CTabEntry oTabEntry = new CDataView_Anlage(mTabHost.getContext(), mInit,mBetreiber, _Anlage,  "Erdgas",mDataView_Raum);
				oTabEntry.setTitle("Erdgas");
				mDataView_Raum.mRaum.clearAnlagenRauchmelderLists();
				mTabHost.insertTab(oTabEntry, mTabHost.getTabCount() -1);
				mDataView_Raum.lErgebnisseList.add(new CStatusAnzeige((ImageView) oTabEntry.getTabView().findViewById(R.id.imageView_LoadState), (ImageView) oTabEntry.getTabView()	.findViewById(R.id.imageView_MessungenLabelState), (ImageView) oTabEntry
																				.getTabView().findViewById(R.id.imageView_EnSimiMaVState), (TextView) oTabEntry.getTabView().findViewById(R.id.tabsInfo), _Anlage));
				oTabEntry.openTab();
				mDialog.dismiss();
			}
		};
		mErdgasButton.setOnClickListener(_Erdgas);
		mErdgasText.setOnClickListener(_Erdgas);

		// Flüssiggas //
		OnClickListener _Fluessiggas = new OnClickListener() {

			@Override
			public void onClick(View v)
			{
				// Same flow with type code 2 for Flüssiggas.
				CAnlage _Anlage = new CAnlage(mInit.mGrundstueck, -1, mBetreiber,  mDataView_Raum.mRaum, 2, false, -1, false, false);
				
				final CTabEntry oTabEntry = new CDataView_Anlage(mTabHost.getContext(), mInit,mBetreiber, _Anlage, "Flüssiggas",mDataView_Raum);
				oTabEntry.setTitle("Flüssiggas");
				mDataView_Raum.mRaum.clearAnlagenRauchmelderLists();
				mTabHost.insertTab(oTabEntry, mTabHost.getTabCount() -1);
				mDataView_Raum.lErgebnisseList.add(new CStatusAnzeige((ImageView) oTabEntry.getTabView().findViewById(R.id.imageView_LoadState), (ImageView) oTabEntry.getTabView()	.findViewById(R.id.imageView_MessungenLabelState), (ImageView) oTabEntry
																				.getTabView().findViewById(R.id.imageView_EnSimiMaVState), (TextView) oTabEntry.getTabView().findViewById(R.id.tabsInfo), _Anlage));
				oTabEntry.openTab();
				mDialog.dismiss();
			}
		};
		mFluessiggasButton.setOnClickListener(_Fluessiggas);
		mFluessiggasText.setOnClickListener(_Fluessiggas);

		// Feste Brennstoffe //
		OnClickListener _FesteBrennstoffe = new OnClickListener() {

			@Override
			public void onClick(View v)
			{
				// This row passes type code 4; no listener in this dialog passes 3.
				CAnlage _Anlage = new CAnlage(mInit.mGrundstueck, -1, mBetreiber,  mDataView_Raum.mRaum, 4, false, -1, false, false);
				
				final CTabEntry oTabEntry = new CDataView_Anlage(mTabHost.getContext(), mInit,mBetreiber, _Anlage,  "Feuerungsanlage",mDataView_Raum);
				oTabEntry.setTitle("Feuerungsanlage");
				mDataView_Raum.mRaum.clearAnlagenRauchmelderLists();
				mTabHost.insertTab(oTabEntry, mTabHost.getTabCount() -1);
				mDataView_Raum.lErgebnisseList.add(new CStatusAnzeige((ImageView) oTabEntry.getTabView().findViewById(R.id.imageView_LoadState), (ImageView) oTabEntry.getTabView()	.findViewById(R.id.imageView_MessungenLabelState), (ImageView) oTabEntry
																				.getTabView().findViewById(R.id.imageView_EnSimiMaVState), (TextView) oTabEntry.getTabView().findViewById(R.id.tabsInfo), _Anlage));
				oTabEntry.openTab();
				mDialog.dismiss();
			}
		};
		mPelletheizungenButton.setOnClickListener(_FesteBrennstoffe);
		mPelletheizungenText.setOnClickListener(_FesteBrennstoffe);

		// Kamin //
		OnClickListener _Kamin = new OnClickListener() {

			@Override
			public void onClick(View v)
			{
				// Open fireplaces use their own object class and their own data view instead of
				// CAnlage, with 0 and false as the last two constructor arguments.
				CAnlageEinzelraumfeuerstaette _Anlage = new CAnlageEinzelraumfeuerstaette(mInit.mGrundstueck, -1, mBetreiber, mDataView_Raum.mRaum, 0, false);
				
				final CTabEntry oTabEntry = new CDataView_AnlagenEinzelraumfeuerstaette(mTabHost.getContext(), mInit, mBetreiber, _Anlage, "Einzelraumfeuerstätte",mDataView_Raum);
				oTabEntry.setTitle("Einzelraumfeuerstätte");
				mDataView_Raum.mRaum.clearAnlagenRauchmelderLists();
				// As in the other listeners, the new tab goes just before the last tab.
				mTabHost.insertTab(oTabEntry, mTabHost.getTabCount() - 1);
				mDataView_Raum.lErgebnisseList.add(
						new CStatusAnzeige(
								(ImageView) oTabEntry.getTabView().findViewById(R.id.imageView_LoadState), 
								(ImageView) oTabEntry.getTabView().findViewById(R.id.imageView_MessungenLabelState),
								(ImageView) oTabEntry.getTabView().findViewById(R.id.imageView_EnSimiMaVState),
								(TextView) oTabEntry.getTabView().findViewById(R.id.tabsInfo), 
								_Anlage
				));
				oTabEntry.openTab();

				mDialog.dismiss();
			}
		};
		mKaminButton.setOnClickListener(_Kamin);
		mKaminText.setOnClickListener(_Kamin);

		// Dunstabzugshauben //
		OnClickListener _Dunstabzug = new OnClickListener() {

			@Override
			public void onClick(View v)
			{
				// Same flow as the other CAnlage rows, with type code 5 and the title Dunstabzug.
				CAnlage _Anlage = new CAnlage(mInit.mGrundstueck, -1, mBetreiber, mDataView_Raum.mRaum, 5, false, -1, false, false);
				
				final CTabEntry oTabEntry = new CDataView_Anlage(mTabHost.getContext(), mInit,mBetreiber, _Anlage, "Dunstabzug",mDataView_Raum);
				oTabEntry.setTitle("Dunstabzug");
				mDataView_Raum.mRaum.clearAnlagenRauchmelderLists();
				mTabHost.insertTab(oTabEntry, mTabHost.getTabCount() -1);
				mDataView_Raum.lErgebnisseList.add(new CStatusAnzeige((ImageView) oTabEntry.getTabView().findViewById(R.id.imageView_LoadState), (ImageView) oTabEntry.getTabView()	.findViewById(R.id.imageView_MessungenLabelState), (ImageView) oTabEntry
																				.getTabView().findViewById(R.id.imageView_EnSimiMaVState), (TextView) oTabEntry.getTabView().findViewById(R.id.tabsInfo), _Anlage));
				oTabEntry.openTab();
				mDialog.dismiss();
			}
		};
		mDunstabzugButton.setOnClickListener(_Dunstabzug);
		mDunstabzugText.setOnClickListener(_Dunstabzug);

		// Rauchmelder //
		OnClickListener _Rauchmelder = new OnClickListener() {

			@Override
			public void onClick(View v)
			{
				// The smoke detector is created with the status OUTDATED and handled by its own
				// data view.
				CRauchmelder _Rauchmelder = new CRauchmelder(mInit.mGrundstueck, -1, mBetreiber, mDataView_Raum.mRaum, false, false, CArbeitenStatus.tStatus.OUTDATED);
				
				// The tab title is RWM, while the grid label for this row reads Rauchmelder.
				final CTabEntry oTabEntry = new CDataView_Rauchmelder(mTabHost.getContext(), mInit,mBetreiber, _Rauchmelder, "RWM",mDataView_Raum);
				oTabEntry.setTitle("RWM");
				mDataView_Raum.mRaum.clearAnlagenRauchmelderLists();
				mTabHost.insertTab(oTabEntry, mTabHost.getTabCount() -1);
				// Unlike the other rows, the smoke-detector entry is registered with only the
				// load-state image and the object, using the shorter CStatusAnzeige constructor.
				mDataView_Raum.lErgebnisseList.add(new CStatusAnzeige((ImageView) oTabEntry.getTabView().findViewById(R.id.imageView_LoadState),  _Rauchmelder));
				oTabEntry.openTab();
				mDialog.dismiss();
			}
		};
		mRauchmelderButton.setOnClickListener(_Rauchmelder);
		mRauchmelderText.setOnClickListener(_Rauchmelder);
		
		
		OnClickListener _Lueftungen = new OnClickListener() {

			@Override
			public void onClick(View v)
			{
				// Ventilation systems use CAnlageLueftungen with one flag set to false, and the
				// dedicated CDataView_AnlagenLueftungen.
				CAnlageLueftungen _AnlageLueftungen = new CAnlageLueftungen(mInit.mGrundstueck, -1, mBetreiber, mDataView_Raum.mRaum, false);
				
				final CTabEntry oTabEntry = new CDataView_AnlagenLueftungen(mTabHost.getContext(), mInit, mBetreiber, _AnlageLueftungen, "Lüftungen",mDataView_Raum);
				oTabEntry.setTitle("Lüftungen");
				mDataView_Raum.mRaum.clearAnlagenRauchmelderLists();
				mTabHost.insertTab(oTabEntry, mTabHost.getTabCount() - 1);
				mDataView_Raum.lErgebnisseList.add(
						new CStatusAnzeige(
								(ImageView) oTabEntry.getTabView().findViewById(R.id.imageView_LoadState), 
								(ImageView) oTabEntry.getTabView().findViewById(R.id.imageView_MessungenLabelState),
								(ImageView) oTabEntry.getTabView().findViewById(R.id.imageView_EnSimiMaVState),
								(TextView) oTabEntry.getTabView().findViewById(R.id.tabsInfo), 
								_AnlageLueftungen
				));
				oTabEntry.openTab();

				mDialog.dismiss();
			}
		};
		// Row 7's icon and label both trigger the ventilation listener.
		mLueftungenButton.setOnClickListener(_Lueftungen);
		mLueftungenText.setOnClickListener(_Lueftungen);

		// The listeners are attached before the view is handed to the builder, so every cell
		// responds as soon as the dialog is shown.
		builder.setView(mVg);
		builder.setTitle("Typ der Anlage wählen");
		// The created dialog is stored in mDialog before being returned, which is what lets the
		// listeners above call dismiss on it.
		mDialog = builder.create();
		return mDialog;
	}
}
