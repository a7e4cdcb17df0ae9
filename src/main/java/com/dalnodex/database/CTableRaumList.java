/*
 * Lists the rooms that belong to one operator id. OnLoad queries RaumID and Beschreibung ordered
 * by RaumID, and the index-based getters move a single cursor to the requested row. An id of 0 or
 * less gives no cursor and a count of 0.
 */
package com.dalnodex.database;

import android.database.Cursor;

public class CTableRaumList {
    Cursor mCursor = null;
    CDatabase mDatabase;
    int mID = -1;
    int mCursorIndex;

    public CTableRaumList(CDatabase _Database, int _ID) {
        mDatabase = _Database;
        mID = _ID;
        OnLoad(mID);
    }

    public void OnLoad(int _ID) {
        // Reset on every load so the first getter call afterwards always moves the new cursor.
        mCursorIndex = -1;
        if (mCursor != null) {
            mCursor.close();
            mCursor = null;
        }
        if (_ID > 0) {
            if (mDatabase.mDb != null)
                mCursor = mDatabase.mDb.rawQuery(String.format("SELECT RaumID,Beschreibung FROM Raum WHERE BetreiberID='%d' ORDER BY RaumID", _ID), null);
        } else
            mCursor = null;
    }

    private void setCursor(int nIndex) {
        // Moves only when the index changes, so calling getRaumID(3) and then getBeschreibung(3)
        // moves the cursor once.
        if( mCursorIndex != nIndex)
            mCursor.moveToPosition(nIndex);
        mCursorIndex = nIndex;
    }

    public int getCount() {
        return mCursor != null ? mCursor.getCount() : 0;
    }

    public Integer getRaumID(int nIndex) {
        Integer raumID = -1;
        // An index at or past the count returns -1 here, and "" in getBeschreibung.
        if(mCursor != null && nIndex < mCursor.getCount()) {
            setCursor(nIndex);
            raumID = mCursor.getInt(0);
        }
        return raumID;
    }

    public String getBeschreibung(int nIndex) {
        String beschreibung = "";
        if(mCursor != null && nIndex < mCursor.getCount()) {
            setCursor(nIndex);
            beschreibung = mCursor.getString(1);
        }
        return beschreibung;
    }
}
