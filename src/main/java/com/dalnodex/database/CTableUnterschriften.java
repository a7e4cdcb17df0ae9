/*
 * Loads and saves one signature row of the Unterschriften table for a GrundID, optionally narrowed
 * by BetreiberID and AnlagenID, where a zero in those columns marks the broader level. The
 * constructor picks the OnLoad overload from which IDs are positive. Each overload fetches only
 * the newest row dated today or later, copies it into fields and closes its cursor. Setters queue
 * columns in mSaveValues, and OnSave writes them only when a signature is queued, updating the
 * loaded row or inserting a new one, then reloads through the same overload choice.
 */
package com.dalnodex.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dalnodex.guilibrary.CInit;

import java.text.ParseException;
import java.util.Date;

public class CTableUnterschriften extends CDatabaseTableBase {
	SQLiteDatabase mDb;
	String mKlarName;
	String mBemerkung;
	String mUnterschrift;

	Date mDatum;

	int mGrundID = -1;
	int mBetreiberID = -1;
	int mAnlagenID = -1;

	Cursor mCursor;

	Date mAktuelleZeit = new Date();
	/**
	 * Computed once at construction; all three loads compare Datum against this day, so an object
	 * kept past midnight still matches the day it was created.
	 */
	String mDatumHeute = mSQLDateFormat.format(mAktuelleZeit);

	public CTableUnterschriften(CDatabase mDatabase, int nGrundID, int nBetreiberID, int nAnlagenID) {
		mRecordID = -1;
		// Until a row is loaded, getDatum returns the construction time.
		mDatum = mAktuelleZeit;
		mDb = mDatabase.mDb;
		mCursor = null;
		mSaveValues = new ContentValues();

		mGrundID = nGrundID;
		mBetreiberID = nBetreiberID;
		mAnlagenID = nAnlagenID;

		// For example, (5, 3, 0) loads with GrundID 5 and BetreiberID 3 and requires AnlagenID 0,
		// while (5, 0, 0) or (5, -1, -1) loads rows where both other IDs are 0.
		if(nAnlagenID>0)
			OnLoad(nGrundID,nBetreiberID,nAnlagenID);
		else if (nBetreiberID>0) {
			OnLoad(nGrundID,nBetreiberID);
		} else {
			OnLoad(nGrundID);
		}
	}

	public void OnLoad(int _GrundID) {
		if(_GrundID!=-1) {
			// Only rows with BetreiberID and AnlagenID 0 and a Datum on or after today qualify;
			// ORDER BY Datum DESC LIMIT 1 keeps the latest.
			if(mDb!=null)
				mCursor = mDb.rawQuery(String.format("SELECT DISTINCT UnterschriftID, GrundID, BetreiberID, AnlagenID, Datum, Klarname, Bemerkung, Unterschrift FROM Unterschriften WHERE GrundID='%d' AND BetreiberID='0' AND AnlagenID='0' AND Datum>='%s' ORDER BY Datum DESC LIMIT 1",_GrundID,mDatumHeute), null);
			if(mCursor!=null) mCursor.moveToFirst();
			// When no row qualifies, mRecordID keeps its value, so a fresh object stays at -1 and
			// OnSave inserts.
			if(mCursor.isFirst()) {
				mRecordID = mCursor.getInt(0);
				try {
					// An unparseable stored date falls back to the current time.
					mDatum = mSQLDateFormat.parse(mCursor.getString(4));
				} catch (ParseException e) {
					mDatum = new Date();
				}
				mKlarName = mCursor.getString(5);
				mBemerkung = mCursor.getString(6);
				mUnterschrift = mCursor.getString(7);
			}
			// The cursor is closed here, so loaded values are only available through the copied
			// fields.
			mCursor.close();
		}
	}

	public void OnLoad(int _GrundID, int _BetreiberID) {
		if((_GrundID!=-1) && (_BetreiberID!=-1)) {
			if(mDb!=null)
				mCursor = mDb.rawQuery(String.format("SELECT DISTINCT UnterschriftID, GrundID, BetreiberID, AnlagenID, Datum, Klarname, Bemerkung, Unterschrift FROM Unterschriften WHERE GrundID='%d' AND BetreiberID='%d' AND AnlagenID='0' AND Datum>='%s' ORDER BY Datum DESC LIMIT 1",_GrundID,_BetreiberID,mDatumHeute), null);
			if(mCursor!=null) mCursor.moveToFirst();
			if(mCursor.isFirst()) {
				mRecordID = mCursor.getInt(0);
				try {
					mDatum = mSQLDateFormat.parse(mCursor.getString(4));
				} catch (ParseException e) {
					e.printStackTrace();
					mDatum = new Date();
				}
				mKlarName = mCursor.getString(5);
				mBemerkung = mCursor.getString(6);
				mUnterschrift = mCursor.getString(7);
			}
			mCursor.close();
		}
	}

