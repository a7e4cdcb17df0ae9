/*
 * Wraps the EnSimiMaV row(s) for one AnlagenID. The constructor calls OnLoad, which opens a cursor
 * on the matching rows, moves it to the first row and takes that row's EnSimiMaVID as mRecordID.
 * Getters read straight from that cursor by column index and cache the value in the matching
 * field. Setters pass the column name, the cached value and the new value to the base-class Save
 * helpers. OnSave then writes what is pending in mSaveValues, as an update when mRecordID is not
 * -1 or as an insert with a newly computed ID, and reloads through OnLoad.
 */
package com.dalnodex.database;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dalnodex.guilibrary.CInit;

import java.util.Date;
import java.util.UUID;

public class CTableEnSimiMaV extends CDatabaseTableBase {
	
	/**
	 * Positioned on the first matching row after OnLoad. It is null when the query found no row or
	 * threw, and the getters then fall back to their cached fields.
	 */
	Cursor mCursor=null;

  	SQLiteDatabase mDb;
  	
  	public int mAnlageID;

  	Date m_Datum=null;
  	
  	/**
  	 * Cached column values. A getter overwrites its field from the cursor when one is open, and a
  	 * setter stores whatever the base Save helper returns. Without a cursor a getter therefore
  	 * returns the last set value, or the initial false.
  	 */
  	boolean m_bTechnikOptimiert=false;
  	boolean m_bAbsenkungVorlauftemperatur=false;
  	boolean m_bAktivierungNachtabsenkung=false;
  	boolean m_bInfoSommerabschaltung=false;
  	boolean m_bOptimierungZirkulationsbetrieb=false;
  	boolean m_bAbsenkungWarmwassertemperaturen=false;
  	boolean m_bAbsenkungHeizgrenztemperatur=false;
  	boolean m_bHydraulischAbgleichen=false;
  	/**
  	 * The fields ending in 2 map to the last three SELECT columns, 25 to 27, which come after
  	 * AufkleberAngebracht rather than next to their counterparts.
  	 */
  	boolean m_bHydraulischAbgleichen2=false;
  	boolean m_bHeizpumpeEffizient=false;
  	boolean m_bHeizpumpeEffizient2=false;
  	boolean m_bRohrleitungenGedaemmt=false;
  	boolean m_bRohrleitungenGedaemmt2=false;
  	boolean m_bOptimierungsbedarf=false;
  	boolean m_bAnpassungNWLerforderlich=false;
  	
  	Date m_DatumOK=null;
  	boolean m_bVorlauftemperaturOK=false;
  	boolean m_bNutzungsprofilOK=false;
  	boolean m_bHydraulischerAbgleichOK=false;
  	boolean m_bHeizungspumpenOK=false;
  	boolean m_bDaemmungOK=false;
  	boolean m_bWeitereEmpfehlungen=false;
  	
  	boolean m_bNennwaermeleistungOK=false;
  	
  	Date m_AufkleberAngebracht=null;
  	
    /**
     * Reset to false at the start of every OnSave and set to true only after the update path runs.
     * The insert path leaves it false.
     */
    public boolean changedTable=false;
    /**
     * Unlike the boolean caches, its getter resets this to 0.0 before reading. Without a cursor it
     * returns 0.0, not the last set value.
     */
    float m_fNennwaermeleistungBeiPruefung = (float) 0.0; 
    
    @SuppressLint("DefaultLocale")
	public CTableEnSimiMaV(CDatabase mDatabase,int nAnlageID) {
    	// Must be assigned before OnLoad, because OnLoad only queries when mDb is not null.
    	mDb = mDatabase.mDb;
		mCursor=null;
		mAnlageID=nAnlageID;
		OnLoad(nAnlageID);

    }
	

    public void close() {
      if (mCursor!=null)
    	  mCursor.close();
    }

    public int getCount() {
      // Requires an open cursor. After OnLoad finds no row, mCursor is null.
      return mCursor.getCount();
    }


