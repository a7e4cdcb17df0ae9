/*
 * Maps one row of the MessergebnisLüftungen table onto fields and writes changes back; each row
 * belongs to a parent CAnlageLueftungen. The constructor calls OnLoad, which either reads a stored
 * row by ErgebnisLüftungID or, for ID -1, prepares a new result whose state columns are seeded
 * from the newest row of the same parent. Setters pass each change, with its exact column name, to
 * the base-class Save helpers. onSave then updates the row or inserts a new one with a computed
 * ID, and calls OnLoad again so the fields match the table. deleteRecord removes the row and sets
 * mRecordID back to -1; mRecordID, mSaveValues and mSQLDateFormat come from CDatabaseTableBase and
 * are shared by all these steps.
 */
package com.dalnodex.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dalnodex.objects.CAnlageLueftungen;

import java.text.ParseException;
import java.util.Date;

/**
 * Six groups of eight int state fields use one layout in the SELECT list, the copy-forward in
 * OnLoad and the insert loop in onSave. Group g (0 to 5) and slot s (1 to 8) sit at cursor column
 * 5 + 8*g + (s-1). Example: Filter is group 3, so Filter4 is read from column 5 + 24 + 3 = 32.
 */
public class CTableMessergebnisLueftungen extends CDatabaseTableBase  {
	// Objekt zum Datenbankzugriff
	SQLiteDatabase mDb;
	// Cursor für Abfragen
	Cursor mCursor;

	//Abrechnungsjahr
	int mJahr;
	// Übergeordnete Lüftungsanlage
	CAnlageLueftungen mAnlage;

	/**
	 * Set to the current time for a new result and parsed from the Datum column for a stored one.
	 * The epoch Date(0) is used when that column is null.
	 */
	Date mDatum;
	/**
	 * Read from column 4 only when a stored row loads. A new result keeps the int default 0, and
	 * the insert writes this column only if setUeberpruefungsart put it into mSaveValues.
	 */
	int mUeberpruefungsart;

	// Brandschutzklappen
	int mBrandschutzklappen1 = 2;
	int mBrandschutzklappen2 = 2;
	int mBrandschutzklappen3 = 2;
	int mBrandschutzklappen4 = 2;
	int mBrandschutzklappen5 = 2;
	int mBrandschutzklappen6 = 2;
	int mBrandschutzklappen7 = 2;
	int mBrandschutzklappen8 = 2;

	/**
	 * Like the Brandschutzklappen fields above, these start at 2. That value survives into a new
	 * result when the parent has no earlier row, because the copy-forward query then returns
	 * nothing.
	 */
	int mSchacht1 = 2;
	int mSchacht2 = 2;
	int mSchacht3 = 2;
	int mSchacht4 = 2;
	int mSchacht5 = 2;
	int mSchacht6 = 2;
	int mSchacht7 = 2;
	int mSchacht8 = 2;

	int mLuefter1 = 2;
	int mLuefter2 = 2;
	int mLuefter3 = 2;
	int mLuefter4 = 2;
	int mLuefter5 = 2;
	int mLuefter6 = 2;
	int mLuefter7 = 2;
	int mLuefter8 = 2;

	int mFilter1 = 2;
	int mFilter2 = 2;
	int mFilter3 = 2;
	int mFilter4 = 2;
	int mFilter5 = 2;
	int mFilter6 = 2;
	int mFilter7 = 2;
	int mFilter8 = 2;

	int mNachstroemoeffnung1 = 2;
	int mNachstroemoeffnung2 = 2;
	int mNachstroemoeffnung3 = 2;
	int mNachstroemoeffnung4 = 2;
	int mNachstroemoeffnung5 = 2;
	int mNachstroemoeffnung6 = 2;
	int mNachstroemoeffnung7 = 2;
	int mNachstroemoeffnung8 = 2;

	int mRevisionsoeffnung1 = 2;
	int mRevisionsoeffnung2 = 2;
	int mRevisionsoeffnung3 = 2;
	int mRevisionsoeffnung4 = 2;
	int mRevisionsoeffnung5 = 2;
	int mRevisionsoeffnung6 = 2;
	int mRevisionsoeffnung7 = 2;
	int mRevisionsoeffnung8 = 2;

	/**
	 * Volume-flow values, one per slot, read from columns 53 to 60 only for a stored row. A new
	 * result starts at 0.0 and is not seeded from the previous row.
	 */
	double mVolumenstromIst1;
	double mVolumenstromIst2;
	double mVolumenstromIst3;
	double mVolumenstromIst4;
	double mVolumenstromIst5;
	double mVolumenstromIst6;
	double mVolumenstromIst7;
	double mVolumenstromIst8;

	/**
	 * Target values from columns 61 to 68, loaded and defaulted exactly like the Ist values above.
	 */
	double mVolumenstromSoll1;
	double mVolumenstromSoll2;
	double mVolumenstromSoll3;
	double mVolumenstromSoll4;
	double mVolumenstromSoll5;
	double mVolumenstromSoll6;
	double mVolumenstromSoll7;
	double mVolumenstromSoll8;

	/**
	 * Read from integer columns 69 to 71; any nonzero value counts as true. A new result keeps
	 * false.
	 */
	boolean mMaengelVorhanden;
	boolean mEmpfehlung;
	boolean mFristGesetzt;

	/**
	 * Text columns are kept as the cursor returns them, so each may be null when the column is
	 * null or when no row was found.
	 */
	CharSequence mAnlageNummern1;
	CharSequence mAnlageNummern2;
	/**
	 * Deadline date; it is Date(0) for a new result and whenever the Frist column is null.
	 */
	Date mFrist;
	CharSequence mMaengelText;
	CharSequence mMIN;
	CharSequence mPruefstelle;
	/**
	 * Month and year are held as text; getPruefmonat and getPruefjahr turn them into ints with
	 * fallbacks.
	 */
	CharSequence mPruefMonat;
	CharSequence mPruefJahr;

	/**
	 * mAnlage has to be assigned before OnLoad runs, because the new-result branch queries by the
	 * parent's getAnlageLueftungID(). Pass -1 as _MessungID to start a new result; any other value
	 * loads that ErgebnisLüftungID.
	 */
	public CTableMessergebnisLueftungen(CDatabase _Database, int _MessungID, CAnlageLueftungen _Anlage) {
		// Das Datenbankobjekt kopieren
		mDb = _Database.mDb;
		// Zuweisen des Datensatzes
		mRecordID = _MessungID;
		// Zuweisen der Anlage
		mAnlage = _Anlage;
		// Die benötigten Datensätze öffnen
		OnLoad(_MessungID);
	}

