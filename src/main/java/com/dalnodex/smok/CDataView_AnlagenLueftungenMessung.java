/*
 * Shows one ventilation measurement record as an editable tab, with a header and a pager of two
 * input pages. The header carries the title and, when the record allows it, a delete button that
 * asks for confirmation first. On load, each page's onCreate looks up its widgets and fills them
 * from the CAnlageLueftungenMessung getters. On save, the pager first lets the pages write every
 * widget back through the setters; then the record persists itself, and the parent ventilation
 * view rechecks its state and reloads. All widgets are fields of the outer class shared by both
 * inner page classes, so a page's onSave depends on its own onCreate having assigned them. Closing
 * the tab runs the same save path.
 */
package com.dalnodex.smok;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.dalnodex.guilibrary.CDatePicker;
import com.dalnodex.guilibrary.CInit;
import com.dalnodex.guilibrary.CTabEntry;
import com.dalnodex.guilibrary.CTabPager;
import com.dalnodex.guilibrary.CTabPagerPage;
import com.dalnodex.guilibrary.CTriStateButton;
import com.dalnodex.objects.CAnlageLueftungenMessung;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

//******************************************************************************************************************************************************
//******************************************************************************************************************************************************
// Beschreibung:
// Klasse, die das Dialogfenster fuer eine Lueftungsmessung darstellt
//******************************************************************************************************************************************************
//******************************************************************************************************************************************************

public class CDataView_AnlagenLueftungenMessung extends CTabEntry {

	//******************************************************************************************************************************************************
	// Modulglobale Variablen
	//******************************************************************************************************************************************************

	CTabPager				mTabPager;

	/**
	 * Shared init object; supplies the layout inflater for both pages, the database year for new
	 * fee years, mAktuellesJahr for the year spinner, the definitions database holding the
	 * test-station list, and the SignApplicationActivity call made in onShow.
	 */
	CInit 					mInit;

	/**
	 * The record being edited. Every widget is filled from its getters and written back through
	 * its setters. Its own onLoad, onSave, deleteMessung and canBeDeleted drive reloading,
	 * persisting, removal and whether the delete button appears.
	 */
	CAnlageLueftungenMessung					mMessung;
	Integer										mAnlagenLueftungenMessungenCount;
	/**
	 * Parent view that owns this tab. After a save or a delete, its mLueftung state is rechecked
	 * and the parent is reloaded with OnLoad and then OnUpdate, so it reflects the changed record.
	 */
	CDataView_AnlagenLueftungen					mAnlagenLueftungenView;

	/**
	 * Measurement date as text, filled from getDatum and saved verbatim through setDatum; this
	 * class does no parsing or validation of it.
	 */
	EditText												mEditText_Datum;
	/**
	 * Picker bound to the date field. Unlike the deadline picker, it is built with null as its
	 * last argument.
	 */
	CDatePicker										mDatePicker_Datum;

	/**
	 * Deadline text on the second page, loaded from getFrist and stored exactly as entered,
	 * whatever the deadline-set button shows.
	 */
	EditText												mEditText_Frist;
	CDatePicker										mDatePicker_Frist;

	/**
	 * Exclusive pair on the first page. Only the recurring-test state is saved; on load the
	 * first-test button is always set to its opposite.
	 */
	CTriStateButton											mCheckBox_WiederkehrendePruefung;
	CTriStateButton											mCheckBox_Erstpruefung;

	/**
	 * Fee year as text. A record not yet saved gets the database year; an existing one shows its
	 * stored value.
	 */
	EditText												mEditText_GebuehrenJahr;

	/**
	 * Each component group (Brandschutzklappen, Schacht, Luefter, Filter, Nachstroemoeffnung,
	 * Revisionsoeffnung) has eight numbered buttons. Their mStateCount is not changed here, unlike
	 * the checkbox pairs. Their int state is copied to and from the record with no mapping.
	 */
	CTriStateButton											mTriStateButton_Brandschutzklappen1;
	CTriStateButton											mTriStateButton_Brandschutzklappen2;
	CTriStateButton											mTriStateButton_Brandschutzklappen3;
	CTriStateButton											mTriStateButton_Brandschutzklappen4;
	CTriStateButton											mTriStateButton_Brandschutzklappen5;
	CTriStateButton											mTriStateButton_Brandschutzklappen6;
	CTriStateButton											mTriStateButton_Brandschutzklappen7;
	CTriStateButton											mTriStateButton_Brandschutzklappen8;

	CTriStateButton											mTriStateButton_Schacht1;
	CTriStateButton											mTriStateButton_Schacht2;
	CTriStateButton											mTriStateButton_Schacht3;
	CTriStateButton											mTriStateButton_Schacht4;
	CTriStateButton											mTriStateButton_Schacht5;
	CTriStateButton											mTriStateButton_Schacht6;
	CTriStateButton											mTriStateButton_Schacht7;
	CTriStateButton											mTriStateButton_Schacht8;

	CTriStateButton											mTriStateButton_Luefter1;
	CTriStateButton											mTriStateButton_Luefter2;
	CTriStateButton											mTriStateButton_Luefter3;
	CTriStateButton											mTriStateButton_Luefter4;
	CTriStateButton											mTriStateButton_Luefter5;
	CTriStateButton											mTriStateButton_Luefter6;
	CTriStateButton											mTriStateButton_Luefter7;
	CTriStateButton											mTriStateButton_Luefter8;

	CTriStateButton											mTriStateButton_Filter1;
	CTriStateButton											mTriStateButton_Filter2;
	CTriStateButton											mTriStateButton_Filter3;
	CTriStateButton											mTriStateButton_Filter4;
	CTriStateButton											mTriStateButton_Filter5;
	CTriStateButton											mTriStateButton_Filter6;
	CTriStateButton											mTriStateButton_Filter7;
	CTriStateButton											mTriStateButton_Filter8;

	CTriStateButton											mTriStateButton_Nachstroemoeffnung1;
	CTriStateButton											mTriStateButton_Nachstroemoeffnung2;
	CTriStateButton											mTriStateButton_Nachstroemoeffnung3;
	CTriStateButton											mTriStateButton_Nachstroemoeffnung4;
	CTriStateButton											mTriStateButton_Nachstroemoeffnung5;
	CTriStateButton											mTriStateButton_Nachstroemoeffnung6;
	CTriStateButton											mTriStateButton_Nachstroemoeffnung7;
	CTriStateButton											mTriStateButton_Nachstroemoeffnung8;

	CTriStateButton											mTriStateButton_Revisionsoeffnung1;
	CTriStateButton											mTriStateButton_Revisionsoeffnung2;
	CTriStateButton											mTriStateButton_Revisionsoeffnung3;
	CTriStateButton											mTriStateButton_Revisionsoeffnung4;
	CTriStateButton											mTriStateButton_Revisionsoeffnung5;
	CTriStateButton											mTriStateButton_Revisionsoeffnung6;
	CTriStateButton											mTriStateButton_Revisionsoeffnung7;
	CTriStateButton											mTriStateButton_Revisionsoeffnung8;

