/*
 * Works out and caches the work states of one GrundID (Messungen, Kehrungen, Mängel,
 * Vorbescheinigungen, Gashausschau, Rauchmelder, Feuerstättenschau) and returns them as
 * CArbeitenStatus objects. Most get...State methods first read the state cached in
 * mTableStammdaten2. Only when it is OUTDATED do they call an evaluate method, or
 * CFBescheidTermine for Kehrungen, and write the result back. The evaluate methods query SQLite
 * through mDatabase.mDb, or build a CBetreiber for each row of the lazily loaded
 * mTableBetreiberList and merge their states with addState. The Reset methods mark a state
 * OUTDATED so the next get call recomputes it. The static getStreetState and getSiteState create
 * one instance per GrundID, merge its states into one result, then call onSave and onClose.
 */
package com.dalnodex.objects;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.dalnodex.database.CDatabase;
import com.dalnodex.database.CDatabaseTableBase;
import com.dalnodex.database.CTableBetreiberList;
import com.dalnodex.database.CTableStammdaten2;
import com.dalnodex.guilibrary.CInit;
import com.dalnodex.objects.CArbeitenStatus.tStatus;

import java.util.Calendar;
import java.util.Date;

public class CGrundstueckStatus {
	
	/**
	 * Supplies mDb for every raw query in this class and getTableBetreiberList for the Betreiber
	 * list; the query methods dereference it without a null test.
	 */
	public CDatabase mDatabase = null;
	/**
	 * Holds the cached state columns for mGrundID. The state getters and the status-string and
	 * Gefahrenbewertung methods use it directly, so they need it non-null. close() sets it to
	 * null, after which only the setters and Reset methods, which test for null, can still be
	 * called.
	 */
	public CTableStammdaten2 mTableStammdaten2 = null;
	/**
	 * Filled on first use by evaluateMessungenState, evaluateGashausschauState or
	 * evaluateRauchmelderState and then shared by them, so one status pass fetches it once. onLoad
	 * and ResetBetreiberList clear it so the next evaluate call fetches a fresh list.
	 */
	protected CTableBetreiberList mTableBetreiberList = null;
	/**
	 * Starts at -1 and is set by readGrundstueckStatus. getMessungState and getKehrungState turn
	 * their result into OPEN_EXTERNAL when it is 5.
	 */
	protected int m_nGrundstueckStatus = -1;
	/**
	 * Key used in every WHERE clause of this class; set by onLoad or by the second constructor.
	 */
	public int mGrundID;
	
	/**
	 * Loads the Stammdaten row right away through onLoad, which also creates the
	 * CTableStammdaten2.
	 */
	public CGrundstueckStatus(int _GrundID, CDatabase _Database) {
		mDatabase = _Database;
		onLoad(_GrundID);
	}
	
	/**
	 * Takes a table created elsewhere and does not call onLoad, so the state getters read whatever
	 * row the passed table currently holds. mTableBetreiberList stays null until an evaluate
	 * method needs it.
	 */
	public CGrundstueckStatus(CDatabase _Database, CTableStammdaten2 _TableStammdaten2, int _GrundID) {
		mTableStammdaten2 = _TableStammdaten2;
		mDatabase = _Database;
		mGrundID = _GrundID;
	}
	/**
	 * Closes both tables but, unlike close(), neither saves nor clears the references.
	 * getStreetState and getSiteState call onSave() first, so cached states are written before the
	 * tables close.
	 */
	public void onClose() {
		if( mTableStammdaten2 != null )
			mTableStammdaten2.close();
		if( mTableBetreiberList != null )
			mTableBetreiberList.close();
	}

	
	public int getGrundID() { return mGrundID; }
	
	/**
	 * Reuses an existing table if there is one and loads the row for _GrundID into it. mGrundID is
	 * set after the load, and the Betreiber list reference is dropped so a list fetched for a
	 * former GrundID is not reused.
	 */
	public void onLoad(int _GrundID) {
		if( mTableStammdaten2 == null )
			mTableStammdaten2 = new CTableStammdaten2(mDatabase);
		
		if( mTableStammdaten2 != null ) {
			mTableStammdaten2.OnLoad(_GrundID);
			mGrundID = _GrundID;
			mTableBetreiberList = null;
		}
	}
	
	/**
	 * Closes the list and drops it, so the next evaluate method fetches the Betreiber rows again
	 * from mDatabase.
	 */
	public void ResetBetreiberList() {
		if( mTableBetreiberList != null )
			mTableBetreiberList.close();
		mTableBetreiberList = null;
	}
	
	
	/**
	 * Recomputes Messungen, Rauchwarnmelder and Gashausschau states from scratch. The
	 * Grundstück-level Gashausschau state goes in first. Then each row of the Betreiber list gets
	 * a CBetreiber built with its ID and its KeineFSchau and FSchau values, and that Betreiber's
	 * states are merged with addState. A failing row is logged and skipped, so one bad Betreiber
	 * does not stop the rest; a failure before the CBetreiber exists is not logged.
	 */
	public CArbeitenStatus evaluateMessungenState(CInit _Init) {
		CArbeitenStatus _Status = new CArbeitenStatus();
		
		// Erstmal Gashausschau auf Grundstückebene machen 
		try {
			// A failure here is logged and the Gashausschau slot keeps its default, so the
			// Betreiber loop still runs.
			_Status.setGashausschauStatus( evaluateGashausschauState(_Init).getGashausschauState(), false);
		}
		catch( Exception e ) {
			CInit.ErrorMessage("CArbeitenStatus::evaluateMessungenState", e.getLocalizedMessage(),"Exception", -1);
		}
		
		// evaluateGashausschauState may already have loaded the list above; the null test keeps it
		// from being fetched twice.
		if( mTableBetreiberList == null )
			mTableBetreiberList = mDatabase.getTableBetreiberList(mGrundID);
		
		int _Count = mTableBetreiberList.getCount();
		for( int i=0; i < _Count; i++ ) {
			CBetreiber _Betreiber = null;
			try {
				_Betreiber = new CBetreiber(this, mTableBetreiberList.getBetreiberID(i), mTableBetreiberList.getKeineFSchau(i), mTableBetreiberList.getFSchau(i));
				_Status.addState( _Betreiber.getMessungenState(_Init));
				_Status.addState( _Betreiber.getRauchwarnmelderState(_Init));
				
				// When the Grundstück-level cycle gives NOT_NESSESSARY, no Betreiber Gashausschau
				// states are merged, so they cannot change that result.
				if( _Status.getGashausschauState() != tStatus.NOT_NESSESSARY )
					_Status.addState( _Betreiber.getGashausschauState(_Init));
			}
			catch( Exception e ) {
				if( _Betreiber != null )			
					CInit.ErrorMessage("CArbeitenStatus::evaluateMessungenState", e.getLocalizedMessage(),"BetreiberID", _Betreiber.mBetreiberID);
			}
		}
		
		return( _Status );
	}
	
