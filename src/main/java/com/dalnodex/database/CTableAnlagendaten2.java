/*
 * Loads, edits and writes back the single Anlagendaten2 row that belongs to one AnlagenID. The
 * constructor calls OnLoad, which runs the query and keeps the cursor on its first row. Each
 * getter reads one column from that row and stores it in a matching field. Each setter compares
 * the new value with that field and queues only real changes in mSaveValues. OnSave then updates
 * the existing row or inserts a new one, reloads the row and clears the queue. Call a getter
 * before its setter, or the setter compares against the default field value rather than the stored
 * one.
 */
package com.dalnodex.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dalnodex.guilibrary.CInit;
import com.dalnodex.objects.CBetreiber;

import java.text.ParseException;
import java.util.Date;

public class CTableAnlagendaten2 extends CDatabaseTableBase {
	/**
	 * Borrowed from the CDatabase passed to the constructor; close() closes only the cursor, never
	 * this database.
	 */
	SQLiteDatabase mDb;
	public int mAnlageID;
	/**
	 * Null whenever no row exists for mAnlageID. Every getter then returns its default instead of
	 * reading a column.
	 */
	Cursor mCursor=null;
	
	/**
	 * Set by OnSave: true only after an update of an existing row, false after an insert or when
	 * nothing was written.
	 */
	public boolean changedTable;
	
	/**
	 * The fields below cache the last value read or set. Setters compare against them to decide
	 * whether a column goes into mSaveValues.
	 */
	int mFeuerstaettenBauartIndex;
	boolean mAbgaswegepruefung;
	
	String mBrennstoffAuswahl;
	
	Double mWaermetauscherLeistungVon;
	Double mWaermetauscherLeistungBis;
	boolean mAussenwand;
	boolean mZuendflamme;
	boolean mPruefOeffnung;
	boolean mOffenerKamin;
	Date mOfenlabelDatum;
	Date mEffizienzLabelBAFAAbrechnungDatum;
	Date mEffizienzLabelFeststellungDatum;
	String mOfenlabelBuchstabe;
	String mOfenlabelSeriennummer;
	boolean mPositivePruefbescheinigung;
	boolean mNachruestverpflichtung;
	
	Date mStichtagGrenzwertStufe1;
	Date mStichtagAusserbetriebnahme;
	Date mDatumTyppruefung;
	Date mDatumBeratung;
	Date mDatumTypenschild;
	
	int mZusatzkennzeichen1;
	int mZusatzkennzeichen3;
	int mZusatzkennzeichen5;

	int mGeschoss;
	
	public CTableAnlagendaten2(CDatabase _Database,int _AnlageID) {
		mDb=_Database.mDb;
		mCursor=null;
		mAnlageID=_AnlageID;
		mWaermetauscherLeistungVon=0.0;
		mWaermetauscherLeistungBis=0.0;
		// Same default that getGeschoss returns without a row and that OnSave inserts when
		// Geschoss was never set.
		mGeschoss=2;
		OnLoad(_AnlageID);
	}
	
	/**
	 * Releases the query cursor. The database handle stays open.
	 */
	public void close() {
		if (mCursor!=null) {
			mCursor.close();
		}
	}
	
