/*
 * Shows a draggable search dialog that sends a query to CInit.DoSearch and lists the results,
 * grouped by category, in an expandable list. The query can be typed, or filled in by the read-out
 * button. The constructor builds and shows the dialog at once and wires up every handler. The
 * search button and the keyboard's search or Enter action run the same steps: new result lists,
 * hide the keyboard, trim and lowercase the query, run either a command word or DoSearch, then
 * call notifyDataSetChanged. The inner adapter reads the six list fields of the outer object on
 * every call and shows only the non-empty lists as groups, in a fixed order. Tapping a result
 * saves, loads that result's mGrundID through CInit and switches MainActivity to the view for the
 * result's type.
 */
package com.dalnodex.smok;

import Tuner.TunerData;
import Tuner.Tuner;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.ExpandableListView.OnGroupCollapseListener;
import android.widget.ExpandableListView.OnGroupExpandListener;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.dalnodex.guilibrary.CInit;
import com.dalnodex.guilibrary.CSearchResult;
import com.dalnodex.objects.CHekatronRauchmelder;

import java.util.ArrayList;

/**
 * Owns the dialog and its views. Building an instance shows the dialog from inside the
 * constructor, so callers make no separate show call.
 */
@SuppressLint("ValidFragment")
public class CDialog_Search
{
	/**
	 * Maps group positions onto whichever of the six outer lists are non-empty, always in the
	 * order site, Kommunikation, Betreiber, Anlage, Rauchwarnmelder, Memo. It keeps no copies, so
	 * replacing the outer lists and calling notifyDataSetChanged is enough to refresh it. Example:
	 * if only mKommunikationList and mMemoList have entries, there are two groups, with group 0
	 * being Kommunikation and group 1 being Memo.
	 */
	class CResultViewListAdapter extends BaseExpandableListAdapter
    {
    	Context _context;
        CResultViewListAdapter(Context context)
        {
            this._context = context;
        }
        /**
         * Walks the lists in the fixed order, counting only non-empty ones, until the counter
         * reaches groupPosition. It returns null for a group position past the last non-empty
         * list.
         */
        @Override
        public Object getChild(int groupPosition, int childPosititon) 
        {
        	// nCount is the group position that the next non-empty list would occupy; empty lists
        	// are skipped without using up a position.
        	int nCount = 0;
        	if (mSiteList.size()>0)
        	{
        		if (groupPosition==nCount)
        			return mSiteList.get(childPosititon);
        		nCount++;
        	}
        	if (mKommunikationList.size()>0)
        	{
        		if (groupPosition==nCount)
        			return mKommunikationList.get(childPosititon);
        		nCount++;
        	}
        	if (mBetreiberList.size()>0)
        	{
        		if (groupPosition==nCount)
        			return mBetreiberList.get(childPosititon);
        		nCount++;
        	}
        	if (mAnlageList.size()>0)
        	{
        		if (groupPosition==nCount)
        			return mAnlageList.get(childPosititon);
        		nCount++;
        	}
        	if (mRauchwarnmelderList.size()>0)
        	{
        		if (groupPosition==nCount)
        			return mRauchwarnmelderList.get(childPosititon);
        		nCount++;
        	}
        	if (mMemoList.size()>0)
        	{
        		if (groupPosition==nCount)
        			return mMemoList.get(childPosititon);
        		nCount++;
        	}
            return null;
        }
 
        /**
         * Child ids are only unique within a group, which is why hasStableIds returns false.
         */
        @Override
        public long getChildId(int groupPosition, int childPosition) 
        {
            return childPosition;
        }
 
