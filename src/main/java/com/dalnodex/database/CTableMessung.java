/*
 * Maps a single row of the MessErgebnis table onto typed fields and writes edits back as one
 * update or insert. OnLoad runs a query into mCursor. For a stored record it selects that row by
 * ErgebnisID; for a new one (mRecordID -1) it selects the plant's highest-numbered measurement.
 * Getters read the current cursor row and fall back to the cached fields when the cursor has no
 * row. Setters queue changed columns in mSaveValues, which onSave writes before reloading. A new
 * measurement is therefore prefilled from the previous one: callers construct, read, set,
 * optionally call onPrepareSave, then call onSave.
 */
package com.dalnodex.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dalnodex.guilibrary.CInit;
import com.dalnodex.objects.CAnlage;

import java.text.ParseException;
import java.util.Date;

public class CTableMessung extends CDatabaseTableBase {
	
	/**
	 * Fills every field with a neutral default first, so a getter whose cursor has no row still
	 * returns a value, and only then loads; mAnlage must be set before OnLoad because the
	 * new-record query needs its plant ID.
	 */
	public 
		CTableMessung( CDatabase mDatabase, int nErgebnisID, CAnlage _Anlage ){

			mDb			= mDatabase.mDb;
			mCursor		= null;	
			mRecordID			= nErgebnisID;
			mAnlage             = _Anlage;
	
			mMessart			= 0;
			
			Date oNow = new Date( );
			
			// Date.getYear counts from 1900, so adding 1900 turns it into the calendar year used
			// as the default fee year.
			mGebuehrenJahr		= ( oNow.getYear( ) + 1900 );
			mDatumBImSchV		= new Date( );
			mLufttemperatur		= 0;
			mAbgastemperatur	= 0;
			mWaermetraegertemperatur = 0;
			mAbgasverlust		= 0;
			mAbgasverlustGerundet= 0;
			mMaxAbgasverlust 	= 0;
			mToleranzpunkte		= 0;
			mLeistungMessung	= 0;

			mDruckdifferenz		= 0;
			mO2Bezug			= 0;
			mO2Ringspalt		= 0;
			mRusszahlen			= new String();
			mRusszahlMittelwert	= 0;
			mMaxRusszahl		= 0;
			
			mOelDerivate 		= false;
			// Date(0), the epoch, serves throughout as the "no date" marker; getters return it for
			// null or unparseable columns and setKeinZugang tests getTime() against 0.
			mCODatum			= new Date( 0 );
			mCOGehalt			= 0;
			
			mCOUmgebung			= 0;
			mCO					= 0;
			mStaubgehalt		= 0;
			mSauerstoffgehaltImAbgas		= 0;
			
			// Ring-gap values are kept as text with a decimal comma, not as numbers, and go
			// through CheckString rather than SaveDouble when saved.
			mLufttemperaturImRingspalt		= new String( "0,00" );
			mDruckdifferenzImRingspalt		= new String( "0,00" );
			
			mVerbrennungsluftLueftung		= 0;
			mBefestigungsAbstaende			= 0;
			mAeussererZustand				= 0;
			mBrennerHeizgasweg				= 0;
			mFlammenbild					= 0;
			mAbgasabzugAnDerStroemungssicherung		= 0;
			mAbgasabzugInBrennerhoehe				= 0;
			mAbgasabzugAnAndererStelle				= 0;
			mAbgasklappe							= 0;
			mVerbindungsstueck						= 0;
			mAbgasleitung							= 0;
			mMaengelFestgestellt					= 0;
			mKeineGefahr							= 0;
			mZuBeseitigen							= 0;
			mZusaetzlicheUeberpruefung				= 0;
			mFristBis								= new Date( 0 );	
			
			// Loading last lets OnLoad overwrite the OK flags and reset the change set after the
			// defaults above are in place.
			OnLoad( nErgebnisID );
			
		}
	
	/**
	 * Replaces mCursor and, depending on _ErgebnisID, either reads the stored OK flags from that
	 * row or marks every flag as passing for a fresh measurement; it ends by discarding queued
	 * changes, so calling it drops anything not yet saved.
	 */
	public void 
		OnLoad( int _ErgebnisID ){
		
		if ( _ErgebnisID != -1 ){
		
			
			
				if ( mDb != null ){
				
					// The previous cursor is closed before being replaced, because onSave calls
					// OnLoad again after every write and would otherwise leave one open cursor per
					// save.
					if ( mCursor != null )	mCursor.close();
					// The column order of this select fixes every index used by the getters and
					// onSave, e.g. index 24 is AnlageOK and 49 is COLüftungsöffnung; the second
					// query below must list the same columns in the same order.
					mCursor = mDb.rawQuery( 							// Abfrage holen
							String.format( 
									"SELECT DISTINCT " +

									"ErgebnisID," +
									"AnlagenID," +
									"Messart," +
									"Datum," +
									"Lufttemperatur," +
									"Abgastemperatur," +
									"Wärmeträgertemperatur," +
									"Sauerstoffgehalt," +
									"Kohlendioxid," +
									"Abgasverlust," +
									"GerundeterAbgasverlust," +
									"MaxAbgasverlust," +
									"Toleranzpunkte," +
									"Druckdifferenz," +
									"Rußzahlen," +
									"RußzahlMittelwert," +
									"MaxRußzahl," +
									"Ölderivate," +
									
									"DatumCO," +
									"COGehalt," +
									
									"AbgasverlustOK," +
									"RussOK," +
									"DerivateOK," +
									"COOK," +
									"AnlageOK," +
									
									"COMängel," +
									"COMängelVorhanden," +
									
									"Gebührenjahr," +
									
									"COUmgebung," +
								
									"AbgaswegeOK," +
									"Staubgehalt," +
									"StaubgehaltOK," +
									"StaubgehaltÜber," +
							
									"DruckdiffRingspalt," +
									
									"COAbgas," +
									"COMax," +
									
									"COO2Gehalt," +
									"CORingspaltLuftTemp," +
								
									"COKeineGefahr," +
									"CODatumFrist," +
									"COFrist," +
									"COPrüfungErforderlich," +
									"COAbgasKlappe," +
									"COAbgasleitung," +
									"COAndereStelle," +
									"COBefestigung," +
									"COBrennerhöhe," +
									"COFeuerraum," +
									"COFlammenbild," +
									"COLüftungsöffnung," +
									"COStröSi," +
									"COVerbindungsstück," +
									"COZustand," +
									
									"MIN," +
									"MIN2," +
									"FeststoffOK," +
									
									"CORingspaltBezug," +
									"CORingspaltGemessen," +
									"LeistungMessung," +
									"COGehaltBImSchV," +
									
									"COBImSchVOK," +
									"KeinZugang," +
									"KeinZugangText," +
							
									"MIN3" +
									"" +
									" FROM " +
									"MessErgebnis " +
									"WHERE " +
									"ErgebnisID='%d'",
									_ErgebnisID
							), null 		
					);				
				}
				
				// With no matching row the method returns before mSaveValues, bDataChanged and
				// mRecordID are touched, so the OK flags keep whatever they held before (false and
				// 0 on first construction).
				if ( mCursor.getCount() == 0 )
					return;

				if ( mCursor != null ){
					mCursor.moveToFirst();
				}			
			
				// Kept as an int rather than a boolean because onSave treats the value 3 as a
				// failed flue-loss check and every other value as passing.
				mAbgasverlustOK				= mCursor.getInt		( 20 );

			// Only the exact value 1 counts as true for these flag columns; 0, 2 or NULL (read by
			// getInt as 0) all give false.
			if ( mCursor.getInt( 21 ) == 1 )
				mRussOK						= true;
			else
				mRussOK						= false;

			if ( mCursor.getInt( 22 ) == 1 )
				mDerivateOK					= true;
			else
				mDerivateOK					= false;
			
			if ( mCursor.getInt( 23 ) == 1 )
				mCOOK					= true;
			else
				mCOOK					= false;	
			
			if ( mCursor.getInt( 24 ) == 1 )
				mAnlageOK					= true;
			else
				mAnlageOK					= false;
	
			if ( mCursor.getInt( 29 ) == 1 )
				mAbgaswegeOK				= true;
			else
				mAbgaswegeOK				= false;
			
			if ( mCursor.getInt( 31 ) == 1 )
				mStaubgehaltOK				= true;
			else
				mStaubgehaltOK				= false;	
			
			if ( mCursor.getInt( 55 ) == 1 )
				mFeststoffOK				= true;
			else
				mFeststoffOK				= false;
			
			if ( mCursor.getInt( 60 ) == 1 )
				mCOGehaltBImSchVOK = true;
			else
				mCOGehaltBImSchVOK = false;
		}
		else{
			
			// New measurement: the latest measurement of the same plant is loaded as a template,
			// so the getters return its values and onSave can carry its inspection states over.
			if ( mDb != null ){
				
				if ( mCursor != null )	mCursor.close();
				// Ordering by ErgebnisID descending with LIMIT 1 picks the row with the highest ID
				// for this plant, i.e. the most recently numbered measurement.
				mCursor = mDb.rawQuery( 							// Abfrage holen
						String.format( 
						"SELECT DISTINCT " +

								"ErgebnisID," +
								"AnlagenID," +
								"Messart," +
								"Datum," +
								"Lufttemperatur," +
								"Abgastemperatur," +
								"Wärmeträgertemperatur," +
								"Sauerstoffgehalt," +
								"Kohlendioxid," +
								"Abgasverlust," +
								"GerundeterAbgasverlust," +
								"MaxAbgasverlust," +
								"Toleranzpunkte," +
								"Druckdifferenz," +
								"Rußzahlen," +
								"RußzahlMittelwert," +
								"MaxRußzahl," +
								"Ölderivate," +
								
								"DatumCO," +
								"COGehalt," +
								
								"AbgasverlustOK," +
								"RussOK," +
								"DerivateOK," +
								"COOK," +
								"AnlageOK," +
								
								"COMängel," +
								"COMängelVorhanden," +
								
								"Gebührenjahr," +
								
								"COUmgebung," +
								
								"AbgaswegeOK," +
								"Staubgehalt," +
								"StaubgehaltOK," +
								"StaubgehaltÜber," +
								
								"DruckdiffRingspalt," +
								
								"COAbgas," +
								"COMax," +
								
								"COO2Gehalt," +
								"CORingspaltLuftTemp," +
								
								"COKeineGefahr," +
								"CODatumFrist," +
								"COFrist," +
								"COPrüfungErforderlich," +
								"COAbgasKlappe," +
								"COAbgasleitung," +
								"COAndereStelle," +
								"COBefestigung," +
								"COBrennerhöhe," +
								"COFeuerraum," +
								"COFlammenbild," +
								"COLüftungsöffnung," +
								"COStröSi," +
								"COVerbindungsstück," +
								"COZustand," +
								
								"MIN," +
								"MIN2," +
								"FeststoffOK," +
							
								"CORingspaltBezug," +
								"CORingspaltGemessen," +
								"LeistungMessung," +
								
								"COGehaltBImSchV," +
								"COBImSchVOK," +
								"KeinZugang," +
								"KeinZugangText," +
							 
								"MIN3" +
								"" +
								" FROM " +
								"MessErgebnis " +
								"WHERE " +
								"AnlagenID='%d' " +
								"ORDER by " +
								"ErgebnisID " +
								"DESC " +
								"LIMIT 1",
								mAnlage.getAnlageID( )
						), null 		
				);				
			}

			// With LIMIT 1 the last row is the only row; when the plant has no measurement yet the
			// cursor stays before the first row, and every getter then falls back to its field.
			if ( mCursor != null )
				mCursor.moveToLast();
			
			// Alle ok, da eine neue Messung zunächst keine Fehler / Mängel hat. Keinen Zugang setzt AnlageOK gesondert zurück!
			mAbgasverlustOK			= 1;
			mRussOK					= true;
			mDerivateOK				= true;
			mCOOK					= true;
			mAnlageOK				= true;			
			mAbgaswegeOK			= true;
			mStaubgehaltOK			= true;
			mFeststoffOK			= true;
			mCOGehaltBImSchVOK		= true;
			
			// These zeros are only what the getters return when there is no previous row; when one
			// exists, getMaengelFestgestellt and its neighbours read that row's columns instead.
			mMaengelFestgestellt	= 0;
			mKeineGefahr			= 0;
			mZuBeseitigen			= 0;
			mZusaetzlicheUeberpruefung = 0;
			
			mFristBis = new Date( 0 );
		}

		// A fresh change set means nothing queued before this reload survives it.
		mSaveValues = new ContentValues();						// Liste mit Werten, die gespeichert werden sollen
		bDataChanged = false;
		
		// mRecordID follows the argument, so OnLoad(-1) turns the object into a new measurement
		// even if it held a stored row before.
		mRecordID = _ErgebnisID;
	}
	
