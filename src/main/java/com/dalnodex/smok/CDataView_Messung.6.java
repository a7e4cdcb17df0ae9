package com.dalnodex.smok;

import android.view.View;
import android.widget.EditText;
import com.dalnodex.guilibrary.CDatePicker;
import com.dalnodex.guilibrary.CInit;
import com.dalnodex.guilibrary.CTabEntry;
import com.dalnodex.guilibrary.CTabPagerPage;
import com.dalnodex.guilibrary.CTriStateButton;
import com.dalnodex.objects.CMessung;
import java.util.Calendar;
import java.util.Date;

public class CDataView_Messung extends CTabEntry {
	/**
	 * onCreate and the listeners dereference mMessung, so it must be set before the page is
	 * created.
	 */
	CMessung		mMessung	= null;
	CInit			mInit		=null;
	// Default deadline: six weeks from now
	Date mDateFristBis	=	new java.util.Date(new Date().getTime()+(1000L*60*60*24*42));

	private class CTabPagerPage_Dunstabzugmaengel extends CTabPagerPage {

		CDatePicker mDatumFristBisDatePicker = null;

		EditText	mDunstabzugNichtEinsehbareAnlagenteile	= null;
		
		CTriStateButton mTriStateButton_DunstabzugMaengelFestgestellt = null;
		
		CTriStateButton	mTriStateButton_DunstabzugKeineMaengel		= null;
		CTriStateButton	mTriStateButton_DunstabzugKeineGefahr		= null;
		CTriStateButton	mTriStateButton_DunstabzugZuBeseitigen		= null;
		CTriStateButton	mTriStateButton_DunstabzugZusaetzlicheUeberpruefung	= null;
		
		
		EditText	mEditText_DunstabzugFristBis = null;
		CDatePicker mDatumDunstabzugFristBisDatePicker	= null;
		
		EditText	mEditText_DunstabzugMaengelBeschreibung	= null;
		
		/**
		 * Built once on first use. This button is kept as the inverse of the MaengelFestgestellt
		 * button.
		 */
		public CTriStateButton getTriStateButton_DunstabzugKeineMaengel(){
			if(mTriStateButton_DunstabzugKeineMaengel==null){
				mTriStateButton_DunstabzugKeineMaengel = (CTriStateButton)mPageView.findViewById(R.id.checkBox_DunstabzugKeineMaengel);
				// Two states only, so the listener handles just 0 and 1.
				mTriStateButton_DunstabzugKeineMaengel.mStateCount=2;
				mTriStateButton_DunstabzugKeineMaengel.setOnChangeListener(new CTriStateButton.OnChangeListener() {
					@Override
					public void onChange(View v, int nStateNew) {
						switch(nStateNew){
						case 0:
							// Wenn man eingetragen hat dass man "Keine Mängel hat", und dann die Mängel nachträglich feststellt:
							getTriStateButton_DunstabzugMaengelFestgestellt().setState(1);
							break;
						case 1:
							getTriStateButton_DunstabzugMaengelFestgestellt().setState(0);
							break;
						default:
							break;
						}
						
					}
				});
				// A new Messung starts as "no defects", which is the opposite of the
				// MaengelFestgestellt default.
				if(!mMessung.isNewMessung()){
					if(mMessung.getDunstabzugMaengelFestgestellt())
						mTriStateButton_DunstabzugKeineMaengel.setState(0);					
					else
						mTriStateButton_DunstabzugKeineMaengel.setState(1);
						
				}else
					mTriStateButton_DunstabzugKeineMaengel.setState(1);
			}
			
			return mTriStateButton_DunstabzugKeineMaengel;
		}
		
		public CTriStateButton getTriStateButton_DunstabzugMaengelFestgestellt(){
			if(mTriStateButton_DunstabzugMaengelFestgestellt==null){
				mTriStateButton_DunstabzugMaengelFestgestellt = (CTriStateButton)mPageView.findViewById(R.id.checkBox_DunstabzugMaengelFestgestellt);
				mTriStateButton_DunstabzugMaengelFestgestellt.mStateCount=2;
				mTriStateButton_DunstabzugMaengelFestgestellt.setOnChangeListener(new CTriStateButton.OnChangeListener() {
					@Override
					public void onChange(View v, int nStateNew) {
						switch(nStateNew){
						case 0:
							mTriStateButton_DunstabzugKeineMaengel.setState(1);
							break;
						case 1:
							mTriStateButton_DunstabzugKeineMaengel.setState(0);
							break;
						default:
							break;
						}
						
					}
				});
				if(!mMessung.isNewMessung()){
					if(mMessung.getDunstabzugMaengelFestgestellt())
						mTriStateButton_DunstabzugMaengelFestgestellt.setState(1);					
					else
						mTriStateButton_DunstabzugMaengelFestgestellt.setState(0);
						
				}else
					mTriStateButton_DunstabzugMaengelFestgestellt.setState(0);
			}
			
			return mTriStateButton_DunstabzugMaengelFestgestellt;
		}
		
		
		
		public CTabPagerPage_Dunstabzugmaengel(CInit init)
		 {
			super(init.getLayoutInflater().inflate(R.layout.messung_galleryview_dunstabzugmaengel, null));
		 }
		
