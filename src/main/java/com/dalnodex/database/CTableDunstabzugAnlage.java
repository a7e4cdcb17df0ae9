/*
 * Loads the single AnlagendatenDunst row for one AnlagenID into fields, exposes them through
 * getters, and collects edits made through the setters as pending column values that OnSave later
 * writes back. OnLoad fills the fields and creates a fresh pending-value set, so it must run
 * before any setter or OnSave is called; the constructor runs it. OnSave either updates the loaded
 * row or inserts a new one, depending on whether OnLoad found a row, and then clears the pending
 * values. The static deleteRecord removes an AnlagenID's rows together with their rows in
 * MessergebnisDunst.
 */
package com.dalnodex.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dalnodex.guilibrary.CInit;

import java.util.Date;

public class CTableDunstabzugAnlage extends CDatabaseTableBase {
	/**
	 * Result of the last OnLoad query; it stays open between calls and is released only by close()
	 * or by the next OnLoad.
	 */
	Cursor mCursor;
	public int mAnlageID;
	int mDunstabzugAnzahl;
	boolean mDunstabzugDunstabzugsanlageJa;
	boolean mDunstabzugLueftungsdeckeJa;
	boolean mDunstabzugEHerd;
	boolean mDunstabzugEGrill;
	boolean mDunstabzugEFriteuse;
	boolean mDunstabzugGHerd;
	boolean mDunstabzugGGrill;
	boolean mDunstabzugGFriteuse;
	boolean mDunstabzugHerdOelFest;
	boolean mDunstabzugGrillHolzkohle;
	boolean mDunstabzugEPizzaofen;
	boolean mDunstabzugGPizzaofen;
	boolean mDunstabzugEGyros;
	boolean mDunstabzugGGyros;
	double mDunstabzugVolStromSoll;
	boolean mMessungDeaktiviert;
	boolean mDunstabzugVentilatorHaube;
	boolean mDunstabzugVentilatorLeitung;
	boolean mDunstabzugVentilatorGeschoss;
	boolean mDunstabzugVentilatorMuendung;
	int mDunstabzugVentilatorGeschossID;
	SQLiteDatabase mDb;
	/**
	 * Set to true by OnSave only when it updated an existing row; an insert, or a save with
	 * nothing to write, leaves it false.
	 */
	public boolean changedTable;

	/**
	 * Loads right away, so the fields and the pending-value set are ready once the constructor
	 * returns.
	 */
	public CTableDunstabzugAnlage(CDatabase mDatabase, int nAnlageID) {
		mDb = mDatabase.mDb;
		mCursor = null;
		mAnlageID = nAnlageID;
		OnLoad(nAnlageID);
	}

	public void close() {
		if (mCursor != null)
			mCursor.close();
	}

	public int getCount() {
		return mCursor.getCount();
	}

