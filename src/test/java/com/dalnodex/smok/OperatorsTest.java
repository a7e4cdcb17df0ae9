/*
 * Robolectric tests that drive the app from its start on the sample database, operating the real
 * views the way a user would. start() puts the main activity in m and opens the operator list for
 * one address, so every test calls it first. The helpers find operator headers, rooms, tabs and
 * pager pages through private fields, and they click or type with AppStart.idle() after each step.
 * Each test then reads the saved rows back through db() as one compact string, so a single
 * assertEquals checks what the UI wrote.
 */
package com.dalnodex.smok;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.TimePicker;

import com.dalnodex.guilibrary.CTabControl;
import com.dalnodex.guilibrary.CTabEntry;
import com.dalnodex.guilibrary.CTabPager;
import com.dalnodex.guilibrary.CTabPagerPage;
import com.dalnodex.guilibrary.CTriStateButton;
import com.dalnodex.objects.CMainSort;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** Operators, rooms, installations and measurements, driven from the app's start on the sample database. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {PropertyPages.RealTabHost.class, PropertyPages.RealTabSpec.class})
public class OperatorsTest
{
	// Set by start(); every instance helper (list, header, operator, db, startDevice) reads it, so
	// start() must run before any of them.
	MainActivity m;

	/** From the app's start: picks the street in the street list, steps to the house number, opens "Betreiber". */
	void start(String street, String number) throws Exception
	{
		// Each test gets a new main activity from AppStart, so no state from an earlier test
		// carries over.
		m = AppStart.behindLicense().mMain;
		TextView streetLabel = m.findViewById(R.id.streetlisttextview), numberLabel = m.findViewById(R.id.streetnumbertextview);
		// Clicking the street label opens a popup whose content view is the street
		// ExpandableListView read on the next line.
		click(streetLabel);
		ExpandableListView streets = (ExpandableListView) shadowOf(m.getApplication()).getLatestPopupWindow().getContentView();
		// The group and child indices in the database's sort list are taken as the list's own
		// positions, and every child with a matching name is clicked.
		List<CMainSort> groups = m.mInit.mDatabase.mMainSortList;
		for (int g = 0; g < groups.size(); g++)
			for (int c = 0; c < groups.get(g).mStreets.size(); c++)
				if (street.equals(groups.get(g).mStreets.get(c).mName))
				{
					// The group is expanded first so that its child has a flat position in the
					// list at all.
					streets.expandGroup(g);
					// The flat position counts the group rows and expanded child rows above it.
					// With only group 1 expanded, child 0 of group 1 is at flat position 2: group
					// 0 at 0, group 1 at 1, the child at 2.
					streets.performItemClick(null, streets.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c)), c);
				}
		AppStart.settle();
		// Presses "next" at most five times. If the house number is still not reached, the
		// assertEquals below fails and shows both street and number.
		for (int i = 0; i < 5 && !number.equals(numberLabel.getText().toString()); i++)
			click(ReflectionHelpers.getField(m, "mNewBtnNext"));
		assertEquals(street + " " + number, streetLabel.getText() + " " + numberLabel.getText());
		click(ReflectionHelpers.getField(m, "mNewBtnBetreiber"));
	}

	CDataView_BetreiberList list()
	{
		// The field is read again on every call, so after the list is rebuilt the current view is
		// returned.
		return ReflectionHelpers.getField(m, "mBetreiberView");
	}

	/** The operator list's tab header whose text contains the name. */
	View header(String name)
	{
		// texts and hosts are parallel: entry i of one belongs to entry i of the other, and the
		// clickable header inside host i is tagged with the string of i.
		TextView[] texts = ReflectionHelpers.getField(list(), "oTextViewTabHeader");
		List<TabHost> hosts = ReflectionHelpers.getField(list(), "mTabHosts");
		for (int i = 0; i < texts.length; i++)
			if (texts[i].getText().toString().contains(name))
				return hosts.get(i).findViewWithTag(String.valueOf(i));
		throw new AssertionError("no operator " + name);
	}

	CDataView_Betreiber operator(String name)
	{
		click(header(name));
		// The list keeps the operator opened by the header click in this field; it is null when
		// the click opened nothing.
		return ReflectionHelpers.getField(list(), "mOpenBetreiberView");
	}

	static CDataView_Raum room(CDataView_Betreiber operator, String title)
	{
		// Rooms match by the start of their header text, so a title such as "FH (leer)" or a fixed
		// prefix is enough. The room is opened before it is returned.
		for (CTabEntry e : operator.mRaumTabHost.getlViewList())
			if (((CDataView_Raum) e).mHeaderText.startsWith(title))
				return open((CDataView_Raum) e);
		throw new AssertionError("no room " + title);
	}

	static <T extends CTabEntry> T tab(CTabControl tabs, Class<T> kind, String title)
	{
		for (CTabEntry e : tabs.getlViewList())
			if (kind.isInstance(e) && (title == null || title.equals(e.getTitle())))
				return open(kind.cast(e));
		throw new AssertionError("no tab " + kind.getSimpleName() + " " + title);
	}

	static <T extends CTabEntry> T open(T entry)
	{
		// Clicking the tab view opens the entry; the same object is returned so calls can chain.
		click(entry.getTabView());
		return entry;
	}

	/** Pages back to the first page with the arrows, then forward to the named one. */
	static CTabPagerPage page(CTabPager pager, String name)
	{
		// Pressing "previous" as many times as there are pages reaches the first page from any
		// start.
		for (int i = 0; i < pager.getPageCount(); i++)
			click(ReflectionHelpers.getField(pager, "mButtonPreviousPage"));
		// The "next" click sits in the loop's update part, so the current page is checked before
		// each step and all pageCount pages are tried. Matching is by class-name suffix, so
		// "Protokoll2" picks only the page class ending in that text.
		for (int i = 0; i < pager.getPageCount(); i++, click(ReflectionHelpers.getField(pager, "mButtonNextPage")))
			if (pager.getCurrentPage().getClass().getSimpleName().endsWith(name))
				return pager.getCurrentPage();
		throw new AssertionError("no page " + name);
	}

	static void click(View v)
	{
		v.performClick();
		// Without idling, work posted to the main looper by the click would not have run when the
		// next assertion reads the views.
		AppStart.idle();
	}

	/** Types into a field and leaves it, which runs the online evaluation. */
	static void type(EditText field, String text)
	{
		// The text is set while the field has focus, so the following focus loss sees the new
		// value.
		field.requestFocus();
		field.setText(text);
		field.clearFocus();
		AppStart.idle();
	}

	static void answer(int button)
	{
		// Takes the button constant (BUTTON_POSITIVE, BUTTON_NEGATIVE, ...) of the most recent
		// AlertDialog.
		click(ShadowAlertDialog.getLatestAlertDialog().getButton(button));
	}

	static View text(View root, String text)
	{
		// Depth-first search for an exact text match, taking children in order and returning the
		// first hit. It returns null when nothing matches, and callers that click the result then
		// fail with a NullPointerException.
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString()))
			return root;
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++)
		{
			View found = text(((ViewGroup) root).getChildAt(i), text);
			if (found != null)
				return found;
		}
		return null;
	}

	/** The rows of a query, columns joined by '|', rows by ';'. */
	String db(String sql)
	{
		List<String> rows = new ArrayList<>();
		// try-with-resources closes the cursor even when an assertion in the caller fails later.
		try (Cursor c = m.mInit.mDatabase.mDb.rawQuery(sql, null))
		{
			while (c.moveToNext())
			{
				List<String> row = new ArrayList<>();
				for (int i = 0; i < c.getColumnCount(); i++)
					row.add(c.getString(i));
				rows.add(String.join("|", row));
			}
		}
		return String.join(";", rows);
	}

	static String today(int days)
	{
		// The L suffix makes the multiplication long, so large day counts do not overflow int. The
		// date is formatted in the default time zone: today(42) is six weeks ahead and today(0) is
		// today.
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + days * 86400000L));
	}

	@Test
	public void operatorListCreatesOperatorWithPropertyAddressAndDeletesOnlyTabletOnes() throws Exception
	{
		start("Lindenstraße", "4");
		// A sample operator's delete icon has no click listener, while the one created in this
		// test gets one further down.
		assertFalse(header("Krüger").findViewById(R.id.imageView_Delete).hasOnClickListeners());
		click(header("Neuer Betreiber"));
		assertEquals("Wollen Sie einen neuen Betreiber anlegen?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		answer(AlertDialog.BUTTON_NEGATIVE);
		// Declining the dialog leaves no operator open.
		assertNull(ReflectionHelpers.getField(list(), "mOpenBetreiberView"));

		click(header("Neuer Betreiber"));
		answer(AlertDialog.BUTTON_POSITIVE);
		CDataView_Betreiber created = ReflectionHelpers.getField(list(), "mOpenBetreiberView");
		// A new operator starts with the property's street and town already filled in.
		assertEquals("Lindenstraße 4 / 14467 Musterstadt", created.mEditText_BetreiberStrasse.getText() + " / " + created.mEditText_BetreiberOrt.getText());
		created.mEditText_BetreiberName.setText("Lena Neumann");
		// Clicking the header again closes the new operator. Its row, picked by KennzeichenWrk IS
		// NULL, then exists with GebäudeID 1.
		click(header("Neuer Betreiber"));
		assertEquals("Lena Neumann|Lindenstraße 4|14467 Musterstadt|1", db("SELECT Betreibername,Straße,Ort,GebäudeID FROM Betreiber WHERE KennzeichenWrk IS NULL"));

		assertTrue(header("Lena Neumann").findViewById(R.id.imageView_Delete).hasOnClickListeners());
		// Leaving through the property screen and coming back rebuilds the list, so the header
		// shows the typed name.
		click(ReflectionHelpers.getField(m, "mNewBtnGrund"));
		click(ReflectionHelpers.getField(m, "mNewBtnBetreiber"));
		click(header("Lena Neumann").findViewById(R.id.imageView_Delete));
		answer(AlertDialog.BUTTON_POSITIVE);
		// After deletion no row created here remains, four tab hosts are left, and the sample
		// operator can still be found.
		assertEquals("", db("SELECT Betreibername FROM Betreiber WHERE KennzeichenWrk IS NULL"));
		assertEquals(4, ((List<?>) ReflectionHelpers.getField(list(), "mTabHosts")).size());
		header("Krüger");
	}

	@Test
	public void editOperatorSavesItsPagesAndTheTimesComeBack() throws Exception
	{
		start("Lindenstraße", "4");
		CDataView_Betreiber krueger = operator("Krüger");
		krueger.mEditText_BetreiberName.setText("Familie Krüger-Lenz");
		// Each page is reached through the pager arrows before its fields are set, so the page's
		// views are the ones shown.
		page(krueger.mTabPager, "Info");
		krueger.mEditText_InfoKarte.setText("Karte an Mieter");
		page(krueger.mTabPager, "Empfaenger");
		assertEquals("08:00", krueger.mEditText_ZeitzoneVon.getText().toString());
		// Clicking the time field opens a dialog holding a TimePicker. Its positive button takes
		// the set time, 12:30 here.
		click(krueger.mEditText_ZeitzoneVon);
		Dialog picker = ShadowDialog.getLatestDialog();
		((TimePicker) picker.findViewById(R.id.timePicker)).setHour(12);
		((TimePicker) picker.findViewById(R.id.timePicker)).setMinute(30);
		click(((AlertDialog) picker).getButton(AlertDialog.BUTTON_POSITIVE));
		click(krueger.mEditText_ZeitzoneBis);
		// The neutral button clears the "to" time, which is then shown as "--:--" and stored as
		// NULL.
		click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEUTRAL));
		assertEquals("12:30 --:--", krueger.mEditText_ZeitzoneVon.getText() + " " + krueger.mEditText_ZeitzoneBis.getText());
		krueger.mCheckBox_Samstag.setChecked(true);
		page(krueger.mTabPager, "Gasanschluss");
		krueger.mEditText_GashausschauZaehlerNummer.setText("7GK0099999");
		page(krueger.mTabPager, "Rauchmelder");
		krueger.mCheckBox_RauchmelderAnbindungAnWaehlgeraet.setChecked(true);
		page(krueger.mTabPager, "Kommunikation");
		// The contains match finds the renamed header, and clicking it closes the operator and
		// saves all its pages.
		click(header("Krüger"));
		assertEquals("Familie Krüger-Lenz|Karte an Mieter|12:30:00|null|0111111000|7GK0099999|1100000000",
				db("SELECT Betreibername,InfoKarte,MesstagZeitzoneVon,MesstagZeitzoneBis,MesstagZeitzone,Zählernummer,Rauchmelderalarmierung FROM Betreiber WHERE BetreiberID=1"));

		// Reopening through the property screen reloads the operator from the database, so the
		// times are checked after a real read.
		click(ReflectionHelpers.getField(m, "mNewBtnGrund"));
		click(ReflectionHelpers.getField(m, "mNewBtnBetreiber"));
		krueger = operator("Krüger");
		page(krueger.mTabPager, "Empfaenger");
		assertEquals("12:30 --:--", krueger.mEditText_ZeitzoneVon.getText() + " " + krueger.mEditText_ZeitzoneBis.getText());
	}

	@Test
	public void callOperatorDialsTheNumberAsTheCodeFormsIt() throws Exception
	{
		start("Lindenstraße", "4");
		CDataView_Betreiber becker = operator("Becker");
		// The call button is taken as the last child of the phone row on the pager's current page.
		LinearLayout phone = becker.mTabPager.getCurrentPage().getView().findViewById(R.id.layout_Telefon);
		View call = phone.getChildAt(phone.getChildCount() - 1);
		click(call);
		// With no app handling the dial intent, a toast is shown instead of starting an activity.
		assertEquals("Es ist kein Telefon-Client installiert, weshalb der Anruf nicht ausgeführt werden kann.", ShadowToast.getTextOfLatestToast());

		ComponentName dialer = new ComponentName("org.example.dialer", "org.example.dialer.Dial");
		// Registers an activity with a filter for ACTION_DIAL, the default category and the tel
		// scheme, so the next click can resolve the dial intent.
		shadowOf(m.getPackageManager()).addActivityIfNotPresent(dialer);
		IntentFilter filter = new IntentFilter(Intent.ACTION_DIAL);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataScheme("tel");
		shadowOf(m.getPackageManager()).addIntentFilterForActivity(dialer, filter);
		click(call);
		Intent dial = shadowOf(m).getNextStartedActivity();
		// The data string keeps a space between "tel:" and the number.
		assertEquals(Intent.ACTION_DIAL + " tel: 0304711", dial.getAction() + " " + dial.getDataString());
		becker.mEditText_BetreiberTelefon.setText("");
		click(call);
		// An empty phone number still starts the dialer, with data "tel: ".
		assertEquals("tel: ", shadowOf(m).getNextStartedActivity().getDataString());
	}

	@Test
	public void roomsGroupEmptyOnesTakeOverFromTheFloorAndAreEditedAndDeleted() throws Exception
	{
		start("Lindenstraße", "4");
		CDataView_Betreiber becker = operator("Becker");
		assertEquals("[Bad (Umlauf-WH), Küche (Lü), Schlafzimmer(RWM), Raum anlegen]", titles(becker));
		// Setting the floor text, saving, and reopening makes the entry that takes rooms over from
		// another floor appear in the room tabs.
		becker.mEditText_ZIVGeschosslageText.setText("links");
		click(header("Becker"));
		click(ReflectionHelpers.getField(m, "mNewBtnGrund"));
		click(ReflectionHelpers.getField(m, "mNewBtnBetreiber"));
		becker = operator("Becker");
		room(becker, "Räume von EG übernehmen");
		// After the takeover one grouped entry for the empty rooms is added before "Raum anlegen".
		assertEquals("[Bad (Umlauf-WH), Küche (Lü), Schlafzimmer(RWM), FH (leer), Raum anlegen]", titles(becker));
		room(becker, "FH (leer)");
		// Opening that grouped entry replaces it with the individual rooms.
		assertEquals("[Bad (Umlauf-WH), Küche (Lü), Schlafzimmer(RWM), Flur, Heizraum, Raum anlegen]", titles(becker));

		CDataView_Raum flur = room(becker, "Flur");
		flur.mEditTextRaumBezeichnung.setText("Diele");
		// The decimal comma typed here is stored as the number 7.5.
		flur.mEditTextRaumGroesse.setText("7,5");
		click(flur.getTabView());
		assertEquals("Diele|7.5", db("SELECT Beschreibung,Grösse FROM Raum WHERE BetreiberID=2 AND KennzeichenWrk IS NULL AND Beschreibung='Diele'"));
		// The first room's delete button is hidden, while the Flur tab's delete button is clicked
		// below.
		assertEquals(View.GONE, becker.mRaumTabHost.getlViewList().get(0).getTabView().findViewById(R.id.button_Delete).getVisibility());
		click(flur.getTabView().findViewById(R.id.button_Delete));
		answer(AlertDialog.BUTTON_POSITIVE);
		assertEquals("", db("SELECT RaumID FROM Raum WHERE Beschreibung='Diele'"));

		CDataView_Raum neu = room(becker, "Raum anlegen");
		neu.mEditTextRaumBezeichnung.setText("Abstellraum");
		// An empty size is stored as 0.
		neu.mEditTextRaumGroesse.setText("");
		click(neu.getTabView());
		assertEquals("Abstellraum|0", db("SELECT Beschreibung,Grösse FROM Raum WHERE BetreiberID=2 AND Beschreibung='Abstellraum'"));
	}

	static String titles(CDataView_Betreiber operator)
	{
		List<String> titles = new ArrayList<>();
		for (CTabEntry e : operator.mRaumTabHost.getlViewList())
			titles.add(((CDataView_Raum) e).mHeaderText);
		// List.toString gives the form "[a, b]" that the assertions compare.
		return titles.toString();
	}

	@Test
	public void eachKindOfTheAddDialogOpensANewTabOfThatKind() throws Exception
	{
		start("Lindenstraße", "4");
		CDataView_Raum heizraum = room(operator("Krüger"), "Heizraum");
		// kinds and views are parallel: entry i of the dialog must open a tab of class views[i].
		String[] kinds = {"Heizöl", "Erdgas", "Flüssiggas", "Feuerungsanlage", "Einzelraumfeuerstätte", "Dunstabzug", "Rauchmelder", "Lüftungen"};
		Class<?>[] views = {CDataView_Anlage.class, CDataView_Anlage.class, CDataView_Anlage.class, CDataView_Anlage.class,
				CDataView_AnlagenEinzelraumfeuerstaette.class, CDataView_Anlage.class, CDataView_Rauchmelder.class, CDataView_AnlagenLueftungen.class};
		for (int i = 0; i < kinds.length; i++)
		{
			// The "Neue Anlage" view is found by its text inside the room's view tree, and the
			// kind inside the dialog's decor view.
			click(text(heizraum, "Neue Anlage"));
			click(text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), kinds[i]));
			CTabEntry opened = heizraum.mTabHost.getCurrentTabEntry();
			// The kind is used as the failure message, so a mismatch names the dialog entry that
			// opened the wrong tab.
			assertEquals(kinds[i], views[i], opened.getClass());
			// Clicking the new tab's header closes it before the next round adds another.
			click(opened.getTabView());
		}
		// The rows are ordered by AnlagenID and give Brennstoff and Einzelraumfeuerungsanlage as
		// pairs. They are compared exactly, so this room must start from the sample data's rows.
		assertEquals("1|0;0|0;1|0;2|0;4|0;4|1;5|0;7|0", db("SELECT Brennstoff,Einzelraumfeuerungsanlage FROM Anlagendaten WHERE RaumID=1 ORDER BY AnlagenID"));
		assertEquals("1", db("SELECT COUNT(*) FROM Rauchmelder WHERE RaumID=1"));
	}

	@Test
	public void installationPagesSaveIntoTheirTablesAndTheChimneyOpens() throws Exception
	{
		start("Lindenstraße", "4");
		// The first installation tab in the chosen room is taken, since the title is null.
		CDataView_Anlage lpg = tab(room(operator("Vogel"), "Werkstatt").mTabHost, CDataView_Anlage.class, null);
		lpg.mEditText_WaermetauscherHersteller.setText("Wolf");
		page(lpg.mTabPager, "EigenschaftenGas");
		lpg.mCheckBox_Aussenwand.setChecked(true);
		page(lpg.mTabPager, "Effizienzlabel");
		lpg.mRadioButton_EffizienzLabelKlasse_Energie_C.setChecked(true);
		// Choosing energy class C fills the label-number list with two entries; the second is
		// selected below.
		assertEquals("[EL-00001-6-0002, EL-00001-6-0003]", lpg.spinnerEffizienzLabelKlasseList.toString());
		lpg.mSpinner_EffizienzLabelNummer.setSelection(1);
		// This installation has no flue-system button; the gas installation further down has one.
		assertNull(lpg.mAbgasanlageButton);
		click(lpg.getTabView());
		assertEquals("Wolf", db("SELECT HerstellerWärmetauscher FROM Anlagendaten WHERE AnlagenID=4"));
		// One close writes the manufacturer, the page flags and the chosen label into three
		// tables.
		assertEquals("1|C|EL-00001-6-0003", db("SELECT Aussenwand,OLabelBuchstabe,OLabelSeriennummer FROM Anlagendaten2 WHERE AnlagenID=4"));
		assertEquals("4", db("SELECT AnlagenID FROM Effizienzlabel WHERE Labelnummer='EL-00001-6-0003'"));

		CDataView_Anlage gas = tab(room(operator("Krüger"), "Heizraum").mTabHost, CDataView_Anlage.class, null);
		click(gas.mAbgasanlageButton);
		assertTrue(gas.mTabAbgaseanlageControl.getCurrentTabEntry() instanceof CDataView_Abgasanlage);
	}

	@Test
	public void hoodPagesSaveIntoAnlagendatenDunstAndItsMeasurementHasTheHoodPages() throws Exception
	{
		start("Am Markt", "1");
		CDataView_Anlage hood = tab(room(operator("Lehmann"), "Backstube").mTabHost, CDataView_Anlage.class, null);
		// The hood installation shows only its own pages, and its new measurement shows the hood
		// pages.
		assertEquals("[Dunstabzug1, DunstabzugVentilatoren, Kommunikation]", pageNames(hood.mTabPager));
		hood.mCheckBox_DunstabzugEGrill.setChecked(true);
		CDataView_Messung check = tab(hood.mTabHost, CDataView_Messung.class, "Neue Messung");
		assertEquals("[Dunstabzugshaube, Dunstabzugleitungen, Dunstabzugventilator, Dunstabzugmaengel]", pageNames(check.mTabPager));
		click(hood.getTabView());
		// Both flags are read back as 1 after the close.
		assertEquals("1|1", db("SELECT DunstEGrill,DunstEHerd FROM AnlagendatenDunst WHERE AnlagenID=7"));
	}

	static String pageNames(CTabPager pager)
	{
		List<String> names = new ArrayList<>();
		for (int i = 0; i < pager.getPageCount(); i++)
			names.add(pager.getPage(i).getClass().getSimpleName().replace("CTabPagerPage_", ""));
		return names.toString();
	}

	@Test
	public void singleRoomFireplaceAndItsInspectionAreSavedAndDated() throws Exception
	{
		start("Dorfstraße", "12");
		CDataView_AnlagenEinzelraumfeuerstaette stove = tab(room(operator("Hoffmann"), "Wohnzimmer").mTabHost, CDataView_AnlagenEinzelraumfeuerstaette.class, null);
		((EditText) ReflectionHelpers.getField(stove, "mEditText_Hersteller")).setText("Justus");
		CTabControl inspections = ReflectionHelpers.getField(stove, "mTabHost");
		CDataView_AnlagenEinzelraumfeuerstaetteMessung inspection = tab(inspections, CDataView_AnlagenEinzelraumfeuerstaetteMessung.class, "Neue Messung");
		((EditText) ReflectionHelpers.getField(inspection, "mEditText_Datum")).setText("12.03.2026");
		click(inspection.mTriStateButton_Ueberpruefung_14_11);
		page(ReflectionHelpers.getField(inspection, "mTabPager"), "Feuchtegehalt");
		((EditText) ReflectionHelpers.getField(inspection, "mEditText_MesskofferMIN")).setText("01AV1234567");
		click(inspection.getTabView());
		// Once saved, the inspection is the first tab and is titled with its date.
		assertEquals("12.03.2026", inspections.getlViewList().get(0).getTitle());
		// a later new inspection remembers another kit; this one shows and keeps its own
		m.mInit.setKeyValue("MesskofferFestMIN", "02DR7654321");
		// Reopens the saved inspection by its date title, after the stored key value has been
		// changed.
		inspection = tab(inspections, CDataView_AnlagenEinzelraumfeuerstaetteMessung.class, "12.03.2026");
		page(ReflectionHelpers.getField(inspection, "mTabPager"), "Feuchtegehalt");
		assertEquals("01AV1234567", ((EditText) ReflectionHelpers.getField(inspection, "mEditText_MesskofferMIN")).getText().toString());
		click(inspection.getTabView());
		click(stove.getTabView());
		assertEquals("Justus", db("SELECT HerstellerWärmetauscher FROM Anlagendaten WHERE AnlagenID=6"));
		// The inspection row is joined to its solid-fuel detail row by ErgebnisID.
		assertEquals("1|2026-03-12|1|01AV1234567", db("SELECT MessErgebnis.FeststoffOK,DatumBegehung,ÜberprüfungBIMSchV14_1,MIN FROM MessErgebnis JOIN MessergebnisFest ON MessErgebnis.ErgebnisID=MessergebnisFest.ErgebnisID WHERE AnlagenID=6 AND DatumBegehung='2026-03-12'"));
	}

	@Test
	public void fluegasMeasurementIsEvaluatedOnlineGetsItsDeadlineAndNoAccessKeepsItsTime() throws Exception
	{
		start("Lindenstraße", "6 a");
		CDataView_Anlage oil = tab(room(operator("Schulz"), "Keller").mTabHost, CDataView_Anlage.class, null);
		CDataView_Messung measurement = tab(oil.mTabHost, CDataView_Messung.class, "Neue Messung");
		assertEquals("[BImSchV, Oel, Co, Protokoll, Protokoll2, KeinZugang]", pageNames(measurement.mTabPager));
		CDataView_Messung.CTabPagerPage_BImSchV bimschv = measurement.mTabPageBImSchV;
		// type() is used rather than setText because losing focus is what updates the result
		// fields.
		type(bimschv.getEditTextDatumBImSchV(), "12.03.2026");
		type(bimschv.getEditText_LeistungBeiMessung(), "20");
		type(bimschv.getEditTextLufttemperatur(), "20");
		type(bimschv.getEditTextAbgastemperatur(), "200");
		type(bimschv.getEditTextSauerstoff(), "5");
		// The values read back are the loss shown in the loss field, the result and the colour of
		// the result field.
		assertEquals("8.91 9 green", bimschv.getEditTextAbgasverlust().getText() + " " + bimschv.getEditTextErgebnis().getText() + " " + colour(bimschv.getEditTextErgebnis()));
		// the limit follows the 24 kW nominal output (11 %), not the 30 kW typed as load during the measurement (10 %)
		type(bimschv.getEditText_LeistungBeiMessung(), "30");
		type(bimschv.getEditTextAbgastemperatur(), "242");
		assertEquals("11 green", bimschv.getEditTextErgebnis().getText() + " " + colour(bimschv.getEditTextErgebnis()));
		type(bimschv.getEditTextAbgastemperatur(), "300");
		// Raising the flue temperature to 300 takes the result to 14 and turns it red.
		assertEquals("14 red", bimschv.getEditTextErgebnis().getText() + " " + colour(bimschv.getEditTextErgebnis()));
		page(measurement.mTabPager, "Protokoll2");
		click(measurement.mTabPage_Protokoll2.getTriStateButton_ZuBeseitigen());
		click(measurement.getTabView());
		// The saved row has the last typed values, a CO deadline 42 days from today, and COFrist 1
		// after the button on the Protokoll2 page is pressed.
		assertEquals("2026-03-12|300|13.86|3|0|" + today(42) + "|1",
				db("SELECT Datum,Abgastemperatur,Abgasverlust,AbgasverlustOK,AnlageOK,CODatumFrist,COFrist FROM MessErgebnis WHERE AnlagenID=1 AND Datum='2026-03-12'"));

		// a fresh "Neue Messung" tab follows at once, and the next entry adds a row of its own
		measurement = tab(oil.mTabHost, CDataView_Messung.class, "Neue Messung");
		CTabPagerPage noAccess = page(measurement.mTabPager, "KeinZugang");
		click(ReflectionHelpers.getField(noAccess, "mTriStateButton_KeinZugang"));
		TextView at = ReflectionHelpers.getField(noAccess, "mTextView_KeinZugangAm");
		// Marking no access fills the timestamp with today's date; only its first ten characters,
		// the date, are compared.
		assertEquals(new SimpleDateFormat("dd.MM.yyyy").format(new Date()), at.getText().toString().substring(0, 10));
		at.setText("12.03.2026 12:30");
		click(measurement.getTabView());
		assertEquals("2026-03-12 12:30:00", db("SELECT KeinZugang FROM MessErgebnis WHERE AnlagenID=1 AND KeinZugang IS NOT NULL"));
		// The no-access entry is a separate row, and the earlier measurement keeps its 300.
		assertEquals("300", db("SELECT Abgastemperatur FROM MessErgebnis WHERE AnlagenID=1 AND Datum='2026-03-12' AND KeinZugang IS NULL"));
	}

	static String colour(View v)
	{
		// Expects a ColorDrawable background, otherwise the cast throws. Colours other than the
		// two states come back as hex.
		int c = ((ColorDrawable) v.getBackground()).getColor();
		return c == v.getResources().getColor(R.color.state_green) ? "green" : c == v.getResources().getColor(R.color.state_red) ? "red" : Integer.toHexString(c);
	}

	@Test
	public void measuringDeviceAppsAreStartedAndTheirAnswerFillsTheMeasurement() throws Exception
	{
		start("Lindenstraße", "6 a");
		CDataView_Anlage oil = tab(room(operator("Schulz"), "Keller").mTabHost, CDataView_Anlage.class, null);
		CDataView_Messung measurement = tab(oil.mTabHost, CDataView_Messung.class, "Neue Messung");
		CDataView_Messung.CTabPagerPage_BImSchV bimschv = measurement.mTabPageBImSchV;
		// TransmissionId carries today's date, and %s takes the protocol version, which differs
		// between the first device and the file-based ones.
		String request = "<?xml version=\"1.0\" encoding=\"utf-8\"?><SingleStart xmlns=\"urn:ZIV-schema\" TransmissionId=\"" + today(0)
				+ "\"><Version>%s</Version><FuelId>FUEL_LIGHT_OIL</FuelId><RequiredMeasurements>REQ_MEAS_BIMSCHV</RequiredMeasurements></SingleStart>";

		ShadowActivity.IntentForResult mru = startDevice(bimschv, "MRU4u");
		String sent = String.format(request, "2.00");
		assertEquals(1543, mru.requestCode);
		// The request is prefixed with its own length, URL-encoded and appended to the
		// custom-scheme URI.
		assertEquals("mru4urequest://mru/" + java.net.URLEncoder.encode(sent.length() + sent, "utf-8"), mru.intent.getDataString());
		String answer = "<?xml version=\"1.0\" encoding=\"utf-8\"?><SingleResult><InstrumentId>01AV9999999</InstrumentId><O2>4,5</O2><CO2>12,1</CO2><T_Flue>150</T_Flue><T_Air>20</T_Air><P_Draft>0,12</P_Draft><CO_Norm_Exh>40</CO_Norm_Exh></SingleResult>";
		// The answer comes back in the result intent's data in the same length-prefixed form.
		shadowOf(m).receiveResult(mru.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse(answer.length() + answer)));
		AppStart.settle();
		// Values are copied as text, keeping their decimal commas, into the measurement fields and
		// the CO page.
		assertEquals("4,5 12,1 150 20 0,12 01AV9999999 40", bimschv.getEditTextSauerstoff().getText() + " " + bimschv.getEditTextKohlendioxid().getText() + " "
				+ bimschv.getEditTextAbgastemperatur().getText() + " " + bimschv.getEditTextLufttemperatur().getText() + " " + ((EditText) ReflectionHelpers.getField(bimschv, "mEditText_Druckdifferenz")).getText()
				+ " " + bimschv.getEditText_MesskofferMIN1().getText() + " " + measurement.mTabPageCO.getEditText_COWert().getText());

		File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
		// Each row holds the device label in the dialog, the request file extension, the result
		// file's base name and the expected request code.
		for (String[] app : new String[][] {{"A450", "A450APP", "A450", "1545"}, {"A550", "WOEAPP", "A550", "1544"}})
		{
			// The downloads directory is created before the result file is written into it.
			downloads.mkdirs();
			// The flue temperature ends with the label's second character, 184 or 185, so each
			// pass shows it read its own file.
			String result = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<SingleResult>\n<O2>6,1</O2>\n<T_Flue>18" + app[0].charAt(1) + "</T_Flue>\n</SingleResult>\n";
			Files.write(new File(downloads, app[2] + ".zivapp").toPath(), result.getBytes(StandardCharsets.UTF_8));
			ShadowActivity.IntentForResult started = startDevice(bimschv, app[0]);
			assertEquals(app[3], String.valueOf(started.requestCode));
			// For these devices the request is written to a file, passed as a file URI with type
			// application/xml.
			assertEquals(Uri.fromFile(new File(downloads, "request." + app[1])) + " application/xml", started.intent.getData() + " " + started.intent.getType());
			assertEquals(String.format(request, "1.00"), new String(Files.readAllBytes(new File(downloads, "request." + app[1]).toPath()), StandardCharsets.UTF_8));
			// The result is cancelled and carries no data, yet the fields take the values from the
			// result file written above.
			shadowOf(m).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
			AppStart.settle();
			assertEquals("6,1 18" + app[0].charAt(1), bimschv.getEditTextSauerstoff().getText() + " " + bimschv.getEditTextAbgastemperatur().getText());
		}
	}

	ShadowActivity.IntentForResult startDevice(CDataView_Messung.CTabPagerPage_BImSchV page, String device)
	{
		click(page.mBImSchVMessungButton);
		// The device is picked by its exact text in the dialog's view tree; the activity it starts
		// is then taken from the shadow.
		click(text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), device));
		return shadowOf(m).getNextStartedActivityForResult();
	}

	@Test
	public void gasInspectionIsStoredFromANewTab() throws Exception
	{
		start("Lindenstraße", "4");
		CDataView_Betreiber krueger = operator("Krüger");
		// The inspections' tab control is a private field of the Gasanschluss page returned by
		// page().
		CTabControl inspections = ReflectionHelpers.getField(page(krueger.mTabPager, "Gasanschluss"), "mTabControl_Gashausschau");
		CDataView_GashausschauErgebnis inspection = tab(inspections, CDataView_GashausschauErgebnis.class, "Neue Gashausschau");
		inspection.mEditTextDatum.setText("10.03.2026");
		// The meter reading is stored as typed, decimal comma included.
		inspection.mEditTextZaehlerstand.setText("4711,5");
		page(inspection.mTabPager, "Seite2");
		// Each tri-state button is clicked once; the stored row shows 1 for both.
		for (CTriStateButton b : new CTriStateButton[] {inspection.mTriStateButton_AnforderungenTRGIErfuellt, inspection.mTriStateButton_GasleitungOhneMaengel})
			click(b);
		page(inspection.mTabPager, "Seite3");
		inspection.mRadioButton_LeitungenUnterPutzNein.setChecked(true);
		click(inspection.getTabView());
		// Fields not touched here are stored as 0.
		assertEquals("1|2026-03-10|4711,5|1|0|1|1|0",
				db("SELECT BetreiberID,Datum,ZählerStand,TRGIerfüllt,Hauptabsperr,OhneMängel,UnterPutz,HausschauMängel FROM Gashausschau WHERE Datum='2026-03-10'"));
		// its tab appears at once, and the fresh "new" tab after it adds the next inspection
		assertEquals("10.03.2026", inspections.getlViewList().get(0).getTitle());
		// A new "Neue Gashausschau" tab follows the saved one, and saving it adds a second row.
		inspection = tab(inspections, CDataView_GashausschauErgebnis.class, "Neue Gashausschau");
		inspection.mEditTextDatum.setText("11.03.2026");
		click(inspection.getTabView());
		// substr keeps the date part, and ORDER BY puts both rows in date order.
		assertEquals("2026-03-10;2026-03-11", db("SELECT substr(Datum,1,10) FROM Gashausschau WHERE Datum LIKE '2026-03-1_%' ORDER BY Datum"));
	}

	@Test
	public void ventilationSystemAndItsCheckAreSaved() throws Exception
	{
		start("Lindenstraße", "4");
		CDataView_AnlagenLueftungen ventilation = tab(room(operator("Becker"), "Küche").mTabHost, CDataView_AnlagenLueftungen.class, null);
		((android.widget.Spinner) ReflectionHelpers.getField(ventilation, "mSpinner_Art3")).setSelection(1);
		CDataView_AnlagenLueftungenMessung check = tab((CTabControl) ReflectionHelpers.getField(ventilation, "mTabHost"), CDataView_AnlagenLueftungenMessung.class, "Neue Überprüfung");
		((EditText) ReflectionHelpers.getField(check, "mEditText_Datum")).setText("11.03.2026");
		// A single click on the second filter button gives the Filter2 value compared at the end.
		click(ReflectionHelpers.getField(check, "mTriStateButton_Filter2"));
		click(check.getTabView());
		// The check is closed before the ventilation system, and each close is followed by a read
		// of its own table.
		click(ventilation.getTabView());
		assertEquals("E|E|S", db("SELECT ArtDerAnlage1,ArtDerAnlage2,ArtDerAnlage3 FROM AnlagendatenLüftungen WHERE AnlagenID=8"));
		assertEquals("1|2|1", db("SELECT AnlagenLüftungID,Filter1,Filter2 FROM MessergebnisLüftungen WHERE Datum='2026-03-11'"));
	}
}
