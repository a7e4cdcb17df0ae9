/*
 * Holds the single MessergebnisFest row that is linked to a measurement through ErgebnisID. OnLoad
 * queries that row and keeps the cursor open. Each getter reads its column from the cursor while
 * the cursor is still on the first row, and otherwise returns the cached field. Setters pass old
 * and new values to the inherited Save helpers, and onSave updates or inserts the row and then
 * calls OnLoad again. mRecordID holds the row's ErgebnisFestID, or -1 when there is none.
 */
package com.dalnodex.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dalnodex.objects.CAnlage;

import java.util.Date;

public class CTableMessergebnisFest extends CDatabaseTableBase {
	/* Variable for database */
	Cursor			mCursor = null;
	/**
	 * Taken from the CDatabase passed to the constructor.
	 */
	SQLiteDatabase	mDb;
	
	/* Class properties */
	Date		mDatumBegehung;
	/**
	 * Cached values: getters refresh them from the cursor while it sits on its first row, and
	 * setters replace them through the base Save helpers.
	 */
	boolean		mUeberpruefung_14_11;
	boolean		mUeberpruefung_14_21;
	boolean		mUeberpruefung_15_21;
	boolean		mWiederholungspruefung_14_5;
	boolean		mStaubfilterVorhanden;
	boolean		mMessungSFPositiv;
	boolean		mTechnischerZustandOK;
	boolean		mBrennstoffeOK;
	boolean		mAbstandMuedungDachOK;
	boolean		mAbstandMuedungFensterOK;
	boolean		mBeratungBImSchV4_8;
	boolean		mBeratungBetrieb;
	boolean		mBeratungLagerung;
	boolean		mBeratungUmgang;
	boolean		mFeuchtegehaltGemessen;
	double		mFeuchtegehalt1 = 0.0;
	double		mFeuchtegehalt2 = 0.0;
	double		mFeuchtegehalt3 = 0.0;
	double		mFeuchtegehaltMittelwert = 0.0;
	
	/* Class internal variables */
	int			mMessungID;
	
	/* Class Constructor */
	public CTableMessergebnisFest(CDatabase mDatabase, int _MessungID, CAnlage _Anlage) {
		mDb = mDatabase.mDb;
		
		// Starts at -1 so that, when OnLoad finds no row, the next onSave inserts instead of
		// updating.
		mRecordID = -1;
		OnLoad(_MessungID);
	}

	/* Class load function */
	public void OnLoad(int nMessungID){

		// An ID of -1 means there is no measurement to read; only the inspection date is set, to
		// now.
		if (nMessungID != -1) {
			/* Read data from database */
			if (mDb != null) {
				// onSave reloads after every write, so the previous cursor is closed before it is
				// replaced.
				if (mCursor != null) {
					mCursor.close();
				}
				// The column order fixes the indices the getters use: 0 ErgebnisFestID, 2
				// DatumBegehung, 3 to 6 the checks, 7 BeratungBIMSchV4_8, 8 to 17 the remaining
				// flags and 18 to 21 the moisture values.
				mCursor = mDb.rawQuery(String.format("SELECT DISTINCT ErgebnisFestID,ErgebnisID,DatumBegehung,ÜberprüfungBIMSchV14_1,ÜberprüfungBIMSchV14_2,ÜberprüfungBIMSchV15_2,WiederholungsprüfungBIMSchV14_5,BeratungBIMSchV4_8,StaubfilterVorhanden,MessungSFPositiv,TechnischerZustandOK,BrennstoffeOK,AbstandMündungDachOK,AbstandMündungFensterOK,BeratungBetrieb,BeratungLagerung,BeratungUmgang,FeuchtegehaltGemessen,Feuchtegehalt1,Feuchtegehalt2,Feuchtegehalt3,FeuchtegehaltMittel FROM MessergebnisFest WHERE ErgebnisID='%d'", nMessungID), null);
			}
	        
			/* Switch cursor to first entry */
			if (mCursor != null) {
		    	mCursor.moveToFirst();
		    	
		    	// On an empty result moveToFirst leaves the cursor after the end, so mRecordID
		    	// stays unchanged.
		    	if ((!mCursor.isBeforeFirst()) && (!mCursor.isAfterLast())){
			    	mRecordID = mCursor.getInt(0);
		    	}
			}
    	} else {
    		mDatumBegehung = new Date();
    	}

    	mSaveValues = new ContentValues();
    	// Remembers the measurement ID passed in, including -1.
    	mMessungID = nMessungID;
	}

