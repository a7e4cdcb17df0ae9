/*
 * Links a metered device, identified by its OMS ID, to a database object and a type code.
 * setDisplayText binds a view, and setDataReceived later marks that view when data arrives. For
 * DEVICETYPE_RWM objects, setDataReceived also saves a CRauchmelderWartung record for today, with
 * all check flags set to true, unless checkIfMaintenanceWasToday reports one already. Other types
 * get only the view marking.
 */
package com.dalnodex.objects;

import android.util.Log;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class COMSDevice
{
	public String mcOMSID;
	public int mnDatabaseObjectID;
	public int mnObjectType;
	
	public static final int DEVICETYPE_RWM = 26;
	
	/**
	 * Produces day.month.four-digit-year strings for the maintenance date field. It is static, so
	 * every device shares it.
	 */
	private static SimpleDateFormat mDateFormat = new SimpleDateFormat("dd.MM.yyyy", Locale.GERMANY);
	/**
	 * This colour is shared by all devices and stays 0 until other code assigns it.
	 */
	public static int mnBlueToothDataReceivedColor = 0;
	protected TextView mBlueToothDialogTextView = null; 
		
	public COMSDevice()
	{
	}
	
	public COMSDevice(String _cOMSID, int nDatabaseObjectID, int nType)
	{
		mcOMSID = _cOMSID;
		mnDatabaseObjectID = nDatabaseObjectID;
		mnObjectType = nType;
	}
	
	public void setDisplayText(TextView _DeviceTV)
	{
		mBlueToothDialogTextView = _DeviceTV; 
	}
	
	public void setDataReceived( CGrundstueckStatus _Grundstueck, byte[] decrypted )
	{
		// No view is bound until setDisplayText is called, so marking is skipped until then.
		if( mBlueToothDialogTextView != null )
		{
			mBlueToothDialogTextView.setBackgroundColor(mnBlueToothDataReceivedColor);
			mBlueToothDialogTextView.setText(" + ");
		}

		switch( this.mnObjectType )
		{
			case DEVICETYPE_RWM:
				try
				{
					// Checking first keeps repeated receptions on the same day from writing more
					// than one maintenance entry per object.
					if( CRauchmelderWartung.checkIfMaintenanceWasToday(_Grundstueck, this.mnDatabaseObjectID) == false )
					{
						CRauchmelder _Rauchmelder = new CRauchmelder(this.mnDatabaseObjectID);
						int nWartungID = -1;
						CRauchmelderWartung _Wartung = new CRauchmelderWartung(_Grundstueck, _Rauchmelder, nWartungID);
						_Wartung.onLoad();
						Date oDatum  = new Date();
						_Wartung.setDatum(mDateFormat.format(oDatum ));
						_Wartung.setAlarmtonIstHoerbar(true);
						_Wartung.setEintrittsoeffnungenSindFrei(true);
						// The year comes from the property's database, not from today's date.
						_Wartung.setJahr(_Grundstueck.mDatabase.mJahr);
						_Wartung.setNichtBemalt(true);
						_Wartung.setNichtBeschaedigt(true);
						_Wartung.setTestknopfGedrueckt(true);
						_Wartung.setEintrittsoeffnungenSindFrei(true);
						_Wartung.onSave();
					}
					break;
				}
				catch (Exception e)
				{
					// Exceptions are logged and not rethrown, so a failed save leaves the view
					// already marked as received.
					Log.e("COMSDevice", "Maintenance record could not be saved for object " + this.mnDatabaseObjectID, e);
				}
		}
	}
	
}
