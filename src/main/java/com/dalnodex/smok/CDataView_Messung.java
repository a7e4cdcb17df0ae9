package com.dalnodex.smok;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caverock.androidsvg.SVGImageView;
import com.dalnodex.guilibrary.CInit;
import com.dalnodex.guilibrary.CMessungEditTextWatcher;
import com.dalnodex.guilibrary.CTabEntry;
import com.dalnodex.guilibrary.CTabPager;
import com.dalnodex.objects.CMessung;
import com.dalnodex.objects.CMessungAuswerten;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/*
 * Measurement view: creates the header and tabs, loads and saves the
 * measurement and reads measurement results from XML.
 */
public class CDataView_Messung extends CTabEntry
{
	CInit mInit;
	CDataView_Anlage mAnlageView;

	CMessung mMessung;
	CMessungAuswerten mMessungAuswerten;
	
	Integer mAnlagenBetreiberMessungCount;

	SimpleDateFormat msDateFormat = new SimpleDateFormat("dd.MM.yyyy", Locale.GERMANY);
	/**
	 * 42 days in milliseconds is 42*86400*1000 = 3,628,800,000, which exceeds the int range, so
	 * the L suffix keeps the arithmetic in long. The deadline is fixed once, when the view is
	 * constructed.
	 */
	Date mDateFristBis = new Date(new Date().getTime() + 42L*86400*1000);	// 6 Wochen

	CMessungEditTextWatcher mAbgasverlustOnlineChangeWatcher;
	CMessungEditTextWatcher mCOOnlineChangeWatcher;
	CMessungEditTextWatcher mRussOnlineChangeWatcher;
	CMessungEditTextWatcher mDerivateOnlineChangeWatcher;
	CMessungEditTextWatcher mAbgaswegeOnlineChangeWatcher;

	CTabPager mTabPager;

	ViewGroup mViewGroup_MessungData;
	CDataView_Messung mOpenMessungView;
	
	public CTabPagerPage_Co mTabPageCO = null;
	public CTabPagerPage_BImSchV mTabPageBImSchV = null;
	public CTabPagerPage_Oel mTabPageOel = null;
	private CTabPagerPage_Dunstabzugshaube mTabPage_Dunstabzugshaube = null;
	private CTabPagerPage_Dunstabzugleitungen mTabPage_DunstabzugLeitungen = null;
	private CTabPagerPage_Dunstabzugventilator mTabPage_Dunstabzugventilator = null;
	private CTabPagerPage_Dunstabzugmaengel mTabPage_Dunstabzugmaengel = null;
	public CTabPagerPage_Protokoll2 mTabPage_Protokoll2 = null;
	SVGImageView mKeinZugangButton = null;
	SVGImageView mRingspaltMessungButton;

	String mHeaderText;
	CDataView_Messung[] oMessungAttached;

	View mActiveMessungView;
	
	List<String> spinnerMesskofferMIN1List;
	ArrayAdapter<String> spinnerMesskofferMIN1DataAdapter;
	List<String> spinnerMesskofferMIN2List;
	ArrayAdapter<String> spinnerMesskofferMIN2DataAdapter;
	List<String> spinnerMesskofferMIN3List;
	ArrayAdapter<String> spinnerMesskofferMIN3DataAdapter;
	
