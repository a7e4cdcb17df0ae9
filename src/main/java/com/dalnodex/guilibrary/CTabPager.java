/*
 * Builds a horizontal pager widget with three parts: a left column with a shortcut bar and a
 * previous-page arrow, a CViewPager in the middle, and a right column with a shortcut bar, a
 * next-page arrow and an "n/total" page counter. Pages are CTabPagerPage objects added to
 * mPageList and served through a ViewPagerAdapter. When a page is first selected it gets onCreate,
 * it gets onDisplay on every selection, and its view is made visible. The arrows and counter are
 * shown or hidden after each page change or addition to match the position. onMeasure sizes the
 * widget to the tallest visible page, and onSave passes saving on to pages that were created or
 * opted in.
 */
package com.dalnodex.guilibrary;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caverock.androidsvg.SVGImageView;
import com.dalnodex.smok.R;

import java.util.ArrayList;
import java.util.List;

public class CTabPager extends LinearLayout
{
	CViewPager 			mViewPager;
	ViewPagerAdapter 	mPagerAdapter;
	/**
	 * Pages in the order they were added; the adapter is built from this list, and the counter's
	 * total is its size.
	 */
	List<CTabPagerPage>mPageList= new ArrayList<>();
	SVGImageView                    mButtonPreviousPage, mButtonNextPage;
	/**
	 * The short start bars hold shortcut buttons added through AddLeftShortcutButton and
	 * AddRightShortcutButton, above the arrow in each side column.
	 */
	LinearLayout        mLeftLinearLayout, mRightLinearLayout, mLeftShortStartBar, mRightShortStartBar;
	TextView            mPageInfo;


	public CTabPager(Context context) 
	{
		super(context);
		this.init(context);
	}

	
	/**
	 * Builds all child views once, left to right: left column, pager, right column. The listeners
	 * reference mViewPager, mButtonNextPage and mPageInfo, which are created further down; they
	 * only run after init has finished.
	 */
	public void init(Context context)  
    {
		setVisibility(VISIBLE);
		setOrientation(HORIZONTAL);
	    LinearLayout.LayoutParams _params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
	    // Margins are raw pixels, not dp.
	    _params.setMargins(10, 5, 10, 5);
 		this.setLayoutParams(_params);
 			
	 		mLeftLinearLayout= new LinearLayout(context);   
		 	mLeftLinearLayout.setOrientation(VERTICAL);
		    LinearLayout.LayoutParams _leftLinearLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.MATCH_PARENT);
		    // The side column's width is fixed to one button size, so WRAP_CONTENT above is
		    // overridden.
		    _leftLinearLayoutParams.width = (int) getResources().getDimension(R.dimen.headerbar_buttonsize) ;
		    _leftLinearLayoutParams.gravity = Gravity.TOP;
		 	mLeftLinearLayout.setLayoutParams(_leftLinearLayoutParams);
		 	mLeftLinearLayout.setGravity(Gravity.TOP);

