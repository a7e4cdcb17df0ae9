/*
 * Loads every employee, ordered by Nachname, into one cursor and turns the rows into
 * CDefinition_Mitarbeiter objects with per-weekday access times. The constructor keeps the
 * database handle only when bHasDb is true, so with no database OnLoad runs no query and both
 * readers find no rows. bAnyHasPassword and CreateMitarbeiterList each rewind the shared cursor
 * with moveToFirst and then move it, so neither depends on where the other left it.
 */
package com.dalnodex.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Date;

public class CTableMitarbeiter extends CDatabaseTableBase {
	Cursor mCursor = null;
	SQLiteDatabase mDb = null;

	public CTableMitarbeiter(CDatabase mDatabase) {
		if (mDatabase != null && mDatabase.bHasDb()) {
			this.mDb = mDatabase.mDb;
		}
		this.OnLoad();
	}	

	public void OnLoad() {
		if (mDb != null) {
			// Columns 0 to 8 are the ID, names, address, status, password and access block range;
			// from 9 on, each weekday Monday to Sunday takes four columns: Von, Bis, Pausenzeit,
			// PauseNach.
			String SQLString = String.format("SELECT DISTINCT GUID,Vorname,Nachname,Straße,Ort,Status,Passwort,ZugriffVonBlock,ZugriffBisBlock,MontagVon,MontagBis,MontagPausenzeit,MontagPauseNach,DienstagVon,DienstagBis,DienstagPausenzeit,DienstagPauseNach,MittwochVon,MittwochBis,MittwochPausenzeit,MittwochPauseNach,DonnerstagVon,DonnerstagBis,DonnerstagPausenzeit,DonnerstagPauseNach,FreitagVon,FreitagBis,FreitagPausenzeit,FreitagPauseNach,SonnabendVon,SonnabendBis,SonnabendPausenzeit,SonnabendPauseNach,SonntagVon,SonntagBis,SonntagPausenzeit,SonntagPauseNach FROM Mitarbeiter ORDER BY Nachname");
			if (mCursor != null) {
				mCursor.close();
			}
			mCursor = mDb.rawQuery(SQLString, null);
		}
		if (mCursor!=null) {
			mCursor.moveToFirst();
		}
	}	
	
	/**
	 * Stops at the first row with a non-null, non-empty Passwort; false when there is no cursor or
	 * no rows.
	 */
	public boolean bAnyHasPassword() {
		if (mCursor!=null && mCursor.moveToFirst()) {
			while (true) {
				String _password=mCursor.getString(6); //Passwort
				if ( _password!=null && !_password.isEmpty() ){
					return true;
				}
				if (!mCursor.moveToNext()) break;
			}
		}
		return false;
	}

	public void CreateMitarbeiterList(ArrayList<CDefinition_Mitarbeiter> _MitarbeiterListe) {
		_MitarbeiterListe.clear();
		
		 if (mCursor!=null && mCursor.moveToFirst()) {
			 while (true) {
				 Integer arrZugriffVon[] = new Integer[7]; // MoVon,DiVon,MiVon,DoVon,FrVon,SaVon,SoVon
				 Integer arrZugriffBis[] = new Integer[7]; // MoBis,DiBis,MiBis,DoBis,FrBis,SaBis,SoBis
				 Integer arrPausenzeit[] = new Integer[7]; // MoPause,DiPause,MiPause,DoPause,FrPause,SaPause,SoPause
				 Integer arrPauseNach[] = new Integer[7]; // MoPauseNach,DiPauseNach,MiPauseNach,DoPauseNach,FrPauseNach,SaPauseNach,SoPauseNach
				 // Monday reads columns 9 to 12, Tuesday 13 to 16, and so on up to Sunday at 33 to
				 // 36.
				 int nIndex=9;
				 for (int i=0;i<7;i++){
					 Date _Date = CDatabaseTableBase.getSqlDateTime(mCursor, nIndex);
					 // Only hour and minute are kept, as minutes after midnight, e.g. 07:30
					 // becomes 450.
					 arrZugriffVon[i] = _Date.getHours()*60 + _Date.getMinutes();
					 _Date = CDatabaseTableBase.getSqlDateTime(mCursor, nIndex+1);
					 arrZugriffBis[i] = _Date.getHours()*60 + _Date.getMinutes();
					 arrPausenzeit[i] = mCursor.getInt(nIndex+2);
					 arrPauseNach[i] = mCursor.getInt(nIndex+3);
					 nIndex+=4;
				 }
				 // Rows with a null Vorname or Nachname are skipped; the list was cleared first,
				 // so it holds only this load's rows.
				 if ( mCursor.getString(1)!=null && mCursor.getString(2)!=null ) _MitarbeiterListe.add(new CDefinition_Mitarbeiter(mCursor.getString(0), mCursor.getString(1), mCursor.getString(2), mCursor.getString(6), mCursor.getInt(7), mCursor.getInt(8), arrZugriffVon, arrZugriffBis, arrPausenzeit, arrPauseNach));
				 if (!mCursor.moveToNext()) break;
			 }
		 }
		
	}
}
