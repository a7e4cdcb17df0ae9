/*
 * Describes one fuel by identifier, name and two int values, all set by the constructor.
 */
package com.dalnodex.database;

/**
 * Klasse mit der Definition eines Brennstoffs
 */
public class CDefinition_Brennstoff
{

	/**
	 * These are plain int fields, so they default to 0 and can never hold null.
	 */
	public int mKennung;
	public String mBezeichnung;
	public int mBrennstoffFestBimSchV;
    public int mBrennstoffFestEinzel;



    /**
	 * Konstruktor. Initialisiert die Parameter
	 */
	public CDefinition_Brennstoff(int _Kennung, String _Bezeichnung, int _BrennstoffFestBimSchV,
            int _BrennstoffFestEinzel)
	{
        mKennung = _Kennung;
		mBezeichnung = _Bezeichnung;
		mBrennstoffFestBimSchV = _BrennstoffFestBimSchV;
        mBrennstoffFestEinzel = _BrennstoffFestEinzel;

	}

}
