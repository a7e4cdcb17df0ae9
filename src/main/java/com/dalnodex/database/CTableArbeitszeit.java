/*
 * Records an employee's working time in the SQLite table MitarbeiterArbeitszeiten as rows with a
 * start, an end and a type, and derives the current state and pause needs from those rows. Beginn
 * opens a segment whose end equals its start; Pause and Feierabend close today's newest open
 * segment with type 1 or 2, so the gap until the next segment is the pause. Day queries select
 * rows whose start lies strictly between one midnight and the next, newest first.
 * getPauseTimeCorrection measures a day's pauses and proposes a pause slot, which
 * setPauseTimeCorrection writes. FinishLastDayWithDefaults chains the two to close a day left open
 * before today.
 */
package com.dalnodex.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dalnodex.guilibrary.CInit;
import com.dalnodex.objects.CArbeitszeit;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * Instance methods work through the SQLiteDatabase taken from the CDatabase at construction. No
 * other state is kept between calls, so each method reads the table afresh.
 */
public class CTableArbeitszeit {
    /**
     * Stays null when no database is given or bHasDb() is false. The instance methods then skip
     * their queries and return their defaults.
     */
    SQLiteDatabase mDb = null;

    /**
     * Values stored in ArbeitszeitTyp. Beginn writes 0, Pause writes 1, Feierabend writes 2, and
     * setPauseTimeCorrection writes 1 and 2. Values 3 to 6 are not written by this class;
     * nGetLastState returns whatever type is stored.
     */
    static public final int STATE_WORKING = 0;
    static public final int STATE_PAUSE = 1;
    static public final int STATE_AFTERWORK = 2;
    static public final int STATE_VACATION = 3;
    static public final int STATE_ILLNESS = 4;
    static public final int STATE_TRAINING = 5;
    static public final int STATE_HOLIDAY = 6;

    /**
     * The handle is taken only when the wrapper reports that it has one.
     */
    public CTableArbeitszeit(CDatabase mDatabase) {
        if (mDatabase != null && mDatabase.bHasDb())
            mDb = mDatabase.mDb;
    }

    /**
     * Returns STATE_WORKING when today's newest row for the employee is open, and that row's
     * stored type otherwise. With no row today, or on a query error, it returns STATE_AFTERWORK.
     */
    public int nGetLastState(CDefinition_Mitarbeiter mLoggedInMitarbeiter) {
        int nReturnValue = STATE_AFTERWORK;
        Cursor _Cursor = null;
        // Builds today's window from midnight now to midnight tomorrow, both formatted as SQL
        // datetime strings. For example, at 14:20 the bounds are that day at 00:00:00 and the next
        // day at 00:00:00.
        Calendar _cal = Calendar.getInstance();
        _cal.set(Calendar.HOUR_OF_DAY, 0);
        _cal.set(Calendar.MINUTE, 0);
        _cal.set(Calendar.SECOND, 0);
        String _CurrentDayStart = CDatabaseTableBase.mSQLDateTimeFormat.format (_cal.getTime());
        _cal.add(Calendar.DATE, 1);
        String _CurrentDayEnd = CDatabaseTableBase.mSQLDateTimeFormat.format (_cal.getTime());
        try {
            if (mDb != null) {
                // Both bounds are compared strictly, so only rows starting after midnight and
                // before the next midnight count. DESC puts the latest segment first.
                _Cursor = mDb.rawQuery(String.format("SELECT DISTINCT " +
                                "MitarbeiterArbeitszeitID, " +
                                "MitarbeiterGUID, " +
                                "ArbeitszeitStart, " +
                                "ArbeitszeitEnde, " +
                                "ArbeitszeitTyp " +
                                "FROM MitarbeiterArbeitszeiten " +
                                "WHERE MitarbeiterGUID='%s' AND ArbeitszeitStart>Datetime('%s') AND ArbeitszeitStart<Datetime('%s')" +
                                " ORDER BY ArbeitszeitStart DESC",
                        mLoggedInMitarbeiter.mGUID,
                        _CurrentDayStart,
                        _CurrentDayEnd), null);
            }
            if (_Cursor != null) {
                // Only the first row, the one with the newest start of the day, decides the state.
                if (_Cursor.moveToFirst()) {
                    Date oEnde = CDatabaseTableBase.getSqlDateTime(_Cursor, 3);
                    // A row counts as open when its end reads as time 0 or equals its start, which
                    // is the form Beginn writes. Pause and Feierabend give the end a later time
                    // than the start.
                    if (oEnde.getTime() == 0 ||
                            oEnde.compareTo(CDatabaseTableBase.getSqlDateTime(_Cursor, 2)) == 0) {
                        nReturnValue = STATE_WORKING;
                    } else {
                        // Column 4 is ArbeitszeitTyp. For rows closed by Pause or Feierabend this
                        // yields STATE_PAUSE or STATE_AFTERWORK.
                        nReturnValue = _Cursor.getInt(4);
                    }
                }
                _Cursor.close();
            }
        } catch (Exception e) {
            // Errors are shown through CInit.ErrorMessage and not rethrown, so the caller still
            // gets the state set so far.
            CInit.ErrorMessage("Datenbank ändern",
                    "Fehler beim Abfragen der Arbeitszeit" + e.getLocalizedMessage(),
                    "Interner Fehler",
                    -1);
        }
        return nReturnValue;
    }

