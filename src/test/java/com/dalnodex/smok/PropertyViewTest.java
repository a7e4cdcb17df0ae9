/*
 * Robolectric tests that drive the property view the way a user does, through MainActivity's
 * bottom buttons, date and choice dialogs and private fields read by reflection, and then check
 * both the shown widgets and the rows the app keeps in its SQLite database. Each test gets a fresh
 * app behind the license from start() and opens a property with openGrund. Many tests step to
 * another property and back, or switch views, and only then read the database, because those steps
 * are what make the app store the edited values. Helpers pick dates, run one-value queries, page
 * through pagers and open operator, installation and contact tabs.
 */
package com.dalnodex.smok;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import com.dalnodex.guilibrary.CInit;
import com.dalnodex.guilibrary.CTabControl;
import com.dalnodex.guilibrary.CTabEntry;
import com.dalnodex.guilibrary.CTabPager;
import com.dalnodex.guilibrary.CViewSignature;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Calendar;
import java.util.List;

/** The property view (button "Grund"): its data, dates, deadlines, contacts and signature. */
@RunWith(RobolectricTestRunner.class)
public class PropertyViewTest
{
	/**
	 * The running app, replaced before every test by start(), so tests never share screen or
	 * database state.
	 */
	AppStart app;
	/**
	 * Shortcut to the app's CInit, which holds the current property (mGrundstueck), the current
	 * view id and the database that the tests query.
	 */
	CInit init;

	@Before
	public void start() throws Exception
	{
		app = AppStart.behindLicense();
		init = app.mMain.mInit;
	}

	/** Steps with "Vor" (then "Zurück") to the property, then taps the bottom button "Grund". */
	void openGrund(int grundID)
	{
		// Tries at most four forward steps and then at most four backward steps; each loop stops
		// once the GrundID matches, so a property that is already shown costs no click.
		for (int i = 0; i < 4 && init.mGrundstueck.getGrundID() != grundID; i++)
			click("mNewBtnNext");
		for (int i = 0; i < 4 && init.mGrundstueck.getGrundID() != grundID; i++)
			click("mNewBtnPrevious");
		// Fails here when neither direction reached the property within four steps.
		assertEquals(grundID, init.mGrundstueck.getGrundID());
		// Opens the view only once the right property is current; the check on mCurrentView
		// confirms the switch to VIEW_GRUND happened.
		click("mNewBtnGrund");
		assertEquals(MainActivity.VIEW_GRUND, init.mCurrentView);
	}

	/**
	 * Clicks the MainActivity button stored in the private field named mainButton, then settles so
	 * the work posted by the click is done before the test reads anything.
	 */
	void click(String mainButton)
	{
		((View) ReflectionHelpers.getField(app.mMain, mainButton)).performClick();
		AppStart.settle();
	}

	<T extends View> T v(int id)
	{
		// The generic return lets callers assign without a cast; a wrong target type fails with
		// ClassCastException at the caller.
		return app.mMain.findViewById(id);
	}

	String text(int id)
	{
		// Works for EditText fields too, since they are TextViews.
		return ((TextView) v(id)).getText().toString();
	}

	String sql(String query)
	{
		// Returns the first column of the first row as a string, or null when no row matches;
		// SQLite gives numbers back as text, which is why counts and states are compared as "1" or
		// "3".
		Cursor c = init.mDatabase.mDb.rawQuery(query, null);
		try
		{
			return c.moveToFirst() ? c.getString(0) : null;
		} finally
		{
			// Closing in finally frees the cursor even when moveToFirst or getString throws.
			c.close();
		}
	}

	/** Taps a date field and picks the date in the app's date dialog ("Fertig"). */
	void pickDate(int fieldID, int year, int month, int day)
	{
		// A click on a date field opens the app's DatePickerDialog, and the latest dialog shown is
		// taken to be that one.
		v(fieldID).performClick();
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		((DatePicker) dialog.findViewById(R.id.datePicker)).updateDate(year, month, day);
		// Months are zero-based as in Calendar, so pickDate(…, 2024, 1, 29) gives 29.02.2024.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppStart.settle();
	}

