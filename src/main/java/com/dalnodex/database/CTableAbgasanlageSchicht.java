/*
 * Wraps one row of the Schichten table in a load, read, change and save cycle. OnLoad queries the
 * row by SchichtID and keeps a cursor on it. The getters read from that cursor, or return their
 * cached fields when no row is loaded. The setters pass the old and new value to base class
 * helpers. onSave writes the pending values, updating the row or inserting a new one, and then
 * reloads it. close releases the cursor.
 */
package com.dalnodex.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dalnodex.guilibrary.CInit;

import java.util.Date;
import java.util.UUID;

public class CTableAbgasanlageSchicht extends CDatabaseTableBase{
	int			mLfdNummer;
	int 	    mQuerschnittsform;
	float       mDurchmesser;
	float       mBreite;		
	int			mMaterial; 
	int		    mSchichtdicke;
	
	SQLiteDatabase mDb;
	/**
	 * Sits on the single loaded row, or is null when no row matched; every getter checks it before
	 * reading.
	 */
	Cursor 		   mCursor;    
	
    int mSchichtIDWrk;    
    CharSequence   	mKennzeichenWrk;
    /**
     * Must be set by the caller before a new row is saved, because onSave writes it as AbschnittID
     * only on insert.
     */
    public int mAbschnittID;
    		
	
	public CTableAbgasanlageSchicht(CDatabase _Database, int _SchichtID){
		mDb 	      = _Database.mDb;
		mCursor 	   = null;		
		mRecordID      = _SchichtID;
		mSchichtIDWrk  = -1;
		mKennzeichenWrk="";
		
		OnLoad(_SchichtID);			

	}	
	
	public void close(){
		if (mCursor!=null)  mCursor.close();
	}
	
	public int getCount() { return mCursor.getCount(); }
	
	/**
	 * Passing -1 runs no query and leaves mRecordID at -1, so the next onSave inserts. The fresh
	 * mSaveValues at the end drops any pending changes, so setters have to be called after
	 * loading.
	 */
	public void OnLoad(int _SchichtID){
		String _SQL = "";
		
		if(_SchichtID!=-1){
			if (mDb!=null){
				if (mCursor!=null) mCursor.close();
			_SQL = String.format("SELECT DISTINCT SchichtID," +
															"LfdNummer," +
															"Querschnittsform," +
															"Durchmesser," +
															"Breite," +
															"Material," +
															"Schichtdicke FROM Schichten WHERE SchichtID='%d'", _SchichtID);
				mCursor = mDb.rawQuery(_SQL, null);		
			}
			if (mCursor!=null){	
				mCursor.moveToFirst();
				// An empty result becomes a null cursor, so the getters return their cached fields
				// instead of reading a missing row.
				if (mCursor.getCount()==0){
					mCursor.close();
					mCursor=null;
				}
			}
		}
		mRecordID 		= _SchichtID;
		mSaveValues 	= new ContentValues();
	}
						
	/**
	 * Each getter reads the column whose index matches its position in the SELECT of OnLoad: 1
	 * LfdNummer, 2 Querschnittsform, 3 Durchmesser, 4 Breite, 5 Material.
	 */
	public int getLfdNummer(){
		if (mCursor!=null)
			mLfdNummer = mCursor.getInt(1);
		return mLfdNummer;	
	}

	public float getDurchmesser(){
		if (mCursor!=null)
			mDurchmesser = (float)mCursor.getDouble(3);
		return mDurchmesser;	
	}

	public float getBreite(){
		if (mCursor!=null)
			mBreite = (float)mCursor.getDouble(4);
		return mBreite;	
	}


	public int getMaterial(){
		if (mCursor!=null)
			mMaterial = mCursor.getInt(5);
		return mMaterial;
	}

	public int getQuerschnittsform(){
		if (mCursor!=null)
			mQuerschnittsform =  mCursor.getInt(2);
		
		return mQuerschnittsform;
	}
	
	/**
	 * Returns true only when something was written; with no pending values and _Forcesave false,
	 * nothing happens.
	 */
	public boolean onSave(boolean _Forcesave){
		boolean bResult= false;
		
		if ((mSaveValues.size()>0)||(_Forcesave)){
			if (mRecordID!=-1){
				Date       oNow = new Date();
				mSaveValues.put("Modifiziert", (mSQLDateTimeFormat.format(oNow)));
				
				CInit.DatabaseDebug("Update","Schichten", mSaveValues.toString(),mRecordID);
				mDb.update("Schichten",mSaveValues,String.format("SchichtID=%d",mRecordID),null);
				updateDone("Schichten");
				OnLoad(mRecordID);
			}	else  {
				if ((mSaveValues.size()>0)||(_Forcesave)){
					mRecordID= 1;
					
					// The working number is the highest SchichtID plus one, for example 42 when
					// the highest is 41, or 1 for an empty table. It is stored as SchichtIDwrk.
					Cursor _LastID = mDb.rawQuery(String.format("SELECT DISTINCT SchichtID FROM Schichten ORDER BY SchichtID DESC Limit 1"), null);
					if (_LastID!=null){
						_LastID.moveToFirst();
						if ((!_LastID.isBeforeFirst())&&(!_LastID.isAfterLast())){
							mRecordID    = _LastID.getInt(0)+1;
						} else {
							mRecordID=1;
						}
						_LastID.close();
					}
								
					Date       oNow = new Date();
					mSaveValues.put("AbschnittID",String.format("%d", mAbschnittID));
					mSaveValues.put("Modifiziert", (mSQLDateTimeFormat.format(oNow)));
					mSaveValues.put("SchichtIDwrk", mRecordID);
					mSaveValues.putNull("KennzeichenWrk");
					UUID oUUID = UUID.randomUUID();
					mSaveValues.put("GUID", oUUID.toString());
					// insert returns the new row id, or -1 if it fails, and that replaces the
					// working number in mRecordID before OnLoad reloads the row.
					mRecordID = (int)mDb.insert("Schichten",null,mSaveValues);
 	        		insertDone("Schichten");
 	        									
					CInit.DatabaseDebug("Insert","Schichten", mSaveValues.toString(),mRecordID);
					OnLoad(mRecordID);
				}
			}

			mSaveValues	= new ContentValues();
			bResult = true;
		}
		return bResult;
	}

	public void setDurchmesser(double _Value){
		mDurchmesser = (float)SaveDouble("Durchmesser",mDurchmesser,_Value);
	}
	public void setBreite(double _Value){
		mBreite = (float)SaveDouble("Breite",mBreite,_Value);
	}
	public void setMaterial(Integer _Index){
		mMaterial = SaveInteger("Material",mMaterial,_Index);
	}
	public void setQuerschnittsform(Integer _Index){
		mQuerschnittsform = SaveInteger("Querschnittsform",mQuerschnittsform,_Index);
	}
}
