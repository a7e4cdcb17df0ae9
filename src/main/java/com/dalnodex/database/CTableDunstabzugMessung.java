/*
 * Holds one MessergebnisDunst row in memory. OnLoad reads the row into fields, and getters expose
 * them. Each setter compares the new value with its field and queues the column in the inherited
 * mSaveValues when the value differs or the record has no ID yet (-1). onSave either updates the
 * existing row or, for a new record, picks the next ID, makes sure the linked CAnlage has been
 * saved, inserts the row and reloads it. deleteRecord removes the row and sets the ID back to -1.
 */
package com.dalnodex.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dalnodex.objects.CAnlage;

import java.text.ParseException;
import java.util.Date;

/**
 * mRecordID, mSaveValues, mSQLDateFormat and the SaveDate, updateDone, insertDone and deleteDone
 * helpers are not declared here and come from CDatabaseTableBase.
 */
public class CTableDunstabzugMessung extends CDatabaseTableBase
{
	/**
	 * Copied from the CDatabase passed to the constructor; when it is null, OnLoad runs no query.
	 */
	SQLiteDatabase mDb;
	CAnlage mAnlage;
	/**
	 * Used only inside OnLoad, and closed again at the end of each load of an existing ID.
	 */
	Cursor mCursor;
	/**
	 * Reset to false at the end of each OnLoad.
	 */
	boolean bDataChanged;
	
	int mGebuehrenJahr;
	Date mDatumUeberpruefung;
	Date mAbstellenBis;
	int mPruefungsart;
	/**
	 * Loaded from the Status column. setDunstabzugMaengelFestgestellt writes Status to the
	 * database but leaves this field alone until the next reload.
	 */
	public int mStatus;
	int mFilterVerschmutzt;
	boolean mFilterBeschaedigt, mFilterMangel;
	int mHaubeVerschmutzt;
	boolean mHaubeBeschaedigt, mHaubeMangel;
	int mFettfangVerschmutzt;
	boolean mFettfangBeschaedigt, mFettfangMangel;
	int mSicherheitsstreckeOK;
	int mImAufstellraumVerschmutzt;
	boolean mImAufstellraumBeschaedigt, mImAufstellraumMangel;
	int mAusAufstellraumVerschmutzt;
	boolean mAusAufstellraumBeschaedigt, mAusAufstellraumMangel;
	int mDunstschachtVerschmutzt;
	boolean mDunstschachtBeschaedigt, mDunstschachtMangel;
	int mVentilatorVerschmutzt;
	boolean mVentilatorBeschaedigt, mVentilatorMangel;
	double mVentilatorVolStromIst;
	CharSequence mNichtEinsehbareAnlagenteile;
	CharSequence mMaengelText;
	Date mDatumTransfer;
	int mStatusTransfer;
	CharSequence mKUEO;
	int mImportID;
	CharSequence mVentilatorMesskofferMIN;
	boolean mDunstMaengelVorhanden;
	boolean mDunstMaengelKeineGefahr;
	boolean mDunstMaengelFrist;
	boolean mDunstMaengelPruefungErforderlich;

	/**
	 * mRecordID is set before OnLoad, so an ID of -1 marks a new, unsaved record from the start;
	 * with -1, OnLoad only prefills today's date.
	 */
	public CTableDunstabzugMessung(CDatabase database,int messungID,CAnlage anlage)
	{
		mDb = database.mDb;
		mRecordID=messungID;
		mAnlage=anlage;
		OnLoad(messungID);
	}

