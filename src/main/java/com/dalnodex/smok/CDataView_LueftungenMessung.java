/*
 * Shows one CLueftungMessung as a tab inside the parent CDataView_LueftungenLueftung, with a
 * single pager page for its date, Ist value and remark. The record is loaded at construction.
 * Saving, whether explicit or triggered by closing the tab, writes the page into the record,
 * persists it, and has the parent rebuild its measurement tabs and status icons. Deleting from the
 * header goes through the same parent refresh.
 */
package com.dalnodex.smok;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnodex.guilibrary.CDatePicker;
import com.dalnodex.guilibrary.CInit;
import com.dalnodex.guilibrary.CTabEntry;
import com.dalnodex.guilibrary.CTabPager;
import com.dalnodex.guilibrary.CTabPagerPage;
import com.dalnodex.objects.CLueftungMessung;

public class CDataView_LueftungenMessung extends CTabEntry {

    Integer mLueftungenMessungCount;
    View mActiveMessungView;
    CDataView_LueftungenMessung mOpenMessungView;
    CDataView_LueftungenMessung[] oMessungAttached;

    CTabPager mTabPager;

    EditText mEditText_Datum;
    CDatePicker mDatumEditDatePicker;
    EditText mEditText_Ist;
    EditText mEditText_Bemerkung;

    ViewGroup mViewGroup_MessungData;

    CDataView_LueftungenLueftung mParentView;
    CLueftungMessung mMessung;

    CInit mInit;

    /**
     * Loads the measurement right away, so onCreate can fill the page from its stored values.
     */
    public CDataView_LueftungenMessung(CInit _Init, CLueftungMessung _Messung, CDataView_LueftungenLueftung _DataView_LueftungenLueftung) {
        super(CInit.mDisplayContext);

        mParentView = _DataView_LueftungenLueftung;

        mMessung = _Messung;

        mInit = _Init;

        mMessung.onLoad();

    }

    @Override
    public View createHeader() {
        View view = LayoutInflater.from(CInit.mDisplayContext).inflate(R.layout.anlagen_tabview, null);
        TextView tv = (TextView) view.findViewById(R.id.tabsText);
        tv.setText(getTitle());

        final ImageView oDeleteButton = (ImageView) view.findViewById(R.id.button_Delete);
        // A measurement reported as not deletable gets no delete icon.
        if (mMessung.canBeDeleted() == false) {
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

                                    // After deleting, the parent rebuilds its tabs from the
                                    // record, which drops this one, and then refreshes its status
                                    // icons.
                                    mMessung.deleteMessung();
                                    mParentView.onLoad();
                                    mParentView.onUpdate();

                                    break;

                                case DialogInterface.BUTTON_NEGATIVE:

                                    //Nothing to do

                                    break;
                            }
                        }
                    };

                    AlertDialog.Builder builder = new AlertDialog.Builder(CInit.mDisplayContext);
                    builder.setMessage("Sie möchten diese Messung löschen?\n\nSind sie sicher?").setPositiveButton("Ja", dialogClickListener)
                            .setNegativeButton("Nein", dialogClickListener).show();
                }

            });

        }

        return view;
    }

    @Override
    public void createTab() {

        mTabPager = new CTabPager(CInit.mDisplayContext);

        addView(mTabPager);

        // The only page; its onSave copies the widgets into mMessung.
        mTabPager.AddPage(new CTabPagerPageLueftungenMessung(mInit));


    }

    public void onLoad() {



    }

    @Override
    public void onSave() {

        // Page values go into mMessung before it is persisted; the reverse order would store the
        // previous values.
        mTabPager.onSave();
        mMessung.onSave();

        // The parent rebuilds its measurement tabs, so a new measurement gets its own tab and a
        // fresh "Neue Messung" tab follows; then it refreshes the status icons.
        mParentView.onLoad();
        mParentView.onUpdate();

    }

    @Override
    public void onClose() {
        onSave();
    }

    @Override
    public void onShow() {
        onLoad();

        mInit.SignApplicationActivity();
    }

    private class CTabPagerPageLueftungenMessung extends CTabPagerPage {

        public CTabPagerPageLueftungenMessung(CInit _Init) {
            super(_Init.getLayoutInflater().inflate(R.layout.lueftungmessung_galleryview, null));

        }

        @Override
        public void onCreate() {

            mEditText_Datum = (EditText) mPageView.findViewById(R.id.editText_Datum);
            // The picker is bound to mEditText_Datum, and onSave reads whatever date text that
            // field then holds.
            mDatumEditDatePicker = new CDatePicker(mInit, mEditText_Datum, null);

            mEditText_Ist = (EditText) mPageView.findViewById(R.id.editText_Ist);
            mEditText_Bemerkung = (EditText) mPageView.findViewById(R.id.editText_Bemerkung);

            // A new measurement shows only its date and leaves Ist and the remark empty, which is
            // what lets the page's onSave skip an untouched new tab.
            if (mMessung.isNewMessung() == false) {

                mEditText_Datum.setText(mMessung.getDatum());
                mEditText_Ist.setText(String.format("%d", mMessung.getIst()));
                mEditText_Bemerkung.setText(mMessung.getBemerkung());

            } else {

                mEditText_Datum.setText(mMessung.getDatum());

            }

        }

        @Override
        public void onSave() {

            // Without a number in Ist the page saves nothing (a new tab opened and left empty
            // stays unsaved).
            try {
                mMessung.setIst(Integer.parseInt(mEditText_Ist.getText().toString()));
            } catch (NumberFormatException e) {
                return;
            }
            // Date and remark are copied only after Ist has parsed. For example, "42" stores 42
            // and then the date and text, while "" or "4,2" leaves all three untouched.
            mMessung.setDatum(mEditText_Datum.getText().toString());
            mMessung.setBemerkung(mEditText_Bemerkung.getText().toString());

        }

    }

}
