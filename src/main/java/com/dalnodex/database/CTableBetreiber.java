/*
 * Wraps one row of the Betreiber table. OnLoad queries the row for mRecordID into mCursor, and
 * each getter copies one column, chosen by its fixed position, into a cached field. Each setter
 * compares its argument with that cached field and queues only a changed column in the inherited
 * mSaveValues. OnSave then writes those values as an update or, when mRecordID is -1, as an
 * insert, and reloads the row. A field's getter should therefore run before its setter, so the
 * comparison is made against the stored value.
 */
package com.dalnodex.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dalnodex.guilibrary.CInit;

import java.text.ParseException;
import java.util.Date;
import java.util.UUID;

public class CTableBetreiber extends CDatabaseTableBase{
	
	SQLiteDatabase mDb;
	/**
	 * Holds the result of OnLoad; every getter dereferences it, so it must be non-null before any
	 * getter is called.
	 */
	Cursor mCursor;
	/**
	 * Parent key; OnSave writes it into GrundID only when inserting a new row.
	 */
	int mGrundID;
	// Daten
	int 	mGebaeudeID;
	/**
	 * Starts at -1, so a new record inserted without a floor choice gets -1 through OnSave's
	 * ZIVGeschoss default. getZIVGeschossID also returns it unchanged when there is no row.
	 */
	int 	mZIVGeschoss=-1;
	int 	mQuadratmeterWohnung;
	int 	mEnSimiMaV;
	String	mBetreiberName;
	String 	mBetreiberStrasse;
	String 	mBetreiberOrt;
	String 	mQuickInfo;
	String 	mTelefon;
	String	mInternerVermerk;
	String 	mMesstagZeitzone;
	String 	mInfoKarte;
	String	mInfoLaufzettel;
	String	mInfoBImSchVProtokoll;
	String	mZIVGeschossLageText;
	Date   	mKarte1Am;
	Date   	mKarte1Zum;
	Date	mMesstagZeitzoneVon;
	Date	mMesstagZeitzoneBis;
	Date	mFSchau;
	boolean mKeineFSchau;
	
	String	mZone;
	
	////
	// Gashausschau Felder
	////
	String	mLeitungsverlauf;
	String	mRaumHauptabsperr;
	String	mRaumGaszaehler;
	String	mZaehlerBaujahr;
	String	mZaehlerNummer;
	boolean mOhneGashausschau;
	
	boolean mFremdbearbeitet;
	
	/**
	 * Flag string of '0'/'1' characters, padded to ten by the getters. getMesstagZeitzone and
	 * setMesstagZeitzone address it by index, while getZeitzone and setZeitzone use position 7
	 * only.
	 */
	String cMesstagZeitzone=new String("0111110000");
	/// Rauchmelder
	String	mRauchmelderAlarmierung=new String("0000000000");
	
	///
	/// Konstruktor
	///
	public CTableBetreiber(CDatabase mDatabase, int nGrundID, int nBetreiberID)
	{
		super();
		// If the CDatabase has no open handle, OnLoad skips the query and mCursor stays null.
		mDb=mDatabase.mDb;
		mCursor=null;
		mRecordID=nBetreiberID;
		mGrundID=nGrundID;
		// Loads immediately so getters work right after construction. For ID -1 or an unknown ID
		// the cursor is empty, and Android's isBeforeFirst returns true for an empty cursor, so
		// every getter's guard treats that as "no row".
		OnLoad(nBetreiberID);
		// Änderungen
		mSaveValues=new ContentValues();
		
	}
	///
	/// schließe den Cursor
	public void close()
	{
		// Safe to call before any successful query, because a null cursor is skipped.
		if (mCursor!=null) mCursor.close();
	}
	///
	/// Anzahl der Datensätze
	public int getCount()
	{
		// 0 means no stored row matched mRecordID.
		return mCursor.getCount();
	}
	
