/*
 * Wraps one row of the Abgasanlagen table in the same load, read, change and save cycle as the
 * other table classes. OnLoad selects 23 columns of a row by AbgasanlagenID into a cursor. Each
 * getter reads its column from that cursor, or returns its cached field when no row was found.
 * Each setter passes the old and new value with a column name to a base class helper and keeps the
 * result. onSave writes the pending ContentValues as an update, or as an insert when mRecordID is
 * -1, and then reloads the row. GetAbgasanlagen lists the IDs of one building without creating an
 * instance.
 */
package com.dalnodex.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dalnodex.guilibrary.CInit;

import java.util.ArrayList;
import java.util.Date;
import java.util.UUID;

public class CTableAbgasanlagen extends CDatabaseTableBase {



	/**
	 * Written as GebäudeID only when a new row is inserted, so it must be set before the first
	 * onSave of a new record.
	 */
	public int mGebaeudeID;
    int mSchornsteinNummer;
    CharSequence     mBezeichnung;
    int mGruppenNummer;
    CharSequence     mStandort;
    boolean 	    mNichtInsKehrbuch;
    int			    mArt;
    int 			mBetriebsart;
    int 			mBrennstoffart;
    CharSequence    mJahresvorkommen;

	/**
	 * The -1 and 0 start values are what the getters return when no row is loaded and no setter
	 * has run.
	 */
	int mGeschossBeginn = -1;     	
	int mGeschossEnde   = -1;     	
	
	Double 			mWirksameHoehe    = (double) 0;
	Double 			mLaengeFrei       = (double) 0;
	Double 		    mGestreckteLaenge = (double)0;

	public int     mGefahrenbewertung;

    Double          mDurchmesser1 = (double) 0;
	Double          mDurchmesser2 = (double) 0;
	int 		    mQuerschnittsform = -1;
	int             mMaterial;


	SQLiteDatabase mDb;
	Cursor 		   mCursor;            
    int mAbgasanlagenIDWrk;
    CharSequence mKennzeichenWrk;

    public CTableAbgasanlagen(CDatabase _Database, int _AnlagenID){
		mDb 	    	  = _Database.mDb;
		mCursor       	  = null;		
		mRecordID         = _AnlagenID;
		mAbgasanlagenIDWrk= -1;
	    mKennzeichenWrk   = "";
		
		OnLoad(_AnlagenID);			
	}	
	
	public void close(){
		if (mCursor!=null)  mCursor.close();
	}

	public int getCount() { return mCursor.getCount(); }
	
	/**
	 * With -1 no query runs and mRecordID stays -1, so onSave will insert. The new empty
	 * mSaveValues discards pending changes, so setters must be called after loading.
	 */
	public void OnLoad(int _AnlagenID){
		String _SQL = "";
		
		if(_AnlagenID!=-1){
			if (mDb!=null){
				_SQL  = "SELECT DISTINCT AbgasanlagenID," +
    				"Schornsteinnummer," +
    				"GebäudeID," +
    				"LfdNummer," +
    				"AbgasanlageArt," +
    				"GesamtHöheMeter," +
    				"Brennstoffart," +
    				"AbgasanlageBeginn," +
    				"AbgasanlageEnde," +
    				"Betriebsart," +
    		        "Gruppennummer," +
    				"GestreckteLänge," +
    		        "LängeFrei," +
    		        "Jahresvorkommen," +
    		        "Bezeichnung," +
					"Durchmesser1," +
    		        "Durchmesser2," +
                    "Querschnittsform," +
                    "Material," +
    		        "Standort," +
    		        "NichtKehrbuch," +
					"GUID,"+
					"Gefahrenbewertung" +
    		        " FROM Abgasanlagen" +
		               " WHERE AbgasanlagenID='%d'";
			
        	_SQL = String.format(_SQL,_AnlagenID);
        	// The previous cursor is closed before it is replaced, so an instance holds at most
        	// one open query.
        	if (mCursor!=null) mCursor.close();
                  
                mCursor = mDb.rawQuery(_SQL, null);		
			}
			if (mCursor!=null){	
				mCursor.moveToFirst();
				// No matching row turns the cursor into null, and the getters then fall back to
				// their fields.
				if (mCursor.getCount()==0){
					mCursor.close();
					mCursor=null;
				}
			}
		}
		mRecordID 		= _AnlagenID;
		mSaveValues 	= new ContentValues();
	}
		
	/**
	 * Returns an empty list when the building has no rows. The cursor is closed before returning.
	 */
	public static ArrayList<Integer> GetAbgasanlagen(CDatabase _Database, int _GebaeudeID)
    {
        ArrayList<Integer>  _List	= new ArrayList<Integer>();
   		final String sSQL = "SELECT DISTINCT AbgasanlagenID FROM Abgasanlagen WHERE GebäudeID='%d'";
		Cursor _Cursor = _Database.mDb.rawQuery(String.format(sSQL,_GebaeudeID), null);
		if (_Cursor != null){
			while (_Cursor.moveToNext()){
                _List.add(_Cursor.getInt(0));
			}
			_Cursor.close();
		}
		return _List;		
	}