	public int getCount() {
		return mCursor.getCount();
	}
	/**
	 * Replaces the cursor with a fresh query for _AnlageID and sets mRecordID from the first row's
	 * Anlagen2ID. It also discards any pending changes in mSaveValues.
	 */
	public void OnLoad(int _AnlageID) {
		if (_AnlageID>=0) {
			try {
				if (mDb!=null) {
					// Close the previous cursor before requerying so that repeated loads from
					// OnSave do not leak cursors.
					if (mCursor!=null) { mCursor.close(); mCursor=null; }
					// The getters read columns by position, so their indices follow this SELECT
					// list: 0 Anlagen2ID, 5 Feuerstättenbauart, 14 Zündflamme, 26 Geschoss.
					// Reordering or inserting a column here means shifting every getter index
					// after it.
					mCursor = mDb.rawQuery(String.format(
							"SELECT DISTINCT Anlagen2ID,AnlagenID,Abgaswegeprüfung,Messöffnung,Aussenwand,Feuerstättenbauart,OffenerKamin,OLabelDatum,OLabelBuchstabe,OLabelSeriennummer,"+
									"LeistungMin,LeistungMax,OLabelBerechtigter,OLabelAbrechnung,Zündflamme,Brennstoffliste,PositivePrüfbescheinigung,Nachrüstverpflichtung,"+
									"StichtagGrenzwertStufe1,StichtagAusserbetriebnahme,DatumTypprüfung,DatumBeratung,DatumTypenschild,Zusatzkennzeichen1,Zusatzkennzeichen3,Zusatzkennzeichen5,Geschoss "+
									"FROM Anlagendaten2 WHERE AnlagenID='%d'", _AnlageID), null);
				}
			} catch (Exception e) {
				String cMessage=e.getLocalizedMessage();
				// A failed query is reported but not rethrown, so the object stays usable with a
				// null or stale cursor.
				CInit.ErrorMessage("Fehler bei Abfrage der Tabelle Anlagedaten2", cMessage, "", -1);
			}			
			if (mCursor!=null) {
				mCursor.moveToFirst();
				// An empty result is turned into a null cursor, which the getters treat as "no
				// record yet".
				if (mCursor.getCount()==0) {
					mCursor.close();
					mCursor=null;
				} else {
					mRecordID=mCursor.getInt(0);
				}
			}
		} else {
			// A negative AnlageID means no record at all, so a later OnSave takes the insert path.
			mRecordID=-1;
		}
		mAnlageID=_AnlageID;
		// Pending changes are dropped here, so OnSave must run before any reload.
		mSaveValues=new ContentValues();
	}
	
	public int getFeuerstaettenBauartIndex() {
		mFeuerstaettenBauartIndex=0;
		if (mCursor!=null) {
			// Without a row the index stays 0.
			mFeuerstaettenBauartIndex=mCursor.getInt(5);
		}
		return mFeuerstaettenBauartIndex;
	}
	public boolean getAbgaswegepruefung() {
		mAbgaswegepruefung=false;
		if (mCursor!=null) {
			// Flags are stored as 0/1 integers; any non-zero value counts as true.
			if (mCursor.getInt(2)!=0) { mAbgaswegepruefung=true; }
		}
		return mAbgaswegepruefung;
	}
	
	public boolean getPruefOeffnung() {
		mPruefOeffnung=false;
		if (mCursor!=null) {
			if (mCursor.getInt(3)!=0) { mPruefOeffnung=true; }
		}	
		return mPruefOeffnung;
	}
	
	public boolean getAussenwand() {
		mAussenwand=false;
		if (mCursor!=null) {
			if (mCursor.getInt(4)!=0) { mAussenwand=true; }	
		}
		return mAussenwand;
	}
	
	public boolean getOffenerKamin() {
		mOffenerKamin=false;
		if (mCursor!=null) {
			if (mCursor.getInt(6)!=0) { mOffenerKamin=true; }
		}
		return mOffenerKamin;
	}
	
	public boolean getZuendflamme() {
		mZuendflamme=false;
		if (mCursor!=null) {
			if (mCursor.getInt(14)!=0) { mZuendflamme=true; }		
		}
		return mZuendflamme;
	}
	
	public Date getOfenlabelDatum() {
		// getSqlDate receives the cursor even when it is null.
		mOfenlabelDatum=getSqlDate(mCursor,7);
		return mOfenlabelDatum;
	}

	public Date getEffizienzLabelFeststellungDatum() {
		mEffizienzLabelFeststellungDatum=null;
		if (mCursor!=null) {
			// A NULL column, or text that mSQLDateFormat cannot parse, leaves the result null.
			if (mCursor.getString(12)!=null) {
				try {
					mEffizienzLabelFeststellungDatum=mSQLDateFormat.parse(mCursor.getString(12));
				} catch (ParseException e) {
				}
			}
		}
		return mEffizienzLabelFeststellungDatum;
	}
	
	public Date getEffizienzLabelBAFAAbrechnungDatum() {
		mEffizienzLabelBAFAAbrechnungDatum=null;
		if (mCursor!=null) {
			if (mCursor.getString(13)!=null) {
				try {
					mEffizienzLabelBAFAAbrechnungDatum=mSQLDateFormat.parse(mCursor.getString(13));
				} catch (ParseException e) {
				}
			}
		}
		return mEffizienzLabelBAFAAbrechnungDatum;
	}
	
