/*
 * Reads the OMSGeraete table, mainly to look up the OMSKey stored for an OMSID. The CDatabase
 * constructor keeps the handle when bHasDb is true and OnLoad loads all devices ordered by OMSID
 * into the shared cursor. getEncryptionKey replaces that cursor with a query filtered by OMSID and
 * closes it after reading.
 */
package com.dalnodex.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class CTableOMSGeraete extends CDatabaseTableBase {

	Cursor mCursor = null;
	SQLiteDatabase mDb = null;
	
	public CTableOMSGeraete(int mGrundID){
		if (mDb != null)
		{					
			String SQLString = String.format("SELECT DISTINCT OMSGeraeteID,OMSID,OMSKey,Status,ImportiertAm,AustauschAm,Modifiziert FROM OMSGeraete ORDER BY OMSID");			
			mCursor = mDb.rawQuery(SQLString, null);
		}
		if (mCursor!=null)mCursor.moveToFirst();	
	}	
	
	public CTableOMSGeraete(CDatabase mDatabase) {
		if (mDatabase != null && mDatabase.bHasDb()) {
			this.mDb = mDatabase.mDb;
		}
		this.OnLoad();
	}	

	public void OnLoad() {
		if (mDb != null) {
			String SQLString = String.format("SELECT DISTINCT OMSGeraeteID,OMSID,OMSKey,Status,ImportiertAm,AustauschAm,Modifiziert FROM OMSGeraete ORDER BY OMSID");
			mCursor = mDb.rawQuery(SQLString, null);
		}
		if (mCursor!=null ) {
			mCursor.moveToFirst();
		}
	}	
	
	/**
	 * Returns column 2, OMSKey, of the first matching row, or "" when there is no handle or no
	 * match; the cursor is closed afterwards, so the full list from OnLoad cannot be read until
	 * OnLoad runs again.
	 */
	public  String getEncryptionKey(String cOMSID)
	{
		String _Return ="";
		if (mDb != null)
		{
			// OMSID is bound as a parameter
			String SQLString = String.format("SELECT DISTINCT OMSGeraeteID,OMSID,OMSKey,Status,ImportiertAm,AustauschAm,Modifiziert FROM OMSGeraete WHERE OMSID=? ORDER BY OMSID");
			if (mCursor != null) {
				mCursor.close();
			}
			// The OMSID goes in as a bound argument rather than being formatted into the SQL text.
			mCursor = mDb.rawQuery(SQLString, new String[] { String.valueOf(cOMSID) });
		}

		
		if (mCursor!=null && mCursor.moveToFirst()) {			
			_Return =  mCursor.getString(2);
		}
		if (mCursor!=null) {
			mCursor.close();
		}
		
		return _Return;		
	}
	
}
