package com.dalnodex.guilibrary;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager used by CTabPager. With bEnabledTouchScroll false, swiping does not change pages;
 * the arrows and selectPage still do through setCurrentItem.
 */
public class CViewPager extends ViewPager
{
	public boolean bEnabledTouchScroll = true;

	public CViewPager(Context context)
	{
		super(context);
	}

	public CViewPager(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		if (bEnabledTouchScroll)
			return super.onInterceptTouchEvent(ev);

		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{
		if (bEnabledTouchScroll)
			return super.onTouchEvent(ev);

		return false;
	}
}