	public CharSequence getOfenlabelBuchstabe() {
		// NULL in the database is returned as "", so the cached field is "" rather than null after
		// a read.
		mOfenlabelBuchstabe="";
		if (mCursor!=null) {
			if (mCursor.getString(8)!=null) {
				mOfenlabelBuchstabe=mCursor.getString(8);
			}
		}
		return mOfenlabelBuchstabe;
	}
	
	public CharSequence getOfenlabelSeriennummer() {
		mOfenlabelSeriennummer="";
		if (mCursor!=null) {
			if (mCursor.getString(9)!=null) {
				mOfenlabelSeriennummer=mCursor.getString(9);
			}
		}
		return mOfenlabelSeriennummer;
	}
	
	public String getBrennstoffAuswahl() {
		mBrennstoffAuswahl=new String();
		if (mCursor!=null) { 
			// Unlike the other string getters, a NULL column is returned as null here, not as an
			// empty string.
			mBrennstoffAuswahl=mCursor.getString(15);
		}
		return mBrennstoffAuswahl;
	}
	
	public CharSequence getWaermetauscherLeistungVon() {
		if (mCursor!=null) {
			// Without a row the cached value is kept: 0.0 from the constructor, or the last value
			// set.
			mWaermetauscherLeistungVon=ConvertStringToDouble(mCursor.getString(10));
		}
		// Formats with the default locale and two decimals. For example, 12.5 becomes "12.50", or
		// "12,50" where the comma is the decimal separator.
		return String.format("%4.2f",mWaermetauscherLeistungVon);
	}
	
	public CharSequence getWaermetauscherLeistungBis() {
		if (mCursor!=null) {
			mWaermetauscherLeistungBis=ConvertStringToDouble(mCursor.getString(11));
		}
		return String.format("%4.2f",mWaermetauscherLeistungBis);
	}
	
	public boolean getPositivePruefbescheinigung() {
		mPositivePruefbescheinigung=false;
		if (mCursor!=null) { 
			if (mCursor.getInt(16)!=0){
				mPositivePruefbescheinigung=true;
			}
		}
		return mPositivePruefbescheinigung;
	}
	
	public boolean getNachruestverpflichtung() {
		mNachruestverpflichtung=false;
		if (mCursor!=null) { 
			if (mCursor.getInt(17)!=0){
				mNachruestverpflichtung=true;
			}
		}
		return mNachruestverpflichtung;
	}
	
	public Integer getZusatzkennzeichen1() {
		mZusatzkennzeichen1=0;
		if (mCursor!=null) {
			mZusatzkennzeichen1=mCursor.getInt(23);
		}
		return mZusatzkennzeichen1;
	}
	
	public Integer getZusatzkennzeichen3() {
		mZusatzkennzeichen3=0;
		if (mCursor!=null) {
			mZusatzkennzeichen3=mCursor.getInt(24);
		}
		return mZusatzkennzeichen3;
	}	
	
	public Integer getZusatzkennzeichen5() {
		mZusatzkennzeichen5=0;
		if (mCursor!=null) {
			mZusatzkennzeichen5=mCursor.getInt(25);
		}
		return mZusatzkennzeichen5;
	}
	
	public Integer getGeschoss() {
		mGeschoss=2;
		if (mCursor!=null) {
			mGeschoss=mCursor.getInt(26);
		}
		return mGeschoss;
	}
	
	
	public void setNachruestverpflichtung(boolean _checked) {
		// SaveBoolean decides whether the column is queued, and its return becomes the new cached
		// value.
		mNachruestverpflichtung=(boolean) SaveBoolean("Nachrüstverpflichtung", mNachruestverpflichtung, _checked);
	}
	
	public void setAussenwand(boolean bIsChecked) {
		// Only a real change is queued. For example, if the cache holds false and false is passed,
		// nothing is written even if the stored value is 1 but the getter was never called.
		if (mAussenwand!=bIsChecked) {
			if (bIsChecked) {
				mSaveValues.put("Aussenwand","1");
			} else {
				mSaveValues.put("Aussenwand","0");
			}
			mAussenwand=bIsChecked;
		}
	}
	
