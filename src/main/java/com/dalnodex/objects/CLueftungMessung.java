/*
 * Wraps one CTableLueftungenPErgebnis measurement of a CLueftung and loads it in the constructor.
 * Date, actual value and remark are read and written through it, and onSave or deleteMessung then
 * apply the change to storage. Dates are read and written as day.month.four-digit-year text.
 */
package com.dalnodex.objects;

import com.dalnodex.database.CTableLueftungenPErgebnis;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CLueftungMessung 
{
	CGrundstueck mGrundstueck;
	CTableLueftungenPErgebnis mTableMessung;
	CLueftung mLueftung;
	/**
	 * -1 marks a new measurement (isNewMessung), and canBeDeleted accepts only IDs above 0, so
	 * neither new nor 0 IDs can be deleted.
	 */
	int mMessungID;
	private static SimpleDateFormat mDateFormat = new SimpleDateFormat("dd.MM.yyyy", Locale.GERMANY);
	private static SimpleDateFormat mSQLDateFormat = new SimpleDateFormat("yyyy-MM-dd");

	public CLueftungMessung(CGrundstueck _Grundstueck, CLueftung _Lueftung, int _MessungID) 
	{
		mGrundstueck = _Grundstueck;
		mLueftung = _Lueftung;
		mMessungID = _MessungID;
		onLoad();
	}


	public void onLoad() 
	{
		mTableMessung = new CTableLueftungenPErgebnis(mGrundstueck.mDatabase, mMessungID, mLueftung);
	}


	public boolean isNewMessung() 
	{
		return (mMessungID == -1);
	}


	public CharSequence getDatum() 
	{
		// A time of 0 means no date and shows "__.__.____".
		return mTableMessung != null ? 
			   mTableMessung.getDatum().getTime() != 0 ? mDateFormat.format(mTableMessung.getDatum()) : "__.__.____"
			   :"__.__.____";
	}

	
	public int getIst() 
	{
		return  mTableMessung != null ? mTableMessung.getIst() : 0;
	}

	
	public CharSequence getBemerkung() 
	{
		return mTableMessung != null ? mTableMessung.getBemerkung() : null;
	}


	public void setDatum(String datum) 
	{
		// Text that does not parse leaves the epoch date, which getDatum then shows as the
		// placeholder, so bad input clears the stored date rather than keeping the old one.
		Date oDatum = new Date(0);
		try 
		{
			oDatum = mDateFormat.parse(datum);
		} 
		catch (ParseException e) 
		{
			e.printStackTrace();
		}
		if (mTableMessung != null)
			mTableMessung.setDatum(oDatum);
	}
	
	
	public void setIst(int _Ist) 
	{
		if (mTableMessung != null)
			mTableMessung.setIst(_Ist);
	}

	
	public void setBemerkung(String bemerkung) 
	{
		if (mTableMessung != null)
			mTableMessung.setBemerkung(bemerkung);
	}


	public void onSave() 
	{
		if (mTableMessung != null)
			mTableMessung.onSave();
	}


	public void deleteMessung() 
	{
		if (mTableMessung != null)
			mTableMessung.deleteRecord();
	}


	public CArbeitenStatus getLueftungState() 
	{
		CArbeitenStatus _Status = new CArbeitenStatus();
	
		// DONE_OK depends only on the record object existing, not on its values.
		if (mTableMessung != null)
			_Status.setLueftungenStatus(CArbeitenStatus.tStatus.DONE_OK, false);
		
		return _Status;
	}


	public boolean canBeDeleted() 
	{
		return (mMessungID > 0);
	}

}
