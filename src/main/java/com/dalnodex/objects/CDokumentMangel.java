/*
 * One defect or inspection entry shown on a tab. getHeader builds its title, and FillControls
 * writes its fields into the layout from getLayout, leaving only the resolution date and the done
 * toggle editable. OnSave reads those two back and updates the BS_Maengel row only if the done
 * flag or the resolution date differs from the loaded values, keeping the fields in step with what
 * was written. getState turns the done flag and deadline into a status. The two static date
 * formats are shared by every instance.
 */
package com.dalnodex.objects;

import android.content.ContentValues;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.dalnodex.database.CDatabase;
import com.dalnodex.guilibrary.CDatePicker;
import com.dalnodex.guilibrary.CInit;
import com.dalnodex.guilibrary.CTriStateButton;
import com.dalnodex.smok.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class CDokumentMangel extends CDokumentBase {

	int  m_MangelID  		  = 0;
	int  m_Art		 		  = 0;
	Date m_DatumDerErstellung = null;
	String m_Bauherr = null;
	Date   m_DatumDerAbstellung = null;
	Date   m_Frist = null;
	String m_Kehrbucheintrag = null;
	String m_InternerVermerk = null;
	String m_MaengelText  = null;
	boolean m_bErledigt  = false;
	/**
	 * Display format for the screen; the yyyy-MM-dd format below is the one written to the
	 * database column.
	 */
	static SimpleDateFormat	mDateFormat    = new SimpleDateFormat("dd.MM.yyyy", Locale.GERMANY );
	static SimpleDateFormat	mSQLDateFormat = new SimpleDateFormat("yyyy-MM-dd"  );
	
	
	CDokumentMangel( 
			int _MangelID,
			int _Art,
			Date _DatumDerErstellung,
			String _Bauherr,
			Date   _DatumDerAbstellung,
			Date   _Frist,
			String _Kehrbucheintrag,
			String _InternerVermerk,
			String _MaengelText,
			boolean _bErledigt ) {
				m_MangelID = _MangelID;
				m_Art = _Art;
				m_DatumDerErstellung = _DatumDerErstellung;
				m_Bauherr = _Bauherr;
				m_DatumDerAbstellung = _DatumDerAbstellung;
				m_Frist = _Frist;
				m_Kehrbucheintrag = _Kehrbucheintrag;
				m_InternerVermerk = _InternerVermerk;
				m_bErledigt = _bErledigt;
				m_MaengelText = _MaengelText;
			}
	
	@Override
	public String getHeader() {
		// The internal note is appended to the header with no separator; a null note adds nothing.
		String cZusatz = "";
		if( m_InternerVermerk != null )
		{
			cZusatz = m_InternerVermerk;
		}
		String s;
		if( m_DatumDerErstellung != null )
		{
			// Art 0 gives "Mängel", Art 1 gives "F-Schau", anything else gives "Unbekannt". For
			// example, Art 1 yields the formatted creation date, then ":F-Schau: ", then the
			// client and the note.
			switch (m_Art) {
			case 0:
			  s = mDateFormat.format( m_DatumDerErstellung ) + ":" + "Mängel: " + m_Bauherr + cZusatz ; 
			  break;
			case 1:
				s = mDateFormat.format( m_DatumDerErstellung ) + ":" + "F-Schau: " + m_Bauherr + cZusatz ; 
			  break;
			default:
				s = mDateFormat.format( m_DatumDerErstellung ) + ":" + "Unbekannt: " + m_Bauherr  + cZusatz ; 
			}
		}
		else
		{
			// Without a creation date the same labels follow a dashed date placeholder.
			switch (m_Art) {
			case 0:
				s = "--.--.----:" + "Mängel: " + m_Bauherr  + cZusatz ; 
			  break;
			case 1:
				s = "--.--.----:" + "F-Schau: " + m_Bauherr  + cZusatz ; 
			  break;
			default:
				s = "--.--.----:" + "Unbekannt: " + m_Bauherr  + cZusatz ; 
			}
	
		}
		
		return( s );
	}
	
	@Override
	public int getLayout() {
		return R.layout.dataview_maengel_tabcontent;
	}
	
	@Override
	public void FillControls( ViewGroup mView, CInit _mInit ) {
	
		EditText _EditText_DatumDerErstellung = (EditText) mView.findViewById( R.id.editText_Erstellungsdatum );
		if( m_DatumDerErstellung != null )
		{
			_EditText_DatumDerErstellung.setText( mDateFormat.format( m_DatumDerErstellung ) );
		}
		_EditText_DatumDerErstellung.setEnabled( false );

		EditText _EditText_Frist = (EditText) mView.findViewById( R.id.editText_Frist );
		if( m_Frist != null )
		{
			_EditText_Frist.setText( mDateFormat.format( m_Frist ) );
		}
		_EditText_Frist.setEnabled( false );
		
		final EditText _EditText_DatumDerAbstellung = (EditText) mView.findViewById( R.id.editText_DatumDerAbstellung );
		// Attaches a date picker to the resolution-date field; the reference is not kept.
		@SuppressWarnings("unused")
		CDatePicker _DatePicker                 = new CDatePicker( _mInit, _EditText_DatumDerAbstellung, null );
		
		if( m_DatumDerAbstellung != null )
		{
			_EditText_DatumDerAbstellung.setText( mDateFormat.format( m_DatumDerAbstellung ) );
		}
		
		EditText _EditText_Kehrbuch = (EditText) mView.findViewById( R.id.editText_Kehrbuch );
		_EditText_Kehrbuch.setText( m_Kehrbucheintrag );
		_EditText_Kehrbuch.setEnabled( false );
		
		EditText _EditText_InternerVermerk = (EditText) mView.findViewById( R.id.editText_InternerVermerk );
		_EditText_InternerVermerk.setText( m_InternerVermerk );
		_EditText_InternerVermerk.setEnabled( false );
		
		CTriStateButton _ButtonErledigt = (CTriStateButton) mView.findViewById( R.id.checkBox_erledigt );
		// Limited to two states: 0 means open and 1 means done.
		_ButtonErledigt.mStateCount = 2;
		if( m_bErledigt )
		{
			_ButtonErledigt.setState( 1 );
		}
		else
		{
			_ButtonErledigt.setState( 0 );
		}
		_ButtonErledigt.setOnChangeListener( new CTriStateButton.OnChangeListener() {
			
			@Override
			public void onChange(View v, int nNewState) {
				// Switching to done fills an empty resolution-date field with today, so a done
				// entry normally has a date for OnSave to parse.
				if( nNewState == 1 )
				{
					if( _EditText_DatumDerAbstellung.getText().toString().isEmpty() )
					{
						_EditText_DatumDerAbstellung.setText( mDateFormat.format( new Date( )));
					}
				}
					
			}
		});
		
		EditText _EditText_MaengelText = (EditText) mView.findViewById( R.id.editText_MaengelText );
		_EditText_MaengelText.setText( m_MaengelText );
		_EditText_MaengelText.setEnabled( false );
	}

	@Override
	public void OnSave( ViewGroup mView, CDatabase _db ) {
		boolean bSave = false;
		
		Date _DatumDerAbstellung = null;
		EditText _EditText_DatumDerAbstellung = (EditText) mView.findViewById( R.id.editText_DatumDerAbstellung );
		// Empty or malformed text leaves the parsed date null; the parse error is ignored.
		try {
			_DatumDerAbstellung = mDateFormat.parse( _EditText_DatumDerAbstellung.getText().toString());
		} catch (ParseException e) {
		}
		
		CTriStateButton _ButtonErledigt = (CTriStateButton) mView.findViewById( R.id.checkBox_erledigt );
		switch( _ButtonErledigt.getState() )
		{
			// Reopening clears the in-memory date, so the comparison below starts from null.
			case 0:
				if( m_bErledigt )
				{
					bSave = true;
				}
				m_bErledigt = false;
				m_DatumDerAbstellung = null;
				break;
			// Marking done keeps the stored date; it is replaced only when the row is written.
			case 1:
				if( !m_bErledigt )
				{
					bSave = true;
				}
				m_bErledigt = true;
				break;
		}
		
		// Stored date null: save if a date was parsed and the entry is done. Stored date set: save
		// if the field is now empty or holds a different date. For example, a done entry with no
		// stored date and a valid date in the field is saved.
		if( m_DatumDerAbstellung == null )
		{
			if( (_DatumDerAbstellung != null) && m_bErledigt )
			{
				bSave = true;
			}
		}
		else
		{
			if( _DatumDerAbstellung == null )
			{
				bSave = true;				
			}
			else
			{
				if( !m_DatumDerAbstellung.equals( _DatumDerAbstellung ) )
				{
					bSave = true;
				}
			}
		}
		
		if( bSave )
		{
			ContentValues _SaveValues = new ContentValues();
			
			try
			{
				// If the entry is done but no date was parsed, format throws. The catch block then
				// writes the row as not done with a null date, and the entry is reopened in
				// memory as well.
				if( m_bErledigt )
				{
					_SaveValues.put( "DatumDerAbstellung", mSQLDateFormat.format( _DatumDerAbstellung ) );
					_SaveValues.put( "erledigt", "1" );
					m_DatumDerAbstellung = _DatumDerAbstellung;
				}
				else
				{
					_SaveValues.putNull( "DatumDerAbstellung" );
					_SaveValues.put( "erledigt", "0" );
				}
			}
			catch( Exception e )
			{
				_SaveValues.putNull( "DatumDerAbstellung" );
				_SaveValues.put( "erledigt", "0" );				
				m_bErledigt = false;
				m_DatumDerAbstellung = null;
			}
			
			// With no open database handle nothing is written, while the in-memory fields keep the
			// changes made above.
			if( _db.mDb != null )
			{
				// Only the row with this entry's MangelID is updated.
				_db.mDb.update("BS_Maengel", _SaveValues, String.format( "MangelID=%d", m_MangelID), null);
			}
		}
	}

	@Override
	public boolean bHasCheckedState() {
		return(true);
	}

	@Override
	public CArbeitenStatus.tStatus getState() {
		// Done gives DONE_OK. Otherwise a deadline before now gives DEADLINE_EXCEEDED, a deadline
		// within the next 14 days gives DEADLINE, and a later or missing deadline gives DONE_NOK.
		// For example, a deadline 10 days ahead gives DEADLINE, and one 20 days ahead gives
		// DONE_NOK.
		CArbeitenStatus.tStatus	state;
		if (m_bErledigt) {
			state = CArbeitenStatus.tStatus.DONE_OK;
		} else {
			if (m_Frist != null) {
				Calendar _today = Calendar.getInstance();
				
				if (m_Frist.before(_today.getTime())) {
					state =	CArbeitenStatus.tStatus.DEADLINE_EXCEEDED;
				} else {
					_today.add(Calendar.DAY_OF_YEAR, 14);
					if (m_Frist.before(_today.getTime())) {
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
