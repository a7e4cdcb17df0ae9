/*
 * Wraps one row of the Anlagendaten table in an SQLite database. OnLoad runs a single 55-column
 * SELECT for one AnlagenID and keeps the cursor on that row. Each getter reads its column by
 * position from that cursor into a cached field, and returns the field when no row is loaded. Each
 * setter compares the new value with its field and, when it differs, queues the column in the
 * inherited mSaveValues map. OnSave writes the queued columns: it updates the row when the record
 * ID is known, or inserts a new row with a computed work ID, a GUID and defaults when it is -1,
 * and then reloads. Static helpers delete a row and find a record by its AbschnittID.
 */
package com.dalnodex.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dalnodex.guilibrary.CInit;

import java.text.ParseException;
import java.util.Date;
import java.util.UUID;

/**
 * Call a getter before its matching setter: a setter queues a column only when the value differs
 * from its field, and the field holds the stored value only after the getter has read it.
 */
public class CTableAnlagendaten extends CDatabaseTableBase
{
	/**
	 * Null when no ID is loaded, the query failed or no row matched; otherwise on the loaded row,
	 * with column positions following the SELECT list in OnLoad (0 is AnlagenID, 54 is
	 * AbschnittID).
	 */
	Cursor		mCursor = null;		// Die Cursor Variable
	
	SQLiteDatabase mDb;
	
	/**
	 * -1 until OnLoad reads column 34 or setRaumID sets a room; setRaumID compares against this
	 * value.
	 */
	public int	mRaumID = -1;
	int			mGeraeteArtID;

	double		mNennwaermeleistung;		

	CharSequence		mWaermetauscherHersteller;
	CharSequence		mWaermetauscherTyp;
	CharSequence		mWaermetauscherBaujahr;
	Date				mWaermetauscherErstellt;
	CharSequence		mBrennerHersteller;
	CharSequence		mBrennerTyp;
	int					mBrennerBaujahr;
	Date				mBrennerErstellt;
	
	double				mLeistungVon;
	double				mLeistungBis;
	
	int					mFeuerstaettenBauart;
	int					mGeblaeseIndex;		
		
	int					mLuftverbundIndex;
	int					mTuerIndex;
	int					mRVIndex;		
	/**
	 * Written as the Feuerstättenstatus default when a new record is inserted without that column
	 * queued.
	 */
	int					mFeuerstaettenstatus = 1;
	
	/**
	 * With the -1 default, OnSave adds no Brennstoff column on insert unless an index was set,
	 * because the forced re-set then finds no change.
	 */
	public int			mBrennstoffIndex = -1;	
	int					mArtDerAnlageIndex ;	
		
	public int			mBImSchVIndex;
	public int			mCOIndex;
	
	public int			mBImSchVPrivatIndex;
	public int			mCOPrivatIndex;	
			
	int					mSonderAbgasgrenze;		
	
	/**
	 * Start as -1 and empty in the constructor and are refreshed by isCreatedOnTablet from columns
	 * 44 and 45.
	 */
	int					mAnlagenIDWrk;
	CharSequence		mKennzeichenWrk;
		
	public int			mBetreiberID;

	CharSequence		mRVInEtage;
	CharSequence		mVerriegelungMitFeuerstaette;
	CharSequence		mVerriegelungImRaum;
	CharSequence		mHerstellerNummerW;
	CharSequence		mHerstellerNummerB;
	CharSequence		mArtDerAnlageAndere;
	public CharSequence	mTRGI;
	
	int					mBenutzungsintensitaet;
	int					mBeschickungstyp;
	
	/**
	 * Last known stored Jahresvorkommen code; setCOKBIndex queues a change only when the working
	 * code differs from it.
	 */
	String				mJahresvorkommen;
	
	CharSequence		mAndereLuftverbund;
	
	/**
	 * Working copy of that code, edited one character at a time by setBImSchVKBIndex and
	 * setCOKBIndex; "--" when nothing is stored.
	 */
	public String		mNewJahresvorkommen = new String("--");
		
	boolean				mAbgasrohrReinigung = false;
	boolean				mDeckeAbgehangen = false;
	boolean				mElektrischeAbzugshaube = false;
	boolean				mMechanischeLueftung = false;
	boolean				mZweiMessstellen = false;
	boolean				mUeberDurchgangshoehe = false;
	/**
	 * Only setBrennwert sees this default, and only while getBrennwert has not run; getBrennwert
	 * itself returns false when no row is loaded.
	 */
	boolean				mBrennwert = true;
	boolean				mRaumluftUnabhaengig = false;
	boolean				mStroemungssicherung = false;
	boolean				mVerdampfungsbrenner = false;
	boolean				mAbgassensor = false;
	boolean				mThermischeAbgasklappe = false;
	boolean				mReinigungsoeffnungen = false;
	boolean				mVerriegelung = false;	
	boolean				mEinzelraumfeuerungsanlage = false;	
	
	int					mAbschnittID;		

	/**
	 * An nAnlageID of -1 starts a new record, so no query runs and OnSave later inserts; any other
	 * ID loads that row at once. _BetreiberID is written only on insert.
	 */
	public CTableAnlagendaten(CDatabase mDatabase,int nAnlageID,int _BetreiberID)
	{
		mDb = mDatabase.mDb;
		mCursor = null;
		mRecordID = nAnlageID;
		mBetreiberID = _BetreiberID;
		
		mAnlagenIDWrk = -1;
		mKennzeichenWrk = "";
		
		OnLoad(nAnlageID);
	}
	
	/**
	 * Releases the cursor opened by the last OnLoad.
	 */
	public void close()
	{
		if (mCursor != null)
			mCursor.close();	
	}
		
	/**
	 * An empty result leaves mCursor null, so a loaded cursor reports at least one row.
	 */
	public int getCount()
	{
		return mCursor.getCount();
	}	
	
