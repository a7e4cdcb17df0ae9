/*
 * Stores an index and code; mBezeichnung starts null unless assigned directly afterwards.
 */
package com.dalnodex.database;

public class CDefinition_TRGIAnlagen
{

    public String mBezeichnung;
    public Integer mIndex;
    public String mKennzeichen;

    public CDefinition_TRGIAnlagen(Integer _Index, String _Kennzeichen)
    {
        mIndex = _Index;
        mKennzeichen = _Kennzeichen;
    }
}
