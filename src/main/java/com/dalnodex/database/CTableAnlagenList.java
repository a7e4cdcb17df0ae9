/*
 * Wraps one SQLite cursor over Anlagendaten rows joined with their Raum description, loaded for an
 * operator ID or for a room within an operator, limited to a Brennstoff list and ordered by
 * LfdNummer. Each getter moves the shared cursor to a row index through setCursor and reads one
 * column by its SELECT position, returning a default when no cursor is loaded or the index is past
 * the end.
 */
package com.dalnodex.database;

import android.database.Cursor;

public class CTableAnlagenList
{
	public static String	mAnlagenBrennstoffFilter							= " AND Brennstoff IN (0,1,2,4,5,7) ";

	CDatabase				mDatabase;
	int						mSearchID;

	/**
	 * Null after a load with a search ID of zero or less, so every getter returns its default.
	 */
	Cursor					mCursor;
	/**
	 * Row the cursor was last moved to; -1 means no row has been selected yet.
	 */
	int						mCursorIndex;

	public CTableAnlagenList(CDatabase _Database, int _BetreiberID)
	{
		mDatabase = _Database;
		mSearchID = _BetreiberID;
		// The Brennstoff list is spliced into the IN clause as given, so it must be
		// comma-separated integers.
		OnLoad(mSearchID, "0,1,2,4,5,7");
	}

	public CTableAnlagenList(CDatabase _Database, int _RaumID, int _BetreiberID, boolean bIsRaum)
	{
		mDatabase = _Database;
		mSearchID = _RaumID;
		OnLoad(mSearchID, "0,1,2,4,5,7", _BetreiberID);
	}

	public void OnLoad(int _SearchID, String _AnlagenFilter)
	{
		// Reset so the new cursor is moved on first access, even to the index read before.
		mCursorIndex = -1;
		if (_SearchID > 0)
		{
			if (mDatabase.mDb != null)
			{
				if (mCursor != null)
					mCursor.close();
				mCursor = mDatabase.mDb.rawQuery(
						String.format(
								"SELECT AnlagenID,GeräteArt,Brennstoff,Jahresvorkommen,Raum.Beschreibung,Anlagendaten.AnlagenIDwrk,Anlagendaten.KennzeichenWrk,Anlagendaten.Einzelraumfeuerungsanlage "
										+ "FROM Anlagendaten "
										+ "JOIN Raum ON Raum.RaumID=Anlagendaten.RaumID "
										+ "WHERE Anlagendaten.BetreiberID='%d' AND Brennstoff IN (%s) ORDER BY Anlagendaten.LfdNummer",
								_SearchID, _AnlagenFilter),
						null);
			}
		}
		else
			mCursor = null;
	}

	public void OnLoad(int _SearchID, String _AnlagenFilter, int _BetreiberID)
	{
		mCursorIndex = -1;
		if (_SearchID > 0)
		{
			if (mDatabase.mDb != null)
			{
				if (mCursor != null)
					mCursor.close();
				// Here _SearchID is matched against RaumID, and _BetreiberID narrows the rows to
				// one operator.
				mCursor = mDatabase.mDb.rawQuery(
						String.format(
								"SELECT AnlagenID,GeräteArt,Brennstoff,Jahresvorkommen,Raum.Beschreibung,Anlagendaten.AnlagenIDwrk,Anlagendaten.KennzeichenWrk,Anlagendaten.Einzelraumfeuerungsanlage "
										+ "FROM Anlagendaten "
										+ "JOIN Raum ON Raum.RaumID=Anlagendaten.RaumID "
										+ "WHERE Anlagendaten.RaumID='%d' AND Anlagendaten.BetreiberID='%d' AND Brennstoff IN (%s) ORDER BY Anlagendaten.LfdNummer",
								_SearchID, _BetreiberID, _AnlagenFilter),
						null);
			}
		}
		else
			mCursor = null;
	}

	private void setCursor(int nIndex)
	{
		// Skips the move when already on that row, so several getters on one row move the cursor
		// once.
		if (mCursorIndex != nIndex)
			mCursor.moveToPosition(nIndex);
		mCursorIndex = nIndex;
	}

	public int getCount()
	{
		return mCursor != null ? mCursor.getCount() : 0;
	}

	public Integer getAnlageID(int nIndex)
	{
		Integer anlageId = -1;
		if (mCursor != null && nIndex < mCursor.getCount())
		{
			setCursor(nIndex);
			anlageId = mCursor.getInt(0);
		}
		return anlageId;
	}

	public Integer getGeraeteArtID(int nIndex)
	{
		Integer geraeteArtId = 0;
		if (mCursor != null && nIndex < mCursor.getCount())
		{
			setCursor(nIndex);
			geraeteArtId = mCursor.getInt(1);
		}
		return geraeteArtId;
	}

	public int getBrennstoffIndex(int nIndex)
	{
		int brennstoffIndex = 0;
		if (mCursor != null && nIndex < mCursor.getCount())
		{
			setCursor(nIndex);
			brennstoffIndex = mCursor.getInt(2);
		}
		return brennstoffIndex;
	}

	public boolean getHasBImSchV(int nIndex)
	{
		boolean hasBImSchV = false;
		if (mCursor != null)
		{
			setCursor(nIndex);
			// No count check is made here; moveToPosition with an index at or past the count
			// leaves the cursor after the last row, which this test catches.
			if (mCursor.isAfterLast() == false)
			{
				String mJahresvorkommen = mCursor.getString(3);
				if (mJahresvorkommen != null && !mJahresvorkommen.isEmpty())
				{
					String cValues = "-jgudezüiwrvf";
					// Only the first character is tested; it counts when found at index 1 or
					// later, so a match on the leading character of cValues, or no match (-1),
					// gives false.
					if (cValues.indexOf(mJahresvorkommen.charAt(0)) > 0)
						hasBImSchV = true;
				}
			}
		}
		return hasBImSchV;
	}

	public String getRaumIndex(int nIndex)
	{
		String raumBeschreibung = "";
		if (mCursor != null && nIndex < mCursor.getCount())
		{
			setCursor(nIndex);
			raumBeschreibung = mCursor.getString(4);
		}
		return raumBeschreibung;
	}

	public boolean getAnlageCanBeDeleted(int nIndex)
	{
		if (mCursor != null && nIndex < mCursor.getCount())
		{
			setCursor(nIndex);
			int nAnlagenIDWrk = mCursor.getInt(5);
			// Deletable only when AnlagenIDwrk is non-zero and KennzeichenWrk is zero: 5 and 0
			// gives true, 5 and 1 gives false.
			if (nAnlagenIDWrk != 0)
			{
				int nKennzeichenWrk = mCursor.getInt(6);
				if (nKennzeichenWrk == 0)
					return true;
			}
		}
		return false;
	}

	public boolean getIsEinzelraumfeuerungsanlage(int nIndex)
	{
		boolean isEinzelraumfeuerungsanlage = false;
		if (mCursor != null && nIndex < mCursor.getCount())
		{
			setCursor(nIndex);
			int nEinzelraumfeuerungsanlage = mCursor.getInt(7);
			if (nEinzelraumfeuerungsanlage != 0)
				isEinzelraumfeuerungsanlage = true;
		}
		return isEinzelraumfeuerungsanlage;
	}
}
