/*
 * Shows a scrollable list of memo rows, one single-tab TabHost per row. Row 0 opens a new memo,
 * and each further row shows a stored memo's date and text. OnLoad rebuilds every row from the
 * memo list of mInit.mGrundstueck and resets the shared open-state fields (bTabViewOpen,
 * mActiveMemoView, mOpenMemoView), so the delete and collapse handlers call it to refresh.
 * Clicking a row header expands its hidden content and attaches a CDataView_Memo editor, which is
 * cached per row in oMemoAttached. Show and Hide swap this view into and out of the shared
 * user-space container.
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
import android.widget.TabWidget;
import android.widget.TextView;

import com.dalnodex.database.CDatabaseMessageHandler;
import com.dalnodex.guilibrary.CInit;
import com.dalnodex.guilibrary.CSearchResult;

import java.util.ArrayList;

public class CDataView_MemoList extends CDatabaseMessageHandler {
	
	private LinearLayout mTabList; 
	private CInit mInit;
	/**
	 * Holds one TabHost per displayed row, in row order, so index a here matches row a in
	 * oMemoAttached and oTextViewTabHeader; ActivateMemo relies on that match.
	 */
	private ArrayList<TabHost> mTabHosts = new ArrayList<TabHost>();
	
	private ViewGroup mVg;
	private Integer mMemoCount;
	/**
	 * True while a row's content is expanded with its editor in mOpenMemoView; OnLoad clears it.
	 */
	boolean bTabViewOpen;
	private View mActiveMemoView;
	private int mActiveMemoViewIndex;
	TextView[] oTextViewTabHeader;
	/**
	 * Holds one editor per row, created on the row's first open and reused after that; it is sized
	 * memo count plus one and replaced on each OnLoad.
	 */
	CDataView_Memo[] oMemoAttached;
	private CDataView_Memo mOpenMemoView;
	
	public CDataView_MemoList (CInit _Init) {
		mInit = _Init;
		
		// The rows are later added to the LinearLayout found inside this inflated view.
		mVg = (ViewGroup) mInit.getLayoutInflater().inflate (R.layout.dataview_memolist, mVg);
		mTabList = (LinearLayout) mVg.findViewById(R.id.dataView_MemoList);
		
		bTabViewOpen = false;
		mActiveMemoView = null;
		mActiveMemoViewIndex = -1;
	}
	
	 /**
	  * Builds a row header from R.layout.tabview_memo, stores its text view in oTabHeader at
	  * nIndex, and wires the delete icon. Row 0 is the new-memo row, so its delete icon is hidden;
	  * any other row n deletes memo n-1 after a yes/no confirmation.
	  */
	 private View createTabView(final Context context, final int nIndex, String text, TextView[] oTabHeader, int nMemoID) {
		  View view = LayoutInflater.from(context).inflate(R.layout.tabview_memo, null);
		  TextView tv = (TextView) view.findViewById(R.id.tabsText);
		  tv.setText(text);
		  oTabHeader[nIndex] = tv;
		  ImageView mImageButton_Delete = (ImageView)view.findViewById(R.id.imageView_Delete);
		  if (nIndex > 0) {
			  mImageButton_Delete.setOnClickListener(new View.OnClickListener() {			
					@Override
					public void onClick(View v) {
						DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
				    	    @Override
				    	    public void onClick(DialogInterface dialog, int which) {
				    	        switch (which){
				    	        case DialogInterface.BUTTON_POSITIVE:
				    	            // Row n maps to memo n-1 because row 0 is the new-memo row;
				    	            // reloading afterwards drops the deleted row and discards
				    	            // every cached editor.
				    	            mInit.mGrundstueck.getMemo(nIndex-1).OnDelete();
				    	            OnLoad();
				    	            break;
	
				    	        case DialogInterface.BUTTON_NEGATIVE:
				    	            break;
				    	        }
				    	    }
				    	};
	
				    	AlertDialog.Builder builder = new AlertDialog.Builder(CInit.mDisplayContext);
				    	builder.setMessage("Sie möchten dieses Memo löschen?\n\nSind sie sicher?").setPositiveButton("Ja", dialogClickListener)
				    	    .setNegativeButton("Nein", dialogClickListener).show();
				    	}
				});
		  } else {
			  mImageButton_Delete.setVisibility(View.GONE);
		  }
		  return view;
		}
	 
		public void Show(){
			mInit.mGUIHandler.RemoveAllViews (mInit.mVgUserSpace );
			mInit.mGUIHandler.AddView(mInit.mVgUserSpace, mVg);
			mInit.SignApplicationActivity();
		}
		
		public void Hide(){
			mInit.mGUIHandler.RemoveAllViews (mInit.mVgUserSpace);
		}
	
	@Override
	public void OnLoad(){
		// Removing all rows before rebuilding keeps the list from growing on repeated loads.
		mTabList.removeAllViews();
		
		mInit.mGrundstueck.createMemoListe();
		mActiveMemoView = null;
		mOpenMemoView = null;
		bTabViewOpen = false;
		mActiveMemoViewIndex = -1;
		
		mMemoCount = mInit.mGrundstueck.getMemoCount();

		// One extra slot is kept for the new-memo row at index 0; with three memos, both arrays
		// hold four entries.
		oMemoAttached = new CDataView_Memo[mMemoCount+1];
		oTextViewTabHeader = new TextView[mMemoCount+1];
		
		mTabHosts.clear();
		
		for (int a=0;a<mMemoCount+1;a++){
			String cTag;
			
			if (a==0) {
				cTag="Neu";
			} else {
				// The header text is the date, a colon, then the memo text; row 3 shows memo 2.
				cTag = String.format("%s: %s",
						mInit.mGrundstueck.getMemoDatum(a-1),
						mInit.mGrundstueck.getMemoText(a-1)
						);
			}
			
			final TabHost mTabHost = new TabHost(CInit.mDisplayContext);
			mTabHosts.add(mTabHost);
			TabWidget mTabWidget = new TabWidget(CInit.mDisplayContext);
			mTabWidget.setId(android.R.id.tabs);
			LinearLayout mLinearLayout = new LinearLayout(CInit.mDisplayContext);
			mLinearLayout.setOrientation(LinearLayout.VERTICAL);
			FrameLayout mFrameLayout = new FrameLayout(CInit.mDisplayContext);
			mFrameLayout.setId(android.R.id.tabcontent);
			mFrameLayout.setPadding(1, 1, 1, 1);
			
			mLinearLayout.addView(mTabWidget);
			mLinearLayout.addView(mFrameLayout);
			// TabHost.setup needs child views with the ids android.R.id.tabs and
			// android.R.id.tabcontent, so the widget and frame get those ids before setup is
			// called.
			mTabHost.addView(mLinearLayout);
			
			mTabHost.setup();
			
			final int nIndex = a;
			
			mTabHost.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
						@Override
						public void onViewDetachedFromWindow(View v) {
						}
						@Override
						public void onViewAttachedToWindow(View v) {
							// TabHost listens for touch-mode changes once it is attached to a
							// window; removing that listener here keeps it from reacting to them.
							mTabHost.getViewTreeObserver().removeOnTouchModeChangeListener(mTabHost);
						}
			});
			
					View tabview;
					if (a==0) {
						tabview = createTabView(mTabHost.getContext(), nIndex, cTag, oTextViewTabHeader,-1);
					} else {
						tabview = createTabView(mTabHost.getContext(), nIndex, cTag, oTextViewTabHeader,mInit.mGrundstueck.getMemoID(a-1));
					}
					// Rows alternate their background colour: even rows (0, 2, 4) use
					// memolist_tabitem_active, and odd rows use memolist_tabitem_inactive.
					if (a % 2 == 0){
						tabview.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.memolist_tabitem_active));
					}else{
						tabview.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.memolist_tabitem_inactive));
					}
					// The row index is kept as a string tag and parsed back on click to find the
					// row and its memo.
					tabview.setTag(String.format("%d",a));
					TabHost.TabSpec setContent = mTabHost
							.newTabSpec(cTag);
					setContent
					.setContent(new TabHost.TabContentFactory(){
						@Override
						public View createTabContent(String tag) {
							// The content starts hidden; the click handler makes it visible when
							// the row expands, and the CDataView_Memo editor is built on this
							// view.
							View view = mInit.getLayoutInflater().inflate(R.layout.dataview_memo_tabcontent, null);
							view.setVisibility(View.GONE);
							return view;
					}});						
					setContent.setIndicator(tabview);
					
					mTabHost.addTab(setContent);
	
					tabview.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							int nActivePos = 0;
							int nActiveHeight = 0;
							// With a row open, clicking the same row's header collapses it, saves
							// the editor and reloads the list. Clicking another row also saves and
							// reloads, so that row opens only on a further click.
							if (bTabViewOpen){
								if (mTabHost.getCurrentView() ==mActiveMemoView){
									mTabHost.getCurrentView().setVisibility(View.GONE);
									mOpenMemoView.OnSave();
									OnLoad();
									return;
								}else if (mActiveMemoView != null){									
									nActivePos = mActiveMemoView.getTop();
									nActiveHeight = mActiveMemoView.getHeight();
									mActiveMemoView.setVisibility(View.GONE);
									mOpenMemoView.OnSave();
									OnLoad();
									return;
								}else{
									mActiveMemoView = mTabHost.getCurrentView();
									// Scrolls the container two levels above mTabList so that this
									// row's top is brought to the top of the view.
									int nScrollTo =  (mTabHost.getTop());
										if (nScrollTo>=0) nScrollTo = mTabHost.getTop()-nActiveHeight;
									((View) mTabList.getParent().getParent()).scrollTo(0,nScrollTo);
									mActiveMemoView.setVisibility(View.VISIBLE);
									String cTag = (String)v.getTag();
									Integer nIndex = Integer.parseInt(cTag);
									mActiveMemoViewIndex = nIndex;

									// Row n opens memo n-1; the editor is built once per row and
									// reused from oMemoAttached until the next OnLoad.
									if (oMemoAttached[nIndex]==null) {
										mOpenMemoView = new CDataView_Memo(mInit,mInit.mGrundstueck.getMemo(nIndex-1),(ViewGroup)mActiveMemoView,(CDataView_MemoList)CDataView_MemoList.this);
										oMemoAttached[nIndex] = mOpenMemoView;
									}else{
										mOpenMemoView = oMemoAttached[nIndex];
									}
									bTabViewOpen = true;
								}
							}else{
								if (mActiveMemoView != null){									
									// The geometry of the previously open row is read before it is
									// hidden, for the scroll correction below.
									nActivePos = mActiveMemoView.getTop();
									nActiveHeight = mActiveMemoView.getHeight();
									mActiveMemoView.setVisibility(View.GONE);
									mOpenMemoView.OnSave();
									OnLoad();
								}
								
								mActiveMemoView = mTabHost.getCurrentView();
								int nScrollTo =  (mTabHost.getTop());
								// If the previously open row ended above this row, hiding it moves
								// this row up by that row's height, so the scroll target drops by
								// the same amount. For example, a previous row at top 100 with
								// height 300 and this row at top 500 give 400 <= 500, so the
								// scroll target is 200.
								if ((nActivePos+nActiveHeight)<=nScrollTo) nScrollTo = mTabHost.getTop()-nActiveHeight;
								((View) mTabList.getParent().getParent()).scrollTo(0,nScrollTo);
								mActiveMemoView.setVisibility(View.VISIBLE);
								
								String cTag = (String)v.getTag();
								Integer nIndex = Integer.parseInt(cTag);
								mActiveMemoViewIndex = nIndex;
								if (oMemoAttached[nIndex]==null) {
									mOpenMemoView = new CDataView_Memo(mInit,mInit.mGrundstueck.getMemo(nIndex-1),(ViewGroup)mActiveMemoView,(CDataView_MemoList)CDataView_MemoList.this);
									oMemoAttached[nIndex] = mOpenMemoView;
								}else{
									mOpenMemoView = oMemoAttached[nIndex];
								}
								bTabViewOpen = true;
							}
							int currentTab = Integer.parseInt((String)v.getTag());
							mTabHost.setCurrentTab(currentTab);
						}
					});
					
					
				mTabList.addView(mTabHost);					
				// Each row starts collapsed, with only its header visible.
				if (mTabHost.getCurrentView()!=null)
					mTabHost.getCurrentView().setVisibility(View.GONE);
			}
		OnUpdate();
	}

	@Override
	public void OnSave(){
		// Only the editor of the currently open row is saved; nothing happens when no row is open.
		if (mOpenMemoView != null)
			mOpenMemoView.OnSave();
	}
	public void OnUpdate(){
	}
	
	/**
	 * Opens the row whose memo ID equals the search result's database ID, creating or reusing its
	 * editor, without scrolling to it. It needs a prior OnLoad to fill mMemoCount and the row
	 * arrays, and it starts at row 1 because the new-memo row has no ID. If no memo matches, the
	 * state stays unchanged.
	 */
	public void ActivateMemo(CSearchResult _Result){
		for (int a=1;a<mMemoCount+1;a++){
			if (mInit.mGrundstueck.getMemoID(a-1).intValue() == _Result.mDatabaseID){
				mActiveMemoViewIndex = a;
				mActiveMemoView = mTabHosts.get(a).getCurrentView();
				
				if (oMemoAttached[a]==null) {
					mOpenMemoView = new CDataView_Memo(mInit,mInit.mGrundstueck.getMemo(a-1),(ViewGroup)mActiveMemoView,this);
					oMemoAttached[a] = mOpenMemoView;
				}else{
					mOpenMemoView = oMemoAttached[a];
				}
				mActiveMemoView.setVisibility(View.VISIBLE);
				bTabViewOpen = true;
			}
		}
	}
}
