/*
 * Shows one smoke detector as a tab entry: a header card with an optional delete button, a pager
 * page of editable detector fields, and a tab control with one tab per stored maintenance plus a
 * trailing tab for a new one. The constructor loads the detector object, createTab builds the
 * pager and tab control, and the page's onCreate copies the object's values into the fields and
 * rebuilds the maintenance tabs; onSave runs the other way and writes the fields back before
 * saving the tabs. Two input paths fill the fields without typing: a device read-out that goes
 * through CopyHekatronData, and a barcode scan whose text arrives in SendQRCode. The shared flag
 * mInit.bQRCodeRequested is set while a scan is pending and stops the save and update paths from
 * refreshing the room view until SendQRCode clears it. createTab must run before OnUpdate or
 * either onSave, because they use mTabPager, mTabHost and mTabRauchmelder, which start out null.
 */
package com.dalnodex.smok;

import Tuner.Tuner;
import Tuner.TunerData;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import com.dalnodex.guilibrary.CDatePicker;
import com.dalnodex.guilibrary.CInit;
import com.dalnodex.guilibrary.CTabControl;
import com.dalnodex.guilibrary.CTabEntry;
import com.dalnodex.guilibrary.CTabPager;
import com.dalnodex.guilibrary.CTabPagerPage;
import com.dalnodex.objects.CBetreiber;
import com.dalnodex.objects.CHekatronRauchmelder;
import com.dalnodex.objects.CRauchmelder;
import com.dalnodex.objects.CRauchmelderWartung;
import com.dalnodex.objects.CStatusAnzeige;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The tab entry for one detector; it owns the page, the tab control and the status list, and
 * reports deletes and updates back to the room view it was opened from.
 */
public class CDataView_Rauchmelder extends CTabEntry {

	/**
	 * Set to null once the user confirms deletion; both onSave methods test for null so that a
	 * deleted detector is not saved again.
	 */
	CRauchmelder mRauchmelder;

    /**
     * Starts as the moment of construction and is moved one year ahead in the constructor; it
     * seeds the next-maintenance date picker and is the value written after a device read-out.
     */
    Date mDateNaechsteWartung = new Date();
    /**
     * May be null; when present it is told about deletions and asked to refresh after saves and
     * updates.
     */
    CDataView_Raum mDataViewRaum = null;

    CBetreiber mBetreiber;
	CInit mInit;

    /**
     * The trailing new-maintenance tab, replaced on every page onCreate; CopyHekatronData reads
     * this field when its runnable runs, so it always fills the most recently built tab.
     */
    CDataView_RauchmelderWartung mTabNeueWartung = null;
    CTabPager mTabPager = null;
    CTabControl mTabHost = null;

    CTabPagerPageRauchmelder mTabRauchmelder = null;

    /**
     * While true, a finished device read-out is dropped without touching any field.
     */
    boolean bIgnoreReadOutInformation;

    String mHeaderText;
	
	/**
	 * Copied from the detector on each page onCreate and used as the loop bound for building the
	 * stored maintenance tabs.
	 */
	Integer mWartungenCount;

    /**
     * Holds one status indicator per stored maintenance tab, in tab order; it is cleared and
     * refilled on every page onCreate and handed to CStatusAnzeige.DisplayStates.
     */
    final List<CStatusAnzeige> lErgebnisseList = new ArrayList<>();

    /**
     * Only stores references and prepares the detector data; no views exist until createHeader and
     * createTab are called.
     */
    public CDataView_Rauchmelder(Context context, CInit _Init, CBetreiber _Betreiber, CRauchmelder _Rauchmelder, String cHeaderText, CDataView_Raum _DataView_Raum) {
		super(context);
		
		mInit = _Init;
		mRauchmelder = _Rauchmelder;
		mBetreiber = _Betreiber;

        mDataViewRaum = _DataView_Raum;

        mHeaderText = cHeaderText;
		
		// Loads the detector's data before any field is filled from it in the page's onCreate.
		mRauchmelder.onLoad();
        // Advances the default next-maintenance date by one year from today, so a read-out taken
        // on a given day proposes the same day one year later.
        mDateNaechsteWartung.setYear(mDateNaechsteWartung.getYear()+1);
	}

