/*
 * Edits one CGashausschau record as a tab entry whose body is a CTabPager with three pages. Each
 * page inflates its own layout, looks up its widgets in onCreate and stores them in this outer
 * class's fields. If the record is not new, onCreate fills those widgets from the record. Each
 * page's onSave copies the widget values back into the record. The outer onSave runs the pager's
 * save first and only then saves the record, so the record always holds the latest widget values.
 * createTab must run before onSave, onClose or doLayout, because those use mTabPager, which stays
 * null until then.
 */
package com.dalnodex.smok;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dalnodex.guilibrary.CDatePicker;
import com.dalnodex.guilibrary.CInit;
import com.dalnodex.guilibrary.CTabEntry;
import com.dalnodex.guilibrary.CTabPager;
import com.dalnodex.guilibrary.CTabPagerPage;
import com.dalnodex.guilibrary.CTriStateButton;
import com.dalnodex.objects.CBetreiber;
import com.dalnodex.objects.CGashausschau;
import com.dalnodex.objects.CStatusAnzeige;

import java.util.ArrayList;
import java.util.List;

public class CDataView_GashausschauErgebnis extends CTabEntry {

	final List<CStatusAnzeige>    lErgebnisseList           = new ArrayList<CStatusAnzeige>();

	/**
	 * Parent view that receives delete requests and forwarded updates, and that rebuilds the
	 * inspection tabs after a new record is saved.
	 */
	CDataView_Betreiber           mBetreiberView;
	CGashausschau                 mGashausschau;
	CInit                         mInit;
	Integer                       mCount;


	ViewGroup                     mViewGroup_BetreiberData;
	CTabPager                     mTabPager;

	/**
	 * Page-1 widgets: they stay null until CTabPagerPageSeite1.onCreate assigns them, and the
	 * page-1 onSave reads them.
	 */
	CDatePicker                   mDatumDatePicker;
	CTriStateButton               mTriStateButton_HausschauHatMaengel;
	TextView                      mTextViewGebuehrenJahr;
	EditText                      mEditTextDatum;
	EditText                      mEditTextZaehlerstand;
	EditText                      mEditTextLeitungsverlaufNichtEinsehbar;
	EditText                      mEditTextBemerkungen;
	
	/**
	 * Page-2 check buttons: each is limited to two states in onCreate, and state 1 maps to true in
	 * the record.
	 */
	CTriStateButton mTriStateButton_AnforderungenTRGIErfuellt;
	CTriStateButton mTriStateButton_HauptabsperreinrichtungOhneMaengel;
	CTriStateButton mTriStateButton_GaszaehlerOhneSichtbareMaengel;
	CTriStateButton mTriStateButton_LeitungenGutBefestigt;
	CTriStateButton mTriStateButton_LeitungenOhneKorrosion;
	CTriStateButton mTriStateButton_LeitungenOhneBelastungen;
	CTriStateButton mTriStateButton_RaumluftOhneGasgeruch;
	CTriStateButton mTriStateButton_GasleitungOhneMaengel;
	
	/**
	 * Page-3 option groups: the record holds each choice as an index 0, 1 or 2, matching the Ja,
	 * Nein and third button of the group in that order.
	 */
	RadioGroup      mRadioGroup_LeitungenVerkleidet;
	RadioButton     mRadioButton_LeitungenVerkleidetJa;
	RadioButton     mRadioButton_LeitungenVerkleidetNein;
	RadioButton     mRadioButton_LeitungenVerkleidetTeilweise;

	RadioGroup      mRadioGroup_BelueftungenInVerkleidung;
	RadioButton     mRadioButton_BelueftungenInVerkleidungJa;
	RadioButton     mRadioButton_BelueftungenInVerkleidungNein;
	RadioButton     mRadioButton_BelueftungenInVerkleidungNichtErforderlich;
	
