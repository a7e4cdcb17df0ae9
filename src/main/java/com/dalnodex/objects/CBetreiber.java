/*
 * Wraps one Betreiber record of a CGrundstueckStatus. Field getters and setters go through a
 * lazily created CTableBetreiber, which must first be built by onLoad, OnSave, getZIVGeschossID or
 * getEnSimiMaVStatus; until then most getters return defaults and most setters do nothing. OnSave
 * stores the record and then keeps its Anlagendaten consistent by adding or removing a placeholder
 * Anlage with Brennstoff 6. The other methods query the owner's shared database handle directly.
 * They build Raum, Gashausschau and Kommunikation lists, derive CArbeitenStatus values, copy rooms
 * from a preceding Betreiber, and delete the Betreiber with its dependent rows.
 */
package com.dalnodex.objects;

import android.database.Cursor;

import com.dalnodex.database.CDatabaseTableBase;
import com.dalnodex.database.CTableAnlagenList;
import com.dalnodex.database.CTableAnlagendaten;
import com.dalnodex.database.CTableAnlagendaten2;
import com.dalnodex.database.CTableBetreiber;
import com.dalnodex.database.CTableGashausschauList;
import com.dalnodex.database.CTableRauchmelderList;
import com.dalnodex.database.CTableRaum;
import com.dalnodex.database.CTableRaumList;
import com.dalnodex.guilibrary.CInit;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Holds the Betreiber id, the owning CGrundstueckStatus whose mDatabase every query here uses, and
 * optional values passed in from a list query; the constructors themselves never touch the
 * database.
 */
public class CBetreiber
{
	/**
	 * Stays -1 until a record id is known; OnSave overwrites it with the table's mRecordID, so a
	 * new Betreiber gets its id only after its first save.
	 */
	int mBetreiberID = -1;

	/**
	 * Set only by getGashausschauErgebnisCount. The index-based Gashausschau getters read it, so
	 * that count call must come first; getGashausschau dereferences it without a null check.
	 */
	private CTableGashausschauList mTableGashausschauList = null;
	/**
	 * While this is null, the getters return their fallback values and the guarded setters are
	 * ignored.
	 */
	CTableBetreiber mTableBetreiber = null;
	/**
	 * True only for objects from the four-argument constructor; it lets getMessungenState rate the
	 * FSchau date from moFSchau without a loaded table.
	 */
	boolean			bBetreiberListCache = false;	
	
	CGrundstueckStatus mGrundstueck;
	
	/**
	 * Cache for getRaumList; null until the first call, or replaced wholesale by setRaumList.
	 */
	private ArrayList<CRaum> mRaumList;

	/**
	 * Static and shared by every instance. SimpleDateFormat keeps mutable state while parsing and
	 * formatting, so use from several threads at once would need outside synchronization.
	 */
	static SimpleDateFormat 	mDateFormat = new SimpleDateFormat("dd.MM.yyyy", Locale.GERMANY);		
	static SimpleDateFormat 	mTimeFormat = new SimpleDateFormat("HH:mm", Locale.GERMANY);		

	boolean 					mbKeineFSchau;
	Date 						moFSchau;
	
	
	/**
	 * Stores only the id and owner; the table is loaded later on demand.
	 */
	public CBetreiber(CGrundstueckStatus _Grundstueck, int _BetreiberID)
	{
		mBetreiberID = _BetreiberID;
		mGrundstueck = _Grundstueck;
	}
	
	/**
	 * Used when the caller already holds the KeineFSchau flag and FSchau date from a list query,
	 * so status can be computed without loading the table.
	 */
	public CBetreiber(CGrundstueckStatus _Grundstueck, int _BetreiberID, boolean _bKeineFSchau, Date _FSchau)
	{
		mBetreiberID = _BetreiberID;
		mGrundstueck = _Grundstueck;
		
		bBetreiberListCache = true;
		mbKeineFSchau = _bKeineFSchau;
		moFSchau = _FSchau;
	}
	
	/**
	 * Idempotent: the table object is built once from the current mBetreiberID and the owner's
	 * grid id, and then kept.
	 */
	public void onLoad()
	{
		if (mTableBetreiber == null)
		{
			 mTableBetreiber = new CTableBetreiber(mGrundstueck.mDatabase, mGrundstueck.getGrundID(), this.mBetreiberID);			    
		}
	}

	/**
	 * Saves the Betreiber row and adopts the record id the table reports. Only if that save
	 * returns true does it reconcile this Betreiber's Anlagendaten: a Brennstoff 6 placeholder is
	 * dropped once a normal Anlage exists, and one is created when neither kind exists.
	 */
	public void OnSave(boolean bForceSave)
	{
		boolean bBetreiberSaved = false;
		
		if (mTableBetreiber == null)
		{
			 mTableBetreiber = new CTableBetreiber(mGrundstueck.mDatabase, mGrundstueck.getGrundID(), this.mBetreiberID);			    
		}
		
		if (mTableBetreiber != null)
		{
			// bForceSave is passed to the table, and the returned flag gates all the following
			// Anlagendaten work.
			bBetreiberSaved 	= mTableBetreiber.OnSave(bForceSave);
			// Re-read after the save so that a newly inserted record's id is used in the queries
			// below.
			mBetreiberID = mTableBetreiber.mRecordID;
		}
		
		if (bBetreiberSaved)
		{
			// Rows with Brennstoff 6 are treated as the placeholder; every other row counts as a
			// normal Anlage and contributes its RaumID.
			String SQL = "SELECT DISTINCT AnlagenID,Brennstoff,RaumID FROM Anlagendaten WHERE BetreiberID='" + String.format("%d",mBetreiberID) + "'";
			
			Cursor _Cursor =  mGrundstueck.mDatabase.mDb.rawQuery(String.format(SQL), null);		
			if (_Cursor != null)
			{
				boolean bHasDummyAnlage		 	= false;
				int 	nDummyAnlagenID 		= -1;
				int 	nDummyRaumID 			= -1;
				
				ArrayList<Integer> aRaeumeNormaleAnlagen 	= new ArrayList<Integer>();
				boolean			bHasNormalAnlage 			= false;
				
				// If several Brennstoff 6 rows exist, only the last one read is remembered for
				// deletion.
				while(_Cursor.moveToNext())
				{
					if (_Cursor.getInt(1) == 6)
					{
						bHasDummyAnlage = true;
						nDummyAnlagenID = _Cursor.getInt(0);
						nDummyRaumID	= _Cursor.getInt(2);
					}
					else
					{
					   bHasNormalAnlage = true;
					   aRaeumeNormaleAnlagen.add(_Cursor.getInt(2)); 
					}
				}
						
				_Cursor.close();
				
				// A normal Anlage and a placeholder both exist, so the placeholder Anlagendaten
				// row is removed.
				if (bHasNormalAnlage)
				{
					if (bHasDummyAnlage)
					{
						boolean bRaumBelegt = false;
						for(int i=0;i<aRaeumeNormaleAnlagen.size();i++)
						{
							// The Integer element is unboxed for ==, so this compares values, not
							// references.
							if (aRaeumeNormaleAnlagen.get(i) == nDummyRaumID)
								bRaumBelegt = true;
						}
						
						// The placeholder's Raum is deleted only when no normal Anlage stands in
						// the same Raum. For example, a placeholder in Raum 12 beside a normal
						// Anlage in Raum 12 keeps the Raum and removes only the Anlagendaten row.
						if (!bRaumBelegt)
							mGrundstueck.mDatabase.mDb.delete("Raum" ,       String.format("RaumID='%d'", nDummyRaumID), null);

						mGrundstueck.mDatabase.mDb.delete("Anlagendaten" ,  String.format("AnlagenID='%d'", nDummyAnlagenID), null);
					}
				}
				else
				{
					// When only the placeholder exists nothing changes; when neither kind exists a
					// placeholder is created.
					if (!bHasDummyAnlage)
					{
						if (aRaeumeNormaleAnlagen.size() > 0)
						{
							nDummyRaumID = aRaeumeNormaleAnlagen.get(0);
						}
						else
						{
						    // A new CTableRaum is saved for this Betreiber, and the record id it
						    // reports afterwards becomes the placeholder's Raum.
						    CTableRaum	_TableRaum = new CTableRaum(mGrundstueck.mDatabase, -1);
						    _TableRaum.OnSave(this, true);
						    
						    nDummyRaumID = _TableRaum.mRecordID;
						}
						
						CTableAnlagendaten _Anlagen = new CTableAnlagendaten(mGrundstueck.mDatabase, -1, mBetreiberID);
						
						// Brennstoff index 6 is what the branches above and getMessungenState
						// recognise as the placeholder.
						_Anlagen.setBrennstoffIndex(6);
						_Anlagen.setRaumID(nDummyRaumID, "Aufstellraum");
						_Anlagen.OnSave(true);
						
						// The companion Anlagendaten2 record is keyed by the id produced by the
						// first save, so it must be saved after _Anlagen.
						CTableAnlagendaten2 _Anlagen2 = new CTableAnlagendaten2(mGrundstueck.mDatabase, _Anlagen.mRecordID);
						
						_Anlagen2.OnSave(true, _Anlagen.getBrennstoffIndex(), this);
					}				
				}
			}
		}
	}
	
