/*
 * Holds an index with two texts, mBeschreibung and mBearbeitungen, assigned from the constructor
 * arguments without any null checks.
 */
package com.dalnodex.database;

/**
 * Klasse zum Speichern einer Benutzungsintensitaet
 */
public class CDefinition_Benutzungsintensitaet
{
    public Integer mIndex;
    public String mBeschreibung;
    public String mBearbeitungen;

    public CDefinition_Benutzungsintensitaet(Integer _Index, String _Beschreibung, String _Bearbeitungen)
    {
        mIndex = _Index;
        mBeschreibung = _Beschreibung;
        mBearbeitungen = _Bearbeitungen;
    }
}
