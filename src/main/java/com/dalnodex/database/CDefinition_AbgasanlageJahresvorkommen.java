/*
 * Holds one lookup entry of index, short code and display text, each assigned as passed in the
 * constructor.
 */
package com.dalnodex.database;

public class CDefinition_AbgasanlageJahresvorkommen
{
    public Integer mIndex;
    public String mKuerzel;
    public String mBezeichnung;

    public CDefinition_AbgasanlageJahresvorkommen(Integer _Index, String _Kuerzel, String _Bezeichnung)
    {
        mIndex = _Index;
        mKuerzel = _Kuerzel;
        mBezeichnung = _Bezeichnung;
    }
}