	/**
	 * Reads the row with the given ID into the fields and starts an empty set of pending changes.
	 * If no row matches, the fields keep their earlier values. If a date fails to parse, the stack
	 * trace is printed and that date field keeps its previous value.
	 */
	public void OnLoad(int messungid)
	{
		if(messungid!=-1)
		{
			if(mDb!=null)
			{
				// The column order of this SELECT fixes the indices read below, e.g. Status is
				// index 6 and MIN is index 41. Columns 0, 1 and 3 are selected but not read.
				// Adding or moving a column means shifting every later getInt or getString index.
				mCursor = mDb.rawQuery(String.format("SELECT DISTINCT " +
								"MessergebnisDunstID," +
								"AnlagenDunstID," +
								"Gebührenjahr," +
								"Datum," +
								"AbstellenBis," +
								"Prüfungsart," +
								"Status," +
								"FilterVerschmutzt," +
								"FilterBeschädigt," +
								"FilterMangel," +
								"HaubeVerschmutzt," +
								"HaubeBeschädigt," +
								"HaubeMangel," +
								"FettfangVerschmutzt," +
								"FettfangBeschädigt," +
								"FettfangMangel," +
								"ImAufstellraumVerschmutzt," +
								"ImAufstellraumBeschädigt," +
								"ImAufstellraumMangel," +
								"AusAufstellraumVerschmutzt," +
								"AusAufstellraumBeschädigt," +
								"AusAufstellraumMangel," +
								"DunstschachtVerschmutzt," +
								"DunstschachtBeschädigt," +
								"DunstschachtMangel," +
								"VentilatorVerschmutzt," +
								"VentilatorBeschädigt," +
								"VentilatorMangel," +
								"MängelText," +
								"DatumÜberprüfung," +
								"KÜO," +
								"ImportID," +
								"StatusTransfer," +
								"DatumTransfer," +
								"NichtEinsehbar," +
								"MängelVorhanden," +
								"MängelKeineGefahr," +
								"MängelFrist," +
								"MängelPrüfungErforderlich," +
								"SicherheitsstreckeOK," +
								"VolStromIst," +
								"MIN FROM MessergebnisDunst " +
								"WHERE MessergebnisDunstID='%d'",messungid), null);
			}
			if(mCursor!=null) mCursor.moveToFirst();
			// The block runs only when the cursor sits on a row; an empty result leaves
			// moveToFirst past the end, so every field stays as it was.
			if(mCursor.isBeforeFirst()==false&&mCursor.isAfterLast()==false)
			{
				mGebuehrenJahr=mCursor.getInt(2);
				if(mCursor.getString(4)!=null)
				{
					try
					{
						mAbstellenBis=mSQLDateFormat.parse(mCursor.getString(4));
					} catch (ParseException e)
					{
						e.printStackTrace();
					}
				}
				else
				{
					// A NULL date column becomes the epoch (new Date(0)) instead of null; the same
					// rule holds for DatumÜberprüfung and DatumTransfer below.
					mAbstellenBis=new Date(0);
				}

				mPruefungsart=mCursor.getInt(5);

				mStatus=mCursor.getInt(6);
				mFilterVerschmutzt=mCursor.getInt(7);
				// A boolean column counts as true only when the stored integer is exactly 1; 0, 2
				// or any other value gives false.
				mFilterBeschaedigt=(mCursor.getInt(8)==1)?true:false;
				mFilterMangel=(mCursor.getInt(9)==1)?true:false;
				mHaubeVerschmutzt=mCursor.getInt(10);
				mHaubeBeschaedigt=(mCursor.getInt(11)==1)?true:false;
				mHaubeMangel=(mCursor.getInt(12)==1)?true:false;
				mFettfangVerschmutzt=mCursor.getInt(13);
				mFettfangBeschaedigt=(mCursor.getInt(14)==1)?true:false;
				mFettfangMangel=(mCursor.getInt(15)==1)?true:false;
				mImAufstellraumVerschmutzt=mCursor.getInt(16);
				mImAufstellraumBeschaedigt=(mCursor.getInt(17)==1)?true:false;
				mImAufstellraumMangel=(mCursor.getInt(18)==1)?true:false;
				mAusAufstellraumVerschmutzt=mCursor.getInt(19);
				mAusAufstellraumBeschaedigt=(mCursor.getInt(20)==1)?true:false;
				mAusAufstellraumMangel=(mCursor.getInt(21)==1)?true:false;
				mDunstschachtVerschmutzt=mCursor.getInt(22);
				mDunstschachtBeschaedigt=(mCursor.getInt(23)==1)?true:false;
				mDunstschachtMangel=(mCursor.getInt(24)==1)?true:false;
				mVentilatorVerschmutzt=mCursor.getInt(25);
				mVentilatorBeschaedigt=(mCursor.getInt(26)==1)?true:false;
				mVentilatorMangel=(mCursor.getInt(27)==1)?true:false;
				
				mMaengelText=mCursor.getString(28);
				if(mCursor.getString(29)!=null)
				{
					try
					{
						mDatumUeberpruefung=mSQLDateFormat.parse(mCursor.getString(29));
					} catch (ParseException e)
					{
						e.printStackTrace();
					}
				}
				else
				{
					mDatumUeberpruefung=new Date(0);
				}
				mKUEO=mCursor.getString(30);
				mImportID=mCursor.getInt(31);
				mStatusTransfer=mCursor.getInt(32);
				if(mCursor.getString(33)!=null)
				{
					try
					{
						mDatumTransfer=mSQLDateFormat.parse(mCursor.getString(33));
					} catch (ParseException e)
					{
						e.printStackTrace();
					}
				}
				else
				{
					mDatumTransfer=new Date(0);
				}
				mNichtEinsehbareAnlagenteile=mCursor.getString(34);

				mDunstMaengelVorhanden=(mCursor.getInt(35)==1)?true:false;
				mDunstMaengelKeineGefahr=(mCursor.getInt(36)==1)?true:false;
				mDunstMaengelFrist=(mCursor.getInt(37)==1)?true:false;
				mDunstMaengelPruefungErforderlich=(mCursor.getInt(38)==1)?true:false;
				
				mSicherheitsstreckeOK=mCursor.getInt(39);
				// VolStromIst is read as text and converted by CDatabase.ConvertStringToDouble,
				// matching the setter, which stores it as a formatted string.
				mVentilatorVolStromIst=CDatabase.ConvertStringToDouble(mCursor.getString(40));
				mVentilatorMesskofferMIN=mCursor.getString(41);
			}
			mCursor.close();
			// Set again here because a reload after an insert passes the row id returned by
			// insert.
			mRecordID=messungid;			
		}
		else
		{
			// For a new record only the check date is prefilled; every other field keeps the Java
			// default (0, false or null) until a setter changes it.
			mDatumUeberpruefung=new Date(); // heutiges Datum
		}
		// Discards any changes queued before the load, so calling OnLoad drops unsaved edits.
		mSaveValues = new ContentValues(); // Datenbank ContentValues
		bDataChanged=false; // Daten noch nicht geändert
	}
	