	/**
	 * Any checked defect box forces "Mängel festgestellt" on and "keine Mängel" off, and locks
	 * both. With none checked they are unlocked but keep their current states. All four Dunstabzug
	 * pages must exist, which holds only after the Dunstabzug branch of createTab.
	 */
	CompoundButton.OnCheckedChangeListener oMangelListener = new CompoundButton.OnCheckedChangeListener()
	{
		@Override
		public void onCheckedChanged(CompoundButton buttonView,
									 boolean isChecked)
		{
			boolean bOneChecked=false;
			if (mTabPage_Dunstabzugshaube.getCheckBox_AerosolabscheiderMangel().isChecked())
				bOneChecked = true;
			if (mTabPage_Dunstabzugshaube.getCheckBox_HaubeMangel().isChecked())
				bOneChecked = true;
			if (mTabPage_Dunstabzugshaube.getCheckBox_FettfangrinneMangel().isChecked())
				bOneChecked = true;
			if (mTabPage_DunstabzugLeitungen.getCheckBox_LeitungenImAufstellraumMangel().isChecked())
				bOneChecked = true;
			if (mTabPage_DunstabzugLeitungen.getCheckBox_LeitungenAusserhalbAufstellraumMangel().isChecked())
				bOneChecked = true;
			if (mTabPage_DunstabzugLeitungen.getCheckBox_LeitungenAustrittsoeffnungMangel().isChecked())
				bOneChecked = true;
			if (mTabPage_Dunstabzugventilator.getCheckBox_VentilatorMangel().isChecked())
				bOneChecked = true;

			if (bOneChecked)
			{
				mTabPage_Dunstabzugmaengel.getTriStateButton_DunstabzugMaengelFestgestellt().setState(1);
				mTabPage_Dunstabzugmaengel.getTriStateButton_DunstabzugKeineMaengel().setState(0);
				mTabPage_Dunstabzugmaengel.getTriStateButton_DunstabzugKeineMaengel().setEnabled(false);
				mTabPage_Dunstabzugmaengel.getTriStateButton_DunstabzugMaengelFestgestellt().setEnabled(false);
			}
			else
			{
				mTabPage_Dunstabzugmaengel.getTriStateButton_DunstabzugKeineMaengel().setEnabled(true);
				mTabPage_Dunstabzugmaengel.getTriStateButton_DunstabzugMaengelFestgestellt().setEnabled(true);
			}
		}
	};

	COnFocusChange mFocusListener = new COnFocusChange();

	boolean mViewInitialized = false;
	boolean mLoadingDone = false;

	public CDataView_Messung(CInit _Init, CMessung _Messung, CDataView_Anlage _AnlageView)
	{
		super(CInit.mDisplayContext);
		mAnlageView = _AnlageView;
		mMessung = _Messung;
		mInit = _Init;
		mMessungAuswerten = new CMessungAuswerten(mMessung.mAnlage);
		spinnerMesskofferMIN1List = new ArrayList<>();
		spinnerMesskofferMIN1DataAdapter = new ArrayAdapter<>(CInit.mDisplayContext, android.R.layout.simple_spinner_item, spinnerMesskofferMIN1List);
		spinnerMesskofferMIN1DataAdapter.setDropDownViewResource(R.layout.spinnerdropdownlistitem_standard);
		spinnerMesskofferMIN2List = new ArrayList<>();
		spinnerMesskofferMIN2DataAdapter = new ArrayAdapter<>(CInit.mDisplayContext, android.R.layout.simple_spinner_item, spinnerMesskofferMIN2List);
		spinnerMesskofferMIN2DataAdapter.setDropDownViewResource(R.layout.spinnerdropdownlistitem_standard);
		spinnerMesskofferMIN3List = new ArrayList<>();
		spinnerMesskofferMIN3DataAdapter = new ArrayAdapter<>(CInit.mDisplayContext, android.R.layout.simple_spinner_item, spinnerMesskofferMIN3List);
		spinnerMesskofferMIN3DataAdapter.setDropDownViewResource(R.layout.spinnerdropdownlistitem_standard);

		// The three lists are filled identically but kept separate, one per adapter. Entry i
		// corresponds to mListMesskoffer index i, shown as "Kurz - Bezeichnung".
		for (int i = 0; i < mInit.mListMesskoffer.size(); i++)
		{
			spinnerMesskofferMIN1List.add(String.format("%s - %s",mInit.mListMesskoffer.get(i).mKurz, mInit.mListMesskoffer.get(i).mBezeichnung));
			spinnerMesskofferMIN2List.add(String.format("%s - %s",mInit.mListMesskoffer.get(i).mKurz, mInit.mListMesskoffer.get(i).mBezeichnung));
			spinnerMesskofferMIN3List.add(String.format("%s - %s",mInit.mListMesskoffer.get(i).mKurz, mInit.mListMesskoffer.get(i).mBezeichnung));
		}
	}

