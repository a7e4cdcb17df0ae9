/*
 * Loads one Stammdaten2 row by GrundID and edits its Status column, a fixed-position character
 * string, in memory. OnLoad reads Status, Gefahrenbewertung and Expiry. If Expiry has passed, it
 * marks the task codes OUTDATED, sets the monthly codes to '9', and queues the string. Getters
 * decode single positions. Setters rewrite a character only when it differs and put the new string
 * under "Status" in the inherited mSaveValues. OnSave writes those queued values plus a fresh
 * Expiry to the row, which needs a prior successful OnLoad, and close() releases the cursor.
 */
package com.dalnodex.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.dalnodex.guilibrary.CInit;
import com.dalnodex.objects.CArbeitenStatus;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

public class CTableStammdaten2 extends CDatabaseTableBase {
	/**
	 * Cursor from the last OnLoad; it stays open until close() is called.
	 */
	Cursor mCursor;
	CDatabase mDatabase;
	int mGefahrenbewertung;
	/**
	 * Layout read and written here: 0 Messung, 1 Kehrung, 2 Maengel, 6 Vorbescheinigungen, 7
	 * Gashausschau, 8 Rauchmelder, 10-21 one Feuerstaette code per month, 23 Lueftungen, 30-41 one
	 * Abgasanlage code per month, and 49-58 the last Messung date as dd.MM.yyyy.
	 */
	String mStatus;
	/**
	 * Static, so every instance shares it; it parses and formats the date at positions 49-58.
	 */
	static SimpleDateFormat mDateFormat = new SimpleDateFormat("dd.MM.yyyy",Locale.GERMANY);

	public CTableStammdaten2(CDatabase _Database) {
		super();
		mDatabase = _Database;
		// -1 means no row is loaded, and OnSave writes nothing while it holds.
		mRecordID = -1;
		mStatus = new String("");
	}

	public String getStatus() {
		return mStatus;
	}

	public void close() {
		if (mCursor != null)
			mCursor.close();
	}

	public void OnLoad(int nGrundID) {
		// Reset first, so an empty or failed lookup keeps no status or ID from a previously loaded
		// GrundID.
		mStatus = new String("");
		mRecordID = -1;
		Calendar _Calendar = Calendar.getInstance();

		// Each load starts a new queue, which drops any changes that were never saved.
		mSaveValues = new ContentValues();
		if (mDatabase.mDb != null) {
			try {
				// Cursor anfordern
				mCursor = mDatabase.mDb
						.rawQuery(
								String.format(
										"SELECT DISTINCT GrundID,Status,Gefahrenbewertung,Expiry FROM Stammdaten2 WHERE GrundID='%d'",
										nGrundID), null);

				// Without a row, mRecordID stays -1 and mStatus stays empty, so the state getters
				// return OUTDATED and the monthly getters return 0.
				if (mCursor.getCount() > 0) {
					// Datensatz lesen
					if (mCursor.moveToFirst()) {
						mRecordID = nGrundID;
						mStatus = mCursor.getString(1);
						mGefahrenbewertung = mCursor.getInt(2);
						Date _Expiry = getSqlDateTime(mCursor, 3);
						if (_Expiry.before(_Calendar.getTime())) {
							try {
								// Passing false changes only mStatus; the whole string is queued
								// once below, after the monthly codes are reset.
								setMessungState(CArbeitenStatus.tStatus.OUTDATED,false);
								setMaengelState(CArbeitenStatus.tStatus.OUTDATED,false);
								setKehrungState(CArbeitenStatus.tStatus.OUTDATED,false);
								setRauchmelderState(CArbeitenStatus.tStatus.OUTDATED,false);
								setGashausschauState(CArbeitenStatus.tStatus.OUTDATED, false);
								setVorbescheinigungenState(CArbeitenStatus.tStatus.OUTDATED, false);
								// For i=0 this writes positions 10 and 30; for i=11 it writes 21
								// and 41. A string shorter than 42 characters throws here and is
								// caught below. The single-character changes stay in mStatus, but
								// nothing is queued.
								for (int i=0;i<12;i++) {
									// Monatsstatus von Feuerstätte und Abgasanlage auf 9 zurücksetzen
									mStatus = new String(mStatus.substring(0,i+10)+"9" + mStatus.substring(i+11, mStatus.length()));
									mStatus = new String(mStatus.substring(0,i+30)+"9" + mStatus.substring(i+31, mStatus.length()));
								}
								if (mSaveValues.containsKey("Status")) {
									mSaveValues.remove("Status");
									mSaveValues.put("Status", mStatus);
								} else {
									mSaveValues.put("Status", mStatus);
								}
							}
							catch (Exception ex) {
								CInit.ErrorMessage("Database", "Stammdaten2","Status konnte nicht zurückgesetzt werden", mRecordID);
							}
						}
					}
				}
			} catch (Exception ex) {
				CInit.ErrorMessage("Database", "Stammdaten2","Status konnte nicht gelesen werden", nGrundID);
			}
		}
	}
	
