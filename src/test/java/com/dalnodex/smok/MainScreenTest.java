/*
 * Robolectric tests of MainActivity's main screen on the sample database. start clears a static
 * CInit alert and opens the app past the licence, and every helper then works on the fields app
 * and m it sets. Tests act as a user would, through header buttons, the street and number popups,
 * the search dialog, settings and looper time, and read back view state, CInit fields and the
 * database. The static helpers find, texts, tap and pickRow walk only the visible view tree by
 * shown text and idle the main looper around each action. MainScreenExitTest reuses start,
 * pickStreet and popup.
 */
package com.dalnodex.smok;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalnodex.database.CTableDunstabzugMessung;
import com.dalnodex.guilibrary.CInit;
import com.dalnodex.objects.CArbeitenStatus;
import com.dalnodex.objects.CGrundstueckStatus;
import com.dalnodex.objects.CMainSort;
import com.dalnodex.stubs.SampleDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** The main screen's own jobs, from the app's start on the sample database, behind the licence check. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest
{
	/**
	 * Set by start (or by a test building its own start), and read by every instance helper.
	 */
	AppStart app;
	MainActivity m;

	void start() throws Exception
	{
		// The static field outlives any one activity, so it is cleared before each start.
		ReflectionHelpers.setStaticField(CInit.class, "mDatabaseAlert", null);
		app = AppStart.behindLicense();
		m = app.mMain;
	}

	@Test
	public void homeShowsVersionDeviceLicenceDistrictAndYear() throws Exception
	{
		// A fixed ANDROID_ID lets the home page's Android-ID row be compared exactly.
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
		// Unlike start, this test builds the sample database file itself and creates the activity
		// directly.
		SampleDatabase.build(new File(RuntimeEnvironment.getApplication().getApplicationInfo().dataDir, "databases/smokdata.db"));
		app = new AppStart();
		// SQLiteDatabase registers each database it opens under this lock: holding it keeps the app's
		// database worker opening the database while what onResume posted runs.
		synchronized (ReflectionHelpers.<Object>getStaticField(SQLiteDatabase.class, "sActiveDatabases"))
		{
			// setup drives the activity through create, start and resume.
			m = app.mMain = Robolectric.buildActivity(MainActivity.class).setup().get();
			AppStart.idle();
			// While the lock is held the worker cannot finish opening, so the database is still
			// null here.
			assertNull(m.mInit.mDatabase);
		}
		// Once the lock is released, this waits up to 30 s for the connect thread to open the
		// database.
		ReflectionHelpers.<Thread>getField(m, "mConnectThread").join(30000);
		AppStart.settle();
		// Drains every started intent and keeps the last one aimed at CLoginActivity as the login
		// request.
		for (Intent next; (next = shadowOf(m).getNextStartedActivity()) != null; )
			if (next.getComponent() != null && next.getComponent().getClassName().endsWith("CLoginActivity"))
				app.mLoginRequest = next;
		CInit.mMainActivity = m;
		CLoginActivity login = app.login("meister");
		// Delivers the login's result code to the main activity, as a return from the login screen
		// would.
		shadowOf(m).receiveResult(app.mLoginRequest, shadowOf(login).getResultCode(), null);
		AppStart.settle();

		List<String> texts = AppStart.texts(m);
		int year = Calendar.getInstance().get(Calendar.YEAR);
		// Each label is followed by its value in text order, so indexOf + 1 reads the value; for
		// example "Bezirk" at index 6 yields index 7. A missing label gives -1 and reads index 0,
		// which fails the compare.
		for (String[] row : new String[][] {{"Version", "2019.1.0"}, {"Android-ID", "a1b2c3d4e5f60718"}, {"Freigabe", "KEINE-LIZENZ"},
				{"Bezirk", "0417 / Max Mustermann"}, {"Datenjahr", "" + year}})
			assertEquals(row[1], texts.get(texts.indexOf(row[0]) + 1));
		assertEquals(MainActivity.VIEW_HOME, m.mInit.mCurrentView);
	}

	@Test
	public void infoDialogPagesAndKeepsNotShowingAgain() throws Exception
	{
		start();
		CDialogSMOKonTourInfo info = null;
		// Finds the info dialog fragment shown on start, keeping the last match.
		for (Fragment f : m.getFragmentManager().getFragments())
			if (f instanceof CDialogSMOKonTourInfo)
				info = (CDialogSMOKonTourInfo) f;
		View content = info.getDialog().getWindow().getDecorView();
		assertTrue(texts(content).containsAll(List.of("Hilfe/Neu", "1/10")));
		// The next-page button is private to the tab and is reached by reflection.
		ReflectionHelpers.<View>getField(info.mTab, "mButtonNextPage").performClick();
		AppStart.idle();
		assertTrue(texts(content).contains("2/10"));

		tap(content, "Bis zum nächsten Update nicht mehr anzeigen");
		assertTrue(m.mInit.bGetInfoScreenDelayed());
		// A second activity in the same process reads the stored choice and must show no info
		// dialog fragment.
		MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get();
		for (Fragment f : next.getFragmentManager().getFragments())
			assertFalse(f instanceof CDialogSMOKonTourInfo);
	}

	@Test
	public void streetPopupLoadsTheStreetsFirstProperty() throws Exception
	{
		start();
		m.mStreetSpinner.performClick();
		AppStart.idle();
		View list = popup().getContentView();
		// The popup first lists places, and tapping one lists its streets.
		assertEquals(List.of("Beispieldorf", "Musterstadt"), texts(list));
		tap(list, "Musterstadt");
		pickRow((AbsListView) list, "Lindenstraße");
		// Picking a street loads its first property, GrundID 1 at number 4.
		assertProperty(MainActivity.VIEW_GRUND, 1, "Lindenstraße", "4");
		assertFalse(popup().isShowing());
		assertTrue(AppStart.texts(m).contains("Lindenstraße 4"));
	}

	@Test
	public void numberPopupLoadsThatProperty() throws Exception
	{
		start();
		pickStreet("Musterstadt", "Lindenstraße");
		m.mStreetNumberSpinner.performClick();
		AppStart.idle();
		View list = popup().getContentView();
		assertEquals(List.of("4", "6 a"), texts(list));
		pickRow((AbsListView) list, "6 a");
		assertProperty(MainActivity.VIEW_GRUND, 2, "Lindenstraße", "6 a");
		// The header text writes the number without the space the spinner keeps, "6a" against "6
		// a".
		assertTrue(AppStart.texts(m).contains("Lindenstraße 6a"));
	}

	@Test
	public void nextAndPreviousFollowTheStreetOrder() throws Exception
	{
		start();
		pickStreet("Musterstadt", "Lindenstraße");
		// header(2) is next. The expected order is Dorfstraße 12, Am Markt 1, Lindenstraße 4,
		// Lindenstraße 6 a, so a second next at 6 a stays put.
		header(2).performClick();
		AppStart.settle();
		assertProperty(MainActivity.VIEW_GRUND, 2, "Lindenstraße", "6 a");
		header(2).performClick();
		AppStart.settle();
		assertProperty(MainActivity.VIEW_GRUND, 2, "Lindenstraße", "6 a");
		header(1).performClick();
		AppStart.settle();
		// Previous from Lindenstraße 4 crosses to the street before, Am Markt 1.
		header(1).performClick();
		AppStart.settle();
		assertProperty(MainActivity.VIEW_GRUND, 3, "Am Markt", "1");
		header(1).performClick();
		AppStart.settle();
		assertProperty(MainActivity.VIEW_GRUND, 4, "Dorfstraße", "12");
	}

	@Test
	public void sortByStreetBlockAndDate() throws Exception
	{
		start();
		// A deadline set on the tablet (the hood check of Am Markt 1) is stored as yyyy-MM-dd.
		Calendar in5 = Calendar.getInstance();
		in5.add(Calendar.DAY_OF_MONTH, 5);
		CTableDunstabzugMessung hoodCheck = new CTableDunstabzugMessung(m.mInit.mDatabase, 1, null);
		hoodCheck.setDunstMaengelFristDatum(in5.getTime());
		// The deadline five days ahead is what makes the date sort show a group for that day.
		hoodCheck.onSave(false);
		pickStreet("Musterstadt", "Lindenstraße");
		pickNumber("6 a");
		View sort = ReflectionHelpers.getField(m, "mNewButton_StreetViewState");

		sort.performClick();
		AppStart.idle();
		// Each press of the sort button shows a progress dialog, and for this press its message
		// names the block sort.
		assertEquals("Sortiere nach Blöcken...", shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage());
		settleSort();
		assertEquals(List.of("Block 1", "Lindenstraße", "Block 2"), streetGroups());
		header(2).performClick();
		AppStart.settle();
		// In the block order, next from 6 a is expected to reach Am Markt 1.
		assertProperty(MainActivity.VIEW_GRUND, 3, "Am Markt", "1");

		sort.performClick();
		settleSort();
		// Date groups are labelled dd.MM.yyyy, so the group for the deadline day is looked up in
		// that form.
		String day = new SimpleDateFormat("dd.MM.yyyy").format(in5.getTime());
		List<String> groups = streetGroups();
		assertTrue(groups.toString(), groups.contains(day));
		popup().dismiss();
		m.mStreetSpinner.performClick();
		AppStart.idle();
		tap(popup().getContentView(), day);
		List<String> shown = texts(popup().getContentView());
		assertTrue(shown.toString(), shown.contains("Am Markt"));
		popup().dismiss();

		sort.performClick();
		settleSort();
		// After the place sort, the groups are the places followed by their streets.
		assertEquals(List.of("Beispieldorf", "Musterstadt", "Am Markt", "Lindenstraße"), streetGroups());
		sort.performClick();
		settleSort();
		// A recreated activity keeps the sort.
		for (Fragment f : m.getFragmentManager().getFragments())
			((AlertDialog) ((CDialogSMOKonTourInfo) f).getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppStart.idle();
		Bundle saved = new Bundle();
		m.mInit.mSelectedMainSort = m.mInit.mDatabase.mMainSortList.get(0);
		m.onSaveInstanceState(saved);
		Robolectric.buildActivity(MainActivity.class).setup(saved);
		// Read after the activity built from the saved bundle has finished its setup.
		assertEquals(1, m.mInit.nGetSortState());
	}

	@Test
	public void searchFindsEachKindAndOpensTheRecord() throws Exception
	{
		start();
		// header(0) opens the search dialog.
		header(0).performClick();
		AppStart.idle();
		CDialog_Search search = m.mSearchDialog;
		View dialog = search.mDialog.getWindow().getDecorView();
		// query, result group, result row, view opened, property
		Object[][] cases = {
				{"Dorf", "Grundstück", "dorfstraße 12", MainActivity.VIEW_GRUND, 4},
				{"markt1", "Grundstück", "am markt 1", MainActivity.VIEW_GRUND, 3},
				{"schulz", "Betreiber", "Lindenstraße 6a/ maria schulz", MainActivity.VIEW_BETREIBER, 2},
				{"EL-00001-6-0005", "Anlagen", "Lindenstraße 4/ 3", MainActivity.VIEW_BETREIBER, 1},
				{"4711002", "Rauchwarnmelder", "Lindenstraße 4/ 2", MainActivity.VIEW_BETREIBER, 1},
				{"vorher klingeln", "Memo", "Hund im Hof, vorher klingeln.", MainActivity.VIEW_MEMO, 1}};
		for (Object[] c : cases)
		{
			search.mEditText_Search.setText((String) c[0]);
			search.mButton_Search.performClick();
			search.mButton_Search.performClick();
			AppStart.idle();
			tap(dialog, (String) c[1]);
			// After the group tap the first group must hold exactly one row, and the failure
			// message includes the query and all visible texts.
			assertEquals(c[0] + ": " + texts(dialog), 1, search.mExpandableListView_ResultList.getExpandableListAdapter().getChildrenCount(0));
			tap(dialog, (String) c[2]);
			AppStart.settle();
			// Object[] holds boxed Integers, so the values are read through Number.
			assertEquals((String) c[0], ((Number) c[3]).intValue(), m.mInit.mCurrentView);
			assertEquals((String) c[0], ((Number) c[4]).intValue(), m.mInit.mGrundstueck.getGrundID());
		}
	}

	@Test
	public void hiddenCommandsCheckTheDatabaseAndTurnOnDebugAndPreview() throws Exception
	{
		start();
		header(0).performClick();
		AppStart.idle();
		CDialog_Search search = m.mSearchDialog;
		search.mEditText_Search.setText("Dorf");
		search.mButton_Search.performClick();
		AppStart.idle();
		// The trailing space is part of the command as typed.
		search.mEditText_Search.setText("checkdb ");
		search.mButton_Search.performClick();
		// the list lets go of the results before at once, not at some later layout, so a touch meets no stale row
		assertEquals(0, search.mExpandableListView_ResultList.getCount());
		AppStart.idle();
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("Alles ok"));
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		// Points detector 3 at RaumID 99 so that the next check is expected to report "Raum fehlt"
		// and one error.
		m.mInit.mDatabase.mDb.execSQL("UPDATE Rauchmelder SET RaumID=99 WHERE RauchmelderID=3");
		// The field still holds "checkdb ", so this press runs the check again.
		search.mButton_Search.performClick();
		AppStart.idle();
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("Raum fehlt"));
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("Fehler gefunden:1"));
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		try
		{
			for (String command : new String[] {"Debug", "preview"})
			{
				search.mEditText_Search.setText(command);
				search.mButton_Search.performClick();
				AppStart.idle();
			}
			assertTrue(CInit.mDebug && CInit.mPreview);
			assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("Preview enabled"));
			assertEquals(0, search.mExpandableListView_ResultList.getExpandableListAdapter().getGroupCount());
		} finally
		{
			// Both flags are static, so they are reset even when an assertion fails, keeping later
			// tests from inheriting them.
			CInit.mDebug = CInit.mPreview = false;
		}
	}

	@Test
	public void statusColoursFollowTheOpenWork() throws Exception
	{
		start();
		// white is opaque white as an ARGB int, comparable with ColorDrawable.getColor.
		int red = m.getResources().getColor(R.color.state_red), green = m.getResources().getColor(R.color.state_green), white = 0xffffffff;
		pickStreet("Musterstadt", "Lindenstraße");
		// Property 1: open sweeping months of its F-Bescheid, an open defect, a memo and photos.
		assertEquals(List.of(red, red, red, white, white, red, green, green), buttonColours());
		header(2).performClick();
		AppStart.settle();
		assertEquals(List.of(white, white, red, white, white, white, white, white), buttonColours());

		// The street status by place (sort 0) is computed as by block (sort 1).
		CMainSort place = m.mInit.mDatabase.mMainSortList.get(1);
		CArbeitenStatus byPlace = CGrundstueckStatus.getStreetState(m.mInit, place.findStreet("Lindenstraße"), place);
		// A hand-built CMainSort(1) holding only Lindenstraße is the block sort to compare
		// against.
		CMainSort block = new CMainSort(1);
		block.mStreets.add(place.findStreet("Lindenstraße"));
		CArbeitenStatus byBlock = CGrundstueckStatus.getStreetState(m.mInit, place.findStreet("Lindenstraße"), block);
		assertEquals(CArbeitenStatus.tStatus.OPEN, byPlace.getMaengelState());
		assertEquals(CArbeitenStatus.tStatus.DEADLINE_EXCEEDED, byPlace.getFeuerstaettenschauState());
		assertEquals(byBlock.getMessungenState(), byPlace.getMessungenState());
		assertEquals(byBlock.getWartungenState(), byPlace.getWartungenState());
	}

	@Test
	public void settingsAreStoredOnlyByOk() throws Exception
	{
		start();
		AlertDialog settings = openSettings();
		((CheckBox) settings.findViewById(R.id.checkBox_AutoStop)).setChecked(true);
		// Cancel discards the ticked box, so AutoStop stays off.
		settings.cancel();
		assertFalse(m.mInit.bGetAutoStopEnabled());

		settings = openSettings();
		((CheckBox) settings.findViewById(R.id.checkBox_AutoStop)).setChecked(true);
		((EditText) settings.findViewById(R.id.editText_AutoStopTimerMin)).setText("12");
		((CheckBox) settings.findViewById(R.id.checkBox_Password)).setChecked(false);
		((CheckBox) settings.findViewById(R.id.checkBox_BRBLueftungen)).setChecked(true);
		((CheckBox) settings.findViewById(R.id.checkBox_WorkingTimeRecording)).setChecked(false);
		// In this dialog the negative button is the one that stores the settings.
		settings.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		AppStart.idle();
		assertTrue(m.mInit.bGetAutoStopEnabled());
		assertEquals(12, m.mInit.getAutoStopTimerMin());
		assertEquals("no", m.mInit.getKeyValue("PasswordEnabled", null));
		assertTrue(m.mInit.bGetBRBLueftungenOverride());
		assertFalse(m.mInit.bGetWorkingTimeRecordingEnabled());
		// An empty password field asks for no confirmation.
		assertEquals(settings, ShadowAlertDialog.getLatestAlertDialog());

		// Recreated while the settings are open, the activity starts again without the dialog.
		openSettings();
		Bundle saved = new Bundle();
		m.onSaveInstanceState(saved);
		// Any fragment restored as CDialogSettings fails, naming its class.
		for (Fragment f : Robolectric.buildActivity(MainActivity.class).setup(saved).get().getFragmentManager().getFragments())
			assertFalse(f.getClass().getName(), f instanceof CDialogSettings);
	}

	@Test
	public void passwordIsStoredOnlyWhenBothEntriesMatch() throws Exception
	{
		start();
		for (String confirmation : new String[] {"anders", "", "geheim"})
		{
			// The first two confirmations, a different word and an empty field, must leave no
			// password, and this is checked at the top of each next pass.
			assertNull(m.mInit.getKeyValue("Password", null));
			AlertDialog settings = openSettings();
			((EditText) settings.findViewById(R.id.editText_Password)).setText("geheim");
			settings.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
			AppStart.idle();
			AlertDialog check = ShadowAlertDialog.getLatestAlertDialog();
			((EditText) check.findViewById(R.id.editText_Password)).setText(confirmation);
			check.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
			AppStart.idle();
		}
		// Only the matching third pass stores the value, expected as the trimmed hash of "geheim".
		assertEquals(m.mInit.getPasswordHash("geheim").trim(), m.mInit.getKeyValue("Password", null));
	}

	/** An Application that finds AutoStop switched on when the process starts. */
	public static class AutoStopApp extends CSmokOnTourApp
	{
		@Override
		public void onCreate()
		{
			// The preference is written before super.onCreate, so it is in place when the app
			// reads it at start.
			getSharedPreferences(CInit.REGISTRY_NAME, 0).edit().putString("AutoStop", "yes").commit();
			super.onCreate();
		}
	}

	@Test
	@Config(application = AutoStopApp.class)
	public void idleScreenIsReleasedThenTheUserIsLoggedOff() throws Exception
	{
		start();
		pickStreet("Musterstadt", "Lindenstraße");
		// Drains earlier started intents, so the next one read is the login request caused by the
		// logoff.
		while (shadowOf(m).getNextStartedActivity() != null)
			;
		assertTrue(keepsScreenOn());
		// The screen is released after twice the screen timer (1 min, plus 10 s at the start) without activity.
		idle(Duration.ofSeconds(70));
		// 70 s is below the 130 s release time, so the screen is still kept on; 60 s more reaches
		// 130 s.
		assertTrue(keepsScreenOn());
		idle(Duration.ofSeconds(60));
		assertFalse(keepsScreenOn());
		assertNotNull(m.mInit.mDatabase);
		// Activity in between counts: the auto-stop (25 min + 10 s) needs two idle periods in a row.
		idle(Duration.ofMinutes(25));
		m.mInit.SignApplicationActivity();
		// 25 min 20 s after the activity is short of two full periods in a row, so the database
		// stays open; another 25 min 10 s completes them.
		idle(Duration.ofMinutes(25).plusSeconds(20));
		assertNotNull(m.mInit.mDatabase);
		idle(Duration.ofMinutes(25).plusSeconds(10));
		assertEquals(MainActivity.VIEW_HOME, m.mInit.mCurrentView);
		assertNull(m.mInit.mDatabase);
		app.mLoginRequest = shadowOf(m).getNextStartedActivity();
		assertEquals(CLoginActivity.class.getName(), app.mLoginRequest.getComponent().getClassName());
		// The login screen lists the employees again; logging in brings back the main screen.
		CLoginActivity login = app.login("meister");
		// The user spinner being shown means the employees are listed again.
		assertTrue(login.findViewById(R.id.spinner_UserName).isShown());
		shadowOf(m).receiveResult(app.mLoginRequest, shadowOf(login).getResultCode(), null);
		AppStart.settle();
		assertNotNull(m.mInit.mDatabase);
		assertEquals(MainActivity.VIEW_HOME, m.mInit.mCurrentView);
		assertTrue(AppStart.texts(m).contains("Startseite"));
		pickStreet("Musterstadt", "Lindenstraße");
		assertTrue(AppStart.texts(m).contains("Lindenstraße 4"));
	}

	static void idle(Duration time)
	{
		// Advances the main looper's clock by time, running every task that falls due on the way.
		shadowOf(Looper.getMainLooper()).idleFor(time);
	}

	boolean keepsScreenOn()
	{
		// Idles first, so a pending window flag change is applied before the flags are read.
		AppStart.idle();
		return (m.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
	}

	AlertDialog openSettings()
	{
		// The home button opens the options popup, whose settings button shows the settings
		// dialog.
		m.findViewById(R.id.btnHome).performClick();
		AppStart.idle();
		popup().getContentView().findViewById(R.id.btnSettings).performClick();
		AppStart.idle();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	List<Integer> buttonColours() throws Exception
	{
		// Waits up to 30 s for the thread that computes the states, then idles so the colours it
		// posts are applied.
		ReflectionHelpers.<Thread>getField(m, "mButtonStateThread").join(30000);
		AppStart.idle();
		List<Integer> colours = new ArrayList<>();
		for (String b : new String[] {"Grund", "Abgasanlagen", "Betreiber", "Lueftungen", "Rechnungsausgang", "Dokumente", "Memo", "Photo"})
			colours.add(((ColorDrawable) ReflectionHelpers.<View>getField(m, "mNewBtn" + b).getBackground()).getColor());
		return colours;
	}

	void assertProperty(int view, int grundID, String street, String number)
	{
		assertEquals(view, m.mInit.mCurrentView);
		assertEquals(grundID, m.mInit.mGrundstueck.getGrundID());
		assertEquals(street, m.mStreetSpinner.getText().toString());
		assertEquals(number, m.mStreetNumberSpinner.getText().toString());
	}

	/** The header's search, previous and next buttons, in that order. */
	View header(int index)
	{
		// The children are read in layout order, so an index outside 0 to 2 yields null.
		return ((ViewGroup) m.findViewById(R.id.rightHeaderButtonBar)).getChildAt(index);
	}

	void pickStreet(String group, String street)
	{
		m.mStreetSpinner.performClick();
		AppStart.idle();
		// The group row (place, block or date) is tapped first, then the street row in the list
		// that follows.
		tap(popup().getContentView(), group);
		pickRow((AbsListView) popup().getContentView(), street);
	}

	void pickNumber(String number)
	{
		m.mStreetNumberSpinner.performClick();
		AppStart.idle();
		pickRow((AbsListView) popup().getContentView(), number);
	}

	List<String> streetGroups()
	{
		m.mStreetSpinner.performClick();
		AppStart.idle();
		// Only the top-level group texts are visible when the popup opens, and it is dismissed
		// before returning.
		List<String> groups = texts(popup().getContentView());
		popup().dismiss();
		return groups;
	}

	void settleSort()
	{
		AppStart.idle();
		// Settles up to 100 rounds while the latest dialog is a progress dialog still showing, so
		// a sort that never ends cannot hang the test.
		for (int i = 0; i < 100 && ShadowDialog.getLatestDialog() instanceof ProgressDialog && ShadowDialog.getLatestDialog().isShowing(); i++)
			AppStart.settle();
	}

	static PopupWindow popup()
	{
		// The popup is the latest one the application shadow recorded, not a particular one.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** Taps a list row as a user does: the row that shows the text. */
	static void pickRow(AbsListView list, String text)
	{
		AppStart.idle();
		// Only rows laid out as children are searched, so a row scrolled out of view fails the
		// lookup.
		for (int i = 0; i < list.getChildCount(); i++)
			if (texts(list.getChildAt(i)).contains(text))
			{
				View row = list.getChildAt(i);
				// The item click carries the row's adapter position and id, as a real touch on it
				// would.
				list.performItemClick(row, list.getPositionForView(row), list.getItemIdAtPosition(list.getPositionForView(row)));
				AppStart.settle();
				return;
			}
		throw new AssertionError(text + " not in " + texts(list));
	}

	static void tap(View root, String text)
	{
		// Idles before the search and after the click, so the tree is current and posted work has
		// run.
		AppStart.idle();
		View v = find(root, text);
		if (v == null)
			throw new AssertionError(text + " not in " + texts(root));
		v.performClick();
		AppStart.idle();
	}

	static View find(View v, String text)
	{
		// A view that is not VISIBLE, being INVISIBLE or GONE, hides its whole subtree from the
		// search.
		if (v.getVisibility() != View.VISIBLE)
			return null;
		if (v instanceof TextView && ((TextView) v).getText().toString().equals(text))
			return v;
		// Depth-first in child order, so the first match wins when a text appears twice.
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
			{
				View found = find(((ViewGroup) v).getChildAt(i), text);
				if (found != null)
					return found;
			}
		return null;
	}

	static List<String> texts(View v)
	{
		List<String> out = new ArrayList<>();
		// Invisible subtrees add nothing, and the order is pre-order, each view before its
		// children.
		if (v.getVisibility() != View.VISIBLE)
			return out;
		// Empty texts are skipped, so indexes count only shown strings.
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			out.add(((TextView) v).getText().toString());
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				out.addAll(texts(((ViewGroup) v).getChildAt(i)));
		return out;
	}
}
