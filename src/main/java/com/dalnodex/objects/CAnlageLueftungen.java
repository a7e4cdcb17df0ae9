/*
 * Ventilation installation built on CAnlage, holding one CTableAnlagendatenLueftungen row with
 * eight installation-type and eight room text slots. It also holds a
 * CTableMessergebnisLueftungenList of inspections keyed by that row's record ID. The constructor
 * (for a negative ID) and onLoad create the data row before the list, because the list key comes
 * from the row. OnSave writes the operator, the room and the base record first so their IDs can be
 * copied into the dependent rows. It carries a single changed flag forward, so one change forces
 * every later table to be written.
 */
package com.dalnodex.objects;

import com.dalnodex.database.CTableAnlagendaten;
import com.dalnodex.database.CTableAnlagendaten2;
import com.dalnodex.database.CTableAnlagendatenLueftungen;
import com.dalnodex.database.CTableMessergebnisLueftungenList;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class CAnlageLueftungen extends CAnlage {

	/**
	 * Used only by getUeberpruefungDatum, with pattern dd.MM.yyyy in German locale.
	 */
	private static SimpleDateFormat mDateFormat=new SimpleDateFormat("dd.MM.yyyy", Locale.GERMANY);

	/**
	 * Null until the constructor (for a negative ID) or onLoad creates it; every accessor falls
	 * back when it is null.
	 */
	private CTableAnlagendatenLueftungen mTableAnlagendatenLueftungen = null;
	/**
	 * Keyed by getAnlageLueftungID, so it is rebuilt whenever the data row is;
	 * getUeberpruefungenCount also replaces it.
	 */
	private CTableMessergebnisLueftungenList mTableMessergebnisLueftungenList = null;
	
	/**
	 * For a negative mAnlageID the dependent tables are created at once and mCOIndex starts at 1;
	 * otherwise they stay null until onLoad.
	 */
	public CAnlageLueftungen(CGrundstueckStatus _Grundstueck, Integer _AnlageID, CBetreiber _Betreiber, CRaum _Raum, boolean _bCanBeDeleted) {
		super(_Grundstueck, _AnlageID, _Betreiber, _Raum, 7, false, -1, false, _bCanBeDeleted);
		if (this.mAnlageID < 0) {
			this.mTableAnlagendatenLueftungen = new CTableAnlagendatenLueftungen(this.mGrundstueck.mDatabase, this.mTableAnlage.mRecordID);
			this.mTableMessergebnisLueftungenList = new CTableMessergebnisLueftungenList(mGrundstueck.mDatabase, this.getAnlageLueftungID());
			mCOIndex = 1;
		}
	}

	/**
	 * super.onLoad must come first because the data row is built from mTableAnlage.mRecordID. The
	 * list is built second because its key is the data row's ID.
	 */
	public void onLoad() {
		super.onLoad();
		this.mTableAnlagendatenLueftungen = new CTableAnlagendatenLueftungen(this.mGrundstueck.mDatabase, this.mTableAnlage.mRecordID);
		this.mTableMessergebnisLueftungenList = new CTableMessergebnisLueftungenList(mGrundstueck.mDatabase, this.getAnlageLueftungID());
		if (this.mAnlageID < 0) {
			mCOIndex = 1;
		}
	}
	/**
	 * Returns -1 when the data row is missing, and that value is then used as the list key.
	 */
	public int getAnlageLueftungID() {
		return (this.mTableAnlagendatenLueftungen!=null ? this.mTableAnlagendatenLueftungen.mRecordID : -1);
	}
	@Override
	public void deleteAnlage() {
		CTableAnlagendaten.deleteRecord(this.mGrundstueck.mDatabase.mDb, this.mAnlageID);
		CTableAnlagendaten2.deleteRecord(this.mGrundstueck.mDatabase.mDb, this.mAnlageID);
		CTableAnlagendatenLueftungen.deleteRecord(this.mGrundstueck.mDatabase.mDb, this.mAnlageID);
	}
	
	/**
	 * Reloads the list on every call, so the count reflects the stored state, and later calls to
	 * getUeberpruefung and getUeberpruefungDatum read this fresh list.
	 */
	public int getUeberpruefungenCount() {
		this.mTableMessergebnisLueftungenList = new CTableMessergebnisLueftungenList(mGrundstueck.mDatabase, this.getAnlageLueftungID());
		return this.mTableMessergebnisLueftungenList.getCount();
	}

	@Override
	public void OnSave(boolean bForceSave) {
		boolean bChangedOtherTables = bForceSave;
		if (this.mBetreiber.getBetreiberID()==-1) {
			this.mBetreiber.OnSave(true);
			bChangedOtherTables = true;
		}
		if ((this.mTableAnlage != null) && this.mTableAnlage.bChangeDetected()) {
			bChangedOtherTables = true;
		}
		// Example: for a saved installation where only a room slot was edited, this sets the flag,
		// so mTableAnlage2, this row and mTableAnlage are all saved with force below.
		if ((this.mTableAnlagendatenLueftungen != null) && this.mTableAnlagendatenLueftungen.bChangeDetected()) {
			bChangedOtherTables = true;
		}
		
		// The operator needs an ID before any installation table is written, since the ID is
		// copied into mBetreiberID.
		if (this.mBetreiber.getBetreiberID()>=0) {
			boolean bAlreadySaved = false;
			if (this.mTableAnlage != null) {
				if (this.mTableAnlage.mBetreiberID <=0) {
					this.mTableAnlage.mBetreiberID = this.mBetreiber.getBetreiberID();
				}
				// A record ID of 0 or less means the base record has no row yet. The room is saved
				// if needed, the base record is inserted, and the resulting ID is copied into both
				// dependent tables before they save, so they reference the new installation.
				// bAlreadySaved keeps the base record from being saved a second time at the end.
				if (this.mTableAnlage.mRecordID<=0) {
					if (this.mTableAnlage.mRaumID <=0) {
						this.mRaum.onSave(true);
						this.mTableAnlage.setRaumID(this.mRaum.getRaumID(), this.mRaum.getBezeichnung());
					}
					this.mTableAnlage.setBrennstoffIndex(this.mBrennstoffIndex);
					this.mTableAnlage.OnSave(bChangedOtherTables);
					this.mAnlageID = this.mTableAnlage.mRecordID;
					if (this.mTableAnlage2!=null) {
						this.mTableAnlage2.mAnlageID=this.mAnlageID;
					}
					if (this.mTableAnlagendatenLueftungen!=null) {
						this.mTableAnlagendatenLueftungen.mAnlageID=this.mAnlageID;
					}
					bChangedOtherTables = true;
					bAlreadySaved = true;
				}
			}
			if (this.mTableAnlage2 != null) {
				this.mTableAnlage2.OnSave(bChangedOtherTables, this.mBrennstoffIndex, this.mBetreiber);
				// A change reported by the second data table forces the ventilation row and any
				// remaining base save to be written too.
				if (this.mTableAnlage2.changedTable) {
					bChangedOtherTables = true;
				}
			}
			if (this.mTableAnlagendatenLueftungen != null) {
				this.mTableAnlagendatenLueftungen.OnSave(bChangedOtherTables);
			}
			if (!bAlreadySaved) {
				if (this.mTableAnlage != null) {
					this.mTableAnlage.OnSave(bChangedOtherTables);
				}
			}
		}
	}
	/**
	 * Builds a fresh CAnlageLueftungenMessung for the result ID at _Index and hands it the
	 * installation passed in; it returns null only when the list is missing.
	 */
	public CAnlageLueftungenMessung getUeberpruefung(CAnlageLueftungen _Lueftung, int _Index) {
		return (this.mTableMessergebnisLueftungenList != null ? new CAnlageLueftungenMessung(this.mGrundstueck, _Lueftung, this.mTableMessergebnisLueftungenList.getErgebnisID(_Index).intValue()) : null);
	}
	/**
	 * Returns "__.__.____" when the list is missing or the stored date has time 0; otherwise it
	 * formats the millisecond value with mDateFormat. This placeholder differs from the one used
	 * for measurement visit dates.
	 */
	public String getUeberpruefungDatum(int _Index) {
		return (this.mTableMessergebnisLueftungenList != null ? (
				this.mTableMessergebnisLueftungenList.getDatum(_Index).getTime() != 0 ? (
				this.mTableMessergebnisLueftungenList.getDatum(_Index).getTime() != 0 ?
				mDateFormat.format(this.mTableMessergebnisLueftungenList.getDatum(_Index).getTime()) :
					"__.__.____") : "__.__.____") : "__.__.____");
	
	}
	/**
	 * Both CO index getters write the same mCOIndex field. For a stored installation with a base
	 * record, the value is re-read from that record. Otherwise the cached value is returned, which
	 * is 1 after construction or onLoad with a negative ID.
	 */
	public int getCOKBIndex() {
		if ((mAnlageID>=0) && (this.mTableAnlage !=null)) {
			this.mCOIndex = this.mTableAnlage.getCOIndex();
		}
		return this.mCOIndex;
	}
	public int getCOPrivatIndex() {
		if ((this.mAnlageID>=0) && (this.mTableAnlage !=null)) {
			this.mCOIndex = this.mTableAnlage.getCOPrivatIndex();
		}
		return this.mCOIndex;
	}
	/**
	 * Type slots fall back to null but room slots fall back to an empty string when the data row
	 * is missing, so callers must handle both.
	 */
	public CharSequence getArtDerAnlage1() {
		return (this.mTableAnlagendatenLueftungen != null ? this.mTableAnlagendatenLueftungen.getArtDerAnlage1() : null);
	}
	public CharSequence getArtDerAnlage2() {
		return (this.mTableAnlagendatenLueftungen != null ? this.mTableAnlagendatenLueftungen.getArtDerAnlage2() : null);
	}
	public CharSequence getArtDerAnlage3() {
		return (this.mTableAnlagendatenLueftungen != null ? this.mTableAnlagendatenLueftungen.getArtDerAnlage3() : null);
	}
	public CharSequence getArtDerAnlage4() {
		return (this.mTableAnlagendatenLueftungen != null ? this.mTableAnlagendatenLueftungen.getArtDerAnlage4() : null);
	}
	public CharSequence getArtDerAnlage5() {
		return (this.mTableAnlagendatenLueftungen != null ? this.mTableAnlagendatenLueftungen.getArtDerAnlage5() : null);
	}
	public CharSequence getArtDerAnlage6() {
		return (this.mTableAnlagendatenLueftungen != null ? this.mTableAnlagendatenLueftungen.getArtDerAnlage6() : null);
	}
	public CharSequence getArtDerAnlage7() {
		return (this.mTableAnlagendatenLueftungen != null ? this.mTableAnlagendatenLueftungen.getArtDerAnlage7() : null);
	}
	public CharSequence getArtDerAnlage8() {
		return (this.mTableAnlagendatenLueftungen != null ? this.mTableAnlagendatenLueftungen.getArtDerAnlage8() : null);
	}
	public CharSequence getRaum1() {
		return (this.mTableAnlagendatenLueftungen != null ? this.mTableAnlagendatenLueftungen.getRaum1() : "");
	}
	public CharSequence getRaum2() {
		return (this.mTableAnlagendatenLueftungen != null ? this.mTableAnlagendatenLueftungen.getRaum2() : "");
	}
	public CharSequence getRaum3() {
		return (this.mTableAnlagendatenLueftungen != null ? this.mTableAnlagendatenLueftungen.getRaum3() : "");
	}
	public CharSequence getRaum4() {
		return (this.mTableAnlagendatenLueftungen != null ? this.mTableAnlagendatenLueftungen.getRaum4() : "");
	}
	public CharSequence getRaum5() {
		return (this.mTableAnlagendatenLueftungen != null ? this.mTableAnlagendatenLueftungen.getRaum5() : "");
	}
	public CharSequence getRaum6() {
		return (this.mTableAnlagendatenLueftungen != null ? this.mTableAnlagendatenLueftungen.getRaum6() : "");
	}
	public CharSequence getRaum7() {
		return (this.mTableAnlagendatenLueftungen != null ? this.mTableAnlagendatenLueftungen.getRaum7() : "");
	}
	public CharSequence getRaum8() {
		return (this.mTableAnlagendatenLueftungen != null ? this.mTableAnlagendatenLueftungen.getRaum8() : "");
	}

	/**
	 * The setters only change the in-memory data row and are ignored while it is missing; OnSave
	 * writes the row.
	 */
	public void setArtDerAnlage1(CharSequence _Art) {
		if (this.mTableAnlagendatenLueftungen != null) this.mTableAnlagendatenLueftungen.setArtDerAnlage1(_Art);
	}
	public void setArtDerAnlage2(CharSequence _Art) {
		if (this.mTableAnlagendatenLueftungen != null) this.mTableAnlagendatenLueftungen.setArtDerAnlage2(_Art);
	}
	public void setArtDerAnlage3(CharSequence _Art) {
		if (this.mTableAnlagendatenLueftungen != null) this.mTableAnlagendatenLueftungen.setArtDerAnlage3(_Art);
	}
	public void setArtDerAnlage4(CharSequence _Art) {
		if (this.mTableAnlagendatenLueftungen != null) this.mTableAnlagendatenLueftungen.setArtDerAnlage4(_Art);
	}
	public void setArtDerAnlage5(CharSequence _Art) {
		if (this.mTableAnlagendatenLueftungen != null) this.mTableAnlagendatenLueftungen.setArtDerAnlage5(_Art);
	}
	public void setArtDerAnlage6(CharSequence _Art) {
		if (this.mTableAnlagendatenLueftungen != null) this.mTableAnlagendatenLueftungen.setArtDerAnlage6(_Art);
	}
	public void setArtDerAnlage7(CharSequence _Art) {
		if (this.mTableAnlagendatenLueftungen != null) this.mTableAnlagendatenLueftungen.setArtDerAnlage7(_Art);
	}
	public void setArtDerAnlage8(CharSequence _Art) {
		if (this.mTableAnlagendatenLueftungen != null) this.mTableAnlagendatenLueftungen.setArtDerAnlage8(_Art);
	}
	public void setRaum1(CharSequence _Raum) {
		if (this.mTableAnlagendatenLueftungen != null) this.mTableAnlagendatenLueftungen.setRaum1(_Raum);
	}
	public void setRaum2(CharSequence _Raum) {
		if (this.mTableAnlagendatenLueftungen != null) this.mTableAnlagendatenLueftungen.setRaum2(_Raum);
	}
	public void setRaum3(CharSequence _Raum) {
		if (this.mTableAnlagendatenLueftungen != null) this.mTableAnlagendatenLueftungen.setRaum3(_Raum);
	}
	public void setRaum4(CharSequence _Raum) {
		if (this.mTableAnlagendatenLueftungen != null) this.mTableAnlagendatenLueftungen.setRaum4(_Raum);
	}
	public void setRaum5(CharSequence _Raum) {
		if (this.mTableAnlagendatenLueftungen != null) this.mTableAnlagendatenLueftungen.setRaum5(_Raum);
	}
	public void setRaum6(CharSequence _Raum) {
		if (this.mTableAnlagendatenLueftungen != null) this.mTableAnlagendatenLueftungen.setRaum6(_Raum);
	}
	public void setRaum7(CharSequence _Raum) {
		if (this.mTableAnlagendatenLueftungen != null) this.mTableAnlagendatenLueftungen.setRaum7(_Raum);
	}
	public void setRaum8(CharSequence _Raum) {
		if (this.mTableAnlagendatenLueftungen != null) this.mTableAnlagendatenLueftungen.setRaum8(_Raum);
	}
	
}
