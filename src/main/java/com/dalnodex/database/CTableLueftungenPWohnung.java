/*
 * Wraps a single LüftungenPWohnung row in the same load, queue and save pattern as the device
 * table, with new rows numbered within mGrundID. OnLoad queries even for -1, which yields an empty
 * cursor, so getters keep their current field values. Setters queue changed columns in
 * mSaveValues. OnSave either updates by mRecordID or derives an ID and LfdNummer and inserts, then
 * reloads and clears the queue. Callers release the cursor with close.
 */
package com.dalnodex.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dalnodex.guilibrary.CInit;

import java.util.Date;

public class CTableLueftungenPWohnung extends CDatabaseTableBase {

	SQLiteDatabase mDb;
	Cursor mCursor;
	int mLfdNummer;
	int mGrundID;
	int mGebaeudeID;
	String mGeschoss;
	String mGeschossLageText;
	public int mBetreiberID;
	/**
	 * Set to an empty string after OnLoad, so until getBetreiber runs, setBetreiber compares
	 * against that empty string.
	 */
	private String mBetreiber;
	String mBemerkung;

	public CTableLueftungenPWohnung(CDatabase mDatabase, int nGrundID, int nWohnungID) {
		mDb = mDatabase.mDb;
		mCursor = null;
		mRecordID = nWohnungID;
		mGrundID = nGrundID;
		OnLoad(mRecordID);
		mSaveValues = new ContentValues();
		mBetreiber = "";
	}
	
	public void close() {
		if ( mCursor != null ) {
			mCursor.close();
		}
	}
	/**
	 * Returns the number of rows matched by the last OnLoad; with -1 that is 0.
	 */
	public int getCount() {
		return mCursor.getCount();
	}
	
	public void OnLoad(int nWohnungID) {
		if ( mDb != null) {
			if ( mCursor != null ) {
				mCursor.close();
			}
			// Column positions used below: 1 LfdNummer, 2 GebäudeID, 3 Geschoss, 4 GeschossLage, 5
			// Betreiber, 6 Bemerkung, 9 LüftungenPWohnungIDwrk, 10 KennzeichenWrk.
			mCursor = mDb.rawQuery( String.format("SELECT DISTINCT LüftungenPWohnungID,LfdNummer,GebäudeID,Geschoss,GeschossLage,Betreiber,Bemerkung,ImportID,Modifiziert,LüftungenPWohnungIDwrk,KennzeichenWrk FROM LüftungenPWohnung WHERE LüftungenPWohnungID='%d' ORDER BY LfdNummer", nWohnungID), null );
		}
		if ( mCursor != null) {
			mCursor.moveToFirst();
		}
		mRecordID = nWohnungID;
	}

	public void OnSave(boolean bForceSave) {
		if( mSaveValues.size()>0 || bForceSave) {
			if ( mRecordID != -1 ) {
				Date oNow = new Date();
				mSaveValues.put("Modifiziert", mSQLDateTimeFormat.format(oNow));
				mDb.update("LüftungenPWohnung", mSaveValues, String.format("LüftungenPWohnungID=%d", mRecordID), null );
				updateDone("LüftungenPWohnung");
				CInit.DatabaseDebug("Update", "LüftungenPWohnung", mSaveValues.toString(), mRecordID);
				OnLoad( mRecordID );
			} else {
				// The new ID is the highest existing ID plus one, or 1 when the table is empty.
				mRecordID=1;
				Cursor _LastID = mDb.rawQuery( String.format("SELECT DISTINCT LüftungenPWohnungID FROM LüftungenPWohnung ORDER BY LüftungenPWohnungID DESC Limit 1"), null );
				if ( _LastID != null ) {
					_LastID.moveToFirst();
					if ( _LastID.isBeforeFirst() == false && _LastID.isAfterLast() == false  ) {
						mRecordID = _LastID.getInt(0)+1;
					}
					_LastID.close();
				}
				// LfdNummer continues within the same GrundID: a highest value of 2 gives 3, and
				// none gives 1.
				Cursor _LastLfdNummer = mDb.rawQuery( String.format("SELECT DISTINCT LfdNummer FROM LüftungenPWohnung WHERE GrundID='%d' ORDER BY LfdNummer DESC Limit 1", mGrundID), null );
				if ( _LastLfdNummer!= null ) {
					_LastLfdNummer.moveToFirst();
					if ( _LastLfdNummer.isBeforeFirst() == false && _LastLfdNummer.isAfterLast() == false ) {
						mLfdNummer = _LastLfdNummer.getInt(0)+1;
					} else {
						mLfdNummer=1;
					}
					_LastLfdNummer.close();
				}
				Date oNow = new Date();
				mSaveValues.put("LüftungenPWohnungID", String.format("%d", mRecordID));
				mSaveValues.put("GrundID", String.format("%d", mGrundID));
				mSaveValues.put("LfdNummer", String.format("%d", mLfdNummer));
				mSaveValues.put("Modifiziert", mSQLDateTimeFormat.format(oNow));
				// The wrk ID paired with a null KennzeichenWrk is what isCreatedOnTablet checks
				// for.
				mSaveValues.put("LüftungenPWohnungIDwrk", mRecordID);
				mSaveValues.putNull("KennzeichenWrk");
				mRecordID = (int)mDb.insert("LüftungenPWohnung", null, mSaveValues);
				insertDone("LüftungenPWohnung");
				CInit.DatabaseDebug("Insert", "LüftungenPWohnung", mSaveValues.toString(), mRecordID);
				OnLoad( mRecordID );
			}
			mSaveValues = new ContentValues();
		}
	}

