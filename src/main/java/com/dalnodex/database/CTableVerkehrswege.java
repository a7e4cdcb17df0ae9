/*
 * Wraps one row of the SQLite table Verkehrswege, found by VerkehrswegID, for reading and editing.
 * The constructor loads the row into a cursor through OnLoad. Getters read columns from that
 * cursor when it exists and otherwise return cached field values. Setters record changes through
 * the base class's Save helpers into mSaveValues, and onSave writes them as an update or an insert
 * before reloading. Static helpers delete a row or list the IDs that belong to a building GUID.
 */
package com.dalnodex.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dalnodex.guilibrary.CInit;

import java.util.ArrayList;
import java.util.Date;
import java.util.UUID;

public class CTableVerkehrswege extends CDatabaseTableBase {
	/**
	 * Borrowed from the CDatabase passed to the constructor and shared with it; every query,
	 * update and insert here runs on it.
	 */
	SQLiteDatabase mDb;
	/**
	 * Holds the single loaded row, positioned by OnLoad. It is null when no row was found, so
	 * getters fall back to the cached fields below.
	 */
	Cursor mCursor = null;
	
	private String mGebaeudeGUID = new String();
	/**
	 * The int fields default to 1 and the text fields to null; these values are returned until a
	 * row is loaded or a setter runs.
	 */
	int mAktiv11 = 1;
	int mAktiv12 = 1;
	int mAktiv13 = 1;
	int mBewertung11 = 1;
	int mBewertung12 = 1;
	int mBewertung13 = 1;
	
	CharSequence mBeschreibung;
	CharSequence mGefahrenbeurteilung11;
	CharSequence mArbeitsanweisung11;
	CharSequence mGefahrenbeurteilung12;
	CharSequence mArbeitsanweisung12;
	CharSequence mGefahrenbeurteilung13;
	CharSequence mArbeitsanweisung13;
	CharSequence mPruefpunkte;
	
	/**
	 * A record ID of -1 means a new record. No query runs for it, and the first onSave inserts a
	 * row.
	 */
	public CTableVerkehrswege(CDatabase _Database, String _GebaeudeGUID, int _VerkehrswegID) {
		mDb = _Database.mDb;
		mCursor = null;
		mRecordID = _VerkehrswegID;
		setGebaeudeGUID(_GebaeudeGUID);
		OnLoad(_VerkehrswegID);
	}

	public String getGebaeudeGUID() {
		return mGebaeudeGUID;
	}

	public void setGebaeudeGUID(String mGebaeudeGUID) {
		this.mGebaeudeGUID = mGebaeudeGUID;
	}

	public void close()
	{
		if (mCursor!=null) mCursor.close(); 
	}

	/**
	 * Needs a loaded row: after OnLoad finds nothing, mCursor is null and this call fails.
	 */
	public int getCount() {
		return mCursor.getCount();
	}


	/**
	 * For an ID other than -1, closes any earlier cursor before querying, so only one cursor is
	 * open per instance. Pending changes are always discarded by the fresh ContentValues at the
	 * end.
	 */
	public void OnLoad(int _VerkehrswegID)
	{
		if (_VerkehrswegID != -1)
		{
			if (mDb!=null) { if (mCursor!=null) mCursor.close(); mCursor = mDb.rawQuery(String.format("SELECT DISTINCT VerkehrswegID,Beschreibung,Aktiv11,Bewertung11,GefahrenBeurteilung11,Arbeitsanweisung11,Aktiv12,Bewertung12,GefahrenBeurteilung12,Arbeitsanweisung12,Aktiv13,Bewertung13,GefahrenBeurteilung13,Arbeitsanweisung13,Prüfpunkte,GUID FROM Verkehrswege WHERE VerkehrswegID='%d'",_VerkehrswegID), null); }
			if (mCursor!=null)
			{
				mCursor.moveToFirst();
				// An ID with no matching row leaves mCursor null, which switches every getter to
				// its cached field.
				if (mCursor.getCount() == 0)
				{
					mCursor.close();
					mCursor = null;
				}
			}
		}
		mRecordID = _VerkehrswegID;
		mSaveValues = new ContentValues();
	}

	public String getID() { 
		return String.format("%d", mRecordID);
	}
	
