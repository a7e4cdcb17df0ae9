/*
 * Wraps one row of the Raum table. OnLoad opens a cursor on the row, and the getters read its
 * columns on demand. The setters pass old and new values to the base class's Save helpers, which
 * collect changes in mSaveValues. OnSave writes those changes as an update, or as an insert with a
 * newly numbered RaumID when the record id is -1. Every save ends by reloading the row, so the
 * cursor then shows what was written; an id of -1 stands for an unsaved room with built-in
 * defaults.
 */
package com.dalnodex.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dalnodex.guilibrary.CInit;
import com.dalnodex.objects.CBetreiber;

import java.util.Date;
import java.util.UUID;

public class CTableRaum extends CDatabaseTableBase {
    /**
     * Cursor on the loaded row. Getters read from it on every call and fall back to defaults when
     * it is null or has no row.
     */
    Cursor mCursor = null;

    int mGrundID;
    int mRaumart;
    String mBeschreibung;
    double mGroesse;
    String mErgaenzungRaumart;
    boolean mRaumFenster;
    int mMechanischeEntlueftung;
    boolean mOeffnungInsFreie;

    SQLiteDatabase mDb;

    public CTableRaum(CDatabase mDatabase, int _RaumID) {
        mDb = mDatabase.mDb;
        OnLoad(_RaumID);
    }

    public void OnLoad(int _RaumID) {
        // Any earlier cursor is closed first, because OnSave calls OnLoad again after each write
        // and would otherwise leave the old cursor open.
        if (mCursor != null) {
            mCursor.close();
            mCursor = null;
        }
        if (_RaumID != -1) {
            if (mDb != null) {
                mCursor = mDb.rawQuery(String.format("SELECT DISTINCT RaumID,Raumart,Beschreibung,Grösse,ErgänzungRaumart,RaumIDwrk,KennzeichenWrk,RaumFenster,MechanischeEntlüftung,Zusatzkennzeichnung FROM Raum WHERE RaumID='" + String.format("%d",_RaumID) + "'"), null);
            }
            // If no row matches, moveToFirst finds nothing, isFirst stays false and every getter
            // returns its default value.
            if(mCursor != null)
                mCursor.moveToFirst();
            mRecordID = _RaumID;
        } else {
            mRecordID = -1;
            mRaumart = 2;
            mBeschreibung = "Aufstellraum";
            mGroesse = 10.0;
            mErgaenzungRaumart = "";
            mRaumFenster = true;
            mMechanischeEntlueftung = 2;
        }
        // Any pending changes are dropped on every load, including the reload at the end of
        // OnSave.
        mSaveValues = new ContentValues();
    }

    public void OnSave(CBetreiber _Betreiber, boolean bForceSave) {
        // Nothing is written unless a setter recorded a change or the caller forces the save.
        if (mSaveValues.size() > 0 || bForceSave) {
            if (mRecordID != -1) {
                Date oNow = new Date();
                // The update writes only the changed columns plus the operator id and modification
                // time, then reloads the row so the getters see the stored values.
                mSaveValues.put("BetreiberID",_Betreiber.getBetreiberID());
                mSaveValues.put("Modifiziert", mSQLDateTimeFormat.format(oNow));
                mDb.update("Raum", mSaveValues, String.format("RaumID=%d", mRecordID), null);
                updateDone("Raum");
                CInit.DatabaseDebug("Update","Raum",mSaveValues.toString(),mRecordID);
                OnLoad(mRecordID);
            } else if (mSaveValues.size() > 0 || bForceSave) {
                // new one
                mRecordID = 1;
                Cursor _LastID = mDb.rawQuery(String.format("SELECT DISTINCT RaumID FROM Raum ORDER BY RaumID DESC Limit 1"), null );
                if(_LastID != null)
                {
                    // getting last id if list not empty
                    _LastID.moveToFirst();
                    // On an empty result the cursor stays outside the rows, so the last id is read
                    // only when the cursor sits on a real row.
                    if( !_LastID.isBeforeFirst() && !_LastID.isAfterLast())
                        mRecordID = _LastID.getInt(0) + 1;
                    _LastID.close();
                }

                Date oNow = new Date();
                mSaveValues.put("RaumID", String.format("%d",mRecordID));
                mSaveValues.put("GUID", UUID.randomUUID().toString());
                // An operator without an id is saved first, so the BetreiberID written below
                // belongs to a stored row.
                if( _Betreiber.getBetreiberID() <= 0 )
                    _Betreiber.OnSave(true);
                mSaveValues.put("BetreiberID",_Betreiber.getBetreiberID());
                // Fields that no setter touched are filled from the defaults or the loaded values.
                // Each call pairs the value with an old value that differs from it (mRaumart - 1,
                // mGroesse + 1, !mRaumFenster), so old and new never compare equal.
                if(!mSaveValues.containsKey("Raumart")) SaveInteger("Raumart", (mRaumart - 1), mRaumart);
                if(!mSaveValues.containsKey("Beschreibung")) SaveString("Beschreibung", null, mBeschreibung);
                if(!mSaveValues.containsKey("ErgänzungRaumart")) SaveString("ErgänzungRaumart", null, mErgaenzungRaumart);
                if(!mSaveValues.containsKey("Grösse")) SaveDouble("Grösse", (mGroesse + 1), mGroesse);
                if(!mSaveValues.containsKey("RaumFenster")) SaveBoolean("RaumFenster", !mRaumFenster, mRaumFenster);
                if(!mSaveValues.containsKey("MechanischeEntlüftung")) SaveInteger("MechanischeEntlüftung", (mMechanischeEntlueftung + 1), mMechanischeEntlueftung);
                mSaveValues.put("Modifiziert", mSQLDateTimeFormat.format(oNow));
                // RaumIDwrk gets the same number as RaumID and KennzeichenWrk is set to NULL,
                // which is the combination bCanBeDeleted accepts.
                mSaveValues.put("RaumIDwrk", String.format("%d",mRecordID));
                mSaveValues.putNull("KennzeichenWrk");
                // mRecordID is replaced by the row id that insert returns, or by -1 if the insert
                // failed. The OnLoad call that follows then treats -1 as a new room with defaults.
                mRecordID = (int) mDb.insert("Raum", null, mSaveValues);
                insertDone("Raum");
                CInit.DatabaseDebug("Insert", "Raum", mSaveValues.toString(), mRecordID);
                OnLoad(mRecordID);
            }
            mSaveValues = new ContentValues();
        }
    }

