/*
 * Pairs a numeric index with a display name; the constructor assigns both without validation.
 */
package com.dalnodex.database;

/**
 * Definition für einen Beschickungstyp
 */
public class CDefinition_Beschickungstyp
{
    public Integer mIndex;
    public String mBezeichnung;

   public CDefinition_Beschickungstyp(Integer _Index, String _Bezeichnung)
    {
        mIndex = _Index;
        mBezeichnung = _Bezeichnung;
    }

}
