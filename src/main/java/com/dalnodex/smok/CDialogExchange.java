/*
 * Runs a data exchange between the tablet and a desktop host over a CClientSocket on port 9999, in
 * both directions. The Connect path checks for unsent local changes, connects, and waits for the
 * host's file request; the user confirms it, and a received smokdata.zip is unpacked into the
 * database and an optional APK. The Send path connects and posts MSG_FILETRANSFERINITIATE to the
 * fragment's own handler, which zips the database plus one chosen block of photos on a worker
 * thread and prepares the upload; the upload starts when the host confirms. The handler class and
 * the fields mSocket, mStatus, bDownloadingData, nUploadState and bUpdateReceived carry the state
 * between these callbacks, and the Close button decides from them whether to install an update or
 * restart MainActivity.
 */
package com.dalnodex.smok;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dalnodex.database.CDatabase;
import com.dalnodex.guilibrary.CDialogFileBlockSelector;
import com.dalnodex.guilibrary.CInit;
import com.dalnodex.network.CClientSocket;
import com.dalnodex.network.CDialogBox;
import com.dalnodex.network.CMessage;
import com.dalnodex.network.IMessage;
import com.dalnodex.objects.CGrundstueck;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.UnknownHostException;
import java.nio.ByteOrder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.apache.commons.net.io.CopyStreamAdapter;
import org.apache.commons.net.io.CopyStreamEvent;
import org.apache.commons.net.io.Util;

/**
 * The lint check is suppressed because this fragment receives its CInit through a constructor
 * instead of through arguments.
 */
@SuppressLint("ValidFragment") public class CDialogExchange extends DialogFragment
{
	/**
	 * Every socket event and every dialog answer from the boxes created here is routed to this one
	 * handler, so its switch holds the whole exchange protocol.
	 */
	private 
	CMessageHandler mMessage;
	private CSeekBarHandler mSeekBarHandler;
	/**
	 * Stays null until a Connect or Send press; each press replaces it with a fresh socket.
	 */
	private CClientSocket mSocket;
	private CDialogBox mProgressDlg;
	private TextView mTxtStatus;
	/**
	 * Holds one of the STAT_ values: the message handler sets it on connect, on transfer start,
	 * and on end or failure.
	 */
	private 
	int mStatus;
	public static final byte STAT_NONE = 0;
	public static final byte STAT_CONNECTED = 1;
	public static final byte STAT_FILETRANSFER = 2;

	private ViewGroup mVg;
	private TextView mEditHost;
	private TextView mTextView_MyIP;
	/**
	 * Status text that each case of the message switch sets and that is written to mTxtStatus
	 * after the switch.
	 */
	private String sMsg;
	/**
	 * The receive target chosen when the host requests a file, used later once the user has agreed
	 * to the overwrite.
	 */
	private File mTransferFile;
	/**
	 * Set when an APK arrives, either as a direct transfer or inside the zip; the Close button
	 * then runs doAPKUpdate unless the received app version equals the installed one.
	 */
	private boolean bUpdateReceived = false;
	
	private CInit mInit;
	private Button mBtnConnect;
	private Button mBtnSend;
	private Button mBtnDelete;
	
	/**
	 * Moves from 0 to 1 when a zip is handed to the socket, and from 1 to 2 on the next
	 * MSG_FILETRANSFER_DONE; only the value 2 makes Close run doAfterDownload.
	 */
	private int nUploadState = 0; // 0=kein Upload; 1=Upload läuft; 2=Upload abgeschlossen
	
	public CDialogExchange(CInit _init)
	{
		mInit = _init;
	}

	/**
	 * True while the host is sending to the tablet, false after this side started an upload; the
	 * confirm case and ProcessZipFile branch on it.
	 */
	boolean bDownloadingData = false;
	
	/**
	 * Resets the transfer state each time the dialog is built, so no state from an earlier
	 * exchange carries into a new dialog.
	 */
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Use the Builder class for convenient dialog construction
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		mMessage = new CMessageHandler();
		mSeekBarHandler = new CSeekBarHandler();
		mStatus = STAT_NONE;
		mTransferFile = null;
		mBtnConnect = null;

		// The view is inflated without a parent because the AlertDialog supplies the container
		// through setView.
		mVg = (ViewGroup) getActivity().getLayoutInflater().inflate(R.layout.dialog_exchange, null, false);

		// - Buttons
		mBtnSend = (Button)mVg.findViewById(R.id.btnSend);
		mBtnSend.setOnClickListener(new CBtnSendHandler());
		mBtnConnect = (Button)mVg.findViewById(R.id.btnConnect);
		mBtnConnect.setOnClickListener(new CBtnConnectHandler());
		
