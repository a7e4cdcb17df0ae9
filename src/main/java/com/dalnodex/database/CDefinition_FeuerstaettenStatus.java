/*
 * Pairs an int code with its description; the package-private constructor limits creation to this
 * package.
 */
package com.dalnodex.database;

/**
 * Klasse mit Status von Feuerstätte
 */
public class CDefinition_FeuerstaettenStatus
{
    public int mKennzeichen;
    public String mBeschreibung;

     CDefinition_FeuerstaettenStatus(int _Kennzeichen, String _Beschreibung)
    {
        mKennzeichen = _Kennzeichen;
        mBeschreibung = _Beschreibung;
    }
}