	/**
	 * Does nothing unless a setter has put a changed value into mSaveValues.
	 */
	public void onSave() {
		// Eintrag verändert ?
		if (mSaveValues.size() > 0)
		{			
			if (mRecordID != -1) // Update
			{
				Date oNow = new Date();
				// The timestamp is added only when saving, so an edit with no other change never
				// reaches here.
				mSaveValues.put("Modifiziert", mSQLDateTimeFormat.format(oNow));
				CInit.DatabaseDebug("Update", "Verkehrswege", mSaveValues.toString(), mRecordID);
				mDb.update("Verkehrswege", mSaveValues, String.format("VerkehrswegID=%d", mRecordID), null);
				updateDone("Verkehrswege");
				// and reload
				OnLoad(mRecordID);
			}
			else if (mSaveValues.size() > 0)
			{
				// Starts at 1 for an empty table. Otherwise it takes the highest VerkehrswegID
				// plus one, so a table whose top ID is 7 gets 8.
				mRecordID = 1;
				Cursor _LastID = mDb.rawQuery(String.format("SELECT DISTINCT VerkehrswegID FROM Verkehrswege ORDER BY VerkehrswegID DESC Limit 1"), null);
				if (_LastID!=null)
				{
					_LastID.moveToFirst();
					if (_LastID.isBeforeFirst() == false && _LastID.isAfterLast() == false) mRecordID = _LastID.getInt(0)  + 1;
					_LastID.close();
				}
				
				Date oNow = new Date();
				mSaveValues.put("VerkehrswegID", String.format("%d", mRecordID));
				mSaveValues.put("GUID", UUID.randomUUID().toString());
				// New rows are tied to the building GUID set in the constructor or by
				// setGebaeudeGUID.
				mSaveValues.put("GUIDGebäude", mGebaeudeGUID);
				mSaveValues.put("Modifiziert", mSQLDateTimeFormat.format(oNow));
				if (mDb.insert("Verkehrswege", null, mSaveValues)==-1) CInit.ErrorMessage("Error Insert", "Verkehrswege", mSaveValues.toString(),mRecordID);
				else 
				{
					insertDone("Verkehrswege");
					CInit.DatabaseDebug("Insert", "Verkehrswege", mSaveValues.toString(),mRecordID);
				}
				
				// Runs even when the insert failed; then no row is found and mCursor stays null.
				OnLoad(mRecordID);
			}
			mSaveValues = new ContentValues();
		}
	}
	
	/**
	 * A null database makes this a no-op, and deleteDone is then not called.
	 */
	public static void deleteRecord(SQLiteDatabase _Db, int _VerkehrswegID)
	{
		if (_Db!=null)
		{
			_Db.delete("Verkehrswege",String.format("VerkehrswegID='%d'",_VerkehrswegID), null);
			deleteDone("Verkehrswege", _VerkehrswegID);
		}
	}
	
	/**
	 * Returns the IDs in ascending order, or an empty list when no rows match or the query gives
	 * no cursor.
	 */
	public static ArrayList<Integer> GetVerkehrswege(CDatabase _Database, String _GebaeudeGUID)
	{
		ArrayList<Integer> _Result = new ArrayList<Integer>(); 
		Cursor _Cursor = _Database.mDb.rawQuery("SELECT VerkehrswegID FROM Verkehrswege WHERE GUIDGebäude=? ORDER BY VerkehrswegID asc", new String[] { String.valueOf(_GebaeudeGUID) });
		if (_Cursor != null)
		{
			while (_Cursor.moveToNext()) {
				_Result.add(_Cursor.getInt(0));
			}
			_Cursor.close();
			return _Result;
		}
		return _Result;
	}
	
