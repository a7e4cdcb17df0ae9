/*
 * Holds the RechnungsAusgang rows of one GrundID, highest RechnungsID first. The getters read a
 * row by index through a cached cursor position. They expect a loaded cursor and an index below
 * getCount(), and close() releases the cursor once reading is done.
 */
package com.dalnodex.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CTableRechnungsAusgangList {
    Cursor mCursor;
    SQLiteDatabase mDb;
    int nCursorIndex;
    /**
     * Invoice dates are stored as year-month-day text, and this one formatter is shared by every
     * instance.
     */
    static SimpleDateFormat mSQLDateFormat = new SimpleDateFormat("yyyy-MM-dd");

    public CTableRechnungsAusgangList(SQLiteDatabase Db, int nGrundID)
    {
        mDb = Db;
        mCursor = null;
        OnLoad(nGrundID);
    }

    public void close() {
        if(mCursor != null)
            mCursor.close();
    }

    public int getCount() {
        return mCursor != null ? mCursor.getCount() : 0;
    }

    public void OnLoad(int nGrundID)
    {
        // Set to -1 so the first read after loading always positions the cursor.
        nCursorIndex = -1;
        if( mDb != null)
            mCursor = mDb.rawQuery( String.format("SELECT DISTINCT RechnungsID,RechnungsDatum,Bruttobetrag,Offen,Status,RechnungFür FROM RechnungsAusgang WHERE GrundID='%d' ORDER BY RechnungsID DESC",nGrundID), null);
    }

    private void setCursor(int nIndex) {
        // The cursor moves only when a different index is requested, so reading several columns of
        // one row moves it once.
        if( nCursorIndex != nIndex)
            mCursor.moveToPosition(nIndex);
        nCursorIndex = nIndex;
    }

    public void OnSave()
    {
    }

    public int getRechnungsID(int nIndex) {
        setCursor(nIndex);
        return mCursor.getInt(0);
    }

    public Date getRechnungsDatum(int nIndex) {
        // Null is returned when the stored text does not match the pattern; the parse error is
        // only printed.
        Date oReturnDate = null;
        setCursor(nIndex);
        String cRechnungsDatum = mCursor.getString(1);
        try {
            oReturnDate = mSQLDateFormat.parse(cRechnungsDatum);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return oReturnDate;
    }

    public double getRechnungsBetrag(int nIndex) {
        setCursor(nIndex);
        return mCursor.getDouble(2);
    }

    public double getRechnungsBetragOffen(int nIndex) {
        setCursor(nIndex);
        // Reads the Offen column as a double, the same way as the gross amount.
        return mCursor.getDouble(3);
    }

    public int getRechnungsStatus(int nIndex) {
        setCursor(nIndex);
        return mCursor.getInt(4);
    }

    public String getRechnungsFuer(int nIndex) {
        setCursor(nIndex);
        return mCursor.getString(5);
    }
}
