/*
 * Pairs an integer index with a display label, both stored as given.
 */
package com.dalnodex.database;

public class CDefinition_AbgasanlageAbschnittsart {
	public String									mBezeichnung;
	public Integer									mIndex;	

	public CDefinition_AbgasanlageAbschnittsart(Integer _Index, String _Bezeichnung) {
		mIndex = _Index;
		mBezeichnung = _Bezeichnung;
	}

}