	RadioGroup      mRadioGroup_LeitungenUnterPutz;
	RadioButton     mRadioButton_LeitungenUnterPutzJa;
	RadioButton     mRadioButton_LeitungenUnterPutzNein;
	RadioButton     mRadioButton_LeitungenUnterPutzTeilweise;
	
	
	public CDataView_GashausschauErgebnis(CInit                _Init,
				                          CBetreiber           _Betreiber,
				                          CDataView_Betreiber  _BetreiberView,
				                          CGashausschau        _Gashausschau) {
		// Builds the tab on the shared display context rather than on a context passed in.
		super(CInit.mDisplayContext);

		mBetreiberView           = _BetreiberView;
		mGashausschau            = _Gashausschau;
		mInit                    = _Init;

		// Only an existing record has its date as the tab title; a new record gets no title set
		// here.
		if (mGashausschau.isNew() == false)
			setTitle(mGashausschau.getDatum());
	}

	@Override
	public void createTab() {
		// Pages are added in the order 1, 2, 3, and the widget fields are filled as each page's
		// onCreate runs.
		mTabPager = new CTabPager(CInit.mDisplayContext); 
		addView(mTabPager);
		mTabPager.AddPage(new CTabPagerPageSeite1(mInit));
		mTabPager.AddPage(new CTabPagerPageSeite2(mInit));
		mTabPager.AddPage(new CTabPagerPageSeite3(mInit));
	}