	/**
	 * The query is built from mRecordID, not from the argument, so OnSave assigns mRecordID before
	 * calling OnLoad(mRecordID).
	 */
	public void OnLoad(int nBetreiberID)
	{	// Lade den Datensatz mRecordID
		Cursor oOldCursor=mCursor;
		try{
		 // The column order here fixes the indices the getters read, from BetreiberID at 0 to
		 // EnSimiMaV at 30. Adding or reordering a column means renumbering every affected
		 // getString/getInt call.
		 if (mDb!=null)mCursor =mDb.rawQuery(
																			String.format("SELECT DISTINCT "+
				"BetreiberID,"+
				"GrundID,"+
				"GebäudeID,"+
				"Betreibername,"+ //3
				"Straße,"+
				"Ort,"+
				"Telefon,"+		//6
				"ZIVGeschoss,"+
				"ZIVGeschosslageText,"+ //8
				"InternerVermerk,"+
				"InfoKarte,"+ //10
				"InfoLaufzettel,"+
				"InfoBImSchVProtokoll,"+ //12
				"Karte1am,"+
				"Karte1zum,"+ //14
				"MesstagZeitzoneVon,"+
				"MesstagZeitzoneBis,"+ //16
				"MesstagZeitzone,"+
				"Fremdbearbeitet,"+ //18
				"QuickInfo,"+
				"RaumHauptabsperr,"+ //20
				"RaumGaszähler,"+
				"ZählerBaujahr,"+ //22
				"Zählernummer,"+
				"Leitungsverlauf,"+ //24
				"Rauchmelderalarmierung,"+
				"FSchau,"+ //26
				"KeineFSchau,"+
				"OhneGashausschau,"+  //28
				"QuadratmeterWohnung,"+
				"EnSimiMaV"+ // 30
				" "+
				"FROM Betreiber WHERE BetreiberID='%d'",mRecordID),null);
																			
		}
																		catch ( Exception e)
																		{
																				// On failure the error is reported and mCursor keeps
																				// the previous cursor, which the check below then
																				// leaves open because it is still in use.
																				String cMessage= e.getLocalizedMessage();
																				CInit.ErrorMessage("Fehler bei Abfrage der Tabelle Betreiber", cMessage, "", -1);
																		}
		// The old cursor is closed only after it has been replaced by a different one, so getters
		// never see a closed cursor.
		if (oOldCursor!=null && oOldCursor!=mCursor) oOldCursor.close();
		// Puts the single row under the cursor so the getters can read it without moving it
		// themselves.
		if (mCursor!=null)mCursor.moveToFirst();
	}

	
	public String getBetreiberName()
	{
		// With a row present, the cache is refreshed from column 3. Without one, the cached value
		// is returned as is, which may be a setter's unsaved value or null.
		if (!mCursor.isBeforeFirst()) mBetreiberName=mCursor.getString(3);
		return mBetreiberName;
		
	}
	public String getBetreiberStrasse()
	{
		if (!mCursor.isBeforeFirst()) mBetreiberStrasse=mCursor.getString(4);
		return mBetreiberStrasse;
		
	}
	public String getBetreiberOrt()
	{
		if (!mCursor.isBeforeFirst()) mBetreiberOrt=mCursor.getString(5);
		return mBetreiberOrt;
		
	}
	public String getBetreiberTelefon()
	{
		if (!mCursor.isBeforeFirst()) mTelefon=mCursor.getString(6);
		return mTelefon;
		
	}
	public String getQuickInfo()
	{
		if (!mCursor.isBeforeFirst()) mQuickInfo=mCursor.getString(19);
		return mQuickInfo;
	}
	public int getGebaeudeID()
	{
		// Resets to -1 first, so with no row this returns -1 even after setGebaeudeID assigned a
		// value.
		mGebaeudeID=-1;
		if (!mCursor.isBeforeFirst()) mGebaeudeID=mCursor.getInt(2);
		return mGebaeudeID;
		
	}
	
