package com.dalnodex.smok;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalnodex.stubs.SampleDatabase;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Starts the app as a user does: MainActivity, its database worker, then the screen the licence check sends it to. */
public final class AppStart
{
	public MainActivity mMain;
	public CLicenseActivity mLicense;

	/** Starts with the office program's sample database in place, where the app opens it. */
	public static AppStart startWithSample() throws Exception
	{
		SampleDatabase.build(new File(RuntimeEnvironment.getApplication().getApplicationInfo().dataDir, "databases/smokdata.db"));
		return start();
	}

	public static AppStart start() throws Exception
	{
		AppStart app = new AppStart();
		app.mMain = Robolectric.buildActivity(MainActivity.class).setup().get();
		Thread worker = ReflectionHelpers.getField(app.mMain, "mConnectThread");
		if (worker != null)
			worker.join(30000);
		idle();
		for (Intent next; (next = shadowOf(app.mMain).getNextStartedActivity()) != null; )
			if (app.mLicense == null && CLicenseActivity.class.getName().equals(next.getComponent().getClassName()))
				app.mLicense = Robolectric.buildActivity(CLicenseActivity.class, next).setup().get();
		idle();
		return app;
	}

	/** Runs the messages the app's threads posted to the main looper. */
	public static void idle()
	{
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The texts a user sees on the screen, in view order. */
	public static List<String> texts(Activity activity)
	{
		List<String> out = new ArrayList<>();
		collect(activity.getWindow().getDecorView(), out);
		return out;
	}

	private static void collect(View v, List<String> out)
	{
		if (v.getVisibility() != View.VISIBLE)
			return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			out.add(((TextView) v).getText().toString());
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				collect(((ViewGroup) v).getChildAt(i), out);
	}
}
