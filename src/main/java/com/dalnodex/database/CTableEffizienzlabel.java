/*
 * Finds active Effizienzlabel numbers that are not yet assigned to any AnlagenID, filters them by
 * efficiency class, and assigns a chosen label number to an AnlagenID. GetLabelNumbers only reads;
 * SelectLabelNumber writes the assignment, after which that label no longer appears among the free
 * results.
 */
package com.dalnodex.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class CTableEffizienzlabel {
	SQLiteDatabase mDb;
	Cursor mCursor;
	ContentValues mSaveValues;
	int mEffizienzLabelID;
	int mAnlagenID;
	CharSequence mLabelNummer;
	boolean mAktiv;
	CharSequence mBemerkung;

	public CTableEffizienzlabel(CDatabase mDatabase) {
		mDb = mDatabase.mDb;
	}

	public ArrayList<String> GetLabelNumbers(char cLabelKlasse) {
		final ArrayList<String> aLabels = new ArrayList<String>();
		try {
			// A label counts as free when its AnlagenID is 0, an empty string or NULL; only rows
			// whose Aktiv is not 0 are considered.
			if (mDb != null)
				mCursor = mDb
						.rawQuery(
								String
										.format(
												"SELECT DISTINCT Labelnummer,AnlagenID,Aktiv FROM Effizienzlabel WHERE "
														+ "( Aktiv != 0 ) AND ( ( AnlagenID=0 ) OR ( AnlagenID='' ) OR ( AnlagenID IS NULL ) ) "),
								null);
			if (mCursor != null) {
				mCursor.moveToFirst();
				while (mCursor.isAfterLast() == false) {
					if (mCursor.getString(0) != null) {
						mCursor.getInt(1);
						CharSequence cLabel = mCursor.getString(0);
						// Labels of 10 characters or fewer are skipped. The class digits 4 to 8
						// map to A to E, so a label whose character at index 9 is 6 is returned
						// only when class C is asked for.
						if (cLabel.length() > 10) {
							// the tenth character of the label number encodes its class
							switch (cLabel.charAt(9)) {
							case '4':
								if (cLabelKlasse == 'A')
									aLabels.add((String) cLabel);
								break;
							case '5':
								if (cLabelKlasse == 'B')
									aLabels.add((String) cLabel);
								break;
							case '6':
								if (cLabelKlasse == 'C')
									aLabels.add((String) cLabel);
								break;
							case '7':
								if (cLabelKlasse == 'D')
									aLabels.add((String) cLabel);
								break;
							case '8':
								if (cLabelKlasse == 'E')
									aLabels.add((String) cLabel);
								break;
							}
						}
					}
					mCursor.moveToNext();
				}
				mCursor.close();
				return aLabels;
			}
		} catch (Exception e) {

		}
		// Reached when mDb is null or when the query or loop threw; the exception is swallowed and
		// the labels collected so far are returned.
		return aLabels;
	}

	public void SelectLabelNumber(CharSequence cLabel, int nAnlagenID) {
		if (cLabel != null) {
			final ContentValues oSaveValues = new ContentValues();
			oSaveValues.put("AnlagenID", nAnlagenID);
			try {
				// Every row with this exact Labelnummer gets the AnlagenID. The label is bound as
				// a parameter, and any exception from the update is ignored.
				mDb.update("Effizienzlabel", oSaveValues, "Labelnummer=?",
						new String[] { cLabel.toString() });
			} catch (Exception e) {
			}
		}
	}

}