	public int getZIVGeschossID()
	{
		if (!mCursor.isBeforeFirst()) 
		{	mZIVGeschoss=mCursor.getInt(7);
		}
		return mZIVGeschoss;
		
	}
	public String getZIVGeschosslageText()
	{
		// The text getters reset their cache to "" first, so with no row they return "" rather
		// than a pending setter value. With a row, a NULL column still comes back as null from
		// getString.
		mZIVGeschossLageText="";
		if (!mCursor.isBeforeFirst()) 
		{
			mZIVGeschossLageText=mCursor.getString(8);
		}
		return mZIVGeschossLageText;
		
	}
	public int getQuadratmeterWohnung()
	{
		mQuadratmeterWohnung=0;
		if (!mCursor.isBeforeFirst())
		{
			// Any failure reading column 29 is swallowed and leaves 0.
			try{	mQuadratmeterWohnung=mCursor.getInt(29);}
			catch ( Exception e)
			{
			}
		}
		return mQuadratmeterWohnung;
		
	}
	public String getInternerVermerk()
	{
		mInternerVermerk="";
		if (!mCursor.isBeforeFirst()) 
		{
			mInternerVermerk=mCursor.getString(9);
		}
		return mInternerVermerk;
		
	}
	public String getInfoKarte()
	{
		mInfoKarte="";
		if (!mCursor.isBeforeFirst())
		{
			mInfoKarte=mCursor.getString(10);
		}
		return mInfoKarte;
		
	}
	public String getInfoLaufzettel()
	{
		mInfoLaufzettel="";
		if (!mCursor.isBeforeFirst())
		{
			mInfoLaufzettel=mCursor.getString(11);
		}
		return mInfoLaufzettel;
	}	
	public String getInfoBImSchVProtokoll()
	{
		mInfoBImSchVProtokoll="";
		if (!mCursor.isBeforeFirst())
		{
			mInfoBImSchVProtokoll=mCursor.getString(12);
		}
		return mInfoBImSchVProtokoll;
		
	}
	public Date getKarte1Am()
	{
		mKarte1Am=null;
		if (!mCursor.isBeforeFirst())
		{
			// The date is stored as text. A NULL column or text that mSQLDateFormat cannot parse
			// both yield null.
			if (mCursor.getString(13)!=null)
			{
				try {
					mKarte1Am=mSQLDateFormat.parse(mCursor.getString(13));
				} catch (ParseException e) {
					e.printStackTrace();
					mKarte1Am=null;
				}
			}
		}
		return mKarte1Am;
	}
	public Date getKarte1zum()
	{
		mKarte1Zum=null;
		if (!mCursor.isBeforeFirst())
		{
			if (mCursor.getString(14)!=null)
			{
				try {
					mKarte1Zum=mSQLDateFormat.parse(mCursor.getString(14));
				} catch (ParseException e) {
					e.printStackTrace();
					mKarte1Zum=null;
				}
			}
		}
		return mKarte1Zum;
	}
	public boolean getZeitzone()
	{
		if (!mCursor.isBeforeFirst())
		{
			// Refreshed from column 17 only when a row exists; otherwise the cached string, set by
			// a setter or the default, is used.
			cMesstagZeitzone=mCursor.getString(17);
		}
		
// A stored "0111" is padded to "0111000000", and a NULL column becomes the default. Position 7 of
// the default "0111110000" is '0', so a record without a stored value reports false.
if			(cMesstagZeitzone!=null)
{
		while (cMesstagZeitzone.length()<10) cMesstagZeitzone=cMesstagZeitzone+"0"; // auf 10 Stellen auffüllen
}
else
	// Standard Zeit Zone
	cMesstagZeitzone=new String("0111110000");	

		
	mMesstagZeitzone=cMesstagZeitzone;
		return (cMesstagZeitzone.length()>=8?cMesstagZeitzone.charAt(7)=='1':false);
	}
	//
	//	Diese beiden Funktionen nehmen Date Objekte
	//
	public Date getMesstagZeitzoneVon()
	{
		mMesstagZeitzoneVon=null;
		// The stored value is parsed with mSQLTimeFormat, so only a time of day comes back; NULL
		// or unparsable text gives null.
		if (!mCursor.isBeforeFirst())
		{
			if (mCursor.getString(15)!=null)
			{
				try {
					// Lese den Time String ein
					mMesstagZeitzoneVon=mSQLTimeFormat.parse(mCursor.getString(15));
				} catch (ParseException e) {
					mMesstagZeitzoneVon=null;
				}
			}
		}
		return mMesstagZeitzoneVon;
	}
	    public Date getMesstagZeitzoneBis()
	    {
	            mMesstagZeitzoneBis=null;
	            if (!mCursor.isBeforeFirst())
	            {
	                    if (mCursor.getString(16)!=null)
	                    {
	                            try {
	                                    mMesstagZeitzoneBis=mSQLTimeFormat.parse(mCursor.getString(16));
	                            } catch (ParseException e) {
	                                    e.printStackTrace();
	                                    mMesstagZeitzoneBis=null;
	                            }
	                    }
	            }
	            return mMesstagZeitzoneBis;
	    }
	