	public void setOffenerKamin(boolean bIsChecked) {
		if (mOffenerKamin!=bIsChecked) {
			if (bIsChecked) {
				mSaveValues.put("OffenerKamin","1");
			} else {
				mSaveValues.put("OffenerKamin","0");
			}
			mOffenerKamin=bIsChecked;
		}
	}
	
	public void setPruefOeffnung(boolean bIsChecked) {
		if (mPruefOeffnung!=bIsChecked) {
			if (bIsChecked) {
				mSaveValues.put("Messöffnung","1");
			} else {
				mSaveValues.put("Messöffnung","0");
			}
			mPruefOeffnung=bIsChecked;
		}
	}

	public void setAbgaswegepruefung(boolean bIsChecked) {
		if (mAbgaswegepruefung!=bIsChecked) {
			if (bIsChecked) {
				mSaveValues.put("Abgaswegeprüfung","1");
			} else {
				mSaveValues.put("Abgaswegeprüfung","0");
			}
			mAbgaswegepruefung=bIsChecked;
		}
	}
	
	public void setZuendflamme(boolean bIsChecked) {
		if (mZuendflamme!=bIsChecked) {
			if (bIsChecked) {
				mSaveValues.put("Zündflamme","1");
			} else {
				mSaveValues.put("Zündflamme","0");
			}	
			mZuendflamme=bIsChecked;
		}
	}
 
	public void setFeuerstaettenBauartIndex(int nIndex) {
		if (mFeuerstaettenBauartIndex!=nIndex) {
			// The index is stored as its decimal text, e.g. 3 becomes "3".
			mSaveValues.put("Feuerstättenbauart", String.valueOf(nIndex));
			mFeuerstaettenBauartIndex=nIndex;
		}
	}	
	
	/**
	 * Covers four cases. A differing non-null value is queued. A non-empty value replaces a null
	 * cache. Null clears the column to NULL only if the cache held a non-empty text. An empty
	 * value against a null cache queues nothing.
	 */
	public void setOfenlabelSeriennummer(String cSeriennummer) {
		if (cSeriennummer!=null) {
			if (mOfenlabelSeriennummer!=null) {
				if (!mOfenlabelSeriennummer.equals(cSeriennummer)) {
					mSaveValues.put("OLabelSeriennummer",cSeriennummer);
					mOfenlabelSeriennummer=cSeriennummer;
				}
			} else {
				if (cSeriennummer.length()>0) {
					mSaveValues.put("OLabelSeriennummer",cSeriennummer);
					mOfenlabelSeriennummer=cSeriennummer;
				}
			}
		} else {
			if (mOfenlabelSeriennummer!=null) {
				if (mOfenlabelSeriennummer.length()>0) {
					mSaveValues.putNull("OLabelSeriennummer");
					mOfenlabelSeriennummer=cSeriennummer;
				}
			}
		}
	}
	
	public void setOfenlabelBuchstabe(String cCharacter) {
		// Same null and empty handling as setOfenlabelSeriennummer, with the checks nested in the
		// opposite order.
		if (mOfenlabelBuchstabe!=null) {
			if (cCharacter!=null) {
				if (!mOfenlabelBuchstabe.equals(cCharacter)) {
					mSaveValues.put("OLabelBuchstabe", cCharacter);
					mOfenlabelBuchstabe=cCharacter;
				}
			} else {
				if (mOfenlabelBuchstabe.length()>0) {
					mSaveValues.putNull("OLabelBuchstabe");
					mOfenlabelBuchstabe=cCharacter;
				}
			}
		} else {
			if (cCharacter!=null) {
				if (cCharacter.length()>0) {
					mSaveValues.put("OLabelBuchstabe", cCharacter);
					mOfenlabelBuchstabe=cCharacter;
				}
			}
		}
	}

	public void setOfenlabelDatum(Date oDatum) {
		// The cache is set directly to the argument, whatever SaveDate returns.
		SaveDate("OLabelDatum",mOfenlabelDatum,oDatum);
		mOfenlabelDatum=oDatum;
	}

