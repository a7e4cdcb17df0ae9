/*
 * Edits one CLueftung of a CWohnung as a tab. A single pager page binds the record's fields to
 * form widgets. Below it, a CTabControl holds one CDataView_LueftungenMessung tab per stored
 * measurement, plus one tab for a new measurement. createTab builds both containers and then fills
 * them through onLoad, which rebuilds the measurement tabs from scratch, as onShow does again
 * later. Saving runs the form page, then the record, then the measurement tabs, and refreshes
 * status icons here and in the parent CDataView_LueftungenWohnung; the parent is also reloaded
 * when the record was new or has just been deleted.
 */
package com.dalnodex.smok;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.dalnodex.guilibrary.CInit;
import com.dalnodex.guilibrary.CTabControl;
import com.dalnodex.guilibrary.CTabEntry;
import com.dalnodex.guilibrary.CTabPager;
import com.dalnodex.guilibrary.CTabPagerPage;
import com.dalnodex.objects.CLueftung;
import com.dalnodex.objects.CLueftungMessung;
import com.dalnodex.objects.CStatusAnzeige;
import com.dalnodex.objects.CWohnung;

import java.util.ArrayList;
import java.util.List;

public class CDataView_LueftungenLueftung extends CTabEntry {

    /**
     * The widget fields from here to mEditText_Bemerkung are assigned only in
     * CTabPagerPageLueftungenLueftung.onCreate; no other method in this class assigns them.
     */
    EditText mEditText_LfdNummer;
    Spinner mSpinner_Jahresvorkommen;
    EditText mEditText_Raum;
    ListPopupWindow mListPopupWindow_RaumText;
    List<String> mList_RaumText;
    EditText mEditText_Kubikmeter;
    CheckBox mCheckBox_Filter;
    CheckBox mCheckBox_UeberstroemOeffnung;
    EditText mEditText_Soll;
    ListPopupWindow mListPopupWindow_SollText;
    String[] mList_SollText;
    EditText mEditText_Vorlauf;
    EditText mEditText_Nachlauf;
    EditText mEditText_Bemerkung;

    CTabControl mTabHost;
    CTabPager mTabPager;
    /**
     * Number of stored measurements, read from mLueftung on every onDisplay and used as the loop
     * bound for building tabs.
     */
    Integer mMessergebnisseCount;
    /**
     * One CStatusAnzeige per stored measurement tab, pairing its load-state icon with the
     * measurement; the "Neue Messung" tab is never added. It is final, so the same list is cleared
     * and refilled on each onDisplay.
     */
    final List<CStatusAnzeige> lErgebnisseList = new ArrayList<CStatusAnzeige>();

    CInit mInit;
    CWohnung mWohnung;
    CLueftung mLueftung;

    /**
     * Parent apartment view: it is reloaded after this unit is deleted or first saved, and told to
     * update after every save.
     */
    CDataView_LueftungenWohnung mDataView_Wohnung;

    public CDataView_LueftungenLueftung(CInit _Init, CWohnung _Wohnung, CLueftung _Lueftung, CDataView_LueftungenWohnung _DataView_LueftungenWohnung) {
        super(CInit.mDisplayContext);

        mInit = _Init;
        mWohnung = _Wohnung;
        mLueftung = _Lueftung;

        mDataView_Wohnung = _DataView_LueftungenWohnung;

        // Loads the record at construction, so the getters used in onCreate and onDisplay read
        // stored values before any tab is built.
        mLueftung.onLoad();

    }

    @Override
    public void createTab() {

        mTabPager = new CTabPager(CInit.mDisplayContext);

        mTabHost = new CTabControl(CInit.mDisplayContext);
        mTabHost.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // The only form page; its onCreate binds the widgets and its onSave copies them back into
        // mLueftung.
        mTabPager.AddPage(new CTabPagerPageLueftungenLueftung(mInit));

        addView(mTabPager);
        addView(mTabHost);

        // Must run after mTabHost exists, since onDisplay clears and fills it.
        onLoad();

    }

