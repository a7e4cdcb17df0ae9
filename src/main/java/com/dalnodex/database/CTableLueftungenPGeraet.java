/*
 * Wraps a single LüftungenPGerät row selected by its ID. The constructor loads the row into
 * mCursor, and the getters read columns from it by position. The setters queue only changed values
 * in mSaveValues, and OnSave writes the queue back. OnSave updates the row when mRecordID is set.
 * With -1 it derives a new ID and a LfdNummer numbered within mWohnungID, then inserts. Both save
 * paths reload the cursor and start an empty queue. Each setter compares against the field its
 * getter last filled, so reading before writing makes the change check compare against the stored
 * value.
 */
package com.dalnodex.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dalnodex.guilibrary.CInit;

import java.util.Date;

public class CTableLueftungenPGeraet extends CDatabaseTableBase {

	/**
	 * Used only when inserting: it is written into LüftungenPWohnungID and scopes the search for
	 * the next LfdNummer.
	 */
	public int mWohnungID;
	/**
	 * Holds the loaded row; the getters' column indices follow the SELECT order in OnLoad, from 0
	 * for LüftungenPGerätID to 15 for KennzeichenWrk.
	 */
	Cursor mCursor=null;
	SQLiteDatabase mDb;
	int mLfdNummer;
	String mRaum;
	int mKubikmeter;
	int mSoll;
	int mVorlauf;
	int mNachlauf;
	String mBemerkung;
	boolean mFilter;
	boolean mUeberstroemOeffnung;
	int mJahresvorkommen;

	/**
	 * Passing -1 as _LueftungID means a new record: OnLoad runs no query, mCursor stays null, and
	 * the getters return their defaults until OnSave inserts.
	 */
	public CTableLueftungenPGeraet(CDatabase _Database, int _LueftungID,	int _WohnungID) {
		mDb = _Database.mDb;
		mCursor = null;
		mWohnungID = _WohnungID;
		mRecordID = _LueftungID;
		OnLoad(mRecordID);
		mSaveValues = new ContentValues();
	}
	
	public void OnLoad(int _LueftungID) {
		// For -1 nothing is queried, and any earlier cursor is left as it was.
		if ( _LueftungID != -1 ) {
			if ( mDb != null ) {
				if ( mCursor != null ) {
					// The previous cursor is closed before it is replaced, so repeated reloads do
					// not leave cursors open.
					mCursor.close();
				}
				// Adding or reordering columns here shifts the positions every getter and
				// isCreatedOnTablet read.
				mCursor = mDb.rawQuery( String.format("SELECT DISTINCT LüftungenPGerätID,LüftungenPWohnungID,LfdNummer,Raum,Kubikmeter,Filter,ÜberströmÖffnung,Jahresvorkommen,Basisjahr,Sollwert,Vorlaufzeit,Nachlaufzeit,Bemerkung,Modifiziert,LüftungenPGerätIDwrk,KennzeichenWrk FROM LüftungenPGerät WHERE LüftungenPGerätID='%d' ORDER BY LfdNummer", _LueftungID), null );
			}
			if ( mCursor != null ) {
				// On an empty result Android's cursor reports isBeforeFirst as true, so the
				// getters fall back to their defaults.
				mCursor.moveToFirst();
			}
		}
		mRecordID = _LueftungID;
	}

