/*
 * Drives the main screen: a header with street and house-number pickers, sort, search and
 * navigation buttons, and a bottom bar of buttons that switch between data views for the current
 * property. Clicks, the database worker and lifecycle callbacks all turn into integer codes
 * handled by CMessageHandler.OnMessage. That handler saves the current view, opens dialogs and
 * popups, changes the sort state or calls one of the view-switching methods. Startup runs
 * connectDB on a worker thread, which posts ON_LOGIN or ON_START; ON_START loads the data cache,
 * restores the pickers and reopens the view recorded in mInit.mCurrentView. Most state lives in
 * the shared CInit object: database, current view, selected sort, street and site. setButtonState
 * recolours the bar buttons from the property's work states on a background thread and posts each
 * colour change back to the UI thread.
 */
package com.dalnodex.smok;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.caverock.androidsvg.SVGImageView;
import com.dalnodex.database.CDatabaseMessageHandler;
import com.dalnodex.database.CTableStammdaten;
import com.dalnodex.guilibrary.CBluetoothInterface;
import com.dalnodex.guilibrary.CDialogPauseEintragen;
import com.dalnodex.guilibrary.CInit;
import com.dalnodex.guilibrary.CSMOKArbeitszeitPopup;
import com.dalnodex.guilibrary.CSMOKArbeitszeitProtokollPopup;
import com.dalnodex.guilibrary.CSMOKOptionsPopup;
import com.dalnodex.network.CGUIHandler;
import com.dalnodex.network.CMessage;
import com.dalnodex.network.IMessage;
import com.dalnodex.objects.CArbeitenStatus;
import com.dalnodex.objects.CGrundstueckStatus;
import com.dalnodex.objects.CMessage_KehrterminData;
import com.journeyapps.barcodescanner.CaptureActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;

public class MainActivity extends FragmentActivity
{
	/**
	 * Countdown shared by all instances because it is static. LicenseActivityCheck decrements it
	 * and only checks the license when it reaches zero or below, then resets it to 50. onResume
	 * sets it to 0, so the next check after a resume runs at once.
	 */
	private static int mLicenseActivityCounter = 0;

	protected int[] location;
	private LinearLayout buttonBar;

	/**
	 * Message codes for SendMessage. MSG_END ends the whole process through Ende.
	 */
	public static final int MSG_BACK = 101;
	public static final byte MSG_END = 100;

	/**
	 * View codes serve both as values of mInit.mCurrentView and as message codes. They share one
	 * number space with every other code in this class, so a new code must not reuse a value
	 * already handled in OnMessage.
	 */
	public static final byte VIEW_HOME = 0;
	public static final byte VIEW_EXCHANGE = 1;
	public static final byte VIEW_GRUND = 2;
	public static final byte VIEW_BETREIBER = 4;
	public static final byte VIEW_LUEFTUNGEN = 5;
	public static final byte VIEW_DOKUMENTE = 6;
	public static final byte VIEW_RECHNUNGSAUSGANG = 7;
	public static final byte VIEW_MEMO = 8;
	public static final byte VIEW_PHOTO = 9;
	public static final byte VIEW_ABGASANLAGEN = 10;
	public static final byte VIEW_ARBEITSZEIT = 11;


	/**
	 * SET_SIZE resizes the user-space view group to its own current size; SET_ORIENTATION forces
	 * it to lay out again.
	 */
	public static final int SET_SIZE = 200;
	public static final int SET_ORIENTATION = 201;

	/**
	 * DO_SEARCH opens the search dialog, and CHANGE_STREETVIEWSTATE cycles the sort mode.
	 * ASK_KEHRTERMIN carries a CMessage_KehrterminData object and opens the date selection dialog.
	 */
	public static final byte CHANGE_STREETVIEWSTATE = 30;
	public static final byte DO_SEARCH = 20;
	public static final int ASK_KEHRTERMIN = 202;

	/**
	 * The BUTTON_ codes come from the header arrows and are re-sent as MOVE_NEXT or MOVE_PREVIOUS.
	 * The actual move runs only when the second message is handled.
	 */
	public static final byte BUTTON_MOVE_NEXT = 80;
	public static final byte MOVE_NEXT = 82;
	public static final byte BUTTON_MOVE_PREVIOUS = 81;
	public static final byte MOVE_PREVIOUS = 83;

	/**
	 * Startup and lifecycle codes. The connect worker sends ON_LOGIN or ON_START, and onResume
	 * sends ON_RESUME.
	 */
	public static final byte ON_LOGIN = 91;
	public static final byte ON_RESUME = 92;
	public static final byte ON_START = 90;
	public static final byte ON_WRONGDATABASEVERSION = 127;
	public static final byte ON_ADDPAUSETOWORKTIME= 60;


	/**
	 * Opens the data exchange dialog, but only while there is no database.
	 */
	public static final byte NEEDS_EXCHANGE = 12;
	/**
	 * Request codes for permission and Bluetooth requests; they are not handled in this class.
	 */
	static final int REQUEST_CAMERA_PERMISSION = 16384;
	public static final int REQUEST_MICROPHONE_PERMISSION = 16385;
	public static final int REQUEST_ENABLE_BT = 16386;

	/**
	 * Codes passed to startActivityForResult and told apart again in onActivityResult.
	 */
	private static final int REQUEST_LOGIN = 2;
	private static final int REQUEST_LOGIN_FOR_ARBEITSZEITPROTOKOLL = 4;
	private static final int REQUEST_TAKE_PHOTO = 1;
	private static final int REQUEST_BARCODE_SCAN = 3;
	private static final int REQUEST_WRITE_STORAGE = 112;

	/**
	 * Shared application state, taken from CSmokOnTourApp in onCreate. Because it outlives the
	 * activity, a recreated activity still finds the database and selection already loaded.
	 */
	CInit mInit;

	public CMessageHandler mMessageHandler;

	/**
	 * Worker started by connectDB. onResume checks whether it is alive so that it does not send a
	 * second ON_START while the worker will still send its own.
	 */
	private Thread mConnectThread = null;
	/**
	 * Worker of the most recent setButtonState call. Each new worker joins this one first, so
	 * recolouring runs finish in the order they were started.
	 */
	private Thread mButtonStateThread = null;

	/**
	 * Header and bar buttons are built in code in onCreate. CBtnHandler tells them apart by object
	 * identity.
	 */
	private ImageButton mBtnHome;
	private SVGImageView mNewBtnNext;
	private SVGImageView mNewBtnPrevious;
	private SVGImageView mNewBtnSearch;
	private SVGImageView mNewButton_StreetViewState;
	private SVGImageView mNewBtnGrund;
	private SVGImageView mNewBtnAbgasanlagen;
	private SVGImageView mNewBtnBetreiber;
	private SVGImageView mNewBtnLueftungen;
	private SVGImageView mNewBtnRechnungsausgang;
	private SVGImageView mNewBtnDokumente;
	private SVGImageView mNewBtnMemo;
	private SVGImageView mNewBtnPhoto;

	private CBtnHandler mBtnHandler;

	/**
	 * Text views that act as pickers. A click opens a popup list under them, and navigation writes
	 * the current street name and house number back into them.
	 */
	public TextView mStreetSpinner;
	public TextView mStreetNumberSpinner;

	public CSMOKOptionsPopup oPopup;
	public CSMOKArbeitszeitPopup oArbeitszeitPopup;
	public CSMOKArbeitszeitProtokollPopup oArbeitszeitProtokollPopup;
	/**
	 * Adapters for the picker popups. A new one is created each time a popup opens.
	 */
	public CStreetViewListAdapter streetviewadapter;
	public CStreetNumberViewListAdapter streetNumberViewAdapter;
	/**
	 * Set when DO_SEARCH opens the search dialog and not cleared here. Once a search has been
	 * opened, later barcode results go into its search field instead of the Betreiber view.
	 */
	public CDialog_Search mSearchDialog = null;

	/**
	 * Data views are created the first time their switch method runs, then kept and reused by
	 * hiding and showing them.
	 */
	private CDataView_Home mHomeView = null;
	private CDataView_BetreiberList mBetreiberView = null;
	private CDataView_LueftungenWohnungenList mLueftungenView = null;
	private CDataView_Grund mGrundView = null;
	private CDataView_DokumenteTypeList mDokumenteView = null;
	private CDataView_MemoList mMemoView = null;
	private CDataView_RechnungsausgangList mRechnungsausgangView = null;
	private CDataView_PhotoList mPhotoView = null;
	private CDataView_GebaeudeListe mAbgasanlagenView = null;

	/**
	 * View last switched to. It is saved before switching, moving, searching, opening popups and
	 * pausing.
	 */
	public CDatabaseMessageHandler mCurrentViewObject = null;

	/**
	 * Start view taken from mInit.mCurrentView or the saved bundle. ON_START itself chooses the
	 * view from mInit.mCurrentView.
	 */
	public int mRequestedStartView = VIEW_HOME;

	/**
	 * Header icon for the working-time state. It stays hidden until ON_START finds working-time
	 * recording enabled.
	 */
	private SVGImageView mMitarbeiterState = null;

	/**
	 * Request codes whose results onActivityResult turns into XML text for the Betreiber view.
	 */
	int ZIV_REQUEST_MRU = 1543;
	int ZIV_REQUEST_FILE_WOEAPP = 1544;
	int ZIV_REQUEST_FILE_A450APP = 1545;

