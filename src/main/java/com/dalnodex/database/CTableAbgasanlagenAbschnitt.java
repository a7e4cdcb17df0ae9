/*
 * Wraps one row of the Abschnitt table and offers static lookups over its parent links.
 * AbschnittStatus decides how rows are found: status 0 by AbgasanlagenID, and status 1 or 2 and
 * above by ElternID. An instance follows the same cycle as the other table classes. OnLoad keeps a
 * cursor on the row, and the getters read from it or from cached fields. The setters pass values
 * through the base class helpers. onSave updates or inserts, then reloads.
 */
package com.dalnodex.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dalnodex.guilibrary.CInit;

import java.util.ArrayList;
import java.util.Date;
import java.util.UUID;

public class CTableAbgasanlagenAbschnitt extends CDatabaseTableBase  {
	  /**
	   * This field and the three public IDs below are added to mSaveValues only on insert, so the
	   * caller must set them before saving a new section.
	   */
	  public int mAbgasanlagenID;
	  Cursor mCursor;
      public int mElternID;
      public int mGrundID;
      public int mGebaeudeID;

      /**
       * Stays -1 until a row is loaded or setAbschnittsArt runs; insert stores it when no
       * AbschnittStatus value is already pending.
       */
      int mAbschnittStatus = -1;
		
	  Double        mLaenge                   = (double)0;

      int           mAnlageID                 = -1;


    SQLiteDatabase mDb;	
    int mAbgasanlagenIDWrk;
    CharSequence     mKennzeichenWrk;



	public CTableAbgasanlagenAbschnitt(CDatabase _Database, int _AbschnittID){
		mDb 	    	  = _Database.mDb;
		mCursor       	  = null;		
		mRecordID         = _AbschnittID;
		mAbgasanlagenIDWrk= -1;
	    mKennzeichenWrk   = "";
		
		OnLoad(_AbschnittID);			
	}	
	
	public void close(){
		if (mCursor!=null)  mCursor.close();
	}

	public int getCount() { return mCursor.getCount(); }
	
	/**
	 * Passing -1 runs no query and keeps mRecordID at -1, so onSave inserts. Resetting mSaveValues
	 * drops pending changes.
	 */
	public void OnLoad(int _AbschnittID){
		String _SQL = "";
		
		if(_AbschnittID!=-1){
			if (mDb!=null){
				_SQL  = "SELECT DISTINCT AbschnittID," +
    				"GebäudeID," +
    				"LfdNummer," +
    				"ElternID," +
    				"AbschnittStatus," +
    				"Länge," +
    				"AnlagenID" +
    		        " FROM Abschnitt" +
		               " WHERE AbschnittID='%d'";
			
        	_SQL = String.format(_SQL,_AbschnittID);
                if (mCursor!=null) mCursor.close();
                  
                mCursor = mDb.rawQuery(_SQL, null);		
			}
			if (mCursor!=null){	
				mCursor.moveToFirst();
				if (mCursor.getCount()==0){
					mCursor.close();
					mCursor=null;
				}
			}
		}
		mRecordID 		= _AbschnittID;
		mSaveValues 	= new ContentValues();
	}
		
	/**
	 * Returns the first status 0 section of the given exhaust system, or -1 when none exists. The
	 * cursor is closed on both paths.
	 */
	public static int GetSchornsteinAbschnitt(CDatabase _Database, int _AnlageID)
    {
   		final String sSQL = "SELECT DISTINCT AbschnittID FROM Abschnitt WHERE AbgasanlagenID='%d' AND AbschnittStatus='0'";
		Cursor _Cursor = _Database.mDb.rawQuery(String.format(sSQL,_AnlageID), null);
		if (_Cursor != null){
			if (_Cursor.moveToNext()){
                 int nAbschnittID = _Cursor.getInt(0);
                 _Cursor.close();
                 return nAbschnittID;
			}
			_Cursor.close();
		}
		return -1;		
	}

	/**
	 * Same pattern for the status 1 child of the given parent section: the first ID found, or -1.
	 */
	public static int GetSchornsteinUnterAbschnitt(CDatabase _Database, int _AbschnittID){
   		final String sSQL = "SELECT DISTINCT AbschnittID FROM Abschnitt WHERE ElternID='%d' AND AbschnittStatus='1'";
		Cursor _Cursor = _Database.mDb.rawQuery(String.format(sSQL,_AbschnittID), null);
		if (_Cursor != null){
			if (_Cursor.moveToNext()){
                 int nAbschnittID = _Cursor.getInt(0);
                 _Cursor.close();
                 return nAbschnittID;
			}
			_Cursor.close();
		}
		return -1;
	}

	/**
	 * Collects every child with status 2 or more, in the order the query returns them; the list is
	 * empty when there are none.
	 */
	public static ArrayList<Integer> GetVerbindungsstueckAbschnitt(CDatabase _Database, int _AbschnittID)
    {
        ArrayList<Integer>  _List	= new ArrayList<Integer>();
   		final String sSQL = "SELECT DISTINCT AbschnittID FROM Abschnitt WHERE ElternID='%d' AND AbschnittStatus>='2'";
		Cursor _Cursor = _Database.mDb.rawQuery(String.format(sSQL,_AbschnittID), null);
		if (_Cursor != null){
			while (_Cursor.moveToNext()){
                _List.add(_Cursor.getInt(0));
			}
			_Cursor.close();
		}
		return _List;		
	}

