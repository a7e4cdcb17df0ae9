/*
 * Edits one CAnlageEinzelraumfeuerstaette record as a tab entry. createTab builds a five-page
 * pager (main data, Luftverbund, dates, Bauart, Kommunikation) plus two nested tab controls, one
 * for the Abgasanlage and one for the measurements. Each page fills its widgets from mAnlage in
 * onCreate and writes them back in onSave. onShow reloads the record and rebuilds the measurement
 * tabs through OnLoad and OnDisplay; onSave (also run by onClose) copies every page into mAnlage,
 * saves it and its child tabs, then refreshes status icons and the parent room view. createTab
 * must run before OnDisplay or onSave, because both use the controls it creates.
 */
package com.dalnodex.smok;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.caverock.androidsvg.SVGImageView;
import com.dalnodex.database.CDefinition_Benutzungsintensitaet;
import com.dalnodex.database.CDefinition_Beschickungstyp;
import com.dalnodex.database.CDefinition_Geschossangabe;
import com.dalnodex.database.CDefinition_Zusatzkennzeichen1;
import com.dalnodex.database.CDefinition_Zusatzkennzeichen3;
import com.dalnodex.database.CDefinition_Zusatzkennzeichen5;
import com.dalnodex.guilibrary.CDatePicker;
import com.dalnodex.guilibrary.CInit;
import com.dalnodex.guilibrary.CSpinnerBrennstoffArrayAdapter;
import com.dalnodex.guilibrary.CTabControl;
import com.dalnodex.guilibrary.CTabEntry;
import com.dalnodex.guilibrary.CTabPager;
import com.dalnodex.guilibrary.CTabPagerPage;
import com.dalnodex.objects.CAbgasanlage;
import com.dalnodex.objects.CAnlageEinzelraumfeuerstaette;
import com.dalnodex.objects.CAnlageEinzelraumfeuerstaetteMessung;
import com.dalnodex.objects.CBetreiber;
import com.dalnodex.objects.CGebaeude;
import com.dalnodex.objects.CKommunikation;
import com.dalnodex.objects.CStatusAnzeige;

import java.util.ArrayList;
import java.util.List;

public class CDataView_AnlagenEinzelraumfeuerstaette extends CTabEntry 
{
	/**
	 * Created in the Bauart page's onCreate; the fuel choice is read and written through this
	 * adapter's setSelection/getSelection, not through the spinner position.
	 */
	CSpinnerBrennstoffArrayAdapter 	mSpinnerBrennstoffArrayDataAdapter;
	Spinner 						mSpinner_BrennstoffAuswahl;
	Spinner 						mSpinner_FeuerstaettenBauart;
	Spinner 						mSpinner_Beschickungstyp;


	Spinner  		mSpinner_Benutzungsintensitaet;
	Spinner  		mSpinner_TRGI;
	Spinner  		mSpinner_Zusatzkennzeichen1;
	CheckBox 		mCheckBox_RaumluftUnabhaengig;
	Spinner  		mSpinner_Zusatzkennzeichen3;
	CheckBox 		mCheckBox_OffenerKamin;
	Spinner  		mSpinner_Zusatzkennzeichen5;
	EditText 		mEditText_EinhaltungStufe1;
	CDatePicker		mEinhaltungStufe1DatePicker;
	EditText 		mEditText_MitteilungTyppruefung;
	CDatePicker		mMitteilungTyppruefungDatePicker;
	EditText 		mEditText_Ausserbetriebnahme;
	CDatePicker		mAusserbetriebnahmeDatePicker;
	EditText 		mEditText_BeratungAm;
	CDatePicker		mBeratungAmDatePicker;
	EditText 		mEditText_Hersteller;
	EditText 		mEditText_Typ;
	EditText 		mEditText_Baujahr;
	EditText 		mEditText_Nennwaermeleistung;
	EditText 		mEditText_HerstellerNummerW;
	EditText 		mEditText_Erstellt;
	CDatePicker		mErstelltDatePicker;
	EditText 		mEditText_DatumTypenschild;
	CDatePicker		mDatumTypenschildDatePicker;
	Spinner  		mSpinner_GeraeteArt;
	CheckBox 		mCheckBox_PositivePruefbescheinigung;
	CheckBox 		mCheckBox_Nachruestverpflichtung;
	ImageButton 	mButton_Signature;
	SVGImageView	mAbgasanlageButton;
	Spinner			mStatus;
	
	EditText 		mEditText_ID;
	Spinner 		mSpinner_ZIVGeschoss;	
	Spinner 		mSpinner_FeuerstaettenStatus;
	
	/**
	 * Number of stored measurements read during the last OnDisplay; it bounds the loop that builds
	 * one tab per measurement.
	 */
	Integer	mMessungenCount;

	/**
	 * Parent room view, may be null; it receives OnUpdate calls and performs the delete when the
	 * user confirms one in the header.
	 */
	CDataView_Raum	mDataViewRaum = null;
	CInit 			mInit;
	
	String	mHeaderText;

	/**
	 * The record being edited. The header's delete confirmation sets it to null, and onSave checks
	 * for that null before writing anything.
	 */
	CAnlageEinzelraumfeuerstaette mAnlage;
	CBetreiber 			mBetreiber;

	/**
	 * Holds the five data pages; its onSave fans out to each page's onSave.
	 */
	CTabPager			mTabPager = null;
	/**
	 * Holds the measurement tabs that OnDisplay rebuilds.
	 */
	CTabControl			mTabHost = null;
	/**
	 * Holds at most one tab, the Abgasanlage view, which the shortcut button creates on first use.
	 */
	CTabControl			mTabAbgaseanlageControl;
	CTabControl			mTabControl_Kommunikation;
	
	/**
	 * Null means the Abgasanlage view has not been opened since the last OnDisplay; the shortcut
	 * button only builds a view while this is null.
	 */
	CDataView_Abgasanlage mDataViewAbgasanlage = null;
	
	/**
	 * Status icons paired with stored measurements; OnDisplay rebuilds the list and OnUpdate
	 * re-evaluates it through CStatusAnzeige.DisplayStates.
	 */
	final List<CStatusAnzeige> lErgebnisseList = new ArrayList<CStatusAnzeige>();	
	
	/**
	 * Only stores references; no widget exists until createTab and each page's onCreate run.
	 */
	public CDataView_AnlagenEinzelraumfeuerstaette(Context _context, CInit _Init, CBetreiber _Betreiber, CAnlageEinzelraumfeuerstaette _Anlage, String cHeaderText, CDataView_Raum _DataView_Raum) 
	{
		super(_context);
		mInit = _Init;
		mAnlage = _Anlage;
		mBetreiber = _Betreiber;
		mDataViewRaum = _DataView_Raum;
		mHeaderText = cHeaderText;
	}	