	/**
	 * Registers this activity in CInit's static fields before anything else, so helpers reached
	 * through CInit can find it. It then restores the sort state and selection from a saved bundle
	 * and builds the header and bar buttons in code. connectDB runs only when the shared CInit has
	 * no database yet; otherwise the activity relies on onResume to send ON_RESUME. It ends by
	 * showing the info dialog when needed.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// The dialogs hold the views and records they were opened with and have no constructor the
		// framework could rebuild them by, so a recreated activity restores none of them.
		if (savedInstanceState != null)
			savedInstanceState.remove("android:fragments");
		super.onCreate(savedInstanceState);
		mInit = ((CSmokOnTourApp) getApplication()).mInit;
		CInit.mMainActivity = this;
		CInit.mDisplayContext = this;

		// A fresh GUI handler is created for each activity instance, replacing the one held by the
		// shared CInit.
		mInit.mGUIHandler = new CGUIHandler();
		mMessageHandler = new CMessageHandler();

		DisplayMetrics _Metrics = getResources().getDisplayMetrics();
		// Stores the screen density in dpi on CInit for other code that sizes views.
		mInit.mDeviceDP = _Metrics.densityDpi;

		setContentView(R.layout.activity_main);

		// Get the view.
		mInit.mVgUserSpace = (ViewGroup) findViewById(R.id.UserSpace);

		mRequestedStartView = mInit.mCurrentView;
		if (savedInstanceState != null)
		{
			// Only the sort state and the city, block and date keys feed the lookup; FindMainSort
			// finds the matching sort entry from those three values.
			mInit.setSortState(savedInstanceState.getInt("SortState", 0));
			mRequestedStartView = savedInstanceState.getInt("CurrentView", mInit.mCurrentView);
			CharSequence _CurrentCity = savedInstanceState.getCharSequence("CurrentCity", "");
			int _BlockNummer = savedInstanceState.getInt("CurrentBlock", 0);
			savedInstanceState.getString("CurrentStreet", "");
			String _CurrentDate = savedInstanceState.getString("CurrentDate", "");

			mInit.mSelectedMainSort = mInit.FindMainSort(_BlockNummer, _CurrentCity, _CurrentDate);
		}

		if (mInit.mDatabase == null)
		{
			connectDB();
		}

		//// add BT ////////////////////////////////////////////////////
		mInit.mBluetoothInterface = new CBluetoothInterface(mInit);

		//MENU/////////////////////////////////////////////

		mStreetSpinner = (TextView) findViewById(R.id.streetlisttextview);
		mStreetNumberSpinner = (TextView) findViewById(R.id.streetnumbertextview);

		// new ImageButton:
		this.buttonBar = (LinearLayout) findViewById(R.id.buttonBar);
		// The bar buttons are added in this order, which fixes their left-to-right order. Each
		// one's index also matters to removeView in ON_START.
		mNewBtnGrund = new SVGImageView(this);
		mNewBtnGrund.setImageAsset("grund.svg");
		// One params object is shared by all eight bar buttons, with dp-converted margins (5 left,
		// 10 right). AdjustMenuButtons later gives each button its own params with margins in raw
		// pixels.
		LinearLayout.LayoutParams _ButtonLayout = new LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen.buttonbar_buttonsize),
				(int) getResources().getDimension(R.dimen.buttonbar_buttonsize));
		_ButtonLayout.rightMargin = CInit.dpToPx(10);
		_ButtonLayout.leftMargin = CInit.dpToPx(5);
		buttonBar.addView(mNewBtnGrund, _ButtonLayout);
		mNewBtnAbgasanlagen = new SVGImageView(this);
		mNewBtnAbgasanlagen.setImageAsset("schornstein.svg");
		buttonBar.addView(mNewBtnAbgasanlagen, _ButtonLayout);
		mNewBtnBetreiber = new SVGImageView(this);
		mNewBtnBetreiber.setImageAsset("betreiber.svg");
		buttonBar.addView(mNewBtnBetreiber, _ButtonLayout);
		mNewBtnLueftungen = new SVGImageView(this);
		mNewBtnLueftungen.setImageAsset("luefter.svg");
		buttonBar.addView(mNewBtnLueftungen, _ButtonLayout);
		mNewBtnRechnungsausgang = new SVGImageView(this);
		mNewBtnRechnungsausgang.setImageAsset("euro.svg");
		buttonBar.addView(mNewBtnRechnungsausgang, _ButtonLayout);
		mNewBtnDokumente = new SVGImageView(this);
		mNewBtnDokumente.setImageAsset("stempel.svg");
		buttonBar.addView(mNewBtnDokumente, _ButtonLayout);
		mNewBtnMemo = new SVGImageView(this);
		mNewBtnMemo.setImageAsset("memo.svg");
		buttonBar.addView(mNewBtnMemo, _ButtonLayout);
		mNewBtnPhoto = new SVGImageView(this);
		mNewBtnPhoto.setImageAsset("foto.svg");
		buttonBar.addView(mNewBtnPhoto, _ButtonLayout);

		mBtnHome = (ImageButton) findViewById(R.id.btnHome);

		LinearLayout headerBar = (LinearLayout) findViewById(R.id.headerBar);
		mMitarbeiterState = new SVGImageView(this);

		LinearLayout.LayoutParams _MitarbeiterLayout = new LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen.headerbar_buttonsize),
				(int) getResources().getDimension(R.dimen.headerbar_buttonsize));
		// Raw pixels, not dp, unlike the bar button margins above.
		_MitarbeiterLayout.rightMargin = 10;
		headerBar.addView(mMitarbeiterState, _MitarbeiterLayout);
		// Hidden until ON_START decides whether working-time recording is active.
		mMitarbeiterState.setVisibility(View.GONE);

		mNewButton_StreetViewState = new SVGImageView(this);
		// Initial sort icon; ON_START replaces it according to the stored sort state.
		mNewButton_StreetViewState.setImageAsset("header_streetsort.svg");
		headerBar.addView(mNewButton_StreetViewState,
						  new LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen.headerbar_buttonsize),
								  (int) getResources().getDimension(R.dimen.headerbar_buttonsize)));

		LinearLayout.LayoutParams _HeaderLayoutParams = new LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen.headerbar_buttonsize),
				(int) getResources().getDimension(R.dimen.headerbar_buttonsize));
		_HeaderLayoutParams.setMargins(2, 0, 2, 0);

		LinearLayout rightHeaderButtonBar = (LinearLayout) findViewById(R.id.rightHeaderButtonBar);
		mNewBtnSearch = new SVGImageView(this);
		mNewBtnSearch.setImageAsset("header_search.svg");
		rightHeaderButtonBar.addView(mNewBtnSearch, _HeaderLayoutParams);
		mNewBtnPrevious = new SVGImageView(this);
		mNewBtnPrevious.setImageAsset("header_left.svg");
		rightHeaderButtonBar.addView(mNewBtnPrevious, _HeaderLayoutParams);
		mNewBtnNext = new SVGImageView(this);
		mNewBtnNext.setImageAsset("header_right.svg");
		rightHeaderButtonBar.addView(mNewBtnNext, _HeaderLayoutParams);

		// A single listener serves every header and bar button and maps each one to a message
		// code.
		mBtnHandler = new CBtnHandler();
		mBtnHome.setOnClickListener(mBtnHandler);
		mNewBtnNext.setOnClickListener(mBtnHandler);
		mNewBtnPrevious.setOnClickListener(mBtnHandler);
		mNewBtnSearch.setOnClickListener(mBtnHandler);
		mNewBtnGrund.setOnClickListener(mBtnHandler);
		mNewBtnAbgasanlagen.setOnClickListener(mBtnHandler);
		mNewBtnBetreiber.setOnClickListener(mBtnHandler);
		mNewBtnLueftungen.setOnClickListener(mBtnHandler);
		mNewBtnRechnungsausgang.setOnClickListener(mBtnHandler);
		mNewBtnDokumente.setOnClickListener(mBtnHandler);
		mNewBtnMemo.setOnClickListener(mBtnHandler);
		mNewBtnPhoto.setOnClickListener(mBtnHandler);
		mNewButton_StreetViewState.setOnClickListener(mBtnHandler);
		if (mMitarbeiterState != null)
		{
			mMitarbeiterState.setOnClickListener(mBtnHandler);
		}

		// new PopupSpinner mechanism:
		mStreetSpinner.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				int[] location = new int[2];
				Point p = new Point();

				v.getLocationOnScreen(location);
				p.x = location[0];
				p.y = location[1] + v.getHeight();

				if (p != null)
					showStreetPopup(p);
			}
		});

		// new PopupSpinner mechanism:
		mStreetNumberSpinner.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				int[] location = new int[2];
				Point p = new Point();

				v.getLocationOnScreen(location);
				p.x = location[0];
				p.y = location[1] + v.getHeight();

				if (p != null)
					showStreetNumberPopup(p);
			}
		});

		// A newly detected app version is acknowledged first and then the info dialog is shown, so
		// that branch fires only once per version. Otherwise the dialog appears whenever
		// bGetInfoScreenDelayed returns false.
		if (mInit.hasNewAppVersion())
		{
			mInit.acknowledgeNewAppVersion();
			CDialogSMOKonTourInfo mDialog = new CDialogSMOKonTourInfo(mInit);
			mDialog.show(CInit.getActivity().getFragmentManager(), "");
		} else
		{
			if (!mInit.bGetInfoScreenDelayed())
			{
				CDialogSMOKonTourInfo mDialog = new CDialogSMOKonTourInfo(mInit);
				mDialog.show(CInit.getActivity().getFragmentManager(), "");
			}
		}
	}

	/**
	 * Shows a progress dialog that cannot be cancelled, then opens the database on a worker
	 * thread. The worker posts ON_WRONGDATABASEVERSION when an update is required and runs a
	 * license check. It then posts ON_LOGIN if a password is enabled, or ON_START otherwise. A
	 * failure while opening is swallowed, so the follow-up messages are still tried. A failure in
	 * the second block skips the remaining messages, but the dialog is dismissed in every case.
	 */
	private void connectDB()
	{
		// Uses CInit.mDisplayContext, which onCreate sets before calling this method.
		final ProgressDialog dialog = new ProgressDialog(CInit.mDisplayContext);
		dialog.setMessage("Lade Datenbank...");
		dialog.setIndeterminate(true);
		dialog.setCancelable(false);
		dialog.show();

		mConnectThread = new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					mInit.connectDB();
				}

				catch (Exception e)
				{
				}

				try
				{
					if (mInit.bUpdateRequired())
					{
						mMessageHandler.SendMessage(ON_WRONGDATABASEVERSION, null);
					}
					try
					{
						// Prüft die Lizenz
						LicenseActivityCheck();
					} catch (Exception ex)
					{
					}
					if (mInit.bGetPasswordEnabled())
					{
						mMessageHandler.SendMessage(ON_LOGIN, null);
					} else
					{
						mMessageHandler.SendMessage(ON_START, null);
					}
				} catch (Exception ex)
				{
				}

