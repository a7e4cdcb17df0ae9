/*
 * Wraps a single label-class name string set by the constructor.
 */
package com.dalnodex.database;

public class CDefinition_EffizienzLabelKlasse
{
    public String mBezeichnung;

    public CDefinition_EffizienzLabelKlasse(String _Bezeichnung)
    {
        mBezeichnung = _Bezeichnung;
    }

}