	public void OnLoad(int nAnlageID) {
   		// A negative ID skips the query and sets mRecordID to -1, so the next OnSave inserts a new
   		// row.
   		if ( nAnlageID >= 0) {
    		try {

    			// The previous cursor is closed first, so repeated reloads (each OnSave ends with
    			// one) do not leave cursors open.
    			if (mCursor!=null) {
    				mCursor.close();
    				mCursor=null;
    			}
    			// The order of this select list fixes every getter's index: Datum is 2,
    			// Optimierungsbedarf 13, DatumOK 14, NennwärmeleistungBeiPrüfung 21,
    			// AufkleberAngebracht 24. Inserting a column anywhere but at the end shifts them
    			// all.
    			if (mDb!=null)
    				mCursor=	mDb.rawQuery(String.format("SELECT DISTINCT EnSimiMaVID,AnlagenID,Datum,TechnikOptimiert,AbsenkungVorlauftemperatur,AktivierungNachtabsenkung,InfoSommerabschaltung,OptimierungZirkulationsbetrieb,AbsenkungWarmwassertemperaturen,AbsenkungHeizgrenztemperatur,HydraulischAbgleichen,HeizpumpeEffizient,RohrleitungenGedämmt,Optimierungsbedarf,DatumOK,VorlauftemperaturOK,NutzungsprofilOK,HydraulischerAbgleichOK,HeizungspumpenOK,DämmungOK,WeitereEmpfehlungen,NennwärmeleistungBeiPrüfung,AnpassungNWLerforderlich,NennwärmeleistungOK,AufkleberAngebracht,HydraulischAbgleichen2,HeizpumpeEffizient2,RohrleitungenGedämmt2 FROM EnSimiMaV WHERE AnlagenID='%d'",nAnlageID),null);
    		}
    		catch (Exception e) {
    			String cMessage = e.getLocalizedMessage();

    			// Query errors are reported and swallowed. mCursor was already nulled above, so it
    			// stays null.
    			CInit.ErrorMessage("Fehler bei Abfrage der Tabelle EnSimiMaV",cMessage,"",-1);
    		}
    		
    		if (mCursor!=null) {
    			mCursor.moveToFirst();
    			// Only the first row is used even if several rows share the AnlagenID. An empty
    			// result closes the cursor and leaves mRecordID as it was.
    			if (mCursor.getCount()==0)
    			{
    			     mCursor.close();
    			     mCursor=null;
    			}
    			else {
    				mRecordID=mCursor.getInt(0);
    			
    			}
    		}
    		
    		
    	} else {
    		mRecordID=-1;
    	}
    	
    	this.mAnlageID=nAnlageID;
    	
    	// Pending changes are discarded on every load, so setter calls must be followed by OnSave
    	// before anything reloads.
    	mSaveValues = new ContentValues();
    
    }
	
	public Date getDatum() {
		// Reads column 2 and replaces the cached date on each call.
		m_Datum=getSqlDate(mCursor,2);
		return m_Datum;
	}

	public void setDatum(Date _Date) {
		m_Datum=SaveDate("Datum",m_Datum, _Date);
	}


	public boolean getTechnikOptimiert() {
		if (mCursor!=null) {
			// The flag is stored as an integer, and any nonzero value reads as true (for example 1
			// or -1). The same pattern is repeated by every boolean getter below with its own
			// column.
			if (mCursor.getInt(3)!=0)
				m_bTechnikOptimiert=true;
			else
				m_bTechnikOptimiert=false;
		}
		return m_bTechnikOptimiert;
	}

	public boolean getBestehtOptimierungsbedarf() {
		if (mCursor!=null) {
			if (mCursor.getInt(13)!=0)
				m_bOptimierungsbedarf=true;
			else
				m_bOptimierungsbedarf=false;
		}
		return m_bOptimierungsbedarf;
	}

	public boolean getAbsenkungVorlauftemperatur() {
		if (mCursor!=null) {
			if (mCursor.getInt(4)!=0)
				m_bAbsenkungVorlauftemperatur=true;
			else
				m_bAbsenkungVorlauftemperatur=false;
		}
		return m_bAbsenkungVorlauftemperatur;
	}

