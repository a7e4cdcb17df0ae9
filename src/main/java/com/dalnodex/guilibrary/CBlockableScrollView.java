package com.dalnodex.guilibrary;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * ScrollView whose scrolling can be switched off. With enableScrolling false it neither scrolls
 * nor intercepts touches, so drawing views inside get every drag. Declared in the main layout as
 * the parent of UserSpace.
 */
public class CBlockableScrollView extends ScrollView
{
	public boolean enableScrolling = true;

	public CBlockableScrollView(Context context)
	{
		super(context);
	}

	public CBlockableScrollView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public CBlockableScrollView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		if (enableScrolling)
			return super.onInterceptTouchEvent(ev);

		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{
		if (enableScrolling)
			return super.onTouchEvent(ev);

		return false;
	}
}
