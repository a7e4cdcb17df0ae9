package com.dalnodex.smok;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dalnodex.guilibrary.CInit;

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
	public Intent mLoginRequest;

	/**
	 * Starts with the sample database; the licence check sends the app to the licence screen, and the
	 * run goes on behind it with MainActivity as the running activity: the login it asked for is
	 * answered with the Bezirksmeister's password, and the main screen starts. The given SQL changes
	 * the sample database first.
	 */
	public static AppStart behindLicense(String... sql) throws Exception
	{
		AppStart app = startWithSample(sql);
		CInit.mMainActivity = app.mMain;
		CInit.mDisplayContext = app.mMain;
		CLoginActivity login = app.login("meister");
		shadowOf(app.mMain).receiveResult(app.mLoginRequest, shadowOf(login).getResultCode(), null);
		settle();
		return app;
	}

	/** Answers the login screen MainActivity asked for with the password, as a user types it. */
	public CLoginActivity login(String password)
	{
		CLoginActivity login = Robolectric.buildActivity(CLoginActivity.class, mLoginRequest).setup().get();
		((EditText) login.findViewById(R.id.editText_Password)).setText(password);
		login.findViewById(R.id.button_Login).performClick();
		settle();
		return login;
	}

	/** Starts with the office program's sample database in place, where the app opens it, changed by the given SQL. */
	public static AppStart startWithSample(String... sql) throws Exception
	{
		File db = new File(RuntimeEnvironment.getApplication().getApplicationInfo().dataDir, "databases/smokdata.db");
		SampleDatabase.build(db);
		try (SQLiteDatabase d = SQLiteDatabase.openDatabase(db.getPath(), null, SQLiteDatabase.OPEN_READWRITE))
		{
			for (String s : sql)
				d.execSQL(s);
		}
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
			if (next.getComponent() == null)
				continue;
			else if (app.mLicense == null && CLicenseActivity.class.getName().equals(next.getComponent().getClassName()))
				app.mLicense = Robolectric.buildActivity(CLicenseActivity.class, next).setup().get();
			else if (CLoginActivity.class.getName().equals(next.getComponent().getClassName()))
				app.mLoginRequest = next;
		idle();
		return app;
	}

	/** Lets the app's worker threads finish and runs what they posted to the main looper. */
	public static void settle()
	{
		for (int i = 0; i < 20; i++)
		{
			idle();
			try
			{
				Thread.sleep(25);
			} catch (InterruptedException e)
			{
				return;
			}
		}
		idle();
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