	/**
	 * Returns true for every record, new or stored.
	 */
	public boolean 
		canBeDeleted(){
		
		if ( mRecordID == -1 ){
		}
		
		return true;
	}
	
	/**
	 * Package-private; refreshes mAnlageOK from column 24 when the cursor is on a row, otherwise
	 * returns the value last set by OnLoad, setAnlageOK, setFeststoffOK, setKeinZugang or onSave.
	 */
	boolean
		getAnlageOK(){
		
		if ( !mCursor.isBeforeFirst() ) 				// Darf nicht vor dem ersten Element stehen!
		if ( mCursor.getInt( 24 ) == 1 )
			mAnlageOK					= true;
		else
			mAnlageOK					= false;				
		
		return mAnlageOK;
	}
	
	/**
	 * The stored value wins only for a stored record, on a row, with no queued COBImSchVOK;
	 * otherwise the in-memory flag is returned. For example, after setCOGehaltBImSchVOK(false) on
	 * a stored record the queued entry blocks the reload and false is returned.
	 */
	public boolean getCOGehaltBImSchVOK(){

		if ( mRecordID != -1 && !mCursor.isBeforeFirst() && !mSaveValues.containsKey( "COBImSchVOK" ) )
			if(mCursor.getInt(60)==1) mCOGehaltBImSchVOK = true;
		else
			mCOGehaltBImSchVOK = false;

		return mCOGehaltBImSchVOK;
	}
	
	/**
	 * No-access date; epoch means none. It is null until getKeinZugang, setKeinZugang or
	 * onPrepareSave assigns it.
	 */
	Date			mKeinZugang;
	/**
	 * Null until getKeinZugangText reads a row, setKeinZugangText runs or onPrepareSave sets it to
	 * the empty string.
	 */
	CharSequence	mKeinZugangText;
	
	// Datenbank-Rohdaten auslesen
	public int 
		getMessart(){
		
		// Pattern shared by the getters below. When the cursor is on a row the field is
		// overwritten from its column, so a new measurement shows the previous one's value. On a
		// stored record, a value passed to a setter but not yet saved is replaced here by the
		// stored value, while the queued change stays in mSaveValues.
		if ( !mCursor.isBeforeFirst() ) 				// Darf nicht vor dem ersten Element stehen!
			mMessart = (int)mCursor.getInt( 2 );	
		
		return mMessart;
	}
	
	// Datenbank-Rohdaten auslesen
	public int 
		getGebuehrenJahr(){
		
		// Replaces the constructor's current-year default whenever a row is loaded, including the
		// previous measurement's row for a new record.
		if ( !mCursor.isBeforeFirst() ) 				// Darf nicht vor dem ersten Element stehen!
			mGebuehrenJahr = mCursor.getInt( 27 );	
		
		return mGebuehrenJahr;
	}
	
	 /**
	  * Parses column 3 with the date-only format; a NULL column, a parse failure or a cursor
	  * without a row all yield the epoch.
	  */
	 public Date 
	 	getDatumBImSchV( ){

		 	if ( mRecordID != -1 ){
		 		if ( !mCursor.isBeforeFirst() ){ 				// Darf nicht vor dem ersten Element stehen!
		 			if ( mCursor.getString( 3 ) != null ){
		 				try {
		 					mDatumBImSchV = mSQLDateFormat.parse( mCursor.getString( 3 ) );
		 				}
			 			catch ( ParseException e ){
			 				mDatumBImSchV = new Date( 0 );
			 			}		 			
		 			}
		 			else
			 			mDatumBImSchV = new Date( 0 );		 							
		 		}
		 		else
		 			mDatumBImSchV = new Date( 0 );		 			
		 	
		 	}
		 	else{
		 		// Neuer Datensatz: gespeichert bleibt der Leerwert, angezeigt wird das aktuelle Datum
		 		mDatumBImSchV = new Date( 0 );				
		 		// For a new record the caller sees the current date while the field stays at the
		 		// epoch, so the next setDatumBImSchV compares against the epoch rather than the
		 		// displayed date.
		 		return new Date( );				
		 	}
		 
		return mDatumBImSchV;	
	}	 
	
	/**
	 * Read as an int although setLufttemperatur accepts a double; the setter likewise keeps only
	 * the integer part in the field.
	 */
	public int
		getLufttemperatur( ){

		if ( !mCursor.isBeforeFirst() ) 				// Darf nicht vor dem ersten Element stehen!
			mLufttemperatur = mCursor.getInt( 4 );
		
		return mLufttemperatur;	
	}
		
	public int
		getAbgastemperatur( ){

		if ( !mCursor.isBeforeFirst() ) 				// Darf nicht vor dem ersten Element stehen!
			mAbgastemperatur = mCursor.getInt( 5 );
		
		return mAbgastemperatur;	
	}
	
	public int
		getWaermetraegerTemperatur( ){

		if ( !mCursor.isBeforeFirst() ) 				// Darf nicht vor dem ersten Element stehen!
			mWaermetraegertemperatur = mCursor.getInt( 6 );
		
		return mWaermetraegertemperatur;	
	}

	public double
		getAbgasverlust( ){

		if ( !mCursor.isBeforeFirst() ) 				// Darf nicht vor dem ersten Element stehen!
			mAbgasverlust = mCursor.getDouble( 9 );
		
		return mAbgasverlust;	
	}

	/**
	 * Column 8, in the query's own order, not next to Abgasverlust at 9.
	 */
	public double
		getKohlendioxid( ){

		if ( !mCursor.isBeforeFirst() ) 				// Darf nicht vor dem ersten Element stehen!
			mKohlendioxid = mCursor.getDouble( 8 );
		
		return mKohlendioxid;	
	}
	
	public double
		getSauerstoffgehalt( ){

		if ( !mCursor.isBeforeFirst() ) 				// Darf nicht vor dem ersten Element stehen!
			mSauerstoff = mCursor.getDouble( 7 );
		
		return mSauerstoff;	
	}

	public int
		getAbgasverlustGerundet(){

		if ( !mCursor.isBeforeFirst() ) 				// Darf nicht vor dem ersten Element stehen!
			mAbgasverlustGerundet = mCursor.getInt( 10 );
		
		return mAbgasverlustGerundet;	
	}
	
