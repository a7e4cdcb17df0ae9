/*
 * Wraps one row of the Standflächen table. The constructor loads it by StandflächeID into a
 * cursor. The getters read columns from that cursor and cache them in fields, while the setters
 * pass the cached and new values to base-class helpers and keep what they return. onSave writes
 * the pending mSaveValues, either as an update of the loaded ID or as a new row with the next free
 * ID, and then reloads. All twelve check-point states share the single Prüfpunkte column,
 * addressed by index 0 to 11, and static helpers list the IDs for a GUIDAbgasanlage and delete a
 * row by ID.
 */
package com.dalnodex.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dalnodex.guilibrary.CInit;

import java.util.ArrayList;
import java.util.Date;
import java.util.UUID;

public class CTableStandflaechen extends CDatabaseTableBase {
	SQLiteDatabase mDb;
	/**
	 * Holds the loaded row, or null when the query found no row or the ID was -1; each getter that
	 * reads it falls back to its cached field when it is null, and close() releases it.
	 */
	Cursor mCursor = null;
	
	CharSequence mBeschreibung;
	CharSequence mArbeitsanweisung;
	CharSequence mGefahrenbeurteilung;
	CharSequence mVerkehrswegGUID;
	CharSequence mPruefpunkte;
	
	/**
	 * Written into the GUIDAbgasanlage column only when onSave inserts a new row; updates leave
	 * that column as stored.
	 */
	private String mAbgasanlageGUID = new String();
	
	/**
	 * Returned by getGefaehrdungsBewertung while no row is loaded and no value has been set.
	 */
	int mBewertung = 1;
	
	public CTableStandflaechen(CDatabase mDatabase, String _AbgasanlageGUID, int _StandflaecheID) {
		mDb = mDatabase.mDb;
		mCursor = null;
		mRecordID = _StandflaecheID;
		mAbgasanlageGUID = _AbgasanlageGUID;
		// Loads at once; an ID of -1 queries nothing and leaves mRecordID at -1, so the next
		// onSave inserts a new row.
		OnLoad(_StandflaecheID); 
	}
	
	public void close() {
		if(mCursor!=null)
			mCursor.close();
	}
	
	public int getCount() {
		return mCursor!=null ? mCursor.getCount() : 0;
	}

	public void OnLoad(int _StandflaecheID) {
		// With -1 the query is skipped, but mRecordID and the pending values are still reset
		// below.
		if(_StandflaecheID!=-1) {
			if(mCursor!=null) {
				mCursor.close();
				mCursor = null;
			}
			if(mDb!=null)
				mCursor = mDb.rawQuery(String.format("SELECT DISTINCT StandflächeID,Beschreibung,Standfläche,Prüfpunkte,Bewertung,Gefahrenbeurteilung,Arbeitsanweisung,GUIDVerkehrsweg FROM Standflächen WHERE StandflächeID='%d'",_StandflaecheID), null);
			if(mCursor!=null) {
				mCursor.moveToFirst();
				// An empty result becomes a null cursor, so getCount() returns 0 and the getters
				// use their cached fields instead of reading a cursor without a row.
				if(mCursor.getCount()==0) {
					mCursor.close();
					mCursor = null;
				}
			}
		}
		mRecordID = _StandflaecheID;
		// Every load drops pending values; onSave relies on this after writing.
		mSaveValues = new ContentValues();
	}

	public String getID() {
		return String.format("%d",mRecordID);
	}
	
	public void onSave() {
		// Nothing is written unless a setter has queued at least one value.
		if(mSaveValues.size()>0) {
			if(mRecordID!=-1) {
				Date oNow = new Date();
				mSaveValues.put("Modifiziert", mSQLDateTimeFormat.format(oNow));
				CInit.DatabaseDebug("Update","Standflächen",mSaveValues.toString(),mRecordID);
				mDb.update("Standflächen", mSaveValues,"StandflächeID="+mRecordID, null);
				updateDone("Standflächen");
				OnLoad(mRecordID);
			} else if(mSaveValues.size()>0) {
				// The new ID is the highest stored StandflächeID plus one, or 1 when the table is
				// empty; a highest ID of 7 gives 8.
				mRecordID = 1;

				Cursor _LastID = mDb.rawQuery(String.format("SELECT DISTINCT StandflächeID FROM Standflächen ORDER BY StandflächeID DESC Limit 1"), null);
				if(_LastID!=null) {
					_LastID.moveToFirst();
					if(!_LastID.isBeforeFirst() && !_LastID.isAfterLast())
						mRecordID = _LastID.getInt(0)+1;
					_LastID.close(); 
				}
				Date oNow = new Date();
				mSaveValues.put("StandflächeID", String.format("%d", mRecordID));
				mSaveValues.put("GUID", UUID.randomUUID().toString());
				mSaveValues.put("GUIDAbgasanlage", mAbgasanlageGUID);
				mSaveValues.put("Modifiziert", mSQLDateTimeFormat.format(oNow));

				// insert returns -1 on failure; the error is reported, and OnLoad still runs with
				// the chosen ID, finds no row and leaves the cursor null.
				if(mDb.insert("Standflächen",null, mSaveValues) == -1 ) {
					CInit.ErrorMessage("Error Insert","Standflächen", mSaveValues.toString(),mRecordID);
				} else {
					insertDone("Standflächen");
					CInit.DatabaseDebug("Insert","Standflächen", mSaveValues.toString(),mRecordID);
				}
				OnLoad(mRecordID);
			}
			mSaveValues = new ContentValues();
		}
	}