	/**
	 * Loads the table only for a known id. It returns the table's mRecordID rather than the field,
	 * and -1 while no id is known.
	 */
	public Integer getBetreiberID()
	{
		if (mTableBetreiber == null && mBetreiberID != -1)
			onLoad();

		return (mTableBetreiber!=null)?mTableBetreiber.mRecordID:-1;
	}
	
	public int getGrundID()
	{
		return mGrundstueck.getGrundID();
	}	
			
	
	/**
	 * Re-queries on every call and replaces the list that getGashausschauID, getGashausschauDatum,
	 * getGashausschauCanBeDeleted and getGashausschau index into.
	 */
	public int getGashausschauErgebnisCount()
	{
		mTableGashausschauList =  new CTableGashausschauList(mGrundstueck.mDatabase, mBetreiberID);
		
		return (mTableGashausschauList!=null)?mTableGashausschauList.getCount():0;
	}
	
	/**
	 * Returns -1 when the count method has not built the list yet.
	 */
	public int getGashausschauID(int nIndex)
	{
		return mTableGashausschauList!=null?mTableGashausschauList.getGashausschauID(nIndex):-1;		
	}
	
	public CharSequence getGashausschauDatum(int nIndex)
	{
		return mTableGashausschauList!=null?mTableGashausschauList.getGashausschauDatum(nIndex):"";
	}	
	
	public boolean getGashausschauCanBeDeleted(int nIndex)
	{
		return mTableGashausschauList!=null?mTableGashausschauList.getGashausschauCanBeDeleted(nIndex):false;
	}	

	/**
	 * Builds a CGashausschau for the id at nIndex in the list last loaded by
	 * getGashausschauErgebnisCount.
	 */
	public CGashausschau getGashausschau(Integer nIndex)
	{
		return new CGashausschau(this.mGrundstueck, this, mTableGashausschauList.getGashausschauID(nIndex));
	}	
	
	/**
	 * Returns null while no table is loaded; the other text getters below behave the same way.
	 */
	public String getBetreiberName()
	{
		return mTableBetreiber!=null?mTableBetreiber.getBetreiberName():null;
	}
	
	public String getBetreiberStrasse()
	{
		return mTableBetreiber!=null?mTableBetreiber.getBetreiberStrasse():null;
	}
	
	public String getBetreiberOrt()
	{
		return mTableBetreiber!=null?mTableBetreiber.getBetreiberOrt():null;
	}			

	public String getBetreiberTelefon()
	{
		return mTableBetreiber!=null?mTableBetreiber.getBetreiberTelefon():null;
	}			
	
	public String getQuickInfo()
	{
		return mTableBetreiber!=null?mTableBetreiber.getQuickInfo():null;
	}			
	
	public boolean getFremdbearbeitet()
	{
		return mTableBetreiber!=null?mTableBetreiber.getFremdbearbeitet():false;
	}
	
	/**
	 * Falls back to 0, not null, when no table is loaded.
	 */
	public Integer getGebaeudeID()
	{
		return mTableBetreiber!=null?mTableBetreiber.getGebaeudeID():0;
	}
	
	/**
	 * Unlike the neighbouring getters, this creates the table itself, even when mBetreiberID is
	 * still -1.
	 */
	public Integer getZIVGeschossID()
	{
		if (mTableBetreiber == null)
			mTableBetreiber = new CTableBetreiber(mGrundstueck.mDatabase, mGrundstueck.getGrundID(), this.mBetreiberID);			    
		
		return mTableBetreiber!=null?mTableBetreiber.getZIVGeschossID():null;
	}	
	
	public String getZIVGeschosslageText()
	{
		return mTableBetreiber!=null?mTableBetreiber.getZIVGeschosslageText():null;
	}	
	
	/**
	 * Returns the stored number as text via %d, or an empty string without a table;
	 * setQuadratmeterWohnung parses it back.
	 */
	public String getQuadratmeterWohnung()
	{
		return mTableBetreiber!=null?String.format("%d", mTableBetreiber.getQuadratmeterWohnung()):"";
	}
	
	public String getInternerVermerk()
	{
		return mTableBetreiber!=null?mTableBetreiber.getInternerVermerk():null;
	}				
	
	public String getInfoKarte()
	{
		return mTableBetreiber!=null?mTableBetreiber.getInfoKarte():null;
	}	
	
	public String getInfoLaufzettel()
	{
		return mTableBetreiber!=null?mTableBetreiber.getInfoLaufzettel():null;
	}		
	
	public String getInfoBImSchV()
	{
		return mTableBetreiber!=null?mTableBetreiber.getInfoBImSchVProtokoll():null;
	}				
	
	/**
	 * A missing table, a null date and a date at epoch 0 all give the placeholder "__.__.____";
	 * any other date is formatted with mDateFormat.
	 */
	public CharSequence getFSchau()
	{
		if (mTableBetreiber!=null)
		{
			Date olDate = mTableBetreiber.getFSchau();
			if (olDate != null)
			{
				return olDate.getTime()!=0?mDateFormat.format(olDate):"__.__.____";   
			}	
		}	
		return "__.__.____";
	}			
	
	public boolean getKeineFSchau()
	{
		return mTableBetreiber!=null?mTableBetreiber.getKeineFSchau():false;
	}	
    
	public int getEnSimiMaV()
	{
		return mTableBetreiber!=null?mTableBetreiber.getEnSimiMaV():0;
	}	
	