	/**
	 * Reloads the fields from the database and always ends with an empty mSaveValues, so any
	 * pending changes are dropped. onSave calls this after every write to bring the fields back in
	 * line with the stored row.
	 */
	public void OnLoad(int nMessungID) {
		if (nMessungID == -1) {
			// Neu anlegen
			mDatum = new Date();
			// Frist starts at the epoch, the same value a stored row gets when its Frist column is
			// null.
			mFrist = new Date(0);
			// Den letzten Stand als Vorgabe laden
			if (mDb != null) {
				// ORDER BY ErgebnisLüftungID DESC LIMIT 1 yields at most one row, the one with the
				// highest ID for this parent. That row is treated as the latest result.
				mCursor = mDb.rawQuery(
						String.format("SELECT DISTINCT ErgebnisLüftungID,"
								+ "AnlagenLüftungID,Jahr,Datum,Überprüfungsart,Brandschutzklappen1,Brandschutzklappen2,Brandschutzklappen3,"
								+ "Brandschutzklappen4,Brandschutzklappen5,Brandschutzklappen6,Brandschutzklappen7,Brandschutzklappen8,"
								+ "Schacht1,Schacht2,Schacht3,Schacht4,Schacht5,Schacht6,Schacht7,Schacht8,"
								+ "Lüfter1,Lüfter2,Lüfter3,Lüfter4,Lüfter5,Lüfter6,Lüfter7,Lüfter8,"
								+ "Filter1,Filter2,Filter3,Filter4,Filter5,Filter6,Filter7,Filter8,"
								+ "Nachströmöffnung1,Nachströmöffnung2,Nachströmöffnung3,Nachströmöffnung4,Nachströmöffnung5,Nachströmöffnung6,Nachströmöffnung7,Nachströmöffnung8,"
								+ "Revisionsöffnung1,Revisionsöffnung2,Revisionsöffnung3,Revisionsöffnung4,Revisionsöffnung5,Revisionsöffnung6,Revisionsöffnung7,Revisionsöffnung8,"
								+ "VolumenstromIst1,VolumenstromIst2,VolumenstromIst3,VolumenstromIst4,VolumenstromIst5,VolumenstromIst6,VolumenstromIst7,VolumenstromIst8,"
								+ "VolumenstromSoll1,VolumenstromSoll2,VolumenstromSoll3,VolumenstromSoll4,VolumenstromSoll5,VolumenstromSoll6,VolumenstromSoll7,VolumenstromSoll8,"
								+ "MängelVorhanden,Empfehlung,FristGesetzt,AnlageNummern1,AnlageNummern2,Frist,MIN,Prüfstelle,PrüfMonat,PrüfJahr,MängelText FROM MessergebnisLüftungen WHERE AnlagenLüftungID='%d' ORDER BY ErgebnisLüftungID DESC LIMIT 1",mAnlage.getAnlageLueftungID()), null);
			}
			// moveToFirst lands on that single row if there is one. An empty result fails the
			// isBeforeFirst/isAfterLast check below, so the defaults of 2 remain.
			if (mCursor != null) {
				mCursor.moveToFirst();
			}
			// Ein Wert 1 wird nicht als Vorgabe übernommen, sondern auf 0 gesetzt
			if (!mCursor.isBeforeFirst() && !mCursor.isAfterLast()) {
				// Only the 48 state columns 5 to 52 are carried forward. Date, volume flows, flags
				// and texts of the previous row are not taken over. Example: previous Filter3=1
				// and Filter4=2 give mFilter3=0 and mFilter4=2, since only the value 1 is
				// rewritten.
				mBrandschutzklappen1 = mCursor.getInt(5);
				if(mBrandschutzklappen1 == 1) mBrandschutzklappen1 = 0;
				mBrandschutzklappen2 = mCursor.getInt(6);
				if(mBrandschutzklappen2 == 1) mBrandschutzklappen2 = 0;
				mBrandschutzklappen3 = mCursor.getInt(7);
				if(mBrandschutzklappen3 == 1) mBrandschutzklappen3 = 0;
				mBrandschutzklappen4 = mCursor.getInt(8);
				if(mBrandschutzklappen4 == 1) mBrandschutzklappen4 = 0;
				mBrandschutzklappen5 = mCursor.getInt(9);
				if(mBrandschutzklappen5 == 1) mBrandschutzklappen5 = 0;
				mBrandschutzklappen6 = mCursor.getInt(10);
				if(mBrandschutzklappen6 == 1) mBrandschutzklappen6 = 0;
				mBrandschutzklappen7 = mCursor.getInt(11);
				if(mBrandschutzklappen7 == 1) mBrandschutzklappen7 = 0;
				mBrandschutzklappen8 = mCursor.getInt(12);
				if(mBrandschutzklappen8 == 1) mBrandschutzklappen8 = 0;

				mSchacht1 = mCursor.getInt(13);
				if(mSchacht1 == 1) mSchacht1 = 0;
				mSchacht2 = mCursor.getInt(14);
				if(mSchacht2 == 1) mSchacht2 = 0;
				mSchacht3 = mCursor.getInt(15);
				if(mSchacht3 == 1) mSchacht3 = 0;
				mSchacht4 = mCursor.getInt(16);
				if(mSchacht4 == 1) mSchacht4 = 0;
				mSchacht5 = mCursor.getInt(17);
				if(mSchacht5 == 1) mSchacht5 = 0;
				mSchacht6 = mCursor.getInt(18);
				if(mSchacht6 == 1) mSchacht6 = 0;
				mSchacht7 = mCursor.getInt(19);
				if(mSchacht7 == 1) mSchacht7 = 0;
				mSchacht8 = mCursor.getInt(20);
				if(mSchacht8 == 1) mSchacht8 = 0;

				mLuefter1 = mCursor.getInt(21);
				if(mLuefter1 == 1) mLuefter1 = 0;
				mLuefter2 = mCursor.getInt(22);
				if(mLuefter2 == 1) mLuefter2 = 0;
				mLuefter3 = mCursor.getInt(23);
				if(mLuefter3 == 1) mLuefter3 = 0;
				mLuefter4 = mCursor.getInt(24);
				if(mLuefter4 == 1) mLuefter4 = 0;
				mLuefter5 = mCursor.getInt(25);
				if(mLuefter5 == 1) mLuefter5 = 0;
				mLuefter6 = mCursor.getInt(26);
				if(mLuefter6 == 1) mLuefter6 = 0;
				mLuefter7 = mCursor.getInt(27);
				if(mLuefter7 == 1) mLuefter7 = 0;
				mLuefter8 = mCursor.getInt(28);
				if(mLuefter8 == 1) mLuefter8 = 0;

				mFilter1 = mCursor.getInt(29);
				if(mFilter1 == 1) mFilter1 = 0;
				mFilter2 = mCursor.getInt(30);
				if(mFilter2 == 1) mFilter2 = 0;
				mFilter3 = mCursor.getInt(31);
				if(mFilter3 == 1) mFilter3 = 0;
				mFilter4 = mCursor.getInt(32);
				if(mFilter4 == 1) mFilter4 = 0;
				mFilter5 = mCursor.getInt(33);
				if(mFilter5 == 1) mFilter5 = 0;
				mFilter6 = mCursor.getInt(34);
				if(mFilter6 == 1) mFilter6 = 0;
				mFilter7 = mCursor.getInt(35);
				if(mFilter7 == 1) mFilter7 = 0;
				mFilter8 = mCursor.getInt(36);
				if(mFilter8 == 1) mFilter8 = 0;

				mNachstroemoeffnung1 = mCursor.getInt(37);
				if(mNachstroemoeffnung1 == 1) mNachstroemoeffnung1 = 0;
				mNachstroemoeffnung2 = mCursor.getInt(38);
				if(mNachstroemoeffnung2 == 1) mNachstroemoeffnung2 = 0;
				mNachstroemoeffnung3 = mCursor.getInt(39);
				if(mNachstroemoeffnung3 == 1) mNachstroemoeffnung3 = 0;
				mNachstroemoeffnung4 = mCursor.getInt(40);
				if(mNachstroemoeffnung4 == 1) mNachstroemoeffnung4 = 0;
				mNachstroemoeffnung5 = mCursor.getInt(41);
				if(mNachstroemoeffnung5 == 1) mNachstroemoeffnung5 = 0;
				mNachstroemoeffnung6 = mCursor.getInt(42);
				if(mNachstroemoeffnung6 == 1) mNachstroemoeffnung6 = 0;
				mNachstroemoeffnung7 = mCursor.getInt(43);
				if(mNachstroemoeffnung7 == 1) mNachstroemoeffnung7 = 0;
				mNachstroemoeffnung8 = mCursor.getInt(44);
				if(mNachstroemoeffnung8 == 1) mNachstroemoeffnung8 = 0;

				mRevisionsoeffnung1 = mCursor.getInt(45);
				if(mRevisionsoeffnung1 == 1) mRevisionsoeffnung1 = 0;
				mRevisionsoeffnung2 = mCursor.getInt(46);
				if(mRevisionsoeffnung2 == 1) mRevisionsoeffnung2 = 0;
				mRevisionsoeffnung3 = mCursor.getInt(47);
				if(mRevisionsoeffnung3 == 1) mRevisionsoeffnung3 = 0;
				mRevisionsoeffnung4 = mCursor.getInt(48);
				if(mRevisionsoeffnung4 == 1) mRevisionsoeffnung4 = 0;
				mRevisionsoeffnung5 = mCursor.getInt(49);
				if(mRevisionsoeffnung5 == 1) mRevisionsoeffnung5 = 0;
				mRevisionsoeffnung6 = mCursor.getInt(50);
				if(mRevisionsoeffnung6 == 1) mRevisionsoeffnung6 = 0;
				mRevisionsoeffnung7 = mCursor.getInt(51);
				if(mRevisionsoeffnung7 == 1) mRevisionsoeffnung7 = 0;
				mRevisionsoeffnung8 = mCursor.getInt(52);
				if(mRevisionsoeffnung8 == 1) mRevisionsoeffnung8 = 0;
			}
			// mRecordID is not set in this branch; both callers have already set it to -1, so a
			// later onSave inserts.
			mCursor.close();
		} else {
			// Einen vorhandenen Datensatz laden
			if (mDb != null) {
				// Loads exactly the row with this ID. If none exists, the cursor is empty and
				// every field keeps its value, yet mRecordID is still set to the requested ID
				// below.
				mCursor = mDb.rawQuery(
						String.format("SELECT DISTINCT ErgebnisLüftungID,"
								+ "AnlagenLüftungID,Jahr,Datum,Überprüfungsart,Brandschutzklappen1,Brandschutzklappen2,Brandschutzklappen3,"
								+ "Brandschutzklappen4,Brandschutzklappen5,Brandschutzklappen6,Brandschutzklappen7,Brandschutzklappen8,"
								+ "Schacht1,Schacht2,Schacht3,Schacht4,Schacht5,Schacht6,Schacht7,Schacht8,"
								+ "Lüfter1,Lüfter2,Lüfter3,Lüfter4,Lüfter5,Lüfter6,Lüfter7,Lüfter8,"
								+ "Filter1,Filter2,Filter3,Filter4,Filter5,Filter6,Filter7,Filter8,"
								+ "Nachströmöffnung1,Nachströmöffnung2,Nachströmöffnung3,Nachströmöffnung4,Nachströmöffnung5,Nachströmöffnung6,Nachströmöffnung7,Nachströmöffnung8,"
								+ "Revisionsöffnung1,Revisionsöffnung2,Revisionsöffnung3,Revisionsöffnung4,Revisionsöffnung5,Revisionsöffnung6,Revisionsöffnung7,Revisionsöffnung8,"
								+ "VolumenstromIst1,VolumenstromIst2,VolumenstromIst3,VolumenstromIst4,VolumenstromIst5,VolumenstromIst6,VolumenstromIst7,VolumenstromIst8,"
								+ "VolumenstromSoll1,VolumenstromSoll2,VolumenstromSoll3,VolumenstromSoll4,VolumenstromSoll5,VolumenstromSoll6,VolumenstromSoll7,VolumenstromSoll8,"
								+ "MängelVorhanden,Empfehlung,FristGesetzt,AnlageNummern1,AnlageNummern2,Frist,MIN,Prüfstelle,PrüfMonat,PrüfJahr,MängelText FROM MessergebnisLüftungen WHERE ErgebnisLüftungID='%d'",nMessungID), null);
			}
			if (mCursor != null) {
				mCursor.moveToFirst();
				if (!mCursor.isBeforeFirst() && !mCursor.isAfterLast()) {
					// Column indexes follow the SELECT list: 0 is the record ID, 1 the parent ID,
					// 2 Jahr, 3 Datum and 4 Überprüfungsart, followed by the groups in the layout
					// described on the class.
					mJahr = mCursor.getInt(2);
					if (mCursor.getString(3) != null) {
						try {
							// mSQLDateFormat must match the stored text. On a ParseException the
							// stack trace is printed and mDatum keeps its earlier value, which is
							// null on the first load.
							mDatum = mSQLDateFormat.parse(mCursor.getString(3));
						} catch (ParseException e) {
							e.printStackTrace();
						}
					} else
						mDatum = new Date(0);
					mUeberpruefungsart = mCursor.getInt(4);

					// Stored states are taken as they are, without the 1-to-0 rewrite of the
					// new-result branch.
					mBrandschutzklappen1 = mCursor.getInt(5);
					mBrandschutzklappen2 = mCursor.getInt(6);
					mBrandschutzklappen3 = mCursor.getInt(7);
					mBrandschutzklappen4 = mCursor.getInt(8);
					mBrandschutzklappen5 = mCursor.getInt(9);
					mBrandschutzklappen6 = mCursor.getInt(10);
					mBrandschutzklappen7 = mCursor.getInt(11);
					mBrandschutzklappen8 = mCursor.getInt(12);

					mSchacht1 = mCursor.getInt(13);
					mSchacht2 = mCursor.getInt(14);
					mSchacht3 = mCursor.getInt(15);
					mSchacht4 = mCursor.getInt(16);
					mSchacht5 = mCursor.getInt(17);
					mSchacht6 = mCursor.getInt(18);
					mSchacht7 = mCursor.getInt(19);
					mSchacht8 = mCursor.getInt(20);

					mLuefter1 = mCursor.getInt(21);
					mLuefter2 = mCursor.getInt(22);
					mLuefter3 = mCursor.getInt(23);
					mLuefter4 = mCursor.getInt(24);
					mLuefter5 = mCursor.getInt(25);
					mLuefter6 = mCursor.getInt(26);
					mLuefter7 = mCursor.getInt(27);
					mLuefter8 = mCursor.getInt(28);

					mFilter1 = mCursor.getInt(29);
					mFilter2 = mCursor.getInt(30);
					mFilter3 = mCursor.getInt(31);
					mFilter4 = mCursor.getInt(32);
					mFilter5 = mCursor.getInt(33);
					mFilter6 = mCursor.getInt(34);
					mFilter7 = mCursor.getInt(35);
					mFilter8 = mCursor.getInt(36);

					mNachstroemoeffnung1 = mCursor.getInt(37);
					mNachstroemoeffnung2 = mCursor.getInt(38);
					mNachstroemoeffnung3 = mCursor.getInt(39);
					mNachstroemoeffnung4 = mCursor.getInt(40);
					mNachstroemoeffnung5 = mCursor.getInt(41);
					mNachstroemoeffnung6 = mCursor.getInt(42);
					mNachstroemoeffnung7 = mCursor.getInt(43);
					mNachstroemoeffnung8 = mCursor.getInt(44);

					mRevisionsoeffnung1 = mCursor.getInt(45);
					mRevisionsoeffnung2 = mCursor.getInt(46);
					mRevisionsoeffnung3 = mCursor.getInt(47);
					mRevisionsoeffnung4 = mCursor.getInt(48);
					mRevisionsoeffnung5 = mCursor.getInt(49);
					mRevisionsoeffnung6 = mCursor.getInt(50);
					mRevisionsoeffnung7 = mCursor.getInt(51);
					mRevisionsoeffnung8 = mCursor.getInt(52);

					// Columns 53 to 60 hold the eight Ist values and 61 to 68 the eight Soll
					// values.
					mVolumenstromIst1 = mCursor.getDouble(53);
					mVolumenstromIst2 = mCursor.getDouble(54);
					mVolumenstromIst3 = mCursor.getDouble(55);
					mVolumenstromIst4 = mCursor.getDouble(56);
					mVolumenstromIst5 = mCursor.getDouble(57);
					mVolumenstromIst6 = mCursor.getDouble(58);
					mVolumenstromIst7 = mCursor.getDouble(59);
					mVolumenstromIst8 = mCursor.getDouble(60);

					mVolumenstromSoll1 = mCursor.getDouble(61);
					mVolumenstromSoll2 = mCursor.getDouble(62);
					mVolumenstromSoll3 = mCursor.getDouble(63);
					mVolumenstromSoll4 = mCursor.getDouble(64);
					mVolumenstromSoll5 = mCursor.getDouble(65);
					mVolumenstromSoll6 = mCursor.getDouble(66);
					mVolumenstromSoll7 = mCursor.getDouble(67);
					mVolumenstromSoll8 = mCursor.getDouble(68);

					// SQLite has no boolean type, so flags come back as integers and are compared
					// with 0.
					mMaengelVorhanden = mCursor.getInt(69) != 0;
					mEmpfehlung = mCursor.getInt(70) != 0;
					mFristGesetzt = mCursor.getInt(71) != 0;
					mAnlageNummern1 = mCursor.getString(72);
					mAnlageNummern2 = mCursor.getString(73);
					// Frist is parsed like Datum; a parse failure leaves mFrist unchanged.
					if (mCursor.getString(74) != null) {
						try {
							mFrist = mSQLDateFormat.parse(mCursor.getString(74));
						} catch (ParseException e) {
							e.printStackTrace();
						}
					} else
						mFrist = new Date(0);
					// Columns 75 to 79 end the SELECT list, with MängelText last at 79.
					mMIN = mCursor.getString(75);
					mPruefstelle = mCursor.getString(76);
					mPruefMonat = mCursor.getString(77);
					mPruefJahr = mCursor.getString(78);
					mMaengelText = mCursor.getString(79);
				}
				mCursor.close();
			}
			// Die aktuelle Datensatz-ID sichern
			mRecordID = nMessungID;
		}
		// A fresh ContentValues after each load means a reload discards changes that were set but
		// not yet saved.
		mSaveValues = new ContentValues();
	}

