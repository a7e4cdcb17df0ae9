/*
 * Loads, edits and deletes one room record of a property. It opens its CTableRaum row on first
 * use, caches lists of the room's Anlagen and Rauchmelder, and builds CAnlage,
 * CAnlageEinzelraumfeuerstaette, CAnlageLueftungen and CRauchmelder objects from them. Setters and
 * getters call CheckTable first, so the row is opened once and then reused. The index-based Anlage
 * and Rauchmelder accessors read the cached lists, so getAnlagenCount or getRauchmelderCount must
 * run before them. Deletion and work-status queries run raw SQL and merge the results for each
 * Anlage and Rauchmelder into one CArbeitenStatus.
 */
package com.dalnodex.objects;

import android.database.Cursor;

import com.dalnodex.database.CDatabaseTableBase;
import com.dalnodex.database.CTableAnlagenList;
import com.dalnodex.database.CTableRauchmelderList;
import com.dalnodex.database.CTableRaum;
import com.dalnodex.guilibrary.CInit;

import java.util.Calendar;

public class CRaum {
	/**
	 * A negative ID means there is no stored row: CheckTable then skips loading the Bezeichnung,
	 * and deleteRaum does nothing.
	 */
	int mRaumID = -1;
	CharSequence mBezeichnung = "";
	CTableRaum mTableRaum = null;
	/**
	 * Cached lists stay null until the first count call, and a refresh flag or
	 * clearAnlagenRauchmelderLists drops them again.
	 */
	CTableAnlagenList mTableAnlagenList = null;
	CTableRauchmelderList mTableRauchmelderList = null;
	CGrundstueckStatus mGrundstueck;
	CBetreiber mBetreiber;
	
	/**
	 * Opens the table row at once, so for an _ID of zero or more mBezeichnung comes from the
	 * database.
	 */
	public CRaum(CGrundstueckStatus _Grundstueck, CBetreiber _Betreiber, int _ID)
	{
		mGrundstueck = _Grundstueck;
		mBetreiber = _Betreiber;
		mRaumID = _ID;
		CheckTable();
	}
	
	/**
	 * Takes the Bezeichnung from the caller and leaves the table unopened until the first setter,
	 * getter or save reaches CheckTable.
	 */
	public CRaum(CGrundstueckStatus _Grundstueck, CBetreiber _Betreiber, int _ID, CharSequence _Bezeichnung)
	{
		mGrundstueck = _Grundstueck;
		mBetreiber = _Betreiber;
		mRaumID = _ID;
		mBezeichnung = _Bezeichnung;
	}
	
	/**
	 * Runs the CTableRaum constructor only once per object, because mTableRaum is never reset to
	 * null; later calls return at once even if mRaumID has changed since, for example after
	 * onSave.
	 */
	private void CheckTable()
	{
		if (mTableRaum == null)
		{
			mTableRaum = new CTableRaum(mGrundstueck.mDatabase, mRaumID);
			if (mTableRaum != null && mRaumID >= 0)
			{
				mBezeichnung = mTableRaum.getBezeichnung();
			}
		}
	}
	
	/**
	 * Copies the table's record ID back after saving, so a room built with ID -1 afterwards
	 * carries whatever ID the table reports.
	 */
	public void onSave(boolean bForceSave)
	{
		CheckTable();
		if (mTableRaum != null)
		{
			mTableRaum.OnSave(mBetreiber, bForceSave);
			mRaumID = mTableRaum.mRecordID;
		}
	}
	
	/**
	 * Refreshes both lists first so the loops see the current database rows, then deletes each
	 * Anlage and Rauchmelder by index before the Raum row; resetting mRaumID to -1 makes a second
	 * call do nothing.
	 */
	public void deleteRaum()
	{
		if (mRaumID >= 0 && mGrundstueck.mDatabase.mDb != null)
		{
			int nCount = this.getAnlagenCount(true);
			for (int i = 0; i < nCount; i++)
			{
				this.getAnlage(i).deleteAnlage();
			}
			nCount = this.getRauchmelderCount(true);
			for (int i = 0; i < nCount; i++)
			{
				this.getRauchmelder(i).deleteRauchmelder();
			}
			mGrundstueck.mDatabase.mDb.delete("Raum", String.format("RaumID='%d'", mRaumID), null);
			mRaumID = -1;
		}
	}

