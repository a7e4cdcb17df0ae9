package com.dalnodex.stubs;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stands in for the district office program's exchange server, the party the app's data exchange
 * dialog (CDialogExchange, over CClientSocket) talks to: TCP port 9999, frames of a 12-byte header
 * (7F 7F, body length big-endian, 4 unused bytes, type 1, command) and a body; commands CLOSE,
 * REQUEST, CONFIRM, DATA, CANCEL, LICENSE. Per connection it reads the tablet's LICENSE, then:
 * - if the tablet sends a REQUEST ("Senden"), it confirms, collects the DATA frames into the
 *   inbox folder under the requested name and sends CLOSE;
 * - if the tablet stays silent ("Verbinden") and a file is offered, it sends REQUEST for it, and
 *   on CONFIRM(1) sends the DATA frames at once and the last frame DATA[1], then CLOSE, and reads
 *   the tablet's CLOSE.
 * Plain Java, so it also runs on its own (see main and the README).
 */
public class OfficeExchangeServer implements Closeable
{
	public static final int PORT = 9999;
	static final byte CLOSE = 0, REQUEST = 1, CONFIRM = 2, DATA = 3, CANCEL = 4, LICENSE = 5;
	/** The tablet reads at most 1438 body bytes a frame: flag byte plus 1400 bytes fits. */
	static final int CHUNK = 1400;
	/** How long a silent tablet waits before the offer. */
	public long mOfferDelayMs = 1000;

	private final ServerSocket mServer;
	private final File mInbox;
	private volatile File mOffer;
	/** The LICENSE texts (ANDROID_ID/MAC) and the files received, in order. */
	public final LinkedBlockingQueue<String> mLicenses = new LinkedBlockingQueue<>();
	public final LinkedBlockingQueue<File> mReceived = new LinkedBlockingQueue<>();
	/** Per offer: the tablet's answer, true for CONFIRM(1). */
	public final LinkedBlockingQueue<Boolean> mConfirmed = new LinkedBlockingQueue<>();

	/** Listens on 127.0.0.1:port; offer (may be null) is sent to tablets that ask for nothing. */
	public OfficeExchangeServer(int port, File inbox, File offer) throws IOException
	{
		mServer = new ServerSocket();
		mServer.setReuseAddress(true);
		mServer.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
		mInbox = inbox;
		mInbox.mkdirs();
		mOffer = offer;
		Thread accept = new Thread(this::acceptLoop, "office-exchange");
		accept.setDaemon(true);
		accept.start();
	}

	public void offer(File file)
	{
		mOffer = file;
	}

