/*
 * Gives indexed, read-only access to lists of smoke-detector rows joined with their room, leaving
 * out detectors dismantled more than 24 hours ago. The two-argument constructor lists a whole
 * GrundID with operator columns, ordered by BetreiberID. OnLoad lists either one BetreiberID or
 * one RaumID within a BetreiberID, ordered by RauchmelderID. Every getter takes a row index, moves
 * the shared cursor only when the index changes, and returns a default when there is no cursor or
 * the index is too large.
 */
package com.dalnodex.database;

import android.database.Cursor;

import com.dalnodex.objects.CArbeitenStatus;

import java.util.Calendar;

public class CTableRauchmelderList {
    Cursor mCursor = null;
    /**
     * Last position moved to; -1 forces the next getter to move the cursor.
     */
    int mCursorIndex;

    int mID = -1;
    int mBetreiberID = -1;
    /**
     * Chooses the query in OnLoad: true treats the ID as a BetreiberID, false as a RaumID filtered
     * by mBetreiberID.
     */
    boolean mbIsBetreiberID = false;
    boolean mbIsGrundID = false;

    CDatabase mDatabase = null;


    // Constructor
    public CTableRauchmelderList(CDatabase _Database, int ID, int _BetreiberID, boolean bIsBetreiberID) {

        mDatabase = _Database;
        mID = ID;
        mbIsBetreiberID = bIsBetreiberID;
        mBetreiberID = _BetreiberID;
        OnLoad(mID);

    }

    public CTableRauchmelderList(CDatabase _Database, int _GrundID) {

        mDatabase = _Database;
        mCursorIndex = -1;
        if (mDatabase.mDb != null) {
            // The cutoff is now minus 24 hours, compared as text against DemontiertAm. With the
            // time now at 10:00, a detector dismantled at 12:00 the day before is still listed; a
            // NULL or empty DemontiertAm is always listed.
            Calendar _Today = Calendar.getInstance();
            _Today.add(Calendar.HOUR_OF_DAY, -24);
            final String _DemontiertAmCause = CDatabaseTableBase.mSQLDateTimeFormat.format(_Today.getTime());

            String Statement =
                    String.format("SELECT Rauchmelder.RauchmelderID,Raum.Beschreibung," +
                                    "Rauchmelder.RauchmelderIDwrk,Rauchmelder.KennzeichenWrk,Rauchmelder.OhneWartung," +
                                    "Rauchmelder.ArbeitenStatus,Rauchmelder.OMSID,Betreiber.BetreiberID," +
                                    "Betreiber.Betreibername,Betreiber.ZIVGeschoss,Betreiber.ZIVGeschossLageText " +
                                    "FROM Rauchmelder JOIN Raum ON Raum.RaumID=Rauchmelder.RaumID " +
                                    "JOIN Betreiber ON Betreiber.BetreiberID=Rauchmelder.BetreiberID " +
                                    "WHERE Rauchmelder.GrundID='%d' " +
                                    "AND (Rauchmelder.DemontiertAm>'%s' OR Rauchmelder.DemontiertAm is Null OR Rauchmelder.DemontiertAm='') " +
                                    "ORDER BY Betreiber.BetreiberID",
                            _GrundID, _DemontiertAmCause);
            // This query selects eleven columns. Only this list fills the operator and floor
            // columns 6 to 10 that the later getters read.
            mCursor = mDatabase.mDb.rawQuery(Statement, null);
            mbIsGrundID = true;

        }
    }

        public void OnLoad(int _ID) {

        // Resets the index and closes any earlier cursor, so OnLoad can be called again to reload.
        mCursorIndex = -1;
        if (mCursor != null) {
            mCursor.close();
            mCursor = null;
        }
        // IDs of 0 or below leave no cursor, so getCount returns 0.
        if (_ID > 0) {
            if (mDatabase.mDb != null) {

                Calendar _Today = Calendar.getInstance();
                _Today.add(Calendar.HOUR_OF_DAY, -24);
                final String _DemontiertAmCause = CDatabaseTableBase.mSQLDateTimeFormat.format(_Today.getTime());

                String Statement;
                // Both queries select only six columns (0 to 5), so only the first six getters fit
                // lists built here.
                if (mbIsBetreiberID)
                    Statement = String.format("SELECT Rauchmelder.RauchmelderID,Raum.Beschreibung," +
                                    "Rauchmelder.RauchmelderIDwrk,Rauchmelder.KennzeichenWrk,Rauchmelder.OhneWartung," +
                                    "Rauchmelder.ArbeitenStatus " +
                                    "FROM Rauchmelder JOIN Raum ON Raum.RaumID=Rauchmelder.RaumID " +
                                    "WHERE Rauchmelder.BetreiberID='%d' " +
                                    "AND (Rauchmelder.DemontiertAm>'%s' OR Rauchmelder.DemontiertAm is Null OR Rauchmelder.DemontiertAm='') " +
                                    "ORDER BY Rauchmelder.RauchmelderID",
                            _ID, _DemontiertAmCause);
                else
                    Statement = String.format("SELECT Rauchmelder.RauchmelderID,Raum.Beschreibung," +
                                    "Rauchmelder.RauchmelderIDwrk,Rauchmelder.KennzeichenWrk,Rauchmelder.OhneWartung," +
                                    "Rauchmelder.ArbeitenStatus " +
                                    "FROM Rauchmelder JOIN Raum ON Raum.RaumID=Rauchmelder.RaumID " +
                                    "WHERE Rauchmelder.RaumID='%d' AND Rauchmelder.BetreiberID='%d' " +
                                    "AND (Rauchmelder.DemontiertAm>'%s' OR Rauchmelder.DemontiertAm is Null OR Rauchmelder.DemontiertAm='') " +
                                    "ORDER BY Rauchmelder.RauchmelderID",
                            _ID, mBetreiberID, _DemontiertAmCause);

                mCursor = mDatabase.mDb.rawQuery(Statement, null);
            }
        } else mCursor = null;
    }

