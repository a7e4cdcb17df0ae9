/*
 * Central hub for shared app state and helpers. It holds the registered activities, the open
 * database and the current selection. It reads and writes settings in one SharedPreferences file,
 * and offers dialogs, toasts and device queries to the rest of the program. After construction,
 * connectDB opens smokdata.db and loads lookup lists; LoadInitialDataCache, LoadData and
 * setSortState then position the current property and update the main activity's street and number
 * spinners. Two Handler watchdogs, reset by SignApplicationActivity, release the screen or log the
 * user out after inactivity. UploadCloud closes the database, zips it with extra files, reopens it
 * and passes the archive to UploadFTP on a worker thread.
 */
package com.dalnodex.guilibrary;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.SearchView;
import android.widget.Toast;

import com.dalnodex.database.CDatabase;
import com.dalnodex.database.CDefinition_Mitarbeiter;
import com.dalnodex.database.CDefinitionsDatabase;
import com.dalnodex.database.CTableMitarbeiter;
import com.dalnodex.network.CGUIHandler;
import com.dalnodex.objects.CArbeitszeiterfassung;
import com.dalnodex.objects.CGrundstueck;
import com.dalnodex.objects.CMainSort;
import com.dalnodex.objects.CSite;
import com.dalnodex.objects.CSmokDataDefinition_Messkoffer;
import com.dalnodex.objects.CStreet;
import com.dalnodex.smok.CLicenseActivity;
import com.dalnodex.smok.CLoginActivity;
import com.dalnodex.smok.MainActivity;
import com.dalnodex.smok.R;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;
import org.apache.commons.net.io.CopyStreamAdapter;
import org.apache.commons.net.io.CopyStreamEvent;
import org.apache.commons.net.io.Util;

/**
 * Activity references, mDisplayContext and mArbeitszeiterfassung are static, so every new CInit
 * overwrites the shared context and working-time object seen by all code.
 */
public class CInit 
{
	/**
	 * getActivity picks the first non-null of login, main and license activity, so setting these
	 * fields decides which window dialogs and toasts attach to.
	 */
	public static MainActivity  mMainActivity = null;
	public static CLicenseActivity  mLicenseActivity = null;
	public static CLoginActivity mLoginActivity = null;
	
	public static CArbeitszeiterfassung mArbeitszeiterfassung = null;	// Objekt für Login und Arbeitszeiterfassung
			
	public SearchView mSearch;

	/**
	 * Static, so the static helpers and all preference access use the context of the most recently
	 * constructed CInit.
	 */
	public static Context mDisplayContext;
	private String mFaelligkeitMessungenKehrungen;
	/**
	 * App-private data directory from the package manager; mDatabaseDirectory is its databases
	 * subfolder and holds smokdata.db, tu.db and the temporary smokdata.zip.
	 */
	public String mDataDirectory;
	public String mDatabaseDirectory;
	/**
	 * Calendar year at construction; Date.getYear counts from 1900, hence the +1900 in the
	 * constructor.
	 */
	public int  mAktuellesJahr;
		
	public CDatabase mDatabase;
	public CDefinitionsDatabase mDefinitionsDatabase;
	/**
	 * After LoadConstants, index 0 of this list is an empty placeholder entry and real rows start
	 * at index 1.
	 */
	public ArrayList<CSmokDataDefinition_Messkoffer> mListMesskoffer;
	public ArrayList<String> mListRauchmelderHersteller = new ArrayList<String>();
	public ArrayList<String> mListRauchmelderTypen = new ArrayList<String>();
	/**
	 * The letter before each slash matches the letters connectDB appends to the due-date code for
	 * the database year.
	 */
	public ArrayList<String> mListUeberpruefungen = new ArrayList<String>();
	/**
	 * Sort mode: 0 by street, 1 by block, 2 by date, going by the progress messages shown when the
	 * sort cursor is rebuilt.
	 */
	public int mSortState;
	public String mSMOKVersion;
	public String mAppVersionYear;
	public String mAppVersionNumber;
	public String mBezirksnummer;
	public String mBezirksmeister;
	public int  mDeviceDP;
	public String mLicenseOwner;
	/**
	 * Set by bLicenseValid whenever the license string decodes to a parseable date, even if a
	 * later check fails.
	 */
	public Date mLicenseEndDate;
	public CGUIHandler mGUIHandler;
	public Runnable mFTPClientThread;
	public CBluetoothInterface mBluetoothInterface = null;
	
	public int mCurrentView = -1;

	//-----------------------------------------------------------------------------------------------
	// Aktuelle Auswahl
	//-----------------------------------------------------------------------------------------------
	public CMainSort mSelectedMainSort = null;
	public CStreet   mCurrentStreet;
	public CSite     mCurrentStreetNumber;
	public CGrundstueck mGrundstueck = null;
	/**
	 * Block range the current user may access; 0..9999 until checkPassword copies an employee's
	 * range, and passed to every CGrundstueck sort cursor.
	 */
	public int mAccessVonBlock = 0;
	public int mAccessBisBlock = 9999;
	public int mDaysBeforeDeadline = 14;
	public boolean bQRCodeRequested = false;

	/**
	 * Name of the SharedPreferences file used by getKeyValue, setKeyValue and the status bitmask,
	 * always opened with mode 0 (MODE_PRIVATE).
	 */
	public final static String REGISTRY_NAME = "SMOK";
	//-----------------------------------------------------------------------------------------------
	// AlertDialog für Database-Debug Meldungen.
	// Um doppelte AlertDialog zu vermeiden, muss der AlertDialog als Instanz vorhanden sein.
	//-----------------------------------------------------------------------------------------------
	protected static AlertDialog mDatabaseAlert = null;
	/**
	 * Text currently shown in mDatabaseAlert; every write to it happens inside a runOnUiThread
	 * block or a dismiss listener, so only the UI thread changes it.
	 */
	protected static String mAlertMessage = "";

	/**
	 * When false, DatabaseDebug drops its messages without showing anything.
	 */
	public static boolean mDebug = false;		// Fehlersuche Modus aktivieren
	public static boolean mPreview = false; // Vorschau-Version
	
		
	public ViewGroup mVgUserSpace;

	/**
	 * A Handler binds to the Looper of the thread that builds CInit, so the constructor must run
	 * on a thread with a Looper, normally the UI thread, and both watchdog runnables run there.
	 */
	private Handler mAutoStopHandler = new Handler();
	/**
	 * Watchdog flags: a timer tick sets them, SignApplicationActivity clears them on user
	 * activity, and a tick that finds them still set fires the timeout.
	 */
	private boolean mbAutoStopState = false;
	private boolean mbScreenBlackState = false;

	/**
	 * Shared dd.MM.yyyy parser for license and main-sort dates; SimpleDateFormat is not
	 * thread-safe, so it should not be used from several threads at once.
	 */
	public static SimpleDateFormat mDateFormat = new SimpleDateFormat("dd.MM.yyyy", Locale.GERMANY); 
	
	/**
	 * -1 means not loaded yet; getBitmapStatusErmittlung fills it from preferences on first use
	 * and caches it.
	 */
	private int mBitmapStatusErmittlung = -1;			// Bitmaske Statusermittlung
	private boolean mWorkingTimeRecordingEnabled = true;	// Zeiterfassung aktiv?
	
	/*----===============================================================----
	// Icon Bitfeld-Definitionen
	----===============================================================----*/
	
	public static int STATUS_MESSUNGEN=1,					// 1<<0		0x1	Messungen  BF
		STATUS_RAUCHWARNMELDER=2,			// 1<<1		0x2	Rauchwarnmelder-Prüfung  BF
		STATUS_GASHAUSSCHAU=4,				// 1<<2		0x4	Ausstattung Gas (Prüfung der Gasgeräte und Sonderfeuerstätten)  BF
		STATUS_FEUERSTAETTENSCHAU=8;			// 1<<3		0x8	Ausstattung Kohle (Prüfung der Feuerstätten)  BF
	

