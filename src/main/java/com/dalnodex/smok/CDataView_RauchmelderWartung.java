/*
 * Shows one smoke-detector maintenance record as a tab. The tab header carries the title and an
 * optional delete button, and the body is a pager with two pages. The first page edits the general
 * checks, date and remark. The second page edits extra data fields, which are loaded and written
 * only while the shared bHekatronWartung flag is on. Both pages copy values from the shared record
 * mWartung into widgets in onCreate and back in onSave, and saving and deleting end with the
 * parent CDataView_Rauchmelder refreshing via OnUpdate. The public getters hand out page widgets
 * and need createTab to have run, since the page fields are null before that.
 */
package com.dalnodex.smok;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnodex.guilibrary.CDatePicker;
import com.dalnodex.guilibrary.CInit;
import com.dalnodex.guilibrary.CTabEntry;
import com.dalnodex.guilibrary.CTabPager;
import com.dalnodex.guilibrary.CTabPagerPage;
import com.dalnodex.objects.CRauchmelderWartung;

public class CDataView_RauchmelderWartung extends CTabEntry {

	/**
	 * Record that all pages read from and write to; it is set only in the constructor and never
	 * replaced.
	 */
	CRauchmelderWartung	mWartung;
	CTabPager			mTabPager;
	CTabPagerPageWartung1	mWartung1;
	CTabPagerPageWartung2	mWartung2;
	/**
	 * Shared by the outer view and the second page. Once true it stays true for this view, and it
	 * makes the second page fill its widgets, write them back in onSave and mark the record with
	 * setHekaronPerFunk(true).
	 */
	boolean bHekatronWartung = false;
	boolean 				mViewInitialized = false;
	Integer					mRauchmelderWartungCount;
	CDataView_Rauchmelder 	mRauchmelderView;
	CInit 					mInit;
	
	/**
	 * The base class gets the static CInit.mDisplayContext, not anything from _Init. _Init is kept
	 * for inflating pages, the date picker and onShow.
	 */
	public CDataView_RauchmelderWartung (CInit _Init, CRauchmelderWartung _RauchmelderWartung, CDataView_Rauchmelder cDataView_Rauchmelder) {
		super(CInit.mDisplayContext);
		mRauchmelderView = cDataView_Rauchmelder;
		mWartung = _RauchmelderWartung;
		mInit = _Init;
	}

