/*
 * Pairs an ImageView with the int ID mBetreiberID so callers can find that view for a given
 * record.
 */
package com.dalnodex.objects;

import android.widget.ImageView;

public class CMessergebnisBetreiber 
{
	public ImageView mStateView;
	public int mBetreiberID;

	public CMessergebnisBetreiber(ImageView oStateView, int nBetreiberID) 
	{
		mStateView = oStateView;
		mBetreiberID = nBetreiberID;
	}

}
