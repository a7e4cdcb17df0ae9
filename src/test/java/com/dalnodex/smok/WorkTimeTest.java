/*
 * Drives the app's login screen and work-time recording under Robolectric; each test starts from a
 * fresh app with the sample database. Tests click through CLoginActivity, its confirmation dialogs
 * and the header popup with the shared helpers, and call AppStart.settle() after each click so the
 * next dialog, toast or result is in place. Results are checked against the latest toast or
 * dialog, the number from nGetStateZeiterfassung, and the MitarbeiterArbeitszeiten rows read
 * straight from the database. When the main activity asks for a login, the test runs
 * CLoginActivity with that intent and hands the login's result code back through receiveResult, so
 * the main screen goes on.
 */
package com.dalnodex.smok;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.caverock.androidsvg.SVGImageView;
import com.dalnodex.guilibrary.CInit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/** Login and work-time recording, from the app's start with the sample database. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WorkTimeTest.DeviceToast.class)
public class WorkTimeTest
{
	/** Spinner positions of the sample's login list: the Bezirksmeister, then the employees by Nachname. */
	static final int ANNA = 1, DIRK = 2, BERND = 3, CLARA = 4;
	/**
	 * The message of the dialog that follows a successful login: the positive button records the
	 * start of work, the negative one skips it.
	 */
	static final String START = "Soll der Beginn der Arbeitszeit erfasst werden?";

	/** On a device a targetSdk-23 app's text toast has a view (the app colours it); Robolectric's has none. */
	@Implements(Toast.class)
	public static class DeviceToast extends ShadowToast
	{
		@Implementation
		protected static Toast makeText(Context context, CharSequence text, int duration)
		{
			// Going through ShadowToast keeps getTextOfLatestToast working; setView only makes the
			// toast's view non-null.
			Toast toast = ShadowToast.makeText(context, text, duration);
			toast.setView(new TextView(context));
			return toast;
		}
	}

	/**
	 * Rebuilt before every test, so each test sees the unchanged sample database and its own
	 * activities.
	 */
	AppStart app;

	@Before
	public void start() throws Exception
	{
		app = AppStart.startWithSample();
		// These static fields outlive a test, so they are pointed at this test's main activity
		// each time.
		CInit.mMainActivity = app.mMain;
		CInit.mDisplayContext = app.mMain;
	}

	@Test
	public void loginWithRightAndWrongPassword()
	{
		// setup() runs create, start and resume with the intent the main activity used to ask for
		// a login.
		CLoginActivity login = Robolectric.buildActivity(CLoginActivity.class, app.mLoginRequest).setup().get();
		Spinner spinner = login.findViewById(R.id.spinner_UserName);
		List<Object> names = new ArrayList<>();
		for (int i = 0; i < spinner.getCount(); i++)
			names.add(spinner.getItemAtPosition(i));
		assertEquals(Arrays.asList("Max Mustermann", "Anna Schmidt", "Dirk Vogel", "Bernd Weber", "Clara Zimmer"), names);
		// On the first login nothing is preselected, so the spinner stays on position 0.
		assertEquals(0, spinner.getSelectedItemPosition());

		enter(login, ANNA, "bernd");
		assertEquals("Passwort nicht korrekt!", ShadowToast.getTextOfLatestToast());
		// A wrong password only shows the toast; the activity stays open for another try.
		assertFalse(login.isFinishing());

		enter(login, ANNA, "anna");
		// Declining the start of work still ends the login with RESULT_OK.
		answer(START, BUTTON_NEGATIVE);
		assertTrue(login.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		// Delivers the login's result to the main activity, which then shows its home page.
		shadowOf(app.mMain).receiveResult(app.mLoginRequest, Activity.RESULT_OK, null);
		AppStart.settle();
		assertTrue(AppStart.texts(app.mMain).toString(), AppStart.texts(app.mMain).contains("Startseite"));

		// The next login preselects Anna; with no password anywhere the button only finishes.
		login = Robolectric.buildActivity(CLoginActivity.class, app.mLoginRequest).setup().get();
		assertEquals(ANNA, ((Spinner) login.findViewById(R.id.spinner_UserName)).getSelectedItemPosition());
		// With every Passwort cleared, the click below needs no password and raises no dialog.
		app.mMain.mInit.mDatabase.mDb.execSQL("UPDATE Mitarbeiter SET Passwort = NULL");
		login.findViewById(R.id.button_Login).performClick();
		AppStart.settle();
		assertTrue(login.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
	}

	@Test
	public void openDayIsClosedAndStartRecordedAtLogin()
	{
		CLoginActivity login = login(app.mLoginRequest, BERND, "bernd");
		// Positive fills the unfinished day with a standard day, pauses included.
		answer("Der letzte Arbeitstag wurde nicht abgeschlossen. Soll der Arbeitstag mit einem Standard-Arbeitstag inklusive Pausenzeiten beendet werden?", BUTTON_POSITIVE);
		answer(START, BUTTON_POSITIVE);
		assertTrue(login.isFinishing());
		// Thursday 06:30 to 15:00 as planned, 30 minutes of pause after 6 hours, then today's start.
		List<String> rows = rows("aa000000-0000-4000-8000-000000000002");
		// Two generated segments of the open day, then today's start.
		assertEquals(3, rows.size());
		// Each row reads "date time date time type note", so \S+ matches the date of a start or
		// end.
		assertTrue(rows.get(0), rows.get(0).matches("\\S+ 06:30:00 \\S+ 12:30:00 1 automatisch erzeugt"));
		assertTrue(rows.get(1), rows.get(1).matches("\\S+ 13:00:00 \\S+ 15:00:00 2 automatisch erzeugt"));
		// The first 10 characters are the date, so both generated segments fall on the same day.
		assertTrue(rows.get(0).startsWith(rows.get(1).substring(0, 10)));
		// Only the start and type are checked for today's open segment; its note is empty, hence
		// "null".
		assertTrue(rows.get(2), rows.get(2).startsWith(today()) && rows.get(2).endsWith(" 0 null"));
		// State 0 follows a recorded start; this test file also expects 1 after a pause and 2
		// after the end of work.
		assertEquals(0, app.mMain.mInit.nGetStateZeiterfassung());
	}

	@Test
	public void dayLeftInAPauseIsClosedWithItsPauseAtLogin()
	{
		// substr(..., 1, 11) keeps the date and the following space of the start, so segment 70
		// ends at 15:00 on its own day, with type 1.
		app.mMain.mInit.mDatabase.mDb.execSQL("UPDATE MitarbeiterArbeitszeiten SET ArbeitszeitEnde = substr(ArbeitszeitStart, 1, 11) || '15:00:00', ArbeitszeitTyp = 1 WHERE MitarbeiterArbeitszeitID = 70");
		login(app.mLoginRequest, BERND, "bernd");
		answer("Der letzte Arbeitstag wurde nicht abgeschlossen. Soll der Arbeitstag mit einem Standard-Arbeitstag inklusive Pausenzeiten beendet werden?", BUTTON_POSITIVE);
		// Thursday 06:30 until the pause at 15:00: the missing 30 minutes go after 6 hours, not at the start.
		List<String> rows = rows("aa000000-0000-4000-8000-000000000002");
		// The split is the same as for an open day: 06:30 to 12:30, a 30-minute pause, then 13:00
		// to 15:00.
		assertTrue(rows.get(0), rows.get(0).matches("\\S+ 06:30:00 \\S+ 12:30:00 1 automatisch erzeugt"));
		assertTrue(rows.get(1), rows.get(1).matches("\\S+ 13:00:00 \\S+ 15:00:00 2 automatisch erzeugt"));
	}

	@Test
	public void startPauseAndEndOfWork()
	{
		loggedIn(CLARA, "clara");
		// The header icon is visible once an employee is logged in.
		assertEquals(View.VISIBLE, icon().getVisibility());
		assertEquals(0, app.mMain.mInit.nGetStateZeiterfassung());

		ViewGroup popup = openPopup();
		assertEquals(Arrays.asList("Pause", "Feierabend", "Arbeitszeitprotokoll"), texts(popup));
		// Waits for a new second so the segment started at login is closed by the click.
		nextSecond();
		popup.findViewById(R.id.btnPause).performClick();
		AppStart.settle();
		assertEquals(1, app.mMain.mInit.nGetStateZeiterfassung());
		// After a pause the main activity asks for a login again; logging in and confirming the
		// start brings the state back to 0.
		Intent again = loginRequested();
		login(again, CLARA, "clara");
		answer(START, BUTTON_POSITIVE);
		shadowOf(app.mMain).receiveResult(again, Activity.RESULT_OK, null);
		AppStart.settle();
		assertEquals(0, app.mMain.mInit.nGetStateZeiterfassung());

		nextSecond();
		openPopup().findViewById(R.id.btnFeierabend).performClick();
		AppStart.settle();
		assertEquals(2, app.mMain.mInit.nGetStateZeiterfassung());
		// Ending the day also leads to a login request, which is consumed here and not answered.
		loginRequested();
		List<String> rows = rows("aa000000-0000-4000-8000-000000000004");
		assertEquals(2, rows.size());
		// The pause ends with type 1 and the end of work with type 2, neither with a note.
		assertTrue(rows.get(0).endsWith(" 1 null") && rows.get(1).endsWith(" 2 null"));
		assertEquals(Arrays.asList("Arbeitsbeginn", "Arbeitszeitprotokoll"), texts(openPopup()));
	}

	@Test
	public void endOfWorkWithoutPauseAsksForThePause()
	{
		loggedIn(DIRK, "dirk");
		openPopup().findViewById(R.id.btnFeierabend).performClick();
		AppStart.settle();
		// The state stays 0 while the dialog asking for the pause is open.
		assertEquals(0, app.mMain.mInit.nGetStateZeiterfassung());
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// The pause hour is read from the picker, as the test does not set it.
		int hour = ((NumberPicker) dialog.findViewById(R.id.numberPicker_StartPauseHour)).getValue();
		assertEquals(30, ((NumberPicker) dialog.findViewById(R.id.numberPicker_PauseDauer)).getValue());
		dialog.getButton(BUTTON_POSITIVE).performClick();
		AppStart.settle();

		List<String> rows = rows("aa000000-0000-4000-8000-000000000003");
		assertEquals(2, rows.size());
		// The pause runs from the chosen hour:00 for 30 minutes (seconds are those of the end of work).
		assertTrue(rows.get(0), rows.get(0).matches(String.format("\\S+ \\S+ %s %02d:00:\\d\\d 1 automatisch erzeugt", today(), hour)));
		assertTrue(rows.get(1), rows.get(1).startsWith(String.format("%s %02d:30:", today(), hour)));
		assertTrue(rows.get(1), rows.get(1).endsWith(" 2 automatisch erzeugt"));
	}

	@Test
	public void protocolShowsDaysPausesHoursAndStoresCorrectionNote()
	{
		CLoginActivity login = login(app.mLoginRequest, ANNA, "anna");
		answer(START, BUTTON_NEGATIVE);
		// Passes the login's own result code back, as loggedIn does.
		shadowOf(app.mMain).receiveResult(app.mLoginRequest, shadowOf(login).getResultCode(), null);
		AppStart.settle();
		openPopup().findViewById(R.id.btnListOfWork).performClick();
		AppStart.settle();
		// Opening the protocol asks for a login first; the protocol shows only after that login is
		// answered.
		Intent request = loginRequested();
		login = login(request, ANNA, "anna");
		answer(START, BUTTON_NEGATIVE);
		shadowOf(app.mMain).receiveResult(request, shadowOf(login).getResultCode(), null);
		AppStart.settle();

		// The latest popup window is now the protocol.
		View protocol = popup().getContentView();
		List<String> texts = texts(protocol);
		Calendar yesterday = Calendar.getInstance();
		yesterday.add(Calendar.DATE, -1);
		// The week's hours use a decimal comma, compared with a 38-hour week.
		assertTrue(texts.toString(), texts.get(0).matches("Wochenarbeitszeit \\d+,\\d\\dh von 38,00h"));
		// Yesterday's heading uses the German weekday and dd.MM.yyyy date; the eight texts after
		// it are the two segments with their durations and notes.
		int day = texts.indexOf(new SimpleDateFormat("EEEE, dd.MM.yyyy", Locale.GERMANY).format(yesterday.getTime()));
		assertEquals(Arrays.asList("07:00", "12:00", "05:00", "Pause 30 Minuten", "12:30", "15:30", "03:00", "Fahrzeit nachgetragen"),
				texts.subList(day + 1, day + 9));

		List<View> edits = new ArrayList<>();
		// Only the clickable SVG icons are needed; the first one edits the first segment.
		collect(protocol, new ArrayList<>(), edits);
		edits.get(0).performClick();
		AppStart.settle();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.editText_Korrektur)).setText("Werkstatt statt Kehrbezirk");
		// The negative button is the one that stores the note here.
		dialog.getButton(BUTTON_NEGATIVE).performClick();
		AppStart.settle();
		assertTrue(rows("aa000000-0000-4000-8000-000000000001").get(0).endsWith(" 2 Werkstatt statt Kehrbezirk"));
		texts = texts(protocol);
		// 07:15 to 15:45 gives 08:30 hours, with the stored note beside it.
		assertEquals(Arrays.asList("07:15", "15:45", "08:30", "Werkstatt statt Kehrbezirk"), texts.subList(2, 6));
	}

	/** Logs in as the employee, answers the start-of-work prompt with "Ja" and lets the main screen start. */
	void loggedIn(int who, String password)
	{
		CLoginActivity login = login(app.mLoginRequest, who, password);
		answer(START, BUTTON_POSITIVE);
		shadowOf(app.mMain).receiveResult(app.mLoginRequest, shadowOf(login).getResultCode(), null);
		AppStart.settle();
	}

	static CLoginActivity login(Intent request, int who, String password)
	{
		// A fresh activity per call, started with the given request intent.
		CLoginActivity login = Robolectric.buildActivity(CLoginActivity.class, request).setup().get();
		enter(login, who, password);
		return login;
	}

	static void enter(CLoginActivity login, int who, String password)
	{
		((Spinner) login.findViewById(R.id.spinner_UserName)).setSelection(who);
		((EditText) login.findViewById(R.id.editText_Password)).setText(password);
		login.findViewById(R.id.button_Login).performClick();
		// Settling after the click makes the toast or the next dialog available to the caller.
		AppStart.settle();
	}

	static void answer(String message, int button)
	{
		// Checking both the showing state and the message makes a test fail when a different
		// dialog is on top.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(message, shadowOf(dialog).getMessage().toString());
		dialog.getButton(button).performClick();
		AppStart.settle();
	}

	Intent loginRequested()
	{
		// getNextStartedActivity removes the intent it returns, so each call sees the next started
		// activity.
		Intent next = shadowOf(app.mMain).getNextStartedActivity();
		assertEquals(CLoginActivity.class.getName(), next.getComponent().getClassName());
		return next;
	}

	View icon()
	{
		// The header icon is a private field of the main activity, read by reflection.
		return ReflectionHelpers.getField(app.mMain, "mMitarbeiterState");
	}

	/** Taps the header's employee icon and returns the popup it opens. */
	ViewGroup openPopup()
	{
		icon().performClick();
		AppStart.settle();
		assertTrue(popup().isShowing());
		return (ViewGroup) popup().getContentView();
	}

	static PopupWindow popup()
	{
		// The most recent popup window opened in the application.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** The employee's MitarbeiterArbeitszeiten as "start end type note", in the order they were written. */
	List<String> rows(String guid)
	{
		List<String> out = new ArrayList<>();
		// The Cursor is closed by try-with-resources; ordering by ID gives the order of insertion.
		try (Cursor c = app.mMain.mInit.mDatabase.mDb.rawQuery("SELECT ArbeitszeitStart, ArbeitszeitEnde, ArbeitszeitTyp, Korrektur"
				+ " FROM MitarbeiterArbeitszeiten WHERE MitarbeiterGUID = ? ORDER BY MitarbeiterArbeitszeitID", new String[] {guid}))
		{
			while (c.moveToNext())
				out.add(c.getString(0) + " " + c.getString(1) + " " + c.getInt(2) + " " + c.getString(3));
		}
		return out;
	}

	static String today()
	{
		// Formats the date like the start of a row, in the default time zone.
		return new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime());
	}

	/** Waits for the next second, as a segment that ends in the second it started counts as still open. */
	static void nextSecond()
	{
		long second = System.currentTimeMillis() / 1000;
		// Spins until the epoch second changes; Thread.yield lets other threads run meanwhile.
		while (System.currentTimeMillis() / 1000 == second)
			Thread.yield();
	}

	static List<String> texts(View view)
	{
		List<String> texts = new ArrayList<>();
		// The icons list is discarded; only the texts are returned.
		collect(view, texts, new ArrayList<>());
		return texts;
	}

	/** The visible texts and the clickable SVG icons, in view order. */
	static void collect(View v, List<String> texts, List<View> icons)
	{
		// An invisible view is skipped together with all its children.
		if (v.getVisibility() != View.VISIBLE)
			return;
		// TextViews with empty text add nothing.
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			texts.add(((TextView) v).getText().toString());
		// Only SVG icons with a click listener are gathered; they are the edit buttons of the
		// protocol.
		if (v instanceof SVGImageView && v.hasOnClickListeners())
			icons.add(v);
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				collect(((ViewGroup) v).getChildAt(i), texts, icons);
	}
}
