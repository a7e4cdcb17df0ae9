/*
 * Wraps one stored apartment record, loaded through CTableLueftungenPWohnung, and gives access to
 * the ventilation devices listed under its ID. The constructor loads the apartment table object.
 * When that object is missing, getters return empty text, 0 or -1 and setters do nothing. The
 * device list is loaded by getLueftungenCount or deleteWohnung and kept in a field, which the
 * index-based device getters then read, so one of those two must run before them.
 */
package com.dalnodex.objects;

import com.dalnodex.database.CTableLueftungenGeraeteList;
import com.dalnodex.database.CTableLueftungenPWohnung;

public class CWohnung {

	CTableLueftungenGeraeteList mTableLueftungenGeraeteList = null;
	CTableLueftungenPWohnung mTableLueftungenWohnung = null;
	int						 mWohnungID;
	CGrundstueck mGrundstueck;

	public CWohnung( CGrundstueck _Grundstueck, int _WohnungID) {
		mWohnungID = _WohnungID;
		mGrundstueck = _Grundstueck;
		onLoad();
	}

	/**
	 * Reloads the device list and deletes each device through its own CLueftung wrapper, then
	 * deletes the apartment record by ID, so the devices go before the record that lists them.
	 */
	public void deleteWohnung(){
		mTableLueftungenGeraeteList = new CTableLueftungenGeraeteList(mGrundstueck.mDatabase, mWohnungID);
		if (mTableLueftungenGeraeteList != null) {
			for (int i = 0; i < mTableLueftungenGeraeteList.getCount(); i++) {
				CLueftung _Lueftung = new CLueftung(mGrundstueck,mTableLueftungenGeraeteList.getLueftungID(i) ,this);
				_Lueftung.deleteLueftung();
			}
		}
		CTableLueftungenPWohnung.deleteRecord(mGrundstueck.mDatabase.mDb,mWohnungID);
	}

	public void onLoad() {
		mTableLueftungenWohnung = new CTableLueftungenPWohnung(mGrundstueck.mDatabase, mGrundstueck.getGrundID(), mWohnungID);
	}

	public int getWohnungID(){
		// Returns the loaded record's mRecordID rather than the ID given to the constructor, or -1
		// without a table object.
		return mTableLueftungenWohnung!=null?mTableLueftungenWohnung.mRecordID:-1;
	}

	public CharSequence getBetreiber(){
		return mTableLueftungenWohnung!=null?mTableLueftungenWohnung.getBetreiber():"";
	}

	public int getGebaeudeID(){
		return mTableLueftungenWohnung!=null?mTableLueftungenWohnung.getGebaeudeID():0;
	}

	public CharSequence getGeschosslageText(){
		return mTableLueftungenWohnung!=null?mTableLueftungenWohnung.getGeschossLageText():"";
	}

	public CharSequence getGeschoss(){
		return mTableLueftungenWohnung!=null?mTableLueftungenWohnung.getGeschoss():"";
	}

	public CharSequence getBemerkung(){
		return mTableLueftungenWohnung!=null?mTableLueftungenWohnung.getBemerkung():"";
	}

	public CharSequence getLfdNummer(){
		// Formats the stored int as decimal text, so 7 becomes "7".
		return mTableLueftungenWohnung!=null?String.format("%d",mTableLueftungenWohnung.getLfdNummer()):"";
	}

	public void setGeschosslageText(String text){
		if (mTableLueftungenWohnung != null) {
			mTableLueftungenWohnung.setGeschosslageText(text);
		}
	}

	public void SetBemerkung(String text){
		if (mTableLueftungenWohnung != null) {
			mTableLueftungenWohnung.setBemerkung(text);
		}
	}

	public void SetGeschoss(String _Kurzbezeichnung){
		if (mTableLueftungenWohnung != null) {
			mTableLueftungenWohnung.setGeschoss(_Kurzbezeichnung);
		}
	}

	public void SetGebaeudeID(int _ID){
		if (mTableLueftungenWohnung != null) {
			mTableLueftungenWohnung.setGebaeudeID(_ID);
		}
	}

	public void setBetreiber(String text){
		if (mTableLueftungenWohnung != null) {
			mTableLueftungenWohnung.setBetreiber(text);
		}
	}

	/**
	 * Passes bForceSave on to the table object, which decides what gets written.
	 */
	public void OnSave(boolean bForceSave){
		if (mTableLueftungenWohnung != null) {
			mTableLueftungenWohnung.OnSave(bForceSave);
		}
	}

	public int getLueftungenCount(){
		// Reloads the list on every call, so the count and the index getters reflect the database
		// as of this call.
		mTableLueftungenGeraeteList = new CTableLueftungenGeraeteList(mGrundstueck.mDatabase, mWohnungID);
		return mTableLueftungenGeraeteList!=null?mTableLueftungenGeraeteList.getCount():0;
	}

	public int getLueftungID(int nIndex){
		return mTableLueftungenGeraeteList!=null?mTableLueftungenGeraeteList.getLueftungID(nIndex):-1;
	}

	public boolean getLueftungCanBeDeleted(int nIndex){
		// Returns false when no list is loaded or the list is empty; otherwise the table object
		// answers for nIndex.
		return (mTableLueftungenGeraeteList!=null && mTableLueftungenGeraeteList.getCount()>=1)?mTableLueftungenGeraeteList.getLueftungCanBeDeleted(nIndex):false;
	}

	/**
	 * Reads the list field directly, so getLueftungenCount or deleteWohnung must have loaded it;
	 * each call builds a new CLueftung for that device ID.
	 */
	public CLueftung getLueftung(int nIndex){
		return new CLueftung(mGrundstueck,mTableLueftungenGeraeteList.getLueftungID(nIndex),this);
	}

	public int getLueftungLfdNummer(int nIndex){
		return mTableLueftungenGeraeteList!=null?mTableLueftungenGeraeteList.getLfdNummer(nIndex):-1;
	}

	public CharSequence getLueftungRaum(int nIndex){
		return mTableLueftungenGeraeteList!=null?mTableLueftungenGeraeteList.getRaum(nIndex):"";
	}
}
