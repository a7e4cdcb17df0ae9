/*
 * Edits one standing-area record (CStandflaeche) as a tab. The constructor picks a header label
 * and loads the selectable traffic routes. createTab builds a pager that holds a single form page,
 * chosen by the letter in the area's type string. Each page copies the model's values into its
 * widgets in onCreate and copies them back in onSave. Closing the tab saves the page into the
 * model, calls the model's OnSave and then notifies the owning exhaust-system view. createTab must
 * run before onShow, OnLoad, OnDisplay or onSave, because all of them use mTabPager.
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
import com.dalnodex.objects.CAbgasanlage;
import com.dalnodex.objects.CGebaeude;
import com.dalnodex.objects.CStandflaeche;
import com.dalnodex.objects.CVerkehrsweg;

import java.util.ArrayList;
import java.util.List;

/**
 * One instance serves one standing area: the three inner page classes read and write this object's
 * mStandflaeche and index into its mVerkehrswegListe, so they share state with the enclosing tab.
 */
public class CDataView_Standflaeche extends CTabEntry {

    /**
     * Assigned only in createTab and reused by OnDisplay and onSave, so it must not be used before
     * createTab has run.
     */
    CTabPager mTabPager;

    CInit mInit;

    /**
     * Receives OnUpdate after every save of this tab.
     */
    CDataView_Abgasanlage mDataView_Abgasanlage;

    CGebaeude mGebaeude;
    CAbgasanlage mAbgasanlage;
    CStandflaeche mStandflaeche;
    /**
     * Set once in the constructor from the type string and read by createHeader each time the
     * label is built.
     */
    public String mHeaderText;

    /**
     * Position i here is position i in every route spinner, and onSave maps the selected position
     * back through this list, so its order must stay fixed while a page is open.
     */
    ArrayList<CVerkehrsweg> mVerkehrswegListe;

    public CDataView_Standflaeche(CInit _Init, CDataView_Abgasanlage _DataView_Abgasanlage, CGebaeude _Gebaeude, CAbgasanlage _Abgasanlage, CStandflaeche _Standflaeche) {
        super(CInit.mDisplayContext);
        mInit = _Init;
        mDataView_Abgasanlage = _DataView_Abgasanlage;
        mGebaeude = _Gebaeude;
        mAbgasanlage = _Abgasanlage;
        mStandflaeche = _Standflaeche;
        // The first of the letters A to E, tested in that order, that occurs anywhere in the type
        // string picks the label: "B" becomes "B-unter Dach 5m". The test is case-sensitive, and a
        // string with none of these letters is shown unchanged.
        mHeaderText = _Standflaeche.getStandflaecheTyp();
        if (mHeaderText.contains("A")) mHeaderText = "A-über Dach";
        else if (mHeaderText.contains("B")) mHeaderText = "B-unter Dach 5m";
        else if (mHeaderText.contains("C")) mHeaderText = "C-unter Dach 15m";
        else if (mHeaderText.contains("D")) mHeaderText = "D-Reinigungsöff.";
        else if (mHeaderText.contains("E")) mHeaderText = "E-freistehende S";
        // Loaded once here, so routes added while the tab is open do not appear in the spinner
        // until a new tab is built.
        mVerkehrswegListe = CVerkehrsweg.GetVerkehrswege(mInit.mGrundstueck, mGebaeude);
    }

    @Override
    public View createHeader() {

        // Builds a fresh label view on each call and fills it with the header text precomputed in
        // the constructor.
        LayoutInflater inflater = LayoutInflater.from(CInit.mDisplayContext);
        View view = inflater.inflate(R.layout.standflaeche_tabview, null);
        TextView tv = (TextView)view.findViewById(R.id.tabsText);
        tv.setText(mHeaderText);
        return view;
    }