	//------------------------------------------------------------------------------
	private class CTabPagerPage_Main extends CTabPagerPage 
	{
		/**
		 * Inflates the page layout without a parent; the pager attaches the view later.
		 */
		public CTabPagerPage_Main(CInit _Init)
		{
			super( _Init.getLayoutInflater().inflate(R.layout.anlage_galleryview_einzelraumfeuerstaette_main, null ) );
		}
		//------------------------------------------------------------------------------
		public void onCreate() 
		{
			mEditText_ID = (EditText)mPageView.findViewById(R.id.editText_ID);
			
			mSpinner_FeuerstaettenStatus = (Spinner) mPageView.findViewById(R.id.spinner_Feuerstaettenstatus);
			List<String> spinnerFeuerstaettenStatusList = new ArrayList<String>();
			// The adapter keeps the list it is given, so items added in the loop below still
			// appear after setAdapter.
			ArrayAdapter<String> spinnerFeuerstaettenStatusDataAdapter = new ArrayAdapter<String>(CInit.mDisplayContext, R.layout.spinneritem_standard, spinnerFeuerstaettenStatusList);
			spinnerFeuerstaettenStatusDataAdapter.setDropDownViewResource(R.layout.spinnerdropdownlistitem_standard);
			for (int i=0; i<mInit.mDefinitionsDatabase.mListFeuerstaettenStatus.size(); i++)
			{
				spinnerFeuerstaettenStatusList.add( mInit.mDefinitionsDatabase.mListFeuerstaettenStatus.get(i).mBeschreibung );
			}
			mSpinner_FeuerstaettenStatus.setAdapter(spinnerFeuerstaettenStatusDataAdapter);			
			
			mSpinner_ZIVGeschoss = (Spinner) mPageView.findViewById(R.id.spinner_ZIVGeschoss);
			List<String> spinnerZIVGeschossList = new ArrayList<String>();
			ArrayAdapter<String> spinnerZIVGeschossDataAdapter = new ArrayAdapter<String>(CInit.mDisplayContext, R.layout.spinneritem_standard, spinnerZIVGeschossList);
			spinnerZIVGeschossDataAdapter.setDropDownViewResource(R.layout.spinnerdropdownlistitem_standard);
			for (int i=0; i<mInit.mDefinitionsDatabase.mListGeschossangabe.size(); i++)
			{
				CDefinition_Geschossangabe oEntry = mInit.mDefinitionsDatabase.mListGeschossangabe.get(i);
				
				// An entry without a short name still adds a blank item, so spinner positions stay
				// equal to indices in mListGeschossangabe; onSave relies on that.
				if ( oEntry.mKurzbezeichnung != null )
					spinnerZIVGeschossList.add( String.format("    %s    ", oEntry.mKurzbezeichnung) );
				else
					spinnerZIVGeschossList.add( "        " );
			}
			mSpinner_ZIVGeschoss.setAdapter(spinnerZIVGeschossDataAdapter);			

			mEditText_Nennwaermeleistung = (EditText)mPageView.findViewById(R.id.editText_NWL); 
			mEditText_Hersteller = (EditText)mPageView.findViewById(R.id.editText_BrennerHersteller);
			mEditText_Typ = (EditText)mPageView.findViewById(R.id.editText_BrennerTyp);
			mEditText_Baujahr= (EditText)mPageView.findViewById(R.id.editText_BrennerBaujahr);
			mEditText_HerstellerNummerW= (EditText)mPageView.findViewById(R.id.editText_HerstellerNummerW);
			mEditText_Erstellt = (EditText)mPageView.findViewById(R.id.editText_BrennerErstellt);
			// Binds a date picker to the Erstellt field; the field text is what gets saved.
			mErstelltDatePicker = new CDatePicker(mInit, mEditText_Erstellt, null);

			mSpinner_GeraeteArt = (Spinner)mPageView.findViewById(R.id.spinner_GeraeteArt);
			List<String> spinnerGeraeteArtList = new ArrayList<String>();
			ArrayAdapter<String> spinnerGeraeteArtDataAdapter = new ArrayAdapter<String>(CInit.mDisplayContext, R.layout.spinneritem_standard, spinnerGeraeteArtList);
			spinnerGeraeteArtDataAdapter.setDropDownViewResource(R.layout.spinnerdropdownlistitem_standard);
			for (int i=0; i<mInit.mDefinitionsDatabase.mListAUGeraeteArt.size(); i++)
			{
				spinnerGeraeteArtList.add( mInit.mDefinitionsDatabase.mListAUGeraeteArt.get(i).mBezeichnung );
			}
			mSpinner_GeraeteArt.setAdapter(spinnerGeraeteArtDataAdapter);			

			mButton_Signature = (ImageButton) mPageView.findViewById(R.id.imageButton_signature);
			// Each click opens a new signature dialog for the current Grundstueck, operator and
			// record.
			mButton_Signature.setOnClickListener(new View.OnClickListener()
		    {
				@Override
				public void onClick(View v) 
				{
					new CDialog_Signature(mInit, mInit.mGrundstueck, mBetreiber, mAnlage);
				}
	        });			

           
			mSpinner_Benutzungsintensitaet = (Spinner) mPageView.findViewById(R.id.spinner_Benutzungsintensitaet); 
			List<String> spinnerBenutzungsintensitaet = new ArrayList<String>();
			ArrayAdapter<String> spinnerBenutzungsintensitaetDataAdapter = new ArrayAdapter<String>(CInit.mDisplayContext, R.layout.spinneritem_standard, spinnerBenutzungsintensitaet);
			spinnerBenutzungsintensitaetDataAdapter.setDropDownViewResource(R.layout.spinnerdropdownlistitem_standard);
			for (int i=0; i<mInit.mDefinitionsDatabase.mListBenutzungsintensitaet.size(); i++)
			{
				spinnerBenutzungsintensitaet.add( mInit.mDefinitionsDatabase.mListBenutzungsintensitaet.get(i).mBeschreibung );
			}
			mSpinner_Benutzungsintensitaet.setAdapter(spinnerBenutzungsintensitaetDataAdapter);			
			
			
			// Finds the list entry whose mKennzeichen equals the stored status; if none matches,
			// the spinner keeps its current position.
			int nFeuerstaettenStatus = mAnlage.getFeuerstaettenstatus();
			for (int i=0; i<mInit.mDefinitionsDatabase.mListFeuerstaettenStatus.size(); i++)
			{
				if ( mInit.mDefinitionsDatabase.mListFeuerstaettenStatus.get(i).mKennzeichen == nFeuerstaettenStatus )
				{
					mSpinner_FeuerstaettenStatus.setSelection(i);
					break;
				}
			}			
			
			// findViewById returns null when the inflated layout has no such id, so the ID is
			// written only if the field exists.
			if ( mEditText_ID != null )
				mEditText_ID.setText( mAnlage.getID() );
			
			// The stored value is matched against each Geschossangabe's mIndex, not used as a
			// position, because the two need not coincide.
			int nZIVGeschossIndex = mAnlage.getGeschossID();
			for (int i=0; i<mInit.mDefinitionsDatabase.mListGeschossangabe.size(); i++)
			{
				CDefinition_Geschossangabe oEntry = mInit.mDefinitionsDatabase.mListGeschossangabe.get(i);
				if ( oEntry.mIndex == nZIVGeschossIndex )
				{
					mSpinner_ZIVGeschoss.setSelection(i);
					break;
				}
			}			
			
			mEditText_Hersteller.setText ( mAnlage.getWaermetauscherHersteller() );
			mEditText_Typ.setText ( mAnlage.getWaermetauscherTyp() );
			mEditText_Baujahr.setText ( mAnlage.getWaermetauscherBaujahr() );
			mEditText_HerstellerNummerW.setText ( mAnlage.getHerstellerNummerW() );
			mEditText_Erstellt.setText ( mAnlage.getWaermetauscherErstellt() );
			// Shown with two decimals, e.g. 12.5 becomes "12.50". String.format uses the default
			// locale, so the separator may be a comma, and that text is what onSave hands back to
			// setNennwaermeleistung.
			mEditText_Nennwaermeleistung.setText ( String.format("%4.2f", (double)mAnlage.getNennwaermeleistung()) );
			// Moves the cursor to the end of the text whenever the field gains focus.
			mEditText_Nennwaermeleistung.setOnFocusChangeListener(new COnFocusChange())	;	
			
			int nGeraeteArtID = mAnlage.getGeraeteArtID();
			for (int i=0; i<mInit.mDefinitionsDatabase.mListAUGeraeteArt.size(); i++)
			{
				if ( mInit.mDefinitionsDatabase.mListAUGeraeteArt.get(i).mGeraeteArtID == nGeraeteArtID )
				{
					mSpinner_GeraeteArt.setSelection(i);
					break;
				}
			}			
	
			// Starts at the first entry so a stored value missing from the list shows that entry
			// instead of a stale selection.
			mSpinner_Benutzungsintensitaet.setSelection(0);
			for (int i=0; i<mInit.mDefinitionsDatabase.mListBenutzungsintensitaet.size(); i++)
			{
				if (mAnlage.getBenutzungsintensitaet() == mInit.mDefinitionsDatabase.mListBenutzungsintensitaet.get(i).mIndex )
				{
					mSpinner_Benutzungsintensitaet.setSelection(i);
					break;
				}
			}							
		}
		