	int color(int colorID)
	{
		// Resolves a color resource to its ARGB value so it can be compared with background().
		return app.mMain.getResources().getColor(colorID);
	}

	int background(int id)
	{
		// Throws ClassCastException when the field's background is not a plain ColorDrawable.
		return ((ColorDrawable) v(id).getBackground()).getColor();
	}

	static int year()
	{
		// Expected dates are built from the current year, so the tests pass whenever they run.
		return Calendar.getInstance().get(Calendar.YEAR);
	}

	@Test
	public void editPropertyFieldsAndPickDate()
	{
		// Property 1 is seeded data; the block number is shown padded to four characters.
		openGrund(1);
		assertEquals("Lindenstraße 4", text(R.id.editText_Anschrift));
		assertEquals("LIND4", text(R.id.textView_Kurzruf));
		assertEquals("   1", text(R.id.textView_Blocknummer));
		assertEquals("14.05.2018", text(R.id.editText_FSchau));

		// August lies in the open deadline 7–12: the picker's listener registers it at once.
		pickDate(R.id.editText_Kehrtermin2, year(), 7, 10);
		// Month 7 is August; the field shows dd.MM.yyyy while the deadline table stores yyyy-MM-dd
		// HH:mm:ss.
		assertEquals(String.format("10.08.%d", year()), text(R.id.editText_Kehrtermin2));
		assertEquals(String.format("%d-08-10 00:00:00", year()), sql("SELECT Datum FROM FbescheidTermine WHERE FbescheidTerminID=2"));

		((EditText) v(R.id.editText_InternesKennzeichen)).setText("Hund angeleint");
		((Spinner) v(R.id.spinner_Gashausschau)).setSelection(3);
		// Month 1 is February, and 2024 is a leap year, so day 29 is valid.
		pickDate(R.id.editText_DatumFBescheid, 2024, 1, 29);

		// Stepping away and back reloads property 1, so the checks below see the stored values
		// rather than the edited widgets.
		click("mNewBtnNext");
		click("mNewBtnPrevious");
		assertEquals(1, init.mGrundstueck.getGrundID());
		assertEquals(String.format("10.08.%d", year()), text(R.id.editText_Kehrtermin2));
		assertEquals("Hund angeleint", text(R.id.editText_InternesKennzeichen));
		assertEquals(3, ((Spinner) v(R.id.spinner_Gashausschau)).getSelectedItemPosition());
		assertEquals("29.02.2024", text(R.id.editText_DatumFBescheid));
		assertEquals("Hund angeleint", sql("SELECT InternerEintrag FROM Stammdaten WHERE GrundstueckID=1"));
		// substr keeps only the date part of the stored timestamp.
		assertEquals(String.format("%d-08-10", year()), sql("SELECT substr(Kehrtermin2,1,10) FROM Stammdaten WHERE GrundstueckID=1"));

		// Status rows: the F-Schau of 2018 is overdue (red); a Mangel is open (red).
		assertEquals(color(R.color.state_red), background(R.id.editText_FSchau));
		assertEquals(color(R.color.state_red), background(R.id.textView_StatusMaengel));

		// "Reset" empties the date, and the listener frees the deadline at once.
		v(R.id.editText_Kehrtermin2).performClick();
		((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		// The neutral button is the dialog's reset.
		AppStart.settle();
		// An empty date shows as this placeholder, and the deadline's Datum becomes NULL.
		assertEquals("--.--.----", text(R.id.editText_Kehrtermin2));
		assertNull(sql("SELECT Datum FROM FbescheidTermine WHERE FbescheidTerminID=2"));
	}

	@Test
	public void kehrterminOutsideEveryOpenRangeAsksForTheDeadline()
	{
		// Dorfstraße 12 has one open sweeping deadline, April–September; January fits none of them.
		openGrund(4);
		// Before any pick, the open deadline leaves the Kehrungen row red.
		assertEquals(color(R.color.state_red), background(R.id.textView_StatusKehrungen));
		// Month 0 is January; as no open deadline covers it, nothing is written until the user
		// chooses one.
		pickDate(R.id.editText_Kehrtermin2, year(), 0, 15);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Frist für Kehrtermin wählen", shadowOf(dialog).getTitle().toString());
		assertNull(sql("SELECT Datum FROM FbescheidTermine WHERE FbescheidTerminID=5"));

		// Taps the entry with the id textView5 and confirms; the query below expects the date on
		// deadline row 5.
		dialog.findViewById(R.id.textView5).performClick();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppStart.settle();
		assertEquals(String.format("%d-01-15 00:00:00", year()), sql("SELECT Datum FROM FbescheidTermine WHERE FbescheidTerminID=5"));
		assertFalse(dialog.isShowing());

		// The property's only sweeping deadline is done: its Kehrungen row turns green.
		click("mNewBtnNext");
		// Stepping away and back reloads the status rows from the stored data.
		click("mNewBtnPrevious");
		assertEquals(color(R.color.state_green), background(R.id.textView_StatusKehrungen));
	}

	@Test
	public void fSchauDateIsCopiedToTheTickedOperators()
	{
		openGrund(1);
		// Month 2 is March, so the expected date is 2026-03-03; changing F-Schau brings up a list
		// of operators with checkboxes.
		pickDate(R.id.editText_FSchau, 2026, 2, 3);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		LinearLayout list = dialog.findViewById(R.id.container_Betreiber);
		// Three operators; unticking the second one leaves its date at the old 2018-05-14, as the
		// query for BetreiberID 2 shows.
		assertEquals(3, list.getChildCount());
		((CheckBox) list.getChildAt(1)).setChecked(false);
		dialog.findViewById(R.id.btnUebernehmen).performClick();
		AppStart.settle();
		assertEquals("2026-03-03", sql("SELECT substr(FSchau,1,10) FROM Betreiber WHERE BetreiberID=1"));
		assertEquals("2018-05-14", sql("SELECT substr(FSchau,1,10) FROM Betreiber WHERE BetreiberID=2"));
		assertEquals("2026-03-03", sql("SELECT substr(FSchau,1,10) FROM Betreiber WHERE BetreiberID=3"));
	}

	@Test
	public void enSimiMaVStateIsStored()
	{
		openGrund(1);
		// Tapping the status row opens the EnSimiMaV choice dialog.
		v(R.id.textView_StatusEnSimiMAV).performClick();
		AppStart.settle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("EnSimiMAV wählen", shadowOf(dialog).getTitle().toString());
		((RadioButton) dialog.findViewById(3)).setChecked(true);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppStart.settle();
		assertEquals("3", sql("SELECT EnSimiMaV FROM Stammdaten WHERE GrundstueckID=1"));
		// State 3 turns the row green; compare state 2, which shows red further below.
		assertEquals(color(R.color.state_green), ((ColorDrawable) v(R.id.textView_StatusEnSimiMAV).getBackground()).getColor());
	}

	@Test
	public void mapButtonAsksTheMapsAppForTheAddress()
	{
		openGrund(1);
		// The map button is the last child of the address row.
		View map = ((ViewGroup) v(R.id.layout_Anschrift)).getChildAt(((ViewGroup) v(R.id.layout_Anschrift)).getChildCount() - 1);
		map.performClick();
		// getNextStartedActivity only records the intent; nothing is started.
		Intent intent = shadowOf(app.mMain).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("com.google.android.apps.maps", intent.getPackage());
		// The URI is rebuilt from its scheme and decoded scheme-specific part, so the check does
		// not depend on how spaces and umlauts are percent-encoded.
		assertEquals("geo:0,0?q=Lindenstraße 4+14467 Musterstadt", intent.getData().getScheme() + ":" + intent.getData().getSchemeSpecificPart());

		// Without a maps app the start fails and the app says so.
		shadowOf(app.mMain.getApplication()).checkActivities(true);
		map.performClick();
		AppStart.settle();
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("Es ist kein Map-Client installiert"));
	}

	/** Draws a stroke on the signature pad as a finger does. */
	static void draw(View pad)
	{
		// One stroke: down at (20,20), then move and up at (60,40), 10 ms apart, all with the same
		// down time t.
		long t = SystemClock.uptimeMillis();
		pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
		pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 60, 40, 0));
		pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 60, 40, 0));
	}

	@Test
	public void signatureIsStoredShownAgainAndDeleted()
	{
		openGrund(1);
		v(R.id.imageButton_signature).performClick();
		AppStart.settle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The name field is prefilled from the property's data.
		assertEquals("Herr Lang", ((EditText) dialog.findViewById(R.id.editText_Name)).getText().toString());
		draw(dialog.findViewById(R.id.view_Signature));
		// OK stores the signature and dismisses the dialog.
		dialog.findViewById(R.id.imageButton_OK).performClick();
		assertFalse(dialog.isShowing());
		// A signature for the property itself is stored with BetreiberID 0 and AnlagenID 0.
		String stored = sql("SELECT Unterschrift FROM Unterschriften WHERE GrundID=1 AND BetreiberID=0 AND AnlagenID=0");
		// Only the format is checked, and the stored string is the failure message so a mismatch
		// shows it.
		assertTrue(stored, stored.matches("R[0-9A-F]+,[0-9A-F]+M14,14L3C,28"));

		// Shown again the same day; delete clears it.
		v(R.id.imageButton_signature).performClick();
		AppStart.settle();
		dialog = ShadowDialog.getLatestDialog();
		// Reopened on the same day, the pad shows exactly the stored string.
		assertEquals(stored, ((CViewSignature) dialog.findViewById(R.id.view_Signature)).getSignature());
		dialog.findViewById(R.id.imageButton_Delete).performClick();
		assertNull(sql("SELECT Unterschrift FROM Unterschriften WHERE GrundID=1"));
	}

	@Test
	public void contactIsEditedAndSaved()
	{
		openGrund(1);
		// The decor view works as the page here because KommunikationLayout lies in the activity
		// window.
		openFirstContact(app.mMain.getWindow().getDecorView());
		assertEquals("Grundstücksgemeinschaft Lindenstraße 4", text(R.id.editText_Rechnungsempfaenger0));
		assertEquals("0331 112233", text(R.id.editText_Telefon1));

		((EditText) v(R.id.editText_Telefon1)).setText("0331 445566");
		((ViewGroup) v(R.id.layout_Telefon1)).getChildAt(((ViewGroup) v(R.id.layout_Telefon1)).getChildCount() - 1).performClick();
		AppStart.settle();
		assertEquals("Es ist kein Telefon-Client installiert, weshalb der Anruf nicht ausgeführt werden kann.", ShadowToast.getTextOfLatestToast());

		// Stepping to the next property stores the edited contact, which the query then confirms.
		click("mNewBtnNext");
		assertEquals("0331 445566", sql("SELECT Telefon1 FROM Kommunikationen WHERE KommunikationenID=81"));
	}

	@Test
	public void searchResultOfAContactOpensItsTab()
	{
		// Starting on property 2 makes the search result's jump to property 1 visible.
		openGrund(2);
		click("mNewBtnSearch");
		Dialog search = ShadowDialog.getLatestDialog();
		((EditText) search.findViewById(R.id.editText_Search)).setText("herr lang");
		search.findViewById(R.id.imageButton_Search).performClick();
		ExpandableListView results = search.findViewById(R.id.expandableListView_ResultList);
		// getChildView builds the first result's row directly; clicking its streets view opens the
		// property and the contact's tab.
		results.getExpandableListAdapter().getChildView(0, 0, true, null, results).findViewById(R.id.streetlist_streets).performClick();
		AppStart.settle();
		assertEquals(1, init.mGrundstueck.getGrundID());
		assertEquals("Grundstücksgemeinschaft Lindenstraße 4", text(R.id.editText_Rechnungsempfaenger0));
	}

	/** Opens an operator of the list by its header and returns its view. */
	Object openOperator(int index)
	{
		// The operator list keeps one TabHost per operator in mTabHosts, and each header carries
		// its index as a string tag.
		click("mNewBtnBetreiber");
		Object list = app.mMain.mCurrentViewObject;
		List<TabHost> hosts = ReflectionHelpers.getField(list, "mTabHosts");
		hosts.get(index).findViewWithTag(String.valueOf(index)).performClick();
		AppStart.settle();
		// The header tap opens an operator view, returned as Object because the tests reach into
		// it only by reflection.
		return ReflectionHelpers.getField(list, "mOpenBetreiberView");
	}

	/** Pages with the arrows to page i of a pager (forth and back, so the first page is built too). */
	static View page(Object owner, int i)
	{
		// Steps one page forward, then getPageCount() pages back, which must leave the pager on
		// page 0 from any start; then i pages forward. For example, at page 2 of 6: next gives
		// page 3, six backs give page 0, and i = 5 nexts give page 5.
		CTabPager pager = ReflectionHelpers.getField(owner, "mTabPager");
		View next = ReflectionHelpers.getField(pager, "mButtonNextPage");
		View previous = ReflectionHelpers.getField(pager, "mButtonPreviousPage");
		next.performClick();
		for (int k = 0; k < pager.getPageCount(); k++)
			previous.performClick();
		for (int k = 0; k < i; k++)
			next.performClick();
		AppStart.settle();
		// Reads the page's view only after settling, once the paging has built it.
		return pager.getPage(i).getView();
	}

	@Test
	public void operatorPageSharesStatusMapSignatureAndContacts()
	{
		openGrund(1);
		Object operator = openOperator(0);
		// Page 0 of the operator holds its status rows, map button and signature.
		View lage = page(operator, 0);

		lage.findViewById(R.id.textView_StatusEnSimiMAV).performClick();
		AppStart.settle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The dialog opens with the operator's stored state, 1, checked.
		assertTrue(((RadioButton) dialog.findViewById(1)).isChecked());
		((RadioButton) dialog.findViewById(2)).setChecked(true);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppStart.settle();
		assertEquals("2", sql("SELECT EnSimiMaV FROM Betreiber WHERE BetreiberID=1"));
		// A choice on the operator's page is written to both the operator row and the property
		// row.
		assertEquals("2", sql("SELECT EnSimiMaV FROM Stammdaten WHERE GrundstueckID=1"));

		// From here on, starting the map fails; on this page the app answers with a toast, not a
		// dialog.
		shadowOf(app.mMain.getApplication()).checkActivities(true);
		ViewGroup map = lage.findViewById(R.id.layout_Map);
		map.getChildAt(map.getChildCount() - 1).performClick();
		AppStart.settle();
		assertEquals("Es ist kein Map-Client installiert, daher kann die Adresse nicht angezeigt werden.", ShadowToast.getTextOfLatestToast());

		lage.findViewById(R.id.imageButton_signature).performClick();
		AppStart.settle();
		Dialog signature = ShadowDialog.getLatestDialog();
		assertEquals("Familie Krüger", ((EditText) signature.findViewById(R.id.editText_Name)).getText().toString());
		draw(signature.findViewById(R.id.view_Signature));
		signature.findViewById(R.id.imageButton_OK).performClick();
		// An operator's signature is stored with its BetreiberID and AnlagenID 0.
		assertEquals("Familie Krüger", sql("SELECT Klarname FROM Unterschriften WHERE GrundID=1 AND BetreiberID=1 AND AnlagenID=0"));

		// Page 5 of the operator holds its contacts.
		View contacts = page(operator, 5);
		openFirstContact(contacts);
		EditText phone2 = contacts.findViewById(R.id.editText_Telefon2);
		assertEquals("0170 1234567", phone2.getText().toString());
		phone2.setText("0170 7654321");
		// Switching back to the property view stores the edited phone number.
		click("mNewBtnGrund");
		assertEquals("0170 7654321", sql("SELECT Telefon2 FROM Kommunikationen WHERE KommunikationenID=2"));

		// Opened anew, the operator's page shows EnSimiMaV 2 ("zu erledigen") in red.
		lage = page(openOperator(0), 0);
		assertEquals(color(R.color.state_red), ((ColorDrawable) lage.findViewById(R.id.textView_StatusEnSimiMAV).getBackground()).getColor());
	}

	/** Opens, on the operator's room tabs, the first installation tab of the given kind. */
	static CTabEntry openInstallation(Object operator, Class<?> kind)
	{
		// Clicks each room tab in turn and searches that room's own tab control for an entry whose
		// class is exactly kind; == ignores subclasses. The first match is clicked and returned,
		// and an AssertionError is thrown if no room has one.
		CTabControl rooms = ReflectionHelpers.getField(operator, "mRaumTabHost");
		for (CTabEntry room : rooms.getlViewList())
		{
			room.getTabView().performClick();
			CTabControl installations = ReflectionHelpers.getField(room, "mTabHost");
			for (CTabEntry installation : installations.getlViewList())
				if (installation.getClass() == kind)
				{
					installation.getTabView().performClick();
					AppStart.settle();
					return installation;
				}
		}
		throw new AssertionError("no " + kind.getSimpleName());
	}

	/** Opens the first contact tab below the page's KommunikationLayout; returns its note field. */
	static EditText openFirstContact(View page)
	{
		// The contact tabs are the first child of KommunikationLayout; the note field is looked up
		// only after the first tab is clicked, so it is the one that tab shows.
		CTabControl tabs = (CTabControl) ((ViewGroup) page.findViewById(R.id.KommunikationLayout)).getChildAt(0);
		tabs.getlViewList().get(0).getTabView().performClick();
		return page.findViewById(R.id.editText_Info);
	}

	@Test
	public void installationPagesKeepTheirOwnSignatureAndContacts()
	{
		openGrund(1);
		Object installation = openInstallation(openOperator(0), CDataView_Anlage.class);
		page(installation, 0).findViewById(R.id.imageButton_signature).performClick();
		AppStart.settle();
		Dialog signature = ShadowDialog.getLatestDialog();
		assertEquals("Hiermit bestätige ich die Durchführung der Kehr- und Messarbeiten", ((EditText) signature.findViewById(R.id.editText_Taetigkeit)).getText().toString());
		draw(signature.findViewById(R.id.view_Signature));
		signature.findViewById(R.id.imageButton_OK).performClick();
		// The installation's signature is stored under its AnlagenID 2, and no row exists at
		// AnlagenID 0.
		assertEquals("1", sql("SELECT COUNT(*) FROM Unterschriften WHERE GrundID=1 AND BetreiberID=1 AND AnlagenID=2"));
		assertEquals("0", sql("SELECT COUNT(*) FROM Unterschriften WHERE AnlagenID=0"));

		CTabPager pager = ReflectionHelpers.getField(installation, "mTabPager");
		// The installation's last page holds its contacts.
		EditText note = openFirstContact(page(installation, pager.getPageCount() - 1));
		assertEquals("Wartungsfirma Gaskessel", note.getText().toString());
		note.setText("Wartung jährlich im Mai");
		click("mNewBtnGrund");
		assertEquals("Wartung jährlich im Mai", sql("SELECT Bemerkung FROM Kommunikationen WHERE KommunikationenID=3"));

		// The single-room fireplace of Dorfstraße 12.
		openGrund(4);
		installation = openInstallation(openOperator(0), CDataView_AnlagenEinzelraumfeuerstaette.class);
		// Page 4 of this installation holds its contacts.
		note = openFirstContact(page(installation, 4));
		assertEquals("Wartung Kaminofen", note.getText().toString());
		note.setText("Ofen 2025 erneuert");
		click("mNewBtnGrund");
		assertEquals("Ofen 2025 erneuert", sql("SELECT Bemerkung FROM Kommunikationen WHERE KommunikationenID=82"));
	}
}
