/*
 * Extends the base measurement with a second record, a CTableMessergebnisFest row keyed by the
 * base measurement's record ID, and exposes that row's fields through null-guarded getters and
 * setters. onLoad loads the base measurement first and then the result row. onSave sets the base
 * record's OK flags to fixed values and uses change detection on both records to decide whether
 * the base record is written with force. It then saves the result row last, using the base record
 * ID. getMessungState and the visit-date getter load lazily, but the other accessors return
 * fallbacks or do nothing until onLoad or onSave has created the result row.
 */
package com.dalnodex.objects;

import com.dalnodex.database.CDatabase;
import com.dalnodex.database.CTableMessergebnisFest;
import com.dalnodex.guilibrary.CInit;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CAnlageEinzelraumfeuerstaetteMessung extends CMessung {

	/**
	 * Parser used only by setDatumBegehung, with pattern dd.MM.yyyy in German locale; display
	 * formatting goes through CInit.mDateFormat instead.
	 */
	private static SimpleDateFormat mDateFormat=new SimpleDateFormat("dd.MM.yyyy", Locale.GERMANY);
	
	/**
	 * Stays null until onLoad or onSave creates it; every accessor below checks for null, and
	 * deleteMessung sets it back to null after removing its row.
	 */
	CTableMessergebnisFest mTableMessergebnisFest = null;
	
	/**
	 * Only the database of the property status object is handed on; the status object itself is
	 * not kept here.
	 */
	public CAnlageEinzelraumfeuerstaetteMessung(CGrundstueckStatus mGrundstueck, CAnlageEinzelraumfeuerstaette _Anlage, int nMessungID) {
		super(mGrundstueck.mDatabase, _Anlage, nMessungID);
	}

	/**
	 * The result row is looked up with mTableMessung.mRecordID, so the base load must run before
	 * it.
	 */
	public void onLoad() {
		super.onLoad();
		this.mTableMessergebnisFest = new CTableMessergebnisFest(mDatabase, mTableMessung.mRecordID, mAnlage);
	}
	
	@Override
	public void deleteMessung() {
		if (this.mTableMessergebnisFest != null) {
			this.mTableMessergebnisFest.deleteRecord();
			this.mTableMessergebnisFest = null;
		}
		super.deleteMessung();
	}

	/**
	 * Every save overwrites the base record's OK flags with fixed passing values, so for this kind
	 * of measurement they do not carry user input. The base record is saved with force when either
	 * record reports a change, and the result row is saved after it with the same flag. Example:
	 * if only the visit date was edited, the result row reports a change, so super.onSave(true)
	 * runs and then the result row's onSave(..., true).
	 */
	public void onSave() {
		boolean bChangedOtherTables = false;
		if (mTableMessung==null) {
			// Loads only the base record; the result row is created further down if it is still
			// missing.
			super.onLoad();
		}
		if (mTableMessung!=null) {
			mTableMessung.mAbgasverlustOK = 1;
			mTableMessung.mAbgaswegeOK = true;
			mTableMessung.mCOOK = true;
			mTableMessung.mDerivateOK = true;
			mTableMessung.mRussOK = true;
			mTableMessung.mCOGehaltBImSchVOK = true;
			mTableMessung.mStaubgehaltOK = true;
		}
		bChangedOtherTables = mTableMessung.bChangeDetected();
		if (this.mTableMessergebnisFest==null) {
			// Created here when onSave runs before onLoad, keyed by the base record ID.
			this.mTableMessergebnisFest = new CTableMessergebnisFest(this.mDatabase, mTableMessung.mRecordID, mAnlage);
		}
		if (this.mTableMessergebnisFest.bChangeDetected() || bChangedOtherTables == true) {
			bChangedOtherTables=true;
			super.onSave(true);
		} else {
			super.onSave(false);
		}
		// mRecordID is read after the base save has run, so the result row gets the ID the base
		// record holds at that point.
		this.mTableMessergebnisFest.onSave(mTableMessung.mRecordID, bChangedOtherTables);
	}
	/**
	 * Returns a default CArbeitenStatus unless a result row exists with a visit date set. A null
	 * date or time 0, which setDatumBegehung stores on a parse failure, counts as not visited.
	 * With a date, the status is DONE_OK or DONE_NOK depending on mAnlageOK of the base record.
	 */
	public CArbeitenStatus getMessungState() {
		CArbeitenStatus _Status = new CArbeitenStatus();
		if (this.mTableMessergebnisFest==null) {
			this.onLoad();
		}
		if ((this.mTableMessung!=null) && (this.mTableMessergebnisFest!=null) && 
			(this.mTableMessergebnisFest.getDatumBegehung() != null) && (this.mTableMessergebnisFest.getDatumBegehung().getTime() != 0) ) {
			if (this.mTableMessung.mAnlageOK) {
				_Status.setMessungenStatus(CArbeitenStatus.tStatus.DONE_OK, false);
			} else {
				_Status.setMessungenStatus(CArbeitenStatus.tStatus.DONE_NOK, false);
			}
		}
		return _Status;
	}
	
	@Override
	public boolean canBeDeleted() {
		return super.canBeDeleted();
	}
	
	/**
	 * A missing row or a date with time 0 yields the placeholder "--.--.----" instead of a
	 * formatted date.
	 */
	public CharSequence getEinzelraumfeuerstaetteDatumBegehung() {
		if (this.mTableMessergebnisFest==null) {
			this.onLoad();
		}
		if (this.mTableMessergebnisFest!=null) {
			Date _Date = this.mTableMessergebnisFest.getDatumBegehung();
			if ((_Date != null) && (_Date.getTime() != 0)) {
				return CInit.mDateFormat.format(_Date);
			}
		}
		return "--.--.----";
	}
	/**
	 * The getters below read straight from the result row without loading it, and return false
	 * when the row is absent.
	 */
	public boolean getEinzelraumfeuerstaetteUeberpruefung_14_11() {
		return (this.mTableMessergebnisFest!=null ? this.mTableMessergebnisFest.getUeberpruefungBImSchV14_1() : false);
	}
	public boolean getEinzelraumfeuerstaetteUeberpruefung_14_21() {
		return (this.mTableMessergebnisFest!=null ? this.mTableMessergebnisFest.getUeberpruefungBImSchV14_2() : false);
	}
	public boolean getEinzelraumfeuerstaetteUeberpruefung_15_21() {
		return (this.mTableMessergebnisFest!=null ? this.mTableMessergebnisFest.getUeberpruefungBImSchV15_2() : false);
	}
	public boolean getEinzelraumfeuerstaetteWiederholungspruefung() {
		return (this.mTableMessergebnisFest!=null ? this.mTableMessergebnisFest.getWiederholungspruefungBImSchV14_5() : false);
	}
	public boolean getStaubfilterVorhanden() {
		return (this.mTableMessergebnisFest!=null ? this.mTableMessergebnisFest.getStaubfilterVorhanden() : false);
	}
	public boolean getMessungSFPositiv() {
		return (this.mTableMessergebnisFest!=null ? this.mTableMessergebnisFest.getMessungSFPositiv() : false);
	}
	public boolean getTechnischerZustandOK() {
		return (this.mTableMessergebnisFest!=null ? this.mTableMessergebnisFest.getTechnischerZustandOK() : false);
	}
	public boolean getBrennstoffeOK() {
		return (this.mTableMessergebnisFest!=null ? this.mTableMessergebnisFest.getBrennstoffeOK() : false);
	}
	public boolean getAbstandMuendungDachOK() {
		return (this.mTableMessergebnisFest!=null ? this.mTableMessergebnisFest.getAbstandMuendungDachOK() : false);
	}
	public boolean getAbstandMuendungFensterOK() {
		return (this.mTableMessergebnisFest!=null ? this.mTableMessergebnisFest.getAbstandMuendungFensterOK() : false);
	}
	public boolean getBeratungBImSchV4_8() {
		return (this.mTableMessergebnisFest!=null ? this.mTableMessergebnisFest.getBeratungBImSchV4_8() : false);
	}
	public boolean getBeratungBetrieb() {
		return (this.mTableMessergebnisFest!=null ? this.mTableMessergebnisFest.getBeratungBetrieb() : false);
	}
	public boolean getBeratungLagerung() {
		return (this.mTableMessergebnisFest!=null ? this.mTableMessergebnisFest.getBeratungLagerung() : false);
	}
	public boolean getBeratungUmgang() {
		return (this.mTableMessergebnisFest!=null ? this.mTableMessergebnisFest.getBeratungUmgang() : false);
	}
	public boolean getFeuchtegehaltGemessen() {
		return (this.mTableMessergebnisFest!=null ? this.mTableMessergebnisFest.getFeuchtegehaltGemessen() : false);
	}

	/**
	 * The moisture values fall back to 0.0 when no result row exists, which callers cannot tell
	 * apart from a stored zero.
	 */
	public double getFeuchtegehalt1() {
		return (this.mTableMessergebnisFest!=null ? this.mTableMessergebnisFest.getFeuchtegehalt1() : (double)0.0);
	}
	public double getFeuchtegehalt2() {
		return (this.mTableMessergebnisFest!=null ? this.mTableMessergebnisFest.getFeuchtegehalt2() : (double)0.0);
	}
	public double getFeuchtegehalt3() {
		return (this.mTableMessergebnisFest!=null ? this.mTableMessergebnisFest.getFeuchtegehalt3() : (double)0.0);
	}
	public double getFeuchtegehaltMittelwert() {
		return (this.mTableMessergebnisFest!=null ? this.mTableMessergebnisFest.getFeuchtegehaltMittelwert() : (double)0.0);
	}

	/**
	 * Starts from new Date(0), so an unparsable string such as "abc" stores time 0, which the date
	 * getter and getMessungState treat as no visit date; the exception is only printed. Nothing is
	 * stored if no result row exists yet.
	 */
	public void setDatumBegehung(String _String) {
		Date _Datum = new Date(0);
	    try {
			_Datum = CAnlageEinzelraumfeuerstaetteMessung.mDateFormat.parse(_String);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		if (mTableMessergebnisFest!=null) mTableMessergebnisFest.setDatumBegehung(_Datum);
	}
	/**
	 * The setters below only change the in-memory result row and are silently dropped while it has
	 * not been created; a later onSave writes the row.
	 */
	public void setEinzelraumfeuerstaetteUeberpruefung_14_11(boolean b) {
		if (mTableMessergebnisFest!=null) mTableMessergebnisFest.setUeberpruefung_14_11(b);
	}
	public void setEinzelraumfeuerstaetteUeberpruefung_14_21(boolean b) {
		if (mTableMessergebnisFest!=null) mTableMessergebnisFest.setUeberpruefung_14_21(b);
	}
	public void setEinzelraumfeuerstaetteUeberpruefung_15_21(boolean b) {
		if (mTableMessergebnisFest!=null) mTableMessergebnisFest.setUeberpruefung_15_21(b);
	}
	public void setEinzelraumfeuerstaetteWiederholungspruefung(boolean b) {
		if (mTableMessergebnisFest!=null) mTableMessergebnisFest.setWiederholungspruefung(b);
	}
	public void setStaubfilterVorhanden(boolean b) {
		if (mTableMessergebnisFest!=null) mTableMessergebnisFest.setStaubfilterVorhanden(b);
	}
	public void setMessungSFPositiv(boolean b) {
		if (mTableMessergebnisFest!=null) mTableMessergebnisFest.setMessungSFPositiv(b);
	}
	public void setTechnischerZustandOK(boolean b) {
		if (mTableMessergebnisFest!=null) mTableMessergebnisFest.setTechnischerZustandOK(b);
	}
	public void setBrennstoffeOK(boolean b) {
		if (mTableMessergebnisFest!=null) mTableMessergebnisFest.setBrennstoffOK(b);
	}
	public void setAbstandMuendungDachOK(boolean b) {
		if (mTableMessergebnisFest!=null) mTableMessergebnisFest.setAbstandMuendungDachOK(b);
	}
	public void setAbstandMuendungFensterOK(boolean b) {
		if (mTableMessergebnisFest!=null) mTableMessergebnisFest.setAbstandMuendungFensterOK(b);
	}
	public void setBeratungBImSchV4_8(boolean b) {
		if (mTableMessergebnisFest!=null) mTableMessergebnisFest.setBeratungBImSchV4_8(b);
	}
	public void setBeratungBetrieb(boolean b) {
		if (mTableMessergebnisFest!=null) mTableMessergebnisFest.setBeratungBetrieb(b);
	}
	public void getBeratungLagerung(boolean b) {
		if (mTableMessergebnisFest!=null) mTableMessergebnisFest.setBeratungLagerung(b);
	}
	public void getBeratungUmgang(boolean b) {
		if (mTableMessergebnisFest!=null) mTableMessergebnisFest.setBeratungUmgang(b);
	}
	public void setFeuchtegehaltGemessen(boolean b) {
		if (mTableMessergebnisFest!=null) mTableMessergebnisFest.setFeuchtegehaltGemessen(b);
	}
	/**
	 * The text is converted with CDatabase.ConvertStringToDouble only when a result row exists.
	 */
	public void setFeuchtegehalt1(String _String) {
		if (mTableMessergebnisFest!=null) {
			double dValue = CDatabase.ConvertStringToDouble(_String);
			mTableMessergebnisFest.setFeuchtegehalt1(dValue);
		}
	}
	public void setFeuchtegehalt2(String _String) {
		if (mTableMessergebnisFest!=null) {
			double dValue = CDatabase.ConvertStringToDouble(_String);
			mTableMessergebnisFest.setFeuchtegehalt2(dValue);
		}
	}
	public void setFeuchtegehalt3(String _String) {
		if (mTableMessergebnisFest!=null) {
			double dValue = CDatabase.ConvertStringToDouble(_String);
			mTableMessergebnisFest.setFeuchtegehalt3(dValue);
		}
	}
	public void setFeuchtegehaltMittelwert(String _String) {
		if (mTableMessergebnisFest!=null) {
			double dValue = CDatabase.ConvertStringToDouble(_String);
			mTableMessergebnisFest.setFeuchtegehaltMittelwert(dValue);
		}
	}

}
