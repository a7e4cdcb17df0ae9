/*
 * Holds a list of main sort entries and looks one up by date. It evaluates the state of every
 * street of every entry on a background thread, which clear stops before it empties the list.
 */
package com.dalnodex.database;

import com.dalnodex.guilibrary.CInit;
import com.dalnodex.objects.CMainSort;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

public class CDatabaseMainSortList extends ArrayList<CMainSort>{ 
	
	Thread mEvaluateThread = null;
	
	/**
	 * Returns the first entry whose date equals the given one; an entry without a date, or a null
	 * argument, matches at once.
	 */
	CMainSort Find(Date _findDate) {
		CMainSort _sort;
		for (Iterator<CMainSort> iterator = this.iterator(); iterator.hasNext();) { _sort = iterator.next(); 
			if (_sort.mDate == null || _findDate == null || _sort.mDate.compareTo(_findDate) == 0) {
				return _sort;
			}
		}
		return null;
	}
	
	@Override
	public void clear() {
		if (mEvaluateThread != null) {
			try {
				mEvaluateThread.stop();
			}
			catch (Exception e) {				
			}
		}
		super.clear();
	};

	public void evaluateStates(final CInit _Init) {	
		mEvaluateThread = new Thread(new Runnable() {
			
			@Override
			public void run() {
				int i, j;
				try {
					for (i=0; i<size(); i++) {
						CMainSort _MainSort = get(i);
						for (j=0; j<_MainSort.mStreets.size(); j++) {
							_MainSort.mStreets.get(j).getState(_Init);
						}
					}
				}
				catch (Exception e) {
					
				}
			}
		});
		mEvaluateThread.start();
	}
}