	public int
		getMaxAbgasverlust(){

		if ( !mCursor.isBeforeFirst() ) 				// Darf nicht vor dem ersten Element stehen!
			mMaxAbgasverlust = mCursor.getInt( 11 );
		
		return mMaxAbgasverlust;	
	}
	
	public int
		getToleranzpunkte(){

		if ( !mCursor.isBeforeFirst() ) 				// Darf nicht vor dem ersten Element stehen!
			mToleranzpunkte = mCursor.getInt( 12 );
		
		return mToleranzpunkte;	
	}

	public double 
		getDruckdifferenz( ){

		if ( !mCursor.isBeforeFirst() ) 				// Darf nicht vor dem ersten Element stehen!
			mDruckdifferenz = mCursor.getDouble( 13 );
		
		return mDruckdifferenz;	
	}

	/**
	 * Reads column 58, LeistungMessung, which setLeistungBeiMessung also writes.
	 */
	public double 
		getLeistungBeiMessung( ){

		if ( !mCursor.isBeforeFirst() ) 				// Darf nicht vor dem ersten Element stehen!
			mLeistungMessung = mCursor.getDouble( 58 );
		
		return mLeistungMessung;	
	}
	
	/**
	 * Reads column 56, CORingspaltBezug, the same column setO2Bezug writes.
	 */
	public double 
		getO2Bezug( ){

		if ( !mCursor.isBeforeFirst() ) 				// Darf nicht vor dem ersten Element stehen!
			mO2Bezug = mCursor.getDouble( 56 );
		
		return mO2Bezug;	
	}
	
	/**
	 * Reads column 57, CORingspaltGemessen, matching setO2Ringspalt.
	 */
	public double 
		getO2Ringspalt( ){

		if ( !mCursor.isBeforeFirst() ) 				// Darf nicht vor dem ersten Element stehen!
			mO2Ringspalt = mCursor.getDouble( 57 );
		
		return mO2Ringspalt;	
	}
			
	public String 
		getRusszahlen( ){

		if ( !mCursor.isBeforeFirst() ) 				// Darf nicht vor dem ersten Element stehen!
			mRusszahlen = mCursor.getString( 14 );
		
		return mRusszahlen;	
	}
	 
	public int 
		getRusszahlMittelwert( ){

		if ( !mCursor.isBeforeFirst() ) 				// Darf nicht vor dem ersten Element stehen!
			mRusszahlMittelwert = mCursor.getInt( 15 );
		
		return mRusszahlMittelwert;	
	}

	public int
		getMaxRusszahl( ){

		if ( !mCursor.isBeforeFirst() ) 				// Darf nicht vor dem ersten Element stehen!
			mMaxRusszahl = mCursor.getInt( 16 );
		
		return mMaxRusszahl;	
	}
	
	/**
	 * Unlike the OK flags in OnLoad, any non-zero value counts as true here, so a stored 2 gives
	 * true; the reset to false first means a cursor without a row always yields false, whatever
	 * setOelderivate last stored.
	 */
	public boolean
		getOelDerivate( ){

		mOelDerivate = false;
		
		if ( !mCursor.isBeforeFirst() ) 				// Darf nicht vor dem ersten Element stehen!
			if ( mCursor.getInt( 17 ) != 0 )
				mOelDerivate = true;
		
		return mOelDerivate;	
	}
	
	/**
	 * Differs from getDatumBImSchV for new records: the current date is both stored in the field
	 * and returned, so a later setDatumCO compares against it. A parse failure prints the stack
	 * trace and falls back to the epoch.
	 */
	public Date getCODatum( ){
		
		if ( mRecordID != -1 ){
			
			if ( !mCursor.isBeforeFirst() ){ 				// Darf nicht vor dem ersten Element stehen!
				if ( mCursor.getString( 18 ) != null ){
					try {
						mCODatum = mSQLDateFormat.parse( mCursor.getString( 18 ) );
					} catch ( ParseException e ) {
						e.printStackTrace();
						mCODatum = new Date( 0 );
					}	
				}
				else
					mCODatum = new Date( 0 );			
			}
			else
				mCODatum = new Date( 0 );
		}
		else
			mCODatum = new Date( );
		
		return mCODatum;
	}
	
	public double getCOGehalt( ){
		
		if ( !mCursor.isBeforeFirst() ) 				// Darf nicht vor dem ersten Element stehen!
			mCOGehalt = mCursor.getDouble( 19 );
		
		return mCOGehalt;			
	}
	
	/**
	 * Integer column 59; setCOGehaltBImSchV writes it through SaveInteger.
	 */
	public int getCOGehaltBImSchV( ){

		if ( !mCursor.isBeforeFirst() ) // Darf nicht vor dem ersten Element stehen!
			mCOGehaltBImSchV = mCursor.getInt( 59 );

		return mCOGehaltBImSchV;
	}
	
	public double getCOUmgebung( ){
		
		if ( !mCursor.isBeforeFirst() ) 				// Darf nicht vor dem ersten Element stehen!
			mCOUmgebung= mCursor.getDouble( 28 );
		
		return mCOUmgebung;			
	}
	
	/**
	 * Reads column 34, COAbgas, which setCO writes.
	 */
	public double getCO( ){
		
		if ( !mCursor.isBeforeFirst() ) 				// Darf nicht vor dem ersten Element stehen!
			mCO= mCursor.getDouble( 34 );
		
		return mCO;			
	}
	
	public double getStaubgehalt( ){
		
		if ( !mCursor.isBeforeFirst() ) 				// Darf nicht vor dem ersten Element stehen!
			mStaubgehalt= mCursor.getDouble( 30 );
		
		return mStaubgehalt;			
	}
	
	/**
	 * The stored value goes through ThreeStateFromDB, so a stored 0 is returned as 1 and a stored
	 * 1 as 0; the same conversion applies to every getter down to getAbgasleitung.
	 */
	public int
		getVerbrennungsluftLueftung( ){
		
		if ( !mCursor.isBeforeFirst() ) 				// Darf nicht vor dem ersten Element stehen!
			mVerbrennungsluftLueftung = ThreeStateFromDB( mCursor.getInt( 49 ) );
		
		return mVerbrennungsluftLueftung;
	}

	public int
		getBefestigungsAbstaende( ){
		
		if ( !mCursor.isBeforeFirst() ) 				// Darf nicht vor dem ersten Element stehen!
			mBefestigungsAbstaende = ThreeStateFromDB( mCursor.getInt( 45 ) );
		
		return mBefestigungsAbstaende;
	}
	
	public int
		getAeussererZustand( ){
		
		if ( !mCursor.isBeforeFirst() ) 				// Darf nicht vor dem ersten Element stehen!
			mAeussererZustand = ThreeStateFromDB( mCursor.getInt( 52 ) );
		
		return mAeussererZustand;
	}

	public int
		getBrennerHeizgasweg( ){
		
		if ( !mCursor.isBeforeFirst() ) 				// Darf nicht vor dem ersten Element stehen!
			mBrennerHeizgasweg = ThreeStateFromDB( mCursor.getInt( 47 ) );
		
		return mBrennerHeizgasweg;
	}

	public int
		getFlammenbild( ){
		
		if ( !mCursor.isBeforeFirst() ) 				// Darf nicht vor dem ersten Element stehen!
			mFlammenbild = ThreeStateFromDB( mCursor.getInt( 48 ) );
		
		return mFlammenbild;
	}
	
	public int
		getAbgasabzugAnDerStroemungssicherung( ){
		
		if ( !mCursor.isBeforeFirst() ) 				// Darf nicht vor dem ersten Element stehen!
			mAbgasabzugAnDerStroemungssicherung = ThreeStateFromDB( mCursor.getInt( 50 ) );
		
		return mAbgasabzugAnDerStroemungssicherung;
	}
	
	public int
		getAbgasabzugInBrennerhoehe( ){
		
		if ( !mCursor.isBeforeFirst() ) 				// Darf nicht vor dem ersten Element stehen!
			mAbgasabzugInBrennerhoehe = ThreeStateFromDB( mCursor.getInt( 46 ) );
		
		return mAbgasabzugInBrennerhoehe;
	}
	
	public int
		getAbgasabzugAnAndererStelle( ){
		
		if ( !mCursor.isBeforeFirst() ) 				// Darf nicht vor dem ersten Element stehen!
			mAbgasabzugAnAndererStelle = ThreeStateFromDB( mCursor.getInt( 44 ) );
		
		return mAbgasabzugAnAndererStelle;
	}
	
	public int
		getAbgasklappe( ){
		
		if ( !mCursor.isBeforeFirst() ) 				// Darf nicht vor dem ersten Element stehen!
			mAbgasklappe = ThreeStateFromDB( mCursor.getInt( 42 ) );
		
		return mAbgasklappe;
	}

	public int
		getVerbindungsstueck( ){
		
		if ( !mCursor.isBeforeFirst() ) 				// Darf nicht vor dem ersten Element stehen!
			mVerbindungsstueck = ThreeStateFromDB( mCursor.getInt( 51 ) );
		
		return mVerbindungsstueck;
	}

	public int
		getAbgasleitung( ){
		
		if ( !mCursor.isBeforeFirst() ) 				// Darf nicht vor dem ersten Element stehen!
			mAbgasleitung = ThreeStateFromDB( mCursor.getInt( 43 ) );
		
		return mAbgasleitung;
	}

