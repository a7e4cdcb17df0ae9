/*
 * Shows one Grundstueck record in an editable screen and copies its data between the model in
 * mInit and the widgets. The constructor inflates the dataview_grund layout once and binds its
 * widgets. It also wires the date pickers, a signature button, a map button and a tab strip for
 * Kommunikation entries. Show puts the inflated view into the shared user-space container and Hide
 * empties that container. The overridden OnLoad fills the widgets, paints status cells and month
 * grids by background color, and rebuilds one tab per Kommunikation. OnSave writes the editable
 * fields back, lets each tab save itself and then saves the Grundstueck, so OnLoad must have built
 * the tabs that OnSave and ActivateKommunikation walk.
 */
package com.dalnodex.smok;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.caverock.androidsvg.SVGImageView;
import com.dalnodex.database.CDatabaseMessageHandler;
import com.dalnodex.guilibrary.CDatePicker;
import com.dalnodex.guilibrary.CInit;
import com.dalnodex.guilibrary.CSearchResult;
import com.dalnodex.guilibrary.CTabControl;
import com.dalnodex.guilibrary.CTabEntry;
import com.dalnodex.objects.CArbeitenStatus;
import com.dalnodex.objects.CKommunikation;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps no record data of its own: every value is read from and written to mInit.mGrundstueck or
 * mInit.mDatabase, and the fields below only hold references into the inflated layout. OnLoad and
 * OnSave are the CDatabaseMessageHandler hooks this class overrides.
 */
public class CDataView_Grund extends CDatabaseMessageHandler
{

	// Reference to the main Initializer class
	private CInit 									mInit;
	
	// A ViewGroup that can be used to collect the Views for later insertion into the User-Space
	private ViewGroup								mVg;
	
	/**
	 * Address fields are filled from the Stammdaten table in OnLoad. The map button reads these
	 * same three views at click time, so it uses whatever text they hold then. OnSave writes none
	 * of them back.
	 */
	private EditText								mAnschrift;
	private EditText								mPLZ;
	private EditText								mOrt;
	/**
	 * Display-only values, set once per OnLoad from the Stammdaten table.
	 */
	private TextView								mKurzruf;
	private TextView								mBlocknummer;
	
	/**
	 * Each Kehrtermin field is paired with a CDatePicker built on it. For these six, the picker's
	 * listener pushes the new date into mInit.mGrundstueck as soon as it is set, and OnSave writes
	 * all six again.
	 */
	private EditText								mKehrtermin1;
	private CDatePicker								mKehrtermin1DatePicker;
	private EditText								mKehrtermin2;
	private CDatePicker								mKehrtermin2DatePicker;
	private EditText								mKehrtermin3;
	private CDatePicker								mKehrtermin3DatePicker;
	private EditText								mKehrtermin4;
	private CDatePicker								mKehrtermin4DatePicker;
	private EditText								mKehrtermin5;
	private CDatePicker								mKehrtermin5DatePicker;
	private EditText								mKehrtermin6;
	private CDatePicker								mKehrtermin6DatePicker;
	/**
	 * The FSchau and DatumFBescheid pickers get no OnDateSet listener, so their dates reach the
	 * model only through OnSave. mFSchau also carries mFeuerstaettenschauTextWatcher and gets its
	 * background color from the Feuerstaettenschau status in OnLoad.
	 */
	private EditText								mFSchau;
	private CDatePicker								mFSchauDatePicker;
	private EditText								mDatumFBescheid;
	private CDatePicker								mDatumFBescheidDatePicker;
	
	/**
	 * Plain text fields, loaded from and saved to the Grundstueck as strings with no conversion.
	 */
	private EditText								mLaufzettelKehrung;
	private EditText								mInternesKennzeichen;
	
	/**
	 * Most of these cells show their state only through the background color set in OnLoad.
	 * mStatusVertrag gets text instead of a color. mStatusGefahrenbewertung is an image chosen by
	 * a 1 to 5 rating and doubles as a button.
	 */
	private TextView								mStatusMessungen;
	private TextView								mStatusKehrungen;
	private TextView								mStatusMaengel;
	private TextView								mStatusVorbescheinigungen;
	private TextView								mStatusGashausschau;
	private TextView								mStatusLueftungen;
	private TextView								mStatusRauchmelder;
	private TextView								mStatusRechnungen;
	private TextView								mStatusVertrag;
	private TextView								mStatusEnSimiMAV;			
	private ImageView								mStatusGefahrenbewertung;
	/**
	 * The selected position of this spinner is the stored Gashausschau value itself, so the entry
	 * order built in the constructor defines what each stored number means.
	 */
	private Spinner									mSpinnerStatusGashausschau;		
	
	/**
	 * mStatusFeuerstaette and mStatusAbgasanlage hold text. Each of the twelve month views that
	 * follow holds only a color for one month, from Januar at month index 0 to Dezember at index
	 * 11.
	 */
	private TextView								mStatusFeuerstaette;
	private EditText								mDatumMessung;
	private TextView								mStatusFeuerstaetteJanuar;
	private TextView								mStatusFeuerstaetteFebruar;
	private TextView								mStatusFeuerstaetteMaerz;
	private TextView								mStatusFeuerstaetteApril;
	private TextView								mStatusFeuerstaetteMai;
	private TextView								mStatusFeuerstaetteJuni;
	private TextView								mStatusFeuerstaetteJuli;
	private TextView								mStatusFeuerstaetteAugust;
	private TextView								mStatusFeuerstaetteSeptember;
	private TextView								mStatusFeuerstaetteOktober;
	private TextView								mStatusFeuerstaetteNovember;
	private TextView								mStatusFeuerstaetteDezember;
	private TextView								mStatusAbgasanlage;
	private TextView								mStatusAbgasanlageJanuar;
	private TextView								mStatusAbgasanlageFebruar;
	private TextView								mStatusAbgasanlageMaerz;
	private TextView								mStatusAbgasanlageApril;
	private TextView								mStatusAbgasanlageMai;
	private TextView								mStatusAbgasanlageJuni;
	private TextView								mStatusAbgasanlageJuli;
	private TextView								mStatusAbgasanlageAugust;
	private TextView								mStatusAbgasanlageSeptember;
	private TextView								mStatusAbgasanlageOktober;
	private TextView								mStatusAbgasanlageNovember;
	private TextView								mStatusAbgasanlageDezember;

	/**
	 * Icon for the record type, looked up by resource name in OnLoad.
	 */
	private ImageView								mGrundTyp;

	private ImageButton								mButtonSignature;
	
	/**
	 * Created in code and appended to KommunikationLayout, because the layout file has no view of
	 * this type; OnLoad clears it and fills it again each time.
	 */
	private CTabControl 							mTabControl_Kommunikation;