		/**
		 * Writes the page back into mAnlage, turning each spinner position into the code or ID
		 * stored at that index of its definition list.
		 */
		public void onSave()
		{
			int nSelectedFeuerstaettenStatus = mSpinner_FeuerstaettenStatus.getSelectedItemPosition();			
			// The loop matches only when the selected position lies inside the list; for an
			// invalid position nothing is written and the old status stays.
			for (int i=0; i<mInit.mDefinitionsDatabase.mListFeuerstaettenStatus.size(); i++)
			{
				if ( i == nSelectedFeuerstaettenStatus )
				{
					mAnlage.setFeuerstaettenstatus( mInit.mDefinitionsDatabase.mListFeuerstaettenStatus.get(i).mKennzeichen );
					break;
				}
			}						
			
			// The Geschoss ID is stored only while the selected position is below the list size.
			if ( mInit.mDefinitionsDatabase.mListGeschossangabe.size() > mSpinner_ZIVGeschoss.getSelectedItemPosition() )
				mAnlage.setGeschossID( mInit.mDefinitionsDatabase.mListGeschossangabe.get( mSpinner_ZIVGeschoss.getSelectedItemPosition() ).mIndex );
			
			mAnlage.setWaermetauscherHersteller ( mEditText_Hersteller.getText().toString() );
			mAnlage.setWaermetauscherTyp ( mEditText_Typ.getText().toString() );
			mAnlage.setWaermetauscherBaujahr ( mEditText_Baujahr.getText().toString() );
			// Passes the raw text, possibly locale-formatted, to the record's setter.
			mAnlage.setNennwaermeleistung ( mEditText_Nennwaermeleistung.getText().toString() );
			mAnlage.setHerstellerNummerW( mEditText_HerstellerNummerW.getText().toString() );
			mAnlage.setWaermetauscherErstellt ( mEditText_Erstellt.getText().toString() );
		
			// Same position-to-ID lookup as for the status: e.g. position 2 stores
			// mListAUGeraeteArt.get(2).mGeraeteArtID.
			int nSelectedGeraeteArt = mSpinner_GeraeteArt.getSelectedItemPosition();
			for (int i=0; i<mInit.mDefinitionsDatabase.mListAUGeraeteArt.size(); i++)
			{
				if ( i == nSelectedGeraeteArt )
				{
					mAnlage.setGeraeteArtID( mInit.mDefinitionsDatabase.mListAUGeraeteArt.get(i).mGeraeteArtID );
					break;
				}
			}							
		}
	}
	
	//------------------------------------------------------------------------------
	private class CTabPagerPage_Termine extends CTabPagerPage 
	{
		public CTabPagerPage_Termine(CInit _Init)
		{
			super( _Init.getLayoutInflater().inflate(R.layout.anlage_galleryview_einzelraumfeuerstaette_termine, null ) );
		}

		//------------------------------------------------------------------------------
		public void onCreate() 
		{
			// Each date field gets its own CDatePicker; the fields hold the date text that onSave
			// copies back.
			mEditText_EinhaltungStufe1= (EditText)mPageView.findViewById(R.id.editText_EinhaltungStufe1);
			mEinhaltungStufe1DatePicker = new CDatePicker(mInit, mEditText_EinhaltungStufe1, null);
			mEditText_MitteilungTyppruefung= (EditText)mPageView.findViewById(R.id.editText_MitteilungTyppruefung);
			mMitteilungTyppruefungDatePicker = new CDatePicker(mInit, mEditText_MitteilungTyppruefung, null);
			mEditText_Ausserbetriebnahme= (EditText)mPageView.findViewById(R.id.editText_Ausserbetriebnahme);
			mAusserbetriebnahmeDatePicker = new CDatePicker(mInit, mEditText_Ausserbetriebnahme, null);
			mEditText_BeratungAm= (EditText)mPageView.findViewById(R.id.editText_BeratungAm);
			mBeratungAmDatePicker = new CDatePicker(mInit, mEditText_BeratungAm, null);
			mEditText_DatumTypenschild= (EditText)mPageView.findViewById(R.id.editText_DatumTypenschild);
			mDatumTypenschildDatePicker = new CDatePicker(mInit, mEditText_DatumTypenschild, null);
			mCheckBox_RaumluftUnabhaengig = (CheckBox)mPageView.findViewById(R.id.checkBox_Raumluftunabhaengig);
			mCheckBox_PositivePruefbescheinigung = (CheckBox)mPageView.findViewById(R.id.checkBox_PositivePruefbescheinigung);
			mCheckBox_Nachruestverpflichtung = (CheckBox)mPageView.findViewById(R.id.checkBox_Nachruestverpflichtung);
			mCheckBox_OffenerKamin = (CheckBox)mPageView.findViewById(R.id.checkBox_OffenerKamin);

			mEditText_EinhaltungStufe1.setText( mAnlage.getEinhaltungStufe1() );
			mEditText_MitteilungTyppruefung.setText( mAnlage.getMitteilungTyppruefung() );
			mEditText_Ausserbetriebnahme.setText( mAnlage.getAusserbetriebnahme() );
			mEditText_BeratungAm.setText( mAnlage.getBeratungAm() );
			mEditText_DatumTypenschild.setText( mAnlage.getDatumTypenschild() );
			mCheckBox_RaumluftUnabhaengig.setChecked( mAnlage.getRaumluftUnabhaengig() != (Boolean) false );
			mCheckBox_PositivePruefbescheinigung.setChecked( mAnlage.getPositivePruefbescheinigung() != (Boolean) false );
			mCheckBox_Nachruestverpflichtung.setChecked( mAnlage.getNachruestverpflichtung() != (Boolean) false );
			mCheckBox_OffenerKamin.setChecked( mAnlage.getOffenerKamin() != (Boolean) false );
		}
		
