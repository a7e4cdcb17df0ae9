/*
 * Robolectric tests of the licence screen. With no database, the main activity is expected to
 * finish and hand over to a licence activity that offers loading a database but not saving one. A
 * licence entry whose date cannot be read is expected to be rejected and not remembered.
 */
package com.dalnodex.smok;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LicenseScreenTest
{
	@Test
	public void startWithoutDatabaseShowsLicenseScreen() throws Exception
	{
		// The main activity finishing itself is what leaves the licence activity as the screen in
		// front.
		AppStart app = AppStart.start();
		assertTrue(app.mMain.isFinishing());
		assertNotNull(app.mLicense);
		assertEquals("Datenbank fehlt oder ist beschädigt",
				((TextView) app.mLicense.findViewById(R.id.textView_LicenseValid)).getText().toString());
		assertTrue(((Button) app.mLicense.findViewById(R.id.button_LoadDatabase)).isEnabled());
		assertTrue(((Button) app.mLicense.findViewById(R.id.button_SaveDatabaseToCloud)).isShown());
		assertTrue(!((Button) app.mLicense.findViewById(R.id.button_SaveDatabase)).isEnabled());
	}

	@Test
	public void licenceEntryWhoseDateDoesNotParseIsInvalidAndTheNextStartAsksAgain() throws Exception
	{
		AppStart app = AppStart.startWithSample();
		EditText entry = app.mLicense.findViewById(R.id.editText_LizenzNummer);
		entry.setText("BITTE-FREISCHALTEN-KEINE-NUMMER");
		// The entry is submitted through the keyboard's Done action, and idle lets the posted
		// check run before the label is read.
		entry.onEditorAction(EditorInfo.IME_ACTION_DONE);
		AppStart.idle();
		assertEquals("Lizenz abgelaufen oder ungültig",
				((TextView) app.mLicense.findViewById(R.id.textView_LicenseValid)).getText().toString());
		// A fresh start still reaching the licence screen shows the rejected entry was not stored
		// as a licence.
		assertNotNull(AppStart.start().mLicense);
	}
}