	/**
	 * Returns cached states unless any of Messungen, Wartungen or Gashausschau is OUTDATED. In
	 * that case all three are recomputed together by evaluateMessungenState and written back with
	 * OnSave(true). For example, cached DONE_OK, OUTDATED and DONE_OK triggers a full recompute,
	 * not just of the Rauchmelder part. readGrundstueckStatus runs in both branches, so the
	 * value-5 override sees the current database value.
	 */
	public CArbeitenStatus getMessungState(CInit _Init) {
		CArbeitenStatus _Status = new CArbeitenStatus();
		
		_Status.setMessungenStatus(mTableStammdaten2.getMessungState(), false);
		_Status.setWartungenStatus(mTableStammdaten2.getRauchmelderState(), false);
		_Status.setGashausschauStatus(mTableStammdaten2.getGashausschauState(), false);
		// Ist das Grundstück in den Außendienst aufgenommen worden
		readGrundstueckStatus();
				
		if(	(_Status.getMessungenState() == tStatus.OUTDATED) || 
				(_Status.getWartungenState() == tStatus.OUTDATED) ||
				(_Status.getGashausschauState() == tStatus.OUTDATED) ) {
			
			// If evaluateMessungenState throws, _Status keeps the cached values read above, and
			// those are what get written back.
			try {
				_Status = evaluateMessungenState(_Init);
			}
			catch(Exception e ) {
				CInit.ErrorMessage("CGrundstueckStatus::getMessungenState() Exception:",e.getLocalizedMessage()+"GrundID="+String.format("%d",_Init.mGrundstueck.mGrundID),"",-1);
			}
			
			// The OPEN_EXTERNAL override is applied before the write-back, so it is stored in the
			// cache as the Messungen state.
			if( m_nGrundstueckStatus == 5 ) {
				_Status.setMessungenStatus(tStatus.OPEN_EXTERNAL, false);
			}
				
			mTableStammdaten2.setMessungState(_Status.getMessungenState(), true );
			mTableStammdaten2.setRauchmelderState(_Status.getWartungenState(), true );
			mTableStammdaten2.setGashausschauState(_Status.getGashausschauState(), true );
			mTableStammdaten2.OnSave(true);
		}
		else {
			// Cached states get the same override, but nothing is written back in this branch.
			if( m_nGrundstueckStatus == 5 ) 
				_Status.setMessungenStatus(tStatus.OPEN_EXTERNAL, false);
		}
		
		return( _Status );
	}
	
	
	/**
	 * Keeps this row's GrundstückStatus in m_nGrundstueckStatus. If no row is found, the value
	 * from an earlier call is kept.
	 */
	private void readGrundstueckStatus() {
		final String SQL = "SELECT GrundstückStatus FROM Stammdaten WHERE GrundstueckID='%d'";
		Cursor _Cursor = mDatabase.mDb.rawQuery( String.format(SQL, mGrundID), null);
		if( _Cursor != null ) {
			// Only the first row counts; further rows with the same GrundstueckID are ignored.
			if( _Cursor.moveToNext() )
				m_nGrundstueckStatus = _Cursor.getInt(0);
			_Cursor.close();
		}
	}
	
	/**
	 * readGrundstueckStatus runs first so the override below uses the current value. An OUTDATED
	 * Kehrung state is replaced by the whole CArbeitenStatus that
	 * CFBescheidTermine.getKehrungStatus returns, and its Kehrungen state is written to the cache;
	 * unlike getMessungState, no OnSave call follows. Any other cached state is returned as is,
	 * and a value of 5 still turns it into OPEN_EXTERNAL.
	 */
	public CArbeitenStatus getKehrungState(CInit _Init) {
		CArbeitenStatus _Status = new CArbeitenStatus();
		readGrundstueckStatus();
		
		_Status.setKehrungenStatus(mTableStammdaten2.getKehrungState(), false);

		
		
		if( _Status.getKehrungenState() == tStatus.OUTDATED  ) {
			CFBescheidTermine _FTermin = new CFBescheidTermine(_Init, mGrundID);
			_Status = _FTermin.getKehrungStatus();
			
			// m_nGrundstueckStatus was read from Stammdaten at the start of this method.
			if( m_nGrundstueckStatus == 5 )
				_Status.setKehrungenStatus(tStatus.OPEN_EXTERNAL, false);
			
			mTableStammdaten2.setKehrungState(_Status.getKehrungenState(), true );
		}
		else {
			// Ist das Grundstück in den Außendienst aufgenommen worden
			if( m_nGrundstueckStatus == 5 )
				_Status.setKehrungenStatus(tStatus.OPEN_EXTERNAL, false);
		}
		return( _Status );
	}
	
	
	/**
	 * Stored values above 3 trigger UpdateGrundstueckKehrterminStatus and a single re-read. The
	 * re-read value is returned even if it is still above 3, so there is no loop. For example, a
	 * stored 4 refreshes the Kehrtermin data and returns the new value for the same nMonatsIndex,
	 * while 0 to 3 return at once.
	 */
	public int getStatusAbgasanlage(final CInit _Init, final int nMonatsIndex ) {
		int nReturn = mTableStammdaten2.getStatusAbgasanlage(nMonatsIndex);

		if( nReturn > 3 ) {
			// Feuerstättenbescheide aktualisieren
			CFBescheidTermine oTermine = new CFBescheidTermine(_Init,mGrundID);
			oTermine.UpdateGrundstueckKehrterminStatus(this);
			// Werte erneut abrufen
			nReturn = mTableStammdaten2.getStatusAbgasanlage(nMonatsIndex);
		}
		return( nReturn );
	}
	