		@Override
		public void onCreate() {
			
			mDunstabzugNichtEinsehbareAnlagenteile = (EditText)mPageView.findViewById(R.id.editText_DunstabzugNichtEinsehbareAnlagenteile);
			
			getTriStateButton_DunstabzugKeineMaengel();
			// Order matters: the listener of the second button reads
			// mTriStateButton_DunstabzugKeineMaengel directly, so that field must already be set.
			getTriStateButton_DunstabzugMaengelFestgestellt();
			
			mTriStateButton_DunstabzugKeineGefahr = (CTriStateButton)mPageView.findViewById(R.id.checkBox_DunstabzugKeineGefahr);
			mTriStateButton_DunstabzugKeineGefahr.mStateCount=2;
			
			mTriStateButton_DunstabzugZuBeseitigen = (CTriStateButton)mPageView.findViewById(R.id.checkBox_DunstabzugMaengelZuBeseitigen);
			mTriStateButton_DunstabzugZuBeseitigen.mStateCount=2;
			mTriStateButton_DunstabzugZuBeseitigen.setState(0);
			
			mEditText_DunstabzugFristBis = (EditText)mPageView.findViewById(R.id.editText_DunstabzugFristBis);
			
			// The picker writes into the deadline field and starts from the six-week default.
			mDatumFristBisDatePicker = new CDatePicker(mInit, mEditText_DunstabzugFristBis, mDateFristBis);
			mTriStateButton_DunstabzugZuBeseitigen.setOnChangeListener(new CTriStateButton.OnChangeListener() {
				@Override
				public void onChange(View v, int nStateNew) {
					switch(nStateNew){
					case 0:
						// This placeholder is what onSave stores as the deadline text when nothing
						// has to be fixed.
						mEditText_DunstabzugFristBis.setText("--.--.----");
						break;						
					case 1:{
						Calendar c = Calendar.getInstance();
						// Times inside the first day after the epoch count as unset, so the
						// calendar keeps the current date; otherwise it is cleared and set to the
						// deadline.
						if(mDateFristBis.getTime()>24*60*60*1000){
							c.clear();
							c.setTime(mDateFristBis);
						}
						int year = c.get(Calendar.YEAR);
						int month = c.get(Calendar.MONTH);
						int day = c.get(Calendar.DAY_OF_MONTH);
						
						// Calendar.MONTH is zero-based, so January (0) is written as 01. The
						// output has the form dd.MM.yyyy.
						mEditText_DunstabzugFristBis.setText(String.format("%02d.%02d.%04d", day, month+1, year ));
						break;
					}
					default:
						break;
					}
				}
			});
			
			mTriStateButton_DunstabzugZusaetzlicheUeberpruefung = (CTriStateButton)mPageView.findViewById(R.id.checkBox_DunstabzugZusaetzlicheUeberpruefung);
			mTriStateButton_DunstabzugZusaetzlicheUeberpruefung.mStateCount=2;
			mTriStateButton_DunstabzugZusaetzlicheUeberpruefung.setState(0);
			
			mEditText_DunstabzugMaengelBeschreibung = (EditText)mPageView.findViewById(R.id.editText_DunstabzugMaengelBeschreibung);
			
			
			
			
			mDunstabzugNichtEinsehbareAnlagenteile.setText(mMessung.getDunstabzugNichtEinsehbareAnlagenteile());
					
			
			if(!mMessung.isNewMessung()){
				
				
				mTriStateButton_DunstabzugKeineGefahr.setState(mMessung.getDunstabzugKeineGefahr()?1:0);
				mTriStateButton_DunstabzugZuBeseitigen.setState(mMessung.getDunstabzugZuBeseitigen()?1:0);
				mTriStateButton_DunstabzugZusaetzlicheUeberpruefung.setState(mMessung.getDunstabzugZusaetzlicheUeberpruefung()?1:0);
				
				// Restored after the button states, so the stored deadline text is what remains
				// even if a state change rewrites the field.
				mEditText_DunstabzugFristBis.setText(mMessung.getDunstMaengelFrist());
				mEditText_DunstabzugMaengelBeschreibung.setText(mMessung.getDunstMaengelBeschreibung());
	 
			}
			
			
		}

		@Override
		public void onSave() {
			// The fields are set only in onCreate, so a page that was never created leaves the
			// stored values unchanged.
			if(mDunstabzugNichtEinsehbareAnlagenteile!=null)
				mMessung.setDunstabzugNichtEinsehbareAnlagenteile(mDunstabzugNichtEinsehbareAnlagenteile.getText().toString());
			if(mEditText_DunstabzugFristBis!=null)
				mMessung.setDunstMaengelFristDatum(mEditText_DunstabzugFristBis.getText().toString());
			if(mEditText_DunstabzugMaengelBeschreibung!=null)
				mMessung.setDunstMaengelBeschreibung(mEditText_DunstabzugMaengelBeschreibung.getText().toString());
			
			// Only MaengelFestgestellt is stored, because KeineMaengel is always its inverse.
			if(mTriStateButton_DunstabzugMaengelFestgestellt!=null)
				mMessung.setDunstabzugMaengeFestgestellt(mTriStateButton_DunstabzugMaengelFestgestellt.getState());
			
			
			if(mTriStateButton_DunstabzugKeineGefahr!=null)
				mMessung.setDunstabzugKeineGefahr(mTriStateButton_DunstabzugKeineGefahr.getState());
			if(mTriStateButton_DunstabzugZuBeseitigen!=null)
					mMessung.setDunstabzugZuBeseitigen(mTriStateButton_DunstabzugZuBeseitigen.getState());
			if(mTriStateButton_DunstabzugZusaetzlicheUeberpruefung!=null)
				mMessung.setDunstabzugZusaetzlicheUeberpruefung(mTriStateButton_DunstabzugZusaetzlicheUeberpruefung.getState());
		}

	}

	
}
