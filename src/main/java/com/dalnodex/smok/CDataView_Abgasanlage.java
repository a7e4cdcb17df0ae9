/*
 * Builds and runs the editing tab for one exhaust system object of a building. The tab has a
 * header with its number and description, a drawing view on the left, and on the right a pager of
 * form pages, a strip of further-section tabs and a strip of standing-area tabs. createTab lays
 * out these containers once. onShow then calls OnLoad, which rebuilds every page and tab from the
 * model through OnDisplay. onClose calls onSave, which pushes page and section edits into the
 * model and saves it; OnUpdate then recomputes the highest hazard rating over the standing areas,
 * refreshes their status icons and, when a building view was given, asks it to update too. The two
 * inner page classes bind and read widget fields of the outer class, so a page's onSave depends on
 * its onCreate having run first.
 */
package com.dalnodex.smok;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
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
import com.dalnodex.guilibrary.CViewAbgasanlage;
import com.dalnodex.objects.CAbgasanlage;
import com.dalnodex.objects.CAbgasanlageAbschnitt;
import com.dalnodex.objects.CGebaeude;
import com.dalnodex.objects.CStandflaeche;
import com.dalnodex.objects.CStatusAnzeige;

import java.util.ArrayList;
import java.util.List;

/**
 * A tab entry whose containers are created in createTab and whose contents are refilled in
 * OnDisplay; OnDisplay and onSave dereference mTabPager, mTabHost and mTabHostStandflaechen, so
 * createTab has to run before either of them.
 */
public class CDataView_Abgasanlage extends CTabEntry
{
	CInit mInit;
	/**
	 * Only set by the constructor that takes a building view; OnUpdate forwards updates to it when
	 * it is non-null.
	 */
	CDataView_Gebaeude mDataView_Gebaeude;
	CGebaeude mGebaeude;
	CAbgasanlage mAbgasanlage;
	/**
	 * Built in the constructors and shown by createHeader.
	 */
	String mHeaderText;
	
	CTabPager mTabPager;
	CTabControl mTabHost;
	SVGImageView mVerbindungsstueckButton;
	CTabControl mTabHostStandflaechen;
	/**
	 * One status entry per standing-area tab, in the same order as the tabs in
	 * mTabHostStandflaechen; it is rebuilt in OnDisplay and redrawn in OnUpdate.
	 */
	final List<CStatusAnzeige> lErgebnisseList = new ArrayList<CStatusAnzeige>();
	/**
	 * Created by the second page's onCreate; that page's onSave refills it.
	 */
	CTabControl mTabControl_Schichten;
	
	/**
	 * The parent view argument is not stored, so mDataView_Gebaeude stays null and OnUpdate does
	 * not forward changes to any parent view.
	 */
	public CDataView_Abgasanlage(CInit _Init, CDataView_Anlage _DataView_Anlage, CGebaeude _Gebaeude, CAbgasanlage _Anlage)
	{
		super(CInit.mDisplayContext);
		
		mInit					= _Init;
		mDataView_Gebaeude		= null;
		mGebaeude				= _Gebaeude;
		mAbgasanlage			= _Anlage;
				
		// Header is the chimney number, one space, then the description, e.g. "12" and "Kamin"
		// give "12 Kamin".
		mHeaderText = _Anlage.getSchornsteinNummer()+" "+_Anlage.getBezeichnung();
	}

	/**
	 * Same as the other parent-less constructors: the given view is ignored and nothing is
	 * propagated upward on update.
	 */
	public CDataView_Abgasanlage(CInit _Init, CDataView_AnlagenEinzelraumfeuerstaette _DataView_AnlagenEinzelraumfeuerstaette, CGebaeude _Gebaeude, CAbgasanlage _Anlage) 
	{
		super(CInit.mDisplayContext);
		
		mInit					= _Init;
		mDataView_Gebaeude		= null;
		mGebaeude				= _Gebaeude;
		mAbgasanlage			= _Anlage;
		
		mHeaderText = _Anlage.getSchornsteinNummer()+" "+_Anlage.getBezeichnung();
	}

	/**
	 * Same as the other parent-less constructors: the given view is ignored and nothing is
	 * propagated upward on update.
	 */
	public CDataView_Abgasanlage(CInit _Init, CDataView_AnlagenLueftungen _DataView_AnlagenLueftungen, CGebaeude _Gebaeude, CAbgasanlage _Anlage) 
	{
		super(CInit.mDisplayContext);
		
		mInit					= _Init;
		mDataView_Gebaeude		= null;
		mGebaeude				= _Gebaeude;
		mAbgasanlage			= _Anlage;
		
		mHeaderText = _Anlage.getSchornsteinNummer()+" "+_Anlage.getBezeichnung();
	}
	
