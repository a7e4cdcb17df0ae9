/*
 * Shows the operators (Betreiber) of the current mInit.mGrundstueck as a vertical stack of
 * single-tab TabHosts, plus one trailing "Neuer Betreiber" entry. Each entry can be expanded into
 * a CDataView_Betreiber editor. OnLoad rebuilds every host, header and cache from the property
 * data. Header clicks save and collapse the open entry before opening the clicked one, and editors
 * are reused per index until the next OnLoad. The fields mActiveBetreiberView, mOpenBetreiberView,
 * mActiveBetreiberViewIndex and bTabViewOpen describe the one open entry and are changed together.
 * OnSave, SendMessergebnisXML and SendQRCode forward to that open editor, while the Activate
 * methods open an entry that matches a search result.
 */
package com.dalnodex.smok;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabHost.TabContentFactory;
import android.widget.TabHost.TabSpec;
import android.widget.TabWidget;
import android.widget.TextView;

import com.dalnodex.database.CDatabaseMessageHandler;
import com.dalnodex.guilibrary.CInit;
import com.dalnodex.guilibrary.CSearchResult;
import com.dalnodex.objects.CBetreiber;
import com.dalnodex.objects.CStatusAnzeige;

import java.util.ArrayList;
import java.util.List;

public class CDataView_BetreiberList extends CDatabaseMessageHandler
{
	/**
	 * Shared application context; gives access to the property data, the display context, the
	 * layout inflater and the user area that Show and Hide fill.
	 */
	private CInit mInit;
	/**
	 * Root layout, inflated once in the constructor and attached to or removed from the user area
	 * by Show and Hide.
	 */
	ViewGroup mVg;
	/**
	 * Container that OnLoad fills with one TabHost per entry; its grandparent is the view scrolled
	 * when an entry opens.
	 */
	private LinearLayout mTabList;
	
	/**
	 * Content view of the expanded entry, or null when nothing is expanded; click handling
	 * compares a host's current view against it to tell whether the clicked entry is the open one.
	 */
	private View mActiveBetreiberView;
	/**
	 * Editor bound to the expanded entry; every save and forwarded message goes to it.
	 */
	private CDataView_Betreiber mOpenBetreiberView;
	/**
	 * True while an entry is expanded; decides whether a header click closes the current entry or
	 * opens a new one.
	 */
	boolean bTabViewOpen;
	/**
	 * Index of the expanded entry, or -1 when none is expanded; used to rebuild that entry's
	 * header text after closing it.
	 */
	private int mActiveBetreiberViewIndex;
	/**
	 * Number of operators read at the last OnLoad; index mBetreiberCount is the trailing new-entry
	 * slot.
	 */
	private Integer mBetreiberCount;
	/**
	 * One host per entry, in the same order as the operator indices, so the Activate methods can
	 * look a host up by index.
	 */
	private ArrayList<TabHost> mTabHosts = new ArrayList<TabHost>();
	
	/**
	 * Editors created so far, one slot per entry index (count + 1 slots); a slot stays null until
	 * that entry is first opened.
	 */
	CDataView_Betreiber[] oBetreiberAttached;
	/**
	 * Header labels per entry index, filled by createTabView so closing an entry can rewrite its
	 * text.
	 */
	TextView [] oTextViewTabHeader;
	
	/**
	 * Status icon holders, one per existing operator; the trailing entry adds none. OnUpdate
	 * passes them to CStatusAnzeige.DisplayStates.
	 */
	final List<CStatusAnzeige> lErgebnisseList = new ArrayList<CStatusAnzeige>();
	
