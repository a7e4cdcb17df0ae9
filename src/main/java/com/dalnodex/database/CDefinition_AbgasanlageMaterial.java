/*
 * Pairs a numeric index with its display text, both assigned directly by the constructor.
 */
package com.dalnodex.database;

/**
 * Definition für eine Abgasanlage
 */
public class CDefinition_AbgasanlageMaterial
{
    public Integer mIndex;
    public String mBezeichnung;

    public CDefinition_AbgasanlageMaterial(Integer _Index, String _Bezeichnung)
    {
        mIndex = _Index;
        mBezeichnung = _Bezeichnung;
    }
}