	/**
	 * forceSave writes the record even with nothing queued; for a new record this inserts a row
	 * holding only its ID and the linked AnlagenDunstID.
	 */
	public void onSave(boolean forceSave) // Speichert Messergebnis auf die Datenbank
	{
		if (mSaveValues.size()>0||forceSave) // wenn Änderungen vorliegen oder Speichern erzwungen wird
		{
			if(mRecordID!=-1)
			{
				// With forceSave and nothing queued, the update is skipped, but updateDone and the
				// reload still run.
				if(mSaveValues.size()>0) mDb.update("MessergebnisDunst", mSaveValues, String.format("MessergebnisDunstID=%d", mRecordID), null); // Datenbank Eintrag updaten
				updateDone("MessergebnisDunst");
				OnLoad(mRecordID); // Messergebnis neu laden
			}
			else
			{
				// Start value for an empty table, where the new record gets ID 1; otherwise, e.g.
				// with a highest stored ID of 41, the new ID becomes 42.
				mRecordID=1;
				//-- alte ID holen --  
				Cursor maxcur = mDb.rawQuery(String.format("SELECT DISTINCT MessergebnisDunstID FROM MessergebnisDunst ORDER BY MessergebnisDunstID DESC Limit 1"), null); // höchste ID von Messergebnis holen
				if(maxcur!=null)
				{
					maxcur.moveToFirst(); // erster Eintrag
					if(maxcur.isBeforeFirst()==false&&maxcur.isAfterLast()==false)
					{
						mRecordID=maxcur.getInt(0)+1; // nächste freie Messergebnis-ID
					}
					maxcur.close();
				}
		
				mSaveValues.put("MessergebnisDunstID", String.format("%d", mRecordID)); // neue ID in Database Var schreiben			
				// The row stores AnlagenDunstID, so a CAnlage with a negative ID is saved first to
				// give it an ID before that ID is written here.
				if(mAnlage.getAnlageDunstID()<0) mAnlage.OnSave(true); // Anlage noch nicht in Datenbank -> Neueintrag
				mSaveValues.put("AnlagenDunstID", String.format("%d", mAnlage.getAnlageDunstID())); // Anlagen-ID in Database Var schreiben			
				// The row id returned by insert replaces the computed ID and is the ID reloaded
				// next; insert returns -1 when the row could not be written.
				mRecordID=(int) mDb.insert("MessergebnisDunst", null, mSaveValues); // Neueintrag
				insertDone("MessergebnisDunst");				
				OnLoad(mRecordID); // Messergebnis neu laden
			}
			// OnLoad has already created an empty set on both branches above; this replaces it
			// once more.
			mSaveValues = new ContentValues(); // neue ContentValues für weitere Änderungen
		}
	}