		public void onSave()
		{
			mAnlage.setEinhaltungStufe1 ( mEditText_EinhaltungStufe1.getText().toString() );
			mAnlage.setMitteilungTyppruefung( mEditText_MitteilungTyppruefung.getText().toString() );
			mAnlage.setAusserbetriebnahme( mEditText_Ausserbetriebnahme.getText().toString() );
			mAnlage.setBeratungAm ( mEditText_BeratungAm.getText().toString() );
			mAnlage.setDatumTypenschild ( mEditText_DatumTypenschild.getText().toString() );
			// The checkbox state is boxed to Boolean for the record's setters.
			mAnlage.setRaumluftUnabhaengig ( (Boolean)mCheckBox_RaumluftUnabhaengig.isChecked() );
			mAnlage.setPositivePruefbescheinigung ( (Boolean)mCheckBox_PositivePruefbescheinigung.isChecked() );
			mAnlage.setNachruestverpflichtung ( (Boolean)mCheckBox_Nachruestverpflichtung.isChecked() );
			mAnlage.setOffenerKamin ( (Boolean)mCheckBox_OffenerKamin.isChecked() );
		}
	}

	//------------------------------------------------------------------------------
	private class CTabPagerPage_Bauart extends CTabPagerPage 
	{
		public CTabPagerPage_Bauart(CInit _Init)
		{
			super( _Init.getLayoutInflater().inflate(R.layout.anlage_galleryview_einzelraumfeuerstaette_bauart, null ) );
		}		
	