	/**
	 * The only constructor that keeps its parent view, so saving from this tab also triggers the
	 * building view's OnUpdate.
	 */
	public CDataView_Abgasanlage(CInit _Init, CDataView_Gebaeude _DataView_Gebaeude, CGebaeude _Gebaeude, CAbgasanlage _Anlage)
	{
		super(CInit.mDisplayContext);
		
		mInit					= _Init;
		mDataView_Gebaeude 		= _DataView_Gebaeude;
		mGebaeude				= _Gebaeude;
		mAbgasanlage			= _Anlage;
		
		mHeaderText = _Anlage.getSchornsteinNummer()+" "+_Anlage.getBezeichnung();
	}
	
	/**
	 * Widgets of the first page, bound in CTabPagerPage1.onCreate and read back in its onSave.
	 */
	EditText mEditText_Nummer;
	EditText mEditText_GruppenNummer;
	EditText mEditText_Beschreibung;
	EditText mEditText_Standort;
	CheckBox mCheckBox_NichtInsKehrbuch;
	
	/**
	 * Spinners of both pages. The adapter fields are never assigned here, because the adapters are
	 * kept as locals in onCreate.
	 */
	Spinner mSpinner_AbgasanlageArt;
	ArrayAdapter<String> mSpinner_AbgasanlageArtDataAdapter;
	Spinner mSpinner_AbgasanlageBetriebsart;
	ArrayAdapter<String> mSpinner_AbgasanlageBetriebsartDataAdapter;
	Spinner mSpinner_AbgasanlageBrennstoffArt;
	ArrayAdapter<String> mSpinner_AbgasanlageBrennstoffArtDataAdapter;
	Spinner mSpinner_AbgasanlageJahresvorkommen;
	ArrayAdapter<String> mSpinner_AbgasanlageJahresvorkommenDataAdapter;
    Spinner mSpinner_AbgasanlageQuerschnittsform;
	ArrayAdapter<String> mSpinner_AbgasanlageQuerschnittsformDataAdapter;
	Spinner mSpinner_AbgasanlageMaterial;
	ArrayAdapter<String> mSpinner_AbgasanlageMaterialDataAdapter;

	/**
	 * Widgets of the second page, bound in CTabPagerPage2.onCreate and read back in its onSave.
	 */
	EditText mEditText_Durchmesser1;
	EditText mEditText_Durchmesser2;
	EditText mEditText_WirksameHoehe;
	EditText mEditText_GestreckteLaenge;
	EditText mEditText_LaengeInFreien;
	
	/**
	 * Closing the tab always saves, so edits in the widgets reach the model and are persisted.
	 */
	@Override
	public void onClose()
	{
		onSave();
	}

	/**
	 * Each time the tab is shown, its pages and tabs are rebuilt from the current model state.
	 */
	@Override
	public void onShow()
	{
		OnLoad();
		
		mInit.SignApplicationActivity();		
	}

	@Override
	public View createHeader() 
	{
    	// Inflated without a parent, so the tab control decides where the header view goes.
    	View view = LayoutInflater.from(CInit.mDisplayContext).inflate(R.layout.abgasanlage_tabview, null);
    	
		TextView tv = (TextView) view.findViewById(R.id.tabsText);
        tv.setText(mHeaderText);
        
        return view;
	}

