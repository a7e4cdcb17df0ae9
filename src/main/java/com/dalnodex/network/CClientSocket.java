/*
 * Runs one framed TCP connection, either opened with a 30-second time-out or taken over from an
 * accepted socket, and passes its events to the CMessage callback set by SetCB. Every frame has a
 * 12-byte header: two 127 marker bytes, a big-endian data size at bytes 2 to 5, a communication
 * type at byte 10 and a socket command at byte 11. CThreadReader reads frames and hands each one
 * to Interpreter. CFileTransfer is a polling worker thread that acts on whatever state callers or
 * Interpreter put into the shared field mTransferStatus, and all outgoing frames are built in the
 * one shared buffer mWBuffer.
 */
package com.dalnodex.network;

import android.content.Context;

import com.dalnodex.guilibrary.CInit;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class CClientSocket
{
	/**
	 * Callback receiver for every MSG_ event; SetCB must be called before Connect, since connect
	 * results are reported through it.
	 */
	private CMessage mMessage;
	public String LastError;
	public CFileTransfer mFileTransfer;
	/**
	 * Transfer state machine shared by caller threads, the reader thread (through Interpreter) and
	 * the CFileTransfer loop; it holds one of the STAT_ values.
	 */
	public int mTransferStatus;
	
    /**
     * Event codes passed as the first argument of mMessage.SendMessage.
     */
    public static final int MSG_CONNECTED = 10;
    public static final int MSG_CONNECTIONFAILED = 11;
    public static final int MSG_CONNECTIONCLOSED = 12;
    public static final int MSG_BYTEDATA = 13;
    public static final int MSG_FILETRANSFERINITIATE = 19;

    public static final int MSG_FILETRANSFER_REQUEST = 14;
    public static final int MSG_FILETRANSFER_CONFIRM = 15;
    public static final int MSG_FILETRANSFER_DONE = 16;
    public static final int MSG_FILETRANSFER_PROGRESS = 17;
    public static final int MSG_FILETRANSFER_CANCEL = 18;

    /**
     * Commands carried in header byte 11 when byte 10 is COMMTYPE_SOCKET.
     */
    public static final byte SOCKET_CLOSECONNECTION = 0;
    public static final byte SOCKET_FILETRANSFER_REQUEST = 1;
    public static final byte SOCKET_FILETRANSFER_CONFIRM = 2;
    public static final byte SOCKET_FILETRANSFER_DATA = 3;
    public static final byte SOCKET_FILETRANSFER_CANCEL = 4;
    public static final byte SOCKET_FILETRANSFER_LICENSE = 5;
    
    /**
     * Values shared by mStatus (connection state) and mTransferStatus (transfer state).
     */
    public static final int STAT_NONE = 0;
    public static final int STAT_CONNECTING = 1;
    public static final int STAT_CONNECTED = 2;    
    public static final int STAT_CONFIRMFILETRANSFER_YES = 5;
    public static final int STAT_CONFIRMFILETRANSFER_NO = 6;
    public static final int STAT_PREPAREFILETRANSFER = 7;
    public static final int STAT_FILETRANSFER_FINISH = 8;
    public static final int STAT_FILETRANSFER_CANCEL = 9;
    public static final int STAT_UPLOAD = 10;
    public static final int STAT_DOWNLOAD = 11;
    public static final int STAT_COPY = 12;
    public static final int STAT_CANCEL = 13;

    public static final byte SOCK_FADER		= 0;
    public static final byte COMMTYPE_USER	= 0;
    public static final byte COMMTYPE_SOCKET= 1;
    
    /**
     * Chunk size for file data; both buffers get 50 spare bytes, so a header, a flag byte and 1400
     * data bytes (1413 bytes) fit in 1450.
     */
    private static int READBUFFERSIZE = 1400;
    private static int WRITEBUFFERSIZE = 1400;
    
	private Socket mSocket;
	private BufferedInputStream mSin;
	private BufferedOutputStream mSout;
	private String mHost;
	private int	   mPort;
    /**
     * Holds the frame most recently read; each new frame overwrites it.
     */
    public byte[] mRBuffer;
    /**
     * Single outgoing frame buffer; each sender rewrites bytes 2 to 5, 10 and 11 before calling
     * Send.
     */
    public byte[] mWBuffer;
	private boolean mStopNow;
	/**
	 * Compared with mProgressPercent in the download branch to decide whether a progress frame is
	 * due.
	 */
	private byte mLastProgressPercent=0;
	private byte mProgressPercent;
	/**
	 * Counts 5-second timer ticks while a connect attempt is pending.
	 */
	private int		mTimerCounter;
	private Timer	mTimer;
	private int		mStatus;
	private Context mContext;
	
	public CClientSocket(Context _Context)
	{
		mContext=_Context;
		mSocket = null;
		mFileTransfer=null;
		mTimerCounter=0;
		mStatus = STAT_NONE;
	    mRBuffer = new byte[READBUFFERSIZE+50];
	    mWBuffer = new byte[WRITEBUFFERSIZE+50];
		
		// frame marker
		mWBuffer[0]=127;
		mWBuffer[1]=127;
		// Byte 10 defaults to the user type; every socket-level send restores it afterwards.
		mWBuffer[10]=COMMTYPE_USER;
	}
	
	/**
	 * Only stores the value; the CFileTransfer download branch sends it to the peer on its next
	 * pass.
	 */
	public void SendProgress( int nPercent )		// called by User to signal last percent 
	{
		mProgressPercent=(byte) nPercent;
	}
	
	public boolean isConnected()
	{
		return (mStatus == STAT_CONNECTED);
	}
	
	/**
	 * Arms the time-out timer (first tick after 5000 ms, then every 5000 ms), then runs the
	 * connect thread; join blocks the caller until the attempt ends.
	 */
	public void Connect(String Host, int Port)
	{
		mHost=Host;
		mPort=Port;
		mTimerCounter=0;
    	mTimer = new Timer();
    	mStatus = STAT_CONNECTING;
    	mTimer.schedule(new TimeOutTimer(),5000,5000);
		CThreadConnect thConnect = new CThreadConnect();
		thConnect.setPriority(Thread.MIN_PRIORITY);
		thConnect.start();
		try {
			thConnect.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

    /**
     * Adopts an already connected socket. A read time-out of 0 makes reads block with no limit,
     * and the reader and writer start at once, as after an outgoing connect.
     */
    public void Connect(Socket s)
    {
        this.mSocket = s;
        this.mHost = this.mSocket.getInetAddress().toString();
        this.mPort = this.mSocket.getPort();
        mTimerCounter=0;
        try
        {
            this.mSocket.setSoTimeout(0);
        }
        catch (SocketException e)
        {
            e.printStackTrace();
        }
        this.mStatus = STAT_CONNECTED;
        CreateReader();
        CreateWriter();
        mMessage.SendMessage(MSG_CONNECTED, null);
    }
	
	/**
	 * If a transfer is active, its Close sends a close frame through the worker loop before
	 * mIsRunning stops that loop and the socket is closed.
	 */
	public void Close()
	{
		if (mTransferStatus > STAT_NONE)
			mFileTransfer.Close();
		if (mFileTransfer != null)
			mFileTransfer.mIsRunning = false;
		try
		{
			if (mSocket != null)
				mSocket.close();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Has an effect only while a transfer state is set; Cancel makes the worker send a cancel
	 * frame.
	 */
	public void CancelFileTransfer()
	{
		if (mTransferStatus > STAT_NONE)
			mFileTransfer.Cancel();
	}
	
	public void SetCB(CMessage TunerEvents)
	{
		mMessage=TunerEvents;
	}
	
	/**
	 * The reader runs as a daemon thread, so it does not keep the process alive.
	 */
	private void CreateReader()
	{
	   	try 
	   	{
			mSin = new BufferedInputStream(mSocket.getInputStream());
		} 
	   	catch (IOException e) 
	   	{
			e.printStackTrace();
		}
    	
    	mStopNow = false;
    	
		CThreadReader thReader = new CThreadReader();
		thReader.setPriority( Thread.MIN_PRIORITY );
		thReader.setDaemon(true);
		thReader.start();
	}
	
	/**
	 * The first frame on a new connection is a LICENSE frame that carries the identifier string,
	 * ending in a 0 byte. Example: 20 characters fill bytes 12 to 31, 0 goes to byte 32, the size
	 * is 21 and Send writes 33 bytes.
	 */
	private void CreateWriter()
	{
	   	try 
	   	{
			mSout = new BufferedOutputStream(mSocket.getOutputStream());
		   	mWBuffer[10]=COMMTYPE_SOCKET;
		   	mWBuffer[11]=SOCKET_FILETRANSFER_LICENSE;
		   	
		   	int i;
		   	
            String cAndroidID = CInit.getAndroidId()+"/"+CInit.getMACAddress();
		   	
		   	for (i=0;i<cAndroidID.length();i++)
		   	{
		   		try
		   		{
		   			// The char cast keeps only the low 8 bits of each character.
		   			mWBuffer[12+i]=(byte)cAndroidID.charAt(i);
		   		}
			    catch (Exception e) 
			    {
			    	break;
			    }
		   	}
		   	mWBuffer[12+i]=0;
		   	SetDataSize(i+1);
		   	Send();
		   	mWBuffer[10]=COMMTYPE_USER;
		} 
	   	catch (IOException e) 
	   	{
			e.printStackTrace();
		}
	   	
	   	// Waits up to 10000 ms, in 10 ms steps, for run() to set mIsRunning, so callers find the
	   	// worker loop active.
	   	int nTimeOut = 10000;
	   	mFileTransfer = new CFileTransfer();
	   	mFileTransfer.setDaemon(true);
	   	mFileTransfer.start();
	   	while (mFileTransfer.mIsRunning == false && nTimeOut > 0)
	   	{
	        try
			{
				// sleep is static, so this pauses the calling thread, not the transfer thread.
				mFileTransfer.sleep(10);
			}
			catch (InterruptedException e)
			{
				e.printStackTrace();
			}
	        nTimeOut -=10;
	   	}
	}

	/**
	 * Opens the destination file and enters STAT_DOWNLOAD. This must come before
	 * ConfirmFileTransfer(true), which sends a yes only in that state. If the file cannot be
	 * opened, a cancel event is raised and the state is left unchanged.
	 */
	public void ReceiveFile( File DestFile )
	{
		if (mFileTransfer != null)
		{
			mFileTransfer.mDestFile = DestFile;
			mFileTransfer.mBytesCurrent = 0;
			try 
			{
				mFileTransfer.mFileSout = new FileOutputStream(mFileTransfer.mDestFile);
			} 
			catch (FileNotFoundException e) 
			{
				e.printStackTrace();
				mMessage.SendMessage(MSG_FILETRANSFER_CANCEL, null);
				return;
			}
			mLastProgressPercent=0;
			mProgressPercent=0;
			mTransferStatus = STAT_DOWNLOAD;			
		}
	}
	
	/**
	 * The worker sends the REQUEST frame and then resets the state to STAT_NONE; the caller waits
	 * up to 10000 ms for that reset.
	 */
	public void PrepareFileTransfer( File SourceFile )
	{
		if (mSocket != null)
		{
			if (!mSocket.isClosed())
			{
				mFileTransfer.mSourceFile = SourceFile;	
	            mTransferStatus = STAT_PREPAREFILETRANSFER;
	    		int nTimeOut = 10000;
	            
	            while (mTransferStatus == STAT_PREPAREFILETRANSFER && nTimeOut > 0)
	            {
			        try
					{
						mFileTransfer.sleep(10);
					}
					catch (InterruptedException e){}
			        nTimeOut -=10;
	            }
			}
		}
	}
	
	/**
	 * The worker loop picks up this state and streams mSourceFile to the peer.
	 */
	public void StartUpload()
	{
        mTransferStatus = STAT_UPLOAD;
	}
	
    /**
     * Allow counts only when a download has been prepared; otherwise a refusal is sent. The wait
     * ends when the worker moves the state to STAT_DOWNLOAD (yes) or STAT_NONE (no), or after
     * 10000 ms.
     */
    public void ConfirmFileTransfer( boolean Allow )
    {
    	if (mSocket != null)
    	{
    		if (!mSocket.isClosed()  && mFileTransfer != null)
    		{
    			if (Allow == true && mTransferStatus == STAT_DOWNLOAD)
    			{
    				mTransferStatus = STAT_CONFIRMFILETRANSFER_YES;
    			}
    			else
    			{
    				mTransferStatus = STAT_CONFIRMFILETRANSFER_NO;
    			}
        		int nTimeOut = 10000;
        		
	            while (mTransferStatus != STAT_NONE && mTransferStatus != STAT_DOWNLOAD && nTimeOut > 0)
	            {
			        try
					{
						mFileTransfer.sleep(10);
					}
					catch (InterruptedException e)
					{
						e.printStackTrace();
					}
			        nTimeOut -=10;
	            }
	            mLastProgressPercent=0;
	            mProgressPercent=0;
    		}
    	}
    }
    
	/**
	 * Local file copy run by the worker loop; it uses mWBuffer as scratch space and sends nothing
	 * on the socket.
	 */
	public void CopyFile(File SourceFile, File DestFile)
	{
		mFileTransfer.mSourceFile = SourceFile;	
		mFileTransfer.mDestFile = DestFile;	
        mTransferStatus = STAT_COPY;
	}
	
	/**
	 * Worker that polls mTransferStatus every 10 ms. Each one-shot state is handled once and then
	 * reset to STAT_NONE. STAT_CONFIRMFILETRANSFER_YES and STAT_DOWNLOAD skip that reset with
	 * continue.
	 */
	public class CFileTransfer extends Thread
	{
		private File		mSourceFile;
		private File		mDestFile;
		private FileInputStream mFileSin;
		private FileOutputStream mFileSout;
		/**
		 * For downloads this is set from the peer's REQUEST frame; it is the divisor for progress
		 * percentages.
		 */
		public long			mBytesToTransfer;
		public long			mBytesCurrent;
		private int			mProzentCurrent;
		private int			mProzentLast;
		public boolean		mIsRunning;
		public boolean		mStopNow;
		
		public CFileTransfer()
		{
			mTransferStatus = STAT_NONE;
			mFileSin = null;
			mFileSout = null;
            mLastProgressPercent=0;
            mProgressPercent=0;
		}
		
		/**
		 * Sets STAT_FILETRANSFER_FINISH and waits up to 1000 ms, in 100 ms steps, for the loop to
		 * send the close frame and reset the state; then it flushes any open output file.
		 */
		public void Close()
		{
			mStopNow = true;
			mTransferStatus = STAT_FILETRANSFER_FINISH;
			int nTimeOut = 1000;
			
            while (mTransferStatus == STAT_FILETRANSFER_FINISH && nTimeOut > 0)
            {
	            try
				{
					sleep(100);
				}
				catch (InterruptedException e)
				{
					e.printStackTrace();
				}
	            nTimeOut -=100;
            }

			try 
			{
				if (mFileSout!=null)
					mFileSout.flush();
			} 
			catch (IOException e) 
			{
				e.printStackTrace();
			}
		}

		/**
		 * Same handshake as Close, but the loop sends a CANCEL frame instead of a close frame.
		 */
		public void Cancel()
		{
			mStopNow = true;
			mTransferStatus = STAT_FILETRANSFER_CANCEL;
 			int nTimeOut = 1000;
			
            while (mTransferStatus == STAT_FILETRANSFER_CANCEL && nTimeOut > 0)
            {
	            try
				{
					sleep(100);
				}
				catch (InterruptedException e)
				{
					e.printStackTrace();
				}
	            nTimeOut -=100;
            }

			try 
			{
				if (mFileSout!=null)
					mFileSout.flush();
			} 
			catch (IOException e) 
			{
				e.printStackTrace();
			}
		}
		
		@Override
		public void run() 
		{
			this.mIsRunning = true;
			this.mStopNow = false;
			this.mProzentCurrent = 0;
			this.mProzentLast = 0;
	        while (this.mIsRunning)
	        {
	        	if (mTransferStatus != STAT_NONE)
	        	{
	        		// The header defaults to a DATA frame; the cases below overwrite it as needed.
	        		mWBuffer[10]=COMMTYPE_SOCKET;
	        		mWBuffer[11]=SOCKET_FILETRANSFER_DATA;
		        	switch (mTransferStatus)
			        {
			        case STAT_PREPAREFILETRANSFER:
			        	mWBuffer[10]=COMMTYPE_SOCKET;
			        	mWBuffer[11]=SOCKET_FILETRANSFER_REQUEST;
			        	// REQUEST layout: big-endian file length at bytes 12 to 15 and the name
			        	// bytes from 16. For a 5-byte name and a 1000-byte file the data size is
			        	// 9. The long length is cut to an int.
			        	byte[] StringByte = mFileTransfer.mSourceFile.getName().getBytes();
			        	for (int i=0;i<StringByte.length;i++)
			        	{
			        		mWBuffer[i+16]=StringByte[i];
			        	}
			        	int2byte((int)mFileTransfer.mSourceFile.length(), mWBuffer, 12);
			        	SetDataSize(StringByte.length+4);
				        Send();
				        Thread.yield();
					   	mWBuffer[10]=COMMTYPE_USER;
			        	break;
			        // Sends a yes (flag 1 at byte 12) followed by the identifier string. The state
			        // is set to STAT_DOWNLOAD before Send, and continue skips the reset to
			        // STAT_NONE, so data frames from the peer are accepted.
			        case STAT_CONFIRMFILETRANSFER_YES:
			        {
			        	mWBuffer[10]=COMMTYPE_SOCKET;
			        	mWBuffer[11]=SOCKET_FILETRANSFER_CONFIRM;
			        	mWBuffer[12]=1;
			        	int i;
			        	
			            String cAndroidID = CInit.getAndroidId()+"/"+CInit.getMACAddress();
					   	
					   	for (i=0;i<cAndroidID.length();i++)
					   	{
					   		try
					   		{
					   			mWBuffer[13+i]=(byte)cAndroidID.charAt(i);
					   		}
						    catch (Exception e) 
						    {
						    	break;
						    }
					   	}
					   	mWBuffer[13+i]=0;
					   	SetDataSize(i+1);
					   	// the target file is open (ReceiveFile): the peer's DATA is taken from now on
					   	mTransferStatus = STAT_DOWNLOAD;
			        	Send();
				        Thread.yield();
					   	mWBuffer[10]=COMMTYPE_USER;
			        	continue;
			        }
			        // Refusal: flag 0 at byte 12. The reset at the end of the switch returns the
			        // state to STAT_NONE, which ends the wait in ConfirmFileTransfer.
			        case STAT_CONFIRMFILETRANSFER_NO:
			        {
			        	mWBuffer[10]=COMMTYPE_SOCKET;
			        	mWBuffer[11]=SOCKET_FILETRANSFER_CONFIRM;
			        	mWBuffer[12]=0;
			        	int i;
			        	
			            String cAndroidID = CInit.getAndroidId()+"/"+CInit.getMACAddress();
					   	
					   	for (i=0;i<cAndroidID.length();i++)
					   	{
					   		try
					   		{
					   			mWBuffer[13+i]=(byte)cAndroidID.charAt(i);
					   		}
						    catch (Exception e) 
						    {
						    	break;
						    }
					   	}
					   	mWBuffer[13+i]=0;
					   	SetDataSize(i+1);
			        	Send();
				        Thread.yield();
					   	mWBuffer[10]=COMMTYPE_USER;
			        	break;
			        }
			        // Copies in chunks of up to 1400 bytes through mWBuffer. After end of file,
			        // read returns -1 and the loop counts 10000 ms of empty reads (1000 sleeps of
			        // 10 ms) before it reports DONE.
			        case STAT_COPY:
			        {
			        	mStopNow = false;
			        	try
						{
							mFileSin = new FileInputStream(mSourceFile);
						}
						catch (FileNotFoundException e)
						{
							e.printStackTrace();
							mStopNow = true;
							mMessage.SendMessage(MSG_FILETRANSFER_CANCEL, null);
						}
			        	
			        	try
						{
							mFileSout = new FileOutputStream(mDestFile);
						}
						catch (FileNotFoundException e)
						{
							e.printStackTrace();
							mStopNow = true;
							mMessage.SendMessage(MSG_FILETRANSFER_CANCEL, null);
						}
						
						mBytesToTransfer =  mSourceFile.length();
						mBytesCurrent = 0;
						int nTimeOut = 10000;
						
				        while (!mStopNow)
						{
							try
							{
								int BytesRead = mFileSin.read(mWBuffer, 13, READBUFFERSIZE );
								if (BytesRead > 0)
								{
									mBytesCurrent += BytesRead;
									// Example: 700 of 1400 bytes gives 50. An empty file gives
									// 0.0/0.0, which is NaN and casts to 0.
									mProzentCurrent =(int) ((double) ((double)mBytesCurrent / (double)mBytesToTransfer) * 100.0);
									if (mProzentCurrent != mProzentLast)
										mMessage.SendMessage(CClientSocket.MSG_FILETRANSFER_PROGRESS, mProzentCurrent);
									mProzentLast = mProzentCurrent;
									Thread.yield();
									// The size is stored as BytesRead+1, so
									// GetDataSize(mWBuffer)-1 returns BytesRead for the write.
									SetDataSize(BytesRead+1);
									mFileSout.write(mWBuffer, 13, GetDataSize(mWBuffer)-1);
									nTimeOut = 10000;
								}
								else
								{
					                try
									{
										sleep(10);
									}
									catch (InterruptedException e)
									{
										e.printStackTrace();
									}
					                nTimeOut -=10;
									if (nTimeOut <= 0)
									{
										mWBuffer[12]=1;
										mStopNow = true;
										SetDataSize(1);
										mMessage.SendMessage(CClientSocket.MSG_FILETRANSFER_DONE, null);
										break;
									}
								}
								Thread.yield();
							}
							catch (IOException e)
							{
								e.printStackTrace();
								mStopNow = true;
								mMessage.SendMessage(MSG_FILETRANSFER_CANCEL, null);
							}
						}
						try 
						{
							if (mFileSin!=null)
							{
								mFileSin.close();
								mFileSin=null;
							}
							if (mFileSout!=null)
							{
								mFileSout.close();
								mFileSout=null;
							}
						} 
						catch (IOException e) 
						{
							e.printStackTrace();
							mMessage.SendMessage(MSG_FILETRANSFER_CANCEL, null);
						}
			        	break;
			        }
			        // Sends a CLOSECONNECTION frame with no data; the following reset to STAT_NONE
			        // ends the wait in Close.
			        case STAT_FILETRANSFER_FINISH:
			        	SetDataSize(0);
			        	mWBuffer[10]=COMMTYPE_SOCKET;
			        	mWBuffer[11]=SOCKET_CLOSECONNECTION;
				        Send();
				        Thread.yield();
					   	mWBuffer[10]=COMMTYPE_USER;
			        	break;
			        // CANCEL frame with no data; the following reset ends the wait in Cancel.
			        case STAT_FILETRANSFER_CANCEL:
			        	mWBuffer[10]=COMMTYPE_SOCKET;
			        	mWBuffer[11]=SOCKET_FILETRANSFER_CANCEL;
			        	SetDataSize(0);
				        Send();
				        Thread.yield();
					   	mWBuffer[10]=COMMTYPE_USER;
			        	break;
			        // Sends the user's progress to the peer as a DATA frame: flag 0, then bytes 2
			        // and the percent, with size 3. Assigning mLastProgressPercent back to
			        // mProgressPercent means nothing more is sent until SendProgress supplies a
			        // value that differs from it.
			        case STAT_DOWNLOAD:
			        {
			            if (mLastProgressPercent != mProgressPercent)
			            {
			            	byte f = 2;
			            	byte v = mProgressPercent;
				        	mWBuffer[12]=0;
				        	mWBuffer[13]=f;
				        	mWBuffer[14]=v;
				        	SetDataSize(3);
				        	Send();
				        	mProgressPercent = mLastProgressPercent;
			            }		        	
			            Thread.yield();
			            // stay in download state until the peer finishes or cancels
			        	continue;
			        }
			        // Each chunk goes out as a DATA frame: flag 0 at byte 12, data from byte 13
			        // and size BytesRead+1. At end of file the frame is sent with flag 1 and size
			        // 1.
			        case STAT_UPLOAD:
			        	mStopNow = false;
			        	try
						{
							mFileSin = new FileInputStream(mSourceFile);
						}
						catch (FileNotFoundException e)
						{
							e.printStackTrace();
							mStopNow = true;
							mMessage.SendMessage(MSG_FILETRANSFER_CANCEL, null);
						}
						mBytesToTransfer =  mSourceFile.length();
						mBytesCurrent = 0;
						mProzentCurrent = 0;
						mProzentLast = 0;
						mWBuffer[10]=COMMTYPE_SOCKET;
						mWBuffer[11]=SOCKET_FILETRANSFER_DATA;
				        while (!mStopNow)
						{
							try
							{
								int BytesRead = mFileSin.read(mWBuffer, 13, WRITEBUFFERSIZE );
								if (BytesRead > 0)
								{
									mBytesCurrent += BytesRead;
									mWBuffer[12]=0;
								}
								else
									mWBuffer[12]=1;
								mProzentCurrent =(int) ((double) ((double)mBytesCurrent / (double)mBytesToTransfer) * 100.0);
								if (mProzentCurrent != mProzentLast)
									mMessage.SendMessage(CClientSocket.MSG_FILETRANSFER_PROGRESS, mProzentCurrent);
								mProzentLast = mProzentCurrent;
								Thread.yield();
								if (BytesRead <= 0)
								{
									mStopNow = true;
									SetDataSize(1);
									mMessage.SendMessage(CClientSocket.MSG_FILETRANSFER_DONE, mBytesCurrent);
								}
								else
								{
									// STAT_CANCEL is set by Interpreter when the peer cancels; the
									// loop then sends a CANCEL frame and stops.
									if (mTransferStatus == STAT_CANCEL)
									{
										mStopNow = true;
										mWBuffer[11]=SOCKET_FILETRANSFER_CANCEL;
										SetDataSize(0);
										mMessage.SendMessage(CClientSocket.MSG_FILETRANSFER_CANCEL, mBytesCurrent);
									}
									else
										SetDataSize(BytesRead+1);
								}
								// A failed Send becomes an IOException, so the catch below stops
								// the upload and reports a cancel.
								if (!Send())
									throw new IOException("Send failed.");
								Thread.yield();
							}
							catch (IOException e)
							{
								e.printStackTrace();
								mStopNow = true;
								mMessage.SendMessage(CClientSocket.MSG_FILETRANSFER_CANCEL, null);
							}
						}
						try 
						{
							if (mFileSin!=null)
							{
								mFileSin.close();
								mFileSin=null;
							}
						}
						catch (IOException e) 
						{
							e.printStackTrace();
							mMessage.SendMessage(CClientSocket.MSG_FILETRANSFER_CANCEL, null);
						}
						mWBuffer[10]=COMMTYPE_USER;
			        	break;
			        default:
			        	break;
			        }
		        	// This reset is what PrepareFileTransfer, Close, Cancel and the refusal path
		        	// wait for.
		        	mTransferStatus = STAT_NONE;
	        	}
	        	else
	        	{
		            try
					{
						sleep(10);
					}
					catch (InterruptedException e)
					{
						e.printStackTrace();
					}
	        	}
		        Thread.yield();
	        }
	    }
	}
	
	
	/**
	 * Runs on the reader thread for each complete frame in mRBuffer and dispatches it on bytes 10
	 * and 11.
	 */
	public void Interpreter()
	{
		int ByteCount;
		
		switch(mRBuffer[10])
		{
		case COMMTYPE_USER:
	        // User frames are passed on as a boxed list of exactly the data-size bytes, starting
	        // at byte 12.
	        ArrayList<Byte> BytesToNotify = new ArrayList<Byte>(); 
	        ByteCount = GetDataSize(mRBuffer);
	        for (int i = 0; i < ByteCount; i++)
	        {
	        	BytesToNotify.add(mRBuffer[12+i]);
	        }
			mMessage.SendMessage(MSG_BYTEDATA, BytesToNotify);
			break;
		case COMMTYPE_SOCKET:
			switch(mRBuffer[11])
			{
			// Stops the reader loop, reports the close, then closes this side.
			case SOCKET_CLOSECONNECTION:
				mStopNow = true;
	        	mMessage.SendMessage(MSG_CONNECTIONCLOSED, null);
	        	Close();
				break;
			case SOCKET_FILETRANSFER_REQUEST:
				// At least 4 data bytes are needed for the length field; the name is decoded from
				// the remaining bytes with the default charset.
				if (mFileTransfer!=null && GetDataSize(mRBuffer) >= 4)
				{
					mFileTransfer.mBytesToTransfer = byte2int(mRBuffer, 12);
			    	String FileName = new String(mRBuffer,16, GetDataSize(mRBuffer)-4);
					mMessage.SendMessage(MSG_FILETRANSFER_REQUEST, (Object)FileName);
				}
				break;
			case SOCKET_FILETRANSFER_CONFIRM:
				Object obj;
				// Flag 1 means the peer accepted; any other value counts as a refusal.
				if (mRBuffer[12] == 1)
					obj = (Object)true;
				else
					obj = (Object)false;
				mMessage.SendMessage(MSG_FILETRANSFER_CONFIRM, obj);
				break;
			case SOCKET_FILETRANSFER_DATA:
    			// Data frames are ignored unless a download is active.
    			if (mTransferStatus == STAT_DOWNLOAD)
    			{
    				// Flag 1 marks the end of the file, and mBytesCurrent is reported as the
    				// total.
    				if (mRBuffer[12]==1)
    				{
    					long nBytes = mFileTransfer.mBytesCurrent;
    					mMessage.SendMessage(MSG_FILETRANSFER_DONE, (Object)nBytes);
    				}
    				else
    				{
        				// The data size counts the flag byte, so the file data is one byte
        				// shorter; max clamps the count at 0.
        				ByteCount = Math.max(GetDataSize(mRBuffer)-1, 0);
        				try
						{
							mFileTransfer.mFileSout.write(mRBuffer, 13, ByteCount);
							mFileTransfer.mFileSout.flush();
						}
						catch (IOException e)
						{
							mMessage.SendMessage(CClientSocket.MSG_FILETRANSFER_CANCEL, null);
							e.printStackTrace();
						}
    					mFileTransfer.mBytesCurrent+=ByteCount;
    					int progress = (int) ((double) ((double)mFileTransfer.mBytesCurrent / (double)mFileTransfer.mBytesToTransfer) * 100.0);
        				mMessage.SendMessage(MSG_FILETRANSFER_PROGRESS , (Object)progress);
    				}
    			}        		
				break;
			case SOCKET_FILETRANSFER_CANCEL:
				// While uploading, the first cancel sets STAT_CANCEL so the upload loop sends a
				// CANCEL frame back and stops. During a download, or on a second cancel, the state
				// is cleared and the cancel is reported.
				if ((mTransferStatus!=STAT_DOWNLOAD) && (mTransferStatus!=STAT_CANCEL))
					mTransferStatus = STAT_CANCEL;
				else
				{
					mTransferStatus = STAT_NONE;
    				mMessage.SendMessage(MSG_FILETRANSFER_CANCEL, (Object)mFileTransfer.mBytesCurrent);
				}
				break;	
			} 
			break;
		}
	}
	
	/**
	 * Writes the header plus the data (data size + 12 bytes). It returns false when not connected
	 * or when any exception occurs.
	 */
	public boolean Send()
	{
		int Len = GetDataSize(mWBuffer) + 12;
     	if (mStatus == STAT_CONNECTED)
     	{
     		try 
     		{
				mSout.write(mWBuffer, 0, Len);
				mSout.flush();
				return true;
			} 
     		catch (IOException e) 
     		{
			} 
     		catch (Exception e) 
     		{
     		}
     	}
     	return false;
     }
	
	public int GetDataSize(byte[] Buffer)
	{
		return byte2int(Buffer, 2);
	}

	/**
	 * Big-endian decode. Example: bytes 00 00 01 04 give 260.
	 */
	public int byte2int(byte[] arr, int offset) 
	{
		return (arr[offset+3] & 0xFF) | 
	           ((arr[offset+2] & 0xFF) << 8) | 
	           ((arr[offset+1] & 0xFF) << 16) | 
	           ((arr[offset+0] & 0xFF) << 24);
	}

	/**
	 * Inverse of byte2int, most significant byte first.
	 */
	public void int2byte(int size, byte arr[], int offset) 
	{
		arr[offset+0] = (byte) ((size >> 24) & 0xff);
		arr[offset+1] = (byte) ((size >> 16) & 0xff);
		arr[offset+2] = (byte) ((size >> 8) & 0xff);
		arr[offset+3] = (byte) (size & 0xff);
	}
	
	public void SetDataSize(int size)
	{
		int2byte( size, mWBuffer, 2);
	}
		
	/**
	 * The connect call has no time-out of its own; TimeOutTimer closes the socket instead. The
	 * timer is cancelled after either outcome.
	 */
	private class CThreadConnect extends Thread
	{
		@Override
		public void run()
		{
			mSocket = new Socket();
			InetSocketAddress SocAdr = new InetSocketAddress(mHost, mPort);

			try
			{
				mSocket.connect(SocAdr);
		        try
		        {
		            mSocket.setSoTimeout(0);
		        }
		        catch (SocketException e)
		        {
		        	e.printStackTrace();
		        }
		        catch (Exception e)
		        {
		            e.printStackTrace();
		        }
	            // The reader starts before the writer, so frames arriving after the LICENSE frame
	            // is sent are already read.
	            if (mSocket.isConnected())
	            {
					mStatus = STAT_CONNECTED;
	            	CreateReader();
	            	CreateWriter();
					mMessage.SendMessage(MSG_CONNECTED, null);
	            }
			}
			catch (IllegalArgumentException e)
			{
				LastError=e.getMessage();
				e.printStackTrace();
				mMessage.SendMessage(MSG_CONNECTIONFAILED, null);
			}
			catch (IOException e)
			{
				LastError=e.getMessage();
				e.printStackTrace();
				mMessage.SendMessage(MSG_CONNECTIONFAILED, null);
			}
			mTimer.cancel();
			mTimerCounter = 0;
		}
	}
	
	/**
	 * mTimerCounter passes 5 on the sixth tick, about 30 s after Connect. A failure is reported
	 * only if the connect attempt is still pending then.
	 */
	private class TimeOutTimer extends TimerTask
	{
		@Override
		public void run() 
		{
			mTimerCounter++;
			if (mTimerCounter > 5)
			{
				mTimer.cancel();
				switch (mStatus)
				{
				case STAT_CONNECTING:
					try 
					{
						mSocket.close();
					} 
					catch (IOException e) 
					{
						e.printStackTrace();
					}
					LastError="Time Out, No Response.";
					mMessage.SendMessage(MSG_CONNECTIONFAILED, null);
					mStatus = STAT_NONE;
					break;
				default:
					break;
				}
			}
		}
	}
	
   /**
    * Reads one 12-byte header, then its data, then calls Interpreter, until stopped or an
    * IOException occurs.
    */
   private class CThreadReader extends Thread
   {
	    public boolean mIsRunning=true;
	    
	   @Override
	   public void run()
	   {
		   int ByteCount;
		   int BytesRead;
		   
		   try
		   {
			   while (this.mIsRunning && !mStopNow)
			   {
					ByteCount=12;
					
			    		while (	(mSin.available() < ByteCount) && (mStopNow==false) )
			    		{
			    			waitFor(ByteCount);
			    		}
			    
						// If the marker is missing or fewer than 12 bytes arrive, the header is
						// dropped and the next 12 bytes are read.
						BytesRead = mSin.read(mRBuffer, 0, 12);
						// accept only complete headers that start with the frame marker
						if ((mRBuffer[0] == 127) && (mRBuffer[1] == 127) && (BytesRead == 12))
						{
							ByteCount = GetDataSize(mRBuffer);
							// The data must fit after the header, so at most 1450 - 12 = 1438
							// bytes.
							if ((ByteCount >= 0) && (ByteCount <= mRBuffer.length - 12))
							{
								if (ByteCount > 0)
								{
					    			while (	(mSin.available() < ByteCount) && (mStopNow==false)  )
					    			{
					    				waitFor(ByteCount);
					    			}
	   
									mSin.read(mRBuffer, 12, ByteCount);
								}
								Interpreter();
							}
						}
					Thread.yield();
			   }
		   }
		   catch (IOException e)
		   {
			   LastError=e.getMessage();
			   mMessage.SendMessage(CClientSocket.MSG_CONNECTIONCLOSED, null);		   		
			   Close();
			   mIsRunning=false;
			   e.printStackTrace();
		   }
	   }

	   /**
	    * Blocks until ByteCount bytes are buffered. available() cannot tell a slow peer from one
	    * that closed without a close frame, a read can.
	    */
	   private void waitFor(int ByteCount) throws IOException
	   {
		   // The mark limit equals the number of bytes read, so reset still returns to the mark,
		   // and the bytes stay buffered for the caller's next read.
		   mSin.mark(ByteCount);
		   for (int i = 0; i < ByteCount; i++)
			   if (mSin.read() < 0)
				   throw new EOFException("Connection closed by peer.");
		   mSin.reset();
	   }
   }
   
}