		//------------------------------------------------------------------------------
		public void onCreate()
		{
			mSpinner_BrennstoffAuswahl = (Spinner)mPageView.findViewById(R.id.spinner_VerwendeterBrennstoff);
			// The custom adapter receives the spinner itself and manages the fuel selection, so
			// there is no list-building loop here.
			mSpinnerBrennstoffArrayDataAdapter = new CSpinnerBrennstoffArrayAdapter(mInit, mSpinner_BrennstoffAuswahl, R.layout.spinneritem_standard);  
			mSpinner_BrennstoffAuswahl.setAdapter(mSpinnerBrennstoffArrayDataAdapter);
			
			mSpinner_FeuerstaettenBauart = (Spinner)mPageView.findViewById(R.id.spinner_ArtDerAnlage);
			List<String> spinnerFeuerstaettenBauartList = new ArrayList<String>();
			ArrayAdapter<String> spinnerFeuerstaettenBauartDataAdapter = new ArrayAdapter<String>(CInit.mDisplayContext, R.layout.spinneritem_standard, spinnerFeuerstaettenBauartList);
			spinnerFeuerstaettenBauartDataAdapter.setDropDownViewResource(R.layout.spinnerdropdownlistitem_standard);
			for (int i=0; i<mInit.mDefinitionsDatabase.mListFeuerstaettenBauart.size(); i++)
			{
				spinnerFeuerstaettenBauartList.add( mInit.mDefinitionsDatabase.mListFeuerstaettenBauart.get(i).mBezeichnung );
			}
			mSpinner_FeuerstaettenBauart.setAdapter(spinnerFeuerstaettenBauartDataAdapter);
			
			mSpinner_Beschickungstyp = (Spinner)mPageView.findViewById(R.id.spinner_Beschickungstyp);
			List<String> spinnerBeschickungstyp = new ArrayList<String>();
			ArrayAdapter<String> spinnerBeschickungstypDataAdapter = new ArrayAdapter<String>(CInit.mDisplayContext, R.layout.spinneritem_standard, spinnerBeschickungstyp);
			spinnerBeschickungstypDataAdapter.setDropDownViewResource(R.layout.spinnerdropdownlistitem_standard);
			for (int i=0; i<mInit.mDefinitionsDatabase.mListBeschickungstyp.size(); i++)
			{
				spinnerBeschickungstyp.add( mInit.mDefinitionsDatabase.mListBeschickungstyp.get(i).mBezeichnung );
			}
			mSpinner_Beschickungstyp.setAdapter(spinnerBeschickungstypDataAdapter);

			mSpinner_Zusatzkennzeichen1 = (Spinner)mPageView.findViewById(R.id.spinner_Zusatzkennzeichen1);  
			List<String> spinnerZusatzkennzeichen1 = new ArrayList<String>();
			ArrayAdapter<String> spinnerZusatzkennzeichen1DataAdapter = new ArrayAdapter<String>(CInit.mDisplayContext, R.layout.spinneritem_standard, spinnerZusatzkennzeichen1);
			spinnerZusatzkennzeichen1DataAdapter.setDropDownViewResource(R.layout.spinnerdropdownlistitem_standard);
			for (int i=0; i<mInit.mDefinitionsDatabase.mListZusatzkennzeichen1.size(); i++)
			{
				spinnerZusatzkennzeichen1.add( mInit.mDefinitionsDatabase.mListZusatzkennzeichen1.get(i).mBeschreibung );
			}
			mSpinner_Zusatzkennzeichen1.setAdapter(spinnerZusatzkennzeichen1DataAdapter);

			mSpinner_Zusatzkennzeichen3 = (Spinner)mPageView.findViewById(R.id.spinner_Zusatzkennzeichen3);  
			List<String> spinnerZusatzkennzeichen3 = new ArrayList<String>();
			ArrayAdapter<String> spinnerZusatzkennzeichen3DataAdapter = new ArrayAdapter<String>(CInit.mDisplayContext, R.layout.spinneritem_standard, spinnerZusatzkennzeichen3);
			spinnerZusatzkennzeichen3DataAdapter.setDropDownViewResource(R.layout.spinnerdropdownlistitem_standard);
			for (int i=0; i<mInit.mDefinitionsDatabase.mListZusatzkennzeichen3.size(); i++)
			{
				spinnerZusatzkennzeichen3.add( mInit.mDefinitionsDatabase.mListZusatzkennzeichen3.get(i).mBeschreibung );
			}
			mSpinner_Zusatzkennzeichen3.setAdapter(spinnerZusatzkennzeichen3DataAdapter);

			mSpinner_Zusatzkennzeichen5 = (Spinner)mPageView.findViewById(R.id.spinner_Zusatzkennzeichen5);  
			List<String> spinnerZusatzkennzeichen5 = new ArrayList<String>();
			ArrayAdapter<String> spinnerZusatzkennzeichen5DataAdapter = new ArrayAdapter<String>(CInit.mDisplayContext, R.layout.spinneritem_standard, spinnerZusatzkennzeichen5);
			spinnerZusatzkennzeichen5DataAdapter.setDropDownViewResource(R.layout.spinnerdropdownlistitem_standard);
			for (int i=0; i<mInit.mDefinitionsDatabase.mListZusatzkennzeichen5.size(); i++)
			{
				spinnerZusatzkennzeichen5.add( mInit.mDefinitionsDatabase.mListZusatzkennzeichen5.get(i).mBeschreibung );
			}
			mSpinner_Zusatzkennzeichen5.setAdapter(spinnerZusatzkennzeichen5DataAdapter);

			mSpinner_TRGI = (Spinner)mPageView.findViewById(R.id.spinner_TRGI);  
			List<String> spinnerTRGIList = new ArrayList<String>();
			ArrayAdapter<String> spinnerTRGIDataAdapter = new ArrayAdapter<String>(CInit.mDisplayContext, R.layout.spinneritem_standard, spinnerTRGIList);
			spinnerTRGIDataAdapter.setDropDownViewResource(R.layout.spinnerdropdownlistitem_standard);
			for (int i=0; i<mInit.mDefinitionsDatabase.mListTRGI.size(); i++)
			{
				// A TRGI entry without mKennzeichen is shown as " - " so positions stay aligned
				// with mListTRGI.
				if (mInit.mDefinitionsDatabase.mListTRGI.get(i).mKennzeichen != null)
					spinnerTRGIList.add( mInit.mDefinitionsDatabase.mListTRGI.get(i).mKennzeichen );
				else
					spinnerTRGIList.add( new String(" - " ) );
			}
			mSpinner_TRGI.setAdapter(spinnerTRGIDataAdapter);

			//-----------------------------------------------------------------------------------------------------------------------------------
			mSpinnerBrennstoffArrayDataAdapter.setSelection( mAnlage.getBrennstoffAuswahl() );

			// Each block below starts at position 0, then moves to the first entry whose mIndex or
			// mKennzeichen equals the stored value.
			mSpinner_Beschickungstyp.setSelection(0);
			for (int i=0; i<mInit.mDefinitionsDatabase.mListBeschickungstyp.size(); i++)
			{
				if (mAnlage.getBeschickungstyp() == mInit.mDefinitionsDatabase.mListBeschickungstyp.get(i).mIndex )
				{
					mSpinner_Beschickungstyp.setSelection(i);
					break;
				}
			}				
			
			mSpinner_Zusatzkennzeichen1.setSelection(0);
			for (int i=0; i<mInit.mDefinitionsDatabase.mListZusatzkennzeichen1.size(); i++)
			{
				if (mAnlage.getZusatzkennzeichen1() == mInit.mDefinitionsDatabase.mListZusatzkennzeichen1.get(i).mKennzeichen )
				{
					mSpinner_Zusatzkennzeichen1.setSelection(i);
					break;
				}
			}				
			
			mSpinner_Zusatzkennzeichen3.setSelection(0);
			for (int i=0; i<mInit.mDefinitionsDatabase.mListZusatzkennzeichen3.size(); i++)
			{
				if (mAnlage.getZusatzkennzeichen3() == mInit.mDefinitionsDatabase.mListZusatzkennzeichen3.get(i).mKennzeichen )
				{
					mSpinner_Zusatzkennzeichen3.setSelection(i);
					break;
				}
			}				
			
			mSpinner_Zusatzkennzeichen5.setSelection(0);
			for (int i=0; i<mInit.mDefinitionsDatabase.mListZusatzkennzeichen5.size(); i++)
			{
				if (mAnlage.getZusatzkennzeichen5() == mInit.mDefinitionsDatabase.mListZusatzkennzeichen5.get(i).mKennzeichen )
				{
					mSpinner_Zusatzkennzeichen5.setSelection(i);
					break;
				}
			}			
			
			mSpinner_TRGI.setSelection(0);
			for (int i=0; i<mInit.mDefinitionsDatabase.mListTRGI.size(); i++)
			{
				// A null stored TRGI leaves position 0. Otherwise codes are compared
				// case-insensitively, so "ab" matches an entry "AB".
				if (mAnlage.getTRGI() != null)
					if ( mAnlage.getTRGI().toString().equalsIgnoreCase( mInit.mDefinitionsDatabase.mListTRGI.get(i).mKennzeichen ) )
				{
					mSpinner_TRGI.setSelection(i);
					break;
				}
			}				
	
			//-----------------------------------------------------------------------------------------------------------------------------------
			mSpinner_FeuerstaettenBauart.setSelection( mAnlage.getFeuerstaettenBauartIndex() );
		}		
		
