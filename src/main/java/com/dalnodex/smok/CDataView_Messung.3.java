package com.dalnodex.smok;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.caverock.androidsvg.SVGImageView;
import com.dalnodex.guilibrary.CDatePicker;
import com.dalnodex.guilibrary.CInit;
import com.dalnodex.guilibrary.CMessungEditTextWatcher;
import com.dalnodex.guilibrary.CTabEntry;
import com.dalnodex.guilibrary.CTabPagerPage;
import com.dalnodex.objects.CMessung;
import com.dalnodex.objects.CMessungAuswerten;

public class CDataView_Messung extends CTabEntry {
    ArrayAdapter<String> spinnerMesskofferMIN1DataAdapter;
    CMessung mMessung;
    CInit mInit;
    CDataView_Anlage mAnlageView;
    CMessungAuswerten mMessungAuswerten;
    CMessungEditTextWatcher mAbgasverlustOnlineChangeWatcher;
    /**
     * Null while the CO page is absent. Callers check before use.
     */
    public CTabPagerPage_Co mTabPageCO = null;

    COnFocusChange mFocusListener = new COnFocusChange();

    /**
     * BImSchV measurement page. onCreate copies mMessung into the views, onDisplay may lock them,
     * and onSave writes them back.
     */
    public class CTabPagerPage_BImSchV extends CTabPagerPage {
        private EditText mEditText_UnverduennterCOGehalt = null;

        private EditText mEditTextCOGehaltBImSchV =null;
        RadioButton mRadioButtonMessungA = null;
        RadioButton mRadioButtonMessungB = null;
        RadioButton mRadioButtonMessungC = null;
        RadioButton mRadioButtonMessungD = null;
        EditText mEditTextGebuehrenJahr = null;
        EditText mEditTextDatumBImSchV = null;
        CDatePicker mDatumBImSchVDatePicker = null;
        private EditText mEditTextLufttemperatur = null;
        private EditText mEditTextAbgastemperatur = null;
        private EditText mEditTextWaermetraegerTemperatur = null;
        private EditText mEditTextSauerstoff = null;
        private EditText mEditTextKohlendioxid = null;
        private EditText mEditText_Druckdifferenz = null;

        private TextView mTextViewCOGehaltBImSchV = null;
        private TextView mTextViewCOGehaltBImSchVEinheit = null;

        private EditText mEditTextAbgasverlust = null;
        private EditText mEditTextErgebnis = null;
        private TextView mTextViewErgebnis = null;
        Spinner mSpinner_MesskofferMIN1 = null;
        EditText mEditText_MesskofferMIN1 = null;
        int mSpinner_MesskofferMIN1Index = 0;
        public EditText mEditText_LeistungBeiMessung = null;

        SVGImageView mBImSchVMessungButton = null;