	public void OnSave(boolean bForceSave) {
		// Nothing is written unless a setter queued a change or bForceSave is set; a forced save
		// with no changes still stamps Modifiziert.
		if( mSaveValues.size()>0 || bForceSave) {
			if ( mRecordID != -1 ) {
				Date oNow = new Date();
				mSaveValues.put("Modifiziert", mSQLDateTimeFormat.format(oNow));
				mDb.update("LüftungenPGerät", mSaveValues, String.format("LüftungenPGerätID=%d", mRecordID), null );
				updateDone("LüftungenPGerät");
				mCursor.requery();
				CInit.DatabaseDebug("Update", "LüftungenPGerät", mSaveValues.toString(), mRecordID);
				OnLoad( mRecordID );
			} else {
				// Starting at 1 gives the first ID on an empty table; otherwise the new ID is the
				// highest existing ID plus one, so a highest ID of 41 yields 42.
				mRecordID=1;
				Cursor _LastID = mDb.rawQuery( String.format("SELECT DISTINCT LüftungenPGerätID FROM LüftungenPGerät ORDER BY LüftungenPGerätID DESC Limit 1"), null );
				if ( _LastID != null ) {
					_LastID.moveToFirst();
					if ( _LastID.isBeforeFirst() == false && _LastID.isAfterLast() == false  ) {
						mRecordID = _LastID.getInt(0)+1;
					}
					_LastID.close();
				}
				// Numbering is per apartment: if mWohnungID's highest LfdNummer is 3, the new row
				// gets 4, and an apartment with no rows gets 1.
				Cursor _LastLfdNummer = mDb.rawQuery( String.format("SELECT DISTINCT LfdNummer FROM LüftungenPGerät WHERE LüftungenPWohnungID='%d' ORDER BY LfdNummer DESC Limit 1", mWohnungID), null );
				if ( _LastLfdNummer!= null ) {
					_LastLfdNummer.moveToFirst();
					if ( _LastLfdNummer.isBeforeFirst() == false && _LastLfdNummer.isAfterLast() == false ) {
						mLfdNummer = _LastLfdNummer.getInt(0)+1;
					} else {
						mLfdNummer=1;
					}
					_LastLfdNummer.close();
				}
				Date oNow = new Date();
				mSaveValues.put("LüftungenPGerätID", String.format("%d", mRecordID));
				mSaveValues.put("LüftungenPWohnungID", String.format("%d", mWohnungID));
				mSaveValues.put("LfdNummer", String.format("%d", mLfdNummer));
				mSaveValues.put("Modifiziert", mSQLDateTimeFormat.format(oNow));
				// A non-zero LüftungenPGerätIDwrk together with a null KennzeichenWrk is the
				// combination isCreatedOnTablet later reports as true.
				mSaveValues.put("LüftungenPGerätIDwrk", mRecordID);
				mSaveValues.putNull("KennzeichenWrk");
				// mRecordID takes what insert returns, which is the row ID or -1 on error, and
				// OnLoad then reloads using that value.
				mRecordID = (int)mDb.insert("LüftungenPGerät", null, mSaveValues);
				insertDone("LüftungenPGerät");
				CInit.DatabaseDebug("Insert", "LüftungenPGerät", mSaveValues.toString(), mRecordID);
				OnLoad( mRecordID );
			}
			// A fresh queue keeps the same changes from being written again on the next save.
			mSaveValues = new ContentValues();
		}
	}

	/**
	 * Unlike the other getters, this does not reset its field first, so without a loaded row it
	 * returns the LfdNummer computed by the last insert, or 0.
	 */
	public int getLfdNummer() {
		if ( mCursor != null && mCursor.isBeforeFirst()==false ) {
			mLfdNummer = mCursor.getInt(2);
		}
		return mLfdNummer;
	}
	public int getJahresvorkommen() {
		mJahresvorkommen = 0;
		if ( mCursor != null && mCursor.isBeforeFirst()==false ) {
			mJahresvorkommen = mCursor.getInt(7);
		}
		return mJahresvorkommen;
	}
	/**
	 * A null Raum column comes back as null here, because unlike getBemerkung this getter does not
	 * map null to an empty string.
	 */
	public CharSequence getRaum() {
		mRaum = "";
		if ( mCursor != null && mCursor.isBeforeFirst()==false ) {
			mRaum = mCursor.getString(3);
		}
		return mRaum;
	}
	public int getKubikmeter() {
		mKubikmeter = 0;
		if ( mCursor != null && mCursor.isBeforeFirst()==false ) {
			mKubikmeter = mCursor.getInt(4);
		}
		return mKubikmeter;
	}
	public int getSoll() {
		mSoll = 0;
		if ( mCursor != null && mCursor.isBeforeFirst()==false ) {
			mSoll = mCursor.getInt(9);
		}
		return mSoll;
	}
	public int getVorlauf() {
		mVorlauf = 0;
		if ( mCursor != null && mCursor.isBeforeFirst()==false ) {
			mVorlauf = mCursor.getInt(10);
		}
		return mVorlauf;
	}
	public int getNachlauf() {
		mNachlauf = 0;
		if ( mCursor != null && mCursor.isBeforeFirst()==false ) {
			mNachlauf = mCursor.getInt(11);
		}
		return mNachlauf;
	}
	/**
	 * A null column becomes an empty string, but only when a cursor exists; with no cursor the
	 * reset value is returned.
	 */
	public CharSequence getBemerkung() {
		mBemerkung = "";
		if ( mCursor != null ) {
			if ( mCursor.isBeforeFirst()==false ) {
				mBemerkung = mCursor.getString(12);
			}
			if ( mBemerkung==null ) {
				mBemerkung = "";
			}
		}
		return mBemerkung;
	}
	public boolean getFilter() {
		mFilter=false;
		if ( mCursor != null && mCursor.isBeforeFirst()==false ) {
			// The flag is stored as an integer and any non-zero value reads as true, which matches
			// the 1 or 0 that setFilter writes.
			mFilter = mCursor.getInt(5)!=0;
		}
		return mFilter;
	}
	public boolean getUeberstroemOeffnung() {
		mUeberstroemOeffnung=false;
		if ( mCursor != null && mCursor.isBeforeFirst()==false ) {
			mUeberstroemOeffnung = mCursor.getInt(6)!=0;
		}
		return mUeberstroemOeffnung;
	}