	/**
	 * Both columns are WRAP_CONTENT with weights 0.01 and 0.99 of a weight sum of 1, so almost all
	 * spare width goes to the right column. With 100 px left over, the drawing gets 1 px and the
	 * form column gets 99 px.
	 */
	@Override
	public void createTab() 
	{
		LinearLayout mLeftLinearLayout = new LinearLayout(CInit.mDisplayContext);
		mLeftLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams _leftLinearLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		mLeftLinearLayout.setWeightSum(1);
		mLeftLinearLayout.setLayoutParams(_leftLinearLayoutParams);
		mLeftLinearLayout.setGravity(Gravity.TOP);
		
		CViewAbgasanlage _ViewAbgasanlage = new CViewAbgasanlage(CInit.mDisplayContext);
		LinearLayout.LayoutParams _ViewAbgasanlageLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		_ViewAbgasanlageLayout.weight 	= (float) 0.01;
		_ViewAbgasanlage.setLayoutParams(_ViewAbgasanlageLayout);
		_ViewAbgasanlage.mInit = mInit;
		// The drawing view gets the same model object the forms edit.
		_ViewAbgasanlage.setAbgasanlage(mAbgasanlage);
		
		mLeftLinearLayout.addView(_ViewAbgasanlage);
		
		LinearLayout mRightLinearLayout = new LinearLayout(CInit.mDisplayContext);
		mRightLinearLayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams _RightLinearLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		_RightLinearLayoutParams.weight = (float) 0.99;
		mRightLinearLayout.setLayoutParams(_RightLinearLayoutParams);
		mRightLinearLayout.setGravity(Gravity.TOP);
		
		// The right column stacks, from top to bottom, the page pager, the section tabs and the
		// standing-area tabs, and OnDisplay fills each of them.
		mLeftLinearLayout.addView(mRightLinearLayout);
		
		mTabPager = new CTabPager(CInit.mDisplayContext);
		mRightLinearLayout.addView(mTabPager);
		
		mTabHost = new CTabControl(CInit.mDisplayContext);
		mTabHost.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		mRightLinearLayout.addView(mTabHost);
		
		mTabHostStandflaechen = new CTabControl(CInit.mDisplayContext);
		mTabHostStandflaechen.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		mRightLinearLayout.addView(mTabHostStandflaechen);
		
		addView(mLeftLinearLayout);
	}

	/**
	 * First pager page: number, group number, description, location, the checkbox and the four
	 * classification spinners.
	 */
	private class CTabPagerPage1 extends CTabPagerPage 
	{
	    public CTabPagerPage1(CInit _Init)
	    {
	    	super(_Init.getLayoutInflater().inflate(R.layout.abgasanlage_galleryview_page1, null));
	    }

