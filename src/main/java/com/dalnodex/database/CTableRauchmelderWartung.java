/*
 * Loads, edits and stores one maintenance record of a smoke detector in the RauchmelderWartung
 * table, and offers static helpers for the same table. The constructor sets defaults and calls
 * OnLoad, which opens a cursor either on the given record or, for ID -1, on the detector's newest
 * record. Getters read their column from that cursor whenever it sits on a row, and otherwise fall
 * back to the cached fields. Setters hand the column name, the cached value and the new value to
 * base class Save helpers and keep their result; onSave turns what has collected in mSaveValues
 * into an UPDATE or an INSERT and then reloads. The five check flags share one ten-character
 * WartungsErgebnis string, addressed by positions 0 to 4.
 */
package com.dalnodex.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dalnodex.guilibrary.CInit;
import com.dalnodex.objects.CRauchmelder;

import java.text.ParseException;
import java.util.Date;

//#####################################################################################################

public class CTableRauchmelderWartung extends CDatabaseTableBase
    {

    //#################################################################################################
    // Attributes
    //#################################################################################################

        SQLiteDatabase mDb;
        /**
         * Shared by every getter and kept open between calls; OnLoad closes the previous cursor
         * before it replaces it.
         */
        Cursor mCursor;


        /**
         * Cached values that getters return while the cursor is before its first row, and that
         * setters pass to the Save helpers as the old value.
         */
        Date						mDatum;
		boolean						mNichtAusgefuehrt;
		CharSequence				mNichtsAusgefuehrtText;
		/**
		 * Holds the check flags as characters of a string, positions 0 to 4 read and written below
		 * with a total length of 10.
		 */
		CharSequence				mWartungsErgebnis;
		CharSequence				mBemerkung;
		int							mJahr;
        CRauchmelder    			mRauchmelder;

    //# Spezial-Attribute

        boolean mEintrittsoeffnungenSindFrei;

    //################################################################################################

        boolean mPerFunk;

        /**
         * Extra device readings in columns 8 to 16 of the query; boolean ones are stored as
         * integers and read back as true for any nonzero value.
         */
        boolean mWarranty;
        boolean mBatteryLowFault;
        Date    mLastSelfTest;
        int     mDeinstallationCount;
        int     mAlarmCount;
        int     mAlarmCountLast3Months;
        Date    mLastAlarm;
        int     mDriftState;
        boolean mDirtForecastNegative;



    //#################################################################################################

        public CTableRauchmelderWartung(CDatabase mDatabase, int nWartungID , CRauchmelder _Rauchmelder) {
            super();

            // Defaults before loading; mDatum and mJahr are overwritten further down with the
            // current time and the database year.
            mDatum									= new Date( 0 );
            mNichtAusgefuehrt						= false ;
            // Ten characters with the first five set to '1', which is what getWartungOK in the
            // list class counts as an OK maintenance when nothing is loaded.
            mWartungsErgebnis						= "1111100000";
            mJahr									= 0;

            mEintrittsoeffnungenSindFrei			= false;
            mPerFunk                                = false;

            // Warranty alone starts as true; onSave writes this flag for new records even when no
            // setter touched it.
            mWarranty               = true;
            mBatteryLowFault        = false;
            mLastSelfTest = new Date(0);
            mDeinstallationCount    = 0;
            mAlarmCount             = 0;
            mAlarmCountLast3Months  = 0;
            mLastAlarm              = new Date( 0 );
            mDriftState             = 0;
            mDirtForecastNegative   = false;

            mDb  	   						= mDatabase.mDb;
            mCursor							= null;
            // -1 marks a record that is not yet in the table; OnLoad stores the same ID again at
            // its end.
            mRecordID						= nWartungID;
            mRauchmelder 					= _Rauchmelder;
            mJahr							= mDatabase.mJahr;
            mDatum							= new Date();
            // Loading comes last, so the defaults above only show through the getters when the
            // cursor finds no row.
            OnLoad(nWartungID);
    	    }

    //#################################################################################################

        public void OnLoad( int _WartungID )
            {


            // Existing record: the cursor holds exactly that ID and is moved to its single row.
            if (_WartungID != -1)
                {
                if (mDb != null)
                    {
                    if (mCursor != null)
                        {
                        mCursor.close();
                        }
                    // The column order fixes the indices 0 to 17 that every getter reads; adding
                    // or moving a column means updating those getters and the same list in the
                    // else branch.
                    mCursor = mDb.rawQuery(String.format("SELECT DISTINCT RauchmelderWartungID," +
                            "RauchmelderID," + /*0-1*/
                            "Datum," + /*2*/
                            "NichtAusgeführt," + /*3*/
                            "NichtsAusgeführtText," + /*4*/
                            "WartungsErgebnis," + /*5*/
                            "Bemerkung," + /*6*/
                            "Jahr," +   /*7*/
                            "HekWarranty," +        /*8*/
                            "HekBatteryLowFault," + /*9*/
                            "HekLastSelfTest," +    /*10*/
                            "HekDeinstallationCount," + /*11*/
                            "HekAlarmCount," + /*12*/
                            "HekAlarmCountLast3Months," + /*13*/
                            "HekLastAlarm," + /*14*/
                            "HekDriftState," + /*15*/
                            "HekDirtForecastNegative," + /*16*/
                            "PerFunk" + /*17*/
                            " FROM RauchmelderWartung WHERE RauchmelderWartungID='%d'", _WartungID), null);
                    }
                // An unknown ID returns early, so mSaveValues and mRecordID keep their previous
                // contents.
                if (mCursor.getCount() == 0) {
                    return;
                    }
                if (mCursor != null)
                    {
                    mCursor.moveToFirst();
                    }
                }
            else
                {
                if (mDb != null)
                    {
                    if (mCursor != null)
                        {
                        mCursor.close();
                        }
                    // New record (ID -1): all maintenance rows of this detector, in ascending ID
                    // order.
                    mCursor = mDb.rawQuery(String.format("SELECT DISTINCT RauchmelderWartungID," +
                                                          "RauchmelderID," +                /*0-1*/
                                                          "Datum," +                        /*2*/
                                                          "NichtAusgeführt," +              /*3*/
                                                          "NichtsAusgeführtText," +         /*4*/
                                                          "WartungsErgebnis," +             /*5*/
                                                          "Bemerkung," +                    /*6*/
                                                          "Jahr," +   /*7*/
                                                          "HekWarranty," +                  /*8*/
                                                          "HekBatteryLowFault," +           /*9*/
                                                          "HekLastSelfTest," +              /*10*/
                                                          "HekDeinstallationCount," +       /*11*/
                                                          "HekAlarmCount," +                /*12*/
                                                          "HekAlarmCountLast3Months," +     /*13*/
                                                          "HekLastAlarm," +                  /*14*/
                                                          "HekDriftState," +                  /*15*/
                                                          "HekDirtForecastNegative," +        /*16*/
                                                          "PerFunk" +                         /*17*/
                                                          " FROM RauchmelderWartung WHERE RauchmelderID='%d' ORDER by RauchmelderWartungID",  mRauchmelder.getRauchmelderID()), null);
                    }
                if (mCursor != null)
                    {
                    // Moving to the last row exposes the detector's newest maintenance, so getters
                    // prefill a new record with its values while mRecordID stays -1 and onSave
                    // still inserts; with no earlier rows moveToLast fails and getters use the
                    // defaults.
                    mCursor.moveToLast();
                    }
                }
            // Pending changes are discarded on every completed load, including the reload at the
            // end of onSave.
            mSaveValues = new ContentValues();
            mRecordID   = _WartungID;

            }

        //#################################################################################################

            public static boolean checkIfMaintenanceWasToday(CDatabase _Database, int _RauchmelderID)
                {
                // Datum is compared as text with today's date in mSQLDateFormat, so a row matches
                // only if it was stored in that exact format; moveToFirst returns true when at
                // least one row matched.
                boolean bResult = false;

                Date oNow = new Date();
                String _Heute = mSQLDateFormat.format(oNow);

                Cursor _Cursor = _Database.mDb.rawQuery(String.format("SELECT DISTINCT RauchmelderWartungID,RauchmelderID,Datum FROM RauchmelderWartung" +
                        " WHERE RauchmelderID='%d' AND Datum='%s'",
                    _RauchmelderID, _Heute), null);

                if (_Cursor != null)
                    {
                    bResult = _Cursor.moveToFirst();
                    _Cursor.close();
                    }

                return bResult;
                }

        //#################################################################################################

		public Date getDatum( )
			{
			// A new record reports the current time on every call and overwrites the cached date;
			// a stored record parses column 2, and a null value, an empty cursor or an unparsable
			// string all give the epoch, new Date(0).
			if (mRecordID != -1)
				{
				if (!mCursor.isBeforeFirst() )
					{
					if (mCursor.getString( 2 ) != null)
						{
						try
							{
							mDatum  = mSQLDateFormat.parse( mCursor.getString( 2 ) );
							}
						catch (ParseException ignored)
							{
							mDatum = new Date( 0 );
							}
						}
					else
						{
						mDatum = new Date( 0 );
						}
					}
				else
					{
					mDatum = new Date( 0 );
					}
				}
			else
				{
				mDatum	= new Date();
				}

			return mDatum;
			}

        //#################################################################################################

		public boolean getNichtAusgefuehrt()
			{
			// Column 3 is an integer and any nonzero value counts as true; as in all getters here,
			// the cursor value takes precedence over one set since the last load.
			if (!mCursor.isBeforeFirst() )
				{
				if (mCursor.getInt( 3 ) == 0)
					{
					mNichtAusgefuehrt = false;
					}
				else
					{
					mNichtAusgefuehrt = true;
					}
				}

			return mNichtAusgefuehrt;
			}
		//#################################################################################################

		public CharSequence getNichtsAusgefuehrtText()
			{
			if (!mCursor.isBeforeFirst())
				{
				mNichtsAusgefuehrtText	= mCursor.getString( 4 );
				}

			return mNichtsAusgefuehrtText;
			}
		//#################################################################################################

		public CharSequence getBemerkung()
			{
			if (!mCursor.isBeforeFirst() )
				{
				mBemerkung	= mCursor.getString( 6 );
				}

			return mBemerkung;
			}

        //#################################################################################################

        public int getJahr()
            {
            if (!mCursor.isBeforeFirst())
                {
                // Column 7, the year, comes from the cursor; without a row the database year from
                // the constructor is returned.
                mJahr = mCursor.getInt(7);
                }
            return mJahr;
            }

        //#################################################################################################

    //# Zusatzwerte
        public boolean getEintrittsoeffnungenSindFrei()
            {
            if (!mCursor.isBeforeFirst() )
                {
                // Refreshes the shared result string from column 5 before reading its flag at
                // position 0; the next four getters do the same for positions 1 to 4.
                mWartungsErgebnis	= mCursor.getString( 5 );
                }

            return GetBitmapBoolean (mWartungsErgebnis, 0);

            }

        //#################################################################################################

		public boolean getNichtBeschaedigt()
			{
			if (!mCursor.isBeforeFirst() )
				{
				mWartungsErgebnis	= mCursor.getString( 5 );
				}

			return GetBitmapBoolean (mWartungsErgebnis, 1);

			}
		
		//#################################################################################################
		
			public boolean getNichtBemalt()
				{
				if (!mCursor.isBeforeFirst() )
					{
					mWartungsErgebnis	= mCursor.getString( 5 );
					}
				
				return GetBitmapBoolean (mWartungsErgebnis, 2);
				}
			
			//#################################################################################################
			
		public boolean getTestknopfGedrueckt()
			{
			if (!mCursor.isBeforeFirst() )
				{
				mWartungsErgebnis	= mCursor.getString( 5 );
				}

			return GetBitmapBoolean (mWartungsErgebnis, 3);
			}
			
			//#################################################################################################
			
		public boolean getAlarmtonIstHoerbar()
			{
			if (!mCursor.isBeforeFirst() )
				{
				mWartungsErgebnis	= mCursor.getString( 5 );
				}

			return GetBitmapBoolean (mWartungsErgebnis, 4);
			}

    //#################################################################################################

        /**
        * Setzt bei einem neuen Datensatz die Werte vor dem Speichern zurück.
        */

        public void onPrepareSave() {
            // Only new records are reset: the date goes back to the epoch and the texts to empty
            // strings, and setters called afterwards receive these reset values as their old value
            // instead of the ones prefilled from the newest earlier record.
            if (mRecordID == -1) {
                mDatum = new Date(0);
                mNichtAusgefuehrt = false;
                mNichtsAusgefuehrtText = new String();
                mWartungsErgebnis = new String();
                mBemerkung = new String();
            }
        }

        /**
        *  Speichert Änderungen.
        *
        * @return true, wenn Änderungen wirklich gespeichert wurden
        */

        public boolean onSave() {
        boolean bSaved = true;

        // Returns false without touching the database when mSaveValues is empty.
        if (mSaveValues.size() > 0) {
            if (mRecordID != -1) {
                Date oNow = new Date();
                // Every update stamps Modifiziert with the current date and time.
                mSaveValues.put("Modifiziert", mSQLDateTimeFormat.format(oNow));
                // Update RauchmelderWartung ...
                mDb.update("RauchmelderWartung",
                        mSaveValues,
                        String.format("RauchmelderWartungID=%d", mRecordID),
                        null);
                updateDone("RauchmelderWartung");
                CInit.DatabaseDebug("Update","RauchmelderWartung", mSaveValues.toString(), mRecordID);
                // Reloading re-reads the stored row and empties mSaveValues.
                OnLoad(mRecordID);
            } else {
                if (mSaveValues.size() > 0) {  // falls Felder geändert wurden ...
                    // The new ID is one above the highest existing one, so 41 becomes 42; an empty
                    // table keeps 1, because moveToFirst fails and the cursor then counts as
                    // before first, so the branch below is skipped.
                    mRecordID = 1;

                    Cursor _LastID = mDb.rawQuery(String.format("SELECT DISTINCT RauchmelderWartungID FROM RauchmelderWartung ORDER BY RauchmelderWartungID DESC Limit 1"), null);
                    if (_LastID != null) {
                        _LastID.moveToFirst();

                        if ((!_LastID.isBeforeFirst()) && (!_LastID.isAfterLast())) {
                            mRecordID = _LastID.getInt(0) + 1;
                        }

                        _LastID.close();
                    }

                    // Insert in RauchmelderWartung

                    Date oNow = new Date();

                    // Columns no setter touched are filled from the cached fields;
                    // mWartungsErgebnis here is either the prefilled string or the empty one left
                    // by onPrepareSave.
                    if (!mSaveValues.containsKey("WartungsErgebnis")) {
                        mSaveValues.put("Wartungsergebnis", (String) mWartungsErgebnis);
                    }
                    if (!mSaveValues.containsKey("Jahr")) {
                        mSaveValues.put("Jahr", String.format("%d", mJahr));
                    }

                    if (!mSaveValues.containsKey("HekWarranty")) {
                        // Passing the negated flag as the old value makes the pair differ, so the
                        // current warranty and radio flags are handed to SaveBoolean and written
                        // even if they were never changed.
                        mWarranty = SaveBoolean("HekWarranty", !mWarranty, mWarranty);
                    }
                    if (!mSaveValues.containsKey("PerFunk")) {
                        mPerFunk = SaveBoolean("PerFunk", !mPerFunk, mPerFunk);
                    }

                    // Keine undefinierten Felder speichern !

                    mSaveValues.put("RauchmelderWartungID", String.format("%d", mRecordID));
                    // The ID computed above and the modification time are always part of the
                    // insert.
                    mSaveValues.put("Modifiziert", mSQLDateTimeFormat.format(oNow));
                    // Wenn Rauchmelder noch neu, also keine ID hat, bislang nicht gespeichert.
                    if (mRauchmelder.getRauchmelderID() < 0) {
                        // A detector without an ID (negative) is saved first, so that the ID read
                        // on the next line can be stored as the link to it.
                        mRauchmelder.OnSave(true);
                    }
                    mSaveValues.put("RauchmelderID", String.format("%d", mRauchmelder.getRauchmelderID()));

                    // SQLiteDatabase.insert returns the new row ID, or -1 on failure; a -1 makes
                    // the following OnLoad open the detector's newest record as for a new one.
                    mRecordID = (int) mDb.insert("RauchmelderWartung", null, mSaveValues);
                    insertDone("RauchmelderWartung");
                    CInit.DatabaseDebug("Insert", "RauchmelderWartung", mSaveValues.toString(), mRecordID);
                    OnLoad(mRecordID);
                }
            }
            // Also clears the values after an update whose OnLoad returned early because the ID
            // was not found.
            mSaveValues = new ContentValues();
        }
        else {
            bSaved = false;
        }

        return bSaved;
        }

        //#################################################################################################
		
		public void setDatum(Date _Datum)
			{
			// Each setter hands column name, cached value and new value to the matching base class
			// helper and keeps its result as the new cached value; column names must match the
			// table's spelling used in the SELECT.
			mDatum = SaveDate( "Datum", mDatum, _Datum );
			}

		public void setBemerkung(String text)
			{
			mBemerkung = SaveString( "Bemerkung", mBemerkung, text );
			}
		
		public void setNichtsAusgefuehrtText(String text)
			{
			mNichtsAusgefuehrtText = SaveString( "NichtsAusgeführtText", mNichtsAusgefuehrtText, text );
			}
		public void setJahr(int _Jahr)
			{
			mJahr = SaveInteger( "Jahr", mJahr, _Jahr );
			}
		public void setNichtAusgefuehrt(boolean _NichtAusgefuehrt)
			{
			mNichtAusgefuehrt = SaveBoolean( "NichtAusgeführt", mNichtAusgefuehrt, _NichtAusgefuehrt );
			}

        //### Spezialwerte

        public void setEintrittsoeffnungenSindFrei(boolean checked) {

            // Writes position 0 of the ten-character result string; the next four setters use
            // positions 1 to 4, the same ones the getters read.
            mWartungsErgebnis =  SaveBitmapBoolean("WartungsErgebnis", 0, 10, mWartungsErgebnis, checked);

        }

        public void setNichtBeschaedigt(boolean checked) {

            mWartungsErgebnis =  SaveBitmapBoolean("WartungsErgebnis", 1, 10, mWartungsErgebnis, checked);

        }

        public void setNichtBemalt(boolean checked) {

            mWartungsErgebnis =  SaveBitmapBoolean("WartungsErgebnis", 2, 10, mWartungsErgebnis, checked);

        }

        public void setTestknopfGedrueckt(boolean checked) {

            mWartungsErgebnis =  SaveBitmapBoolean("WartungsErgebnis", 3, 10, mWartungsErgebnis, checked);

        }

        public void setAlarmtonIstHoerbar(boolean checked) {

            mWartungsErgebnis =  SaveBitmapBoolean("WartungsErgebnis", 4, 10, mWartungsErgebnis, checked);

        }

    //#################################################################################################

        // Alle Wartungen des Rauchmelders löschen

    	public static void deleteWartungen(SQLiteDatabase _Db, int _RauchmelderID)
    		{
            // Removes every maintenance row of the detector, then calls deleteDone with the
            // detector ID rather than a maintenance ID.
            if (_Db != null)
                {
                _Db.delete("RauchmelderWartung",
                        String.format("RauchmelderId='%d'", _RauchmelderID),
                        null);
                deleteDone("RauchmelderWartung", _RauchmelderID);
                }
    		}
    		
    		
    	public void deleteRecord()
    		{
            if (mDb != null)
                {
                // Deletes only the row with the current mRecordID; neither the cursor nor the
                // cached fields are reloaded here.
                mDb.delete("RauchmelderWartung",
                        String.format("RauchmelderWartungID='%d'", mRecordID),
                        null);
                deleteDone("RauchmelderWartung", mRecordID);
                }
    		}

    //#################################################################################################


            public boolean getPerFunk() {
                if (!mCursor.isBeforeFirst()) {
                    // Column 17; like the Hek getters below, booleans are read as true when the
                    // stored integer is nonzero.
                    mPerFunk = mCursor.getInt(17) != 0;
                }

                return mPerFunk;
            }

            public boolean getWarranty() {
                if (!mCursor.isBeforeFirst()) {
                    mWarranty = mCursor.getInt(8) != 0;
                }
                return mWarranty;
            }

            public boolean getBatteryLowFault() {
                if (!mCursor.isBeforeFirst()) {
                    mBatteryLowFault = mCursor.getInt(9) != 0;
                }
                return mBatteryLowFault;
            }

            public Date getLastSelfTest() {
                if (!mCursor.isBeforeFirst()) {
                    // Dates in the Hek columns are read with getSqlDate and written with
                    // SaveDateTime1970, a different path from Datum's parse and SaveDate.
                    mLastSelfTest = getSqlDate(mCursor, 10);
                }
                return mLastSelfTest;
            }

            public int getDeinstallationCount() {
                if (!mCursor.isBeforeFirst()) {
                    mDeinstallationCount = mCursor.getInt(11);
                }
                return mDeinstallationCount;
            }

            public int getAlarmCount() {
                if (!mCursor.isBeforeFirst()) {
                    mAlarmCount = mCursor.getInt(12);
                }
                return mAlarmCount;
            }

            public int getAlarmCountLast3Months() {
                if (!mCursor.isBeforeFirst()) {
                    mAlarmCountLast3Months = mCursor.getInt(13);
                }
                return mAlarmCountLast3Months;
            }

            public Date getLastAlarm() {
                if (!mCursor.isBeforeFirst()) {
                    mLastAlarm = getSqlDate(mCursor, 14);
                }
                return mLastAlarm;
            }

            public int getDriftState() {
                if (!mCursor.isBeforeFirst()) {
                    mDriftState = mCursor.getInt(15);
                }
                return mDriftState;
            }

            public boolean getDirtForecastNegative() {
                if (!mCursor.isBeforeFirst()) {
                    mDirtForecastNegative = mCursor.getInt(16) != 0;
                }
                return mDirtForecastNegative;
            }


            public void setWarranty(boolean _checked) {
                // setHekatronPerFunk at the end writes the PerFunk column that getPerFunk reads.
                mWarranty = SaveBoolean("HekWarranty", mWarranty, _checked);
            }

            public void setBatteryLowFault(boolean _checked) {
                mBatteryLowFault = SaveBoolean("HekBatteryLowFault", mBatteryLowFault, _checked);
            }

            public void setLastSelfTest(Date oDatum) {
                mLastSelfTest = SaveDateTime1970("HekLastSelfTest", mLastSelfTest, oDatum);
            }

            public void setDeinstallationCount(int nValue) {
                mDeinstallationCount = SaveInteger("HekDeinstallationCount", mDeinstallationCount, nValue);
            }

            public void setAlarmCount(int nValue) {
                mAlarmCount = SaveInteger("HekAlarmCount", mAlarmCount, nValue);
            }

            public void setAlarmCountLast3Months(int nValue) {
                mAlarmCountLast3Months = SaveInteger("HekAlarmCountLast3Months", mAlarmCountLast3Months, nValue);
            }

            public void setLastAlarm(Date oDatum) {
                mLastAlarm = SaveDateTime1970("HekLastAlarm", mLastAlarm, oDatum);
            }

            public void setDriftState(int nValue) {
                mDriftState = SaveInteger("HekDriftState", mDriftState, nValue);
            }

            public void setDirtForecastNegative(boolean _checked) {
                mDirtForecastNegative = SaveBoolean("HekDirtForecastNegative", mDirtForecastNegative, _checked);
            }

            public void setHekatronPerFunk(boolean _checked) {
                mPerFunk = SaveBoolean("PerFunk", mPerFunk, _checked);
            }


        //#################################################################################################
		
        }
