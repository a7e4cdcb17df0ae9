/*
 * Reads and updates the FbescheidTermine rows of one Grundstück (mGrundID) and turns them into
 * CArbeitenStatus values, with rows where Bezug='5' treated as Kehrungen and rows where Bezug='8'
 * as Messungen. Each row holds a month window (VonMonat..BisMonat, 1-based) and a Datum that is
 * NULL or unset while the work is still open. The get methods classify windows against the current
 * month. The Register and UnRegister methods write or clear Datum, and the Update methods fold all
 * rows into a 12-month array that is stored on a CGrundstueckStatus. Every method needs
 * mInit.mDatabase.mDb to be open and otherwise returns without touching the database.
 */
package com.dalnodex.objects;

import android.content.ContentValues;
import android.database.Cursor;

import com.dalnodex.database.CDatabaseTableBase;
import com.dalnodex.guilibrary.CInit;
import com.dalnodex.smok.MainActivity;

import java.util.Date;

public class CFBescheidTermine
{
	/**
	 * Every query here filters on this id except getKehrungStatusGebaeude, so an object whose id
	 * stays at -1 reads and writes nothing for a real Grundstück.
	 */
	int mGrundID = -1;
	CInit mInit = null;

	/**
	 * Holds only the id and the CInit used for database access and messages, so instances are
	 * cheap to create for each Grundstück.
	 */
	public CFBescheidTermine(CInit _Init, int _GrundID)
	{
		mGrundID = _GrundID;
		mInit = _Init;
	}
	//-----------------------------------------------------------------------------
	public CArbeitenStatus getKehrungStatus()
	{
	  int nCurrentMonth;
	  CArbeitenStatus tStatus;

	  tStatus = new CArbeitenStatus();
	  Date _Today = new Date();

		// Without an open database the status comes back exactly as constructed, with nothing set.
		if(mInit.mDatabase == null || mInit.mDatabase.mDb==null) return tStatus;

	  // Date.getMonth is 0-based, so +1 puts the month on the same 1..12 scale as VonMonat; June
	  // gives 6.
	  nCurrentMonth = _Today.getMonth() + 1;

		Cursor _FBescheidTermine = mInit.mDatabase.mDb.rawQuery(String.format("SELECT Datum,VonMonat FROM FbescheidTermine WHERE GrundID=%d AND Bezug='5'",mGrundID),null);
		// Each dated row marks DONE_OK, but the first undated row decides the open state and ends
		// the loop, so rows after it are never read; with no ORDER BY, SQLite's row order picks
		// that row.
		while(_FBescheidTermine.moveToNext())
		{
			if(_FBescheidTermine.getString(0)!=null) tStatus.setKehrungenStatus(CArbeitenStatus.tStatus.DONE_OK,true);
			else					
			{
			  // With nCurrentMonth 6: VonMonat 6 or lower gives OPEN, 7 gives DEADLINE (only the
			  // next month lands in the else), and 8 or higher gives OPEN_LATER_THIS_YEAR.
			  if (_FBescheidTermine.getInt(1)<=nCurrentMonth)   tStatus.setKehrungenStatus(CArbeitenStatus.tStatus.OPEN,true);
			  else if (_FBescheidTermine.getInt(1) > nCurrentMonth+1)  tStatus.setKehrungenStatus(CArbeitenStatus.tStatus.OPEN_LATER_THIS_YEAR,true);
			  else                                      tStatus.setKehrungenStatus(CArbeitenStatus.tStatus.DEADLINE,true);
				break;
			}
		}
		_FBescheidTermine.close();
		return tStatus;
	}
	//-----------------------------------------------------------------------------
	public CArbeitenStatus getKehrungStatusGebaeude(int _GebaeudeID)
	{
	  int nCurrentMonth;
	  CArbeitenStatus tStatus;

	  tStatus = new CArbeitenStatus();
	  Date _Today = new Date();

		if(mInit.mDatabase == null || mInit.mDatabase.mDb==null) return tStatus;

	  nCurrentMonth = _Today.getMonth() + 1;

		// Selects through the Abgasanlagen join by building instead of by mGrundID, and drops
		// windows whose BisMonat is already before the current month, so past windows cannot show
		// up as open.
		Cursor _FBescheidTermine = mInit.mDatabase.mDb.rawQuery(String.format("SELECT Datum,VonMonat FROM FBescheidTermine INNER JOIN Abgasanlagen ON Abgasanlagen.AbgasanlagenID=FBescheidTermine.AbgasanlagenID " +
		       																																	"WHERE Abgasanlagen.Geb\u00e4udeID='%d' AND BisMonat>='%d' AND Bezug='5'",_GebaeudeID,nCurrentMonth),null);
		while(_FBescheidTermine.moveToNext())
		{
			if(_FBescheidTermine.getString(0)!=null) tStatus.setKehrungenStatus(CArbeitenStatus.tStatus.DONE_OK,true);
			else					
			{
			  if (_FBescheidTermine.getInt(1)<=nCurrentMonth)   tStatus.setKehrungenStatus(CArbeitenStatus.tStatus.OPEN,true);
			  else if (_FBescheidTermine.getInt(1) > nCurrentMonth+1)  tStatus.setKehrungenStatus(CArbeitenStatus.tStatus.OPEN_LATER_THIS_YEAR,true);
			  else                                      tStatus.setKehrungenStatus(CArbeitenStatus.tStatus.DEADLINE,true);
				break;
			}
		}
		_FBescheidTermine.close();
		return tStatus;
	}
	//-----------------------------------------------------------------------------
	public CArbeitenStatus getKehrungStatus(int _AbgasanlagenID)
	{
	  int nCurrentMonth;
	  CArbeitenStatus tStatus;

	  tStatus = new CArbeitenStatus();
	  Date _Today = new Date();

		if(mInit.mDatabase == null || mInit.mDatabase.mDb==null) return tStatus;

	  nCurrentMonth = _Today.getMonth() + 1;

		// Same classification as getKehrungStatus, narrowed to one Abgasanlage of this Grundstück.
		Cursor _FBescheidTermine = mInit.mDatabase.mDb.rawQuery(String.format("SELECT Datum,VonMonat FROM FBescheidTermine WHERE GrundID=%d AND Bezug='5' AND AbgasanlagenID=%d",mGrundID,_AbgasanlagenID),null);
		while(_FBescheidTermine.moveToNext())
		{
			if(_FBescheidTermine.getString(0)!=null) tStatus.setKehrungenStatus(CArbeitenStatus.tStatus.DONE_OK,true);
			else					
			{
			  if (_FBescheidTermine.getInt(1)<=nCurrentMonth)   tStatus.setKehrungenStatus(CArbeitenStatus.tStatus.OPEN,true);
			  else if (_FBescheidTermine.getInt(1) > nCurrentMonth+1)  tStatus.setKehrungenStatus(CArbeitenStatus.tStatus.OPEN_LATER_THIS_YEAR,true);
			  else                                      tStatus.setKehrungenStatus(CArbeitenStatus.tStatus.DEADLINE,true);
				break;
			}
		}
		_FBescheidTermine.close();
		return tStatus;
	}
	//-----------------------------------------------------------------------------
	public CArbeitenStatus getMessungAnlagenStatus(int _AnlagenID)
	{
	  CArbeitenStatus tStatus = new CArbeitenStatus();
	  Date _Today = new Date();

		if(mInit.mDatabase == null || mInit.mDatabase.mDb==null) return tStatus;

	  int nCurrentMonth = _Today.getMonth() + 1;

		// ORDER BY BisMonat means the first undated row, the one that decides, is the open window
		// that ends soonest.
		Cursor _FBescheidTermine = mInit.mDatabase.mDb.rawQuery(String.format("SELECT Datum,VonMonat FROM FBescheidTermine WHERE GrundID=%d AND Bezug='8' AND AnlagenID=%d ORDER BY BisMonat",mGrundID,_AnlagenID),null);
		while(_FBescheidTermine.moveToNext())
		{
			if(_FBescheidTermine.getString(0)!=null) tStatus.setMessungenStatus(CArbeitenStatus.tStatus.DONE_OK,true);
			else																		 
			{
			  if (_FBescheidTermine.getInt(1)<=nCurrentMonth)   tStatus.setMessungenStatus(CArbeitenStatus.tStatus.OPEN,true);
			  else if (_FBescheidTermine.getInt(1) > nCurrentMonth+1)  tStatus.setMessungenStatus(CArbeitenStatus.tStatus.OPEN_LATER_THIS_YEAR,true);
			  else                                      tStatus.setMessungenStatus(CArbeitenStatus.tStatus.DEADLINE,true);
				break;
			}
		}
		_FBescheidTermine.close();
		return tStatus;
	}
	//-----------------------------------------------------------------------------
	public CArbeitenStatus getMessungStatus()
	{
	  int nCurrentMonth; 
	  CArbeitenStatus tStatus = new CArbeitenStatus();
	  Date _Today = new Date();

		if(mInit.mDatabase == null || mInit.mDatabase.mDb==null) return tStatus;

	  nCurrentMonth = _Today.getMonth() + 1;

		// Same rule as getMessungAnlagenStatus, taken across all Anlagen of the Grundstück.
		Cursor _FBescheidTermine = mInit.mDatabase.mDb.rawQuery(String.format("SELECT Datum,VonMonat FROM FbescheidTermine WHERE GrundID=%d AND Bezug='8' ORDER BY BisMonat",mGrundID),null);
		while(_FBescheidTermine.moveToNext())
		{
			if(_FBescheidTermine.getString(0)!=null) tStatus.setMessungenStatus(CArbeitenStatus.tStatus.DONE_OK,true);
			else																		 
			{
			  if (_FBescheidTermine.getInt(1)<=nCurrentMonth)   tStatus.setMessungenStatus(CArbeitenStatus.tStatus.OPEN,true);
			  else if (_FBescheidTermine.getInt(1) > nCurrentMonth+1)  tStatus.setMessungenStatus(CArbeitenStatus.tStatus.OPEN_LATER_THIS_YEAR,true);
			  else                                      tStatus.setMessungenStatus(CArbeitenStatus.tStatus.DEADLINE,true);
				break;
			}
		}
		_FBescheidTermine.close();
		return tStatus;
	}	
	//-----------------------------------------------------------------------------
	public boolean RegisterKehrtermin(CGrundstueck _Grundstueck,Date _Kehrtermin)
	{
		int _KehrterminMonat;

		// A Date with time 0 counts as no date: nothing is written and true is returned, so the
		// caller goes on as if the date were stored.
		if (_Kehrtermin.getTime() != 0)
		{
			// The month is passed 0-based (January 0), which matches the -1 shift the overload
			// applies to VonMonat and BisMonat.
			_KehrterminMonat = _Kehrtermin.getMonth();
			return (RegisterKehrtermin(_Grundstueck,_Kehrtermin, _KehrterminMonat));
		}
		return true;
	}
	//-----------------------------------------------------------------------------
	public boolean RegisterKehrtermin(CGrundstueckStatus _Grundstueck,Date _Kehrtermin,int _KehrterminMonat)
	{
		boolean bFristSchonVorhanden;
		int nFristenCount = 0;
		boolean bKehrterminFound = false;
		boolean bOffeneKehrtermine = false;

		// With no database, or when a window matches, the method returns true; it returns false
		// only after sending the question below.
		if(mInit.mDatabase != null && mInit.mDatabase.mDb!=null)
		{
			Cursor _FBescheidTermine = mInit.mDatabase.mDb.rawQuery(String.format("SELECT FbescheidTerminID,VonMonat,BisMonat,Datum FROM FbescheidTermine WHERE GrundID='" + String.format("%d", mGrundID) + "' AND Bezug='5'"),null);
			if(_FBescheidTermine != null)
			{
				// These slots collect the distinct open windows that go to
				// CMessage_KehrterminData, and nFristenCount says how many of them are used.
				int nVonMonat[] = new int[256];
				int nBisMonat[] = new int[256];
				for(int i=0;i<256;i++) { nVonMonat[i] = 0;nBisMonat[i] = 0;};
				while(_FBescheidTermine.moveToNext())
				{
					// getInt on a NULL Datum yields 0, so this branch handles rows that have no
					// Kehrtermin yet.
					if(_FBescheidTermine.getInt(3)==0)
					{
						// Wir suchen alle offenen Kehrtermine. Entweder der passende Kehrtermin ist schon vorhanden oder wir zeigen alle offenen Kehrtermine
						// zur manuellen Zuordnung des neuen Kehrtermins an
						bFristSchonVorhanden = false;
						int _vonMonat = _FBescheidTermine.getInt(1) - 1;  // Januar == 0
						int _bisMonat = _FBescheidTermine.getInt(2) - 1;	// Januar == 0

						// A window with von > bis is not offered for manual choice, and the range
						// test below can never match it either.
						if (_vonMonat <= _bisMonat)
						{
							// Gleiche Zeiträume nur einmal aufnehmen
							for (int i=0;i<nFristenCount;i++)
								if (nVonMonat[i] == _vonMonat && nBisMonat[i] == _bisMonat)
								{
									bFristSchonVorhanden = true;
									break;
								}

							if (!bFristSchonVorhanden)
							{
								nVonMonat[nFristenCount] = _vonMonat;
								nBisMonat[nFristenCount] = _bisMonat;
								nFristenCount++;
								bOffeneKehrtermine = true;
							}
						}

						//Kehrtermin einordnen?
						if (_KehrterminMonat >= _vonMonat && _KehrterminMonat <= _bisMonat)
						{
							// No break here, so every open row whose window covers the month gets
							// the date. A Kehrtermin in March (month 2) matches VonMonat 3
							// BisMonat 5, shifted to 2..4.
							bKehrterminFound = true;

							ContentValues _SaveValues = new ContentValues();
							_SaveValues.put("Datum", CDatabaseTableBase.mSQLDateTimeFormat.format(_Kehrtermin));
							_SaveValues.put("Modifiziert", CDatabaseTableBase.mSQLDateTimeFormat.format(new Date()));
							int nResult = mInit.mDatabase.mDb.update("FbescheidTermine", _SaveValues, String.format("FbescheidTerminID='%d'", _FBescheidTermine.getInt(0)), null);

							// Any update count other than exactly one row is reported through
							// ErrorMessage, and the loop still continues.
							if (nResult != 1)
							{
								CInit.ErrorMessage("Status Kehrtermine setzen", "Datenbankfehler", "Konnte nicht gespeichert werden", _FBescheidTermine.getInt(0));
							}
								
						}		
					}
				}
				_FBescheidTermine.close();
				//Es gibt offene Kehrtermine und der Neue wurde bis jetzt noch nicht zugeordnet?
				if (bOffeneKehrtermine && !bKehrterminFound)
				{
					// Open windows exist but none covers the new date, so the main activity is
					// asked to let the user pick one, and false tells the caller that nothing is
					// stored yet.
					CMessage_KehrterminData _Data = new CMessage_KehrterminData(mGrundID,_Kehrtermin,nVonMonat,nBisMonat,nFristenCount);
					CInit.mMainActivity.mMessageHandler.SendMessage(MainActivity.ASK_KEHRTERMIN, _Data);
					return false;
				}
				
			}
		}
		return true;
	}
	//-----------------------------------------------------------------------------
	public void UnRegisterKehrtermin(Date _Kehrtermin)
	{
		try
		{
			if(mInit.mDatabase == null || mInit.mDatabase.mDb == null) return;
			
			// Datum is compared as text, so _Kehrtermin must format to exactly the string
			// RegisterKehrtermin wrote with mSQLDateTimeFormat, time part included.
			Cursor _FBescheidTermine = mInit.mDatabase.mDb.rawQuery(String.format("SELECT FbescheidTerminID,Datum FROM FbescheidTermine WHERE GrundID='"+ String.format("%d",mGrundID) +"' AND Bezug='5' AND Datum='"+ CDatabaseTableBase.mSQLDateTimeFormat.format(_Kehrtermin)+"'"),null);
			if(_FBescheidTermine != null)
			{
				// Every row holding that date is reset to NULL, which makes its window open again
				// for the status methods.
				while(_FBescheidTermine.moveToNext())
				{
					ContentValues _SaveValues = new ContentValues();

					_SaveValues.putNull("Datum");
					_SaveValues.put("Modifiziert", CDatabaseTableBase.mSQLDateTimeFormat.format(new Date()));
					mInit.mDatabase.mDb.update("FbescheidTermine", _SaveValues, String.format("FbescheidTerminID=%d", _FBescheidTermine.getInt(0)), null);
				}	
				_FBescheidTermine.close();
			}
		}
		catch(Exception _ex)
		{
			// Any exception, database errors included, is reported through ErrorMessage instead of
			// reaching the caller.
			String cMessage = _ex.getLocalizedMessage();
			CInit.ErrorMessage("CFBescheidTermine::UnRegisterKehrtermin() Exception:",cMessage,"",-1);
		}
	}

