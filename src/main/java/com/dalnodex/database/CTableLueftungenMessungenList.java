/*
 * Reads at most three measurement results of one ventilation device, newest ID first, and offers
 * their IDs and test dates by index and deletion by index. All access goes through one cursor that
 * setCursor repositions only when the index changes.
 */
package com.dalnodex.database;

import android.annotation.SuppressLint;
import android.database.Cursor;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CTableLueftungenMessungenList {
	int mLueftungID;
	Cursor mCursor;
	CDatabase mDatabase;
    @SuppressLint("SimpleDateFormat")
    static SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("dd.MM.yyyy");
    static SimpleDateFormat mSQLDateFormat = new SimpleDateFormat("yyyy-MM-dd");


	int mCursorIndex;
	
	public CTableLueftungenMessungenList(CDatabase _Database, int _LueftungID) {
		mDatabase=_Database; //Datenbankverbindung
		mLueftungID=_LueftungID;
		OnLoad(mLueftungID);
	}

	
	public void OnLoad(int _LueftungID) {
		mCursorIndex=-1;
		
		// Without a database connection the previous cursor is neither closed nor replaced and
		// stays in use.
		if (mDatabase.mDb!=null) {
			if (mCursor!=null) {
				mCursor.close();
			}
			// DESC with Limit 3 makes index 0 the highest ID. With results 2, 4, 7 and 9 stored,
			// index 0 gives 9, index 2 gives 4, and 2 is not reachable.
			mCursor=mDatabase.mDb.rawQuery(String.format("SELECT DISTINCT LüftungenPErgebnisID,LüftungenPGerätID,Prüfdatum "+
                                                           "FROM LüftungenPErgebnis "+
                                                           "WHERE LüftungenPGerätID='%d' "+
                                                           "ORDER BY LüftungenPErgebnisID DESC "+
                                                           "Limit 3",_LueftungID), null);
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
	
	public Integer getErgebnisID(int nIndex) {
		//ID des Ergebnisses
		if (mCursor!=null) {
			setCursor(nIndex);
			return mCursor.getInt(0);
		}
		else
			return 0;
		
	}
	
	public Date getDatum(int nIndex) {
		//Prüfdatum
        Date oDate = new Date(0);
		if (mCursor!=null) {
			setCursor(nIndex);
			
			if (mCursor.isAfterLast()==false) {
				if (mCursor.getString(2)!=null) {
					try {
						oDate=mSQLDateFormat.parse(mCursor.getString(2));
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return oDate;
	}


	
	public void deleteMessung(int nIndex) {
		if (mCursor!=null) {
			setCursor(nIndex);
			int nID=mCursor.getInt(0);
			if (mDatabase.mDb!=null) {
				// Deletes by the row's ID, but the cursor is not requeried, so the deleted row
				// stays listed until OnLoad runs again.
				mDatabase.mDb.delete("LüftungenPErgebnis", String.format("LüftungenPErgebnisID='%d'",nID), null);
			}
		}
	}
	
};