	public boolean getAktivierungNachtabsenkung() {
		if (mCursor!=null) {
			if (mCursor.getInt(5)!=0)
				m_bAktivierungNachtabsenkung=true;
			else
				m_bAktivierungNachtabsenkung=false;
		}
	
		return m_bAktivierungNachtabsenkung;
	}
	public boolean getInfoSommerabschaltung() {
		if (mCursor!=null) {
			if (mCursor.getInt(6)!=0)
				m_bInfoSommerabschaltung=true;
			else
				m_bInfoSommerabschaltung=false;
		}
		return m_bInfoSommerabschaltung;
	}

	public boolean getOptimierungZirkulationsbetrieb() {
		if (mCursor!=null) {
			if (mCursor.getInt(7)!=0)
				m_bOptimierungZirkulationsbetrieb=true;
			else
				m_bOptimierungZirkulationsbetrieb=false;
		}

		return m_bOptimierungZirkulationsbetrieb;
	}
	public boolean getAbsenkungWarmwassertemperaturen() {
		if (mCursor!=null) {
			if (mCursor.getInt(8)!=0)
				m_bAbsenkungWarmwassertemperaturen=true;
			else
				m_bAbsenkungWarmwassertemperaturen=false;
		}
		return m_bAbsenkungWarmwassertemperaturen;
	}
	
	public boolean getAbsenkungHeizgrenztemperatur() {
		if (mCursor!=null) {
			if (mCursor.getInt(9)!=0)
				m_bAbsenkungHeizgrenztemperatur=true;
			else
				m_bAbsenkungHeizgrenztemperatur=false;
		}
		return m_bAbsenkungHeizgrenztemperatur;
	}

	public boolean getHydraulischAbgleichen() {
		if (mCursor!=null) {
			if (mCursor.getInt(10)!=0)
				m_bHydraulischAbgleichen=true;
			else
				m_bHydraulischAbgleichen=false;
		}
		return m_bHydraulischAbgleichen;
	}


	public boolean getHydraulischAbgleichen2() {
		if (mCursor!=null) {
			// Column 25, the first of the three columns appended at the end of the SELECT.
			if (mCursor.getInt(25)!=0)
				m_bHydraulischAbgleichen2=true;
			else
				m_bHydraulischAbgleichen2=false;
		}
		return m_bHydraulischAbgleichen2;
	}

	public boolean getHeizpumpeEffizient() {
		if (mCursor!=null) {
			if (mCursor.getInt(11)!=0)
				m_bHeizpumpeEffizient=true;
			else
				m_bHeizpumpeEffizient=false;
		}
		return m_bHeizpumpeEffizient;
	}


	public boolean getHeizpumpeEffizient2() {
		if (mCursor!=null) {
			if (mCursor.getInt(26)!=0)
				m_bHeizpumpeEffizient2=true;
			else
				m_bHeizpumpeEffizient2=false;
		}
		return m_bHeizpumpeEffizient2;
	}


	public boolean getDaemmmassnahmen() {
		if (mCursor!=null) {
			// Column 12 is RohrleitungenGedämmt. getDaemmmassnahmen2 reads its counterpart at
			// column 27.
			if (mCursor.getInt(12)!=0)
				m_bRohrleitungenGedaemmt=true;
			else
				m_bRohrleitungenGedaemmt=false;
		}
		return m_bRohrleitungenGedaemmt;
	}


	public boolean getDaemmmassnahmen2() {
		if (mCursor!=null) {
			if (mCursor.getInt(27)!=0)
				m_bRohrleitungenGedaemmt2=true;
			else
				m_bRohrleitungenGedaemmt2=false;
		}
		return m_bRohrleitungenGedaemmt2;
	}


	
	public Date getDatumOK() {
		m_DatumOK=getSqlDate(mCursor,14);
		
		return m_DatumOK;
	}
	
	public boolean getVorlaufTemperaturOK() {
		if (mCursor!=null) {
			if (mCursor.getInt(15)!=0)
				m_bVorlauftemperaturOK=true;
			else
				m_bVorlauftemperaturOK=false;
		}
		
		return m_bVorlauftemperaturOK;
	}
	