    @Override
    public void createTab() {
        // A new pager is created and attached as this tab's child on each call. It is then cleared
        // so it holds only the one page added below.
        mTabPager = new CTabPager(CInit.mDisplayContext);
        addView(mTabPager);
        mTabPager.ClearPages();
        String _StandflaecheTyp = mStandflaeche.getStandflaecheTyp();
        // The page is chosen with the same letter order as the header: A gets CTabPagerPage1, B, C
        // and D share CTabPagerPage2, and E gets CTabPagerPage3. A type with none of these letters
        // leaves the pager with no page.
        if (_StandflaecheTyp.contains("A")) mTabPager.AddPage(new CTabPagerPage1(mInit));
        else if (_StandflaecheTyp.contains("B")) mTabPager.AddPage(new CTabPagerPage2(mInit));
        else if (_StandflaecheTyp.contains("C")) mTabPager.AddPage(new CTabPagerPage2(mInit));
        else if (_StandflaecheTyp.contains("D")) mTabPager.AddPage(new CTabPagerPage2(mInit));
        else if (_StandflaecheTyp.contains("E")) mTabPager.AddPage(new CTabPagerPage3(mInit));
    }

    /**
     * Only asks for a new layout pass. No data is reloaded, because the pages read the model in
     * their own onCreate.
     */
    public void OnDisplay() {
        mTabPager.requestLayout();
    }

    // INHERITED ================

    @Override
    public void onClose() {
        // Closing always saves, so leaving the tab keeps the edits without a separate save action.
        onSave();
    }

    @Override
    public void onShow() {
        // OnLoad already calls SignApplicationActivity, so showing the tab calls it twice.
        OnLoad();
        mInit.SignApplicationActivity();
    }

    @Override
    public void onSave() {
        // The order matters. The pager is saved first so the page copies its widget values into
        // mStandflaeche. The model's OnSave then runs on the updated fields, and only after that
        // is the parent view told to update.
        mTabPager.onSave();
        mStandflaeche.OnSave();
        OnUpdate();
    }

    /**
     * Reached from onShow. It refreshes the layout and signs activity but does not re-read the
     * model.
     */
    public void OnLoad() {
        OnDisplay();
        mInit.SignApplicationActivity();
    }

    public void OnUpdate() {
        // Forwards to the owning exhaust-system view; this tab keeps no separate summary of its
        // own to refresh.
        mDataView_Abgasanlage.OnUpdate();
    }

    // HELPER =====================

    private class CTabPagerPage1 extends CTabPagerPage {
        EditText mEditText_Beschreibung;
        Spinner mSpinner_Bewertung;
        Spinner mSpinner_Verkehrsweg;
        RadioGroup mRadiogroup_Befestigung;
        RadioGroup mRadiogroup_Abmessungen;
        RadioGroup mRadiogroup_Seitenschutz;
        RadioGroup mRadiogroup_Gelaender;
        EditText mEditText_Gefahrenbeurteilung;
        EditText mEditText_Arbeitsanweisung;

        ArrayAdapter<String> mSpinner_BewertungDataAdapter;
        ArrayAdapter<String> mSpinner_VerkehrswegDataAdapter;

        /**
         * Inflates the type-A form without a parent. Its widgets are looked up later in onCreate
         * through mPageView.
         */
        public CTabPagerPage1(CInit _Init) {
            super(_Init.getLayoutInflater().inflate(R.layout.standflaeche_galleryview_a, null));
        }