	public CArbeitenStatus.tStatus getMessungState()
	{
		// A null string or one of 2 characters or fewer reads as OUTDATED.
		if (mStatus != null && mStatus.length()>2) {
			return CArbeitenStatus.getStatus(mStatus.charAt(0));
		}
		return CArbeitenStatus.tStatus.OUTDATED;
	}

	/**
	 * With bSaveAllowed false, only the in-memory string changes, and nothing is queued for
	 * OnSave.
	 */
	public void setMessungState(CArbeitenStatus.tStatus _Status, boolean bSaveAllowed)
	{
		boolean bDoSave = false;
		if (mStatus != null) {
			int nLength = mStatus.length();
			if (nLength > 2) {
				char _cPrevState = mStatus.charAt(0);
				char _cStatus = CArbeitenStatus.getStatus(_Status);
				if (_cPrevState != _cStatus) {
					// Only position 0 is replaced, so the length stays the same and the other
					// positions keep their places.
					mStatus = String.valueOf(_cStatus) + mStatus.substring(1, nLength);
				
					bDoSave = true;
				}
			}
		}
		
		if (bDoSave && bSaveAllowed) {
			if (mSaveValues.containsKey("Status")) {
				mSaveValues.remove("Status");
				mSaveValues.put("Status",mStatus);
			}
			else
				mSaveValues.put("Status", mStatus);
		}
	}

	/**
	 * The grund state goes to position 0 and is queued immediately. _JahresStatus must hold at
	 * least 12 entries, one per month, when the string is longer than 22 characters.
	 */
	public void setMessungState(CArbeitenStatus.tStatus _GrundState, int[] _JahresStatus,Date _DateLastMessung)
	{
		boolean bDoSave = false;
		
		if (mStatus != null) {
			setMessungState(_GrundState,true);
		}

		if (mStatus != null && mStatus.length()>22) {
			
			for (int i=0;i<12;i++)
			{
				int nPrevState = -1;
				// A character other than '0'-'3' maps to -1, so it always counts as changed. For
				// example, '9' at position 10 with _JahresStatus[0]=2 becomes '2'.
				switch (mStatus.charAt(10+i))
				{
				case '0':nPrevState = 0;break;
				case '1':nPrevState = 1;break;
				case '2':nPrevState = 2;break;
				case '3':nPrevState = 3;break;
				}
					
				if (nPrevState != _JahresStatus[i])
				{
					mStatus = mStatus.substring(0,10+i) + String.format("%1d", _JahresStatus[i])
							+ mStatus.substring(11+i, mStatus.length());
					bDoSave = true;
				}
			}
		}
		
		// The date is only touched when the string is long enough to contain positions 49-58.
		if (mStatus != null && mStatus.length()>=59 && _DateLastMessung != null) {
			char[] cArray = new char[10];
			mStatus.getChars(49, 59, cArray, 0);
			Date oOldDate = null;
			try {
				// Unparsable text leaves oOldDate null, which leads to the unconditional overwrite
				// below.
				oOldDate = mDateFormat.parse(String.copyValueOf(cArray));
			} catch (Exception ex) {
			}
			
			if (oOldDate != null) {
				// The comparison is in milliseconds, and the parsed date falls at midnight. A
				// _DateLastMessung with a time of day therefore counts as a change, even though
				// the text written is identical.
				if (oOldDate.getTime()!=_DateLastMessung.getTime()) {
					mStatus = mStatus.substring(0,49) + mDateFormat.format(_DateLastMessung) + mStatus.substring(59, mStatus.length());
					bDoSave = true;
				}
			} else {
				mStatus = mStatus.substring(0,49) + mDateFormat.format(_DateLastMessung) + mStatus.substring(59, mStatus.length());
				bDoSave = true;
			}
		}
		
		// Month and date changes are queued with no save flag to suppress them.
		if (bDoSave) {
			if (mSaveValues.containsKey("Status")) {
				mSaveValues.remove("Status");
				mSaveValues.put("Status",mStatus);
			}
			else
				mSaveValues.put("Status", mStatus);
		}
	}
	