	/**
	 * An ID of -1 skips the query and leaves the earlier field values and record ID untouched, but
	 * mAnlageID and the pending values are still reset at the end.
	 */
	public void OnLoad(int nAnlageID) {
		if (nAnlageID != -1) {
			// Closes the cursor of an earlier load before replacing it, so repeated loads do not
			// leave cursors open.
			if (mDb != null && mCursor != null)
				mCursor.close();
			if (mDb != null)
				mCursor = mDb
						.rawQuery(
								String
										.format(
												"SELECT DISTINCT AnlagenID,AnlagenDunstID,DunstEHerd,DunstEGrill,DunstEFriteuse,DunstGHerd,DunstGGrill,DunstGFriteuse,Deaktiviert,VHaube,VLeitung,VGeschoss,VMündung,VGeschossNummer,Anzahl,DunstabzugJa,LüftungsdeckeJa,DunstEPizzaofen,DunstGPizzaofen,DunstEGyros,DunstGGyros,DunstHerdÖl,DunstGrillHolzkohle,VolStromSoll FROM AnlagendatenDunst WHERE AnlagenID='%d'",
												nAnlageID), null);
			if (mCursor != null)
				mCursor.moveToFirst();
			// Only the first matching row is used. Column indexes follow the order of the SELECT
			// list: index 1 is the record ID, 2 to 12 and 15 to 22 are flags stored as integers,
			// 13 and 14 are plain integers and 23 is the volume flow value.
			if (!mCursor.isBeforeFirst() && !mCursor.isAfterLast()) {
				mRecordID = mCursor.getInt(1);
				// A flag counts as set only for the exact value 1; a stored 0 or 2 both yield
				// false.
				mDunstabzugEHerd = mCursor.getInt(2) == 1;
				mDunstabzugEGrill = mCursor.getInt(3) == 1;
				mDunstabzugEFriteuse = mCursor.getInt(4) == 1;
				mDunstabzugGHerd = mCursor.getInt(5) == 1;
				mDunstabzugGGrill = mCursor.getInt(6) == 1;
				mDunstabzugGFriteuse = mCursor.getInt(7) == 1;
				mMessungDeaktiviert = mCursor.getInt(8) == 1;
				mDunstabzugVentilatorHaube = mCursor.getInt(9) == 1;
				mDunstabzugVentilatorLeitung = mCursor.getInt(10) == 1;
				mDunstabzugVentilatorGeschoss = mCursor.getInt(11) == 1;
				mDunstabzugVentilatorMuendung = mCursor.getInt(12) == 1;
				mDunstabzugVentilatorGeschossID = mCursor.getInt(13);
				mDunstabzugAnzahl = mCursor.getInt(14);
				mDunstabzugDunstabzugsanlageJa = mCursor.getInt(15) == 1;
				mDunstabzugLueftungsdeckeJa = mCursor.getInt(16) == 1;
				mDunstabzugEPizzaofen = mCursor.getInt(17) == 1;
				mDunstabzugGPizzaofen = mCursor.getInt(18) == 1;
				mDunstabzugEGyros = mCursor.getInt(19) == 1;
				mDunstabzugGGyros = mCursor.getInt(20) == 1;
				mDunstabzugHerdOelFest = mCursor.getInt(21) == 1;
				mDunstabzugGrillHolzkohle = mCursor.getInt(22) == 1;
				mDunstabzugVolStromSoll = mCursor.getDouble(23);
			} else {
				// No row was found. mRecordID -1 tells OnSave to insert a new row, and every field
				// falls back to false or 0 so no values from an earlier load remain.
				mRecordID = -1;
				mDunstabzugEHerd = mDunstabzugEGrill = mDunstabzugEFriteuse = mDunstabzugGHerd = mDunstabzugGGrill = false;
				mDunstabzugGFriteuse = mMessungDeaktiviert = mDunstabzugVentilatorHaube = mDunstabzugVentilatorLeitung = false;
				mDunstabzugVentilatorGeschoss = mDunstabzugVentilatorMuendung = mDunstabzugDunstabzugsanlageJa = false;
				mDunstabzugLueftungsdeckeJa = mDunstabzugEPizzaofen = mDunstabzugGPizzaofen = mDunstabzugEGyros = false;
				mDunstabzugGGyros = mDunstabzugHerdOelFest = mDunstabzugGrillHolzkohle = false;
				mDunstabzugVentilatorGeschossID = mDunstabzugAnzahl = 0;
				mDunstabzugVolStromSoll = 0;
			}
		}
		mAnlageID = nAnlageID;
		// A fresh pending-value set throws away setter changes that were not yet saved, so
		// reloading after editing drops them.
		mSaveValues = new ContentValues();
	}