        @Override
        public void onCreate() {
            // Finds the widgets, fills both spinners and then loads each model value into its
            // widget. onSave reverses every one of these mappings, so a field added here also
            // needs a matching line there.
            mEditText_Beschreibung = (EditText)mPageView.findViewById(R.id.editText_Beschreibung);

            mSpinner_Bewertung = (Spinner)mPageView.findViewById(R.id.spinner_Bewertung);
            List<String> spinner_BewertungList = new ArrayList<String>();
            ArrayAdapter<String> spinner_BewertungDataAdapter = new ArrayAdapter<String>(CInit.mDisplayContext, R.layout.spinneritem_standard, spinner_BewertungList);
            spinner_BewertungDataAdapter.setDropDownViewResource(R.layout.spinnerdropdownlistitem_standard);
            // Entries keep the order of the definitions list, so spinner position i is entry i.
            // ArrayAdapter shows the list it was given, so items added after the adapter was built
            // still appear.
            for (int i=0;i<mInit.mDefinitionsDatabase.mListGefaehrdungseinschaetzung.size();i++) spinner_BewertungList.add(mInit.mDefinitionsDatabase.mListGefaehrdungseinschaetzung.get(i).mKurzbegriff);
            mSpinner_Bewertung.setAdapter(spinner_BewertungDataAdapter);

            mSpinner_Verkehrsweg = (Spinner)mPageView.findViewById(R.id.spinner_Verkehrsweg);
            List<String> spinner_VerkehrswegList = new ArrayList<String>();
            ArrayAdapter<String> spinner_VerkehrswegDataAdapter = new ArrayAdapter<String>(CInit.mDisplayContext, R.layout.spinneritem_standard, spinner_VerkehrswegList);
            spinner_VerkehrswegDataAdapter.setDropDownViewResource(R.layout.spinnerdropdownlistitem_standard);
            int verkehrswegSelection = -1;
            for (int i=0;i<mVerkehrswegListe.size();i++) {
                // Labels are numbered from 0, so the second route shows as "1. " followed by its
                // description. If several routes match the stored GUID, the last match wins
                // because the loop does not stop early.
                spinner_VerkehrswegList.add(String.format("%d. %s", i, mVerkehrswegListe.get(i).getBeschreibung()));
                if (mStandflaeche.getVerkehrswegGUID().contentEquals(mVerkehrswegListe.get(i).getGUID())) verkehrswegSelection = i;
            }
            mSpinner_Verkehrsweg.setAdapter(spinner_VerkehrswegDataAdapter);
            // setAdapter resets the selection, so select the stored traffic route afterwards
            if (verkehrswegSelection >= 0) mSpinner_Verkehrsweg.setSelection(verkehrswegSelection);

            mRadiogroup_Befestigung = (RadioGroup)mPageView.findViewById(R.id.radioGroup_Befestigung);
            mRadiogroup_Abmessungen = (RadioGroup)mPageView.findViewById(R.id.radioGroup_Abmessungen);
            mRadiogroup_Seitenschutz = (RadioGroup)mPageView.findViewById(R.id.radioGroup_Seitenschutz);
            // Each radio state in the model is the index of the checked child within its group, so
            // state 0 checks the first button. The group's children must be RadioButtons in the
            // order these indices assume.
            mRadiogroup_Gelaender = (RadioGroup)mPageView.findViewById(R.id.radioGroup_Gelaender);

            mEditText_Gefahrenbeurteilung = (EditText)mPageView.findViewById(R.id.editText_Gefahrenbeurteilung);
            mEditText_Arbeitsanweisung = (EditText)mPageView.findViewById(R.id.editText_Arbeitsanweisung);

            mEditText_Beschreibung.setText(mStandflaeche.getBeschreibung());
            // The stored rating counts from 1 and the spinner from 0: a stored 3 selects position
            // 2, and onSave adds the 1 back.
            mSpinner_Bewertung.setSelection(mStandflaeche.getGefaehrdungsBewertung() - 1);
            mEditText_Gefahrenbeurteilung.setText(mStandflaeche.getGefahrenbeurteilung());
            mEditText_Arbeitsanweisung.setText(mStandflaeche.getArbeitsanweisung());

            ((RadioButton)mRadiogroup_Befestigung.getChildAt(mStandflaeche.getBefestigungState())).setChecked(true);
            ((RadioButton)mRadiogroup_Abmessungen.getChildAt(mStandflaeche.getAbmessungenState())).setChecked(true);
            ((RadioButton)mRadiogroup_Seitenschutz.getChildAt(mStandflaeche.getSeitenschutzState())).setChecked(true);
            ((RadioButton)mRadiogroup_Gelaender.getChildAt(mStandflaeche.getGelaenderState())).setChecked(true);
        }

