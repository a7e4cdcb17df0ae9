/*
 * A closing-certificate entry built from one cursor row and shown read-only on a tab. The
 * constructor reads fixed columns 0 to 6: ID, type, creation date, deadline, client, done flag and
 * text. getHeader and FillControls present them. There is no OnSave override, so the base no-op
 * applies and nothing is written back. getState uses the same 14-day deadline rule as the defect
 * entry.
 */
package com.dalnodex.objects;

import android.database.Cursor;
import android.view.ViewGroup;
import android.widget.EditText;

import com.dalnodex.guilibrary.CInit;
import com.dalnodex.guilibrary.CTriStateButton;
import com.dalnodex.smok.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class CDokumentSchlussbescheinigung extends CDokumentBase {

	int m_END_ID = 0; 
	int m_Art = 0;
	Date   m_DatumDerErstellung = null;
	Date   m_DatumFrist         = null;
	String m_Bauherr            = null;
	boolean m_bErledigt         = false;
	String m_MaengelText        = null;

	/**
	 * Display format; the yyyy-MM-dd format below parses the date text stored in the database.
	 */
	static SimpleDateFormat	mDateFormat    = new SimpleDateFormat("dd.MM.yyyy", Locale.GERMANY );
	static SimpleDateFormat	mSQLDateFormat = new SimpleDateFormat("yyyy-MM-dd"  );
	
	
	CDokumentSchlussbescheinigung( 
			Cursor _Cursor ) {
				// Column positions are fixed, so the query feeding this cursor must select its
				// columns in this order.
				m_END_ID =  _Cursor.getInt(0);
				m_Art = _Cursor.getInt(1);
				// A null or malformed creation date stays null, so the placeholder is shown.
				m_DatumDerErstellung = null;
				try {
					m_DatumDerErstellung = mSQLDateFormat.parse( _Cursor.getString(2) );
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					// A null or malformed deadline leaves m_DatumFrist null, so getState reports
					// DONE_NOK unless the entry is done.
					m_DatumFrist = mSQLDateFormat.parse( _Cursor.getString(3) );
				} catch (Exception e) {
					e.printStackTrace();
				}
				m_Bauherr = _Cursor.getString(4);
				// Any nonzero value counts as done.
				m_bErledigt = _Cursor.getInt(5)==0?false:true;
				m_MaengelText = _Cursor.getString(6);		
			}
	
	@Override
	public String getHeader() {
		String s;
		switch (m_Art) {
		case 0:
		  // Type 0 with a creation date is titled "Schlussbescheinigung"; type 0 without one is
		  // titled "Vorbescheinigung" after an underscore placeholder date.
		  s = m_DatumDerErstellung != null ? mDateFormat.format( m_DatumDerErstellung ) + ": " + "Schlussbescheinigung: " + m_Bauherr : "__.__.____: " + "Vorbescheinigung: " + m_Bauherr; 
		  break;
		default:
			// Every other type is titled "Unbekannt", with either the formatted date or the
			// placeholder.
			s = m_DatumDerErstellung != null ? mDateFormat.format( m_DatumDerErstellung ) + ": " + "Unbekannt: " + m_Bauherr : "__.__.____: " + "Unbekannt: " + m_Bauherr; 
		}
		
		return( s );
	}
	
	@Override
	public int getLayout() {
		return R.layout.dataview_schlussbescheinigung_tabcontent;
	}
	
	@Override
	public void FillControls( ViewGroup mView, CInit _mInit ) {
	
		EditText _EditText_DatumDerErstellung = (EditText) mView.findViewById( R.id.editText_Erstellungsdatum );
		if( m_DatumDerErstellung != null )
		{
			_EditText_DatumDerErstellung.setText( mDateFormat.format( m_DatumDerErstellung ) );
		}
		_EditText_DatumDerErstellung.setEnabled( false );

		EditText _EditText_DatumFrist = (EditText) mView.findViewById( R.id.editText_DatumFrist );
		if( m_DatumFrist != null )
		{
			_EditText_DatumFrist.setText( mDateFormat.format( m_DatumFrist ) );
		}
		_EditText_DatumFrist.setEnabled( false );
		
		EditText _EditText_Bauherr    = (EditText) mView.findViewById( R.id.editText_Bauherr );
		_EditText_Bauherr.setText( m_Bauherr );
		_EditText_Bauherr.setEnabled( false );
		
		CTriStateButton _ButtonErledigt = (CTriStateButton) mView.findViewById( R.id.checkBox_erledigt );
		// Set to two states and then disabled below, so the done flag can be seen but not changed.
		_ButtonErledigt.mStateCount = 2;
		if( m_bErledigt )
		{
			_ButtonErledigt.setState( 1 );
		}
		else
		{
			_ButtonErledigt.setState( 0 );
		}
		_ButtonErledigt.setEnabled( false );
		
		EditText _EditText_MaengelText = (EditText) mView.findViewById( R.id.editText_MaengelText );
		_EditText_MaengelText.setText( m_MaengelText );
		_EditText_MaengelText.setEnabled( false );
	}

	@Override
	public boolean bHasCheckedState() {
		return(true);
	}
	
	@Override
	public CArbeitenStatus.tStatus getState() {
		// Done gives DONE_OK. An open entry with a deadline before now gives DEADLINE_EXCEEDED,
		// one within 14 days gives DEADLINE, and a later or missing deadline gives DONE_NOK.
		CArbeitenStatus.tStatus	state;
		if (m_bErledigt) {
			state = CArbeitenStatus.tStatus.DONE_OK;
		} else {
			if (m_DatumFrist != null) {
				Calendar _today = Calendar.getInstance();
				
				if (m_DatumFrist.before(_today.getTime())) {
					state =	CArbeitenStatus.tStatus.DEADLINE_EXCEEDED;
				} else {
					_today.add(Calendar.DAY_OF_YEAR, 14);
					if (m_DatumFrist.before(_today.getTime())) {
						state =	CArbeitenStatus.tStatus.DEADLINE;
					} else { 
						state = CArbeitenStatus.tStatus.DONE_NOK;
					}
				}
			} else {
				state = CArbeitenStatus.tStatus.DONE_NOK;
			}
		}
		return state;
	}
	
}
