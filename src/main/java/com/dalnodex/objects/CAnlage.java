/*
 * Wraps one heating, exhaust or ventilation installation (Anlage) of a property for the UI. It
 * holds table objects for the main record, a second record, Dunstabzug data, efficiency-check
 * (EnSimiMaV) data and the measurement lists, and forwards most getters and setters to them,
 * falling back to defaults when a table is not loaded. onLoad must run before the forwarders see
 * stored data; the constructor runs it only for negative ids. getMessergebnisseCount must run
 * before the per-measurement getters, because it picks the list they read. OnSave writes the
 * operator, the room and the tables in the order their ids are needed, while other methods query
 * SQLite directly to derive measurement status, update appointment dates and property status, and
 * draw the installation marker on a canvas.
 */
package com.dalnodex.objects;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.dalnodex.database.CDatabase;
import com.dalnodex.database.CDatabaseTableBase;
import com.dalnodex.database.CDefinition_Geschossangabe;
import com.dalnodex.database.CTableAnlagendaten;
import com.dalnodex.database.CTableAnlagendaten2;
import com.dalnodex.database.CTableDunstabzugAnlage;
import com.dalnodex.database.CTableDunstabzugMessungenList;
import com.dalnodex.database.CTableEffizienzlabel;
import com.dalnodex.database.CTableEnSimiMaV;
import com.dalnodex.database.CTableMessung;
import com.dalnodex.database.CTableMessungenEinzelraumfeuerstaetteList;
import com.dalnodex.database.CTableMessungenList;
import com.dalnodex.guilibrary.CInit;
import com.dalnodex.smok.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * mBrennstoffIndex drives most branching: going by the type constants and the in-code comments, 0
 * is Oel, 1 Erdgas, 2 Fluessiggas, 4 solid fuel, 5 Dunstabzug and 7 Lueftung, while 6 is treated
 * as having no measurements.
 */
public class CAnlage
{
	/**
	 * Values returned by getBrennstoffTyp. Each one equals the fuel index it is mapped from, so
	 * only index 3 (mapped to 0) and index 6 (mapped to -1) differ from their index.
	 */
	public static int mBrennstoffTyp_Oel = 0;
	public static int mBrennstoffTyp_Erdgas = 1;
	public static int mBrennstoffTyp_Fluessiggas = 2;
	public static int mBrennstoffTyp_FestFeuerstaette = 4;
	public static int mBrennstoffTyp_Dunstabzug = 5;
	public static int mBrennstoffTyp_Lueftung = 7;

	/**
	 * Day.month.four-digit-year format used for every date shown to or typed by the user;
	 * mSQLDateFormat is the year-month-day form used for date strings read from and written to
	 * SQLite columns.
	 */
	public static SimpleDateFormat mDateFormat = new SimpleDateFormat("dd.MM.yyyy", Locale.GERMANY);
	public static SimpleDateFormat mSQLDateFormat = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * Comma list placed into the IN clause of the Anlagendaten query in getMessungenAnlagenState;
	 * rows with status 5 to 8 pass this SQL filter, but that method returns early for any status
	 * other than 1.
	 */
	public static String mAnlagenMessungenFeuerstaettenstatusFilter = "1,5,6,7,8";

	protected CBetreiber mBetreiber = null;
	protected CRaum mRaum = null;
	/**
	 * Last value read from or written through the record table, returned by getNennwaermeleistung
	 * when mTableAnlage is null.
	 */
	double mNennwaermeleistung = 0;
	/**
	 * Shared by the KB and Privat BImSchV getters and setters, so without a table it holds
	 * whichever of the two was read or set last; mCOIndex is shared the same way by the CO
	 * variants.
	 */
	int mBImSchVIndex = 0;
	int mCOIndex = 0;
	int mSonderabgasgrenze = 0;
	CGrundstueckStatus mGrundstueck = null;
	/**
	 * Table objects stay null until onLoad runs (or, for the record table, until one of the lazy
	 * loaders creates it); the forwarding members check them before every access.
	 */
	CTableAnlagendaten mTableAnlage = null;
	CTableAnlagendaten2 mTableAnlage2 = null;
	/**
	 * Measurement lists. getMessergebnisseCount fills one of them per call according to the fuel
	 * index, and the per-row getters read the first non-null of them in the order normal,
	 * Dunstabzug, Einzelraum.
	 */
	CTableMessungenList mTableMessungenList = null;
	CTableMessungenEinzelraumfeuerstaetteList mTableMessungenEinzelraumfeuerstaetteList = null;
	/**
	 * Created by onLoad only for Erdgas and Fluessiggas (index 1 or 2), so every EffizienzCheck
	 * member falls back to its default for other fuels.
	 */
	CTableEnSimiMaV mTableEnSimiMaV = null;
	private CTableDunstabzugMessungenList mTableDunstabzugMessungenList = null;
	private CTableDunstabzugAnlage mTableDunstabzugAnlage = null;
	/**
	 * Negative for an Anlage not yet in the database; OnSave replaces it with the new record id
	 * right after inserting the record.
	 */
	protected int mAnlageID;
	int mBrennstoffIndex = 0;
	boolean mbEinzelraumfeuerungsanlage = false;
	int	mGeraeteArtID = 0;
	boolean mbHasBImSchVIndex = false;
	/**
	 * Constructor value, refreshed from the record table whenever isCreatedOnTablet runs with a
	 * table loaded.
	 */
	boolean mbCanBeDeleted = true;

	/**
	 * Cached copies so the matching getters still answer without a record table;
	 * mDrawGeschossInformation caches the floor label for drawing until setDrawGeschossInformation
	 * replaces it.
	 */
	CharSequence mWaermetauscherBaujahr;
	Date mWaermetauscherErstellt;
	String mDrawGeschossInformation;
	
	/**
	 * Stores the links and flags as given. Only for a negative id (a new Anlage) is onLoad called
	 * here, so for an existing id the tables stay null and the getters return defaults until the
	 * caller runs onLoad.
	 */
	public CAnlage(CGrundstueckStatus _Grundstueck, int _AnlageID, CBetreiber _Betreiber, CRaum _Raum,  int _BrennstoffIndex, boolean _bEinzelraumfeuerungsanlage, int _GeraeteArtID, boolean _bHasBImSchVIndex, boolean _bCanBeDeleted)
	{
		this.mGrundstueck = _Grundstueck;
		this.mBetreiber = _Betreiber;
		this.mRaum = _Raum;
		this.mAnlageID = _AnlageID; 
		this.mBrennstoffIndex = _BrennstoffIndex;
		this.mbEinzelraumfeuerungsanlage = _bEinzelraumfeuerungsanlage;
		this.mGeraeteArtID = _GeraeteArtID;
		this.mbHasBImSchVIndex = _bHasBImSchVIndex;
		this.mbCanBeDeleted = _bCanBeDeleted;
		if (this.mAnlageID < 0)
		{
			onLoad();
		}
	}

	/**
	 * Creates the table objects for this Anlage and lets the stored record override the fuel
	 * index, device type, single-room flag and operator. It can be called again to reload, since
	 * it starts from fresh table objects.
	 */
	public void onLoad()
	{
		// Drops the normal list, the Dunstabzug record and the Dunstabzug list before they are
		// rebuilt, so no stale Dunstabzug data survives a fuel change.
		mTableMessungenList = null;
		mTableDunstabzugAnlage = null;
		mTableDunstabzugMessungenList = null;

		// With no operator linked, the record table is opened with operator id -1.
		int nBetreiberID = -1;
		if (mBetreiber != null)
		{
			nBetreiberID = this.mBetreiber.getBetreiberID();
		}
		mTableAnlage = new CTableAnlagendaten(mGrundstueck.mDatabase, this.mAnlageID, nBetreiberID);
		mTableAnlage2 = new CTableAnlagendaten2(mGrundstueck.mDatabase, this.mAnlageID);
		// This runs before the stored fuel index is read below, so it uses the index given to the
		// constructor or set before; the Dunstabzug record is looked up by the record id of the
		// main table.
		if (this.mBrennstoffIndex == 5)
		{
			// Dunstabzug
			mTableDunstabzugAnlage = new CTableDunstabzugAnlage(mGrundstueck.mDatabase, mTableAnlage.mRecordID);
			mTableAnlage.mNewJahresvorkommen = new String("jj");
		}
		// A non-negative record id means an existing row was found; its stored values then
		// override the constructor arguments, but only where the table does not return -1.
		if (mTableAnlage.mRecordID >= 0)
		{
			int _BrennstoffIndex = mTableAnlage.getBrennstoffIndex();
			if (_BrennstoffIndex != -1)
			{
				this.mBrennstoffIndex = _BrennstoffIndex;
			}
			// The operator is created from the stored operator id only when the caller supplied
			// none.
			if (nBetreiberID < 0 && mBetreiber == null)
			{
				mBetreiber = new CBetreiber(mGrundstueck, mTableAnlage.getBetreiberID());
			}
			int _GeraeteArtID = mTableAnlage.getGeraeteArtID();
			if (_GeraeteArtID != -1)
			{
				this.mGeraeteArtID = _GeraeteArtID;
			}
			this.mbEinzelraumfeuerungsanlage = mTableAnlage.bIsEinzelraumfeuerungsanlage();
		}
		// Uses the possibly updated fuel index, so a stored gas fuel gets its EnSimiMaV table even
		// if the constructor passed another index.
		if (this.mBrennstoffIndex == 1 || this.mBrennstoffIndex == 2)
		{
			// Erdgas, Fluessiggas
			mTableEnSimiMaV = new CTableEnSimiMaV(mGrundstueck.mDatabase, this.mAnlageID);
		}
	}
	
	/**
	 * Builds the measurement list that matches the fuel index and returns its row count. The list
	 * stays in its field and decides the source for getMessung, getMessergebnisDatum,
	 * getMessergebnisDatumDate and getMessergebnisOK, so call this first. Returns 0 when mAnlageID
	 * is -1.
	 */
	public int getMessergebnisseCount()
	{	
		if (mAnlageID != -1)
		{
			// Indexes 3, 6 and 7 build no list here; the count then comes from a list left by an
			// earlier call, or is 0.
			switch (getBrennstoffIndex())
			{
				// Oil and gas lists are keyed by the record id of the main Anlage table.
				case 0:
				{
					mTableMessungenList = new CTableMessungenList(this.mGrundstueck.mDatabase, mTableAnlage.mRecordID);
				}
				break;
				case 1:
				{
					mTableMessungenList = new CTableMessungenList(this.mGrundstueck.mDatabase, mTableAnlage.mRecordID);
				}
				break;
				case 2:
				{
					mTableMessungenList = new CTableMessungenList(this.mGrundstueck.mDatabase, mTableAnlage.mRecordID);
				}
				break;
				case 4:
				{
					// Solid fuel uses the Einzelraum list only for single-room fireplaces, and the
					// normal list otherwise.
					if (!mbEinzelraumfeuerungsanlage)
					{
						mTableMessungenList = new CTableMessungenList(this.mGrundstueck.mDatabase, mTableAnlage.mRecordID);
					}
					else
					{
						mTableMessungenEinzelraumfeuerstaetteList = new CTableMessungenEinzelraumfeuerstaetteList(this.mGrundstueck.mDatabase, mTableAnlage.mRecordID);
					}
				}
				break;
				// Dunstabzug results are keyed by the Dunstabzug record id, which is -1 when
				// onLoad did not create that record.
				case 5:
				{
					// Dunstabzug
					mTableDunstabzugMessungenList = new CTableDunstabzugMessungenList(this.mGrundstueck.mDatabase, getAnlageDunstID());
				}
				break;
			}

			// Checked in the same order as the per-row getters use, so the count matches the list
			// they read.
			if (mTableMessungenList != null)
			{
				return mTableMessungenList.getCount();
			}
			else
			{
				if (mTableDunstabzugMessungenList != null)
				{
					return mTableDunstabzugMessungenList.getCount();
				}
				else
				{
					if (mTableMessungenEinzelraumfeuerstaetteList != null)
					{
						return mTableMessungenEinzelraumfeuerstaetteList.getCount();
					}
				}
			}
		}
		
		return 0;
	}

	/**
	 * Returns the measurement at nIndex from the active list, or null when getMessergebnisseCount
	 * has not built one. For the Einzelraum list _Anlage is cast to CAnlageEinzelraumfeuerstaette,
	 * so callers must pass that subtype there.
	 */
	public CMessung getMessung(CAnlage _Anlage, Integer nIndex)
	{
		return mTableMessungenList != null ? new CMessung(this.mGrundstueck.mDatabase, _Anlage, mTableMessungenList.getErgebnisID(nIndex)) : 
			                                 mTableDunstabzugMessungenList != null ? new CMessung(this.mGrundstueck.mDatabase, _Anlage, mTableDunstabzugMessungenList.getErgebnisID(nIndex)) :
			                                    		    			            mTableMessungenEinzelraumfeuerstaetteList != null ?  new CAnlageEinzelraumfeuerstaetteMessung(this.mGrundstueck, (CAnlageEinzelraumfeuerstaette)_Anlage, mTableMessungenEinzelraumfeuerstaetteList.getErgebnisID(nIndex)) : null;
	}


	/**
	 * Formats the date of row i from the active list with mDateFormat; a date at epoch zero, or no
	 * active list, gives the placeholder "__.__.____".
	 */
	public String getMessergebnisDatum(int i)
	{
		return mTableMessungenList != null ? mTableMessungenList.getDatum(i).getTime() != 0 ? mDateFormat.format(mTableMessungenList.getDatum(i).getTime()) : "__.__.____" : mTableDunstabzugMessungenList != null ? mTableDunstabzugMessungenList.getDatum(i).getTime() != 0 ? mDateFormat.format(mTableDunstabzugMessungenList.getDatum(i).getTime()) : "__.__.____" : mTableMessungenEinzelraumfeuerstaetteList!=null ? mTableMessungenEinzelraumfeuerstaetteList.getDatum(i).getTime() != 0 ? mDateFormat.format(mTableMessungenEinzelraumfeuerstaetteList.getDatum(i).getTime()) : "__.__.____" : "__.__.____" ;
	}
	
	/**
	 * Same source and order as getMessergebnisDatum, but returns null where that method returns
	 * the placeholder.
	 */
	public Date getMessergebnisDatumDate(int i)
	{
		Date date = null;
		if (mTableMessungenList != null)
		{
			if (mTableMessungenList.getDatum(i).getTime() != 0)
			{
				date = mTableMessungenList.getDatum(i);
			}
		}
		else if (mTableDunstabzugMessungenList != null)
		{
			if (mTableDunstabzugMessungenList.getDatum(i).getTime() != 0)
			{
				date = mTableDunstabzugMessungenList.getDatum(i);
			}
		}
		else if (mTableMessungenEinzelraumfeuerstaetteList!=null)
		{
			if (mTableMessungenEinzelraumfeuerstaetteList.getDatum(i).getTime() != 0)
			{
				date = mTableMessungenEinzelraumfeuerstaetteList.getDatum(i);
			}
		}

		return date;
	}

