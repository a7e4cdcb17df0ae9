/*
 * Shows one exhaust-system section (CAbgasanlageAbschnitt) as a tab. createTab puts a CTabPager
 * into the tab. OnDisplay, reached through onShow and OnLoad, rebuilds the pager with a section
 * page followed by one CPageVerbindungsstueck page per child section in mKindAbschnitt. The
 * section page creates mTabControl_Schichten with one CDataView_AbgasanlageSchicht tab per layer
 * and fills the length field. onSave, also run from onClose, has the pager pages write into the
 * model first, then saves the section, then asks the layer tab control to save its tabs.
 */
package com.dalnodex.smok;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.caverock.androidsvg.SVGImageView;
import com.dalnodex.guilibrary.CInit;
import com.dalnodex.guilibrary.CTabControl;
import com.dalnodex.guilibrary.CTabEntry;
import com.dalnodex.guilibrary.CTabPager;
import com.dalnodex.guilibrary.CTabPagerPage;
import com.dalnodex.objects.CAbgasanlageAbschnitt;
import com.dalnodex.objects.CGebaeude;

import java.util.ArrayList;

/**********************************************************     	   
      Abgasanlage Abschnitt
 **********************************************************/		
public class CDataView_AbgasanlageAbschnitt extends CTabEntry {
	/**
	 * Length field on the section page; assigned only when CTabPagerPageAbschnitt.onCreate runs,
	 * and read back by that page's onSave.
	 */
	EditText mEditText_Laenge;
	Spinner mSpinner_AbschnittsArt;
	ArrayAdapter<String> mSpinner_AbschnittsArtDataAdapter;
	/**
	 * Layer tabs; null until the section page's onCreate has run, so OnDisplay skips rebuilding
	 * them before that.
	 */
	CTabControl mTabControl_Schichten;
	CTabControl mTabHost;
	CTabPager mTabPager;
	SVGImageView mVerbindungsstueckButton;
	CInit mInit;
	CGebaeude mGebaeude;
	CAbgasanlageAbschnitt mAbschnitt;
	/**
	 * Header caption; set to a fixed text in the constructor and not changed elsewhere in this
	 * class.
	 */
	String mHeaderText;

	
	public CDataView_AbgasanlageAbschnitt(CInit _Init, CGebaeude _Gebaeude, CAbgasanlageAbschnitt _Abschnitt) {
		super(CInit.mDisplayContext);

		mInit = _Init;
		mGebaeude = _Gebaeude;
		mAbschnitt = _Abschnitt;
		mHeaderText = "Neuer Abschnitt";
	}
	
	
	@Override
	public View createHeader() {
		View _view = LayoutInflater.from(CInit.mDisplayContext).inflate(R.layout.abgasanlage_abschnitt_tabview, null);
													    
		TextView _tabsText = (TextView) _view.findViewById(R.id.tabsText);		
		_tabsText.setText(mHeaderText);
		
		return _view;
	}
	
	
	@Override
	public void createTab() {
		mTabPager = new CTabPager(CInit.mDisplayContext);		
		addView(mTabPager);
	}
	
	
	/**
	 * Clears and then refills both the pager and the layer tabs from the model, so repeated calls
	 * replace pages and tabs instead of appending to them. Each part is skipped while its field is
	 * still null, e.g. before createTab has created the pager.
	 */
	public void OnDisplay() {
		if (mTabPager != null) {
			// erste Seite: Abschnitt, danach je Verbindungsstueck eine Seite
			mTabPager.ClearPages();
			mTabPager.AddPage(new CTabPagerPageAbschnitt(mInit));

			ArrayList<CAbgasanlageAbschnitt> _verbindungsstuecke = mAbschnitt.mKindAbschnitt;

			// With two child sections the pager ends up with three pages: the section page at
			// position 0, then one connection-piece page per child in list order.
			for (int i=0; i<_verbindungsstuecke.size(); ++i) {
				CPageVerbindungsstueck _page = new CPageVerbindungsstueck(mInit, mGebaeude, _verbindungsstuecke.get(i));
				mTabPager.AddPage(_page);
			}
		}

		if (mTabControl_Schichten != null) {
			mTabControl_Schichten.clearAllTabs();

			for (int i=0; i<mAbschnitt.mSchichten.size(); ++i) {
				mTabControl_Schichten.addTab(new CDataView_AbgasanlageSchicht(mInit, mAbschnitt.mSchichten.get(i)));
			}
		}
	}
	
	
	public void OnLoad() {
		OnDisplay();
		mInit.SignApplicationActivity();
	}
	
	
	@Override 
	public void onClose() {
		onSave();
	}

	
	@Override 
	public void onShow() {
		OnLoad();
		mInit.SignApplicationActivity();
	}
	
	
	@Override 
	public void onSave() {
		// The section type is set before mAbschnitt.onSave below, so the saved record carries it.
		mAbschnitt.setAbschnittsArt(1);
		// Pages write their fields into the model first, e.g. the section page calls setLaenge, so
		// that mAbschnitt.onSave in the next step persists the edited values.
		mTabPager.onSave();
		mAbschnitt.onSave(false);
		mTabControl_Schichten.saveAllTabs();
	}
	
	
	public void OnUpdate() {
	}
	
	
	private class CTabPagerPageAbschnitt extends CTabPagerPage {
		
		public CTabPagerPageAbschnitt(CInit _Init) {
			super(_Init.getLayoutInflater().inflate(R.layout.abgasanlage_abschnitt_galleryview_page1, null));
		}
		
		
		@Override
		public void onCreate() {
	        // Looks up the page's widgets in mPageView and creates the layer tab control, which
	        // makes mTabControl_Schichten non-null for OnDisplay and onSave.
	        mEditText_Laenge = (EditText) mPageView.findViewById(R.id.editText_Laenge);

	        mTabControl_Schichten = new CTabControl(CInit.mDisplayContext);
	        LinearLayout _schichtenLayout = (LinearLayout) mPageView.findViewById(R.id.SchichtLayout);
	        _schichtenLayout.addView(mTabControl_Schichten);
	        for (int i=0; i<mAbschnitt.mSchichten.size(); ++i) {
	        	mTabControl_Schichten.addTab(new CDataView_AbgasanlageSchicht(mInit, mAbschnitt.mSchichten.get(i)));
	        }

	        mEditText_Laenge.setText(mAbschnitt.getLaenge());
		}
		
		
		@Override
		public void onSave() {
			// Copies the text unchanged into the model; any parsing is left to setLaenge.
			mAbschnitt.setLaenge(mEditText_Laenge.getText().toString());
		}
	}
}