	/**
	 * Runs the same query as GetVerbindungsstueckAbschnitt but returns only the first ID, or -1.
	 */
	public static int GetWeiteresVerbindungsstueck(CDatabase _Database, int _AbschnittID)
    {
   		final String sSQL = "SELECT DISTINCT AbschnittID FROM Abschnitt WHERE ElternID='%d' AND AbschnittStatus>='2'";
		Cursor _Cursor = _Database.mDb.rawQuery(String.format(sSQL,_AbschnittID), null);
		if (_Cursor != null){
			if (_Cursor.moveToNext()){
                 int nAbschnittID = _Cursor.getInt(0);
                 _Cursor.close();
                 return nAbschnittID;
			}
			_Cursor.close();
		}
		return -1;		
	}


	public int getAbschnittStatus(){

		if (mCursor!=null){
			// Reading the status also refreshes mAnlageID from column 6, AnlagenID. This is the
			// only place mAnlageID is read from the cursor.
			mAbschnittStatus = mCursor.getInt(4);
			mAnlageID        = mCursor.getInt(6);

		}

		return mAbschnittStatus;	
	}
	
	/**
	 * Column 5 is Länge; the cached Double is narrowed to float.
	 */
	public float fGetLaenge(){
		if (mCursor!=null)
			mLaenge = mCursor.getDouble(5);
		return mLaenge.floatValue();	
	}

	/**
	 * Returns true once something was written. _Forcesave lets a new section be inserted with no
	 * pending values, and that row still gets the parent links, status, GUID and working number.
	 */
	public boolean onSave(boolean _Forcesave){
		boolean bResult= false;
		
		if ((mSaveValues.size()>0)||(_Forcesave)){
		
			final String sTable = "Abschnitt";
			if (mRecordID!=-1){
				Date       oNow = new Date();
				mSaveValues.put("Modifiziert", (mSQLDateTimeFormat.format(oNow)));
				
				CInit.DatabaseDebug("Update",sTable, mSaveValues.toString(),mRecordID);
				mDb.update(sTable,mSaveValues,String.format("AbschnittID=%d",mRecordID),null);
				updateDone(sTable);
 	        	OnLoad(mRecordID);
			} else if ((mSaveValues.size()>0)||(_Forcesave)){                       	
				mRecordID= 1;	
				// The working number is the highest AbschnittID plus one, for example 13 after 12,
				// or 1 for an empty table. It is stored as AbschnittIDwrk.
				Cursor _LastID = mDb.rawQuery(String.format("SELECT DISTINCT AbschnittID FROM Abschnitt ORDER BY AbschnittID DESC Limit 1"), null);
				if (_LastID!=null){
					_LastID.moveToFirst();
					if ((!_LastID.isBeforeFirst())&&(!_LastID.isAfterLast())){
						mRecordID    = _LastID.getInt(0)+1;
					} else {
						mRecordID=1;
					}
					_LastID.close();
				}
	        		
				final Date    oNow = new Date();
				mSaveValues.put("GrundID",String.format("%d", mGrundID));
				mSaveValues.put("GebäudeID",String.format("%d", mGebaeudeID));
				mSaveValues.put("AbgasanlagenID",String.format("%d", mAbgasanlagenID));
				mSaveValues.put("ElternID",String.format("%d",mElternID));
                // A pending AbschnittStatus is kept; otherwise the current mAbschnittStatus is
                // stored, which is -1 for a fresh instance that has no loaded row and no setter
                // call.
                if (mSaveValues.containsKey("AbschnittStatus")==false)
					mSaveValues.put("AbschnittStatus",mAbschnittStatus);
				mSaveValues.put("Modifiziert", (mSQLDateTimeFormat.format(oNow)));
				mSaveValues.put("AbschnittIDwrk", mRecordID);
				mSaveValues.putNull("KennzeichenWrk");
		        mSaveValues.put("GUID", UUID.randomUUID().toString());

		        // insert returns the new row id, or -1 on failure, and that replaces the working
		        // number before OnLoad reloads the row.
		        mRecordID= (int)mDb.insert(sTable,null,mSaveValues);
		        insertDone(sTable);
		        					
				CInit.DatabaseDebug("Insert",sTable, mSaveValues.toString(),mRecordID);
				OnLoad(mRecordID);								
			}
			mSaveValues	= new ContentValues();
			bResult = true;
		}
		return bResult;
	}

	public void setAbschnittsArt (final Integer _Value){
		mAbschnittStatus	= SaveInteger("AbschnittStatus",mAbschnittStatus, _Value);
	}

	public void setLaenge(final double _Value)
	{
		mLaenge= SaveDouble("Länge",mLaenge, _Value);
	}

	/**
	 * AnlagenID is a separate column from AbgasanlagenID, which onSave fills from mAbgasanlagenID
	 * on insert.
	 */
	public void setAnlageID(int _AnlageID) {
		mAnlageID= SaveInteger("AnlagenID",mAnlageID, _AnlageID);
	}
}