    /**
     * Opens a new working segment at the current time, unless today's newest segment is still
     * open. Repeated calls therefore do not stack open rows.
     */
    public void Beginn(CDefinition_Mitarbeiter mLoggedInMitarbeiter) {
        // This check is needed before the ID lookup, which runs outside the try block and uses mDb
        // directly.
        if (mDb == null)
            return;
        Cursor _Cursor = null;
        boolean bInsert = false;
        // The new ID is the highest MitarbeiterArbeitszeitID over all employees plus one, or 1 for
        // an empty table. For example, a highest ID of 41 gives 42.
        int _RecordID = 1;
        Cursor _LastID = mDb.rawQuery(String.format("SELECT DISTINCT MitarbeiterArbeitszeitID FROM MitarbeiterArbeitszeiten ORDER BY MitarbeiterArbeitszeitID DESC Limit 1"), null);
        if (_LastID != null) {
            _LastID.moveToFirst();
            // An empty result leaves the cursor before or after any row, so _RecordID keeps its
            // value of 1.
            if (!(_LastID.isBeforeFirst() || _LastID.isAfterLast()))
                _RecordID = _LastID.getInt(0) + 1;
            _LastID.close();
        }

        // Uses the same window of today as nGetLastState.
        Calendar _cal = Calendar.getInstance();
        _cal.set(Calendar.HOUR_OF_DAY, 0);
        _cal.set(Calendar.MINUTE, 0);
        _cal.set(Calendar.SECOND, 0);
        String _CurrentDayStart = CDatabaseTableBase.mSQLDateTimeFormat.format (_cal.getTime());
        _cal.add(Calendar.DATE, 1);
        String _CurrentDayEnd = CDatabaseTableBase.mSQLDateTimeFormat.format (_cal.getTime());
        try {
            if (mDb != null) {
                _Cursor = mDb.rawQuery(String.format("SELECT DISTINCT " +
                                "MitarbeiterArbeitszeitID, " +
                                "MitarbeiterGUID, " +
                                "ArbeitszeitStart, " +
                                "ArbeitszeitEnde, " +
                                "ArbeitszeitTyp " +
                                "FROM MitarbeiterArbeitszeiten " +
                                "WHERE MitarbeiterGUID='%s'  " +
                                "AND ArbeitszeitStart>Datetime('%s') AND ArbeitszeitStart<Datetime('%s')" +
                                " ORDER BY ArbeitszeitStart DESC",
                        mLoggedInMitarbeiter.mGUID,
                        _CurrentDayStart,
                        _CurrentDayEnd), null);
            }
            // An insert is made when the newest row is closed, when no row exists today, or when
            // no cursor was obtained.
            if (_Cursor != null) {
                if (_Cursor.moveToFirst()) {
                    Date oEnde = CDatabaseTableBase.getSqlDateTime(_Cursor, 3);
                    // A closed newest row means the employee is on pause or finished, so a new
                    // segment may start.
                    if (oEnde.getTime() != 0 &&
                            oEnde.compareTo(CDatabaseTableBase.getSqlDateTime(_Cursor, 2)) != 0) {
                        bInsert = true;
                    }
                } else
                    bInsert = true;
                _Cursor.close();
            } else
                bInsert = true;
            if (bInsert == true) {
                Date oNow = new Date();
                ContentValues _SaveValues = new ContentValues();
                _SaveValues.put("MitarbeiterArbeitszeitID", _RecordID);
                _SaveValues.put("GUID", UUID.randomUUID().toString());
                _SaveValues.put("MitarbeiterGUID", mLoggedInMitarbeiter.mGUID);
                // Start and end get the same instant, which marks the row as open for every later
                // check.
                Date _StartDatum = new Date ();
                _SaveValues.put("ArbeitszeitStart", CDatabaseTableBase.mSQLDateTimeFormat.format(_StartDatum));
                _SaveValues.put("ArbeitszeitEnde", CDatabaseTableBase.mSQLDateTimeFormat.format(_StartDatum));
                // 0 is STATE_WORKING.
                _SaveValues.put("ArbeitszeitTyp", 0);
                _SaveValues.put("Modifiziert", CDatabaseTableBase.mSQLDateTimeFormat.format(oNow));
                mDb.insert("MitarbeiterArbeitszeiten", null, _SaveValues);
            }
        } catch (Exception e) {
            CInit.ErrorMessage("Datenbank ändern",
                    "Fehler beim Abfragen der Arbeitszeit" + e.getLocalizedMessage(),
                    "Interner Fehler",
                    -1);
        }
    }

