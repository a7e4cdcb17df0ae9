/*
 * Login screen that checks a password, for an employee picked from a list when time recording is
 * on, then finishes with RESULT_OK, possibly after working-time questions. onCreate reconnects the
 * database, fills the employee spinner, and wires the login button, a cloud upload button and an
 * image that offers to delete the database. The login handler never finishes by itself; it posts
 * message IDs to CLoginMessageHandler, which shows the wrong-password toast, one of two
 * working-time dialogs, or finishes. Those dialogs post further messages, so the flow can run from
 * unfinished day to work start to finish.
 */
package com.dalnodex.smok;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.dalnodex.database.CDefinition_Mitarbeiter;
import com.dalnodex.database.CTableMitarbeiter;
import com.dalnodex.guilibrary.CInit;
import com.dalnodex.network.CGUIHandler;
import com.dalnodex.network.CMessage;
import com.dalnodex.network.IMessage;

import java.util.ArrayList;
import java.util.List;

public class CLoginActivity  extends Activity
{
	EditText	mEditText_Password;
	TextView	mTextView_LoginValid;
	TextView	mTextView_Version;
	ImageView	mImageView;
	Button		mButton_CloudUpload;
	ViewGroup 	mVg;
	CInit 		mInit;
	Button		mButton_Login;

    /**
     * Created with the activity, so it exists before onCreate wires the login button that posts to
     * it.
     */
    public CLoginMessageHandler  mMessageHandler = new CLoginMessageHandler();

    CDefinition_Mitarbeiter mLoggedInMitarbeiter = null;

    /**
     * Private IDs 1000 to 1003 for CLoginMessageHandler, each one more than the one before.
     */
    final private static int MSG_FINISH_OK = 1000;
    final private static int MSG_PASSWORD_WRONG = MSG_FINISH_OK + 1;
    final private static int MSG_WORKDAYNOTENDED = MSG_PASSWORD_WRONG + 1;
    final private static int MSG_WORKSTARTING = MSG_WORKDAYNOTENDED + 1;

    public class CLoginMessageHandler extends CMessage implements IMessage
    {
        /**
         * IDs other than the four below are ignored.
         */
        public void OnMessage(int msgId, Object param)
        {
            switch (msgId)
            {
                case MSG_FINISH_OK:
                {
                	// The static login slot is cleared before finish() so CInit stops pointing at
                	// this activity.
                	setResult(Activity.RESULT_OK);
                    CInit.mLoginActivity = null;
                    finish();
                }
                break;

                case MSG_PASSWORD_WRONG:
                {
                	Toast _toast = Toast.makeText(CLoginActivity.this, "Passwort nicht korrekt!", Toast.LENGTH_LONG);
            		// The toast's own view is tinted red to mark the error.
            		_toast.getView().setBackgroundColor(getApplicationContext().getResources().getColor(android.R.color.holo_red_dark));
        			_toast.show();
                }
                break;
                
                case MSG_WORKDAYNOTENDED:
                {
	                    AlertDialog.Builder builder = new AlertDialog.Builder(CInit.getActivity());
	                    builder.setTitle("Arbeitszeiterfassung");
	            		builder.setMessage("Der letzte Arbeitstag wurde nicht abgeschlossen. " +
	            							   "Soll der Arbeitstag mit einem Standard-Arbeitstag inklusive Pausenzeiten beendet werden?");

	                    builder.setPositiveButton("Ja", new DialogInterface.OnClickListener() {
			    				public void onClick(DialogInterface dialog, int which) {
			    					// After the previous day is closed with defaults, a nonzero
			    					// nGetState() leads to the work-start question and zero to
			    					// finishing.
			    					CInit.mArbeitszeiterfassung.FinishLastDayWithDefaults();
			    					if(CInit.mArbeitszeiterfassung.nGetState() != 0)
			    						mMessageHandler.SendMessage(MSG_WORKSTARTING, null);
			    					else
			    						mMessageHandler.SendMessage(MSG_FINISH_OK, null);
			    	                dialog.dismiss();
			    				}
		    				});
		                    builder.setNegativeButton("Nein", new DialogInterface.OnClickListener() {
	    				           public void onClick(DialogInterface dialog, int which) {
	    				        	   // No leaves the previous day as it is but takes the same
	    				        	   // next step as Yes.
	    				        	   if(CInit.mArbeitszeiterfassung.nGetState() != 0)
			    						   mMessageHandler.SendMessage(MSG_WORKSTARTING, null);
			    					   else
			    						   mMessageHandler.SendMessage(MSG_FINISH_OK, null);
	        		                    dialog.dismiss();
	    				           }
		    				   });

		                    AlertDialog alert = builder.create();
		        			alert.show();
                		}
	                break;
	                
                case MSG_WORKSTARTING:
                {
	                    AlertDialog.Builder builder = new AlertDialog.Builder(CInit.getActivity());
	                    builder.setTitle("Arbeitszeiterfassung");
	            		builder.setMessage("Soll der Beginn der Arbeitszeit erfasst werden?");
	            		
	                    builder.setPositiveButton("Ja", new DialogInterface.OnClickListener() {
			    				public void onClick(DialogInterface dialog, int which) {
			    					// Only Yes records the start of work; both answers then end
			    					// the login.
			    					CInit.mArbeitszeiterfassung.Beginn();
			    	                dialog.dismiss();
			    			    	mMessageHandler.SendMessage(MSG_FINISH_OK, null);
			    				}
		    				});
	
	                    builder.setNegativeButton("Nein", new DialogInterface.OnClickListener() {
			    				public void onClick(DialogInterface dialog, int which) {
			    					dialog.dismiss();
			    			    	mMessageHandler.SendMessage(MSG_FINISH_OK, null);
			    				}
		    				});
		            
		                    AlertDialog alert = builder.create();
		        			alert.show();
	                   }
	                break;
            }
        }
    }
	
