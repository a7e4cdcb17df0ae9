/*
 * Models one property (Grundstück) on top of the shared CDatabase and its Stammdaten table, and
 * lets the UI step through a sorted list of properties. createSortCursor builds a cursor over
 * Stammdaten for one of three sort orders. Query, moveNext and movePrevious position that cursor,
 * LoadSortCursorData copies the current row's ID and sort keys, and OnLoad then reloads the
 * Stammdaten, base-class and memo data for that ID. Getters read and format the loaded Stammdaten
 * fields, and the six Kehrtermin setters report date changes to CFBescheidTermine through a
 * per-slot cache of the last known date. The remaining methods run their own queries for
 * buildings, documents, photos, ventilation devices, communications, the roof sketch and the
 * EnSimiMaV state, which is kept in step between the property and its operators.
 */
package com.dalnodex.objects;

import android.content.ContentValues;
import android.database.Cursor;

import com.dalnodex.database.CDatabase;
import com.dalnodex.database.CDatabaseTableBase;
import com.dalnodex.database.CDefinition_Geschossangabe;
import com.dalnodex.database.CTableLueftungenWohnungenList;
import com.dalnodex.database.CTableMemoList;
import com.dalnodex.database.CTableRauchmelderList;
import com.dalnodex.database.CTableRechnungsAusgangList;
import com.dalnodex.draw.CDachskizze;
import com.dalnodex.guilibrary.CInit;

