/*
 * Shows either a modal yes/no alert or a horizontal progress dialog on the given Context, and
 * reports button presses to a CMessage as MSG_BUTTON_* codes. Neither dialog can be closed by the
 * back key or an outside touch, so it ends only through a button or Cancel. Each show call
 * overwrites the stored dialog reference, so SetProgress and Cancel act only on the most recent
 * dialog of each kind.
 */
package com.dalnodex.network;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.WindowManager;

public class CDialogBox
{
	// Konstanten, die durch den Aufruf von OnMessage übergeben werden.
	public final static int MSG_BUTTON_YES = 20;
	public final static int MSG_BUTTON_NO = 21;
	public final static int MSG_BUTTON_OTHER = 22;
	
	/**
	 * May be null, in which case button presses are silently ignored.
	 */
	private CMessage mMessage;
	private CButtonHandler mButtonHandler;
	private AlertDialog.Builder mDlgBuilder;
	private AlertDialog mDlg = null;
	private ProgressDialog mProgress = null;
	private Context mContext;
	
	
	public CDialogBox(Context context, CMessage msg)
	{
		mContext = context;
		mMessage = msg;
		mButtonHandler = new CButtonHandler();
	}
	
	
	public void MessageBoxYesNo(String sTitle, String sText)
	{
		mDlgBuilder = new AlertDialog.Builder(mContext);
		mDlgBuilder.setMessage(sText);
		mDlgBuilder.setTitle(sTitle);
		mDlgBuilder.setPositiveButton("Ja", mButtonHandler);
		mDlgBuilder.setNegativeButton("Nein", mButtonHandler);
		mDlg = mDlgBuilder .create();
		mDlg.setCanceledOnTouchOutside(false);
		mDlg.setCancelable(false);
		mDlg.show();
	}
	
	
	public void ProgressBox(String sTitle, String sText)
	{
		mProgress = new ProgressDialog (mContext);
		mProgress.setMessage(sText);
		mProgress.setTitle(sTitle);
		// The neutral button arrives as -3 and is reported as MSG_BUTTON_OTHER.
		mProgress.setButton(ProgressDialog.BUTTON_NEUTRAL, "Abbrechen", mButtonHandler);
		mProgress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		// With a maximum of 100, SetProgress values act as percentages; for example,
		// SetProgress(40) fills 40% of the bar.
		mProgress.setMax(100);
		mProgress.setCanceledOnTouchOutside(false);
		mProgress.setCancelable(false);
		mProgress.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		mProgress.show();
	}	

	
	public void Test(String sTitle, String sText)
	{
	}
	
	
	// Setzt den Fortschritt der Progressbox
	public void SetProgress(int Value)
	{
		// Eine Progressbox muss existieren
		if (mProgress != null)
		{
			mProgress.setProgress(Value);
		}
	}
	
	
	public void Cancel()
	{
		// Eine MessageBox wird geschlossen
		if (mDlg != null)
		{
			mDlg.dismiss();
			// Clearing the field makes a repeated Cancel harmless.
			mDlg = null;
		}

		// Eine Progressbox wird geschlossen
		if (mProgress != null)
		{
			mProgress.dismiss();
			// After this, SetProgress does nothing until ProgressBox is called again.
			mProgress = null;
		}
	}
	
	
	private class CButtonHandler implements DialogInterface.OnClickListener
	{
		public void onClick(DialogInterface dialog, int whichButton)
		{
			int msg = 0;
			if (mMessage != null)
			{
				switch (whichButton)
				{
				// -1, -2 and -3 are the platform values of DialogInterface.BUTTON_POSITIVE,
				// BUTTON_NEGATIVE and BUTTON_NEUTRAL.
				case -1:
					msg = MSG_BUTTON_YES;
					break;
				case -2:
					msg = MSG_BUTTON_NO;
					break;
				case -3:
					msg = MSG_BUTTON_OTHER;
					break;
				default:
					// Any other button value returns without sending a message.
					return;
				}
				// The code is posted through CMessage's Handler, so OnMessage runs later from the
				// message queue rather than inside this click callback.
				mMessage.SendMessage(msg, null);
			}
		}
	}
}