	/**
	 * Same refresh-and-re-read pattern as getStatusAbgasanlage, but for Feuerstaette values, using
	 * UpdateGrundstueckMessterminStatus, which is not passed this instance.
	 */
	public int getStatusFeuerstaette(final CInit _Init, final int nMonatsIndex ) {
		int nReturn = mTableStammdaten2.getStatusFeuerstaette(nMonatsIndex);

		if( nReturn > 3 ) {
			// Feuerstättenbescheide aktualisieren
			CFBescheidTermine oTermine = new CFBescheidTermine(_Init,mGrundID);
			oTermine.UpdateGrundstueckMessterminStatus();
			// Werte erneut abrufen
			nReturn = mTableStammdaten2.getStatusFeuerstaette(nMonatsIndex);
		}
		return( nReturn );
	}
	

	
	/**
	 * Returns the latest date found in Datum or DatumCO over every MessErgebnis row whose Anlage
	 * belongs to a Betreiber of this GrundID. It returns null when there is no such row or no
	 * value parses with mSQLDateFormat. Both columns feed one maximum: if one row's Datum lies
	 * three months before another row's DatumCO, the DatumCO is returned. Unparseable strings are
	 * ignored.
	 */
	public Date getLastMessungDate() {
		Date _DateMessung = null;
		Date _BImSchV = null;
		Date _CO = null;
		Date _NewDatevonCO = new Date();

		final String SQL_LASTMESSUNG = "SELECT Datum,DatumCO FROM MessErgebnis JOIN Anlagendaten ON Messergebnis.AnlagenID=Anlagendaten.AnlagenID JOIN Betreiber ON Anlagendaten.BetreiberID=Betreiber.BetreiberID WHERE Betreiber.GrundID='"+String.format("%d", mGrundID)+"'";	
	
		Cursor _Messungen = mDatabase.mDb.rawQuery(SQL_LASTMESSUNG, null);
		if( _Messungen != null ) {
			while( _Messungen.moveToNext() ) {
				if(_Messungen.getString(0) != null ) {
					// Reset before each parse so that a failed parse is not mistaken for the date
					// of an earlier row.
					_BImSchV = null;
					try {
						_BImSchV = CDatabaseTableBase.mSQLDateFormat.parse(_Messungen.getString(0));
					}
					catch(Exception e ) {
						
					}
					if( _BImSchV != null ) {
						if( _DateMessung == null )
							_DateMessung = _BImSchV;
						else {
							if( _DateMessung.getTime() < _BImSchV.getTime() )
								_DateMessung = _BImSchV;
						}
					}
				}
				if(_Messungen.getString(1) != null ) {
					_CO = null;
					try {
						_CO = CDatabaseTableBase.mSQLDateFormat.parse(_Messungen.getString(1));
					}
					catch(Exception e ) {
						
					}
					
					if( _CO != null ) {
						if( _DateMessung == null )
							_DateMessung = _CO;
						else {
							if( _DateMessung.getTime() < _CO.getTime() )
								_DateMessung = _CO;
						}
					}
				}
			}
			_Messungen.close();
		}
		return( _DateMessung );
	}
	
	
	/**
	 * Scans the erledigt flags: the first 0 sets OPEN and stops the scan, while nonzero rows set
	 * DONE_OK. Rows 1, 1, 0 give DONE_OK, DONE_OK, then OPEN; rows 1, 1 give DONE_OK. With no rows
	 * the Mängel slot keeps the default of a new CArbeitenStatus.
	 */
	public CArbeitenStatus evaluateMaengelState() {
		CArbeitenStatus _Status = new CArbeitenStatus();
		final String SQL_MAENGEL = "SELECT erledigt FROM BS_Maengel WHERE GrundID='%d'";
		Cursor _Cursor = mDatabase.mDb.rawQuery( String.format(SQL_MAENGEL, mGrundID), null);
		if( _Cursor != null ) {
			while( _Cursor.moveToNext() ) {
				if( _Cursor.getInt(0) == 0 ) {
					_Status.setMaengelStatus(tStatus.OPEN,true);
					break;
				}
				else
					_Status.setMaengelStatus(tStatus.DONE_OK,true);
			}
			_Cursor.close();
		}
		return( _Status );
	}
	
	
	/**
	 * Recomputes only when the cached Mängel state is OUTDATED; the result goes back to the cache
	 * with no OnSave call.
	 */
	public CArbeitenStatus getMaengelState() {
		CArbeitenStatus _Status = new CArbeitenStatus();
		
		_Status.setMaengelStatus(mTableStammdaten2.getMaengelState(), false);

		if( _Status.getMaengelState() == tStatus.OUTDATED ) {
			_Status = evaluateMaengelState();
			mTableStammdaten2.setMaengelState(_Status.getMaengelState(), true );
		}
		return( _Status );
	}
	
