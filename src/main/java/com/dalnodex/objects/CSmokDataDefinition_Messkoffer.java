/*
 * Holds one Messkoffer data definition: an index, a short name, a description and a MIN value kept
 * as a string, all set by the constructor.
 */
package com.dalnodex.objects;

public class CSmokDataDefinition_Messkoffer
{
    int mIndex;
    public String mKurz;
    public String mBezeichnung;
    public String mMIN;

    public CSmokDataDefinition_Messkoffer(int _Index, String _Kurz, String _Bezeichnung, String _MIN)
    {
        mIndex = _Index;
        mKurz = _Kurz;
        mBezeichnung = _Bezeichnung;
        mMIN = _MIN;
    }
}
