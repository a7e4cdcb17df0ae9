package com.dalnodex.smok;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import com.dalnodex.guilibrary.CInit;
import com.dalnodex.guilibrary.CMessungEditTextWatcher;
import com.dalnodex.guilibrary.CTabEntry;
import com.dalnodex.guilibrary.CTabPagerPage;
import com.dalnodex.guilibrary.CTriStateButton;
import com.dalnodex.objects.CMessung;

/**
 * Tab entry whose pages read their initial state from mMessung and write edits back to it in each
 * page's onSave.
 */
public class CDataView_Messung extends CTabEntry
{
	CMessung mMessung;
	/**
	 * Notified at the end of the CO page's onSave, on every save.
	 */
	CMessungEditTextWatcher mCOOnlineChangeWatcher;
	
	//TabPage CO
	public class CTabPagerPage_Co extends CTabPagerPage
	{
		EditText mEditText_DatumCO = null;
		CTriStateButton mTriStateButton_CONichtGemessen = null;
		EditText mEditText_COUmgebung = null;
		EditText mEditText_COWert = null;
    	EditText mEditText_SauerstoffDifferenzImRingspalt = null;
    	EditText mEditText_O2Bezug = null;
    	EditText mEditText_O2Ringspalt = null;
    	EditText mEditText_Sauerstoffgehalt = null;
    	EditText mEditText_LufttemperaturImRingspalt = null;
    	EditText mEditText_DruckdifferenzImRingspalt = null;
    	Spinner mSpinner_COMesskofferMIN1 = null;
    	EditText mEditText_COMesskofferMIN1 = null;

    	public void onDisplay()
    	{
    		// A new measurement is never locked; an existing one is locked only when
    		// getKeinZugang() holds a nonzero time.
    		if(false == mMessung.isNewMessung())
    		{
    			if(0 != mMessung.getKeinZugang().getTime())
	    		{
	    			// Every CO input is disabled, so nothing typed on this page can reach onSave
	    			// for such a measurement.
	    			mEditText_DatumCO.setEnabled(false);
	    			mTriStateButton_CONichtGemessen.setEnabled(false);
	    			mEditText_COUmgebung.setEnabled(false);
	    			mEditText_COWert.setEnabled(false);
	    			mEditText_SauerstoffDifferenzImRingspalt.setEnabled(false);
	    			mEditText_O2Bezug.setEnabled(false);
	    			mEditText_O2Ringspalt.setEnabled(false);
	    			mEditText_Sauerstoffgehalt.setEnabled(false);
	    			mEditText_LufttemperaturImRingspalt.setEnabled(false);
	    			mEditText_DruckdifferenzImRingspalt.setEnabled(false);
	    			mSpinner_COMesskofferMIN1.setEnabled(false);
	    			mEditText_COMesskofferMIN1.setEnabled(false);
	    		}
    			
    		}
    	}
		
	    /**
	     * Created on first use only, so setSaveEnabled runs once and the initial state is read
	     * from the model once.
	     */
	    private CTriStateButton getTriStateButton_CONichtGemessen()
	    {
	    	if(mTriStateButton_CONichtGemessen == null)
	    	{
				setSaveEnabled();

		    	mTriStateButton_CONichtGemessen = (CTriStateButton)mPageView.findViewById(R.id.checkBox_CONichtGemessen);
		    	// Limits the button to states 0 and 1; onSave treats 1 as not measured and
		    	// anything else as measured.
		    	mTriStateButton_CONichtGemessen.mStateCount = 2;
				// A new measurement always starts as measured.
				mTriStateButton_CONichtGemessen.setState(0);
		    	if(false == mMessung.isNewMessung())
		    	{
		    		// a negative CO value marks "not measured"
		    		if(mMessung.getCOGehalt() < 0)
		    			mTriStateButton_CONichtGemessen.setState(1);
		    		else
		    			mTriStateButton_CONichtGemessen.setState(0);
		    	}
	    	}
	    	return mTriStateButton_CONichtGemessen;
	    }
	    