	/**
	 * Column indices follow the SELECT in OnLoad: 0 VerkehrswegID, 1 Beschreibung, 2 to 5 the 11
	 * group, 6 to 9 the 12 group, 10 to 13 the 13 group, 14 Prüfpunkte, 15 GUID.
	 */
	public String getGUID() { return mCursor!=null?mCursor.getString(15):""; }
	public String getBeschreibung() { if (mCursor!=null) mBeschreibung = mCursor.getString(1);  return (String)mBeschreibung; } 
	/**
	 * Once a cursor exists, these getters return the stored column and ignore any value a setter
	 * has set but onSave has not written.
	 */
	public int getAktiv11() { if (mCursor!=null) mAktiv11 = mCursor.getInt(2);  return mAktiv11; } 
	public int getAktiv12() { if (mCursor!=null) mAktiv12 = mCursor.getInt(6);  return mAktiv12; } 
	public int getAktiv13() { if (mCursor!=null) mAktiv13 = mCursor.getInt(10);  return mAktiv13; }
	public int getBewertung11() { if (mCursor!=null) mBewertung11 = mCursor.getInt(3);  return mBewertung11; } 
	public int getBewertung12() { if (mCursor!=null) mBewertung12 = mCursor.getInt(7);  return mBewertung12; } 
	public int getBewertung13() { if (mCursor!=null) mBewertung13 = mCursor.getInt(11);  return mBewertung13; }
	public CharSequence getGefahrenbeurteilung11() { if (mCursor!=null) mGefahrenbeurteilung11 = mCursor.getString(4);  return mGefahrenbeurteilung11; }
	public CharSequence getGefahrenbeurteilung12() { if (mCursor!=null) mGefahrenbeurteilung12 = mCursor.getString(8);  return mGefahrenbeurteilung12; }
	public CharSequence getGefahrenbeurteilung13() { if (mCursor!=null) mGefahrenbeurteilung13 = mCursor.getString(12);  return mGefahrenbeurteilung13; }
	public CharSequence getArbeitsanweisung11() { if (mCursor!=null) mArbeitsanweisung11 = mCursor.getString(5);  return mArbeitsanweisung11; }
	public CharSequence getArbeitsanweisung12() { if (mCursor!=null) mArbeitsanweisung12 = mCursor.getString(9);  return mArbeitsanweisung12; }
	public CharSequence getArbeitsanweisung13() { if (mCursor!=null) mArbeitsanweisung13 = mCursor.getString(13);  return mArbeitsanweisung13; }
	
	// The check points are stored as a bitmap in the column Prüfpunkte; reading bit 0 refreshes it from the cursor
	public int getBeleuchtungState() { if (mCursor!=null) mPruefpunkte= mCursor.getString(14);  return GetBitmapInteger(mPruefpunkte, 0); }
	/**
	 * This and the getters below read only the cached mPruefpunkte. Call getBeleuchtungState first
	 * after a load, or they see the old value, which is null before any load or set.
	 */
	public int getLichtesMassState() { return GetBitmapInteger(mPruefpunkte, 1); }	
	public int getLaufwegeFreiRutschState() { return GetBitmapInteger(mPruefpunkte, 2); }	
	public int getLaufwegeFreiGegenstaendeState() { return GetBitmapInteger(mPruefpunkte, 3); }
	public int getStufenState() { return GetBitmapInteger(mPruefpunkte, 4); }
	public int getBefestigungState() { return GetBitmapInteger(mPruefpunkte, 5); }
	public int getSicherungshebelState() { return GetBitmapInteger(mPruefpunkte, 6); }
	public int getTreppenstuetzeState() { return GetBitmapInteger(mPruefpunkte, 7); }
	public int getBolzenplatteState(){ return GetBitmapInteger(mPruefpunkte, 8); }
	public int getSchwenkbeschlagState() { return GetBitmapInteger(mPruefpunkte, 9); }
	public int getTreppenbandState() { return GetBitmapInteger(mPruefpunkte, 10); }
	public int getVerwendungAnlegeleiterState() { return GetBitmapInteger(mPruefpunkte, 11); }
	public int getErfuelltSicherheitsanforderungState(){ return GetBitmapInteger(mPruefpunkte, 12); }
	public int getPasstZurTaetigkeitState(){ return GetBitmapInteger(mPruefpunkte, 13); }
	public int getUmgebungsbedingungenAufstellortState(){ return GetBitmapInteger(mPruefpunkte, 14); }
	
