/*
 * Pairs an index with a name; mIndex has package access, so only this package can read it.
 */
package com.dalnodex.database;

/**
 * Klasse zum Speichern einer Feuerstaettenbauart
 */
public class CDefinition_FeuerstaettenBauart
{
    Integer mIndex;
    public String mBezeichnung;

    public CDefinition_FeuerstaettenBauart(Integer _Index, String _Bezeichnung)
    {
        mIndex = _Index;
        mBezeichnung = _Bezeichnung;
    }
}