    /**
     * Builds the whole widget tree once and loads no record data; OnLoad does that. mVg is still
     * null when it is passed to inflate, so inflate returns the root of the dataview_grund layout
     * without attaching it to any parent. Show later places that root into the user space.
     */
    CDataView_Grund(CInit _Init)
	{
		
		// Register reference
		mInit = _Init;

		// Fill the ViewGroup
		mVg = (ViewGroup) LayoutInflater.from(CInit.mDisplayContext).inflate(R.layout.dataview_grund, mVg);
	
		// Attach Objects
		mAnschrift = (EditText) mVg.findViewById(R.id.editText_Anschrift);
		mPLZ = (EditText) mVg.findViewById(R.id.editText_PLZ);
		mOrt = (EditText) mVg.findViewById(R.id.editText_Ort);
		mKurzruf = (TextView) mVg.findViewById(R.id.textView_Kurzruf);
		mBlocknummer = (TextView) mVg.findViewById(R.id.textView_Blocknummer);
		mKehrtermin1 = (EditText) mVg.findViewById(R.id.editText_Kehrtermin1);
		// The picker is tied to the mKehrtermin1 field. The listener below runs after a date has
		// been chosen and reads the field's text back, so the field must already show the new date
		// by then.
		mKehrtermin1DatePicker = new CDatePicker(mInit, mKehrtermin1, null);
		mKehrtermin1DatePicker.SetOnDateSetListener(new CDatePicker.CDatePickerOnDateSetListener()
		{
			@Override
			public void OnDateSet()
			{
				// Writes the chosen date into the model right away, so it is kept in the
				// Grundstueck even before OnSave runs. The text is passed as shown, for example a
				// date the picker put into the field.
				mInit.mGrundstueck.setKehrtermin1(mInit, mKehrtermin1.getText().toString());
			}
		});

		// Kehrtermin 2 to 6 repeat the same wiring. The pickers differ only in which field they
		// read and which numbered setter they call, so a copied block must have both numbers
		// changed together.
		mKehrtermin2 = (EditText) mVg.findViewById(R.id.editText_Kehrtermin2);
		mKehrtermin2DatePicker = new CDatePicker(mInit, mKehrtermin2, null);
		mKehrtermin2DatePicker.SetOnDateSetListener(new CDatePicker.CDatePickerOnDateSetListener()
		{
			@Override
			public void OnDateSet()
			{
				mInit.mGrundstueck.setKehrtermin2(mInit, mKehrtermin2.getText().toString());
			}
		});
		
		mKehrtermin3 = (EditText) mVg.findViewById(R.id.editText_Kehrtermin3);
		mKehrtermin3DatePicker = new CDatePicker(mInit, mKehrtermin3, null);
		mKehrtermin3DatePicker.SetOnDateSetListener(new CDatePicker.CDatePickerOnDateSetListener()
		{
			@Override
			public void OnDateSet()
			{
				mInit.mGrundstueck.setKehrtermin3(mInit, mKehrtermin3.getText().toString());
			}
		});
		
		mKehrtermin4 = (EditText) mVg.findViewById(R.id.editText_Kehrtermin4);
		mKehrtermin4DatePicker = new CDatePicker(mInit, mKehrtermin4, null);
		mKehrtermin4DatePicker.SetOnDateSetListener(new CDatePicker.CDatePickerOnDateSetListener()
		{
			@Override
			public void OnDateSet()
			{
				mInit.mGrundstueck.setKehrtermin4(mInit, mKehrtermin4.getText().toString());
			}
		});
		
		mKehrtermin5 = (EditText) mVg.findViewById(R.id.editText_Kehrtermin5);
		mKehrtermin5DatePicker = new CDatePicker(mInit, mKehrtermin5, null);
		mKehrtermin5DatePicker.SetOnDateSetListener(new CDatePicker.CDatePickerOnDateSetListener()
		{
			@Override
			public void OnDateSet()
			{
				mInit.mGrundstueck.setKehrtermin5(mInit, mKehrtermin5.getText().toString());
			}
		});
		
		mKehrtermin6 = (EditText) mVg.findViewById(R.id.editText_Kehrtermin6);
		mKehrtermin6DatePicker = new CDatePicker(mInit, mKehrtermin6, null);
		mKehrtermin6DatePicker.SetOnDateSetListener(new CDatePicker.CDatePickerOnDateSetListener()
		{
			@Override
			public void OnDateSet()
			{
				mInit.mGrundstueck.setKehrtermin6(mInit, mKehrtermin6.getText().toString());
			}
		});
		
		mFSchau = (EditText) mVg.findViewById(R.id.editText_FSchau);
		// No listener is attached here, unlike the Kehrtermin pickers, so a picked
		// Feuerstaettenschau date stays in the field until OnSave copies it. Changing the field's
		// text also fires mFeuerstaettenschauTextWatcher once OnLoad has attached it.
		mFSchauDatePicker = new CDatePicker(mInit, mFSchau, null);
		
		mDatumFBescheid = (EditText) mVg.findViewById(R.id.editText_DatumFBescheid);
		// The same applies to the Bescheid date: it is stored only by OnSave, and no watcher is
		// attached to it.
		mDatumFBescheidDatePicker = new CDatePicker(mInit, mDatumFBescheid, null);
		
		mLaufzettelKehrung = (EditText) mVg.findViewById(R.id.editText_LaufzettelKehrung);
		
		mInternesKennzeichen = (EditText) mVg.findViewById(R.id.editText_InternesKennzeichen);
		
		mStatusMessungen = (TextView) mVg.findViewById(R.id.textView_StatusMessungen);
		mStatusKehrungen = (TextView) mVg.findViewById(R.id.textView_StatusKehrungen);
		mStatusMaengel = (TextView) mVg.findViewById(R.id.textView_StatusMaengel);
		mStatusVorbescheinigungen = (TextView) mVg.findViewById(R.id.textView_StatusVorbescheinigungen);
		mStatusGashausschau = (TextView) mVg.findViewById(R.id.textView_StatusGashausschau);
		mStatusLueftungen = (TextView) mVg.findViewById(R.id.textView_StatusLueftungen);
		mStatusRauchmelder = (TextView) mVg.findViewById(R.id.textView_StatusRauchmelder);
		mStatusRechnungen = (TextView) mVg.findViewById(R.id.textView_StatusRechnungen);
		mStatusVertrag = (TextView) mVg.findViewById(R.id.textView_StatusVertrag);
		mStatusEnSimiMAV = (TextView) mVg.findViewById(R.id.textView_StatusEnSimiMAV);
		mStatusGefahrenbewertung = (ImageView) mVg.findViewById(R.id.imageView_StatusGefahrenbewertung);
		// The Gefahrenbewertung image acts as a button. Navigation goes through
		// CInit.mMainActivity, so this class keeps no reference to the Abgasanlagen view.
		mStatusGefahrenbewertung.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Open the Abgasanlagen view
				CInit.mMainActivity.Abgasanlagen();
			}
		});
		
		// Setup the Gashausschau-Spinner content
		mSpinnerStatusGashausschau = (Spinner) mVg.findViewById(R.id.spinner_Gashausschau);
		// The list position is what gets stored: OnSave saves getSelectedItemPosition and OnLoad
		// restores it with setSelection. This gives thirteen values, from 0 for the "-" entry to
		// 12 for the "f" entry. Inserting, removing or reordering entries changes what every
		// stored number means; for example a stored 3 now selects the "u" entry.
		List <String> spinnerList = new ArrayList<String>();
		spinnerList.add("   -    / keine");											// No Gashausschau necessary
		spinnerList.add("   j    / jährlich");										// Every year
		spinnerList.add("   g    / gerade Jahre");									// Every even year
		spinnerList.add("   u    / ungerade Jahre");								// Every uneven year
		spinnerList.add("   d    / 3-jährig (2013, 2016, ~)");
		spinnerList.add("   e    / 3-jährig (2014, 2017, ~)");
		spinnerList.add("   z    / 3-jährig (2015, 2018, ~)");
		spinnerList.add("   ü    / 5-jährig (2015, 2020, ~)");
		spinnerList.add("   i    / 5-jährig (2016, 2021, ~)");
		spinnerList.add("   w    / 5 jährig (2017, 2022, ~)");
		spinnerList.add("   r    / 5 jährig (2018, 2023, ~)");
		// This 2014-based five-year entry sits at position 11, after the 2018 one, even though its
		// years sort first. Positions are stored, so it must stay at position 11.
		spinnerList.add("   v    / 5-jährig (2014, 2019, ~)");
		spinnerList.add("   f    / einmalig im Erstellungsjahr");					// Only in the year of creation
		// The closed spinner draws its current item with spinneritem_standard, while the opened
		// list uses spinnerdropdownlistitem_standard.
		ArrayAdapter<String> spinnerDataAdapter = new ArrayAdapter<String>(CInit.mDisplayContext, R.layout.spinneritem_standard, spinnerList);
		spinnerDataAdapter.setDropDownViewResource(R.layout.spinnerdropdownlistitem_standard);
		mSpinnerStatusGashausschau.setAdapter(spinnerDataAdapter);
		
		// Feuerstätten-Status
		mStatusFeuerstaette = (TextView) mVg.findViewById(R.id.textView_S10);
		// The last Messung date is only shown: OnLoad fills it from getLetzteMessung, and OnSave
		// does not read it.
		mDatumMessung = (EditText) mVg.findViewById(R.id.editText_Messung);
		// Views S11 to S22 stand for January to December in order. OnLoad colors each of them from
		// getStatusFeuerstaette with the matching month index 0 to 11.
		mStatusFeuerstaetteJanuar = (TextView) mVg.findViewById(R.id.textView_S11);
		mStatusFeuerstaetteFebruar = (TextView) mVg.findViewById(R.id.textView_S12);
		mStatusFeuerstaetteMaerz = (TextView) mVg.findViewById(R.id.textView_S13);
		mStatusFeuerstaetteApril = (TextView) mVg.findViewById(R.id.textView_S14);
		mStatusFeuerstaetteMai = (TextView) mVg.findViewById(R.id.textView_S15);
		mStatusFeuerstaetteJuni = (TextView) mVg.findViewById(R.id.textView_S16);
		mStatusFeuerstaetteJuli = (TextView) mVg.findViewById(R.id.textView_S17);
		mStatusFeuerstaetteAugust = (TextView) mVg.findViewById(R.id.textView_S18);
		mStatusFeuerstaetteSeptember = (TextView) mVg.findViewById(R.id.textView_S19);
		mStatusFeuerstaetteOktober = (TextView) mVg.findViewById(R.id.textView_S20);
		mStatusFeuerstaetteNovember = (TextView) mVg.findViewById(R.id.textView_S21);
		mStatusFeuerstaetteDezember = (TextView) mVg.findViewById(R.id.textView_S22);

		// Abgasanlagen-Status
		mStatusAbgasanlage = (TextView) mVg.findViewById(R.id.textView_S30);
		// Views S31 to S42 are the Abgasanlage months in the same order, colored from
		// getStatusAbgasanlage with month index 0 to 11.
		mStatusAbgasanlageJanuar = (TextView) mVg.findViewById(R.id.textView_S31);
		mStatusAbgasanlageFebruar = (TextView) mVg.findViewById(R.id.textView_S32);
		mStatusAbgasanlageMaerz = (TextView) mVg.findViewById(R.id.textView_S33);
		mStatusAbgasanlageApril = (TextView) mVg.findViewById(R.id.textView_S34);
		mStatusAbgasanlageMai = (TextView) mVg.findViewById(R.id.textView_S35);
		mStatusAbgasanlageJuni = (TextView) mVg.findViewById(R.id.textView_S36);
		mStatusAbgasanlageJuli = (TextView) mVg.findViewById(R.id.textView_S37);
		mStatusAbgasanlageAugust = (TextView) mVg.findViewById(R.id.textView_S38);
		mStatusAbgasanlageSeptember = (TextView) mVg.findViewById(R.id.textView_S39);
		mStatusAbgasanlageOktober = (TextView) mVg.findViewById(R.id.textView_S40);
		mStatusAbgasanlageNovember = (TextView) mVg.findViewById(R.id.textView_S41);
		mStatusAbgasanlageDezember = (TextView) mVg.findViewById(R.id.textView_S42);

		mGrundTyp = (ImageView) mVg.findViewById(R.id.imageView_GrundTyp);

		mButtonSignature = (ImageButton) mVg.findViewById(R.id.imageButton_signature);
		// mInit.mGrundstueck is read at click time, so the dialog always gets whichever record is
		// loaded at that moment, not the one loaded at construction.
		mButtonSignature.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Open the Signature popup
				new CDialog_Signature(mInit,mInit.mGrundstueck);
			}
		});

		// Add Tabs
		LinearLayout _List = ((LinearLayout)mVg.findViewById(R.id.KommunikationLayout));
		// The tab control uses the display context, like the inflated layout; each
		// CDataView_Kommunikation tab later takes its context from this control.
		mTabControl_Kommunikation = new CTabControl(CInit.mDisplayContext);
		_List.addView(mTabControl_Kommunikation);

		// Setup the map feature
		View.OnClickListener _MapListener = new View.OnClickListener()
		{
			// The three address views are looked up again by id on each click. They are the same
			// views as mAnschrift, mPLZ and mOrt, so the query uses the text currently shown, even
			// if it was edited and not saved.
			@Override
			public void onClick(View v)
			{
				// Short list of Variables
				EditText etStrasse = (EditText)mVg.findViewById(R.id.editText_Anschrift);
				EditText etPLZ = (EditText)mVg.findViewById(R.id.editText_PLZ);
				EditText etOrt = (EditText)mVg.findViewById(R.id.editText_Ort);

				// Create a URI Query for a Map to the given street address
				String cURI = "geo:0,0?q=" + Uri.encode(etStrasse.getText().toString()+"+"+etPLZ.getText().toString()+" "+etOrt.getText().toString());
				// cURI joins street and PLZ with "+" and PLZ and Ort with a space, then Uri.encode
				// escapes the whole query, "+" included. For example, "Hauptstr. 1", "12345" and
				// "Musterstadt" give geo:0,0?q=Hauptstr.%201%2B12345%20Musterstadt. In a geo URI,
				// the 0,0 position together with q= asks the receiving map app to search for the
				// query text.
				Uri gmmIntentUri = Uri.parse(cURI);
				Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
				// setPackage limits the intent to that one package. If that package is not
				// installed or cannot take the intent, startActivity throws
				// ActivityNotFoundException instead of offering another app.
				mapIntent.setPackage("com.google.android.apps.maps");
				try
				{
					CInit.getActivity().startActivity(mapIntent);
				}
				catch (ActivityNotFoundException e)
				{
					// The click ends with this message and nothing else is opened; the address
					// fields are left as they were.
					CInit.ErrorMessage("Es ist kein Map-Client installiert, daher kann die Adresse nicht angezeigt werden.", "", "", -1);
				}
			}
		};

		// Add an SVG button
		LinearLayout _layoutAnschrift = (LinearLayout)mVg.findViewById(R.id.layout_Anschrift);
		// The button is 38dp square, converted to pixels by CInit.dpToPx. leftMargin is a
		// LayoutParams margin, which is counted in pixels, so the 10 is not scaled by screen
		// density.
		LinearLayout.LayoutParams _ButtonLayout = new LinearLayout.LayoutParams(CInit.dpToPx(38), CInit.dpToPx(38));
		_ButtonLayout.leftMargin = 10;
		SVGImageView _MapButton = new SVGImageView(CInit.mDisplayContext);
		// The SVG is read from the app's assets by the file name maps.svg.
		_MapButton.setImageAsset("maps.svg");
		// addView without an index appends the button after the existing children of
		// layout_Anschrift.
		_layoutAnschrift.addView(_MapButton, _ButtonLayout);
		_MapButton.setOnClickListener(_MapListener);
	}
	
	/**
	 * Reuses the same mVg on every call, so showing again after Hide brings back the widgets with
	 * whatever content they still hold; only OnLoad refreshes them. SignApplicationActivity is
	 * called only after the view has been added.
	 */
	public void Show()
	{
		// Clearing the container first leaves this view as its only content, whatever screen was
		// there before.
		mInit.mGUIHandler.RemoveAllViews(mInit.mVgUserSpace);
		mInit.mGUIHandler.AddView(mInit.mVgUserSpace, mVg);
		
		// Sign the ApplicationActivity
		mInit.SignApplicationActivity();
	}

	/**
	 * Removes every child of the shared user space, not just this view, so any other view placed
	 * there is removed as well.
	 */
	public void Hide()
	{
		mInit.mGUIHandler.RemoveAllViews(mInit.mVgUserSpace);
	}

	/**
	 * Attached to mFSchau only inside OnLoad, after the loaded date has been set, so loading a
	 * record never opens the dialog.
	 */
	private TextWatcher mFeuerstaettenschauTextWatcher = new TextWatcher()
	{
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after)
		{
			// Unused
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count)
		{
			// Unused
		}

		// afterTextChanged runs after every change to the field's text, so each change opens a new
		// dialog holding the full current text. Typing a date one character at a time therefore
		// opens one dialog per character. The string passed to show is the fragment tag.
		@Override
		public void afterTextChanged(Editable s)
		{
			// we show a dialog to transfer the Feuerstaettenschau-date to the Betreiber
			CDialogFeuerstaettenschauBetreiberEintragen oDialog = new CDialogFeuerstaettenschauBetreiberEintragen(mInit, s.toString());
			if (oDialog != null)
				oDialog.show(mInit.getFragmentManager(), "Feuerstättenschau-Datum für Betreiber übernehmen");
		}
	};

	/**
	 * Runs its steps in this order: plain fields, status cells inside a try, then the EnSimiMAV
	 * click handler, the remaining fields, the month grids and finally the Kommunikation tabs.
	 * Only the status-cell block is guarded, so an exception from the later getters leaves OnLoad,
	 * and the steps after it do not run.
	 */
	@Override
	public void OnLoad()
	{
		// Transfer all data from the database to the GUI
		mAnschrift.setText(mInit.mDatabase.mTableStammdaten.mStrasse);
		mPLZ.setText(mInit.mDatabase.mTableStammdaten.mPLZ);
		mOrt.setText(mInit.mDatabase.mTableStammdaten.mGrundstuecksOrt);
		mKurzruf.setText(mInit.mDatabase.mTableStammdaten.mKurzruf);
		// %4d right-aligns the number in at least four characters. For example, 7 becomes "   7",
		// while 12345 keeps all five digits.
		mBlocknummer.setText(String.format("%4d", mInit.mDatabase.mTableStammdaten.mBlocknummer));
		
		// Each Kehrtermin getter returns an object whose toString supplies the text shown. That
		// same text comes back as a string through the setters in OnSave and the picker listeners.
		mKehrtermin1.setText(mInit.mGrundstueck.getKehrtermin1().toString());
		mKehrtermin2.setText(mInit.mGrundstueck.getKehrtermin2().toString());
		mKehrtermin3.setText(mInit.mGrundstueck.getKehrtermin3().toString());
		mKehrtermin4.setText(mInit.mGrundstueck.getKehrtermin4().toString());
		mKehrtermin5.setText(mInit.mGrundstueck.getKehrtermin5().toString());
		mKehrtermin6.setText(mInit.mGrundstueck.getKehrtermin6().toString());

		// The watcher is removed before the loaded date is set and attached again afterwards, so
		// filling the field does not open the dialog. Because the same watcher instance is removed
		// and added each time, repeated loads never stack up duplicates, and on the first load the
		// removal finds nothing and does nothing.
		mFSchau.removeTextChangedListener(mFeuerstaettenschauTextWatcher);
		mFSchau.setText(mInit.mGrundstueck.getFSchau().toString());
		mFSchau.addTextChangedListener(mFeuerstaettenschauTextWatcher);

		mDatumFBescheid.setText(mInit.mGrundstueck.getDatumFBescheid().toString());
		mLaufzettelKehrung.setText(mInit.mGrundstueck.getLaufzettelKehrung());
		mInternesKennzeichen.setText(mInit.mGrundstueck.getInternesKennzeichen());
		
		// The icon is resolved at runtime from the name getIconName returns, as a drawable in this
		// app's package. getIdentifier returns 0 when no drawable of that name exists.
		mGrundTyp.setImageResource(CInit.mDisplayContext.getResources().getIdentifier(mInit.mGrundstueck.getIconName(), "drawable", CInit.mDisplayContext.getPackageName()));
		
		// The status switches share one try, so the first exception skips every switch after it in
		// this block. For example, an exception from getLueftungenState leaves Rauchmelder,
		// Gashausschau, Rechnungen, EnSimiMAV, Gefahrenbewertung and FSchau unpainted, while the
		// code after the catch still runs.
		try
		{
			// Messungen
			switch(mInit.mGrundstueck.getMessungState(mInit).getMessungenState())
			{
				// The status switches share one color mapping: NOT_NESSESSARY uses state_unused,
				// OPEN and DEADLINE_EXCEEDED use state_red, DONE_OK uses state_green, DEADLINE
				// uses state_yellow and OPEN_LATER_THIS_YEAR uses state_later. They differ only
				// for DONE_NOK.
				case NOT_NESSESSARY:
				{
					mStatusMessungen.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.state_unused));
					break;
				}
				case OPEN:
				{
					mStatusMessungen.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.state_red));
					break;
				}
				case DONE_OK:
				{
					mStatusMessungen.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.state_green));
					break;
				}
				case DONE_NOK:
				{
					// Messungen is the only cell that shows DONE_NOK as state_highlightred.
					mStatusMessungen.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.state_highlightred));
					break;
				}
				case DEADLINE:
				{
					mStatusMessungen.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.state_yellow));
					break;
				}
				case DEADLINE_EXCEEDED:
				{
					mStatusMessungen.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.state_red));
					break;
				}
				case OPEN_LATER_THIS_YEAR:
				{
					mStatusMessungen.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.state_later));
					break;
				}
			}
			
			// Kehrungen
			switch(mInit.mGrundstueck.getKehrungState(mInit).getKehrungenState())
			{
				case NOT_NESSESSARY:
				{
					mStatusKehrungen.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.state_unused));
					break;
				}
				case OPEN:
				{
					mStatusKehrungen.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.state_red));
					break;
				}
				case DONE_OK:
				{
					mStatusKehrungen.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.state_green));
					break;
				}
				case DONE_NOK:
				{
					// For Kehrungen, DONE_NOK uses state_unused, the same as NOT_NESSESSARY, so
					// the two states look alike here.
					mStatusKehrungen.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.state_unused));
					break;
				}
				case DEADLINE:
				{
					mStatusKehrungen.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.state_yellow));
					break;
				}
				case DEADLINE_EXCEEDED:
				{
					mStatusKehrungen.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.state_red));
					break;
				}
				case OPEN_LATER_THIS_YEAR:
				{
					mStatusKehrungen.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.state_later));
					break;
				}
			}
			
			// Mängel
			switch(mInit.mGrundstueck.getMaengelState().getMaengelState())
			{
				case NOT_NESSESSARY:
				{
					mStatusMaengel.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.state_unused));
					break;
				}
				case OPEN:
				{
					mStatusMaengel.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.state_red));
					break;
				}
				case DONE_OK:
				{
					mStatusMaengel.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.state_green));
					break;
				}
				case DONE_NOK:
				{
					mStatusMaengel.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.state_red));
					break;
				}
				case DEADLINE:
				{
					mStatusMaengel.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.state_yellow));
					break;
				}
				case DEADLINE_EXCEEDED:
				{
					mStatusMaengel.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.state_red));
					break;
				}
				case OPEN_LATER_THIS_YEAR:
				{
					mStatusMaengel.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.state_later));
					break;
				}
			}
			
			// Vorbescheinigungen
			switch(mInit.mGrundstueck.getVorbescheinigungenState().getVorbescheinigungenState())
			{
				case NOT_NESSESSARY:
				{
					mStatusVorbescheinigungen.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.state_unused));
					break;
				}
				case OPEN:
				{
					mStatusVorbescheinigungen.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.state_red));
					break;
				}
				case DONE_OK:
				{
					mStatusVorbescheinigungen.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.state_green));
					break;
				}
				case DONE_NOK:
				{
					mStatusVorbescheinigungen.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.state_red));
					break;
				}
				case DEADLINE:
				{
					mStatusVorbescheinigungen.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.state_yellow));
					break;
				}
				case DEADLINE_EXCEEDED:
				{
					mStatusVorbescheinigungen.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.state_red));
					break;
				}
				case OPEN_LATER_THIS_YEAR:
				{
					mStatusVorbescheinigungen.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.state_later));
					break;
				}
			}
			
			// Lüftungen
			switch(mInit.mGrundstueck.getLueftungenState().getLueftungState())
			{
				case NOT_NESSESSARY:
				{
					mStatusLueftungen.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.state_unused));
					break;
				}
				case OPEN:
				{
					mStatusLueftungen.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.state_red));
					break;
				}
				case DONE_OK:
				{
					mStatusLueftungen.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.state_green));
					break;
				}
				case DONE_NOK:
				{
					mStatusLueftungen.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.state_red));
					break;
				}
				case DEADLINE:
				{
					mStatusLueftungen.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.state_yellow));
					break;
				}
				case DEADLINE_EXCEEDED:
				{
					mStatusLueftungen.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.state_red));
					break;
				}
				case OPEN_LATER_THIS_YEAR:
				{
					mStatusLueftungen.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.state_later));
					break;
				}
			}
			
			// Rauchmelder
			switch(mInit.mGrundstueck.getRauchmelderState(mInit).getWartungenState())
			{
				// The Rauchmelder cell takes its state from getWartungenState of the object that
				// getRauchmelderState returns.
				case NOT_NESSESSARY:
				{
					mStatusRauchmelder.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.state_unused));
					break;
				}
				case OPEN:
				{
					mStatusRauchmelder.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.state_red));
					break;
				}
				case DONE_OK:
				{
					mStatusRauchmelder.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.state_green));
					break;
				}
				case DONE_NOK:
				{
					mStatusRauchmelder.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.state_red));
					break;
				}
				case DEADLINE:
				{
					mStatusRauchmelder.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.state_yellow));
					break;
				}
				case DEADLINE_EXCEEDED:
				{
					mStatusRauchmelder.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.state_red));
					break;
				}
				case OPEN_LATER_THIS_YEAR:
				{
					mStatusRauchmelder.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.state_later));
					break;
				}
			}
	
			// Gashausschau
			switch(mInit.mGrundstueck.getGashausschauState(mInit).getGashausschauState())
			{
				case NOT_NESSESSARY:
				{
					mStatusGashausschau.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.state_unused));
					break;
				}
				case OPEN:
				{
					mStatusGashausschau.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.state_red));
					break;
				}
				case DONE_OK:
				{
					mStatusGashausschau.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.state_green));
					break;
				}
				case DONE_NOK:
				{
					mStatusGashausschau.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.state_red));
					break;
				}
				case DEADLINE:
				{
					mStatusGashausschau.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.state_yellow));
					break;
				}
				case DEADLINE_EXCEEDED:
				{
					mStatusGashausschau.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.state_red));
					break;
				}
				case OPEN_LATER_THIS_YEAR:
				{
					mStatusGashausschau.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.state_later));
					break;
				}
			}
	
			// Rechnungen
			switch(mInit.mGrundstueck.getRechnungenState().getRechnungenState())
			{
			case NOT_NESSESSARY:
			{
				mStatusRechnungen.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.state_unused));
				break;
			}
			case OPEN:
			{
				mStatusRechnungen.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.state_red));
				break;
			}
			case DONE_OK:
			{
				mStatusRechnungen.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.state_green));
				break;
			}
			// DONE_NOK sets no color for Rechnungen, so in that state the cell keeps whatever
			// background it had before, from the layout or from an earlier OnLoad.
			case DONE_NOK:
			{
				// unused
				break;
			}
			case DEADLINE:
			{
				mStatusRechnungen.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.state_yellow));
				break;
			}
			case DEADLINE_EXCEEDED:
			{
				mStatusRechnungen.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.state_red));
				break;
			}
			case OPEN_LATER_THIS_YEAR:
			{
				mStatusRechnungen.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.state_later));
				break;
			}
		}
	
			// EnSimiMAV
			switch(mInit.mGrundstueck.getEnSimiMAVFeuerstaettenschauState().getEnSimiMAVState())
			{
				case NOT_NESSESSARY:
				{
					mStatusEnSimiMAV.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.state_unused));
					break;
				}
				case OPEN:
				{
					mStatusEnSimiMAV.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.state_red));
					break;
				}
				case DONE_OK:
				{
					mStatusEnSimiMAV.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.state_green));
					break;
				}
				// The same applies to EnSimiMAV: DONE_NOK leaves the earlier background in place.
				case DONE_NOK:
				{
					// unused
					break;
				}
				case DEADLINE:
				{
					mStatusEnSimiMAV.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.state_yellow));
					break;
				}
				case DEADLINE_EXCEEDED:
				{
					mStatusEnSimiMAV.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.state_red));
					break;
				}
				case OPEN_LATER_THIS_YEAR:
				{
					mStatusEnSimiMAV.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.state_later));
					break;
				}
			}
	
			// Gefahrenbewertung
			switch(mInit.mGrundstueck.getGefahrenbewertung())
			{
			// Ratings 1 to 5 choose one of five images. Any other value, for example 0, leaves the
			// image shown before unchanged.
			case 1:
				mStatusGefahrenbewertung.setImageResource(R.drawable.gefahrenbewertung_leichtgruen);
				break;
			case 2:
				mStatusGefahrenbewertung.setImageResource(R.drawable.gefahrenbewertung_gruen);
				break;
			case 3:
				mStatusGefahrenbewertung.setImageResource(R.drawable.gefahrenbewertung_gelb);
				break;
			case 4:
				mStatusGefahrenbewertung.setImageResource(R.drawable.gefahrenbewertung_orange);
				break;
			case 5:
				mStatusGefahrenbewertung.setImageResource(R.drawable.gefahrenbewertung_rot);
				break;
			}
			
			// Feuerstättenschau
			switch(mInit.mGrundstueck.getFSchauArbeitenStatus().getFeuerstaettenschauState())
			{
			// The Feuerstaettenschau state colors the date field itself rather than a separate
			// cell. With no DONE_NOK case here, that state keeps the field's earlier background.
			case NOT_NESSESSARY:
			{
				mFSchau.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.state_unused));
				break;
			}
			case OPEN:
			{
				mFSchau.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.state_red));
				break;
			}
			case DONE_OK:
			{
				mFSchau.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.state_green));
				break;
			}
			case DEADLINE:
			{
				mFSchau.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.state_yellow));
				break;
			}
			case DEADLINE_EXCEEDED:
			{
				mFSchau.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.state_red));
				break;
			}
			case OPEN_LATER_THIS_YEAR:
			{
				mFSchau.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.state_later));
				break;
			}
		}
	
		}
		catch (Exception e)
		{			
			// Print out the exception
			String cMessage = e.getLocalizedMessage();
			// The GrundID is appended straight after the localized message with no separator, so a
			// message "x" with ID 42 gives "xGrundID=42". When getLocalizedMessage returns null,
			// string concatenation gives "nullGrundID=42".
			CInit.ErrorMessage("CDataView_Grund::OnLoad() Exception:", cMessage + "GrundID=" + String.format("%d", mInit.mGrundstueck.mGrundID), "", -1);
		}
		
		// EnSimiMAV status click
		mStatusEnSimiMAV.setOnClickListener(new View.OnClickListener()
		{
			// setOnClickListener replaces any earlier listener, so setting it again on each OnLoad
			// still leaves only one. The dialog gets the Grundstueck that is current at click
			// time, and UpdateEnSimiMAVStatus can repaint this cell on its own.
			@Override
			public void onClick(View v)
			{
				// Show the EnSimiMAV Dialog
				CDialogEnSimiMAVSelect oDialog = new CDialogEnSimiMAVSelect(mInit, mInit.mGrundstueck);
				oDialog.show(mInit.getFragmentManager(), "EnSimiMAV");
			}
		});
		
		// Transfer all data from the database to the GUI
		mDatumMessung.setText(mInit.mGrundstueck.getLetzteMessung());
		
		// The contract status appears as text only; no color is set for it.
		mStatusVertrag.setText(mInit.mGrundstueck.getVertragsstatus());
		
		// The stored Gashausschau number is used directly as the spinner position, so it must lie
		// in the 0 to 12 range of entries built in the constructor.
		mSpinnerStatusGashausschau.setSelection(mInit.mGrundstueck.getStatusGashausschau());

		mStatusFeuerstaette.setText(mInit.mGrundstueck.getBearbeitungFeuerstaette());
		// Unlike getBearbeitungFeuerstaette, this getter needs mInit to build its text.
		mStatusAbgasanlage.setText(mInit.mGrundstueck.getBearbeitungAbgasanlage(mInit));

		// Set the status colors
		switch(mInit.mGrundstueck.getStatusFeuerstaette(mInit,0))
		{
			// Each month cell maps the status code returned for its month index: 0 gives
			// state_unused, 1 gives state_red, 2 gives state_green and 3 gives state_yellow. Any
			// other code leaves the earlier color. These switches are outside the try, so an
			// exception from getStatusFeuerstaette leaves OnLoad, and the tabs below are not
			// rebuilt.
			case 0: mStatusFeuerstaetteJanuar.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.state_unused)); break;
			case 1: mStatusFeuerstaetteJanuar.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.state_red)); break;
			case 2: mStatusFeuerstaetteJanuar.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.state_green)); break;
			case 3: mStatusFeuerstaetteJanuar.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.state_yellow)); break;
		}

		switch(mInit.mGrundstueck.getStatusFeuerstaette(mInit,1))
		{
			case 0: mStatusFeuerstaetteFebruar.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.state_unused)); break;
			case 1: mStatusFeuerstaetteFebruar.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.state_red)); break;
			case 2: mStatusFeuerstaetteFebruar.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.state_green)); break;
			case 3: mStatusFeuerstaetteFebruar.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.state_yellow)); break;
		}

		
		switch(mInit.mGrundstueck.getStatusFeuerstaette(mInit,2))
		{
			case 0: mStatusFeuerstaetteMaerz.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.state_unused)); break;
			case 1: mStatusFeuerstaetteMaerz.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.state_red)); break;
			case 2: mStatusFeuerstaetteMaerz.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.state_green)); break;
			case 3: mStatusFeuerstaetteMaerz.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.state_yellow)); break;
		}

		
		switch(mInit.mGrundstueck.getStatusFeuerstaette(mInit,3))
		{
			case 0: mStatusFeuerstaetteApril.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.state_unused)); break;
			case 1: mStatusFeuerstaetteApril.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.state_red)); break;
			case 2: mStatusFeuerstaetteApril.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.state_green)); break;
			case 3: mStatusFeuerstaetteApril.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.state_yellow)); break;
		}

		
		switch(mInit.mGrundstueck.getStatusFeuerstaette(mInit,4))
		{
			case 0: mStatusFeuerstaetteMai.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.state_unused)); break;
			case 1: mStatusFeuerstaetteMai.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.state_red)); break;
			case 2: mStatusFeuerstaetteMai.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.state_green)); break;
			case 3: mStatusFeuerstaetteMai.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.state_yellow)); break;
		}

		
		switch(mInit.mGrundstueck.getStatusFeuerstaette(mInit,5))
		{
			case 0: mStatusFeuerstaetteJuni.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.state_unused)); break;
			case 1: mStatusFeuerstaetteJuni.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.state_red)); break;
			case 2: mStatusFeuerstaetteJuni.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.state_green)); break;
			case 3: mStatusFeuerstaetteJuni.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.state_yellow)); break;
		}

		
		switch(mInit.mGrundstueck.getStatusFeuerstaette(mInit,6))
		{
			case 0: mStatusFeuerstaetteJuli.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.state_unused)); break;
			case 1: mStatusFeuerstaetteJuli.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.state_red)); break;
			case 2: mStatusFeuerstaetteJuli.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.state_green)); break;
			case 3: mStatusFeuerstaetteJuli.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.state_yellow)); break;
		}

		
		switch(mInit.mGrundstueck.getStatusFeuerstaette(mInit,7))
		{
			case 0: mStatusFeuerstaetteAugust.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.state_unused)); break;
			case 1: mStatusFeuerstaetteAugust.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.state_red)); break;
			case 2: mStatusFeuerstaetteAugust.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.state_green)); break;
			case 3: mStatusFeuerstaetteAugust.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.state_yellow)); break;
		}

		
		switch(mInit.mGrundstueck.getStatusFeuerstaette(mInit,8))
		{
			case 0: mStatusFeuerstaetteSeptember.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.state_unused)); break;
			case 1: mStatusFeuerstaetteSeptember.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.state_red)); break;
			case 2: mStatusFeuerstaetteSeptember.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.state_green)); break;
			case 3: mStatusFeuerstaetteSeptember.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.state_yellow)); break;
		}

		
		switch(mInit.mGrundstueck.getStatusFeuerstaette(mInit,9))
		{
			case 0: mStatusFeuerstaetteOktober.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.state_unused)); break;
			case 1: mStatusFeuerstaetteOktober.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.state_red)); break;
			case 2: mStatusFeuerstaetteOktober.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.state_green)); break;
			case 3: mStatusFeuerstaetteOktober.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.state_yellow)); break;
		}

		
		switch(mInit.mGrundstueck.getStatusFeuerstaette(mInit,10))
		{
			case 0: mStatusFeuerstaetteNovember.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.state_unused)); break;
			case 1: mStatusFeuerstaetteNovember.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.state_red)); break;
			case 2: mStatusFeuerstaetteNovember.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.state_green)); break;
			case 3: mStatusFeuerstaetteNovember.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.state_yellow)); break;
		}

		
		switch(mInit.mGrundstueck.getStatusFeuerstaette(mInit,11))
		{
			case 0: mStatusFeuerstaetteDezember.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.state_unused)); break;
			case 1: mStatusFeuerstaetteDezember.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.state_red)); break;
			case 2: mStatusFeuerstaetteDezember.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.state_green)); break;
			case 3: mStatusFeuerstaetteDezember.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.state_yellow)); break;
		}

		// The Abgasanlage grid uses the same 0 to 3 codes and colors, asking getStatusAbgasanlage
		// for month indexes 0 to 11.
		switch(mInit.mGrundstueck.getStatusAbgasanlage(mInit, 0))
		{
			case 0: mStatusAbgasanlageJanuar.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.state_unused)); break;
			case 1: mStatusAbgasanlageJanuar.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.state_red)); break;
			case 2: mStatusAbgasanlageJanuar.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.state_green)); break;
			case 3: mStatusAbgasanlageJanuar.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.state_yellow)); break;
		}

		
		switch(mInit.mGrundstueck.getStatusAbgasanlage(mInit,1))
		{
			case 0: mStatusAbgasanlageFebruar.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.state_unused)); break;
			case 1: mStatusAbgasanlageFebruar.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.state_red)); break;
			case 2: mStatusAbgasanlageFebruar.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.state_green)); break;
			case 3: mStatusAbgasanlageFebruar.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.state_yellow)); break;
		}

		
		switch(mInit.mGrundstueck.getStatusAbgasanlage(mInit,2))
		{
			case 0: mStatusAbgasanlageMaerz.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.state_unused)); break;
			case 1: mStatusAbgasanlageMaerz.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.state_red)); break;
			case 2: mStatusAbgasanlageMaerz.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.state_green)); break;
			case 3: mStatusAbgasanlageMaerz.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.state_yellow)); break;
		}

		
		switch(mInit.mGrundstueck.getStatusAbgasanlage(mInit,3))
		{
			case 0: mStatusAbgasanlageApril.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.state_unused)); break;
			case 1: mStatusAbgasanlageApril.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.state_red)); break;
			case 2: mStatusAbgasanlageApril.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.state_green)); break;
			case 3: mStatusAbgasanlageApril.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.state_yellow)); break;
		}

		
		switch(mInit.mGrundstueck.getStatusAbgasanlage(mInit,4))
		{
			case 0: mStatusAbgasanlageMai.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.state_unused)); break;
			case 1: mStatusAbgasanlageMai.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.state_red)); break;
			case 2: mStatusAbgasanlageMai.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.state_green)); break;
			case 3: mStatusAbgasanlageMai.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.state_yellow)); break;
		}

		
		switch(mInit.mGrundstueck.getStatusAbgasanlage(mInit,5))
		{
			case 0: mStatusAbgasanlageJuni.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.state_unused)); break;
			case 1: mStatusAbgasanlageJuni.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.state_red)); break;
			case 2: mStatusAbgasanlageJuni.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.state_green)); break;
			case 3: mStatusAbgasanlageJuni.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.state_yellow)); break;
		}

		
		switch(mInit.mGrundstueck.getStatusAbgasanlage(mInit,6))
		{
			case 0: mStatusAbgasanlageJuli.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.state_unused)); break;
			case 1: mStatusAbgasanlageJuli.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.state_red)); break;
			case 2: mStatusAbgasanlageJuli.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.state_green)); break;
			case 3: mStatusAbgasanlageJuli.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.state_yellow)); break;
		}

		
		switch(mInit.mGrundstueck.getStatusAbgasanlage(mInit,7))
		{
			case 0: mStatusAbgasanlageAugust.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.state_unused)); break;
			case 1: mStatusAbgasanlageAugust.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.state_red)); break;
			case 2: mStatusAbgasanlageAugust.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.state_green)); break;
			case 3: mStatusAbgasanlageAugust.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.state_yellow)); break;
		}

		
		switch(mInit.mGrundstueck.getStatusAbgasanlage(mInit,8))
		{
			case 0: mStatusAbgasanlageSeptember.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.state_unused)); break;
			case 1: mStatusAbgasanlageSeptember.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.state_red)); break;
			case 2: mStatusAbgasanlageSeptember.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.state_green)); break;
			case 3: mStatusAbgasanlageSeptember.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.state_yellow)); break;
		}

		
		switch(mInit.mGrundstueck.getStatusAbgasanlage(mInit,9))
		{
			case 0: mStatusAbgasanlageOktober.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.state_unused)); break;
			case 1: mStatusAbgasanlageOktober.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.state_red)); break;
			case 2: mStatusAbgasanlageOktober.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.state_green)); break;
			case 3: mStatusAbgasanlageOktober.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.state_yellow)); break;
		}

		
		switch(mInit.mGrundstueck.getStatusAbgasanlage(mInit,10))
		{
			case 0: mStatusAbgasanlageNovember.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.state_unused)); break;
			case 1: mStatusAbgasanlageNovember.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.state_red)); break;
			case 2: mStatusAbgasanlageNovember.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.state_green)); break;
			case 3: mStatusAbgasanlageNovember.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.state_yellow)); break;
		}

		
		switch(mInit.mGrundstueck.getStatusAbgasanlage(mInit,11))
		{
			case 0: mStatusAbgasanlageDezember.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.state_unused)); break;
			case 1: mStatusAbgasanlageDezember.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.state_red)); break;
			case 2: mStatusAbgasanlageDezember.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.state_green)); break;
			case 3: mStatusAbgasanlageDezember.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.state_yellow)); break;
		}

		// Clear the Tab list
		mTabControl_Kommunikation.clearAllTabs();
		
		// Get a list of all Objects attached to this Object
		List <CKommunikation> _list = mInit.mGrundstueck.getKommunikationen();
		
		// Add all Objects to the List
		for(int i=0; i<_list.size(); i++)
		{
			// Each tab gets the tab control's context, mInit, this view and the CKommunikation it
			// edits, and is titled with that entry's getType. An empty list leaves the control
			// with no tabs, since it was just cleared.
			CTabEntry oTabEntry = new CDataView_Kommunikation(mTabControl_Kommunikation.getContext(), mInit, this,_list.get(i));
			oTabEntry.setTitle(_list.get(i).getType());
			mTabControl_Kommunikation.addTab(oTabEntry);
		}
	}

	/**
	 * Writes only the editable fields back: the address fields, Kurzruf, Blocknummer and the last
	 * Messung date are not saved here. The order of steps matters: the field values, then the tab
	 * contents, then persisting the Grundstueck, then resetting the street cache.
	 */
	@Override
	public void OnSave()
	{
		// All six Kehrtermine are written again from the field text, whether or not the picker
		// listeners already stored them.
		mInit.mGrundstueck.setKehrtermin1(mInit,mKehrtermin1.getText().toString());
		mInit.mGrundstueck.setKehrtermin2(mInit,mKehrtermin2.getText().toString());
		mInit.mGrundstueck.setKehrtermin3(mInit,mKehrtermin3.getText().toString());
		mInit.mGrundstueck.setKehrtermin4(mInit,mKehrtermin4.getText().toString());
		mInit.mGrundstueck.setKehrtermin5(mInit,mKehrtermin5.getText().toString());
		mInit.mGrundstueck.setKehrtermin6(mInit,mKehrtermin6.getText().toString());
		
		mInit.mGrundstueck.setDatumFBescheid(mDatumFBescheid.getText().toString());
		// The Feuerstaettenschau date is stored only here, since its picker has no listener; the
		// text watcher does not write it either.
		mInit.mGrundstueck.setFSchau(mFSchau.getText().toString());
		
		mInit.mGrundstueck.setLaufzettelKehrung(mLaufzettelKehrung.getText().toString());
		mInit.mGrundstueck.setInternesKennzeichen(mInternesKennzeichen.getText().toString());
		
		// The spinner position, from 0 to 12, is stored as the Gashausschau value and restored the
		// same way in OnLoad.
		mInit.mGrundstueck.setStatusGashausschau(mSpinnerStatusGashausschau.getSelectedItemPosition());
		
		// Each tab writes its own Kommunikation data before mInit.mGrundstueck.OnSave runs.
		mTabControl_Kommunikation.saveAllTabs();
		
		// Save the Grundstueck
		mInit.mGrundstueck.OnSave(mInit);

		// Reset the cache of the current street
		if(mInit.mCurrentStreet != null)
		{
			// When a street is current, its cache is reset after the save so that it is rebuilt
			// from the saved data; with no current street there is nothing to reset.
			mInit.mCurrentStreet.resetCache(mInit);
		}
	}

	// The main class wants us to activate a certain Kommunikation
	public void ActivateKommunikation(CSearchResult _Result)
	{
		// Check for the correct tab
		for(int i=0; i< mTabControl_Kommunikation.getlViewList().size(); i++)
		{
			// A linear scan over the tabs built by the last OnLoad. The cast relies on every tab
			// view being a CDataView_Kommunikation, which holds because OnLoad adds only those.
			// The first tab whose ID matches _Result.mDatabaseID is opened; if none matches,
			// nothing happens.
			if(((CDataView_Kommunikation)(mTabControl_Kommunikation.getlViewList().get(i))).mKommunikation.getKommunikationID() == _Result.mDatabaseID)
			{
				((CDataView_Kommunikation)(mTabControl_Kommunikation.getlViewList().get(i))).openTab();
				break;
			}
		}
	}

	/**
	 * Repaints only the EnSimiMAV cell with the same mapping as in OnLoad, so it can be refreshed
	 * without reloading the whole record. It has no DONE_NOK case and no try, so DONE_NOK keeps
	 * the earlier color and an exception from the getter reaches the caller.
	 */
	public void UpdateEnSimiMAVStatus()
	{
		// EnSimiMAV
		switch (mInit.mGrundstueck.getEnSimiMAVFeuerstaettenschauState().getEnSimiMAVState())
		{
			case NOT_NESSESSARY:
			{
				mStatusEnSimiMAV.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.state_unused));
				break;
			}
			case OPEN:
			{
				mStatusEnSimiMAV.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.state_red));
				break;
			}
			case DONE_OK:
			{
				mStatusEnSimiMAV.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.state_green));
				break;
			}
			case DEADLINE:
			{
				mStatusEnSimiMAV.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.state_yellow));
				break;
			}
			case DEADLINE_EXCEEDED:
			{
				mStatusEnSimiMAV.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.state_red));
				break;
			}
			case OPEN_LATER_THIS_YEAR:
			{
				mStatusEnSimiMAV.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.state_later));
				break;
			}
		}
	}

	public void doLayout()
	{
		// forceLayout only marks mVg to be laid out again in the next layout pass; it does not
		// start one by itself.
		mVg.forceLayout();
	}

}
