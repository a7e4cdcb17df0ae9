/*
 * Lays out a CTabControl's header views, either as rows that wrap when the width runs out or, in
 * vertical-list mode, as a full-width column where the content container can sit after the open
 * header. addTab takes each entry's header, derives its title colour and closed shade, and wires
 * its click through activateTab. Clicks toggle or switch tabs by reading and writing the parent's
 * active index and open flag and calling the entries' openTab and closeTab.
 */
package com.dalnodex.guilibrary;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TabHost;

public class CTabHeader extends ViewGroup 
{
	/**
	 * Default display width from init. It becomes the measured width in vertical-list mode.
	 */
	int deviceWidth;

	CTabControl m_oParentTabControl=null;
	
	public CTabHeader(Context context, CTabControl oParentTabControl) 
	{
		this(context, null, 0);
		// Only this constructor sets the parent. Measure, layout and clicks dereference it.
		m_oParentTabControl=oParentTabControl;
	}

	public CTabHeader(Context context, AttributeSet attrs) 
	{
		this(context, attrs, 0);
	}


	public CTabHeader(Context context, AttributeSet attrs, int defStyleAttr) 
	{
		super(context, attrs, defStyleAttr);
		init(context);
	}

	
	/**
	 * The header's ColorDrawable colour becomes the entry's open colour. The header first shows
	 * the closed shade, computed the same way as in CTabEntry.closeTab.
	 */
	public void addTab(CTabEntry _Entry, int nTabIndex)
	{
		View oHeaderView=_Entry.createHeader();
		
		_Entry.m_oTabHeaderView=(LinearLayout)oHeaderView;
		_Entry.m_nTitleBackgroundColor=((ColorDrawable)oHeaderView.getBackground()).getColor();
		// The header's child position equals the tab index.
		addView(oHeaderView,nTabIndex);

		float _HSV[]=new float[3];
		Color.colorToHSV(_Entry.m_nTitleBackgroundColor, _HSV);
		_HSV[1]=_HSV[1]*0.5F;

		if(nTabIndex%2==0 || m_oParentTabControl.bVerticalList==false)
		{
		    _HSV[2]=0.96F;
		}
		else
		{
		    _HSV[2]=0.9F;
		}

		int _NewColor = Color.HSVToColor(_HSV);
		_Entry.m_oTabHeaderView.setBackgroundColor(_NewColor);		
		// Runs after colouring, so a subclass can adjust the final header.
		_Entry.onUpdateHeader();
		oHeaderView.setVisibility(VISIBLE);

		activateTab(_Entry,nTabIndex);
	}
	
	public void removeTab(CTabEntry _Entry)
	{
		removeView(_Entry.m_oTabHeaderView);
	}
	
