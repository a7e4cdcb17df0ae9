/*
 * Wraps one preliminary-certificate row as a document shown in a tab. The constructor reads six
 * cursor columns by position, and getHeader builds a dated title line. FillControls fills the
 * layout from getLayout, where only the done button stays editable. OnSave writes that flag back
 * to BS_Vorbescheinigungen only when the button changed it, and getState reports the same flag.
 */
package com.dalnodex.objects;

import android.content.ContentValues;
import android.database.Cursor;
import android.view.ViewGroup;
import android.widget.EditText;

import com.dalnodex.database.CDatabase;
import com.dalnodex.guilibrary.CInit;
import com.dalnodex.guilibrary.CTriStateButton;
import com.dalnodex.smok.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CDokumentVorbescheinigung extends CDokumentBase
{
	int m_VB_ID;
	int m_Art;
	Date m_DatumDerErstellung;
	String m_Bauherr;
	boolean m_bErledigt;
	String m_MaengelText;
	
	
	static SimpleDateFormat mDateFormat = new SimpleDateFormat("dd.MM.yyyy", Locale.GERMANY); // Ausgabe
	static SimpleDateFormat mSQLDateFormat = new SimpleDateFormat("yyyy-MM-dd"); // Eingabe / Speicher
	
	
	CDokumentVorbescheinigung(Cursor _Cursor)
	{
		m_VB_ID = 0;
		m_Art = 0;
		m_DatumDerErstellung = null;
		m_Bauherr = null;
		m_bErledigt = false;
		m_MaengelText = null;

		
		// Columns are read by position (0 id, 1 type, 2 date text, 3 builder, 4 done flag, 5
		// defect text), so the query must return them in this order.
		m_VB_ID = _Cursor.getInt(0);
		m_Art = _Cursor.getInt(1);
		
		m_DatumDerErstellung = null;
		try
		{
			// Column 2 must be yyyy-MM-dd. If it is null or fails to parse, the field stays
			// null as set just above.
			m_DatumDerErstellung = mSQLDateFormat.parse(_Cursor.getString(2));
		}
		catch(Exception _Exception) { _Exception.printStackTrace(); }
		
		m_Bauherr = _Cursor.getString(3);
		// Any nonzero value counts as done.
		m_bErledigt = (_Cursor.getInt(4)==0)?false:true;
		m_MaengelText =  _Cursor.getString(5);
	}
	
	public String getHeader()
	{
		String s="";
		// Only type 0 gets its own label; every other value falls to "Unbekannt". Both cases use
		// the date prefix, or the underscore placeholder when the date is missing.
		switch(m_Art)
		{
		case 0: // Vorbescheinigung
			if(m_DatumDerErstellung != null)
				s = mDateFormat.format(m_DatumDerErstellung)+": ";
			else
				s = "__.__.____: ";
			
			s += "Vorbescheinigung: "+m_Bauherr;
			break;
		
		default:
			if(m_DatumDerErstellung != null)
				s = mDateFormat.format(m_DatumDerErstellung)+": ";
			else
				s = "__.__.____: ";
			
			s += "Unbekannt: "+m_Bauherr;
			break;
		}
		return s;
	}
	
	public int getLayout()
	{		
		return R.layout.dataview_vorbescheinigung_tabcontent;     
	}
	
	public void FillControls(ViewGroup mView, CInit _Init)
	{
		// Erstellungsdatum (nur Anzeige)
		{		
			
	        EditText _EditText_DatumDerErstellung = (EditText)mView.findViewById(R.id.editText_Erstellungsdatum);
	        if(m_DatumDerErstellung != null)	        	
	        	_EditText_DatumDerErstellung.setText(mDateFormat.format(m_DatumDerErstellung));
	        // The text fields are disabled, so OnSave only has to read the done button.
	        _EditText_DatumDerErstellung.setEnabled(false);
		}
		// Bauherr (nur Anzeige)
		{
			EditText _EditText_Bauherr = (EditText)mView.findViewById(R.id.editText_Bauherr);
			_EditText_Bauherr.setText(m_Bauherr);
			_EditText_Bauherr.setEnabled(false);	        
		}
		// Erledigt-Status, zweistufig
		{
			CTriStateButton _ButtonErledigt = (CTriStateButton)mView.findViewById(R.id.checkBox_erledigt);
			// Restricting the button to two states means getState should give 0 or 1; any other
			// state leaves the flag and the database untouched.
			_ButtonErledigt.mStateCount = 2;
			if(m_bErledigt)
	        	_ButtonErledigt.setState(1);
	        else
	        	_ButtonErledigt.setState(0);
		}
		{
			// MaengelText (nur Anzeige)
			EditText _EditText_MaengelText = (EditText)mView.findViewById(R.id.editText_MaengelText);
			_EditText_MaengelText.setText(m_MaengelText);
			_EditText_MaengelText.setEnabled(false);
		}
	}

	@Override
	public void OnSave(ViewGroup mView, CDatabase _db)
	{
		// Erledigt
		boolean bSave = false;
		CTriStateButton _ButtonErledigt = (CTriStateButton)mView.findViewById(R.id.checkBox_erledigt);
		switch(_ButtonErledigt.getState())
		{
		// bSave turns true only when the button differs from the loaded flag, so an unchanged
		// document causes no database write.
		case 0: if(m_bErledigt==true) bSave = true; m_bErledigt = false; break;
		case 1: if(m_bErledigt==false) bSave = true; m_bErledigt = true; break;    		
		}
		if(bSave)
		{
			ContentValues _SaveValues = new ContentValues();
			if(m_bErledigt)
				_SaveValues.put("erledigt", "1");
			else
				_SaveValues.put("erledigt", "0");
    	    // When no database is open, the update is skipped but the in-memory flag keeps the new
    	    // value.
    	    if(_db.mDb != null)
    	    	_db.mDb.update("BS_Vorbescheinigungen", _SaveValues, String.format("VB_ID=%d", m_VB_ID), null);
		}					
	}

	@Override
	public boolean bHasCheckedState()
	{
		return true;
	}
	
	@Override
	public CArbeitenStatus.tStatus getState()
	{
		// An unfinished document maps to DONE_NOK.
		return (m_bErledigt) ? CArbeitenStatus.tStatus.DONE_OK : CArbeitenStatus.tStatus.DONE_NOK;
	}
	
	
}