	/**
	 * Always starts a fresh mSaveValues, which drops any pending changes, so call it only after
	 * OnSave or when edits should be discarded. With -1 no query runs and any existing cursor is
	 * left as it is.
	 */
	public void OnLoad(int nAnlageID)
	{	
		if (nAnlageID != -1)
		{			
			try
			{
				if (mDb != null)
				{
					// Closing first stops a reload from leaving the previous cursor open.
					if (mCursor != null)
					{
						mCursor.close();
						mCursor = null;
					}
					// The column order here fixes every index the getters use; the ID is formatted
					// into the SQL text.
					mCursor = mDb.rawQuery(String.format("SELECT DISTINCT AnlagenID,GeräteArt,HerstellerWärmetauscher,TypWärmetauscher,BaujahrWärmetauscher,Nennwärmeleistung,"+
												  "HerstellerBrenner,TypBrenner,BaujahrBrenner,LeistungVon,LeistungBis,Brennstoff,ArtDerAnlage,Gebläse,"+
												  "Brennwert,Raumluftunabhängig,Strömungssicherung,RVinWohnung,RVinEtage,Reinigung,Querschnitt,Tür,Abzugshaube,MechanischeLüftung,DeckeAbgehangen,Abgassensor,Verrieglung,VerrieglungMitFeuerst,VerrieglungImRaum,ThermischeAbgasklappe,Reinigungsöffnungen,Modifiziert,TRGI,MessStellen,RaumID,Erstellungsdatum,Über2m,HerstellernummerW,HerstellernummerB,AndereArt,BrennerErstellung,Verdampfungsbrenner,Jahresvorkommen,Sonderabgasgrenze,AnlagenIDwrk,KennzeichenWrk,ZyklusBImSchVPrivat,ZyklusCOPrivat,AndereLuftverbund,Benutzungsintensität,Beschickungstyp,BetreiberID,Einzelraumfeuerungsanlage,Feuerstättenstatus,AbschnittID FROM Anlagendaten WHERE AnlagenID='%d'", nAnlageID), null);																																				   							   
				}
			}				
		
			catch (Exception e)
			{
				// On failure the error is reported and mCursor stays null, so the getters serve
				// their cached fields.
				String cMessage;
				
				cMessage = e.getLocalizedMessage();
				CInit.ErrorMessage("Fehler bei Abfrage der Tabelle Anlagedaten", cMessage,"",-1);
			
            }				
		
			if (mCursor != null)
			{
				// Positions on the first row; every getter reads the current row without moving
				// the cursor.
				mCursor.moveToFirst();
		
				// When no row matches, the cursor is dropped so the getters fall back to their
				// fields, as for a new record.
				if (mCursor.getCount() == 0)
				{
					mCursor.close();
					mCursor = null;							       
				}
				else 
				{
					// Caches RaumID so that setRaumID compares against the stored room.
					mRaumID = mCursor.getInt(34);          			
				}
			}					
		}
		
		mRecordID = nAnlageID;		
		
		// Because OnSave reloads, this also clears what OnSave has just written.
		mSaveValues = new ContentValues();	
    }

	public int getAnlageID()
	{
		return mRecordID;
	}

	/**
	 * Decimal text of the record ID, e.g. "-1" for an unsaved record.
	 */
	public String getID()
	{
		return String.format("%d", mRecordID);
	}
	
	/**
	 * Falls back to the RaumID cached by OnLoad or setRaumID when no row is loaded.
	 */
	public int getRaumID()
	{
		if (mCursor != null)
			mRaumID = mCursor.getInt(34);
		return mRaumID; 
	}	

	/**
	 * Column 54 holds the AbschnittID that setAbgasanlageAbschnitt and removeAbgasanlageAbschnitt
	 * queue.
	 */
	public int getAbschnittID()
	{
		if (mCursor != null)
			mAbschnittID = mCursor.getInt(54);
		return mAbschnittID; 
	}	

	/**
	 * Unlike most getters, this returns -1 when no row is loaded, not the BetreiberID given to the
	 * constructor, which only goes into an insert.
	 */
	public int getBetreiberID()
	{
		int _BetreiberID;
		
		_BetreiberID = -1;
		if (mCursor != null)
			_BetreiberID = mCursor.getInt(51);
		return _BetreiberID; 
	}	

	/**
	 * Column 5 is read as text and converted to a double by the base class; without a row, the
	 * last set value is returned.
	 */
	public double getNennwaermeleistung()
	{
		if (mCursor != null) 
		{
			mNennwaermeleistung = ConvertStringToDouble(mCursor.getString(5));
		}
		
		return mNennwaermeleistung;
 	}

	/**
	 * Returns the value as text with two decimals, e.g. 12.5 becomes "12.50", with the separator
	 * following the default locale.
	 */
	public String getLeistungVon()
	{
		if (mCursor != null) 
		{
			mLeistungVon = ConvertStringToDouble(mCursor.getString(9));
		}
		return String.format("%4.2f",mLeistungVon);
 	}

	public String getLeistungBis()
	{
		if (mCursor != null) 
		{
			mLeistungBis = ConvertStringToDouble(mCursor.getString(10));
		}
		
		return String.format("%4.2f",mLeistungBis);
 	}

	/**
	 * A null column gives the epoch Date(0). Text that fails to parse leaves the previously held
	 * date in place after printing the stack trace, so the result can be an older value, or null
	 * if none was ever set.
	 */
	public Date getBrennerErstellt()
	{	
		if (mCursor != null) 
		{
			if (mCursor.getString(40) != null)
			{
				try {
					mBrennerErstellt = mSQLDateFormat.parse(mCursor.getString(40));
				} catch (ParseException e) {
					e.printStackTrace();
				} 
			}
			else
			{
				mBrennerErstellt = new Date(0);
			}
		}
		else
		{
			mBrennerErstellt = new Date(0);
		}
		
		return mBrennerErstellt;
	}
	
	public Date getWaermetauscherErstellt()
	{	
		// Resetting to Date(0) first means both a null column and a parse failure yield the epoch,
		// unlike getBrennerErstellt.
		mWaermetauscherErstellt = new Date(0);
		
		if (mCursor != null) 
		{	
			String _Datum;
			
			_Datum = mCursor.getString(35);
			
			if (_Datum != null)
			{
				try
				{
					 mWaermetauscherErstellt = mSQLDateFormat.parse(_Datum);
				}
				catch (Exception e) {}
			}
		}
		
		return mWaermetauscherErstellt;		
	}	
	
