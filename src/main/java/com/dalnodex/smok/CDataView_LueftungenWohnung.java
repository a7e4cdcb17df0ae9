/*
 * Builds the editing screen for one apartment's ventilation devices. A pager page holds the
 * apartment's own fields (number, operator, building, floor, floor position, remark) above a tab
 * control with one tab per existing device plus a trailing tab for a new device. The constructor
 * loads the apartment, adds the pager and the tab control to the given view group, and then calls
 * onLoad to fill the tabs. onSave writes the page, the apartment and all tabs back. onLoad
 * rebuilds the tabs and the status list lErgebnisseList together, and onUpdate refreshes the
 * status icons and forwards to the parent list view.
 */
package com.dalnodex.smok;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.dalnodex.database.CDefinition_Geschossangabe;
import com.dalnodex.guilibrary.CInit;
import com.dalnodex.guilibrary.CTabControl;
import com.dalnodex.guilibrary.CTabEntry;
import com.dalnodex.guilibrary.CTabPager;
import com.dalnodex.guilibrary.CTabPagerPage;
import com.dalnodex.objects.CGebaeude;
import com.dalnodex.objects.CLueftung;
import com.dalnodex.objects.CStatusAnzeige;
import com.dalnodex.objects.CWohnung;

import java.util.ArrayList;
import java.util.List;

/**
 * Welche Lüftungsgeräte befinden sich in der Wohnung?
 */
public class CDataView_LueftungenWohnung {
	
	/*
	 * Initialdaten
	 */
	CInit  mInit;
	
	/*
	 * Tab control
	 */
	CTabPager mTabPager;
	/**
	 * Holds the device tabs in the apartment's device index order, followed by the new-device tab;
	 * ActivateLueftung relies on tab j showing device j.
	 */
	CTabControl mTabHost;
	
	/*
	 * Liste mit allen systemrelevanten Controls
	 */
	View[] mViews;
	
	/*
	 * Dateneinheiten
	 */
	Integer     mCount;
	/**
	 * Receives the pager first and the tab control second, so the apartment page sits above the
	 * device tabs.
	 */
	ViewGroup   mView;
	CWohnung    mWohnung;
	
	/*
	 * Controls, welche nicht hart gemapped sind
	 */
	EditText mEditText_LfdNummer;
	EditText mEditText_Betreiber;
	Spinner  mSpinner_GebaeudeBezeichnung;

	/*
	 * Controls für Wohnungsbeschreibung
	 */
	Spinner  mSpinner_Geschoss;
	EditText mEditText_GeschosslageText;
	/**
	 * The popup offers the fixed floor-position texts in mList_GeschosslageText, and its click
	 * listener reads that array by the clicked position.
	 */
	ListPopupWindow mListPopupWindow_GeschosslageText;
	String[] mList_GeschosslageText;
	EditText mEditText_Bemerkung;
	
	// Hilfsvariablen
	final List<CStatusAnzeige> lErgebnisseList = new ArrayList<CStatusAnzeige>();

	/*
	 * Parent
	 */
	CDataView_LueftungenWohnungenList mParentView = null;
	
	
	/**
	 * Konstruktor
	 * @param _Init    :  Referenz auf zentrale Initialisierungsdaten
	 * @param _Wohnung :  Zugehörige Wohnung
	 * @param _View    :  Anzugebenes View
	 */
	public CDataView_LueftungenWohnung(final CInit _Init, final CWohnung _Wohnung, ViewGroup _View, final CDataView_LueftungenWohnungenList _DataView_ParentList){

		// View initialisieren
		mInit   = _Init;
		
		// View zusammenbauen
		mView     = _View;
		mWohnung  = _Wohnung;
		mParentView  = _DataView_ParentList;
		// The apartment is loaded first because onLoad and the page's onCreate read its device
		// count and field values.
		mWohnung.onLoad();

		// Grunddaten
		mTabPager = new CTabPager(CInit.mDisplayContext);
		// The page is created here, but its controls are only looked up in onCreate, which fills
		// them from mWohnung.
		mTabPager.AddPage(new CTabPagerPageLueftungenWohnung(mInit));
		mView.addView(mTabPager);

		// Tabs
		mTabHost = new CTabControl(CInit.mDisplayContext);
		mTabHost.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		mView.addView(mTabHost);
		
		// Must run after mTabHost and mParentView are set, because onLoad fills the tab control
		// and its call to onUpdate uses the parent view.
		onLoad();
	}
	
