package com.dalnodex.smok;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;
import com.dalnodex.guilibrary.CInit;
import com.dalnodex.guilibrary.CTabControl;
import com.dalnodex.guilibrary.CTabEntry;
import com.dalnodex.guilibrary.CTabPager;
import com.dalnodex.guilibrary.CTabPagerPage;
import com.dalnodex.objects.CAnlage;
import java.util.ArrayList;
import java.util.List;

/**
 * Tab entry that edits one CAnlage across pager pages and passes scanned codes and measurement
 * results to the matching views.
 */
public class CDataView_Anlage extends CTabEntry
{
	CheckBox mCheckBox_Abgassensor;
	CheckBox mCheckBox_ElektrischeAbzugshaube;
	CheckBox mCheckBox_MechanischeLueftung;
	CheckBox mCheckBox_OffenerKamin;
	CheckBox mCheckBox_Reinigungsoeffnungen;
	CheckBox mCheckBox_ThermischeAbgasklappe;
	CheckBox mCheckBox_Verriegelung;
	EditText mEditText_VerriegelungImRaum;
	EditText mEditText_VerriegelungMitFeuerstaette;
	Spinner mSpinner_EffizienzLabelNummer;
	Spinner mSpinner_FeuerstaettenBauart;
	List<String> spinnerEffizienzLabelKlasseList;

	CTabControl mTabHost = null;
	CTabPager mTabPager = null;
	
	CInit mInit;
    CAnlage mAnlage;
    
    public void doLayout()
    {
    	// The pager height is recalculated before forceLayout, so the next layout pass uses the
    	// new height.
    	mTabPager.recalcHeight();
    	forceLayout();
    }
    
    // Forwards the measurement result to the current tab if it is a measurement view
    public void SendMessergebnisXML(String _String)
    {
    	// Results are dropped when no tab is current or the current tab is not a measurement view.
    	CTabEntry _TabEntry = mTabHost.getCurrentTabEntry();
    	if (_TabEntry != null && CDataView_Messung.class.isInstance(_TabEntry))
    	{
    		((CDataView_Messung) _TabEntry).SendMessergebnisXML(_String);
    	}
    }
    
    // Selects the efficiency label matching the scanned code; shows a hint if none matches
    public void SendQRCode(final String _String)
    {
    	// Matching is exact and case-sensitive, and the first equal entry wins. A null or unknown
    	// code, or an empty list, falls through to the hint.
    	for (int i = 0; i < spinnerEffizienzLabelKlasseList.size(); i++)
    	{
    		if (spinnerEffizienzLabelKlasseList.get(i).equals(_String))
    		{
    			mSpinner_EffizienzLabelNummer.setSelection(i, true);
    			return;
    		}
    	}
    	// The hint is posted through runOnUiThread, which Toast needs when this runs on a worker
    	// thread; a null code is shown as "null".
    	CInit.getActivity().runOnUiThread(new Runnable()
    	{
    		@Override
    		public void run()
    		{
    			Toast.makeText(CInit.mDisplayContext,
    					"Effizienzlabel-Seriennummer \"" + _String + "\" nicht in der Liste der Labelnummern enthalten!",
    					Toast.LENGTH_LONG).show();
    		}
    	});
    }
    
    /**
     * Page for a fixed flue system. It also covers the fireplace type and the open fireplace,
     * which the oil/gas page does not.
     */
    private class CTabPagerPage_AbgasanlageFest extends CTabPagerPage
    {
    	public CTabPagerPage_AbgasanlageFest(final CInit pInit)
    	{
    		// With a null parent the inflated root view's own layout_* attributes are not applied.
    		super(pInit.getLayoutInflater().inflate(R.layout.anlage_galleryview_abgasanlage_fest, null));
    	}
    	