    private void setCursor(int nIndex) {
        // Skips repeated moves when several columns of the same row are read in a row.
        if (mCursorIndex != nIndex) {
            mCursor.moveToPosition(nIndex);
        }
        mCursorIndex = nIndex;
    }

    public int getCount() {
        return (mCursor != null) ? mCursor.getCount() : 0;
    }

    public Integer getRauchmelderID(int nIndex) {
        Integer result = -1;
        if (mCursor != null) {
            // Only the upper bound is checked; too large an index returns -1.
            if (nIndex  < mCursor.getCount()) {
                setCursor(nIndex);
                result = mCursor.getInt(0);
            }
        }
        return result;
    }

    public String getRaumIndex(int nIndex) {
        String result = "";
        if (mCursor != null) {
            if (nIndex  < mCursor.getCount()) {
                setCursor(nIndex);
                result = mCursor.getString(1);
            }
        }
        return result;
    }

    public boolean getAnlageCanBeDeleted(int nIndex) {
        if (mCursor != null) {
            if (nIndex  < mCursor.getCount()) {
                setCursor(nIndex);
                // True only when RauchmelderIDwrk is nonzero and KennzeichenWrk reads as 0, for
                // example 42 and NULL. This is the same test as isCreatedOnTablet in
                // CTableRauchmelder.
                int nAnlagenIDWrk = mCursor.getInt(2);
                if (nAnlagenIDWrk != 0) {
                    int nKennzeichenWrk = mCursor.getInt(3);
                    if (nKennzeichenWrk == 0) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public boolean getOhneWartung(Integer nIndex) {
        boolean result = false;
        if (mCursor != null) {
            if (nIndex  < mCursor.getCount()) {
                setCursor(nIndex);
                result = mCursor.getInt(4) != 0;
            }
        }
        return result;
    }

    public CArbeitenStatus.tStatus getArbeitenStatus(Integer nIndex){
        // Without a valid row the status for 0 is returned; otherwise the column is read as an int
        // and mapped by CArbeitenStatus.getStatus.
        CArbeitenStatus.tStatus result = CArbeitenStatus.getStatus(0);
        if (mCursor != null) {
            if (nIndex  < mCursor.getCount()) {
                setCursor(nIndex);
                result = CArbeitenStatus.getStatus(mCursor.getInt(5));
            }
        }
        return result;
    }

    public String getOMSID(int nIndex) {
        String result = null;
        if (mCursor != null) {
            if (nIndex  < mCursor.getCount()) {
                setCursor(nIndex);
                // Returns null when there is no cursor or the index is out of range.
                result = mCursor.getString(6);
            }
        }
        return result;
    }

    public Integer getBetreiberID(int nIndex) {
        Integer result = -1;
        if (mCursor != null) {
            if (nIndex  < mCursor.getCount()) {
                setCursor(nIndex);
                // Defaults to -1; reads Betreiber.BetreiberID from the GrundID query.
                result = mCursor.getInt(7);
            }
        }
        return result;
    }

    public String getBetreiberName(int nIndex) {
        String result = null;
        if (mCursor != null) {
            if (nIndex  < mCursor.getCount()) {
                setCursor(nIndex);
                result = mCursor.getString(8);
            }
        }
        return result;
    }

    public Integer getGeschossangabe(int nIndex) {
        // Reads Betreiber.ZIVGeschoss and defaults to 0 without a valid row.
        Integer result = 0;
        if (mCursor != null) {
            if (nIndex  < mCursor.getCount()) {
                setCursor(nIndex);
                result = mCursor.getInt(9);
            }
        }
        return result;
    }

    public String getGeschossLageText(int nIndex) {
        // Reads Betreiber.ZIVGeschossLageText and defaults to "", unlike getBetreiberName, which
        // defaults to null.
        String result = "";
        if (mCursor != null) {
            if (nIndex  < mCursor.getCount()) {
                setCursor(nIndex);
                result = mCursor.getString(10);
            }
        }
        return result;
    }

}
