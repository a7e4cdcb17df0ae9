/*
 * Keeps an index, a code and two texts exactly as passed to the constructor.
 */
package com.dalnodex.database;

public class CDefinition_Zusatzkennzeichen5
{
    public Integer mIndex;
    public Integer mKennzeichen;
    public String mKurzbezeichnung;
    public String mBeschreibung;

    /**
     * Index and code share the Integer type, so callers must keep their order.
     */
    public CDefinition_Zusatzkennzeichen5(Integer _Index, Integer _Kennzeichen, String _Kurzbezeichnung, String _Beschreibung)
    {
        mIndex = _Index;
        mKennzeichen = _Kennzeichen;
        mKurzbezeichnung = _Kurzbezeichnung;
        mBeschreibung = _Beschreibung;
    }
}
