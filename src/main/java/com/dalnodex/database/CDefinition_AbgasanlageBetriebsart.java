/*
 * Simple value holder for an Integer index and a String label, kept unchanged.
 */
package com.dalnodex.database;

public class CDefinition_AbgasanlageBetriebsart {
	public String									mBezeichnung;
	public Integer									mIndex;	

	public CDefinition_AbgasanlageBetriebsart(Integer _Index, String _Bezeichnung) {
		mIndex = _Index;
		mBezeichnung = _Bezeichnung;
	}

}
