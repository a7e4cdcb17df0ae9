/*
 * Loads one outgoing invoice row by ID through CTableRechnungsausgang and turns its fields into
 * display text: dates as dd.MM.yyyy, amounts with two decimals and a euro sign, and numbers as
 * plain integers. Every getter reads the table object created in onLoad, so the constructor or
 * onLoad must run first.
 */
package com.dalnodex.objects;

import com.dalnodex.database.CTableRechnungsausgang;
import com.dalnodex.guilibrary.CInit;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class CRechnungsausgang {
	/**
	 * Static, so all instances share one formatter with the German locale for every date getter
	 * below.
	 */
	static SimpleDateFormat mDateFormat = new SimpleDateFormat("dd.MM.yyyy", Locale.GERMANY);
	public int mRechnungsID;
	
	CTableRechnungsausgang mTableRechnungsausgang;
	CInit mInit;
		
	public CRechnungsausgang(CInit _Init, int _RechnungsID)
	{
		mInit = _Init;
		onLoad(_RechnungsID);
	}
	
	/**
	 * Replaces the table object on each call, so an existing instance can be switched to another
	 * invoice ID.
	 */
	public void onLoad(int _RechnungsID)
    {
    	mTableRechnungsausgang = new CTableRechnungsausgang(mInit.mGrundstueck.mDatabase, _RechnungsID);
    	mRechnungsID = _RechnungsID;
    }

	public void OnSave() {
	}
	
	/**
	 * A null date, or one no later than 86400 ms after the epoch, counts as unset and yields the
	 * dashed placeholder; the due date, the three Mahnung dates and Zwangseinziehung use the same
	 * test.
	 */
	public CharSequence getRechnungsdatum()
	{
		return (mTableRechnungsausgang.mRechnungsDatum != null && mTableRechnungsausgang.mRechnungsDatum.getTime() > 86400) ?
				(mDateFormat.format(mTableRechnungsausgang.mRechnungsDatum)) : ("--.--.----");
	}
	
	public CharSequence getRechnungsnummer()
	{
		return String.format("%d", mTableRechnungsausgang.mManuelleRechnungsnummer);
	}

	public CharSequence getRechnungsbetrag() {
		// Formats without an explicit Locale, so the decimal separator follows the device default:
		// 1234.5 gives 1234,50€ under a German default and 1234.50€ under an English one. The
		// width 4 is only a minimum and never cuts digits.
		return String.format("%4.2f" + (char)0x20AC, mTableRechnungsausgang.mBruttobetrag);
	}

	public CharSequence getRechnungFuer() {
		return mTableRechnungsausgang.mRechnungFuer;
	}

	public CharSequence getFaelligAm() {
		return (mTableRechnungsausgang.mFaelligkeitsDatum != null && mTableRechnungsausgang.mFaelligkeitsDatum.getTime() > 86400) ?
				(mDateFormat.format(mTableRechnungsausgang.mFaelligkeitsDatum)) : ("--.--.----");
	}

	public CharSequence getOffen() {
		return String.format("%4.2f" + (char)0x20AC, mTableRechnungsausgang.mOffen);
	}

	public CharSequence getMahngebuehr() {
		return String.format("%4.2f" + (char)0x20AC, mTableRechnungsausgang.mMahngebuehr);
	}

	public CharSequence getGebuehrenJahr() {
		return String.format("%d", mTableRechnungsausgang.mGebuehrenJahr);
	}

	public CharSequence getMahnung1() {
		return (mTableRechnungsausgang.mMahnung1 != null && mTableRechnungsausgang.mMahnung1.getTime() > 86400) ?
				(mDateFormat.format(mTableRechnungsausgang.mMahnung1)) : ("--.--.----");
	}

	public CharSequence getMahnung2() {
		return (mTableRechnungsausgang.mMahnung2 != null && mTableRechnungsausgang.mMahnung2.getTime() > 86400) ?
				(mDateFormat.format(mTableRechnungsausgang.mMahnung2)) : ("--.--.----");
	}

	public CharSequence getMahnung3() {
		return (mTableRechnungsausgang.mMahnung3 != null && mTableRechnungsausgang.mMahnung3.getTime() > 86400) ?
				(mDateFormat.format(mTableRechnungsausgang.mMahnung3)) : ("--.--.----");
	}

	public CharSequence getZwangseinziehung() {
		return (mTableRechnungsausgang.mZwangseinziehung != null && mTableRechnungsausgang.mZwangseinziehung.getTime() > 86400) ?
				(mDateFormat.format(mTableRechnungsausgang.mZwangseinziehung)) : ("--.--.----");
	}

	public int getStatusLastschrift() {
		return mTableRechnungsausgang.mStatusLastschrift;
	}
}