				dialog.dismiss();
			}
		});
		mConnectThread.start();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Resetting the counter to 0 makes the next LicenseActivityCheck, for example after the
		// first navigation, test the license at once.
		mLicenseActivityCounter = 0;

		if (mInit != null)
		{
			// With a database loaded, an invalid license finishes this activity and opens
			// CLicenseActivity. Otherwise ON_RESUME only turns keep-screen-on back on.
			if (mInit.mDatabase != null)
			{
				if (!mInit.bLicenseValid())
				{
					finish();
					Intent intent = new Intent(this, CLicenseActivity.class);
					startActivity(intent);
				} else
				{
					mMessageHandler.SendMessage(ON_RESUME, null);
				}
			} else if ((mConnectThread == null) || !mConnectThread.isAlive())
			{
				// Without a database and with no connectDB worker running, ON_START is sent here
				// with no license check. A running worker sends its own ON_LOGIN or ON_START.
				mMessageHandler.SendMessage(ON_START, null);
			}
		}
	}

	/**
	 * Saves the current view only when a property is loaded. It also turns off keep-screen-on,
	 * which ON_START and ON_RESUME turn on again.
	 */
	@Override
	protected void onPause()
	{
		if (mCurrentViewObject != null)
		{
			if (mInit.mGrundstueck != null)
			{
				mCurrentViewObject.OnSave();
			}
		}

		mInit.DisableKeepScreenOn();
		super.onPause();
	}

	/************************************************************************************/

	/* Create Options Menu */

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem _MenuItem)
	{
		int id = _MenuItem.getItemId();

		if (id == R.id.action_Home)
		{
			Home();
			return true;
		}

		return true;
	}

	/*********************************************************************************************/

	private class CBtnHandler implements View.OnClickListener
	{
		@Override
		public void onClick(View _btn)
		{
			if (_btn == mBtnHome)
				mMessageHandler.SendMessage(VIEW_HOME, null);
			if (_btn == mNewBtnNext)
				mMessageHandler.SendMessage(BUTTON_MOVE_NEXT, null);
			if (_btn == mNewBtnPrevious)
				mMessageHandler.SendMessage(BUTTON_MOVE_PREVIOUS, null);
			if (_btn == mNewButton_StreetViewState)
				mMessageHandler.SendMessage(CHANGE_STREETVIEWSTATE, null);
			if (_btn == mNewBtnSearch)
				mMessageHandler.SendMessage(DO_SEARCH, null);
			if (_btn == mNewBtnGrund)
				mMessageHandler.SendMessage(VIEW_GRUND, null);
			if (_btn == mNewBtnBetreiber)
				mMessageHandler.SendMessage(VIEW_BETREIBER, null);

			boolean _bDoShowLueftungen = true;
			if (mInit.mDatabase.mBundesLand.equals("Berlin"))
			{
				// Das Bundesland ist 'Berlin'
				if (!mInit.bGetBRBLueftungenOverride())
				{
					// hat aber NICHT enabled
					_bDoShowLueftungen = false;
				} else
				{
					_bDoShowLueftungen = true;
				}
			}

			if (_bDoShowLueftungen)
			{
				if (_btn == mNewBtnLueftungen)
					mMessageHandler.SendMessage(VIEW_LUEFTUNGEN, null);
			}

			if (_btn == mNewBtnRechnungsausgang)
				mMessageHandler.SendMessage(VIEW_RECHNUNGSAUSGANG, null);
			if (_btn == mNewBtnDokumente)
				mMessageHandler.SendMessage(VIEW_DOKUMENTE, null);
			if (_btn == mNewBtnMemo)
				mMessageHandler.SendMessage(VIEW_MEMO, null);
			if (_btn == mNewBtnPhoto)
				mMessageHandler.SendMessage(VIEW_PHOTO, null);
			if (_btn == mNewBtnAbgasanlagen)
				mMessageHandler.SendMessage(VIEW_ABGASANLAGEN, null);
			if (_btn == mMitarbeiterState)
				mMessageHandler.SendMessage(VIEW_ARBEITSZEIT, null);
		}
	}

	/**
	 * Central dispatcher for all message codes of this class. ASK_KEHRTERMIN posts its dialog to
	 * the main looper explicitly, so that dialog is created on the UI thread whichever thread
	 * delivers the message.
	 */
	public class CMessageHandler extends CMessage implements IMessage
	{
		@Override
		public void OnMessage(int _What, Object _Object)
		{
			switch (_What)
			{
				case MSG_END:
					Ende();
					break;

				case BUTTON_MOVE_NEXT:
					mMessageHandler.SendMessage(MOVE_NEXT, null);
					break;
				case BUTTON_MOVE_PREVIOUS:
					mMessageHandler.SendMessage(MOVE_PREVIOUS, null);
					break;

				// Saves the outgoing view before the property changes, records user activity and
				// then moves. MOVE_PREVIOUS follows the same order.
				case MOVE_NEXT:
					if (mCurrentViewObject != null)
					{
						mCurrentViewObject.OnSave();
					}

					mInit.SignApplicationActivity();

					moveNext();
					break;

				case MOVE_PREVIOUS:
					if (mCurrentViewObject != null)
					{
						mCurrentViewObject.OnSave();
					}

					mInit.SignApplicationActivity();

					movePrevious();
					break;

				// Saves first so edits are stored before the search dialog can change the loaded
				// property. The dialog is kept in mSearchDialog for barcode results.
				case DO_SEARCH:
					if (mCurrentViewObject != null)
					{
						mCurrentViewObject.OnSave();
					}

					mSearchDialog = new CDialog_Search(mInit);
					break;

				// Without a database the data exchange dialog opens instead of the login screen.
				// With one, the login activity starts and its result comes back under
				// REQUEST_LOGIN.
				case ON_LOGIN:
				{
					if (mInit.bNoDatabase())
					{
						if (mCurrentViewObject != null)
						{
							mCurrentViewObject.OnSave();
						}
						DialogFragment newFragment = new CDialogExchange(mInit);
						newFragment.show(mInit.getFragmentManager(), "dataexchange");
					} else
					{
						requestLogin();
					}
				}
				break;

				case ON_ADDPAUSETOWORKTIME:
				{
					CDialogPauseEintragen oDialog = new CDialogPauseEintragen(mInit);
					oDialog.DoModal(CInit.getActivity());
					break;
				}

				// Asks whether to update. The positive button starts doAPKUpdate, and the negative
				// button only closes the dialog.
				case ON_WRONGDATABASEVERSION:
				{
					AlertDialog.Builder builder2 = new AlertDialog.Builder(CInit.getActivity());

					builder2.setPositiveButton("Ja, Update durchführen", new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int id)
						{
							// Starte Download:
							mInit.doAPKUpdate();
						}
					});
					builder2.setNegativeButton("Nein, kein Update", new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int id)
						{
						}
					});
					builder2.setMessage("Achtung! Es muss ein neues Update eingespielt werden. Eventuell können Programmfehler auftreten, wenn Sie eine alte Version mit der aktuellen Datenbank verwenden.\n\nEs gehen beim Update KEINE Daten verloren.\n").setTitle("Update notwendig");
					// Get the AlertDialog
					AlertDialog dialog = builder2.create();
					dialog.show();
					break;
				}

				// Startup sequence after opening the database or logging in: adjust the bar for
				// the region and set the sort icon. It then loads the cache, restores the street
				// and house-number pickers, hides all views and reopens the stored view. Last come
				// the working-time icon and keep-screen-on.
				case ON_START:
					try
					{
						// Any exception here, such as a missing database, is swallowed so that the
						// rest of startup still runs.
						if (mInit.mDatabase.mBundesLand.equals("Berlin"))
						{
							// Das Bundesland ist 'Berlin'
							if (!mInit.bGetBRBLueftungenOverride())
							{
								// hat aber NICHT enabled
								buttonBar = (LinearLayout) findViewById(R.id.buttonBar);
								if (buttonBar != null)
								{
									buttonBar.removeView(mNewBtnLueftungen);
								}
							}
						}
					} catch (Exception ex)
					{
						// nix
					}

					// Sort state 0 is by street, 1 by block and 2 by date; any other value leaves
					// the icon as it is.
					switch (mInit.nGetSortState())
					{
						case 0:
							mNewButton_StreetViewState.setImageAsset("header_streetsort.svg");
							break;
						case 1:
							mNewButton_StreetViewState.setImageAsset("header_blocksort.svg");
							break;
						case 2:
							mNewButton_StreetViewState.setImageAsset("header_datesort.svg");
							break;
					}

					try
					{
						// A failed cache load is ignored, and startup goes on with whatever is
						// loaded.
						mInit.LoadInitialDataCache();
					} catch (Exception ex)
					{
					}

					// Looks the street up again by the name of mInit.mCurrentStreet, then finds
					// the house using the sort house number and letter from the Stammdaten table.
					// If the street is not found, both pickers show "-/-".
					if (mInit.mSelectedMainSort != null)
					{
						mInit.mCurrentStreet = mInit.mSelectedMainSort.findStreet(mInit.mCurrentStreet.mName);
						if ((mInit.mCurrentStreet != null) && (mInit.mDatabase != null))
						{
							mStreetSpinner.setText(mInit.mCurrentStreet.mName);
							mStreetSpinner.postInvalidate();
							((View) mStreetSpinner.getParent()).postInvalidate();

							mInit.mCurrentStreetNumber = mInit.mCurrentStreet.findSite(mInit.mDatabase.mTableStammdaten.mSortHausnummer,
																					   mInit.mDatabase.mTableStammdaten.mSortBuchstabe);
							if (mInit.mCurrentStreetNumber != null)
							{
								mStreetNumberSpinner.setText(mInit.mCurrentStreetNumber.toString());
							}
							mStreetNumberSpinner.postInvalidate();
							((View) mStreetNumberSpinner.getParent()).postInvalidate();
						} else
						{
							// Der Pointer war nil,
							mStreetSpinner.setText("-/-");
							mStreetSpinner.postInvalidate();
							mStreetNumberSpinner.setText("-/-");
							mStreetNumberSpinner.postInvalidate();
							((View) mStreetNumberSpinner.getParent()).postInvalidate();
						}
					}

					// Hides every view that has been created, so only the one chosen below stays
					// visible.
					if (mHomeView != null)
					{
						mHomeView.Hide();
					}
					if (mAbgasanlagenView != null)
					{
						mAbgasanlagenView.Hide();
					}
					if (mBetreiberView != null)
					{
						mBetreiberView.Hide();
					}
					if (mLueftungenView != null)
					{
						mLueftungenView.Hide();
					}
					if (mGrundView != null)
					{
						mGrundView.Hide();
					}
					if (mRechnungsausgangView != null)
					{
						mRechnungsausgangView.Hide();
					}
					if (mDokumenteView != null)
					{
						mDokumenteView.Hide();
					}
					if (mMemoView != null)
					{
						mMemoView.Hide();
					}
					if (mPhotoView != null)
					{
						mPhotoView.Hide();
					}

					// mCurrentView is set to -1 before each call because every switch method does
					// nothing when the current view already equals its target. For example, a
					// stored VIEW_GRUND becomes -1, so Grund() passes its check and shows and
					// loads the view again. Any other code, including VIEW_ARBEITSZEIT, falls back
					// to Home.
					switch (mInit.mCurrentView)
					{
						case VIEW_HOME:
							mInit.mCurrentView = -1;
							Home();
							break;
						case VIEW_GRUND:
							mInit.mCurrentView = -1;
							Grund();
							break;
						case VIEW_BETREIBER:
							mInit.mCurrentView = -1;
							Betreiber();
							break;
						case VIEW_LUEFTUNGEN:
							mInit.mCurrentView = -1;
							Lueftungen();
							break;
						case VIEW_DOKUMENTE:
							mInit.mCurrentView = -1;
							Dokumente();
							break;
						case VIEW_RECHNUNGSAUSGANG:
							mInit.mCurrentView = -1;
							Rechnungsausgang();
							break;
						case VIEW_MEMO:
							mInit.mCurrentView = -1;
							Memo();
							break;
						case VIEW_PHOTO:
							mInit.mCurrentView = -1;
							Photo();
							break;
						case VIEW_ABGASANLAGEN:
							mInit.mCurrentView = -1;
							Abgasanlagen();
							break;
						default:
							mInit.mCurrentView = -1;
							Home();
					}

					mInit.bMessgeraeteNichtMehrAktuell();

					// ZEITERFASSUNG
					if (mInit.bHasZeiterfassungEnabled() && mInit.bGetWorkingTimeRecordingEnabled())
					{
						// ... dann Buttonsymbol einblenden
						mMitarbeiterState.setVisibility(View.VISIBLE);
						// State codes map to icons: 0 is header_working, 1 is header_pause, and 2,
						// 3 and 6 are header_afterwork. 4 is header_illness and 5 is
						// header_training; any other value shows header_pause.
						switch (mInit.nGetStateZeiterfassung())
						{
							case 0:
								mMitarbeiterState.setImageAsset("header_working.svg");
								break;

							case 1:
								mMitarbeiterState.setImageAsset("header_pause.svg");
								break;

							case 2:
								mMitarbeiterState.setImageAsset("header_afterwork.svg");
								break;

							case 3:
							case 6:
								mMitarbeiterState.setImageAsset("header_afterwork.svg");
								break;

							case 4:
								mMitarbeiterState.setImageAsset("header_illness.svg");
								break;

							case 5:
								mMitarbeiterState.setImageAsset("header_training.svg");
								break;

							default:
								mMitarbeiterState.setImageAsset("header_pause.svg");
						}
						// Showing the icon changes the header's content width, so the header is
						// asked to lay out again.
						LinearLayout headerBar = (LinearLayout) findViewById(R.id.headerBar);
						headerBar.requestLayout();
					} else
					{
						mMitarbeiterState.setVisibility(View.GONE);
					}
					mInit.EnableKeepScreenOn();

					break;

				case ON_RESUME:
					mInit.EnableKeepScreenOn();
					break;

				// The home button does not switch views. It saves the current view and opens the
				// options popup under the button.
				case VIEW_HOME:
				{
					// Get the existing row views by id
					int[] location = new int[2];
					Point p = new Point();

					mBtnHome.getLocationOnScreen(location);

					p.x = location[0];
					p.y = location[1] + mBtnHome.getHeight();

					if (p != null)
					{
						if (mCurrentViewObject != null)
						{
							mCurrentViewObject.OnSave();
						}

						oPopup = new CSMOKOptionsPopup(mInit, p.x, p.y);
					}
					break;
				}
				case VIEW_GRUND:
					Grund();
					break;
				case VIEW_BETREIBER:
					Betreiber();
					break;
				case VIEW_LUEFTUNGEN:
					Lueftungen();
					break;
				case VIEW_DOKUMENTE:
					Dokumente();
					break;
				case VIEW_RECHNUNGSAUSGANG:
					Rechnungsausgang();
					break;
				case VIEW_MEMO:
					Memo();
					break;
				case VIEW_PHOTO:
					Photo();
					break;
				case VIEW_ABGASANLAGEN:
					Abgasanlagen();
					break;

				// Opens the working-time popup under the state icon and passes this handler, so
				// the popup can send codes back, such as ON_ADDPAUSETOWORKTIME.
				case VIEW_ARBEITSZEIT:
				{
					// Get the existing row views by id
					int[] location = new int[2];
					Point p = new Point();
					mMitarbeiterState.getLocationOnScreen(location);

					p.x = location[0];
					p.y = location[1] + mMitarbeiterState.getHeight();

					if (p != null)
					{
						if (mCurrentViewObject != null)
						{
							mCurrentViewObject.OnSave();
						}
						oArbeitszeitPopup = new CSMOKArbeitszeitPopup(mInit, this, p.x, p.y);
					}
					break;
				}

				// Cycles the sort mode 0 → 1 → 2 → 0. For example, state 2 becomes 3, which wraps
				// to 0 and shows the street-sort icon. The new value is stored through
				// setSortState.
				case CHANGE_STREETVIEWSTATE:
				{
					if (mCurrentViewObject != null)
					{
						mCurrentViewObject.OnSave();
					}
					int nSortState = mInit.nGetSortState();
					nSortState++;
					if (nSortState == 3)
					{
						nSortState = 0;
					}
					int nSortStateNew = nSortState;
					switch (nSortState)
					{
						case 0:
							mNewButton_StreetViewState.setImageAsset("header_streetsort.svg");
							break;
						case 1:
							mNewButton_StreetViewState.setImageAsset("header_blocksort.svg");
							break;
						case 2:
							mNewButton_StreetViewState.setImageAsset("header_datesort.svg");
							break;
					}

					mInit.setSortState(nSortStateNew);
					break;
				}

				case NEEDS_EXCHANGE:
				{
					if (mInit.bNoDatabase())
					{
						if (mCurrentViewObject != null)
						{
							mCurrentViewObject.OnSave();
						}

						DialogFragment newFragment = new CDialogExchange(mInit);
						newFragment.show(mInit.getFragmentManager(), "dataexchange");
					}
					break;
				}

				case ASK_KEHRTERMIN:
				{
					// The payload must be a CMessage_KehrterminData; any other object makes the
					// cast throw.
					final CMessage_KehrterminData _Data = (CMessage_KehrterminData) _Object;

					Handler handler = new Handler(Looper.getMainLooper());

					handler.post(new Runnable()
					{
						@Override
						public void run()
						{
							CDialogFBescheidTerminSelect _Select = new CDialogFBescheidTerminSelect(mInit,
																									_Data.mGrundID,
																									_Data.mKehrtermin,
																									_Data.mVonMonat,
																									_Data.mBisMonat,
																									_Data.mFristenCount);
							_Select.show(CInit.getActivity().getFragmentManager(), "Termin wählen");
						}
					});

					break;
				}

				// Passes the user-space group's current width and height to the GUI handler.
				case SET_SIZE:
					mInit.mGUIHandler.SetSize(mInit.mVgUserSpace, mInit.mVgUserSpace.getWidth(), mInit.mVgUserSpace.getHeight());
					break;
				// Returns early while CInit or the user-space group is missing, which can happen
				// before onCreate has finished. Otherwise it marks the group for a new layout pass
				// and redraw after a rotation.
				case SET_ORIENTATION:
					if (mInit == null)
					{
						return;
					}
					if (mInit.mVgUserSpace == null)
					{
						return;
					}
					mInit.mVgUserSpace.forceLayout();
					mInit.mVgUserSpace.invalidate();

					break;
			}
		}
	}

	/**
	 * Saves and hides the views and closes the database. System.exit(0) then ends the whole
	 * process, not just this activity.
	 */
	public void Ende()
	{
		if (mCurrentViewObject != null)
		{
			mCurrentViewObject.OnSave();
		}
		Hide();
		mInit.closeDB();
		System.exit(0);
	}

	/**
	 * Unlike the other switch methods, this one does not call OnLoad and does not call ClearViews.
	 * When home is already showing, only the save happens.
	 */
	public void Home()
	{
		if (mCurrentViewObject != null)
		{
			mCurrentViewObject.OnSave();
		}

		if (mInit.mCurrentView != VIEW_HOME)
		{
			Hide();

			if (mCurrentViewObject != null)
			{
				mCurrentViewObject.OnSave();
			}

			if (mHomeView == null)
			{
				mHomeView = new CDataView_Home(mInit);
			}

			mInit.mCurrentView = VIEW_HOME;
			mCurrentViewObject = mHomeView;
			mHomeView.Show();

			AdjustMenuButtons();
		}
	}

	/**
	 * Marks the selected button by shifting its margins. For the first four buttons, the selected
	 * one gets left 15 and right 5, and the others get 5 and 15, so each slot keeps 20 px. For the
	 * last four only the left margin changes (15 against 5), so selecting one of them widens the
	 * row by 10 px. All values are raw pixels and replace the dp margins set in onCreate.
	 */
	private void AdjustMenuButtons()
	{
		// Menüleiste anpassen (ausgewählter Punkt)

		// Grund
		LinearLayout.LayoutParams _GrundButtonLayout = new LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen.buttonbar_buttonsize),
				(int) getResources().getDimension(R.dimen.buttonbar_buttonsize));
		if (mInit.mCurrentView == VIEW_GRUND)
		{
			_GrundButtonLayout.leftMargin = 15;
			_GrundButtonLayout.rightMargin = 5;
		} else
		{
			_GrundButtonLayout.leftMargin = 5;
			_GrundButtonLayout.rightMargin = 15;
		}
		mNewBtnGrund.setLayoutParams(_GrundButtonLayout);

		// Abgasanlagen/Gebäude
		LinearLayout.LayoutParams _AbgasanlagenButtonLayout = new LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen.buttonbar_buttonsize),
				(int) getResources().getDimension(R.dimen.buttonbar_buttonsize));
		if (mInit.mCurrentView == VIEW_ABGASANLAGEN)
		{
			_AbgasanlagenButtonLayout.leftMargin = 15;
			_AbgasanlagenButtonLayout.rightMargin = 5;
		} else
		{
			_AbgasanlagenButtonLayout.leftMargin = 5;
			_AbgasanlagenButtonLayout.rightMargin = 15;
		}
		mNewBtnAbgasanlagen.setLayoutParams(_AbgasanlagenButtonLayout);


		// Betreiber
		LinearLayout.LayoutParams _BetreiberButtonLayout = new LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen.buttonbar_buttonsize),
				(int) getResources().getDimension(R.dimen.buttonbar_buttonsize));
		if (mInit.mCurrentView == VIEW_BETREIBER)
		{
			_BetreiberButtonLayout.leftMargin = 15;
			_BetreiberButtonLayout.rightMargin = 5;
		} else
		{
			_BetreiberButtonLayout.leftMargin = 5;
			_BetreiberButtonLayout.rightMargin = 15;
		}
		mNewBtnBetreiber.setLayoutParams(_BetreiberButtonLayout);


		// Lüfter
		LinearLayout.LayoutParams _LuefterButtonLayout = new LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen.buttonbar_buttonsize),
				(int) getResources().getDimension(R.dimen.buttonbar_buttonsize));
		if (mInit.mCurrentView == VIEW_LUEFTUNGEN)
		{
			_LuefterButtonLayout.leftMargin = 15;
			_LuefterButtonLayout.rightMargin = 5;
		} else
		{
			_LuefterButtonLayout.leftMargin = 5;
			_LuefterButtonLayout.rightMargin = 15;
		}
		mNewBtnLueftungen.setLayoutParams(_LuefterButtonLayout);


		// R E C H N U N G    / Zahlungsausgang
		LinearLayout.LayoutParams _RechnungsausgangButtonLayout = new LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen.buttonbar_buttonsize),
				(int) getResources().getDimension(R.dimen.buttonbar_buttonsize));
		if (mInit.mCurrentView == VIEW_RECHNUNGSAUSGANG)
		{
			_RechnungsausgangButtonLayout.leftMargin = 15;
		} else
		{
			_RechnungsausgangButtonLayout.leftMargin = 5;
		}
		mNewBtnRechnungsausgang.setLayoutParams(_RechnungsausgangButtonLayout);

		// Dokumente
		LinearLayout.LayoutParams _DokumenteButtonLayout = new LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen.buttonbar_buttonsize),
				(int) getResources().getDimension(R.dimen.buttonbar_buttonsize));
		if (mInit.mCurrentView == VIEW_DOKUMENTE)
		{
			_DokumenteButtonLayout.leftMargin = 15;
		} else
		{
			_DokumenteButtonLayout.leftMargin = 5;
		}
		mNewBtnDokumente.setLayoutParams(_DokumenteButtonLayout);

		// Memo
		LinearLayout.LayoutParams _MemoButtonLayout = new LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen.buttonbar_buttonsize),
				(int) getResources().getDimension(R.dimen.buttonbar_buttonsize));
		if (mInit.mCurrentView == VIEW_MEMO)
		{
			_MemoButtonLayout.leftMargin = 15;
		} else
		{
			_MemoButtonLayout.leftMargin = 5;
		}
		mNewBtnMemo.setLayoutParams(_MemoButtonLayout);

		// Photo
		LinearLayout.LayoutParams _PhotoButtonLayout = new LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen.buttonbar_buttonsize),
				(int) getResources().getDimension(R.dimen.buttonbar_buttonsize));
		if (mInit.mCurrentView == VIEW_PHOTO)
		{
			_PhotoButtonLayout.leftMargin = 15;
		} else
		{
			_PhotoButtonLayout.leftMargin = 5;
		}
		mNewBtnPhoto.setLayoutParams(_PhotoButtonLayout);

		buttonBar.forceLayout();
	}

	/**
	 * Pattern shared by every switch method below. It saves the outgoing view, then stops if this
	 * view is already current. Otherwise it hides all views and creates this one on first use.
	 * mCurrentViewObject and mCurrentView are set before Show, then OnLoad fills it and the bar
	 * margins are adjusted.
	 */
	public void Grund()
	{
		if (mCurrentViewObject != null)
		{
			mCurrentViewObject.OnSave();
		}

		if (mInit.mCurrentView != VIEW_GRUND)
		{
			Hide();
			ClearViews();

			if (mGrundView == null)
			{
				mGrundView = new CDataView_Grund(mInit);
			}
			mCurrentViewObject = mGrundView;
			mInit.mCurrentView = VIEW_GRUND;
			mGrundView.Show();
			mCurrentViewObject.OnLoad();

			AdjustMenuButtons();
		}
	}

	/**
	 * Same steps as Grund, but for the building list view under VIEW_ABGASANLAGEN.
	 */
	public void Abgasanlagen()
	{
		if (mCurrentViewObject != null)
		{
			mCurrentViewObject.OnSave();
		}

		if (mInit.mCurrentView != VIEW_ABGASANLAGEN)
		{
			Hide();
			ClearViews();

			if (mAbgasanlagenView == null)
			{
				mAbgasanlagenView = new CDataView_GebaeudeListe(mInit);
			}
			mCurrentViewObject = mAbgasanlagenView;
			mInit.mCurrentView = VIEW_ABGASANLAGEN;
			mAbgasanlagenView.Show();
			mCurrentViewObject.OnLoad();

			AdjustMenuButtons();
		}
	}

	/**
	 * Same steps as Grund, for the operator list under VIEW_BETREIBER.
	 */
	public void Betreiber()
	{
		if (mCurrentViewObject != null)
		{
			mCurrentViewObject.OnSave();
		}

		if (mInit.mCurrentView != VIEW_BETREIBER)
		{
			Hide();
			ClearViews();

			if (mBetreiberView == null)
			{
				mBetreiberView = new CDataView_BetreiberList(mInit);
			}
			mCurrentViewObject = mBetreiberView;
			mInit.mCurrentView = VIEW_BETREIBER;
			mBetreiberView.Show();
			mCurrentViewObject.OnLoad();

			AdjustMenuButtons();
		}
	}

	/**
	 * Same steps as Grund, for the ventilation list. It can be called from ON_START even when the
	 * bar button was removed for the region.
	 */
	public void Lueftungen()
	{
		if (mCurrentViewObject != null)
		{
			mCurrentViewObject.OnSave();
		}

		if (mInit.mCurrentView != VIEW_LUEFTUNGEN)
		{
			Hide();
			ClearViews();

			if (mLueftungenView == null)
			{
				mLueftungenView = new CDataView_LueftungenWohnungenList(mInit);
			}

			mCurrentViewObject = mLueftungenView;
			mInit.mCurrentView = VIEW_LUEFTUNGEN;
			mLueftungenView.Show();
			mCurrentViewObject.OnLoad();

			AdjustMenuButtons();
		}
	}

	/**
	 * Same steps as Grund, for the outgoing invoices list.
	 */
	public void Rechnungsausgang()
	{
		if (mCurrentViewObject != null)
		{
			mCurrentViewObject.OnSave();
		}

		if (mInit.mCurrentView != VIEW_RECHNUNGSAUSGANG)
		{
			Hide();
			ClearViews();

			if (mRechnungsausgangView == null)
			{
				mRechnungsausgangView = new CDataView_RechnungsausgangList(mInit);
			}
			mCurrentViewObject = mRechnungsausgangView;
			mInit.mCurrentView = VIEW_RECHNUNGSAUSGANG;
			mRechnungsausgangView.Show();
			mCurrentViewObject.OnLoad();

			AdjustMenuButtons();
		}
	}

	/**
	 * Same steps as Grund, for the memo list.
	 */
	public void Memo()
	{
		if (mCurrentViewObject != null)
		{
			mCurrentViewObject.OnSave();
		}

		if (mInit.mCurrentView != VIEW_MEMO)
		{
			Hide();
			ClearViews();

			if (mMemoView == null)
			{
				mMemoView = new CDataView_MemoList(mInit);
			}

			mCurrentViewObject = mMemoView;
			mInit.mCurrentView = VIEW_MEMO;
			mMemoView.Show();
			mCurrentViewObject.OnLoad();

			AdjustMenuButtons();
		}
	}

	/**
	 * Same steps as Grund, for the photo list. onActivityResult reloads this view after a picture
	 * is taken.
	 */
	public void Photo()
	{
		if (mCurrentViewObject != null)
		{
			mCurrentViewObject.OnSave();
		}

		if (mInit.mCurrentView != VIEW_PHOTO)
		{
			Hide();
			ClearViews();

			if (mPhotoView == null)
			{
				mPhotoView = new CDataView_PhotoList(mInit);
			}

			mCurrentViewObject = mPhotoView;
			mInit.mCurrentView = VIEW_PHOTO;
			mPhotoView.Show();
			mCurrentViewObject.OnLoad();

			AdjustMenuButtons();
		}
	}

	/**
	 * Same steps as Grund, for the document types list.
	 */
	public void Dokumente()
	{
		if (mCurrentViewObject != null)
		{
			mCurrentViewObject.OnSave();
		}

		if (mInit.mCurrentView != VIEW_DOKUMENTE)
		{
			Hide();
			ClearViews();

			if (mDokumenteView == null)
			{
				mDokumenteView = new CDataView_DokumenteTypeList(mInit);
			}

			mCurrentViewObject = mDokumenteView;
			mInit.mCurrentView = VIEW_DOKUMENTE;
			mDokumenteView.Show();
			mCurrentViewObject.OnLoad();

			AdjustMenuButtons();
		}
	}

	/**
	 * Moves the property cursor back, then switches to Grund if the current view is not a property
	 * view, for example home or -1. It reloads the current view and starts recolouring the
	 * buttons. It resyncs the pickers from the Stammdaten sort fields, records activity and counts
	 * down the license check.
	 */
	public void movePrevious()
	{
		if (mInit.mGrundstueck != null)
		{
			mInit.mGrundstueck.movePrevious();
		}

		if ((mInit.mCurrentView != VIEW_GRUND) &&
			(mInit.mCurrentView != VIEW_ABGASANLAGEN) &&
			(mInit.mCurrentView != VIEW_DOKUMENTE) &&
			(mInit.mCurrentView != VIEW_BETREIBER) &&
			(mInit.mCurrentView != VIEW_LUEFTUNGEN) &&
			(mInit.mCurrentView != VIEW_RECHNUNGSAUSGANG) &&
			(mInit.mCurrentView != VIEW_MEMO) &&
			(mInit.mCurrentView != VIEW_PHOTO))
		{
			Grund();
		}

		if (mCurrentViewObject != null)
		{
			mCurrentViewObject.OnLoad();
		}

		setButtonState();

		if (mInit.mDatabase.getTableStammdaten() != null)
		{
			CTableStammdaten _tableStammdaten = mInit.mDatabase.getTableStammdaten();
			if (_tableStammdaten != null)
			{
				// The sort entry is found again from the new property, because moving can cross
				// into another block or date group.
				mInit.mSelectedMainSort = mInit.FindMainSort(mInit.mGrundstueck);
				if (mInit.mSelectedMainSort != null)
				{
					mInit.mCurrentStreet = mInit.mSelectedMainSort.findStreet(mInit.mDatabase.mTableStammdaten.mSortStrasse);
					if (mInit.mCurrentStreet != null)
					{
						mStreetSpinner.setText(mInit.mCurrentStreet.mName);
						mStreetSpinner.postInvalidate();
						((View) mStreetSpinner.getParent()).postInvalidate();

						mInit.mCurrentStreetNumber = mInit.mCurrentStreet.findSite(mInit.mDatabase.mTableStammdaten.mSortHausnummer,
																				   mInit.mDatabase.mTableStammdaten.mSortBuchstabe);
						if (mInit.mCurrentStreetNumber != null)
						{
							mStreetNumberSpinner.setText(mInit.mCurrentStreetNumber.toString());
						}
						mStreetNumberSpinner.postInvalidate();
						((View) mStreetNumberSpinner.getParent()).postInvalidate();
					} else
					{
						// Der Pointer war nil,
						mStreetSpinner.setText("-/-");
						mStreetSpinner.postInvalidate();
						mStreetNumberSpinner.setText("-/-");
						mStreetNumberSpinner.postInvalidate();
						((View) mStreetNumberSpinner.getParent()).postInvalidate();
					}
				}
			}
		}

		mInit.SignApplicationActivity();
		LicenseActivityCheck();
	}

	/**
	 * Mirror of movePrevious, moving the property cursor forward. It reads the sort fields through
	 * the local table reference instead of the mTableStammdaten field.
	 */
	public void moveNext()
	{
		if (mInit.mGrundstueck != null)
		{
			mInit.mGrundstueck.moveNext();
		}

		if ((mInit.mCurrentView != VIEW_GRUND) &&
			(mInit.mCurrentView != VIEW_ABGASANLAGEN) &&
			(mInit.mCurrentView != VIEW_DOKUMENTE) &&
			(mInit.mCurrentView != VIEW_BETREIBER) &&
			(mInit.mCurrentView != VIEW_LUEFTUNGEN) &&
			(mInit.mCurrentView != VIEW_RECHNUNGSAUSGANG) &&
			(mInit.mCurrentView != VIEW_MEMO) &&
			(mInit.mCurrentView != VIEW_PHOTO))
		{
			Grund();
		}

		if (mCurrentViewObject != null)
		{
			mCurrentViewObject.OnLoad();
		}

		setButtonState();

		if (mInit.mDatabase.getTableStammdaten() != null)
		{
			CTableStammdaten _tableStammdaten = mInit.mDatabase.getTableStammdaten();
			if (_tableStammdaten != null)
			{
				mInit.mSelectedMainSort = mInit.FindMainSort(mInit.mGrundstueck);
				if (mInit.mSelectedMainSort != null)
				{
					mInit.mCurrentStreet = mInit.mSelectedMainSort.findStreet(_tableStammdaten.mSortStrasse);
					if (mInit.mCurrentStreet != null)
					{
						mStreetSpinner.setText(mInit.mCurrentStreet.mName);
						mStreetSpinner.postInvalidate();
						((View) mStreetSpinner.getParent()).postInvalidate();
						mInit.mCurrentStreetNumber = mInit.mCurrentStreet.findSite(_tableStammdaten.mSortHausnummer,
																				   _tableStammdaten.mSortBuchstabe);
						if (mInit.mCurrentStreetNumber != null)
						{
							mStreetNumberSpinner.setText(mInit.mCurrentStreetNumber.toString());
						}
						mStreetNumberSpinner.postInvalidate();
						((View) mStreetNumberSpinner.getParent()).postInvalidate();
					} else
					{
						// Der Pointer war nil,
						mStreetSpinner.setText("-/-");
						mStreetSpinner.postInvalidate();
						mStreetNumberSpinner.setText("-/-");
						mStreetNumberSpinner.postInvalidate();
						((View) mStreetNumberSpinner.getParent()).postInvalidate();
					}
				}
			}
		}

		mInit.SignApplicationActivity();
		LicenseActivityCheck();
	}

	/**
	 * Opens a popup list of sort groups and their streets, sized from the anchor point to the
	 * lower-right screen corner. For example, a 1080×1920 screen with anchor (40, 168) gives
	 * 1040×1752. The popup is focusable, so it takes key input while open.
	 */
	private void showStreetPopup(Point p)
	{
		int width = this.getResources().getDisplayMetrics().widthPixels - p.x;
		int heigth = this.getResources().getDisplayMetrics().heightPixels - p.y;

		final PopupWindow mSelectBoxPopup = new PopupWindow(this);

		final ExpandableListView mStreetView = (ExpandableListView) getLayoutInflater().inflate(R.layout.streetspinnerview, null);

		mSelectBoxPopup.setContentView(mStreetView);
		mSelectBoxPopup.setWidth(width);
		mSelectBoxPopup.setHeight(heigth);
		mSelectBoxPopup.setFocusable(true);

		final int OFFSET_X = 0;
		final int OFFSET_Y = 0;
		// Displaying the popup at the specified location, + offsets.
		mSelectBoxPopup.showAtLocation(mStreetSpinner, Gravity.NO_GRAVITY, p.x + OFFSET_X, p.y + OFFSET_Y);

		// A new adapter is created each time and stored in the field, because the expand listener
		// reads its group count from there.
		streetviewadapter = new CStreetViewListAdapter(this, mInit);

		mStreetView.setAdapter(streetviewadapter);

		mStreetView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener()
		{
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id)
			{
				mInit.SignApplicationActivity();

				return false;
			}
		});

		// Listview Group expanded listener
		mStreetView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener()
		{
			@Override
			public void onGroupExpand(int groupPosition)
			{
				// Open only one Group:
				int len = streetviewadapter.getGroupCount();
				for (int i = 0; i < len; i++)
				{
					if (i != groupPosition)
					{
						mInit.SignApplicationActivity();
						mStreetView.collapseGroup(i);
					}
				}
			}
		});

		// Close a Group:
		mStreetView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener()
		{
			@Override
			public void onGroupCollapse(int groupPosition)
			{
				mInit.SignApplicationActivity();
			}
		});

		// Listview on child click listener
		mStreetView.setOnChildClickListener(new ExpandableListView.OnChildClickListener()
		{
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id)
			{
				mInit.SignApplicationActivity();
				if ((mInit.mCurrentView != VIEW_GRUND) &&
					(mInit.mCurrentView != VIEW_ABGASANLAGEN) &&
					(mInit.mCurrentView != VIEW_DOKUMENTE) &&
					(mInit.mCurrentView != VIEW_BETREIBER) &&
					(mInit.mCurrentView != VIEW_LUEFTUNGEN) &&
					(mInit.mCurrentView != VIEW_RECHNUNGSAUSGANG) &&
					(mInit.mCurrentView != VIEW_MEMO) &&
					(mInit.mCurrentView != VIEW_PHOTO))
				{
					mMessageHandler.SendMessage(VIEW_GRUND, null);
				} else
				{
					mCurrentViewObject.OnSave();
				}

				mInit.mSelectedMainSort = mInit.mDatabase.mMainSortList.get(groupPosition);
				mInit.mCurrentStreet = mInit.mDatabase.mMainSortList.get(groupPosition).mStreets.get(childPosition);

				mInit.LoadData(mInit.mSelectedMainSort, mInit.mCurrentStreet);
				setButtonState();

				LicenseActivityCheck();

				mInit.SignApplicationActivity();

				mSelectBoxPopup.dismiss();
				return false;
			}
		});

		// Initiale Gruppe nach dem Layout öffnen
		mStreetView.post(new Runnable()
		{
			@Override
			public void run()
			{
				streetviewadapter.openInitialGroupPosition(mInit, mStreetView);
			}
		});
	}

	/**
	 * Opens a popup list of the current street's houses, placed and sized like the street popup. A
	 * picked row is loaded by its property ID.
	 */
	private void showStreetNumberPopup(Point p)
	{
		int width = getResources().getDisplayMetrics().widthPixels - p.x;
		int heigth = getResources().getDisplayMetrics().heightPixels - p.y;

		final PopupWindow mSelectBoxPopup = new PopupWindow(this);

		final ListView mStreetNumberView = (ListView) getLayoutInflater().inflate(R.layout.streetnumberlist, null);

		mSelectBoxPopup.setContentView(mStreetNumberView);
		mSelectBoxPopup.setWidth(width);
		mSelectBoxPopup.setHeight(heigth);
		mSelectBoxPopup.setFocusable(true);

		final int OFFSET_X = 0;
		final int OFFSET_Y = 0;
		// Displaying the popup at the specified location, + offsets.
		mSelectBoxPopup.showAtLocation(mStreetNumberSpinner, Gravity.NO_GRAVITY, p.x + OFFSET_X, p.y + OFFSET_Y);

		streetNumberViewAdapter = new CStreetNumberViewListAdapter(this, mInit);

		mStreetNumberView.setAdapter(streetNumberViewAdapter);

		// Listview item selected item
		mStreetNumberView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> listView, View v, int childPosition, long id)
			{

				mSelectBoxPopup.dismiss();
				mInit.SignApplicationActivity();

				if ((mInit.mCurrentView != VIEW_GRUND) &&
					(mInit.mCurrentView != VIEW_ABGASANLAGEN) &&
					(mInit.mCurrentView != VIEW_DOKUMENTE) &&
					(mInit.mCurrentView != VIEW_BETREIBER) &&
					(mInit.mCurrentView != VIEW_LUEFTUNGEN) &&
					(mInit.mCurrentView != VIEW_RECHNUNGSAUSGANG) &&
					(mInit.mCurrentView != VIEW_MEMO) &&
					(mInit.mCurrentView != VIEW_PHOTO))
				{
					mMessageHandler.SendMessage(VIEW_GRUND, null);
				} else
				{
					mCurrentViewObject.OnSave();
				}

				// The row position indexes mInit.mCurrentStreet.mSites, so the adapter must list
				// the sites in that order.
				mInit.mCurrentStreetNumber = mInit.mCurrentStreet.mSites.get(childPosition);

				mInit.LoadData(mInit.mCurrentStreet.mSites.get(childPosition).mGrundID);
				setButtonState();

				LicenseActivityCheck();

				mInit.SignApplicationActivity();

			}
		});
	}

	private void ClearViews()
	{
	}

	/**
	 * Hides every view that has been created. It leaves mCurrentView and mCurrentViewObject
	 * unchanged; the switch methods update those.
	 */
	private void Hide()
	{
		if (mHomeView != null)
		{
			mHomeView.Hide();
		}
		if (mGrundView != null)
		{
			mGrundView.Hide();
		}
		if (mBetreiberView != null)
		{
			mBetreiberView.Hide();
		}
		if (mLueftungenView != null)
		{
			mLueftungenView.Hide();
		}
		if (mRechnungsausgangView != null)
		{
			mRechnungsausgangView.Hide();
		}
		if (mDokumenteView != null)
		{
			mDokumenteView.Hide();
		}
		if (mMemoView != null)
		{
			mMemoView.Hide();
		}
		if (mPhotoView != null)
		{
			mPhotoView.Hide();
		}
		if (mAbgasanlagenView != null)
		{
			mAbgasanlagenView.Hide();
		}
	}

	/**
	 * Writes the current view code and the street name; SaveSort adds its own keys for the
	 * selected sort entry. onCreate and onRestoreInstanceState read these keys back.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		// Allgemeines:
		outState.putInt("CurrentView", mInit.mCurrentView);

		if (mInit.mSelectedMainSort != null)
		{
			mInit.mSelectedMainSort.SaveSort(outState);
		}
		if (mInit.mCurrentStreet != null)
		{
			outState.putString("CurrentStreet", mInit.mCurrentStreet.mName);
		}

		super.onSaveInstanceState(outState);
	}

	/**
	 * Runs after onCreate and repeats its restore of sort state and selection. When the bundle has
	 * no view code, it defaults mRequestedStartView to -1 instead of the current view.
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState)
	{
		super.onRestoreInstanceState(savedInstanceState);

		mInit.setSortState(savedInstanceState.getInt("SortState", 0));
		mRequestedStartView = savedInstanceState.getInt("CurrentView", -1);
		CharSequence _CurrentCity = savedInstanceState.getCharSequence("CurrentCity", "");
		int _BlockNummer = savedInstanceState.getInt("CurrentBlock", 0);
		savedInstanceState.getString("CurrentStreet", "");
		String _CurrentDate = savedInstanceState.getString("CurrentDate", "");

		mInit.mSelectedMainSort = mInit.FindMainSort(_BlockNummer, _CurrentCity, _CurrentDate);
	}

	/**
	 * Android calls this only for configuration changes the activity declares it handles itself.
	 * It asks the handler to lay out the user space again.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);

		int _oldOrientation = newConfig.orientation;
		int _currentOrientation = newConfig.orientation;
		mMessageHandler.SendMessage(SET_ORIENTATION, null);
	}

	/**
	 * Public hook so other classes can save the current view without knowing which one it is.
	 */
	public void OnSave()
	{
		if (mCurrentViewObject != null)
		{
			mCurrentViewObject.OnSave();
		}
	}

	/**
	 * Runs the real check only once per 50 calls. After a reset to 50, the next 49 calls only
	 * decrement, and the 50th reaches 0 and checks. A missing database file or invalid license
	 * finishes this activity and opens CLicenseActivity. When mDatabase is null nothing is
	 * checked, but the counter is still reset.
	 */
	public void LicenseActivityCheck()
	{
		mLicenseActivityCounter--;
		if (mLicenseActivityCounter <= 0)
		{
			mLicenseActivityCounter = 50;

			if ((mInit != null) && (mInit.mDatabase != null))
			{
				if ((!mInit.mDatabase.bHasDb()) || !mInit.bLicenseValid())
				{
					finish();
					Intent intent = new Intent(this, CLicenseActivity.class);
					startActivity(intent);
				}
			}
		}
	}

	public CInit getInit()
	{
		return mInit;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Every branch below tests the request code on its own, so exactly the branch for that
		// request runs.
		super.onActivityResult(requestCode, resultCode, data);

		// After a successful photo capture, the photo view refreshes its data and reloads.
		if (requestCode == REQUEST_TAKE_PHOTO && resultCode == RESULT_OK)
		{
			if (mCurrentViewObject != null)
			{
				mPhotoView.OnUpdate();
				mPhotoView.OnLoad();
			}
		}

		// After login, it opens the database if there is none; otherwise it restarts through
		// ON_START. It then runs a license check and clears focus.
		if (requestCode == REQUEST_LOGIN && resultCode == RESULT_OK)
		{
			if (mInit.mDatabase == null)
			{
				connectDB();
			} else
			{
				mMessageHandler.SendMessage(ON_START, null);
			}
			LicenseActivityCheck();

			// Tastatur StayOn-Eintrag löschen vom LoginActivity
			View _FocusView = getCurrentFocus();
			if (_FocusView != null)
			{
				_FocusView.clearFocus();
			}
		}

		// After the second login, it opens the working-time log popup under the state icon, saving
		// the current view first.
		if (requestCode == REQUEST_LOGIN_FOR_ARBEITSZEITPROTOKOLL && resultCode == RESULT_OK)
		{
			// ......Get the existing row views by id
			int[] location = new int[2];
			Point p = new Point();
			mMitarbeiterState.getLocationOnScreen(location);
			p.x = location[0];
			p.y = location[1] + mMitarbeiterState.getHeight();
			if (p != null)
			{
				if (mCurrentViewObject != null)
				{
					mCurrentViewObject.OnSave();
				}
				oArbeitszeitProtokollPopup = new CSMOKArbeitszeitProtokollPopup(mInit, mMessageHandler, p.x, p.y);
			}
		}

		// Drops leading characters until the first ASCII letter or digit. For example, "  #A123"
		// becomes "A123", and a string with neither letters nor digits becomes empty. The text
		// goes into the search field if a search dialog exists, otherwise to the Betreiber view.
		if (requestCode == REQUEST_BARCODE_SCAN && resultCode == RESULT_OK)
		{
			Bundle _Bundle = data.getExtras();
			String _String = _Bundle.getString("SCAN_RESULT");
			if (_String != null)
			{
				// führende Sonderzeichen entfernen
				while (_String.length() > 0)
				{
					if ((_String.charAt(0) >= '0') && (_String.charAt(0) <= '9'))
					{
						break;
					}
					if ((_String.charAt(0) >= 'a') && (_String.charAt(0) <= 'z'))
					{
						break;
					}
					if ((_String.charAt(0) >= 'A') && (_String.charAt(0) <= 'Z'))
					{
						break;
					}
					_String = _String.substring(1, _String.length());
				}

				final String _cString = _String;
				if (mSearchDialog != null)
				{
					CInit.mMainActivity.runOnUiThread(new Runnable()
					{
						@Override
						public void run()
						{
							mSearchDialog.mEditText_Search.setText(_cString);
							mSearchDialog.mEditText_Search.invalidate();
						}
					});
				} else
				{
					if (mCurrentViewObject != null)
					{
						mBetreiberView.SendQRCode(_cString);
					}
				}
			}
		}

		// Uses the returned data URI as text and strips its leading digits. For example, "123abc"
		// becomes "abc". The result is passed to the Betreiber view.
		if (requestCode == ZIV_REQUEST_MRU && resultCode == RESULT_OK)
		{
			String _XmlContent = data.getData().toString();
			// führende Ziffern entfernen
			while ((_XmlContent.length() > 0) && (_XmlContent.charAt(0) >= '0') && (_XmlContent.charAt(0) <= '9'))
			{
				_XmlContent = _XmlContent.substring(1, _XmlContent.length());
			}
			if (mCurrentViewObject != null)
			{
				mBetreiberView.SendMessergebnisXML(_XmlContent);
			}
		}

		// Runs for any result code and reads A550.zivapp from the public Downloads folder.
		// readLine drops line breaks, so the lines are joined into a single string. On any read
		// error the content stays null, and null is what gets passed on.
		if (requestCode == ZIV_REQUEST_FILE_WOEAPP)
		{
			File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
			File xmlFile = new File(storageDir, "A550.zivapp");

			String _XmlContent = null;
			InputStream inputStream = null;

			try
			{
				inputStream = new FileInputStream(xmlFile.getAbsolutePath());

				if (inputStream != null)
				{
					InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
					BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
					String receiveString = "";
					StringBuilder stringBuilder = new StringBuilder();

					while ((receiveString = bufferedReader.readLine()) != null)
					{
						stringBuilder.append(receiveString);
					}

					inputStream.close();
					_XmlContent = stringBuilder.toString();
				}
				inputStream.close();
			} catch (Exception ex)
			{
			} finally
			{
				try
				{
					if (inputStream != null)
					{
						inputStream.close();
					}
				} catch (Exception ex)
				{
				}
			}

			if (mCurrentViewObject != null)
			{
				mBetreiberView.SendMessergebnisXML(_XmlContent);
			}
		}
		// Same as the A550 branch, but for A450.zivapp; read errors are printed before null is
		// passed on.
		if (requestCode == ZIV_REQUEST_FILE_A450APP)
		{
			File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
			File xmlFile = new File(storageDir, "A450.zivapp");
			String _XmlContent = null;
			InputStream inputStream = null;

			try
			{
				inputStream = new FileInputStream(xmlFile.getAbsolutePath());

				if (inputStream != null)
				{
					InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
					BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
					String receiveString = "";
					StringBuilder stringBuilder = new StringBuilder();

					while ((receiveString = bufferedReader.readLine()) != null)
					{
						stringBuilder.append(receiveString);
					}

					inputStream.close();
					_XmlContent = stringBuilder.toString();
				}
				inputStream.close();
			} catch (Exception ex)
			{
				ex.printStackTrace();
			} finally
			{
				try
				{
					if (inputStream != null)
					{
						inputStream.close();
					}
				} catch (Exception ex)
				{
				}
			}

			if (mCurrentViewObject != null)
			{
				mBetreiberView.SendMessergebnisXML(_XmlContent);
			}
		}
	}

	/**
	 * Colours are resolved on the calling thread and the work runs on a new thread that first
	 * waits for the previous run. It builds a status object for the property and sets each bar
	 * button's background. Red has priority over yellow, and white means nothing is pending. Every
	 * colour change is posted to the UI thread. Any exception ends the run with an error message
	 * that includes the property ID.
	 */
	void setButtonState()
	{
		if ((mInit == null) || (CInit.mDisplayContext == null))
		{
			return;
		}

		final int _Color_RED = (int) CInit.mDisplayContext.getResources().getColor(R.color.state_red);
		final int _Color_YELLOW = (int) CInit.mDisplayContext.getResources().getColor(R.color.state_yellow);

		final Thread _PreviousThread = mButtonStateThread;
		mButtonStateThread = new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				if (_PreviousThread != null)
				{
					try
					{
						_PreviousThread.join();
					} catch (InterruptedException ex)
					{
					}
				}
				// Without a loaded property the run ends and the colours stay as they were.
				if (mInit.mGrundstueck == null)
				{
					return;
				}
				/************************************************************************************/
				//Wartungen + Messungen
				int _GrundstueckID = mInit.mGrundstueck.getGrundID();

				try
				{
					final CGrundstueckStatus _Grundstueck = new CGrundstueckStatus(_GrundstueckID, mInit.mDatabase);

					if (_Grundstueck != null)
					{
						CArbeitenStatus _Status = _Grundstueck.getMessungState(mInit);

						CArbeitenStatus.tStatus nEnSimiMavStatus = _Grundstueck.getEnSimiMAVFeuerstaettenschauState().getEnSimiMAVState();
						CArbeitenStatus.tStatus nFeuerstaettenschauStatus = _Grundstueck.getEnSimiMAVFeuerstaettenschauState().getFeuerstaettenschauState();

						// ROT: 1. PRIORITÄT: ÜBERFÄLLIG / PRÜFMONAT
						if ((_Status.getMessungenState() == CArbeitenStatus.tStatus.OPEN)
										|| (_Status.getMessungenState() == CArbeitenStatus.tStatus.DONE_NOK)
										|| (_Status.getMessungenState() == CArbeitenStatus.tStatus.DEADLINE_EXCEEDED)
										|| (_Status.getWartungenState() == CArbeitenStatus.tStatus.OPEN)
										|| (_Status.getWartungenState() == CArbeitenStatus.tStatus.DONE_NOK)
										|| (_Status.getWartungenState() == CArbeitenStatus.tStatus.DEADLINE_EXCEEDED)
										|| (nEnSimiMavStatus == CArbeitenStatus.tStatus.OPEN)
										|| (nEnSimiMavStatus == CArbeitenStatus.tStatus.DONE_NOK)
										|| (nEnSimiMavStatus == CArbeitenStatus.tStatus.DEADLINE_EXCEEDED)
										|| (nFeuerstaettenschauStatus == CArbeitenStatus.tStatus.OPEN)
										|| (nFeuerstaettenschauStatus == CArbeitenStatus.tStatus.DONE_NOK)
										|| (nFeuerstaettenschauStatus == CArbeitenStatus.tStatus.DEADLINE_EXCEEDED)
										|| (_Status.getGashausschauState() == CArbeitenStatus.tStatus.OPEN)
										|| (_Status.getGashausschauState() == CArbeitenStatus.tStatus.DONE_NOK)
										|| (_Status.getGashausschauState() == CArbeitenStatus.tStatus.DEADLINE_EXCEEDED))
						{
							CInit.mMainActivity.runOnUiThread(new Runnable()
							{
								@Override
								public void run()
								{
									// Red
									mNewBtnBetreiber.setBackgroundColor(_Color_RED);
									mNewBtnBetreiber.postInvalidate();
								}
							});
						}

						// GELB: 2. ÜBERFÄLLIG SOON
						else if ((_Status.getMessungenState() == CArbeitenStatus.tStatus.DEADLINE)
								|| (_Status.getWartungenState() == CArbeitenStatus.tStatus.DEADLINE)
								|| (_Status.getGashausschauState() == CArbeitenStatus.tStatus.DEADLINE)
								|| (_Status.getMessungenState() == CArbeitenStatus.tStatus.OPEN_LATER_THIS_YEAR)
								|| (_Status.getWartungenState() == CArbeitenStatus.tStatus.OPEN_LATER_THIS_YEAR)
								|| (nEnSimiMavStatus == CArbeitenStatus.tStatus.OPEN_LATER_THIS_YEAR)
								|| (nFeuerstaettenschauStatus == CArbeitenStatus.tStatus.OPEN_LATER_THIS_YEAR)
								|| (_Status.getGashausschauState() == CArbeitenStatus.tStatus.OPEN_LATER_THIS_YEAR))
						{
							CInit.mMainActivity.runOnUiThread(new Runnable()
							{
								@Override
								public void run()
								{
									// Yellow
									mNewBtnBetreiber.setBackgroundColor(_Color_YELLOW);
									mNewBtnBetreiber.postInvalidate();
								}
							});
						}

						// NORMAL
						else
						{
							CInit.mMainActivity.runOnUiThread(new Runnable()
							{
								@Override
								public void run()
								{
									mNewBtnBetreiber.setBackgroundColor(Color.WHITE);
									mNewBtnBetreiber.postInvalidate();
								}
							});
						}

						//Grunddaten + Abgasanlagen
						_Status = _Grundstueck.getKehrungState(mInit);
						int nGefahrenBewertung = _Grundstueck.getGefahrenbewertung();
						if ((_Status.getKehrungenState() == CArbeitenStatus.tStatus.OPEN))
						{
							CInit.mMainActivity.runOnUiThread(new Runnable()
							{
								@Override
								public void run()
								{
									mNewBtnGrund.setBackgroundColor(_Color_RED);
									mNewBtnGrund.postInvalidate();
								}
							});
							CInit.mMainActivity.runOnUiThread(new Runnable()
							{
								@Override
								public void run()
								{
									mNewBtnAbgasanlagen.setBackgroundColor(_Color_RED);
									mNewBtnAbgasanlagen.postInvalidate();
								}
							});
						} else if ((_Status.getKehrungenState() == CArbeitenStatus.tStatus.DONE_NOK) || (_Status
								.getKehrungenState() == CArbeitenStatus.tStatus.DEADLINE_EXCEEDED)
								|| (nGefahrenBewertung > 3))
						{
							CInit.mMainActivity.runOnUiThread(new Runnable()
							{
								@Override
								public void run()
								{
									mNewBtnGrund.setBackgroundColor(_Color_RED);
									mNewBtnGrund.postInvalidate();
								}
							});
							CInit.mMainActivity.runOnUiThread(new Runnable()
							{
								@Override
								public void run()
								{
									mNewBtnAbgasanlagen.setBackgroundColor(_Color_RED);
									mNewBtnAbgasanlagen.postInvalidate();
								}
							});
						} else if ((_Status.getKehrungenState() == CArbeitenStatus.tStatus.DEADLINE)
								|| (_Status.getKehrungenState() == CArbeitenStatus.tStatus.OPEN_LATER_THIS_YEAR)
								|| (nGefahrenBewertung == 3))
						{
							CInit.mMainActivity.runOnUiThread(new Runnable()
							{
								@Override
								public void run()
								{
									mNewBtnGrund.setBackgroundColor(_Color_YELLOW);
									mNewBtnGrund.postInvalidate();
								}
							});
							CInit.mMainActivity.runOnUiThread(new Runnable()
							{
								@Override
								public void run()
								{
									mNewBtnAbgasanlagen.setBackgroundColor(_Color_YELLOW);
									mNewBtnAbgasanlagen.postInvalidate();
								}
							});
						} else
						{
							CInit.mMainActivity.runOnUiThread(new Runnable()
							{
								@Override
								public void run()
								{
									mNewBtnGrund.setBackgroundColor(Color.WHITE);
									mNewBtnGrund.postInvalidate();
								}
							});
							CInit.mMainActivity.runOnUiThread(new Runnable()
							{
								@Override
								public void run()
								{
									mNewBtnAbgasanlagen.setBackgroundColor(Color.WHITE);
									mNewBtnAbgasanlagen.postInvalidate();
								}
							});
						}

						// Lüftungen: Aber nur bei nicht-BRB (= Berlin)
						if (mInit.mDatabase.mBundesLand.equals("Berlin"))
						{
							// Das Bundesland ist 'Berlin'
							if (!mInit.bGetBRBLueftungenOverride())
							{
								// hat aber NICHT enabled
							} else
							{
								if ((_Grundstueck.getLueftungenState().getLueftungState() == CArbeitenStatus.tStatus.OPEN) ||
										(_Grundstueck.getLueftungenState().getLueftungState() == CArbeitenStatus.tStatus.DONE_NOK))
								{
									CInit.mMainActivity.runOnUiThread(new Runnable()
									{
										@Override
										public void run()
										{
											mNewBtnLueftungen.setBackgroundColor(_Color_RED);
											mNewBtnLueftungen.postInvalidate();
										}
									});
								} else
								{
									CInit.mMainActivity.runOnUiThread(new Runnable()
									{
										@Override
										public void run()
										{
											mNewBtnLueftungen.setBackgroundColor(Color.WHITE);
											mNewBtnLueftungen.postInvalidate();
										}
									});
								}
							}
						} else
						{
							if ((_Grundstueck.getLueftungenState().getLueftungState() == CArbeitenStatus.tStatus.OPEN) ||
									(_Grundstueck.getLueftungenState().getLueftungState() == CArbeitenStatus.tStatus.DONE_NOK))
							{
								CInit.mMainActivity.runOnUiThread(new Runnable()
								{
									@Override
									public void run()
									{
										mNewBtnLueftungen.setBackgroundColor(_Color_RED);
										mNewBtnLueftungen.postInvalidate();
									}
								});
							} else
							{
								CInit.mMainActivity.runOnUiThread(new Runnable()
								{
									@Override
									public void run()
									{
										mNewBtnLueftungen.setBackgroundColor(Color.WHITE);
										mNewBtnLueftungen.postInvalidate();
									}
								});
							}
						}


						// Rechnungsausgang / Zahlungen
						if ((_Grundstueck.getRechnungenState().getRechnungenState() == CArbeitenStatus.tStatus.OPEN)
								|| (_Grundstueck.getRechnungenState().getRechnungenState() == CArbeitenStatus.tStatus.DONE_NOK))
						{
							CInit.mMainActivity.runOnUiThread(new Runnable()
							{
								@Override
								public void run()
								{
									mNewBtnRechnungsausgang.setBackgroundColor(_Color_RED);
									mNewBtnRechnungsausgang.postInvalidate();
								}
							});
						} else
						{
							CInit.mMainActivity.runOnUiThread(new Runnable()
							{
								@Override
								public void run()
								{
									mNewBtnRechnungsausgang.setBackgroundColor(Color.WHITE);
									mNewBtnRechnungsausgang.postInvalidate();
								}
							});
						}

						//Dokumente
						if ((_Grundstueck.getMaengelState()
											   .getMaengelState() == CArbeitenStatus.tStatus.OPEN) ||
								(_Grundstueck.getMaengelState().getMaengelState() == CArbeitenStatus.tStatus.DONE_NOK) ||
								(_Grundstueck.getMaengelState().getMaengelState() == CArbeitenStatus.tStatus.DEADLINE_EXCEEDED) ||
								(_Grundstueck.getVorbescheinigungenState().getVorbescheinigungenState() == CArbeitenStatus.tStatus.OPEN) ||
								(_Grundstueck.getVorbescheinigungenState().getVorbescheinigungenState() == CArbeitenStatus.tStatus.DONE_NOK ||
										(_Grundstueck.getVorbescheinigungenState()
													 .getVorbescheinigungenState() == CArbeitenStatus.tStatus.DEADLINE_EXCEEDED)))
						{
							CInit.mMainActivity.runOnUiThread(new Runnable()
							{
								@Override
								public void run()
								{
									mNewBtnDokumente.setBackgroundColor(_Color_RED);
									mNewBtnDokumente.postInvalidate();
								}
							});
						} else
						{
							if ((_Grundstueck.getMaengelState().getMaengelState() == CArbeitenStatus.tStatus.DEADLINE) ||
									(_Grundstueck.getVorbescheinigungenState().getVorbescheinigungenState() == CArbeitenStatus.tStatus.DEADLINE) ||
									(_Grundstueck.getMaengelState()
												 .getMaengelState() == CArbeitenStatus.tStatus.OPEN_LATER_THIS_YEAR) ||
									(_Grundstueck.getVorbescheinigungenState().getVorbescheinigungenState() == CArbeitenStatus.tStatus
											.OPEN_LATER_THIS_YEAR))
							{
								CInit.mMainActivity.runOnUiThread(new Runnable()
								{
									@Override
									public void run()
									{
										mNewBtnDokumente.setBackgroundColor(_Color_YELLOW);
										mNewBtnDokumente.postInvalidate();
									}
								});
							} else
							{
								CInit.mMainActivity.runOnUiThread(new Runnable()
								{
									@Override
									public void run()
									{
										mNewBtnDokumente.setBackgroundColor(Color.WHITE);
										mNewBtnDokumente.postInvalidate();
									}
								});
							}
						}
						// Memo::Photo
						if (_Grundstueck.bHasMemo())
						{
							CInit.mMainActivity.runOnUiThread(new Runnable()
							{
								@Override
								public void run()
								{
									mNewBtnMemo.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.state_green));
									mNewBtnMemo.postInvalidate();
								}
							});
						} else
						{
							CInit.mMainActivity.runOnUiThread(new Runnable()
							{
								@Override
								public void run()
								{
									mNewBtnMemo.setBackgroundColor(Color.WHITE);
									mNewBtnMemo.postInvalidate();
								}
							});
						}

						if (_Grundstueck.bHasPhoto())
						{
							CInit.mMainActivity.runOnUiThread(new Runnable()
							{
								@Override
								public void run()
								{
									mNewBtnPhoto.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.state_green));
									mNewBtnPhoto.postInvalidate();
								}
							});
						} else
						{
							CInit.mMainActivity.runOnUiThread(new Runnable()
							{
								@Override
								public void run()
								{
									mNewBtnPhoto.setBackgroundColor(Color.WHITE);
									mNewBtnPhoto.postInvalidate();
								}
							});
						}
					} else
					{
						CInit.mMainActivity.runOnUiThread(new Runnable()
						{
							@Override
							public void run()
							{
								mNewBtnGrund.setBackgroundColor(Color.WHITE);
								mNewBtnGrund.postInvalidate();
							}
						});
						CInit.mMainActivity.runOnUiThread(new Runnable()
						{
							@Override
							public void run()
							{
								mNewBtnBetreiber.setBackgroundColor(Color.WHITE);
								mNewBtnBetreiber.postInvalidate();
							}
						});
						CInit.mMainActivity.runOnUiThread(new Runnable()
						{
							@Override
							public void run()
							{
								mNewBtnAbgasanlagen.setBackgroundColor(Color.WHITE);
								mNewBtnAbgasanlagen.postInvalidate();
							}
						});

						// Lüftungen: Aber nur bei nicht-BRB (= Berlin)
						if (mInit.mDatabase.mBundesLand.equals("Berlin"))
						{
							// Das Bundesland ist 'Berlin'
							if (!mInit.bGetBRBLueftungenOverride())
							{
								// hat aber NICHT enabled
							} else
							{
								CInit.mMainActivity.runOnUiThread(new Runnable()
								{
									@Override
									public void run()
									{
										mNewBtnLueftungen.setBackgroundColor(Color.WHITE);
										mNewBtnLueftungen.postInvalidate();
									}
								});
							}
						} else
						{
							CInit.mMainActivity.runOnUiThread(new Runnable()
							{
								@Override
								public void run()
								{
									mNewBtnLueftungen.setBackgroundColor(Color.WHITE);
									mNewBtnLueftungen.postInvalidate();
								}
							});
						}
						CInit.mMainActivity.runOnUiThread(new Runnable()
						{
							@Override
							public void run()
							{
								mNewBtnRechnungsausgang.setBackgroundColor(Color.WHITE);
								mNewBtnRechnungsausgang.postInvalidate();
							}
						});
						CInit.mMainActivity.runOnUiThread(new Runnable()
						{
							@Override
							public void run()
							{
								mNewBtnDokumente.setBackgroundColor(Color.WHITE);
								mNewBtnDokumente.postInvalidate();
							}
						});
						CInit.mMainActivity.runOnUiThread(new Runnable()
						{
							@Override
							public void run()
							{
								mNewBtnPhoto.setBackgroundColor(Color.WHITE);
								mNewBtnPhoto.postInvalidate();
							}
						});
						CInit.mMainActivity.runOnUiThread(new Runnable()
						{
							@Override
							public void run()
							{
								mNewBtnMemo.setBackgroundColor(Color.WHITE);
								mNewBtnMemo.postInvalidate();
							}
						});
					}
				} catch (Exception ex)
				{
					String cMessage = ex.getLocalizedMessage();
					CInit.ErrorMessage("MainActivity::setButtonState() Exception:",
									   cMessage + "GrundID=" + String.format("%d", _GrundstueckID),
									   "",
									   -1);
				}
			}
		});
		mButtonStateThread.start();
	}

	/**
	 * Starts the login screen; ON_LOGIN calls this. The result returns under REQUEST_LOGIN and
	 * leads to connectDB or ON_START.
	 */
	public void requestLogin()
	{
		Intent intent = new Intent(getApplicationContext(), CLoginActivity.class);
		overridePendingTransition(R.animator.stay, R.animator.stay);

		startActivityForResult(intent, REQUEST_LOGIN);
	}

	/**
	 * Starts the same login screen under its own request code, so a successful login opens the
	 * working-time log popup instead.
	 */
	public void requestLoginForArbeitszeitProtokoll()
	{
		Intent intent = new Intent(getApplicationContext(), CLoginActivity.class);
		overridePendingTransition(R.animator.stay, R.animator.stay);

		startActivityForResult(intent, REQUEST_LOGIN_FOR_ARBEITSZEITPROTOKOLL);
	}

	/**
	 * Starts the barcode scanner. Its text comes back in onActivityResult under
	 * REQUEST_BARCODE_SCAN as the "SCAN_RESULT" extra. A failure to start is shown through
	 * CInit.ErrorMessage.
	 */
	public void BarcodeScan()
	{
		// Create Intent which will go to the CaptureActivity
		Intent intent = new Intent(getApplicationContext(), CaptureActivity.class);
		try
		{
			overridePendingTransition(R.animator.stay, R.animator.stay);

			startActivityForResult(intent, REQUEST_BARCODE_SCAN);
		} catch (Exception ex)
		{
			String message = ex.getLocalizedMessage();
			CInit.ErrorMessage("Error", "", message, 0);
		}
	}
}