	public boolean getNutzungsprofilOK() {
		if (mCursor!=null) {
			if (mCursor.getInt(16)!=0)
				m_bNutzungsprofilOK=true;
			else
				m_bNutzungsprofilOK=false;
		}

		return m_bNutzungsprofilOK;
	}


	public boolean getHydraulischerAbgleichOK() {
		if (mCursor!=null) {
			if (mCursor.getInt(17)!=0)
				m_bHydraulischerAbgleichOK=true;
			else
				m_bHydraulischerAbgleichOK=false;
		}

		return m_bHydraulischerAbgleichOK;
	}


	public boolean getHeizungspumpenOK() {
		if (mCursor!=null) {
			if (mCursor.getInt(18)!=0)
				m_bHeizungspumpenOK=true;
			else
				m_bHeizungspumpenOK=false;
		}
	
		return m_bHeizungspumpenOK;
	}


	public boolean getDaemmungOK() {
		if (mCursor!=null) {
			if (mCursor.getInt(19)!=0)
				m_bDaemmungOK=true;
			else
				m_bDaemmungOK=false;
		}

		return m_bDaemmungOK;
	}


	public boolean getWeitereEmpfehlungen() {
		if (mCursor!=null) {
			if (mCursor.getInt(20)!=0)
				m_bWeitereEmpfehlungen=true;
			else
				m_bWeitereEmpfehlungen=false;
		}
		return m_bWeitereEmpfehlungen;
	}

	
	
	public void setTechnikOptimiert(boolean bValue) {
		// Nothing reaches the database here. The column name must match the table exactly, since
		// OnSave passes mSaveValues straight to update or insert.
		m_bTechnikOptimiert=SaveBoolean("TechnikOptimiert",m_bTechnikOptimiert, bValue);
	}


		

	@SuppressLint({ "DefaultLocale", "SimpleDateFormat" })
	public void OnSave(int _GrundID,int _GebaeudeID,int _BetreiberID,int _AnlageID) {
		Date oNow;
		changedTable=false;

		// With nothing pending, OnSave does nothing and changedTable stays false.
		if (mSaveValues.size()>0) {
			if (mRecordID!=-1) {
				if (mSaveValues.size()>0) {
					try { 

						oNow= new Date();


						// Modifiziert is added only alongside real changes, so an empty save never
						// touches the timestamp.
						mSaveValues.put("Modifiziert", mSQLDateTimeFormat.format(oNow));
						mDb.update("EnSimiMaV", mSaveValues, String.format("EnSimiMaVID=%d",mRecordID), null);
						updateDone("EnSimiMaV");
						// The OnLoad call below replaces this cursor anyway and clears
						// mSaveValues.
						mCursor.requery();

						changedTable=true;

						CInit.DatabaseDebug("Update", "EnSimiMaV", mSaveValues.toString(),mRecordID);

						
						this.OnLoad(mAnlageID);

					}
					catch (Exception e) {
						String cMessage = e.getLocalizedMessage();

						CInit.ErrorMessage("Fehler beim Speicher in der Tabelle EnSimiMaV",cMessage,"",-1);
					}
				}

			} else {

				try { 

					Cursor _LastID;

					// The new EnSimiMaVID is the highest existing one plus 1, so 41 gives 42. An
					// empty table yields 1.
					mRecordID=1;

					_LastID=mDb.rawQuery(String.format("SELECT DISTINCT EnSimiMaVID FROM EnSimiMaV ORDER BY EnSimiMaVID DESC Limit 1"),null);
					if (_LastID!=null) {
						_LastID.moveToFirst();
						if (!_LastID.isBeforeFirst() && !_LastID.isAfterLast())   
							mRecordID=_LastID.getInt(0)+1;
						else 
							mRecordID=1;
						_LastID.close();

					} 

					
					// IDs are stored as decimal strings. AnlagenID comes from mAnlageID as set by
					// the last OnLoad.
					mSaveValues.put("AnlagenID",String.format("%d",mAnlageID));
					mSaveValues.put("GrundID", String.format("%d",_GrundID));
					mSaveValues.put("GebäudeID", String.format("%d",_GebaeudeID));
					mSaveValues.put("BetreiberID", String.format("%d",_BetreiberID));
					mSaveValues.put("EnSimiMaVID", String.format("%d",mRecordID));

					oNow= new Date();
					
					mSaveValues.put("GUID", UUID.randomUUID().toString());
					mSaveValues.put("Modifiziert", mSQLDateTimeFormat.format(oNow));

					// SQLiteDatabase.insert returns the new row ID, or -1 on failure. On failure
					// mRecordID becomes -1 again, so a later save attempts another insert.
					mRecordID=(int)mDb.insert("EnSimiMaV", null, mSaveValues);
					insertDone("EnSimiMaV");

					CInit.DatabaseDebug("Insert", "EnSimiMaV", mSaveValues.toString(),mRecordID);

					
					
					// Reloading by AnlagenID picks up the inserted row and its EnSimiMaVID.
					this.OnLoad(mAnlageID);

				}
				catch (Exception e) {
					String cMessage = e.getLocalizedMessage();

					CInit.ErrorMessage("Fehler beim Speichern in der Tabelle EnSimiMaV",cMessage,"",-1);
				}

			} // if record id != -1
			// Cleared even when the save raised an error, so a retry needs the setters called
			// again.
			mSaveValues= new ContentValues();
		} // if savevalues
	}