	/**
	 * Measured and target volume flow for slots one to eight, kept as free text. No number parsing
	 * or comparison between Ist and Soll happens in this class.
	 */
	EditText												mEditText_VolumenstromIst1;
	EditText												mEditText_VolumenstromIst2;
	EditText												mEditText_VolumenstromIst3;
	EditText												mEditText_VolumenstromIst4;
	EditText												mEditText_VolumenstromIst5;
	EditText												mEditText_VolumenstromIst6;
	EditText												mEditText_VolumenstromIst7;
	EditText												mEditText_VolumenstromIst8;

	/**
	 * Target values mirror the measured ones slot for slot and take the same string path on load
	 * and save.
	 */
	EditText												mEditText_VolumenstromSoll1;
	EditText												mEditText_VolumenstromSoll2;
	EditText												mEditText_VolumenstromSoll3;
	EditText												mEditText_VolumenstromSoll4;
	EditText												mEditText_VolumenstromSoll5;
	EditText												mEditText_VolumenstromSoll6;
	EditText												mEditText_VolumenstromSoll7;
	EditText												mEditText_VolumenstromSoll8;

	// Frist standardmaessig sechs Wochen ab heute
	Date													mDateFristBis	=new Date(new Date().getTime()+604800000L*6);

	/**
	 * Second exclusive pair, for defects present versus no defects. Only the first button is read
	 * on save, so the record keeps a single boolean for both.
	 */
	CTriStateButton											mTriStateButton_MaengelVorhanden;
	CTriStateButton											mTriStateButton_KeineMaengel;

	/**
	 * Recommendation flag: a lone two-state button mapped to a boolean, with no partner and no
	 * listener.
	 */
	CTriStateButton											mTriStateButton_Empfehlung;

	/**
	 * Deadline-set flag, saved as a boolean of its own. The two plant-number fields that follow
	 * are free text saved as entered.
	 */
	CTriStateButton											mTriStateButton_FristGesetzt;
	EditText												mEditText_AnlageNummern1;
	EditText												mEditText_AnlageNummern2;

	/**
	 * Test-station spinner. Its items are built in database order, so the spinner position is the
	 * index that links a selection back to the definitions list on load and save.
	 */
	Spinner													mSpinner_Pruefstelle;
	/**
	 * Month spinner with twelve fixed items; its position equals the month minus one.
	 */
	Spinner													mSpinner_Pruefmonat;
	/**
	 * Year spinner with five items counting down from mAktuellesJahr; its position equals the
	 * number of years before the current one.
	 */
	Spinner													mSpinner_Pruefjahr;

	/**
	 * Free-text description of the defects, saved last on the second page.
	 */
	EditText												mEditText_MaengelText;

	boolean													mViewInitialized	=false;


	//******************************************************************************************************************************************************
	// Konstruktor
	//******************************************************************************************************************************************************

	public CDataView_AnlagenLueftungenMessung(CInit _Init, CAnlageLueftungenMessung _LueftungMessung, CDataView_AnlagenLueftungen		cDataView_AnlagenLueftungen) {
		// The base tab is built on the display context held statically by CInit, not on the
		// passed-in init object.
		super(CInit.mDisplayContext);

		// Kept so that save and delete can reach the parent's ventilation object and refresh the
		// parent afterwards.
		mAnlagenLueftungenView  =cDataView_AnlagenLueftungen;

		// Datenobjekte festlegen
		mMessung				=_LueftungMessung;
		// The constructor only stores references. No widget exists until createTab builds the
		// pager and the pages look up their views.
		mInit=_Init;
	}

	//******************************************************************************************************************************************************
	// createHeader
	//******************************************************************************************************************************************************

	@Override
	public View createHeader() {

		TextView		cTextView;
		View			cView;

		// Inflates the results-tab header layout with no parent; the returned view is attached by
		// whoever calls createHeader.
		LayoutInflater 	cLayoutInflater = LayoutInflater.from(CInit.mDisplayContext);
		cView = cLayoutInflater.inflate(R.layout.messergebnisse_tabview, null);

	    // Tab-Beschriftung schreiben
		cTextView =(TextView)cView.findViewById(R.id.tabsText);
		// The tab label comes from the inherited getTitle.
		cTextView.setText(getTitle());


		// Den Loeschen-Button freigeben oder sperren
	    ImageView oDeleteButton=(ImageView) cView.findViewById(R.id.button_Delete);

		// Darf die Messung nicht geloescht werden? Dann Button ausblenden
		if(mMessung.canBeDeleted()==false) {
			// A record that must not be deleted loses the button from the layout entirely (GONE
			// rather than invisible), and the button never gets a listener.
			oDeleteButton.setVisibility(View.GONE);
		} else {
		    // Tapping delete does not remove anything at once. It only opens a yes/no dialog, and
		    // all changes happen in that dialog's handler.
		    oDeleteButton.setOnClickListener(new View.OnClickListener() {

		    	@Override
		    	public void onClick(View v) {
		    		// One listener serves both dialog buttons and tells them apart by the which
		    		// code.
		    		DialogInterface.OnClickListener oDialogInterfaceOnClickListener = new DialogInterface.OnClickListener() {
		    		    @Override
		    		    public void onClick(DialogInterface dialog, int which) {
		    		        switch (which){
		    		        // The order matters here. The record is deleted first, so the
		    		        // following state check on the ventilation runs after the removal.
		    		        // Only then are the ventilation object and the parent view reloaded
		    		        // and updated, so they reflect the removal.
		    		        case DialogInterface.BUTTON_POSITIVE:
		    		            //Yes button clicked
		    		        	mMessung.deleteMessung();

		    		        	// War das die letzte Messung? Dann ist der Feuerungstyp womoeglich jetzt auf BIA
		    		        	mAnlagenLueftungenView.mLueftung.CheckAndSaveFeuerstaettenState();

		    		        	// Dann muessen wir neu laden
		    		        	mAnlagenLueftungenView.mLueftung.onLoad();
		    		        	mAnlagenLueftungenView.OnLoad();
		    		        	mAnlagenLueftungenView.OnUpdate();
		    		            break;

		    		        // The Nein button only closes the dialog; the record and the views
		    		        // stay untouched.
		    		        case DialogInterface.BUTTON_NEGATIVE:
		    		            //No button clicked
		    		            break;
		    		        }
		    		    }
		    		};

		    		// The dialog is built on the shared display context. Its German message asks
		    		// whether this test should be deleted, with Ja and Nein as its buttons.
		    		AlertDialog.Builder builder = new AlertDialog.Builder(CInit.mDisplayContext);
		    		builder.setMessage("Sie m\u00f6chten diese \u00dcberpr\u00fcfung l\u00f6schen?\n\nSind sie sicher?").setPositiveButton("Ja", oDialogInterfaceOnClickListener)
		    		    .setNegativeButton("Nein", oDialogInterfaceOnClickListener).show();
		    	}

			});
		}

	    // Header mit dem Text zurueckgeben
	    return cView;
	}