	/**
	 * Uses the same placeholder rules as getFSchau.
	 */
	public String getKarte1Am()
	{
		if (mTableBetreiber!=null)
		{
			Date olDate = mTableBetreiber.getKarte1Am();
			if (olDate != null)
			{
				return olDate.getTime()!=0?mDateFormat.format(olDate):"__.__.____";   
			}	
		}	
		return "__.__.____";
	}
	    
	public String getKarte1Zum()
	{
		if (mTableBetreiber!=null)
		{
			Date olDate = mTableBetreiber.getKarte1zum();
			if (olDate != null)
			{
				return olDate.getTime()!=0?mDateFormat.format(olDate):"__.__.____";   
			}	
		}	
		return "__.__.____";
	}	
	
	public boolean getZeitzone()
	{
		return mTableBetreiber!=null?mTableBetreiber.getZeitzone():false;
	}	
	
	/**
	 * Without a table only index -4 reports true; every other index reports false.
	 */
	public boolean getMesstagZeitzone(int nIndex)
	{
		boolean bChecked;
		
		if (mTableBetreiber!=null)
        {
			bChecked = mTableBetreiber.getMesstagZeitzone(nIndex);
        }
		else
        {
            switch (nIndex) 
			{
				case -4:
					 bChecked = true;
					 break; 
				default:
					bChecked = false;
					break;
			}	
        }		
		
		return bChecked;
	}		
	
	/**
	 * Formats with mTimeFormat and uses "--:--" for a missing table, a null time or epoch 0.
	 */
	public String getZeitzoneVon()
	{
		if (mTableBetreiber!=null)
		{
			Date olDate = mTableBetreiber.getMesstagZeitzoneVon();
			if (olDate != null)
			{
				return olDate.getTime()!=0?mTimeFormat.format(olDate):"--:--";   
			}	
		}	
		return "--:--";
	}		
	
	public String getZeitzoneBis()
	{
		if (mTableBetreiber!=null)
		{
			Date olDate = mTableBetreiber.getMesstagZeitzoneBis();
			if (olDate != null)
			{
				return olDate.getTime()!=0?mTimeFormat.format(olDate):"--:--";   
			}	
		}	
		return "--:--";
	}			
	
   /**
    * Returns false without a table, as do the Rauchmelder flag getters below.
    */
   public boolean getOhneGashausschau()
   {
   	   return mTableBetreiber!=null?mTableBetreiber.getOhneGashausschau():false;
   }
  
   /**
    * These Gashausschau Zaehler getters return an empty string rather than null without a table.
    */
   public CharSequence getGashausschauZaehlerBaujahr()
   {
   	   return mTableBetreiber!=null?mTableBetreiber.getGashausschauZaehlerBaujahr():"";
   }

   public CharSequence getGashausschauZaehlerNummer()
   {
   	   return mTableBetreiber!=null?mTableBetreiber.getGashausschauZaehlerNummer():"";
   }

   public CharSequence getGashausschauZaehlerAufstellraum()
   {
   	   return mTableBetreiber!=null?mTableBetreiber.getGashausschauZaehlerAufstellraum():"";
   }

   public CharSequence getGashausschauHauptabsperrEinrichtung()
   {
   	   return mTableBetreiber!=null?mTableBetreiber.getGashausschauHauptabsperrEinrichtung():"";
   }

   public CharSequence getGashausschauLeitungsverlauf()
   {
   	   return mTableBetreiber!=null?mTableBetreiber.getGashausschauLeitungsverlauf():"";
   }
   
   public boolean getRauchmelderJederMelderEinzeln()
   {
	   return mTableBetreiber!=null?mTableBetreiber.getRauchmelderJederMelderEinzeln():false;
   }
   
   public boolean getRauchmelderAnbindungAnWaehlgeraet()
   {
	   return mTableBetreiber!=null?mTableBetreiber.getRauchmelderAnbindungAnWaehlgeraet():false;
   }
   
   public boolean getRauchmelderAnbindungAnMeldeanlage()
   {
	   return mTableBetreiber!=null?mTableBetreiber.getRauchmelderAnbindungAnMeldeanlage():false;
   }
      
   public boolean getRauchmelderAlleGemeinsamFunk()
   {
	   return mTableBetreiber!=null?mTableBetreiber.getRauchmelderAlleGemeinsamFunk():false;
   }
   
   public boolean getRauchmelderAlleGemeinsamDraht()
   {
	   return mTableBetreiber!=null?mTableBetreiber.getRauchmelderAlleGemeinsamDraht():false;
   }
   
   /*******************************
	 * Räume des Betreibers
	 *******************************/
	public ArrayList<CRaum> getRaumList(boolean bRepull)
	{
		// Returns the cached list unless bRepull is true or nothing is cached. The new list is
		// created before the database check, so with no open database an empty list is returned
		// and cached.
		if (mRaumList == null || bRepull)
		{
			mRaumList = new ArrayList<CRaum>();

			if (mGrundstueck.mDatabase != null && mGrundstueck.mDatabase.mDb != null)
			{
				String SQL = "SELECT DISTINCT RaumID,Beschreibung FROM Raum WHERE BetreiberID='" + String.format("%d",mBetreiberID) + "' Order by Beschreibung";
				
				Cursor 		_Cursor =  mGrundstueck.mDatabase.mDb.rawQuery(String.format(SQL), null);	
						
				while(_Cursor.moveToNext())
				{	
					// Each CRaum gets this Betreiber as its owner; rows arrive sorted by
					// Beschreibung.
					mRaumList.add(new CRaum(this.mGrundstueck, this, _Cursor.getInt(0), _Cursor.getString(1)));
				}
	
				_Cursor.close();			
			}
		}
		
		return mRaumList;
	}	
   
    /****************************
     * Persistenz
     ****************************/
  
	public void setBetreiberName(String cName)
	{
		// This setter has no null check, unlike the others, so the table must already exist
		// through onLoad, OnSave or getZIVGeschossID.
		mTableBetreiber.setBetreiberName(cName);
	}	
	
	public void setBetreiberStrasse(String cBetreiber)
	{
		// Ignored while no table is loaded; the other guarded setters follow the same rule.
		if (mTableBetreiber!=null)
		{
			mTableBetreiber.setBetreiberStrasse(cBetreiber);
		}
	}	
	
	public void setBetreiberOrt(String cOrt)
	{
		if (mTableBetreiber!=null)
		{
			mTableBetreiber.setBetreiberOrt(cOrt);
		}
	}	
	
	public void setBetreiberTelefon(String cTelefon)
	{
		if (mTableBetreiber!=null)
		{
			mTableBetreiber.setTelefon(cTelefon);
		}
	}	
	
	public void setFremdbearbeitet(boolean bFremdbearbeitet)
	{
		if (mTableBetreiber!=null)
			mTableBetreiber.setFremdbearbeitet(bFremdbearbeitet);
	}
	
	public void setZIVGeschossLageText(String cZIVGeschossLageText)
	{
		if (mTableBetreiber!=null)
		{
			mTableBetreiber.setZIVGeschossLageText(cZIVGeschossLageText);
		}
	}
	
	public void setQuadratmeterWohnung(String cQuadratmeterWohnungText)
	{
		// Text that Integer.parseInt rejects, such as "" or "12a", throws and the exception is
		// swallowed, leaving the stored value unchanged; "85" stores 85.
		try
		{
			if (mTableBetreiber!=null)
			{
				mTableBetreiber.setQuadratmeterWohnung(Integer.parseInt(cQuadratmeterWohnungText));
			}
		}
		catch(Exception ex)
		{
		}
	}			
	