	/**
	 * False when no list is active.
	 */
	public boolean getMessergebnisOK(int i)
	{
		return mTableMessungenList != null ? mTableMessungenList.getAnlageOK(i) : mTableDunstabzugMessungenList != null ? mTableDunstabzugMessungenList.getAnlageOK(i) : mTableMessungenEinzelraumfeuerstaetteList != null ? mTableMessungenEinzelraumfeuerstaetteList.getAnlageOK(i) : false;
	}

	/**
	 * Plain forwarders to the record table: without mTableAnlage, each returns null, 0, false or
	 * its stated default.
	 */
	public String getID()
	{
		return mTableAnlage != null ? mTableAnlage.getID() : null;
	}

	public int getRaumID()
	{
		return mTableAnlage != null ? mTableAnlage.getRaumID() : 0;
	}
	
	/**
	 * Refreshes the cache from the table when one is loaded, so a value given to
	 * setNennwaermeleistung is still returned without a table.
	 */
	public double getNennwaermeleistung()
	{
		if (mTableAnlage != null)
		{
			mNennwaermeleistung = mTableAnlage.getNennwaermeleistung();
		}
		return mNennwaermeleistung;
	}

	/**
	 * Forwarders to the second record table, returning null or false when it is not loaded.
	 */
	public CharSequence getWaermetauscherLeistungVon()
	{
		return mTableAnlage2 != null ? mTableAnlage2.getWaermetauscherLeistungVon() : null;
	}

	public CharSequence getWaermetauscherLeistungBis()
	{
		return mTableAnlage2 != null ? mTableAnlage2.getWaermetauscherLeistungBis() : null;
	}

	public String getLeistungVon()
	{
		return mTableAnlage != null ? mTableAnlage.getLeistungVon() : null;
	}

	public String getLeistungBis()
	{
		return mTableAnlage != null ? mTableAnlage.getLeistungBis() : null;
	}

	/**
	 * Three outcomes: null with no table, the placeholder when the stored date is null or at epoch
	 * zero, and the formatted date otherwise.
	 */
	public String getBrennerErstellt()
	{
		return mTableAnlage != null ?  (mTableAnlage.getBrennerErstellt() != null ? (mTableAnlage.getBrennerErstellt().getTime() != 0 ? mDateFormat.format(mTableAnlage.getBrennerErstellt().getTime()) : "__.__.____") : "__.__.____" ) : null;
	}

	public String getWaermetauscherErstellt()
	{
		return mTableAnlage != null ? (mTableAnlage.getWaermetauscherErstellt() != null ? (mTableAnlage.getWaermetauscherErstellt().getTime() != 0 ? mDateFormat.format(mTableAnlage.getWaermetauscherErstellt().getTime()) : "__.__.____") : "__.__.____") : null;
	}
	
	/**
	 * Starts from epoch zero when nothing is cached. With a table the stored date replaces the
	 * cache; otherwise the value last parsed by setWaermetauscherErstellt is returned.
	 */
	public Date getWaermetauscherErstelltDate()
	{
		if (mWaermetauscherErstellt == null)
			mWaermetauscherErstellt = new Date(0);
		
		if (mTableAnlage != null)
		{
			mWaermetauscherErstellt = mTableAnlage.getWaermetauscherErstellt();
		}
		return mWaermetauscherErstellt;
	}

	public CharSequence getHerstellerNummerW()
	{
		return mTableAnlage != null ? mTableAnlage.getHerstellerNummerW() : null;
	}

	public int getGeraeteArtID()
	{
		return mTableAnlage != null ? mTableAnlage.getGeraeteArtID() : 0;
	}

	
	public int getGeblaese()
	{
		return mTableAnlage != null ? mTableAnlage.getGeblaese() : 0;
	}

	public CharSequence getWaermetauscherHersteller()
	{
		return mTableAnlage != null ? mTableAnlage.getWaermetauscherHersteller() : null;
	}

	public CharSequence getWaermetauscherTyp()
	{
		return mTableAnlage != null ? mTableAnlage.getWaermetauscherTyp() : null;
	}
	
	/**
	 * Caches the table value, so the last known year is returned when the table is later missing.
	 */
	public CharSequence getWaermetauscherBaujahr()
	{
		if (mTableAnlage != null)
		{
			mWaermetauscherBaujahr = mTableAnlage.getWaermetauscherBaujahr();
		}
		return mWaermetauscherBaujahr;
	}
	
	public CharSequence getBrennerHersteller()
	{
		return mTableAnlage != null ? mTableAnlage.getBrennerHersteller() : null;
	}

	public CharSequence getBrennerTyp()
	{
		return mTableAnlage != null ? mTableAnlage.getBrennerTyp() : null;
	}
	
	/**
	 * Formats the stored number as a decimal string, so a stored 0 reads as "0" rather than an
	 * empty string.
	 */
	public CharSequence getBrennerBaujahr()
	{
		return mTableAnlage != null ? String.format("%d", mTableAnlage.getBrennerBaujahr()) : null;
	}

	public int getLuftverbundIndex()
	{
		return mTableAnlage != null ? mTableAnlage.getLuftverbundIndex() : 0;
	}

	public int getTuerIndex()
	{
		return mTableAnlage != null ? mTableAnlage.getTuerIndex() : 0;
	}

	public int getRVIndex()
	{
		return mTableAnlage != null ? mTableAnlage.getRVIndex() : 0;
	}

	/**
	 * Returns the cached index, which onLoad, setBrennstoffIndex and DrawAbgasanlageBelegungsplan
	 * refresh; it is not reread from the table here.
	 */
	public int getBrennstoffIndex()
	{
		return this.mBrennstoffIndex;
	}

	/**
	 * Maps the fuel index to the type constants. Index 3 has no case and returns 0 like Oel, index
	 * 6 returns -1, and any other unlisted index returns 0.
	 */
	public int getBrennstoffTyp()
	{
		int _BrennstoffTyp = 0;

		switch (this.mBrennstoffIndex)
		{
			case 0:
				_BrennstoffTyp = mBrennstoffTyp_Oel; // Oel;
				break;
			case 1:
				_BrennstoffTyp = mBrennstoffTyp_Erdgas; // Erdgas;
				break;
			case 2:
				_BrennstoffTyp = mBrennstoffTyp_Fluessiggas; // Fluessiggas;
				break;
			case 4:
				_BrennstoffTyp = mBrennstoffTyp_FestFeuerstaette; // fest
				break;
			case 5:
				_BrennstoffTyp = mBrennstoffTyp_Dunstabzug; // Dunstabzug;
				break;
				
			case 6:
				_BrennstoffTyp =  -1;
				break;

			case 7:
				_BrennstoffTyp = mBrennstoffTyp_Lueftung; // Lueftung;
				break;
		}
		return _BrennstoffTyp;
	}

	/**
	 * Cached flag from the constructor or onLoad; bIsEinzelraumfeuerungsanlage reads the table
	 * instead.
	 */
	public boolean isEinzelraumfeuerungsanlage()
	{
		return this.mbEinzelraumfeuerungsanlage;
	}

	public int getArtDerAnlageIndex()
	{
		return mTableAnlage != null ? mTableAnlage.getArtDerAnlageIndex() : 0;
	}

	/**
	 * The KB and Privat variants store into the same cached field, so without a table this returns
	 * whichever BImSchV index was read or set last; getCOKBIndex and getCOPrivatIndex share
	 * mCOIndex the same way.
	 */
	public int getBImSchVKBIndex()
	{
		if (mTableAnlage != null)
			mBImSchVIndex = mTableAnlage.getBImSchVIndex();
		return mBImSchVIndex;
	}
	
	public int getCOKBIndex()
	{
		if (mTableAnlage != null)
			mCOIndex = mTableAnlage.getCOIndex();

		return mCOIndex;
	}

	public int getBImSchVPrivatIndex()
	{
		if (mTableAnlage != null)
			mBImSchVIndex = mTableAnlage.getBImSchVPrivatIndex();
		return mBImSchVIndex;
	}

	public int getCOPrivatIndex()
	{
		if (mTableAnlage != null)
			mCOIndex = mTableAnlage.getCOPrivatIndex();
		return mCOIndex;
	}

	public int getFeuerstaettenBauartIndex()
	{
		return mTableAnlage2 != null ? mTableAnlage2.getFeuerstaettenBauartIndex() : 0;
	}

	public CharSequence getHerstellerNummerB()
	{
		return mTableAnlage != null ? mTableAnlage.getHerstellerNummerB() : null;
	}

	public CharSequence getEtage()
	{
		return mTableAnlage != null ? mTableAnlage.getEtage() : null;
	}

	public boolean getAbgasrohrReinigung()
	{
		return mTableAnlage != null ? mTableAnlage.getAbgasrohrReinigung() : false;
	}

	public boolean getDeckeAbgehangen()
	{
		return mTableAnlage != null ? mTableAnlage.getDeckeAbgehangen() : false;
	}

	public boolean getElektrischeAbzugshaube()
	{
		return mTableAnlage != null ? mTableAnlage.getElektrischeAbzugshaube() : false;
	}

	public boolean getMechanischeLueftung()
	{
		return mTableAnlage != null ? mTableAnlage.getMechanischeLueftung() : false;
	}

	public boolean getZweiMessstellen()
	{
		return mTableAnlage != null ? mTableAnlage.getZweiMessstellen() : false;
	}

	public boolean getUeberDurchgangshoehe()
	{
		return mTableAnlage != null ? mTableAnlage.getUeberDurchgangshoehe() : false;
	}

	public boolean getBrennwert()
	{
		return mTableAnlage != null ? mTableAnlage.getBrennwert() : false;
	}

	public boolean getRaumluftUnabhaengig()
	{
		return mTableAnlage != null ? mTableAnlage.getRaumluftUnabhaengig() : false;
	}

	public boolean getStroemungssicherung()
	{
		return mTableAnlage != null ? mTableAnlage.getStroemungssicherung() : false;
	}

	/**
	 * Unlike most text forwarders, this returns an empty string rather than null when there is no
	 * table.
	 */
	public CharSequence getAndereLuftverbund()
	{
		return mTableAnlage != null ? mTableAnlage.getAndereLuftverbund() : "";
	}

	public boolean getZuendflamme()
	{
		return mTableAnlage2 != null ? mTableAnlage2.getZuendflamme() : false;
	}

	public boolean getPruefOeffnung()
	{
		return mTableAnlage2 != null ? mTableAnlage2.getPruefOeffnung() : false;
	}

	public boolean getVerdampfungsbrenner()
	{
		return mTableAnlage != null ? mTableAnlage.getVerdampfungsbrenner() : false;
	}

	public boolean getAussenwand()
	{
		return mTableAnlage2 != null ? mTableAnlage2.getAussenwand() : false;
	}

	public CharSequence getTRGI()
	{
		return mTableAnlage != null ? mTableAnlage.getTRGI() : null;
	}

	public CharSequence getArtDerAnlageAndere()
	{
		return mTableAnlage != null ? mTableAnlage.getArtDerAnlageAndere() : null;
	}

	public boolean getAbgassensor()
	{
		return mTableAnlage != null ? mTableAnlage.getAbgassensor() : false;
	}

	public boolean getThermischeAbgasklappe()
	{
		return mTableAnlage != null ? mTableAnlage.getThermischeAbgasklappe() : false;
	}

	public boolean getReinigungsoeffnungen()
	{
		return mTableAnlage != null ? mTableAnlage.getReinigungsoeffnungen() : false;
	}

	public boolean getOffenerKamin()
	{
		return mTableAnlage2 != null ? mTableAnlage2.getOffenerKamin() : false;
	}

	public boolean getPositivePruefbescheinigung()
	{
		return mTableAnlage2 != null ? mTableAnlage2.getPositivePruefbescheinigung() : false;
	}

	public boolean getNachruestverpflichtung()
	{
		return mTableAnlage2 != null ? mTableAnlage2.getNachruestverpflichtung() : false;
	}

	public boolean getVerriegelung()
	{
		return mTableAnlage != null ? mTableAnlage.getVerriegelung() : false;
	}

	public CharSequence getVerriegelungMitFeuerstaette()
	{
		return mTableAnlage != null ? mTableAnlage.getVerriegelungMitFeuerstaette() : null;
	}

	public CharSequence getVerriegelungImRaum()
	{
		return mTableAnlage != null ? mTableAnlage.getVerriegelungImRaum() : null;
	}

	/**
	 * Both of these integer getters use -1, not 0, for a missing table.
	 */
	public int getBenutzungsintensitaet()
	{
		return mTableAnlage != null ? mTableAnlage.getBenutzungsintensitaet() : -1;
	}

	public int getBeschickungstyp()
	{
		return mTableAnlage != null ? mTableAnlage.getBeschickungstyp() : -1;
	}

	// Returns the label numbers for the passed label class
	public ArrayList<String> getAvailableEffizienzLabelNumbers(char cLabelKlasse)
	{
		// Opens a fresh Effizienzlabel table object on each call; listing the numbers does not
		// depend on this Anlage's id.
		CTableEffizienzlabel _TableEffizienzlabel = new CTableEffizienzlabel(mGrundstueck.mDatabase);
		return _TableEffizienzlabel.GetLabelNumbers(cLabelKlasse);
	}

	/**
	 * Anlagen with id 0 or below count as created on this device. For the others the table's
	 * answer is stored in mbCanBeDeleted, and without a table the constructor flag is returned.
	 */
	public boolean isCreatedOnTablet()
	{
		boolean bResult;
		if (this.mAnlageID <= 0)
		{
			// Always owned by this tablet;
			bResult = true;
		}
		else
		{
			if (this.mTableAnlage != null)
			{
				this.mbCanBeDeleted = this.mTableAnlage.isCreatedOnTablet();
			}
			bResult = this.mbCanBeDeleted;
		}

		return bResult;
	}
	