	/**
	 * Returns true only when the table allows deletion and neither Anlagendaten nor Rauchmelder
	 * has a row with this room's record ID; each query stops after one row via Limit 1 and goes
	 * through the database of mInit's property, not mGrundstueck.
	 */
	public boolean bCanBeDeleted(CInit mInit) {
		boolean _bLoeschbar = false;
		CheckTable();
		if (mTableRaum.bCanBeDeleted())
		{
			_bLoeschbar = true;
			//Prüfen, ob dem Raum noch eine Anlage zugeordnet ist
			Cursor _Cursor = mInit.mGrundstueck.mDatabase.mDb.rawQuery(String.format("SELECT DISTINCT RaumID FROM Anlagendaten WHERE RaumID='" +
			String.format("%d", mTableRaum.mRecordID) + "' Limit 1"), null);
			if (_Cursor.getCount() > 0)
				_bLoeschbar = false;
			_Cursor.close();
			
			//Prüfen, ob dem Raum noch ein Rauchmelder zugeordnet ist
			_Cursor = mInit.mGrundstueck.mDatabase.mDb.rawQuery(String.format("SELECT DISTINCT RaumID FROM Rauchmelder WHERE RaumID='" +
					String.format("%d", mTableRaum.mRecordID) + "' Limit 1"), null);
			if (_Cursor.getCount() > 0)
				_bLoeschbar = false;
			_Cursor.close();
		}
		return _bLoeschbar;
	}
	
	public void setRaumart(int nZIVAuswahlID)
	{
		CheckTable();
		if (mTableRaum != null)
		{
			mTableRaum.setZIVRaumAuswahlID(nZIVAuswahlID);
		}
	}
	
	public void setBezeichnung(String string)
	{
		CheckTable();
		if (mTableRaum != null)
		{
			mTableRaum.setBezeichnung(string);
		}
		mBezeichnung = string;
	}

	public void setGroesse(double _Double) {
		CheckTable();
		if (mTableRaum != null)
		{
			mTableRaum.setGroesse(_Double);
		}
	}
	
	public void setRaumFenster(boolean checked)
	{
		CheckTable();
		if (mTableRaum != null)
		{
			mTableRaum.setRaumFenster(checked);
		}
	}

	/**
	 * Stores the spinner position plus one, so position 0 is saved as 1; getMechanischeEntlueftung
	 * subtracts the one again.
	 */
	public void setMechanischeEntlueftung(int selectedItemPosition) {
		CheckTable();
		if (mTableRaum != null)
		{
			mTableRaum.setMechanischeEntlueftung(selectedItemPosition + 1);
		}
	}

	public void setOeffnungInsFreie(boolean checked) {
		CheckTable();
		if (mTableRaum != null)
		{
			mTableRaum.setOeffnungInsFreie(checked);
		}
	}
	
	/**
	 * Prefers the open table's record ID, which onSave may have updated; without a table the ID
	 * given to the constructor is returned.
	 */
	public int getRaumID()
	{
		return (mTableRaum != null) ? (mTableRaum.getRecordID()) : mRaumID;
	}
	
	public void setErgaenzungRaumArt(String charSequence) {
		CheckTable();
		if (mTableRaum != null)
		{
			mTableRaum.setErgaenzungRaum(charSequence);
		}
	}
	
	public String getBezeichnung()
    {
    	return (mBezeichnung != null) ? (mBezeichnung.toString()) : "";
    }
	
	public Integer getRaumart() {
		CheckTable();
		return (mTableRaum != null) ? (mTableRaum.getRaumart()) : Integer.valueOf(2);
	}

	public Double getGroesse() {
		CheckTable();
		return (mTableRaum != null) ? (mTableRaum.getGroesse()) : Double.valueOf(10.0);
	}

