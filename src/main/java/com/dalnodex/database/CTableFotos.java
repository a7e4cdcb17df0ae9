/*
 * Manages one row of the Fotos table by FotoID, using the same load, pending-values and save
 * cycle. OnLoad opens a single-row cursor and getters read from it by index. Setters either queue
 * changes through base-class Save helpers or only store the file path and GUID in fields. OnSave
 * updates an existing photo from the queued values, or inserts a new one that also carries the
 * file path, GUID and current date.
 */
package com.dalnodex.database;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dalnodex.guilibrary.CInit;

import java.util.Date;

public class CTableFotos extends CDatabaseTableBase {
	
	Cursor mCursor=null;

  	SQLiteDatabase mDb;
  	
  	/**
  	 * After an insert it follows the returned row ID, so later reloads find the new photo.
  	 */
  	public int mFotoID;
  	
  	/**
  	 * The path and GUID are kept only in fields and read solely by the insert branch of OnSave.
  	 * Setting them on a loaded photo never changes the table.
  	 */
  	String m_cDateiPfad=null;
  	String m_cGUID=null;
  	Date m_Datum=null;
  	String m_cBeschreibung=null;
  	
    public boolean changedTable=false;
    
    public CTableFotos(CDatabase mDatabase,int nFotoID) {
    	mDb = mDatabase.mDb;
		mCursor=null;
		mFotoID=nFotoID;
		OnLoad(nFotoID);
    }

    public void close() {
      if (mCursor!=null)
    	  mCursor.close();
    }

    public void OnLoad(int nFotoID) {
   		if ( nFotoID >= 0) {
    		try {

    			// Here the old cursor is closed only when a database is present.
    			if (mDb!=null) {
    				if (mCursor!=null) {
    					mCursor.close();
    					mCursor=null;
    				}
    				mCursor=	mDb.rawQuery(String.format("SELECT DISTINCT FotoID,GrundID,GebäudeID,BetreiberID,AnlagenID,FormularID,FormularTabelle,Beschreibung,Dateipfad,SendenAn,Datum,Bemerkung,GUID FROM Fotos WHERE FotoID='%d' LIMIT 1",nFotoID),null);
    			}
    		}
    		catch (Exception e) {
    			String cMessage = e.getLocalizedMessage();

    			CInit.ErrorMessage("Fehler bei Abfrage der Tabelle Fotos",cMessage,"",-1);
    		}
    		
    		if (mCursor!=null) {
    			mCursor.moveToFirst();
    			if (mCursor.getCount()==0)
    			{
    			     mCursor.close();
    			     mCursor=null;
    			}
    			else {
    				mRecordID=mCursor.getInt(0);
    			
    			}
    		}
    		
    		
    	} else {
    		mRecordID=-1;
    	}
    	
    	this. mFotoID=nFotoID;
    	
    	mSaveValues = new ContentValues();
    
    }
	
	/*
	 * SELECT DISTINCT FotoID,GrundID,GebäudeID,BetreiberID,AnlagenID,FormularID,FormularTabelle,
	 * Beschreibung,Dateipfad,SendenAn,Datum,Bemerkung,GUID FROM Fotos WHERE FotoID='%d' LIMIT 1
	 */
	public Date getDatum() {
		m_Datum=getSqlDate(mCursor,10);
		return m_Datum;
	}

	public void setDatum(Date _Date) {
		// Goes through SaveDateTime, whereas the EnSimiMaV dates use SaveDate.
		m_Datum=SaveDateTime("Datum",m_Datum, _Date);
	}


	public void setFileName(String _FileName) {
		m_cDateiPfad=_FileName;
	}

	public void setGUID(String _GUID) {
		m_cGUID=_GUID;
	}

	public void setDescripton(String _cDescription) {
		m_cBeschreibung=(String) SaveString("Beschreibung", m_cBeschreibung,_cDescription);
	}
	