	public void setEffizienzLabelFeststellungAm(Date oDatum) {
		SaveDate("OLabelBerechtigter",mEffizienzLabelFeststellungDatum,oDatum);
		mEffizienzLabelFeststellungDatum=oDatum;
	}
		
	public void setEffizienzLabelBAFAAbrechnungAm(Date oDatum) {
		mEffizienzLabelBAFAAbrechnungDatum=(Date) SaveDate("OLabelAbrechnung", mEffizienzLabelBAFAAbrechnungDatum, oDatum);
	}
	
	public void setBrennstoffAuswahl(String _Selection) {
		mBrennstoffAuswahl=(String) SaveString("Brennstoffliste", mBrennstoffAuswahl, _Selection);
	}
	
	public void setWaermetauscherLeistungVon(Double fLeistungVon) {
		if (!fLeistungVon.equals(mWaermetauscherLeistungVon)) {
			// "%f" follows the default locale, so any comma is replaced to store a dot decimal.
			// For example, 12.5 gives "12,500000" and is written as "12.500000".
			String cLeistungVon=String.format("%f",fLeistungVon).replace(",","."); 
			mSaveValues.put("LeistungMin",cLeistungVon);
		}
		// The cache takes the new value even when nothing was queued.
		mWaermetauscherLeistungVon=fLeistungVon;
	}
	
	public void setPositivePruefbescheinigung(boolean _checked) {
		mPositivePruefbescheinigung=SaveBoolean("PositivePrüfbescheinigung", mPositivePruefbescheinigung, _checked);
	}
	
	public void setWaermetauscherLeistungBis(Double fLeistungBis) {
		if (!fLeistungBis.equals(mWaermetauscherLeistungBis)) {
			String cLeistungBis=String.format("%f",fLeistungBis).replace(",","."); 
			mSaveValues.put("LeistungMax",cLeistungBis);
		}
		mWaermetauscherLeistungBis=fLeistungBis;
	}
	
	/**
	 * Writes pending changes: an update when a record id is known, otherwise an insert with
	 * defaults. bForceWrite only matters for the insert path, because an existing row is updated
	 * only when values are pending.
	 */
	public void OnSave(boolean bForceWrite,int nBrennstoffIndex,CBetreiber _Betreiber) {
		changedTable=false;
		if ((mSaveValues.size()>0) || bForceWrite) {
			if (mRecordID!=-1) {
				if (mSaveValues.size()>0) {
					mDb.update("Anlagendaten2", mSaveValues, String.format("Anlagen2ID=%d", (int) mRecordID), null);
					updateDone("Anlagendaten2");
					// Refreshes the old cursor before OnLoad replaces it with a new query.
					mCursor.requery();
					changedTable=true;
					CInit.DatabaseDebug("Update", "Anlagendaten2", mSaveValues.toString(),(int) mRecordID);
					OnLoad(mAnlageID);
				}
			} else {
				mRecordID=1;
				// The next Anlagen2ID is one above the current highest. For example, if the
				// highest is 7 the new row gets 8; an empty table gives 1.
				Cursor _LastID=mDb.rawQuery(
						String.format("SELECT DISTINCT Anlagen2ID FROM Anlagendaten2 ORDER BY Anlagen2ID DESC Limit 1"), null);
				if (_LastID!=null) {
					_LastID.moveToFirst();
					// An empty result leaves the cursor outside the rows, which selects the first
					// id.
					if (_LastID.isBeforeFirst() || _LastID.isAfterLast()) {
						mRecordID=1;
					} else {
						mRecordID=_LastID.getInt(0)+1;
					}
					_LastID.close();
				}
				mSaveValues.put("AnlagenID", String.format("%d",mAnlageID));
				mSaveValues.put("Anlagen2ID", String.format("%d",mRecordID));
				// Columns not set by the caller get defaults that match the getters' fallbacks
				// ("0.00" power values, floor 2) plus the default fuel selection.
				if (!mSaveValues.containsKey("LeistungMin"))   	  { mSaveValues.put("LeistungMin", "0.00");  	}
				if (!mSaveValues.containsKey("LeistungMax"))   	  { mSaveValues.put("LeistungMax", "0.00");  	}
				if (!mSaveValues.containsKey("Geschoss")) 	  	  { mSaveValues.put("Geschoss", "2");  	 	}
				if (!mSaveValues.containsKey("Brennstoffliste"))  { 
					mSaveValues.put("Brennstoffliste",CDefinitionsDatabase.mDefaultBrennstoffSelection);
				}
				// insert returns the new row id, or -1 on failure. OnLoad then rereads the row by
				// AnlagenID.
				mRecordID=(int) mDb.insert("Anlagendaten2", null, mSaveValues); 
				insertDone("Anlagendaten2");
				CInit.DatabaseDebug("Insert", "Anlagendaten2", mSaveValues.toString(),(int) mRecordID);
				OnLoad(mAnlageID);
			}
			// The queue is cleared after each write, and also when nothing was pending but
			// bForceWrite was true.
			mSaveValues=new ContentValues();
		}
	}
	