	public int getGeraeteArtID()
	{
		if (mCursor != null) 
		{
			mGeraeteArtID = mCursor.getInt(1);
		}
		return mGeraeteArtID;
 	}  

	public int getGeblaese()
	{
		if (mCursor != null) 
		{
			mGeblaeseIndex = mCursor.getInt(13);
		}
		return mGeblaeseIndex;
 	}  

	/**
	 * String getters return the column text as stored, possibly null; without a row they keep the
	 * last value set.
	 */
	public CharSequence getWaermetauscherHersteller()
	{
		if (mCursor != null) 
		{
			mWaermetauscherHersteller = mCursor.getString(2);
		}
        
		return mWaermetauscherHersteller;
 	}  

	public CharSequence getWaermetauscherTyp()
	{
		if (mCursor != null) 
		{
			mWaermetauscherTyp = mCursor.getString(3);
		}
		return mWaermetauscherTyp;
 	}  	
	
	public CharSequence getWaermetauscherBaujahr()
	{
		if (mCursor != null) 
		{
			mWaermetauscherBaujahr = mCursor.getString(4);
		}
		return mWaermetauscherBaujahr;
 	}  	
	public CharSequence getBrennerHersteller()
	{
		if (mCursor != null) 
		{
			mBrennerHersteller = mCursor.getString(6);
		}
        
		return mBrennerHersteller;
 	}  

	public CharSequence getBrennerTyp()
	{
		if (mCursor != null) 
		{
			mBrennerTyp = mCursor.getString(7);
		}
		return mBrennerTyp;
 	}  	
	
	public int getBrennerBaujahr()
	{
		if (mCursor != null) 
		{
			mBrennerBaujahr = mCursor.getInt(8);
		}
		return mBrennerBaujahr;
 	}  	
	
	/**
	 * Reads column 20 (Querschnitt), the same column setLuftverbundIndex writes.
	 */
	public int getLuftverbundIndex()
	{
		if (mCursor != null) 
		{			
			mLuftverbundIndex = mCursor.getInt(20);
		}
		
		return mLuftverbundIndex;
 	}  
	
	public int getTuerIndex()
	{
		if (mCursor != null) 
		{			
			mTuerIndex = mCursor.getInt(21);
		}
		
		return mTuerIndex;
 	}  
	
	
	/**
	 * Reads column 17 (RVinWohnung), the column setRVIndex writes.
	 */
	public int getRVIndex()
	{
		if (mCursor != null) 
		{			
			mRVIndex = mCursor.getInt(17);
		}
		
		return mRVIndex;
 	} 	

	public int getBrennstoffIndex()
	{
		if (mCursor != null) 
		{			
			mBrennstoffIndex = mCursor.getInt(11);
		}
		
		return mBrennstoffIndex;
 	} 	

	public int getArtDerAnlageIndex()
	{
		if (mCursor != null) 
		{			
			mArtDerAnlageIndex = mCursor.getInt(12);
		}
		
		return mArtDerAnlageIndex;
 	} 	
	
	/**
	 * Column 52 is read as an integer, and any non-zero value counts as true.
	 */
	public boolean bIsEinzelraumfeuerungsanlage()
	{
		if (mCursor != null) 
		{
			mEinzelraumfeuerungsanlage = mCursor.getInt(52) != 0;			
		}
		
		return mEinzelraumfeuerungsanlage;
 	}  	
	
	/**
	 * Maps the first character of column 42 to its position in the 13-character lookup string,
	 * e.g. a stored "jg" gives 1; a character not in the string gives -1 from indexOf. It also
	 * copies the stored code into mNewJahresvorkommen so later index setters edit the stored
	 * value; a null column resets that copy to "--".
	 */
	public int getBImSchVIndex()
	{
		String cValues;
		
		mBImSchVIndex = 0;
		
		if (mCursor != null) 
		{						
			mJahresvorkommen = mCursor.getString(42);			
						
			mNewJahresvorkommen = mJahresvorkommen;
									
			if (mJahresvorkommen != null)
			{								
				cValues = "-jgudezüiwrvf";
				mBImSchVIndex = cValues.indexOf(mJahresvorkommen.charAt(0));
			}
			else
				mNewJahresvorkommen = new String("--");
		}
		
		return mBImSchVIndex;
	}
	
	/**
	 * Same lookup on the second character, e.g. "jg" gives 2, so the stored code must have at
	 * least two characters; the working copy is synced only when the column is not null.
	 */
	public int getCOIndex()
	{	
		String cValues;
		
		mCOIndex = 0;
		
		if (mCursor != null) 
		{						
			mJahresvorkommen = mCursor.getString(42);
			
			if (mJahresvorkommen != null)
			{						
				cValues = "-jgudezüiwrvf";
				mCOIndex = cValues.indexOf(mJahresvorkommen.charAt(1));
				mNewJahresvorkommen = mJahresvorkommen;
			}
			else
				mNewJahresvorkommen = new String("--");
		}
	
		return mCOIndex;
	}
	
	/**
	 * Looks up the single-character code from column 46; returns 0 when there is no row or the
	 * column is null, and -1 when the character is not in the string.
	 */
	public int getBImSchVPrivatIndex()
	{	
		String cValues;
		String cBImSchVPrivat;
		
		mBImSchVPrivatIndex = 0;
		
		if (mCursor != null) 
		{						
			cBImSchVPrivat = mCursor.getString(46);
			
			if (cBImSchVPrivat != null)
			{						
				cValues = "-jgudezüiwrvf";
				mBImSchVPrivatIndex = cValues.indexOf(cBImSchVPrivat.charAt(0));				
			}			
		}
	
		return mBImSchVPrivatIndex;
	}

