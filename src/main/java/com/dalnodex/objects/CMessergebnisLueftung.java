/*
 * Pairs an ImageView with the int ID mLueftungID so callers can find that view for a record.
 */
package com.dalnodex.objects;

import android.widget.ImageView;

public class CMessergebnisLueftung 
{
	public ImageView mStateView;
	public int mLueftungID;

	public CMessergebnisLueftung(ImageView oStateView, int nLueftungID) 
	{
		mStateView = oStateView;
		mLueftungID = nLueftungID;
	}

}