	public void setInternerVermerk(String cInternerVermerk)
	{
		if (mTableBetreiber!=null)
		{
			mTableBetreiber.setInternerVermerk(cInternerVermerk);
		}
	}		
	
	public void setInfoKarte(String cInfoKarte)
	{
		if (mTableBetreiber!=null)
		{
			mTableBetreiber.setInfoKarte(cInfoKarte);
		}
	}				
	
	public void setInfoLaufzettel(String cInfoLaufzettel)
	{
		if (mTableBetreiber!=null)
		{
			mTableBetreiber.setInfoLaufzettel(cInfoLaufzettel);
		}
	}	
	
	public void setInfoBImSchV(String cInfoBImSchV)
	{
		if (mTableBetreiber!=null)
		{
			mTableBetreiber.setInfoBImSchV(cInfoBImSchV);
		}
	}		
	
	public void setFSchau(String string)
	{
		if (mTableBetreiber!=null)
		{
			// Unparsable text, including the "__.__.____" placeholder that getFSchau returns,
			// leaves olDate null, and null is stored.
			Date olDate = null;
			try 					
			{
				olDate = mDateFormat.parse(string);
			}
			catch(Exception ex)
			{
			}	 				              	
			
			mTableBetreiber.setFSchau(olDate);
		}
	}		
	
	public void setKeineFSchau(boolean _Checked)
	{
		if (mTableBetreiber!=null)
		{
			mTableBetreiber.setKeineFSchaue(_Checked);
		}
	}		
	
	public void setEnSimiMAVRaw(int _Value)
	{
		if (mTableBetreiber!=null)
		{
			// This is the only setter here that also calls the table's OnSave, so the value is
			// written at once.
			mTableBetreiber.setEnSimiMAVRaw(_Value);
			mTableBetreiber.OnSave(false);
		}
	}		
	
	public void setZeitzone(boolean bZeitzone)
	{
		if (mTableBetreiber!=null)
			mTableBetreiber.setZeitzone(bZeitzone);
	}
	
	public void setMesstagZeitzone(int nIndex, boolean bChecked)
	{
		if (mTableBetreiber!=null)
			mTableBetreiber.setMesstagZeitzone(nIndex,bChecked);
	}		
	
	public void setMesstagZeitzoneVon(String cVon)
	{
		if (mTableBetreiber!=null)
		{
			// Parsed with the HH:mm pattern; text such as the "--:--" placeholder stores null.
			Date olDate = null;
			try 					
			{
				olDate = mTimeFormat.parse(cVon);
			}
			catch(Exception ex)
			{
			}	 				              				
			mTableBetreiber.setMesstagZeitzoneVon(olDate);
		}
	}		
	
	public void setMesstagZeitzoneBis(String cBis)
	{
		if (mTableBetreiber!=null)
		{
			Date olDate = null;
			try 					
			{
				olDate = mTimeFormat.parse(cBis);
			}
			catch(Exception ex)
			{
			}	 				              				
			mTableBetreiber.setMesstagZeitzoneBis(olDate);
		}
	}			
	
	public void setZIVGeschossID(int nID)
	{
		if (mTableBetreiber!=null)
			mTableBetreiber.setZIVGeschossID(nID);
	}	
	
	public void setGebaeudeID(int nID)
	{
		if (mTableBetreiber!=null)
			mTableBetreiber.setGebaeudeID(nID);
	}		
	
	public void setQuickInfo(String string)
	{
		if (mTableBetreiber!=null)
			mTableBetreiber.setQuickInfo(string);
	}	
	
	public void setOhneGashausschau(boolean checked)
	{		
		if (mTableBetreiber!=null)
			mTableBetreiber.setOhneGashausschau(checked);
	}
	
	public void SetGashausschauZaehlerBaujahr(String string)
	{		
		if (mTableBetreiber!=null)
			mTableBetreiber.setGashausschauZaehlerBaujahr(string);		
	}

	public void setGashausschauZaehlerNummer(String string)
	{		
		if (mTableBetreiber!=null)
			mTableBetreiber.setGashausschauZaehlerNummer(string);
	}

	public void setGashausschauZaehlerAufstellraum(String string)
	{		
		if (mTableBetreiber!=null)
			mTableBetreiber.setGashausschauZaehlerAufstellraum(string);
	}

	public void setGashausschauHauptabsperrEinrichtung(String string)
	{		
		if (mTableBetreiber!=null)
			mTableBetreiber.setGashausschauHauptabsperrEinrichtung(string);
	}

	public void setGashausschauLeitungsverlauf(String string)
	{		
		if (mTableBetreiber!=null)
			mTableBetreiber.setGashausschauLeitungsverlauf(string);
	}
	
	/**
	 * Replaces the cache that getRaumList returns and that FillRoomsFromLastBetreiber compares
	 * against.
	 */
	public void setRaumList(ArrayList<CRaum> mRaumList)
	{
		this.mRaumList = mRaumList;
	}
	
	public void setRauchmelderJederMelderEinzeln(boolean checked)
	{
		if (mTableBetreiber!=null)
			mTableBetreiber.setRauchmelderJederMelderEinzeln(checked);
	}
	
	public void setRauchmelderAnbindungAnWaehlgeraet(boolean checked)
	{
		if (mTableBetreiber!=null)
			mTableBetreiber.setRauchmelderAnbindungAnWaehlgeraet(checked);
	}
	
	public void setRauchmelderAnbindungAnMeldeanlage(boolean checked)
	{
		if (mTableBetreiber!=null)
			mTableBetreiber.setRauchmelderAnbindungAnMeldeanlage(checked);
	}
	
	public void setRauchmelderAlleGemeinsamFunk(boolean checked)
	{
		if (mTableBetreiber!=null)
			mTableBetreiber.setRauchmelderAlleGemeinsamFunk(checked);
	}
	
	public void setRauchmelderAlleGemeinsamDraht(boolean checked)
	{
		if (mTableBetreiber!=null)
			mTableBetreiber.setRauchmelderAlleGemeinsamDraht(checked);
	}
	
	/**************************************************************************************
	 * 1.Alle Anlagen dieses Betreibers werden gelöscht
	 * 2.Alle Rauchwarnmelder dieses Betreibers werden gelöscht
	 * 3.Alle Räume und der Betreiber selbst werden gelöscht
	 **************************************************************************************/
	
