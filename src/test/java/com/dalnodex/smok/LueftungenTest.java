/*
 * Robolectric tests of the Lüftungen pages, registered with PropertyPages' RealTabHost and
 * RealTabSpec shadows. openLueftungen opens the sample data past the licence, moves to page 1 and
 * presses the button. Each test then taps apartments, units and measurements by their shown text
 * and checks the rows in the LüftungenP tables through query. The two Berlin tests cover the
 * button being taken out of the layout, and kept when the BRBLueftungenOverride preference is set
 * before the app starts.
 */
package com.dalnodex.smok;

import static com.dalnodex.smok.PropertyPages.goTo;
import static com.dalnodex.smok.PropertyPages.near;
import static com.dalnodex.smok.PropertyPages.press;
import static com.dalnodex.smok.PropertyPages.query;
import static com.dalnodex.smok.PropertyPages.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.Date;

/** The Lüftungen button, apartments, their ventilation units and the units' measurements. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {PropertyPages.RealTabHost.class, PropertyPages.RealTabSpec.class})
public class LueftungenTest
{
	// Any SQL given is passed to AppStart.behindLicense, as the Berlin tests do with an UPDATE of
	// Basisdaten before the screen opens.
	private static AppStart openLueftungen(String... sql) throws Exception
	{
		AppStart app = AppStart.behindLicense(sql);
		goTo(app, 1);
		press(app, "mNewBtnLueftungen");
		return app;
	}

	@Test
	public void apartmentsWithUnitsAndANewApartmentDeletedAfterTheQuestion() throws Exception
	{
		AppStart app = openLueftungen();
		String texts = AppStart.texts(app.mMain).toString();
		// texts joins every visible string into one list, so contains matches whole rows such as "
		// 1, Vorderhaus, EG, links, Familie Krüger", with their two leading spaces.
		assertTrue(texts, texts.contains("  1, Vorderhaus, EG, links, Familie Krüger") && texts.contains("  2, Vorderhaus, 1.OG, rechts, Hans Becker")
				&& texts.contains("Wohnung anlegen"));

		tap(app.mMain, "Familie Krüger");
		texts = AppStart.texts(app.mMain).toString();
		assertTrue(texts, texts.contains("  1, Bad") && texts.contains("  2, Küche") && texts.contains("Neues Gerät"));
		// two units typed one after the other on "Neues Gerät" are two rows, each with its tab
		for (String room : new String[] {"Schlafzimmer", "Flur"})
		{
			((EditText) near(tap(app.mMain, "Neues Gerät"), R.id.editText_Raum)).setText(room);
			// This second tap saves the room typed into the tab that the first tap opened.
			tap(app.mMain, "Neues Gerät");
		}
		// group_concat over a subquery ordered by ID checks both inserts and their order, giving
		// "Schlafzimmer,Flur".
		assertEquals("Schlafzimmer,Flur", query(app, "SELECT group_concat(Raum) FROM (SELECT Raum FROM LüftungenPGerät WHERE Raum IN ('Schlafzimmer','Flur') ORDER BY LüftungenPGerätID)"));
		texts = AppStart.texts(app.mMain).toString();
		// The new units are numbered on after the two sample units, as 3 and 4.
		assertTrue(texts, texts.contains("  3, Schlafzimmer") && texts.contains("  4, Flur"));
		View kruegerDelete = near(tap(app.mMain, "Familie Krüger"), R.id.imageView_Delete);
		// The sample apartments' delete icons are expected to carry no click listener at all.
		assertFalse("office apartments cannot be deleted", kruegerDelete.hasOnClickListeners());

		View tab = tap(app.mMain, "Wohnung anlegen");
		((EditText) near(tab, R.id.editText_BetreiberName)).setText("Neuer Mieter");
		tap(app.mMain, "Wohnung anlegen");
		// The new apartment on property 1 gets running number 3, after the two sample apartments.
		assertEquals("3", query(app, "SELECT LfdNummer FROM LüftungenPWohnung WHERE GrundID=1 AND Betreiber='Neuer Mieter'"));

		near(PropertyPages.find(app.mMain.getWindow().getDecorView(), "Neuer Mieter"), R.id.imageView_Delete).performClick();
		// answer presses the positive button of the confirmation dialog, and only then is the row
		// expected to be gone.
		PropertyPages.answer(DialogInterface.BUTTON_POSITIVE);
		// query yields null when no row matches, so assertNull proves the delete.
		assertNull(query(app, "SELECT LüftungenPWohnungID FROM LüftungenPWohnung WHERE Betreiber='Neuer Mieter'"));
		assertFalse(AppStart.texts(app.mMain).toString().contains("Neuer Mieter"));
	}

	@Test
	public void measurementSavedShownInItsTabAndDeleted() throws Exception
	{
		AppStart app = openLueftungen();
		tap(app.mMain, "Hans Becker");
		// The tests expect this unit of Hans Becker to have LüftungenPGerätID 4, the ID the
		// queries below filter on.
		tap(app.mMain, "2, Küche");
		View tab = tap(app.mMain, "Neue Messung");
		EditText ist = near(tab, R.id.editText_Ist);
		ist.setText("48");
		((EditText) near(ist, R.id.editText_Bemerkung)).setText("Filter gereinigt");
		tap(app.mMain, "Neue Messung");
		// Prüfdatum is expected as today in yyyy-MM-dd, joined with Istwert and Bemerkung by
		// spaces in the SQL.
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		assertEquals(today + " 48 Filter gereinigt", query(app,
				"SELECT Prüfdatum || ' ' || Istwert || ' ' || Bemerkung FROM LüftungenPErgebnis WHERE LüftungenPGerätID=4"));

		// the measurement has its tab at once; the fresh "Neue Messung" tab adds a second row, and one
		// left without a value saves nothing
		String shown = new SimpleDateFormat("dd.MM.yyyy").format(new Date());
		// The tab shows the date as dd.MM.yyyy, not in the stored form.
		assertTrue(AppStart.texts(app.mMain).contains(shown));
		((EditText) near(tap(app.mMain, "Neue Messung"), R.id.editText_Ist)).setText("52");
		tap(app.mMain, "Neue Messung");
		// These taps open one more "Neue Messung" tab and leave it without an Istwert, and the
		// query below expects no row from it.
		tap(app.mMain, "Neue Messung");
		tap(app.mMain, "Neue Messung");
		// Only 48 and then 52, in ID order, may exist for unit 4.
		assertEquals("48,52", query(app, "SELECT group_concat(Istwert) FROM (SELECT Istwert FROM LüftungenPErgebnis WHERE LüftungenPGerätID=4 ORDER BY LüftungenPErgebnisID)"));

		// Both measurements show today's date, so find takes the first match, and the check below
		// asks only that one of the two rows remains.
		near(PropertyPages.find(app.mMain.getWindow().getDecorView(), shown), R.id.button_Delete).performClick();
		PropertyPages.answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals("1", query(app, "SELECT COUNT(*) FROM LüftungenPErgebnis WHERE LüftungenPGerätID=4"));
	}

	@Test
	public void inBerlinTheButtonIsRemovedAndSendsNothing() throws Exception
	{
		AppStart app = AppStart.behindLicense("UPDATE Basisdaten SET Bundesland='Berlin'");
		// The button is a private field read by reflection, and a null parent means it was removed
		// from the layout.
		View button = ReflectionHelpers.getField(app.mMain, "mNewBtnLueftungen");
		assertNull(button.getParent());
		goTo(app, 1);
		press(app, "mNewBtnLueftungen");
		// Pressing the detached button must not switch the current view to Lüftungen.
		assertNotEquals(MainActivity.VIEW_LUEFTUNGEN, app.mMain.mInit.mCurrentView);
	}

	@Test
	public void inBerlinWithTheOverrideTheButtonStaysAndTurnsRedForAnOpenCheck() throws Exception
	{
		// The override is written before behindLicense starts the app.
		RuntimeEnvironment.getApplication().getSharedPreferences("SMOK", 0).edit().putString("BRBLueftungenOverride", "yes").commit();
		AppStart app = openLueftungen("UPDATE Basisdaten SET Bundesland='Berlin'");
		View button = ReflectionHelpers.getField(app.mMain, "mNewBtnLueftungen");
		assertEquals(MainActivity.VIEW_LUEFTUNGEN, app.mMain.mInit.mCurrentView);
		assertTrue(AppStart.texts(app.mMain).toString().contains("Hans Becker"));

		// the list rated the open check; it is stored with the property and read at the next step
		press(app, "mNewBtnGrund");
		// Leaving for the Grund page, then next and previous, returns to the same property, so its
		// colours are set again from the stored check.
		press(app, "mNewBtnNext");
		press(app, "mNewBtnPrevious");
		// The background must be a ColorDrawable, whose int colour is compared with the state_red
		// resource.
		assertEquals(app.mMain.getResources().getColor(R.color.state_red), ((ColorDrawable) button.getBackground()).getColor());
	}
}
