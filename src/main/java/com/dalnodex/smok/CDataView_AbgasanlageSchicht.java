/*
 * Shows one layer (CAbgasanlageSchicht) of an exhaust-system section as a tab that holds a single
 * pager page. That page fills two size fields and two spinners, whose entries come from the
 * material and cross-section lists in mInit.mDefinitionsDatabase. The model stores each choice as
 * the list item's mIndex, but the spinner works by list position, so onCreate and the page's
 * onSave translate between the two. onSave, also called from onClose, has the pager save the page
 * into mSchicht before mSchicht.onSave persists it.
 */
package com.dalnodex.smok;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.dalnodex.guilibrary.CInit;
import com.dalnodex.guilibrary.CTabEntry;
import com.dalnodex.guilibrary.CTabPager;
import com.dalnodex.guilibrary.CTabPagerPage;
import com.dalnodex.objects.CAbgasanlageSchicht;

import java.util.ArrayList;
import java.util.List;

/**********************************************************     	   
      Abgasanlage Schicht
 **********************************************************/		
public class CDataView_AbgasanlageSchicht extends CTabEntry {
	/**
	 * Tab caption built in the constructor from the layer's running number; for example, number 2
	 * gives "Schicht 2".
	 */
	String mHeaderText;

	CTabPager mTabPager;
	
	Spinner mSpinner_AbgasanlageMaterial;
	Spinner mSpinner_AbgasanlageQuerschnittsform;
    ArrayAdapter<String> mSpinner_AbgasanlageMaterialDataAdapter;
    ArrayAdapter<String> mSpinner_AbgasanlageQuerschnittsformDataAdapter;
	/**
	 * The first field is tied to the layer's diameter and the second to its width, through
	 * getDurchmesser/getBreite and the matching setters.
	 */
	EditText mEditText_Durchmesser1, mEditText_Durchmesser2;

	CAbgasanlageSchicht mSchicht;
	CInit mInit;

	
	public CDataView_AbgasanlageSchicht(CInit _Init, CAbgasanlageSchicht _Schicht) {
		super(CInit.mDisplayContext);

		mInit = _Init;
		mSchicht = _Schicht;
		mHeaderText = String.format("Schicht %d", mSchicht.getLfdNummer());
	}
	
			
	@Override
	public View createHeader() {
		View _view = LayoutInflater.from(CInit.mDisplayContext).inflate(R.layout.abgasanlage_schicht_tabview, null);
													    
		TextView _tabsText = (TextView) _view.findViewById(R.id.tabsText);		
		_tabsText.setText(mHeaderText);
		
		return _view;
	}
	
	
	/**
	 * The single page is added once here. So the page count does not depend on OnDisplay, which
	 * does nothing in this class.
	 */
	@Override
	public void createTab() {
		mTabPager = new CTabPager(CInit.mDisplayContext);		
		addView(mTabPager);

		mTabPager.AddPage(new CTabPagerPageSchicht(mInit));
	}
	
	
	private class CTabPagerPageSchicht extends CTabPagerPage {
		