		/**
		 * Fills each spinner from its definition list, then selects the entry that matches the
		 * model. Spinner position i always corresponds to list position i, and both load and save
		 * depend on that.
		 */
		@Override
		public void onCreate() 
		{
			mEditText_Nummer 					= (EditText) mPageView.findViewById(R.id.editText_Nummer);
			mEditText_GruppenNummer				= (EditText) mPageView.findViewById(R.id.editText_Gruppennummer);
			mEditText_Beschreibung				= (EditText) mPageView.findViewById(R.id.editText_Beschreibung);
			mEditText_Standort					= (EditText) mPageView.findViewById(R.id.editText_Standort);
			mCheckBox_NichtInsKehrbuch			= (CheckBox) mPageView.findViewById(R.id.checkBox_NichtInsKehrbuch);
			
			mSpinner_AbgasanlageArt = (Spinner) mPageView.findViewById(R.id.spinner_AbgasanlageArt);
	
			// Spinner drop down elements
			List<String> spinner_AbgasanlageArtList = new ArrayList<String>();
			// Creating adapter for spinner
			ArrayAdapter<String> spinner_AbgasanlageArtDataAdapter = new ArrayAdapter<String>(CInit.mDisplayContext, R.layout.spinneritem_standard, spinner_AbgasanlageArtList);
			// Drop down layout style
			spinner_AbgasanlageArtDataAdapter.setDropDownViewResource(R.layout.spinnerdropdownlistitem_standard);
			// The list is filled after the adapter is built over it; the adapter sees the entries
			// because it was given this same list instance.
			for (int i=0; i<mInit.mDefinitionsDatabase.mListAbgasanlageArt.size(); i++)
			{
				spinner_AbgasanlageArtList.add(mInit.mDefinitionsDatabase.mListAbgasanlageArt.get(i).mBezeichnung);
			}
			// attaching data adapter to spinner
			mSpinner_AbgasanlageArt.setAdapter(spinner_AbgasanlageArtDataAdapter);
	
			mSpinner_AbgasanlageBrennstoffArt = (Spinner) mPageView.findViewById(R.id.spinner_Brennstoffart);
	
			// Spinner drop down elements
			List<String> spinner_AbgasanlageBrennstoffArtList = new ArrayList<String>();
			// Creating adapter for spinner
			ArrayAdapter<String> spinner_AbgasanlageBrennstoffArtDataAdapter = new ArrayAdapter<String>(CInit.mDisplayContext, R.layout.spinneritem_standard, spinner_AbgasanlageBrennstoffArtList);
			// Drop down layout style
			spinner_AbgasanlageBrennstoffArtDataAdapter.setDropDownViewResource(R.layout.spinnerdropdownlistitem_standard);
			for (int i=0; i<mInit.mDefinitionsDatabase.mListAbgasanlageBrennstoffArt.size(); i++)
			{
				spinner_AbgasanlageBrennstoffArtList.add(mInit.mDefinitionsDatabase.mListAbgasanlageBrennstoffArt.get(i).mBezeichnung);
			}
			// attaching data adapter to spinner
			mSpinner_AbgasanlageBrennstoffArt.setAdapter(spinner_AbgasanlageBrennstoffArtDataAdapter);
	
			mSpinner_AbgasanlageBetriebsart = (Spinner) mPageView.findViewById(R.id.spinner_Betriebsart);
	
			// Spinner drop down elements
			List<String> spinner_AbgasanlageBetriebsartList = new ArrayList<String>();
			// Creating adapter for spinner
			ArrayAdapter<String> spinner_AbgasanlageBetriebsartDataAdapter = new ArrayAdapter<String>(CInit.mDisplayContext, R.layout.spinneritem_standard, spinner_AbgasanlageBetriebsartList);
			// Drop down layout style
			spinner_AbgasanlageBetriebsartDataAdapter.setDropDownViewResource(R.layout.spinnerdropdownlistitem_standard);
			for (int i=0; i<mInit.mDefinitionsDatabase.mListAbgasanlageBetriebsart.size(); i++)
			{
				spinner_AbgasanlageBetriebsartList.add(mInit.mDefinitionsDatabase.mListAbgasanlageBetriebsart.get(i).mBezeichnung);
			}
			// attaching data adapter to spinner
			mSpinner_AbgasanlageBetriebsart.setAdapter(spinner_AbgasanlageBetriebsartDataAdapter);
	
			mSpinner_AbgasanlageJahresvorkommen = (Spinner) mPageView.findViewById(R.id.spinner_Bearbeitsungszyklus);
	
			// Spinner drop down elements
			List<String> spinner_AbgasanlageJahresvorkommenList = new ArrayList<String>();
			// Creating adapter for spinner
			ArrayAdapter<String> spinner_AbgasanlageJahresvorkommenDataAdapter = new ArrayAdapter<String>(CInit.mDisplayContext, R.layout.spinneritem_standard, spinner_AbgasanlageJahresvorkommenList);
			// Drop down layout style
			spinner_AbgasanlageJahresvorkommenDataAdapter.setDropDownViewResource(R.layout.spinnerdropdownlistitem_standard);
			for (int i=0; i<mInit.mDefinitionsDatabase.mListAbgasanlageJahresvorkommen.size(); i++)
			{
				// The label joins the short code and the description with a space, e.g. code "2"
				// and "jährlich" give "2 jährlich".
				spinner_AbgasanlageJahresvorkommenList.add(mInit.mDefinitionsDatabase.mListAbgasanlageJahresvorkommen.get(i).mKuerzel + " " + mInit.mDefinitionsDatabase.mListAbgasanlageJahresvorkommen.get(i).mBezeichnung);
			}
			// attaching data adapter to spinner
			mSpinner_AbgasanlageJahresvorkommen.setAdapter(spinner_AbgasanlageJahresvorkommenDataAdapter);
						
			mEditText_Nummer.setText(mAbgasanlage.getSchornsteinNummer());
			mEditText_GruppenNummer.setText(mAbgasanlage.getGruppenNummer());
			mEditText_Beschreibung.setText(mAbgasanlage.getBezeichnung());
			mEditText_Standort.setText(mAbgasanlage.getStandort());
			
			mCheckBox_NichtInsKehrbuch.setChecked(mAbgasanlage.getNichtInsKehrbuch());
			
			// The model holds the definition's mIndex, not a spinner position, so this loop finds
			// the list position whose mIndex matches. When none matches, setSelection is not
			// called.
			int _Art = mAbgasanlage.getArt();
			for (int i=0; i<mInit.mDefinitionsDatabase.mListAbgasanlageArt.size(); i++)
			{
				if(mInit.mDefinitionsDatabase.mListAbgasanlageArt.get(i).mIndex == _Art)
				{
					mSpinner_AbgasanlageArt.setSelection(i);
					break;
				}			
			}
	
			int _Betriebsart = mAbgasanlage.getBetriebsart();
			for (int i=0; i<mInit.mDefinitionsDatabase.mListAbgasanlageBetriebsart.size(); i++)
			{
				if(mInit.mDefinitionsDatabase.mListAbgasanlageBetriebsart.get(i).mIndex == _Betriebsart)
				{
					mSpinner_AbgasanlageBetriebsart.setSelection(i);
					break;
				}			
			}
	
			int _Brennstoffart = mAbgasanlage.getBrennstoffArt();
			for (int i=0; i<mInit.mDefinitionsDatabase.mListAbgasanlageBrennstoffArt.size(); i++)
			{
				if(mInit.mDefinitionsDatabase.mListAbgasanlageBrennstoffArt.get(i).mIndex == _Brennstoffart)
				{
					mSpinner_AbgasanlageBrennstoffArt.setSelection(i);
					break;
				}			
			}
			
			// The cycle is matched by its short code text through equals, not by mIndex, because
			// the model stores the short code for this field.
			CharSequence _Bearbeitungszyklus = mAbgasanlage.getJahresvorkommen();
			for (int i=0; i<mInit.mDefinitionsDatabase.mListAbgasanlageJahresvorkommen.size(); i++)
			{
				if(mInit.mDefinitionsDatabase.mListAbgasanlageJahresvorkommen.get(i).mKuerzel.equals(_Bearbeitungszyklus))
				{
					mSpinner_AbgasanlageJahresvorkommen.setSelection(i);
					break;
				}			
			}
		}
	
