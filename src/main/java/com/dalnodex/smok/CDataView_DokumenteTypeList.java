/*
 * Builds a vertical list of single-tab TabHosts, one for each DokumenteTyp entry of
 * mInit.mGrundstueck, and opens at most one of them at a time as an editable
 * CDataView_DokumenteTyp. OnLoad rebuilds the whole list and resets the open state. The click
 * listener on each tab header opens that entry's content view, or, when one is already open, saves
 * it and calls OnLoad, which collapses everything. Each header's load-state image is wrapped in a
 * CStatusAnzeige in lErgebnisseList, which OnUpdate passes to CStatusAnzeige.DisplayStates; Show
 * and Hide swap the inflated layout into and out of mInit.mVgUserSpace.
 */
package com.dalnodex.smok;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.dalnodex.database.CDatabaseMessageHandler;
import com.dalnodex.guilibrary.CInit;
import com.dalnodex.objects.CGrundstueck;
import com.dalnodex.objects.CStatusAnzeige;

import java.util.ArrayList;
import java.util.List;

public class CDataView_DokumenteTypeList extends CDatabaseMessageHandler
{

	/**
	 * One TabHost per entry, in index order; OnLoad clears and refills it.
	 */
	private ArrayList<TabHost>	mTabHosts = new ArrayList<TabHost>();
	/**
	 * Views created on first open of each index. OnLoad replaces the array with a fresh all-null
	 * one, so cached views are dropped on every reload.
	 */
	CDataView_DokumenteTyp[]	oDokumenteTypeAttached;
	/**
	 * Header text views, stored by createTabView at the tab's index.
	 */
	TextView[]					oTextViewTabHeader;
	final List<CStatusAnzeige>	lErgebnisseList	= new ArrayList<CStatusAnzeige>();

	private Integer				mDokumenteTypeCount;
	private CInit				mInit;
	private ViewGroup			mVg;
	private LinearLayout		mTabList;

	/**
	 * Set to true once a tab's content has been opened; OnLoad sets it back to false.
	 */
	boolean bTabViewOpen;
	@SuppressWarnings("unused")
	private View					mActiveDokumenteTypeView;
	@SuppressWarnings("unused")
	private int						mActiveDokumenteTypeViewIndex;
	/**
	 * The view whose OnSave runs when the open tab is closed or when this list's OnSave is called.
	 */
	private CDataView_DokumenteTyp	mOpenDokumenteTypeView;

	/**
	 * Inflates the header for tab nIndex, stores its text view at oTabHeader[nIndex] and appends a
	 * CStatusAnzeige for its load-state image, so the status list follows the order in which
	 * headers are created.
	 */
	private static View createTabView(final Context context, final int nIndex, final String text, final TextView oTabHeader[], List<CStatusAnzeige> lErgebnisseList2, CGrundstueck _Grundstueck)
	{
		final View view = LayoutInflater.from(context).inflate(R.layout.dokumenttyp_tabview, null);
		final TextView tv = (TextView) view.findViewById(R.id.tabsText);
		tv.setText(text);
		ImageView iv = (ImageView) view.findViewById(R.id.imageView_LoadState);
		lErgebnisseList2.add(new CStatusAnzeige(iv, _Grundstueck, text)); 
		oTabHeader[nIndex] = tv;
		return view;
	}

	/**
	 * Does not call OnLoad itself; it only puts the current layout into the user space.
	 */
	public void Show() 
	{
			mInit.mGUIHandler.RemoveAllViews(mInit.mVgUserSpace);
			mInit.mGUIHandler.AddView(mInit.mVgUserSpace, mVg);
			mInit.SignApplicationActivity();
	}

	public void Hide() 
	{
			mInit.mGUIHandler.RemoveAllViews(mInit.mVgUserSpace);
			// Clearing the status list stops a later OnUpdate from refreshing header images that
			// are no longer shown.
			lErgebnisseList.clear();
	}
	
	public CDataView_DokumenteTypeList(final CInit _Init)
	{
		mInit = _Init;
		// mVg is still null here, so inflate gets no root and returns the inflated layout itself
		// without attaching it.
		mVg = (ViewGroup) mInit.getLayoutInflater().inflate(R.layout.dataview_dokumentetypelist, mVg);
		mTabList = (LinearLayout) mVg.findViewById(R.id.dataView_DokumenteTypeList);
		bTabViewOpen         = false;
		mActiveDokumenteTypeView = null;
		mActiveDokumenteTypeViewIndex = -1;
	}

