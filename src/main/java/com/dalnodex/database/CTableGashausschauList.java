/*
 * Lists the three most recent inspections of one operator, highest GashausschauID first, and
 * serves their IDs and dates by position. OnLoad runs the query and keeps the cursor open. Each
 * getter moves the cursor with setCursor and reads one column. They return -1 or empty text when
 * there is no cursor or the index is past the end. Call OnLoad again to refresh after rows change.
 */
package com.dalnodex.database;

import android.database.Cursor;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CTableGashausschauList  {
    CDatabase                 mDatabase;
    Cursor                    mCursor;
    int                       mBetreiberID;
    int                       mCursorIndex;

    /**
     * Parses the stored Datum text; display output uses a separate dd.MM.yyyy format.
     */
    static SimpleDateFormat mSQLDateFormat = new SimpleDateFormat("yyyy-MM-dd");

    //****************************************************************************************************
    //****************************************************************************************************
    //****************************************************************************************************
    public CTableGashausschauList(CDatabase _Database, int _BetreiberID) {

        mDatabase                = _Database;
        mBetreiberID             = _BetreiberID;

        OnLoad(mBetreiberID);
    }

    public void OnLoad(int _BetreiberID) {

        // Reset so that the next setCursor call positions the new cursor instead of trusting the
        // old index.
        mCursorIndex             = -1;

        // An earlier cursor is closed before being replaced, so repeated loads leave only one
        // cursor open.
        if (mCursor != null) {
            mCursor.close();
            mCursor = null;
        }

        // An operator ID of 0 or below gives no cursor, so getCount returns 0 and every getter its
        // fallback.
        if (_BetreiberID > 0) {
            if (mDatabase.mDb != null)
                mCursor = mDatabase.mDb.rawQuery(String.format("SELECT DISTINCT GashausschauID,Datum FROM Gashausschau WHERE BetreiberID='%d' ORDER BY GashausschauID DESC LIMIT 3", _BetreiberID), null);
        } else
            mCursor = null;
    }

    private void setCursor(int nIndex){
        // Cursor nur bewegen, wenn sich der Index geändert hat
        if (mCursorIndex != nIndex) {
            mCursor.moveToPosition(nIndex);
        }

        mCursorIndex = nIndex;
    }

    public int getCount() {
        return mCursor != null ? mCursor.getCount() : 0;
    }

    public Integer getGashausschauID(int nIndex) {
        Integer gashausschauID;

        if (mCursor != null && nIndex < mCursor.getCount()) {
            setCursor(nIndex);

            gashausschauID = mCursor.getInt(0);
        } else {
            gashausschauID = -1;
        }
        return gashausschauID;
    }

    public CharSequence getGashausschauDatum(int nIndex) {
        if (mCursor != null && nIndex < mCursor.getCount()) {
            setCursor(nIndex);
            String cDate = mCursor.getString(1);

            if (cDate != null) {
                // If parsing fails, the current date is shown instead; otherwise yyyy-MM-dd text
                // is rewritten as dd.MM.yyyy.
                Date oDate = new Date();

                try {
                    oDate = mSQLDateFormat.parse(cDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                try {
                    SimpleDateFormat mDateFormat = new SimpleDateFormat("dd.MM.yyyy");
                    cDate = mDateFormat.format(oDate);
                } catch (Exception e) {}
            } else {
                // A NULL Datum shows as empty text.
                cDate = "";
            }

            return cDate;
        }

        return "";
    }

    public boolean getGashausschauCanBeDeleted(int nIndex) {
        // Jeder vorhandene Eintrag darf gelöscht werden
        return mCursor != null && nIndex < mCursor.getCount();
    }

}
