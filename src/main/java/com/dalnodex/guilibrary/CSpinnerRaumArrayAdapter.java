/*
 * Backs a room spinner for one Betreiber. The first entries are the rooms in mRaeume, followed by
 * a new-room entry and, only when nGetLastBetreiberGeschoss returns a value above 0, an entry that
 * copies rooms from the last Betreiber's floor. getCount, getCustomView and getCustomDropDownView
 * all rely on that position layout: 0 to size - 1 are rooms, size is the new-room entry and size +
 * 1 is the copy entry. Drop-down rows carry buttons that open CDialogRaumEdit, ask before deleting
 * a room, or copy rooms. Each change reloads mRaeume with getRaumList(true) and calls
 * notifyDataSetChanged so the spinner redraws.
 */
package com.dalnodex.guilibrary;

import android.app.AlertDialog;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.dalnodex.database.CDefinition_Geschossangabe;
import com.dalnodex.objects.CAnlage;
import com.dalnodex.objects.CBetreiber;
import com.dalnodex.objects.CRauchmelder;
import com.dalnodex.objects.CRaum;
import com.dalnodex.smok.CDialogRaumEdit;
import com.dalnodex.smok.R;

import java.util.List;

public class CSpinnerRaumArrayAdapter extends ArrayAdapter<String> 
{
	int						 mViewResourceID;
	CInit   				 mInit;
	/**
	 * Owner whose rooms are listed; every reload and the floor lookup go through it.
	 */
	CBetreiber 				 mBetreiber         = null;
	/**
	 * Set by the caller when needed; if present, the delete handler shifts its selection so it
	 * stays on the same entry.
	 */
	public Spinner           mAttachedSpinner   = null;
	/**
	 * Replaced rather than edited in place on every reload, so handlers read the current list
	 * through this field.
	 */
	public List<CRaum>       mRaeume; 
	
	private static List<String> objects;
	
	/**
	 * Constructor
	 */
	public CSpinnerRaumArrayAdapter(CInit _Init, int resourceId, CBetreiber _Betreiber,  CAnlage _Anlage) 
	{
	   super(CInit.mDisplayContext, resourceId, objects);
	   
	   mInit            = _Init;
	   mBetreiber       = _Betreiber;
	   mViewResourceID  = resourceId;
	   
	   // The constructors load with getRaumList(false), while Refresh and all change handlers
	   // reload with true.
	   mRaeume = mBetreiber.getRaumList(false);
	}
	
	/**
	 * Constructor
	 */
	public CSpinnerRaumArrayAdapter(CInit _Init, int resourceId, CBetreiber _Betreiber,  CRauchmelder _Rauchmelder) 
	{
		   super(CInit.mDisplayContext, resourceId, objects);
		   
		   mInit            = _Init;
		   mBetreiber       = _Betreiber;
		   mViewResourceID  = resourceId;
		   
		   mRaeume = mBetreiber.getRaumList(false);
	}	
	
    /**
	 * Liste Aktualisieren
	 */
	public void Refresh()
	{
	    // Only swaps the list; a caller wanting the spinner redrawn must also call
	    // notifyDataSetChanged.
	    mRaeume = mBetreiber.getRaumList(true);
	}
	