		/**
		 * Writes the widgets back to the model. Each spinner position is turned back into the
		 * definition's mIndex, or into its short code for the cycle.
		 */
		@Override
		public void onSave() 
		{
			mAbgasanlage.setNummer(mEditText_Nummer.getText().toString());
			mAbgasanlage.setGruppenNummer(mEditText_GruppenNummer.getText().toString());
			mAbgasanlage.setBeschreibung(mEditText_Beschreibung.getText().toString());
			mAbgasanlage.setStandort(mEditText_Standort.getText().toString());
			mAbgasanlage.setNichtInsKehrbuch(mCheckBox_NichtInsKehrbuch.isChecked());
	
			// The loop stores an entry only when the position is inside the list, e.g. position 2
			// stores mListAbgasanlageArt.get(2).mIndex. Any out-of-range position, such as the -1
			// that Spinner gives with no selection, leaves the model value unchanged.
			int _Art = mSpinner_AbgasanlageArt.getSelectedItemPosition();
			for (int i=0; i<mInit.mDefinitionsDatabase.mListAbgasanlageArt.size(); i++)
			{
				if(i == _Art)
				{
					mAbgasanlage.setArt(mInit.mDefinitionsDatabase.mListAbgasanlageArt.get(i).mIndex);
				    break;
				}			
			}
	
			int _Betriebsart = mSpinner_AbgasanlageBetriebsart.getSelectedItemPosition();
			for (int i=0; i<mInit.mDefinitionsDatabase.mListAbgasanlageBetriebsart.size(); i++)
			{
				if(i == _Betriebsart)
				{
					mAbgasanlage.setBetriebsart(mInit.mDefinitionsDatabase.mListAbgasanlageBetriebsart.get(i).mIndex);
					break;
				}			
			}
	
			int _Brennstoffart = mSpinner_AbgasanlageBrennstoffArt.getSelectedItemPosition();
			for (int i=0; i<mInit.mDefinitionsDatabase.mListAbgasanlageBrennstoffArt.size(); i++)
			{
				if(i == _Brennstoffart)
				{
					mAbgasanlage.setBrennstoffArt(mInit.mDefinitionsDatabase.mListAbgasanlageBrennstoffArt.get(i).mIndex);
					break;
				}			
			}
			
			int _Bearbeitungszyklus = mSpinner_AbgasanlageJahresvorkommen.getSelectedItemPosition();
			for (int i=0; i<mInit.mDefinitionsDatabase.mListAbgasanlageJahresvorkommen.size(); i++)
			{
				if(i == _Bearbeitungszyklus)
				{
					// The short code is stored, which is the same key that onCreate matches on
					// when loading.
					mAbgasanlage.setJahresvorkommen(mInit.mDefinitionsDatabase.mListAbgasanlageJahresvorkommen.get(i).mKuerzel);
					break;
				}			
			}
		}
	}

