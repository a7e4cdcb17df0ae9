/*
 * Shows one outgoing invoice inside the ViewGroup it is given, using a CTabPager with two pages:
 * the invoice's fields plus a SEPA direct-debit state icon, and a grid of the payments received
 * for it. The constructor stores its collaborators, adds both pages, attaches the pager to the
 * view and then runs OnLoad. Each inner page class fills its widgets in onCreate from the outer
 * instance's mRechnungsausgang and stores them in the outer class's fields. The list view calls
 * OnSave before it hides or switches away from this invoice.
 */
package com.dalnodex.smok;

import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnodex.guilibrary.CInit;
import com.dalnodex.guilibrary.CTabPager;
import com.dalnodex.guilibrary.CTabPagerPage;
import com.dalnodex.objects.CRechnungsausgang;
import com.dalnodex.objects.CZahlungseingaenge;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public class CDataView_Rechnungsausgang {
	 
	ViewGroup mView;
	  
 
    CInit mInit;
    CRechnungsausgang mRechnungsausgang;
    CDataView_RechnungsausgangList mDataViewRechnungsausgangList;
    CTabPager mTabPager;
 
    public CDataView_Rechnungsausgang(CInit _Init,CRechnungsausgang _Rechnungsausgang,ViewGroup _View,CDataView_RechnungsausgangList _DataView_RechnungsausgangList) {
    	
    	mInit = _Init;
    	mView = _View;
		mRechnungsausgang = _Rechnungsausgang;
		mDataViewRechnungsausgangList = _DataView_RechnungsausgangList;
		
		// The pager is built with the static CInit.mDisplayContext, not with the context of _View.
		mTabPager = new CTabPager(CInit.mDisplayContext);

		
		// The invoice page is added first and the payments page second, which sets their order in
		// the pager.
		mTabPager.AddPage(new CTabPagerPageRechnungsausgang(mInit));
		mTabPager.AddPage(new CTabPagerPageZahlungseingaenge(mInit));
		
		
		// When the list view creates this object, _View is the hidden content view of that
		// invoice's tab.
		mView.addView(mTabPager);
		
        // OnLoad runs last, so every field above is set before OnUpdate and
        // SignApplicationActivity use this object.
        OnLoad();

    }

    public void OnLoad() {
    	
    	OnUpdate();
    	
        mInit.SignApplicationActivity();
  
    }
    public void OnUpdate() {

    	
    }
    public void OnSave() {
    	mTabPager.onSave();
    }
    /**
     * The invoice page inflates its layout with no parent; the pager then owns the page view.
     */
    private class CTabPagerPageRechnungsausgang extends CTabPagerPage{
        public CTabPagerPageRechnungsausgang(CInit _Init) {
			super(_Init.getLayoutInflater().inflate(R.layout.rechnungsausgang_galleryview_main, null));
		}
		@Override
		public void onCreate() {

	    	// Rechnungsausgang
			mEditText_Rechnungsdatum = (EditText)mPageView.findViewById(R.id.editText_Rechnungsdatum);
			mEditText_Rechnungsnummer = (EditText)mPageView.findViewById(R.id.editText_Rechnungsnummer);
	    	mEditText_Rechnungsbetrag = (EditText)mPageView.findViewById(R.id.editText_Rechnungsbetrag);
	    	mEditText_RechnungFuer = (EditText)mPageView.findViewById(R.id.editText_RechnungFuer);
	    	mEditText_FaelligAm = (EditText)mPageView.findViewById(R.id.editText_FaelligAm);
	    	mEditText_Offen = (EditText)mPageView.findViewById(R.id.editText_Offen);
	    	
	    	mEditText_Mahngebuehr = (EditText)mPageView.findViewById(R.id.editText_Mahngebuehr);
	    	mEditText_GebuehrenJahr = (EditText)mPageView.findViewById(R.id.editText_GebuehrenJahr);
	    	mEditText_Mahnung1 = (EditText)mPageView.findViewById(R.id.editText_Mahnung1);
	    	mEditText_Mahnung2 = (EditText)mPageView.findViewById(R.id.editText_Mahnung2);
	    	mEditText_Mahnung3 = (EditText)mPageView.findViewById(R.id.editText_Mahnung3);
	    	mEditText_Zwangseinziehung = (EditText)mPageView.findViewById(R.id.editText_Zwangseinziehung);
	    	mImageView_SEPALastschrift = (ImageView)mPageView.findViewById(R.id.imageView_SEPALastschrift);
	    	
	    	// Rechnungsausgang
	    	mEditText_Rechnungsdatum.setText(mRechnungsausgang.getRechnungsdatum());
	    	mEditText_Rechnungsnummer.setText(mRechnungsausgang.getRechnungsnummer());
	    	mEditText_Rechnungsbetrag.setText(mRechnungsausgang.getRechnungsbetrag());
	    	mEditText_RechnungFuer.setText(mRechnungsausgang.getRechnungFuer());
	    	mEditText_FaelligAm.setText(mRechnungsausgang.getFaelligAm());
	    	mEditText_Offen.setText(mRechnungsausgang.getOffen());
	    	mEditText_Mahngebuehr.setText(mRechnungsausgang.getMahngebuehr());
	    	mEditText_GebuehrenJahr.setText(mRechnungsausgang.getGebuehrenJahr());
	    	mEditText_Mahnung1.setText(mRechnungsausgang.getMahnung1());
	    	mEditText_Mahnung2.setText(mRechnungsausgang.getMahnung2());
	    	mEditText_Mahnung3.setText(mRechnungsausgang.getMahnung3());
	    	mEditText_Zwangseinziehung.setText(mRechnungsausgang.getZwangseinziehung());
	    	
			// SEPA direct debit state icon
			switch (mRechnungsausgang.getStatusLastschrift()) {
			case 0:
				mImageView_SEPALastschrift.post(new Runnable() {
					public void run() {
						mImageView_SEPALastschrift.setImageResource(R.drawable.loadstate_check_unknown);
					}});
				break;
			case 1:
				mImageView_SEPALastschrift.post(new Runnable() {
					public void run() {
						mImageView_SEPALastschrift.setImageResource(R.drawable.loadstate_check_unused);
					}});
				break;
			case 2:
				mImageView_SEPALastschrift.post(new Runnable() {
					public void run() {
						mImageView_SEPALastschrift.setImageResource(R.drawable.loadstate_check_ok);
					}});
				break;

			}
		}
		/**
		 * Nothing typed into the fields is written back here.
		 */
		@Override
		public void onSave() {
			
		}
    }
    private class CTabPagerPageZahlungseingaenge  extends CTabPagerPage{
        public CTabPagerPageZahlungseingaenge(CInit _Init) {
			super(_Init.getLayoutInflater().inflate(R.layout.rechnungsausgang_galleryview_zahlungseingaenge, null));
		}
		@Override
		public void onCreate() {

			// Each payment gets its own grid row, starting at row 2, so rows 0 and 1 are not
			// filled by this loop.
			mGridLayout = (GridLayout)mPageView.findViewById(R.id.gridLayout_Zahlungseingaenge);
			
			// Payments are read from mInit.mDatabase.mDb by the invoice's mRechnungsID.
			ArrayList<CZahlungseingaenge> _List = CZahlungseingaenge.createList(mInit.mDatabase.mDb, mRechnungsausgang.mRechnungsID);

			for (int i=0;i<_List.size();i++ ) {
		
				GridLayout.Spec titleTxtSpecColumn = GridLayout.spec(0, GridLayout.BASELINE);
				GridLayout.Spec titleRowSpec = GridLayout.spec(i+2);

				TextView titleText = new TextView(mView.getContext());
				// When mDatum is null, the text view is still added to column 0 but stays empty,
				// so the row keeps its place.
				if (_List.get(i).mDatum != null)
					titleText.setText(mDateFormat.format(_List.get(i).mDatum));
				titleText.setTextColor(CInit.mDisplayContext.getResources().getColor(R.color.black));
				mGridLayout.addView(titleText, new GridLayout.LayoutParams(titleRowSpec, titleTxtSpecColumn));

				// The amount goes in column 2, and the direct-debit icon goes in column 4.
				titleTxtSpecColumn = GridLayout.spec(2, GridLayout.BASELINE);
				titleRowSpec = GridLayout.spec(i+2);
				
				TextView titleText1 = new TextView(mView.getContext());
				// The default locale sets the decimal mark. For example, 12.5 gives "12.50€" in an
				// English locale and "12,50€" in a German one.
				titleText1.setText(String.format("%4.2f€", _List.get(i).mBetrag));
				titleText1.setTextColor(CInit.mDisplayContext.getResources().getColor(R.color.black));
				mGridLayout.addView(titleText1, new GridLayout.LayoutParams(titleRowSpec, titleTxtSpecColumn));
				
				
				// Only payments made by direct debit get the ok icon. Other rows leave column 4
				// empty.
				if (_List.get(i).mPerLastschrift) {
					titleTxtSpecColumn = GridLayout.spec(4, GridLayout.BASELINE);
					titleRowSpec = GridLayout.spec(i+2);
					
					final ImageView _ImageView = new ImageView(mView.getContext());
					mGridLayout.addView(_ImageView, new GridLayout.LayoutParams(titleRowSpec, titleTxtSpecColumn));
					
					_ImageView.post(new Runnable() {
						public void run() {
							_ImageView.setImageResource(R.drawable.loadstate_check_ok);
						}});
				}
			}
		}
    }

    EditText mEditText_Rechnungsdatum;
    EditText mEditText_Rechnungsnummer;
    EditText mEditText_Rechnungsbetrag;
    EditText mEditText_RechnungFuer;
    EditText mEditText_FaelligAm;
    EditText mEditText_Offen;
    
    EditText mEditText_Mahngebuehr;
    EditText mEditText_GebuehrenJahr;
    EditText mEditText_Mahnung1;
    EditText mEditText_Mahnung2;
    EditText mEditText_Mahnung3;
    EditText mEditText_Zwangseinziehung;
    ImageView mImageView_SEPALastschrift;
    
    GridLayout mGridLayout;
    
    /**
     * The date format is static, so every instance shares it. It prints day, month and four-digit
     * year separated by dots.
     */
    static SimpleDateFormat mDateFormat = new SimpleDateFormat("dd.MM.yyyy", Locale.GERMANY);
}
