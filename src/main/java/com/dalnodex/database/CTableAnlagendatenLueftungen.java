/*
 * Loads and edits the row of one plant (AnlagenID) in the AnlagendatenLüftungen table. OnLoad
 * reads the first matching row into sixteen text fields and keeps its AnlagenLüftungID in
 * mRecordID, or -1 when no row exists. Setters route each change through SaveString. OnSave then
 * either updates the row by that ID or inserts a new row with the next free ID, and replaces the
 * pending ContentValues with an empty set. deleteRecord removes all rows of a plant together with
 * their measurements, and a plant ID of -1 skips the query and blanks every field.
 */
package com.dalnodex.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dalnodex.guilibrary.CInit;

import java.util.Date;

public class CTableAnlagendatenLueftungen extends CDatabaseTableBase{
	/**
	 * Plant ID written as AnlagenID when a new row is inserted; OnLoad overwrites it with the ID
	 * it was given.
	 */
	public int mAnlageID;
	
	CharSequence mArtDerAnlage1;
	CharSequence mArtDerAnlage2;
	CharSequence mArtDerAnlage3;
	CharSequence mArtDerAnlage4;
	CharSequence mArtDerAnlage5;
	CharSequence mArtDerAnlage6;
	CharSequence mArtDerAnlage7;
	CharSequence mArtDerAnlage8;
	CharSequence mRaum1;
	CharSequence mRaum2;
	CharSequence mRaum3;
	CharSequence mRaum4;
	CharSequence mRaum5;
	CharSequence mRaum6;
	CharSequence mRaum7;
	CharSequence mRaum8;
	
	/**
	 * Handle taken from the CDatabase passed to the constructor; every query, update and insert of
	 * this object goes through it.
	 */
	SQLiteDatabase mDb;
	/**
	 * Holds the result of the last OnLoad query and stays open until the next OnLoad or close().
	 */
	Cursor mCursor;
	/**
	 * Reset to false at the start of each OnSave and set true only after an update; the insert
	 * path leaves it false.
	 */
	public boolean changedTable;

	/**
	 * The constructor loads at once, so the fields reflect the database as soon as the object
	 * exists.
	 */
	public CTableAnlagendatenLueftungen(CDatabase mDatabase, int nAnlageID) {
		mDb = mDatabase.mDb;
		mCursor = null;
		mAnlageID = nAnlageID;
        OnLoad(nAnlageID);
	}
	
	public void close(){
		if(mCursor != null) mCursor.close();
	}
	
	/**
	 * Counts the rows of the last load query, which can be more than one for a plant, though only
	 * the first is read.
	 */
	public int getCount() { return mCursor.getCount(); }
	
	public void OnLoad(int nAnlageID){
		if(nAnlageID != -1){
			// The previous cursor is closed before a new one replaces it, so repeated loads do not
			// leave cursors open.
			if(mDb != null && mCursor != null) mCursor.close();
			if(mDb != null) mCursor = mDb.rawQuery(String.format("SELECT DISTINCT AnlagenID,AnlagenLüftungID,ArtDerAnlage1,ArtDerAnlage2,ArtDerAnlage3,ArtDerAnlage4,ArtDerAnlage5,ArtDerAnlage6,ArtDerAnlage7,ArtDerAnlage8,Raum1,Raum2,Raum3,Raum4,Raum5,Raum6,Raum7,Raum8 FROM AnlagendatenLüftungen WHERE AnlagenID='%d'",nAnlageID),null);
			if(mCursor != null) mCursor.moveToFirst();
			// An empty result leaves the cursor before the first row; mRecordID -1 then tells
			// OnSave to insert instead of update, and the text fields keep their earlier values.
			if(mCursor.isBeforeFirst() || mCursor.isAfterLast()){
				mRecordID = -1;
			}else{
				// Column indexes follow the SELECT list: 1 is AnlagenLüftungID, 2 to 9 the
				// ArtDerAnlage columns and 10 to 17 the Raum columns.
				mRecordID = mCursor.getInt(1);
				mArtDerAnlage1 = mCursor.getString(2);
				mArtDerAnlage2 = mCursor.getString(3);
				mArtDerAnlage3 = mCursor.getString(4);
				mArtDerAnlage4 = mCursor.getString(5);
				mArtDerAnlage5 = mCursor.getString(6);
				mArtDerAnlage6 = mCursor.getString(7);
				mArtDerAnlage7 = mCursor.getString(8);
				mArtDerAnlage8 = mCursor.getString(9);
				mRaum1 = mCursor.getString(10);
				mRaum2 = mCursor.getString(11);
				mRaum3 = mCursor.getString(12);
				mRaum4 = mCursor.getString(13);
				mRaum5 = mCursor.getString(14);
				mRaum6 = mCursor.getString(15);
				mRaum7 = mCursor.getString(16);
				mRaum8 = mCursor.getString(17);
			}
		}else{
			// With no plant ID nothing is queried, and the fields are blanked so getters and later
			// saves start from empty text.
			mArtDerAnlage1 = "";
			mArtDerAnlage2 = "";
			mArtDerAnlage3 = "";
			mArtDerAnlage4 = "";
			mArtDerAnlage5 = "";
			mArtDerAnlage6 = "";
			mArtDerAnlage7 = "";
			mArtDerAnlage8 = "";
			mRaum1 = "";
			mRaum2 = "";
			mRaum3 = "";
			mRaum4 = "";
			mRaum5 = "";
			mRaum6 = "";
			mRaum7 = "";
			mRaum8 = "";
		}
		mAnlageID = nAnlageID;
		
		// Starts a fresh change set, so edits made before this load are dropped.
		mSaveValues = new ContentValues();
	}
	
