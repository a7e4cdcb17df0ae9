/*
 * Holds one incoming payment (date, amount, direct-debit flag) and builds the list of payments
 * stored for an invoice ID from the Zahlungseingang table.
 */
package com.dalnodex.objects;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class CZahlungseingaenge {

	static SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("dd.MM.yyyy");
	static SimpleDateFormat mSQLDateFormat = new SimpleDateFormat("yyyy-MM-dd");

	public Date mDatum;
	public double mBetrag;
	public boolean mPerLastschrift;

	public CZahlungseingaenge(String cDatum,double _Betrag,boolean _PerLastschrift){
		if(cDatum!=null) {
			try {
				// Parses the yyyy-MM-dd text; a null date or unparsable text leaves mDatum null,
				// and a parse failure is only printed.
				mDatum = mSQLDateFormat.parse(cDatum);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}

		mBetrag = _Betrag;
		mPerLastschrift = _PerLastschrift;
	}

	public static ArrayList<CZahlungseingaenge> createList(SQLiteDatabase mDb, int _RechnungsID){
		ArrayList<CZahlungseingaenge> mList = new ArrayList<CZahlungseingaenge>();

		// Every stored payment is listed, even ones with identical date, amount and flag. Sorting the yyyy-MM-dd
		// text gives chronological order.
		Cursor _Cursor = mDb.rawQuery(String.format("SELECT Datum,Betrag,PerLastschrift FROM Zahlungseingang WHERE RechnungsID='%d' Order by Datum" , _RechnungsID), null);

		while(_Cursor.moveToNext()){
			// Reads the columns by position in SELECT order; only a stored 1 sets the direct-debit
			// flag.
			mList.add(new CZahlungseingaenge(_Cursor.getString(0),_Cursor.getDouble(1),_Cursor.getInt(2)==1));
		}

		_Cursor.close();

		return mList;
	}
}