	/**
	 * Decides from the Stammdaten Gashausschau value and mDatabase.mJahr whether a Gashausschau is
	 * due, and if so merges the Gashausschau state of every Betreiber. If a matched cycle is not
	 * due, the status keeps its default; only an unmatched value sets NOT_NESSESSARY. A missing
	 * Stammdaten row also leaves the default.
	 */
	public CArbeitenStatus evaluateGashausschauState(CInit _Init) {
		CArbeitenStatus _Status = new CArbeitenStatus();
		boolean bGashausschauNeeded = false;
		
		final String SQL3 = "SELECT Gashausschau FROM Stammdaten WHERE GrundstueckID='%d'";
				
		Cursor _Cursor = mDatabase.mDb.rawQuery(String.format(SQL3, mGrundID), null);
		if( _Cursor != null ) {
			if( _Cursor.moveToNext() ) {
				// The stored value is shifted down by one before the switch, so stored 2 selects
				// case 1 and stored 13 selects case 12; stored 0, 1 and anything above 13 fall to
				// default. For example, stored 9 selects case 8, which is due when (mJahr + 1) % 5
				// is 0, that is for mJahr ending in 4 or 9.
				int nZyklus = _Cursor.getInt(0) - 1;
				switch(nZyklus) {
					case 1:		// Jährlich
						// Any integer modulo 1 is 0, so this case is due every year, like case 12.
						bGashausschauNeeded = (_Init.mDatabase.mJahr % 1) == 0 ? true : false;
						break;
					case 2:		// Jedes 2. Jahr
						bGashausschauNeeded = (_Init.mDatabase.mJahr % 2) == 0 ? true : false;
						break;
					case 3:		// jed. 2. Jahr (Z2)
						// The added offset moves the due year within the cycle: case 2 is due in
						// even years, this case in odd ones.
						bGashausschauNeeded = ((_Init.mDatabase.mJahr + 1) % 2) == 0 ? true : false;
						break;
					case 4:		// jed. 3. Jahr
						bGashausschauNeeded = (_Init.mDatabase.mJahr % 3) == 0 ? true : false;
						break;
						
					case 5:		// jed. 3. Jahr (Z2)
						bGashausschauNeeded = ((_Init.mDatabase.mJahr + 1) % 3) == 0 ? true : false;
						break;
					case 6:		// jed. 3. Jahr (Z3)
						bGashausschauNeeded = ((_Init.mDatabase.mJahr + 2) % 3) == 0 ? true : false;
						break;
					case 7:		// jed. 5. Jahr
						bGashausschauNeeded = (_Init.mDatabase.mJahr % 5) == 0 ? true : false;
						break;
					case 8:		// jed. 5. Jahr (Z2)
						bGashausschauNeeded = ((_Init.mDatabase.mJahr + 1) % 5) == 0 ? true : false;
						break;
					case 9:		// jed. 5. Jahr (Z3)
						bGashausschauNeeded = ((_Init.mDatabase.mJahr + 2) % 5) == 0 ? true : false;
						break;
					case 10:		// jed. 5. Jahr (Z4)
						bGashausschauNeeded = ((_Init.mDatabase.mJahr + 3) % 5) == 0 ? true : false;
						break;
					case 11:		// jed. 5. Jahr (Z5)
						bGashausschauNeeded = ((_Init.mDatabase.mJahr + 4) % 5) == 0 ? true : false;
						break;
					
					case 12:
						bGashausschauNeeded = true;
						break;
					
					default:
						_Status.setGashausschauStatus(tStatus.NOT_NESSESSARY, false);
				}
			}
			_Cursor.close();
		}
		
		// Only a due cycle builds Betreiber objects. They use the ID-only CBetreiber constructor
		// and merge their states with addState.
		if( bGashausschauNeeded == true ) {
			if( mTableBetreiberList == null )
				mTableBetreiberList = mDatabase.getTableBetreiberList(mGrundID);
			
			int _Count = mTableBetreiberList.getCount();
			if( _Count > 0 ) {
				for( int i=0; i < _Count; i++ ) {
					 CBetreiber _Betreiber = new CBetreiber(this, mTableBetreiberList.getBetreiberID(i));
					 _Status.addState(_Betreiber.getGashausschauState(_Init));					 
				}
			}
		}
		
		return(_Status);
	}
	
	/**
	 * Reads the cached state and recomputes only when it is OUTDATED; the new value is cached with
	 * no OnSave call.
	 */
	public CArbeitenStatus getGashausschauState(CInit _Init) {
		CArbeitenStatus _Status = new CArbeitenStatus();
		
		_Status.setGashausschauStatus(mTableStammdaten2.getGashausschauState(), false);
		if( _Status.getGashausschauState() == tStatus.OUTDATED ) {
			_Status = evaluateGashausschauState(_Init);
			mTableStammdaten2.setGashausschauState( _Status.getGashausschauState(), true);
		}
		return(_Status);
	}
	
	/**
	 * Merges the Rauchwarnmelder state of each Betreiber in the list into the Wartungen slot; an
	 * empty list leaves the default state.
	 */
	public CArbeitenStatus evaluateRauchmelderState(CInit _Init) {
		CArbeitenStatus _Status = new CArbeitenStatus();
		
		if( mTableBetreiberList == null )
			mTableBetreiberList = mDatabase.getTableBetreiberList(mGrundID);
		
		int _Count = mTableBetreiberList.getCount();
		for( int i=0; i < _Count; i++ ) {
			 CBetreiber _Betreiber = new CBetreiber(this, mTableBetreiberList.getBetreiberID(i));
			 _Status.addState(_Betreiber.getRauchwarnmelderState(_Init));
		}
		
		return( _Status );
	}
	
	
	/**
	 * Rauchmelder states live in the Wartungen slot of CArbeitenStatus, so the cached value is
	 * read and returned there. OUTDATED triggers evaluateRauchmelderState and a write-back.
	 */
	public CArbeitenStatus getRauchmelderState(CInit _Init) {
		CArbeitenStatus _Status = new CArbeitenStatus();
		
		_Status.setWartungenStatus(mTableStammdaten2.getRauchmelderState(), false);
		if( _Status.getWartungenState() == tStatus.OUTDATED ) {
			_Status = evaluateRauchmelderState(_Init);
			mTableStammdaten2.setRauchmelderState(_Status.getWartungenState(), true);
		}
		
		return( _Status );
	}
	