	public void UpdateGrundstueckKehrterminStatus(CGrundstueckStatus _Grundstueck)
	{
		try
		{
			if(mInit.mDatabase == null || mInit.mDatabase.mDb == null) return;

			CArbeitenStatus _GrundstueckStatus = new CArbeitenStatus();

			int[] _JahresStatus = new int[12]; // 0=keine Frist 1=offen 2=erledigt 3=Aktenzeichen gesetzt
			for(int i=0;i<12;i++) _JahresStatus[i]=0;

			Cursor _FBescheidTermine = mInit.mDatabase.mDb.rawQuery(String.format("SELECT FbescheidTerminID,VonMonat,BisMonat,Datum,Aktenzeichen FROM FbescheidTermine WHERE GrundID='"+ String.format("%d",mGrundID) +"' AND Bezug='5'"),null);
			if(_FBescheidTermine != null)
			{
				// With no Bezug-5 rows the state is NOT_NESSESSARY; when rows exist it is set only
				// by the month loop below.
				if(_FBescheidTermine.getCount() == 0) _GrundstueckStatus.setKehrungenStatus(CArbeitenStatus.tStatus.NOT_NESSESSARY,false); // keine Kehrungen notwendig

				int j;

				// Row order matters. A dated row writes 2 only where a month is not already 1, an
				// undated row without Aktenzeichen overwrites with 1, and one with Aktenzeichen
				// overwrites with 3, even over a 1. For example, open Jan–Mar followed by done
				// Feb–Apr leaves 1,1,1,2.
				while(_FBescheidTermine.moveToNext())
				{
					// A VonMonat or BisMonat outside 1..12 indexes past the array, and the
					// resulting exception ends up in the catch below.
					int _vonMonat = _FBescheidTermine.getInt(1) - 1;
					int _bisMonat = _FBescheidTermine.getInt(2) - 1;

					Date _Datum = CDatabaseTableBase.getSqlDateTime(_FBescheidTermine, 3);
					// getSqlDateTime is treated as returning time 0 when no Datum is stored, so
					// such rows take the open branch.
					if(_Datum.getTime() != 0)
					{
						// Termin erledigt
						for(j = _vonMonat; j<=_bisMonat;j++)
						{
							if(_JahresStatus[j] != 1) _JahresStatus[j] = 2;
						}
					}
					else
					{
						boolean bAktenzeichenGesetzt = false;
						String _Aktenzeichen = _FBescheidTermine.getString(4);
						if(_Aktenzeichen != null && !_Aktenzeichen.isEmpty()) bAktenzeichenGesetzt = true;

						// Offen, da Aktenzeichen nicht gesetzt
						if(bAktenzeichenGesetzt == false)
							for(j = _vonMonat; j<=_bisMonat;j++) _JahresStatus[j] = 1;
						else
							// Aktenzeichen gesetzt
							for(j = _vonMonat; j<=_bisMonat;j++) _JahresStatus[j] = 3;
					}
				}
				_FBescheidTermine.close();

				// Only months marked 1 or 2 feed the overall state; months with 0 or 3 add nothing
				// here, though the array passed on still carries them.
				for(int i=0;i<12;i++)
				{
					switch(_JahresStatus[i])
					{
						case 1: _GrundstueckStatus.setKehrungenStatus(CArbeitenStatus.tStatus.OPEN,true); break;
						case 2: _GrundstueckStatus.setKehrungenStatus(CArbeitenStatus.tStatus.DONE_OK,true); break;
					}
				}

				// The result is stored and saved only on the object passed in; with null the whole
				// computation has no effect.
				if(_Grundstueck != null)
				{
						_Grundstueck.setKehrungState(_GrundstueckStatus.getKehrungenState(),_JahresStatus);
						_Grundstueck.onSave();
				}
			}
		}
		catch(Exception _ex)
		{
			String cMessage = _ex.getLocalizedMessage();
			CInit.ErrorMessage("CFBescheidTermine::UnRegisterKehrtermin() Exception:",cMessage,"",-1);
		}
	}

