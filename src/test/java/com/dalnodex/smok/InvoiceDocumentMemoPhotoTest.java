/*
 * Checks a property's invoices, documents, memos and photos behind the licence, with
 * PropertyPages' own shadows for the tab host and tab spec. Each test starts the app, moves to a
 * property and drives its views through the PropertyPages helpers imported above, then checks
 * three things: the texts on screen, the icons and button colours, and the rows in the app's
 * database. Invoices are told apart by their load-state icon, documents by their done box and
 * removal date, memos by the green memo button and the delete question. Photos are captured
 * through a registered camera activity, described, drawn on and opened in an editor.
 */
package com.dalnodex.smok;

import static com.dalnodex.smok.PropertyPages.answer;
import static com.dalnodex.smok.PropertyPages.find;
import static com.dalnodex.smok.PropertyPages.goTo;
import static com.dalnodex.smok.PropertyPages.near;
import static com.dalnodex.smok.PropertyPages.press;
import static com.dalnodex.smok.PropertyPages.query;
import static com.dalnodex.smok.PropertyPages.shownOf;
import static com.dalnodex.smok.PropertyPages.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;

import com.dalnodex.guilibrary.CTabPager;
import com.dalnodex.objects.CPhotoReference;
import com.dalnodex.stubs.CameraApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

