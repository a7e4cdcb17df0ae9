/*
 * Wraps one stored record of a building, loaded through CTableVerkehrswege for a building GUID and
 * a record ID, and exposes its fields by forwarding each getter and setter to that table object.
 * The constructor loads the table object right away, so the accessors work on it from then on.
 * Changes stay in that object until OnSave writes them. GetVerkehrswege builds one wrapper per ID
 * the table reports for a building. getGefaehrdungsbewertung combines the three numbered rating
 * slots (11, 12, 13) into one value, counting only the slots flagged active.
 */
package com.dalnodex.objects;

import com.dalnodex.database.CTableVerkehrswege;

import java.util.ArrayList;

public class CVerkehrsweg {
	/**
	 * Supplies the database handle (mGrundstueck.mDatabase) used when the table object is loaded.
	 */
	CGrundstueck mGrundstueck = null;
	/**
	 * Backing table object, assigned in onLoad; the delegating accessors below rely on the
	 * constructor having run onLoad.
	 */
	CTableVerkehrswege mTableVerkehrswege = null;
	/**
	 * Building GUID, passed to the table object on load and copied into it again before a save
	 * when its mRecordID is negative.
	 */
	String mGebaeudeGUID;
	int mVerkehrswegID;


	/**
	 * Stores all identifiers before calling onLoad, because onLoad reads mGrundstueck,
	 * mGebaeudeGUID and mVerkehrswegID from the fields rather than from its argument.
	 */
	public CVerkehrsweg(CGrundstueck _Grundstueck, String  _GebaeudeGUID,int _VerkehrswegID){
		mGrundstueck = _Grundstueck;
		mGebaeudeGUID = _GebaeudeGUID;
		mVerkehrswegID = _VerkehrswegID;
		onLoad(_VerkehrswegID);
	}

	void onLoad(int _AbgasanlageID){
		// Builds the table object from the fields, not from the parameter; calling this again
		// replaces the previous table object along with any unsaved changes held in it.
		mTableVerkehrswege = new CTableVerkehrswege(mGrundstueck.mDatabase, mGebaeudeGUID,mVerkehrswegID);
	}

	/**
	 * Writes the table object back, and does nothing when none has been loaded.
	 */
	public void OnSave(){
		if(mTableVerkehrswege!=null){
			// A negative mRecordID takes this branch, which copies this wrapper's building GUID
			// into the table object before saving; any other ID saves the record as it stands.
			if(mTableVerkehrswege.mRecordID<0){
				mTableVerkehrswege.setGebaeudeGUID(mGebaeudeGUID);
				mTableVerkehrswege.onSave();
			}
			else{
				mTableVerkehrswege.onSave();
			}
		}
	}

	/**
	 * Asks CTableVerkehrswege for the IDs stored under the building's GUID and builds one wrapper
	 * per ID, in the returned order. Each wrapper loads its own table object, so n IDs mean n
	 * loads, and no IDs give an empty list.
	 */
	public static ArrayList<CVerkehrsweg> GetVerkehrswege(CGrundstueck _Grundstueck,CGebaeude _Gebaeude){
		ArrayList<CVerkehrsweg> _List = new ArrayList<CVerkehrsweg>();
		ArrayList<Integer> _IDs = CTableVerkehrswege.GetVerkehrswege(_Grundstueck.mDatabase, _Gebaeude.getGUID());
		for(int i=0;i<_IDs.size();i++) {
			_List.add(new CVerkehrsweg(_Grundstueck, _Gebaeude.getGUID(), _IDs.get(i)));
		}
		return _List;
	}

	public String getGUID(){
		return mTableVerkehrswege.getGUID();
	}

	public String getBeschreibung(){
		return mTableVerkehrswege.getBeschreibung();
	}


	/**
	 * The suffixes 11, 12 and 13 name three parallel slots, each with an active flag, a rating, a
	 * hazard text and an instruction text; getGefaehrdungsbewertung reads the flags and ratings
	 * together.
	 */
	public int getAktiv11(){
		return mTableVerkehrswege.getAktiv11();
	}