	/**
	 * Tab-View für eine Lüftung erzeugen
	 * @param context :  Context
	 * @param nIndex : Index der View
	 * @param text : Beschriftung des Tabs
	 * @return View
	 */
	@SuppressLint("InflateParams")
	private static View createTabView(final Context context, int nIndex, final String text, final List<CStatusAnzeige> lErgebnisseList, final CLueftung _Lueftung, final boolean bDeleteButton, final CDataView_LueftungenWohnung _DataView_Wohnung) {
		// Inflates a tab header with the given text. A saved device (ID above 0) gets a status
		// indicator added to the passed list, while any other device shows the add icon. The
		// delete button is hidden unless bDeleteButton is set; otherwise a click asks for
		// confirmation first.
		View view = LayoutInflater.from(context)
				.inflate(R.layout.lueftung_tabview, null);
		TextView tv = (TextView) view.findViewById(R.id.tabsText);
		tv.setText(text);
		
		// Statusanzeige
		ImageView iv = (ImageView) view.findViewById(R.id.imageView_messungstatus);
		
		// Nutze existierendes Objekt
		if(_Lueftung.getLueftungID() > 0) {
			// An ID of 0 or below, such as the -1 used for the new-device tab, counts as a device
			// not yet stored and gets no status entry.
			lErgebnisseList.add(new CStatusAnzeige(iv, _Lueftung));
		}
		// Neue Lüftung
		else 
		{
			iv.setImageResource(R.drawable.ic_button_add);
			view.requestLayout();
		}
		
		// Delete
		final ImageView oDeleteButton = (ImageView)view.findViewById(R.id.button_LueftungDelete);
		if(!bDeleteButton) {
			oDeleteButton.setVisibility(View.GONE);
		}
		// Löschen nach Rückfrage
		else {
			oDeleteButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {

					DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
					    @Override
					    public void onClick(DialogInterface dialog, int which) {
					        switch (which){
					        case DialogInterface.BUTTON_POSITIVE:
					        	// Only the "Ja" button deletes; "Nein" leaves the device as it is.
					        	_Lueftung.deleteLueftung();
					            break;
	
					        case DialogInterface.BUTTON_NEGATIVE:
					            //No button clicked
					            break;
					        }
					    }
					};
	
					AlertDialog.Builder builder = new AlertDialog.Builder(context);
					builder.setMessage("Sie möchten diese Lüftung löschen?\n\nSind sie sicher?").setPositiveButton("Ja", dialogClickListener)
					    .setNegativeButton("Nein", dialogClickListener).show();
				}
			});
		}
			
		return view;
	}
	
	/**
	 * Lueftung löschen
	 * @param nLueftungID   :   ID der zu löschenden Lüftung
	 */
	protected void deleteLueftung(final Integer nLueftungID) {
		// Deletes through a CLueftung built from the ID and this apartment, then rebuilds the
		// tabs. onLoad already calls onUpdate, so the parent view and status icons are refreshed
		// twice.
		final CLueftung oLueftung = new CLueftung(mInit.mGrundstueck, nLueftungID, mWohnung);
		oLueftung.deleteLueftung();
		onLoad();
		onUpdate();
	}

	/**
	 * Ruft Laden der Daten im konkreten Tab auf
	 */
	public void onLoad() {

		// Anzahl der Tabs bestimmen
		mCount = mWohnung.getLueftungenCount();
		// Tabs and status entries are cleared together so that no entries from an earlier load
		// remain alongside the new ones.
		mTabHost.clearAllTabs();
		lErgebnisseList.clear();
	
		// Hinzufügen der Tabs
		for(int i=0; i<mCount ; i++) {
			// %3d pads the sequence number to width 3, so number 7 with room "Bad" gives the title
			// "  7, Bad".
			final String cTag = String.format("%3d, %s", mWohnung.getLueftungLfdNummer(i),  mWohnung.getLueftungRaum(i));
			
			final CLueftung _Lueftung = mWohnung.getLueftung(i);
			// Tab hinzufügen
			CTabEntry oTabEntry = new CDataView_LueftungenLueftung(mInit, mWohnung, _Lueftung, this);
			oTabEntry.setTitle(cTag);
			mTabHost.addTab(oTabEntry);
			
			// Status
			lErgebnisseList.add(new CStatusAnzeige((ImageView)oTabEntry.getTabView().findViewById(R.id.imageView_LoadState), _Lueftung));
		}
		
		// Tab für neues Gerät
		CTabEntry oTabEntry = new CDataView_LueftungenLueftung(mInit, mWohnung, new CLueftung(mInit.mGrundstueck, -1, mWohnung), this);
		// The new-device tab uses ID -1 and adds no status entry, so lErgebnisseList ends with
		// exactly mCount entries.
		oTabEntry.setTitle("Neues Gerät");
		mTabHost.addTab(oTabEntry);
		
		onUpdate();
		
        mInit.SignApplicationActivity();
	}

	/**
	 * Ruft Speichern der Daten im konkreten Tab auf
	 */
	public void onSave() {
		// The apartment ID is read before mWohnung.OnSave(false). A negative ID marks an apartment
		// not yet stored, and in that case the parent list is reloaded after saving.
		boolean bReloadWohnungenList = false;
		boolean bReloadLueftungenList = false;
		
		// Speicher - PagerView
		mTabPager.onSave();
		if(mWohnung.getWohnungID() < 0) {
			bReloadWohnungenList = true;
		}
		mWohnung.OnSave(false);
		
		// Tabs speichern
		mTabHost.saveAllTabs();
		
		// Parent Daten neu nachladen
		if(bReloadWohnungenList) {
			mParentView.OnLoad();
		}
		if(bReloadLueftungenList) {
			onLoad();
		}
	}

	/**
	 * Während des Editierens bestimmte Felder nachladen
	 */
	public void onUpdate() {
		// Refreshes the device icons, resets the current street's cache when one is set, and then
		// forwards to the parent view, which must not be null here.
		CStatusAnzeige.DisplayStates(mInit, lErgebnisseList);

		// CurrentStreet nachladen
		if(mInit.mCurrentStreet != null) {
			mInit.mCurrentStreet.resetCache(mInit);
		}
	
		// Parentview nachladen
		mParentView.onUpdate();
	}

	/**
	 * Selects the tab whose device has the given database ID by matching device index to tab
	 * index; if no device matches, the current tab stays as it is.
	 */
	public void ActivateLueftung(int _DatabaseID) {
		// Suche angeforderte ID
		for(int j = 0; j < mWohnung.getLueftungenCount(); j++) {
			if(mWohnung.getLueftungID(j) == _DatabaseID) {
				mTabHost.setCurrentTab(j);
				return;
			}
		}
	}
	
    /**
     * Klasse für Grunddaten
     */
    private class CTabPagerPageLueftungenWohnung extends CTabPagerPage {
    	/**
    	 * Inflates the page layout without a parent; onCreate later looks up the page's controls
    	 * in mPageView.
    	 */
    	public CTabPagerPageLueftungenWohnung(final CInit _Init) {
    		super(_Init.getLayoutInflater().inflate(R.layout.lueftungenwohnung_galleryview, null));
    	}
        /**
         * Looks up the controls, fills both spinners and binds the floor-position popup, then
         * copies the apartment's values into the controls. The spinners must be filled before
         * setSelection is called on them.
         */
        @Override
		public void onCreate() {
        	mEditText_LfdNummer  = (EditText) mPageView.findViewById(R.id.editText_LfdNummer);
        	mEditText_Betreiber  = (EditText) mPageView.findViewById(R.id.editText_BetreiberName);            
        	mEditText_Bemerkung  = (EditText) mPageView.findViewById(R.id.editText_Bemerkung);            

            /*
             * Spinner Gebäude
             */
            mSpinner_GebaeudeBezeichnung = (Spinner)mPageView.findViewById(R.id.spinner_GebaeudeBezeichnung);				
    		
    		// Gebäudebezeichnungen zusammenstellen
    		final ArrayList<CGebaeude> _GebaeudeList = mInit.mGrundstueck.getGebaeudeList();
    		
    		// Items are added to this list after the adapter wraps it but before setAdapter, so
    		// the spinner shows them when it is first drawn.
    		final List<String> spinnerGebaeudeList = new ArrayList<String>();
    		ArrayAdapter<String> spinnerGebaeudeDataAdapter = new ArrayAdapter<String>(CInit.mDisplayContext, android.R.layout.simple_spinner_item, spinnerGebaeudeList);
    		spinnerGebaeudeDataAdapter.setDropDownViewResource(R.layout.spinnerdropdownlistitem_standard);
    		
    		// Items stellen
    		for (int i = 0; i < _GebaeudeList.size(); i++) {
    			final CGebaeude oEntry = _GebaeudeList.get(i);
    			// Names are padded with four spaces on each side, so a building "A" is shown as "
    			// A    ".
    			spinnerGebaeudeList.add(String.format("    %s    ", oEntry.mBezeichnung));
    		}
    		mSpinner_GebaeudeBezeichnung.setAdapter(spinnerGebaeudeDataAdapter);

            /*
             * Spinner Geschoss
             */
            mSpinner_Geschoss = (Spinner)mPageView.findViewById(R.id.spinner_Geschoss);
    		final List<String> spinnerGeschossList = new ArrayList<String>();
    		ArrayAdapter<String> spinnerGeschossDataAdapter = new ArrayAdapter<String>(CInit.mDisplayContext, android.R.layout.simple_spinner_item, spinnerGeschossList);
    		spinnerGeschossDataAdapter.setDropDownViewResource(R.layout.spinnerdropdownlistitem_standard);
    		
    		// Items stellen
    		for (int i = 0; i < mInit.mDefinitionsDatabase.mListGeschossangabe.size(); i++) {
    			final CDefinition_Geschossangabe oEntry = mInit.mDefinitionsDatabase.mListGeschossangabe.get(i);
    			// An entry with a null short name still gets a blank item. This keeps spinner
    			// positions equal to mListGeschossangabe indices, which onSave relies on.
    			if(oEntry.mKurzbezeichnung != null)
    				spinnerGeschossList.add(String.format("    %s    ", oEntry.mKurzbezeichnung));
    			else 
    				spinnerGeschossList.add("        ");
    		}
    		mSpinner_Geschoss.setAdapter(spinnerGeschossDataAdapter);

        	mEditText_GeschosslageText  = (EditText) mPageView.findViewById(R.id.editText_GeschosslageText);
        	// Liste befüllen
        	mList_GeschosslageText  = new String[] { 
        			"links",
        			"rechts", 
        			"Mitte", 
        			"Mitte links",
        			"Mitte rechts",
        			"Hof links",
        			"Hof rechts",
        	};
        	 
        	// Auswahlliste an das Eingabefeld binden
        	mListPopupWindow_GeschosslageText = new ListPopupWindow(CInit.mDisplayContext);
        	// The popup uses the same drop-down item layout as the spinners and is anchored below
        	// the floor-position field.
        	mListPopupWindow_GeschosslageText.setAdapter(new ArrayAdapter<String>(CInit.mDisplayContext, R.layout.spinnerdropdownlistitem_standard, mList_GeschosslageText));
        	mListPopupWindow_GeschosslageText.setAnchorView(mEditText_GeschosslageText);
        	mListPopupWindow_GeschosslageText.setModal(true);
        	mListPopupWindow_GeschosslageText.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        	    @SuppressWarnings("rawtypes")
				@Override
        	    public void onItemClick(AdapterView parent, View view, int position, long id) {
        	    	final String item = mList_GeschosslageText[position];
        	    	mEditText_GeschosslageText.setText(item);
        	    	mListPopupWindow_GeschosslageText.dismiss();
        	    }
        	});
        	        	                        	 
        	// Listener registrieren
        	mEditText_GeschosslageText.setOnTouchListener(new View.OnTouchListener() {
        		@Override
        		public boolean onTouch(View v, MotionEvent event) {
        	    	if (event.getAction() == MotionEvent.ACTION_UP) {
        	    		// Only a touch release inside the right compound padding opens the list,
        	    		// for example x ≥ 340 for a width of 400 and right padding of 60. That
        	    		// touch is consumed; any other touch returns false so the field edits
        	    		// normally.
        	    		if(event.getX() >= (mEditText_GeschosslageText.getWidth() - mEditText_GeschosslageText.getCompoundPaddingRight())) {
        	    			mListPopupWindow_GeschosslageText.show();
        	    			return true;
        	    		}
        	    	}
        	    	return false;
        		}
        	});
            
            // Setze Controls
            mEditText_LfdNummer.setText(mWohnung.getLfdNummer());
            mEditText_Betreiber.setText(mWohnung.getBetreiber());
            int nGebaeudeID = mWohnung.getGebaeudeID();

    		// Selects the building whose ID matches the apartment's building ID. If none matches,
    		// the spinner keeps its default position.
    		for (int i = 0; i < _GebaeudeList.size(); i++) {
    			final CGebaeude oEntry = _GebaeudeList.get(i);
    			if(oEntry.mID == nGebaeudeID) {
    				mSpinner_GebaeudeBezeichnung.setSelection(i);
    				break;
    			}
    		}

            // The floor is matched by its short name; with a null floor or no match, the spinner
            // keeps its default position.
            final String cGeschoss = (String) mWohnung.getGeschoss();
            if(cGeschoss != null) {
        		// Items stellen
        		for (int i = 0; i < mInit.mDefinitionsDatabase.mListGeschossangabe.size(); i++) {
        			final CDefinition_Geschossangabe oEntry = mInit.mDefinitionsDatabase.mListGeschossangabe.get(i);
        			if(oEntry.mKurzbezeichnung != null && oEntry.mKurzbezeichnung.equals(cGeschoss)) {
        				mSpinner_Geschoss.setSelection(i);
        				break;
        			}
        		}
            }
            mEditText_GeschosslageText.setText(mWohnung.getGeschosslageText());
            mEditText_Bemerkung.setText(mWohnung.getBemerkung());
        }
        
        @Override
        public void onSave() {
            // Speichere Daten
            mWohnung.setBetreiber(mEditText_Betreiber.getEditableText().toString());            
            int nGebaeudeID = mWohnung.getGebaeudeID();
    		final ArrayList<CGebaeude> _GebaeudeList = mInit.mGrundstueck.getGebaeudeList();
    		// The loop only sets the building when the selected position is a valid list index; a
    		// position of -1 (nothing selected) leaves the apartment's building unchanged.
    		for (int i = 0; i < _GebaeudeList.size(); i++) {
    			if(i == mSpinner_GebaeudeBezeichnung.getSelectedItemPosition()) {
    				mWohnung.SetGebaeudeID(_GebaeudeList.get(i).mID);
    				break;
    			}
    		}
    		// The selected position indexes the floor list directly, so choosing the blank item
    		// stores that entry's null short name.
    		for (int i = 0; i < mInit.mDefinitionsDatabase.mListGeschossangabe.size(); i++) {
    			if(i == mSpinner_Geschoss.getSelectedItemPosition()) {
    				mWohnung.SetGeschoss(mInit.mDefinitionsDatabase.mListGeschossangabe.get(i).mKurzbezeichnung);
    				break;
    			}
    		}
            mWohnung.setGeschosslageText(mEditText_GeschosslageText.getEditableText().toString()); 
            mWohnung.SetBemerkung(mEditText_Bemerkung.getEditableText().toString());            
        }

    }
}
