/*
 * Wraps one row of the Rauchmelder table. The constructor loads the row by ID into a cursor, and
 * the getters copy columns from that cursor into cached fields; when there is no row they return
 * the cached value, or Date(0) for dates. Setters compare against those cached fields and record
 * only changed columns in mSaveValues. OnSave then updates the existing row, or inserts a new one
 * when the record ID is -1, reloads the cursor and clears the pending values. Call the getters
 * before the setters, because only the getters fill the fields the setters compare with, and call
 * close() to release the cursor.
 */
package com.dalnodex.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dalnodex.guilibrary.CInit;
import com.dalnodex.objects.CArbeitenStatus;
import com.dalnodex.objects.CBetreiber;

import java.text.ParseException;
import java.util.Date;
import java.util.UUID;

public class CTableRauchmelder  extends CDatabaseTableBase {

    SQLiteDatabase mDb = null;
    Cursor mCursor = null;

    /**
     * GrundID written into new rows on insert; it is not read back from the cursor.
     */
    public int mGrundID = -1;
    public int mRaumID = -1;
    String mBeschreibung;
    String mOMSID;
    String mHersteller;
    String mTyp;
    String mBaujahr;
    boolean mMitBatterieWechsel;
    Date mEinbauDatum;
    Date mLetzterBatteriewechsel;
    Date mNaechsteWartung;
    boolean mOhneWartung;
    Date mDemontiertAmDatum;

    /**
     * Filled by isCreatedOnTablet; the constructor's -1 and "" values apply when there is no row.
     */
    int mRauchmelderIDWrk;
    CharSequence mKennzeichenWrk;

    // Constructor
    public CTableRauchmelder(CDatabase mDatabase, int RauchmelderID,int GrundID) {

        // Passing -1 as RauchmelderID skips the query and marks the object as new, so a later
        // OnSave inserts instead of updating.
        mDb = mDatabase.mDb;
        mCursor = null;
        mRecordID = RauchmelderID;
        mGrundID = GrundID;
        mRauchmelderIDWrk = -1;
        mKennzeichenWrk = "";

        OnLoad(RauchmelderID);

    }

    public void close() {
        if (mCursor != null) mCursor.close();
    }

    public int getCount() {
        if (mCursor == null) return 0;
        return mCursor.getCount();
    }

    public void OnLoad(int RauchmelderID) {

        if (RauchmelderID != -1 ) {
            if (mDb != null) {
                // Column order sets the indexes the getters read (1 RaumID … 9 NächsteWartung, 10
                // RauchmelderIDwrk, 11 KennzeichenWrk, 12 OhneWartung, 13 DemontiertAm, 15 OMSID),
                // so reordering this list breaks every getter. The split "Nächste" + "Wartung"
                // joins to the single column NächsteWartung.
                String Statement =
                        String.format("SELECT DISTINCT RauchmelderID,RaumID,Beschreibung,Hersteller,Typ,Baujahr," +
                                "EinbauDatum,MitBatteriewechsel,LetzterBatteriewechsel,Nächste" +
                                "Wartung,RauchmelderIDwrk,KennzeichenWrk,OhneWartung,DemontiertAm,ArbeitenStatus,OMSID " +
                                "FROM Rauchmelder WHERE RauchmelderID='%d'",
                                RauchmelderID);
                // Closes the previous cursor first, because OnSave calls OnLoad again on the same
                // object.
                if (mCursor != null) mCursor.close();
                mCursor = mDb.rawQuery(Statement, null);
            }
            if (mCursor != null) {
                mCursor.moveToFirst();
                // An empty result nulls the cursor, so getCount returns 0 and the getters fall
                // back to their cached fields.
                if (mCursor.getCount() == 0) {
                    mCursor.close();
                    mCursor = null;
                }
            }
        }

        // Init. values to save
        mRecordID = RauchmelderID;
        // Every load discards pending changes, so setters called before a reload are lost.
        mSaveValues = new ContentValues();
    }

    public String getID() {
        // Gives "-1" for a record that has not been inserted yet.
        return String.format("%d", mRecordID);
    }

    public int getRaumID() {
        // Without a row this returns the last value passed to setRaumID, or -1.
        if (mCursor != null) mRaumID = mCursor.getInt(1);
        return mRaumID;
    }

    public String getBeschreibung() {
        if (mCursor != null) mBeschreibung = mCursor.getString(2);
        return mBeschreibung;
    }

    public String getOMSID() {
        if (mCursor != null) mOMSID = mCursor.getString(15);
        return mOMSID;
    }

    public String getHersteller() {
        if (mCursor != null) mHersteller = mCursor.getString(3);
        return mHersteller;
    }

    public String getTyp() {
        if (mCursor != null) mTyp = mCursor.getString(4);
        return mTyp;
    }

    public String getBaujahr() {
        if (mCursor != null) mBaujahr = mCursor.getString(5);
        return mBaujahr;
    }