    /**
     * Closes today's newest segment at the current time with type STATE_PAUSE. If that segment is
     * already closed, or no row exists today, nothing changes. The time until the next Beginn
     * becomes the pause gap that bPauseNotwendig and getPauseTimeCorrection measure.
     */
    public void Pause(CDefinition_Mitarbeiter mLoggedInMitarbeiter) {
        Calendar _cal = Calendar.getInstance();
        _cal.set(Calendar.HOUR_OF_DAY, 0);
        _cal.set(Calendar.MINUTE, 0);
        _cal.set(Calendar.SECOND, 0);
        String _CurrentDayStart = CDatabaseTableBase.mSQLDateTimeFormat.format (_cal.getTime());
        _cal.add(Calendar.DATE, 1);
        String _CurrentDayEnd = CDatabaseTableBase.mSQLDateTimeFormat.format (_cal.getTime());

        Cursor _Cursor = null;
        try {
            if (mDb != null) {
                _Cursor = mDb.rawQuery(String.format("SELECT DISTINCT " +
                                "MitarbeiterArbeitszeitID, " +
                                "MitarbeiterGUID, " +
                                "ArbeitszeitStart, " +
                                "ArbeitszeitEnde, " +
                                "ArbeitszeitTyp " +
                                "FROM MitarbeiterArbeitszeiten " +
                                "WHERE MitarbeiterGUID='%s'   " +

                                "AND ArbeitszeitStart>Datetime('%s') AND ArbeitszeitStart<Datetime('%s')" +
                                " ORDER BY ArbeitszeitStart DESC",
                        mLoggedInMitarbeiter.mGUID,

                        _CurrentDayStart,
                        _CurrentDayEnd), null);
            }
            if (_Cursor != null) {
                if (_Cursor.moveToFirst()) {
                    Date oEnde = CDatabaseTableBase.getSqlDateTime(_Cursor, 3);
                    if (oEnde.getTime() == 0 ||
                            oEnde.compareTo(CDatabaseTableBase.getSqlDateTime(_Cursor, 2)) == 0) {
                        ContentValues _SaveValues = new ContentValues();
                        _SaveValues.put("ArbeitszeitEnde", CDatabaseTableBase.mSQLDateTimeFormat.format(new Date()));
                        _SaveValues.put("ArbeitszeitTyp", 1);
                        _SaveValues.put("Modifiziert", CDatabaseTableBase.mSQLDateTimeFormat.format(new Date()));
                        // The update is limited to the row's ID from column 0, so only that one
                        // segment is closed.
                        mDb.update("MitarbeiterArbeitszeiten", _SaveValues,
                                String.format("MitarbeiterArbeitszeitID=%d", _Cursor.getInt(0)),
                                null);
                    }
                }
                _Cursor.close();
            }
        } catch (Exception e) {
            CInit.ErrorMessage("Datenbank ändern",
                    "Fehler beim Abfragen der Arbeitszeit" + e.getLocalizedMessage(),
                    "Interner Fehler",
                    -1);
        }
    }

    /**
     * Works like Pause but writes type 2, STATE_AFTERWORK, which ends the working day.
     * nGetLastState and bFeierabendAmVortagVergessen read this type back.
     */
    public void Feierabend(CDefinition_Mitarbeiter mLoggedInMitarbeiter) {
        Calendar _cal = Calendar.getInstance();
        _cal.set(Calendar.HOUR_OF_DAY, 0);
        _cal.set(Calendar.MINUTE, 0);
        _cal.set(Calendar.SECOND, 0);
        String _CurrentDayStart = CDatabaseTableBase.mSQLDateTimeFormat.format (_cal.getTime());
        _cal.add(Calendar.DATE, 1);
        String _CurrentDayEnd = CDatabaseTableBase.mSQLDateTimeFormat.format (_cal.getTime());

        Cursor _Cursor = null;
        try {
            if (mDb != null) {
                _Cursor = mDb.rawQuery(String.format("SELECT DISTINCT " +
                                "MitarbeiterArbeitszeitID, " +
                                "MitarbeiterGUID, " +
                                "ArbeitszeitStart, " +
                                "ArbeitszeitEnde, " +
                                "ArbeitszeitTyp " +
                                "FROM MitarbeiterArbeitszeiten " +
                                "WHERE MitarbeiterGUID='%s'   " +

                                "AND ArbeitszeitStart>Datetime('%s') AND ArbeitszeitStart<Datetime('%s')" +
                                " ORDER BY ArbeitszeitStart DESC",
                        mLoggedInMitarbeiter.mGUID,

                        _CurrentDayStart,
                        _CurrentDayEnd), null);
            }
            if (_Cursor != null) {
                if (_Cursor.moveToFirst()) {
                    Date oEnde = CDatabaseTableBase.getSqlDateTime(_Cursor, 3);
                    if (oEnde.getTime() == 0 ||
                            oEnde.compareTo(CDatabaseTableBase.getSqlDateTime(_Cursor, 2)) == 0) {
                        ContentValues _SaveValues = new ContentValues();
                        _SaveValues.put("ArbeitszeitEnde", CDatabaseTableBase.mSQLDateTimeFormat.format(new Date()));
                        _SaveValues.put("ArbeitszeitTyp", 2);
                        _SaveValues.put("Modifiziert", CDatabaseTableBase.mSQLDateTimeFormat.format(new Date()));
                        mDb.update("MitarbeiterArbeitszeiten", _SaveValues,
                                String.format("MitarbeiterArbeitszeitID=%d", _Cursor.getInt(0)),
                                null);
                    }
                }
                _Cursor.close();
            }
        } catch (Exception e) {
            CInit.ErrorMessage("Datenbank ändern",
                    "Fehler beim Abfragen der Arbeitszeit" + e.getLocalizedMessage(),
                    "Interner Fehler",
                    -1);
        }
    }

