/*
 * Lists at most three ventilation measurement results for one AnlagenLüftungID, highest
 * ErgebnisLüftungID first, through one open cursor. Getters take a row index and move the cursor
 * only when the index changes. Rows can be deleted one at a time by index, or all rows of one
 * system at once through the static method.
 */
package com.dalnodex.database;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CTableMessergebnisLueftungenList {
	
	/* Database related properties */
	CDatabase		mDatabase;
	Cursor 			mCursor;

	/* Class properties */
	int				mAnlagenLueftungID;
	int				mCursorIndex;
	
	/* Definitions */
	@SuppressLint("SimpleDateFormat")
	static SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("dd.MM.yyyy");
	/**
	 * Used by getDatum; parse reads the leading date and ignores any trailing text.
	 */
	static SimpleDateFormat mSQLDateFormat = new SimpleDateFormat("yyyy-MM-dd");
	
	/* Class function definitions */
	public CTableMessergebnisLueftungenList(CDatabase _Database, int _AnlagenLueftungID){

		mDatabase = _Database;
		mAnlagenLueftungID = _AnlagenLueftungID;

		OnLoad(mAnlagenLueftungID);
	}
	
	public void OnLoad(int _AnlagenLueftungID){
		// Reset so that the first getter after a reload always repositions the new cursor.
		mCursorIndex = -1;
		if (mCursor != null) {
			mCursor.close();
			mCursor = null;
		}
		
		if (mDatabase.mDb != null) {
			// Limit 3 with descending IDs keeps only the three newest entries, so getCount returns
			// 0 to 3.
			mCursor = mDatabase.mDb.rawQuery(String.format("SELECT DISTINCT ErgebnisLüftungID,Datum FROM MessergebnisLüftungen WHERE AnlagenLüftungID='%d' ORDER BY ErgebnisLüftungID DESC Limit 3", _AnlagenLueftungID), null);
		}
	}
	
	private void setCursor(int nIndex){
		if (mCursorIndex != nIndex){
			mCursor.moveToPosition(nIndex);
		}
		mCursorIndex = nIndex;
	}
	
	public int getCount(){
		if (mCursor != null){
			return mCursor.getCount();
		} else {
			return 0;
		}
	}

	public Integer getErgebnisID(int nIndex){
		// nIndex is not range-checked here, so callers keep it between 0 and getCount() minus 1.
		Integer ErgebnisID = 0;
		
		if (mCursor != null){
			setCursor(nIndex);
			ErgebnisID = mCursor.getInt(0);
		}
		return ErgebnisID;
	}
	
	public Date getDatum(int nIndex){
		// Epoch time is returned when no cursor exists, the row is past the end, or the date is
		// null or unparsable.
		Date oDate = new Date(0);
		if (mCursor != null){
			setCursor(nIndex);
			
			if ((!mCursor.isAfterLast()) && 
				(mCursor.getString(1) != null)) {
				try {
					oDate = mSQLDateFormat.parse(mCursor.getString(1));
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
		}
		return oDate;
	}

	/**
	 * The cursor is not reloaded after the delete, so callers call OnLoad to see the shorter list.
	 */
	public void deleteMessung(int nIndex){
		if (mCursor != null){
			setCursor(nIndex);
			
			int nID = mCursor.getInt(0);
			
			if (mDatabase.mDb != null){
				mDatabase.mDb.delete("MessergebnisLüftungen", String.format("ErgebnisLüftungID='%d'", nID), null);
			}	
		}
	}
	
	/**
	 * Static, so every row of a system can be removed without building a list instance.
	 */
	public static void deleteMessungen(SQLiteDatabase _Db, int _AnlagenLueftungID){
		if (_Db != null){
			_Db.delete("MessergebnisLüftungen", String.format("AnlagenLüftungID='%d'", _AnlagenLueftungID), null);
		}
	}
}
