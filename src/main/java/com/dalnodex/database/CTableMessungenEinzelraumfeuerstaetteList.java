/*
 * Holds a cursor over at most the three newest measurement results of one installation, joining
 * MessErgebnis with MessergebnisFest, and reads its rows by index. The constructor runs OnLoad,
 * which closes any earlier cursor and runs the query again. Each getter positions the shared
 * cursor through setCursor, which remembers the last index so that repeated reads of one row skip
 * the move. getDatum picks a date column with a fallback, getAnlageOK reads a flag, and
 * deleteMessung removes the row's result from both tables.
 */
package com.dalnodex.database;

import android.annotation.SuppressLint;
import android.database.Cursor;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CTableMessungenEinzelraumfeuerstaetteList
{
	@SuppressLint("SimpleDateFormat")
	static SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("dd.MM.yyyy");
	static SimpleDateFormat mSQLDateFormat = new SimpleDateFormat("yyyy-MM-dd");
	Cursor mCursor;
	int mCursorIndex;
	
	CDatabase mDatabase;
	int mAnlageID;
	
	public CTableMessungenEinzelraumfeuerstaetteList(CDatabase _Database, int _AnlageID)
	{
		mDatabase=_Database;
		mAnlageID=_AnlageID;
		OnLoad(mAnlageID);
		
	}	
	public void OnLoad(int nAnlageID)
	{
		// Reset to -1 so the first setCursor call after a reload always moves the new cursor,
		// which starts before its first row.
		mCursorIndex=-1;
		if (mDatabase.mDb != null)
		{
			// Rows come newest first by ErgebnisID, capped at three; the getters read by position:
			// 0 ErgebnisID, 2 DatumBegehung, 3 AnlageOK, 5 KeinZugang.
			String SQLString = String.format("SELECT DISTINCT MessErgebnis.ErgebnisID,AnlagenID,MessergebnisFest.DatumBegehung,AnlageOK,FeststoffOK,KeinZugang FROM MessErgebnis INNER JOIN MessergebnisFest ON MessergebnisFest.ErgebnisID=MessErgebnis.ErgebnisID WHERE AnlagenID='%d' ORDER BY MessErgebnis.ErgebnisID DESC Limit 3", nAnlageID);			
			if (mCursor != null) mCursor.close();
			mCursor = mDatabase.mDb.rawQuery(SQLString , null);		

		}
	}
	/**
	 * The move is skipped only when the index equals the last one requested, so this relies on
	 * OnLoad resetting mCursorIndex whenever mCursor is replaced.
	 */
	private void setCursor(int nIndex)
	{
		if (mCursorIndex!=nIndex)mCursor.moveToPosition(nIndex);
		mCursorIndex=nIndex;
	}
	public int getCount()
	{	if (mCursor!=null) return mCursor.getCount(); else return 0;
	}
	public Integer getErgebnisID(int nIndex){
		if (mCursor!=null){
			setCursor(nIndex);
			return mCursor.getInt(0);	
		}
		else
			return 0;
	}
	/**
	 * Parses DatumBegehung as yyyy-MM-dd; if it is null, unparsable or before 1980 (getYear counts
	 * from 1900), KeinZugang is parsed instead; with neither usable the epoch comes back, e.g.
	 * DatumBegehung null and KeinZugang "2021-03-04" gives 4 March 2021.
	 */
	public Date getDatum(int nIndex){
		Date oDate = new Date(0);;
		if (mCursor!=null){
			setCursor(nIndex);
			if (! mCursor.isAfterLast()){
				if (mCursor.getString(2)!=null){
					try {
						oDate = mSQLDateFormat.parse( mCursor.getString(2) );
					} catch (ParseException e) {
						e.printStackTrace();
						oDate = new Date(0);  //1.1.1970
					}
				}
				if (mCursor.getString(5)!=null && oDate.getYear()<80){ //KeinZugang
					try {
						oDate = mSQLDateFormat.parse( mCursor.getString(5) );
					} catch (ParseException e) {
						e.printStackTrace();
						oDate = new Date(0);  //1.1.1970
					}
				}
			}
		}
		return oDate;
	}	
	public boolean getAnlageOK(int nIndex){
		if (mCursor!=null){
			setCursor(nIndex);
			if (! mCursor.isAfterLast()){
				if (mCursor.getInt(3)!=0){
					return true;
				}
			}
		}
		return false;
	}
	/**
	 * Removes rows with this ErgebnisID from both MessErgebnis and MessergebnisFest.
	 */
	public void deleteMessung(int nIndex){
		if (mCursor!=null){
			setCursor(nIndex);
			int nID = mCursor.getInt(0);
			if (mDatabase.mDb != null)
			{
				mDatabase.mDb.delete("MessErgebnis", String.format("ErgebnisID='%d'", nID), null);
				mDatabase.mDb.delete("MessergebnisFest", String.format("ErgebnisID='%d'", nID), null);
			}
		}		
	}
}