	public int getCOPrivatIndex()
	{	
		String cValues;
		String cCOPrivat;
		
		mCOPrivatIndex = 0;
		
		if (mCursor != null) 
		{						
			cCOPrivat = mCursor.getString(47);
			
			if (cCOPrivat != null)
			{						
				cValues = "-jgudezüiwrvf";
				mCOPrivatIndex = cValues.indexOf(cCOPrivat.charAt(0));				
			}							
		}
	
		return mCOPrivatIndex;
	}

	/**
	 * Raw character of the same column, or '-' (position 0 in the lookup) when the column is
	 * absent.
	 */
	public char getBImSchVPrivat()
	{	
		String cBImSchVPrivat;
		
		if (mCursor != null) 
		{						
			cBImSchVPrivat = mCursor.getString(46);
			
			if (cBImSchVPrivat != null)
			{														
				return cBImSchVPrivat.charAt(0);
			}			
		}
	
		return '-';
	}

	public char getCOPrivat()
	{	
		String cCOPrivat;
		
		if (mCursor != null) 
		{						
			cCOPrivat = mCursor.getString(47);
			
			if (cCOPrivat != null)
			{														
				return cCOPrivat.charAt(0);
			}							
		}
	
		return '-';
	}		
	
	public CharSequence getAndereLuftverbund()
	{	
		if (mCursor != null) 
			mAndereLuftverbund = mCursor.getString(48);
		
		return mAndereLuftverbund;
	}
	
	public CharSequence getHerstellerNummerW()
	{	
		if (mCursor != null) 
			mHerstellerNummerW = mCursor.getString(37);
		
		return mHerstellerNummerW;
	}

	public CharSequence getHerstellerNummerB()
	{	
		if (mCursor != null) 
			mHerstellerNummerB = mCursor.getString(38);
		
		return mHerstellerNummerB;
	}
	
	/**
	 * Reads column 18 (RVinEtage), the column setEtage writes.
	 */
	public CharSequence getEtage()
	{	
		if (mCursor != null) 
			mRVInEtage = mCursor.getString(18);
		
		return mRVInEtage;
	}

	public boolean getAbgasrohrReinigung()
	{
		// Boolean getters clear their field first, so without a loaded row they return false even
		// after a setter stored true; the set value then lives only in mSaveValues.
		mAbgasrohrReinigung = false;
		
		if (mCursor != null) 
		{			
			if (mCursor.getInt(19) != 0)
				mAbgasrohrReinigung = true;    				
		}
		
		return mAbgasrohrReinigung;
 	} 	
	
	public boolean getDeckeAbgehangen()
	{
		mDeckeAbgehangen = false;
		
		if (mCursor != null) 
		{			
			if (mCursor.getInt(24) != 0)
				mDeckeAbgehangen = true;    				
		}
		
		return mDeckeAbgehangen;
 	} 			

	public boolean getElektrischeAbzugshaube()
	{
		mElektrischeAbzugshaube = false;
		
		if (mCursor != null) 
		{			
			if (mCursor.getInt(22) != 0)
				mElektrischeAbzugshaube = true;    				
		}
		
		return mElektrischeAbzugshaube;
 	} 				

	public boolean getMechanischeLueftung()
	{
		mMechanischeLueftung = false;
		
		if (mCursor != null) 
		{			
			if (mCursor.getInt(23) != 0)
				mMechanischeLueftung = true;    				
		}
		
		return mMechanischeLueftung;
 	} 	

	public boolean getZweiMessstellen()
	{
		mZweiMessstellen = false;
		
		if (mCursor != null) 
		{			
			if (mCursor.getInt(33) != 0)
				mZweiMessstellen = true;    				
		}
		
		return mZweiMessstellen;
 	} 	

	public boolean getUeberDurchgangshoehe()
	{
		mUeberDurchgangshoehe = false;
		
		if (mCursor != null) 
		{			
			if (mCursor.getInt(36) != 0)
				mUeberDurchgangshoehe = true;    				
		}
		
		return mUeberDurchgangshoehe;
 	} 	

	public boolean getBrennwert()
	{
		mBrennwert = false;
		
		if (mCursor != null) 
		{			
			if (mCursor.getInt(14) != 0)
				mBrennwert = true;    				
		}
		
		return mBrennwert;
 	} 	

	public boolean getRaumluftUnabhaengig()
	{
		mRaumluftUnabhaengig = false;
		
		if (mCursor != null) 
		{	
			if (mCursor.getInt(15) != 0)
				mRaumluftUnabhaengig = true; 						
		}
			
		
		return mRaumluftUnabhaengig;
 	}

	public boolean getStroemungssicherung()
	{
		mStroemungssicherung = false;
		
		if (mCursor != null) 
		{			
			if (mCursor.getInt(16) != 0)
				mStroemungssicherung = true;    				
		}
		
		return mStroemungssicherung;
 	} 	
	
	public boolean getVerdampfungsbrenner()
	{
		mVerdampfungsbrenner = false;
		
		if (mCursor != null) 
		{	
			if (mCursor.getInt(41) != 0)
				mVerdampfungsbrenner = true; 						
		}
			
		
		return mVerdampfungsbrenner;
 	}

	public CharSequence getTRGI()
	{
		if (mCursor != null) 
		{
			mTRGI = mCursor.getString(32);
		}
		
		return mTRGI;
 	} 		
	
	public CharSequence getArtDerAnlageAndere()
	{
		if (mCursor != null) 
		{
			mArtDerAnlageAndere = mCursor.getString(39);
		}
		return mArtDerAnlageAndere;
 	} 			
	
	public boolean getAbgassensor()
	{
		mAbgassensor = false;
		
		if (mCursor != null) 
		{			
			if (mCursor.getInt(25) != 0)
				mAbgassensor = true;    				
		}
		
		return mAbgassensor;
 	} 	

	public boolean getThermischeAbgasklappe()
	{
		mThermischeAbgasklappe = false;
		
		if (mCursor != null) 
		{			
			if (mCursor.getInt(29) != 0)
				mThermischeAbgasklappe = true;    				
		}
		
		return mThermischeAbgasklappe;
 	} 		
	
