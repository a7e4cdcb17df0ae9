/*
 * Groups devices under one operator entry with a name, floor number and location, and keeps the
 * device list free of duplicate OMS IDs.
 */
package com.dalnodex.objects;

import java.util.ArrayList;
import java.util.List;

public class COMSBetreiber
{
	public String mcBetreiberName;
	public Integer mnGeschossangabe;
	public String mcLage;
	public List<COMSDevice> mGeraete = new ArrayList<COMSDevice>();
	
	public COMSBetreiber(String _cBetreiberName, Integer _nGeschossangabe, String _cLage)
	{	
		mcBetreiberName = _cBetreiberName;
		mnGeschossangabe = _nGeschossangabe;
		mcLage = _cLage;
	}
	
	/**
	 * Scans the list linearly, so the first device added with a given mcOMSID stays and later ones
	 * with equal content are dropped.
	 */
	public void AddDevice(COMSDevice _Device)
	{
		boolean bAlreadyListed = false;
		
		for( int i = 0 ; i < mGeraete.size() ; i++ )
		{
			if( mGeraete.get(i).mcOMSID.contentEquals(_Device.mcOMSID) )
			{
				bAlreadyListed = true;
				break;
			}
		}
		
		if( !bAlreadyListed )
			mGeraete.add(_Device);
	}

}
