package com.dalnodex.stubs;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Queue;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stands in for the "MBWBLUE" Bluetooth receiver for OMS radio (wireless M-Bus) smoke detectors,
 * the device at the far end of the app's RFCOMM link (guilibrary/CBluetoothInterface). It reads
 * the app's requests and answers in the receiver's frames, 01 FE LEN CMD data CRC-16 (polynomial
 * 0x3D65, initial value 0, high byte first; LEN counts the whole frame): the firmware request (09)
 * with its firmware digit, each "next record" request (10) with one stored wM-Bus telegram, and
 * with FF once none is left. A telegram is encrypted as OMS mode 5 (AES-128-CBC, IV = M field,
 * ident, version, type, then the access number eight times) and decrypts to 2F 2F ....
 */
public class MbwblueReceiver extends Thread
{
	private final InputStream mRequests;
	private final OutputStream mReplies;
	private final Queue<byte[]> mRecords = new ArrayDeque<>();
	private byte mAccessNumber = 0x20;

	/** requests: what the app writes to the socket; replies: what the app reads from it. */
	public MbwblueReceiver(InputStream requests, OutputStream replies)
	{
		mRequests = requests;
		mReplies = replies;
		setDaemon(true);
	}

	/**
	 * Stores a telegram heard from the detector with this address (M field, ident least significant
	 * byte first, version, device type), encrypted with its 16-byte key.
	 */
	public synchronized void hear(byte[] address, byte[] key) throws GeneralSecurityException, IOException
	{
		byte access = mAccessNumber++;
		byte[] iv = Arrays.copyOf(address, 16);
		Arrays.fill(iv, 8, 16, access);
		byte[] plain = new byte[192]; // twelve AES blocks; 2F is also the OMS filler
		Arrays.fill(plain, (byte) 0x2F);
		Cipher aes = Cipher.getInstance("AES/CBC/NoPadding");
		aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
		ByteArrayOutputStream record = new ByteArrayOutputStream();
		record.write(new byte[] {(byte) 0xCF, 0, 0, 0, 0, 0, 0, 0}); // receiver's own header: telegram length, then nothing the app reads
		record.write(new byte[] {(byte) 0xCE, 0x44}); // wM-Bus L field (bytes after it) and C field (SND_NR)
		record.write(address);
		record.write(new byte[] {0x7A, access, 0, (byte) 0xC0, 0x05}); // short transport layer: CI, access number, status, configuration (mode 5, 12 blocks)
		record.write(aes.doFinal(plain));
		mRecords.add(record.toByteArray());
	}

	@Override
	public void run()
	{
		byte[] request = new byte[6];
		try
		{
			while (mRequests.readNBytes(request, 0, 6) == 6)
			{
				if (request[3] == 0x09)
					mReplies.write(frame(0x09, new byte[] {'3'}));
				else if (request[3] == 0x10)
					mReplies.write(frame(0x10, next()));
			}
		} catch (IOException closed)
		{
			// the app closed the link
		}
	}

	private synchronized byte[] next()
	{
		return mRecords.isEmpty() ? new byte[] {(byte) 0xFF} : mRecords.remove();
	}

	static byte[] frame(int command, byte[] data)
	{
		byte[] f = new byte[data.length + 6];
		f[0] = 0x01;
		f[1] = (byte) 0xFE;
		f[2] = (byte) f.length;
		f[3] = (byte) command;
		System.arraycopy(data, 0, f, 4, data.length);
		int crc = 0;
		for (int i = 0; i < f.length - 2; i++)
			for (int bit = 7; bit >= 0; bit--)
				crc = ((crc << 1) ^ ((((crc >> 15) ^ (f[i] >> bit)) & 1) != 0 ? 0x3D65 : 0)) & 0xFFFF;
		f[f.length - 2] = (byte) (crc >> 8);
		f[f.length - 1] = (byte) crc;
		return f;
	}
}
