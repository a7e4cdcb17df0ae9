package com.dalnodex.database;

/**
 * Klasse mit Lueftungsanlagenart innerhalb eines Raumes bzw. innerhalb eines ueV
 */
public class CDefinition_RaumUeVLueftungen
{
    public String mKurz;
    public String mBezeichnung;
    /**
     * Only mKurz is defaulted to an empty string; mBezeichnung may remain null.
     */
    public CDefinition_RaumUeVLueftungen(String _Kurz, String _Bezeichnung)
    {
        if (_Kurz != null) {
            mKurz = _Kurz;
        }
        else
        {
            mKurz = "";
        }
        mBezeichnung = _Bezeichnung;
    }


}
