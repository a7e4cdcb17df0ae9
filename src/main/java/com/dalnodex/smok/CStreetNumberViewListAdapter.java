/*
 * Adapter for a flat list of the sites of mInit.mCurrentStreet, with a count of 0 while no street
 * is current. Each row shows the site's toString text in bold and passes five status image views
 * to the site through setViewImages. When getBitmapStatusErmittlung is nonzero, each bind also
 * calls the site's onUpdate. getItem returns null and getItemId returns 0, so callers must read
 * sites from mInit themselves.
 */
package com.dalnodex.smok;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnodex.guilibrary.CInit;

public class CStreetNumberViewListAdapter extends BaseAdapter {

	Thread mUpdateThread = null;

	Context _context;
	CInit mInit;

	// constructor
	CStreetNumberViewListAdapter(Context context, CInit oInit) {
		this._context = context;
		mInit = oInit;
	}

	@Override
	public int getCount() {
		return mInit.mCurrentStreet != null ? mInit.mCurrentStreet.mSites.size() : 0;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int nIndex, View convertView, ViewGroup parent) {
		// A recycled row is reused as it is; only a null convertView inflates a new one.
		if (convertView == null) {
			LayoutInflater infalInflater = (LayoutInflater) this._context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = infalInflater.inflate(R.layout.streetnumberlistitem, null);
		}

		TextView lblListHeader = (TextView) convertView.findViewById(R.id.streetnumberlistitemtextview);
		lblListHeader.setTypeface(null, Typeface.BOLD);
		lblListHeader.setText(mInit.mCurrentStreet.mSites.get(nIndex).toString());
		
		ImageView oImageView = (ImageView) convertView.findViewById(R.id.imageView_LoadStat);
		ImageView oImageMessungenKehrungenStateView = (ImageView) convertView.findViewById(R.id.imageView_MessungenKehrungenState);
		ImageView oImageGashausschauRauchmelderStateView  = (ImageView) convertView.findViewById(R.id.imageView_GashausschauRauchmelderState); 
		ImageView oImageBescheinigungenStateView  = (ImageView) convertView.findViewById(R.id.imageView_BescheinigungenState); 
		ImageView oImageEnSimiMAVStateView  = (ImageView) convertView.findViewById(R.id.imageView_EnSimiMAVState);
		
		// The images are passed to the site on every bind, because a recycled row may have
		// belonged to a different site.
		mInit.mCurrentStreet.mSites.get(nIndex).setViewImages(oImageView, oImageMessungenKehrungenStateView, oImageGashausschauRauchmelderStateView, oImageBescheinigungenStateView, oImageEnSimiMAVStateView);
		
		// onUpdate runs on every getView call, meaning each time a row is bound, not once per
		// site.
		if (mInit.getBitmapStatusErmittlung().intValue() != 0)
			mInit.mCurrentStreet.mSites.get(nIndex).onUpdate(mInit);

		return convertView;
	}
}
