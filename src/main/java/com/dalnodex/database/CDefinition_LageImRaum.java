package com.dalnodex.database;

/**
 * Klasse zur Definition der Lage im Raum
 */
public class CDefinition_LageImRaum
{

    public String mBezeichnung;
    /**
     * Holds only the text; it is stored as passed, null included.
     */
    public CDefinition_LageImRaum(String _Bezeichnung)
    {

        mBezeichnung = _Bezeichnung;
    }

}