	/**
	 * bChangedOtherTables forces a write even without own changes, which on an existing row still
	 * refreshes the Modifiziert timestamp.
	 */
	public void OnSave(boolean bChangedOtherTables){
		changedTable = false;
		if(mSaveValues.size() > 0 || bChangedOtherTables){
			if(mRecordID != -1){
				Date oNow = new Date();
				// The timestamp goes into the same change set, so it is written by the single
				// update call.
				mSaveValues.put("Modifiziert", mSQLDateTimeFormat.format(oNow));
				
				mDb.update("AnlagendatenLüftungen", mSaveValues, String.format("AnlagenLüftungID=%d", mRecordID), null);
				updateDone("AnlagendatenLüftungen");
				CInit.DatabaseDebug("Update", "AnlagendatenLüftungen", mSaveValues.toString(), mRecordID);
				changedTable = true;
			}else{
				// new record: next ID is the highest existing ID + 1
				mRecordID = 1;
				// For example, a highest stored ID of 41 gives 42, and an empty table leaves the
				// preset value 1.
				Cursor _LastID = mDb.rawQuery(String.format("SELECT DISTINCT AnlagenLüftungID FROM AnlagendatenLüftungen ORDER BY AnlagenLüftungID DESC Limit 1"),null);
				if(_LastID != null){
					_LastID.moveToFirst();
					if(_LastID.isBeforeFirst() || _LastID.isAfterLast()){
						
					}else{
						mRecordID = _LastID.getInt(0) + 1;
					}
					_LastID.close();
				}
				Date oNow = new Date();
				mSaveValues.put("AnlagenLüftungID",String.format("%d", mRecordID));
				mSaveValues.put("Modifiziert", mSQLDateTimeFormat.format(oNow));
				mSaveValues.put("AnlagenID", String.format("%d", mAnlageID));
				// The working copy of the ID gets the same number as AnlagenLüftungID, and
				// KennzeichenWrk is stored as NULL explicitly.
				mSaveValues.put("AnlagenLüftungIDwrk", mRecordID);
				mSaveValues.putNull("KennzeichenWrk");
				// mRecordID is replaced by the row ID that SQLiteDatabase.insert returns, which is
				// -1 if the insert fails.
				mRecordID = (int) mDb.insert("AnlagendatenLüftungen",null, mSaveValues);
				insertDone("AnlagendatenLüftungen");
				CInit.DatabaseDebug("Insert", "AnlagendatenLüftungen", mSaveValues.toString(), mRecordID);
			}
			// Clearing the change set after a write keeps the next OnSave from writing the same
			// values again.
			mSaveValues = new ContentValues();
		}
	}
	
