package com.dalnodex.smok;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import com.dalnodex.database.CDatabase;
import com.dalnodex.guilibrary.CInit;
import com.dalnodex.guilibrary.CTabEntry;
import com.dalnodex.guilibrary.CTabPagerPage;
import com.dalnodex.guilibrary.CTriStateButton;
import com.dalnodex.objects.CMessung;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CDataView_Messung extends CTabEntry {
	/**
	 * Page for recording that the site could not be accessed, with timestamp, text and fee year.
	 */
	private class CTabPagerPage_KeinZugang extends CTabPagerPage {
		public CTabPagerPage_KeinZugang(CInit _Init) {
			super(_Init.getLayoutInflater().inflate(R.layout.messung_galleryview_keinzugang, null));
		}

		CTriStateButton mTriStateButton_KeinZugang = null;
		TextView mTextView_KeinZugangAm = null;
		EditText mEditTextGebuehrenJahr = null;
		EditText mEditText_KeinZugangText = null;

		@Override
		public void onCreate() {

			// Runs the lazy getter so the year field is filled and its focus listener is attached
			// before the page is used.
			mEditTextGebuehrenJahr = getEditTextGebuehrenJahr();

			mTriStateButton_KeinZugang = (CTriStateButton) mPageView.findViewById(R.id.checkBox_KeinZugang);
			// Limits the button to states 0 and 1, so "kein Zugang" is a plain on/off switch.
			mTriStateButton_KeinZugang.mStateCount = 2;
			mTextView_KeinZugangAm = (TextView) mPageView.findViewById(R.id.textView_KeinZugang);
			mTriStateButton_KeinZugang.setOnChangeListener(new CTriStateButton.OnChangeListener() {
				@Override
				public void onChange(View v, int nNewState) {
					if (mTriStateButton_KeinZugang.getState() == 1) {
						if (mMessung.isNewMessung() == true) {
							// A new record takes the current time as the "kein Zugang" timestamp.
							SimpleDateFormat _Format = new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.GERMANY);
							mTextView_KeinZugangAm.setText(_Format.format(new Date()));
						} else {
							// A saved measurement can never be turned into "kein Zugang". The
							// button is reset to 0 and nothing else changes.
							mTriStateButton_KeinZugang.setState(0);
							Toast.makeText(CDataView_Messung.this.getContext(), "Eine vorhandene Messung kann nicht in \"kein Zugang\" umgewandelt werden. Eine falsch erfasste Messung muss gel\u00f6scht werden", Toast.LENGTH_LONG).show();
						}
					} else {
						Date oKeinZugang = mMessung.getKeinZugang();
						// Time 0 means no "kein Zugang" date is set. A saved record that already
						// has one cannot be unmarked, so the button is forced back to state 1.
						if (mMessung.isNewMessung() == false && oKeinZugang.getTime() != 0) {
							mTriStateButton_KeinZugang.setState(1);
							Toast.makeText(CDataView_Messung.this.getContext(), "Eine Datensatz \"kein Zugang\" kann nur komplett gel\u00f6scht werden, wenn am selben Tag doch eine Messung durchgef\u00fchrt werden kann.", Toast.LENGTH_LONG).show();
						} else {
							mTextView_KeinZugangAm.setText("");
						}
					}
				}
			});

			mEditText_KeinZugangText = (EditText) mPageView.findViewById(R.id.editText_KeinZugangText);

			if (mMessung.isNewMessung() == false) {
				Date oKeinZugang = mMessung.getKeinZugang();
				if (oKeinZugang.getTime() != 0) {
					SimpleDateFormat mDateTimeFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.GERMANY);

					mTriStateButton_KeinZugang.setState(1);
					mTextView_KeinZugangAm.setText(mDateTimeFormat.format(oKeinZugang));
					mEditText_KeinZugangText.setText(mMessung.getKeinZugangText());
				}
			}
		}

		@Override
		public void onSave() {
			// With the button off, this page writes nothing, so the stored "kein Zugang" fields
			// stay as they were.
			if (mTriStateButton_KeinZugang.getState() == 1) {
				// Stores the timestamp text as displayed, in the form dd.MM.yyyy HH:mm. It was
				// either set on checking or loaded from the record.
				mMessung.setKeinZugang(mTextView_KeinZugangAm.getText().toString());
				mMessung.setKeinZugangText(mEditText_KeinZugangText.getText().toString());
				mMessung.setGebuehrenJahr(getEditTextGebuehrenJahr().getText().toString());
				// Messdaten zur\u00fccksetzen ...
				mMessung.setDatumBImSchV("");
				mMessung.setDatumCO("");
			}
		}

		public EditText getEditTextGebuehrenJahr() {
			if (mEditTextGebuehrenJahr == null) {
				mEditTextGebuehrenJahr = (EditText) mPageView.findViewById(R.id.editText_GebuehrenJahr);
				if (mMessung.isNewMessung() == false) {
					// The year is zero-padded to four digits, so 7 would show as "0007".
					mEditTextGebuehrenJahr.setText(String.format("%04d", mMessung.getGebuehrenJahr()));
				} else {
					// A new record starts with the database year.
					mEditTextGebuehrenJahr.setText(String.format("%04d", mInit.mDatabase.mJahr));
				}
				mEditTextGebuehrenJahr.setOnFocusChangeListener(mFocusListener);
			}
			return mEditTextGebuehrenJahr;
		}

	}

	/**
	 * Page for the extractor fan's soiling state, damage and defect flags, actual volume flow and
	 * measuring-kit MIN.
	 */
	private class CTabPagerPage_Dunstabzugventilator extends CTabPagerPage {
		public CTabPagerPage_Dunstabzugventilator(CInit _Init) {
			super(_Init.getLayoutInflater().inflate(R.layout.messung_galleryview_dunstabzugventilator, null));
		}

		RadioGroup mRadioGroup_Ventilator = null;
		CheckBox mCheckBox_VentilatorBeschaedigt = null;
		CheckBox mCheckBox_VentilatorMangel = null;
		EditText mEditText_VentilatorVolStromIst = null;
		Spinner mSpinner_DunstabzugMesskofferMIN = null;
		EditText mEditText_DunstabzugMesskofferMIN = null;
		int mSpinner_DunstabzugMesskofferMINIndex = 0;

		/**
		 * Binds the checkbox only once, so the listener is registered a single time no matter how
		 * often this is called.
		 */
		public CompoundButton getCheckBox_VentilatorMangel() {
			if (mCheckBox_VentilatorMangel == null) {
				mCheckBox_VentilatorMangel = (CheckBox) mPageView.findViewById(R.id.checkBox_VentilatorMangel);
				mCheckBox_VentilatorMangel.setChecked(mMessung.getDunstVentilatorMangel());
				mCheckBox_VentilatorMangel.setOnCheckedChangeListener(oMangelListener);
			}
			return mCheckBox_VentilatorMangel;
		}

		@Override
		public void onCreate() {

			mRadioGroup_Ventilator = (RadioGroup) mPageView.findViewById(R.id.radioGroup_VentilatorStatus);
			mCheckBox_VentilatorBeschaedigt = (CheckBox) mPageView.findViewById(R.id.checkBox_VentilatorBeschaedigt);

			getCheckBox_VentilatorMangel();

			mEditText_VentilatorVolStromIst = (EditText) mPageView.findViewById(R.id.editText_VentilatorVolStromIst);

			mSpinner_DunstabzugMesskofferMIN = (Spinner) mPageView.findViewById(R.id.spinner_VentilatorMesskofferMIN);
			List<String> spinnerDunstabzugMesskofferMINList = new ArrayList<String>();
			ArrayAdapter<String> spinnerDunstabzugMesskofferMINDataAdapter = new ArrayAdapter<String>(CInit.mDisplayContext, android.R.layout.simple_spinner_item, spinnerDunstabzugMesskofferMINList);
			spinnerDunstabzugMesskofferMINDataAdapter.setDropDownViewResource(R.layout.spinnerdropdownlistitem_standard);
			for (int i = 0; i < mInit.mListMesskoffer.size(); i++) {
				spinnerDunstabzugMesskofferMINList.add(String.format("%s - %s", mInit.mListMesskoffer.get(i).mKurz, mInit.mListMesskoffer.get(i).mBezeichnung));
			}
			mSpinner_DunstabzugMesskofferMIN.setAdapter(spinnerDunstabzugMesskofferMINDataAdapter);

			mEditText_DunstabzugMesskofferMIN = (EditText) mPageView.findViewById(R.id.editText_VentilatorMesskofferMIN);
			mSpinner_DunstabzugMesskofferMIN.setSelection(0);
			mSpinner_DunstabzugMesskofferMIN.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> arg0, View arg1, int pos, long arg3) {
					// Only a change away from the last index overwrites the MIN text. Because the
					// index starts at 0 and the selection is set to 0, the first callback keeps
					// the MIN loaded from the record.
					if (pos != mSpinner_DunstabzugMesskofferMINIndex) {
						mEditText_DunstabzugMesskofferMIN.setText(mInit.mListMesskoffer.get(pos).mMIN);
					}
					mSpinner_DunstabzugMesskofferMINIndex = pos;
					return;
				}

				@Override
				public void onNothingSelected(AdapterView<?> arg0) {
					return;
				}
			});

			// Values outside 0..3 leave no radio button checked.
			switch (mMessung.getDunstVentilatorVerschmutzt()) {
				case 0:
					mRadioGroup_Ventilator.check(R.id.radioButton_DunstVentilatorKein);
					break;
				case 1:
					mRadioGroup_Ventilator.check(R.id.radioButton_DunstVentilatorNein);
					break;
				case 2:
					mRadioGroup_Ventilator.check(R.id.radioButton_DunstVentilatorLeicht);
					break;
				case 3:
					mRadioGroup_Ventilator.check(R.id.radioButton_DunstVentilatorStark);
					break;
			}

			mCheckBox_VentilatorBeschaedigt.setChecked(mMessung.getDunstVentilatorBeschaedigt());
			// Width 5 with two decimals, shown with a decimal comma: 3.456 becomes " 3,46" and
			// 12.5 becomes "12,50".
			mEditText_VentilatorVolStromIst.setText(String.format("%5.2f", mMessung.getDunstabzugVentilatorVolStromIst()).replace(".", ","));
			mEditText_DunstabzugMesskofferMIN.setText(mMessung.getDunstabzugVentilatorMesskofferMIN());

		}

		@Override
		public void onSave() {

			// Fields stay null until onCreate has run, and a page never created leaves the record
			// unchanged.
			if (mRadioGroup_Ventilator != null) {
				// With no button checked, the stored soiling value is kept.
				if (mRadioGroup_Ventilator.getCheckedRadioButtonId() == R.id.radioButton_DunstVentilatorKein)
					mMessung.setDunstVentilatorVerschmutzt(0);
				if (mRadioGroup_Ventilator.getCheckedRadioButtonId() == R.id.radioButton_DunstVentilatorNein)
					mMessung.setDunstVentilatorVerschmutzt(1);
				if (mRadioGroup_Ventilator.getCheckedRadioButtonId() == R.id.radioButton_DunstVentilatorLeicht)
					mMessung.setDunstVentilatorVerschmutzt(2);
				if (mRadioGroup_Ventilator.getCheckedRadioButtonId() == R.id.radioButton_DunstVentilatorStark)
					mMessung.setDunstVentilatorVerschmutzt(3);
			}

			if (mCheckBox_VentilatorBeschaedigt != null) mMessung.setDunstVentilatorBeschaedigt(mCheckBox_VentilatorBeschaedigt.isChecked());
			if (mCheckBox_VentilatorMangel != null) mMessung.setDunstVentilatorMangel(mCheckBox_VentilatorMangel.isChecked());

			if (mEditText_VentilatorVolStromIst != null) mMessung.setDunstabzugVentilatorVolStromIst(CDatabase.ConvertStringToDouble(mEditText_VentilatorVolStromIst.getText().toString()));
			if (mEditText_DunstabzugMesskofferMIN != null) mMessung.setDunstabzugVentilatorMesskofferMIN(mEditText_DunstabzugMesskofferMIN.getText().toString());
		}
	}

	COnFocusChange mFocusListener = new COnFocusChange();
	CMessung mMessung;
	CInit mInit;
}