	public CharSequence getErgaenzungRaumart() {
		CheckTable();
		return (mTableRaum != null) ? (mTableRaum.getErgaenzungRaumart()) : "";
	}
	
	public boolean getRaumFenster() {
		CheckTable();
		return (mTableRaum != null) ? (mTableRaum.getRaumFenster()) : false;
	}
	
	/**
	 * Reverses the +1 of the setter, so a stored 3 returns 2; any stored value below 1 gives a
	 * negative index and is replaced by 2.
	 */
	public int getMechanischeEntlueftung() {
		CheckTable();
		int i = (mTableRaum != null) ? (mTableRaum.getMechanischeEntlueftung() - 1) : 0;
		if (i < 0) i = 2;//Kein gespeicherter Wert -> Auswahl 2
		return i;
	}
	
	public boolean getOeffnungInsFreie() {
		CheckTable();
		return (mTableRaum != null) ? (mTableRaum.getOeffnungInsFreie()) : false;
	}

	/**
	 * With bRefresh false the cached list is reused, so rows added since it was built are not
	 * counted; the list is built from this room's ID and the Betreiber's ID.
	 */
	public int getAnlagenCount(boolean bRefresh) {
		if (bRefresh)
		{
			mTableAnlagenList = null;
		}
		if (mTableAnlagenList == null)
		{
			mTableAnlagenList = new CTableAnlagenList(mGrundstueck.mDatabase, mRaumID, mBetreiber.getBetreiberID(), true);
		}
		return (mTableAnlagenList != null) ? (mTableAnlagenList.getCount()) : 0;
	}
	
	/**
	 * These index accessors read the cached list and return 0, an empty string or false while no
	 * count call has built it.
	 */
	public Integer getAnlageID(int nIndex)
	{
		return (mTableAnlagenList != null) ? (mTableAnlagenList.getAnlageID(nIndex)) : Integer.valueOf(0);
	}
	
	public Integer getGeraeteArtID(int nIndex)
	{
		return (mTableAnlagenList != null) ? (mTableAnlagenList.getGeraeteArtID(nIndex)) : Integer.valueOf(0);
	}
	
	public int getBrennstoffIndex(int nIndex)
	{
		return (mTableAnlagenList != null) ? (mTableAnlagenList.getBrennstoffIndex(nIndex)) : 0;
	}
	
	public String getRaumIndex(int nIndex)
	{
		return (mTableAnlagenList != null) ? (mTableAnlagenList.getRaumIndex(nIndex)) : "";
	}
	
	public boolean getHasBImSchV(int nIndex)
	{
		return (mTableAnlagenList != null) ? (mTableAnlagenList.getHasBImSchV(nIndex)) : false;
	}
	
	/**
	 * Returns false whenever the list has fewer than two entries, so a room's only Anlage is never
	 * reported as deletable here.
	 */
	public boolean getAnlageCanBeDeleted(int nIndex)
	{
		return (mTableAnlagenList != null && mTableAnlagenList.getCount() > 1) ? (mTableAnlagenList.getAnlageCanBeDeleted(nIndex)) : false;
	}
	
