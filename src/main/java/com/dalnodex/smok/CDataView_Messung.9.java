package com.dalnodex.smok;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import com.dalnodex.guilibrary.CInit;
import com.dalnodex.guilibrary.CMessungEditTextWatcher;
import com.dalnodex.guilibrary.CTabEntry;
import com.dalnodex.guilibrary.CTabPagerPage;
import com.dalnodex.guilibrary.CTriStateButton;
import com.dalnodex.objects.CMessung;
import com.dalnodex.objects.CMessungAuswerten;

/**
 * Tab entry that edits one CMessung. Its pages read from and write back to mMessung, and
 * mLoadingDone gates listeners that must not fire while fields are being filled.
 */
public class CDataView_Messung extends CTabEntry {
  CInit mInit;
  CMessung mMessung;
  CMessungAuswerten mMessungAuswerten;
  boolean mLoadingDone = false;
  
  CMessungEditTextWatcher mRussOnlineChangeWatcher;
  CMessungEditTextWatcher mDerivateOnlineChangeWatcher;

  ArrayAdapter<String> spinnerMesskofferMIN2DataAdapter;
  ArrayAdapter<String> spinnerMesskofferMIN3DataAdapter;

  COnFocusChange mFocusListener = new COnFocusChange();

  /**
   * Oil page: soot numbers with their mean and maximum, the derivative checkbox, and the two MIN
   * fields, each with a spinner over mInit.mListMesskoffer.
   */
  public class CTabPagerPage_Oel extends CTabPagerPage {

    private EditText mEditText_Russzahlen = null;
    private EditText mEditText_RusszahlMittelwert = null;
    private TextView mTextView_MaxRusszahl = null;
    private CheckBox mCheckBox_OelDerivate = null;
    Spinner mSpinner_MesskofferMIN2;
    EditText mEditText_MesskofferMIN2 = null;
    int mSpinner_MesskofferMIN2Index = 0;
    Spinner mSpinner_MesskofferMIN3;
    EditText mEditText_MesskofferMIN3 = null;
    int mSpinner_MesskofferMIN3Index = 0;
    
    public CTabPagerPage_Oel(CInit _Init) {
      super(_Init.getLayoutInflater().inflate(R.layout.messung_galleryview_oel, null));
    }