	public static void deleteRecord(SQLiteDatabase _Db, int _StandflächeID) {
		if(_Db!=null) {
			// Deletes by ID alone, regardless of which GUIDAbgasanlage the row belongs to.
			_Db.delete("Standflächen", String.format("StandflächeID='%d'", _StandflächeID), null);
			deleteDone("Standflächen",_StandflächeID);
		}
	}

	public static ArrayList<Integer> GetStandflaechen(CDatabase _Database,String _AbgasanlageGUID) {
		ArrayList<Integer> _Result = new ArrayList<Integer>();

		// The GUID is passed as a bound argument; IDs come back in ascending order, and the list
		// is empty when nothing matches.
		Cursor _Cursor = _Database.mDb.rawQuery("SELECT StandflächeID FROM Standflächen WHERE GUIDAbgasanlage=? ORDER BY StandflächeID asc", new String[] { String.valueOf(_AbgasanlageGUID) });
		if(_Cursor!=null) {
			while(_Cursor.moveToNext()) {
				_Result.add(_Cursor.getInt(0));
			}
			_Cursor.close();
		}
		return _Result;
	}

	public String getVerkehrswegGUID() {
		// Column 7 of the load query is GUIDVerkehrsweg; reading it also refreshes the cached
		// value that setVerkehrswegGUID compares against.
		if(mCursor!=null) mVerkehrswegGUID = mCursor.getString(7);
		return (String) mVerkehrswegGUID;
	}

	/**
	 * Liefert den Standflächentyp, ohne geladenen Datensatz "A"
	 * @return Standflächentyp als String
	 */
	public String getStandflaecheTyp() {
		// Column 2 is Standfläche; no field caches it, so with no loaded row the fixed default is
		// returned.
		if(mCursor!=null) return mCursor.getString(2); else return "A";
	}
	
	public String getBeschreibung() {
		if(mCursor!=null) mBeschreibung = mCursor.getString(1);
		return (String) mBeschreibung;
	}
	
	
	public int getGefaehrdungsBewertung() {
		// Column 4 is Bewertung; without a row the last set value, initially 1, is returned.
		if(mCursor!=null) mBewertung = mCursor.getInt(4);
		return mBewertung;
	}
	
	public CharSequence getGefahrenbeurteilung() {
		if(mCursor!=null) mGefahrenbeurteilung = mCursor.getString(5);
		return mGefahrenbeurteilung;
	}
	
	public CharSequence getArbeitsanweisung() {
		if(mCursor!=null) mArbeitsanweisung = mCursor.getString(6);
		return mArbeitsanweisung;
	}

	// Status Normale Standfläche
	public int getBefestigungState() {
		// Only this getter, getStandflaecheState and getRettungskonzeptState refresh mPruefpunkte
		// from column 3. The other state getters read whatever text was cached last, so after a
		// load one of these three must be called first for them to see stored values.
		if(mCursor!=null) mPruefpunkte = mCursor.getString(3);
		return GetBitmapInteger(mPruefpunkte, 0);
	}
	
	public int getAbmessungenState() {
		// Reads slot 1 from the Prüfpunkte text cached by an earlier refresh or setter.
		return GetBitmapInteger(mPruefpunkte, 1);
	}

	public int getSeitenschutzState() {
		return GetBitmapInteger(mPruefpunkte, 2);
	}

	public int getGelaenderState() {
		return GetBitmapInteger(mPruefpunkte, 3);
	}

	// Status Arbeitsstandplatz
	public int getStandflaecheState() {
		if(mCursor!=null) mPruefpunkte = mCursor.getString(3);
		return GetBitmapInteger(mPruefpunkte, 4);
	}

	// Status Lichtspaltmessung
	public int getErforderlicherSeitenschutzState() {
		return GetBitmapInteger(mPruefpunkte, 5);
	}

