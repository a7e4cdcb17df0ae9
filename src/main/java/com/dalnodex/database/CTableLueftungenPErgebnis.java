/*
 * Loads, edits, inserts and deletes one measurement result in LüftungenPErgebnis that belongs to a
 * device given as CLueftung. OnLoad queries the row into a cursor and the getters read from it.
 * The setters compare with cached values and collect changed columns in mSaveValues. onSave
 * inserts when the record ID is -1, updates otherwise, and then reloads. A record ID of -1 marks a
 * result not yet stored, both after construction with -1 and after deleteRecord.
 */
package com.dalnodex.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dalnodex.guilibrary.CInit;
import com.dalnodex.objects.CLueftung;

import java.text.ParseException;
import java.util.Date;

public class CTableLueftungenPErgebnis extends CDatabaseTableBase{
	Date mDatum;
	String mBemerkung=new String();
	int mIst;
	SQLiteDatabase mDb;
	Cursor mCursor;
    CLueftung mLueftung;
	
	
	public CTableLueftungenPErgebnis(CDatabase _Database, int _MessungID,CLueftung _Lueftung) {
		mDb=_Database.mDb;
		mRecordID=_MessungID;
        mLueftung=_Lueftung;
        // Created before OnLoad, which resets it only for an existing row or ID -1; when the ID
        // finds no row, OnLoad returns early and this empty set remains.
        mSaveValues=new ContentValues();
		OnLoad(_MessungID); //Lade die Daten
	}

	public void onSave() {
		if (mSaveValues.size()>0) {

            if (mRecordID==-1) {
                //Insert
                if (mSaveValues.size()>0) {
                    // The new ID is one above the highest stored ID, or 1 in an empty table; with
                    // 41 as the highest, the new row gets 42.
                    mRecordID = 1;

                    Cursor _LastID = mDb.rawQuery(String.format("SELECT DISTINCT LüftungenPErgebnisID FROM LüftungenPErgebnis ORDER BY LüftungenPErgebnisID DESC Limit 1"), null);
                    if (_LastID != null) {
                        _LastID.moveToFirst();
                        if (!_LastID.isBeforeFirst() && !_LastID.isAfterLast()) {
                            mRecordID = _LastID.getInt(0) + 1;
                        }

                        _LastID.close();
                    }

                    Date oNow = new Date();
                    mSaveValues.put("LüftungenPErgebnisID", String.format("%d", mRecordID));
                    mSaveValues.put("Modifiziert", mSQLDateTimeFormat.format(oNow));
                    mSaveValues.put("LüftungenPGerätID", String.format("%d", mLueftung.getLueftungID()));

                    // The value returned by insert replaces the computed ID; SQLiteDatabase.insert
                    // returns -1 on failure, which marks the record as unsaved again.
                    mRecordID = (int) mDb.insert("LüftungenPErgebnis", null, mSaveValues);
                    insertDone("LüftungenPErgebnis");
                    CInit.DatabaseDebug("Insert", "LüftungenPErgebnis", mSaveValues.toString(), mRecordID);
                    OnLoad(mRecordID);

                    // A device that has no stored row yet is saved here as well, after the result
                    // row is written.
                    if (mLueftung.mTableLueftung.mRecordID == -1) {
                        mLueftung.onSave(true);
                    }
                }
            } else {
                Date oNow = new Date();
                mSaveValues.put("Modifiziert", mSQLDateTimeFormat.format(oNow));
                mDb.update("LüftungenPErgebnis", mSaveValues, String.format("LüftungenPErgebnisId=%d", mRecordID), null);

                updateDone("LüftungenPErgebnis");
                CInit.DatabaseDebug("Update", "LüftungenPErgebnis", mSaveValues.toString(), mRecordID);
                OnLoad(mRecordID);
            }

            mSaveValues = new ContentValues();
        }
	}
	
	
	public void OnLoad(int _MessungID) {
        if (_MessungID!=-1) {
            //Lade die Daten aus der Tabelle LüftungenPErgebnis
            if (mDb!=null) {
                if (mCursor!=null)
                    mCursor.close();
                mCursor=mDb.rawQuery(String.format("SELECT DISTINCT LüftungenPErgebnisID,Prüfdatum,Istwert,Bemerkung "+
                                                        "FROM LüftungenPErgebnis "+
                                                        "WHERE LüftungenPErgebnisID='%d'",_MessungID), null);
            }
            // When the ID matches nothing, the method returns before mRecordID and mSaveValues are
            // reset.
            if (mCursor.getCount()==0) {
                return;
            }
            if (mCursor!=null)
                mCursor.moveToFirst();
        }
        else {
            // A new result starts dated now.
            mDatum = new Date();
        }

        mSaveValues = new ContentValues();
        mRecordID = _MessungID;
	}
	
	public void setDatum(Date oDatum) {
		if (mDatum!=null) {
			// A change is recorded only for a non-null date that differs from the cached one;
			// passing null clears the cached date without recording anything.
			if (oDatum!=null && !oDatum.equals(mDatum)) {
				mSaveValues.put("Prüfdatum", mSQLDateFormat.format(oDatum));
			}
			mDatum=oDatum;
		}
		else {
			if (oDatum!=null)
				mSaveValues.put("Prüfdatum", mSQLDateFormat.format(oDatum));
			mDatum=oDatum;
		}
	}

	public void setIst(int _Ist) {
		// The comparison is against the cached value, which is 0 until getIst reads the row, so
		// setting 0 on a fresh object records nothing.
		if (mIst!=_Ist) {
			mSaveValues.put("Istwert",_Ist);
			mIst=_Ist;
		}
	}


	public void setBemerkung(String cBemerkung) {
		if (!mBemerkung.equals(cBemerkung)) {
			mSaveValues.put("Bemerkung",cBemerkung);
			mBemerkung=cBemerkung;
		}
	}
	
	public Date getDatum() {
        // Always returns a date: the stored Prüfdatum when present and parseable, otherwise the
        // current time, which also applies to unsaved records.
        if (mRecordID!=-1) {
    		if (mCursor.isBeforeFirst()==false) {
    			if (mCursor.getString(1)!=null) {
    				try {
    					mDatum=mSQLDateFormat.parse(mCursor.getString(1));
    				} catch (ParseException e) {
                        mDatum=new Date();
    					e.printStackTrace();
    				}
    			}
    			else {
    				mDatum=new Date();
    			}
    		}
    		else
    			mDatum=new Date();
        }
        else {
            mDatum=new Date();
        }

		return mDatum;
	}

	public CharSequence getBemerkung() {
        // The cached value is reset first, so an unsaved record or a null column yields "".
        mBemerkung="";
        if (mRecordID!=-1) {
    		if (mCursor.isBeforeFirst()==false) {
    			if (mCursor.getString(3)!=null) {
    				mBemerkung=mCursor.getString(3);
    			}
    		}
        }
		return mBemerkung;
	}

	public int getIst() {
        mIst=0;
        if (mRecordID!=-1) {
    		if (mCursor.isBeforeFirst()==false) {
    			mIst=mCursor.getInt(2);
    		}
        }
		return mIst;
	}
	
	
	public void deleteRecord() {
		if (mDb!=null) {
			mDb.delete("LüftungenPErgebnis", String.format("LüftungenPErgebnisId='%d'",mRecordID), null);
			deleteDone("LüftungenPErgebnis",mRecordID);
            // Back to -1, so a later onSave with pending values inserts a new row instead of
            // updating the deleted one.
            mRecordID=-1;
		}
	}
	
};
