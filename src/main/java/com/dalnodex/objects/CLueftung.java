/*
 * Wraps one CTableLueftungenPGeraet record, keyed by mLueftungID and tied to a CWohnung, and
 * passes field reads and writes through to it. Getters return 0, "" or false and setters do
 * nothing until onLoad has created that record. getMessergebnisseCount must run before
 * deleteMessung, getMessergebnisDatum or getMessung, because only it builds the measurement list
 * those methods index into. onSave saves the owning CWohnung first when that has no ID yet, so the
 * record gets a parent ID before it is written. getMessungenState turns the newest stored
 * measurement's year into a status.
 */
package com.dalnodex.objects;

import android.database.Cursor;

import com.dalnodex.database.CTableLueftungenMessungenList;
import com.dalnodex.database.CTableLueftungenPGeraet;
import com.dalnodex.guilibrary.CInit;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CLueftung 
{
	CGrundstueck mGrundstueck;
	public CTableLueftungenPGeraet mTableLueftung;
	/**
	 * -1 means no stored record: deleteLueftung and getMessergebnisseCount then do nothing, and
	 * getMessungenState skips its query for any negative value.
	 */
	public int mLueftungID;
	/**
	 * Set only by getMessergebnisseCount, and rebuilt on each call; until then the index-based
	 * methods return placeholders or null, or do nothing.
	 */
	CTableLueftungenMessungenList mTableMessungenList;
	CWohnung mWohnung;
	/**
	 * Static, so every instance shares these; mDateFormat produces day.month.four-digit-year text,
	 * and mSQLDateFormat parses the year-month-day strings read from the database.
	 */
	private static SimpleDateFormat mDateFormat = new SimpleDateFormat("dd.MM.yyyy", Locale.GERMANY);
	private static SimpleDateFormat mSQLDateFormat = new SimpleDateFormat("yyyy-MM-dd");

	public CLueftung(CGrundstueck _Grundstueck, int _LueftungID, CWohnung _Wohnung) 
	{
		mGrundstueck = _Grundstueck;
		mLueftungID = _LueftungID;
		mWohnung = _Wohnung;
	}


	public void onLoad() 
	{
		mTableLueftung = new CTableLueftungenPGeraet(mGrundstueck.mDatabase, mLueftungID, mWohnung.getWohnungID());
	}


	public void deleteLueftung() 
	{
		if (mLueftungID != -1)
			CTableLueftungenPGeraet.deleteLueftung(mGrundstueck.mDatabase, mLueftungID);
	}


	/**
	 * Refreshes the cached ID from the loaded record, so after a save it returns the ID the table
	 * now holds rather than the one passed to the constructor.
	 */
	public int getLueftungID() 
	{
		if (mTableLueftung != null)
			mLueftungID = mTableLueftung.getLueftungID();

		return mLueftungID;
	}


	public void onSave(boolean bForceSave) 
	{
		// A new CWohnung (ID -1) is force-saved first, and its new ID is copied into a record that
		// still has no positive parent ID.
		if (mWohnung.getWohnungID() == -1)
		{
			mWohnung.OnSave(true);
			if ((mWohnung.getWohnungID() >= 0) &&
				(mTableLueftung != null) &&
				(mTableLueftung.mWohnungID <= 0))
			{
				mTableLueftung.mWohnungID = mWohnung.getWohnungID();
			}
		}

		if (mTableLueftung != null)
		{
			// A record created before the parent had an ID takes the parent's current ID here.
			if (mTableLueftung.mWohnungID == -1)
				mTableLueftung.mWohnungID = mWohnung.getWohnungID();
			
			// The record is written only under a positive parent ID, so it is not saved while the
			// parent is still unsaved (-1) or has ID 0.
			if (mTableLueftung.mWohnungID > 0)
				mTableLueftung.OnSave(bForceSave);

			// A parent whose own ventilation row still has record ID -1 is saved again, so that
			// row exists alongside this record.
			if (mWohnung.mTableLueftungenWohnung.mRecordID == -1)
				mWohnung.OnSave(true);
		}
	}

	
	public int getMessergebnisseCount() 
	{
		if (mLueftungID != -1)
		{
			mTableMessungenList = new CTableLueftungenMessungenList(mGrundstueck.mDatabase, mLueftungID);
			if (mTableMessungenList != null)
				return mTableMessungenList.getCount();
		}
		return 0;
	}

	
	public void deleteMessung(int index) 
	{
		if (mTableMessungenList != null)
			mTableMessungenList.deleteMessung(index);		
	}


	public CharSequence getMessergebnisDatum(int index) 
	{
		if (mTableMessungenList != null)
		{
			// A time of 0 (the epoch) means no date was stored and gives the "__.__.____"
			// placeholder, as does an unbuilt list.
			if (mTableMessungenList.getDatum(index).getTime() != 0)
				return mDateFormat.format(mTableMessungenList.getDatum(index).getTime());
			else
				return "__.__.____";
		}
		else
			return "__.__.____";
	}


	/**
	 * Builds a new CLueftungMessung on each call; its constructor loads the record for the result
	 * ID at that index. _Lueftung becomes the measurement's owner.
	 */
	public CLueftungMessung getMessung(CLueftung _Lueftung, int index) 
	{
		if (mTableMessungenList != null)
			return new CLueftungMessung(mGrundstueck, _Lueftung, mTableMessungenList.getErgebnisID(index));
		else
			return null;
	}


	public int getLfdNummer() 
	{
		return mTableLueftung != null ? mTableLueftung.getLfdNummer() : 0;
	}

	public int getJahresvorkommen() 
	{
		return mTableLueftung != null ? mTableLueftung.getJahresvorkommen() : 0;
	}

	public CharSequence getRaum() 
	{
		return mTableLueftung != null ? mTableLueftung.getRaum() : "";
	}

	public int getKubikmeter() 
	{
		return mTableLueftung != null ? mTableLueftung.getKubikmeter() : 0;
	}

	public int getSoll() 
	{
		return mTableLueftung != null ? mTableLueftung.getSoll() : 0;
	}

	public int getVorlauf() 
	{
		return mTableLueftung != null ? mTableLueftung.getVorlauf() : 0;
	}

	public int getNachlauf() 
	{
		return mTableLueftung != null ? mTableLueftung.getNachlauf() : 0;
	}

	public CharSequence getBemerkung() 
	{
		return mTableLueftung != null ? mTableLueftung.getBemerkung() : "";
	}

	
	public boolean getFilter() 
	{
		return mTableLueftung != null ? mTableLueftung.getFilter() : false;
	}


	public boolean getUeberstroemOeffnung() 
	{
		return mTableLueftung != null ? mTableLueftung.getUeberstroemOeffnung() : false;
	}


	public void setRaum(String raum) 
	{
		if (mTableLueftung != null)
			mTableLueftung.setRaum(raum);
	}

	public void setKubikmeter(int kubikmeter) 
	{
		if (mTableLueftung != null)
			mTableLueftung.setKubikmeter(kubikmeter);
	}

	public void setFilter(boolean checked) 
	{
		if (mTableLueftung != null)
			mTableLueftung.setFilter(checked);
	}


	public void setUeberstroemOeffnung(boolean checked) 
	{
		if (mTableLueftung != null)
			mTableLueftung.setUeberstroemOeffnung(checked);
	}

	public void setVorlauf(int vorlauf) 
	{
		if (mTableLueftung != null)
			mTableLueftung.setVorlauf(vorlauf);
	}

	public void setNachlauf(int nachlauf) 
	{
		if (mTableLueftung != null)
			mTableLueftung.setNachlauf(nachlauf);
	}

	public void setSoll(int soll) 
	{
		if (mTableLueftung != null)
			mTableLueftung.setSoll(soll);
	}

	public void setBemerkung(String bemerkung) 
	{
		if (mTableLueftung != null)
			mTableLueftung.setBemerkung(bemerkung);
	}


	public void setJahresvorkommen(int jahresvorkommen) 
	{
		if (mTableLueftung != null)
			mTableLueftung.setJahresvorkommen(jahresvorkommen);
	}


	/**
	 * True only when the record is loaded and reports isCreatedOnTablet.
	 */
	public boolean canBeDeleted() 
	{
		return (mTableLueftung != null) && (mTableLueftung.isCreatedOnTablet());
	}


	/**
	 * The status keeps its default unless the ID is non-negative and the database handle is open;
	 * it then starts as OPEN and becomes DONE_OK only when the newest result's year reaches mJahr.
	 */
	public CArbeitenStatus getMessungenState(CInit _Init) 
	{
		CArbeitenStatus _Status = new CArbeitenStatus();

		if ((mLueftungID >= 0) &&
			(mGrundstueck.mDatabase != null) &&
			(mGrundstueck.mDatabase.mDb != null))
		{
			_Status.setLueftungenStatus(CArbeitenStatus.tStatus.OPEN, false);
			
			// Prüfdatum der letzten Messung ermitteln
			String SQLSelect = String.format("SELECT DISTINCT Prüfdatum FROM LüftungenPErgebnis " +
											 "WHERE LüftungenPGerätID='%d' " +
											 "ORDER BY LüftungenPErgebnisID DESC Limit 1",
											 mLueftungID);
			
			// The query picks the row with the highest LüftungenPErgebnisID, not the latest
			// Prüfdatum, and returns at most one row.
			Cursor _Cursor = mGrundstueck.mDatabase.mDb.rawQuery(SQLSelect, null);
			while(_Cursor.moveToNext()) 
			{
				if (_Cursor.getString(0) != null)
				{
					try
					{
						// getYear counts from 1900, hence the +1900; a year equal to mJahr counts
						// as done. A null or unparseable date leaves OPEN.
						Date oDatum = mSQLDateFormat.parse(_Cursor.getString(0));
						if ((oDatum.getYear()+1900) >= _Init.mGrundstueck.mDatabase.mJahr)
							_Status.setLueftungenStatus(CArbeitenStatus.tStatus.DONE_OK, false);
					} 
					catch (ParseException e) {/* Datum war kein gültiges Datum */}
				}
			}
			// Closed after the loop; a ParseException is caught inside the loop, so it does not
			// skip this line.
			_Cursor.close();
		}
		return _Status;
	}


}