	public boolean getMesstagZeitzone(int nIndex)
	{
		// Pads or defaults just like getZeitzone. nIndex must lie inside the string (0–9 after
		// padding), or charAt throws.
		if (!mCursor.isBeforeFirst())
		{
			cMesstagZeitzone=mCursor.getString(17);
		}
		while (cMesstagZeitzone!=null && cMesstagZeitzone.length()<10) cMesstagZeitzone=cMesstagZeitzone+"0"; // auf 10 Stellen auffüllen
		if (cMesstagZeitzone==null)
			// Standard Zeit Zone
		cMesstagZeitzone=new String("0111110000");
		mMesstagZeitzone=cMesstagZeitzone;
		return (cMesstagZeitzone.charAt(nIndex)=='1');
	}
	
	
	public boolean getFremdbearbeitet()
	{
		mFremdbearbeitet=false;
		if (!mCursor.isBeforeFirst()) {
			// Any non-zero integer in column 18 counts as true.
			if (mCursor.getInt(18)!=0) mFremdbearbeitet=true; else mFremdbearbeitet=false;
		}
		return mFremdbearbeitet;
	}
	
	public boolean getOhneGashausschau()
	{
		mOhneGashausschau=false;
		if (!mCursor.isBeforeFirst()) {
			mOhneGashausschau= mCursor.getInt(28)!=0 ? true:false;
		}
		return mOhneGashausschau;
	}
	
	/**
	 * Returns CharSequence for direct use as text; a NULL column still yields null.
	 */
	public CharSequence getGashausschauHauptabsperrEinrichtung() {
		mRaumHauptabsperr="";
		if (!mCursor.isBeforeFirst())
		{
			mRaumHauptabsperr=mCursor.getString(20);
		}
		return mRaumHauptabsperr;
	}
	public CharSequence getGashausschauZaehlerAufstellraum() {
		mRaumGaszaehler="";
		if (!mCursor.isBeforeFirst())
		{
			mRaumGaszaehler=mCursor.getString(21);
		}
		return mRaumGaszaehler;
	}
	
	
	public CharSequence getGashausschauZaehlerBaujahr() {
		mZaehlerBaujahr="";
		if (!mCursor.isBeforeFirst())
		{
			mZaehlerBaujahr=mCursor.getString(22);
		}
		return mZaehlerBaujahr;
	}
	public CharSequence getGashausschauZaehlerNummer() {
		mZaehlerNummer="";
		if (!mCursor.isBeforeFirst())
		{
			mZaehlerNummer=mCursor.getString(23);
		}
		return mZaehlerNummer;
	}
	public CharSequence getGashausschauLeitungsverlauf() {
		mLeitungsverlauf="";
		if (!mCursor.isBeforeFirst())
		{
			mLeitungsverlauf=mCursor.getString(24);
		}
		return mLeitungsverlauf;
	}
	public boolean getRauchmelderJederMelderEinzeln()
	{
		
		if (!mCursor.isBeforeFirst())
		{
			// Column 25 can be NULL, leaving the field null. Without a row, the cached string is
			// kept, which starts as ten '0' characters.
			mRauchmelderAlarmierung=mCursor.getString(25);
		}
		// Bit Feld - 0 jeder Melder einzeln, 1 Wählgerät, 2 Meldeanlage, 3-4 alle gemeinsam über Funk/Draht
		return GetBitmapBoolean(mRauchmelderAlarmierung, 0);
}
	public boolean getRauchmelderAnbindungAnWaehlgeraet()
	{
		
		if (!mCursor.isBeforeFirst())
		{
			mRauchmelderAlarmierung=mCursor.getString(25);
		}
		// Bit Feld - 0 jeder Melder einzeln, 1 Wählgerät, 2 Meldeanlage, 3-4 alle gemeinsam über Funk/Draht
		return GetBitmapBoolean(mRauchmelderAlarmierung, 1);
}
	public boolean getRauchmelderAnbindungAnMeldeanlage()
	{
		if (!mCursor.isBeforeFirst())
		{
			mRauchmelderAlarmierung=mCursor.getString(25);
		}
		// Bit Feld - 0 jeder Melder einzeln, 1 Wählgerät, 2 Meldeanlage, 3-4 alle gemeinsam über Funk/Draht
		return GetBitmapBoolean(mRauchmelderAlarmierung, 2);
}
	