	public void OnLoad(int _GrundID, int _BetreiberID, int _AnlagenID	) {
		if((_GrundID!=-1) && (_BetreiberID!=-1) && (_AnlagenID!=-1)) {
			if(mDb!=null) {
				String _SQL = String.format("SELECT DISTINCT UnterschriftID, GrundID, BetreiberID, AnlagenID, Datum, Klarname, Bemerkung, Unterschrift FROM Unterschriften WHERE GrundID='%d' AND BetreiberID='%d' AND AnlagenID='%d' AND Datum>='%s' ORDER BY Datum DESC LIMIT 1", _GrundID, _BetreiberID, _AnlagenID, mDatumHeute);
				mCursor = mDb.rawQuery(_SQL, null);
			}
			if(mCursor!=null) mCursor.moveToFirst();
			if(mCursor.isFirst()) {
				mRecordID = mCursor.getInt(0);
				try {
					mDatum = mSQLDateFormat.parse(mCursor.getString(4));
				} catch (ParseException e) {
					e.printStackTrace();
					mDatum = new Date();
				}
				mKlarName = mCursor.getString(5);
				mBemerkung = mCursor.getString(6);
				mUnterschrift = mCursor.getString(7);
			}
			mCursor.close();
		}
	}

	public void OnDelete() {
		// Resetting mRecordID makes a following OnSave insert a new row.
		if(mRecordID>=0 && mDb!=null) {
			mDb.delete("Unterschriften", String.format("UnterschriftID='%d'", mRecordID), null);
			deleteDone("Unterschriften",mRecordID);
			mRecordID = -1;
		}
	}

	public void SetKlarName(String cKlarName) {
		// Queued only; a null argument is formatted as the text "null", and OnSave discards it
		// unless a signature is queued too.
		mSaveValues.put("KlarName", String.format("%s",cKlarName));
	}

	public void SetBemerkung(String cBemerkung) {
		mSaveValues.put("Bemerkung", String.format("%s",cBemerkung));
	}

	public void SetUnterschrift(String cUnterschrift) {
		if(cUnterschrift!=null) {
			// Values of 10 characters or fewer are ignored and nothing is queued.
			if (cUnterschrift.length() > 10)
				mSaveValues.put("Unterschrift", String.format("%s", cUnterschrift));
		}
	}

	public void OnSave() {
		if(mSaveValues.size()>0) {
			// Without a queued signature nothing is written, yet the queue is still cleared below,
			// dropping any queued name or remark.
			if(mSaveValues.containsKey("Unterschrift")) {
				if(mRecordID!=-1) {
					Date oNow = new Date();
					mSaveValues.put("Datum",mSQLDateTimeFormat.format(oNow));
					mSaveValues.put("GrundID", String.format("%d", mGrundID));
					// Zero in BetreiberID or AnlagenID stands for an unset level, which is what
					// the loads query for.
					if(mBetreiberID>0) mSaveValues.put("BetreiberID", String.format("%d", mBetreiberID));
					else mSaveValues.put("BetreiberID", "0");

					if(mAnlagenID>0) mSaveValues.put("AnlagenID", String.format("%d", mAnlagenID));
					else mSaveValues.put("AnlagenID", "0");

					mDb.update("Unterschriften", mSaveValues,String.format("UnterschriftID=%d",mRecordID), null);
					updateDone("Unterschriften");
					CInit.DatabaseDebug("Update","Unterschriften", mSaveValues.toString(),mRecordID);

					// The reload uses the same overload choice as the constructor.
					if(mAnlagenID>0) OnLoad(mGrundID,mBetreiberID,mAnlagenID);
					else if (mBetreiberID>0) {
						OnLoad(mGrundID,mBetreiberID);
					} else {
						OnLoad(mGrundID);
					}
				} else if(mSaveValues.size()>0) {
					// The new ID is the highest UnterschriftID plus one, or 1 for an empty table.
					mRecordID = 1;

					Cursor _LastID = mDb.rawQuery(String.format("SELECT DISTINCT UnterschriftID FROM Unterschriften ORDER BY UnterschriftID DESC Limit 1"), null);
					if(_LastID!=null) {
						_LastID.moveToFirst();
						if(!_LastID.isBeforeFirst() && !_LastID.isAfterLast())
							mRecordID = _LastID.getInt(0)+1;
						_LastID.close();
					}
					Date oNow = new Date();
					mSaveValues.put("UnterschriftID", String.format("%d", mRecordID));
					mSaveValues.put("GrundID", String.format("%d", mGrundID));
					if(mBetreiberID>0) mSaveValues.put("BetreiberID", String.format("%d", mBetreiberID));
					else mSaveValues.put("BetreiberID", "0");

					if(mAnlagenID>0) mSaveValues.put("AnlagenID", String.format("%d", mAnlagenID));
					else mSaveValues.put("AnlagenID", "0");

					mSaveValues.put("Datum", mSQLDateTimeFormat.format(oNow));
					// mRecordID becomes the row ID returned by insert, which is -1 if the insert
					// fails.
					mRecordID = (int) mDb.insert("Unterschriften",null, mSaveValues);
					insertDone("Unterschriften");
					CInit.DatabaseDebug("Insert","Unterschriften", mSaveValues.toString(),mRecordID);
					if(mAnlagenID>0) OnLoad(mGrundID,mBetreiberID,mAnlagenID);
					else if (mBetreiberID>0) {
						OnLoad(mGrundID,mBetreiberID);
					} else {
					OnLoad(mGrundID);
					}
				}
			}
			mSaveValues = new ContentValues();
		}
	}

	public CharSequence getKlarName() {
		// The getters return loaded values; queued changes appear only after OnSave reloads.
		return mKlarName;
	}

	public CharSequence getBemerkung() {
		return mBemerkung;
	}

	public String getUnterschrift() {
		return mUnterschrift;
	}

	public Date getDatum() {
		return mDatum;
	}
}
