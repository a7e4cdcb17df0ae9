/*
 * Lists outgoing invoices as a vertical stack of TabHosts, one per entry that
 * mInit.mGrundstueck.getRechnungsausgang returns, and shows the sum of the invoice amounts and of
 * the open amounts. Clicking an invoice header expands that invoice's hidden content view and
 * builds a CDataView_Rechnungsausgang inside it. Clicking the same header again saves and
 * collapses it; clicking a different one saves and hides the current one first, so at most one
 * detail view is open at a time. Detail views are created the first time they are opened and
 * cached by index until the next OnLoad rebuilds everything. Show and Hide swap mVg in and out of
 * mInit.mVgUserSpace, and OnSave saves only the open detail view.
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
import com.dalnodex.objects.CRechnungsausgang;
import com.dalnodex.objects.CRechnungsausgangsStatus;

import java.util.ArrayList;
import java.util.List;

public class CDataView_RechnungsausgangList extends CDatabaseMessageHandler {

    /**
     * There is one TabHost per list entry, in list order. The click handler reads a host's top
     * from this list to adjust the scroll position.
     */
    private ArrayList<TabHost> mTabHosts = new ArrayList<TabHost>();
    
    /**
     * This is the content view that is currently expanded, or null when none is.
     */
    private View mActiveRechnungsausgangView;
    /**
     * Holds the index of the expanded entry, or -1 when nothing is expanded.
     */
    private int mActiveRechnungsausgangViewIndex;
    /**
     * Holds the detail view inside mActiveRechnungsausgangView, which OnSave and the click handler
     * save.
     */
    private CDataView_Rechnungsausgang mOpenRechnungsausgangView;
    private CInit mInit;
    private ViewGroup mVg;

    TextView mTextView_Umsatz;
    TextView mTextView_Offen;

    private LinearLayout mTabList;
    
	/**
	 * True while a detail view is expanded. Every path in this file that sets it to false also
	 * sets mActiveRechnungsausgangView to null.
	 */
	boolean bTabViewOpen;
	private Integer	mRechnungsausgangCount;
    
    public CDataView_RechnungsausgangList(CInit _Init) {
    	
    	mInit = _Init;

    	// mVg is still null here, so the layout is inflated without a parent and its root becomes
    	// mVg.
    	mVg = (ViewGroup)mInit.getLayoutInflater().inflate(R.layout.dataview_rechnungsausganglist, mVg);
    	
    	mTextView_Umsatz = (TextView)mVg.findViewById(R.id.textView_Umsatz);
    	mTextView_Offen = (TextView)mVg.findViewById(R.id.textView_Offen);
    	
    	
    	mTabList = (LinearLayout) mVg.findViewById(R.id.dataView_RechnungsausgangsList);
    	bTabViewOpen=false;
    }
    /**
     * OnLoad fills this list and Hide clears it. Its index i matches mTabHosts, oTextViewTabHeader
     * and oRechnungsausgangAttached.
     */
    final List<CRechnungsausgangsStatus> lErgebnisseList = new ArrayList<CRechnungsausgangsStatus>();
    
    TextView[] oTextViewTabHeader;
	/**
	 * This cache is indexed like lErgebnisseList. An entry stays null until that invoice is opened
	 * for the first time.
	 */
	CDataView_Rechnungsausgang[] oRechnungsausgangAttached;

	/**
	 * Builds the header for entry nIndex. Its text comes from the entry's toString, and the
	 * TextView is stored in oTabHeader. The icon view is handed to the entry as mStateView, and
	 * the entry's DoImage then sets the icon. oTabHeader must be longer than nIndex.
	 */
	static private View createTabView(final Context context, int nIndex,TextView[] oTabHeader,List<CRechnungsausgangsStatus> lErgebnisseList) {
		
    	View view = LayoutInflater.from(context).inflate(
    			R.layout.rechnungsausgang_tabview, null);
    	TextView tv = (TextView) view.findViewById(R.id.tabsText);
    	tv.setText(lErgebnisseList.get(nIndex).toString());
    	oTabHeader[nIndex] = tv;
    	
    	
    	ImageView iv = (ImageView) view.findViewById(R.id.imageView_LoadState);
    	lErgebnisseList.get(nIndex).mStateView = iv;
    	lErgebnisseList.get(nIndex).DoImage();
    	
    	return view;
    }
    /**
     * Clears the user space first, so this list becomes its only content.
     */
    public void Show() {
    	mInit.mGUIHandler.RemoveAllViews(mInit.mVgUserSpace);
   	 
    	mInit.mGUIHandler.AddView(mInit.mVgUserSpace, mVg);
    	
    	mInit.SignApplicationActivity();
    }

    /**
     * The list entries are cleared here, but the tab hosts and the cached detail views stay until
     * the next OnLoad.
     */
    public void Hide() {
    	mInit.mGUIHandler.RemoveAllViews(mInit.mVgUserSpace);

    	lErgebnisseList.clear();
    }
   

    /**
     * Rebuilds the whole list. It resets the open-view state, reloads the entries, resizes both
     * arrays and creates one TabHost per entry, which discards any detail views cached before.
     */
    @Override
    public void OnLoad() {

    	double _GesamtUmsatz=0.0;
    	double _GesamtOffen=0.0;

    	lErgebnisseList.clear();
    	mTabList.removeAllViews();
    	
   		mActiveRechnungsausgangView=null;
   		mOpenRechnungsausgangView=null;

    	bTabViewOpen=false;
    	mActiveRechnungsausgangViewIndex=-1;

    	mInit.mGrundstueck.getRechnungsausgang(lErgebnisseList);
    	
    	// Both arrays are sized only after the list has been filled, so they match its length.
    	oRechnungsausgangAttached = new CDataView_Rechnungsausgang[lErgebnisseList.size()];
    	oTextViewTabHeader = new TextView[lErgebnisseList.size()];

    	
        mTabHosts.clear();
        for (int i = 0; i < lErgebnisseList.size(); i++) {
        	
        	
        	final TabHost mTabHost;
            
        	// The TabHost is built in code. setup() looks up the android.R.id.tabs and
        	// android.R.id.tabcontent children, so those ids and the nesting must exist before it
        	// is called.
        	mTabHost = new TabHost(CInit.mDisplayContext);
        	mTabHosts.add(mTabHost);

            TabWidget mTabWidget = new TabWidget(CInit.mDisplayContext);
            mTabWidget.setId(android.R.id.tabs);

            LinearLayout mLinearLayout = new LinearLayout(CInit.mDisplayContext);
            mLinearLayout.setOrientation(LinearLayout.VERTICAL);
          
            FrameLayout mFrameLayout = new FrameLayout(CInit.mDisplayContext);
            mFrameLayout.setId(android.R.id.tabcontent);
            mFrameLayout.setPadding (1,1,1,1);
            
	        mLinearLayout.addView(mTabWidget);
	        mLinearLayout.addView(mFrameLayout);

	        mTabHost.addView(mLinearLayout);

        	mTabHost.setup();
        	
        	// For example, invoices of 100.00 and 50.00 with 20.00 still open on the first give
        	// totals of 150.00 and 20.00.
        	_GesamtUmsatz += lErgebnisseList.get(i).mRechnungsBetrag;
        	_GesamtOffen += lErgebnisseList.get(i).mRechnungsBetragOffen;

        	// Set OnAttachStateChangeListener for current TabHost:
        	mTabHost.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {

				@Override
				public void onViewDetachedFromWindow(View vw) {
					
				}
				@Override
				public void onViewAttachedToWindow(View v) {
					// Remove OnTouchModeChangeListener from current TabHost:
					mTabHost.getViewTreeObserver().removeOnTouchModeChangeListener(mTabHost);
				}});

            final View tabview = createTabView(mTabHost.getContext(),i,oTextViewTabHeader,lErgebnisseList);
            
            // Rows with an even index use the even colour, so neighbouring rows alternate colours.
            if ((i % 2)==0)
            	tabview.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.invoicelist_tabitem_even));
            else
            	tabview.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.invoicelist_tabitem_odd));
            	
            // The tag holds the decimal index, which the click handler parses back to find the
            // entry.
            tabview.setTag(String.format("%d",i));

            final  String cTag = String.format("%d",i);
            
            final TabHost.TabSpec setContent = mTabHost.newTabSpec(cTag);
            // The content view starts hidden (GONE). A click later uses it as the parent of the
            // detail view.
            setContent.setContent(new TabHost.TabContentFactory() {
								    	
					public View createTabContent(String tag) {
					
				    	View view = mInit.getLayoutInflater().inflate(
				    			R.layout.dataview_rechnungsausgang_tabcontent, null);
				    	view.setVisibility(View.GONE);
				    	
						return view;
					}

					});
            
            
            setContent.setIndicator(tabview);
            
            mTabHost.addTab(setContent);

            // The click handler has three cases: collapse this row's open detail, switch from
            // another row's open detail to this one, or open this row when nothing is open.
            tabview.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                	
                	int nActivePos=0;
                	int nActiveHeight=0;
                	
                	// Compares the view instances to tell whether the open detail belongs to this
                	// row or to another one.
                	if (bTabViewOpen) {
                		
                		// if the current view of the TabHost is the active RechnungsausgangView we have to save and close the view
                		if (mTabHost.getCurrentView()==mActiveRechnungsausgangView) {
                			
		                	// TabView is open
                			
    		                // close the tab view
    		                int i=mActiveRechnungsausgangViewIndex;

    		                mTabHost.getCurrentView().setVisibility(View.GONE);

    		                // Saves before the entries are reloaded, so the reloaded data can
    		                // reflect the save.
    		                mOpenRechnungsausgangView.OnSave();
    		                mInit.mGrundstueck.getRechnungsausgang(lErgebnisseList);

    		                mActiveRechnungsausgangView=null;
    		                mActiveRechnungsausgangViewIndex=-1;
    		                mOpenRechnungsausgangView=null;

    		                bTabViewOpen=false;

                		}else{
    	                	
		                	// close old TabView
		                	if (mActiveRechnungsausgangView != null) {
		                		
		                		// Records the old row's top and the height of its content before
		                		// hiding it, because hiding it moves the rows below upward.
		                		nActivePos=mTabHosts.get(mActiveRechnungsausgangViewIndex).getTop();
		                		nActiveHeight=mActiveRechnungsausgangView.getHeight();
		                		
		                		mActiveRechnungsausgangView.setVisibility(View.GONE);
		    	                
		    	                mOpenRechnungsausgangView.OnSave();
		    	                mInit.mGrundstueck.getRechnungsausgang(lErgebnisseList);
		    	                
			                	mOpenRechnungsausgangView=null;
		                	}
		                	
		                	
		                	mActiveRechnungsausgangView=mTabHost.getCurrentView();
		                	int nScrollTo=mTabHost.getTop();
		                	// If the old content sits entirely above the clicked row, its height
		                	// is taken off the target. For example, old top 0 and height 300 with
		                	// the clicked row at 400 gives 0+300 ≤ 400, so the target becomes 100.
		                	if (nActivePos+nActiveHeight<=nScrollTo)
		                		nScrollTo-=nActiveHeight;
			                
			                ((View) ((View)mTabList.getParent().getParent()).getParent()).scrollTo(0,nScrollTo);
			                
			                mActiveRechnungsausgangView.setVisibility(View.VISIBLE);
			                
			                // Open TabView
			                String cTag = (String)v.getTag();
			                Integer nIndex = Integer.parseInt(cTag);
			                
			                mActiveRechnungsausgangViewIndex=nIndex;
			            
			                // The first open builds a detail view from a new CRechnungsausgang
			                // loaded by mRechnungsID. Later opens reuse the cached one and only
			                // make its content visible again.
			                if (oRechnungsausgangAttached[nIndex]==null) {
			                	mOpenRechnungsausgangView = new CDataView_Rechnungsausgang(mInit,
				                												new CRechnungsausgang(mInit,lErgebnisseList.get(nIndex).mRechnungsID),
				                												(ViewGroup)mActiveRechnungsausgangView,
				                												CDataView_RechnungsausgangList.this);
			                	oRechnungsausgangAttached[nIndex]=mOpenRechnungsausgangView;
			                }else{
			                	mOpenRechnungsausgangView = oRechnungsausgangAttached[nIndex];
			                }

			                bTabViewOpen=true;
			                
                		}
                		
                	}else{
	                	// close old TabView
	                	if (mActiveRechnungsausgangView != null) {
	                		nActivePos=mActiveRechnungsausgangView.getTop();
	                		nActiveHeight=mActiveRechnungsausgangView.getHeight();
	                		
	                		mActiveRechnungsausgangView.setVisibility(View.GONE);
	    	                
	    	                mOpenRechnungsausgangView.OnSave();
	    	                mInit.mGrundstueck.getRechnungsausgang(lErgebnisseList);

		                	mOpenRechnungsausgangView=null;
	                	}
	                	
	                	
	                	mActiveRechnungsausgangView=mTabHost.getCurrentView();
	                	int nScrollTo=mTabHost.getTop();
	                	if (nActivePos+nActiveHeight<=nScrollTo)
	                		nScrollTo-=nActiveHeight;
		                
		                ((View) ((View)mTabList.getParent().getParent()).getParent()).scrollTo(0,nScrollTo);
		                
		                mActiveRechnungsausgangView.setVisibility(View.VISIBLE);
		                
		                // Open TabView
		                String cTag = (String)v.getTag();
		                Integer nIndex = Integer.parseInt(cTag);
		                
		                mActiveRechnungsausgangViewIndex=nIndex;
		            
		                if (oRechnungsausgangAttached[nIndex]==null) {
		                	mOpenRechnungsausgangView = new CDataView_Rechnungsausgang(mInit,
			                												new CRechnungsausgang(mInit,lErgebnisseList.get(nIndex).mRechnungsID),
			                												(ViewGroup)mActiveRechnungsausgangView,
			                												CDataView_RechnungsausgangList.this);
		                	oRechnungsausgangAttached[nIndex]=mOpenRechnungsausgangView;

		                }else{
		                	mOpenRechnungsausgangView = oRechnungsausgangAttached[nIndex];
		                }


			            bTabViewOpen=true;
	
	            	}

                    int currentTab = Integer.parseInt((String) v.getTag());
                    mTabHost.setCurrentTab(currentTab);
                }
            });

            // Rows are added to mTabList in list order, matching the index stored in each tag.
            mTabList.addView(mTabHost);
            
            // Hides the content that addTab created, so every row starts collapsed.
            if (mTabHost.getCurrentView()!=null)
            	mTabHost.getCurrentView().setVisibility(View.GONE);
        }

        mTabList.invalidate();

        mTextView_Umsatz.setText(String.format("%4.2f€", _GesamtUmsatz));
        mTextView_Offen.setText(String.format("%4.2f€", _GesamtOffen));

    }
    /**
     * Saves only the currently open detail view. Cached views that are hidden are not saved here.
     */
    @Override
	public void OnSave() {

    	if (mOpenRechnungsausgangView!=null)
    		mOpenRechnungsausgangView.OnSave();

	}

    public void OnUpdate() {
    }

}