	/**
	 * Static and takes the raw SQLiteDatabase, so a record can be removed without constructing the
	 * wrapper.
	 */
	public static void deleteRecord(SQLiteDatabase mDb, int nWohnungID) {
		if ( mDb != null ) {
			mDb.delete("LüftungenPWohnung", String.format("LüftungenPWohnungID='%d'", nWohnungID), null);
			deleteDone("LüftungenPWohnung", nWohnungID);
		}
	}

	public String getBetreiber() {
		if ( mCursor !=  null && mCursor.isBeforeFirst()==false ) {
			mBetreiber = mCursor.getString(5);
		}
		return mBetreiber;
	}
	/**
	 * equals is called on the argument, so _Betreiber must not be null; a differing value queues
	 * Betreiber.
	 */
	public void setBetreiber(String _Betreiber) {
		if ( _Betreiber.equals(mBetreiber) == false ) {
			mSaveValues.put("Betreiber", _Betreiber);
		}
		mBetreiber = _Betreiber;
	}
	public String getBemerkung() {
		if ( mCursor !=  null && mCursor.isBeforeFirst()==false ) {
			mBemerkung = mCursor.getString(6);
		}
		return mBemerkung;
	}
	/**
	 * mBemerkung starts as null, so the first set before any get always queues Bemerkung.
	 */
	public void setBemerkung(String _Bemerkung) {
		if ( _Bemerkung.equals(mBemerkung) == false ) {
			mSaveValues.put("Bemerkung", _Bemerkung);
		}
		mBemerkung = _Bemerkung;
	}
	public int getGebaeudeID() {
		if ( mCursor != null && mCursor.isBeforeFirst()==false ) {
			mGebaeudeID = mCursor.getInt(2);
		}
		return mGebaeudeID;
	}
	public CharSequence getGeschoss() {
		if ( mCursor != null && mCursor.isBeforeFirst()==false ) {
			mGeschoss = mCursor.getString(3);
		}
		return mGeschoss;
	}
	public CharSequence getGeschossLageText() {
		if ( mCursor != null && mCursor.isBeforeFirst()==false ) {
			mGeschossLageText = mCursor.getString(4);
		}
		return mGeschossLageText;
	}
	
	/**
	 * Returns the LfdNummer boxed as an Object rather than as an int.
	 */
	public Object getLfdNummer() {
		if ( mCursor != null && mCursor.isBeforeFirst()==false ) {
			mLfdNummer = mCursor.getInt(1);
		}
		return mLfdNummer;
	}
	/**
	 * With no previous value, only a non-empty text is queued; setting "" then changes the field
	 * but writes nothing.
	 */
	public void setGeschosslageText(String _GeschossLageText) {
		if ( mGeschossLageText != null ) {
			if ( mGeschossLageText.equals(_GeschossLageText) == false ) {
				mSaveValues.put("GeschossLage", String.format("%s", _GeschossLageText));
			}
		} else {
			if ( _GeschossLageText.length() > 0 ) {
				mSaveValues.put("GeschossLage", String.format("%s", _GeschossLageText));
			}
		}
		mGeschossLageText = _GeschossLageText;
	}

	public void setGeschoss(String _Geschoss) {
		if ( mGeschoss != null ) {
			if ( mGeschoss.equals(_Geschoss) == false ) {
				mSaveValues.put("Geschoss", String.format("%s", _Geschoss));
			}
		} else {
			if ( _Geschoss.length() > 0 ) {
				mSaveValues.put("Geschoss", String.format("%s", _Geschoss));
			}
		}
		mGeschoss = _Geschoss;
	}
	
	/**
	 * The field changes only when the value differs, which leaves the same result as the other
	 * setters.
	 */
	public void setGebaeudeID(int _ID) {
		if ( mGebaeudeID != _ID ) {
			mSaveValues.put("GebäudeID", _ID);
			mGebaeudeID = _ID;
		}
	}
	
	/**
	 * Reads columns 9 and 10 from the current row, with the same rule as the device table: a
	 * non-zero wrk ID and an empty or null KennzeichenWrk.
	 */
	public boolean isCreatedOnTablet() {
		boolean bCreated=false;
		if ( mCursor != null ) {
			int mLueftungIDWrk = mCursor.getInt(9);
			String mKennzeichenWrk = mCursor.getString(10);
			if ( mKennzeichenWrk == null ) {
				mKennzeichenWrk = "";
			}
			if ( mLueftungIDWrk != 0 && mKennzeichenWrk.length()==0 ) {
				bCreated=true;
			}
		}
		return bCreated;
	}


}