	/**
	 * Second pager page: dimensions, cross-section form, material, and one tab per layer of the
	 * main section.
	 */
	private class CTabPagerPage2 extends CTabPagerPage
	{
		public CTabPagerPage2(CInit _Init)
		{
			super(_Init.getLayoutInflater().inflate(R.layout.abgasanlage_galleryview_page2, null));
		}

		@Override
		public void onCreate() 
		{
			mEditText_WirksameHoehe				= (EditText) mPageView.findViewById(R.id.editText_WirksameHoehe);
			mEditText_GestreckteLaenge			= (EditText) mPageView.findViewById(R.id.editText_GestreckteLaenge);
			mEditText_LaengeInFreien			= (EditText) mPageView.findViewById(R.id.editText_LaengeImFreien);
			mEditText_Durchmesser1				= (EditText) mPageView.findViewById(R.id.editText_Durchmesser1);
			mEditText_Durchmesser2				= (EditText) mPageView.findViewById(R.id.editText_Durchmesser2);
			
			mSpinner_AbgasanlageQuerschnittsform = (Spinner) mPageView.findViewById(R.id.spinner_Querschnittsform);

			// Spinner drop down elements
			List<String> spinner_AbgasanlageQuerschnittsformList = new ArrayList<String>();
			// Creating adapter for spinner
			ArrayAdapter<String> spinner_AbgasanlageQuerschnittsformDataAdapter = new ArrayAdapter<String>(CInit.mDisplayContext, R.layout.spinneritem_standard, spinner_AbgasanlageQuerschnittsformList);
			// Drop down layout style
			spinner_AbgasanlageQuerschnittsformDataAdapter.setDropDownViewResource(R.layout.spinnerdropdownlistitem_standard);
			for (int i=0; i<mInit.mDefinitionsDatabase.mListAbgasanlageQuerschnittsform.size(); i++)
			{
				spinner_AbgasanlageQuerschnittsformList.add(mInit.mDefinitionsDatabase.mListAbgasanlageQuerschnittsform.get(i).mBezeichnung);
			}
			// attaching data adapter to spinner
			mSpinner_AbgasanlageQuerschnittsform.setAdapter(spinner_AbgasanlageQuerschnittsformDataAdapter);

			mSpinner_AbgasanlageMaterial = (Spinner) mPageView.findViewById(R.id.spinner_Material);

			// Spinner drop down elements
			List<String> spinner_AbgasanlageMaterialList = new ArrayList<String>();
			// Creating adapter for spinner
			ArrayAdapter<String> spinner_AbgasanlageMaterialDataAdapter = new ArrayAdapter<String>(CInit.mDisplayContext, R.layout.spinneritem_standard, spinner_AbgasanlageMaterialList);
			// Drop down layout style
			spinner_AbgasanlageMaterialDataAdapter.setDropDownViewResource(R.layout.spinnerdropdownlistitem_standard);
			for (int i=0; i<mInit.mDefinitionsDatabase.mListAbgasanlageMaterial.size(); i++)
			{
				spinner_AbgasanlageMaterialList.add(mInit.mDefinitionsDatabase.mListAbgasanlageMaterial.get(i).mBezeichnung);
			}
			// attaching data adapter to spinner
			mSpinner_AbgasanlageMaterial.setAdapter(spinner_AbgasanlageMaterialDataAdapter);

			// The layer tabs are placed inside the inflated page's SchichtLayout container; there
			// is one tab per entry of the main section's layer list.
			mTabControl_Schichten = new CTabControl(CInit.mDisplayContext);
			LinearLayout _SchichtenLayout			= (LinearLayout) mPageView.findViewById(R.id.SchichtLayout);
			_SchichtenLayout.addView(mTabControl_Schichten);
			for (int i=0; i<mAbgasanlage.mHauptAbschnitt.mSchichten.size(); i++)
			{
				mTabControl_Schichten.addTab(new CDataView_AbgasanlageSchicht(mInit, mAbgasanlage.mHauptAbschnitt.mSchichten.get(i)));
			}

			// "%.2f" always shows two decimals in the default locale, e.g. 1.5 becomes "1.50", or
			// "1,50" under a German locale.
			mEditText_WirksameHoehe.setText(String.format("%.2f",mAbgasanlage.getWirksameHoehe()));
			mEditText_GestreckteLaenge.setText(String.format("%.2f",mAbgasanlage.getGestreckteLaenge()));
			mEditText_LaengeInFreien.setText(String.format("%.2f",mAbgasanlage.getLaengeFrei()));
			mEditText_Durchmesser1.setText(String.format("%.2f",mAbgasanlage.getDurchmesser1()));
			mEditText_Durchmesser2.setText(String.format("%.2f",mAbgasanlage.getDurchmesser2()));

			// Material and cross-section are selected by mIndex the same way as on the first page;
			// a value with no match is left without a setSelection call.
			int _Material = mAbgasanlage.getMaterial();
			for (int i=0; i<mInit.mDefinitionsDatabase.mListAbgasanlageMaterial.size(); i++)
			{
				if(mInit.mDefinitionsDatabase.mListAbgasanlageMaterial.get(i).mIndex == _Material)
				{
					mSpinner_AbgasanlageMaterial.setSelection(i);
					break;
				}			
			}

			int _Querschnittsform = mAbgasanlage.getQuerschnittsform();
			for (int i=0; i<mInit.mDefinitionsDatabase.mListAbgasanlageQuerschnittsform.size(); i++)
			{
				if(mInit.mDefinitionsDatabase.mListAbgasanlageQuerschnittsform.get(i).mIndex == _Querschnittsform)
				{
					mSpinner_AbgasanlageQuerschnittsform.setSelection(i);
					break;
				}			
			}
		}