    // Lesen
    public void getArbeitszeiten(CDefinition_Mitarbeiter mLoggedInMitarbeiter,
                                 List<CArbeitszeit> _ListArbeitszeiten) {
        // Appends every row of the employee to the caller's list, across all days and oldest start
        // first, without clearing the list. Each entry carries the ID, start, end, type and the
        // Korrektur text.
        try {
            Cursor _Cursor = null;
            if (mDb != null) {
                _Cursor = mDb.rawQuery(String.format("SELECT DISTINCT " +
                                "MitarbeiterArbeitszeitID, " +
                                "MitarbeiterGUID, " +
                                "ArbeitszeitStart, " +
                                "ArbeitszeitEnde, " +
                                "ArbeitszeitTyp, " +
                                "Korrektur " +
                                "FROM MitarbeiterArbeitszeiten " +
                                "WHERE MitarbeiterGUID='%s' " +
                                "ORDER BY ArbeitszeitStart ASC",
                        mLoggedInMitarbeiter.mGUID), null);
            }
            if (_Cursor != null) {
                // On a fresh cursor, moveToNext visits each row once. An empty result adds
                // nothing.
                while (_Cursor.moveToNext()) {
                    CArbeitszeit _Eintrag = new CArbeitszeit(_Cursor.getInt(0),
                            CDatabaseTableBase.getSqlDateTime(_Cursor, 2),
                            CDatabaseTableBase.getSqlDateTime(_Cursor, 3),
                            _Cursor.getInt(4),
                            _Cursor.getString(5));
                    _ListArbeitszeiten.add(_Eintrag);
                }
                _Cursor.close();
            }
        } catch (Exception e) {
            // Entries read before an error stay in the caller's list.
            CInit.ErrorMessage("Datenbank ändern",
                    "Fehler beim Abfragen der Arbeitszeitliste" + e.getLocalizedMessage(),
                    "Interner Fehler",
                    -1);
        }
    }

    /**
     * Stores a free-text correction note on one row by ID and stamps Modifiziert. Because the
     * method is static, it uses the given CDatabase's handle directly instead of mDb.
     */
    public static void setKorrektur(CDatabase _Database, int _ArbeitszeitID, String _Korrektur) {
        ContentValues _SaveValues = new ContentValues();
        _SaveValues.put("Korrektur", _Korrektur);
        _SaveValues.put("Modifiziert", CDatabaseTableBase.mSQLDateTimeFormat.format(new Date()));
        _Database.mDb.update("MitarbeiterArbeitszeiten", _SaveValues,
                String.format("MitarbeiterArbeitszeitID=%d", _ArbeitszeitID),
                null);
    }

    /**
     * Returns true only when a segment of today is still open and today's pauses are shorter than
     * the employee's required pause minutes for this weekday. Pauses are measured as the gaps
     * between consecutive segments.
     */
    public boolean bPauseNotwendig(CDefinition_Mitarbeiter mLoggedInMitarbeiter) {
        Calendar _cal = Calendar.getInstance();
        _cal.set(Calendar.HOUR_OF_DAY, 0);
        _cal.set(Calendar.MINUTE, 0);
        _cal.set(Calendar.SECOND, 0);
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday). The per-weekday arrays start with
        // Monday, so Monday becomes 0 and Sunday 6.
        int _WeekDay = _cal.get(Calendar.DAY_OF_WEEK);
        if (_WeekDay >= 2)
            _WeekDay -= 2;
        else
            _WeekDay = 6;
        String _CurrentDayStart = CDatabaseTableBase.mSQLDateTimeFormat.format (_cal.getTime());
        _cal.add(Calendar.DATE, 1);
        String _CurrentDayEnd = CDatabaseTableBase.mSQLDateTimeFormat.format (_cal.getTime());

        // Accumulates the gaps between today's segments, in seconds.
        int nPauseSekunden = 0;
        int nArbeitszeitTag = 0;
        // Set when any of today's rows is open.
        boolean bNotFinished = false;

        Cursor _Cursor = null;
        Date oStart = null;
        try {
            if (mDb != null) {
                _Cursor = mDb.rawQuery(String.format("SELECT DISTINCT " +
                                "MitarbeiterArbeitszeitID, " +
                                "MitarbeiterGUID, " +
                                "ArbeitszeitStart, " +
                                "ArbeitszeitEnde, " +
                                "ArbeitszeitTyp " +
                                "FROM MitarbeiterArbeitszeiten " +
                                "WHERE MitarbeiterGUID='%s'   " +

                                "AND ArbeitszeitStart>Datetime('%s') AND ArbeitszeitStart<Datetime('%s')" +
                                " ORDER BY ArbeitszeitStart DESC",
                        mLoggedInMitarbeiter.mGUID,

                        _CurrentDayStart,
                        _CurrentDayEnd), null);
            }
            if (_Cursor != null) {
                // Rows come newest first, so when an earlier row is read, oStart still holds the
                // start of the later segment; the gap is that start minus this row's end. For
                // example, a segment 08:00–12:30 followed by an open one from 13:00 gives 1800
                // seconds.
                while (_Cursor.moveToNext()) {
                    Date oEnde = CDatabaseTableBase.getSqlDateTime(_Cursor, 3);
                    if (oStart != null)
                        nPauseSekunden += ((oStart.getTime() - oEnde.getTime()) / 1000);
                    oStart = CDatabaseTableBase.getSqlDateTime(_Cursor, 2);
                    // Any open row today sets bNotFinished, not only the newest one.
                    if (oEnde.getTime() == 0 || oEnde.compareTo(oStart) == 0)
                        bNotFinished = true;
                    else
                        nArbeitszeitTag += ((oStart.getTime() - oEnde.getTime()) / 1000);
                }
                _Cursor.close();
            }
        } catch (Exception e) {
            CInit.ErrorMessage("Datenbank ändern",
                    "Fehler beim Abfragen der Arbeitszeit" + e.getLocalizedMessage(),
                    "Interner Fehler",
                    -1);
        }

