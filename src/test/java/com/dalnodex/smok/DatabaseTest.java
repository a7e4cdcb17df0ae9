/*
 * Two checks of what the app loads from its databases: on the sample database, the connection
 * fills the district data and the lists held in CInit, while the licence check still fails and the
 * licence screen opens with its invalid message; and the bundled catalogue tu.db is copied out of
 * the assets into the data directory and fills the definition lists.
 */
package com.dalnodex.smok;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.dalnodex.guilibrary.CInit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest
{
	@Test
	public void sampleDatabaseConnectsAndLicenseCheckStaysInForce() throws Exception
	{
		AppStart app = AppStart.startWithSample();
		CInit init = app.mMain.mInit;
		assertNotNull(init.mDatabase);
		assertFalse(init.mDatabase.mBezirksmeisterName.isEmpty());
		assertEquals("Brandenburg", init.mDatabase.mBundesLand);
		assertTrue(init.mListMesskoffer.size() > 1);
		assertFalse(init.mListRauchmelderHersteller.isEmpty());
		assertFalse(init.bLicenseValid());
		assertNotNull(app.mLicense);
		assertEquals("Lizenz abgelaufen oder ungültig",
				((TextView) app.mLicense.findViewById(R.id.textView_LicenseValid)).getText().toString());
	}

	@Test
	public void catalogueIsCopiedFromAssetsAndFillsItsLists() throws Exception
	{
		CInit init = ((CSmokOnTourApp) RuntimeEnvironment.getApplication()).mInit;
		File copy = new File(init.mDataDirectory, "databases/tu.db");
		assertTrue(copy.exists());
		// available() on the asset stream is taken as the asset's whole size, so equal lengths
		// show the copy was written completely.
		assertEquals(RuntimeEnvironment.getApplication().getAssets().open("tu.db").available(), copy.length());
		assertFalse(init.mDefinitionsDatabase.mListBrennstoff.isEmpty());
		assertFalse(init.mDefinitionsDatabase.mListGeschossangabe.isEmpty());
		assertFalse(init.mDefinitionsDatabase.mListGefaehrdungseinschaetzung.isEmpty());
	}
}