	// #####################################################################################################################
	private static View createTabView(final Context context, final int nIndex, final String text, TextView[] oTabHeader, List<CStatusAnzeige> lErgebnisseList2, final CBetreiber _Betreiber, boolean bWasCreatedOnTablet, final CDataView_BetreiberList _DataView_BetreiberList)
	{
	    // Inflates the header view for one entry, registers its label in oTabHeader[nIndex] and,
	    // for a real operator, records its status icons in lErgebnisseList2. The trailing entry
	    // passes a null list, which is not touched because _Betreiber is also null there.
	    // Operators flagged as created on the tablet also get a delete icon, which asks for
	    // confirmation and then calls deleteBetreiber.
	    View view = LayoutInflater.from(context).inflate(R.layout.betreiber_tabview, null);
	    TextView tv = (TextView) view.findViewById(R.id.tabsText);
	    tv.setText(text);	    
	    oTabHeader[nIndex] = tv;
	    ImageView iv = (ImageView)view.findViewById(R.id.imageView_LoadState);
	    ImageView _MessungenLabelState = (ImageView)view.findViewById(R.id.imageView_MessungenLabelState);
	    ImageView _GashausschauRauchmelderState = (ImageView)view.findViewById(R.id.imageView_GashausschauRauchmelderState);
	    ImageView _EnSimiMaVFeuerstaettenschauState =  (ImageView)view.findViewById(R.id.imageView_EnSimiMaVFeuerstaettenschauState);
	    ImageView _infoAvailable = (ImageView)view.findViewById(R.id.imageView_InfoAvailable);
	    
	    // Only real operators get a status entry; the trailing entry instead shows the add icon.
	    if (_Betreiber != null)
	    	lErgebnisseList2.add(new CStatusAnzeige(iv, _infoAvailable, _MessungenLabelState, _GashausschauRauchmelderState, _EnSimiMaVFeuerstaettenschauState, _Betreiber));
	    else
	    {
	    	iv.setImageResource(R.drawable.ic_button_add);
		    ((ViewGroup) view).requestLayout();
	    }
	    
	    // The delete icon is wired only for operators created on the tablet; other headers leave
	    // that image as laid out.
	    if (bWasCreatedOnTablet)
	    {
		    final ImageView oDeleteButton = (ImageView)view.findViewById(R.id.imageView_Delete);
		    oDeleteButton.setImageResource(R.drawable.ic_button_delete_red);
		    ((ViewGroup) view).requestLayout();
	    	oDeleteButton.setOnClickListener(new View.OnClickListener()
			{
				
				@Override
				public void onClick(View v)
				{
					DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() 
					{
					    @Override
					    public void onClick(DialogInterface dialog, int which) 
					    {
					        // Only the "Ja" button deletes; "Nein" falls through the switch and
					        // does nothing.
					        switch (which)
					        {
					        case DialogInterface.BUTTON_POSITIVE:
					        	
					            _DataView_BetreiberList.deleteBetreiber(_Betreiber.getBetreiberID());
					        break;
					        }
					    }
					};
	
					new AlertDialog.Builder(context).setMessage("Sie möchten diesen Betreiber löschen?\n\nSind sie sicher?").setPositiveButton("Ja", dialogClickListener).setNegativeButton("Nein", dialogClickListener).show();
					
				}
			});	    	
	    }
	    
	    
	    return view;
	}
	// #####################################################################################################################
	protected void deleteBetreiber(int nBetreiberID)
	{
		// Clears the open-entry state first, because OnLoad below discards every host and editor
		// that these fields could point to.
		mOpenBetreiberView = null;
		mActiveBetreiberView = null;
		bTabViewOpen = false;
		
	    final CBetreiber oBetreiber = new CBetreiber(mInit.mGrundstueck, nBetreiberID);
	    oBetreiber.deleteBetreiber();
	    // Resets the property's operator list so the rebuild below reads counts and fields without
	    // the deleted operator.
	    mInit.mGrundstueck.ResetBetreiberList();
	    
	    OnLoad();
	}

