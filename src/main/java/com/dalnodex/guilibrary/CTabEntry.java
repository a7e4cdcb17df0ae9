/*
 * Base class for one tab: a ViewGroup holding the tab body, plus a header view and a title colour.
 * Subclasses supply createHeader and build their content in createTab, which openTab calls once,
 * lazily. openTab and closeTab move the parent control's shared content container, swap this view
 * into it, update the parent's active index and open flag, and recolour the header. The header
 * gets the full title colour when open and a lighter shade when closed.
 */
package com.dalnodex.guilibrary;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class CTabEntry extends ViewGroup {
	
	/**
	 * Set by CTabHeader.addTab from the header's background. It is the open colour and the base
	 * for the closed shade.
	 */
	int m_nTitleBackgroundColor=0;
	/**
	 * Never null, since setTitle maps null to an empty string.
	 */
	private String m_cTitle=new String();
	/**
	 * -1 until the entry is added. After that, CTabControl keeps it equal to the list position.
	 */
	int m_nTabIndex;

	protected LinearLayout	m_oTabHeaderView=null;
	/**
	 * Set when the entry is added to a control. openTab and closeTab dereference it.
	 */
	CTabControl m_oParentTabControl=null;	
	

	public void setTitleBackgroundColor(int color)
	{
		m_nTitleBackgroundColor=color;
	}

	public void setTitle(String cTitle)
	{
		if(cTitle!=null)
		{
			m_cTitle=cTitle;
		}
		else
		{
			m_cTitle=new String();
		}
	}
	
	public CTabEntry(Context context) 
	{
		super(context);
		m_oContext=context;
		m_nTabIndex=-1;
	}
	
	private void init(Context context) {
		setLayoutParams(new ViewGroup.LayoutParams(
				  ViewGroup.LayoutParams.MATCH_PARENT, 
				  ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/**
	 * CTabHeader.addTab casts the result to LinearLayout and reads its background as a
	 * ColorDrawable, so a subclass must return such a view.
	 */
	public View createHeader()
	{
		return null;
	}

	protected Context	m_oContext;
	
	public void setIndex(int nTabIndex)
	{
		m_nTabIndex=nTabIndex;
	}
	
	public void onShow()
	{
	}
	
	public void onClose()
	{
	}

	/**
	 * Hides the shared container and clears the parent's open state, so the caller's entry no
	 * longer counts as current.
	 */
	public void closeTab()
	{
		if(m_oParentTabControl.m_oTabContent!=null)
		{
			m_oParentTabControl.m_oTabContent.setVisibility(GONE);
		}
		m_oParentTabControl.m_bTabViewOpen=false;
		m_oParentTabControl.m_nActiveTabIndex=-1;

		
		// In vertical-list mode the container sits inside the header, so it is taken out there to
		// free its row.
		if(m_oParentTabControl.bVerticalList)
		{
			if(m_oParentTabControl.m_oTabContent.getParent()==m_oParentTabControl.m_oTabHeader)
			{
				m_oParentTabControl.m_oTabHeader.removeView(m_oParentTabControl.m_oTabContent);
			}
		}		
		
		
		// Closed shade: saturation is halved and brightness is fixed at 0.96, or 0.9 for odd
		// indices in vertical-list mode, giving alternating rows. Example: saturation 0.8 at index
		// 2 becomes 0.4 at brightness 0.96. CTabHeader.addTab uses the same formula.
		float _HSV[]=new float[3];
		Color.colorToHSV(m_nTitleBackgroundColor, _HSV);
		_HSV[1]=_HSV[1]*0.5F;

		if(m_nTabIndex%2==0 || m_oParentTabControl.bVerticalList==false)
		{
		    _HSV[2]=0.96F;
		}
		else
		{
		    _HSV[2]=0.9F;
		}

		int _NewColor = Color.HSVToColor(_HSV);
		m_oTabHeaderView.setBackgroundColor(_NewColor);

		// onClose runs only after createTab has built content.
		if(m_bViewInitialized==true)
		{
			onClose();
		}
	}
	
	boolean m_bViewInitialized=false;
	public void createTab()
	{
	}

	public void openTab()
	{
		// Closes whatever other entry is reported as current. When nothing is open,
		// getCurrentTabEntry gives null and closeActiveTab does nothing.
		if(m_oParentTabControl.m_nActiveTabIndex!=-1)
		{
			if(m_oParentTabControl.getCurrentTabEntry()!=this)
			{
				m_oParentTabControl.closeActiveTab();
			}
		}
		
		// Content is created once per entry, on the first open.
		if(m_bViewInitialized==false)
		{
			createTab();
			m_bViewInitialized=true;
		}
		
		if(m_oParentTabControl.m_oTabContent!=null)
		{
			if(m_oParentTabControl.bVerticalList)
			{
				// The container is removed first, so header child indices equal tab indices again.
				// It is then re-inserted right after this header. Example: opening tab 2 puts the
				// content at position 3, between headers 2 and 3.
				if(m_oParentTabControl.m_oTabContent.getParent()==m_oParentTabControl.m_oTabHeader)
				{
					m_oParentTabControl.m_oTabHeader.removeView(m_oParentTabControl.m_oTabContent);
				}
				m_oParentTabControl.m_oTabHeader.addView(m_oParentTabControl.m_oTabContent,m_nTabIndex+1);
			}
			else
			{
				// In row mode it is added once to the control, below the header.
				if(m_oParentTabControl.m_oTabContent.getParent()==null)
				{
					m_oParentTabControl.addView(m_oParentTabControl.m_oTabContent);
				}				
			}
			
			// The container holds only the open entry's body.
			m_oParentTabControl.m_oTabContent.removeAllViews();
			m_oParentTabControl.m_oTabContent.addView(this);
			m_oParentTabControl.m_oTabContent.setVisibility(VISIBLE);
			// Recorded only after the content is visible, so the listener sees the shown tab.
			m_oParentTabControl.openTab(this.m_nTabIndex);
		}
		// The open colour covers the content, the control and the header, so they read as one
		// panel.
		m_oParentTabControl.m_oTabContent.setBackgroundColor(m_nTitleBackgroundColor);
		m_oParentTabControl.setBackgroundColor(m_nTitleBackgroundColor);
		m_oTabHeaderView.setBackgroundColor(m_nTitleBackgroundColor);
		
		// Requests a fresh layout and a redraw shortly after, since this view has just changed
		// parents.
		forceLayout();
		postInvalidateDelayed(1);

		onShow();
	}

	public View getTabView()
	{
		return m_oTabHeaderView;
	}
	

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		final int count = getChildCount();
		
		// These are the far left and right edges in which we are performing layout.
		int leftPos = getPaddingLeft();  
		int nCurPos = getPaddingTop();

		int rightPos = r-getPaddingRight();
		int nWidth=rightPos-leftPos;
		int bottomPos = b-getPaddingBottom();
		int nHeight=bottomPos-nCurPos;
		
		for (int i = 0; i < count; i++) 
		{
			View child = getChildAt(i);
			if (child.getVisibility() != GONE) 
			{
				// Each child is measured again here with the current width as a cap before being
				// stacked top to bottom.
				measureChild(child, MeasureSpec.makeMeasureSpec(nWidth, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(nHeight, MeasureSpec.UNSPECIFIED));

				int nCHeight = child.getMeasuredHeight();
				int toppos=nCurPos+nCHeight;
				child.layout(leftPos, nCurPos, rightPos, toppos);
				nCurPos=toppos;
			}
		}
	}

	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		
		int nHeight=MeasureSpec.getSize(heightMeasureSpec);
		int nWidth=MeasureSpec.getSize(widthMeasureSpec);

		
		// Sizes start from the offered size and then add the children. Example: an offer of 500
		// high with one 200 child gives 700, which resolveSizeAndState limits to 500 under EXACTLY
		// or AT_MOST.
		int maxHeight = nHeight;
		int maxWidth = nWidth;
		int childState = 0;
		

		final int count = getChildCount();
		
		for (int i = 0; i < count; i++) {
			final View child = getChildAt(i);

			if (child.getVisibility() != GONE) 
			{
				if(nWidth>0)
				{
					measureChild(child, MeasureSpec.makeMeasureSpec(nWidth, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
				}
				else
				{
					measureChild(child, MeasureSpec.makeMeasureSpec(nWidth, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
				}
				maxWidth = Math.max(maxWidth,child.getMeasuredWidth());
				maxHeight += child.getMeasuredHeight();
				childState = combineMeasuredStates(childState, child.getMeasuredState());
			}
		}		

		setMeasuredDimension(
				resolveSizeAndState(maxWidth, widthMeasureSpec, childState),
				resolveSizeAndState(maxHeight, heightMeasureSpec, 
						childState << MEASURED_HEIGHT_STATE_SHIFT));
		
		
		final int measureSize = count;
		
		// Second pass: children that match_parent get exactly this view's measured size minus
		// padding, and the others go through getChildMeasureSpec.
		for(int i = 0; i < measureSize; ++i) 
		{
		 final View child = getChildAt(i);
		 if(child.getVisibility() != GONE) 
		 {
		     final LayoutParams lp = child.getLayoutParams();
		     int childWidthMeasureSpec;
		     int childHeightMeasureSpec;
		     	
		     if(lp.width == LayoutParams.MATCH_PARENT) 
		     {
		         childWidthMeasureSpec =
		             MeasureSpec.makeMeasureSpec(getMeasuredWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
		     } 
		     else 
		     {
		         childWidthMeasureSpec = getChildMeasureSpec(widthMeasureSpec, getPaddingLeft() + getPaddingRight(), lp.width);
		     }

		     if(lp.height == LayoutParams.MATCH_PARENT) 
		     {
		         childHeightMeasureSpec =
		             MeasureSpec.makeMeasureSpec(getMeasuredHeight() - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY);
		     } 
		     else 
		     {
		         childHeightMeasureSpec = getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom(), lp.height);
		     }
		     child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
		 }
		}
		
	}

	public String getTitle()
	{
		return m_cTitle;	
	}

	public void onSave()
	{
	}

	public void onUpdateHeader()
	{
	}

	public View getTabHeaderView()
	{
		return m_oTabHeaderView;
	}

}
