/*
 * Runs the editing screen for one operator record (CBetreiber): a pager of six form pages whose
 * onCreate fills widgets from the record and whose onSave writes them back, above a strip of room
 * tabs built from the record's rooms. The constructor builds the pager, the room strip and the
 * header shortcut buttons, then calls OnLoad, which reloads the record and rebuilds the room tabs.
 * OnSave first lets every page and room tab push its values into the record, then persists it and,
 * unless a QR code request is pending, reloads the surrounding operator list for records that were
 * new. Status icons of room tabs and inspection tabs are collected in two shared lists and drawn
 * by CStatusAnzeige.DisplayStates. Search hits, received measurement data, scanned codes and
 * detector read-outs are routed from here into the matching room tab.
 */
package com.dalnodex.smok;

import Tuner.TunerData;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.caverock.androidsvg.SVGImageView;
import com.dalnodex.database.CDefinition_Geschossangabe;
import com.dalnodex.guilibrary.CDatePicker;
import com.dalnodex.guilibrary.CInit;
import com.dalnodex.guilibrary.CSearchResult;
import com.dalnodex.guilibrary.CTabControl;
import com.dalnodex.guilibrary.CTabEntry;
import com.dalnodex.guilibrary.CTabPager;
import com.dalnodex.guilibrary.CTabPagerPage;
import com.dalnodex.guilibrary.CTimePicker;
import com.dalnodex.objects.CArbeitenStatus;
import com.dalnodex.objects.CBetreiber;
import com.dalnodex.objects.CGashausschau;
import com.dalnodex.objects.CGebaeude;
import com.dalnodex.objects.CHekatronRauchmelder;
import com.dalnodex.objects.CKommunikation;
import com.dalnodex.objects.CRaum;
import com.dalnodex.objects.CStatusAnzeige;

import java.util.ArrayList;
import java.util.List;

/**
 * The widget fields below are filled by the onCreate of the inner page that owns them and read by
 * that page's onSave. They stay null until that onCreate has run, so code outside a page should
 * not touch another page's fields before then.
 */
public class CDataView_Betreiber
{
    /**
     * Holds the six form pages in the order they are added and the header shortcut buttons.
     */
    CTabPager mTabPager;
	CInit mInit;
	CBetreiber mBetreiber;
	ViewGroup mView;
    /**
     * Every loop in this class casts each entry of this strip to CDataView_Raum, so only room
     * views may be added to it.
     */
    CTabControl mRaumTabHost;

	EditText mEditText_BetreiberName;
	EditText mEditText_BetreiberStrasse;
	EditText mEditText_BetreiberOrt;
	EditText mEditText_BetreiberTelefon;
	TextView mTextView_EnSimiMav;
	CheckBox mCheckBox_Fremdbearbeitet;
    Spinner mSpinner_GebaeudeBezeichnung;
    Spinner mSpinner_ZIVGeschoss;
    EditText mEditText_ZIVGeschosslageText;
    ListPopupWindow mListPopupWindow_ZIVGeschosslageText;
    /**
     * Fixed location words offered by the popup of the floor location field.
     */
    String[] mList_ZIVGeschosslageText;
    ImageButton mButton_Signature;
	EditText mEditText_QuickInfo;
	EditText mEditText_InternerVermerk;

	/**
	 * Both pages are kept in fields so the shortcut buttons can bring them to the front with
	 * selectPage.
	 */
	CTabPagerPage mTabRauchmelder = null;
	CTabPagerPage_Gasanschluss mTabGasanschluss = null;

	EditText mEditText_InfoKarte;
	EditText mEditText_InfoLaufzettel;
	EditText mEditText_InfoBImSchVProtokoll;
    EditText mEditText_FSchau;
    CDatePicker mDatePicker_FSchau;
    CheckBox mCheckBox_KeineFSchau;

	EditText mEditText_Karte1Am;
	EditText mEditText_Karte1Zum;
	CheckBox mCheckBox_Montag;
	CheckBox mCheckBox_Dienstag;
	CheckBox mCheckBox_Mittwoch;
	CheckBox mCheckBox_Donnerstag;
	CheckBox mCheckBox_Freitag;
	CheckBox mCheckBox_Samstag;
	CheckBox mCheckBox_Sonntag;
	CheckBox mCheckBox_Zeitzone;
	EditText mEditText_ZeitzoneVon;
	CTimePicker mTimePicker_ZeitzoneVon;
    EditText mEditText_ZeitzoneBis;
    CTimePicker mTimePicker_ZeitzoneBis;

    CheckBox mCheckBox_OhneGashausschau;
	EditText mEditText_GashausschauZaehlerBaujahr;
    EditText mEditText_GashausschauZaehlerNummer;
    EditText mEditText_GashausschauZaehlerAufstellraum;
    EditText mEditText_GashausschauHauptabsperrEinrichtung;
    EditText mEditText_GashausschauLeitungsverlauf;

    CheckBox mCheckBox_RauchmelderJederMelderEinzeln;
    CheckBox mCheckBox_RauchmelderAnbindungAnWaehlgeraet;
    CheckBox mCheckBox_RauchmelderAnbindungAnMeldeanlage;
    CheckBox mCheckBox_RauchmelderAlarmierungAlleGemeinsamFunk;
    CheckBox mCheckBox_RauchmelderAlarmierungAlleGemeinsamDraht;

	/**
	 * Set once in the constructor for records with an ID of 0 or below and never cleared. It also
	 * covers an ID of exactly 0, which the `< 0` test in OnSave does not catch, and keeps the
	 * operator list reload active for every later save of this view.
	 */
	boolean bForceReloadListAfterClose = false;

	CTabControl mTabControl_Kommunikation;

    SVGImageView mGashausschauButton = null;
    SVGImageView mRauchmelderButton = null;
    SVGImageView mRauchmelderBluetoothButton = null;
    SVGImageView mRauchmelderWartungKomplettButton = null;
	int mGashausschauErgebnisCount;
	Integer mAnlagenBetreiberCount;
	Integer mRauchmelderBetreiberCount;
	
	/**
	 * One status entry per room tab that shows a single room. CreateBetreiberTabs clears and
	 * refills it, while ExpandEmptyRooms and OnUpdate only append, so its order need not match the
	 * tab order.
	 */
	final List<CStatusAnzeige> lErgebnisseList = new ArrayList<CStatusAnzeige>();
	/**
	 * One status entry per stored gas inspection tab. It is rebuilt by CreateGashausschauTabs; the
	 * trailing tab for a new inspection gets no entry.
	 */
	final List<CStatusAnzeige> lGashausschauErgebnisseList = new ArrayList<CStatusAnzeige>();

	/**
	 * Owning list view; OnSave reloads it after a new record is saved and OnUpdate forwards to it.
	 */
	CDataView_BetreiberList mDataViewBetreiberList;