	// #####################################################################################################################
	public CDataView_BetreiberList(CInit _Init)
	{
		mInit = _Init;
		// Inflates the layout once; later OnLoad calls only replace the children of mTabList.
		mVg =  (ViewGroup)mInit.getLayoutInflater().inflate(R.layout.dataview_betreiberlist, null);
		mTabList = ((LinearLayout)mVg.findViewById(R.id.dataView_BetreiberList));
		bTabViewOpen = false;
	}
	// #####################################################################################################################
	public void Show()
	{
		// Clears the shared user area before adding this view, so only this list is shown there.
		mInit.mGUIHandler.RemoveAllViews(mInit.mVgUserSpace);
		mInit.mGUIHandler.AddView(mInit.mVgUserSpace, mVg);
		mInit.SignApplicationActivity();
	}
	// #####################################################################################################################
	public void Hide()
	{
		mInit.mGUIHandler.RemoveAllViews(mInit.mVgUserSpace);
		// Empties the status list, so an OnUpdate before the next OnLoad has no icons from the
		// removed views to pass on.
		lErgebnisseList.clear();
	}
	// #####################################################################################################################
	@Override
	public void OnLoad()
	{
		// Clearing happens before the null check, so without a property the list stays empty and
		// shows no entries.
		lErgebnisseList.clear();
		mTabList.removeAllViews();
		
		if (mInit.mGrundstueck == null)
			return;
		
		mActiveBetreiberView = null;
		mOpenBetreiberView = null;
		bTabViewOpen  = false;
		
		// Every entry starts collapsed, so nothing is open after a rebuild.
		mActiveBetreiberViewIndex = -1;
		
		mBetreiberCount = mInit.mGrundstueck.getBetreiberCount();
    	// One extra slot is reserved for the trailing new-entry tab; for example, 3 operators give
    	// indices 0 to 2 and the new entry at 3, with arrays of length 4.
    	oBetreiberAttached = new CDataView_Betreiber[mBetreiberCount +1];
    	oTextViewTabHeader = new TextView[mBetreiberCount +1];
    	
    	mTabHosts.clear();
    	
    	for (int i = 0; i < mBetreiberCount +1; i++)
    	{
    		String cTag = "";
    		
    		// The header text joins the non-empty trimmed fields with ", " in a fixed order:
    		// building, floor, floor position, name, phone, quick info, internal note. For
    		// example, "Haus A", "" and "2. OG" give "Haus A, 2. OG"; if every field is empty the
    		// text stays "".
    		if (i < mBetreiberCount)
    		{
    			
    			String cText = mInit.mGrundstueck.getGebaeudeBezeichnung(i).trim();
    			if (!cText.isEmpty())
    				cTag = cText;

    			cText = mInit.mGrundstueck.getBetreiberGeschoss(i).trim();
    			if (!cText.isEmpty())
    				if (!cTag.isEmpty())
    					cTag = cTag + ", " + cText;
    				else
    					cTag = cText;


    			cText = mInit.mGrundstueck.getGeschosslageText(i).trim();
    			if (!cText.isEmpty())
    				if (!cTag.isEmpty())
    					cTag = cTag + ", " + cText;
    				else
    					cTag = cText;

    			

    			cText = mInit.mGrundstueck.getBetreiberName(i).trim();
    			if (!cText.isEmpty())
    				if (!cTag.isEmpty())
    					cTag = cTag + ", " + cText;
    				else
    					cTag = cText;
    			
    			cText = mInit.mGrundstueck.getBetreiberTelefon(i).trim();
    			if (!cText.isEmpty())
    				if (!cTag.isEmpty())
    					cTag = cTag + ", " + cText;
    				else
    					cTag = cText;	    			
    			
    			cText = mInit.mGrundstueck.getBetreiberQuickInfo(i).trim();
    			if (!cText.isEmpty())
    				if (!cTag.isEmpty())
    					cTag = cTag + ", " + cText;
    				else
    					cTag = cText;	    			
    			
    			cText = mInit.mGrundstueck.getBetreiberInternerVermerk(i).trim();
    			if (!cText.isEmpty())
    				if (!cTag.isEmpty())
    					cTag = cTag + ", " + cText;
    				else
    					cTag = cText;
    		}
    		else
    		{
    			
    			
    			cTag = "Neuer Betreiber";
    			
    		}

    		
    		// Each entry is its own TabHost holding exactly one tab. The TabWidget and FrameLayout
    		// are built by hand and must carry the ids android.R.id.tabs and
    		// android.R.id.tabcontent, because TabHost.setup() looks its children up by those ids.
    		final TabHost mTabHost = new TabHost(mInit.mDisplayContext);
    		mTabHosts.add(mTabHost);
    		TabWidget mTabWidget = new TabWidget(mInit.mDisplayContext);
    		mTabWidget.setId(android.R.id.tabs);
    		LinearLayout mLinearLayout = new LinearLayout(mInit.mDisplayContext);
    		mLinearLayout.setOrientation(LinearLayout.VERTICAL);
    		FrameLayout mFrameLayout = new FrameLayout(mInit.mDisplayContext);
			mFrameLayout.setId(android.R.id.tabcontent);
			mFrameLayout.setPadding(1, 1, 1, 1);
 
			mLinearLayout.addView(mTabWidget);
			mLinearLayout.addView(mFrameLayout);	
			mTabHost.addView(mLinearLayout);
			mTabHost.setup();
    		
    		mTabHost.addOnAttachStateChangeListener(new TabHost.OnAttachStateChangeListener()
    		{
				
				@Override
				public void onViewDetachedFromWindow(View arg0)
				{
					
				}
				
				@Override
				public void onViewAttachedToWindow(View arg0)
				{
		            // Once the host is attached, its own touch-mode listener is removed from the
		            // view tree observer, so touch-mode changes no longer reach the TabHost's own
		            // handler.
		            mTabHost.getViewTreeObserver().removeOnTouchModeChangeListener(mTabHost);
				}
			});
    		
    		View tabview;
    		
    		if (i < mBetreiberCount)
    			tabview = createTabView(mTabHost.getContext(), i, cTag, oTextViewTabHeader, lErgebnisseList, mInit.mGrundstueck.getBetreiber(i), mInit.mGrundstueck.getBetreiberWasCreatedOnTablet(i), this);
    		else
    			tabview = createTabView(mTabHost.getContext(), i, cTag, oTextViewTabHeader, null, null, false, this);
    			
    		
    		// Even indices get the tabitem_active colour and odd ones tabitem_inactive, which
    		// stripes the rows.
    		if (i % 2 == 0)
    			tabview.setBackgroundColor(mInit.mDisplayContext.getResources().getColor(R.color.tabitem_active));
    		else
    			tabview.setBackgroundColor(mInit.mDisplayContext.getResources().getColor(R.color.tabitem_inactive));
    		
    		// The index is stored as a decimal string; the click handler parses it back to find
    		// the entry and its cache slot.
    		tabview.setTag(String.format("%d", i));
    		
    		TabSpec setContent = mTabHost.newTabSpec(cTag);
            setContent.setContent(new TabContentFactory() {
				
    	            @Override
    	            public View createTabContent(String tag) {
    	            	// Content starts hidden, so each entry shows only its header until it is
    	            	// opened.
    	            	View view = mInit.getLayoutInflater().inflate(R.layout.dataview_betreiber_tabcontent, null);
    	            	view.setVisibility(View.GONE);

        	            return view;
    	            }
    	    });
    		
            
    		setContent.setIndicator(tabview);
    		mTabHost.addTab(setContent);
    		

    		tabview.setOnClickListener(new View.OnClickListener() 
    		{
    			
    			// Opens the clicked entry. For the trailing index it first asks whether to create
    			// a new operator. Otherwise it takes the host's content view, scrolls the list to
    			// the host, makes the content visible and binds an editor, creating one only on
    			// first open and reusing the cached one afterwards.
    			public void OpenNewTab(final View v)
    			{
    				String cTag = (String) v.getTag();  	
					final Integer _Index = Integer.parseInt(cTag);
					
					// Tag equal to mBetreiberCount identifies the trailing new-entry tab, since
					// real operators use indices 0 to count-1.
					if (_Index == mBetreiberCount)  // last tab: create a new Betreiber
					{
						
			    		DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() 
			    		{
						    @Override
						    public void onClick(DialogInterface dialog, int which) 
						    {
						        switch (which)
						        {
						        case DialogInterface.BUTTON_POSITIVE:
						        	
						        	
						            int nActivePos = 0;
						            int nActiveHeight = 0;
						            
						    		// The positive branch repeats the normal open sequence for the
						    		// trailing index, then continues into the negative case, which
						    		// only ends the switch.
						    		mActiveBetreiberView = mTabHost.getCurrentView();
						    		
						    		if (mActiveBetreiberView != null)
						    		{
						    			nActivePos = mActiveBetreiberView.getTop();
							            nActiveHeight = mActiveBetreiberView.getHeight();
							            
						    		}
						            
						            // The scroll target is the host's top inside mTabList, minus
						            // the content height when the content's bottom lies at or
						            // above that top. For example, host top 600, content top 0 and
						            // height 200 give 200 <= 600, so the scroll goes to 400.
						            int nScrollTo = mTabHost.getTop();
						            if ((nActivePos + nActiveHeight) <= nScrollTo)
						                	nScrollTo -= nActiveHeight;
						            
						        	((View)mTabList.getParent().getParent()).scrollTo(0, nScrollTo);

						            
						    		mActiveBetreiberView.setVisibility(View.VISIBLE);
						    		mActiveBetreiberViewIndex = _Index;
					    			mOpenBetreiberView = new CDataView_Betreiber(mInit,  mInit.mGrundstueck.getBetreiber(_Index), (ViewGroup)mActiveBetreiberView, CDataView_BetreiberList.this);
					    			oBetreiberAttached[_Index] = mOpenBetreiberView;
					            	
					    			bTabViewOpen = true;
					        	
					            	int currentTab = Integer.parseInt((String) v.getTag());

					            	mTabHost.setCurrentTab(currentTab);
					   
						        case DialogInterface.BUTTON_NEGATIVE:
						            //No button clicked
						        	
						        	
						        break;
						        }
						    }
						};
						
						
						new AlertDialog.Builder(mInit.mDisplayContext).setMessage("Wollen Sie einen neuen Betreiber anlegen?").setPositiveButton("Ja", dialogClickListener).setNegativeButton("Nein", dialogClickListener).show();
			    		
						return;
					} 
					
					
					// A null slot means this entry has never been opened since the last OnLoad, so
					// a new editor is bound to its content view and cached.
					if (oBetreiberAttached[_Index] == null)
					{

			            int nActivePos = 0;
			            int nActiveHeight = 0;
			            
			    		mActiveBetreiberView = mTabHost.getCurrentView();
			    		
			    		if (mActiveBetreiberView != null)
			    		{
			    			nActivePos = mActiveBetreiberView.getTop();
				            nActiveHeight = mActiveBetreiberView.getHeight();
				            
			    		}
			            
			            int nScrollTo = mTabHost.getTop();
			            if ((nActivePos + nActiveHeight) <= nScrollTo)
			                	nScrollTo -= nActiveHeight;
			            
			        	((View)mTabList.getParent().getParent()).scrollTo(0, nScrollTo);

			            
			    		mActiveBetreiberView.setVisibility(View.VISIBLE);
			    		mActiveBetreiberViewIndex = _Index;
		    			mOpenBetreiberView = new CDataView_Betreiber(mInit,  mInit.mGrundstueck.getBetreiber(_Index), (ViewGroup)mActiveBetreiberView, CDataView_BetreiberList.this);
		    			oBetreiberAttached[_Index] = mOpenBetreiberView;
		            	
		    			bTabViewOpen = true;
		        	
		            	int currentTab = Integer.parseInt((String) v.getTag());

		            	mTabHost.setCurrentTab(currentTab);
					} else
					{

		            	
			            int nActivePos = 0;
			            int nActiveHeight = 0;
			            
			    		mActiveBetreiberView = mTabHost.getCurrentView();
			    		
			    		if (mActiveBetreiberView != null)
			    		{
			    			nActivePos = mActiveBetreiberView.getTop();
				            nActiveHeight = mActiveBetreiberView.getHeight();
				            
			    		}
			            
			            int nScrollTo = mTabHost.getTop();
			            if ((nActivePos + nActiveHeight) <= nScrollTo)
			                	nScrollTo -= nActiveHeight;
			            
			        	((View)mTabList.getParent().getParent()).scrollTo(0, nScrollTo);

			            
			    		mActiveBetreiberView.setVisibility(View.VISIBLE);
			    		mActiveBetreiberViewIndex = _Index;
		    			// Reuses the cached editor, so it keeps its state from an earlier open of
		    			// this entry.
		    			mOpenBetreiberView = oBetreiberAttached[_Index];
		            	
		    			bTabViewOpen = true;
		        	
		            	int currentTab = Integer.parseInt((String) v.getTag());

		            	mTabHost.setCurrentTab(currentTab);
					}
    			}
    			
				@Override
				public void onClick(View v) 
				{
					
					// When an entry is already open, a click on that same entry's header collapses
					// it; a click on any other header saves the open one and then opens the
					// clicked one.
					if (bTabViewOpen)
					{
						if (mTabHost.getCurrentView() == mActiveBetreiberView)
						{
							String cTag = "";
							
							// Close it...
							mTabHost.getCurrentView().setVisibility(View.GONE);
							// Saves the editor before the header is rebuilt, so the rebuilt text
							// can reflect the fields just saved.
							mOpenBetreiberView.OnSave();
							
							if (mActiveBetreiberViewIndex != -1)
							{
								
				    			int nIndex = mActiveBetreiberViewIndex;
				    			
				    			// Rebuilds the header with the same field order and ", " joining
				    			// as OnLoad; the trailing index gets "Neu" instead.
				    			if (nIndex < mBetreiberCount)
				    			{
									
				    				String cText = mInit.mGrundstueck.getGebaeudeBezeichnung(nIndex).trim();
				    				
				    				if (!cText.isEmpty())
				    	    			cTag = cText;
				
				    				cText = mInit.mGrundstueck.getBetreiberGeschoss(nIndex).trim();
				    				
					    			if (!cText.isEmpty())
					    				if (!cTag.isEmpty())
					    					cTag = cTag + ", " + cText;
					    				else
					    					cTag = cText;


					    			cText = mInit.mGrundstueck.getGeschosslageText(nIndex).trim();
					    			if (!cText.isEmpty())
					    				if (!cTag.isEmpty())
					    					cTag = cTag + ", " + cText;
					    				else
					    					cTag = cText;

					    			cText = mInit.mGrundstueck.getBetreiberName(nIndex).trim();
					    			if (!cText.isEmpty())
					    				if (!cTag.isEmpty())
					    					cTag = cTag + ", " + cText;
					    				else
					    					cTag = cText;

					    			
					    			cText = mInit.mGrundstueck.getBetreiberTelefon(nIndex).trim();
					    			if (!cText.isEmpty())
					    				if (!cTag.isEmpty())
					    					cTag = cTag + ", " + cText;
					    				else
					    					cTag = cText;					    			
					    			
					    			cText = mInit.mGrundstueck.getBetreiberQuickInfo(nIndex).trim();
					    			if (!cText.isEmpty())
					    				if (!cTag.isEmpty())
					    					cTag = cTag + ", " + cText;
					    				else
					    					cTag = cText;		
					    			
					    			cText = mInit.mGrundstueck.getBetreiberInternerVermerk(nIndex).trim();
					    			if (!cText.isEmpty())
					    				if (!cTag.isEmpty())
					    					cTag = cTag + ", " + cText;
					    				else
					    					cTag = cText;

				    			}
				    			else
				    			{
				    				cTag = "Neu";
				    			}
				    			
			    				oTextViewTabHeader[nIndex].setText(cTag);

							}

				    		// Resets all four open-state fields together, so the next click takes
				    		// the "nothing open" path.
				    		mActiveBetreiberView = null;
				    		mActiveBetreiberViewIndex= -1;
				        	mOpenBetreiberView = null;
				        	bTabViewOpen = false;
							
						}
						else //Close the active and open the new one...
						{
							if (mActiveBetreiberView != null)
							{
					            int nActivePos = mActiveBetreiberView.getTop();
					            int nActiveHeight = mActiveBetreiberView.getHeight();
					            mActiveBetreiberView.setVisibility(View.GONE);
					            
					        	// Saves the entry being left and refreshes status icons before the
					        	// new entry opens, so its icons match the saved data.
					        	mOpenBetreiberView.OnSave();

					        	// TODO: Update Tabitem header like above. Make function of it.
                        
					    		OnUpdate();
							
							}

							OpenNewTab(v);
						}						
					}
					else
					{
						// Usually null here, because closing clears mActiveBetreiberView; the
						// block still saves any leftover view before opening.
						if (mActiveBetreiberView != null)
						{
				            int nActivePos = mActiveBetreiberView.getTop();
				            int nActiveHeight = mActiveBetreiberView.getHeight();
				            mActiveBetreiberView.setVisibility(View.GONE);
				            
				        	mOpenBetreiberView.OnSave();

				        	// TODO: Update Tabitem header like above. Make function of it.
	                        
				    		OnUpdate();						
						}
						
						OpenNewTab(v);
					}
					

				}
			});
    	
    		// Adds the host before hiding its content, since the current view may only exist once
    		// the tab has been added.
    		mTabList.addView(mTabHost);

				if (mTabHost.getCurrentView() != null)
    				mTabHost.getCurrentView().setVisibility(View.GONE);
    			
		}
    	
		
		mTabList.requestLayout();
		
		// Refreshes the status icons of all freshly created headers.
		OnUpdate();
		
			
	}
	// #####################################################################################################################
	@Override
	public void OnSave()
	{
		// Does nothing when no entry is open.
		if (mOpenBetreiberView == null)
			return;
		
		mOpenBetreiberView.OnSave();
	}

