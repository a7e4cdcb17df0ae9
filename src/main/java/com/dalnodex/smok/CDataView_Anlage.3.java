package com.dalnodex.smok;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import com.dalnodex.database.CDefinition_Benutzungsintensitaet;
import com.dalnodex.database.CDefinition_Beschickungstyp;
import com.dalnodex.guilibrary.CInit;
import com.dalnodex.guilibrary.CSpinnerBrennstoffArrayAdapter;
import com.dalnodex.guilibrary.CTabEntry;
import com.dalnodex.guilibrary.CTabPagerPage;
import com.dalnodex.objects.CAnlage;
import java.util.ArrayList;
import java.util.List;

public class CDataView_Anlage extends CTabEntry {

	CInit mInit;
	CAnlage mAnlage;
	Spinner mSpinner_Brennstoff;
	Spinner mSpinner_BrennstoffAuswahl;
	Spinner mSpinner_Benutzungsintensitaet;
	Spinner mSpinner_Beschickungstyp;
	Spinner mSpinner_ArtDerAnlage;
	EditText mEditText_Andere;
	Spinner mSpinner_BImSchVPraxis;
	Spinner mSpinner_BImSchVKB;
	Spinner mSpinner_COPraxis;
	Spinner mSpinner_COKB;
	Spinner mSpinner_TRGI;
	EditText mEditText_Sonderabgasgrenze;

	ArrayAdapter<String>        mSpinnerBrennstoffDataAdapter;
	CSpinnerBrennstoffArrayAdapter mSpinnerBrennstoffArrayDataAdapter;

	/**
	 * This page edits one Anlage. onCreate fills the views from mAnlage, and onSave writes them
	 * back using the same position mappings.
	 */
	private class CTabPagerPage_Brennstoff extends CTabPagerPage {

		public CTabPagerPage_Brennstoff(CInit _Init) {
			super( _Init.getLayoutInflater().inflate(R.layout.anlage_galleryview_brennstoff, null ));
		}