        @Override
        public void onSave() {
            mStandflaeche.setBeschreibung(mEditText_Beschreibung.getText().toString());
            // Inverse of the load step: spinner position 0 is stored as rating 1.
            mStandflaeche.setBewertung(mSpinner_Bewertung.getSelectedItemPosition() + 1);
            // A Spinner reports -1 when nothing is selected, for example when there are no routes.
            // In that case the model keeps its previous route GUID.
            if (mSpinner_Verkehrsweg.getSelectedItemPosition() >= 0) mStandflaeche.setVerkehrswegGUID(mVerkehrswegListe.get(mSpinner_Verkehrsweg.getSelectedItemPosition()).getGUID());
            // The checked button is looked up by id in this tab's view tree, and its position
            // within the group is stored. indexOfChild gives -1 when no button is checked (id -1
            // finds no view) or when the view found is not a direct child of the group.
            mStandflaeche.setBefestigungState(mRadiogroup_Befestigung.indexOfChild(CDataView_Standflaeche.this.findViewById(mRadiogroup_Befestigung.getCheckedRadioButtonId())));
            mStandflaeche.setAbmessungenState(mRadiogroup_Abmessungen.indexOfChild(CDataView_Standflaeche.this.findViewById(mRadiogroup_Abmessungen.getCheckedRadioButtonId())));
            mStandflaeche.setSeitenschutzState(mRadiogroup_Seitenschutz.indexOfChild(CDataView_Standflaeche.this.findViewById(mRadiogroup_Seitenschutz.getCheckedRadioButtonId())));
            mStandflaeche.setGelaenderState(mRadiogroup_Gelaender.indexOfChild(CDataView_Standflaeche.this.findViewById(mRadiogroup_Gelaender.getCheckedRadioButtonId())));
            mStandflaeche.setGefahrenbeurteilung(mEditText_Gefahrenbeurteilung.getText().toString());
            mStandflaeche.setArbeitsanweisung(mEditText_Arbeitsanweisung.getText().toString());
        }
    }

    /**
     * Form shared by types B, C and D. It follows the same load and save flow as CTabPagerPage1,
     * but uses three radio groups for the standing area, the required side protection and the
     * clearance profile.
     */
    private class CTabPagerPage2 extends CTabPagerPage {
        EditText mEditText_Beschreibung;
        Spinner mSpinner_Bewertung;
        Spinner mSpinner_Verkehrsweg;
        RadioGroup mRadiogroup_Standflaeche;
        RadioGroup mRadiogroup_ErforderlicherSeitenschutz;
        RadioGroup mRadiogroup_Lichtraumprofil;
        EditText mEditText_Gefahrenbeurteilung;
        EditText mEditText_Arbeitsanweisung;

        ArrayAdapter<String> mSpinner_BewertungDataAdapter;
        ArrayAdapter<String> mSpinner_VerkehrswegDataAdapter;

        public CTabPagerPage2(CInit _Init) {
            // All three types share one layout, so a field added here appears for B, C and D
            // alike.
            super(_Init.getLayoutInflater().inflate(R.layout.standflaeche_galleryview_bcd, null));
        }