	public boolean getReinigungsoeffnungen()
	{
		mReinigungsoeffnungen = false;
		
		if (mCursor != null) 
		{			
			if (mCursor.getInt(30) != 0)
				mReinigungsoeffnungen = true;    				
		}
		
		return mReinigungsoeffnungen;
 	} 		

	public boolean getVerriegelung()
	{
		mVerriegelung = false;
		
		if (mCursor != null) 
		{			
			if (mCursor.getInt(26) != 0)
				mVerriegelung = true;    				
		}
		
		return mVerriegelung;
 	} 		

	public CharSequence getVerriegelungMitFeuerstaette()
	{
		if (mCursor != null) 
		{
			mVerriegelungMitFeuerstaette = mCursor.getString(27);
		}

		return mVerriegelungMitFeuerstaette;
 	} 		
	
	public CharSequence getVerriegelungImRaum()
	{
		if (mCursor != null) 
		{
			mVerriegelungImRaum = mCursor.getString(28);
		}
		
		return mVerriegelungImRaum;
 	} 		

	public int getSonderAbgasgrenze()
	{
		if (mCursor != null) 
		{			
			mSonderAbgasgrenze = mCursor.getInt(43);
		}
		
		return mSonderAbgasgrenze;
 	} 	
	
	public int getBenutzungsintensitaet()
	{
		if (mCursor != null) 
		{			
			mBenutzungsintensitaet = mCursor.getInt(49);
		}
		
		return mBenutzungsintensitaet;
 	} 	
	
	public int getBeschickungstyp()
	{
		if (mCursor != null) 
		{			
			mBeschickungstyp = mCursor.getInt(50);
		}
		
		return mBeschickungstyp;
 	} 	
	
	/**
	 * True when AnlagenIDwrk is non-zero and KennzeichenWrk is null or empty, which is the pair
	 * OnSave writes on insert (the computed ID and a null KennzeichenWrk). Without a row, the
	 * constructor's -1 and empty string make it return true.
	 */
	public boolean isCreatedOnTablet()
	{
		if (mCursor != null) 
		{			
			mAnlagenIDWrk = mCursor.getInt(44);
			mKennzeichenWrk = mCursor.getString(45);
			if (mKennzeichenWrk == null)
				mKennzeichenWrk = "";
		}
		
		return (mAnlagenIDWrk != 0) && (mKennzeichenWrk.length() == 0);
 	} 			
	
	/**
	 * changedTable2 forces an update of an existing row even with nothing queued, which then only
	 * refreshes Modifiziert; for a new record it has no effect unless columns are queued.
	 * mSaveValues is emptied afterwards whichever branch ran.
	 */
	public void OnSave(boolean changedTable2)
	{		
		Date 	oNow;
		
		if ((mSaveValues.size() > 0) || (changedTable2))
		{
			if (mRecordID != -1)
			{
				oNow = new Date();

				// The timestamp is added on every update, so each save changes at least this
				// column.
				mSaveValues.put("Modifiziert", mSQLDateTimeFormat.format(oNow));
				
                CInit.DatabaseDebug("Update","Anlagendaten",mSaveValues.toString(),mRecordID);				
                
				mDb.update("Anlagendaten", mSaveValues, String.format("AnlagenId=%d",mRecordID), null);
				updateDone("Anlagendaten");
				
				// The reload refreshes the cursor with the written values.
				OnLoad(mRecordID);
			}
			else if (mSaveValues.size() > 0)
			{			
				Cursor _LastID;
				
				// Computes the next AnlagenId as the highest plus one, e.g. 41 gives 42, or 1 for
				// an empty table. This value is stored as AnlagenIDwrk, while the row ID returned
				// by insert becomes mRecordID.
				_LastID = mDb.rawQuery(String.format("SELECT DISTINCT AnlagenId FROM Anlagendaten ORDER BY AnlagenId DESC Limit 1"), null);   

				if (_LastID != null)
				{
					_LastID.moveToFirst();

					if (_LastID.isBeforeFirst() || _LastID.isAfterLast())
					{
						mRecordID = 1;
					}
					else
					{
						mRecordID = (int) _LastID.getInt(0)+1;						
					}	
					
					_LastID.close();
				}
		
				oNow = new Date();
				
				// Columns written only on insert: owner, a random GUID, the timestamp, and the
				// work ID with a null KennzeichenWrk.
				mSaveValues.put("BetreiberID", String.format("%d",mBetreiberID));	
				
				mSaveValues.put("GUID", UUID.randomUUID().toString());
				mSaveValues.put("Modifiziert", mSQLDateTimeFormat.format(oNow));
				mSaveValues.put("AnlagenIDwrk", mRecordID);				
				mSaveValues.putNull("KennzeichenWrk");
				
				// Columns never set for this record get defaults below, so the new row is
				// complete.
				if (!mSaveValues.containsKey("Jahresvorkommen"))
					mSaveValues.put("Jahresvorkommen", mNewJahresvorkommen);
				
				if (!mSaveValues.containsKey("ZyklusCOPrivat"))
				{
					// Setting the field to -1 makes the setter see a change and queue the current
					// index, e.g. index 0 queues "-"; if the index is already -1, nothing is
					// queued.
					int _OldIndex;
					
					_OldIndex = mCOPrivatIndex;
					mCOPrivatIndex = -1;
					setCOPrivatIndex(_OldIndex);
				}
				
				if (!mSaveValues.containsKey("Brennstoff"))
				{
					// Same trick; with the -1 default index the re-set is a no-op and Brennstoff
					// stays out of the insert.
					int _OldIndex;
					
					_OldIndex = mBrennstoffIndex;
					mBrennstoffIndex = -1;
					setBrennstoffIndex(_OldIndex);
				}
				
				if (!mSaveValues.containsKey("ZyklusBImSchVPrivat"))
				{
					int _OldIndex;
					
					_OldIndex = mBImSchVPrivatIndex;
					mBImSchVPrivatIndex = -1;
					setBImSchVPrivatIndex(_OldIndex);
				}
				
				if (!mSaveValues.containsKey("Einzelraumfeuerungsanlage"))
				{
					mSaveValues.put("Einzelraumfeuerungsanlage",mEinzelraumfeuerungsanlage);
				}	
				
				if (!mSaveValues.containsKey("Feuerstättenstatus"))
				{
					mSaveValues.put("Feuerstättenstatus",mFeuerstaettenstatus);
				}	
				
				if (!mSaveValues.containsKey("TRGI"))
				{
					// A new row with no TRGI value queued gets "B21".
					mSaveValues.put("TRGI","B21");
				}					
				
				// The row ID returned by insert becomes the record ID used for the reload;
				// SQLiteDatabase.insert returns -1 if the insert fails.
				mRecordID = (int) mDb.insert("Anlagendaten", null, mSaveValues);
				insertDone("Anlagendaten");
				CInit.DatabaseDebug("Insert","Anlagendaten",mSaveValues.toString(),mRecordID);								
				
				OnLoad(mRecordID);
			}				
			
			mSaveValues = new ContentValues();	
		}
	}
	
