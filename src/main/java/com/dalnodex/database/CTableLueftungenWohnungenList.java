/*
 * Exposes, read-only and by index, the LüftungenPWohnung rows of one GrundID, joined with Gebäude
 * to add its Bezeichnung and ordered by LfdNummer. Each index getter moves the shared cursor
 * through setCursor, then reads one column. The getters return -1 or "" when there is no cursor or
 * the index is past the end. Callers release the cursor with close.
 */
package com.dalnodex.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dalnodex.guilibrary.CInit;

public class CTableLueftungenWohnungenList {
	SQLiteDatabase mDatabase;
	Cursor mCursor;
	int mCursorIndex;
	int mGrundID;
	
	public CTableLueftungenWohnungenList(SQLiteDatabase mDb, int _GrundID) {
		mDatabase = mDb;
		mGrundID = _GrundID;
		OnLoad(mGrundID);
	}
	/**
	 * Only a positive mGrundID runs the query; otherwise mCursor becomes null and every getter
	 * returns its default. The inner join leaves out rows whose GebäudeID has no Gebäude match.
	 */
	public void OnLoad(int nGrundID) {
		String cSQL;
		// Resetting the cached index forces setCursor to move on the first access to a freshly
		// loaded cursor.
		mCursorIndex=-1;
		if ( mGrundID > 0 ) {
			try {
				if ( mDatabase != null ) {
					cSQL = String.format("SELECT DISTINCT LüftungenPWohnungID,LüftungenPWohnung.LfdNummer,LüftungenPWohnung.GebäudeID,Geschoss,GeschossLage,Betreiber,Bemerkung,ImportID,LüftungenPWohnung.Modifiziert,LüftungenPWohnungIDwrk,KennzeichenWrk,Bezeichnung FROM LüftungenPWohnung JOIN Gebäude ON LüftungenPWohnung.GebäudeID = Gebäude.GebäudeID WHERE LüftungenPWohnung.GrundID='%d' ORDER BY LüftungenPWohnung.LfdNummer", nGrundID);
					mCursor = mDatabase.rawQuery(cSQL, null );
				}
			} catch(Exception e) {
				String cMessage;
				cMessage = e.getLocalizedMessage();
				CInit.ErrorMessage("Fehler bei Abfrage der Tabelle LüftungenPWohnung", cMessage, "", -1);
			}
		} else {
			mCursor=null;
		}
	}

	/**
	 * Skips moveToPosition when the cursor already sits on nIndex, so several getters for one row
	 * move it once.
	 */
	private void setCursor(int nIndex) {
		if ( mCursorIndex != nIndex ) {
			mCursor.moveToPosition(nIndex);
		}
		mCursorIndex = nIndex;
	}

	public int getCount() {
		if ( mCursor != null ) {
			return mCursor.getCount();
		} else {
			return 0;
		}
	}
	public Integer getWohnungID(int nIndex) {
		// The index is checked only against the upper bound of the row count.
		if ( mCursor != null && nIndex < mCursor.getCount() ) {
			setCursor(nIndex);
			return mCursor.getInt(0);
		} else {
			return -1;
		}
	}
	public int getLfdNummer(int nIndex) {
		if ( mCursor != null && nIndex < mCursor.getCount() ) {
			setCursor(nIndex);
			return mCursor.getInt(1);
		} else {
			return -1;
		}
	}
	public CharSequence getGeschoss(int nIndex) {
		String sGeschoss="";
		if ( mCursor != null && nIndex < mCursor.getCount() ) {
			setCursor(nIndex);
			sGeschoss = mCursor.getString(3);
		}
		return sGeschoss;
	}
	public CharSequence getGeschossLage(int nIndex) {
		if ( mCursor != null && nIndex < mCursor.getCount() ) {
			setCursor(nIndex);
			String sGeschossLage = mCursor.getString(4);
			if ( sGeschossLage != null ) {
				return sGeschossLage;
			} else {
				return "";
			}
		} else {
			return "";
		}
	}
	public CharSequence getBetreiber(int nIndex) {
		String sBetreiber="";
		if ( mCursor != null && nIndex < mCursor.getCount() ) {
			setCursor(nIndex);
			sBetreiber = mCursor.getString(5);
		}
		return sBetreiber;
	}
	public int getGebaeudeID(int nIndex) {
		if ( mCursor != null && nIndex < mCursor.getCount() ) {
			setCursor(nIndex);
			return mCursor.getInt(2);
		} else {
			return -1;
		}
	}
	public CharSequence getGebaeude(int nIndex) {
		String sGebaeude="";
		if ( mCursor != null && nIndex < mCursor.getCount() ) {
			setCursor(nIndex);
			sGebaeude = mCursor.getString(11);
		}
		return sGebaeude;
	}
	/**
	 * A row can be deleted when its wrk ID is non-zero and KennzeichenWrk reads as 0 through
	 * getInt, which also covers a null value.
	 */
	public boolean getWohnungCanBeDeleted(int nIndex) {
		if ( mCursor != null && nIndex < mCursor.getCount() ) {
			setCursor(nIndex);
			int nWohnungIDWrk = mCursor.getInt(9);
			if ( nWohnungIDWrk != 0 ) {
				int nKennzeichenWrk = mCursor.getInt(10);
				if ( nKennzeichenWrk == 0 ) {
					return true;
				}
			}
		}
		return false;
	}
	public void close() {
		if ( mCursor != null ) {
			mCursor.close();
		}
	}
	/**
	 * Unlike getWohnungCanBeDeleted, this is true only when KennzeichenWrk is actually null.
	 */
	public boolean getWohnungWasCreatedOnTablet(int nIndex) {
		setCursor(nIndex);
		int nValue = mCursor.getInt(9);
		if ( nValue != 0 ) {
			String cValue = mCursor.getString(10);
			if ( cValue == null ) {
				return true;
			}
		}
		return false;
	}

}
