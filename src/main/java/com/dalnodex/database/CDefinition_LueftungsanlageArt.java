/*
 * Pairs a short code with a display name, replacing a null argument with an empty string.
 */
package com.dalnodex.database;

/**
 * Klasse zur Definition einer Lueftungsanlagenart
 */
public class CDefinition_LueftungsanlageArt
{
    public String mKurz;
    public String mBezeichnung;

    public CDefinition_LueftungsanlageArt(String _Kurz, String _Bezeichnung)
    {
        // For example, passing null and "Abluft" yields mKurz "" and mBezeichnung "Abluft".
        if (_Kurz != null) {
            mKurz = _Kurz;
        }
        else
        {
            mKurz = "";
        }
        if (_Bezeichnung != null) {
            mBezeichnung = _Bezeichnung;
        }
        else
        {
            mBezeichnung = "";
        }
    }

}