        @Override
        public void onCreate() {
            mEditText_Beschreibung = (EditText)mPageView.findViewById(R.id.editText_Beschreibung);

            mSpinner_Bewertung = (Spinner)mPageView.findViewById(R.id.spinner_Bewertung);
            List<String> spinner_BewertungList = new ArrayList<String>();
            ArrayAdapter<String> spinner_BewertungDataAdapter = new ArrayAdapter<String>(CInit.mDisplayContext, R.layout.spinneritem_standard, spinner_BewertungList);
            spinner_BewertungDataAdapter.setDropDownViewResource(R.layout.spinnerdropdownlistitem_standard);
            // Same source and order as the type-A page, so a rating saved under one form loads as
            // the same entry under another.
            for (int i=0;i<mInit.mDefinitionsDatabase.mListGefaehrdungseinschaetzung.size();i++) spinner_BewertungList.add(mInit.mDefinitionsDatabase.mListGefaehrdungseinschaetzung.get(i).mKurzbegriff);
            mSpinner_Bewertung.setAdapter(spinner_BewertungDataAdapter);

            mSpinner_Verkehrsweg = (Spinner)mPageView.findViewById(R.id.spinner_Verkehrsweg);
            List<String> spinner_VerkehrswegList = new ArrayList<String>();
            ArrayAdapter<String> spinner_VerkehrswegDataAdapter = new ArrayAdapter<String>(CInit.mDisplayContext, R.layout.spinneritem_standard, spinner_VerkehrswegList);
            spinner_VerkehrswegDataAdapter.setDropDownViewResource(R.layout.spinnerdropdownlistitem_standard);
            int verkehrswegSelection = -1;
            for (int i=0;i<mVerkehrswegListe.size();i++) {
                spinner_VerkehrswegList.add(String.format("%d. %s", i, mVerkehrswegListe.get(i).getBeschreibung()));
                // The GUID comparison is exact text, so a stored GUID that matches no route leaves
                // the spinner on its default item.
                if (mStandflaeche.getVerkehrswegGUID().contentEquals(mVerkehrswegListe.get(i).getGUID())) verkehrswegSelection = i;
            }
            mSpinner_Verkehrsweg.setAdapter(spinner_VerkehrswegDataAdapter);
            // setAdapter resets the selection, so select the stored traffic route afterwards
            if (verkehrswegSelection >= 0) mSpinner_Verkehrsweg.setSelection(verkehrswegSelection);

            // These state fields are separate from the four used by the type-A form, so switching
            // a record's type neither reads nor overwrites the other form's radio states.
            mRadiogroup_Standflaeche = (RadioGroup)mPageView.findViewById(R.id.radioGroup_Standflaeche);
            mRadiogroup_ErforderlicherSeitenschutz = (RadioGroup)mPageView.findViewById(R.id.radioGroup_ErforderlicherSeitenschutz);
            mRadiogroup_Lichtraumprofil = (RadioGroup)mPageView.findViewById(R.id.radioGroup_Lichtraumprofil);

            mEditText_Gefahrenbeurteilung = (EditText)mPageView.findViewById(R.id.editText_Gefahrenbeurteilung);
            mEditText_Arbeitsanweisung = (EditText)mPageView.findViewById(R.id.editText_Arbeitsanweisung);

            mEditText_Beschreibung.setText(mStandflaeche.getBeschreibung());
            // Uses the same offset as onCreate of the other pages: stored value minus 1 gives the
            // spinner position.
            mSpinner_Bewertung.setSelection(mStandflaeche.getGefaehrdungsBewertung() - 1);
            mEditText_Gefahrenbeurteilung.setText(mStandflaeche.getGefahrenbeurteilung());
            mEditText_Arbeitsanweisung.setText(mStandflaeche.getArbeitsanweisung());

            ((RadioButton)mRadiogroup_Standflaeche.getChildAt(mStandflaeche.getStandflaecheState())).setChecked(true);
            ((RadioButton)mRadiogroup_ErforderlicherSeitenschutz.getChildAt(mStandflaeche.getErforderlicherSeitenschutzState())).setChecked(true);
            ((RadioButton)mRadiogroup_Lichtraumprofil.getChildAt(mStandflaeche.getLichtraumprofilState())).setChecked(true);
        }

        @Override
        public void onSave() {
            mStandflaeche.setBeschreibung(mEditText_Beschreibung.getText().toString());
            mStandflaeche.setBewertung(mSpinner_Bewertung.getSelectedItemPosition() + 1);
            // Skipped when the selection is -1, so an empty route list never overwrites the stored
            // GUID.
            if (mSpinner_Verkehrsweg.getSelectedItemPosition() >= 0) mStandflaeche.setVerkehrswegGUID(mVerkehrswegListe.get(mSpinner_Verkehrsweg.getSelectedItemPosition()).getGUID());
            // Stores the checked child's index, so reordering buttons in the layout changes the
            // meaning of every value already saved.
            mStandflaeche.setStandflaecheState(mRadiogroup_Standflaeche.indexOfChild(CDataView_Standflaeche.this.findViewById(mRadiogroup_Standflaeche.getCheckedRadioButtonId())));
            mStandflaeche.setErforderlicherSeitenschutzState(mRadiogroup_ErforderlicherSeitenschutz.indexOfChild(CDataView_Standflaeche.this.findViewById(mRadiogroup_ErforderlicherSeitenschutz.getCheckedRadioButtonId())));
            mStandflaeche.setLichtraumprofilState(mRadiogroup_Lichtraumprofil.indexOfChild(CDataView_Standflaeche.this.findViewById(mRadiogroup_Lichtraumprofil.getCheckedRadioButtonId())));
            mStandflaeche.setGefahrenbeurteilung(mEditText_Gefahrenbeurteilung.getText().toString());
            mStandflaeche.setArbeitsanweisung(mEditText_Arbeitsanweisung.getText().toString());
        }
    }