        // Gap seconds are floored to whole minutes first. For example, 1799 seconds count as 29
        // minutes, so with a 30-minute requirement a pause is still reported as needed.
        return bNotFinished &&
                nPauseSekunden / 60 < mLoggedInMitarbeiter.mPausenzeitInMin[_WeekDay];
    }

    /**
     * Result of getPauseTimeCorrection and input to setPauseTimeCorrection. It holds the pause
     * start as hour and minute, the pause minutes still missing, a suggested start hour, and
     * whether the day had an open segment. The defaults remain when the day has no rows.
     */
    public class CArbeitszeitTimeCorrection {
        public int nHourFrom = 6;
        public int nMinuteFrom = 0;
        public int nMinimumPauseTime = 30;
        public int nPreferedStartHour = 0;
        public boolean bEndDateNotSet = false;
    }

    /**
     * Scans the rows of the day of _DayFinishTime, newest first, summing the gaps between segments
     * as pause already taken. _DayFinishTime serves as the end of an open segment.
     * nMinimumPauseTime becomes the weekday's required pause minus the gap minutes, and never
     * drops below 0.
     */
    public CArbeitszeitTimeCorrection getPauseTimeCorrection(CDefinition_Mitarbeiter mLoggedInMitarbeiter,
                                                             Calendar _DayFinishTime) {
        CArbeitszeitTimeCorrection _Return = new CArbeitszeitTimeCorrection();
        Calendar _Day = Calendar.getInstance();
        // Copies the time so that the caller's Calendar is not moved to midnight.
        _Day.setTime(_DayFinishTime.getTime());
        _Day.set(Calendar.HOUR_OF_DAY, 0);
        _Day.set(Calendar.MINUTE, 0);
        _Day.set(Calendar.SECOND, 0);
        // Uses the same Monday-0 weekday index as bPauseNotwendig.
        int _WeekDay = _Day.get(Calendar.DAY_OF_WEEK);
        if (_WeekDay >= 2)
            _WeekDay -= 2;
        else
            _WeekDay = 6;
        String _CurrentDayStart = CDatabaseTableBase.mSQLDateTimeFormat.format (_Day.getTime());
        _Day.add(Calendar.DATE, 1);
        String _CurrentDayEnd = CDatabaseTableBase.mSQLDateTimeFormat.format (_Day.getTime());

        int nPauseSekunden = 0;
        int nArbeitszeitTag = 0;

        Cursor _Cursor = null;
        try {
            Date oStart = null;
            if (mDb != null) {
                _Cursor = mDb.rawQuery(String.format("SELECT DISTINCT " +
                                "MitarbeiterArbeitszeitID, " +
                                "MitarbeiterGUID, " +
                                "ArbeitszeitStart, " +
                                "ArbeitszeitEnde, " +
                                "ArbeitszeitTyp " +
                                "FROM MitarbeiterArbeitszeiten " +
                                "WHERE MitarbeiterGUID='%s' " +
                                "AND ArbeitszeitStart>Datetime('%s') AND ArbeitszeitStart<Datetime('%s')" +
                                " ORDER BY ArbeitszeitStart DESC",
                        mLoggedInMitarbeiter.mGUID,

                        _CurrentDayStart,
                        _CurrentDayEnd), null);
            }
            if (_Cursor != null) {
                while (_Cursor.moveToNext()) {
                    Date oEnde = CDatabaseTableBase.getSqlDateTime(_Cursor, 3);
                    // Segments that touch, where the end equals the later start, add no gap.
                    if (oStart != null && oEnde.compareTo(oStart) != 0)
                        nPauseSekunden += ((oStart.getTime() - oEnde.getTime()) / 1000);
                    oStart = CDatabaseTableBase.getSqlDateTime(_Cursor, 2);
                    // These are overwritten on each row, so after the loop they hold the start of
                    // the earliest segment of the day, as does nPreferedStartHour.
                    _Return.nHourFrom = oStart.getHours();
                    _Return.nMinuteFrom = oStart.getMinutes();
                    if (oEnde.getTime() == 0 || oEnde.compareTo(oStart) == 0) {
                        oEnde = _DayFinishTime.getTime();
                        // If the shift is longer than mPauseNachInMin, the suggestion is the start
                        // hour plus that threshold in whole hours; otherwise it is the midpoint of
                        // the start and end hours. For example, with a threshold of 360,
                        // 08:15–17:00 is 525 minutes and gives 8 + 6 = 14, while 08:00–12:00 is
                        // 240 minutes and gives 8 + 2 = 10.
                        long nArbeitszeitSchicht = (oEnde.getTime() - oStart.getTime()) / 1000 / 60;
                        if (nArbeitszeitSchicht > mLoggedInMitarbeiter.mPauseNachInMin[_WeekDay]) {
                            if ((oStart.getTime() / 1000 + mLoggedInMitarbeiter.mPauseNachInMin[_WeekDay] * 60) >
                                    (oEnde.getTime() / 1000))
                                _Return.nPreferedStartHour = oStart.getHours() + (oEnde.getHours() - oStart.getHours()) / 2;
                            else
                                _Return.nPreferedStartHour = oStart.getHours() + mLoggedInMitarbeiter.mPauseNachInMin[_WeekDay] / 60;
                        } else
                            _Return.nPreferedStartHour = oStart.getHours() + (oEnde.getHours() - oStart.getHours()) / 2;
                        // Records that the day had an open segment, whose end was taken from
                        // _DayFinishTime.
                        _Return.bEndDateNotSet = true;
                    } else {
                        // A closed segment is judged by its own end, using the same rule as the
                        // open case.
                        long nArbeitszeitDauer = (oEnde.getTime() - oStart.getTime()) / 1000;
                        if (nArbeitszeitDauer / 60 > mLoggedInMitarbeiter.mPauseNachInMin[_WeekDay]) {
                            if ((oStart.getTime()/1000 + mLoggedInMitarbeiter.mPauseNachInMin[_WeekDay]*60) >
                                    (oEnde.getTime()/1000))
                                _Return.nPreferedStartHour = oStart.getHours() + (oEnde.getHours() - oStart.getHours()) / 2;
                            else
                                _Return.nPreferedStartHour = oStart.getHours() + mLoggedInMitarbeiter.mPauseNachInMin[_WeekDay] / 60;
                        }
                        else
                            _Return.nPreferedStartHour = oStart.getHours() + (oEnde.getHours() - oStart.getHours()) / 2;
                        nArbeitszeitTag += nArbeitszeitDauer;
                    }
                }
                _Cursor.close();
            }
        }
        catch (Exception e) {
            CInit.ErrorMessage("Datenbank Arbeitszeit",
                    "Fehler beim Abfragen der Arbeitszeit" + e.getLocalizedMessage(),
                    "Interner Fehler",
                    -1);
        }

        // For example, 45 required minutes and 20 gap minutes leave 25. With 50 gap minutes the
        // result is 0, which FinishLastDayWithDefaults reads as no correction needed.
        if (nPauseSekunden / 60 < mLoggedInMitarbeiter.mPausenzeitInMin[_WeekDay])
            _Return.nMinimumPauseTime = mLoggedInMitarbeiter.mPausenzeitInMin[_WeekDay] - nPauseSekunden / 60;
        else
            _Return.nMinimumPauseTime = 0;
        return _Return;
    }

    /**
     * Writes a pause into the day of _EndOfDay. The newest segment of that day is made to end at
     * nHourFrom:nMinuteFrom as a pause, and a new closed type-2 segment runs from
     * nMinimumPauseTime minutes later until _EndOfDay. Nothing is written when that day has no
     * row.
     */
    public void setPauseTimeCorrection(CDefinition_Mitarbeiter mLoggedInMitarbeiter,
                                       CArbeitszeitTimeCorrection _Correction,
                                       Calendar _EndOfDay) {
        Date oNow = new Date();
        Calendar _Day = Calendar.getInstance();
        _Day.setTime(_EndOfDay.getTime());
        _Day.get(Calendar.HOUR_OF_DAY);
        _Day.set(Calendar.HOUR_OF_DAY, 0);
        _Day.set(Calendar.MINUTE, 0);
        _Day.set(Calendar.SECOND, 0);
        int _WeekDay = _Day.get(Calendar.DAY_OF_WEEK);
        if (_WeekDay >= 1)
            _WeekDay--;
        String _CurrentDayStart = CDatabaseTableBase.mSQLDateTimeFormat.format (_Day.getTime());
        _Day.add(Calendar.DATE, 1);
        String _CurrentDayEnd = CDatabaseTableBase.mSQLDateTimeFormat.format (_Day.getTime());

        try {
            Cursor _Cursor = null;
            if (mDb != null) {
                _Cursor = mDb.rawQuery(String.format("SELECT DISTINCT " +
                                "MitarbeiterArbeitszeitID, " +
                                "MitarbeiterGUID, " +
                                "ArbeitszeitStart, " +
                                "ArbeitszeitEnde, " +
                                "ArbeitszeitTyp " +
                                "FROM MitarbeiterArbeitszeiten " +
                                "WHERE MitarbeiterGUID='%s'   " +

                                "AND ArbeitszeitStart>Datetime('%s') AND ArbeitszeitStart<Datetime('%s')" +
                                " ORDER BY ArbeitszeitStart DESC",
                        mLoggedInMitarbeiter.mGUID,

                        _CurrentDayStart,
                        _CurrentDayEnd), null);
            }
            if (_Cursor != null) {
                // On a fresh cursor, moveToNext reaches the first row, which is the newest of the
                // day.
                if (_Cursor.moveToNext()) {
                    Date oEnde = CDatabaseTableBase.getSqlDateTime(_Cursor, 3);
                    Date oStart = CDatabaseTableBase.getSqlDateTime(_Cursor, 2);
                    // Both branches write the same values, so an already closed newest row also
                    // gets its end replaced by the pause start.
                    if (oEnde.getTime() == 0 ||
                            oEnde.compareTo(oStart) == 0) {
                        ContentValues _SaveValues = new ContentValues();
                        _Day.setTime(_EndOfDay.getTime());
                        // The pause start keeps the date and seconds of _EndOfDay and takes its
                        // hour and minute from the correction.
                        _Day.set(Calendar.HOUR_OF_DAY, _Correction.nHourFrom);
                        _Day.set(Calendar.MINUTE, _Correction.nMinuteFrom);
                        _SaveValues.put("ArbeitszeitEnde", CDatabaseTableBase.mSQLDateTimeFormat.format(_Day.getTime()));
                        _SaveValues.put("ArbeitszeitTyp", 1);
                        // Marks the row as written by this correction rather than by the
                        // employee's own clock actions.
                        _SaveValues.put("Korrektur", "automatisch erzeugt");
                        _SaveValues.put("Modifiziert", CDatabaseTableBase.mSQLDateTimeFormat.format(oNow));
                        mDb.update("MitarbeiterArbeitszeiten", _SaveValues,
                                String.format("MitarbeiterArbeitszeitID=%d", _Cursor.getInt(0)),
                                null);
                    }
                    else {
                        ContentValues _SaveValues = new ContentValues();
                        _Day.setTime(_EndOfDay.getTime());
                        _Day.set(Calendar.HOUR_OF_DAY, _Correction.nHourFrom);
                        _Day.set(Calendar.MINUTE, _Correction.nMinuteFrom);
                        _SaveValues.put("ArbeitszeitEnde", CDatabaseTableBase.mSQLDateTimeFormat.format(_Day.getTime()));
                        _SaveValues.put("ArbeitszeitTyp", 1);
                        _SaveValues.put("Korrektur", "automatisch erzeugt");
                        _SaveValues.put("Modifiziert", CDatabaseTableBase.mSQLDateTimeFormat.format(oNow));
                        mDb.update("MitarbeiterArbeitszeiten", _SaveValues,
                                String.format("MitarbeiterArbeitszeitID=%d", _Cursor.getInt(0)),
                                null);
                    }

                    ContentValues _SaveValues = new ContentValues();

                    _Cursor.close();
                    // Uses the same max-plus-one ID scheme as Beginn.
                    int _RecordID = 1;
                    Cursor _LastID = mDb.rawQuery(String.format("SELECT DISTINCT MitarbeiterArbeitszeitID FROM MitarbeiterArbeitszeiten ORDER BY MitarbeiterArbeitszeitID DESC Limit 1"), null);
                    if (_LastID != null) {
                        _LastID.moveToFirst();
                        if (!(_LastID.isBeforeFirst() || _LastID.isAfterLast()))
                            _RecordID = _LastID.getInt(0) + 1;
                        _LastID.close();
                    }

                    // _Day still holds the pause start, so this moves it to the pause end. For
                    // example, a pause start of 14:15, 30 missing minutes and an _EndOfDay of
                    // 16:30 give a new segment from 14:45 to 16:30.
                    _Day.add(Calendar.MINUTE, _Correction.nMinimumPauseTime);
                    _SaveValues.put("MitarbeiterArbeitszeitID", _RecordID);
                    _SaveValues.put("GUID", UUID.randomUUID().toString());
                    _SaveValues.put("MitarbeiterGUID", mLoggedInMitarbeiter.mGUID);
                    _SaveValues.put("ArbeitszeitStart", CDatabaseTableBase.mSQLDateTimeFormat.format(_Day.getTime()));
                    _SaveValues.put("ArbeitszeitEnde", CDatabaseTableBase.mSQLDateTimeFormat.format(_EndOfDay.getTime()));
                    // Type 2 closes the day, so nGetLastState and bFeierabendAmVortagVergessen see
                    // the day as finished.
                    _SaveValues.put("ArbeitszeitTyp", 2);
                    _SaveValues.put("Korrektur", "automatisch erzeugt");
                    _SaveValues.put("Modifiziert", CDatabaseTableBase.mSQLDateTimeFormat.format(oNow));
                    mDb.insert("MitarbeiterArbeitszeiten", null, _SaveValues);
                }
                _Cursor.close();
            }
        } catch (Exception e) {
            CInit.ErrorMessage("Datenbank Arbeitszeit",
                    "Fehler beim Abfragen der Arbeitszeit" + e.getLocalizedMessage(),
                    "Interner Fehler",
                    -1);
        }
    }

    /**
     * Looks at the employee's newest segment that starts before today's midnight. It returns true
     * when that segment is still open or ended with type STATE_PAUSE, meaning that day was never
     * closed with Feierabend. When there is no earlier row, it returns false.
     */
    public boolean bFeierabendAmVortagVergessen(CDefinition_Mitarbeiter mLoggedInMitarbeiter) {
        boolean bFeierabendAmVortagVergessen = false;
        Cursor _Cursor = null;
        Calendar _cal = Calendar.getInstance();
        _cal.set(Calendar.HOUR_OF_DAY, 0);
        _cal.set(Calendar.MINUTE, 0);
        _cal.set(Calendar.SECOND, 0);
        String _CurrentDayStart = CDatabaseTableBase.mSQLDateTimeFormat.format (_cal.getTime());
        _cal.add(Calendar.DATE, 1);
        CDatabaseTableBase.mSQLDateTimeFormat.format (_cal.getTime());
        try {
            if (mDb != null) {
                // The query has only an upper bound, so any earlier day counts, not just
                // yesterday.
                _Cursor = mDb.rawQuery(String.format("SELECT DISTINCT " +
                                "MitarbeiterArbeitszeitID, " +
                                "MitarbeiterGUID, " +
                                "ArbeitszeitStart, " +
                                "ArbeitszeitEnde, " +
                                "ArbeitszeitTyp " +
                                "FROM MitarbeiterArbeitszeiten " +
                                "WHERE MitarbeiterGUID='%s' AND ArbeitszeitStart<Datetime('%s')" +
                                " ORDER BY ArbeitszeitStart DESC",
                        mLoggedInMitarbeiter.mGUID,
                        _CurrentDayStart
                ), null);
            }
            if (_Cursor != null) {
                if (_Cursor.moveToFirst()) {
                    Date oEnde = CDatabaseTableBase.getSqlDateTime(_Cursor, 3);
                    if (oEnde.getTime() == 0 ||
                            oEnde.compareTo(CDatabaseTableBase.getSqlDateTime(_Cursor, 2)) == 0) {
                        bFeierabendAmVortagVergessen = true;
                    }
                    else
                    if(_Cursor.getInt(4) == CTableArbeitszeit.STATE_PAUSE)
                            bFeierabendAmVortagVergessen = true;
                }
                _Cursor.close();
            }
        }
        catch (Exception e) {
            CInit.ErrorMessage("Datenbank ändern",
                    "Fehler beim Abfragen der Arbeitszeit" + e.getLocalizedMessage(),
                    "Interner Fehler",
                    -1);
        }

        return bFeierabendAmVortagVergessen;
    }

    /**
     * Closes the newest segment before today using the employee's planned hours and an automatic
     * pause. getPauseTimeCorrection sizes and places the pause, and setPauseTimeCorrection writes
     * it. The method handles the same two cases that bFeierabendAmVortagVergessen reports.
     */
    public void FinishLastDayWithDefaults(CDefinition_Mitarbeiter mLoggedInMitarbeiter) {
        Cursor _Cursor = null;
        Calendar _cal = Calendar.getInstance();
        _cal.set(Calendar.HOUR_OF_DAY, 0);
        _cal.set(Calendar.MINUTE, 0);
        _cal.set(Calendar.SECOND, 0);
        String _CurrentDayStart = CDatabaseTableBase.mSQLDateTimeFormat.format (_cal.getTime());
        _cal.add(Calendar.DATE, 1);
        CDatabaseTableBase.mSQLDateTimeFormat.format (_cal.getTime());
        try {
            if (mDb != null) {
                _Cursor = mDb.rawQuery(String.format("SELECT DISTINCT " +
                                "MitarbeiterArbeitszeitID, " +
                                "MitarbeiterGUID, " +
                                "ArbeitszeitStart, " +
                                "ArbeitszeitEnde, " +
                                "ArbeitszeitTyp " +
                                "FROM MitarbeiterArbeitszeiten " +
                                "WHERE MitarbeiterGUID='%s' AND ArbeitszeitStart<Datetime('%s')" +
                                " ORDER BY ArbeitszeitStart DESC",
                        mLoggedInMitarbeiter.mGUID,
                        _CurrentDayStart), null);
            }
            if (_Cursor != null) {
                // Only the newest segment before today is considered.
                if (_Cursor.moveToNext()) {
                    Date oEnde = CDatabaseTableBase.getSqlDateTime(_Cursor, 3);
                    if (oEnde.getTime() == 0 ||
                            oEnde.compareTo(CDatabaseTableBase.getSqlDateTime(_Cursor, 2)) == 0) {
                        Calendar _Day = Calendar.getInstance();
                        Date _StartZeit = CDatabaseTableBase.getSqlDateTime(_Cursor, 2);
                        _Day.setTime(_StartZeit);
                        int _WeekDay = _Day.get(Calendar.DAY_OF_WEEK);
                        // Weekday of the open segment's start, with Monday as 0, so a segment
                        // starting on a Sunday reads index 6.
                        if (_WeekDay >= 2)
                            _WeekDay -= 2;
                        else
                            _WeekDay = 6;
                        // The planned length for that weekday is mBis minus mVon, added below as
                        // minutes. For example, a start at 08:00 with a plan of 540 minutes has a
                        // cap of 23*60 - 480 = 900, so the end becomes 17:00.
                        int nArbeitszeitInklPauseMinuten = mLoggedInMitarbeiter.mBis[_WeekDay] - mLoggedInMitarbeiter.mVon[_WeekDay];
                        int nStartStunde = _Day.get(Calendar.HOUR_OF_DAY);
                        int nStartMinute = _Day.get(Calendar.MINUTE);
                        // Arbeitszeit endet spätestens um 23:00 Uhr
                        int nMaxZeit = 23 * 60 - (nStartStunde * 60 + nStartMinute);
                        if (nArbeitszeitInklPauseMinuten > nMaxZeit)
                            nArbeitszeitInklPauseMinuten = nMaxZeit;
                        // Moves _Day from the segment start to the computed end.
                        _Day.add(Calendar.MINUTE, nArbeitszeitInklPauseMinuten);
                        // Both calls copy _Day into their own Calendar, so _Day still holds the
                        // computed end afterwards.
                        CArbeitszeitTimeCorrection _Korrektur = getPauseTimeCorrection(mLoggedInMitarbeiter, _Day);
                        // When the day's gaps already cover the required pause, nothing is written
                        // and the open row stays as it is.
                        if (_Korrektur.nMinimumPauseTime > 0) {
                            // The pause starts at the suggested hour, while the minute stays that
                            // of the day's earliest start.
                            _Korrektur.nHourFrom = _Korrektur.nPreferedStartHour;
                            setPauseTimeCorrection(mLoggedInMitarbeiter, _Korrektur, _Day);
                        }
                    }
                    else
                        if(_Cursor.getInt(4) == CTableArbeitszeit.STATE_PAUSE) {
                            // The pause end is taken as the day's end, and the pause starts at
                            // the suggested hour, as for an open segment above.
                            Calendar _Day = Calendar.getInstance();
                            _Day.setTime(oEnde);
                            CArbeitszeitTimeCorrection _Korrektur = getPauseTimeCorrection(mLoggedInMitarbeiter, _Day);
                            if (_Korrektur.nMinimumPauseTime > 0) {
                                _Korrektur.nHourFrom = _Korrektur.nPreferedStartHour;
                                setPauseTimeCorrection(mLoggedInMitarbeiter, _Korrektur, _Day);
                            }
                        }
                }
                _Cursor.close();
            }
        } catch (Exception e) {
            CInit.ErrorMessage("Datenbank ändern",
                    "Fehler beim Abfragen der Arbeitszeit" + e.getLocalizedMessage(),
                    "Interner Fehler",
                    -1);
        }
    }
}