	public boolean getRauchmelderAlleGemeinsamFunk()
	{
		if (!mCursor.isBeforeFirst())
		{
			mRauchmelderAlarmierung=mCursor.getString(25);
		}
		// Bit Feld - 0 jeder Melder einzeln, 1 Wählgerät, 2 Meldeanlage, 3-4 alle gemeinsam über Funk/Draht
		return GetBitmapBoolean(mRauchmelderAlarmierung, 3);
}
	public boolean getRauchmelderAlleGemeinsamDraht()
	{
		if (!mCursor.isBeforeFirst())
		{
			mRauchmelderAlarmierung=mCursor.getString(25);
		}
		// Bit Feld - 0 jeder Melder einzeln, 1 Wählgerät, 2 Meldeanlage, 3-4 alle gemeinsam über Funk/Draht
		return GetBitmapBoolean(mRauchmelderAlarmierung, 4);
}	
	public Date getFSchau()
	{
		mFSchau=null;
		if (!mCursor.isBeforeFirst())
		{
			if (mCursor.getString(26)!=null)
			{
				try {
					mFSchau=mSQLDateFormat.parse(mCursor.getString(26));
				} catch (ParseException e) {
					mFSchau=null;
				}
			}
		}
		return mFSchau;
	}
	public boolean getKeineFSchau()
	{
			// Without a row, the cached flag is kept rather than reset, unlike getFremdbearbeitet.
			if (!mCursor.isBeforeFirst())
		{
			 
			 mKeineFSchau=mCursor.getInt(27)!=0?true:false;
		}
		return mKeineFSchau;
	}
	
	public int getEnSimiMaV()
	{
		if (!mCursor.isBeforeFirst())
		{	 
			 // Like getKeineFSchau, this keeps the cached value when there is no row.
			 mEnSimiMaV=mCursor.getInt(30);
		}
		return mEnSimiMaV;
	}
	