	    public void onSave()
	    {
	    	// If the button was never created, the value is taken from the CO text field alone.
	    	if(mTriStateButton_CONichtGemessen != null)
	    	{
		    	if(mTriStateButton_CONichtGemessen.getState() == 1)
		    	{
		    		// The date is kept even when CO was not measured.
		    		if(null != mEditText_DatumCO)
			    		mMessung.setDatumCO(mEditText_DatumCO.getText().toString());
		    		
		    		// Stored as "-1" so that getCOGehalt() reads negative and the button comes
		    		// back in state 1 on the next load. The ambient value is reset to "0".
		    		mMessung.setCOWert("-1");
		    		mMessung.setCOUmgebung("0");
		    	}
		    	else
				{
		    		if(mEditText_COWert != null)
		    		{
		    			if(mEditText_COWert.getText().toString() != null)
		    			{
				    		// An empty CO field leaves the model's CO value, date and ambient
				    		// value unchanged. The ambient value is saved only together with a
				    		// non-empty CO value.
				    		if(mEditText_COWert.getText().toString().length() > 0)
				    		{
					    		if(null != mEditText_DatumCO)
					    			mMessung.setDatumCO(mEditText_DatumCO.getText().toString());
					    		mMessung.setCOWert(mEditText_COWert.getText().toString());
					    		if(mEditText_COUmgebung != null)
					    			mMessung.setCOUmgebung(mEditText_COUmgebung.getText().toString());
				    		}
		    			}
		    		}
				}
	    	}
	    	else
	    	{
	    		// Same rule as the measured branch above: nothing is written unless the CO field
	    		// holds text.
	    		if(mEditText_COWert != null)
	    		{
	    			if(mEditText_COWert.getText().toString() != null)
	    			{
			    		if(mEditText_COWert.getText().toString().length() > 0)
			    		{
			    			if(null != mEditText_DatumCO)
				    			mMessung.setDatumCO(mEditText_DatumCO.getText().toString());
				    		mMessung.setCOWert(mEditText_COWert.getText().toString());
				    		if(mEditText_COUmgebung != null)
				    			mMessung.setCOUmgebung(mEditText_COUmgebung.getText().toString());
			    		}
	    			}
	    		}
	    	}
	    	
	    	// Unlike CO, these fields are written whenever their view exists, even when empty, so
	    	// clearing one overwrites the stored value with "".
	    	if(mEditText_Sauerstoffgehalt != null)
	    	{
	    		mMessung.setSauerstoffgehaltImAbgas(mEditText_Sauerstoffgehalt.getText().toString());
	    	}
	    	if(mEditText_LufttemperaturImRingspalt != null)
			{
				mMessung.setLufttemperaturImRingspalt(mEditText_LufttemperaturImRingspalt.getText().toString());
		    }
	    	if(mEditText_DruckdifferenzImRingspalt != null)
	   		{
	   			mMessung.setDruckdifferenzImRingspalt(mEditText_DruckdifferenzImRingspalt.getText().toString());
	   		}
	    	if(mEditText_O2Bezug != null)
	    	{
	    		mMessung.setO2Bezug(mEditText_O2Bezug.getText().toString());
	    	}
	    	if(mEditText_O2Ringspalt != null)
	    	{
	    		mMessung.setO2Ringspalt(mEditText_O2Ringspalt.getText().toString());
	    	}
	    	
	    	// Runs after all setters above, on every save, whether or not anything changed.
	    	mCOOnlineChangeWatcher.onChange(null, 0);
    	}
	    public void setEditText_Sauerstoffgehalt(String _Text)
	    {
	    	getEditTextSauerstoffgehalt().setText(_Text);
	    }
	    public void setEditText_O2Ringspalt(String _Text)
	    {
	    	getEditText_O2Ringspalt().setText(_Text);
	    }
	    public void setEditText_DruckdifferenzImRingspalt(String _Text)
	    {
	    	getEditText_DruckdifferenzImRingspalt().setText(_Text);
	    }
	    public void setCOWert(String _Text)
	    {
	    	getEditText_COWert().setText(_Text);
	    }
	    public void setDatumCO(String _Text)
	    {
	    	getEditText_DatumCO().setText(_Text);
	    }
	    /**
	     * Going through the getter creates the button if needed, so its first-time setup and model
	     * state are applied first and then overridden by nState.
	     */
	    public void setCONichtGemessen(int nState)
	    {
	    	getTriStateButton_CONichtGemessen().setState(nState);
	    }
	    
	}	    
	