        /**
         * Every row uses the same layout as the group headers; the click handler is set on the
         * TextView, not the row, so onChildClick is not relied on.
         */
        @Override
        public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) 
        {
            // The cast assumes every list entry is a CSearchResult, which holds because all six
            // lists are typed that way.
            final String childText = ((CSearchResult) getChild(groupPosition, childPosition)).toString(); 
            if (convertView == null) 
            {
                LayoutInflater infalInflater = (LayoutInflater) this._context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = infalInflater.inflate(R.layout.streetlistview_city, null);
            }
        	TextView txtListChild = (TextView) convertView.findViewById(R.id.streetlist_streets);
        	txtListChild.setText(childText);
        	txtListChild.setOnClickListener(new View.OnClickListener() 
        	{
				@Override
				public void onClick(View v)
				{
			        // Looks the result up again at click time from the captured positions, so it
			        // uses whatever lists are current when the user taps.
			        CSearchResult oResult = (CSearchResult) getChild(groupPosition, childPosition); 
					// Types 1 and 2 open the Grund view. Type 2 also activates the matching
					// Kommunikation entry, but only if that view really became current
					// (mCurrentView 2), so that the cast of mCurrentViewObject is valid.
					if (oResult.mType==1 || oResult.mType==2)
					{
						((MainActivity) _context).OnSave();
						// OnSave is called before LoadData in every branch, so the current view is
						// saved before another record's data is loaded.
						mInit.LoadData(oResult.mGrundID);
						((MainActivity) _context).Grund();
						if (oResult.mType==2 && ((MainActivity) _context).mInit.mCurrentView==2)
						{
							((CDataView_Grund)((MainActivity) _context).mCurrentViewObject).ActivateKommunikation(oResult);
						}
					}
					// Types 3, 4 and 5 all open the Betreiber view and then activate a Betreiber,
					// Anlage or Rauchmelder entry. The mCurrentView 4 check guards the cast to
					// CDataView_BetreiberList.
					if (oResult.mType==4 || oResult.mType==5 || oResult.mType==3)
					{
						((MainActivity) _context).OnSave();
						mInit.LoadData(oResult.mGrundID);
						((MainActivity) _context).Betreiber();
						if (((MainActivity) _context).mInit.mCurrentView==4)
						{
							if (oResult.mType==3)
								((CDataView_BetreiberList)((MainActivity) _context).mCurrentViewObject).ActivateBetreiber(oResult);
							if (oResult.mType==4)
								((CDataView_BetreiberList)((MainActivity) _context).mCurrentViewObject).ActivateAnlage(oResult);
							if (oResult.mType==5)
								((CDataView_BetreiberList)((MainActivity) _context).mCurrentViewObject).ActivateRauchmelder(oResult);
						}
					}
					// Type 6 opens the Memo view; mCurrentView 8 guards the cast to
					// CDataView_MemoList. Any other type value does nothing on click.
					if (oResult.mType==6 )
					{
						((MainActivity) _context).OnSave();
						mInit.LoadData(oResult.mGrundID);
						((MainActivity) _context).Memo();
						if (((MainActivity) _context).mInit.mCurrentView==8 && oResult.mType==6)
						{
							((CDataView_MemoList)((MainActivity) _context).mCurrentViewObject).ActivateMemo(oResult);
						}
					}
				}
			});
        	
            return convertView;
        }
 
        /**
         * Uses the same skip-empty walk as getChild, so group positions agree across all adapter
         * methods; an unknown position yields 0 children.
         */
        @Override
        public int getChildrenCount(int groupPosition) 
        {
        	int nCount = 0;
        	if (mSiteList.size()>0)
        	{
        		if (groupPosition==nCount)
        			return mSiteList.size();
        		nCount++;
        	}
        	if (mKommunikationList.size()>0)
        	{
        		if (groupPosition==nCount)
        			return mKommunikationList.size();
        		nCount++;
        	}
        	if (mBetreiberList.size()>0)
        	{
        		if (groupPosition==nCount)
        			return mBetreiberList.size();
        		nCount++;
        	}
        	if (mAnlageList.size()>0)
        	{
        		if (groupPosition==nCount)
        			return mAnlageList.size();
        		nCount++;
        	}
        	if (mRauchwarnmelderList.size()>0)
        	{
        		if (groupPosition==nCount)
        			return mRauchwarnmelderList.size();
        		nCount++;
        	}
        	if (mMemoList.size()>0)
        	{
        		if (groupPosition==nCount)
        			return mMemoList.size();
        		nCount++;
        	}
            return 0;
        }
 
