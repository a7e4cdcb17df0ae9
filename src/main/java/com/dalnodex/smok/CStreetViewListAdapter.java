/*
 * Adapter for an expandable list whose groups are the CMainSort entries of
 * mInit.mDatabase.mMainSortList and whose children are each group's mStreets. getGroupCount
 * returns 0 while the database or list is null, but the other methods index the list directly.
 * Child rows pass their status image views to the CStreet and optionally call onUpdate, as the
 * site adapter does. mCity records the group last expanded or clicked. The two helper methods look
 * for the group equal to mInit.mGrundstueck, to report its index or to expand it and scroll to it.
 */
package com.dalnodex.smok;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnodex.guilibrary.CInit;
import com.dalnodex.objects.CMainSort;
import com.dalnodex.objects.CStreet;

public class CStreetViewListAdapter extends BaseExpandableListAdapter {

	Context _context;

	CInit mInit;
	CMainSort mCity;

	// constructor
	CStreetViewListAdapter(Context context, CInit oInit) {
		this._context = context;
		mInit = oInit;
	}

	@Override
	public Object getChild(int groupPosititon, int childPosititon) {
		return mInit.mDatabase.mMainSortList.get(groupPosititon).mStreets.get(childPosititon);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// IDs are plain positions and hasStableIds is false, so an ID does not follow an item when
		// the list changes.
		return childPosition;
	}

	@Override
	public View getChildView(int _groupPosition, int _childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

		String childText = ((CStreet) getChild(_groupPosition, _childPosition)).getDisplayString();

		if (convertView == null) {
			LayoutInflater infalInflater = (LayoutInflater) this._context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = infalInflater.inflate(R.layout.streetlistview_streets, null);
		}

		TextView txtListChild = (TextView) convertView.findViewById(R.id.textView_streets);
		
		ImageView oImageView = (ImageView) convertView.findViewById(R.id.imageView_LoadStat);
		ImageView oImageMessungenKehrungenStateView = (ImageView) convertView.findViewById(R.id.imageView_MessungenKehrungenState);
		ImageView oImageGashausschauRauchmelderStateView  = (ImageView) convertView.findViewById(R.id.imageView_GashausschauRauchmelderState); 
		ImageView oImageBescheinigungenStateView  = (ImageView) convertView.findViewById(R.id.imageView_BescheinigungenState); 
		ImageView oImageEnSimiMAVStateView  = (ImageView) convertView.findViewById(R.id.imageView_EnSimiMAVState);

		txtListChild.setText(childText);
		((CStreet) getChild(_groupPosition, _childPosition)).setViewImages(oImageView, oImageMessungenKehrungenStateView, oImageGashausschauRauchmelderStateView, oImageBescheinigungenStateView, oImageEnSimiMAVStateView);
		
		// A nonzero getBitmapStatusErmittlung triggers onUpdate on every child bind.
		if (mInit.getBitmapStatusErmittlung().intValue() != 0)
			((CStreet) getChild(_groupPosition, _childPosition)).onUpdate(mInit);

		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return mInit.mDatabase.mMainSortList.get(groupPosition).mStreets.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mInit.mDatabase.mMainSortList.get(groupPosition);
	}

	@Override
	public int getGroupCount() {

		return mInit.mDatabase != null && mInit.mDatabase.mMainSortList != null ? mInit.mDatabase.mMainSortList.size() : 0;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public void onGroupExpanded(int groupPosition) {

		// Expanding a group by any route records that group in mCity.
		mCity = mInit.mDatabase.mMainSortList.get(groupPosition);
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, final ViewGroup parent) {

		String headerTitle = ((CMainSort) getGroup(groupPosition)).getDisplayString();

		if (convertView == null) {
			LayoutInflater infalInflater = (LayoutInflater) this._context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = infalInflater.inflate(R.layout.streetlistview_city, null);

			// With a single group it is expanded as soon as its header is first inflated, so it
			// opens without a tap; recycled headers skip this.
			if (getGroupCount() == 1)
				((ExpandableListView) parent).expandGroup(groupPosition);

		}

		TextView lblListHeader = (TextView) convertView.findViewById(R.id.streetlist_streets);
		lblListHeader.setTypeface(null, Typeface.BOLD);
		lblListHeader.setText(headerTitle);

		// The listener is set again on every bind so that the captured groupPosition matches the
		// group the row now shows; a tap only expands, it never collapses.
		lblListHeader.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				mCity = mInit.mDatabase.mMainSortList.get(groupPosition);

				((ExpandableListView) parent).expandGroup(groupPosition);
			}

		});

		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * The parameter shadows the field, so the list comes from the CInit that is passed in; returns
	 * the first group equal to mGrundstueck, or 0 when none is.
	 */
	public int getInitialGroupPosition(CInit mInit) {
		int _Count = mInit.mDatabase.mMainSortList.size();

		for (int i = 0; i < _Count; i++) {

			if (mInit.mDatabase.mMainSortList.get(i).equals(mInit.mGrundstueck)) {
				return i;
			}
		}
		return 0;

	}

	/**
	 * Expands the first group equal to mInit.mGrundstueck and selects its child equal to
	 * mGrundstueck through the packed-to-flat position conversion; with no matching child it calls
	 * setSelection(i), and with no matching group it does nothing.
	 */
	public void openInitialGroupPosition(CInit _Init, ExpandableListView _StreetView) {
		int _Count = mInit.mDatabase.mMainSortList.size();

		for (int i = 0; i < _Count; i++) {

			if (mInit.mDatabase.mMainSortList.get(i).equals(mInit.mGrundstueck)) {

				_StreetView.expandGroup(i);

				for (int j = 0; j < mInit.mDatabase.mMainSortList.get(i).mStreets.size(); j++) {

					if (mInit.mDatabase.mMainSortList.get(i).mStreets.get(j).equals(mInit.mGrundstueck)) {
						_StreetView.setSelection(_StreetView.getFlatListPosition(ExpandableListView.getPackedPositionForChild(i, j)));
						return;
					}
				}
				_StreetView.setSelection(i);
				return;
			}
		}
	}
}