	/**
	 * Page for soiling, damage and defect of the vapour ducts at three locations. The model names
	 * the third location Dunstschacht; the views name it Austrittsoeffnung.
	 */
	private class CTabPagerPage_Dunstabzugleitungen extends CTabPagerPage
	{
    	RadioGroup mRadioGroup_LeitungenImAufstellraum = null;
    	CheckBox mCheckBox_LeitungenImAufstellraumBeschaedigt = null;
    	CheckBox mCheckBox_LeitungenImAufstellraumMangel = null;
    	RadioGroup mRadioGroup_LeitungenAusserhalbAufstellraum = null;
    	CheckBox mCheckBox_LeitungenAusserhalbAufstellraumBeschaedigt = null;
    	CheckBox mCheckBox_LeitungenAusserhalbAufstellraumMangel = null;
    	RadioGroup mRadioGroup_LeitungenAustrittsoeffnung = null;
    	CheckBox mCheckBox_LeitungenAustrittsoeffnungBeschaedigt = null;
    	CheckBox mCheckBox_LeitungenAustrittsoeffnungMangel = null;
    	
    	public CTabPagerPage_Dunstabzugleitungen(CInit _Init)
		{
			// Inflated without a parent view; the page keeps the root view itself.
			super(_Init.getLayoutInflater().inflate(R.layout.messung_galleryview_dunstabzugleitungen, null));
		}
    	
    	public CompoundButton getCheckBox_LeitungenAustrittsoeffnungMangel()
    	{
    		// setChecked runs before the listener is attached, so loading the stored value does
    		// not fire oMangelListener. Swapping these two lines would trigger it on every load.
    		if(null == mCheckBox_LeitungenAustrittsoeffnungMangel)
    		{
    			mCheckBox_LeitungenAustrittsoeffnungMangel = (CheckBox)mPageView.findViewById(R.id.checkBox_LeitungenAustrittsoeffnungMangel);
    			mCheckBox_LeitungenAustrittsoeffnungMangel.setChecked(mMessung.getDunstLeitungenDunstschachtMangel());
    			mCheckBox_LeitungenAustrittsoeffnungMangel.setOnCheckedChangeListener(oMangelListener);
    		}
    		return mCheckBox_LeitungenAustrittsoeffnungMangel;
    	}
    	
    	public CompoundButton getCheckBox_LeitungenAusserhalbAufstellraumMangel()
    	{
    		if(null == mCheckBox_LeitungenAusserhalbAufstellraumMangel)
    		{
    			mCheckBox_LeitungenAusserhalbAufstellraumMangel = (CheckBox)mPageView.findViewById(R.id.checkBox_LeitungenAusserhalbAufstellraumMangel);
    			mCheckBox_LeitungenAusserhalbAufstellraumMangel.setChecked(mMessung.getDunstLeitungenAusserhalbAufstellraumMangel());
    			mCheckBox_LeitungenAusserhalbAufstellraumMangel.setOnCheckedChangeListener(oMangelListener);
    		}
    		return mCheckBox_LeitungenAusserhalbAufstellraumMangel;
    	}
    	
    	public CompoundButton getCheckBox_LeitungenImAufstellraumMangel()
    	{
    		if(null == mCheckBox_LeitungenImAufstellraumMangel)
    		{
    			mCheckBox_LeitungenImAufstellraumMangel = (CheckBox)mPageView.findViewById(R.id.checkBox_LeitungenImAufstellraumMangel);
    			mCheckBox_LeitungenImAufstellraumMangel.setChecked(mMessung.getDunstLeitungenImAufstellraumMangel());
    			mCheckBox_LeitungenImAufstellraumMangel.setOnCheckedChangeListener(oMangelListener);
    		}
    		return mCheckBox_LeitungenImAufstellraumMangel;
    	}
    	