	@Override
	public void onPrepareSave() {

	}

	/**
	 * Does nothing when mSaveValues is empty. Otherwise it updates the row for an existing ID or
	 * inserts a new one. Either way it then runs OnLoad so the fields show what the table now
	 * holds.
	 */
	public void onSave() {
		if (mSaveValues.size() > 0) {
			if (mRecordID != -1) {
				// Werte werden in einen bestehenden Datensatz geschrieben
				mDb.update("MessergebnisLüftungen", mSaveValues,
						String.format("ErgebnisLüftungID=%d", mRecordID), null);
				// Die Änderung global bekannt machen
				updateDone("MessergebnisLüftungen");
				// Reading the row back also replaces mSaveValues with an empty set.
				OnLoad(mRecordID);
			} else {
				// Einen neuen Datensatz anlegen ID ermitteln
				mRecordID = 1;
				Cursor _LastID = mDb
						.rawQuery(String
								.format("SELECT DISTINCT ErgebnisLüftungID FROM MessergebnisLüftungen ORDER BY ErgebnisLüftungID DESC Limit 1"),
								null);
				if (_LastID != null) {
					_LastID.moveToFirst();
					if (!_LastID.isBeforeFirst() && !_LastID.isAfterLast()) {
						mRecordID = _LastID.getInt(0) + 1;
					}
					_LastID.close();
				}

				// Die neue ID als Primärschlüssel in den Datensatz schreiben
				mSaveValues.put("ErgebnisLüftungID",
						String.format("%d", mRecordID));

				// The parent must have an ID before AnlagenLüftungID is written. An unsaved parent
				// (ID -1) is therefore saved first through OnSave(true), and its new ID is read on
				// the next statement.
				if (mAnlage.getAnlageLueftungID() == -1) {
					// Erst sichern dann neuer ID abrufen
					mAnlage.OnSave(true);
				}
				// ID der übergeordneten Anlage ermitteln und in den Datensatz
				// schreiben
				mSaveValues.put("AnlagenLüftungID",
						String.format("%d", mAnlage.getAnlageLueftungID()));
				// Vorgabewerte und Datum ebenfalls in den neuen Datensatz schreiben
				if (!mSaveValues.containsKey("Datum") && mDatum != null)
					mSaveValues.put("Datum", mSQLDateFormat.format(mDatum));
				// The inserted row must carry all 48 state columns, including copied-forward or
				// default values that no setter touched. The containsKey check keeps any entry
				// mSaveValues already holds for that column.
				int[] _States = { mBrandschutzklappen1, mBrandschutzklappen2, mBrandschutzklappen3, mBrandschutzklappen4, mBrandschutzklappen5, mBrandschutzklappen6, mBrandschutzklappen7, mBrandschutzklappen8,
						mSchacht1, mSchacht2, mSchacht3, mSchacht4, mSchacht5, mSchacht6, mSchacht7, mSchacht8,
						mLuefter1, mLuefter2, mLuefter3, mLuefter4, mLuefter5, mLuefter6, mLuefter7, mLuefter8,
						mFilter1, mFilter2, mFilter3, mFilter4, mFilter5, mFilter6, mFilter7, mFilter8,
						mNachstroemoeffnung1, mNachstroemoeffnung2, mNachstroemoeffnung3, mNachstroemoeffnung4, mNachstroemoeffnung5, mNachstroemoeffnung6, mNachstroemoeffnung7, mNachstroemoeffnung8,
						mRevisionsoeffnung1, mRevisionsoeffnung2, mRevisionsoeffnung3, mRevisionsoeffnung4, mRevisionsoeffnung5, mRevisionsoeffnung6, mRevisionsoeffnung7, mRevisionsoeffnung8 };
				String[] _Groups = { "Brandschutzklappen", "Schacht", "Lüfter", "Filter", "Nachströmöffnung", "Revisionsöffnung" };
				for (int i = 0; i < _States.length; i++) {
					// The column name comes from the array position, eight slots per group.
					// Example: i=13 gives _Groups[13/8] = Schacht plus 13%8+1 = 6, so Schacht6 is
					// paired with _States[13] = mSchacht6.
					String _Column = _Groups[i / 8] + (i % 8 + 1);
					if (!mSaveValues.containsKey(_Column))
						mSaveValues.put(_Column, _States[i]);
				}
				// Einen neuen Datensatz anlegen
				mRecordID = (int) mDb.insert("MessergebnisLüftungen", null,
						mSaveValues);
				// Globale Bekanntmachung
				insertDone("MessergebnisLüftungen");
				// mRecordID now holds the row id returned by insert, which is -1 if the insert
				// failed. In that case OnLoad takes the new-result branch again.
				OnLoad(mRecordID);
			}
			// Leaves no pending changes, so a second onSave without new setter calls does nothing.
			mSaveValues = new ContentValues();
		}
	}