	@Override
	public View createHeader()
	{
		View view = LayoutInflater.from(CInit.mDisplayContext).inflate(R.layout.messergebnisse_tabview, null);
		TextView tv = (TextView) view.findViewById(R.id.tabsText);
		// set the text to the title variable
		tv.setText(getTitle());
		ImageView oDeleteButton = (ImageView) view.findViewById(R.id.button_Delete);
		// Deletion is offered only for deletable measurements that have already been stored.
		// Otherwise the button is hidden.
		if (mMessung.canBeDeleted() && !mMessung.isNewMessung())
		{
			oDeleteButton.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							switch (which)
							{
								case DialogInterface.BUTTON_POSITIVE:
									// After deleting, the Feuerstätten state is rechecked before
									// the Anlage view reloads, updates and redraws, so the view
									// shows the new state.
									mMessung.deleteMessung();
									mAnlageView.mAnlage.CheckAndSaveFeuerstaettenState();
									mAnlageView.OnLoad();
									mAnlageView.OnUpdate();
									mAnlageView.OnDisplay();
									break;
								case DialogInterface.BUTTON_NEGATIVE:
									//No button clicked
									break;
							}
						}
					};
					AlertDialog.Builder builder = new AlertDialog.Builder(CInit.mDisplayContext);
					builder.setMessage("Sie möchten diese Messung löschen?\n\nSind sie sicher?").setPositiveButton("Ja", dialogClickListener)
							.setNegativeButton("Nein", dialogClickListener).show();
				}
			});
		}
		else
		{
			oDeleteButton.setVisibility(View.GONE);
		}
		return view;
	}

	@Override
	public void createTab()
	{
		try
		{
			setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.messergebnis));

			// watcher types: 0 Abgasverlust, 1 CO, 2 Russ, 3 Derivate, 4 Abgaswege
			mAbgasverlustOnlineChangeWatcher = new CMessungEditTextWatcher(this, 0, mMessungAuswerten);
			mCOOnlineChangeWatcher = new CMessungEditTextWatcher(this, 1, mMessungAuswerten);
			mRussOnlineChangeWatcher = new CMessungEditTextWatcher(this, 2, mMessungAuswerten);
			mDerivateOnlineChangeWatcher = new CMessungEditTextWatcher(this, 3, mMessungAuswerten);
			mAbgaswegeOnlineChangeWatcher = new CMessungEditTextWatcher(this, 4, mMessungAuswerten);
			mTabPager = new CTabPager(CInit.mDisplayContext);

			if (!mMessung.istDunstabzug())
			{
				// Measurement pages appear for new measurements and for stored ones with no
				// Kein-Zugang date (time 0). AddPage order is the tab order.
				if (mMessung.isNewMessung() || mMessung.getKeinZugang().getTime() == 0)
				{
					mTabPageBImSchV = new CTabPagerPage_BImSchV(mInit);
					mTabPager.AddPage(mTabPageBImSchV);
					if (mMessung.istOel())
					{
						mTabPageOel = new CTabPagerPage_Oel(mInit);
						mTabPager.AddPage(mTabPageOel);
					}
					if (mMessung.istSonstige())
					{
						mTabPager.AddPage(new CTabPagerPage_Sonstige(mInit));
					}
					else
					{
						mTabPageCO = new CTabPagerPage_Co(mInit);
						mTabPager.AddPage(mTabPageCO);
					}
					mTabPager.AddPage(new CTabPagerPage_Protokoll(mInit));
					mTabPage_Protokoll2 = new CTabPagerPage_Protokoll2(mInit);
					mTabPager.AddPage(mTabPage_Protokoll2);
				}
				// A new measurement gets both the measurement pages and the Kein-Zugang page. A
				// stored one gets the measurement pages only when getKeinZugang() is 0, and the
				// Kein-Zugang page only when it is not 0.
				if (mMessung.isNewMessung() || mMessung.getKeinZugang().getTime() != 0)
				{
					final CTabPagerPage_KeinZugang _KeinZugang = new CTabPagerPage_KeinZugang(mInit);
					mTabPager.AddPage(_KeinZugang);

					mKeinZugangButton = new SVGImageView(CInit.mDisplayContext);
					mKeinZugangButton.setImageAsset("kein_zugang.svg");
					mKeinZugangButton.setLayoutParams(new LinearLayout.LayoutParams((int)CInit.mDisplayContext.getResources().getDimension(R.dimen.headerbar_buttonsize),(int)CInit.mDisplayContext.getResources().getDimension(R.dimen.headerbar_buttonsize)));
					mTabPager.AddLeftShortcutButton(mKeinZugangButton);

					mKeinZugangButton.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							mTabPager.selectPage(_KeinZugang);
						}
					});
				}
			}
			else	// dunstabzug
			{
				// A Dunstabzug measurement gets only these four pages, so the CO, BImSchV and Oel
				// page fields stay null.
				mTabPage_Dunstabzugshaube = new CTabPagerPage_Dunstabzugshaube(mInit);
				mTabPager.AddPage(mTabPage_Dunstabzugshaube);
			
				mTabPage_DunstabzugLeitungen = new CTabPagerPage_Dunstabzugleitungen(mInit);
				mTabPager.AddPage(mTabPage_DunstabzugLeitungen);

				mTabPage_Dunstabzugventilator = new CTabPagerPage_Dunstabzugventilator(mInit);
				mTabPager.AddPage(mTabPage_Dunstabzugventilator);

				mTabPage_Dunstabzugmaengel = new CTabPagerPage_Dunstabzugmaengel(mInit);
				mTabPager.AddPage(mTabPage_Dunstabzugmaengel);
			}

			addView(mTabPager);

		}
		catch (Exception e)
		{
			// On failure the error is reported and the pager may hold only some of the pages.
			CInit.ErrorMessage("CDataView_Messung::CreateTab()", e.getLocalizedMessage(), "Error", -1);
		}

	}

	public void OnLoad()
	{
		OnDisplay();
	}


	@Override
	public void onClose()
	{
		// Closing the tab always saves.
		onSave();
	}

	@Override
	public void onShow()
	{
		// Showing the tab reloads the values from the measurement before anything else.
		OnLoad();
		mInit.SignApplicationActivity();
	}

	public void OnDisplay()
	{
		try
		{
			mViewInitialized = false;
			mLoadingDone = false;
			// The watchers stay blocked and both flags stay false while stored values are pushed
			// into the view. They are released only after the whole load has run.
			mAbgasverlustOnlineChangeWatcher.block();
			mCOOnlineChangeWatcher.block();
			mRussOnlineChangeWatcher.block();
			mDerivateOnlineChangeWatcher.block();
			mAbgaswegeOnlineChangeWatcher.block();

			// The CO page is preselected only when CO is due without BImSchV. mTabPageCO is null
			// for Sonstige, Dunstabzug and stored Kein-Zugang measurements.
			if (mAnlageView.mAnlage.needsMeasureCO(mInit) && !mAnlageView.mAnlage.needsMeasureBImSchV(mInit) && mTabPageCO != null)
			{
				mTabPager.selectPage(mTabPageCO);
			}

			if (!mMessung.istDunstabzug() && !mMessung.isNewMessung())
			{
				// The stored OK flags are copied into the evaluator first, so the two onChange
				// calls below start from the saved results.
				mMessungAuswerten.mAnlageOK = mMessung.getAnlageOK();
				mMessungAuswerten.mAbgaswegeOK = mMessung.getAbgaswegeOK();
				mMessungAuswerten.mAbgasverlustOK = mMessung.getAbgasverlustOK();
				mMessungAuswerten.mCOOK = mMessung.getCOOK();
				mMessungAuswerten.mCOGehaltBImSchVOK = mMessung.getCOGehaltBImSchVOK();
				mMessungAuswerten.mDerivateOK = mMessung.getDerivateOK();
				mMessungAuswerten.mFeststoffOK = mMessung.getFeststoffOK();
				mMessungAuswerten.mRussOK = mMessung.getRussOK();
				mMessungAuswerten.mStaubgehaltOK = mMessung.getStaubgehaltOK();

				mDerivateOnlineChangeWatcher.onChange(null, 0);
				mAbgaswegeOnlineChangeWatcher.onChange(null, 0);
			}

			mViewInitialized = true;
			mLoadingDone = true;
			mAbgasverlustOnlineChangeWatcher.unblock();
			mCOOnlineChangeWatcher.unblock();
			mRussOnlineChangeWatcher.unblock();
			mDerivateOnlineChangeWatcher.unblock();
			mAbgaswegeOnlineChangeWatcher.unblock();
		}
		catch (Exception e)
		{
			CInit.ErrorMessage("CDataView_Messung::OnDisplay()", e.getLocalizedMessage(), "Error", -1);
		}
	}

	@Override
	public void onSave()
	{
		try
		{
			// onPrepareSave runs before the pages write their fields into the measurement.
			mMessung.onPrepareSave();
			mTabPager.onSave();
			if (!mMessung.istDunstabzug())
			{
				Date oKeinZugang=mMessung.getKeinZugang();
				// The evaluator's OK flags are written back only when access was not refused (time
				// 0). A Kein-Zugang measurement keeps its stored flags.
				if (oKeinZugang.getTime()==0)
				{
					mMessung.setAnlageOK(mMessungAuswerten.mAnlageOK);
					mMessung.setAbgasverlustOK(mMessungAuswerten.mAbgasverlustOK);
					mMessung.setAbgaswegeOK(mMessungAuswerten.mAbgaswegeOK);
					mMessung.setCOOK(mMessungAuswerten.mCOOK);
					mMessung.setCOGehaltBImSchVOK(mMessungAuswerten.mCOGehaltBImSchVOK);
					mMessung.setDerivateOK(mMessungAuswerten.mDerivateOK);
					mMessung.setFeststoffOK(mMessungAuswerten.mFeststoffOK);
					mMessung.setRussOK(mMessungAuswerten.mRussOK);
					mMessung.setStaubgehaltOK(mMessungAuswerten.mStaubgehaltOK);
				}
			}
			// The measurement itself is written only with valid data, but the Feuerstätten state
			// check and the Anlage view update always run.
			if (mMessung.bHasValidData())
				mMessung.onSave(false);
			if (mAnlageView.mAnlage != null)
			{
				mAnlageView.mAnlage.CheckAndSaveFeuerstaettenState();
			}
			mAnlageView.OnUpdate();
		}
		catch (Exception e)
		{
			CInit.ErrorMessage("CDataView_Messung::onSave()", e.getLocalizedMessage(), "Error", -1);
		}
	}

	void SendMessergebnisXML(String _String)
	{

		try
		{
			String _Text = "";
			XmlPullParserFactory parserFactory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = parserFactory.newPullParser();
			InputStream is = new ByteArrayInputStream(_String.getBytes());
			parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
			// With a null encoding the parser takes the encoding from the document itself.
			parser.setInput(is, null);

			int eventType = parser.getEventType();

			while (eventType != XmlPullParser.END_DOCUMENT)
			{
				String _TagName = parser.getName();
				switch (eventType)
				{
					case XmlPullParser.START_TAG:
						// Resetting at each start tag means an element with no text content ends
						// with an empty string instead of the previous element's text.
						_Text = new String();
						break;

					case XmlPullParser.TEXT:
					{
						_Text = parser.getText();
						String _Unit;
						_Unit = parser.getAttributeValue(null, "Unit");
						if (_Unit != null)
						{

							if (_Unit.equalsIgnoreCase("UNIT_VOL_PERCENT"))
							{
							}
							if (_Unit.equalsIgnoreCase("UNIT_PPM"))
							{
							}
							if (_Unit.equalsIgnoreCase("UNIT_MG_M3"))
							{
							}
						}

						break;
					}

					// Values are applied at the closing tag, using the last text seen. Tag names
					// not listed here are ignored.
					case XmlPullParser.END_TAG:
						if (_TagName.equals("InstrumentId"))
						{
							setMesskoffer(_Text);
							break;
						}
						if (_TagName.equals("O2"))
						{
							setSauerstoff(_Text);
							break;
						}

						if (_TagName.equals("CO2"))
						{
							setKohlendioxid(_Text);
							break;
						}

						if (_TagName.equals("T_Flue"))
						{
							setAbgastemperatur(_Text);
							break;
						}

						if (_TagName.equals("T_Air"))
						{
							setLufttemperatur(_Text);
							break;
						}

						if (_TagName.equals("P_Draft"))
						{
							setDruckkdifferenz(_Text);
							break;
						}
						if (_TagName.equals("T_Ring"))
						{
							setCORingspaltLufttemperatur(_Text);
							break;
						}
						if (_TagName.equals("P_Ring"))
						{
							setDruckdifferenzRingspalt(_Text);
							break;
						}
						if (_TagName.equals("O2_Exh"))
						{
							setAbgaswegeSauerstoffGehalt(_Text);
							break;
						}
						if (_TagName.equals("O2_Ring"))
						{
							setO2Ringspalt(_Text);
							break;
						}
						if (_TagName.equals("CO_Norm_Exh"))
						{
							setCOWert(_Text);
							break;
						}
						break;


				}
				try
				{
					eventType = parser.next();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}
		catch (XmlPullParserException e)
		{
		}
		// This also runs when parsing stops on an XmlPullParserException, so fields already filled
		// from the XML are still evaluated. Russ and Derivate are not re-evaluated here.
		mAbgasverlustOnlineChangeWatcher.onChange(null, 0);
		mCOOnlineChangeWatcher.onChange(null, 0);
		mAbgaswegeOnlineChangeWatcher.onChange(null, 0);
	}

	private void setDruckdifferenzRingspalt(String _Text)
	{
		// This needs mTabPageCO, which exists only for non-Sonstige measurements that show the
		// measurement pages. The same holds for the other CO setters below.
		mTabPageCO.setEditText_DruckdifferenzImRingspalt(_Text);
	}

	private void setCORingspaltLufttemperatur(String _Text)
	{
		mTabPageCO.setLufttemperaturImRingspalt(_Text);
	}

	private void setO2Ringspalt(String _Text)
	{
		mTabPageCO.setEditText_O2Ringspalt(_Text);
	}

	private void setDruckkdifferenz(String _Text)
	{
		// This needs mTabPageBImSchV, which exists only when the measurement pages were created.
		// The same holds for the other BImSchV setters.
		mTabPageBImSchV.mEditText_Druckdifferenz.setText(_Text);
	}

	private void setLufttemperatur(String _Text)
	{
		mTabPageBImSchV.getEditTextLufttemperatur().setText(_Text);
	}

	private void setAbgastemperatur(String _Text)
	{
		mTabPageBImSchV.getEditTextAbgastemperatur().setText(_Text);
	}

	private void setKohlendioxid(String _Text)
	{
		mTabPageBImSchV.getEditTextKohlendioxid().setText(_Text);
	}

	private void setSauerstoff(String _Text)
	{
		// An incoming O2 value also stamps today's date into the BImSchV date field as dd.MM.yyyy.
		mTabPageBImSchV.getEditTextDatumBImSchV().setText(msDateFormat.format(new Date()));
		mTabPageBImSchV.getEditTextSauerstoff().setText(_Text);
	}

	private void setAbgaswegeSauerstoffGehalt(String _Text)
	{
		mTabPageCO.setEditText_Sauerstoffgehalt(_Text);
	}

	private void setMesskoffer(String _Text)
	{
		// The string needs at least 5 characters before its third and fourth characters are read.
		// An id with A,V there fills MIN1, preferring the BImSchV page over the CO page. An id
		// with R,Z fills MIN2 on the Oel page.
		if (_Text.length() > 4)
		{
			if (_Text.charAt(2) == 'A' && _Text.charAt(3) == 'V')
			{
				if (mTabPageBImSchV != null)
				{
					mTabPageBImSchV.getEditText_MesskofferMIN1().setText(_Text);
				}
				else if (mTabPageCO != null)
				{
					mTabPageCO.getEditText_COMesskofferMIN1().setText(_Text);
				}
			}

			if (_Text.charAt(2) == 'R' && _Text.charAt(3) == 'Z')
			{
				if (mTabPageOel != null)
				{
					mTabPageOel.getEditText_MesskofferMIN2().setText(_Text);
				}
			}
		}
	}

	void setCOWert(String _Text)
	{
		 // A null or empty value leaves the CO page untouched. Otherwise it sets today's date,
		 // clears the "not measured" state (0) and enters the value.
		 if (_Text!=null && _Text.length()>0)
		 {
			 mTabPageCO.setDatumCO(msDateFormat.format(new Date()));
			 mTabPageCO.setCONichtGemessen(0);
			 mTabPageCO.setCOWert(_Text);
		 }
	}


}
