/*
 * Builds the scrollable list of apartments for the current property and opens one of them at a
 * time for editing. Each row is its own single-tab TabHost whose header shows number, building,
 * floor, floor position and operator, and a final extra row is for creating a new apartment.
 * Clicking a header shows or hides that row's content and keeps the open state in mOpenView,
 * mActiveView, mActiveViewIndex and bTabViewOpen. If another row is already open, the click saves
 * it and rebuilds the list instead. onUpdate fills in each row's status icon on a background
 * thread and stores an overall state on the property. OnLoad must run with a property present
 * before ActivateWohnung or ActivateLueftung, because it creates the arrays they index.
 */
package com.dalnodex.smok;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.dalnodex.database.CDatabaseMessageHandler;
import com.dalnodex.guilibrary.CInit;
import com.dalnodex.objects.CGrundstueck;
import com.dalnodex.objects.CMessergebnisWohnung;
import com.dalnodex.objects.CWohnung;

import java.util.ArrayList;
import java.util.List;

public class CDataView_LueftungenWohnungenList extends CDatabaseMessageHandler 
{
	private CInit mInit;
	ViewGroup mVg;
	private LinearLayout mTabList;
	/**
	 * Detail view of the row that is currently open, or null when no row is open; OnSave and the
	 * click handler save through it.
	 */
	private CDataView_LueftungenWohnung mOpenView = null;
	private ArrayList <TabHost> mTabHosts = new ArrayList <TabHost>();
	
	/**
	 * Content view of the open row's TabHost; the click handler shows and hides it with
	 * setVisibility.
	 */
	private View mActiveView;
	/**
	 * Index of the open row, or -1 when no row is open; OnLoad and the close branch reset it to
	 * -1.
	 */
	private int mActiveViewIndex;
	/**
	 * Number of real apartments; the per-row arrays hold mListCount + 1 entries so the extra
	 * "create" row fits at index mListCount.
	 */
	private Integer mListCount;
	boolean bTabViewOpen;
	/**
	 * Caches detail views by row index, so reopening a row reuses its view until the next OnLoad
	 * allocates a new array.
	 */
	CDataView_LueftungenWohnung oAttachedViews[];
	/**
	 * Header TextViews by row index, filled in by createTabView, so a header's text can be
	 * refreshed after its apartment is saved.
	 */
	TextView oTextViewTabHeader[];
	/**
	 * One entry per real apartment, pairing its status icon with its id; OnLoad and Hide clear it,
	 * and onUpdate works on a copy.
	 */
	final List <CMessergebnisWohnung> lErgebnisseList = new ArrayList<>();
	