    public Date getEinbauDatum() {
        if (mCursor != null) {
            // A NULL column yields Date(0) as "no date". A ParseException is only printed, so the
            // previous field value, possibly null, is returned.
            if (mCursor.getString(6) != null) {
                try {
                    mEinbauDatum = mSQLDateFormat.parse(mCursor.getString(6));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            } else mEinbauDatum = new Date(0);
        } else mEinbauDatum = new Date(0);
        return mEinbauDatum;
    }

    public boolean getMitBatterieWechsel() {
        if (mCursor != null) {
            // Any nonzero stored value counts as true.
            if (mCursor.getInt(7) == 0) mMitBatterieWechsel = false;
            else mMitBatterieWechsel = true;
        }
        return mMitBatterieWechsel;
    }

    public Date getLetzterBatteriewechsel() {
        if (mCursor != null) {
            if (mCursor.getString(8) != null) {
                try {
                    mLetzterBatteriewechsel = mSQLDateFormat.parse(mCursor.getString(8));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            } else mLetzterBatteriewechsel = new Date(0);
        } else mLetzterBatteriewechsel = new Date(0);
        return mLetzterBatteriewechsel;
    }

    public Date getNaechsteWartung() {
        if (mCursor != null) {
            if (mCursor.getString(9) != null) {
                try {
                    mNaechsteWartung = mSQLDateFormat.parse(mCursor.getString(9));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            } else mNaechsteWartung = new Date(0);
        } else mNaechsteWartung = new Date(0);
        return mNaechsteWartung;
    }

    public boolean getOhneWartung() {
        if (mCursor != null) {
            // Any nonzero stored value counts as true; without a row the cached value is returned.
            mOhneWartung = mCursor.getInt(12) != 0;
        }
        return mOhneWartung;
    }

    public Date getDemontiertAm() {
        if (mCursor != null) {
            if (mCursor.getString(13) != null) {
                try {
                    mDemontiertAmDatum = mSQLDateFormat.parse(mCursor.getString(13));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            } else mDemontiertAmDatum = new Date(0);
        } else mDemontiertAmDatum = new Date(0);
        return mDemontiertAmDatum;
    }

    public boolean isCreatedOnTablet(){

        // Example: RauchmelderIDwrk 42 and KennzeichenWrk NULL (made "") gives true. Rows inserted
        // by OnSave have exactly this shape. With no row, the constructor's -1 and "" also give
        // true.
        if (mCursor != null){
            mRauchmelderIDWrk = mCursor.getInt(10 );
            mKennzeichenWrk = mCursor.getString(11);
            if (mKennzeichenWrk == null) mKennzeichenWrk = "";
        }
        // RauchmelderIDwrk gesetzt und noch kein KennzeichenWrk vorhanden
        return (mRauchmelderIDWrk != 0 && mKennzeichenWrk.length() == 0);
    }

    // Save or Add a new record
    public void OnSave(boolean bForceSave,CBetreiber Betreiber) {

        // Does nothing when no setter recorded a change and no save is forced.
        if (mSaveValues.size() > 0 || bForceSave) {

            if (mRecordID != -1) {

                Date oNow = new Date();

                    // A change to ArbeitenStatus alone keeps the old Modifiziert timestamp. A
                    // forced save with no pending values still writes Modifiziert.
                    if (mSaveValues.size() == 1 && mSaveValues.containsKey("ArbeitenStatus") ) // If only the arbeiten status changes, then keep the old Modifiziert date
                    {
                    } else {
                        mSaveValues.put("Modifiziert", mSQLDateTimeFormat.format(oNow));
                    }
                    CInit.DatabaseDebug("Update", "Rauchmelder", mSaveValues.toString(), mRecordID);
                    mDb.update("Rauchmelder", mSaveValues, String.format("RauchmelderID=%d", mRecordID), null);
                    updateDone("Rauchmelder");
                    // Reloading refreshes the cursor with the stored values and resets
                    // mSaveValues.
                    OnLoad(mRecordID);

            } else if (mSaveValues.size() > 0) {

                // The new ID is the highest existing RauchmelderID plus one, for example 41 gives
                // 42. It stays 1 when the table is empty.
                int recordID = 1;
                // get the last RauchmelderID in use
                String Statement =
                        String.format("SELECT DISTINCT RauchmelderID FROM Rauchmelder ORDER BY RauchmelderID DESC Limit 1");
                Cursor _LastID = mDb.rawQuery(Statement, null);
                if (_LastID != null){
                    _LastID.moveToFirst();
                    // Guards against an empty result, in which moveToFirst leaves the cursor
                    // outside the rows.
                    if (_LastID.isBeforeFirst() == false && _LastID.isAfterLast() == false){
                        recordID = _LastID.getInt(0) + 1 ;
                    }
                    _LastID.close();
                }
                mRecordID = recordID;

                Date oNow = new Date();
                mSaveValues.put("RauchmelderID", String.format("%d", mRecordID));
                // Betreiber must be non-null on the insert path; it supplies both BetreiberID and
                // GebäudeID.
                mSaveValues.put("BetreiberID", String.format("%d", Betreiber.getBetreiberID()));
                mSaveValues.put("GrundID", String.format("%d", mGrundID));
                mSaveValues.put("GebäudeID", String.format("%d", Betreiber.getGebaeudeID()));
                mSaveValues.put("GUID", UUID.randomUUID().toString());
                mSaveValues.put("Modifiziert", mSQLDateTimeFormat.format(oNow));

                // Setting RauchmelderIDwrk to the new ID with a NULL KennzeichenWrk is the
                // combination isCreatedOnTablet reports as true.
                mSaveValues.put("RauchmelderIDwrk", recordID);
                mSaveValues.putNull("KennzeichenWrk");
                // insert returns -1 on failure. OnLoad still runs with the new ID and then finds
                // no row, so the cursor becomes null.
                if (mDb.insert("Rauchmelder", null, mSaveValues) == -1) {
                    CInit.ErrorMessage("Error Insert", "Rauchmelder", mSaveValues.toString(), mRecordID);
                } else {
                    insertDone("Rauchmelder");
                    CInit.DatabaseDebug("Insert", "Rauchmelder", mSaveValues.toString(), mRecordID);
                }
                OnLoad(mRecordID);
            }

            // Clear save values
            mSaveValues = new ContentValues();
        }
    }

    public void setRaumID(int nRaumID) {
        // Compares against mRaumID, which stays -1 until getRaumID or setRaumID has run, so any
        // real ID counts as a change at first.
        if (mRaumID != nRaumID) {
            mSaveValues.put("RaumID", String.valueOf(nRaumID));
            mRaumID = nRaumID;
        }
    }

    public void setBeschreibung(String value) {
        // String setters record a column only through CheckString's rules and then cache the new
        // value.
        CheckString("Beschreibung", mBeschreibung, value);
        mBeschreibung = value;
    }

    public void setOMSID(String value) {
        CheckString("OMSID", mOMSID, value);
        mOMSID = value;
    }

    public void setHersteller(String value) {
        CheckString("Hersteller", mHersteller, value);
        mHersteller = value;
    }

    public void setTyp(String value) {
        CheckString("Typ", mTyp, value);
        mTyp = value;
    }

    public void setBaujahr(String value) {
        CheckString("Baujahr", mBaujahr, value);
        mBaujahr = value;
    }

    public void setMitBatteriewechsel(boolean checked) {
        if (mMitBatterieWechsel != checked) {
            // Stored as "1" or "0", matching the nonzero test in getMitBatterieWechsel.
            if (checked) mSaveValues.put("MitBatteriewechsel", "1");
            else mSaveValues.put("MitBatteriewechsel", "0");
            mMitBatterieWechsel = checked;
        }
    }

    public void setEinbauDatum(Date _Datum) {
        // The base class's SaveDateTime decides what is recorded; the value it returns becomes the
        // cached date.
        mEinbauDatum = SaveDateTime("EinbauDatum", mEinbauDatum, _Datum);
    }

    public void setLetzterBatteriewechsel(Date _Datum) {
        mLetzterBatteriewechsel = SaveDateTime("LetzterBatteriewechsel", mLetzterBatteriewechsel, _Datum);
    }

    public void setNaechsteWartung(Date _Datum) {
        mNaechsteWartung = SaveDateTime("NächsteWartung", mNaechsteWartung, _Datum);
    }

    public void setDemontiertAm(Date _Datum) {
        mDemontiertAmDatum = SaveDateTime("DemontiertAm", mDemontiertAmDatum, _Datum);
    }

    /**
     * Old non-null and different: records the new value, or NULL when the new value is null. Old
     * null: records only a non-empty new value. Examples: "Flur" to "" records "", null to ""
     * records nothing. The cast assumes callers pass Strings.
     */
    private void CheckString(String _FieldID, CharSequence _OldValue, CharSequence _NewValue) {
        if (_OldValue != null) {
            if (!_OldValue.equals(_NewValue)) {
                if (_NewValue != null) mSaveValues.put(_FieldID, (String) _NewValue);
                else mSaveValues.putNull(_FieldID);
            }
        } else {
            if (_NewValue != null && _NewValue.length() > 0) mSaveValues.put(_FieldID, (String) _NewValue);
        }
    }

    public static void deleteRecord(SQLiteDatabase _Db, int _RauchmelderID) {

        if (_Db != null) {
            // Deletes by ID and then reports the deletion through deleteDone; a null database does
            // nothing.
            _Db.delete("Rauchmelder", String.format("RauchmelderID='%d'", _RauchmelderID), null);
            deleteDone("Rauchmelder", _RauchmelderID);
        }
    }

    public void setOhneWartung(boolean checked) {
        if (mOhneWartung != checked) {
            if (checked) mSaveValues.put("OhneWartung", "1");
            else mSaveValues.put("OhneWartung", "0");
            mOhneWartung = checked;
        }
    }

    public void setArbeitenStatus(CArbeitenStatus.tStatus wartungenState) {
        // Recorded on every call without comparing to the stored value. It is written as the
        // single character from CArbeitenStatus.getStatus, and OnSave keeps Modifiziert when this
        // is the only change.
        mSaveValues.put("ArbeitenStatus", String.format("%c", CArbeitenStatus.getStatus(wartungenState)));
    }
}
