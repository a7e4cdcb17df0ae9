package com.dalnodex.smok;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.caverock.androidsvg.SVGImageView;
import com.dalnodex.guilibrary.CDatePicker;
import com.dalnodex.guilibrary.CInit;
import com.dalnodex.guilibrary.CMessungEditTextWatcher;
import com.dalnodex.guilibrary.CTabEntry;
import com.dalnodex.guilibrary.CTabPagerPage;
import com.dalnodex.guilibrary.CTriStateButton;
import com.dalnodex.objects.CMessung;

public class CDataView_Messung extends CTabEntry {

	public class CTabPagerPage_BImSchV extends CTabPagerPage {

		EditText mEditTextGebuehrenJahr = null;

		public EditText getEditTextGebuehrenJahr() {

			// Each widget is looked up once and cached. setSaveEnabled runs and the shared focus
			// listener is attached only on that first access.
			if (this.mEditTextGebuehrenJahr == null) {
				this.setSaveEnabled();
				this.mEditTextGebuehrenJahr = (EditText) this.mPageView
						.findViewById(R.id.editText_GebuehrenJahr);
				// A saved measurement shows its stored year and a new one shows the database year.
				// %04d pads to four digits, e.g. 987 gives "0987".
				if (!mMessung.isNewMessung())
					mEditTextGebuehrenJahr.setText(String.format("%04d",
							mMessung.getGebuehrenJahr()));
				else
					mEditTextGebuehrenJahr.setText(String.format("%04d", mInit.mDatabase.mJahr));
				this.mEditTextGebuehrenJahr
						.setOnFocusChangeListener(mFocusListener);
			}
			return this.mEditTextGebuehrenJahr;
		}

		EditText mEditTextDatumBImSchV = null;

		public EditText getEditTextDatumBImSchV() {

			if (this.mEditTextDatumBImSchV == null) {
				this.setSaveEnabled();
				this.mEditTextDatumBImSchV = (EditText) this.mPageView
						.findViewById(R.id.editText_DatumBImSchV);
				this.mEditTextDatumBImSchV
						.setOnFocusChangeListener(mFocusListener);
			}
			return this.mEditTextDatumBImSchV;
		}

		private EditText mEditTextKohlendioxid = null;

		public EditText getEditTextKohlendioxid() {

			if (this.mEditTextKohlendioxid == null) {
				this.setSaveEnabled();
				this.mEditTextKohlendioxid = (EditText) this.mPageView
						.findViewById(R.id.editText_Kohlendioxid);
				this.mEditTextKohlendioxid
						.setOnFocusChangeListener(mFocusListener);
			}
			return this.mEditTextKohlendioxid;
		}

		private EditText mEditTextAbgasverlust = null;

		public EditText getEditTextAbgasverlust() {

			if (this.mEditTextAbgasverlust == null) {
				this.setSaveEnabled();
				this.mEditTextAbgasverlust = (EditText) this.mPageView
						.findViewById(R.id.editText_Abgasverlust);
				this.mEditTextAbgasverlust
						.setOnFocusChangeListener(mFocusListener);
			}
			return this.mEditTextAbgasverlust;
		}

		private EditText mEditTextErgebnis = null;

		public EditText getEditTextErgebnis() {

			if (this.mEditTextErgebnis == null) {
				this.setSaveEnabled();
				this.mEditTextErgebnis = (EditText) this.mPageView
						.findViewById(R.id.editText_Ergebnis);
				this.mEditTextErgebnis.setOnFocusChangeListener(mFocusListener);
			}
			return this.mEditTextErgebnis;
		}

		private TextView mTextViewErgebnis = null;

		public TextView getTextViewErgebnis() {

			if (this.mTextViewErgebnis == null) {
				this.setSaveEnabled();
				this.mTextViewErgebnis = (TextView) this.mPageView
						.findViewById(R.id.textView_Ergebnis);
				this.mTextViewErgebnis
						.setOnFocusChangeListener(mFocusListener);
			}
			return this.mTextViewErgebnis;
		}