	/**
	 * When bChangedOtherTables is true, a write happens even if no setter changed anything. That
	 * write then only refreshes the Modifiziert timestamp, or inserts a row with just the key
	 * columns.
	 */
	public void OnSave(boolean bChangedOtherTables) {
		changedTable = false;
		if ((mSaveValues.size() > 0) || bChangedOtherTables) {
			if (mRecordID != -1) {
				final Date oNow = new Date();
				// The update finds the row by its AnlagenDunstID and writes only the columns the
				// setters recorded, plus the current timestamp.
				mSaveValues.put("Modifiziert", mSQLDateTimeFormat.format(oNow));
				mDb.update("AnlagendatenDunst", mSaveValues,
						String.format("AnlagenDunstID=%d", mRecordID), null);
				updateDone("AnlagendatenDunst");
				changedTable = true;
			} else {
				// The new AnlagenDunstID is the highest existing one plus one, or 1 when the table
				// is empty; for example, if the largest ID is 41 the new row gets 42.
				mRecordID = 1;
				final Cursor _LastID = mDb
						.rawQuery(
								String
										.format("SELECT DISTINCT AnlagenDunstID FROM AnlagendatenDunst ORDER BY AnlagenDunstID DESC Limit 1"),
								null);
				if (_LastID != null) {
					_LastID.moveToFirst();
					if (!_LastID.isBeforeFirst() && !_LastID.isAfterLast())
						mRecordID = _LastID.getInt(0) + 1;
					_LastID.close();
				}
				final Date oNow = new Date();
				// The computed ID is written to both AnlagenDunstID and AnlagenDunstIDwrk,
				// KennzeichenWrk is set to NULL, and the row is linked to its installation through
				// AnlagenID.
				mSaveValues.put("AnlagenDunstID", String.format("%d", mRecordID));
				mSaveValues.put("Modifiziert", mSQLDateTimeFormat.format(oNow));
				mSaveValues.put("AnlagenDunstIDwrk", mRecordID);
				mSaveValues.putNull("KennzeichenWrk");

				mSaveValues.put("AnlagenID", String.format("%d", mAnlageID));
				// SQLiteDatabase.insert returns the new row ID, or -1 if the insert failed, and
				// that value replaces the computed ID held in mRecordID.
				mRecordID = (int) mDb.insert("AnlagendatenDunst", null,
						mSaveValues);
				insertDone("AnlagendatenDunst");
				CInit.DatabaseDebug("Insert", "AnlagendatenDunst", mSaveValues.toString(), mRecordID);
			}
			// Clearing the pending values after a write means the next OnSave only sends changes
			// made since this one.
			mSaveValues = new ContentValues();
		}
	}

	public int getDunstabzugAnzahl() {
		return mDunstabzugAnzahl;
	}

	public boolean getDunstabzugDunstabzugsanlageJa() {
		return mDunstabzugDunstabzugsanlageJa;
	}

	public boolean getDunstabzugLueftungsdeckeJa() {
		return mDunstabzugLueftungsdeckeJa;
	}

	public boolean getDunstabzugEHerd() {
		return mDunstabzugEHerd;
	}

	public boolean getDunstabzugGHerd() {
		return mDunstabzugGHerd;
	}

	public boolean getDunstabzugEGrill() {
		return mDunstabzugEGrill;
	}

	public boolean getDunstabzugGGrill() {
		return mDunstabzugGGrill;
	}

	public boolean getDunstabzugEFriteuse() {
		return mDunstabzugEFriteuse;
	}

	public boolean getDunstabzugGFriteuse() {
		return mDunstabzugGFriteuse;
	}

	public boolean getDunstabzugHerdOelFest() {
		return mDunstabzugHerdOelFest;
	}

	public boolean getDunstabzugGrillHolzkohle() {
		return mDunstabzugGrillHolzkohle;
	}

	public boolean getDunstabzugEPizzaofen() {
		return mDunstabzugEPizzaofen;
	}

	public boolean getDunstabzugGPizzaofen() {
		return mDunstabzugGPizzaofen;
	}

	public boolean getDunstabzugEGyros() {
		return mDunstabzugEGyros;
	}

	public boolean getDunstabzugGGyros() {
		return mDunstabzugGGyros;
	}

	public double getDunstabzugVolStromSoll() {
		return mDunstabzugVolStromSoll;
	}

	public boolean getDunstabzugMessungDeaktiviert() {
		return mMessungDeaktiviert;
	}

	public boolean getDunstabzugVentilatorHaube() {
		return mDunstabzugVentilatorHaube;
	}

	public boolean getDunstabzugVentilatorLeitung() {
		return mDunstabzugVentilatorLeitung;
	}

	public boolean getDunstabzugVentilatorGeschoss() {
		return mDunstabzugVentilatorGeschoss;
	}

	public boolean getDunstabzugVentilatorMuendung() {
		return mDunstabzugVentilatorMuendung;
	}

	public int getDunstabzugVentilatorGeschossID() {
		return mDunstabzugVentilatorGeschossID;
	}

	/**
	 * Each flag setter works the same way: it records the column as the string 1 or 0 only when
	 * the flag actually changes. Toggling a flag twice still leaves an entry holding the latest
	 * value, so OnSave writes that column anyway.
	 */
	public void setDunstabzugEHerd(boolean checked) {
		if (mDunstabzugEHerd != checked) {
			if (checked)
				mSaveValues.put("DunstEHerd", "1");
			else
				mSaveValues.put("DunstEHerd", "0");
			mDunstabzugEHerd = checked;
		}
	}