        /**
         * Group titles are fixed German labels, one per list, chosen by the same walk as getChild.
         */
        @Override
        public Object getGroup(int groupPosition) 
        {
        	int nCount = 0;
        	if (mSiteList.size()>0)
        	{
        		if (groupPosition==nCount)
        			return "Grundstück";
        		nCount++;
        	}
        	if (mKommunikationList.size()>0)
        	{
        		if (groupPosition==nCount)
        			return "Kommunikation";
        		nCount++;
        	}
        	if (mBetreiberList.size()>0)
        	{
        		if (groupPosition==nCount)
        			return "Betreiber";
        		nCount++;
        	}
        	if (mAnlageList.size()>0)
        	{
        		if (groupPosition==nCount)
        			return "Anlagen";
        		nCount++;
        	}
        	if (mRauchwarnmelderList.size()>0)
        	{
        		if (groupPosition==nCount)
        			return "Rauchwarnmelder";
        		nCount++;
        	}
        	if (mMemoList.size()>0)
        	{
        		if (groupPosition==nCount)
        			return "Memo";
        		nCount++;
        	}
            return null;
        }
 
        /**
         * Counts only non-empty lists; after a command word or an empty search this is 0 and the
         * list shows nothing.
         */
        @Override
        public int getGroupCount() 
        {
        	int nCount = 0;
        	if (mSiteList.size()>0)
        		nCount++;
        	if (mKommunikationList.size()>0)
        		nCount++;
        	if (mBetreiberList.size()>0)
        		nCount++;
        	if (mAnlageList.size()>0)
        		nCount++;
        	if (mRauchwarnmelderList.size()>0)
        		nCount++;
        	if (mMemoList.size()>0)
        		nCount++;
            return nCount;
        }
 
        @Override
        public long getGroupId(int groupPosition) 
        {
            return groupPosition;
        }
 
        @Override
        public void onGroupExpanded(int groupPosition) 
        {
        }
 
        @Override
        public boolean hasStableIds() {
            return false;
        }
 