/** Invoices and payments, documents by type, memos and photos of a property. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {PropertyPages.RealTabHost.class, PropertyPages.RealTabSpec.class})
public class InvoiceDocumentMemoPhotoTest
{
	// Reads which drawable resource the load-state icon beside an entry's header was created from,
	// as Robolectric records it.
	private static int icon(View header)
	{
		return shadowOf(((ImageView) near(header, R.id.imageView_LoadState)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void invoicesAreOpenPaidOrOverpaidAndShowTheirPayments() throws Exception
	{
		// a second payment of the same amount on the same day is listed as a payment of its own
		AppStart app = AppStart.behindLicense("INSERT INTO Zahlungseingang VALUES (2, date('now', '-15 days'), 60.00, 0)");
		goTo(app, 1);
		press(app, "mNewBtnRechnungsausgang");
		String texts = AppStart.texts(app.mMain).toString();
		// Amounts are formatted with %4.2f as the screen shows them, so 250.80 becomes "250.80€"
		// with the test locale's decimal mark.
		assertTrue(texts, texts.contains(String.format("%4.2f€", 250.80)) && texts.contains(String.format("%4.2f€", 54.30)));
		// Entry headers read remaining amount, "von", then the padded total: a paid invoice has
		// 0.00 left, an overpaid one a negative remainder.
		View overpaid = find(PropertyPages.layout(app.mMain), "-10.00€ von");
		View paid = find(app.mMain.getWindow().getDecorView(), "0.00€ von      86.50€");
		assertEquals(R.drawable.loadstate_check_invoiceoverpaid, icon(overpaid));
		assertEquals(R.drawable.loadstate_check_invoicepaid, icon(paid));

		// The opened entry's icon shows the open state, and its detail lists the addressee and the
		// open amount.
		View open = tap(app.mMain, "64.30€ von     124.30€");
		assertEquals(R.drawable.loadstate_check_invoiceopen, icon(open));
		texts = AppStart.texts(app.mMain).toString();
		assertTrue(texts, texts.contains("Rechnung für, Hausverwaltung Sonnenschein GmbH") && texts.contains("offen, " + String.format("%4.2f€", 64.30)));

		CTabPager pager = shownOf(app.mMain.getWindow().getDecorView(), CTabPager.class);
		((View) ReflectionHelpers.getField(pager, "mButtonNextPage")).performClick();
		AppStart.settle();
		PropertyPages.layout(app.mMain);
		// The payment date as shown on screen, 15 days of 86,400,000 ms back from now, matching
		// the row inserted at start.
		String payment = new SimpleDateFormat("dd.MM.yyyy").format(new Date(System.currentTimeMillis() - 15 * 86400000L));
		texts = AppStart.texts(app.mMain).toString();
		// Splitting on the payment text gives 3 parts only if it occurs exactly twice, once for
		// each of the two equal payments.
		assertEquals(texts, 3, texts.split(payment + ", " + String.format("%4.2f€", 60.00)).length);
	}

	@Test
	public void documentsByTypeSaveTheirDoneStateAndRemovalDate() throws Exception
	{
		AppStart app = AppStart.behindLicense();
		goTo(app, 3);
		press(app, "mNewBtnDokumente");
		String texts = AppStart.texts(app.mMain).toString();
		// Property 3 lists preliminary and final certificates but no group of defects.
		assertTrue(texts, texts.contains("Vorbescheinigungen") && texts.contains("Schlussbescheinigungen") && !texts.contains("Mängel"));
		tap(app.mMain, "Schlussbescheinigungen");
		View end = tap(app.mMain, "Schlussbescheinigung: Bäckerei Lehmann");
		// A final certificate opens with its done box disabled.
		assertFalse("read only", ((View) near(end, R.id.checkBox_erledigt)).isEnabled());
		tap(app.mMain, "Schlussbescheinigungen");
		tap(app.mMain, "Vorbescheinigungen");
		// Ticking done and then tapping the group header again must leave erledigt = 1 in the row.
		near(tap(app.mMain, "Vorbescheinigung: Bäckerei Lehmann"), R.id.checkBox_erledigt).performClick();
		tap(app.mMain, "Vorbescheinigungen");
		assertEquals("1", query(app, "SELECT erledigt FROM BS_Vorbescheinigungen WHERE VB_ID=2"));

		goTo(app, 1);
		tap(app.mMain, "Mängel");
		View mangel = tap(app.mMain, "Mängel: Vorderhaus, EG, links");
		// The removal date comes from a date dialog; updateDate takes a zero-based month, so index
		// 2 is read back as month 03.
		near(mangel, R.id.editText_DatumDerAbstellung).performClick();
		Dialog picker = ShadowDialog.getLatestDialog();
		((DatePicker) picker.findViewById(R.id.datePicker)).updateDate(2026, 2, 9);
		answer(DialogInterface.BUTTON_POSITIVE);
		((View) near(mangel, R.id.checkBox_erledigt)).performClick();
		tap(app.mMain, "Mängel");
		// Done flag and date are joined into one string so that a single query checks both.
		assertEquals("1 2026-03-09", query(app, "SELECT erledigt || ' ' || DatumDerAbstellung FROM BS_Maengel WHERE MangelID=1"));

		// reopened, the defect is set back to open and loses its removal date
		tap(app.mMain, "Mängel");
		mangel = tap(app.mMain, "Mängel: Vorderhaus, EG, links");
		// Reopened, the field shows the stored date in dd.MM.yyyy form.
		assertEquals("09.03.2026", ((EditText) near(mangel, R.id.editText_DatumDerAbstellung)).getText().toString());
		((View) near(mangel, R.id.checkBox_erledigt)).performClick();
		tap(app.mMain, "Mängel");
		// ifnull turns a cleared date into '-', so the expected text shows the date was removed,
		// not left blank.
		assertEquals("0 -", query(app, "SELECT erledigt || ' ' || ifnull(DatumDerAbstellung, '-') FROM BS_Maengel WHERE MangelID=1"));
	}

	@Test
	public void memoNewSavedTurnsTheButtonGreenAndIsDeletedAfterTheQuestion() throws Exception
	{
		AppStart app = AppStart.behindLicense();
		goTo(app, 3);
		press(app, "mNewBtnMemo");
		View button = ReflectionHelpers.getField(app.mMain, "mNewBtnMemo");
		// With no memo yet, the memo button is not green.
		assertNotEquals(app.mMain.getResources().getColor(R.color.state_green), ((ColorDrawable) button.getBackground()).getColor());
		// The blank entry's header is Neu; tapping it opens the entry, tapping it again saves the
		// typed text.
		View neu = tap(app.mMain, "Neu");
		((EditText) near(neu, R.id.editText_MemoText)).setText("Kaminofen im Laden prüfen");
		tap(app.mMain, "Neu");
		// The row is checked with its MobilNeu flag and today's date taken from Datum.
		assertEquals("Kaminofen im Laden prüfen 1 " + new SimpleDateFormat("yyyy-MM-dd").format(new Date()), query(app, "SELECT Memo || ' ' || MobilNeu || ' ' || date(Datum) FROM Memo WHERE GrundID=3"));
		String header = new SimpleDateFormat("dd.MM.yyyy").format(new Date()) + ": Kaminofen im Laden prüfen";
		assertTrue(AppStart.texts(app.mMain).contains(header));

		// Moving to the next property and back recolours the bottom buttons; the memo button is
		// now green.
		press(app, "mNewBtnNext");
		press(app, "mNewBtnPrevious");
		assertEquals(app.mMain.getResources().getColor(R.color.state_green), ((ColorDrawable) button.getBackground()).getColor());

		// The delete icon asks first: the negative answer keeps the row, the positive one removes
		// it and its header from the screen.
		near(find(app.mMain.getWindow().getDecorView(), header), R.id.imageView_Delete).performClick();
		answer(DialogInterface.BUTTON_NEGATIVE);
		assertEquals("1", query(app, "SELECT COUNT(*) FROM Memo WHERE GrundID=3"));
		near(find(app.mMain.getWindow().getDecorView(), header), R.id.imageView_Delete).performClick();
		answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals("0", query(app, "SELECT COUNT(*) FROM Memo WHERE GrundID=3"));
		assertFalse(AppStart.texts(app.mMain).contains(header));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void photoTakenDescribedAnnotatedAndOpenedInAnEditor() throws Exception
	{
		// as on a device, the public Pictures folder lies in external storage (the FileProvider's root)
		ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getParentFile().toPath());
		// The static m_cFotoPath is cleared, so no photo folder path from an earlier test stays in
		// CPhotoReference.
		ReflectionHelpers.setStaticField(CPhotoReference.class, "m_cFotoPath", null);
		AppStart app = AppStart.behindLicense();
		goTo(app, 3);
		press(app, "mNewBtnPhoto");
		// Without the camera permission the first tap only requests CAMERA.
		tap(app.mMain, "Neues Foto aufnehmen");
		assertEquals(Manifest.permission.CAMERA, shadowOf(app.mMain).getLastRequestedPermission().requestedPermissions[0]);
		assertEquals(16384, shadowOf(app.mMain).getLastRequestedPermission().requestCode);

		// After the grant, an activity with an ACTION_IMAGE_CAPTURE filter in the default category
		// is registered, so the capture intent resolves.
		shadowOf(app.mMain).grantPermissions(Manifest.permission.CAMERA);
		ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Capture");
		IntentFilter takesPictures = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
		takesPictures.addCategory(Intent.CATEGORY_DEFAULT);
		shadowOf(app.mMain.getPackageManager()).addActivityIfNotPresent(camera);
		shadowOf(app.mMain.getPackageManager()).addIntentFilterForActivity(camera, takesPictures);
		tap(app.mMain, "Neues Foto aufnehmen");
		tap(app.mMain, "Neues Foto aufnehmen");
		// two captures in a row: each opens in a tab of its own, with a fresh "Neues Foto aufnehmen" after it
		String file = null;
		CDataView_Photo photo = null;
		for (String description : new String[] {"Schornsteinkopf", "Typenschild"})
		{
			Intent capture;
			// Skips the started intents until the next image capture.
			while ((capture = shadowOf(app.mMain).getNextStartedActivity()) != null && !MediaStore.ACTION_IMAGE_CAPTURE.equals(capture.getAction()))
				;
			Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
			// The picture's output URI lies in the provider's pictures path with the FO_M_ prefix.
			assertTrue(output.toString(), output.toString().startsWith("content://com.dalnodex.smok.provider/pictures/FO_M_"));
			// CameraApp.capture answers the capture; its return value is delivered as the result
			// code.
			shadowOf(app.mMain).receiveResult(capture, CameraApp.capture(app.mMain, capture), null);
			AppStart.settle();

			photo = shownOf(PropertyPages.layout(app.mMain), CDataView_Photo.class);
			assertTrue("the picture is shown", photo.mImageView.bIsChanged());
			photo.mPhotoDescriptionText.setText(description);
			// Tapping the new-photo entry again saves the shown photo's description with property
			// 3, keyed by the file name taken from the output URI.
			tap(app.mMain, "Neues Foto aufnehmen");
			file = output.getLastPathSegment();
			assertEquals(description + " 3", query(app, "SELECT Beschreibung || ' ' || GrundID FROM Fotos WHERE Dateipfad=?", file));
		}
		// Two captures leave two rows for property 3.
		assertEquals("2", query(app, "SELECT COUNT(*) FROM Fotos WHERE GrundID=3"));

		// the photo in its own tab: a rectangle drawn on it is written into the JPEG
		press(app, "mNewBtnMemo");
		press(app, "mNewBtnPhoto");
		photo = shownOf(PropertyPages.layout(app.mMain), CDataView_Photo.class);
		assertTrue(AppStart.texts(app.mMain).toString().contains(": Schornsteinkopf"));
		File jpeg = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), file);
		// The JPEG is decoded before and after a rectangle is drawn by touch from (20, 70) to
		// (150, 170) in the view; after OK and the negative answer, the pixel at (20, 20) must
		// differ.
		Bitmap before = BitmapFactory.decodeFile(jpeg.getPath());
		((View) ReflectionHelpers.getField(photo, "mToolbarRectangleButton")).performClick();
		int[] at = new int[2];
		photo.mImageView.getLocationOnScreen(at);
		long t = SystemClock.uptimeMillis();
		photo.mImageView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0] + 20, at[1] + 70, 0));
		photo.mImageView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, at[0] + 150, at[1] + 170, 0));
		photo.mImageView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, at[0] + 150, at[1] + 170, 0));
		photo.mActivePhotoView.findViewById(R.id.svgImageView_ok).performClick();
		answer(DialogInterface.BUTTON_NEGATIVE);
		Bitmap after = BitmapFactory.decodeFile(jpeg.getPath());
		assertNotEquals(before.getPixel(20, 20), after.getPixel(20, 20));

		photo = shownOf(PropertyPages.layout(app.mMain), CDataView_Photo.class);
		photo.mImageView.performClick();
		Intent edit;
		while ((edit = shadowOf(app.mMain).getNextStartedActivity()) != null && !Intent.ACTION_EDIT.equals(edit.getAction()))
			;
		assertEquals("image/*", edit.getType());
		assertEquals("content://com.dalnodex.smok.provider/pictures/" + jpeg.getName(), edit.getDataString());
	}

	@Test
	public void photoFoundOnlyAsAFileKeepsItsDescriptionBesideItAndGoesWithIt() throws Exception
	{
		ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getParentFile().toPath());
		ReflectionHelpers.setStaticField(CPhotoReference.class, "m_cFotoPath", null);
		AppStart app = AppStart.behindLicense();
		goTo(app, 3);
		File jpg = new File(CPhotoReference.getPhotoDirectory(), "SMOK_000003_20250101_120000.jpg");
		// A file with only JPEG start and end markers and no Fotos row.
		Files.write(jpg.toPath(), new byte[] { (byte) 0xff, (byte) 0xd8, (byte) 0xff, (byte) 0xd9 });
		CPhotoReference photo = new CPhotoReference(app.mMain.mInit.mGrundstueck, jpg.getName());
		assertEquals(jpg.getPath(), photo.getPhotoFilePath());
		photo.setPhotoDescription("Dachluke");
		photo.onSave(false);
		// The description is read back through a new reference to the same file name.
		assertEquals("Dachluke", new CPhotoReference(app.mMain.mInit.mGrundstueck, jpg.getName()).getPhotoDescription());
		photo.OnDelete();
		// Deleting removes the picture and the XML file of the same base name beside it.
		assertFalse(jpg.exists() || new File(jpg.getParent(), "SMOK_000003_20250101_120000.xml").exists());
	}
}