	/**
	 * The Lueftungen state comes from the character at index 23 of the Stammdaten status string,
	 * converted by CArbeitenStatus.getStatus. A null string, or one of 23 characters or fewer,
	 * leaves the default state.
	 */
	public CArbeitenStatus getLueftungenState() {
		int nStatusIndex = 23;
		CArbeitenStatus _Status = new CArbeitenStatus();
		String cStatus = mTableStammdaten2.getStatus();
		
		if( cStatus != null ) {
			if( cStatus.length() > nStatusIndex ) {
				if( cStatus.length() > nStatusIndex ) {
					_Status.setLueftungenStatus( CArbeitenStatus.getStatus(cStatus.charAt(nStatusIndex)), false);	
				}
			}
		}
		
		return( _Status );
	}
	
	
	/**
	 * Reads the character at index 3 of the status string: '1' gives OPEN, '2' gives DONE_OK, and
	 * anything else leaves the default. The string must be at least five characters long for the
	 * check to run.
	 */
	public CArbeitenStatus getRechnungenState() {
		CArbeitenStatus _Status = new CArbeitenStatus();
		
		String cStatus = mTableStammdaten2.getStatus();
		if( cStatus != null ) {
			if( cStatus.length() > 4 ) {
				switch( cStatus.charAt(3) ) {
				case '1':
					_Status.setRechnungenStatus(tStatus.OPEN, false);
					break;
					
				case '2':
					_Status.setRechnungenStatus(tStatus.DONE_OK, false);
					break;
				
				default:
					break;
				}
			}
		}
		return( _Status );
	}
	
	
	/**
	 * Compares the months between today and the FSchau date of the Stammdaten row: over 60 gives
	 * DEADLINE_EXCEEDED, over 36 gives OPEN, and anything else gives DONE_OK. The EnSimiMaV value
	 * then picks a second pass over the Betreiber FSchau dates. Value 2 sets each result passing
	 * true to setFeuerstaettenschauStatus, value 3 passes false, and any other value keeps the
	 * Grundstück result alone. Without a Stammdaten row the default state is returned.
	 */
	public CArbeitenStatus getEnSimiMAVFeuerstaettenschauState() {
		CArbeitenStatus nReturn = new CArbeitenStatus();
		
		// Abstand in Monaten zur letzten FSchau: über 60 überfällig, über 36 offen, sonst erledigt
		Calendar _FSchauCal = Calendar.getInstance();
		// Months are counted as year * 12 + month, so the day of month is ignored: an FSchau in
		// December of one year and today in January of the next are 1 month apart. Exactly 60
		// months is still OPEN, and exactly 36 is still DONE_OK.
		int endDateTotalMonths = _FSchauCal.get(Calendar.YEAR) * 12 + _FSchauCal.get(Calendar.MONTH);
		
		final String SQL = "SELECT EnSimiMaV,FSchau FROM Stammdaten WHERE GrundstueckID='%d'";
	
		Cursor _GrundCursor = mDatabase.mDb.rawQuery(String.format(SQL, mGrundID), null);
		if( _GrundCursor != null ) {
			if( _GrundCursor.moveToNext() ) {
				Date _FSchau = CDatabaseTableBase.getSqlDate(_GrundCursor, 1);
				// getTime() > 0 skips null dates and dates at or before the epoch, leaving the
				// state unset in that case.
				if( _FSchau != null && _FSchau.getTime() > 0 ) {
					// The calendar is reused for the FSchau date; endDateTotalMonths already holds
					// today's value, so overwriting the calendar does not change the reference
					// month.
					_FSchauCal.setTime(_FSchau);
					int startDateTotalMonths = _FSchauCal.get(Calendar.YEAR) * 12 + _FSchauCal.get(Calendar.MONTH);
					int _Monate = endDateTotalMonths - startDateTotalMonths;
					if( _Monate > 60 )
						nReturn.setFeuerstaettenschauStatus(tStatus.DEADLINE_EXCEEDED, false);
					else if( _Monate > 36 )
						nReturn.setFeuerstaettenschauStatus(tStatus.OPEN, false);
					else
						nReturn.setFeuerstaettenschauStatus(tStatus.DONE_OK, false);
				}
									
				switch( _GrundCursor.getInt(0) ) {
					case 2: {
						// DISTINCT covers every selected column, so a Betreiber whose Anlagen have
						// two Brennstoff values yields two rows and is rated twice.
						final String SQL_BETREIBER = "SELECT DISTINCT Betreiber.BetreiberID,Anlagendaten.Brennstoff,Betreiber.EnSimiMaV,Betreiber.FSchau FROM Betreiber INNER JOIN Anlagendaten ON Betreiber.BetreiberID=Anlagendaten.BetreiberID WHERE Betreiber.GrundID='"+String.format("%d", mGrundID)+"'";
						Cursor _Cursor = mDatabase.mDb.rawQuery(SQL_BETREIBER, null);
						if( _Cursor != null ) {
							// With no Betreiber rows the cursor is closed and the switch is left,
							// keeping the Grundstück-level result.
							if( _Cursor.getCount() == 0 ) {
								_Cursor.close();
								break;
							}
							
							while( _Cursor.moveToNext() ) {
								int _Brennstoff = _Cursor.getInt(1);
								if( (_Brennstoff >= 1) && (_Brennstoff <= 2) && (_Cursor.getInt(2) == 2) ) {
								}
								Date _FSchauBetreiber = CDatabaseTableBase.getSqlDate(_Cursor, 3);
								if( _FSchauBetreiber != null && _FSchauBetreiber.getTime() > 0 ) {
									_FSchauCal.setTime(_FSchauBetreiber);
									int startDateTotalMonths = _FSchauCal.get(Calendar.YEAR) * 12 + _FSchauCal.get(Calendar.MONTH);
									int _Monate = endDateTotalMonths - startDateTotalMonths;
									if( _Monate > 60 )
										nReturn.setFeuerstaettenschauStatus(tStatus.DEADLINE_EXCEEDED, true);
									else if( _Monate > 36 )
										nReturn.setFeuerstaettenschauStatus(tStatus.OPEN, true);
									else
										nReturn.setFeuerstaettenschauStatus(tStatus.DONE_OK, true);
								}
							}
							_Cursor.close();
						}
					}
					break;
					case 3: {
						// Here each rated row passes false as the second argument; the month
						// thresholds are the same as above.
						final String SQL_BETREIBER = "SELECT DISTINCT Betreiber.BetreiberID,Anlagendaten.Brennstoff,Betreiber.FSchau FROM Betreiber INNER JOIN Anlagendaten ON Betreiber.BetreiberID=Anlagendaten.BetreiberID WHERE Betreiber.GrundID='"+String.format("%d", mGrundID)+"'";
						Cursor _Cursor = mDatabase.mDb.rawQuery(SQL_BETREIBER, null);
						if( _Cursor != null ) {
							while( _Cursor.moveToNext() ) {
								_Cursor.getInt(1);
								Date _FSchauBetreiber = CDatabaseTableBase.getSqlDate(_Cursor, 2);
								if( _FSchauBetreiber != null && _FSchauBetreiber.getTime() > 0 ) {
									_FSchauCal.setTime(_FSchauBetreiber);
									int startDateTotalMonths = _FSchauCal.get(Calendar.YEAR) * 12 + _FSchauCal.get(Calendar.MONTH);
									int _Monate = endDateTotalMonths - startDateTotalMonths;
									if( _Monate > 60 )
										nReturn.setFeuerstaettenschauStatus(tStatus.DEADLINE_EXCEEDED, false);
									else if( _Monate > 36 )
										nReturn.setFeuerstaettenschauStatus(tStatus.OPEN, false);
									else
										nReturn.setFeuerstaettenschauStatus(tStatus.DONE_OK, false);
								}
							}
							_Cursor.close();
						}
					}
					break;
					default:
						break;
				}	
			}
			_GrundCursor.close();
		}
		
		return(nReturn);
	}
	