	/**
	 * Returned raw, without ThreeStateFromDB, and setMaengelFestgestellt also writes it raw; the
	 * same holds for getKeineGefahr, getZuBeseitigen and getZusaetzlicheUeberpruefung.
	 */
	public int
		getMaengelFestgestellt( ){
		
		if ( !mCursor.isBeforeFirst() ) 				// Darf nicht vor dem ersten Element stehen!
			mMaengelFestgestellt= mCursor.getInt( 26 );
		
		return mMaengelFestgestellt;
	}
	
	public int
		getKeineGefahr( ){
		
		if ( !mCursor.isBeforeFirst() ) 				// Darf nicht vor dem ersten Element stehen!
			mKeineGefahr= mCursor.getInt( 38 );
		
		return mKeineGefahr;
	}
	
	public int
		getZuBeseitigen( ){
		
		if ( !mCursor.isBeforeFirst() ) 				// Darf nicht vor dem ersten Element stehen!
			mZuBeseitigen= mCursor.getInt( 40 );
		
		return mZuBeseitigen;
	}
	
	public int
		getZusaetzlicheUeberpruefung( ){
		
		if ( !mCursor.isBeforeFirst() ) 				// Darf nicht vor dem ersten Element stehen!
			mZusaetzlicheUeberpruefung= mCursor.getInt( 41 );
		
		return mZusaetzlicheUeberpruefung;
	}
	