	public int getAktiv12(){
		return mTableVerkehrswege.getAktiv12();
	}

	public int getAktiv13(){
		return mTableVerkehrswege.getAktiv13();
	}

	public int getBewertung11(){
		return mTableVerkehrswege.getBewertung11();
	}

	public int getBewertung12(){
		return mTableVerkehrswege.getBewertung12();
	}

	public int getBewertung13(){
		return mTableVerkehrswege.getBewertung13();
	}

	public CharSequence getGefahrenbeurteilung11(){
		return mTableVerkehrswege.getGefahrenbeurteilung11();
	}

	public CharSequence getGefahrenbeurteilung12(){
		return mTableVerkehrswege.getGefahrenbeurteilung12();
	}

	public CharSequence getGefahrenbeurteilung13(){
		return mTableVerkehrswege.getGefahrenbeurteilung13();
	}

	public CharSequence getArbeitsanweisung11(){
		return mTableVerkehrswege.getArbeitsanweisung11();
	}

	public CharSequence getArbeitsanweisung12(){
		return mTableVerkehrswege.getArbeitsanweisung12();
	}

	public CharSequence getArbeitsanweisung13(){
		return mTableVerkehrswege.getArbeitsanweisung13();
	}


	/**
	 * Each *State getter returns the stored int for one check item unchanged; the table object
	 * defines what the number means.
	 */
	public int getBeleuchtungState(){
		return mTableVerkehrswege.getBeleuchtungState();
	}

	public int getLichtesMassState(){
		return mTableVerkehrswege.getLichtesMassState();
	}

	public int getLaufwegeFreiRutschState(){
		return mTableVerkehrswege.getLaufwegeFreiRutschState();
	}

	public int getLaufwegeFreiGegenstaendeState(){
		return mTableVerkehrswege.getLaufwegeFreiGegenstaendeState();
	}

	public int getStufenState(){
		return mTableVerkehrswege.getStufenState();
	}

	public int getBefestigungState(){
		return mTableVerkehrswege.getBefestigungState();
	}

	public int getSicherungshebelState(){
		return mTableVerkehrswege.getSicherungshebelState();
	}

	public int getTreppenstuetzeState(){
		return mTableVerkehrswege.getTreppenstuetzeState();
	}

	public int getBolzenplatteState(){
		return mTableVerkehrswege.getBolzenplatteState();
	}

	public int getSchwenkbeschlagState(){
		return mTableVerkehrswege.getSchwenkbeschlagState();
	}

	public int getTreppenbandState(){
		return mTableVerkehrswege.getTreppenbandState();
	}

	public int getVerwendungAnlegeleiterState(){
		return mTableVerkehrswege.getVerwendungAnlegeleiterState();
	}

	public int getErfuelltSicherheitsanforderungState(){
		return mTableVerkehrswege.getErfuelltSicherheitsanforderungState();
	}

	public int getPasstZurTaetigkeitState(){
		return mTableVerkehrswege.getPasstZurTaetigkeitState();
	}

	public int getUmgebungsbedingungenAufstellortState(){
		return mTableVerkehrswege.getUmgebungsbedingungenAufstellortState();
	}

	/**
	 * Setters change only the table object; nothing reaches the database until OnSave runs.
	 */
	public void setBeschreibung(String text){
		mTableVerkehrswege.SetBeschreibung(text);
	}

	public void setAktiv11(int state){
		mTableVerkehrswege.SetAktiv11(state);
	}

	public void setAktiv12(int state){
		mTableVerkehrswege.SetAktiv12(state);
	}

	public void setAktiv13(int state){
		mTableVerkehrswege.SetAktiv13(state);
	}


	/**
	 * Stores the passed list position directly as the rating, so that index is the number compared
	 * in getGefaehrdungsbewertung.
	 */
	public void setBewertung11(int selectedItemPosition) {
		mTableVerkehrswege.SetBewertung11(selectedItemPosition);
	}

	public void setBewertung12(int selectedItemPosition) {
		mTableVerkehrswege.SetBewertung12(selectedItemPosition);
	}

