/*
 * Holds an index and label pair, stored exactly as passed in.
 */
package com.dalnodex.database;

public class CDefinition_AbgasanlageArt {
	public String									mBezeichnung;
	public Integer									mIndex;	

	public CDefinition_AbgasanlageArt(Integer _Index, String _Bezeichnung) {
		mIndex = _Index;
		mBezeichnung = _Bezeichnung;
	}

}