	/* Save related functions */
    public void onSave (int _MessungID, boolean bForceSave){
    	// bForceSave writes even when nothing is queued, for example to create the row with only
    	// its IDs.
    	if ((mSaveValues.size() > 0) || (bForceSave)){
    		if (mRecordID != -1){
    			/* Update old entry */
				mSaveValues.put("ErgebnisID", String.format("%d", _MessungID));

				// The row is matched by its own ErgebnisFestID, with ErgebnisID set from the
				// argument just above.
				mDb.update("MessergebnisFest", mSaveValues, String.format("ErgebnisFestID=%d", mRecordID), null);
				updateDone("MessergebnisFest");
				
				// Reloading by the same measurement ID reopens the cursor, so the getters read the
				// stored values.
				OnLoad(_MessungID);
			} else {
				/* Insert new entry */
				mRecordID = 1;
				// The next ID is the highest ErgebnisFestID plus one, or 1 on an empty table; for
				// example, a highest ID of 7 gives 8.
				Cursor _LastID = mDb.rawQuery(String.format("SELECT DISTINCT ErgebnisFestID FROM MessergebnisFest ORDER BY ErgebnisFestID DESC Limit 1"), null);
				if (_LastID != null) {
					_LastID.moveToFirst();
					if ((!_LastID.isBeforeFirst()) && (!_LastID.isAfterLast())) {
						mRecordID = _LastID.getInt(0) + 1;
					}
					_LastID.close();
				}

				mSaveValues.put("ErgebnisFestID", String.format("%d", mRecordID));
				mSaveValues.put("ErgebnisID", String.format("%d", _MessungID));
				
				// insert returns the row ID actually used, which replaces the computed value.
				mRecordID = (int) mDb.insert("MessergebnisFest", null , mSaveValues);
				insertDone("MessergebnisFest");
				
				OnLoad(_MessungID);
			}
			/* Reset the collected values so the same data is never saved twice */
			mSaveValues = new ContentValues();
    	}
	}

    /**
     * Empty hook; nothing is prepared before saving.
     */
    public void onPrepareSave() {
    }

    public void	deleteRecord(){
    	if ((mDb != null)) {
			// mRecordID is used as it is and the open cursor is not reloaded; resetting to -1
			// makes the next onSave insert.
			mDb.delete("MessergebnisFest", String.format("ErgebnisFestID='%d'", mRecordID), null);
			deleteDone("MessergebnisFest", mRecordID);
			mRecordID = -1;
		}
	}
    
	/* Getter and setter */

    public Date getDatumBegehung(){
		if (mCursor != null){
			// isFirst holds only when a row was loaded and the cursor has not moved. While it
			// holds, the stored value wins over any value that was set but not yet saved;
			// otherwise the cached field is returned.
			if (mCursor.isFirst()){
				mDatumBegehung = CDatabaseTableBase.getSqlDate(mCursor, 2);
			}
		}
    	return mDatumBegehung;
    }
    