    private Handler mScreenBlackHandler = new Handler();
    /**
     * Two-tick watchdog: a tick with the flag clear only arms mbScreenBlackState and reposts
     * itself after getScreenBlackTimerMin minutes, i.e. 1*60*1000 = 60000 ms. If no
     * SignApplicationActivity cleared the flag by the next tick, the main activity saves and the
     * keep-screen-on flag is cleared. It does not repost after firing, and the chain ends as soon
     * as AutoStop is off.
     */
    private Runnable mScreenBlackRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            if (bGetAutoStopEnabled())
            {
                if (mbScreenBlackState)
                {
                    if (mMainActivity != null)
                    {
						mMainActivity.OnSave();
						DisableKeepScreenOn();
                    }
                } else
                {
                    mbScreenBlackState = true;
                    mScreenBlackHandler.postDelayed(this, getScreenBlackTimerMin() * 60 * 1000);
                }
            }
        }
    };
	
	/**
	 * Same two-tick pattern for logout; the repost delay is the timer plus 10 s, e.g. 25 min gives
	 * 25*60*1000+10000 = 1510000 ms. On timeout it returns the main activity to Home, closes the
	 * database, clears the selected main sort, logs out the working-time user and requests a new
	 * login. No further tick is posted until setAutoStopEnabled posts one.
	 */
	private Runnable mAutoStopRunnable = new Runnable()
	{
		@Override
		public void run()
		{
			if (bGetAutoStopEnabled())
			{
				if (mbAutoStopState)
				{
					if (mMainActivity != null)
					{
						mMainActivity.Home();
					}
					
					closeDB();
					mSelectedMainSort = null;
					mArbeitszeiterfassung.Logout();
					if (mMainActivity != null)
						mMainActivity.requestLogin();
				} else
				{
					mbAutoStopState = true;
					mAutoStopHandler.postDelayed(this, getAutoStopTimerMin()*60*1000+10000);
				}
			}
		}
	};

	//-------------------------------------------------------------------------------------------
	// Konstruktoren
	//-------------------------------------------------------------------------------------------

	public CInit(Context _context)
	{		
		// Stored first because getKeyValue, used by bGetAutoStopEnabled at the end of the
		// constructor, reads preferences through mDisplayContext.
		mDisplayContext = _context;
		try 
		{
			mDataDirectory  = getDataDir(_context);
		} catch (Exception e) 
		{
			e.printStackTrace();
		}
		// Both directories are created if missing; mkdirs just returns false when they already
		// exist.
		mDatabaseDirectory = mDataDirectory + "/databases";
		File oDataDir = new File(mDataDirectory);
		oDataDir.mkdirs();
		oDataDir.mkdir();

		File oDatabaseDir = new File(mDatabaseDirectory);
		oDatabaseDir.mkdirs();
		oDatabaseDir.mkdir();
		
    	Date oNow = new Date();
    	mAktuellesJahr = oNow.getYear()+1900;
    			
    	// The definitions database tu.db is opened here at once, while smokdata.db waits for
    	// connectDB.
    	mDefinitionsDatabase = new CDefinitionsDatabase(_context,mDatabaseDirectory,"tu.db");
    	mListMesskoffer = new ArrayList<CSmokDataDefinition_Messkoffer>();

    	mSortState = 0;
		mAppVersionYear = _context.getResources().getString(R.string.AppVersionYear);
		mAppVersionNumber = _context.getResources().getString(R.string.AppVersionNumber);
			
		mListUeberpruefungen.add(new String("- / Keine"));
		mListUeberpruefungen.add(new String("j / jährlich"));
		mListUeberpruefungen.add(new String("g / 2-jährig (gerade)"));
		mListUeberpruefungen.add(new String("u / 2-jährig (ungerade)"));
		mListUeberpruefungen.add(new String("d / dreijährig (2013,2016,~)"));
		mListUeberpruefungen.add(new String("e / dreijährig (2014,2017,~)"));
		mListUeberpruefungen.add(new String("z / dreijährig (2015,2018,~)"));
		mListUeberpruefungen.add(new String("ü / fünfjährig (2015,2020,~)"));
		mListUeberpruefungen.add(new String("i / fünfjährig (2016,2021,~)"));
		mListUeberpruefungen.add(new String("w / fünfjährig (2017,2022,~)"));
		mListUeberpruefungen.add(new String("r / fünfjährig (2018,2023,~)"));
		mListUeberpruefungen.add(new String("v / fünfjährig (2014,2019,~)"));
		mListUeberpruefungen.add(new String("f / einmalig im Erstellungsjahr"));
		
		// Replaces the static working-time object shared by all instances; it receives this CInit.
		mArbeitszeiterfassung = new CArbeitszeiterfassung(this);

		// The first ticks add 10 s to the timers, e.g. 1*60*1000+10000 = 70000 ms for screen
		// black; later screen-black ticks use the plain 60000 ms.
		if(bGetAutoStopEnabled())
		{
            mScreenBlackHandler.postDelayed(mScreenBlackRunnable,
                    getScreenBlackTimerMin() * 60 * 1000 + 10000);
			mAutoStopHandler.postDelayed(mAutoStopRunnable, getAutoStopTimerMin()*60*1000+10000);
		}
	}
 
	

	/**
	 * Prefers the main activity's inflater so views get its theme; without a main activity it
	 * falls back to the system service from the stored context.
	 */
	public LayoutInflater getLayoutInflater()
	{
		if( mMainActivity != null)
			return mMainActivity.getLayoutInflater();

		return (LayoutInflater) mDisplayContext.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
	}
	
	/**
	 * Goes through getActivity, so a NullPointerException follows when no activity is registered.
	 */
	@SuppressLint("NewApi")
	public FragmentManager getFragmentManager()
	{
		return getActivity().getFragmentManager();
	}
	
	/**
	 * Returns null only when all three references are null; most callers here dereference the
	 * result directly, so at least one activity must be registered.
	 */
	public static Activity getActivity()
	{
		if( mLoginActivity != null)
			return mLoginActivity;

		if( mMainActivity != null)
			return mMainActivity;

		return mLicenseActivity;
	}


	/**
	 * Call on user interaction: clearing both flags makes the next watchdog tick re-arm instead of
	 * firing. UploadFTP calls it on each progress callback so a long upload does not count as
	 * inactivity.
	 */
	public void SignApplicationActivity()
	{
		mbAutoStopState = false;
		mbScreenBlackState = false;
	}
	

    private static final int BUFFERSIZE = 4 * 1024;

    /**
     * File.length gives 0 when the archive does not exist.
     */
    long getZIPFileSize()
    {
        File file = new File(mDatabaseDirectory+"/smokdata.zip");
        return file.length();
    }

    /**
     * Returns null if the file cannot be opened; opening truncates any previous archive, and the
     * caller owns and must close the stream.
     */
    OutputStream getZIPFileOutputStream()
    {
        File file = new File(mDatabaseDirectory+"/smokdata.zip");
        OutputStream outputStream = null;
        try
        {
            outputStream = new BufferedOutputStream(new FileOutputStream(file));
        } catch (FileNotFoundException e)
		{
			e.printStackTrace();
		}
        return outputStream;
    }

    /**
     * Returns null when the archive is missing; UploadFTP closes the stream it receives.
     */
    InputStream getZIPFileInputStream()
    {
        File file = new File(mDatabaseDirectory+"/smokdata.zip");
        InputStream inputStream = null;
        try
        {
            inputStream = new BufferedInputStream(new FileInputStream(file));
        } catch (FileNotFoundException e)
		{
			e.printStackTrace();
		}
        return inputStream;
    }

	void deleteZIPFile()
	{
		File f = new File(mDatabaseDirectory+"/smokdata.zip");
		f.delete();
	}

	/**
	 * Builds a content URI for smok.apk in the public Downloads folder through FileProvider. The
	 * authority, package name plus ".provider", must match a provider declared in the manifest and
	 * the file must lie in one of its paths, or getUriForFile throws. The executable bit is set
	 * only when the file exists.
	 */
	public Uri getSMOKAPKUri()
	{
					
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                "smok.apk");
        if( file.exists())
		    file.setExecutable(true);

        Uri uri = FileProvider.getUriForFile(getActivity(),
				mDisplayContext.getPackageName()+ ".provider",
                file);

        return uri;
    }
	
    /**
     * Writes the same Downloads/smok.apk that getSMOKAPKUri serves, truncating it; returns null if
     * it cannot be created, and the caller must close it.
     */
    public OutputStream getSMOKAPKOutputStream()
	{
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                "smok.apk");
        BufferedOutputStream outputStream = null;
        try
		{
            outputStream = new BufferedOutputStream(new FileOutputStream(file));
        } catch (FileNotFoundException e)
		{
			e.printStackTrace();
		}
        return outputStream;
    }
	
	
	

	//-------------------------------------------------------------------------------------------
	// Daten-Verzeichnis abfragen
	//-------------------------------------------------------------------------------------------
	public String getDataDir(Context context) throws Exception
	{
		// Throws NameNotFoundException if the package lookup fails, which the constructor catches.
		return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).applicationInfo.dataDir;
	}
	
	//-------------------------------------------------------------------------------------------
	// Initialen Daten-Cache laden (Sortierung und aktuelles Grundstück)
	//-------------------------------------------------------------------------------------------
	public void  LoadInitialDataCache()
	{
    	// Requires a successful connectDB, since mDatabase is used without a null check. Builds
    	// the property object with GrundID -1 if none exists, then rebuilds the sort cursor and
    	// re-queries the current property on a worker thread behind a non-cancelable spinner.
    	if( mDatabase.bHasDb())
    	{
    		if( mGrundstueck == null)
       		{
   				mGrundstueck = new CGrundstueck(this,-1,mSortState,mAccessVonBlock,mAccessBisBlock);
       		}
	    	if( mGrundstueck != null)
	    	{
	    		// The ID is captured before the thread starts, so the re-query returns to the
	    		// property that was current when sorting began.
	    		final int _GrundID = mGrundstueck.getGrundID();
				final ProgressDialog dialog = new ProgressDialog(CInit.getActivity());

				// Sort states other than 0, 1 and 2 leave the dialog without a message.
				if( mSortState == 0)
					dialog.setMessage("Sortiere nach Straßen...");

				if( mSortState == 1)
					dialog.setMessage("Sortiere nach Blöcken...");

				if( mSortState == 2)
					dialog.setMessage("Sortiere nach Termin...");

				dialog.setIndeterminate(true);
				dialog.setCancelable(false);
				dialog.show();

				// Sorting and re-query have separate try blocks, so a failed sort still tries to
				// reopen the property; ErrorMessage posts to the UI thread itself, and
				// Dialog.dismiss may be called from this worker thread.
				new Thread(new Runnable()
				{
					public void run()
					{
						try
						{
							mGrundstueck.createSortCursor(CInit.this, mSortState, mAccessVonBlock, mAccessBisBlock);
						} catch (Exception e)
						{
							ErrorMessage("Datenbank laden", "Fehler bei der Sortierung", "Interner Fehler", -1);
						}
						
						try
						{
							mGrundstueck.Query(_GrundID);
						} catch (Exception e)
						{
							ErrorMessage("Datenbank laden", "Fehler beim Öffnen des Grundstücks", "Interner Fehler", -1);
						}

						dialog.dismiss();
					}
				}).start();
	    	}
    	}
	}
	
	//-------------------------------------------------------------------------------------------
	// Setze Index in aktueller Grundstücksliste
	// Query und Positioniere Grundstückszeiger auf Grundstück
	//-------------------------------------------------------------------------------------------
	public void  LoadData(int nGrundID)
	{
    	// Needs mDatabase, mGrundstueck and mMainActivity. Queries the property, then finds the
    	// main sort whose equals accepts it, then the street and site from the sort fields of
    	// mTableStammdaten, and finally reloads the current view and both spinners.
    	if( mDatabase.bHasDb())
    	{
	    	mGrundstueck.Query(nGrundID);
	    	
	    	mSelectedMainSort = null;
	    	// Linear scan taking the first match; with no match mSelectedMainSort stays null and
	    	// the street lookup is skipped.
	    	for( int i=0;i<mDatabase.mMainSortList.size();i++)
	    	{
                if (mDatabase.mMainSortList.get(i).equals(mGrundstueck))
                {
                    mSelectedMainSort = mDatabase.mMainSortList.get(i);
                    break;
                }
	    	}
	    	    	
	    	if( mSelectedMainSort != null)
	    		mCurrentStreet = mSelectedMainSort.findStreet(mDatabase.mTableStammdaten.mSortStrasse);
	    	
	    	if( mCurrentStreet != null)
	    		mCurrentStreetNumber = mCurrentStreet.findSite(mDatabase.mTableStammdaten.mSortHausnummer,mDatabase.mTableStammdaten.mSortBuchstabe);

	    	if( mMainActivity.mCurrentViewObject != null)
	    		mMainActivity.mCurrentViewObject.OnLoad();

            if (mCurrentStreet != null)
                mMainActivity.mStreetSpinner.setText(mCurrentStreet.mName);

				// These invalidate calls sit outside the preceding if, so both spinners and their
				// parents are redrawn even when no street or site was found; postInvalidate may be
				// called off the UI thread.
				mMainActivity.mStreetSpinner.postInvalidate();
				((View) mMainActivity.mStreetSpinner.getParent()).postInvalidate();
			
			if( mCurrentStreetNumber != null)
                mMainActivity.mStreetNumberSpinner.setText(mCurrentStreetNumber.toString());
            
				mMainActivity.mStreetNumberSpinner.postInvalidate();
				((View) mMainActivity.mStreetNumberSpinner.getParent()).postInvalidate();

    	}
	}
	
	//-------------------------------------------------------------------------------------------
	// Daten für Hauptsortierung und Straße laden
	//-------------------------------------------------------------------------------------------
	public void  LoadData(CMainSort _MainSort,CStreet _Street)
	{
    	// Queries by main sort and street instead of by ID and takes both as the new selection; a
    	// null street shows "-/-" in both spinners and leaves mCurrentStreetNumber unchanged.
    	if( mDatabase.bHasDb())
    	{
	    	mGrundstueck.Query(_MainSort,_Street);
	    	
	    	mSelectedMainSort = _MainSort;
	    	mCurrentStreet = _Street;
	    	
	    	if( mCurrentStreet != null)
	    	{
	    		mCurrentStreetNumber = mCurrentStreet.findSite(mDatabase.mTableStammdaten.mSortHausnummer,mDatabase.mTableStammdaten.mSortBuchstabe);
	    	
		    	if( mMainActivity.mCurrentViewObject != null)
		    		mMainActivity.mCurrentViewObject.OnLoad();
	
	    		mMainActivity.mStreetSpinner.setText(mCurrentStreet.mName);
				mMainActivity.mStreetSpinner.postInvalidate();
				((View) mMainActivity.mStreetSpinner.getParent()).postInvalidate();
				
	    		// Shows only the numeric mSortHausnummer, so a letter suffix held in
	    		// mSortBuchstabe is not displayed, unlike the site text LoadData(int) shows.
	    		mMainActivity.mStreetNumberSpinner.setText(String.format("%d",mDatabase.mTableStammdaten.mSortHausnummer));
				mMainActivity.mStreetNumberSpinner.postInvalidate();
				((View) mMainActivity.mStreetNumberSpinner.getParent()).postInvalidate();
	    	} else
	    	{
	    		mMainActivity.mStreetSpinner.setText("-/-");
				mMainActivity.mStreetSpinner.postInvalidate();
				((View) mMainActivity.mStreetSpinner.getParent()).postInvalidate();
				
	    		mMainActivity.mStreetNumberSpinner.setText("-/-");
				mMainActivity.mStreetNumberSpinner.postInvalidate();
				((View) mMainActivity.mStreetNumberSpinner.getParent()).postInvalidate();
	    	}
    	}
	}

	//-------------------------------------------------------------------------------------------
	// Programm beenden.
	//-------------------------------------------------------------------------------------------
	public void Finish()
	{
		 // The activity references are not cleared here, so getActivity still returns a finishing
		 // activity afterwards.
		 if( mMainActivity != null)
			 mMainActivity.Ende();

		 if( mMainActivity != null)
			 mMainActivity.finish();
		
		if( mLicenseActivity != null)
			mLicenseActivity.finish();
			
		if( mLoginActivity != null)
			mLoginActivity.finish();
			
		closeDB();
	}
	//-------------------------------------------------------------------------------------------
	// Datenbank Verbindung aufbauen
	//-------------------------------------------------------------------------------------------
	public void connectDB()
	{
    	// Does nothing while a database is open, so repeated calls do no harm. mGrundstueck is
    	// cleared so the next load builds a new property object for this connection. Exceptions
    	// are swallowed; if the CDatabase constructor throws, mDatabase stays null.
    	if( mDatabase == null)
    	{
    		mGrundstueck = null;
    		
    		try
	    	{//Klasse anlegen		
    			mDatabase = new CDatabase(this,mDatabaseDirectory  + "/smokdata.db",mSortState);
    			LoadConstants();
    			if( mDatabase.mDb != null)
    				mSMOKVersion = mDatabase.mVersion;
    			// Builds the code of inspection cycles due in the database year mJahr: j (yearly),
    			// then g or u by parity, one of d/e/z by mJahr%3 and one of ü/i/w/r/v by mJahr%5.
    			// For a year with remainders 0, 2 and 4 modulo 2, 3 and 5 the result is "jgzv".
    			setFaelligkeitMessungenKehrungen("j");
    			if( mDatabase.mJahr%2 == 0)
    			{
    				setFaelligkeitMessungenKehrungen(mFaelligkeitMessungenKehrungen+"g");
    			} else
    			{
    				setFaelligkeitMessungenKehrungen(mFaelligkeitMessungenKehrungen+"u");
    			}
    			switch( mDatabase.mJahr%3)
    			{
    			case 0:	setFaelligkeitMessungenKehrungen(mFaelligkeitMessungenKehrungen+"d");
    					break;
    			case 1:	setFaelligkeitMessungenKehrungen(mFaelligkeitMessungenKehrungen+"e");
    					break;
    			case 2:	setFaelligkeitMessungenKehrungen(mFaelligkeitMessungenKehrungen+"z");
    					break;
    			}    			
    			switch( mDatabase.mJahr%5)
    			{
    			case 0:	setFaelligkeitMessungenKehrungen(mFaelligkeitMessungenKehrungen+"ü");
    					break;
    			case 1:	setFaelligkeitMessungenKehrungen(mFaelligkeitMessungenKehrungen+"i");
    					break;
    			case 2:	setFaelligkeitMessungenKehrungen(mFaelligkeitMessungenKehrungen+"w");
    					break;
    			case 3:	setFaelligkeitMessungenKehrungen(mFaelligkeitMessungenKehrungen+"r");
    					break;
    			case 4:	setFaelligkeitMessungenKehrungen(mFaelligkeitMessungenKehrungen+"v");
    					break;
    			}    			
    		} catch(Exception e)
	    	{
	    	}
    	}
	}

	//-------------------------------------------------------------------------------------------
	// Datenbankverbindung abbauen
	//-------------------------------------------------------------------------------------------
	public void closeDB()
	{
		// Closes the property cursors before the database that backs them and nulls both fields,
		// so calling it twice or before connectDB does no harm.
		if( mGrundstueck != null)
			mGrundstueck.close();
		mGrundstueck = null;
		
		if( mDatabase != null)
			mDatabase.close();
		mDatabase = null;
	}

	//-------------------------------------------------------------------------------------------
	// Konstanten laden
	//-------------------------------------------------------------------------------------------
	private void LoadConstants()
	{
		// Called by connectDB right after the database object is built. Any exception is
		// swallowed, so the lists may be left partly filled.
		Cursor _Cursor;
		if( mDatabase == null)
			return;
    	boolean bHasDb = mDatabase.bHasDb();
    		
    	try
		{
    		if( bHasDb)
    		{
	    		// Only the first row is used; Name is selected twice, so mLicenseOwner and
	    		// mBezirksmeister get the same text. With no row both keep their previous values.
	    		_Cursor = mDatabase.mDb.rawQuery(String.format("SELECT Name,Bezirksnummer,Name FROM Bezirksmeister"), null);
	    		if( _Cursor.moveToNext())
	    		{
	    			mLicenseOwner = _Cursor.getString(0);
	    			mBezirksnummer = _Cursor.getString(1);
	    			mBezirksmeister = _Cursor.getString(2);
	    		}
	    		_Cursor.close();
	    		
	    		int nIndex = 0;
				mListMesskoffer.clear();
	    		_Cursor = mDatabase.mDb.rawQuery(String.format("SELECT DISTINCT Kurz,Bezeichnung,MIN FROM Messkoffer Where Aktiv='1' Order by Kurz"), null);
				// The leading empty entry takes index 0, so list position equals each entry's
				// index; the first active row gets index 1.
				mListMesskoffer.add(new CSmokDataDefinition_Messkoffer(nIndex, "", "", ""));
				nIndex++;
	    		while( _Cursor.moveToNext())
	    		{
					mListMesskoffer.add(new CSmokDataDefinition_Messkoffer(nIndex, _Cursor.getString(0), _Cursor.getString(1), _Cursor.getString(2)));
	    			nIndex++;
	    		}
	    		_Cursor.close();

	    		mListRauchmelderHersteller.clear();
				// Null manufacturers and types are skipped, and each list is cleared first so
				// reconnecting does not duplicate entries.
				_Cursor = mDatabase.mDb.rawQuery(String.format("SELECT DISTINCT Hersteller FROM Rauchmelder Order by Hersteller ASC"), null);
				while( _Cursor.moveToNext())
				{
					String _Hersteller = _Cursor.getString(0);
					if( _Hersteller != null)
						mListRauchmelderHersteller.add(_Hersteller);
				}
				_Cursor.close();

				mListRauchmelderTypen.clear();
				_Cursor = mDatabase.mDb.rawQuery(String.format("SELECT DISTINCT Typ FROM Rauchmelder Order by Typ ASC"), null);
				while( _Cursor.moveToNext())
				{
					String _Typ = _Cursor.getString(0);
					if( _Typ != null)
						mListRauchmelderTypen.add(_Typ);
				}
				_Cursor.close();
    		}
		}catch(Exception e)
    	{
    	}
	}
	//-------------------------------------------------------------------------------------------
	// InfoScreen verzögert beim Start zeigen	
	//-------------------------------------------------------------------------------------------
	public boolean bGetInfoScreenDelayed()
	{
		// Flags are stored as "yes"/"no"; any other value or a missing key counts as off.
		String _Value = getKeyValue("InfoScreenDelayed", "no");
		
		return _Value!=null&&_Value.equals("yes");
	}

	public void setInfoScreenDelayed(boolean bEnabled)
	{
		if( bEnabled)
			setKeyValue("InfoScreenDelayed","yes");
		else
			setKeyValue("InfoScreenDelayed","no");
	}

	/**
	 * Stores the running version as "year.number", the value hasNewAppVersion compares against.
	 */
	public void acknowledgeNewAppVersion()
	{
		setKeyValue("AppVersion", mAppVersionYear + "." + mAppVersionNumber);
	}
	
	/**
	 * True when nothing was acknowledged yet, because the default "" never equals a "year.number"
	 * text, or when the stored version differs from the running one.
	 */
	public boolean hasNewAppVersion()
	{
		String _Value = getKeyValue("AppVersion", "");
		
		if( _Value==null)
			return true;
		
		return !_Value.equals( mAppVersionYear + "." + mAppVersionNumber);
	}
	
	//-------------------------------------------------------------------------------------------
	// AutoStop aktiv?
	//-------------------------------------------------------------------------------------------
	public boolean bGetAutoStopEnabled()
	{
		String _Value = getKeyValue("AutoStop", "no");
		
		return _Value!=null&&_Value.equals("yes");
	}

	public void setAutoStopEnabled(boolean bEnabled)
	{
		if( bEnabled)
		{
			setKeyValue("AutoStop","yes");
			// Enabling starts a new watchdog chain whose first tick comes after 30 s; disabling
			// removes nothing because each pending tick checks bGetAutoStopEnabled and stops.
			mAutoStopHandler.postDelayed(mAutoStopRunnable, 30000L); // 30 sec
		}
		else
			setKeyValue("AutoStop","no");
	}

    /**
     * Returns 1 whatever ScreenBlackTimer holds; the stored text is still parsed, so it must be
     * integer text or Integer.parseInt throws NumberFormatException.
     */
    public int getScreenBlackTimerMin()
    {
        int nValue = 5; // 5 Minuten
        String _Value = getKeyValue("ScreenBlackTimer", "5");
        if (_Value != null)
        {
            nValue = Integer.parseInt(_Value);
        }
		// zwingend 1
        return 1;
    }

	/**
	 * Minutes before automatic logout, default 25, with a floor of 3: a stored "1" yields 3. The
	 * stored text must be an integer, as written by setAutoStopTimerMin.
	 */
	public int getAutoStopTimerMin()
	{
		int nValue = 25; // 25 Minuten
		String _Value = getKeyValue("AutoStopTimer", "25");
		if( _Value != null)
			nValue = Integer.parseInt(_Value);

		// zwingend mindestens 3
		if( nValue < 3)
			nValue = 3;

		return nValue;
	}

    public void setScreenBlackTimerMin(int nTimerMin)
    {
        setKeyValue("ScreenBlackTimer", String.format("%d",nTimerMin));
    }

    /**
     * Window flags are changed on the UI thread; getActivity is evaluated inside the runnable, so
     * the flag goes to whichever activity is registered when it runs.
     */
    public void EnableKeepScreenOn()
    {
        getActivity().runOnUiThread(new Runnable()
        {
            public void run()
            {
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.
                        FLAG_KEEP_SCREEN_ON);
            }
        });
    }

    public void DisableKeepScreenOn()
    {
        getActivity().runOnUiThread(new Runnable()
        {
            public void run()
            {
                getActivity().getWindow()
                        .clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        });
    }

	public void setAutoStopTimerMin(int nTimerMin)
	{
		setKeyValue("AutoStopTimer", String.format("%d",nTimerMin));
	}

	//-------------------------------------------------------------------------------------------
	// Passwortabfrage für App?
	//-------------------------------------------------------------------------------------------
	public boolean bGetPasswordEnabled()
	{
		// The explicit setting wins; otherwise any employee password turns the prompt on. Needs an
		// open database, since CTableMitarbeiter is built from mDatabase.
		String _Value = getKeyValue("PasswordEnabled", "no");

		if( _Value!=null&&_Value.equals("yes"))
			return true;

		// Es wird geprüft, ob mindestens ein Passwort gesetzt ist.
		// Wenn dem so ist, ist die Passwortabfrage automatisch aktiv.
		CTableMitarbeiter oMitarbeiter = new CTableMitarbeiter(mDatabase);

		return oMitarbeiter.bAnyHasPassword();
	}

	public void setPasswordEnabled(boolean bEnabled)
	{
		if( bEnabled)
		{
			setKeyValue("PasswordEnabled","yes");
		}
		else
			setKeyValue("PasswordEnabled","no");
	}

	public void setPassword(String _password)
	{
		// Stores the SHA-256 of the UTF-8 bytes as Base64; trim removes the line break
		// Base64.DEFAULT appends, matching the trimmed form checkPassword computes. If hashing
		// throws, the plain text is stored, which checkPassword's direct comparison also accepts.
		Charset UTF8_CHARSET = Charset.forName("UTF-8");
		try
		{
			MessageDigest digest = MessageDigest.getInstance("SHA-256");
			// store the encoded password
			String _encoded = Base64.encodeToString(digest.digest(_password.getBytes(UTF8_CHARSET)), Base64.DEFAULT).trim();
			setKeyValue("Password", _encoded);

		} catch (Exception e)
		{
			setKeyValue("Password", _password);
		}
    }

	/**
	 * Returns an empty string for null or empty input or if SHA-256 is unavailable. Unlike
	 * setPassword the Base64 text is not trimmed, so it ends with the line break Base64.DEFAULT
	 * adds; compare it only with hashes made by this method.
	 */
	public String getPasswordHash( String cPassword)
	{
		String _encoded = new String();

		if (cPassword != null && !cPassword.isEmpty())
		{
			Charset UTF8_CHARSET = Charset.forName("UTF-8");

			try
			{
				MessageDigest digest = MessageDigest.getInstance("SHA-256");
				_encoded = Base64.encodeToString(digest.digest(cPassword.getBytes(UTF8_CHARSET)), Base64.DEFAULT);
			} catch (NoSuchAlgorithmException e)
			{

			}
		}
		return _encoded;
	}

	/**
	 * With an employee, success needs a stored password and bCheckPassword; it then logs the
	 * employee into working-time recording, copies their block range into
	 * mAccessVonBlock/mAccessBisBlock and stores their name under LastLoggedIn. Without an
	 * employee the app-wide Password value is compared first as plain text, then as the trimmed
	 * SHA-256 Base64 form written by setPassword.
	 */
	public boolean checkPassword(CDefinition_Mitarbeiter _Mitarbeiter,String _password)
	{
		if( _Mitarbeiter != null)
		{
			if( _Mitarbeiter.mPasswort == null || !_Mitarbeiter.bCheckPassword(_password))
				return false;

			mArbeitszeiterfassung.Login(_Mitarbeiter);
			mAccessVonBlock = _Mitarbeiter.mVonBlock;
			mAccessBisBlock = _Mitarbeiter.mBisBlock;

			setKeyValue("LastLoggedIn", _Mitarbeiter.mName);

		} else
		{
			String _Value = getKeyValue("Password", "");
			if (_Value != null)
			{
				if( _Value.equals(_password))
					return true;

				Charset UTF8_CHARSET = Charset.forName("UTF-8");

				try
				{
					MessageDigest digest = MessageDigest.getInstance("SHA-256");
					String _encoded = Base64.encodeToString(digest.digest(_password.getBytes(UTF8_CHARSET)), Base64.DEFAULT).trim();
					if (_Value.equals( _encoded))
						return true;
				} catch (NoSuchAlgorithmException e)
				{

				}

			}
			return false;
		}
		return true;
	}

	//-------------------------------------------------------------------------------------------
	// Arbeitszeiterfassung?
	//-------------------------------------------------------------------------------------------
	public boolean bGetWorkingTimeRecordingEnabled()
	{
		String _Value = getKeyValue("WorkingTimeRecordingEnabled", "yes");
		
		return _Value!=null&&_Value.equals("yes");
	}

	public void setWorkingTimeRecording(boolean bEnabled)
	{
		if( bEnabled)
			setKeyValue("WorkingTimeRecordingEnabled","yes");
		else
			setKeyValue("WorkingTimeRecordingEnabled","no");
	}

	public boolean bHasZeiterfassungEnabled()
	{
		// Needs an open database; requires nonzero mBafaX, a non-null non-empty mBafaM and
		// recording enabled in the shared working-time object.
		return mDatabase.mBafaX != 0 && mDatabase.mBafaM != null && !mDatabase.mBafaM.isEmpty() && mArbeitszeiterfassung.bIsEnabled();
	}

	/**
	 * This and the following setters only delegate to the shared mArbeitszeiterfassung created in
	 * the constructor.
	 */
	public int nGetStateZeiterfassung()
	{
		return mArbeitszeiterfassung.nGetState();
	}

	public void SetArbeitszeitBeginn()
	{
		mArbeitszeiterfassung.Beginn();
	}

	public void SetArbeitszeitPause()
	{
		mArbeitszeiterfassung.Pause();
	}

	public boolean SetArbeitszeitFeierabend()
	{
		return mArbeitszeiterfassung.Feierabend();
	}
	
	public boolean bGetBRBLueftungenOverride()
	{
		String _Value = getKeyValue("BRBLueftungenOverride", "no");
	
		return _Value!=null&&_Value.equals("yes");
	}

	public void setBRBLueftungenOverride(boolean bEnabled)
	{
		if( bEnabled)
			setKeyValue("BRBLueftungenOverride","yes");
		else
			setKeyValue("BRBLueftungenOverride","no");
	}

	//-------------------------------------------------------------------------------------------
	// Bitmaske Statusermittlung
	//-------------------------------------------------------------------------------------------
	public void setBitmapStatusErmittlung(int _BitmapStatus)
	{
		// Written with apply, which returns before the write reaches disk, while the cache is
		// updated at once so getBitmapStatusErmittlung sees the new mask immediately.
		SharedPreferences settings = mDisplayContext.getSharedPreferences(REGISTRY_NAME, 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt("BitmapStatusErmittlung",_BitmapStatus);
		editor.apply();
		
		mBitmapStatusErmittlung = _BitmapStatus;
	}

	public Integer getBitmapStatusErmittlung()
	{
		// Loads once, then serves the cache. Migrates the older StatusErmittlungAktiv flag: on
		// "yes" the key is removed and the all-on mask stored; a "no" value is left in place and
		// the stored or default mask is used.
		if( mBitmapStatusErmittlung == -1)
		{
			SharedPreferences settings = mDisplayContext.getSharedPreferences(REGISTRY_NAME, 0);
			if( settings.contains("StatusErmittlungAktiv"))
			{
				String _Value = getKeyValue("StatusErmittlungAktiv", "yes");
				if (_Value != null && _Value.equals("yes"))
				{
					SharedPreferences.Editor editor = settings.edit();
					editor.remove("StatusErmittlungAktiv");
					editor.apply();

					// The cast binds before >>>, so (int)0xffffffff is -1 and -1>>>4 = 0x0FFFFFFF
					// = 268435455, which has all four STATUS_ bits set.
					mBitmapStatusErmittlung = (int)0xffffffff>>>4;
					editor.putInt("BitmapStatusErmittlung", mBitmapStatusErmittlung);
					editor.apply();
					
					return mBitmapStatusErmittlung;
				}
			}
			mBitmapStatusErmittlung = settings.getInt("BitmapStatusErmittlung", (int)0xffffffff>>>4);
		}
		return mBitmapStatusErmittlung;
	}
	/**
	 * Returns cDefaultValue when the key is absent from the preferences file.
	 */
	public String getKeyValue(String cKey,String cDefaultValue)
	{
		SharedPreferences settings = mDisplayContext.getSharedPreferences(REGISTRY_NAME, 0);
		return settings.getString(cKey, cDefaultValue);
	}
	/**
	 * commit writes synchronously, so the value is on disk when the call returns, unlike the apply
	 * used for the status mask.
	 */
	public void setKeyValue(String cKey,String cValue)
	{
		SharedPreferences settings = mDisplayContext.getSharedPreferences(REGISTRY_NAME, 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(cKey,cValue);
		editor.commit();
	}
	/**
	 * True only for an open connection without data; with no connection at all it returns false.
	 */
	public boolean bNoDatabase()
	{
		if( mDatabase != null)
			return !mDatabase.bHasDb();

		return false;
	}
	
	/**
	 * connectDB must succeed here, because mDatabase is dereferenced right after it.
	 */
	public void DatabaseDelete()
	{
		connectDB();
		mDatabase.Delete();
	}
	
	/**
	 * Builds an ID from the license owner name: first two letters plus the two after the last
	 * space, upper-cased with Ä/Ö/Ü folded, followed by a checksum of char codes plus 100 at even
	 * and 50 at odd positions. Names of five characters or fewer, or without a space, get "XX".
	 * Example: "Abc Def" gives "ABDE" and 165+148+199+82+168+151+202 = 1115, so "ABDE1115".
	 * mLicenseOwner must be set by LoadConstants.
	 */
	public String HoleIdentifikation()
	{
	    long lCheck = 0;
	    
	    for( int i=0;i<mLicenseOwner.length();i++)
	    {
	    	int nZeichenCode = mLicenseOwner.charAt(i);
	    	if( (i%2)==0)
	    		nZeichenCode += 100;
	    	else
	    		nZeichenCode += 50;
	    	lCheck += nZeichenCode;
	    }
	    
	    String cInitialen = new String();

	    if( mLicenseOwner.length() > 5 && mLicenseOwner.contains(" "))
	    {
		    cInitialen = mLicenseOwner.substring(0,2);
		    
		    // Scans from the end so the last space wins; index 0 is never tested, and two
		    // characters must follow the space or substring throws
		    // StringIndexOutOfBoundsException.
		    for( int i=mLicenseOwner.length()-1;i>0;i--)
		    {
		    	if( mLicenseOwner.charAt(i)==' ')
		    	{
		    		cInitialen += mLicenseOwner.substring(i+1,i+3);
					break;
		    	}
		    }
		    
		    cInitialen = cInitialen.toUpperCase();
		    cInitialen = cInitialen.replace('Ä', 'A');
		    cInitialen = cInitialen.replace('Ö', 'O');
		    cInitialen = cInitialen.replace('Ü', 'U');
	    } else
	    {
	    	cInitialen = "XX";
	    }
		
		return cInitialen + String.format("%d", lCheck);
	}
	/**
	 * Valid only with an open database, a license of at least 25 characters, an end date not yet
	 * reached, no result date later than now, and an owner checksum equal to the decoded name
	 * number.
	 */
	public boolean bLicenseValid()
	{
		if( mDatabase != null && mDatabase.bHasDb())
	    {
			if( mDatabase.mLizenz == null)
				return false;

			if( mDatabase.mLizenz.length() < 25)
				return false;
			
			int nRandom=0;
			int nDate=0;
			int nName=0;
			int nBlock=0;			
			int nBlockCount = 0;			
			
			// Only digits count; the first 7 form nRandom, the next 9 form nDate, and all
			// remaining digits form nName, and both later values are then offset by nRandom.
			for( int i=0;i<mDatabase.mLizenz.length();i++)
			{
				char nChar = mDatabase.mLizenz.charAt(i);
				
				if( nChar >= '0' && nChar <='9')
				{
					nBlockCount++;
					
					switch( nBlock)
					{
					case 0:	nRandom = nRandom*10 + nChar - '0';
							if( nBlockCount == 7)
							{	
								nBlock++;
								nBlockCount = 0;
							}
							break;
					case 1:
							nDate = nDate*10 + nChar - '0';
							if( nBlockCount == 9)
							{	
								nBlock++;
								nBlockCount = 0;
							}
							break;
					case 2:	nName = nName*10 + nChar - '0';
							break;
					}
				}
			}
			
			nDate = nDate - nRandom;
			nName = nName - nRandom;

			// Positions 0-1, 2-3 and 4-7 of the 8-wide number become day, month and year for
			// mDateFormat.
			String cDate = String.format("%8d",nDate);
			cDate = cDate.subSequence(0,2) + "." + cDate.subSequence(2,4) + "." + cDate.subSequence(4,8);

			try
			{
				mLicenseEndDate = mDateFormat.parse(cDate);
			} catch( ParseException e) 
			{
				e.printStackTrace();
				return false;
			}
			
			Date mCurrentDate = new Date();

			// The end date parses to local midnight at its start, so the license counts as expired
			// from the first moment of that day.
			if( mLicenseEndDate.getTime() < mCurrentDate.getTime())
				return false;
			
			try
			{
				// Rejects the license when the latest result's date lies after the device's
				// current time; any exception here, including an unparsable date, is ignored and
				// the check passes on.
				Cursor _Cursor = mDatabase.mDb.rawQuery("SELECT DatumCO FROM MessErgebnis Order by ErgebnisID DESC Limit 1", null);
	    		
	    		if( _Cursor.moveToFirst())
	    		{
	    			String cDateLastMessung = _Cursor.getString(1);

	    			if( cDateLastMessung != null)
	    			{	    			
		    			Date oDateLastMessung = mDateFormat.parse(cDateLastMessung);
						if( oDateLastMessung.getTime() > mCurrentDate.getTime())
		    	    		return false;
	    			}
				}
	    	} catch( Exception e) {}
			
			// Checksum over the owner name: each char code times 484, plus 175 times its position,
			// plus 12, 333 or 441 by position modulo 3. Example: "Ab" gives 65*484+0+12 = 31472
			// and 98*484+175+333 = 47940, total 79412.
			int nCode=0;
			
			if( mLicenseOwner != null)
			{
				for( int i=0;i<mLicenseOwner.length();i++)
				{
					nCode += mLicenseOwner.charAt(i) * 484;
					nCode += i*175;
					
					switch( i%3)
					{
					case 0: nCode += 12;break;
					case 1: nCode += 333;break;										
					case 2: nCode += 441;break;
					}				
				}
			}
			
			if( nCode == nName)
				return true;
	    }
		return false;
	}

	//-------------------------------------------------------------------------------------------
	// 2-, 3- oder 5-jährlich f. Messungen und Kehrungen
	//-------------------------------------------------------------------------------------------
	public String getFaelligkeitMessungenKehrungen()
	{
		// Set only by connectDB, so it is null before the first successful connection.
		return mFaelligkeitMessungenKehrungen;
	}

	public void setFaelligkeitMessungenKehrungen(String _FaelligkeitMessungenKehrungen)
	{
		mFaelligkeitMessungenKehrungen = _FaelligkeitMessungenKehrungen;
	}
		
	//-------------------------------------------------------------------------------------------
	// Finde Main Sort anhand von aktuellem Grundstück
	//-------------------------------------------------------------------------------------------
	public CMainSort FindMainSort( CGrundstueck _Grundstueck)
	{
		// Returns the first main sort equal to the property, or null; needs an open database,
		// unlike the overload below, which checks mDatabase.
		if( mDatabase.mMainSortList != null)
		{
			for( int i = 0;i<mDatabase.mMainSortList.size();i++)
			{
				if( mDatabase.mMainSortList.get(i).equals(_Grundstueck))
					return mDatabase.mMainSortList.get(i);
			}				
		}
	
		return null;
	}
	//-------------------------------------------------------------------------------------------
	// Finde Main Sort
	//-------------------------------------------------------------------------------------------
	public CMainSort FindMainSort(int _BlockNummer,CharSequence _CurrentCity,String _CurrentDate)
	{
		// A null or unparsable date is passed on as null to CMainSort.equals. _CurrentCity is cast
		// to String, so callers must pass a String and not another CharSequence.
		if( mDatabase != null && mDatabase.mMainSortList != null)
		{
			Date _Date = null;
			
			if( _CurrentDate != null)
			{	
				try
				{
					_Date = mDateFormat.parse(_CurrentDate);
				} catch (Exception e){}
			}

			for( int i = 0;i<mDatabase.mMainSortList.size();i++)
			{
				if( mDatabase.mMainSortList.get(i).equals((String)_CurrentCity,_BlockNummer,_Date))
					return mDatabase.mMainSortList.get(i);
			}				
		}

		return null;
	}
	
	//-------------------------------------------------------------------------------------------
	// Suche nach String
	//-------------------------------------------------------------------------------------------
	public void DoSearch(String string
			,ArrayList<CSearchResult> mSiteList
			,ArrayList<CSearchResult> mKommunikationList
			,ArrayList<CSearchResult> mBetreiberList
			,ArrayList<CSearchResult> mAnlageList
			,ArrayList<CSearchResult> mRauchwarnmelderList
			,ArrayList<CSearchResult> mMemoList)
	{
		// Appends matches from six tables to the caller's lists, which are not cleared here.
		// Matching is a plain substring test on lower-cased column text, so the search string must
		// already be lower case; rows with property ID 0 are skipped. The first CSearchResult
		// argument, 1 to 6, tells the six kinds apart.
		Cursor _Cursor;
		
		if( mDatabase == null)
			return;
		
		// - Grundstueck (Straße, Kurzruf, interner Eintrag, Laufzettel Kehrung)
		_Cursor = mDatabase.mDb.rawQuery(String.format("SELECT GrundstueckID,Straße,Kurzruf,InternerEintrag,LaufzettelKehrung FROM Stammdaten ORDER BY Straße"), null);
		// A street match adds the row once and skips the other fields; otherwise Kurzruf,
		// InternerEintrag and LaufzettelKehrung are each tested, so one property can be added up
		// to three times.
		while(_Cursor.moveToNext())
		{
			String cStrasse = _Cursor.getString(1);
			if( cStrasse != null)
			{
				cStrasse = cStrasse.toLowerCase();
				if( cStrasse.contains(string))
				{
					int nGrundID = _Cursor.getInt(0);
					if( nGrundID != 0)
					{
						mSiteList.add(new CSearchResult(1, nGrundID,0,0, nGrundID, cStrasse));
						continue;
					}
				}
			}
			String cKurz = _Cursor.getString(2);
			if( cKurz != null)
			{
				cKurz = cKurz.toLowerCase();
				if( cKurz.contains(string))
				{
					int nGrundID = _Cursor.getInt(0);
					if( nGrundID != 0)
						mSiteList.add(new CSearchResult(1, nGrundID,0,0, nGrundID, cStrasse));
				}
			}
			String cInternerEintrag = _Cursor.getString(3);
			if( cInternerEintrag != null)
			{
				cInternerEintrag = cInternerEintrag.toLowerCase();
				if( cInternerEintrag.contains(string))
				{
					int nGrundID = _Cursor.getInt(0);
					if( nGrundID != 0)
						mSiteList.add(new CSearchResult(1, nGrundID,0,0, nGrundID, cStrasse));
				}
			}
			String cLaufzettelKehrung = _Cursor.getString(4);
			if( cLaufzettelKehrung != null)
			{
				cLaufzettelKehrung = cLaufzettelKehrung.toLowerCase();
				if( cLaufzettelKehrung.contains(string))
				{
					int nGrundID = _Cursor.getInt(0);
					if( nGrundID != 0)
						mSiteList.add(new CSearchResult(1, nGrundID,0,0, nGrundID, cStrasse));
				}
			}
		}
		_Cursor.close();
		// - Kommunikation (Namen, Anschrift, Telefon, EMail, Empfänger)
		_Cursor = mDatabase.mDb.rawQuery(String.format("SELECT Kommunikationen.KommunikationenID,GrundID,Name1,Name2,Name3,Name4,Name5,Name6,Kommunikationen.Straße,Ort,Land,Ansprechpartner,Telefon1,Telefon2,Fax,TelefonPrivat,EMail,Empfänger,Stammdaten.Straße FROM Kommunikationen INNER JOIN Stammdaten ON Kommunikationen.GrundID=Stammdaten.GrundstueckID"), null);
		while(_Cursor.moveToNext())
		{
			// Columns 2 to 17 run from Name1 to Empfänger; the first matching column adds one
			// entry labeled with the property street (column 18) and the matched text, then the
			// row is done.
			for( int i=2;i<=17;i++)
			{
				String cText = _Cursor.getString(i);
				if( cText != null)
				{
					cText = cText.toLowerCase();
					if( cText.contains(string))
					{
						int nGrundID = _Cursor.getInt(1);
						if( nGrundID != 0)
						{
							mKommunikationList.add(new CSearchResult(2, nGrundID, 0, 0, _Cursor.getInt(0), _Cursor.getString(18)+"/ "+cText));
							break;
						}
					}
				}
			}
		}
		_Cursor.close();
		// - Betreiber (Name, Anschrift, Vermerke)
		_Cursor = mDatabase.mDb.rawQuery(String.format("SELECT BetreiberID,GrundID,Betreibername,Betreiber.Straße,Betreiber.Ort,Telefon,InternerVermerk,InfoKarte,InfoLaufzettel,InfoBImSchVProtokoll,QuickInfo,Stammdaten.Straße FROM Betreiber INNER JOIN Stammdaten ON Betreiber.GrundID=Stammdaten.GrundstueckID"), null);
		while(_Cursor.moveToNext())
		{
			// Columns 2 to 10 run from Betreibername to QuickInfo; column 11, the property street,
			// only labels the result.
			for( int i=2;i<=10;i++)
			{
				String cText = _Cursor.getString(i);
				if( cText != null)
				{
					cText = cText.toLowerCase();
					if( cText.contains(string))
					{
						int nGrundID = _Cursor.getInt(1);
						if( nGrundID != 0)
						{
							mBetreiberList.add(new CSearchResult(3, nGrundID,_Cursor.getInt(0),0, _Cursor.getInt(0), _Cursor.getString(11)+"/ "+cText));
							break;
						}
					}
				}
			}
		}
		_Cursor.close();
		// - Anlage (AnlagenID,OLabelSeriennummer)
		_Cursor = mDatabase.mDb.rawQuery(String.format("SELECT Anlagendaten.AnlagenID,Betreiber.GrundID,Stammdaten.Straße,Anlagendaten2.OLabelSeriennummer,Betreiber.BetreiberID,Anlagendaten.RaumID FROM Anlagendaten INNER JOIN Anlagendaten2 ON Anlagendaten.AnlagenID=Anlagendaten2.AnlagenID INNER JOIN Betreiber ON Anlagendaten.BetreiberID=Betreiber.BetreiberID INNER JOIN Stammdaten ON Betreiber.GrundID=Stammdaten.GrundstueckID"), null);
		while(_Cursor.moveToNext())
		{
			int nAnlagenID = _Cursor.getInt(0);
			// The numeric ID is matched as decimal text, so searching "12" finds ID 3120; an ID
			// match skips the serial-number test for that row.
			String cAnlagenID = String.format("%d", nAnlagenID);
			if( cAnlagenID.contains(string))
			{
				int nGrundID = _Cursor.getInt(1);
				if( nGrundID != 0)
				{
					mAnlageList.add(new CSearchResult(4, nGrundID,_Cursor.getInt(0),_Cursor.getInt(4), _Cursor.getInt(5), _Cursor.getString(2)+"/ "+cAnlagenID));
					continue;
				}
			}
			String _OLabel = _Cursor.getString(3);
			if( _OLabel != null)
			{
				_OLabel = _OLabel.toLowerCase();
				if( _OLabel.contains(string))
				{
					int nGrundID = _Cursor.getInt(1);
					if( nGrundID != 0)
						mAnlageList.add(new CSearchResult(4, nGrundID,_Cursor.getInt(0),_Cursor.getInt(4), _Cursor.getInt(5), _Cursor.getString(2)+"/ "+cAnlagenID));
				}
			}
		}
		_Cursor.close();
		// - Rauchwarnmelder (RauchwarnmelderID, Beschreibung)
		_Cursor = mDatabase.mDb.rawQuery(String.format("SELECT RauchmelderID,Betreiber.GrundID,Stammdaten.Straße,Beschreibung,Betreiber.BetreiberID,Rauchmelder.RaumID FROM Rauchmelder INNER JOIN Betreiber ON Rauchmelder.BetreiberID=Betreiber.BetreiberID INNER JOIN Stammdaten ON Rauchmelder.GrundID=Stammdaten.GrundstueckID"), null);
		while(_Cursor.moveToNext())
		{
			String _Beschreibung = _Cursor.getString(3);
			if( _Beschreibung != null)
			{
                _Beschreibung = _Beschreibung.toLowerCase();
				if( _Beschreibung.contains(string))
				{
					int nGrundID = _Cursor.getInt(1);
					if( nGrundID != 0)
						mRauchwarnmelderList.add(new CSearchResult(5, nGrundID,_Cursor.getInt(4),_Cursor.getInt(5), _Cursor.getInt(0), _Cursor.getString(2)+"/ "+String.format("%d", _Cursor.getInt(0))));
				}
			}
		}
		_Cursor.close();
		// - Memos (MemoID, Memo)
		_Cursor = mDatabase.mDb.rawQuery(String.format("SELECT DISTINCT MemoID,GrundID,Memo FROM Memo"), null);
		while(_Cursor.moveToNext())
		{
			int nMemoID = _Cursor.getInt(0);
			String cText = _Cursor.getString(2);
			if( cText != null)
			{
				cText = cText.toLowerCase();
				if( cText.contains(string))
				{
					int nGrundID = _Cursor.getInt(1);
					if( nGrundID != 0)
						mMemoList.add(new CSearchResult(6, nGrundID,0,0, nMemoID, _Cursor.getString(2)));
				}
			}
		}
		_Cursor.close();
	}

	//-------------------------------------------------------------------------------------------
	// Sortierung
	//-------------------------------------------------------------------------------------------
	public int nGetSortState()
	{
		return mSortState;
	}
	
	/**
	 * Stores the mode, then rebuilds the sort cursor in the background only when bNeedsSortCursor
	 * says the current one does not fit. Unlike LoadInitialDataCache, sorting and re-query share
	 * one try block, so a failed sort skips the re-query, and the message carries the exception
	 * text.
	 */
	public void setSortState(int nSortState)
	{
		mSortState = nSortState;
		
	 	if( mGrundstueck == null)
    		mGrundstueck = new CGrundstueck(CInit.this,-1,mSortState,mAccessVonBlock,mAccessBisBlock);
    	
    	if( mGrundstueck != null && mGrundstueck.bNeedsSortCursor(nSortState))
    	{
    		final int _GrundID = mGrundstueck.getGrundID();
			final ProgressDialog dialog = new ProgressDialog(CInit.getActivity());

			if( mSortState == 0)
				dialog.setMessage("Sortiere nach Straßen...");

			if( mSortState == 1)
				dialog.setMessage("Sortiere nach Blöcken...");

			if( mSortState == 2)
				dialog.setMessage("Sortiere nach Termin...");

			dialog.setIndeterminate(true);
			dialog.setCancelable(false);
			dialog.show();

			new Thread(new Runnable()
			{
				public void run()
				{
					try
					{
						mGrundstueck.createSortCursor(CInit.this, mSortState,mAccessVonBlock,mAccessBisBlock);

						mGrundstueck.Query(_GrundID);
					} catch (Exception e)
					{
						ErrorMessage("Datenbank laden", "Fehler bei der Sortierung", e.getLocalizedMessage(), -1);
					}

					dialog.dismiss();
				}
			}).start();
    	}
	}
		
	/**
	 * Asks CDatabase for records changed since the time stored under smokdata_date in yyyy-MM-dd
	 * HH:mm:ss form; a missing or unparsable value falls back to now. Returns null without a
	 * database or on error, and an error toast is posted through mMainActivity, which must then be
	 * registered.
	 */
	public CDatabase.CDatabaseModifiedInfo DatabaseModifiedRecordInfo()
	{
		if( mDatabase != null)
		{
        	Date oDate = new Date();
        	SimpleDateFormat _SQLDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        	
        	String cSmokData_Date = getKeyValue("smokdata_date", _SQLDateFormat.format(oDate));
        	try
        	{
				oDate = _SQLDateFormat.parse(cSmokData_Date);
        	} catch( ParseException e1){}

        	try
        	{
        		return mDatabase.ModifiedRecordInfo(oDate);
        	} catch (Exception e1)
        	{
        		final String cMessage = e1.getLocalizedMessage();
				mMainActivity.runOnUiThread(new Runnable()
				{
				     public void run()
				     {
				 		Toast.makeText(mDisplayContext,"CInit::bDatabaseHasModifiedRecords() Fehler\n"+cMessage , Toast.LENGTH_LONG).show();
				     }
				});
        	}
		}
		return null;
	}
	
	public void Reload()
	{
		// Restarts the current activity with its own intent; overriding the transition before and
		// after finish suppresses both exit and enter animations, and the finished Activity object
		// still starts the intent.
		Intent intent = getActivity().getIntent();
		getActivity().overridePendingTransition(0, 0);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		getActivity().finish();
		getActivity().overridePendingTransition(0, 0);
		getActivity().startActivity(intent);
	}

    public static void DatabaseDebug(CharSequence cAction, CharSequence cTable, CharSequence cMessage, int nID)
    {
        // Only active when mDebug is set. An ID of 0 or more adds action, table and ID lines
        // before the message, e.g. "Aktion:insert", then "Tabelle:Memo  ID:7". If the shared alert
        // is already open, the text is appended below a dashed separator instead of opening a
        // second dialog.
        if (mDebug)
        {
            final CharSequence _Message;

            if (nID >= 0)
            {
                _Message = "Aktion:" + cAction + "\nTabelle:" + cTable + "  ID:" +
                        String.format("%d", nID) + "\n" + cMessage;
            } else
            {
                _Message = cMessage;
            }

            getActivity().runOnUiThread(new Runnable()
            {
                public void run()
                {
                    if (mDatabaseAlert == null)
                    {
                        mAlertMessage = "" + _Message;
                        AlertDialog.Builder _DatabaseAlertBuilder = new AlertDialog.Builder(CInit.getActivity());
                        _DatabaseAlertBuilder.setTitle("Database Debug");
                        _DatabaseAlertBuilder.setMessage(mAlertMessage);
                        _DatabaseAlertBuilder.setPositiveButton("ok", null);

                        mDatabaseAlert = _DatabaseAlertBuilder.show();
                        // The dismiss listener clears the shared slot and text, so the next
                        // message opens a fresh dialog.
                        mDatabaseAlert.setOnDismissListener(new DialogInterface.OnDismissListener()
                        {
                            public void onDismiss(DialogInterface dialog)
                            {
                                mDatabaseAlert = null;
                                mAlertMessage = "";
                            }

                        });
                    } else
                    {
                        if (mAlertMessage.length() > 0)
                        {
                            mAlertMessage += "\n-----------------\n" + _Message;
                        } else
                        {
                            mAlertMessage = "" + _Message;
                        }
                        mDatabaseAlert.setMessage(mAlertMessage);
                    }
                }
            });
        }
    }
	public static void InfoMessage(final CharSequence cMessage)
	{
		getActivity().runOnUiThread(new Runnable()
		{
			public void run()
			{
				Toast.makeText(mDisplayContext,cMessage,Toast.LENGTH_LONG).show();
			}
		});
	}
	/**
	 * Composes "Aktion:" plus the action, a "Fehlermeldung:" line when cException is non-null, an
	 * ID line when nID >= 0, then a blank line and the message; ("A","B","C",5) gives Aktion:A,
	 * Fehlermeldung:B, ID:5, blank line, C. Display goes through runOnUiThread, so worker threads
	 * may call it, and it appends to an open alert like DatabaseDebug.
	 */
	public static void ErrorMessage(CharSequence cAction,CharSequence cException,CharSequence cMessage,int nID)
	{
		CharSequence _Message = "Aktion:"+cAction;
		if( cException != null)
			_Message += "\nFehlermeldung:"+cException;
		if( nID >= 0)
			_Message += "\nID:"+String.format("%d",nID);
		_Message += "\n\n"+cMessage;

		final CharSequence _DisplayMessage = _Message;
		
		getActivity().runOnUiThread(new Runnable()
		{
		     public void run()
		     {
				if( mDatabaseAlert==null)
				{	
					mAlertMessage = ""+_DisplayMessage;
					AlertDialog.Builder _DatabaseAlertBuilder = new AlertDialog.Builder(CInit.getActivity());
					_DatabaseAlertBuilder.setTitle("Fehler");
					_DatabaseAlertBuilder.setMessage(mAlertMessage);
					_DatabaseAlertBuilder.setPositiveButton("ok", null);
							
					mDatabaseAlert = _DatabaseAlertBuilder.show();
					mDatabaseAlert.setOnDismissListener(new DialogInterface.OnDismissListener()
					{
						public void onDismiss(DialogInterface dialog)
						{	
							mDatabaseAlert = null;
							mAlertMessage = "";
						}
								
					});			
				} else
				{
					if( mAlertMessage.length() > 0)
					{
						mAlertMessage += "\n-----------------\n"+_DisplayMessage;
					} else
					{
						mAlertMessage = ""+_DisplayMessage;
					}
					mDatabaseAlert.setMessage(mAlertMessage);
				}
		     }
		});
	}
	
	/**
	 * Always opens a new untitled dialog and takes over the shared alert slot, so errors arriving
	 * while it is open are appended to it.
	 */
	public static void MessageBox(CharSequence cMessage)
	{
		final CharSequence _DisplayMessage = cMessage;
		
		getActivity().runOnUiThread(new Runnable()
		{
		     public void run()
		     {
				mAlertMessage = ""+_DisplayMessage;
				AlertDialog.Builder _DatabaseAlertBuilder = new AlertDialog.Builder(CInit.getActivity());
				_DatabaseAlertBuilder.setTitle("");
				_DatabaseAlertBuilder.setMessage(mAlertMessage);
				_DatabaseAlertBuilder.setPositiveButton("ok", null);
						
				mDatabaseAlert = _DatabaseAlertBuilder.show();
				mDatabaseAlert.setOnDismissListener(new DialogInterface.OnDismissListener()
				{
					public void onDismiss(DialogInterface dialog)
					{	
						mDatabaseAlert = null;
						mAlertMessage = "";
					}
							
				});			
		     }
		});
	}
	
	//-------------------------------------------------------------------------------------------
	// Hole Android ID
	//-------------------------------------------------------------------------------------------
	public static String getAndroidId()
	{
		// Reads Settings.Secure.ANDROID_ID through the current activity's content resolver.
		return Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
	}
	//-------------------------------------------------------------------------------------------
	// Hole Android Version
	//-------------------------------------------------------------------------------------------
	public static String getAndroidVersion()
	{
		// The regex keeps the leading major.minor part, so "8.1.0" becomes "8.1" and gives "8.1
		// Oreo"; a release without a dot such as "10" stays unchanged, parses as 10.0 and gives
		// "10.0 Android". A release text not starting with digits makes parseDouble throw
		// NumberFormatException.
		double release=Double.parseDouble(Build.VERSION.RELEASE.replaceAll("(\\d+[.]\\d+)(.*)", "$1"));
        String codeName="Unsupported";//below Jelly Bean
        if(release>=4.1 && release<4.4) codeName = String.format("%1.1f Jelly Bean",release);
        else
        if(release<5 ) codeName = String.format("%1.1f Kit Kat",release);
        else
        if(release<6 ) codeName = String.format("%1.1f Lollipop",release);
        else
        if(release<7 ) codeName = String.format("%1.1f Marshmallow",release);
        else
        if(release<8 ) codeName = String.format("%1.1f Nougat",release);
        else
        if(release<9 ) codeName = String.format("%1.1f Oreo",release);
        else
        if(release<10 ) codeName = String.format("%1.1f Pie",release);
        else
        if(release>=10 ) codeName = String.format("%2.1f Android",release);
		// The API level comes from SDK_INT, e.g. "8.1 Oreo, API Level: 27".
		return codeName+", API Level: "+android.os.Build.VERSION.SDK_INT;
	}

	//-------------------------------------------------------------------------------------------
	// Hole MAC Addresse
	//-------------------------------------------------------------------------------------------
	@SuppressLint("HardwareIds") public static String getMACAddress()
	{
		// Tries the Wi-Fi MAC first; null or 02:00:00:00:00:00, the fixed value newer Android
		// versions report instead of the real address, starts a scan of the network interfaces.
		String _MACAddress = null;
		
		try
		{
			WifiManager wifiManager = (WifiManager) getActivity().getSystemService(Context.WIFI_SERVICE);
			if( wifiManager != null)
			{
				wifiManager.getConnectionInfo().getIpAddress();
				_MACAddress = wifiManager.getConnectionInfo().getMacAddress();
			}
		} catch( Exception e) {}

		boolean bNoMACAddress = false;
		if(  _MACAddress == null)
			bNoMACAddress = true;
		else
		if( _MACAddress.equals("02:00:00:00:00:00"))
			bNoMACAddress = true;

		if( bNoMACAddress)
		{	
			try
			{
				for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();)
				{
					NetworkInterface intf = en.nextElement();
			
		            // For each non-loopback, non-point-to-point interface with a hardware address,
		            // the bytes become upper-case hex pairs joined by colons, e.g. {0x0A, 0xFF}
		            // gives "0A:FF" once the trailing colon is dropped. The scan returns as soon
		            // as it reaches an interface with a non-loopback IPv4 address; otherwise the
		            // last formatted address, or the Wi-Fi value, is returned.
		            if (!intf.isLoopback() && !intf.isPointToPoint()) 
		            {
		            	byte[] mac = intf.getHardwareAddress();
		            	if (mac != null) 
		            	{
		        	    	StringBuilder buf = new StringBuilder();
		        	        for (int idx=0; idx < mac.length;idx++)
		                        buf.append(String.format("%02X:", mac[idx]));		                    
		        	        if (buf.length()>0) 
		        	            buf.deleteCharAt(buf.length()-1);
		        	        
		        	        _MACAddress = buf.toString();
		            	}
			        	
		                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); )
		                {
		                    InetAddress inetAddress = enumIpAddr.nextElement();
		                    if (inetAddress != null)
		                    {
		                    	String ipV4 = inetAddress.getHostAddress();
		                    	if( ipV4 != null)
		                    	{
		                            if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address )
		                            {
		                        		return _MACAddress;
		                        	} 
		                    	}
		                    }
		                }
		            }
		        }
			} catch(Exception e ) {}		
		}
		return _MACAddress;
	}

	/**
	 * Uploads a stream to the fixed FTP server and maps progress onto the upper half of the
	 * dialog's range. It does blocking network I/O, so it must run off the UI thread; failures
	 * only show a toast and are not reported to the caller. The finally block closes the input
	 * stream whatever the outcome.
	 */
	public void UploadFTP(String cDestFileName,InputStream oUploadStream,long nSize,final ProgressDialog progressBar)
	{
		FTPClient client = new FTPClient();
		// Shown when the server refuses the connection or the upload fails.
		Runnable oShowError = new Runnable()
		{
			public void run()
			{
				Toast toast = Toast.makeText(mDisplayContext, "Es ist ein Fehler aufgetreten!", Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		};

		try
		{
			client.connect("upload.example", 21);
	        int reply = client.getReplyCode();

	        // A connect reply that is not a positive completion shows the error toast without
	        // logging in.
	        if (FTPReply.isPositiveCompletion(reply))
	        {
		        client.login("FTP_USER_PLACEHOLDER", "FTP_PASSWORD_PLACEHOLDER");
		        client.setFileType(FTP.BINARY_FILE_TYPE);
		        client.enterLocalPassiveMode();
		        client.changeWorkingDirectory("/private/Transporter/");
		            
		        // The stream from storeFileStream must be closed before completePendingCommand,
		        // which reads the server's final reply for the transfer.
		        OutputStream output = client.storeFileStream(cDestFileName);
	            
            	CopyStreamAdapter streamListener = new CopyStreamAdapter()
            	{

            		@Override
            		public void bytesTransferred(long totalBytesTransferred, int bytesTransferred, long streamSize)
            		{
    					// Progress runs from 50 to 100: 500 of 1000 bytes gives 0.5*50+50 = 75.
    					// Each callback also calls SignApplicationActivity so a long upload does
    					// not trip the inactivity watchdogs.
    					progressBar.setProgress((int) Math.round((totalBytesTransferred / (double) streamSize)*50+50));
    					SignApplicationActivity();
            		}

					@Override
					public void bytesTransferred(CopyStreamEvent event)
					{
					}

            	};
            	Util.copyStream(oUploadStream, output, client.getBufferSize(), nSize, streamListener);
            
            	output.flush();
            	output.close();
            	oUploadStream.close();

            	client.completePendingCommand();
		        client.logout();
		        client.disconnect();
	        } else 
	        {
	        	CInit.getActivity().runOnUiThread(oShowError);
	        }
	        
		} catch (Exception e1)
		{
            try
            {
                client.disconnect();
            } catch (Exception e2)
            {
            }
        	CInit.getActivity().runOnUiThread(oShowError);
		} finally
		{
			try
			{
				if (oUploadStream != null)
					oUploadStream.close();
			} catch (Exception e3)
			{
			}
		}
	}

    /**
     * Accumulates bytes over several copyStream calls, so one dialog tracks all zip entries
     * together; progress is mBytesTransferred / mTotalBytes in percent, so mTotalBytes must be
     * above zero before copying starts.
     */
    public class MyCopyStreamAdapter extends CopyStreamAdapter
    {
        public double mBytesTransferred;
        public double mTotalBytes;
        public ProgressDialog progressBar;

        @Override
        public void bytesTransferred(long totalBytesTransferred, int bytesTransferred, long streamSize)
        {
            mBytesTransferred += bytesTransferred;
            progressBar.setProgress((int) Math.round((mBytesTransferred / mTotalBytes) * 100));
        }

        @Override
        public void bytesTransferred(CopyStreamEvent event)
        {
        }
    }

	/**
	 * Must be called on the UI thread, because the dialog is created and shown here; mLicenseOwner
	 * must be set for the file name. Records device identity in the database, then on a worker
	 * thread zips smokdata.db and the extra files, uploads the archive and deletes it.
	 */
	public void UploadCloud()
	{
	    final MyCopyStreamAdapter streamListener = new MyCopyStreamAdapter();
	
	    streamListener.progressBar = new ProgressDialog(CInit.getActivity());
	    streamListener.progressBar.setCancelable(false);
	    streamListener.progressBar.setCanceledOnTouchOutside(false);
	    streamListener.progressBar.setMessage("Übertragung Transporter SMOKonTour -> Cloud ...");
	    streamListener.progressBar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
	    streamListener.progressBar.setProgress(0);
	    streamListener.progressBar.setMax(100);
	    streamListener.progressBar.show();
	
		// The remote name combines the owner identification from HoleIdentifikation and the
		// Android ID between fixed prefix and suffix.
		final String cFTPFileName = "Transporter_"+HoleIdentifikation()+"_H_"+getAndroidId()+"_Mobil.zip";
		
		if( mDatabase != null)
			mDatabase.SaveMACAddress(getMACAddress(),getAndroidId(),getAndroidVersion());
		
	    new Thread()
	    {
	        public void run()
	        {
	            String _dbFileName = mDatabaseDirectory + "/smokdata.db";
	            double _CorrectDataBytes = 0;
	            boolean _ZipOk = false;
	            ZipOutputStream out = null;
	            InputStream origin = null;
	
	            try
	            {
	                out = new ZipOutputStream(new BufferedOutputStream(
	                        getZIPFileOutputStream()));
                    ArrayList<String> _AdditionalFiles = new ArrayList<String>();

                    try
	                {
		                _AdditionalFiles = CGrundstueck.getAddionalFilesForUpload(CInit.this);
	
		                for( int i=0;i<_AdditionalFiles.size();i++)
	                    {
                            File _AdditionalFile = new File(_AdditionalFiles.get(i));
			                // The extra files count twice toward the total, once for conversion
			                // and once for copying into the zip, while _CorrectDataBytes keeps
			                // their single size.
			                streamListener.mTotalBytes += _AdditionalFile.length();
	                    }

                        _CorrectDataBytes = streamListener.mTotalBytes;

                        streamListener.mTotalBytes += streamListener.mTotalBytes; // Dateikonvertierung 50%
                    } catch (Exception e)
	                {
		                ErrorMessage(
		                        "UploadCloud",
				                "Exception in evaluating images",
				                e.getLocalizedMessage(),0);
                    }
	
                    // Closed so no connection writes to the SQLite file while it is copied;
                    // connectDB reopens it after the extra files are added, and doAfterUpload runs
                    // on the new connection.
                    closeDB();
	
	                streamListener.mBytesTransferred = 0;
	                // Example: 10 MB of extra files and a 10 MB database give a 30 MB total, so
	                // the zip phase ends at 20/30, about 67 %, after which UploadFTP sets the bar
	                // from 50 % upward.
	                streamListener.mTotalBytes += new File(_dbFileName).length();
	
	                FileInputStream fi = new FileInputStream(_dbFileName);
	                origin = new BufferedInputStream(fi, 4096);
	                // Entries are named after the last slash, so the archive is flat: smokdata.db
	                // plus the bare names of the extra files.
	                ZipEntry entry = new ZipEntry(_dbFileName.substring(_dbFileName.lastIndexOf("/") + 1));
	                out.putNextEntry(entry);
	
	                Util.copyStream(origin, out, 4096, new File(_dbFileName).length(), streamListener);
	
	                origin.close();
	
	                for (int i = 0; i < _AdditionalFiles.size(); i++)
	                {
						try
						{
							// Empty files are skipped; a failure on one file closes its stream and
							// stops adding further files, but the archive is still finished and
							// uploaded.
							if (new File(_AdditionalFiles.get(i)).length() > 0)
							{
								FileInputStream _fis = new FileInputStream(_AdditionalFiles.get(i));
								origin = new BufferedInputStream(_fis, 4096);
								ZipEntry _ZIPEntry = new ZipEntry(_AdditionalFiles.get(i).substring(
										_AdditionalFiles.get(i).lastIndexOf("/") + 1));
								out.putNextEntry(_ZIPEntry);
	
								Util.copyStream(origin, out, 4096, new File(_AdditionalFiles.get(i)).length(), streamListener);
	
								origin.close();
							}
						} catch (Exception e)
						{
							origin.close();
							break;
						}
	                }
	
	                connectDB();
	                mDatabase.doAfterUpload();
	
	                out.flush();
	                out.close();
	                _ZipOk = true;

                } catch (Exception e)
	            {
		            ErrorMessage(
		                    "UploadCloud",
		                    "Exception in creating zip-file",
		                    e.getLocalizedMessage(),0);
		            try
		            {
		                if (origin != null)
		                    origin.close();
		                if (out != null)
		                    out.close();
		            } catch (Exception e2)
		            {
		            }
	            }
			
			// Runs whether or not zipping succeeded; the upload happens only when the archive was
			// finished, and the temporary file is deleted afterwards.
			long nZIPSize = getZIPFileSize();
			
	        streamListener.mTotalBytes = nZIPSize + _CorrectDataBytes;
			if (_ZipOk)
				UploadFTP(cFTPFileName,getZIPFileInputStream(),nZIPSize,streamListener.progressBar);
            streamListener.progressBar.dismiss();

 	        deleteZIPFile();
        }
	    }.start();
	}

	/**
	 * Multiplies by the main activity's display density and rounds, e.g. 16 dp at density 2.0
	 * gives 32 px; requires mMainActivity.
	 */
	public static int dpToPx(int dp)
	{
	    float density = mMainActivity.getResources().getDisplayMetrics().density;
	    return Math.round((float)dp * density);
	}

	/**
	 * Same with scaledDensity, which includes the user's font scale.
	 */
	public static int spToPx(int sp)
	{
	    float density = mMainActivity.getResources().getDisplayMetrics().scaledDensity;
	    return Math.round((float)sp * density);
	}

	/**
	 * Numbers longer than one character starting with neither 0 nor + get the prefix "030", so
	 * "1234567" dials "0301234567". ACTION_DIAL opens the dialer without placing the call; if no
	 * app handles it, a toast says so via the main activity.
	 */
	public void PhoneCall(String phoneNumber)
	{
		final String dialString;
		
        // The length test comes first, so an empty string never reaches charAt.
        if( phoneNumber.length() > 1 && phoneNumber.charAt(0) != '0' && phoneNumber.charAt(0) != '+')
        {
            phoneNumber = "030"+phoneNumber ;
        }
        dialString = String.format("tel: %s", phoneNumber); 
    
		Intent dialIntent = new Intent(Intent.ACTION_DIAL);
		dialIntent.setData(Uri.parse(dialString));
	
		if( dialIntent.resolveActivity(mDisplayContext.getPackageManager()) != null)
	    	getActivity().startActivity(dialIntent);
		else
		{
	    	mMainActivity.runOnUiThread(new Runnable()
	    	{
	    		public void run()
	    		{
	    			Toast.makeText(CInit.getActivity(), "Es ist kein Telefon-Client installiert, weshalb der Anruf nicht ausgeführt werden kann.", Toast.LENGTH_LONG).show();
	    	   	}
	    	});
		}
	}
	


	/**
	 * Closes the database and finishes the current activity, then hands the downloaded APK to the
	 * system installer in a new task with read access to the FileProvider URI. Start failures are
	 * shown through ErrorMessage with the exception text as the error line.
	 */
	public void doAPKUpdate()
	{
		closeDB();
		getActivity().finish();

		Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.putExtra(Intent.EXTRA_NOT_UNKNOWN_SOURCE, true);
        intent.putExtra(Intent.EXTRA_RETURN_RESULT, true);
        
        String installerPackageName = getActivity().getApplicationInfo().packageName;
        if (installerPackageName != null) 
        {
            intent.putExtra(Intent.EXTRA_INSTALLER_PACKAGE_NAME, installerPackageName);
        }
        
		Uri _Uri = getSMOKAPKUri();

		intent.setDataAndType(_Uri, "application/vnd.android.package-archive");

 	    intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK);
	    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
    
	    try
		{
	    	getActivity().startActivity(intent);
	    } catch(Exception e)
	   	{
			ErrorMessage("CInit::doAPKUpdate",e.getLocalizedMessage(),"Error",-1);
		}
	}

	
	/**
	 * Needs an open database. Checks that every plant's room exists and belongs to the same
	 * operator, and that every smoke alarm's building belongs to its property and its room to its
	 * operator. Each finding goes through ErrorMessage with the plant or alarm ID, so all collect
	 * in one alert, followed by a summary with the error count.
	 */
	public void checkDatabase()
	{
		Cursor _Anlage,_Raum,_RWM,_Gebaeude;
		int _AnlageID,_BetreiberID,_RaumID,_BetreiberRaumID,_GrundID,_GebaeudeID,_GebaeudeGrundID;
		int _RWMID;
					
		int nErrorCount = 0;
		
	    _Anlage =  mDatabase.mDb.rawQuery(String.format("SELECT DISTINCT AnlagenID,BetreiberID,RaumID FROM Anlagendaten ORDER BY AnlagenID"), null);
	    if( _Anlage != null)
	    {
		    while( _Anlage.moveToNext())
		    {
		    	_AnlageID = _Anlage.getInt(0);
		    	_BetreiberID = _Anlage.getInt(1);
		    	_RaumID = _Anlage.getInt(2);
		    	
		    	// A null cursor and a missing row are both reported as a missing room.
		    	_Raum = mDatabase.mDb.rawQuery(String.format("SELECT DISTINCT RaumID,BetreiberID FROM Raum WHERE RaumID='%d'",_RaumID), null);
		    	if( _Raum != null)
		    	{
					if( _Raum.moveToFirst())
					{
						_BetreiberRaumID = _Raum.getInt(1);
						
						if( _BetreiberRaumID != _BetreiberID)
						{	
							ErrorMessage("checkDatabase","Raumzuordnung","Raumzuordnung zu Betreiber fehlerhaft",_AnlageID);
							nErrorCount++;
						}
					} else
					{
						ErrorMessage("checkDatabase","Anlagendaten","Raum fehlt",_AnlageID);
						nErrorCount++;
					}
					_Raum.close();
		    	} else
		    	{
					ErrorMessage("checkDatabase","Anlagendaten","Raum fehlt",_AnlageID);
					nErrorCount++;
		    	}
		    }
			_Anlage.close();
	    }
	    
	    _RWM =  mDatabase.mDb.rawQuery(String.format("SELECT DISTINCT RauchmelderID,GrundID,GebäudeID,BetreiberID,RaumID FROM Rauchmelder ORDER BY RauchmelderID"), null);
	    if( _RWM != null)
	    {
		    while( _RWM.moveToNext())
		    {
		    	_RWMID = _RWM.getInt(0);
		    	_GrundID = _RWM.getInt(1);
		    	_GebaeudeID = _RWM.getInt(2);
		    	_BetreiberID = _RWM.getInt(3);
		    	_RaumID = _RWM.getInt(4);
		    	    			    			    	
		    	_Gebaeude = mDatabase.mDb.rawQuery(String.format("SELECT DISTINCT GebäudeID,GrundID FROM Gebäude WHERE GebäudeID='%d'",_GebaeudeID), null);
		    	if( _Gebaeude != null)
		    	{
					if( _Gebaeude.moveToFirst())
					{
						_GebaeudeGrundID = _Gebaeude.getInt(1);
						
						if( _GebaeudeGrundID != _GrundID)
						{	
							ErrorMessage("checkDatabase","Rauchmelder","Gebäudezuordnung zu RWM fehlerhaft",_RWMID);
							nErrorCount++;
						}
					} else
					{
						ErrorMessage("checkDatabase","Rauchmelder","Gebäude fehlt",_RWMID);
						nErrorCount++;
					}
					_Gebaeude.close();
		    	} else
		    	{
					ErrorMessage("checkDatabase","Rauchmelder","Gebäude fehlt",_RWMID);
					nErrorCount++;
		    	}

		    	_Raum = mDatabase.mDb.rawQuery(String.format("SELECT DISTINCT RaumID,BetreiberID FROM Raum WHERE RaumID='%d'",_RaumID), null);
		    	if( _Raum != null)
		    	{
					if( _Raum.moveToFirst())
					{
						_BetreiberRaumID = _Raum.getInt(1);
						
						if( _BetreiberRaumID != _BetreiberID)
						{	
							ErrorMessage("checkDatabase","Rauchmelder","Raumzuordnung zu Betreiber fehlerhaft",_RWMID);
							nErrorCount++;
						}
					} else
					{
						ErrorMessage("checkDatabase","Rauchmelder","Raum fehlt",_RWMID);
						nErrorCount++;
					}
					_Raum.close();
		    	} else
		    	{
					ErrorMessage("checkDatabase","Rauchmelder","Raum fehlt",_RWMID);
					nErrorCount++;
		    	}
		    }
			_RWM.close();
	    }

	    // The summary passes ID 0, so it also shows an "ID:0" line.
	    if( nErrorCount == 0)
	    	ErrorMessage("checkDatabase","Alles ok","",0);
	    else
	    	ErrorMessage("checkDatabase",String.format("Fehler gefunden:%d", nErrorCount),"",0);
	}
	/**
	 * These accessors need an open database and read fields of the current CDatabase.
	 */
	public int getGebuehrenJahr()
	{
		return mDatabase.mJahr;
	}

	public String getBafaMPassword()
	{
		return mDatabase.mBafaM;
	}
	
	public boolean bMessgeraeteNichtMehrAktuell()
	{
    	return false;
	}

	public void setLizenz(String _String)
	{
		mDatabase.setLizenz(_String);
	}

	/**
	 * Parses the database's mMobilVersion as year.main.sub and the app's version as AppVersionYear
	 * plus main.sub from AppVersionNumber, keeping only digits and counting dots as separators. An
	 * update is required when year or main differ or the database sub version is higher; database
	 * 3.5 against app 3.4 gives true, against 3.6 false. Without a database or version string the
	 * database fields stay 0.
	 */
	public boolean bUpdateRequired()
	{
		int _DatabaseVersionYear=0,_DatabaseMainVersion=0,_DatabaseSubVersion=0;
		int nIndex;
		
		if( mDatabase != null && mDatabase.mMobilVersion != null)
		{
			nIndex = 0;
			for( int i=0; i < mDatabase.mMobilVersion.length();i++)
			{
				char cCharacter = mDatabase.mMobilVersion.charAt(i);
				if( cCharacter == '.')
					nIndex++;
				else
				if( cCharacter >= '0' && cCharacter <= '9')
				{
					switch( nIndex)
					{
					case 0:
							_DatabaseVersionYear = _DatabaseVersionYear*10+cCharacter-'0';
							break;
					case 1:
							_DatabaseMainVersion = _DatabaseMainVersion*10+cCharacter-'0';
							break;
					case 2:
							_DatabaseSubVersion = _DatabaseSubVersion * 10 + cCharacter - '0';
							break;
					}
				}
			}
		}
			
		int _MobileVersionYear,_MobileMainVersion=0,_MobileSubVersion=0;

		// AppVersionYear must be plain integer text or parseInt throws NumberFormatException.
		_MobileVersionYear = Integer.parseInt(mDisplayContext.getResources().getString(R.string.AppVersionYear));		
		String cMobilSubVersion = mDisplayContext.getResources().getString(R.string.AppVersionNumber);

		nIndex = 0;
		for( int i=0; i < cMobilSubVersion.length();i++)
		{
			char cCharacter = cMobilSubVersion.charAt(i);
			if( cCharacter == '.')
				nIndex++;
			else
			if( cCharacter >= '0' && cCharacter <= '9')
			{
				switch( nIndex)
				{
				case 0:
						_MobileMainVersion = _MobileMainVersion*10+cCharacter-'0';
						break;
				case 1:
						_MobileSubVersion = _MobileSubVersion*10+cCharacter-'0';
						break;
				}
			}
		}

		if( _DatabaseVersionYear != _MobileVersionYear)
			return true;
			
		if( _DatabaseMainVersion != _MobileMainVersion)
			return true;
			
		if( _DatabaseSubVersion > _MobileSubVersion)
			return true;
		return false;
	}
}
