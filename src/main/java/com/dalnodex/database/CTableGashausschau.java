/*
 * Loads one Gashausschau row into fields, tracks edits as pending column values, and writes them
 * back as an update or an insert. The constructor calls OnLoad once. An ID other than -1 reads
 * that row. With -1, the operator's highest-ID row is copied as defaults for a new inspection
 * dated now. Setters change a field and queue the matching column in mSaveValues only when the
 * value differs. onSave sends just those columns for an existing row, or every column for a new
 * one, then reloads and clears the queue; deleteRecord removes a row without an instance.
 */
package com.dalnodex.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dalnodex.guilibrary.CInit;
import com.dalnodex.objects.CBetreiber;

import java.text.ParseException;
import java.util.Date;

public class CTableGashausschau extends CDatabaseTableBase {
    /**
     * Handle taken from the CDatabase passed in; every query, update and insert in this class goes
     * through it.
     */
    SQLiteDatabase  mDb                  = null;
    Cursor          mCursor              = null;

    /**
     * Fee year; it defaults to the current year and is replaced by the Jahr column whenever a row
     * is loaded.
     */
    int             mGebuehrenJahr;
    /**
     * Operator this inspection belongs to; it drives the template lookup in OnLoad and supplies
     * GrundID and BetreiberID on insert.
     */
    CBetreiber      mBetreiber;

    /**
     * Inspection date: the parsed Datum column after a load, or the current time when parsing
     * fails or values come from the template row.
     */
    Date            mDatum;
    int             mBetreiberID;
    boolean         mTRGIErfuellt;
    boolean         mHauptabsperr;
    boolean         mGaszaehler;
    CharSequence    mZaehlerStand;
    CharSequence    mNichtEinsehbar;
    boolean         mGutBefestigt;
    boolean         mOhneKorrosion;
    boolean         mOhneBelastungen;
    /**
     * mVerkleidet, mBelueftungen and mUnterPutz hold selection indexes stored as plain integers,
     * not flags.
     */
    int             mVerkleidet;
    int             mBelueftungen;
    int             mUnterPutz;
    boolean         mKeinGasgeruch;
    boolean         mOhneMaengel;
    CharSequence    mBemerkung;
    boolean         bDataChanged;
    boolean         mHausschauMaengel;

    /**
     * Pass -1 as the ID to prepare a new inspection; _Betreiber must then be non-null, since
     * OnLoad queries by its BetreiberID.
     */
    public CTableGashausschau(CDatabase mDatabase, int _GashausschauID,
                              CBetreiber _Betreiber) {

        mDb                      = mDatabase.mDb;

        mCursor                  = null;

        mRecordID                        = _GashausschauID;

        mBetreiber               = _Betreiber;

        Date            oNow = new Date();
        // Date.getYear counts years from 1900, hence the offset; this default survives only when
        // no row is loaded.
        mGebuehrenJahr = oNow.getYear() + 1900;

        OnLoad(_GashausschauID);
    }