	/**
	 * Deletes by the current mRecordID and passes that same ID to deleteDone before resetting it
	 * to -1. The fields still hold the deleted values afterwards, and a later onSave with pending
	 * changes inserts a new row. When mDb is null, nothing happens and the ID is kept.
	 */
	public void deleteRecord() {
		if (mDb != null) {
			mDb.delete("MessergebnisLüftungen",
					String.format("ErgebnisLüftungID='%d'", mRecordID), null);
			deleteDone("MessergebnisLüftungen", mRecordID);
			mRecordID = -1;
		}
	}

	// Getter
	public Date getDatum() {
		// Null only when a stored row was requested but not found, or its Datum failed to parse on
		// the first load.
		return mDatum;
	}

	public int getGebuehrenJahr(){
		// Comes from the Jahr column; a new result keeps 0 until setGebuehrenJahr is called.
		return mJahr;
	}

	public int getUeberpruefungsart() {
		return mUeberpruefungsart;
	}

	/**
	 * State getters return the loaded value or the default 2. For a new result, the 1-to-0 rewrite
	 * of OnLoad has already been applied.
	 */
	public int getBrandschutzklappen1() {
		return mBrandschutzklappen1;
	}

	public int getBrandschutzklappen2() {
		return mBrandschutzklappen2;
	}