	public void deleteBetreiber()
	{
		// Children are removed first (Anlagen, Rauchmelder, Raum objects), then the Betreiber row,
		// and finally any Raum rows still keyed to this BetreiberID.
		int i;
		
		// Anlagen
		CTableAnlagenList  mTableAnlagenList = new CTableAnlagenList(mGrundstueck.mDatabase,mBetreiberID);
		
		if (mTableAnlagenList!=null)
		{
			// Loads this Betreiber's Anlagen for the given status list; each one is deleted
			// through CAnlage.deleteAnlage.
			mTableAnlagenList.OnLoad(mBetreiberID, "0,1,2,4,5,6,7");
			
			for(i=0;i<mTableAnlagenList.getCount();i++)
			{
				CAnlage _Anlage = new CAnlage(mGrundstueck, mTableAnlagenList.getAnlageID(i), this, null, 0, false, -1, true, true);
				_Anlage.deleteAnlage();
			}
		}
		
		// Rauchmelder
		CTableRauchmelderList mTableRauchmelderList = new CTableRauchmelderList(mGrundstueck.mDatabase,mBetreiberID,mBetreiberID,true);
		
		if (mTableRauchmelderList!=null)
		{
			for(i=0;i<mTableRauchmelderList.getCount();i++)
			{
				// Each Rauchmelder is built with the ArbeitenStatus from its list row before
				// deleteRauchmelder runs.
				CRauchmelder _Rauchmelder = new CRauchmelder(mGrundstueck, 
						                                     mTableRauchmelderList.getRauchmelderID(i), 
						                                     this,
						                                     null, 
						                                     true, 
						                                     false, 
						                                     mTableRauchmelderList.getArbeitenStatus(i));
				_Rauchmelder.deleteRauchmelder();
			}
		}
		
		// Räume
		CTableRaumList mTableRaumList = new CTableRaumList(mGrundstueck.mDatabase,mBetreiberID);
		// Each listed Raum is removed through CRaum.deleteRaum.
		for(i=0;i<mTableRaumList.getCount();i++)
		{
			CRaum _Raum = new CRaum(mGrundstueck,
                    this,
                    mTableRaumList.getRaumID(i),
                    mTableRaumList.getBeschreibung(i));
			
	        _Raum.deleteRaum();
		}

		// Betreiber
		CTableBetreiber.deleteRecord(mGrundstueck.mDatabase.mDb, mBetreiberID);
		
		
		// Alle Räume
		if (mGrundstueck.mDatabase.mDb != null)
		{
		    // Deletes any remaining Raum rows with this BetreiberID directly, regardless of what
		    // deleteRaum removed.
		    mGrundstueck.mDatabase.mDb.delete("Raum" ,       String.format("BetreiberID='%d'", this.mBetreiberID), null);
		}
	}

	
	/*******************************
	 * Arbeitenstatus 
	 *******************************/
	
	public CArbeitenStatus getArbeitenBetreiberState(CInit _Init)
	{
		// Each category runs only when its bit is set in the status bitmap. The Messungen result
		// replaces the empty status, including its FSchau and EnSimiMaV handling; the Wartungen
		// and Gashausschau states are then copied into it from separate computations.
		CArbeitenStatus _Status = new CArbeitenStatus();
		
		if ((_Init.getBitmapStatusErmittlung() & CInit.STATUS_MESSUNGEN) != 0)
			_Status = getMessungenState(_Init);		
		if ((_Init.getBitmapStatusErmittlung() & CInit.STATUS_RAUCHWARNMELDER) != 0)
			_Status.setWartungenStatus(getRauchwarnmelderState(_Init).getWartungenState(), false);
		if ((_Init.getBitmapStatusErmittlung() & CInit.STATUS_GASHAUSSCHAU) != 0)
			_Status.setGashausschauStatus(getGashausschauState(_Init).getGashausschauState(), false);

		return _Status;
	}
	
	public CArbeitenStatus.tStatus getEnSimiMaVStatus()
	{	
		// Raw values other than 2 and 3 keep this NOT_NESSESSARY default.
		CArbeitenStatus.tStatus _Status = CArbeitenStatus.tStatus.NOT_NESSESSARY;
		
		// Makes sure the table exists, so the stored raw value is read even if no accessor loaded
		// it before.
		onLoad();
		
		if (mTableBetreiber != null)
		{
			switch(mTableBetreiber.getEnSimiMaV())
			{		
				case 2: // da war was
					 _Status = CArbeitenStatus.tStatus.OPEN;
					 break;
				case 3: // alles erledigt
					 _Status = CArbeitenStatus.tStatus.DONE_OK;
					 break;
				default:
					break;

			}
		}
		
		return _Status;
	}	
	