    	@Override
    	public void onCreate()
    	{
    		// Both pages assign the same outer widget fields, so after both onCreate calls they
    		// point at the widgets of whichever page was created last, and both onSave methods
    		// read those widgets.
    		mCheckBox_Abgassensor = (CheckBox) mPageView.findViewById(R.id.checkBox_Abgassensor);
    		mCheckBox_ThermischeAbgasklappe = (CheckBox) mPageView.findViewById(R.id.checkBox_ThermischeAbgasklappe);
    		mCheckBox_Reinigungsoeffnungen = (CheckBox) mPageView.findViewById(R.id.checkBox_Reinigungsoeffnungen);
    		mCheckBox_OffenerKamin = (CheckBox) mPageView.findViewById(R.id.checkBox_OffenerKamin);
    				
    		mSpinner_FeuerstaettenBauart = (Spinner) mPageView.findViewById(R.id.spinner_FeuerstaettenBauart);
    		
    		final List<String> spinnerFeuerstaettenBauartList = new ArrayList<String>();
    		final ArrayAdapter<String> spinnerFeuerstaettenBauartDataAdapter = new ArrayAdapter<String>(CInit.mDisplayContext, R.layout.spinneritem_standard, spinnerFeuerstaettenBauartList);
    		spinnerFeuerstaettenBauartDataAdapter.setDropDownViewResource(R.layout.spinnerdropdownlistitem_standard);
    		
    		// Labels are added in database order, so a spinner position is also an index into
    		// mListFeuerstaettenBauart; the stored index relies on that order staying the same.
    		for (int i = 0; i < mInit.mDefinitionsDatabase.mListFeuerstaettenBauart.size(); i++)
    		{
    			spinnerFeuerstaettenBauartList.add(mInit.mDefinitionsDatabase.mListFeuerstaettenBauart.get(i).mBezeichnung);
    		}
    		mSpinner_FeuerstaettenBauart.setAdapter(spinnerFeuerstaettenBauartDataAdapter);
    		
	    		mCheckBox_ElektrischeAbzugshaube = (CheckBox) mPageView.findViewById(R.id.checkBox_ElektrischeAbzugshaube);
	    		mCheckBox_MechanischeLueftung = (CheckBox) mPageView.findViewById(R.id.checkBox_MechanischeLueftung);
	    		mCheckBox_Verriegelung = (CheckBox) mPageView.findViewById(R.id.checkBox_Verriegelung);
	    		mEditText_VerriegelungMitFeuerstaette = (EditText) mPageView.findViewById(R.id.editText_VerriegelungMitFeuerstaette);
	    		mEditText_VerriegelungImRaum = (EditText) mPageView.findViewById(R.id.editText_VerriegelungImRaum);
	    		
	    		mCheckBox_Abgassensor.setChecked(mAnlage.getAbgassensor());

	    		mCheckBox_ThermischeAbgasklappe.setChecked(mAnlage.getThermischeAbgasklappe());
	    		mCheckBox_Reinigungsoeffnungen.setChecked(mAnlage.getReinigungsoeffnungen());
	    		mCheckBox_OffenerKamin.setChecked(mAnlage.getOffenerKamin());
	    		
	    		// This runs after setAdapter, so the stored index refers to the filled list; an
	    		// empty definitions list leaves nothing to select.
	    		mSpinner_FeuerstaettenBauart.setSelection(mAnlage.getFeuerstaettenBauartIndex());
	    		
	    		mCheckBox_ElektrischeAbzugshaube.setChecked(mAnlage.getElektrischeAbzugshaube());
	    		mCheckBox_MechanischeLueftung.setChecked(mAnlage.getMechanischeLueftung());
	    		mCheckBox_Verriegelung.setChecked(mAnlage.getVerriegelung());
	    		mEditText_VerriegelungMitFeuerstaette.setText(mAnlage.getVerriegelungMitFeuerstaette());
	    		mEditText_VerriegelungImRaum.setText(mAnlage.getVerriegelungImRaum());
    	}
    	
