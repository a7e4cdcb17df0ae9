/*
 * Holds one rating entry: an Integer rating with its text and short term, the Integer values mRot,
 * mGruen and mBlau, plus mBackcolor and mForecolor.
 */
package com.dalnodex.database;

/**
 * Bezieht sich auf die Gefaehrdungseinschaetzungen
 */
public class CDefinition_Gefaehrdungseinschaetzung
{
    public Integer mEinschaetzung;
    public String mEinschaetzungstext;
    public Integer mRot;
    public Integer mGruen;
    public Integer mBlau;
    public String mKurzbegriff;
    public Integer mBackcolor;
    public Integer mForecolor;

    /**
     * Arguments are stored in parameter order, and swapping two Integer arguments still compiles,
     * so callers must keep the order.
     */
    public CDefinition_Gefaehrdungseinschaetzung(Integer _Einschaetzung, String _Einschaetzungstext, Integer _Rot, Integer _Gruen,
                                                 Integer _Blau, String _Kurzbegriff, Integer _Backcolor, Integer _Forecolor)
    {
        mEinschaetzung = _Einschaetzung;
        mEinschaetzungstext = _Einschaetzungstext;
        mRot = _Rot;
        mGruen = _Gruen;
        mBlau = _Blau;
        mKurzbegriff = _Kurzbegriff;
        mBackcolor = _Backcolor;
        mForecolor = _Forecolor;
    }
}