    public boolean getUeberpruefungBImSchV14_1(){
		if (mCursor != null){
			if (mCursor.isFirst()){
				// Any nonzero integer reads as true, and 0 as false.
				mUeberpruefung_14_11 = !(mCursor.getInt(3) == 0);
			}
		}
    	return mUeberpruefung_14_11;
    }
    public boolean getUeberpruefungBImSchV14_2(){
		if (mCursor != null){
			if (mCursor.isFirst()){
				mUeberpruefung_14_21 = !(mCursor.getInt(4) == 0);
			}
		}
    	return mUeberpruefung_14_21;
    }
    public boolean getUeberpruefungBImSchV15_2(){
		if (mCursor != null){
			if (mCursor.isFirst()){
				mUeberpruefung_15_21 = !(mCursor.getInt(5) == 0);
			}
		}
    	return mUeberpruefung_15_21;
    }
    public boolean getWiederholungspruefungBImSchV14_5(){
		if (mCursor != null){
			if (mCursor.isFirst()){
				mWiederholungspruefung_14_5 = !(mCursor.getInt(6) == 0);
			}
		}
    	return mWiederholungspruefung_14_5;
    }
    public boolean getStaubfilterVorhanden(){
		if (mCursor != null){
			if (mCursor.isFirst()){
				mStaubfilterVorhanden = !(mCursor.getInt(8) == 0);
			}
		}
    	return mStaubfilterVorhanden;
    }
    public boolean getMessungSFPositiv(){
		if (mCursor != null){
			if (mCursor.isFirst()){
				mMessungSFPositiv = !(mCursor.getInt(9) == 0);
			}
		}
    	return mMessungSFPositiv;
    }
    public boolean getTechnischerZustandOK(){
		if (mCursor != null){
			if (mCursor.isFirst()){
				mTechnischerZustandOK = !(mCursor.getInt(10) == 0);
			}
		}
    	return mTechnischerZustandOK;
    }
    public boolean getBrennstoffeOK(){
		if (mCursor != null){
			if (mCursor.isFirst()){
				mBrennstoffeOK = !(mCursor.getInt(11) == 0);
			}
		}
    	return mBrennstoffeOK;
    }
    public boolean getAbstandMuendungDachOK(){
		if (mCursor != null){
			if (mCursor.isFirst()){
				mAbstandMuedungDachOK = !(mCursor.getInt(12) == 0);
			}
		}
    	return mAbstandMuedungDachOK;
    }
    public boolean getAbstandMuendungFensterOK(){
		if (mCursor != null){
			if (mCursor.isFirst()){
				mAbstandMuedungFensterOK = !(mCursor.getInt(13) == 0);
			}
		}
    	return mAbstandMuedungFensterOK;
    }
    public boolean getBeratungBImSchV4_8(){
		if (mCursor != null){
			if (mCursor.isFirst()){
				// Index 7 follows the query's column order, not the order of these getters.
				mBeratungBImSchV4_8 = !(mCursor.getInt(7) == 0);
			}
		}
    	return mBeratungBImSchV4_8;
    }
    public boolean getBeratungBetrieb(){
		if (mCursor != null){
			if (mCursor.isFirst()){
				mBeratungBetrieb = !(mCursor.getInt(14) == 0);
			}
		}
    	return mBeratungBetrieb;
    }
    public boolean getBeratungLagerung(){
		if (mCursor != null){
			if (mCursor.isFirst()){
				mBeratungLagerung = !(mCursor.getInt(15) == 0);
			}
		}
    	return mBeratungLagerung;
    }
    public boolean getBeratungUmgang(){
		if (mCursor != null){
			if (mCursor.isFirst()){
				mBeratungUmgang = !(mCursor.getInt(16) == 0);
			}
		}
    	return mBeratungUmgang;
    }
    public boolean getFeuchtegehaltGemessen(){
		if (mCursor != null){
			if (mCursor.isFirst()){
				mFeuchtegehaltGemessen = !(mCursor.getInt(17) == 0);
			}
		}
    	return mFeuchtegehaltGemessen;
    }
    public double getFeuchtegehalt1(){
		if (mCursor != null){
			if (mCursor.isFirst()){
				// The stored text is turned into a number by the base class helper
				// ConvertStringToDouble.
				mFeuchtegehalt1 = ConvertStringToDouble(mCursor.getString(18));
			}
		}
    	return mFeuchtegehalt1;
    }
    public double getFeuchtegehalt2(){
		if (mCursor != null){
			if (mCursor.isFirst()){
				mFeuchtegehalt2 = ConvertStringToDouble(mCursor.getString(19));
			}
		}
    	return mFeuchtegehalt2;
    }
    public double getFeuchtegehalt3(){
		if (mCursor != null){
			if (mCursor.isFirst()){
				mFeuchtegehalt3 = ConvertStringToDouble(mCursor.getString(20));
			}
		}
    	return mFeuchtegehalt3;
    }
    public double getFeuchtegehaltMittelwert(){
		if (mCursor != null){
			if (mCursor.isFirst()){
				mFeuchtegehaltMittelwert = ConvertStringToDouble(mCursor.getString(21));
			}
		}
    	return mFeuchtegehaltMittelwert;
    }
    
