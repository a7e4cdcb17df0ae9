/*
 * Android Application subclass that creates the shared CInit from the application context before
 * super.onCreate.
 */
package com.dalnodex.smok;

import android.app.Application;

import com.dalnodex.guilibrary.CInit;

public class CSmokOnTourApp extends Application {
	
	public CInit mInit;

    @Override
    public void onCreate() {

        mInit = new CInit(getApplicationContext());
        
        super.onCreate();
    }

}