	@Override
    protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mInit = ((CSmokOnTourApp)getApplication()).mInit;
		
		// Registered in CInit; MSG_FINISH_OK clears this slot again.
		CInit.mLoginActivity = this;

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.activity_login);
	        
		mInit.mGUIHandler = new CGUIHandler();
		
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		int densityDpi = metrics.densityDpi;
		mInit.mDeviceDP = (int) densityDpi;	
		
		mVg = (ViewGroup) findViewById(R.id.LoginLayout);

        mTextView_Version = (TextView)mVg.findViewById(R.id.textView_Version);
        mTextView_Version.setText(String.format("Version %s.%s", mInit.mAppVersionYear, mInit.mAppVersionNumber));
        
		mEditText_Password = (EditText)mVg.findViewById(R.id.editText_Password);

		mImageView = (ImageView)mVg.findViewById(R.id.imageView1);
        mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	// Tapping the image asks before deleting the local database; on confirm,
            	// mInit.Reload() runs right after the delete.
            	AlertDialog.Builder builder2 = new AlertDialog.Builder(CInit.getActivity());
                builder2.setPositiveButton("Ja, Datenbank löschen", new DialogInterface.OnClickListener() {
    				public void onClick(DialogInterface dialog, int id) {
    					mInit.DatabaseDelete();
    					mInit.Reload();
    				}
    			});
    			
                builder2.setNegativeButton("Abbrechen", new DialogInterface.OnClickListener() {
    				public void onClick(DialogInterface dialog, int id) {
    					/* User cancelled the dialog */
    				}
    			});
                
    	       	builder2.setMessage("Wollen Sie wirklich die SMOK-Datenbank löschen?\n\n" +
   	       								"Alle auf dem Tablet eingegebenen SMOK-Daten gehen verloren.\n")
   	       			    .setTitle("Datenbank löschen");

   	       	AlertDialog dialog = builder2.create();
			dialog.show();
			
            }
        });
		       
		mButton_CloudUpload = (Button)mVg.findViewById(R.id.btnExchangeCLOUD);
		mButton_CloudUpload.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mInit.UploadCloud();
			}
		});		       
		// load the Spinner adapter with the other names

		final	Spinner	_Spinner_Mitarbeiter = (Spinner)mVg.findViewById(R.id.spinner_UserName);
		
		// Final so the login click handler can index it with the spinner position.
		final ArrayList<CDefinition_Mitarbeiter> _MitarbeiterList = new ArrayList<CDefinition_Mitarbeiter>();
		
		// The auto-logoff closed the database; the employee list and the passwords need it again.
		mInit.connectDB();
		// The list is built only with time recording enabled; otherwise the spinner is hidden and
		// the list stays empty, which the login handler treats as no employee.
		if(mInit.bHasZeiterfassungEnabled())
		{
			CTableMitarbeiter _Mitarbeiter = new CTableMitarbeiter(mInit.mDatabase);
			_Mitarbeiter.CreateMitarbeiterList(_MitarbeiterList);
			
			// Seven-element arrays whose entries stay null, passed to the extra entry below.
			Integer[] _Von = new Integer[7];
			Integer[] _Bis = new Integer[7];
			Integer[] _Pausenzeit = new Integer[7];
			Integer[] _PauseNach = new Integer[7];
			// Position 0 is an extra entry named mBezirksmeister with the password from
			// getBafaMPassword(); the spinner labels are added in the same order, so a spinner
			// position indexes this list directly.
			_MitarbeiterList.add(0, new CDefinition_Mitarbeiter(null, mInit.mBezirksmeister, null, null, 0, 9999, _Von, _Bis, _Pausenzeit, _PauseNach));
			_MitarbeiterList.get(0).setPassword(mInit.getBafaMPassword());
	
			List<String> spinnerMitarbeiterList 	= new ArrayList<String>();
			ArrayAdapter<String> 		spinnerMitarbeiterDataAdapter 	= new ArrayAdapter<String>(CInit.mDisplayContext,
					android.R.layout.simple_spinner_item, spinnerMitarbeiterList);
		
			spinnerMitarbeiterDataAdapter.setDropDownViewResource(R.layout.spinnerdropdownlistitem_standard);
			
			String _LastLoggedInName = mInit.getKeyValue("LastLoggedIn", "");
			
			// -1 means no match; the stored last name is compared exactly, and with duplicates the
			// last match wins. With no match the spinner keeps its default selection.
			int _SelectedPos = -1;
			for(int i=0;i<_MitarbeiterList.size();i++)
			{
				spinnerMitarbeiterList.add(_MitarbeiterList.get(i).mName);
				if(_MitarbeiterList.get(i).mName.equals(_LastLoggedInName))
					_SelectedPos = i;
			}
			_Spinner_Mitarbeiter.setAdapter(spinnerMitarbeiterDataAdapter);
		
			if(_SelectedPos != -1)
				_Spinner_Mitarbeiter.setSelection(_SelectedPos);
		
			// Both callbacks are empty; the selection is only read when Login is pressed.
			_Spinner_Mitarbeiter.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
				@Override
				public void onItemSelected(AdapterView<?> arg0, View arg1, int pos, long arg3) {
				}
			
				@Override
				public void onNothingSelected(AdapterView<?> arg0) {
				}
			});
		}
		else
			_Spinner_Mitarbeiter.setVisibility(View.GONE);
		mButton_Login = (Button) findViewById(R.id.button_Login);
		mButton_Login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With passwords disabled, login finishes at once and none of the working-time
				// questions are asked.
				if(mInit.bGetPasswordEnabled())
				{
					String _password = mEditText_Password.getText().toString();
					if(_password != null) 
					{
						CDefinition_Mitarbeiter _Mitarbeiter = null;
						// An empty list, i.e. time recording off, passes null to checkPassword.
						if(_Spinner_Mitarbeiter.getSelectedItemPosition() >= 0 && !_MitarbeiterList.isEmpty())
							_Mitarbeiter = _MitarbeiterList.get(_Spinner_Mitarbeiter.getSelectedItemPosition());
	
						if(mInit.checkPassword(_Mitarbeiter, _password))
						{
							// The keyboard is hidden before the next message is posted.
							mEditText_Password.clearFocus();
							if (mEditText_Password != null)
							{
							    InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
								imm.hideSoftInputFromWindow(mEditText_Password.getWindowToken(), 0);
							}
							// A null employee or one without mGUID finishes directly; otherwise,
							// with working-time recording on, an unfinished previous day is asked
							// about first, then a nonzero state asks about starting work. Example:
							// mGUID set, recording on, day closed, state 0 gives MSG_FINISH_OK.
							if(_Mitarbeiter == null)
								mMessageHandler.SendMessage(MSG_FINISH_OK, null);
							else if(_Mitarbeiter.mGUID != null)
							{
								if(mInit.bGetWorkingTimeRecordingEnabled())
								{
									if(CInit.mArbeitszeiterfassung.bFeierabendAmVortagVergessen())
									{
										mMessageHandler.SendMessage(MSG_WORKDAYNOTENDED, null);
									}
									else if(CInit.mArbeitszeiterfassung.nGetState() != 0)
										mMessageHandler.SendMessage(MSG_WORKSTARTING, null);
									else
										mMessageHandler.SendMessage(MSG_FINISH_OK, null);
								}
								else
									mMessageHandler.SendMessage(MSG_FINISH_OK, null);
							}
							else
								mMessageHandler.SendMessage(MSG_FINISH_OK, null);
						}
						else
							mMessageHandler.SendMessage(MSG_PASSWORD_WRONG, null);
					}
				}
				else
				{
					mEditText_Password.clearFocus();
					View view = mEditText_Password;
					if (view != null)
					{
						view.clearFocus();
					    InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
					}
					mMessageHandler.SendMessage(MSG_FINISH_OK, null);
				}
			}
		});
	}

	@Override
	public void onBackPressed() {
	    // Back sends the whole task to the background instead of finishing the login screen, so
	    // Back never reveals the screen beneath it.
	    moveTaskToBack(true);
	}
	
	@Override
     protected void onPause() {
		// The keyboard is hidden on every pause, including the one after a successful login.
		mEditText_Password.clearFocus();
		View view = mEditText_Password;
		if (view != null)
		{
			view.clearFocus();
		    InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
		super.onPause();
	}
}