	/**
	 * Removes every Anlagendaten2 row for the given AnlagenID. It needs no instance, so callers
	 * can delete without loading a record.
	 */
	public static void deleteRecord(SQLiteDatabase _Db,int _AnlageID) {
		if (_Db!=null) {
			_Db.delete("Anlagendaten2",String.format("AnlagenID='%d'",_AnlageID), null);
		}
	}

	public Date getEinhaltungStufe1() {
		// Reads StichtagGrenzwertStufe1 (column 18), despite the method name.
		mStichtagGrenzwertStufe1=getSqlDate(mCursor,18);
		return mStichtagGrenzwertStufe1;
	}
	
	public Date getStichtagAusserbetriebnahme() {
		mStichtagAusserbetriebnahme=getSqlDate(mCursor,19);
		return mStichtagAusserbetriebnahme;	
	}

	public Date getDatumTyppruefung() {
		mDatumTyppruefung=getSqlDate(mCursor,20);
		return mDatumTyppruefung;	
	}

	public Date getDatumBeratung() {
		mDatumBeratung=getSqlDate(mCursor,21);
		return mDatumBeratung;	
	}

	public Date getDatumTypenschild() {
		mDatumTypenschild=getSqlDate(mCursor,22);
		return mDatumTypenschild;	
	}

	public void setStichtagGrenzwertStufe1(Date _Date) {
		// Like the other date setters, the value returned by SaveDate becomes the new cache.
		mStichtagGrenzwertStufe1=(Date)  SaveDate("StichtagGrenzwertStufe1", mStichtagGrenzwertStufe1, _Date);
	}
	
	public void setDatumTyppruefung(Date _Date) {
		mDatumTyppruefung=(Date)  SaveDate("DatumTypprüfung", mDatumTyppruefung, _Date);
	}
	
	public void setStichtagAusserbetriebnahme(Date _Date) {
		mStichtagAusserbetriebnahme=(Date)  SaveDate("StichtagAusserbetriebnahme", mStichtagAusserbetriebnahme, _Date);
   	}
	
	public void setDatumBeratung(Date _Date) {
		mDatumBeratung=(Date)  SaveDate("DatumBeratung", mDatumBeratung, _Date);
	}
	
	public void setDatumTypenschild(Date _Date) {
		mDatumTypenschild=(Date)  SaveDate("DatumTypenschild", mDatumTypenschild, _Date);
	}
	
	public void setZusatzkennzeichen1(int  _Zusatzkennzeichen) {
		mZusatzkennzeichen1=SaveInteger("Zusatzkennzeichen1",mZusatzkennzeichen1, _Zusatzkennzeichen);
	}
		
	public void setZusatzkennzeichen3(int  _Zusatzkennzeichen) {
		mZusatzkennzeichen3=SaveInteger("Zusatzkennzeichen3",mZusatzkennzeichen3, _Zusatzkennzeichen);
	}
	
	public void setZusatzkennzeichen5(int  _Zusatzkennzeichen) {
		mZusatzkennzeichen5=SaveInteger("Zusatzkennzeichen5",mZusatzkennzeichen5, _Zusatzkennzeichen);
	}
	
	public void setGeschoss(int  _Geschoss) {
		// The cache starts at 2 before any read, so setting 2 without a prior getGeschoss may
		// queue nothing.
		mGeschoss=SaveInteger("Geschoss",mGeschoss, _Geschoss);
	}
}