	/**
	 * Empty; nothing is prepared before a save in this class.
	 */
	@Override
	public void onPrepareSave() {
		
	}
	
	public Date getDunstDatumUeberpruefung()
	{
		return mDatumUeberpruefung;
	}

	public int getDunstGebuehrenJahr()
	{
		return mGebuehrenJahr;
	}

	public boolean getDunstAerosolabscheiderBeschaedigt()
	{
		return mFilterBeschaedigt;
	}

	public boolean getDunstAerosolabscheiderMangel()
	{
		return mFilterMangel;
	}

	public boolean getDunstHaubeBeschaedigt()
	{
		return mHaubeBeschaedigt;
	}

	public boolean getDunstHaubeMangel()
	{
		return mHaubeMangel;
	}

	public boolean getDunstFettfangrinneBeschaedigt()
	{
		return mFettfangBeschaedigt;
	}

	public boolean getDunstFettfangrinneMangel()
	{
		return mFettfangMangel;
	}

	public boolean getDunstLeitungenImAufstellraumBeschaedigt()
	{
		return mImAufstellraumBeschaedigt;
	}

	public boolean getDunstLeitungenImAufstellraumMangel()
	{
		return mImAufstellraumMangel;
	}

	public boolean getDunstLeitungenAusserhalbAufstellraumBeschaedigt()
	{
		return mAusAufstellraumBeschaedigt;
	}

	public boolean getDunstLeitungenAusserhalbAufstellraumMangel()
	{
		return mAusAufstellraumMangel;
	}

	public boolean getDunstLeitungenDunstschachtBeschaedigt()
	{
		return mDunstschachtBeschaedigt;
	}

	public boolean getDunstLeitungenDunstschachtMangel()
	{
		return mDunstschachtMangel;
	}

	public boolean getDunstVentilatorBeschaedigt()
	{
		return mVentilatorBeschaedigt;
	}

	public boolean getDunstVentilatorMangel()
	{
		return mVentilatorMangel;
	}

	/**
	 * Returns the same field as getDunstDatumUeberpruefung; both setters for this field write the
	 * DatumÜberprüfung column.
	 */
	public Date getDunstMaengelDatum()
	{
		return mDatumUeberpruefung;
	}

	public CharSequence getDunstVentilatorMesskofferMIN()
	{
		return mVentilatorMesskofferMIN;
	}

	public CharSequence getDunstMaengelBeschreibung()
	{
		return mMaengelText;
	}

	public boolean getDunstKeineGefahr()
	{
		return mDunstMaengelKeineGefahr;
	}

	/**
	 * The deadline comes from mAbstellenBis, the AbstellenBis column, not from the MängelFrist
	 * flag returned by getDunstZuBeseitigen.
	 */
	public Date getDunstMaengelFrist()
	{
		return mAbstellenBis;
	}

	public int getDunstPruefungsart()
	{
		return mPruefungsart;
	}