		public CTabPagerPageSchicht(CInit _Init) {
			super(_Init.getLayoutInflater().inflate(R.layout.abgasanlage_galleryview_schicht, null));
		}
		
		
		@Override
		public void onCreate() {
	        mEditText_Durchmesser1 = (EditText) mPageView.findViewById(R.id.editText_Durchmesser1);
	        mEditText_Durchmesser2 = (EditText) mPageView.findViewById(R.id.editText_Durchmesser2);
	        
	        mSpinner_AbgasanlageQuerschnittsform = (Spinner) mPageView.findViewById(R.id.spinner_Querschnittsform);
	        // The adapter is built on this list, so the entries added in the loop below appear in
	        // the spinner; spinner position i matches entry i of mListAbgasanlageQuerschnittsform.
	        List<String> spinner_AbgasanlageQuerschnittsformList = new ArrayList<String>();
	        ArrayAdapter<String> spinner_AbgasanlageQuerschnittsformDataAdapter = new ArrayAdapter<String>(CInit.mDisplayContext, R.layout.spinneritem_standard, spinner_AbgasanlageQuerschnittsformList);
	        spinner_AbgasanlageQuerschnittsformDataAdapter.setDropDownViewResource(R.layout.spinnerdropdownlistitem_standard);

	        for (int i=0; i< mInit.mDefinitionsDatabase.mListAbgasanlageQuerschnittsform.size(); ++i) {
				spinner_AbgasanlageQuerschnittsformList.add(mInit.mDefinitionsDatabase.mListAbgasanlageQuerschnittsform.get(i).mBezeichnung);			
			}

	        mSpinner_AbgasanlageQuerschnittsform.setAdapter(spinner_AbgasanlageQuerschnittsformDataAdapter);

	        
	        mSpinner_AbgasanlageMaterial = (Spinner) mPageView.findViewById(R.id.spinner_Material);
	        List<String> spinner_AbgasanlageMaterialList = new ArrayList<String>();
	        ArrayAdapter<String> spinner_AbgasanlageMaterialDataAdapter = new ArrayAdapter<String>(CInit.mDisplayContext, R.layout.spinneritem_standard, spinner_AbgasanlageMaterialList);
	        spinner_AbgasanlageMaterialDataAdapter.setDropDownViewResource(R.layout.spinnerdropdownlistitem_standard);

	        for (int i=0; i< mInit.mDefinitionsDatabase.mListAbgasanlageMaterial.size(); ++i) {
				spinner_AbgasanlageMaterialList.add(mInit.mDefinitionsDatabase.mListAbgasanlageMaterial.get(i).mBezeichnung);			
			}

	        mSpinner_AbgasanlageMaterial.setAdapter(spinner_AbgasanlageMaterialDataAdapter);
	        
	  		// String.format uses the default locale, so a diameter of 12.5 shows as "12.50" or
	  		// "12,50" depending on the device settings.
	  		mEditText_Durchmesser1.setText(String.format("%.2f", mSchicht.getDurchmesser()));
	  		mEditText_Durchmesser2.setText(String.format("%.2f", mSchicht.getBreite()));

			// Selects the row whose mIndex equals the stored material code. If the stored code is
			// 7 and the list holds codes 3, 7 and 9, row 1 is selected. If no entry matches,
			// setSelection is never called and the spinner keeps its default row.
			int _material = mSchicht.getMaterial();
			
			for (int i=0; i<mInit.mDefinitionsDatabase.mListAbgasanlageMaterial.size(); ++i) {
				if (mInit.mDefinitionsDatabase.mListAbgasanlageMaterial.get(i).mIndex == _material) {
					mSpinner_AbgasanlageMaterial.setSelection(i);
					break;
				}
			}
	        
			// Same lookup for the cross-section form: from stored code to spinner position.
			int _querschnittsform = mSchicht.getQuerschnittsform();
			
			for (int i=0; i<mInit.mDefinitionsDatabase.mListAbgasanlageQuerschnittsform.size(); ++i) {
				if (mInit.mDefinitionsDatabase.mListAbgasanlageQuerschnittsform.get(i).mIndex == _querschnittsform) {
					mSpinner_AbgasanlageQuerschnittsform.setSelection(i);
					break;
				}
			}
		}
		
		
		@Override
		public void onSave() {      
	  		// Both texts go to the model unchanged; parsing is left to the setters.
	  		mSchicht.setDurchmesser(mEditText_Durchmesser1.getText().toString());
	  		mSchicht.setBreite(mEditText_Durchmesser2.getText().toString());

	  		// Turns the selected position back into a stored code: position 1 in a list with codes
	  		// 3, 7 and 9 stores 7. A position outside the list, such as -1 when nothing is
	  		// selected, matches no i, so the material stays unchanged.
	  		int _material = mSpinner_AbgasanlageMaterial.getSelectedItemPosition();
			
	  		for (int i=0; i<mInit.mDefinitionsDatabase.mListAbgasanlageMaterial.size(); ++i) {
				if (i == _material) {
					mSchicht.setMaterial(mInit.mDefinitionsDatabase.mListAbgasanlageMaterial.get(i).mIndex);
					break;
				}
			}
	  		
			// Same position-to-code mapping for the cross-section form.
			int _querschnittsform = mSpinner_AbgasanlageQuerschnittsform.getSelectedItemPosition(); 
			
			for (int i=0; i<mInit.mDefinitionsDatabase.mListAbgasanlageQuerschnittsform.size(); ++i) {
				if (i == _querschnittsform) {
					mSchicht.setQuerschnittsform(mInit.mDefinitionsDatabase.mListAbgasanlageQuerschnittsform.get(i).mIndex);
					break;
				}
			}
		}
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
	
	
	/**
	 * Does nothing here; the page's fields are filled in CTabPagerPageSchicht.onCreate.
	 */
	public void OnDisplay() {
	}	
	
	
	public void OnLoad() {
		OnDisplay();
		mInit.SignApplicationActivity();
	}
	
	
	@Override 
	public void onSave() {
		// The pager goes first so that the page's onSave has copied the field and spinner values
		// into mSchicht before mSchicht.onSave runs.
		mTabPager.onSave();
		mSchicht.onSave(false);
	}
	
	
	public void OnUpdate() {
	}

}
