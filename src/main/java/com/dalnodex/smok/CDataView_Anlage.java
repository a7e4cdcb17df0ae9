package com.dalnodex.smok;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.caverock.androidsvg.SVGImageView;
import com.dalnodex.guilibrary.CDatePicker;
import com.dalnodex.guilibrary.CInit;
import com.dalnodex.guilibrary.CSpinnerBrennstoffArrayAdapter;
import com.dalnodex.guilibrary.CTabControl;
import com.dalnodex.guilibrary.CTabEntry;
import com.dalnodex.guilibrary.CTabPager;
import com.dalnodex.objects.CAbgasanlage;
import com.dalnodex.objects.CAnlage;
import com.dalnodex.objects.CBetreiber;
import com.dalnodex.objects.CGebaeude;
import com.dalnodex.objects.CMessung;
import com.dalnodex.objects.CStatusAnzeige;
import java.util.ArrayList;
import java.util.List;

/**
 * Tab for one Anlage. It holds a pager of data pages chosen by fuel type, an optional exhaust
 * system tab, and a tab strip of measurements that ends with a new-measurement tab.
 */
public class CDataView_Anlage extends CTabEntry {

    SVGImageView mAbgasanlageButton;
    CDatePicker mBrennerErstelltDatePicker;
    ImageButton mButton_ReadOutQR;
    ImageButton mButton_Signature;
    CheckBox mCheckBox_AbgasrohrReinigung;
    CheckBox mCheckBox_Abgassensor;
    CheckBox mCheckBox_Aussenwand;
    CheckBox mCheckBox_Brennwert;
    CheckBox mCheckBox_DeckeAbgehangen;
    CheckBox mCheckBox_DunstabzugDunstabzugsanlageJa;
    CheckBox mCheckBox_DunstabzugEFriteuse;
    CheckBox mCheckBox_DunstabzugEGrill;
    CheckBox mCheckBox_DunstabzugEGyros;
    CheckBox mCheckBox_DunstabzugEHerd;
    CheckBox mCheckBox_DunstabzugEPizzaofen;
    CheckBox mCheckBox_DunstabzugGFriteuse;
    CheckBox mCheckBox_DunstabzugGGrill;
    CheckBox mCheckBox_DunstabzugGGyros;
    CheckBox mCheckBox_DunstabzugGHerd;
    CheckBox mCheckBox_DunstabzugGPizzaofen;
    CheckBox mCheckBox_DunstabzugGrillHolzkohle;
    CheckBox mCheckBox_DunstabzugHerdOelFest;
    CheckBox mCheckBox_DunstabzugLueftungsdeckeJa;
    CheckBox mCheckBox_DunstabzugMessungDeaktiviert;
    CheckBox mCheckBox_DunstabzugVentilatorHaube;
    CheckBox mCheckBox_DunstabzugsanlagenVentilatorGeschoss;
    CheckBox mCheckBox_DunstabzugsanlagenVentilatorLeitung;
    CheckBox mCheckBox_DunstabzugsanlagenVentilatorMuendung;
    CheckBox mCheckBox_ElektrischeAbzugshaube;
    CheckBox mCheckBox_MechanischeLueftung;
    CheckBox mCheckBox_OffenerKamin;
    CheckBox mCheckBox_PruefOeffnung;
    CheckBox mCheckBox_Reinigungsoeffnungen;
    CheckBox mCheckBox_Stroemungssicherung;
    CheckBox mCheckBox_ThermischeAbgasklappe;
    CheckBox mCheckBox_UeberDurchgangshoehe;
    CheckBox mCheckBox_Verdampfungsbrenner;
    CheckBox mCheckBox_Verriegelung;
    CheckBox mCheckBox_Zuendflamme;
    CheckBox mCheckBox_ZweiMessstellen;
    CDatePicker mDatePicker_EffizienzLabelDatum;
    CDatePicker mDatePicker_EffizienzLabelFeststellungAm;
    EditText mEditText_Andere;
    EditText mEditText_AndereLuftverbund;
    EditText mEditText_BrennerBaujahr;
    EditText mEditText_BrennerErstellt;
    EditText mEditText_BrennerHersteller;
    EditText mEditText_BrennerTyp;
    EditText mEditText_DunstabzugAnzahl;
    EditText mEditText_EffizienzLabelDatum;
    EditText mEditText_EffizienzLabelFeststellungAm;
    EditText mEditText_Etage;
    EditText mEditText_HerstellerNummerB;
    EditText mEditText_HerstellerNummerW;
    EditText mEditText_ID;
    EditText mEditText_LeistungBis;
    EditText mEditText_LeistungVon;
    EditText mEditText_Nennwaermeleistung;
    EditText mEditText_Sonderabgasgrenze;
    EditText mEditText_VerriegelungImRaum;
    EditText mEditText_VerriegelungMitFeuerstaette;
    EditText mEditText_VolStromSoll;
    EditText mEditText_WaermetauscherBaujahr;
    EditText mEditText_WaermetauscherErstellt;
    EditText mEditText_WaermetauscherHersteller;
    EditText mEditText_WaermetauscherLeistungBis;
    EditText mEditText_WaermetauscherLeistungVon;
    EditText mEditText_WaermetauscherTyp;
    Integer mMessergebnisseCount;
    RadioButton mRadioButton_EffizienzLabelKlasse_Energie_A;
    RadioButton mRadioButton_EffizienzLabelKlasse_Energie_B;
    RadioButton mRadioButton_EffizienzLabelKlasse_Energie_C;
    RadioButton mRadioButton_EffizienzLabelKlasse_Energie_D;
    RadioButton mRadioButton_EffizienzLabelKlasse_Energie_E;
    RadioButton mRadioButton_EffizienzLabelKlasse_nichtgesetzt;
    CSpinnerBrennstoffArrayAdapter mSpinnerBrennstoffArrayDataAdapter;
    ArrayAdapter<String> mSpinnerBrennstoffDataAdapter;
    Spinner mSpinner_ArtDerAnlage;
    Spinner mSpinner_BImSchVKB;
    Spinner mSpinner_BImSchVPraxis;
    Spinner mSpinner_Benutzungsintensitaet;
    Spinner mSpinner_Beschickungstyp;
    Spinner mSpinner_Brennstoff;
    Spinner mSpinner_BrennstoffAuswahl;
    Spinner mSpinner_COKB;
    Spinner mSpinner_COPraxis;
    Spinner mSpinner_DunstabzugsanlagenVentilatorGeschoss;
    Spinner mSpinner_EffizienzLabelNummer;
    Spinner mSpinner_FeuerstaettenBauart;
    Spinner mSpinner_FeuerstaettenStatus;
    Spinner mSpinner_Geblaese;
    Spinner mSpinner_GeraeteArt;
    Spinner mSpinner_Luftverbund;
    Spinner mSpinner_RV;
    Spinner mSpinner_TRGI;
    Spinner mSpinner_Tuer;
    Spinner mSpinner_ZIVGeschoss;
    CTabControl mTabAbgaseanlageControl;
    CDatePicker mWaermetauscherErstelltDatePicker;
    ArrayAdapter<String> spinnerEffizienzLabelKlasseDataAdapter;
    List<String> spinnerEffizienzLabelKlasseList;
    CDataView_Raum mDataViewRaum = null;
    CTabControl mTabHost = null;
    CDataView_Abgasanlage mDataViewAbgasanlage = null;
    CTabPager mTabPager = null;
    CheckBox mCheckBox_RaumluftUnabhaengig = null;
    int mSpinner_nCurrentSelection = -1;
    /**
     * Each entry pairs a stored measurement with its tab's status icon. This list is refilled by
     * OnDisplay and read by OnUpdate.
     */
    final List<CStatusAnzeige> lErgebnisseList = new ArrayList<>();
    CInit mInit;
    CAnlage mAnlage;
    CBetreiber mBetreiber;
    String mHeaderText;

