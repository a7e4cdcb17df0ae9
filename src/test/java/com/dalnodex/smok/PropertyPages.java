package com.dalnodex.smok;


import android.app.Activity;
import android.app.AlertDialog;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;



import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;


/** Steps a user takes on the pages of one property (bottom buttons, tab headers), shared by the tests of those pages. */
final class PropertyPages
{
	/**
	 * Robolectric's own TabHost shadow keeps a tab's content off the view tree; with these two the
	 * framework's TabHost runs as on a device (test classes list them in @Config(shadows)).
	 */
	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup
	{
	}

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec
	{
	}

	/** Taps the main screen's button held in the given field of MainActivity (e.g. "mNewBtnNext"). */
	static void press(AppStart app, String button)
	{
		((View) ReflectionHelpers.getField(app.mMain, button)).performClick();
		AppStart.settle();
	}

	/** Steps with "Vor" until the property with this GrundID is shown. */
	static void goTo(AppStart app, int grundId)
	{
		for (int i = 0; i < 8 && app.mMain.mInit.mGrundstueck.getGrundID() != grundId; i++)
			press(app, "mNewBtnNext");
	}

	/** Lays the window out as a frame would, so pagers fill their pages. */
	static View layout(Activity a)
	{
		View decor = a.getWindow().getDecorView();
		decor.measure(View.MeasureSpec.makeMeasureSpec(decor.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(decor.getHeight(), View.MeasureSpec.EXACTLY));
		decor.layout(0, 0, decor.getWidth(), decor.getHeight());
		return decor;
	}

	/** The first shown text view whose text contains the given text, or null. */
	static TextView find(View v, String text)
	{
		if (v.getVisibility() != View.VISIBLE)
			return null;
		if (v instanceof TextView && ((TextView) v).getText().toString().contains(text))
			return (TextView) v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
			{
				TextView t = find(((ViewGroup) v).getChildAt(i), text);
				if (t != null)
					return t;
			}
		return null;
	}

	/** Taps the text a user sees (its nearest clickable view) and returns that view. */
	static View tap(Activity a, String text)
	{
		View v = find(layout(a), text);
		while (v != null && !v.hasOnClickListeners())
			v = v.getParent() instanceof View ? (View) v.getParent() : null;
		if (v == null)
			throw new AssertionError("nothing to tap with the text " + text + " in " + AppStart.texts(a));
		v.performClick();
		AppStart.settle();
		layout(a);
		return v;
	}

	/** The shown view with this id that lies nearest to the anchor (in its smallest enclosing group that has one). */
	@SuppressWarnings("unchecked")
	static <T extends View> T near(View anchor, int id)
	{
		for (View v = anchor; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null)
		{
			View found = shown(v, id);
			if (found != null)
				return (T) found;
		}
		return null;
	}

	private static View shown(View v, int id)
	{
		if (v.getVisibility() != View.VISIBLE)
			return null;
		if (v.getId() == id)
			return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
			{
				View found = shown(((ViewGroup) v).getChildAt(i), id);
				if (found != null)
					return found;
			}
		return null;
	}

	/** The first shown view of this type under the given view, or null. */
	static <T> T shownOf(View v, Class<T> type)
	{
		if (v.getVisibility() != View.VISIBLE)
			return null;
		if (type.isInstance(v))
			return type.cast(v);
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
			{
				T found = shownOf(((ViewGroup) v).getChildAt(i), type);
				if (found != null)
					return found;
			}
		return null;
	}

	/** Answers the question the app asks last with the given button (e.g. DialogInterface.BUTTON_POSITIVE). */
	static void answer(int button)
	{
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick();
		AppStart.settle();
	}

	/** The first column of the first row the query gives, or null. */
	static String query(AppStart app, String sql, String... args)
	{
		try (Cursor c = app.mMain.mInit.mDatabase.mDb.rawQuery(sql, args))
		{
			return c.moveToFirst() ? c.getString(0) : null;
		}
	}
}