	public void setBewertung13(int selectedItemPosition) {
		mTableVerkehrswege.SetBewertung13(selectedItemPosition);
	}


	public void setGefahrenbeurteilung11(String text) {
		mTableVerkehrswege.SetGefahrenbeurteilung11(text);
	}

	public void setGefahrenbeurteilung12(String text) {
		mTableVerkehrswege.SetGefahrenbeurteilung12(text);
	}

	public void setGefahrenbeurteilung13(String text) {
		mTableVerkehrswege.SetGefahrenbeurteilung13(text);
	}

	public void setArbeitsanweisung11(String text) {
		mTableVerkehrswege.SetArbeitsanweisung11(text);
	}

	public void setArbeitsanweisung12(String text) {
		mTableVerkehrswege.SetArbeitsanweisung12(text);
	}

	public void setArbeitsanweisung13(String text) {
		mTableVerkehrswege.SetArbeitsanweisung13(text);
	}


	/**
	 * Stores the given index unchanged as this item's state; no range is checked here.
	 */
	public void setBeleuchtungState(int index){
		mTableVerkehrswege.SetBeleuchtungState(index);
	}

	public void setLichtesMassState(int index){
		mTableVerkehrswege.SetLichtesMassState(index);
	}

	public void setLaufwegeFreiRutschState(int index){
		mTableVerkehrswege.SetLaufwegeFreiRutschState(index);
	}

	public void setLaufwegeFreiGegenstaendeState(int index){
		mTableVerkehrswege.SetLaufwegeFreiGegenstaendeState(index);
	}

	public void setStufenState(int index){
		mTableVerkehrswege.SetStufenState(index);
	}

	public void setBefestigungState(int index){
		mTableVerkehrswege.SetBefestigungState(index);
	}

	public void setSicherungshebelState(int index){
		mTableVerkehrswege.SetSicherungshebelState(index);
	}

	public void setTreppenstuetzeState(int index){
		mTableVerkehrswege.SetTreppenstuetzeState(index);
	}

	public void setBolzenplatteState(int index){
		mTableVerkehrswege.SetBolzenplatteState(index);
	}

	public void setSchwenkbeschlagState(int index){
		mTableVerkehrswege.SetSchwenkbeschlagState(index);
	}

	public void setTreppenbandState(int index){
		mTableVerkehrswege.SetTreppenbandState(index);
	}

	public void setVerwendungAnlegeleiterState(int index){
		mTableVerkehrswege.SetVerwendungAnlegeleiterState(index);
	}

	public void setErfuelltSicherheitsanforderungState(int index){
		mTableVerkehrswege.SetErfuelltSicherheitsanforderungState(index);
	}

	public void setPasstZurTaetigkeitState(int index){
		mTableVerkehrswege.SetPasstZurTaetigkeitState(index);
	}

	public void setUmgebungsbedingungenAufstellortState(int index){
		mTableVerkehrswege.SetUmgebungsbedingungenAufstellortState(index);
	}

	/**
	 * Returns the highest rating among the active slots, starting from 1 so the result is never
	 * below 1. Example: slot 11 active with rating 3, slot 12 inactive with rating 5, slot 13
	 * active with rating 0 gives max(1,3)=3, slot 12 skipped, max(3,0)=3, so 3. With no slot
	 * active the result is 1.
	 */
	public int getGefaehrdungsbewertung(){
		int nMaxValue=1;
		// A slot counts only when its active flag equals exactly 1; any other value leaves its
		// rating out, however high.
		if(mTableVerkehrswege.getAktiv11()==1)
			nMaxValue = Math.max(nMaxValue,mTableVerkehrswege.getBewertung11());
		if(mTableVerkehrswege.getAktiv12()==1)
			nMaxValue = Math.max(nMaxValue,mTableVerkehrswege.getBewertung12());
		if(mTableVerkehrswege.getAktiv13()==1)
			nMaxValue = Math.max(nMaxValue,mTableVerkehrswege.getBewertung13());
		return nMaxValue;
	}
}