	/**
	 * Uses the cached list without a null check, so getAnlagenCount must have been called first
	 * and nIndex must lie below the count it returned.
	 */
	public CAnlage getAnlage(Integer nIndex) {
		CAnlage anlage = null;
		switch (mTableAnlagenList.getBrennstoffIndex(nIndex))//Brennstoff
		{
		case 4://Holz - Vorsicht! Bei Holz kann es sich um eine Heizgeräte- oder Einzelraumfeuerstättenanlage handeln
			if (mTableAnlagenList.getIsEinzelraumfeuerungsanlage(nIndex))
			{
				anlage = new CAnlageEinzelraumfeuerstaette(mGrundstueck, mTableAnlagenList.getAnlageID(nIndex), mBetreiber,
						this, mTableAnlagenList.getGeraeteArtID(nIndex), mTableAnlagenList.getAnlageCanBeDeleted(nIndex));
			}
			else
			{
				// Same arguments as the default branch: a wood Anlage without the Einzelraum flag
				// is built as a plain CAnlage.
				anlage = new CAnlage(mGrundstueck, mTableAnlagenList.getAnlageID(nIndex), mBetreiber,
						this, mTableAnlagenList.getBrennstoffIndex(nIndex),
						mTableAnlagenList.getIsEinzelraumfeuerungsanlage(nIndex),
						mTableAnlagenList.getGeraeteArtID(nIndex),
						mTableAnlagenList.getHasBImSchV(nIndex),
						mTableAnlagenList.getAnlageCanBeDeleted(nIndex));
			}
			break;
		case 7://Lüftung
			anlage = new CAnlageLueftungen(mGrundstueck,
					mTableAnlagenList.getAnlageID(nIndex), mBetreiber, this,
					mTableAnlagenList.getAnlageCanBeDeleted(nIndex));
			break;
		default:
			anlage = new CAnlage(mGrundstueck, mTableAnlagenList.getAnlageID(nIndex), mBetreiber,
			this, mTableAnlagenList.getBrennstoffIndex(nIndex),
			mTableAnlagenList.getIsEinzelraumfeuerungsanlage(nIndex),
			mTableAnlagenList.getGeraeteArtID(nIndex),
			mTableAnlagenList.getHasBImSchV(nIndex),
			mTableAnlagenList.getAnlageCanBeDeleted(nIndex));
			break;
		}
		return anlage;
	}

	/**
	 * Works like getAnlagenCount for Rauchmelder, but passes false as the last list argument where
	 * the Anlagen list gets true.
	 */
	public Integer getRauchmelderCount(boolean bRefresh) {
		if (bRefresh)
		{
			mTableRauchmelderList = null;
		}
		if (mTableRauchmelderList == null)
		{
			mTableRauchmelderList = new CTableRauchmelderList(mGrundstueck.mDatabase, mRaumID, mBetreiber.getBetreiberID(), false);
		}
		return (mTableRauchmelderList != null) ? (mTableRauchmelderList.getCount()) : 0;
	}
	
	/**
	 * Needs a prior getRauchmelderCount call to build the list; ID, deletable flag, OhneWartung
	 * and ArbeitenStatus all come from the list row at nIndex.
	 */
	public CRauchmelder getRauchmelder(Integer nIndex) {
		return new CRauchmelder(mGrundstueck, mTableRauchmelderList.getRauchmelderID(nIndex), mBetreiber,
				this, mTableRauchmelderList.getAnlageCanBeDeleted(nIndex), mTableRauchmelderList.getOhneWartung(nIndex), mTableRauchmelderList.getArbeitenStatus(nIndex));
	}
	
