package com.dalnodex.smok;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.caverock.androidsvg.SVGImageView;
import com.dalnodex.guilibrary.CDatePicker;
import com.dalnodex.guilibrary.CInit;
import com.dalnodex.guilibrary.CMessungEditTextWatcher;
import com.dalnodex.guilibrary.CTabEntry;
import com.dalnodex.guilibrary.CTabPagerPage;
import com.dalnodex.guilibrary.CTriStateButton;
import com.dalnodex.objects.CMessung;
import java.util.Calendar;
import java.util.Date;

public class CDataView_Messung extends CTabEntry
{
	CDataView_Anlage       mAnlageView;
	CMessung               mMessung;
	CInit                  mInit;

	/**
	 * The L suffix makes this arithmetic long. 42 days is 3,628,800,000 ms, which is more than int
	 * can hold (2,147,483,647). Without it the product would wrap to a negative value.
	 */
	Date                   mDateFristBis         = new Date(new Date().getTime() + (1000L * 60 * 60 * 24 * 42)); // 42 Tage
	boolean                mLoadingDone          = false;
	CMessungEditTextWatcher mAbgaswegeOnlineChangeWatcher;

	private class CTabPagerPage_Sonstige extends CTabPagerPage
	{
		EditText               mEditText_CO                                = null;
		EditText               mEditText_Staubgehalt                       = null;
		public CTabPagerPage_Sonstige(CInit _Init)
		{
			// Inflated without a parent, so layout params from the root element are not applied.
			super(_Init.getLayoutInflater().inflate(R.layout.messung_galleryview_sonstige, null));
		}

		@Override
		public void onCreate()
		{
			mEditText_CO      =(EditText)mPageView.findViewById(R.id.editText_CO);
			mEditText_Staubgehalt = (EditText)mPageView.findViewById(R.id.editText_Staubgehalt);

			// A new measurement leaves the fields empty. "%3.2f" uses the default locale, so 1.5
			// may appear as "1.50" or "1,50".
			if (!mMessung.isNewMessung())
			{
				mEditText_CO.setText(String.format("%3.2f",mMessung.getCO()));
				mEditText_Staubgehalt.setText(String.format("%3.2f",mMessung.getStaubgehalt()));
			}
		}

		@Override
		public void onSave()
		{
			mMessung.setCO(mEditText_CO.getText().toString());
			mMessung.setStaubgehalt(mEditText_Staubgehalt.getText().toString());
		}
	}

	public class CTabPagerPage_Protokoll2 extends  CTabPagerPage
	{
		CTriStateButton         mTriStateButton_MaengelFestgestellt   = null;
		CTriStateButton         mTriStateButton_KeineMaengel          = null;
		CTriStateButton         mTriStateButton_KeineGefahr           = null;
		private  CTriStateButton         mTriStateButton_ZuBeseitigen          = null;
		public  CTriStateButton          mTriStateButton_ZusaetzlicheUeberpruefung = null;
		EditText                mEditText_FristBis                    = null;
		CDatePicker             mDatumFristBisDatePicker              = null;
		EditText                mEditText_MaengelBeschreibung         = null;

		public CTabPagerPage_Protokoll2(CInit _Init)
		{
			super(_Init.getLayoutInflater().inflate(R.layout.messung_galleryview_protokoll2, null));
		}