	/// Speichere alle geänderten Daten
	/// Ergebnis true, wenn Daten gespeichert wurden
	public boolean OnSave(boolean bForceSave)
	{
		// Returns true only when a row was written. mSaveValues is emptied on every path, so
		// pending changes are never kept for a later call.
		if (mSaveValues.size()>0||bForceSave)
		{
			if (mRecordID!=-1)
			{
				Date oNow =new Date();
				// Every update stamps Modifiziert with the current time, even when bForceSave is
				// the only reason to write.
				mSaveValues.put("Modifiziert", mSQLDateTimeFormat.format(oNow));
				// The primary key is matched through the where clause.
				mDb.update("Betreiber", mSaveValues, String.format("BetreiberId=%d",mRecordID),null);
				mCursor.requery();
				// Datenbank Änderungen protokollieren
				updateDone("Betreiber");
				CInit.DatabaseDebug("Update", "Betreiber", mSaveValues.toString(), mRecordID);
				
				// Replaces and closes the requeried cursor, so getters read the values as stored.
				OnLoad(mRecordID); // Daten neu einlesen
				mSaveValues=new ContentValues();
				return true;
			}
			else
			{	
				// einziger Wert ist die Gebäude ID?
				if ((mSaveValues.size()==1 && mSaveValues.containsKey("GebäudeID")  )) 
				{
					// nur die Gebäude ID gesetzt - kein neuer Datensatz
					mSaveValues=new ContentValues();	
					return false;
				}
				else
				{
					// suche neuen Primary Key
					Cursor _LastID=mDb.rawQuery(String.format("SELECT DISTINCT BetreiberID FROM Betreiber ORDER BY BetreiberID DESC Limit 1"),null); 
					if (_LastID!=null)
					{
						_LastID.moveToFirst();
						if (!_LastID.isBeforeFirst()&&!_LastID.isAfterLast()) mRecordID=_LastID.getInt(0)+1;
						else mRecordID=1;
						_LastID.close();
					}
					Date oNow =new Date();
					//
					if (!mSaveValues.containsKey("MesstagZeitzone"))	mSaveValues.put("MesstagZeitzone",new String("0111110000")); // Default MesstagZeitzone
					if (!mSaveValues.containsKey("ZIVGeschoss"))	mSaveValues.put("ZIVGeschoss",String.format("%d",mZIVGeschoss)); // Default Geschoss ID
					if (!mSaveValues.containsKey("EnSimiMaV"))	mSaveValues.put("EnSimiMaV","0"); // Default EnSimiMaV
					//
					mSaveValues.put("BetreiberID",String.format("%d",mRecordID));
					mSaveValues.put("GrundID",String.format("%d",mGrundID));
					mSaveValues.put("GUID",UUID.randomUUID().toString());
					mSaveValues.put("Modifiziert", mSQLDateTimeFormat.format(oNow));
					mSaveValues.put("BetreiberIDwrk",mRecordID);
					mSaveValues.putNull("KennzeichenWrk");
					
					// mRecordID becomes the row ID that insert returns, -1 on failure, and the
					// reload below queries with that value.
					mRecordID=(int)mDb.insert("Betreiber", null,mSaveValues);
					//
					insertDone("Betreiber");
					//
					CInit.DatabaseDebug("Insert", "Betreiber", mSaveValues.toString(), mRecordID);
					OnLoad(mRecordID); // Daten neu einlesen
					mSaveValues=new ContentValues();
					//
					return true;
				}
					
			}
		}
		else
		{
			mSaveValues=new ContentValues();
		}
		return false;
	}


	
	public void setBetreiberName(String cName)
	{
		// The inherited SaveString receives the column name and the old and new values, and its
		// return value becomes the new cache.
		mBetreiberName= (String) SaveString("Betreibername", mBetreiberName, cName);
	}
	public void setBetreiberStrasse(String cStrasse)
	{
		mBetreiberStrasse= (String) SaveString("Straße", mBetreiberStrasse, cStrasse);
	}
	public void setBetreiberOrt(String cOrt)
	{
		mBetreiberOrt= (String) SaveString("Ort", mBetreiberOrt, cOrt);
	}
	public void setTelefon(String cTelefon)
	{
		mTelefon= (String) SaveString("Telefon", mTelefon, cTelefon);
	}
	public void setFremdbearbeitet(boolean bFremdbearbeitet)
	{
		// '1' or '0' is queued only when the value differs from the cached flag, so
		// getFremdbearbeitet should run first for the comparison to reflect the stored row.
		if (mFremdbearbeitet!=bFremdbearbeitet){
			if (bFremdbearbeitet)
				mSaveValues.put("Fremdbearbeitet", "1");
			else
				mSaveValues.put("Fremdbearbeitet", "0");
			
		 mFremdbearbeitet=bFremdbearbeitet;
		}
	}
	public void setGebaeudeID(int _GebaeudeID)
	{
		if (mGebaeudeID!=_GebaeudeID)
		{
			// Queued as a decimal string. In OnSave this single key alone does not trigger an
			// insert for a new record.
			mSaveValues.put("GebäudeID",String.format("%d",_GebaeudeID));
			mGebaeudeID=_GebaeudeID;
		}
	}
	public void setZIVGeschossLageText(String cZIVGeschossLageText)
	{
		mZIVGeschossLageText= (String) SaveString("ZIVGeschossLageText", mZIVGeschossLageText, cZIVGeschossLageText);
	}
	public void setQuadratmeterWohnung(int _QuadratmeterWohnung)
	{
		mQuadratmeterWohnung= SaveInteger("QuadratmeterWohnung", mQuadratmeterWohnung, _QuadratmeterWohnung);
	}
	public void setInternerVermerk(String cInternerVermerk)
	{
		mInternerVermerk= (String) SaveString("InternerVermerk", mInternerVermerk, cInternerVermerk);
	}
	public void setInfoKarte(String cInfoKarte)
	{
		mInfoKarte= (String) SaveString("InfoKarte", mInfoKarte, cInfoKarte);
	}
	public void setInfoLaufzettel(String cInfoLaufzettel)
	{
		mInfoLaufzettel= (String) SaveString("InfoLaufzettel", mInfoLaufzettel, cInfoLaufzettel);
	}
	public void setInfoBImSchV(String cInfoBImSchV)
	{
		mInfoBImSchVProtokoll= (String) SaveString("InfoBImSchVProtokoll", mInfoBImSchVProtokoll, cInfoBImSchV);
	}
	