    public CDataView_Anlage(Context oContext, CInit oInit, CBetreiber oBetreiber, CAnlage oAnlage, String headerText, CDataView_Raum dataView_Raum) {
        super(oContext);
        mInit = oInit;
        mAnlage = oAnlage;
        mBetreiber = oBetreiber;
        mDataViewRaum = dataView_Raum;
        mHeaderText = headerText;
        // Data is loaded once on construction. onShow loads it again each time the tab is shown.
        mAnlage.onLoad();
    }

    @Override
    public View createHeader() {
        LayoutInflater oLI = LayoutInflater.from(CInit.mDisplayContext);
        View vi = oLI.inflate(R.layout.anlagen_tabview, null);
        TextView tv = (TextView) vi.findViewById(R.id.tabsText);
        tv.setText(mHeaderText);
        ImageView oDeleteButton = (ImageView) vi.findViewById(R.id.button_Delete);
        // Hide delete button for objects not created by the tablet
        if (!mAnlage.isCreatedOnTablet())
            oDeleteButton.setVisibility(View.GONE);
        else
            // Attach Listener to Button
            oDeleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case DialogInterface.BUTTON_POSITIVE:
                                    // Without a parent room view, only the local reference is
                                    // cleared and nothing is removed.
                                    if (mDataViewRaum != null)
                                        mDataViewRaum.deleteAnlage(mAnlage.getAnlageID());
                                    // Clearing the reference makes later onSave calls skip saving,
                                    // so the deleted Anlage is not written back.
                                    mAnlage = null;
                                    break;

                                case DialogInterface.BUTTON_NEGATIVE:
                                    break;
                            }
                        }
                    };

                    // One listener serves both buttons and tells them apart by the "which"
                    // argument.
                    new AlertDialog.Builder(CInit.mDisplayContext).setMessage("Sie möchten diese Anlage löschen?\n\nSind sie sicher?").setPositiveButton("Ja", dialogClickListener)
                            .setNegativeButton("Nein", dialogClickListener).show();
                }
            });
        // A freshly created header is always shown in the active colour.
        SetCardColor(vi, true);
        return vi;
    }

    @Override
    public void createTab() {
        mTabPager = new CTabPager(CInit.mDisplayContext);
        addView(mTabPager);

        mTabAbgaseanlageControl = new CTabControl(CInit.mDisplayContext);
        mTabAbgaseanlageControl.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        addView(mTabAbgaseanlageControl);

        // Create the list of tabs with measurements
        mTabHost = new CTabControl(CInit.mDisplayContext);

        mTabHost.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        addView(mTabHost); // add the tabulator

        // Pages and the exhaust tab are cleared so that calling createTab again starts from an
        // empty pager, not a doubled one.
        mTabPager.ClearPages();
        mDataViewAbgasanlage = null;

        mTabAbgaseanlageControl.clearAllTabs();

        // Fuel index 5 is an extractor hood system with its own set of pages
        if (mAnlage.getBrennstoffIndex() != 5) {
            mTabPager.AddPage(new CTabPagerPage_Main(mInit));
            mTabPager.AddPage(new CTabPagerPage_Luftverbund(mInit));
            // The page order here is the order the pager shows. Solid-fuel fireplaces get their
            // own exhaust and fuel pages; every other fuel type gets the oil/gas variants.
            if (mAnlage.getBrennstoffTyp() == CAnlage.mBrennstoffTyp_FestFeuerstaette)
                mTabPager.AddPage(new CTabPagerPage_AbgasanlageFest(mInit));
            else
                mTabPager.AddPage(new CTabPagerPage_AbgasanlageOelGas(mInit));
            if (mAnlage.getBrennstoffTyp() == CAnlage.mBrennstoffTyp_FestFeuerstaette)
                mTabPager.AddPage(new CTabPagerPage_BrennstoffFest(mInit));
            else
                mTabPager.AddPage(new CTabPagerPage_Brennstoff(mInit));
            // Natural gas and LPG get three pages (properties and two efficiency checks) in place
            // of the single general properties page.
            if ((mAnlage.getBrennstoffTyp() == CAnlage.mBrennstoffTyp_Erdgas) || (mAnlage.getBrennstoffTyp() == CAnlage.mBrennstoffTyp_Fluessiggas)) {
                mTabPager.AddPage(new CTabPagerPage_EigenschaftenGas(mInit));
                mTabPager.AddPage(new CTabPagerPage_EffizienzCheck1(mInit));
                mTabPager.AddPage(new CTabPagerPage_EffizienzCheck2(mInit));
            } else
                mTabPager.AddPage(new CTabPagerPage_Eigenschaften(mInit));
            mTabPager.AddPage(new CTabPagerPage_Effizienzlabel(mInit));
            mTabPager.AddPage(new CTabPagerPage_Kommunikation(mInit));
        } else {
            mTabPager.AddPage(new CTabPagerPage_Dunstabzug1(mInit));
            mTabPager.AddPage(new CTabPagerPage_DunstabzugVentilatoren(mInit));
            mTabPager.AddPage(new CTabPagerPage_Kommunikation(mInit));
        }

        // The chimney shortcut only exists when the Anlage has an exhaust system in the database,
        // so mAbgasanlageButton stays null otherwise.
        if (mAnlage.bHasAbgasanlage(this.mInit.mDatabase)) {
            mAbgasanlageButton = new SVGImageView(CInit.mDisplayContext);

            mAbgasanlageButton.setImageAsset("schornstein.svg");
            mAbgasanlageButton.setLayoutParams(new LinearLayout.LayoutParams((int) CInit.mDisplayContext.getResources().getDimension(R.dimen.headerbar_buttonsize),
                    (int) CInit.mDisplayContext.getResources().getDimension(R.dimen.headerbar_buttonsize)));

            mTabPager.AddLeftShortcutButton(mAbgasanlageButton);

            // Attach Listener to Button
            mAbgasanlageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The exhaust system tab is created lazily and only once. Further clicks do
                    // nothing until OnDisplay or createTab resets mDataViewAbgasanlage to null.
                    if (mDataViewAbgasanlage == null) {
                        CAbgasanlage oAbgasanlage = mAnlage.getAbgasanlage(mInit.mGrundstueck);
                        // The building is looked up by the exhaust system's own building ID, which
                        // can differ from the building of the room this Anlage sits in.
                        CGebaeude oGebaeude = CGebaeude.GetGebaeude(mInit.mGrundstueck, oAbgasanlage.getGebaeudeID());

                        mDataViewAbgasanlage = new CDataView_Abgasanlage(mInit, CDataView_Anlage.this, oGebaeude, oAbgasanlage);
                        mTabAbgaseanlageControl.addTab(mDataViewAbgasanlage);

                        // Force opening of the loaded tab
                        mTabAbgaseanlageControl.openTab(0);

                        mDataViewAbgasanlage.openTab();
                    }
                }
            });
        }
    }

    public void SetCardColor(View vi, boolean active) {
        // Fuel indexes 3 and any unlisted value fall through to default and leave the background
        // unchanged. For gas (1 and 2), a BImSchV private index of 0 or below selects the
        // "no_bimschv" colours.
        switch (mAnlage.getBrennstoffIndex()) {
            case 0:
                if (active)
                    vi.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.anlage_oel_aktiv));
                else
                    vi.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.anlage_oel));
                break;
            case 1:
                if (mAnlage.getBImSchVPrivatIndex() > 0) {
                    if (active)
                        vi.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.anlage_erdgas_aktiv));
                    else
                        vi.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.anlage_erdgas));
                } else {
                    if (active)
                        vi.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.anlage_erdgas_no_bimschv_aktiv));
                    else
                        vi.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.anlage_erdgas_no_bimschv));
                }
                break;
            case 2:
                if (mAnlage.getBImSchVPrivatIndex() > 0) {
                    if (active)
                        vi.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.anlage_fluessiggas_aktiv));
                    else
                        vi.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.anlage_fluessiggas));
                } else {
                    if (active)
                        vi.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.anlage_fluessiggas_no_bimschv_aktiv));
                    else
                        vi.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.anlage_fluessiggas_no_bimschv));
                }
                break;
            case 4:
                if (active)
                    vi.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.anlage_sonstige_aktiv));
                else
                    vi.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.anlage_sonstige));
                break;
            case 5:
                if (active)
                    vi.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.anlage_dunstabzug_aktiv));
                else
                    vi.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.anlage_dunstabzug));
                break;
            default:
                break;
        }
    }

    /**
     * Rebuilds the measurement tabs from the loaded Anlage. There is one tab per stored result,
     * titled with its date, plus a trailing "Neue Messung" tab. Example: 3 stored results give 4
     * tabs but only 3 status entries, because the new-measurement tab has no status icon.
     */
    public void OnDisplay() // Updates the UI view with loaded data
    {
        try {
            // Cleared first so the status list only ever matches the tabs built in this pass, not
            // those from an earlier display.
            lErgebnisseList.clear();

            mTabHost.clearAllTabs();

            // Dropping the exhaust system view here makes the next click on the chimney button
            // build it again from freshly loaded data.
            mDataViewAbgasanlage = null;
            mTabAbgaseanlageControl.clearAllTabs();

            mMessergebnisseCount = mAnlage.getMessergebnisseCount();
            for (int i = 0; i < mMessergebnisseCount; i++) {
                String cTag = String.format("%s", mAnlage.getMessergebnisDatum(i));
                CTabEntry oTab = new CDataView_Messung(mInit, mAnlage.getMessung(mAnlage, i), this);
                oTab.setTitle(cTag);
                mTabHost.addTab(oTab);
                lErgebnisseList.add(new CStatusAnzeige((ImageView) oTab.getTabView().findViewById(R.id.imageView_LoadState), mAnlage.getMessung(mAnlage, Integer.valueOf(i))));
            }

            String cTag = "Neue Messung";
            // The -1 passed to CMessung marks a measurement that does not exist yet. This tab is
            // always added last, after the stored results.
            CTabEntry oTab = new CDataView_Messung(mInit, new CMessung(mInit.mGrundstueck.mDatabase, mAnlage, -1), this);
            oTab.setTitle(cTag);
            mTabHost.addTab(oTab);

            CStatusAnzeige.DisplayStates(mInit, lErgebnisseList);
        } catch (Exception ex) {
            CInit.ErrorMessage("CDataView_Anlage::OnDisplay()", ex.getLocalizedMessage(), "Error", -1);
        }
    }

    /**
     * Reloads the Anlage from storage before rebuilding, so the measurement tabs reflect the
     * stored state.
     */
    public void OnLoad() {
        try {
            mAnlage.onLoad();
            OnDisplay();
        } catch (Exception ex) {
            CInit.ErrorMessage("CDataView_Anlage::OnLoad()", ex.getLocalizedMessage(), "Error", -1);
        }
    }

    @Override
    public void onClose() {
        try {
            // Closing the tab always saves. Errors are only reported, so closing goes ahead even
            // if the save fails.
            onSave();
        } catch (Exception ex) {
            CInit.ErrorMessage("CDataView_Anlage::onClose()", ex.getLocalizedMessage(), "Error", -1);
        }
    }

    @Override
    public void onShow() {
        // Every time the tab is shown, the data is reloaded and the measurement tabs are rebuilt.
        OnLoad();
        mInit.SignApplicationActivity();
    }

    @Override
    public void onSave() {
        try {
            if (mAnlage != null) {
                mTabPager.onSave();
                mAnlage.OnSave(false);
                mTabHost.saveAllTabs();
                mTabAbgaseanlageControl.saveAllTabs();
                if (mAnlage != null)
                    mAnlage.CheckAndSaveFeuerstaettenState();
                OnUpdate();
            }
        } catch (Exception ex) {
            CInit.ErrorMessage("CDataView_Anlage::onSave()", ex.getLocalizedMessage(), "Error", -1);
        }
    }

    /**
     * Refreshes this view's status icons first, then passes the update up to the room view so its
     * summary follows.
     */
    public void OnUpdate() {
        try {
            CStatusAnzeige.DisplayStates(mInit, lErgebnisseList);
            if (mDataViewRaum != null) // Inform parent
                mDataViewRaum.OnUpdate();
        } catch (Exception ex) {
            CInit.ErrorMessage("CDataView_Anlage::onUpdate()", ex.getLocalizedMessage(), "Error", -1);
        }
    }
}
