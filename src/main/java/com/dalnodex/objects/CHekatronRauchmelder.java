/*
 * Reads data from a smoke detector through a Tuner. It first ensures RECORD_AUDIO permission, then
 * replaces any earlier Tuner, registers a listener and, on the UI thread, shows a prompt and
 * starts the Tuner. The listener stops, disposes and nulls the Tuner after data, after an error,
 * or after a sync whose quality is too low, so the next Start builds a fresh one. Successful does
 * nothing here, and a subclass can override it to receive the data.
 */
package com.dalnodex.objects;

import Tuner.SynchronizedEventArgs;
import Tuner.TunerData;
import Tuner.TunerErrorEventArgs;
import Tuner.TunerListener;
import Tuner.Tuner;

import android.Manifest;
import android.content.pm.PackageManager;
import android.widget.Toast;

import com.dalnodex.guilibrary.CInit;

public class CHekatronRauchmelder {

	/**
	 * Static, so it is shared by all instances. Start on one instance disposes a Tuner started by
	 * another.
	 */
	static Tuner mHekatronTuner = null;
	/**
	 * Set when the sync quality is too low, so that later data is not passed to Successful.
	 */
	boolean bIgnoreReadOutInformation = false;
	CInit mInit;
	
	public CHekatronRauchmelder(CInit _Init) {

		mInit = _Init;		
	}
	
	public void Start() {
		
		// When permission is denied, a request is made with code 0x4001 and the method returns
		// without starting a Tuner.
		if (CInit.getActivity().checkCallingOrSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_DENIED) {
			String [] _Permissions = { Manifest.permission.RECORD_AUDIO };
			CInit.getActivity().requestPermissions(_Permissions, 0x4001);
			return;
		}

		try {

			// Stops and disposes the previous Tuner before a new one replaces it.
			if (mHekatronTuner != null) {
				mHekatronTuner.Stop();
				mHekatronTuner.Dispose();
			}

			mHekatronTuner = null;
			
		} catch (Exception e) {
			
			e.printStackTrace();
		}

		try {

			// Neue Instanz anlegen
			mHekatronTuner = new Tuner();
			
			mHekatronTuner.AddListener(new TunerListener() {
				@Override
				public void TunerOnData(TunerData _Data) {
					
					if (!bIgnoreReadOutInformation) {
					
						Successful(_Data);
					}
					
					if (mHekatronTuner != null) {
						mHekatronTuner.Stop();
						
						try {
							mHekatronTuner.Dispose();
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}

					// Toast must run on the UI thread. This message is shown even when the data
					// was ignored because of a weak signal.
					CInit.getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(CInit.mDisplayContext, "Rauchmelder-Daten wurden erfolgreich empfangen!", Toast.LENGTH_LONG).show();
						}
					});

					mHekatronTuner = null;
				}
				
				@Override
				public void TunerOnError(TunerErrorEventArgs _Error) {
					
					if (mHekatronTuner != null) {
						mHekatronTuner.Stop();
						
						try {
							mHekatronTuner.Dispose();
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					
					mHekatronTuner = null;
				}
				
				@Override
				public void TunerOnSynchronized(SynchronizedEventArgs _Sync) {
					
					// A quality below 90, for example 85, sets the ignore flag and tears the Tuner
					// down. A quality of 90 or more clears the flag.
					if (_Sync.getQualitiy() < 90) {
						
						bIgnoreReadOutInformation = true;
						CInit.getActivity().runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(CInit.mDisplayContext, "Rauchmelder-Signal zu schwach!", Toast.LENGTH_LONG).show();
							}
						});
						
						mHekatronTuner.Stop();
						
						try {
							mHekatronTuner.Dispose();
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						
						mHekatronTuner = null;
					}
					else {
						bIgnoreReadOutInformation = false;
					}
				}
			});
			
		} catch (Exception e) {
			e.printStackTrace();
		}

		
		try {

			// Es muss ein Hinweis angezeigt werden, zur Durchführung der Messung
			bIgnoreReadOutInformation = false;
			
			CInit.getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					
					Toast.makeText(CInit.mDisplayContext, "Jetzt bitte den Test-Knopf drücken!", Toast.LENGTH_LONG).show();
					
					try {
						// Nur starten, wenn Tuner noch besteht
						if (mHekatronTuner != null) {
							// The Tuner is started inside the UI Runnable. If either call throws,
							// the Tuner is stopped, disposed and nulled.
							mHekatronTuner.getVersion();
							mHekatronTuner.Start();
						}
					} catch (Exception e1) {
						 e1.printStackTrace();
						 
						 if (mHekatronTuner != null) {
						
							mHekatronTuner.Stop();
							
							try {
								mHekatronTuner.Dispose();
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							
							mHekatronTuner = null;
						 }
					}
				}
			});
			
		} catch (Exception e) {
			e.printStackTrace();
		}		
		

	}

	public void Successful(TunerData _Data) {
	}
}