	public CArbeitenStatus getMessungenState(CInit _Init)
	{
		// Reads only Anlagendaten rows whose Feuerstättenstatus is in
		// CAnlage.mAnlagenMessungenFeuerstaettenstatusFilter; the state of each non-placeholder
		// Anlage is merged into one status with the true flag.
		CArbeitenStatus _Status = new CArbeitenStatus();
		
		if ((_Init.getBitmapStatusErmittlung() & CInit.STATUS_MESSUNGEN) != 0 && mGrundstueck.mDatabase != null && mGrundstueck.mDatabase.mDb != null)
		{
			// The columns are read by index below: 0 AnlagenID, 1 Jahresvorkommen, 2 Brennstoff, 3
			// ZyklusBImSchVPrivat, 4 ZyklusCOPrivat, 5 GeräteArt, 6 Einzelraumfeuerungsanlage.
			String SQL = "SELECT AnlagenID,Jahresvorkommen,Brennstoff,ZyklusBImSchVPrivat,ZyklusCOPrivat,GeräteArt,Einzelraumfeuerungsanlage FROM Anlagendaten WHERE BetreiberID='" + String.format("%d",mBetreiberID) + "'" + " AND Anlagendaten.Feuerstättenstatus IN (" + CAnlage.mAnlagenMessungenFeuerstaettenstatusFilter + ")";
			
			Cursor 		_AnlagenCursor =  mGrundstueck.mDatabase.mDb.rawQuery(String.format(SQL), null);			
			
			while(_AnlagenCursor.moveToNext())
			{					
                // Dummy-Anlagen (Brennstoff 6) ignorieren
				if (_AnlagenCursor.getInt(2) == 6)
						continue;
				
                // Brennstoff 5: Messungen mit festem Jahresvorkommen "jj"
                if (_AnlagenCursor.getInt(2) == 5)
                {
                	int nAnlageID            = _AnlagenCursor.getInt(0);
                	// Brennstoff 5 uses the fixed Jahresvorkommen "jj" and empty cycle strings
                	// instead of the stored columns.
                	CAnlage  _Anlage = new CAnlage(this.mGrundstueck, nAnlageID, this,  null, _AnlagenCursor.getInt(2),_AnlagenCursor.getInt(6)!=0, _AnlagenCursor.getInt(5), false, false);
                	CArbeitenStatus _AnlagenState = _Anlage.getMessungenAnlagenState(_Init, "jj","","");
                	
                	_Status.setMessungenStatus(_AnlagenState.getMessungenState(),true);
                	
                	if (_AnlagenState.bGetAnlagenLabel())
                		_Status.setAnlagenLabel();
                }	
                else
                {
					int    		nAnlageID            = _AnlagenCursor.getInt(0);
					String 		cJahresvorkommen     = _AnlagenCursor.getString(1);
					String 		cZyklusBImSchVPrivat = _AnlagenCursor.getString(3);
					String 		cZyklusCOPrivat      = _AnlagenCursor.getString(4);
					
					CAnlage _Anlage;
					// Brennstoff 4 with a non-zero Einzelraumfeuerungsanlage gets the
					// CAnlageEinzelraumfeuerstaette subtype; every other row gets a plain CAnlage.
					if (_AnlagenCursor.getInt(2) == 4 && _AnlagenCursor.getInt(6) != 0)
						_Anlage=new CAnlageEinzelraumfeuerstaette(this.mGrundstueck, nAnlageID, this,  null, _AnlagenCursor.getInt(5), false);
					else
						_Anlage=new CAnlage(this.mGrundstueck, nAnlageID, this,  null, _AnlagenCursor.getInt(2),_AnlagenCursor.getInt(6)!=0, _AnlagenCursor.getInt(5), false, false);
					
					CArbeitenStatus _AnlagenState = _Anlage.getMessungenAnlagenState(_Init, cJahresvorkommen, cZyklusBImSchVPrivat, cZyklusCOPrivat);
					
					_Status.setMessungenStatus(_AnlagenState.getMessungenState(),true);
					
					if (_AnlagenState.bGetAnlagenLabel())
						_Status.setAnlagenLabel();
				}
			}	
			_AnlagenCursor.close();
		
			// This part runs only with a loaded table; otherwise the constructor-supplied values
			// are used in the branch below.
			if (mTableBetreiber != null)
			{
				// Keeps the stored raw value in step with the merged state: 2 becomes 3 once it
				// reports DONE_OK, and 3 falls back to 2 when it reports OPEN. Each change is
				// saved at once.
				switch(mTableBetreiber.getEnSimiMaV())
				{		
					case 2: // da war was
						 if (_Status.getEnSimiMAVState() == CArbeitenStatus.tStatus.DONE_OK)
						 {
							 mTableBetreiber.setEnSimiMAVRaw(3);
							 mTableBetreiber.OnSave(false);
						 }	 
						 break;
					case 3: // alles erledigt
						 if (_Status.getEnSimiMAVState() == CArbeitenStatus.tStatus.OPEN)
						 {
							 mTableBetreiber.setEnSimiMAVRaw(2);		
							 mTableBetreiber.OnSave(false);
						 }	 
						 break;
					default:
						break;
				
				}
				
				Date _FSchauBetreiber = mTableBetreiber.getFSchau();
				// Months are counted as year*12+month of now minus the same for the stored date,
				// ignoring days. For a stored year Y with month index 2, and now year Y+4 with
				// month index 5, the difference is 51: above 36 but not above 60, so OPEN.
				if (_FSchauBetreiber != null && _FSchauBetreiber.getTime() > 0)
				{
					Calendar _FSchauCal = Calendar.getInstance();
					// The fresh Calendar still holds the current time here, before setTime reuses
					// the same object for the stored date.
					int endDateTotalMonths =  _FSchauCal.get(Calendar.YEAR) * 12 + _FSchauCal.get(Calendar.MONTH);

					_FSchauCal.setTime(_FSchauBetreiber);
					int startDateTotalMonths =  _FSchauCal.get(Calendar.YEAR) * 12 + _FSchauCal.get(Calendar.MONTH);
					
					int _Monate = endDateTotalMonths - startDateTotalMonths;

					if (_Monate > 60)
						_Status.setFeuerstaettenschauStatus(CArbeitenStatus.tStatus.DEADLINE_EXCEEDED, false);   
					else if (_Monate > 36)
						_Status.setFeuerstaettenschauStatus(CArbeitenStatus.tStatus.OPEN, false);   
					else
						_Status.setFeuerstaettenschauStatus(CArbeitenStatus.tStatus.DONE_OK, false);   
				    
				}
				
			     // Runs after all other merging, so a true getFremdbearbeitet overrides the
			     // Messungen state with OPEN_EXTERNAL.
			     if (mTableBetreiber.getFremdbearbeitet())
			    	 _Status.setMessungenStatus(CArbeitenStatus.tStatus.OPEN_EXTERNAL, false);
			    	 
			}
			else if (bBetreiberListCache && !mbKeineFSchau)
			{
				// Reached only without a table, for objects from the four-argument constructor
				// whose mbKeineFSchau is false; the same month rule is applied to moFSchau.
				if (moFSchau!= null && moFSchau.getTime() > 0)
				{
					Calendar _FSchauCal = Calendar.getInstance();
					int endDateTotalMonths =  _FSchauCal.get(Calendar.YEAR) * 12 + _FSchauCal.get(Calendar.MONTH);

					_FSchauCal.setTime(moFSchau);
					int startDateTotalMonths =  _FSchauCal.get(Calendar.YEAR) * 12 + _FSchauCal.get(Calendar.MONTH);
					
					int _Monate = endDateTotalMonths - startDateTotalMonths;

					if (_Monate > 60)
					{
						_Status.setFeuerstaettenschauStatus(CArbeitenStatus.tStatus.DEADLINE_EXCEEDED, false);
						return _Status;
					}						
					else if (_Monate > 36)
					{
						_Status.setFeuerstaettenschauStatus(CArbeitenStatus.tStatus.OPEN, false);
						return _Status;
					}
					else
						_Status.setFeuerstaettenschauStatus(CArbeitenStatus.tStatus.DONE_OK, false);						
					}	
			}						
		}
		
		return _Status;
	}	
	
	public CArbeitenStatus getRauchwarnmelderState(CInit _Init)
	{
		// Only this Betreiber's Rauchmelder that are still mounted, or were dismantled within the
		// last 24 hours, count toward the Wartungen state.
		CArbeitenStatus _Status = new CArbeitenStatus();

		if ((_Init.getBitmapStatusErmittlung() & CInit.STATUS_RAUCHWARNMELDER) != 0 && mGrundstueck.mDatabase != null && mGrundstueck.mDatabase.mDb != null)
		{
			Calendar	_Today = Calendar.getInstance();
			
			// The cutoff is now minus 24 hours, formatted with
			// CDatabaseTableBase.mSQLDateTimeFormat and compared against DemontiertAm as text; a
			// null or empty DemontiertAm also passes.
			_Today.add(Calendar.HOUR_OF_DAY, -24);
			
			String 		_DemontiertAmCause = CDatabaseTableBase.mSQLDateTimeFormat.format( _Today.getTime());;
			
			Cursor 		_RauchmelderCursor =  mGrundstueck.mDatabase.mDb.rawQuery(String.format("SELECT RauchmelderID,OhneWartung,ArbeitenStatus FROM Rauchmelder WHERE BetreiberID='%d' AND (Rauchmelder.DemontiertAm>'%s' OR Rauchmelder.DemontiertAm is Null OR Rauchmelder.DemontiertAm='')", mBetreiberID, _DemontiertAmCause), null);			
			
	        while(_RauchmelderCursor.moveToNext())
	        {							
	        	// OhneWartung and the stored ArbeitenStatus code are passed into each
	        	// CRauchmelder, and its getWartungenState result is merged with the true flag.
	        	CRauchmelder _Rauchmelder = new CRauchmelder(this.mGrundstueck, _RauchmelderCursor.getInt(0), this, null, false, _RauchmelderCursor.getInt(1)!=0, CArbeitenStatus.getStatus(_RauchmelderCursor.getInt(2)));
	        	
	        	CArbeitenStatus _RauchmelderStatus=_Rauchmelder.getWartungenState(_Init);
	        		        	
	        	_Status.setWartungenStatus(_RauchmelderStatus.getWartungenState(), true);
	        }		        
	        
	        _RauchmelderCursor.close();			
		}
		
		return _Status;
	}	
	