	public static void deleteRecord(SQLiteDatabase _Db,int _AnlageID) {
		 if (_Db!=null) {
			 // Removes every EnSimiMaV row for that AnlagenID, not only the loaded one. A null
			 // database does nothing.
			 _Db.delete("EnSimiMaV",String.format("AnlagenID='%d'", _AnlageID),null);
			 
		 }
	}

	public void setBestehtOptimierungsbedarf(boolean b) {
		m_bOptimierungsbedarf=SaveBoolean("Optimierungsbedarf",m_bOptimierungsbedarf, b);
	}

	public void setAbsenkungVorlauftemperatur(boolean b) {
		m_bAbsenkungVorlauftemperatur=SaveBoolean("AbsenkungVorlauftemperatur",m_bAbsenkungVorlauftemperatur, b);
	}

	public void setAktivierungNachtabsenkung(boolean b) {
		m_bAktivierungNachtabsenkung=SaveBoolean("AktivierungNachtabsenkung",m_bAktivierungNachtabsenkung, b);
	}

	public void setInfoSommerabschaltung(boolean b) {
		m_bInfoSommerabschaltung=SaveBoolean("InfoSommerabschaltung",m_bInfoSommerabschaltung, b);
	}
	
	public void setOptimierungZirkulationsbetrieb(boolean b) {
		m_bOptimierungZirkulationsbetrieb=SaveBoolean("OptimierungZirkulationsbetrieb",m_bOptimierungZirkulationsbetrieb, b);
	}

	public void setAbsenkungWarmwassertemperaturen(boolean b) {
		m_bAbsenkungWarmwassertemperaturen=SaveBoolean("AbsenkungWarmwassertemperaturen",m_bAbsenkungWarmwassertemperaturen, b);
	}

	public void setAbsenkungHeizgrenztemperatur(boolean b) {
		m_bAbsenkungHeizgrenztemperatur=SaveBoolean("AbsenkungHeizgrenztemperatur",m_bAbsenkungHeizgrenztemperatur, b);
	}

	public void setHydraulischAbgleichen(boolean b) {
		m_bHydraulischAbgleichen=SaveBoolean("HydraulischAbgleichen",m_bHydraulischAbgleichen, b);
	}


	public void setHydraulischAbgleichen2(boolean b) {
		m_bHydraulischAbgleichen2=SaveBoolean("HydraulischAbgleichen2",m_bHydraulischAbgleichen2, b);
	}

	public void setHeizpumpeEffizient(boolean b) {
		m_bHeizpumpeEffizient=SaveBoolean("HeizpumpeEffizient",m_bHeizpumpeEffizient, b);
	}