		/**
		 * Writes the Bauart page back into mAnlage. It also saves the Benutzungsintensitaet
		 * spinner from the main page, so the main page's onCreate must already have assigned that
		 * field.
		 */
		public void onSave()
		{
			mAnlage.setBrennstoffAuswahl( mSpinnerBrennstoffArrayDataAdapter.getSelection() );

			// Position 0 means no TRGI and stores null, so the first list entry is never saved as
			// a value; e.g. position 3 stores mListTRGI.get(3).mKennzeichen.
			if (mSpinner_TRGI.getSelectedItemPosition() > 0)
			{
				mAnlage.setTRGI( mInit.mDefinitionsDatabase.mListTRGI.get( mSpinner_TRGI.getSelectedItemPosition() ).mKennzeichen );
			}
			else
			{
				mAnlage.setTRGI( null );
			}

			// Stores the position directly, matching how onCreate restores it.
			mAnlage.setFeuerstaettenBauartIndex( mSpinner_FeuerstaettenBauart.getSelectedItemPosition() );	

			// Benutzungsintensität
			int nBenutzungsintensitaetIndex = mSpinner_Benutzungsintensitaet.getSelectedItemPosition();
			// Same index walk as on the main page: an invalid position writes nothing and keeps
			// the previous value.
			for (int i=0; i<mInit.mDefinitionsDatabase.mListBenutzungsintensitaet.size(); i++)
			{
				CDefinition_Benutzungsintensitaet oEntry = (CDefinition_Benutzungsintensitaet)mInit.mDefinitionsDatabase.mListBenutzungsintensitaet.get(i);
				if ( i == nBenutzungsintensitaetIndex )
				{
					mAnlage.setBenutzungsintensitaet ( oEntry.mIndex );
					break;
				}
			}							
			
			// Beschickungstyp
			int nSelectedBeschickungstyp = mSpinner_Beschickungstyp.getSelectedItemPosition();
			for (int i=0; i<mInit.mDefinitionsDatabase.mListBeschickungstyp.size(); i++)
			{
				CDefinition_Beschickungstyp oEntry = (CDefinition_Beschickungstyp)mInit.mDefinitionsDatabase.mListBeschickungstyp.get(i);
				if ( i == nSelectedBeschickungstyp )
				{
					mAnlage.setBeschickungstyp( oEntry.mIndex );
					break;
				}
			}
			
			int nZusatzkennzeichen1Index = mSpinner_Zusatzkennzeichen1.getSelectedItemPosition();
			// An explicit bounds check takes the place of the loop: a negative or too-large
			// position leaves the stored Zusatzkennzeichen unchanged.
			if (nZusatzkennzeichen1Index >= 0 && nZusatzkennzeichen1Index < mInit.mDefinitionsDatabase.mListZusatzkennzeichen1.size())
			{
				CDefinition_Zusatzkennzeichen1 oEntry = (CDefinition_Zusatzkennzeichen1)mInit.mDefinitionsDatabase.mListZusatzkennzeichen1.get(nZusatzkennzeichen1Index);
				mAnlage.setZusatzkennzeichen1( oEntry.mKennzeichen );
			}
			
			int nZusatzkennzeichen3Index = mSpinner_Zusatzkennzeichen3.getSelectedItemPosition();
			if (nZusatzkennzeichen3Index >= 0 && nZusatzkennzeichen3Index < mInit.mDefinitionsDatabase.mListZusatzkennzeichen3.size())
			{
				CDefinition_Zusatzkennzeichen3 oEntry = (CDefinition_Zusatzkennzeichen3)mInit.mDefinitionsDatabase.mListZusatzkennzeichen3.get(nZusatzkennzeichen3Index);
				mAnlage.setZusatzkennzeichen3( oEntry.mKennzeichen );
			}

			int nZusatzkennzeichen5Index = mSpinner_Zusatzkennzeichen5.getSelectedItemPosition();
			if (nZusatzkennzeichen5Index >= 0 && nZusatzkennzeichen5Index < mInit.mDefinitionsDatabase.mListZusatzkennzeichen5.size())
			{
				CDefinition_Zusatzkennzeichen5 oEntry = (CDefinition_Zusatzkennzeichen5)mInit.mDefinitionsDatabase.mListZusatzkennzeichen5.get(nZusatzkennzeichen5Index);
				mAnlage.setZusatzkennzeichen5( oEntry.mKennzeichen );
			}
		}		
	}

	
	//------------------------------------------------------------------------------
	private class CTabPagerPage_Luftverbund extends CTabPagerPage 
	{
		/**
		 * Widgets owned by this page alone; the outer class never reads them.
		 */
		Spinner  	 	mSpinner_Luftverbund;
		Spinner  	 	mSpinner_Tuer;
		EditText 	 	mEditText_AndereLuftverbund;
		Spinner  		mSpinner_RV;
		EditText 	 	mEditText_Etage;
		CheckBox 		mCheckBox_AbgasrohrReinigung;
		CheckBox 		mCheckBox_DeckeAbgehangen;
		CheckBox		mCheckBox_MechanischeLueftung;
		CheckBox		mCheckBox_ElektrischeAbzugshaube;	
				
		public CTabPagerPage_Luftverbund(CInit _Init)
		{
			super( _Init.getLayoutInflater().inflate(R.layout.anlage_galleryview_luftverbund, null ) );
		}		
	
		//------------------------------------------------------------------------------
		public void onCreate()
		{
			mSpinner_Luftverbund = (Spinner)mPageView.findViewById(R.id.spinner_Luftverbund);
			List<String> spinnerLuftverbundList = new ArrayList<String>();
			ArrayAdapter<String> spinnerLuftverbundDataAdapter = new ArrayAdapter<String>(CInit.mDisplayContext, R.layout.spinneritem_standard, spinnerLuftverbundList);
			spinnerLuftverbundDataAdapter.setDropDownViewResource(R.layout.spinnerdropdownlistitem_standard);
			// Labels are fixed, and the record stores only the position, so reordering or
			// inserting items changes the meaning of saved values. Position 4 is "andere".
			spinnerLuftverbundList.add(new String("ohne"));
			spinnerLuftverbundList.add(new String("nicht erforderlich"));
			spinnerLuftverbundList.add(new String("1x 150"));
			spinnerLuftverbundList.add(new String("2x 150"));
			spinnerLuftverbundList.add(new String("andere"));
			spinnerLuftverbundList.add(new String("Zuluft von außen"));
			spinnerLuftverbundList.add(new String("LAS"));
			mSpinner_Luftverbund.setAdapter(spinnerLuftverbundDataAdapter);
			mSpinner_Luftverbund.setOnItemSelectedListener( new AdapterView.OnItemSelectedListener() 
			{
				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
				{
					// Shows the free-text field only for position 4 ("andere"). It looks the view
					// up by id, since the field variable is assigned after this listener is
					// installed.
					if ( mSpinner_Luftverbund.getSelectedItemPosition() == 4 )
						mPageView.findViewById(R.id.editText_AndereLuftverbund).setVisibility(View.VISIBLE);
					else
						mPageView.findViewById(R.id.editText_AndereLuftverbund).setVisibility(View.GONE);
				}
		
				@Override
				public void onNothingSelected(AdapterView<?> parent){}	
			});	
			
			mSpinner_Tuer = (Spinner)mPageView.findViewById(R.id.spinner_Tuer);
			List<String> spinnerTuerList = new ArrayList<String>();
			ArrayAdapter<String> spinnerTuerDataAdapter = new ArrayAdapter<String>(CInit.mDisplayContext, R.layout.spinneritem_standard, spinnerTuerList);
			spinnerTuerDataAdapter.setDropDownViewResource(R.layout.spinnerdropdownlistitem_standard);
			// Fixed labels whose positions are stored through setTuerIndex, e.g. "keine Tür" is
			// saved as 2.
			spinnerTuerList.add(new String("ohne Angabe"));
			spinnerTuerList.add(new String("Türblatt gekürzt"));
			spinnerTuerList.add(new String("keine Tür"));
			spinnerTuerList.add(new String("Falttür"));
			spinnerTuerList.add(new String("Schiebetür"));
			spinnerTuerList.add(new String("Raumgröße OK"));
			spinnerTuerList.add(new String("Außenluft"));
			mSpinner_Tuer.setAdapter(spinnerTuerDataAdapter);
			
			mEditText_AndereLuftverbund  = (EditText)mPageView.findViewById(R.id.editText_AndereLuftverbund);
			mSpinner_RV = (Spinner)mPageView.findViewById(R.id.spinner_RV);
			List<String> spinnerRVList = new ArrayList<String>();
			ArrayAdapter<String> spinnerRVDataAdapter= new ArrayAdapter<String>(CInit.mDisplayContext, R.layout.spinneritem_standard, spinnerRVList);
			spinnerRVDataAdapter.setDropDownViewResource(R.layout.spinnerdropdownlistitem_standard);
			// Fixed labels; setRVIndex stores the position, 0 to 2.
			spinnerRVList.add(new String("ohne"));
			spinnerRVList.add(new String("im Aufstellraum"));
			spinnerRVList.add(new String("im Treppenhaus"));
			mSpinner_RV.setAdapter(spinnerRVDataAdapter);
			
			mEditText_Etage = (EditText)mPageView.findViewById(R.id.editText_Etage);
			mCheckBox_AbgasrohrReinigung = (CheckBox)mPageView.findViewById(R.id.checkBox_AbgasrohrReinigung);
			mCheckBox_DeckeAbgehangen = (CheckBox)mPageView.findViewById(R.id.checkBox_DeckeAbgehangen);
				
			
			// The stored index is used as the position directly. Visibility is also set here so
			// the free-text field is right at once, without waiting for the selection listener.
			mSpinner_Luftverbund.setSelection(mAnlage.getLuftverbundIndex());	
			if ( mAnlage.getLuftverbundIndex() == 4 )
			{
				mPageView.findViewById(R.id.editText_AndereLuftverbund).setVisibility(View.VISIBLE);
			}
			else
				mPageView.findViewById(R.id.editText_AndereLuftverbund).setVisibility(View.GONE);
			
			mSpinner_Tuer.setSelection(mAnlage.getTuerIndex());	
			mEditText_AndereLuftverbund.setText( mAnlage.getAndereLuftverbund() );
			mSpinner_RV.setSelection(mAnlage.getRVIndex());
			mEditText_Etage.setText ( mAnlage.getEtage() );
			mCheckBox_AbgasrohrReinigung.setChecked ( mAnlage.getAbgasrohrReinigung() );
			mCheckBox_DeckeAbgehangen.setChecked ( mAnlage.getDeckeAbgehangen() );
		}				
		
