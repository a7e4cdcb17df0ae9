/*
 * Holds a cursor over at most the three newest MessErgebnis rows of one installation and reads
 * them by index. The constructor calls OnLoad, which closes the previous cursor, resets the
 * remembered position and queries again. The getters share the cursor through setCursor, which
 * moves it only when a different index is asked for. getDatum walks a chain of three date columns,
 * getAnlageOK combines the OK flag with the KeinZugang date, and deleteMessung removes one result
 * by its ID.
 */
package com.dalnodex.database;

import android.annotation.SuppressLint;
import android.database.Cursor;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CTableMessungenList
{
	@SuppressLint("SimpleDateFormat")
	static SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("dd.MM.yyyy");
	static SimpleDateFormat mSQLDateFormat = new SimpleDateFormat("yyyy-MM-dd");
	Cursor mCursor;
	int mCursorIndex;
	
	CDatabase mDatabase;
	int mAnlageID;
	
	public CTableMessungenList(CDatabase _Database, int _AnlageID)
	{
		mDatabase=_Database;
		mAnlageID=_AnlageID;
		OnLoad(mAnlageID);
		
	}	
	public void OnLoad(int nAnlageID)
	{
		// Reset so the next setCursor always positions the freshly queried cursor.
		mCursorIndex=-1;
		if (mDatabase.mDb != null)
		{
			if (mCursor != null) mCursor.close();
			// Column positions the getters depend on: 0 ErgebnisID, 2 Datum, 7 AnlageOK, 11
			// DatumCO, 12 KeinZugang.
			String SQLString = String.format("SELECT DISTINCT ErgebnisID,AnlagenID,Datum,AbgasverlustOK,RussOK,DerivateOK,COOK,AnlageOK,AbgaswegeOK,StaubgehaltOK,FeststoffOK,DatumCO,KeinZugang FROM MessErgebnis WHERE AnlagenID='%d' ORDER BY ErgebnisID DESC Limit 3", nAnlageID);			
			mCursor = mDatabase.mDb.rawQuery(SQLString , null);		

		}
	}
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
	 * Tries Datum, then DatumCO, then KeinZugang, each only while the current result is before
	 * 1980 (getYear below 80); a null or unparsable column keeps or resets to the epoch. Example:
	 * Datum null, DatumCO "2020-05-06" gives 6 May 2020 and KeinZugang is not read.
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
				if (mCursor.getString(11)!=null && oDate.getYear()<80){ //DatumCO
					try {
						oDate = mSQLDateFormat.parse( mCursor.getString(11) );
					} catch (ParseException e) {
						e.printStackTrace();
						oDate = new Date(0);  //1.1.1970
					}
				}
				if (mCursor.getString(12)!=null && oDate.getYear()<80){ //KeinZugang
					try {
						oDate = mSQLDateFormat.parse( mCursor.getString(12) );
					} catch (ParseException e) {
						e.printStackTrace();
						oDate = new Date(0);  //1.1.1970
					}
				}
			}
		}
		return oDate;
	}	
	/**
	 * True only when AnlageOK is nonzero and KeinZugang is null or fails to parse; a parsable
	 * KeinZugang date overrides a set flag and yields false.
	 */
	public boolean getAnlageOK(int nIndex){
		if (mCursor!=null){
			setCursor(nIndex);
			if (! mCursor.isAfterLast()){	
				if (mCursor.getInt(7)!=0){
					if (mCursor.getString(12)!=null){
						Date oDate = null;
						try {
							oDate = mSQLDateFormat.parse( mCursor.getString(12) );
						} catch (ParseException e) {
							e.printStackTrace();
						}
						if (oDate!=null){
							return false;
						}
					}
					return true;
				}
			}
		}
		return false;
	}
	/**
	 * Removes the MessErgebnis rows with this ErgebnisID; no other table is touched.
	 */
	public void deleteMessung(int nIndex){
		if (mCursor!=null){
			setCursor(nIndex);
			int nID = mCursor.getInt(0);
			if (mDatabase.mDb != null)
			{
				mDatabase.mDb.delete("MessErgebnis", String.format("ErgebnisID='%d'", nID), null);
			}
		}		
	}
}
