/*
 * Represents one smoke detector record: onLoad creates the mTableRauchmelder table object, and the
 * getters and setters pass through to it, showing and parsing dates as dd.MM.yyyy.
 * getWartungenCount loads the list of maintenance records, and the index-based maintenance
 * accessors read from that list, so it must be called first. OnSave saves mBetreiber, then mRaum
 * when a change is detected, and then the detector record. getWartungenState derives a status from
 * the newest maintenance row, caches it until ClearArbeitenStatus marks it OUTDATED, and writes it
 * into the detector record.
 */
package com.dalnodex.objects;

import android.database.Cursor;

import com.dalnodex.database.CTableRauchmelder;
import com.dalnodex.database.CTableRauchmelderWartung;
import com.dalnodex.database.CTableRauchmelderWartungenList;
import com.dalnodex.guilibrary.CInit;
import com.dalnodex.objects.CArbeitenStatus.tStatus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CRauchmelder extends COMSDevice {

	/**
	 * Format used by every date getter and setter; a stored epoch-zero date is shown as the
	 * placeholder "__.__.____".
	 */
	private static SimpleDateFormat mDateFormat    	= new SimpleDateFormat("dd.MM.yyyy",Locale.GERMANY);
	/**
	 * Parses the Datum column of RauchmelderWartung in getWartungenState.
	 */
	private static SimpleDateFormat mSQLDateFormat 	= new SimpleDateFormat("yyyy-MM-dd");

	/**
	 * Shared by all instances; getHersteller and getTyp return these for a detector whose ID is
	 * negative, and setLastHersteller and setLastTyp set them.
	 */
	static String 			mLastHersteller = new String();
	static String 			mLastTyp		= new String();

	/**
	 * -1 marks a detector not yet stored; OnSave replaces it with the record ID after the first
	 * insert.
	 */
	private int 	mRauchmelderID = -1;
	CGrundstueckStatus 		mGrundstueck 		= null;
	CTableRauchmelder 		mTableRauchmelder	= null;
	CArbeitenStatus			mArbeitenStatus		= new CArbeitenStatus();
	CRaum 					mRaum;
	private CBetreiber 		mBetreiber;
	

	/**
	 * Set only by getWartungenCount; while it is null, the maintenance accessors return null,
	 * false or the placeholder.
	 */
	CTableRauchmelderWartungenList mTableRauchmelderWartungenList = null;

	/**
	 * isCreatedOnTablet overwrites this with the flag from the table record.
	 */
	boolean 		mbCanBeDeleted 			= true;
	boolean 		mbOhneWartung 			= false;


	public CRauchmelder(int _RauchmelderID) {
		mRauchmelderID = _RauchmelderID;
	}

	public CRauchmelder(	CGrundstueckStatus 		_Grundstueck,
							int 					_RauchmelderID,
							CBetreiber 				_Betreiber,
							CRaum 					_Raum,
							boolean					_bCanBeDeleted,
							boolean					_bOhneWartung,
							tStatus 				_ArbeitenStatus	)
	{
		mGrundstueck	     = _Grundstueck;
		mBetreiber		     = _Betreiber;
		mRaum	             = _Raum;
		mRauchmelderID       = _RauchmelderID;
		mbCanBeDeleted 		 = _bCanBeDeleted;
		mbOhneWartung 		 = _bOhneWartung;
		// getWartungenState keeps this initial status until it becomes OUTDATED.
		mArbeitenStatus.setWartungenStatus(_ArbeitenStatus, false);
	}


	/**
	 * Reads mGrundstueck, which only the second constructor sets, and must run before the getters
	 * that do not load lazily.
	 */
	public void onLoad() {
		mTableRauchmelder 		= new CTableRauchmelder(mGrundstueck.mDatabase,mRauchmelderID, mGrundstueck.getGrundID() );
	}


	/**
	 * Reloads the list on every call and keeps it for the index accessors; it uses
	 * mTableRauchmelder.mRecordID, so onLoad must run first. An unsaved detector (ID -1) reports
	 * 0.
	 */
	public int getWartungenCount() {
		if(mRauchmelderID!=-1) {
			mTableRauchmelderWartungenList 	= new CTableRauchmelderWartungenList(mGrundstueck.mDatabase, mTableRauchmelder.mRecordID);
			if(mTableRauchmelderWartungenList!=null)
				return mTableRauchmelderWartungenList.getCount();
		}
		return 0;
	}

	/**
	 * nIndex is a position in the list loaded by getWartungenCount; the maintenance ID at that
	 * position builds the returned object.
	 */
	public CRauchmelderWartung getWartung(CRauchmelder _Rauchmelder, Integer nIndex) {
		
		if(mTableRauchmelderWartungenList!=null)

			return new CRauchmelderWartung(mGrundstueck , _Rauchmelder, mTableRauchmelderWartungenList.getWartungID(nIndex));
		else
			return null;
	}
	

	public String getWartungDatum(int nIndex) {
		if(mTableRauchmelderWartungenList!=null)
			return mTableRauchmelderWartungenList.getDatum(nIndex).getTime()!=0 ? mDateFormat.format(mTableRauchmelderWartungenList.getDatum(nIndex).getTime()) : "__.__.____";
		else
			return "__.__.____";
	}
	
	/**
	 * Returns null rather than an epoch-zero date, so callers can tell a missing date from a real
	 * one.
	 */
	public Date getWartungDatumDate(int nIndex) {
		if(mTableRauchmelderWartungenList!=null && mTableRauchmelderWartungenList.getDatum(nIndex).getTime()!=0)
			return mTableRauchmelderWartungenList.getDatum(nIndex);
		else
			return null;
	}

	
	public boolean getWartungOK(int nIndex) {
		if(mTableRauchmelderWartungenList!=null)
			return mTableRauchmelderWartungenList.getWartungOK(nIndex);
		else
			return false;
	}


	public void deleteWartung(int nIndex) {
		if(mTableRauchmelderWartungenList!=null)
			mTableRauchmelderWartungenList.deleteWartung(nIndex);
	}


	
	/**
	 * After a save, the table's record ID is the stored one, so it takes precedence over the
	 * field.
	 */
	public int getRauchmelderID() {
		return mTableRauchmelder != null ? mTableRauchmelder.mRecordID : mRauchmelderID;
	}

	public String getID() {
		return mTableRauchmelder != null ? mTableRauchmelder.getID() : null;
	}


	public int getRaumID() {
		return mTableRauchmelder != null ? mTableRauchmelder.getRaumID() : -1;
	}

	/**
	 * Loads the table lazily, unlike most other getters.
	 */
	public CharSequence getBeschreibung() {
		if(mTableRauchmelder == null)
			onLoad();

		return mTableRauchmelder != null ? mTableRauchmelder.getBeschreibung() : null;
	}

	public CharSequence getOMSID() {
		if(mTableRauchmelder == null)
			onLoad();

		return mTableRauchmelder != null ? mTableRauchmelder.getOMSID() : null;
	}


	/**
	 * A detector whose ID is still negative reports the values last passed to setLastHersteller,
	 * not table data.
	 */
	public CharSequence getHersteller() {
		return mRauchmelderID < 0 ? mLastHersteller : mTableRauchmelder != null ? mTableRauchmelder.getHersteller() : null;
	}

	public CharSequence getTyp() { 
		return mRauchmelderID < 0 ? mLastTyp : mTableRauchmelder != null ? mTableRauchmelder.getTyp() : null;
	}

	public CharSequence getBaujahr() {
		return mTableRauchmelder != null ? mTableRauchmelder.getBaujahr() : null;
	}


	/**
	 * Returns null when not loaded, the placeholder when the date is null or epoch zero, and
	 * otherwise the formatted date.
	 */
	public String getEinbauDatum() {
		return mTableRauchmelder != null ? mTableRauchmelder.getEinbauDatum() != null ?
											mTableRauchmelder.getEinbauDatum().getTime()!=0 ? mDateFormat.format(mTableRauchmelder.getEinbauDatum().getTime()) : "__.__.____" : "__.__.____" : null;

	}

	public boolean getMitBatterieWechsel() {
		return mTableRauchmelder != null ? mTableRauchmelder.getMitBatterieWechsel() : false;
	}

	public String getLetzterBatteriewechsel() {
		return mTableRauchmelder != null ? mTableRauchmelder.getLetzterBatteriewechsel()!=null ? mTableRauchmelder.getLetzterBatteriewechsel().getTime()!=0 ? mDateFormat.format(mTableRauchmelder.getLetzterBatteriewechsel().getTime()) : "__.__.____" : "__.__.____" : null;
	}

	public String getNaechsteWartung() {
		return mTableRauchmelder != null ? mTableRauchmelder.getNaechsteWartung()!=null ? mTableRauchmelder.getNaechsteWartung().getTime()!=0 ? mDateFormat.format(mTableRauchmelder.getNaechsteWartung().getTime()) : "__.__.____" : "__.__.____" : null;
	}

	public String getDemontiertAmDatum() {
		return mTableRauchmelder != null ? mTableRauchmelder.getDemontiertAm() != null ?
											mTableRauchmelder.getDemontiertAm().getTime()!=0 ? mDateFormat.format(mTableRauchmelder.getDemontiertAm().getTime()) : "__.__.____" : "__.__.____" : null;

	}

	/**
	 * IDs of 0 or below count as created on the tablet; otherwise the table flag is cached in
	 * mbCanBeDeleted, and the cached value is used when the table is not loaded.
	 */
	public boolean isCreatedOnTablet() {
		boolean bCreatedOnTablet = true; // angenommen es wurde am Tablet eingegeben
		if( mRauchmelderID <= 0) {
			bCreatedOnTablet = true;
		}
		else {
			if(mTableRauchmelder != null)
				mbCanBeDeleted = mTableRauchmelder.isCreatedOnTablet();

			bCreatedOnTablet = mbCanBeDeleted;
		}
		return bCreatedOnTablet;
	}


	public void OnSave(boolean bForceSave) {		
		// The detector record is saved together with mBetreiber, so an unsaved operator is stored
		// first, and nothing more happens unless it then has an ID of 0 or more.
		if(mBetreiber.getBetreiberID() == -1)
			mBetreiber.OnSave(true);

		if(mBetreiber.getBetreiberID() >= 0)  {

			boolean bAlreadySaved = false;

			if(mTableRauchmelder != null) {
				// The room is saved (as new when its ID is 0 or below) and its ID copied in before
				// the detector record, so the record points to a stored room.
				if(mTableRauchmelder.bChangeDetected()) {
					mRaum.onSave(mRaum.getRaumID() <= 0);
					mTableRauchmelder.setRaumID(mRaum.getRaumID());
				}
			
				// A new record is inserted once with force and its ID taken over; bAlreadySaved
				// then skips the second save unless bForceSave is set.
				if(mTableRauchmelder.mRecordID<0) {
					mTableRauchmelder.OnSave(true, mBetreiber);
					mRauchmelderID = mTableRauchmelder.mRecordID; 
					bAlreadySaved = true;
				}
			}
			if(!bAlreadySaved || bForceSave) {
				
				if(mTableRauchmelder != null && mTableRauchmelder.bChangeDetected()) {
					mRaum.onSave(mRaum.getRaumID() <= 0 ? true : false);
					mTableRauchmelder.setRaumID(mRaum.getRaumID());
				}

				if(mTableRauchmelder != null) {
					mTableRauchmelder.OnSave(bForceSave, mBetreiber);
				}
	
			}
		}
	}



	public void setEinbauDatum(String value) {
		if(mTableRauchmelder != null) {
			try {
				// Text that does not parse, such as the placeholder, stores Date(0), which the
				// getters show as the placeholder again.
				mTableRauchmelder.setEinbauDatum(mDateFormat.parse(value));
			} catch (ParseException e) {
				e.printStackTrace();
				mTableRauchmelder.setEinbauDatum(new Date(0));
			}

		}

	}

	public void setMitBatteriewechsel(boolean checked) {
		if(mTableRauchmelder != null)
			mTableRauchmelder.setMitBatteriewechsel(checked);
	}

	public void setLetzterBatteriewechsel(String value) {
		if(mTableRauchmelder != null)

			try {
				mTableRauchmelder.setLetzterBatteriewechsel(mDateFormat.parse(value));
			}
			catch (ParseException e) {
				mTableRauchmelder.setLetzterBatteriewechsel(new Date(0));
			}

	}

	public void setNaechsteWartung(String value) {
		if(mTableRauchmelder != null)

			try {
				mTableRauchmelder.setNaechsteWartung(mDateFormat.parse(value));
			}
			catch (ParseException e) {
				mTableRauchmelder.setNaechsteWartung(new Date(0));
			}

	}

	public void setBeschreibung(String value) {
		if(mTableRauchmelder != null)
			mTableRauchmelder.setBeschreibung(value);
	}

	public void setOMSID(String value) {
		if(mTableRauchmelder != null)
			mTableRauchmelder.setOMSID(value);
	}

	public void setHersteller(String value) {
		if(mTableRauchmelder != null)
			mTableRauchmelder.setHersteller(value);
	}

	public void setTyp(String value) {
		if(mTableRauchmelder != null)
			mTableRauchmelder.setTyp(value);
	}

	public void setBaujahr(String value) {
		if(mTableRauchmelder != null)
			mTableRauchmelder.setBaujahr(value);

	}


	/**
	 * Adds up every digit and counts those after the first ',' or '.', ignoring all other
	 * characters; e.g. "12,5" gives 125 with one decimal, so 12.5, and "1.2.3" gives 1.23. Null
	 * gives 0.
	 */
	private double ConvertStringToDouble(String value) {
		double StrAsDouble = 0;
		if ( value != null ) {
			int  nNachkommastellen = 0;
			boolean bPunkt 		   = false;
			int StrLaenge = value.length();
			for(int i=0;i<StrLaenge;++i) {
				
				switch(value.charAt(i)) {
				case '0' :
				case '1' :
				case '2' :
				case '3' :
				case '4' :
				case '5' :
				case '6' :
				case '7' :
				case '8' :
				case '9' :
					StrAsDouble *= 10.0;
					StrAsDouble += value.charAt(i) - '0';
					if(bPunkt)
						++nNachkommastellen;
					break;
				case ',' :
				case '.' :
					bPunkt = true;
				break;
				}
			}
			for(int i=0;i<nNachkommastellen;++i)
				StrAsDouble /= 10;
		}
		return StrAsDouble;
	}

	public void setRauchmelderID(int _RauchmelderID) {
		mRauchmelderID = _RauchmelderID;
	}


	public void deleteRauchmelder() {

		// Removes the detector row and all its maintenance rows by mRauchmelderID.
		CTableRauchmelder.deleteRecord(mGrundstueck.mDatabase.mDb, mRauchmelderID);
		CTableRauchmelderWartung.deleteWartungen(mGrundstueck.mDatabase.mDb, mRauchmelderID);
	}


	public CArbeitenStatus getWartungenState(CInit _Init) 	{

		// The cached status is returned as is; only OUTDATED triggers a new calculation from the
		// database.
		if(mArbeitenStatus.getWartungenState() != tStatus.OUTDATED)
				return mArbeitenStatus;

		// Starts at NOT_NESSESSARY, which stays when there is no usable database or ID, then
		// becomes OPEN unless the detector is marked ohne Wartung.
		mArbeitenStatus.setWartungenStatus( tStatus.NOT_NESSESSARY, false );

		if (mRauchmelderID >= 0 && mGrundstueck.mDatabase != null && mGrundstueck.mDatabase.mDb != null) {

			if(!getOhneWartung())
				mArbeitenStatus.setWartungenStatus( tStatus.OPEN, false );

			Cursor _Cursor = mGrundstueck.mDatabase.mDb.rawQuery(    	String.format( 	"SELECT Datum,NichtAusgeführt,Wartungsergebnis "+
																			"FROM RauchmelderWartung "+
															   	   			"WHERE RauchmelderID='"+String.format("%d", mRauchmelderID)+"' "+
															   	   			"ORDER by RauchmelderWartungID DESC Limit 1"),
																	 				null);


			// Only the newest row (highest RauchmelderWartungID) counts; a null or unparseable
			// date leaves the status set above.
			if (_Cursor.moveToNext()) {
				if(_Cursor.getString(0) != null) {
					try {
						Date oDatum = mSQLDateFormat.parse(_Cursor.getString(0));
						// getYear counts from 1900; a maintenance dated before the year in mJahr
						// does not count as done for that year.
						if(oDatum.getYear()+1900 >= _Init.mGrundstueck.mDatabase.mJahr) {
							 // A row marked NichtAusgeführt sets OPEN, even for a detector ohne
							 // Wartung.
							 if(_Cursor.getInt(1)!=0)
							 	 mArbeitenStatus.setWartungenStatus( tStatus.OPEN, false );
								else {
									// Wartungsergebnis needs at least five characters: "11111"
									// gives DONE_OK, "11011" gives DONE_NOK, and null gives
									// DONE_NOK.
									String _Ergebnis= _Cursor.getString(2);
									if ( _Ergebnis != null) {
										int i;
										for(i=0;i<5;++i) 				// alle sind OK, wenn keine der 5 Ziffern '0' ist
											if(_Ergebnis.charAt(i)=='0') break;
										if(i==5)
										 	mArbeitenStatus.setWartungenStatus( tStatus.DONE_OK, false );
										else
											mArbeitenStatus.setWartungenStatus( tStatus.DONE_NOK, false );
									}
									else
										 mArbeitenStatus.setWartungenStatus(tStatus.DONE_NOK,false );
							}
						}
					}
					catch (ParseException e) { }
				}
			}
			_Cursor.close();
		}
		// The result is written to the detector record, so the table is loaded here if needed.
		if(mTableRauchmelder == null)
			onLoad();
		
		mTableRauchmelder.setArbeitenStatus(mArbeitenStatus.getWartungenState());
		mTableRauchmelder.OnSave(true, mBetreiber);	
		return mArbeitenStatus;
	}

	public void setLastHersteller(String value) {
		mLastHersteller = value;
	}
	
	public void setLastTyp(String value) {
		mLastTyp = value;
	}

	/**
	 * The field and the table are kept the same; getWartungenState reads the field.
	 */
	public void setOhneWartung(boolean _bOhneWartung) {
		mbOhneWartung = _bOhneWartung;
		if(mTableRauchmelder != null)
			mTableRauchmelder.setOhneWartung(_bOhneWartung);
	}


	public void setDemontiertAmDatum(String value) {
		try {
			mTableRauchmelder.setDemontiertAm(mDateFormat.parse(value));
		} catch (ParseException e) {
			mTableRauchmelder.setDemontiertAm(new Date(0));
		}


	}

	public boolean getOhneWartung() {
		return mbOhneWartung;
	}

	/**
	 * Forces getWartungenState to recalculate on its next call and stores OUTDATED; it needs
	 * onLoad first.
	 */
	public void ClearArbeitenStatus() {
		mArbeitenStatus.setWartungenStatus(tStatus.OUTDATED, false);
		mTableRauchmelder.setArbeitenStatus(tStatus.OUTDATED);
		mTableRauchmelder.OnSave(true, mBetreiber);
	}



}
