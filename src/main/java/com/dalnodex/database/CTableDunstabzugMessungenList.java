/*
 * Reads up to three of the newest MessergebnisDunst rows whose AnlagenDunstID equals the ID passed
 * to the constructor or OnLoad, ordered by descending MessergebnisDunstID. It offers getters by
 * row index over them, and can delete one measurement row or all of them.
 */
package com.dalnodex.database;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CTableDunstabzugMessungenList {
	Cursor mCursor;
	CDatabase mDatabase;
	@SuppressLint("SimpleDateFormat")
	static SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("dd.MM.yyyy");	
	static SimpleDateFormat		mSQLDateFormat = new SimpleDateFormat("yyyy-MM-dd");
	int mCursorIndex;
	int mAnlageID;

	public CTableDunstabzugMessungenList(CDatabase _Database, int _AnlageID) {
		mDatabase = _Database;
		mAnlageID = _AnlageID;
		OnLoad(mAnlageID);
	}

	public void OnLoad(int nAnlageID) {
		// Resetting the cached position to -1 forces setCursor to move the new cursor on its first
		// use.
		mCursorIndex = -1;
		if (mDatabase.mDb != null) {
			if (mCursor != null)
				mCursor.close();
			mCursor = mDatabase.mDb.rawQuery(String
					.format(
							"SELECT DISTINCT MessergebnisDunstID,AnlagenDunstID,DatumÜberprüfung,Status FROM MessergebnisDunst WHERE AnlagenDunstID='%d' ORDER BY MessergebnisDunstID DESC Limit 3",
							nAnlageID), null);
		}
	}

	/**
	 * Moves the cursor only when the requested index differs from the cached one, so repeated
	 * getters for the same row do not move it again.
	 */
	private void setCursor(int nIndex) {
		if (mCursorIndex != nIndex)
			mCursor.moveToPosition(nIndex);
		mCursorIndex = nIndex;
	}

	public int getCount() {
		if (mCursor != null)
			return mCursor.getCount();
		return 0;
	}

	public Integer getErgebnisID(int nIndex) {
		Integer value = 0;
		if (mCursor != null) {
			setCursor(nIndex);
			value = mCursor.getInt(0);
		}
		return value;
	}

	public Date getDatum(int nIndex) {
		// Falls back to the epoch Date(0) when the index is past the end, the date column is NULL,
		// or the text does not parse as yyyy-MM-dd.
		Date oDate = new Date(0);
		if (mCursor != null) {
			setCursor(nIndex);
			if (!mCursor.isAfterLast()) {
				if (mCursor.getString(2) != null) {
					try {
						oDate = mSQLDateFormat.parse(mCursor.getString(2));
					} catch (ParseException e) {
						 e.printStackTrace();
					}
				}
			}
		}
		return oDate;
	}

	/**
	 * Returns true only when the Status column is 0; any other value, or an index past the end,
	 * gives false.
	 */
	public boolean getAnlageOK(int nIndex) {
		if (mCursor != null) {
			setCursor(nIndex);
			if (!mCursor.isAfterLast())
				if (mCursor.getInt(3) == 0) {
					return true;
				}
		}
		return false;
	}

	public void deleteMessung(int nIndex) {
		if (mCursor != null) {
			setCursor(nIndex);
			final int nID = mCursor.getInt(0);
			if (mDatabase.mDb != null)
				mDatabase.mDb.delete("MessergebnisDunst", String.format(
						"MessergebnisDunstID='%d'", nID), null);
		}
	}

	/**
	 * Removes all measurements of one AnlagenDunstID; deleteRecord in CTableDunstabzugAnlage calls
	 * this before it deletes the parent rows.
	 */
	public static void deleteMessungen(SQLiteDatabase _Db, int _AnlageDunstID) {
		if (_Db != null)
			_Db.delete("MessergebnisDunst", String.format(
					"AnlagenDunstId='%d'", _AnlageDunstID), null);
	}

}
