/*
 * Lists the ventilation devices (LüftungenPGerät rows) of one Wohnung, ordered by LfdNummer, with
 * indexed access to ID, running number and room. OnLoad replaces the cursor, and setCursor moves
 * it only when the requested index differs from the last one used.
 */
package com.dalnodex.database;

import android.database.Cursor;

public class CTableLueftungenGeraeteList {
	int mWohnungID;
	Cursor mCursor;
	CDatabase mDatabase;

	int mCursorIndex;
	
	public CTableLueftungenGeraeteList(CDatabase _Database, int _WohnungID) {
		mDatabase=_Database; //Datenbankverbindung
		mWohnungID=_WohnungID;
		OnLoad(mWohnungID);
	}

	
	public void OnLoad(int nWohnungID) {
		// Resetting to -1 makes the first access after a reload always reposition the new cursor.
		mCursorIndex=-1;
		if (mCursor!=null) {
			mCursor.close();
			mCursor=null;
		}
		
		// An ID of 0 or less leaves no cursor; getCount then gives 0 and the getters give -1 or
		// "".
		if (nWohnungID>0) {
			if (mDatabase.mDb!=null)
				 mCursor=mDatabase.mDb.rawQuery(String.format("SELECT DISTINCT LüftungenPGerätID,LfdNummer,Raum,"+
                                                               "LüftungenPGerätIDwrk,KennzeichenWrk "+
                                                              "FROM LüftungenPGerät "+
                                                              "WHERE LüftungenPWohnungID='%d' "+
                                                              "ORDER BY LfdNummer",nWohnungID), null);
		}
		else {
			mCursor=null;
		}
	}
	
	private void setCursor(int nIndex) {
		if (mCursorIndex!=nIndex) {
			mCursor.moveToPosition(nIndex);
		}
		mCursorIndex=nIndex;
	}
	
	public int getCount() {
		//Anzahl der Listenelemente
		if (mCursor!=null) {
			return mCursor.getCount();
		}
		else
			return 0;
	}
	
	public int getLueftungID(int nIndex) {
		//ID des Lüftungsgeräts
		if (mCursor!=null && nIndex < mCursor.getCount()) {
			setCursor(nIndex);
			return mCursor.getInt(0);
		}
		else
			return -1;
		
	}
	
	public int getLfdNummer(int nIndex) {
		//Laufende Nummer des Lüftungsgeräts
		if (mCursor!=null && nIndex < mCursor.getCount()) {
			setCursor(nIndex);
			return mCursor.getInt(1);
		}
		else
			return -1;
		
	}
	
	public CharSequence getRaum(int nIndex) {
		//Raum des Lüftungsgeräts
		if (mCursor!=null && nIndex < mCursor.getCount()) {
			setCursor(nIndex);
			return mCursor.getString(2);
		}
		else
			return "";
		
	}
	
    public boolean getLueftungCanBeDeleted(int nIndex) {
        if (mCursor!=null && nIndex < mCursor.getCount()) {
            setCursor(nIndex);

            // A device counts as deletable only when LüftungenPGerätIDwrk (column 3) is non-zero
            // and KennzeichenWrk (column 4) is zero. For example, 17 and 0 gives true, while 17
            // and 1, or 0 and 0, gives false.
            if (mCursor.getInt(3)!=0 && mCursor.getInt(4)==0)
                return true;
            else
                return false;
        } else
            return false;
    }
	
};