		EditText mEditText_MesskofferMIN1 = null;

		/**
		 * Unlike its neighbours, this field gets no focus listener.
		 */
		public TextView getEditText_MesskofferMIN1() {

			if (this.mEditText_MesskofferMIN1 == null) {
				this.setSaveEnabled();
				this.mEditText_MesskofferMIN1 = (EditText) this.mPageView
						.findViewById(R.id.editText_MesskofferMIN1);
			}
			return this.mEditText_MesskofferMIN1;
		}

		public EditText mEditText_LeistungBeiMessung = null;
		
		public EditText getEditText_LeistungBeiMessung() {

			if (this.mEditText_LeistungBeiMessung == null) {
				this.setSaveEnabled();
				this.mEditText_LeistungBeiMessung = (EditText) this.mPageView
						.findViewById(R.id.editText_LeistungBeiMessung);
				this.mEditText_LeistungBeiMessung
					.setOnFocusChangeListener(mFocusListener);
			}
			return this.mEditText_LeistungBeiMessung;
		}		
	}

	/**
	 * One listener instance is shared by every field that reports focus changes.
	 */
	COnFocusChange mFocusListener = new COnFocusChange();
	
	public CTabPagerPage_BImSchV mTabPageBImSchV = null;

	public class CTabPagerPage_Co extends CTabPagerPage {
		SVGImageView mCOMessungButton;
		
		EditText mEditText_DatumCO = null;

		public EditText getEditText_DatumCO() {

			if (this.mEditText_DatumCO == null) {
				this.setSaveEnabled();
				this.mEditText_DatumCO = (EditText) this.mPageView
						.findViewById(R.id.editText_DatumCO);
				this.mDatumCODatePicker = new CDatePicker(mInit,
						this.mEditText_DatumCO, null);
			}
			return this.mEditText_DatumCO;
		}

		CDatePicker mDatumCODatePicker = null;

		CTriStateButton mTriStateButton_CONichtGemessen = null;

		EditText mEditText_COUmgebung = null;

		public EditText getEditText_COWert() {

			if (this.mEditText_COWert == null) {
				this.setSaveEnabled();
				this.mEditText_COWert = (EditText) this.mPageView
						.findViewById(R.id.editText_COWert);
				// A negative CO content marks "not measured": the field is disabled and left
				// empty. New measurements keep the layout's default.
				if (!mMessung.isNewMessung()) {
					if (mMessung.getCOGehalt() < 0) {
						this.mEditText_COWert.setEnabled(false);
					} else {
						this.mEditText_COWert.setEnabled(true);
						// One decimal, e.g. 12.345 gives "12.3". The separator follows the default
						// locale.
						this.mEditText_COWert.setText(String.format("%3.1f",
								mMessung.getCOGehalt()));
					}
				}
			}
			return this.mEditText_COWert;
		}

		EditText mEditText_COWert = null;

		EditText mEditText_SauerstoffDifferenzImRingspalt = null;
		EditText mEditText_O2Bezug = null;
		EditText mEditText_O2Ringspalt = null;
		EditText mEditText_Sauerstoffgehalt = null;
		/*
		 * Hier wird OtO² bzw. O_2DBM eingegeben
		 */
		public boolean setSauerstoffgehaltIfEmpty(String cO2) {
			boolean _retVal = false;
			// The getter call makes sure the field has been looked up before the direct field
			// accesses below.
			if (this.getEditTextSauerstoffgehalt().getText() == null) {
				this.mEditText_Sauerstoffgehalt.setText(cO2);
				this.mEditText_Sauerstoffgehalt.clearFocus();
				_retVal = true;
			} else if (this.mEditText_Sauerstoffgehalt.getText().toString()
					.isEmpty()) {
				this.mEditText_Sauerstoffgehalt.setText(cO2);
				this.mEditText_Sauerstoffgehalt.clearFocus();
				_retVal = true;
			}
			return _retVal;
		}
		public EditText getEditTextSauerstoffgehalt() {

			if (this.mEditText_Sauerstoffgehalt == null) {
				this.setSaveEnabled();
				this.mEditText_Sauerstoffgehalt = (EditText) this.mPageView
						.findViewById(R.id.editText_Sauerstoffgehalt);
				if (!mMessung.isNewMessung()) {
					// Two decimals, e.g. 3.456 gives "3.46".
					this.mEditText_Sauerstoffgehalt.setText(String.format("%3.2f", mMessung.getSauerstoffgehaltImAbgas()));
				}
			}
			return this.mEditText_Sauerstoffgehalt;
		}