	//**************************************************************************************************************************************************************
    public CDataView_Betreiber(final CInit _Init, CBetreiber _Betreiber, ViewGroup _View, CDataView_BetreiberList _DataView_BetreiberList)
    {
        mInit = _Init;
        mView = _View;

        mBetreiber = _Betreiber;
        mDataViewBetreiberList = _DataView_BetreiberList;
        
        // An ID of 0 or below marks a record that has not been stored yet.
        if (_Betreiber.getBetreiberID() <= 0)
        	bForceReloadListAfterClose = true;

        // The order of AddPage calls is the order of the pages: location, info, recipients, gas
        // connection, smoke detectors, communication.
        mTabPager = new CTabPager(CInit.mDisplayContext);
        mTabPager.AddPage(new CTabPagerPage_Lage(mInit));
        mTabPager.AddPage(new CTabPagerPage_Info(mInit));
        mTabPager.AddPage(new CTabPagerPage_Empfaenger(mInit));

        mTabGasanschluss = new CTabPagerPage_Gasanschluss(mInit);
        mTabPager.AddPage(mTabGasanschluss);
        mTabRauchmelder = new CTabPagerPage_Rauchmelder(mInit);
        mTabPager.AddPage(mTabRauchmelder);
        mTabPager.AddPage(new CTabPagerPage_Kommunikation(mInit));

        mView.addView(mTabPager);
        
        // The room strip sits below the pager, full width, with its height taken from its content.
        mRaumTabHost = new CTabControl(CInit.mDisplayContext);
        mRaumTabHost.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        
        mView.addView(mRaumTabHost);

        // A 2-pixel black divider drawn under the room strip.
        View _Space = new View(CInit.mDisplayContext);
        _Space.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2));
        _Space.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.black));
        mView.addView(_Space);

        // The gas inspection shortcut is added only if the state is OPEN when this view is built;
        // a later change of that state does not add or remove the button.
        if (mBetreiber.getGashausschauState(_Init).getGashausschauState() == CArbeitenStatus.tStatus.OPEN)
        {
            mGashausschauButton = new SVGImageView(CInit.mDisplayContext);
            mGashausschauButton.setImageAsset("gashausschau.svg");
            mGashausschauButton.setLayoutParams(new LinearLayout.LayoutParams((int) CInit.mDisplayContext.getResources().getDimension(R.dimen.headerbar_buttonsize), (int) CInit.mDisplayContext.getResources().getDimension(R.dimen.headerbar_buttonsize)));
            mTabPager.AddLeftShortcutButton(mGashausschauButton);

            mGashausschauButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mTabPager.selectPage(mTabGasanschluss);
                }
            });
        }

        // Shortcut that switches to the detector page and starts reading a detector.
        mRauchmelderButton = new SVGImageView(CInit.mDisplayContext);
        mRauchmelderButton.setImageAsset("rauchmelder_auslesen.svg");
        mRauchmelderButton.setLayoutParams(new LinearLayout.LayoutParams((int) CInit.mDisplayContext.getResources().getDimension(R.dimen.headerbar_buttonsize), (int) CInit.mDisplayContext.getResources().getDimension(R.dimen.headerbar_buttonsize)));
        mTabPager.AddLeftShortcutButton(mRauchmelderButton);

        mRauchmelderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTabPager.selectPage(mTabRauchmelder);

                // Successful receives the read-out data; the work is posted to the UI thread
                // because it creates and changes views.
                final CHekatronRauchmelder _HekatronRauchmelder = new CHekatronRauchmelder(mInit) {
                    @Override
                    public void Successful(final TunerData _Data) {

                        // The serial number is turned into a plain decimal string, e.g. 4711
                        // becomes "4711", which is the form each room view compares against.
                        final String _SerialNumber = String.format("%d", _Data.getSerialNumber());

                        CInit.getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                // If the room strip is still empty the tabs are built first, and
                                // the count is then taken from the new view list.
                                int nCount = mRaumTabHost.getTabCount();
                                if (nCount == 0) {
                                    CreateBetreiberTabs();
                                    nCount = mRaumTabHost.getlViewList().size();
                                }
                                // Every room view, including the shared tab of empty rooms, is
                                // asked in tab order; the first one whose FindAndOpenRWM returns
                                // true ends the run, so the not-found dialog below opens only when
                                // no room claims the serial number.
                                for (int i = 0; i < nCount; i++) {
                                    if (mRaumTabHost.getlViewList().get(i) instanceof CDataView_Raum) {
                                        CDataView_Raum _DVRaum = (CDataView_Raum) mRaumTabHost.getlViewList().get(i);
                                        if (_DVRaum.FindAndOpenRWM((CTabEntry) mRaumTabHost.getlViewList().get(i), _SerialNumber, _Data))
                                            return;
                                    }
                                }

                                // The dialog gets this view and the read-out data so the detector
                                // can be handled although no room has it.
                                CDialogBetreiberRWMnotFound _RWMNotFound = new CDialogBetreiberRWMnotFound(mInit, CDataView_Betreiber.this, _Data);
                                _RWMNotFound.show(CInit.getActivity().getFragmentManager(), "RWM Nicht gefunden");
                            }
                        });
                    }
                };
                // Starts the read; the result arrives later through Successful above.
                _HekatronRauchmelder.Start();
            }
        });

        // Bluetooth read shortcut; unlike the other three shortcut buttons it is placed with
        // AddRightShortcutButton.
        mRauchmelderBluetoothButton = new SVGImageView(CInit.mDisplayContext);
        mRauchmelderBluetoothButton.setImageAsset("rauchmelder_bluetooth.svg");
        mRauchmelderBluetoothButton.setLayoutParams(new LinearLayout.LayoutParams((int) CInit.mDisplayContext.getResources().getDimension(R.dimen.headerbar_buttonsize), (int) CInit.mDisplayContext.getResources().getDimension(R.dimen.headerbar_buttonsize)));
        // The left bar holds three buttons (Gashausschau, read detector, maintenance complete).
        mTabPager.AddRightShortcutButton(mRauchmelderBluetoothButton);

        mRauchmelderBluetoothButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The radio detectors of the whole property are read out through the MBWBLUE
                // receiver; each one received gets a maintenance.
                mTabPager.selectPage(mTabRauchmelder);
                // The detector page is selected before the shared Bluetooth interface of CInit
                // starts; this view does not receive the results itself.
                mInit.mBluetoothInterface.StartCommunication();
            }
        });

        // Shortcut that opens the dialog for marking the detector maintenance as complete.
        mRauchmelderWartungKomplettButton = new SVGImageView(CInit.mDisplayContext);
        mRauchmelderWartungKomplettButton.setImageAsset("rauchmelder_komplett.svg");
        mRauchmelderWartungKomplettButton.setLayoutParams(new LinearLayout.LayoutParams((int) CInit.mDisplayContext.getResources().getDimension(R.dimen.headerbar_buttonsize), (int) CInit.mDisplayContext.getResources().getDimension(R.dimen.headerbar_buttonsize)));
        mTabPager.AddLeftShortcutButton(mRauchmelderWartungKomplettButton);

        mRauchmelderWartungKomplettButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The dialog receives this view, the property and the record it works on.
                CDialogBetreiberRauchwarnmelderWartungKomplett _oRWMKomplett = new CDialogBetreiberRauchwarnmelderWartungKomplett(CDataView_Betreiber.this, mInit, mInit.mGrundstueck, mBetreiber);
                _oRWMKomplett.show(CInit.getActivity().getFragmentManager(), "RWM Wartung erledigt");

                // Showing a dialog fragment only commits a transaction, so the page switch right
                // after it takes place while the dialog is still being opened.
                mTabPager.selectPage(mTabRauchmelder);
            }
        });

		// Called last because CreateBetreiberTabs, reached through OnLoad, needs the room strip
		// created above.
		OnLoad();
	}
	//**************************************************************************************************************************************************************
    public void CreateBetreiberTabs()
    {
		// Insertion position for rooms that have content. Each such room is inserted here and the
		// index moves on, so they keep list order at the front; e.g. rooms A (two devices), B
		// (nothing), C (one detector) give A at 0, C at 1 and the shared tab holding B at 2.
		int _EmptyRoomIndex = 0;

		// The status entries belong to the tabs being replaced, so they are dropped before the
		// rebuild.
		lErgebnisseList.clear();
		
		ArrayList<CRaum> _EmptyRoomList = new ArrayList<CRaum>();

        mRaumTabHost.clearAllTabs();

        final ArrayList<CRaum> _List = mBetreiber.getRaumList(true);
        for (int i = 0; i < _List.size(); i++)
        {
            CRaum _Raum = _List.get(i);

            // A room gets its own tab if it has devices (getAnlagenCount) or, failing that,
            // detectors (getRauchmelderCount); both branches build the same tab and status entry.
            if (_Raum.getAnlagenCount(false) > 0)
            {
	        	CDataView_Raum oTabEntry = new CDataView_Raum(mInit, CDataView_Betreiber.this, _Raum);
	            mRaumTabHost.insertTab(oTabEntry, _EmptyRoomIndex);
	            
	            // The status entry binds the four state icons of the tab header to this room, for
	            // DisplayStates at the end.
	            lErgebnisseList.add(new CStatusAnzeige((ImageView) oTabEntry.getTabView().findViewById(R.id.imageView_LoadState),
													   (ImageView) oTabEntry.getTabView().findViewById(R.id.imageView_MessungenLabelState),
													   (ImageView) oTabEntry.getTabView().findViewById(R.id.imageView_GashausschauRauchmelderState),
													   (ImageView) oTabEntry.getTabView().findViewById(R.id.imageView_EnSimiMaVState),
													   _List.get(i)));
				_EmptyRoomIndex++;
            } else
            if (_Raum.getRauchmelderCount(false) > 0)
            {
	        	CDataView_Raum oTabEntry = new CDataView_Raum(mInit, CDataView_Betreiber.this, _Raum);
	            mRaumTabHost.insertTab(oTabEntry, _EmptyRoomIndex);
	            
	            lErgebnisseList.add(new CStatusAnzeige((ImageView) oTabEntry.getTabView().findViewById(R.id.imageView_LoadState),
												       (ImageView) oTabEntry.getTabView().findViewById(R.id.imageView_MessungenLabelState),
												       (ImageView) oTabEntry.getTabView().findViewById(R.id.imageView_GashausschauRauchmelderState),
                                                       (ImageView) oTabEntry.getTabView().findViewById(R.id.imageView_EnSimiMaVState),
												       _List.get(i)));
				_EmptyRoomIndex++;
            }
            else
            {
            	// Rooms with neither devices nor detectors are gathered and shown together in one
            	// tab.
            	_EmptyRoomList.add(_Raum);
            }
        }
        if (_EmptyRoomList.size() > 0)
        {
            // The shared tab holds the whole list and gets no status entry; ExpandEmptyRooms later
            // splits it into single room tabs.
            CDataView_Raum oTabEntry = new CDataView_Raum(mInit, CDataView_Betreiber.this, _EmptyRoomList);
            mRaumTabHost.insertTab(oTabEntry, _EmptyRoomIndex);
        }

        // The two flags record whether some tab already holds a not-yet-stored room (ID -1) and
        // whether some tab has no room object at all.
        boolean bOneTabHasNewRoom = false;
        boolean bOneTabHasNoRoom = false;

        int nCount = mRaumTabHost.getlViewList().size();
        for (int i = 0; i < nCount; i++)
        {

            if (((CDataView_Raum)mRaumTabHost.getlViewList().get(i)).mRaum != null)
            {
                if (((CDataView_Raum)mRaumTabHost.getlViewList().get(i)).mRaum.getRaumID() == -1)
                    bOneTabHasNewRoom = true;
            }
            else
                bOneTabHasNoRoom = true;

        }

        // If no tab holds an unsaved room, one new room named "Aufstellraum" with ID -1 is
        // appended at the end (nCount is the size before insertion); unlike OnUpdate, no status
        // entry is made for it here.
        if (bOneTabHasNewRoom == false)
        {
            CDataView_Raum oRaumTabEntry = new CDataView_Raum(mInit, CDataView_Betreiber.this, new CRaum(mInit.mGrundstueck, mBetreiber, -1, "Aufstellraum"));
            mRaumTabHost.insertTab(oRaumTabEntry, nCount);
        }

        // A tab without a room is appended only if none exists yet, the last floor reported for
        // the operator is above 0 and that value matches the mIndex of some floor definition; e.g.
        // 3 with a definition of mIndex 3 adds one tab, 0 or an unmatched value adds none.
        if (bOneTabHasNoRoom == false)
        {
            int nZIVGeschossIndex = mBetreiber.nGetLastBetreiberGeschoss();
            if (nZIVGeschossIndex > 0)
            {
                for (int i = 0; i < mInit.mDefinitionsDatabase.mListGeschossangabe.size(); i++)
                {
                    CDefinition_Geschossangabe oEntry = mInit.mDefinitionsDatabase.mListGeschossangabe.get(i);
                    if (oEntry.mIndex == nZIVGeschossIndex)
                    {
                        CDataView_Raum oRaumUebernahmeTabEntry = new CDataView_Raum(mInit, CDataView_Betreiber.this, (CRaum) null);
                        mRaumTabHost.addTab(oRaumUebernahmeTabEntry);
                        break;
                    }
                }
            }
        }

		// Draws the icons of all status entries collected above.
		CStatusAnzeige.DisplayStates(mInit, lErgebnisseList);
	}
	//**************************************************************************************************************************************************************
	public void ExpandEmptyRooms(CDataView_Raum _EmptyRooms)
	{
	    // removeTab returns the position the shared tab held, and its rooms are inserted there one
	    // after another. Three rooms at position 2 end up at positions 2, 3 and 4, in list order.
	    // The new status entries are not drawn here, because DisplayStates is not called.
	    // The shared tab is closed first, so its open index does not pass to the room taking its place.
	    mRaumTabHost.closeActiveTab();
	    int nIndex = mRaumTabHost.removeTab(_EmptyRooms);

        // Each room also gets a status entry, appended at the end of lErgebnisseList whatever its
        // tab position.
        for (int i = 0; i < _EmptyRooms.mEmptyRoomList.size(); i++)
        {
        	CDataView_Raum oTabEntry = new CDataView_Raum(mInit, CDataView_Betreiber.this, _EmptyRooms.mEmptyRoomList.get(i));
            mRaumTabHost.insertTab(oTabEntry, nIndex);

            lErgebnisseList.add(new CStatusAnzeige((ImageView) oTabEntry.getTabView().findViewById(R.id.imageView_LoadState),
												   (ImageView) oTabEntry.getTabView().findViewById(R.id.imageView_MessungenLabelState),
												   (ImageView) oTabEntry.getTabView().findViewById(R.id.imageView_GashausschauRauchmelderState),
                                                   (ImageView) oTabEntry.getTabView().findViewById(R.id.imageView_EnSimiMaVState),
												   _EmptyRooms.mEmptyRoomList.get(i)));

			nIndex++;
        }	        
	}
	//**************************************************************************************************************************************************************
	protected void deleteGashausschau(Integer nGashausschauID)
	{
		// A CGashausschau is built from the ID alone just to delete it; OnLoad then reloads the
		// record and rebuilds the room tabs, but does not itself call CreateGashausschauTabs.
		CGashausschau oGashausschau = new CGashausschau(mInit.mGrundstueck, mBetreiber, nGashausschauID);
		oGashausschau.deleteGashausschau();

		OnLoad();
	}
	//**************************************************************************************************************************************************************
	public void OnLoad()
	{
		// The record is reloaded before the tabs are rebuilt, so the tabs reflect what is stored.
		mBetreiber.onLoad();

        CreateBetreiberTabs();

        mInit.SignApplicationActivity();
	}
	//**************************************************************************************************************************************************************
	public void OnSave()
	{
		boolean bReloadBetreiberList = false;
		boolean bReloadAnlagenList = false;

		// Every page first writes its widget values into the record; mBetreiber.OnSave below then
		// persists them, so this order must stay.
		mTabPager.onSave();

		// Tested before mBetreiber.OnSave, so it describes the record as it was before this save.
		if (mBetreiber.getBetreiberID() < 0)
		{
			bReloadBetreiberList = true;
		}

		mBetreiber.OnSave(false);

		// The room tabs are saved after the operator record.
		mRaumTabHost.saveAllTabs();

		// While a QR code request is pending, the list reload below is skipped; the state resets
		// after this block still run.
		if (mInit.bQRCodeRequested == false)
		{
			if (bReloadBetreiberList || bForceReloadListAfterClose)
			{
				// The cached operator list of the property is reset first so that OnLoad of the
				// list view reads it again.
				mInit.mGrundstueck.ResetBetreiberList();
				mDataViewBetreiberList.OnLoad();
			}
			if (bReloadAnlagenList)
			{
				OnLoad();
			}
		}
		
	    // These caches of the property are reset on every save, whichever branch ran above; the
	    // operator list is reset here even if it was already reset inside the branch.
	    mInit.mGrundstueck.ResetMessungenState();
	    mInit.mGrundstueck.ResetGashausschauState();
	    mInit.mGrundstueck.ResetRauchmelderState();
	    mInit.mGrundstueck.ResetBetreiberList();

        mInit.SignApplicationActivity();
	}
    //**************************************************************************************************************************************************************
    public void OnUpdate()
    {
        // Adds the tabs that CreateBetreiberTabs would add, without rebuilding the existing ones:
        // the same scan for an unsaved room and for a tab without a room as there.
        boolean bOneTabHasNewRoom = false;
        boolean bOneTabHasNoRoom = false;

        int nCount = mRaumTabHost.getlViewList().size();
        for (int i = 0; i < nCount; i++)
        {

            if (((CDataView_Raum)mRaumTabHost.getlViewList().get(i)).mRaum != null)
            {
                if (((CDataView_Raum)mRaumTabHost.getlViewList().get(i)).mRaum.getRaumID() == -1)
                    bOneTabHasNewRoom = true;
            }
            else
                bOneTabHasNoRoom = true;

        }

        if (bOneTabHasNewRoom == false)
        {
            // Unlike in CreateBetreiberTabs, the appended new room gets a status entry, so its
            // icons are drawn below.
            CDataView_Raum oRaumTabEntry = new CDataView_Raum(mInit, CDataView_Betreiber.this, new CRaum(mInit.mGrundstueck, mBetreiber, -1, "Aufstellraum"));
            mRaumTabHost.insertTab(oRaumTabEntry, nCount);

            lErgebnisseList.add(new CStatusAnzeige((ImageView) oRaumTabEntry.getTabView().findViewById(R.id.imageView_LoadState),
                    (ImageView) oRaumTabEntry.getTabView().findViewById(R.id.imageView_MessungenLabelState),
                    (ImageView) oRaumTabEntry.getTabView().findViewById(R.id.imageView_GashausschauRauchmelderState),
                    (ImageView) oRaumTabEntry.getTabView().findViewById(R.id.imageView_EnSimiMaVState),
                    oRaumTabEntry.mRaum));
        }

        if (bOneTabHasNoRoom == false)
        {
            // Same floor rule as in CreateBetreiberTabs: a positive last floor that matches some
            // definition's mIndex adds one tab without a room.
            int nZIVGeschossIndex = mBetreiber.nGetLastBetreiberGeschoss();
            if (nZIVGeschossIndex > 0)
            {
                for (int i = 0; i < mInit.mDefinitionsDatabase.mListGeschossangabe.size(); i++)
                {
                    if (mInit.mDefinitionsDatabase.mListGeschossangabe.get(i).mIndex == nZIVGeschossIndex)
                    {
                        CDataView_Raum oRaumUebernahmeTabEntry = new CDataView_Raum(mInit, CDataView_Betreiber.this, (CRaum) null);
                        mRaumTabHost.addTab(oRaumUebernahmeTabEntry);
                        break;
                    }
                }
            }
        }

        // Redraws all room status icons, including the ones of tabs added since the last rebuild.
        CStatusAnzeige.DisplayStates(mInit, lErgebnisseList);

        mDataViewBetreiberList.OnUpdate();
        mInit.SignApplicationActivity();
    }
	//**************************************************************************************************************************************************************
    public boolean ActivateAnlage(CSearchResult _Result)
    {
        // The tabs are rebuilt so the strip reflects the stored rooms before the search hit is
        // looked up; CreateBetreiberTabs clears the strip again itself.
        mRaumTabHost.clearAllTabs();
        CreateBetreiberTabs();

        int nCount = mRaumTabHost.getlViewList().size();
        for (int i = 0; i < nCount; i++)
        {
    		// Tabs without a room object are skipped. Each tab whose room ID matches becomes
    		// current; the first whose ActivateAnlage succeeds ends the search with true, a
    		// failing match lets the scan go on, and false means no tab took the hit.
    		if (((CDataView_Raum)mRaumTabHost.getlViewList().get(i)).mRaum != null)
    			if (((CDataView_Raum)mRaumTabHost.getlViewList().get(i)).mRaum.getRaumID() == _Result.mRaumID)
    			{
    				mRaumTabHost.setCurrentTab(i);
                    
        			if (((CDataView_Raum)mRaumTabHost.getlViewList().get(i)).ActivateAnlage(_Result))
        				return true;
    			}
        }
        
        return false;
    }    
	//**************************************************************************************************************************************************************
    public boolean ActivateRauchmelder(CSearchResult _Result)
    {
        // Same rebuild and search as ActivateAnlage, but the matching room tab is asked to
        // activate a smoke detector.
        mRaumTabHost.clearAllTabs();
        CreateBetreiberTabs();

        int nCount = mRaumTabHost.getlViewList().size();
        for (int i = 0; i < nCount; i++)
        {
    		if (((CDataView_Raum)mRaumTabHost.getlViewList().get(i)).mRaum != null)
    			if (((CDataView_Raum)mRaumTabHost.getlViewList().get(i)).mRaum.getRaumID() == _Result.mRaumID)
    			{
    				mRaumTabHost.setCurrentTab(i);
                    
        			if (((CDataView_Raum)mRaumTabHost.getlViewList().get(i)).ActivateRauchmelder(_Result))
        				return true;
    			}
        }
        
        return false;
    }	
	//**************************************************************************************************************************************************************
    public void doLayout()
    {
        // Lets the pager recompute its height, then marks the container so its next layout pass
        // measures again.
        mTabPager.recalcHeight();
        mView.forceLayout();
    }
	//**************************************************************************************************************************************************************
	private class CTabPagerPage_Lage extends CTabPagerPage
	{
		/**
		 * Location page: operator name, address, phone, building, floor, floor location, living
		 * area, notes and the state of the EnSimiMaV check.
		 */
		public CTabPagerPage_Lage(CInit _Init)
		{
			super(_Init.getLayoutInflater().inflate(R.layout.betreiber_galleryview_lage, null));
		}

		/**
		 * Only this page reads and writes the living-area field, so it is kept here rather than in
		 * the outer class.
		 */
		EditText mEditText_QuadratmeterWohnungText;

		@Override
		public void onCreate()
		{
			// The widgets are stored in fields of the outer class, which the onSave below and the
			// outer class read.
			mEditText_BetreiberName = (EditText) mPageView.findViewById(R.id.editText_BetreiberName);
			mEditText_BetreiberStrasse = (EditText) mPageView.findViewById(R.id.editText_BetreiberStrasse);
			mEditText_BetreiberOrt = (EditText) mPageView.findViewById(R.id.editText_BetreiberOrt);
			mEditText_BetreiberTelefon = (EditText) mPageView.findViewById(R.id.editText_BetreiberTelefon);
			mTextView_EnSimiMav = (TextView) mPageView.findViewById(R.id.textView_StatusEnSimiMAV);
			mEditText_QuadratmeterWohnungText = (EditText) mPageView.findViewById(R.id.editText_QuadratmeterWohnungText);
				
			// The number is read from the field when the button is pressed, so an unsaved edit is
			// dialled as typed.
			View.OnClickListener _PhoneListener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					TextView textView = (TextView)mPageView.findViewById(R.id.editText_BetreiberTelefon);
					mInit.PhoneCall(textView.getText().toString());
				}
			};
			
			// One 38 dp square layout is shared by the call and map buttons.
			LinearLayout.LayoutParams _ButtonLayout = new LinearLayout.LayoutParams(CInit.dpToPx(38), CInit.dpToPx(38));

			LinearLayout _layoutTelefon = (LinearLayout) mPageView.findViewById(R.id.layout_Telefon);
			SVGImageView _CallButton = new SVGImageView(CInit.mDisplayContext);
			_CallButton.setImageAsset("phone.svg");
			_layoutTelefon.addView(_CallButton, _ButtonLayout);
			_CallButton.setOnClickListener(_PhoneListener);

			View.OnClickListener _MapListener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					EditText etStrasse =  (EditText) mPageView.findViewById(R.id.editText_BetreiberStrasse);
					EditText etOrt =  (EditText) mPageView.findViewById(R.id.editText_BetreiberOrt);
					
			        // The query joins street and town with "+" and encodes the whole string;
			        // Uri.encode also encodes "+" and spaces, so "Weg 1" and "12345 Ort" give
			        // "geo:0,0?q=Weg%201%2B12345%20Ort".
			        String cURI = "geo:0,0?q=" + Uri.encode(etStrasse.getText().toString() + "+" + etOrt.getText().toString());
			        
			        // Erzeuge die Uri aus der URI
			        Uri gmmIntentUri = Uri.parse(cURI);

			        // Erzeuge einen neuen Intent für Google Maps
			        Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
			        // Setze google Maps als Anwendung, mit der der Intent durchgeführt werden soll
			        //    (setzt vorraus, dass Google Maps installiert ist)
			        mapIntent.setPackage("com.google.android.apps.maps");
			        // Starte den Intent
			        try {
			            // With a package set on the intent, startActivity throws
			            // ActivityNotFoundException when that app is missing, which is caught
			            // below.
			            CInit.getActivity().startActivity(mapIntent);
			            
			        } catch (ActivityNotFoundException ex) {
			            ex.getLocalizedMessage();

			            // The notice is posted to the main activity's UI thread to be shown as a
			            // toast.
			            CInit.mMainActivity.runOnUiThread(new Runnable() {
						    @Override
						    public void run() {
						    	Toast.makeText(CInit.getActivity(), "Es ist kein Map-Client installiert, daher kann die Adresse nicht angezeigt werden.", Toast.LENGTH_LONG).show();
						    }
						});
			        }
				}
			};
			
			LinearLayout _layoutMap = (LinearLayout) mPageView.findViewById(R.id.layout_Map);
			SVGImageView _MapButton = new SVGImageView(CInit.mDisplayContext);
			_MapButton.setImageAsset("maps.svg");
			_layoutMap.addView(_MapButton, _ButtonLayout);
			_MapButton.setOnClickListener(_MapListener);

			mEditText_QuickInfo = (EditText) mPageView.findViewById(R.id.editText_QuickInfo);
			// On focus the field switches to multi-line text input; when focus leaves it goes back
			// to single-line text. Both branches set the height to WRAP_CONTENT and ask the parent
			// to lay out again so the field can grow or shrink.
			mEditText_QuickInfo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				 @Override
				 public void onFocusChange(View v, boolean hasFocus)
					   {
		                   if(hasFocus)
		                   { 
		                       ViewGroup.LayoutParams _Layout = v.getLayoutParams();
		                       _Layout.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		                       
		                       EditText oEditText = (EditText)v;
		                       oEditText.setInputType( InputType.TYPE_CLASS_TEXT |
		                                               InputType.TYPE_TEXT_FLAG_MULTI_LINE);
						   
		                       v.setLayoutParams(_Layout);
		                       
		                       ViewParent oParent = v.getParent();
		                       oParent.requestLayout();
		                   }
		                   else
		                   {
		                       ViewGroup.LayoutParams _Layout = v.getLayoutParams();
		                       _Layout.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		                       
		                       EditText oEditText = (EditText)v;
		                       oEditText.setInputType(InputType.TYPE_CLASS_TEXT);

		                       v.setLayoutParams(_Layout);
		                       
		                       ViewParent oParent = v.getParent();
		                       oParent.requestLayout();
		                   }
					   }
					});

			mCheckBox_Fremdbearbeitet = (CheckBox) mPageView.findViewById(R.id.checkBox_Fremdbearbeitet);
            
            // Building spinner: one item per building of the property, padded with four spaces
            // each side. Item position i is the index in getGebaeudeList, which onSave relies on
            // to map the choice back to an ID.
            mSpinner_GebaeudeBezeichnung = (Spinner)mPageView.findViewById(R.id.spinner_GebaeudeBezeichnung);
            
            ArrayList<CGebaeude> _GebaeudeList = mInit.mGrundstueck.getGebaeudeList();
            
            List<String> spinnerGebaeudeList = new ArrayList<String>();
            ArrayAdapter<String> spinnerGebaeudeDataAdapter = new ArrayAdapter<String>(CInit.mDisplayContext, R.layout.spinneritem_standard, spinnerGebaeudeList);
            spinnerGebaeudeDataAdapter.setDropDownViewResource(R.layout.spinnerdropdownlistitem_standard);
            
    		for (int i = 0; i < _GebaeudeList.size(); i++)
    		{
    			CGebaeude oEntry = _GebaeudeList.get(i);
    			spinnerGebaeudeList.add(String.format("    %s    ", oEntry.mBezeichnung));
    		}

    		mSpinner_GebaeudeBezeichnung.setAdapter(spinnerGebaeudeDataAdapter);

            mSpinner_ZIVGeschoss = (Spinner)mPageView.findViewById(R.id.spinner_ZIVGeschoss);
            
            List<String> spinnerZIVGeschossList = new ArrayList<String>();
            ArrayAdapter<String> spinnerZIVGeschossDataAdapter = new ArrayAdapter<String>(CInit.mDisplayContext, R.layout.spinneritem_standard, spinnerZIVGeschossList);
            spinnerZIVGeschossDataAdapter.setDropDownViewResource(R.layout.spinnerdropdownlistitem_standard);
            
    		// Floor spinner: one item per floor definition, a blank item where the short name is
    		// null, so spinner positions stay aligned with mListGeschossangabe.
    		for (int i = 0; i < mInit.mDefinitionsDatabase.mListGeschossangabe.size(); i++)
    		{
    			CDefinition_Geschossangabe oEntry = mInit.mDefinitionsDatabase.mListGeschossangabe.get(i);
    			if (oEntry.mKurzbezeichnung != null)
                    spinnerZIVGeschossList.add(String.format("    %s    ", oEntry.mKurzbezeichnung));
                else
                    spinnerZIVGeschossList.add(String.format("        "));
    		}

    		mSpinner_ZIVGeschoss.setAdapter(spinnerZIVGeschossDataAdapter);

    		mButton_Signature = (ImageButton)mPageView.findViewById(R.id.imageButton_signature);
            mButton_Signature.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CDialog_Signature oDialogSignature = new CDialog_Signature(mInit, mInit.mGrundstueck, mBetreiber);

                }
            });

            mEditText_ZIVGeschosslageText = (EditText) mPageView.findViewById(R.id.editText_ZIVGeschosslageText);
            // The fixed choices offered by the popup; picking one replaces the whole field text.
            mList_ZIVGeschosslageText = new String[] {
                    "links",
                    "rechts",
                    "Mitte",
                    "Mitte links",
                    "Mitte rechts",
                    "Hof links",
                    "Hof rechts"
            };
            mListPopupWindow_ZIVGeschosslageText = new ListPopupWindow(CInit.mDisplayContext);
            mListPopupWindow_ZIVGeschosslageText.setAdapter(new ArrayAdapter<String>(CInit.mDisplayContext, R.layout.spinnerdropdownlistitem_standard, mList_ZIVGeschosslageText));
            mListPopupWindow_ZIVGeschosslageText.setAnchorView(mEditText_ZIVGeschosslageText);
            // A modal popup takes the touches outside it instead of passing them to the views
            // below.
            mListPopupWindow_ZIVGeschosslageText.setModal(true);

            mListPopupWindow_ZIVGeschosslageText.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView parent, View view, int position, long id) {
                    String item = mList_ZIVGeschosslageText[position];
                    mEditText_ZIVGeschosslageText.setText(item);
                    mListPopupWindow_ZIVGeschosslageText.dismiss();

                }
            });

            // Ein Tippen auf den rechten Rand des Feldes öffnet die Auswahlliste
            mEditText_ZIVGeschosslageText.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Only the release of a touch counts. A touch at or right of the width minus
                    // the right compound padding opens the list and is consumed; e.g. width 400
                    // and padding 60 means x from 340 on. Other touches return false and edit the
                    // text normally.
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        if (event.getX() >= (mEditText_ZIVGeschosslageText.getWidth() - mEditText_ZIVGeschosslageText.getCompoundPaddingRight())) {
                            mListPopupWindow_ZIVGeschosslageText.show();
                            return true;
                        }
                    }
                    return false;
                }
            });

    		mEditText_InternerVermerk = (EditText) mPageView.findViewById(R.id.editText_InternerVermerk);
			// Same focus behaviour as the quick info field: multi-line while focused, single-line
			// otherwise.
			mEditText_InternerVermerk.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				 @Override
				 public void onFocusChange(View v, boolean hasFocus)
					   {
		                   if(hasFocus)
		                   { 
		                       ViewGroup.LayoutParams _Layout = v.getLayoutParams();
		                       _Layout.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		                       
		                       EditText oEditText = (EditText)v;
		                       oEditText.setInputType( InputType.TYPE_CLASS_TEXT |
		                                               InputType.TYPE_TEXT_FLAG_MULTI_LINE);
						   
		                       v.setLayoutParams(_Layout);
		                       
		                       ViewParent oParent = v.getParent();
		                       oParent.requestLayout();
		                   }
		                   else
		                   {
		                       ViewGroup.LayoutParams _Layout = v.getLayoutParams();
		                       _Layout.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		                       
		                       EditText oEditText = (EditText)v;
		                       oEditText.setInputType(InputType.TYPE_CLASS_TEXT);

		                       v.setLayoutParams(_Layout);
		                       
		                       ViewParent oParent = v.getParent();
		                       oParent.requestLayout();
		                   }
					   }
					});			
		    
			mEditText_BetreiberName.setText(mBetreiber.getBetreiberName());
			// A record not stored yet (ID 0 or below) starts with the street and "postcode town"
			// of the master data, e.g. 12345 and "Ort" give "12345 Ort"; stored records show their
			// own address.
			if (mBetreiber.getBetreiberID() <= 0)    
			{
				mEditText_BetreiberStrasse.setText(mInit.mDatabase.mTableStammdaten.mStrasse);
				mEditText_BetreiberOrt.setText(String.valueOf(mInit.mDatabase.mTableStammdaten.mPLZ) + " " + mInit.mDatabase.mTableStammdaten.mGrundstuecksOrt);
			} else
			{
				mEditText_BetreiberStrasse.setText(mBetreiber.getBetreiberStrasse());
				mEditText_BetreiberOrt.setText(mBetreiber.getBetreiberOrt());
			}

			mEditText_BetreiberTelefon.setText(mBetreiber.getBetreiberTelefon());
			mEditText_QuickInfo.setText(mBetreiber.getQuickInfo());

			mCheckBox_Fremdbearbeitet.setChecked(mBetreiber.getFremdbearbeitet());

			// The spinner entry whose building ID matches the record is selected. With no match
			// the spinner keeps its first item, and onSave then stores that item's building ID.
			int nGebaeudeID = mBetreiber.getGebaeudeID();
			for (int i = 0; i < _GebaeudeList.size(); i++)
			{
				if (_GebaeudeList.get(i).mID == nGebaeudeID)
				{
					mSpinner_GebaeudeBezeichnung.setSelection(i);
					break;
				}
			}

            // The floor is chosen by matching the stored floor ID to a definition's mIndex, not by
            // position.
            int nZIVGeschossIndex = mBetreiber.getZIVGeschossID();
            for (int i = 0; i < mInit.mDefinitionsDatabase.mListGeschossangabe.size(); i++)
            {
                CDefinition_Geschossangabe oEntry = mInit.mDefinitionsDatabase.mListGeschossangabe.get(i);
                if (oEntry.mIndex == nZIVGeschossIndex)
                {
                    mSpinner_ZIVGeschoss.setSelection(i);
                    break;
                }
            }

            mEditText_ZIVGeschosslageText.setText(mBetreiber.getZIVGeschosslageText());
            mEditText_QuadratmeterWohnungText.setText(mBetreiber.getQuadratmeterWohnung());

            mEditText_InternerVermerk.setText(mBetreiber.getInternerVermerk());

            // OPEN and DEADLINE_EXCEEDED are both shown red; any other value leaves the background
            // as it was.
            switch (mBetreiber.getEnSimiMaVStatus())
            {
                case NOT_NESSESSARY:
                    mTextView_EnSimiMav.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.state_unused));
                    break;
                case OPEN:
                    mTextView_EnSimiMav.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.state_red));
                    break;
                case DONE_OK:
                    mTextView_EnSimiMav.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.state_green));
                    break;
                case DEADLINE:
                    mTextView_EnSimiMav.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.state_yellow));
                    break;
                case DEADLINE_EXCEEDED:
                    mTextView_EnSimiMav.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.state_red));
                    break;
                case OPEN_LATER_THIS_YEAR:
                    mTextView_EnSimiMav.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.state_later));
                    break;
                default:
                    break;
            }
            // A tap opens the selection dialog for the EnSimiMaV state; the colour set above is
            // not refreshed here.
            mTextView_EnSimiMav.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CDialogEnSimiMAVSelect oDialog = new CDialogEnSimiMAVSelect(mInit, mInit.mGrundstueck, mBetreiber);
                    oDialog.show(mInit.getFragmentManager(), "EnSimiMAV");
                }
            });
		}
		
		@Override
		public void onSave()
		{
			mBetreiber.setBetreiberName(mEditText_BetreiberName.getText().toString());
			mBetreiber.setBetreiberStrasse(mEditText_BetreiberStrasse.getText().toString());
			mBetreiber.setBetreiberOrt(mEditText_BetreiberOrt.getText().toString());
			mBetreiber.setBetreiberTelefon(mEditText_BetreiberTelefon.getText().toString());
			
			mBetreiber.setFremdbearbeitet(mCheckBox_Fremdbearbeitet.isChecked());

			{
				// The building at the selected position supplies the ID; if no position matches,
				// e.g. with an empty building list, the record keeps its previous building.
				int nGebaeudeIndex = mSpinner_GebaeudeBezeichnung.getSelectedItemPosition();
				ArrayList<CGebaeude> _GebaeudeList = mInit.mGrundstueck.getGebaeudeList();
				for (int i = 0; i < _GebaeudeList.size(); i++)
				{
					CGebaeude oEntry = _GebaeudeList.get(i);
					if (i == nGebaeudeIndex)
					{
						mBetreiber.setGebaeudeID(oEntry.mID);
						break;
					}	
				}
			}

			mBetreiber.setQuickInfo(mEditText_QuickInfo.getText().toString());

            // The selected position is used as an index into the floor definitions and their
            // mIndex is stored, e.g. position 2 stores mListGeschossangabe.get(2).mIndex.
            if (mInit.mDefinitionsDatabase.mListGeschossangabe.size() > mSpinner_ZIVGeschoss.getSelectedItemPosition())
            {
                mBetreiber.setZIVGeschossID(mInit.mDefinitionsDatabase.mListGeschossangabe.get(mSpinner_ZIVGeschoss.getSelectedItemPosition()).mIndex);
            }

            mBetreiber.setZIVGeschossLageText(mEditText_ZIVGeschosslageText.getText().toString());

			mBetreiber.setInternerVermerk(mEditText_InternerVermerk.getText().toString());

            mBetreiber.setQuadratmeterWohnung(mEditText_QuadratmeterWohnungText.getText().toString());
		}
	}
	//**************************************************************************************************************************************************************
	private class CTabPagerPage_Info extends CTabPagerPage
	{
		/**
		 * Info page: card text, run sheet, emission protocol note and the inspection date with its
		 * "no inspection" flag.
		 */
		public CTabPagerPage_Info(CInit _Init)
		{
			super(_Init.getLayoutInflater().inflate(R.layout.betreiber_galleryview_info, null));
		}

		@Override
		public void onCreate()
		{
			mEditText_InfoKarte = (EditText) mPageView.findViewById(R.id.editText_InfoKarte);

			mEditText_InfoLaufzettel = (EditText) mPageView.findViewById(R.id.editText_InfoLaufzettel);
			// Same focus behaviour as the notes fields of the location page: multi-line while
			// focused, single-line otherwise.
			mEditText_InfoLaufzettel.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				 @Override
				 public void onFocusChange(View v, boolean hasFocus)
					   {
						   if(hasFocus)
						   { 
			                   ViewGroup.LayoutParams _Layout = v.getLayoutParams();
			                   _Layout.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			                   
			                   EditText oEditText = (EditText)v;
			                   oEditText.setInputType( InputType.TYPE_CLASS_TEXT |
			                                           InputType.TYPE_TEXT_FLAG_MULTI_LINE);
							   
			                   v.setLayoutParams(_Layout);
			                   
			                   ViewParent oParent = v.getParent();
			                   oParent.requestLayout();
		                   }
						   else
		                   {
		                       ViewGroup.LayoutParams _Layout = v.getLayoutParams();
		                       _Layout.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		                       
		                       EditText oEditText = (EditText)v;
		                       oEditText.setInputType(InputType.TYPE_CLASS_TEXT);

		                       v.setLayoutParams(_Layout);
		                       
		                       ViewParent oParent = v.getParent();
		                       oParent.requestLayout();
		                   }
					   }
					});
			
			mEditText_InfoBImSchVProtokoll = (EditText) mPageView.findViewById(R.id.editText_InfoBImSchV);

            mEditText_FSchau = (EditText) mPageView.findViewById(R.id.editText_FSchau);
            // The date picker is bound to the inspection date field; the date is loaded and saved
            // as plain text.
            mDatePicker_FSchau = new CDatePicker(mInit, mEditText_FSchau, null);

            mCheckBox_KeineFSchau = (CheckBox) mPageView.findViewById(R.id.checkBox_KeineFSchau);

			mEditText_InfoKarte.setText(mBetreiber.getInfoKarte());
			mEditText_InfoLaufzettel.setText(mBetreiber.getInfoLaufzettel());
			mEditText_InfoBImSchVProtokoll.setText(mBetreiber.getInfoBImSchV());
            mEditText_FSchau.setText(mBetreiber.getFSchau());

			mCheckBox_KeineFSchau.setChecked(mBetreiber.getKeineFSchau());
		}

		@Override
		public void onSave()
		{
			mBetreiber.setInfoKarte(mEditText_InfoKarte.getText().toString());
			mBetreiber.setInfoLaufzettel(mEditText_InfoLaufzettel.getText().toString());
			mBetreiber.setInfoBImSchV(mEditText_InfoBImSchVProtokoll.getText().toString());

            mBetreiber.setFSchau(mEditText_FSchau.getText().toString());

			mBetreiber.setKeineFSchau(mCheckBox_KeineFSchau.isChecked());
		}
	}
	//**************************************************************************************************************************************************************
	private class CTabPagerPage_Kommunikation extends CTabPagerPage
	{
		/**
		 * Communication page: one tab per communication entry of the record.
		 */
		public CTabPagerPage_Kommunikation(CInit _Init)
		{
			super(_Init.getLayoutInflater().inflate(R.layout.kommunikation_galleryview, null));
		}

		@Override
		public void onCreate()
		{
			LinearLayout _List = (LinearLayout) mPageView.findViewById(R.id.KommunikationLayout);
			
	        // The tab control is created here and added to the page layout, so the outer field is
	        // set only once this page has been created.
	        mTabControl_Kommunikation = new CTabControl(CInit.mDisplayContext);
	        _List.addView(mTabControl_Kommunikation);
	        
			mTabControl_Kommunikation.clearAllTabs();
			
			List<CKommunikation> _list = mBetreiber.getKommunikationen();
			for (int i = 0; i < _list.size(); i++)
			{
				// Each tab is titled with the type of its communication entry.
				CDataView_Kommunikation oTabEntry = new CDataView_Kommunikation(mTabControl_Kommunikation.getContext(), mInit, CDataView_Betreiber.this, _list.get(i));
				oTabEntry.setTitle(_list.get(i).getType());
				mTabControl_Kommunikation.addTab(oTabEntry);
			}
		}
		
		@Override
		public void onSave()
		{
			// Each communication tab writes its own values back.
			mTabControl_Kommunikation.saveAllTabs();
		}
	}
	//**************************************************************************************************************************************************************
	private class CTabPagerPage_Empfaenger extends CTabPagerPage
	{
		/**
		 * Recipient page: card dates, measuring weekdays and the time window.
		 */
		public CTabPagerPage_Empfaenger(CInit _Init)
		{
			super(_Init.getLayoutInflater().inflate(R.layout.betreiber_galleryview_empfaenger, null));
		}

		@Override
		public void onCreate()
		{
			mEditText_Karte1Am = (EditText) mPageView.findViewById(R.id.editText_Karte1Am);
			mEditText_Karte1Zum = (EditText) mPageView.findViewById(R.id.editText_Karte1Zum);
			mCheckBox_Montag = (CheckBox) mPageView.findViewById(R.id.checkBox_Montag);
			mCheckBox_Dienstag = (CheckBox) mPageView.findViewById(R.id.checkBox_Dienstag);
			mCheckBox_Mittwoch = (CheckBox) mPageView.findViewById(R.id.checkBox_Mittwoch);
			mCheckBox_Donnerstag = (CheckBox) mPageView.findViewById(R.id.checkBox_Donnerstag);
			mCheckBox_Freitag = (CheckBox) mPageView.findViewById(R.id.checkBox_Freitag);
			mCheckBox_Samstag = (CheckBox) mPageView.findViewById(R.id.checkBox_Samstag);
			mCheckBox_Sonntag = (CheckBox) mPageView.findViewById(R.id.checkBox_Sonntag);

			mCheckBox_Zeitzone = (CheckBox) mPageView.findViewById(R.id.checkBox_Zeitzone);

            mEditText_ZeitzoneVon = (EditText) mPageView.findViewById(R.id.editText_ZeitzoneVon);
            // The time pickers write the picked time into their text fields, which onSave reads as
            // text.
            mTimePicker_ZeitzoneVon = new CTimePicker(CInit.mDisplayContext, mEditText_ZeitzoneVon);

            mEditText_ZeitzoneBis = (EditText) mPageView.findViewById(R.id.editText_ZeitzoneBis);
            mTimePicker_ZeitzoneBis = new CTimePicker(CInit.mDisplayContext, mEditText_ZeitzoneBis);

			mEditText_Karte1Am.setText(mBetreiber.getKarte1Am());
			mEditText_Karte1Zum.setText(mBetreiber.getKarte1Zum());

			mCheckBox_Zeitzone.setChecked(mBetreiber.getZeitzone());

			// Wochentage: 0 = Sonntag, 1 = Montag ... 6 = Samstag
			mCheckBox_Montag.setChecked(mBetreiber.getMesstagZeitzone(1));
			mCheckBox_Dienstag.setChecked(mBetreiber.getMesstagZeitzone(2));
			mCheckBox_Mittwoch.setChecked(mBetreiber.getMesstagZeitzone(3));
			mCheckBox_Donnerstag.setChecked(mBetreiber.getMesstagZeitzone(4));
			mCheckBox_Freitag.setChecked(mBetreiber.getMesstagZeitzone(5));
			mCheckBox_Samstag.setChecked(mBetreiber.getMesstagZeitzone(6));
			mCheckBox_Sonntag.setChecked(mBetreiber.getMesstagZeitzone(0));
			mEditText_ZeitzoneVon.setText(mBetreiber.getZeitzoneVon());
            mEditText_ZeitzoneBis.setText(mBetreiber.getZeitzoneBis());
		}

		@Override
		public void onSave()
		{
			// The weekday indices match the ones used when loading, so each checkbox writes back
			// to the day it was filled from.
			mBetreiber.setMesstagZeitzone(1, mCheckBox_Montag.isChecked());
			mBetreiber.setMesstagZeitzone(2, mCheckBox_Dienstag.isChecked());
			mBetreiber.setMesstagZeitzone(3, mCheckBox_Mittwoch.isChecked());
			mBetreiber.setMesstagZeitzone(4, mCheckBox_Donnerstag.isChecked());
			mBetreiber.setMesstagZeitzone(5, mCheckBox_Freitag.isChecked());
			mBetreiber.setMesstagZeitzone(6, mCheckBox_Samstag.isChecked());
			mBetreiber.setMesstagZeitzone(0, mCheckBox_Sonntag.isChecked());

			mBetreiber.setZeitzone(mCheckBox_Zeitzone.isChecked());
			mBetreiber.setMesstagZeitzoneVon(mEditText_ZeitzoneVon.getText().toString());
            mBetreiber.setMesstagZeitzoneBis(mEditText_ZeitzoneBis.getText().toString());
		}
	}
	//**************************************************************************************************************************************************************
	class CTabPagerPage_Gasanschluss extends CTabPagerPage
	{
	    /**
	     * Holds one tab per stored gas inspection plus a trailing tab for a new one.
	     */
	    CTabControl mTabControl_Gashausschau;
		
		/**
		 * Not private, unlike the other pages, because the outer class keeps it in a typed field.
		 */
		public CTabPagerPage_Gasanschluss(CInit _Init)
		{
			super(_Init.getLayoutInflater().inflate(R.layout.betreiber_galleryview_gasanschluss, null));
		}

		@Override
		public void onCreate()
		{			
            mTabControl_Gashausschau  = new CTabControl(CInit.mDisplayContext);
            LinearLayout _Gashausschau = (LinearLayout) mPageView.findViewById(R.id.GashausschauLayout);
            _Gashausschau.addView(mTabControl_Gashausschau);

            mCheckBox_OhneGashausschau = (CheckBox) mPageView.findViewById(R.id.checkBox_OhneGashausschau);

			mEditText_GashausschauZaehlerBaujahr = (EditText) mPageView.findViewById(R.id.editText_Baujahr);
			mEditText_GashausschauZaehlerNummer = (EditText) mPageView.findViewById(R.id.editText_Nummer);
			mEditText_GashausschauZaehlerAufstellraum = (EditText) mPageView.findViewById(R.id.editText_Aufstellraum);
            mEditText_GashausschauHauptabsperrEinrichtung = (EditText) mPageView.findViewById(R.id.editText_AufstellraumHauptsperreinrichtung);
			mEditText_GashausschauLeitungsverlauf = (EditText) mPageView.findViewById(R.id.editText_Leitungsverlauf);

            mCheckBox_OhneGashausschau.setChecked(mBetreiber.getOhneGashausschau());

            mEditText_GashausschauZaehlerBaujahr.setText(mBetreiber.getGashausschauZaehlerBaujahr());
			mEditText_GashausschauZaehlerNummer.setText(mBetreiber.getGashausschauZaehlerNummer());
			mEditText_GashausschauZaehlerAufstellraum.setText(mBetreiber.getGashausschauZaehlerAufstellraum());
            mEditText_GashausschauHauptabsperrEinrichtung.setText(mBetreiber.getGashausschauHauptabsperrEinrichtung());
			mEditText_GashausschauLeitungsverlauf.setText(mBetreiber.getGashausschauLeitungsverlauf());

			// The inspection tabs are built after the gas meter fields have been filled.
			CreateGashausschauTabs();
		}

		/** Also called after a new inspection is saved, so that its tab appears and a fresh one follows. */
		void CreateGashausschauTabs()
		{
			// Status entries belong to the tabs being replaced, so both are cleared together.
			lGashausschauErgebnisseList.clear();

            mTabControl_Gashausschau.clearAllTabs();
			List<CGashausschau> _list2 = mBetreiber.getGashausschauList();
			for (int i = 0; i < _list2.size(); i++)
			{
                CDataView_GashausschauErgebnis oTabEntry = new CDataView_GashausschauErgebnis(mInit, mBetreiber, CDataView_Betreiber.this, _list2.get(i));
				// Each stored inspection tab is titled with its date, cast to String.
				oTabEntry.setTitle((String) _list2.get(i).getDatum());
				mTabControl_Gashausschau.addTab(oTabEntry);

				lGashausschauErgebnisseList.add(new CStatusAnzeige((ImageView) oTabEntry.getTabView().findViewById(R.id.imageView_LoadState), _list2.get(i)));
			}

            // A new inspection with ID -1 always comes last; it is titled "Neue Gashausschau" and
            // gets no status entry.
            CDataView_GashausschauErgebnis oTabEntry = new CDataView_GashausschauErgebnis(mInit, mBetreiber, CDataView_Betreiber.this, new CGashausschau(mInit.mGrundstueck, mBetreiber, -1));
            oTabEntry.setTitle("Neue Gashausschau");
            mTabControl_Gashausschau.addTab(oTabEntry);

			// Draws the load-state icon of every stored inspection tab.
			CStatusAnzeige.DisplayStates(mInit, lGashausschauErgebnisseList);
		}

		@Override
		public void onSave()
		{
            // The header fields are written first, then each inspection tab, the new one included,
            // saves itself.
            mBetreiber.setOhneGashausschau(mCheckBox_OhneGashausschau.isChecked());

			mBetreiber.SetGashausschauZaehlerBaujahr(mEditText_GashausschauZaehlerBaujahr.getText().toString());
			mBetreiber.setGashausschauZaehlerNummer(mEditText_GashausschauZaehlerNummer.getText().toString());
			mBetreiber.setGashausschauZaehlerAufstellraum(mEditText_GashausschauZaehlerAufstellraum.getText().toString());
            mBetreiber.setGashausschauHauptabsperrEinrichtung(mEditText_GashausschauHauptabsperrEinrichtung.getText().toString());
			mBetreiber.setGashausschauLeitungsverlauf(mEditText_GashausschauLeitungsverlauf.getText().toString());
			
			mTabControl_Gashausschau.saveAllTabs();
		}
	}
	//**************************************************************************************************************************************************************
	private class CTabPagerPage_Rauchmelder extends CTabPagerPage
	{
		/**
		 * Smoke detector page: five checkboxes for how the detectors are connected and alarmed.
		 */
		public CTabPagerPage_Rauchmelder(CInit _Init)
		{
			super(_Init.getLayoutInflater().inflate(R.layout.betreiber_galleryview_rauchmelder, null));
		}

		@Override
		public void onCreate()
		{
            mCheckBox_RauchmelderJederMelderEinzeln = (CheckBox) mPageView.findViewById(R.id.checkBox_JederMelderEinzeln);
            mCheckBox_RauchmelderAnbindungAnWaehlgeraet = (CheckBox) mPageView.findViewById(R.id.checkBox_AnbindungAnWaehlgeraet);
            mCheckBox_RauchmelderAnbindungAnMeldeanlage = (CheckBox) mPageView.findViewById(R.id.checkBox_AnbindungAnMeldeanlage);

            mCheckBox_RauchmelderAlarmierungAlleGemeinsamFunk = (CheckBox) mPageView.findViewById(R.id.checkBox_AlleGemeinsamFunk);
            mCheckBox_RauchmelderAlarmierungAlleGemeinsamDraht = (CheckBox) mPageView.findViewById(R.id.checkBox_AlleGemeinsamDraht);

            // Each checkbox mirrors one flag of the record; onSave writes them back in the same
            // pairing.
            mCheckBox_RauchmelderJederMelderEinzeln.setChecked(mBetreiber.getRauchmelderJederMelderEinzeln());
            mCheckBox_RauchmelderAnbindungAnWaehlgeraet.setChecked(mBetreiber.getRauchmelderAnbindungAnWaehlgeraet());
            mCheckBox_RauchmelderAnbindungAnMeldeanlage.setChecked(mBetreiber.getRauchmelderAnbindungAnMeldeanlage());

            mCheckBox_RauchmelderAlarmierungAlleGemeinsamFunk.setChecked(mBetreiber.getRauchmelderAlleGemeinsamFunk());
            mCheckBox_RauchmelderAlarmierungAlleGemeinsamDraht.setChecked(mBetreiber.getRauchmelderAlleGemeinsamDraht());
		}

		@Override
		public void onSave()
		{
            mBetreiber.setRauchmelderJederMelderEinzeln(mCheckBox_RauchmelderJederMelderEinzeln.isChecked());
            mBetreiber.setRauchmelderAnbindungAnWaehlgeraet(mCheckBox_RauchmelderAnbindungAnWaehlgeraet.isChecked());
            mBetreiber.setRauchmelderAnbindungAnMeldeanlage(mCheckBox_RauchmelderAnbindungAnMeldeanlage.isChecked());

            mBetreiber.setRauchmelderAlleGemeinsamFunk(mCheckBox_RauchmelderAlarmierungAlleGemeinsamFunk.isChecked());
            mBetreiber.setRauchmelderAlleGemeinsamDraht(mCheckBox_RauchmelderAlarmierungAlleGemeinsamDraht.isChecked());
		}
	}
	//**************************************************************************************************************************************************************
    public void SendMessergebnisXML(String _String)
    {
        // Received measurement data go only to the room tab now shown; if none is shown, or it is
        // not a room view, they are dropped.
        CTabEntry _TabEntry = mRaumTabHost.getCurrentTabEntry();

        if (_TabEntry != null)
            if (CDataView_Raum.class.isInstance(_TabEntry))
                ((CDataView_Raum)_TabEntry).SendMessergebnisXML(_String);
    }
    //**************************************************************************************************************************************************************
    public void SendQRCode(String _String)
    {
        // A scanned code goes the same way: only to the room tab now shown, and is dropped
        // otherwise.
        CTabEntry _TabEntry = mRaumTabHost.getCurrentTabEntry();

        if (_TabEntry != null)
            if (CDataView_Raum.class.isInstance(_TabEntry))
                ((CDataView_Raum)_TabEntry).SendQRCode(_String);

    }
    //**************************************************************************************************************************************************************
}