	public CArbeitenStatus.tStatus getKehrungState()
	{
		if (mStatus != null && mStatus.length()>2) {
			return CArbeitenStatus.getStatus(mStatus.charAt(1));
		}
		return CArbeitenStatus.tStatus.OUTDATED;
	}
	
	public void setKehrungState(CArbeitenStatus.tStatus _Status, boolean bSaveAllowed)
	{
		boolean bDoSave = false;
		if (mStatus != null) {
			int nLength = mStatus.length();
			if (nLength > 2) {
				char _cPrevState = mStatus.charAt(1);
				char _cStatus = CArbeitenStatus.getStatus(_Status);
				if (_cPrevState != _cStatus) {
					mStatus = mStatus.substring(0,1) + _cStatus + mStatus.substring(2, nLength);
					bDoSave = true;
				}
			}
		}
		
		if (bDoSave && bSaveAllowed) {
			if (mSaveValues.containsKey("Status")) {
				mSaveValues.remove("Status");
				mSaveValues.put("Status",mStatus);
			}
			else
				mSaveValues.put("Status", mStatus);
		}
	}

	/**
	 * Works like the Messung overload but uses position 1 and months 30-41, and it has no date.
	 */
	public void setKehrungState(CArbeitenStatus.tStatus _GrundState, int[] _JahresStatus)
	{
		boolean bDoSave = false;
		
		if (mStatus != null) {
			setKehrungState(_GrundState,true);
			if (mStatus.length()>42)
			{
				for (int i=0;i<12;i++)
				{
					int nPrevState = -1;
					switch (mStatus.charAt(30+i))
					{
					case '0':nPrevState = 0;break;
					case '1':nPrevState = 1;break;
					case '2':nPrevState = 2;break;
					case '3':nPrevState = 3;break;
					}
					
					if (nPrevState != _JahresStatus[i]) {
						mStatus = mStatus.substring(0,30+i) + String.format("%1d", _JahresStatus[i])
								+ mStatus.substring(31+i, mStatus.length());
						bDoSave = true;
					}
				}
			}
		}
		
		if (bDoSave) {
			if (mSaveValues.containsKey("Status")) {
				mSaveValues.remove("Status");
				mSaveValues.put("Status",mStatus);
			}
			else
				mSaveValues.put("Status", mStatus);
		}
	}
	
	public CArbeitenStatus.tStatus getMaengelState()
	{
		// The threshold here is 3, so a string of exactly 3 characters reads as OUTDATED even
		// though position 2 exists.
		if (mStatus != null && mStatus.length()>3) {
			return CArbeitenStatus.getStatus(mStatus.charAt(2));
		}
		return CArbeitenStatus.tStatus.OUTDATED;
	}

	public void setMaengelState(CArbeitenStatus.tStatus _Status, boolean bSaveAllowed)
	{
		boolean bDoSave = false;
		if (mStatus != null) {
			int nLength = mStatus.length();
			if (nLength > 2) {
				char _cPrevState = mStatus.charAt(2);
				char _cStatus = CArbeitenStatus.getStatus(_Status);
				if (_cPrevState != _cStatus) {
					mStatus = mStatus.substring(0,2) + _cStatus + mStatus.substring(3, nLength);
					bDoSave = true;
				}
			}
		}
		
		if (bDoSave && bSaveAllowed) {
			if (mSaveValues.containsKey("Status")) {
				mSaveValues.remove("Status");
				mSaveValues.put("Status",mStatus);
			}
			else
				mSaveValues.put("Status", mStatus);
			mSaveValues.put("Status",mStatus);
		}
	}
	
