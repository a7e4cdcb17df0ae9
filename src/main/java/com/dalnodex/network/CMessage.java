package com.dalnodex.network;

import android.os.Handler;
import android.os.Message;

public class CMessage
{
	private IMessage mhMessage;

	/**
	 * A subclass that does not implement IMessage throws ClassCastException here.
	 */
	public CMessage()
	{
		// Abgeleitete Klassen müssen IMessage implementieren
		mhMessage = (IMessage)this;
	}	
	
	// Handler, um Nachrichten von den Threads entgegenzunehmen
	private Handler mHandler = new Handler() 
	{
		// Runs on the looper of the thread that created this object.
		@Override
		public void handleMessage(Message msg) 
		{
			// Erzeugte Nachricht oder Data werden an OnMessage übergeben
			mhMessage.OnMessage(msg.what, msg.obj);
		}
	};
	
	
	public void SendMessage(int msg, Object data)
	{
		Message send = mHandler.obtainMessage(msg, data);
		send.sendToTarget();		
	}
}