	//******************************************************************************************************************************************************
	// createTab
	//******************************************************************************************************************************************************

	@Override
	public void createTab() {

		// Farbe fuer dieses Tab setzen
		setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.messergebnis));

		// Alle GUI-Elemente erzeugen
		mTabPager			 	= new CTabPager(CInit.mDisplayContext);
		// Page order fixes what the pager shows first. Page one holds the date, test type, fee
		// year and the eight-slot component grid. Page two holds defects, recommendation,
		// deadline, station, month, year and defect text.
		mTabPager.AddPage(new CTabPagerPageLueftungMessung1(mInit));
		mTabPager.AddPage(new CTabPagerPageLueftungMessung2(mInit));

		// Den Inhalt des CTabPager-Objekts als Child der CTabEntry-Objekts setzen
		this.addView(mTabPager);

		// Jetzt rein und da die Eintraege fuellen
		OnLoad();
	}

	//******************************************************************************************************************************************************
	// Anzeige
	//******************************************************************************************************************************************************

	public void OnDisplay() {
	}

	//******************************************************************************************************************************************************
	// Speichern
	//******************************************************************************************************************************************************

	@Override
	public void onSave() {

		// Alle PageItems muessen jeweils sich selbst speichern
		mTabPager.onSave();

		// Jetzt speichere ich auch selbst
		mMessung.onSave();

		// Und Anlage war nicht leer? Dann sollte ich den Status der Lueftung nachziehen
		if(mAnlagenLueftungenView.mLueftung!=null) {
			// The state check runs only when the parent holds a ventilation object, and only after
			// the record itself has been saved.
			mAnlagenLueftungenView.mLueftung.CheckAndSaveFeuerstaettenState();
		}

		// Lueftungsansicht neu laden und aktualisieren
		mAnlagenLueftungenView.OnLoad();
		// Reloading and then updating the parent lets its display pick up the values just saved.
		mAnlagenLueftungenView.OnUpdate();
	}

	/**
	 * Reloads the record from its store and then runs the display hook, which is empty in this
	 * class. The widgets are therefore not refreshed here; they receive their values in each
	 * page's onCreate.
	 */
	public void OnLoad() {

		// Erst mal mich selbst einlesen
		mMessung.onLoad();

		// Dann immer ein OnDisplay
		OnDisplay();
	}

	@Override
	public void onClose() {
		// Closing the tab always saves; this class offers no prompt and no way to discard edits.
		onSave();
	}

	@Override
	public void onShow() {
		// The display hook called here is empty. The only visible effect of showing the tab is the
		// SignApplicationActivity call on the init object.
		OnDisplay();

		// Und beim Oeffnen des Tabs das Geraet melden
		mInit.SignApplicationActivity();
	}

	//******************************************************************************************************************************************************
	// Tab1
	//******************************************************************************************************************************************************

	private class CTabPagerPageLueftungMessung1 extends CTabPagerPage {

		public CTabPagerPageLueftungMessung1(CInit _Init) {
			// Inflates the first page's layout with no parent and hands it to the page base. The
			// lookups in onCreate search that view through mPageView.
			super(_Init.getLayoutInflater().inflate(R.layout.anlagenlueftungen_messung_galleryview1, null));
		}

		//******************************************************************************************************************************************************
		// Einlesen
		//******************************************************************************************************************************************************

		@Override
		public void onCreate() {

			//******************************************************************************************************
			// Datum

			mEditText_Datum			=(EditText)mPageView.findViewById(R.id.editText_Datum);
			// Attaches the picker to the date field with null as its last argument, whereas the
			// deadline picker is given the six-week date.
			mDatePicker_Datum	=new CDatePicker(mInit, mEditText_Datum, null);

			//******************************************************************************************************
			// Pruefung

			mCheckBox_WiederkehrendePruefung					=(CTriStateButton)mPageView.findViewById(R.id.checkBox_WiederkehrendePruefung);
			mCheckBox_Erstpruefung								=(CTriStateButton)mPageView.findViewById(R.id.checkBox_Erstpruefung);

			// Als CheckBox
			mCheckBox_WiederkehrendePruefung.mStateCount=2;
			// Two states make these buttons act as checkboxes with values 0 and 1, the only values
			// their listeners and the save logic handle.
			mCheckBox_Erstpruefung.mStateCount=2;

			// Listener: beide CheckBoxen schliessen sich gegenseitig aus
			mCheckBox_WiederkehrendePruefung.setOnChangeListener(new CTriStateButton.OnChangeListener() {

				@Override
				public void onChange(View v, int nStateNew) {

					// Keeps the pair opposite: if recurring becomes 0, first-test is set to 1; if
					// recurring becomes 1, first-test is set to 0. Any other state value is
					// ignored.
					switch (nStateNew) {
						case 0:
							{
								mCheckBox_Erstpruefung.setState(1);
							}
							break;

						case 1: {
								mCheckBox_Erstpruefung.setState(0);
							}
						break;
					}
				}
			});

			// Mirror listener, so the pair stays opposite whichever button the user clicks.
			mCheckBox_Erstpruefung.setOnChangeListener(new CTriStateButton.OnChangeListener() {

				@Override
				public void onChange(View v, int nStateNew) {

					switch (nStateNew) {
						case 0: {
							mCheckBox_WiederkehrendePruefung.setState(1);
						}
						break;

						case 1: {
							mCheckBox_WiederkehrendePruefung.setState(0);
						}
						break;
					}
				}
			});

			//******************************************************************************************************
			// Gebuehrenjahr

			mEditText_GebuehrenJahr				=(EditText)mPageView.findViewById(R.id.editText_GebuehrenJahr);

			//******************************************************************************************************
			// Pruefobjekt

			mTriStateButton_Brandschutzklappen1	=(CTriStateButton)mPageView.findViewById(R.id.checkBox_Brandschutzklappen1);
			// The layout must contain every numbered id. findViewById returns null for an id it
			// cannot find, and the setState calls further down would then throw.
			mTriStateButton_Brandschutzklappen2	=(CTriStateButton)mPageView.findViewById(R.id.checkBox_Brandschutzklappen2);
			mTriStateButton_Brandschutzklappen3	=(CTriStateButton)mPageView.findViewById(R.id.checkBox_Brandschutzklappen3);
			mTriStateButton_Brandschutzklappen4	=(CTriStateButton)mPageView.findViewById(R.id.checkBox_Brandschutzklappen4);
			mTriStateButton_Brandschutzklappen5	=(CTriStateButton)mPageView.findViewById(R.id.checkBox_Brandschutzklappen5);
			mTriStateButton_Brandschutzklappen6	=(CTriStateButton)mPageView.findViewById(R.id.checkBox_Brandschutzklappen6);
			mTriStateButton_Brandschutzklappen7	=(CTriStateButton)mPageView.findViewById(R.id.checkBox_Brandschutzklappen7);
			mTriStateButton_Brandschutzklappen8	=(CTriStateButton)mPageView.findViewById(R.id.checkBox_Brandschutzklappen8);

			mTriStateButton_Schacht1			=(CTriStateButton)mPageView.findViewById(R.id.checkBox_Schacht1);
			mTriStateButton_Schacht2			=(CTriStateButton)mPageView.findViewById(R.id.checkBox_Schacht2);
			mTriStateButton_Schacht3			=(CTriStateButton)mPageView.findViewById(R.id.checkBox_Schacht3);
			mTriStateButton_Schacht4			=(CTriStateButton)mPageView.findViewById(R.id.checkBox_Schacht4);
			mTriStateButton_Schacht5			=(CTriStateButton)mPageView.findViewById(R.id.checkBox_Schacht5);
			mTriStateButton_Schacht6			=(CTriStateButton)mPageView.findViewById(R.id.checkBox_Schacht6);
			mTriStateButton_Schacht7			=(CTriStateButton)mPageView.findViewById(R.id.checkBox_Schacht7);
			mTriStateButton_Schacht8			=(CTriStateButton)mPageView.findViewById(R.id.checkBox_Schacht8);

			mTriStateButton_Luefter1			=(CTriStateButton)mPageView.findViewById(R.id.checkBox_Luefter1);
			mTriStateButton_Luefter2			=(CTriStateButton)mPageView.findViewById(R.id.checkBox_Luefter2);
			mTriStateButton_Luefter3			=(CTriStateButton)mPageView.findViewById(R.id.checkBox_Luefter3);
			mTriStateButton_Luefter4			=(CTriStateButton)mPageView.findViewById(R.id.checkBox_Luefter4);
			mTriStateButton_Luefter5			=(CTriStateButton)mPageView.findViewById(R.id.checkBox_Luefter5);
			mTriStateButton_Luefter6			=(CTriStateButton)mPageView.findViewById(R.id.checkBox_Luefter6);
			mTriStateButton_Luefter7			=(CTriStateButton)mPageView.findViewById(R.id.checkBox_Luefter7);
			mTriStateButton_Luefter8			=(CTriStateButton)mPageView.findViewById(R.id.checkBox_Luefter8);

			mTriStateButton_Filter1				=(CTriStateButton)mPageView.findViewById(R.id.checkBox_Filter1);
			mTriStateButton_Filter2				=(CTriStateButton)mPageView.findViewById(R.id.checkBox_Filter2);
			mTriStateButton_Filter3				=(CTriStateButton)mPageView.findViewById(R.id.checkBox_Filter3);
			mTriStateButton_Filter4				=(CTriStateButton)mPageView.findViewById(R.id.checkBox_Filter4);
			mTriStateButton_Filter5				=(CTriStateButton)mPageView.findViewById(R.id.checkBox_Filter5);
			mTriStateButton_Filter6				=(CTriStateButton)mPageView.findViewById(R.id.checkBox_Filter6);
			mTriStateButton_Filter7				=(CTriStateButton)mPageView.findViewById(R.id.checkBox_Filter7);
			mTriStateButton_Filter8				=(CTriStateButton)mPageView.findViewById(R.id.checkBox_Filter8);

			mTriStateButton_Nachstroemoeffnung1			=(CTriStateButton)mPageView.findViewById(R.id.checkBox_Nachstroemoeffnung1);
			mTriStateButton_Nachstroemoeffnung2			=(CTriStateButton)mPageView.findViewById(R.id.checkBox_Nachstroemoeffnung2);
			mTriStateButton_Nachstroemoeffnung3			=(CTriStateButton)mPageView.findViewById(R.id.checkBox_Nachstroemoeffnung3);
			mTriStateButton_Nachstroemoeffnung4			=(CTriStateButton)mPageView.findViewById(R.id.checkBox_Nachstroemoeffnung4);
			mTriStateButton_Nachstroemoeffnung5			=(CTriStateButton)mPageView.findViewById(R.id.checkBox_Nachstroemoeffnung5);
			mTriStateButton_Nachstroemoeffnung6			=(CTriStateButton)mPageView.findViewById(R.id.checkBox_Nachstroemoeffnung6);
			mTriStateButton_Nachstroemoeffnung7			=(CTriStateButton)mPageView.findViewById(R.id.checkBox_Nachstroemoeffnung7);
			mTriStateButton_Nachstroemoeffnung8			=(CTriStateButton)mPageView.findViewById(R.id.checkBox_Nachstroemoeffnung8);

			mTriStateButton_Revisionsoeffnung1			=(CTriStateButton)mPageView.findViewById(R.id.checkBox_Revisionsoeffnung1);
			mTriStateButton_Revisionsoeffnung2			=(CTriStateButton)mPageView.findViewById(R.id.checkBox_Revisionsoeffnung2);
			mTriStateButton_Revisionsoeffnung3			=(CTriStateButton)mPageView.findViewById(R.id.checkBox_Revisionsoeffnung3);
			mTriStateButton_Revisionsoeffnung4			=(CTriStateButton)mPageView.findViewById(R.id.checkBox_Revisionsoeffnung4);
			mTriStateButton_Revisionsoeffnung5			=(CTriStateButton)mPageView.findViewById(R.id.checkBox_Revisionsoeffnung5);
			mTriStateButton_Revisionsoeffnung6			=(CTriStateButton)mPageView.findViewById(R.id.checkBox_Revisionsoeffnung6);
			mTriStateButton_Revisionsoeffnung7			=(CTriStateButton)mPageView.findViewById(R.id.checkBox_Revisionsoeffnung7);
			mTriStateButton_Revisionsoeffnung8			=(CTriStateButton)mPageView.findViewById(R.id.checkBox_Revisionsoeffnung8);

			// Plain EditTexts; this code applies no input filter or validation to the volume-flow
			// values.
			mEditText_VolumenstromIst1	=(EditText)mPageView.findViewById(R.id.editText_VolumenstromIst1);
			mEditText_VolumenstromIst2	=(EditText)mPageView.findViewById(R.id.editText_VolumenstromIst2);
			mEditText_VolumenstromIst3	=(EditText)mPageView.findViewById(R.id.editText_VolumenstromIst3);
			mEditText_VolumenstromIst4	=(EditText)mPageView.findViewById(R.id.editText_VolumenstromIst4);
			mEditText_VolumenstromIst5	=(EditText)mPageView.findViewById(R.id.editText_VolumenstromIst5);
			mEditText_VolumenstromIst6	=(EditText)mPageView.findViewById(R.id.editText_VolumenstromIst6);
			mEditText_VolumenstromIst7	=(EditText)mPageView.findViewById(R.id.editText_VolumenstromIst7);
			mEditText_VolumenstromIst8	=(EditText)mPageView.findViewById(R.id.editText_VolumenstromIst8);

			mEditText_VolumenstromSoll1	=(EditText)mPageView.findViewById(R.id.editText_VolumenstromSoll1);
			mEditText_VolumenstromSoll2	=(EditText)mPageView.findViewById(R.id.editText_VolumenstromSoll2);
			mEditText_VolumenstromSoll3	=(EditText)mPageView.findViewById(R.id.editText_VolumenstromSoll3);
			mEditText_VolumenstromSoll4	=(EditText)mPageView.findViewById(R.id.editText_VolumenstromSoll4);
			mEditText_VolumenstromSoll5	=(EditText)mPageView.findViewById(R.id.editText_VolumenstromSoll5);
			mEditText_VolumenstromSoll6	=(EditText)mPageView.findViewById(R.id.editText_VolumenstromSoll6);
			mEditText_VolumenstromSoll7	=(EditText)mPageView.findViewById(R.id.editText_VolumenstromSoll7);
			mEditText_VolumenstromSoll8	=(EditText)mPageView.findViewById(R.id.editText_VolumenstromSoll8);

			//******************************************************************************************************
			// Alles nun laden

			mEditText_Datum.setText(mMessung.getDatum());

			// A new record gets the database year zero-padded to four digits (987 becomes 0987). A
			// stored record shows its own fee year text unchanged.
			if(mMessung.isNewMessung()) {
				mEditText_GebuehrenJahr.setText(String.format("%04d", mInit.mDatabase.mJahr));
			} else {
				mEditText_GebuehrenJahr.setText(mMessung.getGebuehrenJahr());
			}

			// Both buttons derive from one boolean: true gives recurring 1 and first-test 0, false
			// the reverse. The pair therefore always starts opposite, whatever was clicked before.
			mCheckBox_WiederkehrendePruefung.setState(mMessung.getWiederkehrendePruefung()?1:0);
			mCheckBox_Erstpruefung.setState(mMessung.getWiederkehrendePruefung()?0:1);

			// Component states are passed through as ints. Whatever value the record holds is
			// handed to setState with no range check here.
			mTriStateButton_Brandschutzklappen1.setState(mMessung.getBrandschutzklappen1());
			mTriStateButton_Brandschutzklappen2.setState(mMessung.getBrandschutzklappen2());
			mTriStateButton_Brandschutzklappen3.setState(mMessung.getBrandschutzklappen3());
			mTriStateButton_Brandschutzklappen4.setState(mMessung.getBrandschutzklappen4());
			mTriStateButton_Brandschutzklappen5.setState(mMessung.getBrandschutzklappen5());
			mTriStateButton_Brandschutzklappen6.setState(mMessung.getBrandschutzklappen6());
			mTriStateButton_Brandschutzklappen7.setState(mMessung.getBrandschutzklappen7());
			mTriStateButton_Brandschutzklappen8.setState(mMessung.getBrandschutzklappen8());

			mTriStateButton_Schacht1.setState(mMessung.getSchacht1());
			mTriStateButton_Schacht2.setState(mMessung.getSchacht2());
			mTriStateButton_Schacht3.setState(mMessung.getSchacht3());
			mTriStateButton_Schacht4.setState(mMessung.getSchacht4());
			mTriStateButton_Schacht5.setState(mMessung.getSchacht5());
			mTriStateButton_Schacht6.setState(mMessung.getSchacht6());
			mTriStateButton_Schacht7.setState(mMessung.getSchacht7());
			mTriStateButton_Schacht8.setState(mMessung.getSchacht8());

			mTriStateButton_Luefter1.setState(mMessung.getLuefter1());
			mTriStateButton_Luefter2.setState(mMessung.getLuefter2());
			mTriStateButton_Luefter3.setState(mMessung.getLuefter3());
			mTriStateButton_Luefter4.setState(mMessung.getLuefter4());
			mTriStateButton_Luefter5.setState(mMessung.getLuefter5());
			mTriStateButton_Luefter6.setState(mMessung.getLuefter6());
			mTriStateButton_Luefter7.setState(mMessung.getLuefter7());
			mTriStateButton_Luefter8.setState(mMessung.getLuefter8());

			mTriStateButton_Filter1.setState(mMessung.getFilter1());
			mTriStateButton_Filter2.setState(mMessung.getFilter2());
			mTriStateButton_Filter3.setState(mMessung.getFilter3());
			mTriStateButton_Filter4.setState(mMessung.getFilter4());
			mTriStateButton_Filter5.setState(mMessung.getFilter5());
			mTriStateButton_Filter6.setState(mMessung.getFilter6());
			mTriStateButton_Filter7.setState(mMessung.getFilter7());
			mTriStateButton_Filter8.setState(mMessung.getFilter8());

			mTriStateButton_Nachstroemoeffnung1.setState(mMessung.getNachstroemoeffnung1());
			mTriStateButton_Nachstroemoeffnung2.setState(mMessung.getNachstroemoeffnung2());
			mTriStateButton_Nachstroemoeffnung3.setState(mMessung.getNachstroemoeffnung3());
			mTriStateButton_Nachstroemoeffnung4.setState(mMessung.getNachstroemoeffnung4());
			mTriStateButton_Nachstroemoeffnung5.setState(mMessung.getNachstroemoeffnung5());
			mTriStateButton_Nachstroemoeffnung6.setState(mMessung.getNachstroemoeffnung6());
			mTriStateButton_Nachstroemoeffnung7.setState(mMessung.getNachstroemoeffnung7());
			mTriStateButton_Nachstroemoeffnung8.setState(mMessung.getNachstroemoeffnung8());

			mTriStateButton_Revisionsoeffnung1.setState(mMessung.getRevisionsoeffnung1());
			mTriStateButton_Revisionsoeffnung2.setState(mMessung.getRevisionsoeffnung2());
			mTriStateButton_Revisionsoeffnung3.setState(mMessung.getRevisionsoeffnung3());
			mTriStateButton_Revisionsoeffnung4.setState(mMessung.getRevisionsoeffnung4());
			mTriStateButton_Revisionsoeffnung5.setState(mMessung.getRevisionsoeffnung5());
			mTriStateButton_Revisionsoeffnung6.setState(mMessung.getRevisionsoeffnung6());
			mTriStateButton_Revisionsoeffnung7.setState(mMessung.getRevisionsoeffnung7());
			mTriStateButton_Revisionsoeffnung8.setState(mMessung.getRevisionsoeffnung8());

			// Volume flows are loaded as strings from the record and return the same way in
			// onSave.
			mEditText_VolumenstromIst1.setText(mMessung.getVolumenstromIst1());
			mEditText_VolumenstromIst2.setText(mMessung.getVolumenstromIst2());
			mEditText_VolumenstromIst3.setText(mMessung.getVolumenstromIst3());
			mEditText_VolumenstromIst4.setText(mMessung.getVolumenstromIst4());
			mEditText_VolumenstromIst5.setText(mMessung.getVolumenstromIst5());
			mEditText_VolumenstromIst6.setText(mMessung.getVolumenstromIst6());
			mEditText_VolumenstromIst7.setText(mMessung.getVolumenstromIst7());
			mEditText_VolumenstromIst8.setText(mMessung.getVolumenstromIst8());

			mEditText_VolumenstromSoll1.setText(mMessung.getVolumenstromSoll1());
			mEditText_VolumenstromSoll2.setText(mMessung.getVolumenstromSoll2());
			mEditText_VolumenstromSoll3.setText(mMessung.getVolumenstromSoll3());
			mEditText_VolumenstromSoll4.setText(mMessung.getVolumenstromSoll4());
			mEditText_VolumenstromSoll5.setText(mMessung.getVolumenstromSoll5());
			mEditText_VolumenstromSoll6.setText(mMessung.getVolumenstromSoll6());
			mEditText_VolumenstromSoll7.setText(mMessung.getVolumenstromSoll7());
			mEditText_VolumenstromSoll8.setText(mMessung.getVolumenstromSoll8());
		}

		//******************************************************************************************************************************************************
		// Speichern in dieser speziellen Page
		//******************************************************************************************************************************************************

		@Override
		public void onSave() {

			// Date and fee year are saved as raw text. An emptied field stores an empty string,
			// not null.
			mMessung.setDatum(mEditText_Datum.getText().toString());
			mMessung.setGebuehrenJahr(mEditText_GebuehrenJahr.getText().toString());

			// Only the recurring-test button is written. First-test is implied as its opposite and
			// rebuilt that way on the next load.
			mMessung.setWiederkehrendePruefung(mCheckBox_WiederkehrendePruefung.getState()==1?true:false);

			// Each component button writes to the numbered setter matching the getter it was
			// loaded from, so a load followed by a save leaves those values unchanged.
			mMessung.setBrandschutzklappen1(mTriStateButton_Brandschutzklappen1.getState());
			mMessung.setBrandschutzklappen2(mTriStateButton_Brandschutzklappen2.getState());
			mMessung.setBrandschutzklappen3(mTriStateButton_Brandschutzklappen3.getState());
			mMessung.setBrandschutzklappen4(mTriStateButton_Brandschutzklappen4.getState());
			mMessung.setBrandschutzklappen5(mTriStateButton_Brandschutzklappen5.getState());
			mMessung.setBrandschutzklappen6(mTriStateButton_Brandschutzklappen6.getState());
			mMessung.setBrandschutzklappen7(mTriStateButton_Brandschutzklappen7.getState());
			mMessung.setBrandschutzklappen8(mTriStateButton_Brandschutzklappen8.getState());

			mMessung.setSchacht1(mTriStateButton_Schacht1.getState());
			mMessung.setSchacht2(mTriStateButton_Schacht2.getState());
			mMessung.setSchacht3(mTriStateButton_Schacht3.getState());
			mMessung.setSchacht4(mTriStateButton_Schacht4.getState());
			mMessung.setSchacht5(mTriStateButton_Schacht5.getState());
			mMessung.setSchacht6(mTriStateButton_Schacht6.getState());
			mMessung.setSchacht7(mTriStateButton_Schacht7.getState());
			mMessung.setSchacht8(mTriStateButton_Schacht8.getState());

			mMessung.setLuefter1(mTriStateButton_Luefter1.getState());
			mMessung.setLuefter2(mTriStateButton_Luefter2.getState());
			mMessung.setLuefter3(mTriStateButton_Luefter3.getState());
			mMessung.setLuefter4(mTriStateButton_Luefter4.getState());
			mMessung.setLuefter5(mTriStateButton_Luefter5.getState());
			mMessung.setLuefter6(mTriStateButton_Luefter6.getState());
			mMessung.setLuefter7(mTriStateButton_Luefter7.getState());
			mMessung.setLuefter8(mTriStateButton_Luefter8.getState());

			mMessung.setFilter1(mTriStateButton_Filter1.getState());
			mMessung.setFilter2(mTriStateButton_Filter2.getState());
			mMessung.setFilter3(mTriStateButton_Filter3.getState());
			mMessung.setFilter4(mTriStateButton_Filter4.getState());
			mMessung.setFilter5(mTriStateButton_Filter5.getState());
			mMessung.setFilter6(mTriStateButton_Filter6.getState());
			mMessung.setFilter7(mTriStateButton_Filter7.getState());
			mMessung.setFilter8(mTriStateButton_Filter8.getState());

			mMessung.setNachstroemoeffnung1(mTriStateButton_Nachstroemoeffnung1.getState());
			mMessung.setNachstroemoeffnung2(mTriStateButton_Nachstroemoeffnung2.getState());
			mMessung.setNachstroemoeffnung3(mTriStateButton_Nachstroemoeffnung3.getState());
			mMessung.setNachstroemoeffnung4(mTriStateButton_Nachstroemoeffnung4.getState());
			mMessung.setNachstroemoeffnung5(mTriStateButton_Nachstroemoeffnung5.getState());
			mMessung.setNachstroemoeffnung6(mTriStateButton_Nachstroemoeffnung6.getState());
			mMessung.setNachstroemoeffnung7(mTriStateButton_Nachstroemoeffnung7.getState());
			mMessung.setNachstroemoeffnung8(mTriStateButton_Nachstroemoeffnung8.getState());

			mMessung.setRevisionsoeffnung1(mTriStateButton_Revisionsoeffnung1.getState());
			mMessung.setRevisionsoeffnung2(mTriStateButton_Revisionsoeffnung2.getState());
			mMessung.setRevisionsoeffnung3(mTriStateButton_Revisionsoeffnung3.getState());
			mMessung.setRevisionsoeffnung4(mTriStateButton_Revisionsoeffnung4.getState());
			mMessung.setRevisionsoeffnung5(mTriStateButton_Revisionsoeffnung5.getState());
			mMessung.setRevisionsoeffnung6(mTriStateButton_Revisionsoeffnung6.getState());
			mMessung.setRevisionsoeffnung7(mTriStateButton_Revisionsoeffnung7.getState());
			mMessung.setRevisionsoeffnung8(mTriStateButton_Revisionsoeffnung8.getState());

			// Measured and target flows are stored exactly as typed, with no trimming or
			// conversion.
			mMessung.setVolumenstromIst1(mEditText_VolumenstromIst1.getText().toString());
			mMessung.setVolumenstromIst2(mEditText_VolumenstromIst2.getText().toString());
			mMessung.setVolumenstromIst3(mEditText_VolumenstromIst3.getText().toString());
			mMessung.setVolumenstromIst4(mEditText_VolumenstromIst4.getText().toString());
			mMessung.setVolumenstromIst5(mEditText_VolumenstromIst5.getText().toString());
			mMessung.setVolumenstromIst6(mEditText_VolumenstromIst6.getText().toString());
			mMessung.setVolumenstromIst7(mEditText_VolumenstromIst7.getText().toString());
			mMessung.setVolumenstromIst8(mEditText_VolumenstromIst8.getText().toString());

			mMessung.setVolumenstromSoll1(mEditText_VolumenstromSoll1.getText().toString());
			mMessung.setVolumenstromSoll2(mEditText_VolumenstromSoll2.getText().toString());
			mMessung.setVolumenstromSoll3(mEditText_VolumenstromSoll3.getText().toString());
			mMessung.setVolumenstromSoll4(mEditText_VolumenstromSoll4.getText().toString());
			mMessung.setVolumenstromSoll5(mEditText_VolumenstromSoll5.getText().toString());
			mMessung.setVolumenstromSoll6(mEditText_VolumenstromSoll6.getText().toString());
			mMessung.setVolumenstromSoll7(mEditText_VolumenstromSoll7.getText().toString());
			mMessung.setVolumenstromSoll8(mEditText_VolumenstromSoll8.getText().toString());
		}
	}

	//******************************************************************************************************************************************************
	// Tab2
	//******************************************************************************************************************************************************

	private class CTabPagerPageLueftungMessung2 extends CTabPagerPage {

		public CTabPagerPageLueftungMessung2(CInit _Init) {
			// Same construction as page one, using the second page's own layout.
			super(_Init.getLayoutInflater().inflate(R.layout.anlagenlueftungen_messung_galleryview2, null));
		}

		//******************************************************************************************************************************************************
		// Einlesen
		//******************************************************************************************************************************************************

		@Override
		public void onCreate() {

			//******************************************************************************************************
			// Maengel ja oder nein

			mTriStateButton_MaengelVorhanden			=(CTriStateButton)mPageView.findViewById(R.id.checkBox_MaengelVorhanden);
			mTriStateButton_KeineMaengel				=(CTriStateButton)mPageView.findViewById(R.id.checkBox_KeineMaengel);

			// Als CheckBox
			mTriStateButton_MaengelVorhanden.mStateCount=2;
			// Limits the defects pair to two states, like the test-type pair on page one.
			mTriStateButton_KeineMaengel.mStateCount=2;

			// Listener: beide CheckBoxen schliessen sich gegenseitig aus
			mTriStateButton_MaengelVorhanden.setOnChangeListener(new CTriStateButton.OnChangeListener() {

				@Override
				public void onChange(View v, int nStateNew) {

					// When defects-present becomes 0, no-defects is set to 1, and the other way
					// round. This keeps exactly one of the two checked after a click.
					switch (nStateNew) {
					case 0:
						{
							mTriStateButton_KeineMaengel.setState(1);
						}
						break;
					case 1:
						{
							mTriStateButton_KeineMaengel.setState(0);
						}
					break;
					}
				}
			});

			// Mirror listener, so clicking either button keeps the pair opposite.
			mTriStateButton_KeineMaengel.setOnChangeListener(new CTriStateButton.OnChangeListener() {

				@Override
				public void onChange(View v, int nStateNew) {

					switch (nStateNew) {
					case 0:
						{
							mTriStateButton_MaengelVorhanden.setState(1);
						}
						break;
					case 1:
						{
							mTriStateButton_MaengelVorhanden.setState(0);
						}
					break;
					}
				}
			});

			//******************************************************************************************************
			// Empfehlung

			mTriStateButton_Empfehlung			=(CTriStateButton)mPageView.findViewById(R.id.checkBox_Empfehlung);
			// Two states, so the value saved is simply whether the recommendation is checked.
			mTriStateButton_Empfehlung.mStateCount=2;

			//******************************************************************************************************
			// Frist und Anlagennummern

			mTriStateButton_FristGesetzt				=(CTriStateButton)mPageView.findViewById(R.id.checkBox_FristGesetzt);
			// Deadline-set is two-state and independent of the deadline text field that follows.
			mTriStateButton_FristGesetzt.mStateCount=2;

			mEditText_AnlageNummern1	=(EditText)mPageView.findViewById(R.id.editText_AnlagenNummern1);
			mEditText_AnlageNummern2	=(EditText)mPageView.findViewById(R.id.editText_AnlagenNummern2);

			mEditText_Frist		=(EditText)mPageView.findViewById(R.id.editText_Frist);
			// mDateFristBis was fixed when this object was built. 604800000 ms is one week
			// (7*24*60*60*1000); six of them make 3628800000 ms, or 42 days after construction.
			// The value does not move while the tab stays open.
			mDatePicker_Frist	=new CDatePicker(mInit, mEditText_Frist, mDateFristBis);

			// The station items are added after the adapter is built. ArrayAdapter keeps the list
			// it was given, so the added entries still show once the adapter is set.
			mSpinner_Pruefstelle=(Spinner)mPageView.findViewById(R.id.spinner_Pruefstelle);

			// Spinner-Drop down elements
			List<String> cList_VorhandenerPruefer = new ArrayList<String>();

			// Creating adapter for spinner
			ArrayAdapter<String> cDataAdapter_Pruefstelle = new ArrayAdapter<String>(CInit.mDisplayContext, R.layout.spinneritem_standard, cList_VorhandenerPruefer);

			// Drop down layout style - list view with radio button
			cDataAdapter_Pruefstelle.setDropDownViewResource(R.layout.spinnerdropdownlistitem_standard);

			//Durch alle moeglichen
			for(int i=0; i< mInit.mDefinitionsDatabase.mListMessgeraetePruefstellen.size(); i++){
				// Each item reads mZeichen, a space, then mPruefstelle. Item index i always
				// matches database index i, because the list is filled in order.
				cList_VorhandenerPruefer.add(mInit.mDefinitionsDatabase.mListMessgeraetePruefstellen.get(i).mZeichen+" "+ mInit.mDefinitionsDatabase.mListMessgeraetePruefstellen.get(i).mPruefstelle);
			}
			mSpinner_Pruefstelle.setAdapter(cDataAdapter_Pruefstelle);

			mSpinner_Pruefmonat=(Spinner)mPageView.findViewById(R.id.spinner_PruefMonat);

			// Spinner-Drop down elements
			List<String> cList_Monat = new ArrayList<String>();

			// Creating adapter for spinner
			ArrayAdapter<String> cDataAdapter_Pruefmonat = new ArrayAdapter<String>(CInit.mDisplayContext, R.layout.spinneritem_standard, cList_Monat);

			// Drop down layout style - list view with radio button
			cDataAdapter_Pruefmonat.setDropDownViewResource(R.layout.spinnerdropdownlistitem_standard);
			//Durch alle moeglichen
			cList_Monat.add("01");
			// Fixed two-digit month labels: position 0 is 01 and position 11 is 12. A stored month
			// of 3 is therefore selected at position 2 on load.
			cList_Monat.add("02");
			cList_Monat.add("03");
			cList_Monat.add("04");
			cList_Monat.add("05");
			cList_Monat.add("06");
			cList_Monat.add("07");
			cList_Monat.add("08");
			cList_Monat.add("09");
			cList_Monat.add("10");
			cList_Monat.add("11");
			cList_Monat.add("12");
			mSpinner_Pruefmonat.setAdapter(cDataAdapter_Pruefmonat);

			mSpinner_Pruefjahr=(Spinner)mPageView.findViewById(R.id.spinner_PruefJahr);

			// Spinner-Drop down elements
			List<String> cList_Pruefjahr = new ArrayList<String>();

			// Creating adapter for spinner
			ArrayAdapter<String> cDataAdapter_Pruefjahr = new ArrayAdapter<String>(CInit.mDisplayContext, R.layout.spinneritem_standard, cList_Pruefjahr);

			// Drop down layout style - list view with radio button
			cDataAdapter_Pruefjahr.setDropDownViewResource(R.layout.spinnerdropdownlistitem_standard);
			//Die letzten fuenf Jahre
			int nPruefJahr=mInit.mAktuellesJahr;
			for(int i=0; i<5; i++) {
				// With mAktuellesJahr N, the items are N, N-1, N-2, N-3 and N-4. %4d pads with
				// spaces rather than zeros, unlike the fee year.
				cList_Pruefjahr.add(String.format("%4d", nPruefJahr-i));
			}
			mSpinner_Pruefjahr.setAdapter(cDataAdapter_Pruefjahr);

			mEditText_MaengelText		=(EditText)mPageView.findViewById(R.id.editText_MaengelBeschreibung);

			//******************************************************************************************************
			// Alles nun laden

			mTriStateButton_MaengelVorhanden.setState(mMessung.getMaengelVorhanden()?1:0);
			// Same opposite-state load as the test-type pair, driven by the single defects
			// boolean.
			mTriStateButton_KeineMaengel.setState(mMessung.getMaengelVorhanden()?0:1);

			// Each boolean maps to state 1 for true and 0 for false.
			mTriStateButton_Empfehlung.setState(mMessung.getEmpfehlung()?1:0);

			mTriStateButton_FristGesetzt.setState(mMessung.getFristGesetzt()?1:0);
			mEditText_AnlageNummern1.setText(mMessung.getAnlageNummern1());
			mEditText_AnlageNummern2.setText(mMessung.getAnlageNummern2());
			mEditText_Frist.setText(mMessung.getFrist());

			//*****
			// Spinner
			mSpinner_Pruefmonat.setSelection(mMessung.getPruefmonat()-1);
			// The year defaults to position 0, the current year, and moves only when the stored
			// year is among the five listed. A stored N-2 selects position 2. A stored N-7 leaves
			// position 0, which the next save writes back as N.
			mSpinner_Pruefjahr.setSelection(0);
			nPruefJahr=mInit.mAktuellesJahr;
			for(int i=0; i<5; i++) {
				if(nPruefJahr-i==mMessung.getPruefjahr()) {
					mSpinner_Pruefjahr.setSelection(i);
				}
			}

			//Wenn vorhanden, Pruefstelle im Spinner selektieren
			if(mMessung.getPruefstelle()!=null) {
				// A null stored station is not looked up; the spinner then keeps its default first
				// item, which a later save stores.
				for(int i=0; i< mInit.mDefinitionsDatabase.mListMessgeraetePruefstellen.size(); i++){
					// Matches on mZeichen alone with contentEquals and stops at the first hit. If
					// no entry matches, the selection stays at its default.
					if(mInit.mDefinitionsDatabase.mListMessgeraetePruefstellen.get(i).mZeichen.contentEquals(mMessung.getPruefstelle())) {
						mSpinner_Pruefstelle.setSelection(i);
						break;
					}
				}
			}

			mEditText_MaengelText.setText(mMessung.getMaengelText());
		}

		@Override
		public void onSave() {

			// Reads nonzero as true. The no-defects button is not read at all, since the listeners
			// keep it opposite.
			mMessung.setMaengelVorhanden(mTriStateButton_MaengelVorhanden.getState()!=0?true:false);

			mMessung.setEmpfehlung(mTriStateButton_Empfehlung.getState()!=0?true:false);

			mMessung.setFristGesetzt(mTriStateButton_FristGesetzt.getState()!=0?true:false);

			// Plant numbers and the deadline text are stored as typed, even when the deadline-set
			// button is off.
			mMessung.setAnlageNummern1(mEditText_AnlageNummern1.getText().toString());
			mMessung.setAnlageNummern2(mEditText_AnlageNummern2.getText().toString());
			mMessung.setFrist(mEditText_Frist.getText().toString());

			// Index ist Monat-1
			mMessung.setPruefmonat(mSpinner_Pruefmonat.getSelectedItemPosition()+1);

			// Index 0 ist das aktuelle Jahr
			int nPruefJahr=mInit.mAktuellesJahr;
			// The year is rebuilt from the position: position 2 with mAktuellesJahr N stores N-2.
			// The month line above adds one to its position, so position 0 stores month 1.
			mMessung.setPruefjahr(nPruefJahr-mSpinner_Pruefjahr.getSelectedItemPosition());

			// Stores the mZeichen of the entry at the selected position. With nothing selected,
			// the position is -1, no index matches, and the stored station is left unchanged.
			for(int i=0; i< mInit.mDefinitionsDatabase.mListMessgeraetePruefstellen.size(); i++){
				if(i==mSpinner_Pruefstelle.getSelectedItemPosition()) {
					mMessung.setPruefstelle(mInit.mDefinitionsDatabase.mListMessgeraetePruefstellen.get(i).mZeichen);
					break;
				}
			}

			// The defect text is saved as entered; an empty field stores an empty string.
			mMessung.setMaengelText(mEditText_MaengelText.getText().toString());
		}
	}
}
