/*
 * Loads one Memo row by MemoID into public fields, queues edits in the inherited mSaveValues and
 * writes them back as an update or an insert. The constructor calls OnLoad, setMemoText queues a
 * change, OnSave writes it and reloads the row, and OnDelete removes it. An mRecordID of -1 marks
 * a memo that has no row yet.
 */
package com.dalnodex.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dalnodex.guilibrary.CInit;

import java.text.ParseException;
import java.util.Date;
import java.util.UUID;

public class CTableMemo extends CDatabaseTableBase {
	
	/* Variable for database */
	Cursor			mCursor;
	SQLiteDatabase	mDb;
	
	/* Class properties */
	public	Date		mDatum;
	public		CharSequence		mText;
	/**
	 * True for new memos; OnSave writes changes to an existing row only while this is true.
	 */
	public		boolean			mMobilNeu;
	
	/* Class internal variables */
	int				mGrundID;
	
	/* Class Constructor */
	public CTableMemo(CDatabase mDatabase, int _GrundID, int _MemoID) {
		mDb = mDatabase.mDb;
		mGrundID = _GrundID;
		OnLoad(_MemoID);
	}

	/* Class load function */
	public void OnLoad(int _MemoID){

		/* Create initial date for properties */
		mDatum = new Date();
		
		if (_MemoID != -1) {
			/* Read data from database */
			if (mDb != null) {
				// Columns come back as MemoID, Datum, Memo, MobilNeu, which fixes the indices 0 to
				// 3 read below.
				mCursor = mDb.rawQuery(String.format("SELECT DISTINCT MemoID,Datum,Memo,MobilNeu FROM Memo WHERE MemoID='%d'", _MemoID), null);
			}
			
	        /* Switch cursor to first entry */
			if (mCursor != null) {
		    	mCursor.moveToFirst();
			}
	        
	    	String cDatum = mCursor.getString(1);
	    	try {
				// If parsing fails, mDatum keeps the current time set at the start of OnLoad.
				mDatum = mSQLDateFormat.parse(cDatum);
			} catch (ParseException e) {
				e.printStackTrace();
			}
	    	mText = mCursor.getString(2);
	    	if (mCursor.getInt(3) != 0){
	    		mMobilNeu = true;
	    	} else {
	    		mMobilNeu = false;
	    	}
	    	mCursor.close();

    		mRecordID = _MemoID;

		} else {
			
			/* Create new object! */
			mText = new String("");
    		mRecordID = -1;
    		mMobilNeu = true;
		}
		// A fresh ContentValues after every load means changes queued before a reload are
		// discarded.
		mSaveValues = new ContentValues();
	}

	public void setMemoText(CharSequence _MemoText) {
		// Equal text queues nothing, so a following OnSave leaves the database untouched.
		if (!mText.equals(_MemoText)) {
			mSaveValues.put("Memo", String.format("%s", _MemoText));
			mText = _MemoText;
		}
	}
	/* Class OnSave function */
	public void OnSave() {
    	if (mSaveValues.size() > 0) {
    		if (mRecordID != -1) {
    			/* Update old entry */
    			if (mMobilNeu) {
    				Date oNow = new Date();
        			
    				mSaveValues.put("Datum", mSQLDateTimeFormat.format(oNow));
    				mSaveValues.put("GrundID", String.format("%d", mGrundID));
    				mDb.update("Memo", mSaveValues, String.format("MemoID=%d", mRecordID), null);
    				updateDone("Memo");
    				
        			CInit.DatabaseDebug("Update", "Memo", mSaveValues.toString(), mRecordID);
        			// Reloading refreshes the fields from the stored row and clears the queued
        			// values.
        			OnLoad(mRecordID);
    			}
			} else {

				/* Insert new entry */
				if (mSaveValues.size() > 0) {
					// The new ID is the highest MemoID plus one, or 1 on an empty table; for
					// example, a highest ID of 41 gives 42.
					mRecordID = 1;
					Cursor _LastID = mDb.rawQuery(String.format("SELECT DISTINCT MemoID FROM Memo ORDER BY MemoID DESC Limit 1"), null);
					if (_LastID != null) {
						_LastID.moveToFirst();
						if ((!_LastID.isBeforeFirst()) && (!_LastID.isAfterLast())) {
							mRecordID = _LastID.getInt(0) + 1;
						}
						_LastID.close();
					}
					
					Date oNow = new Date();

					mSaveValues.put("MemoID", String.format("%d", mRecordID));
					mSaveValues.put("GrundID", String.format("%d", mGrundID));
					mSaveValues.put("Datum", mSQLDateTimeFormat.format(oNow));
					mSaveValues.put("MobilNeu", "1");
					mSaveValues.put("GUID", UUID.randomUUID().toString());
					
					// insert returns the new row ID, which replaces the computed one before the
					// reload.
					mRecordID = (int) mDb.insert("Memo", null , mSaveValues);
					insertDone("Memo");
					
					CInit.DatabaseDebug("Insert", "Memo", mSaveValues.toString(), mRecordID);

					OnLoad(mRecordID);
				}
			}
    		// Also reached when mMobilNeu is false, so in that case queued changes are dropped
    		// without being written.
    		mSaveValues = new ContentValues();
		}
	}

	public void OnDelete() {
		if ((mRecordID >= 0) && (mDb != null)) {
			mDb.delete("Memo", String.format("MemoID='%d'", mRecordID), null);
			deleteDone("Memo", mRecordID);
			// Reset to -1 so that a later OnSave inserts a new row.
			mRecordID = -1;
		}
	}
}
