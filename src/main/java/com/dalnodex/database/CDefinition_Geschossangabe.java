/*
 * Holds an index together with a short and a full name; the constructor assigns all three without
 * checks.
 */
package com.dalnodex.database;

/**
 * Definition für eine Geschossangabe
 */
public class CDefinition_Geschossangabe
{
    public Integer mIndex;
    public String mKurzbezeichnung;
    public String mBezeichnung;

    public CDefinition_Geschossangabe(Integer _Index, String _Kurzbezeichnung, String _Bezeichnung)
    {
        mIndex = _Index;
        mKurzbezeichnung = _Kurzbezeichnung;
        mBezeichnung = _Bezeichnung;
    }
}