		EditText mEditText_LufttemperaturImRingspalt = null;
		
		public EditText getEditTextLufttemperaturImRingspalt() {

			if (this.mEditText_LufttemperaturImRingspalt == null) {
				this.setSaveEnabled();
				this.mEditText_LufttemperaturImRingspalt = (EditText) this.mPageView
						.findViewById(R.id.editText_LufttemperaturImRingspalt);
				if (!mMessung.isNewMessung())
					this.mEditText_LufttemperaturImRingspalt.setText(mMessung.getLufttemperaturImRingspalt().toString());
			}
			return this.mEditText_LufttemperaturImRingspalt;
		}
		
		/**
		 * The getter runs first so the field exists. The value goes to both the widget and the
		 * model.
		 */
		public void setLufttemperaturImRingspalt(String cLufttemperatur) {
			this.getEditTextLufttemperaturImRingspalt();
			this.mEditText_LufttemperaturImRingspalt.setText(cLufttemperatur);
			mMessung.setLufttemperaturImRingspalt(cLufttemperatur);
			this.mEditText_LufttemperaturImRingspalt.clearFocus();
		}
		
		EditText mEditText_DruckdifferenzImRingspalt = null;

		public EditText getEditText_O2Ringspalt() {

			if (this.mEditText_O2Ringspalt == null) {
				this.setSaveEnabled();
				this.mEditText_O2Ringspalt = (EditText) this.mPageView
						.findViewById(R.id.editText_O2Ringspalt);
				if (!mMessung.isNewMessung()) {
					this.mEditText_O2Ringspalt.setText(String.format("%3.2f",
							mMessung.getO2Ringspalt()));
				}
			}
			return this.mEditText_O2Ringspalt;
		}

		public EditText getEditText_DruckdifferenzImRingspalt() {

			if (this.mEditText_DruckdifferenzImRingspalt == null) {
				this.setSaveEnabled();
				this.mEditText_DruckdifferenzImRingspalt = (EditText) this.mPageView
						.findViewById(R.id.editText_DruckdifferenzImRingspalt);
				if (!mMessung.isNewMessung())
					this.mEditText_DruckdifferenzImRingspalt.setText(mMessung.getDruckdifferenzImRingspalt().toString());
			}
			return this.mEditText_DruckdifferenzImRingspalt;
		}
		
		Spinner mSpinner_COMesskofferMIN1 = null;
		EditText mEditText_COMesskofferMIN1 = null;

		public EditText getEditText_COMesskofferMIN1() {

			if (this.mEditText_COMesskofferMIN1 == null) {
				this.setSaveEnabled();
				this.mEditText_COMesskofferMIN1 = (EditText) this.mPageView
						.findViewById(R.id.editText_MesskofferMIN1);
			}
			return this.mEditText_COMesskofferMIN1;
		}

		private String mTempStoreCOWert = null;

		/**
		 * The page layout is inflated without a parent view.
		 */
		public CTabPagerPage_Co(CInit _Init) {
			super(_Init.getLayoutInflater().inflate(
					R.layout.messung_galleryview_co, null));
		}