		//-----------------------------------------------------------------------------------------------------------------------------------
		public void onSave()
		{
			// Saves positions and texts exactly as onCreate restores them; the free text is saved
			// even when it is hidden.
			mAnlage.setLuftverbundIndex( mSpinner_Luftverbund.getSelectedItemPosition() );
			mAnlage.setTuerIndex( mSpinner_Tuer.getSelectedItemPosition() );
			mAnlage.setAndereLuftverbund( mEditText_AndereLuftverbund.getText().toString() );		
			mAnlage.setRVIndex( mSpinner_RV.getSelectedItemPosition() );
			mAnlage.setEtage ( mEditText_Etage.getText().toString() );
			mAnlage.setAbgasrohrReinigung( mCheckBox_AbgasrohrReinigung.isChecked() );
			mAnlage.setDeckeAbgehangen( mCheckBox_DeckeAbgehangen.isChecked() );
		}	
	}
	
	// ------------------------------------------------------------------------------------
	private class CTabPagerPage_Kommunikation extends CTabPagerPage
	{
		public CTabPagerPage_Kommunikation(CInit _Init)
		{
			super( _Init.getLayoutInflater().inflate(R.layout.kommunikation_galleryview, null ) );
		}
		
		public void onCreate() 
		{
			// Creates a fresh tab control inside the page layout and adds one
			// CDataView_Kommunikation per entry of the record, titled with that entry's type.
			LinearLayout _List = (LinearLayout)mPageView.findViewById( R.id.KommunikationLayout );
			
			mTabControl_Kommunikation = new CTabControl( CInit.mDisplayContext );
			_List.addView( mTabControl_Kommunikation );
			mTabControl_Kommunikation.clearAllTabs();
						
			List<CKommunikation> _list = mAnlage.getKommunikationen();
			for (int i=0; i<_list.size(); i++)
			{
				// The outer view is passed as the parent of each communication tab.
				CTabEntry _TabEntry = new CDataView_Kommunikation( mTabControl_Kommunikation.getContext(), mInit, CDataView_AnlagenEinzelraumfeuerstaette.this, _list.get(i) );
			    _TabEntry.setTitle( _list.get(i).getType() );
			    mTabControl_Kommunikation.addTab( _TabEntry );			    
			}			
		}

		public void onSave() 
		{
			// Delegates saving to each communication tab.
			mTabControl_Kommunikation.saveAllTabs();
		}		
	}

	//------------------------------------------------------------------------------
	class COnFocusChange implements View.OnFocusChangeListener
	{
		@Override
		public void onFocusChange(View v, boolean hasFocus)
		{
			if ( hasFocus )
				((EditText)v).setSelection( ((EditText)v).getText().length() );
		}		
	}	
	
	//------------------------------------------------------------------------------
	@Override
	public View createHeader()
	{
		View view = LayoutInflater.from(CInit.mDisplayContext).inflate(R.layout.anlagen_tabview, null);
		TextView tv = (TextView) view.findViewById( R.id.tabsText );
		tv.setText(mHeaderText);
		
		ImageView oDeleteButton = (ImageView) view.findViewById( R.id.button_Delete );
		
		// A false value hides the delete button; otherwise the button gets a listener that asks
		// for confirmation.
		if ( mAnlage.isCreatedOnTablet() == Boolean.FALSE )
			oDeleteButton.setVisibility(View.GONE);
		else
			oDeleteButton.setOnClickListener( new View.OnClickListener() 
				{
					@Override
					public void onClick(View v) 
					{
						DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() 
					    {
					        @Override
					        public void onClick(DialogInterface dialog, int which) 
					        {
					            switch (which)
					            {
					            	case DialogInterface.BUTTON_POSITIVE:
					            		// On confirmation the parent room deletes the record by
					            		// its AnlageID, if there is a parent. mAnlage is then
					            		// cleared; onSave skips a null record, but the other
					            		// methods here assume it is set, so they must not run
					            		// after a delete.
					            		if ( mDataViewRaum != null )
					            			mDataViewRaum.deleteEinzelraumfeuerstaette( mAnlage.getAnlageID() );
					            		
					            		mAnlage = null;
					            		break;
					    
					    
					            	case DialogInterface.BUTTON_NEGATIVE:
					                	break;
					            }
					        }
					    };
							// erzeuge und zeige ein neues Dialogfenster an, um eine Bestätigung des Benutzers zu erhalten
					    new AlertDialog.Builder( CInit.mDisplayContext ).setMessage( "Sie möchten diese Anlage löschen?\n\nSind sie sicher?" ).setPositiveButton( "Ja", dialogClickListener).setNegativeButton( "Nein", dialogClickListener).show();
				        
					}
				});
		
		// The header always starts in the active color.
		ChangeCardColor(view, true);
		
		return view;
	}
	