		     mLeftShortStartBar= new LinearLayout(context);   
		     mLeftShortStartBar.setOrientation(VERTICAL);
		    // Room for three square shortcut buttons plus 2px. For example, a 48px button size
		    // gives 48*3+2 = 146px.
		    LinearLayout.LayoutParams _mLeftShortStartBarLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,(int) getResources().getDimension(R.dimen.headerbar_buttonsize) * 3 + 2);
		    mLeftShortStartBar.setLayoutParams(_mLeftShortStartBarLayoutParams);
		     mLeftShortStartBar.setGravity(Gravity.TOP);
		     
		 	mLeftLinearLayout.addView(mLeftShortStartBar);

				mButtonPreviousPage = new SVGImageView(context);
				mButtonPreviousPage.setImageAsset("pager_left.svg");
				LinearLayout.LayoutParams _prevButtonLayoutParams = new LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen.headerbar_buttonsize) ,(int) getResources().getDimension(R.dimen.headerbar_buttonsize));
				_prevButtonLayoutParams.gravity = Gravity.CENTER;
				mButtonPreviousPage.setLayoutParams(_prevButtonLayoutParams);
				mLeftLinearLayout.addView(mButtonPreviousPage);

		    addView(mLeftLinearLayout);
  	    	 
  	        mButtonPreviousPage.setOnClickListener(new OnClickListener()
		    {			
					@Override
					public void onClick(View _View) 
					{
						// Steps back only when not already on the first page.
						if (mViewPager.getCurrentItem()>0)
				    	  {
				    	    mViewPager.setCurrentItem(mViewPager.getCurrentItem()-1);
				    	  } 
					}
			    });
  	        
 
	    mPagerAdapter = new ViewPagerAdapter(mPageList);
			 
	    mViewPager = new CViewPager(context);
	    LinearLayout.LayoutParams _mViewPagerLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
	    _mViewPagerLayoutParams.gravity = Gravity.CENTER;
	    mViewPager.setLayoutParams(_mViewPagerLayoutParams);
	    mViewPager.setAdapter(mPagerAdapter);
	    // Keeps up to 32 pages on each side of the current one attached instead of destroying
	    // them.
	    mViewPager.setOffscreenPageLimit(32);
	    addView(mViewPager);
  		  
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() 
		{ 
	  	   @Override
	  	   public void onPageSelected(int _Position) 
	  	   {
	  		   // Looks the page up through the adapter's mViews by the selected position.
	  		   ViewPagerAdapter _Adapter	=	(ViewPagerAdapter)	mViewPager.getAdapter();
	  		   CTabPagerPage _Page			=	_Adapter.mViews.get(_Position);
	  		   
	  		   // Lazy page setup: the first selection runs onCreate, then onDisplay, then marks
	  		   // the page created, so onCreate runs once per page. Later selections only call
	  		   // onDisplay. The view is made visible in both cases because pages start out GONE.
	  		   if (!_Page.bWasCreated())
	  		   {
	  			   _Page.onCreate();
	  			   _Page.onDisplay();
	  			 _Page.setWasCreated();
	  			_Page.mPageView.setVisibility(VISIBLE); 
	  		   }
	  		   else
	  		   {
	  			   _Page.onDisplay(); 
	  			 _Page.mPageView.setVisibility(VISIBLE); 
	  		   } 
	  		   
	  		   // The previous arrow is hidden on page 0, and the next arrow is hidden on the last
	  		   // adapter item.
	  		   if (mViewPager.getCurrentItem() ==0)
	  		    	mButtonPreviousPage.setVisibility(View.GONE);
	  		    else
	  		    {      
	  		    	if (mPageList.size() >0)
	  		    	 mButtonPreviousPage.setVisibility(View.VISIBLE);
	  		    }
	  		  
	  		   if (mViewPager.getCurrentItem() < mPagerAdapter.getCount() -1)
	  		   {
	  			   if (mPageList.size() >0)
	  			    mButtonNextPage.setVisibility(View.VISIBLE);
	  		   }
	  		   else
	  		    mButtonNextPage.setVisibility(View.GONE); 
	  		   
	  		 // The counter is 1-based. For example, position 2 of 5 pages shows "3/5".
	  		 mPageInfo.setText(String.format("%d/%d", mViewPager.getCurrentItem() +1, mPageList.size()));

	  	   }

	  	@Override
	  	public void onPageScrollStateChanged(int arg0) 
	  	{	 
	  		
	  	}

	  	@Override
	  	public void onPageScrolled(int arg0, float arg1, int arg2) 
	  	{
	  		 
	  		
	  	}
		    	
		});
		  

 		mRightLinearLayout= new LinearLayout(context);   
 		mRightLinearLayout.setOrientation(VERTICAL);
	    LinearLayout.LayoutParams _rightLinearLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.MATCH_PARENT);
	    _rightLinearLayoutParams.width = (int) getResources().getDimension(R.dimen.headerbar_buttonsize) ;
	    _rightLinearLayoutParams.gravity = Gravity.TOP;
	    mRightLinearLayout.setLayoutParams(_rightLinearLayoutParams);
		 
	    // Mirrors the left column, with the next arrow and the page counter below the shortcut
	    // bar.
	    mRightShortStartBar= new LinearLayout(context);   
	    mRightShortStartBar.setOrientation(VERTICAL);
	    LinearLayout.LayoutParams _RightShortStartBarLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,(int) getResources().getDimension(R.dimen.headerbar_buttonsize) * 3 + 2);
		mRightShortStartBar.setLayoutParams(_RightShortStartBarLayoutParams);
	    mRightShortStartBar.setGravity(Gravity.TOP);
	    mRightLinearLayout.addView(mRightShortStartBar);

		mButtonNextPage = new SVGImageView(context);
		mButtonNextPage.setImageAsset("pager_right.svg");
		mButtonNextPage.setLayoutParams(new LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen.headerbar_buttonsize)
				, (int) getResources().getDimension(R.dimen.headerbar_buttonsize)));
		mRightLinearLayout.addView(mButtonNextPage);
 	 	 
		mButtonNextPage.setOnClickListener(new OnClickListener()
  	    {			
  				@Override
  				public void onClick(View _View) 
  				{
  					// Advances only while the current item is below the last index, getCount()-1.
  					if (mViewPager.getCurrentItem() < mPagerAdapter.getCount() -1)
				    	  mViewPager.setCurrentItem(mViewPager.getCurrentItem()+1); 
  					
  				}
  		    });
		
		LinearLayout _RightPageNumberBar= new LinearLayout(context);  
		_RightPageNumberBar.setOrientation(VERTICAL);
	    LinearLayout.LayoutParams _RightPageNumberBarLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.MATCH_PARENT);
	    _RightPageNumberBarLayoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
	    _RightPageNumberBar.setLayoutParams(_RightPageNumberBarLayoutParams);
	    _RightPageNumberBar.setGravity(Gravity.BOTTOM);
		mRightLinearLayout.addView(_RightPageNumberBar);
		
		mPageInfo = new TextView(context);   
	    LinearLayout.LayoutParams _textLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.MATCH_PARENT);
	    _textLayoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
	    _textLayoutParams.setMargins(0, 0, 0, 5);
 		// At construction the list is empty and the current item is 0, so the text starts as
 		// "1/0".
 		mPageInfo.setText(String.format("%d/%d", mViewPager.getCurrentItem() +1, mPageList.size()));
 		// The dimension is already in pixels, so the unit is set to PX to avoid scaling it again.
 		mPageInfo.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.card_headerfontsize));
 		mPageInfo.setTextColor(android.graphics.Color.BLACK); 
 		_RightPageNumberBar.addView(mPageInfo,_textLayoutParams);
		 
		addView(mRightLinearLayout); 
	 
    }
	
	
	/**
	 * Appends a page, tells the adapter, then updates the arrow and counter visibility the same
	 * way onPageSelected does. The new page is not created or made visible here; that happens when
	 * it is selected.
	 */
	public void AddPage(CTabPagerPage _Page)
	{ 
		 mPageList.add(_Page);     
		 mPagerAdapter.notifyDataSetChanged();
		 
		 if (mViewPager.getCurrentItem() ==0)
 		  mButtonPreviousPage.setVisibility(View.GONE);
		 else
		 {      
			 if (mPageList.size() >0)
			  mButtonPreviousPage.setVisibility(View.VISIBLE);
		 }

		if (mViewPager.getCurrentItem() < mPagerAdapter.getCount() -1)
		{
			if (mPageList.size() >0)
				mButtonNextPage.setVisibility(View.VISIBLE);
				
		}
		else
			mButtonNextPage.setVisibility(View.GONE);
		
		
		// The counter only appears once there are at least two pages. With one page it stays
		// hidden.
		if (mPageList.size() > 1)
		{
			mPageInfo.setVisibility(VISIBLE);
	   	 	mPageInfo.setText(String.format("%d/%d", mViewPager.getCurrentItem() +1, mPageList.size()));
		}
		else
			mPageInfo.setVisibility(GONE);
		
	}
   
	public int	getPageCount()
	{
		return mPagerAdapter.mViews.size();
	}
	
	public CTabPagerPage getPage(int i)
	{
		// An out-of-range index returns null instead of throwing.
		if (i>=0 && i <mPagerAdapter.mViews.size())
			return mPagerAdapter.mViews.get(i); 
		else
			return null;
	}
	public CTabPagerPage getCurrentPage()
	{
		 int i = mViewPager.getCurrentItem();
		 
		 if (i>=0 && i <mPagerAdapter.mViews.size())
			  return mPagerAdapter.mViews.get(i); 
		 else
			 return null;
	}
	
	 
	
	/**
	 * A view that still has a parent cannot be added to another ViewGroup, so it is first detached
	 * from its current parent. It is then added as a square of one button size.
	 */
	public void AddRightShortcutButton(View _ShortCutButton)
	{ 
		ViewParent _Parent = _ShortCutButton.getParent();
	    if (_Parent !=null)
	    	((ViewGroup) _Parent).removeView(_ShortCutButton);
	     
	    mRightShortStartBar.addView(_ShortCutButton, new LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen.headerbar_buttonsize),(int) getResources().getDimension(R.dimen.headerbar_buttonsize)));
	}
	public void RemoveRightShortcutButton(View _ShortCutButton)
	{  
	    mRightShortStartBar.removeView(_ShortCutButton);
	}
	public void AddLeftShortcutButton(View _ShortCutButton)
	{ 
		ViewParent _Parent = _ShortCutButton.getParent();
	    if (_Parent !=null)
	    	((ViewGroup) _Parent).removeView(_ShortCutButton);
	     
	     mLeftShortStartBar.addView(_ShortCutButton, new LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen.headerbar_buttonsize),(int) getResources().getDimension(R.dimen.headerbar_buttonsize)));
	}
	
	/**
	 * Empties the list and installs a fresh adapter on the pager. The size is zero at this point,
	 * so the counter and both arrows end up hidden.
	 */
	public void ClearPages()
	{
		this.mPageList.clear();
		this.mPagerAdapter = new ViewPagerAdapter(mPageList);
		
	     this.mViewPager.setAdapter(mPagerAdapter);
	     this.mViewPager.requestLayout();
	     this.mViewPager.destroyDrawingCache();
	     
	     if (mPageList.size() > 1)
	     {
	 		mPageInfo.setVisibility(VISIBLE);
	 		mPageInfo.setText(String.format("%d/%d", mViewPager.getCurrentItem() +1, mPageList.size()));
	 		mButtonPreviousPage.setVisibility(VISIBLE);
	 		mButtonNextPage.setVisibility(VISIBLE);
	 		
	     }
	     else
	     {
	    	 mPageInfo.setVisibility(GONE);
	    	 mButtonPreviousPage.setVisibility(GONE);
	    	 mButtonNextPage.setVisibility(GONE);
	     }
	}
	
	public void   recalcHeight()
	{
	}
	
	
	/**
	 * The side columns are measured with no constraints, and each adds at least one button size to
	 * the width. Each non-GONE page view is then measured against the width left over; for
	 * example, a 480px width with 48px columns gives pages AT_MOST 384px. The pager gets an
	 * EXACTLY height equal to the tallest of the columns and measured pages. Pages start GONE and
	 * only become visible when selected, so the height follows the tallest page shown so far.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) 
	{
        int specHeight = MeasureSpec.getSize(heightMeasureSpec);
        
        int	_MaxWidth = MeasureSpec.getSize(widthMeasureSpec);
        
		int _Width=0;

		int _Height = 0;
			

		int _ContentWidth= 0;
			
		measureChild(this.mLeftLinearLayout, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		 
		_Width		= _Width + Math.max(mLeftLinearLayout.getMeasuredWidth(), (int) getResources().getDimension(R.dimen.headerbar_buttonsize)); 
		_Height = Math.max(_Height, mLeftLinearLayout.getMeasuredHeight());

		measureChild(this.mRightLinearLayout, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
  		
		_Width		= _Width + Math.max(mRightLinearLayout.getMeasuredWidth(), (int) getResources().getDimension(R.dimen.headerbar_buttonsize)); 
		_Height = Math.max(_Height, mRightLinearLayout.getMeasuredHeight());
	 
		for (int i=0 ; i < mPageList.size(); i++)
		{ 
			View _PageView=	mPageList.get(i).mPageView; 
			
			if (_PageView.getVisibility() != View.GONE)
			{	  
				// A width of 0 means the parent gave no usable size, so the parent's spec is
				// passed through unchanged.
				if (_MaxWidth >0)
				{
					_PageView.measure(MeasureSpec.makeMeasureSpec(_MaxWidth - _Width, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
				}
				else
				{
					_PageView.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
				}
				
				_Height = Math.max(_Height, _PageView.getMeasuredHeight());
				_ContentWidth	 = Math.max(_ContentWidth, _PageView.getMeasuredWidth());
 
			}
		} 
 		
		
			if (_MaxWidth >0) 
					measureChild(this.mViewPager,MeasureSpec.makeMeasureSpec(_MaxWidth - _Width, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(_Height, MeasureSpec.EXACTLY));
				else
					measureChild(this.mViewPager,MeasureSpec.makeMeasureSpec(_ContentWidth, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(_Height, MeasureSpec.EXACTLY));
			
            // The width is the side columns plus the widest page, limited by the parent's spec.
            // The height is wrapped in AT_MOST of itself, so it always comes out as _Height.
            setMeasuredDimension(measureDimension(_Width + _ContentWidth, widthMeasureSpec), measureDimension(_Height, MeasureSpec.makeMeasureSpec(_Height, MeasureSpec.AT_MOST)));
	}
           
           
	 
	/**
	 * Resolves a wanted size against a spec. For example, with a desired size of 500 against 480:
	 * EXACTLY gives 480, AT_MOST gives min(500, 480) = 480, and UNSPECIFIED gives 500.
	 */
	private int measureDimension(int desiredSize, int measureSpec) 
	{ 
	    int result;
	    int specMode = MeasureSpec.getMode(measureSpec);
	    int specSize = MeasureSpec.getSize(measureSpec);

	    if (specMode == MeasureSpec.EXACTLY) 
	         result = specSize; 
	    
	    else if (specMode == MeasureSpec.AT_MOST)
	         result = Math.min(desiredSize, specSize);  
	    else
	         result = desiredSize;

	    return result;
	}
	   
	 
	
	
	public void DisableTouchScroll()
	{
		this.mViewPager.bEnabledTouchScroll=	false;
	}
	
	@SuppressWarnings("deprecation")
	public void selectPage(View _View)
	{
    	// Matches by view identity and acts on the first match only. If no page holds the view,
    	// nothing changes. The create/display steps repeat those in onPageSelected before the
    	// pager moves to the page.
    	for (int i =0 ; i <mPagerAdapter.mViews.size(); i++)
	   	 	 if (mPagerAdapter.mViews.get(i).getView() ==_View)
	   	 	 {
	   	 		 CTabPagerPage _Page=	   mPagerAdapter.mViews.get(i);
	   	 		 
	  		   if (!_Page.bWasCreated())
	  		   {
	  			    _Page.onCreate();
	  			    _Page.onDisplay();
	  			  _Page.setWasCreated();
	  			 _Page.mPageView.setVisibility(VISIBLE);
	  		   }
	  		   else
	  		   {
	  			   _Page.onDisplay();
	  			 _Page.mPageView.setVisibility(VISIBLE);
	  		   }   
	   	          
	      		 this.mViewPager.setCurrentItem(i);
	      		 
	      		 
	      	   	  break;
	   	 	 }
	}
	
	@SuppressWarnings("deprecation")
	public void selectPage(CTabPagerPage _SelectedPage)
	{
    	// The same as selectPage(View), but matches the page object itself by reference.
    	for (int i =0 ; i <mPagerAdapter.mViews.size(); i++)
	   	 	 if (mPagerAdapter.mViews.get(i) ==_SelectedPage)
	   	 	 { 
	   	 		 CTabPagerPage _Page=	   mPagerAdapter.mViews.get(i);
	   	 		 
	  		   if (!_Page.bWasCreated())
	  		   {
	  			    _Page.onCreate();
	  			    _Page.onDisplay();
	  			  _Page.setWasCreated();
	  			 _Page.mPageView.setVisibility(VISIBLE);
	  		   }
	  		   else
	  		   {
	  			   _Page.onDisplay();
	  			 _Page.mPageView.setVisibility(VISIBLE);
	  		   }   
	   	          
	      		 this.mViewPager.setCurrentItem(i); 
	      	   	  break;
	   	 	 }
	}
	 
	/**
	 * Empties only the adapter's mViews and notifies it. Unlike ClearPages, it keeps the adapter
	 * and leaves the arrows and counter as they are.
	 */
	public void clearPages()
	{
		mPagerAdapter.mViews.clear();  
		mPagerAdapter.notifyDataSetChanged() ;
	} 
	
	public void onSave()
	{
		// Pages never created and not flagged by setSaveEnabled are skipped. Focus is cleared from
		// each saved page's view before its onSave runs.
		for(int i=0; i< mPagerAdapter.mViews.size(); i++)
		{
			if (mPagerAdapter.mViews.get(i).bWasCreated() || mPagerAdapter.mViews.get(i).bSaveTabOverride())
			{
				mPagerAdapter.mViews.get(i).mPageView.clearFocus();
				mPagerAdapter.mViews.get(i).onSave();
			}
		}
	}
	 
}