	public CArbeitenStatus.tStatus getVorbescheinigungenState()
	{
		if (mStatus != null && mStatus.length()>6) {
			return CArbeitenStatus.getStatus(mStatus.charAt(6));
		}
		return CArbeitenStatus.tStatus.OUTDATED;
	}

	/**
	 * Position 6 is checked against the length before it is read.
	 */
	public void setVorbescheinigungenState(CArbeitenStatus.tStatus _Status, boolean bSaveAllowed)
	{
		boolean bDoSave = false;
		if (mStatus != null) {
			int nLength = mStatus.length();
			if (nLength > 6) {
				char _cPrevState = mStatus.charAt(6);
				char _cStatus = CArbeitenStatus.getStatus(_Status);
				if (_cPrevState != _cStatus) {
					mStatus = mStatus.substring(0,6) + _cStatus + mStatus.substring(7, nLength);
					bDoSave = true;
				}
			}
		}
		
		if (bDoSave && bSaveAllowed) {
			if (mSaveValues.containsKey("Status")) {
				mSaveValues.remove("Status");
				mSaveValues.put("Status",mStatus);
			}
			else
				mSaveValues.put("Status", mStatus);
			mSaveValues.put("Status",mStatus);
		}
	}

	public CArbeitenStatus.tStatus getRauchmelderState()
	{
		if (mStatus != null && mStatus.length()>8) {
			// Reads position 8, not 7; Gashausschau holds 7.
			return CArbeitenStatus.getStatus(mStatus.charAt(8));
		}
		return CArbeitenStatus.tStatus.OUTDATED;
	}

	public void setRauchmelderState(CArbeitenStatus.tStatus _Status, boolean bSaveAllowed)
	{
		boolean bDoSave = false;
		if (mStatus != null) {
			int nLength = mStatus.length();
			if (nLength > 8) {
				char _cPrevState = mStatus.charAt(8);
				char _cStatus = CArbeitenStatus.getStatus(_Status);
				if (_cPrevState != _cStatus) {
					mStatus = mStatus.substring(0,8) + _cStatus + mStatus.substring(9, nLength);
					bDoSave = true;
				}
			}
		}
		
		if (bDoSave && bSaveAllowed) {
			if (mSaveValues.containsKey("Status")) {
				mSaveValues.remove("Status");
				mSaveValues.put("Status",mStatus);
			}
			else
				mSaveValues.put("Status", mStatus);
			mSaveValues.put("Status",mStatus);
		}
	}

	public CArbeitenStatus.tStatus getGashausschauState()
	{
		if (mStatus != null && mStatus.length()>7) {
			// Reads position 7.
			return CArbeitenStatus.getStatus(mStatus.charAt(7));
		}
		return CArbeitenStatus.tStatus.OUTDATED;
	}
	
	public void setGashausschauState(CArbeitenStatus.tStatus _Status, boolean bSaveAllowed)
	{
		boolean bDoSave = false;
		if (mStatus != null) {
			int nLength = mStatus.length();
			if (nLength > 2) {
				char _cPrevState = mStatus.charAt(7);
				char _cStatus = CArbeitenStatus.getStatus(_Status);
				if (_cPrevState != _cStatus) {
					mStatus = mStatus.substring(0,7) + _cStatus + mStatus.substring(8, nLength);
					bDoSave = true;
				}
			}
		}
		
		if (bDoSave && bSaveAllowed) {
			if (mSaveValues.containsKey("Status")) {
				mSaveValues.remove("Status");
				mSaveValues.put("Status",mStatus);
			}
			else
				mSaveValues.put("Status", mStatus);
			mSaveValues.put("Status",mStatus);
		}
	}