		mBtnDelete = (Button)mVg.findViewById(R.id.btnDelete);
		// Asks for confirmation before DatabaseDelete and Reload, because the delete throws away
		// all data entered on the tablet.
		mBtnDelete.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v)
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				builder.setPositiveButton("Ja, Datenbank löschen", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						mInit.DatabaseDelete();
						mInit.Reload();
					}
				}); 
				builder.setNegativeButton("Abbrechen", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// User cancelled the dialog
					}
				});
				builder.setMessage("Wollen Sie wirklich die SMOK-Datenbank löschen?\n\nAlle auf dem Tablet eingegebenen SMOK-Daten gehen verloren.\n").setTitle("Datenbank löschen");

				AlertDialog dialog = builder.create();
				dialog.show();
			}
		});

		mTxtStatus = (TextView)mVg.findViewById(R.id.txtInfoA);
		
		// - Host
		mEditHost = (TextView)mVg.findViewById(R.id.editHost);
		mTextView_MyIP = (TextView)mVg.findViewById(R.id.textView_MyIP);
		// The own address falls back in order: first the Wi-Fi address, then the first
		// non-loopback IPv4 address of any interface, then a placeholder text.
		String cIPAddress = wifiIpAddress(getActivity());
		if (cIPAddress == null)
			cIPAddress = getLocalIpAddress();
		if (cIPAddress == null)
			cIPAddress = "no ip address";
		mTextView_MyIP.setText(new String("Tablet Adresse: ") + cIPAddress);

		// - letzte Adresse übernehmen
		cIPAddress = mInit.getKeyValue("SMOKwinHost", cIPAddress);
		mEditHost.setText(String.format("%s",cIPAddress));
		
		// - speichere MAC-, Android-Adresse sowie die Android-Version in der Datenbank
		if (mInit.mDatabase != null)
			mInit.mDatabase.SaveMACAddress(CInit.getMACAddress(), CInit.getAndroidId(), CInit.getAndroidVersion());
		
		// While mProgressDlg is null, progress messages are shown as text in mTxtStatus instead.
		mProgressDlg = null;
		
		// Add action buttons
		builder
		.setView(mVg)
		.setNegativeButton("Schließen", new DialogInterface.OnClickListener() 
		{
			// Runs after the exchange: the database is reopened first, so the received version
			// string and the upload state can be read from it.
			public void onClick(DialogInterface dialog, int id) 
			{
				mInit.connectDB();
				if (mInit.mDatabase != null && mInit.mDatabase.mMobilVersion != null)
				{
						// - wenn nur die gleiche Version empfangen wurde, dann handelt es sich
						//   um einen Datenaustausch und nicht um ein Update der APP
						String cMobilVersion = getActivity().getResources().getString(R.string.AppVersionYear) + "." + getActivity().getResources().getString(R.string.AppVersionNumber);
						// The installed version is built as year plus "." plus number from the
						// resources; if the database reports the same string, the zip held only
						// data, so the update flag is cleared.
						if (cMobilVersion.equals(mInit.mDatabase.mMobilVersion))
						{
							bUpdateReceived = false;
						}
					
						// - führe die Maßnahmen nach dem Download durch, wenn der Upload zuvor abgeschlossen war
						if (nUploadState == 2)
							mInit.mDatabase.doAfterDownload();
				}
				// When an update was received, the APK install takes over and the activity is not
				// restarted.
				if (bUpdateReceived)
				{
					mInit.doAPKUpdate();
				}
				else
				{
					mInit.connectDB();
					// With a valid license, both branches finish the activity and start
					// MainActivity, so it reopens whatever database is now on disk; without a
					// valid license nothing is restarted.
					if (mInit.bLicenseValid())
					{
						if (!mInit.bNoDatabase())
						{
							getActivity().finish();
							Intent intent = new Intent(getActivity(), MainActivity.class);
							startActivity(intent);
						}
						else
						{
							getActivity().finish();
							Intent intent = new Intent(getActivity(), MainActivity.class);
							startActivity(intent);
						}
					}
				}
			}
		})
		;
		// The title depends on whether a local database exists yet: a first import versus a
		// two-way exchange.
		if (mInit.bNoDatabase())	
			builder.setTitle("Daten einspielen");
		else
			builder.setTitle("Datenaustausch");

		// Create the AlertDialog object and return it
		return builder.create();
	}
	
	/**
	 * Called after each finished transfer. After an upload (bDownloadingData false), the zip built
	 * by CreateZIPFile is only removed. After a download, the received zip is unpacked on a worker
	 * thread.
	 */
	public void ProcessZipFile()
	{
		File _zipFile = new File(mInit.mDatabaseDirectory + "/smokdata.zip");
		if (!bDownloadingData)
		{
			if (_zipFile.exists())
				_zipFile.delete();
		}
		else
		{
			if (_zipFile.exists())		
			{
				final ProgressDialog progressBar = new ProgressDialog(CInit.mDisplayContext);
				progressBar.setCancelable(false);
				progressBar.setCanceledOnTouchOutside(false);
				progressBar.setMessage("Entpacke ZIP-Datei");
				progressBar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				progressBar.setProgress(0);
				progressBar.setMax(100);
				progressBar.show();
	
			    Thread t = new Thread() {
			        public void run() {
						String _dbFileName = mInit.mDatabaseDirectory + "/" + "smokdata.db";
			    		// The database is closed before its file is overwritten from the archive.
			    		mInit.closeDB();
			    		
						try {
						    CopyStreamAdapter streamListener = new CopyStreamAdapter() {
						    	@Override
						    	public void bytesTransferred(long totalBytesTransferred, int bytesTransferred, long streamSize)
						    	{
				    				// The percentage is based on the current entry only; for
				    				// example, 2048 of 8192 bytes gives round(0.25 * 100) = 25.
				    				progressBar.setProgress((int) Math.round((double) totalBytesTransferred / (double) streamSize * 100));
				    				mInit.SignApplicationActivity();
						    	}

						    	@Override
								public void bytesTransferred(CopyStreamEvent event) {
								}
						    };
						    	
							FileInputStream fi = new FileInputStream(_zipFile.getAbsolutePath());
						    BufferedInputStream origin = new BufferedInputStream(fi, BUFFERSIZE);
						    
					        ZipInputStream zis = new ZipInputStream(origin);
					        try {
					        
					        // Only the entries smokdata.db and smok.apk are written out;
					        // getNextEntry skips over any other entry.
					        while (true)
					        {
					        	ZipEntry ze;
						    	if ((ze = zis.getNextEntry()) == null)
						    		break;
							    {
						            String filename = ze.getName();
									// The database entry overwrites the database file directly,
									// while the APK goes to the stream supplied by CInit and marks
									// an update as received.
									if (filename.equals("smokdata.db"))
						            {
							            BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(_dbFileName));
							            try {
							    		Util.copyStream(zis, out, BUFFERSIZE, ze.getSize(), streamListener); 
						                out.flush();
							            } finally {
						                out.close();
							            }
									}
									if (filename.equals("smok.apk"))
						            {
							            BufferedOutputStream out = new BufferedOutputStream(mInit.getSMOKAPKOutputStream());
							            try {
							    		Util.copyStream(zis, out, BUFFERSIZE, ze.getSize(), streamListener); 
						                out.flush();
							            } finally {
						                out.close();
							            }
						                bUpdateReceived = true;
									}
							    }
					        }
					        } finally {
						    origin.close();
					        zis.close();
					        }
							// The zip is deleted both after success and after an exception, so a
							// bad archive is never processed again.
							progressBar.dismiss();
		   					_zipFile.delete();
						}
						catch(Exception e)
						{
							e.printStackTrace();
							CInit.ErrorMessage("ProcessZipFile", "Exception in extracting zip-file "+_zipFile.getAbsolutePath(), e.getLocalizedMessage(), 0);
							progressBar.dismiss();
		   					_zipFile.delete();
						}
						
			        }
			    };
			    t.start();
			}
		}
	}

	/**
	 * Replaces the text after the last dot, or appends one if there is none; for example, "p1.jpg"
	 * with "xml" gives "p1.xml" and "p1" gives "p1.xml".
	 */
	public String changeExtension( String filename, String extension ) {
	   String baseName = filename.contains(".") ?  
	                         filename.substring( 0,filename.lastIndexOf('.') ) : filename;
	   return baseName+"."+extension;
	}  
	
	/**
	 * Tracks progress across several copyStream calls so that one bar covers the database and all
	 * image and XML entries; mTotalBytes must hold the sum of all sizes before copying starts.
	 */
	class MyCopyStreamAdapter extends CopyStreamAdapter
	{
		public double mBytesTransferred;
		public ProgressDialog progressBar;
		public double mTotalBytes;

    	@Override
    	public void bytesTransferred(long totalBytesTransferred, int bytesTransferred, long streamSize)
    	{
			// The per-chunk count is added up here because totalBytesTransferred starts again at
			// zero with each copyStream call; for example, 100000 of 400000 bytes shows 25.
			mBytesTransferred += bytesTransferred;
			progressBar.setProgress((int) Math.round(mBytesTransferred / mTotalBytes * 100));
			mInit.SignApplicationActivity();
    	}

    	@Override
		public void bytesTransferred(CopyStreamEvent event) {
		}
	}
	    
	/**
	 * Builds smokdata.zip from the database and one block of photos on a worker thread, then
	 * prepares it for upload; the progress bar is shown before the thread starts.
	 */
	void CreateZIPFile(String cFileName)
	{
		File _zipFile = new File(mInit.mDatabaseDirectory + "/smokdata.zip");
		try {
			// File.delete returns false instead of throwing when there is no old zip, so a first
			// run goes on without an error.
			_zipFile.delete();
		}
		catch(Exception e)
		{
			CInit.ErrorMessage("CreateZIPFile", "Exception in delete "+_zipFile.getAbsolutePath(), e.getLocalizedMessage(), 0);
		}

		final MyCopyStreamAdapter streamListener = new MyCopyStreamAdapter();
		// - sichtbarer ProgressBar
		streamListener.progressBar = new ProgressDialog(CInit.mDisplayContext);
		streamListener.progressBar.setCancelable(false);
		streamListener.progressBar.setCanceledOnTouchOutside(false);
		streamListener.progressBar.setMessage("Bereite Datenübertragung vor");
		streamListener.progressBar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		streamListener.progressBar.setProgress(0);
		streamListener.progressBar.setMax(100);
		streamListener.progressBar.show();

	    Thread tCreateZIP = new Thread() {
		    public void run() {
				String _dbFileName = mInit.mDatabaseDirectory + "/" + "smokdata.db";

				ArrayList<String> _AdditionalFiles = new ArrayList<String>();
				
				try {
					// If the image list can't be read, it stays empty and only the database is
					// zipped.
					_AdditionalFiles = CGrundstueck.getAddionalFilesForUpload(mInit);
				} catch (Exception e1) {
					CInit.ErrorMessage("CreateZIPFile", "Exception in reading image files", e1.getLocalizedMessage(), 0);
				}

				// The database is closed so that its file on disk is complete before its length is
				// read and it is copied.
				mInit.closeDB();
				
				// - berechne die Gesamtlänge der zu komprimierenden Daten
				streamListener.mBytesTransferred = 0; 
				try {
					streamListener.mTotalBytes = (new File(_dbFileName)).length();
				} catch (Exception e1) {
					CInit.ErrorMessage("CreateZIPFile", "Exception in reading length of db file "+_dbFileName, e1.getLocalizedMessage(), 0);
				}
				
				// - ermittle bereits jetzt ggf. die Datenblöcke
				ArrayList<ArrayList<String>> _Blocks = new ArrayList<ArrayList<String>>(); 
				int nBlockCount = 0;
				int nSelectedBlock = 0;
				int nFilesInBlock = 0;
				try {
					for (int i=0; i<_AdditionalFiles.size(); i++)
					{
						if (_AdditionalFiles.get(i).contains(".jpg"))
						{
							// - beginne bei 0, vergebe einen neuen Block
							if (nFilesInBlock==0)
							{
								_Blocks.add(new ArrayList<String>());
								_Blocks.get(nBlockCount).add(_AdditionalFiles.get(i));
								nBlockCount += 1;
								nFilesInBlock += 1;
							}
							// - Block ist bereits in Arbeit
							else
							{
								_Blocks.get(nBlockCount-1).add(_AdditionalFiles.get(i));
								nFilesInBlock += 1;
							}
							
							// - neuer Block
							if (nFilesInBlock==30)
								nFilesInBlock = 0;
						}
					}
					// - wenn es Dateien zum senden gibt, dann erst einmal einen Dialog aufrufen
					// um den zu sendenden Block auszuwählen
					if (nBlockCount > 0)
					{
						// The block selector's return value picks the one block whose files go
						// into this zip.
						CDialogFileBlockSelector oDialog = new CDialogFileBlockSelector(mInit, _Blocks, 0, 0);
						nSelectedBlock = oDialog.DoModal(CInit.getActivity());

					    // Adds the size of each photo and of its XML sibling; File.length gives 0
					    // for a missing file, so a photo without XML adds nothing.
					    for (int i=0; i<_Blocks.get(nSelectedBlock).size(); i++) {
					    	String filename = _Blocks.get(nSelectedBlock).get(i);
							File file = new File(_Blocks.get(nSelectedBlock).get(i));
							    streamListener.mTotalBytes += (double) file.length();
							try
							{
								String xfile = changeExtension(filename, "xml");
								file = new File(xfile);
				    			try
				    			{
				    				streamListener.mTotalBytes += (double) file.length();
				    			}
				    			catch(Exception e)
				    			{
				    			}
							}
							catch(Exception e)
							{
				    			
							}
					    }
					}
				}
				catch(Exception e)
				{
					CInit.ErrorMessage("CreateZIPFile", "Exception in evaluating additional images", e.getLocalizedMessage(), 0);
				}
				
				// Becomes true only after every entry has been written and flushed; if it stays
				// false, no transfer is prepared.
				boolean bZipComplete = false;
				try
				{
					FileOutputStream fi = new FileOutputStream(_zipFile);
					BufferedOutputStream dest = new BufferedOutputStream(fi, BUFFERSIZE);
					ZipOutputStream zos = new ZipOutputStream(dest);
					try
					{
						    	// The database goes in first, under the fixed entry name
						    	// smokdata.db.
						    	ZipEntry ze = new ZipEntry("smokdata.db");
						    	File file = new File(_dbFileName);
						    	FileInputStream fis = new FileInputStream(_dbFileName); 
						    	BufferedInputStream in = new BufferedInputStream(fis);
						    	zos.putNextEntry(ze);
					    		Util.copyStream(in, zos, BUFFERSIZE, file.length(), streamListener); 
						    	in.close();
						    	
								// - sind noch Dateien auf das Tablet zu übertragen?
						    	if (nBlockCount > 0)
						    	{							    
									for (int i=0; i<_Blocks.get(nSelectedBlock).size(); i++) {
										try {
											String filename = _Blocks.get(nSelectedBlock).get(i);
											long _StreamSize = (new File(filename)).length();

											
											FileInputStream _fis = new FileInputStream(filename);
											BufferedInputStream in1 = new BufferedInputStream(_fis, BUFFERSIZE);
											
											try {
												// Only the part after the last '/' is used as the
												// entry name, so "/x/y/p1.jpg" is stored as
												// "p1.jpg".
												ZipEntry _ZIPEntry = new ZipEntry(filename.substring(filename.lastIndexOf("/") + 1));
												zos.putNextEntry(_ZIPEntry);
												Util.copyStream(in1, zos, BUFFERSIZE, (new File(filename)).length(), streamListener); 
												in1.close();
											} catch (Exception e) {
												CInit.ErrorMessage("CreateZIPFile", "Exception in writing zip-file "+_zipFile.getAbsolutePath(), e.getLocalizedMessage(), 0);
												try { in1.close(); } catch (IOException e1) { }
												// If a photo fails, its XML sibling is skipped as
												// well, and the loop goes on with the next photo.
												continue;
											}
											
											try {
												// The XML sibling is optional and its failures are
												// silent; the size argument passed here doesn't
												// matter, because MyCopyStreamAdapter ignores
												// streamSize.
												filename = changeExtension(filename, "xml");
												FileInputStream _fis1 = new FileInputStream(filename);
												try {
													BufferedInputStream in2 = new BufferedInputStream(_fis1, BUFFERSIZE);
													try {
														ZipEntry _ZIPEntry = new ZipEntry(filename.substring(filename.lastIndexOf("/") + 1));
														try {
															zos.putNextEntry(_ZIPEntry);
															Util.copyStream(in2, zos, BUFFERSIZE, _StreamSize, streamListener); 
															in2.close();
														} catch (Exception e) {
														}
													} catch (Exception e) {
													}
												} catch (Exception e) {
												}
											} catch (Exception e) {
											}								
											
											
										} catch (Exception e) {
											CInit.ErrorMessage("CreateZIPFile", "Exception in writing zip-file "+_zipFile.getAbsolutePath(), e.getLocalizedMessage(), 0);
										}
								    }
						    	}						    	
		    	    	zos.flush();
		    	    	bZipComplete = true;
					}
					catch(Exception e)
					{
						CInit.ErrorMessage("CreateZIPFile", "Exception in writing zip-file "+_zipFile.getAbsolutePath(), e.getLocalizedMessage(), 0);
					}
					zos.close();
				}
				catch(Exception e)
				{
					CInit.ErrorMessage("CreateZIPFile", "Exception in create zip-file "+_zipFile.getAbsolutePath(), e.getLocalizedMessage(), 0);
					bZipComplete = false;
				}
				
				// The progress bar is closed whether or not the zip succeeded.
				streamListener.progressBar.dismiss();

				if (!bZipComplete)
					return;
				// Only the zip is prepared here; the upload itself starts when the host confirms,
				// in the MSG_FILETRANSFER_CONFIRM case.
				mSocket.PrepareFileTransfer(_zipFile);
				Date oDate = new Date();
				SimpleDateFormat _SQLDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				mInit.setKeyValue("smokdata_date", _SQLDateFormat.format(oDate));
				nUploadState = 1;	
	    	}
	    };
	    tCreateZIP.start();
	}
	
	/**
	 * WifiManager reports the IPv4 address as an int whose lowest byte is the first octet. On
	 * little-endian hardware the bytes are reversed, so BigInteger gives them in network order;
	 * for example, 0x1401A8C0 becomes 0xC0A80114, which reads as 192.168.1.20. Without Wi-Fi the
	 * int is 0, toByteArray yields a single byte, getByAddress rejects it, and null is returned.
	 */
	protected String wifiIpAddress(Context context) {
	    String ipAddressString = null;

	    try {
	    	
			WifiManager wifiManager =
			    (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			 
			if(wifiManager != null) {
			    int ipAddress = wifiManager.getConnectionInfo().getIpAddress();
		
			    if (ByteOrder.nativeOrder().equals(ByteOrder.LITTLE_ENDIAN)) {
			        ipAddress = Integer.reverseBytes(ipAddress);
			    }
		
			    byte[] ipByteArray = 
			           BigInteger.valueOf(ipAddress).toByteArray();
			 
			    try {
					ipAddressString = InetAddress.getByAddress(ipByteArray).getHostAddress();
				} catch (UnknownHostException e) {
				}
			}
		
	    } 
	    catch(Exception e)
	    {}
	    
	    return ipAddressString;
	}

	/**
	 * Returns the first address that is not loopback and has 4 bytes (IPv4), in the order the
	 * interfaces are listed; it returns null if there is none or on any exception.
	 */
	protected String getLocalIpAddress() {
		try
		{
		    for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
		        NetworkInterface intf = en.nextElement();
		        for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
		            InetAddress inetAddress = enumIpAddr.nextElement();
			        // IPV4
		            if (!inetAddress.isLoopbackAddress() &&
		            	(inetAddress.getAddress().length==4))
		            {
		                return inetAddress.getHostAddress();
		            }
		        }
		    }
		}
	    catch (Exception ex)
	    {}
		return null;
	}
	
	/**
	 * Used both as the buffer size of the buffered streams and as the chunk size for copyStream.
	 */
	private final static int BUFFERSIZE = 4096;

	/**
	 * Canonical paths resolve ".." and symbolic links, so a requested name like "../x" ends up
	 * outside the folder and returns false. The trailing separator stops "/data/db" from matching
	 * "/data/dbx/f"; a failure to resolve counts as outside.
	 */
	private static boolean isInsideFolder(File folder, File file)
	{
		try {
			String base = folder.getCanonicalPath();
			if (!base.endsWith(File.separator))
				base += File.separator;
			return file.getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Handles the socket events and the dialog answers; after the switch, the new status text is
	 * always shown, except in case 22 without a socket.
	 */
	private 
	class CMessageHandler extends CMessage implements IMessage {

		 @Override
		 public void OnMessage(int msgId, Object msgData) 
		 {
			 switch(msgId)
			 {
			 	case CClientSocket.MSG_CONNECTED:
					sMsg = "verbunden!";
					mStatus = STAT_CONNECTED;
			 	break;
			 	
			 	case CClientSocket.MSG_CONNECTIONFAILED:
			 		sMsg = mSocket.LastError;
					mStatus = STAT_NONE;
			 	break;
			 	
			 	case CClientSocket.MSG_CONNECTIONCLOSED:
			 		if (mSocket.LastError != null)
			 			sMsg = String.format("Verbindung geschlossen. %s",mSocket.LastError);
			 		else
			 			sMsg = String.format("Übertragung abgeschlossen.");
					mStatus = STAT_NONE;
			 	break;
			 	
			 	case CClientSocket.MSG_BYTEDATA:
					// Command
					byte Cmd = mSocket.mRBuffer[12];
			 	break;

			 	// A file named smok.apk is accepted at once and saved in the public Downloads
			 	// folder. Any other name is resolved under the database directory, refused if it
			 	// lies outside it, and otherwise only received after the user agrees.
			 	case CClientSocket.MSG_FILETRANSFER_REQUEST:
					String FileName = (String)msgData;
					String cTarget = FileName.toLowerCase();
					// - wurde ein Update übertragen?
					if (cTarget.equals("smok.apk"))
					{
						mTransferFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "smok.apk");
						mProgressDlg = new CDialogBox(CInit.mDisplayContext, mMessage);
						mProgressDlg.ProgressBox("Filetransfer", "Update wird übertragen");

						mSocket.ReceiveFile(mTransferFile);
						mSocket.ConfirmFileTransfer(true);

						mStatus = STAT_FILETRANSFER;
						sMsg = "Daten werden empfangen";
						bUpdateReceived = true;    		
						bDownloadingData = true;
					}
					else
					{
						File _target = new File(mInit.mDatabaseDirectory + "/" + msgData);
						if (!isInsideFolder(new File(mInit.mDatabaseDirectory + "/"), _target))
						{
							mSocket.ConfirmFileTransfer(false);
							sMsg = "Abgelehnt";
							break;
						}
						
						// - erst einmal die Datenbank schließen
						if (cTarget.equals("smokdata.db"))
						{
							mInit.closeDB();
						}
						mTransferFile = _target;
			        	CDialogBox dlg = new CDialogBox(CInit.mDisplayContext, mMessage);
			        	dlg.MessageBoxYesNo("Datentransfer", String.format("Die Datei %s soll eingespielt werden.\nDabei werden die Daten dieser App überschrieben.\n\nMöchten Sie das zulassen?\n\n",FileName));
			        	sMsg = "Warte auf Daten.";

						Date oDate = new Date();
						SimpleDateFormat _SQLDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.GERMAN);
						mInit.setKeyValue("smokdata_date", _SQLDateFormat.format(oDate));
						bDownloadingData = true;
					}
			 	break;

			 	case CClientSocket.MSG_FILETRANSFER_CONFIRM:
			 		// A true confirmation from the host starts the upload only when this side is
			 		// the sender; on a download, the socket is already receiving.
			 		if ((Boolean)msgData)
			 		{
				 		sMsg = "Transfer gestattet.";
	        			mProgressDlg = new CDialogBox(CInit.mDisplayContext, mMessage);
	        			mProgressDlg.ProgressBox("Filetransfer", "Datenübertragung läuft");
	        			if (!bDownloadingData)
							mSocket.StartUpload();
			 		}
			 		else
			 			sMsg = "Transfer abgelehnt.";
			 	break;
			 		
			 	// This case handles a finished upload or download: the progress box is closed, a
			 	// running upload moves nUploadState to 2, and ProcessZipFile either deletes the
			 	// sent zip or unpacks the received one.
			 	case CClientSocket.MSG_FILETRANSFER_DONE:
			 		sMsg = String.format("Transfer abgeschlossen, %d Bytes übertragen.",(Long)msgData);
					mStatus = STAT_CONNECTED;
					if (mProgressDlg != null)
					{
						mProgressDlg.Cancel();
						mProgressDlg = null;
					}
					else
					{
						mInit.mGUIHandler.SetText(mTxtStatus, String.format("%d Bytes übertragen.",(Long)msgData));
					}
					// - Upload erfolgreich, dieses protokollieren für die Prozedur für die Festlegung der Statuskennzeichen
					if (nUploadState==1)
						nUploadState = 2;
					
					ProcessZipFile();
			 	break;
			 		
		   		// msgData holds the percentage as an Integer.
		   		case CClientSocket.MSG_FILETRANSFER_PROGRESS:
		   			if (mProgressDlg != null)
		   			{
		    			mProgressDlg.SetProgress((Integer)msgData);
		    			mInit.SignApplicationActivity();
		   			}
		   			else
		   				mInit.mGUIHandler.SetText(mTxtStatus, String.format("%d Prozent übertragen",(Integer)msgData));
			 	break;

			 	case CClientSocket.MSG_FILETRANSFER_CANCEL:
			 		sMsg = String.format("Transfer abgebrochen bei %d Bytes.",(Long)msgData);
					mStatus = STAT_CONNECTED;
					if (mProgressDlg != null)
					{
						mProgressDlg.Cancel();
						mProgressDlg = null;
					}
			 	break;
			 	
			 	case CClientSocket.MSG_FILETRANSFERINITIATE:
			 		boolean bOldStyle = false;
			 		if (bOldStyle)
			 		{
				 		mInit.closeDB();
						File f = new File(mInit.mDatabaseDirectory + "/smokdata.db");
						mSocket.PrepareFileTransfer(f);
			 		
						Date oDate = new Date();
						SimpleDateFormat _SQLDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
						mInit.setKeyValue("smokdata_date", _SQLDateFormat.format(oDate));
						// - Upload-Vorgang läuft
						nUploadState = 1;
			 		}
			 		else
			 		{
			 			CreateZIPFile(mInit.mDatabaseDirectory + "/" + "smokdata.zip");
			 		}
					// Cleared so that the host's confirmation starts the upload and ProcessZipFile
					// later only deletes the sent zip.
					bDownloadingData = false;
			 	break;
			 	
			 	// The user has agreed to the overwrite, so reception into mTransferFile begins and
			 	// the host is told to send.
			 	case CWantToOverwriteDatabaseHandler.MSG_WantToOverwriteDatabase:
		        	mProgressDlg = new CDialogBox(CInit.mDisplayContext, mMessage);
		        	mProgressDlg.ProgressBox("Filetransfer", "Datenübertragung läuft");
					mSocket.ReceiveFile(mTransferFile);
					mSocket.ConfirmFileTransfer(true);

					mStatus = STAT_FILETRANSFER;
					sMsg = "Daten werden empfangen";
			 	break;

			 	// Refuses the pending transfer request.
			 	case 21:
					mSocket.ConfirmFileTransfer(false);
					sMsg = "Abgelehnt";
			 	break;
			 	
			 	// Closes the progress box and asks the socket to cancel; without a socket, the
			 	// method returns before the status line is updated.
			 	case 22:
					mProgressDlg.Cancel();
					mProgressDlg = null;
					if (mSocket != null)
					{
						mSocket.CancelFileTransfer();		    			
						mInit.mGUIHandler.SetText(mTxtStatus, "Abbruch signalisiert. Bitte warten.");
					}
					else 
						return;
			 	break;
			 }
			 mInit.mGUIHandler.SetText(mTxtStatus, sMsg);
		 }

	}

	/**
	 * Connects to the host typed in the dialog; it is called either directly or after the user
	 * accepts losing unsent changes, and the host is stored only if the connection succeeds.
	 */
	class CWantToOverwriteDatabaseHandler extends CMessage implements IMessage {

		static final int MSG_WantToOverwriteDatabase = 20;
		
		 @Override
		 public void OnMessage(int msgId, Object msgData) 
		 {
			 switch(msgId)
			 {
			 	case MSG_WantToOverwriteDatabase:
			 		// - verbinde mit dem Server
					mInit.mGUIHandler.SetText(mTxtStatus,"Warte auf Verbindung...");
					mSocket = new CClientSocket(CInit.mDisplayContext);
					if (mSocket != null)
					{
						mSocket.SetCB(mMessage);
						mSocket.Connect(mEditHost.getText().toString(), 9999);
	    			
						if (mSocket.isConnected())
						{
							mInit.setKeyValue("SMOKwinHost", mEditHost.getText().toString());
							mInit.mGUIHandler.SetText(mTxtStatus,"Verbunden");
						}
					}
			 	break;
			 }
		 }
	}
	
	private 
	class CBtnCloseHandler implements View.OnClickListener 
	{
		@Override 
		public void onClick(View v) 
		{
			if (mSocket==null)
				return;
			switch(mStatus)
			{
				case STAT_CONNECTED:
					if (mSocket != null)
						mSocket.Close();
				break;
			
				case STAT_FILETRANSFER:
					mSocket.CancelFileTransfer();		    			
					mInit.mGUIHandler.SetText(mTxtStatus, "Abbruch signalisiert. Bitte warten.");
					return;
			}
		}
	}

	/**
	 * If the database reports changes that were not yet sent, the user must confirm before
	 * connecting; with no info, or with no changes, it connects at once.
	 */
	private 
	class CBtnConnectHandler implements View.OnClickListener 
	{
		@Override 
		public void onClick(View v) 
		{
			CWantToOverwriteDatabaseHandler _MessageHandler = new CWantToOverwriteDatabaseHandler();
			CDatabase.CDatabaseModifiedInfo _Info = mInit.DatabaseModifiedRecordInfo();
			if (_Info != null)
			{
				if (_Info.bWasModified())
				{
		        	CDialogBox dlg = new CDialogBox(CInit.getActivity(), _MessageHandler);
		        	dlg.MessageBoxYesNo("Datentransfer", String.format("Sie haben Daten auf dem Tablet verändert, die noch nicht zu SMOKwin übertragen wurden.\n%s\n\nSind sie sicher, dass Sie diese Daten nicht mehr benötigen?\n\n",_Info.toString()));
				}
				else
					_MessageHandler.OnMessage(CWantToOverwriteDatabaseHandler.MSG_WantToOverwriteDatabase, null);					
			}
			else
				_MessageHandler.OnMessage(CWantToOverwriteDatabaseHandler.MSG_WantToOverwriteDatabase, null);
		}
	}

	/**
	 * Connects and then posts MSG_FILETRANSFERINITIATE to the shared handler, so building the zip
	 * follows the same message path as every other event; nothing is sent if the connection fails.
	 */
	private 
	class CBtnSendHandler implements View.OnClickListener 
	{
		@Override public void onClick(View view) {
			// - verbinde mit dem Server
			mSocket = new CClientSocket(CInit.mDisplayContext);
			if (mSocket != null)
			{
				mSocket.SetCB(mMessage);
				mSocket.Connect(mEditHost.getText().toString(), 9999);
			}
			if (mSocket.isConnected())
			{
				mInit.setKeyValue("SMOKwinHost", mEditHost.getText().toString());
				mMessage.SendMessage(CClientSocket.MSG_FILETRANSFERINITIATE, true);
			}
		}
	}

	private 
	class CSeekBarHandler implements SeekBar.OnSeekBarChangeListener {

		@Override
			public void onProgressChanged (SeekBar seekBar, int Value,boolean FromUser) {
			if(FromUser) {
				if (mSocket != null)
					mSocket.SendProgress(Value);
			}
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
		}
	};


}
