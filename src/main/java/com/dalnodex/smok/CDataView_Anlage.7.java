package com.dalnodex.smok;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.Spinner;
import com.dalnodex.guilibrary.CDatePicker;
import com.dalnodex.guilibrary.CInit;
import com.dalnodex.guilibrary.CTabEntry;
import com.dalnodex.guilibrary.CTabPagerPage;
import com.dalnodex.objects.CAnlage;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CDataView_Anlage extends CTabEntry
{
	/**
	 * -1 means no selection event has happened yet; the item listener uses it to skip the setup
	 * selection.
	 */
	int						mSpinner_nCurrentSelection			= -1;

	CInit					mInit;
	CAnlage					mAnlage;

	EditText				mEditText_EffizienzLabelDatum;
	EditText				mEditText_EffizienzLabelFeststellungAm;	
	Spinner					mSpinner_EffizienzLabelNummer;
	CDatePicker				mDatePicker_EffizienzLabelDatum;
	CDatePicker				mDatePicker_EffizienzLabelFeststellungAm;
	RadioButton				mRadioButton_EffizienzLabelKlasse_nichtgesetzt;	
	RadioButton				mRadioButton_EffizienzLabelKlasse_Energie_A;
	RadioButton				mRadioButton_EffizienzLabelKlasse_Energie_B;
	RadioButton				mRadioButton_EffizienzLabelKlasse_Energie_C;
	RadioButton				mRadioButton_EffizienzLabelKlasse_Energie_D;
	RadioButton				mRadioButton_EffizienzLabelKlasse_Energie_E;
	ImageButton				mButton_ReadOutQR;

	
	List<String>			spinnerEffizienzLabelKlasseList;
	ArrayAdapter<String>	spinnerEffizienzLabelKlasseDataAdapter;
			
	
	/**
	 * Page holding the efficiency label fields; onCreate binds the outer class's view fields and
	 * fills them from mAnlage, and onSave writes them back.
	 */
	private class CTabPagerPage_Effizienzlabel extends CTabPagerPage
	{
	public CTabPagerPage_Effizienzlabel(CInit _Init) 
	{
		super(_Init.getLayoutInflater().inflate(R.layout.anlage_galleryview_effizienzlabel, null));
	}
	@Override
	public void onCreate() 
	{
		  mEditText_EffizienzLabelDatum 			= (EditText)mPageView.findViewById(R.id.editText_EffizienzLabelDatum);
		  mDatePicker_EffizienzLabelDatum			= new CDatePicker(mInit, mEditText_EffizienzLabelDatum, null);

		  mSpinner_EffizienzLabelNummer	    		= (Spinner)mPageView.findViewById(R.id.spinner_EffizienzLabelNr);		  
		  spinnerEffizienzLabelKlasseList			= new ArrayList<>();
		  // The adapter reads directly from this list, so every change to the list must be
		  // followed by notifyDataSetChanged.
		  spinnerEffizienzLabelKlasseDataAdapter 	= new ArrayAdapter<>(CInit.mDisplayContext, R.layout.spinneritem_standard,spinnerEffizienzLabelKlasseList);
		  spinnerEffizienzLabelKlasseDataAdapter.setDropDownViewResource(R.layout.spinnerdropdownlistitem_standard);
		  // Start with only the placeholder so the spinner has an entry before the stored data is
		  // loaded.
		  spinnerEffizienzLabelKlasseList.add(String.format("kein Label"));
		  mSpinner_EffizienzLabelNummer.setAdapter(spinnerEffizienzLabelKlasseDataAdapter);
		  mSpinner_EffizienzLabelNummer.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() 
		  {
				@Override
				public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) 
				{
					Calendar c;
					SimpleDateFormat df;
					// Bei einer Auswahl durch den Benutzer das Datum vorbelegen, falls noch leer
					if (mSpinner_nCurrentSelection != -1)
					{
						// A null text and an empty text both count as no date, and both get
						// today's date.
						if (mEditText_EffizienzLabelDatum.getText() != null)
						{
							if (mEditText_EffizienzLabelDatum.getText().toString().isEmpty())
							{
								c = Calendar.getInstance();
							    // Pattern gives zero-padded day and month and a four-digit year,
							    // separated by dots.
							    df = new SimpleDateFormat("dd.MM.yyyy");
							    mEditText_EffizienzLabelDatum.setText(df.format(c.getTime()));		        		        	
							}						
						}
						else
						{
							c = Calendar.getInstance();
						    df = new SimpleDateFormat("dd.MM.yyyy");
						    mEditText_EffizienzLabelDatum.setText(df.format(c.getTime()));		        		        	
						}						
					}
					// Storing the position here makes every later event count as a user choice.
					mSpinner_nCurrentSelection = position;
				}	
				@Override
		        public void onNothingSelected(AdapterView<?> parentView) 
		        {
		        }					
			});
	  
		  // -------------- Button Barcode auslesen ------------------
		  mButton_ReadOutQR = (ImageButton)mPageView.findViewById(R.id.imageButton_readoutqr);
		  mButton_ReadOutQR.setOnClickListener(new View.OnClickListener() 
		  { 
			@Override 
			public void onClick(View v) 
			{  
				 CInit.mMainActivity.BarcodeScan();
			} 
		  });
		  // ------------- Callback zur der RadioButtons
		  CompoundButton.OnCheckedChangeListener oRadioListener = new CompoundButton.OnCheckedChangeListener()
		  {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) 
				{
					if (isChecked)
					{
						ArrayList<String> oArrayList = null;
						// The class is taken from the button text, not its id; for a button whose
						// text is none of A to E, oArrayList stays null.
						if (buttonView.getText().equals("A"))
							oArrayList = mAnlage.getAvailableEffizienzLabelNumbers('A');
						if (buttonView.getText().equals("B"))
							oArrayList = mAnlage.getAvailableEffizienzLabelNumbers('B');
						if (buttonView.getText().equals("C"))
							oArrayList = mAnlage.getAvailableEffizienzLabelNumbers('C');
						if (buttonView.getText().equals("D"))
							oArrayList = mAnlage.getAvailableEffizienzLabelNumbers('D');
						if (buttonView.getText().equals("E"))
							oArrayList = mAnlage.getAvailableEffizienzLabelNumbers('E');
						spinnerEffizienzLabelKlasseList.clear();
						// Here any non-empty serial number is listed first; with no serial number
						// and no matching class the list ends up empty.
						if (mAnlage.getOfenlabelSeriennummer() != null)
						{
							if (mAnlage.getOfenlabelSeriennummer().length() > 0)
							{
								spinnerEffizienzLabelKlasseList.add(String.format("%s",mAnlage.getOfenlabelSeriennummer()));
								spinnerEffizienzLabelKlasseList.add(String.format("kein Label"));
							}
						}					
						if (oArrayList != null)
						{
							for (int i=0; i<oArrayList.size(); i++)
							{
								String cEntry = oArrayList.get(i);
								spinnerEffizienzLabelKlasseList.add(String.format("%s", cEntry));				
							}	 
						}
						spinnerEffizienzLabelKlasseDataAdapter.notifyDataSetChanged();
					}
				}
		  };
		  
		  mRadioButton_EffizienzLabelKlasse_nichtgesetzt 	= (RadioButton)mPageView.findViewById(R.id.radioButton_nichtzugeordnet);
		  mRadioButton_EffizienzLabelKlasse_Energie_A		= (RadioButton)mPageView.findViewById(R.id.radioButton_Energie_A);
		  mRadioButton_EffizienzLabelKlasse_Energie_B		= (RadioButton)mPageView.findViewById(R.id.radioButton_Energie_B);
		  mRadioButton_EffizienzLabelKlasse_Energie_C		= (RadioButton)mPageView.findViewById(R.id.radioButton_Energie_C);
		  mRadioButton_EffizienzLabelKlasse_Energie_D		= (RadioButton)mPageView.findViewById(R.id.radioButton_Energie_D);
		  mRadioButton_EffizienzLabelKlasse_Energie_E		= (RadioButton)mPageView.findViewById(R.id.radioButton_Energie_E);		  		 		 
		  // Listeners are attached before the stored letter is restored below, so restoring it
		  // also runs oRadioListener and refills the spinner list once before the rebuild that
		  // follows.
		  mRadioButton_EffizienzLabelKlasse_nichtgesetzt.setOnCheckedChangeListener(oRadioListener);
		  mRadioButton_EffizienzLabelKlasse_Energie_A.setOnCheckedChangeListener(oRadioListener);
		  mRadioButton_EffizienzLabelKlasse_Energie_B.setOnCheckedChangeListener(oRadioListener);
		  mRadioButton_EffizienzLabelKlasse_Energie_C.setOnCheckedChangeListener(oRadioListener);
		  mRadioButton_EffizienzLabelKlasse_Energie_D.setOnCheckedChangeListener(oRadioListener);
		  mRadioButton_EffizienzLabelKlasse_Energie_E.setOnCheckedChangeListener(oRadioListener);
		  				  
		  mEditText_EffizienzLabelFeststellungAm	= (EditText)mPageView.findViewById(R.id.editText_EffizienzLabelFeststellungDatum);
 		  mDatePicker_EffizienzLabelFeststellungAm	= new CDatePicker(mInit, mEditText_EffizienzLabelFeststellungAm,null);
		 		  
		  
		mEditText_EffizienzLabelDatum.setText(mAnlage.getOfenlabelDatum());				
		ArrayList<String> oArrayList = null;
		if (mAnlage.getOfenlabelBuchstabe() != null)
		{
			// The not-set button is checked first; if the stored letter is none of A to E, it
			// stays the checked one.
			mRadioButton_EffizienzLabelKlasse_nichtgesetzt.setChecked(true);
			if (mAnlage.getOfenlabelBuchstabe().equals("A"))
			{
			  mRadioButton_EffizienzLabelKlasse_Energie_A.setChecked(true);
			  oArrayList = mAnlage.getAvailableEffizienzLabelNumbers('A');
			}
			if (mAnlage.getOfenlabelBuchstabe().equals("B"))
			{
			  mRadioButton_EffizienzLabelKlasse_Energie_B.setChecked(true);
			  oArrayList = mAnlage.getAvailableEffizienzLabelNumbers('B');
			}
			if (mAnlage.getOfenlabelBuchstabe().equals("C"))
			{
			  mRadioButton_EffizienzLabelKlasse_Energie_C.setChecked(true);
			  oArrayList = mAnlage.getAvailableEffizienzLabelNumbers('C');
			}
			if (mAnlage.getOfenlabelBuchstabe().equals("D"))
			{
			  mRadioButton_EffizienzLabelKlasse_Energie_D.setChecked(true);
			  oArrayList = mAnlage.getAvailableEffizienzLabelNumbers('D');
			}
			if (mAnlage.getOfenlabelBuchstabe().equals("E"))
			{
			  mRadioButton_EffizienzLabelKlasse_Energie_E.setChecked(true);
			  oArrayList = mAnlage.getAvailableEffizienzLabelNumbers('E');
			}
		}	
		
		spinnerEffizienzLabelKlasseList.clear();
		if (mAnlage.getOfenlabelSeriennummer() != null)
		{
			// When the page is first built, the stored serial number is listed only if it is
			// longer than 10 characters; otherwise only the placeholder entry is offered.
			if (mAnlage.getOfenlabelSeriennummer().length() > 10)
			{
			  spinnerEffizienzLabelKlasseList.add(String.format("%s",mAnlage.getOfenlabelSeriennummer()));
			  spinnerEffizienzLabelKlasseList.add(String.format("kein Label"));
			}
			else
			{
				spinnerEffizienzLabelKlasseList.add(String.format("kein Label"));		  
			}				
		}
		else
		spinnerEffizienzLabelKlasseList.add(String.format("kein Label"));		  
		if (oArrayList != null)
		{
			for (int i=0; i<oArrayList.size(); i++)
			{
				String cEntry = oArrayList.get(i);
				spinnerEffizienzLabelKlasseList.add(String.format("%s", cEntry));				
		
				}	 
		}
		spinnerEffizienzLabelKlasseDataAdapter.notifyDataSetChanged();
		// Position 0 is the stored serial number when it was listed, otherwise the placeholder.
		mSpinner_EffizienzLabelNummer.setSelection(0, true);
		
		mEditText_EffizienzLabelFeststellungAm.setText(mAnlage.getEffizienzLabelFeststellungDatum());
	}
	@Override
	public void onSave() 
	{		
		  // OfenLabelDatum			
		  mAnlage.setOfenlabelDatum(mEditText_EffizienzLabelDatum.getText().toString());
		  
		  // Buchstaben des Ofenlabels
		  if (mRadioButton_EffizienzLabelKlasse_nichtgesetzt.isChecked())		  	
			  mAnlage.setEffizienzLabelKlasse(null);
		  if (mRadioButton_EffizienzLabelKlasse_Energie_A.isChecked())		  	
			  mAnlage.setEffizienzLabelKlasse("A");
		  if (mRadioButton_EffizienzLabelKlasse_Energie_B.isChecked())		  	
			  mAnlage.setEffizienzLabelKlasse("B");
		  if (mRadioButton_EffizienzLabelKlasse_Energie_C.isChecked())		  	
			  mAnlage.setEffizienzLabelKlasse("C");
		  if (mRadioButton_EffizienzLabelKlasse_Energie_D.isChecked())		  	
			  mAnlage.setEffizienzLabelKlasse("D");
		  if (mRadioButton_EffizienzLabelKlasse_Energie_E.isChecked())		  	
			  mAnlage.setEffizienzLabelKlasse("E");			  
		 		  			 		  		  
		  int nPosition = mSpinner_EffizienzLabelNummer.getSelectedItemPosition();
		  // getSelectedItemPosition returns -1 when nothing is selected; then, and for any
		  // position outside the list, the stored serial number is kept.
		  if ((nPosition >= 0) && (nPosition < spinnerEffizienzLabelKlasseList.size()))
		  {
			  String cLabel = spinnerEffizienzLabelKlasseList.get(nPosition);
			  // The placeholder entry is saved as a null serial number; any other entry is saved
			  // as the serial number text.
			  if (cLabel.contains("kein Label"))
				  mAnlage.setEffizienzLabelSeriennummer(null);
			  else
			 	  mAnlage.setEffizienzLabelSeriennummer(cLabel);
		  }		 
		  mAnlage.setEffizienzLabelFeststellungAm(mEditText_EffizienzLabelFeststellungAm.getText().toString());		  
	}
	}														

}