	public int getDunstAerosolabscheiderVerschmutzt()
	{
		return mFilterVerschmutzt;
	}

	public int getDunstHaubeVerschmutzt()
	{
		return mHaubeVerschmutzt;
	}

	public int getDunstFettfangrinneVerschmutzt()
	{
		return mFettfangVerschmutzt;
	}

	public int getDunstSicherheitsstreckeOK()
	{
		return mSicherheitsstreckeOK;
	}

	public int getDunstLeitungenImAufstellraumVerschmutzt()
	{
		return mImAufstellraumVerschmutzt;
	}

	public int getDunstLeitungenAusserhalbAufstellraumVerschmutzt()
	{
		return mAusAufstellraumVerschmutzt;
	}

	public int getDunstLeitungenDunstschachtVerschmutzt()
	{
		return mDunstschachtVerschmutzt;
	}

	public int getDunstVentilatorVerschmutzt()
	{
		return mVentilatorVerschmutzt;
	}

	public double getDunstVentilatorVolStromIst()
	{
		return mVentilatorVolStromIst;
	}

	public CharSequence getDunstNichtEinsehbareAnlagenteile()
	{
		return mNichtEinsehbareAnlagenteile;
	}	
	
	/**
	 * Reflects MängelVorhanden as last loaded or set, not the Status column.
	 */
	public boolean getDunstMaengelFestgstellt() {
		return mDunstMaengelVorhanden;
	}

	public boolean getDunstZuBeseitigen() {
		return mDunstMaengelFrist;
	}

	public boolean getDunstZusaetzlicheUeberpruefung() {
		return mDunstMaengelPruefungErforderlich;
	}

	/**
	 * One date feeds two columns. SaveDate is called for DatumÜberprüfung and for Datum, each
	 * against the current field, and the field is updated only after both calls, so both compare
	 * against the old value.
	 */
	public void setDunstDatumUeberpruefung(Date datum)
	{
		SaveDate("DatumÜberprüfung", mDatumUeberpruefung, datum);
		SaveDate("Datum", mDatumUeberpruefung, datum);
		mDatumUeberpruefung=datum;
	}
	
	/**
	 * Queues the column when the value changed or the record is new. For a new record, even an
	 * unchanged default such as 0 is queued, so every setter called before the insert writes its
	 * column. The other int and boolean setters follow the same rule.
	 */
	public void setDunstPruefungart(int pruefungart)
	{
		if(pruefungart!=mPruefungsart||mRecordID==-1)
		{
			mSaveValues.put("Prüfungsart", String.format("%d", pruefungart));
			mPruefungsart=pruefungart;
		}
	}

	public void setDunstGebuehrenJahr(int gebuehrenjahr)
	{
		if(mGebuehrenJahr!=gebuehrenjahr||mRecordID==-1)
		{
			mSaveValues.put("Gebührenjahr", String.format("%d", gebuehrenjahr));
			mGebuehrenJahr=gebuehrenjahr;
		}
	}

	public void setDunstAerosolabscheiderVerschmutzt(int value)
	{
		if(mFilterVerschmutzt!=value||mRecordID==-1)
		{
			mSaveValues.put("FilterVerschmutzt", String.format("%d", value));
			mFilterVerschmutzt=value;
		}
	}

	/**
	 * Booleans are stored as the strings "1" and "0", matching the ==1 test used when loading.
	 */
	public void setDunstAerosolabscheiderBeschaedigt(boolean beschaedigt)
	{
		if(mFilterBeschaedigt!=beschaedigt||mRecordID==-1)
		{
			if(beschaedigt==true)
				mSaveValues.put("FilterBeschädigt", "1");
			else
				mSaveValues.put("FilterBeschädigt", "0");
			mFilterBeschaedigt=beschaedigt;
		}
	}

	public void setDunstAerosolabscheiderMangel(boolean mangel)
	{
		if(mFilterMangel!=mangel||mRecordID==-1)
		{
			if(mangel==true)
				mSaveValues.put("FilterMangel", "1");
			else
				mSaveValues.put("FilterMangel", "0");
			mFilterMangel=mangel;
		}
	}

