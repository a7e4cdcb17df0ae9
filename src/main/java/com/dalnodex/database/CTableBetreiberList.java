/*
 * Reads, without writing, the Betreiber rows of one GrundID joined with their Gebäude, ordered by
 * lfdNummer, and exposes their columns by row index. onLoad runs the query and swaps in the new
 * cursor. Each getter first calls setCursor, which moves the cursor only when the requested index
 * differs from the cached one, and text getters turn NULL into empty text.
 */
package com.dalnodex.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.text.ParseException;
import java.util.Date;

public class CTableBetreiberList {
	SQLiteDatabase mDb;
	Cursor mCursor;
	
	public CTableBetreiberList(SQLiteDatabase Db, int nGrundID){
		mDb = Db;
		mCursor = null;
		onLoad(nGrundID);
	}
	
	public void close(){
		if(mCursor != null) mCursor.close();
	}
	
	public int getCount() { return mCursor != null ? mCursor.getCount() : 0;}
	
	public void onLoad(int nGrundID){
		// Resetting the cached index forces the next getter to reposition on the new cursor.
		nCursorIndex = -1;
		if(mDb != null){
			try{
			// The old cursor is closed only after the new query succeeded; if the query throws,
			// the exception is swallowed and the previous cursor stays in use.
			Cursor newCursor = mDb.rawQuery(String.format("SELECT DISTINCT BetreiberID,Betreiber.GrundID,Betreiber.GebäudeID,Betreiber.lfdNummer,ZIVGeschoss,ZIVGeschosslageText,Betreibername,Telefon,InternerVermerk,Bezeichnung,BetreiberIDwrk,KennzeichenWrk,QuickInfo,Betreiber.FSchau,Betreiber.KeineFSchau FROM Betreiber JOIN Gebäude ON Betreiber.GebäudeID = Gebäude.GebäudeID WHERE Betreiber.GrundID='%d' ORDER BY Betreiber.lfdNummer",nGrundID),null);
			if(mCursor != null) mCursor.close();
			mCursor = newCursor;
			}catch(Exception e){}
		}
	}
	
	public void onSave(){
		
	}

	/**
	 * Index the cursor was last moved to; -1 means it has not been positioned since the last load.
	 */
	int nCursorIndex;
	private void setCursor(int nIndex){
		if(nCursorIndex != nIndex){
			mCursor.moveToPosition(nIndex);
		}
		nCursorIndex = nIndex;
	}
	
	public int getBetreiberID(int nIndex){
		int nBetreiberID = -1;
		// Only this getter checks the index and returns -1 when it is out of range; the others
		// expect an index below getCount().
		if(mCursor != null && nIndex < mCursor.getCount()){
			setCursor(nIndex);
			nBetreiberID = mCursor.getInt(0);
		}
		return nBetreiberID;
	}
	
	public String getBetreiberName(int nIndex){
		setCursor(nIndex);
		String cValue = mCursor.getString(6);
		if(cValue==null)
			cValue="";
		
		return cValue;
	}
	
	public String getGebaeudeBezeichnung(int nIndex){
		setCursor(nIndex);
		String cValue = mCursor.getString(9);
		if(cValue==null)
			cValue="";

		return cValue;
	}
	
	public String getGeschosslageText(int nIndex){
		setCursor(nIndex);
		String cValue = mCursor.getString(5);
		if(cValue==null)
			cValue="";

		return cValue;
	}

	public String getBetreiberTelefon(int nIndex){
		setCursor(nIndex);
		String cValue = mCursor.getString(7);
		if(cValue==null)
			cValue="";

		return cValue;
	}
	
	public String getInternerVermerk(int nIndex){
		setCursor(nIndex);
		String cValue = mCursor.getString(8);
		if(cValue==null)
			cValue="";

		return cValue;
	}

	public boolean getKeineFSchau(int nIndex){
		setCursor(nIndex);
		return mCursor.getInt(14) != 0;
	}

	public Date getFSchau(int nIndex){
		setCursor(nIndex);
		Date _FSchau = null;

		// Returns null both for a NULL column and for text that mSQLDateFormat cannot parse.
		if(mCursor.getString(13) != null) try {
			_FSchau = CDatabaseTableBase.mSQLDateFormat.parse(mCursor.getString(13));
		} catch (ParseException e) {}
		
		return _FSchau;
	}
	
	public String getQuickInfo(int nIndex){
		setCursor(nIndex);
		String cValue = mCursor.getString(12);
		if(cValue==null)
			cValue="";

		return cValue;
	}
	
	
	// floor code: -9..-1 basement, 3 ground floor, 4..43 upper floors, >= 1000 attic
	public String getGeschoss(int nIndex){
		// Example: code 5 gives "2.OG", while codes 0 to 2, 44 to 999 and below -9 keep "-".
		String cValue = "-";
		setCursor(nIndex);
		int nValue = mCursor.getInt(4);
		if(nValue>=-9 && nValue <= -1){
			cValue = "K";
		}else{
			if(nValue == 3){
				cValue = "EG";
			}else{
				if(nValue >= 4 && nValue <= 43){
					cValue = String.format("%d.OG", nValue-3);
				}else{
					if(nValue >= 1000){
						cValue = "D";
					}
				}
			}
		}
		
		return cValue;
	}

	public boolean getBetreiberWasCreatedOnTablet(int nIndex){
		setCursor(nIndex);
		int nValue = mCursor.getInt(10);
		
		// True only when BetreiberIDwrk is non-zero and KennzeichenWrk is NULL.
		if(nValue != 0){
			String cKennzeichenWrk = mCursor.getString(11);
			return cKennzeichenWrk == null;
		}else{
			return false;
		}
	}
}