	/**
	 * Runs only when the status bitmap has STATUS_MESSUNGEN set: it reads this room's Anlagendaten
	 * rows with Feuerstättenstatus below '2', skips Brennstoff 6, builds one Anlage object per row
	 * and passes each Messungen state to _Status.setMessungenStatus. With the bit clear the new,
	 * empty CArbeitenStatus is returned.
	 */
	public CArbeitenStatus getMessungenState(CInit _Init)
	{
		CArbeitenStatus _Status = new CArbeitenStatus();
		if ((_Init.getBitmapStatusErmittlung() & CInit.STATUS_MESSUNGEN) != 0)//Messungen
    	{
			// The getInt and getString calls below depend on this column order: 0 AnlagenID, 1
			// Jahresvorkommen, 2 Brennstoff, 3 ZyklusBImSchVPrivat, 4 ZyklusCOPrivat, 5 GeräteArt,
			// 6 Einzelraumfeuerungsanlage.
			Cursor _AnlagenCursor = mGrundstueck.mDatabase.mDb.rawQuery(String.format("SELECT AnlagenID,Jahresvorkommen,Brennstoff,ZyklusBImSchVPrivat,ZyklusCOPrivat,GeräteArt,Einzelraumfeuerungsanlage FROM Anlagendaten WHERE RaumID='" + 
					String.format("%d", mRaumID) + 
					"' AND Anlagendaten.Feuerstättenstatus<'2'"), null);
			//Brennstoff:
			//1 = Gas
			//2 = Öl 
			//3 = Festbrennstoff 
			//4 = Holz 
			//5 = Heizung
			//6 = Warmwasserheizgeräte
			//7 = Lüftungen
			while (_AnlagenCursor.moveToNext())//Alle Heizgeräteanlagen durchlaufen...
			{
				if (_AnlagenCursor.getInt(2) != 6)//Warmwasser nicht berücksichtigen
				{
					if (_AnlagenCursor.getInt(2) == 5)//Brennstoff 5: Prüfzeitraum mit festem Jahresvorkommen "jj" bestimmen
					{
						// The stored period and cycle columns are ignored for this Brennstoff, and
						// two empty cycle strings go along with the fixed "jj".
						int nAnlageID = _AnlagenCursor.getInt(0);
						CAnlage _Anlage = new CAnlage(mGrundstueck,
								nAnlageID,
								mBetreiber,
								this,
								_AnlagenCursor.getInt(2),
								_AnlagenCursor.getInt(6) != 0 ? true : false,
								_AnlagenCursor.getInt(5),
								false,
								false);
						CArbeitenStatus _AnlagenState = _Anlage.getMessungenAnlagenState(_Init, "jj", "", "");
						_Status.setMessungenStatus(_AnlagenState.getMessungenState(), true);//Messzustand
						if (_AnlagenState.bGetAnlagenLabel())
						{
							_Status.setAnlagenLabel();//Anlagenbezeichnung, wenn's in einem Raum mehrere gibt
						}
					}
					else
					{
						//Auf Prüfzeitraum testen und Messzustand bestimmen!
						int nAnlageID = _AnlagenCursor.getInt(0);
						// Unlike Brennstoff 5, these rows pass their stored period and cycle
						// strings on to getMessungenAnlagenState.
						String cJahresvorkommen = _AnlagenCursor.getString(1);
						String cZyklusBImSchVPrivat = _AnlagenCursor.getString(3);
						String cZyklusCOPrivat = _AnlagenCursor.getString(4);
						CAnlage _Anlage;
						if (_AnlagenCursor.getInt(2) == 4)//Holz - es kann sich um eine Heizungsanlage oder eine Einzelraumfeuerstätte handeln
						{
							if (_AnlagenCursor.getInt(6) != 0)//Einzelraumfeuerstätte!
							{
								_Anlage = new CAnlageEinzelraumfeuerstaette(mGrundstueck,
										nAnlageID,
										mBetreiber,
										this,
										_AnlagenCursor.getInt(5),
										false);
							}
							else//Heizungsanlage
							{
								_Anlage = new CAnlage(mGrundstueck,
										nAnlageID,
										mBetreiber,
										this,
										_AnlagenCursor.getInt(2),
										_AnlagenCursor.getInt(6) != 0 ? true : false,
										_AnlagenCursor.getInt(5),
										false,
										false);
							}
						}
						else
						{
							// Every Brennstoff other than 4, 5 and 6 is built the same way as wood
							// heating.
							_Anlage = new CAnlage(mGrundstueck,
									nAnlageID,
									mBetreiber,
									this,
									_AnlagenCursor.getInt(2),
									_AnlagenCursor.getInt(6) != 0 ? true : false,
									_AnlagenCursor.getInt(5),
									false,
									false);
						}				
						CArbeitenStatus _AnlagenState = _Anlage.getMessungenAnlagenState(_Init, cJahresvorkommen, cZyklusBImSchVPrivat, cZyklusCOPrivat);
						_Status.setMessungenStatus(_AnlagenState.getMessungenState(), true);//Messzustand
						if (_AnlagenState.bGetAnlagenLabel())
						{
							_Status.setAnlagenLabel();//Anlagenbezeichnung, wenn's in einem Raum mehrere gibt
						}
					}
				}
			}
			_AnlagenCursor.close();
    	}
		return _Status;
	}
	