	// #####################################################################################################################
	public void OnUpdate()
	{
		try
		{
			// Any exception from refreshing the status icons or the street cache is reported
			// through CInit.ErrorMessage and not thrown further.
			CStatusAnzeige.DisplayStates(mInit, lErgebnisseList);
			if (mInit.mCurrentStreet != null)
				mInit.mCurrentStreet.resetCache(mInit);
		}
		catch(Exception e)
		{
			CInit.ErrorMessage("Betreiberlist::DisplayStates()", e.getLocalizedMessage(), "", -1);
		}
	}
	
	// #####################################################################################################################
	public void ActivateBetreiber(CSearchResult _Result )
	{

		// Opens the entry whose operator ID matches the search result, without saving or hiding an
		// entry that is already open. The loop does not stop at a match, so if several indices
		// match, the last one ends up open.
		for (int i = 0; i < mBetreiberCount; i++)
		{
			int nBetreiberID = mInit.mGrundstueck.getBetreiberID(i);
			
			if (nBetreiberID == _Result.mBetreiberID)
			{
				mActiveBetreiberViewIndex = i;
				mActiveBetreiberView = mTabHosts.get(i).getCurrentView();
				
				// The editor is created on first use and cached, just as when a header is clicked.
				if (oBetreiberAttached[i] == null)
				{
					mOpenBetreiberView = new CDataView_Betreiber(mInit,  mInit.mGrundstueck.getBetreiber(i), (ViewGroup)mActiveBetreiberView, CDataView_BetreiberList.this);
					oBetreiberAttached[i] = mOpenBetreiberView;
				} else
				{
					mOpenBetreiberView =oBetreiberAttached[i];
				}
				
				mActiveBetreiberView.setVisibility(View.VISIBLE);
		    	bTabViewOpen = true;
			}

		}
	}
	
	
	// #####################################################################################################################
	public void ActivateAnlage(CSearchResult _Result )
	{
		// Makes the matching operator's content visible and asks its editor to activate the
		// searched system. The open-state fields are set only when the editor reports success, and
		// then the search ends; on failure the content stays visible and the search continues.
		for (int i = 0 ; i < oBetreiberAttached.length; i++)
		{
			int nBetreiberID = mInit.mGrundstueck.getBetreiber(i).getBetreiberID(); 
			if (nBetreiberID == _Result.mBetreiberID)
			{
				mActiveBetreiberViewIndex = i;
				mActiveBetreiberView = mTabHosts.get(i).getCurrentView();

				if (oBetreiberAttached[i] == null)
				{
					// The new editor is cached, but mOpenBetreiberView is only pointed at it once
					// the activation below succeeds.
					oBetreiberAttached[i] = new CDataView_Betreiber(mInit, mInit.mGrundstueck.getBetreiber(i), (ViewGroup)mActiveBetreiberView, CDataView_BetreiberList.this);
				}
				
				CDataView_Betreiber _BetreiberView = oBetreiberAttached[i];
				mActiveBetreiberView.setVisibility(View.VISIBLE);
				
				if (_BetreiberView.ActivateAnlage(_Result))
				{
					mActiveBetreiberViewIndex = i;
					mActiveBetreiberView = mTabHosts.get(i).getCurrentView();
					mOpenBetreiberView =oBetreiberAttached[i];
					bTabViewOpen = true;
					return;
				}
			}

		}
	}	
	
