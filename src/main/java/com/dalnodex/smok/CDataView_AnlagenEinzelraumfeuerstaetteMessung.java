/*
 * Edits one measurement record, mMessung, as a tab entry with a header and a body. The header
 * shows the tab title and, when the record allows it, a delete button that asks for confirmation.
 * The body is a CTabPager with five pages: main data, properties, advice, moisture content and no
 * access. Each page's onCreate copies values from mMessung into its widgets, and its onSave writes
 * them back. The outer onSave runs the pager's save, persists mMessung and then reloads the parent
 * view. Widget fields of the outer class are shared between pages, so the no-access page's save
 * reads the fee-year field that the main page binds.
 */
package com.dalnodex.smok;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.caverock.androidsvg.SVGImageView;
import com.dalnodex.database.CDatabase;
import com.dalnodex.guilibrary.CDatePicker;
import com.dalnodex.guilibrary.CInit;
import com.dalnodex.guilibrary.CTabEntry;
import com.dalnodex.guilibrary.CTabPager;
import com.dalnodex.guilibrary.CTabPagerPage;
import com.dalnodex.guilibrary.CTriStateButton;
import com.dalnodex.objects.CAnlageEinzelraumfeuerstaetteMessung;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Tab entry that owns the measurement and its page views; closing the tab always saves through
 * onSave.
 */
public class CDataView_AnlagenEinzelraumfeuerstaetteMessung extends CTabEntry
{
    /**
     * Parent view that holds this tab; after a save or a delete it is reloaded with OnLoad and
     * refreshed with OnUpdate so it reflects the changed record.
     */
    CDataView_AnlagenEinzelraumfeuerstaette mAnlagenEinzelraumfeuerstaetteView;

    /**
     * Measurement record that every page reads in onCreate and writes in onSave; it is loaded in
     * the constructor and reloaded in OnLoad.
     */
    CAnlageEinzelraumfeuerstaetteMessung mMessung;

    /**
     * Fee year field, bound by the main page's onCreate; both the main page's and the no-access
     * page's onSave read it, so it must be bound before either save runs.
     */
    EditText mEditTextGebuehrenJahr;
    EditText mEditText_Datum;
    CDatePicker mDatePicker_Datum;
    /**
     * Tri-state buttons stand for booleans: on load they get state 1 for true and 0 for false, and
     * on save any state other than 0 is written as true.
     */
    CTriStateButton mTriStateButton_Ueberpruefung_14_11;
    CTriStateButton mTriStateButton_Ueberpruefung_14_21;
    CTriStateButton mTriStateButton_Ueberpruefung_15_21;
    CTriStateButton mTriStateButton_Wiederholungspruefung;
    CTriStateButton mTriStateButton_ErgebnisEntsprichtVerordnung;
    CTriStateButton mTriStateButton_ErgebnisEntsprichtNichtVerordnung;
    EditText mEditText_Mangeltextt;
    CTriStateButton mTriStateButton_Frist;
    EditText mEditText_DatumFrist;
    CDatePicker mDatePicker_DatumFrist;

    CTriStateButton mTriStateButton_EinrichtungStaubemmissionen;
    CTriStateButton mTriStateButton_MessungPositiv;
    CTriStateButton mTriStateButton_OrdnungsgemaesserZustandJa;
    CTriStateButton mTriStateButton_OrdnungsgemaesserZustandNein;
    CTriStateButton mTriStateButton_FeuerungsanlageGeeignetJa;
    CTriStateButton mTriStateButton_FeuerungsanlageGeeignetNein;
    CTriStateButton mTriStateButton_AbstandAustrittsoeffnungAusreichendJa;
    CTriStateButton mTriStateButton_AbstandAustrittsoeffnungAusreichendNein;
    CTriStateButton mTriStateButton_AbstandLueftungsoeffnungenoeffnungAusreichendJa;
    CTriStateButton mTriStateButton_AbstandLueftungsoeffnungenoeffnungAusreichendNein;

    CTriStateButton mTriStateButton_Beratung_4_71;
    CTriStateButton mTriStateButton_SachgerechteBedienung;
    CTriStateButton mTriStateButton_OrdnungsgemaesseLagerung;
    CTriStateButton mTriStateButton_BesonderheitenBeimUmgang;

    /**
     * Kept so that the shortcut button in the pager header can jump straight to this page.
     */
    CTabPagerPage mPageKeinZugang;
    CTabPager mTabPager;
    CInit mInit;

