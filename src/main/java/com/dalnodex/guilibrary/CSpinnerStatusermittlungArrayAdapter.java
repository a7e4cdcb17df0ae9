/*
 * Backs a spinner that turns four status determination kinds on or off, kept as a bitmask in
 * mSelection where bit i belongs to entry i of mStati. The mask starts from
 * CInit.getBitmapStatusErmittlung, and drop-down checkboxes set or clear single bits. The closed
 * view sums up the mask as none, all or custom. It stores its label in mSpinnerLabel, which the
 * checkbox listener updates, so getCustomView has to run before any checkbox changes.
 */
package com.dalnodex.guilibrary;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.dalnodex.smok.R;

import java.util.ArrayList;
import java.util.List;

public class CSpinnerStatusermittlungArrayAdapter extends ArrayAdapter<String> 
{
	TextView   				 mSpinnerLabel           = null;
	int						 mBitmask                = 0;
	int						 mViewResourceID;
	CInit   				 mInit;	
	/**
	 * Keeps the value read at construction; checkbox changes only go to mSelection.
	 */
	public Integer           mAktuelleStatusermittlung;
	private List<String>  	 mStati;
	private Spinner 		 mSpinner;
	private Integer          mSelection;
	
	/**
	 * Constructor
	 */
	public CSpinnerStatusermittlungArrayAdapter(CInit _Init, Spinner _Spinner, int resourceId) 
	{
		   super(CInit.mDisplayContext, resourceId );
		   
		   mInit            = _Init;
		   mViewResourceID = resourceId;
		   mSpinner        = _Spinner;
		   mStati    = new ArrayList<String>(); 
		   mStati.add("Messungen");
		   mStati.add("Rauchwarnmelder");
		   mStati.add("Gashausschau");
		   mStati.add("Feuerstättenschau");

		   mAktuelleStatusermittlung = _Init.getBitmapStatusErmittlung();
		   
		   mSelection = mAktuelleStatusermittlung;
		   // Four entries give 2^4 - 1 = 15, binary 1111; higher bits are ignored by the
		   // summaries.
		   mBitmask   = (int)(Math.pow(2, mStati.size()) - 1);
	}
	
	/**
	 * - Geerbt -
	 */
	@Override 
	public View getDropDownView(int position, View convertView, ViewGroup parent)
	{
		return getCustomDropDownView(position, convertView, parent);
	}
	@Override 
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		return getCustomView(position, convertView, parent);
	}
	
	/**
	 * Geschlossener Spinner Auswahl Eintrag
	 */
	public View getCustomView(int position, View convertView, ViewGroup parent) 
	{
	    LayoutInflater inflater = mInit.getLayoutInflater();
	    View row = inflater.inflate(R.layout.spinneritem_standard, parent, false);

	    mSpinnerLabel = (TextView)row;
	    // E.g. mSelection 5 gives 5 & 15 = 5, which is neither 0 nor 15, so the label reads
	    // custom.
	    if((mSelection & mBitmask) == 0x00)
	    {
	    	mSpinnerLabel.setText(String.format("   deaktiviert   "));
	    }else
	    if((mSelection & mBitmask) == mBitmask)
	    {
    	    mSpinnerLabel.setText(String.format(" alle aktiv "));
	    }else
	    {
    	    mSpinnerLabel.setText(String.format(" benutzerdefiniert "));
	    }
	    
	    return row;
	}
	
	
	/**
	 * Liste Eintrag im aufgeklappten Spinner
	 */
	public View getCustomDropDownView(final int position, View convertView, ViewGroup parent)
	{
		LayoutInflater inflater = mInit.getLayoutInflater();
	    View row = inflater.inflate(R.layout.spinner_bitmapstatusermittlung_entry, parent, false);
	    
	    TextView label = (TextView)row.findViewById(R.id.TextView_text);
	    label.setText(mStati.get(position));

	    CheckBox checkBox = (CheckBox)row.findViewById(R.id.imageView_Check);
	    // Bit for this row: position 2 tests mask 4.
	    if((mSelection & (1<<position)) != 0)
	    {
	        // Set before the listener is attached, so filling the row does not change mSelection.
	        checkBox.setChecked(true);
	    }
	    checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
	    {
		    final int nPosition = position;
			    @Override
			    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			    {
			    	if(isChecked)
			    	{
					    // The Integer mSelection is unboxed, changed and boxed again on each
					    // toggle.
					    mSelection |= (1<<position);
			    	}else
			    	{
					    mSelection &= (~(1<<position));
			    	}
			    	
				    // Repeats the summary from getCustomView so the closed label follows each
				    // toggle without a redraw.
				    if((mSelection & mBitmask) == 0x00)
				    {
				    	mSpinnerLabel.setText(String.format("   deaktiviert   "));
				    }else
				    if((mSelection & mBitmask) == mBitmask)
				    {
			    	    mSpinnerLabel.setText(String.format(" alle aktiv "));
				    }else
				    {
			    	    mSpinnerLabel.setText(String.format(" benutzerdefiniert "));
				    }
			    }
			});
	    
	    return row;
	}

	/**
	 * - Geerbt -
	 */
	@Override
	public int getCount()
	{
		return mStati.size();
	}
	/**
	 * - Geerbt -
	 */
	@Override
	public String getItem(final int pos)
	{	
		return mStati.get(pos);
	}
	
	/**
	 * Getter und Setter
	 */
	public Integer getSelection()
	{
		return mSelection;
	}
	/**
	 * Replaces the mask without touching mSpinnerLabel; a null value would throw on unboxing in
	 * the next getCustomView or toggle.
	 */
	public void setSelection(Integer _Selection)
	{
		mSelection = _Selection;
	}

}