	public void setFSchau(Date _Date)
	{
	 mFSchau= SaveDate("FSchau", mFSchau, _Date);
	}
	
	public void setKeineFSchaue(boolean _Checked)
	{
		mKeineFSchau=SaveBoolean("KeineFSchau", mKeineFSchau, _Checked);
	}
	
	
	public void setZeitzone(boolean bZeitzone)
	{
		String cLeft;
		// Keeps characters 0–6 and 8 onward around position 7, falling back to "0011111" and "00"
		// when the string is too short. With "0111110000" and true the result is "0111110100".
		if ((cMesstagZeitzone.length()>7))
			cLeft=cMesstagZeitzone.substring(0,7);
		else
			cLeft=new String("0011111");	
		String cRight;
		if ((cMesstagZeitzone.length()-1>7))
			cRight=cMesstagZeitzone.substring(8,cMesstagZeitzone.length());	
		else
			cRight=new String("00");
		
		if (bZeitzone)
			cMesstagZeitzone=cLeft+'1'+cRight;
		else
			cMesstagZeitzone=cLeft+'0'+cRight;
		
		// Queues the whole string, so flags changed earlier through setMesstagZeitzone are saved
		// along with position 7.
		mMesstagZeitzone= (String) SaveString("MesstagZeitzone", mMesstagZeitzone, cMesstagZeitzone);
	}
	
	public void setMesstagZeitzone(int nIndex,boolean bChecked)
	{
		String cLeft;
		// Replaces the character at nIndex, for example index 0 set on "0111110000" gives
		// "1111110000". Only the field changes; nothing is queued until setZeitzone saves the
		// string. nIndex must be within the string, or substring throws.
		if ((nIndex>0))
			cLeft=cMesstagZeitzone.substring(0,nIndex);
		else
			cLeft=new String("");	
		String cRight;
		if ((nIndex<cMesstagZeitzone.length()-1))
			cRight=cMesstagZeitzone.substring(nIndex+1,cMesstagZeitzone.length());	
		else
			cRight=new String("");
		
		if (bChecked)
			cMesstagZeitzone=cLeft+'1'+cRight;
		else
			cMesstagZeitzone=cLeft+'0'+cRight;
	}
	public void setMesstagZeitzoneVon(Date oDateVon)
	{
		// The override below applies only when SaveDate actually queued the column.
		mMesstagZeitzoneVon= SaveDate("MesstagZeitzoneVon",mMesstagZeitzoneVon, oDateVon);
		// Stored as the time of day, as the getter reads it (SaveDate writes the date only).
		if (mSaveValues.get("MesstagZeitzoneVon") != null)
			mSaveValues.put("MesstagZeitzoneVon", mSQLTimeFormat.format(oDateVon));
	}
	
	public void setMesstagZeitzoneBis(Date oDateBis)
	{
		mMesstagZeitzoneBis= SaveDate("MesstagZeitzoneBis",mMesstagZeitzoneBis, oDateBis);
		// Stored as the time of day, as the getter reads it (SaveDate writes the date only).
		if (mSaveValues.get("MesstagZeitzoneBis") != null)
			mSaveValues.put("MesstagZeitzoneBis", mSQLTimeFormat.format(oDateBis));
	}
	public void setZIVGeschossID(int nIndex)
	{
		// Queued as a decimal string only on change. This also updates the value OnSave uses as
		// the ZIVGeschoss default for a new record.
		if (mZIVGeschoss!=nIndex)
		{
			mSaveValues.put("ZIVGeschoss",String.format("%d",nIndex));
			mZIVGeschoss=nIndex;
		}
	}
	public void setQuickInfo(String string) {
		mQuickInfo= (String) SaveString("QuickInfo", mQuickInfo, string);
	}
	public void setEnSimiMAVRaw(int _Value)
	{
		// Stores the integer exactly as given, with no conversion or range check.
		mEnSimiMaV= SaveInteger("EnSimiMaV", mEnSimiMaV, _Value);
		
	}
	
