/*
 * Holds one device type definition: an ID, a label, plain text and a ZIV number. A null label or a
 * null plain text is replaced by "-".
 */
package com.dalnodex.database;

public class CDefinition_AU_GeraeteArt {

	public int 										mGeraeteArtID;
	public String									mBezeichnung;
	String											mKlartext;
	int 											mZIV;
	
	public CDefinition_AU_GeraeteArt(int _GeraeteArtID, String _Bezeichnung, String _Klartext, int _ZIV) {
		mGeraeteArtID = _GeraeteArtID;
		if (_Bezeichnung != null) {
			mBezeichnung = _Bezeichnung;
		}
		else {
			mBezeichnung = new String("-");
		}
		
		if (_Klartext != null) {
			mKlartext = _Klartext;
		}
		else {
			mKlartext = new String("-");
		}
		
		mZIV = _ZIV;
	}

}