	public void setDunstHaubeVerschmutzt(int value)
	{
		if(mHaubeVerschmutzt!=value||mRecordID==-1)
		{
			mSaveValues.put("HaubeVerschmutzt", String.format("%d", value));
			mHaubeVerschmutzt=value;
		}
	}

	public void setDunstHaubeBeschaedigt(boolean beschaedigt)
	{
		if(mHaubeBeschaedigt!=beschaedigt||mRecordID==-1)
		{
			if(beschaedigt==true)
				mSaveValues.put("HaubeBeschädigt", "1");
			else
				mSaveValues.put("HaubeBeschädigt", "0");
			mHaubeBeschaedigt=beschaedigt;
		}
	}

	public void setDunstHaubeMangel(boolean mangel)
	{
		if(mHaubeMangel!=mangel||mRecordID==-1)
		{
			if(mangel==true)
				mSaveValues.put("HaubeMangel", "1");
			else
				mSaveValues.put("HaubeMangel", "0");
			mHaubeMangel=mangel;
		}
	}

	public void setDunstFettfangrinneVerschmutzt(int value)
	{
		if(value!=mFettfangVerschmutzt||mRecordID==-1)
		{
			mSaveValues.put("FettfangVerschmutzt", String.format("%d", value));
			mFettfangVerschmutzt=value;
		}
	}

	public void setDunstFettfangrinneBeschaedigt(boolean beschaedigt)
	{
		if(mFettfangBeschaedigt!=beschaedigt||mRecordID==-1)
		{
			if(beschaedigt==true)
				mSaveValues.put("FettfangBeschädigt", "1");
			else
				mSaveValues.put("FettfangBeschädigt", "0");
			mFettfangBeschaedigt=beschaedigt;
		}
	}

	public void setDunstFettfangrinneMangel(boolean mangel)
	{
		if(mFettfangMangel!=mangel||mRecordID==-1)
		{
			if(mangel==true)
				mSaveValues.put("FettfangMangel", "1");
			else
				mSaveValues.put("FettfangMangel", "0");
			mFettfangMangel=mangel;
		}
	}

	public void setDunstSicherheitsstrecke(int ok)
	{
		if(ok!=mSicherheitsstreckeOK||mRecordID==-1)
		{
			mSaveValues.put("SicherheitsstreckeOK", String.format("%d", ok));
			mSicherheitsstreckeOK=ok;
		}
	}

	public void setDunstLeitungenImAufstellraumVerschmutzt(int value)
	{
		if(value!=mImAufstellraumVerschmutzt||mRecordID==-1)
		{
			mSaveValues.put("ImAufstellraumVerschmutzt", String.format("%d", value));
			mImAufstellraumVerschmutzt=value;
		}
	}

	public void setDunstLeitungenImAufstellraumBeschaedigt(boolean beschaedigt)
	{
		if(mImAufstellraumBeschaedigt!=beschaedigt||mRecordID==-1)
		{
			if(beschaedigt==true)
				mSaveValues.put("ImAufstellraumBeschädigt", "1");
			else
				mSaveValues.put("ImAufstellraumBeschädigt", "0");
			mImAufstellraumBeschaedigt=beschaedigt;
		}
	}

	public void setDunstLeitungenImAufstellraumMangel(boolean mangel)
	{
		if(mImAufstellraumMangel!=mangel||mRecordID==-1)
		{
			if(mangel==true)
				mSaveValues.put("ImAufstellraumMangel", "1");
			else
				mSaveValues.put("ImAufstellraumMangel", "0");
			mImAufstellraumMangel=mangel;
		}
	}

	public void setDunstLeitungenAusserhalbAufstellraumVerschmutzt(int value)
	{
		if(mAusAufstellraumVerschmutzt!=value||mRecordID==-1)
		{
			mSaveValues.put("AusAufstellraumVerschmutzt", String.format("%d", value));
			mAusAufstellraumVerschmutzt=value;
		}
	}

