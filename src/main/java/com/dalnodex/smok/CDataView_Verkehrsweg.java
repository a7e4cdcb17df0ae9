/*
 * Edits one CVerkehrsweg record of a building as a tab with three pager pages. The constructor
 * keeps the record, its building and the building's data view, and takes the header text from the
 * record's description. createTab builds the pager and its pages. Each page fills its widgets from
 * one group of the record's fields (suffix 11, 12 or 13) in onCreate and copies them back in
 * onSave. Saving the tab runs the pages' saves, then the record's OnSave, then refreshes the
 * building view, and closing the tab always saves.
 */
package com.dalnodex.smok;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.dalnodex.guilibrary.CInit;
import com.dalnodex.guilibrary.CTabEntry;
import com.dalnodex.guilibrary.CTabPager;
import com.dalnodex.guilibrary.CTabPagerPage;
import com.dalnodex.guilibrary.CTriStateButton;
import com.dalnodex.objects.CGebaeude;
import com.dalnodex.objects.CVerkehrsweg;

import java.util.ArrayList;
import java.util.List;

   /**
    * A tab entry whose header is a text view and whose body is a CTabPager; createTab must run
    * before onShow, onSave or onClose, because they all use mTabPager.
    */
   public class CDataView_Verkehrsweg extends CTabEntry { 

	  /**
	   * Supplies the layout inflater, the definitions database for the rating spinners, and
	   * SignApplicationActivity.
	   */
	  CInit         mInit;

	  /**
	   * Parent view that OnUpdate notifies after every save.
	   */
	  CDataView_Gebaeude mDataview_Gebaeude ;
	  CGebaeude mGebaeude;
      CVerkehrsweg mVerkehrsweg;
      /**
       * Taken once in the constructor; a description edited on the first page does not reach this
       * field in the code here.
       */
      public String mHeaderText;
      
      /**
       * Created in createTab; it stays null until then.
       */
      CTabPager mTabPager;
      
	  public CDataView_Verkehrsweg( CInit _Init, CDataView_Gebaeude _Dataview_Gebaeude, CGebaeude _Gebaeude, CVerkehrsweg _Verkehrsweg  ) {
		  
		  super( CInit.mDisplayContext );
		  mInit = _Init;
		  
		  mDataview_Gebaeude = _Dataview_Gebaeude ;
		  mGebaeude = _Gebaeude;
	      mVerkehrsweg = _Verkehrsweg;
	      // The record must be non-null here, since its description is read at once.
	      mHeaderText = _Verkehrsweg.getBeschreibung();

	  }

		/**
		 * Inflated without a parent, so the caller decides where the header view is attached.
		 */
		@Override
		public View createHeader() {
			
	        //return the header view...
			View view = LayoutInflater.from(CInit.mDisplayContext).inflate(R.layout.verkehrswege_tabview, null);
			
			//...which is a simple text-view
			TextView tv = (TextView)view.findViewById(R.id.tabsText);
			tv.setText( mHeaderText);
			
			return view;
			
		}

		/**
		 * Builds the tab body: a new pager is attached to this entry and filled with the three
		 * pages.
		 */
		@Override
		public void createTab() {
			
			mTabPager = new CTabPager(CInit.mDisplayContext);
			
			addView(mTabPager);
			
			// The pager is emptied before pages are added, so it holds exactly the three pages
			// that follow.
			mTabPager.ClearPages();
			
			// Each page inflates its own layout in its constructor and reads the record only in
			// onCreate.
			mTabPager.AddPage(new CTabPagerPage1( mInit ));

			mTabPager.AddPage(new CTabPagerPage2( mInit ));
			
			mTabPager.AddPage(new CTabPagerPage3( mInit ));
			
		}

		/**
		 * Loading also signals the application activity, and onShow signals once more after it.
		 */
		@Override
		public void onShow() {
			OnLoad();
			mInit.SignApplicationActivity();
		}

	   /**
	    * Asks the pager to lay itself out again; it needs mTabPager, so createTab must have run
	    * first.
	    */
	   public void OnDisplay() {

			mTabPager.requestLayout();

		}	

	   public void OnLoad() {
			OnDisplay();
			mInit.SignApplicationActivity();
		}

	  /**
	   * Order matters: the pages write widget values into mVerkehrsweg first, so the record's
	   * OnSave sees the edits, and only then is the building view refreshed.
	   */
	  @Override
	  public void onSave() {

		  mTabPager.onSave();
		  
		  mVerkehrsweg.OnSave();
		 
		  OnUpdate();
		    
	  }
	    
      /**
       * Closing never discards edits, because it runs the full save path.
       */
      @Override  
      public void onClose() {
      	onSave();
      }
      
      /**
       * Passes the change up so the building view can refresh its own display.
       */
      public void OnUpdate(){
		   mDataview_Gebaeude.OnUpdate();
	   }

	   /**
	    * Page bound to the fields with suffix 11 plus the record's description; it is the only
	    * page that edits the description.
	    */
	   private class CTabPagerPage1 extends CTabPagerPage {

		   public CTabPagerPage1(CInit _Init){ 
			   // The layout is inflated once per page object and handed to the base page, and
			   // onCreate looks up its widgets in mPageView.
			   super(_Init.getLayoutInflater().inflate(R.layout.verkehrsweg_galleryview_flurtreppen, null));

		   }

  		   EditText mEditText_Beschreibung;
		   CTriStateButton mCheckBox_Bewertung;
		   Spinner  mSpinner_Bewertung;
		   /**
		    * The adapter actually used by the spinner is the local one built in onCreate.
		    */
		   ArrayAdapter<String> mSpinner_BewertungDataAdapter;
		   RadioGroup mRadiogroup_Beleuchtung;
		   RadioGroup mRadiogroup_LichtesMass;
		   RadioGroup mRadiogroup_LaufwegeFreiRutsch;
		   RadioGroup mRadiogroup_LaufwegeFreiGegenstaende;
		   EditText mEditText_Gefahrenbeurteilung;
		   EditText mEditText_Arbeitsanweisung;

		   /**
		    * Looks up the widgets, fills the rating spinner, then copies the record's values into
		    * the widgets.
		    */
		   @Override
		   public void onCreate() {

			   mEditText_Beschreibung           = (EditText) mPageView.findViewById(R.id.editText_Beschreibung);
			   mCheckBox_Bewertung              = (CTriStateButton) mPageView.findViewById(R.id.checkBox_Aktiv);
			   mSpinner_Bewertung               = (Spinner) mPageView.findViewById(R.id.spinner_Bewertung);

			   // The adapter wraps this list, so entries added after the adapter is built still
			   // appear once setAdapter runs.
			   List<String> spinner_BewertungList = new ArrayList<String>();
			   ArrayAdapter<String> spinner_BewertungDataAdapter = new ArrayAdapter<String>(CInit.mDisplayContext, R.layout.spinneritem_standard, spinner_BewertungList);
			   spinner_BewertungDataAdapter.setDropDownViewResource(R.layout.spinnerdropdownlistitem_standard);

			   // One spinner item per Gefaehrdungseinschaetzung entry, in list order and labelled
			   // with its mKurzbegriff, so spinner position i matches list entry i.
			   for (int i = 0; i < mInit.mDefinitionsDatabase.mListGefaehrdungseinschaetzung.size(); i++) spinner_BewertungList.add(mInit.mDefinitionsDatabase.mListGefaehrdungseinschaetzung.get(i).mKurzbegriff);
			   // The adapter is attached only after the list is filled, so the setSelection below
			   // has items to pick from.
			   mSpinner_Bewertung.setAdapter(spinner_BewertungDataAdapter);   
			   mRadiogroup_Beleuchtung          = (RadioGroup) mPageView.findViewById(R.id.radioGroup_BeleuchtungAusreichend);
			   mRadiogroup_LichtesMass          = (RadioGroup) mPageView.findViewById(R.id.radioGroup_LichtesMass);
			   mRadiogroup_LaufwegeFreiRutsch   = (RadioGroup) mPageView.findViewById(R.id.radioGroup_LaufwegeFreiRutsch);
			   mRadiogroup_LaufwegeFreiGegenstaende = (RadioGroup) mPageView.findViewById(R.id.radioGroup_LaufwegeFreiGegenstaende);
			   mEditText_Gefahrenbeurteilung    = (EditText) mPageView.findViewById(R.id.editText_Gefahrenbeurteilung);
			   mEditText_Arbeitsanweisung       = (EditText) mPageView.findViewById(R.id.editText_Arbeitsanweisung);

			   mEditText_Beschreibung.setText(mVerkehrsweg.getBeschreibung());
			   mCheckBox_Bewertung.setState(mVerkehrsweg.getAktiv11());
			   // the rating is stored 1-based, spinner positions are 0-based
			   mSpinner_Bewertung.setSelection(mVerkehrsweg.getBewertung11()-1);
			   mEditText_Gefahrenbeurteilung.setText(mVerkehrsweg.getGefahrenbeurteilung11());
			   // In each of the four groups below, the stored state is the position of the button
			   // to check, and the cast needs every child of the group to be a RadioButton at that
			   // index.
			   mEditText_Arbeitsanweisung.setText(mVerkehrsweg.getArbeitsanweisung11());
			   ((RadioButton)mRadiogroup_Beleuchtung.getChildAt(mVerkehrsweg.getBeleuchtungState())).setChecked(true);
			   ((RadioButton)mRadiogroup_LichtesMass.getChildAt(mVerkehrsweg.getLichtesMassState())).setChecked(true);
			   ((RadioButton)mRadiogroup_LaufwegeFreiRutsch.getChildAt(mVerkehrsweg.getLaufwegeFreiRutschState())).setChecked(true);
			   ((RadioButton)mRadiogroup_LaufwegeFreiGegenstaende.getChildAt(mVerkehrsweg.getLaufwegeFreiGegenstaendeState())).setChecked(true);

		   }

		   /**
		    * Mirrors onCreate: each widget value goes back into the same record field it was
		    * loaded from.
		    */
		   @Override
		   public void onSave() {
			   mVerkehrsweg.setBeschreibung(mEditText_Beschreibung.getText().toString());
			   mVerkehrsweg.setAktiv11(mCheckBox_Bewertung.getState());
			   // Turns the 0-based spinner position back into the stored 1-based rating: position
			   // 2 is saved as 3, which onCreate later shows as position 2 again.
			   mVerkehrsweg.setBewertung11(  mSpinner_Bewertung.getSelectedItemPosition()+ 1);
			   // The checked button id is turned into its child index; when the second button is
			   // checked, 1 is stored and onCreate later checks getChildAt(1) again.
			   mVerkehrsweg.setBeleuchtungState(mRadiogroup_Beleuchtung.indexOfChild(findViewById(mRadiogroup_Beleuchtung.getCheckedRadioButtonId())));
			   mVerkehrsweg.setLichtesMassState(mRadiogroup_LichtesMass.indexOfChild(findViewById(mRadiogroup_LichtesMass.getCheckedRadioButtonId())));
			   mVerkehrsweg.setLaufwegeFreiRutschState(mRadiogroup_LaufwegeFreiRutsch.indexOfChild(findViewById(mRadiogroup_LaufwegeFreiRutsch.getCheckedRadioButtonId())));
			   mVerkehrsweg.setLaufwegeFreiGegenstaendeState(mRadiogroup_LaufwegeFreiGegenstaende.indexOfChild(findViewById(mRadiogroup_LaufwegeFreiGegenstaende.getCheckedRadioButtonId())));
			   mVerkehrsweg.setGefahrenbeurteilung11(mEditText_Gefahrenbeurteilung.getText().toString());
			   mVerkehrsweg.setArbeitsanweisung11(mEditText_Arbeitsanweisung.getText().toString());

		   }
	   }


	   /**
	    * Page bound to the fields with suffix 12; it fills the rating spinner the same way as the
	    * first page but has seven radio groups and no description.
	    */
	   private class CTabPagerPage2 extends CTabPagerPage {
		   public CTabPagerPage2(CInit _Init){ 
			   super(_Init.getLayoutInflater().inflate(R.layout.verkehrsweg_galleryview_bodentreppe, null));

		   }

		   CTriStateButton mCheckBox_Bewertung;
		   Spinner  mSpinner_Bewertung;
		   ArrayAdapter<String> mSpinner_BewertungDataAdapter;
		   RadioGroup mRadiogroup_Stufen;
		   RadioGroup mRadiogroup_Befestigung;
		   RadioGroup mRadiogroup_Sicherungshebel;
		   RadioGroup mRadiogroup_Treppenstuetze;
		   RadioGroup mRadiogroup_Bolzenplatte;
		   RadioGroup mRadiogroup_Schwenkbeschlag;
		   RadioGroup mRadiogroup_Treppenband;
		   EditText mEditText_Gefahrenbeurteilung;
		   EditText mEditText_Arbeitsanweisung;

		   /**
		    * Same sequence as the first page: look up the widgets, fill the spinner from the
		    * definitions database, then load the fields with suffix 12.
		    */
		   @Override
		   public void onCreate() {

			   mCheckBox_Bewertung           = (CTriStateButton) mPageView.findViewById(R.id.checkBox_Aktiv);
			   mSpinner_Bewertung            = (Spinner) mPageView.findViewById(R.id.spinner_Bewertung);
			   List<String> spinner_BewertungList = new ArrayList<String>();
			   ArrayAdapter<String> spinner_BewertungDataAdapter = new ArrayAdapter<String>(CInit.mDisplayContext, R.layout.spinneritem_standard, spinner_BewertungList);
			   spinner_BewertungDataAdapter.setDropDownViewResource(R.layout.spinnerdropdownlistitem_standard);
			   // The spinner positions follow the order of mListGefaehrdungseinschaetzung, so the
			   // saved rating depends on that order staying the same.
			   for (int i = 0; i < mInit.mDefinitionsDatabase.mListGefaehrdungseinschaetzung.size(); i++) spinner_BewertungList.add(mInit.mDefinitionsDatabase.mListGefaehrdungseinschaetzung.get(i).mKurzbegriff);
			   mSpinner_Bewertung.setAdapter(spinner_BewertungDataAdapter);
			   mRadiogroup_Stufen            = (RadioGroup) mPageView.findViewById(R.id.radioGroup_Stufen);
			   mRadiogroup_Befestigung       = (RadioGroup) mPageView.findViewById(R.id.radioGroup_Befestigung);
			   mRadiogroup_Sicherungshebel   = (RadioGroup) mPageView.findViewById(R.id.radioGroup_Sicherungshebel);
			   mRadiogroup_Treppenstuetze         = (RadioGroup) mPageView.findViewById(R.id.radioGroup_Treppenstuetze);
			   mRadiogroup_Bolzenplatte      = (RadioGroup) mPageView.findViewById(R.id.radioGroup_Bolzenplatte);
			   mRadiogroup_Schwenkbeschlag   = (RadioGroup) mPageView.findViewById(R.id.radioGroup_Schwenkbeschlag);
			   mRadiogroup_Treppenband       = (RadioGroup) mPageView.findViewById(R.id.radioGroup_Treppenband);
			   mEditText_Gefahrenbeurteilung = (EditText) mPageView.findViewById(R.id.editText_Gefahrenbeurteilung);
			   mEditText_Arbeitsanweisung    = (EditText) mPageView.findViewById(R.id.editText_Arbeitsanweisung);

			   mCheckBox_Bewertung.setState(mVerkehrsweg.getAktiv12());
			   // Stored rating minus one gives the spinner position; after this, each of the seven
			   // groups has the button at its stored index checked.
			   mSpinner_Bewertung.setSelection(mVerkehrsweg.getBewertung12()-1);
			   ((RadioButton)mRadiogroup_Stufen.getChildAt(mVerkehrsweg.getStufenState())).setChecked(true);
			   ((RadioButton)mRadiogroup_Befestigung.getChildAt(mVerkehrsweg.getBefestigungState())).setChecked(true);
			   ((RadioButton)mRadiogroup_Sicherungshebel.getChildAt(mVerkehrsweg.getSicherungshebelState())).setChecked(true);
			   ((RadioButton)mRadiogroup_Treppenstuetze.getChildAt(mVerkehrsweg.getTreppenstuetzeState())).setChecked(true);
			   ((RadioButton)mRadiogroup_Bolzenplatte.getChildAt(mVerkehrsweg.getBolzenplatteState())).setChecked(true);
			   ((RadioButton)mRadiogroup_Schwenkbeschlag.getChildAt(mVerkehrsweg.getSchwenkbeschlagState())).setChecked(true);
			   ((RadioButton)mRadiogroup_Treppenband.getChildAt(mVerkehrsweg.getTreppenbandState())).setChecked(true);
			   mEditText_Gefahrenbeurteilung.setText(mVerkehrsweg.getGefahrenbeurteilung12());
			   mEditText_Arbeitsanweisung.setText(mVerkehrsweg.getArbeitsanweisung12());

		   }

		   /**
		    * Writes the fields with suffix 12 only, so saving this page leaves the fields of the
		    * other pages alone.
		    */
		   @Override
		   public void onSave() {
			   mVerkehrsweg.setAktiv12(mCheckBox_Bewertung.getState());
			   mVerkehrsweg.setBewertung12(  mSpinner_Bewertung.getSelectedItemPosition()+ 1);
			   // Each group state is the index of its checked button within the group, the same
			   // encoding onCreate reads with getChildAt.
			   mVerkehrsweg.setStufenState(mRadiogroup_Stufen.indexOfChild(findViewById(mRadiogroup_Stufen.getCheckedRadioButtonId())));
			   mVerkehrsweg.setBefestigungState(mRadiogroup_Befestigung.indexOfChild(findViewById(mRadiogroup_Befestigung.getCheckedRadioButtonId())));
			   mVerkehrsweg.setSicherungshebelState(mRadiogroup_Sicherungshebel.indexOfChild(findViewById(mRadiogroup_Sicherungshebel.getCheckedRadioButtonId())));
			   mVerkehrsweg.setTreppenstuetzeState(mRadiogroup_Treppenstuetze.indexOfChild(findViewById(mRadiogroup_Treppenstuetze.getCheckedRadioButtonId())));
			   mVerkehrsweg.setBolzenplatteState(mRadiogroup_Bolzenplatte.indexOfChild(findViewById(mRadiogroup_Bolzenplatte.getCheckedRadioButtonId())));
			   mVerkehrsweg.setSchwenkbeschlagState(mRadiogroup_Schwenkbeschlag.indexOfChild(findViewById(mRadiogroup_Schwenkbeschlag.getCheckedRadioButtonId())));
			   mVerkehrsweg.setTreppenbandState(mRadiogroup_Treppenband.indexOfChild(findViewById(mRadiogroup_Treppenband.getCheckedRadioButtonId())));
			   mVerkehrsweg.setGefahrenbeurteilung12(mEditText_Gefahrenbeurteilung.getText().toString());
			   mVerkehrsweg.setArbeitsanweisung12(mEditText_Arbeitsanweisung.getText().toString());

		   }
	   }

	   /**
	    * Page bound to the fields with suffix 13, with four radio groups, the rating spinner and
	    * two text fields.
	    */
	   private class CTabPagerPage3 extends CTabPagerPage {
		   public CTabPagerPage3(CInit _Init){ 
			   super(_Init.getLayoutInflater().inflate(R.layout.verkehrsweg_galleryview_anlegeleiter, null));

		   }
		   CTriStateButton mCheckBox_Bewertung;
		   Spinner  mSpinner_Bewertung;
		   ArrayAdapter<String> mSpinner_BewertungDataAdapter;

		   RadioGroup mRadiogroup_VerwendungAnlegeleiter;
		   RadioGroup mRadiogroup_ErfuelltSicherheitsanforderung;
		   RadioGroup mRadiogroup_PasstZurTaetigkeit;
		   RadioGroup mRadiogroup_UmgebungsbedingungenAufstellort;
		   EditText mEditText_Gefahrenbeurteilung;
		   EditText mEditText_Arbeitsanweisung;

		   /**
		    * Same load sequence as the other pages, reading the fields with suffix 13.
		    */
		   @Override
		   public void onCreate() {
			   mCheckBox_Bewertung           = (CTriStateButton) mPageView.findViewById(R.id.checkBox_Aktiv);
			   mSpinner_Bewertung            = (Spinner) mPageView.findViewById(R.id.spinner_Bewertung);
			   List<String> spinner_BewertungList = new ArrayList<String>();
			   ArrayAdapter<String> spinner_BewertungDataAdapter = new ArrayAdapter<String>(CInit.mDisplayContext, R.layout.spinneritem_standard, spinner_BewertungList);
			   spinner_BewertungDataAdapter.setDropDownViewResource(R.layout.spinnerdropdownlistitem_standard);
			   // Builds a separate list and adapter for this page's spinner, with the same entries
			   // as the other two pages.
			   for (int i = 0; i < mInit.mDefinitionsDatabase.mListGefaehrdungseinschaetzung.size(); i++) spinner_BewertungList.add(mInit.mDefinitionsDatabase.mListGefaehrdungseinschaetzung.get(i).mKurzbegriff);
			   mSpinner_Bewertung.setAdapter(spinner_BewertungDataAdapter);

			   mRadiogroup_VerwendungAnlegeleiter = (RadioGroup) mPageView.findViewById(R.id.radioGroup_VerwendungAnlegeleiter);
			   mRadiogroup_ErfuelltSicherheitsanforderung   = (RadioGroup) mPageView.findViewById(R.id.radioGroup_ErfuelltSicherheitsanforderung);
			   mRadiogroup_PasstZurTaetigkeit   = (RadioGroup) mPageView.findViewById(R.id.radioGroup_PasstZurTaetigkeit);
			   mRadiogroup_UmgebungsbedingungenAufstellort         = (RadioGroup) mPageView.findViewById(R.id.radioGroup_UmgebungsbedingungenAufstellort);
			   mEditText_Gefahrenbeurteilung = (EditText) mPageView.findViewById(R.id.editText_Gefahrenbeurteilung);
			   mEditText_Arbeitsanweisung    = (EditText) mPageView.findViewById(R.id.editText_Arbeitsanweisung);

			   mCheckBox_Bewertung.setState(mVerkehrsweg.getAktiv13());
			   // Rating 1 selects spinner position 0; after this the four groups get their stored
			   // button indices checked.
			   mSpinner_Bewertung.setSelection(mVerkehrsweg.getBewertung13()-1);
			   ((RadioButton)mRadiogroup_VerwendungAnlegeleiter.getChildAt(mVerkehrsweg.getVerwendungAnlegeleiterState())).setChecked(true);
			   ((RadioButton)mRadiogroup_ErfuelltSicherheitsanforderung.getChildAt(mVerkehrsweg.getErfuelltSicherheitsanforderungState())).setChecked(true);
			   ((RadioButton)mRadiogroup_PasstZurTaetigkeit.getChildAt(mVerkehrsweg.getPasstZurTaetigkeitState())).setChecked(true);
			   ((RadioButton)mRadiogroup_UmgebungsbedingungenAufstellort.getChildAt(mVerkehrsweg.getUmgebungsbedingungenAufstellortState())).setChecked(true);
			   // Both text fields are filled from the record; unlike the first page, there is no
			   // description field here.
			   mEditText_Gefahrenbeurteilung.setText(mVerkehrsweg.getGefahrenbeurteilung13());
			   mEditText_Arbeitsanweisung.setText(mVerkehrsweg.getArbeitsanweisung13());

		   }

		   /**
		    * Copies the page's widgets back into the fields with suffix 13, using the same
		    * position and index encodings as onCreate.
		    */
		   @Override
		   public void onSave() {
				mVerkehrsweg.setAktiv13(mCheckBox_Bewertung.getState());
				// The spinner position plus one is the stored rating, matching the minus one
				// applied in onCreate.
				mVerkehrsweg.setBewertung13(mSpinner_Bewertung.getSelectedItemPosition()+ 1);
				mVerkehrsweg.setVerwendungAnlegeleiterState(mRadiogroup_VerwendungAnlegeleiter.indexOfChild(findViewById(mRadiogroup_VerwendungAnlegeleiter.getCheckedRadioButtonId())));
				mVerkehrsweg.setErfuelltSicherheitsanforderungState(mRadiogroup_ErfuelltSicherheitsanforderung.indexOfChild(findViewById(mRadiogroup_ErfuelltSicherheitsanforderung.getCheckedRadioButtonId())));
				mVerkehrsweg.setPasstZurTaetigkeitState(mRadiogroup_PasstZurTaetigkeit.indexOfChild(findViewById(mRadiogroup_PasstZurTaetigkeit.getCheckedRadioButtonId())));
				mVerkehrsweg.setUmgebungsbedingungenAufstellortState(mRadiogroup_UmgebungsbedingungenAufstellort.indexOfChild(findViewById(mRadiogroup_UmgebungsbedingungenAufstellort.getCheckedRadioButtonId())));
				mVerkehrsweg.setGefahrenbeurteilung13(mEditText_Gefahrenbeurteilung.getText().toString());
				mVerkehrsweg.setArbeitsanweisung13(mEditText_Arbeitsanweisung.getText().toString());
	  
 		   }
	   }
	 
}