	//------------------------------------------------------------------------------
	public void createTab()
	{
		mTabPager = new CTabPager(CInit.mDisplayContext);
		addView( mTabPager );


		
		
		mTabPager.AddPage(new CTabPagerPage_Main(mInit)); 
		mTabPager.AddPage(new CTabPagerPage_Luftverbund(mInit)); 
		mTabPager.AddPage(new CTabPagerPage_Termine(mInit)); 
		mTabPager.AddPage(new CTabPagerPage_Bauart(mInit));
		mTabPager.AddPage(new CTabPagerPage_Kommunikation(mInit));
		
		
		
		mTabAbgaseanlageControl = new CTabControl( CInit.mDisplayContext );
		mTabAbgaseanlageControl.setLayoutParams( new android.widget.LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT ) );
		addView( mTabAbgaseanlageControl );
		
		mTabHost = new CTabControl( CInit.mDisplayContext );
		mTabHost.setLayoutParams( new android.widget.LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT ) );
		addView( mTabHost );

		
		// The shortcut button exists only when the record reports an Abgasanlage in the database.
		if ( mAnlage.bHasAbgasanlage( mInit.mDatabase ) )
		{
			mAbgasanlageButton = new SVGImageView(CInit.mDisplayContext);
			mAbgasanlageButton.setImageAsset("schornstein.svg");
			mAbgasanlageButton.setLayoutParams( new LinearLayout.LayoutParams( (int)CInit.mDisplayContext.getResources().getDimension(R.dimen.headerbar_buttonsize), (int)CInit.mDisplayContext.getResources().getDimension(R.dimen.headerbar_buttonsize) ));
			mTabPager.AddLeftShortcutButton(mAbgasanlageButton);
			
			mAbgasanlageButton.setOnClickListener( new View.OnClickListener() 
			{				
				@Override
				public void onClick(View v) 
				{
					// Builds the Abgasanlage view on the first click only; further clicks do
					// nothing until OnDisplay resets the field and clears the control.
					if (mDataViewAbgasanlage == null)
					{
						CAbgasanlage _Abgasanlage = mAnlage.getAbgasanlage( mInit.mGrundstueck );
						// Looks up the building by the Abgasanlage's own GebaeudeID, not by
						// anything stored in this record.
						CGebaeude _Gebaeude = CGebaeude.GetGebaeude ( mInit.mGrundstueck, _Abgasanlage.getGebaeudeID() );
						
						mDataViewAbgasanlage = new CDataView_Abgasanlage( mInit, CDataView_AnlagenEinzelraumfeuerstaette.this, _Gebaeude, _Abgasanlage );
		            	mTabAbgaseanlageControl.addTab( mDataViewAbgasanlage );
		            	// Index 0 is the tab just added, since the control holds no other tab at
		            	// this point.
		            	mTabAbgaseanlageControl.openTab(0);		            	
		            	mDataViewAbgasanlage.openTab();
					}
				}
			});			
		}
	}

	//------------------------------------------------------------------------------
	public void ChangeCardColor(View view, boolean bActive)
	{
		// Picks the active or inactive background color for the given view.
		if ( bActive )
			view.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.anlage_sonstige_aktiv));
		else
			view.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.anlage_sonstige));
	}	

	//------------------------------------------------------------------------------
	public void OnDisplay()
	{
		mTabHost.clearAllTabs();
		lErgebnisseList.clear();
		
		// Resetting this lets the shortcut button rebuild the Abgasanlage view from the reloaded
		// record.
		mDataViewAbgasanlage = null;
		mTabAbgaseanlageControl.clearAllTabs();
		
		mMessungenCount = mAnlage.getMessergebnisseCount();
	    for (int i=0; i<mMessungenCount.intValue(); i++)
	    {
	    	CAnlageEinzelraumfeuerstaetteMessung _Messung = mAnlage.getMessung(mAnlage, i);
	    	
	    	// Formatting with %s turns a null date into the title "null" rather than throwing.
	    	String cTag = String.format("%s", mAnlage.getMessergebnisDatum(i));
	    	CTabEntry oTabEntry = new CDataView_AnlagenEinzelraumfeuerstaetteMessung( mInit, _Messung, this);
		    oTabEntry.setTitle( cTag );
		    
		    mTabHost.addTab( oTabEntry );            

		    // Pairs the status icon in the tab's header with the measurement, so DisplayStates can
		    // update the icon later.
		    lErgebnisseList.add(new CStatusAnzeige((ImageView) oTabEntry.getTabView().findViewById(R.id.imageView_LoadState), mAnlage.getMessung(mAnlage,i)));
	    }	
	    
	    // Füge Neue Messung hinzu
	    String cTag = "Neue Messung";
    	// The new measurement is built for this record with -1 as its last argument and is not
    	// added to the status list.
    	CTabEntry oTabEntry = new CDataView_AnlagenEinzelraumfeuerstaetteMessung( mInit, new CAnlageEinzelraumfeuerstaetteMessung( mInit.mGrundstueck, mAnlage, -1 ), this);	    	
	    oTabEntry.setTitle( cTag );
		mTabHost.addTab( oTabEntry ); 
	    CStatusAnzeige.DisplayStates(mInit,lErgebnisseList);
	}
	
	//------------------------------------------------------------------------------
	public void OnLoad()
	{
		mAnlage.onLoad();
		OnDisplay();
	}

	//------------------------------------------------------------------------------
	public void onClose()
	{
		onSave();
	}	
	
	//------------------------------------------------------------------------------
	public void onShow()
	{
		OnLoad();
		
		mInit.SignApplicationActivity();
	}
	
	//------------------------------------------------------------------------------
	public void onSave()
	{	
		if ( mAnlage != null )
		{
			mTabPager.onSave();
			
			mAnlage.CheckAndSaveFeuerstaettenState();
			
			mAnlage.OnSave();
			mTabHost.saveAllTabs();
			mTabAbgaseanlageControl.saveAllTabs();
			
			OnUpdate();
		}
	}

	//------------------------------------------------------------------------------
	public void OnUpdate()
	{
		CStatusAnzeige.DisplayStates(mInit,lErgebnisseList);
		
		if ( mDataViewRaum != null )
			mDataViewRaum.OnUpdate();
	}
	
	//------------------------------------------------------------------------------
	public void doLayout()
	{
		mTabPager.recalcHeight();
		forceLayout();		
	}
}