	@Override
	public void OnLoad()
	{
		lErgebnisseList.clear();
		mTabList.removeAllViews();

		// The list is rebuilt before the count and texts are read from it below.
		mInit.mGrundstueck.createDokumenteTypListe();
		mActiveDokumenteTypeView = null;
		mOpenDokumenteTypeView = null;

		bTabViewOpen         = false;
		mActiveDokumenteTypeViewIndex = -1;

		mDokumenteTypeCount = mInit.mGrundstueck.getDokumenteTypeCount();

		// Both arrays are sized to the count; a count of zero gives empty arrays and builds no
		// tabs.
		oDokumenteTypeAttached = new CDataView_DokumenteTyp[mDokumenteTypeCount];
		oTextViewTabHeader     = new TextView[mDokumenteTypeCount];

		mTabHosts.clear();
		
		for (int i = 0; i < mDokumenteTypeCount; i++)
		{
			final String cTag = String.format("%s", mInit.mGrundstueck.getDokumenteTypeText(i));

			// The TabHost is built in code, so its TabWidget and FrameLayout must carry
			// android.R.id.tabs and android.R.id.tabcontent, the ids that setup() looks up.
			final TabHost mTabHost = new TabHost(CInit.mDisplayContext);
			mTabHosts.add(mTabHost);
			
			final TabWidget mTabWidget = new TabWidget(CInit.mDisplayContext);
			mTabWidget.setId(android.R.id.tabs);
			
			final LinearLayout mLinearLayout = new LinearLayout(CInit.mDisplayContext);
			mLinearLayout.setOrientation(LinearLayout.VERTICAL);
			
			final FrameLayout mFrameLayout = new FrameLayout(CInit.mDisplayContext);
			mFrameLayout.setId(android.R.id.tabcontent);
			mFrameLayout.setPadding(1,1,1,1);
			
			mLinearLayout.addView(mTabWidget);
			mLinearLayout.addView(mFrameLayout);			

			mTabHost.addView(mLinearLayout);
			
			mTabHost.setup();
			mTabHost.addOnAttachStateChangeListener( new View.OnAttachStateChangeListener()
			{
				public void onViewDetachedFromWindow(View v) 
				{
					// Do nothing
				}
				
				// TabHost registers itself as a touch-mode listener when attached; removing it
				// here keeps touch-mode changes from reaching the TabHost.
				public void onViewAttachedToWindow(View v)
				{
					v.getViewTreeObserver().removeOnTouchModeChangeListener(mTabHost);
				}
			});

			final View tabview;

			if ( i == 0)
				tabview = createTabView(mTabHost.getContext(), i, cTag, oTextViewTabHeader, lErgebnisseList, mInit.mGrundstueck);
			else
				tabview = createTabView(mTabHost.getContext(), i, cTag, oTextViewTabHeader, lErgebnisseList, mInit.mGrundstueck);

			// Even indexes use the active color and odd ones the inactive color, giving
			// alternating stripes, e.g. indexes 0 and 2 against 1 and 3.
			if ( (i%2) == 0 )
			{
				tabview.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.dokumenttyp_tabitem_active));
			}
			else
			{
				tabview.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.dokumenttyp_tabitem_inactive));
			}
			// The index is stored as a decimal string, e.g. "3"; the click handler parses it back
			// to find the cache slot.
			tabview.setTag(String.format("%d", i));

			TabHost.TabSpec setContent = mTabHost.newTabSpec(cTag);

			// Content starts GONE and is shown only when its header is clicked.
			setContent.setContent(  new TabHost.TabContentFactory() 
								    {
								        public View createTabContent(String tag)
								        {
											View view = mInit.getLayoutInflater().inflate(R.layout.dataview_dokumentetype_tabcontent, null);
											view.setVisibility(View.GONE);
								            return view;
								        }
								    } );
			
			setContent.setIndicator(tabview);

			mTabHost.addTab(setContent);

			tabview.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					int nActivePos = 0;
					int nActiveHeight = 0;
									
					if ( bTabViewOpen )
					{
						// While a tab is open, a click on any header closes it: the view is hidden
						// and saved, and OnLoad rebuilds every tab and resets all open state.
						if ( mTabHost.getCurrentView() == mActiveDokumenteTypeView )
						{
							mTabHost.getCurrentView().setVisibility(View.GONE);

							mOpenDokumenteTypeView.OnSave();
							OnLoad();
							
							return;
						}

						if ( mActiveDokumenteTypeView != null )
						{
							nActivePos = mActiveDokumenteTypeView.getTop();
							nActiveHeight = mActiveDokumenteTypeView.getHeight();
							
							mActiveDokumenteTypeView.setVisibility(View.GONE);

							mOpenDokumenteTypeView.OnSave();
							OnLoad();
							
							return;
						}
						
						// Reached only when bTabViewOpen is set but no view is active.
						mActiveDokumenteTypeView = mTabHost.getCurrentView();

						int nScrollTo = mTabHost.getTop();
						
						if ( nActivePos + nActiveHeight <= nScrollTo  )
							nScrollTo -= nActiveHeight;

						((View)mTabList.getParent().getParent()).scrollTo( 0, nScrollTo);
						mActiveDokumenteTypeView.setVisibility(View.VISIBLE);

						String cTag = (String)v.getTag();
						
						Integer nIndex = Integer.parseInt(cTag);
						mActiveDokumenteTypeViewIndex = nIndex;
						
						// The content view for an index is created on its first open and reused
						// afterwards until the next OnLoad.
						if (oDokumenteTypeAttached[nIndex] == null)
						{
							mOpenDokumenteTypeView = new CDataView_DokumenteTyp( mInit, mInit.mGrundstueck.getDokumenteTypeText(nIndex), (ViewGroup)mActiveDokumenteTypeView, CDataView_DokumenteTypeList.this);
							
							oDokumenteTypeAttached[nIndex] = mOpenDokumenteTypeView;
						}
						else
						{
							mOpenDokumenteTypeView = oDokumenteTypeAttached[nIndex];
						}
						
						bTabViewOpen = true;

					}
					else
					{						
						// An active view left from before is hidden, saved and followed by a
						// rebuild, but unlike the branch above, execution continues and opens the
						// clicked tab.
						if ( mActiveDokumenteTypeView != null )
						{
							nActivePos = mActiveDokumenteTypeView.getTop();
							nActiveHeight = mActiveDokumenteTypeView.getHeight();
							mActiveDokumenteTypeView.setVisibility(View.GONE);

							mOpenDokumenteTypeView.OnSave();
							OnLoad();
						}

						mActiveDokumenteTypeView = mTabHost.getCurrentView();

						// Scrolls the list's grandparent to this host's top; if the just-hidden
						// view ended at or above it, its height is taken off. E.g. pos 100, height
						// 300, top 600: 400 <= 600, so scroll to 300.
						int nScrollTo = mTabHost.getTop();
						
						if ( nActivePos + nActiveHeight <= nScrollTo  )
							nScrollTo -= nActiveHeight;

						((View)mTabList.getParent().getParent()).scrollTo( 0, nScrollTo);
						mActiveDokumenteTypeView.setVisibility(View.VISIBLE);

						String cTag = (String)v.getTag();
						Integer nIndex = Integer.parseInt(cTag);
						mActiveDokumenteTypeViewIndex = nIndex;
						
						if (oDokumenteTypeAttached[nIndex] == null)
						{
							mOpenDokumenteTypeView = new CDataView_DokumenteTyp( mInit, mInit.mGrundstueck.getDokumenteTypeText(nIndex), (ViewGroup)mActiveDokumenteTypeView, CDataView_DokumenteTypeList.this);

							oDokumenteTypeAttached[nIndex] = mOpenDokumenteTypeView;
						}
						else
						{
							mOpenDokumenteTypeView = oDokumenteTypeAttached[nIndex];
						}
						
						bTabViewOpen = true;
					}
					
					int	currentTab = Integer.parseInt((String) v.getTag());
					mTabHost.setCurrentTab(currentTab);
				}
			});
			
			mTabList.addView(mTabHost);
			
			// Each new host's content is hidden right away, so the list starts fully collapsed.
			if ( mTabHost.getCurrentView() != null )
				mTabHost.getCurrentView().setVisibility(View.GONE);

			mTabList.requestLayout();
		}
		
		// Refreshes the header status images once every header exists.
		OnUpdate();
		
		return;
	}

	public void ActivateDokumenteType(int _DatabaseID)
	{
		for (int i = 0; i < mDokumenteTypeCount; i++)
		{
		}
	}

	@Override
	public void OnSave()
	{
		// Only the currently open view is saved; nothing happens when none is open.
		if ( mOpenDokumenteTypeView != null )
			mOpenDokumenteTypeView.OnSave();
	}
	
	public void OnUpdate() {
		CStatusAnzeige.DisplayStates(mInit, lErgebnisseList);
	}
}
