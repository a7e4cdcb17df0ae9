/*
 * Home screen that shows the app version, the device's Android ID and, from mInit.mDatabase, the
 * Lizenz, the Bezirksnummer with the Bezirksmeister name, and the data year. The constructor
 * inflates the layout, adds it to the user space, looks up the text views and fills them. Show
 * puts the layout back into the user space and refreshes it, and the data year is marked in red
 * when it differs from mInit.mAktuellesJahr.
 */
package com.dalnodex.smok;

import android.content.res.ColorStateList;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalnodex.database.CDatabaseMessageHandler;
import com.dalnodex.guilibrary.CInit;

public class CDataView_Home extends CDatabaseMessageHandler
{
	private ViewGroup 	mVg;
	private CInit		mInit;

	TextView			mTextView_Version;
	TextView			mTextView_AndroidID;
	TextView			mTextView_Freigabe;
	TextView			mTextView_Bezirksnummer;
	TextView			mTextView_Datenjahr;
	private ColorStateList	mDatenjahrDefaultColors;

	public CDataView_Home(CInit init)
	{
		mInit = init;
		
		// mVg is still null, so inflate returns the layout unattached; it is then added to the
		// user space explicitly.
		mVg = (ViewGroup) mInit.getLayoutInflater().inflate(R.layout.dataview_home, mVg );
		
		mInit.mVgUserSpace.addView(mVg);

		mTextView_Version = (TextView) mVg.findViewById(R.id.textView_Version);
		mTextView_AndroidID = (TextView) mVg.findViewById(R.id.textView_AndroidID);
		mTextView_Freigabe = (TextView) mVg.findViewById(R.id.textView_Freigabe);
		mTextView_Bezirksnummer = (TextView) mVg.findViewById(R.id.textView_Bezirksnummer);
		mTextView_Datenjahr = (TextView) mVg.findViewById(R.id.textView_Datenjahr);
		// The default colors are kept so that a later refresh can undo the red marking.
		mDatenjahrDefaultColors = mTextView_Datenjahr.getTextColors();

		UpdateControls();
	}

	public void UpdateControls()
	{
		mTextView_Version.setText( String.format( "%s.%s", mInit.mAppVersionYear, mInit.mAppVersionNumber));
		mTextView_AndroidID.setText( String.format( "%s", CInit.getAndroidId()));		

		// Without a database, only version and ID are written. Each database field is written only
		// when it is non-null, so a null value leaves the earlier text in place.
		if ( mInit.mDatabase != null )
		{
			if ( mInit.mDatabase.mLizenz != null )
				mTextView_Freigabe.setText( String.format( "%s", mInit.mDatabase.mLizenz));
			if ( mInit.mDatabase.mBezirksnummer != null && mInit.mDatabase.mBezirksmeisterName != null )
				mTextView_Bezirksnummer.setText( String.format( "%s / %s", mInit.mDatabase.mBezirksnummer, mInit.mDatabase.mBezirksmeisterName));

			if ( mInit.mAktuellesJahr == mInit.mDatabase.mJahr )
			{
				mTextView_Datenjahr.setText(  String.format( "%d", mInit.mDatabase.mJahr ) );
				mTextView_Datenjahr.setTextColor(mDatenjahrDefaultColors);
			}
			else
			{
				// A year that differs from the current one shows the number followed by "
				// Achtung!" in the red state color.
				mTextView_Datenjahr.setText(  String.format( "%d", mInit.mDatabase.mJahr ) + " Achtung!" );
				mTextView_Datenjahr.setTextColor(mVg.getResources().getColor(R.color.state_highlightred));
			}
		}
	}

	public void Show()
	{
		mInit.mGUIHandler.RemoveAllViews(mInit.mVgUserSpace);
		mInit.mGUIHandler.AddView(mInit.mVgUserSpace, mVg);
		// Refreshed on every Show, so database values changed since construction appear.
		UpdateControls();
		mInit.SignApplicationActivity();
	}

	public void Hide()
	{
		mInit.mGUIHandler.RemoveAllViews(mInit.mVgUserSpace);
	}

}
