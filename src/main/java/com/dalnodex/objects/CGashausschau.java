/*
 * Wraps one Gashausschau record held in a CTableGashausschau, which is loaded from the database of
 * a CGrundstueckStatus together with a CBetreiber. The constructor stores the ids and then calls
 * onLoad, so the table object exists before any getter or setter forwards to it, and onSave writes
 * the pending values back. Most accessors pass values straight through. The date is converted to
 * and from "dd.MM.yyyy" text, and the fee year is parsed from text. getGashausschauState derives a
 * work status from the defect flag alone.
 */
package com.dalnodex.objects;

import com.dalnodex.database.CTableGashausschau;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CGashausschau {

	/**
	 * This formatter is static and shared by every instance. SimpleDateFormat is not thread-safe,
	 * so getDatum and setDatum must not run concurrently on different threads.
	 */
	private static SimpleDateFormat mDateFormat = new SimpleDateFormat("dd.MM.yyyy", Locale.GERMANY);

	CTableGashausschau 	mTableGashausschau;
	CGrundstueckStatus	mGrundstueck;
	public CBetreiber	mBetreiber;
	/**
	 * A value of -1 makes isNew return true. canBeDeleted requires a value above 0, so an id of 0
	 * is neither new nor deletable.
	 */
	int					mGashausschauID;
	
	
	public CGashausschau(CGrundstueckStatus _Grundstueck, CBetreiber _Betreiber, int _GashausschauID) {

		mGrundstueck		= _Grundstueck;
		mBetreiber			= _Betreiber;
		mGashausschauID		= _GashausschauID;
		// The table object must be created here, because every accessor except onSave dereferences
		// mTableGashausschau without a null check.
		onLoad();
	}

	public void onLoad() {
		// Each call builds a new table object, so edits held in the previous one are no longer
		// reachable through this wrapper.
		mTableGashausschau = new CTableGashausschau(mGrundstueck.mDatabase, mGashausschauID, mBetreiber);
	}

	public void onSave() {
		if (mTableGashausschau != null) {
			mTableGashausschau.onSave();
		}
	}
	
	public boolean isNew() {
		
		if (mGashausschauID == -1) {
			return true;
		}

		return false;
	}
	
	public void deleteGashausschau() {

		// Deletes by the id passed to the constructor, not by the table object's mRecordID, and
		// leaves the in-memory table object as it is.
		CTableGashausschau.deleteRecord(mGrundstueck.mDatabase.mDb, mGashausschauID);
	}
	
	public boolean getHausschauHatMaengel () { return mTableGashausschau.getHausschauMaengel(); }
	public int getGebuehrenJahr ()		    { return mTableGashausschau.getGebuehrenJahr(); }
	/**
	 * Produces a two-digit day, a two-digit month and a four-digit year, separated by dots.
	 */
	public String getDatum()			{ return mDateFormat.format(mTableGashausschau.getDatum()); }
	public CharSequence getZaehlerstand()		{ return mTableGashausschau.getZaehlerStand(); }
	public CharSequence getLeitungsverlaufNichtEinsehbar()	{ return mTableGashausschau.getNichtEinsehbar(); }
	public CharSequence getBemerkungen	()	{ return mTableGashausschau.getBemerkung(); }
	public boolean getAnforderungenTRGIErfuellt() 	    { return mTableGashausschau.getTRGIErfuellt(); }
	public boolean getHauptabsperreinrichtungOhneMaengel() { return mTableGashausschau.getHauptabsperr(); }
	public boolean getGaszaehlerOhneSichtbareMaengel() { return mTableGashausschau.getGaszaehler(); }
	public boolean getLeitungenGutBefestigt()		{ return mTableGashausschau.getGutBefesetigt(); }
	public boolean getLeitungenOhneKorrosion()	    { return mTableGashausschau.getOhneKorrosion(); }
	public boolean getLeitungenOhneBelastungen()	{ return mTableGashausschau.getOhneBelastungen(); }
	public boolean getRaumluftOhneGasgeruch()		{ return mTableGashausschau.getKeinGasgeruch(); }
	public boolean getGasleitungOhneMaengel()		{ return mTableGashausschau.getOhneMaengel(); }
	public int getLeitungenVerkleidet()	{ return mTableGashausschau.getVerkleidetIndex(); }
	public int getBelueftungenInVerkleidung()	{ return mTableGashausschau.getBelueftungenIndex(); }
	public int getLeitungenUnterPutz()	    { return mTableGashausschau.getUnterPutzIndex(); }

	public void setHausschauHatMaengel (boolean value)  { mTableGashausschau.setHausschauHatMaengel(value); }
	public void setGebuehrenJahr (CharSequence text) {
		int nJahr = 0;

		// The cast requires a String. Empty, null or non-numeric text such as "20a" makes parseInt
		// throw NumberFormatException, so 0 is stored as the year.
		try { nJahr = Integer.parseInt((String) text); } catch (NumberFormatException e) {}

		mTableGashausschau.setGebuehrenJahr(nJahr);
	}
	public void setDatum(String string)			{
		
		// If parsing fails, the current date and time are stored instead. The default lenient
		// parsing rolls an overflowing day, such as 35 January, into the next month rather than
		// failing.
		Date oDate = new Date();
		try {
			oDate = mDateFormat.parse(string);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		mTableGashausschau.setDatum(oDate);
	}
	public void setZaehlerstand(String string)	{ mTableGashausschau.setZaehlerStand(string); }
	public void setLeitungsverlaufNichtEinsehbar(String string)	{mTableGashausschau.setNichtEinsehbar(string); }
	public void setBemerkungen	(String string)	{ mTableGashausschau.setBemerkung(string); }
	public void setAnforderungenTRGIErfuellt (boolean value) 	    { mTableGashausschau.setTRGIErfuellt(value); }
	public void setHauptabsperreinrichtungOhneMaengel (boolean value) { mTableGashausschau.setHauptabsperr(value); }
	public void setGaszaehlerOhneSichtbareMaengel (boolean value) { mTableGashausschau.setGaszaehler(value); }
	public void setLeitungenGutBefestigt(boolean value)		{ mTableGashausschau.setGutBefesetigt(value); }
	public void setLeitungenOhneKorrosion(boolean value)   	    { mTableGashausschau.setOhneKorrosion(value); }
	public void setLeitungenOhneBelastungen(boolean value)   	{ mTableGashausschau.setOhneBelastungen(value); }
	public void setRaumluftOhneGasgeruch(boolean value)			{ mTableGashausschau.setKeinGasgeruch(value); }
	public void setGasleitungOhneMaengel(boolean value)			{ mTableGashausschau.setOhneMaengel(value); }
	public void setLeitungenVerkleidet(int value)	{ mTableGashausschau.setVerkleidetIndex(value); }
	public void setBelueftungenInVerkleidung(int value)	{ mTableGashausschau.setBelueftungenIndex(value); }
	public void setLeitungenUnterPutz(int value)        { mTableGashausschau.setUnterPutzIndex(value); }

	public boolean isCreatedOnTablet() { return mTableGashausschau.wasCreatedOnTablet(); }
	
	
	public Integer getGashausschauID() {
		// Read from the table object rather than from the id given to the constructor.
		return mTableGashausschau.mRecordID;
	}

	public boolean canBeDeleted() {
		
        // Nur vorhandene Datenbank-Objekte können gelöscht werden
        if (mGashausschauID > 0) {
        	return true;
        }
        return false;
	}
	
    /** 
     * Bestimmt den Status der Gashausschau anhand der festgestellten Mängel
     * 
     * @return Erzeugt einen neuen Arbeitenstatus
     */
    public CArbeitenStatus getGashausschauState() {
    	
    	// A new status object is built on every call. DONE_NOK is chosen if defects were recorded,
    	// otherwise DONE_OK.
    	CArbeitenStatus _Status = new CArbeitenStatus();
    	
    	if (getHausschauHatMaengel()) {
    		_Status.setGashausschauStatus(CArbeitenStatus.tStatus.DONE_NOK, false);
    	}
    	else {
    		_Status.setGashausschauStatus(CArbeitenStatus.tStatus.DONE_OK, false);
    	}
    	
    	return _Status;
    }
    
    
}