	/**
	 * Returns the two characters at indexes 4 and 5 of the status string, so a status of "abcdXY"
	 * yields "XY". A null status, or one shorter than six characters, gives "oV".
	 */
	public String getVertragsstatus() {
		String retjedocks = "oV";
		String cStatus = mTableStammdaten2.getStatus();
		if( cStatus != null ) {
			if( cStatus.length() > 5 ) {
				char[] cArray = new char[256]; 
				cStatus.getChars(4, 6, cArray, 0);
				retjedocks = String.copyValueOf(cArray, 0, 2); 
			}
		}
		else
		  retjedocks = new String("oV");
		
		return retjedocks;
	}
	
	/**
	 * Same scan as evaluateMaengelState, but over BS_Vorbescheinigungen: the first erledigt of 0
	 * gives OPEN, only nonzero rows give DONE_OK, and no rows leave the default.
	 */
	public CArbeitenStatus evaluateVorbescheinigungenState() {
		CArbeitenStatus _Status = new CArbeitenStatus();
		final String SQL_MAENGEL = "SELECT erledigt FROM BS_Vorbescheinigungen WHERE GrundID='%d'";
		Cursor _Cursor = mDatabase.mDb.rawQuery( String.format(SQL_MAENGEL, mGrundID), null);
		if( _Cursor != null ) {
			while( _Cursor.moveToNext() ) {
				if( _Cursor.getInt(0) == 0 ) {
					_Status.setVorbescheinigungenStatus(tStatus.OPEN,true);
					break;
				}
				else
					_Status.setVorbescheinigungenStatus(tStatus.DONE_OK,true);
			}
			_Cursor.close();
		}
		return( _Status );
	}
	
	
	/**
	 * Recomputes only when the cached state is OUTDATED and, unlike getMaengelState, saves the
	 * table at once with OnSave(true).
	 */
	public CArbeitenStatus getVorbescheinigungenState() {
		CArbeitenStatus _Status = new CArbeitenStatus();
		
		_Status.setVorbescheinigungenStatus(mTableStammdaten2.getVorbescheinigungenState(), false);
		
		if( _Status.getVorbescheinigungenState() == tStatus.OUTDATED ) {
			_Status = evaluateVorbescheinigungenState();
			mTableStammdaten2.setVorbescheinigungenState(_Status.getVorbescheinigungenState(), true );
			mTableStammdaten2.OnSave(true);
		}
		return( _Status );
	}
	
	
	public int getGefahrenbewertung() {
		return( mTableStammdaten2.getGefahrenbewertung() );
	}
	
	public void setGefahrenbewertung(int _Gefahrenbewertung) {
		mTableStammdaten2.setGefahrenbewertung(_Gefahrenbewertung);
	}
	
	/**
	 * LIMIT 1 caps the result at one row, so getCount is 0 or 1. A null mDb returns false without
	 * querying.
	 */
	public boolean bHasMemo() {
	    final String SQL = "SELECT DISTINCT MemoID FROM Memo WHERE GrundID='%d' LIMIT 1";
	    boolean bMemo = false;
	    
	    if( mDatabase.mDb != null ) {
		    Cursor _Cursor = mDatabase.mDb.rawQuery(String.format(SQL,mGrundID), null);
		    if( _Cursor != null ) {
		    	if( _Cursor.getCount() > 0 )
		    		bMemo = true;
		    	_Cursor.close();
		    }
	    }
	    return( bMemo );
	}
	
	/**
	 * Any row means a photo exists. A query failure is logged, and the method returns false.
	 */
	public boolean bHasPhoto() {
	    final String SQL = "SELECT DISTINCT FotoID FROM Fotos WHERE GrundID='%d' LIMIT 1";
	    boolean bHasPhoto = false;
	    
	    try {
		    Cursor _Cursor = mDatabase.mDb.rawQuery(String.format(SQL,mGrundID), null);
		    if( _Cursor != null ) {
		    	if( _Cursor.moveToNext() )
					bHasPhoto = true;
		    	_Cursor.close();
		    }
	    }
	    catch(Exception e) {
	    	CInit.ErrorMessage("CGrundstueckStatus::bHasPhoto","Exception in read database", e.getLocalizedMessage(),0);
	    }
	    
	    
	    return( bHasPhoto );
	}
	
	
	/**
	 * Writes the cached states with OnSave(false) while keeping the table open; does nothing once
	 * close() has run.
	 */
	public void onSave() {
		if( mTableStammdaten2 != null ) 
			mTableStammdaten2.OnSave(false);
	}
	
	/**
	 * Passes the yearly status array and the last Messung date along with the state; does nothing
	 * once close() has cleared the table.
	 */
	public void setMessungenState(tStatus _MessungenState, int[] _JahresStatus, Date _LastMessungDate ) {
		if( mTableStammdaten2 != null ) 
			mTableStammdaten2.setMessungState(_MessungenState, _JahresStatus, _LastMessungDate);
	}

	public void setKehrungState(tStatus _KehrungenState, int[] _JahresStatus ) {
		if( mTableStammdaten2 != null ) 
		    mTableStammdaten2.setKehrungState(_KehrungenState, _JahresStatus);
	}
	
	public void setMessungState(tStatus nGrundState) {
		if( mTableStammdaten2 != null ) 
			mTableStammdaten2.setMessungState(nGrundState, true);
	}
	
	public void setGashausschauState(tStatus nGrundState) {
		if( mTableStammdaten2 != null )
			mTableStammdaten2.setGashausschauState(nGrundState, true);
	}
	public void setMaengelState(tStatus nGrundState) {
		if( mTableStammdaten2 != null )
			mTableStammdaten2.setMaengelState(nGrundState, true);
	}
	public void setLueftungenState(int nGrundState) {
		if( mTableStammdaten2 != null )
			mTableStammdaten2.setLueftungenState(nGrundState);
	}
	
	public void setRauchmelderState(tStatus nGrundState) {
		if( mTableStammdaten2 != null )
			mTableStammdaten2.setRauchmelderState(nGrundState, true);
	}
	
	/**
	 * Saves, closes and drops the table; after this the state getters need a new onLoad. The
	 * Betreiber list is not closed here, only in onClose and ResetBetreiberList.
	 */
	public void close() {
		if( mTableStammdaten2  != null ) {
			mTableStammdaten2.OnSave(false);
			mTableStammdaten2.close();
			mTableStammdaten2 = null;
		}
	}
	