	public void setFeuerstaettenstatus(int _Kennzeichen)
	{
		// Feuerstättenstatus: the old status and the new value go to SaveInteger, and its result
		// becomes the field.
		mFeuerstaettenstatus = SaveInteger("Feuerstättenstatus",mFeuerstaettenstatus,_Kennzeichen);		
	}
	
	/**
	 * Queues both the room ID and the room name column, comparing against the room cached by
	 * OnLoad or a previous call.
	 */
	public void setRaumID(int nRaumID,String cRaumBezeichnung)
	{
		if (mRaumID != nRaumID)
		{
			mSaveValues.put("RaumID",String.valueOf(nRaumID));		
			mSaveValues.put("Raum",cRaumBezeichnung);		
			
			mRaumID = nRaumID;
		}
	}	
	
	public void setWaermetauscherHersteller(String cValue)
	{
		// SaveString receives the old field and the new text, and its result becomes the field;
		// the other string setters work the same way.
		mWaermetauscherHersteller = SaveString("HerstellerWärmetauscher",mWaermetauscherHersteller,cValue);	
	}  	

	public void setWaermetauscherTyp(String cValue)
	{
		mWaermetauscherTyp = SaveString("TypWärmetauscher",mWaermetauscherTyp,cValue);	
	}  	
	
	public void setWaermetauscherBaujahr(String cValue)
	{
		mWaermetauscherBaujahr = SaveString("BaujahrWärmetauscher",mWaermetauscherBaujahr,cValue);	
	}  		
	
	public void setBrennerHersteller(String cValue)
	{
		mBrennerHersteller = SaveString("HerstellerBrenner",mBrennerHersteller,cValue);	
	}  	

	public void setHerstellerNummerW(String cValue)
	{
		mHerstellerNummerW = SaveString("HerstellerNummerW",mHerstellerNummerW,cValue);	
	}  	
	
	public void setHerstellerNummerB(String cValue)
	{
		mHerstellerNummerB = SaveString("HerstellerNummerB",mHerstellerNummerB,cValue);	
	}  
	
	public void setBrennerTyp(String cValue)
	{
		mBrennerTyp = SaveString("TypBrenner",mBrennerTyp,cValue);	
	} 
	
	public void setBrennerBaujahr(int nBaujahr)
	{
		mBrennerBaujahr = SaveInteger("BaujahrBrenner",mBrennerBaujahr,nBaujahr);
	}
		
	public void setNennwaermeleistung(double fNennwaermeleistung)
	{
		mNennwaermeleistung = SaveDouble("Nennwärmeleistung",mNennwaermeleistung,fNennwaermeleistung);
	}
	
	public void setLeistungVon(double fLeistungVon)
	{
		mLeistungVon = SaveDouble("LeistungVon",mLeistungVon,fLeistungVon);
	}
	
	public void setLeistungBis(double fLeistungBis)
	{
		// Unlike setLeistungVon, this formats the value itself. %f follows the default locale, so
		// a comma separator is replaced, e.g. 12.5 may format as "12,500000" and is stored as
		// "12.500000".
		String cLeistungBis;
		
		if (fLeistungBis != mLeistungBis)
		{
			cLeistungBis = String.format("%f", fLeistungBis);
			cLeistungBis = cLeistungBis.replace(",", ".");
			mSaveValues.put("LeistungBis",cLeistungBis);
		}		
		
		mLeistungBis = fLeistungBis;
	}	

	public void setBrennerErstellt(Date oErstellt)
	{
		mBrennerErstellt = SaveDate("BrennerErstellung",mBrennerErstellt,oErstellt);
	}	

	public void setWaermetauscherErstellt(Date oErstellt)
	{
		mWaermetauscherErstellt = SaveDate("Erstellungsdatum",mWaermetauscherErstellt,oErstellt);
	}
	
	public void setGeraeteArtID(int nIndex)
	{
		// Index setters queue the value as decimal text and update the field even when it is
		// unchanged.
		if (mGeraeteArtID != nIndex)
		{
			mSaveValues.put("GeräteArt",String.valueOf(nIndex));
		}
		
		mGeraeteArtID = nIndex;
	}	

	public void setGeblaeseIndex(int nIndex)
	{
		if (mGeblaeseIndex != nIndex)
		{
			mSaveValues.put("Gebläse",String.valueOf(nIndex));
		}
		
		mGeblaeseIndex = nIndex;
	}	
	
	public void setLuftverbundIndex(int nIndex)
	{
		if (mLuftverbundIndex != nIndex)
		{
			mSaveValues.put("Querschnitt",String.valueOf(nIndex));
		}

		mLuftverbundIndex = nIndex;
	}	
	
	public void setTuerIndex(int nIndex)
	{
		if (mTuerIndex != nIndex)
		{
			mSaveValues.put("Tür",String.valueOf(nIndex));
		}

		mTuerIndex = nIndex;
	}	
	