	/**
	 * Getters turn null, whether read from a NULL column or never loaded, into empty text.
	 */
	public CharSequence getArtDerAnlage1(){ return mArtDerAnlage1 != null ? mArtDerAnlage1 : "";}
	public CharSequence getArtDerAnlage2(){ return mArtDerAnlage2 != null ? mArtDerAnlage2 : "";}
	public CharSequence getArtDerAnlage3(){ return mArtDerAnlage3 != null ? mArtDerAnlage3 : "";}
	public CharSequence getArtDerAnlage4(){ return mArtDerAnlage4 != null ? mArtDerAnlage4 : "";}
	public CharSequence getArtDerAnlage5(){ return mArtDerAnlage5 != null ? mArtDerAnlage5 : "";}
	public CharSequence getArtDerAnlage6(){ return mArtDerAnlage6 != null ? mArtDerAnlage6 : "";}
	public CharSequence getArtDerAnlage7(){ return mArtDerAnlage7 != null ? mArtDerAnlage7 : "";}
	public CharSequence getArtDerAnlage8(){ return mArtDerAnlage8 != null ? mArtDerAnlage8 : "";}
	public CharSequence getRaum1(){ return mRaum1 != null ? mRaum1 : "";}
	public CharSequence getRaum2(){ return mRaum2 != null ? mRaum2 : "";}
	public CharSequence getRaum3(){ return mRaum3 != null ? mRaum3 : "";}
	public CharSequence getRaum4(){ return mRaum4 != null ? mRaum4 : "";}
	public CharSequence getRaum5(){ return mRaum5 != null ? mRaum5 : "";}
	public CharSequence getRaum6(){ return mRaum6 != null ? mRaum6 : "";}
	public CharSequence getRaum7(){ return mRaum7 != null ? mRaum7 : "";}
	public CharSequence getRaum8(){ return mRaum8 != null ? mRaum8 : "";}
	
	
	/**
	 * Each setter passes the column name, the current value and the new value to SaveString and
	 * keeps its return as the field value; the database is only touched later by OnSave.
	 */
	public void setArtDerAnlage1(CharSequence _Art){ mArtDerAnlage1 = SaveString("ArtDerAnlage1",mArtDerAnlage1,_Art);}
	public void setArtDerAnlage2(CharSequence _Art){ mArtDerAnlage2 = SaveString("ArtDerAnlage2",mArtDerAnlage2,_Art);}
	public void setArtDerAnlage3(CharSequence _Art){ mArtDerAnlage3 = SaveString("ArtDerAnlage3",mArtDerAnlage3,_Art);}
	public void setArtDerAnlage4(CharSequence _Art){ mArtDerAnlage4 = SaveString("ArtDerAnlage4",mArtDerAnlage4,_Art);}
	public void setArtDerAnlage5(CharSequence _Art){ mArtDerAnlage5 = SaveString("ArtDerAnlage5",mArtDerAnlage5,_Art);}
	public void setArtDerAnlage6(CharSequence _Art){ mArtDerAnlage6 = SaveString("ArtDerAnlage6",mArtDerAnlage6,_Art);}
	public void setArtDerAnlage7(CharSequence _Art){ mArtDerAnlage7 = SaveString("ArtDerAnlage7",mArtDerAnlage7,_Art);}
	public void setArtDerAnlage8(CharSequence _Art){ mArtDerAnlage8 = SaveString("ArtDerAnlage8",mArtDerAnlage8,_Art);}
	public void setRaum1(CharSequence _Art){ mRaum1 = SaveString("Raum1",mRaum1,_Art);}
	public void setRaum2(CharSequence _Art){ mRaum2 = SaveString("Raum2",mRaum2,_Art);}
	public void setRaum3(CharSequence _Art){ mRaum3 = SaveString("Raum3",mRaum3,_Art);}
	public void setRaum4(CharSequence _Art){ mRaum4 = SaveString("Raum4",mRaum4,_Art);}
	public void setRaum5(CharSequence _Art){ mRaum5 = SaveString("Raum5",mRaum5,_Art);}
	public void setRaum6(CharSequence _Art){ mRaum6 = SaveString("Raum6",mRaum6,_Art);}
	public void setRaum7(CharSequence _Art){ mRaum7 = SaveString("Raum7",mRaum7,_Art);}
	public void setRaum8(CharSequence _Art){ mRaum8 = SaveString("Raum8",mRaum8,_Art);}

	/**
	 * Deletes every row of the plant. For each AnlagenLüftungID found, the dependent measurements
	 * are removed first, since those IDs can only be read before the rows are gone.
	 */
	static public void deleteRecord(SQLiteDatabase _Db, int _AnlageID){
		if(_Db != null){
			Cursor _Cursor =_Db.rawQuery(String.format("SELECT DISTINCT AnlagenID,AnlagenLüftungID FROM AnlagendatenLüftungen WHERE AnlagenID='%d'",_AnlageID), null);
			if(_Cursor != null){
				_Cursor.moveToFirst();
				while(!_Cursor.isAfterLast()){
					int nAnlagenLueftungID = _Cursor.getInt(1);
					CTableMessergebnisLueftungenList.deleteMessungen(_Db, nAnlagenLueftungID);
					_Cursor.moveToNext();
				}
				_Cursor.close();
			}
			_Db.delete("AnlagendatenLüftungen", String.format("AnlagenID='%d'",_AnlageID), null);
		}
	}
}
