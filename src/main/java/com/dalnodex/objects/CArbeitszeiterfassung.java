/*
 * Time-tracking actions for one employee at a time. Login stores the employee and Logout clears
 * it. Each action builds a fresh CTableArbeitszeit on mInit.mDatabase and delegates to it with
 * that employee, so the only state kept here is the logged-in employee. Most actions do nothing
 * without a login. The pause-correction and finish-last-day methods pass the field on even when it
 * is null.
 */
package com.dalnodex.objects;

import com.dalnodex.database.CDefinition_Mitarbeiter;
import com.dalnodex.database.CTableArbeitszeit;
import com.dalnodex.database.CTableMitarbeiter;
import com.dalnodex.guilibrary.CInit;

import java.util.Calendar;
import java.util.List;

public class CArbeitszeiterfassung {
	
	/**
	 * Shared by every action below; null means nobody is logged in.
	 */
	public CDefinition_Mitarbeiter   mLoggedInMitarbeiter   = null;
	private CInit mInit;
	
	public CArbeitszeiterfassung( CInit _Init )
	{
		mInit = _Init;
	}
	public void Login( CDefinition_Mitarbeiter _Mitarbeiter )
	{
		mLoggedInMitarbeiter = _Mitarbeiter;
	}
	
	/**
	 * False when nobody is logged in; otherwise the table decides from the stored times.
	 */
	public boolean bFeierabendAmVortagVergessen()
	{
		boolean bFeierabendAmVortagVergessen = false;
		
		if( mLoggedInMitarbeiter != null )
		{
			CTableArbeitszeit oMitarbeiterArbeitszeit = new CTableArbeitszeit( mInit.mDatabase );
			bFeierabendAmVortagVergessen = oMitarbeiterArbeitszeit.bFeierabendAmVortagVergessen( mLoggedInMitarbeiter );
		}
		return( bFeierabendAmVortagVergessen );
		
	}
	
	public void Logout()
	{
		mLoggedInMitarbeiter = null;
	}
	
	public boolean bIsEnabled()
	{
		CTableMitarbeiter oMitarbeiter = new CTableMitarbeiter( mInit.mDatabase );
		// Enabled only if some employee has a password, and then only if nobody is logged in or
		// the logged-in employee has a non-null GUID.
		return ( oMitarbeiter.bAnyHasPassword() && ((mLoggedInMitarbeiter == null) || (mLoggedInMitarbeiter.mGUID != null )));
	}

	
	public int nGetState() 
	{
		int nGetLastState;
		if( mLoggedInMitarbeiter != null )
		{
			CTableArbeitszeit oMitarbeiterArbeitszeit = new CTableArbeitszeit( mInit.mDatabase );
			nGetLastState = oMitarbeiterArbeitszeit.nGetLastState( mLoggedInMitarbeiter ); 
		}
		else
		{
			// Without a login the state is fixed at 2 rather than read from the table.
			nGetLastState = 2;
		}
		
		return( nGetLastState );
	}

	public void Beginn() 
	{
		if( mLoggedInMitarbeiter != null )
		{
			CTableArbeitszeit oMitarbeiterArbeitszeit = new CTableArbeitszeit( mInit.mDatabase );
			oMitarbeiterArbeitszeit.Beginn( mLoggedInMitarbeiter );
		}
	}

	public void Pause() 
	{
		if( mLoggedInMitarbeiter != null )
		{
			CTableArbeitszeit oMitarbeiterArbeitszeit = new CTableArbeitszeit( mInit.mDatabase );
			oMitarbeiterArbeitszeit.Pause( mLoggedInMitarbeiter );
		}
	}

	/**
	 * Press on Feierabend Button
	 */
	public boolean Feierabend()
	{
		// Stays true when nobody is logged in, so the caller sees success although nothing was
		// recorded.
		boolean bResult = true;
		
		if( mLoggedInMitarbeiter != null )
		{
			CTableArbeitszeit oMitarbeiterArbeitszeit = new CTableArbeitszeit( mInit.mDatabase );
			// When a pause is still required, nothing is recorded and false is returned, so the
			// caller can ask for the pause first.
			if( oMitarbeiterArbeitszeit.bPauseNotwendig( mLoggedInMitarbeiter ) )
			{
				bResult = false;
			}
			else
			{
				oMitarbeiterArbeitszeit.Feierabend( mLoggedInMitarbeiter );
			}
		}
		return( bResult );
	}
	
	public void getArbeitszeiten( List<CArbeitszeit> _ListArbeitszeiten )
	{
		if( mLoggedInMitarbeiter != null )
		{
			CTableArbeitszeit oMitarbeiterArbeitszeit = new CTableArbeitszeit( mInit.mDatabase );
			// The table fills the caller's list; without a login the list is left as passed in.
			oMitarbeiterArbeitszeit.getArbeitszeiten( mLoggedInMitarbeiter, _ListArbeitszeiten );
		}
	}
	
	public CTableArbeitszeit.CArbeitszeitTimeCorrection getPauseTimeCorrection( )
	{
		 CTableArbeitszeit oMitarbeiterArbeitszeit = new CTableArbeitszeit( mInit.mDatabase );
		 // "Today" is the device's current local date and time at the moment of the call.
		 Calendar _Today = Calendar.getInstance();
		 return oMitarbeiterArbeitszeit.getPauseTimeCorrection( mLoggedInMitarbeiter, _Today );
		 
	}
	
	public void setPauseTimeCorrection( CTableArbeitszeit.CArbeitszeitTimeCorrection _Correction )
	{
		CTableArbeitszeit oMitarbeiterArbeitszeit = new CTableArbeitszeit( mInit.mDatabase );
		// Uses the same current-time lookup as getPauseTimeCorrection, so a read and a later write
		// only refer to the same day if both happen on that day.
		Calendar _Today = Calendar.getInstance();
		oMitarbeiterArbeitszeit.setPauseTimeCorrection( mLoggedInMitarbeiter, _Correction, _Today );
	}
	
	public void FinishLastDayWithDefaults(  )
	{
		CTableArbeitszeit oMitarbeiterArbeitszeit = new CTableArbeitszeit( mInit.mDatabase );
		// Unlike the other actions there is no login check here; a null employee is passed
		// through.
		oMitarbeiterArbeitszeit.FinishLastDayWithDefaults( mLoggedInMitarbeiter ); 
	}
}