	public void setGashausschauLeitungsverlauf(String string) {
		mLeitungsverlauf= (String) SaveString("Leitungsverlauf", mLeitungsverlauf, string);
	}
	public void setOhneGashausschau(boolean checked) {
		mOhneGashausschau= SaveBoolean("OhneGashausschau", mOhneGashausschau, checked);
	}
	public void setGashausschauHauptabsperrEinrichtung(String string) {
		mRaumHauptabsperr= (String) SaveString("RaumHauptabsperr", mRaumHauptabsperr, string);
	}
	public void setGashausschauZaehlerAufstellraum(String string) {
		mRaumGaszaehler=  (String) SaveString("RaumGaszähler", mRaumGaszaehler, string);
	}
	public void setGashausschauZaehlerNummer(String string) {
		mZaehlerNummer=  (String) SaveString("Zählernummer", mZaehlerNummer, string);
	}
	public void setGashausschauZaehlerBaujahr(String string) {
		mZaehlerBaujahr =  (String) SaveString("ZählerBaujahr", mZaehlerBaujahr, string);
	}
	public void setRauchmelderJederMelderEinzeln(boolean checked) {
		// Setting a flag always goes to SaveBitmapBoolean with position 0 in a ten-character
		// field. Clearing on a null string is skipped, so the field stays null.
		if (checked) mRauchmelderAlarmierung=SaveBitmapBoolean("RauchmelderAlarmierung", 0,10,mRauchmelderAlarmierung, checked);
		else if (mRauchmelderAlarmierung!=null) mRauchmelderAlarmierung=SaveBitmapBoolean("RauchmelderAlarmierung", 0,10,mRauchmelderAlarmierung, checked);
	}
	public void setRauchmelderAnbindungAnWaehlgeraet(boolean checked) {
		if (checked) mRauchmelderAlarmierung=SaveBitmapBoolean("RauchmelderAlarmierung", 1,10,mRauchmelderAlarmierung, checked);
		else if (mRauchmelderAlarmierung!=null) mRauchmelderAlarmierung=SaveBitmapBoolean("RauchmelderAlarmierung",1,10,mRauchmelderAlarmierung, checked);
	}
	public void setRauchmelderAnbindungAnMeldeanlage(boolean checked) {
		if (checked) mRauchmelderAlarmierung=SaveBitmapBoolean("RauchmelderAlarmierung", 2,10,mRauchmelderAlarmierung, checked);
		else if (mRauchmelderAlarmierung!=null) mRauchmelderAlarmierung=SaveBitmapBoolean("RauchmelderAlarmierung",2,10,mRauchmelderAlarmierung, checked);
	}
	public void setRauchmelderAlleGemeinsamFunk(boolean checked) {
		if (checked) mRauchmelderAlarmierung=SaveBitmapBoolean("RauchmelderAlarmierung", 3,10,mRauchmelderAlarmierung, checked);
		else if (mRauchmelderAlarmierung!=null) mRauchmelderAlarmierung=SaveBitmapBoolean("RauchmelderAlarmierung",3,10,mRauchmelderAlarmierung, checked);
	}
	public void setRauchmelderAlleGemeinsamDraht(boolean checked) {
		if (checked) mRauchmelderAlarmierung=SaveBitmapBoolean("RauchmelderAlarmierung", 4,10,mRauchmelderAlarmierung, checked);
		else if (mRauchmelderAlarmierung!=null) mRauchmelderAlarmierung=SaveBitmapBoolean("RauchmelderAlarmierung",4,10,mRauchmelderAlarmierung, checked);
	}
	public static void deleteRecord(SQLiteDatabase _Db, int nBetreiberID) {
		// Deletes by key directly, without touching any instance or its cursor, and does nothing
		// when the database handle is null.
		if (_Db!=null)_Db.delete("Betreiber",String.format("BetreiberID='%d'",nBetreiberID),null);
		
	}
}