	/**
	 * Indexes follow the SELECT list in OnLoad: 7 is AbgasanlageBeginn and 8 is AbgasanlageEnde. A
	 * column inserted anywhere but the end of that list shifts every getter index after it.
	 */
	public int getGeschossBeginn(){
		if (mCursor!=null)
			mGeschossBeginn = mCursor.getInt(7);
		return mGeschossBeginn;	
	}

	public int getGeschossEnde(){
		if (mCursor!=null)
			mGeschossEnde = mCursor.getInt(8);
		return mGeschossEnde;	
	}

	/**
	 * Column 5 is GesamtHöheMeter, the same column that setWirksameHoehe writes.
	 */
	public Double getWirksameHoehe(){
		if (mCursor!=null){
			mWirksameHoehe = mCursor.getDouble(5);
	    }
		return mWirksameHoehe;	
	}

	
	public Double getLaengeFrei(){
		if (mCursor!=null){
			mLaengeFrei = mCursor.getDouble(12);
	    }
		return mLaengeFrei;	
	}

	
	public Double getDurchmesser1()
	  {
		if (mCursor!=null)
            mDurchmesser1 = mCursor.getDouble(15);
        
		return mDurchmesser1;	
	}

	public Double getDurchmesser2()
	  {
		if (mCursor!=null)
            mDurchmesser2 = mCursor.getDouble(16);
        
		return mDurchmesser2;	
	}

	public int getQuerschnittsform(){

		if (mCursor!=null){
			mQuerschnittsform = mCursor.getInt(17);

		}

		return mQuerschnittsform;	
	}

	
	public String getBezeichnung ()
	  {
		if (mCursor!=null)
			mBezeichnung = mCursor.getString(14);
        
		return (String)mBezeichnung;
	}

	
	public int getSchornsteinNummer()
	{
	  if (mCursor!=null)
		{
		  mSchornsteinNummer = mCursor.getInt(1);
		}
      
	  return mSchornsteinNummer;
	}


	public int getGruppenNummer()
	{
		if (mCursor!=null)
		{
			mGruppenNummer = mCursor.getInt(10);
		}

		return mGruppenNummer;
	}

	public CharSequence getStandort ()
	{
		if (mCursor!=null)
		{
			mStandort = mCursor.getString(19);
		}

		return (String)mStandort;
	}

	/**
	 * NichtKehrbuch is stored as an integer, and any nonzero value reads as true.
	 */
	public boolean getNichtInsKehrbuch()
	{
		if (mCursor!=null)
			mNichtInsKehrbuch = mCursor.getInt(20)!=0;

		return mNichtInsKehrbuch;
	}

	public int getArt()
	{
		if (mCursor!=null)
			mArt= mCursor.getInt(4);

		return mArt;
	}

	public int getBetriebsart(){

		if (mCursor!=null){
			mBetriebsart = mCursor.getInt(9);

		}

		return mBetriebsart;
	}

	public int getBrennstoffArt(){

		if (mCursor!=null){
			mBrennstoffart = mCursor.getInt(6);

		}

		return mBrennstoffart;
	}

	public CharSequence getJahresvorkommen(){

		if (mCursor!=null){
			mJahresvorkommen = mCursor.getString(13);

		}

		return mJahresvorkommen;
	}

	/**
	 * The cached Double is unboxed, so a loaded row or the start value 0 is returned as a
	 * primitive.
	 */
	public double getGestreckteLaenge() {
		if (mCursor != null) {
			mGestreckteLaenge = mCursor.getDouble(11);
			}
		return mGestreckteLaenge;
	}

	public int getMaterial(){

		if (mCursor!=null){
			mMaterial = mCursor.getInt(18);

		}

		return mMaterial;
	}


	/**
	 * Gefahrenbewertung is column 22, the last in the SELECT.
	 */
	public int getGefahrenbewertung(){

		if (mCursor!=null){
			mGefahrenbewertung = mCursor.getInt(22);

		}

		return mGefahrenbewertung;
	}


	public void setNummer(final Integer _Value)
	  {
		mSchornsteinNummer = SaveInteger("Schornsteinnummer",mSchornsteinNummer,_Value);
	  }
	  
	public void setGruppenNummer(final Integer _Value)
	{
		mGruppenNummer = SaveInteger("Gruppennummer",mGruppenNummer,_Value);
	  }

	public void setBeschreibung(final String _Value)
	{
		mBezeichnung = SaveString("Bezeichnung",mBezeichnung, _Value);
	  }

	public void setStandort (final String _Value)
	{
		mStandort = SaveString("Standort",mStandort,_Value);
	}

	public void setNichtInsKehrbuch (final boolean _Value)
	{
		mNichtInsKehrbuch = SaveBoolean("NichtKehrbuch",mNichtInsKehrbuch, _Value);
	}

	public void setArt(final Integer _Value)
	{
		mArt = SaveInteger("AbgasanlageArt",mArt,_Value);
	}

