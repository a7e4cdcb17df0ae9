package com.dalnodex.smok;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import com.dalnodex.guilibrary.CInit;
import com.dalnodex.guilibrary.CTabControl;
import com.dalnodex.guilibrary.CTabEntry;
import com.dalnodex.guilibrary.CTabPagerPage;
import com.dalnodex.objects.CAnlage;
import com.dalnodex.objects.CKommunikation;
import java.util.ArrayList;
import java.util.List;

// Holds the fields and the inner page classes that build and save the property, gas property,
// communication and air connection pages of a plant.
public class CDataView_Anlage extends CTabEntry {

    CheckBox mCheckBox_Brennwert;
    CheckBox mCheckBox_RaumluftUnabhaengig = null;
    CheckBox mCheckBox_ZweiMessstellen;

    CheckBox mCheckBox_PruefOeffnung;
    CheckBox mCheckBox_Verdampfungsbrenner;
    CheckBox mCheckBox_UeberDurchgangshoehe;
    CheckBox mCheckBox_Aussenwand;

    CheckBox mCheckBox_Stroemungssicherung;
    CheckBox mCheckBox_Zuendflamme;

    Spinner mSpinner_Luftverbund;
    Spinner mSpinner_Tuer;
    EditText mEditText_AndereLuftverbund;
    Spinner mSpinner_RV;
    EditText mEditText_Etage;
    CheckBox mCheckBox_AbgasrohrReinigung;
    CheckBox mCheckBox_DeckeAbgehangen;

    CInit mInit;
    CAnlage mAnlage;

    /**
     * Page with the plant property checkboxes. It reads the values from mAnlage when created and
     * writes all seven back on save.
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
     * Gas variant of the property page. It adds the flow safeguard and pilot flame checkboxes but
     * does not look up the evaporating burner box.
     */
    private class CTabPagerPage_EigenschaftenGas extends CTabPagerPage {

        public CTabPagerPage_EigenschaftenGas(CInit _Init) {
            super(_Init.getLayoutInflater().inflate(R.layout.anlage_galleryview_eigenschaften_gas, null));
        }

        @Override
        public void onCreate() {
            // This page assigns the same fields as the non-gas page, so after both have been
            // created the fields refer to the widgets of whichever page's onCreate ran last, and
            // both pages' onSave read those widgets.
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

            // The flow safeguard and pilot flame boxes are written back only for fuel index 1 or
            // 2; for any other index the stored values stay as they were.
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
     * Page for the air connection, door, RV, floor and flue cleaning fields of the plant.
     */
    private class CTabPagerPage_Luftverbund extends CTabPagerPage {

        public CTabPagerPage_Luftverbund(CInit _Init) {
            super(_Init.getLayoutInflater().inflate(R.layout.anlage_galleryview_luftverbund, null));
        }

        @Override
        public void onCreate() {
            mSpinner_Luftverbund = (Spinner) mPageView.findViewById(R.id.spinner_Luftverbund);
            List<String> spinnerLuftverbundList = new ArrayList<String>();
            // The adapter wraps this list, so the entries added below after its creation are what
            // the spinner shows.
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
                    // Position 4 is "andere" in the list above, so the free-text field is shown
                    // only for that choice. Inserting or reordering entries means changing this
                    // index and the one in the load code below.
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

            // The stored indexes are used as positions directly, so they must lie within the lists
            // built above.
            mSpinner_Luftverbund.setSelection(mAnlage.getLuftverbundIndex());
            // The field's visibility is set here directly from the stored index rather than
            // waiting for the selection listener, so it matches the loaded choice from the start.
            if(mAnlage.getLuftverbundIndex() == 4)
                mPageView.findViewById(R.id.editText_AndereLuftverbund).setVisibility(View.VISIBLE);
            else
                mPageView.findViewById(R.id.editText_AndereLuftverbund).setVisibility(View.GONE);
            mSpinner_Tuer.setSelection(mAnlage.getTuerIndex());
            // Text is restored even while the field is hidden, so a later switch back to "andere"
            // shows the earlier entry.
            mEditText_AndereLuftverbund.setText(mAnlage.getAndereLuftverbund());
            mSpinner_RV.setSelection(mAnlage.getRVIndex());
            mEditText_Etage.setText(mAnlage.getEtage());
            mCheckBox_AbgasrohrReinigung.setChecked(mAnlage.getAbgasrohrReinigung());
            mCheckBox_DeckeAbgehangen.setChecked(mAnlage.getDeckeAbgehangen());

        }

        @Override
        public void onSave() {
            // Only list positions are stored, not the texts, so reordering any of the three
            // spinner lists changes the meaning of indexes already saved.
            mAnlage.setLuftverbundIndex(mSpinner_Luftverbund.getSelectedItemPosition());
            mAnlage.setTuerIndex(mSpinner_Tuer.getSelectedItemPosition());
            // The free text is saved whatever is selected, so a text entered under "andere" is
            // kept even after another choice is picked.
            mAnlage.setAndereLuftverbund(mEditText_AndereLuftverbund.getText().toString());
            mAnlage.setRVIndex(mSpinner_RV.getSelectedItemPosition());
            mAnlage.setEtage(mEditText_Etage.getText().toString());
            mAnlage.setAbgasrohrReinigung(mCheckBox_AbgasrohrReinigung.isChecked());
            mAnlage.setDeckeAbgehangen(mCheckBox_DeckeAbgehangen.isChecked());
        }
    }

    /**
     * Page that holds a nested tab control with one tab per communication entry of the plant.
     */
    private class CTabPagerPage_Kommunikation extends CTabPagerPage {

        CTabControl mTabControl_Kommunikation;

        public CTabPagerPage_Kommunikation(CInit _Init) {
            super(_Init.getLayoutInflater().inflate(R.layout.kommunikation_galleryview, null));
        }

        @Override
        public void onCreate() {
            LinearLayout _List = (LinearLayout) mPageView.findViewById(R.id.KommunikationLayout);

            // The tab control is built on every onCreate and added to the layout, so each creation
            // adds another control to the same layout.
            mTabControl_Kommunikation = new CTabControl(CInit.mDisplayContext);
            _List.addView(mTabControl_Kommunikation);

            mTabControl_Kommunikation.clearAllTabs();

            // One tab per communication entry, titled with its type; an empty list leaves the
            // control without tabs.
            List<CKommunikation> _list = mAnlage.getKommunikationen();
            for (int i = 0; i < _list.size(); i++) {
                CTabEntry _TabEntry;
                // Each tab gets the enclosing data view and the entry itself, so edits on the tab
                // act on the object held by mAnlage.
                _TabEntry = new CDataView_Kommunikation(mTabControl_Kommunikation.getContext(), mInit, CDataView_Anlage.this, _list.get(i));
                _TabEntry.setTitle(_list.get(i).getType());
                mTabControl_Kommunikation.addTab(_TabEntry);
            }
        }

        @Override
        public void onSave() {
            // Saving is delegated to each communication tab; this page writes no fields of its
            // own.
            mTabControl_Kommunikation.saveAllTabs();
        }
    }
}