	public String getDescription() {
		// Returns null for a new object (mRecordID -1). Otherwise it reads column 7, which needs
		// the cursor still open.
		if (mRecordID>0)
				return mCursor.getString(7);
		else return null;
	}
	
	public String getFileName() {
		if (mRecordID>0)
			return mCursor.getString(8);
		else
			return null;
	}
	


		

	@SuppressLint({ "DefaultLocale", "SimpleDateFormat" })
	public void OnSave(boolean _bFotoChanged,int _GrundID,int _GebaeudeID,int _BetreiberID,int _AnlageID,int _FormularID,String _FormularTable) {
		changedTable=false;

		// A changed photo alone starts an insert for a new object. For an existing record only
		// queued values cause an update.
		if (mSaveValues.size()>0 || _bFotoChanged) {
			if (mRecordID!=-1){ 
				if (mSaveValues.size()>0) {

					// This update branch has no try block, so database errors reach the caller
					// instead of CInit.ErrorMessage.
					mSaveValues.put("Modifiziert", mSQLDateTimeFormat.format(new Date()));
					mDb.update("Fotos", mSaveValues, String.format("FotoID=%d",mRecordID), null);
					updateDone("Fotos");
					
					
					mCursor.requery();

					changedTable=true;

					
					CInit.DatabaseDebug("Update", "Fotos", mSaveValues.toString(),mRecordID);


					this.OnLoad(mFotoID);
				}
			} else {

				try { 

					Cursor _LastID;

					mRecordID=1;

					// The next FotoID is the highest plus 1, so 7 gives 8, or 1 for an empty
					// table.
					_LastID=mDb.rawQuery(String.format("SELECT DISTINCT FotoID FROM Fotos ORDER BY FotoID DESC Limit 1"),null);
					if (_LastID!=null) {
						_LastID.moveToFirst();
						if (!_LastID.isBeforeFirst() && !_LastID.isAfterLast())   
							mRecordID=_LastID.getInt(0)+1;
						else 
							mRecordID=1;
						_LastID.close();

					} 

					
				
					mSaveValues.put("GrundID", String.format("%d",_GrundID));
					mSaveValues.put("GebäudeID", String.format("%d",_GebaeudeID));
					mSaveValues.put("BetreiberID", String.format("%d",_BetreiberID));
					mSaveValues.put("AnlagenID", String.format("%d",_AnlageID));
					mSaveValues.put("FormularID", String.format("%d",_FormularID));
					mSaveValues.put("FormularTabelle",_FormularTable);
					mSaveValues.put("GUID", m_cGUID);
					mSaveValues.put("Dateipfad", m_cDateiPfad);
					// This put replaces any Datum already queued in mSaveValues with the insert
					// time.
					mSaveValues.put("Datum", mSQLDateTimeFormat.format(new Date()));

	
						mSaveValues.put("FotoID", String.format("%d",mRecordID));

							
							
					mSaveValues.put("Modifiziert", mSQLDateTimeFormat.format(new Date()));
					
					mRecordID=(int)mDb.insert("Fotos", null, mSaveValues);
					insertDone("Fotos");

					CInit.DatabaseDebug("Insert", "Fotos", mSaveValues.toString(),mRecordID);

					// Keeping mFotoID in step lets the OnLoad below and any later save target the
					// inserted photo.
					mFotoID=mRecordID;
					
					this.OnLoad(mRecordID);

				}
				catch (Exception e) {
					String cMessage = e.getLocalizedMessage();

					CInit.ErrorMessage("Fehler beim Speichern in der Tabelle Fotos",cMessage,"",-1);
				}

			} // if record id != -1
			mSaveValues= new ContentValues();
		} // if savevalues
	}

	public static void deleteRecord(SQLiteDatabase _Db,int _FotoID) {
		 if (_Db!=null) {
			 // Deletes by FotoID only. A null database does nothing.
			 _Db.delete("Fotos",String.format("FotoID='%d'", _FotoID),null);
			 
		 }
	}

}
