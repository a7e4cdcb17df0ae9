package com.dalnodex.smok;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.TextView;

import com.dalnodex.guilibrary.CInit;
import com.dalnodex.network.CClientSocket;
import com.dalnodex.objects.CPhotoReference;
import com.dalnodex.stubs.CloudFtpServer;
import com.dalnodex.stubs.OfficeExchangeServer;
import com.dalnodex.stubs.SampleDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.DataInputStream;
import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/** The data exchange with the office program's stand-in (port 9999) and the cloud upload to the FTP stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ExchangeTest
{
	/**
	 * The public Download folder; its parent becomes the external storage root in externalStorage,
	 * and the app-update tests look for smok.apk here.
	 */
	static File downloads()
	{
		return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
	}

	/** As on a device: the public Download and Pictures folders lie in the external storage the FileProvider serves. */
	@Before
	public void externalStorage()
	{
		// Making the parent of Downloads the storage root puts Download and Pictures under the
		// same external storage directory, as the FileProvider paths checked below expect.
		ShadowEnvironment.setExternalStorageDirectory(downloads().getParentFile().toPath());
	}

	static File office(String name)
	{
		// The office side keeps its files in cache/office, apart from the app's data and database
		// directories, so each byte comparison reads two separate copies.
		File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "office");
		dir.mkdirs();
		return new File(dir, name);
	}

	/** The office's database: the sample data with one value changed, as the office program exports it. */
	static File officeDatabase(String sql, String value) throws Exception
	{
		// Built fresh on every call, so each test's office database starts from the sample data;
		// the value is bound as the statement's single SQL argument.
		File db = office("smokdata.db");
		SampleDatabase.build(db);
		SQLiteDatabase office = SQLiteDatabase.openDatabase(db.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
		office.execSQL(sql, new Object[] { value });
		office.close();
		return db;
	}

	static void await(BooleanSupplier done)
	{
		// At most 80 rounds; each settle sleeps 20 times 25 ms, so the wait gives up after about
		// 80 × 500 ms = 40 s of sleeping, and the assert below then fails the test.
		for (int i = 0; i < 80 && !done.getAsBoolean(); i++)
			AppStart.settle();
		assertTrue(done.getAsBoolean());
	}

	static String status(AlertDialog dlg)
	{
		// The progress line of the exchange dialog; the tests compare it with the texts the app
		// writes there, such as the transfer-finished or connection-closed message.
		return ((TextView) dlg.findViewById(R.id.txtInfoA)).getText().toString();
	}

	static AlertDialog latest()
	{
		// The most recent dialog of any kind: once the office offers a file, a question dialog
		// takes the exchange dialog's place as latest, which receive uses as its signal.
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	/** Home, the options popup, one of its buttons. */
	static void popup(AppStart app, int button)
	{
		// VIEW_HOME goes through the app's own message handler; the options popup it shows is then
		// taken as the application's latest popup window and the button is clicked inside it.
		app.mMain.mMessageHandler.SendMessage(MainActivity.VIEW_HOME, null);
		AppStart.settle();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(button).performClick();
		AppStart.settle();
	}

	/** The exchange dialog pointed at this machine, as a user types the office PC's address. */
	static AlertDialog exchangeDialog()
	{
		// Works only right after the step that opened the exchange dialog, since it takes whatever
		// dialog is latest.
		AlertDialog dlg = latest();
		((EditText) dlg.findViewById(R.id.editHost)).setText("127.0.0.1");
		return dlg;
	}

	/** Verbinden, then Ja to the office's file, until the office closes the transfer. */
	static void receive(AlertDialog dlg)
	{
		dlg.findViewById(R.id.btnConnect).performClick();
		// The question dialog replacing the exchange dialog as latest shows the office's offer
		// arrived; its positive button (Ja) accepts it.
		await(() -> latest() != dlg);
		latest().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The transfer is waited out through the status text, not through the server, because the
		// app may still be writing when the server is done.
		await(() -> status(dlg).equals("Übertragung abgeschlossen."));
		// the zip is unpacked on a thread of its own, which deletes it at its end
		await(() -> !new File(((CSmokOnTourApp) RuntimeEnvironment.getApplication()).mInit.mDatabaseDirectory, "smokdata.zip").exists());
	}

	static Map<String, byte[]> unzip(File zip) throws Exception
	{
		// Entry names map to their full contents; a name repeated in the zip would keep only its
		// last entry.
		Map<String, byte[]> entries = new HashMap<>();
		try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip.toPath())))
		{
			for (ZipEntry e; (e = in.getNextEntry()) != null; )
				entries.put(e.getName(), in.readAllBytes());
		}
		return entries;
	}

	/** A photo of the sample data's Fotos table, with its description file, in the public Pictures folder. */
	static File photo() throws Exception
	{
		// The file name follows the photo of the sample's Fotos table; its bytes open and close
		// like a JPEG, enough for a byte-for-byte comparison, and an XML description file of the
		// same base name lies beside it.
		File dir = new File(CPhotoReference.getPhotoDirectory());
		dir.mkdirs();
		File jpg = new File(dir, "FO_M_e1000000-0000-4000-8000-000000000001.jpg");
		Files.write(jpg.toPath(), new byte[] { (byte) 0xff, (byte) 0xd8, 1, 2, 3, (byte) 0xff, (byte) 0xd9 });
		Files.write(new File(dir, jpg.getName().replace(".jpg", ".xml")).toPath(),
				"<photo><description><value>Hausansicht</value></description></photo>".getBytes("UTF-8"));
		return jpg;
	}

	@Test
	public void receiveAtStartWithoutDatabase() throws Exception
	{
		// PasswordEnabled is set to yes in the SMOK preferences before the app starts; with no
		// database in place, the app itself shows the exchange dialog, so no popup is opened here.
		RuntimeEnvironment.getApplication().getSharedPreferences("SMOK", 0).edit().putString("PasswordEnabled", "yes").commit();
		AppStart app = AppStart.start();
		// Only the district master's name differs from the sample, so the name read at the end
		// shows the app reloaded the database it received.
		File db = officeDatabase("UPDATE Bezirksmeister SET Name = ?", "Erika Musterfrau");
		try (OfficeExchangeServer office = new OfficeExchangeServer(OfficeExchangeServer.PORT, office("inbox"),
				OfficeExchangeServer.zip(office("smokdata.zip"), db)))
		{
			AlertDialog dlg = exchangeDialog();
			assertEquals("Daten einspielen", shadowOf(dlg).getTitle().toString());
			receive(dlg);
			CInit init = app.mMain.mInit;
			// The address typed into the dialog is kept under the key SMOKwinHost.
			assertEquals("127.0.0.1", init.getKeyValue("SMOKwinHost", null));
			assertFalse(new File(init.mDatabaseDirectory, "smokdata.zip").exists());
			assertArrayEquals(Files.readAllBytes(db.toPath()), Files.readAllBytes(new File(init.mDatabaseDirectory, "smokdata.db").toPath()));
			// The name is checked only after the dialog's negative button and a settle, the point
			// at which the received database is expected to be in use.
			dlg.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
			AppStart.settle();
			assertEquals("Erika Musterfrau", init.mDatabase.mBezirksmeisterName);
		}
		// the office's CLOSE ends the app's reader and its transfer thread
		await(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getClass().getName().startsWith(CClientSocket.class.getName())));
	}

	@Test
	public void officeHangingUpWithoutCloseEndsTheConnection() throws Exception
	{
		AppStart app = AppStart.behindLicense();
		try (ServerSocket office = new ServerSocket())
		{
			office.setReuseAddress(true);
			// setReuseAddress before bind lets this test take the port again right after an
			// earlier test's server closed it.
			office.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), OfficeExchangeServer.PORT));
			popup(app, R.id.btnExchangeWLAN);
			AlertDialog dlg = exchangeDialog();
			dlg.findViewById(R.id.btnConnect).performClick();
			try (Socket s = office.accept())
			{
				DataInputStream in = new DataInputStream(s.getInputStream());
				// The app's first message is read whole and dropped: a 12-byte header whose bytes
				// 2 to 5 hold the body length big-endian, so for example 00 00 01 00 there means
				// 256 more bytes are read.
				byte[] head = new byte[12];
				in.readFully(head);
				in.readFully(new byte[((head[2] & 0xff) << 24) | ((head[3] & 0xff) << 16) | ((head[4] & 0xff) << 8) | (head[5] & 0xff)]);
			}
			// Closing the socket after that, without any reply, must leave the dialog reporting
			// the closed connection rather than waiting on.
			await(() -> status(dlg).startsWith("Verbindung geschlossen."));
		}
	}

	@Test
	public void sendFromOptionsPopup() throws Exception
	{
		AppStart app = AppStart.behindLicense();
		File jpg = photo();
		// No file is passed for the server to offer; the test only checks what the app sends with
		// Senden.
		try (OfficeExchangeServer office = new OfficeExchangeServer(OfficeExchangeServer.PORT, office("inbox"), null))
		{
			popup(app, R.id.btnExchangeWLAN);
			AlertDialog dlg = exchangeDialog();
			dlg.findViewById(R.id.btnSend).performClick();
			// mReceived is filled by the server as files arrive, so the test waits until it holds
			// one and then takes it.
			await(() -> !office.mReceived.isEmpty());
			File got = office.mReceived.poll();
			Map<String, byte[]> zip = unzip(got);
			assertEquals("smokdata.zip", got.getName());
			// The zip must carry the app's database byte for byte, plus the photo and its XML
			// description beside it.
			assertArrayEquals(Files.readAllBytes(new File(app.mMain.mInit.mDatabaseDirectory, "smokdata.db").toPath()), zip.get("smokdata.db"));
			assertArrayEquals(Files.readAllBytes(jpg.toPath()), zip.get(jpg.getName()));
			assertTrue(zip.containsKey(jpg.getName().replace(".jpg", ".xml")));
		}
	}

	@Test
	public void deleteFromLoginLogo() throws Exception
	{
		AppStart app = AppStart.startWithSample();
		CLoginActivity login = org.robolectric.Robolectric.buildActivity(CLoginActivity.class, app.mLoginRequest).setup().get();
		// A click on the login screen's logo image asks whether to delete; the positive answer
		// removes smokdata.db, finishes the login screen and starts a new login screen.
		login.findViewById(R.id.imageView1).performClick();
		AlertDialog ask = latest();
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppStart.settle();
		assertFalse(new File(app.mMain.mInit.mDatabaseDirectory, "smokdata.db").exists());
		assertTrue(login.isFinishing());
		Intent restart = shadowOf(login).getNextStartedActivity();
		assertEquals(CLoginActivity.class.getName(), restart.getComponent().getClassName());
	}

	/** The licence screen's "Datenbank laden" closes the database before the dialog; its Löschen still deletes it. */
	@Test
	public void deleteFromExchangeDialogWithDatabaseClosed() throws Exception
	{
		AppStart app = AppStart.startWithSample();
		app.mLicense.findViewById(R.id.button_LoadDatabase).performClick();
		AppStart.settle();
		// Three dialogs in turn: the exchange dialog opened by Datenbank laden, then Löschen, then
		// the confirmation whose positive button deletes.
		latest().findViewById(R.id.btnDelete).performClick();
		AppStart.settle();
		latest().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppStart.settle();
		assertFalse(new File(app.mMain.mInit.mDatabaseDirectory, "smokdata.db").exists());
	}

	@Test
	public void updateWhenTheReceivedZipHoldsAnApp() throws Exception
	{
		AppStart app = AppStart.behindLicense();
		File apk = office("smok.apk");
		// The apk holds a few text bytes only; the test expects it copied to Downloads unchanged.
		Files.write(apk.toPath(), "PK-app-2020".getBytes("UTF-8"));
		// MobilVersion in the office database is changed as well, so the received zip carries both
		// a database and an app.
		File db = officeDatabase("UPDATE Basisdaten SET MobilVersion = ?", "2020.1.0");
		try (OfficeExchangeServer office = new OfficeExchangeServer(OfficeExchangeServer.PORT, office("inbox"),
				OfficeExchangeServer.zip(office("smokdata.zip"), db, apk)))
		{
			popup(app, R.id.btnExchangeWLAN);
			AlertDialog dlg = exchangeDialog();
			receive(dlg);
			dlg.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
			AppStart.settle();
			// After the dialog closes, the apk lies in Downloads and an ACTION_VIEW for the
			// package-archive type on the provider's download URI is started with read permission,
			// while MainActivity finishes.
			assertArrayEquals(Files.readAllBytes(apk.toPath()), Files.readAllBytes(new File(downloads(), "smok.apk").toPath()));
			Intent install = shadowOf(app.mMain).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, install.getAction());
			assertEquals("application/vnd.android.package-archive", install.getType());
			assertEquals("content://com.dalnodex.smok.provider/download/smok.apk", install.getData().toString());
			assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
			assertTrue(app.mMain.isFinishing());
		}
	}

	/** A smok.apk sent on its own is confirmed at once and lands in Downloads. */
	@Test
	public void directAppLandsInDownloads() throws Exception
	{
		AppStart app = AppStart.behindLicense();
		File apk = office("smok.apk");
		Files.write(apk.toPath(), new byte[5000]);
		// Here the apk itself is the file offered, not a zip; no question is answered, so the
		// transfer must complete on Verbinden alone.
		try (OfficeExchangeServer office = new OfficeExchangeServer(OfficeExchangeServer.PORT, office("inbox"), apk))
		{
			popup(app, R.id.btnExchangeWLAN);
			AlertDialog dlg = exchangeDialog();
			dlg.findViewById(R.id.btnConnect).performClick();
			await(() -> status(dlg).equals("Übertragung abgeschlossen."));
			assertArrayEquals(Files.readAllBytes(apk.toPath()), Files.readAllBytes(new File(downloads(), "smok.apk").toPath()));
		}
	}

	/** Where smok.apk cannot be written, the app refuses the office's file instead of taking its data. */
	@Test
	public void appThatCannotBeStoredIsRefused() throws Exception
	{
		AppStart app = AppStart.behindLicense();
		// A directory named smok.apk in Downloads keeps the file from being written there.
		new File(downloads(), "smok.apk").mkdirs();
		File apk = office("smok.apk");
		Files.write(apk.toPath(), new byte[5000]);
		try (OfficeExchangeServer office = new OfficeExchangeServer(OfficeExchangeServer.PORT, office("inbox"), apk))
		{
			popup(app, R.id.btnExchangeWLAN);
			exchangeDialog().findViewById(R.id.btnConnect).performClick();
			// The first answer the server recorded must be false: the app declined the offer.
			await(() -> !office.mConfirmed.isEmpty());
			assertFalse(office.mConfirmed.poll());
		}
	}

	@Test
	public void cloudUploadFromOptionsPopup() throws Exception
	{
		AppStart app = AppStart.behindLicense();
		// ANDROID_ID is set so that the uploaded file's name is known in advance; it appears
		// before _Mobil.zip in the name looked for below.
		Settings.Secure.putString(app.mMain.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
		File jpg = photo();
		try (CloudFtpServer cloud = new CloudFtpServer(office("ftp"), false))
		{
			popup(app, R.id.btnExchangeCLOUD);
			File got = new File(cloud.mTransporter, "Transporter_MAMU2442_H_a1b2c3d4e5f60718_Mobil.zip");
			// The upload is taken as finished once the latest dialog, its progress dialog, is no
			// longer showing.
			await(() -> !latest().isShowing());
			Map<String, byte[]> zip = unzip(got);
			File db = office("uploaded.db");
			Files.write(db.toPath(), zip.get("smokdata.db"));
			// The uploaded database is written out and opened read-only to check it carries the
			// sample's district master name.
			SQLiteDatabase uploaded = SQLiteDatabase.openDatabase(db.getPath(), null, SQLiteDatabase.OPEN_READONLY);
			assertEquals("Max Mustermann", DatabaseUtils.stringForQuery(uploaded, "SELECT Name FROM Bezirksmeister", null));
			uploaded.close();
			assertArrayEquals(Files.readAllBytes(jpg.toPath()), zip.get(jpg.getName()));
		}
	}

	@Test
	public void cloudRefusedShowsError() throws Exception
	{
		AppStart app = AppStart.startWithSample();
		// The server is built with true here and false in the upload test; with true, the licence
		// screen's cloud button must end in the error toast once its dialog hides.
		try (CloudFtpServer cloud = new CloudFtpServer(office("ftp"), true))
		{
			app.mLicense.findViewById(R.id.button_SaveDatabaseToCloud).performClick();
			await(() -> !latest().isShowing());
			assertEquals("Es ist ein Fehler aufgetreten!", ShadowToast.getTextOfLatestToast());
		}
	}
}