	@Override
    public View createHeader() {
        View result;
        // Inflates the header with no parent view, then fills its label with the title set in the
        // constructor.
        result = LayoutInflater.from(CInit.mDisplayContext).inflate(R.layout.messergebnisse_tabview, null);

        TextView tv = (TextView) result.findViewById(R.id.tabsText);
        tv.setText(getTitle());

        final ImageView iLoadStateView = (ImageView) result.findViewById(R.id.imageView_LoadState);
        final ImageView iDeleteButton  = (ImageView) result.findViewById(R.id.button_Delete);

        // Records that report they cannot be deleted get no delete button at all, so no dialog can
        // be opened for them.
        if (mGashausschau.canBeDeleted() == false) {
            iDeleteButton.setVisibility(View.GONE);
        } else {
	        iDeleteButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
	                // One listener serves both dialog buttons and tells them apart by the button
	                // constant it receives.
	                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
	                    @Override
	                    public void onClick(DialogInterface dialog, int which) {
	                        switch (which){
	                        case DialogInterface.BUTTON_POSITIVE:
	                    				// Deletion goes through the parent view by the record's
	                    				// ID, and only after the user confirms; the negative
	                    				// button just closes the dialog.
	                    				mBetreiberView.deleteGashausschau(mGashausschau.getGashausschauID());
	                    	        break;

	                        case DialogInterface.BUTTON_NEGATIVE:
	                    	        break;
	                        }
	                    }
	                };

	                AlertDialog.Builder builder = new AlertDialog.Builder(CInit.mDisplayContext); 
	                builder.setMessage("Sie möchten diese Gashausschau löschen?\n\nSind sie sicher?").setPositiveButton("Ja", dialogClickListener).setNegativeButton("Nein", dialogClickListener).show();
				}
	        });
        }

        return result;
    }

	public void OnDisplay() {
	}

	@Override
	public void onSave() {
		// Order matters: the pages first copy their widget values into the record, and only then
		// is the record saved. Saving in the other order would persist stale values.
		mTabPager.onSave();
		mGashausschau.onSave();
		// isNew is checked after the record's own onSave, and when it is true the parent's
		// Gasanschluss tab rebuilds its inspection tabs.
		if (mGashausschau.isNew())
			mBetreiberView.mTabGasanschluss.CreateGashausschauTabs();
	}
	
	public void OnLoad() {
		// Reloads the record from its source, then calls OnDisplay, whose body is empty.
		mGashausschau.onLoad();
		OnDisplay();
	}
	
	@Override
	public void onClose() {
		// Closing the tab always saves, so edits are kept without an explicit save action.
		onSave();
   }

	@Override
	public void onShow() {
		OnDisplay();																// Update display
		// Refreshes the display, then calls SignApplicationActivity on the init object each time
		// the tab is shown.
		mInit.SignApplicationActivity();
	}


	public void OnUpdate() {
		// Updates are not handled here; they are passed on to the parent view.
		mBetreiberView.OnUpdate();
	}
	
    public void doLayout() {
		// The pager height is recalculated before forceLayout marks this view for a new layout
		// pass, so that pass uses the new height.
		mTabPager.recalcHeight();
		forceLayout();
	}

    private class CTabPagerPageSeite1 extends CTabPagerPage {

		public CTabPagerPageSeite1(CInit _Init) {
			super(_Init.getLayoutInflater().inflate(R.layout.gashausschau_galleryview_seite1, null));
		}

		@Override
		public void onCreate() {
			mTriStateButton_HausschauHatMaengel = (CTriStateButton) mPageView.findViewById(R.id.checkBox_HausschauHatMaengel);
			// Two states make the button a plain yes/no. A stored true is shown as state 1; on
			// save, state 1 gives true and state 0 gives false.
			mTriStateButton_HausschauHatMaengel.mStateCount = 2;

			mTextViewGebuehrenJahr                 = (TextView) mPageView.findViewById(R.id.textView_GebuehrenJahr);
			
			mEditTextDatum                         = (EditText) mPageView.findViewById(R.id.editText_DatumHausschau);
			mDatumDatePicker                       = new CDatePicker(mInit, mEditTextDatum, null);
			mEditTextZaehlerstand                  = (EditText) mPageView.findViewById(R.id.editText_Zaehlerstand);
			mEditTextLeitungsverlaufNichtEinsehbar = (EditText) mPageView.findViewById(R.id.editText_LeitungsverlaufNichtEinsehbar);
			mEditTextBemerkungen                   = (EditText) mPageView.findViewById(R.id.editText_Bemerkungen);

	        // An existing record fills every page-1 field. A new record fills only the date, the
	        // meter reading and the line-course text from the record, and takes the fee year from
	        // the database. Bemerkungen stays empty, and the Mängel button is reset by page 2.
	        if (mGashausschau.isNew() == false) {
				mTriStateButton_HausschauHatMaengel.setState(mGashausschau.getHausschauHatMaengel() ? 1 : 0);

				// An existing fee year is formatted with %d and no padding, for example 987
				// becomes "987".
				mTextViewGebuehrenJahr.setText(String.format("%d", mGashausschau.getGebuehrenJahr()));
	        	mEditTextDatum.setText(mGashausschau.getDatum());
	        	mEditTextZaehlerstand.setText(mGashausschau.getZaehlerstand());
	        	mEditTextLeitungsverlaufNichtEinsehbar.setText(mGashausschau.getLeitungsverlaufNichtEinsehbar());
	        	mEditTextBemerkungen.setText(mGashausschau.getBemerkungen());
	        } else {    // TODO: Default values ?!?
	        	mEditTextDatum.setText(mGashausschau.getDatum());
				// A new record's fee year comes from the database year with %04d zero padding, for
				// example 987 becomes "0987" and 2024 stays "2024".
				mTextViewGebuehrenJahr.setText(String.format("%04d", mInit.mDatabase.mJahr));

	        	mEditTextZaehlerstand.setText(mGashausschau.getZaehlerstand());
	        	mEditTextLeitungsverlaufNichtEinsehbar.setText(mGashausschau.getLeitungsverlaufNichtEinsehbar());
			}
		}

		@Override
		public void onSave() {
			mGashausschau.setHausschauHatMaengel(mTriStateButton_HausschauHatMaengel.getState() == 1);
			// The fee year is stored as the label's text, so it keeps whatever padding it was
			// given when displayed.
			mGashausschau.setGebuehrenJahr(mTextViewGebuehrenJahr.getText().toString());
			mGashausschau.setDatum(mEditTextDatum.getText().toString());
			mGashausschau.setZaehlerstand(mEditTextZaehlerstand.getText().toString());
			mGashausschau.setLeitungsverlaufNichtEinsehbar(mEditTextLeitungsverlaufNichtEinsehbar.getText().toString());
			mGashausschau.setBemerkungen(mEditTextBemerkungen.getText().toString());
		}

	}
	
    private class CTabPagerPageSeite2 extends CTabPagerPage {

		public CTabPagerPageSeite2(CInit _Init) {
			super(_Init.getLayoutInflater().inflate(R.layout.gashausschau_galleryview_seite2, null));
		}

		@Override
		public void onCreate() {
			// Every check button on this page gets the same two-state limit right after lookup,
			// before any state is set.
			mTriStateButton_AnforderungenTRGIErfuellt           = (CTriStateButton) mPageView.findViewById(R.id.checkBox_AnforderungenDVGWTRGIerfuellt);
			mTriStateButton_AnforderungenTRGIErfuellt.mStateCount = 2;
			
			mTriStateButton_HauptabsperreinrichtungOhneMaengel  = (CTriStateButton) mPageView.findViewById(R.id.checkBox_HauptabsperreinrichtungOhneMaengel);
			mTriStateButton_HauptabsperreinrichtungOhneMaengel.mStateCount = 2;
			
			mTriStateButton_GaszaehlerOhneSichtbareMaengel      = (CTriStateButton) mPageView.findViewById(R.id.checkBox_GaszaehlerOhneSichtbareMaengel);
			mTriStateButton_GaszaehlerOhneSichtbareMaengel.mStateCount = 2;
			
			mTriStateButton_LeitungenGutBefestigt               = (CTriStateButton) mPageView.findViewById(R.id.checkBox_LeitungenGutBefestigt);
			mTriStateButton_LeitungenGutBefestigt.mStateCount = 2;
			
			mTriStateButton_LeitungenOhneKorrosion              = (CTriStateButton) mPageView.findViewById(R.id.checkBox_LeitungenOhneKorrosion);
			mTriStateButton_LeitungenOhneKorrosion.mStateCount = 2;
			
			mTriStateButton_LeitungenOhneBelastungen            = (CTriStateButton) mPageView.findViewById(R.id.checkBox_LeitungenOhneBelastungen);
			mTriStateButton_LeitungenOhneBelastungen.mStateCount = 2;
			
			mTriStateButton_RaumluftOhneGasgeruch               = (CTriStateButton) mPageView.findViewById(R.id.checkBox_RaumluftOhneGasgeruch);
			mTriStateButton_RaumluftOhneGasgeruch.mStateCount = 2;
			
			mTriStateButton_GasleitungOhneMaengel               = (CTriStateButton) mPageView.findViewById(R.id.checkBox_GasleitungOhneMaengel);
			mTriStateButton_GasleitungOhneMaengel.mStateCount = 2;
			

	        if (mGashausschau.isNew() == false) {
	        	// Each boolean maps to state 1 for true and state 0 for false, the inverse of the
	        	// mapping in onSave.
	        	mTriStateButton_AnforderungenTRGIErfuellt.setState(mGashausschau.getAnforderungenTRGIErfuellt() ? 1 : 0);
	        	mTriStateButton_HauptabsperreinrichtungOhneMaengel.setState(mGashausschau.getHauptabsperreinrichtungOhneMaengel() ? 1 : 0);
	        	mTriStateButton_GaszaehlerOhneSichtbareMaengel.setState(mGashausschau.getGaszaehlerOhneSichtbareMaengel() ? 1 : 0);
	        	mTriStateButton_LeitungenGutBefestigt.setState(mGashausschau.getLeitungenGutBefestigt() ? 1 : 0);
	        	mTriStateButton_LeitungenOhneKorrosion.setState(mGashausschau.getLeitungenOhneKorrosion() ? 1 : 0);
	        	mTriStateButton_LeitungenOhneBelastungen.setState(mGashausschau.getLeitungenOhneBelastungen() ? 1 : 0);
	        	mTriStateButton_RaumluftOhneGasgeruch.setState(mGashausschau.getRaumluftOhneGasgeruch() ? 1 : 0);
	        	mTriStateButton_GasleitungOhneMaengel.setState(mGashausschau.getGasleitungOhneMaengel() ? 1 : 0);
	        } else {   
				// Also resets the page-1 Mängel button. This needs page 1's onCreate to have
				// assigned that field already; otherwise the call fails with a null reference.
				mTriStateButton_HausschauHatMaengel.setState(0);
	        	mTriStateButton_AnforderungenTRGIErfuellt.setState(0);
	        	mTriStateButton_HauptabsperreinrichtungOhneMaengel.setState(0);
	        	mTriStateButton_GaszaehlerOhneSichtbareMaengel.setState(0);
	        	mTriStateButton_LeitungenGutBefestigt.setState(0);
	        	mTriStateButton_LeitungenOhneKorrosion.setState(0);
	        	mTriStateButton_LeitungenOhneBelastungen.setState(0);
	        	mTriStateButton_RaumluftOhneGasgeruch.setState(0);
	        	mTriStateButton_GasleitungOhneMaengel.setState(0);
			}
		}

		@Override
		public void onSave() {
			// Any state other than 1 is saved as false, so an unset button counts as not
			// fulfilled.
			mGashausschau.setAnforderungenTRGIErfuellt(mTriStateButton_AnforderungenTRGIErfuellt.getState() == 1);
			mGashausschau.setHauptabsperreinrichtungOhneMaengel(mTriStateButton_HauptabsperreinrichtungOhneMaengel.getState() == 1);
			mGashausschau.setGaszaehlerOhneSichtbareMaengel(mTriStateButton_GaszaehlerOhneSichtbareMaengel.getState() == 1);
			mGashausschau.setLeitungenGutBefestigt(mTriStateButton_LeitungenGutBefestigt.getState() == 1);
			mGashausschau.setLeitungenOhneKorrosion(mTriStateButton_LeitungenOhneKorrosion.getState() == 1);
			mGashausschau.setLeitungenOhneBelastungen(mTriStateButton_LeitungenOhneBelastungen.getState() == 1);
			mGashausschau.setRaumluftOhneGasgeruch(mTriStateButton_RaumluftOhneGasgeruch.getState() == 1);
			mGashausschau.setGasleitungOhneMaengel(mTriStateButton_GasleitungOhneMaengel.getState() == 1);
		}

	}

    private class CTabPagerPageSeite3 extends CTabPagerPage {

		public CTabPagerPageSeite3(CInit _Init) {
			super(_Init.getLayoutInflater().inflate(R.layout.gashausschau_galleryview_seite3, null));
		}

		@Override
		public void onCreate() {
	        // Each group and its three buttons are looked up separately; only the buttons are read
	        // later.
	        mRadioGroup_LeitungenVerkleidet       = (RadioGroup) mPageView.findViewById(R.id.radioButton_LeitungenVerkleidet);
	        mRadioButton_LeitungenVerkleidetJa    = (RadioButton) mPageView.findViewById(R.id.radioButton_LeitungenVerkleidetJa);
	        mRadioButton_LeitungenVerkleidetNein  = (RadioButton) mPageView.findViewById(R.id.radioButton_LeitungenVerkleidetNein);
	        mRadioButton_LeitungenVerkleidetTeilweise  = (RadioButton) mPageView.findViewById(R.id.radioButton_LeitungenVerkleidetTeilweise);

	        mRadioGroup_BelueftungenInVerkleidung = (RadioGroup) mPageView.findViewById(R.id.radioButton_BelueftungenInVerkleidung);
	        mRadioButton_BelueftungenInVerkleidungJa    = (RadioButton) mPageView.findViewById(R.id.radioButton_BelueftungenInVerkleidungJa);
	        mRadioButton_BelueftungenInVerkleidungNein  = (RadioButton) mPageView.findViewById(R.id.radioButton_BelueftungenInVerkleidungNein);
	        mRadioButton_BelueftungenInVerkleidungNichtErforderlich  = (RadioButton) mPageView.findViewById(R.id.radioButton_BelueftungenInVerkleidungNichtErforderlich);

	        mRadioGroup_LeitungenUnterPutz        = (RadioGroup) mPageView.findViewById(R.id.radioButton_LeitungenUnterPutz);
	        mRadioButton_LeitungenUnterPutzJa     = (RadioButton) mPageView.findViewById(R.id.radioButton_LeitungenUnterPutzJa);
	        mRadioButton_LeitungenUnterPutzNein   = (RadioButton) mPageView.findViewById(R.id.radioButton_LeitungenUnterPutzNein);
	        mRadioButton_LeitungenUnterPutzTeilweise   = (RadioButton) mPageView.findViewById(R.id.radioButton_LeitungenUnterPutzTeilweise);

	        if (mGashausschau.isNew() == false) {
	        	// Index 0 checks Ja, 1 checks Nein and 2 checks the third option. Any other stored
	        	// value leaves the group with nothing checked.
	        	switch (mGashausschau.getLeitungenVerkleidet()) {
	        	case 0 : mRadioButton_LeitungenVerkleidetJa.setChecked(true); break;
	        	case 1 : mRadioButton_LeitungenVerkleidetNein.setChecked(true); break;
	        	case 2 : mRadioButton_LeitungenVerkleidetTeilweise.setChecked(true); break;
	        	}
	        	
	        	// Same 0/1/2 mapping as above; index 2 here is the "nicht erforderlich" option.
	        	switch (mGashausschau.getBelueftungenInVerkleidung()) {
	        	case 0 : mRadioButton_BelueftungenInVerkleidungJa.setChecked(true); break;
	        	case 1 : mRadioButton_BelueftungenInVerkleidungNein.setChecked(true); break;
	        	case 2 : mRadioButton_BelueftungenInVerkleidungNichtErforderlich.setChecked(true); break;
	        	}
	        	
	        	// Same 0/1/2 mapping; index 2 is the "teilweise" option.
	        	switch (mGashausschau.getLeitungenUnterPutz()) {
	        	case 0 : mRadioButton_LeitungenUnterPutzJa.setChecked(true); break;
	        	case 1 : mRadioButton_LeitungenUnterPutzNein.setChecked(true); break;
	        	case 2 : mRadioButton_LeitungenUnterPutzTeilweise.setChecked(true); break;
	        	}
	        }
		}
    	
		@Override
		public void onSave() {
			// Each checked button writes its index back. If no button in a group is checked, none
			// of the three setters runs, and the record keeps its earlier value for that choice.
			if (mRadioButton_LeitungenVerkleidetJa.isChecked()) mGashausschau.setLeitungenVerkleidet(0);
			if (mRadioButton_LeitungenVerkleidetNein.isChecked()) mGashausschau.setLeitungenVerkleidet(1);
			if (mRadioButton_LeitungenVerkleidetTeilweise.isChecked()) mGashausschau.setLeitungenVerkleidet(2);

			// Ja, Nein and nicht erforderlich write 0, 1 and 2, mirroring the switch in onCreate.
			if (mRadioButton_BelueftungenInVerkleidungJa.isChecked()) mGashausschau.setBelueftungenInVerkleidung(0);
			if (mRadioButton_BelueftungenInVerkleidungNein.isChecked()) mGashausschau.setBelueftungenInVerkleidung(1);
			if (mRadioButton_BelueftungenInVerkleidungNichtErforderlich.isChecked()) mGashausschau.setBelueftungenInVerkleidung(2);

			// Ja, Nein and teilweise write 0, 1 and 2, the same order used when loading.
			if (mRadioButton_LeitungenUnterPutzJa.isChecked()) mGashausschau.setLeitungenUnterPutz(0); 
			if (mRadioButton_LeitungenUnterPutzNein.isChecked()) mGashausschau.setLeitungenUnterPutz(1);
			if (mRadioButton_LeitungenUnterPutzTeilweise.isChecked()) mGashausschau.setLeitungenUnterPutz(2);
		}

	}
}
