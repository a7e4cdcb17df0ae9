/*
 * Keeps the values of one building row: id, GUID, designation and hazard rating. Loading, listing,
 * the system lookup and the rating update all go through CTableGebaeude, using the Grundstueck's
 * database.
 */
package com.dalnodex.objects;

import com.dalnodex.database.CTableGebaeude;
import com.dalnodex.guilibrary.CInit;

import java.util.ArrayList;

public class CGebaeude {

	public int					mID;
	private String 				mGUID;
	public String				mBezeichnung;
	private int					mGefahrenbewertung;
	
	public CGebaeude(int _ID, String _GUID, String _Bezeichnung, int _Gefahrenbewertung) {
		
		mID					= _ID;
		mGUID				= _GUID;
		mBezeichnung		= _Bezeichnung;
		mGefahrenbewertung	= _Gefahrenbewertung;
	}
	
	static public ArrayList<CGebaeude> GetGebaeude(CGrundstueck _Grundstueck) {
		
		ArrayList<CGebaeude> _List = CTableGebaeude.GetGebaeude(_Grundstueck.mDatabase, _Grundstueck.getGrundID());
		return _List;
	}
	
	public int getGebaeudeID() {
		return mID;
	}
	
	public ArrayList<CAnlage> getAnlagenOhneAbgasanlage(CGrundstueck _Grundstueck) {
		return CTableGebaeude.getAnlagenOhneAbgasanlage(_Grundstueck, mID);
	}

	/**
	 * Bestimmt den Status der Kehrarbeiten für dieses Gebäude
	 */
	public CArbeitenStatus getArbeitenState(CInit _Init) {
		
		// Builds a new CFBescheidTermine on each call for the Grundstueck currently held by _Init,
		// not the one passed elsewhere, and then filters it by this building's id.
		CFBescheidTermine _Termine = new CFBescheidTermine(_Init, _Init.mGrundstueck.getGrundID());
		return _Termine.getKehrungStatusGebaeude(mID);
	}

	public String getGUID() { return mGUID; }
	public int getGefaehrdungsbewertung() { return mGefahrenbewertung; }
	public void setGefahrenbewertung(CGrundstueck _Grundstueck, int nMaxBewertung) {

		// The database is written first and the cached field second, so the field changes only if
		// the write returns without an exception.
		CTableGebaeude.setGefahrenbewertung(_Grundstueck.mDatabase, mID, nMaxBewertung);
		mGefahrenbewertung = nMaxBewertung;
	}

	
	/**
	 * Liefert das Gebäude mit der angegebenen ID.
	 */
	public static CGebaeude GetGebaeude(CGrundstueck _Grundstueck, int _GebaeudeID) {
		
		return CTableGebaeude.GetGebaeude(_Grundstueck, _GebaeudeID);
	}
}