    /**
     * Measuring-kit spinner and its MIN text field; picking a kit copies that kit's mMIN into the
     * field, which the user can still edit.
     */
    Spinner mSpinner_MesskofferMIN;
    EditText mEditText_MesskofferMIN;
    /**
     * Last spinner position seen by the listener; starting at 0 lets a selection event for
     * position 0 leave the field unchanged.
     */
    int mSpinner_MesskofferMINIndex;

    /**
     * Stores its collaborators and loads the record at once; the view itself is not built until
     * createTab runs.
     */
    public CDataView_AnlagenEinzelraumfeuerstaetteMessung(CInit _Init, CAnlageEinzelraumfeuerstaetteMessung _Messung, CDataView_AnlagenEinzelraumfeuerstaette _DataView_AnlagenEinzelraumfeuerstaette)
    {
        super(CInit.mDisplayContext);

        mSpinner_MesskofferMINIndex = 0;

        // Initialize View
        mViewInitialized = false;

        mAnlagenEinzelraumfeuerstaetteView = _DataView_AnlagenEinzelraumfeuerstaette;
        mMessung = _Messung;
        // Loading here makes canBeDeleted in createHeader and the page onCreate methods work on
        // the stored values.
        mMessung.onLoad();
        mInit = _Init;
    }

    @Override
    public View createHeader()
    {
        View view = LayoutInflater.from(CInit.mDisplayContext).inflate(R.layout.messergebnisse_tabview, null);

        // Manage tab title
        TextView t = view.findViewById(R.id.tabsText);
        t.setText(getTitle());

        // Enable handling of tab deleting
        ImageView oDeleteButton = (ImageView)view.findViewById(R.id.button_Delete);
        // Records that can't be deleted get no delete button (GONE), so no listener is attached.
        if (mMessung.canBeDeleted() == false)
        {
            oDeleteButton.setVisibility(View.GONE);
        } else {
            oDeleteButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Only the positive button deletes and refreshes the parent; the
                            // negative button and any other value do nothing.
                            switch (which){
                                case DialogInterface.BUTTON_POSITIVE:
                                    mMessung.deleteMessung();
                                    // The parent is reloaded after the delete so that its list of
                                    // measurements no longer contains this one.
                                    mAnlagenEinzelraumfeuerstaetteView.OnLoad();
                                    mAnlagenEinzelraumfeuerstaetteView.OnUpdate();
                                    break;

                                case DialogInterface.BUTTON_NEGATIVE:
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
    public void createTab()
    {
        // Setup background
        this.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.messergebnis));

        // Initialize CTabPager
        mTabPager = new CTabPager(CInit.mDisplayContext);

        // Add tab item - Master data
        mTabPager.AddPage(new CTabPagerPage_Main(mInit));

        // Add tab item - Eigenschaften
        mTabPager.AddPage(new CTabPagerPage_Eigenschaften(mInit));

        // Add tab item - Beratung
        mTabPager.AddPage(new CTabPagerPage_Beratung(mInit));

        // Add tab item - Feuchtegehalt
        mTabPager.AddPage(new CTabPagerPage_Feuchtegehalt(mInit));

        // Add tab item - Kein Zugang
        mPageKeinZugang = new CTabPagerPage_KeinZugang(mInit);
        // The page is also kept in mPageKeinZugang because the shortcut button needs the same
        // instance for selectPage.
        mTabPager.AddPage(mPageKeinZugang);

        // Add tab pager the content
        addView(mTabPager);

        // Create keinzugang button
        mKeinZugangButton = new SVGImageView(CInit.mDisplayContext);
        mKeinZugangButton.setImageAsset("kein_zugang.svg");
        // The button is square: width and height both come from the headerbar_buttonsize
        // dimension, truncated to whole pixels.
        mKeinZugangButton.setLayoutParams(new LinearLayout.LayoutParams((int)CInit.mDisplayContext.getResources().getDimension(R.dimen.headerbar_buttonsize),(int)CInit.mDisplayContext.getResources().getDimension(R.dimen.headerbar_buttonsize)));
        mTabPager.AddLeftShortcutButton(mKeinZugangButton);
        mKeinZugangButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mTabPager.selectPage(mPageKeinZugang);
            }
        });

        // Call the event of component display!
        OnLoad();
    }

    /**
     * Created in createTab, so it stays null until the tab body exists.
     */
    SVGImageView mKeinZugangButton = null;

    // ****************************************************************************************************************
    // | Beratung
    // ****************************************************************************************************************

    private class CTabPagerPage_Beratung extends CTabPagerPage
    {
        /**
         * Inflates the advice layout; its widgets are bound later in onCreate.
         */
        public CTabPagerPage_Beratung(CInit _Init)
        {
            super(_Init.getLayoutInflater().inflate(R.layout.messung_galleryview_festebrennstoffe_beratung, null));        }

        /**
         * Binds the four advice buttons to the shared outer fields and sets each one to 1 or 0
         * from the matching boolean in mMessung.
         */
        public void onCreate()
        {
            // Initialize
            mTriStateButton_Beratung_4_71 = (CTriStateButton)mPageView.findViewById(R.id.checkBox_BeratungDurchgefuehrt);
            mTriStateButton_SachgerechteBedienung = (CTriStateButton)mPageView.findViewById(R.id.checkBox_SachgerechteBedienung);
            mTriStateButton_OrdnungsgemaesseLagerung = (CTriStateButton)mPageView.findViewById(R.id.checkBox_OrdnungsgemaesseLagerung);
            mTriStateButton_BesonderheitenBeimUmgang = (CTriStateButton)mPageView.findViewById(R.id.checkBox_BesonderheitenBeimUmgang);

            // Set the current value
            mTriStateButton_Beratung_4_71.setState(mMessung.getBeratungBImSchV4_8() ? 1 : 0);
            mTriStateButton_SachgerechteBedienung.setState(mMessung.getBeratungBetrieb() ? 1 : 0);
            mTriStateButton_OrdnungsgemaesseLagerung.setState(mMessung.getBeratungLagerung() ? 1 : 0);
            mTriStateButton_BesonderheitenBeimUmgang.setState(mMessung.getBeratungUmgang() ? 1 : 0);
        }

        /**
         * Converts each advice button's state back into a boolean and passes it to mMessung.
         */
        public void onSave()
        {
            // Set the value
            mMessung.setBeratungBImSchV4_8(mTriStateButton_Beratung_4_71.getState() != 0);
            mMessung.setBeratungBetrieb(mTriStateButton_SachgerechteBedienung.getState() != 0);
            mMessung.getBeratungLagerung(mTriStateButton_OrdnungsgemaesseLagerung.getState() != 0);
            mMessung.getBeratungUmgang(mTriStateButton_BesonderheitenBeimUmgang.getState() != 0);
        }
    };

    // ****************************************************************************************************************
    // | Eigenschaften
    // ****************************************************************************************************************

    private class CTabPagerPage_Eigenschaften extends CTabPagerPage
    {
        /**
         * Inflates the properties layout; widgets are bound in onCreate.
         */
        public CTabPagerPage_Eigenschaften(CInit _Init)
        {
            super(_Init.getLayoutInflater().inflate(R.layout.messung_galleryview_festebrennstoffe_eigenschaften, null));        }

        /**
         * Binds the property buttons and links each Ja/Nein pair with setInverseButton before
         * loading values.
         */
        public void onCreate()
        {
            // Initialize
            mTriStateButton_EinrichtungStaubemmissionen = (CTriStateButton)mPageView.findViewById(R.id.checkBox_EinrichtungStaubemmissionen);
            mTriStateButton_MessungPositiv = (CTriStateButton)mPageView.findViewById(R.id.checkBox_MessungPositiv);
            mTriStateButton_OrdnungsgemaesserZustandJa = (CTriStateButton)mPageView.findViewById(R.id.checkBox_OrdnungsgemaesserZustandJa);
            mTriStateButton_OrdnungsgemaesserZustandNein = (CTriStateButton)mPageView.findViewById(R.id.checkBox_OrdnungsgemaesserZustandNein);
            // Only the Ja button of each pair is loaded and saved; the Nein button is tied to it
            // through setInverseButton and its own state is never written to mMessung.
            mTriStateButton_OrdnungsgemaesserZustandJa.setInverseButton(mTriStateButton_OrdnungsgemaesserZustandNein);
            mTriStateButton_FeuerungsanlageGeeignetJa = (CTriStateButton)mPageView.findViewById(R.id.checkBox_FeuerungsanlageGeeignetJa);
            mTriStateButton_FeuerungsanlageGeeignetNein = (CTriStateButton)mPageView.findViewById(R.id.checkBox_FeuerungsanlageGeeignetNein);
            mTriStateButton_FeuerungsanlageGeeignetJa.setInverseButton(mTriStateButton_FeuerungsanlageGeeignetNein);
            mTriStateButton_AbstandAustrittsoeffnungAusreichendJa = (CTriStateButton)mPageView.findViewById(R.id.checkBox_AbstandAustrittsoeffnungAusreichendJa);
            mTriStateButton_AbstandAustrittsoeffnungAusreichendNein = (CTriStateButton)mPageView.findViewById(R.id.checkBox_AbstandAustrittsoeffnungAusreichendNein);
            mTriStateButton_AbstandAustrittsoeffnungAusreichendJa.setInverseButton(mTriStateButton_AbstandAustrittsoeffnungAusreichendNein);
            mTriStateButton_AbstandLueftungsoeffnungenoeffnungAusreichendJa = (CTriStateButton)mPageView.findViewById(R.id.checkBox_AbstandLueftungsoeffnungenAusreichendJa);
            mTriStateButton_AbstandLueftungsoeffnungenoeffnungAusreichendNein = (CTriStateButton)mPageView.findViewById(R.id.checkBox_AbstandLueftungsoeffnungenAusreichendNein);
            mTriStateButton_AbstandLueftungsoeffnungenoeffnungAusreichendJa.setInverseButton(mTriStateButton_AbstandLueftungsoeffnungenoeffnungAusreichendNein);

            // Set the current value
            mTriStateButton_EinrichtungStaubemmissionen.setState(mMessung.getStaubfilterVorhanden() ? 1 : 0);
            mTriStateButton_MessungPositiv.setState(mMessung.getMessungSFPositiv() ? 1 : 0);
            mTriStateButton_OrdnungsgemaesserZustandJa.setState(mMessung.getTechnischerZustandOK() ? 1 : 0);
            mTriStateButton_FeuerungsanlageGeeignetJa.setState(mMessung.getBrennstoffeOK() ? 1 : 0);
            mTriStateButton_AbstandAustrittsoeffnungAusreichendJa.setState(mMessung.getAbstandMuendungDachOK() ? 1 : 0);
            mTriStateButton_AbstandLueftungsoeffnungenoeffnungAusreichendJa.setState(mMessung.getAbstandMuendungFensterOK() ? 1 : 0);
        }

        /**
         * Writes the two single buttons and the Ja button of each pair as booleans; a Nein choice
         * reaches mMessung only through the Ja button's state.
         */
        public void onSave()
        {
            // Set the value
            mMessung.setStaubfilterVorhanden(mTriStateButton_EinrichtungStaubemmissionen.getState() != 0);
            mMessung.setMessungSFPositiv(mTriStateButton_MessungPositiv.getState() != 0);
            mMessung.setTechnischerZustandOK(mTriStateButton_OrdnungsgemaesserZustandJa.getState() != 0);
            mMessung.setBrennstoffeOK(mTriStateButton_FeuerungsanlageGeeignetJa.getState() != 0);
            mMessung.setAbstandMuendungDachOK(mTriStateButton_AbstandAustrittsoeffnungAusreichendJa.getState() != 0);
            mMessung.setAbstandMuendungFensterOK(mTriStateButton_AbstandLueftungsoeffnungenoeffnungAusreichendJa.getState() != 0);
        }
    };

    // ****************************************************************************************************************
    // | FEUCHTEGEHALT
    // ****************************************************************************************************************

    private class CTabPagerPage_Feuchtegehalt extends CTabPagerPage
    {
        /**
         * These widgets are used only by this page, so they are fields of the inner class and not
         * of the outer one.
         */
        CTriStateButton mTriStateButton_FeuchtegehaltGemessen;
        EditText mEditText_Feuchtegehalt1;
        EditText mEditText_Feuchtegehalt2;
        EditText mEditText_Feuchtegehalt3;
        EditText mEditText_FeuchtegehaltMittelwert;

        public CTabPagerPage_Feuchtegehalt(CInit _Init)
        {
            super(_Init.getLayoutInflater().inflate(R.layout.messung_galleryview_festebrennstoffe_feuchtegehalt, null));        }

        /**
         * Binds the moisture fields, fills them for an existing record, attaches the averaging
         * watcher, builds the kit spinner and then decides which kit MIN to show.
         */
        public void onCreate()
        {
            // Initialize
            mTriStateButton_FeuchtegehaltGemessen = (CTriStateButton)mPageView.findViewById(R.id.checkBox_FeuchtegehaltGemessen);
            mEditText_Feuchtegehalt1 = (EditText)mPageView.findViewById(R.id.editText_Feuchtegehalt1);
            mEditText_Feuchtegehalt2 = (EditText)mPageView.findViewById(R.id.editText_Feuchtegehalt2);
            mEditText_Feuchtegehalt3 = (EditText)mPageView.findViewById(R.id.editText_Feuchtegehalt3);
            mEditText_FeuchtegehaltMittelwert = (EditText)mPageView.findViewById(R.id.editText_FeuchtegehaltMittelwert);

            // Recalculate the average whenever one of the values changes
            TextWatcher _TextWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The average is computed in a posted Runnable, so it runs after the current
                    // text change has finished.
                    mEditText_FeuchtegehaltMittelwert.post(new Runnable() {
                        @Override
                        public void run() {
                            double dValue1 = CDatabase.ConvertStringToDouble(mEditText_Feuchtegehalt1.getText().toString());
                            double dValue2 = CDatabase.ConvertStringToDouble(mEditText_Feuchtegehalt2.getText().toString());
                            double dValue3 = CDatabase.ConvertStringToDouble(mEditText_Feuchtegehalt3.getText().toString());

                            // Always divides by 3, whatever the field contents. Example: 12.5, 13
                            // and 14 give 39.5 / 3 = 13.1666…, which is shown as 13.17.
                            double dMittelwert = (dValue1 + dValue2 + dValue3) / 3;
                            // %3.2f gives two decimals and a minimum width of 3; String.format
                            // uses the default locale, so the decimal separator follows it.
                            mEditText_FeuchtegehaltMittelwert.setText(String.format("%3.2f", dMittelwert));
                        }
                    });
                }
            };

            // Set the current value
            if (mMessung.isNewMessung() == false)
            {
                // A new record leaves the three value fields and the mean empty. An existing one
                // shows the stored values, including the stored mean, not a recomputed one.
                mEditText_Feuchtegehalt1.setText(String.format("%3.2f",mMessung.getFeuchtegehalt1()));
                mEditText_Feuchtegehalt2.setText(String.format("%3.2f",mMessung.getFeuchtegehalt2()));
                mEditText_Feuchtegehalt3.setText(String.format("%3.2f",mMessung.getFeuchtegehalt3()));
                mEditText_FeuchtegehaltMittelwert.setText(String.format("%3.2f",mMessung.getFeuchtegehaltMittelwert()));
            }

            // The watcher is attached only after the stored values are filled in, so loading a
            // record does not replace the stored mean with a recomputed one.
            mEditText_Feuchtegehalt1.addTextChangedListener(_TextWatcher);
            mEditText_Feuchtegehalt2.addTextChangedListener(_TextWatcher);
            mEditText_Feuchtegehalt3.addTextChangedListener(_TextWatcher);

            // Spinner entries are built from mInit.mListMesskoffer in list order as "mKurz -
            // mBezeichnung", so a spinner position is also an index into that list.
            mSpinner_MesskofferMIN = (Spinner)mPageView.findViewById(R.id.spinner_MesskofferMIN);
            List<String> spinnerMesskofferMINList = new ArrayList<>();
            ArrayAdapter<String> spinnerMesskofferMINDataAdapter = new ArrayAdapter<String>(CInit.mDisplayContext, android.R.layout.simple_spinner_item, spinnerMesskofferMINList);
            spinnerMesskofferMINDataAdapter.setDropDownViewResource(R.layout.spinnerdropdownlistitem_standard);
            for (int i=0; i<mInit.mListMesskoffer.size(); i++)
            {
                spinnerMesskofferMINList.add(String.format("%s - %s", mInit.mListMesskoffer.get(i).mKurz, mInit.mListMesskoffer.get(i).mBezeichnung));
            }
            mSpinner_MesskofferMIN.setAdapter(spinnerMesskofferMINDataAdapter);
            mEditText_MesskofferMIN = (EditText)mPageView.findViewById(R.id.editText_MesskofferMIN);
            // Position 0 matches the initial mSpinner_MesskofferMINIndex, so the first selection
            // event does not overwrite a MIN loaded from the record.
            mSpinner_MesskofferMIN.setSelection(0);
            mSpinner_MesskofferMIN.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                        // Only a move to a different position copies the kit's mMIN, so a repeated
                        // event for the same position keeps whatever the user typed.
                        if (pos != mSpinner_MesskofferMINIndex) {
                            mEditText_MesskofferMIN.setText(mInit.mListMesskoffer.get(pos).mMIN);
                        }
                        mSpinner_MesskofferMINIndex = pos;
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });

            mTriStateButton_FeuchtegehaltGemessen.setState(mMessung.getFeuchtegehaltGemessen() ? 1 : 0);
            // An existing measurement shows its own MIN. The MIN last saved for a new measurement
            // is applied to a new one, only if it still matches a kit whose MIN is longer than 4
            // characters.
            if (mMessung.isNewMessung() == false)
                mEditText_MesskofferMIN.setText(mMessung.getMesskofferMIN1());
            // For an existing record cMIN is empty and the check is skipped; for a new one it is
            // the MIN saved under MesskofferFestMIN by an earlier new measurement, or empty.
            String cMIN = mMessung.isNewMessung() ? mInit.getKeyValue("MesskofferFestMIN", "") : "";
            if (cMIN.equals("") == false)
            {
                for (int i=0; i<mInit.mListMesskoffer.size(); i++)
                {
                    // The loop does not stop at a match; every kit whose MIN is longer than 4
                    // characters and equals cMIN writes the same value again.
                    if (mInit.mListMesskoffer.get(i).mMIN.length() > 4 && mInit.mListMesskoffer.get(i).mMIN.equals(cMIN))
                    {
                        mEditText_MesskofferMIN.setText(cMIN);
                    }
                }
            }

            // Fallback choice of kit MIN: this branch and the else branch both look for the first
            // kit whose MIN is longer than 4 characters and has 'H' at index 2 and 'F' at index 3.
            if (mEditText_MesskofferMIN.getText() == null)
            {
                for (int i=0; i<mInit.mListMesskoffer.size(); i++)
                {
                    // Look for the first "HF" MIN and select it
                    if (mInit.mListMesskoffer.get(i).mMIN.length() > 4)
                    {
                        if (mInit.mListMesskoffer.get(i).mMIN.charAt(2) == 'H' && mInit.mListMesskoffer.get(i).mMIN.charAt(3) == 'F')
                        {
                            mEditText_MesskofferMIN.setText(mInit.mListMesskoffer.get(i).mMIN);
                            return;
                        }
                    }
                }

                return;
            } else {
                // Any text shorter than 4 characters, for example an empty field for a new record
                // with no matching stored MIN, is replaced by the first kit MIN that passes the
                // test. A MIN such as XXHF5 passes, and the length check keeps charAt(3) in range.
                if (mEditText_MesskofferMIN.getText().length() < 4)
                {
                    for (int i=0; i<mInit.mListMesskoffer.size(); i++)
                    {
                        // Look for the first "HF" MIN and select it
                        if (mInit.mListMesskoffer.get(i).mMIN.length() > 4)
                        {
                            if (mInit.mListMesskoffer.get(i).mMIN.charAt(2) == 'H' && mInit.mListMesskoffer.get(i).mMIN.charAt(3) == 'F')
                            {
                                mEditText_MesskofferMIN.setText(mInit.mListMesskoffer.get(i).mMIN);
                                return;
                            }
                        }
                    }
                    return;
                }
            }
        }

        /**
         * Writes the moisture values as raw field text; the conversion to numbers is left to
         * mMessung's setters.
         */
        public void onSave()
        {
            // Set the value
            mMessung.setFeuchtegehaltGemessen(mTriStateButton_FeuchtegehaltGemessen.getState() != 0);
            mMessung.setFeuchtegehalt1(mEditText_Feuchtegehalt1.getText().toString());
            mMessung.setFeuchtegehalt2(mEditText_Feuchtegehalt2.getText().toString());
            mMessung.setFeuchtegehalt3(mEditText_Feuchtegehalt3.getText().toString());
            mMessung.setFeuchtegehaltMittelwert(mEditText_FeuchtegehaltMittelwert.getText().toString());
            mMessung.setMesskofferMIN1(mEditText_MesskofferMIN.getText().toString());

            // Do we add a NEW measurement?
            if (mMessung.isNewMessung() == true)
            {
                // Set the keyvalue
                mInit.setKeyValue("MesskofferFestMIN", mEditText_MesskofferMIN.getText().toString());
            }
        }
    }

    // ****************************************************************************************************************
    // | Keinzugang
    // ****************************************************************************************************************

    private class CTabPagerPage_KeinZugang extends CTabPagerPage
    {
        /**
         * Widgets used only by the no-access page.
         */
        CTriStateButton mTriStateButton_KeinZugang;
        TextView mTextView_KeinZugangAm;
        EditText mEditText_KeinZugangText;


        public CTabPagerPage_KeinZugang(CInit _Init)
        {
            // Inflates the no-access layout; widgets are bound in onCreate.
            super(_Init.getLayoutInflater().inflate(R.layout.messung_galleryview_keinzugang, null));
        }

        /**
         * Binds the no-access controls, stamps or clears the time as the checkbox changes, and
         * restores a stored no-access entry.
         */
        public void onCreate()
        {
            // Initialize
            mTriStateButton_KeinZugang = (CTriStateButton)mPageView.findViewById(R.id.checkBox_KeinZugang);
            mTriStateButton_KeinZugang.mStateCount = 2;
            mTextView_KeinZugangAm = (TextView)mPageView.findViewById(R.id.textView_KeinZugang);
            // Setting state 1 stamps the current time as "dd.MM.yyyy HH:mm" with German locale;
            // any other state clears the time text.
            mTriStateButton_KeinZugang.setOnChangeListener(new CTriStateButton.OnChangeListener() {
                @Override
                public void onChange(View v, int nNewState)
                {
                    if (mTriStateButton_KeinZugang.getState() == 1)
                    {
                        SimpleDateFormat _Format = new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.GERMANY);
                        mTextView_KeinZugangAm.setText(_Format.format(new Date()));
                    } else {
                        mTextView_KeinZugangAm.setText("");
                    }
                }
            });
            mEditText_KeinZugangText = (EditText)mPageView.findViewById(R.id.editText_KeinZugangText);

            // Set the current value
            Date oKeinZugang = mMessung.getKeinZugang();
            // A time of 0 means no entry is stored. Any other value checks the box and restores
            // the formatted time and the note text.
            if (oKeinZugang.getTime() != 0)
            {
                SimpleDateFormat mDateTimeFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.GERMANY);

                mTriStateButton_KeinZugang.setState(1);
                mTextView_KeinZugangAm.setText(mDateTimeFormat.format(oKeinZugang));
                mEditText_KeinZugangText.setText(mMessung.getKeinZugangText());
            }
        }

        /**
         * A checked box saves the displayed time string, the note and the fee year from the main
         * page's field. An unchecked box saves an empty time and leaves the note unwritten.
         */
        public void onSave()
        {
            // Set the value
            if (mTriStateButton_KeinZugang.getState() == 1)
            {
                mMessung.setKeinZugang(mTextView_KeinZugangAm.getText().toString());
                mMessung.setKeinZugangText(mEditText_KeinZugangText.getText().toString());
                // This reads mEditTextGebuehrenJahr, an outer field bound by the main page's
                // onCreate, so that page must have been created before this save runs.
                mMessung.setGebuehrenJahr(mEditTextGebuehrenJahr.getText().toString());
            } else {
                mMessung.setKeinZugang("");
            }
        }
    }

    // ****************************************************************************************************************
    // | Tab entry for general
    // ****************************************************************************************************************

    private class CTabPagerPage_Main extends CTabPagerPage
    {
        /**
         * Inflates the general-data layout; widgets are bound in onCreate.
         */
        public CTabPagerPage_Main(CInit _Init)
        {
            super(_Init.getLayoutInflater().inflate(R.layout.messung_galleryview_festebrennstoffe_main, null));
        }

        /**
         * Binds the general fields, attaches date pickers to the inspection-date and deadline
         * fields, links the OK/not-OK pair and loads the values.
         */
        public void onCreate()
        {
            // Initialize
            mEditTextGebuehrenJahr = (EditText)mPageView.findViewById(R.id.editText_GebuehrenJahr);
            mEditText_Datum = (EditText)mPageView.findViewById(R.id.editText_Datum);
            mDatePicker_Datum = new CDatePicker(mInit, mEditText_Datum, null);
            mEditTextGebuehrenJahr = (EditText)mPageView.findViewById(R.id.editText_GebuehrenJahr);
            mTriStateButton_Ueberpruefung_14_11 = (CTriStateButton)mPageView.findViewById(R.id.checkBox_Ueberpruefung14Abs11);
            mTriStateButton_Ueberpruefung_14_21 = (CTriStateButton)mPageView.findViewById(R.id.checkBox_Ueberpruefung14Abs21);
            mTriStateButton_Ueberpruefung_15_21 = (CTriStateButton)mPageView.findViewById(R.id.checkBox_Ueberpruefung15Abs21);
            mTriStateButton_Wiederholungspruefung = (CTriStateButton)mPageView.findViewById(R.id.checkBox_Wiederholungspruefung14Abs51);
            mTriStateButton_ErgebnisEntsprichtVerordnung = (CTriStateButton)mPageView.findViewById(R.id.checkBox_ErgebnisOK);
            mTriStateButton_ErgebnisEntsprichtNichtVerordnung = (CTriStateButton)mPageView.findViewById(R.id.checkBox_ErgebnisNOK);
            mTriStateButton_ErgebnisEntsprichtVerordnung.setInverseButton(mTriStateButton_ErgebnisEntsprichtNichtVerordnung);
            mEditText_Mangeltextt = (EditText)mPageView.findViewById(R.id.editText_BegruendungNichtOK);
            mTriStateButton_Frist = (CTriStateButton)mPageView.findViewById(R.id.checkBox_Frist);
            mEditText_DatumFrist = (EditText)mPageView.findViewById(R.id.editText_DatumFrist);
            mDatePicker_DatumFrist = new CDatePicker(mInit, mEditText_DatumFrist, null);

            // Set the current value
            if (mMessung.isNewMessung()) {
                // A new record takes its fee year from mInit.mDatabase.mJahr, an existing one from
                // its own value. %04d pads to four digits, so 987 becomes "0987".
                mEditTextGebuehrenJahr.setText(String.format("%04d", mInit.mDatabase.mJahr));
            } else {
                mEditTextGebuehrenJahr.setText(String.format("%04d", mMessung.getGebuehrenJahr()));
            }
            mEditText_Datum.setText(mMessung.getEinzelraumfeuerstaetteDatumBegehung());
            mTriStateButton_Ueberpruefung_14_11.setState(mMessung.getEinzelraumfeuerstaetteUeberpruefung_14_11() ? 1 : 0);
            mTriStateButton_Ueberpruefung_14_21.setState(mMessung.getEinzelraumfeuerstaetteUeberpruefung_14_21() ? 1 : 0);
            mTriStateButton_Ueberpruefung_15_21.setState(mMessung.getEinzelraumfeuerstaetteUeberpruefung_15_21() ? 1 : 0);
            // mStateCount is set to 2 on these three buttons before their states are loaded.
            mTriStateButton_Wiederholungspruefung.mStateCount = 2;
            mTriStateButton_ErgebnisEntsprichtVerordnung.mStateCount = 2;
            mTriStateButton_Frist.mStateCount = 2;
            mTriStateButton_Wiederholungspruefung.setState(mMessung.getEinzelraumfeuerstaetteWiederholungspruefung() ? 1 : 0);
            mTriStateButton_ErgebnisEntsprichtVerordnung.setState(mMessung.getFeststoffOK() ? 1 : 0);
            mEditText_Mangeltextt.setText(mMessung.getMaengelBeschreibung());
            // The deadline state is taken from the record as an int without conversion; onSave
            // maps it back to 0, or to 1 for any other state.
            mTriStateButton_Frist.setState(mMessung.getZuBeseitigen());
            mEditText_DatumFrist.setText(mMessung.getFristBis());
        }

        /**
         * Writes the general fields back; text fields pass their raw strings, and the buttons
         * become booleans or a 0/1 flag.
         */
        public void onSave()
        {
            // Set the value
            mMessung.setGebuehrenJahr(mEditTextGebuehrenJahr.getText().toString());
            mMessung.setDatumBegehung(mEditText_Datum.getText().toString());
            mMessung.setEinzelraumfeuerstaetteUeberpruefung_14_11(mTriStateButton_Ueberpruefung_14_11.getState() != 0);
            mMessung.setEinzelraumfeuerstaetteUeberpruefung_14_21(mTriStateButton_Ueberpruefung_14_21.getState() != 0);
            mMessung.setEinzelraumfeuerstaetteUeberpruefung_15_21(mTriStateButton_Ueberpruefung_15_21.getState() != 0);
            mMessung.setEinzelraumfeuerstaetteWiederholungspruefung(mTriStateButton_Wiederholungspruefung.getState() != 0);
            mMessung.setFeststoffOK(mTriStateButton_ErgebnisEntsprichtVerordnung.getState() != 0);
            mMessung.setMaengelBeschreibung(mEditText_Mangeltextt.getEditableText().toString());
            mMessung.setZuBeseitigen(mTriStateButton_Frist.getState() == 0 ? 0 : 1);
            mMessung.setFristBis(mEditText_DatumFrist.getEditableText().toString());
        }
    }

    // ****************************************************************************************************************
    // | Tab
    // ****************************************************************************************************************

    boolean mViewInitialized;

    /**
     * Sets mViewInitialized; both OnLoad and onShow call it.
     */
    public void OnDisplay()
    {
        mViewInitialized = false;

        // Set flag
        mViewInitialized = true;
    }

    /**
     * The pages save first, so mMessung holds the edited values before mMessung.onSave stores
     * them; the parent is reloaded afterwards so it shows the saved state.
     */
    @Override
    public void onSave()
    {
        // OnSave for CTabPager!
        mTabPager.onSave();

        // Save the content
        mMessung.onSave();

        // Update parent
        mAnlagenEinzelraumfeuerstaetteView.OnLoad();
        mAnlagenEinzelraumfeuerstaetteView.OnUpdate();
    }

    /**
     * Re-reads the record into mMessung; the widgets are not refilled here, so they keep what they
     * show until a page's onCreate runs again.
     */
    public void OnLoad()
    {
        // Update
        mMessung.onLoad();

        OnDisplay();
    }

    /**
     * Closing the tab saves it. This relies on mTabPager, which exists only after createTab has
     * run.
     */
    @Override
    public void onClose()
    {
        onSave();
    }

    /**
     * Marks the view as displayed and reports activity through mInit each time the tab is shown.
     */
    @Override
    public void onShow()
    {
        OnDisplay();

        // Sign application as active
        mInit.SignApplicationActivity();
    }
}