	/**
	 * A NULL column or a missing row gives the epoch; a string that fails to parse only prints the
	 * stack trace and leaves mFristBis at its previous value.
	 */
	public Date
		getFristBis(){
	
		if ( !mCursor.isBeforeFirst() ){ 				// Darf nicht vor dem ersten Element stehen!
			if ( mCursor.getString( 39 ) != null ){
				try {
					mFristBis = mSQLDateFormat.parse( mCursor.getString( 39 ) );
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
			else
				mFristBis = new Date( 0 );
		}
		else
			mFristBis = new Date( 0 );
		
		return mFristBis;
	}
	
	/**
	 * Column 25, COMängel; the field is null until read here or set through
	 * setMaengelBeschreibung.
	 */
	public CharSequence
		getMaengelBeschreibung(){
		
		if ( !mCursor.isBeforeFirst() ) 				// Darf nicht vor dem ersten Element stehen!
			mMaengelBeschreibung = mCursor.getString( 25 );
		
		return mMaengelBeschreibung;	
	}
	
	public double getSauerstoffgehaltImAbgas(){

		if ( !mCursor.isBeforeFirst() ) 				// Darf nicht vor dem ersten Element stehen!
			mSauerstoffgehaltImAbgas = mCursor.getDouble( 36 );
		
		return mSauerstoffgehaltImAbgas;	
	}
	
	/**
	 * A NULL column returns the empty string but leaves the field null, so the next
	 * setLufttemperaturImRingspalt goes through CheckString's null branch and queues only a
	 * non-empty value.
	 */
	public CharSequence
		getLufttemperaturImRingspalt(){
		
		if ( !mCursor.isBeforeFirst() ){				// Darf nicht vor dem ersten Element stehen!
			mLufttemperaturImRingspalt = mCursor.getString( 37 );
			if ( mLufttemperaturImRingspalt == null )	return "";
		}
		
		return mLufttemperaturImRingspalt;	
	}
	
	/**
	 * Same null handling as getLufttemperaturImRingspalt, for column 33, DruckdiffRingspalt.
	 */
	public CharSequence
		getDruckdifferenzImRingspalt(){
		
		if ( !mCursor.isBeforeFirst() ){				// Darf nicht vor dem ersten Element stehen!
			mDruckdifferenzImRingspalt = mCursor.getString( 33 );
			if ( mDruckdifferenzImRingspalt == null )	return "";
		}
		
		return mDruckdifferenzImRingspalt;	
	}
	
	/**
	 * May return null, both from a NULL column and before any read or set, since the constructor
	 * does not initialise the MIN fields.
	 */
	public CharSequence
		getMesskofferMIN1(){
		
		if ( !mCursor.isBeforeFirst() ) 				// Darf nicht vor dem ersten Element stehen!
			mMesskofferMIN1= mCursor.getString( 53 );
		
		return mMesskofferMIN1;	
	}
	
	
	public CharSequence
		getMesskofferMIN2(){
		
		if ( !mCursor.isBeforeFirst() ) 				// Darf nicht vor dem ersten Element stehen!
			mMesskofferMIN2= mCursor.getString( 54 );
		
		return mMesskofferMIN2;	
	}
	
	/**
	 * MIN3 is the last selected column, index 63, not adjacent to MIN and MIN2 at 53 and 54.
	 */
	public CharSequence
		getMesskofferMIN3(){
		
		if ( !mCursor.isBeforeFirst() ) 				// Darf nicht vor dem ersten Element stehen!
			mMesskofferMIN3= mCursor.getString( 63 );
		
		return mMesskofferMIN3;	
	}
	
	/**
	 * The field is reset to the epoch on every call, so a NULL column or a new record always
	 * reports "no date"; parsing uses the date-time format, not the date-only one used for Datum.
	 */
	public Date getKeinZugang( ){
		
		mKeinZugang = new Date( 0 );
		
		if ( mRecordID == -1 )
			return( mKeinZugang );
		
		if ( !mCursor.isBeforeFirst() ) 				// Darf nicht vor dem ersten Element stehen!
			if( mCursor.getString( 61 ) != null ) {		// Nur wenn ein Wert gespeichert ist
				try {
					mKeinZugang= mSQLDateTimeFormat.parse( mCursor.getString( 61 ) );
				} catch ( ParseException e ) {
					mKeinZugang = new Date( 0 );
				}
			}
		
		return mKeinZugang;			
	}
	
	/**
	 * For a new record the field is returned as it stands, which may be null or the text given to
	 * setKeinZugangText.
	 */
	public CharSequence getKeinZugangText( ){
		if ( mRecordID == -1 )
			return( mKeinZugangText );
		
		if ( !mCursor.isBeforeFirst() ) 				// Darf nicht vor dem ersten Element stehen!
			mKeinZugangText= mCursor.getString( 62 );
		
		return mKeinZugangText;			
	}
	
	/**
	 * Swaps 0 and 1 and passes every other value through, e.g. 0→1, 1→0, 2→2, -1→-1.
	 */
	public int
		ThreeStateFromDB( int nState ){
		
		if ( nState == 0 ) 			nState = 1;
		else
			if ( nState == 1 ) 		nState = 0;

		return nState;
	}
	
	/**
	 * Same mapping as ThreeStateFromDB, so each undoes the other: ToDB(FromDB(x)) == x for any x.
	 */
	public int
		ThreeStateToDB( int nState ){
		
		if ( nState == 0 ) 			nState = 1;
		else
			if ( nState == 1 ) 		nState = 0;
		
		return nState;
	}
	
	/**
	 * Only for a new record: moves every cached field to an empty baseline before the setters run,
	 * so their change checks compare against it.
	 */
	public void 
		onPrepareSave(){
	
		if ( mRecordID == -1 ){								// Nur bei einem neuen Datensatz
			
			mMessart 			= 0;
			// The fee year drops to 0 here, so onSave stores 0 for a new record unless
			// setGebuehrenJahr or getGebuehrenJahr sets it again afterwards.
			mGebuehrenJahr		= 0;
			mDatumBImSchV		= new Date( 0 );
			mLufttemperatur		= 0;
			mAbgastemperatur	= 0;
			mWaermetraegertemperatur= 0;
			mAbgasverlust		= 0;
			mAbgasverlustGerundet= 0;
			mMaxAbgasverlust 	= 0;
			mToleranzpunkte		= 0;
						
			mDruckdifferenz		= 0;
			mO2Bezug			= 0;
			mO2Ringspalt		= 0;
			mRusszahlen			= new String();
			mRusszahlMittelwert	= 0;
			mMaxRusszahl		= 0;
			
			mOelDerivate		= false;
			mCODatum			= new Date( 0 );
			mCOGehalt			= 0;
			
			mCOUmgebung			= 0;
			mCO					= 0;
			mStaubgehalt		= 0;
			mSauerstoffgehaltImAbgas		= 0;
			
			mLufttemperaturImRingspalt		= new String( "0,00" );
			mDruckdifferenzImRingspalt		= new String( "0,00" );
			
			// -1 differs from any real state, so the next setter call always queues a value; this
			// matters for setAbgasabzugAnAndererStelle, the one three-state setter without the
			// new-record clause.
			mVerbrennungsluftLueftung		= -1;
			mBefestigungsAbstaende			= -1;
			mAeussererZustand				= -1;
			mBrennerHeizgasweg				= -1;
			mFlammenbild					= -1;
			mAbgasabzugAnDerStroemungssicherung		= -1;
			mAbgasabzugInBrennerhoehe				= -1;
			mAbgasabzugAnAndererStelle				= -1;
			mAbgasklappe							= -1;
			mVerbindungsstueck						= -1;
			mAbgasleitung							= -1;
			mMaengelFestgestellt					= -1;
			mKeineGefahr							= -1;
			mZuBeseitigen							= -1;
			mZusaetzlicheUeberpruefung				= -1;
			mFristBis								= new Date( 0 );
			mKeinZugang								= new Date( 0 );
			mKeinZugangText							= "";
		}
	}
	
	/**
	 * Writes only when something is queued. A stored record is updated in place; a new record
	 * first fills in dates, flags and carried-over states and is then inserted. Either way it
	 * reloads and ends with an empty change set.
	 */
	public void
		onSave( boolean bForceSave ){

		// With nothing queued there is no write, no Modifiziert stamp and no reload, and
		// bForceSave does not change that.
		if ( mSaveValues.size() > 0 ){
			
			if ( mRecordID != -1 ){						// Wird geändert
				
				Date oNow = new Date();
				
				// The plant passes only if the flue-loss value is not 3 and all seven boolean
				// checks hold; e.g. mAbgasverlustOK 1 with all true gives AnlageOK "1", while 3
				// with all true gives "0".
				if (
					( 	mAbgasverlustOK != 3 &&
						mAbgaswegeOK &&
						mCOOK &&
						mDerivateOK &&
						mFeststoffOK &&
						mRussOK &&
						mStaubgehaltOK && 
						mCOGehaltBImSchVOK
					)
				){
					mAnlageOK = true;
				}
				else
					mAnlageOK = false;
				
				// Both branches end with the computed value, so on update any AnlageOK already
				// queued by setAnlageOK or setKeinZugang is replaced.
				if ( !mSaveValues.containsKey( "AnlageOK" ) ){
					if ( mAnlageOK == true )
						mSaveValues.put( "AnlageOK", "1" );
					else
						mSaveValues.put( "AnlageOK", "0" );					
				}
				else{
					mSaveValues.remove( "AnlageOK" );
					
					if ( mAnlageOK == true )
						mSaveValues.put( "AnlageOK", "1" );
					else
						mSaveValues.put( "AnlageOK", "0" );
				}
												
				mSaveValues.put( "Modifiziert", mSQLDateTimeFormat.format( oNow ) );
	        	mDb.update( "MessErgebnis", mSaveValues, String.format( "ErgebnisId=%d", mRecordID 		), null );
	        	updateDone( "MessErgebnis" );
	        	CInit.DatabaseDebug( "Update", "MessErgebnis", mSaveValues.toString(), mRecordID );
	        	// Reloading re-reads the updated row into a new cursor and clears mSaveValues, so
	        	// getters reflect what was written.
	        	OnLoad( mRecordID );
			}
			else{ 										// Neuer Datensatz
				
				boolean bHasDate = false;
				
				// With a no-access date queued, each date is kept only if its measurement was
				// entered: Datum needs Abgastemperatur and DatumCO needs COGehalt. E.g.
				// {KeinZugang, Datum, DatumCO} loses both dates.
				if ( mSaveValues.containsKey( "KeinZugang" ) ) {
					
					if ( !mSaveValues.containsKey( "Abgastemperatur" ) )		mSaveValues.remove( "Datum" );
					if ( !mSaveValues.containsKey( "COGehalt" ) )				mSaveValues.remove( "DatumCO" );
				}
				else{
					// Without no-access, at least one of Datum and DatumCO always ends up queued:
					// a missing DatumCO is filled with today's date unless Datum is present and
					// COGehalt is not. A queued DatumCO is dropped only when Datum is present and
					// COGehalt is not.
					if ( mSaveValues.containsKey( "DatumCO" ) )
						bHasDate = true;
				
					if ( bHasDate ){
						if ( mSaveValues.containsKey( "Datum" ) ){
							if ( !mSaveValues.containsKey( "COGehalt" ) )	mSaveValues.remove( "DatumCO" );
						}
					}
					else{
						
						if ( !mSaveValues.containsKey( "COGehalt" ) ){
							
							if ( mSaveValues.containsKey( "Datum" ) )		mSaveValues.remove( "DatumCO" );
							else
								mSaveValues.put( "DatumCO", mSQLDateFormat.format( new Date() ) );
						}
						else{
							
							if ( !mSaveValues.containsKey( "DatumCO" ) )	mSaveValues.put( "DatumCO", mSQLDateFormat.format( new Date() ) );								
						}					
					}
				}
			
					if ( mSaveValues.size() > 0 ){

						// The new ID is the highest existing ErgebnisID plus one, e.g. 41 gives
						// 42; an empty table leaves it at 1.
						mRecordID = 1;		// Erste ID, falls noch kein Datensatz existiert
						Cursor _LastID = mDb.rawQuery(
								String.format( 
										"SELECT DISTINCT " +
										"ErgebnisID " +
										"FROM " +
										"MessErgebnis ORDER BY ErgebnisID DESC Limit 1"
								), null
						);
	
						if ( _LastID != null ){
							_LastID.moveToFirst();
							
							// Guards against an empty result, where moveToFirst leaves the cursor
							// without a row and getInt(0) would fail.
							if ( _LastID.isBeforeFirst() == false && _LastID.isAfterLast() == false )							
								mRecordID   = _LastID.getInt( 0 )+1;
							
							_LastID.close();
						}
		
						Date oNow = new Date();
						mSaveValues.put( "ErgebnisID", 			String.format( "%d", mRecordID ) );
						mSaveValues.put( "Modifiziert", 		mSQLDateTimeFormat.format( oNow ) );
						mSaveValues.put( "AnlagenID", 			String.format( "%d", mAnlage.getAnlageID()) );
					
						// Same pass rule as on update, but here AnlageOK is queued only if absent,
						// so a "0" queued by setKeinZugang or setAnlageOK is kept.
						if (
							( 	mAbgasverlustOK != 3 &&
								mAbgaswegeOK && 
								mCOOK &&
								mDerivateOK &&
								mFeststoffOK &&
								mRussOK &&
								mStaubgehaltOK &&
								mCOGehaltBImSchVOK )
						){
							mAnlageOK = true;
						}
						else
							mAnlageOK = false;
						
						if ( !mSaveValues.containsKey( "AnlageOK" ) ){
							if ( mAnlageOK == true )
								mSaveValues.put( "AnlageOK", "1" );
							else
								mSaveValues.put( "AnlageOK", "0" );					
						}
											
						// Flags never touched by a setter still get a column value, taken from the
						// fields, which OnLoad(-1) set to passing (1 or true).
						if ( !mSaveValues.containsKey( "AbgasverlustOK" ) )
							mSaveValues.put( 	"AbgasverlustOK", String.format( "%d", mAbgasverlustOK ) );					
						
						if ( !mSaveValues.containsKey( "AbgaswegeOK" ) ){	
							if ( mAbgaswegeOK == true )
								mSaveValues.put( "AbgaswegeOK", "1" );
							else
								mSaveValues.put( "AbgaswegeOK", "0" );
						}				
						
						if ( !mSaveValues.containsKey( "COOK" ) ){	
							if ( mCOOK == true )
								mSaveValues.put( "COOK", "1" );
							else
								mSaveValues.put( "COOK", "0" );
						}	
						
						if ( !mSaveValues.containsKey( "COBImSchVOK" ) ){	
							if ( mCOGehaltBImSchVOK == true )
								mSaveValues.put( "COBImSchVOK", "1" );
							else
								mSaveValues.put( "COBImSchVOK", "0" );
						}
						
						if ( !mSaveValues.containsKey( "DerivateOK" ) ){	
							if ( mDerivateOK == true )
								mSaveValues.put( "DerivateOK", "1" );
							else
								mSaveValues.put( "DerivateOK", "0" );
						}	
						
						if ( !mSaveValues.containsKey( "FeststoffOK" ) ){	
							if ( mFeststoffOK == true )
								mSaveValues.put( "FeststoffOK", "1" );
							else
								mSaveValues.put( "FeststoffOK", "0" );
						}	
						
						if ( !mSaveValues.containsKey( "RussOK" ) ){	
							if ( mRussOK == true )
								mSaveValues.put( "RussOK", "1" );
							else
								mSaveValues.put( "RussOK", "0" );	
						}
						
						if ( !mSaveValues.containsKey( "StaubgehaltOK" ) ){	
							if ( mStaubgehaltOK == true )
								mSaveValues.put( "StaubgehaltOK", "1" );
							else
								mSaveValues.put( "StaubgehaltOK", "0" );							
						}
																	
						if ( !mSaveValues.containsKey( "Gebührenjahr" ) )
							mSaveValues.put( "Gebührenjahr", String.format( "%d", mGebuehrenJahr ) );
						
						// Copies the previous measurement's inspection states that no setter
						// queued. The round trip maps stored 1→0→1→0 and stored 0→1→1→0, so both 0
						// and 1 become 0, while 2 and -1 pass through unchanged.
						if ( mCursor.getCount() > 0 ){
							
							if ( !mSaveValues.containsKey( "COLüftungsöffnung" ) )
								mSaveValues.put( "COLüftungsöffnung",	String.format( "%d", ThreeStateToDB( ChangeStateWhenMeasureNew( ThreeStateFromDB( mCursor.getInt( 49 ) ) ) ) ) );
							
							if ( !mSaveValues.containsKey( "COBefestigung" ) )
								mSaveValues.put( "COBefestigung", 		String.format( "%d", ThreeStateToDB( ChangeStateWhenMeasureNew( ThreeStateFromDB( mCursor.getInt( 45 ) ) ) ) ) );
							
							if ( !mSaveValues.containsKey( "COZustand" ) )
								mSaveValues.put( "COZustand", 			String.format( "%d", ThreeStateToDB( ChangeStateWhenMeasureNew( ThreeStateFromDB( mCursor.getInt( 52 ) ) ) ) ) );
							
							if ( !mSaveValues.containsKey( "COFeuerraum" ) )
								mSaveValues.put( "COFeuerraum", 		String.format( "%d", ThreeStateToDB( ChangeStateWhenMeasureNew( ThreeStateFromDB( mCursor.getInt( 47 ) ) ) ) ) );
							
							if ( !mSaveValues.containsKey( "COFlammenbild" ) )
								mSaveValues.put( "COFlammenbild", 		String.format( "%d", ThreeStateToDB( ChangeStateWhenMeasureNew( ThreeStateFromDB( mCursor.getInt( 48 ) ) ) ) ) );
							
							if ( !mSaveValues.containsKey( "COStröSi" ) )
								mSaveValues.put( "COStröSi", 			String.format( "%d", ThreeStateToDB( ChangeStateWhenMeasureNew( ThreeStateFromDB( mCursor.getInt( 50 ) ) ) ) ) );
							
							if ( !mSaveValues.containsKey( "COBrennerhöhe" ) )
								mSaveValues.put( "COBrennerhöhe", 		String.format( "%d", ThreeStateToDB( ChangeStateWhenMeasureNew( ThreeStateFromDB( mCursor.getInt( 46 ) ) ) ) ) );
							
							if ( !mSaveValues.containsKey( "COAndereStelle" ) )
								mSaveValues.put( "COAndereStelle", 		String.format( "%d", ThreeStateToDB( ChangeStateWhenMeasureNew( ThreeStateFromDB( mCursor.getInt( 44 ) ) ) ) ) );
							
							if ( !mSaveValues.containsKey( "COAbgasKlappe" ) )
								mSaveValues.put( "COAbgasKlappe", 		String.format( "%d", ThreeStateToDB( ChangeStateWhenMeasureNew( ThreeStateFromDB( mCursor.getInt( 42 ) ) ) ) ) );
							
							if ( !mSaveValues.containsKey( "COVerbindungsstück" ) )
								mSaveValues.put( "COVerbindungsstück", 	String.format( "%d", ThreeStateToDB( ChangeStateWhenMeasureNew( ThreeStateFromDB( mCursor.getInt( 51 ) ) ) ) ) );
							
							if ( !mSaveValues.containsKey( "COAbgasleitung" ) )
								mSaveValues.put( "COAbgasleitung", 		String.format( "%d", ThreeStateToDB( ChangeStateWhenMeasureNew( ThreeStateFromDB( mCursor.getInt( 43 ) ) ) ) ) );
						}
							
						// SQLiteDatabase.insert returns the new row ID or -1 on failure; the value
						// becomes mRecordID and OnLoad selects by ErgebnisID with it, so a failure
						// reloads as a new measurement.
						mRecordID = (int) mDb.insert( "MessErgebnis", null, mSaveValues );
						insertDone( "MessErgebnis" );
			        	CInit.DatabaseDebug( "Insert", "MessErgebnis", mSaveValues.toString(), mRecordID );
			        	OnLoad( mRecordID );
					}
			}

			// Cleared again after both branches; after a successful update or insert, OnLoad has
			// already replaced it.
			mSaveValues = new ContentValues();
		}
	}
	
	/**
	 * Shared rule for the plain int and boolean setters: the column is queued when the value
	 * differs from the cached field, or always for a new record, so a new measurement stores even
	 * unchanged values.
	 */
	public void
		setMessart( int nMessartIndex ){
		
		if ( mMessart != nMessartIndex || mRecordID == -1 ){
			
			mSaveValues.put( "Messart", String.format( "%d", nMessartIndex ) );				
			mMessart = nMessartIndex;	
		}
	}

	public void
		setGebuehrenJahr( int nGebuehrenJahr ){
		
		if ( mGebuehrenJahr != nGebuehrenJahr || mRecordID == -1 ){
			
			mSaveValues.put( "Gebührenjahr", String.format( "%d", nGebuehrenJahr ) );
			
			mGebuehrenJahr = nGebuehrenJahr;	
		}
	}
		
	/**
	 * The change check and queuing are left to SaveDate; the field is updated afterwards, so
	 * SaveDate sees the old value.
	 */
	public void setDatumBImSchV( Date oDatumBImSchV ){

		SaveDate( "Datum", mDatumBImSchV, oDatumBImSchV );
		mDatumBImSchV = oDatumBImSchV;	
	}
	
	/**
	 * The field keeps only the integer part (Java truncates toward zero), e.g. 21.7 becomes 21 and
	 * -3.5 becomes -3, and later change checks compare against that.
	 */
	public void setLufttemperatur( double dLufttemperatur ){
		
		SaveDouble( "Lufttemperatur", mLufttemperatur, dLufttemperatur, 0.01 );
		mLufttemperatur = (int)dLufttemperatur;	
	}
	
	public void
		setAbgastemperatur( double dAbgastemperatur ){
		
		SaveDouble( "Abgastemperatur", mAbgastemperatur, dAbgastemperatur, 0.01 );
		mAbgastemperatur = (int)dAbgastemperatur;	
	}
	
	public void
		setWaermetraegerTemperatur( double dWaermetraegertemperatur ){
		
		SaveDouble( "Wärmeträgertemperatur", mWaermetraegertemperatur, dWaermetraegertemperatur, 0.01 );
		mWaermetraegertemperatur = (int)dWaermetraegertemperatur;	
	}
	
	public void
		setSauerstoff( double dSauerstoff ){
		
		SaveDouble( "Sauerstoffgehalt", mSauerstoff, dSauerstoff, 0.01 );
		mSauerstoff = dSauerstoff;	
	}
	
	public void
		setAbgasverlust( double dAbgasverlust ){
		
		SaveDouble( "Abgasverlust", mAbgasverlust, dAbgasverlust, 0.01 );
		mAbgasverlust = dAbgasverlust;	
	}
	
	public void
		setKohlendioxid( double dKohlendioxid ){
		
		SaveDouble( "Kohlendioxid", mKohlendioxid, dKohlendioxid, 0.01 );
		mKohlendioxid = dKohlendioxid;	
	}
	
	/**
	 * Truncated to int for the field like the temperatures, while the double goes to SaveDouble.
	 */
	public void
		setMaxAbgasverlust( double dMaxAbgasverlust ){
		
		SaveDouble( "MaxAbgasverlust", mMaxAbgasverlust, dMaxAbgasverlust, 0.01 );
		mMaxAbgasverlust = (int)dMaxAbgasverlust;	
	}
	
	public void
		setAbgasverlustGerundet( int nGerundeterAbgasverlust ){
	
		if ( mAbgasverlustGerundet != nGerundeterAbgasverlust || mRecordID == -1 ){
			
			mSaveValues.put( "GerundeterAbgasverlust", 	String.format( "%d", nGerundeterAbgasverlust ) );
			mAbgasverlustGerundet = nGerundeterAbgasverlust;	
		}
	}
	
	public void
		setToleranzpunkte( int nToleranzpunkte ){
		
		if ( mToleranzpunkte != nToleranzpunkte || mRecordID == -1 ){
			
			mSaveValues.put( "Toleranzpunkte", String.format( "%d", nToleranzpunkte ) );
			mToleranzpunkte = nToleranzpunkte;	
		}
	}
	
	public void setDruckdifferenz( double dDruckdifferenz ){
		
		SaveDouble( "Druckdifferenz", mDruckdifferenz, dDruckdifferenz, 0.01 );
		mDruckdifferenz = dDruckdifferenz;	
	}
	
	/**
	 * Writes column CORingspaltBezug, the one getO2Bezug reads.
	 */
	public void setO2Bezug( double dO2Bezug ){
		
		SaveDouble( "CORingspaltBezug", mO2Bezug, dO2Bezug, 0.01 );
		mO2Bezug = dO2Bezug;	
	}
	
	public void setO2Ringspalt( double dO2Ringspalt ){
		
		SaveDouble( "CORingspaltGemessen", mO2Ringspalt, dO2Ringspalt, 0.01 );
		mO2Ringspalt = dO2Ringspalt;	
	}
	
	public void
		setRusszahlen( String string ){		

		SaveString( "Rußzahlen", mRusszahlen, string );			
		mRusszahlen = string;	
	}
	
	public void
		setRusszahlMittelwert( int nRusszahlMittelwert ){
	
		if ( mRusszahlMittelwert != nRusszahlMittelwert || mRecordID == -1 ){
			
			mSaveValues.put( "RußzahlMittelwert", String.format( "%d", nRusszahlMittelwert ) );
			mRusszahlMittelwert = nRusszahlMittelwert;	
		}
	}
	
	public void
		setMaxRusszahl( int nMaxRusszahl ){
		
		if ( mMaxRusszahl != nMaxRusszahl || mRecordID == -1 ){
			
			mSaveValues.put( "MaxRußzahl", String.format( "%d", nMaxRusszahl ) );
			mMaxRusszahl = nMaxRusszahl;	
		}
	}
	
	/**
	 * Stored as "1" or "0"; getOelDerivate reads any non-zero value back as true.
	 */
	public void
		setOelderivate( boolean checked ) {
		
		if ( mOelDerivate != checked || mRecordID == -1 ){
	
			if ( checked )
				mSaveValues.put( "Ölderivate", "1" );
			else
				mSaveValues.put( "Ölderivate", "0" );
			
			mOelDerivate = checked;	
		}
	}
	
	/**
	 * Writes column COAbgas, the one getCO reads.
	 */
	public void
		setCO( double dCO ){
		
		SaveDouble( "COAbgas", mCO, dCO, 0.01 );
		mCO = dCO;	
	}
	
	public void
		setStaubgehalt( double dStaubgehalt ){
		
		SaveDouble( "Staubgehalt", mStaubgehalt, dStaubgehalt, 0.01 );
		mStaubgehalt = dStaubgehalt;	
	}

	public void
		setDatumCO( Date oDatumCO ){
		
		SaveDate( "DatumCO", mCODatum, oDatumCO );
		mCODatum = oDatumCO;	
	}
		
	public void
		setCOGehalt( double dCOGehalt ){
		
		SaveDouble( "COGehalt", mCOGehalt, dCOGehalt, 0.01 );
		mCOGehalt = dCOGehalt;	
	}
	
	public void
		setCOUmgebung( double dCOUmgebung ){
		
		SaveDouble( "COUmgebung", mCOUmgebung, dCOUmgebung, 0.01 );
		mCOUmgebung = dCOUmgebung;
	}
	
	/**
	 * state is in getter form and is converted with ThreeStateToDB before queuing, e.g. state 1 is
	 * stored as "0"; the same holds for the three-state setters that follow.
	 */
	public void
		setVerbrennungsluftLueftung(
				int state
		){
	
		if ( mVerbrennungsluftLueftung != state || mRecordID == -1 ){
			
			mSaveValues.put( "COLüftungsöffnung", String.format( "%d", ThreeStateToDB( state ) ) );			
			mVerbrennungsluftLueftung = state;	
		}
	}

	public void
		setBefestigungsAbstaende(
				int state
		){
	
		if ( mBefestigungsAbstaende != state || mRecordID == -1 ){
			
			mSaveValues.put( "COBefestigung", String.format( "%d", ThreeStateToDB( state ) ) );
			mBefestigungsAbstaende = state;	
		}
	}
	
	public void
		setAeussererZustand(
				int state
		){
		
		if ( mAeussererZustand != state || mRecordID == -1 ){
			
			mSaveValues.put( "COZustand", String.format( "%d", ThreeStateToDB( state ) ) );		
			mAeussererZustand = state;	
		}
	}

	public void
		setBrennerHeizgasweg(
				int state
		){

		if ( mBrennerHeizgasweg != state || mRecordID == -1 ){
			
			mSaveValues.put( "COFeuerraum", String.format( "%d", ThreeStateToDB( state ) ) );	
			mBrennerHeizgasweg = state;	
		}
	}
	
	public void
		setFlammenbild(
				int state
		){
		
		if ( mFlammenbild != state || mRecordID == -1 ){
			
			mSaveValues.put( "COFlammenbild", String.format( "%d", ThreeStateToDB( state ) ) );
			mFlammenbild = state;	
		}
	}
	
	public void
		setAbgasabzugAnDerStroemungssicherung(
			int state
		){
		
		if ( mAbgasabzugAnDerStroemungssicherung != state || mRecordID == -1 ){
			
			mSaveValues.put( "COStröSi", String.format( "%d", ThreeStateToDB( state ) ) );
			mAbgasabzugAnDerStroemungssicherung = state;	
		}
	}
	
	public void
		setAbgasabzugInBrennerhoehe(
				int state
		){
		
		if ( mAbgasabzugInBrennerhoehe != state || mRecordID == -1 ){
			
			mSaveValues.put( "COBrennerhöhe", String.format( "%d", ThreeStateToDB( state ) ) );
			mAbgasabzugInBrennerhoehe = state;	
		}		
	}
	
	/**
	 * Unlike its neighbours this setter has no new-record clause, so it queues only when state
	 * differs from the field; onPrepareSave's -1 makes the first call after it differ.
	 */
	public void
		setAbgasabzugAnAndererStelle(
			int state
		){
	
		if ( mAbgasabzugAnAndererStelle != state ){
			
			mSaveValues.put( "COAndereStelle", String.format( "%d", ThreeStateToDB( state ) ) );
			mAbgasabzugAnAndererStelle = state;	
		}	
	}
	
	public void
		setAbgasklappe(
				int state
		){
		
		if ( mAbgasklappe != state || mRecordID == -1 ){
			
			mSaveValues.put( "COAbgasKlappe", String.format( "%d", ThreeStateToDB( state ) ) );
			mAbgasklappe = state;	
		}
	}
	
	public void
		setVerbindungsstueck(
				int state
		){
		
		if ( mVerbindungsstueck != state || mRecordID == -1 ){
			
			mSaveValues.put( "COVerbindungsstück", String.format( "%d", ThreeStateToDB( state ) ) );
			mVerbindungsstueck = state;	
		}
	}
	
	public void
		setAbgasleitung(
				int state
		){
		
		if ( mAbgasleitung != state || mRecordID == -1 ){
			
			mSaveValues.put( "COAbgasleitung", String.format( "%d", ThreeStateToDB( state ) ) );
			mAbgasleitung = state;	
		}
	}
	
	public void
		setSauerstoffgehaltImAbgas(
				double dSauerstoffgehaltImAbgas
		){
		
		SaveDouble( "COO2Gehalt", mSauerstoffgehaltImAbgas, dSauerstoffgehaltImAbgas, 0.01 );
		mSauerstoffgehaltImAbgas = dSauerstoffgehaltImAbgas;
	}
	
	public void
		setLufttemperaturImRingspalt(
				CharSequence dLufttemperaturImRingspalt
		){
		
		CheckString( "CORingspaltLuftTemp", mLufttemperaturImRingspalt, dLufttemperaturImRingspalt );
		mLufttemperaturImRingspalt = dLufttemperaturImRingspalt;	
	}
	
	public void
		setDruckdifferenzImRingspalt(
				CharSequence dDruckdifferenzImRingspalt
		){
		
		CheckString( "DruckdiffRingspalt", mDruckdifferenzImRingspalt, dDruckdifferenzImRingspalt );
		mDruckdifferenzImRingspalt = dDruckdifferenzImRingspalt;	
	}
	
	/**
	 * Written raw, without ThreeStateToDB, matching getKeineGefahr.
	 */
	public void
		setKeineGefahr(
				int state
		){

		if ( mKeineGefahr != state || mRecordID == -1 ){
			
			mSaveValues.put( "COKeineGefahr", String.format( "%d", state ) );
			mKeineGefahr = state;	
		}
	}
	
	public void
		setMaengelFestgestellt(
				int state
		){
		
		// Column COMängelVorhanden, written raw like getMaengelFestgestellt reads it.
		if ( mMaengelFestgestellt != state || mRecordID == -1 ){
			
			mSaveValues.put( "COMängelVorhanden", String.format( "%d", state ) );
			mMaengelFestgestellt = state;	
		}
	}

	public void
		setZuBeseitigen(
				int state
		){
		
		if ( mZuBeseitigen != state || mRecordID == -1 ){
			
			// Column COFrist, which getZuBeseitigen reads at index 40.
			mSaveValues.put( "COFrist", String.format( "%d", state ) );
			mZuBeseitigen = state;	
		}
	}
	
	public void
		setZusaetzlicheUeberpruefung(
				int state
		){
	
		if ( mZusaetzlicheUeberpruefung != state || mRecordID == -1 ){
			
			mSaveValues.put( "COPrüfungErforderlich", String.format( "%d", state ) );
			mZusaetzlicheUeberpruefung = state;	
		}
	}
	
	/**
	 * Column CODatumFrist; SaveDate decides whether it is queued.
	 */
	public void
		setFristBis(
			Date oFristBis
		){
	
		SaveDate( "CODatumFrist", mFristBis, oFristBis );
		mFristBis = oFristBis;
	}
	
	public void
		setMaengelBeschreibung( String string ) {

		CheckString( "COMängel", mMaengelBeschreibung, string );	
		mMaengelBeschreibung= string;	
	}
	
	public void setMesskofferMIN1( String string ){
		CheckString( "MIN", mMesskofferMIN1, string );	
		mMesskofferMIN1 = string;	
	}
	
	public void setMesskofferMIN2( String string ){
		CheckString( "MIN2", mMesskofferMIN2, string );	
		mMesskofferMIN2 = string;	
	}
	
	public void setMesskofferMIN3( String string ){
		CheckString( "MIN3", mMesskofferMIN3, string );	
		mMesskofferMIN3 = string;	
	}
	
	/**
	 * On update onSave recomputes AnlageOK from the individual flags and replaces this value; on
	 * insert a value queued here is kept.
	 */
	public void setAnlageOK( boolean _AnlageOK ){
		
		if ( mAnlageOK != _AnlageOK || mRecordID == -1 ){
			
			if ( _AnlageOK ){
				mSaveValues.put( "AnlageOK", 			"1" );
			}
			else
				mSaveValues.put( "AnlageOK", 			"0" );
			
			mAnlageOK = _AnlageOK;	
		}
	}
	
	/**
	 * The field is assigned even when nothing is queued, unlike the other flag setters.
	 */
	public void setAbgasverlustOK( int _AbgasverlustOK ){
		
		if ( mAbgasverlustOK != _AbgasverlustOK || mRecordID == -1 ){

			mSaveValues.put( "AbgasverlustOK", 			String.format( "%d", _AbgasverlustOK ) );
		}
		
		mAbgasverlustOK = _AbgasverlustOK;
	}
	
	public void setAbgaswegeOK( boolean _AbgaswegeOK ){
		
		if ( mAbgaswegeOK != _AbgaswegeOK || mRecordID == -1 ){
			
			if ( _AbgaswegeOK ){
				mSaveValues.put( "AbgaswegeOK", 			"1" );
			}
			else
				mSaveValues.put( "AbgaswegeOK", 			"0" );
			
			mAbgaswegeOK = _AbgaswegeOK;	
		}
	}
	
	public void setCOOK( boolean _COOK ){
		
		if ( mCOOK != _COOK || mRecordID == -1 ){
			
			if ( _COOK ){
				mSaveValues.put( "COOK", 			"1" );
			}
			else
				mSaveValues.put( "COOK", 			"0" );
			
			mCOOK = _COOK;	
		}
	}
	
	public void setDerivateOK( boolean _DerivateOK ){
		
		if ( mDerivateOK != _DerivateOK || mRecordID == -1 ){
			
			if ( _DerivateOK ){
				mSaveValues.put( "DerivateOK", 			"1" );
			}
			else
				mSaveValues.put( "DerivateOK", 			"0" );
			
			mDerivateOK = _DerivateOK;	
		}
	}
	
	public void setFeststoffOK( boolean _FeststoffOK ){
		
		if ( mFeststoffOK != _FeststoffOK || mRecordID == -1 ){
			
			if ( _FeststoffOK ){
				mSaveValues.put( "FeststoffOK", 			"1" );
			}
			else
				mSaveValues.put( "FeststoffOK", 			"0" );
			
			mFeststoffOK = _FeststoffOK;
			
			// Also clears the in-memory plant flag at once, without queuing AnlageOK; onSave
			// computes the stored value again.
			if ( mAnlageOK && !mFeststoffOK )
				mAnlageOK = false;
		}
	}
	
	public void setRussOK( boolean _RussOK ){
		
		if ( mRussOK != _RussOK || mRecordID == -1 ){
			
			if ( _RussOK ){
				mSaveValues.put( "RussOK", 			"1" );
			}
			else
				mSaveValues.put( "RussOK", 			"0" );
			
			mRussOK = _RussOK;	
		}
	}
	
	public void setStaubgehaltOK( boolean _StaubgehaltOK ){
		
		if ( mStaubgehaltOK != _StaubgehaltOK || mRecordID == -1 ){
			
			if ( _StaubgehaltOK ){
				mSaveValues.put( "StaubgehaltOK", 			"1" );
			}
			else
				mSaveValues.put( "StaubgehaltOK", 			"0" );
			
			mStaubgehaltOK = _StaubgehaltOK;	
		}
	}
	
	/**
	 * Queues a text column when it changed or the record is new. A null new value is written as
	 * SQL NULL only when the old value was non-null; from a null old value only a non-empty new
	 * text is queued. _NewValue must be a String at runtime, since it is cast to String.
	 */
	private void CheckString( String _FieldID, CharSequence _OldValue, CharSequence _NewValue ){
		
		if ( _OldValue != null ){
			
			if ( _OldValue.equals( _NewValue ) == false || mRecordID == -1 ){
				
				if ( _NewValue != null )
					mSaveValues.put( _FieldID, (String)_NewValue );
				else
					mSaveValues.putNull( _FieldID );			
			}
		}
		else{
			
			if ( _NewValue != null )
				if ( _NewValue.length() > 0 )
					mSaveValues.put( _FieldID, (String)_NewValue );
		}
	}
	
	/**
	 * Removes every measurement row of one plant in a single statement; a null database does
	 * nothing.
	 */
	public static void deleteMessungen( SQLiteDatabase _Db, int _AnlageID ){
		
		if ( _Db != null )
			_Db.delete( "MessErgebnis", String.format( "AnlagenId='%d'", _AnlageID 	), null );		
	}
	
	/**
	 * After deleting, mRecordID becomes -1 so a later onSave takes the insert branch; mCursor is
	 * left as it was.
	 */
	public void 
		deleteRecord(){
		
		if ( mDb != null ){
			
			mDb.delete( "MessErgebnis", String.format( "ErgebnisID='%d'", mRecordID ), null );
			deleteDone( "MessErgebnis", mRecordID );
			mRecordID = -1;
		}	
	}
	
	public void
		setLeistungBeiMessung( double _LeistungBeiMessung ){
		
		SaveDouble( "LeistungMessung", mLeistungMessung, _LeistungBeiMessung, 0.01 );			
		mLeistungMessung = _LeistungBeiMessung;
	}
		
	/**
	 * Integer column saved through SaveInteger rather than the inline change check.
	 */
	public void
		setCOGehaltBImSchV( int _COGehaltBImSchV ){
		
		SaveInteger( "COGehaltBImSchV", mCOGehaltBImSchV, _COGehaltBImSchV );			
		mCOGehaltBImSchV = _COGehaltBImSchV;
	}
	
	public void
		setCOGehaltBImSchVOK( boolean _COGehaltBImSchVOK ){
		
		if ( mCOGehaltBImSchVOK != _COGehaltBImSchVOK || mRecordID == -1 ){
			
			if ( _COGehaltBImSchVOK ){
				mSaveValues.put( "COBImSchVOK", 			"1" );
			}
			else
				mSaveValues.put( "COBImSchVOK", 			"0" );			
			
			mCOGehaltBImSchVOK = _COGehaltBImSchVOK;
		}
	}
	
	/**
	 * A non-epoch date marks the visit as without access: it queues both measurement dates as the
	 * epoch and the plant as not OK. An epoch date only records the no-access value.
	 */
	public void setKeinZugang( Date _KeinZugang ){
		
		mKeinZugang = SaveDateTime( "KeinZugang", mKeinZugang, _KeinZugang );
		
		if ( mKeinZugang == null)
			return;
		
		if ( mKeinZugang.getTime() != 0 ){
			
			// SaveDate's return value replaces the cached dates here, unlike setDatumBImSchV,
			// which ignores it.
			mDatumBImSchV = SaveDate( "Datum", mDatumBImSchV, new Date(0) );
			mCODatum = SaveDate( "DatumCO", mCODatum, new Date(0) );
			mSaveValues.put( "AnlageOK", 			"0" );
			mAnlageOK = false;
		}
	}
	
	/**
	 * The field takes whatever SaveString returns rather than the argument directly.
	 */
	public void setKeinZugangText( String _KeinZugangText ){
		mKeinZugangText = SaveString( "KeinZugangText", mKeinZugangText, _KeinZugangText );
	}
	
	// Bei einer neuen Messung wird der Zustand 0 aus der letzten Messung zu 1
	private int ChangeStateWhenMeasureNew( int nState ){
		
		// Only 0 changes; every other state is kept, e.g. 2 stays 2 and -1 stays -1.
		switch ( nState ){
			case 0:
				nState = 1;
				break;
			default:
				break;
		}
		
		return nState;
	}
	
	/**
	 * Database handle taken from the CDatabase passed to the constructor; every query, update,
	 * insert and delete of this object goes through it.
	 */
	SQLiteDatabase mDb;
	/**
	 * Owned by this object: OnLoad closes the previous cursor and assigns a new one, and every
	 * getter reads its current row.
	 */
	Cursor mCursor;
	CAnlage		mAnlage;
	int			mMessart;
	int			mGebuehrenJahr;
	Date 		mDatumBImSchV;

	int			mLufttemperatur;
	int			mAbgastemperatur;
	int			mWaermetraegertemperatur;
	double		mSauerstoff;
	double		mKohlendioxid;
	double		mAbgasverlust;
	int			mAbgasverlustGerundet;
	int			mMaxAbgasverlust;
	int			mToleranzpunkte;
	double 		mLeistungMessung;
	
	// Zusatzdaten für Feuerstätten
	double		mDruckdifferenz;
	double		mO2Bezug;
	double		mO2Ringspalt;

	String		mRusszahlen;
	int			mRusszahlMittelwert;
	int			mMaxRusszahl;

	boolean 	mOelDerivate;
	
	// Solo-CO
	Date 		mCODatum;
	double		mCOGehalt;
	int			mCOGehaltBImSchV;
	
	// Solo - Staub
	double		mStaubgehalt;
	
	// Zusatzdaten für COMessungen
	double		mCOUmgebung;
	double		mCO;
	double		mSauerstoffgehaltImAbgas;
	
	CharSequence	mLufttemperaturImRingspalt;
	CharSequence	mDruckdifferenzImRingspalt;

	/**
	 * The three-state fields below, up to mAbgasleitung, hold values in getter form, i.e. after
	 * ThreeStateFromDB.
	 */
	int			mVerbrennungsluftLueftung;
	int			mBefestigungsAbstaende;
	int			mAeussererZustand;
	int			mBrennerHeizgasweg;
	int			mFlammenbild;
	int			mAbgasabzugAnDerStroemungssicherung;
	int			mAbgasabzugInBrennerhoehe;
	int			mAbgasabzugAnAndererStelle;
	int			mAbgasklappe;
	int			mVerbindungsstueck;
	int			mAbgasleitung;
	int			mMaengelFestgestellt;
	CharSequence	mMaengelBeschreibung;

	int			mKeineGefahr;
	int			mZuBeseitigen;
	int			mZusaetzlicheUeberpruefung;

	Date		mFristBis;
	
	public boolean 	mAnlageOK;
	/**
	 * Flue-loss result as an int: onSave treats 3 as failing and every other value as passing;
	 * OnLoad(-1) starts it at 1.
	 */
	public int		mAbgasverlustOK;
	public boolean	mAbgaswegeOK;
	public boolean	mRussOK;
	public boolean	mDerivateOK;
	public boolean	mStaubgehaltOK;
	public boolean	mFeststoffOK;
	
	public boolean	mCOGehaltBImSchVOK;
	
	public boolean	mCOOK;
	
	CharSequence mMesskofferMIN1; 
	CharSequence mMesskofferMIN2;
	CharSequence mMesskofferMIN3;
	
	/**
	 * Reset to false by each OnLoad.
	 */
	boolean bDataChanged;
}