	/**
	 * Saves the operator, the room and all loaded tables in the order their ids are needed;
	 * mBetreiber must be set. bForceSave lets a new Anlage record be inserted even without
	 * detected changes, and bChangedOtherTables collects whether a related table was written and
	 * is passed on to the later saves.
	 */
	public void OnSave(boolean bForceSave)
	{
		boolean bChangedOtherTables = bForceSave; 
		boolean bAlreadySaved = false;
		// An unsaved operator (id -1) is saved first, so its id can be stored in the Anlage
		// record.
		if (mBetreiber.getBetreiberID() == -1)
		{
			this.mBetreiber.OnSave(true);
			bChangedOtherTables = true;
		}

		// A change in the second table alone is enough to insert a new Anlage record below.
		if (mTableAnlage2 != null)
		{
			if (mTableAnlage2.bChangeDetected())
			{
				bForceSave = true;
			}
		}

		// A Dunstabzug change forces the insert as well and also counts as a change in another
		// table.
		if (mTableDunstabzugAnlage != null)
		{
			if (mTableDunstabzugAnlage.bChangeDetected())
			{
				bForceSave = true;
				bChangedOtherTables = true;
			}
		}
		
		// If the operator still has no non-negative id after the step above, none of the tables
		// are written.
		if (mBetreiber.getBetreiberID() >= 0)
		{
			if (mTableAnlage != null)
			{
				// The operator is filled in only when the record has none yet.
				if (mTableAnlage.mBetreiberID <= 0)
				{
					mTableAnlage.mBetreiberID = mBetreiber.getBetreiberID();
				}
				// Path for a record not yet in the database. It is inserted here, before the
				// dependent tables, because they take its id below.
				if (mTableAnlage.mRecordID <= 0 && (mTableAnlage.bChangeDetected() || bForceSave))
				{
					if (mRaum != null)
					{
						// An unsaved room is saved first, so the record can point at its id and
						// name.
						if (mRaum.getRaumID() <= 0)
						{
							mRaum.onSave(true);
							mTableAnlage.setRaumID(mRaum.getRaumID(), mRaum.getBezeichnung());
						}
						
						// Covers an already saved room that the record does not reference yet.
						if (mTableAnlage.mRaumID <= 0)
						{
							mTableAnlage.setRaumID(mRaum.getRaumID(), mRaum.getBezeichnung());
						}
					}

					// Copies the cached fuel and single-room values, which may have been set
					// before any table existed.
					mTableAnlage.setBrennstoffIndex(this.mBrennstoffIndex);
					mTableAnlage.setEinzelraumfeuerungsanlage(this.mbEinzelraumfeuerungsanlage);
					
					mTableAnlage.OnSave(bChangedOtherTables);

					// Hands the new record id to the Anlage and to the second and Dunstabzug
					// tables, so their rows reference it.
					mAnlageID = mTableAnlage.mRecordID;
					if (mTableAnlage2 != null)
						mTableAnlage2.mAnlageID = mAnlageID;

					if (mTableDunstabzugAnlage != null)
						mTableDunstabzugAnlage.mAnlageID = mAnlageID;

					// Marks the insert as done, so the final block does not save the record a
					// second time.
					bChangedOtherTables = true;
					bAlreadySaved = true;
				}
			}


			// The second table also gets the fuel index and the operator; if it wrote anything,
			// the later saves learn of it through bChangedOtherTables.
			if (mTableAnlage2 != null)
			{
				mTableAnlage2.OnSave(bChangedOtherTables, mBrennstoffIndex, mBetreiber);
				if (mTableAnlage2.changedTable)
					bChangedOtherTables = true;
			}

			if (mTableDunstabzugAnlage != null)
			{
				mTableDunstabzugAnlage.OnSave(bChangedOtherTables);
			}

			// Saved with the property, building, operator and Anlage ids; the Anlage id may have
			// been assigned just above.
			if (mTableEnSimiMaV != null)
			{
				mTableEnSimiMaV.OnSave(mGrundstueck.getGrundID(),mBetreiber.getGebaeudeID(), mBetreiber.getBetreiberID(), mAnlageID);				
			}

			// Update path for an existing record, or for a new one without changes. Room linking
			// is repeated, the fuel index is written only for a record id below 0, and the record
			// is saved with the collected flag.
			if (!bAlreadySaved)
			{
				if (mRaum != null)
				{
					if (mRaum.getRaumID() <= 0)
					{
						mRaum.onSave(true); 
						mTableAnlage.setRaumID(mRaum.getRaumID(), mRaum.getBezeichnung());
					}

					if (mTableAnlage.mRaumID <= 0)
					{
						mTableAnlage.setRaumID(mRaum.getRaumID(), mRaum.getBezeichnung());
					}
				}

				if (mTableAnlage != null)
				{
					if (mTableAnlage.mRecordID < 0)
					{
						mTableAnlage.setBrennstoffIndex(this.mBrennstoffIndex);
					}
					mTableAnlage.OnSave(bChangedOtherTables);
				}

			}
		}
	}

	/**
	 * Setters forward to the record table and do nothing when it is not loaded, so input given
	 * before onLoad is lost unless the setter also caches it.
	 */
	public void setWaermetauscherHersteller(String cText)
	{
		if (mTableAnlage != null)
		{
			mTableAnlage.setWaermetauscherHersteller(cText);
		}
	}

	public void setWaermetauscherTyp(String cText)
	{
		if (mTableAnlage != null)
		{
			mTableAnlage.setWaermetauscherTyp(cText);
		}
	}
	
	public void setWaermetauscherBaujahr(String cText)
	{
		if (mTableAnlage != null)
		{
			mTableAnlage.setWaermetauscherBaujahr(cText);
		}
	}

	public void setBrennerHersteller(String cText)
	{
		if (mTableAnlage != null)
		{
			mTableAnlage.setBrennerHersteller(cText);
		}
	}

	public void setHerstellerNummerW(String cText)
	{
		if (mTableAnlage != null)
		{
			mTableAnlage.setHerstellerNummerW(cText);
		}
	}

	public void setHerstellerNummerB(String cText)
	{
		if (mTableAnlage != null)
		{
			mTableAnlage.setHerstellerNummerB(cText);
		}
	}

	public void setBrennerTyp(String cText)
	{
		if (mTableAnlage != null)
		{
			mTableAnlage.setBrennerTyp(cText);
		}
	}

