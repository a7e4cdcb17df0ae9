package com.dalnodex.network;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

// Klasse, um GUI-Informationen von Threads der Main-Aktivität zu geben, so das dort die eigentlichen Änderungen zunächst in eine MessageQueue geschrieben, 
// von der Main-Aktivität "verarbeitet" und somit "gezeichnet" werden.
public class CGUIHandler
{
	// Konstanten für einzelne Aufgaben
	public static final int MSG_ADDVIEW = 0;
	public static final int MSG_REMOVEALLVIEWS = 1;
	public static final int MSG_SETTEXT = 2;
	public static final int MSG_SETTEXT_PERID = 3;
	public static final int MSG_SETBKCOLOR = 4;
	public static final int MSG_SETSIZE = 5;
	public static final int MSG_SETENABLED = 6;
	public static final int MSG_SETVISIBLE = 7;
	
	// Hilfsklasse, um Objekte zu übergeben
	private class CGUIObjects
	{
		public Object mObj;
		public Object mObjTarget;
	};
	
	
	// Hilfsklasse, um Größeninformationen zu übergeben
	private class CGUISize
	{
		int width, height;
	};
	
	
	/**
	 * Only queues the change; the text is set later on the main thread, not before this returns.
	 */
	public void SetText(TextView tvTarget, String txt)
	{
		CGUIObjects oData = new CGUIObjects();
		oData.mObjTarget = (TextView)tvTarget;
		oData.mObj = (String)txt;
		
		// Message-Objekt anlegen
		Message msg = mHandler.obtainMessage(MSG_SETTEXT, oData);
		
		// Nachricht an Handler senden
		msg.sendToTarget();
	}
	

	public void SetText(TextView tvTarget, int ID)
	{
		CGUIObjects oData = new CGUIObjects();
		oData.mObjTarget = (TextView)tvTarget;
		// Boxed to Integer; the handler unboxes it and passes it to setText as a resource ID.
		oData.mObj = (int)ID;
		
		// Message-Objekt anlegen
		Message msg = mHandler.obtainMessage(MSG_SETTEXT_PERID, oData);
		
		// Nachricht an Handler senden
		msg.sendToTarget();
	}

	
	public void AddView(ViewGroup vgTarget, View v)
	{
		CGUIObjects oData = new CGUIObjects();
		oData.mObjTarget = (ViewGroup)vgTarget;
		oData.mObj = (View)v;
		
		// Message-Objekt anlegen
		Message msg = mHandler.obtainMessage(MSG_ADDVIEW, oData);
		
		// Nachricht an Handler senden
		msg.sendToTarget();
	}

	
	public void RemoveAllViews(ViewGroup vgTarget)
	{
		CGUIObjects oData = new CGUIObjects();
		// mObj stays null; the handler needs only the target.
		oData.mObjTarget = (ViewGroup)vgTarget;
		
		// Message-Objekt anlegen
		Message msg = mHandler.obtainMessage(MSG_REMOVEALLVIEWS, oData);
		
		// Nachricht an Handler senden
		msg.sendToTarget();
	}

	
	public void ChangeColor(View vTarget, int c)
	{
		CGUIObjects oData = new CGUIObjects();
		oData.mObjTarget = (View)vTarget;
		oData.mObj = (Integer)c;
		
		// Message-Objekt anlegen
		Message msg = mHandler.obtainMessage(MSG_SETBKCOLOR, oData);
		
		// Nachricht an Handler senden
		msg.sendToTarget();
	}

	
	public void SetSize(View vTarget, int width, int height)
	{
		// Width and height travel together as a CGUISize inside mObj.
		CGUISize oSize = new CGUISize();
		CGUIObjects oData = new CGUIObjects();
		oData.mObjTarget = (View)vTarget;
		oSize.width = width;
		oSize.height = height;
		oData.mObj = oSize;
		
		
		// Message-Objekt anlegen
		Message msg = mHandler.obtainMessage(MSG_SETSIZE, oData);
		
		// Nachricht an Handler senden
		msg.sendToTarget();
	}

	
	public void SetEnabled(View vTarget, boolean bEnabled)
	{
		CGUIObjects oData = new CGUIObjects();
		oData.mObjTarget = (View)vTarget;
		oData.mObj = (Boolean)bEnabled;
		
		// Message-Objekt anlegen
		Message msg = mHandler.obtainMessage(MSG_SETENABLED, oData);
		
		// Nachricht an Handler senden
		msg.sendToTarget();
	}
	
	
	public void SetVisible(View vTarget, boolean bVisible)
	{
		CGUIObjects oData = new CGUIObjects();
		oData.mObjTarget = (View)vTarget;
		oData.mObj = (Boolean)bVisible;
		
		// Message-Objekt anlegen
		Message msg = mHandler.obtainMessage(MSG_SETVISIBLE, oData);
		
		// Nachricht an Handler senden
		msg.sendToTarget();
	}
	
	
	// mHandler nimmt die Nachrichten von den Threads, um "zeitkritische" Aufgaben zu übernehmen.
	private android.os.Handler mHandler = new android.os.Handler(Looper.getMainLooper())
	{
		// Bound to the main looper, so every view change runs on the UI thread, in send order,
		// whatever thread called the public methods.
		@Override
		public void handleMessage(Message msg)
		{
			// Enthaltene Daten auslesen
			CGUIObjects oData = (CGUIObjects)msg.obj;
			
			// msg.obj is always a CGUIObjects built by the methods above; the cast fails for any
			// other payload.
			switch (msg.what)
			{
			case MSG_ADDVIEW:
				ViewGroup vgAdd = (ViewGroup)oData.mObjTarget;
				vgAdd.addView((View)oData.mObj);
				break;
				
			case MSG_REMOVEALLVIEWS:			
				ViewGroup vgRemove = (ViewGroup)oData.mObjTarget;
				vgRemove.removeAllViews();
				break;
				
			case MSG_SETTEXT:			
				TextView tv = (TextView)oData.mObjTarget;
				tv.setText((String)oData.mObj);
				break;

			case MSG_SETTEXT_PERID:			
				TextView tvID = (TextView)oData.mObjTarget;
				int ID = (Integer)oData.mObj;
				tvID.setText(ID);
				break;
				
			case MSG_SETBKCOLOR:
				View v = (View)oData.mObjTarget;
				v.setBackgroundColor((int)(Integer)oData.mObj);
				break;
				
			case MSG_SETSIZE:
				CGUISize oSize = (CGUISize)oData.mObj;
				// A value of 0 or less leaves that dimension unchanged; only TextViews are
				// resized, other views are ignored.
				if (oSize.height > 0)
				{
					if (oData.mObjTarget instanceof TextView)
					{
							((TextView)oData.mObjTarget).setHeight(oSize.height);
					}
				}
				if (oSize.width > 0)
				{
					if (oData.mObjTarget instanceof TextView)
					{
							((TextView)oData.mObjTarget).setWidth(oSize.width);
					}
				}
				break;
				
			case MSG_SETENABLED:
				View vEnabled = (View)oData.mObjTarget;
				vEnabled.setEnabled((Boolean)oData.mObj);
				break;
				
			case MSG_SETVISIBLE:
				boolean bVisible = (Boolean)oData.mObj;
				// false gives INVISIBLE, not GONE, so the view still takes its layout space.
				if (bVisible == true)
					((View)oData.mObjTarget).setVisibility(View.VISIBLE);
				else
					((View)oData.mObjTarget).setVisibility(View.INVISIBLE);					
				break;
				
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
}
