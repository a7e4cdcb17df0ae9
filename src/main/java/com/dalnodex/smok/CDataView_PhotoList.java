/*
 * Lists the property's photos as vertical tabs in a CTabControl, one CDataView_Photo per tab, and
 * Show places that control into the shared user-space container. OnLoad rebuilds all tabs and
 * selects the first one, OnSave and Hide save every tab, and OnUpdate forwards to the selected
 * tab.
 */
package com.dalnodex.smok;

import android.widget.LinearLayout;

import com.dalnodex.database.CDatabaseMessageHandler;
import com.dalnodex.guilibrary.CBlockableScrollView;
import com.dalnodex.guilibrary.CInit;
import com.dalnodex.guilibrary.CTabControl;
import com.dalnodex.objects.CStatusAnzeige;

import java.util.ArrayList;
import java.util.List;

public class CDataView_PhotoList extends CDatabaseMessageHandler {
	private Integer mPhotoCount;
	CInit mInit;
	CTabControl mTabControl;
	CDataView_Dachskizze mDachskizze =null;
    final List<CStatusAnzeige> lErgebnisseList = new ArrayList<CStatusAnzeige>();

	
	public CDataView_PhotoList (CInit _Init) {
		mPhotoCount=0;
		mInit = _Init;
		mTabControl = new CTabControl(CInit.mDisplayContext);
		mTabControl.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
		mTabControl.bVerticalList =true;
	}
	
	@Override
	public void OnLoad() {
		mTabControl.clearAllTabs();
		mPhotoCount = mInit.mGrundstueck.getPhotoCount();

		// Adds one tab more than the photo count: with two photos, tabs are built for getPhoto(0)
		// through getPhoto(2).
		for (int a=0;a<mPhotoCount+1;a++){
			CDataView_Photo _Photo = new CDataView_Photo(mInit,mInit.mGrundstueck.getPhoto(a),this);
			mTabControl.addTab(_Photo);
		}
		
		OpenLastPicture();
	}

	public void OnUpdate(){
		if (mTabControl.getCurrentTabEntry() != null)
			((CDataView_Photo) mTabControl.getCurrentTabEntry()).OnUpdate();
	}
	
	@Override
	public void OnSave(){
		mTabControl.saveAllTabs();
	}
	
	public void Show(){
		mInit.mGUIHandler.RemoveAllViews (mInit.mVgUserSpace);
		mInit.mGUIHandler.AddView(mInit.mVgUserSpace, mTabControl);
		mInit.SignApplicationActivity();
	}
	
	public void Hide(){
		mTabControl.saveAllTabs();
		mInit.mGUIHandler.RemoveAllViews (mInit.mVgUserSpace);
		((CBlockableScrollView)mInit.mVgUserSpace.getParent()).enableScrolling = true;
	}
	
	public void ActivatePhoto(final int _DatabaseID){
	}

	public void OpenLastPicture(){
		// Selects the first tab only when at least one photo exists.
		if (mTabControl != null)
			if (mPhotoCount>0)
				mTabControl.setCurrentTab(0);
	}
	
	
}