	/**
	 * Empty, null or non-numeric text stores 0; the parse error is only printed.
	 */
	public void setBrennerBaujahr(String cText)
	{
		if (mTableAnlage != null)
		{
			int nValue = 0;
			if (cText != null && cText.length() > 0)
			{
				try
				{
					nValue = Integer.parseInt(cText);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
			mTableAnlage.setBrennerBaujahr(nValue);
		}
	}

	/**
	 * Keeps the value in mNennwaermeleistung as well, so getNennwaermeleistung returns it without
	 * a table.
	 */
	public void setNennwaermeleistung(String cText)
	{
		this.mNennwaermeleistung = ConvertStringToDouble(cText);
		if (mTableAnlage != null)
		{
			mTableAnlage.setNennwaermeleistung(mNennwaermeleistung);
		}
	}

	/**
	 * Both power bounds are parsed with ConvertStringToDouble, so "12,5" and "12.5" store the same
	 * value.
	 */
	public void setLeistungVon(String cText)
	{
		if (mTableAnlage != null)
		{
			mTableAnlage.setLeistungVon(ConvertStringToDouble(cText));
		}
	}

	public void setLeistungBis(String cText)
	{
		if (mTableAnlage != null)
		{
			mTableAnlage.setLeistungBis(ConvertStringToDouble(cText));
		}
	}

	/**
	 * Text that does not parse leaves the stored burner date unchanged.
	 */
	public void setBrennerErstellt(String cText)
	{
		if (mTableAnlage != null)
		{
			try
			{
				mTableAnlage.setBrennerErstellt(mDateFormat.parse(cText));
			}
			catch (ParseException e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * Parses into the cache first. On a parse error the previously cached date, or null if there
	 * is none, is written to the table again.
	 */
	public void setWaermetauscherErstellt(String cText)
	{
		{
			try
			{
				mWaermetauscherErstellt = mDateFormat.parse(cText);
			}
			catch (ParseException e)
			{
				e.printStackTrace();
			}
		}
		if (mTableAnlage != null)
		{
			mTableAnlage.setWaermetauscherErstellt(mWaermetauscherErstellt);
		}
	}

	/**
	 * Parses a number by hand. Digits are accumulated into one whole value, a comma or period
	 * switches on decimal counting, and every other character is skipped. The result is divided by
	 * 10 once for each digit after the first separator: "12,5" builds 125 with one decimal digit
	 * and gives 12.5, and null or empty text gives 0.
	 */
	private double ConvertStringToDouble(String cText)
	{
		double fValue = 0;

		if (cText != null)
		{
			int nCount = cText.length();
			boolean bKomma = false;
			int nNachstellen = 0;
			int nIndex;
			for (nIndex = 0; nIndex < nCount; nIndex++)
			{
				switch (cText.charAt(nIndex))
				{
					case ',':
					case '.':
						bKomma = true;
						break;
				
					case '0':
					case '1':
					case '2':
					case '3':
					case '4':
					case '5':
					case '6':
					case '7':
					case '8':
					case '9':
					{
						// Each digit shifts the value one decimal place left before it is added.
						fValue = (fValue * 10.0) + (cText.charAt(nIndex) - '0');
						if (bKomma)
							nNachstellen++;
					}
					break;
				}
			}
			// Repeated division places the decimal point; with two separators, every digit after
			// the first one counts, so "1.234,5" becomes 1.2345.
			for (nIndex = 0; nIndex < nNachstellen; nIndex++)
			{
				fValue /= 10.0;
			}
			
			return fValue;
		}
		return fValue;
	}

	
	public void setGeraeteArtID(int nIndex)
	{
		if (mTableAnlage != null)
		{
			mTableAnlage.setGeraeteArtID(nIndex);
		}
	}

	public void setGeblaeseIndex(int nIndex)
	{
		if (mTableAnlage != null)
		{
			mTableAnlage.setGeblaeseIndex(nIndex);
		}
	}

	public void setLuftverbundIndex(int nIndex)
	{
		if (mTableAnlage != null)
		{
			mTableAnlage.setLuftverbundIndex(nIndex);
		}
	}

	public void setTuerIndex(int nIndex)
	{
		if (mTableAnlage != null)
		{
			mTableAnlage.setTuerIndex(nIndex);
		}
	}

	public void setRVIndex(int nIndex)
	{
		if (mTableAnlage != null)
		{
			mTableAnlage.setRVIndex(nIndex);
		}
	}

	public void setEtage(String cText)
	{
		if (mTableAnlage != null)
		{
			mTableAnlage.setEtage(cText);
		}
	}

	public void setAbgasrohrReinigung(boolean checked)
	{
		if (mTableAnlage != null)
		{
			mTableAnlage.setAbgasrohrReinigung(checked);
		}
	}

	public void setDeckeAbgehangen(boolean checked)
	{
		if (mTableAnlage != null)
		{
			mTableAnlage.setDeckeAbgehangen(checked);
		}
	}

	public void setElektrischeAbzugshaube(boolean checked)
	{
		if (mTableAnlage != null)
		{
			mTableAnlage.setElektrischeAbzugshaube(checked);
		}
	}

	public void setMechanischeLueftung(boolean checked)
	{
		if (mTableAnlage != null)
		{
			mTableAnlage.setMechanischeLueftung(checked);
		}
	}

	/**
	 * Updates the cached index even without a table, so getBrennstoffIndex, getBrennstoffTyp and
	 * the save path see the new value.
	 */
	public void setBrennstoffIndex(int nIndex)
	{
		if (mTableAnlage != null)
		{
			mTableAnlage.setBrennstoffIndex(nIndex);
		}
		this.mBrennstoffIndex = nIndex;
	}

	public void setArtDerAnlageIndex(int nIndex)
	{
		if (mTableAnlage != null)
		{
			mTableAnlage.setArtDerAnlageIndex(nIndex);
		}
	}

	public void setArtDerAnlageAndere(String cText)
	{
		if (mTableAnlage != null)
		{
			mTableAnlage.setArtDerAnlageAndere(cText);
		}
	}

	/**
	 * Writes the shared mBImSchVIndex first, so getBImSchVKBIndex and getBImSchVPrivatIndex both
	 * return this value when no table is loaded.
	 */
	public void setBImSchVKBIndex(int nIndex)
	{
		this.mBImSchVIndex = nIndex;
		if (mTableAnlage != null)
		{
			mTableAnlage.setBImSchVKBIndex(nIndex);
		}
	}

	/**
	 * Writes the shared mCOIndex, which the CO Privat setter and both CO getters use as well.
	 */
	public void setCOKBIndex(int nIndex)
	{
		this.mCOIndex = nIndex;
		if (mTableAnlage != null)
		{
			mTableAnlage.setCOKBIndex(nIndex);
		}
	}

	public void setBImSchVPrivatIndex(int nIndex)
	{
		this.mBImSchVIndex = nIndex;
		if (mTableAnlage != null)
		{
			mTableAnlage.setBImSchVPrivatIndex(nIndex);
		}
	}

	public void setCOPrivatIndex(int nIndex)
	{
		this.mCOIndex = nIndex;
		if (mTableAnlage != null)
		{
			mTableAnlage.setCOPrivatIndex(nIndex);
		}
	}

	public void setAndereLuftverbund(String cText)
	{
		if (mTableAnlage != null)
		{
			mTableAnlage.setAndereLuftverbund(cText);
		}
	}

	public void setBenutzungsintensitaet(int _Value)
	{
		if (mTableAnlage != null)
		{
			mTableAnlage.setBenutzungsintensitaet(_Value);
		}
	}

	public void setBeschickungstyp(int _Value)
	{
		if (mTableAnlage != null)
		{
			mTableAnlage.setBeschickungstyp(_Value);
		}
	}

	public void setZweiMessstellen(boolean checked)
	{
		if (mTableAnlage != null)
		{
			mTableAnlage.setZweiMessstellen(checked);
		}
	}

	public void setUeberDurchgangshoehe(boolean checked)
	{
		if (mTableAnlage != null)
		{
			mTableAnlage.setUeberDurchgangshoehe(checked);
		}
	}

	public void setBrennwert(boolean checked)
	{
		if (mTableAnlage != null)
		{
			mTableAnlage.setBrennwert(checked);
		}
	}

	public void setRaumluftUnabhaengig(boolean checked)
	{
		if (mTableAnlage != null)
		{
			mTableAnlage.setRaumluftUnabhaengig(checked);
		}
	}

	public void setStroemungssicherung(boolean checked)
	{
		if (mTableAnlage != null)
		{
			mTableAnlage.setStroemungssicherung(checked);
		}
	}

	public void setZuendflamme(boolean checked)
	{
		if (mTableAnlage2 != null)
		{
			mTableAnlage2.setZuendflamme(checked);
		}
	}

	public void setPruefOeffnung(boolean checked)
	{
		if (mTableAnlage2 != null)
		{
			mTableAnlage2.setPruefOeffnung(checked);
		}
	}

	public void setVerdampfungsbrenner(boolean checked)
	{
		if (mTableAnlage != null)
		{
			mTableAnlage.setVerdampfungsbrenner(checked);
		}
	}

	public void setAussenwand(boolean checked)
	{
		if (mTableAnlage2 != null)
		{
			mTableAnlage2.setAussenwand(checked);
		}
	}

	public void setTRGI(String cTRGI)
	{
		if (mTableAnlage != null)
		{
			mTableAnlage.setTRGI(cTRGI);
		}
	}

	public void setAbgassensor(boolean checked)
	{
		if (mTableAnlage != null)
		{
			mTableAnlage.setAbgassensor(checked);
		}
	}

	public void setThermischeAbgasklappe(boolean checked)
	{
		if (mTableAnlage != null)
		{
			mTableAnlage.setThermischeAbgasklappe(checked);
		}
	}

	public void setReinigungsoeffnungen(boolean checked)
	{
		if (mTableAnlage != null)
		{
			mTableAnlage.setReinigungsoeffnungen(checked);
		}
	}

	public void setOffenerKamin(boolean checked)
	{
		if (mTableAnlage2 != null)
		{
			mTableAnlage2.setOffenerKamin(checked);
		}
	}

	public void setVerriegelung(boolean checked)
	{
		if (mTableAnlage != null)
		{
			mTableAnlage.setVerriegelung(checked);
		}
	}

	public void setVerriegelungMitFeuerstaette(String cText)
	{
		if (mTableAnlage != null)
		{
			mTableAnlage.setVerriegelungMitFeuerstaette(cText);
		}
	}

	public void setVerriegelungImRaum(String cText)
	{
		if (mTableAnlage != null)
		{
			mTableAnlage.setVerriegelungImRaum(cText);
		}
	}

	public void setFeuerstaettenBauartIndex(int nIndex)
	{
		if (mTableAnlage2 != null)
		{
			mTableAnlage2.setFeuerstaettenBauartIndex(nIndex);
		}
	}

	/**
	 * Returns the cached limit, refreshed from the table when one is loaded; otherwise it holds
	 * the last value set by setSonderabgasgrenze.
	 */
	public Integer getSonderAbgasgrenze()
	{
		if (mTableAnlage != null)
		{
			mSonderabgasgrenze = mTableAnlage.getSonderAbgasgrenze();
		}
		return mSonderabgasgrenze;
	}

	/**
	 * Dunstabzug forwarders. The table exists only when onLoad ran with fuel index 5, so for other
	 * Anlagen every getter returns false, 0 or an empty string and every setter does nothing.
	 */
	public boolean getDunstabzugEHerd()
	{
		return mTableDunstabzugAnlage != null ? mTableDunstabzugAnlage.getDunstabzugEHerd() : false;
	}

	public boolean getDunstabzugGHerd()
	{
		return mTableDunstabzugAnlage != null ? mTableDunstabzugAnlage.getDunstabzugGHerd() : false;
	}

	public boolean getDunstabzugEGrill()
	{
		return mTableDunstabzugAnlage != null ? mTableDunstabzugAnlage.getDunstabzugEGrill() : false;
	}

	public boolean getDunstabzugGGrill()
	{
		return mTableDunstabzugAnlage != null ? mTableDunstabzugAnlage.getDunstabzugGGrill() : false;
	}

	public boolean getDunstabzugEFriteuse()
	{
		return mTableDunstabzugAnlage != null ? mTableDunstabzugAnlage.getDunstabzugEFriteuse() : false;
	}

	public boolean getDunstabzugGFriteuse()
	{
		return mTableDunstabzugAnlage != null ? mTableDunstabzugAnlage.getDunstabzugGFriteuse() : false;
	}

	public boolean getDunstabzugMessungDeaktiviert()
	{
		return mTableDunstabzugAnlage != null ? mTableDunstabzugAnlage.getDunstabzugMessungDeaktiviert() : false;
	}

	public boolean getDunstabzugVentilatorHaube()
	{
		return mTableDunstabzugAnlage != null ? mTableDunstabzugAnlage.getDunstabzugVentilatorHaube() : false;
	}

	public boolean getDunstabzugVentilatorLeitung()
	{
		return mTableDunstabzugAnlage != null ? mTableDunstabzugAnlage.getDunstabzugVentilatorLeitung() : false;
	}

	public boolean getDunstabzugVentilatorGeschoss()
	{
		return mTableDunstabzugAnlage != null ? mTableDunstabzugAnlage.getDunstabzugVentilatorGeschoss() : false;
	}

	public boolean getDunstabzugVentilatorMuendung()
	{
		return mTableDunstabzugAnlage != null ? mTableDunstabzugAnlage.getDunstabzugVentilatorMuendung() : false;
	}

	public int getDunstabzugVentilatorGeschossID()
	{
		return mTableDunstabzugAnlage != null ? mTableDunstabzugAnlage.getDunstabzugVentilatorGeschossID() : 0;
	}

	/**
	 * Formats the stored count as a decimal string, or returns an empty string without a table.
	 */
	public CharSequence getDunstabzugAnzahl()
	{
		return mTableDunstabzugAnlage != null ? String.format("%d", mTableDunstabzugAnlage.getDunstabzugAnzahl()) : "";
	}

	public boolean getDunstabzugDunstabzugsanlagenJa()
	{
		return mTableDunstabzugAnlage != null ? mTableDunstabzugAnlage.getDunstabzugDunstabzugsanlageJa() : false;
	}

	public boolean getDunstabzugLueftungsdeckeJa()
	{
		return mTableDunstabzugAnlage != null ? mTableDunstabzugAnlage.getDunstabzugLueftungsdeckeJa() : false;
	}

	public boolean getDunstabzugEPizzaofen()
	{
		return mTableDunstabzugAnlage != null ? mTableDunstabzugAnlage.getDunstabzugEPizzaofen() : false;
	}

	public boolean getDunstabzugGPizzaofen()
	{
		return mTableDunstabzugAnlage != null ? mTableDunstabzugAnlage.getDunstabzugGPizzaofen() : false;
	}

	public boolean getDunstabzugEGyros()
	{
		return mTableDunstabzugAnlage != null ? mTableDunstabzugAnlage.getDunstabzugEGyros() : false;
	}

	public boolean getDunstabzugGGyros()
	{
		return mTableDunstabzugAnlage != null ? mTableDunstabzugAnlage.getDunstabzugGGyros() : false;
	}

	public boolean getDunstabzugHerdOelFest()
	{
		return mTableDunstabzugAnlage != null ? mTableDunstabzugAnlage.getDunstabzugHerdOelFest() : false;
	}

	public boolean getDunstabzugGrillHolzkohle()
	{
		return mTableDunstabzugAnlage != null ? mTableDunstabzugAnlage.getDunstabzugGrillHolzkohle() : false;
	}

	public double getDunstabzugVolStromSoll()
	{
		return mTableDunstabzugAnlage != null ? mTableDunstabzugAnlage.getDunstabzugVolStromSoll() : 0.0;
	}

	public void setDunstabzugEHerd(boolean checked)
	{
		if (mTableDunstabzugAnlage != null)
		{
			mTableDunstabzugAnlage.setDunstabzugEHerd(checked);
		}
	}

	public void setDunstabzugGHerd(boolean checked)
	{
		if (mTableDunstabzugAnlage != null)
		{
			mTableDunstabzugAnlage.setDunstabzugGHerd(checked);
		}
	}

	public void setDunstabzugEGrill(boolean checked)
	{
		if (mTableDunstabzugAnlage != null)
		{
			mTableDunstabzugAnlage.setDunstabzugEGrill(checked);
		}
	}

	public void setDunstabzugGGrill(boolean checked)
	{
		if (mTableDunstabzugAnlage != null)
		{
			mTableDunstabzugAnlage.setDunstabzugGGrill(checked);
		}
	}

	public void setDunstabzugGFriteuse(boolean checked)
	{
		if (mTableDunstabzugAnlage != null)
		{
			mTableDunstabzugAnlage.setDunstabzugGFriteuse(checked);
		}
	}

	public void setDunstabzugEFriteuse(boolean checked)
	{
		if (mTableDunstabzugAnlage != null)
		{
			mTableDunstabzugAnlage.setDunstabzugEFriteuse(checked);
		}
	}

	public void setDunstabzugMessungDeaktiviert(boolean checked)
	{
		if (mTableDunstabzugAnlage != null)
		{
			mTableDunstabzugAnlage.setDunstabzugMessungDeaktiviert(checked);
		}
	}

	public void setDunstabzugVentilatorHaube(boolean checked)
	{
		if (mTableDunstabzugAnlage != null)
		{
			mTableDunstabzugAnlage.setDunstabzugVentilatorHaube(checked);
		}
	}

	public void setDunstabzugVentilatorLeitung(boolean checked)
	{
		if (mTableDunstabzugAnlage != null)
		{
			mTableDunstabzugAnlage.setDunstabzugVentilatorLeitung(checked);
		}
	}

	public void setDunstabzugVentilatorGeschoss(boolean checked)
	{
		if (mTableDunstabzugAnlage != null)
		{
			mTableDunstabzugAnlage.setDunstabzugVentilatorGeschoss(checked);
		}
	}

	public void setDunstabzugVentilatorGeschossID(Integer _Index)
	{
		if (mTableDunstabzugAnlage != null)
		{
			mTableDunstabzugAnlage.setDunstabzugVentilatorGeschossID(_Index);
		}
	}

	public void setDunstabzugVentilatorMuendung(boolean checked)
	{
		if (mTableDunstabzugAnlage != null)
		{
			mTableDunstabzugAnlage.setDunstabzugVentilatorMuendung(checked);
		}
	}

	public void setDunstabzugHerdOelFest(boolean checked)
	{
		if (mTableDunstabzugAnlage != null)
		{
			mTableDunstabzugAnlage.setDunstabzugHerdOelFest(checked);
		}
	}

	public void setDunstabzugGrillHolzkohle(boolean checked)
	{
		if (mTableDunstabzugAnlage != null)
		{
			mTableDunstabzugAnlage.setDunstabzugGrillHolzkohle(checked);
		}
	}

	/**
	 * Null, empty or non-numeric text stores 0, because Integer.parseInt throws
	 * NumberFormatException for all of them.
	 */
	public void setDunstabzugAnzahl(String cText)
	{
		if (mTableDunstabzugAnlage != null)
		{
			int nAnzahl = 0;
			try
			{
				nAnzahl = Integer.parseInt(cText);
			}
			catch (NumberFormatException ignored)
			{
			}
			mTableDunstabzugAnlage.setDunstabzugAnzahl(nAnzahl);
		}
	}

	public void setDunstabzugDunstabzugsanlagenJa(boolean checked)
	{
		if (mTableDunstabzugAnlage != null)
		{
			mTableDunstabzugAnlage.setDunstabzugDunstabzugsanlagenJa(checked);
		}
	}

	public void setDunstabzugLueftungsdeckeJa(boolean checked)
	{
		if (mTableDunstabzugAnlage != null)
		{
			mTableDunstabzugAnlage.setDunstabzugLueftungsdeckeJa(checked);
		}
	}

	public void setDunstabzugEPizzaofen(boolean checked)
	{
		if (mTableDunstabzugAnlage != null)
		{
			mTableDunstabzugAnlage.setDunstabzugEPizzaofen(checked);
		}
	}

	public void setDunstabzugGPizzaofen(boolean checked)
	{
		if (mTableDunstabzugAnlage != null)
		{
			mTableDunstabzugAnlage.setDunstabzugGPizzaofen(checked);
		}
	}

	public void setDunstabzugEGyros(boolean checked)
	{
		if (mTableDunstabzugAnlage != null)
		{
			mTableDunstabzugAnlage.setDunstabzugEGyros(checked);
		}
	}

	public void setDunstabzugGGyros(boolean checked)
	{
		if (mTableDunstabzugAnlage != null)
		{
			mTableDunstabzugAnlage.setDunstabzugGGyros(checked);
		}
	}

	/**
	 * Parses the text with ConvertStringToDouble and stores it as the Dunstabzug target volume
	 * flow; does nothing without the Dunstabzug table.
	 */
	public void getDunstabzugVolStromSoll(String cText)
	{
		if (mTableDunstabzugAnlage != null)
		{
			mTableDunstabzugAnlage.setDunstabzugVolStromSoll(ConvertStringToDouble(cText));
		}
	}

	/**
	 * Prefers its own id when it is non-negative, then the table's id, and otherwise -1.
	 */
	public int getAnlageID()
	{
		return this.mAnlageID >= 0 ? this.mAnlageID : this.mTableAnlage != null ? this.mTableAnlage.getAnlageID() : -1;
	}

	/**
	 * Returns -1 without a Dunstabzug record; getMessergebnisseCount uses this value as the key
	 * for the Dunstabzug list.
	 */
	public int getAnlageDunstID()
	{
		return mTableDunstabzugAnlage != null ? mTableDunstabzugAnlage.mRecordID : -1;
	}

	public void setAnlageID(int _AnlageID)
	{
		this.mAnlageID = _AnlageID;
	}

	/**
	 * Recomputes the measurement appointments of this Anlage and the measurement status of the
	 * whole property. It finds the latest measurement date of the database year for this Anlage
	 * and writes that date, or null, into every FbescheidTermine row of the Anlage with Bezug 8.
	 * It then rebuilds a twelve-month status array from all Bezug 8 appointments of the property
	 * and saves it on mGrundstueck. Only fuel indexes 0 to 3, 5 and 7 are handled; for solid fuel
	 * and index 6 nothing happens.
	 */
	public void CheckAndSaveFeuerstaettenState()
	{
		if (this.mGrundstueck.mDatabase != null)
		{
			if (this.mGrundstueck.mDatabase.mDb != null)
			{
				// Find the date of the latest measurement of the current year for this Anlage
				CArbeitenStatus _GrundstueckStatus;
				Cursor _FBescheidTermine;
				String myQuery;
				Date _DateMessung = null;
				int[] _JahresStatus;
				if (this.mBrennstoffIndex < 4 || this.mBrennstoffIndex == 5 || this.mBrennstoffIndex == 7)
				{
					switch (this.mBrennstoffIndex)
					{
						case 5:
						{
							// Dunstabzugs
							if (mTableDunstabzugAnlage != null)
							{
								// Takes the newest Dunstabzug result by date; its date counts only
								// when its fee year equals the database year.
								int _AnlageDunstID = mTableDunstabzugAnlage.mRecordID;
								myQuery = String.format("SELECT Datum,Gebührenjahr FROM MessergebnisDunst WHERE AnlagenDunstID='%d' ORDER BY Datum DESC LIMIT 1", _AnlageDunstID);
								Cursor _Messungen = this.mGrundstueck.mDatabase.mDb.rawQuery(myQuery,null);
								if (_Messungen != null)
								{
									if (_Messungen.moveToNext())
									{
										if (_Messungen.getString(0) != null)
										{
											Date _DatumMessung = null;
											try
											{
												_DatumMessung = mSQLDateFormat.parse(_Messungen.getString(0));
											}
											catch (Exception ignored)
											{
											}
											if (_DatumMessung != null)
											{
												if (_Messungen.getInt(1) == this.mGrundstueck.mDatabase.mJahr)
												{
													_DateMessung = _DatumMessung;
												}
											}
										}
									}
									_Messungen.close();
								}
							}
						}
						break;
						
						// Lueftung takes the newest result by result id, joined through the
						// Lueftung record to this Anlage; the date counts only when its Jahr
						// equals the database year.
						case 7:
						{
							// Lueftung
							myQuery = String.format("SELECT Datum,Jahr FROM MessergebnisLüftungen INNER JOIN AnlagendatenLüftungen ON AnlagendatenLüftungen.AnlagenLüftungID = MessergebnisLüftungen.AnlagenLüftungID WHERE AnlagendatenLüftungen.AnlagenID='%d' ORDER BY ErgebnisLüftungID DESC Limit 1", this.mAnlageID);
							Cursor _Messungen = this.mGrundstueck.mDatabase.mDb.rawQuery(myQuery,null);
							if (_Messungen != null)
							{
								// LIMIT 1 means the loop runs at most once; the break only ends it
								// early.
								while (_Messungen.moveToNext())
								{
									if (_Messungen.getString(0) != null)
									{
										Date _DatumMessung = null;
										try
										{
											_DatumMessung = mSQLDateFormat.parse(_Messungen.getString(0));
										}
										catch (Exception ignored)
										{
										}
										if (_DatumMessung != null)
										{
											if (_Messungen.getInt(1) == this.mGrundstueck.mDatabase.mJahr)
											{
												_DateMessung = _DatumMessung;
												break;
											}
										}
									}
								}
								_Messungen.close();
							}
						}
						break;

						case 0:
						case 1:
						case 2:
						case 3:
						{
							// Oel, Erdgas, FlueGas
							Date _BImSchV = null;
							// Oil and gas take the newest result by id. Only a row with Messart 0
							// is considered: the BImSchV date is used if it parses and the fee
							// year matches, otherwise the CO date under the same year test.
							myQuery = String.format("SELECT Datum,DatumCO,Gebührenjahr,Messart FROM MessErgebnis WHERE AnlagenID='%d' ORDER BY ErgebnisID DESC LIMIT 1", this.mAnlageID);
							Cursor _Messungen = this.mGrundstueck.mDatabase.mDb.rawQuery(myQuery,null);
							if (_Messungen != null)
							{
								while (_Messungen.moveToNext())
								{
									if (_Messungen.getInt(3) == 0)
									{
										if (_Messungen.getString(0) != null)
										{
											try
											{
												_BImSchV = mSQLDateFormat.parse(_Messungen.getString(0));
											}
											catch (Exception e)
											{
												e.printStackTrace();
											}
											if (_BImSchV != null)
											{
												if (_Messungen.getInt(2) == this.mGrundstueck.mDatabase.mJahr)
												{
													_DateMessung = _BImSchV;
													break;
												}
											}
										}
										// Falls back to the CO date only when the BImSchV date was
										// missing, unparsable or from another year.
										Date _CO = null;
										if (_DateMessung == null)
										{
											if (_Messungen.getString(1) != null)
											{
												try
												{
													_CO = mSQLDateFormat.parse(_Messungen.getString(1));
												}
												catch (Exception e)
												{
													e.printStackTrace();
												}
												if (_CO != null)
												{
													if (_Messungen.getInt(2) == this.mGrundstueck.mDatabase.mJahr)
													{
														_DateMessung = _CO;
														break;
													}
												}
											}
										}
									}
								}
								_Messungen.close();
							}
						}
						break;
					}
				
					// Load all Termine for the current Measurements and set the date if a measurement exists.
					myQuery = String.format("SELECT FbescheidTerminID,VonMonat,BisMonat,Datum FROM FbescheidTermine WHERE AnlagenID=%d AND Bezug='8'", mAnlageID);

					
					// Every appointment of this Anlage with Bezug 8 gets the same date. When no
					// measurement of the year was found, the date is cleared, which the status
					// step below counts as open.
					_FBescheidTermine = this.mGrundstueck.mDatabase.mDb.rawQuery(myQuery, null);
	
					if (_FBescheidTermine != null)
					{
						while (_FBescheidTermine.moveToNext())
						{
							int nMonat = _FBescheidTermine.getInt(1) - 1;
							int nBisMonat = _FBescheidTermine.getInt(2) - 1;

							ContentValues _SaveValues = new ContentValues();
							if (_DateMessung != null)
							{
								_SaveValues.put("Datum", mSQLDateFormat.format(_DateMessung));
							}
							else
							{
								_SaveValues.putNull("Datum");
							}
							// Modifiziert gets the current time in the base table's date-time
							// format.
							_SaveValues.put("Modifiziert",CDatabaseTableBase.mSQLDateTimeFormat.format(new Date()));
							this.mGrundstueck.mDatabase.mDb.update("FbescheidTermine", _SaveValues, String.format("FbescheidTerminID=%d", _FBescheidTermine.getInt(0)), null);
						}
						_FBescheidTermine.close();
					}

					// Now load the Grundstück Status:
					// Update the Status for the Grundstück:
					_GrundstueckStatus = new CArbeitenStatus();

					// One entry per month, with index 0 for month 1: 0 means no appointment, 1
					// open and 2 done.
					_JahresStatus = new int[12];
					for (int nMonat = 0; nMonat < 12; nMonat++)
						_JahresStatus[nMonat] = 0;

					myQuery = String.format("SELECT FbescheidTerminID,VonMonat,BisMonat,Datum FROM FbescheidTermine WHERE GrundID=%d AND Bezug='8'", this.mGrundstueck.getGrundID());
					_FBescheidTermine = this.mGrundstueck.mDatabase.mDb.rawQuery(myQuery, null);

					if (_FBescheidTermine != null)
					{
						// A property without Bezug 8 appointments needs no measurements.
						if (_FBescheidTermine.getCount() == 0)
						{
							_GrundstueckStatus.setMessungenStatus(CArbeitenStatus.tStatus.NOT_NESSESSARY, true);
						}
						else
						{
							while (_FBescheidTermine.moveToNext())
							{
								// Stored months are 1-based and must lie between 1 and 12,
								// otherwise the array index fails; a range with VonMonat after
								// BisMonat marks nothing.
								int _vonMonat = _FBescheidTermine.getInt(1) - 1;
								int _bisMonat = _FBescheidTermine.getInt(2) - 1;

								if (_FBescheidTermine.getString(3) != null)
								{
									Date oDatum = null;
									try
									{
										oDatum = mSQLDateFormat.parse(_FBescheidTermine.getString(3));
									}
									catch (ParseException e)
									{
										e.printStackTrace();
									}
									// An unparsable date is treated like a missing one.
									if (oDatum == null)
									{
										for (int nMonat = _vonMonat; nMonat <= _bisMonat; nMonat++)
										{
											_JahresStatus[nMonat] = 1;
										}
										_GrundstueckStatus.setMessungenStatus(CArbeitenStatus.tStatus.OPEN, true);
									}
									else
									{
										for (int nMonat = _vonMonat; nMonat <= _bisMonat; nMonat++)
										{
											// Open months are never turned into done, so when two
											// appointments share a month the open one wins in
											// either row order. An open appointment for months 3
											// to 5 and a done one for 4 to 6 leave indices 2 to 4
											// at 1 and index 5 at 2.
											if (_JahresStatus[nMonat] != 1)
											{
												_JahresStatus[nMonat] = 2;
												_GrundstueckStatus.setMessungenStatus(CArbeitenStatus.tStatus.DONE_OK, true);
											}
										}
									}
								}
								else
								{
									for (int nMonat = _vonMonat; nMonat <= _bisMonat; nMonat++)
									{
										_JahresStatus[nMonat] = 1;
									}
									_GrundstueckStatus.setMessungenStatus(CArbeitenStatus.tStatus.OPEN, true);
								}
							}
						}
						_FBescheidTermine.close();
					}
				
					// Keeps the property's last measurement date as it is and saves the property
					// right away.
					mGrundstueck.setMessungenState(_GrundstueckStatus.getMessungenState(), _JahresStatus, mGrundstueck.getLastMessungDate());
					mGrundstueck.onSave();
				}
			}
		}
	}

	/**
	 * Deletes this Anlage's rows from the record, second record, measurement and Dunstabzug
	 * tables, each by mAnlageID; the table objects held here are not reset.
	 */
	public void deleteAnlage()
	{
		CTableAnlagendaten.deleteRecord(this.mGrundstueck.mDatabase.mDb, this.mAnlageID);
		CTableAnlagendaten2.deleteRecord(this.mGrundstueck.mDatabase.mDb, mAnlageID);
		CTableMessung.deleteMessungen(this.mGrundstueck.mDatabase.mDb, this.mAnlageID);
		CTableDunstabzugAnlage.deleteRecord(mGrundstueck.mDatabase.mDb, mAnlageID);
	}

	/**
	 * Integer.parseInt throws on null, empty or non-numeric text and nothing here catches it, so
	 * callers must pass digits; the cache is set before the table.
	 */
	public void setSonderabgasgrenze(String cText)
	{
		mSonderabgasgrenze = Integer.parseInt(cText);
		if (mTableAnlage != null)
		{
			mTableAnlage.setSonderabgasgrenze(mSonderabgasgrenze);
		}
	}

	/**
	 * Returns an empty string without the second table, without a stored date, or for a date at or
	 * before epoch zero; a formatting error also gives an empty string. The two Effizienzlabel
	 * date getters below follow the same rules.
	 */
	public CharSequence getOfenlabelDatum()
	{
		CharSequence cReturn = "";
		if (mTableAnlage2 != null)
		{
			Date oDate = mTableAnlage2.getOfenlabelDatum();
			if (oDate != null)
			{
				if (oDate.getTime() > 0)
				{
					try
					{
						cReturn = mDateFormat.format(oDate);
					}
					catch (Exception ignored)
					{
					}
				}
			}
		}
		return cReturn;
	}

	public CharSequence getEffizienzLabelFeststellungDatum()
	{
		CharSequence cReturn = "";
		if (mTableAnlage2 != null)
		{
			Date oDate = mTableAnlage2.getEffizienzLabelFeststellungDatum();
			if (oDate != null)
			{
				if (oDate.getTime() > 0)
				{
					try
					{
						cReturn = mDateFormat.format(oDate);
					}
					catch (Exception ignored)
					{
					}
				}
			}
		}
		return cReturn;
	}

	public CharSequence getEffizienzLabelBAFAAbrechnungDatum()
	{
		CharSequence cReturn = "";
		if (mTableAnlage2 != null)
		{
			Date oDate = mTableAnlage2.getEffizienzLabelBAFAAbrechnungDatum();
			if (oDate != null)
			{
				if (oDate.getTime() > 0)
				{
					try
					{
						cReturn = mDateFormat.format(oDate);
					}
					catch (Exception ignored)
					{
					}
				}
			}
		}
		return cReturn;
	}

	public CharSequence getOfenlabelBuchstabe()
	{
		return mTableAnlage2 != null ? mTableAnlage2.getOfenlabelBuchstabe() : "";
	}

	public CharSequence getOfenlabelSeriennummer()
	{
		return mTableAnlage2 != null ? mTableAnlage2.getOfenlabelSeriennummer() : "";
	}

	public String getBrennstoffAuswahl()
	{
		return mTableAnlage2 != null ? mTableAnlage2.getBrennstoffAuswahl() : "";
	}

	/**
	 * Defaults to 2 without the second table; getAnlageGeschossInformation replaces 2 with the
	 * operator's ZIV floor.
	 */
	public Integer getGeschossID()
	{
		return mTableAnlage2 != null ? mTableAnlage2.getGeschoss() : Integer.valueOf(2);
	}

	/**
	 * A date that does not parse clears the stored label date by writing null; the two
	 * Effizienzlabel date setters below do the same.
	 */
	public void setOfenlabelDatum(String cText)
	{
		if (mTableAnlage2 != null)
		{
			try
			{
				Date oDate = mDateFormat.parse(cText);
				mTableAnlage2.setOfenlabelDatum(oDate);
			}
			catch (ParseException e)
			{
				mTableAnlage2.setOfenlabelDatum(null);
				e.printStackTrace();
			}
		}
	}

	/**
	 * The label class is stored in the Ofenlabel letter field of the second table.
	 */
	public void setEffizienzLabelKlasse(String cCharacter)
	{
		if (mTableAnlage2 != null)
		{
			mTableAnlage2.setOfenlabelBuchstabe(cCharacter);
		}
	}

	/**
	 * Besides storing the number, marks it as selected for this Anlage id in the Effizienzlabel
	 * table.
	 */
	public void setEffizienzLabelSeriennummer(String cText)
	{
		if (mTableAnlage2 != null)
		{
			mTableAnlage2.setOfenlabelSeriennummer(cText);

			// Select the given label number for this Anlage.
			CTableEffizienzlabel _TableEffizienzlabel = new CTableEffizienzlabel(mGrundstueck.mDatabase);
			_TableEffizienzlabel.SelectLabelNumber(cText, mAnlageID);
		}
	}

	public void setWaermetauscherLeistungVon(String cText)
	{
		if (mTableAnlage2 != null)
		{
			mTableAnlage2.setWaermetauscherLeistungVon(ConvertStringToDouble(cText));
		}
	}

	public void setWaermetauscherLeistungBis(String cText)
	{
		if (mTableAnlage2 != null)
		{
			mTableAnlage2.setWaermetauscherLeistungBis(ConvertStringToDouble(cText));
		}
	}

	public void setEffizienzLabelFeststellungAm(String cText)
	{
		if (mTableAnlage2 != null)
		{
			try
			{
				Date oDate = mDateFormat.parse(cText);
				mTableAnlage2.setEffizienzLabelFeststellungAm(oDate);
			}
			catch (ParseException e)
			{
				mTableAnlage2.setEffizienzLabelFeststellungAm(null);
				e.printStackTrace();
			}
		}
	}

	public void setEffizienzLabelBAFAAbrechnungAm(String cText)
	{
		if (mTableAnlage2 != null)
		{
			try
			{
				Date oDate = mDateFormat.parse(cText);
				mTableAnlage2.setEffizienzLabelBAFAAbrechnungAm(oDate);
			}
			catch (ParseException e)
			{
				mTableAnlage2.setEffizienzLabelBAFAAbrechnungAm(null);
				e.printStackTrace();
			}
		}
	}

	public void setBrennstoffAuswahl(String _selection)
	{
		if (mTableAnlage2 != null)
		{
			mTableAnlage2.setBrennstoffAuswahl(_selection);
		}
	}

	/**
	 * Derives the measurement status of this Anlage for the current fee year from the cycle
	 * letters, the scheduled appointments and the newest saved result. It returns an empty status
	 * unless the measurement bit is set in the Init bitmap, the id is non-negative and the
	 * database is open. Callers that already have the cycle letters pass them in; null makes the
	 * method load them.
	 */
	public CArbeitenStatus getMessungenAnlagenState(CInit _Init, String cJahresVorkommen, String cZyklusBImSchVPrivat, String cZyklusCOPrivat)
	{
		CArbeitenStatus _Status = new CArbeitenStatus();
		boolean bNoMeasure = false;
		if ((_Init.getBitmapStatusErmittlung() & CInit.STATUS_MESSUNGEN) != 0 && this.mAnlageID >= 0 && this.mGrundstueck.mDatabase != null && this.mGrundstueck.mDatabase.mDb != null)
		{
			Cursor _AnlagenCursor;
			int nBrennstoff;
			// A null cJahresVorkommen triggers loading the cycle data for this Anlage, restricted
			// by the Feuerstaettenstatus filter.
			if (cJahresVorkommen == null)
			{
				cJahresVorkommen = new String("");
				String myQuery = String.format("SELECT Jahresvorkommen,Brennstoff,Einzelraumfeuerungsanlage,ZyklusBImSchVPrivat,ZyklusCOPrivat,Feuerstättenstatus FROM Anlagendaten WHERE AnlagenID='" + String.format("%d", this.mAnlageID) + "' AND Feuerstättenstatus IN (" + mAnlagenMessungenFeuerstaettenstatusFilter +") Limit 1");

				_AnlagenCursor = this.mGrundstueck.mDatabase.mDb.rawQuery(myQuery, null);
				if (_AnlagenCursor.moveToNext())
				{
					// Only Feuerstaettenstatus 1 is evaluated; any other status that passes the
					// filter returns the empty status.
					if (_AnlagenCursor.getInt(5) != 1)
					{
						_AnlagenCursor.close();
						return _Status;
					}
					nBrennstoff = _AnlagenCursor.getInt(1);
					if (nBrennstoff == 6)
					{
						// no measurement
						_AnlagenCursor.close();
						return _Status;
					}
					
					// Lueftung and fuels other than 4 and 5 take the cycle letters and private
					// cycles from the row. Dunstabzug is fixed at "j", and solid fuel takes them
					// only for non-single-room Anlagen, otherwise cJahresVorkommen stays empty.
					if ( nBrennstoff == 7 )
					{
						// Lüftungsanlage
						cJahresVorkommen = _AnlagenCursor.getString(0);
						cZyklusBImSchVPrivat = _AnlagenCursor.getString(3);
						cZyklusCOPrivat = _AnlagenCursor.getString(4);
					}
					else if (nBrennstoff == 5)
					{
						// Dunstabzug immer angemeldet
						cJahresVorkommen = "j";
					}
					else if (!(nBrennstoff == 4))
					{
						cJahresVorkommen = _AnlagenCursor.getString(0);
						cZyklusBImSchVPrivat = _AnlagenCursor.getString(3);
						cZyklusCOPrivat = _AnlagenCursor.getString(4);
					}	
					else		// nBrennstoff is FBS
					{
						// Only if it is no Einzelraumfeuerungsanlage
						if (_AnlagenCursor.getInt(2) == 0)
						{
							cJahresVorkommen = _AnlagenCursor.getString(0);
							cZyklusBImSchVPrivat = _AnlagenCursor.getString(3);
							cZyklusCOPrivat = _AnlagenCursor.getString(4);
						}
					}
				}
				// If no row matched, cJahresVorkommen stays empty, which sets bNoMeasure below.
				_AnlagenCursor.close();
			}

			// Check if the Anlage is a Gas Anlage and has no OfenLabel, then set "Anlage ohne Ofenlabel".
			if (cJahresVorkommen != null)
			{
				// For fuel indexes up to 2, apart from device types 2 and 12, a stored label
				// letter without a label date sets the label flag.
				if (mBrennstoffIndex <= 2 && mGeraeteArtID != 2 && mGeraeteArtID != 12)
				{
					// Temporerly change the state if no Ofenlabel is present:
					String myQuery = String.format("SELECT OLabelBuchstabe,OLabelDatum FROM Anlagendaten2 WHERE AnlagenID='" + String.format("%d", this.mAnlageID) + "' Limit 1");
					_AnlagenCursor = this.mGrundstueck.mDatabase.mDb.rawQuery(myQuery, null);
					if (_AnlagenCursor.moveToNext())
					{
						if (_AnlagenCursor.getString(0) != null)
						{
							if (_AnlagenCursor.getString(0).length() > 0)
							{
								if (_AnlagenCursor.getString(1) == null)
								{
									_Status.setAnlagenLabel();
								}
								else
								{
									if (_AnlagenCursor.getString(1).length() == 0)
									{
										_Status.setAnlagenLabel();
									}
								}
							}
						}
					}
					_AnlagenCursor.close();
				}
			}

			// Check if this is a private BImSchV or CO
			if (cJahresVorkommen != null)
			{
				// A value other than "j" needs two letters: the first is the BImSchV cycle, the
				// second the CO cycle. A cycle is due when its letter, or the whole private cycle
				// string, occurs in the Init due string. A due BImSchV also checks CO, a due CO
				// alone sets only CO, and when neither is due bNoMeasure is set.
				if (!(cJahresVorkommen.contentEquals("j")))
				{
					// Check the first and second letter specializations
					if (cJahresVorkommen.length() >= 2)
					{
						if (_Init.getFaelligkeitMessungenKehrungen().indexOf(cJahresVorkommen.charAt(0)) != -1 || (cZyklusBImSchVPrivat != null && cZyklusBImSchVPrivat.length() > 0 && _Init.getFaelligkeitMessungenKehrungen().indexOf(cZyklusBImSchVPrivat) != -1))
						{
							_Status.setAnlagenBImSchV();
							if (_Init.getFaelligkeitMessungenKehrungen().indexOf(cJahresVorkommen.charAt(1)) != -1 || (cZyklusCOPrivat != null && cZyklusCOPrivat.length() > 0 && _Init.getFaelligkeitMessungenKehrungen().indexOf(cZyklusCOPrivat) != -1))
							{
								_Status.setAnlagenCO();
							}
						}
						else if (_Init.getFaelligkeitMessungenKehrungen().indexOf(cJahresVorkommen.charAt(1)) != -1 || (cZyklusCOPrivat != null && cZyklusCOPrivat.length() > 0 && _Init.getFaelligkeitMessungenKehrungen().indexOf(cZyklusCOPrivat) != -1))
						{
							_Status.setAnlagenCO();
						}
						else
						{
							bNoMeasure = true;
						}
					}
					else
					{
						// Fewer than two letters, including the empty value when no Anlagendaten
						// row matched, means no measurement.
						bNoMeasure = true;
					}
				}
				else
				{
					// Only the private cycles decide.
					if (cZyklusBImSchVPrivat != null && cZyklusBImSchVPrivat.length() > 0)
					{
						if (_Init.getFaelligkeitMessungenKehrungen().indexOf(cZyklusBImSchVPrivat) != -1)
						{
							_Status.setAnlagenBImSchV();
						}
					}
					if (cZyklusCOPrivat != null && cZyklusCOPrivat.length() > 0)
					{
						if (_Init.getFaelligkeitMessungenKehrungen().indexOf(cZyklusCOPrivat) != -1)
						{
							_Status.setAnlagenCO();
						}
					}
				}
			}

			// bNoMeasure skips the appointment check but not the result check below.
			if (!bNoMeasure)
			{
				// Check all scheduled Messungen from the FBescheidTermine:
				CFBescheidTermine _FTermin = new CFBescheidTermine(_Init, this.mGrundstueck.getGrundID());
				CArbeitenStatus _AStatus = _FTermin.getMessungAnlagenStatus(mAnlageID);

				// No appointment at all is reported as open later this year rather than as not
				// necessary.
				if (_AStatus.getMessungenState() == CArbeitenStatus.tStatus.NOT_NESSESSARY)
				{
					_Status.setMessungenStatus(CArbeitenStatus.tStatus.OPEN_LATER_THIS_YEAR, false);
				}
				else
				{
					_Status.addState(_AStatus);
				}
				// Dunstabzug is marked open regardless of the appointments; the result check below
				// can still set a done state.
				if (mBrennstoffIndex == 5)
				{
					// Dunstabzug always open
					_Status.setMessungenStatus(CArbeitenStatus.tStatus.OPEN, false);
				}
			}

			// now check for each Brennstoff if there was already a Messung saved for the current year:
			switch (this.mBrennstoffIndex)
			{
				case 0:
				case 1:
				case 2:
				case 3:
				case 4:
				{
					Cursor _Cursor;
					String myQuery;
					// Normal Anlagen read the dates and CO deadline columns; single-room Anlagen
					// join the solid-fuel table and read only AnlageOK and the year. Both take the
					// newest result of the database year whose KeinZugang is empty.
					if (!mbEinzelraumfeuerungsanlage)
					{
						myQuery = String.format("SELECT AnlageOK,Gebührenjahr,Datum,DatumCO,COFrist,CODatumFrist,COPrüfungErforderlich FROM Messergebnis WHERE AnlagenID='" + String.format("%d", this.mAnlageID) + "' AND Gebührenjahr='" + String.format("%d", _Init.mGrundstueck.mDatabase.mJahr) + "' AND KeinZugang IS NULL ORDER by ErgebnisID DESC Limit 1");
						_Cursor = this.mGrundstueck.mDatabase.mDb.rawQuery(myQuery, null);
					}
					else
					{
						myQuery = String.format("SELECT AnlageOK,Gebührenjahr,DatumBegehung,DatumBegehung FROM Messergebnis INNER JOIN MessergebnisFest ON MessergebnisFest.ErgebnisID = Messergebnis.ErgebnisID WHERE AnlagenID='" + String.format("%d", this.mAnlageID) + "' AND Gebührenjahr='" + String.format("%d", _Init.mGrundstueck.mDatabase.mJahr) + "'  AND KeinZugang IS NULL ORDER by Messergebnis.ErgebnisID DESC Limit 1");
						_Cursor = this.mGrundstueck.mDatabase.mDb.rawQuery(myQuery, null);
					}
					while (_Cursor.moveToNext())
					{
						try
						{
							// Single-room: an OK result counts as done only in the Init fee year,
							// while a non-OK result counts as done with defects regardless of
							// year.
							if (this.mbEinzelraumfeuerungsanlage)
							{
								if (_Cursor.getInt(0) == 1)
								{
									if (_Cursor.getInt(1) == _Init.getGebuehrenJahr())
									{
										_Status.setMessungenStatus(CArbeitenStatus.tStatus.DONE_OK, false);
									}
								}
								else
								{
									_Status.setMessungenStatus(CArbeitenStatus.tStatus.DONE_NOK, false);
								}
							}
							else
							{
								// Check if we have BImSchV or CO Datum saved.
								int nDatum = _Cursor.getInt(2);
								// Both date columns are read as integers only to test whether a
								// value is present; a null column reads as 0.
								int nDatumCO = _Cursor.getInt(3);

								// If none is saved, this Anlage needs to be measured.
								if (nDatum == 0 && nDatumCO == 0)
								{
									// A result without either date replaces the whole status
									// object, which drops the BImSchV, CO and label flags set
									// above.
									_Status = new CArbeitenStatus();
									_Status.setMessungenStatus(CArbeitenStatus.tStatus.OPEN_LATER_THIS_YEAR, false);
								}
								else
								{
									// OK with no CO check required counts as done only in the Init
									// fee year; otherwise the status from above stays.
									if (_Cursor.getInt(0) == 1 && _Cursor.getInt(6) == 0)
									{
										// No CO measurement necessary, OK.
										if (_Cursor.getInt(1) == _Init.getGebuehrenJahr())
										{
											_Status.setMessungenStatus(CArbeitenStatus.tStatus.DONE_OK, false);
										}
									}
									else if (_Cursor.getInt(4) != 0 && _Cursor.getInt(6) != 0)
									{
										// Check the deadline: exceeded, within the next 14 days or later
										Date _FristDatum = CDatabaseTableBase.getSqlDate(_Cursor, 5);
										if (_FristDatum != null)
										{
											// Deadline classes: a deadline before now is exceeded,
											// one before now plus 14 days is due soon, and a later
											// one means done with defects. A deadline 10 days
											// ahead gives DEADLINE; one 20 days ahead gives
											// DONE_NOK.
											Calendar _today = Calendar.getInstance();
											if (_FristDatum.before(_today.getTime()))
											{
												// Measurement exceeded deadline !
												_Status.setMessungenStatus(CArbeitenStatus.tStatus.DEADLINE_EXCEEDED, false);
											}
											else
											{
												_today.add(Calendar.DAY_OF_YEAR, 14);
												if (_FristDatum.before(_today.getTime()))
												{
													// Measurement needs to be done in the next 14 days
													_Status.setMessungenStatus(CArbeitenStatus.tStatus.DEADLINE, false);
												}
												else
												{
													_Status.setMessungenStatus(CArbeitenStatus.tStatus.DONE_NOK, false);
												}
											}
										}
										else
										{
											// no deadline date saved
											_Status.setMessungenStatus(CArbeitenStatus.tStatus.DONE_NOK, false);
										}
									}
									else
									{
										// Every other combination, such as not OK without a CO
										// deadline flag, or a required CO check without a deadline
										// flag, counts as done with defects.
										_Status.setMessungenStatus(CArbeitenStatus.tStatus.DONE_NOK, false);
									}
								}
							}
						}
						catch (Exception ignored)
						{
						}
						// Only the first row is used; errors while reading it are ignored and
						// leave the status as it was.
						break;
					}
					_Cursor.close();
				}
				break;
				case 5:
				{
					// Nur checken ob bereits ein Messergebnis für das Gebührenjahr vorliegt
					String myQuery;
					// Dunstabzug takes the newest result of the database year, joined through the
					// Dunstabzug record; a row whose fee year differs from the Init fee year is
					// skipped by continue.
					myQuery = String.format("SELECT DISTINCT Status,Gebührenjahr,DatumÜberprüfung,MängelFrist,AbstellenBis FROM MessergebnisDunst INNER JOIN AnlagendatenDunst on MessergebnisDunst.AnlagenDunstID = AnlagendatenDunst.AnlagenDunstID WHERE AnlagendatenDunst.AnlagenID='%d' AND Gebührenjahr='%d' ORDER BY MessergebnisDunstID DESC Limit 1", mAnlageID, _Init.mGrundstueck.mDatabase.mJahr);
					Cursor _Cursor = this.mGrundstueck.mDatabase.mDb.rawQuery(myQuery, null);
					if (_Cursor != null)
					{
						while (_Cursor.moveToNext())
						{
							try
							{
								int _Gebuehrenjahr = _Cursor.getInt(1);
								if (_Gebuehrenjahr != _Init.getGebuehrenJahr())
								{
									continue;
								}
								// Status 0 means done. Otherwise a Maengel deadline flag of 0
								// means done with defects, and a set flag classifies the
								// AbstellenBis date like the CO deadline above.
								if (_Cursor.getInt(0) == 0)
								{
									_Status.setMessungenStatus(CArbeitenStatus.tStatus.DONE_OK, false);
								}
								else
								{
									// Check if a Mängel deadline is set:
									if ((_Cursor.getInt(3) == 0))
									{
										// no deadline set
										_Status.setMessungenStatus(CArbeitenStatus.tStatus.DONE_NOK, false);
									}
									else
									{
										// Check the AbstellenBis date: exceeded, within the next 14 days or later
										Date _FristDatum = CDatabaseTableBase.getSqlDate(_Cursor, 4);
										if (_FristDatum != null)
										{
											Calendar _today = Calendar.getInstance();
											if (_FristDatum.before(_today.getTime()))
											{
												// Measurement exceeded deadline !
												_Status.setMessungenStatus(CArbeitenStatus.tStatus.DEADLINE_EXCEEDED, false);
											}
											else
											{
												_today.add(Calendar.DAY_OF_YEAR, 14);
												if (_FristDatum.before(_today.getTime()))
												{
													// Measurement needs to be done in the next 14 days
													_Status.setMessungenStatus(CArbeitenStatus.tStatus.DEADLINE, false);
												}
												else
												{
													_Status.setMessungenStatus(CArbeitenStatus.tStatus.DONE_NOK, false);
												}
											}
										}
										else
										{
											// no deadline date saved
											_Status.setMessungenStatus(CArbeitenStatus.tStatus.DONE_NOK, false);
										}
									}
								}
							}
							catch (Exception ignored)
							{
							}
							break;
						}
						_Cursor.close();
					}
				}
				break;

				case 7:
				{
					// Nur checken ob bereits ein Messergebnis der Lüftungsanlage für das Gebührenjahr vorliegt
					String myQuery;
					// Lueftung follows the same scheme, using MaengelVorhanden, FristGesetzt and
					// Frist.
					myQuery = String.format("SELECT DISTINCT Jahr,MängelVorhanden,FristGesetzt,Frist FROM MessergebnisLüftungen INNER JOIN AnlagendatenLüftungen ON MessergebnisLüftungen.AnlagenLüftungID = AnlagendatenLüftungen.AnlagenLüftungID WHERE AnlagendatenLüftungen.AnlagenID='%d' AND MessergebnisLüftungen.Jahr='%d' ORDER BY ErgebnisLüftungID DESC Limit 1", mAnlageID, _Init.mGrundstueck.mDatabase.mJahr);
					Cursor _Cursor = this.mGrundstueck.mDatabase.mDb.rawQuery(myQuery, null);
					if (_Cursor != null)
					{
						while (_Cursor.moveToNext())
						{
							try
							{
								int _Gebuehrenjahr = _Cursor.getInt(0);
								if (_Gebuehrenjahr != _Init.getGebuehrenJahr())
								{
									continue;
								}
								if (_Cursor.getInt(1) ==  0)
								{
									_Status.setMessungenStatus(CArbeitenStatus.tStatus.DONE_OK, false);
								}
								else
								{
									// Check if a deadline is set:
									if ((_Cursor.getInt(2) == 0))
									{
										// no deadline set
										_Status.setMessungenStatus(CArbeitenStatus.tStatus.DONE_NOK, false);
									}
									else
									{
										// Check the Frist: exceeded, within the next 14 days or later
										Date _FristDatum = CDatabaseTableBase.getSqlDate(_Cursor, 3);
										if (_FristDatum != null)
										{
											Calendar _today = Calendar.getInstance();
											if (_FristDatum.before(_today.getTime()))
											{
												// Measurement exceeded deadline !
												_Status.setMessungenStatus(CArbeitenStatus.tStatus.DEADLINE_EXCEEDED, false);
											}
											else
											{
												_today.add(Calendar.DAY_OF_YEAR, 14);
												if (_FristDatum.before(_today.getTime()))
												{
													// Measurement needs to be done in the next 14 days
													_Status.setMessungenStatus(CArbeitenStatus.tStatus.DEADLINE, false);
												}
												else
												{
													_Status.setMessungenStatus(CArbeitenStatus.tStatus.DONE_NOK, false);
												}
											}
										}
										else
										{
											// no deadline date saved
											_Status.setMessungenStatus(CArbeitenStatus.tStatus.DONE_NOK, false);
										}
									}
								}
							}
							catch (Exception ignored)
							{
							}
							break;
						}
						_Cursor.close();
					}
				}
				break;
			}
		}

		return _Status;
	}

	/**
	 * Returns one communication object for each distinct id stored for this property and Anlage,
	 * in id order; the list is empty when the database is closed or nothing matches.
	 */
	public List<CKommunikation> getKommunikationen()
	{
		List<CKommunikation> _Liste = new ArrayList<>();

		if (this.mGrundstueck.mDatabase.mDb != null)
		{
			String myQuery = String.format("SELECT DISTINCT KommunikationenID FROM Kommunikationen WHERE GrundID='%d' AND AnlagenID='%d' ORDER BY KommunikationenID", this.mGrundstueck.getGrundID(), this.mAnlageID);
			Cursor _Cursor = this.mGrundstueck.mDatabase.mDb.rawQuery(myQuery, null);
			if (_Cursor != null)
			{
				if (_Cursor.moveToFirst())
				{
					do
					{
						_Liste.add(new CKommunikation(this.mGrundstueck.mDatabase, _Cursor.getInt(0)));
					}
					while (_Cursor.moveToNext());
				}
				_Cursor.close();
			}
		}

		return _Liste;
	}

	/**
	 * Draws the Anlage marker at (x, _StartY + y) in plan units: a filled box from x+3 to x+12 and
	 * from y-5 to y+5, a black outline one unit larger, and the floor label to its right. Plan
	 * units are multiplied by _Zoom and shifted by the display rectangle's left and top, so x 10,
	 * zoom 2 and left 0 put the fill between 26 and 44. Leaves _Paint in stroke style, black, with
	 * the label text size.
	 */
	public void DrawAbgasanlageBelegungsplan(
			CInit _Init,
			Context _Context,
			Canvas _Canvas,
			Paint _Paint,
			Rect _DisplayRect,
			float _Zoom,
			int x,
			int _StartY,
			int y)
	{
		_Paint.setStyle(Paint.Style.FILL);
		// Loads the record without an operator if needed and rereads the fuel index, which also
		// updates the cached index.
		if (mTableAnlage == null)
		{
			mTableAnlage = new CTableAnlagendaten(mGrundstueck.mDatabase, mAnlageID, -1);
		}
		if (mTableAnlage != null)
		{
			mBrennstoffIndex = mTableAnlage.getBrennstoffIndex();
		}
		// Gas Anlagen with a positive private BImSchV index use the normal colour, otherwise the
		// no-BImSchV variant; indexes without a case keep the paint's previous colour.
		switch (this.mBrennstoffIndex)
		{
			case 0:
				_Paint.setColor(_Context.getResources().getColor(R.color.anlage_oel_aktiv));
				break;
			case 1:
				if (getBImSchVPrivatIndex() > 0)
				{
					_Paint.setColor(_Context.getResources().getColor(R.color.anlage_erdgas_aktiv));
				}
				else
				{
					_Paint.setColor(_Context.getResources().getColor(R.color.anlage_erdgas_no_bimschv_aktiv));
				}
				break;
			case 2:
				if (getBImSchVPrivatIndex() > 0)
				{
					_Paint.setColor(_Context.getResources().getColor(R.color.anlage_fluessiggas_aktiv));
				}
				else
				{
					_Paint.setColor(_Context.getResources().getColor(R.color.anlage_fluessiggas_no_bimschv_aktiv));
				}
				break;
			case 4:
				_Paint.setColor(_Context.getResources().getColor(R.color.anlage_sonstige_aktiv));
				break;
			case 5:
				// Dunstabzug
				_Paint.setColor(_Context.getResources().getColor(R.color.anlage_dunstabzug_aktiv));
				break;
		}
		_Canvas.drawRect(((x + 3) * _Zoom) - _DisplayRect.left, ((_StartY + y - 5) * _Zoom) - _DisplayRect.top, ((x + 12) * _Zoom) - _DisplayRect.left, ((_StartY + y + 5) * _Zoom) - _DisplayRect.top, _Paint);
		_Paint.setStyle(Paint.Style.STROKE);
		_Paint.setColor(Color.BLACK);
		_Canvas.drawRect(((x + 2) * _Zoom) - _DisplayRect.left, ((_StartY + y - 6) * _Zoom) - _DisplayRect.top, ((x + 13) * _Zoom) - _DisplayRect.left, ((_StartY + y + 6) * _Zoom) - _DisplayRect.top, _Paint);

		// Draw the Geschoss information next to the Anlage
		String _TempString = getAnlageGeschossInformation(_Init);
		if (_TempString != null)
		{
			// The text size is 5 density-independent pixels scaled by the zoom.
			float scaledSizeInPixels = 5 * CInit.mDisplayContext.getResources().getDisplayMetrics().density;
			_Paint.setTextSize((scaledSizeInPixels) * _Zoom);
			Rect bounds = new Rect(0, 0, 0, 0);
			_Paint.getTextBounds(_TempString, 0, _TempString.length(), bounds);

			_Canvas.drawText(_TempString, ((x + 15) * _Zoom) - _DisplayRect.left, ((_StartY + y + 3) * _Zoom) - _DisplayRect.top, _Paint);
		}
	}
	
	/**
	 * Returns the linked operator, creating it from the stored operator id on first use; the
	 * result is null when no record row exists.
	 */
	public CBetreiber getBetreiber()
	{
		if (this.mBetreiber != null)
		{
			return this.mBetreiber;
		}
		if (mTableAnlage == null)
		{
			mTableAnlage = new CTableAnlagendaten(mGrundstueck.mDatabase, mAnlageID, -1);
		}
		if (this.mTableAnlage.mRecordID >= 0)
		{
			mBetreiber = new CBetreiber(this.mGrundstueck, mTableAnlage.getBetreiberID());
		}
		return this.mBetreiber;
	}

	/**
	 * Resolves and caches the floor label: the second table's floor id, or the operator's ZIV
	 * floor when that id is 2, is looked up in the definitions list. An id that is not found
	 * caches an empty string, so the lookup is not repeated until setDrawGeschossInformation
	 * changes the cache. The operator must exist when the id is 2.
	 */
	public String getAnlageGeschossInformation(CInit _Init)
	{
		if (mDrawGeschossInformation == null)
		{
			String cTag = "";
			// Load the Geschoss information for this anlage: 
			if (mBetreiber == null)
				getBetreiber();

			mDrawGeschossInformation = "";
			
			int nGeschossIndex = getGeschossID();
			if (nGeschossIndex == 2)
			{
				nGeschossIndex = mBetreiber.getZIVGeschossID();
			}
			for (int i = 0; i < _Init.mDefinitionsDatabase.mListGeschossangabe.size(); i++)
			{
				CDefinition_Geschossangabe oEntry = _Init.mDefinitionsDatabase.mListGeschossangabe.get(i);
				if (oEntry.mIndex == nGeschossIndex)
				{
					cTag = oEntry.mBezeichnung;
					mDrawGeschossInformation = cTag;
					break;
				}
			}
		}
		
		return mDrawGeschossInformation;
	}
	
	public void setDrawGeschossInformation(String cTag)
	{
		mDrawGeschossInformation = cTag;
	}
			
	/**
	 * Loads the record without an operator if needed before changing its chimney section link;
	 * setAbgasanlageAbschnitt does the same.
	 */
	public void removeAbgasanlageAbschnitt()
	{
		if (mTableAnlage == null)
		{
			mTableAnlage = new CTableAnlagendaten(mGrundstueck.mDatabase, this.mAnlageID, -1);
		}
		mTableAnlage.removeAbgasanlageAbschnitt();
	}

	public void setAbgasanlageAbschnitt(int _AbschnittID)
	{
		if (mTableAnlage == null)
		{
			mTableAnlage = new CTableAnlagendaten(mGrundstueck.mDatabase, this.mAnlageID, -1);
		}
		mTableAnlage.setAbgasanlageAbschnitt(_AbschnittID);
	}
	
	/**
	 * True only when the record is loaded, the id is positive and the private BImSchV letter
	 * occurs in the Init due string.
	 */
	public boolean needsMeasureBImSchV(CInit _Init)
	{
		boolean bResult = false;
		if (mTableAnlage != null)
		{
			if (mAnlageID > 0)
			{
				char cBImSchV = mTableAnlage.getBImSchVPrivat();
				if (_Init.getFaelligkeitMessungenKehrungen().indexOf(cBImSchV) != -1)
				{
					// measurement is due for this Anlage
					bResult = true;
				}
			}
		}
		return bResult;
	}

	/**
	 * Unlike needsMeasureBImSchV, this defaults to true: only a loaded record with a positive id
	 * whose private CO letter is missing from the due string gives false.
	 */
	public boolean needsMeasureCO(CInit _Init)
	{
		boolean bResult = true;
		if (mTableAnlage != null)
		{
			if (mAnlageID > 0)
			{
				char cCO = mTableAnlage.getCOPrivat();
				if (_Init.getFaelligkeitMessungenKehrungen().indexOf(cCO) == -1)
				{
					// do NOT measure this Anlage
					bResult = false;
				}
			}
		}
		return bResult;
	}

	/**
	 * Reads the flag from the record, loading it without an operator when needed, unlike
	 * isEinzelraumfeuerungsanlage, which returns the cached field.
	 */
	public boolean bIsEinzelraumfeuerungsanlage()
	{
		if (mTableAnlage == null)
		{
			mTableAnlage = new CTableAnlagendaten(mGrundstueck.mDatabase, mAnlageID, -1);
		}
		return mTableAnlage != null ? mTableAnlage.bIsEinzelraumfeuerungsanlage() : false;
	}

	/**
	 * Defaults to 1, the only status that getMessungenAnlagenState evaluates further.
	 */
	public int getFeuerstaettenstatus()
	{
		return mTableAnlage != null ? mTableAnlage.getFeuerstaettenstatus() : 1;
	}
	
	public void setFeuerstaettenstatus(int _Kennzeichen)
	{
		if (mTableAnlage != null)
		{
			mTableAnlage.setFeuerstaettenstatus(_Kennzeichen);
		}
	}

	public void setPositivePruefbescheinigung(boolean _checked)
	{
		if (mTableAnlage2 != null)
		{
			mTableAnlage2.setPositivePruefbescheinigung(_checked);
		}
	}

	public void setNachruestverpflichtung(boolean _checked)
	{
		if (mTableAnlage2 != null)
		{
			mTableAnlage2.setNachruestverpflichtung(_checked);
		}
	}

	public void setGeschossID(Integer _ID)
	{
		if (mTableAnlage2 != null)
		{
			mTableAnlage2.setGeschoss(_ID);
		}
	}

	/**
	 * Returns the CO defects text of the newest result that has a non-empty one, scanning results
	 * from the highest id down; the result is empty when there is none.
	 */
	public CharSequence getLastMaengelText()
	{
		String cMaengel = "";
		if (mGrundstueck.mDatabase.mDb != null)
		{
			String myQuery = String.format("SELECT DISTINCT COMängel FROM MessErgebnis WHERE AnlagenID='%d' ORDER BY ErgebnisID DESC", mAnlageID);
			Cursor _Cursor = this.mGrundstueck.mDatabase.mDb.rawQuery(myQuery, null);
			while (_Cursor.moveToNext())
			{
				if (_Cursor.getString(0) != null && !_Cursor.getString(0).isEmpty())
				{
					cMaengel = _Cursor.getString(0);
					break;
				}
			}
			_Cursor.close();
		}

		return cMaengel;
	}

	/**
	 * EnSimiMaV forwarders. The table exists only for gas fuels 1 and 2, so for other Anlagen the
	 * getters give false or a placeholder and the setters do nothing.
	 */
	public boolean getEffizienzCheck_TechnikOtimiert()
	{
		return mTableEnSimiMaV != null ? mTableEnSimiMaV.getTechnikOptimiert() : false;
	}

	public boolean getEffizienzCheck_BestehtOptimierungsbedarf()
	{
		return mTableEnSimiMaV != null ? mTableEnSimiMaV.getBestehtOptimierungsbedarf() : false;
	}

	public boolean getEffizienzCheck_AbsenkungVorlauftemperatur()
	{
		return mTableEnSimiMaV != null ? mTableEnSimiMaV.getAbsenkungVorlauftemperatur() : false;
	}

	public boolean getEffizienzCheck_AktivierungNachtabsenkung()
	{
		return mTableEnSimiMaV != null ? mTableEnSimiMaV.getAktivierungNachtabsenkung() : false;
	}

	public boolean getEffizienzCheck_InfoSommerabschaltung()
	{
		return mTableEnSimiMaV != null ? mTableEnSimiMaV.getInfoSommerabschaltung() : false;
	}

	public boolean getEffizienzCheck_OptimierungZirkulationsbetrieb()
	{
		return mTableEnSimiMaV != null ? mTableEnSimiMaV.getOptimierungZirkulationsbetrieb() : false;
	}

	public boolean getEffizienzCheck_AbsenkungWarmwassertemperaturen()
	{
		return mTableEnSimiMaV != null ? mTableEnSimiMaV.getAbsenkungWarmwassertemperaturen() : false;
	}

	public boolean getEffizienzCheck_AbsenkungHeizgrenztemperatur()
	{
		return mTableEnSimiMaV != null ? mTableEnSimiMaV.getAbsenkungHeizgrenztemperatur() : false;
	}

	public boolean getEffizienzCheck_HydraulischAbgleichen()
	{
		return mTableEnSimiMaV != null ? mTableEnSimiMaV.getHydraulischAbgleichen() : false;
	}

	public boolean getEffizienzCheck_HydraulischAbgleichen2()
	{
		return mTableEnSimiMaV != null ? mTableEnSimiMaV.getHydraulischAbgleichen2() : false;
	}

	public boolean getEffizienzCheck_HeizpumpeEffizient()
	{
		return mTableEnSimiMaV != null ? mTableEnSimiMaV.getHeizpumpeEffizient() : false;
	}

	public boolean getEffizienzCheck_HeizpumpeEffizient2()
	{
		return mTableEnSimiMaV != null ? mTableEnSimiMaV.getHeizpumpeEffizient2() : false;
	}

	public boolean getEffizienzCheck_Daemmmassnahmen()
	{
		return mTableEnSimiMaV != null ? mTableEnSimiMaV.getDaemmmassnahmen() : false;
	}

	public boolean getEffizienzCheck_Daemmmassnahmen2()
	{
		return mTableEnSimiMaV != null ? mTableEnSimiMaV.getDaemmmassnahmen2() : false;
	}

	public boolean getEffizienzCheck_VorlaufTemperaturOK()
	{
		return mTableEnSimiMaV != null ? mTableEnSimiMaV.getVorlaufTemperaturOK() : false;
	}

	public boolean getEffizienzCheck_NutzungsprofilOK()
	{
		return mTableEnSimiMaV != null ? mTableEnSimiMaV.getNutzungsprofilOK() : false;
	}

	public boolean getEffizienzCheck_HydraulischerAbgleichOK()
	{
		return mTableEnSimiMaV != null ? mTableEnSimiMaV.getHydraulischerAbgleichOK() : false;
	}

	public boolean getEffizienzCheck_HeizungspumpenOK()
	{
		return mTableEnSimiMaV != null ? mTableEnSimiMaV.getHeizungspumpenOK() : false;
	}

	public boolean getEffizienzCheck_DaemmungOK()
	{
		return mTableEnSimiMaV != null ? mTableEnSimiMaV.getDaemmungOK() : false;
	}

	public boolean getEffizienzCheck_WeitereEmpfehlungen()
	{
		return mTableEnSimiMaV != null ? mTableEnSimiMaV.getWeitereEmpfehlungen() : false;
	}

	/**
	 * Epoch zero, or no table, gives "__.__.____".
	 */
	public CharSequence getEffizienzCheck_Datum()
	{
		return mTableEnSimiMaV != null ? mTableEnSimiMaV.getDatum().getTime() != 0 ? mDateFormat.format(mTableEnSimiMaV.getDatum().getTime()) : "__.__.____" : "__.__.____";
	}

	public void setEffizienzCheck_TechnikOptimiert(boolean b)
	{
		if (mTableEnSimiMaV != null)
		{
			mTableEnSimiMaV.setTechnikOptimiert(b);
		}
	}

	public void setEffizienzCheck_BestehtOptimierungsbedarf(boolean b)
	{
		if (mTableEnSimiMaV != null)
		{
			mTableEnSimiMaV.setBestehtOptimierungsbedarf(b);
		}
	}

	public void setEffizienzCheck_AbsenkungVorlauftemperatur(boolean b)
	{
		if (mTableEnSimiMaV != null)
		{
			mTableEnSimiMaV.setAbsenkungVorlauftemperatur(b);
		}
	}

	public void setEffizienzCheck_AktivierungNachtabsenkung(boolean b)
	{
		if (mTableEnSimiMaV != null)
		{
			mTableEnSimiMaV.setAktivierungNachtabsenkung(b);
		}
	}

	public void setEffizienzCheck_InfoSommerabschaltung(boolean b)
	{
		if (mTableEnSimiMaV != null)
		{
			mTableEnSimiMaV.setInfoSommerabschaltung(b);
		}
	}

	public void setEffizienzCheck_OptimierungZirkulationsbetrieb(boolean b)
	{
		if (mTableEnSimiMaV != null)
		{
			mTableEnSimiMaV.setOptimierungZirkulationsbetrieb(b);
		}
	}

	public void setEffizienzCheck_AbsenkungWarmwassertemperaturen(boolean b)
	{
		if (mTableEnSimiMaV != null)
		{
			mTableEnSimiMaV.setAbsenkungWarmwassertemperaturen(b);
		}
	}

	public void setEffizienzCheck_AbsenkungHeizgrenztemperatur(boolean b)
	{
		if (mTableEnSimiMaV != null)
		{
			mTableEnSimiMaV.setAbsenkungHeizgrenztemperatur(b);
		}
	}

	public void setEffizienzCheck_HydraulischAbgleichen(boolean b)
	{
		if (mTableEnSimiMaV != null)
		{
			mTableEnSimiMaV.setHydraulischAbgleichen(b);
		}
	}

	public void setEffizienzCheck_HydraulischAbgleichen2(boolean b)
	{
		if (mTableEnSimiMaV != null)
		{
			mTableEnSimiMaV.setHydraulischAbgleichen2(b);
		}
	}

	public void setEffizienzCheck_HeizpumpeEffizient(boolean b)
	{
		if (mTableEnSimiMaV != null)
		{
			mTableEnSimiMaV.setHeizpumpeEffizient(b);
		}
	}

	public void setEffizienzCheck_HeizpumpeEffizient2(boolean b)
	{
		if (mTableEnSimiMaV != null)
		{
			mTableEnSimiMaV.setHeizpumpeEffizient2(b);
		}
	}

	public void setEffizienzCheck_Daemmmassnahmen(boolean b)
	{
		if (mTableEnSimiMaV != null)
		{
			mTableEnSimiMaV.setDaemmmassnahmen(b);
		}
	}

	public void setEffizienzCheck_Daemmmassnahmen2(boolean b)
	{
		if (mTableEnSimiMaV != null)
		{
			mTableEnSimiMaV.setDaemmmassnahmen2(b);
		}
	}

	public CharSequence getEffizienzCheck_DatumOK()
	{
		return mTableEnSimiMaV != null ? mTableEnSimiMaV.getDatumOK().getTime() != 0 ? mDateFormat.format(mTableEnSimiMaV.getDatumOK().getTime()) : "__.__.____" : "__.__.____";
	}

	/**
	 * Text that does not parse stores null, which clears the date; the other EnSimiMaV date
	 * setters behave the same way.
	 */
	public void setEffizienzCheck_Datum(String cText)
	{
		Date _Datum = null;
		try
		{
			_Datum = mDateFormat.parse(cText);
		}
		catch (ParseException ignored)
		{
		}
		if (mTableEnSimiMaV != null)
		{
			mTableEnSimiMaV.setDatum(_Datum);
		}
	}

	public void setEffizienzCheck_DatumOK(String cText)
	{
		Date _DatumOK = null;
		try
		{
			_DatumOK = mDateFormat.parse(cText);
		}
		catch (ParseException ignored)
		{
		}
		if (mTableEnSimiMaV != null)
		{
			mTableEnSimiMaV.setDatumOK(_DatumOK);
		}
	}

	public void setEffizienzCheck_VorlaufTemperaturOK(boolean b)
	{
		if (mTableEnSimiMaV != null)
		{
			mTableEnSimiMaV.setVorlaufTemperaturOK(b);
		}
	}

	public void setEffizienzCheck_NutzungsprofilOK(boolean b)
	{
		if (mTableEnSimiMaV != null)
		{
			mTableEnSimiMaV.setNutzungsprofilOK(b);
		}
	}

	public void setEffizienzCheck_HydraulischerAbgleichOK(boolean b)
	{
		if (mTableEnSimiMaV != null)
		{
			mTableEnSimiMaV.setHydraulischerAbgleichOK(b);
		}
	}

	public void setEffizienzCheck_HeizungspumpenOK(boolean b)
	{
		if (mTableEnSimiMaV != null)
		{
			mTableEnSimiMaV.setHeizungspumpenOK(b);
		}
	}

	public void setEffizienzCheck_DaemmungOK(boolean b)
	{
		if (mTableEnSimiMaV != null)
		{
			mTableEnSimiMaV.setDaemmungOK(b);
		}
	}

	public void setEffizienzCheck_WeitereEmpfehlungen(boolean b)
	{
		if (mTableEnSimiMaV != null)
		{
			mTableEnSimiMaV.setWeitereEmpfehlungen(b);
		}
	}

	/**
	 * Two decimals in the default locale's format, so 12.5 may read "12.50" or "12,50"; returns an
	 * empty string without a table.
	 */
	public CharSequence getEffizienzCheck_NennwaermeleistungBeiPruefung()
	{
		if (mTableEnSimiMaV != null)
		{
			String _NWL = String.format("%.2f", mTableEnSimiMaV.getNennwaermeleistungBeiPruefung());
			_NWL = _NWL.replace('.', '.');
			return _NWL;
		}
		return "";
	}

	public boolean getEffizienzCheck_AnpassungNWLerforderlich()
	{
		return mTableEnSimiMaV != null ? mTableEnSimiMaV.getAnpassungNWLerforderlich() : false;
	}

	/**
	 * Accepts a comma as decimal separator, so "12,5" stores 12.5; null or unparsable text leaves
	 * the stored value unchanged because the exception is ignored.
	 */
	public void setEffizienzCheck_NennwaermeleistungBeiPruefung(String cText)
	{
		try
		{
			float _single = Float.parseFloat(cText.replace(',', '.'));
			if (mTableEnSimiMaV != null)
			{
				mTableEnSimiMaV.setNennwaermeleistungBeiPruefung(_single);
			}
		}
		catch (Exception ignored)
		{
		}
	}

	public void setEffizienzCheck_AnpassungNWLerforderlich(boolean b)
	{
		if (mTableEnSimiMaV != null)
		{
			mTableEnSimiMaV.setAnpassungNWLerforderlich(b);
		}
	}
	
	public boolean getEffizienzCheck_NennwaermeleistungOK()
	{
		return mTableEnSimiMaV != null ? mTableEnSimiMaV.getNennwaermeleistungOK() : false;
	}

	/**
	 * Uses the Init date format and a "--.--.----" placeholder, unlike the other EnSimiMaV dates.
	 */
	public CharSequence getEffizienzCheck_AufkleberAngebracht()
	{
		return mTableEnSimiMaV != null ? mTableEnSimiMaV.getAufkleberAngebracht().getTime() != 0 ? CInit.mDateFormat.format(mTableEnSimiMaV.getAufkleberAngebracht()) : "--.--.----" : "--.--.----";
	}

	public void setEffizienzCheck_NennwaermeleistungOK(boolean b)
	{
		if (mTableEnSimiMaV != null)
		{
			mTableEnSimiMaV.setNennwaermeleistungOK(b);
		}
	}

	public void setEffizienzCheck_AufkleberAngebracht(String cText)
	{
		Date _Datum = null;
		try
		{
			_Datum = mDateFormat.parse(cText);
		}
		catch (ParseException ignored)
		{
		}
		if (mTableEnSimiMaV != null)
		{
			mTableEnSimiMaV.setAufkleberAngebracht(_Datum);
		}
	}

	/**
	 * Also false when no record table is loaded.
	 */
	public boolean bHasAbgasanlage(CDatabase _Db)
	{
		// The anlage has an Abgasanlage if an Abschnitt is assigned in Anlagendaten.
		return (mTableAnlage != null) && (mTableAnlage.getAbschnittID() != 0);
	}
	
	/**
	 * Looks up the chimney section assigned in the record and builds the Abgasanlage from its
	 * building and Abgasanlage ids, using the database of the given property. Returns null without
	 * a record table or when no section row matches.
	 */
	public CAbgasanlage getAbgasanlage(CGrundstueck _Grundstueck)
	{
		CAbgasanlage _Abgasanlage = null;
		if (mTableAnlage != null)
		{
			int _AbschnittID = mTableAnlage.getAbschnittID();
			String myQuery = String.format("SELECT DISTINCT AbschnittID,GebäudeID,AbgasanlagenID FROM Abschnitt WHERE AbschnittID='%d'", _AbschnittID);
			Cursor _Cursor = _Grundstueck.mDatabase.mDb.rawQuery(myQuery, null);
			if (_Cursor != null)
			{
				if (_Cursor.moveToNext())
				{
					// Found the abgasanlage 
					int _GebaeudeID = _Cursor.getInt(1);
					int _AbgasanlagenID = _Cursor.getInt(2);
					_Abgasanlage = new CAbgasanlage(_Grundstueck, _GebaeudeID, _AbgasanlagenID);
					_Cursor.close();
				}
				else
				{
					_Cursor.close();
				}
			}
		}
		return _Abgasanlage;
	}

}