		@Override
		public void onCreate() {

			mSpinner_Brennstoff = (Spinner) mPageView.findViewById(R.id.spinner_Brennstoff);
			List<String> spinnerBrennstoffList = new ArrayList<String>();
			// ArrayAdapter keeps the list it is given, so entries added below still appear. Their
			// order is the position mapping used in onCreate and onSave.
			mSpinnerBrennstoffDataAdapter = new ArrayAdapter<String>( CInit.mDisplayContext, R.layout.spinneritem_standard, spinnerBrennstoffList );
			mSpinnerBrennstoffDataAdapter.setDropDownViewResource( R.layout.spinnerdropdownlistitem_standard );
			spinnerBrennstoffList.add(new String("Heizöl"));
			spinnerBrennstoffList.add(new String("Erdgas"));
			spinnerBrennstoffList.add(new String("Flüssiggas"));
			spinnerBrennstoffList.add(new String("Dunstabzug"));
			spinnerBrennstoffList.add(new String("Sonstige"));
			mSpinner_Brennstoff.setAdapter( mSpinnerBrennstoffDataAdapter );
			// The fuel is shown for reference only. onSave writes back whatever onCreate selected.
			mSpinner_Brennstoff.setEnabled(false);

			if( mAnlage.getBrennstoffTyp() == CAnlage.mBrennstoffTyp_FestFeuerstaette )
			{
				mSpinner_BrennstoffAuswahl = (Spinner) mPageView.findViewById(R.id.spinner_VerwendeterBrennstoff);
				mSpinnerBrennstoffArrayDataAdapter = new CSpinnerBrennstoffArrayAdapter( mInit, mSpinner_BrennstoffAuswahl, R.layout.spinneritem_standard );
				mSpinner_BrennstoffAuswahl.setAdapter( mSpinnerBrennstoffArrayDataAdapter );
			}

			mSpinner_ArtDerAnlage = (Spinner) mPageView.findViewById(R.id.spinner_ArtDerAnlage);
			// The position in this list is stored directly as the Art der Anlage index. Reordering
			// it changes what existing records mean. "Andere:" is paired with the free-text field.
			List<String> spinnerArtDerAnlageList = new ArrayList<String>();
			ArrayAdapter<String> spinnerArtDerAnlageDataAdapter = new ArrayAdapter<String>( CInit.mDisplayContext, R.layout.spinneritem_standard, spinnerArtDerAnlageList );
			spinnerArtDerAnlageDataAdapter.setDropDownViewResource( R.layout.spinnerdropdownlistitem_standard );
			spinnerArtDerAnlageList.add(new String("Heizung"));
			spinnerArtDerAnlageList.add(new String("Hzg.+Brauchwasser"));
			spinnerArtDerAnlageList.add(new String("Brauchwasser dezent."));
			spinnerArtDerAnlageList.add(new String("Lufterhitzer"));
			spinnerArtDerAnlageList.add(new String("Einzelraumfeuerstätte"));
			spinnerArtDerAnlageList.add(new String("Andere:"));
			spinnerArtDerAnlageList.add(new String("Etagenheizung"));
			spinnerArtDerAnlageList.add(new String("Etagenhz. mit Brauchw."));
			spinnerArtDerAnlageList.add(new String("Brauchwasser zentral"));
			mSpinner_ArtDerAnlage.setAdapter( spinnerArtDerAnlageDataAdapter );
			mEditText_Andere = (EditText) mPageView.findViewById(R.id.editText_Andere);

			mSpinner_Benutzungsintensitaet = (Spinner)mPageView.findViewById(R.id.spinner_Benutzungsintensitaet);
			List<String> spinnerBenutzungsintensitaet = new ArrayList<String>();
			ArrayAdapter<String> spinnerBenutzungsintensitaetDataAdapter = new ArrayAdapter<String>( CInit.mDisplayContext, R.layout.spinneritem_standard, spinnerBenutzungsintensitaet );
			spinnerBenutzungsintensitaetDataAdapter.setDropDownViewResource( R.layout.spinnerdropdownlistitem_standard );

			for( int nCounter = 0; nCounter < mInit.mDefinitionsDatabase.mListBenutzungsintensitaet.size(); nCounter++ )
			{
				// The spinner position equals the list position. The model stores the entry's
				// mIndex, not the position.
				spinnerBenutzungsintensitaet.add( mInit.mDefinitionsDatabase.mListBenutzungsintensitaet.get( nCounter ).mBeschreibung );
			}
			mSpinner_Benutzungsintensitaet.setAdapter( spinnerBenutzungsintensitaetDataAdapter );

			mSpinner_Beschickungstyp = (Spinner)mPageView.findViewById(R.id.spinner_Beschickungstyp);
			List<String> spinnerBeschickungstyp = new ArrayList<String>();
			ArrayAdapter<String> spinnerBeschickungstypDataAdapter = new ArrayAdapter<String>( CInit.mDisplayContext, R.layout.spinneritem_standard, spinnerBeschickungstyp );
			spinnerBeschickungstypDataAdapter.setDropDownViewResource( R.layout.spinnerdropdownlistitem_standard );

			for( int nCounter = 0; nCounter < mInit.mDefinitionsDatabase.mListBeschickungstyp.size(); nCounter++ )
			{
				spinnerBeschickungstyp.add( mInit.mDefinitionsDatabase.mListBeschickungstyp.get( nCounter ).mBezeichnung );
			}
			mSpinner_Beschickungstyp.setAdapter( spinnerBeschickungstypDataAdapter );

			mSpinner_BImSchVPraxis = (Spinner) mPageView.findViewById(R.id.spinner_BImSchVPraxis);
			mSpinner_BImSchVKB = (Spinner) mPageView.findViewById(R.id.spinner_BImSchVKB);
			// Both spinners share one adapter over mInit.mListUeberpruefungen, so a position means
			// the same entry in each.
			ArrayAdapter<String> spinnerBImSchVDataAdapter = new ArrayAdapter<String>( CInit.mDisplayContext, R.layout.spinneritem_standard, mInit.mListUeberpruefungen );
			spinnerBImSchVDataAdapter.setDropDownViewResource( R.layout.spinnerdropdownlistitem_standard );
			mSpinner_BImSchVPraxis.setAdapter( spinnerBImSchVDataAdapter );
			mSpinner_BImSchVKB.setAdapter( spinnerBImSchVDataAdapter );
			// The listeners write the position into mAnlage at once, so the model changes even
			// without onSave. onSave writes the same four values again.
			mSpinner_BImSchVPraxis.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
										   int position, long id) {
					mAnlage.setBImSchVPrivatIndex( mSpinner_BImSchVPraxis.getSelectedItemPosition() );
				}