	public void setDunstLeitungenAusserhalbAufstellraumBeschaedigt(boolean beschaedigt)
	{
		if(mAusAufstellraumBeschaedigt!=beschaedigt||mRecordID==-1)
		{
			if(beschaedigt==true)
				mSaveValues.put("AusAufstellraumBeschädigt", "1");
			else
				mSaveValues.put("AusAufstellraumBeschädigt", "0");
			mAusAufstellraumBeschaedigt=beschaedigt;
		}
	}

	public void setDunstLeitungenAusserhalbAufstellraumMangel(boolean mangel)
	{
		if(mAusAufstellraumMangel!=mangel||mRecordID==-1)
		{
			if(mangel==true)
				mSaveValues.put("AusAufstellraumMangel", "1");
			else
				mSaveValues.put("AusAufstellraumMangel", "0");
			mAusAufstellraumMangel=mangel;
		}
	}

	public void setDunstLeitungenDunstschachtVerschmutzt(int value)
	{
		if(value!=mDunstschachtVerschmutzt||mRecordID==-1)
		{
			mSaveValues.put("DunstschachtVerschmutzt", String.format("%d", value));
			mDunstschachtVerschmutzt=value;
		}
	}

	public void setDunstLeitungenDunstschachtBeschaedigt(boolean beschaedigt)
	{
		if(mDunstschachtBeschaedigt!=beschaedigt||mRecordID==-1)
		{
			if(beschaedigt==true)
				mSaveValues.put("DunstschachtBeschädigt", "1");
			else
				mSaveValues.put("DunstschachtBeschädigt", "0");
			mDunstschachtBeschaedigt=beschaedigt;
		}
	}

	public void setDunstLeitungenDunstschachtMangel(boolean mangel)
	{
		if(mDunstschachtMangel!=mangel||mRecordID==-1)
		{
			if(mangel==true)
				mSaveValues.put("DunstschachtMangel", "1");
			else
				mSaveValues.put("DunstschachtMangel", "0");
			mDunstschachtMangel=mangel;
		}
	}

	public void setDunstVentilatorVerschmutzt(int value)
	{
		if(value!=mVentilatorVerschmutzt||mRecordID==-1)
		{
			mSaveValues.put("VentilatorVerschmutzt", String.format("%d", value));
			mVentilatorVerschmutzt=value;
		}
	}

	public void setDunstVentilatorBeschaedigt(boolean beschaedigt)
	{
		if(mVentilatorBeschaedigt!=beschaedigt||mRecordID==-1)
		{
			if(beschaedigt==true)
				mSaveValues.put("VentilatorBeschädigt", "1");
			else
				mSaveValues.put("VentilatorBeschädigt", "0");
			mVentilatorBeschaedigt=beschaedigt;
		}
	}

	public void setDunstVentilatorMangel(boolean mangel)
	{
		if(mVentilatorMangel!=mangel||mRecordID==-1)
		{
			if(mangel==true)
				mSaveValues.put("VentilatorMangel", "1");
			else
				mSaveValues.put("VentilatorMangel", "0");
			mVentilatorMangel=mangel;
		}
	}

	/**
	 * Unlike setDunstDatumUeberpruefung, this writes only DatumÜberprüfung and leaves the Datum
	 * column as it is.
	 */
	public void setDunstMaengelDatum(Date datum)
	{
		SaveDate("DatumÜberprüfung", mDatumUeberpruefung, datum);
		mDatumUeberpruefung=datum;
	}

	/**
	 * mangeltext must not be null, since equals is called on it; the field is updated even when
	 * nothing is queued.
	 */
	public void setDunstMaengelBeschreibung(String mangeltext)
	{
		if(!mangeltext.equals(mMaengelText)||mRecordID==-1)
		{
			mSaveValues.put("MängelText", mangeltext);
		}
		mMaengelText=mangeltext;
	}

	public void setDunstMaengelFristDatum(Date datum)
	{
		SaveDate("AbstellenBis", mAbstellenBis, datum);
		mAbstellenBis=datum;
	}