	/**
	 * Replaces any earlier click listener. The listener reads m_nTabIndex when clicked, so later
	 * renumbering is picked up.
	 */
	public void activateTab(final CTabEntry _Entry, int nTabIndex)
	{
		_Entry.m_oTabHeaderView.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) {
				
				int newTab=_Entry.m_nTabIndex;
			
				
				// Clicking the open tab closes it. Clicking another tab closes the open one and
				// opens the new one. With nothing open, the click simply opens the tab.
				if(m_oParentTabControl.m_bTabViewOpen!=false)
				{
					// Same tab?
					
					if(m_oParentTabControl.m_nActiveTabIndex==newTab)
					{
						if(m_oParentTabControl.m_nActiveTabIndex>=0)
						{
							CTabEntry oEntry=m_oParentTabControl.getlViewList().get(m_oParentTabControl.m_nActiveTabIndex);
							oEntry.closeTab();
						}
					}
					else
					{
						if(m_oParentTabControl.m_nActiveTabIndex>=0)
						{
							CTabEntry oEntry=m_oParentTabControl.getlViewList().get(m_oParentTabControl.m_nActiveTabIndex);
							oEntry.closeTab();
						}
						
						// closeTab above reset the index to -1, so it is assigned again before
						// opening.
						m_oParentTabControl.m_nActiveTabIndex=newTab;
						if(m_oParentTabControl.m_nActiveTabIndex>=0)
						{
							CTabEntry oEntry=m_oParentTabControl.getlViewList().get(m_oParentTabControl.m_nActiveTabIndex);
							oEntry.openTab();
						}
					}
				}
				else
				{
					m_oParentTabControl.m_nActiveTabIndex=newTab;
					if(m_oParentTabControl.m_nActiveTabIndex>=0)
					{
						CTabEntry oEntry=m_oParentTabControl.getlViewList().get(m_oParentTabControl.m_nActiveTabIndex);
						oEntry.openTab();
					}
				}
			}
		});
		
	}

	private void init(Context context) 
	{
		WindowManager wm=(WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		Display display=wm.getDefaultDisplay();
		Point deviceDisplay=new Point();
		display.getSize(deviceDisplay);
		deviceWidth=deviceDisplay.x;
		setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		final int count = getChildCount();
		
		// These are the far left and right edges in which we are performing layout.
		int leftPos = getPaddingLeft();  

		int curLeft = getPaddingLeft();
		int curTop = getPaddingTop();
		int curRight = r - l - getPaddingRight();
		int curBottom = b - t;

		// Vertical-list mode ignores right padding, so headers reach the right edge.
		int rightPos = m_oParentTabControl.bVerticalList?r-l:r-l-getPaddingRight();
		int nWidth=rightPos-leftPos;
		
		for (int i = 0; i < count; i++) 
		{
			View child = getChildAt(i);
			if (child.getVisibility() != GONE) 
			{
		        int childWidth = child.getMeasuredWidth();
		        final int childHeight = child.getMeasuredHeight();
		        if (m_oParentTabControl.bVerticalList)
		        {
		            // vertical list: every header spans the full width
		            curLeft = leftPos;
		            childWidth = nWidth;
		        }
		        else if (curLeft + childWidth > curRight) 
		        {
		            curLeft = leftPos;
		            curTop += childHeight;
		        }
		        	
		        child.layout(curLeft, curTop,curLeft + childWidth, curTop + childHeight);
		        	
		        if (m_oParentTabControl.bVerticalList) 
		        {
		            curTop += childHeight;
		        } 
		        else 
		        {
		            curLeft += childWidth;
		        }
			}
		}
	}
	
	
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) 
	{
		final int mChildCount = getChildCount();
		
		int maxHeight = 0;
		int maxWidth = 0;
		int childState = 0;
		int mCurRowCount = 0;  
		
		int nTop=0,nLeft=getPaddingLeft();
		int nWidth=MeasureSpec.getSize(widthMeasureSpec);
		
		for (int i = 0; i < mChildCount; i++) 
		{
			final View child = getChildAt(i);
			
			if (child.getVisibility() == GONE) 	continue;
			
			if(m_oParentTabControl.bVerticalList)
			{
				// In vertical-list mode every header is forced to the full offered width.
				measureChild(child, MeasureSpec.makeMeasureSpec(nWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));				
			}
			else
			{
				// In row mode headers are measured unconstrained, so each keeps its natural width
				// for wrapping.
				measureChild(child, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			}

			if(!m_oParentTabControl.bVerticalList)
			{
				// A header that would reach the right padding edge starts a new row, and the
				// height grows by that header. Example: width 300 with 120-wide headers gives 120,
				// 240, then 360>=300, so a second row is added.
				if(nWidth>0 && nLeft+child.getMeasuredWidth()>=(nWidth-getPaddingRight()))
				{
					maxWidth = Math.max(maxWidth,nLeft);
					nLeft=getPaddingLeft()+child.getMeasuredWidth();
					maxWidth = Math.max(maxWidth,nLeft); 
					mCurRowCount++;
					nTop+=child.getMeasuredHeight();
					maxHeight = Math.max(maxHeight,child.getMeasuredHeight()+nTop);
				}
				else
				{
					nLeft+=child.getMeasuredWidth();
					maxWidth = Math.max(maxWidth,nLeft);
					maxHeight = Math.max(maxHeight,child.getMeasuredHeight()+nTop);
					if(mCurRowCount==0)
					{
						mCurRowCount++;
					}
				}
			}
			else
			{
				// Column height accumulates, and the width is the widest header.
				maxHeight = Math.max(maxHeight,child.getMeasuredHeight()+nTop);
				nLeft=child.getMeasuredWidth();
				maxWidth = Math.max(maxWidth,nLeft); 
				nTop+=child.getMeasuredHeight();
				mCurRowCount++;
			}
			
			childState = combineMeasuredStates(childState, child.getMeasuredState());
		}		
		
		maxHeight = Math.max(maxHeight, getSuggestedMinimumHeight());
		maxWidth = Math.max(maxWidth, getSuggestedMinimumWidth());

		
		if(m_oParentTabControl.bVerticalList)
		{
			// Vertical-list mode always reports the device width, whatever the headers measured.
			maxWidth=deviceWidth;
		}
		
		setMeasuredDimension(
		resolveSizeAndState(maxWidth, widthMeasureSpec, childState),
		resolveSizeAndState(maxHeight, heightMeasureSpec, 
		childState << MEASURED_HEIGHT_STATE_SHIFT));
	}


	public void setCurrentTab(int tabIndex) 
	{
		
	}


	public void addTab(TabHost.TabSpec setContent) 
	{
		
	}


	public void clearAllTabs() 
	{
		
	}


	public TabHost.TabSpec newTabSpec(String cTag) 
	{
		return null;
	}


	public View getCurrentView() 
	{
		return null;
	}


	public int getCurrentTab() 
	{
		return 0;
	}

}