	public CArbeitenStatus getGashausschauState(CInit _Init)
	{
		// Needs a non-negative id. A missing Betreiber row or a non-zero OhneGashausschau leaves
		// the status as a fresh CArbeitenStatus.
		CArbeitenStatus _Status = new CArbeitenStatus();
		
		if ((_Init.getBitmapStatusErmittlung() & CInit.STATUS_GASHAUSSCHAU) != 0 && mBetreiberID >= 0 && mGrundstueck.mDatabase != null && mGrundstueck.mDatabase.mDb != null)
		{
			String SQL = "SELECT OhneGashausschau from Betreiber WHERE BetreiberID='" + String.format("%d",mBetreiberID) + "'";
			
			Cursor _Cursor =  mGrundstueck.mDatabase.mDb.rawQuery(String.format(SQL), null);							
			if (_Cursor.moveToFirst() && _Cursor.getInt(0) == 0)
			{	
				String cGashausschau = new String();
							
				// Maps the Stammdaten setting to a one-letter code; values outside 1 to 13 leave
				// the string empty.
				switch (mGrundstueck.mDatabase.mTableStammdaten.mGashausschau)
				{
					case 1:
							cGashausschau = "-";
							break;
					case 2:
							cGashausschau = "j";
							break;
					case 3:
							cGashausschau = "g";
							break;
					case 4:
							cGashausschau = "u";
							break;
					case 5:
							cGashausschau = "d";
							break;
					case 6:
							cGashausschau = "e";
							break;
					case 7:
							cGashausschau = "z";
							break;
					case 8:
							cGashausschau = "ü";
							break;
					case 9:
						 	cGashausschau = "i";
							break;
					case 10:
							cGashausschau = "w";
							break;
					case 11:
							cGashausschau = "r";
							break;
					case 12:
							cGashausschau = "v";
							break;
					case 13:
							cGashausschau = "f";
							break;
				}
								
				// OPEN only when the code is non-empty and appears in CInit's due string. For
				// example, setting 2 gives "j": if getFaelligkeitMessungenKehrungen contains "j"
				// the state is OPEN, otherwise NOT_NESSESSARY.
				if (cGashausschau.length() > 0 && _Init.getFaelligkeitMessungenKehrungen().contains(cGashausschau))
					_Status.setGashausschauStatus(CArbeitenStatus.tStatus.OPEN, false);
				else
					_Status.setGashausschauStatus(CArbeitenStatus.tStatus.NOT_NESSESSARY, false);					
			}			
			_Cursor.close();
			
			
			if (_Status.getGashausschauState() == CArbeitenStatus.tStatus.OPEN)
			{	
				// An OPEN state is then checked against the newest Gashausschau entry by Datum.
				SQL = "SELECT Datum,HausschauMängel from Gashausschau WHERE BetreiberID='" + String.format("%d",mBetreiberID) + "' ORDER BY Datum DESC Limit 1";
				
				 _Cursor =  mGrundstueck.mDatabase.mDb.rawQuery(String.format(SQL), null);							
				 if (_Cursor.moveToFirst() && _Cursor.getString(0) != null)
				 {
					 try
					 {
						 Date oDatum = CDatabaseTableBase.mSQLDateFormat.parse(_Cursor.getString(0));
						 
						 // Date.getYear counts from 1900. An entry in the database's mJahr or
						 // later closes the state: DONE_OK with HausschauMängel 0, DONE_NOK
						 // otherwise. Older entries or unparsable dates leave it OPEN.
						 if (( oDatum.getYear()+1900) >= _Init.mGrundstueck.mDatabase.mJahr)
						 {
							 if (_Cursor.getInt(1) == 0)
								 _Status.setGashausschauStatus(CArbeitenStatus.tStatus.DONE_OK, false);
							 else
								 _Status.setGashausschauStatus(CArbeitenStatus.tStatus.DONE_NOK, false);						
						 }
					 }
                     catch(ParseException ex)
                     {
                    	 
                     }
				 }
				 
				_Cursor.close();
			}
		}
		
		return _Status;
	}	
	
	
	/*******************************
	 * Info
	 *******************************/
	
	public boolean getHasInfoState()
	{
		// True when any of InfoKarte, InfoLaufzettel, InfoBImSchVProtokoll or QuickInfo holds text
		// after trimming; whitespace-only text counts as empty.
		boolean bInfoState = false;
				
		if (mGrundstueck.mDatabase != null && mGrundstueck.mDatabase.mDb != null)
		{
		    String  	SQLBetreiberCursor = "SELECT InfoKarte,InfoLaufzettel,InfoBImSchVProtokoll,QuickInfo FROM Betreiber WHERE BetreiberID='" + String.format("%d",mBetreiberID) + "'";
	        Cursor 		_BetreiberCursor =  mGrundstueck.mDatabase.mDb.rawQuery(SQLBetreiberCursor, null);
			
			if (_BetreiberCursor.moveToFirst())
			{	
				String cInfoKarte 			 = _BetreiberCursor.getString(0);
				String cInfoLaufzettel 	 	 = _BetreiberCursor.getString(1);
				String cInfoBImSchVProtokoll = _BetreiberCursor.getString(2);
				String cQuickInfo			 = _BetreiberCursor.getString(3);
				
				if (cInfoKarte!=null && cInfoKarte.trim().length()>0)
					bInfoState = true;

				if (cInfoLaufzettel!=null && cInfoLaufzettel.trim().length()>0)
					bInfoState = true;

				if (cInfoBImSchVProtokoll!=null && cInfoBImSchVProtokoll.trim().length()>0)
					bInfoState = true;

				if (cQuickInfo!=null && cQuickInfo.trim().length()>0)
					bInfoState = true;
				
			}
				
			_BetreiberCursor.close();
		}
		
		return bInfoState;		
	}
	
	
	/*****************
	 * Kommunikation
	 *****************/
	
	public List<CKommunikation> getKommunikationen()
	{
		List<CKommunikation> _Liste = new ArrayList<CKommunikation>();
		
		if (mGrundstueck.mDatabase != null && mGrundstueck.mDatabase.mDb != null)
		{
			// Only Kommunikationen with AnlagenID '0' are returned, in ascending id order.
			String SQL = "SELECT DISTINCT KommunikationenID FROM Kommunikationen WHERE BetreiberID='" + String.format("%d",mBetreiberID) + 
					     "' AND AnlagenID='0' ORDER BY KommunikationenID" ;			
		
			Cursor _Cursor =  mGrundstueck.mDatabase.mDb.rawQuery(String.format(SQL), null);
			if (_Cursor != null)
			{
				if (_Cursor.moveToFirst())
				{
					do
					{	
						_Liste.add(new CKommunikation(mGrundstueck.mDatabase, _Cursor.getInt(0)));
					}
					while(_Cursor.moveToNext());
				}
				_Cursor.close();
			}
		}
		
		return _Liste;
	}	
	
	/*****************
	 * Gashausschau
	 *****************/
	
	public List<CGashausschau> getGashausschauList()
	{
		List<CGashausschau> _Liste = new ArrayList<CGashausschau>();
		
		if (mGrundstueck.mDatabase != null && mGrundstueck.mDatabase.mDb != null)
		{
			// Returns at most the three entries with the highest GashausschauID, highest first.
			String SQL = "SELECT DISTINCT GashausschauID FROM Gashausschau WHERE BetreiberID='" + String.format("%d",mBetreiberID) + 
					     "' ORDER BY GashausschauID DESC LIMIT 3" ;
					     
			Cursor _Cursor =  mGrundstueck.mDatabase.mDb.rawQuery(String.format(SQL), null);
			if (_Cursor != null)
			{
				if (_Cursor.moveToFirst())
				{
					do
					{	
						_Liste.add(new CGashausschau(this.mGrundstueck, this,_Cursor.getInt(0)));
					}
					while(_Cursor.moveToNext());
				}
				_Cursor.close();
			}
		}
		
		return _Liste;
	}		
	
	/*****************
	 * Helfer
	 *****************/
	