	/**
	 * The same integer goes to both MängelVorhanden and Status, and the field becomes true for any
	 * non-zero value. Example: with the field true, a call with 2 compares 2 with 1, queues "2"
	 * for both columns and keeps the field true; a later call with 1 compares 1 with 1 and queues
	 * nothing.
	 */
	public void setDunstabzugMaengelFestgestellt(int festgestellt) {
		if (festgestellt != (mDunstMaengelVorhanden ? 1 : 0)|| mRecordID == -1) {
			mSaveValues.put("MängelVorhanden",String.format("%d", festgestellt));
			mSaveValues.put("Status",String.format("%d", festgestellt));
		}
		mDunstMaengelVorhanden = (festgestellt != 0) ? true : false;		
	}

	/**
	 * Same comparison as above: the flag is read back as 0 or 1, and any non-zero argument sets
	 * the field to true.
	 */
	public void setDunstabzugKeineGefahr(int keinegefahr) {
		if (keinegefahr != (mDunstMaengelKeineGefahr ? 1 : 0)|| mRecordID == -1) {
			mSaveValues.put("MängelKeineGefahr",String.format("%d", keinegefahr));
		}
		mDunstMaengelKeineGefahr = (keinegefahr != 0) ? true : false;		
	}

	public void setDunstabzugZuBeseitigen(int frist) {
		if (frist != (mDunstMaengelFrist ? 1 : 0)|| mRecordID == -1) {
			mSaveValues.put("MängelFrist",String.format("%d", frist));
		}
		mDunstMaengelFrist = (frist != 0) ? true : false;		
	}

	public void setDunstabzugZusaetzlicheUberpruefung(int erforderlich) {
		if (erforderlich != (mDunstMaengelPruefungErforderlich ? 1 : 0)|| mRecordID == -1) {
			mSaveValues.put("MängelPrüfungErforderlich",String.format("%d", erforderlich));
		}
		mDunstMaengelPruefungErforderlich = (erforderlich != 0) ? true : false;		
	}

	/**
	 * Queues only when the value differs from the field; there is no new-record condition here, so
	 * a new record whose value stays 0.0 does not write this column. Example: 3.14159 is queued as
	 * "3.14", using the default locale's decimal separator.
	 */
	public void setDunstVentilatorVolStromIst(double volstrom)
	{
		if(mVentilatorVolStromIst!=volstrom)
		{
			mSaveValues.put("VolStromIst", String.format("%4.2f", volstrom));		
		}
		mVentilatorVolStromIst=volstrom;
	}

	/**
	 * Null-aware comparison: when the stored text is null, any new value, null included, is
	 * queued; otherwise only a differing value is. There is no new-record condition here either.
	 */
	public void setDunstNichtEinsehbareAnlagenteile(String anlageteile)
	{
		if(mNichtEinsehbareAnlagenteile!=null)
		{
			if(mNichtEinsehbareAnlagenteile.equals(anlageteile)==false)
			{
				mSaveValues.put("NichtEinsehbar", anlageteile);
			}
		}
		else
			mSaveValues.put("NichtEinsehbar", anlageteile);
		mNichtEinsehbareAnlagenteile=anlageteile;
	}
	
	/**
	 * Same null-aware rule as setDunstNichtEinsehbareAnlagenteile, applied to the MIN column.
	 */
	public void setDunstVentilatorMesskofferMIN(String min)
	{		
		if(mVentilatorMesskofferMIN!=null)
		{
			if(mVentilatorMesskofferMIN.equals(min)==false)
				{
					mSaveValues.put("MIN", min);
				}			
		}
		else
			mSaveValues.put("MIN", min);
		mVentilatorMesskofferMIN=min;
	}
	
	/**
	 * Does nothing without a database handle. deleteDone receives the removed ID before it is
	 * reset.
	 */
	public void deleteRecord()
	{
		if(mDb!=null)
		{
			mDb.delete("MessergebnisDunst", String.format("MessergebnisDunstID='%d'", mRecordID), null);
			deleteDone("MessergebnisDunst", mRecordID);
			// The in-memory fields remain; a later onSave would insert a new row built from the
			// changes queued after this point.
			mRecordID=-1;
		}
	}
}