	public int getBrandschutzklappen3() {
		return mBrandschutzklappen3;
	}

	public int getBrandschutzklappen4() {
		return mBrandschutzklappen4;
	}

	public int getBrandschutzklappen5() {
		return mBrandschutzklappen5;
	}

	public int getBrandschutzklappen6() {
		return mBrandschutzklappen6;
	}

	public int getBrandschutzklappen7() {
		return mBrandschutzklappen7;
	}

	public int getBrandschutzklappen8() {
		return mBrandschutzklappen8;
	}

	public int getSchacht1() {
		return mSchacht1;
	}

	public int getSchacht2() {
		return mSchacht2;
	}

	public int getSchacht3() {
		return mSchacht3;
	}

	public int getSchacht4() {
		return mSchacht4;
	}

	public int getSchacht5() {
		return mSchacht5;
	}

	public int getSchacht6() {
		return mSchacht6;
	}

	public int getSchacht7() {
		return mSchacht7;
	}

	public int getSchacht8() {
		return mSchacht8;
	}

	public int getLuefter1() {
		return mLuefter1;
	}

	public int getLuefter2() {
		return mLuefter2;
	}

	public int getLuefter3() {
		return mLuefter3;
	}

	public int getLuefter4() {
		return mLuefter4;
	}

	public int getLuefter5() {
		return mLuefter5;
	}