	// #####################################################################################################################
	public void ActivateRauchmelder(CSearchResult _Result )
	{
		// Works like ActivateAnlage, but passes the result to the editor's ActivateRauchmelder and
		// treats its true return as success.
		for (int i = 0 ; i < oBetreiberAttached.length; i++)
		{
			int nBetreiberID = mInit.mGrundstueck.getBetreiber(i).getBetreiberID();
			if (nBetreiberID == _Result.mBetreiberID)
			{
				mActiveBetreiberViewIndex = i;
				mActiveBetreiberView = mTabHosts.get(i).getCurrentView();
				
				if (oBetreiberAttached[i] == null)
				{
					oBetreiberAttached[i] = new CDataView_Betreiber(mInit, mInit.mGrundstueck.getBetreiber(i), (ViewGroup)mActiveBetreiberView, CDataView_BetreiberList.this);
				}
				
				CDataView_Betreiber _BetreiberView =oBetreiberAttached[i];
				mActiveBetreiberView.setVisibility(View.VISIBLE);
				
				if (_BetreiberView.ActivateRauchmelder(_Result))
				{
					mActiveBetreiberViewIndex = i;
					mActiveBetreiberView = mTabHosts.get(i).getCurrentView();
					mOpenBetreiberView = oBetreiberAttached[i];
					bTabViewOpen = true;
					return;
				}
			}

		}
	}	

    /**
     * Forwards to the open editor; the string is dropped when no entry is open.
     */
    public void SendMessergebnisXML(String _String) 
    {
    	if (mOpenBetreiberView != null)
    		mOpenBetreiberView.SendMessergebnisXML(_String);
	}	

    /**
     * Forwards the scanned code to the open editor; nothing happens when no entry is open.
     */
    public void SendQRCode(String _String) 
    {
    	if (mOpenBetreiberView != null)
    		mOpenBetreiberView.SendQRCode(_String);
	}	
    
}