	public void setRVIndex(int nIndex)
	{
		if (mRVIndex != nIndex)
		{
			mSaveValues.put("RVinWohnung",String.valueOf(nIndex));
		}

		mRVIndex = nIndex;
	}	
	
	public void setSonderabgasgrenze(int _Sonderabgasgrenze)
	{
		if (mSonderAbgasgrenze != _Sonderabgasgrenze)
		{
			mSaveValues.put("Sonderabgasgrenze",String.valueOf(_Sonderabgasgrenze));
		}
		
		mSonderAbgasgrenze = _Sonderabgasgrenze;
	}				
	
	public void setEtage(String cValue)
	{
		mRVInEtage = SaveString("RVinEtage",mRVInEtage,cValue);	
	}  	

	public void setAbgasrohrReinigung(boolean checked)
	{
		if (mAbgasrohrReinigung != checked)
		{
			if (checked)
				mSaveValues.put("Reinigung","1");
			else
				mSaveValues.put("Reinigung","0");	    			
		}
		
		mAbgasrohrReinigung = checked;		
	} 	

	public void setDeckeAbgehangen(boolean checked)
	{
		if (mDeckeAbgehangen != checked)
		{
			if (checked)
				mSaveValues.put("DeckeAbgehangen","1");
			else
				mSaveValues.put("DeckeAbgehangen","0");	    			
		}
		
		mDeckeAbgehangen = checked;		
	} 			
	
	public void setElektrischeAbzugshaube(boolean checked)
	{
		if (mElektrischeAbzugshaube != checked)
		{
			if (checked)
				mSaveValues.put("Abzugshaube","1");
			else
				mSaveValues.put("Abzugshaube","0");	    			
		}
		
		mElektrischeAbzugshaube = checked;		
	} 				
	
	public void setMechanischeLueftung(boolean checked)
	{
		if (mMechanischeLueftung != checked)
		{
			if (checked)
				mSaveValues.put("MechanischeLüftung","1");
			else
				mSaveValues.put("MechanischeLüftung","0");	    			
		}
		
		mMechanischeLueftung = checked;		
	} 			
	
	public void setBrennstoffIndex(int nIndex)
	{
		if (mBrennstoffIndex != nIndex)
		{
			mSaveValues.put("Brennstoff",String.valueOf(nIndex));
		}
		
		mBrennstoffIndex = nIndex;
	}	
	
	public void setArtDerAnlageIndex(int nIndex)
	{
		if (mArtDerAnlageIndex != nIndex)
		{
			mSaveValues.put("ArtDerAnlage",String.valueOf(nIndex));
		}
		
		mArtDerAnlageIndex = nIndex;
	}	

	public void setArtDerAnlageAndere(String cValue)
	{
		mArtDerAnlageAndere = SaveString("AndereArt",mArtDerAnlageAndere,cValue);	
	}  	
	
	/**
	 * Replaces only the first character of the working code and queues nothing; the change reaches
	 * mSaveValues only through a later setCOKBIndex, so call this one first. Example: "--" with
	 * index 2 becomes "g-".
	 */
	public void setBImSchVKBIndex(int nIndex)
	{
		String cValues;		
		
		cValues = "-jgudezüiwrvf";
		
		mNewJahresvorkommen = String.valueOf(cValues.charAt(nIndex)) + mNewJahresvorkommen.subSequence(1, mNewJahresvorkommen.length());						
	}
	
	/**
	 * Keeps the first character and replaces the rest, e.g. "g-" with index 1 becomes "gj". It
	 * queues Jahresvorkommen when the result differs from the stored code, then remembers it so a
	 * repeat call queues nothing new.
	 */
	public void setCOKBIndex(int nIndex)
	{
		String cValues;		
		
		cValues = "-jgudezüiwrvf";	
		
		mNewJahresvorkommen = mNewJahresvorkommen.subSequence(0, 1) + String.valueOf(cValues.charAt(nIndex));		
	
		if ((mJahresvorkommen == null || !mJahresvorkommen.equals(mNewJahresvorkommen)) && (mNewJahresvorkommen != null))
		{
			mSaveValues.put("Jahresvorkommen",mNewJahresvorkommen);							
			
			mJahresvorkommen = mNewJahresvorkommen;
		}	
	}		
	
	/**
	 * Queues one lookup character, e.g. index 0 gives "-"; nIndex must lie between 0 and 12 for
	 * charAt.
	 */
	public void setBImSchVPrivatIndex(int nIndex)
	{
		String cValues;
		String cBImSchVPrivat;
		
		if (mBImSchVPrivatIndex != nIndex)
		{
			cValues = "-jgudezüiwrvf";
			
			cBImSchVPrivat = String.valueOf(cValues.charAt(nIndex));
			
			mSaveValues.put("ZyklusBImSchVPrivat",cBImSchVPrivat);							
			
			mBImSchVPrivatIndex = nIndex;
		}	
	}

	public void setCOPrivatIndex(int nIndex)
	{
		String cValues;
		String cCOPrivat;
		
		if (mCOPrivatIndex != nIndex)
		{
			cValues = "-jgudezüiwrvf";
			
			cCOPrivat = String.valueOf(cValues.charAt(nIndex));
			
			mSaveValues.put("ZyklusCOPrivat",cCOPrivat);							
			
			mCOPrivatIndex = nIndex;
		}	
	}
	
	public void setZweiMessstellen(boolean checked)
	{
		if (mZweiMessstellen != checked)
		{
			if (checked)
				mSaveValues.put("MessStellen","1");
			else
				mSaveValues.put("MessStellen","0");	    			
		}
		
		mZweiMessstellen = checked;		
	} 	

	public void setUeberDurchgangshoehe(boolean checked)
	{
		if (mUeberDurchgangshoehe != checked)
		{
			if (checked)
				mSaveValues.put("Über2m","1");
			else
				mSaveValues.put("Über2m","0");	    			
		}
		
		mUeberDurchgangshoehe = checked;		
	} 	
	