import java.io.File;
import java.io.FilenameFilter;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CGrundstueck extends CGrundstueckStatus {
	/**
	 * Distinct single bits (16 and 32), so both flags can be combined in one int with | and tested
	 * separately with &.
	 */
	public static int FLAG_MESSUNG = 0x10;
	public static int FLAG_KEHRUNG = 0x20;

	/**
	 * Display format for every date this class turns into text; a date whose time is 0 is shown as
	 * the placeholder "__.__.____" instead.
	 */
	static 	  SimpleDateFormat mDateFormat	= new SimpleDateFormat("dd.MM.yyyy", Locale.GERMANY);
	/**
	 * Parses the yyyy-MM-dd strings read from BS_Maengel and from LüftungenPErgebnis.Prüfdatum; a
	 * failed parse is caught at each call and leaves the date null.
	 */
	static 	  SimpleDateFormat mSQLDateFormat	= new SimpleDateFormat( "yyyy-MM-dd" );

	/**
	 * Set as a side effect of getBearbeitungAbgasanlage: 0 to 6 when the status character is that
	 * digit, 1 when the character marks a due interval, otherwise 0.
	 */
	private int  		  mBearbeitungAbgasanlage;
  /**
   * Filled by LoadSortCursorData from column 1 of the current sort-cursor row; getCity reads the
   * loaded Stammdaten instead.
   */
  private String  mGrundstuecksOrt;
	/**
	 * Street, house number and letter of the current sort row, taken from columns 2 to 4 by
	 * LoadSortCursorData.
	 */
	private String      mSortStrasse;
	private Integer     mSortHausnummer;
	private Character   mSortBuchstabe;
	/**
	 * Cursor over the sorted property list; its column order (ID, city, street, house number,
	 * letter, Blocknummer or date, LfdNummerImBlock) is what Query and LoadSortCursorData read by
	 * position.
	 */
	Cursor				mSortCursor = null;
	/**
	 * Sort order the cursor was built for; -1 means none, which is also what close() restores.
	 */
	int					mSortState = -1;
	
	private ArrayList<CPhotoReference>mPhotoList = new ArrayList<CPhotoReference>();
	/**
	 * Six slots, one per Kehrtermin, starting at Date(0); each holds the date last read or set, so
	 * the matching setter can detect a change and unregister the old date.
	 */
	private ArrayList<Date> mKehrterminCache = new ArrayList<Date>();

	/**
	 * Built lazily by getGebaeudeList and reset to null by every OnLoad, so a new property never
	 * sees the previous property's buildings.
	 */
	private ArrayList<CGebaeude> mGebaeudeList		= null;

	private CTableRechnungsAusgangList   mTableRechnungsausgangList;
  private CTableLueftungenWohnungenList mTableLueftungenWohnungenList;
  
  /**
   * ID last handed to OnLoad; moveNext and movePrevious compare it with mGrundID to skip a reload
   * when the row did not change, and bHasValidGrundstueck tests it against -1.
   */
  private int	      	  mLastGrundID;

	/**
	 * May stay null when fetching it throws in a constructor; every memo getter then returns its
	 * empty default.
	 */
	private CTableMemoList mTableMemoList;
	
	// alle vorkommenden Dokumente: Mängel, Vorbescheinigungen, Schlussbescheinigungen
	private ArrayList<String> mDokumenteTypeList;
  
	
	/**
	 * Full load: the memo table is fetched first because OnLoad only loads memos when
	 * mTableMemoList is not null, and the Kehrtermin cache is filled before OnLoad so its six
	 * slots exist.
	 */
	public CGrundstueck(CInit _Init, int nGrundID) {
		super( nGrundID, _Init.mDatabase );
		
		mLastGrundID = nGrundID;

		// Initialisierung
		// Tabelle Memos
		mTableMemoList = null;
		// Any exception from getTableMemoList is swallowed; the object then works without memos
		// and getMemoCount returns 0.
		try	{
		  mTableMemoList = _Init.mDatabase.getTableMemoList(mGrundID);
		} catch ( Exception e ) {
		}

		
		// Tabelle Dokumente
		mDokumenteTypeList = new ArrayList<String>();
		
		// Tabelle Fotos
		mPhotoList = new ArrayList<CPhotoReference>();
		
		// see setKehrtermin1 - 6 for information about this cache
		for ( int i=0; i<6; i++ )
			mKehrterminCache.add( new Date(0));
		
		// Loads Stammdaten, base-class data and memos for nGrundID; -1 loads nothing.
		OnLoad( nGrundID );
      
	}
	
	/**
	*	optimierte Initialisierung für die Sortierung, die Grundstücksdaten werden hier nicht geladen
	*/
	public CGrundstueck(CInit _Init, int nGrundID, int nSortState, int _vonBlock, int _bisBlock) {
		// Light variant for sorting: OnLoad is not called, so no Stammdaten are loaded here; the
		// sort cursor is also not built, callers do that with createSortCursor and then position
		// it with Query, moveNext or movePrevious.
		super( nGrundID, _Init.mDatabase );
		
		mLastGrundID = nGrundID;

		// Initialisierung
		// Tabelle Memos
		mTableMemoList = null;
		try	{
		  mTableMemoList = _Init.mDatabase.getTableMemoList(mGrundID);
		} catch ( Exception e ) {
		}
		
		// Tabelle Dokumente
		mDokumenteTypeList = new ArrayList<String>();
		
		// see setKehrtermin1 - 6 for information about this cache
		for ( int i=0; i<6; i++ )
			mKehrterminCache.add( new Date(0));
		
	}
	
	/**
	 * Same test createSortCursor makes before rebuilding, so a caller can ask whether the cursor
	 * for this sort order is already in place.
	 */
	public boolean bNeedsSortCursor( int nSortState ) {
		return mSortCursor == null || nSortState != mSortState;
	}

	/**
	 * Rebuilds only when no cursor exists or a different order is asked for, closing the old
	 * cursor first. Orders 0 and 1 query Stammdaten for the block range and then call LoadCache;
	 * order 2 takes the cursor LoadCache returns. For any other value the old cursor is kept, but
	 * mSortState is still updated, so bNeedsSortCursor then answers false for that value.
	 */
	public void createSortCursor(CInit _Init, int nSortState, int _vonBlock, int _bisBlock) {
		if ( mSortCursor == null || nSortState != mSortState ) {
			switch ( nSortState ) {
                case 0:
                    // alphabetisch
                    if ( mSortCursor != null ) mSortCursor.close();
                    if ( mDatabase.mDb != null ) {
                        // Example: _vonBlock 3 and _bisBlock 7 give WHERE Blocknummer BETWEEN '3'
                        // AND '7', ordered by city, street, house number and letter; DISTINCT
                        // drops duplicate rows with identical values in all seven columns.
                        mSortCursor = mDatabase.mDb.rawQuery(String.format("SELECT DISTINCT GrundstueckID,Grundstücksort,SortStrasse,SortHausnummer,SortBuchstabe,Blocknummer,LfdNummerImBlock FROM Stammdaten WHERE Blocknummer BETWEEN '%d' AND '%d' ORDER BY Grundstücksort,SortStrasse,SortHausnummer,SortBuchstabe", _vonBlock, _bisBlock ) , null );
                    } else {
                        mSortCursor = null;
                    }
                    if ( mSortCursor != null ) {
                        // Puts the cursor on its first row (or past the end when empty) before
                        // LoadCache runs for the same sort order and block range.
                        mSortCursor.moveToFirst();
                        mDatabase.LoadCache( _Init, nSortState, _vonBlock, _bisBlock );
                    }
                    break;
                case 1:
                    // Blocknr | Obj.nr
                    if ( mSortCursor != null ) mSortCursor.close();
                    if ( mDatabase.mDb != null ) {
                        // Same columns as order 0, but ordered by Blocknummer and then the running
                        // number inside the block.
                        mSortCursor = mDatabase.mDb.rawQuery(String.format( "SELECT DISTINCT GrundstueckID,Grundstücksort,SortStrasse,SortHausnummer,SortBuchstabe,Blocknummer,LfdNummerImBlock FROM Stammdaten WHERE Blocknummer BETWEEN '%d' AND '%d' ORDER BY Blocknummer,LfdNummerImBlock", _vonBlock, _bisBlock ) , null );
                    } else {
                        mSortCursor = null;
                    }
                    if ( mSortCursor != null ) {
                        mSortCursor.moveToFirst();
                        mDatabase.LoadCache( _Init, nSortState, _vonBlock, _bisBlock );
                    }
                    break;
                case 2:
                    // Kehrung
                    if ( mSortCursor != null ) mSortCursor.close();
                    if ( mDatabase.mDb != null ) {
                        // In this order the cursor comes from LoadCache itself; Query with sort
                        // type 2 expects its column 5 to hold a date string rather than a block
                        // number.
                        mSortCursor = mDatabase.LoadCache( _Init, nSortState, _vonBlock, _bisBlock );
                    } else {
                        mSortCursor = null;
                    }
                    if ( mSortCursor != null ) {
                        mSortCursor.moveToFirst();
                    }
                    break;
            }
			// Recorded after the switch, so the next bNeedsSortCursor call with the same value
			// returns false.
			mSortState = nSortState;
		}
	}
	
	/**
	 * Closes the sort cursor and resets mSortState to -1 before the base class closes, so a later
	 * bNeedsSortCursor call asks for a fresh cursor.
	 */
	@Override
	public void close() {
		if ( mSortCursor != null )
			mSortCursor.close();
		mSortCursor = null;
		mSortState = -1;
		super.close();
	}

	/**
	 * Order matters: Stammdaten is saved first, and only when that table reports mChangedTable is
	 * the Kehrtermin status recalculated through CFBescheidTermine; base-class data, operators and
	 * memos are saved after that.
	 */
	public void OnSave(CInit _init) {
		mDatabase.mTableStammdaten.OnSave();
		
		if ( mDatabase.mTableStammdaten.mChangedTable ) {
			CFBescheidTermine _FBescheidTermine = new CFBescheidTermine( _init, getGrundID() );
			_FBescheidTermine.UpdateGrundstueckKehrterminStatus( this );
		}
		super.onSave();
		if ( mTableBetreiberList != null )
			mTableBetreiberList.onSave();
			
		if ( mTableMemoList != null )
			mTableMemoList.OnSave();
	}
	
	/**
	 * Both mGrundID and mLastGrundID take the new ID; with -1 no table is loaded, but the building
	 * list is still cleared.
	 */
	private void OnLoad( int nGrundID ) {
		mGrundID = nGrundID;
		mLastGrundID = nGrundID;
		if ( nGrundID != -1 ) {
			mDatabase.mTableStammdaten.OnLoad( mGrundID );
            super.onLoad(mGrundID);
	      
			if ( mTableMemoList != null )
				mTableMemoList.OnLoad( mGrundID );
		}
		
		// Forces getGebaeudeList to query again for the ID just loaded.
		mGebaeudeList = null;
	}

	/**
	 * Positions the sort cursor on the first row whose city and column 5 (a block number, or a
	 * date when mSortType is 2) match _MainSort and whose street equals _Street.mName, then loads
	 * that property. When the current row already matches, no scan is needed; when nothing
	 * matches, the cursor ends after the last row and nothing is loaded.
	 */
	public void Query( CMainSort _MainSort, CStreet _Street ) {
		boolean bQuery 				= false;
		int nBlockNummer			= 0;
		Date _Date 					= null;

		if ( mSortCursor != null && _Street != null ) {
			// A position of -1 means before the first row, and getCount() means after the last;
			// both count as "no current row" and force a scan.
			if ( mSortCursor.getPosition() != -1 && mSortCursor.getPosition() != mSortCursor.getCount() ) {
				if ( mSortCursor.getString(1) != null ) {
					// With sort type 2, column 5 is parsed as a date and a parse failure leaves
					// _Date null; in every other sort type it is read as a block number.
					if ( _MainSort.mSortType == 2 ) {
						try	{
							_Date = CDatabase._SQLCompleteDateFormat.parse( mSortCursor.getString(5) );
						} catch ( Exception e ) {
						}
					} else {
						nBlockNummer = mSortCursor.getInt(5);
					}
					if ( ! _MainSort.equals( mSortCursor.getString(1) , nBlockNummer, _Date ) ){
						bQuery = true;
					}
				} else {
					bQuery = true;
				}
				// A null street in either the row or _Street also forces a scan.
				if ( mSortCursor.getString(2) != null && _Street.mName != null ) {
					if ( ! mSortCursor.getString(2).equals( _Street.mName ) ) {
						bQuery = true;
					}
				} else
					bQuery = true;
			} else {
				bQuery = true;	
			}
			
			// Linear scan from the first row that stops at the first match; with no match
			// moveToNext() returns false and leaves the position at getCount(), which the final
			// check rejects.
			if ( bQuery ) {
				mSortCursor.moveToFirst();
				if ( _Street != null && mSortCursor.getCount() > 0 ) {
					do	{
						if ( mSortCursor.getString(1) != null ) {
							// Both values are reset for every row so a value from an earlier row
							// cannot take part in this row's comparison.
							nBlockNummer = 0;
							_Date = null;
							if ( _MainSort.mSortType == 2 ) {
								try {
									_Date = CDatabase._SQLDateFormat.parse( mSortCursor.getString(5) );
								} catch ( Exception e ) {
								}
							} else {
								nBlockNummer = mSortCursor.getInt(5);
							}
						
							if ( _MainSort.equals( mSortCursor.getString(1), nBlockNummer, _Date ) && 
									mSortCursor.getString(2) != null && _Street.mName != null ) {
								if ( mSortCursor.getString(2).equals( _Street.mName ) ) {
									break;
								}
							}
						}
					} while ( mSortCursor.moveToNext() );
				}
			}

			// Repeats the full match test, because the scan may have run to the end without
			// finding the property.
			if ( mSortCursor.getPosition() != -1 && mSortCursor.getPosition() != mSortCursor.getCount() ) {
				if ( mSortCursor.getString(1) != null ) {
					if ( _MainSort.mSortType == 2 ) {
						_Date = null;
						try {
							_Date = CDatabase._SQLDateFormat.parse( mSortCursor.getString(5) );
						}	catch ( Exception e ) {
						}
					} else {
						nBlockNummer = mSortCursor.getInt(5);
					}
					if ( _MainSort.equals( mSortCursor.getString(1), nBlockNummer, _Date ) && 
							mSortCursor.getString(2) != null && _Street.mName != null ) {
						if ( mSortCursor.getString(2).equals( _Street.mName )  ) {
							// LoadSortCursorData sets mGrundID from column 0, and OnLoad then
							// loads all data for that ID.
							LoadSortCursorData();

							OnLoad( mGrundID );
						}
					}
				}
			}
		}
	}

	
	/**
	 * Same pattern as the street query, keyed on column 0 (GrundstueckID). Example: with the
	 * cursor on ID 17 and nGrundID 17, no scan runs and the property is reloaded at once; an ID of
	 * -1 or a missing cursor does nothing.
	 */
	public void Query( int nGrundID ) {
		boolean bQuery 				= false;

		if ( mSortCursor != null && nGrundID != -1 ) {
			if ( mSortCursor.getPosition() != -1 && mSortCursor.getPosition() != mSortCursor.getCount() ) {
				if ( mSortCursor.getInt(0) != nGrundID ) {
						bQuery = true;
				}
			} else {
				bQuery = true;
			}
			
			// Scans from the first row for the ID; when it is absent the cursor ends after the
			// last row and the check below skips the load.
			if ( bQuery ) {
				mSortCursor.moveToFirst();
				if ( mSortCursor.getCount() > 0 ) {
					do	{
						if ( mSortCursor.getInt(0) == nGrundID ) {
							break;
						}
					} while ( mSortCursor.moveToNext() );
				}
			}

			if ( mSortCursor.getPosition() != -1 && mSortCursor.getPosition() != mSortCursor.getCount() ) {
				if ( mSortCursor.getInt(0) == nGrundID  ) {
					LoadSortCursorData();

					OnLoad( mGrundID );
				}
			}
		}
	}
	
	/**
	 * mGrundID becomes -1 first, so with no cursor or no current row the object afterwards points
	 * to no property.
	 */
	public void LoadSortCursorData() {
		mGrundID = -1;
		if ( mSortCursor != null ) {
			if ( mSortCursor.getPosition() != -1 && mSortCursor.getPosition() != mSortCursor.getCount() ) {
				mGrundID = mSortCursor.getInt(0);
				
				mGrundstuecksOrt = mSortCursor.getString(1);
				
				mSortStrasse = mSortCursor.getString(2);
				mSortHausnummer = mSortCursor.getInt(3);

				// '\0' is kept when column 4 is null or empty; otherwise only the first character
				// is taken, e.g. "ab" gives 'a'.
				mSortBuchstabe = '\0';
				if ( mSortCursor.getString(4) != null ) {
					if ( mSortCursor.getString(4).length() > 0 ) {
						mSortBuchstabe = mSortCursor.getString(4).charAt(0);
					}
				}
			}
		}
	}

	
	/**
	 * When already on the last row, moveToNext() fails and moveToLast() keeps the cursor there
	 * instead of past the end, so stepping stops at the end of the list.
	 */
	public void moveNext()	{
		if ( mSortCursor != null ) {
			if ( ! mSortCursor.moveToNext() )
				mSortCursor.moveToLast();
			
			LoadSortCursorData();
		}
		
		// OnLoad runs only when the row yields a different ID, so stepping past the end does not
		// reload the same property.
		if ( mLastGrundID != mGrundID )
			OnLoad( mGrundID );
	}

	/**
	 * Mirror of moveNext: at the first row moveToFirst() holds the position, so stepping stops at
	 * the start of the list.
	 */
	public void movePrevious() {
		if ( mSortCursor != null ) {
			if ( ! mSortCursor.moveToPrevious() )
				mSortCursor.moveToFirst();
			
			LoadSortCursorData();
		}
		
		if ( mLastGrundID != mGrundID )
			OnLoad( mGrundID );
	}

	/**
	 * Reads the city from the Stammdaten loaded by OnLoad, not from mGrundstuecksOrt of the sort
	 * row.
	 */
	public String getCity() {
		return mDatabase.mTableStammdaten.mGrundstuecksOrt;
	}

	public String getLaufzettelKehrung() {
		return mDatabase.mTableStammdaten.mLaufzettelKehrung;
	}
	
	public String getInternesKennzeichen() {
		return mDatabase.mTableStammdaten.mInternesKennzeichen;
	}
	
	/**
	 * Besides formatting Kehrtermin slot 0, it copies that date into cache slot 0, so
	 * setKehrtermin1 later compares a new entry against the date that was last shown.
	 */
	public String getKehrtermin1() {
		int _Index = 0;
		
		mKehrterminCache.set( _Index, mDatabase.mTableStammdaten.mKehrtermin.get(_Index) );
		return mDatabase.mTableStammdaten.mKehrtermin.get(_Index).getTime() != 0 ? mDateFormat.format( mDatabase.mTableStammdaten.mKehrtermin.get(_Index) ) : "__.__.____"; 
	}
	
	/**
	 * Slot 1 of the Kehrtermin list and cache; same caching and formatting as getKehrtermin1.
	 */
	public String getKehrtermin2() {
		int _Index = 1;
		
		mKehrterminCache.set( _Index, mDatabase.mTableStammdaten.mKehrtermin.get(_Index) );
		return mDatabase.mTableStammdaten.mKehrtermin.get(_Index).getTime() != 0 ? mDateFormat.format( mDatabase.mTableStammdaten.mKehrtermin.get(_Index) ) : "__.__.____"; 
	}
	
	/**
	 * Slot 2; same caching and formatting as getKehrtermin1.
	 */
	public String getKehrtermin3() {
		int _Index = 2;
		
		mKehrterminCache.set( _Index, mDatabase.mTableStammdaten.mKehrtermin.get(_Index) );
		return mDatabase.mTableStammdaten.mKehrtermin.get(_Index).getTime() != 0 ? mDateFormat.format( mDatabase.mTableStammdaten.mKehrtermin.get(_Index) ) : "__.__.____"; 
	}
	
	/**
	 * Slot 3; same caching and formatting as getKehrtermin1.
	 */
	public String getKehrtermin4() {
		int _Index = 3;
		
		mKehrterminCache.set( _Index, mDatabase.mTableStammdaten.mKehrtermin.get(_Index) );
		return mDatabase.mTableStammdaten.mKehrtermin.get(_Index).getTime() != 0 ? mDateFormat.format( mDatabase.mTableStammdaten.mKehrtermin.get(_Index) ) : "__.__.____"; 
	}
	
	/**
	 * Slot 4; same caching and formatting as getKehrtermin1.
	 */
	public String getKehrtermin5() {
		int _Index = 4;
		
		mKehrterminCache.set( _Index, mDatabase.mTableStammdaten.mKehrtermin.get(_Index) );
		return mDatabase.mTableStammdaten.mKehrtermin.get(_Index).getTime() != 0 ? mDateFormat.format( mDatabase.mTableStammdaten.mKehrtermin.get(_Index) ) : "__.__.____"; 
	}
	
	/**
	 * Slot 5, the last of the six slots; same caching and formatting as getKehrtermin1.
	 */
	public String getKehrtermin6() {
		int _Index = 5;
		
		mKehrterminCache.set( _Index, mDatabase.mTableStammdaten.mKehrtermin.get(_Index) );
		return mDatabase.mTableStammdaten.mKehrtermin.get(_Index).getTime() != 0 ? mDateFormat.format( mDatabase.mTableStammdaten.mKehrtermin.get(_Index) ) : "__.__.____"; 
	}

	public String getFSchau() {
		return mDatabase.mTableStammdaten.mFSchau.getTime() != 0 ? mDateFormat.format( mDatabase.mTableStammdaten.mFSchau ) : "__.__.____"; 
	}
	
	public Date getFSchauDatum() {
		return mDatabase.mTableStammdaten.mFSchau;
	}

	/**
	 * Counts whole calendar months between the Feuerstättenschau date and today, ignoring the day
	 * of the month. Example: March 2019 gives 2019*12+2 = 24230 and May 2023 gives 2023*12+4 =
	 * 24280, so 50 months, which is OPEN. More than 60 months is DEADLINE_EXCEEDED and 36 or fewer
	 * is DONE_OK; with a null or zero date the status keeps its default.
	 */
	public CArbeitenStatus getFSchauArbeitenStatus() {
    int endDateTotalMonths;
    int startDateTotalMonths;
    Calendar _FSchau, _today;
    int _Monate;
    CArbeitenStatus _Status = new CArbeitenStatus();
    _today = Calendar.getInstance();

    if ( mDatabase.mTableStammdaten.mFSchau != null &&
         mDatabase.mTableStammdaten.mFSchau.getTime() > 0 ) {
      _FSchau = Calendar.getInstance();
      _FSchau.setTime(mDatabase.mTableStammdaten.mFSchau);
      // Abstand in Monaten zwischen Feuerstättenschau und heute
      startDateTotalMonths = _FSchau.get(Calendar.YEAR)*  12 + _FSchau.get(Calendar.MONTH);
      endDateTotalMonths   = ( _today.get(Calendar.YEAR) * 12 + _today.get(Calendar.MONTH));
      _Monate = endDateTotalMonths - startDateTotalMonths;
      if ( _Monate > 60 )
        _Status.setFeuerstaettenschauStatus(CArbeitenStatus.tStatus.DEADLINE_EXCEEDED, false);
      else if ( _Monate > 36 )
        _Status.setFeuerstaettenschauStatus(CArbeitenStatus.tStatus.OPEN, false);
      else
        _Status.setFeuerstaettenschauStatus(CArbeitenStatus.tStatus.DONE_OK, false);
    }
    return _Status;
  }
	/**
	 * Uses the same placeholder rule as the other date getters: a time of 0 shows "__.__.____".
	 */
	public String getDatumFBescheid() {
		return mDatabase.mTableStammdaten.mDatumFBescheid.getTime() != 0 ? mDateFormat.format( mDatabase.mTableStammdaten.mDatumFBescheid ) : "__.__.____"; 
	}
	
  public int getBlocknummer() {
  	return mDatabase.mTableStammdaten.mBlocknummer;
  }
  
	/**
	 * Maps mHausbildIndex to an icon base name. 7, 50 and 51 share "hssonst", 48 and 49 share
	 * "bhkwplus", and 1 as well as any value not listed, including 0 and negative values, gives
	 * "hsleer".
	 */
	public String getIconName() {
		String s;
		switch( mDatabase.mTableStammdaten.mHausbildIndex ) {
			case 1:
				s = "hsleer";
				break;
			case 2:
				s = "hsaltbau";
				break;
			case 3:
				s = "hsmieter";
				break;
			case 4:
				s = "hsvilla";
				break;
			case 5:
				s = "hseinfam";
				break;
			case 6:
				s = "hslaube";
				break;
			case 7:
			case 50:
			case 51:
				s = "hssonst";
				break;
			case 8:
				s = "hsgewerb";
				break;
			case 9:
				s = "hskaufha";
				break;
			case 10:
				s = "hsbahnho";
				break;
			case 11:
				s = "hstankst";
				break;
			case 12:
				s = "hstoilet";
				break;
			case 13:
				s = "hskirche";
				break;
			case 14:
				s = "hsneu";
				break;
			case 15:
				s = "hsfernhz";
				break;
			case 16:
				s = "hsaltoel";
				break;
			case 17:
				s = "hsaltgas";
				break;
			case 18:
				s = "hsschule";
				break;
			case 19:
				s = "hsgasetage";
				break;
			case 20:
				s = "gas";
				break;
			case 21:
				s = "oel";
				break;
			case 22:
				s = "kohle";
				break;
			case 23:
				s = "brennwert";
				break;
			case 24:
				s = "brennwertplus";
				break;
			case 25:
				s = "turbo";
				break;
			case 26:
				s = "turboplus";
				break;
			case 27:
				s = "hskueche";
				break;
			case 28:
				s = "gasplus";
				break;
			case 29:
				s = "oelplus";
				break;
			case 30:
				s = "elektro";
				break;
			case 31:
				s = "elektroplus";
				break;
			case 32:
				s = "oelbrennwert";
				break;
			case 33:
				s = "waermepumpe";
				break;
			case 34:
				s = "waermepumpeplus";
				break;
			case 35:
				s = "hsfernkamin";
				break;
			case 36:
				s = "oelbrennwertplus";
				break;
			case 37:
				s = "lueftungshaus";
				break;
			case 38:
				s = "pellet";
				break;
			case 39:
				s = "pelletplus";
				break;
			case 40:
				s = "hsgasetageplus";
				break;
			case 41:
				s = "hsaltgasplus";
				break;
			case 42:
				s = "festzentral";
				break;
			case 43:
				s = "festzentralplus";
				break;
			case 44:
				s = "passiv";
				break;
			case 45:
				s = "passivplus";
				break;
			case 46:
				s = "hsaltoelplus";
				break;
			case 47:
				s = "bhkw";
				break;
			case 48:
			case 49:
				s = "bhkwplus";
				break;
			default:
				s = "hsleer";
				break;
		}
		
		return s;
	}
	
	/**
	 * The stored value is one-based and is returned zero-based, e.g. stored 3 gives 2; without a
	 * Stammdaten table the result is 0.
	 */
	public int getStatusGashausschau() {
		return mDatabase.mTableStammdaten != null ? mDatabase.mTableStammdaten.mGashausschau - 1 : 0;
	}

	/**
	 * Adds 1 back before storing; only when setGashausschau returns true is the base-class
	 * Gashausschau state marked OUTDATED.
	 */
	public void setStatusGashausschau( int nStatus ) {
		if ( mDatabase.mTableStammdaten != null ) {
			if ( mDatabase.mTableStammdaten.setGashausschau( nStatus + 1 ) )
				super.setGashausschauState( CArbeitenStatus.tStatus.OUTDATED );
		}
	}
	
	/**
	 * Returns the character at index 9 of the status string from mTableStammdaten2, or "-" when
	 * the string is null or shorter than 10 characters.
	 */
	public String getBearbeitungFeuerstaette( ) {
		String cStatus = mTableStammdaten2.getStatus();
		return cStatus != null && cStatus.length() > 9 ? String.valueOf( cStatus.charAt(9) ) : new String("-");
	}

	/**
	 * Returns the character at index 29 of the status string, or "-" when it is null or shorter
	 * than 30. Digits 0 to 6 become mBearbeitungAbgasanlage directly and 'j' always gives 1. The
	 * interval letters (the same letters ErmittleMessauswahl produces) give 1 only when
	 * _Init.getFaelligkeitMessungenKehrungen() contains that letter, and any other character
	 * leaves 0.
	 */
	public String getBearbeitungAbgasanlage( CInit _Init ) {
		mBearbeitungAbgasanlage = 0;
		String cStatus = mTableStammdaten2.getStatus();
		String s;
		if ( cStatus != null && cStatus.length() > 29 ) {
			switch( cStatus.charAt(29) ) {
				case '0':
					mBearbeitungAbgasanlage = 0;
					break;
				case '1':
					mBearbeitungAbgasanlage = 1;
					break;
				case '2':
					mBearbeitungAbgasanlage = 2;
					break;
				case '3':
					mBearbeitungAbgasanlage = 3;
					break;
				case '4':
					mBearbeitungAbgasanlage = 4;
					break;
				case '5':
					mBearbeitungAbgasanlage = 5;
					break;
				case '6':
					mBearbeitungAbgasanlage = 6;
					break;
				case 'g':       // zweijährlich
				case 'u':
					if ( _Init.getFaelligkeitMessungenKehrungen().indexOf(cStatus.charAt(29)) >= 0 ) mBearbeitungAbgasanlage = 1;
					break;
				case 'd':       // dreijährlich
				case 'z':
				case 'e':
					if ( _Init.getFaelligkeitMessungenKehrungen().indexOf(cStatus.charAt(29)) >= 0 ) mBearbeitungAbgasanlage = 1;
					break;
				case 'w':       // fünfjährlich
				case 'i':
				case 'ü':
				case 'v':
				case 'r':
					if ( _Init.getFaelligkeitMessungenKehrungen().indexOf(cStatus.charAt(29)) >= 0 ) mBearbeitungAbgasanlage = 1;
					break;
				case 'j':      // jährlich
					mBearbeitungAbgasanlage = 1;
					break;
			}
			s = String.valueOf(cStatus.charAt(29));
		}
		else
			s = new String("-");
		
		return s;
	}
	
	
  /**
   * getChars(49, 59, …) copies the ten characters at indices 49 to 58, so the string needs a
   * length of at least 59; shorter or null strings give "".
   */
  public String getLetzteMessung( ) {
    String cStatus = mTableStammdaten2.getStatus();
    String s;
    if ( cStatus != null && cStatus.length() >= 59) {
      char[] cArray = new char[256];
      cStatus.getChars( 49, 59, cArray, 0 );
      s = String.copyValueOf(cArray, 0, 10);
    } else
      s = new String( "" );
    
    return s;
  }
	
	/**
	 * Fetches the operator list lazily on first use and keeps it; the count is 0 when it cannot be
	 * obtained.
	 */
	public int getBetreiberCount() {
		if ( mTableBetreiberList == null )
			mTableBetreiberList = mDatabase.getTableBetreiberList( mGrundID );
					
		return mTableBetreiberList != null ? mTableBetreiberList.getCount() : 0;
	}
	
	/**
	 * For a valid ID the KeineFSchau flag and FSchau date come from the same list index; otherwise
	 * a CBetreiber with ID -1 is returned instead of null.
	 */
	public CBetreiber getBetreiber( int nIndex ) {
		int nBetreiberID = getBetreiberID( nIndex );
		
		return nBetreiberID >= 0 ? new CBetreiber( this, nBetreiberID, 
				                                   mTableBetreiberList.getKeineFSchau( nIndex ),
				                                   mTableBetreiberList.getFSchau( nIndex ) ) 
				   									: new CBetreiber( this, -1 );
	}
	
	/**
	 * Gives -1 when no operator list can be obtained, which getBetreiber treats as "no operator".
	 */
	public Integer getBetreiberID( int nIndex ) {
		if ( mTableBetreiberList == null )
			mTableBetreiberList = mDatabase.getTableBetreiberList( mGrundID );
			
		return mTableBetreiberList != null ? Integer.valueOf(mTableBetreiberList.getBetreiberID( nIndex ) ) : Integer.valueOf(-1);
	}
	
	public String getBetreiberName( int nIndex ) {
		if ( mTableBetreiberList == null )
			mTableBetreiberList = mDatabase.getTableBetreiberList( mGrundID );
			
		return mTableBetreiberList != null ? mTableBetreiberList.getBetreiberName( nIndex ) : "";
	}
	
	/**
	 * Fetches the operator list on first use like the other operator getters and reads the floor
	 * text at nIndex.
	 */
	public String getBetreiberGeschoss( int nIndex ) {
		if ( mTableBetreiberList == null )
			mTableBetreiberList = mDatabase.getTableBetreiberList( mGrundID );
		
		return mTableBetreiberList.getGeschoss( nIndex );
	}
	
  public String getGebaeudeBezeichnung( int nIndex )
  {
    if ( mTableBetreiberList == null )
      mTableBetreiberList = mDatabase.getTableBetreiberList( mGrundID );
    
    return mTableBetreiberList.getGebaeudeBezeichnung( nIndex );
  }
  
  public String getGeschosslageText( int nIndex )
  {
    if ( mTableBetreiberList == null )
      mTableBetreiberList = mDatabase.getTableBetreiberList( mGrundID );
    
    return mTableBetreiberList.getGeschosslageText( nIndex );
  }

	public String getBetreiberTelefon( int nIndex ) {
		if ( mTableBetreiberList == null )
			mTableBetreiberList = mDatabase.getTableBetreiberList( mGrundID );
			
		return mTableBetreiberList.getBetreiberTelefon( nIndex );
	}
	
	public String getBetreiberInternerVermerk( int nIndex ) {
		if ( mTableBetreiberList == null )
			mTableBetreiberList = mDatabase.getTableBetreiberList( mGrundID );
			
		return mTableBetreiberList.getInternerVermerk( nIndex );
	}
	
	public String getBetreiberQuickInfo( int nIndex ) {
		if ( mTableBetreiberList == null )
			mTableBetreiberList = mDatabase.getTableBetreiberList( mGrundID );
		
		return mTableBetreiberList.getQuickInfo( nIndex );
	}

	public boolean getBetreiberKeineFSchau( int nIndex ) {
		if ( mTableBetreiberList == null )
			mTableBetreiberList = mDatabase.getTableBetreiberList( mGrundID );
		
		return mTableBetreiberList.getKeineFSchau( nIndex );
	}
	
	public boolean getBetreiberWasCreatedOnTablet( int nIndex ) {
		if ( mTableBetreiberList == null )
			mTableBetreiberList = mDatabase.getTableBetreiberList( mGrundID );
								
		return mTableBetreiberList.getBetreiberWasCreatedOnTablet( nIndex );
	}

	

  /**
   * Refetches the memo table for the current mGrundID, for example after the cursor moved to
   * another property; unlike in the constructors, exceptions here are not caught.
   */
  public void createMemoListe() {
    mTableMemoList = mDatabase.getTableMemoList(mGrundID);
  }
	
	public int getMemoCount() {
		return mTableMemoList != null ? mTableMemoList.getCount() : 0;
	}
	
	public Integer getMemoID( int nIndex ) {
		return mTableMemoList != null ? Integer.valueOf(mTableMemoList.getMemoID(nIndex)) : Integer.valueOf(-1);
	}

	/**
	 * Shows "__.__.____" both when there is no memo table and when the memo's date has time 0.
	 */
	public CharSequence getMemoDatum( int nIndex ) {
		return mTableMemoList != null ? (mTableMemoList.getMemoDatum(nIndex).getTime() != 0 ? mDateFormat.format( mTableMemoList.getMemoDatum(nIndex) ) : "__.__.____") : "__.__.____";
	}
	
	public CharSequence getMemoText( int nIndex ) {
		return mTableMemoList != null ? mTableMemoList.getMemoText( nIndex ) : "";
	}
	
	/**
	 * Memo IDs below 0 (including the -1 reported without a memo table) produce a CMemo with ID
	 * -1.
	 */
	public CMemo getMemo( int nIndex ) {
		int nMemoID  = getMemoID( nIndex );
		
		return nMemoID >= 0 ? new CMemo( this, nMemoID ) : new CMemo( this, -1 );
	}

	/**
	 * Built once per loaded property. The first query also reads Gefahrenbewertung; when its
	 * rawQuery throws, _Cursor is still null and the fallback query runs without that column,
	 * giving every building the value 1. When mDatabase or its mDb is null, the empty list is
	 * cached until the next OnLoad.
	 */
	public ArrayList<CGebaeude> getGebaeudeList() {
		if ( mGebaeudeList == null ) {
			mGebaeudeList = new ArrayList<CGebaeude>();
			
			Cursor _Cursor = null;
			try	{
				if ( mDatabase != null && mDatabase.mDb != null ) {
					// The property ID is inserted as a decimal number and the buildings come back
					// in LfdNummer order.
					_Cursor = mDatabase.mDb.rawQuery( String.format( "SELECT DISTINCT GebäudeID,GUID,Bezeichnung,Gefahrenbewertung FROM Gebäude WHERE GrundID='" +
                                                                   String.format( "%d", mGrundID ) + "' Order by LfdNummer" ), null );
					while ( _Cursor.moveToNext() ) {
						mGebaeudeList.add( new CGebaeude( 
								_Cursor.getInt(0), 
								_Cursor.getString(1), 
								_Cursor.getString(2) ,
								_Cursor.getInt(3) 
								) );
					}
					_Cursor.close();
				}
			} catch( Exception e ) {
			}
			
			// Ausweichabfrage ohne Gefahrenbewertung
			if ( _Cursor == null  ) {
				if ( mDatabase != null && mDatabase.mDb != null ) {
					_Cursor = mDatabase.mDb.rawQuery( String.format( "SELECT DISTINCT GebäudeID,GUID,Bezeichnung FROM Gebäude WHERE GrundID='" +
					                                               String.format( "%d", mGrundID ) + "' Order by LfdNummer" ), null );
					while ( _Cursor.moveToNext() ) {
						mGebaeudeList.add( new CGebaeude( 
								_Cursor.getInt(0), 
								_Cursor.getString(1), 
								_Cursor.getString(2),
								1 ) );
					}
					_Cursor.close();
				}
			}
		}
		
		return mGebaeudeList;
	}

    @Override
    public CArbeitenStatus getEnSimiMAVFeuerstaettenschauState() {
        CArbeitenStatus _ArbeitenStatus = new CArbeitenStatus();
        // der Aufruf gleicht den EnSimiMaV-Status des Grundstücks mit den Betreibern ab
        switch (getEnSimiMAVRawInteger()) {
            case 2: // da war was
                _ArbeitenStatus.setEnSimiMAVStatus(CArbeitenStatus.tStatus.OPEN, false);
                break;
            case 3: // alles erledigt
                _ArbeitenStatus.setEnSimiMAVStatus(CArbeitenStatus.tStatus.DONE_OK, false);
                break;
            default:
                break;
        }
        return _ArbeitenStatus;
    }

    /**
     * Reconciles the property value with its operators that have Anlagendaten with Brennstoff 1 or
     * 2. At 2 it becomes 3 when there is at least one such operator and none of them is at 2; at 3
     * it falls back to 2 as soon as one of them is at 2. Example: operators at 3 and 1 while the
     * property is at 2 gives 3; no matching operators keeps 2.
     */
    public int getEnSimiMAVRawInteger() {
		int nEnSimiMaV = mDatabase.mTableStammdaten.mEnSimiMaV;
		
		switch ( nEnSimiMaV ) {
			case 2:
				// prüfen, ob kein Betreiber mehr offen ist
				Cursor _Cursor = mDatabase.mDb.rawQuery( String.format( "SELECT DISTINCT Betreiber.BetreiberID,Betreiber.EnSimiMaV " +
						                                                "FROM Betreiber INNER JOIN Anlagendaten ON Betreiber.BetreiberID=Anlagendaten.BetreiberID " +
						                                                "WHERE Betreiber.GrundID='" + String.format( "%d", mGrundID ) + "' AND Anlagendaten.Brennstoff IN (1,2)"), null );
				if ( _Cursor != null ) {
					boolean bErledigt = true;
					// An empty result does not count as done, so a property without matching
					// operators stays at 2.
					if ( _Cursor.getCount() == 0 )
						bErledigt = false;
					
					// ist ein Betreiber noch offen, ist das Grundstück nicht erledigt
					while ( _Cursor.moveToNext() ) {
						if ( _Cursor.getInt(1) == 2 )
							bErledigt = false;
					}
					
					if ( bErledigt ) {
						nEnSimiMaV = 3;
			      mDatabase.mTableStammdaten.setEnSimiMAVRaw( nEnSimiMaV );
					}
					_Cursor.close();
				}
				break;
			case 3:
				// prüfen, ob ein Betreiber wieder offen ist
				_Cursor = mDatabase.mDb.rawQuery( String.format( "SELECT DISTINCT Betreiber.BetreiberID,Betreiber.EnSimiMaV " +
                                                                 "FROM Betreiber INNER JOIN Anlagendaten ON Betreiber.BetreiberID=Anlagendaten.BetreiberID " +
                                                                 "WHERE Betreiber.GrundID='" + String.format( "%d", mGrundID ) + "' AND Anlagendaten.Brennstoff IN (1,2)"), null );
				if ( _Cursor != null ) {
					boolean bOffen = false;
					
					// wenn ein Betreiber offen ist, ist auch das Grundstück offen
					while ( _Cursor.moveToNext() ) {
						if ( _Cursor.getInt(1) == 2 )
							bOffen = true;
					}
					
					if ( bOffen ) {
						nEnSimiMaV = 2;
						mDatabase.mTableStammdaten.setEnSimiMAVRaw( nEnSimiMaV );
					}
					_Cursor.close();
				}
				break;
		}
		
		return nEnSimiMaV;
	}

	/**
	 * Each accepted value first lists the operators with Brennstoff 1 or 2 (DISTINCT on ID and
	 * value, so an operator with several such Anlagendaten rows is counted once). With none, the
	 * property is set to 0 and the user is told so. With exactly one, that operator row and the
	 * property both get the new value. With several, values 0 and 1 are refused while any operator
	 * is at 2 or 3, and value 2 is set on the property only. Value 3 is derived from the
	 * operators, and values outside 0 to 3 change nothing.
	 */
	public void setEnSimiMAVRaw( int nValue ) {
		Cursor _Cursor;

		if ( nValue == 0 ) {
			// -> 0 = deaktivieren
      _Cursor = mDatabase.mDb.rawQuery( String.format( "SELECT DISTINCT Betreiber.BetreiberID,Betreiber.EnSimiMaV " +
                                                       "FROM Betreiber INNER JOIN Anlagendaten ON Betreiber.BetreiberID=Anlagendaten.BetreiberID " +
                                                       "WHERE Betreiber.GrundID='" + String.format( "%d", mGrundID ) + "' AND Anlagendaten.Brennstoff IN (1,2)"), null );
			if ( _Cursor != null ) {
        switch( _Cursor.getCount() ) {
          case 0:
            // keine Betreiber mit Gasanlagen vorhanden
            mDatabase.mTableStammdaten.setEnSimiMAVRaw( 0 );
            mDatabase.mTableStammdaten.OnSave();
            
            CInit.InfoMessage( "Achtung: es sind keine Betreiber mit Gasanlagen vorhanden!" );
            break;
          case 1:
            {
              if ( _Cursor.moveToFirst() ) {
                CDatabaseTableBase oTable = new CDatabaseTableBase();
                
                oTable.mRecordID = _Cursor.getInt(0);
                Date oNow = new Date();
                // Every direct operator update also stamps Modifiziert with the current time in
                // CDatabaseTableBase.mSQLDateTimeFormat.
                oTable.mSaveValues.put("Modifiziert", CDatabaseTableBase.mSQLDateTimeFormat.format(oNow));
                oTable.mSaveValues.put( "EnSimiMaV", 0 );
                
                // The single operator is updated directly in the database by its BetreiberId;
                // updateDone and the debug log follow, and only then is the property value set and
                // saved.
                mDatabase.mDb.update( "Betreiber", oTable.mSaveValues, String.format( "BetreiberId=%d", oTable.mRecordID), null );
                oTable.updateDone("Betreiber");
                CInit.DatabaseDebug("Update", "Betreiber", oTable.mSaveValues.toString(), oTable.mRecordID);
                
                mDatabase.mTableStammdaten.setEnSimiMAVRaw( nValue );
                mDatabase.mTableStammdaten.OnSave();
              }
            }
            break;
          default:
            {

              boolean bBlocked = false;
                
              // Any operator already at 2 or 3 blocks the change on property level, so a mix such
              // as 0, 1 and 3 refuses value 0.
              while ( _Cursor.moveToNext() ) {
                int	nStatus = _Cursor.getInt(1);
                
                // Betreiber mit Status 2 oder 3 blockieren die Umstellung auf Grundstücksebene
                if ( nStatus == 2 || nStatus == 3 )
                  bBlocked = true;
              }
              
              if ( bBlocked ) {
                CInit.InfoMessage( "Achtung: es sind mehrere Betreiber mit Gasanlagen vorhanden, bitte die Betreiber einzeln für die EnSimiMaV deaktivieren!" );
                // Leaves only the switch, so the cursor is still closed below and the property
                // value stays unchanged.
                break;
              }

              mDatabase.mTableStammdaten.setEnSimiMAVRaw( nValue );
              mDatabase.mTableStammdaten.OnSave();
            }
        }
        _Cursor.close();
			}
		}
		if ( nValue == 1 ) {
			// -> 1 = vorbereiten
      _Cursor = mDatabase.mDb.rawQuery( String.format( "SELECT DISTINCT Betreiber.BetreiberID,Betreiber.EnSimiMaV " +
                                                       "FROM Betreiber INNER JOIN Anlagendaten ON Betreiber.BetreiberID=Anlagendaten.BetreiberID " +
                                                       "WHERE Betreiber.GrundID='" + String.format( "%d", mGrundID ) + "' AND Anlagendaten.Brennstoff IN (1,2)"), null );
      if ( _Cursor != null ) {
        switch( _Cursor.getCount() ) {
          case 0:
            // keine Betreiber mit Gasanlagen vorhanden
            mDatabase.mTableStammdaten.setEnSimiMAVRaw( 0 );
            mDatabase.mTableStammdaten.OnSave();
            
            CInit.InfoMessage( "Achtung: es sind keine Betreiber mit Gasanlagen vorhanden!" );
            break;
          case 1:
            {
              if ( _Cursor.moveToFirst() ) {
                CDatabaseTableBase oTable = new CDatabaseTableBase();
                
                oTable.mRecordID = _Cursor.getInt(0);
                Date oNow = new Date();
                oTable.mSaveValues.put("Modifiziert", CDatabaseTableBase.mSQLDateTimeFormat.format(oNow));
                oTable.mSaveValues.put( "EnSimiMaV", 1 );
                mDatabase.mDb.update( "Betreiber", oTable.mSaveValues, String.format( "BetreiberId=%d", oTable.mRecordID), null );
                oTable.updateDone("Betreiber");
                CInit.DatabaseDebug("Update", "Betreiber", oTable.mSaveValues.toString(), oTable.mRecordID);
                
                mDatabase.mTableStammdaten.setEnSimiMAVRaw( nValue );
                mDatabase.mTableStammdaten.OnSave();
              }
            }
            break;
          default:
            {
              boolean bBlocked = false;
              while ( _Cursor.moveToNext() ) {
                int	nStatus = _Cursor.getInt(1);
                
                // Betreiber mit Status 2 oder 3 blockieren die Umstellung auf Grundstücksebene
                if ( nStatus == 2 || nStatus == 3 )
                  bBlocked = true;
              }
              
              if ( bBlocked ) {
                CInit.InfoMessage( "Achtung: es sind mehrere Betreiber mit Gasanlagen vorhanden, bitte die Betreiber einzeln für die EnSimiMaV vorbereiten!" );
                break;
              }  
              
              mDatabase.mTableStammdaten.setEnSimiMAVRaw( nValue );
              mDatabase.mTableStammdaten.OnSave();
            }
        }
        _Cursor.close();
      }
		}
		if ( nValue == 2 ) {
			// -> 2 = aktivieren (offen)
      _Cursor = mDatabase.mDb.rawQuery( String.format( "SELECT DISTINCT Betreiber.BetreiberID,Betreiber.EnSimiMaV " +
                                                       "FROM Betreiber INNER JOIN Anlagendaten ON Betreiber.BetreiberID=Anlagendaten.BetreiberID " +
                                                       "WHERE Betreiber.GrundID='" + String.format( "%d", mGrundID ) + "' AND Anlagendaten.Brennstoff IN (1,2)"), null );
			if ( _Cursor != null ) {
        switch( _Cursor.getCount() ) {
          case 0:
            // keine Betreiber mit Gasanlagen vorhanden
            mDatabase.mTableStammdaten.setEnSimiMAVRaw( 0 );
            mDatabase.mTableStammdaten.OnSave();
            
            CInit.InfoMessage( "Achtung: es sind keine Betreiber mit Gasanlagen vorhanden!" );
            break;
          case 1:
            {
              if ( _Cursor.moveToFirst() ) {
                CDatabaseTableBase oTable = new CDatabaseTableBase();
                
                oTable.mRecordID = _Cursor.getInt(0);
                Date oNow = new Date();
                oTable.mSaveValues.put("Modifiziert", CDatabaseTableBase.mSQLDateTimeFormat.format(oNow));
                oTable.mSaveValues.put( "EnSimiMaV", 2 );
                
                mDatabase.mDb.update( "Betreiber", oTable.mSaveValues, String.format( "BetreiberId=%d", oTable.mRecordID), null );
                oTable.updateDone("Betreiber");
                CInit.DatabaseDebug("Update", "Betreiber", oTable.mSaveValues.toString(), oTable.mRecordID); 

                mDatabase.mTableStammdaten.setEnSimiMAVRaw( nValue );
                mDatabase.mTableStammdaten.OnSave();
              }
            }
            break;
          default:
            // Unlike values 0 and 1, value 2 is stored on the property even with several
            // operators; the message only asks for each operator to be activated individually.
            mDatabase.mTableStammdaten.setEnSimiMAVRaw( nValue );
            mDatabase.mTableStammdaten.OnSave();

            CInit.InfoMessage( "Achtung: es sind mehrere Betreiber mit Gasanlagen vorhanden, bitte die Betreiber einzeln für die EnSimiMaV aktivieren!" );
        }
        _Cursor.close();
			}
		}
		if ( nValue == 3 ) {
			// -> 3 = erledigt, solange kein Betreiber mehr offen ist
      _Cursor = mDatabase.mDb.rawQuery( String.format( "SELECT DISTINCT Betreiber.BetreiberID,Betreiber.EnSimiMaV " +
                                                       "FROM Betreiber INNER JOIN Anlagendaten ON Betreiber.BetreiberID=Anlagendaten.BetreiberID " +
                                                       "WHERE Betreiber.GrundID='" + String.format( "%d", mGrundID ) + "' AND Anlagendaten.Brennstoff IN (1,2)"), null );
			if ( _Cursor != null ) {
        // Example: operators at 3 and 2 keep the property at 2; operators at 3 and 1 make it 3.
        boolean bStillOneOpen = false;
        
        while ( _Cursor.moveToNext() ) {
          int	nStatus = _Cursor.getInt(1);
          if ( nStatus == 2 ) {
            bStillOneOpen = true;
            break;
          }
        }
        
        // Closed before the early return so the cursor is released on both paths.
        _Cursor.close();

        if ( bStillOneOpen ) {
          mDatabase.mTableStammdaten.setEnSimiMAVRaw( 2 );
          mDatabase.mTableStammdaten.OnSave();
          
          return;
        }
        
        mDatabase.mTableStammdaten.setEnSimiMAVRaw( 3 );
        mDatabase.mTableStammdaten.OnSave();
			}
		}
	}

	/**
	 * True once OnLoad has run with an ID other than -1; a failed sort lookup sets mGrundID but
	 * not this field.
	 */
	public boolean bHasValidGrundstueck() {
		return mLastGrundID != -1;
	}
	
	public void setFSchau( String cFSchau ) {
		if ( mDatabase.mTableStammdaten != null )
			mDatabase.mTableStammdaten.setFSchau( cFSchau );
	}
	
	public void setDatumFBescheid( String cFBescheid ) {
		if ( mDatabase.mTableStammdaten != null )
			mDatabase.mTableStammdaten.setDatumFBescheid( cFBescheid );
	}
	
	/**
	 * Stores the new date in Stammdaten and compares it with cache slot 0. When they differ, the
	 * old cached date is unregistered from CFBescheidTermine, the new one is registered, and the
	 * cache is updated. Example: 01.03. shown and 15.03. entered gives an unregister of 01.03. and
	 * a register of 15.03.; re-entering the same date does nothing. Any exception is reported
	 * through CInit.ErrorMessage.
	 */
	public void setKehrtermin1( CInit _init, String cKehrtermin ) {
		int _Index = 0;
		
		try {
			if ( mDatabase.mTableStammdaten != null )
				mDatabase.mTableStammdaten.setKehrtermin1( cKehrtermin ); // setzt das Datum
			if ( mKehrterminCache.get(_Index).compareTo( mDatabase.mTableStammdaten.mKehrtermin.get(_Index) ) != 0 ) {
				// Kehrtermin hat sich geändert - FBescheidtermine aktualisieren
				CFBescheidTermine _FBescheidTermine = new CFBescheidTermine( _init, getGrundID() );
				_FBescheidTermine.UnRegisterKehrtermin( mKehrterminCache.get(_Index) );
				_FBescheidTermine.RegisterKehrtermin( this, mDatabase.mTableStammdaten.mKehrtermin.get(_Index) );
				
				mKehrterminCache.set( _Index, mDatabase.mTableStammdaten.mKehrtermin.get(_Index) );
			}
		} catch ( Exception e ) {
			final String cMessage = e.getLocalizedMessage();
			CInit.ErrorMessage( "CGrundstueck::setKehrtermin1() Exception:", cMessage, "", -1 );
		}
	}
	
	/**
	 * Same change detection as setKehrtermin1, for slot 1.
	 */
	public void setKehrtermin2( CInit _init, String cKehrtermin ) {
		int _Index = 1;
		
		try {
			if ( mDatabase.mTableStammdaten != null )
				mDatabase.mTableStammdaten.setKehrtermin2( cKehrtermin ); // setzt das Datum
			if ( mKehrterminCache.get(_Index).compareTo( mDatabase.mTableStammdaten.mKehrtermin.get( _Index ) ) != 0 ) {
				// Kehrtermin hat sich geändert - FBescheidtermine aktualisieren
				CFBescheidTermine _FBescheidTermine = new CFBescheidTermine( _init, getGrundID() );
				_FBescheidTermine.UnRegisterKehrtermin( mKehrterminCache.get(_Index) );
				_FBescheidTermine.RegisterKehrtermin( this, mDatabase.mTableStammdaten.mKehrtermin.get( _Index ) );
				
				mKehrterminCache.set( _Index, mDatabase.mTableStammdaten.mKehrtermin.get( _Index ) );
			}
		} catch ( Exception e ) {
			final String cMessage = e.getLocalizedMessage();
			CInit.ErrorMessage( "CGrundstueck::setKehrtermin2() Exception:", cMessage, "", -1 );
		}
	}
	
	/**
	 * Same change detection as setKehrtermin1, for slot 2.
	 */
	public void setKehrtermin3( CInit _init, String cKehrtermin ) {
		int _Index = 2;
		
		try {
			if ( mDatabase.mTableStammdaten != null )
				mDatabase.mTableStammdaten.setKehrtermin3( cKehrtermin ); // setzt das Datum
			if ( mKehrterminCache.get(_Index).compareTo( mDatabase.mTableStammdaten.mKehrtermin.get( _Index ) ) != 0 ) {
				// Kehrtermin hat sich geändert - FBescheidtermine aktualisieren
				CFBescheidTermine _FBescheidTermine = new CFBescheidTermine( _init, getGrundID() );
				_FBescheidTermine.UnRegisterKehrtermin( mKehrterminCache.get(_Index) );
				_FBescheidTermine.RegisterKehrtermin( this, mDatabase.mTableStammdaten.mKehrtermin.get( _Index ) );
				
				mKehrterminCache.set( _Index, mDatabase.mTableStammdaten.mKehrtermin.get( _Index ) );
			}
		} catch ( Exception e ) {
			final String cMessage = e.getLocalizedMessage();
			CInit.ErrorMessage( "CGrundstueck::setKehrtermin3() Exception:", cMessage, "", -1 );
		}
	}
	
	/**
	 * Same change detection as setKehrtermin1, for slot 3.
	 */
	public void setKehrtermin4( CInit _init, String cKehrtermin ) {
		int _Index = 3;
		
		try {
			if ( mDatabase.mTableStammdaten != null )
				mDatabase.mTableStammdaten.setKehrtermin4( cKehrtermin ); // setzt das Datum
			if ( mKehrterminCache.get(_Index).compareTo( mDatabase.mTableStammdaten.mKehrtermin.get( _Index ) ) != 0 ) {
				// Kehrtermin hat sich geändert - FBescheidtermine aktualisieren
				CFBescheidTermine _FBescheidTermine = new CFBescheidTermine( _init, getGrundID() );
				_FBescheidTermine.UnRegisterKehrtermin( mKehrterminCache.get(_Index) );
				_FBescheidTermine.RegisterKehrtermin( this, mDatabase.mTableStammdaten.mKehrtermin.get( _Index ) );
				
				mKehrterminCache.set( _Index, mDatabase.mTableStammdaten.mKehrtermin.get( _Index ) );
			}
		} catch ( Exception e ) {
			final String cMessage = e.getLocalizedMessage();
			CInit.ErrorMessage( "CGrundstueck::setKehrtermin4() Exception:", cMessage, "", -1 );
		}
	}
	
	/**
	 * Same change detection as setKehrtermin1, for slot 4.
	 */
	public void setKehrtermin5( CInit _init, String cKehrtermin ) {
		int _Index = 4;
		
		try {
			if ( mDatabase.mTableStammdaten != null )
				mDatabase.mTableStammdaten.setKehrtermin5( cKehrtermin ); // setzt das Datum
			if ( mKehrterminCache.get(_Index).compareTo( mDatabase.mTableStammdaten.mKehrtermin.get( _Index ) ) != 0 ) {
				// Kehrtermin hat sich geändert - FBescheidtermine aktualisieren
				CFBescheidTermine _FBescheidTermine = new CFBescheidTermine( _init, getGrundID() );
				_FBescheidTermine.UnRegisterKehrtermin( mKehrterminCache.get(_Index) );
				_FBescheidTermine.RegisterKehrtermin( this, mDatabase.mTableStammdaten.mKehrtermin.get( _Index ) );
				
				mKehrterminCache.set( _Index, mDatabase.mTableStammdaten.mKehrtermin.get( _Index ) );
			}
		} catch ( Exception e ) {
			final String cMessage = e.getLocalizedMessage();
			CInit.ErrorMessage( "CGrundstueck::setKehrtermin5() Exception:", cMessage, "", -1 );
		}
	}
	
	/**
	 * Same change detection as setKehrtermin1, for slot 5.
	 */
	public void setKehrtermin6( CInit _init, String cKehrtermin ) {
		int _Index = 5;
		
		try {
			if ( mDatabase.mTableStammdaten != null )
				mDatabase.mTableStammdaten.setKehrtermin6( cKehrtermin ); // setzt das Datum
			if ( mKehrterminCache.get(_Index).compareTo( mDatabase.mTableStammdaten.mKehrtermin.get( _Index ) ) != 0 ) {
				// Kehrtermin hat sich geändert - FBescheidtermine aktualisieren
				CFBescheidTermine _FBescheidTermine = new CFBescheidTermine( _init, getGrundID() );
				_FBescheidTermine.UnRegisterKehrtermin( mKehrterminCache.get(_Index) );
				_FBescheidTermine.RegisterKehrtermin( this, mDatabase.mTableStammdaten.mKehrtermin.get( _Index ) );
				
				mKehrterminCache.set( _Index, mDatabase.mTableStammdaten.mKehrtermin.get( _Index ) );
			}
		} catch ( Exception e ) {
			final String cMessage = e.getLocalizedMessage();
			CInit.ErrorMessage( "CGrundstueck::setKehrtermin6() Exception:", cMessage, "", -1 );
		}
	}
	
	public void setLaufzettelKehrung( String cLaufzettelKehrung ) {
		if ( mDatabase.mTableStammdaten != null )
			mDatabase.mTableStammdaten.setLaufzettelKehrung( cLaufzettelKehrung );
	}

	public void setInternesKennzeichen( String cInternesKennzeichen ) {
		if ( mDatabase.mTableStammdaten != null )
			mDatabase.mTableStammdaten.setInternesKennzeichen( cInternesKennzeichen );
	}
	
	/**
	 * Builds the letter set for a year: always "j", one letter for the two-year rhythm, one for
	 * the three-year rhythm and one for the five-year rhythm. Example: for 2024, 2024 % 2 = 0
	 * gives "g", 2024 % 3 = 2 gives "z" and 2024 % 5 = 4 gives "v", so the result is "jgzv". For a
	 * negative year the remainders can be negative and then match none of the cases.
	 */
	public String ErmittleMessauswahl( int _Jahr ) {
		String _Auswahl = "j";
		
		// zweijährlich
		if ( _Jahr % 2 == 1 )
			_Auswahl += "u";

		if ( _Jahr % 2 == 0 )
			_Auswahl += "g";
		
		// dreijährlich
		switch ( _Jahr % 3 ) {
			case 0:
				_Auswahl += "d";
				break;
			case 1:
				_Auswahl += "e";
				break;
			case 2:
				_Auswahl += "z";
				break;
		}

		// fünfjährlich
		switch ( _Jahr % 5 ) {
			case 0:
				_Auswahl += "ü";
				break;
			case 1:
				_Auswahl += "i";
				break;
			case 2:
				_Auswahl += "w";
				break;
			case 3:
				_Auswahl += "r";
				break;
			case 4:
				_Auswahl += "v";
				break;
		}
				
		return _Auswahl;	
	}

	/**
	 * Refetches the invoice table for the current property on every call and appends one entry per
	 * row to the caller's list without clearing it first.
	 */
	public void getRechnungsausgang( List<CRechnungsausgangsStatus> lErgebnisseList ) {
		mTableRechnungsausgangList = mDatabase.getTableRechnungsAusgangsList( mGrundID );
		
		for ( int i=0; i < mTableRechnungsausgangList.getCount(); i++ ) {
			lErgebnisseList.add( new CRechnungsausgangsStatus(
																null,
																mTableRechnungsausgangList.getRechnungsID( i ),
																mTableRechnungsausgangList.getRechnungsDatum( i ),
																mTableRechnungsausgangList.getRechnungsBetrag( i ),
																mTableRechnungsausgangList.getRechnungsBetragOffen( i ),
																mTableRechnungsausgangList.getRechnungsStatus( i ),
																mTableRechnungsausgangList.getRechnungsFuer( i ) )
			);
		}
	}
	
	/**
	 * Clears the list and then adds up to three labels in a fixed order, each only when its table
	 * has at least one row for this property (LIMIT 1 is enough for that test). The labels are
	 * exactly the strings getDokumente compares against.
	 */
	public void createDokumenteTypListe() {
		mDokumenteTypeList.clear();
								                    
		if ( mDatabase != null && mDatabase.mDb != null ) {
			Cursor _Cursor = mDatabase.mDb.rawQuery( String.format( "SELECT DISTINCT MangelID FROM BS_Maengel WHERE GrundID='%d' LIMIT 1", mGrundID ), null );

			if ( _Cursor != null ) {
				if ( _Cursor.getCount() > 0 )
					mDokumenteTypeList.add( new String("Mängel") );
				
				_Cursor.close();
			}

			_Cursor = mDatabase.mDb.rawQuery( String.format( "SELECT DISTINCT VB_ID FROM BS_Vorbescheinigungen WHERE GrundID='%d' LIMIT 1", mGrundID ), null );

			if ( _Cursor != null ) {
				if ( _Cursor.getCount() > 0 )
					mDokumenteTypeList.add( new String("Vorbescheinigungen") );
				
				_Cursor.close();
			}

			_Cursor = mDatabase.mDb.rawQuery( String.format( "SELECT DISTINCT END_ID FROM BS_Schlussbescheinigungen WHERE GrundID='%d' LIMIT 1", mGrundID ), null );

			if ( _Cursor != null ) {
				if ( _Cursor.getCount() > 0 )
					mDokumenteTypeList.add( new String("Schlussbescheinigungen") );
				
				_Cursor.close();
			}
		}
	}

	/**
	 * Reflects the last createDokumenteTypListe call; it is 0 until that has run.
	 */
	public Integer getDokumenteTypeCount() {
		return mDokumenteTypeList.size();
	}

	public String getDokumenteTypeText( int i ) {
		return mDokumenteTypeList.get( i );
	}

	/**
	 * Each row overwrites the status, so the row read last decides between DONE_OK and DONE_NOK;
	 * with no Schlussbescheinigungen the status keeps its default.
	 */
	public CArbeitenStatus getSchlussbescheinigungenState() {
		CArbeitenStatus _Status = new CArbeitenStatus();
		Cursor _Cursor = mDatabase.mDb.rawQuery( String.format( "SELECT DISTINCT erledigt FROM BS_Schlussbescheinigungen WHERE GrundID='%d' ORDER BY END_ID DESC", mGrundID ), null );
    
		if ( _Cursor != null ) {
			while ( _Cursor.moveToNext() ) {
				if ( _Cursor.getInt(0) != 0 ) {
					_Status.setSchlussbescheinigungenStatus( CArbeitenStatus.tStatus.DONE_OK, false);
				} else  {
				  _Status.setSchlussbescheinigungenStatus(CArbeitenStatus.tStatus.DONE_NOK, false);
        }
			}
      _Cursor.close();
		}  
    return _Status;
	}
	
	/**
	 * Chooses the query by type label; an unknown label, or a query without a cursor, gives an
	 * empty list. Every branch returns rows newest first by their ID.
	 */
	public ArrayList<CDokumentBase> getDokumente( CInit _Init, String cDokumentType ) {
		ArrayList<CDokumentBase> oArrayList = new ArrayList<CDokumentBase>();
		
		if ( cDokumentType.equals( "Mängel" ) ) {
			Cursor _Cursor = mDatabase.mDb.rawQuery( String.format( "SELECT DISTINCT MangelID, Art, DatumDerErstellung, DatumDerAbstellung, Frist, KehrbuchEintrag, InternerVermerk, erledigt, MaengelText, BetreiberID FROM BS_Maengel " +
                                                                    "WHERE GrundID='%d' ORDER BY MangelID DESC",mGrundID ), null );
		  if ( _Cursor != null ) {
        while ( _Cursor.moveToNext() ) {
          int		_MangelID           = _Cursor.getInt(0);
          int		_Art                = _Cursor.getInt(1);
          
          // Date parse failures, including null columns, are caught and leave the date null.
          Date _DatumDerErstellung 	= null;
          try {
            _DatumDerErstellung = mSQLDateFormat.parse( _Cursor.getString(2) );
          } catch ( Exception e ) {
          }
          
          Date _DatumDerAbstellung 	= null;
          try {
            _DatumDerAbstellung = mSQLDateFormat.parse( _Cursor.getString(3) );
          } catch ( Exception e ) {
          }
        
          // die Frist wird nicht ausgelesen
          Date _Frist 				= null;
          if ( false ) {
            try {
              _Frist = mSQLDateFormat.parse( _Cursor.getString(4) );
            } catch ( Exception e ) {
            }
          }
          
          String   _Kehrbucheintrag 		= _Cursor.getString(5);
          String	_InternerVermerk 		= _Cursor.getString(6);
          boolean	_bErledigt 				= false;
          if ( _Cursor.getInt(7) != 0 )
            _bErledigt = true;
          String	_Mangeltext 			= new String();
          _Mangeltext = _Cursor.getString(8);

          String Bauherr = new String();
          
          int nBetreiberID = _Cursor.getInt(9);

          // An operator ID of 0 means no operator is linked, and Bauherr then stays empty.
          if ( nBetreiberID != 0 ) {
            try {
                Cursor _Cursor2 = mDatabase.mDb.rawQuery( String.format( "SELECT DISTINCT BetreiberID, Gebäude.Bezeichnung, ZIVGeschoss, ZIVGeschossLageText, Betreibername FROM Betreiber INNER JOIN Gebäude ON Betreiber.GebäudeID=Gebäude.GebäudeID WHERE Betreiber.BetreiberID='%d' ORDER BY BetreiberID DESC LIMIT 1", nBetreiberID ), null );
                if ( _Cursor2 != null ) {
                  if ( _Cursor2.moveToFirst() )
                  {
                    String Geschosslage = new String();
                        
                    CDefinition_Geschossangabe oEntry;
                    // Finds the floor short name whose mIndex equals ZIVGeschoss; with no match
                    // Geschosslage stays empty.
                    for ( int i=0; i<_Init.mDefinitionsDatabase.mListGeschossangabe.size(); i++ ) {
                    	oEntry = _Init.mDefinitionsDatabase.mListGeschossangabe.get(i);
                    	if ( oEntry.mIndex == _Cursor2.getInt(2) ) {
                    		Geschosslage = oEntry.mKurzbezeichnung;
            		        break;
                        }
                    } 
                      
                    // Bauherr joins building name, floor short name, floor position text and
                    // operator name with ", ".
                    Bauherr = _Cursor2.getString(1) + ", " + Geschosslage + ", " + _Cursor2.getString(3) + ", " + _Cursor2.getString(4);
                  }	
                  _Cursor2.close();
                }
              } catch( Exception e ) {
            }
          }	
          
          oArrayList.add(new CDokumentMangel( _MangelID,_Art, _DatumDerErstellung, Bauherr, _DatumDerAbstellung, _Frist, _Kehrbucheintrag, _InternerVermerk, _Mangeltext, _bErledigt));
        }
				_Cursor.close();
				
				return oArrayList;
			}
		}
		else if ( cDokumentType.equals( "Vorbescheinigungen" ) ) {
			Cursor _Cursor = mDatabase.mDb.rawQuery( String.format( "SELECT DISTINCT VB_ID, Art, DatumDerErstellung, Bauherr, erledigt, MaengelText FROM BS_Vorbescheinigungen " +
                                                                    "WHERE GrundID='%d' ORDER BY VB_ID DESC",mGrundID ), null );
			if ( _Cursor != null ) {
				while ( _Cursor.moveToNext() ) {
					// Each document object is built from the cursor while it sits on its row, in
					// the column order of this SELECT.
					oArrayList.add( new CDokumentVorbescheinigung( _Cursor ) );
				}
				_Cursor.close();
				
				return oArrayList;
			}
		}
		else if ( cDokumentType.equals( "Schlussbescheinigungen" ) ) {
			Cursor _Cursor = mDatabase.mDb.rawQuery( String.format( "SELECT DISTINCT END_ID, Art, DatumDerErstellung, DatumFrist, Bauherr, erledigt, MaengelText FROM BS_Schlussbescheinigungen " +
                                                                    "WHERE GrundID='%d' ORDER BY END_ID DESC",mGrundID ), null );
			if ( _Cursor != null ) {
				while ( _Cursor.moveToNext() ) {
					oArrayList.add( new CDokumentSchlussbescheinigung( _Cursor ) );
				}
				_Cursor.close();
				return oArrayList;
			}
		}
		return oArrayList;
	}

  // ********************************************************************************
  // Fotos
  // ********************************************************************************

	public void createPhotoList() {
		// Clears the list, then adds the photos recorded in the Fotos table, newest first,
		// followed by the .jpg files in the photo directory whose names contain "SMOK_" and the
		// six-digit, zero-padded property ID. An exception is logged and leaves whatever was added
		// so far.
		mPhotoList.clear();
		
		try {
  		Cursor _Cursor = mDatabase.mDb.rawQuery( String.format( "SELECT DISTINCT FotoID,GrundID,Dateipfad,Beschreibung,Datum FROM Fotos WHERE GrundID='%d' ORDER BY FotoID DESC", mGrundID ), null );
				
  		if ( _Cursor != null ) {
  			while ( _Cursor.moveToNext() ) {
  				int _FotoID = _Cursor.getInt(0);
  				String _FileName = _Cursor.getString(2);
          Date oDatum = CDatabaseTableBase.getSqlDateTime(_Cursor, 4);
  				mPhotoList.add( new CPhotoReference( this, _FotoID, _FileName, _Cursor.getString(3), oDatum ) );
  			}
  			_Cursor.close();
  		}
				
      File f = new File( CPhotoReference.getPhotoDirectory() );
      if ( f != null ) {
         FilenameFilter oFilter = new FilenameFilter() {
  				@Override
  				public boolean accept(File dir, String filename) {
               // Example: property ID 42 gives the search string "SMOK_000042".
               String searchFileName = "SMOK_" + String.format("%06d", mGrundID);
               return filename.contains(".jpg") && filename.contains(searchFileName);
  				}
  			};
  			File[] files = f.listFiles(oFilter);
				
  			if ( files != null ) {
  				for ( int i=0; i<files.length; i++ ) {
  					mPhotoList.add( new CPhotoReference( this, files[i].getName() ) );
  				}
        }
      }
    } catch( Exception e ) {
      CInit.ErrorMessage("CGrundstueck::createPhotoList", "Exception in creating PhotoList", e.getLocalizedMessage(), 0);
    }
	}
	
	/**
	 * Collects the absolute paths of files to upload in two steps: photo files referenced by any
	 * Fotos row that exist on disk, then "SMOK_" image and description files from the photo
	 * directory. In the second step a file is included only when its partner exists, and an .xml
	 * without a matching .jpg is deleted. Each step logs its own exceptions, so a failure in the
	 * first step does not stop the second.
	 */
	public static ArrayList<String> getAddionalFilesForUpload( CInit _Init ) {
		ArrayList<String> _Array = new ArrayList<>();

		// Schritt 1: referenzierte Bilder sammeln und anhängen
		try {
  		Cursor _Cursor = _Init.mDatabase.mDb.rawQuery( String.format( "SELECT DISTINCT FotoID,Dateipfad,Datum FROM Fotos ORDER BY FotoID DESC"), null );

  		if ( _Cursor != null ) {
  			while ( _Cursor.moveToNext() ) {
  				_Cursor.getInt(0);
  				String _FileName = _Cursor.getString(1);

  				if (_FileName != null) {
  					File _image = new File(CPhotoReference.getPhotoDirectory() + "/" + _FileName);
  					
  					if (_image.exists()) {
  						_Array.add(_image.getAbsolutePath());
  					}
  				}
  			}
  			
  			_Cursor.close();
  		}
    } catch( Exception e ) {
      CInit.ErrorMessage("CGrundstueck::getAdditionalFilesForUpload", "Exception in retrieving photo reference from database", e.getLocalizedMessage(), 0);
    }
		
		// Schritt 2: Bild- und Beschreibungsdateien im Fotoverzeichnis sammeln
    try {
      String path = CPhotoReference.getPhotoDirectory();
      File f = new File( path );
      if ( f != null ) {
         FilenameFilter oFilter = new FilenameFilter() {
  				@Override
  				public boolean accept(File dir, String filename) {
               String		searchFileName = "SMOK_";
               return filename.contains(searchFileName) && (filename.contains(".jpg") || filename.contains(".xml"));
  				}
  			};
  			File[] files = f.listFiles(oFilter);
				
  			if ( files != null ) {
          // die Bilder nicht nach Dateinamen sondern nach der LastModified-Zeit sortieren
          Arrays.sort(files, new Comparator<File>(){
          @Override
          public int compare(File f1, File f2)
          {
            return Long.valueOf(f1.lastModified()).compareTo(f2.lastModified());
          } });
  					
  				for ( int i=0; i<files.length; i++ )
  				{
  	        if ( files[i].getName().contains(".xml") ) {
  	        	boolean		bJPGFileIsThere = false;
  	          // Example: "SMOK_000042.xml" is paired with "SMOK_000042.jpg"; the lookup checks
  	          // every file name in the directory listing.
  	          String		cJPGFile 		= files[i].getName().replace(".xml", ".jpg");
                          
  	          // prüfen, ob es die Bild-Datei zu dieser Beschreibungs-Datei gibt
  	          for (int j = 0; j < files.length; j++) {
  	            if (files[j].getName().equals( cJPGFile ) ) {
  	              bJPGFileIsThere = true;
  	              break;
  	            }
  	          }
                          
  	          if ( ! bJPGFileIsThere ) {
  	            // die XML-Datei ist nicht zu gebrauchen, wir löschen sie einfach
  	            files[i].delete();
  	          } else {
  	            _Array.add( files[i].getAbsolutePath() );
  	          }
  	        } else {
  	          boolean		bXMLFileIsThere = false;
  	          // A .jpg without its .xml is left on disk but not added.
  	          String		cXMLFile 		= files[i].getName().replace(".jpg", ".xml");
                          
  	          // prüfen, ob es die Beschreibungs-Datei zu dieser Bild-Datei gibt
  	          for (int j = 0; j < files.length; j++) {
  	            if (files[j].getName().equals(cXMLFile)) {
  	              bXMLFileIsThere = true;
  	              break;
  	            }
  	          }
                          
  	          if ( bXMLFileIsThere )
  	            _Array.add( files[i].getAbsolutePath() );
  	        }
          }
        }
      }
    } catch( Exception e ) {
      CInit.ErrorMessage("CGrundstueck::getAdditionalFilesForUpload", "Exception in reading images", e.getLocalizedMessage(), 0);
    }
    
		return _Array;
	}

	/**
	 * Rebuilds the photo list on every call, so getPhoto indexes the list as it stood at the last
	 * count.
	 */
	public Integer getPhotoCount() {
		createPhotoList();
		return mPhotoList.size();
	}

	public CPhotoReference getPhoto(int i) {
		// An out-of-range index gives a placeholder with ID -1, empty name and description, and
		// the current date.
		return i >= 0 && i < mPhotoList.size() ? mPhotoList.get(i) : new CPhotoReference( this, -1, "", "", new Date() );
	}

	/**
	 * Must run before the other ventilation getters, which otherwise return their empty defaults.
	 */
	public void createLueftungenWohnungenListe() {
		mTableLueftungenWohnungenList = mDatabase.getTableLueftungenWohnungenList( mGrundID );
	}

	public int getLueftungenWohnungenCount() {
		return mTableLueftungenWohnungenList != null ? mTableLueftungenWohnungenList.getCount() : 0;
	}

	public Integer getLueftungenWohnungenID(int nIndex) {
		return mTableLueftungenWohnungenList != null ? mTableLueftungenWohnungenList.getWohnungID(nIndex) : Integer.valueOf(-1);
	}
	
	public int getLueftungLfdNummer( int nIndex ) {
		return mTableLueftungenWohnungenList != null ? mTableLueftungenWohnungenList.getLfdNummer( nIndex ) : -1;
	}
	
  public CharSequence getLueftungBetreiber( int nIndex ) {
    return mTableLueftungenWohnungenList != null ? mTableLueftungenWohnungenList.getBetreiber( nIndex ) : "";
  }
  
  public CharSequence getLueftungGeschosslageText( int nIndex ) {
    return mTableLueftungenWohnungenList != null ? mTableLueftungenWohnungenList.getGeschossLage( nIndex ) : "";
  }
  
	
	public CharSequence getLueftungGebaeude( int nIndex ) {
		return mTableLueftungenWohnungenList != null ? mTableLueftungenWohnungenList.getGebaeude( nIndex ) : "";
	}
	
	public CharSequence getLueftungGeschoss( int nIndex ) {
		return mTableLueftungenWohnungenList != null ? mTableLueftungenWohnungenList.getGeschoss( nIndex ) : "";
	}
	
	/**
	 * IDs below 0, including the -1 reported without a list, produce a CWohnung with ID -1.
	 */
	public CWohnung getLueftungenWohnung( int nIndex ) {
		int nWohnungID = getLueftungenWohnungenID( nIndex );
		
		return nWohnungID >= 0 ? new CWohnung( this, nWohnungID ) : new CWohnung( this, -1 );
	}
	
  public boolean getLueftungenWohnungWasCreatedOnTablet( int i )
  {
    return mTableLueftungenWohnungenList.getWohnungWasCreatedOnTablet(i);
  }
  
  /**
   * Combines the states of the devices in one flat whose Jahresvorkommen is below 3: an open
   * device (1) wins, done (2) applies only while nothing is open, and devices not due this year
   * (0) change nothing. Example: device states 2 then 1 give 1; 0 then 2 give 2. A query error is
   * logged, and the state gathered up to that point is returned.
   */
  public int getLueftungMessungenWohnungState( CInit _Init, int nWohnungID ) {
  	int nState = 0;
  	
  	if ( mDatabase != null && mDatabase.mDb != null ) {
  	  try { 
    		Cursor _GeraeteCursor = mDatabase.mDb.rawQuery( String.format( "SELECT LüftungenPGerätID,Jahresvorkommen FROM LüftungenPGerät " +  
    				                                                       "WHERE LüftungenPWohnungID='" + String.format( "%d", nWohnungID ) + "'" ), null );
    		while ( _GeraeteCursor.moveToNext() ) {
      		int nGeraeteID = _GeraeteCursor.getInt(0);

      		int nJahresvorkommen = _GeraeteCursor.getInt(1);

    			// nur Geräte mit einem Jahresvorkommen unter 3 werden berücksichtigt
    			if ( nJahresvorkommen < 3  ) {
      			// The Jahresvorkommen read here is passed on, so the device method only reads it
      			// from the database again when it is 0 or less.
      			int nGeraetState = getLueftungenMessungenGeraeteState( _Init, nGeraeteID, nJahresvorkommen );
      			// LüftungsGeräte, die offen sind, sollen die Wohnung bestimmen
      			if ( nGeraetState == 1 && nState != 3 )
      				nState = 1;;
      			if ( nGeraetState == 2 && nState == 0 )
      				nState = 2;;
    			}
    		}

    		_GeraeteCursor.close();
  	  } catch( Exception e ) {
  	    CInit.ErrorMessage( "Fehler bei Abfrage der Tabelle LüftungenPGerät", e.getMessage(), "", -1 );
  	  }
  	}
  	
  	return nState;
  }

	/**
	 * Returns 0 when the device is not due this year or has a negative ID, 1 when it is open, and
	 * 2 when its latest result (highest LüftungenPErgebnisID) has a Prüfdatum in
	 * _Init.mAktuellesJahr. Values 1 and 2 alternate by mJahr: with mJahr 2024 (even), a device
	 * with 1 gives 0 while one with 2 is checked. Values of 0 or less are read from the database
	 * first; 0 is then due every year and anything above 2 gives 0.
	 */
	public int getLueftungenMessungenGeraeteState( CInit _Init, int nGeraeteID, int nJahresVorkommen ) {
		int nState = 0;

		if ( nGeraeteID >= 0 ) {
			if ( mDatabase != null && mDatabase.mDb != null ) {
				if ( nJahresVorkommen <= 0 ) {
  				nJahresVorkommen = 0;

  				Cursor _GeraeteCursor = mDatabase.mDb.rawQuery( String.format( "SELECT Jahresvorkommen FROM LüftungenPGerät WHERE LüftungenPGerätID='" + String.format( "%d", nGeraeteID ) + "'" ), null );
  				if ( _GeraeteCursor.moveToNext() ) {
  					nJahresVorkommen = _GeraeteCursor.getInt(0);
  				}

  				_GeraeteCursor.close();
  			}
				
				// 1 und 2 = zweijährlich im Wechsel, im jeweils anderen Jahr bleibt der Status 0
				if ( nJahresVorkommen <= 2 &&
				   ! ( ( nJahresVorkommen == 1 && _Init.mGrundstueck.mDatabase.mJahr % 2 == 0 ) ||
				       ( nJahresVorkommen == 2 && _Init.mGrundstueck.mDatabase.mJahr % 2 == 1 ) ) ) {
		  			// default "offen"
		  			nState = 1;

    				// check für aktuelles Jahr (dann "erledigt")
    				int nLueftungState = 1;
    				Cursor _Cursor = mDatabase.mDb.rawQuery( String.format( "SELECT Prüfdatum FROM LüftungenPErgebnis WHERE LüftungenPGerätID='" + String.format( "%d", nGeraeteID ) + "' " +
                                                                            "ORDER by LüftungenPErgebnisID DESC Limit 1"), null );
					while ( _Cursor.moveToNext() ) {
						if ( _Cursor.getString(0) != null ) {
							try {
								Date oDatum = mSQLDateFormat.parse( _Cursor.getString(0) );
								// Date.getYear() counts from 1900, hence the +1900 before
								// comparing with the current year.
								if ( oDatum.getYear() + 1900 == _Init.mAktuellesJahr )
									nLueftungState = 2;
							} catch (ParseException e) {
							}
						}
					}

					if ( nLueftungState == 2 )
						nState = 2;
				
					_Cursor.close();
				}
			}
		} else {
			nState = 0;
		}
	
		return nState;
	}



  	
  	/**
    	 *		Liste der Kommunikationen des Grundstückes
    	 */  	
    public List<CKommunikation> getKommunikationen() {
      // _GebaeudeID is fixed at 0, so only entries stored with GebäudeID 0 are listed; without a
      // database the list is empty.
      List<CKommunikation> _Liste = new ArrayList<>();
	 
		  if ( mDatabase.mDb != null ) {
	   		int _GebaeudeID = 0;
	   		Cursor _Cursor = mDatabase.mDb.rawQuery( String.format( "SELECT DISTINCT KommunikationenID FROM Kommunikationen WHERE GrundID='%d' AND GebäudeID='%d' ORDER BY KommunikationenID", mGrundID, _GebaeudeID ), null );
		   	if ( _Cursor != null ) {
		   		if ( _Cursor.moveToFirst() ) {
		   			do {
		   				_Liste.add( new CKommunikation( mDatabase, _Cursor.getInt(0) ) );
		   			} while ( _Cursor.moveToNext() );
		   		}
		   		
		   	  _Cursor.close();
		   	}
		   }

		return _Liste;	 
    }
  	

    /**
      *	Dachskizze des aktuellen Grundstückes auslesen, falls vorhanden
      */  	
    public CDachskizze getDachskizze() {
      // Returns null when there is no database or no Stammdaten row for this property.
      CDachskizze 	_Dachskizze	= null;
      
      if ( mDatabase.mDb != null ) {
        Cursor _Cursor = mDatabase.mDb.rawQuery( String.format( "SELECT DISTINCT DachskizzeZeichnung,DachskizzeTexte,DachskizzeEinstellungen from Stammdaten where GrundstueckID='%d'", mGrundID ), null );
        if ( _Cursor != null ) {
          if ( _Cursor.getCount() > 0 ) {
            if ( _Cursor.moveToFirst() )
              _Dachskizze = new CDachskizze( _Cursor.getString(0), _Cursor.getString(1), _Cursor.getString(2) );
          }

          _Cursor.close();
        }
      }

      return _Dachskizze;
    }

    /**
     *	Dachskizze des aktuellen Grundstückes speichern
     */  	
   public void saveDachskizze( boolean bPortraitMode, String _Dachskizze, String _DachskizzeText ) {
      @SuppressWarnings("unused")

	ContentValues _Values = new ContentValues();
      // The orientation flag, sketch data and texts are handed to the Stammdaten table.
      mDatabase.mTableStammdaten.setDachskizze( bPortraitMode, _Dachskizze, _DachskizzeText );
   }
   
   
   /**
    *  Betreiber mit ihren Rauchmeldern, die eine OMS-ID haben, zusammenstellen
    */
   public List<COMSBetreiber>  getOMSBetreiber() {
      // Groups smoke detectors that have a non-empty OMS ID by operator, starting a new
      // COMSBetreiber whenever the operator ID differs from that of the last row kept. Example:
      // rows (B1, x), (B1, y), (B2, z) give two operators with two and one devices. If one
      // operator's rows are not adjacent in the list, that operator gets more than one entry.
      List<COMSBetreiber> oListe = new ArrayList<COMSBetreiber>();
      
      CTableRauchmelderList oRauchmelderList = new CTableRauchmelderList(this.mDatabase, mGrundID);
      int nLastBetreiberID = -1;
      COMSBetreiber oLastBetreiber = null;
      for(int i=0; i<oRauchmelderList.getCount(); i++) {
    	  if (    oRauchmelderList.getOMSID(i) != null
    	       && !oRauchmelderList.getOMSID(i).isEmpty() ) {
    		  
		      if (oRauchmelderList.getBetreiberID(i) != nLastBetreiberID) {
		    	  oLastBetreiber = new COMSBetreiber( oRauchmelderList.getBetreiberName(i),
		    			                              oRauchmelderList.getGeschossangabe(i),
		    			                              oRauchmelderList.getGeschossLageText(i));
		    	  oListe.add(oLastBetreiber);
		    	  nLastBetreiberID = oRauchmelderList.getBetreiberID(i);
		      }
		      
		      if (oLastBetreiber != null) {
		    	  // Each device receives its OMS ID, its Rauchmelder ID and the value 26 as passed
		    	  // here.
		    	  oLastBetreiber.AddDevice( new COMSDevice( oRauchmelderList.getOMSID(i),
		    			                                    oRauchmelderList.getRauchmelderID(i),
		    			                                    26 ));
		      }
    	  }
      }      
      return oListe;
   }   
   
   
}
