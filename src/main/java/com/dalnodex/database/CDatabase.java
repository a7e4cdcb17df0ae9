/*
 * Wraps one SQLite database file. connect opens the file read-write, adds schema columns, and
 * loads year, version, licence and district values into public fields; close releases the table
 * helpers before the connection. LoadCache refills the shared mMainSortList for a chosen sort
 * mode, either town and street, block, or deadline dates taken from several result and defect
 * tables. In the deadline mode it also returns a MatrixCursor of sites. ModifiedRecordInfo reports
 * which table groups changed after a given time, and doAfterDownload clears memo flags.
 * LoadConstants must have run before SaveMACAddress or setLizenz, so that mBasisdatenID names the
 * Basisdaten row they update.
 */
package com.dalnodex.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.dalnodex.guilibrary.CInit;
import com.dalnodex.objects.CArbeitenStatus;
import com.dalnodex.objects.CMainSort;
import com.dalnodex.objects.CSite;
import com.dalnodex.objects.CStreet;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

public class CDatabase
{
  /**
   * Shared result of LoadCache, cleared and refilled by modes 0, 1 and 2 and then evaluated. close
   * stops its mEvaluateThread.
   */
  public CDatabaseMainSortList mMainSortList = new CDatabaseMainSortList();
  
  /**
   * Both patterns match the text form of DATETIME and DATE columns. Because the fields are
   * fixed-width with the most significant first, a formatted value compares in SQL by plain string
   * order in time order. Both instances are static and shared by every CDatabase.
   */
  public static final SimpleDateFormat _SQLCompleteDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); 
  public static final SimpleDateFormat _SQLDateFormat = new SimpleDateFormat("yyyy-MM-dd");
  
  /**
   * Created only after a successful open in connect, so getTableStammdaten returns null until
   * then.
   */
  public CTableStammdaten mTableStammdaten;
  private CTableKommunikation mTableKommunikation;
  private CTableLueftungenWohnungenList mTableLueftungenWohnungenList;
  private CTableRechnungsAusgangList mTableRechnungsAusgangList;
  
  /**
   * Year read from Basisdaten. LoadCache mode 2 builds the lower bound year-01-01 from it for each
   * deadline query.
   */
  public int mJahr = 0;
  /**
   * Key of the Basisdaten row, set by LoadConstants and used in the WHERE clause of SaveMACAddress
   * and setLizenz. While it is still 0, those updates target BasisdatenID=0.
   */
  private int mBasisdatenID = 0;
  
  /**
   * These values are filled by LoadConstants. When Basisdaten or Bezirksmeister holds several
   * rows, the last row read wins.
   */
  public String mVersion = "";
  public String mMobilVersion = ""; 
  public String mMobilID = "";
  public String mBundesLand = "";
  public String mBezirksmeisterName = "";
  public String mBezirksnummer = "";
  /**
   * Holds the Basisdaten column MobilFreigabe. setLizenz writes the same column and keeps this
   * field in step.
   */
  public String mLizenz = "";
  public String mBafaM = "";
  public int mBafaX = 0;
  
  /**
   * Null while not connected. bHasDb, LoadCache, LoadConstants, ModifiedRecordInfo and
   * SaveMACAddress test it before use.
   */
  public SQLiteDatabase mDb;
  /**
   * Kept so connect can reopen the file after close and Delete can remove it.
   */
  private String mDatabaseFile;
  
  /**
   * Each helper field holds the last instance its getter handed out, so close can close it.
   */
  private CTableBetreiberList mTableBetreiberList;
  private CTableMemoList mTableMemoList;
  
  /**
   * Opens the file at once through connect. Check bHasDb afterwards, because an open failure is
   * reported through CInit.ErrorMessage rather than thrown.
   */
  public CDatabase(CInit _Init, String cDatabaseFile, int nSortState)
  {
    mDatabaseFile = cDatabaseFile;
    mDb = null;
    mTableStammdaten = null;
    connect(_Init, nSortState);
  }

  public boolean bHasDb() { return mDb != null; } 
  
  /**
   * Does nothing while a handle exists, so repeated calls keep the current connection. After a
   * failed open, mDb stays null and mTableStammdaten is not built, but LoadConstants still runs
   * and returns at once on the null handle.
   */
  public void connect(CInit _Init, int nSortState)
  {
    if (mDb == null)
    {
      try
      {
        // No create flag is passed, so a missing file raises SQLiteException, which the catch
        // below reports.
        mDb = SQLiteDatabase.openDatabase(mDatabaseFile, null, SQLiteDatabase.OPEN_READWRITE);
        if (mDb != null)
        {
          // Schema upgrades; failures (e.g. column already present) are ignored
          try
          { mDb.execSQL("ALTER TABLE Stammdaten2 ADD COLUMN Expiry DATETIME"); }
          catch (Exception ex)
          {}
          try
          { mDb.execSQL("ALTER TABLE Rauchmelder ADD COLUMN ArbeitenStatus INTEGER DEFAULT '0'"); }
          catch (Exception ex)
          {}
          try
          { 
            // The drop and recreate run on every connect, so rows in OMSGeraete never survive a
            // reconnect. If the drop or create throws, the OMSID ALTER in the same block is
            // skipped.
            mDb.execSQL("DROP TABLE IF EXISTS OMSGeraete");
            mDb.execSQL("CREATE TABLE OMSGeraete (OMSGeraeteID PRIMARY KEY, OMSID NVARCHAR(20), OMSKey NVARCHAR(40), Status INTEGER, ImportiertAm DATETIME, AustauschAm DATETIME, Modifiziert DATETIME)");
            mDb.execSQL("ALTER TABLE Rauchmelder ADD COLUMN OMSID NVARCHAR(20) DEFAULT NULL");
          } 
          catch (Exception ex)
          {}
          
          // Constructed only when openDatabase returned a handle, after the schema steps.
          mTableStammdaten = new CTableStammdaten(mDb);
        }
      }
      catch (SQLiteException ex)
      { 
        CInit.ErrorMessage("Datenbank öffnen", "Fehler beim Öffnen der Grundstückstabelle", "Interner Fehler", -1);
      }
      // Sits outside the open try block, so loading is tried even after an open failure. Any
      // exception escaping LoadConstants is shown as a definitions error.
      try
      { LoadConstants(); }
      catch (Exception ex)
      { CInit.ErrorMessage("Datenbank laden", "Fehler beim Laden der Definitionen", "Interner Fehler", -1); }
          
    }
  }
  
  /**
   * Order matters: the sort thread is stopped and every table helper is closed before the shared
   * SQLiteDatabase they were built on. The fields are nulled afterwards, so bHasDb reports false
   * and connect can open again. Each step is guarded, so a second call does no harm.
   */
  public void close()
  {
    if (mMainSortList != null)
    {
      // Any exception from stopping the thread is swallowed so the remaining shutdown steps still
      // run.
      try
      { mMainSortList.mEvaluateThread.stop(); }
      catch (Exception ex)
      {}
    }
    if (mTableStammdaten != null)
      mTableStammdaten.close();
    if (mTableKommunikation != null)
      mTableKommunikation.close();
    if (mTableBetreiberList != null)
      mTableBetreiberList.close();
    if (mTableMemoList != null)
      mTableMemoList.close();
    if (mTableRechnungsAusgangList != null)
      mTableRechnungsAusgangList.close();
    if (mTableLueftungenWohnungenList != null)
      mTableLueftungenWohnungenList.close();
    if (mDb != null)
      mDb.close();
    mTableStammdaten = null;
    mTableKommunikation = null;
    mTableBetreiberList = null;
    mTableMemoList = null;
    mTableRechnungsAusgangList = null;
    mTableLueftungenWohnungenList = null;
    mDb = null;
  }
  
  /**
   * Rebuilds mMainSortList for nSortState 0 (town, street, house number), 1 (block, street, house
   * number) or 2 (deadline dates). Other values, or a null mDb, leave the list unchanged. Only
   * mode 2 returns a cursor; every other path returns null. _vonBlock and _bisBlock bound
   * Blocknummer inclusively, as BETWEEN does. evaluateStates runs on every path.
   */
  public Cursor LoadCache(CInit _Init, int nSortState, int _vonBlock, int _bisBlock)
  {
    Cursor _SortCursor = null;
    
    if (mDb != null)
    {
      switch (nSortState)
      {
      case 0:
        {
          mMainSortList.clear();
          String cOrt;
          // Block bounds are inserted as quoted text. Town and street values in the nested queries
          // pass through sqlEscapeString, which adds its own quotes, so their %s is not wrapped.
          Cursor UmkreisCursor = mDb.rawQuery(String.format("SELECT DISTINCT Grundstücksort FROM Stammdaten WHERE Blocknummer BETWEEN '%d' AND '%d' ORDER BY Grundstücksort", _vonBlock, _bisBlock), null);
          while (UmkreisCursor.moveToNext())
          {
            cOrt = UmkreisCursor.getString(0);
            // A null or empty town name produces no entry.
            if (cOrt != null)
            {
              if (!cOrt.isEmpty())
              {
                Cursor StreetCursor = null;
                CMainSort _City = null;
                // If building the town or its street query fails, StreetCursor stays null and the
                // town keeps no streets. A failure after add still leaves the town in the list.
                try
                {
                  _City = new CMainSort(cOrt);
                  mMainSortList.add(_City);
                  StreetCursor = mDb.rawQuery(String.format("SELECT DISTINCT SortStrasse FROM Stammdaten WHERE Grundstücksort=%s AND Blocknummer BETWEEN '%d' AND '%d' ORDER BY SortStrasse", DatabaseUtils.sqlEscapeString(cOrt), _vonBlock, _bisBlock), null);
                }
                catch (Exception ex)
                {}
                if (StreetCursor != null)
                {
                  while (StreetCursor.moveToNext())
                  {
                    String cStrasse = StreetCursor.getString(0);
                    // Streets with a null or empty SortStrasse are skipped in this mode, unlike
                    // mode 1.
                    if (cStrasse != null && !cStrasse.isEmpty())
                    {
                      CStreet _Street = new CStreet(cStrasse);
                      if (_Street != null)
                      {
                        Cursor StreetNumberCursor = null;
                        try
                        {
                          StreetNumberCursor = mDb.rawQuery(String.format("SELECT DISTINCT SortHausnummer,SortBuchstabe,GrundstueckID FROM Stammdaten WHERE SortStrasse=%s AND Grundstücksort=%s AND Blocknummer BETWEEN '%d' AND '%d' ORDER BY SortHausnummer,SortBuchstabe", DatabaseUtils.sqlEscapeString(_Street.mName), DatabaseUtils.sqlEscapeString(cOrt), _vonBlock, _bisBlock), null);
                        }
                        catch (Exception ex)
                        {}
                        if (StreetNumberCursor != null)
                        {
                          while (StreetNumberCursor.moveToNext())
                          {
                            try
                            {
                              // A SortHausnummer of 0 or less gives no site. A failure reading one
                              // row skips only that row.
                              if (StreetNumberCursor.getInt(0) > 0)
                              {
                                CSite _Site = new CSite(StreetNumberCursor.getInt(0), StreetNumberCursor.getString(1), StreetNumberCursor.getInt(2));
                                _Street.mSites.add(_Site);
                              }
                            }
                            catch (Exception ex)
                            {}
                          }
                          StreetNumberCursor.close();
                        }
                        // The street is added even without sites, for example when every house
                        // number was 0.
                        _City.mStreets.add(_Street);
                      }
                    }
                  }
                  StreetCursor.close();
                  // Signalled once per town, after all of its streets have been read.
                  _Init.SignApplicationActivity();
                }
              }
            }
          }
          UmkreisCursor.close();
        }
        break;
      case 1: 
        {
          mMainSortList.clear();
          // Each distinct block in range becomes one CMainSort. Streets and sites inside it are
          // ordered by LfdNummerImBlock, not by name.
          Cursor UmkreisCursor = mDb.rawQuery(String.format("SELECT DISTINCT Blocknummer FROM Stammdaten WHERE Blocknummer BETWEEN '%d' AND '%d' ORDER BY Blocknummer", _vonBlock, _bisBlock), null);
          while (UmkreisCursor.moveToNext())
          {
            int nBlocknummer = UmkreisCursor.getInt(0);
            CMainSort _City = new CMainSort(nBlocknummer);
            mMainSortList.add(_City);
            Cursor StreetCursor = mDb.rawQuery(String.format("SELECT DISTINCT SortStrasse FROM Stammdaten WHERE Blocknummer='%d' ORDER BY LfdNummerImBlock", nBlocknummer), null);
            while (StreetCursor.moveToNext())
            {
              String _StreetName = StreetCursor.getString(0);              
              // A null street is turned into an empty name and still added as a CStreet.
              if (_StreetName == null)
                _StreetName = "";
              {
                CStreet _Street = new CStreet(_StreetName);
                // Unlike mode 0, these queries have no try block, so a failing query throws out of
                // LoadCache.
                Cursor StreetNumberCursor = mDb.rawQuery(String.format("SELECT DISTINCT SortHausnummer,SortBuchstabe,GrundstueckID FROM Stammdaten WHERE SortStrasse=%s AND Blocknummer='%d' ORDER BY LfdNummerImBlock", DatabaseUtils.sqlEscapeString(_Street.mName), nBlocknummer), null);
                while (StreetNumberCursor.moveToNext())
                {
                  if (StreetNumberCursor.getInt(0) > 0)
                  {
                    CSite _Site = new CSite(StreetNumberCursor.getInt(0), StreetNumberCursor.getString(1), StreetNumberCursor.getInt(2));
                    _Street.mSites.add(_Site);
                  }
                }
                StreetNumberCursor.close();                
                _City.mStreets.add(_Street);
                
                // Signalled once per street here, not once per block.
                _Init.SignApplicationActivity();                
              }
            }
            StreetCursor.close();
          }
          UmkreisCursor.close();
        }
        break;
      case 2:
        {
          // Midnight of today in the default time zone, set through the deprecated Date setters.
          Date _Today = new Date();
          _Today.setHours(0);
          _Today.setMinutes(0);
          _Today.setSeconds(0);
          String _TodayString = _SQLCompleteDateFormat.format(_Today);
          // Formatting and parsing back drops the milliseconds the setters leave in place. Then
          // _Today equals a date parsed from text at midnight, and Find can match it. On a parse
          // failure the unrounded value stays.
          try { _Today = _SQLCompleteDateFormat.parse(_TodayString); } catch (ParseException ex) { ex.printStackTrace(); }
          
          mMainSortList.clear();
          // Only deadlines after the first of January of mJahr count, and %s prints the int year
          // as digits. A deadline before today goes under today's entry as DEADLINE_EXCEEDED; one
          // today or later gets an entry for its own date as DEADLINE. When Find returns an entry,
          // AddState adds the state and origin to it instead of creating a duplicate.
          Cursor DatesCursor = mDb.rawQuery(String.format("SELECT DISTINCT CODatumFrist FROM MessErgebnis WHERE CODatumFrist > '%s-01-01' AND COFrist=1 AND COPrüfungErforderlich=1", mJahr), null);
          while (DatesCursor.moveToNext())
          {
            String _DateString = DatesCursor.getString(0);
            try
            {
              // A date string that cannot be parsed throws here, and the catch below skips just
              // that row.
              Date _Date = _SQLDateFormat.parse(_DateString);
              if (_Date != null)
              {
                if (_Date.before(_Today))
                {
                  CMainSort _OldSort = mMainSortList.Find(_Today); 
                  if (_OldSort == null)
                  {
                    CMainSort _DateSort = new CMainSort(_Today, CArbeitenStatus.tStatus.DEADLINE_EXCEEDED, CMainSort.sORIGIN_MAENGELMESSUNG);
                    mMainSortList.add(_DateSort);
                  }
                  else
                    _OldSort.AddState(CArbeitenStatus.tStatus.DEADLINE_EXCEEDED, CMainSort.sORIGIN_MAENGELMESSUNG);
                }
                else
                {
                  CMainSort _OldSort = mMainSortList.Find(_Date);
                  if (_OldSort == null)
                  {
                    CMainSort _DateSort = new CMainSort(_Date, CArbeitenStatus.tStatus.DEADLINE, CMainSort.sORIGIN_MAENGELMESSUNG);
                    mMainSortList.add(_DateSort);
                  }
                  else
                    _OldSort.AddState(CArbeitenStatus.tStatus.DEADLINE, CMainSort.sORIGIN_MAENGELMESSUNG);
                }
              }
              // Here the activity signal sits inside the try, so rows whose date fails to parse
              // skip it. The following loops signal after the try instead.
              _Init.SignApplicationActivity();
            }
            catch (Exception ex)
            {}
          }
          DatesCursor.close();
          
          // Same scheme for MessergebnisDunst with AbstellenBis as the deadline, then for
          // MessergebnisLüftungen, BS_Maengel and BS_Schlussbescheinigungen. Only the table, date
          // column, filter and origin constant differ.
          DatesCursor = mDb.rawQuery(String.format("SELECT DISTINCT AbstellenBis FROM MessergebnisDunst WHERE AbstellenBis > '%s-01-01' AND MängelFrist=1 AND MängelPrüfungErforderlich=1", mJahr), null);
          while (DatesCursor.moveToNext())
          {
            String _DateString = DatesCursor.getString(0);
            try
            {
              Date _Date = _SQLDateFormat.parse(_DateString);
              if (_Date != null)
              {
                if (_Date.before(_Today))
                {
                  CMainSort _OldSort = mMainSortList.Find(_Today); 
                  if (_OldSort == null)
                  {
                    CMainSort _DateSort = new CMainSort(_Today, CArbeitenStatus.tStatus.DEADLINE_EXCEEDED, CMainSort.sORIGIN_MAENGELDUNST);
                    mMainSortList.add(_DateSort);
                  }
                  else
                    _OldSort.AddState(CArbeitenStatus.tStatus.DEADLINE_EXCEEDED, CMainSort.sORIGIN_MAENGELDUNST);
                }
                else
                {
                  CMainSort _OldSort = mMainSortList.Find(_Date);
                  if (_OldSort == null)
                  {
                    CMainSort _DateSort = new CMainSort(_Date, CArbeitenStatus.tStatus.DEADLINE, CMainSort.sORIGIN_MAENGELDUNST);
                    mMainSortList.add(_DateSort);
                  }
                  else
                    _OldSort.AddState(CArbeitenStatus.tStatus.DEADLINE, CMainSort.sORIGIN_MAENGELDUNST);
                }
              }
            }
            catch (Exception ex)
            {}
            
            _Init.SignApplicationActivity();            
          }
          DatesCursor.close();
          
          DatesCursor = mDb.rawQuery(String.format("SELECT DISTINCT Frist FROM MessergebnisLüftungen WHERE Frist > '%s-01-01' AND FristGesetzt=1", mJahr), null);
          while (DatesCursor.moveToNext())
          {
            String _DateString = DatesCursor.getString(0);
            try
            {
              Date _Date = _SQLDateFormat.parse(_DateString);
              if (_Date != null)
              {
                if (_Date.before(_Today))
                {
                  CMainSort _OldSort = mMainSortList.Find(_Today); 
                  if (_OldSort == null)
                  {
                    CMainSort _DateSort = new CMainSort(_Today, CArbeitenStatus.tStatus.DEADLINE_EXCEEDED, CMainSort.sORIGIN_MAENGELLUEFTUNG);
                    mMainSortList.add(_DateSort);
                  }
                  else
                    _OldSort.AddState(CArbeitenStatus.tStatus.DEADLINE_EXCEEDED, CMainSort.sORIGIN_MAENGELLUEFTUNG);
                }
                else
                {
                  CMainSort _OldSort = mMainSortList.Find(_Date);
                  if (_OldSort == null)
                  {
                    CMainSort _DateSort = new CMainSort(_Date, CArbeitenStatus.tStatus.DEADLINE, CMainSort.sORIGIN_MAENGELLUEFTUNG);
                    mMainSortList.add(_DateSort);
                  }
                  else
                    _OldSort.AddState(CArbeitenStatus.tStatus.DEADLINE, CMainSort.sORIGIN_MAENGELLUEFTUNG);
                }
              }
            }
            catch (Exception ex)
            {}
            
            _Init.SignApplicationActivity();            
          }
          DatesCursor.close();
          
          // Only rows with erledigt=0 count here and in BS_Schlussbescheinigungen.
          DatesCursor = mDb.rawQuery(String.format("SELECT DISTINCT Frist FROM BS_Maengel WHERE Frist > '%s-01-01' AND erledigt=0", mJahr), null);
          while (DatesCursor.moveToNext())
          {
            String _DateString = DatesCursor.getString(0);
            try
            {
              Date _Date = _SQLDateFormat.parse(_DateString);
              if (_Date != null)
              {
                if (_Date.before(_Today))
                {
                  CMainSort _OldSort = mMainSortList.Find(_Today); 
                  if (_OldSort == null)
                  {
                    CMainSort _DateSort = new CMainSort(_Today, CArbeitenStatus.tStatus.DEADLINE_EXCEEDED, CMainSort.sORIGIN_MAENGEL);
                    mMainSortList.add(_DateSort);
                  }
                  else
                    _OldSort.AddState(CArbeitenStatus.tStatus.DEADLINE_EXCEEDED, CMainSort.sORIGIN_MAENGEL);
                }
                else
                {
                  CMainSort _OldSort = mMainSortList.Find(_Date);
                  if (_OldSort == null)
                  {
                    CMainSort _DateSort = new CMainSort(_Date, CArbeitenStatus.tStatus.DEADLINE, CMainSort.sORIGIN_MAENGEL);
                    mMainSortList.add(_DateSort);
                  }
                  else
                    _OldSort.AddState(CArbeitenStatus.tStatus.DEADLINE, CMainSort.sORIGIN_MAENGEL);
                }
              }
              _Init.SignApplicationActivity();
            }
            catch (Exception ex)
            {}
          }
          DatesCursor.close();
          
          DatesCursor = mDb.rawQuery(String.format("SELECT DISTINCT DatumFrist FROM BS_Schlussbescheinigungen WHERE DatumFrist > '%s-01-01' AND erledigt=0", mJahr), null);
          while (DatesCursor.moveToNext())
          {
            String _DateString = DatesCursor.getString(0);
            try
            {
              Date _Date = _SQLDateFormat.parse(_DateString);
              if (_Date != null)
              {
                if (_Date.before(_Today))
                {
                  CMainSort _OldSort = mMainSortList.Find(_Today); 
                  if (_OldSort == null)
                  {
                    CMainSort _DateSort = new CMainSort(_Today, CArbeitenStatus.tStatus.DEADLINE_EXCEEDED, CMainSort.sORIGIN_SCHLUSSBESCHEINIGUNG);
                    mMainSortList.add(_DateSort);
                  }
                  else
                    _OldSort.AddState(CArbeitenStatus.tStatus.DEADLINE_EXCEEDED, CMainSort.sORIGIN_SCHLUSSBESCHEINIGUNG);
                }
                else
                {
                  CMainSort _OldSort = mMainSortList.Find(_Date);
                  if (_OldSort == null)
                  {
                    CMainSort _DateSort = new CMainSort(_Date, CArbeitenStatus.tStatus.DEADLINE, CMainSort.sORIGIN_SCHLUSSBESCHEINIGUNG);
                    mMainSortList.add(_DateSort);
                  }
                  else
                    _OldSort.AddState(CArbeitenStatus.tStatus.DEADLINE, CMainSort.sORIGIN_SCHLUSSBESCHEINIGUNG);
                }
              }
            }
            catch (Exception ex)
            {}
            
            _Init.SignApplicationActivity();            
          }
          DatesCursor.close();
          
          // The join links each FbescheidTermine row to its property so the block range can filter
          // it. Rows that already have a Datum are left out.
          String _JoinString = "INNER JOIN Stammdaten on FbescheidTermine.GrundID=Stammdaten.GrundstueckID";
          // Date.getMonth is zero-based, so adding 1 gives 1 to 12 for comparison with BisMonat.
          int nCurrentMonth = _Today.getMonth()+1;
          DatesCursor = mDb.rawQuery(String.format("SELECT DISTINCT BisMonat,Bezug FROM FbescheidTermine %s WHERE Datum is NULL AND Stammdaten.Blocknummer BETWEEN '%d' AND '%d'", _JoinString, _vonBlock, _bisBlock), null);
          while (DatesCursor.moveToNext())
          {
            int nOrigin = 0;
            // Bezug 5 maps to sORIGIN_KEHRUNG and 8 maps to sORIGIN_MESSUNG. Any other value
            // leaves the origin at 0.
            switch (DatesCursor.getInt(1))
            {
            case 5 : nOrigin = CMainSort.sORIGIN_KEHRUNG; break;
            case 8 : nOrigin = CMainSort.sORIGIN_MESSUNG; break;
            default : break;
            }
            // Example in March, where nCurrentMonth is 3: BisMonat 2 goes under today as
            // DEADLINE_EXCEEDED. BisMonat 3 goes under the last day of March as DEADLINE. BisMonat
            // 5 goes under the last day of May as OPEN_LATER_THIS_YEAR.
            if (DatesCursor.getInt(0) < nCurrentMonth)
            {
              CMainSort _OldSort = mMainSortList.Find(_Today); 
              if (_OldSort == null)
              {
                CMainSort _DateSort = new CMainSort(_Today, CArbeitenStatus.tStatus.DEADLINE_EXCEEDED, nOrigin);
                mMainSortList.add(_DateSort);
              }
              else
                _OldSort.AddState(CArbeitenStatus.tStatus.DEADLINE_EXCEEDED, nOrigin);
            }
            else if (DatesCursor.getInt(0) == nCurrentMonth)
            {
              // Last day of the current month at midnight. roll moves the month without touching
              // the year, the day is set to 1, and rolling DAY_OF_YEAR back one lands on the
              // month's end. In March this gives April 1, then March 31. In December it gives
              // January 1 of the same year, which rolls back to December 31.
              Calendar _EndOfMonth = Calendar.getInstance();
              _EndOfMonth.set(Calendar.HOUR_OF_DAY, 0);
              _EndOfMonth.clear(Calendar.MINUTE);
              _EndOfMonth.clear(Calendar.SECOND);
              _EndOfMonth.clear(Calendar.MILLISECOND);
              _EndOfMonth.roll(Calendar.MONTH, 1);
              _EndOfMonth.set(Calendar.DAY_OF_MONTH, 1);
              _EndOfMonth.roll(Calendar.DAY_OF_YEAR, -1);
              
              CMainSort _OldSort = mMainSortList.Find(_EndOfMonth.getTime());
              if (_OldSort == null)
              {
                CMainSort _DateSort = new CMainSort(_EndOfMonth.getTime(), CArbeitenStatus.tStatus.DEADLINE, nOrigin);
                mMainSortList.add(_DateSort);
              }
              else
                _OldSort.AddState(CArbeitenStatus.tStatus.DEADLINE, nOrigin);
            }            
            else
            {
              Calendar _EndOfMonth = Calendar.getInstance();
              _EndOfMonth.set(Calendar.HOUR_OF_DAY, 0);
              _EndOfMonth.clear(Calendar.MINUTE);
              _EndOfMonth.clear(Calendar.SECOND);
              _EndOfMonth.clear(Calendar.MILLISECOND);
              // The day is set to 1 before the month, so a current day such as 31 cannot spill
              // into the following month when the target month is shorter. With BisMonat 5, MONTH
              // becomes index 4, rolls to June, and June 1 rolls back to May 31.
              _EndOfMonth.set(Calendar.DAY_OF_MONTH, 1);
              _EndOfMonth.set(Calendar.MONTH, DatesCursor.getInt(0) - 1);
              _EndOfMonth.roll(Calendar.MONTH, 1);
              _EndOfMonth.set(Calendar.DAY_OF_MONTH, 1);
              _EndOfMonth.roll(Calendar.DAY_OF_YEAR, -1);
              
              CMainSort _OldSort = mMainSortList.Find(_EndOfMonth.getTime());
              if (_OldSort == null)
              {
                CMainSort _DateSort = new CMainSort(_EndOfMonth.getTime(), CArbeitenStatus.tStatus.OPEN_LATER_THIS_YEAR, nOrigin);
                mMainSortList.add(_DateSort);
              }
              else
                _OldSort.AddState(CArbeitenStatus.tStatus.OPEN_LATER_THIS_YEAR, nOrigin);
            }
            
            _Init.SignApplicationActivity();            
          }
          DatesCursor.close();
          // Collections.sort requires CMainSort to be Comparable. Its order decides the order in
          // which rows are appended to the cursor below.
          Collections.sort(mMainSortList);
          
          // Columns of the returned cursor. FindStreets adds rows for each date entry, using the
          // same block range and today's date in both Date and text form.
          String _Columns[] = new String[] { "GrundstueckID", "Grundstücksort", "SortStrasse", "SortHausnummer", "SortBuchstabe", "Datum" };
          MatrixCursor _DateSortCursor = new MatrixCursor(_Columns);
          for (int i = 0; i < mMainSortList.size(); i++)
          {
            mMainSortList.get(i).FindStreets(_DateSortCursor, mDb, _Today, _TodayString, _vonBlock, _bisBlock);
            _Init.SignApplicationActivity();
          }
          
          _SortCursor = _DateSortCursor;
        }
        break;
      default:
        break;
      }
    }
    
    mMainSortList.evaluateStates(_Init);
    
    return _SortCursor;
  }
  
  /**
   * Each call builds a fresh helper for _GrundID and replaces the stored one, so close reaches
   * only the last one. The three getters below follow the same rule.
   */
  public CTableBetreiberList getTableBetreiberList(int _GrundID)
  {
    mTableBetreiberList = new CTableBetreiberList(mDb, _GrundID);
    return mTableBetreiberList;
  }
  
  public CTableMemoList getTableMemoList(int _GrundID)
  {
    mTableMemoList = new CTableMemoList(mDb, _GrundID);
    return mTableMemoList;
  }
  
  public CTableRechnungsAusgangList getTableRechnungsAusgangsList(int _GrundID)
  {
    mTableRechnungsAusgangList = new CTableRechnungsAusgangList(mDb, _GrundID);
    return mTableRechnungsAusgangList;
  }
  
  public CTableLueftungenWohnungenList getTableLueftungenWohnungenList(int _GrundID)
  {
    mTableLueftungenWohnungenList = new CTableLueftungenWohnungenList(mDb, _GrundID);
    return mTableLueftungenWohnungenList;
  }
  
  public CTableStammdaten getTableStammdaten()
  {
    return mTableStammdaten;
  }
  
  /**
   * Each query has its own try, so a failing Basisdaten query does not stop the Bezirksmeister
   * one. Errors show the exception's localized message. Fields keep their previous values when a
   * table is empty.
   */
  public void LoadConstants()
  {
    if (mDb != null)
    {
      try
      {
        // Columns are read by position, so the SELECT order and the getter indexes must change
        // together.
        Cursor _Cursor = mDb.rawQuery(String.format("SELECT DISTINCT Jahr,Version,Bundesland,MobilFreigabe,MobilMAC,MobilVersion,BasisdatenID,MobilID,BafaM,BafaX FROM Basisdaten"), null);
        while (_Cursor.moveToNext())
        {
          mJahr = _Cursor.getInt(0);
          mVersion = _Cursor.getString(1); 
          mBundesLand = _Cursor.getString(2); 
          mLizenz = _Cursor.getString(3);
          mMobilVersion = _Cursor.getString(5);
          mBasisdatenID = _Cursor.getInt(6);
          mMobilID = _Cursor.getString(7);
          mBafaM = _Cursor.getString(8);
          mBafaX = _Cursor.getInt(9);
        }
        _Cursor.close();
      }
      catch (Exception ex)
      {
        String cMessage = ex.getLocalizedMessage();
        CInit.ErrorMessage("Fehler bei Abfrage der Tabelle Basisdaten", cMessage, "", -1);
      }
      try
      {
        Cursor _Cursor = mDb.rawQuery(String.format("SELECT DISTINCT Name,Bezirksnummer FROM Bezirksmeister"), null);
        while (_Cursor.moveToNext())
        {
          mBezirksmeisterName = _Cursor.getString(0);
          mBezirksnummer = _Cursor.getString(1);
        }
        _Cursor.close();
      }
      catch (Exception ex)
      {
        String cMessage = ex.getLocalizedMessage();
        CInit.ErrorMessage("Fehler bei Abfrage der Tabelle Bezirksmeister", cMessage, "", -1);
      }
    }
  }
  
  /**
   * Change counters grouped into four categories for ModifiedRecordInfo. Each one counts how many
   * tables in its group reported a change, not how many rows changed.
   */
  public class CDatabaseModifiedInfo
  {
    public int mStammDaten = 0;
    public int mBetreiber = 0;
    public int mAnlagen = 0;
    public int mErgebnisse = 0;
    
    /**
     * True as soon as any of the four counters is non-zero.
     */
    public boolean bWasModified()
    {
      return mStammDaten != 0 || mBetreiber != 0 || mAnlagen != 0 || mErgebnisse != 0;
    }
    
    /**
     * Lists only the non-zero counters, one line each, with the count right-aligned to three
     * characters. Returns an empty string when nothing changed.
     */
    @Override public String toString()
    {
      String _Return = new String();

      if (mStammDaten != 0)
        _Return+=String.format("Stammdaten     : %3d Einträge\n", mStammDaten);
      if (mBetreiber != 0)
        _Return+=String.format("Betreiber      : %3d Einträge\n", mBetreiber);
      if (mAnlagen != 0)
        _Return+=String.format("Anlagen/RWM    : %3d Einträge\n", mAnlagen);
      if (mErgebnisse != 0)
        _Return+=String.format("Messergebnisse : %3d Einträge\n", mErgebnisse);

      return _Return;
    }
  }
  
  /**
   * Every query uses LIMIT 1, so getCount adds 0 or 1 per table. For example, edits in both
   * Betreiber and Raum give mBetreiber 2, however many rows changed. The cutoff is formatted with
   * _SQLCompleteDateFormat so that the text comparison with Modifiziert follows time order.
   * Without a database, all counters stay 0.
   */
  public CDatabaseModifiedInfo ModifiedRecordInfo(Date oModifiedAfter)
  {
    Cursor _Cursor;
    CDatabaseModifiedInfo _Info = new CDatabaseModifiedInfo();
    String cModifiedDatum = _SQLCompleteDateFormat.format(oModifiedAfter);
    
    if (mDb != null)
    {
      // The queries up to LüftungenPErgebnis have no try block, so an error such as a missing
      // table propagates to the caller.
      _Cursor = mDb.rawQuery(String.format("SELECT DISTINCT GrundstueckID FROM Stammdaten WHERE Modifiziert > '%s' LIMIT 1", cModifiedDatum), null);
      if (_Cursor != null)
      {
        _Info.mStammDaten+=_Cursor.getCount();
        _Cursor.close();
      }
      _Cursor = mDb.rawQuery(String.format("SELECT DISTINCT KommunikationenID FROM Kommunikationen WHERE Modifiziert > '%s' LIMIT 1", cModifiedDatum), null);
      if (_Cursor != null)
      {
        _Info.mStammDaten+=_Cursor.getCount();
        _Cursor.close();
      }
      _Cursor = mDb.rawQuery(String.format("SELECT DISTINCT BetreiberID FROM Betreiber WHERE Modifiziert > '%s' LIMIT 1", cModifiedDatum), null);
      if (_Cursor != null)
      {
        _Info.mBetreiber+=_Cursor.getCount();
        _Cursor.close();
      }
      _Cursor = mDb.rawQuery(String.format("SELECT DISTINCT RaumID FROM Raum WHERE Modifiziert > '%s' LIMIT 1", cModifiedDatum), null);
      if (_Cursor != null)
      {
        _Info.mBetreiber+=_Cursor.getCount();
        _Cursor.close();
      }
      _Cursor = mDb.rawQuery(String.format("SELECT DISTINCT AnlagenID FROM Anlagendaten WHERE Modifiziert > '%s' LIMIT 1", cModifiedDatum), null);
      if (_Cursor != null)
      {
        _Info.mAnlagen+=_Cursor.getCount();
        _Cursor.close();
      }
      _Cursor = mDb.rawQuery(String.format("SELECT DISTINCT GashausschauID FROM Gashausschau WHERE Modifiziert > '%s' LIMIT 1", cModifiedDatum), null);
      if (_Cursor != null)
      {
        _Info.mErgebnisse+=_Cursor.getCount();
        _Cursor.close();
      }
      _Cursor = mDb.rawQuery(String.format("SELECT DISTINCT ErgebnisID FROM MessErgebnis WHERE Modifiziert > '%s' LIMIT 1", cModifiedDatum), null);
      if (_Cursor != null)
      {
        _Info.mErgebnisse+=_Cursor.getCount();
        _Cursor.close();
      }
      _Cursor = mDb.rawQuery(String.format("SELECT DISTINCT MessergebnisDunstID FROM MessergebnisDunst WHERE Modifiziert > '%s' LIMIT 1", cModifiedDatum), null);
      if (_Cursor != null)
      {
        _Info.mErgebnisse+=_Cursor.getCount();
        _Cursor.close();
      }
      _Cursor = mDb.rawQuery(String.format("SELECT DISTINCT LüftungenPWohnungID FROM LüftungenPWohnung WHERE Modifiziert > '%s' LIMIT 1", cModifiedDatum), null);
      if (_Cursor != null)
      {
        _Info.mBetreiber+=_Cursor.getCount();
        _Cursor.close();
      }
      _Cursor = mDb.rawQuery(String.format("SELECT DISTINCT LüftungenPGerätID FROM LüftungenPGerät WHERE Modifiziert > '%s' LIMIT 1", cModifiedDatum), null);
      if (_Cursor != null)
      {
        _Info.mAnlagen+=_Cursor.getCount();
        _Cursor.close();
      }
      _Cursor = mDb.rawQuery(String.format("SELECT DISTINCT LüftungenPErgebnisID FROM LüftungenPErgebnis WHERE Modifiziert > '%s' LIMIT 1", cModifiedDatum), null);
      if (_Cursor != null)
      {
        _Info.mErgebnisse+=_Cursor.getCount();
        _Cursor.close();
      }
      
      try
      {
        // Memo has no date test: any memo flagged MobilNeu='1' counts, and doAfterDownload clears
        // that flag. From here on each query has its own try, so a failing one only leaves its
        // counter unchanged.
        _Cursor = mDb.rawQuery(String.format("SELECT DISTINCT MemoID FROM Memo WHERE MobilNeu='1' LIMIT 1"), null);
        if (_Cursor != null)
        {
          _Info.mStammDaten+=_Cursor.getCount();
          _Cursor.close();
        }
      }
      catch (Exception ex)
      {}
      
      try
      {
        _Cursor = mDb.rawQuery(String.format("SELECT DISTINCT RauchmelderID FROM Rauchmelder WHERE Modifiziert > '%s' LIMIT 1", cModifiedDatum), null);
        if (_Cursor != null)
        {
          _Info.mAnlagen+=_Cursor.getCount();
          _Cursor.close();
        }
      }
      catch (Exception ex)
      {}      
 
      try
      {
        _Cursor = mDb.rawQuery(String.format("SELECT DISTINCT MangelID FROM BS_Maengel WHERE Modifiziert > '%s' LIMIT 1", cModifiedDatum), null);
        if (_Cursor != null)
        {
          _Info.mStammDaten+=_Cursor.getCount();
          _Cursor.close();
        }
      }
      catch (Exception ex)
      {}      
      
      try
      {
        _Cursor = mDb.rawQuery(String.format("SELECT DISTINCT VB_ID FROM BS_Vorbescheinigungen WHERE Modifiziert > '%s' LIMIT 1", cModifiedDatum), null);
        if (_Cursor != null)
        {
          _Info.mStammDaten+=_Cursor.getCount();
          _Cursor.close();
        }
      }
      catch (Exception ex)
      {}      
      
      try
      {
        _Cursor = mDb.rawQuery(String.format("SELECT DISTINCT END_ID FROM BS_Schlussbescheinigungen WHERE Modifiziert > '%s' LIMIT 1", cModifiedDatum), null);
        if (_Cursor != null)
        {
          _Info.mStammDaten+=_Cursor.getCount();
          _Cursor.close();
        }
      }
      catch (Exception ex)
      {}    

      try
      {
        _Cursor = mDb.rawQuery(String.format("SELECT DISTINCT RauchmelderWartungID FROM RauchmelderWartung WHERE Modifiziert > '%s' LIMIT 1", cModifiedDatum), null);
        if (_Cursor != null)
        {
          _Info.mErgebnisse+=_Cursor.getCount();
          _Cursor.close();
        }
      }
      catch (Exception ex)
      {}

      try
      {
        // Unterschriften has no date filter either, so any stored row counts as a Stammdaten
        // change.
        _Cursor = mDb.rawQuery(String.format("SELECT DISTINCT UnterschriftID FROM Unterschriften LIMIT 1"), null);
        if (_Cursor != null)
        {
          _Info.mStammDaten+=_Cursor.getCount();
          _Cursor.close();
        }
      }
      catch (Exception ex)
      {}      
    }
    
    return _Info;
  }

  public void doAfterUpload()
  {
  }

  /**
   * Adds the Expiry column again in case the current file lacks it. Then every memo with
   * MobilNeu='1' is reset to '0', one row at a time by MemoID, so ModifiedRecordInfo stops
   * counting memos. Any exception ends that step silently.
   */
  public void doAfterDownload()
  {
    try
    { 
      mDb.execSQL("ALTER TABLE Stammdaten2 ADD COLUMN Expiry DATETIME"); 
    }
    catch (Exception ex)
    {}
    try
    { 
      Cursor _Cursor = mDb.rawQuery(String.format("SELECT DISTINCT MemoID FROM Memo WHERE MobilNeu='1'"), null);
      if (_Cursor != null)
      {
        while (_Cursor.moveToNext())
        {
          int _MemoID = _Cursor.getInt(0);
          ContentValues mSaveValues = new ContentValues(); 
          mSaveValues.put("MobilNeu", "0");
          mDb.update("Memo", mSaveValues, String.format("MemoID=%d", _MemoID), null);
        }
        _Cursor.close();
      }
    }
    catch (Exception ex)
    {}
  }
  
  /**
   * Closes first, so the connection and table helpers are released before the file is removed. The
   * object stays unconnected, and a later connect cannot open the removed path.
   */
  public void Delete()
  {
    close();
    File file = new File(mDatabaseFile);
    file.delete();
  }
  
  /**
   * Writes the device identifiers into the Basisdaten row that LoadConstants found. Nothing is
   * written when there is no database or the MAC address is null or empty, even if the other two
   * values are set. Update errors are swallowed.
   */
  public void SaveMACAddress(String _MACAddress, String _AndroidID, String _AndroidVersion)
  {
    if (mDb != null)
    {
      if (_MACAddress != null)
      {
        if (_MACAddress.length() > 0)
        {
          try
          {
            ContentValues _SaveValues = new ContentValues(); 
            _SaveValues.put("MobilMAC", _MACAddress);
            _SaveValues.put("MobilID", _AndroidID);
            _SaveValues.put("AndroidVersion", _AndroidVersion);
            mDb.update("Basisdaten", _SaveValues, String.format("BasisdatenID=%d", mBasisdatenID), null);
          }
          catch (Exception ex)
          {}
        }
      }
    }
  }
  
  /**
   * Lenient parser. Digits build the value, the first comma or point starts counting decimals, a
   * minus anywhere makes the result negative, and every other character is ignored; null gives 0.
   * For "-1,25", the digits give 125 with two decimals, which divides to 1.25 and negates to
   * -1.25. A later separator changes nothing, so "1.2.3" gives 1.23, and "12 a3" gives 123.
   */
  public static double ConvertStringToDouble(String string)
  {
    double fValue = 0f;
    int    nIndex,nCount = 0,nNachstellen = 0;
    boolean bKomma = false;
    boolean bMinus = false;
    
    if (string != null)
    {
      nCount = string.length();
      for (nIndex = 0; nIndex < nCount; nIndex++)
      {
        switch (string.charAt(nIndex))
        {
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
          // Subtracting 48, the character code of '0', turns the digit character into its value.
          fValue = fValue * 10 + (int)(string.charAt(nIndex))-48;
          if (bKomma)
            nNachstellen++;
          break;
        case ',' :
        case '.' :
          bKomma = true;
          break;
        case '-' :
          bMinus = true;
          break;
        default : break;
        };
      }
      // Divides once per digit after the separator, so three decimals divide by 1000 in total.
      for (nIndex = 0; nIndex < nNachstellen; nIndex++)
        fValue = fValue/10;
      
      if (bMinus)
        fValue = -fValue;
    } 
    
    return fValue;
  }
  
  /**
   * mLizenz changes only when the update did not throw. Errors are swallowed, so the caller cannot
   * tell whether MobilFreigabe was written.
   */
  public void setLizenz(String _Text)
  {
    try
    {
      ContentValues _SaveValues = new ContentValues(); 
      _SaveValues.put("MobilFreigabe", _Text);
      mDb.update("Basisdaten", _SaveValues, String.format("BasisdatenID=%d", mBasisdatenID), null);
      mLizenz = _Text;
    }
    catch (Exception ex)
    {}
  }
}
