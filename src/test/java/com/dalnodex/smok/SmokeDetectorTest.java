/*
 * Robolectric tests of the smoke-detector pages under one operator. Before each test, the street
 * is picked in the street spinner's popup, VIEW_BETREIBER is sent through the message handler, and
 * the operator header is tapped, so every test starts on the open operator. Tests act through
 * shown texts (tap), shown ids (find and text), microphone audio from DetectorSignal, scanner
 * results returned as activity results, and a Bluetooth socket driven by MbwblueReceiver; they
 * then check fields, toasts and rows through sql. The config uses a wide landscape screen and the
 * PropertyPages tab shadows, so tab contents sit in the view tree where the searches can reach
 * them.
 */
package com.dalnodex.smok;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.dalnodex.objects.CMainSort;
import com.dalnodex.stubs.MbwblueReceiver;
import com.journeyapps.barcodescanner.CaptureActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.Set;

import Tuner.DetectorSignal;

/** Smoke detectors of the operator "Familie Krüger" (Lindenstraße 4): record, maintenance, readout, QR code, Bluetooth. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi", shadows = {PropertyPages.RealTabHost.class, PropertyPages.RealTabSpec.class})
public class SmokeDetectorTest
{
	// Exactly the header label; tap compares whole texts with equals, so a shorter string would
	// not match.
	static final String KRUEGER = "Vorderhaus, EG, links, Familie Krüger, 0331 123456, Bitte klingeln bei Krüger, nur vormittags";
	// Today's date in the same form as the start of the stored Datum values, checked with LIKE or
	// concatenation.
	static final String TODAY = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

	AppStart app;

	@Before
	public void openOperator() throws Exception
	{
		app = AppStart.behindLicense();
		app.mMain.mStreetSpinner.performClick();
		settle();
		// The street list is the content of the latest popup window that the spinner opened.
		ExpandableListView streets = (ExpandableListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		List<CMainSort> groups = app.mMain.mInit.mDatabase.mMainSortList;
		// Scans every group's streets; each match expands its group first, because a child of a
		// collapsed group has no flat list position to click.
		for (int g = 0; g < groups.size(); g++)
			for (int c = 0; c < groups.get(g).mStreets.size(); c++)
				if (groups.get(g).mStreets.get(c).mName.equals("Lindenstraße"))
				{
					streets.expandGroup(g);
					streets.performItemClick(null, streets.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c)), 0);
				}
		// Switches to the operator list by message, without a button.
		app.mMain.mMessageHandler.SendMessage(MainActivity.VIEW_BETREIBER, null);
		settle();
		tap(KRUEGER);
	}

	@After
	public void silence()
	{
		// Removes the audio source the test gave ShadowAudioRecord, so later tests do not hear it.
		ShadowAudioRecord.clearSource();
	}

	@Test
	public void detectorRecordAndMaintenanceAreSaved()
	{
		// First the room's tab, then its detector tab.
		tap("Flur(RWM)");
		tap("RWM");
		text(R.id.editText_Typ).setText("Genius Plus X");
		text(R.id.editText_NaechsteWartungDatum).performClick();
		Dialog picker = ShadowDialog.getLatestDialog();
		((DatePicker) picker.findViewById(R.id.datePicker)).updateDate(2027, 5, 30);
		((android.app.AlertDialog) picker).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		tap("Neue Wartung");
		((CheckBox) find(screen(), R.id.checkBox_TestknopfGedrueckt)).setChecked(true);
		text(R.id.editText_Bemerkung).setText("Batterie neu");
		// Saving happens only on close, so the queries below run after this tap.
		tap(KRUEGER); // closing the operator saves it with its rooms, detectors and maintenances

		assertEquals("Genius Plus X|2027-06-30", sql("SELECT Typ || '|' || substr(NächsteWartung, 1, 10) FROM Rauchmelder WHERE RauchmelderID = 1"));
		// The filter on RauchmelderWartungID leaves only rows after the first three IDs, so the
		// new maintenance is found.
		assertEquals(TODAY + "|Batterie neu", sql("SELECT Datum || '|' || Bemerkung FROM RauchmelderWartung WHERE RauchmelderID = 1 AND RauchmelderWartungID > 3"));
	}

	@Test
	public void maintenanceCompleteWritesOneMaintenancePerDetector()
	{
		// a second detector in the Flur: each room label counts its own detectors
		app.mMain.mInit.mDatabase.mDb.execSQL("CREATE TEMP TABLE t AS SELECT * FROM Rauchmelder WHERE RauchmelderID = 1");
		app.mMain.mInit.mDatabase.mDb.execSQL("UPDATE t SET RauchmelderID = 9");
		app.mMain.mInit.mDatabase.mDb.execSQL("INSERT INTO Rauchmelder SELECT * FROM t");
		operator().mRauchmelderWartungKomplettButton.performClick();
		settle();
		android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
		// texts lists the dialog's title, each room with its count, and the button labels, in view
		// order.
		assertEquals("[Rauchwarnmelder-Wartung für alle ok?, Flur   2 RWM, Schlafzimmer   1 RWM, Abbrechen, Ja]", texts(dialog.getWindow().getDecorView()).toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		// The rows are sorted before group_concat, so "1,2,9" means one maintenance today for each
		// detector, including the copy.
		assertEquals("1,2,9", sql("SELECT group_concat(RauchmelderID) FROM (SELECT RauchmelderID FROM RauchmelderWartung WHERE Datum LIKE '" + TODAY + "%' ORDER BY RauchmelderID)"));
	}

	/** What a detector sends: version 1, its serial, Genius Plus X, 3 removals, 2 alarms (1 in the last 3 months), no last alarm, 500 operating days, drift 2. */
	static int[] payload(int serial)
	{
		// The serial fills bytes 1 to 4, most significant first; 4711001 = 0x0047E259 gives 0x00,
		// 0x47, 0xE2, 0x59.
		return new int[] {1, serial >>> 24, serial >> 16 & 0xFF, serial >> 8 & 0xFF, serial & 0xFF, 0x03, 3, 2, 1, 0xFF, 0xFF, 0xF4, 0x01, 7, 0, 0xF3, 0x01, 0, 0, 0x10};
	}

	@Test
	public void readoutOnTheOperatorPageFillsTheDetectorTab()
	{
		// The operator's own detector button; the serial is known, so the detector tab is filled
		// without a question.
		readOut(operator().mRauchmelderButton, DetectorSignal.audio(0, payload(4711001)));
		assertEquals("Rauchmelder-Daten wurden erfolgreich empfangen!", ShadowToast.getTextOfLatestToast());
		assertEquals("Genius Plus X", text(R.id.editText_Typ).getText().toString());
		assertEquals("3", text(R.id.editText_AnzahlDemontagen).getText().toString());
		assertEquals("2", text(R.id.editText_Verschmutzungsgrad).getText().toString());
	}

	@Test
	public void weakSignalIsRejected()
	{
		short[] audio = DetectorSignal.audio(0, payload(4711001));
		// A fixed seed gives the same noise on every run.
		Random noise = new Random(1);
		for (int i = 0; i < audio.length; i++) // a detector far off: noise of twice its level, sync quality 82
			audio[i] = (short) Math.max(-32768, Math.min(32767, audio[i] + 18000 * noise.nextGaussian()));
		readOut(operator().mRauchmelderButton, audio);
		assertEquals("Rauchmelder-Signal zu schwach!", ShadowToast.getTextOfLatestToast());
		// After the rejection, neither the type text nor any detector field is shown.
		assertTrue(find(screen(), "Genius Plus X") == null && find(screen(), R.id.editText_Typ) == null);
	}

	@Test
	public void unknownDetectorGoesIntoTheChosenRoom()
	{
		// An unknown serial makes the app ask for the room; the spinner is set to the Schlafzimmer
		// entry by its label.
		readOut(operator().mRauchmelderButton, DetectorSignal.audio(0, payload(4712345)));
		android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
		Spinner rooms = (Spinner) dialog.findViewById(R.id.spinner_Raum);
		for (int i = 0; i < rooms.getCount(); i++)
			if (rooms.getItemAtPosition(i).equals("Schlafzimmer"))
				rooms.setSelection(i);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		assertEquals("4712345|Genius Plus X", text(R.id.editText_BeschreibungNr).getText() + "|" + text(R.id.editText_Typ).getText());
		tap(KRUEGER);
		// The new detector is stored in that room, RaumID 3, once the operator is closed.
		assertEquals("3|Hekatron", sql("SELECT RaumID || '|' || Hersteller FROM Rauchmelder WHERE Beschreibung = '4712345'"));
	}

	@Test
	public void readoutOnTheDetectorPageAsksBeforeTakingAnotherSerial()
	{
		tap("Flur(RWM)");
		tap("RWM");
		// The shown detector has serial 4711001, so reading 4711009 brings up a warning first.
		readOut(find(screen(), R.id.imageButton_readout), DetectorSignal.audio(0, payload(4711009)));
		android.app.AlertDialog question = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(texts(question.getWindow().getDecorView()).get(0).startsWith("Achtung! Die Seriennummer stimmt nicht überein!"));
		// Until the user confirms, the field keeps the old serial.
		assertEquals("4711001", text(R.id.editText_BeschreibungNr).getText().toString());
		question.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		assertEquals("4711009|Genius Plus X", text(R.id.editText_BeschreibungNr).getText() + "|" + text(R.id.editText_Typ).getText());
	}

	@Test
	public void qrCodeFormsFillTheDetector()
	{
		// a detector of a new operator: the save on the scanner's pause would reload the operator list under it
		tap("Neuer Betreiber");
		((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		tap("Raum anlegen");
		tap("Neue Anlage");
		// The kind is chosen in the dialog's window, so the tap searches that window, not the
		// screen.
		tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Rauchmelder");
		scan(screen(), R.id.imageButton_readoutqr, "SNBAR123456789");
		// Each scan writes what its code carries into the fields.
		assertEquals("123456789|Pyrexx|PX-1||", detector());
		scan(screen(), R.id.imageButton_readoutqr, "Genius Plus|H-2|0|4711777|150318|x");
		assertEquals("4711777|Hekatron|Genius Plus|2018|", detector());
		scan(screen(), R.id.imageButton_readoutqr, "HVG RWM 12345678;2019");
		assertEquals("12345678|HVG|1|2018|C72212345678011A", detector());
		scan(screen(), R.id.imageButton_readoutqr, "*000123456789012"); // leading non-alphanumerics are dropped
		// Only the serial changes; manufacturer, type, year and OMS ID remain from the previous
		// scan.
		assertEquals("000123456789012|HVG|1|2018|C72212345678011A", detector());
	}

	@Test
	public void bluetoothReadoutGivesEachReceivedRadioDetectorItsMaintenance() throws Exception
	{
		tap("Schlafzimmer(RWM)");
		tap("RWM");
		text(R.id.editText_OMSID).setText("AB2004711002011A"); // manufacturer HEK, ident 04711002, version 1, smoke detector
		tap("RWM"); // closing the detector saves it
		// A fake Bluetooth environment: an enabled adapter with one bonded device named MBWBLUE-1,
		// plus the BLUETOOTH_CONNECT permission.
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		BluetoothDevice mbwblue = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
		shadowOf(mbwblue).setName("MBWBLUE-1");
		shadowOf(adapter).setEnabled(true);
		shadowOf(adapter).setBondedDevices(Set.of(mbwblue));
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);

		operator().mRauchmelderBluetoothButton.performClick();
		// The socket the app opened on the button click; its shadow's streams let the receiver
		// read what the app sends and feed its replies.
		BluetoothSocket link = ReflectionHelpers.getField(app.mMain.mInit.mBluetoothInterface, "mmSocket");
		MbwblueReceiver receiver = new MbwblueReceiver(shadowOf(link).getOutputStreamSink(), shadowOf(link).getInputStreamFeeder());
		// OMSGeraete holds no key (the app recreates it empty at every open), so the key the code looks up is 16 zero bytes
		receiver.hear(new byte[] {(byte) 0xAB, 0x20, 0x02, 0x10, 0x71, 0x04, 0x01, 0x1A}, new byte[16]);
		receiver.start();
		Dialog progress = ShadowDialog.getLatestDialog();
		// Settles up to 100 times until the progress dialog shows " + ".
		for (int i = 0; i < 100 && !texts(progress.getWindow().getDecorView()).contains(" + "); i++)
			settle();
		assertEquals("[MBWBLUE: Rauchwarnmelder werden gesucht, Familie Krüger, EG, links,  + ,   AB2004711002011A, Abbrechen, Weitersuchen]", texts(progress.getWindow().getDecorView()).toString());
		// The received radio detector, ID 2, gets today's maintenance with this result.
		assertEquals("1111100000", sql("SELECT WartungsErgebnis FROM RauchmelderWartung WHERE RauchmelderID = 2 AND Datum LIKE '" + TODAY + "%'"));
		tap(progress.getWindow().getDecorView(), "Abbrechen");
		assertTrue(!progress.isShowing());
	}

	@Test
	public void readoutInARoomPutsAnUnknownDetectorIntoThatRoom()
	{
		tap("Schlafzimmer(RWM)");
		// The room's own detector button, so an unknown serial goes into this room without the
		// room dialog.
		readOut(((CDataView_Raum) operator().mRaumTabHost.getCurrentTabEntry()).mRauchmelderButton, DetectorSignal.audio(0, payload(4712345)));
		assertEquals("4712345|Genius Plus X", text(R.id.editText_BeschreibungNr).getText() + "|" + text(R.id.editText_Typ).getText());
		tap(KRUEGER);
		assertEquals("3", sql("SELECT RaumID FROM Rauchmelder WHERE Beschreibung = '4712345'"));
	}

	@Test
	public void searchFieldTakesTheReadSerialAndTheScannedCode()
	{
		// Opens the search dialog by message.
		app.mMain.mMessageHandler.SendMessage(MainActivity.DO_SEARCH, null);
		settle();
		CDialog_Search search = app.mMain.mSearchDialog;
		readOut(find(search.mDialog.getWindow().getDecorView(), R.id.imageButton_readout), DetectorSignal.audio(0, payload(4711002)));
		assertEquals("4711002", search.mEditText_Search.getText().toString());
		scan(search.mDialog.getWindow().getDecorView(), R.id.imageButton_readoutqr, "SNBAR987654321");
		// A scanned code goes into the search field unchanged.
		assertEquals("SNBAR987654321", search.mEditText_Search.getText().toString());
	}

	@Test
	public void qrCodeOnTheEfficiencyLabelPageSelectsTheLabel()
	{
		tap("Heizraum (BW-Kessel)");
		tap("BW-Kessel ");
		CDataView_Anlage boiler = (CDataView_Anlage) ((CDataView_Raum) operator().mRaumTabHost.getCurrentTabEntry()).mTabHost.getCurrentTabEntry();
		// Pages through at most 12 pages until the efficiency label spinner is shown.
		for (int i = 0; i < 12 && find(screen(), R.id.spinner_EffizienzLabelNr) == null; i++)
		{
			((View) ReflectionHelpers.getField(boiler.mTabPager, "mButtonNextPage")).performClick(); // the pager's arrow
			settle();
		}
		// Searching by the exact text "C" finds the class choice.
		find(screen(), "C").performClick(); // class C offers the free C labels
		scan(screen(), R.id.imageButton_readoutqr, "EL-00001-6-0003");
		assertEquals("EL-00001-6-0003", ((Spinner) find(screen(), R.id.spinner_EffizienzLabelNr)).getSelectedItem());
	}

	// --- helpers

	static List<String> texts(View v)
	{
		// Collects the non-empty texts of shown TextViews depth-first, in child order; buttons are
		// TextViews, so their labels appear too.
		List<String> out = new ArrayList<>();
		if (v.isShown() && v instanceof TextView && ((TextView) v).getText().length() > 0)
			out.add(((TextView) v).getText().toString());
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
			out.addAll(texts(((ViewGroup) v).getChildAt(i)));
		return out;
	}

	String detector()
	{
		// Five fields joined by "|"; empty fields leave empty segments, as in "123456789|…||".
		return text(R.id.editText_BeschreibungNr).getText() + "|" + text(R.id.editText_Hersteller).getText() + "|" + text(R.id.editText_Typ).getText() + "|" + text(R.id.editText_Baujahr).getText() + "|" + text(R.id.editText_OMSID).getText();
	}

	/** Taps the QR button; the scanner takes the screen (the app pauses) and hands back the code it read. */
	void scan(View window, int button, String code)
	{
		find(window, button).performClick();
		Intent scanner = shadowOf(app.mMain).getNextStartedActivity();
		assertEquals(CaptureActivity.class.getName(), scanner.getComponent().getClassName());
		// The app is paused before the result arrives, as when the scanner covers it on a device.
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(app.mMain);
		// Hands the code back under the SCAN_RESULT extra as the result of the intent that started
		// the scanner.
		shadowOf(app.mMain).receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", code));
		settle();
	}

	/** Taps a readout button while the microphone hears the audio; returns when the app has shown its answer. */
	void readOut(View button, short[] audio)
	{
		// Grants the microphone permission.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
		// The audio is queued before the click, so recording hears it at once.
		DetectorSignal.play(audio);
		button.performClick();
		// Settles up to 300 times until the success or the weak-signal toast appears; one more
		// settle follows, so the view has updated.
		for (int i = 0; i < 300 && !ShadowToast.showedToast("Rauchmelder-Daten wurden erfolgreich empfangen!") && !ShadowToast.showedToast("Rauchmelder-Signal zu schwach!"); i++)
			settle();
		settle();
	}

	CDataView_Betreiber operator()
	{
		// The operator list in mBetreiberView holds the open operator in mOpenBetreiberView.
		return ReflectionHelpers.getField(ReflectionHelpers.getField(app.mMain, "mBetreiberView"), "mOpenBetreiberView");
	}

	View screen()
	{
		return app.mMain.getWindow().getDecorView();
	}

	/** The shown field with that id. */
	EditText text(int id)
	{
		// Null when no shown view has the id.
		return (EditText) find(screen(), id);
	}

	static View find(View v, int id)
	{
		// A hidden view returns null without searching its children; a shown view with the id
		// returns itself. isShown also requires every ancestor to be visible.
		if (!v.isShown() || v.getId() == id)
			return v.isShown() ? v : null;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
		{
			View found = find(((ViewGroup) v).getChildAt(i), id);
			if (found != null)
				return found;
		}
		return null;
	}

	/** Lets the app's threads finish, runs what they posted and lays the window out. */
	static void settle()
	{
		AppStart.settle();
		// Moves the main looper's clock 100 ms ahead, running the delayed messages that fall due.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	/** Taps the shown text as a user does: the nearest view around it that reacts to a click. */
	void tap(String label)
	{
		tap(screen(), label);
	}

	void tap(View window, String label)
	{
		View v = find(window, label);
		// Climbs from the text to the nearest ancestor with click listeners.
		while (v != null && !v.hasOnClickListeners())
			v = v.getParent() instanceof View ? (View) v.getParent() : null;
		// Fails with the screen's texts when nothing clickable was found.
		assertTrue(label + " not on " + AppStart.texts(app.mMain), v != null);
		v.performClick();
		settle();
	}

	static View find(View v, String label)
	{
		if (!v.isShown())
			return null;
		// Matches the whole text with equals, unlike the contains search in PropertyPages.find.
		if (v instanceof TextView && ((TextView) v).getText().toString().equals(label))
			return v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
		{
			View found = find(((ViewGroup) v).getChildAt(i), label);
			if (found != null)
				return found;
		}
		return null;
	}

	/** First column of the first row, as text; null without a row. */
	String sql(String query)
	{
		// Try-with-resources closes the cursor; null is returned when the query gives no row.
		try (Cursor c = app.mMain.mInit.mDatabase.mDb.rawQuery(query, null))
		{
			return c.moveToFirst() ? c.getString(0) : null;
		}
	}
}
