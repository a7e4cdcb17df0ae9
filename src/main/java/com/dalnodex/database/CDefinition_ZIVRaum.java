/*
 * Holds mRaumauswahlID with a short and a full name, all three assigned as passed without checks.
 */
package com.dalnodex.database;

public class CDefinition_ZIVRaum
{
    public Integer mRaumauswahlID;
    public String mKurz;
    public String mBezeichnung;

    public CDefinition_ZIVRaum(Integer _RaumauswahlID, String _Kurz, String _Bezeichnung)
    {
        mRaumauswahlID = _RaumauswahlID;
        mKurz = _Kurz;
        mBezeichnung = _Bezeichnung;
    }
}