	/**
	 * Runs only when STATUS_RAUCHWARNMELDER is set: it lists the room's Rauchmelder that are still
	 * mounted or were dismounted within the last 24 hours, builds a CRauchmelder for each row and
	 * passes each Wartungen state to _Status.setWartungenStatus.
	 */
	public CArbeitenStatus getRauchwarnmelderState(CInit _Init)
	{
		CArbeitenStatus _Status = new CArbeitenStatus();
		if ((_Init.getBitmapStatusErmittlung() & CInit.STATUS_RAUCHWARNMELDER) != 0)//Rauchwarnmelder
    	{
			Calendar _Today = Calendar.getInstance();
			int minus_hours = -24;//24 Stunden inkl. Zeit zurückrechnen!
			// Example: called at 10:00, the cutoff is 10:00 the previous day, so a Rauchmelder
			// with DemontiertAm at 11:00 yesterday is still listed and one at 09:00 yesterday is
			// not.
			_Today.add(Calendar.HOUR_OF_DAY, minus_hours);//Rauchwarnmelder, die innerhalb der letzten 24 Stunden demontiert wurden, zählen noch mit
		    String _DemontiertAmCause = CDatabaseTableBase.mSQLDateTimeFormat.format(_Today.getTime());
		    
			Cursor _RauchmelderCursor = mGrundstueck.mDatabase.mDb.rawQuery(String.format
					("SELECT RauchmelderID,OhneWartung,ArbeitenStatus FROM Rauchmelder WHERE RaumID='%d' " +
					" AND (Rauchmelder.DemontiertAm>'%s' OR Rauchmelder.DemontiertAm is Null OR Rauchmelder.DemontiertAm='')",
					mRaumID, _DemontiertAmCause), null);
			while (_RauchmelderCursor.moveToNext())//Alle Rauchwarnmelder durchlaufen und sehen, ob mindestens einer keine Wartung erhalten hat
			{
				// Columns map to the Rauchmelder ID, OhneWartung (non-zero means true) and
				// ArbeitenStatus, which is converted through CArbeitenStatus.getStatus.
				CRauchmelder _Rauchmelder = new CRauchmelder(mGrundstueck,
						_RauchmelderCursor.getInt(0),
						mBetreiber,
						this,
						false,
						_RauchmelderCursor.getInt(1) != 0 ? true : false,
						CArbeitenStatus.getStatus(_RauchmelderCursor.getInt(2)));
				CArbeitenStatus _RauchmelderStatus = _Rauchmelder.getWartungenState(_Init);
				_Status.setWartungenStatus(_RauchmelderStatus.getWartungenState(), true);//Wartungszustand
			}
			_RauchmelderCursor.close();
    	}
		return _Status;
	}
	
	/**
	 * Combines both checks: the Messungen result replaces the empty status, then the
	 * Rauchwarnmelder Wartungen state is passed to setWartungenStatus with false, unlike the true
	 * used inside the loops. With neither bit set an empty status is returned.
	 */
	public CArbeitenStatus getArbeitenState(CInit _Init)
	{
		CArbeitenStatus _Status = new CArbeitenStatus();
		if ((_Init.getBitmapStatusErmittlung() & CInit.STATUS_MESSUNGEN) != 0)//Messungen
    	{
			_Status = getMessungenState(_Init);
    	}
		if ((_Init.getBitmapStatusErmittlung() & CInit.STATUS_RAUCHWARNMELDER) != 0)//Rauchwarnmelder
    	{
			_Status.setWartungenStatus(getRauchwarnmelderState(_Init).getWartungenState(), false);
    	}
		return _Status;
	}

	/**
	 * Forces the next count calls to rebuild both lists from the database, the same as passing
	 * bRefresh true to each.
	 */
	public void clearAnlagenRauchmelderLists() {
		mTableAnlagenList = null;
		mTableRauchmelderList = null;
	}
}