    	/**
    	 * All view fields are null until this runs, which is why onSave checks each one for null.
    	 */
    	public void onCreate()
    	{
			mRadioGroup_LeitungenImAufstellraum = (RadioGroup)mPageView.findViewById(R.id.radioGroup_LeitungenImAufstellraumStatus);
			mCheckBox_LeitungenImAufstellraumBeschaedigt = (CheckBox)mPageView.findViewById(R.id.checkBox_LeitungenImAufstellraumBeschaedigt);
			getCheckBox_LeitungenImAufstellraumMangel();
			mRadioGroup_LeitungenAusserhalbAufstellraum = (RadioGroup)mPageView.findViewById(R.id.radioGroup_LeitungenAusserhalbAufstellraumStatus);
			mCheckBox_LeitungenAusserhalbAufstellraumBeschaedigt = (CheckBox)mPageView.findViewById(R.id.checkBox_LeitungenAusserhalbAufstellraumBeschaedigt);
			getCheckBox_LeitungenAusserhalbAufstellraumMangel();
			mRadioGroup_LeitungenAustrittsoeffnung = (RadioGroup)mPageView.findViewById(R.id.radioGroup_LeitungenAustrittsoeffnungStatus);
			mCheckBox_LeitungenAustrittsoeffnungBeschaedigt = (CheckBox)mPageView.findViewById(R.id.checkBox_LeitungenAustrittsoeffnungBeschaedigt);
			getCheckBox_LeitungenAustrittsoeffnungMangel();
			
   			// Codes 0 to 3 map to Kein, Nein, Leicht and Stark. Any other value leaves the group
   			// in its layout default.
   			switch(mMessung.getDunstLeitungenImAufstellraumVerschmutzt())
			{
    			case 0:
    				this.mRadioGroup_LeitungenImAufstellraum.check(R.id.radioButton_DunstLeitungenImAufstellraumKein);
    				break;
    			case 1:
    				this.mRadioGroup_LeitungenImAufstellraum.check(R.id.radioButton_DunstLeitungenImAufstellraumNein);
    				break;
    			case 2:
    				this.mRadioGroup_LeitungenImAufstellraum.check(R.id.radioButton_DunstLeitungenImAufstellraumLeicht);
    				break;
    			case 3:
    				this.mRadioGroup_LeitungenImAufstellraum.check(R.id.radioButton_DunstLeitungenImAufstellraumStark);
    				break;
			}
			mCheckBox_LeitungenImAufstellraumBeschaedigt.setChecked(mMessung.getDunstLeitungenImAufstellraumBeschaedigt());
   			switch(mMessung.getDunstLeitungenAusserhalbAufstellraumVerschmutzt())
			{
    			case 0:
    				this.mRadioGroup_LeitungenAusserhalbAufstellraum.check(R.id.radioButton_DunstLeitungenAusserhalbAufstellraumKein);
    				break;
    			case 1:
    				this.mRadioGroup_LeitungenAusserhalbAufstellraum.check(R.id.radioButton_DunstLeitungenAusserhalbAufstellraumNein);
    				break;
    			case 2:
    				this.mRadioGroup_LeitungenAusserhalbAufstellraum.check(R.id.radioButton_DunstLeitungenAusserhalbAufstellraumLeicht);
    				break;
    			case 3:
    				this.mRadioGroup_LeitungenAusserhalbAufstellraum.check(R.id.radioButton_DunstLeitungenAusserhalbAufstellraumStark);
    				break;
			}
			mCheckBox_LeitungenAusserhalbAufstellraumBeschaedigt.setChecked(mMessung.getDunstLeitungenAusserhalbAufstellraumBeschaedigt());
   			switch(mMessung.getDunstLeitungenDunstschachtVerschmutzt())
			{
            	case 0:
    				this.mRadioGroup_LeitungenAustrittsoeffnung.check(R.id.radioButton_DunstLeitungenAustrittsoeffnungKein);
            		break;
            	case 1:
    				this.mRadioGroup_LeitungenAustrittsoeffnung.check(R.id.radioButton_DunstLeitungenAustrittsoeffnungNein);
    				break;
            	case 2:
    				this.mRadioGroup_LeitungenAustrittsoeffnung.check(R.id.radioButton_DunstLeitungenAustrittsoeffnungLeicht);
    				break;
            	case 3:
    				this.mRadioGroup_LeitungenAustrittsoeffnung.check(R.id.radioButton_DunstLeitungenAustrittsoeffnungStark);
    				break;
			}
			mCheckBox_LeitungenAustrittsoeffnungBeschaedigt.setChecked(mMessung.getDunstLeitungenDunstschachtBeschaedigt());
    	}
    	/**
    	 * Writes the same 0 to 3 codes that onCreate reads. If no button in a group is checked,
    	 * getCheckedRadioButtonId returns -1, no branch matches, and the model keeps its previous
    	 * value.
    	 */
    	public void onSave()
    	{
    		if(mRadioGroup_LeitungenImAufstellraum != null)
    		{
    			if(mRadioGroup_LeitungenImAufstellraum.getCheckedRadioButtonId() == R.id.radioButton_DunstLeitungenImAufstellraumKein)
    				mMessung.setDunstLeitungenImAufstellraumVerschmutzt(0);
    			if(mRadioGroup_LeitungenImAufstellraum.getCheckedRadioButtonId() == R.id.radioButton_DunstLeitungenImAufstellraumNein)
    				mMessung.setDunstLeitungenImAufstellraumVerschmutzt(1);
    			if(mRadioGroup_LeitungenImAufstellraum.getCheckedRadioButtonId() == R.id.radioButton_DunstLeitungenImAufstellraumLeicht)
    				mMessung.setDunstLeitungenImAufstellraumVerschmutzt(2);
    			if(mRadioGroup_LeitungenImAufstellraum.getCheckedRadioButtonId() == R.id.radioButton_DunstLeitungenImAufstellraumStark)
    				mMessung.setDunstLeitungenImAufstellraumVerschmutzt(3);
    		}
    		if(mCheckBox_LeitungenImAufstellraumBeschaedigt != null)
    		{
    			mMessung.setDunstLeitungenImAufstellraumBeschaedigt(mCheckBox_LeitungenImAufstellraumBeschaedigt.isChecked());
    		}
    		if(mCheckBox_LeitungenImAufstellraumMangel != null)
    		{
    			mMessung.setDunstLeitungenImAufstellraumMangel(mCheckBox_LeitungenImAufstellraumMangel.isChecked());
    		}
    		if(mRadioGroup_LeitungenAusserhalbAufstellraum != null)
    		{
    			if(mRadioGroup_LeitungenAusserhalbAufstellraum.getCheckedRadioButtonId() == R.id.radioButton_DunstLeitungenAusserhalbAufstellraumKein)
    				mMessung.setDunstLeitungenAusserhalbAufstellraumVerschmutzt(0);
    			if(mRadioGroup_LeitungenAusserhalbAufstellraum.getCheckedRadioButtonId() == R.id.radioButton_DunstLeitungenAusserhalbAufstellraumNein)
    				mMessung.setDunstLeitungenAusserhalbAufstellraumVerschmutzt(1);
    			if(mRadioGroup_LeitungenAusserhalbAufstellraum.getCheckedRadioButtonId() == R.id.radioButton_DunstLeitungenAusserhalbAufstellraumLeicht)
    				mMessung.setDunstLeitungenAusserhalbAufstellraumVerschmutzt(2);
    			if(mRadioGroup_LeitungenAusserhalbAufstellraum.getCheckedRadioButtonId() == R.id.radioButton_DunstLeitungenAusserhalbAufstellraumStark)
    				mMessung.setDunstLeitungenAusserhalbAufstellraumVerschmutzt(3);
    		}
    		if(mCheckBox_LeitungenAusserhalbAufstellraumBeschaedigt != null)
    		{
    			 mMessung.setDunstLeitungenAusserhalbAufstellraumBeschaedigt(mCheckBox_LeitungenAusserhalbAufstellraumBeschaedigt.isChecked());
    		}
    		if(mCheckBox_LeitungenAusserhalbAufstellraumMangel != null)
    		{
    			 mMessung.setDunstLeitungenAusserhalbAufstellraumMangel(mCheckBox_LeitungenAusserhalbAufstellraumMangel.isChecked());
    		}
    		// The Austrittsoeffnung views are stored in the model's Dunstschacht fields.
    		if(mRadioGroup_LeitungenAustrittsoeffnung != null)
    		{
    			if(mRadioGroup_LeitungenAustrittsoeffnung.getCheckedRadioButtonId() == R.id.radioButton_DunstLeitungenAustrittsoeffnungKein)
    				mMessung.setDunstLeitungenDunstschachtVerschmutzt(0);
    			if(mRadioGroup_LeitungenAustrittsoeffnung.getCheckedRadioButtonId() == R.id.radioButton_DunstLeitungenAustrittsoeffnungNein)
    				mMessung.setDunstLeitungenDunstschachtVerschmutzt(1);
    			if(mRadioGroup_LeitungenAustrittsoeffnung.getCheckedRadioButtonId() == R.id.radioButton_DunstLeitungenAustrittsoeffnungLeicht)
    				mMessung.setDunstLeitungenDunstschachtVerschmutzt(2);
    			if(mRadioGroup_LeitungenAustrittsoeffnung.getCheckedRadioButtonId() == R.id.radioButton_DunstLeitungenAustrittsoeffnungStark)
    				mMessung.setDunstLeitungenDunstschachtVerschmutzt(3);
    		}
    		if(mCheckBox_LeitungenAustrittsoeffnungBeschaedigt != null)
    		{
    			mMessung.setDunstLeitungenDunstschachtBeschaedigt(mCheckBox_LeitungenAustrittsoeffnungBeschaedigt.isChecked());
    		}
    		if(mCheckBox_LeitungenAustrittsoeffnungMangel != null)
    		{
    			mMessung.setDunstLeitungenDunstschachtMangel(mCheckBox_LeitungenAustrittsoeffnungMangel.isChecked());
    		}
    	}
	}
}
