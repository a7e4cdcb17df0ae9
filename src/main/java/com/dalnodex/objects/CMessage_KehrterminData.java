/*
 * Carries a ground ID, a date, two int arrays and a count together as one value. The constructor
 * stores the array references as given.
 */
package com.dalnodex.objects;

import java.util.Date;

public class CMessage_KehrterminData 
{
	public Date mKehrtermin;
	public int[] mVonMonat;
	public int[] mBisMonat;
	public int mFristenCount;
	public int mGrundID;

	public CMessage_KehrterminData(int _GrundID, Date _Kehrtermin, int[] _VonMonat, int[] _BisMonat, int _FristenCount) 
	{
		mGrundID = _GrundID;
		mKehrtermin = _Kehrtermin;
		mVonMonat = _VonMonat;
		mBisMonat = _BisMonat;
		mFristenCount = _FristenCount;
	}


}