	/**
	 * Marks the cached state OUTDATED so the next getMessungState recomputes it, together with the
	 * Rauchmelder and Gashausschau states.
	 */
	public void ResetMessungenState() {
		if( mTableStammdaten2 != null )
			mTableStammdaten2.setMessungState(tStatus.OUTDATED, false);
	}
	
	/**
	 * Marks the Rauchmelder state OUTDATED, so both getRauchmelderState and getMessungState
	 * recompute on their next call.
	 */
	public void ResetRauchmelderState() {
		if( mTableStammdaten2 != null )
			mTableStammdaten2.setRauchmelderState(tStatus.OUTDATED, false);
	}
	
	/**
	 * Marks the Gashausschau state OUTDATED, so both getGashausschauState and getMessungState
	 * recompute on their next call.
	 */
	public void ResetGashausschauState() {
		if( mTableStammdaten2 != null )
			mTableStammdaten2.setGashausschauState(tStatus.OUTDATED, false);
	}
	
	/**
	 * Merges the states of all Grundstücke of one street into one CArbeitenStatus. Sort type 0
	 * selects them by Grundstücksort matching _GroupSort.mName and by Sortstrasse. Type 1 selects
	 * them by Blocknummer and Sortstrasse. Type 2 runs no query and copies _Street.mState into
	 * each slot the street flags. Each GrundID gets its own instance, and each state is read in
	 * its own try, so one failure does not stop the others. Any other failure is logged as a
	 * general error, and the partial result is returned.
	 */
	public static CArbeitenStatus getStreetState(CInit _Init, CStreet _Street, CMainSort _GroupSort ) {
		CArbeitenStatus _Status = new CArbeitenStatus();

		if( _Init.mDatabase != null ) {
			SQLiteDatabase mDb = _Init.mDatabase.mDb;
			try {
				if( mDb != null ) {
					Cursor _Cursor = null;
					switch(_GroupSort.mSortType) {
						
						case 0:
							// Alle zur Sortierung gehörigen Grundstücke der Straße holen
							final String SQL = "SELECT GrundstueckID FROM Stammdaten WHERE Stammdaten.Grundstücksort=%s AND Stammdaten.Sortstrasse=%s";
							// sqlEscapeString quotes and escapes both names, which is why the %s
							// placeholders carry no quotes in the SQL text.
							String cSQLStatement = String.format(SQL, DatabaseUtils.sqlEscapeString(_GroupSort.mName), DatabaseUtils.sqlEscapeString(_Street.mName ));
							_Cursor = _Init.mDatabase.mDb.rawQuery(cSQLStatement, null );
							break;
						
						case 1:
							final String SQL_BLOCKCOMMAND = "SELECT GrundstueckID FROM Stammdaten WHERE Stammdaten.Blocknummer='%d' AND Stammdaten.Sortstrasse=%s";
							_Cursor = _Init.mDatabase.mDb.rawQuery(String.format(SQL_BLOCKCOMMAND, _GroupSort.mBlocknummer, DatabaseUtils.sqlEscapeString(_Street.mName )), null);
							break;
							
						case 2:
							// Messung
							if( _Street.hasStateMessung() == true )
								_Status.setMessungenStatus(_Street.mState, true);
							// Kehrung
							if( _Street.hasStateKehrung() == true )
								_Status.setKehrungenStatus(_Street.mState, true);
							// Mängel
							if( _Street.hasStateMaengel() == true )
								_Status.setMaengelStatus(_Street.mState, true);
							// Schlussbescheinigung
							if( _Street.hasStateSchlussbescheinigung() == true)
								_Status.setSchlussbescheinigungenStatus(_Street.mState, true);
							// Feurstättenschau
							if( _Street.hasStateFeuerstaettenschau() == true)
								_Status.setFeuerstaettenschauStatus(_Street.mState, true);
							break;
							
						default:
							break;
					}	
				
					// The loop runs whenever _Init.mSortState is not 2 and reads the cursor opened
					// by case 0 or 1.
					if( _Init.mSortState != 2 ) {
						while( _Cursor.moveToNext() ) {
							
							_Init.SignApplicationActivity();
							
							int _GrundID = _Cursor.getInt(0);
							// This constructor calls onLoad, so each row loads its own Stammdaten
							// before the getters read cached states.
							CGrundstueckStatus _GStatus = new CGrundstueckStatus(_GrundID, _Init.mDatabase );
							try {
								_Status.setMessungenStatus(_GStatus.getMessungState(_Init).getMessungenState(), true);
							}
							catch( Exception e ) {
								CInit.ErrorMessage("Statusanzeige Update", e.getLocalizedMessage(), "Messungen", _GrundID);
							}
							
							try {
								_Status.setKehrungenStatus(_GStatus.getKehrungState(_Init).getKehrungenState(), true);
							}
							catch( Exception e ) {
								CInit.ErrorMessage("Statusanzeige Update", e.getLocalizedMessage(), "Kehrungen", _GrundID);
							}
							
							try {
								_Status.setMaengelStatus(_GStatus.getMaengelState().getMaengelState(), true);
							}
							catch( Exception e ) {
								CInit.ErrorMessage("Statusanzeige Update", e.getLocalizedMessage(), "Mängel", _GrundID);
							}
							
							try {
								_Status.setVorbescheinigungenStatus(_GStatus.getVorbescheinigungenState().getVorbescheinigungenState(), true);
							}
							catch( Exception e ) {
								CInit.ErrorMessage("Statusanzeige Update", e.getLocalizedMessage(), "Vorbescheinigungen", _GrundID);
							}
							
							try {
								_Status.setGashausschauStatus(_GStatus.getGashausschauState(_Init).getGashausschauState(), true);
							}
							catch( Exception e ) {
								CInit.ErrorMessage("Statusanzeige Update", e.getLocalizedMessage(), "Gashausschau", _GrundID);
							}
						
							try {
								_Status.setWartungenStatus( _GStatus.getRauchmelderState(_Init).getWartungenState(), true);
							}
							catch( Exception e ) {
								CInit.ErrorMessage("Statusanzeige Update", e.getLocalizedMessage(), "Rauchmelder", _GrundID);
							}
						
							try {
								// Feuerstättenschau is merged here without checking the status
								// bitmap, unlike in getSiteState.
								CArbeitenStatus _LocalStatus = _GStatus.getEnSimiMAVFeuerstaettenschauState();
								_Status.setFeuerstaettenschauStatus(_LocalStatus.getFeuerstaettenschauState(), true);
							}
							catch( Exception e ) {
								CInit.ErrorMessage("Statusanzeige Update", e.getLocalizedMessage(), "Rauchmelder", _GrundID);
							}
							// Saving writes back any states recomputed above; failures here are
							// ignored, so the loop moves on to the next row.
							try {
								_GStatus.onSave();
								_GStatus.onClose();
							}
							catch( Exception e ) {
								
							}
						}	
					}
					if( _Cursor != null )
						_Cursor.close();
				}
			}
			catch( Exception e ) {
				CInit.ErrorMessage("Statusanzeige Update", e.getLocalizedMessage(), "Allgemeiner Fehler", 0);
			}
		}
		return( _Status );
	} 
	
	
	/**
	 * Gives the merged state of one CSite. With mStateOrigin 0 the states are read from the
	 * database through a new instance. Messungen, Gashausschau, Rauchwarnmelder and
	 * Feuerstättenschau are included only when their bit in getBitmapStatusErmittlung is set,
	 * while Kehrungen, Mängel and Vorbescheinigungen are always included. Each failure is logged
	 * with the GrundID, and the next state is still read. Any other origin uses only the site's
	 * own flags, each setting OPEN.
	 */
	public static CArbeitenStatus getSiteState(CSite _Site, CInit _Init)
	{
		CArbeitenStatus _Status = new CArbeitenStatus();
		
		if( _Site.mStateOrigin == 0 ) {
			CGrundstueckStatus _GStatus = new CGrundstueckStatus(_Site.mGrundID, _Init.mDatabase );

			// Messungen
			try {
				// When the Messungen bit is off, getMessungState is skipped.
				if( (_Init.getBitmapStatusErmittlung() & CInit.STATUS_MESSUNGEN) != 0 )
					_Status.setMessungenStatus(_GStatus.getMessungState(_Init).getMessungenState(), true);
			}
			catch( Exception e ) {
				Log.e("CGrundstueckStatus",String.format("Exception in CGrundstueckStatus.getMessungState() of GrundID:%d", _Site.mGrundID));
			}
			
			// Kehrungen
			try {
				_Status.setKehrungenStatus(_GStatus.getKehrungState(_Init).getKehrungenState(), true);
			}
			catch( Exception e ) {
				Log.e("CGrundstueckStatus",String.format("Exception in CGrundstueckStatus.getKehrungState() of GrundID:%d", _Site.mGrundID));
			}
			
			// Mängel
			try {
				_Status.setMaengelStatus(_GStatus.getMaengelState().getMaengelState(), true);
			}
			catch( Exception e ) {
				Log.e("CGrundstueckStatus",String.format("Exception in CGrundstueckStatus.getMaengelState() of GrundID:%d", _Site.mGrundID));
			}
			
			// Vorbescheinigungen
			try {
				_Status.setVorbescheinigungenStatus(_GStatus.getVorbescheinigungenState().getVorbescheinigungenState(), true);
			}
			catch( Exception e ) {
				Log.e("CGrundstueckStatus",String.format("Exception in CGrundstueckStatus.getVorbescheinigungenState() of GrundID:%d", _Site.mGrundID));
			}
			
			// Gashausschau
			try {
				if( (_Init.getBitmapStatusErmittlung() & CInit.STATUS_GASHAUSSCHAU) != 0 )
					_Status.setGashausschauStatus(_GStatus.getGashausschauState(_Init).getGashausschauState(), true);
			}
			catch( Exception e ) {
				Log.e("CGrundstueckStatus",String.format("Exception in CGrundstueckStatus.getGashausschauState() of GrundID:%d", _Site.mGrundID));
			}
			
			// Rauchmelder
			try {
				if( (_Init.getBitmapStatusErmittlung() & CInit.STATUS_RAUCHWARNMELDER) != 0 )
					_Status.setWartungenStatus( _GStatus.getRauchmelderState(_Init).getWartungenState(), true);
			}
			catch( Exception e ) {
				Log.e("CGrundstueckStatus",String.format("Exception in CGrundstueckStatus.getWartungenState() of GrundID:%d", _Site.mGrundID));
			}
			
			// Feuerstaettenschauen
			try {
				// getEnSimiMAVFeuerstaettenschauState runs even when the Feuerstättenschau bit is
				// clear; the bit only decides whether its result is merged.
				CArbeitenStatus _LocalStatus = _GStatus.getEnSimiMAVFeuerstaettenschauState();
				if( (_Init.getBitmapStatusErmittlung() & CInit.STATUS_FEUERSTAETTENSCHAU) != 0 )
					_Status.setFeuerstaettenschauStatus(_LocalStatus.getFeuerstaettenschauState(), true);
			}
			catch( Exception e ) {
				Log.e("CGrundstueckStatus",String.format("Exception in CGrundstueckStatus.getEnSimiMAVState() of GrundID:%d", _Site.mGrundID));
			}
	
			// onSave comes before onClose so recomputed states reach the database before the
			// tables are closed.
			_GStatus.onSave();
			_GStatus.onClose();
	    }else {
	    	// Messungen
			if( (_Init.getBitmapStatusErmittlung() & CInit.STATUS_MESSUNGEN) != 0 ) {
				if( _Site.hasStateMessung() )
					_Status.setMessungenStatus(tStatus.OPEN, true);
			}
			// Kehrung
			if( _Site.hasStateKehrung() == true )
				_Status.setKehrungenStatus(tStatus.OPEN, true);
			// Mängel
			if( _Site.hasStateMaengel() == true )
				_Status.setMaengelStatus(tStatus.OPEN, true);
			// Vorbescheinigung
			if( _Site.hasStateVorbebescheinigung() == true )
    			_Status.setVorbescheinigungenStatus(tStatus.OPEN, true);
			// Schlussbescheinigung
			if( _Site.hasStateSchlussbescheinigung() == true )
    			_Status.setSchlussbescheinigungenStatus(tStatus.OPEN, true);
			
			// Feurstättenschau
			if( (_Init.getBitmapStatusErmittlung() & CInit.STATUS_FEUERSTAETTENSCHAU) != 0 ) {
				if( _Site.hasStateFeuerstaettenschau() == true)
					_Status.setFeuerstaettenschauStatus(tStatus.OPEN, true);
	    	}
	    }
		return( _Status );
	}
}