	public int getLuefter6() {
		return mLuefter6;
	}

	public int getLuefter7() {
		return mLuefter7;
	}

	public int getLuefter8() {
		return mLuefter8;
	}

	public int getFilter1() {
		return mFilter1;
	}

	public int getFilter2() {
		return mFilter2;
	}

	public int getFilter3() {
		return mFilter3;
	}

	public int getFilter4() {
		return mFilter4;
	}

	public int getFilter5() {
		return mFilter5;
	}

	public int getFilter6() {
		return mFilter6;
	}

	public int getFilter7() {
		return mFilter7;
	}

	public int getFilter8() {
		return mFilter8;
	}

	public int getNachstroemoeffnung1() {
		return mNachstroemoeffnung1;
	}

	public int getNachstroemoeffnung2() {
		return mNachstroemoeffnung2;
	}

	public int getNachstroemoeffnung3() {
		return mNachstroemoeffnung3;
	}

	public int getNachstroemoeffnung4() {
		return mNachstroemoeffnung4;
	}

	public int getNachstroemoeffnung5() {
		return mNachstroemoeffnung5;
	}

	public int getNachstroemoeffnung6() {
		return mNachstroemoeffnung6;
	}

	public int getNachstroemoeffnung7() {
		return mNachstroemoeffnung7;
	}

	public int getNachstroemoeffnung8() {
		return mNachstroemoeffnung8;
	}

	public int getRevisionsoeffnung1() {
		return mRevisionsoeffnung1;
	}

	public int getRevisionsoeffnung2() {
		return mRevisionsoeffnung2;
	}

	public int getRevisionsoeffnung3() {
		return mRevisionsoeffnung3;
	}

	public int getRevisionsoeffnung4() {
		return mRevisionsoeffnung4;
	}

	public int getRevisionsoeffnung5() {
		return mRevisionsoeffnung5;
	}

	public int getRevisionsoeffnung6() {
		return mRevisionsoeffnung6;
	}

	public int getRevisionsoeffnung7() {
		return mRevisionsoeffnung7;
	}

	public int getRevisionsoeffnung8() {
		return mRevisionsoeffnung8;
	}

	/**
	 * Volume-flow getters return 0.0 for a new result, since OnLoad seeds only the state columns.
	 */
	public double getVolumenstromIst1() {
		return mVolumenstromIst1;
	}

	public double getVolumenstromIst2() {
		return mVolumenstromIst2;
	}

	public double getVolumenstromIst3() {
		return mVolumenstromIst3;
	}

	public double getVolumenstromIst4() {
		return mVolumenstromIst4;
	}

	public double getVolumenstromIst5() {
		return mVolumenstromIst5;
	}

	public double getVolumenstromIst6() {
		return mVolumenstromIst6;
	}

	public double getVolumenstromIst7() {
		return mVolumenstromIst7;
	}

	public double getVolumenstromIst8() {
		return mVolumenstromIst8;
	}

	public double getVolumenstromSoll1() {
		return mVolumenstromSoll1;
	}

	public double getVolumenstromSoll2() {
		return mVolumenstromSoll2;
	}

	public double getVolumenstromSoll3() {
		return mVolumenstromSoll3;
	}

	public double getVolumenstromSoll4() {
		return mVolumenstromSoll4;
	}

	public double getVolumenstromSoll5() {
		return mVolumenstromSoll5;
	}

	public double getVolumenstromSoll6() {
		return mVolumenstromSoll6;
	}

	public double getVolumenstromSoll7() {
		return mVolumenstromSoll7;
	}

	public double getVolumenstromSoll8() {
		return mVolumenstromSoll8;
	}

	/**
	 * Flags are false for a new result until their setters run.
	 */
	public boolean getMaengelVorhanden() {
		return mMaengelVorhanden;
	}

	public boolean getEmpfehlung() {
		return mEmpfehlung;
	}

	public boolean getFristGesetzt() {
		return mFristGesetzt;
	}

	public CharSequence getAnlageNummern1() {
		return mAnlageNummern1;
	}

	public CharSequence getAnlageNummern2() {
		return mAnlageNummern2;
	}

	/**
	 * Returns the epoch Date(0) both for a new result and for a null Frist column.
	 */
	public Date getFrist() {
		return mFrist;
	}

	public CharSequence getMaengelText() {
		return mMaengelText;
	}

	/**
	 * Any failure to parse falls back to 1: null text throws NumberFormatException, and so does
	 * non-numeric text such as "Mai". "07" parses to 7. The cast relies on the cursor having
	 * supplied a String.
	 */
	public int getPruefmonat() {
		int nPruefMonat = 1;
		try{
			nPruefMonat = Integer.parseInt((String)mPruefMonat);
		}catch(Exception ex){

		}
		return nPruefMonat;
	}

	/**
	 * Same scheme as getPruefmonat, with 2000 as the fallback: null or "abc" give 2000, while "15"
	 * gives 15.
	 */
	public int getPruefjahr() {
		int nPruefJahr = 2000;
		try{
			nPruefJahr = Integer.parseInt((String)mPruefJahr);
		}catch(Exception ex){

		}
		return nPruefJahr;
	}

	public CharSequence getPruefstelle() {
		return mPruefstelle;
	}

	// Setter
	public void setDatum(Date _Datum) {
		// Each setter hands the column name, the current value and the new one to a base-class
		// Save helper and stores what it returns. Column names must match the table exactly,
		// because onSave writes mSaveValues keys as column names.
		mDatum = SaveDate("Datum",mDatum, _Datum);
	}
	public void setGebuehrenJahr(int _Jahr){
		// Writes the Jahr column that getGebuehrenJahr reads back.
		mJahr = SaveInteger("Jahr",mJahr,_Jahr);
	}

