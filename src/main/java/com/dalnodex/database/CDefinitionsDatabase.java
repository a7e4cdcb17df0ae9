/*
 * Copies a bundled SQLite file from the app assets into the directory passed to the constructor
 * and keeps it there as long as its size matches the asset. It then opens that file read-only and
 * copies every lookup table into public in-memory lists. The constructor runs checkDataBase first.
 * If the check passes it calls openDataBase; otherwise it closes the helper, copies the asset over
 * the file and opens it again. openDataBase always runs LoadData and then closes the handle, so
 * callers read the lists and not the database. mDefaultBrennstoffSelection is static, so it is
 * shared by every instance and reflects whichever load ran last.
 */
package com.dalnodex.database;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class CDefinitionsDatabase extends SQLiteOpenHelper{

	/**
	 * Used only to reach the asset manager, both in checkDataBase to size the bundled file and in
	 * copyDataBase to read it.
	 */
	private final Context dbContext; 

	/**
	 * Set by openDataBase and read by LoadData. It is closed straight after loading, so once
	 * openDataBase returns it refers to a closed database.
	 */
	private SQLiteDatabase mDataBase; 

	//DB Version 1
	private static final int DATABASE_VERSION = 1;
	
	/**
	 * Starts empty and stays empty until a load finds fuel rows; LoadData resets it before each
	 * Brennstoffliste query.
	 */
	public static String mDefaultBrennstoffSelection = new String("");
	
	//LIST OBJECTS
	public ArrayList<CDefinition_AU_GeraeteArt> mListAUGeraeteArt;
	/**
	 * These public lists are the result of a load. LoadData clears each one before refilling it,
	 * so a second openDataBase call replaces the entries rather than appending, and each list
	 * keeps the ORDER BY of its own query.
	 */
	public ArrayList<CDefinition_Geblaese> mListGeblaese;
	public ArrayList<CDefinition_FeuerstaettenBauart> mListFeuerstaettenBauart;
	public ArrayList<CDefinition_Geschossangabe> mListGeschossangabe;
	public ArrayList<CDefinition_TRGIAnlagen> mListTRGI;
	public ArrayList<CDefinition_ZIVRaum> mListZIVRaeume;
	public ArrayList<CDefinition_EffizienzLabelKlasse> mListEffizienzLabelKlassen;
	public ArrayList<CDefinition_LageImRaum> mListLageImRaum;
	public ArrayList<CDefinition_Beschickungstyp> mListBeschickungstyp;
	public ArrayList<CDefinition_Benutzungsintensitaet> mListBenutzungsintensitaet;
	public ArrayList<CDefinition_Brennstoff> mListBrennstoff;
	public ArrayList<CDefinition_AbgasanlageArt> mListAbgasanlageArt;
	public ArrayList<CDefinition_AbgasanlageBrennstoffArt> mListAbgasanlageBrennstoffArt;
	public ArrayList<CDefinition_AbgasanlageBetriebsart> mListAbgasanlageBetriebsart;
	public ArrayList<CDefinition_AbgasanlageMaterial> mListAbgasanlageMaterial;
	public ArrayList<CDefinition_AbgasanlageQuerschnittsform> mListAbgasanlageQuerschnittsform;
	public ArrayList<CDefinition_AbgasanlageJahresvorkommen> mListAbgasanlageJahresvorkommen;
	public ArrayList<CDefinition_AbgasanlageAbschnittsart> mListAbgasanlageAbschnittsart;
	public ArrayList<CDefinition_MessgeraetePruefstelle> mListMessgeraetePruefstellen;
	public ArrayList<CDefinition_RaumUeVLueftungen> mListRaumUeVLueftungen;
	public ArrayList<CDefinition_LueftungsanlageArt> mListLueftungsanlageArt;
	public ArrayList<CDefinition_FeuerstaettenStatus> mListFeuerstaettenStatus;
	public ArrayList<CDefinition_Zusatzkennzeichen1> mListZusatzkennzeichen1;
	public ArrayList<CDefinition_Zusatzkennzeichen3> mListZusatzkennzeichen3;
	public ArrayList<CDefinition_Zusatzkennzeichen5> mListZusatzkennzeichen5;
	public ArrayList<CDefinition_Gefaehrdungseinschaetzung> mListGefaehrdungseinschaetzung;

	/**
	 * The same name serves as the asset file name and as the file name inside cDatabasePath.
	 */
	private String mDatabaseName;
	
	
	//Constructor
	//Takes and keeps a reference of the passed context in order to access to the application assets and resources.
	public CDefinitionsDatabase(Context context, String cDatabasePath, String cDatabaseName) {

		// The helper gets only the name and version 1, not cDatabasePath. The code shown opens the
		// file itself by full path, and onCreate and onUpgrade do nothing.
		super(context, cDatabaseName, null, DATABASE_VERSION);
		this.dbContext = context;

		//LISTEN
		mListAUGeraeteArt = new ArrayList<CDefinition_AU_GeraeteArt>();
		// The lists are created before any load runs, because LoadData calls clear() on each of
		// them and would otherwise hit null.
		mListGeblaese = new ArrayList<CDefinition_Geblaese>();
		mListFeuerstaettenBauart = new ArrayList<CDefinition_FeuerstaettenBauart>();
		mListGeschossangabe = new ArrayList<CDefinition_Geschossangabe>();
		mListTRGI = new ArrayList<CDefinition_TRGIAnlagen>();
		mListZIVRaeume = new ArrayList<CDefinition_ZIVRaum>();
		mListEffizienzLabelKlassen = new ArrayList<CDefinition_EffizienzLabelKlasse>();
		mListLageImRaum = new ArrayList<CDefinition_LageImRaum>();
		mListBeschickungstyp = new ArrayList<CDefinition_Beschickungstyp>();
		mListBenutzungsintensitaet = new ArrayList<CDefinition_Benutzungsintensitaet>();
		mListBrennstoff = new ArrayList<CDefinition_Brennstoff>();
		mListAbgasanlageArt = new ArrayList<CDefinition_AbgasanlageArt>();
		mListAbgasanlageBrennstoffArt = new ArrayList<CDefinition_AbgasanlageBrennstoffArt>();
		mListAbgasanlageBetriebsart = new ArrayList<CDefinition_AbgasanlageBetriebsart>();
		mListAbgasanlageMaterial = new ArrayList<CDefinition_AbgasanlageMaterial>();
		mListAbgasanlageQuerschnittsform = new ArrayList<CDefinition_AbgasanlageQuerschnittsform>();
		mListAbgasanlageJahresvorkommen = new ArrayList<CDefinition_AbgasanlageJahresvorkommen>();
		mListAbgasanlageAbschnittsart	= new ArrayList<CDefinition_AbgasanlageAbschnittsart>();
		mListMessgeraetePruefstellen = new ArrayList<CDefinition_MessgeraetePruefstelle>();
		mListRaumUeVLueftungen = new ArrayList<CDefinition_RaumUeVLueftungen>();
 		mListLueftungsanlageArt = new ArrayList<CDefinition_LueftungsanlageArt>();
 		mListFeuerstaettenStatus = new ArrayList<CDefinition_FeuerstaettenStatus>();
 		mListZusatzkennzeichen1 = new ArrayList<CDefinition_Zusatzkennzeichen1>();
 		mListZusatzkennzeichen3 = new ArrayList<CDefinition_Zusatzkennzeichen3>();
 		mListZusatzkennzeichen5 = new ArrayList<CDefinition_Zusatzkennzeichen5>();
 		mListGefaehrdungseinschaetzung = new ArrayList<CDefinition_Gefaehrdungseinschaetzung>();
		
		// This must be assigned before checkDataBase, because checkDataBase, copyDataBase and
		// openDataBase all build the asset name and target path from it.
		mDatabaseName = cDatabaseName;
		
		//Check if the DDBB exists to avoid re-copy the data
		boolean dbExist = checkDataBase(cDatabasePath);
		// Stays false when the file is missing, its size differs from the asset, or opening or
		// loading it threw.
		boolean bOpen = false;

		if(dbExist){
			//If database exists, open it
			try {
				// Any exception from opening or loading the existing file is swallowed here, so
				// the bOpen branch below replaces the file with a fresh copy. One example is a
				// query in LoadData failing on a missing table.
				openDataBase(cDatabasePath);
				bOpen = true;
			} catch (Exception e) {

			}
		}

		// This is reached when the file is missing, has the wrong size or failed to open. A failed
		// copy, like an SQLException from opening the freshly copied file, propagates out of the
		// constructor.
		if (!bOpen){
			//If database could not be opened, copy it from assets and open it
			try {
				// Closes any database the helper itself holds open before the file underneath is
				// deleted and rewritten.
				this.close();
				copyDataBase(cDatabasePath);
				openDataBase(cDatabasePath);
			} catch (IOException e) {
				// Only an IOException from the copy is wrapped, turned into Android's unchecked
				// SQLException carrying the database name, so the constructor declares no checked
				// exception.
				throw new SQLException("Copying " + mDatabaseName + " failed.", e);
			}
		}

	}

	/**
	 * Copies your database from your local assets-folder to the system folder,
	 * from where it can be accessed and handled.
	 * This is done by transfering bytestream.
	 * */
	private void copyDataBase(String cDatabasePath) throws IOException{

		//Open your local db as the input stream
		InputStream myInput = dbContext.getAssets().open(mDatabaseName);
        
		//Path to the target db
		String outFileName = cDatabasePath+"/"+mDatabaseName;
		//Open the target db as the output stream
		
        File oOutFile = new File(outFileName);
        // The old file is removed first so a stale or mismatched copy is replaced. The boolean
        // result is ignored, which is harmless when no file exists yet.
        oOutFile.delete();
        OutputStream myOutput = new FileOutputStream(oOutFile);
		
		
		//transfer bytes from the inputfile to the outputfile
		byte[] buffer = new byte[1024];
		// Holds the byte count of the current chunk. With the 1024-byte buffer, a 2500-byte asset
		// is written as 1024, 1024 and 452 bytes.
		int length;
		// read returns -1 at end of stream, which ends the loop. Because the test is > 0, a read
		// of 0 bytes ends it as well.
		while ((length = myInput.read(buffer))>0){
			myOutput.write(buffer, 0, length);
		}

		//Close the streams
		myOutput.flush();
		// The output is flushed before closing, so all buffered bytes reach the file before
		// openDataBase reads it.
		myOutput.close();
		myInput.close();

	}


	/**
	 * Public, so calling it again reloads every list from the file at cDatabasePath. It throws if
	 * the file cannot be opened as SQLite, and the constructor relies on that to trigger a
	 * re-copy.
	 */
	public void openDataBase(String cDatabasePath) throws SQLException{

		mDataBase = SQLiteDatabase.openDatabase(cDatabasePath+"/"+mDatabaseName, null, SQLiteDatabase.OPEN_READONLY);
		if(mDataBase!=null){
			// The whole load runs while the handle is open; the handle is closed right after, so
			// no cursor or query may outlive this call.
			LoadData();
			
			mDataBase.close();
		}
		

	}
	
	/**
	 * Returns true only when the file on disk has exactly the asset's size and also opens
	 * read-only as SQLite. A size match alone is not enough.
	 */
	private boolean checkDataBase(String cDatabasePath){
		/*
		 *  Function that checks if the DataBase already exist to avoid re-copying the file each time you open the application.
		 *  return true if it exists, false if not
		 */
		String Path = cDatabasePath+"/"+mDatabaseName;
		SQLiteDatabase checkDB = null;
		boolean exist = false;
		
		// Stays 0 if the asset cannot be opened.
		int nAssetDBSize = 0;
		Long lFileSize = Long.valueOf(0);
		try{
			//Open your local db as the input stream
			InputStream myInput = dbContext.getAssets().open(mDatabaseName);
			// available() on the asset stream is taken as the asset's full length and is the value
			// compared against the file size below.
			nAssetDBSize = myInput.available();
			myInput.close();
		}catch (IOException e1) {
			e1.printStackTrace();
		}
		
		File file = new File(Path);
		// File.length() returns 0 for a missing file. If the asset size also stayed 0, the
		// comparison passes, but the read-only open fails and exist stays false.
		lFileSize = Long.valueOf(file.length());
		// lFileSize is unboxed and nAssetDBSize widened to long, so this compares values, not
		// references. For example, 40960 against 40960 goes on to the open test, while 40960
		// against 36864 returns false and forces a copy.
		if (lFileSize == nAssetDBSize){ 
			//Get file size from DB on device and compare with packed one from assets, ignore if not the same
		    try{
		    	// Opening read-only only proves the file is readable SQLite; nothing is read from
		    	// it here.
		    	checkDB = SQLiteDatabase.openDatabase(Path, null, SQLiteDatabase.OPEN_READONLY);
		    	 
		    }catch(SQLiteException e){
		    	//database don't exist yet.
		    	Log.v("db log", "database does't exist");
		    }
		    
		    // The check handle is closed at once; openDataBase opens its own handle later.
		    if(checkDB != null){
		    	exist = true;
		    	checkDB.close();
		    }
		}
		return exist;
	}


	/**
	 * Left empty because the schema and rows come from the copied asset file; the helper never
	 * creates or migrates tables.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	
	//Load Data from db to memory
	private void LoadData(){

		// Every block below follows the same pattern: clear the list, run one query, and add one
		// object per row in cursor order. Column indexes match the SELECT order, so changing a
		// SELECT requires changing the matching constructor arguments.
		if(mDataBase!=null){
			
			//CDefinition_FeuerstaettenStatus
			mListFeuerstaettenStatus.clear();
			Cursor _Cursor;
			
			// The format string has no placeholders, so String.format returns the query unchanged.
			// DISTINCT collapses identical rows, and the ORDER BY fixes list order.
			String cSql = String.format("SELECT DISTINCT Kennzeichen,Beschreibung FROM Feuerstättenstatus Order by FeuerstättenstatusID");
			_Cursor = mDataBase.rawQuery(cSql, null);
			if (_Cursor!=null){
				while (_Cursor.moveToNext()){
					// Kennzeichen is read as an int here, while the sort uses the ID column, which
					// is not selected.
					mListFeuerstaettenStatus.add(new CDefinition_FeuerstaettenStatus(_Cursor.getInt(0), _Cursor.getString(1)));
				}
				_Cursor.close();
			}
	
			mListAUGeraeteArt.clear();
			// ZIV is read as an int alongside the two text columns.
			cSql = String.format("SELECT DISTINCT GeräteArt,Bezeichnung,Klartext,ZIV FROM AU_Geräteart Order by GeräteArt");
			_Cursor = mDataBase.rawQuery(cSql, null);
			if (_Cursor!=null){
				while (_Cursor.moveToNext()){
					mListAUGeraeteArt.add(new CDefinition_AU_GeraeteArt(_Cursor.getInt(0), _Cursor.getString(1), _Cursor.getString(2), _Cursor.getInt(3)));
				}
				_Cursor.close();
			}
			
			mListGeblaese.clear();
			cSql = String.format("SELECT DISTINCT GebäseID,Bezeichnung FROM Gebläse Order by GebäseID");
			_Cursor = mDataBase.rawQuery(cSql, null);
			if (_Cursor!=null){
				while (_Cursor.moveToNext()){
					mListGeblaese.add(new CDefinition_Geblaese(_Cursor.getInt(0), _Cursor.getString(1)));
				}
				_Cursor.close();
			}
			
			mListFeuerstaettenBauart.clear();
			cSql = String.format("SELECT DISTINCT FeuerstättenBauartID,Bezeichnung FROM FeuerstättenBauart Order by FeuerstättenBauartID");
			_Cursor = mDataBase.rawQuery(cSql, null);
			if (_Cursor!=null){
				while (_Cursor.moveToNext()){
					mListFeuerstaettenBauart.add(new CDefinition_FeuerstaettenBauart(_Cursor.getInt(0), _Cursor.getString(1)));
				}
				_Cursor.close();
			}

			mListGeschossangabe.clear();
			cSql = String.format("SELECT DISTINCT GeschossangabeID,Kurz,Beschreibung FROM Geschossangabe Order by GeschossangabeID");
			_Cursor = mDataBase.rawQuery(cSql, null);
			if (_Cursor!=null){
				while (_Cursor.moveToNext()){
					mListGeschossangabe.add(new CDefinition_Geschossangabe(_Cursor.getInt(0), _Cursor.getString(1), _Cursor.getString(2)));
				}
				_Cursor.close();
			}
			
			mListTRGI.clear();
			// This list is the one sorted by the Kennzeichen text rather than by its ID.
			cSql = String.format("SELECT DISTINCT TRGIID,Kennzeichen FROM TRGIAnlagen Order by Kennzeichen");
			_Cursor = mDataBase.rawQuery(cSql, null);
			if (_Cursor!=null){
				while (_Cursor.moveToNext()){
					mListTRGI.add(new CDefinition_TRGIAnlagen(_Cursor.getInt(0), _Cursor.getString(1)));
				}
				_Cursor.close();
			}

			mListZIVRaeume.clear();
			cSql = String.format("SELECT DISTINCT RaumauswahlID,Kurz,Bezeichnung FROM Raumauswahl Order by RaumauswahlID");
			_Cursor = mDataBase.rawQuery(cSql, null);
			if (_Cursor!=null){
				while (_Cursor.moveToNext()){
					mListZIVRaeume.add(new CDefinition_ZIVRaum(_Cursor.getInt(0), _Cursor.getString(1), _Cursor.getString(2)));
				}
				_Cursor.close();
			}			
			
			mListEffizienzLabelKlassen.clear();
			// Only the value column is selected, so DISTINCT merges rows with equal Effizienzwert
			// even when their IDs differ.
			cSql = String.format("SELECT DISTINCT Effizienzwert FROM Effizienzwerte Order by EffizienzwertID");
			_Cursor = mDataBase.rawQuery(cSql, null);
			if (_Cursor!=null){
				// The getCount guard gives the same result as the unguarded loops above, since
				// moveToNext on an empty cursor returns false and the list stays empty either way.
				if (_Cursor.getCount() > 0){
					while (_Cursor.moveToNext()){
						mListEffizienzLabelKlassen.add(new CDefinition_EffizienzLabelKlasse(_Cursor.getString(0)));
					}
				}
				_Cursor.close();
			}
			
			mListLageImRaum.clear();
			cSql = String.format("SELECT DISTINCT Beschreibung FROM LageImRaum Order by LageImRaumID");
			_Cursor = mDataBase.rawQuery(cSql, null);
			if (_Cursor!=null){
				if (_Cursor.getCount() > 0){
					while (_Cursor.moveToNext()){
						mListLageImRaum.add(new CDefinition_LageImRaum(_Cursor.getString(0)));
					}
				}
				_Cursor.close();
			}
			
			mListBenutzungsintensitaet.clear();
			// The third column, Bearbeitungen, is read as a string.
			cSql = String.format("SELECT DISTINCT BenutzungsIntensitätID,Beschreibung,Bearbeitungen FROM BenutzungsIntensität Order by BenutzungsIntensitätID");
			_Cursor = mDataBase.rawQuery(cSql, null);
			if (_Cursor!=null){
				if (_Cursor.getCount() > 0){
					while (_Cursor.moveToNext()){
						mListBenutzungsintensitaet.add(new CDefinition_Benutzungsintensitaet(_Cursor.getInt(0), _Cursor.getString(1), _Cursor.getString(2)));
					}
				}
				_Cursor.close();
			}
			
			mListBeschickungstyp.clear();
			cSql = String.format("SELECT DISTINCT BeschickungstypID,Bezeichnung FROM Beschickungstyp Order by BeschickungstypID");
			_Cursor = mDataBase.rawQuery(cSql, null);
			if (_Cursor!=null){
				if (_Cursor.getCount() > 0){
					while (_Cursor.moveToNext()){
						mListBeschickungstyp.add(new CDefinition_Beschickungstyp(_Cursor.getInt(0), _Cursor.getString(1)));
					}
				}
				_Cursor.close();
			}
			
			mListBrennstoff.clear();
			// Reset before the query, so an empty Brennstoffliste leaves the string empty rather
			// than holding zeros from an earlier load.
			mDefaultBrennstoffSelection = "";
			// Brennstoffkennung in ORDER BY differs only in case from BrennstoffKennung in the
			// SELECT; SQLite matches identifiers case-insensitively, so both name the same column.
			cSql = String.format("SELECT DISTINCT BrennstoffKennung,Bezeichnung,BrennstoffFestBImSchV,BrennstoffFestEinzel FROM Brennstoffliste Order by Brennstoffkennung");
			_Cursor = mDataBase.rawQuery(cSql, null);
			if (_Cursor!=null){
				if (_Cursor.getCount() > 0){
					while (_Cursor.moveToNext()){
						// The two BImSchV and Einzel flags are read as ints, and each row adds one
						// character to the static selection string below.
						mListBrennstoff.add(new CDefinition_Brennstoff(_Cursor.getInt(0), _Cursor.getString(1), _Cursor.getInt(2), _Cursor.getInt(3)));
						// One "0" is appended per fuel row, so after a single load the string has
						// as many characters as mListBrennstoff has entries (12 rows give
						// "000000000000"). The field is static and is reset together with the
						// clear() above, so each further load rebuilds it.
						mDefaultBrennstoffSelection += "0";
					}
				}
				_Cursor.close();
			}
			
			mListAbgasanlageArt.clear();
			cSql = String.format("SELECT DISTINCT AbgasanlagenartID,Beschreibung FROM Abgasanlagenart Order by AbgasanlagenartID");
			_Cursor = mDataBase.rawQuery(cSql, null);
			if (_Cursor!=null){
				if (_Cursor.getCount() > 0){
					while (_Cursor.moveToNext()){
						mListAbgasanlageArt.add(new CDefinition_AbgasanlageArt(_Cursor.getInt(0), _Cursor.getString(1)));
					}
				}
				_Cursor.close();
			}
			
			
			mListAbgasanlageBrennstoffArt.clear();
			cSql = String.format("SELECT DISTINCT BrennstoffartID,Bezeichnung FROM Brennstoffarten Order by BrennstoffartID");
			_Cursor = mDataBase.rawQuery(cSql, null);
			if (_Cursor!=null){
				if (_Cursor.getCount() > 0){
					while (_Cursor.moveToNext()){
						mListAbgasanlageBrennstoffArt.add(new CDefinition_AbgasanlageBrennstoffArt(_Cursor.getInt(0), _Cursor.getString(1)));
					}
				}
				_Cursor.close();
			}			
		
			mListAbgasanlageBetriebsart.clear();
			cSql = String.format("SELECT DISTINCT BetriebsartID,Beschreibung FROM Betriebsart Order by BetriebsartID");
			_Cursor = mDataBase.rawQuery(cSql, null);
			if (_Cursor!=null){
				if (_Cursor.getCount() > 0){
					while (_Cursor.moveToNext()){
						mListAbgasanlageBetriebsart.add(new CDefinition_AbgasanlageBetriebsart(_Cursor.getInt(0), _Cursor.getString(1)));
					}
				}
				_Cursor.close();
			}
			
			mListAbgasanlageMaterial.clear();
			cSql = String.format("SELECT DISTINCT MaterialID,Beschreibung FROM Material Order by MaterialID");
			_Cursor = mDataBase.rawQuery(cSql, null);
			if (_Cursor!=null){
				if (_Cursor.getCount() > 0){
					while (_Cursor.moveToNext()){
						mListAbgasanlageMaterial.add(new CDefinition_AbgasanlageMaterial(_Cursor.getInt(0), _Cursor.getString(1)));
					}
				}
				_Cursor.close();
			}
			
			mListAbgasanlageQuerschnittsform.clear();
			cSql = String.format("SELECT DISTINCT QuerschnittsformID,Bezeichnung FROM Querschnittsform Order by QuerschnittsformID");
			_Cursor = mDataBase.rawQuery(cSql, null);
			if (_Cursor!=null){
				if (_Cursor.getCount() > 0){
					while (_Cursor.moveToNext()){
						mListAbgasanlageQuerschnittsform.add(new CDefinition_AbgasanlageQuerschnittsform(_Cursor.getInt(0), _Cursor.getString(1)));
					}
				}
				_Cursor.close();
			}
			
			mListAbgasanlageJahresvorkommen.clear();
			// Selects a short code and a description next to the ID, matching the three-argument
			// constructor.
			cSql = String.format("SELECT DISTINCT JahresvorkommenID, Kurz, Beschreibung FROM JahresvorkommenAbgasanlage Order by JahresvorkommenID");
			_Cursor = mDataBase.rawQuery(cSql, null);
			if (_Cursor!=null){
				if (_Cursor.getCount() > 0){
					while (_Cursor.moveToNext()){
						mListAbgasanlageJahresvorkommen.add(new CDefinition_AbgasanlageJahresvorkommen(_Cursor.getInt(0), _Cursor.getString(1), _Cursor.getString(2)));
					}
				}
				_Cursor.close();
			}

			mListAbgasanlageAbschnittsart.clear();
			cSql = String.format("SELECT DISTINCT AbschnittartID, Beschreibung FROM Abschnittart Order by AbschnittartID");
			_Cursor = mDataBase.rawQuery(cSql, null);
			if (_Cursor!=null){
				if (_Cursor.getCount() > 0){
					while (_Cursor.moveToNext()){
						mListAbgasanlageAbschnittsart.add(new CDefinition_AbgasanlageAbschnittsart(_Cursor.getInt(0), _Cursor.getString(1)));
					}
				}
				_Cursor.close();
			}
		
			mListMessgeraetePruefstellen.clear();
			// Both selected columns are strings; the ordering column Nummer is not selected.
			cSql = String.format("SELECT DISTINCT Zeichen,Prüfstelle FROM MessgerätePrüfstellen Order by Nummer");
			_Cursor = mDataBase.rawQuery(cSql, null);
			if (_Cursor!=null){
				if (_Cursor.getCount() > 0){
					while (_Cursor.moveToNext()){
						mListMessgeraetePruefstellen.add(new CDefinition_MessgeraetePruefstelle(_Cursor.getString(0), _Cursor.getString(1)));
					}
				}
				_Cursor.close();
			}
			
			mListRaumUeVLueftungen.clear();
			// The key column Raum is read as a string, unlike the integer IDs of most other lists.
			cSql = String.format("SELECT DISTINCT Raum,Bezeichnung FROM RaumÜVLüftungen Order by RaumÜVLüftungenID");
			_Cursor = mDataBase.rawQuery(cSql, null);
			if (_Cursor!=null){
				if (_Cursor.getCount() > 0){
					while (_Cursor.moveToNext()){
						mListRaumUeVLueftungen.add(new CDefinition_RaumUeVLueftungen(_Cursor.getString(0), _Cursor.getString(1)));
					}
				}
				_Cursor.close();
			}
			
			mListLueftungsanlageArt.clear();
			// ArtDerAnlage is read as a string key, and the list is sorted by the table's ID
			// column.
			cSql = String.format("SELECT DISTINCT ArtDerAnlage,Beschreibung FROM AnlageartÜVLüftungen Order by AnlageArtÜVLüftungenID");
			_Cursor = mDataBase.rawQuery(cSql, null);
			if (_Cursor!=null){
				if (_Cursor.getCount() > 0){
					while (_Cursor.moveToNext()){
						mListLueftungsanlageArt.add(new CDefinition_LueftungsanlageArt(_Cursor.getString(0), _Cursor.getString(1)));
					}
				}
				_Cursor.close();
			}

			mListZusatzkennzeichen1.clear();
			// The ID and Kennzeichen are both read as ints, followed by the short and long texts.
			// The 3 and 5 variants below use the same column layout.
			cSql = String.format("SELECT DISTINCT Zusatzkennzeichen1ID,Kennzeichen,Kurz,Beschreibung FROM Zusatzkennzeichen1 Order by Zusatzkennzeichen1ID");
			_Cursor = mDataBase.rawQuery(cSql, null);
			if (_Cursor!=null){
				if (_Cursor.getCount() > 0){
					while (_Cursor.moveToNext()){
						mListZusatzkennzeichen1.add(new CDefinition_Zusatzkennzeichen1(_Cursor.getInt(0), _Cursor.getInt(1), _Cursor.getString(2), _Cursor.getString(3)));
					}
				}
				_Cursor.close();
			}
			
			mListZusatzkennzeichen3.clear();
			cSql = String.format("SELECT DISTINCT Zusatzkennzeichen3ID,Kennzeichen,Kurz,Beschreibung FROM Zusatzkennzeichen3 Order by Zusatzkennzeichen3ID");
			_Cursor = mDataBase.rawQuery(cSql, null);
			if (_Cursor!=null){
				if (_Cursor.getCount() > 0){
					while (_Cursor.moveToNext()){
						mListZusatzkennzeichen3.add(new CDefinition_Zusatzkennzeichen3(_Cursor.getInt(0), _Cursor.getInt(1), _Cursor.getString(2), _Cursor.getString(3)));
					}
				}
				_Cursor.close();
			}
			
			mListZusatzkennzeichen5.clear();
			cSql = String.format("SELECT DISTINCT Zusatzkennzeichen5ID,Kennzeichen,Kurz,Beschreibung FROM Zusatzkennzeichen5 Order by Zusatzkennzeichen5ID");
			_Cursor = mDataBase.rawQuery(cSql, null);
			if (_Cursor!=null){
				if (_Cursor.getCount() > 0){
					while (_Cursor.moveToNext()){
						mListZusatzkennzeichen5.add(new CDefinition_Zusatzkennzeichen5(_Cursor.getInt(0), _Cursor.getInt(1), _Cursor.getString(2), _Cursor.getString(3)));
					}
				}
				_Cursor.close();
			}			
			
			mListGefaehrdungseinschaetzung.clear();
			// Eight columns map in order to the constructor. Rot, Grün, Blau, Backcolor and
			// Forecolor are read as ints, and rows are ordered by Einschätzung, which is also the
			// first value.
			cSql = String.format("SELECT DISTINCT Einschätzung,Einschätzungtext,Rot,Grün,Blau,Kurzbegriff,Backcolor,Forecolor FROM Gefährdungseinschätzung Order by Einschätzung");
			_Cursor = mDataBase.rawQuery(cSql, null);
			if (_Cursor!=null){
				if (_Cursor.getCount() > 0){
					while (_Cursor.moveToNext()){
						mListGefaehrdungseinschaetzung.add(new CDefinition_Gefaehrdungseinschaetzung(_Cursor.getInt(0), _Cursor.getString(1), 
								_Cursor.getInt(2), _Cursor.getInt(3), _Cursor.getInt(4), _Cursor.getString(5), _Cursor.getInt(6), _Cursor.getInt(7)));
					}
				}
				// This is the last cursor of the load. After it closes, openDataBase closes the
				// database itself.
				_Cursor.close();
			}			
			
			
		}

	}
	
}
