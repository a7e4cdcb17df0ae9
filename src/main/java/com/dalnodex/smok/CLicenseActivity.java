/*
 * Start screen that checks the license and moves on to MainActivity once it is valid. onCreate
 * registers itself in CInit's static slots as license activity and display context, shows the
 * version and any stored license number, then calls OnUpdate. Pressing Done in the number field
 * stores the value with setLizenz and calls OnUpdate again, which either reports why the check
 * failed or starts MainActivity, and then wires the database buttons.
 */
package com.dalnodex.smok;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.dalnodex.guilibrary.CInit;
import com.dalnodex.network.CGUIHandler;

public class CLicenseActivity  extends Activity
{
	ViewGroup 		mVg;
	CInit 			mInit;
	TextView		mTextView_Version;
	TextView		mLicenseValid;
	EditText		mEditText_License;
	Button			mButtonDatabaseLoad;
	Button			mButtonDatabaseSave;
	Button			mButtonDatabaseSaveToCloud;

	@Override
    protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mInit = ((CSmokOnTourApp)getApplication()).mInit;
		
		// Clearing the other slots leaves this as the only registered activity; dialogs such as
		// the signature dialog use mDisplayContext as their context.
		CInit.mMainActivity = null;
		CInit.mLoginActivity = null;
		CInit.mLicenseActivity = this;

		CInit.mDisplayContext = this;
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.activity_license);
	        
		mInit.mGUIHandler = new CGUIHandler();
		
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		int densityDpi = metrics.densityDpi;
		// Stores the raw densityDpi, e.g. 320 on an xhdpi screen.
		mInit.mDeviceDP = (int) densityDpi;	
		
		mVg = (ViewGroup) findViewById(R.id.LicenseLayout);

		mLicenseValid = (TextView)mVg.findViewById(R.id.textView_LicenseValid);
		mLicenseValid.setText(null);
 	        
		mTextView_Version = (TextView)mVg.findViewById(R.id.textView_Version);
		mTextView_Version.setText(String.format("Version %s.%s", mInit.mAppVersionYear, mInit.mAppVersionNumber));
		    
		mEditText_License = (EditText)mVg.findViewById(R.id.editText_LizenzNummer);
		
		
		if(mInit.mDatabase != null && mInit.mDatabase.mLizenz != null)
			mEditText_License.setText(mInit.mDatabase.mLizenz);
		mEditText_License.setOnEditorActionListener(new OnEditorActionListener() 
		{
	        @Override
	        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
	        	// Only the Done action is consumed; other actions return false so the default
	        	// handling still applies.
	        	if(actionId == EditorInfo.IME_ACTION_DONE){
	        		mInit.setLizenz(v.getText().toString());
	        		OnUpdate();
	        		return true;
	        	}
	        	return false;
	        }
	    });
		
		OnUpdate();
	}
	
	public void OnUpdate()
	{
		if(!mInit.bLicenseValid())
		{
			// A missing database and one where bHasDb is false show the same text; with a database
			// but a null license the text is left as it was, so a first start shows nothing.
			if(mInit.mDatabase == null)
				mLicenseValid.setText("Datenbank fehlt oder ist beschädigt");
			else if(!mInit.mDatabase.bHasDb())
				mLicenseValid.setText("Datenbank fehlt oder ist beschädigt");
			else if(mInit.mDatabase.mLizenz != null)
				mLicenseValid.setText("Lizenz abgelaufen oder ungültig");
		}
		else
		{
    		// Started from CInit.getActivity(); finish() is not called here.
    		Intent intent = new Intent(CInit.getActivity(), MainActivity.class);
    		startActivity(intent);
		}

		// Every OnUpdate call sets these listeners anew, replacing the previous ones rather than
		// stacking them.
		mButtonDatabaseLoad = (Button) findViewById(R.id.button_LoadDatabase);
		mButtonDatabaseLoad.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Load closes the database before opening the exchange dialog and, unlike save,
				// does not require a database to exist.
				mInit.closeDB();
				DialogFragment newFragment = new CDialogExchange(mInit);
				newFragment.show(mInit.getFragmentManager(), "dataexchange");
			}
		});		       
		mButtonDatabaseSave = (Button) findViewById(R.id.button_SaveDatabase);
		mButtonDatabaseSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!mInit.bNoDatabase())
				{
					DialogFragment newFragment = new CDialogExchange(mInit);
					newFragment.show(mInit.getFragmentManager(), "dataexchange");
				}
			}
		});		       
		mButtonDatabaseSaveToCloud = (Button) findViewById(R.id.button_SaveDatabaseToCloud);
		mButtonDatabaseSaveToCloud.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!mInit.bNoDatabase())
					mInit.UploadCloud();
			}
		});		       

		// Only save is disabled, and a later OnUpdate never re-enables it; the cloud button stays
		// enabled but does nothing without a database.
		if(mInit.bNoDatabase())
		{
			mButtonDatabaseSave.setEnabled(false);
		}
	}
}
