/*
 * Represents one group heading in a grouped listing of properties, keyed by city name, block
 * number or due date, and holds the streets and sites filed under that key. The date-keyed variant
 * is filled by FindStreets, which runs two queries per source table: one lists the distinct
 * streets with a due record, and one lists the sites on each street. Both feed an in-memory
 * street/site tree and a flat MatrixCursor. Urgency is kept in mState on the group, its streets
 * and its sites. mStateOrigin is a bitmask of the sources that contributed, read back by the
 * hasState methods.
 */
package com.dalnodex.objects;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import com.dalnodex.database.CDatabase;
import com.dalnodex.guilibrary.CInit;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class CMainSort implements Comparable<CMainSort>
{
	/**
	 * Bit flags combined with OR into mStateOrigin of this group, its streets and its sites. Each
	 * is a distinct power of two, so several sources can be recorded at once; for example KEHRUNG
	 * plus MESSUNG gives 8|16 = 24.
	 */
	public static int sORIGIN_MAENGELMESSUNG = 1;
	public static int sORIGIN_MAENGELDUNST = 2;
	public static int sORIGIN_MAENGELLUEFTUNG = 4;
	public static int sORIGIN_KEHRUNG = 8;
	public static int sORIGIN_MESSUNG = 16;
	public static int sORIGIN_MAENGEL = 32;
	public static int sORIGIN_SCHLUSSBESCHEINIGUNG = 64;
	public static int sORIGIN_VORBESCHEINIGUNG = 128;
	public static int sORIGIN_ENSIMIMAV = 256;
	public static int sORIGIN_FEUERSTAETTENSCHAU = 512;

	/**
	 * Key compared when mSortType is 1.
	 */
	public int mBlocknummer;
	/**
	 * Key compared when mSortType is 2. Null stands for the group of records that have no deadline
	 * date at all.
	 */
	public Date mDate;
	public CArbeitenStatus.tStatus mState;
	/**
	 * Key compared when mSortType is 0. FindStreets also overwrites it with the city of each
	 * street it reads.
	 */
	public String mName;
	/**
	 * Streets in the order they were first found. findStreet keeps street names unique within this
	 * list.
	 */
	public ArrayList<CStreet> mStreets;
	/**
	 * Fixed by whichever constructor is used and read by every switch below. Any other value makes
	 * those switches fall through to their defaults.
	 */
	protected int mSortType; //0=City,1=Block,2=Date
	/**
	 * Bitmask of sORIGIN_ flags for the group itself. It starts at 0 except in the date
	 * constructor.
	 */
	int mStateOrigin;

	/**
	 * Block group: state starts as NOT_NESSESSARY with an empty street list.
	 */
	public CMainSort(int _Blocknummer)
	{
		mState=CArbeitenStatus.tStatus.NOT_NESSESSARY;
		mStreets=new ArrayList<CStreet>();
		mBlocknummer=_Blocknummer;
		mSortType=1;
	}

	/**
	 * City group: state starts as NOT_NESSESSARY with an empty street list.
	 */
	public CMainSort(String _Name)
	{
		mState=CArbeitenStatus.tStatus.NOT_NESSESSARY;
		mStreets=new ArrayList<CStreet>();
		mName=_Name;
		mSortType=0;
	}

	/**
	 * Date group. The passed status replaces the default set first, and nOrigin seeds the origin
	 * bitmask.
	 */
	public CMainSort(Date _Date,CArbeitenStatus.tStatus _Status,int nOrigin)
	{
		mState=CArbeitenStatus.tStatus.NOT_NESSESSARY;
		mStreets=new ArrayList<CStreet>();
		mDate=_Date;
		mState=_Status;
		mStateOrigin=nOrigin;
		mSortType=2;
	}

	/**
	 * Linear search by exact street name. Entries with a null name are skipped, and a null
	 * argument returns null without searching. City is not compared, so two cities with the same
	 * street name resolve to the same CStreet.
	 */
	public CStreet findStreet(String cStreet)
	{
		if (cStreet!=null)
			for (int i=0;i<mStreets.size();i++)
			{
				if (mStreets.get(i).mName!=null)
				{
					if (mStreets.get(i).mName.compareTo(cStreet)==0)
					{
						return mStreets.get(i);
					}
				}
			}
		return null;
	}

	/**
	 * Label for the active key. Block 7 gives "Block 7"; a date group without a date gives
	 * "--.--.----"; an unknown sort type gives an empty string.
	 */
	public String getDisplayString()
	{
		switch(mSortType)
		{
			case 0:
				return mName;
			case 1:
				return String.format("Block %d",mBlocknummer);
			case 2:
				if (mDate!=null)
					return CInit.mDateFormat.format(mDate);
				else
					return "--.--.----";
		}
		return "";
	}

	/**
	 * Overload rather than an override of Object.equals: it tells whether a property belongs to
	 * this group, comparing only the field that matches mSortType.
	 */
	public boolean equals(CGrundstueck _Grundstueck)
	{
		switch(mSortType)
		{
			case 0:
				if (mName!=null&&_Grundstueck.getCity()!=null)
				{
					if (mName.compareTo(_Grundstueck.getCity())==0)
						return true;
				}
				return false;
			case 1:
				int _Block=_Grundstueck.getBlocknummer();
				if (mBlocknummer==_Block)
					return true;
				return false;
			case 2:
				Date _Date=null;
				try
				{
					// Column 5 of the property's sort cursor holds its date in the SQL format. If
					// reading or parsing fails, the exception is printed and _Date stays null, so
					// the property then matches only the null-date group.
					String _DateString=_Grundstueck.mSortCursor.getString(5);
					_Date= CDatabase._SQLDateFormat.parse(_DateString);
				}
				catch (Exception ex)
				{
					ex.printStackTrace();
				}
				// Two non-null dates match only when equal to the millisecond. Otherwise the
				// reference test is true only when both are null.
				if (mDate!=null&&_Date!=null)
				{
					if (mDate.compareTo(_Date)==0)
						return true;
				}
				else
				{
					if (mDate==_Date)
						return true;
				}
				return false;
		}
		return false;
	}


	/**
	 * Same matching as the overload above, but on plain key values. Only the argument for the
	 * active sort type is looked at; the other two are ignored.
	 */
	public boolean equals(String _Ort,int _Blocknummer, Date _Date)
	{
		switch(mSortType)
		{
			case 0:
				if (mName!=null&&_Ort!=null)
				{
					if (mName.compareTo(_Ort)==0)
						return true;
				}
				return false;
			case 1:
				if (mBlocknummer==_Blocknummer)
					return true;
				return false;
			case 2:
				if (mDate!=null&&_Date!=null)
				{
					if (mDate.compareTo(_Date)==0)
						return true;
				}
				else
				{
					if (mDate==_Date)
						return true;
				}
				return false;
		}
		return false;
	}

	public void setOrt(String _Ort)
	{
		mName=_Ort;
	}

	/**
	 * Stores the sort type under "SortState" and then only the key of the active type. A null name
	 * or date writes no key, so a reader must allow it to be absent. The date is written in the
	 * display format, not the SQL one.
	 */
	public void SaveSort(Bundle _SavedInstanceState)
	{
		_SavedInstanceState.putInt("SortState",mSortType);
		switch(mSortType)
		{
			case 0:
				if (mName!=null)
					_SavedInstanceState.putCharSequence("CurrentCity",mName);
				break;
			case 1:
				_SavedInstanceState.putInt("CurrentBlock",mBlocknummer);
				break;
			case 2:
				if (mDate!=null)
					_SavedInstanceState.putCharSequence("CurrentDate",CInit.mDateFormat.format(mDate));
				break;
		}
	}



	/**
	 * Orders only date groups, by date. For city and block groups, and whenever either date is
	 * null, every pair compares equal.
	 */
	@Override
	public int compareTo(CMainSort _other)
	{
		switch(mSortType)
		{
			case 2:
				if (mDate!=null&&_other.mDate!=null)
					return mDate.compareTo(_other.mDate);
				else
					return 0;
		}
		return 0;
	}

	/**
	 * Origin bits always accumulate. The state is replaced only while it is DEADLINE or
	 * FIXED_DATE; any other state, including DEADLINE_EXCEEDED and NOT_NESSESSARY, is kept. So a
	 * group created as FIXED_DATE takes the first added state and then keeps changing only while
	 * it stays DEADLINE or FIXED_DATE.
	 */
	public void AddState(CArbeitenStatus.tStatus _State,int _Origin)
	{
		mStateOrigin|=_Origin;
		switch(mState)
		{
			case DEADLINE:
				mState = _State;
				break;
			case FIXED_DATE:
				mState = _State;
				break;
		}
	}

	//Doubles single quotes so the value can be placed inside a quoted SQL literal
	private static String escapeSqlString(String _Value)
	{
		// Example: O'Brien becomes O''Brien. Null passes through unchanged.
		return _Value==null?null:_Value.replace("'","''");
	}


	/**
	 * Fills this date group from six sources, each limited to blocks _vonBlock to _bisBlock
	 * inclusive. Each row added to _DateSortCursor carries six values in order: property ID, city,
	 * street, house number, letter and this group's SQL date string. The cursor therefore needs
	 * six matching columns. With mDate null, the method collects records that have no deadline
	 * set.
	 */
	public void FindStreets(MatrixCursor _DateSortCursor, SQLiteDatabase mDb, Date _Today, String _TodayString, int _vonBlock, int _bisBlock)
	{
		String _CheckDateString;
		Cursor StreetNumberCursor;
		CStreet _Street;
		CSite _Site;
		boolean bDontAdd;
		boolean bDontAddStreet;
		boolean bDontAddSite;
		// A null date selects the IS NULL filters below instead of a date comparison.
		String _DateString=mDate!=null?CDatabase._SQLDateFormat.format(mDate):null;

		//Mängel aus Messergebnissen
		try
		{
			// In today's group, every deadline up to today's midnight qualifies, so overdue items
			// gather there. Any other date matches only records due on that calendar day.
			// _TodayString must use the same SQL date format as the stored values for the string
			// comparison to hold.
			if (_DateString==null)
				_CheckDateString="MessErgebnis.CODatumFrist is NULL";
			else if (mDate.equals(_Today))
				_CheckDateString = String.format("MessErgebnis.CODatumFrist<='%s 00:00:00' AND MessErgebnis.COFrist=1 AND MessErgebnis.COPrüfungErforderlich=1",_TodayString); //Bis heute
			else
				_CheckDateString = String.format("date(MessErgebnis.CODatumFrist)='%s' AND MessErgebnis.COFrist=1 AND MessErgebnis.COPrüfungErforderlich=1",_DateString); //Nur an diesem Tag

			String _JoinString="INNER JOIN Anlagendaten on Messergebnis.AnlagenID=Anlagendaten.AnlagenID INNER JOIN Betreiber on " +
					"Betreiber.BetreiberID=Anlagendaten.BetreiberID INNER JOIN Stammdaten on Betreiber.GrundID=Stammdaten.GrundstueckID";
			// DISTINCT with ORDER BY yields each street/city pair once, in sort order.
			Cursor StreetCursor=mDb.rawQuery(String.format("SELECT DISTINCT Stammdaten.SortStrasse,Stammdaten.Grundstücksort FROM MessErgebnis %s WHERE %s AND Stammdaten.Blocknummer BETWEEN '%d' AND '%d' ORDER BY Stammdaten.SortStrasse",_JoinString,_CheckDateString,_vonBlock,_bisBlock),null);
			while (StreetCursor.moveToNext())
			{
				bDontAdd=true;
				// A street already collected by an earlier section is reused, so its sites and
				// flags merge. bDontAdd then stays true and prevents a second entry in the list.
				_Street=findStreet(StreetCursor.getString(0));
				if (_Street==null)
				{
					_Street = new CStreet(StreetCursor.getString(0));
					bDontAdd=false;
				}
				// Each street row overwrites mName with its city, so after the call mName holds
				// the city of the last street read.
				setOrt(StreetCursor.getString(1));
				// Narrows the same filter to this street and city. It returns house number, letter
				// and property ID, ordered by number and then letter.
				StreetNumberCursor=mDb.rawQuery(String.format("SELECT DISTINCT Stammdaten.SortHausnummer,Stammdaten.SortBuchstabe,Stammdaten.GrundstueckID FROM MessErgebnis %s WHERE %s AND Stammdaten.SortStrasse='%s' AND Stammdaten.Grundstücksort='%s' AND Stammdaten.Blocknummer BETWEEN '%d' AND '%d' ORDER BY Stammdaten.SortHausnummer,Stammdaten.SortBuchstabe",_JoinString,_CheckDateString,escapeSqlString(_Street.mName),escapeSqlString(StreetCursor.getString(1)),_vonBlock,_bisBlock),null);
				while (StreetNumberCursor.moveToNext())
				{
					bDontAddSite=true;
					// Rows without a house number are skipped entirely: no site, no flags and no
					// cursor row.
					if (StreetNumberCursor.getString(0)!=null)
					{
						_Site=_Street.findSite(StreetNumberCursor.getInt(0),StreetNumberCursor.getString(1));
						if (_Site==null)
						{
							_Site = new CSite(StreetNumberCursor.getInt(0), StreetNumberCursor.getString(1), StreetNumberCursor.getInt(2));
							bDontAddSite=false;
						}
						// In today's group every matched site is overdue. In any other date group
						// it is DEADLINE, and the street is raised to DEADLINE only if it is not
						// already DEADLINE_EXCEEDED, so the street keeps the worst state among its
						// sites.
						if (mDate!=null&&mDate.equals(_Today))
						{
							_Site.mState=CArbeitenStatus.tStatus.DEADLINE_EXCEEDED;
							_Street.mState=CArbeitenStatus.tStatus.DEADLINE_EXCEEDED;
						}
						else
						{
							_Site.mState=CArbeitenStatus.tStatus.DEADLINE;
							if (_Street.mState!= CArbeitenStatus.tStatus.DEADLINE_EXCEEDED)
								_Street.mState=CArbeitenStatus.tStatus.DEADLINE;
						}
						_Site.mStateOrigin|=sORIGIN_MAENGELMESSUNG;
						_Street.mStateOrigin|=sORIGIN_MAENGELMESSUNG;
						if (!bDontAddSite)
							_Street.mSites.add(_Site);
						// A flat row is appended even when the site already existed. A site due
						// from several sources therefore appears once per source in the cursor.
						_DateSortCursor.addRow(new Object[] { StreetNumberCursor.getInt(2), StreetCursor.getString(1),StreetCursor.getString(0),StreetNumberCursor.getString(0),StreetNumberCursor.getString(1),_DateString });
					}
				}
				StreetNumberCursor.close();
				// A street is listed only if this section created it; a reused one is already in
				// mStreets.
				if (!bDontAdd)
					mStreets.add(_Street);
			}
			StreetCursor.close();
		}
		catch (Exception e)
		{
		}

		//Mängel aus Messergebnissen Dunst
		try
		{
			// Same two-level pattern as the section above, on MessergebnisDunst. It joins up to
			// Stammdaten through AnlagendatenDunst and flags sORIGIN_MAENGELDUNST.
			if (_DateString==null)
				_CheckDateString="MessergebnisDunst.MängelFrist is NULL";
			else if (mDate.equals(_Today))
				_CheckDateString = String.format("AbstellenBis<='%s 00:00:00' AND MängelFrist=1 AND MängelPrüfungErforderlich=1",_TodayString); //Bis heute
			else
				_CheckDateString = String.format("date(AbstellenBis)='%s'  AND MängelFrist=1 AND MängelPrüfungErforderlich=1",_DateString); //Nur an diesem Tag

			String _JoinString="INNER JOIN AnlagendatenDunst on MessergebnisDunst.AnlagenDunstID=AnlagendatenDunst.AnlagenDunstID " +
					" INNER JOIN Anlagendaten on Anlagendaten.AnlagenID=AnlagendatenDunst.AnlagenID " +
					"INNER JOIN Betreiber on Betreiber.BetreiberID=Anlagendaten.BetreiberID INNER JOIN Stammdaten on Betreiber.GrundID=Stammdaten.GrundstueckID";
			Cursor StreetCursor=mDb.rawQuery(String.format("SELECT DISTINCT Stammdaten.SortStrasse,Stammdaten.Grundstücksort FROM MessergebnisDunst %s WHERE %s AND Stammdaten.Blocknummer BETWEEN '%d' AND '%d' ORDER BY Stammdaten.SortStrasse",_JoinString,_CheckDateString,_vonBlock,_bisBlock),null);
			while (StreetCursor.moveToNext())
			{
				bDontAdd=true;
				_Street=findStreet(StreetCursor.getString(0));
				if (_Street==null)
				{
					_Street = new CStreet(StreetCursor.getString(0));
					bDontAdd=false;
				}
				setOrt(StreetCursor.getString(1));
				StreetNumberCursor=mDb.rawQuery(String.format("SELECT DISTINCT Stammdaten.SortHausnummer,Stammdaten.SortBuchstabe,Stammdaten.GrundstueckID FROM MessergebnisDunst %s WHERE %s AND Stammdaten.SortStrasse='%s' AND Stammdaten.Grundstücksort='%s' AND Stammdaten.Blocknummer BETWEEN '%d' AND '%d' ORDER BY Stammdaten.SortHausnummer,Stammdaten.SortBuchstabe",_JoinString,_CheckDateString,escapeSqlString(_Street.mName),escapeSqlString(StreetCursor.getString(1)),_vonBlock,_bisBlock),null);
				while (StreetNumberCursor.moveToNext())
				{
					bDontAddSite=true;
					if (StreetNumberCursor.getString(0)!=null)
					{
						_Site=_Street.findSite(StreetNumberCursor.getInt(0),StreetNumberCursor.getString(1));
						if (_Site==null)
						{
							_Site = new CSite(StreetNumberCursor.getInt(0), StreetNumberCursor.getString(1), StreetNumberCursor.getInt(2));
							bDontAddSite=false;
						}
						if (mDate!=null&&mDate.equals(_Today))
						{
							_Site.mState=CArbeitenStatus.tStatus.DEADLINE_EXCEEDED;
							_Street.mState=CArbeitenStatus.tStatus.DEADLINE_EXCEEDED;
						}
						else
						{
							_Site.mState=CArbeitenStatus.tStatus.DEADLINE;
							if (_Street.mState!=CArbeitenStatus.tStatus.DEADLINE_EXCEEDED)
								_Street.mState=CArbeitenStatus.tStatus.DEADLINE;
						}
						_Site.mStateOrigin|=sORIGIN_MAENGELDUNST;
						_Street.mStateOrigin|=sORIGIN_MAENGELDUNST;
						if (!bDontAddSite)
							_Street.mSites.add(_Site);
						_DateSortCursor.addRow(new Object[] { StreetNumberCursor.getInt(2), StreetCursor.getString(1),StreetCursor.getString(0),StreetNumberCursor.getString(0),StreetNumberCursor.getString(1),_DateString });
					}
				}
				StreetNumberCursor.close();
				if (!bDontAdd)
					mStreets.add(_Street);
			}
			StreetCursor.close();
		}
		catch (Exception e)
		{
		}

		//Mängel aus Messergebnissen Lüftungen
		try
		{
			// Same pattern on MessergebnisLüftungen. Here a deadline counts when FristGesetzt=1,
			// with no separate check-required flag, and the section flags sORIGIN_MAENGELLUEFTUNG.
			if (_DateString==null)
				_CheckDateString="MessergebnisLüftungen.Frist is NULL";
			else if (mDate.equals(_Today))
				_CheckDateString = String.format("MessergebnisLüftungen.Frist<='%s 00:00:00' AND FristGesetzt=1",_TodayString); //Bis heute
			else
				_CheckDateString = String.format("date(MessergebnisLüftungen.Frist)='%s' AND FristGesetzt=1",_DateString); //Nur an diesem Tag

			String _JoinString;
			_JoinString="INNER JOIN AnlagendatenLüftungen on MessergebnisLüftungen.AnlagenLüftungID=AnlagendatenLüftungen.AnlagenLüftungID INNER JOIN Anlagendaten on AnlagendatenLüftungen.AnlagenID=Anlagendaten.AnlagenID INNER JOIN Betreiber on Betreiber.BetreiberID=Anlagendaten.BetreiberID INNER JOIN Stammdaten on Betreiber.GrundID=Stammdaten.GrundstueckID";
			Cursor StreetCursor=mDb.rawQuery(String.format("SELECT DISTINCT Stammdaten.SortStrasse,Stammdaten.Grundstücksort FROM MessergebnisLüftungen %s WHERE %s AND Stammdaten.Blocknummer BETWEEN '%d' AND '%d' ORDER BY Stammdaten.SortStrasse",_JoinString,_CheckDateString,_vonBlock,_bisBlock),null);
			while (StreetCursor.moveToNext())
			{
				bDontAdd=true;
				_Street=findStreet(StreetCursor.getString(0));
				if (_Street==null)
				{
					_Street = new CStreet(StreetCursor.getString(0));
					bDontAdd=false;
				}
				setOrt(StreetCursor.getString(1));
				StreetNumberCursor=mDb.rawQuery(String.format("SELECT DISTINCT Stammdaten.SortHausnummer,Stammdaten.SortBuchstabe,Stammdaten.GrundstueckID FROM MessergebnisLüftungen %s WHERE %s AND Stammdaten.SortStrasse='%s' AND Stammdaten.Grundstücksort='%s' AND Stammdaten.Blocknummer BETWEEN '%d' AND '%d' ORDER BY Stammdaten.SortHausnummer,Stammdaten.SortBuchstabe",_JoinString,_CheckDateString,escapeSqlString(_Street.mName),escapeSqlString(StreetCursor.getString(1)),_vonBlock,_bisBlock),null);
				while (StreetNumberCursor.moveToNext())
				{
					bDontAddSite=true;
					if (StreetNumberCursor.getString(0)!=null)
					{
						_Site=_Street.findSite(StreetNumberCursor.getInt(0),StreetNumberCursor.getString(1));
						if (_Site==null)
						{
							_Site = new CSite(StreetNumberCursor.getInt(0), StreetNumberCursor.getString(1), StreetNumberCursor.getInt(2));
							bDontAddSite=false;
						}
						if (mDate!=null&&mDate.equals(_Today))
						{
							_Site.mState=CArbeitenStatus.tStatus.DEADLINE_EXCEEDED;
							_Street.mState=CArbeitenStatus.tStatus.DEADLINE_EXCEEDED;
						}
						else
						{
							_Site.mState=CArbeitenStatus.tStatus.DEADLINE;
							if (_Street.mState!=CArbeitenStatus.tStatus.DEADLINE_EXCEEDED)
								_Street.mState=CArbeitenStatus.tStatus.DEADLINE;
						}
						_Site.mStateOrigin|=sORIGIN_MAENGELLUEFTUNG;
						_Street.mStateOrigin|=sORIGIN_MAENGELLUEFTUNG;
						if (!bDontAddSite)
							_Street.mSites.add(_Site);
						_DateSortCursor.addRow(new Object[] { StreetNumberCursor.getInt(2), StreetCursor.getString(1),StreetCursor.getString(0),StreetNumberCursor.getString(0),StreetNumberCursor.getString(1),_DateString });
					}
				}
				StreetNumberCursor.close();
				if (!bDontAdd)
					mStreets.add(_Street);
			}
			StreetCursor.close();
		}
		catch (Exception e)
		{
		}

		//Abnahme-Mängel
		try
		{
			// Open records are those with erledigt=0. For a single date, Frist is compared with a
			// midnight timestamp string, so only values stored as exactly that text match.
			if (_DateString==null)
				_CheckDateString="BS_Maengel.Frist is NULL AND erledigt=0";
			else if (mDate.equals(_Today))
				_CheckDateString = String.format("BS_Maengel.Frist<='%s 00:00:00' AND erledigt=0",_DateString); //Bis heute
			else
				_CheckDateString = String.format("BS_Maengel.Frist='%s 00:00:00' AND erledigt=0",_DateString); //Nur an diesem Tag

			String _JoinString;
			// BS_Maengel links straight to Stammdaten through GrundID, without the plant and
			// operator joins.
			_JoinString="INNER JOIN Stammdaten on BS_Maengel.GrundID=Stammdaten.GrundstueckID";
			Cursor StreetCursor=mDb.rawQuery(String.format("SELECT DISTINCT Stammdaten.SortStrasse,Stammdaten.Grundstücksort FROM BS_Maengel %s WHERE %s  AND Stammdaten.Blocknummer BETWEEN '%d' AND '%d' ORDER BY Stammdaten.SortStrasse",_JoinString,_CheckDateString,_vonBlock,_bisBlock),null);
			while (StreetCursor.moveToNext())
			{
				bDontAdd=true;
				_Street=findStreet(StreetCursor.getString(0));
				if (_Street==null)
				{
					_Street = new CStreet(StreetCursor.getString(0));
					bDontAdd=false;
				}
				setOrt(StreetCursor.getString(1));
				StreetNumberCursor=mDb.rawQuery(String.format("SELECT DISTINCT Stammdaten.SortHausnummer,Stammdaten.SortBuchstabe,Stammdaten.GrundstueckID FROM BS_Maengel %s WHERE %s AND Stammdaten.SortStrasse='%s' AND Stammdaten.Grundstücksort='%s'  AND Stammdaten.Blocknummer BETWEEN '%d' AND '%d' ORDER BY Stammdaten.SortHausnummer,Stammdaten.SortBuchstabe",_JoinString,_CheckDateString,escapeSqlString(_Street.mName),escapeSqlString(StreetCursor.getString(1)),_vonBlock,_bisBlock),null);
				while (StreetNumberCursor.moveToNext())
				{
					bDontAddSite=true;
					if (StreetNumberCursor.getString(0)!=null)
					{
						_Site=_Street.findSite(StreetNumberCursor.getInt(0),StreetNumberCursor.getString(1));
						if (_Site==null)
						{
							_Site = new CSite(StreetNumberCursor.getInt(0), StreetNumberCursor.getString(1), StreetNumberCursor.getInt(2));
							bDontAddSite=false;
						}
						if (mDate!=null&&mDate.equals(_Today))
						{
							_Site.mState=CArbeitenStatus.tStatus.DEADLINE_EXCEEDED;
							_Street.mState=CArbeitenStatus.tStatus.DEADLINE_EXCEEDED;
						}
						else
						{
							_Site.mState=CArbeitenStatus.tStatus.DEADLINE;
							if (_Street.mState!=CArbeitenStatus.tStatus.DEADLINE_EXCEEDED)
								_Street.mState=CArbeitenStatus.tStatus.DEADLINE;
						}
						if (!bDontAddSite)
							_Street.mSites.add(_Site);
						_Site.mStateOrigin|=sORIGIN_MAENGEL;
						_Street.mStateOrigin|=sORIGIN_MAENGEL;
						_DateSortCursor.addRow(new Object[] { StreetNumberCursor.getInt(2), StreetCursor.getString(1),StreetCursor.getString(0),StreetNumberCursor.getString(0),StreetNumberCursor.getString(1),_DateString });
					}
				}
				StreetNumberCursor.close();
				if (!bDontAdd)
					mStreets.add(_Street);
			}
			StreetCursor.close();
		}
		catch (Exception e)
		{
		}

		//Abnahme-Schlussbescheinigungen
		try
		{
			// Same pattern on BS_Schlussbescheinigungen, using DatumFrist and erledigt=0, and
			// flags sORIGIN_SCHLUSSBESCHEINIGUNG.
			if (_DateString==null)
				_CheckDateString="BS_Schlussbescheinigungen.DatumFrist is NULL AND erledigt=0";
			else if (mDate.equals(_Today))
				_CheckDateString = String.format("BS_Schlussbescheinigungen.DatumFrist<='%s 00:00:00' AND erledigt=0",_DateString); //Bis heute
			else
				_CheckDateString = String.format("BS_Schlussbescheinigungen.DatumFrist='%s 00:00:00' AND erledigt=0",_DateString); //Nur an diesem Tag

			String _JoinString;
			_JoinString="INNER JOIN Stammdaten on BS_Schlussbescheinigungen.GrundID=Stammdaten.GrundstueckID";
			Cursor StreetCursor=mDb.rawQuery(String.format("SELECT DISTINCT Stammdaten.SortStrasse,Stammdaten.Grundstücksort FROM BS_Schlussbescheinigungen %s WHERE %s AND Stammdaten.Blocknummer BETWEEN '%d' AND '%d' ORDER BY Stammdaten.SortStrasse",_JoinString,_CheckDateString,_vonBlock,_bisBlock),null);
			while (StreetCursor.moveToNext())
			{
				bDontAdd=true;
				_Street=findStreet(StreetCursor.getString(0));
				if (_Street==null)
				{
					_Street = new CStreet(StreetCursor.getString(0));
					bDontAdd=false;
				}
				setOrt(StreetCursor.getString(1));
				StreetNumberCursor=mDb.rawQuery(String.format("SELECT DISTINCT Stammdaten.SortHausnummer,Stammdaten.SortBuchstabe,Stammdaten.GrundstueckID FROM BS_Schlussbescheinigungen %s WHERE %s AND Stammdaten.SortStrasse='%s' AND Stammdaten.Grundstücksort='%s' AND Stammdaten.Blocknummer BETWEEN '%d' AND '%d' ORDER BY Stammdaten.SortHausnummer,Stammdaten.SortBuchstabe",_JoinString,_CheckDateString,escapeSqlString(_Street.mName),escapeSqlString(StreetCursor.getString(1)),_vonBlock,_bisBlock),null);
				while (StreetNumberCursor.moveToNext())
				{
					bDontAddSite=true;
					if (StreetNumberCursor.getString(0)!=null)
					{
						_Site=_Street.findSite(StreetNumberCursor.getInt(0),StreetNumberCursor.getString(1));
						if (_Site==null)
						{
							_Site = new CSite(StreetNumberCursor.getInt(0), StreetNumberCursor.getString(1), StreetNumberCursor.getInt(2));
							bDontAddSite=false;
						}
						if (mDate!=null&&mDate.equals(_Today))
						{
							_Site.mState=CArbeitenStatus.tStatus.DEADLINE_EXCEEDED;
							_Street.mState=CArbeitenStatus.tStatus.DEADLINE_EXCEEDED;
						}
						else
						{
							_Site.mState=CArbeitenStatus.tStatus.DEADLINE;
							if (_Street.mState!=CArbeitenStatus.tStatus.DEADLINE_EXCEEDED)
								_Street.mState=CArbeitenStatus.tStatus.DEADLINE;
						}
						_Site.mStateOrigin|=sORIGIN_SCHLUSSBESCHEINIGUNG;
						_Street.mStateOrigin|=sORIGIN_SCHLUSSBESCHEINIGUNG;
						if (!bDontAddSite)
							_Street.mSites.add(_Site);
						_DateSortCursor.addRow(new Object[] { StreetNumberCursor.getInt(2), StreetCursor.getString(1),StreetCursor.getString(0),StreetNumberCursor.getString(0),StreetNumberCursor.getString(1),_DateString });
					}
				}
				StreetNumberCursor.close();
				if (!bDontAdd)
					mStreets.add(_Street);
			}
			StreetCursor.close();
		}
		catch (Exception e)
		{
		}

		//Feuerstättenbescheid-Termine
		int nCurrentMonth=mDate!=null?mDate.getMonth()+1:0;
		// Date.getMonth() is zero-based, so March gives 2+1=3. A schedule window matches when
		// VonMonat <= 3 <= BisMonat and no Datum has been entered yet; for today, windows that
		// already ended are included as well.
		if (_DateString==null)
			_CheckDateString="Datum is NULL";
		else if (mDate.equals(_Today))
			_CheckDateString = String.format("FbescheidTermine.VonMonat<=%d AND FbescheidTermine.Datum is NULL",nCurrentMonth);
		else
			_CheckDateString = String.format("FbescheidTermine.VonMonat<=%d AND FbescheidTermine.BisMonat>=%d AND FbescheidTermine.Datum is NULL",nCurrentMonth,nCurrentMonth);

		// FbescheidTermine links straight to Stammdaten through GrundID.
		String _JoinString="INNER JOIN Stammdaten on FbescheidTermine.GrundID=Stammdaten.GrundstueckID";
		Cursor StreetCursor=mDb.rawQuery(String.format("SELECT DISTINCT Stammdaten.SortStrasse,Stammdaten.Grundstücksort FROM FbescheidTermine %s WHERE %s AND Stammdaten.Blocknummer BETWEEN '%d' AND '%d' ORDER BY Stammdaten.SortStrasse",_JoinString,_CheckDateString,_vonBlock,_bisBlock),null);
		while (StreetCursor.moveToNext())
		{
			bDontAdd = true;
			_Street = findStreet(StreetCursor.getString(0));
			if (_Street == null)
			{
				_Street = new CStreet(StreetCursor.getString(0));
				bDontAdd = false;
			}
			setOrt(StreetCursor.getString(1));
			// Adds Bezug as column 3 and BisMonat as column 4. These decide the state and the
			// origin flag per row below.
			StreetNumberCursor=mDb.rawQuery(String.format("SELECT DISTINCT Stammdaten.SortHausnummer,Stammdaten.SortBuchstabe,Stammdaten.GrundstueckID,Bezug,BisMonat FROM FBescheidTermine %s WHERE %s AND Stammdaten.SortStrasse='%s' AND Stammdaten.Grundstücksort='%s' AND Stammdaten.Blocknummer BETWEEN '%d' AND '%d' ORDER BY Stammdaten.SortHausnummer,Stammdaten.SortBuchstabe",_JoinString,_CheckDateString,escapeSqlString(_Street.mName),escapeSqlString(StreetCursor.getString(1)),_vonBlock,_bisBlock),null);
			while (StreetNumberCursor.moveToNext())
			{
				bDontAddSite=true;
				if (StreetNumberCursor.getString(0)!=null)
				{
					// bDontAddStreet starts true and is cleared by whichever branch classifies the
					// row; a row that no branch accepts adds nothing. Example: today in March with
					// a window of months 1 to 5. The query matches because 1<=3, but BisMonat 5 is
					// neither below nor equal to 3, and the third branch is skipped for today, so
					// the site is left out.
					bDontAddStreet=true;
					_Site = _Street.findSite(StreetNumberCursor.getInt(0), StreetNumberCursor.getString(1));
					if (_Site == null)
					{
						_Site = new CSite(StreetNumberCursor.getInt(0), StreetNumberCursor.getString(1), StreetNumberCursor.getInt(2));
						bDontAddSite = false;
					}
					// The window ended before the current month and the group is today's, so the
					// item is overdue.
					if (StreetNumberCursor.getInt(4)<nCurrentMonth&&mDate.equals(_Today))
					{
						_Site.mState = CArbeitenStatus.tStatus.DEADLINE_EXCEEDED;
						_Street.mState = CArbeitenStatus.tStatus.DEADLINE_EXCEEDED;
						bDontAddStreet=false;
					}
					else if (StreetNumberCursor.getInt(4)==nCurrentMonth)
					{
						// The window ends in the current month, so the item is due now; the street
						// is only raised if it is not already overdue.
						_Site.mState = CArbeitenStatus.tStatus.DEADLINE;
						if (_Street.mState != CArbeitenStatus.tStatus.DEADLINE_EXCEEDED)
							_Street.mState = CArbeitenStatus.tStatus.DEADLINE;
						bDontAddStreet=false;
					}
					else if (mDate==null||!mDate.equals(_Today))
					{
						//End of the month stored in BisMonat (calculated, not used further)
						Calendar _EndOfMonth=Calendar.getInstance();
						_EndOfMonth.clear(Calendar.HOUR);
						_EndOfMonth.clear(Calendar.MINUTE);
						_EndOfMonth.clear(Calendar.SECOND);
						_EndOfMonth.clear(Calendar.MILLISECOND);

						// Calendar.MONTH is zero-based, so a stored BisMonat is taken here as the
						// index of the following month.
						_EndOfMonth.set(Calendar.MONTH, StreetNumberCursor.getInt(4));
						// "Jump" to the next month ...
						_EndOfMonth.roll(Calendar.MONTH, 1);
						// first day of next month - one day -> last day of the month
						_EndOfMonth.set(Calendar.DAY_OF_MONTH, 1);
						// Rolling DAY_OF_YEAR never changes the year, so stepping back from 1
						// January wraps to the last day of the same year.
						_EndOfMonth.roll(Calendar.DAY_OF_YEAR, -1);


						// For a group other than today, or one without a date, whose window ends
						// in a later month, the site is scheduled later in the year. The street
						// takes this weakest state only when it has no deadline state yet.
						_Site.mState=CArbeitenStatus.tStatus.OPEN_LATER_THIS_YEAR;
						if (_Street.mState!= CArbeitenStatus.tStatus.DEADLINE_EXCEEDED&&_Street.mState!= CArbeitenStatus.tStatus.DEADLINE)
							_Street.mState=CArbeitenStatus.tStatus.OPEN_LATER_THIS_YEAR;
						bDontAddStreet=false;
					}
					if (!bDontAddStreet)
					{
						// Bezug 5 sets the KEHRUNG bit and 8 sets MESSUNG. Any other value still
						// adds the site and cursor row, but with no origin bit.
						switch (StreetNumberCursor.getInt(3)) //Termine
						{
							case 5:
								_Site.mStateOrigin |= sORIGIN_KEHRUNG;
								_Street.mStateOrigin |= sORIGIN_KEHRUNG;
								break;
							case 8:
								_Site.mStateOrigin |= sORIGIN_MESSUNG;
								_Street.mStateOrigin |= sORIGIN_MESSUNG;
								break;
						}


						if (!bDontAddSite)
							_Street.mSites.add(_Site);
						_DateSortCursor.addRow(new Object[]{StreetNumberCursor.getInt(2), StreetCursor.getString(1), StreetCursor.getString(0), StreetNumberCursor.getString(0), StreetNumberCursor.getString(1), _DateString});
					}
				}
			}
			StreetNumberCursor.close();
			// Here a new street is listed only if at least one site was accepted, because the
			// month tests above can reject every row of a street the query returned.
			if (!bDontAdd)
				if (!_Street.mSites.isEmpty())
					mStreets.add(_Street);
		}
		StreetCursor.close();
	}

	/**
	 * Each of these reads one bit of the group's own mStateOrigin. FindStreets sets bits only on
	 * streets and sites, so the group's mask changes only through the date constructor and
	 * AddState.
	 */
	public boolean hasStateMessung()
	{
		return (mStateOrigin & sORIGIN_MESSUNG) != 0;
	}
	public boolean hasStateKehrung()
	{
		return (mStateOrigin & sORIGIN_KEHRUNG) != 0;
	}
	/**
	 * Any of the four deficiency bits (1, 2, 4 and 32, mask 39) counts, so a group from any
	 * deficiency source answers true.
	 */
	public boolean hasStateMaengel()
	{
		return (mStateOrigin & sORIGIN_MAENGEL) != 0||
				(mStateOrigin&sORIGIN_MAENGELMESSUNG) != 0||
				(mStateOrigin&sORIGIN_MAENGELDUNST) != 0||
				(mStateOrigin&sORIGIN_MAENGELLUEFTUNG) != 0;
	}
	public boolean hasStateSchlussbescheinigung()
	{
		return (mStateOrigin&sORIGIN_SCHLUSSBESCHEINIGUNG) != 0;
	}
	public boolean hasStateVorbescheinigung()
	{
		return (mStateOrigin&sORIGIN_VORBESCHEINIGUNG) != 0;
	}
	public boolean hasStateEnSimiMAV()
	{
		return (mStateOrigin&sORIGIN_ENSIMIMAV) != 0;
	}
	public boolean hasStateFeuerstaettenschau()
	{
		return (mStateOrigin&sORIGIN_FEUERSTAETTENSCHAU) != 0;
	}
}