	/**
	 * For a saved record this returns mRecordID. For an unsaved one it previews the ID OnSave
	 * would assign (the highest ID plus one, or 1 on an empty table) without reserving it.
	 */
	public int getLueftungID() {
		int _LueftungID = mRecordID;
		if ( _LueftungID == -1 ) {
			Cursor _LastID = mDb.rawQuery( String.format("SELECT DISTINCT LüftungenPGerätID FROM LüftungenPGerät ORDER BY LüftungenPGerätID DESC Limit 1"), null );
			if ( _LastID != null ) {
				_LastID.moveToFirst();
				if ( _LastID.isBeforeFirst() == false && _LastID.isAfterLast() == false  ) {
					_LueftungID = _LastID.getInt(0)+1;
				} else {
					_LueftungID = 1;
				}
				_LastID.close();
			}
		}
		return _LueftungID;
	}
	
	/**
	 * Raum is queued only when it differs from the last value read or set. A null previous value
	 * always queues, even for a null argument.
	 */
	public void setRaum(String sRaum) {
		if (  mRaum != null ) {
			if(mRaum.equals(sRaum) == false ) {
				mSaveValues.put("Raum", sRaum);
			}
		} else {
			mSaveValues.put("Raum", sRaum);
		}
		mRaum = sRaum;
	}
	/**
	 * If getKubikmeter returned 12, setKubikmeter(12) queues nothing and setKubikmeter(15) queues
	 * Kubikmeter=15. Without a prior get the field is 0, so setting 0 is never queued.
	 */
	public void setKubikmeter(int _Kubikmeter) {
		if ( mKubikmeter != _Kubikmeter ) {
			mSaveValues.put("Kubikmeter", _Kubikmeter);
		}
		mKubikmeter = _Kubikmeter;
	}
	public void setFilter(boolean _Filter) {
		if ( mFilter != _Filter ) {
			mSaveValues.put("Filter", _Filter ? 1 : 0);
		}
		mFilter = _Filter;
	}
	public void setUeberstroemOeffnung(boolean _UeberstroemOeffnung) {
		if ( mUeberstroemOeffnung != _UeberstroemOeffnung ) {
			mSaveValues.put("ÜberströmÖffnung", _UeberstroemOeffnung ? 1 : 0);
		}
		mUeberstroemOeffnung = _UeberstroemOeffnung;
	}
	public void setVorlauf(int _Vorlauf) {
		if ( mVorlauf != _Vorlauf ) {
			mSaveValues.put("Vorlaufzeit", _Vorlauf);
		}
		mVorlauf = _Vorlauf;
	}
	public void setNachlauf(int _Nachlauf) {
		if ( mNachlauf != _Nachlauf ) {
			mSaveValues.put("Nachlaufzeit", _Nachlauf);
		}
		mNachlauf = _Nachlauf;
	}
	public void setSoll(int _Soll) {
		if ( mSoll != _Soll ) {
			mSaveValues.put("Sollwert", _Soll);
		}
		mSoll = _Soll;
	}
	public void setBemerkung(String sBemerkung) {
		if ( mBemerkung != null ) {
			if ( mBemerkung.equals(sBemerkung) == false ) {
				mSaveValues.put("Bemerkung", sBemerkung);
			}
		} else {
			mSaveValues.put("Bemerkung", sBemerkung);
		}
		mBemerkung = sBemerkung;
	}
	
	public void setJahresvorkommen(int _Jahresvorkommen) {
		if ( mJahresvorkommen != _Jahresvorkommen ) {
			mSaveValues.put("Jahresvorkommen", _Jahresvorkommen);
		}
		mJahresvorkommen = _Jahresvorkommen;
	}

	/**
	 * Returns true when LüftungenPGerätIDwrk is non-zero and KennzeichenWrk is null or empty,
	 * which is the state OnSave's insert writes.
	 */
	public boolean isCreatedOnTablet() {
		boolean bCreated=false;
		if ( mCursor != null ) {
			int mLueftungIDWrk = mCursor.getInt(14);
			String mKennzeichenWrk = mCursor.getString(15);
			if ( mKennzeichenWrk == null ) {
				mKennzeichenWrk = "";
			}
			if ( mLueftungIDWrk != 0 && mKennzeichenWrk.length()==0 ) {
				bCreated=true;
			}
		}
		return bCreated;
		
	}

	/**
	 * Deletes by ID without loading an instance; when mDb is null neither the delete nor
	 * deleteDone runs.
	 */
	public static void deleteLueftung(CDatabase mDatabase,
			int nLueftungID) {
		if ( mDatabase.mDb != null ) {
			mDatabase.mDb.delete("LüftungenPGerät", String.format("LüftungenPGerätID='%d'", nLueftungID), null);
			deleteDone("LüftungenPGerät", nLueftungID);
		}
	}
	
}