    public void	setDatumBegehung(Date oDatum){
		// Each setter hands the column name, the current value and the new value to a base helper,
		// and keeps what the helper returns as the new cached value.
		mDatumBegehung = SaveDate("DatumBegehung", mDatumBegehung, oDatum);
    }

    public void	setUeberpruefung_14_11(boolean b){
		// Column names contain umlauts and must match the schema and the query in OnLoad exactly.
		mUeberpruefung_14_11 = SaveBoolean("ÜberprüfungBIMSchV14_1", mUeberpruefung_14_11, b);
    }
    public void	setUeberpruefung_14_21(boolean b){
		mUeberpruefung_14_21 = SaveBoolean("ÜberprüfungBIMSchV14_2", mUeberpruefung_14_21, b);
    }
    public void	setUeberpruefung_15_21(boolean b){
		mUeberpruefung_15_21 = SaveBoolean("ÜberprüfungBIMSchV15_2", mUeberpruefung_15_21, b);
    }
    public void	setWiederholungspruefung(boolean b){
		mWiederholungspruefung_14_5 = SaveBoolean("WiederholungsprüfungBIMSchV14_5", mWiederholungspruefung_14_5, b);
    }

    public void	setStaubfilterVorhanden(boolean b){
		mStaubfilterVorhanden = SaveBoolean("StaubfilterVorhanden", mStaubfilterVorhanden, b);
    }
    public void	setMessungSFPositiv(boolean b){
		mMessungSFPositiv = SaveBoolean("MessungSFPositiv", mMessungSFPositiv, b);
    }
    public void	setTechnischerZustandOK(boolean b){
		mTechnischerZustandOK = SaveBoolean("TechnischerZustandOK", mTechnischerZustandOK, b);
    }
    public void	setBrennstoffOK(boolean b){
		// The column written is BrennstoffeOK, the same one that getBrennstoffeOK reads.
		mBrennstoffeOK = SaveBoolean("BrennstoffeOK", mBrennstoffeOK, b);
    }
    public void	setAbstandMuendungDachOK(boolean b){
		mAbstandMuedungDachOK = SaveBoolean("AbstandMündungDachOK", mAbstandMuedungDachOK, b);
    }
    public void	setAbstandMuendungFensterOK(boolean b){
		mAbstandMuedungFensterOK = SaveBoolean("AbstandMündungFensterOK", mAbstandMuedungFensterOK, b);
    }
    public void	setBeratungBImSchV4_8(boolean b){
		mBeratungBImSchV4_8 = SaveBoolean("BeratungBIMSchV4_8", mBeratungBImSchV4_8, b);
    }  
    public void	setBeratungBetrieb(boolean b){
		mBeratungBetrieb = SaveBoolean("BeratungBetrieb", mBeratungBetrieb, b);
    }
    public void	setBeratungLagerung(boolean b){
		mBeratungLagerung = SaveBoolean("BeratungLagerung", mBeratungLagerung, b);
    }
    public void	setBeratungUmgang(boolean b){
		mBeratungUmgang = SaveBoolean("BeratungUmgang", mBeratungUmgang, b);
    }
    public void	setFeuchtegehaltGemessen(boolean b){
		mFeuchtegehaltGemessen = SaveBoolean("FeuchtegehaltGemessen", mFeuchtegehaltGemessen, b);
    }
    public void	setFeuchtegehalt1(double dValue){
		mFeuchtegehalt1 = SaveDouble("Feuchtegehalt1", mFeuchtegehalt1, dValue);
    }
    public void	setFeuchtegehalt2(double dValue){
		mFeuchtegehalt2 = SaveDouble("Feuchtegehalt2", mFeuchtegehalt2, dValue);
    }
    public void	setFeuchtegehalt3(double dValue){
		mFeuchtegehalt3 = SaveDouble("Feuchtegehalt3", mFeuchtegehalt3, dValue);
    }
    public void	setFeuchtegehaltMittelwert(double dValue){
		// Writes the column FeuchtegehaltMittel, which getFeuchtegehaltMittelwert reads back at
		// index 21.
		mFeuchtegehaltMittelwert = SaveDouble("FeuchtegehaltMittel", mFeuchtegehaltMittelwert, dValue);
    }
}