	public void setBrennwert(boolean checked)
	{
		if (mBrennwert != checked)
		{
			if (checked)
				mSaveValues.put("Brennwert","1");
			else
				mSaveValues.put("Brennwert","0");	    			
		}
		
		mBrennwert = checked;		
	} 	

	public void setRaumluftUnabhaengig(boolean checked)
	{
		if (mRaumluftUnabhaengig != checked)
		{
			if (checked)
				mSaveValues.put("Raumluftunabhängig","1");
			else
				mSaveValues.put("Raumluftunabhängig","0");	    			
		}
		
		mRaumluftUnabhaengig = checked;		
	} 	

	/**
	 * This setter and the others that use SaveBoolean pass the old and new flag to the base class
	 * helper and keep its result as the field.
	 */
	public void setStroemungssicherung(boolean checked)
	{
		mStroemungssicherung = SaveBoolean("Strömungssicherung",mStroemungssicherung,checked);
	} 	

	public void setVerdampfungsbrenner(boolean checked)
	{
		mVerdampfungsbrenner = SaveBoolean("Verdampfungsbrenner",mVerdampfungsbrenner,checked);
	} 	

	/**
	 * For a saved record, an equal value (ignoring case) only updates the field. An unsaved record
	 * (-1) always queues a non-null value, so the insert carries it instead of the "B21" default.
	 * A null value clears the column when one was known; with no known value, only non-empty text
	 * is queued.
	 */
	public void setTRGI(String cTRGI)
	{
		if (mTRGI != null)
		{
			if (cTRGI != null)
			{
				if (mTRGI.toString().equalsIgnoreCase(cTRGI) && (mRecordID != -1))
				{
					mTRGI = cTRGI;
				}
				else
				{					
					mSaveValues.put("TRGI",cTRGI);
					mTRGI = cTRGI;
				}
			}
			else
			{
				mSaveValues.putNull("TRGI");
				mTRGI = null;
			}
		}
		else 
		{
			if ((cTRGI != null) && (cTRGI.length() > 0))
			{
				mSaveValues.put("TRGI",cTRGI);
				mTRGI = cTRGI;
			}
		}
	} 	
	
	public void setAbgassensor(boolean checked)
	{
		mAbgassensor = SaveBoolean("Abgassensor",mAbgassensor,checked);
	} 	
	
	public void setThermischeAbgasklappe(boolean checked)
	{
		mThermischeAbgasklappe = SaveBoolean("ThermischeAbgasklappe",mThermischeAbgasklappe,checked);
	} 		
	
	public void setReinigungsoeffnungen(boolean checked)
	{
		mReinigungsoeffnungen = SaveBoolean("Reinigungsöffnungen",mReinigungsoeffnungen,checked);
	} 		
	
	public void setVerriegelung(boolean checked)
	{
		mVerriegelung = SaveBoolean("Verrieglung",mVerriegelung,checked);
	} 			

	public void setVerriegelungMitFeuerstaette(String cValue)
	{
		mVerriegelungMitFeuerstaette = SaveString("VerrieglungMitFeuerst",mVerriegelungMitFeuerstaette,cValue);	
	}  	
	
	public void setVerriegelungImRaum(String cValue)
	{
		mVerriegelungImRaum = SaveString("VerrieglungImRaum",mVerriegelungImRaum,cValue);	
	}  	

	public void setAndereLuftverbund(String cValue)
	{
		mAndereLuftverbund = SaveString("AndereLuftverbund",mAndereLuftverbund,cValue);	
	}  	

	public void setBenutzungsintensitaet(int _Value)
	{		
		mBenutzungsintensitaet = SaveInteger("Benutzungsintensität",mBenutzungsintensitaet,_Value);
	}
	
	public void setBeschickungstyp(int _Value)
	{		
		mBeschickungstyp = SaveInteger("Beschickungstyp", mBeschickungstyp, _Value);
	}
	
    public void setEinzelraumfeuerungsanlage(boolean _Einzelraumfeuerungsanlage)
	{
		mEinzelraumfeuerungsanlage = SaveBoolean("Einzelraumfeuerungsanlage",mEinzelraumfeuerungsanlage,_Einzelraumfeuerungsanlage);
	} 		    
	
    /**
     * Removes the row by AnlagenID and notifies the base class; a null handle does nothing.
     */
    public static void deleteRecord(SQLiteDatabase _Db,int _AnlageID)
    {
    	if (_Db != null)
    	{ 
    		_Db.delete("Anlagendaten", String.format("AnlagenID='%d'",_AnlageID), null);
	        deleteDone("Anlagendaten",_AnlageID);    		
    	}
    }
    
    /**
     * Returns the AnlagenID of one row linked to the section, or -1 when none matches. With
     * several matches, the result is whichever row SQLite yields first, because the query sets no
     * order.
     */
    public static int getMitAbgasanlageAbschnittVerbundeneAnlageID(CDatabase _Database,int _AbschnittID)
    {
    	int nID;
    	
    	nID = -1;
    	
    	Cursor _ID = _Database.mDb.rawQuery(String.format("SELECT DISTINCT AnlagenID FROM Anlagendaten WHERE AbschnittID='%d' Limit 1",_AbschnittID), null);
		
		if (_ID != null)
		{
			if (_ID.moveToFirst())			
			{						
				nID = _ID.getInt(0);										
			}
		
			_ID.close();						
		}		
		
		return nID;
    }	
    
	/**
	 * Queues 0 as AbschnittID, written at the next OnSave; mAbschnittID itself is not changed.
	 */
	public void removeAbgasanlageAbschnitt()
	{			        
	   mSaveValues.put("AbschnittID",0);
	}					
	
	public void setAbgasanlageAbschnitt(int _AbschnittID)
	{			        
	   mSaveValues.put("AbschnittID",_AbschnittID);
	}
	
	public int getFeuerstaettenstatus()
	{
		// Without a row, returns the default 1 or the last status that was set.
		if (mCursor != null) 
		{			
			mFeuerstaettenstatus = mCursor.getInt(53);
		}
         
		return mFeuerstaettenstatus;
 	} 
}