        @Override
        public void onCreate() {
            Runnable _SVGThread = new Runnable() {
                @Override
                public void run() {
                    mBImSchVMessungButton = new SVGImageView(CInit.mDisplayContext);
                    mBImSchVMessungButton.setImageAsset("messgeraet.svg");
                    mBImSchVMessungButton.setLayoutParams(new LinearLayout.LayoutParams(CInit.dpToPx(38), CInit.dpToPx(38)));
                    LinearLayout _BImSchVMessungButtonLayout = (LinearLayout) mPageView.findViewById(R.id.layout_BImSchVMessungButton);
                    _BImSchVMessungButtonLayout.addView(mBImSchVMessungButton);
                    mBImSchVMessungButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CDialogMessungStarten _DialogMessungStarten = new CDialogMessungStarten(mInit, mAnlageView.mAnlage, 0);
                            _DialogMessungStarten.show(CInit.getActivity().getFragmentManager(), "Messung starten");
                        }
                    });
                }
            };
            // runOnUiThread runs the Runnable at once only when called on the UI thread. Otherwise
            // it is posted, so mBImSchVMessungButton can still be null when onCreate returns.
            // Nothing else in onCreate may rely on the button existing.
            CInit.mMainActivity.runOnUiThread(_SVGThread);
            mRadioButtonMessungA = (RadioButton) mPageView.findViewById(R.id.radioButton_MessungA);
            mRadioButtonMessungB = (RadioButton) mPageView.findViewById(R.id.radioButton_MessungB);
            mRadioButtonMessungC = (RadioButton) mPageView.findViewById(R.id.radioButton_MessungC);
            mRadioButtonMessungD = (RadioButton) mPageView.findViewById(R.id.radioButton_MessungD);

            mEditTextGebuehrenJahr = getEditTextGebuehrenJahr();
            mEditTextDatumBImSchV = getEditTextDatumBImSchV();
            mDatumBImSchVDatePicker = new CDatePicker(mInit, mEditTextDatumBImSchV, null);

            mEditTextLufttemperatur = getEditTextLufttemperatur();
            mEditText_UnverduennterCOGehalt = getEditText_UnverduennterCOGehalt();
            mEditTextAbgastemperatur = getEditTextAbgastemperatur();
            mEditTextWaermetraegerTemperatur = (EditText) mPageView.findViewById(R.id.editText_WaermetraegerTemperatur);
            mEditTextSauerstoff = (EditText) mPageView.findViewById(R.id.editText_Sauerstoff);

            mEditTextKohlendioxid = (EditText) mPageView.findViewById(R.id.editText_Kohlendioxid);
            mEditTextAbgasverlust = getEditTextAbgasverlust();
            mEditTextErgebnis = getEditTextErgebnis();
            mTextViewErgebnis = getTextViewErgebnis();
            mEditText_Druckdifferenz = (EditText) mPageView.findViewById(R.id.editText_Druckdifferenz);
            mEditText_LeistungBeiMessung = (EditText) mPageView.findViewById(R.id.editText_LeistungBeiMessung);
            mTextViewCOGehaltBImSchV = (TextView) mPageView.findViewById(R.id.textView_COGehaltBImSchV);
            mTextViewCOGehaltBImSchVEinheit = (TextView) mPageView.findViewById(R.id.textView_COGehaltBImSchVEinheit);
            mEditTextCOGehaltBImSchV = getEditTextCOGehaltBImSchV();
            // The CO BImSchV row is hidden unless the fuel is oil. The field still exists, so it
            // is still filled and saved.
            if(!mMessung.istOel()){
                mTextViewCOGehaltBImSchV.setVisibility(View.GONE);
                mTextViewCOGehaltBImSchVEinheit.setVisibility(View.GONE);
                mEditTextCOGehaltBImSchV.setVisibility(View.GONE);
            }
            mSpinner_MesskofferMIN1 = (Spinner) mPageView.findViewById(R.id.spinner_MesskofferMIN1);
            getEditText_MesskofferMIN1();

            mSpinner_MesskofferMIN1.setAdapter(spinnerMesskofferMIN1DataAdapter);
            mSpinner_MesskofferMIN1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(final AdapterView<?> parent, View view, final int pos, long id) {
                    // Only a change away from the last remembered position copies the case's MIN.
                    // The index starts at 0 and setSelection(0) below selects 0, so the first
                    // callback leaves the MIN loaded from the measurement or the preset untouched.
                    if(pos != mSpinner_MesskofferMIN1Index) {
                        // The CO page is optional. When it exists, its MIN field is kept in step
                        // with this one.
                        if(mTabPageCO != null){
                            mTabPageCO.getEditText_COMesskofferMIN1().setText(mInit.mListMesskoffer.get(pos).mMIN);
                        }
                        mEditText_MesskofferMIN1.setText(mInit.mListMesskoffer.get(pos).mMIN);
                    }
                    mSpinner_MesskofferMIN1Index = pos;
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            mSpinner_MesskofferMIN1.setSelection(0);

            if (!mMessung.isNewMessung()) {
                // Messart codes map to buttons as 0=B, 1=C, 2=D, 3=A. onSave must use the same
                // mapping. A code outside 0..3 leaves every button unchecked.
                switch (mMessung.getMessart()) {
                    case 0:
                        mRadioButtonMessungB.setChecked(true);
                        break;
                    case 1:
                        mRadioButtonMessungC.setChecked(true);
                        break;
                    case 2:
                        mRadioButtonMessungD.setChecked(true);
                        break;
                    case 3:
                        mRadioButtonMessungA.setChecked(true);
                        break;
                }
                mEditTextDatumBImSchV.setText(mMessung.getDatumBImSchV());
                // String.format without a Locale uses the device default, so the decimal separator
                // follows the device language.
                mEditTextLufttemperatur.setText(String.format("%d", mMessung.getLufttemperatur()));
                mEditTextAbgastemperatur.setText(String.format("%d", mMessung.getAbgastemperatur()));
                mEditTextWaermetraegerTemperatur.setText(String.format("%d", mMessung.getWaermetraegerTemperatur()));
                mEditTextSauerstoff.setText(String.format("%3.2f", mMessung.getSauerstoffgehalt()));
                mEditTextAbgasverlust.setText(String.format("%3.2f", mMessung.getAbgasverlust()));
                mEditTextKohlendioxid.setText(String.format("%3.2f", mMessung.getKohlendioxid()));
                mEditTextErgebnis.setText(String.format("%d", mMessung.getAbgasverlustGerundet()));
                // Shows the limit used for the result. A maximum of 11 with 1 tolerance point
                // gives "(11 + 1) gerundet  ".
                mTextViewErgebnis.setText(String.format("(%d + %d) gerundet  ", mMessung.getMaxAbgasverlust(), mMessung.getToleranzpunkte()));
                mEditText_Druckdifferenz.setText(String.format("%3.2f", mMessung.getDruckdifferenz()));
                mEditText_LeistungBeiMessung.setText(String.format("%.2f", mMessung.getLeistungBeiMessung()));
                // A CO content of 0 or less leaves the field empty instead of showing "0.0".
                if(mMessung.getCOGehalt()>0){
                    mEditText_UnverduennterCOGehalt.setText(String.format("%3.1f", (mMessung.getCOGehalt())));
                }

                mEditText_MesskofferMIN1.setText(mMessung.getMesskofferMIN1());
                mEditTextCOGehaltBImSchV.setText(String.format("%d", mMessung.getCOGehaltBImSchV()));
                // Recomputes the derived loss fields once all inputs are filled from the stored
                // measurement.
                mAbgasverlustOnlineChangeWatcher.onChange(null, 0);
            }
            else
            {
                // A new measurement defaults to B, which is Messart 0.
                mRadioButtonMessungB.setChecked(true);

                // The date is preset only when the plant needs a BImSchV measurement; otherwise it
                // stays empty.
                if(mAnlageView.mAnlage.needsMeasureBImSchV(mInit)){
                    mEditTextDatumBImSchV.setText(mMessung.getDatumBImSchV());
                }
                // The power at measurement defaults to the plant's nominal heat output.
                mEditText_LeistungBeiMessung.setText(String.format("%.2f", mAnlageView.mAnlage.getNennwaermeleistung()));

                //Zuletzt genutzten Messkoffer passend zur Brennstoffart vorbelegen, sofern er noch in der Liste steht
                if(mMessung.istOel()){
                    String _MesskofferMIN = mInit.getKeyValue("MesskofferOelMIN1", "");
                    if (!_MesskofferMIN.equals("")) {
                        for (int i = 0; i < mInit.mListMesskoffer.size(); i++) {
                            // Only MINs longer than 4 characters count. The remembered MIN must
                            // equal a list entry exactly; otherwise it is not preset.
                            if (mInit.mListMesskoffer.get(i).mMIN.length() > 4) {
                                if (mInit.mListMesskoffer.get(i).mMIN.equals(_MesskofferMIN)) {
                                    mEditText_MesskofferMIN1.setText(_MesskofferMIN);
                                    break;
                                }
                            }
                        }
                    }
                }
                if(mMessung.istGas()){
                    String _MesskofferMIN = mInit.getKeyValue("MesskofferGasMIN1", "");
                    if (!_MesskofferMIN.equals("")) {
                        for (int i = 0; i < mInit.mListMesskoffer.size(); i++) {
                            if (mInit.mListMesskoffer.get(i).mMIN.length() > 4) {
                                if (mInit.mListMesskoffer.get(i).mMIN.equals(_MesskofferMIN)) {
                                    mEditText_MesskofferMIN1.setText(_MesskofferMIN);
                                    break;
                                }
                            }
                        }
                    }
                }
                //Sonst die erste MIN nehmen, die an der 3. und 4. Stelle "AV" hat
                if (mEditText_MesskofferMIN1.getText() == null) {
                    for (int i = 0; i < mInit.mListMesskoffer.size(); i++) {
                        if (mInit.mListMesskoffer.get(i).mMIN.length() > 4) {
                            if ((mInit.mListMesskoffer.get(i).mMIN.charAt(2)=='A') && (mInit.mListMesskoffer.get(i).mMIN.charAt(3)=='V')) {
                                mEditText_MesskofferMIN1.setText(mInit.mListMesskoffer.get(i).mMIN);
                                break;
                            }

                        }
                    }
                } else {
                    // The fallback also applies when the preset left fewer than 4 characters, so a
                    // short or empty MIN gets replaced.
                    if (mEditText_MesskofferMIN1.getText().length() < 4) {
                        for (int i = 0; i < mInit.mListMesskoffer.size(); i++) {
                            if (mInit.mListMesskoffer.get(i).mMIN.length() > 4) {
                                if ((mInit.mListMesskoffer.get(i).mMIN.charAt(2)=='A') && (mInit.mListMesskoffer.get(i).mMIN.charAt(3)=='V')) {
                                    mEditText_MesskofferMIN1.setText(mInit.mListMesskoffer.get(i).mMIN);
                                    break;
                                }
                            }
                        }
                    }
                }
            }
            // Input starts at the air temperature field.
            mEditTextLufttemperatur.requestFocus();

            // Attaching the shared listener again to fields set up by the lazy getters replaces it
            // with the same instance. Fields fetched by plain findViewById get it only here.
            mEditText_LeistungBeiMessung.setOnFocusChangeListener(mFocusListener);
            mEditTextKohlendioxid.setOnFocusChangeListener(mFocusListener);
            mEditTextAbgastemperatur.setOnFocusChangeListener(mFocusListener);
            mEditTextWaermetraegerTemperatur.setOnFocusChangeListener(mFocusListener);
            mEditTextSauerstoff.setOnFocusChangeListener(mFocusListener);
            mEditTextLufttemperatur.setOnFocusChangeListener(mFocusListener);

            mEditText_Druckdifferenz.setOnFocusChangeListener(mFocusListener);
        }

        @Override
        public void onDisplay() {
            // Locks every input of an existing measurement once a KeinZugang time is set. A time
            // of 0 (the epoch) counts as not set. New measurements are never locked.
            if((!mMessung.isNewMessung()) && (mMessung.getKeinZugang().getTime() != 0)){
                mEditText_UnverduennterCOGehalt.setEnabled(false);
                mEditTextCOGehaltBImSchV.setEnabled(false);
                mRadioButtonMessungA.setEnabled(false);
                mRadioButtonMessungB.setEnabled(false);
                mRadioButtonMessungC.setEnabled(false);
                mRadioButtonMessungD.setEnabled(false);
                mEditTextGebuehrenJahr.setEnabled(false);
                mEditTextDatumBImSchV.setEnabled(false);

                mEditTextLufttemperatur.setEnabled(false);
                mEditTextAbgastemperatur.setEnabled(false);
                mEditTextWaermetraegerTemperatur.setEnabled(false);
                mEditTextSauerstoff.setEnabled(false);

                mEditTextKohlendioxid.setEnabled(false);
                mEditText_Druckdifferenz.setEnabled(false);

                mTextViewCOGehaltBImSchV.setEnabled(false);
                mTextViewCOGehaltBImSchVEinheit.setEnabled(false);

                mEditTextAbgasverlust.setEnabled(false);
                mEditTextErgebnis.setEnabled(false);
                mTextViewErgebnis.setEnabled(false);
                mSpinner_MesskofferMIN1.setEnabled(false);
                mEditText_MesskofferMIN1.setEnabled(false);
                mEditText_LeistungBeiMessung.setEnabled(false);
            }
        }

        @Override
        public void onSave() {
            // Each value is written only if its view exists. This keeps onSave usable before
            // onCreate has bound the views. If several buttons were checked, A is tested last and
            // wins.
            if (mRadioButtonMessungB != null) {
                if (mRadioButtonMessungB.isChecked()) {
                    mMessung.setMessart(0);
                }
            }
            if (mRadioButtonMessungC != null) {
                if (mRadioButtonMessungC.isChecked()) {
                    mMessung.setMessart(1);
                }
            }
            if (mRadioButtonMessungD != null) {
                if (mRadioButtonMessungD.isChecked()) {
                    mMessung.setMessart(2);
                }
            }
            if (mRadioButtonMessungA != null) {
                if (mRadioButtonMessungA.isChecked()) {
                    mMessung.setMessart(3);
                }
            }
            if (mEditTextGebuehrenJahr != null) {
                mMessung.setGebuehrenJahr(mEditTextGebuehrenJahr.getText().toString());
            }
            if (mEditTextLufttemperatur != null) {
                mMessung.setLufttemperatur(mEditTextLufttemperatur.getText().toString());
            }
            if (mEditTextAbgastemperatur != null) {
                mMessung.setAbgastemperatur(mEditTextAbgastemperatur.getText().toString());
            }
            if (mEditTextDatumBImSchV != null) {
                mMessung.setDatumBImSchV(mEditTextDatumBImSchV.getText().toString());
            }
            if (mEditTextWaermetraegerTemperatur != null) {
                mMessung.setWaermetraegerTemperatur(mEditTextWaermetraegerTemperatur.getText().toString());
            }
            if (mEditTextSauerstoff != null) {
                mMessung.setSauerstoff(mEditTextSauerstoff.getText().toString());
            }
            if (mEditTextAbgasverlust != null) {
                mMessung.setAbgasverlust(mEditTextAbgasverlust.getText().toString());
            }
            if (mEditTextKohlendioxid != null) {
                mMessung.setKohlendioxid(mEditTextKohlendioxid.getText().toString());
            }
            if (mMessungAuswerten != null) {
                // The rounded loss, maximum and tolerance points come from the evaluator, not from
                // the text fields. mEditTextErgebnis is never read back.
                mMessung.setAbgasverlustGerundet(mMessungAuswerten.mGerundeterAbgasverlust);
                mMessung.setMaxAbgasverlust(mMessungAuswerten.mMaxAbgasverlust);
                mMessung.setToleranzpunkte(mMessungAuswerten.mToleranzpunkte);
            }
            if (mEditText_Druckdifferenz != null) {
                mMessung.setDruckdifferenz(mEditText_Druckdifferenz.getText().toString());
            }
            if (mEditText_LeistungBeiMessung != null) {
                mMessung.setLeistungBeiMessung(mEditText_LeistungBeiMessung.getText().toString());
            }
            if(mEditTextCOGehaltBImSchV != null){
                mMessung.setCOGehaltBImSchV(mEditTextCOGehaltBImSchV.getText().toString());
            }
            if (mEditText_MesskofferMIN1 != null) {
                mMessung.setMesskofferMIN1(mEditText_MesskofferMIN1.getText().toString());
                // The last used case is remembered per fuel, and only when a measurement is
                // created. Any measurement that is not gas is stored under the oil key.
                if(mMessung.isNewMessung()){//Den Messkoffer also nur überschreiben, wenn man erstellt
                    if(mMessung.istGas()){
                        mInit.setKeyValue("MesskofferGasMIN1", mEditText_MesskofferMIN1.getText().toString());
                    }else {
                        mInit.setKeyValue("MesskofferOelMIN1", mEditText_MesskofferMIN1.getText().toString());
                    }
                }
            }
            // Recomputes after the inputs have been written into mMessung.
            mAbgasverlustOnlineChangeWatcher.onChange(null, 0);
        }

        /**
         * Lazy getters: the first call enables saving, looks up the view and attaches the focus
         * listener. Later calls return the cached view. mPageView must already be inflated.
         */
        public EditText getEditText_UnverduennterCOGehalt(){
            if(mEditText_UnverduennterCOGehalt == null){
                setSaveEnabled();
                mEditText_UnverduennterCOGehalt = (EditText) mPageView.findViewById(R.id.editText_UnverduennterCOGehalt);
                mEditText_UnverduennterCOGehalt.setOnFocusChangeListener(mFocusListener);
            }
            return mEditText_UnverduennterCOGehalt;
        }
        public EditText getEditTextCOGehaltBImSchV(){
            if(mEditTextCOGehaltBImSchV == null){
                setSaveEnabled();
                mEditTextCOGehaltBImSchV = (EditText) mPageView.findViewById(R.id.editText_COGehaltBImSchV);
                mEditTextCOGehaltBImSchV.setOnFocusChangeListener(mFocusListener);
            }
            return mEditTextCOGehaltBImSchV;
        }
        public EditText getEditTextLufttemperatur(){
            if(mEditTextLufttemperatur == null){
                setSaveEnabled();
                mEditTextLufttemperatur = (EditText) mPageView.findViewById(R.id.editText_Lufttemperatur);
                mEditTextLufttemperatur.setOnFocusChangeListener(mFocusListener);
            }
            return mEditTextLufttemperatur;
        }
        public EditText getEditTextSauerstoff() {
            if(mEditTextSauerstoff == null){
                setSaveEnabled();
                mEditTextSauerstoff = (EditText) mPageView.findViewById(R.id.editText_Sauerstoff);
                mEditTextSauerstoff.setOnFocusChangeListener(mFocusListener);
            }
            return mEditTextSauerstoff;
        }
        public EditText getEditTextAbgastemperatur() {
            if(mEditTextAbgastemperatur == null){
                setSaveEnabled();
                mEditTextAbgastemperatur = (EditText) mPageView.findViewById(R.id.editText_Abgastemperatur);
                mEditTextAbgastemperatur.setOnFocusChangeListener(mFocusListener);
            }
            return mEditTextAbgastemperatur;
        }
    }
}