    /**
     * Form for type E with five radio groups. Its Verkehrsweg radio group is a model state
     * separate from the route picked in the spinner, which is stored as a GUID.
     */
    private class CTabPagerPage3 extends CTabPagerPage {
        EditText mEditText_Beschreibung;
        Spinner mSpinner_Bewertung;
        Spinner mSpinner_Verkehrsweg;
        RadioGroup mRadiogroup_Rettungskonzept;
        RadioGroup mRadiogroup_PSGA;
        RadioGroup mRadiogroup_Verkehrsweg;
        RadioGroup mRadiogroup_Ruhebuehnen;
        RadioGroup mRadiogroup_Arbeitsplaetze;
        EditText mEditText_Gefahrenbeurteilung;
        EditText mEditText_Arbeitsanweisung;

        ArrayAdapter<String> mSpinner_BewertungDataAdapter;
        ArrayAdapter<String> mSpinner_VerkehrswegDataAdapter;

        public CTabPagerPage3(CInit _Init) {
            // Inflates the type-E layout, which holds both the spinner and a radio group named for
            // the traffic route.
            super(_Init.getLayoutInflater().inflate(R.layout.standflaeche_galleryview_e, null));
        }

        @Override
        public void onCreate() {
            mEditText_Beschreibung = (EditText)mPageView.findViewById(R.id.editText_Beschreibung);

            mSpinner_Bewertung = (Spinner)mPageView.findViewById(R.id.spinner_Bewertung);
            List<String> spinner_BewertungList = new ArrayList<String>();
            ArrayAdapter<String> spinner_BewertungDataAdapter = new ArrayAdapter<String>(CInit.mDisplayContext, R.layout.spinneritem_standard, spinner_BewertungList);
            spinner_BewertungDataAdapter.setDropDownViewResource(R.layout.spinnerdropdownlistitem_standard);
            // Built the same way as in the other pages, so the rating list stays aligned with the
            // database order.
            for (int i=0;i<mInit.mDefinitionsDatabase.mListGefaehrdungseinschaetzung.size();i++) spinner_BewertungList.add(mInit.mDefinitionsDatabase.mListGefaehrdungseinschaetzung.get(i).mKurzbegriff);
            mSpinner_Bewertung.setAdapter(spinner_BewertungDataAdapter);

            mSpinner_Verkehrsweg = (Spinner)mPageView.findViewById(R.id.spinner_Verkehrsweg);
            List<String> spinner_VerkehrswegList = new ArrayList<String>();
            ArrayAdapter<String> spinner_VerkehrswegDataAdapter = new ArrayAdapter<String>(CInit.mDisplayContext, R.layout.spinneritem_standard, spinner_VerkehrswegList);
            spinner_VerkehrswegDataAdapter.setDropDownViewResource(R.layout.spinnerdropdownlistitem_standard);
            int verkehrswegSelection = -1;
            for (int i=0;i<mVerkehrswegListe.size();i++) {
                spinner_VerkehrswegList.add(String.format("%d. %s", i, mVerkehrswegListe.get(i).getBeschreibung()));
                // Numbering starts at 0 here too, so the label index equals the list position used
                // when saving.
                if (mStandflaeche.getVerkehrswegGUID().contentEquals(mVerkehrswegListe.get(i).getGUID())) verkehrswegSelection = i;
            }
            mSpinner_Verkehrsweg.setAdapter(spinner_VerkehrswegDataAdapter);
            // setAdapter resets the selection, so select the stored traffic route afterwards
            if (verkehrswegSelection >= 0) mSpinner_Verkehrsweg.setSelection(verkehrswegSelection);

            // These five groups are read and written only by this page. B, C and D records never
            // touch their states.
            mRadiogroup_Rettungskonzept = (RadioGroup)mPageView.findViewById(R.id.radioGroup_Rettungskonzept);
            mRadiogroup_PSGA = (RadioGroup)mPageView.findViewById(R.id.radioGroup_PSGA);
            mRadiogroup_Verkehrsweg = (RadioGroup)mPageView.findViewById(R.id.radioGroup_Verkehrsweg);
            mRadiogroup_Ruhebuehnen = (RadioGroup)mPageView.findViewById(R.id.radioGroup_Ruhebuehnen);
            mRadiogroup_Arbeitsplaetze = (RadioGroup)mPageView.findViewById(R.id.radioGroup_Arbeitsplaetze);

            mEditText_Gefahrenbeurteilung = (EditText)mPageView.findViewById(R.id.editText_Gefahrenbeurteilung);
            mEditText_Arbeitsanweisung = (EditText)mPageView.findViewById(R.id.editText_Arbeitsanweisung);

            mEditText_Beschreibung.setText(mStandflaeche.getBeschreibung());
            // A stored rating of 1 selects the first definition entry.
            mSpinner_Bewertung.setSelection(mStandflaeche.getGefaehrdungsBewertung() - 1);
            mEditText_Gefahrenbeurteilung.setText(mStandflaeche.getGefahrenbeurteilung());
            mEditText_Arbeitsanweisung.setText(mStandflaeche.getArbeitsanweisung());

            ((RadioButton)mRadiogroup_Rettungskonzept.getChildAt(mStandflaeche.getRettungskonzeptState())).setChecked(true);
            ((RadioButton)mRadiogroup_PSGA.getChildAt(mStandflaeche.getPSGAState())).setChecked(true);
            ((RadioButton)mRadiogroup_Verkehrsweg.getChildAt(mStandflaeche.getVerkehrswegState())).setChecked(true);
            ((RadioButton)mRadiogroup_Ruhebuehnen.getChildAt(mStandflaeche.getRuhebuehnenState())).setChecked(true);
            ((RadioButton)mRadiogroup_Arbeitsplaetze.getChildAt(mStandflaeche.getArbeitsplaetzeState())).setChecked(true);
        }