	public void setDunstabzugGHerd(boolean checked) {
		if (mDunstabzugGHerd != checked) {
			if (checked)
				mSaveValues.put("DunstGHerd", "1");
			else
				mSaveValues.put("DunstGHerd", "0");
			mDunstabzugGHerd = checked;
		}
	}

	public void setDunstabzugEGrill(boolean checked) {
		if (mDunstabzugEGrill != checked) {
			if (checked)
				mSaveValues.put("DunstEGrill", "1");
			else
				mSaveValues.put("DunstEGrill", "0");
			mDunstabzugEGrill = checked;
		}
	}

	public void setDunstabzugGGrill(boolean checked) {
		if (mDunstabzugGGrill != checked) {
			if (checked)
				mSaveValues.put("DunstGGrill", "1");
			else
				mSaveValues.put("DunstGGrill", "0");
			mDunstabzugGGrill = checked;
		}
	}

	public void setDunstabzugGFriteuse(boolean checked) {
		if (mDunstabzugGFriteuse != checked) {
			if (checked)
				mSaveValues.put("DunstGFriteuse", "1");
			else
				mSaveValues.put("DunstGFriteuse", "0");
			mDunstabzugGFriteuse = checked;
		}
	}

	public void setDunstabzugEFriteuse(boolean checked) {
		if (mDunstabzugEFriteuse != checked) {
			if (checked)
				mSaveValues.put("DunstEFriteuse", "1");
			else
				mSaveValues.put("DunstEFriteuse", "0");
			mDunstabzugEFriteuse = checked;
		}
	}

	public void setDunstabzugMessungDeaktiviert(boolean checked) {
		if (mMessungDeaktiviert != checked) {
			if (checked)
				mSaveValues.put("Deaktiviert", "1");
			else
				mSaveValues.put("Deaktiviert", "0");
			mMessungDeaktiviert = checked;
		}
	}

	public void setDunstabzugVentilatorHaube(boolean checked) {
		if (mDunstabzugVentilatorHaube != checked) {
			if (checked)
				mSaveValues.put("VHaube", "1");
			else
				mSaveValues.put("VHaube", "0");
			mDunstabzugVentilatorHaube = checked;
		}
	}

	public void setDunstabzugVentilatorLeitung(boolean checked) {
		if (mDunstabzugVentilatorLeitung != checked) {
			if (checked)
				mSaveValues.put("VLeitung", "1");
			else
				mSaveValues.put("VLeitung", "0");
			mDunstabzugVentilatorLeitung = checked;
		}
	}

	public void setDunstabzugVentilatorGeschoss(boolean checked) {
		if (mDunstabzugVentilatorGeschoss != checked) {
			if (checked)
				mSaveValues.put("VGeschoss", "1");
			else
				mSaveValues.put("VGeschoss", "0");
			mDunstabzugVentilatorGeschoss = checked;
		}
	}

	/**
	 * Writes VGeschossNummer as a decimal string, and only when the index differs from the current
	 * one.
	 */
	public void setDunstabzugVentilatorGeschossID(Integer _Index) {
		if (mDunstabzugVentilatorGeschossID != _Index) {
			mSaveValues.put("VGeschossNummer", String.format("%d", _Index));
			mDunstabzugVentilatorGeschossID = _Index;
		}
	}

	public void setDunstabzugVentilatorMuendung(boolean checked) {
		if (mDunstabzugVentilatorMuendung != checked) {
			if (checked)
				mSaveValues.put("VMündung", "1");
			else
				mSaveValues.put("VMündung", "0");
			mDunstabzugVentilatorMuendung = checked;
		}
	}