		@Override
		public void onCreate() {
			// The Runnable is run at once on the calling thread, not posted. It adds the CO
			// button, which opens the dialog with 2, and the ring-gap button, which opens it with
			// 1.
			new Runnable() {
				@Override
				public void run() {
					mCOMessungButton = new SVGImageView(CInit.mDisplayContext);
					mCOMessungButton.setImageAsset("messgeraet.svg");
					// A 38 dp square, converted to pixels for the current display.
					mCOMessungButton.setLayoutParams(new LinearLayout.LayoutParams(CInit.dpToPx(38), CInit.dpToPx(38)));
					LinearLayout _COMessungButtonLayout = (LinearLayout) mPageView.findViewById(R.id.layout_COMessungButton);
					_COMessungButtonLayout.addView(mCOMessungButton);
					mCOMessungButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							CDialogMessungStarten _DialogMessungStarten = new CDialogMessungStarten(CDataView_Messung.this.mInit, CDataView_Messung.this.mAnlageView.mAnlage, 2);
							_DialogMessungStarten.show(CInit.getActivity()
									.getFragmentManager(), "Messung starten");								
						}
					});
					
					mRingspaltMessungButton = new SVGImageView(CInit.mDisplayContext);
					mRingspaltMessungButton.setImageAsset("messgeraet.svg");
					mRingspaltMessungButton.setLayoutParams(new LinearLayout.LayoutParams(CInit.dpToPx(38), CInit.dpToPx(38)));
					LinearLayout _RingspaltMessungButtonLayout = (LinearLayout) mPageView.findViewById(R.id.layout_RingspaltMessungButton);
					_RingspaltMessungButtonLayout.addView(mRingspaltMessungButton);
					mRingspaltMessungButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							CDialogMessungStarten _DialogMessungStarten = new CDialogMessungStarten(CDataView_Messung.this.mInit, CDataView_Messung.this.mAnlageView.mAnlage, 1);
							_DialogMessungStarten.show(CInit.getActivity()
									.getFragmentManager(), "Messung starten");								
						}
					});					
				}
			}.run();

			// The getters run here, before the listeners below are attached and saved values are
			// loaded.
			this.mEditText_DatumCO = this.getEditText_DatumCO();
			this.mTriStateButton_CONichtGemessen = getTriStateButton_CONichtGemessen();
			this.mEditText_COWert = this.getEditText_COWert();
			this.mEditText_COUmgebung = (EditText) this.mPageView
					.findViewById(R.id.editText_COUmgebung);

			getTriStateButton_CONichtGemessen().setOnChangeListener(
					new CTriStateButton.OnChangeListener() {
						@Override
						public void onChange(View v, int nStateNew) {
							// Changes are ignored until mLoadingDone is true. Clearing it for the
							// length of the switch keeps the setText and setEnabled calls below
							// from re-entering this handler, and it is set back to true
							// afterwards.
							if (!mLoadingDone) {
								return;
							}
							mLoadingDone = false;
							switch (nStateNew) {
							case 0:
								mEditText_COWert.setEnabled(true);
								mEditText_COUmgebung.setEnabled(true);
								if (mTempStoreCOWert != null)
									mEditText_COWert.setText(mTempStoreCOWert);
								break;
							// State 1 saves the typed CO value before blanking the field, so a
							// later switch to state 0 can restore it. Before the first switch to 1
							// the saved value is null, and state 0 then leaves the text as it is.
							case 1:
								mEditText_COWert.setEnabled(false);
								mTempStoreCOWert = mEditText_COWert.getText()
										.toString();
								mEditText_COWert.setText("");
								mEditText_COUmgebung.setEnabled(false);
								break;
							default:
								break;
							}
							mLoadingDone = true;
						}
					});

			this.mEditText_Sauerstoffgehalt = this
					.getEditTextSauerstoffgehalt();

			this.mEditText_SauerstoffDifferenzImRingspalt = (EditText) this.mPageView
					.findViewById(R.id.editText_SauerstoffDifferenzImRingspalt);

			this.mEditText_LufttemperaturImRingspalt = this
					.getEditTextLufttemperaturImRingspalt();
			this.mEditText_DruckdifferenzImRingspalt = this
					.getEditText_DruckdifferenzImRingspalt();
			this.mEditText_O2Bezug = (EditText) this.mPageView
					.findViewById(R.id.editText_O2Bezug);
			this.mEditText_O2Ringspalt = this.getEditText_O2Ringspalt();

			this.mSpinner_COMesskofferMIN1 = (Spinner) this.mPageView
					.findViewById(R.id.spinner_MesskofferMIN1);
			this.mSpinner_COMesskofferMIN1
					.setAdapter(spinnerMesskofferMIN1DataAdapter);
			this.mEditText_COMesskofferMIN1 = this
					.getEditText_COMesskofferMIN1();
			// Starts on the first kit entry. The selection listener is attached afterwards.
			this.mSpinner_COMesskofferMIN1.setSelection(0);
			this.mSpinner_COMesskofferMIN1
					.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
						@Override
						public void onItemSelected(AdapterView<?> arg0,
								View arg1, int pos, long arg3) {
							// This acts only when the chosen position differs from the index
							// stored on the BImSchV page. That page's MIN field and index are
							// updated together, which keeps both pages in step.
							if (pos != mTabPageBImSchV.mSpinner_MesskofferMIN1Index) {
								if (mTabPageBImSchV != null) {
									mTabPageBImSchV
											.getEditText_MesskofferMIN1()
											.setText(
													mInit.mListMesskoffer
															.get(pos).mMIN);
									mTabPageBImSchV.mSpinner_MesskofferMIN1Index = pos;
								}
								mEditText_COMesskofferMIN1
										.setText(mInit.mListMesskoffer.get(pos).mMIN);
							}
						}

						@Override
						public void onNothingSelected(AdapterView<?> arg0) {

						}
					});

			// A stored oil or gas MIN is applied only if it matches a list entry longer than four
			// characters. An empty stored value skips the search.
			if (mMessung.istOel()) {
				String cMIN1 = mInit.getKeyValue("MesskofferOelMIN1", "");
				if (!cMIN1.equals(""))
					for (int i = 0; i < mInit.mListMesskoffer.size(); i++) {
						if (mInit.mListMesskoffer.get(i).mMIN.length() > 4) {
							if (mInit.mListMesskoffer.get(i).mMIN.equals(cMIN1)) {
								this.mEditText_COMesskofferMIN1.setText(cMIN1);
								break;
							}
						}
					}
			}

			if (mMessung.istGas()) {
				String cMIN1 = mInit.getKeyValue("MesskofferGasMIN1", "");
				if (!cMIN1.equals(""))
					for (int i = 0; i < mInit.mListMesskoffer.size(); i++) {
						if (mInit.mListMesskoffer.get(i).mMIN.length() > 4) {
							if (mInit.mListMesskoffer.get(i).mMIN.equals(cMIN1)) {
								this.mEditText_COMesskofferMIN1.setText(cMIN1);
								break;
							}
						}
					}
			}

			// Fallback when no MIN of at least four characters is set. It takes the first list
			// entry longer than four characters with 'A' at index 2 and 'V' at index 3. The length
			// check guarantees that charAt(3) is in range.
			if (this.mEditText_COMesskofferMIN1.getText() == null)
				for (int i = 0; i < mInit.mListMesskoffer.size(); i++) {
					if (mInit.mListMesskoffer.get(i).mMIN.length() > 4) {
						if (mInit.mListMesskoffer.get(i).mMIN.charAt(2) == 'A') {
							if (mInit.mListMesskoffer.get(i).mMIN.charAt(3) == 'V') {
								this.mEditText_COMesskofferMIN1
										.setText(mInit.mListMesskoffer.get(i).mMIN);
								break;
							}
						}
					}
				}
			else if (this.mEditText_COMesskofferMIN1.getText().length() < 4) {
				for (int i = 0; i < mInit.mListMesskoffer.size(); i++) {
					if (mInit.mListMesskoffer.get(i).mMIN.length() > 4) {
						if (mInit.mListMesskoffer.get(i).mMIN.charAt(2) == 'A') {
							if (mInit.mListMesskoffer.get(i).mMIN.charAt(3) == 'V') {
								this.mEditText_COMesskofferMIN1
										.setText(mInit.mListMesskoffer.get(i).mMIN);
								break;
							}
						}
					}
				}
			}

			if (!mMessung.isNewMessung()) {
				mEditText_DatumCO.setText(mMessung.getDatumCO());
				if (mMessung.getCOGehalt() < 0) {
					this.mTriStateButton_CONichtGemessen.setState(1);
					mEditText_COWert.setEnabled(false);
					mEditText_COUmgebung.setEnabled(false);
				} else {
					this.mTriStateButton_CONichtGemessen.setState(0);
					mEditText_COWert.setEnabled(true);
					mEditText_COUmgebung.setEnabled(true);
					mEditText_COWert.setText(String.format("%3.1f",
							mMessung.getCOGehalt()));
					// Mirrors the CO value into the BImSchV page, so mTabPageBImSchV must be set
					// before this page's onCreate runs.
					CDataView_Messung.this.mTabPageBImSchV
							.getEditText_UnverduennterCOGehalt()
							.setText(
									String.format("%3.1f",
											mMessung.getCOGehalt()));
					mEditText_COUmgebung.setText(String.format("%3.1f",
							mMessung.getCOUmgebung()));
				}
				mEditText_O2Bezug.setText(String.format("%3.2f",
						mMessung.getO2Bezug()));
				mEditText_O2Ringspalt.setText(String.format("%3.2f",
						mMessung.getO2Ringspalt()));
				// This placeholder is overwritten a few lines below with the computed difference.
				mEditText_SauerstoffDifferenzImRingspalt.setText(String
						.format("%3.2f", 0.0));
				// For a saved measurement, the stored MIN replaces whatever the preset search
				// above wrote.
				mEditText_COMesskofferMIN1.setText(mMessung.getMesskofferMIN1());

				// This reads back the formatted text rather than the model values, so the
				// difference uses the same two-decimal rounding the user sees. The comma is
				// replaced because the locale may format 21.0 as "21,00", which parseDouble
				// rejects. For example, 21,00 and 20,50 show "0.50".
				double dO2Bezug = Double.parseDouble(this.mEditText_O2Bezug
						.getEditableText().toString().replace(',', '.'));
				double dO2Ringspalt = Double
						.parseDouble(this.mEditText_O2Ringspalt
								.getEditableText().toString().replace(',', '.'));

				((EditText) this.mPageView
						.findViewById(R.id.editText_SauerstoffDifferenzImRingspalt))
						.setText(String.format("%.2f", dO2Bezug - dO2Ringspalt));

				// Runs the CO watcher once with a null view after all saved values are in place.
				mCOOnlineChangeWatcher.onChange(null, 0);
			} else {
				// New measurements default the O2 reference to 21.00. The CO date is prefilled
				// only when the installation needs a CO measurement.
				mEditText_O2Bezug.setText(String.format("%3.2f", 21.0));
				if (CDataView_Messung.this.mAnlageView.mAnlage.needsMeasureCO(CDataView_Messung.this.mInit)) {
					this.mEditText_DatumCO.setText(mMessung.getDatumCO());
				}
			}

			// Focus listeners are attached last, so the programmatic fills above do not reach
			// them.
			mEditText_COWert.setOnFocusChangeListener(mFocusListener);
			mEditText_O2Bezug.setOnFocusChangeListener(mFocusListener);
			mEditText_O2Ringspalt.setOnFocusChangeListener(mFocusListener);
			mEditText_Sauerstoffgehalt.setOnFocusChangeListener(mFocusListener);
		}
	}

	SVGImageView mRingspaltMessungButton;

	CDataView_Anlage mAnlageView;

	CMessungEditTextWatcher mCOOnlineChangeWatcher;
	
	CMessung mMessung;

	/**
	 * This starts false, so the tri-state handler does nothing until it is set to true.
	 */
	boolean mLoadingDone = false;
	CInit mInit;
	
	ArrayAdapter<String> spinnerMesskofferMIN1DataAdapter;
}