	public int getLichtraumprofilState() {
		return GetBitmapInteger(mPruefpunkte, 6);
	}

	// Status Dach/Flachdach
	public int getRettungskonzeptState() {
		if(mCursor!=null) mPruefpunkte = mCursor.getString(3);
		return GetBitmapInteger(mPruefpunkte, 7);
	}

	public int getPSGAState() {
		return GetBitmapInteger(mPruefpunkte, 8);
	}
	
	public int getVerkehrswegState() {
		return GetBitmapInteger(mPruefpunkte, 9);	}

	public int getRuhebuehnenState() {
		return GetBitmapInteger(mPruefpunkte, 10);	}
	
	public int getArbeitsplaetzeState() {
		return GetBitmapInteger(mPruefpunkte, 11);	}

	public void SetBeschreibung(String _Beschreibung) {
		mBeschreibung = SaveString("Beschreibung",mBeschreibung,_Beschreibung);
	}
	
	public void setVerkehrswegGUID(String _VerkehrswegGUID) {
		mVerkehrswegGUID = SaveString("GUIDVerkehrsweg",mVerkehrswegGUID, _VerkehrswegGUID);
	}
	
	public void SetBewertung(int _Bewertung) {
		mBewertung = SaveInteger("Bewertung", mBewertung, _Bewertung);
	}
	
	public void SetGefahrenbeurteilung(String _Gefahrenbeurteilung) {
		mGefahrenbeurteilung = SaveString("GefahrenBeurteilung", mGefahrenbeurteilung, _Gefahrenbeurteilung);
	}
	
	public void SetArbeitsanweisung(String arbeitsanweisung) {
		mArbeitsanweisung = SaveString("Arbeitsanweisung", mArbeitsanweisung, arbeitsanweisung);
	}
	
	// Status Normale Standfläche
	public void SetBefestigungState(int mInteger)
	{
		// Slot 0 of the 12 in Prüfpunkte. Each setter passes the current cached text and keeps the
		// returned text, so slots set by earlier calls carry over to later ones.
		mPruefpunkte = SaveBitmapInteger("Prüfpunkte",0,12,mPruefpunkte,mInteger);
	}

	public void SetAbmessungenState(int mInteger)
	{
		mPruefpunkte = SaveBitmapInteger("Prüfpunkte",1,12,mPruefpunkte,mInteger);
	}
	
	public void SetSeitenschutzState(int mInteger)
	{
		mPruefpunkte = SaveBitmapInteger("Prüfpunkte",2,12,mPruefpunkte,mInteger);
	}
	
	public void SetGelaenderState(int mInteger)
	{
		mPruefpunkte = SaveBitmapInteger("Prüfpunkte",3,12,mPruefpunkte,mInteger);
	}

	// Status Arbeitsstandplatz
	public void SetStandflaecheState(int mInteger)
	{
		mPruefpunkte = SaveBitmapInteger("Prüfpunkte",4,12,mPruefpunkte,mInteger);
	}
	
	// Prüfpunkte Lichtspaltmessung
	public void SetErforderlicherSeitenschutzState(int mInteger)
	{
		mPruefpunkte = SaveBitmapInteger("Prüfpunkte",5,12,mPruefpunkte,mInteger);
	}
	
	public void SetLichtraumprofilState(int mInteger)
	{
		mPruefpunkte = SaveBitmapInteger("Prüfpunkte",6,12,mPruefpunkte,mInteger);
	}

	// Status Dach/Flachdach
	public void SetRettungskonzeptState(int mInteger)
	{
		mPruefpunkte = SaveBitmapInteger("Prüfpunkte",7,12,mPruefpunkte,mInteger);
	}

	public void SetPSGAState(int index) {
		mPruefpunkte = SaveBitmapInteger("Prüfpunkte",8,12,mPruefpunkte,index);
	}
	
	public void SetVerkehrswegState(int index) {
		mPruefpunkte = SaveBitmapInteger("Prüfpunkte",9,12,mPruefpunkte,index);
	}


	public void SetRuhebuehnenState(int index) {
		mPruefpunkte = SaveBitmapInteger("Prüfpunkte",10,12,mPruefpunkte,index);
	}
	
	public void SetArbeitsplaetzeState(int index) {
		// Slot 11 is the last of the 12.
		mPruefpunkte = SaveBitmapInteger("Prüfpunkte",11,12,mPruefpunkte,index);
	}
	
	
	public void setAbgasanlageGUID(String _AbgasanlageGUID) {
		// Takes effect only on the next insert made by onSave.
		mAbgasanlageGUID = _AbgasanlageGUID;
	}

}