	/**
	 * Runs when changes are queued, or unconditionally with bForceSave. A forced save with an
	 * empty queue still writes a new Expiry.
	 */
	public void OnSave(boolean bForceSave) {
		if (mSaveValues.size() > 0 || bForceSave) {
			if (mRecordID != -1 && mDatabase.mDb != null) {
				Calendar _Calendar = Calendar.getInstance();
				// add() carries the two days into the month and year. roll() changes one field
				// without carrying into larger ones, so the hour and minute offsets wrap inside
				// the half-day and the hour.
				_Calendar.add(Calendar.DAY_OF_YEAR, 2);
				// Example: at 10:30 PM, a roll of 4 hours gives 2:30 PM on the same day, because
				// HOUR wraps within AM or PM. The Expiry therefore lands somewhere in the same
				// half-day two days later.
				_Calendar.roll(Calendar.HOUR, new Random().nextInt(5));
				_Calendar.roll(Calendar.MINUTE, new Random().nextInt(60));
				
				mSaveValues.put("Expiry", mSQLDateTimeFormat.format(_Calendar.getTime()));
			
				// The row is matched by GrundID. A count other than 1, whether no row or several,
				// is logged as an error instead of calling updateDone.
				int nCount = mDatabase.mDb.update("Stammdaten2",mSaveValues,String.format("GrundID=%d",mRecordID),null);
				if (nCount == 1)
				{
					updateDone("Stammdaten2");
					CInit.DatabaseDebug("Update", "Stammdaten2", mSaveValues.toString(), mRecordID);
				} else
					CInit.ErrorMessage("Update", "Stammdaten2", mSaveValues.toString(), mRecordID);
			}
			// The queue is cleared even when nothing was written because no row was loaded or the
			// database was closed, so those changes are lost.
			mSaveValues = new ContentValues();
		}
	}

	/**
	 * nGrundState 0 (none due), 1 (open), 2 (done) or 3 (failed) is stored as the CArbeitenStatus
	 * code that getLueftungenState reads: NOT_NESSESSARY, OPEN, DONE_OK or DONE_NOK. Any change is
	 * queued, with no save flag to suppress it.
	 */
	public void setLueftungenState(int nGrundState) {
		boolean bDoSave = false;
		if (mStatus != null) {
			int nLength = mStatus.length();
			if (nLength > 23) {
				// The code is derived by character offset: 0 gives '1', 2 gives '3', and 3 gives
				// '4'.
				char cState = (char) ('1' + nGrundState);
				if (mStatus.charAt(23) != cState) {
					mStatus = mStatus.substring(0,23) + cState + mStatus.substring(24, nLength);
					bDoSave = true;
				}
			}
		}
		
		if (bDoSave) {
			// A plain put replaces any Status value queued earlier, so the latest string is the
			// one saved.
			mSaveValues.put("Status",mStatus);
		}
	}

	public int getGefahrenbewertung() {
		return mGefahrenbewertung;
	}

	public void setGefahrenbewertung(int _Gefahrenbewertung) {
		
		// The field takes whatever the inherited SaveInteger returns for the key
		// "Gefahrenbewertung", given the old and new values.
		mGefahrenbewertung = 
				SaveInteger("Gefahrenbewertung",mGefahrenbewertung,_Gefahrenbewertung);
	}

	/**
	 * Month index 0-11 maps to positions 30-41. It returns 0 when the string is null or too short,
	 * and 9 for any character other than '0'-'3', such as the '9' OnLoad writes on expiry.
	 */
	public int getStatusAbgasanlage(int nMonatsIndex) {
		if (mStatus != null && mStatus.length()>nMonatsIndex+30) {
			switch (mStatus.charAt(nMonatsIndex+30)) {
			case '0':return 0;
			case '1':return 1;
			case '2':return 2;
			case '3':return 3;
			}
			return 9;
		}
		return 0;
	}

	public int getStatusFeuerstaette(int nMonatsIndex) {
		// Same decoding as getStatusAbgasanlage, applied to positions 10-21: index 0 reads
		// position 10.
		if (mStatus != null && mStatus.length()>nMonatsIndex+10) {
			switch (mStatus.charAt(nMonatsIndex+10)) {
			case '0':return 0;
			case '1':return 1;
			case '2':return 2;
			case '3':return 3;
			}
			return 9;
		}
		return 0;
	}

}
