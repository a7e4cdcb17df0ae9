/*
 * Pairs a numeric index with its display name, both assigned unchanged in the constructor.
 */
package com.dalnodex.database;

/**
 * Definition für ein Geblaese
 */
public class CDefinition_Geblaese
{
    public Integer mIndex;
    public String mBezeichnung;

    public CDefinition_Geblaese(Integer _Index, String _Bezeichnung)
    {
        mIndex = _Index;
        mBezeichnung = _Bezeichnung;
    }
}