	public int nGetLastBetreiberGeschoss()
	{		
		// Stays 0 when the database is unavailable, this Betreiber's row is missing or no earlier
		// Betreiber matches.
		int nZIVGeschoss = 0; 
		
		// Geschoss vom vorherigen Betreiber bestimmen
		if (mGrundstueck.mDatabase != null && mGrundstueck.mDatabase.mDb != null)
		{
			Cursor _Cursor = mGrundstueck.mDatabase.mDb.rawQuery(String.format("SELECT DISTINCT LfdNummer,GebäudeID,ZIVGeschossLageText FROM Betreiber WHERE BetreiberID='%d'", mBetreiberID), null);
			if (_Cursor.moveToFirst())
			{
				int 	nLfdNummer 		= _Cursor.getInt(0);
				int 	nGebaeudeID 	= _Cursor.getInt(1);
				String 	cGeschossLageText = _Cursor.getString(2);
				// A null ZIVGeschossLageText is replaced by an empty string before being bound as
				// the selection argument below.
				if (cGeschossLageText == null)
					cGeschossLageText = new String("");
				
				_Cursor.close();
				
				// Picks the Betreiber in the same GebäudeID with the nearest lower LfdNummer and
				// an equal ZIVGeschossLageText, and takes its ZIVGeschoss.
				_Cursor = mGrundstueck.mDatabase.mDb.rawQuery(String.format("SELECT DISTINCT BetreiberID,ZIVGeschoss FROM Betreiber WHERE GebäudeID='%d' AND LfdNummer<'%d' AND ZIVGeschossLageText=? ORDER BY LfdNummer DESC LIMIT 1", nGebaeudeID, nLfdNummer), new String[] { cGeschossLageText });
				
				if (_Cursor != null)
				{
					if (_Cursor.moveToFirst())
					{
						nZIVGeschoss = _Cursor.getInt(1);						
					}
					
					_Cursor.close();
				}
			}
			
			_Cursor.close();
		}
		
		return nZIVGeschoss;
	}
	
    /**
     * Copies the Raum entries this Betreiber lacks from the preceding Betreiber, found by the same
     * rule as nGetLastBetreiberGeschoss, then reloads mRaumList. mRaumList must already be filled,
     * for example by getRaumList, because the inner loop reads it directly.
     */
    public void FillRoomsFromLastBetreiber()
    {
		if (mGrundstueck.mDatabase != null && mGrundstueck.mDatabase.mDb != null)
		{
			Cursor _Cursor = mGrundstueck.mDatabase.mDb.rawQuery(String.format("SELECT DISTINCT LfdNummer,GebäudeID,ZIVGeschossLageText FROM Betreiber WHERE BetreiberID='%d'", mBetreiberID), null);
			if (_Cursor.moveToFirst())
			{
				int 	nLfdNummer 		= _Cursor.getInt(0);
				int 	nGebaeudeID 	= _Cursor.getInt(1);
				String 	cGeschossLageText = _Cursor.getString(2);
				if (cGeschossLageText == null)
					cGeschossLageText = new String("");
				
				_Cursor.close();
				
				_Cursor = mGrundstueck.mDatabase.mDb.rawQuery(String.format("SELECT DISTINCT BetreiberID FROM Betreiber WHERE GebäudeID='%d' AND LfdNummer<'%d' AND ZIVGeschossLageText=? ORDER BY LfdNummer DESC LIMIT 1", nGebaeudeID, nLfdNummer), new String[] { cGeschossLageText });
				
				if (_Cursor != null && _Cursor.moveToFirst())
				{
					int nBetreiberID = _Cursor.getInt(0);
					_Cursor.close();
					
					ArrayList<CRaum> _RaumList = new ArrayList<CRaum>();

					// Rooms of the preceding Betreiber are wrapped as CRaum objects only so that
					// their values can be read.
					_Cursor =  mGrundstueck.mDatabase.mDb.rawQuery(String.format("SELECT DISTINCT RaumID,Beschreibung FROM Raum WHERE BetreiberID='%d' Order by Beschreibung", nBetreiberID), null);				
					while(_Cursor.moveToNext())
					{	
						_RaumList.add(new CRaum(this.mGrundstueck, this,_Cursor.getInt(0), _Cursor.getString(1)));
					}					
					_Cursor.close();
					
					for(int i=0;i<_RaumList.size();i++)
					{
						boolean bRaumIsThere=false;
						for(int j=0;j<mRaumList.size();j++)
						{
							// Matching uses exact text; for example, an existing "Küche" blocks
							// copying "Küche" but not "Kueche".
							if (_RaumList.get(i).getBezeichnung().equals(mRaumList.get(j).getBezeichnung()))
							{
								bRaumIsThere=true;
								break;
							}	
						}
						
						if (!bRaumIsThere)
						{
							// Each missing Raum is created with id -1 and saved at once, carrying
							// over Bezeichnung, Raumart, Groesse and the ErgaenzungRaumart text.
							CRaum _NeuerRaum = new CRaum(this.mGrundstueck, this, -1, "Aufstellraum");
							_NeuerRaum.setBezeichnung(_RaumList.get(i).getBezeichnung());
							_NeuerRaum.setRaumart(_RaumList.get(i).getRaumart());
							_NeuerRaum.setGroesse(_RaumList.get(i).getGroesse());
							_NeuerRaum.setErgaenzungRaumArt(_RaumList.get(i).getErgaenzungRaumart().toString());
							_NeuerRaum.onSave(true);
						}	
					}
					
					// Refreshes the cache so the copied Raum entries appear.
					getRaumList(true);
				}
			}
			
			_Cursor.close();
		}
	}	
    
  
    public void getBetreiberRWMRaum(ArrayList<CBetreiberRWMRaum> _List)
    {
    	try
    	{
    		// Appends one entry per Rauchmelder that has a joined Raum, ordered by RaumID. The
    		// caller's list is not cleared, and any exception ends the loop silently, keeping the
    		// entries added so far.
    		Cursor _Cursor = mGrundstueck.mDatabase.mDb.rawQuery(String.format("SELECT Betreiber.BetreiberID,Rauchmelder.RauchmelderID,Raum.RaumID,Raum.Beschreibung FROM Betreiber INNER JOIN Rauchmelder ON Rauchmelder.BetreiberID=Betreiber.BetreiberID INNER JOIN Raum ON Raum.RaumID=Rauchmelder.RaumID WHERE Betreiber.BetreiberID='%d' ORDER BY Raum.RaumID", this.mBetreiberID), null);
			if (_Cursor != null)
			{
				while(_Cursor.moveToNext())
				{
					_List.add(new CBetreiberRWMRaum(_Cursor.getInt(0),_Cursor.getInt(1),_Cursor.getInt(2),_Cursor.getString(3)));
				}
			
				_Cursor.close();
			}	    		
    	}
    	catch(Exception ex)
    	{
    		
    	}
    }
    
    /**
     * Row holder for getBetreiberRWMRaum; as a non-static inner class, each instance is bound to
     * an enclosing CBetreiber.
     */
    public class CBetreiberRWMRaum
    {
    	public int mBetreiberID;
		public int mRauchmelderID;
		public int mRaumID;
		public String mRaum;

    	public CBetreiberRWMRaum(int _BetreiberID, int _RauchmelderID, int _RaumID, String _Raum)
    	{
    		mBetreiberID = _BetreiberID;
    		mRauchmelderID = _RauchmelderID;
    		mRaumID = _RaumID;
    		mRaum = _Raum;
    	}
    }
}