    @Override
    public View createHeader() {
        View view = LayoutInflater.from(CInit.mDisplayContext).inflate(R.layout.messergebnisse_tabview, null);
        TextView tv = (TextView) view.findViewById(R.id.tabsText);
        tv.setText(getTitle());

        final ImageView oDeleteButton = (ImageView) view.findViewById(R.id.button_Delete);
        // A unit that canBeDeleted reports as not deletable shows no delete icon at all.
        if (mLueftung.canBeDeleted() == false) {
            oDeleteButton.setVisibility(View.GONE);
        } else {

            oDeleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case DialogInterface.BUTTON_POSITIVE:

                                    // After deleting, reloading the apartment view rebuilds its
                                    // unit tabs so this one disappears.
                                    mLueftung.deleteLueftung();
                                    mDataView_Wohnung.onLoad();

                                    break;

                                case DialogInterface.BUTTON_NEGATIVE:

                                    //Nothing to do

                                    break;
                            }
                        }
                    };

                    AlertDialog.Builder builder = new AlertDialog.Builder(CInit.mDisplayContext);
                    builder.setMessage("Sie möchten diese Lüftung löschen?\n\nSind sie sicher?").setPositiveButton("Ja", dialogClickListener)
                            .setNegativeButton("Nein", dialogClickListener).show();
                }

            });

        }

        return view;
    }

    /**
     * Rebuilds the measurement tab strip from the record. For a count of 3 it adds tabs for
     * indices 0, 1 and 2, each titled with that measurement's date, then a fourth "Neue Messung"
     * tab, and finally refreshes the three status icons. Clearing first keeps repeated calls from
     * stacking duplicate tabs or stale status entries.
     */
    public void onDisplay() {

        mMessergebnisseCount = mLueftung.getMessergebnisseCount();

        mTabHost.clearAllTabs();
        lErgebnisseList.clear();

        for (int i = 0; i < mMessergebnisseCount; i++) {

            String cTag = String.format("%s", mLueftung.getMessergebnisDatum(i));
            CLueftungMessung _LueftungMessung = mLueftung.getMessung(mLueftung, i);

            CTabEntry oTabEntry = new CDataView_LueftungenMessung(mInit, _LueftungMessung, this);
            oTabEntry.setTitle(cTag);
            mTabHost.addTab(oTabEntry);

            // The icon is looked up in the tab's own header view, so the status list holds the
            // same ImageView the tab strip shows.
            lErgebnisseList.add(new CStatusAnzeige((ImageView) oTabEntry.getTabView().findViewById(R.id.imageView_LoadState), _LueftungMessung));

        }

        String cTag = "Neue Messung";
        // The new-measurement tab gets a fresh CLueftungMessung built with -1 and stays out of
        // lErgebnisseList, so DisplayStates never touches its icon.
        CTabEntry oTabEntry = new CDataView_LueftungenMessung(mInit, new CLueftungMessung(mInit.mGrundstueck, mLueftung, -1), this);
        oTabEntry.setTitle(cTag);
        mTabHost.addTab(oTabEntry);

        CStatusAnzeige.DisplayStates(mInit, lErgebnisseList);

    }

    @Override
    public void onClose() {
        // Closing the tab saves it, so edits persist without a separate save action.
        onSave();
    }

    @Override
    public void onShow() {
        onLoad();

        mInit.SignApplicationActivity();
    }

    public void onLoad() {
        onDisplay();
    }

    @Override
    public void onSave() {

        // Read before mLueftung.onSave, so it reflects whether the record was unsaved when this
        // call began.
        boolean bNewLueftung = mLueftung.mTableLueftung.mRecordID == -1;
        // The pager first writes the form values into mLueftung; persisting before this would
        // store the old values.
        mTabPager.onSave();
        mLueftung.onSave(false);

        // Measurement tabs are saved only after the unit itself has been persisted.
        mTabHost.saveAllTabs();

        onUpdate();

        // A new unit gets its own tab in the apartment, and a fresh "Neues Gerät" tab follows.
        if (bNewLueftung)
            mDataView_Wohnung.onLoad();

    }

    public void onUpdate() {

        // Refreshes the icons in the current lErgebnisseList, then passes the update up to the
        // apartment view.
        CStatusAnzeige.DisplayStates(mInit, lErgebnisseList);

        mDataView_Wohnung.onUpdate();

    }


    /**
     * Form page for the unit's own fields: onCreate fills widgets from mLueftung, and onSave
     * writes them back without persisting.
     */
    private class CTabPagerPageLueftungenLueftung extends CTabPagerPage {

        public CTabPagerPageLueftungenLueftung(CInit _Init) {
            super(_Init.getLayoutInflater().inflate(R.layout.lueftung_galleryview_main, null));
        }

        @Override
        public void onCreate() {

            mEditText_LfdNummer = (EditText) mPageView.findViewById(R.id.editText_LfdNummer);
            mSpinner_Jahresvorkommen = (Spinner) mPageView.findViewById(R.id.spinner_Jahresvorkommen);

            final List<String> spinnerJahresvorkommenList = new ArrayList<String>();
            final ArrayAdapter<String> spinnerJahresvorkommenDataAdapter = new ArrayAdapter<String>(CInit.mDisplayContext, android.R.layout.simple_spinner_item, spinnerJahresvorkommenList);

            spinnerJahresvorkommenDataAdapter.setDropDownViewResource(R.layout.spinnerdropdownlistitem_standard);

            // Positions 0, 1 and 2 are what onSave stores through getSelectedItemPosition and what
            // the switch at the end of onCreate selects, so the order of these entries must not
            // change.
            spinnerJahresvorkommenList.add("    -    ");
            spinnerJahresvorkommenList.add("    u    ");
            spinnerJahresvorkommenList.add("    g    ");

            mSpinner_Jahresvorkommen.setAdapter(spinnerJahresvorkommenDataAdapter);

            mEditText_Raum = (EditText) mPageView.findViewById(R.id.editText_Raum);
            mList_RaumText = new ArrayList<String>();
            mList_RaumText.add("Bad");
            mList_RaumText.add("Küche");
            mList_RaumText.add("Verkaufsraum");
            mList_RaumText.add("Verkaufsraum");
            mList_RaumText.add("Kammer");
            mList_RaumText.add("Damen VR-Zul./links");
            mList_RaumText.add("Damen VR/Zul. rechts");
            mList_RaumText.add("Damen-WC Abl. links");
            mList_RaumText.add("Damen-WC Abl. rechts");
            mList_RaumText.add("Herren VR-Zul./links");
            mList_RaumText.add("Herren VR-Zul./rechts");
            mList_RaumText.add("Herren-WC Abl. links");
            mList_RaumText.add("Herren-WC Abl. rechts");
            mList_RaumText.add("Putzmittelraum");
            mList_RaumText.add("Toilette");
            mList_RaumText.add("Herren-WC");
            mList_RaumText.add("Damen-WC");
            mListPopupWindow_RaumText = new ListPopupWindow(CInit.mDisplayContext);
            mListPopupWindow_RaumText.setAdapter(new ArrayAdapter<String>(CInit.mDisplayContext, R.layout.spinnerdropdownlistitem_standard, mList_RaumText));

            mListPopupWindow_RaumText.setAnchorView(mEditText_Raum);
            mListPopupWindow_RaumText.setModal(true);

            // Picking a suggestion overwrites the room text; otherwise the field stays freely
            // editable.
            mListPopupWindow_RaumText.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView parent, View view, int position, long id) {

                    String item = mList_RaumText.get(position);
                    mEditText_Raum.setText(item);
                    mListPopupWindow_RaumText.dismiss();

                }
            });

            mEditText_Raum.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        // Only a finger lift inside the right compound padding opens the list.
                        // With a width of 400 and a right compound padding of 60, an x of 340 or
                        // more shows it and consumes the event; any other touch returns false, so
                        // normal editing and cursor placement continue.
                        if (event.getX() >= (mEditText_Raum.getWidth() - mEditText_Raum.getCompoundPaddingRight())) {
                            mListPopupWindow_RaumText.show();
                            return true;
                        }
                    }
                    return false;
                }
            });

            mEditText_Kubikmeter = (EditText) mPageView.findViewById(R.id.editText_Kubikmeter);
            mCheckBox_Filter = (CheckBox) mPageView.findViewById(R.id.checkBox_Filter);
            mCheckBox_UeberstroemOeffnung = (CheckBox) mPageView.findViewById(R.id.checkBox_UeberstroemOeffnung);
            mEditText_Soll = (EditText) mPageView.findViewById(R.id.editText_Soll);

            // Fixed suggestions for Soll: the item listener copies the picked string into the
            // field, and onSave parses it like typed input.
            mList_SollText = new String[]{"30", "60", "90"};
            mListPopupWindow_SollText = new ListPopupWindow(CInit.mDisplayContext);
            mListPopupWindow_SollText.setAdapter(new ArrayAdapter<String>(CInit.mDisplayContext, R.layout.spinnerdropdownlistitem_standard, mList_SollText));

            mListPopupWindow_SollText.setAnchorView(mEditText_Soll);
            mListPopupWindow_SollText.setModal(true);

            mListPopupWindow_SollText.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView parent, View view, int position, long id) {

                    String item = mList_SollText[position];
                    mEditText_Soll.setText(item);
                    mListPopupWindow_SollText.dismiss();

                }
            });

            // Same right-edge hit test as the room field, opening the Soll suggestions instead.
            mEditText_Soll.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        if (event.getX() >= (mEditText_Soll.getWidth() - mEditText_Soll.getCompoundPaddingRight())) {
                            mListPopupWindow_SollText.show();
                            return true;
                        }
                    }
                    return false;
                }
            });

            mEditText_Vorlauf = (EditText) mPageView.findViewById(R.id.editText_Vorlauf);
            mEditText_Nachlauf = (EditText) mPageView.findViewById(R.id.editText_Nachlauf);
            mEditText_Bemerkung = (EditText) mPageView.findViewById(R.id.editText_Bemerkung);

            // Numeric values are formatted with %d, so these getters must return integral types,
            // or String.format throws IllegalFormatConversionException.
            mEditText_LfdNummer.setText(String.format("%d", mLueftung.getLfdNummer()));
            mEditText_Raum.setText(mLueftung.getRaum());
            mEditText_Kubikmeter.setText(String.format("%d", mLueftung.getKubikmeter()));
            mCheckBox_Filter.setChecked(mLueftung.getFilter());
            mCheckBox_UeberstroemOeffnung.setChecked(mLueftung.getUeberstroemOeffnung());
            mEditText_Soll.setText(String.format("%d", mLueftung.getSoll()));
            mEditText_Vorlauf.setText(String.format("%d", mLueftung.getVorlauf()));
            mEditText_Nachlauf.setText(String.format("%d", mLueftung.getNachlauf()));
            mEditText_Bemerkung.setText(mLueftung.getBemerkung());

            // Stored values 1 and 2 select the same positions; any other value, such as 0 or 5,
            // selects position 0, and onSave then writes 0 back.
            switch(mLueftung.getJahresvorkommen()) {
                case 1:
                    mSpinner_Jahresvorkommen.setSelection(1);
                    break;
                case 2:
                    mSpinner_Jahresvorkommen.setSelection(2);
                    break;
                default:
                    mSpinner_Jahresvorkommen.setSelection(0);
            }

        }

        @Override
        public void onSave() {

            // Each numeric field below is parsed separately. Text that is not an integer, such as
            // an empty field or 12.5, is ignored, and the record keeps its previous value for that
            // field only, while the other fields are still saved.
            mLueftung.setRaum(mEditText_Raum.getEditableText().toString());

            try {
                mLueftung.setKubikmeter(Integer.parseInt(mEditText_Kubikmeter.getEditableText().toString()));
            } catch (NumberFormatException e) {}

            mLueftung.setFilter(mCheckBox_Filter.isChecked());
            mLueftung.setUeberstroemOeffnung(mCheckBox_UeberstroemOeffnung.isChecked());

            try {
                mLueftung.setSoll(Integer.parseInt(mEditText_Soll.getEditableText().toString()));
            } catch (NumberFormatException e) {}

            try {
                mLueftung.setVorlauf(Integer.parseInt(mEditText_Vorlauf.getEditableText().toString()));
            } catch (NumberFormatException e) {}

            try {
                mLueftung.setNachlauf(Integer.parseInt(mEditText_Nachlauf.getEditableText().toString()));
            } catch (NumberFormatException e) {}

            mLueftung.setBemerkung(mEditText_Bemerkung.getEditableText().toString());

            // Stores the selected position 0, 1 or 2 directly, the inverse of the switch in
            // onCreate.
            mLueftung.setJahresvorkommen(mSpinner_Jahresvorkommen.getSelectedItemPosition());

        }

    }

}