    public void OnDelete() {
        // Only a record with a non-negative id is deleted. Afterwards mRecordID is -1, so a later
        // OnSave inserts a new row instead of updating.
        if (mRecordID >= 0 && mDb != null) {
            mDb.delete("Raum", String.format("RaumID='%d'", mRecordID), null);
            deleteDone("Raum", mRecordID);
            mRecordID = -1;
        }
    }

    public int getRecordID() {
        return mRecordID;
    }

    public String getBezeichnung() {
        if(mCursor != null) {
            // The description is read from the cursor only while it sits on the loaded row.
            // Otherwise the value already in mBeschreibung is returned, such as the default for a
            // new room.
            if(mCursor.isFirst()) {
                mBeschreibung = mCursor.getString(2);
            }
        }
        return mBeschreibung;
    }

    public boolean bCanBeDeleted() {
        boolean bReturnVal = false;

        // True only when the loaded row has a non-zero RaumIDwrk (column 5) and a null or empty
        // KennzeichenWrk (column 6). A room inserted by OnSave meets both conditions.
        if (mCursor != null && mCursor.isFirst() && mCursor.getInt(5) != 0) {
            if(mCursor.getString(6) == null || mCursor.getString(6).isEmpty())
                bReturnVal = true;
        }
        return bReturnVal;
    }

    public void setZIVRaumAuswahlID(int nRaumart) {
        SaveInteger("Raumart", mRaumart, nRaumart);
    }

    public void setBezeichnung(String bezeichnung) {
        SaveString("Beschreibung", this.mBeschreibung, bezeichnung);
    }

    public void setGroesse(double _Double) {
        SaveDouble("Grösse", this.mGroesse, _Double);
    }

    public void setErgaenzungRaum(String ergaenzung) {
        SaveString("ErgänzungRaumart", this.mErgaenzungRaumart,ergaenzung);
    }

    public void setRaumFenster(boolean checked) {
        // The field keeps whatever SaveBoolean returns, so a later insert writes that value.
        this.mRaumFenster = SaveBoolean("RaumFenster", this.mRaumFenster, checked);
    }

    public void setMechanischeEntlueftung(int selectedItemPosition) {
        this.mMechanischeEntlueftung = SaveInteger("MechanischeEntlüftung", this.mMechanischeEntlueftung, selectedItemPosition);
    }

    public void setOeffnungInsFreie(boolean checked) {
        // The checkbox is stored in Zusatzkennzeichnung as 1 when checked and 2 when not. Checking
        // it passes old 2 and new 1, and the field becomes true only when SaveInteger returns 1.
        this.mOeffnungInsFreie = SaveInteger("Zusatzkennzeichnung", this.mOeffnungInsFreie ? 1 : 2, checked ? 1 : 2) == 1;
    }

    public Integer getRaumart() {
        // Each getter first resets its field to a default and then overwrites it from the cursor
        // when on the loaded row. The defaults are 2, 10.0, "", false, 0 and false, so the window
        // default here differs from the true set for a new room.
        this.mRaumart = 2;
        if(mCursor != null) {
            if(mCursor.isFirst()) {
                this.mRaumart = mCursor.getInt(1);
            }
        }
        return this.mRaumart;
    }

    public Double getGroesse() {
        this.mGroesse = 10.0;
        if(mCursor != null) {
            if(mCursor.isFirst()) {
                this.mGroesse = mCursor.getDouble(3);
            }
        }
        return this.mGroesse;
    }

    public CharSequence getErgaenzungRaumart() {
        this.mErgaenzungRaumart = "";
        if(mCursor != null) {
            if(mCursor.isFirst()) {
                this.mErgaenzungRaumart = mCursor.getString(4);
            }
        }
        // A NULL column comes back from getString as null and is turned into an empty string.
        if(this.mErgaenzungRaumart == null)
            this.mErgaenzungRaumart = "";
        return this.mErgaenzungRaumart;
    }

    public boolean getRaumFenster() {
        this.mRaumFenster = false;
        if(mCursor != null) {
            if(mCursor.isFirst()) {
                // The flag is stored as an integer, and only 1 counts as true.
                this.mRaumFenster = mCursor.getInt(7) == 1;
            }
        }
        return this.mRaumFenster;
    }

    public int getMechanischeEntlueftung() {
        this.mMechanischeEntlueftung = 0;
        if(mCursor != null) {
            if(mCursor.isFirst()) {
                this.mMechanischeEntlueftung = mCursor.getInt(8);
            }
        }
        return this.mMechanischeEntlueftung;
    }

    public boolean getOeffnungInsFreie() {
        this.mOeffnungInsFreie = false;
        if(mCursor != null) {
            if(mCursor.isFirst()) {
                this.mOeffnungInsFreie = mCursor.getInt(9) == 1;
            }
        }
        return this.mOeffnungInsFreie;
    }
}