	public void setHeizpumpeEffizient2(boolean b) {
		m_bHeizpumpeEffizient2=SaveBoolean("HeizpumpeEffizient2",m_bHeizpumpeEffizient2, b);
	}

	public void setDaemmmassnahmen(boolean b) {
		m_bRohrleitungenGedaemmt=SaveBoolean("RohrleitungenGedämmt",m_bRohrleitungenGedaemmt, b);
	}

	public void setDaemmmassnahmen2(boolean b) {
		m_bRohrleitungenGedaemmt2=SaveBoolean("RohrleitungenGedämmt2",m_bRohrleitungenGedaemmt2, b);
	}

	public void setDatumOK(Date _Date) {
		m_DatumOK=SaveDate("DatumOK",m_DatumOK, _Date);
	}
	
	public void setVorlaufTemperaturOK(boolean b) {
		m_bVorlauftemperaturOK=SaveBoolean("VorlauftemperaturOK",m_bVorlauftemperaturOK, b);
	}

	public void setNutzungsprofilOK(boolean b) {
		m_bNutzungsprofilOK=SaveBoolean("NutzungsprofilOK",m_bNutzungsprofilOK, b);
	}

	public void setHydraulischerAbgleichOK(boolean b) {
		m_bHydraulischerAbgleichOK=SaveBoolean("HydraulischerAbgleichOK",m_bHydraulischerAbgleichOK, b);
	}

	public void setHeizungspumpenOK(boolean b) {
		m_bHeizungspumpenOK=SaveBoolean("HeizungspumpenOK",m_bHeizungspumpenOK, b);
	}

	public void setDaemmungOK(boolean b) {
		m_bDaemmungOK=SaveBoolean("DämmungOK",m_bDaemmungOK, b);
	}

	public void setWeitereEmpfehlungen(boolean b) {
		m_bWeitereEmpfehlungen=SaveBoolean("WeitereEmpfehlungen",m_bWeitereEmpfehlungen, b);
	}

	public float getNennwaermeleistungBeiPruefung() {
		// The cache is zeroed first, so no cursor means a result of 0.0.
		m_fNennwaermeleistungBeiPruefung=(float) 0.0;
		if (mCursor!=null) {
			m_fNennwaermeleistungBeiPruefung=mCursor.getFloat(21);
		}
		return m_fNennwaermeleistungBeiPruefung;
	}

	public boolean getAnpassungNWLerforderlich() {
		if (mCursor!=null) {
			if (mCursor.getInt(22)!=0)
				m_bAnpassungNWLerforderlich=true;
			else
				m_bAnpassungNWLerforderlich=false;
		}
		return m_bAnpassungNWLerforderlich;
	}

	
	public void setNennwaermeleistungBeiPruefung(float _single) {
		// The column name carries umlauts exactly as in the SELECT and must match the table.
		m_fNennwaermeleistungBeiPruefung = SaveFloat("NennwärmeleistungBeiPrüfung",m_fNennwaermeleistungBeiPruefung,_single);
	}


	public void setAnpassungNWLerforderlich(boolean b) {
		m_bAnpassungNWLerforderlich=SaveBoolean("AnpassungNWLerforderlich",m_bAnpassungNWLerforderlich, b);
	}


	public boolean getNennwaermeleistungOK() {
		if (mCursor!=null) {
			if (mCursor.getInt(23)!=0)
				m_bNennwaermeleistungOK=true;
			else
				m_bNennwaermeleistungOK=false;
		}
		return m_bNennwaermeleistungOK;
	}


	public void setNennwaermeleistungOK(boolean b) {
		m_bNennwaermeleistungOK=SaveBoolean("NennwärmeleistungOK",m_bNennwaermeleistungOK, b);
	}

	public Date getAufkleberAngebracht() {
		m_AufkleberAngebracht=getSqlDate(mCursor,24);
		return m_AufkleberAngebracht;
	}


	public void setAufkleberAngebracht(Date _Datum) {
		m_AufkleberAngebracht=SaveDate("AufkleberAngebracht", m_AufkleberAngebracht, _Datum );

	}

}