	/**
	 * - Geerbt -
	 */
	@Override 
	public View getDropDownView(int position, View convertView, ViewGroup parent)
	{
		return getCustomDropDownView(position, convertView, parent);
	}
	@Override 
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		return getCustomView(position, convertView, parent);
	}
	
	/**
	 * Geschlossener Spinner Auswahl Eintrag
	 */
	public View getCustomView(int position, View convertView, ViewGroup parent) 
	{
	    LayoutInflater inflater = mInit.getLayoutInflater();
	    // A new row is inflated on each call; convertView is not reused.
	    View row = inflater.inflate(R.layout.spinneritem_standard, parent, false);
	    
	    TextView label = (TextView)row;
	    // Positions below the room count show the room name; position size shows the new-room
	    // text.
	    if(position < mRaeume.size())
	    {
	    	label.setText(String.format(" %s ", mRaeume.get(position).getBezeichnung()));
	    }
	    if(position == mRaeume.size())
	    {
	    	label.setText(" Neuen Raum anlegen ");
	    }
	    
		// The copy entry is named after the floor's short name from mListGeschossangabe. If the
		// index is 0 or below, or no definition has that mIndex, the row keeps the layout's
		// default text.
		if(position == mRaeume.size() + 1)
	    {
	    	int nZIVGeschossIndex = mBetreiber.nGetLastBetreiberGeschoss();
	        if(nZIVGeschossIndex <= 0)
	        {
	        	return(row);
	        }
	        for(int i=0; i<mInit.mDefinitionsDatabase.mListGeschossangabe.size(); i++)
		    {        
		        CDefinition_Geschossangabe oEntry = mInit.mDefinitionsDatabase.mListGeschossangabe.get(i);
		        
		        if(oEntry.mIndex == nZIVGeschossIndex)
		        {
		        	label.setText("Räume von " + oEntry.mKurzbezeichnung + " übernehmen");
		        	return(row);
		        }
		    }
	    }
	    
	    return row;
	}
	
	/**
	 * Liste Eintrag im aufgeklappten Spinner
	 */
	public View getCustomDropDownView(final int position, View convertView, ViewGroup parent)
	{
		LayoutInflater inflater = mInit.getLayoutInflater();
	    View row = inflater.inflate(R.layout.spinner_raum_entry, parent, false);
	    
	    final CheckedTextView label = (CheckedTextView)row.findViewById(R.id.TextView_text);
	    
	    /**
	     * Üblicher Eintrag
	     */
	    if(position < mRaeume.size())
	    {
		    // Room rows use the new-button slot as an options button that opens CDialogRaumEdit
		    // for this room, passing the adapter along.
		    ImageButton oNewButton = (ImageButton)row.findViewById(R.id.imageView_New);
		    oNewButton.setImageResource(R.drawable.ic_options);
		    final CSpinnerRaumArrayAdapter adapter = this;
		    oNewButton.setOnClickListener(new View.OnClickListener() 
		    {
				        @Override
				        public void onClick(View v) 
				        {
				        	FragmentManager fragmentManager;
				        	try
				        	{
				        	    // If getFragmentManager throws ClassCastException, fragmentManager
				        	    // stays null and is passed to show as it is.
				        	    fragmentManager = mInit.getFragmentManager();
				        	}catch(ClassCastException ex)
				        	{
				        		fragmentManager = null;
				        	}							
				        	CDialogRaumEdit oDialogRaumEdit = new CDialogRaumEdit(mInit, mBetreiber, mRaeume.get(position), adapter);
				            oDialogRaumEdit.show(fragmentManager, "raumedit");
				        }
				    });
		    ImageButton oDeleteButton = (ImageButton)row.findViewById(R.id.imageView_Delete);
		    // Rooms that bCanBeDeleted rejects get a transparent delete image and no click
		    // listener, so tapping there does nothing.
		    if(!mRaeume.get(position).bCanBeDeleted(mInit))
		    {
		    	oDeleteButton.setImageResource(android.R.color.transparent);
		    }else
		    {
			    oDeleteButton.setOnClickListener(new View.OnClickListener() 
			    {
					        @Override
					        public void onClick(View v) 
					        {
				                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() 
				                {
							                @Override
							                public void onClick(DialogInterface dialog, int which) 
							                {
							                	// One listener serves both dialog buttons; only the
							                	// positive button deletes, and the negative one just
							                	// closes.
							                	switch(which)
								                {
									                //Yes button clicked
									                case DialogInterface.BUTTON_POSITIVE:
									                	// Order matters: the room is taken from the old list
									                	// before mRaeume is reloaded, so position still
									                	// refers to the room the user saw.
									                	mRaeume.get(position).deleteRaum();
									                	mRaeume = mBetreiber.getRaumList(true);
									                	adapter.notifyDataSetChanged();
									                	
									                	//Wenn wir einen Spinner zugeschaltet haben, dann laß uns doch mal Fallunterscheidungen machen ...
									                	if(mAttachedSpinner != null)
									                	{
									                	    // Read after the reload; e.g. with room 3 selected
									                	    // and room 1 deleted, the selection drops to 2 and
									                	    // stays on the same room.
									                	    int nSelected = mAttachedSpinner.getSelectedItemPosition();
									                	    if(nSelected > position)
									                	    {
									                	        //Alles oberhalb von dieser Stelle
									                		    mAttachedSpinner.setSelection(nSelected - 1);
									                	    }
									                	    // This uses the position read before the possible
									                	    // setSelection above. If the deleted room was the
									                	    // selected one, the selection moves to the "new
									                	    // room" entry, whose position now equals the room
									                	    // count.
									                	    if(nSelected == position)
								                		    {
								                	        	mAttachedSpinner.setSelection(mRaeume.size());
								                		    }
									                	}
									                	
									                    break;
									                //No button clicked
									                case DialogInterface.BUTTON_NEGATIVE:
									                    break;
								                }
							                }
							            };
	
				                // The dialog is built on CInit.getActivity() and shown right away;
				                // nothing changes until the user answers.
				                new AlertDialog.Builder(CInit.getActivity())
				                    .setMessage("Sie möchten diesen Raum löschen?\n\nSind sie sicher?")
				                    .setPositiveButton("Ja", dialogClickListener)
				                    .setNegativeButton("Nein", dialogClickListener).show();
					        }
					    });	    
		    }
		    label.setText(String.format("   %s   ", mRaeume.get(position).getBezeichnung()));
	    }
	    
	    /**
	     * Neuen Raum anlegen
	     */
	    if(position == mRaeume.size())
	    {
	    	// The new-room entry opens CDialogRaumEdit without a room from either its button or
	    	// its label, so both taps create a room.
	    	ImageButton oNewButton = (ImageButton)row.findViewById(R.id.imageView_New);
	        final CSpinnerRaumArrayAdapter adapter = this;
	        oNewButton.setOnClickListener(new View.OnClickListener() 
	        {
				        @Override
				        public void onClick(View v) 
				        {
				        	FragmentManager fragmentManager;
				        	try
				        	{
				        	    fragmentManager = mInit.getFragmentManager();
				        	}catch(ClassCastException ex)
				        	{
				        		fragmentManager = null;
				        	}		        	
				            CDialogRaumEdit oDialogRaumEdit = new CDialogRaumEdit(mInit, mBetreiber, adapter); 
				            oDialogRaumEdit.show(fragmentManager, "raumedit");
				        }
				    });
	        label.setOnClickListener(new View.OnClickListener() 
	        {
				        @Override
				        public void onClick(View v) 
				        {
				        	FragmentManager fragmentManager;
				        	try
				        	{
				        	    fragmentManager = mInit.getFragmentManager();
				        	}catch(ClassCastException ex)
				        	{
				        		fragmentManager = null;
				        	}		        	
				            CDialogRaumEdit oDialogRaumEdit = new CDialogRaumEdit(mInit, mBetreiber, adapter); 
				            oDialogRaumEdit.show(fragmentManager, "raumedit");
				        }
				    });
	        
	        // There is no room to delete here, so the bin image is made transparent and no
	        // listener is set on it.
	        ImageButton oDeleteButton = (ImageButton)row.findViewById(R.id.imageView_Delete);
	        oDeleteButton.setImageResource(android.R.color.transparent);
	        
	    	label.setText("   Neu   ");
	    }
	    /**
	     * Räume des letzten Betreibers übernehmen
	     */
	    if(position == mRaeume.size() + 1)
	    {
	        // The copy entry runs FillRoomsFromLastBetreiber from either its button or its label,
	        // then reloads mRaeume and redraws.
	        ImageButton oNewButton = (ImageButton)row.findViewById(R.id.imageView_New);
	        final CSpinnerRaumArrayAdapter adapter = this;
	        oNewButton.setOnClickListener(new View.OnClickListener() 
	        {
				        @Override
				        public void onClick(View v) 
				        {
				        	FragmentManager fragmentManager;
				        	try
				        	{
				        	    fragmentManager = mInit.getFragmentManager();
				        	}catch(ClassCastException ex)
				        	{
				        		fragmentManager = null;
				        	}
					        mBetreiber.FillRoomsFromLastBetreiber();
					        mRaeume = mBetreiber.getRaumList(true);
					        adapter.notifyDataSetChanged();
				        }
				    });
	        label.setOnClickListener(new View.OnClickListener() 
	        {
				        @Override
				        public void onClick(View v) 
				        {
				        	FragmentManager fragmentManager;
				        	try
				        	{
				        	    fragmentManager = mInit.getFragmentManager();
				        	}catch(ClassCastException ex)
				        	{
				        		fragmentManager = null;
				        	}
					        mBetreiber.FillRoomsFromLastBetreiber();
					        mRaeume = mBetreiber.getRaumList(true);
					        adapter.notifyDataSetChanged();
				        }
				    });
	        
	        /**
	         * Korb ausblenden
	         */
	        ImageButton oDeleteButton = (ImageButton)row.findViewById(R.id.imageView_Delete);
	        oDeleteButton.setImageResource(android.R.color.transparent);	        
	        
	        /**
	         * Nun noch einen sinnvollen Namen
	         */
	        int nZIVGeschossIndex = mBetreiber.nGetLastBetreiberGeschoss();
	        if(nZIVGeschossIndex <= 0)
	        {
	        	return(row);
	        }
	        for(int i=0; i<mInit.mDefinitionsDatabase.mListGeschossangabe.size(); i++)
		    {        
		        CDefinition_Geschossangabe oEntry = mInit.mDefinitionsDatabase.mListGeschossangabe.get(i);
		        
		        if(oEntry.mIndex == nZIVGeschossIndex)
		        {
		        	label.setText("Räume von " + oEntry.mKurzbezeichnung + " übernehmen");
		        	return(row);
		        }
		    }
	    }
	    
	    return row;
	}

	/**
	 * - Geerbt -
	 */
	@Override
	public int getCount() 
	{
        // Adds one entry for the new room, or two when a previous floor exists; e.g. 3 rooms and
        // floor index 4 give 5 entries: rooms at 0 to 2, new at 3, copy at 4.
        int nZIVGeschossIndex = mBetreiber.nGetLastBetreiberGeschoss();
        if(nZIVGeschossIndex > 0)
        {
		    return mRaeume.size() + 2;
        }	
		return mRaeume.size() + 1;
	}
}