		@Override
		public void onSave() 
		{
			// The raw field text goes to the model setters; this page does no parsing or checks of
			// its own.
			mAbgasanlage.setWirksameHoehe(mEditText_WirksameHoehe.getText().toString());
			mAbgasanlage.setGestreckteLaenge(mEditText_GestreckteLaenge.getText().toString());
			mAbgasanlage.setLaengeFrei(mEditText_LaengeInFreien.getText().toString());
			mAbgasanlage.setDurchmesser1(mEditText_Durchmesser1.getText().toString());
			mAbgasanlage.setDurchmesser2(mEditText_Durchmesser2.getText().toString());

			// Position-to-mIndex mapping as on the first page; a position outside the list leaves
			// the model unchanged.
			int _Material = mSpinner_AbgasanlageMaterial.getSelectedItemPosition();
			for (int i=0; i<mInit.mDefinitionsDatabase.mListAbgasanlageMaterial.size(); i++)
			{
				if(i == _Material)
				{
					mAbgasanlage.setMaterial(mInit.mDefinitionsDatabase.mListAbgasanlageMaterial.get(i).mIndex);
					break;
				}			
			}

			int _Querschnittsform = mSpinner_AbgasanlageQuerschnittsform.getSelectedItemPosition();
			for (int i=0; i<mInit.mDefinitionsDatabase.mListAbgasanlageQuerschnittsform.size(); i++)
			{
				if(i == _Querschnittsform)
				{
					mAbgasanlage.setQuerschnittsform(mInit.mDefinitionsDatabase.mListAbgasanlageQuerschnittsform.get(i).mIndex);
					break;
				}			
			}

			// After saving, the layer tabs are rebuilt from the model's layer list so that the tab
			// count matches it.
			mTabControl_Schichten.clearAllTabs();
			for (int i=0; i<mAbgasanlage.mHauptAbschnitt.mSchichten.size(); i++)
			{
				mTabControl_Schichten.addTab(new CDataView_AbgasanlageSchicht(mInit, mAbgasanlage.mHauptAbschnitt.mSchichten.get(i)));
			}
		}
	}
	