        @Override
        public void onSave() {
            mStandflaeche.setBeschreibung(mEditText_Beschreibung.getText().toString());
            mStandflaeche.setBewertung(mSpinner_Bewertung.getSelectedItemPosition() + 1);
            // Maps the spinner position back through mVerkehrswegListe, the same list the labels
            // were built from, so labels and saved GUIDs stay aligned.
            if (mSpinner_Verkehrsweg.getSelectedItemPosition() >= 0) mStandflaeche.setVerkehrswegGUID(mVerkehrswegListe.get(mSpinner_Verkehrsweg.getSelectedItemPosition()).getGUID());
            mStandflaeche.setRettungskonzeptState(mRadiogroup_Rettungskonzept.indexOfChild(CDataView_Standflaeche.this.findViewById(mRadiogroup_Rettungskonzept.getCheckedRadioButtonId())));
            mStandflaeche.setPSGAState(mRadiogroup_PSGA.indexOfChild(CDataView_Standflaeche.this.findViewById(mRadiogroup_PSGA.getCheckedRadioButtonId())));
            mStandflaeche.setVerkehrswegState(mRadiogroup_Verkehrsweg.indexOfChild(CDataView_Standflaeche.this.findViewById(mRadiogroup_Verkehrsweg.getCheckedRadioButtonId())));
            mStandflaeche.setRuhebuehnenState(mRadiogroup_Ruhebuehnen.indexOfChild(CDataView_Standflaeche.this.findViewById(mRadiogroup_Ruhebuehnen.getCheckedRadioButtonId())));
            // Each of the five groups is saved the same way, by index of the checked child,
            // matching the getChildAt lookup used when loading.
            mStandflaeche.setArbeitsplaetzeState(mRadiogroup_Arbeitsplaetze.indexOfChild(CDataView_Standflaeche.this.findViewById(mRadiogroup_Arbeitsplaetze.getCheckedRadioButtonId())));
            mStandflaeche.setGefahrenbeurteilung(mEditText_Gefahrenbeurteilung.getText().toString());
            mStandflaeche.setArbeitsanweisung(mEditText_Arbeitsanweisung.getText().toString());
        }
    }


}
