/*
 * Defaults for a document shown on a tab: no header, layout 0, no-op fill and save, no checked
 * state, and status NOT_NESSESSARY. Subclasses override the parts they use.
 */
package com.dalnodex.objects;

import android.view.ViewGroup;

import com.dalnodex.database.CDatabase;
import com.dalnodex.guilibrary.CInit;

public class CDokumentBase {

	public String getHeader( ) { return null; }
	public int    getLayout( ) { return 0; }
	
	public void FillControls( ViewGroup mView, CInit _mInit )
	{
		
	}

	public void OnSave( ViewGroup mView, CDatabase _db ) {
		
	}
	public boolean bHasCheckedState() { return(false); }

	public CArbeitenStatus.tStatus getState() { return( CArbeitenStatus.tStatus.NOT_NESSESSARY  ); }
}