    /**
     * Builds the card shown in the tab strip: the header text, plus a delete button that is only
     * active for detectors created on this device.
     */
    @Override
    public View createHeader() {
        // Create Header View and feed with content
        View view = LayoutInflater.from(CInit.mDisplayContext).inflate(R.layout.anlagen_tabview, null);

        TextView tv = (TextView) view.findViewById(R.id.tabsText);
        tv.setText(mHeaderText);

        // Detectors not created on this device lose the delete button completely (GONE, so it
        // takes no space); the others get a yes/no confirmation dialog.
        ImageView oDeleteButton = (ImageView)view.findViewById(R.id.button_Delete);
        if(!mRauchmelder.isCreatedOnTablet()) oDeleteButton.setVisibility(View.GONE);
        else oDeleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View buttonview) {
                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the positive button acts; the negative button falls through the
                        // switch and does nothing, so the dialog simply closes.
                        switch (which){
                            case DialogInterface.BUTTON_POSITIVE:
                                // The room view removes the detector by its ID; afterwards the
                                // local reference is cleared so that later saves skip it.
                                if(mDataViewRaum!=null) mDataViewRaum.deleteRauchmelder(mRauchmelder.getRauchmelderID());
                                mRauchmelder = null;
                                break;
                        }
                    }
                };
                AlertDialog.Builder builder = new AlertDialog.Builder(CInit.mDisplayContext);
                builder.setMessage("Sie möchten diesen Rauchwarnmelder löschen?\n\nSind sie sicher?").setPositiveButton("Ja", dialogClickListener)
                        .setNegativeButton("Nein", dialogClickListener).show();
            }
        });

        // A newly created header is always painted in the active colour; ChangeCardColor is public
        // so the colour can be switched later.
        ChangeCardColor(view, true);

        return view;
    }

	/**
	 * Builds the body of the tab: a pager holding the single detector page, followed by the
	 * maintenance tab control at full width and content height.
	 */
	@Override
	public void createTab() {
		// initialize tab view        
        mTabPager = new CTabPager(CInit.mDisplayContext);
        // The page constructor only inflates its layout; its onCreate uses mTabHost, so it can
        // only run after the tab control below has been created.
        mTabRauchmelder = new CTabPagerPageRauchmelder(mInit);
        mTabPager.AddPage(mTabRauchmelder);
        this.addView(mTabPager);

        // Created empty; the page's onCreate clears it and fills it with the maintenance tabs.
        mTabHost = new CTabControl(CInit.mDisplayContext);
        mTabHost.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        this.addView(mTabHost);
	}

    /**
     * Chooses between the two detector colour resources, the active one when bActive is true.
     */
    public void ChangeCardColor(View view, boolean bActive){
        if(bActive) {
            view.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.rauchmelder_aktiv));
        } else {
            view.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.rauchmelder));
        }
    }

    /**
     * Has an empty body; onLoad and onShow call it as their display step.
     */
    public void OnDisplay(){
    }

	public void onLoad() {
        OnDisplay();
	}
	
	/**
	 * Closing the tab saves it, so edits are kept without an explicit save action.
	 */
	@Override
	public void onClose() {
		onSave();
	}

    /**
     * Reloading through onLoad happens before the activity is signed through mInit.
     */
    @Override
    public void onShow(){
        onLoad();
        mInit.SignApplicationActivity();
    }

	@Override
	public void onSave() {
		// Needs createTab to have run, since mTabPager is null until then; the detector itself is
		// then saved only if it still exists.
		mTabPager.onSave();
		if(mRauchmelder!=null) mRauchmelder.OnSave(false);
	}

	/**
	 * Rebuilds the page from the detector object (fields, maintenance tabs and status list),
	 * clears the detector's work status, shows the statuses again, and then refreshes the room
	 * view unless a scan is pending.
	 */
	public void OnUpdate(){
        // Calling onCreate again recreates every field value, picker, popup and tab, so unsaved
        // field edits are replaced by the object's values.
        mTabRauchmelder.onCreate();
        mRauchmelder.ClearArbeitenStatus();
        CStatusAnzeige.DisplayStates(mInit, lErgebnisseList);

        // While a scan is pending the room refresh is held back; SendQRCode clears the flag when
        // the code has been handled.
        if(!mInit.bQRCodeRequested){
            if(mDataViewRaum!=null) mDataViewRaum.OnUpdate();
        }
    }
	
	/**
	 * The editable detector page; it connects each layout field to the detector object in both
	 * directions and builds the maintenance tabs.
	 */
	private class CTabPagerPageRauchmelder extends CTabPagerPage {
		
    	/**
    	 * Each getter looks the view up on first use and caches it; onCreate fills the same fields
    	 * when they are still null, so both paths share one view instance and CopyHekatronData and
    	 * SendQRCode can use the getters.
    	 */
    	EditText mEditText_Beschreibung; public EditText getEditText_Beschreibung() {if(mEditText_Beschreibung==null) mEditText_Beschreibung = (EditText)mPageView.findViewById(R.id.editText_BeschreibungNr); return mEditText_Beschreibung; } 
        EditText mEditText_OMSID; public EditText getEditText_OMSID() {if(mEditText_OMSID==null) mEditText_OMSID = (EditText)mPageView.findViewById(R.id.editText_OMSID); return mEditText_OMSID; }
        EditText mEditText_Baujahr = null; public EditText getEditText_Baujahr() {if(mEditText_Baujahr==null) mEditText_Baujahr = (EditText)mPageView.findViewById(R.id.editText_Baujahr); return mEditText_Baujahr; }
        EditText mEditText_Hersteller; public EditText getEditText_Hersteller() {if(mEditText_Hersteller==null) mEditText_Hersteller = (EditText)mPageView.findViewById(R.id.editText_Hersteller); return mEditText_Hersteller; }
        EditText mEditText_Typ; public EditText getEditText_Typ() {if(mEditText_Typ==null) mEditText_Typ = (EditText)mPageView.findViewById(R.id.editText_Typ); return mEditText_Typ; }

        EditText mEditText_LetzterBatteriewechsel;

        ImageButton mButton_ReadOut;
        ImageButton mButton_ReadOutQR;

        EditText mEditText_DemontiertAmDatum = null;
        CDatePicker mDatePicker_DemontiertAmDatum;

        EditText mEditText_EinbauDatum = null;
        CDatePicker mDatePicker_EinbauDatum;

        CDatePicker mDatePicker_LetzterBatteriewechsel;
        CheckBox mCheckBox_MitBatteriewechsel;

        CheckBox mCheckBox_OhneWartung;

        EditText mEditText_NaechsteWartungDatum = null; public EditText getEditText_NaechsteWartungDatum() {if(mEditText_NaechsteWartungDatum==null) mEditText_NaechsteWartungDatum = (EditText)mPageView.findViewById(R.id.editText_NaechsteWartungDatum); return mEditText_NaechsteWartungDatum; }
        CDatePicker mDatePicker_NaechsteWartungDatum;

        ListPopupWindow mListPopupWindow_Hersteller;
        ListPopupWindow mListPopupWindow_Typ;

        /**
         * Only inflates the page layout; the views are looked up later, in onCreate or by the
         * getters.
         */
        public CTabPagerPageRauchmelder(CInit _Init){
    		super(_Init.getLayoutInflater().inflate(R.layout.rauchmelder_galleryview_main, null));
    	}
    	
    	/**
    	 * Can run more than once (OnUpdate calls it again); each run rebuilds the pickers, popups
    	 * and listeners, reloads every field from the detector, and replaces all maintenance tabs
    	 * and status entries.
    	 */
    	@Override
    	public void onCreate() {
    		// copy values from original rauchmelder

            if(mEditText_NaechsteWartungDatum ==null) mEditText_NaechsteWartungDatum = (EditText)mPageView.findViewById(R.id.editText_NaechsteWartungDatum);
            // The next-maintenance picker is the only one given a starting date, the
            // one-year-ahead default; the other pickers get null.
            mDatePicker_NaechsteWartungDatum = new CDatePicker(mInit, mEditText_NaechsteWartungDatum, mDateNaechsteWartung);

            if(mEditText_DemontiertAmDatum ==null) mEditText_DemontiertAmDatum = (EditText)mPageView.findViewById(R.id.editText_DemontiertAmDatum);
            mDatePicker_DemontiertAmDatum = new CDatePicker(mInit, mEditText_DemontiertAmDatum, null);

            mEditText_EinbauDatum = (EditText)mPageView.findViewById(R.id.editText_EinbauDatum);
            mDatePicker_EinbauDatum = new CDatePicker(mInit, mEditText_EinbauDatum, null);

            if(mEditText_Beschreibung ==null) mEditText_Beschreibung = (EditText)mPageView.findViewById(R.id.editText_BeschreibungNr);
            if(mEditText_OMSID ==null) mEditText_OMSID = (EditText)mPageView.findViewById(R.id.editText_OMSID);
            if(mEditText_Hersteller ==null) mEditText_Hersteller = (EditText)mPageView.findViewById(R.id.editText_Hersteller);
            // The manufacturer popup's adapter is built over the shared list in mInit, the same
            // list that onSave adds new entries to, so entries saved earlier appear here.
            mListPopupWindow_Hersteller = new ListPopupWindow(CInit.mDisplayContext);
            mListPopupWindow_Hersteller.setAdapter(new ArrayAdapter<>(CInit.mDisplayContext, R.layout.spinnerdropdownlistitem_standard, mInit.mListRauchmelderHersteller));
            mListPopupWindow_Hersteller.setAnchorView(mEditText_Hersteller);
            mListPopupWindow_Hersteller.setModal(true);
            mListPopupWindow_Hersteller.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView parent, View view, int position, long id) {
                    String item = mInit.mListRauchmelderHersteller.get(position);
                    mEditText_Hersteller.setText(item);
                    mListPopupWindow_Hersteller.dismiss();
                }
            });
            // Only a finger lifted over the right-hand compound area of the field opens the list;
            // any other touch returns false and editing works as usual.
            mEditText_Hersteller.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if(event.getAction() == MotionEvent.ACTION_UP) {
                        // Example: with a width of 400 and a right compound padding of 48, a
                        // release at x 352 or beyond opens the popup and consumes the touch.
                        if(event.getX() >= (mEditText_Hersteller.getWidth() - mEditText_Hersteller.getCompoundPaddingRight()))
                        {
                            mListPopupWindow_Hersteller.show();
                            return true;
                        }
                    }
                    return false;
                }
            });

            if(mEditText_Typ ==null) mEditText_Typ = (EditText)mPageView.findViewById(R.id.editText_Typ);
            mListPopupWindow_Typ = new ListPopupWindow(CInit.mDisplayContext);
            mListPopupWindow_Typ.setAdapter(new ArrayAdapter<>(CInit.mDisplayContext, R.layout.spinnerdropdownlistitem_standard, mInit.mListRauchmelderTypen));
            mListPopupWindow_Typ.setAnchorView(mEditText_Typ);
            mListPopupWindow_Typ.setModal(true);
            mListPopupWindow_Typ.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView parent, View view, int position, long id) {
                    String item = mInit.mListRauchmelderTypen.get(position);
                    mEditText_Typ.setText(item);
                    mListPopupWindow_Typ.dismiss();
                }
            });
            // Works the same way as the manufacturer field, but shows the type list.
            mEditText_Typ.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if(event.getAction() == MotionEvent.ACTION_UP) {
                        if(event.getX() >= (mEditText_Typ.getWidth() - mEditText_Typ.getCompoundPaddingRight()))
                        {
                            mListPopupWindow_Typ.show();
                            return true;
                        }
                    }
                    return false;
                }
            });

            if(mEditText_Baujahr ==null) mEditText_Baujahr = (EditText)mPageView.findViewById(R.id.editText_Baujahr);

            mCheckBox_MitBatteriewechsel = (CheckBox) mPageView.findViewById(R.id.checkBox_MitBatteriewechsel);
            mEditText_LetzterBatteriewechsel = (EditText)mPageView.findViewById(R.id.editText_LetzterBatteriewechsel);
            mDatePicker_LetzterBatteriewechsel = new CDatePicker(mInit, mEditText_LetzterBatteriewechsel, null);

            // Starts a device read-out; its Successful callback decides whether the data is copied
            // directly or only after the user confirms.
            mButton_ReadOut = (ImageButton)mPageView.findViewById(R.id.imageButton_readout);
            mButton_ReadOut.setOnClickListener(new OnClickListener(){

				Tuner mHekatronTuner = null;
				
				@Override
				public void onClick(View v) {
					// read out rauchmelder
					CHekatronRauchmelder _HekatronRauchmelder = new CHekatronRauchmelder(mInit) {
						@Override
						public void Successful(TunerData _Data) {
                            // When the description field is empty, the read-out is copied without
                            // asking; when it is filled, the device serial must match it, or else
                            // the user is asked first.
                            if(!bIgnoreReadOutInformation) {
                                boolean bEmptyString = true;

                                // The field counts as filled only if its text is non-null and
                                // non-empty; whitespace alone still counts as filled.
                                if (mEditText_Beschreibung.getText() != null && mEditText_Beschreibung.getText().toString() != null && !mEditText_Beschreibung.getText().toString().isEmpty()) {
                                    bEmptyString = false;
                                }

                                if (!bEmptyString) {
                                    // The device serial is turned into decimal text and compared
                                    // with the field; for example, a field holding 1200 and a
                                    // device serial of 1201 differ and open the dialog.
                                    if (String.format("%d", _Data.getSerialNumber()).compareTo(mEditText_Beschreibung.getText().toString()) != 0) {
                                        // The dialog is built inside a runnable posted to the
                                        // view's queue, so it is created on the UI thread.
                                        post(new Runnable() {
                                            public void run() {
                                                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        switch (which) {
                                                            case DialogInterface.BUTTON_POSITIVE:
                                                                try {
                                                                    // Any exception while copying is printed and
                                                                    // ignored, which leaves the fields as they were when
                                                                    // it occurred.
                                                                    CopyHekatronData(_Data);
                                                                } catch (Exception e) {
                                                                    e.printStackTrace();
                                                                }
                                                                break;

                                                            case DialogInterface.BUTTON_NEGATIVE:
                                                                break;
                                                        }
                                                    }
                                                };
                                                AlertDialog.Builder builder = new AlertDialog.Builder(CInit.mDisplayContext);
                                                builder.setMessage("Achtung! Die Seriennummer stimmt nicht überein! Möchten Sie die Daten trotzdem übernehmen?").setPositiveButton("Ja", dialogClickListener)
                                                        .setNegativeButton("Nein", dialogClickListener).show();
                                            }
                                        });
                                    } else {
                                        try {
                                            CopyHekatronData(_Data);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                } else {
                                    try {
                                        CopyHekatronData(_Data);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
						}
					};
					// Starts the read-out; results arrive later through Successful.
					_HekatronRauchmelder.Start();
				}
            	
            });

            mButton_ReadOutQR = (ImageButton)mPageView.findViewById(R.id.imageButton_readoutqr);
            mButton_ReadOutQR.setOnClickListener(new OnClickListener(){

                @Override
                public void onClick(View v) {
                    // With the flag cleared, the page save below also refreshes the room view.
                    // Everything typed so far is stored before the scanner takes over; then the
                    // flag keeps the save on the scanner's pause from rebuilding the tabs until
                    // SendQRCode has the code.
                    mInit.bQRCodeRequested = false;
                    // This call resolves to the page's own onSave, which writes the fields into
                    // the detector and saves the tabs.
                    onSave();
                    mInit.bQRCodeRequested = true;
                    CInit.mMainActivity.BarcodeScan();
                }

            });

            // From here on the page is filled from the detector object; the widgets and their
            // listeners were set up above.
            mCheckBox_OhneWartung = (CheckBox) mPageView.findViewById(R.id.checkBox_OhneWartung);
            mCheckBox_OhneWartung.setChecked(mRauchmelder.getOhneWartung());

            mEditText_NaechsteWartungDatum.setText(mRauchmelder.getNaechsteWartung());

            // A non-negative ID means a stored detector, which shows its recorded installation
            // date; a new detector gets today's date as dd.MM.yyyy.
            if(mRauchmelder.getRauchmelderID()>=0){ // if this smoke detector already exists..
                mEditText_EinbauDatum.setText(mRauchmelder.getEinbauDatum());
            }else{
                SimpleDateFormat mDateTimeFormat = new SimpleDateFormat("dd.MM.yyyy", Locale.GERMANY);
                mEditText_EinbauDatum.setText(mDateTimeFormat.format(new Date()));
            }

            mEditText_DemontiertAmDatum.setText(mRauchmelder.getDemontiertAmDatum());
            mEditText_Beschreibung.setText(mRauchmelder.getBeschreibung());
            mEditText_OMSID.setText(mRauchmelder.getOMSID());
            mEditText_Hersteller.setText(mRauchmelder.getHersteller());
            mEditText_Typ.setText(mRauchmelder.getTyp());
            mEditText_Baujahr.setText(mRauchmelder.getBaujahr());
            mCheckBox_MitBatteriewechsel.setChecked(mRauchmelder.getMitBatterieWechsel());
            mEditText_LetzterBatteriewechsel.setText(mRauchmelder.getLetzterBatteriewechsel());

            // The tabs and the status list are cleared together, so repeated onCreate calls never
            // duplicate entries and the two stay in the same order.
            mWartungenCount = mRauchmelder.getWartungenCount();
            mTabHost.clearAllTabs();
            lErgebnisseList.clear();
        	// Each stored maintenance gets a tab titled with its date, and the status icon inside
        	// that tab is registered in lErgebnisseList.
        	for(int i=0;i<mWartungenCount;i++){
        		String cTag = String.format("%s", mRauchmelder.getWartungDatum(i));
        		CTabEntry oTabEntry = new CDataView_RauchmelderWartung(mInit, mRauchmelder.getWartung(mRauchmelder, i), CDataView_Rauchmelder.this);
        		oTabEntry.setTitle(cTag);
        		mTabHost.addTab(oTabEntry);

                // add to status list
                lErgebnisseList.add(new CStatusAnzeige((ImageView) oTabEntry.getTabView().findViewById(R.id.imageView_LoadState), mRauchmelder.getWartung(mRauchmelder, Integer.valueOf(i))));
        	}

        	// create new entry
        	// if no entry is yet there, display Erstinstallation
        	String cTag;
        	// The trailing tab's title depends on whether any maintenance is stored yet: with zero
        	// stored it is the first-installation tab, otherwise a new-maintenance tab.
        	if(mWartungenCount==0) {
        		cTag = "Erstinstallation";
        	}else
        	{
        		cTag = "Neue Wartung";
        	}
        	// A fresh maintenance object backs the trailing tab, and the tab is kept in
        	// mTabNeueWartung so that a read-out can fill it.
        	mTabNeueWartung = new CDataView_RauchmelderWartung(mInit, new CRauchmelderWartung(mInit.mGrundstueck, mRauchmelder, -1), CDataView_Rauchmelder.this);
            mTabNeueWartung.setTitle(cTag);
        	mTabHost.addTab(mTabNeueWartung);

            // Done after all tabs exist, so every registered icon can be updated.
            CStatusAnzeige.DisplayStates(mInit, lErgebnisseList); // displays all current statuses

        }
    	    
		/**
		 * Writes every field and checkbox back into the detector, stores new manufacturer and type
		 * names in the shared suggestion lists, saves the detector and then all tabs, and
		 * refreshes the room view unless a scan is pending.
		 */
		@Override
		public void onSave() {
			if(mRauchmelder!=null) {
                mRauchmelder.setBeschreibung(mEditText_Beschreibung.getText().toString());
                mRauchmelder.setOMSID(mEditText_OMSID.getText().toString());
                mRauchmelder.setHersteller(mEditText_Hersteller.getText().toString());
                // Only non-empty names are stored; a name not yet in the list is added and the
                // list is sorted again, so the popup stays alphabetical, and contains prevents
                // duplicates.
                if(mEditText_Hersteller.getText().toString().length()>0) {
                    if(!mInit.mListRauchmelderHersteller.contains(mEditText_Hersteller.getText().toString())) {
                        mInit.mListRauchmelderHersteller.add(mEditText_Hersteller.getText().toString());
                        Collections.sort(mInit.mListRauchmelderHersteller);
                    }
                    // The name is also remembered as the last one used, but only when non-empty,
                    // so clearing the field keeps the earlier remembered value.
                    mRauchmelder.setLastHersteller(mEditText_Hersteller.getText().toString());
                }
                mRauchmelder.setTyp(mEditText_Typ.getText().toString());
                if(mEditText_Typ.getText().toString().length()>0) {
                    if(!mInit.mListRauchmelderTypen.contains(mEditText_Typ.getText().toString())) {
                        mInit.mListRauchmelderTypen.add(mEditText_Typ.getText().toString());
                        Collections.sort(mInit.mListRauchmelderTypen);
                    }
                    mRauchmelder.setLastTyp(mEditText_Typ.getText().toString());
                }
                mRauchmelder.setBaujahr(mEditText_Baujahr.getText().toString());
                mRauchmelder.setEinbauDatum(mEditText_EinbauDatum.getText().toString());
                mRauchmelder.setLetzterBatteriewechsel(mEditText_LetzterBatteriewechsel.getText().toString());
                mRauchmelder.setNaechsteWartung(mEditText_NaechsteWartungDatum.getText().toString());
                mRauchmelder.setDemontiertAmDatum(mEditText_DemontiertAmDatum.getText().toString());
                mRauchmelder.setMitBatteriewechsel(mCheckBox_MitBatteriewechsel.isChecked());
                mRauchmelder.setOhneWartung(mCheckBox_OhneWartung.isChecked());
                // The detector is saved before its maintenance tabs.
                mRauchmelder.OnSave(false);

                mTabHost.saveAllTabs();

                // Skipped while a scan is pending; the QR button clears the flag just before its
                // own save so that that save does refresh the room.
                if(!mInit.bQRCodeRequested){
                    if(mDataViewRaum!=null) mDataViewRaum.OnUpdate();
                }

            }
		}
		
    }

    /**
     * Posts the whole copy to the view's queue so that all field changes happen on the UI thread,
     * in one step, after the trailing maintenance tab has been opened.
     */
    void CopyHekatronData(final TunerData _Data){

        Runnable _Runnable = new Runnable() {
            public void run() {
                SimpleDateFormat _DatumsFormat = new SimpleDateFormat("dd.MM.yyyy");
                // A local copy of the field, taken when the runnable runs, so the newest trailing
                // tab is used even if onCreate rebuilt the tabs before then.
                CDataView_RauchmelderWartung mTabNeueWartung = CDataView_Rauchmelder.this.mTabNeueWartung;

                if (mTabRauchmelder.getEditText_Baujahr().getText() == null || mTabRauchmelder.getEditText_Baujahr().getText().toString() == null || mTabRauchmelder.getEditText_Baujahr().getText().toString().length() <= 0) {
                }
                // The new-maintenance tab is opened before it is filled.
                CDataView_Rauchmelder.this.mTabNeueWartung.openTab();
                // The serial becomes the description in decimal form, the same format the mismatch
                // check compares against.
                mTabRauchmelder.getEditText_Beschreibung().setText(String.format("%d", _Data.getSerialNumber()));
                mTabRauchmelder.getEditText_Hersteller().setText("Hekatron");
                mTabRauchmelder.getEditText_Typ().setText(_Data.getProductDescription());
                // Only the year of the production date is kept as the construction year.
                mTabRauchmelder.getEditText_Baujahr().setText(String.format("%d", _Data.getHistory().getProductionDate().get(Calendar.YEAR)));
                // Writes the one-year-ahead default from construction time, formatted as
                // dd.MM.yyyy.
                mTabRauchmelder.getEditText_NaechsteWartungDatum().setText(_DatumsFormat.format(CDataView_Rauchmelder.this.mDateNaechsteWartung));

                // Prepares the trailing tab for a device read-out before its fields are set below.
                mTabNeueWartung.setHekatronWartung();

                SimpleDateFormat _dateFormat = new SimpleDateFormat("dd.MM.yyyy");
                // The maintenance date becomes today.
                mTabNeueWartung.getWartungDatum().setText(_dateFormat.format(new java.util.Date()));

                SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy HH:mm");
                mTabNeueWartung.getCheckBox_Betriebserlaubnis().setChecked(_Data.getDetector().hasWarranty());
                // The battery box is checked when the device reports no low-battery fault.
                mTabNeueWartung.getCheckBox_Batteriestatus().setChecked(!_Data.getDetector().isBatteryLowFault());

                // Only times later than 86,400 milliseconds after the epoch are shown; a zero or
                // unset time leaves the field empty.
                if (_Data.getHistory().getLastSelftest().getTime().compareTo(new java.util.Date((long) (60 * 60 * 24))) > 0) {
                    mTabNeueWartung.getEditText_LetzterSelbstTest().setText(sdf.format(_Data.getHistory().getLastSelftest().getTime()));
                } else {
                    mTabNeueWartung.getEditText_LetzterSelbstTest().setText("");
                }

                // The counters are written as plain decimal numbers.
                mTabNeueWartung.getEditText_AnzahlDemontagen().setText(String.format("%d", _Data.getHistory().getDeinstallationCount()));
                mTabNeueWartung.getEditText_AnzahlAlarme().setText(String.format("%d", _Data.getHistory().getAlarmCount()));
                mTabNeueWartung.getEditText_AnzahlAlarmeLetzte3Monate().setText(String.format("%d", _Data.getHistory().getAlarmCountLast3Months()));

                if (_Data.getHistory().getLastAlarm().getTime().compareTo(new java.util.Date((long) (60 * 60 * 24))) > 0) { // just make sure that the last alarm date is not zero
                    mTabNeueWartung.getEditText_LetzterAlarm().setText(sdf.format(_Data.getHistory().getLastAlarm().getTime()));
                } else {
                    mTabNeueWartung.getEditText_LetzterAlarm().setText("");
                }

                // The drift value goes into the soiling field as a decimal number, and the dirt
                // forecast sets the failure-warning box.
                mTabNeueWartung.getEditText_Verschmutzungsgrad().setText(String.format("%d", _Data.getDetector().getDriftState()));
                mTabNeueWartung.getCheckBox_Ausfallwarnung().setChecked(_Data.getDetector().isDirtForecastNegative());

            }
        };
        // View.post queues the runnable, so the fields change after this method returns.
        post(_Runnable);
    }

    /**
     * Fills the description and, where the format is recognised, the manufacturer, type,
     * construction year or OMS ID from scanned text. It needs the page to exist, since it uses
     * mTabRauchmelder's getters.
     */
    public void SendQRCode(String _String){

        // Codes shorter than 12 characters skip all format checks and go straight into the
        // description.
        if(_String.length()>=12) {

            if (_String.startsWith("SNBAR")) { // Pyrexx

                // Everything after the 5-character prefix is the serial; for example, SNBAR1234567
                // gives 1234567.
                int _Pos = 5;
                String _SerialNumber = new String();
                String _Herstellungsdatum = new String();

                while (_Pos < _String.length()) {
                    _SerialNumber += _String.charAt(_Pos);
                    _Pos++;
                }

                // A code that is only the prefix and nothing else shows the unknown-code message
                // instead.
                if (!_SerialNumber.isEmpty()) {
                    mTabRauchmelder.getEditText_Beschreibung().setText(_SerialNumber);
                    mTabRauchmelder.getEditText_Hersteller().setText("Pyrexx");
                    mTabRauchmelder.getEditText_Typ().setText("PX-1");
                    try {
                        if (_Herstellungsdatum.length() == 6)
                            mTabRauchmelder.getEditText_Baujahr().setText(String.format("%d", 2000 + Integer.parseInt((String) _Herstellungsdatum.subSequence(4, 6))));
                    } catch (Exception _Exception) {
                    }
                } else
                    CInit.ErrorMessage("QR-Code einlesen", "unbekannter QR-Code", "Dieser QR-Code ist uns nicht bekannt.\nBitte bei uns melden, wir bräuchten bitte ein Muster des Codes.\n\n" + _String, -1);

            } else if (_String.startsWith("Genius Plus")) { // Hekatron

                int _Pos = 0;
                int _WordCounter = 0;

                String _SerialNumber = new String();
                String _Herstellungsdatum = new String();

                // Counts the '|' separators while walking the text; characters in field 3
                // (counting from 0) form the serial, those in field 4 form the production date,
                // and all other fields are dropped.
                while (_Pos < _String.length()) {
                    if (_String.charAt(_Pos) == '|') {
                        _WordCounter++;
                    } else {
                        switch (_WordCounter) {
                            case 3:
                                _SerialNumber += _String.charAt(_Pos);
                                break;
                            case 4:
                                _Herstellungsdatum += _String.charAt(_Pos);
                                break;
                        }
                    }
                    _Pos++;
                }

                // For example, X|a|b|123456|010519 gives serial 123456 and date 010519.
                if (!_SerialNumber.isEmpty()) {
                    mTabRauchmelder.getEditText_Beschreibung().setText(_SerialNumber);
                    mTabRauchmelder.getEditText_Hersteller().setText("Hekatron");
                    mTabRauchmelder.getEditText_Typ().setText("Genius Plus");
                    // Only a 6-character date is used, and its last two digits are added to 2000,
                    // so 010519 gives 2019; a parse failure leaves the construction year
                    // unchanged.
                    try {
                        if (_Herstellungsdatum.length() == 6)
                            mTabRauchmelder.getEditText_Baujahr().setText(String.format("%d", 2000 + Integer.parseInt((String) _Herstellungsdatum.subSequence(4, 6))));
                    } catch (Exception _Exception) {
                    }
                } else
                    CInit.ErrorMessage("QR-Code einlesen", "unbekannter QR-Code", "Dieser QR-Code ist uns nicht bekannt.\nBitte bei uns melden, wir bräuchten bitte ein Muster des Codes.\n\n" + _String, -1);

            } else if (_String.startsWith("HVG RWM")) { // HVG
                // The serial starts after the 7-character prefix and one separator, and runs up to
                // the first ';' or the end of the text.
                int _Pos = 8;
                String _SerialNumber = new String();
                String _Herstellungsdatum = new String();

                while (_Pos < _String.length() && _String.charAt(_Pos) != ';'){
                    _SerialNumber += _String.charAt(_Pos);
                    _Pos++;
                }

                if (!_SerialNumber.isEmpty()) {

                    // The OMS ID puts the serial between a fixed leading part and a fixed trailing
                    // part, so a serial of 12345678 ends up in the middle of it.
                    String cOMSID = "C722";
                    cOMSID += _SerialNumber;
                    cOMSID += "011A";

                    mTabRauchmelder.getEditText_Beschreibung().setText(_SerialNumber);
                    mTabRauchmelder.getEditText_Hersteller().setText("HVG");
                    mTabRauchmelder.getEditText_Typ().setText("1");
                    mTabRauchmelder.getEditText_OMSID().setText(cOMSID);
                } else
                    CInit.ErrorMessage("QR-Code einlesen", "unbekannter QR-Code", "Dieser QR-Code ist uns nicht bekannt.\nBitte bei uns melden, wir bräuchten bitte ein Muster des Codes.\n\n" + _String, -1);
            } else { // Unknown QR-Code
                // A code with no known prefix is accepted only if it is made up entirely of
                // digits.
                int _Pos = 0;
                String _SerialNumber = new String();
                // Accepted only if every character is a digit. The first non-digit shows the error,
                // resets bQRCodeRequested and returns immediately.
                while(_Pos < _String.length()){
                    switch (_String.charAt(_Pos)){
                        case '0':
                        case '1':
                        case '2':
                        case '3':
                        case '4':
                        case '5':
                        case '6':
                        case '7':
                        case '8':
                        case '9': _SerialNumber += _String.charAt(_Pos); break;
                        default:
                            CInit.ErrorMessage("QR-Code einlesen", "unbekannter QR-Code", "Dieser QR-Code ist uns nicht bekannt.\nBitte bei uns melden, wir bräuchten bitte ein Muster des Codes.\n\n" + _String, -1);
                            mInit.bQRCodeRequested = false;
                            return;
                    }
                    _Pos++;
                }
                // At this point _Pos equals the code length, so an all-digit code of 50 or more
                // digits fills no field but still ends the pending request below.
                if(_Pos<50) mTabRauchmelder.getEditText_Beschreibung().setText(_SerialNumber);
            }

        } else { // short code: take it as it is
            // A short code is stored exactly as scanned, without checking its characters.
            mTabRauchmelder.getEditText_Beschreibung().setText(_String);

        }

        // Reached after every branch except the non-digit return above (which resets it itself),
        // ending the pending QR request so OnUpdate and onSave refresh the room view again.
        mInit.bQRCodeRequested = false;

    }
}
