package com.dalnodex.smok;

import android.view.View;
import android.widget.EditText;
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
import java.util.Date;

public class CDataView_Messung extends CTabEntry {

	CDataView_Anlage mAnlageView = null;

	CMessungEditTextWatcher mCOOnlineChangeWatcher;
	CMessungEditTextWatcher mAbgasverlustOnlineChangeWatcher;
	CMessungEditTextWatcher mAbgaswegeOnlineChangeWatcher;
	CMessungEditTextWatcher mRussOnlineChangeWatcher;

	public CTabPagerPage_Co mTabPageCO = null;
	public CTabPagerPage_BImSchV mTabPageBImSchV = null;
	public CTabPagerPage_Oel mTabPageOel = null;
	
	boolean mLoadingDone = false;

	// Reagiert auf Fokuswechsel der Eingabefelder und stößt die Online-Neuberechnungen an
	class COnFocusChange implements View.OnFocusChangeListener
	{
		private boolean bBlock = false;
		
		@Override
		public void onFocusChange(View v, boolean hasFocus)
		{
			if (bBlock)
				return;
			
			if (hasFocus)
			{
				// Cursor verzögert ans Textende setzen
				final View v2 = v;
				((EditText)v2).postDelayed(new Runnable() {
					@Override 
					public void run() { 
						((EditText)v2).setSelection( ((EditText)v2).getText().length() );
					} 
				}, 50);
			} else {
				// While loading, leaving a field recalculates nothing.
				if (!mLoadingDone)
					return;
				
				
				{
					// bBlock drops focus events that arrive while this one is handled. Focus
					// callbacks run on the UI thread, where runOnUiThread runs the Runnable at
					// once, so clearFocus and setText inside it cannot re-enter.
					bBlock = true;
					final View v2 = v;
							
					Runnable Thread = new Runnable() {
						@Override
						public void run() {
	
							if (mTabPageBImSchV != null)
							{
								if (v2 == mTabPageBImSchV.getEditTextLufttemperatur() )
								{
									// Every branch detaches the listener before changing fields
									// and reattaches the shared mFocusListener afterwards, so the
									// field's own focus changes are not handled again.
									v2.setOnFocusChangeListener(null);
	
									// An empty air temperature skips the ring-gap update, the date
									// default and the flue-gas-loss recalculation.
									if (	mTabPageBImSchV.getEditTextLufttemperatur().getText() != null &&
											!mTabPageBImSchV.getEditTextLufttemperatur().getText().toString().isEmpty()	)
									{
										// Falls die Temperatur geändert wird - Temperatur im Ringspalt anpassen
										if (mAnlageView.mCheckBox_RaumluftUnabhaengig != null && mAnlageView.mCheckBox_RaumluftUnabhaengig.isChecked())
										{
											String cLufttemperatur = mTabPageBImSchV.getEditTextLufttemperatur().getText().toString();
											if (mTabPageCO!= null )
												mTabPageCO.setLufttemperaturImRingspalt(cLufttemperatur);
										}
										// Datum aus der CO-Seite übernehmen, falls noch kein Datum eingetragen ist
										if (mTabPageCO != null && mTabPageBImSchV.getEditTextDatumBImSchV().getText() != null && mTabPageBImSchV.getEditTextDatumBImSchV().getText().toString().isEmpty())
										{
											// The CO page's date takes precedence; today's date is
											// used only if that field is empty too.
											boolean bSet = false;
											if (mTabPageCO.getEditText_DatumCO().getText() != null && !mTabPageCO.getEditText_DatumCO().getText().toString().isEmpty())
											{
												mTabPageBImSchV.getEditTextDatumBImSchV().setText(mTabPageCO.getEditText_DatumCO().getText());
												bSet = true;
											}
											
											if (!bSet)
											{
												// Datumsfeld mit aktuellem Datum füllen
												mTabPageBImSchV.getEditTextDatumBImSchV().setText(CMessung.mDateFormat.format(new Date()));
											}
										}
										mAbgasverlustOnlineChangeWatcher.onChange(v2, 0);
									}
									v2.setOnFocusChangeListener(mFocusListener);
								} else {
									if (v2 == mTabPageBImSchV.mEditText_UnverduennterCOGehalt) 
									{
										v2.setOnFocusChangeListener(null);
	
										// Setze Inhalt in CO-Wert und triggere Online-Neuberechnung
										String cCOGehalt = mTabPageBImSchV.mEditText_UnverduennterCOGehalt.getEditableText().toString();
										// Accepts a decimal comma: "12,5" becomes 12.5. Text that
										// still won't parse becomes 0.
										cCOGehalt = cCOGehalt.replace(',', '.');
										double dCOGehalt = 0;
										try {dCOGehalt = Double.parseDouble(cCOGehalt);} catch (Exception e) {dCOGehalt= 0;}
										if (mTabPageCO.getEditText_COWert() != null ) {
											// The CO value is written with two decimals, e.g.
											// 123.456 shows as 123.46.
											mTabPageCO.getEditText_COWert().setText(String.format("%.2f", dCOGehalt));
											mTabPageCO.getEditText_COWert().clearFocus();
										}
										// COOnlineChangeWatcher triggern
										mCOOnlineChangeWatcher.onChange(null, 0);
	
										v2.setOnFocusChangeListener(mFocusListener);
									} else if (	v2 == mTabPageBImSchV.getEditTextCOGehaltBImSchV() 			 ||
												v2 == mTabPageBImSchV.getEditText_LeistungBeiMessung()		 ||
												v2 == mTabPageBImSchV.getEditTextKohlendioxid()				 ||
												v2 == mTabPageBImSchV.getEditTextAbgastemperatur() ) {
										v2.setOnFocusChangeListener(null);
										mAbgasverlustOnlineChangeWatcher.onChange(v2, 0);
										v2.setOnFocusChangeListener(mFocusListener);
									} else if (v2 == mTabPageBImSchV.getEditTextSauerstoff())
									{
										v2.setOnFocusChangeListener(null);
										if (mTabPageCO != null )
										{
											EditText mEditTextSauerstoffgehalt = mTabPageCO.getEditTextSauerstoffgehalt();
											if 	(	mEditTextSauerstoffgehalt != null 
												 && mTabPageBImSchV != null)
											{
												String cO2 = mTabPageBImSchV.getEditTextSauerstoff().getText().toString();
												// The flue-gas loss is recalculated only when the CO
												// page accepted the oxygen value.
												if (mTabPageCO.setSauerstoffgehaltIfEmpty(cO2))
												{
													// AbgasverlustOnlineChangeWatcher triggern
													mAbgasverlustOnlineChangeWatcher.onChange(v2, 0);
												}
												
											}
										}
										v2.setOnFocusChangeListener(mFocusListener);
									}
								}
							}
	
							if (mTabPageCO != null )
							{
								// A change to either oxygen field recomputes the ring-gap
								// difference as reference minus ring gap.
								if (v2 == mTabPageCO.mEditText_O2Ringspalt || v2 == mTabPageCO.mEditText_O2Bezug)
								{
									v2.setOnFocusChangeListener(null);
	
									String cO2Bezug = mTabPageCO.mEditText_O2Bezug.getEditableText().toString();
									if (cO2Bezug != null)
										cO2Bezug = cO2Bezug.replace(',', '.');
									String cO2Ringspalt = mTabPageCO.mEditText_O2Ringspalt.getEditableText().toString();
									if (cO2Ringspalt != null)
										cO2Ringspalt = cO2Ringspalt.replace(',', '.');
									double dO2Bezug = 0; 
									double dO2Ringspalt = 0;
									// Unparseable input counts as 0. If only the reference value
									// parses, the difference is that value, e.g. "20,9" and "x"
									// give 20.90. With "20,9" and "19,5" it is 1.40.
									try {dO2Bezug =  Double.parseDouble(cO2Bezug); dO2Ringspalt =  Double.parseDouble(cO2Ringspalt);} catch (Exception e) {}
									// %.2f uses the default locale, so the decimal separator
									// follows the device setting.
									mTabPageCO.mEditText_SauerstoffDifferenzImRingspalt.setText(String.format("%.2f", dO2Bezug-dO2Ringspalt));
									mTabPageCO.mEditText_SauerstoffDifferenzImRingspalt.clearFocus();
										
									v2.setOnFocusChangeListener(mFocusListener);
								}	
								
								if (v2 == mTabPageCO.mEditText_Sauerstoffgehalt)
								{
									v2.setOnFocusChangeListener(null);
									mAbgaswegeOnlineChangeWatcher.onChange(v2, 0);
									v2.setOnFocusChangeListener(mFocusListener);
								}
								
								if (v2 == mTabPageCO.mEditText_COWert)
								{
									v2.setOnFocusChangeListener(null);
									mCOOnlineChangeWatcher.onChange(v2, 0);
									v2.setOnFocusChangeListener(mFocusListener);
								}
							}
	
							if (mTabPageOel != null )
							{
								if (v2 == mTabPageOel.mEditText_Russzahlen)
								{
									v2.setOnFocusChangeListener(null);
									mRussOnlineChangeWatcher.onChange(v2, 0);
									v2.setOnFocusChangeListener(mFocusListener);
								}
							}
	
						}
					};
					CInit.mMainActivity.runOnUiThread(Thread);
	
					bBlock = false;
				}
			}
		}
		
	}
	/**
	 * One shared instance, so every branch can reattach the same listener it detached.
	 */
	COnFocusChange mFocusListener = new COnFocusChange();
	
