/*
 * Hosts a set of tab entries: a CTabHeader child shows each entry's header view, and one content
 * LinearLayout shows the body of the open entry. The entry list decides tab indices, and adding,
 * inserting or removing an entry renumbers the following entries so that each m_nTabIndex matches
 * its list position. The header view is placed at that same index. m_nActiveTabIndex and
 * m_bTabViewOpen are read and written here and also directly by CTabEntry and CTabHeader, so
 * opening and closing run through all three classes.
 */
package com.dalnodex.guilibrary;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class CTabControl extends LinearLayout 
{
	/**
	 * Added as the first child in init, so it sits above the content area in onLayout.
	 */
	CTabHeader m_oTabHeader;
	/**
	 * Not attached in init. CTabEntry.openTab attaches it on the first open, either below the
	 * header or, in vertical-list mode, inside the header right after the opened tab's header.
	 */
	LinearLayout m_oTabContent;
	
	/**
	 * When true, headers stack one per row and the content appears inline under the open header.
	 * When false, headers flow in wrapping rows with content below. Measure and layout read it, so
	 * set it before tabs are shown.
	 */
	public boolean bVerticalList=false;


	/**
	 * Called from openTab(int) each time an entry is opened. Null means no callback.
	 */
	private COnTabOpenListener mOnTabOpenListener=null;

	
    public interface COnTabOpenListener
    {
        public abstract void onOpen(CTabEntry oCurrentTabEntry);
    }	
	

	public int getTabCount()
	{
		return getlViewList().size();
	}

	/**
	 * indexOf returns the first match, so the index is size-1 unless this same instance is already
	 * in the list earlier.
	 */
	public void addTab(CTabEntry _Entry)
	{
		getlViewList().add(_Entry);
		int nTabIndex=getlViewList().indexOf(_Entry);
		// The parent link must exist before the entry is opened or closed, because CTabEntry
		// reaches the content container and the active index through it.
		_Entry.m_oParentTabControl=this;
		_Entry.setIndex(nTabIndex);
		m_oTabHeader.addTab(_Entry, nTabIndex);
	}
	
	public void insertTab(final CTabEntry _Entry, int nAtPos)
	{
		// A negative position or one beyond size falls back to append. Example: with 3 tabs,
		// nAtPos 3 is handled below, while 4 or -1 goes to addTab.
		if(!(getlViewList().size()>=nAtPos && nAtPos>=0))
		{
			addTab(_Entry);
			return;
		}
		
		getlViewList().add(nAtPos,_Entry);
		int nTabIndex=getlViewList().indexOf(_Entry);
		_Entry.m_oParentTabControl=this;
		_Entry.setIndex(nTabIndex);
		m_oTabHeader.addTab(_Entry, nTabIndex);	
		
		// Entries from nAtPos onward moved one place right, so they are renumbered and their
		// header click listeners are bound again.
		for(int i=nAtPos;i<getlViewList().size();i++)
		{
			CTabEntry _TabEntry=getlViewList().get(i);
			_TabEntry.setIndex(i);
			m_oTabHeader.activateTab(_TabEntry,i);
		}		
	}

	/**
	 * Returns the entry's former position, or -1 when this instance (compared by reference) is not
	 * in the list. The header view is removed in either case.
	 */
	public int removeTab(CTabEntry _Entry)
	{
		int nPosition=-1;
		
		boolean bRemoved=false;
		m_oTabHeader.removeTab(_Entry);
		
		
		for(int i=0;i<getlViewList().size();i++)
		{
			if(bRemoved==false)
			{
				if(getlViewList().get(i)==_Entry)
				{
					nPosition=i;
					getlViewList().remove(i);
					bRemoved=true;
					// revisit this position, the next entry has moved into it
					i--;
				}
			}
			else
			{
				// Every later entry has moved down by one, so its index is kept equal to its new
				// position.
				getlViewList().get(i).m_nTabIndex=i;
			}
		}
		if(nPosition!=-1)
		{
			// Removing the open tab closes it. Removing an earlier tab shifts the active index
			// down. Example: active 3, remove position 1, and the active index becomes 2.
			if(nPosition==m_nActiveTabIndex)
			{
				_Entry.closeTab();
				m_nActiveTabIndex=-1;
				m_bTabViewOpen=false;
			}
			else if(nPosition<m_nActiveTabIndex)
			{
				m_nActiveTabIndex--;
			}
			m_oTabContent.removeView(_Entry);
		}
		return nPosition;
	}


	

	public CTabControl(Context context) {
		this(context, null, 0);
	}

	public CTabControl(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}


	public CTabControl(Context context, AttributeSet attrs, int defStyleAttr) 
	{
		super(context, attrs, defStyleAttr);
		init(context);
	}

	
	/**
	 * Ordered entries. The position in this list is each entry's tab index.
	 */
	private List<CTabEntry> lViewList=new ArrayList<CTabEntry>();
	
	private void init(Context context) 
	{
		
		setVisibility(VISIBLE);
		setOrientation(LinearLayout.VERTICAL); 
		setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		m_oTabHeader= new CTabHeader(context,this);
		m_oTabHeader.setVisibility(VISIBLE);
		addView(m_oTabHeader);
		m_oTabContent=new LinearLayout(context);
		m_oTabContent.setVisibility(VISIBLE);
		m_oTabContent.setOrientation(LinearLayout.VERTICAL);
		m_oTabContent.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
				
		addOnAttachStateChangeListener(new OnAttachStateChangeListener() 
		{
			@Override
			public void onViewDetachedFromWindow(View v) {
				
			}
			
			@Override
			public void onViewAttachedToWindow(View v) {
				
			}
		});
	}

	/**
	 * Removes entries from the front and closes each one, which hides the content container and
	 * resets the active index. Header views are then dropped all at once.
	 */
	public void clearAllTabs()
	{
		while(getlViewList().isEmpty()==false)
		{
			CTabEntry oEntry=getlViewList().remove(0);
			oEntry.closeTab();
			m_oTabContent.removeView(oEntry);
		}
		m_oTabHeader.removeAllViews();		
	}
	
	/**
	 * Closes the previous entry only when switching to a different one. The entry's openTab then
	 * calls openTab(int), which sets the flag and the index. newTab must be a valid list index.
	 */
	public void setCurrentTab(int newTab)
	{
		if(m_nActiveTabIndex!=-1 && m_nActiveTabIndex!=newTab)
		{
			CTabEntry oEntry=getlViewList().get(m_nActiveTabIndex);
			oEntry.closeTab();
		}
		m_nActiveTabIndex=newTab;
		CTabEntry oEntry=getlViewList().get(m_nActiveTabIndex);
		oEntry.openTab();
	}

	public int getCurrentTab()
	{
		return m_nActiveTabIndex;
	}

	public CTabEntry getCurrentTabEntry()
	{
		// Null unless a tab is open with a selected index.
		if(m_bTabViewOpen!=false && m_nActiveTabIndex!=-1 && getlViewList().size()>0)
		{
			return getlViewList().get(m_nActiveTabIndex);
		}
		return null;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Stacks visible children top to bottom at the full padded width, using their measured
		// heights.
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
				int nCHeight = child.getMeasuredHeight();
				int toppos=nCurPos+nCHeight;
				child.layout(leftPos, nCurPos, rightPos, toppos);
				nCurPos=toppos;
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) 
	{
		
		int nHeight=MeasureSpec.getSize(heightMeasureSpec);
		int nWidth=MeasureSpec.getSize(widthMeasureSpec);

		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize =  MeasureSpec.getSize(heightMeasureSpec);

		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		
		
		int maxHeight = 0;
		int maxWidth = nWidth;
		int childState = 0;
		


		final int count = getChildCount();
		
		for (int i = 0; i < count; i++) 
		{
			final View child = getChildAt(i);
			
			if (child.getVisibility() == GONE)
			{
              continue;
            }
			
			if(nWidth>0)
			{
				// Width is capped at the offered size and height is unbounded, so each child
				// reports its natural height.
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
		
		// Never get wider than the width offered by the parent
		if(nWidth>0 && maxWidth>nWidth)
		{
			maxWidth=nWidth;
		}

		setMeasuredDimension(
				resolveSizeAndState(maxWidth, widthMeasureSpec, childState),
				resolveSizeAndState(maxHeight, heightMeasureSpec, 
						childState << MEASURED_HEIGHT_STATE_SHIFT));
		
	}

	/**
	 * True while some entry's content is showing.
	 */
	boolean	m_bTabViewOpen=false;
	public void closeActiveTab()
	{
		// When the index is already -1, only the flag needs clearing. Otherwise the entry's
		// closeTab also resets both.
		if(m_bTabViewOpen==true)
		{
			if(m_nActiveTabIndex!=-1)
			{
				CTabEntry oEntry=getlViewList().get(m_nActiveTabIndex);
				oEntry.closeTab();				
				m_nActiveTabIndex =-1;
			}
			m_bTabViewOpen=false;
		}
	}

	public void onOpen()
	{
	}

	/**
	 * -1 means no tab is selected.
	 */
	int m_nActiveTabIndex=-1;

	public List<CTabEntry> getlViewList() {
		return lViewList;
	}

	public void setlViewList(List<CTabEntry> lViewList) {
		this.lViewList = lViewList;
	}
	
	public void saveAllTabs()
	{
		for(int i=0;i<getlViewList().size();i++)
		{
			CTabEntry oEntry=getlViewList().get(i);
			// Only entries whose content has been built by a first openTab receive onSave.
			if(oEntry.m_bViewInitialized==true)
			{
				oEntry.onSave();
			}
		}
	}

	public void setOnTabOpenListener(COnTabOpenListener _TabOpenListener)
	{
		mOnTabOpenListener=_TabOpenListener;
	}

	/**
	 * CTabEntry.openTab calls this after placing its content, to record the state and notify the
	 * listener.
	 */
	public void openTab(int _nTabIndex)
	{
		m_bTabViewOpen=true;
		m_nActiveTabIndex=_nTabIndex;
		if(mOnTabOpenListener!=null)
		{
			mOnTabOpenListener.onOpen(getlViewList().get(_nTabIndex));
		}
	}
}