	//-----------------------------------------------------------------------------
	public void RegisterMesstermin(CAnlage _Anlage,Date _MessTermin,int _MessungGebuehrenJahr)
	{
		// A Messtermin for a fee year other than mInit's current one is ignored.
		if (mInit.getGebuehrenJahr() != _MessungGebuehrenJahr) return; // Termin wurde für ein anderes Jahr gesetzt
		boolean bKehrterminFound;
		
		if(mInit.mDatabase == null || mInit.mDatabase.mDb == null) return;

		Cursor _FBescheidTermine = mInit.mDatabase.mDb.rawQuery(String.format("SELECT FbescheidTerminID,VonMonat,BisMonat,Datum FROM FbescheidTermine WHERE GrundID=%d AND AnlagenID=? AND Bezug='8'",mGrundID),new String[] { String.valueOf(_Anlage.getAnlageID()) });
		if(_FBescheidTermine != null)
		{
			bKehrterminFound = false;
			while(_FBescheidTermine.moveToNext())
			{
				if(bKehrterminFound) break;

				// The month of _MessTermin is 0-based and is compared with the shifted window; May
				// (4) matches VonMonat 4 BisMonat 6, shifted to 3..5.
				int _vonMonat = _FBescheidTermine.getInt(1) - 1;
				int _bisMonat = _FBescheidTermine.getInt(2) - 1;

				// Messtermin einordnen?
        if (_MessTermin.getMonth() >= _vonMonat && _MessTermin.getMonth() <= _bisMonat)
          bKehrterminFound = true;

				ContentValues _SaveValues = new ContentValues();

				// Rows read before the match are left as they are. The query has no ORDER BY,
				// so which row matches first depends on the order SQLite returns them.
				if(!bKehrterminFound) 
					continue;
				else	
					_SaveValues.put("Datum", CDatabaseTableBase.mSQLDateFormat.format(_MessTermin));

				_SaveValues.put("Modifiziert", CDatabaseTableBase.mSQLDateTimeFormat.format(new Date()));
				// The date is written with mSQLDateFormat, date only, unlike the date-time format
				// used for Kehrtermine. On the next iteration the loop breaks, so at most one row
				// is written. Rows that already have a Datum are not skipped and can receive the
				// new date.
				mInit.mDatabase.mDb.update("FbescheidTermine", _SaveValues, String.format("FbescheidTerminID=%d", _FBescheidTermine.getInt(0)),null);
			}
			_FBescheidTermine.close();
		}
	}
	//-----------------------------------------------------------------------------
	public void UnRegisterMesstermin(CAnlage _Anlage,Date _Kehrtermin)
	{
		if(mInit.mDatabase == null || mInit.mDatabase.mDb == null) return;

		// The date-only format has to equal what RegisterMesstermin stored, otherwise no row is
		// found.
		Cursor _FBescheidTermine = mInit.mDatabase.mDb.rawQuery(String.format("SELECT FbescheidTerminID,Datum FROM FbescheidTermine WHERE GrundID='"+ String.format("%d", mGrundID) + "' AND AnlagenID=? AND Bezug='8' AND " +
						"Datum='" + CDatabaseTableBase.mSQLDateFormat.format(_Kehrtermin)+ "'"),new String[] { String.valueOf(_Anlage.getAnlageID()) });

		if(_FBescheidTermine != null)
		{
			// Only the first matching row is cleared; further rows with the same date keep their
			// Datum.
			if(_FBescheidTermine.moveToNext())
			{
				ContentValues _SaveValues = new ContentValues();

				_SaveValues.putNull("Datum");
				_SaveValues.put("Modifiziert", CDatabaseTableBase.mSQLDateTimeFormat.format(new Date()));
				mInit.mDatabase.mDb.update("FbescheidTermine",_SaveValues, String.format("FbescheidTerminID=%d", _FBescheidTermine.getInt(0)),null);
			}
			_FBescheidTermine.close();
		}
	}
	//-----------------------------------------------------------------------------
	public void UpdateGrundstueckMessterminStatus()
	{
		if(mInit.mDatabase == null || mInit.mDatabase.mDb == null) return;

		// Ends up as the Datum of the last row read, which is time 0 if that row is undated, so it
		// is not necessarily the latest measurement.
		Date _LetzteMessungDatum = null;
		CArbeitenStatus _GrundstueckStatus = new CArbeitenStatus();

		int[] _JahresStatus = new int[12]; // 0=keine Frist 1=offen 2=erledigt
		for(int i=0;i<12;i++) _JahresStatus[i]=0;

		boolean bAktenzeichenGesetzt;
		String _Aktenzeichen;

		Cursor _FBescheidTermine = mInit.mDatabase.mDb.rawQuery(String.format("SELECT FbescheidTerminID,VonMonat,BisMonat,Datum,Aktenzeichen FROM FbescheidTermine WHERE GrundID='"+ String.format("%d",mGrundID) +"' AND Bezug='8'"),null);
		if(_FBescheidTermine != null)
		{
			// With no Bezug-8 rows the state is NOT_NESSESSARY; when rows exist it is set only by
			// the month loop below.
			if(_FBescheidTermine.getCount() == 0) _GrundstueckStatus.setMessungenStatus(CArbeitenStatus.tStatus.NOT_NESSESSARY,false); // keine Messungen notwendig

			int j;

			// Same month folding as for Kehrtermine, except that a set Aktenzeichen writes 2 and
			// so counts as done for the overall state.
			while(_FBescheidTermine.moveToNext())
			{
				int _vonMonat = _FBescheidTermine.getInt(1) - 1;
				int _bisMonat = _FBescheidTermine.getInt(2) - 1;

				_LetzteMessungDatum = CDatabaseTableBase.getSqlDate(_FBescheidTermine, 3);

				if(_LetzteMessungDatum.getTime() != 0)
				{
					for(j = _vonMonat; j<=_bisMonat;j++)
					{
						if(_JahresStatus[j] != 1) _JahresStatus[j] = 2;
					}
				}
				else
				{
					bAktenzeichenGesetzt = false;
					_Aktenzeichen = _FBescheidTermine.getString(4);
					if(_Aktenzeichen != null && !_Aktenzeichen.isEmpty()) bAktenzeichenGesetzt = true;

					if(bAktenzeichenGesetzt == false)
						for(j=_vonMonat;j<=_bisMonat;j++) _JahresStatus[j]=1; // Offen wg. Aktenzeichen nicht gesetzt.
					else 
						for(j=_vonMonat;j<=_bisMonat;j++) _JahresStatus[j]=2; // Nicht notwendig wg. Aktenzeichen gesetzt.
				}
			}
			_FBescheidTermine.close();

			for(int i=0;i<12;i++)
			{
				switch(_JahresStatus[i])
				{
					case 1: _GrundstueckStatus.setMessungenStatus(CArbeitenStatus.tStatus.OPEN,true); break;
					case 2: _GrundstueckStatus.setMessungenStatus(CArbeitenStatus.tStatus.DONE_OK,true); break;
				}
			}
			// If the Grundstück loaded in mInit is this one, it is updated in memory without being
			// saved here; otherwise a new CGrundstueckStatus is built for mGrundID and saved right
			// away.
			if(mInit.mGrundstueck.getGrundID() == mGrundID) // Das Objekt existiert schon?
			{
				mInit.mGrundstueck.setMessungenState(_GrundstueckStatus.getMessungenState(),_JahresStatus,_LetzteMessungDatum);
			}
			else // nein, Objekt muss gespeichert werden
			{
				CGrundstueckStatus _GStatus = new CGrundstueckStatus(mGrundID,mInit.mDatabase);
				_GStatus.setMessungenState(_GrundstueckStatus.getMessungenState(),_JahresStatus,_LetzteMessungDatum);
				_GStatus.onSave();
			}
		}
	}
}