	@Override
	public View createHeader()
	{
		LayoutInflater	inflater;
		View			view;
		TextView		tv;
		ImageView		oDeleteButton;
		
		inflater = LayoutInflater.from(CInit.mDisplayContext);
		view = inflater.inflate(R.layout.messergebnisse_tabview, null);

		// The title text comes from getTitle; the same inflated view also holds the delete button.
		tv = (TextView) view.findViewById(R.id.tabsText);
		tv.setText(getTitle());
	    oDeleteButton = (ImageView) view.findViewById(R.id.button_Delete);
	    // Records that cannot be deleted get no button at all rather than a disabled one.
	    if (!mWartung.canBeDeleted()) {
	    	oDeleteButton.setVisibility(View.GONE);
	    } else {
	    	oDeleteButton.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
	                    @Override
	                    public void onClick(DialogInterface dialog, int which) {
	                        // Both buttons share one listener. "Nein" lands in default and does
	                        // nothing, so only the positive button changes data.
	                        switch (which){
	                        case DialogInterface.BUTTON_POSITIVE:
	                            //Yes button clicked
	                    		mRauchmelderView.onSave();
	                    		mWartung.deleteWartung();
	                    		mRauchmelderView.OnUpdate();
	                    		mRauchmelderView.OnDisplay();
	                        	break;
	                        default:
	                        	break;
	                        }
	                    }
	                };
	                AlertDialog.Builder builder = new AlertDialog.Builder(CInit.mDisplayContext);
	                builder.setMessage("Sie m\u00f6chten diese Wartung l\u00f6schen?\n\nSind sie sicher?")
	                	.setPositiveButton("Ja", dialogClickListener)
	                    .setNegativeButton("Nein", dialogClickListener)
	                    .show();
	            }
	        });
	    }
		return view;
	}
	
	@Override
	public void createTab() {
		setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.messergebnis));
		
		//
		// tab pager mit seiten erstellen zur Erfassung der einzelnen Wartungsdaten
		//
		mTabPager = new CTabPager(CInit.mDisplayContext);
		// Pages are added in this order, so the general checks page comes first and the data
		// fields page second; setHekatronWartung relies on both being present.
		mWartung1 = new CTabPagerPageWartung1(mInit);
		mTabPager.AddPage(mWartung1);
		mWartung2 = new CTabPagerPageWartung2(mInit);
		mTabPager.AddPage(mWartung2);
		addView(mTabPager);
		
		// The record is loaded only after both pages are in the pager.
		OnLoad();
	}

	/**
	 * First pager page: date, the not-performed flag with its reason, the visual and functional
	 * checks, and the remark.
	 */
	private class CTabPagerPageWartung1 extends CTabPagerPage
	{
		EditText mEditText_Bemerkung;
		EditText mEditText_Datum=null;
		CheckBox mCheckBox_NichtAusgefuehrt;
		EditText mEditText_NichtAusgefuehrtText;
		CheckBox mCheckBox_EintrittsoeffnungenSindFrei;
		CheckBox mCheckBox_NichtBemalt;
		CheckBox mCheckBox_AlarmtonIstHoerbar;
		CheckBox mCheckBox_NichtBeschaedigt;
		CheckBox mCheckBox_TestknopfGedrueckt;
		
		/**
		 * Date picker bound to mEditText_Datum; the null check on the date field means it is
		 * created at most once.
		 */
		CDatePicker mDatePicker_Datum=null;
		
		
		public CTabPagerPageWartung1(CInit _Init)
		{
			super(_Init.getLayoutInflater().inflate(R.layout.rauchmelderwartung_galleryview_main, null));
		}
		
		@Override
		public void onCreate() {
			//
			// benötigte elemente durch instanziieren
			//
			if (mEditText_Datum == null) {
				mEditText_Datum = ((EditText) mPageView.findViewById(R.id.editText_Datum));
				mDatePicker_Datum = new CDatePicker(CDataView_RauchmelderWartung.this.mInit, mEditText_Datum, null);
			}
			mCheckBox_NichtAusgefuehrt = ((CheckBox) mPageView.findViewById(R.id.checkBox_NichtAusgefuehrtWeil));
			mEditText_NichtAusgefuehrtText = ((EditText) mPageView.findViewById(R.id.editText_NichtsAusgefuehrtText));
			mCheckBox_EintrittsoeffnungenSindFrei = ((CheckBox) mPageView.findViewById(R.id.checkBox_EintrittsoeffnungenSindFrei));
			mCheckBox_NichtBemalt = ((CheckBox) mPageView.findViewById(R.id.checkBox_NichtBemalt));
			mCheckBox_AlarmtonIstHoerbar = ((CheckBox) mPageView.findViewById(R.id.checkBox_AlarmtonIstHoerbar));
			mCheckBox_NichtBeschaedigt = ((CheckBox) mPageView.findViewById(R.id.checkBox_NichtBeschaedigt));
			mCheckBox_TestknopfGedrueckt = ((CheckBox) mPageView.findViewById(R.id.checkBox_TestknopfGedrueckt));
			mEditText_Bemerkung = ((EditText) mPageView.findViewById(R.id.editText_Bemerkung));
			//
			// werte setzen
			//
			mEditText_Datum.setText(mWartung.getDatum());
			mCheckBox_NichtAusgefuehrt.setChecked(mWartung.getNichtAusgeguehrt());
			mEditText_NichtAusgefuehrtText.setText(mWartung.getNichtsAusgefuehrtText());
			mCheckBox_EintrittsoeffnungenSindFrei.setChecked(mWartung.getEintrittsoeffnungenSindFrei());
			mCheckBox_NichtBemalt.setChecked(mWartung.getNichtBemalt());
			mCheckBox_AlarmtonIstHoerbar.setChecked(mWartung.getAlarmtonIstHoerbar());
			mCheckBox_NichtBeschaedigt.setChecked(mWartung.getNichtBeschaedigt());
			mCheckBox_TestknopfGedrueckt.setChecked(mWartung.getTestknopfGedrueckt());
			mEditText_Bemerkung.setText(mWartung.getBemerkung());
		}
		
		@Override
		public void onSave() {
			// Text fields are stored exactly as entered, including empty strings; nothing is
			// validated here.
			mWartung.setDatum(mEditText_Datum.getText().toString());
			mWartung.setNichtAusgefuehrt(mCheckBox_NichtAusgefuehrt.isChecked());
			mWartung.setNichtsAusgefuehrtText(mEditText_NichtAusgefuehrtText.getText().toString());
			mWartung.setEintrittsoeffnungenSindFrei(mCheckBox_EintrittsoeffnungenSindFrei.isChecked());
			mWartung.setNichtBemalt(mCheckBox_NichtBemalt.isChecked());
			mWartung.setAlarmtonIstHoerbar(mCheckBox_AlarmtonIstHoerbar.isChecked());
			mWartung.setNichtBeschaedigt(mCheckBox_NichtBeschaedigt.isChecked());
			mWartung.setTestknopfGedrueckt(mCheckBox_TestknopfGedrueckt.isChecked());
			mWartung.setBemerkung(mEditText_Bemerkung.getText().toString());
		}
		
		/**
		 * Lets outer code reach the date field even if onCreate has not run. It calls
		 * setWasCreated first, then uses the same lazy lookup and picker setup as onCreate.
		 */
		public EditText getEditText_Datum() {
			setWasCreated();
			if (mEditText_Datum == null) {
				mEditText_Datum = ((EditText) mPageView.findViewById(R.id.editText_Datum));
				mDatePicker_Datum = new CDatePicker(CDataView_RauchmelderWartung.this.mInit, mEditText_Datum, null);
			}
			return mEditText_Datum;
		}
		
	}
	
	/**
	 * Second pager page with the extra device data. All widgets start null and are resolved
	 * lazily, either in onCreate or in the matching getter.
	 */
	private class CTabPagerPageWartung2 extends CTabPagerPage 
	{
		CheckBox mCheckBox_Betriebserlaubnis=null;
		CheckBox mCheckBox_Batteriestatus=null;
		EditText mEditText_LetzterSelbstTest=null;
		EditText mEditText_AnzahlDemontagen=null;
		EditText mEditText_AnzahlAlarme=null;
		EditText mEditText_AnzahlAlarmeLetzte3Monate=null;
		EditText mEditText_LetzterAlarm=null;
		EditText mEditText_Verschmutzungsgrad=null;
		CheckBox mCheckBox_Ausfallwarnung=null;
		
		public CTabPagerPageWartung2(CInit _Init)
		{
			super(_Init.getLayoutInflater().inflate(R.layout.rauchmelderwartung_galleryview_datenfelder, null));
		}
		
		@Override
		public void onCreate() {
			if (mCheckBox_Betriebserlaubnis == null) mCheckBox_Betriebserlaubnis = (CheckBox) mPageView.findViewById(R.id.checkBox_Betriebserlaubnis);
			if (mCheckBox_Batteriestatus == null) mCheckBox_Batteriestatus = (CheckBox) mPageView.findViewById(R.id.checkBox_BatterieStatus);
			if (mEditText_LetzterSelbstTest == null) mEditText_LetzterSelbstTest = (EditText) mPageView.findViewById(R.id.editText_LetzterSelbsttest);
			if (mEditText_AnzahlDemontagen == null) mEditText_AnzahlDemontagen = (EditText) mPageView.findViewById(R.id.editText_AnzahlDemontagen);
			if (mEditText_AnzahlAlarme == null) mEditText_AnzahlAlarme = (EditText) mPageView.findViewById(R.id.editText_AnzahlAlarme);
			if (mEditText_AnzahlAlarmeLetzte3Monate == null) mEditText_AnzahlAlarmeLetzte3Monate = (EditText) mPageView.findViewById(R.id.editText_AnzahlAlarmeLetzte3Monate);
			if (mEditText_LetzterAlarm == null) mEditText_LetzterAlarm = (EditText) mPageView.findViewById(R.id.editText_LetzterAlarm);
			if (mEditText_Verschmutzungsgrad == null) mEditText_Verschmutzungsgrad = (EditText) mPageView.findViewById(R.id.editText_Verschmutzungsgrad);
			if (mCheckBox_Ausfallwarnung == null) mCheckBox_Ausfallwarnung = (CheckBox) mPageView.findViewById(R.id.checkBox_Ausfallwarnung);
			// The branch runs for a record already marked per radio or after an earlier
			// setHekatronWartung call, and setting the flag here makes the later onSave write
			// back. For example, if getHekatronPerFunk is false and setHekatronWartung was never
			// called, these widgets keep their inflated state and onSave stores nothing from them.
			if (mWartung.getHekatronPerFunk() || bHekatronWartung) {
				bHekatronWartung = true;
				mCheckBox_Betriebserlaubnis.setChecked(mWartung.getBetriebserlaubnis());
				mCheckBox_Batteriestatus.setChecked(mWartung.getBatteriestatus());
				mEditText_LetzterSelbstTest.setText(mWartung.getLetzterSelbstTest());
				// Counts are shown with %d, so these getters return integral values, while the
				// matching setters in onSave receive the raw text.
				mEditText_AnzahlDemontagen.setText(String.format("%d", mWartung.getAnzahlDemontagen()));
				mEditText_AnzahlAlarme.setText(String.format("%d", mWartung.getAnzahlAlarme()));
				mEditText_AnzahlAlarmeLetzte3Monate.setText(String.format("%d", mWartung.getAnzahlAlarmeLetzte3Monate()));
				mEditText_LetzterAlarm.setText(mWartung.getLetzterAlarm());
				mEditText_Verschmutzungsgrad.setText(String.format("%d", mWartung.getVerschmutzungsgrad()));
				mCheckBox_Ausfallwarnung.setChecked(mWartung.getAusfallWarnung());
			}
		}

		@Override
		public void onSave() {
			// Without the flag, the record keeps whatever data-field values it had. With the flag,
			// even a record that was not marked before is marked as per radio.
			if (bHekatronWartung) {
				mWartung.setHekaronPerFunk(true);
				mWartung.setBetriebserlaubnis(mCheckBox_Betriebserlaubnis.isChecked());
				mWartung.setBatteriestatus(mCheckBox_Batteriestatus.isChecked());
				mWartung.setLetzterSelbstTest(mEditText_LetzterSelbstTest.getText().toString());
				// Counts go back as strings; turning them into numbers, and handling empty or
				// non-numeric text, is left to the record's setters.
				mWartung.setAnzahlDemontagen(mEditText_AnzahlDemontagen.getText().toString());
				mWartung.setAnzahlAlarme(mEditText_AnzahlAlarme.getText().toString());
				mWartung.setAnzahlAlarmeLetzte3Monate(mEditText_AnzahlAlarmeLetzte3Monate.getText().toString());
				mWartung.setLetzterAlarm(mEditText_LetzterAlarm.getText().toString());
				mWartung.setVerschmutzungsgrad(mEditText_Verschmutzungsgrad.getText().toString());
				mWartung.setAusfallWarnung(mCheckBox_Ausfallwarnung.isChecked());
			}
		}
		
		/**
		 * Each getter calls setSaveEnabled before handing out its widget, then resolves the widget
		 * lazily the same way onCreate does; the getters below follow this pattern.
		 */
		public CheckBox getCheckBox_Betriebserlaubnis() {
			setSaveEnabled();
			if (mCheckBox_Betriebserlaubnis == null) mCheckBox_Betriebserlaubnis = (CheckBox) mPageView.findViewById(R.id.checkBox_Betriebserlaubnis);
			return mCheckBox_Betriebserlaubnis;
		}

		public CheckBox getCheckBox_Batteriestatus() {
			setSaveEnabled();
			if (mCheckBox_Batteriestatus == null) mCheckBox_Batteriestatus = (CheckBox) mPageView.findViewById(R.id.checkBox_BatterieStatus);
			return mCheckBox_Batteriestatus;
		}

		public EditText getEditText_LetzterSelbstTest() {
			setSaveEnabled();
			if (mEditText_LetzterSelbstTest == null) mEditText_LetzterSelbstTest = (EditText) mPageView.findViewById(R.id.editText_LetzterSelbsttest);
			return mEditText_LetzterSelbstTest;
		}
		
		public EditText getEditText_AnzahlDemontagen() {
			setSaveEnabled();
			if (mEditText_AnzahlDemontagen == null) mEditText_AnzahlDemontagen = (EditText) mPageView.findViewById(R.id.editText_AnzahlDemontagen);
			return mEditText_AnzahlDemontagen;
		}

		public EditText getEditText_AnzahlAlarme() {
			setSaveEnabled();
			if (mEditText_AnzahlAlarme == null) mEditText_AnzahlAlarme = (EditText) mPageView.findViewById(R.id.editText_AnzahlAlarme);
			return mEditText_AnzahlAlarme;
		}

		public EditText getEditText_AnzahlAlarmeLetzte3Monate() {
			setSaveEnabled();
			if (mEditText_AnzahlAlarmeLetzte3Monate == null) mEditText_AnzahlAlarmeLetzte3Monate = (EditText) mPageView.findViewById(R.id.editText_AnzahlAlarmeLetzte3Monate);
			return mEditText_AnzahlAlarmeLetzte3Monate;
		}

		public EditText getEditText_LetzterAlarm() {
			setSaveEnabled();
			if (mEditText_LetzterAlarm == null) mEditText_LetzterAlarm = (EditText) mPageView.findViewById(R.id.editText_LetzterAlarm);
			return mEditText_LetzterAlarm;
		}

		public EditText getEditText_Verschmutzungsgrad() {
			setSaveEnabled();
			if (mEditText_Verschmutzungsgrad == null) mEditText_Verschmutzungsgrad = (EditText) mPageView.findViewById(R.id.editText_Verschmutzungsgrad);
			return mEditText_Verschmutzungsgrad;
		}

		public CheckBox getCheckBox_Ausfallwarnung() {
			setSaveEnabled();
			if (mCheckBox_Ausfallwarnung == null) mCheckBox_Ausfallwarnung = (CheckBox) mPageView.findViewById(R.id.checkBox_Ausfallwarnung);
			return mCheckBox_Ausfallwarnung;
		}
	}
	
	public void OnDisplay() {
	}

	@Override
	public void onSave() {
		// The pager is saved before the record's own onSave, so whatever it copies into mWartung
		// is included in that save; the parent is then told to update.
		mTabPager.onSave();
		mWartung.onSave();
		mRauchmelderView.OnUpdate();
	}

	public void OnLoad() {
		mWartung.onLoad();
	}

	@Override
	public void onClose() {
		// Closing the tab always runs the full save chain in onSave.
		onSave();
	}

	@Override
	public void onShow() {
	    OnDisplay();
	    mInit.SignApplicationActivity();
	}

	/**
	 * Switches the view into data-field mode. With the flag set, onCreate of the second page fills
	 * its widgets from the record, and onCreate of the first page reloads its widgets, dropping
	 * unsaved edits there. Selecting the second page and then the first leaves the first page
	 * showing. Needs createTab to have run, since both page fields are null before.
	 */
	public void setHekatronWartung() {
		bHekatronWartung = true;
		mWartung2.onCreate();
		mWartung1.onCreate();
		mTabPager.selectPage(mWartung2);
		mTabPager.selectPage(mWartung1);
	}
	
	/**
	 * These delegating getters throw NullPointerException if called before createTab creates
	 * mWartung2.
	 */
	public CheckBox getCheckBox_Betriebserlaubnis() {
		return mWartung2.getCheckBox_Betriebserlaubnis(); 
	}
	
	public CheckBox getCheckBox_Batteriestatus() {
		return mWartung2.getCheckBox_Batteriestatus(); 
	}
	
	public EditText getEditText_LetzterSelbstTest() {
		return mWartung2.getEditText_LetzterSelbstTest();
	}
	
	public EditText getEditText_AnzahlDemontagen() {
		return mWartung2.getEditText_AnzahlDemontagen();
	}

	public EditText getEditText_AnzahlAlarme() {
		return mWartung2.getEditText_AnzahlAlarme();
	}

	public EditText getEditText_AnzahlAlarmeLetzte3Monate() {
		return mWartung2.getEditText_AnzahlAlarmeLetzte3Monate();
	}

	public EditText getEditText_LetzterAlarm() {
		return mWartung2.getEditText_LetzterAlarm();
	}

	public EditText getEditText_Verschmutzungsgrad() {
		return mWartung2.getEditText_Verschmutzungsgrad();
	}

	public CheckBox getCheckBox_Ausfallwarnung() {
		return mWartung2.getCheckBox_Ausfallwarnung(); 
	}

	/**
	 * Returns the first page's date field typed as TextView; like the getters above, it needs
	 * createTab to have run.
	 */
	public TextView getWartungDatum()
	{
		return mWartung1.getEditText_Datum();
	}
	
}