	public void setUeberpruefungsart(int _Art){
		mUeberpruefungsart = SaveInteger("Überprüfungsart",mUeberpruefungsart,_Art);
	}

	/**
	 * State setters name the column by group and slot, for example Lüfter3 for setLuefter3. When a
	 * new result is inserted, onSave fills in any of the 48 state columns not set here.
	 */
	public void setBrandschutzklappen1(int _State){
		mBrandschutzklappen1 = SaveInteger("Brandschutzklappen1",mBrandschutzklappen1,_State);
	}

	public void setBrandschutzklappen2(int _State){
		mBrandschutzklappen2 = SaveInteger("Brandschutzklappen2",mBrandschutzklappen2,_State);
	}

	public void setBrandschutzklappen3(int _State){
		mBrandschutzklappen3 = SaveInteger("Brandschutzklappen3",mBrandschutzklappen3,_State);
	}

	public void setBrandschutzklappen4(int _State){
		mBrandschutzklappen4 = SaveInteger("Brandschutzklappen4",mBrandschutzklappen4,_State);
	}

	public void setBrandschutzklappen5(int _State){
		mBrandschutzklappen5 = SaveInteger("Brandschutzklappen5",mBrandschutzklappen5,_State);
	}

	public void setBrandschutzklappen6(int _State){
		mBrandschutzklappen6 = SaveInteger("Brandschutzklappen6",mBrandschutzklappen6,_State);
	}

	public void setBrandschutzklappen7(int _State){
		mBrandschutzklappen7 = SaveInteger("Brandschutzklappen7",mBrandschutzklappen7,_State);
	}

	public void setBrandschutzklappen8(int _State){
		mBrandschutzklappen8 = SaveInteger("Brandschutzklappen8",mBrandschutzklappen8,_State);
	}

	public void setSchacht1(int _State){
		mSchacht1 = SaveInteger("Schacht1",mSchacht1,_State);
	}

	public void setSchacht2(int _State){
		mSchacht2 = SaveInteger("Schacht2",mSchacht2,_State);
	}

	public void setSchacht3(int _State){
		mSchacht3 = SaveInteger("Schacht3",mSchacht3,_State);
	}

	public void setSchacht4(int _State){
		mSchacht4 = SaveInteger("Schacht4",mSchacht4,_State);
	}

	public void setSchacht5(int _State){
		mSchacht5 = SaveInteger("Schacht5",mSchacht5,_State);
	}

	public void setSchacht6(int _State){
		mSchacht6 = SaveInteger("Schacht6",mSchacht6,_State);
	}

	public void setSchacht7(int _State){
		mSchacht7 = SaveInteger("Schacht7",mSchacht7,_State);
	}

	public void setSchacht8(int _State){
		mSchacht8 = SaveInteger("Schacht8",mSchacht8,_State);
	}

	public void setLuefter1(int _State){
		mLuefter1 = SaveInteger("Lüfter1",mLuefter1,_State);
	}

	public void setLuefter2(int _State){
		mLuefter2 = SaveInteger("Lüfter2",mLuefter2,_State);
	}

	public void setLuefter3(int _State){
		mLuefter3 = SaveInteger("Lüfter3",mLuefter3,_State);
	}

	public void setLuefter4(int _State){
		mLuefter4 = SaveInteger("Lüfter4",mLuefter4,_State);
	}

	public void setLuefter5(int _State){
		mLuefter5 = SaveInteger("Lüfter5",mLuefter5,_State);
	}

	public void setLuefter6(int _State){
		mLuefter6 = SaveInteger("Lüfter6",mLuefter6,_State);
	}

	public void setLuefter7(int _State){
		mLuefter7 = SaveInteger("Lüfter7",mLuefter7,_State);
	}

	public void setLuefter8(int _State){
		mLuefter8 = SaveInteger("Lüfter8",mLuefter8,_State);
	}

	public void setFilter1(int _State){
		mFilter1 = SaveInteger("Filter1",mFilter1,_State);
	}

	public void setFilter2(int _State){
		mFilter2 = SaveInteger("Filter2",mFilter2,_State);
	}

	public void setFilter3(int _State){
		mFilter3 = SaveInteger("Filter3",mFilter3,_State);
	}

	public void setFilter4(int _State){
		mFilter4 = SaveInteger("Filter4",mFilter4,_State);
	}

	public void setFilter5(int _State){
		mFilter5 = SaveInteger("Filter5",mFilter5,_State);
	}

	public void setFilter6(int _State){
		mFilter6 = SaveInteger("Filter6",mFilter6,_State);
	}

	public void setFilter7(int _State){
		mFilter7 = SaveInteger("Filter7",mFilter7,_State);
	}

	public void setFilter8(int _State){
		mFilter8 = SaveInteger("Filter8",mFilter8,_State);
	}

	public void setNachstroemoeffnung1(int _State){
		mNachstroemoeffnung1 = SaveInteger("Nachströmöffnung1",mNachstroemoeffnung1,_State);
	}

	public void setNachstroemoeffnung2(int _State){
		mNachstroemoeffnung2 = SaveInteger("Nachströmöffnung2",mNachstroemoeffnung2,_State);
	}

	public void setNachstroemoeffnung3(int _State){
		mNachstroemoeffnung3 = SaveInteger("Nachströmöffnung3",mNachstroemoeffnung3,_State);
	}

	public void setNachstroemoeffnung4(int _State){
		mNachstroemoeffnung4 = SaveInteger("Nachströmöffnung4",mNachstroemoeffnung4,_State);
	}

	public void setNachstroemoeffnung5(int _State){
		mNachstroemoeffnung5 = SaveInteger("Nachströmöffnung5",mNachstroemoeffnung5,_State);
	}

	public void setNachstroemoeffnung6(int _State){
		mNachstroemoeffnung6 = SaveInteger("Nachströmöffnung6",mNachstroemoeffnung6,_State);
	}

	public void setNachstroemoeffnung7(int _State){
		mNachstroemoeffnung7 = SaveInteger("Nachströmöffnung7",mNachstroemoeffnung7,_State);
	}

	public void setNachstroemoeffnung8(int _State){
		mNachstroemoeffnung8 = SaveInteger("Nachströmöffnung8",mNachstroemoeffnung8,_State);
	}

