/*
 * Shows a non-cancelable dialog that lists groups of file paths and blocks the caller until one is
 * picked. Each group appears in a spinner as a date range built from the modification times of its
 * first and last file. DoModal posts DoDialog to the UI thread and then waits on a semaphore. The
 * spinner's selection listener stores the chosen index, releases the semaphore and dismisses the
 * dialog, so DoModal can return that index.
 */
package com.dalnodex.guilibrary;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.PopupWindow;
import android.widget.Spinner;

import com.dalnodex.smok.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Semaphore;

public class CDialogFileBlockSelector extends DialogFragment {
	ViewGroup mVg = null;
	View mView;
	/**
	 * Index of the chosen group in mBlocks. It stays -1 until the spinner reports its first
	 * selection, which lets the listener tell the initial placeholder selection apart from a real
	 * choice.
	 */
	int mnSelectedBlock = -1;
	CInit mInit;
	ArrayList <ArrayList<String>> mBlocks;
	/**
	 * Starts with no permits, so the acquire in DoModal waits until the selection listener
	 * releases one.
	 */
	private final Semaphore dialogSemaphore = new Semaphore (0, true);
	private Spinner mSpinner_BildBloecke;
	ArrayAdapter <String> spinner_BildBloeckeAdapter;
	PopupWindow mPopup;
	AlertDialog.Builder builder;
	final Runnable DoDialog = new Runnable (){
			public void run()
			{
		        FragmentManager mgr = null;
		 		try {mgr = mInit.getFragmentManager();} catch(ClassCastException e) {}

				CDialogFileBlockSelector.this.show(mgr, "Auswahl Bildgruppen");			 
			 
			}
	};
	private Dialog mDialog;
	public CDialogFileBlockSelector ( CInit _init, ArrayList <ArrayList<String>> _Blocks, int x, int y )
	{
		super();
		mInit = _init;
		mBlocks = _Blocks;
	}
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, 0);
		setCancelable(false);
    }
    public Dialog onCreateDialog(Bundle savedInstanceState) {
		 
	     builder = new AlertDialog.Builder(getActivity());

    	LayoutInflater inflater = mInit.getLayoutInflater();
	     mVg = (ViewGroup) inflater.inflate(R.layout.dialog_filegroupselector, mVg);
	     builder.setView(mVg);

	     mDialog =  builder.create();
         mSpinner_BildBloecke = (Spinner) mVg.findViewById(R.id.spinner_ImageSelection);        
	    
	    List<String> spinner_BildBloeckeList = new ArrayList<String>();
	    // Each group is labelled "first - last" in the form day.month.year/hour:minute. Every
	    // group needs at least one entry, since get(0) is read.
	    for ( int i = 0; i < mBlocks.size(); i++ )
	    {
		    File file = new File (mBlocks.get(i).get(0));
			Date firstDate = new Date(file.lastModified());
		    File file1 = new File (mBlocks.get(i).get( mBlocks.get(i).size() - 1 ));
			Date lastDate = new Date(file1.lastModified());
			SimpleDateFormat _DateFormat = new SimpleDateFormat("dd.MM.yyyy/HH:mm");

			CharSequence firstDateStr  = _DateFormat.format(firstDate);
			CharSequence lastDateStr  = _DateFormat.format(lastDate); 

		    spinner_BildBloeckeList.add( firstDateStr +" - " + lastDateStr);
	    }
	    // A placeholder goes after the groups. getCount hides it from the drop-down, while
	    // setSelection below still shows it. With 3 groups the list holds 4 entries, the count is
	    // 3, and index 3 is the placeholder.
	    spinner_BildBloeckeList.add("Auswahl");
		final int listsize = spinner_BildBloeckeList.size() - 1;

        spinner_BildBloeckeAdapter = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_spinner_item, spinner_BildBloeckeList) {

            @Override
			public int getCount() {
                return listsize; // Truncate the list
            }

        };
        mSpinner_BildBloecke.setAdapter(spinner_BildBloeckeAdapter);
        spinner_BildBloeckeAdapter.setDropDownViewResource(R.layout.spinnerdropdownlistitem_standard);
        mSpinner_BildBloecke.setSelection(listsize);
        mSpinner_BildBloecke.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener ()
        {

			@Override
			public void onItemSelected(AdapterView<?> parentView,
					View selectedItemView, int position, long id) {
			 // The first call comes from the initial selection; only later calls finish the dialog
			 if ( mnSelectedBlock != -1 )
			 {
				 // The position is stored before release, so the thread waiting in DoModal reads
				 // the chosen index.
				 mnSelectedBlock = position;

				 setCancelable(true);
				 dialogSemaphore.release(); 
			     CDialogFileBlockSelector.this.dismiss();
			 }
			 mnSelectedBlock = position;				
			}

			@Override
			public void onNothingSelected(AdapterView<?> parentView) {
			}
        });	
        return mDialog;
  
    }
	public int DoModal(Activity mActivity)
	{
		 // With one group or none, no dialog is shown and index 0 is returned at once.
		 if ( mBlocks.size() > 1 )
		 {
			mActivity.runOnUiThread(DoDialog);
			try { dialogSemaphore.acquire(); } catch (InterruptedException e) {}
	
			return mnSelectedBlock;
		 } else return 0;
	}
}