    /**
     * Inflates a row header, sets its text and records its TextView at oTabHeader[nIndex]. A
     * positive id registers the header's state icon for onUpdate. Any other id shows the add icon
     * and never touches the list, so the "create" row can pass a null list. Apartments created on
     * a tablet also get a delete icon, which asks for confirmation first.
     */
    private static View createTabView(final Context context, final int nIndex, final String text, TextView oTabHeader[], final List <CMessergebnisWohnung> lErgebnisseList, final int nWohnungID, boolean bWasCreatedOnTablet, final  CDataView_LueftungenWohnungenList _DataView_LueftungenWohnungenList) 
    {
        View view = LayoutInflater.from(context).inflate(R.layout.wohnung_tabview, null);
        TextView tv = (TextView) view.findViewById(R.id.tabsText);
        
        tv.setText(text);

        oTabHeader[nIndex] = tv;
        
        ImageView iv = (ImageView) view.findViewById(R.id.imageView_LoadState);
        if(nWohnungID > 0)
        {
        	lErgebnisseList.add(new CMessergebnisWohnung(iv, nWohnungID));
        }
        else
        {
        	iv.setImageResource(R.drawable.ic_button_add);
        	((ViewGroup) view).requestLayout();
        }
        
        if(bWasCreatedOnTablet)
        {
            ImageView oDeleteButton = (ImageView) view.findViewById(R.id.imageView_Delete);
            oDeleteButton.setImageResource(R.drawable.ic_button_delete_red);
            ((ViewGroup) view).requestLayout();
            oDeleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                	DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                	    @Override
                	    public void onClick(DialogInterface dialog, int which) {
                	        switch (which){
                	        case DialogInterface.BUTTON_POSITIVE:

                	        	// Only "Ja" deletes; "Nein" closes the dialog and leaves the list
                	        	// as it is.
                	        	_DataView_LueftungenWohnungenList.deleteWohnung(nWohnungID);
                	            break;

                	        case DialogInterface.BUTTON_NEGATIVE:
                	            //No button clicked
                	            break;
                	        }
                	    }
                	};

                	AlertDialog.Builder builder = new AlertDialog.Builder(context);
                	builder.setMessage("Sie möchten diese Wohnung löschen?\n\nSind sie sicher?").setPositiveButton("Ja", dialogClickListener)
                	    .setNegativeButton("Nein", dialogClickListener).show();
                }
            });
        }
        
        return view;
    }
    /**
     * Clears the open-row state before deleting, so the rebuild does not refer to views that
     * OnLoad discards; OnLoad then redraws every row from the property's new list.
     */
    protected void deleteWohnung(int nWohnungID) 
    {
    	mOpenView = null;
		mActiveView = null;
		bTabViewOpen = false;
		
		CWohnung oWohnung= new CWohnung(mInit.mGrundstueck, nWohnungID);
		oWohnung.deleteWohnung();
    	OnLoad();
	}
	public CDataView_LueftungenWohnungenList(CInit _Init)
	{
		mInit = _Init;
		// mVg is still null at this point, so the layout is inflated without a parent and its root
		// view becomes mVg.
		mVg = (ViewGroup) mInit.getLayoutInflater().inflate(R.layout.dataview_lueftungenwohnungenlist, mVg);
		
		mTabList = (LinearLayout) mVg.findViewById(R.id.dataView_LueftungenWohnungenList);
		
		bTabViewOpen = false;
	}
	/**
	 * Replaces whatever the user area shows with this list.
	 */
	public void Show()
	{
		mInit.mGUIHandler.RemoveAllViews(mInit.mVgUserSpace); 
		mInit.mGUIHandler.AddView(mInit.mVgUserSpace, mVg);
		mInit.SignApplicationActivity();
	}
	/**
	 * Clearing the icon list means a later onUpdate no longer refreshes icons of rows that are
	 * gone from the screen.
	 */
	public void Hide()
	{
		mInit.mGUIHandler.RemoveAllViews(mInit.mVgUserSpace);
		lErgebnisseList.clear();
	}
	@Override
	public void OnLoad() 
	{
		// Everything is removed first, so without a property the list stays empty.
		lErgebnisseList.clear();
		mTabList.removeAllViews();
		if(mInit.mGrundstueck != null)
		{
			mInit.mGrundstueck.createLueftungenWohnungenListe();
			mActiveView=null;
	        mOpenView = null;
	        bTabViewOpen = false;
	        mActiveViewIndex = -1;
	        mListCount = mInit.mGrundstueck.getLueftungenWohnungenCount();
	        // Example: with 3 apartments both arrays get 4 slots; rows 0 to 2 are apartments and
	        // row 3 is "Wohnung anlegen".
	        oAttachedViews = new CDataView_LueftungenWohnung[mListCount+1];
	        oTextViewTabHeader = new TextView[mListCount +1];
	        mTabHosts.clear();
	        
	        for (int i = 0; i < mListCount + 1; i++)
	        {
	            String cTag = "";
	            if(i < mListCount)
	            {
	            	// %3d pads the running number to three characters, so 7 becomes "  7" and the
	            	// header columns line up.
	            	cTag = String.format("%3d, %s, %s, %s, %s", mInit.mGrundstueck.getLueftungLfdNummer(i), mInit.mGrundstueck.getLueftungGebaeude(i), mInit.mGrundstueck.getLueftungGeschoss(i), mInit.mGrundstueck.getLueftungGeschosslageText(i), mInit.mGrundstueck.getLueftungBetreiber(i));
	            } else
	            {
	            	cTag = "Wohnung anlegen";
	            }
	            // TabHost.setup() looks up its children by the ids android.R.id.tabs and
	            // android.R.id.tabcontent, so both ids must be set before it is called.
	            final TabHost mTabHost = new TabHost(CInit.mDisplayContext);
	            mTabHosts.add(mTabHost);
	            final TabWidget mTabWidget = new TabWidget(CInit.mDisplayContext);
	            mTabWidget.setId(android.R.id.tabs);
	            LinearLayout mLinearLayout = new LinearLayout(CInit.mDisplayContext);
	            mLinearLayout.setOrientation(LinearLayout.VERTICAL);
	            
	            FrameLayout mFrameLayout = new FrameLayout(CInit.mDisplayContext);
	            mFrameLayout.setId(android.R.id.tabcontent);
	            mFrameLayout.setPadding(1, 1, 1, 1);

	            mLinearLayout.addView(mTabWidget);
	            mLinearLayout.addView(mFrameLayout);

	            mTabHost.addView(mLinearLayout);
	            mTabHost.setup();
	            mTabHost.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() 
	            {

					@Override
					public void onViewDetachedFromWindow(View v) 
					{// do nothing
						
					}

					@Override
					public void onViewAttachedToWindow(View v) 
					{
						// Unregistering the TabHost as a touch-mode listener keeps touch-mode
						// changes from reaching its own handler.
						ViewTreeObserver observer = mTabHost.getViewTreeObserver(); // Remove the TabHost's own touch mode listener
					    observer.removeOnTouchModeChangeListener(mTabHost);	
					}
				});
	 
	            View tabview;
	            
	            // The "create" row passes a null list and id -1, so it only gets the add icon and
	            // no status entry.
	            if(i<mListCount)
	            	tabview = createTabView(mTabHost.getContext(), i, cTag, oTextViewTabHeader, lErgebnisseList, mInit.mGrundstueck.getLueftungenWohnungenID(i), mInit.mGrundstueck.getLueftungenWohnungWasCreatedOnTablet(i), this);
	            else
	            	tabview = createTabView(mTabHost.getContext(), i, cTag, oTextViewTabHeader, null, -1, false, this);
	            
	            // Rows alternate colours: even indexes use the active colour and odd indexes the
	            // inactive one.
	            if(i%2==0)
	            	tabview.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.wohnungenlist_tabitem_active));
	            else
	            	tabview.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.wohnungenlist_tabitem_inactive));
	                 
	            // The row index is stored as a string tag; the click handler parses it back, for
	            // example "2" becomes row 2.
	            tabview.setTag(String.format("%d", i));

	            TabHost.TabSpec setContent = mTabHost.newTabSpec(cTag);
	            // Content is inflated hidden; only the click handler and the activate methods make
	            // it visible.
	            setContent.setContent(new TabHost.TabContentFactory()
				{
					@Override
					public View createTabContent(String tag)	
					{            					
						View view = mInit.getLayoutInflater().inflate(R.layout.dataview_lueftungenwohnung_tabcontent, null);
						view.setVisibility(View.GONE);

						return view;
					}
				});
	            setContent.setIndicator(tabview);

	            mTabHost.addTab(setContent);
	            // Three cases are handled. Clicking the open row saves and closes it. Clicking
	            // another row while one is open saves and rebuilds, so a second click is needed to
	            // open it. Clicking while none is open makes this row the open one.
	            tabview.setOnClickListener(new View.OnClickListener() {

	                @Override
	                public void onClick(View v) 
	                {
	                	// nActiveHeight stays 0, so the scroll target is simply the TabHost's top;
	                	// a top of 480 scrolls to y = 480.
	                	int nActiveHeight = 0;
	                	if(bTabViewOpen)
	                	{
	                		if ( (mTabHost.getCurrentView() == mActiveView))
	                        {// Geöffneten Typen klicken
		                        mTabHost.getCurrentView().setVisibility(View.GONE);
		                        mOpenView.onSave();
		                        // Rebuilding the property's list lets the getters below read the
		                        // values that were just saved into the header text.
		                        mInit.mGrundstueck.createLueftungenWohnungenListe();
		                        
		                        if(mActiveViewIndex != -1)
		                        {
		                        	int nIndex = mActiveViewIndex;
		                        	String cTag;
		                            if(nIndex<mListCount)
		                            	cTag = String.format("%3d, %s, %s, %s, %s", mInit.mGrundstueck.getLueftungLfdNummer(nIndex), mInit.mGrundstueck.getLueftungGebaeude(nIndex), mInit.mGrundstueck.getLueftungGeschoss(nIndex), mInit.mGrundstueck.getLueftungGeschosslageText(nIndex), mInit.mGrundstueck.getLueftungBetreiber(nIndex));
		                            else
		                            	cTag = "Neu";

		                            oTextViewTabHeader[nIndex].setText(cTag);
		                        }
		                        
		                        // Resetting all four fields together marks that no row is open.
		                        mActiveView=null;
		                        mActiveViewIndex = -1;
		                        mOpenView= null;
		                        bTabViewOpen = false;
	                        } else 
	                        {// Anderen Typen öffnen !
	                        	if(mActiveView != null)
	                            {
	                            	int nTop = mActiveView.getTop();
	                            	int nHeight = mActiveView.getHeight();

	                            	mActiveView.setVisibility(View.GONE);
	                                mOpenView.onSave();
	                                // OnLoad rebuilds every row, so the handler returns here and
	                                // does not touch the discarded TabHost.
	                                OnLoad();
	                            	
		                            return;
	                            } else 
	                            {// Damit er nicht ganz oben landet
	                            	mActiveView = mTabHost.getCurrentView();
	                            	
	                            	int nScrollTo = mTabHost.getTop();
                            		if(nScrollTo >= 0)
                            			nScrollTo -= nActiveHeight;
	                            	((View) mTabList.getParent().getParent()).scrollTo(0, nScrollTo);
	                            }
		                        mActiveView.setVisibility(View.VISIBLE);
		    	                String cTag = (String) v.getTag(); // tag String (is a number)
		    	                Integer nIndex = Integer.parseInt(cTag);
		    	                mActiveViewIndex = nIndex;
		    	                
		                        if(oAttachedViews[nIndex] == null)
		                        {
		                        	// Creates the detail view on first open, bound to this row's
		                        	// content view and apartment, and caches it by index.
		                        	mOpenView = new CDataView_LueftungenWohnung(mInit, mInit.mGrundstueck.getLueftungenWohnung(nIndex), (ViewGroup) mActiveView, CDataView_LueftungenWohnungenList.this);
		                        	oAttachedViews[nIndex] = mOpenView;
		                        }
		                        else
		                        	mOpenView = oAttachedViews[nIndex];
		                        
		                        
		                        bTabViewOpen = true;
	                        }	
	                	} else
	                	{//Views sind beide geschlossen
	                        if(mActiveView != null)
	                        {
	                        	int nTop = mActiveView.getTop();
	                        	int nHeight = mActiveView.getHeight();

	                        	mActiveView.setVisibility(View.GONE);
	                            mOpenView.onSave();
	                            OnLoad();
	                        	
	                            return;
	                        } else 
	                        {// Damit er nicht ganz oben landet
	                        	mActiveView = mTabHost.getCurrentView();
	                        	
	                        	int nScrollTo = mTabHost.getTop();
                        		if(nScrollTo >= 0)
                        			nScrollTo -= nActiveHeight;
                            	((View) mTabList.getParent().getParent()).scrollTo(0, nScrollTo);
	                        }
	                        mActiveView.setVisibility(View.VISIBLE);
	    	                String cTag = (String) v.getTag(); // tag String (is a number)
	    	                Integer nIndex = Integer.parseInt(cTag);
	    	                mActiveViewIndex = nIndex;
	    	                
	                        if(oAttachedViews[nIndex] == null)
	                        {
	                        	mOpenView = new CDataView_LueftungenWohnung(mInit, mInit.mGrundstueck.getLueftungenWohnung(nIndex), (ViewGroup) mActiveView, CDataView_LueftungenWohnungenList.this);
	                        	oAttachedViews[nIndex] = mOpenView;
	                        }
	                        else
	                        	mOpenView = oAttachedViews[nIndex];
	                        
	                        
	                        bTabViewOpen = true;
	                	}
	                	
	                    int currentTab = Integer.parseInt((String) v.getTag()); // tag String (is a number)
	                    mTabHost.setCurrentTab(currentTab);
	                }
	            });

	            mTabList.addView(mTabHost);
	            
	            // Every row starts collapsed.
	            if(mTabHost.getCurrentView() != null)
	            	mTabHost.getCurrentView().setVisibility(View.GONE);
	        }
	        
	        // Loads the status icons for the rows just built.
	        onUpdate();
		}
	}
	
	@Override
	public void OnSave() 
	{
    	// Only the open row is saved; nothing happens when no row is open.
    	if (mOpenView != null)
    	{ 
            mOpenView.onSave();
		}
	}
	/**
	 * Works out each apartment's state off the UI thread and posts each icon change back with
	 * View.post, because views may only be changed on the UI thread. The overall state is ranked:
	 * 3 replaces anything, 1 replaces 0 and 2, and 2 replaces only 0. Example: states 2, 1, 2 give
	 * 2, then 1, then 1, so the result is 1; an empty list gives 0.
	 */
	public void onUpdate()
    {
		// A copy, so OnLoad or Hide clearing the field does not affect the running loop.
		final List <CMessergebnisWohnung> lErgebnisse = new ArrayList<>(lErgebnisseList);
		new Thread(new Runnable()
        {
			@Override
            public void run() 
            {                
                int nGrundState = 0;
                int nState = 0;
        		// The property is read once, so the whole loop and the final store use the same
        		// object.
        		final CGrundstueck oGrundstueck = mInit.mGrundstueck;
        		
        		for(int i=0; i<lErgebnisse.size(); i++)
        		{
        			final ImageView oView = lErgebnisse.get(i).mStateView;
	                nState = oGrundstueck.getLueftungMessungenWohnungState(mInit, lErgebnisse.get(i).mWohnungID);
	                switch (nState)
	                {
	                case 0:
	                    oView.post(new Runnable() 
	                    {
	                        @Override
	                        public void run() 
	                        {
	                            oView.setImageResource(R.drawable.loadstate_check_unused);
	                        }
	                    });                             
	                    break;
	                case 1:
	                    oView.post(new Runnable() 
	                    {
	                        @Override
	                        public void run() 
	                        {
	                            oView.setImageResource(R.drawable.loadstate_check_open);
	                        }
	                    });
	                    if(nGrundState != 3)
	                    	nGrundState = 1;
	                    break;
	                case 2:
	                    oView.post(new Runnable() 
	                    {
	                        @Override
	                        public void run() 
	                        {
	                            oView.setImageResource(R.drawable.loadstate_check_ok);
	                        }
	                    });                             
	                    if(nGrundState == 0)
	                    	nGrundState = 2;
	                    break;
	                case 3:
	                    oView.post(new Runnable() 
	                    {
	                        @Override
	                        public void run() 
	                        {
	                            oView.setImageResource(R.drawable.loadstate_check_false);
	                        }
	                    });                             
	                    nGrundState = 3;
	                    break;
	                // Unknown states show the unused icon and leave the overall state unchanged.
	                default:
	                    oView.post(new Runnable() 
	                    {
	                        @Override
	                        public void run() 
	                        {
	                            oView.setImageResource(R.drawable.loadstate_check_unused);
	                        }
	                    });                             
	                    break;
	                }
                }
                // Stored from the background thread once all apartments have been checked.
                oGrundstueck.setLueftungenState(nGrundState);
            }
        }).start();
    }
	
	/**
	 * Opens, without scrolling, every real row whose getBetreiberID equals the given id. Because
	 * the loop does not stop at a match, the last match ends up as mOpenView. The "create" row is
	 * never checked.
	 */
	public void ActivateWohnung(int _DatabaseID) 
	{
		for(int i=0; i<mListCount; i++)
		{
            if(mInit.mGrundstueck.getBetreiberID(i) == _DatabaseID)
            {
            	mActiveViewIndex = i;
            	mActiveView = mTabHosts.get(i).getCurrentView();
            	
                if(oAttachedViews[i] == null)
                {
                	mOpenView = new CDataView_LueftungenWohnung(mInit, mInit.mGrundstueck.getLueftungenWohnung(i), (ViewGroup) mActiveView, this);
                	oAttachedViews[i] = mOpenView;
                }
                else
                	mOpenView = oAttachedViews[i];
                
                mActiveView.setVisibility(View.VISIBLE);

                bTabViewOpen = true;
            }
		}
	}
	
	/**
	 * Loads each apartment and its ventilation entries. The first matching entry within an
	 * apartment opens that row and passes the id on to the detail view once it has loaded. The
	 * break only leaves the inner loop, so later apartments are still searched.
	 */
	public void ActivateLueftung(int _DatabaseID) 
	{
		for(int i=0; i<mListCount; i++)
		{
			CWohnung _Wohnung = mInit.mGrundstueck.getLueftungenWohnung(i); 
			// The apartment has to be loaded before its ventilation count and ids can be read.
			_Wohnung.onLoad();
			for(int j=0; j<_Wohnung.getLueftungenCount(); j++)
			{
	            if(_Wohnung.getLueftungID(j) == _DatabaseID)
	            {
	            	mActiveViewIndex = i;
	            	mActiveView = mTabHosts.get(i).getCurrentView();
	            	
	                if(oAttachedViews[i] == null)
	                {
	                	mOpenView = new CDataView_LueftungenWohnung(mInit, mInit.mGrundstueck.getLueftungenWohnung(i), (ViewGroup) mActiveView, this);
	                	oAttachedViews[i] = mOpenView;
	                }
	                else
	                	mOpenView = oAttachedViews[i];
	                
	                mActiveView.setVisibility(View.VISIBLE);

	                bTabViewOpen = true;
	                if(mOpenView != null)
	                {
	                	mOpenView.onLoad();
	                	mOpenView.ActivateLueftung(_DatabaseID);
	                }
	                break;
	            }
			}
		}
	}
}