	public void setRevisionsoeffnung1(int _State){
		mRevisionsoeffnung1 = SaveInteger("Revisionsöffnung1",mRevisionsoeffnung1,_State);
	}

	public void setRevisionsoeffnung2(int _State){
		mRevisionsoeffnung2 = SaveInteger("Revisionsöffnung2",mRevisionsoeffnung2,_State);
	}

	public void setRevisionsoeffnung3(int _State){
		mRevisionsoeffnung3 = SaveInteger("Revisionsöffnung3",mRevisionsoeffnung3,_State);
	}

	public void setRevisionsoeffnung4(int _State){
		mRevisionsoeffnung4 = SaveInteger("Revisionsöffnung4",mRevisionsoeffnung4,_State);
	}

	public void setRevisionsoeffnung5(int _State){
		mRevisionsoeffnung5 = SaveInteger("Revisionsöffnung5",mRevisionsoeffnung5,_State);
	}

	public void setRevisionsoeffnung6(int _State){
		mRevisionsoeffnung6 = SaveInteger("Revisionsöffnung6",mRevisionsoeffnung6,_State);
	}

	public void setRevisionsoeffnung7(int _State){
		mRevisionsoeffnung7 = SaveInteger("Revisionsöffnung7",mRevisionsoeffnung7,_State);
	}

	public void setRevisionsoeffnung8(int _State){
		mRevisionsoeffnung8 = SaveInteger("Revisionsöffnung8",mRevisionsoeffnung8,_State);
	}

	/**
	 * Volume flows go through SaveDouble. For a new result, these columns are written only if set,
	 * since the insert loop covers only the state columns.
	 */
	public void setVolumenstromIst1(double _Double){
		mVolumenstromIst1 = SaveDouble("VolumenstromIst1",mVolumenstromIst1,_Double);
	}

	public void setVolumenstromIst2(double _Double){
		mVolumenstromIst2 = SaveDouble("VolumenstromIst2",mVolumenstromIst2,_Double);
	}

	public void setVolumenstromIst3(double _Double){
		mVolumenstromIst3 = SaveDouble("VolumenstromIst3",mVolumenstromIst3,_Double);
	}

	public void setVolumenstromIst4(double _Double){
		mVolumenstromIst4 = SaveDouble("VolumenstromIst4",mVolumenstromIst4,_Double);
	}

	public void setVolumenstromIst5(double _Double){
		mVolumenstromIst5 = SaveDouble("VolumenstromIst5",mVolumenstromIst5,_Double);
	}

	public void setVolumenstromIst6(double _Double){
		mVolumenstromIst6 = SaveDouble("VolumenstromIst6",mVolumenstromIst6,_Double);
	}

	public void setVolumenstromIst7(double _Double){
		mVolumenstromIst7 = SaveDouble("VolumenstromIst7",mVolumenstromIst7,_Double);
	}

	public void setVolumenstromIst8(double _Double){
		mVolumenstromIst8 = SaveDouble("VolumenstromIst8",mVolumenstromIst8,_Double);
	}

	public void setVolumenstromSoll1(double _Double){
		mVolumenstromSoll1 = SaveDouble("VolumenstromSoll1",mVolumenstromSoll1,_Double);
	}

	public void setVolumenstromSoll2(double _Double){
		mVolumenstromSoll2 = SaveDouble("VolumenstromSoll2",mVolumenstromSoll2,_Double);
	}

	public void setVolumenstromSoll3(double _Double){
		mVolumenstromSoll3 = SaveDouble("VolumenstromSoll3",mVolumenstromSoll3,_Double);
	}

	public void setVolumenstromSoll4(double _Double){
		mVolumenstromSoll4 = SaveDouble("VolumenstromSoll4",mVolumenstromSoll4,_Double);
	}

	public void setVolumenstromSoll5(double _Double){
		mVolumenstromSoll5 = SaveDouble("VolumenstromSoll5",mVolumenstromSoll5,_Double);
	}

	public void setVolumenstromSoll6(double _Double){
		mVolumenstromSoll6 = SaveDouble("VolumenstromSoll6",mVolumenstromSoll6,_Double);
	}

	public void setVolumenstromSoll7(double _Double){
		mVolumenstromSoll7 = SaveDouble("VolumenstromSoll7",mVolumenstromSoll7,_Double);
	}

	public void setVolumenstromSoll8(double _Double){
		mVolumenstromSoll8 = SaveDouble("VolumenstromSoll8",mVolumenstromSoll8,_Double);
	}

	/**
	 * Flags go through SaveBoolean and are read back on reload as nonzero integers.
	 */
	public void setMaengelVorhanden(boolean _b){
		mMaengelVorhanden = SaveBoolean("MängelVorhanden",mMaengelVorhanden,_b);
	}

	public void setEmpfehlung(boolean _State){
		mEmpfehlung = SaveBoolean("Empfehlung",mEmpfehlung,_State);
	}

	/**
	 * Takes a String while the field holds a CharSequence, so later getters return exactly what
	 * was passed.
	 */
	public void setAnlageNummern1(String _String){
		mAnlageNummern1 = SaveString("AnlageNummern1",mAnlageNummern1,_String);
	}

	public void setAnlageNummern2(String _String){
		mAnlageNummern2 = SaveString("AnlageNummern2",mAnlageNummern2,_String);
	}

	/**
	 * Frist and the FristGesetzt flag are separate columns, so setting one leaves the other
	 * unchanged.
	 */
	public void setFrist(Date _Datum){
		mFrist = SaveDate("Frist",mFrist,_Datum);
	}

	public void setFristGesetzt(boolean _State){
		mFristGesetzt = SaveBoolean("FristGesetzt",mFristGesetzt,_State);
	}

	public void setMaengelText(String _String){
		mMaengelText = SaveString("MängelText",mMaengelText,_String);
	}

	/**
	 * Stored as text; getPruefmonat parses it back into an int, falling back to 1.
	 */
	public void setPruefmonat(String _String){
		mPruefMonat = SaveString("Prüfmonat",mPruefMonat,_String);
	}

	/**
	 * Stored as text; getPruefjahr parses it back into an int, falling back to 2000.
	 */
	public void setPruefjahr(String _String){
		mPruefJahr = SaveString("Prüfjahr",mPruefJahr,_String);
	}

	/**
	 * Plain text column, read back unchanged by getPruefstelle.
	 */
	public void setPruefstelle(String _String){
		mPruefstelle = SaveString("Prüfstelle",mPruefstelle,_String);
	}
}
