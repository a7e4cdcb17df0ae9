package com.dalnodex.smok;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import com.dalnodex.draw.CViewBitmapDocument;
import com.dalnodex.guilibrary.CTabEntry;
import com.dalnodex.objects.CAbgasanlage;
import com.dalnodex.objects.CGebaeude;
import com.dalnodex.objects.CStandflaeche;
import com.dalnodex.objects.CVerkehrsweg;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/** Buildings, chimneys, stand areas and the roof sketch, run from the bottom button "Abgasanlagen". */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class ChimneySketchTest
{
	AppStart app;
	CDataView_GebaeudeListe mList;

	/** Behind the licence, on property 1 (Lindenstraße 4), the Abgasanlagen view opened by its bottom button. */
	@Before
	public void openAbgasanlagen() throws Exception
	{
		app = AppStart.behindLicense();
		for (int i = 0; i < 6 && app.mMain.mInit.mGrundstueck.getGrundID() != 1; i++)
			click(field(app.mMain, "mNewBtnNext"));
		click(field(app.mMain, "mNewBtnAbgasanlagen"));
		mList = ReflectionHelpers.getField(app.mMain, "mAbgasanlagenView");
	}

	@Test
	public void buildingsChimneysAndStandAreasSaveAndTheRatingClimbsToTheProperty() throws Exception
	{
		CDataView_Gebaeude building = (CDataView_Gebaeude) open(mList.mTabControl.getlViewList().get(1));
		CTabEntry accessWay = open(building.mTabControl.getlViewList().get(0));
		((EditText) accessWay.findViewById(R.id.editText_Beschreibung)).setText("Bodentreppe Flur");
		click(accessWay.getTabView());
		assertEquals("Bodentreppe Flur", text("SELECT Beschreibung FROM Verkehrswege WHERE VerkehrswegID=?", "1"));
		CDataView_Abgasanlage chimney = (CDataView_Abgasanlage) open(building.mTabControl.getlViewList().get(1));

		// The layers of the chimney (page 2) and of its further section show as tabs; a layer saves its row.
		click(field(chimney.mTabPager, "mButtonNextPage"));
		CDataView_AbgasanlageSchicht layer = (CDataView_AbgasanlageSchicht) open(chimney.mTabControl_Schichten.getlViewList().get(0));
		// closed untouched, the layer keeps the 80 mm its field shows with two decimals; a decimal is stored as typed
		click(layer.getTabView());
		assertEquals(80, number("SELECT Durchmesser FROM Schichten WHERE SchichtID=?", "1"));
		open(layer);
		layer.mEditText_Durchmesser1.setText("90,5");
		click(layer.getTabView());
		assertEquals("90.5", text("SELECT Durchmesser FROM Schichten WHERE SchichtID=?", "1"));
		CDataView_AbgasanlageAbschnitt section = (CDataView_AbgasanlageAbschnitt) open(chimney.mTabHost.getlViewList().get(0));
		assertEquals(1, section.mTabControl_Schichten.getTabCount());

		CTabEntry standArea = open(chimney.mTabHostStandflaechen.getlViewList().get(0));
		((Spinner) standArea.findViewById(R.id.spinner_Bewertung)).setSelection(4);
		click(standArea.getTabView());

		assertEquals(5, number("SELECT Bewertung FROM Standflächen WHERE StandflächeID=?", "1"));
		assertEquals(5, number("SELECT Gefahrenbewertung FROM Abgasanlagen WHERE AbgasanlagenID=?", "1"));
		assertEquals(5, number("SELECT Gefahrenbewertung FROM Gebäude WHERE GebäudeID=?", "1"));
		assertEquals(5, number("SELECT Gefahrenbewertung FROM Stammdaten2 WHERE GrundID=?", "1"));

		// The property view shows the rating on its hazard icon, which opens this view again.
		click(field(app.mMain, "mNewBtnGrund"));
		ImageView icon = app.mMain.findViewById(R.id.imageView_StatusGefahrenbewertung);
		assertEquals(R.drawable.gefahrenbewertung_rot, shadowOf(icon.getDrawable()).getCreatedFromResId());
		click(icon);
		assertEquals(MainActivity.VIEW_ABGASANLAGEN, app.mMain.mInit.mCurrentView);
		// the screen rebuilt after a login (ON_START) shows this view again
		app.mMain.mMessageHandler.SendMessage(MainActivity.ON_START, null);
		AppStart.settle();
		assertEquals(MainActivity.VIEW_ABGASANLAGEN, app.mMain.mInit.mCurrentView);

		// Moving to the next property and back recolours the bottom buttons: a rating above 3 is red.
		app.mMain.mMessageHandler.SendMessage(MainActivity.BUTTON_MOVE_NEXT, null);
		AppStart.settle();
		app.mMain.mMessageHandler.SendMessage(MainActivity.BUTTON_MOVE_PREVIOUS, null);
		AppStart.settle();
		((Thread) ReflectionHelpers.getField(app.mMain, "mButtonStateThread")).join(30000);
		AppStart.settle();
		assertEquals(1, app.mMain.mInit.mGrundstueck.getGrundID());
		assertEquals(app.mMain.getResources().getColor(R.color.state_red),
				((ColorDrawable) field(app.mMain, "mNewBtnAbgasanlagen").getBackground()).getColor());
	}

	@Test
	public void standAreaAndAccessWayCreatedOnTabletAreFoundAgain()
	{
		com.dalnodex.objects.CGrundstueck property = app.mMain.mInit.mGrundstueck;
		CGebaeude building = CGebaeude.GetGebaeude(property, 1);
		CAbgasanlage chimney = CAbgasanlage.GetAbgasanlagen(property, building).get(0);

		CStandflaeche standArea = new CStandflaeche(property, chimney.getGUID(), -1);
		standArea.setBeschreibung("Leiter am Giebel");
		standArea.OnSave();
		CVerkehrsweg accessWay = new CVerkehrsweg(property, building.getGUID(), -1);
		accessWay.setBeschreibung("Dachluke");
		accessWay.OnSave();

		assertEquals("Leiter am Giebel", CStandflaeche.GetStandflaechen(property, chimney).get(2).getBeschreibung());
		assertEquals("Dachluke", CVerkehrsweg.GetVerkehrswege(property, building).get(1).getBeschreibung());
	}

	@Test
	public void sketchDrawnByTouchIsSavedAndReadBackEqual() throws Exception
	{
		CDataView_Dachskizze sketchTab = (CDataView_Dachskizze) open(mList.mDachskizze);
		click(sketchTab.mEnableEditButton);
		View sketch = currentSketch(sketchTab);

		tool(sketchTab, 1);
		drag(sketch, 60, 450, 260, 450);              // line
		tool(sketchTab, 0);
		drag(sketch, 60, 490, 60, 490);               // text
		EditText field = ReflectionHelpers.getField(sketch, "mEditTextField");
		field.setText("Hof");
		field.onEditorAction(EditorInfo.IME_ACTION_DONE);
		AppStart.idle();

		// The text entry left the view selecting: a long press on the line selects it and the drag moves it down.
		String before = sketchTab.mDachskizze.onSaveSkizze();
		press(sketch, MotionEvent.ACTION_DOWN, 160, 450);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
		press(sketch, MotionEvent.ACTION_MOVE, 160, 480);
		press(sketch, MotionEvent.ACTION_UP, 160, 480);
		assertNotEquals(before, sketchTab.mDachskizze.onSaveSkizze());

		tool(sketchTab, 2);
		drag(sketch, 310, 430, 380, 500);             // rectangle
		tool(sketchTab, 3);
		drag(sketch, 420, 300, 440, 300);             // circle
		tool(sketchTab, 4);
		drag(sketch, 420, 380, 420, 380);             // point
		tool(sketchTab, 5);
		drag(sketch, 400, 420, 460, 420);             // polygon: first edge, a third corner, the same tap again closes
		drag(sketch, 430, 480, 430, 480);
		drag(sketch, 430, 480, 430, 480);
		symbol(sketchTab, 0);
		drag(sketch, 440, 100, 440, 100);             // chimney symbol

		// The drags neither scrolled the page nor swiped the pager.
		assertEquals(0, ((View) app.mMain.mInit.mVgUserSpace.getParent()).getScrollY());
		assertEquals(sketchTab.mTabPager.getPage(0), sketchTab.mTabPager.getCurrentPage());

		click(sketchTab.mOKButton);
		String saved = text("SELECT DachskizzeZeichnung FROM Stammdaten WHERE GrundstueckID=?", "1");
		for (String type : new String[] { "Li,", "Po,", "Kr,", "Pu,", "Sy," })
			assertTrue(type, saved.contains(type));
		assertTrue(text("SELECT DachskizzeTexte FROM Stammdaten WHERE GrundstueckID=?", "1").endsWith(",Hof#"));
		// OK rebuilt the pages from the database: the sketch read back is the one saved.
		assertEquals(saved, sketchTab.mDachskizze.onSaveSkizze());

		// Landscape is stored and kept when the sketch is opened and saved again.
		click(sketchTab.mEnableEditButton);
		click(sketchTab.mLandscapePortraitButton);
		click(sketchTab.mOKButton);
		assertFalse(((CViewBitmapDocument) currentSketch(sketchTab)).isPortaitMode());
		click(sketchTab.mEnableEditButton);
		click(sketchTab.mOKButton);
		assertTrue(text("SELECT DachskizzeEinstellungen FROM Stammdaten WHERE GrundstueckID=?", "1").startsWith("1"));
		assertEquals(saved, text("SELECT DachskizzeZeichnung FROM Stammdaten WHERE GrundstueckID=?", "1"));
	}

	@Test
	public void nokLeavesStoredSketchUnchanged() throws Exception
	{
		String stored = text("SELECT DachskizzeZeichnung FROM Stammdaten WHERE GrundstueckID=?", "1");
		CDataView_Dachskizze sketchTab = (CDataView_Dachskizze) open(mList.mDachskizze);
		click(sketchTab.mEnableEditButton);
		tool(sketchTab, 1);
		drag(currentSketch(sketchTab), 60, 450, 260, 450);
		assertNotEquals(stored, sketchTab.mDachskizze.onSaveSkizze());

		click(sketchTab.mNOKButton);
		assertEquals(stored, text("SELECT DachskizzeZeichnung FROM Stammdaten WHERE GrundstueckID=?", "1"));
		assertEquals(new com.dalnodex.draw.CDachskizze(stored, null, null).onSaveSkizze(), sketchTab.mDachskizze.onSaveSkizze());
	}

	// ---- driving the screen as a user does

	static View field(Object owner, String name)
	{
		return ReflectionHelpers.getField(owner, name);
	}

	static void click(View v)
	{
		v.performClick();
		AppStart.idle();
	}

	static CTabEntry open(CTabEntry tab)
	{
		click(tab.getTabView());
		return tab;
	}

	static View currentSketch(CDataView_Dachskizze tab)
	{
		return tab.mTabPager.getCurrentPage().getView().findViewById(R.id.view_Dachskizze);
	}

	/** Picks entry i of the popup the tool (or symbol) button opens. */
	static void tool(CDataView_Dachskizze tab, int i)
	{
		pick(tab.mToolbarToolButton, i);
	}

	static void symbol(CDataView_Dachskizze tab, int i)
	{
		pick(tab.mToolbarSymbolButton, i);
	}

	static void pick(View button, int i)
	{
		button.performClick();
		ViewGroup list = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		list.getChildAt(i).performClick();
		AppStart.idle();
	}

	/** A finger on the window at (x, y) relative to the view, sent through the activity. */
	void press(View v, int action, int x, int y)
	{
		int[] at = new int[2];
		v.getLocationOnScreen(at);
		long t = SystemClock.uptimeMillis();
		app.mMain.dispatchTouchEvent(MotionEvent.obtain(t, t, action, at[0] + x, at[1] + y, 0));
		AppStart.idle();
	}

	void drag(View v, int x0, int y0, int x1, int y1)
	{
		press(v, MotionEvent.ACTION_DOWN, x0, y0);
		press(v, MotionEvent.ACTION_MOVE, (x0 + x1) / 2, (y0 + y1) / 2);
		press(v, MotionEvent.ACTION_MOVE, x1, y1);
		press(v, MotionEvent.ACTION_UP, x1, y1);
	}

	String text(String sql, String... args)
	{
		try (Cursor c = app.mMain.mInit.mDatabase.mDb.rawQuery(sql, args))
		{
			c.moveToFirst();
			return c.getString(0);
		}
	}

	int number(String sql, String... args)
	{
		return (int) Double.parseDouble(text(sql, args));
	}
}
