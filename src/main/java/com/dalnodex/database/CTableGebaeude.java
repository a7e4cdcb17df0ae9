/*
 * Static helpers that read and update the Gebäude table and find plants per building, all through
 * the CDatabase handle. Each method opens, reads and closes its own cursor, so no state is kept
 * between calls.
 */
package com.dalnodex.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.dalnodex.guilibrary.CInit;
import com.dalnodex.objects.CAnlage;
import com.dalnodex.objects.CBetreiber;
import com.dalnodex.objects.CGebaeude;
import com.dalnodex.objects.CGrundstueck;

import java.util.ArrayList;

public class CTableGebaeude {

    /**
     * Returns every building of a plot, or an empty list when there is none; each row becomes one
     * CGebaeude in column order ID, GUID, Bezeichnung, Gefahrenbewertung.
     */
    public static ArrayList<CGebaeude> GetGebaeude(CDatabase _Database, int _GrundID) {
        ArrayList<CGebaeude> _List = new ArrayList<>();

        Cursor _Cursor = _Database.mDb.rawQuery(String.format("SELECT DISTINCT GebäudeID,GUID,Bezeichnung,Gefahrenbewertung FROM Gebäude WHERE GrundID='%d'", _GrundID), null);

        if (_Cursor != null) {
            while (_Cursor.moveToNext()) {
                _List.add(new CGebaeude(_Cursor.getInt(0),
                                        _Cursor.getString(1),
                                        _Cursor.getString(2),
                                        _Cursor.getInt(3)));
            }

            _Cursor.close();
        }

        return _List;
    }

    /**
     * Collects the plants of all operators in the building whose status is below 2 and that belong
     * to no section, meaning AbschnittID is 0 or NULL.
     */
    public static ArrayList<CAnlage> getAnlagenOhneAbgasanlage(CGrundstueck _Grundstueck, int _GebaeudeID) {
        ArrayList<CAnlage> _List = new ArrayList<>();

        // The fuel filter string is placed into the WHERE clause as it is, so it must be empty or
        // begin with its own AND.
        Cursor _Cursor = _Grundstueck.mDatabase.mDb.rawQuery(String.format("SELECT DISTINCT AnlagenID,Betreiber.BetreiberID,Brennstoff,Einzelraumfeuerungsanlage,AbschnittID FROM Anlagendaten INNER JOIN Betreiber ON Betreiber.BetreiberID=Anlagendaten.BetreiberID " +
                                                                            "WHERE Betreiber.GebäudeID='%d' AND Anlagendaten.Feuerstättenstatus<'2' %s AND (Anlagendaten.AbschnittID=0 OR Anlagendaten.AbschnittID IS NULL)", _GebaeudeID, CTableAnlagenList.mAnlagenBrennstoffFilter), null);

        if (_Cursor != null) {
            while (_Cursor.moveToNext()) {

                CAnlage _Anlage = new CAnlage(_Grundstueck, _Cursor.getInt(0), new CBetreiber(_Grundstueck,_Cursor.getInt(1)), null, _Cursor.getInt(2), _Cursor.getInt(3) != 0, -1, false, false);
                // Each plant loads its own details, so every result row costs one extra load.
                _Anlage.onLoad();

                _List.add(_Anlage);
            }

            _Cursor.close();
        }

        return _List;
    }

    public static void setGefahrenbewertung(CDatabase _Database, int _GebaeudeID, int _Gefahrenbewertung) {
        ContentValues   _SaveValues = new ContentValues();

        _SaveValues.put("Gefahrenbewertung", _Gefahrenbewertung);

        // Only the rating column changes; no Modifiziert timestamp is written here.
        _Database.mDb.update("Gebäude", _SaveValues, String.format("GebäudeId=%d", _GebaeudeID), null);

        CInit.DatabaseDebug("Update", "Gebäude", _SaveValues.toString(), _GebaeudeID);

    }

    /**
     * Returns null when no building has the ID; with several matches, the first row wins.
     */
    public static CGebaeude GetGebaeude(CGrundstueck _Grundstueck, int _GebaeudeID) {
        CGebaeude _Gebaeude = null;

        Cursor _Cursor = _Grundstueck.mDatabase.mDb.rawQuery(String.format("SELECT DISTINCT GebäudeID,GUID,Bezeichnung,Gefahrenbewertung FROM Gebäude WHERE GebäudeID='%d'", _GebaeudeID), null);

        if (_Cursor != null) {
            _Cursor.moveToFirst();

            if (_Cursor.getCount() >= 1)
                _Gebaeude = new CGebaeude(_Cursor.getInt(0), _Cursor.getString(1), _Cursor.getString(2), _Cursor.getInt(3));

            _Cursor.close();
        }

        return _Gebaeude;
    }


}