    	@Override
    	public void onSave()
    	{
	    		mAnlage.setElektrischeAbzugshaube(mCheckBox_ElektrischeAbzugshaube.isChecked());
	    		mAnlage.setMechanischeLueftung(mCheckBox_MechanischeLueftung.isChecked());
	    		mAnlage.setAbgassensor(mCheckBox_Abgassensor.isChecked());
	    		mAnlage.setThermischeAbgasklappe(mCheckBox_ThermischeAbgasklappe.isChecked());
	    		mAnlage.setReinigungsoeffnungen(mCheckBox_Reinigungsoeffnungen.isChecked());
	    		mAnlage.setVerriegelung(mCheckBox_Verriegelung.isChecked());
	    		mAnlage.setVerriegelungMitFeuerstaette(mEditText_VerriegelungMitFeuerstaette.getText().toString());
	    		mAnlage.setVerriegelungImRaum(mEditText_VerriegelungImRaum.getText().toString());
	    		// Only this page saves the Bauart index and the open-fireplace flag; the oil/gas
	    		// page leaves both values in mAnlage unchanged.
	    		mAnlage.setFeuerstaettenBauartIndex(mSpinner_FeuerstaettenBauart.getSelectedItemPosition());
	    		mAnlage.setOffenerKamin(mCheckBox_OffenerKamin.isChecked());
    	}
    }
    
    
    /**
     * Page for oil/gas flue systems. It shares the sensor, flap, cleaning-opening, hood,
     * ventilation and interlock fields with the fixed page.
     */
    private class CTabPagerPage_AbgasanlageOelGas extends CTabPagerPage
    {
    	public CTabPagerPage_AbgasanlageOelGas(final CInit pInit)
    	{
    		super(pInit.getLayoutInflater().inflate(R.layout.anlage_galleryview_abgasanlage_oelgas, null));
    	}
    	
    	@Override
    	public void onCreate()
    	{
	    		mCheckBox_Abgassensor = (CheckBox) mPageView.findViewById(R.id.checkBox_Abgassensor);
	    		mCheckBox_ThermischeAbgasklappe = (CheckBox) mPageView.findViewById(R.id.checkBox_ThermischeAbgasklappe);
	    		mCheckBox_Reinigungsoeffnungen = (CheckBox) mPageView.findViewById(R.id.checkBox_Reinigungsoeffnungen);

	    		mCheckBox_ElektrischeAbzugshaube = (CheckBox) mPageView.findViewById(R.id.checkBox_ElektrischeAbzugshaube);
	    		mCheckBox_MechanischeLueftung = (CheckBox) mPageView.findViewById(R.id.checkBox_MechanischeLueftung);
	    		mCheckBox_Verriegelung = (CheckBox) mPageView.findViewById(R.id.checkBox_Verriegelung);
	    		mEditText_VerriegelungMitFeuerstaette = (EditText) mPageView.findViewById(R.id.editText_VerriegelungMitFeuerstaette);
	    		mEditText_VerriegelungImRaum = (EditText) mPageView.findViewById(R.id.editText_VerriegelungImRaum);
	    		
	    		mCheckBox_Abgassensor.setChecked(mAnlage.getAbgassensor());
	    		mCheckBox_ThermischeAbgasklappe.setChecked(mAnlage.getThermischeAbgasklappe());
	    		mCheckBox_Reinigungsoeffnungen.setChecked(mAnlage.getReinigungsoeffnungen());
	    		mCheckBox_ElektrischeAbzugshaube.setChecked(mAnlage.getElektrischeAbzugshaube());
	    		mCheckBox_MechanischeLueftung.setChecked(mAnlage.getMechanischeLueftung());
	    		mCheckBox_Verriegelung.setChecked(mAnlage.getVerriegelung());
	    		mEditText_VerriegelungMitFeuerstaette.setText(mAnlage.getVerriegelungMitFeuerstaette());
	    		mEditText_VerriegelungImRaum.setText(mAnlage.getVerriegelungImRaum());
    	}
    	
    	/**
    	 * Writes back every field that onCreate loaded for this page.
    	 */
    	@Override
    	public void onSave()
    	{
	    		mAnlage.setElektrischeAbzugshaube(mCheckBox_ElektrischeAbzugshaube.isChecked());
	    		mAnlage.setMechanischeLueftung(mCheckBox_MechanischeLueftung.isChecked());
	    		mAnlage.setAbgassensor(mCheckBox_Abgassensor.isChecked());
	    		mAnlage.setThermischeAbgasklappe(mCheckBox_ThermischeAbgasklappe.isChecked());
	    		mAnlage.setReinigungsoeffnungen(mCheckBox_Reinigungsoeffnungen.isChecked());
	    		mAnlage.setVerriegelung(mCheckBox_Verriegelung.isChecked());
	    		mAnlage.setVerriegelungMitFeuerstaette(mEditText_VerriegelungMitFeuerstaette.getText().toString());
	    		mAnlage.setVerriegelungImRaum(mEditText_VerriegelungImRaum.getText().toString());
    	}
    }



}
