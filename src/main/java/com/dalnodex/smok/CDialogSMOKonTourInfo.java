/*
 * Builds a help/news dialog: a white vertical panel holds a checkbox on top and a tab pager below
 * it, whose ten pages are inflated from fixed info layouts. The checkbox starts from a flag stored
 * in the CInit passed to the constructor and writes every click straight back, so the OK button
 * needs no handling.
 */
package com.dalnodex.smok;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.dalnodex.guilibrary.CInit;
import com.dalnodex.guilibrary.CTabPager;
import com.dalnodex.guilibrary.CTabPagerPage;

public class CDialogSMOKonTourInfo  extends DialogFragment {
	private Dialog        mDialog;


	CTabPager                                                    mTab;
	CTabPagerPage[]                                              mInfoViews;
	CInit                                                        mInit;
	
	/**
	 * mInit must be non-null, because onCreateDialog uses it both to inflate the pages and to read
	 * and write the checkbox flag.
	 */
	CDialogSMOKonTourInfo(CInit _Init) {
		mInit = _Init;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(CInit.getActivity());


		LinearLayout            oDialogContent = new LinearLayout(CInit.mDisplayContext);
		oDialogContent.setVisibility(View.VISIBLE);
		oDialogContent.setOrientation(LinearLayout.VERTICAL);
		oDialogContent.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		oDialogContent.setBackgroundColor(getResources().getColor(android.R.color.white));
		
		mTab = new CTabPager(CInit.getActivity());
		
		// The array size must match the ten assignments below, because the loop hands every slot
		// to AddPage, and an unassigned slot would be null.
		mInfoViews = new CTabPagerPage[10];
		
  		mInfoViews[0] = new CTabPagerPage(mInit.getLayoutInflater().inflate(R.layout.info_news_statetimeofwork, null));
  		mInfoViews[1] = new CTabPagerPage(mInit.getLayoutInflater().inflate(R.layout.info_news_feuerstaettenschau, null));
  		mInfoViews[2] = new CTabPagerPage(mInit.getLayoutInflater().inflate(R.layout.info_news_rwm, null));
  		mInfoViews[3] = new CTabPagerPage(mInit.getLayoutInflater().inflate(R.layout.info_news_speed, null));
  		mInfoViews[4] = new CTabPagerPage(mInit.getLayoutInflater().inflate(R.layout.info_news_dachskizze, null));
  		mInfoViews[5] = new CTabPagerPage(mInit.getLayoutInflater().inflate(R.layout.info_news_barcode_openworks, null));
  		mInfoViews[6] = new CTabPagerPage(mInit.getLayoutInflater().inflate(R.layout.info_news_recalculation, null));
  		mInfoViews[7] = new CTabPagerPage(mInit.getLayoutInflater().inflate(R.layout.info_filterandsearch, null));
  		mInfoViews[8] = new CTabPagerPage(mInit.getLayoutInflater().inflate(R.layout.info_mainworksymbols, null));
  		mInfoViews[9] = new CTabPagerPage(mInit.getLayoutInflater().inflate(R.layout.info_opensubworksymbols, null));

  		// Pages are added in index order, so the tab order follows the array and index 0 is the
  		// first tab.
  		for ( int i=0; i<mInfoViews.length; i++ ) {
  			mTab.AddPage(mInfoViews[i]);
		}
		
		final CheckBox _NichtMehrAnzeigen  = new CheckBox(CInit.mDisplayContext);
		_NichtMehrAnzeigen.setText("Bis zum nächsten Update nicht mehr anzeigen");
		// The checkbox starts from the stored flag, so reopening the dialog shows the last choice.
		_NichtMehrAnzeigen.setChecked(mInit.bGetInfoScreenDelayed());
		_NichtMehrAnzeigen.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mInit.setInfoScreenDelayed(_NichtMehrAnzeigen.isChecked());
			}

		});
		
		// The checkbox is added before the pager, so in the vertical layout it sits above the
		// tabs.
		oDialogContent.addView(_NichtMehrAnzeigen);
		oDialogContent.addView(mTab);

		builder.setView(oDialogContent);

		builder.setTitle("Hilfe/Neu");
		
		// The listener does nothing. AlertDialog closes itself when a button is pressed, and the
		// checkbox was already saved on click.
		builder.setPositiveButton("OK",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
					}
				});

		mDialog = builder.create();

		return mDialog;
	}

}
