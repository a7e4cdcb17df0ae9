/*
 * Wraps one pager page's view, hiding it on construction, and offers empty onCreate, onDisplay and
 * onSave hooks for subclasses to override. CTabPager calls onCreate once, tracked by bWasCreated,
 * and checks bWasCreated or the save flag before calling onSave.
 */
package com.dalnodex.guilibrary;

import android.view.View;

public class CTabPagerPage 
{
	boolean bWasCreated=false;
	protected	View mPageView;
	boolean bSaveTabOverride=false;

    public CTabPagerPage(View _View) 
    {
		mPageView=	_View;
		mPageView.setVisibility(View.GONE);
	}

	public void onCreate() 
	{
	}
	
	
	public void onDisplay() 
	{
	}
	
	public void onSave() 
	{
		
	}
	
	public boolean	bWasCreated()
	{
		return bWasCreated;
	}
	public View getView()
	{
		return mPageView;
	}

	
	public void setWasCreated()
	{
		bWasCreated=	true;
	}
	public void setSaveEnabled()
	{
		bSaveTabOverride=	true;
		
	}
	public boolean bSaveTabOverride()
	{
		return bSaveTabOverride;
	}
}
