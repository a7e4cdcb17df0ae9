/*
 * Pairs an ImageView with the int ID mWohnungID so callers can find that view for a record.
 */
package com.dalnodex.objects;

import android.widget.ImageView;

public class CMessergebnisWohnung 
{
	public ImageView mStateView;
	public int mWohnungID;
	public CMessergebnisWohnung(ImageView oStateView, int nWohnungID) 
	{
		mStateView = oStateView;
		mWohnungID = nWohnungID;
	}
}