				@Override
				public void onNothingSelected(AdapterView<?> arg0) {
				}
			});
			mSpinner_BImSchVKB.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
										   int position, long id) {
					mAnlage.setBImSchVKBIndex( mSpinner_BImSchVKB.getSelectedItemPosition() );
				}

				@Override
				public void onNothingSelected(AdapterView<?> arg0) {
				}
			});

			// Same scheme as the BImSchV pair: one shared adapter, with positions stored as
			// indexes.
			mSpinner_COPraxis = (Spinner) mPageView.findViewById(R.id.spinner_COPraxis);
			mSpinner_COKB = (Spinner) mPageView.findViewById(R.id.spinner_COKB);
			ArrayAdapter<String> spinnerCODataAdapter = new ArrayAdapter<String>( CInit.mDisplayContext, R.layout.spinneritem_standard, mInit.mListUeberpruefungen );
			spinnerCODataAdapter.setDropDownViewResource( R.layout.spinnerdropdownlistitem_standard );
			mSpinner_COKB.setAdapter( spinnerCODataAdapter );
			mSpinner_COPraxis.setAdapter( spinnerCODataAdapter );
			mSpinner_COPraxis.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
										   int position, long id) {
					mAnlage.setCOPrivatIndex( mSpinner_COPraxis.getSelectedItemPosition() );
				}

				@Override
				public void onNothingSelected(AdapterView<?> arg0) {
				}
			});
			mSpinner_COKB.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
										   int position, long id) {
					mAnlage.setCOKBIndex( mSpinner_COKB.getSelectedItemPosition() );
				}
				@Override
				public void onNothingSelected(AdapterView<?> arg0) {
				}
			});

			mSpinner_TRGI = (Spinner) mPageView.findViewById(R.id.spinner_TRGI);
			List<String> spinnerTRGIList = new ArrayList<String>();
			ArrayAdapter<String> spinnerTRGIDataAdapter = new ArrayAdapter<String>( CInit.mDisplayContext, R.layout.spinneritem_standard, spinnerTRGIList );
			spinnerTRGIDataAdapter.setDropDownViewResource( R.layout.spinnerdropdownlistitem_standard );
			// Every entry gets a row, with " - " used when mKennzeichen is null. This keeps
			// spinner positions aligned with mListTRGI.
			for( int nCounter = 0; nCounter < mInit.mDefinitionsDatabase.mListTRGI.size(); nCounter++ )
			{
				if( mInit.mDefinitionsDatabase.mListTRGI.get( nCounter ).mKennzeichen != null ) {
					spinnerTRGIList.add( mInit.mDefinitionsDatabase.mListTRGI.get( nCounter ).mKennzeichen );
				}
				else {
					spinnerTRGIList.add( new String(" - ") );
				}
			}
			mSpinner_TRGI.setAdapter( spinnerTRGIDataAdapter );

			mEditText_Sonderabgasgrenze = (EditText) mPageView.findViewById( R.id.editText_Sonderabgasgrenze );
			// The text is copied into mAnlage on every focus change, gained or lost, as well as in
			// onSave.
			mEditText_Sonderabgasgrenze.setOnFocusChangeListener(new View.OnFocusChangeListener(){
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if( mAnlage != null ) {
						if( mEditText_Sonderabgasgrenze.getText() != null )
							mAnlage.setSonderabgasgrenze( mEditText_Sonderabgasgrenze.getText().toString() );
					}
				}
			});

			// The spinner order is not the stored order: index 5 is shown at position 3, and index
			// 4 at position 4. This switch also decides which rows are visible. Index 0 shows only
			// Benutzungsintensitaet, index 4 shows both rows, and 1, 2 and 5 hide both.
			switch( mAnlage.getBrennstoffIndex() )
			{
				case 0:
					mSpinner_Brennstoff.setSelection(0);
					mSpinner_Benutzungsintensitaet.setVisibility( View.VISIBLE );
					mPageView.findViewById( R.id.textView_Benutzungsintensitaet ).setVisibility( View.VISIBLE );
					mSpinner_Beschickungstyp.setVisibility( View.GONE );
					mPageView.findViewById( R.id.textView_Beschickungstyp ).setVisibility( View.GONE );
					break;
				case 1:
					mSpinner_Brennstoff.setSelection(1);
					mSpinner_Benutzungsintensitaet.setVisibility( View.GONE );
					mPageView.findViewById( R.id.textView_Benutzungsintensitaet ).setVisibility( View.GONE );
					mSpinner_Beschickungstyp.setVisibility( View.GONE );
					mPageView.findViewById( R.id.textView_Beschickungstyp ).setVisibility( View.GONE );
					break;
				case 2:
					mSpinner_Brennstoff.setSelection(2);
					mSpinner_Benutzungsintensitaet.setVisibility( View.GONE );
					mPageView.findViewById( R.id.textView_Benutzungsintensitaet ).setVisibility( View.GONE );
					mSpinner_Beschickungstyp.setVisibility( View.GONE );
					mPageView.findViewById( R.id.textView_Beschickungstyp ).setVisibility( View.GONE );
					break;
				// Stored index 3 has no spinner position. The spinner and both rows stay as the
				// layout inflated them.
				case 3:
					break;
				case 4:
					mSpinner_Brennstoff.setSelection(4);
					mSpinner_Benutzungsintensitaet.setVisibility( View.VISIBLE );
					mPageView.findViewById( R.id.textView_Benutzungsintensitaet ).setVisibility( View.VISIBLE );
					mSpinner_Beschickungstyp.setVisibility( View.VISIBLE );
					mPageView.findViewById( R.id.textView_Beschickungstyp ).setVisibility( View.VISIBLE );
					// Position 4 also restores the chosen fuel. This adapter is created only when
					// the fuel type is CAnlage.mBrennstoffTyp_FestFeuerstaette, so index 4 relies
					// on that type.
					mSpinnerBrennstoffArrayDataAdapter.setSelection( mAnlage.getBrennstoffAuswahl() );
					break;
				case 5:
					// fuel index 5 is shown at spinner position 3
					mSpinner_Brennstoff.setSelection(3);
					mSpinner_Benutzungsintensitaet.setVisibility( View.GONE );
					mPageView.findViewById( R.id.textView_Benutzungsintensitaet ).setVisibility( View.GONE );
					mSpinner_Beschickungstyp.setVisibility( View.GONE );
					mPageView.findViewById( R.id.textView_Beschickungstyp ).setVisibility( View.GONE );
					break;
				default:
					mSpinner_Brennstoff.setSelection(0);
			}
			mSpinner_ArtDerAnlage.setSelection( mAnlage.getArtDerAnlageIndex() );
			mEditText_Andere.setText( mAnlage.getArtDerAnlageAndere() );

			mSpinner_Benutzungsintensitaet.setSelection( 0 );
			// The stored value is matched against mIndex, not the position. If nothing matches,
			// the selection stays at position 0 from the line above.
			for( int nCounter = 0; nCounter < mInit.mDefinitionsDatabase.mListBenutzungsintensitaet.size(); nCounter++ )
			{
				if( mAnlage.getBenutzungsintensitaet() == mInit.mDefinitionsDatabase.mListBenutzungsintensitaet.get( nCounter ).mIndex )
				{
					mSpinner_Benutzungsintensitaet.setSelection( nCounter );
					break;
				}
			}

			mSpinner_Beschickungstyp.setSelection( 0 );
			// Same lookup as Benutzungsintensitaet: match by mIndex, falling back to position 0.
			for( int nCounter = 0; nCounter < mInit.mDefinitionsDatabase.mListBeschickungstyp.size(); nCounter++ )
			{
				if( mAnlage.getBeschickungstyp() == mInit.mDefinitionsDatabase.mListBeschickungstyp.get( nCounter ).mIndex )
				{
					mSpinner_Beschickungstyp.setSelection( nCounter );
					break;
				}
			}

			// These indexes are used as positions with no bounds check. They must lie within
			// mListUeberpruefungen.
			mSpinner_BImSchVPraxis.setSelection(mAnlage.getBImSchVPrivatIndex());
			mSpinner_BImSchVKB.setSelection(mAnlage.getBImSchVKBIndex());
			mSpinner_COPraxis.setSelection(mAnlage.getCOPrivatIndex());
			mSpinner_COKB.setSelection(mAnlage.getCOKBIndex());

			mSpinner_TRGI.setSelection( 0 );
			for( int nCounter = 0; nCounter < mInit.mDefinitionsDatabase.mListTRGI.size(); nCounter++ )
			{
				// The match ignores case. An entry with a null mKennzeichen never matches, and a
				// null TRGI leaves position 0.
				if( mAnlage.getTRGI() != null && mAnlage.getTRGI().toString().equalsIgnoreCase( mInit.mDefinitionsDatabase.mListTRGI.get( nCounter ).mKennzeichen ) )
				{
					mSpinner_TRGI.setSelection( nCounter );
					break;
				}
			}
			// "%d" needs an integer value. Any other type makes String.format throw
			// IllegalFormatConversionException.
			mEditText_Sonderabgasgrenze.setText(String.format("%d", mAnlage.getSonderAbgasgrenze()));
		}

		@Override
		public void onSave() {
			// This reverses the mapping in onCreate: position 3 is stored as index 5. The spinner
			// is disabled, so it saves back what onCreate selected. An unknown index shown at
			// position 0 is stored as 0.
			switch (mSpinner_Brennstoff.getSelectedItemPosition()) {
				case 0:
					mAnlage.setBrennstoffIndex(0);
					break;
				case 1:
					mAnlage.setBrennstoffIndex(1);
					break;
				case 2:
					mAnlage.setBrennstoffIndex(2);
					break;
				case 3:
					mAnlage.setBrennstoffIndex(5);
					break;
				case 4:
					mAnlage.setBrennstoffIndex(4);
					// This needs mSpinnerBrennstoffArrayDataAdapter, which exists only for a
					// solid-fuel Anlage.
					mAnlage.setBrennstoffAuswahl(mSpinnerBrennstoffArrayDataAdapter.getSelection());
					break;
				default:
					break;
			}
			mAnlage.setArtDerAnlageIndex(mSpinner_ArtDerAnlage.getSelectedItemPosition());
			mAnlage.setArtDerAnlageAndere(mEditText_Andere.getText().toString());

			// This turns the position back into the entry's mIndex. With INVALID_POSITION (-1) no
			// entry matches and the model keeps its old value.
			int nBenutzungsintensitaetIndex = mSpinner_Benutzungsintensitaet.getSelectedItemPosition();
			for (int i = 0; i < mInit.mDefinitionsDatabase.mListBenutzungsintensitaet.size(); i++) {
				CDefinition_Benutzungsintensitaet oEntry = mInit.mDefinitionsDatabase.mListBenutzungsintensitaet.get(i);
				if (i == nBenutzungsintensitaetIndex) {
					mAnlage.setBenutzungsintensitaet(oEntry.mIndex);
					break;
				}
			}

			// Same position-to-mIndex conversion as above, leaving the model unchanged when
			// nothing is selected.
			int nBeschickungstypIndex = mSpinner_Beschickungstyp.getSelectedItemPosition();
			for (int i = 0; i < mInit.mDefinitionsDatabase.mListBeschickungstyp.size(); i++) {
				CDefinition_Beschickungstyp oEntry = mInit.mDefinitionsDatabase.mListBeschickungstyp.get(i);
				if (i == nBeschickungstypIndex) {
					mAnlage.setBeschickungstyp(oEntry.mIndex);
					break;
				}
			}

			mAnlage.setBImSchVPrivatIndex(mSpinner_BImSchVPraxis.getSelectedItemPosition());
			mAnlage.setCOPrivatIndex(mSpinner_COPraxis.getSelectedItemPosition());
			mAnlage.setBImSchVKBIndex(mSpinner_BImSchVKB.getSelectedItemPosition());
			mAnlage.setCOKBIndex(mSpinner_COKB.getSelectedItemPosition());

			// Position 0 always means no TRGI and stores null, whatever the first list entry
			// holds.
			if( mSpinner_TRGI.getSelectedItemPosition() > 0 )
				mAnlage.setTRGI( mInit.mDefinitionsDatabase.mListTRGI.get( mSpinner_TRGI.getSelectedItemPosition() ).mKennzeichen );
			else
				mAnlage.setTRGI( null );

			mAnlage.setSonderabgasgrenze( mEditText_Sonderabgasgrenze.getText().toString() );
		}
	}
}
