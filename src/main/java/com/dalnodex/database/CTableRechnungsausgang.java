/*
 * Loads one RechnungsAusgang row into public fields in a single pass. OnLoad queries the row by
 * id, copies every column and parses the date columns with the base class's mSQLDateFormat. It
 * then closes the cursor, so later reads need no database access. A date that is missing or fails
 * to parse keeps the epoch value, Date(0), which callers can compare against to detect "no date".
 */
package com.dalnodex.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.text.ParseException;
import java.util.Date;

public class CTableRechnungsausgang extends CDatabaseTableBase {
    Cursor mCursor;
    SQLiteDatabase mDb;

    public int mGebuehrenJahr;
    public Date mRechnungsDatum;
    public Date mFaelligkeitsDatum;
    public double mBruttobetrag;
    public double mOffen;
    int mStatus;
    public Date mMahnung1;
    public Date mMahnung2;
    public Date mMahnung3;
    public int mManuelleRechnungsnummer;
    public CharSequence mRechnungFuer;
    public Date mZwangseinziehung;
    public double mMahngebuehr;
    public int mStatusLastschrift;

    public CTableRechnungsausgang(CDatabase mDatabase, int _RechnungsID) {
        mDb = mDatabase.mDb;
        OnLoad(_RechnungsID);
    }

    public void OnLoad(int _RechnungsID) {
        // Dates are reset to the epoch before each load, so a failed lookup or a NULL column shows
        // this marker rather than a date from an earlier invoice.
        mRechnungsDatum = new Date(0);
        mFaelligkeitsDatum = new Date(0);

        mMahnung1 = new Date(0);
        mMahnung2 = new Date(0);
        mMahnung3 = new Date(0);
        mZwangseinziehung = new Date(0);

        // With -1 only the date reset happens, and all other fields and mRecordID keep their
        // earlier values.
        if (_RechnungsID != -1) {
            if (mDb != null) {
                mCursor = mDb.rawQuery(String.format("SELECT DISTINCT RechnungsID,Gebührenjahr,Rechnungsdatum,Fälligkeitsdatum,Bruttobetrag,Offen,Status,Mahnung1,Mahnung2,Mahnung3,ManuelleRechnungsnummer,RechnungFür,Zwangseinziehung,Mahngebühr,StatusLastschrift FROM RechnungsAusgang WHERE RechnungsID='" + String.format("%d", _RechnungsID) + "'"), null);
            }
            // With no cursor or no matching row, the cursor is closed and the method returns
            // without setting mRecordID.
            if (mCursor == null || !mCursor.moveToFirst()) {
                if (mCursor != null)
                    mCursor.close();
                return;
            }
            mGebuehrenJahr = mCursor.getInt(1);
            String cDatum = mCursor.getString(2);
            try {
                mRechnungsDatum = mSQLDateFormat.parse(cDatum);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            cDatum = mCursor.getString(3);
            try {
                mFaelligkeitsDatum = mSQLDateFormat.parse(cDatum);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            mBruttobetrag = mCursor.getDouble(4);
            mOffen = mCursor.getDouble(5);
            mStatus = mCursor.getInt(6);
            // The reminder dates are optional; a NULL column skips parsing and keeps the epoch.
            cDatum = mCursor.getString(7);
            if (cDatum != null) {
                try {
                    mMahnung1 = mSQLDateFormat.parse(cDatum);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            cDatum = mCursor.getString(8);
            if (cDatum != null) {
                try {
                    mMahnung2 = mSQLDateFormat.parse(cDatum);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            cDatum = mCursor.getString(9);
            if (cDatum != null) {
                try {
                    mMahnung3 = mSQLDateFormat.parse(cDatum);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            mManuelleRechnungsnummer = mCursor.getInt(10);
            mRechnungFuer = mCursor.getString(11);
            // Zwangseinziehung is optional in the same way and keeps the epoch when NULL.
            cDatum = mCursor.getString(12);
            if (cDatum != null) {
                try {
                    mZwangseinziehung = mSQLDateFormat.parse(cDatum);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            mMahngebuehr = mCursor.getDouble(13);
            mStatusLastschrift = mCursor.getInt(14);
            // The cursor is closed once every column is copied, and nothing in this class reads it
            // afterwards.
            mCursor.close();
            // The record id is set last, only after a row was found and read.
            mRecordID = _RechnungsID;
        }
    }
}