    @Override
    public void onCreate() {
      // The getters run first so every field is bound, and filled from an existing measurement,
      // before the listeners and defaults below use them.
      getEditText_Russzahlen();
      getEditText_RusszahlMittelwert();
      getTextView_MaxRusszahl();
      getCheckBox_OelDerivate();

      mSpinner_MesskofferMIN2 = (Spinner)mPageView.findViewById(R.id.spinner_MesskofferMIN2);
      // spinnerMesskofferMIN2DataAdapter must be set on the outer object before this page is
      // created. The listener indexes mInit.mListMesskoffer by spinner position, so the adapter
      // items must follow that list's order.
      mSpinner_MesskofferMIN2.setAdapter(spinnerMesskofferMIN2DataAdapter);
      getEditText_MesskofferMIN2();
      // Selection 0 matches the stored index 0, so the first onItemSelected callback for position
      // 0 leaves the loaded MIN text alone.
      mSpinner_MesskofferMIN2.setSelection(0);
      mSpinner_MesskofferMIN2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int index, long id) {
        // A MIN is copied into the field only when the selection really changes, so reselecting
        // the same item keeps manual edits.
        if (index != mSpinner_MesskofferMIN2Index) {
          mEditText_MesskofferMIN2.setText(mInit.mListMesskoffer.get(index).mMIN);
        }
        mSpinner_MesskofferMIN2Index = index;
        }
        @Override
        public void onNothingSelected(AdapterView<?> parent) {}
      });
      mSpinner_MesskofferMIN3 = (Spinner)mPageView.findViewById(R.id.spinner_MesskofferMIN3);
      mSpinner_MesskofferMIN3.setAdapter(spinnerMesskofferMIN3DataAdapter);
      getEditText_MesskofferMIN3();
      mSpinner_MesskofferMIN3.setSelection(0);
      mSpinner_MesskofferMIN3.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int index, long id) {
        // Same rule as for MIN2.
        if (index != mSpinner_MesskofferMIN3Index) {
          mEditText_MesskofferMIN3.setText(mInit.mListMesskoffer.get(index).mMIN);
        }
        mSpinner_MesskofferMIN3Index = index;
        }
        @Override
        public void onNothingSelected(AdapterView<?> parent) {}
      });

      // For an existing measurement the fields show the stored values, then the soot watcher runs
      // once so its output matches them.
      if (!mMessung.isNewMessung()) {
        mEditText_Russzahlen.setText(mMessung.getRusszahlen());
        mEditText_RusszahlMittelwert.setText(String.format("%d", mMessung.getRusszahlMittelwert()));
        mTextView_MaxRusszahl.setText(String.format("( %d )", mMessung.getMaxRusszahl()));
        mCheckBox_OelDerivate.setChecked(mMessung.getOelDerivate());
        mEditText_MesskofferMIN2.setText(mMessung.getMesskofferMIN2());
        mEditText_MesskofferMIN3.setText(mMessung.getMesskofferMIN3());
        mRussOnlineChangeWatcher.onChange(null, 0);
      }
      else {
        // For a new measurement, each MIN field gets the first list entry whose MIN is longer than
        // 4 characters and has the given two characters at positions 2 and 3. The length check
        // keeps charAt within bounds. With no match the field keeps its text.
        if (mEditText_MesskofferMIN2.getText() == null) {
          for (int i=0; i < mInit.mListMesskoffer.size(); i++)
            if ((mInit.mListMesskoffer.get(i).mMIN.length() > 4) 
            && (mInit.mListMesskoffer.get(i).mMIN.charAt(2) == 'A') && (mInit.mListMesskoffer.get(i).mMIN.charAt(3) == 'V')
            ) {
              mEditText_MesskofferMIN2.setText(mInit.mListMesskoffer.get(i).mMIN);
              break;
            }
        }
        else if ((mEditText_MesskofferMIN2.getText().length() < 4) && (mMessung.istOel())) {
          // A short entry (under 4 characters) is replaced only for oil measurements.
          for (int i=0; i < mInit.mListMesskoffer.size(); i++)
            if ((mInit.mListMesskoffer.get(i).mMIN.length() > 4) 
            && (mInit.mListMesskoffer.get(i).mMIN.charAt(2) == 'R') && (mInit.mListMesskoffer.get(i).mMIN.charAt(3) == 'Z')
            ) {
              mEditText_MesskofferMIN2.setText(mInit.mListMesskoffer.get(i).mMIN);
              break;
            }
        }

        if (mEditText_MesskofferMIN3.getText() == null) {
          for (int i=0; i < mInit.mListMesskoffer.size(); i++)
            if ((mInit.mListMesskoffer.get(i).mMIN.length() > 4) 
            && (mInit.mListMesskoffer.get(i).mMIN.charAt(2) == 'R') && (mInit.mListMesskoffer.get(i).mMIN.charAt(3) == 'u')
            ) {
              mEditText_MesskofferMIN3.setText(mInit.mListMesskoffer.get(i).mMIN);
              break;
            }
        }
        else if ((mEditText_MesskofferMIN3.getText().length() < 4) && (mMessung.istOel())) {
          for (int i=0; i < mInit.mListMesskoffer.size(); i++)
            if ((mInit.mListMesskoffer.get(i).mMIN.length() > 4) 
            && (mInit.mListMesskoffer.get(i).mMIN.charAt(2) == 'R') && (mInit.mListMesskoffer.get(i).mMIN.charAt(3) == 'u')
            ) {
              mEditText_MesskofferMIN3.setText(mInit.mListMesskoffer.get(i).mMIN);
              break;
            }
        }
      }
      
      // The focus listener is attached only after all text above has been set.
      mEditText_Russzahlen.setOnFocusChangeListener(mFocusListener);
    }

    @Override
    public void onDisplay() {
      // An existing measurement with a nonzero KeinZugang time is shown read-only. Nothing here
      // enables the controls again.
      if ((!mMessung.isNewMessung()) && (mMessung.getKeinZugang().getTime() != 0)) {
        mEditText_Russzahlen.setEnabled(false);
        mEditText_RusszahlMittelwert.setEnabled(false);
        mTextView_MaxRusszahl.setEnabled(false);
        mCheckBox_OelDerivate.setEnabled(false);
        mSpinner_MesskofferMIN2.setEnabled(false);
        mEditText_MesskofferMIN2.setEnabled(false);
        mSpinner_MesskofferMIN3.setEnabled(false);
        mEditText_MesskofferMIN3.setEnabled(false);
      }
    }

    @Override
    public void onSave() {
      mMessung.setRusszahlen(mEditText_Russzahlen.getText().toString());
      // Mean and maximum are taken from mMessungAuswerten, not from the edit fields, so values
      // typed there are not saved.
      mMessung.setRusszahlMittelwert(mMessungAuswerten.mRusszahlMittelwert);
      mMessung.setMaxRusszahl(mMessungAuswerten.mMaxRusszahl);
      
      mMessung.setOelderivate(mCheckBox_OelDerivate.isChecked());
      mMessung.setMesskofferMIN2(mEditText_MesskofferMIN2.getText().toString());
      mMessung.setMesskofferMIN3(mEditText_MesskofferMIN3.getText().toString());
      // Only new measurements store their MIN values as key values, under "MesskofferOelMIN2" and
      // "MesskofferOelMIN3".
      if (mMessung.isNewMessung()) {
        mInit.setKeyValue("MesskofferOelMIN2", mEditText_MesskofferMIN2.getText().toString());
        mInit.setKeyValue("MesskofferOelMIN3", mEditText_MesskofferMIN3.getText().toString());
      }

      // Both watchers run after the values have been written to mMessung.
      mRussOnlineChangeWatcher.onChange(null, 0);
      mDerivateOnlineChangeWatcher.onChange(null, 0);
    }

    /**
     * Binds the view on the first call and, for an existing measurement, fills it. Later calls
     * return the same view.
     */
    public TextView getEditText_Russzahlen() {
      if (mEditText_Russzahlen == null) {
        mEditText_Russzahlen = (EditText)mPageView.findViewById(R.id.editText_Russzahlen);
        if (!mMessung.isNewMessung())
          mEditText_Russzahlen.setText(mMessung.getRusszahlen());
      }
      return mEditText_Russzahlen;
    }

    public TextView getEditText_RusszahlMittelwert() {
      if (mEditText_RusszahlMittelwert == null) {
        mEditText_RusszahlMittelwert = (EditText)mPageView.findViewById(R.id.editText_RusszahlMittelwert);
        if (!mMessung.isNewMessung())
          mEditText_RusszahlMittelwert.setText(String.format("%d", mMessung.getRusszahlMittelwert()));
      }
      return mEditText_RusszahlMittelwert;
    }

    public TextView getTextView_MaxRusszahl() {
      if (mTextView_MaxRusszahl == null) {
        mTextView_MaxRusszahl = (TextView)mPageView.findViewById(R.id.textView_MaxRusszahl);
        if (!mMessung.isNewMessung())
          mTextView_MaxRusszahl.setText(String.format("( %d )", mMessung.getMaxRusszahl()));
      }
      return mTextView_MaxRusszahl;
    }

    public CompoundButton getCheckBox_OelDerivate() {
      if (mCheckBox_OelDerivate == null) {
        mCheckBox_OelDerivate = (CheckBox)mPageView.findViewById(R.id.checkBox_OelDerivate);
        if (!mMessung.isNewMessung())
          mCheckBox_OelDerivate.setChecked(mMessung.getOelDerivate());
        mCheckBox_OelDerivate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
          @Override
          public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Reacts only after loading is done. The flag is cleared during the call so changes
            // made by the watcher do not re-enter this handling, then it is set again.
            if (mLoadingDone) {
              mLoadingDone = false;
              mDerivateOnlineChangeWatcher.afterTextChanged(null);
              mLoadingDone = true;
            }
          }});
      }
      return mCheckBox_OelDerivate;
    }

    public EditText getEditText_MesskofferMIN2() {
      if (mEditText_MesskofferMIN2 == null)
        mEditText_MesskofferMIN2 = (EditText)mPageView.findViewById(R.id.editText_MesskofferMIN2);
      return mEditText_MesskofferMIN2;
    }

    public EditText getEditText_MesskofferMIN3() {
      if (mEditText_MesskofferMIN3 == null)
        mEditText_MesskofferMIN3 = (EditText)mPageView.findViewById(R.id.editText_MesskofferMIN3);
      return mEditText_MesskofferMIN3;
    }
  }

  /**
   * Protocol page: one tri-state button per check item, loaded from and saved to mMessung in
   * matching pairs.
   */
  private class CTabPagerPage_Protokoll extends CTabPagerPage {
    CTriStateButton mTriStateButton_VerbrennungsluftLueftung;
    CTriStateButton mTriStateButton_BefestigungAbstaende;
    CTriStateButton mTriStateButton_AeussererZustand;
    CTriStateButton mTriStateButton_BrennerHeizgasweg;
    CTriStateButton mTriStateButton_Flammenbild;
    CTriStateButton mTriStateButton_AbgasabzugAnDerStroemungssicherung;
    CTriStateButton mTriStateButton_AbgasabzugInBrennerhoehe;
    CTriStateButton mTriStateButton_AbgasabzugAnAndererStelle;
    CTriStateButton mTriStateButton_Abgasklappe;
    CTriStateButton mTriStateButton_Verbindungsstueck;
    CTriStateButton mTriStateButton_Abgasleitung;

    public CTabPagerPage_Protokoll(CInit _Init) {
      super(_Init.getLayoutInflater().inflate(R.layout.messung_galleryview_protokoll, null));
    }
    
    @Override
    public void onCreate() { // Fertige Seite erzeugen
      // onCreate must run before onSave, which reads these fields.
      mTriStateButton_VerbrennungsluftLueftung = (CTriStateButton)mPageView.findViewById(R.id.checkBox_VerbrennungsluftLueftung);
      mTriStateButton_BefestigungAbstaende = (CTriStateButton)mPageView.findViewById(R.id.checkBox_BefestigungAbstaende);
      mTriStateButton_AeussererZustand = (CTriStateButton)mPageView.findViewById(R.id.checkBox_AeussererZustand);
      mTriStateButton_BrennerHeizgasweg = (CTriStateButton)mPageView.findViewById(R.id.checkBox_BrennerHeizgasweg);
      mTriStateButton_Flammenbild = (CTriStateButton)mPageView.findViewById(R.id.checkBox_Flammenbild);
      mTriStateButton_AbgasabzugAnDerStroemungssicherung = (CTriStateButton)mPageView.findViewById(R.id.checkBox_AbgasabzugAnDerStroemungssicherung);
      mTriStateButton_AbgasabzugInBrennerhoehe = (CTriStateButton)mPageView.findViewById(R.id.checkBox_AbgasabzugInBrennerhoehe);
      mTriStateButton_AbgasabzugAnAndererStelle = (CTriStateButton)mPageView.findViewById(R.id.checkBox_AbgasabzugAnAndererStelle);
      mTriStateButton_Abgasklappe = (CTriStateButton)mPageView.findViewById(R.id.checkBox_Abgasklappe);
      mTriStateButton_Verbindungsstueck = (CTriStateButton)mPageView.findViewById(R.id.checkBox_Verbindungsstueck);
      mTriStateButton_Abgasleitung = (CTriStateButton)mPageView.findViewById(R.id.checkBox_Abgasleitung);

      mTriStateButton_VerbrennungsluftLueftung.setState(mMessung.getVerbrennungsluftLueftung());
      mTriStateButton_BefestigungAbstaende.setState(mMessung.getBefestigungsAbstaende());
      mTriStateButton_AeussererZustand.setState(mMessung.getAeussererZustand());
      mTriStateButton_BrennerHeizgasweg.setState(mMessung.getBrennerHeizgasweg());
      mTriStateButton_Flammenbild.setState(mMessung.getFlammenbild());
      mTriStateButton_AbgasabzugAnDerStroemungssicherung.setState(mMessung.getAbgasabzugAnDerStroemungssicherung());
      mTriStateButton_AbgasabzugInBrennerhoehe.setState(mMessung.getAbgasabzugInBrennerhoehe());
      mTriStateButton_AbgasabzugAnAndererStelle.setState(mMessung.getAbgasabzugAnAndererStelle());
      mTriStateButton_Abgasklappe.setState(mMessung.getAbgasklappe());
      mTriStateButton_Verbindungsstueck.setState(mMessung.getVerbindungsstueck());
      mTriStateButton_Abgasleitung.setState(mMessung.getAbgasleitung());
    }

    @Override
    public void onSave() { // Werte der Bildschirmelemente in Messung eintragen
      mMessung.setVerbrennungsluftLueftung(mTriStateButton_VerbrennungsluftLueftung.getState());
      mMessung.setBefestigungAbstaende(mTriStateButton_BefestigungAbstaende.getState());
      mMessung.setAeussererZustand(mTriStateButton_AeussererZustand.getState());
      mMessung.setBrennerHeizgasweg(mTriStateButton_BrennerHeizgasweg.getState());
      mMessung.setFlammenbild(mTriStateButton_Flammenbild.getState());
      mMessung.setAbgasabzugAnDerStroemungssicherung(mTriStateButton_AbgasabzugAnDerStroemungssicherung.getState());
      mMessung.setAbgasabzugInBrennerhoehe(mTriStateButton_AbgasabzugInBrennerhoehe.getState());
      mMessung.setAbgasabzugAnAndererStelle(mTriStateButton_AbgasabzugAnAndererStelle.getState());
      mMessung.setAbgasklappe(mTriStateButton_Abgasklappe.getState());
      mMessung.setVerbindungsstueck(mTriStateButton_Verbindungsstueck.getState());
      mMessung.setAbgasleitung(mTriStateButton_Abgasleitung.getState());
    }
  }
}
