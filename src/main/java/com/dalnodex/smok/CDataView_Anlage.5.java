package com.dalnodex.smok;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import com.dalnodex.database.CDefinition_Geschossangabe;
import com.dalnodex.guilibrary.CInit;
import com.dalnodex.guilibrary.CTabEntry;
import com.dalnodex.guilibrary.CTabPagerPage;
import com.dalnodex.objects.CAnlage;
import java.util.ArrayList;
import java.util.List;

/**
 * Edits one CAnlage on two tab pages. mInit and mAnlage must be set before either page's onCreate
 * runs, because both are read there. The control fields stay null until the owning page's onCreate
 * has looked them up, so that page's onSave must not run before its onCreate.
 */
public class CDataView_Anlage extends CTabEntry {

    // controls in Dunstabzug 1
    EditText mEditText_ID;
    Spinner mSpinner_ZIVGeschoss;
    EditText mEditText_DunstabzugAnzahl;
    CheckBox mCheckBox_DunstabzugDunstabzugsanlageJa;
    CheckBox mCheckBox_DunstabzugLueftungsdeckeJa;
    CheckBox mCheckBox_DunstabzugEHerd;
    CheckBox mCheckBox_DunstabzugGHerd;
    CheckBox mCheckBox_DunstabzugHerdOelFest;
    CheckBox mCheckBox_DunstabzugEGrill;
    CheckBox mCheckBox_DunstabzugGGrill;
    CheckBox mCheckBox_DunstabzugGrillHolzkohle;
    CheckBox mCheckBox_DunstabzugEFriteuse;
    CheckBox mCheckBox_DunstabzugGFriteuse;
    CheckBox mCheckBox_DunstabzugEPizzaofen;
    CheckBox mCheckBox_DunstabzugGPizzaofen;
    CheckBox mCheckBox_DunstabzugEGyros;
    CheckBox mCheckBox_DunstabzugGGyros;
    EditText mEditText_VolStromSoll;
    CheckBox mCheckBox_DunstabzugMessungDeaktiviert;

    // controls in DunstabzugVentilatoren
    CheckBox mCheckBox_DunstabzugVentilatorHaube;
    CheckBox mCheckBox_DunstabzugsanlagenVentilatorLeitung;
    CheckBox mCheckBox_DunstabzugsanlagenVentilatorGeschoss;
    Spinner mSpinner_DunstabzugsanlagenVentilatorGeschoss;
    CheckBox mCheckBox_DunstabzugsanlagenVentilatorMuendung;


    // reference to init
    CInit mInit;

    // reference to selected object
    CAnlage mAnlage;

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
         * Looks up this page's controls first and fills them from mAnlage afterwards, because the
         * filling code writes straight into those fields.
         */
        public void onCreate() {

            // editText ID
            CDataView_Anlage.this.mEditText_ID = (EditText) mPageView.findViewById(R.id.editText_ID);

            // spinner ZIV Geschoss
            CDataView_Anlage.this.mSpinner_ZIVGeschoss = (Spinner) mPageView.findViewById(R.id.spinner_ZIVGeschoss);
            // The adapter keeps a reference to this list instead of a copy, so entries added below
            // before setAdapter still appear in the spinner.
            List<String> spinnerZIVGeschossList = new ArrayList<String>();
            ArrayAdapter<String> spinnerZIVGeschossDataAdapter = new ArrayAdapter<String>(CInit.mDisplayContext, R.layout.spinneritem_standard, spinnerZIVGeschossList);
            spinnerZIVGeschossDataAdapter.setDropDownViewResource(R.layout.spinnerdropdownlistitem_standard);
            // Adds one row per Geschossangabe in list order, so spinner position i always
            // corresponds to mListGeschossangabe.get(i). The save path relies on that to map a
            // position back to mIndex.
            for (int i = 0; i < CDataView_Anlage.this.mInit.mDefinitionsDatabase.mListGeschossangabe.size(); i++) {
                CDefinition_Geschossangabe oEntry = CDataView_Anlage.this.mInit.mDefinitionsDatabase.mListGeschossangabe.get(i);
                // Pads the short name with four spaces on each side, so "EG" is shown as "    EG
                // ".
                if (oEntry.mKurzbezeichnung != null) {
                    spinnerZIVGeschossList.add(String.format("    %s    ", oEntry.mKurzbezeichnung));
                } else {
                    // A null short name still gets a blank row of the same padding width. Skipping
                    // it would shift every later position away from its list entry.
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

            // Only the ID field is checked for null. All other controls are assumed to exist in
            // the layout.
            if (CDataView_Anlage.this.mEditText_ID != null) {
                CDataView_Anlage.this.mEditText_ID.setText(CDataView_Anlage.this.mAnlage.getID());
            }
            {
                // The stored value is a Geschossangabe mIndex, not a spinner position, so it is
                // looked up by matching mIndex. If nothing matches, the spinner keeps its default
                // selection, which is the first row when the list is not empty.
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
                // Formats with two decimals and a minimum width of 5, then turns the decimal point
                // into a comma. For example, 12.5 becomes "12,50" and 3.0 becomes " 3,00" with a
                // leading space. If the default locale already uses a comma, the replace changes
                // nothing.
                String cVolStromSoll = String.format("%5.2f", CDataView_Anlage.this.mAnlage.getDunstabzugVolStromSoll());
                cVolStromSoll = cVolStromSoll.replace('.', ',');
                CDataView_Anlage.this.mEditText_VolStromSoll.setText(cVolStromSoll);
            }
            CDataView_Anlage.this.mCheckBox_DunstabzugMessungDeaktiviert.setChecked(CDataView_Anlage.this.mAnlage.getDunstabzugMessungDeaktiviert());
        }

        public void onSave() {
            // getSelectedItemPosition is -1 when nothing is selected, for example when the list is
            // empty. The range check keeps get() from throwing, and in that case the stored
            // Geschoss ID is left unchanged.
            if (CDataView_Anlage.this.mSpinner_ZIVGeschoss.getSelectedItemPosition() >= 0
                    && CDataView_Anlage.this.mInit.mDefinitionsDatabase.mListGeschossangabe.size() > CDataView_Anlage.this.mSpinner_ZIVGeschoss.getSelectedItemPosition()) {
                CDataView_Anlage.this.mAnlage.setGeschossID(CDataView_Anlage.this.mInit.mDefinitionsDatabase.mListGeschossangabe.get(CDataView_Anlage.this.mSpinner_ZIVGeschoss.getSelectedItemPosition()).mIndex);
            }
            // The count is stored as the raw text from the field, so an empty field is saved as an
            // empty string.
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
            // The field's text goes over unparsed, including any comma and leading space added
            // when it was displayed.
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
         * Same order as the first page: look up the controls, build the spinner, then load the
         * values from mAnlage.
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
            // This spinner gets its own list and adapter, built in the same order and with the
            // same padding as the first page. The position-to-mIndex mapping in onSave depends on
            // that order.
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
                // The ventilator floor is matched by mIndex, just as on the first page. If nothing
                // matches, the spinner stays at its default row.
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
                // Walks the list until i equals the selected position, which has the same effect
                // as a range check. A position of -1 or one past the end never matches, so the
                // stored ventilator Geschoss ID stays unchanged.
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
}
