/*
 * Gives a read-only, index-based view of all memos for one GrundID, newest Datum first, kept in
 * one open cursor. Each getter checks the index against the row count, moves the cursor through
 * setCursor and falls back to a default for out-of-range rows. close releases the cursor.
 */
package com.dalnodex.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CTableMemoList {

	/* Database related variables */
	Cursor				mCursor;
	SQLiteDatabase 		mDb;
	
	/* Class internal variables */
	int					nCursorIndex;		// Last cursor position, so the cursor is only moved when the index changes
	/**
	 * parse reads only the leading date part, so any time text after it is ignored.
	 */
	static SimpleDateFormat	mSQLDateFormat = new SimpleDateFormat("yyyy-MM-dd");

	/* Class function definitions */
	public CTableMemoList(SQLiteDatabase Db, int nGrundID ) {
		mDb = Db;
		mCursor = null;

		OnLoad(nGrundID);
	}
	
	public void close(){
		if (mCursor != null) {
			mCursor.close();
		}
	}
	
	public int getCount(){
		if (mCursor != null) {
			return mCursor.getCount();
		} else {
			return 0;
		}
	}
	public void OnLoad(int nGrundID){

		// Reset so the next getter repositions the new cursor.
		nCursorIndex = -1;

		/* Read data from database */
		if (mDb != null) {
			try {
				// The old cursor is closed only after the new query succeeds; on an exception the
				// previous cursor stays in use.
				Cursor newCursor = mDb.rawQuery( String.format("SELECT DISTINCT MemoID,GrundID,Datum,Memo FROM Memo WHERE GrundID='%d' ORDER BY Datum DESC", nGrundID), null);
				if (mCursor != null) {
					mCursor.close();
				}
				mCursor = newCursor;
			} catch (Exception e) {
			}
			
		}
	}

	private void setCursor(int nIndex){
		// For example, getMemoID(2) followed by getMemoText(2) moves the cursor only once.
		if (nCursorIndex != nIndex){
			mCursor.moveToPosition(nIndex);
		}
		nCursorIndex = nIndex;
	}
	
	public void OnSave(){
	}
	
	public int getMemoID(int nIndex) {
		int MemoID = -1;
		if ((nIndex >= 0) && (nIndex < mCursor.getCount())){
			setCursor(nIndex);
			MemoID = mCursor.getInt(0);
		}
		return MemoID;
	}
	
	public String getMemoText(int nIndex) {
		String MemoText = "";
		if ((nIndex >= 0) && (nIndex < mCursor.getCount())){
			setCursor(nIndex);
		
			MemoText = mCursor.getString(3);
			if (MemoText == null){
				MemoText = "";
			}
		}
		return MemoText;
	}
	
	public Date getMemoDatum(int nIndex) {
		// The current time is returned for out-of-range indices and for null or unparsable dates.
		Date MemoDatum = new Date();
		if ((nIndex >= 0) && (nIndex < mCursor.getCount())){
			setCursor(nIndex);
			
			if (mCursor.getString(2) != null){
				try {
					MemoDatum = mSQLDateFormat.parse(mCursor.getString(2));
				} catch (ParseException e) {
					e.printStackTrace();
					MemoDatum = new Date();
				}
			} else {
				MemoDatum = new Date();
			}
		}
		return MemoDatum;
	}
}