	public void setBetriebsart(final Integer _Value)
	{
		mBetriebsart = SaveInteger("Betriebsart",mBetriebsart,_Value);
	}

	public void setBrennstoffArt(final Integer _Value)
	{
		mBrennstoffart = SaveInteger("Brennstoffart",mBrennstoffart,_Value);
	}

	public void setJahresvorkommen(final CharSequence _Value)
	{
		mJahresvorkommen = SaveString("Jahresvorkommen",mJahresvorkommen,_Value);
	}

	public void setWirksameHoehe(final double _Value){
		mWirksameHoehe= SaveDouble("GesamtHöheMeter",mWirksameHoehe, _Value);
	}

	public void setGestreckteLaenge(final double _Value){
		mGestreckteLaenge= SaveDouble("GestreckteLänge",mGestreckteLaenge, _Value);
	}

	public void setLaengeFrei(final double _Value){
		mLaengeFrei= SaveDouble("LängeFrei",mLaengeFrei, _Value);
	}


	public void setDurchmesser1(final double _Value){
		mDurchmesser1= SaveDouble("Durchmesser1",mDurchmesser1, _Value);
	}

	public void setDurchmesser2(final double _Value){
		mDurchmesser2= SaveDouble("Durchmesser2",mDurchmesser2, _Value);
	}

	public void setMaterial(final Integer _Value)
	{
		mMaterial = SaveInteger("Material",mMaterial,_Value);
	}

	public void setQuerschnittsform(final Integer _Value)
	{
		mQuerschnittsform = SaveInteger("Querschnittsform",mQuerschnittsform,_Value);
	}

	/**
	 * Returns false when no changes are pending and true after an update or insert. There is no
	 * force flag, so a new row is created only once mSaveValues holds at least one entry.
	 */
	public boolean onSave(){
		boolean bResult= true;
		
		if (mSaveValues.size()>0){
			final String sTable = "Abgasanlagen";
			if (mRecordID!=-1){
				Date       oNow = new Date();

				// a change of only the risk rating does not touch the modification date
				if	((mSaveValues.size()!=1) || (mSaveValues.containsKey("Gefahrenbewertung")==false))
				 	mSaveValues.put("Modifiziert", (mSQLDateTimeFormat.format(oNow)));
				
				CInit.DatabaseDebug("Update",sTable, mSaveValues.toString(),mRecordID);
				mDb.update(sTable,mSaveValues,String.format("AbgasanlagenID=%d",mRecordID),null);
				updateDone(sTable);
 	        	OnLoad(mRecordID);
			}	else  {
				if (mSaveValues.size()>0){
					mRecordID= 1;	
					// The working number is the highest AbgasanlagenID plus one, for example 8
					// after 7, or 1 for an empty table. It is stored as AbgasanlagenIDwrk.
					Cursor _LastID = mDb.rawQuery(String.format("SELECT DISTINCT AbgasanlagenID FROM Abgasanlagen ORDER BY AbgasanlagenID DESC Limit 1"), null);
					if (_LastID!=null){
						_LastID.moveToFirst();
						if ((!_LastID.isBeforeFirst())&&(!_LastID.isAfterLast())){
							mRecordID    = _LastID.getInt(0)+1;
						} else {
							mRecordID=1;
						}
						_LastID.close();
					}
	        		
		        	final Date    oNow = new Date();
		        	// GebäudeID is stored as the decimal text of mGebaeudeID. A fresh random UUID
		        	// becomes GUID, and KennzeichenWrk is set to SQL NULL.
		        	mSaveValues.put("GebäudeID",String.format("%d", mGebaeudeID));
					mSaveValues.put("Modifiziert", (mSQLDateTimeFormat.format(oNow))); 
		        	mSaveValues.put("GUID", UUID.randomUUID().toString());
					mSaveValues.put("AbgasanlagenIDwrk", mRecordID);
					mSaveValues.putNull("KennzeichenWrk");

 		        	// insert returns the new row id, or -1 on failure, and that replaces the
 		        	// working number in mRecordID before OnLoad reloads the row.
 		        	mRecordID= (int)mDb.insert(sTable,null,mSaveValues); 	        	
 	        		insertDone(sTable);
 	        		
 	        		CInit.DatabaseDebug("Insert",sTable, mSaveValues.toString(),mRecordID);
 	        		OnLoad(mRecordID);
				}
			}
			mSaveValues	= new ContentValues();
		}	else {
			bResult = false;
		}
		return bResult;
	}

	public String getGUID(){
		// The dashes are returned when no row is loaded; otherwise the value comes from column 21,
		// GUID.
		String strGUID = "------------";
		if (mCursor!=null)
		{
			strGUID=mCursor.getString(21);
		}
		return strGUID;
	}

	/**
	 * When Gefahrenbewertung is the only pending key, onSave writes it without a new Modifiziert
	 * timestamp.
	 */
	public void setGefahrenbewertung(int nMaxBewertung) {
		mGefahrenbewertung = SaveInteger("Gefahrenbewertung",mGefahrenbewertung,nMaxBewertung);
	}

}