	/** Zips the given files (entry name = file name), e.g. smokdata.db and smok.apk into smokdata.zip. */
	public static File zip(File target, File... entries) throws IOException
	{
		try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(target)))
		{
			for (File f : entries)
			{
				zos.putNextEntry(new ZipEntry(f.getName()));
				Files.copy(f.toPath(), zos);
				zos.closeEntry();
			}
		}
		return target;
	}

	private void acceptLoop()
	{
		while (!mServer.isClosed())
		{
			try (Socket s = mServer.accept())
			{
				serve(s);
			} catch (IOException e)
			{
				if (!mServer.isClosed())
					System.err.println("office stand-in: " + e);
			}
		}
	}

	private void serve(Socket s) throws IOException
	{
		DataInputStream in = new DataInputStream(s.getInputStream());
		DataOutputStream out = new DataOutputStream(s.getOutputStream());
		byte[] f = read(in);
		if (f[0] != LICENSE)
			throw new IOException("expected LICENSE, got " + f[0]);
		mLicenses.add(new String(f, 1, f.length - 1, StandardCharsets.ISO_8859_1).replace("\0", ""));
		s.setSoTimeout((int) mOfferDelayMs);
		try
		{
			f = read(in);
		} catch (SocketTimeoutException silent)
		{
			f = null;
		}
		s.setSoTimeout(0);
		if (f != null && f[0] == REQUEST)
		{
			receive(in, out, f);
			send(out, CLOSE);
		}
		else if (f == null && mOffer != null)
		{
			boolean answered = sendFile(in, out, mOffer);
			send(out, CLOSE);
			s.setSoTimeout(5000);
			while (answered && read(in)[0] != CLOSE)
				;
		}
	}

	/** Exchange A: REQUEST(size, name) from the tablet, CONFIRM(1), DATA until the flag 1. */
	private void receive(DataInputStream in, DataOutputStream out, byte[] request) throws IOException
	{
		int size = ((request[1] & 0xff) << 24) | ((request[2] & 0xff) << 16) | ((request[3] & 0xff) << 8) | (request[4] & 0xff);
		String name = new File(new String(request, 5, request.length - 5, StandardCharsets.UTF_8)).getName();
		send(out, CONFIRM, (byte) 1);
		ByteArrayOutputStream data = new ByteArrayOutputStream(Math.max(size, 0));
		for (byte[] f; ; )
		{
			f = read(in);
			if (f[0] == CANCEL)
				return;
			if (f[0] != DATA)
				continue;
			if (f.length > 1 && f[1] == 1)
				break;
			data.write(f, 2, f.length - 2);
		}
		File target = new File(mInbox, name);
		Files.write(target.toPath(), data.toByteArray());
		mReceived.add(target);
	}

	/** Exchange B: REQUEST(size, name), the tablet's CONFIRM, then DATA frames. False if it refused. */
	private boolean sendFile(DataInputStream in, DataOutputStream out, File file) throws IOException
	{
		byte[] name = file.getName().getBytes(StandardCharsets.UTF_8);
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		new DataOutputStream(body).writeInt((int) file.length());
		body.write(name);
		send(out, REQUEST, body.toByteArray());
		byte[] f;
		while ((f = read(in))[0] != CONFIRM)
			;
		mConfirmed.add(f.length > 1 && f[1] == 1);
		if (f.length < 2 || f[1] != 1)
			return false;
		byte[] chunk = new byte[CHUNK + 1];
		try (InputStream fin = new FileInputStream(file))
		{
			for (int n; (n = fin.read(chunk, 1, CHUNK)) > 0; )
				send(out, DATA, java.util.Arrays.copyOf(chunk, n + 1));
		}
		send(out, DATA, (byte) 1);
		return true;
	}

	/** One frame: returns [command, body...]. */
	static byte[] read(DataInputStream in) throws IOException
	{
		byte[] head = new byte[12];
		in.readFully(head);
		if (head[0] != 0x7f || head[1] != 0x7f)
			throw new IOException("frame marker missing");
		int n = ((head[2] & 0xff) << 24) | ((head[3] & 0xff) << 16) | ((head[4] & 0xff) << 8) | (head[5] & 0xff);
		byte[] f = new byte[n + 1];
		f[0] = head[11];
		in.readFully(f, 1, n);
		return f;
	}

	static void send(DataOutputStream out, byte cmd, byte... body) throws IOException
	{
		out.write(new byte[] { 0x7f, 0x7f });
		out.writeInt(body.length);
		out.write(new byte[] { 0, 0, 0, 0, 1, cmd });
		out.write(body);
		out.flush();
	}

	/** Waits for the next received file, or null. */
	public File awaitReceived(long ms) throws InterruptedException
	{
		return mReceived.poll(ms, TimeUnit.MILLISECONDS);
	}

	@Override
	public void close() throws IOException
	{
		mServer.close();
	}

	/**
	 * java -cp target/test-classes com.dalnodex.stubs.OfficeExchangeServer INBOX [FILE...]
	 * Receives uploads into INBOX; offers smokdata.zip holding the given FILEs (e.g. smokdata.db,
	 * smok.apk) to tablets that connect with "Verbinden". Runs until stopped.
	 */
	public static void main(String[] args) throws Exception
	{
		File inbox = new File(args[0]);
		File offer = null;
		if (args.length > 1)
		{
			File[] files = new File[args.length - 1];
			for (int i = 1; i < args.length; i++)
				files[i - 1] = new File(args[i]);
			offer = zip(new File(inbox.getAbsoluteFile().getParentFile(), "smokdata.zip"), files);
		}
		try (OfficeExchangeServer server = new OfficeExchangeServer(PORT, inbox, offer))
		{
			System.out.println("office stand-in on 127.0.0.1:" + PORT + ", inbox " + inbox.getAbsolutePath()
					+ (offer != null ? ", offers " + offer.getAbsolutePath() : ""));
			while (true)
			{
				for (String licence; (licence = server.mLicenses.poll()) != null; )
					System.out.println("tablet connected: " + licence);
				File got = server.awaitReceived(500);
				if (got != null)
					System.out.println("received " + got.getAbsolutePath() + " (" + got.length() + " bytes)");
			}
		}
	}
}