		@Override
		public void onCreate()
		{
			/* Hinzufügen des Recycling Buttons */

			new Runnable()
			{
				@Override
				public void run()
				{
					LinearLayout.LayoutParams _ButtonLayout          = new LinearLayout.LayoutParams(CInit.dpToPx(38),CInit.dpToPx(38));
					LinearLayout              _layoutTelefon1        = (LinearLayout)mPageView.findViewById(R.id.layout_TextRecycling);

					SVGImageView _TextRecyclingButton  = new SVGImageView(CInit.mDisplayContext);
					_TextRecyclingButton.setImageAsset("textrecycling.svg");

					_layoutTelefon1.addView(_TextRecyclingButton, _ButtonLayout);

					_TextRecyclingButton.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							// Replaces the current text with the plant's last defect text, which
							// is also shown as the hint.
							mEditText_MaengelBeschreibung.setText(mAnlageView.mAnlage.getLastMaengelText());
						}
					});
				}
			}.run();


			mTriStateButton_MaengelFestgestellt = (CTriStateButton)mPageView.findViewById(R.id.checkBox_MaengelFestgestellt);
			mTriStateButton_KeineMaengel        = (CTriStateButton)mPageView.findViewById(R.id.checkBox_KeineMaengel);

			// This limits the buttons to two states, 0 and 1, which is all the switch statements
			// handle.
			mTriStateButton_MaengelFestgestellt.mStateCount = 2;
			mTriStateButton_KeineMaengel.mStateCount        = 2;

			mTriStateButton_MaengelFestgestellt.setOnChangeListener(new CTriStateButton.OnChangeListener()
			{
				@Override
				public void onChange(View v, int nStateNew)
				{
					// Changes are ignored while mLoadingDone is false, so the setState calls made
					// during loading cause no side effects. The flag is also cleared during the
					// handler. If setting the partner button notifies its own listener, that echo
					// cannot re-enter here.
					if (mLoadingDone)
					{
						// Must be restored to true afterwards. An exception before the last line
						// would leave every guarded listener ignoring input.
						mLoadingDone = false;
						switch(nStateNew)
						{
							case 0: mTriStateButton_KeineMaengel.setState(1);
								break;
							case 1: mTriStateButton_KeineMaengel.setState(0);
								break;
						}
						mAbgaswegeOnlineChangeWatcher.afterTextChanged(null);
						mLoadingDone = true;
					}
				}
			});

			// This listener is unguarded and keeps the pair mutually exclusive. Any echo back to
			// MaengelFestgestellt is stopped by that listener's flag.
			mTriStateButton_KeineMaengel.setOnChangeListener(new CTriStateButton.OnChangeListener()
			{
				@Override
				public void onChange(View v, int nStateNew)
				{
					switch (nStateNew)
					{
						case 0: mTriStateButton_MaengelFestgestellt.setState(1);
							break;
						case 1: mTriStateButton_MaengelFestgestellt.setState(0);
							break;
					}
				}
			});

			mTriStateButton_KeineGefahr          = (CTriStateButton)mPageView.findViewById(R.id.checkBox_KeineGefahr);
			mTriStateButton_KeineGefahr.mStateCount = 2;

			// These are called for their side effect: they look up the buttons, load their state
			// and attach listeners. Each one runs only once.
			getTriStateButton_ZuBeseitigen();
			getTriStateButton_ZusaetzlicheUeberpruefung();

			mEditText_FristBis            = (EditText)mPageView.findViewById(R.id.editText_FristBis);
			mDatumFristBisDatePicker      = new CDatePicker(mInit,mEditText_FristBis, mDateFristBis);

			mEditText_MaengelBeschreibung  = (EditText)mPageView.findViewById(R.id.editText_MaengelBeschreibung);
			mEditText_MaengelBeschreibung.setHint(mAnlageView.mAnlage.getLastMaengelText());
			mEditText_MaengelBeschreibung.setHintTextColor(0xffcccccc);


			// Any value other than 1 is shown as "no defects".
			if (mMessung.getMaengelFestgestellt() == 1)
			{
				mTriStateButton_MaengelFestgestellt.setState(1);
				mTriStateButton_KeineMaengel.setState(0);
			}
			else
			{
				mTriStateButton_MaengelFestgestellt.setState(0);
				mTriStateButton_KeineMaengel.setState(1);
			}

			mTriStateButton_KeineGefahr.setState(mMessung.getKeineGefahr());

			mEditText_FristBis.setText(mMessung.getFristBis());
			mEditText_MaengelBeschreibung.setText(mMessung.getMaengelBeschreibung());
		}

		@Override
		public void onSave()
		{
			// These null checks allow onSave to run before onCreate or before the lazy getters
			// have built the widgets.
			if (mTriStateButton_MaengelFestgestellt         != null)
			{
				mMessung.setMaengeFestgestellt(mTriStateButton_MaengelFestgestellt.getState());
			}

			if (mTriStateButton_KeineGefahr                 != null)
			{
				mMessung.setKeineGefahr(mTriStateButton_KeineGefahr.getState());
			}

			if (mTriStateButton_ZuBeseitigen                != null)
			{
				mMessung.setZuBeseitigen(mTriStateButton_ZuBeseitigen.getState());
			}

			if (mTriStateButton_ZusaetzlicheUeberpruefung   != null)
			{
				mMessung.setZusaetzlicheUeberpruefung(mTriStateButton_ZusaetzlicheUeberpruefung.getState());
			}

			if (mEditText_FristBis                          != null)
			{
				mMessung.setFristBis(mEditText_FristBis.getText().toString());
			}

			if (mEditText_MaengelBeschreibung               != null)
			{
				mMessung.setMaengelBeschreibung(mEditText_MaengelBeschreibung.getText().toString());
			}

			// Notifies the watcher once, after all values have been written to mMessung.
			mAbgaswegeOnlineChangeWatcher.onChange(null, 0);
		}

		public CTriStateButton getTriStateButton_ZuBeseitigen()
		{
			if (mTriStateButton_ZuBeseitigen == null)
			{
				setSaveEnabled();

				mTriStateButton_ZuBeseitigen = (CTriStateButton) mPageView.findViewById(R.id.checkBox_MaengelZuBeseitigen);
				mTriStateButton_ZuBeseitigen.mStateCount = 2;
				mTriStateButton_ZuBeseitigen.setState(mMessung.getZuBeseitigen());
				mTriStateButton_ZuBeseitigen.setOnChangeListener(new CTriStateButton.OnChangeListener()
				{
					@Override
					public void onChange(View v, int nStateNew)
					{
						if (mLoadingDone) {
							mLoadingDone = false;
							switch (nStateNew)
							{
								case 0:
									// This placeholder text marks that no deadline applies.
									mEditText_FristBis.setText("--.--.----");
									break;
								case 1:
									Calendar c = Calendar.getInstance();
									// 86,400,000 ms is one day. A deadline at or before one day
									// past the epoch counts as unset, and today's date is used
									// instead.
									if (mDateFristBis.getTime() > 86400000)
									{
										c.clear();
										c.setTime(mDateFristBis);
									}

									int year = c.get(Calendar.YEAR);
									int month = c.get(Calendar.MONTH);
									int day = c.get(Calendar.DAY_OF_MONTH);

									// Calendar.MONTH is zero-based, so month index 2 is written as
									// 03. The result has the form dd.MM.yyyy.
									mEditText_FristBis.setText(String.format("%02d.%02d.%04d", day, month + 1, year));
									break;
							}
							mAbgaswegeOnlineChangeWatcher.afterTextChanged(null);
							mLoadingDone = true;
						}
					}
				});
			}

			return mTriStateButton_ZuBeseitigen;
		}

		public CTriStateButton getTriStateButton_ZusaetzlicheUeberpruefung()
		{
			if (mTriStateButton_ZusaetzlicheUeberpruefung == null)
			{
				setSaveEnabled();

				mTriStateButton_ZusaetzlicheUeberpruefung = (CTriStateButton) mPageView.findViewById(R.id.checkBox_ZusaetzlicheUeberpruefung);
				mTriStateButton_ZusaetzlicheUeberpruefung.mStateCount = 2;
				mTriStateButton_ZusaetzlicheUeberpruefung.setState(mMessung.getZusaetzlicheUeberpruefung());
				mTriStateButton_ZusaetzlicheUeberpruefung.setOnChangeListener(mAbgaswegeOnlineChangeWatcher);
			}

			return mTriStateButton_ZusaetzlicheUeberpruefung;

		}
	}
}