        /**
         * The header reuses the child layout with bold text.
         */
        @Override
        public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) 
        {
        	String headerTitle = (String) getGroup(groupPosition);
        	
            if (convertView == null) 
            {
                LayoutInflater infalInflater = (LayoutInflater) this._context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = infalInflater.inflate(R.layout.streetlistview_city, null);
                
                // This runs only when a header view is newly inflated: when the search produced a
                // single category, that group opens by itself so its results show without a tap.
                if (getGroupCount()==1)
                {
                    mExpandableListView_ResultList.expandGroup(groupPosition);
                }
            }
 
            TextView lblListHeader = (TextView) convertView.findViewById(R.id.streetlist_streets);
            lblListHeader.setTypeface(null, Typeface.BOLD);
            lblListHeader.setText(headerTitle);
            // Tapping the title expands its group; the expand listener then collapses the others.
            lblListHeader.setOnClickListener( new View.OnClickListener() 
            {
				@Override
				public void onClick(View v)
				{
                    mExpandableListView_ResultList.expandGroup(groupPosition);
				}
			});
            
            return convertView;
        }
 
        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) 
        {
            return true;
        }
    }
	
	/**
	 * The dialog window whose position the touch listener changes while dragging.
	 */
	Dialog mDialog;
	ImageButton mButton_Search;
	ViewGroup mVg;
	EditText mEditText_Search;
	int m_posX;
	int m_posY;
	int m_prevX;
	int m_prevY;
	int m_dX;
	int m_dY;
	int activePointerId;
	CResultViewListAdapter mExpandableListView_ResultListAdapter;
	ExpandableListView mExpandableListView_ResultList;
	CInit mInit;
	/**
	 * One list per result category, filled by CInit.DoSearch. The search handlers replace these
	 * with new lists instead of clearing them, and the adapter sees the new ones because it reads
	 * the fields on every call.
	 */
	ArrayList<CSearchResult> mSiteList = new ArrayList<CSearchResult>();
	ArrayList<CSearchResult> mKommunikationList = new ArrayList<CSearchResult>();
	ArrayList<CSearchResult> mBetreiberList = new ArrayList<CSearchResult>();
	ArrayList<CSearchResult> mAnlageList = new ArrayList<CSearchResult>();
	ArrayList<CSearchResult> mRauchwarnmelderList = new ArrayList<CSearchResult>();
	ArrayList<CSearchResult> mMemoList = new ArrayList<CSearchResult>();
	/**
	 * Last raw screen position of the finger during a drag, reset to 0 when the finger lifts.
	 */
	float m_oldX = 0;
	float m_oldY = 0;
	ImageButton mButton_ReadOut;
	ImageButton mButton_ReadOutQR;
	
	public CDialog_Search(final CInit _init) 
	{
		mInit = _init;
		mSiteList = new ArrayList<CSearchResult>();
		mKommunikationList = new ArrayList<CSearchResult>();
		mBetreiberList = new ArrayList<CSearchResult>();
		mAnlageList = new ArrayList<CSearchResult>();
		mRauchwarnmelderList = new ArrayList<CSearchResult>();
		// requestWindowFeature has to come before setContentView, because Android rejects window
		// features requested after content is added.
		mDialog = new Dialog(CInit.getActivity(),R.style.SearchDialog);
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		View layout = mInit.getLayoutInflater().inflate(R.layout.search, null);
		mDialog.setContentView(layout);
		// Clears MainActivity's reference to this dialog once it closes, including when it is
		// cancelled by a tap outside. The null check covers the case where the main activity is
		// not set.
		mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (CInit.mMainActivity!=null)
					CInit.mMainActivity.mSearchDialog=null;
			}
		});
		// The dialog is shown before its window attributes and views are used below.
		mDialog.show();
		// Drags the dialog window along with the finger
		View.OnTouchListener oTouchListener = new View.OnTouchListener() 
		{
			public boolean onTouch(View v, android.view.MotionEvent event)
            {
				  switch (event.getAction() & MotionEvent.ACTION_MASK) 
				  {
				    // Lifting any pointer ends the drag; the next ACTION_DOWN records a fresh
				    // start point.
				    case MotionEvent.ACTION_UP:
				    case MotionEvent.ACTION_POINTER_UP:
				      m_oldX = 0;
				      m_oldY = 0;
				      break;
				    case MotionEvent.ACTION_DOWN:
				      {
				    	final float x = event.getRawX();
				        final float y = event.getRawY();
				        m_oldX = x;
				        m_oldY = y;
				      }
				        break;
			    	// Moves the window by the finger's movement since the last event, measured
			    	// from where the layout actually is on screen. Setting gravity to TOP|LEFT
			    	// makes x and y offsets from the top-left corner. Example: layout at (100,200)
			    	// and finger moving from (300,400) to (310,395) gives x=110 and y=195.
			    	case MotionEvent.ACTION_MOVE:
			    	  {
			  	          event.findPointerIndex(activePointerId);
					      WindowManager.LayoutParams layoutParams = mDialog.getWindow().getAttributes();
					      layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
					      int[] location = new int[2];
					      layout.getLocationOnScreen(location);

					      final float x = event.getRawX();
					      final float y = event.getRawY();
					      layoutParams.x = location[0] + (int) (x - m_oldX);
					      layoutParams.y = location[1] + (int) (y - m_oldY);
					      // Storing the current point makes each move add only the new step rather
					      // than the total since the finger went down.
					      m_oldX=x;
					      m_oldY=y;
					      mDialog.getWindow().setAttributes(layoutParams);
			    	  }
			    	  break;
				  }
				  // Returning false leaves the event unconsumed, so the touched view still handles
				  // it, for example the EditText still takes focus.
				  return false;
			}
		};
		mDialog.getWindow().getDecorView().getRootView().setOnTouchListener(oTouchListener);
		mDialog.setCanceledOnTouchOutside(true);
		mSiteList = new ArrayList<CSearchResult>();
		mKommunikationList = new ArrayList<CSearchResult>();
		mBetreiberList = new ArrayList<CSearchResult>();
		mAnlageList = new ArrayList<CSearchResult>();
		mRauchwarnmelderList = new ArrayList<CSearchResult>();
		mButton_Search = (ImageButton) mDialog.findViewById(R.id.imageButton_Search);
		mEditText_Search = (EditText) mDialog.findViewById(R.id.editText_Search);
		mExpandableListView_ResultList = (ExpandableListView) mDialog.findViewById(R.id.expandableListView_ResultList);
		mButton_ReadOut = (ImageButton) mDialog.findViewById(R.id.imageButton_readout);
		mButton_ReadOut.setOnClickListener(new View.OnClickListener() {	
			Tuner mHekatronTuner = null; 
			@Override
			public void onClick(View v) 
			{
				// The subclass supplies Successful, which gets the read data after Start.
				CHekatronRauchmelder _HekatronRauchmelder = new CHekatronRauchmelder(mInit){
					@Override
					public void Successful(TunerData _Data)
					{
						// runOnUiThread makes the EditText change run on the UI thread, whichever
						// thread Successful is called on.
						CInit.mMainActivity.runOnUiThread(new Runnable()
						{
						    public void run() 
						    {
								// The %d format needs an integral serial number; the user still
								// has to start the search to look it up.
								mEditText_Search.setText(String.format("%d",_Data.getSerialNumber()));
								mEditText_Search.invalidate();
							}
						});
					}
				};
				_HekatronRauchmelder.Start();
			}
		});
		mButton_ReadOutQR = (ImageButton) mDialog.findViewById(R.id.imageButton_readoutqr);
		mButton_ReadOutQR.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View arg0) {
				// Only starts the scan on MainActivity; nothing here reads its result.
				CInit.mMainActivity.BarcodeScan();
			}
		});
		// The same drag listener is put on the text field so that dragging across it moves the
		// dialog too.
		mEditText_Search.setOnTouchListener(oTouchListener);
		// The adapter gets CInit.mDisplayContext, and its click handler casts that context to
		// MainActivity, so this context must be the MainActivity.
		mExpandableListView_ResultListAdapter = new CResultViewListAdapter(CInit.mDisplayContext);
        mExpandableListView_ResultList.setAdapter(mExpandableListView_ResultListAdapter);

        // Returning false keeps the default expand and collapse toggle on group taps.
        mExpandableListView_ResultList.setOnGroupClickListener(new OnGroupClickListener() 
        {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                    int groupPosition, long id) {
                return false;
            }
        });

        // Only one group stays expanded at a time
        mExpandableListView_ResultList.setOnGroupExpandListener(new OnGroupExpandListener() 
        {            
            @Override
            public void onGroupExpand(int groupPosition) 
            {
            	// getCount counts visible items of the list view, groups plus expanded children.
            	// The loop calls collapseGroup on every index up to that count except the one just
            	// expanded.
            	int len = mExpandableListView_ResultList.getCount();
				for(int i=0;i<len;i++)
				{
					if(i!=groupPosition)
						mExpandableListView_ResultList.collapseGroup(i);			
				}
            }
        });
        mExpandableListView_ResultList.setOnGroupCollapseListener(new OnGroupCollapseListener() 
        {
            @Override
            public void onGroupCollapse(int groupPosition) {

            }
        });
        // Returns false because navigation is done by the click listener on each child TextView.
        mExpandableListView_ResultList.setOnChildClickListener(new OnChildClickListener() {

			@Override
            public boolean onChildClick(ExpandableListView parent, View v,
                    int groupPosition, int childPosition, long id) {
                return false;
            }
        });
		
		mEditText_Search.setOnEditorActionListener(new OnEditorActionListener()
		{
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
			{   
				// A search is run for the keyboard's search action or for an Enter key-down event;
				// the event is null for plain IME actions, hence the null check.
				boolean handled = false;
			    if (actionId == EditorInfo.IME_ACTION_SEARCH)
			    {
			    	handled=true;
			    }
			    if (event != null &&
			    		(event.getAction()==KeyEvent.ACTION_DOWN) &&
			    		(event.getKeyCode() == KeyEvent.KEYCODE_ENTER))
			    {
			    	handled=true;
			    }
			    if (handled==true)
			    {
					// New lists are made before the query is checked, so a command word leaves
					// every group empty.
					mSiteList = new ArrayList<CSearchResult>();
					mKommunikationList = new ArrayList<CSearchResult>();
					mBetreiberList = new ArrayList<CSearchResult>();
					mAnlageList = new ArrayList<CSearchResult>();
					mRauchwarnmelderList = new ArrayList<CSearchResult>();
					mMemoList = new ArrayList<CSearchResult>();
		            InputMethodManager imm = (InputMethodManager)CInit.mDisplayContext.getSystemService(Service.INPUT_METHOD_SERVICE);
		            // Hides the soft keyboard so the results are not covered.
		            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
		            String _Search = mEditText_Search.getText().toString();
		            // Only trailing spaces are removed; leading spaces stay and are part of the
		            // query. Example: "Debug  " becomes "debug" and is taken as the command.
		            while (_Search.length()>0 && _Search.charAt(_Search.length()-1)==' ')
		            	_Search=_Search.substring(0,_Search.length()-1);
		            _Search=_Search.toLowerCase();
		            // The words debug, preview and checkdb are handled as commands and are never
		            // searched for. The result list is emptied then.
		            if (_Search.equals("debug"))
		            {
		            	CInit.mDebug=true;
		    			CInit.DatabaseDebug("Intern","","Debug enabled",-1);
		            }
		            else
		            if (_Search.equals("preview"))
		            {
		            	CInit.mPreview=true;
		            	CInit.DatabaseDebug("Intern","","Preview enabled",-1);
		            }
		            else
			        if (_Search.equals("checkdb"))
		            {
		            	mInit.checkDatabase();
		            }
		            else
		            {
		            	// Whatever DoSearch adds to the six new lists is shown as result groups.
		            	mInit.DoSearch(_Search, mSiteList, mKommunikationList, mBetreiberList, mAnlageList, mRauchwarnmelderList, mMemoList);
		            }
		            // Lets the list view rebuild its groups from the lists that are now current.
		            mExpandableListView_ResultListAdapter.notifyDataSetChanged();
			        // Returns true so the editor action is consumed and no other handler acts on
			        // Enter.
			        return true;
			    }
			    return false;
			}});
		// The button runs the same steps as the keyboard handler above: new lists, hidden
		// keyboard, trimmed lowercase query, then a command word or DoSearch.
		mButton_Search.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) 
			{
				mSiteList = new ArrayList<CSearchResult>();
				mKommunikationList = new ArrayList<CSearchResult>();
				mBetreiberList = new ArrayList<CSearchResult>();
				mAnlageList = new ArrayList<CSearchResult>();
				mRauchwarnmelderList = new ArrayList<CSearchResult>();
				mMemoList = new ArrayList<CSearchResult>();
	            InputMethodManager imm = (InputMethodManager)CInit.mDisplayContext.getSystemService(Service.INPUT_METHOD_SERVICE);
	            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
            	String _Search = mEditText_Search.getText().toString();
            	while (_Search.length()>0 && _Search.charAt(_Search.length()-1)==' ')
            		_Search=_Search.substring(0,_Search.length()-1);
            	_Search=_Search.toLowerCase();
 	            if (_Search.equals("debug"))
	            {
	            	CInit.mDebug=true;
	    			CInit.DatabaseDebug("intern","","Debug enabled",-1);
	            }
	            else
	            if (_Search.equals("preview"))
	            {
	            	CInit.mPreview=true;
	            	CInit.DatabaseDebug("Intern","","Preview enabled",-1);
	            }
	            else
	            if (_Search.equals("checkdb"))
	            {
	            	mInit.checkDatabase();
	            }
	            else
	            {
	            	mInit.DoSearch(_Search, mSiteList, mKommunikationList, mBetreiberList, mAnlageList, mRauchwarnmelderList,mMemoList);
	            }
	            // Refreshes the list from the new lists, the same way as after a keyboard search.
	            mExpandableListView_ResultListAdapter.notifyDataSetChanged();
			}
		});
	}

}
