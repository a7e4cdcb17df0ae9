/*
 * Adapts a list of CTabPagerPage objects to a ViewPager and gives the pager each page's view as
 * its key object. instantiateItem adds that view. For position 0 only, it also runs the page's
 * onCreate once and onDisplay on every call, then makes mPageView visible; other pages are added
 * without these calls. Collapse hides every page view.
 */
package com.dalnodex.guilibrary;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter
{
    /**
     * Held by reference, not copied; getCount reads its size on each call, and the pager expects
     * notifyDataSetChanged after the list changes.
     */
    public List<CTabPagerPage> mViews;
/***********************************************************************/
//  CTor
/************************************************************************/
    public ViewPagerAdapter(List<CTabPagerPage> _Views)
    {
        mViews = _Views;
    }
/***********************************************************************/
//  instantiateItem
/***********************************************************************/
    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        ViewPager pager = (ViewPager) container;
        CTabPagerPage _Page = mViews.get(position);
        // Only the first page gets lifecycle calls here; bWasCreated and setWasCreated limit
        // onCreate to one call per page object.
        if(position == 0)
        {
            if(!_Page.bWasCreated())
            {
                _Page.onCreate();
                _Page.onDisplay();
                _Page.setWasCreated();
                _Page.mPageView.setVisibility(View.VISIBLE);
            }
            else
            {
                _Page.onDisplay();
                _Page.mPageView.setVisibility(View.VISIBLE);
            }
        }
        // The view is both added and returned as the key, which is why isViewFromObject compares
        // by identity and destroyItem casts the key to View.
        pager.addView(_Page.getView());
        return _Page.getView();
    }
/***********************************************************************/
//  destroyItem
/***********************************************************************/
    @Override
    public void destroyItem(ViewGroup container, int position, Object view)
    {
        ((ViewPager) container).removeView((View) view);
    }   //destroyItem
/***********************************************************************/
//  getCount
/***********************************************************************/
    @Override
    public int getCount()
    {
        return mViews.size();
    }
/***********************************************************************/
//  isViewFromObject
/***********************************************************************/
    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        return view == object;
    }
/***********************************************************************/
//  Collapse
/***********************************************************************/
    public void Collapse()
    {
        // GONE hides each page view and takes it out of layout; only instantiateItem, for position
        // 0, makes a page visible again.
        for(int nIndex = 0; nIndex < mViews.size(); nIndex++)
        {
            mViews.get(nIndex).getView().setVisibility(View.GONE);
        }
    }   //Collapse
/***********************************************************************/
}   //ViewPagerAdapter
/***********************************************************************/
//- EOF ---------------------------------------------------------------
