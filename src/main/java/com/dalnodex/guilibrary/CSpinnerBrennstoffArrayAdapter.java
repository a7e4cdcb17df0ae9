/*
 * Backs a fuel spinner in which each listed fuel can be switched off or on by its checkbox, and
 * one fuel can be picked as the current one. The state is a character string indexed by fuel
 * identifier minus one, using the codes noted at the field. setSelection loads that string and
 * getSelection hands it back. Drop-down rows read and rewrite the string from their listeners,
 * while the closed spinner only shows the name kept in mAktuellerBrennstoff. setSelection is
 * expected to run before any row is clicked, because the listeners index mSelection without a null
 * check.
 */
package com.dalnodex.guilibrary;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.dalnodex.database.CDefinition_Brennstoff;
import com.dalnodex.smok.R;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class CSpinnerBrennstoffArrayAdapter extends ArrayAdapter<String> 
{
	/**
	 * Indexed by mKennung - 1, so identifier 1 is character 0; setSelection pads it to at least 60
	 * characters with '0'.
	 */
	private String               mSelection; //je Brennstoff-Kennung ein Zeichen: 0 = aus, 1 = aktiv, 2 = gewählt
	/**
	 * Name of the fuel whose character is '2'; every closed view shows it and getItem returns it
	 * for any position.
	 */
	public  String               mAktuellerBrennstoff;
	private Spinner 			 mSpinner;
	private List<CDefinition_Brennstoff> mBrennstoffe;
	int							 mViewResourceID;
	CInit   					 mInit;
	
	/**
	 * Constructor
	 */
	public CSpinnerBrennstoffArrayAdapter(CInit _Init, Spinner _Spinner, int resourceId) 
	{
		   super(CInit.mDisplayContext, resourceId );
		   
		   mInit            = _Init;
		   mViewResourceID = resourceId;
		   mSpinner        = _Spinner;
		   mBrennstoffe    = new ArrayList<CDefinition_Brennstoff>();
		   
		   // Only fuels with either flag equal to 1 are kept, so adapter positions count this
		   // filtered list and differ from the identifiers used as string indexes.
		   for(int i=0; i<mInit.mDefinitionsDatabase.mListBrennstoff.size(); i++)
		   {
			   CDefinition_Brennstoff _BS = mInit.mDefinitionsDatabase.mListBrennstoff.get(i);
			   if(_BS.mBrennstoffFestBimSchV == 1 || _BS.mBrennstoffFestEinzel == 1)
			   {
				   mBrennstoffe.add(_BS);
			   }
		   }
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
	    // convertView is not reused; each call inflates a new row.
	    View row = inflater.inflate(R.layout.spinneritem_standard, parent, false);
	    
	    // The root of spinneritem_standard is cast straight to TextView, so that layout's root
	    // must be a TextView.
	    TextView label = (TextView)row;
	    label.setText(String.format("   %s   ", mAktuellerBrennstoff));
	    
	    return row;
	}
	
	/**
	 * Liste Eintrag im aufgeklappten Spinner
	 */
	public View getCustomDropDownView(final int position, View convertView, ViewGroup parent)
	{
		LayoutInflater inflater = mInit.getLayoutInflater();
	    View row = inflater.inflate(R.layout.spinner_brennstoff_auswahl_entry, parent, false);
	    
	    final CheckedTextView label = (CheckedTextView)row.findViewById(R.id.TextView_text);
	    label.setText(mBrennstoffe.get(position).mBezeichnung);
	    label.setOnClickListener(new View.OnClickListener()
	    {
			    // Character index of this row's fuel, e.g. identifier 3 gives index 2.
			    final int nPosition = mBrennstoffe.get(position).mKennung-1;
			    @Override
			    public void onClick(View v) 
			    {
			    	// Demotes any earlier choice from '2' to '1' so that at most one fuel stays
			    	// chosen; e.g. "0210" becomes "0110", and clicking the fuel at index 3 then
			    	// yields "0112".
			    	for(int i=0; i<mSelection.length(); i++)
				    {
				    	if(mSelection.charAt(i)== '2')
				    	{
				    		// Both branches replace character i; the else path covers index 0.
				    		if(i>0)
				    		{		    		
					    		mSelection = mSelection.substring(0,              i)
					    		    	   + '1'
					    		    	   + mSelection.substring(i + 1, mSelection.length());
				    		}else
				    		{
					    		mSelection = '1' + mSelection.substring(i + 1, mSelection.length());				    			
				    		}
				    	}
				    }
			    	
				    /**
					 * Nun den gewählten Eintrag auf 2 setzen
					 */
					if(nPosition > 0)
				    {
					    mSelection = mSelection.substring(0,              nPosition)
					    	   + '2'
					    	   + mSelection.substring(nPosition + 1, mSelection.length());
				    }else
				    {
					    mSelection = '2' + mSelection.substring(nPosition + 1, mSelection.length());				    			
				    }

				    
				    /**
				     * Nun das gewählte Hakerl auch wirklich setzen
				     */
				    mAktuellerBrennstoff = mBrennstoffe.get(position).mBezeichnung;
			        label.setChecked(true);
			        
				    // Moves the spinner's own selected position to this row so it follows the
				    // chosen fuel.
				    mSpinner.setSelection(position);
		            //ab hier schließen wir erstmal wieder den Spinner

		          try 
		          {
		          	        // Calls Spinner's onDetachedFromWindow through reflection to close the
		          	        // open drop-down; if the lookup or the call throws, the stack trace is
		          	        // printed and the popup stays open.
		          	        Method method = Spinner.class.getDeclaredMethod("onDetachedFromWindow");
		          	        method.setAccessible(true);
		          	        method.invoke(mSpinner);
		                    
		          } catch(Exception e) 
		          {
		                e.printStackTrace();
		          }
					 
			    }
			});
	    
	    
	    CheckBox imageView = (CheckBox)row.findViewById(R.id.imageView_Check);
	    imageView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
	    {
	    	    // Same index rule as the label listener: identifier minus one.
	    	    final int nPosition = mBrennstoffe.get(position).mKennung-1;
			    @Override
			    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			    {
			    	if(isChecked)
			    	{
			    		// A fuel that is already chosen ('2') stays chosen when its box is checked.
			    		if(mSelection.charAt(nPosition) == '2') return;
					    // Checking marks the fuel active ('1') and makes its label usable.
					    if(nPosition > 0)
					    {
						    mSelection = mSelection.substring(0,              nPosition)
						    	   + '1'
						    	   + mSelection.substring(nPosition + 1, mSelection.length());
					    }else
					    {
						    mSelection = '1' + mSelection.substring(nPosition + 1, mSelection.length());				    			
					    }

					    label.setEnabled(true);

			    	}else
			    	{
					    // Unchecking writes '0' whatever the character was before, including '2';
					    // mAktuellerBrennstoff is left as it is.
					    if(nPosition > 0)
					    {
						    mSelection = mSelection.substring(0,              nPosition)
						    	   + '0'
						    	   + mSelection.substring(nPosition + 1, mSelection.length());
					    }else
					    {
						    mSelection = '0' + mSelection.substring(nPosition + 1, mSelection.length());				    			
					    }

					    label.setEnabled(false);
			    	}
			    }
	    });
	    
	    
		/**
		 * Checkbox und Label entsprechend der Auswahl setzen
		 */
        int nStringIndex = mBrennstoffe.get(position).mKennung-1;
        // Rendering tolerates a null or short string by leaving the row in its inflated state.
        if(mSelection != null && nStringIndex >= 0 && nStringIndex < mSelection.length())
        {
	        switch(mSelection.charAt(nStringIndex))
	        {
	            case '0':
					// For '0' the label is disabled and the checkbox is left as inflated.
					label.setEnabled(false);
	            	break;
	            case '1':
	            	// The listener is already attached, so this call also runs onCheckedChanged,
	            	// which writes '1' back to the same character.
	            	imageView.setChecked(true);
	            	label.setEnabled(true);
	            	break;
	            case '2':
	            	// The listener returns early on '2', so checking the box during rendering
	            	// keeps the fuel chosen instead of lowering it to '1'.
	            	imageView.setChecked(true);
	            	label.setChecked(true);
	            	label.setEnabled(true);
	            	break;
	        }
        }
		
	    return row;
	}

	/**
	 * - Geerbt -
	 */
	@Override
	public int getCount() 
	{
		return mBrennstoffe.size();
	}
	/**
	 * - Geerbt -
	 */
	@Override
	public String getItem(final int pos)
	{	
		// Every position yields the current fuel name, not the row's own name.
		return mAktuellerBrennstoff;
	}
	
	/**
	 * Getter und Setter
	 */
	public String getSelection()
	{
		return mSelection;
	}
	/**
	 * Pads the given string, or an empty one for null, with '0' up to 60 characters; longer input
	 * is kept whole. It then looks for '2' and takes the name of the filtered fuel with identifier
	 * index + 1, e.g. "02" picks identifier 2. With several '2' the last match wins; with none, or
	 * with an identifier missing from the filtered list, the name is an empty string.
	 */
	public void setSelection(String _Selection)
	{
		if(_Selection != null)
		{
			mSelection = _Selection;
			while(mSelection.length() < 60)
				{
				    mSelection = mSelection + "0";
				}
		}else
		{
			mSelection = new String();
			while(mSelection.length() < 60)
		    {
		        mSelection = mSelection + "0";
		    }
		}
		
		mAktuellerBrennstoff = new String();
		if(mSelection != null)
		{
			for(int i=0; i<mSelection.length(); i++)
			{
				if(mSelection.charAt(i)== '2')
				{
					for(int j=0; j<mBrennstoffe.size(); j++ )
					{
						if(mBrennstoffe.get(j).mKennung == i+1)
						{
							mAktuellerBrennstoff = mBrennstoffe.get(j).mBezeichnung;
						}
					}
				}
			}
			while(mSelection.length() < 60)
			{
			    mSelection = mSelection + "0";
			}
		}
	}

}
