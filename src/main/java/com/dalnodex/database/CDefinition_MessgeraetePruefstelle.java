/*
 * Pairs the strings mZeichen and mPruefstelle, both assigned from the constructor as given.
 */
package com.dalnodex.database;

public class CDefinition_MessgeraetePruefstelle
{
    public String mZeichen;
    public String mPruefstelle;
    public CDefinition_MessgeraetePruefstelle(String _Zeichen, String _Pruefstelle)
    {
        mZeichen = _Zeichen;
        mPruefstelle = _Pruefstelle;
    }

}