	/**
	 * Rebuilds all contents from the model in this order: the two fixed pages plus one
	 * connecting-piece page per child section, then the chain of further sections, then the
	 * standing areas with their status entries. Any previous pages, tabs and status entries are
	 * cleared first, so repeated calls do not pile up duplicates.
	 */
	public void OnDisplay() 
	{
		mTabPager.clearPages();
		mTabPager.AddPage(new CTabPagerPage1(mInit));
		mTabPager.AddPage(new CTabPagerPage2(mInit));
		
		// Each child section of the main section gets its own connecting-piece page after the two
		// fixed pages; with three children, the pager holds five pages.
		ArrayList<CAbgasanlageAbschnitt> _Verbindungsstueck = mAbgasanlage.mHauptAbschnitt.mKindAbschnitt;
		for(int i=0; i<_Verbindungsstueck.size(); i++)
		{
			CPageVerbindungsstueck _Page = new CPageVerbindungsstueck(mInit, mGebaeude, _Verbindungsstueck.get(i));
			mTabPager.AddPage(_Page);
		}
		mTabPager.requestLayout();
		
		mTabHost.clearAllTabs();
		// Walks the singly linked mWeitererAbschnitt chain starting at the main section. The main
		// section itself gets no tab; its successors are numbered from 1. Main → A → B gives
		// "Abschnitt 1" for A and "Abschnitt 2" for B, and the loop stops at the first null link.
		int nAbschnittNr = 1;
		CAbgasanlageAbschnitt _Abschnitt = mAbgasanlage.mHauptAbschnitt;
		while(_Abschnitt.mWeitererAbschnitt != null)
		{
   			CDataView_AbgasanlageAbschnitt _Unterabschnitt = new CDataView_AbgasanlageAbschnitt(mInit, mGebaeude, _Abschnitt.mWeitererAbschnitt);
   			_Unterabschnitt.mHeaderText = String.format("Abschnitt %d", nAbschnittNr);
   			mTabHost.addTab(_Unterabschnitt);
   			
   			_Abschnitt = _Abschnitt.mWeitererAbschnitt;
   			nAbschnittNr++;
		}
		
		mTabHostStandflaechen.clearAllTabs();
		// status entries belong to the tabs just removed
		lErgebnisseList.clear();
		// The standing areas are looked up from the property, the building and this system, not
		// read from a list that this class stores.
		ArrayList<CStandflaeche> _ListStandflaechen = CStandflaeche.getStandflaechen(mInit.mGrundstueck, mGebaeude, mAbgasanlage);
		for (int i=0; i<_ListStandflaechen.size(); i++)
		{
			CStandflaeche _Standflaeche = _ListStandflaechen.get(i);
			CDataView_Standflaeche _StandflaecheTab = new CDataView_Standflaeche(mInit, this, mGebaeude, mAbgasanlage, _Standflaeche);
   			mTabHostStandflaechen.addTab(_StandflaecheTab);

   			// Each status entry keeps the tab's load-state icon, hazard icon and info text
   			// together with its standing area, so DisplayStates can redraw them later without
   			// looking the views up again.
   			lErgebnisseList.add(new CStatusAnzeige((ImageView) _StandflaecheTab.getTabView().findViewById(R.id.imageView_LoadState), (ImageView) _StandflaecheTab.getTabView().findViewById(R.id.imageView_Gefaehrdungsbeurteilung), (TextView) _StandflaecheTab.getTabView().findViewById(R.id.tabsInfo), _Standflaeche));				
		}
		
		// Redrawn once, after every tab and status entry exists.
		CStatusAnzeige.DisplayStates(mInit, lErgebnisseList);	
    }
	
	/**
	 * Rebuilds the view and then signals application activity through mInit.
	 */
	public void OnLoad()
	{
		OnDisplay();
		
		mInit.SignApplicationActivity();
	}
	
	/**
	 * Order matters: the pages write their widgets into the model, the section tabs save, the
	 * model is persisted, and then OnUpdate recomputes the rating from the saved data.
	 */
	@Override
	public void onSave()
	{
		mTabPager.onSave();

		mTabHost.saveAllTabs();

		mAbgasanlage.OnSave();
		
		OnUpdate();
	}
	
	public void OnUpdate() 
	{
		// The rating starts at 0, so with no standing areas the system gets 0, and negative
		// ratings never lower it below 0. Ratings 1, 3 and 2 give 3.
		int nMaxBewertung = 0;
		
		ArrayList<CStandflaeche> _ListStandflaechen = CStandflaeche.getStandflaechen(mInit.mGrundstueck, mGebaeude, mAbgasanlage);
		for (int i=0; i<_ListStandflaechen.size(); i++)
		{
			CStandflaeche _Standflaeche = _ListStandflaechen.get(i);
			nMaxBewertung = Math.max(nMaxBewertung, _Standflaeche.getGefaehrdungsBewertung());
		}

		// Stored and persisted again, because the OnSave in onSave ran before this rating was
		// known.
		mAbgasanlage.setGefahrenbewertung(nMaxBewertung);
		
		mAbgasanlage.OnSave();
		
		// Reuses the status entries built by the last OnDisplay, so the icons reflect the new
		// ratings without rebuilding the tabs.
		CStatusAnzeige.DisplayStates(mInit, lErgebnisseList);	

		// Only set by the building-view constructor, so only then is the update passed to the
		// building level.
		if(mDataView_Gebaeude != null)
		{
			mDataView_Gebaeude.OnUpdate();
		}
	}
}