	/**
	 * The Save helpers return the value to keep in the cached field; each setter stores it so
	 * getters without a cursor see it.
	 */
	public void SetBeschreibung(String value) { mBeschreibung = SaveString("Beschreibung", mBeschreibung, value); }
	public void SetAktiv11(int state) { mAktiv11 = SaveInteger("Aktiv11", mAktiv11, state); }
	public void SetAktiv12(int state) { mAktiv12 = SaveInteger("Aktiv12", mAktiv12, state); }
	public void SetAktiv13(int state) { mAktiv13 = SaveInteger("Aktiv13", mAktiv13, state); }
	public void SetBewertung11(int selectedItemPosition) { mBewertung11 = SaveInteger("Bewertung11", mBewertung11, selectedItemPosition); }
	public void SetBewertung12(int selectedItemPosition) { mBewertung12 = SaveInteger("Bewertung12", mBewertung12, selectedItemPosition); }
	public void SetBewertung13(int selectedItemPosition) { mBewertung13 = SaveInteger("Bewertung13", mBewertung13, selectedItemPosition); }
	public void SetGefahrenbeurteilung11(String value) { mGefahrenbeurteilung11 = SaveString("GefahrenBeurteilung11", mGefahrenbeurteilung11, value); }
	public void SetGefahrenbeurteilung12(String value) { mGefahrenbeurteilung12 = SaveString("GefahrenBeurteilung12", mGefahrenbeurteilung12, value); } 
	public void SetGefahrenbeurteilung13(String value) { mGefahrenbeurteilung13 = SaveString("GefahrenBeurteilung13", mGefahrenbeurteilung13, value); }
	public void SetArbeitsanweisung11(String value) { mArbeitsanweisung11 = SaveString("Arbeitsanweisung11", mArbeitsanweisung11, value); }
	public void SetArbeitsanweisung12(String value) { mArbeitsanweisung12 = SaveString("Arbeitsanweisung12", mArbeitsanweisung12, value); }
	public void SetArbeitsanweisung13(String value) { mArbeitsanweisung13 = SaveString("Arbeitsanweisung13", mArbeitsanweisung13, value); }

	/**
	 * Each check-point setter rewrites one position of the shared Prüfpunkte value. All of them
	 * pass the same 15, which covers positions 0 to 14 used by these setters.
	 */
	public void SetBeleuchtungState(int index) { mPruefpunkte=SaveBitmapInteger("Prüfpunkte",0,15,mPruefpunkte,index); } 
	public void SetLichtesMassState(int index) { mPruefpunkte=SaveBitmapInteger("Prüfpunkte",1,15,mPruefpunkte,index); }
	public void SetLaufwegeFreiRutschState(int index) { mPruefpunkte=SaveBitmapInteger("Prüfpunkte",2,15,mPruefpunkte,index); }
	public void SetLaufwegeFreiGegenstaendeState(int index) { mPruefpunkte=SaveBitmapInteger("Prüfpunkte", 3, 15, mPruefpunkte,index); }
	public void SetStufenState(int index) { mPruefpunkte=SaveBitmapInteger("Prüfpunkte", 4, 15, mPruefpunkte,index); }
	public void SetBefestigungState(int index) { mPruefpunkte=SaveBitmapInteger("Prüfpunkte", 5, 15, mPruefpunkte,index); }
	public void SetSicherungshebelState(int index) { mPruefpunkte=SaveBitmapInteger("Prüfpunkte", 6, 15, mPruefpunkte,index); }
	public void SetTreppenstuetzeState(int index) { mPruefpunkte=SaveBitmapInteger("Prüfpunkte", 7, 15, mPruefpunkte,index); }
	public void SetBolzenplatteState(int index) { mPruefpunkte=SaveBitmapInteger("Prüfpunkte", 8, 15, mPruefpunkte,index); }
	public void SetSchwenkbeschlagState(int index){ mPruefpunkte=SaveBitmapInteger("Prüfpunkte", 9, 15, mPruefpunkte,index); }
	public void SetTreppenbandState(int index) { mPruefpunkte=SaveBitmapInteger("Prüfpunkte", 10, 15, mPruefpunkte,index); }
	public void SetVerwendungAnlegeleiterState(int index) { mPruefpunkte=SaveBitmapInteger("Prüfpunkte", 11, 15, mPruefpunkte,index); }
	public void SetErfuelltSicherheitsanforderungState(int index) { mPruefpunkte=SaveBitmapInteger("Prüfpunkte",12,15,mPruefpunkte,index); }
	public void SetPasstZurTaetigkeitState(int index) { mPruefpunkte=SaveBitmapInteger("Prüfpunkte",13,15,mPruefpunkte,index); }
	public void SetUmgebungsbedingungenAufstellortState(int index) { mPruefpunkte=SaveBitmapInteger("Prüfpunkte",14,15,mPruefpunkte,index); }
}