    /**
     * Fields are read by column position, so the SELECT list order must match the getInt and
     * getString indexes below.
     */
    private void OnLoad(int _GashausschauID) {

        if (_GashausschauID != -1) {
            if (mDb != null)
                mCursor = mDb.rawQuery(String.format("SELECT DISTINCT GashausschauID,BetreiberID,Jahr,Datum,TRGIerfüllt,Hauptabsperr,Gaszähler," +
                                                     "ZählerStand,NichtEinsehbar,GutBefestigt,OhneKorrosion,OhneBelastungen,Verkleidet," +
                                                     "Belüftungen,UnterPutz,KeinGasgeruch,OhneMängel,HausschauMängel,Bemerkung FROM Gashausschau WHERE GashausschauID='%d'", _GashausschauID), null);
            // No row with that ID: the method returns before any field or the pending set is
            // touched, so both keep their earlier values.
            if (mCursor.getCount() == 0) {
                mCursor.close();
                return;
            }

            if (mCursor != null)
                mCursor.moveToFirst();

            // Column 0 is read, but mRecordID is set again from the argument at the end of the
            // method.
            mRecordID                 = mCursor.getInt(0);
            mBetreiberID              = mCursor.getInt(1);
            mGebuehrenJahr            = mCursor.getInt(2);
            // Preset so that a Datum which fails to parse leaves the current time instead of null.
            mDatum                    = new Date();
            try {
                mDatum                = mSQLDateFormat.parse(mCursor.getString(3));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Flags are stored as integers; any non-zero value reads as true.
            mTRGIErfuellt             = mCursor.getInt(4) != 0;
            mHauptabsperr             = mCursor.getInt(5) != 0;
            mGaszaehler               = mCursor.getInt(6) != 0;
            mZaehlerStand             = mCursor.getString(7);
            mNichtEinsehbar           = mCursor.getString(8);
            mGutBefestigt             = mCursor.getInt(9) != 0;
            mOhneKorrosion            = mCursor.getInt(10) != 0;
            mOhneBelastungen          = mCursor.getInt(11) != 0;
            mVerkleidet               = mCursor.getInt(12);
            mBelueftungen             = mCursor.getInt(13);
            mUnterPutz                = mCursor.getInt(14);
            mKeinGasgeruch            = mCursor.getInt(15) != 0;
            mOhneMaengel              = mCursor.getInt(16) != 0;
            mHausschauMaengel         = mCursor.getInt(17) != 0;
            mBemerkung                = mCursor.getString(18);

        } else {
            // Template case: rows of this operator are sorted by ID and the last one is used; with
            // rows 3, 7 and 12, row 12's values are copied.
            if (mDb != null)
                mCursor = mDb.rawQuery(String.format("SELECT DISTINCT GashausschauID,BetreiberID,Jahr,Datum,TRGIerfüllt,Hauptabsperr,Gaszähler," +
                                                     "ZählerStand,NichtEinsehbar,GutBefestigt,OhneKorrosion,OhneBelastungen,Verkleidet," +
                                                     "Belüftungen,UnterPutz,KeinGasgeruch,OhneMängel,HausschauMängel,Bemerkung FROM Gashausschau WHERE BetreiberID='%d' ORDER by GashausschauID", mBetreiber.getBetreiberID()), null);
            if (mCursor != null)
                mCursor.moveToLast();

            // On an empty result moveToLast fails and isLast is false, so only the date is set and
            // the other fields keep their Java defaults.
            if (mCursor.isLast()) {
                mRecordID                 = mCursor.getInt(0);
                mBetreiberID              = mCursor.getInt(1);
                mGebuehrenJahr            = mCursor.getInt(2);
                // A copied template gets the current time as its date instead of the old Datum
                // column.
                mDatum                    = new Date();
                mTRGIErfuellt             = mCursor.getInt(4) != 0;
                mHauptabsperr             = mCursor.getInt(5) != 0;
                mGaszaehler               = mCursor.getInt(6) != 0;
                mZaehlerStand             = mCursor.getString(7);
                mNichtEinsehbar           = mCursor.getString(8);
                mGutBefestigt             = mCursor.getInt(9) != 0;
                mOhneKorrosion            = mCursor.getInt(10) != 0;
                mOhneBelastungen          = mCursor.getInt(11) != 0;
                mVerkleidet               = mCursor.getInt(12);
                mBelueftungen             = mCursor.getInt(13);
                mUnterPutz                = mCursor.getInt(14);
                mKeinGasgeruch            = mCursor.getInt(15) != 0;
                mOhneMaengel              = mCursor.getInt(16) != 0;
                mHausschauMaengel = mCursor.getInt(17) != 0;
                mBemerkung                = mCursor.getString(18);

            } else {
                mDatum                    = new Date();
            }
        }

        mCursor.close();

        // Loading drops pending changes: after a reload the fields match the database and nothing
        // is queued.
        mSaveValues                      = new ContentValues();
        bDataChanged                     = false;

        // In the template case this keeps -1, which is what makes onSave insert instead of update.
        mRecordID = _GashausschauID;
    }

//**************************************************************************************************************************************************
//**************************************************************************************************************************************************
//**************************************************************************************************************************************************

    public int getGashausschauID() { return mRecordID; }                                                                                // GashausschauID
    /**
     * Fixed true for every instance.
     */
    public boolean wasCreatedOnTablet() { return true; }

    public int getBetreiberID() { return mBetreiberID; }                                                                                // BetreiberID
    public int getGebuehrenJahr() { return mGebuehrenJahr; }                                                                            // Jahr
    /**
     * Never returns null: a missing date becomes the epoch, Date(0).
     */
    public Date getDatum() { return mDatum != null ? mDatum : new Date(0); }                                                            // Datum
    public boolean getTRGIErfuellt() { return mTRGIErfuellt; }                                                                          // TRGIerfüllt
    public boolean getHauptabsperr() { return mHauptabsperr; }                                                                          // Hauptabsperr
    public boolean getGaszaehler() { return mGaszaehler; }                                                                              // Gaszähler
    public CharSequence getZaehlerStand() { return mZaehlerStand; }                                                                     // ZählerStand
    public CharSequence getNichtEinsehbar() { return mNichtEinsehbar; }                                                                 // NichtEinsehbar
    public boolean getGutBefesetigt() { return mGutBefestigt; }                                                                         // GutBefestigt
    public boolean getOhneKorrosion() { return mOhneKorrosion; }                                                                        // OhneKorrosion
    public boolean getOhneBelastungen() { return mOhneBelastungen; }                                                                    // OhneBelastungen
    public int getVerkleidetIndex() { return mVerkleidet; }                                                                             // Verkleidet
    public int getBelueftungenIndex() { return mBelueftungen; }                                                                         // Belüftungen
    public int getUnterPutzIndex() { return mUnterPutz; }                                                                               // UnterPutz
    public boolean getKeinGasgeruch() { return mKeinGasgeruch; }                                                                        // KeinGasgeruch
    public boolean getOhneMaengel() { return mOhneMaengel; }                                                                            // OhneMängel
    public boolean getHausschauMaengel() { return mHausschauMaengel; }                                                                  // HausschauMängel
    public CharSequence getBemerkung() { return mBemerkung; }                                                                           // Bemerkung

//**************************************************************************************************************************************************
//**************************************************************************************************************************************************
//**************************************************************************************************************************************************

    public void onSave() {
        // Nothing is written when no setter changed a value, so the call is then a no-op.
        if (mSaveValues.size() > 0) {

            // Existing row: only the changed columns are sent, plus a Modifiziert timestamp.
            if (mRecordID != -1) {
                Date oNow = new Date();

                mSaveValues.put("Modifiziert", mSQLDateTimeFormat.format(oNow));

                mDb.update("Gashausschau", mSaveValues,
                        String.format("GashausschauID=%d", mRecordID),
                        null);
                updateDone("Gashausschau");

                CInit.DatabaseDebug("Update", "Gashausschau", mSaveValues.toString(), mRecordID);

                // Reloading replaces the fields with what the database now holds.
                OnLoad(mRecordID);

            } else {
                if (mSaveValues.size() > 0) {
                    mRecordID = 1;

                    // The new ID is the largest existing GashausschauID plus one, or 1 when the
                    // table is empty; a highest ID of 41 gives 42.
                    Cursor _LastID = mDb.rawQuery(String.format("SELECT DISTINCT GashausschauID FROM Gashausschau ORDER BY " +
                                                  "GashausschauID DESC Limit 1"), null);

                    if (_LastID != null) {
                        _LastID.moveToFirst();
                        if (!_LastID.isBeforeFirst() && !_LastID.isAfterLast())
                            mRecordID = _LastID.getInt(0) + 1;
                        else
                            mRecordID = 1;

                        _LastID.close();
                    }

                    Date oNow = new Date();

                    // ID and foreign keys are stored as decimal strings; GrundID and BetreiberID
                    // come from the operator, not from the template fields.
                    mSaveValues.put("GashausschauID", String.format("%d", mRecordID));
                    mSaveValues.put("Modifiziert", mSQLDateTimeFormat.format(oNow));
                    mSaveValues.put("GrundID", String.format("%d", mBetreiber.getGrundID()));
                    mSaveValues.put("BetreiberID", String.format("%d", mBetreiber.getBetreiberID()));

                    // For an insert, every column that no setter changed is filled from the
                    // current fields, so values copied from the template row in OnLoad are written
                    // to the new row too.
                    if (!mSaveValues.containsKey("HausschauMängel"))
                        mSaveValues.put("HausschauMängel", mHausschauMaengel);

                    if (!mSaveValues.containsKey("Jahr")) {
                        mSaveValues.put("Jahr", mGebuehrenJahr);
                    }

                    if (!mSaveValues.containsKey("Datum")) {
                        // If formatting fails, the column gets an empty string.
                        String cDate = new String();
                        try {
                            cDate = mSQLDateFormat.format(mDatum);
                        } catch (Exception e) {}
                        mSaveValues.put("Datum", cDate);
                    }
                    if (!mSaveValues.containsKey("ZählerStand")) {
                        // The casts rely on these CharSequence fields holding Strings, which is
                        // what OnLoad and the setters assign.
                        mSaveValues.put("ZählerStand", (String) mZaehlerStand);
                    }
                    if (!mSaveValues.containsKey("NichtEinsehbar")) {
                        mSaveValues.put("NichtEinsehbar", (String) mNichtEinsehbar);
                    }
                    if (!mSaveValues.containsKey("Bemerkung")) {
                        mSaveValues.put("Bemerkung", (String) mBemerkung);
                    }
                    if (!mSaveValues.containsKey("TRGIerfüllt")) {
                        mSaveValues.put("TRGIerfüllt", mTRGIErfuellt);
                    }
                    if (!mSaveValues.containsKey("Hauptabsperr")) {
                        mSaveValues.put("Hauptabsperr", mHauptabsperr);
                    }
                    if (!mSaveValues.containsKey("Gaszähler")) {
                        mSaveValues.put("Gaszähler", mGaszaehler);
                    }
                    if (!mSaveValues.containsKey("GutBefestigt")) {
                        mSaveValues.put("GutBefestigt", mGutBefestigt);
                    }
                    if (!mSaveValues.containsKey("OhneKorrosion")) {
                        mSaveValues.put("OhneKorrosion", mOhneKorrosion);
                    }
                    if (!mSaveValues.containsKey("OhneBelastungen")) {
                        mSaveValues.put("OhneBelastungen", mOhneBelastungen);
                    }
                    if (!mSaveValues.containsKey("KeinGasgeruch")) {
                        mSaveValues.put("KeinGasgeruch", mKeinGasgeruch);
                    }
                    if (!mSaveValues.containsKey("OhneMängel")) {
                        mSaveValues.put("OhneMängel", mOhneMaengel);
                    }
                    if (!mSaveValues.containsKey("Verkleidet")) {
                        mSaveValues.put("Verkleidet", mVerkleidet);
                    }
                    if (!mSaveValues.containsKey("Belüftungen")) {
                        mSaveValues.put("Belüftungen", mBelueftungen);
                    }
                    if (!mSaveValues.containsKey("UnterPutz")) {
                        mSaveValues.put("UnterPutz", mUnterPutz);
                    }

                    // SQLiteDatabase.insert returns the new row ID, or -1 on failure; that value
                    // becomes mRecordID and is passed to the reload.
                    mRecordID = (int)mDb.insert("Gashausschau", null, mSaveValues);

                    insertDone("Gashausschau");

                    CInit.DatabaseDebug("Insert", "Gashausschau", mSaveValues.toString(), mRecordID);

                    OnLoad(mRecordID);
                }
            }
            // The queue is cleared after both branches, including when OnLoad returned early and
            // left it untouched.
            mSaveValues = new ContentValues();
        }
    }

    /**
     * Static, so a row can be removed by ID without loading it; nothing happens when _Db is null.
     */
    public static void deleteRecord(SQLiteDatabase _Db, int _GashausschauID) {
        if (_Db != null) {
            _Db.delete("Gashausschau", String.format("GashausschauID='%d'",_GashausschauID), null);
            deleteDone("Gashausschau", _GashausschauID);
        }
    }

//**************************************************************************************************************************************************
//**************************************************************************************************************************************************
//**************************************************************************************************************************************************

    public void setHausschauHatMaengel(boolean b) { if (mHausschauMaengel != b) { mSaveValues.put("HausschauMängel", b); mHausschauMaengel = b; } }
    /**
     * Each setter queues its column only when the value actually changes, so setting the same
     * value twice queues nothing; the column name must match the SELECT and the insert defaults.
     */
    public void setGebuehrenJahr(int nJahr) { if (mGebuehrenJahr != nJahr) { mSaveValues.put("Jahr", nJahr); mGebuehrenJahr = nJahr; } }
    /**
     * Compared by reference, so any other Date instance is queued even for the same day; a format
     * failure queues an empty string.
     */
    public void setDatum(Date oDate) { if (oDate != mDatum) {
        String cDate = new String();
        try {cDate = mSQLDateFormat.format(oDate);
        } catch (Exception e) {}
        mSaveValues.put("Datum", cDate); mDatum = oDate; } }
    /**
     * When the current text is null, only a non-empty argument is queued, and the argument must be
     * non-null because its length is read. Otherwise any different string is queued, an empty one
     * included. setNichtEinsehbar and setBemerkung follow the same rule.
     */
    public void setZaehlerStand(String string) { if (mZaehlerStand != null) {
            if (!mZaehlerStand.equals(string)) { mSaveValues.put("ZählerStand", string); mZaehlerStand = string; } } else
                if (string.length() > 0) { mSaveValues.put("ZählerStand", string); mZaehlerStand = string; } }

    public void setNichtEinsehbar(String string) { if (mNichtEinsehbar != null) {
            if (!mNichtEinsehbar.equals(string)) { mSaveValues.put("NichtEinsehbar", string); mNichtEinsehbar = string; } } else
                if (string.length() > 0) { mSaveValues.put("NichtEinsehbar", string); mNichtEinsehbar = string; } }

    public void setBemerkung(String string) { if (mBemerkung != null) {
            if (!mBemerkung.equals(string)) { mSaveValues.put("Bemerkung", string); mBemerkung = string; } } else
                if (string.length() > 0) { mSaveValues.put("Bemerkung", string); mBemerkung = string; } }

    public void setTRGIErfuellt(boolean b) { if (mTRGIErfuellt != b) { mSaveValues.put("TRGIerfüllt", b); mTRGIErfuellt = b; } }
    public void setHauptabsperr(boolean b) { if (mHauptabsperr != b) { mSaveValues.put("Hauptabsperr", b); mHauptabsperr = b; } }
    public void setGaszaehler(boolean b) { if (mGaszaehler != b) { mSaveValues.put("Gaszähler", b); mGaszaehler = b; } }
    public void setGutBefesetigt(boolean b) { if (mGutBefestigt != b) { mSaveValues.put("GutBefestigt", b); mGutBefestigt = b; } }
    public void setOhneKorrosion(boolean b) { if (mOhneKorrosion != b) { mSaveValues.put("OhneKorrosion", b); mOhneKorrosion = b; } }
    public void setOhneBelastungen(boolean b) { if (mOhneBelastungen != b) { mSaveValues.put("OhneBelastungen", b); mOhneBelastungen = b; } }
    public void setKeinGasgeruch(boolean b) { if (mKeinGasgeruch != b) { mSaveValues.put("KeinGasgeruch", b); mKeinGasgeruch = b; } }
    public void setOhneMaengel(boolean b) { if (mOhneMaengel != b) { mSaveValues.put("OhneMängel", b); mOhneMaengel = b; } }

    /**
     * Index setters store the integer as given, with no range check.
     */
    public void setVerkleidetIndex(int i) { if (mVerkleidet != i) { mSaveValues.put("Verkleidet", i); mVerkleidet = i; } }
    public void setBelueftungenIndex(int i) { if (mBelueftungen != i) { mSaveValues.put("Belüftungen", i); mBelueftungen = i; } }
    public void setUnterPutzIndex(int i) { if (mUnterPutz != i) { mSaveValues.put("UnterPutz", i); mUnterPutz = i; } }


}
