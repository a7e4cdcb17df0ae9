/*
 * Holds one search hit: its category as one of the constants below, the record's database id, the
 * related mGrundID, mBetreiberID and mRaumID, and the text shown for it.
 */
package com.dalnodex.guilibrary;

public class CSearchResult {
	public final static int STAMMDATEN = 1; 
	public final static int KOMMUNIKATION = 2; 
	public final static int BETREIBER = 3; 
	public final static int ANLAGE = 4; 
	public final static int RAUCHWARNMELDER = 5; 
	public final static int MEMO = 6;
	 
	
	public int mType;
	public int mDatabaseID;
	public String mDisplay;
	public int mGrundID;
	public int mBetreiberID;
	public int mRaumID;
	
  
	public CSearchResult(int _Type, int _GrundID, int _BetreiberID, int _RaumID, int _DatabaseID, String _Display) { 
    	  mType = _Type;
    	  mGrundID = _GrundID;
    	  mBetreiberID = _BetreiberID;
    	  mRaumID = _RaumID;
    	  mDatabaseID = _DatabaseID;
    	  mDisplay = _Display;
     } 
	
	/**
	 * Returns mDisplay, so the object renders as that text wherever toString is used.
	 */
	@Override
 	public String toString() { 
 		return mDisplay; 
 	} 

}