	// ###### BImSchV Page ####################################################
	///////////////////////////////////////////////////////////////////////////
	public class CTabPagerPage_BImSchV extends CTabPagerPage
	{
		private EditText mEditText_UnverduennterCOGehalt 					= null;
		
		private EditText mEditTextCOGehaltBImSchV							= null;	
		RadioButton mRadioButtonMessungA 									= null;
		RadioButton mRadioButtonMessungB 									= null;
		RadioButton mRadioButtonMessungC 									= null;
		RadioButton mRadioButtonMessungD 									= null;
		EditText mEditTextGebuehrenJahr										= null;
		EditText mEditTextDatumBImSchV										= null;
		CDatePicker mDatumBImSchVDatePicker									= null;
		private EditText mEditTextLufttemperatur 							= null;
		private EditText mEditTextAbgastemperatur							= null;
		private EditText mEditTextWaermetraegerTemperatur					= null;
		private EditText mEditTextSauerstoff 								= null;
		private EditText mEditTextKohlendioxid								= null;
		private EditText mEditText_Druckdifferenz							= null;
		private TextView mTextViewCOGehaltBImSchV 							= null;
		private TextView mTextViewCOGehaltBImSchVEinheit 					= null;
		private EditText mEditTextAbgasverlust  	 						= null;  
		private EditText mEditTextErgebnis 									= null;
		private TextView mTextViewErgebnis 									= null;

		Spinner mSpinner_MesskofferMIN1										= null;
		EditText mEditText_MesskofferMIN1									= null;
		int mSpinner_MesskofferMIN1Index									= 0;
		
		public EditText mEditText_LeistungBeiMessung						= null;
		
		SVGImageView mBImSchVMessungButton									= null;
		
		// #################################################################################################
		// ############## Constructor ######################################################################
		// #################################################################################################
		
		public CTabPagerPage_BImSchV(CInit _Init)
		{
		    // Inflated without a parent, so the pager page decides where the view is attached.
		    super (_Init.getLayoutInflater().inflate(R.layout.messung_galleryview_bimschv, null));

		} // public CTabPagerPage_BImSchV(CInit _Init)
		
	} // class CTabPagerPage_BImSchV extends CTabPagerPage
	
	
	

}
