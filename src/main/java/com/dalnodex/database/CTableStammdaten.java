/*
 * Holds one row of the Stammdaten table, keyed by GrundstueckID. OnLoad queries that row, and
 * copyFromTable copies its columns into the public fields. The setters compare new values with the
 * loaded ones and queue changes in mSaveValues. OnSave writes the queued changes back to the same
 * row and then reloads it. Call OnLoad before any setter so that mRecordID and the comparison
 * values refer to the right row, then call OnSave to persist the changes.
 */
package com.dalnodex.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dalnodex.guilibrary.CInit;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class CTableStammdaten extends CDatabaseTableBase {
	/**
	 * Cursor from the latest OnLoad; it stays open until the next OnLoad or close().
	 */
	SQLiteDatabase mDb;  // Referenz fur Datenbank...
	Cursor mCursor;
	
    public int mBlocknummer;	

    public String mKurzruf;
    public String mStrasse;
    public String mPLZ;
    public String mGrundstuecksOrt;

    
    /**
     * Always holds six entries (Kehrtermin1 to Kehrtermin6); the setters address them by index 0
     * to 5.
     */
    public ArrayList<Date> mKehrtermin;
    public Date mFSchau;
    public String mLaufzettelKehrung;
    
    String mEmpfaengerName0;
    String mEmpfaengerName1;
    String mEmpfaengerName2;
    String mEmpfaengerName3;
    String mEmpfaengerName4;
    String mEmpfaengerStrasse;
    String mEmpfaengerOrt;
    
    // zur Sortierung...
    public String mSortBuchstabe;
    public String mSortStrasse;
    public int mSortHausnummer;
    
    public Date mDatumFBescheid;
    public int mHausbildIndex;
    
    public int mGashausschau;
    
    /**
     * Set to true only after OnSave has actually updated a row; reset to false at the start of
     * every OnSave.
     */
    public  boolean mChangedTable;

    // SMOK - Datum Format
    static SimpleDateFormat mSMOKDateFormat = new SimpleDateFormat("dd.MM.yyyy");
    
    public String mInternesKennzeichen;  

    public int mEnSimiMaV;
    public int mGrundstueckStatus;
    
    int mLfdNummerImBlock;
	
	/**
	 * Fills the six Kehrtermin slots and the other dates with Date(0) so that the setters' get and
	 * set calls work before any load. Gashausschau defaults to 1.
	 */
	public CTableStammdaten(SQLiteDatabase Db) {
		mKehrtermin = new ArrayList<Date>();
		
		mDb = Db;
		mCursor = null;
		mRecordID = -1;
		
		for(int i = 0; i < 6; i++) {
			mKehrtermin.add(new Date(0));
		}
		mFSchau = new Date(0);
		
		mDatumFBescheid = new Date(0);
		
		mSaveValues = new ContentValues();
		
		mGashausschau = 1;
		
		mChangedTable = false;
	}
	
	public void close() {
		if(mCursor != null) {
			mCursor.close();
		}
	}
	
	
	/**
	 * Pending values are written only when a row has been loaded (mRecordID != -1). Without a
	 * loaded row they are dropped, because mSaveValues is cleared either way.
	 */
	public void OnSave() {
		mChangedTable = false;
		if(mSaveValues.size() > 0) {
			if(mRecordID != -1) {
				Date oNow = new Date();
				// Adds a timestamp column to the same update, so every write marks when the row
				// was modified.
				mSaveValues.put("Modifiziert", mSQLDateTimeFormat.format(oNow));
				
				mDb.update("Stammdaten", mSaveValues, String.format("GrundstueckId=%d", mRecordID), null);
				updateDone("Stammdaten");
								
				mChangedTable = true;
				CInit.DatabaseDebug("Update", "Stammdaten", mSaveValues.toString(), mRecordID);

				
				// Reloads the row so the fields reflect what the database now stores, including
				// values normalised by the database.
				OnLoad(mRecordID);
			}
			mSaveValues = new ContentValues();
		}
	}
	
	
	
	/**
	 * An id of -1 does nothing. If no row matches, the fields keep their previous values.
	 */
	public void OnLoad(int nGrundstueckID) {
		if(nGrundstueckID != -1) {
			if(mCursor != null) {
				mCursor.close();
			}
		    // copyFromTable reads this result by column index, so the column order here must stay
		    // in step with the indices used there.
		    mCursor = mDb.rawQuery(String.format("SELECT DISTINCT GrundstueckID,Kurzruf,Blocknummer,LfdNummerImBlock,Stra\u00dfe,PLZ,Grundst\u00fccksort," +
														    "Kehrtermin1,Kehrtermin2,Kehrtermin3,Kehrtermin4,Kehrtermin5,Kehrtermin6," +
														    "FSchau,Laufzettelkehrung," +
														    "Empf\u00e4ngerName0,Empf\u00e4ngerName1,Empf\u00e4ngerName2,Empf\u00e4ngerName3,Empf\u00e4ngerName4," +
														    "Empf\u00e4ngerStra\u00dfe,Empf\u00e4ngerOrt," +
														    "SortStrasse,SortHausnummer,SortBuchstabe," +
														    "DatumFBescheid,Hausbild,Gashausschau,InternerEintrag,EnSimiMaV,Grundst\u00fcckstatus " +
														    "FROM Stammdaten " +
														    "WHERE GrundstueckID='%d'", nGrundstueckID), null);
			if(mCursor.getCount() > 0) {
				mCursor.moveToFirst();
			}		
			
			// Guards against an empty result, where the position stays at -1, and checks that the
			// first column matches the requested id before copying.
			if(mCursor.getPosition() != -1 && mCursor.getPosition() != mCursor.getCount()) {
				if(mCursor.getInt(0) == nGrundstueckID) {
					copyFromTable();
				}
			}
		}
	}

	
	private void copyFromTable() {
		if(mCursor.getPosition() != -1 && mCursor.getPosition() != mCursor.getCount()) {
			mRecordID = mCursor.getInt(0);
			
			mKurzruf = mCursor.getString(1);
			mBlocknummer = mCursor.getInt(2);
			mLfdNummerImBlock = mCursor.getInt(3);
			mStrasse = mCursor.getString(4);
			mPLZ = mCursor.getString(5);
			mGrundstuecksOrt = mCursor.getString(6);
			
			// Columns 7 to 12 are Kehrtermin1 to Kehrtermin6 and go into slots 0 to 5.
			for(int i = 0; i < 6; i++) {
				mKehrtermin.set(i, getSqlDate(mCursor, i + 7));
			}
			
			mFSchau = getSqlDate(mCursor, 13);
			
			mLaufzettelKehrung = mCursor.getString(14);
			
			mEmpfaengerName0 = mCursor.getString(15);
			mEmpfaengerName1 = mCursor.getString(16);
			mEmpfaengerName2 = mCursor.getString(17);
			mEmpfaengerName3 = mCursor.getString(18);
			mEmpfaengerName4 = mCursor.getString(19);
			mEmpfaengerStrasse = mCursor.getString(20);
			mEmpfaengerOrt = mCursor.getString(21);

			mSortStrasse = mCursor.getString(22);
			mSortHausnummer = mCursor.getInt(23);
			mSortBuchstabe = mCursor.getString(24);
			
			mDatumFBescheid = getSqlDate(mCursor, 25);
			mHausbildIndex = mCursor.getInt(26);
			mGashausschau = mCursor.getInt(27);
			
			mInternesKennzeichen = mCursor.getString(28);
			mEnSimiMaV = mCursor.getInt(29);
			mGrundstueckStatus = mCursor.getInt(30);
		}
	}
	
	
	
	/**
	 * The SaveString result becomes the field value, so the field and the queued change stay
	 * consistent.
	 */
	public void setStrasse(String cStrasse) {
		mStrasse = (String) SaveString("Stra\u00dfe", mStrasse, cStrasse);
	}

	public void setPLZ(String cPLZ) {
		mPLZ = (String) SaveString("PLZ", mPLZ, cPLZ);
	}
	
	public void setOrt(String cOrt) {
		mGrundstuecksOrt = (String) SaveString("Grundst\u00fccksort", mGrundstuecksOrt, cOrt);
	}

	public void setInternesKennzeichen(String cInternesKennzeichen) {
		mInternesKennzeichen = (String) SaveString("InternerEintrag", mInternesKennzeichen, cInternesKennzeichen);
	}
	
	/**
	 * The empty input mask "__.__.____" and any text that does not parse as dd.MM.yyyy are both
	 * stored as Date(0), the same value used for "no date" in the constructor.
	 */
	public void setFSchau(String cFSchau) {
		Date oSMOKDate;
		
		if(cFSchau.contentEquals("__.__.____") == false) {
			try {
				oSMOKDate = mSMOKDateFormat.parse(cFSchau);
			} catch (ParseException e1) {
				oSMOKDate = new Date(0);
			}
		} else {
			oSMOKDate = new Date(0);
		}
		
		mFSchau = SaveDate("FSchau", mFSchau, oSMOKDate);
	}
	
	
	public void setDatumFBescheid(String cDatumFBescheid) {
		Date oSMOKDate;
		
		if(cDatumFBescheid.contentEquals("__.__.____") == false) {
			try {
				oSMOKDate = mSMOKDateFormat.parse(cDatumFBescheid);
			} catch (ParseException e1) {
				oSMOKDate = new Date(0);
			}
		} else {
			oSMOKDate = new Date(0);
		}
		
		mDatumFBescheid = SaveDate("DatumFBescheid", mDatumFBescheid, oSMOKDate);
	}

	public void setKehrtermin1(String cTermin) {
		Date oSMOKDate;
		
		if(cTermin.contentEquals("__.__.____") == false) {
			try {
				oSMOKDate = mSMOKDateFormat.parse(cTermin);
			} catch (ParseException e1) {
				oSMOKDate = new Date(0);
			}
		} else {
			oSMOKDate = new Date(0);
		}
		
		// The SaveDate result is not used here; the list slot is set directly to the parsed date
		// instead.
		SaveDate("Kehrtermin1", mKehrtermin.get(0), oSMOKDate);
		mKehrtermin.set(0, oSMOKDate);
	}

	public void setKehrtermin2(String cTermin) {
		Date oSMOKDate;
		
		if(cTermin.contentEquals("__.__.____") == false) {
			try {
				oSMOKDate = mSMOKDateFormat.parse(cTermin);
			} catch (ParseException e1) {
				oSMOKDate = new Date(0);
			}
		} else {
			oSMOKDate = new Date(0);
		}
		
		SaveDate("Kehrtermin2", mKehrtermin.get(1), oSMOKDate);
		mKehrtermin.set(1, oSMOKDate);
		
	}
	
	public void setKehrtermin3(String cTermin) {
		Date oSMOKDate;
		
		if(cTermin.contentEquals("__.__.____") == false) {
			try {
				oSMOKDate = mSMOKDateFormat.parse(cTermin);
			} catch (ParseException e1) {
				oSMOKDate = new Date(0);
			}
		} else {
			oSMOKDate = new Date(0);
		}
		
		SaveDate("Kehrtermin3", mKehrtermin.get(2), oSMOKDate);
		mKehrtermin.set(2, oSMOKDate);
	}
	
	public void setKehrtermin4(String cTermin) {
		Date oSMOKDate;
		
		if(cTermin.contentEquals("__.__.____") == false) {
			try {
				oSMOKDate = mSMOKDateFormat.parse(cTermin);
			} catch (ParseException e1) {
				oSMOKDate = new Date(0);
			}
		} else {
			oSMOKDate = new Date(0);
		}
		
		SaveDate("Kehrtermin4", mKehrtermin.get(3), oSMOKDate);
		mKehrtermin.set(3, oSMOKDate);
		
	}
	
	public void setKehrtermin5(String cTermin) {
		Date oSMOKDate;
		
		if(cTermin.contentEquals("__.__.____") == false) {
			try {
				oSMOKDate = mSMOKDateFormat.parse(cTermin);
			} catch (ParseException e1) {
				oSMOKDate = new Date(0);
			}
		} else {
			oSMOKDate = new Date(0);
		}
		
		SaveDate("Kehrtermin5", mKehrtermin.get(4), oSMOKDate);
		mKehrtermin.set(4, oSMOKDate);
		
	}
	
	public void setKehrtermin6(String cTermin) {
		Date oSMOKDate;
		
		if(cTermin.contentEquals("__.__.____") == false) {
			try {
				oSMOKDate = mSMOKDateFormat.parse(cTermin);
			} catch (ParseException e1) {
				oSMOKDate = new Date(0);
			}
		} else {
			oSMOKDate = new Date(0);
		}
		
		SaveDate("Kehrtermin6", mKehrtermin.get(5), oSMOKDate);
		mKehrtermin.set(5, oSMOKDate);
	}
	
	public void setLaufzettelKehrung(String cLaufzettelKehrung) {
		mLaufzettelKehrung = (String) SaveString("Laufzettelkehrung", mLaufzettelKehrung, cLaufzettelKehrung);
	}
	
	/**
	 * Writes straight into mSaveValues as a decimal string rather than going through a Save
	 * helper, and returns true only when the index differs from the current value.
	 */
	public boolean setGashausschau(int nIndex) {
		boolean bChanges = false;
		if(nIndex != mGashausschau) {
			mSaveValues.put("Gashausschau", String.format("%d", nIndex));
			
			mGashausschau = nIndex;
			bChanges = true;
		}
		
		return bChanges;
	}
	
	public void setEnSimiMAVRaw(int nValue) {
		mEnSimiMaV = SaveInteger("EnSimiMaV", mEnSimiMaV, nValue);
	}
	
	
	/**
	 * Reads the current sketch columns fresh from the database instead of using cached fields,
	 * then queues only the columns that differ. The sketch and text arguments must not be null,
	 * because contentEquals is called with them.
	 */
	public void setDachskizze(boolean bPortraitMode, String _Dachskizze, String _DachskizzeText) {
		// Default 13-character settings string, used when no row is found or the stored value is
		// null or shorter than 13 characters.
		String _AlteEinstellungen = "0110000000000";
		String _AlteSkizze = new String();
		String _AlteTexte = new String();
		String _NeueEinstellungen;
		
    	boolean bChangedData = false;
    	
    	Cursor _Cursor = this.mDb.rawQuery(String.format("SELECT DISTINCT GrundstueckID,DachskizzeEinstellungen,DachskizzeZeichnung,DachskizzeTexte FROM Stammdaten " +
    													 "WHERE GrundstueckID='%d'", CTableStammdaten.this.mRecordID), null);
		
		if(_Cursor != null) {	
			if(_Cursor.getCount() > 0) {
				_Cursor.moveToFirst();
			}		
			
			if(_Cursor.getPosition() != -1 && _Cursor.getPosition() != _Cursor.getCount()) {
				if(_Cursor.getInt(0) == CTableStammdaten.this.mRecordID) {
					String _Einstellungen = _Cursor.getString(1);
					if(_Einstellungen != null) {
						// A stored string shorter than 13 characters is replaced by the default,
						// so later code can rely on at least 13 characters.
						if(_Einstellungen.length() < 13) {
							_AlteEinstellungen = "0110000000000";
						} else {
							_AlteEinstellungen = _Einstellungen;
						}
					}
					
					_AlteSkizze = _Cursor.getString(2);

					if(_AlteSkizze == null) {
						_AlteSkizze = "";
					}
					 
					_AlteTexte = _Cursor.getString(3);
					if(_AlteTexte == null) {
						_AlteTexte = "";
					}
				}
			}
			
			_Cursor.close();
		}
		
		// erstes Zeichen: 0 = Hochformat, 1 = Querformat
    	if(bPortraitMode) {
    		// Only the first character is replaced; the remaining characters of the old settings
    		// are kept. For example, "1110000000000" in portrait mode becomes "0110000000000".
    		_NeueEinstellungen = "0" + _AlteEinstellungen.substring(1, _AlteEinstellungen.length());	
    	} else {
    		_NeueEinstellungen = "1" + _AlteEinstellungen.substring(1, _AlteEinstellungen.length());
    	}
		
		if(_NeueEinstellungen.contentEquals(_AlteEinstellungen) == false) {
			CTableStammdaten.this.mSaveValues.put("DachskizzeEinstellungen", _NeueEinstellungen);
			bChangedData = true; 
		} 
		// When no row was found, the old sketch is the empty string, so any non-empty new sketch
		// counts as a change.
		if(_AlteSkizze.contentEquals(_Dachskizze) == false) {
			CTableStammdaten.this.mSaveValues.put("DachskizzeZeichnung", _Dachskizze);
			bChangedData = true;
		}
    	if(_AlteTexte.contentEquals(_DachskizzeText) == false) {
    		CTableStammdaten.this.mSaveValues.put("DachskizzeTexte", _DachskizzeText);
    		bChangedData = true;
    	}
		
		// The sketch date is stamped only when at least one sketch column changed. Nothing is
		// written until OnSave runs.
		if(bChangedData) {
			Date oNow = new Date();
			CTableStammdaten.this.mSaveValues.put("DachskizzeDatum", CDatabaseTableBase.mSQLDateTimeFormat.format(oNow));
		}
	}
}