	/**
	 * Measurements are deleted first, using each AnlagenDunstID found for the AnlagenID, because
	 * once the AnlagendatenDunst rows are gone those IDs can no longer be looked up. Nothing
	 * happens when _Db is null.
	 */
	public static void deleteRecord(SQLiteDatabase _Db, int _AnlageID) {
		if (_Db != null) {
			Cursor _Cursor = _Db.rawQuery(String.format("SELECT DISTINCT AnlagenID,AnlagenDunstID FROM AnlagendatenDunst WHERE AnlagenID='%d'", _AnlageID), null);
			if (_Cursor != null) {
				_Cursor.moveToFirst();
				// Walks every matching row, so when one AnlagenID has several rows, the
				// measurements of each are removed.
				while (!_Cursor.isAfterLast()) {
					int nAnlagenDunstID = _Cursor.getInt(1);
					CTableDunstabzugMessungenList.deleteMessungen(_Db, nAnlagenDunstID);
					_Cursor.moveToNext();
				}
				_Cursor.close();
			}
			_Db.delete("AnlagendatenDunst", String.format("AnlagenID='%d'", _AnlageID), null);
		}
	}

	public void setDunstabzugHerdOelFest(boolean checked) {
		if (mDunstabzugHerdOelFest != checked) {
			if (checked)
				mSaveValues.put("DunstHerdÖl", "1");
			else
				mSaveValues.put("DunstHerdÖl", "0");
			mDunstabzugHerdOelFest = checked;
		}
	}

	public void setDunstabzugGrillHolzkohle(boolean checked) {
		if (mDunstabzugGrillHolzkohle != checked) {
			if (checked)
				mSaveValues.put("DunstGrillHolzkohle", "1");
			else
				mSaveValues.put("DunstGrillHolzkohle", "0");
			mDunstabzugGrillHolzkohle = checked;
		}
	}

	/**
	 * Unlike the flag setters, this stores the count as an integer value, and it assigns the field
	 * even when the value is unchanged.
	 */
	public void setDunstabzugAnzahl(int nAnzahl) {
		if (mDunstabzugAnzahl != nAnzahl)
			mSaveValues.put("Anzahl", nAnzahl);
		mDunstabzugAnzahl = nAnzahl;
	}

	public void setDunstabzugGGyros(boolean checked) {
		if (mDunstabzugGGyros != checked) {
			if (checked)
				mSaveValues.put("DunstGGyros", "1");
			else
				mSaveValues.put("DunstGGyros", "0");
			mDunstabzugGGyros = checked;
		}
	}

	public void setDunstabzugEGyros(boolean checked) {
		if (mDunstabzugEGyros != checked) {
			if (checked)
				mSaveValues.put("DunstEGyros", "1");
			else
				mSaveValues.put("DunstEGyros", "0");
			mDunstabzugEGyros = checked;
		}
	}

	public void setDunstabzugGPizzaofen(boolean checked) {
		if (mDunstabzugGPizzaofen != checked) {
			if (checked)
				mSaveValues.put("DunstGPizzaofen", "1");
			else
				mSaveValues.put("DunstGPizzaofen", "0");
			mDunstabzugGPizzaofen = checked;
		}
	}

	public void setDunstabzugEPizzaofen(boolean checked) {
		if (mDunstabzugEPizzaofen != checked) {
			if (checked)
				mSaveValues.put("DunstEPizzaofen", "1");
			else
				mSaveValues.put("DunstEPizzaofen", "0");
			mDunstabzugEPizzaofen = checked;
		}
	}

	public void setDunstabzugLueftungsdeckeJa(boolean checked) {
		if (mDunstabzugLueftungsdeckeJa != checked) {
			if (checked)
				mSaveValues.put("LüftungsdeckeJa", "1");
			else
				mSaveValues.put("LüftungsdeckeJa", "0");
			mDunstabzugLueftungsdeckeJa = checked;
		}
	}

	public void setDunstabzugDunstabzugsanlagenJa(boolean checked) {
		if (mDunstabzugDunstabzugsanlageJa != checked) {
			if (checked)
				mSaveValues.put("DunstabzugJa", "1");
			else
				mSaveValues.put("DunstabzugJa", "0");
			mDunstabzugDunstabzugsanlageJa = checked;
		}
	}

	/**
	 * Changes are found by exact double comparison, so any difference, however small, is recorded;
	 * the value is stored as a double.
	 */
	public void setDunstabzugVolStromSoll(double _VolStromSoll) {
		if (mDunstabzugVolStromSoll != _VolStromSoll)
			mSaveValues.put("VolStromSoll", _VolStromSoll);
		mDunstabzugVolStromSoll = _VolStromSoll;

	}

}
