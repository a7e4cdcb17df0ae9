/*
 * Edits one installation record as a tab. The tab has a coloured header card with an optional
 * delete button, a pager of edit pages chosen by fuel type, an area for a lazily opened
 * flue-system view, and a strip of measurement tabs that ends with a blank new measurement. The
 * constructor loads the record. createTab builds the pages, and onShow reloads the record and
 * rebuilds the measurement tabs through OnLoad and OnDisplay. Most pages copy record values into
 * widgets held in outer-class fields in onCreate and copy them back in onSave. The outer onSave
 * runs the pager first, then the record save, then the nested tabs, and finally refreshes status
 * icons and notifies the parent room view.
 */
package com.dalnodex.smok;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.caverock.androidsvg.SVGImageView;
import com.dalnodex.database.CDefinition_Benutzungsintensitaet;
import com.dalnodex.database.CDefinition_Beschickungstyp;
import com.dalnodex.database.CDefinition_Geschossangabe;
import com.dalnodex.guilibrary.CDatePicker;
import com.dalnodex.guilibrary.CInit;
import com.dalnodex.guilibrary.CSpinnerBrennstoffArrayAdapter;
import com.dalnodex.guilibrary.CTabControl;
import com.dalnodex.guilibrary.CTabEntry;
import com.dalnodex.guilibrary.CTabPager;
import com.dalnodex.guilibrary.CTabPagerPage;
import com.dalnodex.guilibrary.CTriStateButton;
import com.dalnodex.objects.CAbgasanlage;
import com.dalnodex.objects.CAnlage;
import com.dalnodex.objects.CBetreiber;
import com.dalnodex.objects.CGebaeude;
import com.dalnodex.objects.CKommunikation;
import com.dalnodex.objects.CMessung;
import com.dalnodex.objects.CStatusAnzeige;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Overrides the CTabEntry hooks createHeader, createTab, onShow, onSave and onClose. The many
 * widget fields below are shared by the inner page classes, so pages that bind the same field name
 * (for example the flue checkboxes or the fuel spinner) each overwrite the reference with the
 * widget from their own layout when their onCreate runs.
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
    /**
     * Number of stored measurements, read in OnDisplay. Exactly this many measurement tabs get a
     * status indicator, and one more tab is added for a new measurement.
     */
    Integer mMessergebnisseCount;
    RadioButton mRadioButton_EffizienzLabelKlasse_Energie_A;
    RadioButton mRadioButton_EffizienzLabelKlasse_Energie_B;
    RadioButton mRadioButton_EffizienzLabelKlasse_Energie_C;
    RadioButton mRadioButton_EffizienzLabelKlasse_Energie_D;
    RadioButton mRadioButton_EffizienzLabelKlasse_Energie_E;
    RadioButton mRadioButton_EffizienzLabelKlasse_nichtgesetzt;
    /**
     * Created only when the record's fuel type is the solid-fuel type. onSave reads its selection
     * back when the fuel spinner stands at position 4.
     */
    CSpinnerBrennstoffArrayAdapter mSpinnerBrennstoffArrayDataAdapter;
    /**
     * Adapter of the read-only fuel spinner. Both fuel pages replace it with a new five-entry list
     * when they are created.
     */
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
    /**
     * Holds the flue-system tab once the chimney button has opened it. OnDisplay and createTab
     * clear it, so the button can build a fresh view afterwards.
     */
    CTabControl mTabAbgaseanlageControl;
    CDatePicker mWaermetauscherErstelltDatePicker;
    /**
     * The label-number adapter and its backing list are created by the efficiency-label page. The
     * radio listener, onCreate and onSave of that page, and SendQRCode all read or refill the same
     * list, so the spinner positions and list indices always refer to the same entries.
     */
    ArrayAdapter<String> spinnerEffizienzLabelKlasseDataAdapter;
    List<String> spinnerEffizienzLabelKlasseList;
    /**
     * Parent room view, or null. When it is set, it is asked to delete this record and is told
     * about every update.
     */
    CDataView_Raum mDataViewRaum = null;
    /**
     * Tab strip of measurements, rebuilt on every OnDisplay. It is created in createTab, which
     * must therefore run before OnDisplay, onSave or SendMessergebnisXML.
     */
    CTabControl mTabHost = null;
    /**
     * Null means the flue-system view has not been opened yet. The chimney button only builds a
     * view while this is null.
     */
    CDataView_Abgasanlage mDataViewAbgasanlage = null;
    CTabPager mTabPager = null;
    CheckBox mCheckBox_RaumluftUnabhaengig = null;
    /**
     * Last position reported by the label-number spinner. The value -1 means no selection event
     * has been seen yet, which suppresses the date prefill for the first event. It is never reset
     * after that.
     */
    int mSpinner_nCurrentSelection = -1;
    /**
     * One status indicator per stored measurement tab, paired with its measurement. It is cleared
     * and refilled in OnDisplay and re-evaluated in OnUpdate. The new-measurement tab has no
     * entry.
     */
    final List<CStatusAnzeige> lErgebnisseList = new ArrayList<>();
    CInit mInit;
    /**
     * Set to null after the user confirms deletion. onSave checks for null so that a deleted
     * record is not written again.
     */
    CAnlage mAnlage;
    CBetreiber mBetreiber;
    String mHeaderText;

    /**
     * Keeps the shared init, record, operator, header text and parent view. It then loads the
     * record immediately, so createHeader and createTab can read values such as the fuel index and
     * creation origin. oAnlage must not be null because it is dereferenced here.
     */
    public CDataView_Anlage(Context oContext, CInit oInit, CBetreiber oBetreiber, CAnlage oAnlage, String headerText, CDataView_Raum dataView_Raum) {
        super(oContext);
        mInit = oInit;
        mAnlage = oAnlage;
        mBetreiber = oBetreiber;
        mDataViewRaum = dataView_Raum;
        mHeaderText = headerText;
        mAnlage.onLoad();
    }

    @Override
    public View createHeader() {
        // Inflates the tab header from the display context and puts the caller's header text into
        // it.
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
                    // One listener serves both dialog buttons and tells them apart by the button
                    // constant passed in "which". The negative button does nothing.
                    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case DialogInterface.BUTTON_POSITIVE:
                                    // The parent view performs the actual deletion by the record's
                                    // ID. mAnlage is nulled even when there is no parent, so
                                    // onSave stops writing this record from then on.
                                    if (mDataViewRaum != null)
                                        mDataViewRaum.deleteAnlage(mAnlage.getAnlageID());
                                    mAnlage = null;
                                    break;

                                case DialogInterface.BUTTON_NEGATIVE:
                                    break;
                            }
                        }
                    };

                    // Deletion needs an explicit confirmation. Nothing happens until the positive
                    // button is pressed.
                    new AlertDialog.Builder(CInit.mDisplayContext).setMessage("Sie möchten diese Anlage löschen?\n\nSind sie sicher?").setPositiveButton("Ja", dialogClickListener)
                            .setNegativeButton("Nein", dialogClickListener).show();
                }
            });
        // Header cards start in the active colour variant of their fuel index, as chosen by
        // SetCardColor.
        SetCardColor(vi, true);
        return vi;
    }

    @Override
    public void createTab() {
        // The pager, the flue-system area and the measurement strip are added as children in this
        // order. Both tab controls use full width and wrap their content height.
        mTabPager = new CTabPager(CInit.mDisplayContext);
        addView(mTabPager);

        mTabAbgaseanlageControl = new CTabControl(CInit.mDisplayContext);
        mTabAbgaseanlageControl.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        addView(mTabAbgaseanlageControl);

        // Create the list of tabs with measurements
        mTabHost = new CTabControl(CInit.mDisplayContext);

        mTabHost.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        addView(mTabHost); // add the tabulator

        // Starts with an empty page set and no flue-system view, so the page list below is the
        // only content of the pager.
        mTabPager.ClearPages();
        mDataViewAbgasanlage = null;

        mTabAbgaseanlageControl.clearAllTabs();

        // Fuel index 5 is an extractor hood system with its own set of pages
        if (mAnlage.getBrennstoffIndex() != 5) {
            // Page order for a gas record (fuel type Erdgas or Fluessiggas): Main, Luftverbund,
            // AbgasanlageOelGas, Brennstoff, EigenschaftenGas, EffizienzCheck1, EffizienzCheck2,
            // Effizienzlabel and Kommunikation, which is nine pages. A solid-fuel record gets
            // seven pages, and an index-5 record gets only its two extractor pages plus
            // Kommunikation.
            mTabPager.AddPage(new CTabPagerPage_Main(mInit));
            mTabPager.AddPage(new CTabPagerPage_Luftverbund(mInit));
            // The flue and fuel pages come in a solid-fuel variant and a general variant. The
            // choice uses the fuel type, not the fuel index.
            if (mAnlage.getBrennstoffTyp() == CAnlage.mBrennstoffTyp_FestFeuerstaette)
                mTabPager.AddPage(new CTabPagerPage_AbgasanlageFest(mInit));
            else
                mTabPager.AddPage(new CTabPagerPage_AbgasanlageOelGas(mInit));
            if (mAnlage.getBrennstoffTyp() == CAnlage.mBrennstoffTyp_FestFeuerstaette)
                mTabPager.AddPage(new CTabPagerPage_BrennstoffFest(mInit));
            else
                mTabPager.AddPage(new CTabPagerPage_Brennstoff(mInit));
            // Only the two gas types get the gas properties page and the two efficiency-check
            // pages. All other types get the generic properties page instead.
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

        // The chimney shortcut exists only when the database reports a flue system for this
        // record. Without one, the flue-system area stays empty.
        if (mAnlage.bHasAbgasanlage(this.mInit.mDatabase)) {
            mAbgasanlageButton = new SVGImageView(CInit.mDisplayContext);

            mAbgasanlageButton.setImageAsset("schornstein.svg");
            // The SVG button is sized as a square using the header-bar button dimension.
            mAbgasanlageButton.setLayoutParams(new LinearLayout.LayoutParams((int) CInit.mDisplayContext.getResources().getDimension(R.dimen.headerbar_buttonsize),
                    (int) CInit.mDisplayContext.getResources().getDimension(R.dimen.headerbar_buttonsize)));

            mTabPager.AddLeftShortcutButton(mAbgasanlageButton);

            // Attach Listener to Button
            mAbgasanlageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The flue-system view is built once. Further clicks do nothing until
                    // OnDisplay or createTab reset mDataViewAbgasanlage to null.
                    if (mDataViewAbgasanlage == null) {
                        // Looks up the record's flue system on the current property, then looks up
                        // the building it belongs to by its building ID, and passes both to the
                        // new view.
                        CAbgasanlage oAbgasanlage = mAnlage.getAbgasanlage(mInit.mGrundstueck);
                        CGebaeude oGebaeude = CGebaeude.GetGebaeude(mInit.mGrundstueck, oAbgasanlage.getGebaeudeID());

                        mDataViewAbgasanlage = new CDataView_Abgasanlage(mInit, CDataView_Anlage.this, oGebaeude, oAbgasanlage);
                        mTabAbgaseanlageControl.addTab(mDataViewAbgasanlage);

                        // Force opening of the loaded tab
                        mTabAbgaseanlageControl.openTab(0);

                        // After the control has switched to tab 0, the new view is told to open
                        // itself so that its content is built.
                        mDataViewAbgasanlage.openTab();
                    }
                }
            });
        }
    }

    /**
     * Picks the card background by fuel index and whether the card is active. For indices 1 and 2
     * it also checks whether the private BImSchV position is greater than 0. For example, index 2
     * with position 0 and active false gives anlage_fluessiggas_no_bimschv. Index 3 and any
     * unlisted index leave the background unchanged.
     */
    public void SetCardColor(View vi, boolean active) {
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
     * Rebuilds the measurement strip from the loaded record. Any exception is reported through
     * CInit.ErrorMessage, and the strip may then be only partly built.
     */
    public void OnDisplay() // Updates the UI view with loaded data
    {
        try {
            // Clearing first keeps repeated calls from stacking indicators for the same
            // measurements.
            lErgebnisseList.clear();

            mTabHost.clearAllTabs();

            // Drops the flue-system tab as well, so the chimney button builds it again with fresh
            // data.
            mDataViewAbgasanlage = null;
            mTabAbgaseanlageControl.clearAllTabs();

            mMessergebnisseCount = mAnlage.getMessergebnisseCount();
            for (int i = 0; i < mMessergebnisseCount; i++) {
                // The tab title is the measurement date passed through "%s". A null date therefore
                // shows as the text "null".
                String cTag = String.format("%s", mAnlage.getMessergebnisDatum(i));
                CTabEntry oTab = new CDataView_Messung(mInit, mAnlage.getMessung(mAnlage, i), this);
                oTab.setTitle(cTag);
                mTabHost.addTab(oTab);
                // Each indicator pairs the load-state icon inside the tab's header view with the
                // measurement at the same index. For example, two stored measurements produce
                // three tabs but only two indicators.
                lErgebnisseList.add(new CStatusAnzeige((ImageView) oTab.getTabView().findViewById(R.id.imageView_LoadState), mAnlage.getMessung(mAnlage, Integer.valueOf(i))));
            }

            String cTag = "Neue Messung";
            // The last tab holds a new measurement created with ID -1 for the current record. It
            // has no status indicator.
            CTabEntry oTab = new CDataView_Messung(mInit, new CMessung(mInit.mGrundstueck.mDatabase, mAnlage, -1), this);
            oTab.setTitle(cTag);
            mTabHost.addTab(oTab);

            CStatusAnzeige.DisplayStates(mInit, lErgebnisseList);
        } catch (Exception ex) {
            CInit.ErrorMessage("CDataView_Anlage::OnDisplay()", ex.getLocalizedMessage(), "Error", -1);
        }
    }

    /**
     * Reloads the record from storage before redisplaying, so edits that have not yet been saved
     * through onSave are replaced by stored values in the record.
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
            onSave();
        } catch (Exception ex) {
            CInit.ErrorMessage("CDataView_Anlage::onClose()", ex.getLocalizedMessage(), "Error", -1);
        }
    }

    @Override
    public void onShow() {
        // Every time the tab is shown, the record is reloaded and the measurement tabs are
        // rebuilt, and then the init object's SignApplicationActivity is called.
        OnLoad();
        mInit.SignApplicationActivity();
    }

    @Override
    public void onSave() {
        // Order matters here. The pages first write their widgets into the record, then the record
        // is saved with argument false, then the measurement tabs and the flue-system tab save
        // themselves, then the record's state check runs, and finally OnUpdate refreshes icons and
        // the parent. If the pages were saved after OnSave, their edits would miss this save.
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
     * Re-evaluates the status icons of the stored measurements and passes the update up to the
     * parent room view when there is one.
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

    
    /**
     * Lets the pager recompute its height and then marks this view for a new layout pass.
     */
    public void doLayout()
    {
    	mTabPager.recalcHeight();
    	forceLayout();
    }
    
    // Forwards the measurement result to the current tab if it is a measurement view
    public void SendMessergebnisXML(String _String)
    {
    	// isInstance is false for null, so the check also covers the case of no current tab. When
    	// the new-measurement tab is current, it still receives the data because it is also a
    	// CDataView_Messung.
    	CTabEntry _TabEntry = mTabHost.getCurrentTabEntry();
    	if (_TabEntry != null && CDataView_Messung.class.isInstance(_TabEntry))
    	{
    		((CDataView_Messung) _TabEntry).SendMessergebnisXML(_String);
    	}
    }
    
    // Selects the efficiency label matching the scanned code; shows a hint if none matches
    public void SendQRCode(final String _String)
    {
    	// The scanned text must match a list entry exactly, including case. The first match wins.
    	// The list is the one currently filled by the efficiency-label page, so only the serial
    	// and numbers of the selected class can match.
    	for (int i = 0; i < spinnerEffizienzLabelKlasseList.size(); i++)
    	{
    		if (spinnerEffizienzLabelKlasseList.get(i).equals(_String))
    		{
    			// Selecting the entry goes through the spinner's item-selected listener. That
    			// listener can prefill today's date when the label date is empty and a selection
    			// had already been reported.
    			mSpinner_EffizienzLabelNummer.setSelection(i, true);
    			return;
    		}
    	}
    	// The hint is posted to the UI thread through the activity. It quotes the unmatched
    	// scanned text.
    	CInit.getActivity().runOnUiThread(new Runnable()
    	{
    		@Override
    		public void run()
    		{
    			Toast.makeText(CInit.mDisplayContext,
    					"Effizienzlabel-Seriennummer \"" + _String + "\" nicht in der Liste der Labelnummern enthalten!",
    					Toast.LENGTH_LONG).show();
    		}
    	});
    }
    
    /**
     * Flue page for solid-fuel records. On top of the fields shared with the oil/gas variant, it
     * binds the open-fireplace box and the firing-place design spinner.
     */
    private class CTabPagerPage_AbgasanlageFest extends CTabPagerPage
    {
    	public CTabPagerPage_AbgasanlageFest(final CInit pInit)
    	{
    		super(pInit.getLayoutInflater().inflate(R.layout.anlage_galleryview_abgasanlage_fest, null));
    	}
    	
    	@Override
    	public void onCreate()
    	{
    		mCheckBox_Abgassensor = (CheckBox) mPageView.findViewById(R.id.checkBox_Abgassensor);
    		mCheckBox_ThermischeAbgasklappe = (CheckBox) mPageView.findViewById(R.id.checkBox_ThermischeAbgasklappe);
    		mCheckBox_Reinigungsoeffnungen = (CheckBox) mPageView.findViewById(R.id.checkBox_Reinigungsoeffnungen);
    		mCheckBox_OffenerKamin = (CheckBox) mPageView.findViewById(R.id.checkBox_OffenerKamin);
    				
    		mSpinner_FeuerstaettenBauart = (Spinner) mPageView.findViewById(R.id.spinner_FeuerstaettenBauart);
    		
    		// The design spinner lists the definition entries in database order. Its position is
    		// saved as the record's design index, so the stored value stays tied to that order.
    		final List<String> spinnerFeuerstaettenBauartList = new ArrayList<String>();
    		final ArrayAdapter<String> spinnerFeuerstaettenBauartDataAdapter = new ArrayAdapter<String>(CInit.mDisplayContext, R.layout.spinneritem_standard, spinnerFeuerstaettenBauartList);
    		spinnerFeuerstaettenBauartDataAdapter.setDropDownViewResource(R.layout.spinnerdropdownlistitem_standard);
    		
    		for (int i = 0; i < mInit.mDefinitionsDatabase.mListFeuerstaettenBauart.size(); i++)
    		{
    			spinnerFeuerstaettenBauartList.add(mInit.mDefinitionsDatabase.mListFeuerstaettenBauart.get(i).mBezeichnung);
    		}
    		mSpinner_FeuerstaettenBauart.setAdapter(spinnerFeuerstaettenBauartDataAdapter);
    		
	    		mCheckBox_ElektrischeAbzugshaube = (CheckBox) mPageView.findViewById(R.id.checkBox_ElektrischeAbzugshaube);
	    		mCheckBox_MechanischeLueftung = (CheckBox) mPageView.findViewById(R.id.checkBox_MechanischeLueftung);
	    		mCheckBox_Verriegelung = (CheckBox) mPageView.findViewById(R.id.checkBox_Verriegelung);
	    		mEditText_VerriegelungMitFeuerstaette = (EditText) mPageView.findViewById(R.id.editText_VerriegelungMitFeuerstaette);
	    		mEditText_VerriegelungImRaum = (EditText) mPageView.findViewById(R.id.editText_VerriegelungImRaum);
	    		
	    		// Widgets are filled only after all references are bound. Each value comes
	    		// straight from the matching record getter.
	    		mCheckBox_Abgassensor.setChecked(mAnlage.getAbgassensor());

	    		mCheckBox_ThermischeAbgasklappe.setChecked(mAnlage.getThermischeAbgasklappe());
	    		mCheckBox_Reinigungsoeffnungen.setChecked(mAnlage.getReinigungsoeffnungen());
	    		mCheckBox_OffenerKamin.setChecked(mAnlage.getOffenerKamin());
	    		
	    		// The stored design index is used directly as the spinner position, without
	    		// looking it up in the definitions.
	    		mSpinner_FeuerstaettenBauart.setSelection(mAnlage.getFeuerstaettenBauartIndex());
	    		
	    		mCheckBox_ElektrischeAbzugshaube.setChecked(mAnlage.getElektrischeAbzugshaube());
	    		mCheckBox_MechanischeLueftung.setChecked(mAnlage.getMechanischeLueftung());
	    		mCheckBox_Verriegelung.setChecked(mAnlage.getVerriegelung());
	    		mEditText_VerriegelungMitFeuerstaette.setText(mAnlage.getVerriegelungMitFeuerstaette());
	    		mEditText_VerriegelungImRaum.setText(mAnlage.getVerriegelungImRaum());
    	}
    	
    	/**
    	 * Writes back all ten values this page shows, with the design as the raw spinner position.
    	 */
    	@Override
    	public void onSave()
    	{
	    		mAnlage.setElektrischeAbzugshaube(mCheckBox_ElektrischeAbzugshaube.isChecked());
	    		mAnlage.setMechanischeLueftung(mCheckBox_MechanischeLueftung.isChecked());
	    		mAnlage.setAbgassensor(mCheckBox_Abgassensor.isChecked());
	    		mAnlage.setThermischeAbgasklappe(mCheckBox_ThermischeAbgasklappe.isChecked());
	    		mAnlage.setReinigungsoeffnungen(mCheckBox_Reinigungsoeffnungen.isChecked());
	    		mAnlage.setVerriegelung(mCheckBox_Verriegelung.isChecked());
	    		mAnlage.setVerriegelungMitFeuerstaette(mEditText_VerriegelungMitFeuerstaette.getText().toString());
	    		mAnlage.setVerriegelungImRaum(mEditText_VerriegelungImRaum.getText().toString());
	    		mAnlage.setFeuerstaettenBauartIndex(mSpinner_FeuerstaettenBauart.getSelectedItemPosition());
	    		mAnlage.setOffenerKamin(mCheckBox_OffenerKamin.isChecked());
    	}
    }
    
    
    /**
     * Flue page for oil and gas records. It binds the same outer fields as the solid-fuel variant
     * but has no open-fireplace box or design spinner, so those record values are neither shown
     * nor written by it.
     */
    private class CTabPagerPage_AbgasanlageOelGas extends CTabPagerPage
    {
    	public CTabPagerPage_AbgasanlageOelGas(final CInit pInit)
    	{
    		super(pInit.getLayoutInflater().inflate(R.layout.anlage_galleryview_abgasanlage_oelgas, null));
    	}
    	
    	@Override
    	public void onCreate()
    	{
	    		mCheckBox_Abgassensor = (CheckBox) mPageView.findViewById(R.id.checkBox_Abgassensor);
	    		mCheckBox_ThermischeAbgasklappe = (CheckBox) mPageView.findViewById(R.id.checkBox_ThermischeAbgasklappe);
	    		mCheckBox_Reinigungsoeffnungen = (CheckBox) mPageView.findViewById(R.id.checkBox_Reinigungsoeffnungen);

	    		mCheckBox_ElektrischeAbzugshaube = (CheckBox) mPageView.findViewById(R.id.checkBox_ElektrischeAbzugshaube);
	    		mCheckBox_MechanischeLueftung = (CheckBox) mPageView.findViewById(R.id.checkBox_MechanischeLueftung);
	    		mCheckBox_Verriegelung = (CheckBox) mPageView.findViewById(R.id.checkBox_Verriegelung);
	    		mEditText_VerriegelungMitFeuerstaette = (EditText) mPageView.findViewById(R.id.editText_VerriegelungMitFeuerstaette);
	    		mEditText_VerriegelungImRaum = (EditText) mPageView.findViewById(R.id.editText_VerriegelungImRaum);
	    		
	    		mCheckBox_Abgassensor.setChecked(mAnlage.getAbgassensor());
	    		mCheckBox_ThermischeAbgasklappe.setChecked(mAnlage.getThermischeAbgasklappe());
	    		mCheckBox_Reinigungsoeffnungen.setChecked(mAnlage.getReinigungsoeffnungen());
	    		mCheckBox_ElektrischeAbzugshaube.setChecked(mAnlage.getElektrischeAbzugshaube());
	    		mCheckBox_MechanischeLueftung.setChecked(mAnlage.getMechanischeLueftung());
	    		mCheckBox_Verriegelung.setChecked(mAnlage.getVerriegelung());
	    		mEditText_VerriegelungMitFeuerstaette.setText(mAnlage.getVerriegelungMitFeuerstaette());
	    		mEditText_VerriegelungImRaum.setText(mAnlage.getVerriegelungImRaum());
    	}
    	
    	/**
    	 * Writes back the eight flue values this layout has. The record's open-fireplace and
    	 * design values stay as they were.
    	 */
    	@Override
    	public void onSave()
    	{
	    		mAnlage.setElektrischeAbzugshaube(mCheckBox_ElektrischeAbzugshaube.isChecked());
	    		mAnlage.setMechanischeLueftung(mCheckBox_MechanischeLueftung.isChecked());
	    		mAnlage.setAbgassensor(mCheckBox_Abgassensor.isChecked());
	    		mAnlage.setThermischeAbgasklappe(mCheckBox_ThermischeAbgasklappe.isChecked());
	    		mAnlage.setReinigungsoeffnungen(mCheckBox_Reinigungsoeffnungen.isChecked());
	    		mAnlage.setVerriegelung(mCheckBox_Verriegelung.isChecked());
	    		mAnlage.setVerriegelungMitFeuerstaette(mEditText_VerriegelungMitFeuerstaette.getText().toString());
	    		mAnlage.setVerriegelungImRaum(mEditText_VerriegelungImRaum.getText().toString());
    	}
    }

	/**
	 * Fuel page for records that are not solid fuel. It shows the fuel as a read-only spinner and
	 * edits plant kind, usage intensity, loading type, the BImSchV and CO inspection choices, TRGI
	 * and the special exhaust limit.
	 */
	private class CTabPagerPage_Brennstoff extends CTabPagerPage {

		public CTabPagerPage_Brennstoff(CInit _Init) {
			super( _Init.getLayoutInflater().inflate(R.layout.anlage_galleryview_brennstoff, null ));
		}

		@Override
		public void onCreate() {

			mSpinner_Brennstoff = (Spinner) mPageView.findViewById(R.id.spinner_Brennstoff);
			List<String> spinnerBrennstoffList = new ArrayList<String>();
			mSpinnerBrennstoffDataAdapter = new ArrayAdapter<String>( CInit.mDisplayContext, R.layout.spinneritem_standard, spinnerBrennstoffList );
			mSpinnerBrennstoffDataAdapter.setDropDownViewResource( R.layout.spinnerdropdownlistitem_standard );
			// Spinner positions map to fuel indices as follows: 0 to 0, 1 to 1, 2 to 2, 3
			// ("Dunstabzug") to 5, and 4 ("Sonstige") to 4. onCreate and onSave both rely on this
			// mapping.
			spinnerBrennstoffList.add(new String("Heizöl"));
			spinnerBrennstoffList.add(new String("Erdgas"));
			spinnerBrennstoffList.add(new String("Flüssiggas"));
			spinnerBrennstoffList.add(new String("Dunstabzug"));
			spinnerBrennstoffList.add(new String("Sonstige"));
			mSpinner_Brennstoff.setAdapter( mSpinnerBrennstoffDataAdapter );
			// The spinner is disabled, so the fuel cannot be changed here. onSave still writes the
			// index derived from its position back.
			mSpinner_Brennstoff.setEnabled(false);

			// The chosen-fuel spinner only gets an adapter when the record's fuel type is the
			// solid-fuel type.
			if( mAnlage.getBrennstoffTyp() == CAnlage.mBrennstoffTyp_FestFeuerstaette )
			{
				mSpinner_BrennstoffAuswahl = (Spinner) mPageView.findViewById(R.id.spinner_VerwendeterBrennstoff);
				mSpinnerBrennstoffArrayDataAdapter = new CSpinnerBrennstoffArrayAdapter( mInit, mSpinner_BrennstoffAuswahl, R.layout.spinneritem_standard );
				mSpinner_BrennstoffAuswahl.setAdapter( mSpinnerBrennstoffArrayDataAdapter );
			}

			// The plant kind is stored as the plain spinner position over these nine entries. The
			// solid-fuel page uses a different six-entry list, so a stored position of 6, 7 or 8
			// has no entry there.
			mSpinner_ArtDerAnlage = (Spinner) mPageView.findViewById(R.id.spinner_ArtDerAnlage);
			List<String> spinnerArtDerAnlageList = new ArrayList<String>();
			ArrayAdapter<String> spinnerArtDerAnlageDataAdapter = new ArrayAdapter<String>( CInit.mDisplayContext, R.layout.spinneritem_standard, spinnerArtDerAnlageList );
			spinnerArtDerAnlageDataAdapter.setDropDownViewResource( R.layout.spinnerdropdownlistitem_standard );
			spinnerArtDerAnlageList.add(new String("Heizung"));
			spinnerArtDerAnlageList.add(new String("Hzg.+Brauchwasser"));
			spinnerArtDerAnlageList.add(new String("Brauchwasser dezent."));
			spinnerArtDerAnlageList.add(new String("Lufterhitzer"));
			spinnerArtDerAnlageList.add(new String("Einzelraumfeuerstätte"));
			spinnerArtDerAnlageList.add(new String("Andere:"));
			spinnerArtDerAnlageList.add(new String("Etagenheizung"));
			spinnerArtDerAnlageList.add(new String("Etagenhz. mit Brauchw."));
			spinnerArtDerAnlageList.add(new String("Brauchwasser zentral"));
			mSpinner_ArtDerAnlage.setAdapter( spinnerArtDerAnlageDataAdapter );
			mEditText_Andere = (EditText) mPageView.findViewById(R.id.editText_Andere);

			// Usage-intensity entries come from the definitions in database order. The record
			// stores each entry's mIndex, not the spinner position, so both directions translate
			// between them.
			mSpinner_Benutzungsintensitaet = (Spinner)mPageView.findViewById(R.id.spinner_Benutzungsintensitaet);
			List<String> spinnerBenutzungsintensitaet = new ArrayList<String>();
			ArrayAdapter<String> spinnerBenutzungsintensitaetDataAdapter = new ArrayAdapter<String>( CInit.mDisplayContext, R.layout.spinneritem_standard, spinnerBenutzungsintensitaet );
			spinnerBenutzungsintensitaetDataAdapter.setDropDownViewResource( R.layout.spinnerdropdownlistitem_standard );

			for( int nCounter = 0; nCounter < mInit.mDefinitionsDatabase.mListBenutzungsintensitaet.size(); nCounter++ )
			{
				spinnerBenutzungsintensitaet.add( mInit.mDefinitionsDatabase.mListBenutzungsintensitaet.get( nCounter ).mBeschreibung );
			}
			mSpinner_Benutzungsintensitaet.setAdapter( spinnerBenutzungsintensitaetDataAdapter );

			mSpinner_Beschickungstyp = (Spinner)mPageView.findViewById(R.id.spinner_Beschickungstyp);
			List<String> spinnerBeschickungstyp = new ArrayList<String>();
			ArrayAdapter<String> spinnerBeschickungstypDataAdapter = new ArrayAdapter<String>( CInit.mDisplayContext, R.layout.spinneritem_standard, spinnerBeschickungstyp );
			spinnerBeschickungstypDataAdapter.setDropDownViewResource( R.layout.spinnerdropdownlistitem_standard );

			for( int nCounter = 0; nCounter < mInit.mDefinitionsDatabase.mListBeschickungstyp.size(); nCounter++ )
			{
				spinnerBeschickungstyp.add( mInit.mDefinitionsDatabase.mListBeschickungstyp.get( nCounter ).mBezeichnung );
			}
			mSpinner_Beschickungstyp.setAdapter( spinnerBeschickungstypDataAdapter );

			// Both BImSchV spinners share one adapter over mInit.mListUeberpruefungen, and so do
			// the two CO spinners further down. Their listeners write the selected position into
			// the record immediately, before onSave, which means SetCardColor sees a changed
			// private BImSchV choice at once.
			mSpinner_BImSchVPraxis = (Spinner) mPageView.findViewById(R.id.spinner_BImSchVPraxis);
			mSpinner_BImSchVKB = (Spinner) mPageView.findViewById(R.id.spinner_BImSchVKB);
			ArrayAdapter<String> spinnerBImSchVDataAdapter = new ArrayAdapter<String>( CInit.mDisplayContext, R.layout.spinneritem_standard, mInit.mListUeberpruefungen );
			spinnerBImSchVDataAdapter.setDropDownViewResource( R.layout.spinnerdropdownlistitem_standard );
			mSpinner_BImSchVPraxis.setAdapter( spinnerBImSchVDataAdapter );
			mSpinner_BImSchVKB.setAdapter( spinnerBImSchVDataAdapter );
			mSpinner_BImSchVPraxis.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
										   int position, long id) {
					mAnlage.setBImSchVPrivatIndex( mSpinner_BImSchVPraxis.getSelectedItemPosition() );
				}

				@Override
				public void onNothingSelected(AdapterView<?> arg0) {
				}
			});
			mSpinner_BImSchVKB.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
										   int position, long id) {
					mAnlage.setBImSchVKBIndex( mSpinner_BImSchVKB.getSelectedItemPosition() );
				}

				@Override
				public void onNothingSelected(AdapterView<?> arg0) {
				}
			});

			mSpinner_COPraxis = (Spinner) mPageView.findViewById(R.id.spinner_COPraxis);
			mSpinner_COKB = (Spinner) mPageView.findViewById(R.id.spinner_COKB);
			ArrayAdapter<String> spinnerCODataAdapter = new ArrayAdapter<String>( CInit.mDisplayContext, R.layout.spinneritem_standard, mInit.mListUeberpruefungen );
			spinnerCODataAdapter.setDropDownViewResource( R.layout.spinnerdropdownlistitem_standard );
			mSpinner_COKB.setAdapter( spinnerCODataAdapter );
			mSpinner_COPraxis.setAdapter( spinnerCODataAdapter );
			mSpinner_COPraxis.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
										   int position, long id) {
					mAnlage.setCOPrivatIndex( mSpinner_COPraxis.getSelectedItemPosition() );
				}

				@Override
				public void onNothingSelected(AdapterView<?> arg0) {
				}
			});
			mSpinner_COKB.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
										   int position, long id) {
					mAnlage.setCOKBIndex( mSpinner_COKB.getSelectedItemPosition() );
				}
				@Override
				public void onNothingSelected(AdapterView<?> arg0) {
				}
			});

			// TRGI labels come from the definitions, and a null label appears as " - ". Position 0
			// counts as no TRGI when saving, whatever entry is listed there.
			mSpinner_TRGI = (Spinner) mPageView.findViewById(R.id.spinner_TRGI);
			List<String> spinnerTRGIList = new ArrayList<String>();
			ArrayAdapter<String> spinnerTRGIDataAdapter = new ArrayAdapter<String>( CInit.mDisplayContext, R.layout.spinneritem_standard, spinnerTRGIList );
			spinnerTRGIDataAdapter.setDropDownViewResource( R.layout.spinnerdropdownlistitem_standard );
			for( int nCounter = 0; nCounter < mInit.mDefinitionsDatabase.mListTRGI.size(); nCounter++ )
			{
				if( mInit.mDefinitionsDatabase.mListTRGI.get( nCounter ).mKennzeichen != null ) {
					spinnerTRGIList.add( mInit.mDefinitionsDatabase.mListTRGI.get( nCounter ).mKennzeichen );
				}
				else {
					spinnerTRGIList.add( new String(" - ") );
				}
			}
			mSpinner_TRGI.setAdapter( spinnerTRGIDataAdapter );

			// The special exhaust limit is written to the record on every focus change, both when
			// focus is gained and when it is lost, as long as the record is still present.
			mEditText_Sonderabgasgrenze = (EditText) mPageView.findViewById( R.id.editText_Sonderabgasgrenze );
			mEditText_Sonderabgasgrenze.setOnFocusChangeListener(new View.OnFocusChangeListener(){
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if( mAnlage != null ) {
						if( mEditText_Sonderabgasgrenze.getText() != null )
							mAnlage.setSonderabgasgrenze( mEditText_Sonderabgasgrenze.getText().toString() );
					}
				}
			});

			// Selects the fuel spinner entry and shows the intensity and loading rows that fit the
			// fuel index. For example, index 0 shows intensity and hides loading type, and index 4
			// shows both and also restores the chosen fuel. Index 3 changes nothing. Any other
			// unlisted index only selects position 0 and keeps the layout's default visibility.
			switch( mAnlage.getBrennstoffIndex() )
			{
				case 0:
					mSpinner_Brennstoff.setSelection(0);
					mSpinner_Benutzungsintensitaet.setVisibility( View.VISIBLE );
					mPageView.findViewById( R.id.textView_Benutzungsintensitaet ).setVisibility( View.VISIBLE );
					mSpinner_Beschickungstyp.setVisibility( View.GONE );
					mPageView.findViewById( R.id.textView_Beschickungstyp ).setVisibility( View.GONE );
					break;
				case 1:
					mSpinner_Brennstoff.setSelection(1);
					mSpinner_Benutzungsintensitaet.setVisibility( View.GONE );
					mPageView.findViewById( R.id.textView_Benutzungsintensitaet ).setVisibility( View.GONE );
					mSpinner_Beschickungstyp.setVisibility( View.GONE );
					mPageView.findViewById( R.id.textView_Beschickungstyp ).setVisibility( View.GONE );
					break;
				case 2:
					mSpinner_Brennstoff.setSelection(2);
					mSpinner_Benutzungsintensitaet.setVisibility( View.GONE );
					mPageView.findViewById( R.id.textView_Benutzungsintensitaet ).setVisibility( View.GONE );
					mSpinner_Beschickungstyp.setVisibility( View.GONE );
					mPageView.findViewById( R.id.textView_Beschickungstyp ).setVisibility( View.GONE );
					break;
				case 3:
					break;
				case 4:
					mSpinner_Brennstoff.setSelection(4);
					mSpinner_Benutzungsintensitaet.setVisibility( View.VISIBLE );
					mPageView.findViewById( R.id.textView_Benutzungsintensitaet ).setVisibility( View.VISIBLE );
					mSpinner_Beschickungstyp.setVisibility( View.VISIBLE );
					mPageView.findViewById( R.id.textView_Beschickungstyp ).setVisibility( View.VISIBLE );
					mSpinnerBrennstoffArrayDataAdapter.setSelection( mAnlage.getBrennstoffAuswahl() );
					break;
				case 5:
					// fuel index 5 is shown at spinner position 3
					mSpinner_Brennstoff.setSelection(3);
					mSpinner_Benutzungsintensitaet.setVisibility( View.GONE );
					mPageView.findViewById( R.id.textView_Benutzungsintensitaet ).setVisibility( View.GONE );
					mSpinner_Beschickungstyp.setVisibility( View.GONE );
					mPageView.findViewById( R.id.textView_Beschickungstyp ).setVisibility( View.GONE );
					break;
				default:
					mSpinner_Brennstoff.setSelection(0);
			}
			// The plant kind and the free text for "Andere:" are restored straight from the
			// record.
			mSpinner_ArtDerAnlage.setSelection( mAnlage.getArtDerAnlageIndex() );
			mEditText_Andere.setText( mAnlage.getArtDerAnlageAndere() );

			// Starts at position 0 and moves to the first definition whose mIndex equals the
			// stored value. If no definition matches, position 0 stays selected.
			mSpinner_Benutzungsintensitaet.setSelection( 0 );
			for( int nCounter = 0; nCounter < mInit.mDefinitionsDatabase.mListBenutzungsintensitaet.size(); nCounter++ )
			{
				if( mAnlage.getBenutzungsintensitaet() == mInit.mDefinitionsDatabase.mListBenutzungsintensitaet.get( nCounter ).mIndex )
				{
					mSpinner_Benutzungsintensitaet.setSelection( nCounter );
					break;
				}
			}

			mSpinner_Beschickungstyp.setSelection( 0 );
			for( int nCounter = 0; nCounter < mInit.mDefinitionsDatabase.mListBeschickungstyp.size(); nCounter++ )
			{
				if( mAnlage.getBeschickungstyp() == mInit.mDefinitionsDatabase.mListBeschickungstyp.get( nCounter ).mIndex )
				{
					mSpinner_Beschickungstyp.setSelection( nCounter );
					break;
				}
			}

			// These programmatic selections also fire the listeners above, which write the same
			// positions back into the record.
			mSpinner_BImSchVPraxis.setSelection(mAnlage.getBImSchVPrivatIndex());
			mSpinner_BImSchVKB.setSelection(mAnlage.getBImSchVKBIndex());
			mSpinner_COPraxis.setSelection(mAnlage.getCOPrivatIndex());
			mSpinner_COKB.setSelection(mAnlage.getCOKBIndex());

			// TRGI labels are compared without regard to case. If the record has no TRGI, or no
			// label matches, position 0 stays selected.
			mSpinner_TRGI.setSelection( 0 );
			for( int nCounter = 0; nCounter < mInit.mDefinitionsDatabase.mListTRGI.size(); nCounter++ )
			{
				if( mAnlage.getTRGI() != null && mAnlage.getTRGI().toString().equalsIgnoreCase( mInit.mDefinitionsDatabase.mListTRGI.get( nCounter ).mKennzeichen ) )
				{
					mSpinner_TRGI.setSelection( nCounter );
					break;
				}
			}
			// The limit is shown as an integer through "%d". onSave hands the edited text back to
			// the record's string setter.
			mEditText_Sonderabgasgrenze.setText(String.format("%d", mAnlage.getSonderAbgasgrenze()));
		}

		/**
		 * Maps the fuel spinner position back to an index, so position 3 is saved as 5. The chosen
		 * fuel is saved only at position 4. Any other position, such as -1 when nothing is
		 * selected, leaves the fuel index unchanged.
		 */
		@Override
		public void onSave() {
			switch (mSpinner_Brennstoff.getSelectedItemPosition()) {
				case 0:
					mAnlage.setBrennstoffIndex(0);
					break;
				case 1:
					mAnlage.setBrennstoffIndex(1);
					break;
				case 2:
					mAnlage.setBrennstoffIndex(2);
					break;
				case 3:
					mAnlage.setBrennstoffIndex(5);
					break;
				case 4:
					mAnlage.setBrennstoffIndex(4);
					mAnlage.setBrennstoffAuswahl(mSpinnerBrennstoffArrayDataAdapter.getSelection());
					break;
				default:
					break;
			}
			mAnlage.setArtDerAnlageIndex(mSpinner_ArtDerAnlage.getSelectedItemPosition());
			mAnlage.setArtDerAnlageAndere(mEditText_Andere.getText().toString());

			// Works like looking up the definition at the selected position. A position of -1 or
			// one past the list end matches no entry, and the stored value then stays unchanged.
			int nBenutzungsintensitaetIndex = mSpinner_Benutzungsintensitaet.getSelectedItemPosition();
			for (int i = 0; i < mInit.mDefinitionsDatabase.mListBenutzungsintensitaet.size(); i++) {
				CDefinition_Benutzungsintensitaet oEntry = mInit.mDefinitionsDatabase.mListBenutzungsintensitaet.get(i);
				if (i == nBenutzungsintensitaetIndex) {
					mAnlage.setBenutzungsintensitaet(oEntry.mIndex);
					break;
				}
			}

			int nBeschickungstypIndex = mSpinner_Beschickungstyp.getSelectedItemPosition();
			for (int i = 0; i < mInit.mDefinitionsDatabase.mListBeschickungstyp.size(); i++) {
				CDefinition_Beschickungstyp oEntry = mInit.mDefinitionsDatabase.mListBeschickungstyp.get(i);
				if (i == nBeschickungstypIndex) {
					mAnlage.setBeschickungstyp(oEntry.mIndex);
					break;
				}
			}

			// The four inspection choices are saved as plain positions in the shared inspection
			// list, just as their listeners already did.
			mAnlage.setBImSchVPrivatIndex(mSpinner_BImSchVPraxis.getSelectedItemPosition());
			mAnlage.setCOPrivatIndex(mSpinner_COPraxis.getSelectedItemPosition());
			mAnlage.setBImSchVKBIndex(mSpinner_BImSchVKB.getSelectedItemPosition());
			mAnlage.setCOKBIndex(mSpinner_COKB.getSelectedItemPosition());

			// A position of 0 or -1 clears the TRGI to null. Any other position saves that
			// definition's label, which can itself be null.
			if( mSpinner_TRGI.getSelectedItemPosition() > 0 )
				mAnlage.setTRGI( mInit.mDefinitionsDatabase.mListTRGI.get( mSpinner_TRGI.getSelectedItemPosition() ).mKennzeichen );
			else
				mAnlage.setTRGI( null );

			mAnlage.setSonderabgasgrenze( mEditText_Sonderabgasgrenze.getText().toString() );
		}
	}

	/**
	 * Fuel page for solid-fuel records. It shares the fields and logic of the general fuel page
	 * but offers only six plant kinds.
	 */
	private class CTabPagerPage_BrennstoffFest extends CTabPagerPage {
		public CTabPagerPage_BrennstoffFest (CInit _Init) {
			super (_Init.getLayoutInflater().inflate (R.layout.anlage_galleryview_brennstoff_fest, null));
		} // CTabPagerPage_BrennstoffFest

	@Override
	public void onCreate() {
		// Obtain a reference to the Spinner of the page view:
		mSpinner_Brennstoff = (Spinner) mPageView.findViewById (R.id.spinner_Brennstoff);
		// Setup the Spinner Data Adapter
		List<String> spinnerBrennstoffList = new ArrayList<String>();
		mSpinnerBrennstoffDataAdapter = new ArrayAdapter<String> (CInit.mDisplayContext, R.layout.spinneritem_standard, spinnerBrennstoffList);
		mSpinnerBrennstoffDataAdapter.setDropDownViewResource (R.layout.spinnerdropdownlistitem_standard);
		// Add the items to the spinner data adapter:
		spinnerBrennstoffList.add (new String ("Heizöl"));
		spinnerBrennstoffList.add (new String ("Erdgas"));
		spinnerBrennstoffList.add (new String ("Flüssiggas"));
		spinnerBrennstoffList.add (new String ("Dunstabzug"));
		spinnerBrennstoffList.add (new String ("Sonstige"));
		// Assign the SpinnerDataAdapter to the Spinner:
		mSpinner_Brennstoff.setAdapter (mSpinnerBrennstoffDataAdapter);
		mSpinner_Brennstoff.setEnabled (false);
		// Instantiate and initialize the array adapter for the spinner:
		if (mAnlage.getBrennstoffTyp() == CAnlage.mBrennstoffTyp_FestFeuerstaette) {
			mSpinner_BrennstoffAuswahl = (Spinner) mPageView.findViewById (R.id.spinner_VerwendeterBrennstoff);
			mSpinnerBrennstoffArrayDataAdapter = new CSpinnerBrennstoffArrayAdapter (mInit, mSpinner_BrennstoffAuswahl, R.layout.spinneritem_standard);
			mSpinner_BrennstoffAuswahl.setAdapter (mSpinnerBrennstoffArrayDataAdapter);
		}
		// Obtain a reference to the Art der Anlage spinner:
		mSpinner_ArtDerAnlage = (Spinner) mPageView.findViewById (R.id.spinner_ArtDerAnlage);
		// Setup the corresponding Spinner Data Adapter
		List<String> spinnerArtDerAnlageList = new ArrayList<String>();
		ArrayAdapter<String> spinnerArtDerAnlageDataAdapter = new ArrayAdapter<String> (CInit.mDisplayContext, R.layout.spinneritem_standard, spinnerArtDerAnlageList);
		spinnerArtDerAnlageDataAdapter.setDropDownViewResource (R.layout.spinnerdropdownlistitem_standard);
		// Add the items to the ArtDerAnlage Spinner Data Adapter:
		spinnerArtDerAnlageList.add (new String ("Heizung"));
		spinnerArtDerAnlageList.add (new String ("Hzg.+Brauchwasser"));
		// Positions 2 and 4 have different labels here than on the general fuel page. The saved
		// value is still just the position.
		spinnerArtDerAnlageList.add (new String ("Brauchwasser"));
		spinnerArtDerAnlageList.add (new String ("Lufterhitzer"));
		spinnerArtDerAnlageList.add (new String ("Einzelofen"));
		spinnerArtDerAnlageList.add (new String ("Andere:"));
		// Set the SpinnerDataAdapter for the Art der Anlage spinner:
		mSpinner_ArtDerAnlage.setAdapter (spinnerArtDerAnlageDataAdapter);
		// Initialize the Edit Text for abweichende Verwendung:
		mEditText_Andere = (EditText) mPageView.findViewById (R.id.editText_Andere);
		// Obtain a reference to the Benutzungsintensität spinner:
		mSpinner_Benutzungsintensitaet = (Spinner) mPageView.findViewById (R.id.spinner_Benutzungsintensitaet);
		// Setup the corresponding Spinner Data Adapter
		List<String> spinnerBenutzungsintensitaet = new ArrayList<String>();
		ArrayAdapter<String> spinnerBenutzungsintensitaetDataAdapter = new ArrayAdapter<String> (CInit.mDisplayContext, R.layout.spinneritem_standard, spinnerBenutzungsintensitaet);
		spinnerBenutzungsintensitaetDataAdapter.setDropDownViewResource (R.layout.spinnerdropdownlistitem_standard);
		// Add the items to the Spinner Data Adapter:
		int i;
		for (i = 0; i < mInit.mDefinitionsDatabase.mListBenutzungsintensitaet.size(); i++) {
			spinnerBenutzungsintensitaet.add (mInit.mDefinitionsDatabase.mListBenutzungsintensitaet.get (i).mBeschreibung);
		}
		// Set the SpinnerDataAdapter for the Benutzungsintensität spinner:
		mSpinner_Benutzungsintensitaet.setAdapter (spinnerBenutzungsintensitaetDataAdapter);
		// Obtain a reference to the Beschickungstyp spinner:
		mSpinner_Beschickungstyp = (Spinner) mPageView.findViewById (R.id.spinner_Beschickungstyp);
		// Setup the corresponding Spinner Data Adapter
		List<String> spinnerBeschickungstyp = new ArrayList<String>();
		ArrayAdapter<String> spinnerBeschickungstypDataAdapter = new ArrayAdapter<String> (CInit.mDisplayContext, R.layout.spinneritem_standard, spinnerBeschickungstyp);
		spinnerBeschickungstypDataAdapter.setDropDownViewResource (R.layout.spinnerdropdownlistitem_standard);
		// Add the items to the Spinner Data Adapter:
		for (i = 0; i < mInit.mDefinitionsDatabase.mListBeschickungstyp.size(); i++) {
			spinnerBeschickungstyp.add (mInit.mDefinitionsDatabase.mListBeschickungstyp.get (i).mBezeichnung);
		}
		// Set the SpinnerDataAdapter for the Beschickungstyp spinner:
		mSpinner_Beschickungstyp.setAdapter (spinnerBeschickungstypDataAdapter);
		// Obtain a reference to the BImSchV-Privat-Spinner:
		mSpinner_BImSchVPraxis = (Spinner) mPageView.findViewById (R.id.spinner_BImSchVPraxis);
		// Obtain a reference to the BImSchV Kehrbuch-Spinner:
		mSpinner_BImSchVKB = (Spinner) mPageView.findViewById (R.id.spinner_BImSchVKB);
		// Setup the Spinner Data Adapter
		ArrayAdapter<String> spinnerBImSchVDataAdapter = new ArrayAdapter<String> (CInit.mDisplayContext, R.layout.spinneritem_standard, mInit.mListUeberpruefungen);
		spinnerBImSchVDataAdapter.setDropDownViewResource (R.layout.spinnerdropdownlistitem_standard);
		// Set the SpinnerDataAdapter for the BImSchV-Privat spinner:
		mSpinner_BImSchVPraxis.setAdapter (spinnerBImSchVDataAdapter);
		// Set the SpinnerDataAdapter for the BImSchV Kehrbuch spinner:
		mSpinner_BImSchVKB.setAdapter (spinnerBImSchVDataAdapter);
		// Register the OnItemSelectedListener for the BImSchV spinners:
		mSpinner_BImSchVPraxis.setOnItemSelectedListener (new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected (AdapterView<?> parent, View view, int position, long id) {
				mAnlage.setBImSchVPrivatIndex (mSpinner_BImSchVPraxis.getSelectedItemPosition());
			} // onItemSelected
			@Override
			public void onNothingSelected (AdapterView<?> parent) {
				// Do nothing for the time being
			} // onNothingSelected
		});
		mSpinner_BImSchVKB.setOnItemSelectedListener (new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected (AdapterView<?> parent, View view, int position, long id) {
				mAnlage.setBImSchVKBIndex (mSpinner_BImSchVKB.getSelectedItemPosition());
			} // onItemSelected
			@Override
			public void onNothingSelected (AdapterView<?> parent) {
				// Do nothing for the time being
			} // onNothingSelected
		});
		// Obtain a reference to the CO-Privat-Spinner:
		mSpinner_COPraxis = (Spinner) mPageView.findViewById (R.id.spinner_COPraxis);
		// Obtain a reference to the CO Kehrbuch-Spinner:
		mSpinner_COKB = (Spinner) mPageView.findViewById (R.id.spinner_COKB);
		// Setup the Spinner Data Adapter
		ArrayAdapter<String> spinnerCODataAdapter = new ArrayAdapter<String> (CInit.mDisplayContext, R.layout.spinneritem_standard, mInit.mListUeberpruefungen);
		spinnerCODataAdapter.setDropDownViewResource (R.layout.spinnerdropdownlistitem_standard);
		// Set the SpinnerDataAdapter for the CO Kehrbuch spinner:
		mSpinner_COKB.setAdapter (spinnerCODataAdapter);
		// Set the SpinnerDataAdapter for the CO-Privat spinner:
		mSpinner_COPraxis.setAdapter (spinnerCODataAdapter);
		// Register the OnItemSelectedListener for the CO spinners:
		mSpinner_COPraxis.setOnItemSelectedListener (new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected (AdapterView<?> parent, View view, int position, long id) {
				mAnlage.setCOPrivatIndex (mSpinner_COPraxis.getSelectedItemPosition());
			} // onItemSelected
			@Override
			public void onNothingSelected (AdapterView<?> parent) {
				// Do nothing for the time being
			} // onNothingSelected
		});
		mSpinner_COKB.setOnItemSelectedListener (new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected (AdapterView<?> parent, View view, int position, long id) {
				mAnlage.setCOKBIndex (mSpinner_COKB.getSelectedItemPosition());
			} // onItemSelected
			@Override
			public void onNothingSelected (AdapterView<?> parent) {
				// Do nothing for the time being
			} // onNothingSelected
		});
		// Obtain a reference to the Spinner-View for TRGI:
		mSpinner_TRGI = (Spinner) mPageView.findViewById (R.id.spinner_TRGI);
		List<String> spinnerTRGIList = new ArrayList<String>();
		ArrayAdapter<String> spinnerTRGIDataAdapter = new ArrayAdapter<String> (CInit.mDisplayContext, R.layout.spinneritem_standard, spinnerTRGIList);
		spinnerTRGIDataAdapter.setDropDownViewResource (R.layout.spinnerdropdownlistitem_standard);
		// Add the items to the Spinner Data Adapter:
		for (i = 0; i < mInit.mDefinitionsDatabase.mListTRGI.size(); i++) {
			if (mInit.mDefinitionsDatabase.mListTRGI.get (i).mKennzeichen != null) spinnerTRGIList.add (mInit.mDefinitionsDatabase.mListTRGI.get (i).mKennzeichen);
			else spinnerTRGIList.add (new String (" - "));
		}
		mSpinner_TRGI.setAdapter (spinnerTRGIDataAdapter);
		// Obtain a reference to the edit text for the special exhaust gas limit:
		mEditText_Sonderabgasgrenze = (EditText) mPageView.findViewById (R.id.editText_Sonderabgasgrenze);
		mEditText_Sonderabgasgrenze.setOnFocusChangeListener (new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange (View _View, boolean hasFocus) {
				if (mAnlage != null) {
					if (mEditText_Sonderabgasgrenze.getText() != null) mAnlage.setSonderabgasgrenze (mEditText_Sonderabgasgrenze.getText().toString());
				}
			} // onFocusChange
		});
		// Initialize the view for fuel selection:
		switch (mAnlage.getBrennstoffIndex()) {
		case 0:
			mSpinner_Brennstoff.setSelection (0);
			// Now modify the Benutzungsintensität and the Beschickungstyp spinners:
			mSpinner_Benutzungsintensitaet.setVisibility (View.VISIBLE);
			mPageView.findViewById (R.id.textView_Benutzungsintensitaet).setVisibility (View.VISIBLE);
			mSpinner_Beschickungstyp.setVisibility (View.GONE);
			mPageView.findViewById (R.id.textView_Beschickungstyp).setVisibility (View.GONE);
			break;
		case 1:
			mSpinner_Brennstoff.setSelection (1);
			mSpinner_Benutzungsintensitaet.setVisibility (View.GONE);
			mPageView.findViewById (R.id.textView_Benutzungsintensitaet).setVisibility (View.GONE);
			mSpinner_Beschickungstyp.setVisibility (View.GONE);
			mPageView.findViewById (R.id.textView_Beschickungstyp).setVisibility (View.GONE);
			break;
		case 2:
			mSpinner_Brennstoff.setSelection (2);
			mSpinner_Benutzungsintensitaet.setVisibility (View.GONE);
			mPageView.findViewById (R.id.textView_Benutzungsintensitaet).setVisibility (View.GONE);
			mSpinner_Beschickungstyp.setVisibility (View.GONE);
			mPageView.findViewById (R.id.textView_Beschickungstyp).setVisibility (View.GONE);
			break;
		case 3:
			break;
		case 4:
			mSpinner_Brennstoff.setSelection (4);
			mSpinner_Benutzungsintensitaet.setVisibility (View.VISIBLE);
			mPageView.findViewById (R.id.textView_Benutzungsintensitaet).setVisibility (View.VISIBLE);
			mSpinner_Beschickungstyp.setVisibility (View.VISIBLE);
			mPageView.findViewById (R.id.textView_Beschickungstyp).setVisibility (View.VISIBLE);
			mSpinnerBrennstoffArrayDataAdapter.setSelection (mAnlage.getBrennstoffAuswahl());
			break;
		case 5:
			mSpinner_Brennstoff.setSelection (3);
			mSpinner_Benutzungsintensitaet.setVisibility (View.GONE);
			mPageView.findViewById (R.id.textView_Benutzungsintensitaet).setVisibility (View.GONE);
			mSpinner_Beschickungstyp.setVisibility (View.GONE);
			mPageView.findViewById (R.id.textView_Beschickungstyp).setVisibility (View.GONE);
			break;
		default:
			mSpinner_Brennstoff.setSelection (0);
		}
		// Initialize the Art der Anlage-Spinner selection from the current item in mAnlage:
		mSpinner_ArtDerAnlage.setSelection (mAnlage.getArtDerAnlageIndex());
		// Initialize the EditText for abweichende Verwendung:
		mEditText_Andere.setText (mAnlage.getArtDerAnlageAndere());
		// Initialize the Spinner selections for the Benutzungsintensität and the Beschickungstyp:
		mSpinner_Benutzungsintensitaet.setSelection (0);
		for (i = 0; i < mInit.mDefinitionsDatabase.mListBenutzungsintensitaet.size(); i++) {
			// mIndex is unboxed with intValue before it is compared with the stored intensity.
			if (mAnlage.getBenutzungsintensitaet() == mInit.mDefinitionsDatabase.mListBenutzungsintensitaet.get (i).mIndex.intValue()) {
				mSpinner_Benutzungsintensitaet.setSelection (i);
				break;
			}
		}
		mSpinner_Beschickungstyp.setSelection (0);
		for (i = 0; i < mInit.mDefinitionsDatabase.mListBeschickungstyp.size(); i++) {
			if (mAnlage.getBeschickungstyp() == mInit.mDefinitionsDatabase.mListBeschickungstyp.get (i).mIndex.intValue()) {
				mSpinner_Beschickungstyp.setSelection (i);
				break;
			}
		}
		mSpinner_BImSchVPraxis.setSelection (mAnlage.getBImSchVPrivatIndex());
		mSpinner_BImSchVKB.setSelection (mAnlage.getBImSchVKBIndex());
		mSpinner_COPraxis.setSelection (mAnlage.getCOPrivatIndex());
		mSpinner_COKB.setSelection (mAnlage.getCOKBIndex());
		mSpinner_TRGI.setSelection (0);
		for (i = 0; i < mInit.mDefinitionsDatabase.mListTRGI.size(); i++) {
			if (mAnlage.getTRGI() != null && mAnlage.getTRGI().toString().equalsIgnoreCase (mInit.mDefinitionsDatabase.mListTRGI.get (i).mKennzeichen)) {
				mSpinner_TRGI.setSelection (i);
				break;
			}
		}
		mEditText_Sonderabgasgrenze.setText (String.format ("%d", mAnlage.getSonderAbgasgrenze()));
	} // onCreate

	@Override
	public void onSave() {
		// Same position-to-index mapping as the general page, with 3 saved as 5. This switch has
		// no default branch, so other positions also leave the index unchanged.
		switch (mSpinner_Brennstoff.getSelectedItemPosition()) {
		case 0: mAnlage.setBrennstoffIndex (0); break;
		case 1: mAnlage.setBrennstoffIndex (1); break;
		case 2: mAnlage.setBrennstoffIndex (2); break;
		case 3: mAnlage.setBrennstoffIndex (5); break;
		case 4: mAnlage.setBrennstoffIndex (4);
			mAnlage.setBrennstoffAuswahl (mSpinnerBrennstoffArrayDataAdapter.getSelection());
			break;
		}
		mAnlage.setArtDerAnlageIndex (mSpinner_ArtDerAnlage.getSelectedItemPosition());
		mAnlage.setArtDerAnlageAndere (mEditText_Andere.getText().toString());
		// Translates the selected positions back to definition mIndex values. Out-of-range
		// positions leave the stored values as they are.
		int nBenutzungsintensitaetIndex = mSpinner_Benutzungsintensitaet.getSelectedItemPosition();
		int i;
		for (i = 0; i < mInit.mDefinitionsDatabase.mListBenutzungsintensitaet.size(); i++) {
			CDefinition_Benutzungsintensitaet oEntry = mInit.mDefinitionsDatabase.mListBenutzungsintensitaet.get (i);
			if (i == nBenutzungsintensitaetIndex) {
				mAnlage.setBenutzungsintensitaet (oEntry.mIndex); break;
			}
		}
		int nBeschickungstypIndex = mSpinner_Beschickungstyp.getSelectedItemPosition();
		for (i = 0; i < mInit.mDefinitionsDatabase.mListBeschickungstyp.size(); i++) {
			CDefinition_Beschickungstyp oEntry = mInit.mDefinitionsDatabase.mListBeschickungstyp.get (i);
			if (i == nBeschickungstypIndex) {
				mAnlage.setBeschickungstyp (oEntry.mIndex); break;
			}
		}
		mAnlage.setBImSchVPrivatIndex (mSpinner_BImSchVPraxis.getSelectedItemPosition());
		mAnlage.setCOPrivatIndex (mSpinner_COPraxis.getSelectedItemPosition());
		mAnlage.setBImSchVKBIndex (mSpinner_BImSchVKB.getSelectedItemPosition());
		mAnlage.setCOKBIndex (mSpinner_COKB.getSelectedItemPosition());
		// As on the general page, position 0 or below stores no TRGI.
		if (mSpinner_TRGI.getSelectedItemPosition() > 0) mAnlage.setTRGI (mInit.mDefinitionsDatabase.mListTRGI.get (mSpinner_TRGI.getSelectedItemPosition()).mKennzeichen);
		else mAnlage.setTRGI (null);
		mAnlage.setSonderabgasgrenze (mEditText_Sonderabgasgrenze.getText().toString());
	} // onSave

	} // CTabPagerPage_BrennstoffFest

    /**
     * first page
     */
    private class CTabPagerPage_Dunstabzug1 extends CTabPagerPage {

        // construction
        public CTabPagerPage_Dunstabzug1(final CInit _Init) {
            // set page layout
            super(_Init.getLayoutInflater().inflate(R.layout.anlage_galleryview_dunstabzug1, null));
        }

        /**
         * Binds the kitchen appliance boxes, the floor spinner, the count field and the
         * target-volume-flow field of the index-5 record, then fills them from the record. It uses
         * explicit outer references because the fields belong to the enclosing view.
         */
        public void onCreate() {

            // editText ID
            CDataView_Anlage.this.mEditText_ID = (EditText) mPageView.findViewById(R.id.editText_ID);

            // spinner ZIV Geschoss
            CDataView_Anlage.this.mSpinner_ZIVGeschoss = (Spinner) mPageView.findViewById(R.id.spinner_ZIVGeschoss);
            // Floor labels are padded with four spaces on each side, and a null short name becomes
            // eight spaces, so every definition keeps its own position.
            List<String> spinnerZIVGeschossList = new ArrayList<String>();
            ArrayAdapter<String> spinnerZIVGeschossDataAdapter = new ArrayAdapter<String>(CInit.mDisplayContext, R.layout.spinneritem_standard, spinnerZIVGeschossList);
            spinnerZIVGeschossDataAdapter.setDropDownViewResource(R.layout.spinnerdropdownlistitem_standard);
            for (int i = 0; i < CDataView_Anlage.this.mInit.mDefinitionsDatabase.mListGeschossangabe.size(); i++) {
                CDefinition_Geschossangabe oEntry = CDataView_Anlage.this.mInit.mDefinitionsDatabase.mListGeschossangabe.get(i);
                if (oEntry.mKurzbezeichnung != null) {
                    spinnerZIVGeschossList.add(String.format("    %s    ", oEntry.mKurzbezeichnung));
                } else {
                    spinnerZIVGeschossList.add("        ");
                }
            }
            CDataView_Anlage.this.mSpinner_ZIVGeschoss.setAdapter(spinnerZIVGeschossDataAdapter);

            // editText Anzahl
            CDataView_Anlage.this.mEditText_DunstabzugAnzahl = (EditText) mPageView.findViewById(R.id.editText_Anzahl);

            // checkBox Dunstabzugsannlagen Ja
            CDataView_Anlage.this.mCheckBox_DunstabzugDunstabzugsanlageJa = (CheckBox) mPageView.findViewById(R.id.checkBox_DunstabzugsanlagenJa);

            // checkBox Lueftungsdecke Ja
            CDataView_Anlage.this.mCheckBox_DunstabzugLueftungsdeckeJa = (CheckBox) mPageView.findViewById(R.id.checkBox_LueftungsdeckeJa);

            // checkBox E-Herd
            CDataView_Anlage.this.mCheckBox_DunstabzugEHerd = (CheckBox) mPageView.findViewById(R.id.checkBox_EHerd);

            // checkBox Gas-Herd
            CDataView_Anlage.this.mCheckBox_DunstabzugGHerd = (CheckBox) mPageView.findViewById(R.id.checkBox_GHerd);

            // checkBox Herd-Oel-Fest
            CDataView_Anlage.this.mCheckBox_DunstabzugHerdOelFest = (CheckBox) mPageView.findViewById(R.id.checkBox_HerdOelFest);

            // checkBox E-Grill
            CDataView_Anlage.this.mCheckBox_DunstabzugEGrill = (CheckBox) mPageView.findViewById(R.id.checkBox_EGrill);

            // checkBox Gas-Grill
            CDataView_Anlage.this.mCheckBox_DunstabzugGGrill = (CheckBox) mPageView.findViewById(R.id.checkBox_GGrill);

            // checkBox Grill-Holzkohle
            CDataView_Anlage.this.mCheckBox_DunstabzugGrillHolzkohle = (CheckBox) mPageView.findViewById(R.id.checkBox_GrillHolzkohle);

            // checkBox E-Friteuse
            CDataView_Anlage.this.mCheckBox_DunstabzugEFriteuse = (CheckBox) mPageView.findViewById(R.id.checkBox_EFriteuse);

            // checkBox Gas-Friteuse
            CDataView_Anlage.this.mCheckBox_DunstabzugGFriteuse = (CheckBox) mPageView.findViewById(R.id.checkBox_GFriteuse);

            // checkBox E-Pizzaofen
            CDataView_Anlage.this.mCheckBox_DunstabzugEPizzaofen = (CheckBox) mPageView.findViewById(R.id.checkBox_EPizzaofen);

            // checkBox Gas-Pizzaofen
            CDataView_Anlage.this.mCheckBox_DunstabzugGPizzaofen = (CheckBox) mPageView.findViewById(R.id.checkBox_GPizzaofen);

            // checkBox E-Gyros
            CDataView_Anlage.this.mCheckBox_DunstabzugEGyros = (CheckBox) mPageView.findViewById(R.id.checkBox_EGyros);

            // checkBox Gas-Gyros
            CDataView_Anlage.this.mCheckBox_DunstabzugGGyros = (CheckBox) mPageView.findViewById(R.id.checkBox_GGyros);

            // checkBox Messung deaktiviert
            CDataView_Anlage.this.mCheckBox_DunstabzugMessungDeaktiviert = (CheckBox) mPageView.findViewById(R.id.checkBox_MessungDeaktiviert);

            // editText VolStrom-Soll
            CDataView_Anlage.this.mEditText_VolStromSoll = (EditText) mPageView.findViewById(R.id.editText_VolStromSoll);

            // The ID field may be missing from this layout. It is filled only when it was found.
            if (CDataView_Anlage.this.mEditText_ID != null) {
                CDataView_Anlage.this.mEditText_ID.setText(CDataView_Anlage.this.mAnlage.getID());
            }
            {
                // The floor spinner moves to the first definition whose mIndex equals the stored
                // floor ID. If none matches, it keeps its default position.
                int nZIVGeschossIndex = CDataView_Anlage.this.mAnlage.getGeschossID();
                for (int i = 0; i < CDataView_Anlage.this.mInit.mDefinitionsDatabase.mListGeschossangabe.size(); i++) {
                    CDefinition_Geschossangabe oEntry = CDataView_Anlage.this.mInit.mDefinitionsDatabase.mListGeschossangabe.get(i);
                    if (oEntry.mIndex == nZIVGeschossIndex) {
                        CDataView_Anlage.this.mSpinner_ZIVGeschoss.setSelection(i);
                        break;
                    }
                }
            }
            CDataView_Anlage.this.mEditText_DunstabzugAnzahl.setText(CDataView_Anlage.this.mAnlage.getDunstabzugAnzahl());
            CDataView_Anlage.this.mCheckBox_DunstabzugDunstabzugsanlageJa.setChecked(CDataView_Anlage.this.mAnlage.getDunstabzugDunstabzugsanlagenJa());
            CDataView_Anlage.this.mCheckBox_DunstabzugLueftungsdeckeJa.setChecked(CDataView_Anlage.this.mAnlage.getDunstabzugLueftungsdeckeJa());
            CDataView_Anlage.this.mCheckBox_DunstabzugEHerd.setChecked(CDataView_Anlage.this.mAnlage.getDunstabzugEHerd());
            CDataView_Anlage.this.mCheckBox_DunstabzugGHerd.setChecked(CDataView_Anlage.this.mAnlage.getDunstabzugGHerd());
            CDataView_Anlage.this.mCheckBox_DunstabzugHerdOelFest.setChecked(CDataView_Anlage.this.mAnlage.getDunstabzugHerdOelFest());
            CDataView_Anlage.this.mCheckBox_DunstabzugEGrill.setChecked(CDataView_Anlage.this.mAnlage.getDunstabzugEGrill());
            CDataView_Anlage.this.mCheckBox_DunstabzugGGrill.setChecked(CDataView_Anlage.this.mAnlage.getDunstabzugGGrill());
            CDataView_Anlage.this.mCheckBox_DunstabzugGrillHolzkohle.setChecked(CDataView_Anlage.this.mAnlage.getDunstabzugGrillHolzkohle());
            CDataView_Anlage.this.mCheckBox_DunstabzugEFriteuse.setChecked(CDataView_Anlage.this.mAnlage.getDunstabzugEFriteuse());
            CDataView_Anlage.this.mCheckBox_DunstabzugGFriteuse.setChecked(CDataView_Anlage.this.mAnlage.getDunstabzugGFriteuse());
            CDataView_Anlage.this.mCheckBox_DunstabzugEPizzaofen.setChecked(CDataView_Anlage.this.mAnlage.getDunstabzugEPizzaofen());
            CDataView_Anlage.this.mCheckBox_DunstabzugGPizzaofen.setChecked(CDataView_Anlage.this.mAnlage.getDunstabzugGPizzaofen());
            CDataView_Anlage.this.mCheckBox_DunstabzugEGyros.setChecked(CDataView_Anlage.this.mAnlage.getDunstabzugEGyros());
            CDataView_Anlage.this.mCheckBox_DunstabzugGGyros.setChecked(CDataView_Anlage.this.mAnlage.getDunstabzugGGyros());
            {
                // "%5.2f" uses the default locale and pads to five characters. For example, 12.5
                // becomes "12.50" and 3.0 becomes " 3.00", and then any dot is turned into a
                // decimal comma, giving "12,50" or " 3,00".
                String cVolStromSoll = String.format("%5.2f", CDataView_Anlage.this.mAnlage.getDunstabzugVolStromSoll());
                cVolStromSoll = cVolStromSoll.replace('.', ',');
                CDataView_Anlage.this.mEditText_VolStromSoll.setText(cVolStromSoll);
            }
            CDataView_Anlage.this.mCheckBox_DunstabzugMessungDeaktiviert.setChecked(CDataView_Anlage.this.mAnlage.getDunstabzugMessungDeaktiviert());
        }

        public void onSave() {
            // Saves the floor only when the spinner position is a valid index into the floor
            // definitions. Otherwise the stored floor ID is kept.
            if (CDataView_Anlage.this.mSpinner_ZIVGeschoss.getSelectedItemPosition() >= 0
                    && CDataView_Anlage.this.mInit.mDefinitionsDatabase.mListGeschossangabe.size() > CDataView_Anlage.this.mSpinner_ZIVGeschoss.getSelectedItemPosition()) {
                CDataView_Anlage.this.mAnlage.setGeschossID(CDataView_Anlage.this.mInit.mDefinitionsDatabase.mListGeschossangabe.get(CDataView_Anlage.this.mSpinner_ZIVGeschoss.getSelectedItemPosition()).mIndex);
            }
            // The count and the appliance flags are saved one to one from their widgets.
            CDataView_Anlage.this.mAnlage.setDunstabzugAnzahl(CDataView_Anlage.this.mEditText_DunstabzugAnzahl.getEditableText().toString());
            CDataView_Anlage.this.mAnlage.setDunstabzugDunstabzugsanlagenJa(CDataView_Anlage.this.mCheckBox_DunstabzugDunstabzugsanlageJa.isChecked());
            CDataView_Anlage.this.mAnlage.setDunstabzugLueftungsdeckeJa(CDataView_Anlage.this.mCheckBox_DunstabzugLueftungsdeckeJa.isChecked());
            CDataView_Anlage.this.mAnlage.setDunstabzugEHerd(CDataView_Anlage.this.mCheckBox_DunstabzugEHerd.isChecked());
            CDataView_Anlage.this.mAnlage.setDunstabzugGHerd(CDataView_Anlage.this.mCheckBox_DunstabzugGHerd.isChecked());
            CDataView_Anlage.this.mAnlage.setDunstabzugHerdOelFest(CDataView_Anlage.this.mCheckBox_DunstabzugHerdOelFest.isChecked());
            CDataView_Anlage.this.mAnlage.setDunstabzugEGrill(CDataView_Anlage.this.mCheckBox_DunstabzugEGrill.isChecked());
            CDataView_Anlage.this.mAnlage.setDunstabzugGGrill(CDataView_Anlage.this.mCheckBox_DunstabzugGGrill.isChecked());
            CDataView_Anlage.this.mAnlage.setDunstabzugGrillHolzkohle(CDataView_Anlage.this.mCheckBox_DunstabzugGrillHolzkohle.isChecked());
            CDataView_Anlage.this.mAnlage.setDunstabzugEFriteuse(CDataView_Anlage.this.mCheckBox_DunstabzugEFriteuse.isChecked());
            CDataView_Anlage.this.mAnlage.setDunstabzugGFriteuse(CDataView_Anlage.this.mCheckBox_DunstabzugGFriteuse.isChecked());
            CDataView_Anlage.this.mAnlage.setDunstabzugEPizzaofen(CDataView_Anlage.this.mCheckBox_DunstabzugEPizzaofen.isChecked());
            CDataView_Anlage.this.mAnlage.setDunstabzugGPizzaofen(CDataView_Anlage.this.mCheckBox_DunstabzugGPizzaofen.isChecked());
            CDataView_Anlage.this.mAnlage.setDunstabzugEGyros(CDataView_Anlage.this.mCheckBox_DunstabzugEGyros.isChecked());
            CDataView_Anlage.this.mAnlage.setDunstabzugGGyros(CDataView_Anlage.this.mCheckBox_DunstabzugGGyros.isChecked());
            CDataView_Anlage.this.mAnlage.getDunstabzugVolStromSoll(CDataView_Anlage.this.mEditText_VolStromSoll.getEditableText().toString());
            CDataView_Anlage.this.mAnlage.setDunstabzugMessungDeaktiviert(CDataView_Anlage.this.mCheckBox_DunstabzugMessungDeaktiviert.isChecked());

        }
    }

    /**
     * page Dunstabzug-Ventilatoren
     */
    private class CTabPagerPage_DunstabzugVentilatoren extends CTabPagerPage {

        // construction
        public CTabPagerPage_DunstabzugVentilatoren(final CInit _Init) {
            // set page layout
            super(_Init.getLayoutInflater().inflate(R.layout.anlage_galleryview_dunstabzugventilatoren, null));
        }

        /**
         * Binds the fan-location boxes and the floor spinner of the index-5 record. The floor
         * spinner uses the same padded floor labels as the first extractor page.
         */
        public void onCreate() {

            // checkBox haube
            CDataView_Anlage.this.mCheckBox_DunstabzugVentilatorHaube = (CheckBox) mPageView.findViewById(R.id.checkBox_DunstabzugVentilatorHaube);

            // checkBox Leitung
            CDataView_Anlage.this.mCheckBox_DunstabzugsanlagenVentilatorLeitung = (CheckBox) mPageView.findViewById(R.id.checkBox_DunstabzugsanlagenVentilatorLeitung);

            // checkBox Geschoss
            CDataView_Anlage.this.mCheckBox_DunstabzugsanlagenVentilatorGeschoss = (CheckBox) mPageView.findViewById(R.id.checkBox_DunstabzugsanlagenVentilatorGeschoss);

            // spinner Geschoss
            CDataView_Anlage.this.mSpinner_DunstabzugsanlagenVentilatorGeschoss = (Spinner) mPageView.findViewById(R.id.spinner_DunstabzugsanlagenVentilatorGeschoss);
            List<String> spinnerDunstabzugsanlagenGeschossList = new ArrayList<String>();
            ArrayAdapter<String> spinnerDunstabzugsanlagenGeschossDataAdapter = new ArrayAdapter<String>(CInit.mDisplayContext, R.layout.spinneritem_standard, spinnerDunstabzugsanlagenGeschossList);
            spinnerDunstabzugsanlagenGeschossDataAdapter.setDropDownViewResource(R.layout.spinnerdropdownlistitem_standard);
            for (int i = 0; i < CDataView_Anlage.this.mInit.mDefinitionsDatabase.mListGeschossangabe.size(); i++) {
                CDefinition_Geschossangabe oEntry = CDataView_Anlage.this.mInit.mDefinitionsDatabase.mListGeschossangabe.get(i);
                if (oEntry.mKurzbezeichnung != null) {
                    spinnerDunstabzugsanlagenGeschossList.add(String.format("    %s    ", oEntry.mKurzbezeichnung));
                } else {
                    spinnerDunstabzugsanlagenGeschossList.add("        ");
                }
            }
            CDataView_Anlage.this.mSpinner_DunstabzugsanlagenVentilatorGeschoss.setAdapter(spinnerDunstabzugsanlagenGeschossDataAdapter);

            // checkBox Muendung
            CDataView_Anlage.this.mCheckBox_DunstabzugsanlagenVentilatorMuendung = (CheckBox) mPageView.findViewById(R.id.checkBox_DunstabzugsanlagenVentilatorMuendung);

            CDataView_Anlage.this.mCheckBox_DunstabzugVentilatorHaube.setChecked(CDataView_Anlage.this.mAnlage.getDunstabzugVentilatorHaube());
            CDataView_Anlage.this.mCheckBox_DunstabzugsanlagenVentilatorLeitung.setChecked(CDataView_Anlage.this.mAnlage.getDunstabzugVentilatorLeitung());
            CDataView_Anlage.this.mCheckBox_DunstabzugsanlagenVentilatorGeschoss.setChecked(CDataView_Anlage.this.mAnlage.getDunstabzugVentilatorGeschoss());
            {
                // Restores the fan floor by finding the definition with the stored mIndex. The
                // spinner stays at its default when no definition matches.
                int nGeschossIndex = CDataView_Anlage.this.mAnlage.getDunstabzugVentilatorGeschossID();
                for (int i = 0; i < CDataView_Anlage.this.mInit.mDefinitionsDatabase.mListGeschossangabe.size(); i++) {
                    CDefinition_Geschossangabe oEntry = CDataView_Anlage.this.mInit.mDefinitionsDatabase.mListGeschossangabe.get(i);
                    if (oEntry.mIndex == nGeschossIndex) {
                        CDataView_Anlage.this.mSpinner_DunstabzugsanlagenVentilatorGeschoss.setSelection(i);
                        break;
                    }
                }
            }
            CDataView_Anlage.this.mCheckBox_DunstabzugsanlagenVentilatorMuendung.setChecked(CDataView_Anlage.this.mAnlage.getDunstabzugVentilatorMuendung());
        }

        public void onSave() {
            CDataView_Anlage.this.mAnlage.setDunstabzugVentilatorHaube(CDataView_Anlage.this.mCheckBox_DunstabzugVentilatorHaube.isChecked());
            CDataView_Anlage.this.mAnlage.setDunstabzugVentilatorLeitung(CDataView_Anlage.this.mCheckBox_DunstabzugsanlagenVentilatorLeitung.isChecked());
            CDataView_Anlage.this.mAnlage.setDunstabzugVentilatorGeschoss(CDataView_Anlage.this.mCheckBox_DunstabzugsanlagenVentilatorGeschoss.isChecked());
            {
                // Translates the selected position back to that floor definition's mIndex. A
                // position outside the list leaves the stored fan floor unchanged.
                int nGeschossIndex = CDataView_Anlage.this.mSpinner_DunstabzugsanlagenVentilatorGeschoss.getSelectedItemPosition();
                for (int i = 0; i < CDataView_Anlage.this.mInit.mDefinitionsDatabase.mListGeschossangabe.size(); i++) {
                    CDefinition_Geschossangabe oEntry = CDataView_Anlage.this.mInit.mDefinitionsDatabase.mListGeschossangabe.get(i);
                    if (i == nGeschossIndex) {
                        CDataView_Anlage.this.mAnlage.setDunstabzugVentilatorGeschossID(oEntry.mIndex);
                        break;
                    }
                }
            }
            CDataView_Anlage.this.mAnlage.setDunstabzugVentilatorMuendung(CDataView_Anlage.this.mCheckBox_DunstabzugsanlagenVentilatorMuendung.isChecked());
        }
    }



   /**
    * First efficiency-check page for gas records. Its widgets are page fields, not outer fields.
    * Each tri-state button stands for one boolean record flag.
    */
   private class CTabPagerPage_EffizienzCheck1 extends CTabPagerPage
   {
      EditText mEditText_Datum;
      CDatePicker mDatePicker_Datum;

      EditText mEditText_NennwaermeleistungBeiPruefung;

      CTriStateButton mTriStateButton_TechnikOptimiert;
      CTriStateButton mTriStateButton_AbsenkungVorlauftemperatur;
      CTriStateButton mTriStateButton_AktivierungNachtabsenkung;
      CTriStateButton mTriStateButton_InfoSommerabschaltung;
      CTriStateButton mTriStateButton_OptimierungZirkulationsbetrieb;
      CTriStateButton mTriStateButton_AbsenkungWarmwassertemperaturen;
      CTriStateButton mTriStateButton_AbsenkungHeizgrenztemperatur;
      CTriStateButton mTriStateButton_HeizpumpeEffizient;
      CTriStateButton mTriStateButton_Daemmmassnahmen;

      CTriStateButton mTriStateButton_BestehtOptimierungsbedarf;
      CTriStateButton mTriStateButton_HydraulischAbgleichen;
      CTriStateButton mTriStateButton_HeizpumpeEffizient2;
      CTriStateButton mTriStateButton_Daemmmassnahmen2;

      CTriStateButton mTriStateButton_HydraulischAbgleichen2;
      CTriStateButton mTriStateButton_AnpassungNWLerforderlich;

      public CTabPagerPage_EffizienzCheck1( CInit _Init )
      {
         super( _Init.getLayoutInflater().inflate( R.layout.anlage_gas_galleryview_effizienzcheck1, null)  );
      }

      @Override
      public void onCreate()
      {
         mEditText_Datum = (EditText)mPageView.findViewById( R.id.editText_DatumEffizienzcheck );
         // A date picker is attached to the check-date field, and the field also gets the stored
         // date as text.
         mDatePicker_Datum = new CDatePicker( mInit, mEditText_Datum, null );

         mEditText_NennwaermeleistungBeiPruefung = (EditText)mPageView.findViewById( R.id.editText_NennwaermeleistungBeiPruefung );

         // Technik des Heizungssystems wurde bereits optimiert
         mTriStateButton_TechnikOptimiert = (CTriStateButton)mPageView.findViewById( R.id.checkBox_TechnikOptimiert );
         mTriStateButton_BestehtOptimierungsbedarf = (CTriStateButton)mPageView.findViewById( R.id.checkBox_BestehtOptimierungsbedarf );
         mTriStateButton_AbsenkungVorlauftemperatur = (CTriStateButton)mPageView.findViewById( R.id.checkBox_AbsenkungVorlauftemperatur );
         mTriStateButton_AktivierungNachtabsenkung = (CTriStateButton)mPageView.findViewById( R.id.checkBox_AktivierungNachtabsenkung );
         mTriStateButton_InfoSommerabschaltung = (CTriStateButton)mPageView.findViewById( R.id.checkBox_InfoSommerabschaltung );
         mTriStateButton_OptimierungZirkulationsbetrieb = (CTriStateButton)mPageView.findViewById( R.id.checkBox_OptimierungZirkulationsbetrieb );
         mTriStateButton_AbsenkungWarmwassertemperaturen = (CTriStateButton)mPageView.findViewById( R.id.checkBox_AbsenkungWarmwassertemperaturen );
         mTriStateButton_AbsenkungHeizgrenztemperatur = (CTriStateButton)mPageView.findViewById( R.id.checkBox_AbsenkungHeizgrenztemperatur );
         mTriStateButton_HydraulischAbgleichen = (CTriStateButton)mPageView.findViewById( R.id.checkBox_HydraulischAbgleichen );
         mTriStateButton_HydraulischAbgleichen2 = (CTriStateButton)mPageView.findViewById( R.id.checkBox_HydraulischAbgleichen2 );
         mTriStateButton_HeizpumpeEffizient = (CTriStateButton)mPageView.findViewById( R.id.checkBox_HeizpumpeEffizient );
         mTriStateButton_HeizpumpeEffizient2 = (CTriStateButton)mPageView.findViewById( R.id.checkBox_HeizpumpeEffizient2 );
         mTriStateButton_Daemmmassnahmen = (CTriStateButton)mPageView.findViewById( R.id.checkBox_Daemmmassnahmen );
         mTriStateButton_Daemmmassnahmen2 = (CTriStateButton)mPageView.findViewById( R.id.checkBox_Daemmmassnahmen2 );
         mTriStateButton_AnpassungNWLerforderlich = (CTriStateButton)mPageView.findViewById( R.id.checkBox_AnpassungNWLerforderlich );



         mEditText_Datum.setText( mAnlage.getEffizienzCheck_Datum() );
         mEditText_NennwaermeleistungBeiPruefung.setText( mAnlage.getEffizienzCheck_NennwaermeleistungBeiPruefung() );

         // Loading maps true to state 1 and false to state 0, so a loaded page never starts in any
         // other state.
         mTriStateButton_TechnikOptimiert.setState( mAnlage.getEffizienzCheck_TechnikOtimiert() ? 1 : 0 );
         mTriStateButton_BestehtOptimierungsbedarf.setState( mAnlage.getEffizienzCheck_BestehtOptimierungsbedarf() ? 1 : 0 );
         mTriStateButton_AbsenkungVorlauftemperatur.setState( mAnlage.getEffizienzCheck_AbsenkungVorlauftemperatur() ? 1 : 0 );
         mTriStateButton_AktivierungNachtabsenkung.setState( mAnlage.getEffizienzCheck_AktivierungNachtabsenkung() ? 1 : 0 );
         mTriStateButton_InfoSommerabschaltung.setState( mAnlage.getEffizienzCheck_InfoSommerabschaltung() ? 1 : 0 );
         mTriStateButton_OptimierungZirkulationsbetrieb.setState( mAnlage.getEffizienzCheck_OptimierungZirkulationsbetrieb() ? 1 : 0 );
         mTriStateButton_AbsenkungWarmwassertemperaturen.setState( mAnlage.getEffizienzCheck_AbsenkungWarmwassertemperaturen() ? 1 : 0 );
         mTriStateButton_AbsenkungHeizgrenztemperatur.setState( mAnlage.getEffizienzCheck_AbsenkungHeizgrenztemperatur() ? 1 : 0 );
         mTriStateButton_HydraulischAbgleichen.setState( mAnlage.getEffizienzCheck_HydraulischAbgleichen() ? 1 : 0 );
         mTriStateButton_HydraulischAbgleichen2.setState( mAnlage.getEffizienzCheck_HydraulischAbgleichen2() ? 1 : 0 );
         mTriStateButton_HeizpumpeEffizient.setState( mAnlage.getEffizienzCheck_HeizpumpeEffizient() ? 1 : 0 );
         mTriStateButton_HeizpumpeEffizient2.setState( mAnlage.getEffizienzCheck_HeizpumpeEffizient2() ? 1 : 0 );
         mTriStateButton_Daemmmassnahmen.setState( mAnlage.getEffizienzCheck_Daemmmassnahmen() ? 1 : 0 );
         mTriStateButton_Daemmmassnahmen2.setState( mAnlage.getEffizienzCheck_Daemmmassnahmen2() ? 1 : 0 );
         mTriStateButton_AnpassungNWLerforderlich.setState( mAnlage.getEffizienzCheck_AnpassungNWLerforderlich() ? 1 : 0 );
      }

      @Override
      public void onSave()
      {
         mAnlage.setEffizienzCheck_Datum( mEditText_Datum.getEditableText().toString() );
         mAnlage.setEffizienzCheck_NennwaermeleistungBeiPruefung( mEditText_NennwaermeleistungBeiPruefung.getEditableText().toString() );

         // Any non-zero state is saved as true. A button left in a third state therefore ends up
         // the same as state 1.
         mAnlage.setEffizienzCheck_TechnikOptimiert( mTriStateButton_TechnikOptimiert.getState() != 0 );
         mAnlage.setEffizienzCheck_BestehtOptimierungsbedarf( mTriStateButton_BestehtOptimierungsbedarf.getState() != 0 );
         mAnlage.setEffizienzCheck_AbsenkungVorlauftemperatur( mTriStateButton_AbsenkungVorlauftemperatur.getState() != 0 );
         mAnlage.setEffizienzCheck_AktivierungNachtabsenkung( mTriStateButton_AktivierungNachtabsenkung.getState() != 0 );
         mAnlage.setEffizienzCheck_InfoSommerabschaltung( mTriStateButton_InfoSommerabschaltung.getState() != 0 );
         mAnlage.setEffizienzCheck_OptimierungZirkulationsbetrieb( mTriStateButton_OptimierungZirkulationsbetrieb.getState() != 0 );
         mAnlage.setEffizienzCheck_AbsenkungWarmwassertemperaturen( mTriStateButton_AbsenkungWarmwassertemperaturen.getState() != 0 );
         mAnlage.setEffizienzCheck_AbsenkungHeizgrenztemperatur( mTriStateButton_AbsenkungHeizgrenztemperatur.getState() != 0 );
         mAnlage.setEffizienzCheck_HydraulischAbgleichen( mTriStateButton_HydraulischAbgleichen.getState() != 0 );
         mAnlage.setEffizienzCheck_HydraulischAbgleichen2( mTriStateButton_HydraulischAbgleichen2.getState() != 0 );
         mAnlage.setEffizienzCheck_HeizpumpeEffizient( mTriStateButton_HeizpumpeEffizient.getState() != 0 );
         mAnlage.setEffizienzCheck_HeizpumpeEffizient2( mTriStateButton_HeizpumpeEffizient2.getState() != 0 );
         mAnlage.setEffizienzCheck_Daemmmassnahmen( mTriStateButton_Daemmmassnahmen.getState() != 0 );
         mAnlage.setEffizienzCheck_Daemmmassnahmen2( mTriStateButton_Daemmmassnahmen2.getState() != 0 );
         mAnlage.setEffizienzCheck_AnpassungNWLerforderlich( mTriStateButton_AnpassungNWLerforderlich.getState() != 0 );
      }

   }

   /**
    * Second efficiency-check page. It handles the OK date, six result flags, the rated-output flag
    * and the sticker date, with the same 1/0 and non-zero rule as the first page.
    */
   private class CTabPagerPage_EffizienzCheck2 extends CTabPagerPage
   {
      EditText mEditText_DatumOK;
      CDatePicker mDatePicker_DatumOK;

      CTriStateButton mTriStateButton_VorlaufTemperaturOK;
      CTriStateButton mTriStateButton_NutzungsprofilOK;
      CTriStateButton mTriStateButton_HydraulischerAbgleichOK;
      CTriStateButton mTriStateButton_HeizungspumpeOK;
      CTriStateButton mTriStateButton_DaemmungOK;
      CTriStateButton mTriStateButton_WeitereEmpfehlungen;

      CTriStateButton mTriStateButton_NennwaermeleistungOK;
      EditText mEditText_AufkleberAngebracht;
      CDatePicker mDatePicker_AufkleberAngebracht;

      public CTabPagerPage_EffizienzCheck2( CInit _Init )
      {
         super( _Init.getLayoutInflater().inflate( R.layout.anlage_gas_galleryview_effizienzcheck2, null)  );
      }

      @Override
      public void onCreate()
      {
         mEditText_DatumOK = (EditText)mPageView.findViewById( R.id.editText_DatumOK );
         // Both date fields get their own date picker, and both are filled as plain text from the
         // record.
         mDatePicker_DatumOK = new CDatePicker( mInit, mEditText_DatumOK, null );

         mTriStateButton_VorlaufTemperaturOK = (CTriStateButton)mPageView.findViewById( R.id.checkBox_VorlaufTemperaturOK );
         mTriStateButton_NutzungsprofilOK = (CTriStateButton)mPageView.findViewById( R.id.checkBox_NutzungsprofilOK );
         mTriStateButton_HydraulischerAbgleichOK = (CTriStateButton)mPageView.findViewById( R.id.checkBox_HydraulischerAbgleichOK );
         mTriStateButton_HeizungspumpeOK = (CTriStateButton)mPageView.findViewById( R.id.checkBox_HeizungspumpeOK );
         mTriStateButton_DaemmungOK = (CTriStateButton)mPageView.findViewById( R.id.checkBox_DaemmungOK );
         mTriStateButton_WeitereEmpfehlungen = (CTriStateButton)mPageView.findViewById( R.id.checkBox_WeitereEmpfehlungen );

         mTriStateButton_NennwaermeleistungOK = (CTriStateButton)mPageView.findViewById( R.id.checkBox_NennwaermeleistungOK );
         mEditText_AufkleberAngebracht = (EditText)mPageView.findViewById( R.id.editText_AufkleberAngebracht );
         mDatePicker_AufkleberAngebracht = new CDatePicker( mInit, mEditText_AufkleberAngebracht, null );


         mEditText_DatumOK.setText( mAnlage.getEffizienzCheck_DatumOK() );

         mTriStateButton_VorlaufTemperaturOK.setState( mAnlage.getEffizienzCheck_VorlaufTemperaturOK() ? 1 : 0 );
         mTriStateButton_NutzungsprofilOK.setState( mAnlage.getEffizienzCheck_NutzungsprofilOK() ? 1 : 0 );
         mTriStateButton_HydraulischerAbgleichOK.setState( mAnlage.getEffizienzCheck_HydraulischerAbgleichOK() ? 1 : 0 );
         mTriStateButton_HeizungspumpeOK.setState( mAnlage.getEffizienzCheck_HeizungspumpenOK() ? 1 : 0 );
         mTriStateButton_DaemmungOK.setState( mAnlage.getEffizienzCheck_DaemmungOK() ? 1 : 0 );
         mTriStateButton_WeitereEmpfehlungen.setState( mAnlage.getEffizienzCheck_WeitereEmpfehlungen() ? 1 : 0 );

         mTriStateButton_NennwaermeleistungOK.setState( mAnlage.getEffizienzCheck_NennwaermeleistungOK() ? 1 : 0 );
         mEditText_AufkleberAngebracht.setText( mAnlage.getEffizienzCheck_AufkleberAngebracht() );

      }

      @Override
      public void onSave()
      {
         mAnlage.setEffizienzCheck_DatumOK( mEditText_DatumOK.getEditableText().toString() );

         mAnlage.setEffizienzCheck_VorlaufTemperaturOK( mTriStateButton_VorlaufTemperaturOK.getState() != 0 );
         mAnlage.setEffizienzCheck_NutzungsprofilOK( mTriStateButton_NutzungsprofilOK.getState() != 0 );
         mAnlage.setEffizienzCheck_HydraulischerAbgleichOK( mTriStateButton_HydraulischerAbgleichOK.getState() != 0 );
         mAnlage.setEffizienzCheck_HeizungspumpenOK( mTriStateButton_HeizungspumpeOK.getState() != 0 );
         mAnlage.setEffizienzCheck_DaemmungOK( mTriStateButton_DaemmungOK.getState() != 0 );
         mAnlage.setEffizienzCheck_WeitereEmpfehlungen( mTriStateButton_WeitereEmpfehlungen.getState() != 0 );

         mAnlage.setEffizienzCheck_NennwaermeleistungOK( mTriStateButton_NennwaermeleistungOK.getState() != 0 );
         mAnlage.setEffizienzCheck_AufkleberAngebracht( mEditText_AufkleberAngebracht.getEditableText().toString() );
      }

   }
			
	
	/**
	 * Efficiency-label page. It edits the label date, the class letter through radio buttons, the
	 * label serial chosen from a spinner of available numbers, and the assessment date. The
	 * spinner list is rebuilt whenever a class letter is checked.
	 */
	private class CTabPagerPage_Effizienzlabel extends CTabPagerPage
	{
	public CTabPagerPage_Effizienzlabel(CInit _Init) 
	{
		super(_Init.getLayoutInflater().inflate(R.layout.anlage_galleryview_effizienzlabel, null));
	}
	@Override
	public void onCreate() 
	{
		  mEditText_EffizienzLabelDatum 			= (EditText)mPageView.findViewById(R.id.editText_EffizienzLabelDatum);
		  mDatePicker_EffizienzLabelDatum			= new CDatePicker(mInit, mEditText_EffizienzLabelDatum, null);

		  mSpinner_EffizienzLabelNummer	    		= (Spinner)mPageView.findViewById(R.id.spinner_EffizienzLabelNr);		  
		  // The list and adapter are stored in outer fields, so SendQRCode and onSave work on
		  // whatever this page last put into them.
		  spinnerEffizienzLabelKlasseList			= new ArrayList<>();
		  spinnerEffizienzLabelKlasseDataAdapter 	= new ArrayAdapter<>(CInit.mDisplayContext, R.layout.spinneritem_standard,spinnerEffizienzLabelKlasseList);
		  spinnerEffizienzLabelKlasseDataAdapter.setDropDownViewResource(R.layout.spinnerdropdownlistitem_standard);
		  spinnerEffizienzLabelKlasseList.add(String.format("kein Label"));
		  mSpinner_EffizienzLabelNummer.setAdapter(spinnerEffizienzLabelKlasseDataAdapter);
		  // The first selection event only records the position. From the second event on, an
		  // empty or null date field is prefilled with today's date as "dd.MM.yyyy".
		  mSpinner_EffizienzLabelNummer.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() 
		  {
				@Override
				public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) 
				{
					Calendar c;
					SimpleDateFormat df;
					// Bei einer Auswahl durch den Benutzer das Datum vorbelegen, falls noch leer
					if (mSpinner_nCurrentSelection != -1)
					{
						// A null text and an empty text both lead to the same prefill. A date that
						// is already there is never overwritten.
						if (mEditText_EffizienzLabelDatum.getText() != null)
						{
							if (mEditText_EffizienzLabelDatum.getText().toString().isEmpty())
							{
								c = Calendar.getInstance();
							    df = new SimpleDateFormat("dd.MM.yyyy");
							    mEditText_EffizienzLabelDatum.setText(df.format(c.getTime()));		        		        	
							}						
						}
						else
						{
							c = Calendar.getInstance();
						    df = new SimpleDateFormat("dd.MM.yyyy");
						    mEditText_EffizienzLabelDatum.setText(df.format(c.getTime()));		        		        	
						}						
					}
					mSpinner_nCurrentSelection = position;
				}	
				@Override
		        public void onNothingSelected(AdapterView<?> parentView) 
		        {
		        }					
			});
	  
		  // -------------- Button Barcode auslesen ------------------
		  mButton_ReadOutQR = (ImageButton)mPageView.findViewById(R.id.imageButton_readoutqr);
		  // The barcode button only starts a scan through the main activity.
		  mButton_ReadOutQR.setOnClickListener(new View.OnClickListener() 
		  { 
			@Override 
			public void onClick(View v) 
			{  
				 CInit.mMainActivity.BarcodeScan();
			} 
		  });
		  // ------------- Callback zur der RadioButtons
		  CompoundButton.OnCheckedChangeListener oRadioListener = new CompoundButton.OnCheckedChangeListener()
		  {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) 
				{
					if (isChecked)
					{
						ArrayList<String> oArrayList = null;
						if (buttonView.getText().equals("A"))
							oArrayList = mAnlage.getAvailableEffizienzLabelNumbers('A');
						if (buttonView.getText().equals("B"))
							oArrayList = mAnlage.getAvailableEffizienzLabelNumbers('B');
						if (buttonView.getText().equals("C"))
							oArrayList = mAnlage.getAvailableEffizienzLabelNumbers('C');
						if (buttonView.getText().equals("D"))
							oArrayList = mAnlage.getAvailableEffizienzLabelNumbers('D');
						if (buttonView.getText().equals("E"))
							oArrayList = mAnlage.getAvailableEffizienzLabelNumbers('E');
						spinnerEffizienzLabelKlasseList.clear();
						if (mAnlage.getOfenlabelSeriennummer() != null)
						{
							if (mAnlage.getOfenlabelSeriennummer().length() > 0)
							{
								spinnerEffizienzLabelKlasseList.add(String.format("%s",mAnlage.getOfenlabelSeriennummer()));
								spinnerEffizienzLabelKlasseList.add(String.format("kein Label"));
							}
						}					
						if (oArrayList != null)
						{
							for (int i=0; i<oArrayList.size(); i++)
							{
								String cEntry = oArrayList.get(i);
								spinnerEffizienzLabelKlasseList.add(String.format("%s", cEntry));				
							}	 
						}
						spinnerEffizienzLabelKlasseDataAdapter.notifyDataSetChanged();
					}
				}
		  };
		  
		  // The listener is attached before the stored letter is checked below, so those
		  // programmatic checks already rebuild the list once before onCreate rebuilds it again.
		  mRadioButton_EffizienzLabelKlasse_nichtgesetzt 	= (RadioButton)mPageView.findViewById(R.id.radioButton_nichtzugeordnet);
		  mRadioButton_EffizienzLabelKlasse_Energie_A		= (RadioButton)mPageView.findViewById(R.id.radioButton_Energie_A);
		  mRadioButton_EffizienzLabelKlasse_Energie_B		= (RadioButton)mPageView.findViewById(R.id.radioButton_Energie_B);
		  mRadioButton_EffizienzLabelKlasse_Energie_C		= (RadioButton)mPageView.findViewById(R.id.radioButton_Energie_C);
		  mRadioButton_EffizienzLabelKlasse_Energie_D		= (RadioButton)mPageView.findViewById(R.id.radioButton_Energie_D);
		  mRadioButton_EffizienzLabelKlasse_Energie_E		= (RadioButton)mPageView.findViewById(R.id.radioButton_Energie_E);		  		 		 
		  mRadioButton_EffizienzLabelKlasse_nichtgesetzt.setOnCheckedChangeListener(oRadioListener);
		  mRadioButton_EffizienzLabelKlasse_Energie_A.setOnCheckedChangeListener(oRadioListener);
		  mRadioButton_EffizienzLabelKlasse_Energie_B.setOnCheckedChangeListener(oRadioListener);
		  mRadioButton_EffizienzLabelKlasse_Energie_C.setOnCheckedChangeListener(oRadioListener);
		  mRadioButton_EffizienzLabelKlasse_Energie_D.setOnCheckedChangeListener(oRadioListener);
		  mRadioButton_EffizienzLabelKlasse_Energie_E.setOnCheckedChangeListener(oRadioListener);
		  				  
		  mEditText_EffizienzLabelFeststellungAm	= (EditText)mPageView.findViewById(R.id.editText_EffizienzLabelFeststellungDatum);
 		  mDatePicker_EffizienzLabelFeststellungAm	= new CDatePicker(mInit, mEditText_EffizienzLabelFeststellungAm,null);
		 		  
		  
		mEditText_EffizienzLabelDatum.setText(mAnlage.getOfenlabelDatum());				
		ArrayList<String> oArrayList = null;
		// A stored letter first checks the "not set" button, then the matching letter button. A
		// null letter leaves every button as the layout sets it.
		if (mAnlage.getOfenlabelBuchstabe() != null)
		{
			mRadioButton_EffizienzLabelKlasse_nichtgesetzt.setChecked(true);
			if (mAnlage.getOfenlabelBuchstabe().equals("A"))
			{
			  mRadioButton_EffizienzLabelKlasse_Energie_A.setChecked(true);
			  oArrayList = mAnlage.getAvailableEffizienzLabelNumbers('A');
			}
			if (mAnlage.getOfenlabelBuchstabe().equals("B"))
			{
			  mRadioButton_EffizienzLabelKlasse_Energie_B.setChecked(true);
			  oArrayList = mAnlage.getAvailableEffizienzLabelNumbers('B');
			}
			if (mAnlage.getOfenlabelBuchstabe().equals("C"))
			{
			  mRadioButton_EffizienzLabelKlasse_Energie_C.setChecked(true);
			  oArrayList = mAnlage.getAvailableEffizienzLabelNumbers('C');
			}
			if (mAnlage.getOfenlabelBuchstabe().equals("D"))
			{
			  mRadioButton_EffizienzLabelKlasse_Energie_D.setChecked(true);
			  oArrayList = mAnlage.getAvailableEffizienzLabelNumbers('D');
			}
			if (mAnlage.getOfenlabelBuchstabe().equals("E"))
			{
			  mRadioButton_EffizienzLabelKlasse_Energie_E.setChecked(true);
			  oArrayList = mAnlage.getAvailableEffizienzLabelNumbers('E');
			}
		}	
		
		spinnerEffizienzLabelKlasseList.clear();
		if (mAnlage.getOfenlabelSeriennummer() != null)
		{
			// In this rebuild the stored serial is listed only when it is longer than 10
			// characters. For example, a 12-character serial ends up at position 0 and is
			// selected, while an 8-character serial leaves only "kein Label" plus the class
			// numbers.
			if (mAnlage.getOfenlabelSeriennummer().length() > 10)
			{
			  spinnerEffizienzLabelKlasseList.add(String.format("%s",mAnlage.getOfenlabelSeriennummer()));
			  spinnerEffizienzLabelKlasseList.add(String.format("kein Label"));
			}
			else
			{
				spinnerEffizienzLabelKlasseList.add(String.format("kein Label"));		  
			}				
		}
		else
		spinnerEffizienzLabelKlasseList.add(String.format("kein Label"));		  
		if (oArrayList != null)
		{
			for (int i=0; i<oArrayList.size(); i++)
			{
				String cEntry = oArrayList.get(i);
				spinnerEffizienzLabelKlasseList.add(String.format("%s", cEntry));				
		
				}	 
		}
		spinnerEffizienzLabelKlasseDataAdapter.notifyDataSetChanged();
		// Position 0 is selected explicitly, so the stored serial or "kein Label" is what onSave
		// saves unless the user picks another entry.
		mSpinner_EffizienzLabelNummer.setSelection(0, true);
		
		mEditText_EffizienzLabelFeststellungAm.setText(mAnlage.getEffizienzLabelFeststellungDatum());
	}
	/**
	 * The class ifs are independent, so the last checked button in the order not set, A to E wins.
	 * If no button is checked, the stored class is left as it is.
	 */
	@Override
	public void onSave() 
	{		
		  // OfenLabelDatum			
		  mAnlage.setOfenlabelDatum(mEditText_EffizienzLabelDatum.getText().toString());
		  
		  // Buchstaben des Ofenlabels
		  if (mRadioButton_EffizienzLabelKlasse_nichtgesetzt.isChecked())		  	
			  mAnlage.setEffizienzLabelKlasse(null);
		  if (mRadioButton_EffizienzLabelKlasse_Energie_A.isChecked())		  	
			  mAnlage.setEffizienzLabelKlasse("A");
		  if (mRadioButton_EffizienzLabelKlasse_Energie_B.isChecked())		  	
			  mAnlage.setEffizienzLabelKlasse("B");
		  if (mRadioButton_EffizienzLabelKlasse_Energie_C.isChecked())		  	
			  mAnlage.setEffizienzLabelKlasse("C");
		  if (mRadioButton_EffizienzLabelKlasse_Energie_D.isChecked())		  	
			  mAnlage.setEffizienzLabelKlasse("D");
		  if (mRadioButton_EffizienzLabelKlasse_Energie_E.isChecked())		  	
			  mAnlage.setEffizienzLabelKlasse("E");			  
		 		  			 		  		  
		  // Only a position inside the current list is used. Any entry containing "kein Label"
		  // clears the serial, and any other entry text is saved as the serial.
		  int nPosition = mSpinner_EffizienzLabelNummer.getSelectedItemPosition();
		  if ((nPosition >= 0) && (nPosition < spinnerEffizienzLabelKlasseList.size()))
		  {
			  String cLabel = spinnerEffizienzLabelKlasseList.get(nPosition);
			  if (cLabel.contains("kein Label"))
				  mAnlage.setEffizienzLabelSeriennummer(null);
			  else
			 	  mAnlage.setEffizienzLabelSeriennummer(cLabel);
		  }		 
		  mAnlage.setEffizienzLabelFeststellungAm(mEditText_EffizienzLabelFeststellungAm.getText().toString());		  
	}
	}														

    /**
     * Properties page for non-gas records. It shows seven checkboxes that map one to one to record
     * flags.
     */
    private class CTabPagerPage_Eigenschaften extends CTabPagerPage {

        public CTabPagerPage_Eigenschaften(CInit _Init) {
            super(_Init.getLayoutInflater().inflate(R.layout.anlage_galleryview_eigenschaften, null));
        }

        @Override
        public void onCreate() {
            mCheckBox_Brennwert = (CheckBox) mPageView.findViewById(R.id.checkBox_Brennwert);
            mCheckBox_RaumluftUnabhaengig = (CheckBox) mPageView.findViewById(R.id.checkBox_RaumluftUnabhaengig);
            mCheckBox_PruefOeffnung = (CheckBox) mPageView.findViewById(R.id.checkBox_PruefOeffnung);
            mCheckBox_Verdampfungsbrenner = (CheckBox) mPageView.findViewById(R.id.checkBox_Verdampfungsbrenner);
            mCheckBox_Aussenwand = (CheckBox) mPageView.findViewById(R.id.checkBox_Aussenwand);
            mCheckBox_ZweiMessstellen = (CheckBox) mPageView.findViewById(R.id.checkBox_ZweiMessstellen);
            mCheckBox_UeberDurchgangshoehe = (CheckBox) mPageView.findViewById(R.id.checkBox_UeberDurchgangshoehe);

            mCheckBox_ZweiMessstellen.setChecked(mAnlage.getZweiMessstellen());
            mCheckBox_UeberDurchgangshoehe.setChecked(mAnlage.getUeberDurchgangshoehe());
            mCheckBox_Brennwert.setChecked(mAnlage.getBrennwert());
            mCheckBox_RaumluftUnabhaengig.setChecked(mAnlage.getRaumluftUnabhaengig());
            mCheckBox_Verdampfungsbrenner.setChecked(mAnlage.getVerdampfungsbrenner());
            mCheckBox_PruefOeffnung.setChecked(mAnlage.getPruefOeffnung());
            mCheckBox_Aussenwand.setChecked(mAnlage.getAussenwand());

        }

        @Override
        public void onSave() {
            mAnlage.setZweiMessstellen(mCheckBox_ZweiMessstellen.isChecked());
            mAnlage.setUeberDurchgangshoehe(mCheckBox_UeberDurchgangshoehe.isChecked());
            mAnlage.setBrennwert(mCheckBox_Brennwert.isChecked());
            mAnlage.setRaumluftUnabhaengig(mCheckBox_RaumluftUnabhaengig.isChecked());
            mAnlage.setVerdampfungsbrenner(mCheckBox_Verdampfungsbrenner.isChecked());
            mAnlage.setPruefOeffnung(mCheckBox_PruefOeffnung.isChecked());
            mAnlage.setAussenwand(mCheckBox_Aussenwand.isChecked());
        }
    }

    /**
     * Properties page for the gas types. It adds the flow-safety and pilot-flame boxes and has no
     * evaporation-burner box.
     */
    private class CTabPagerPage_EigenschaftenGas extends CTabPagerPage {

        public CTabPagerPage_EigenschaftenGas(CInit _Init) {
            super(_Init.getLayoutInflater().inflate(R.layout.anlage_galleryview_eigenschaften_gas, null));
        }

        @Override
        public void onCreate() {
            mCheckBox_Brennwert = (CheckBox) mPageView.findViewById(R.id.checkBox_Brennwert);
            mCheckBox_RaumluftUnabhaengig = (CheckBox) mPageView.findViewById(R.id.checkBox_RaumluftUnabhaengig);
            mCheckBox_PruefOeffnung = (CheckBox) mPageView.findViewById(R.id.checkBox_PruefOeffnung);
            mCheckBox_Stroemungssicherung = (CheckBox) mPageView.findViewById(R.id.checkBox_Stroemungssicherung);
            mCheckBox_Zuendflamme = (CheckBox) mPageView.findViewById(R.id.checkBox_Zuendflamme);
            mCheckBox_Aussenwand = (CheckBox) mPageView.findViewById(R.id.checkBox_Aussenwand);
            mCheckBox_ZweiMessstellen = (CheckBox) mPageView.findViewById(R.id.checkBox_ZweiMessstellen);
            mCheckBox_UeberDurchgangshoehe = (CheckBox) mPageView.findViewById(R.id.checkBox_UeberDurchgangshoehe);

            mCheckBox_ZweiMessstellen.setChecked(mAnlage.getZweiMessstellen());
            mCheckBox_UeberDurchgangshoehe.setChecked(mAnlage.getUeberDurchgangshoehe());
            mCheckBox_Brennwert.setChecked(mAnlage.getBrennwert());
            mCheckBox_RaumluftUnabhaengig.setChecked(mAnlage.getRaumluftUnabhaengig());

            mCheckBox_Stroemungssicherung.setChecked(mAnlage.getStroemungssicherung());
            mCheckBox_Zuendflamme.setChecked(mAnlage.getZuendflamme());
            mCheckBox_PruefOeffnung.setChecked(mAnlage.getPruefOeffnung());
            mCheckBox_Aussenwand.setChecked(mAnlage.getAussenwand());
        }

        @Override
        public void onSave() {
            mAnlage.setZweiMessstellen(mCheckBox_ZweiMessstellen.isChecked());
            mAnlage.setUeberDurchgangshoehe(mCheckBox_UeberDurchgangshoehe.isChecked());
            mAnlage.setBrennwert(mCheckBox_Brennwert.isChecked());
            mAnlage.setRaumluftUnabhaengig(mCheckBox_RaumluftUnabhaengig.isChecked());

            // The two gas-only flags are written only when the record's fuel index is 1 or 2.
            if(mAnlage.getBrennstoffIndex() == 1 || mAnlage.getBrennstoffIndex() == 2) {
                mAnlage.setStroemungssicherung(mCheckBox_Stroemungssicherung.isChecked());
                mAnlage.setZuendflamme(mCheckBox_Zuendflamme.isChecked());
            }
            else
            {
                mAnlage.setVerdampfungsbrenner(mCheckBox_Verdampfungsbrenner.isChecked());
            }

            mAnlage.setPruefOeffnung(mCheckBox_PruefOeffnung.isChecked());
            mAnlage.setAussenwand(mCheckBox_Aussenwand.isChecked());
        }
    }

    /**
     * Air-connection page. Its spinners store plain positions for the air connection, the door
     * kind and the flue-pipe run, next to the free-text fields and two checkboxes.
     */
    private class CTabPagerPage_Luftverbund extends CTabPagerPage {

        public CTabPagerPage_Luftverbund(CInit _Init) {
            super(_Init.getLayoutInflater().inflate(R.layout.anlage_galleryview_luftverbund, null));
        }

        @Override
        public void onCreate() {
            mSpinner_Luftverbund = (Spinner) mPageView.findViewById(R.id.spinner_Luftverbund);
            List<String> spinnerLuftverbundList = new ArrayList<String>();
            ArrayAdapter<String> spinnerLuftverbundDataAdapter = new ArrayAdapter<String>(CInit.mDisplayContext, R.layout.spinneritem_standard, spinnerLuftverbundList);
            spinnerLuftverbundDataAdapter.setDropDownViewResource(R.layout.spinnerdropdownlistitem_standard);
            spinnerLuftverbundList.add(new String("ohne"));
            spinnerLuftverbundList.add(new String("nicht erforderlich"));
            spinnerLuftverbundList.add(new String("1x 150"));
            spinnerLuftverbundList.add(new String("2x 150"));
            spinnerLuftverbundList.add(new String("andere"));
            spinnerLuftverbundList.add(new String("Zuluft von außen"));
            spinnerLuftverbundList.add(new String("LAS"));
            mSpinner_Luftverbund.setAdapter(spinnerLuftverbundDataAdapter);
            mSpinner_Luftverbund.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Position 4 ("andere") shows the free-text field for another air connection.
                    // All other positions hide it.
                    if(mSpinner_Luftverbund.getSelectedItemPosition() == 4)
                        mPageView.findViewById(R.id.editText_AndereLuftverbund).setVisibility(View.VISIBLE);
                    else
                        mPageView.findViewById(R.id.editText_AndereLuftverbund).setVisibility(View.GONE);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            mSpinner_Tuer = (Spinner) mPageView.findViewById(R.id.spinner_Tuer);
            List<String> spinnerTuerList = new ArrayList<String>();
            ArrayAdapter<String> spinnerTuerDataAdapter = new ArrayAdapter<String>(CInit.mDisplayContext, R.layout.spinneritem_standard, spinnerTuerList);
            spinnerTuerDataAdapter.setDropDownViewResource(R.layout.spinnerdropdownlistitem_standard);
            spinnerTuerList.add(new String("ohne Angabe"));
            spinnerTuerList.add(new String("Türblatt gekürzt"));
            spinnerTuerList.add(new String("keine Tür"));
            spinnerTuerList.add(new String("Falttür"));
            spinnerTuerList.add(new String("Schiebetür"));
            spinnerTuerList.add(new String("Raumgröße OK"));
            spinnerTuerList.add(new String("Außenluft"));
            mSpinner_Tuer.setAdapter(spinnerTuerDataAdapter);

            mEditText_AndereLuftverbund = (EditText) mPageView.findViewById(R.id.editText_AndereLuftverbund);

            mSpinner_RV = (Spinner) mPageView.findViewById(R.id.spinner_RV);
            List<String> spinnerRVList = new ArrayList<String>();
            ArrayAdapter<String> spinnerRVDataAdapter = new ArrayAdapter<String>(CInit.mDisplayContext, R.layout.spinneritem_standard, spinnerRVList);
            spinnerRVDataAdapter.setDropDownViewResource(R.layout.spinnerdropdownlistitem_standard);
            spinnerRVList.add(new String("ohne"));
            spinnerRVList.add(new String("im Aufstellraum"));
            spinnerRVList.add(new String("im Treppenhaus"));
            mSpinner_RV.setAdapter(spinnerRVDataAdapter);

            mEditText_Etage = (EditText) mPageView.findViewById(R.id.editText_Etage);

            mCheckBox_AbgasrohrReinigung = (CheckBox) mPageView.findViewById(R.id.checkBox_AbgasrohrReinigung);
            mCheckBox_DeckeAbgehangen = (CheckBox) mPageView.findViewById(R.id.checkBox_DeckeAbgehangen);

            mSpinner_Luftverbund.setSelection(mAnlage.getLuftverbundIndex());
            // The free-text field's visibility is also set here from the stored index, so it is
            // right before the first selection event arrives.
            if(mAnlage.getLuftverbundIndex() == 4)
                mPageView.findViewById(R.id.editText_AndereLuftverbund).setVisibility(View.VISIBLE);
            else
                mPageView.findViewById(R.id.editText_AndereLuftverbund).setVisibility(View.GONE);
            mSpinner_Tuer.setSelection(mAnlage.getTuerIndex());
            mEditText_AndereLuftverbund.setText(mAnlage.getAndereLuftverbund());
            mSpinner_RV.setSelection(mAnlage.getRVIndex());
            mEditText_Etage.setText(mAnlage.getEtage());
            mCheckBox_AbgasrohrReinigung.setChecked(mAnlage.getAbgasrohrReinigung());
            mCheckBox_DeckeAbgehangen.setChecked(mAnlage.getDeckeAbgehangen());

        }

        @Override
        public void onSave() {
            mAnlage.setLuftverbundIndex(mSpinner_Luftverbund.getSelectedItemPosition());
            mAnlage.setTuerIndex(mSpinner_Tuer.getSelectedItemPosition());
            mAnlage.setAndereLuftverbund(mEditText_AndereLuftverbund.getText().toString());
            mAnlage.setRVIndex(mSpinner_RV.getSelectedItemPosition());
            mAnlage.setEtage(mEditText_Etage.getText().toString());
            mAnlage.setAbgasrohrReinigung(mCheckBox_AbgasrohrReinigung.isChecked());
            mAnlage.setDeckeAbgehangen(mCheckBox_DeckeAbgehangen.isChecked());
        }
    }

    /**
     * Communication page. It hosts a nested tab control with one CDataView_Kommunikation tab per
     * communication entry of the record, titled with the entry's type.
     */
    private class CTabPagerPage_Kommunikation extends CTabPagerPage {

        CTabControl mTabControl_Kommunikation;

        public CTabPagerPage_Kommunikation(CInit _Init) {
            super(_Init.getLayoutInflater().inflate(R.layout.kommunikation_galleryview, null));
        }

        @Override
        public void onCreate() {
            LinearLayout _List = (LinearLayout) mPageView.findViewById(R.id.KommunikationLayout);

            mTabControl_Kommunikation = new CTabControl(CInit.mDisplayContext);
            _List.addView(mTabControl_Kommunikation);

            // Each time the page is created it gets a new tab control, which starts without tabs
            // before the entries are added.
            mTabControl_Kommunikation.clearAllTabs();

            List<CKommunikation> _list = mAnlage.getKommunikationen();
            for (int i = 0; i < _list.size(); i++) {
                CTabEntry _TabEntry;
                _TabEntry = new CDataView_Kommunikation(mTabControl_Kommunikation.getContext(), mInit, CDataView_Anlage.this, _list.get(i));
                _TabEntry.setTitle(_list.get(i).getType());
                mTabControl_Kommunikation.addTab(_TabEntry);
            }
        }

        @Override
        public void onSave() {
            // Saving only asks the nested tabs to save. This page writes no record fields itself.
            mTabControl_Kommunikation.saveAllTabs();
        }
    }

    //===========================================================================
    /**
     * Main page: builds the widgets, fills them from the installation record
     * and writes the edited values back when saving.
     */
    private class CTabPagerPage_Main extends CTabPagerPage {

        //-----------------------------------------------------------------------
        public CTabPagerPage_Main( CInit InitValue ) {
            super( InitValue.getLayoutInflater().inflate( R.layout.anlage_galleryview_main, null ) );
        }

        //-----------------------------------------------------------------------
        @Override
        public void onCreate() {
            int i;

            List<String> spinnerFeuerstaettenStatusList;
            ArrayAdapter<String> spinnerFeuerstaettenStatusDataAdapter;

            List<String> spinnerZIVGeschossList;
            ArrayAdapter<String> spinnerZIVGeschossDataAdapter;

            List<String> spinnerGeraeteArtList;
            ArrayAdapter<String> spinnerGeraeteArtDataAdapter;

            List<String> spinnerGeblaeseList;
            ArrayAdapter<String> spinnerGeblaeseDataAdapter;


            mEditText_ID = (EditText) mPageView.findViewById( R.id.editText_ID );

            // Status labels come from the definitions. The record stores each entry's
            // mKennzeichen, so loading and saving both translate between that value and the
            // position.
            mSpinner_FeuerstaettenStatus = (Spinner) mPageView.findViewById( R.id.spinner_Feuerstaettenstatus );
            spinnerFeuerstaettenStatusList = new ArrayList<>( );
            spinnerFeuerstaettenStatusDataAdapter = new ArrayAdapter<>( CInit.mDisplayContext, R.layout.spinneritem_standard, spinnerFeuerstaettenStatusList );
            spinnerFeuerstaettenStatusDataAdapter.setDropDownViewResource( R.layout.spinnerdropdownlistitem_standard );

            for ( i = 0; i < mInit.mDefinitionsDatabase.mListFeuerstaettenStatus.size( ); i++ ) {
                spinnerFeuerstaettenStatusList.add( mInit.mDefinitionsDatabase.mListFeuerstaettenStatus.get( i ).mBeschreibung );
            }

            mSpinner_FeuerstaettenStatus.setAdapter( spinnerFeuerstaettenStatusDataAdapter );

            mSpinner_ZIVGeschoss = (Spinner) mPageView.findViewById( R.id.spinner_ZIVGeschoss );
            spinnerZIVGeschossList = new ArrayList<>( );
            spinnerZIVGeschossDataAdapter = new ArrayAdapter<>( CInit.mDisplayContext, R.layout.spinneritem_standard, spinnerZIVGeschossList );
            spinnerZIVGeschossDataAdapter.setDropDownViewResource( R.layout.spinnerdropdownlistitem_standard );
            for ( i = 0; i < mInit.mDefinitionsDatabase.mListGeschossangabe.size( ); i++ ) {
                final CDefinition_Geschossangabe oEntry = mInit.mDefinitionsDatabase.mListGeschossangabe.get( i );
                if ( oEntry.mKurzbezeichnung != null ) {
                    spinnerZIVGeschossList.add( String.format( "    %s    ", oEntry.mKurzbezeichnung ) );
                } else {
                    spinnerZIVGeschossList.add( "        " );
                }
            }
            mSpinner_ZIVGeschoss.setAdapter( spinnerZIVGeschossDataAdapter );

            mEditText_WaermetauscherHersteller = (EditText) mPageView.findViewById( R.id.editText_WaermetauscherHersteller );
            mEditText_WaermetauscherTyp = (EditText) mPageView.findViewById( R.id.editText_WaermetauscherTyp );
            mEditText_WaermetauscherBaujahr = (EditText) mPageView.findViewById( R.id.editText_WaermetauscherBaujahr );
            // The build year, rated output and exchanger creation date are written to the record
            // on every focus change, not only in onSave.
            mEditText_WaermetauscherBaujahr.setOnFocusChangeListener( new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange( View v, boolean hasFocus ) {
                    if( mAnlage != null && mEditText_WaermetauscherBaujahr.getText( ) != null ) {
                        mAnlage.setWaermetauscherBaujahr( mEditText_WaermetauscherBaujahr.getText( ).toString( ) );
                    }
                }
            });
            mEditText_HerstellerNummerW = (EditText) mPageView.findViewById( R.id.editText_HerstellerNummerW );
            mEditText_Nennwaermeleistung = (EditText) mPageView.findViewById( R.id.editText_Nennwaermeleistung );
            mEditText_Nennwaermeleistung.setOnFocusChangeListener( new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange( View v, boolean hasFocus ) {
                    if( mAnlage != null && mEditText_Nennwaermeleistung != null && mEditText_Nennwaermeleistung.getText( ) != null ) {
                        mAnlage.setNennwaermeleistung( mEditText_Nennwaermeleistung.getText( ).toString( ) );
                    }
                }
            });
            mEditText_WaermetauscherLeistungVon = (EditText) mPageView.findViewById( R.id.editText_WaermetauscherLeistungVon );
            mEditText_WaermetauscherLeistungBis = (EditText) mPageView.findViewById( R.id.editText_WaermetauscherLeistungBis );
            mEditText_LeistungVon = (EditText) mPageView.findViewById( R.id.editText_LeistungVon );
            mEditText_LeistungBis = (EditText) mPageView.findViewById( R.id.editText_LeistungBis );
            mEditText_BrennerHersteller = (EditText) mPageView.findViewById( R.id.editText_BrennerHersteller );
            mEditText_HerstellerNummerB = (EditText) mPageView.findViewById( R.id.editText_HerstellerNummerB );
            mEditText_BrennerTyp = (EditText) mPageView.findViewById( R.id.editText_BrennerTyp );
            mEditText_BrennerBaujahr = (EditText) mPageView.findViewById( R.id.editText_BrennerBaujahr );
            mEditText_BrennerErstellt = (EditText) mPageView.findViewById( R.id.editText_BrennerErstellt );
            mBrennerErstelltDatePicker = new CDatePicker( mInit, mEditText_BrennerErstellt, null );
            mEditText_WaermetauscherErstellt = (EditText) mPageView.findViewById( R.id.editText_WaermetauscherErstellt );
            mEditText_WaermetauscherErstellt.setOnFocusChangeListener( new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange( View v, boolean hasFocus ) {
                    mAnlage.setWaermetauscherErstellt( mEditText_WaermetauscherErstellt.getText( ).toString( ) );
                }
            });
            mWaermetauscherErstelltDatePicker = new CDatePicker( mInit, mEditText_WaermetauscherErstellt, null );

            mSpinner_GeraeteArt = (Spinner) mPageView.findViewById( R.id.spinner_GeraeteArt );
            spinnerGeraeteArtList = new ArrayList<>( );
            spinnerGeraeteArtDataAdapter = new ArrayAdapter<>( CInit.mDisplayContext, R.layout.spinneritem_standard, spinnerGeraeteArtList );
            spinnerGeraeteArtDataAdapter.setDropDownViewResource( R.layout.spinnerdropdownlistitem_standard );
            for ( i = 0; i < mInit.mDefinitionsDatabase.mListAUGeraeteArt.size( ); i++ ) {
                spinnerGeraeteArtList.add( mInit.mDefinitionsDatabase.mListAUGeraeteArt.get( i ).mBezeichnung );
            }
            mSpinner_GeraeteArt.setAdapter( spinnerGeraeteArtDataAdapter );

            mSpinner_Geblaese = (Spinner) mPageView.findViewById( R.id.spinner_Geblaese );
            spinnerGeblaeseList = new ArrayList<>( );
            spinnerGeblaeseDataAdapter = new ArrayAdapter<>( CInit.mDisplayContext, R.layout.spinneritem_standard, spinnerGeblaeseList );
            spinnerGeblaeseDataAdapter.setDropDownViewResource( R.layout.spinnerdropdownlistitem_standard );
            for ( i = 0; i < mInit.mDefinitionsDatabase.mListGeblaese.size( ); i++ ) {
                spinnerGeblaeseList.add( mInit.mDefinitionsDatabase.mListGeblaese.get( i ).mBezeichnung );
            }
            mSpinner_Geblaese.setAdapter( spinnerGeblaeseDataAdapter );

            mButton_Signature = (ImageButton) mPageView.findViewById( R.id.imageButton_signature );
            mButton_Signature.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick( View v ) {
                    // Opens the signature dialog for the current property, operator and record.
                    new CDialog_Signature( mInit, mInit.mGrundstueck, mBetreiber, mAnlage );
                }
            });
            if ( mEditText_ID != null ) { mEditText_ID.setText( mAnlage.getID( ) ); }

            final int nFeuerstaettenStatus = mAnlage.getFeuerstaettenstatus( );
            for( i = 0; i < mInit.mDefinitionsDatabase.mListFeuerstaettenStatus.size( ); i++ ) {
                if ( mInit.mDefinitionsDatabase.mListFeuerstaettenStatus.get( i ).mKennzeichen == nFeuerstaettenStatus ) {
                    mSpinner_FeuerstaettenStatus.setSelection( i );
                    break;
                }
            }

            final int nZIVGeschossIndex = mAnlage.getGeschossID( );
            for ( i = 0; i < mInit.mDefinitionsDatabase.mListGeschossangabe.size( ); i++ ) {
                if ( mInit.mDefinitionsDatabase.mListGeschossangabe.get( i ).mIndex.intValue( ) == nZIVGeschossIndex ) {
                    mSpinner_ZIVGeschoss.setSelection( i );
                    break;
                }
            }
            mEditText_WaermetauscherHersteller.setText( mAnlage.getWaermetauscherHersteller( ) );
            mEditText_WaermetauscherTyp.setText( mAnlage.getWaermetauscherTyp( ) );
            mEditText_WaermetauscherBaujahr.setText( mAnlage.getWaermetauscherBaujahr( ) );
            mEditText_HerstellerNummerW.setText( mAnlage.getHerstellerNummerW( ) );
            mEditText_BrennerHersteller.setText( mAnlage.getBrennerHersteller( ) );
            mEditText_HerstellerNummerB.setText( mAnlage.getHerstellerNummerB( ) );
            mEditText_BrennerTyp.setText( mAnlage.getBrennerTyp( ) );
            mEditText_BrennerBaujahr.setText( mAnlage.getBrennerBaujahr( ) );
            // The rated output is shown with two decimals in the default locale. For example, 24
            // becomes "24.00", or "24,00" under a comma locale. onSave writes this text back.
            mEditText_Nennwaermeleistung.setText( String.format( "%4.2f", Double.valueOf( mAnlage.getNennwaermeleistung( ) ) ) );
            mEditText_WaermetauscherLeistungVon.setText( mAnlage.getWaermetauscherLeistungVon( ) );
            mEditText_WaermetauscherLeistungBis.setText( mAnlage.getWaermetauscherLeistungBis( ) );
            mEditText_LeistungVon.setText( mAnlage.getLeistungVon( ) );
            mEditText_LeistungBis.setText( mAnlage.getLeistungBis( ) );
            mEditText_BrennerErstellt.setText( mAnlage.getBrennerErstellt( ) );
            mEditText_WaermetauscherErstellt.setText( mAnlage.getWaermetauscherErstellt( ) );

            // Device kind is matched by mGeraeteArtID. If no definition matches, the spinner keeps
            // its default position.
            final int nGeraeteArtID = mAnlage.getGeraeteArtID( );
            for ( i = 0; i < mInit.mDefinitionsDatabase.mListAUGeraeteArt.size( ); i++ ) {
                if ( mInit.mDefinitionsDatabase.mListAUGeraeteArt.get( i ).mGeraeteArtID == nGeraeteArtID ) {
                    mSpinner_GeraeteArt.setSelection( i );
                    break;
                }
            }

            // This loop does not stop at the first hit, so the last definition with a matching
            // mIndex is selected. With unique indices that is the only match.
            final int nGeblaeseID = mAnlage.getGeblaese( );
            for ( i = 0; i < mInit.mDefinitionsDatabase.mListGeblaese.size( ); i++ ) {
                if ( mInit.mDefinitionsDatabase.mListGeblaese.get( i ).mIndex.intValue( ) == nGeblaeseID ) {
                    mSpinner_Geblaese.setSelection( i );
                }
            }

        }

        //-----------------------------------------------------------------------
        @Override
        public void onSave() {
            int i;

            // Translates the selected status position back to that definition's mKennzeichen. A
            // position outside the list leaves the stored status unchanged.
            final int nSelectedFeuerstaettenStatus = mSpinner_FeuerstaettenStatus.getSelectedItemPosition( );
            for ( i = 0; i < mInit.mDefinitionsDatabase.mListFeuerstaettenStatus.size( ); i++ ) {
                if ( i == nSelectedFeuerstaettenStatus ) {
                    mAnlage.setFeuerstaettenstatus( mInit.mDefinitionsDatabase.mListFeuerstaettenStatus.get( i ).mKennzeichen );
                    break;
                }
            }
            // The floor is saved only when the position is a valid index into the floor
            // definitions, just as on the first extractor page.
            if ( mSpinner_ZIVGeschoss.getSelectedItemPosition( ) >= 0
                    && mInit.mDefinitionsDatabase.mListGeschossangabe.size( ) > mSpinner_ZIVGeschoss.getSelectedItemPosition( ) )
                mAnlage.setGeschossID( mInit.mDefinitionsDatabase.mListGeschossangabe.get( mSpinner_ZIVGeschoss.getSelectedItemPosition( ) ).mIndex );

            // All text fields are saved as entered. This includes the three fields whose focus
            // listeners may already have written them.
            mAnlage.setWaermetauscherHersteller( mEditText_WaermetauscherHersteller.getText( ).toString( ) );
            mAnlage.setWaermetauscherTyp( mEditText_WaermetauscherTyp.getText( ).toString( ) );
            mAnlage.setWaermetauscherBaujahr( mEditText_WaermetauscherBaujahr.getText( ).toString( ) );
            mAnlage.setHerstellerNummerW( mEditText_HerstellerNummerW.getText( ).toString( ) );
            mAnlage.setBrennerHersteller( mEditText_BrennerHersteller.getText( ).toString( ) );
            mAnlage.setHerstellerNummerB( mEditText_HerstellerNummerB.getText( ).toString( ) );
            mAnlage.setBrennerTyp( mEditText_BrennerTyp.getText( ).toString( ) );
            mAnlage.setBrennerBaujahr( mEditText_BrennerBaujahr.getText( ).toString( ) );
            mAnlage.setNennwaermeleistung( mEditText_Nennwaermeleistung.getText( ).toString( ) );
            mAnlage.setLeistungVon( mEditText_LeistungVon.getText( ).toString( ) );
            mAnlage.setLeistungBis( mEditText_LeistungBis.getText( ).toString( ) );
            mAnlage.setBrennerErstellt( mEditText_BrennerErstellt.getText( ).toString( ) );
            mAnlage.setWaermetauscherErstellt( mEditText_WaermetauscherErstellt.getText( ).toString( ) );
            mAnlage.setWaermetauscherLeistungVon( mEditText_WaermetauscherLeistungVon.getText( ).toString( ) );
            mAnlage.setWaermetauscherLeistungBis( mEditText_WaermetauscherLeistungBis.getText( ).toString( ) );

            final int nSelectedGeraeteArt = mSpinner_GeraeteArt.getSelectedItemPosition( );
            for ( i = 0; i < mInit.mDefinitionsDatabase.mListAUGeraeteArt.size( ); i++ ) {
                if ( i == nSelectedGeraeteArt ) {
                    mAnlage.setGeraeteArtID( mInit.mDefinitionsDatabase.mListAUGeraeteArt.get( i ).mGeraeteArtID );
                    break;
                }
            }
            // Writes the blower mIndex of the definition at the selected position. A position
            // outside the list leaves the stored blower unchanged.
            final int nGeblaeseID = mSpinner_Geblaese.getSelectedItemPosition( );
            for ( i = 0; i < mInit.mDefinitionsDatabase.mListGeblaese.size( ); i++ ) {
                if ( i == nGeblaeseID ) {
                    mAnlage.setGeblaeseIndex( mInit.mDefinitionsDatabase.mListGeblaese.get( i ).mIndex );
                }
            }

        }
    }
}
