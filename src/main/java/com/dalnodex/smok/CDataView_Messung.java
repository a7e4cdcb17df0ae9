/*
 * Builds the editing tab for one measurement record (CMessung) of an installation and keeps the
 * widgets, a live evaluation (CMessungAuswerten) and the stored record in step. createTab picks
 * the pages from the record type and its no-access time: four Dunstabzug pages, or the combustion
 * pages (BImSchV, optional oil, CO or Sonstige, two protocol pages) and a no-access page. Each
 * page fills its widgets from the record in onCreate and writes them back in onSave. The outer
 * onSave runs the pages' saves, copies the evaluation flags, stores the record and refreshes the
 * installation view. The shared flag mLoadingDone and five recalculation watchers keep
 * programmatic field changes from starting recalculations, and SendMessergebnisXML feeds device
 * readings into the page fields.
 */
package com.dalnodex.smok;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.caverock.androidsvg.SVGImageView;
import com.dalnodex.database.CDatabase;
import com.dalnodex.guilibrary.CDatePicker;
import com.dalnodex.guilibrary.CInit;
import com.dalnodex.guilibrary.CMessungEditTextWatcher;
import com.dalnodex.guilibrary.CTabEntry;
import com.dalnodex.guilibrary.CTabPager;
import com.dalnodex.guilibrary.CTabPagerPage;
import com.dalnodex.guilibrary.CTriStateButton;
import com.dalnodex.objects.CMessung;
import com.dalnodex.objects.CMessungAuswerten;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/*
 * Measurement view: creates the header and tabs, loads and saves the
 * measurement and reads measurement results from XML.
 */
public class CDataView_Messung extends CTabEntry
{
	/**
	 * Shared application context. It supplies the Messkoffer list behind every kit spinner, the
	 * key-value store that remembers the last kit per fuel, the database year used as the default
	 * fee year, and the layout inflater each page uses to build its view.
	 */
	CInit mInit;
	/**
	 * Parent installation view. Its mAnlage tells which checks are due and supplies defaults such
	 * as nominal heat output. After every save or delete this view is reloaded and updated so that
	 * it shows the changed record.
	 */
	CDataView_Anlage mAnlageView;

	/**
	 * The record all pages share. Each page copies record values into its widgets in onCreate and
	 * copies widget contents back into the record in onSave.
	 */
	CMessung mMessung;
	/**
	 * Evaluation for the record's installation. The online watchers recalculate into its fields,
	 * OnDisplay seeds its OK flags from a stored record, and onSave copies those flags back. It is
	 * the hand-off point between the live calculation and the record.
	 */
	CMessungAuswerten mMessungAuswerten;
	
	Integer mAnlagenBetreiberMessungCount;

	/**
	 * Day and month with two digits and a four-digit year, separated by dots. It stamps the
	 * current day into the BImSchV or CO date field when a device reading arrives.
	 */
	SimpleDateFormat msDateFormat = new SimpleDateFormat("dd.MM.yyyy", Locale.GERMANY);
	/**
	 * Default deadline 42 days after this view is constructed: 42L * 86400 * 1000 = 3,628,800,000
	 * ms. That product is above the int range, so the long literal is needed. The value is
	 * computed once, so a view that stays open keeps the deadline from its construction.
	 */
	Date mDateFristBis = new Date(new Date().getTime() + 42L*86400*1000);	// 6 Wochen

	/**
	 * The five watchers are created in createTab, so createTab must run before OnDisplay, onSave
	 * or SendMessergebnisXML use them. The numbers 0 to 4 given to them in createTab select which
	 * evaluation each one runs.
	 */
	CMessungEditTextWatcher mAbgasverlustOnlineChangeWatcher;
	CMessungEditTextWatcher mCOOnlineChangeWatcher;
	CMessungEditTextWatcher mRussOnlineChangeWatcher;
	CMessungEditTextWatcher mDerivateOnlineChangeWatcher;
	CMessungEditTextWatcher mAbgaswegeOnlineChangeWatcher;

	/**
	 * Holds all pages and the left-side shortcut button. onSave hands page saving to it before it
	 * copies the evaluation flags into the record.
	 */
	CTabPager mTabPager;

	ViewGroup mViewGroup_MessungData;
	CDataView_Messung mOpenMessungView;
	
	/**
	 * Null whenever createTab did not create the CO page: Dunstabzug records, Sonstige records and
	 * stored no-access records. That is why most callers test it before use.
	 */
	public CTabPagerPage_Co mTabPageCO = null;
	/**
	 * Assigned in createTab before the CO page is constructed, so the CO page can reach it from
	 * its own onCreate.
	 */
	public CTabPagerPage_BImSchV mTabPageBImSchV = null;
	/**
	 * Created only for oil records. setMesskoffer and the focus listener skip it when it is null.
	 */
	public CTabPagerPage_Oel mTabPageOel = null;
	/**
	 * The four Dunstabzug pages exist only for Dunstabzug records. oMangelListener reads three of
	 * them and writes the fourth, so it needs all four to be present when it fires.
	 */
	private CTabPagerPage_Dunstabzugshaube mTabPage_Dunstabzugshaube = null;
	private CTabPagerPage_Dunstabzugleitungen mTabPage_DunstabzugLeitungen = null;
	private CTabPagerPage_Dunstabzugventilator mTabPage_Dunstabzugventilator = null;
	private CTabPagerPage_Dunstabzugmaengel mTabPage_Dunstabzugmaengel = null;
	public CTabPagerPage_Protokoll2 mTabPage_Protokoll2 = null;
	/**
	 * Header shortcut that jumps to the no-access page. It is created only when that page is
	 * added.
	 */
	SVGImageView mKeinZugangButton = null;
	/**
	 * Start button for the Ringspalt measurement, created by the CO page's onCreate next to its CO
	 * button.
	 */
	SVGImageView mRingspaltMessungButton;

	String mHeaderText;
	CDataView_Messung[] oMessungAttached;

	View mActiveMessungView;
	
	/**
	 * Three label lists, one per kit spinner: MIN1 for BImSchV and CO, MIN2 and MIN3 for oil. Each
	 * list holds one label per entry of mInit.mListMesskoffer in the same order. A spinner
	 * position is therefore also an index into that list when the chosen kit's MIN is looked up.
	 */
	List<String> spinnerMesskofferMIN1List;
	ArrayAdapter<String> spinnerMesskofferMIN1DataAdapter;
	List<String> spinnerMesskofferMIN2List;
	ArrayAdapter<String> spinnerMesskofferMIN2DataAdapter;
	List<String> spinnerMesskofferMIN3List;
	ArrayAdapter<String> spinnerMesskofferMIN3DataAdapter;
	
	/**
	 * Shared by the seven Dunstabzug defect check boxes: hood filter, hood, grease channel, three
	 * duct sections and fan. It ignores which box changed and rescans all seven, so the result
	 * depends only on their combined state.
	 */
	CompoundButton.OnCheckedChangeListener oMangelListener = new CompoundButton.OnCheckedChangeListener()
	{
		@Override
		public void onCheckedChanged(CompoundButton buttonView,
									 boolean isChecked)
		{
			// A single checked box is enough to force the defects result below.
			boolean bOneChecked=false;
			if (mTabPage_Dunstabzugshaube.getCheckBox_AerosolabscheiderMangel().isChecked())
				bOneChecked = true;
			if (mTabPage_Dunstabzugshaube.getCheckBox_HaubeMangel().isChecked())
				bOneChecked = true;
			if (mTabPage_Dunstabzugshaube.getCheckBox_FettfangrinneMangel().isChecked())
				bOneChecked = true;
			if (mTabPage_DunstabzugLeitungen.getCheckBox_LeitungenImAufstellraumMangel().isChecked())
				bOneChecked = true;
			if (mTabPage_DunstabzugLeitungen.getCheckBox_LeitungenAusserhalbAufstellraumMangel().isChecked())
				bOneChecked = true;
			if (mTabPage_DunstabzugLeitungen.getCheckBox_LeitungenAustrittsoeffnungMangel().isChecked())
				bOneChecked = true;
			if (mTabPage_Dunstabzugventilator.getCheckBox_VentilatorMangel().isChecked())
				bOneChecked = true;

			// With at least one defect, the defects page is set to "defects found" = 1 and "no
			// defects" = 0. Both buttons are then locked, so the user cannot contradict the check
			// boxes.
			if (bOneChecked)
			{
				mTabPage_Dunstabzugmaengel.getTriStateButton_DunstabzugMaengelFestgestellt().setState(1);
				mTabPage_Dunstabzugmaengel.getTriStateButton_DunstabzugKeineMaengel().setState(0);
				mTabPage_Dunstabzugmaengel.getTriStateButton_DunstabzugKeineMaengel().setEnabled(false);
				mTabPage_Dunstabzugmaengel.getTriStateButton_DunstabzugMaengelFestgestellt().setEnabled(false);
			}
			else
			{
				// With no box checked the two buttons are only unlocked. Their states stay as they
				// were, so clearing the last box does not switch back to "no defects".
				mTabPage_Dunstabzugmaengel.getTriStateButton_DunstabzugKeineMaengel().setEnabled(true);
				mTabPage_Dunstabzugmaengel.getTriStateButton_DunstabzugMaengelFestgestellt().setEnabled(true);
			}
		}
	};

	/**
	 * One instance serves every registered field. Its handler tells fields apart by object
	 * identity, so a field is recognised only if it is the same instance a page keeps in its
	 * field.
	 */
	COnFocusChange mFocusListener = new COnFocusChange();

	boolean mViewInitialized = false;
	/**
	 * Guard for the listeners. It is false until the first OnDisplay finishes, so changes made
	 * while pages are built and loaded start no recalculation. Listeners that change other widgets
	 * clear it while they work and set it again afterwards, so their own widget changes do not
	 * start further guarded listeners.
	 */
	boolean mLoadingDone = false;

	/**
	 * Only stores references and fills the kit label lists; no page exists until createTab. The
	 * record must not be null, because its installation is handed to the evaluator here.
	 */
	public CDataView_Messung(CInit _Init, CMessung _Messung, CDataView_Anlage _AnlageView)
	{
		super(CInit.mDisplayContext);
		mAnlageView = _AnlageView;
		mMessung = _Messung;
		mInit = _Init;
		mMessungAuswerten = new CMessungAuswerten(mMessung.mAnlage);
		spinnerMesskofferMIN1List = new ArrayList<>();
		spinnerMesskofferMIN1DataAdapter = new ArrayAdapter<>(CInit.mDisplayContext, android.R.layout.simple_spinner_item, spinnerMesskofferMIN1List);
		spinnerMesskofferMIN1DataAdapter.setDropDownViewResource(R.layout.spinnerdropdownlistitem_standard);
		spinnerMesskofferMIN2List = new ArrayList<>();
		spinnerMesskofferMIN2DataAdapter = new ArrayAdapter<>(CInit.mDisplayContext, android.R.layout.simple_spinner_item, spinnerMesskofferMIN2List);
		spinnerMesskofferMIN2DataAdapter.setDropDownViewResource(R.layout.spinnerdropdownlistitem_standard);
		spinnerMesskofferMIN3List = new ArrayList<>();
		spinnerMesskofferMIN3DataAdapter = new ArrayAdapter<>(CInit.mDisplayContext, android.R.layout.simple_spinner_item, spinnerMesskofferMIN3List);
		spinnerMesskofferMIN3DataAdapter.setDropDownViewResource(R.layout.spinnerdropdownlistitem_standard);

		// Each label reads "short - description". For example, short "K1" and description "Gas"
		// give "K1 - Gas". The same label goes into all three lists, so they stay index-aligned
		// with mListMesskoffer.
		for (int i = 0; i < mInit.mListMesskoffer.size(); i++)
		{
			spinnerMesskofferMIN1List.add(String.format("%s - %s",mInit.mListMesskoffer.get(i).mKurz, mInit.mListMesskoffer.get(i).mBezeichnung));
			spinnerMesskofferMIN2List.add(String.format("%s - %s",mInit.mListMesskoffer.get(i).mKurz, mInit.mListMesskoffer.get(i).mBezeichnung));
			spinnerMesskofferMIN3List.add(String.format("%s - %s",mInit.mListMesskoffer.get(i).mKurz, mInit.mListMesskoffer.get(i).mBezeichnung));
		}
	}

	/**
	 * Builds the tab header: the title from getTitle and a delete button that is either wired to a
	 * confirmation dialog or hidden.
	 */
	@Override
	public View createHeader()
	{
		View view = LayoutInflater.from(CInit.mDisplayContext).inflate(R.layout.messergebnisse_tabview, null);
		TextView tv = (TextView) view.findViewById(R.id.tabsText);
		// set the text to the title variable
		tv.setText(getTitle());
		ImageView oDeleteButton = (ImageView) view.findViewById(R.id.button_Delete);
		// Delete is offered only for records that allow deletion and are already stored. A new
		// record has nothing stored to delete.
		if (mMessung.canBeDeleted() && !mMessung.isNewMessung())
		{
			oDeleteButton.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Only the positive button acts. It deletes the record, lets the installation
					// re-check and store its Feuerstätten state, then reloads, updates and
					// redisplays the installation view.
					DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							switch (which)
							{
								case DialogInterface.BUTTON_POSITIVE:
									mMessung.deleteMessung();
									mAnlageView.mAnlage.CheckAndSaveFeuerstaettenState();
									mAnlageView.OnLoad();
									mAnlageView.OnUpdate();
									mAnlageView.OnDisplay();
									break;
								case DialogInterface.BUTTON_NEGATIVE:
									//No button clicked
									break;
							}
						}
					};
					AlertDialog.Builder builder = new AlertDialog.Builder(CInit.mDisplayContext);
					builder.setMessage("Sie möchten diese Messung löschen?\n\nSind sie sicher?").setPositiveButton("Ja", dialogClickListener)
							.setNegativeButton("Nein", dialogClickListener).show();
				}
			});
		}
		else
		{
			// GONE rather than INVISIBLE, so the header does not keep empty space for the button.
			oDeleteButton.setVisibility(View.GONE);
		}
		return view;
	}

	/**
	 * Chooses the pages from the record type and its no-access time. A new combustion record gets
	 * BImSchV, optional oil, CO or Sonstige, two protocol pages, the no-access page and its
	 * shortcut. A stored record with no-access time 0 gets only the measurement pages. A stored
	 * record with a no-access time gets only the no-access page. A Dunstabzug record gets its four
	 * pages.
	 */
	@Override
	public void createTab()
	{
		try
		{
			setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.messergebnis));

			// watcher types: 0 Abgasverlust, 1 CO, 2 Russ, 3 Derivate, 4 Abgaswege
			mAbgasverlustOnlineChangeWatcher = new CMessungEditTextWatcher(this, 0, mMessungAuswerten);
			mCOOnlineChangeWatcher = new CMessungEditTextWatcher(this, 1, mMessungAuswerten);
			mRussOnlineChangeWatcher = new CMessungEditTextWatcher(this, 2, mMessungAuswerten);
			mDerivateOnlineChangeWatcher = new CMessungEditTextWatcher(this, 3, mMessungAuswerten);
			mAbgaswegeOnlineChangeWatcher = new CMessungEditTextWatcher(this, 4, mMessungAuswerten);
			// The pager is built before any page so each page can be added in tab order.
			mTabPager = new CTabPager(CInit.mDisplayContext);

			// Measurement pages need a new record or a no-access time of 0. A non-zero time marks
			// a record stored as no-access.
			if (!mMessung.istDunstabzug())
			{
				if (mMessung.isNewMessung() || mMessung.getKeinZugang().getTime() == 0)
				{
					mTabPageBImSchV = new CTabPagerPage_BImSchV(mInit);
					mTabPager.AddPage(mTabPageBImSchV);
					// Oil records get the oil page between the BImSchV page and the CO or Sonstige
					// page.
					if (mMessung.istOel())
					{
						mTabPageOel = new CTabPagerPage_Oel(mInit);
						mTabPager.AddPage(mTabPageOel);
					}
					// Sonstige records get the Sonstige page instead of the CO page, which leaves
					// mTabPageCO null.
					if (mMessung.istSonstige())
					{
						mTabPager.AddPage(new CTabPagerPage_Sonstige(mInit));
					}
					else
					{
						mTabPageCO = new CTabPagerPage_Co(mInit);
						mTabPager.AddPage(mTabPageCO);
					}
					mTabPager.AddPage(new CTabPagerPage_Protokoll(mInit));
					mTabPage_Protokoll2 = new CTabPagerPage_Protokoll2(mInit);
					mTabPager.AddPage(mTabPage_Protokoll2);
				}
				// For a new record both conditions hold, so it shows the measurement pages and the
				// no-access page together. A stored record matches exactly one of the two.
				if (mMessung.isNewMessung() || mMessung.getKeinZugang().getTime() != 0)
				{
					// Final so that the click listener below can capture the page it selects.
					final CTabPagerPage_KeinZugang _KeinZugang = new CTabPagerPage_KeinZugang(mInit);
					mTabPager.AddPage(_KeinZugang);

					// The shortcut is sized from the header-bar button dimension, cast to whole
					// pixels for the layout params.
					mKeinZugangButton = new SVGImageView(CInit.mDisplayContext);
					mKeinZugangButton.setImageAsset("kein_zugang.svg");
					mKeinZugangButton.setLayoutParams(new LinearLayout.LayoutParams((int)CInit.mDisplayContext.getResources().getDimension(R.dimen.headerbar_buttonsize),(int)CInit.mDisplayContext.getResources().getDimension(R.dimen.headerbar_buttonsize)));
					mTabPager.AddLeftShortcutButton(mKeinZugangButton);

					mKeinZugangButton.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							mTabPager.selectPage(_KeinZugang);
						}
					});
				}
			}
			else	// dunstabzug
			{
				// The order of adding sets the tab order: hood, ducts, fan, defects.
				mTabPage_Dunstabzugshaube = new CTabPagerPage_Dunstabzugshaube(mInit);
				mTabPager.AddPage(mTabPage_Dunstabzugshaube);
			
				mTabPage_DunstabzugLeitungen = new CTabPagerPage_Dunstabzugleitungen(mInit);
				mTabPager.AddPage(mTabPage_DunstabzugLeitungen);

				mTabPage_Dunstabzugventilator = new CTabPagerPage_Dunstabzugventilator(mInit);
				mTabPager.AddPage(mTabPage_Dunstabzugventilator);

				mTabPage_Dunstabzugmaengel = new CTabPagerPage_Dunstabzugmaengel(mInit);
				mTabPager.AddPage(mTabPage_Dunstabzugmaengel);
			}

			// The pager is attached to this tab only after all pages are added.
			addView(mTabPager);

		}
		catch (Exception e)
		{
			// Any failure while building is reported and swallowed. The tab may then hold only the
			// pages added before the failure.
			CInit.ErrorMessage("CDataView_Messung::CreateTab()", e.getLocalizedMessage(), "Error", -1);
		}

	}

	/**
	 * Loading only redisplays; the record is not read again here.
	 */
	public void OnLoad()
	{
		OnDisplay();
	}


	@Override
	public void onClose()
	{
		// Closing the tab saves the current widget contents into the record.
		onSave();
	}

	@Override
	public void onShow()
	{
		// Refresh first, then SignApplicationActivity on the shared context.
		OnLoad();
		mInit.SignApplicationActivity();
	}

	/**
	 * Restores the evaluation state while all watchers are blocked, then marks loading as done.
	 * The order matters: the listeners that test mLoadingDone stay inactive until the restore is
	 * complete.
	 */
	public void OnDisplay()
	{
		try
		{
			mViewInitialized = false;
			mLoadingDone = false;
			// Blocked so that the field changes below start no recalculation.
			mAbgasverlustOnlineChangeWatcher.block();
			mCOOnlineChangeWatcher.block();
			mRussOnlineChangeWatcher.block();
			mDerivateOnlineChangeWatcher.block();
			mAbgaswegeOnlineChangeWatcher.block();

			// Starts on the CO page when the installation needs only a CO check and no BImSchV
			// check. Otherwise the pager keeps its current page.
			if (mAnlageView.mAnlage.needsMeasureCO(mInit) && !mAnlageView.mAnlage.needsMeasureBImSchV(mInit) && mTabPageCO != null)
			{
				mTabPager.selectPage(mTabPageCO);
			}

			// New records and Dunstabzug records keep the evaluator's current flags.
			if (!mMessung.istDunstabzug() && !mMessung.isNewMessung())
			{
				// Every stored OK flag is copied into the evaluator. onSave then writes the same
				// flags back unless a watcher recalculates them in between.
				mMessungAuswerten.mAnlageOK = mMessung.getAnlageOK();
				mMessungAuswerten.mAbgaswegeOK = mMessung.getAbgaswegeOK();
				mMessungAuswerten.mAbgasverlustOK = mMessung.getAbgasverlustOK();
				mMessungAuswerten.mCOOK = mMessung.getCOOK();
				mMessungAuswerten.mCOGehaltBImSchVOK = mMessung.getCOGehaltBImSchVOK();
				mMessungAuswerten.mDerivateOK = mMessung.getDerivateOK();
				mMessungAuswerten.mFeststoffOK = mMessung.getFeststoffOK();
				mMessungAuswerten.mRussOK = mMessung.getRussOK();
				mMessungAuswerten.mStaubgehaltOK = mMessung.getStaubgehaltOK();

				// The derivative and flue-route results are recalculated from the loaded widgets
				// while the watchers are still blocked.
				mDerivateOnlineChangeWatcher.onChange(null, 0);
				mAbgaswegeOnlineChangeWatcher.onChange(null, 0);
			}

			// Reached only if nothing above threw. After an exception both flags stay false and
			// the watchers stay blocked, so the guarded listeners stay inactive.
			mViewInitialized = true;
			mLoadingDone = true;
			mAbgasverlustOnlineChangeWatcher.unblock();
			mCOOnlineChangeWatcher.unblock();
			mRussOnlineChangeWatcher.unblock();
			mDerivateOnlineChangeWatcher.unblock();
			mAbgaswegeOnlineChangeWatcher.unblock();
		}
		catch (Exception e)
		{
			// Errors are reported through the shared context and not passed on.
			CInit.ErrorMessage("CDataView_Messung::OnDisplay()", e.getLocalizedMessage(), "Error", -1);
		}
	}

	/**
	 * Save order: the record prepares, every page writes its widgets through the pager, the
	 * evaluation flags are copied, the record is stored, and the installation view is refreshed.
	 * Because the pages save first, a no-access time written by the no-access page during this
	 * call is already visible to the check below.
	 */
	@Override
	public void onSave()
	{
		try
		{
			mMessung.onPrepareSave();
			mTabPager.onSave();
			if (!mMessung.istDunstabzug())
			{
				Date oKeinZugang=mMessung.getKeinZugang();
				// Evaluation flags are stored only for records without a no-access time. A
				// no-access record keeps whatever flags it had.
				if (oKeinZugang.getTime()==0)
				{
					mMessung.setAnlageOK(mMessungAuswerten.mAnlageOK);
					mMessung.setAbgasverlustOK(mMessungAuswerten.mAbgasverlustOK);
					mMessung.setAbgaswegeOK(mMessungAuswerten.mAbgaswegeOK);
					mMessung.setCOOK(mMessungAuswerten.mCOOK);
					mMessung.setCOGehaltBImSchVOK(mMessungAuswerten.mCOGehaltBImSchVOK);
					mMessung.setDerivateOK(mMessungAuswerten.mDerivateOK);
					mMessung.setFeststoffOK(mMessungAuswerten.mFeststoffOK);
					mMessung.setRussOK(mMessungAuswerten.mRussOK);
					mMessung.setStaubgehaltOK(mMessungAuswerten.mStaubgehaltOK);
				}
			}
			// The measurement itself is written only with valid data, but the Feuerstätten state
			// check and the Anlage view reload always run.
			if (mMessung.bHasValidData())
				mMessung.onSave(false);
			// The installation may be missing; the reload of its view below runs either way.
			if (mAnlageView.mAnlage != null)
			{
				mAnlageView.mAnlage.CheckAndSaveFeuerstaettenState();
			}
			// Reload and update the installation view so that it shows this save.
			mAnlageView.OnLoad();
			mAnlageView.OnUpdate();
		}
		catch (Exception e)
		{
			CInit.ErrorMessage("CDataView_Messung::onSave()", e.getLocalizedMessage(), "Error", -1);
		}
	}

	/**
	 * Parses a device result document, pushes each known value into a page field, then
	 * recalculates. Each value is the text seen before its closing tag. For <O2>4.2</O2> the start
	 * tag resets the text to empty, the text event stores "4.2", and the closing tag "O2" calls
	 * setSauerstoff("4.2").
	 */
	void SendMessergebnisXML(String _String)
	{

		try
		{
			// Text of the element being closed. It is reset on every start tag, so an empty
			// element yields "" rather than the previous element's value.
			String _Text = "";
			XmlPullParserFactory parserFactory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = parserFactory.newPullParser();
			// getBytes uses the platform default charset. Passing null as the encoding to setInput
			// lets the parser work out the encoding itself.
			InputStream is = new ByteArrayInputStream(_String.getBytes());
			// Namespace processing is off, so tag names are compared exactly as written, prefix
			// included.
			parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
			parser.setInput(is, null);

			// The loop walks events until END_DOCUMENT. Event types not handled in the switch pass
			// through untouched.
			int eventType = parser.getEventType();

			while (eventType != XmlPullParser.END_DOCUMENT)
			{
				// getName is null for text events; the name is only used for END_TAG.
				String _TagName = parser.getName();
				switch (eventType)
				{
					case XmlPullParser.START_TAG:
						_Text = new String();
						break;

					case XmlPullParser.TEXT:
					{
						_Text = parser.getText();
						String _Unit;
						_Unit = parser.getAttributeValue(null, "Unit");
						if (_Unit != null)
						{

							if (_Unit.equalsIgnoreCase("UNIT_VOL_PERCENT"))
							{
							}
							if (_Unit.equalsIgnoreCase("UNIT_PPM"))
							{
							}
							if (_Unit.equalsIgnoreCase("UNIT_MG_M3"))
							{
							}
						}

						break;
					}

					// Closing tags are matched by exact, case-sensitive name. Each match sends the
					// collected text to one field and leaves the switch. Names not listed are
					// ignored.
					case XmlPullParser.END_TAG:
						if (_TagName.equals("InstrumentId"))
						{
							// The instrument id picks its target kit field from its third and
							// fourth characters (see setMesskoffer).
							setMesskoffer(_Text);
							break;
						}
						if (_TagName.equals("O2"))
						{
							// An O2 reading also stamps today's date into the BImSchV date field.
							setSauerstoff(_Text);
							break;
						}

						if (_TagName.equals("CO2"))
						{
							setKohlendioxid(_Text);
							break;
						}

						if (_TagName.equals("T_Flue"))
						{
							setAbgastemperatur(_Text);
							break;
						}

						if (_TagName.equals("T_Air"))
						{
							setLufttemperatur(_Text);
							break;
						}

						if (_TagName.equals("P_Draft"))
						{
							setDruckkdifferenz(_Text);
							break;
						}
						if (_TagName.equals("T_Ring"))
						{
							setCORingspaltLufttemperatur(_Text);
							break;
						}
						if (_TagName.equals("P_Ring"))
						{
							setDruckdifferenzRingspalt(_Text);
							break;
						}
						if (_TagName.equals("O2_Exh"))
						{
							setAbgaswegeSauerstoffGehalt(_Text);
							break;
						}
						if (_TagName.equals("O2_Ring"))
						{
							setO2Ringspalt(_Text);
							break;
						}
						if (_TagName.equals("CO_Norm_Exh"))
						{
							// A CO reading also resets the "not measured" state on the CO page.
							setCOWert(_Text);
							break;
						}
						break;


				}
				try
				{
					eventType = parser.next();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}
		catch (XmlPullParserException e)
		{
		}
		// Runs after parsing, even after a parse error, so the flue-gas loss, CO and flue-route
		// results use whatever values arrived.
		mAbgasverlustOnlineChangeWatcher.onChange(null, 0);
		mCOOnlineChangeWatcher.onChange(null, 0);
		mAbgaswegeOnlineChangeWatcher.onChange(null, 0);
	}

	/**
	 * The Ringspalt, exhaust-oxygen and CO routes call the CO page without testing mTabPageCO, so
	 * they need that page to exist.
	 */
	private void setDruckdifferenzRingspalt(String _Text)
	{
		mTabPageCO.setEditText_DruckdifferenzImRingspalt(_Text);
	}

	private void setCORingspaltLufttemperatur(String _Text)
	{
		mTabPageCO.setLufttemperaturImRingspalt(_Text);
	}

	private void setO2Ringspalt(String _Text)
	{
		mTabPageCO.setEditText_O2Ringspalt(_Text);
	}

	private void setDruckkdifferenz(String _Text)
	{
		// The BImSchV routes likewise call mTabPageBImSchV directly and need that page to exist.
		mTabPageBImSchV.mEditText_Druckdifferenz.setText(_Text);
	}

	private void setLufttemperatur(String _Text)
	{
		mTabPageBImSchV.getEditTextLufttemperatur().setText(_Text);
	}

	private void setAbgastemperatur(String _Text)
	{
		mTabPageBImSchV.getEditTextAbgastemperatur().setText(_Text);
	}

	private void setKohlendioxid(String _Text)
	{
		mTabPageBImSchV.getEditTextKohlendioxid().setText(_Text);
	}

	private void setSauerstoff(String _Text)
	{
		// Any date already in the BImSchV field is replaced with today before the O2 value is set.
		mTabPageBImSchV.getEditTextDatumBImSchV().setText(msDateFormat.format(new Date()));
		mTabPageBImSchV.getEditTextSauerstoff().setText(_Text);
	}

	private void setAbgaswegeSauerstoffGehalt(String _Text)
	{
		mTabPageCO.setEditText_Sauerstoffgehalt(_Text);
	}

	/**
	 * Routes an instrument id by its characters at index 2 and 3; ids of four characters or fewer
	 * are ignored. Example: "01AV23" has 'A' and 'V' there and goes to MIN1, "01RZ23" goes to the
	 * oil page's MIN2, and any other id is dropped.
	 */
	private void setMesskoffer(String _Text)
	{
		if (_Text.length() > 4)
		{
			if (_Text.charAt(2) == 'A' && _Text.charAt(3) == 'V')
			{
				// MIN1 goes to the BImSchV page when it exists and to the CO page only otherwise.
				if (mTabPageBImSchV != null)
				{
					mTabPageBImSchV.getEditText_MesskofferMIN1().setText(_Text);
				}
				else if (mTabPageCO != null)
				{
					mTabPageCO.getEditText_COMesskofferMIN1().setText(_Text);
				}
			}

			if (_Text.charAt(2) == 'R' && _Text.charAt(3) == 'Z')
			{
				// Without an oil page an "RZ" id is dropped.
				if (mTabPageOel != null)
				{
					mTabPageOel.getEditText_MesskofferMIN2().setText(_Text);
				}
			}
		}
	}

	void setCOWert(String _Text)
	{
		 // Null or empty readings are ignored, so a missing CO value leaves the page unchanged.
		 if (_Text!=null && _Text.length()>0)
		 {
			 // Order: date, then "not measured" reset to 0, then the value. The reset can run the
			 // CO page's state listener, which may restore an earlier CO text. Setting the value
			 // last makes the device reading win.
			 mTabPageCO.setDatumCO(msDateFormat.format(new Date()));
			 mTabPageCO.setCONichtGemessen(0);
			 mTabPageCO.setCOWert(_Text);
		 }
	}


	// Reagiert auf Fokuswechsel der Eingabefelder und stößt die Online-Neuberechnungen an
	class COnFocusChange implements View.OnFocusChangeListener
	{
		/**
		 * True only while the work for a lost focus is handed to runOnUiThread. Focus callbacks
		 * arrive on the UI thread, where runOnUiThread runs the work at once. Focus losses caused
		 * by that work, such as clearFocus calls, are therefore ignored and cannot recurse.
		 */
		private boolean bBlock = false;
		
		@Override
		public void onFocusChange(View v, boolean hasFocus)
		{
			if (bBlock)
				return;
			
			// Gaining focus only moves the cursor to the end of the text, posted 50 ms later. No
			// recalculation happens on focus gain.
			if (hasFocus)
			{
				// Cursor verzögert ans Textende setzen
				final View v2 = v;
				((EditText)v2).postDelayed(new Runnable() {
					@Override 
					public void run() { 
						((EditText)v2).setSelection( ((EditText)v2).getText().length() );
					} 
				}, 50);
			} else {
				// Focus lost before the first OnDisplay finishes is ignored, so filling fields
				// during page creation starts no recalculation.
				if (!mLoadingDone)
					return;
				
				
				{
					bBlock = true;
					final View v2 = v;
							
					// Dispatches by the identity of the field that lost focus. A field not listed
					// here only gets the cursor handling above.
					Runnable Thread = new Runnable() {
						@Override
						public void run() {
	
							// The BImSchV fields are checked first. The CO and oil checks below
							// run on their own, whether or not a BImSchV branch matched.
							if (mTabPageBImSchV != null)
							{
								if (v2 == mTabPageBImSchV.getEditTextLufttemperatur() )
								{
									// Each branch detaches this listener from the field while it
									// works and re-attaches it afterwards. Focus changes on the
									// same field caused here therefore do not re-enter.
									v2.setOnFocusChangeListener(null);
	
									// With an empty air temperature nothing is copied and no
									// recalculation starts.
									if (	mTabPageBImSchV.getEditTextLufttemperatur().getText() != null &&
											!mTabPageBImSchV.getEditTextLufttemperatur().getText().toString().isEmpty()	)
									{
										// Falls die Temperatur geändert wird - Temperatur im Ringspalt anpassen
										if (mAnlageView.mCheckBox_RaumluftUnabhaengig != null && mAnlageView.mCheckBox_RaumluftUnabhaengig.isChecked())
										{
											// Only for installations marked room-air-independent
											// is the air temperature copied to the Ringspalt air
											// temperature. That setter also writes the value into
											// the record.
											String cLufttemperatur = mTabPageBImSchV.getEditTextLufttemperatur().getText().toString();
											if (mTabPageCO!= null )
												mTabPageCO.setLufttemperaturImRingspalt(cLufttemperatur);
										}
										// Datum aus der CO-Seite übernehmen, falls noch kein Datum eingetragen ist
										if (mTabPageCO != null && mTabPageBImSchV.getEditTextDatumBImSchV().getText() != null && mTabPageBImSchV.getEditTextDatumBImSchV().getText().toString().isEmpty())
										{
											// The CO page's date is preferred. Today's date fills
											// the BImSchV date only when the CO date is empty too.
											boolean bSet = false;
											if (mTabPageCO.getEditText_DatumCO().getText() != null && !mTabPageCO.getEditText_DatumCO().getText().toString().isEmpty())
											{
												mTabPageBImSchV.getEditTextDatumBImSchV().setText(mTabPageCO.getEditText_DatumCO().getText());
												bSet = true;
											}
											
											if (!bSet)
											{
												// Datumsfeld mit aktuellem Datum füllen
												mTabPageBImSchV.getEditTextDatumBImSchV().setText(CMessung.mDateFormat.format(new Date()));
											}
										}
										// Recalculate the flue-gas loss with the new air
										// temperature.
										mAbgasverlustOnlineChangeWatcher.onChange(v2, 0);
									}
									v2.setOnFocusChangeListener(mFocusListener);
								} else {
									if (v2 == mTabPageBImSchV.mEditText_UnverduennterCOGehalt) 
									{
										v2.setOnFocusChangeListener(null);
	
										// Setze Inhalt in CO-Wert und triggere Online-Neuberechnung
										String cCOGehalt = mTabPageBImSchV.mEditText_UnverduennterCOGehalt.getEditableText().toString();
										cCOGehalt = cCOGehalt.replace(',', '.');
										double dCOGehalt = 0;
										try {dCOGehalt = Double.parseDouble(cCOGehalt);} catch (Exception e) {dCOGehalt= 0;}
										if (mTabPageCO != null && mTabPageCO.getEditText_COWert() != null ) {
											// Copied into the CO field with two decimals in the
											// default locale: 12.5 gives "12.50" with a dot locale
											// and "12,50" with a German one. clearFocus keeps the
											// target field from staying focused.
											mTabPageCO.getEditText_COWert().setText(String.format("%.2f", dCOGehalt));
											mTabPageCO.getEditText_COWert().clearFocus();
										}
										// COOnlineChangeWatcher triggern
										mCOOnlineChangeWatcher.onChange(null, 0);
	
										v2.setOnFocusChangeListener(mFocusListener);
									} else if (	v2 == mTabPageBImSchV.getEditTextCOGehaltBImSchV() 			 ||
												v2 == mTabPageBImSchV.getEditText_LeistungBeiMessung()		 ||
												v2 == mTabPageBImSchV.getEditTextKohlendioxid()				 ||
												v2 == mTabPageBImSchV.getEditTextAbgastemperatur() ) {
										v2.setOnFocusChangeListener(null);
										mAbgasverlustOnlineChangeWatcher.onChange(v2, 0);
										v2.setOnFocusChangeListener(mFocusListener);
									} else if (v2 == mTabPageBImSchV.getEditTextSauerstoff())
									{
										v2.setOnFocusChangeListener(null);
										if (mTabPageCO != null )
										{
											EditText mEditTextSauerstoffgehalt = mTabPageCO.getEditTextSauerstoffgehalt();
											if 	(	mEditTextSauerstoffgehalt != null 
												 && mTabPageBImSchV != null)
											{
												String cO2 = mTabPageBImSchV.getEditTextSauerstoff().getText().toString();
												if (mTabPageCO.setSauerstoffgehaltIfEmpty(cO2))
												{
													// AbgasverlustOnlineChangeWatcher triggern
													mAbgasverlustOnlineChangeWatcher.onChange(v2, 0);
												}
												
											}
										}
										v2.setOnFocusChangeListener(mFocusListener);
									}
								}
							}
	
							if (mTabPageCO != null )
							{
								// Either oxygen field losing focus recomputes the shown
								// difference, reference minus annulus. Example: "21,00" and
								// "20,40" give 21.00 - 20.40 = 0.60. Both parses share one try: if
								// the reference fails both stay 0, and if only the annulus value
								// fails the result equals the reference, such as 21.00.
								if (v2 == mTabPageCO.mEditText_O2Ringspalt || v2 == mTabPageCO.mEditText_O2Bezug)
								{
									v2.setOnFocusChangeListener(null);
	
									String cO2Bezug = mTabPageCO.mEditText_O2Bezug.getEditableText().toString();
									if (cO2Bezug != null)
										cO2Bezug = cO2Bezug.replace(',', '.');
									String cO2Ringspalt = mTabPageCO.mEditText_O2Ringspalt.getEditableText().toString();
									if (cO2Ringspalt != null)
										cO2Ringspalt = cO2Ringspalt.replace(',', '.');
									double dO2Bezug = 0; 
									double dO2Ringspalt = 0;
									try {dO2Bezug =  Double.parseDouble(cO2Bezug); dO2Ringspalt =  Double.parseDouble(cO2Ringspalt);} catch (Exception e) {}
									mTabPageCO.mEditText_SauerstoffDifferenzImRingspalt.setText(String.format("%.2f", dO2Bezug-dO2Ringspalt));
									// clearFocus so the computed field is not left focused.
									mTabPageCO.mEditText_SauerstoffDifferenzImRingspalt.clearFocus();
										
									v2.setOnFocusChangeListener(mFocusListener);
								}	
								
								if (v2 == mTabPageCO.mEditText_Sauerstoffgehalt)
								{
									v2.setOnFocusChangeListener(null);
									// Exhaust oxygen drives the flue-route evaluation.
									mAbgaswegeOnlineChangeWatcher.onChange(v2, 0);
									v2.setOnFocusChangeListener(mFocusListener);
								}
								
								if (v2 == mTabPageCO.mEditText_COWert)
								{
									v2.setOnFocusChangeListener(null);
									// The CO value drives the CO evaluation.
									mCOOnlineChangeWatcher.onChange(v2, 0);
									v2.setOnFocusChangeListener(mFocusListener);
								}
							}
	
							if (mTabPageOel != null )
							{
								if (v2 == mTabPageOel.mEditText_Russzahlen)
								{
									v2.setOnFocusChangeListener(null);
									// Soot numbers drive the soot evaluation.
									mRussOnlineChangeWatcher.onChange(v2, 0);
									v2.setOnFocusChangeListener(mFocusListener);
								}
							}
	
						}
					};
					// Runs at once on the UI thread, so bBlock still covers this work.
					CInit.mMainActivity.runOnUiThread(Thread);
	
					// Released right after the work, so the next user focus change is handled
					// normally.
					bBlock = false;
				}
			}
		}
		
	}
	
	// ###### BImSchV Page ####################################################
	///////////////////////////////////////////////////////////////////////////
    public class CTabPagerPage_BImSchV extends CTabPagerPage {
        /**
         * Undiluted CO field. When it loses focus, its value is copied into the CO page's CO
         * field.
         */
        private EditText mEditText_UnverduennterCOGehalt = null;

        private EditText mEditTextCOGehaltBImSchV =null;
        /**
         * The four radio buttons store Messart as B = 0, C = 1, D = 2 and A = 3.
         */
        RadioButton mRadioButtonMessungA = null;
        RadioButton mRadioButtonMessungB = null;
        RadioButton mRadioButtonMessungC = null;
        RadioButton mRadioButtonMessungD = null;
        EditText mEditTextGebuehrenJahr = null;
        EditText mEditTextDatumBImSchV = null;
        CDatePicker mDatumBImSchVDatePicker = null;
        private EditText mEditTextLufttemperatur = null;
        private EditText mEditTextAbgastemperatur = null;
        private EditText mEditTextWaermetraegerTemperatur = null;
        private EditText mEditTextSauerstoff = null;
        private EditText mEditTextKohlendioxid = null;
        private EditText mEditText_Druckdifferenz = null;

        /**
         * Label and unit of the BImSchV CO field. For non-oil records they are hidden together
         * with the field.
         */
        private TextView mTextViewCOGehaltBImSchV = null;
        private TextView mTextViewCOGehaltBImSchVEinheit = null;

        private EditText mEditTextAbgasverlust = null;
        private EditText mEditTextErgebnis = null;
        private TextView mTextViewErgebnis = null;
        Spinner mSpinner_MesskofferMIN1 = null;
        EditText mEditText_MesskofferMIN1 = null;
        /**
         * Last spinner position handled. The listener writes a MIN only when the new position
         * differs, so the first selection callback at 0 does not replace a stored MIN. The CO
         * page's spinner updates this index as well.
         */
        int mSpinner_MesskofferMIN1Index = 0;
        public EditText mEditText_LeistungBeiMessung = null;

        SVGImageView mBImSchVMessungButton = null;
		
		// #################################################################################################
		// ############## Constructor ######################################################################
		// #################################################################################################
		
		public CTabPagerPage_BImSchV(CInit _Init)
		{
		    // Only inflates the layout; the widgets are looked up in onCreate.
		    super (_Init.getLayoutInflater().inflate(R.layout.messung_galleryview_bimschv, null));

		} // public CTabPagerPage_BImSchV(CInit _Init)

        /**
         * Wires the page in a fixed order: start button, widgets, kit spinner, then values from
         * the record or defaults for a new record, and finally the shared focus listener on the
         * input fields.
         */
        @Override
        public void onCreate() {
            // Button creation is wrapped in runOnUiThread, which runs it at once when onCreate is
            // already on the UI thread.
            Runnable _SVGThread = new Runnable() {
                @Override
                public void run() {
                    mBImSchVMessungButton = new SVGImageView(CInit.mDisplayContext);
                    mBImSchVMessungButton.setImageAsset("messgeraet.svg");
                    mBImSchVMessungButton.setLayoutParams(new LinearLayout.LayoutParams(CInit.dpToPx(38), CInit.dpToPx(38)));
                    LinearLayout _BImSchVMessungButtonLayout = (LinearLayout) mPageView.findViewById(R.id.layout_BImSchVMessungButton);
                    _BImSchVMessungButtonLayout.addView(mBImSchVMessungButton);
                    mBImSchVMessungButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens the start dialog for the installation with mode 0. The CO
                            // page's two buttons pass 2 and 1.
                            CDialogMessungStarten _DialogMessungStarten = new CDialogMessungStarten(mInit, mAnlageView.mAnlage, 0);
                            _DialogMessungStarten.show(CInit.getActivity().getFragmentManager(), "Messung starten");
                        }
                    });
                }
            };
            CInit.mMainActivity.runOnUiThread(_SVGThread);
            mRadioButtonMessungA = (RadioButton) mPageView.findViewById(R.id.radioButton_MessungA);
            mRadioButtonMessungB = (RadioButton) mPageView.findViewById(R.id.radioButton_MessungB);
            mRadioButtonMessungC = (RadioButton) mPageView.findViewById(R.id.radioButton_MessungC);
            mRadioButtonMessungD = (RadioButton) mPageView.findViewById(R.id.radioButton_MessungD);

            // The getters keep lookup, save marking and listener setup in one place. Later getter
            // calls return these same instances.
            mEditTextGebuehrenJahr = getEditTextGebuehrenJahr();
            mEditTextDatumBImSchV = getEditTextDatumBImSchV();
            mDatumBImSchVDatePicker = new CDatePicker(mInit, mEditTextDatumBImSchV, null);

            mEditTextLufttemperatur = getEditTextLufttemperatur();
            mEditText_UnverduennterCOGehalt = getEditText_UnverduennterCOGehalt();
            mEditTextAbgastemperatur = getEditTextAbgastemperatur();
            mEditTextWaermetraegerTemperatur = (EditText) mPageView.findViewById(R.id.editText_WaermetraegerTemperatur);
            mEditTextSauerstoff = (EditText) mPageView.findViewById(R.id.editText_Sauerstoff);

            mEditTextKohlendioxid = (EditText) mPageView.findViewById(R.id.editText_Kohlendioxid);
            mEditTextAbgasverlust = getEditTextAbgasverlust();
            mEditTextErgebnis = getEditTextErgebnis();
            mTextViewErgebnis = getTextViewErgebnis();
            mEditText_Druckdifferenz = (EditText) mPageView.findViewById(R.id.editText_Druckdifferenz);
            mEditText_LeistungBeiMessung = (EditText) mPageView.findViewById(R.id.editText_LeistungBeiMessung);
            mTextViewCOGehaltBImSchV = (TextView) mPageView.findViewById(R.id.textView_COGehaltBImSchV);
            mTextViewCOGehaltBImSchVEinheit = (TextView) mPageView.findViewById(R.id.textView_COGehaltBImSchVEinheit);
            mEditTextCOGehaltBImSchV = getEditTextCOGehaltBImSchV();
            // For non-oil records the BImSchV CO label, unit and field are hidden. The field is
            // still written back in onSave.
            if(!mMessung.istOel()){
                mTextViewCOGehaltBImSchV.setVisibility(View.GONE);
                mTextViewCOGehaltBImSchVEinheit.setVisibility(View.GONE);
                mEditTextCOGehaltBImSchV.setVisibility(View.GONE);
            }
            mSpinner_MesskofferMIN1 = (Spinner) mPageView.findViewById(R.id.spinner_MesskofferMIN1);
            // Called only for its side effect of looking up the MIN1 field.
            getEditText_MesskofferMIN1();

            mSpinner_MesskofferMIN1.setAdapter(spinnerMesskofferMIN1DataAdapter);
            mSpinner_MesskofferMIN1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(final AdapterView<?> parent, View view, final int pos, long id) {
                    // Example: with index 0, choosing position 2 writes
                    // mListMesskoffer.get(2).mMIN into this page's MIN1 field and, if the CO page
                    // exists, into its MIN1 field too. The index then becomes 2.
                    if(pos != mSpinner_MesskofferMIN1Index) {
                        if(mTabPageCO != null){
                            mTabPageCO.getEditText_COMesskofferMIN1().setText(mInit.mListMesskoffer.get(pos).mMIN);
                        }
                        mEditText_MesskofferMIN1.setText(mInit.mListMesskoffer.get(pos).mMIN);
                    }
                    mSpinner_MesskofferMIN1Index = pos;
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            // Selecting 0 matches the initial index 0, so this call writes no MIN.
            mSpinner_MesskofferMIN1.setSelection(0);

            if (!mMessung.isNewMessung()) {
                // Stored Messart 0 checks B, 1 checks C, 2 checks D and 3 checks A. Any other
                // value leaves all four unchecked.
                switch (mMessung.getMessart()) {
                    case 0:
                        mRadioButtonMessungB.setChecked(true);
                        break;
                    case 1:
                        mRadioButtonMessungC.setChecked(true);
                        break;
                    case 2:
                        mRadioButtonMessungD.setChecked(true);
                        break;
                    case 3:
                        mRadioButtonMessungA.setChecked(true);
                        break;
                }
                mEditTextDatumBImSchV.setText(mMessung.getDatumBImSchV());
                // Whole numbers use %d and decimals use %3.2f (at least three characters, two
                // decimals), both in the default locale.
                mEditTextLufttemperatur.setText(String.format("%d", mMessung.getLufttemperatur()));
                mEditTextAbgastemperatur.setText(String.format("%d", mMessung.getAbgastemperatur()));
                mEditTextWaermetraegerTemperatur.setText(String.format("%d", mMessung.getWaermetraegerTemperatur()));
                mEditTextSauerstoff.setText(String.format("%3.2f", mMessung.getSauerstoffgehalt()));
                mEditTextAbgasverlust.setText(String.format("%3.2f", mMessung.getAbgasverlust()));
                mEditTextKohlendioxid.setText(String.format("%3.2f", mMessung.getKohlendioxid()));
                mEditTextErgebnis.setText(String.format("%d", mMessung.getAbgasverlustGerundet()));
                // Shows the limit as "(max + tolerance) gerundet". For example, 11 and 1 give "(11
                // + 1) gerundet  ".
                mTextViewErgebnis.setText(String.format("(%d + %d) gerundet  ", mMessung.getMaxAbgasverlust(), mMessung.getToleranzpunkte()));
                mEditText_Druckdifferenz.setText(String.format("%3.2f", mMessung.getDruckdifferenz()));
                mEditText_LeistungBeiMessung.setText(String.format("%.2f", mMessung.getLeistungBeiMessung()));
                // A CO of 0 or below leaves the undiluted CO field blank.
                if(mMessung.getCOGehalt()>0){
                    mEditText_UnverduennterCOGehalt.setText(String.format("%3.1f", (mMessung.getCOGehalt())));
                }

                mEditText_MesskofferMIN1.setText(mMessung.getMesskofferMIN1());
                mEditTextCOGehaltBImSchV.setText(String.format("%d", mMessung.getCOGehaltBImSchV()));
                // Recalculate the flue-gas loss from the loaded values.
                mAbgasverlustOnlineChangeWatcher.onChange(null, 0);
            }
            else
            {
                // A new record defaults to B, stored as Messart 0.
                mRadioButtonMessungB.setChecked(true);

                // The date is prefilled only when the installation needs a BImSchV check.
                if(mAnlageView.mAnlage.needsMeasureBImSchV(mInit)){
                    mEditTextDatumBImSchV.setText(mMessung.getDatumBImSchV());
                }
                // Power at measurement defaults to the installation's nominal heat output, with
                // two decimals.
                mEditText_LeistungBeiMessung.setText(String.format("%.2f", mAnlageView.mAnlage.getNennwaermeleistung()));

                //Zuletzt genutzten Messkoffer passend zur Brennstoffart vorbelegen, sofern er noch in der Liste steht
                if(mMessung.istOel()){
                    // The remembered MIN is used only if it still equals the mMIN of a listed kit
                    // whose MIN is longer than four characters. Otherwise the field is left for
                    // the fallback below.
                    String _MesskofferMIN = mInit.getKeyValue("MesskofferOelMIN1", "");
                    if (!_MesskofferMIN.equals("")) {
                        for (int i = 0; i < mInit.mListMesskoffer.size(); i++) {
                            if (mInit.mListMesskoffer.get(i).mMIN.length() > 4) {
                                if (mInit.mListMesskoffer.get(i).mMIN.equals(_MesskofferMIN)) {
                                    mEditText_MesskofferMIN1.setText(_MesskofferMIN);
                                    break;
                                }
                            }
                        }
                    }
                }
                if(mMessung.istGas()){
                    String _MesskofferMIN = mInit.getKeyValue("MesskofferGasMIN1", "");
                    if (!_MesskofferMIN.equals("")) {
                        for (int i = 0; i < mInit.mListMesskoffer.size(); i++) {
                            if (mInit.mListMesskoffer.get(i).mMIN.length() > 4) {
                                if (mInit.mListMesskoffer.get(i).mMIN.equals(_MesskofferMIN)) {
                                    mEditText_MesskofferMIN1.setText(_MesskofferMIN);
                                    break;
                                }
                            }
                        }
                    }
                }
                //Sonst die erste MIN nehmen, die an der 3. und 4. Stelle "AV" hat
                if (mEditText_MesskofferMIN1.getText() == null) {
                    for (int i = 0; i < mInit.mListMesskoffer.size(); i++) {
                        if (mInit.mListMesskoffer.get(i).mMIN.length() > 4) {
                            if ((mInit.mListMesskoffer.get(i).mMIN.charAt(2)=='A') && (mInit.mListMesskoffer.get(i).mMIN.charAt(3)=='V')) {
                                mEditText_MesskofferMIN1.setText(mInit.mListMesskoffer.get(i).mMIN);
                                break;
                            }

                        }
                    }
                } else {
                    // A MIN text shorter than four characters, such as an empty one, is replaced
                    // by the first kit with 'A' and 'V' at index 2 and 3. It stays unchanged if no
                    // kit qualifies.
                    if (mEditText_MesskofferMIN1.getText().length() < 4) {
                        for (int i = 0; i < mInit.mListMesskoffer.size(); i++) {
                            if (mInit.mListMesskoffer.get(i).mMIN.length() > 4) {
                                if ((mInit.mListMesskoffer.get(i).mMIN.charAt(2)=='A') && (mInit.mListMesskoffer.get(i).mMIN.charAt(3)=='V')) {
                                    mEditText_MesskofferMIN1.setText(mInit.mListMesskoffer.get(i).mMIN);
                                    break;
                                }
                            }
                        }
                    }
                }
            }
            // Focus starts on the air temperature field. Gaining focus only moves the cursor, so
            // this starts no recalculation.
            mEditTextLufttemperatur.requestFocus();

            // Registers the shared focus listener. For fields fetched through getters it is
            // already set, so this repeats the same registration.
            mEditText_LeistungBeiMessung.setOnFocusChangeListener(mFocusListener);
            mEditTextKohlendioxid.setOnFocusChangeListener(mFocusListener);
            mEditTextAbgastemperatur.setOnFocusChangeListener(mFocusListener);
            mEditTextWaermetraegerTemperatur.setOnFocusChangeListener(mFocusListener);
            mEditTextSauerstoff.setOnFocusChangeListener(mFocusListener);
            mEditTextLufttemperatur.setOnFocusChangeListener(mFocusListener);

            mEditText_Druckdifferenz.setOnFocusChangeListener(mFocusListener);
        }

        @Override
        public void onDisplay() {
            // A stored record with a no-access time gets every widget on this page locked.
            if((!mMessung.isNewMessung()) && (mMessung.getKeinZugang().getTime() != 0)){
                mEditText_UnverduennterCOGehalt.setEnabled(false);
                mEditTextCOGehaltBImSchV.setEnabled(false);
                mRadioButtonMessungA.setEnabled(false);
                mRadioButtonMessungB.setEnabled(false);
                mRadioButtonMessungC.setEnabled(false);
                mRadioButtonMessungD.setEnabled(false);
                mEditTextGebuehrenJahr.setEnabled(false);
                mEditTextDatumBImSchV.setEnabled(false);

                mEditTextLufttemperatur.setEnabled(false);
                mEditTextAbgastemperatur.setEnabled(false);
                mEditTextWaermetraegerTemperatur.setEnabled(false);
                mEditTextSauerstoff.setEnabled(false);

                mEditTextKohlendioxid.setEnabled(false);
                mEditText_Druckdifferenz.setEnabled(false);

                mTextViewCOGehaltBImSchV.setEnabled(false);
                mTextViewCOGehaltBImSchVEinheit.setEnabled(false);

                mEditTextAbgasverlust.setEnabled(false);
                mEditTextErgebnis.setEnabled(false);
                mTextViewErgebnis.setEnabled(false);
                mSpinner_MesskofferMIN1.setEnabled(false);
                mEditText_MesskofferMIN1.setEnabled(false);
                mEditText_LeistungBeiMessung.setEnabled(false);
            }
        }

        @Override
        public void onSave() {
            // Only a checked button writes Messart. With none checked the stored Messart stays as
            // it was.
            if (mRadioButtonMessungB != null) {
                if (mRadioButtonMessungB.isChecked()) {
                    mMessung.setMessart(0);
                }
            }
            if (mRadioButtonMessungC != null) {
                if (mRadioButtonMessungC.isChecked()) {
                    mMessung.setMessart(1);
                }
            }
            if (mRadioButtonMessungD != null) {
                if (mRadioButtonMessungD.isChecked()) {
                    mMessung.setMessart(2);
                }
            }
            if (mRadioButtonMessungA != null) {
                if (mRadioButtonMessungA.isChecked()) {
                    mMessung.setMessart(3);
                }
            }
            // The null checks cover widgets that were never looked up; such fields leave their
            // record values untouched.
            if (mEditTextGebuehrenJahr != null) {
                mMessung.setGebuehrenJahr(mEditTextGebuehrenJahr.getText().toString());
            }
            if (mEditTextLufttemperatur != null) {
                mMessung.setLufttemperatur(mEditTextLufttemperatur.getText().toString());
            }
            if (mEditTextAbgastemperatur != null) {
                mMessung.setAbgastemperatur(mEditTextAbgastemperatur.getText().toString());
            }
            if (mEditTextDatumBImSchV != null) {
                mMessung.setDatumBImSchV(mEditTextDatumBImSchV.getText().toString());
            }
            if (mEditTextWaermetraegerTemperatur != null) {
                mMessung.setWaermetraegerTemperatur(mEditTextWaermetraegerTemperatur.getText().toString());
            }
            if (mEditTextSauerstoff != null) {
                mMessung.setSauerstoff(mEditTextSauerstoff.getText().toString());
            }
            if (mEditTextAbgasverlust != null) {
                mMessung.setAbgasverlust(mEditTextAbgasverlust.getText().toString());
            }
            if (mEditTextKohlendioxid != null) {
                mMessung.setKohlendioxid(mEditTextKohlendioxid.getText().toString());
            }
            // The rounded loss, the maximum and the tolerance points come from the evaluator, not
            // from widgets.
            if (mMessungAuswerten != null) {
                mMessung.setAbgasverlustGerundet(mMessungAuswerten.mGerundeterAbgasverlust);
                mMessung.setMaxAbgasverlust(mMessungAuswerten.mMaxAbgasverlust);
                mMessung.setToleranzpunkte(mMessungAuswerten.mToleranzpunkte);
            }
            if (mEditText_Druckdifferenz != null) {
                mMessung.setDruckdifferenz(mEditText_Druckdifferenz.getText().toString());
            }
            if (mEditText_LeistungBeiMessung != null) {
                mMessung.setLeistungBeiMessung(mEditText_LeistungBeiMessung.getText().toString());
            }
            if(mEditTextCOGehaltBImSchV != null){
                mMessung.setCOGehaltBImSchV(mEditTextCOGehaltBImSchV.getText().toString());
            }
            if (mEditText_MesskofferMIN1 != null) {
                mMessung.setMesskofferMIN1(mEditText_MesskofferMIN1.getText().toString());
                if(mMessung.isNewMessung()){//Den Messkoffer also nur überschreiben, wenn man erstellt
                    // Only gas records are remembered under the gas key; every other fuel uses the
                    // oil key.
                    if(mMessung.istGas()){
                        mInit.setKeyValue("MesskofferGasMIN1", mEditText_MesskofferMIN1.getText().toString());
                    }else {
                        mInit.setKeyValue("MesskofferOelMIN1", mEditText_MesskofferMIN1.getText().toString());
                    }
                }
            }
            // Recalculate once more with the values just saved.
            mAbgasverlustOnlineChangeWatcher.onChange(null, 0);
        }

        /**
         * Lazy getter: the first call marks the page for saving, finds the widget and attaches the
         * shared focus listener. Later calls return the cached instance; the getters below follow
         * the same pattern.
         */
        public EditText getEditText_UnverduennterCOGehalt(){
            if(mEditText_UnverduennterCOGehalt == null){
                setSaveEnabled();
                mEditText_UnverduennterCOGehalt = (EditText) mPageView.findViewById(R.id.editText_UnverduennterCOGehalt);
                mEditText_UnverduennterCOGehalt.setOnFocusChangeListener(mFocusListener);
            }
            return mEditText_UnverduennterCOGehalt;
        }
        public EditText getEditTextCOGehaltBImSchV(){
            if(mEditTextCOGehaltBImSchV == null){
                setSaveEnabled();
                mEditTextCOGehaltBImSchV = (EditText) mPageView.findViewById(R.id.editText_COGehaltBImSchV);
                mEditTextCOGehaltBImSchV.setOnFocusChangeListener(mFocusListener);
            }
            return mEditTextCOGehaltBImSchV;
        }
        public EditText getEditTextLufttemperatur(){
            if(mEditTextLufttemperatur == null){
                setSaveEnabled();
                mEditTextLufttemperatur = (EditText) mPageView.findViewById(R.id.editText_Lufttemperatur);
                mEditTextLufttemperatur.setOnFocusChangeListener(mFocusListener);
            }
            return mEditTextLufttemperatur;
        }
        public EditText getEditTextSauerstoff() {
            if(mEditTextSauerstoff == null){
                setSaveEnabled();
                mEditTextSauerstoff = (EditText) mPageView.findViewById(R.id.editText_Sauerstoff);
                mEditTextSauerstoff.setOnFocusChangeListener(mFocusListener);
            }
            return mEditTextSauerstoff;
        }
        public EditText getEditTextAbgastemperatur() {
            if(mEditTextAbgastemperatur == null){
                setSaveEnabled();
                mEditTextAbgastemperatur = (EditText) mPageView.findViewById(R.id.editText_Abgastemperatur);
                mEditTextAbgastemperatur.setOnFocusChangeListener(mFocusListener);
            }
            return mEditTextAbgastemperatur;
        }

		public EditText getEditTextGebuehrenJahr() {

			if (this.mEditTextGebuehrenJahr == null) {
				this.setSaveEnabled();
				this.mEditTextGebuehrenJahr = (EditText) this.mPageView
						.findViewById(R.id.editText_GebuehrenJahr);
				// Uses the stored fee year, else the database year, padded to four digits: 7 gives
				// "0007", and a four-digit year is unchanged.
				if (!mMessung.isNewMessung())
					mEditTextGebuehrenJahr.setText(String.format("%04d",
							mMessung.getGebuehrenJahr()));
				else
					mEditTextGebuehrenJahr.setText(String.format("%04d", mInit.mDatabase.mJahr));
				this.mEditTextGebuehrenJahr
						.setOnFocusChangeListener(mFocusListener);
			}
			return this.mEditTextGebuehrenJahr;
		}

		public EditText getEditTextDatumBImSchV() {

			if (this.mEditTextDatumBImSchV == null) {
				this.setSaveEnabled();
				this.mEditTextDatumBImSchV = (EditText) this.mPageView
						.findViewById(R.id.editText_DatumBImSchV);
				this.mEditTextDatumBImSchV
						.setOnFocusChangeListener(mFocusListener);
			}
			return this.mEditTextDatumBImSchV;
		}

		public EditText getEditTextKohlendioxid() {

			if (this.mEditTextKohlendioxid == null) {
				this.setSaveEnabled();
				this.mEditTextKohlendioxid = (EditText) this.mPageView
						.findViewById(R.id.editText_Kohlendioxid);
				this.mEditTextKohlendioxid
						.setOnFocusChangeListener(mFocusListener);
			}
			return this.mEditTextKohlendioxid;
		}

		public EditText getEditTextAbgasverlust() {

			if (this.mEditTextAbgasverlust == null) {
				this.setSaveEnabled();
				this.mEditTextAbgasverlust = (EditText) this.mPageView
						.findViewById(R.id.editText_Abgasverlust);
				this.mEditTextAbgasverlust
						.setOnFocusChangeListener(mFocusListener);
			}
			return this.mEditTextAbgasverlust;
		}

		public EditText getEditTextErgebnis() {

			if (this.mEditTextErgebnis == null) {
				this.setSaveEnabled();
				this.mEditTextErgebnis = (EditText) this.mPageView
						.findViewById(R.id.editText_Ergebnis);
				this.mEditTextErgebnis.setOnFocusChangeListener(mFocusListener);
			}
			return this.mEditTextErgebnis;
		}

		public TextView getTextViewErgebnis() {

			if (this.mTextViewErgebnis == null) {
				this.setSaveEnabled();
				this.mTextViewErgebnis = (TextView) this.mPageView
						.findViewById(R.id.textView_Ergebnis);
				this.mTextViewErgebnis
						.setOnFocusChangeListener(mFocusListener);
			}
			return this.mTextViewErgebnis;
		}

		/**
		 * Declared to return TextView although the cached field is an EditText.
		 */
		public TextView getEditText_MesskofferMIN1() {

			if (this.mEditText_MesskofferMIN1 == null) {
				this.setSaveEnabled();
				this.mEditText_MesskofferMIN1 = (EditText) this.mPageView
						.findViewById(R.id.editText_MesskofferMIN1);
			}
			return this.mEditText_MesskofferMIN1;
		}
		
		public EditText getEditText_LeistungBeiMessung() {

			if (this.mEditText_LeistungBeiMessung == null) {
				this.setSaveEnabled();
				this.mEditText_LeistungBeiMessung = (EditText) this.mPageView
						.findViewById(R.id.editText_LeistungBeiMessung);
				this.mEditText_LeistungBeiMessung
					.setOnFocusChangeListener(mFocusListener);
			}
			return this.mEditText_LeistungBeiMessung;
		}		
    }
	
	//TabPage CO
	public class CTabPagerPage_Co extends CTabPagerPage {
		SVGImageView mCOMessungButton;
		
		EditText mEditText_DatumCO = null;

		/**
		 * The first call also attaches a date picker to the CO date field.
		 */
		public EditText getEditText_DatumCO() {

			if (this.mEditText_DatumCO == null) {
				this.setSaveEnabled();
				this.mEditText_DatumCO = (EditText) this.mPageView
						.findViewById(R.id.editText_DatumCO);
				this.mDatumCODatePicker = new CDatePicker(mInit,
						this.mEditText_DatumCO, null);
			}
			return this.mEditText_DatumCO;
		}

		CDatePicker mDatumCODatePicker = null;

		/**
		 * Two-state flag where 1 means CO was not measured. It matches a negative stored CO value.
		 */
		CTriStateButton mTriStateButton_CONichtGemessen = null;

		EditText mEditText_COUmgebung = null;

		public EditText getEditText_COWert() {

			if (this.mEditText_COWert == null) {
				this.setSaveEnabled();
				this.mEditText_COWert = (EditText) this.mPageView
						.findViewById(R.id.editText_COWert);
				// For a stored record, a negative CO disables the field and leaves it empty.
				// Otherwise the field shows the value with one decimal.
				if (!mMessung.isNewMessung()) {
					if (mMessung.getCOGehalt() < 0) {
						this.mEditText_COWert.setEnabled(false);
					} else {
						this.mEditText_COWert.setEnabled(true);
						this.mEditText_COWert.setText(String.format("%3.1f",
								mMessung.getCOGehalt()));
					}
				}
			}
			return this.mEditText_COWert;
		}

		EditText mEditText_COWert = null;

		EditText mEditText_SauerstoffDifferenzImRingspalt = null;
		EditText mEditText_O2Bezug = null;
		EditText mEditText_O2Ringspalt = null;
		EditText mEditText_Sauerstoffgehalt = null;
		/*
		 * Hier wird OtO² bzw. O_2DBM eingegeben
		 */
		public boolean setSauerstoffgehaltIfEmpty(String cO2) {
			boolean _retVal = false;
			if (this.getEditTextSauerstoffgehalt().getText() == null) {
				this.mEditText_Sauerstoffgehalt.setText(cO2);
				this.mEditText_Sauerstoffgehalt.clearFocus();
				_retVal = true;
			} else if (this.mEditText_Sauerstoffgehalt.getText().toString()
					.isEmpty()) {
				this.mEditText_Sauerstoffgehalt.setText(cO2);
				this.mEditText_Sauerstoffgehalt.clearFocus();
				_retVal = true;
			}
			return _retVal;
		}
		public EditText getEditTextSauerstoffgehalt() {

			if (this.mEditText_Sauerstoffgehalt == null) {
				this.setSaveEnabled();
				this.mEditText_Sauerstoffgehalt = (EditText) this.mPageView
						.findViewById(R.id.editText_Sauerstoffgehalt);
				if (!mMessung.isNewMessung()) {
					// A stored record shows the exhaust oxygen with two decimals.
					this.mEditText_Sauerstoffgehalt.setText(String.format("%3.2f", mMessung.getSauerstoffgehaltImAbgas()));
				}
			}
			return this.mEditText_Sauerstoffgehalt;
		}

		EditText mEditText_LufttemperaturImRingspalt = null;
		
		public EditText getEditTextLufttemperaturImRingspalt() {

			if (this.mEditText_LufttemperaturImRingspalt == null) {
				this.setSaveEnabled();
				this.mEditText_LufttemperaturImRingspalt = (EditText) this.mPageView
						.findViewById(R.id.editText_LufttemperaturImRingspalt);
				if (!mMessung.isNewMessung())
					this.mEditText_LufttemperaturImRingspalt.setText(mMessung.getLufttemperaturImRingspalt().toString());
			}
			return this.mEditText_LufttemperaturImRingspalt;
		}
		
		/**
		 * Writes the Ringspalt air temperature into both the field and the record, then drops
		 * focus from the field.
		 */
		public void setLufttemperaturImRingspalt(String cLufttemperatur) {
			this.getEditTextLufttemperaturImRingspalt();
			this.mEditText_LufttemperaturImRingspalt.setText(cLufttemperatur);
			mMessung.setLufttemperaturImRingspalt(cLufttemperatur);
			this.mEditText_LufttemperaturImRingspalt.clearFocus();
		}
		
		EditText mEditText_DruckdifferenzImRingspalt = null;

		public EditText getEditText_O2Ringspalt() {

			if (this.mEditText_O2Ringspalt == null) {
				this.setSaveEnabled();
				this.mEditText_O2Ringspalt = (EditText) this.mPageView
						.findViewById(R.id.editText_O2Ringspalt);
				if (!mMessung.isNewMessung()) {
					this.mEditText_O2Ringspalt.setText(String.format("%3.2f",
							mMessung.getO2Ringspalt()));
				}
			}
			return this.mEditText_O2Ringspalt;
		}

		public EditText getEditText_DruckdifferenzImRingspalt() {

			if (this.mEditText_DruckdifferenzImRingspalt == null) {
				this.setSaveEnabled();
				this.mEditText_DruckdifferenzImRingspalt = (EditText) this.mPageView
						.findViewById(R.id.editText_DruckdifferenzImRingspalt);
				if (!mMessung.isNewMessung())
					this.mEditText_DruckdifferenzImRingspalt.setText(mMessung.getDruckdifferenzImRingspalt().toString());
			}
			return this.mEditText_DruckdifferenzImRingspalt;
		}
		
		Spinner mSpinner_COMesskofferMIN1 = null;
		EditText mEditText_COMesskofferMIN1 = null;

		/**
		 * Uses the same resource id as the BImSchV MIN1 field but looks it up in this page's own
		 * view, so it is a separate widget.
		 */
		public EditText getEditText_COMesskofferMIN1() {

			if (this.mEditText_COMesskofferMIN1 == null) {
				this.setSaveEnabled();
				this.mEditText_COMesskofferMIN1 = (EditText) this.mPageView
						.findViewById(R.id.editText_MesskofferMIN1);
			}
			return this.mEditText_COMesskofferMIN1;
		}

		/**
		 * CO text saved when the state switches to "not measured" and restored when it switches
		 * back. It is null until the first such switch.
		 */
		private String mTempStoreCOWert = null;

		public CTabPagerPage_Co(CInit _Init) {
			super(_Init.getLayoutInflater().inflate(
					R.layout.messung_galleryview_co, null));
		}

		@Override
		public void onCreate() {
			// The runnable is run directly on the calling thread; it is not posted.
			new Runnable() {
				@Override
				public void run() {
					mCOMessungButton = new SVGImageView(CInit.mDisplayContext);
					mCOMessungButton.setImageAsset("messgeraet.svg");
					mCOMessungButton.setLayoutParams(new LinearLayout.LayoutParams(CInit.dpToPx(38), CInit.dpToPx(38)));
					LinearLayout _COMessungButtonLayout = (LinearLayout) mPageView.findViewById(R.id.layout_COMessungButton);
					_COMessungButtonLayout.addView(mCOMessungButton);
					mCOMessungButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Start dialog with mode 2 for CO. The Ringspalt button below passes
							// 1.
							CDialogMessungStarten _DialogMessungStarten = new CDialogMessungStarten(CDataView_Messung.this.mInit, CDataView_Messung.this.mAnlageView.mAnlage, 2);
							_DialogMessungStarten.show(CInit.getActivity()
									.getFragmentManager(), "Messung starten");								
						}
					});
					
					mRingspaltMessungButton = new SVGImageView(CInit.mDisplayContext);
					mRingspaltMessungButton.setImageAsset("messgeraet.svg");
					mRingspaltMessungButton.setLayoutParams(new LinearLayout.LayoutParams(CInit.dpToPx(38), CInit.dpToPx(38)));
					LinearLayout _RingspaltMessungButtonLayout = (LinearLayout) mPageView.findViewById(R.id.layout_RingspaltMessungButton);
					_RingspaltMessungButtonLayout.addView(mRingspaltMessungButton);
					mRingspaltMessungButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							CDialogMessungStarten _DialogMessungStarten = new CDialogMessungStarten(CDataView_Messung.this.mInit, CDataView_Messung.this.mAnlageView.mAnlage, 1);
							_DialogMessungStarten.show(CInit.getActivity()
									.getFragmentManager(), "Messung starten");								
						}
					});					
				}
			}.run();

			// The CO and ambient fields are assigned before the state listener below is attached,
			// because that listener uses them.
			this.mEditText_DatumCO = this.getEditText_DatumCO();
			this.mTriStateButton_CONichtGemessen = getTriStateButton_CONichtGemessen();
			this.mEditText_COWert = this.getEditText_COWert();
			this.mEditText_COUmgebung = (EditText) this.mPageView
					.findViewById(R.id.editText_COUmgebung);

			getTriStateButton_CONichtGemessen().setOnChangeListener(
					new CTriStateButton.OnChangeListener() {
						@Override
						public void onChange(View v, int nStateNew) {
							// Ignored while loading. Otherwise mLoadingDone is cleared while the
							// fields change, so other guarded listeners do not react, and is set
							// again at the end.
							if (!mLoadingDone) {
								return;
							}
							mLoadingDone = false;
							switch (nStateNew) {
							// State 0 re-enables both fields and restores the saved CO text, if
							// one exists.
							case 0:
								mEditText_COWert.setEnabled(true);
								mEditText_COUmgebung.setEnabled(true);
								if (mTempStoreCOWert != null)
									mEditText_COWert.setText(mTempStoreCOWert);
								break;
							// State 1 remembers the CO text, clears it and disables both fields.
							case 1:
								mEditText_COWert.setEnabled(false);
								mTempStoreCOWert = mEditText_COWert.getText()
										.toString();
								mEditText_COWert.setText("");
								mEditText_COUmgebung.setEnabled(false);
								break;
							default:
								break;
							}
							mLoadingDone = true;
						}
					});

			this.mEditText_Sauerstoffgehalt = this
					.getEditTextSauerstoffgehalt();

			this.mEditText_SauerstoffDifferenzImRingspalt = (EditText) this.mPageView
					.findViewById(R.id.editText_SauerstoffDifferenzImRingspalt);

			this.mEditText_LufttemperaturImRingspalt = this
					.getEditTextLufttemperaturImRingspalt();
			this.mEditText_DruckdifferenzImRingspalt = this
					.getEditText_DruckdifferenzImRingspalt();
			this.mEditText_O2Bezug = (EditText) this.mPageView
					.findViewById(R.id.editText_O2Bezug);
			this.mEditText_O2Ringspalt = this.getEditText_O2Ringspalt();

			this.mSpinner_COMesskofferMIN1 = (Spinner) this.mPageView
					.findViewById(R.id.spinner_MesskofferMIN1);
			// Shares the BImSchV MIN1 adapter, so positions index the same kit list.
			this.mSpinner_COMesskofferMIN1
					.setAdapter(spinnerMesskofferMIN1DataAdapter);
			this.mEditText_COMesskofferMIN1 = this
					.getEditText_COMesskofferMIN1();
			this.mSpinner_COMesskofferMIN1.setSelection(0);
			this.mSpinner_COMesskofferMIN1
					.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
						@Override
						public void onItemSelected(AdapterView<?> arg0,
								View arg1, int pos, long arg3) {
							// Compared with the BImSchV page's index. A change writes the kit's
							// MIN into both MIN1 fields and updates that index, so picking the
							// same kit on the other page later writes nothing.
							if (pos != mTabPageBImSchV.mSpinner_MesskofferMIN1Index) {
								if (mTabPageBImSchV != null) {
									mTabPageBImSchV
											.getEditText_MesskofferMIN1()
											.setText(
													mInit.mListMesskoffer
															.get(pos).mMIN);
									mTabPageBImSchV.mSpinner_MesskofferMIN1Index = pos;
								}
								mEditText_COMesskofferMIN1
										.setText(mInit.mListMesskoffer.get(pos).mMIN);
							}
						}

						@Override
						public void onNothingSelected(AdapterView<?> arg0) {

						}
					});

			// Same remembered-kit rule and "AV" fallback as on the BImSchV page.
			if (mMessung.istOel()) {
				String cMIN1 = mInit.getKeyValue("MesskofferOelMIN1", "");
				if (!cMIN1.equals(""))
					for (int i = 0; i < mInit.mListMesskoffer.size(); i++) {
						if (mInit.mListMesskoffer.get(i).mMIN.length() > 4) {
							if (mInit.mListMesskoffer.get(i).mMIN.equals(cMIN1)) {
								this.mEditText_COMesskofferMIN1.setText(cMIN1);
								break;
							}
						}
					}
			}

			if (mMessung.istGas()) {
				String cMIN1 = mInit.getKeyValue("MesskofferGasMIN1", "");
				if (!cMIN1.equals(""))
					for (int i = 0; i < mInit.mListMesskoffer.size(); i++) {
						if (mInit.mListMesskoffer.get(i).mMIN.length() > 4) {
							if (mInit.mListMesskoffer.get(i).mMIN.equals(cMIN1)) {
								this.mEditText_COMesskofferMIN1.setText(cMIN1);
								break;
							}
						}
					}
			}

			if (this.mEditText_COMesskofferMIN1.getText() == null)
				for (int i = 0; i < mInit.mListMesskoffer.size(); i++) {
					if (mInit.mListMesskoffer.get(i).mMIN.length() > 4) {
						if (mInit.mListMesskoffer.get(i).mMIN.charAt(2) == 'A') {
							if (mInit.mListMesskoffer.get(i).mMIN.charAt(3) == 'V') {
								this.mEditText_COMesskofferMIN1
										.setText(mInit.mListMesskoffer.get(i).mMIN);
								break;
							}
						}
					}
				}
			else if (this.mEditText_COMesskofferMIN1.getText().length() < 4) {
				for (int i = 0; i < mInit.mListMesskoffer.size(); i++) {
					if (mInit.mListMesskoffer.get(i).mMIN.length() > 4) {
						if (mInit.mListMesskoffer.get(i).mMIN.charAt(2) == 'A') {
							if (mInit.mListMesskoffer.get(i).mMIN.charAt(3) == 'V') {
								this.mEditText_COMesskofferMIN1
										.setText(mInit.mListMesskoffer.get(i).mMIN);
								break;
							}
						}
					}
				}
			}

			// Stored record: the CO state and values are restored, then the O2 difference is
			// computed from the formatted fields.
			if (!mMessung.isNewMessung()) {
				mEditText_DatumCO.setText(mMessung.getDatumCO());
				if (mMessung.getCOGehalt() < 0) {
					this.mTriStateButton_CONichtGemessen.setState(1);
					mEditText_COWert.setEnabled(false);
					mEditText_COUmgebung.setEnabled(false);
				} else {
					this.mTriStateButton_CONichtGemessen.setState(0);
					mEditText_COWert.setEnabled(true);
					mEditText_COUmgebung.setEnabled(true);
					mEditText_COWert.setText(String.format("%3.1f",
							mMessung.getCOGehalt()));
					// Also fills the BImSchV page's undiluted CO field. createTab assigns
					// mTabPageBImSchV before it builds this page, so the field is reachable here.
					CDataView_Messung.this.mTabPageBImSchV
							.getEditText_UnverduennterCOGehalt()
							.setText(
									String.format("%3.1f",
											mMessung.getCOGehalt()));
					mEditText_COUmgebung.setText(String.format("%3.1f",
							mMessung.getCOUmgebung()));
				}
				mEditText_O2Bezug.setText(String.format("%3.2f",
						mMessung.getO2Bezug()));
				mEditText_O2Ringspalt.setText(String.format("%3.2f",
						mMessung.getO2Ringspalt()));
				// Zero is shown first and replaced by the computed difference below.
				mEditText_SauerstoffDifferenzImRingspalt.setText(String
						.format("%3.2f", 0.0));
				mEditText_COMesskofferMIN1.setText(mMessung.getMesskofferMIN1());

				// The formatted texts are parsed again with commas turned into dots, because the
				// default-locale format may write a comma: "21,00" becomes 21.00.
				double dO2Bezug = Double.parseDouble(this.mEditText_O2Bezug
						.getEditableText().toString().replace(',', '.'));
				double dO2Ringspalt = Double
						.parseDouble(this.mEditText_O2Ringspalt
								.getEditableText().toString().replace(',', '.'));

				((EditText) this.mPageView
						.findViewById(R.id.editText_SauerstoffDifferenzImRingspalt))
						.setText(String.format("%.2f", dO2Bezug - dO2Ringspalt));

				// Recalculate CO from the restored values.
				mCOOnlineChangeWatcher.onChange(null, 0);
			} else {
				// New records start with a reference oxygen of 21.00. The CO date is prefilled
				// only when a CO check is due.
				mEditText_O2Bezug.setText(String.format("%3.2f", 21.0));
				if (CDataView_Messung.this.mAnlageView.mAnlage.needsMeasureCO(CDataView_Messung.this.mInit)) {
					this.mEditText_DatumCO.setText(mMessung.getDatumCO());
				}
			}

			// The shared focus listener is registered last, after all loading.
			mEditText_COWert.setOnFocusChangeListener(mFocusListener);
			mEditText_O2Bezug.setOnFocusChangeListener(mFocusListener);
			mEditText_O2Ringspalt.setOnFocusChangeListener(mFocusListener);
			mEditText_Sauerstoffgehalt.setOnFocusChangeListener(mFocusListener);
		}

    	public void onDisplay()
    	{
    		// A stored record with a no-access time gets every CO widget locked.
    		if(false == mMessung.isNewMessung())
    		{
    			if(0 != mMessung.getKeinZugang().getTime())
	    		{
	    			mEditText_DatumCO.setEnabled(false);
	    			mTriStateButton_CONichtGemessen.setEnabled(false);
	    			mEditText_COUmgebung.setEnabled(false);
	    			mEditText_COWert.setEnabled(false);
	    			mEditText_SauerstoffDifferenzImRingspalt.setEnabled(false);
	    			mEditText_O2Bezug.setEnabled(false);
	    			mEditText_O2Ringspalt.setEnabled(false);
	    			mEditText_Sauerstoffgehalt.setEnabled(false);
	    			mEditText_LufttemperaturImRingspalt.setEnabled(false);
	    			mEditText_DruckdifferenzImRingspalt.setEnabled(false);
	    			mSpinner_COMesskofferMIN1.setEnabled(false);
	    			mEditText_COMesskofferMIN1.setEnabled(false);
	    		}
    			
    		}
    	}
		
	    /**
	     * Created with two states, starting at 0. For a stored record a negative CO switches it to
	     * 1.
	     */
	    private CTriStateButton getTriStateButton_CONichtGemessen()
	    {
	    	if(mTriStateButton_CONichtGemessen == null)
	    	{
				setSaveEnabled();

		    	mTriStateButton_CONichtGemessen = (CTriStateButton)mPageView.findViewById(R.id.checkBox_CONichtGemessen);
		    	mTriStateButton_CONichtGemessen.mStateCount = 2;
				mTriStateButton_CONichtGemessen.setState(0);
		    	if(false == mMessung.isNewMessung())
		    	{
		    		// a negative CO value marks "not measured"
		    		if(mMessung.getCOGehalt() < 0)
		    			mTriStateButton_CONichtGemessen.setState(1);
		    		else
		    			mTriStateButton_CONichtGemessen.setState(0);
		    	}
	    	}
	    	return mTriStateButton_CONichtGemessen;
	    }
	    
	    public void onSave()
	    {
	    	// "Not measured" stores CO "-1" and ambient "0" with the date. Otherwise CO is stored
	    	// only when its text is not empty; an empty field leaves the stored CO, date and
	    	// ambient value unchanged. Example: state 0 and "35" store the date, "35" and the
	    	// ambient text.
	    	if(mTriStateButton_CONichtGemessen != null)
	    	{
		    	if(mTriStateButton_CONichtGemessen.getState() == 1)
		    	{
		    		if(null != mEditText_DatumCO)
			    		mMessung.setDatumCO(mEditText_DatumCO.getText().toString());
		    		
		    		mMessung.setCOWert("-1");
		    		mMessung.setCOUmgebung("0");
		    	}
		    	else
				{
		    		if(mEditText_COWert != null)
		    		{
		    			if(mEditText_COWert.getText().toString() != null)
		    			{
				    		if(mEditText_COWert.getText().toString().length() > 0)
				    		{
					    		if(null != mEditText_DatumCO)
					    			mMessung.setDatumCO(mEditText_DatumCO.getText().toString());
					    		mMessung.setCOWert(mEditText_COWert.getText().toString());
					    		if(mEditText_COUmgebung != null)
					    			mMessung.setCOUmgebung(mEditText_COUmgebung.getText().toString());
				    		}
		    			}
		    		}
				}
	    	}
	    	else
	    	{
	    		// The same CO path is used when the state button was never created.
	    		if(mEditText_COWert != null)
	    		{
	    			if(mEditText_COWert.getText().toString() != null)
	    			{
			    		if(mEditText_COWert.getText().toString().length() > 0)
			    		{
			    			if(null != mEditText_DatumCO)
				    			mMessung.setDatumCO(mEditText_DatumCO.getText().toString());
				    		mMessung.setCOWert(mEditText_COWert.getText().toString());
				    		if(mEditText_COUmgebung != null)
				    			mMessung.setCOUmgebung(mEditText_COUmgebung.getText().toString());
			    		}
	    			}
	    		}
	    	}
	    	
	    	// Oxygen and Ringspalt values are written whatever the CO state is.
	    	if(mEditText_Sauerstoffgehalt != null)
	    	{
	    		mMessung.setSauerstoffgehaltImAbgas(mEditText_Sauerstoffgehalt.getText().toString());
	    	}
	    	if(mEditText_LufttemperaturImRingspalt != null)
			{
				mMessung.setLufttemperaturImRingspalt(mEditText_LufttemperaturImRingspalt.getText().toString());
		    }
	    	if(mEditText_DruckdifferenzImRingspalt != null)
	   		{
	   			mMessung.setDruckdifferenzImRingspalt(mEditText_DruckdifferenzImRingspalt.getText().toString());
	   		}
	    	if(mEditText_O2Bezug != null)
	    	{
	    		mMessung.setO2Bezug(mEditText_O2Bezug.getText().toString());
	    	}
	    	if(mEditText_O2Ringspalt != null)
	    	{
	    		mMessung.setO2Ringspalt(mEditText_O2Ringspalt.getText().toString());
	    	}
	    	
	    	// Recalculate CO with the saved values.
	    	mCOOnlineChangeWatcher.onChange(null, 0);
    	}
	    /**
	     * These setters go through the getters, so a field is created on demand if device data
	     * arrives first.
	     */
	    public void setEditText_Sauerstoffgehalt(String _Text)
	    {
	    	getEditTextSauerstoffgehalt().setText(_Text);
	    }
	    public void setEditText_O2Ringspalt(String _Text)
	    {
	    	getEditText_O2Ringspalt().setText(_Text);
	    }
	    public void setEditText_DruckdifferenzImRingspalt(String _Text)
	    {
	    	getEditText_DruckdifferenzImRingspalt().setText(_Text);
	    }
	    public void setCOWert(String _Text)
	    {
	    	getEditText_COWert().setText(_Text);
	    }
	    public void setDatumCO(String _Text)
	    {
	    	getEditText_DatumCO().setText(_Text);
	    }
	    /**
	     * Setting 0 can run the state listener, which re-enables the CO fields once loading is
	     * done.
	     */
	    public void setCONichtGemessen(int nState)
	    {
	    	getTriStateButton_CONichtGemessen().setState(nState);
	    }
	}
	
	/**
	 * Three duct sections (installation room, outside it, outlet), each with a dirt-level radio
	 * group, a damage box and a defect box. The values are loaded from the record in onCreate and
	 * written back in onSave.
	 */
	private class CTabPagerPage_Dunstabzugleitungen extends CTabPagerPage
	{
    	RadioGroup mRadioGroup_LeitungenImAufstellraum = null;
    	CheckBox mCheckBox_LeitungenImAufstellraumBeschaedigt = null;
    	CheckBox mCheckBox_LeitungenImAufstellraumMangel = null;
    	RadioGroup mRadioGroup_LeitungenAusserhalbAufstellraum = null;
    	CheckBox mCheckBox_LeitungenAusserhalbAufstellraumBeschaedigt = null;
    	CheckBox mCheckBox_LeitungenAusserhalbAufstellraumMangel = null;
    	RadioGroup mRadioGroup_LeitungenAustrittsoeffnung = null;
    	CheckBox mCheckBox_LeitungenAustrittsoeffnungBeschaedigt = null;
    	CheckBox mCheckBox_LeitungenAustrittsoeffnungMangel = null;
    	
    	public CTabPagerPage_Dunstabzugleitungen(CInit _Init)
		{
			super(_Init.getLayoutInflater().inflate(R.layout.messung_galleryview_dunstabzugleitungen, null));
		}
    	
    	/**
    	 * The stored flag is applied before the shared defect listener is attached, so loading
    	 * does not trigger it; later user clicks do.
    	 */
    	public CompoundButton getCheckBox_LeitungenAustrittsoeffnungMangel()
    	{
    		if(null == mCheckBox_LeitungenAustrittsoeffnungMangel)
    		{
    			mCheckBox_LeitungenAustrittsoeffnungMangel = (CheckBox)mPageView.findViewById(R.id.checkBox_LeitungenAustrittsoeffnungMangel);
    			mCheckBox_LeitungenAustrittsoeffnungMangel.setChecked(mMessung.getDunstLeitungenDunstschachtMangel());
    			mCheckBox_LeitungenAustrittsoeffnungMangel.setOnCheckedChangeListener(oMangelListener);
    		}
    		return mCheckBox_LeitungenAustrittsoeffnungMangel;
    	}
    	
    	public CompoundButton getCheckBox_LeitungenAusserhalbAufstellraumMangel()
    	{
    		if(null == mCheckBox_LeitungenAusserhalbAufstellraumMangel)
    		{
    			mCheckBox_LeitungenAusserhalbAufstellraumMangel = (CheckBox)mPageView.findViewById(R.id.checkBox_LeitungenAusserhalbAufstellraumMangel);
    			mCheckBox_LeitungenAusserhalbAufstellraumMangel.setChecked(mMessung.getDunstLeitungenAusserhalbAufstellraumMangel());
    			mCheckBox_LeitungenAusserhalbAufstellraumMangel.setOnCheckedChangeListener(oMangelListener);
    		}
    		return mCheckBox_LeitungenAusserhalbAufstellraumMangel;
    	}
    	
    	public CompoundButton getCheckBox_LeitungenImAufstellraumMangel()
    	{
    		if(null == mCheckBox_LeitungenImAufstellraumMangel)
    		{
    			mCheckBox_LeitungenImAufstellraumMangel = (CheckBox)mPageView.findViewById(R.id.checkBox_LeitungenImAufstellraumMangel);
    			mCheckBox_LeitungenImAufstellraumMangel.setChecked(mMessung.getDunstLeitungenImAufstellraumMangel());
    			mCheckBox_LeitungenImAufstellraumMangel.setOnCheckedChangeListener(oMangelListener);
    		}
    		return mCheckBox_LeitungenImAufstellraumMangel;
    	}
    	
    	/**
    	 * The defect boxes come from the getters so that they get the shared listener. The radio
    	 * groups and damage boxes are plain lookups.
    	 */
    	public void onCreate()
    	{
			mRadioGroup_LeitungenImAufstellraum = (RadioGroup)mPageView.findViewById(R.id.radioGroup_LeitungenImAufstellraumStatus);
			mCheckBox_LeitungenImAufstellraumBeschaedigt = (CheckBox)mPageView.findViewById(R.id.checkBox_LeitungenImAufstellraumBeschaedigt);
			getCheckBox_LeitungenImAufstellraumMangel();
			mRadioGroup_LeitungenAusserhalbAufstellraum = (RadioGroup)mPageView.findViewById(R.id.radioGroup_LeitungenAusserhalbAufstellraumStatus);
			mCheckBox_LeitungenAusserhalbAufstellraumBeschaedigt = (CheckBox)mPageView.findViewById(R.id.checkBox_LeitungenAusserhalbAufstellraumBeschaedigt);
			getCheckBox_LeitungenAusserhalbAufstellraumMangel();
			mRadioGroup_LeitungenAustrittsoeffnung = (RadioGroup)mPageView.findViewById(R.id.radioGroup_LeitungenAustrittsoeffnungStatus);
			mCheckBox_LeitungenAustrittsoeffnungBeschaedigt = (CheckBox)mPageView.findViewById(R.id.checkBox_LeitungenAustrittsoeffnungBeschaedigt);
			getCheckBox_LeitungenAustrittsoeffnungMangel();
			
   			// Dirt levels 0 to 3 check Kein, Nein, Leicht and Stark. Any other value leaves the
   			// group unchecked.
   			switch(mMessung.getDunstLeitungenImAufstellraumVerschmutzt())
			{
    			case 0:
    				this.mRadioGroup_LeitungenImAufstellraum.check(R.id.radioButton_DunstLeitungenImAufstellraumKein);
    				break;
    			case 1:
    				this.mRadioGroup_LeitungenImAufstellraum.check(R.id.radioButton_DunstLeitungenImAufstellraumNein);
    				break;
    			case 2:
    				this.mRadioGroup_LeitungenImAufstellraum.check(R.id.radioButton_DunstLeitungenImAufstellraumLeicht);
    				break;
    			case 3:
    				this.mRadioGroup_LeitungenImAufstellraum.check(R.id.radioButton_DunstLeitungenImAufstellraumStark);
    				break;
			}
			mCheckBox_LeitungenImAufstellraumBeschaedigt.setChecked(mMessung.getDunstLeitungenImAufstellraumBeschaedigt());
   			switch(mMessung.getDunstLeitungenAusserhalbAufstellraumVerschmutzt())
			{
    			case 0:
    				this.mRadioGroup_LeitungenAusserhalbAufstellraum.check(R.id.radioButton_DunstLeitungenAusserhalbAufstellraumKein);
    				break;
    			case 1:
    				this.mRadioGroup_LeitungenAusserhalbAufstellraum.check(R.id.radioButton_DunstLeitungenAusserhalbAufstellraumNein);
    				break;
    			case 2:
    				this.mRadioGroup_LeitungenAusserhalbAufstellraum.check(R.id.radioButton_DunstLeitungenAusserhalbAufstellraumLeicht);
    				break;
    			case 3:
    				this.mRadioGroup_LeitungenAusserhalbAufstellraum.check(R.id.radioButton_DunstLeitungenAusserhalbAufstellraumStark);
    				break;
			}
			mCheckBox_LeitungenAusserhalbAufstellraumBeschaedigt.setChecked(mMessung.getDunstLeitungenAusserhalbAufstellraumBeschaedigt());
   			// The outlet section reads and writes the record's Dunstschacht fields.
   			switch(mMessung.getDunstLeitungenDunstschachtVerschmutzt())
			{
            	case 0:
    				this.mRadioGroup_LeitungenAustrittsoeffnung.check(R.id.radioButton_DunstLeitungenAustrittsoeffnungKein);
            		break;
            	case 1:
    				this.mRadioGroup_LeitungenAustrittsoeffnung.check(R.id.radioButton_DunstLeitungenAustrittsoeffnungNein);
    				break;
            	case 2:
    				this.mRadioGroup_LeitungenAustrittsoeffnung.check(R.id.radioButton_DunstLeitungenAustrittsoeffnungLeicht);
    				break;
            	case 3:
    				this.mRadioGroup_LeitungenAustrittsoeffnung.check(R.id.radioButton_DunstLeitungenAustrittsoeffnungStark);
    				break;
			}
			mCheckBox_LeitungenAustrittsoeffnungBeschaedigt.setChecked(mMessung.getDunstLeitungenDunstschachtBeschaedigt());
    	}
    	/**
    	 * Reverse of the mapping in onCreate. If no button is checked, the stored level is kept.
    	 */
    	public void onSave()
    	{
    		if(mRadioGroup_LeitungenImAufstellraum != null)
    		{
    			if(mRadioGroup_LeitungenImAufstellraum.getCheckedRadioButtonId() == R.id.radioButton_DunstLeitungenImAufstellraumKein)
    				mMessung.setDunstLeitungenImAufstellraumVerschmutzt(0);
    			if(mRadioGroup_LeitungenImAufstellraum.getCheckedRadioButtonId() == R.id.radioButton_DunstLeitungenImAufstellraumNein)
    				mMessung.setDunstLeitungenImAufstellraumVerschmutzt(1);
    			if(mRadioGroup_LeitungenImAufstellraum.getCheckedRadioButtonId() == R.id.radioButton_DunstLeitungenImAufstellraumLeicht)
    				mMessung.setDunstLeitungenImAufstellraumVerschmutzt(2);
    			if(mRadioGroup_LeitungenImAufstellraum.getCheckedRadioButtonId() == R.id.radioButton_DunstLeitungenImAufstellraumStark)
    				mMessung.setDunstLeitungenImAufstellraumVerschmutzt(3);
    		}
    		if(mCheckBox_LeitungenImAufstellraumBeschaedigt != null)
    		{
    			mMessung.setDunstLeitungenImAufstellraumBeschaedigt(mCheckBox_LeitungenImAufstellraumBeschaedigt.isChecked());
    		}
    		if(mCheckBox_LeitungenImAufstellraumMangel != null)
    		{
    			mMessung.setDunstLeitungenImAufstellraumMangel(mCheckBox_LeitungenImAufstellraumMangel.isChecked());
    		}
    		if(mRadioGroup_LeitungenAusserhalbAufstellraum != null)
    		{
    			if(mRadioGroup_LeitungenAusserhalbAufstellraum.getCheckedRadioButtonId() == R.id.radioButton_DunstLeitungenAusserhalbAufstellraumKein)
    				mMessung.setDunstLeitungenAusserhalbAufstellraumVerschmutzt(0);
    			if(mRadioGroup_LeitungenAusserhalbAufstellraum.getCheckedRadioButtonId() == R.id.radioButton_DunstLeitungenAusserhalbAufstellraumNein)
    				mMessung.setDunstLeitungenAusserhalbAufstellraumVerschmutzt(1);
    			if(mRadioGroup_LeitungenAusserhalbAufstellraum.getCheckedRadioButtonId() == R.id.radioButton_DunstLeitungenAusserhalbAufstellraumLeicht)
    				mMessung.setDunstLeitungenAusserhalbAufstellraumVerschmutzt(2);
    			if(mRadioGroup_LeitungenAusserhalbAufstellraum.getCheckedRadioButtonId() == R.id.radioButton_DunstLeitungenAusserhalbAufstellraumStark)
    				mMessung.setDunstLeitungenAusserhalbAufstellraumVerschmutzt(3);
    		}
    		if(mCheckBox_LeitungenAusserhalbAufstellraumBeschaedigt != null)
    		{
    			 mMessung.setDunstLeitungenAusserhalbAufstellraumBeschaedigt(mCheckBox_LeitungenAusserhalbAufstellraumBeschaedigt.isChecked());
    		}
    		if(mCheckBox_LeitungenAusserhalbAufstellraumMangel != null)
    		{
    			 mMessung.setDunstLeitungenAusserhalbAufstellraumMangel(mCheckBox_LeitungenAusserhalbAufstellraumMangel.isChecked());
    		}
    		if(mRadioGroup_LeitungenAustrittsoeffnung != null)
    		{
    			if(mRadioGroup_LeitungenAustrittsoeffnung.getCheckedRadioButtonId() == R.id.radioButton_DunstLeitungenAustrittsoeffnungKein)
    				mMessung.setDunstLeitungenDunstschachtVerschmutzt(0);
    			if(mRadioGroup_LeitungenAustrittsoeffnung.getCheckedRadioButtonId() == R.id.radioButton_DunstLeitungenAustrittsoeffnungNein)
    				mMessung.setDunstLeitungenDunstschachtVerschmutzt(1);
    			if(mRadioGroup_LeitungenAustrittsoeffnung.getCheckedRadioButtonId() == R.id.radioButton_DunstLeitungenAustrittsoeffnungLeicht)
    				mMessung.setDunstLeitungenDunstschachtVerschmutzt(2);
    			if(mRadioGroup_LeitungenAustrittsoeffnung.getCheckedRadioButtonId() == R.id.radioButton_DunstLeitungenAustrittsoeffnungStark)
    				mMessung.setDunstLeitungenDunstschachtVerschmutzt(3);
    		}
    		if(mCheckBox_LeitungenAustrittsoeffnungBeschaedigt != null)
    		{
    			mMessung.setDunstLeitungenDunstschachtBeschaedigt(mCheckBox_LeitungenAustrittsoeffnungBeschaedigt.isChecked());
    		}
    		if(mCheckBox_LeitungenAustrittsoeffnungMangel != null)
    		{
    			mMessung.setDunstLeitungenDunstschachtMangel(mCheckBox_LeitungenAustrittsoeffnungMangel.isChecked());
    		}
    	}
	}

	/**
	 * Defects page of a Dunstabzug record. It holds the "no defects" and "defects found" pair, the
	 * hazard, removal and extra-check flags, a deadline and a description.
	 */
	private class CTabPagerPage_Dunstabzugmaengel extends CTabPagerPage {

		CDatePicker mDatumFristBisDatePicker = null;

		EditText	mDunstabzugNichtEinsehbareAnlagenteile	= null;
		
		CTriStateButton mTriStateButton_DunstabzugMaengelFestgestellt = null;
		
		CTriStateButton	mTriStateButton_DunstabzugKeineMaengel		= null;
		CTriStateButton	mTriStateButton_DunstabzugKeineGefahr		= null;
		CTriStateButton	mTriStateButton_DunstabzugZuBeseitigen		= null;
		CTriStateButton	mTriStateButton_DunstabzugZusaetzlicheUeberpruefung	= null;
		
		
		EditText	mEditText_DunstabzugFristBis = null;
		CDatePicker mDatumDunstabzugFristBisDatePicker	= null;
		
		EditText	mEditText_DunstabzugMaengelBeschreibung	= null;
		
		/**
		 * "No defects" and "defects found" are kept opposite: each button's listener sets the
		 * other to the inverse state. Initial state: a stored record with defects gives 0,
		 * otherwise 1, and a new record gives 1.
		 */
		public CTriStateButton getTriStateButton_DunstabzugKeineMaengel(){
			if(mTriStateButton_DunstabzugKeineMaengel==null){
				mTriStateButton_DunstabzugKeineMaengel = (CTriStateButton)mPageView.findViewById(R.id.checkBox_DunstabzugKeineMaengel);
				mTriStateButton_DunstabzugKeineMaengel.mStateCount=2;
				mTriStateButton_DunstabzugKeineMaengel.setOnChangeListener(new CTriStateButton.OnChangeListener() {
					@Override
					public void onChange(View v, int nStateNew) {
						switch(nStateNew){
						case 0:
							// Wenn man eingetragen hat dass man "Keine Mängel hat", und dann die Mängel nachträglich feststellt:
							getTriStateButton_DunstabzugMaengelFestgestellt().setState(1);
							break;
						case 1:
							// Setting "no defects" to 1 clears "defects found".
							getTriStateButton_DunstabzugMaengelFestgestellt().setState(0);
							break;
						default:
							break;
						}
						
					}
				});
				if(!mMessung.isNewMessung()){
					if(mMessung.getDunstabzugMaengelFestgestellt())
						mTriStateButton_DunstabzugKeineMaengel.setState(0);					
					else
						mTriStateButton_DunstabzugKeineMaengel.setState(1);
						
				}else
					mTriStateButton_DunstabzugKeineMaengel.setState(1);
			}
			
			return mTriStateButton_DunstabzugKeineMaengel;
		}
		
		/**
		 * This listener uses the "no defects" field directly, so that button must exist first.
		 * onCreate creates it first.
		 */
		public CTriStateButton getTriStateButton_DunstabzugMaengelFestgestellt(){
			if(mTriStateButton_DunstabzugMaengelFestgestellt==null){
				mTriStateButton_DunstabzugMaengelFestgestellt = (CTriStateButton)mPageView.findViewById(R.id.checkBox_DunstabzugMaengelFestgestellt);
				mTriStateButton_DunstabzugMaengelFestgestellt.mStateCount=2;
				mTriStateButton_DunstabzugMaengelFestgestellt.setOnChangeListener(new CTriStateButton.OnChangeListener() {
					@Override
					public void onChange(View v, int nStateNew) {
						switch(nStateNew){
						case 0:
							mTriStateButton_DunstabzugKeineMaengel.setState(1);
							break;
						case 1:
							mTriStateButton_DunstabzugKeineMaengel.setState(0);
							break;
						default:
							break;
						}
						
					}
				});
				// A stored record with defects starts at 1; all other cases start at 0.
				if(!mMessung.isNewMessung()){
					if(mMessung.getDunstabzugMaengelFestgestellt())
						mTriStateButton_DunstabzugMaengelFestgestellt.setState(1);					
					else
						mTriStateButton_DunstabzugMaengelFestgestellt.setState(0);
						
				}else
					mTriStateButton_DunstabzugMaengelFestgestellt.setState(0);
			}
			
			return mTriStateButton_DunstabzugMaengelFestgestellt;
		}
		
		
		
		public CTabPagerPage_Dunstabzugmaengel(CInit init)
		 {
			super(init.getLayoutInflater().inflate(R.layout.messung_galleryview_dunstabzugmaengel, null));
		 }
		
		@Override
		public void onCreate() {
			
			mDunstabzugNichtEinsehbareAnlagenteile = (EditText)mPageView.findViewById(R.id.editText_DunstabzugNichtEinsehbareAnlagenteile);
			
			// Order matters: the "defects found" listener needs the "no defects" button to exist.
			getTriStateButton_DunstabzugKeineMaengel();
			getTriStateButton_DunstabzugMaengelFestgestellt();
			
			mTriStateButton_DunstabzugKeineGefahr = (CTriStateButton)mPageView.findViewById(R.id.checkBox_DunstabzugKeineGefahr);
			mTriStateButton_DunstabzugKeineGefahr.mStateCount=2;
			
			mTriStateButton_DunstabzugZuBeseitigen = (CTriStateButton)mPageView.findViewById(R.id.checkBox_DunstabzugMaengelZuBeseitigen);
			mTriStateButton_DunstabzugZuBeseitigen.mStateCount=2;
			// Removal starts at 0 before its listener is attached.
			mTriStateButton_DunstabzugZuBeseitigen.setState(0);
			
			mEditText_DunstabzugFristBis = (EditText)mPageView.findViewById(R.id.editText_DunstabzugFristBis);
			
			// The date picker receives the default deadline.
			mDatumFristBisDatePicker = new CDatePicker(mInit, mEditText_DunstabzugFristBis, mDateFristBis);
			mTriStateButton_DunstabzugZuBeseitigen.setOnChangeListener(new CTriStateButton.OnChangeListener() {
				@Override
				public void onChange(View v, int nStateNew) {
					switch(nStateNew){
					case 0:
						// State 0 writes the placeholder "--.--.----".
						mEditText_DunstabzugFristBis.setText("--.--.----");
						break;						
					case 1:{
						// State 1 writes the deadline. mDateFristBis is used when it is above one
						// day in milliseconds (86,400,000); otherwise the current date from
						// Calendar.getInstance is used. Calendar months are zero-based, hence
						// month + 1: MONTH 2 prints "03".
						Calendar c = Calendar.getInstance();
						if(mDateFristBis.getTime()>24*60*60*1000){
							c.clear();
							c.setTime(mDateFristBis);
						}
						int year = c.get(Calendar.YEAR);
						int month = c.get(Calendar.MONTH);
						int day = c.get(Calendar.DAY_OF_MONTH);
						
						mEditText_DunstabzugFristBis.setText(String.format("%02d.%02d.%04d", day, month+1, year ));
						break;
					}
					default:
						break;
					}
				}
			});
			
			mTriStateButton_DunstabzugZusaetzlicheUeberpruefung = (CTriStateButton)mPageView.findViewById(R.id.checkBox_DunstabzugZusaetzlicheUeberpruefung);
			mTriStateButton_DunstabzugZusaetzlicheUeberpruefung.mStateCount=2;
			mTriStateButton_DunstabzugZusaetzlicheUeberpruefung.setState(0);
			
			mEditText_DunstabzugMaengelBeschreibung = (EditText)mPageView.findViewById(R.id.editText_DunstabzugMaengelBeschreibung);
			
			
			
			
			// The not-inspectable parts text is loaded for new and stored records alike.
			mDunstabzugNichtEinsehbareAnlagenteile.setText(mMessung.getDunstabzugNichtEinsehbareAnlagenteile());
					
			
			// Only stored records load the flags, deadline and description.
			if(!mMessung.isNewMessung()){
				
				
				mTriStateButton_DunstabzugKeineGefahr.setState(mMessung.getDunstabzugKeineGefahr()?1:0);
				mTriStateButton_DunstabzugZuBeseitigen.setState(mMessung.getDunstabzugZuBeseitigen()?1:0);
				mTriStateButton_DunstabzugZusaetzlicheUeberpruefung.setState(mMessung.getDunstabzugZusaetzlicheUeberpruefung()?1:0);
				
				mEditText_DunstabzugFristBis.setText(mMessung.getDunstMaengelFrist());
				mEditText_DunstabzugMaengelBeschreibung.setText(mMessung.getDunstMaengelBeschreibung());
	 
			}
			
			
		}

		@Override
		public void onSave() {
			// Each value is written only if its widget was created.
			if(mDunstabzugNichtEinsehbareAnlagenteile!=null)
				mMessung.setDunstabzugNichtEinsehbareAnlagenteile(mDunstabzugNichtEinsehbareAnlagenteile.getText().toString());
			if(mEditText_DunstabzugFristBis!=null)
				mMessung.setDunstMaengelFristDatum(mEditText_DunstabzugFristBis.getText().toString());
			if(mEditText_DunstabzugMaengelBeschreibung!=null)
				mMessung.setDunstMaengelBeschreibung(mEditText_DunstabzugMaengelBeschreibung.getText().toString());
			
			if(mTriStateButton_DunstabzugMaengelFestgestellt!=null)
				mMessung.setDunstabzugMaengeFestgestellt(mTriStateButton_DunstabzugMaengelFestgestellt.getState());
			
			
			if(mTriStateButton_DunstabzugKeineGefahr!=null)
				mMessung.setDunstabzugKeineGefahr(mTriStateButton_DunstabzugKeineGefahr.getState());
			if(mTriStateButton_DunstabzugZuBeseitigen!=null)
					mMessung.setDunstabzugZuBeseitigen(mTriStateButton_DunstabzugZuBeseitigen.getState());
			if(mTriStateButton_DunstabzugZusaetzlicheUeberpruefung!=null)
				mMessung.setDunstabzugZusaetzlicheUeberpruefung(mTriStateButton_DunstabzugZusaetzlicheUeberpruefung.getState());
		}

	}

	/**
	 * Hood page of a Dunstabzug record: inspection date, fee year and type, plus status, damage
	 * and defect for filter, hood and grease channel, and the safety distance.
	 */
	private class CTabPagerPage_Dunstabzugshaube extends CTabPagerPage {

		// **** Prüfung ****
		EditText mEditText_DunstDatumDerPruefung = null;
		EditText mEditText_DunstGebuehrenjahr = null;
		CDatePicker mDunstDatumDerPruefungDatePicker = null;
		RadioGroup mRadioGroup_DunstStatus = null;

		// **** Aerosolabscheider ****
		RadioGroup mRadioGroup_Aerosolabscheider = null;
		CheckBox mCheckBox_AerosolabscheiderBeschaedigt = null;
		CheckBox mCheckBox_AerosolabscheiderMangel = null;

		// **** Haube ****
		RadioGroup mRadioGroup_Haube = null;
		CheckBox mCheckBox_HaubeBeschaedigt = null;
		CheckBox mCheckBox_HaubeMangel = null;

		// **** Fettfangrinne ****
		RadioGroup mRadioGroup_Fettfangrinne = null;
		CheckBox mCheckBox_FettfangrinneBeschaedigt = null;
		CheckBox mCheckBox_FettfangrinneMangel = null;

		// **** Sicherheitsstrecke ****
		RadioGroup mRadioGroup_Sicherheitsstrecke = null;

		public CTabPagerPage_Dunstabzugshaube(CInit _Init) {
			super(_Init.getLayoutInflater().inflate(R.layout.messung_galleryview_dunstabzughaube, null));
		}

		/**
		 * The stored flag is applied before the shared defect listener is attached, so loading
		 * does not trigger it.
		 */
		public CompoundButton getCheckBox_FettfangrinneMangel() {
			if (mCheckBox_FettfangrinneMangel == null) {
				mCheckBox_FettfangrinneMangel = (CheckBox) mPageView.findViewById(R.id.checkBox_FettfangrinneMangel);
				mCheckBox_FettfangrinneMangel.setChecked(mMessung.getDunstFettfangrinneMangel());
				mCheckBox_FettfangrinneMangel.setOnCheckedChangeListener(oMangelListener);
			}
			return mCheckBox_FettfangrinneMangel;
		}

		public CompoundButton getCheckBox_HaubeMangel() {
			if (mCheckBox_HaubeMangel == null) {
				mCheckBox_HaubeMangel = (CheckBox) mPageView.findViewById(R.id.checkBox_HaubeMangel);
				mCheckBox_HaubeMangel.setChecked(mMessung.getDunstHaubeMangel());
				mCheckBox_HaubeMangel.setOnCheckedChangeListener(oMangelListener);
			}
			return mCheckBox_HaubeMangel;
		}

		public CompoundButton getCheckBox_AerosolabscheiderMangel() {
			if (mCheckBox_AerosolabscheiderMangel == null) {
				mCheckBox_AerosolabscheiderMangel = (CheckBox) mPageView.findViewById(R.id.checkBox_AerosolabscheiderMangel);
				mCheckBox_AerosolabscheiderMangel.setChecked(mMessung.getDunstAerosolabscheiderMangel());
				mCheckBox_AerosolabscheiderMangel.setOnCheckedChangeListener(oMangelListener);
			}
			return mCheckBox_AerosolabscheiderMangel;
		}

		@Override
		public void onCreate() {
			// The date field gets its picker right after lookup.
			mEditText_DunstDatumDerPruefung = (EditText) mPageView.findViewById(R.id.editText_DunstDatumDerPruefung);
			mEditText_DunstGebuehrenjahr = (EditText) mPageView.findViewById(R.id.editText_DunstGebuehrenjahr);
			mDunstDatumDerPruefungDatePicker = new CDatePicker(mInit, mEditText_DunstDatumDerPruefung, null);
			mRadioGroup_DunstStatus = (RadioGroup) mPageView.findViewById(R.id.radioGroup_DunstStatus);
			mRadioGroup_Aerosolabscheider = (RadioGroup) mPageView.findViewById(R.id.radioGroup_AerosolabscheiderStatus);

			mCheckBox_AerosolabscheiderBeschaedigt = (CheckBox) mPageView.findViewById(R.id.checkBox_AerosolabscheiderBeschaedigt);
			getCheckBox_AerosolabscheiderMangel();

			mRadioGroup_Haube = (RadioGroup) mPageView.findViewById(R.id.radioGroup_HaubeStatus);
			mCheckBox_HaubeBeschaedigt = (CheckBox) mPageView.findViewById(R.id.checkBox_HaubeBeschaedigt);
			getCheckBox_HaubeMangel();

			mRadioGroup_Fettfangrinne = (RadioGroup) mPageView.findViewById(R.id.radioGroup_FettfangrinneStatus);
			mCheckBox_FettfangrinneBeschaedigt = (CheckBox) mPageView.findViewById(R.id.checkBox_FettfangrinneBeschaedigt);
			getCheckBox_FettfangrinneMangel();

			mRadioGroup_Sicherheitsstrecke = (RadioGroup) mPageView.findViewById(R.id.radioGroup_DunstSicherheitsstreckeStatus);

			// Record values are applied first. For a new record the date and fee year are set
			// again below.
			mEditText_DunstDatumDerPruefung.setText(mMessung.getDunstDatumUeberpruefung());
			mEditText_DunstGebuehrenjahr.setText(String.format("%04d", mMessung.getDunstGebuehrenJahr()));

			switch (mMessung.getDunstPruefungsart()) { // 0: Überprüfung, 1: Nachschau
			case 0:
				mRadioGroup_DunstStatus.check(R.id.radioButton_DunstUeberpruefung);
				break;

			case 1:
				mRadioGroup_DunstStatus.check(R.id.radioButton_DunstNachschau);
				break;
			}

			switch (mMessung.getDunstAerosolabscheiderVerschmutzt()) { // 0: Kein Abscheider vorhanden, 1: nicht verschmutzt, 2: leicht verschmutzt, 3: stark verschmutzt
			case 0:
				mRadioGroup_Aerosolabscheider.check(R.id.radioButton_DunstAerosolabscheiderKein);
				break;

			case 1:
				mRadioGroup_Aerosolabscheider.check(R.id.radioButton_DunstAerosolabscheiderNein);
				break;

			case 2:
				mRadioGroup_Aerosolabscheider.check(R.id.radioButton_DunstAerosolabscheiderLeicht);
				break;

			case 3:
				mRadioGroup_Aerosolabscheider.check(R.id.radioButton_DunstAerosolabscheiderStark);
				break;
			}

			mCheckBox_AerosolabscheiderBeschaedigt.setChecked(mMessung.getDunstAerosolabscheiderBeschaedigt());

			switch (mMessung.getDunstHaubeVerschmutzt()) { // 0 : Haube nicht vorhanden, 1 : nicht verschmutzt, 2 : leicht verschmutzt, 3 : stark verschmutzt
			case 0:
				mRadioGroup_Haube.check(R.id.radioButton_DunstHaubeKein);
				break;

			case 1:
				mRadioGroup_Haube.check(R.id.radioButton_DunstHaubeNein);
				break;

			case 2:
				mRadioGroup_Haube.check(R.id.radioButton_DunstHaubeLeicht);
				break;

			case 3:
				mRadioGroup_Haube.check(R.id.radioButton_DunstHaubeStark);
				break;
			}

			mCheckBox_HaubeBeschaedigt.setChecked(mMessung.getDunstHaubeBeschaedigt());

			switch (mMessung.getDunstFettfangrinneVerschmutzt()) { // 0: Fettfangrinne nicht vorhanden, 1: nicht verschmutzt, 2: leicht verschmutzt, 3: stark verschmutzt
			case 0:
				mRadioGroup_Fettfangrinne.check(R.id.radioButton_DunstFettfangrinneKein);
				break;

			case 1:
				mRadioGroup_Fettfangrinne.check(R.id.radioButton_DunstFettfangrinneNein);
				break;

			case 2:
				mRadioGroup_Fettfangrinne.check(R.id.radioButton_DunstFettfangrinneLeicht);
				break;

			case 3:
				mRadioGroup_Fettfangrinne.check(R.id.radioButton_DunstFettfangrinneStark);
				break;
			}

			mCheckBox_FettfangrinneBeschaedigt.setChecked(mMessung.getDunstFettfangrinneBeschaedigt());

			switch (mMessung.getDunstSicherheitsstreckeOK()) { // 0: Nicht vorhanden, 1: vorhanden, Ja, 2: vorhanden, Nein
			case 0:
				mRadioGroup_Sicherheitsstrecke.check(R.id.radioButton_DunstSicherheitsstreckeKein);
				break;

			case 1:
				mRadioGroup_Sicherheitsstrecke.check(R.id.radioButton_DunstSicherheitsstreckeJa);
				break;

			case 2:
				mRadioGroup_Sicherheitsstrecke.check(R.id.radioButton_DunstSicherheitsstreckeNein);
				break;
			}

			if (!mMessung.isNewMessung()) {
				// A stored record seeds the evaluator's flags from the record, except the BImSchV
				// CO flag, which is always set to true here.
				mMessungAuswerten.mAnlageOK = mMessung.getAnlageOK();
				mMessungAuswerten.mAbgaswegeOK = mMessung.getAbgaswegeOK();
				mMessungAuswerten.mAbgasverlustOK = mMessung.getAbgasverlustOK();
				mMessungAuswerten.mCOOK = mMessung.getCOOK();
				mMessungAuswerten.mCOGehaltBImSchVOK = true;
				mMessungAuswerten.mDerivateOK = mMessung.getDerivateOK();
				mMessungAuswerten.mFeststoffOK = mMessung.getFeststoffOK();
				mMessungAuswerten.mRussOK = mMessung.getRussOK();
				mMessungAuswerten.mStaubgehaltOK = mMessung.getStaubgehaltOK();
			} else { // neue Messung: Gebührenjahr aus der Datenbank
				mEditText_DunstDatumDerPruefung.setText(mMessung.getDunstDatumUeberpruefung());
				// The new record's fee year comes from the database year, padded to four digits.
				mEditText_DunstGebuehrenjahr.setText(String.format("%04d", mInit.mDatabase.mJahr));
			}
		}

		@Override
		public void onSave() {
			// Every value is written only if its widget exists; radio groups with nothing checked
			// keep the stored value.
			if (mEditText_DunstDatumDerPruefung != null) {
				mMessung.setDunstDatumUeberpruefung(mEditText_DunstDatumDerPruefung.getText().toString());
			}
			if (mEditText_DunstGebuehrenjahr != null) {
				mMessung.setDunstGebuehrenJahr(mEditText_DunstGebuehrenjahr.getText().toString());
			}
			if (mRadioGroup_DunstStatus != null) {
				// 0: Überprüfung, 1: Nachschau
				if (mRadioGroup_DunstStatus.getCheckedRadioButtonId() == R.id.radioButton_DunstUeberpruefung) { // Überprüfung
					mMessung.setDunstPruefungsart(0);
				}
				if (mRadioGroup_DunstStatus.getCheckedRadioButtonId() == R.id.radioButton_DunstNachschau) { // Nachschau
					mMessung.setDunstPruefungsart(1);
				}
			}

			if (mRadioGroup_Aerosolabscheider != null) {
				// 0: Kein Abscheider vorhanden, 1: nicht verschmutzt, 2: leicht verschmutzt, 3: stark verschmutzt
				if (mRadioGroup_Aerosolabscheider.getCheckedRadioButtonId() == R.id.radioButton_DunstAerosolabscheiderKein) { // Kein Abscheider vorhanden
					mMessung.setDunstAerosolabscheiderVerschmutzt(0);
				}
				if (mRadioGroup_Aerosolabscheider.getCheckedRadioButtonId() == R.id.radioButton_DunstAerosolabscheiderNein) { // nicht verschmutzt
					mMessung.setDunstAerosolabscheiderVerschmutzt(1);
				}
				if (mRadioGroup_Aerosolabscheider.getCheckedRadioButtonId() == R.id.radioButton_DunstAerosolabscheiderLeicht) { // leicht verschmutzt
					mMessung.setDunstAerosolabscheiderVerschmutzt(2);
				}
				if (mRadioGroup_Aerosolabscheider.getCheckedRadioButtonId() == R.id.radioButton_DunstAerosolabscheiderStark) { // stark verschmutzt
					mMessung.setDunstAerosolabscheiderVerschmutzt(3);
				}
			}

			if (mCheckBox_AerosolabscheiderBeschaedigt != null) {
				mMessung.setDunstAerosolabscheiderBeschaedigt(mCheckBox_AerosolabscheiderBeschaedigt.isChecked());
			}
			if (mCheckBox_AerosolabscheiderMangel != null) {
				mMessung.setDunstAerosolabscheiderMangel(mCheckBox_AerosolabscheiderMangel.isChecked());
			}

			if (mRadioGroup_Haube != null) {
				// 0 : Haube nicht vorhanden, 1 : nicht verschmutzt, 2 : leicht verschmutzt, 3 : stark verschmutzt
				if (mRadioGroup_Haube.getCheckedRadioButtonId() == R.id.radioButton_DunstHaubeKein) { // Haube nicht vorhanden
					mMessung.setDunstHaubeVerschmutzt(0);
				}
				if (mRadioGroup_Haube.getCheckedRadioButtonId() == R.id.radioButton_DunstHaubeNein) { // nicht verschmutzt
					mMessung.setDunstHaubeVerschmutzt(1);
				}
				if (mRadioGroup_Haube.getCheckedRadioButtonId() == R.id.radioButton_DunstHaubeLeicht) { // leicht verschmutzt
					mMessung.setDunstHaubeVerschmutzt(2);
				}
				if (mRadioGroup_Haube.getCheckedRadioButtonId() == R.id.radioButton_DunstHaubeStark) { // stark verschmutzt
					mMessung.setDunstHaubeVerschmutzt(3);
				}
			}

			if (mCheckBox_HaubeBeschaedigt != null) {
				mMessung.setDunstHaubeBeschaedigt(mCheckBox_HaubeBeschaedigt.isChecked());
			}
			if (mCheckBox_HaubeMangel != null) {
				mMessung.setDunstHaubeMangel(mCheckBox_HaubeMangel.isChecked());
			}

			if (mRadioGroup_Fettfangrinne != null) {
				// 0: Fettfangrinne nicht vorhanden, 1: nicht verschmutzt, 2: leicht verschmutzt, 3: stark verschmutzt
				if (mRadioGroup_Fettfangrinne.getCheckedRadioButtonId() == R.id.radioButton_DunstFettfangrinneKein) { // Fettfangrinne nicht vorhanden
					mMessung.setDunstFettfangrinneVerschmutzt(0);
				}
				if (mRadioGroup_Fettfangrinne.getCheckedRadioButtonId() == R.id.radioButton_DunstFettfangrinneNein) { // nicht verschmutzt
					mMessung.setDunstFettfangrinneVerschmutzt(1);
				}
				if (mRadioGroup_Fettfangrinne.getCheckedRadioButtonId() == R.id.radioButton_DunstFettfangrinneLeicht) { // leicht verschmutzt
					mMessung.setDunstFettfangrinneVerschmutzt(2);
				}
				if (mRadioGroup_Fettfangrinne.getCheckedRadioButtonId() == R.id.radioButton_DunstFettfangrinneStark) { // stark verschmutzt
					mMessung.setDunstFettfangrinneVerschmutzt(3);
				}
			}

			if (mCheckBox_FettfangrinneBeschaedigt != null) {
				mMessung.setDunstFettfangrinneBeschaedigt(mCheckBox_FettfangrinneBeschaedigt.isChecked());
			}
			if (mCheckBox_FettfangrinneMangel != null) {
				mMessung.setDunstFettfangrinneMangel(mCheckBox_FettfangrinneMangel.isChecked());
			}

			if (mRadioGroup_Sicherheitsstrecke != null) {
				// 0: Nicht vorhanden, 1: vorhanden, Ja, 2: vorhanden, Nein
				if (mRadioGroup_Sicherheitsstrecke.getCheckedRadioButtonId() == R.id.radioButton_DunstSicherheitsstreckeKein) { // nicht vorhanden
					mMessung.setDunstSicherheitsstreckeOK(0);
				}
				if (mRadioGroup_Sicherheitsstrecke.getCheckedRadioButtonId() == R.id.radioButton_DunstSicherheitsstreckeJa) { // vorhanden, Ja
					mMessung.setDunstSicherheitsstreckeOK(1);
				}
				if (mRadioGroup_Sicherheitsstrecke.getCheckedRadioButtonId() == R.id.radioButton_DunstSicherheitsstreckeNein) { // vorhanden, Nein
					mMessung.setDunstSicherheitsstreckeOK(2);
				}
			}
		}
	}
	/**
	 * No-access page: marking it stamps the current time, and saving moves the stamp, text and fee
	 * year into the record and clears its measurement dates.
	 */
	private class CTabPagerPage_KeinZugang extends CTabPagerPage {
		public CTabPagerPage_KeinZugang(CInit _Init) {
			super(_Init.getLayoutInflater().inflate(R.layout.messung_galleryview_keinzugang, null));
		}

		/**
		 * State 1 means no access.
		 */
		CTriStateButton mTriStateButton_KeinZugang = null;
		TextView mTextView_KeinZugangAm = null;
		EditText mEditTextGebuehrenJahr = null;
		EditText mEditText_KeinZugangText = null;

		@Override
		public void onCreate() {

			mEditTextGebuehrenJahr = getEditTextGebuehrenJahr();

			mTriStateButton_KeinZugang = (CTriStateButton) mPageView.findViewById(R.id.checkBox_KeinZugang);
			mTriStateButton_KeinZugang.mStateCount = 2;
			mTextView_KeinZugangAm = (TextView) mPageView.findViewById(R.id.textView_KeinZugang);
			// Reads the button's state rather than nNewState. On a new record, 1 stamps the
			// current date and time as "dd.MM.yyyy HH:mm" and 0 clears the stamp. A stored record
			// cannot switch to 1, and a stored no-access record cannot switch back to 0; each
			// blocked change is reverted with a toast.
			mTriStateButton_KeinZugang.setOnChangeListener(new CTriStateButton.OnChangeListener() {
				@Override
				public void onChange(View v, int nNewState) {
					if (mTriStateButton_KeinZugang.getState() == 1) {
						if (mMessung.isNewMessung() == true) {
							SimpleDateFormat _Format = new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.GERMANY);
							mTextView_KeinZugangAm.setText(_Format.format(new Date()));
						} else {
							mTriStateButton_KeinZugang.setState(0);
							Toast.makeText(CDataView_Messung.this.getContext(), "Eine vorhandene Messung kann nicht in \"kein Zugang\" umgewandelt werden. Eine falsch erfasste Messung muss gel\u00f6scht werden", Toast.LENGTH_LONG).show();
						}
					} else {
						Date oKeinZugang = mMessung.getKeinZugang();
						if (mMessung.isNewMessung() == false && oKeinZugang.getTime() != 0) {
							mTriStateButton_KeinZugang.setState(1);
							Toast.makeText(CDataView_Messung.this.getContext(), "Eine Datensatz \"kein Zugang\" kann nur komplett gel\u00f6scht werden, wenn am selben Tag doch eine Messung durchgef\u00fchrt werden kann.", Toast.LENGTH_LONG).show();
						} else {
							mTextView_KeinZugangAm.setText("");
						}
					}
				}
			});

			mEditText_KeinZugangText = (EditText) mPageView.findViewById(R.id.editText_KeinZugangText);

			// A stored record with a no-access time shows the state, the stamped time and the
			// text.
			if (mMessung.isNewMessung() == false) {
				Date oKeinZugang = mMessung.getKeinZugang();
				if (oKeinZugang.getTime() != 0) {
					SimpleDateFormat mDateTimeFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.GERMANY);

					mTriStateButton_KeinZugang.setState(1);
					mTextView_KeinZugangAm.setText(mDateTimeFormat.format(oKeinZugang));
					mEditText_KeinZugangText.setText(mMessung.getKeinZugangText());
				}
			}
		}

		@Override
		public void onSave() {
			// Only state 1 writes. The shown stamp becomes the record's no-access value and the
			// BImSchV and CO dates are cleared. This runs inside mTabPager.onSave, before the
			// outer onSave checks the no-access time.
			if (mTriStateButton_KeinZugang.getState() == 1) {
				mMessung.setKeinZugang(mTextView_KeinZugangAm.getText().toString());
				mMessung.setKeinZugangText(mEditText_KeinZugangText.getText().toString());
				mMessung.setGebuehrenJahr(getEditTextGebuehrenJahr().getText().toString());
				// Messdaten zur\u00fccksetzen ...
				mMessung.setDatumBImSchV("");
				mMessung.setDatumCO("");
			}
		}

		/**
		 * Same fee-year default as the BImSchV page, without marking the page for saving.
		 */
		public EditText getEditTextGebuehrenJahr() {
			if (mEditTextGebuehrenJahr == null) {
				mEditTextGebuehrenJahr = (EditText) mPageView.findViewById(R.id.editText_GebuehrenJahr);
				if (mMessung.isNewMessung() == false) {
					mEditTextGebuehrenJahr.setText(String.format("%04d", mMessung.getGebuehrenJahr()));
				} else {
					mEditTextGebuehrenJahr.setText(String.format("%04d", mInit.mDatabase.mJahr));
				}
				mEditTextGebuehrenJahr.setOnFocusChangeListener(mFocusListener);
			}
			return mEditTextGebuehrenJahr;
		}

	}

	/**
	 * Fan page of a Dunstabzug record: status, damage and defect, measured volume flow and the kit
	 * used.
	 */
	private class CTabPagerPage_Dunstabzugventilator extends CTabPagerPage {
		public CTabPagerPage_Dunstabzugventilator(CInit _Init) {
			super(_Init.getLayoutInflater().inflate(R.layout.messung_galleryview_dunstabzugventilator, null));
		}

		RadioGroup mRadioGroup_Ventilator = null;
		CheckBox mCheckBox_VentilatorBeschaedigt = null;
		CheckBox mCheckBox_VentilatorMangel = null;
		EditText mEditText_VentilatorVolStromIst = null;
		Spinner mSpinner_DunstabzugMesskofferMIN = null;
		EditText mEditText_DunstabzugMesskofferMIN = null;
		int mSpinner_DunstabzugMesskofferMINIndex = 0;

		/**
		 * The stored flag is applied before the shared defect listener is attached.
		 */
		public CompoundButton getCheckBox_VentilatorMangel() {
			if (mCheckBox_VentilatorMangel == null) {
				mCheckBox_VentilatorMangel = (CheckBox) mPageView.findViewById(R.id.checkBox_VentilatorMangel);
				mCheckBox_VentilatorMangel.setChecked(mMessung.getDunstVentilatorMangel());
				mCheckBox_VentilatorMangel.setOnCheckedChangeListener(oMangelListener);
			}
			return mCheckBox_VentilatorMangel;
		}

		@Override
		public void onCreate() {

			mRadioGroup_Ventilator = (RadioGroup) mPageView.findViewById(R.id.radioGroup_VentilatorStatus);
			mCheckBox_VentilatorBeschaedigt = (CheckBox) mPageView.findViewById(R.id.checkBox_VentilatorBeschaedigt);

			getCheckBox_VentilatorMangel();

			mEditText_VentilatorVolStromIst = (EditText) mPageView.findViewById(R.id.editText_VentilatorVolStromIst);

			// Builds its own spinner adapter on each onCreate, in the same order as
			// mListMesskoffer.
			mSpinner_DunstabzugMesskofferMIN = (Spinner) mPageView.findViewById(R.id.spinner_VentilatorMesskofferMIN);
			List<String> spinnerDunstabzugMesskofferMINList = new ArrayList<String>();
			ArrayAdapter<String> spinnerDunstabzugMesskofferMINDataAdapter = new ArrayAdapter<String>(CInit.mDisplayContext, android.R.layout.simple_spinner_item, spinnerDunstabzugMesskofferMINList);
			spinnerDunstabzugMesskofferMINDataAdapter.setDropDownViewResource(R.layout.spinnerdropdownlistitem_standard);
			for (int i = 0; i < mInit.mListMesskoffer.size(); i++) {
				spinnerDunstabzugMesskofferMINList.add(String.format("%s - %s", mInit.mListMesskoffer.get(i).mKurz, mInit.mListMesskoffer.get(i).mBezeichnung));
			}
			mSpinner_DunstabzugMesskofferMIN.setAdapter(spinnerDunstabzugMesskofferMINDataAdapter);

			mEditText_DunstabzugMesskofferMIN = (EditText) mPageView.findViewById(R.id.editText_VentilatorMesskofferMIN);
			mSpinner_DunstabzugMesskofferMIN.setSelection(0);
			mSpinner_DunstabzugMesskofferMIN.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> arg0, View arg1, int pos, long arg3) {
					// Only a change of position writes the kit's MIN, so the first callback at 0
					// keeps the stored MIN.
					if (pos != mSpinner_DunstabzugMesskofferMINIndex) {
						mEditText_DunstabzugMesskofferMIN.setText(mInit.mListMesskoffer.get(pos).mMIN);
					}
					mSpinner_DunstabzugMesskofferMINIndex = pos;
					return;
				}

				@Override
				public void onNothingSelected(AdapterView<?> arg0) {
					return;
				}
			});

			// Fan dirt levels 0 to 3 check Kein, Nein, Leicht and Stark; other values check
			// nothing.
			switch (mMessung.getDunstVentilatorVerschmutzt()) {
				case 0:
					mRadioGroup_Ventilator.check(R.id.radioButton_DunstVentilatorKein);
					break;
				case 1:
					mRadioGroup_Ventilator.check(R.id.radioButton_DunstVentilatorNein);
					break;
				case 2:
					mRadioGroup_Ventilator.check(R.id.radioButton_DunstVentilatorLeicht);
					break;
				case 3:
					mRadioGroup_Ventilator.check(R.id.radioButton_DunstVentilatorStark);
					break;
			}

			mCheckBox_VentilatorBeschaedigt.setChecked(mMessung.getDunstVentilatorBeschaedigt());
			// "%5.2f" then dots to commas: 12.5 gives "12.50" and then "12,50". If the default
			// locale already writes a comma, the replace changes nothing.
			mEditText_VentilatorVolStromIst.setText(String.format("%5.2f", mMessung.getDunstabzugVentilatorVolStromIst()).replace(".", ","));
			mEditText_DunstabzugMesskofferMIN.setText(mMessung.getDunstabzugVentilatorMesskofferMIN());

		}

		@Override
		public void onSave() {

			if (mRadioGroup_Ventilator != null) {
				if (mRadioGroup_Ventilator.getCheckedRadioButtonId() == R.id.radioButton_DunstVentilatorKein)
					mMessung.setDunstVentilatorVerschmutzt(0);
				if (mRadioGroup_Ventilator.getCheckedRadioButtonId() == R.id.radioButton_DunstVentilatorNein)
					mMessung.setDunstVentilatorVerschmutzt(1);
				if (mRadioGroup_Ventilator.getCheckedRadioButtonId() == R.id.radioButton_DunstVentilatorLeicht)
					mMessung.setDunstVentilatorVerschmutzt(2);
				if (mRadioGroup_Ventilator.getCheckedRadioButtonId() == R.id.radioButton_DunstVentilatorStark)
					mMessung.setDunstVentilatorVerschmutzt(3);
			}

			if (mCheckBox_VentilatorBeschaedigt != null) mMessung.setDunstVentilatorBeschaedigt(mCheckBox_VentilatorBeschaedigt.isChecked());
			if (mCheckBox_VentilatorMangel != null) mMessung.setDunstVentilatorMangel(mCheckBox_VentilatorMangel.isChecked());

			// The volume flow text is converted back to a number with
			// CDatabase.ConvertStringToDouble.
			if (mEditText_VentilatorVolStromIst != null) mMessung.setDunstabzugVentilatorVolStromIst(CDatabase.ConvertStringToDouble(mEditText_VentilatorVolStromIst.getText().toString()));
			if (mEditText_DunstabzugMesskofferMIN != null) mMessung.setDunstabzugVentilatorMesskofferMIN(mEditText_DunstabzugMesskofferMIN.getText().toString());
		}
	}

  /**
   * Oil page: soot numbers with mean and maximum, the derivative flag, and two more kit fields
   * (MIN2, MIN3) with their spinners.
   */
  public class CTabPagerPage_Oel extends CTabPagerPage {

    private EditText mEditText_Russzahlen = null;
    private EditText mEditText_RusszahlMittelwert = null;
    private TextView mTextView_MaxRusszahl = null;
    private CheckBox mCheckBox_OelDerivate = null;
    Spinner mSpinner_MesskofferMIN2;
    EditText mEditText_MesskofferMIN2 = null;
    /**
     * The last handled spinner positions, used as in the BImSchV page so that the first callback
     * does not replace a stored MIN.
     */
    int mSpinner_MesskofferMIN2Index = 0;
    Spinner mSpinner_MesskofferMIN3;
    EditText mEditText_MesskofferMIN3 = null;
    int mSpinner_MesskofferMIN3Index = 0;
    
    public CTabPagerPage_Oel(CInit _Init) {
      super(_Init.getLayoutInflater().inflate(R.layout.messung_galleryview_oel, null));
    }

    @Override
    public void onCreate() {
      // Called for their side effect of looking up the widgets and loading stored values.
      getEditText_Russzahlen();
      getEditText_RusszahlMittelwert();
      getTextView_MaxRusszahl();
      getCheckBox_OelDerivate();

      mSpinner_MesskofferMIN2 = (Spinner)mPageView.findViewById(R.id.spinner_MesskofferMIN2);
      mSpinner_MesskofferMIN2.setAdapter(spinnerMesskofferMIN2DataAdapter);
      getEditText_MesskofferMIN2();
      mSpinner_MesskofferMIN2.setSelection(0);
      mSpinner_MesskofferMIN2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int index, long id) {
        if (index != mSpinner_MesskofferMIN2Index) {
          mEditText_MesskofferMIN2.setText(mInit.mListMesskoffer.get(index).mMIN);
        }
        mSpinner_MesskofferMIN2Index = index;
        }
        @Override
        public void onNothingSelected(AdapterView<?> parent) {}
      });
      mSpinner_MesskofferMIN3 = (Spinner)mPageView.findViewById(R.id.spinner_MesskofferMIN3);
      mSpinner_MesskofferMIN3.setAdapter(spinnerMesskofferMIN3DataAdapter);
      getEditText_MesskofferMIN3();
      mSpinner_MesskofferMIN3.setSelection(0);
      mSpinner_MesskofferMIN3.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int index, long id) {
        if (index != mSpinner_MesskofferMIN3Index) {
          mEditText_MesskofferMIN3.setText(mInit.mListMesskoffer.get(index).mMIN);
        }
        mSpinner_MesskofferMIN3Index = index;
        }
        @Override
        public void onNothingSelected(AdapterView<?> parent) {}
      });

      // A stored record restores its values, then runs the soot evaluation.
      if (!mMessung.isNewMessung()) {
        mEditText_Russzahlen.setText(mMessung.getRusszahlen());
        mEditText_RusszahlMittelwert.setText(String.format("%d", mMessung.getRusszahlMittelwert()));
        mTextView_MaxRusszahl.setText(String.format("( %d )", mMessung.getMaxRusszahl()));
        mCheckBox_OelDerivate.setChecked(mMessung.getOelDerivate());
        mEditText_MesskofferMIN2.setText(mMessung.getMesskofferMIN2());
        mEditText_MesskofferMIN3.setText(mMessung.getMesskofferMIN3());
        mRussOnlineChangeWatcher.onChange(null, 0);
      }
      else {
        // New record: MIN2 falls back to the first kit with 'A','V' at index 2 and 3 if its text
        // is null. If the text is shorter than four characters on an oil record, MIN2 takes the
        // first kit with 'R','Z' there.
        if (mEditText_MesskofferMIN2.getText() == null) {
          for (int i=0; i < mInit.mListMesskoffer.size(); i++)
            if ((mInit.mListMesskoffer.get(i).mMIN.length() > 4) 
            && (mInit.mListMesskoffer.get(i).mMIN.charAt(2) == 'A') && (mInit.mListMesskoffer.get(i).mMIN.charAt(3) == 'V')
            ) {
              mEditText_MesskofferMIN2.setText(mInit.mListMesskoffer.get(i).mMIN);
              break;
            }
        }
        else if ((mEditText_MesskofferMIN2.getText().length() < 4) && (mMessung.istOel())) {
          for (int i=0; i < mInit.mListMesskoffer.size(); i++)
            if ((mInit.mListMesskoffer.get(i).mMIN.length() > 4) 
            && (mInit.mListMesskoffer.get(i).mMIN.charAt(2) == 'R') && (mInit.mListMesskoffer.get(i).mMIN.charAt(3) == 'Z')
            ) {
              mEditText_MesskofferMIN2.setText(mInit.mListMesskoffer.get(i).mMIN);
              break;
            }
        }

        // MIN3 looks for 'R' and a lowercase 'u' at index 2 and 3; the match is case-sensitive.
        if (mEditText_MesskofferMIN3.getText() == null) {
          for (int i=0; i < mInit.mListMesskoffer.size(); i++)
            if ((mInit.mListMesskoffer.get(i).mMIN.length() > 4) 
            && (mInit.mListMesskoffer.get(i).mMIN.charAt(2) == 'R') && (mInit.mListMesskoffer.get(i).mMIN.charAt(3) == 'u')
            ) {
              mEditText_MesskofferMIN3.setText(mInit.mListMesskoffer.get(i).mMIN);
              break;
            }
        }
        else if ((mEditText_MesskofferMIN3.getText().length() < 4) && (mMessung.istOel())) {
          for (int i=0; i < mInit.mListMesskoffer.size(); i++)
            if ((mInit.mListMesskoffer.get(i).mMIN.length() > 4) 
            && (mInit.mListMesskoffer.get(i).mMIN.charAt(2) == 'R') && (mInit.mListMesskoffer.get(i).mMIN.charAt(3) == 'u')
            ) {
              mEditText_MesskofferMIN3.setText(mInit.mListMesskoffer.get(i).mMIN);
              break;
            }
        }
      }
      
      // Only the soot field gets the focus listener, which then runs the soot evaluation.
      mEditText_Russzahlen.setOnFocusChangeListener(mFocusListener);
    }

    @Override
    public void onDisplay() {
      // A stored record with a no-access time gets every oil widget locked.
      if ((!mMessung.isNewMessung()) && (mMessung.getKeinZugang().getTime() != 0)) {
        mEditText_Russzahlen.setEnabled(false);
        mEditText_RusszahlMittelwert.setEnabled(false);
        mTextView_MaxRusszahl.setEnabled(false);
        mCheckBox_OelDerivate.setEnabled(false);
        mSpinner_MesskofferMIN2.setEnabled(false);
        mEditText_MesskofferMIN2.setEnabled(false);
        mSpinner_MesskofferMIN3.setEnabled(false);
        mEditText_MesskofferMIN3.setEnabled(false);
      }
    }

    @Override
    public void onSave() {
      // The mean and maximum soot values come from the evaluator, not from the text fields.
      mMessung.setRusszahlen(mEditText_Russzahlen.getText().toString());
      mMessung.setRusszahlMittelwert(mMessungAuswerten.mRusszahlMittelwert);
      mMessung.setMaxRusszahl(mMessungAuswerten.mMaxRusszahl);
      
      mMessung.setOelderivate(mCheckBox_OelDerivate.isChecked());
      mMessung.setMesskofferMIN2(mEditText_MesskofferMIN2.getText().toString());
      mMessung.setMesskofferMIN3(mEditText_MesskofferMIN3.getText().toString());
      // A new record remembers MIN2 and MIN3 under the oil keys.
      if (mMessung.isNewMessung()) {
        mInit.setKeyValue("MesskofferOelMIN2", mEditText_MesskofferMIN2.getText().toString());
        mInit.setKeyValue("MesskofferOelMIN3", mEditText_MesskofferMIN3.getText().toString());
      }

      // Soot and derivative results are recalculated after saving.
      mRussOnlineChangeWatcher.onChange(null, 0);
      mDerivateOnlineChangeWatcher.onChange(null, 0);
    }

    public TextView getEditText_Russzahlen() {
      if (mEditText_Russzahlen == null) {
        mEditText_Russzahlen = (EditText)mPageView.findViewById(R.id.editText_Russzahlen);
        if (!mMessung.isNewMessung())
          mEditText_Russzahlen.setText(mMessung.getRusszahlen());
      }
      return mEditText_Russzahlen;
    }

    public TextView getEditText_RusszahlMittelwert() {
      if (mEditText_RusszahlMittelwert == null) {
        mEditText_RusszahlMittelwert = (EditText)mPageView.findViewById(R.id.editText_RusszahlMittelwert);
        if (!mMessung.isNewMessung())
          mEditText_RusszahlMittelwert.setText(String.format("%d", mMessung.getRusszahlMittelwert()));
      }
      return mEditText_RusszahlMittelwert;
    }

    public TextView getTextView_MaxRusszahl() {
      if (mTextView_MaxRusszahl == null) {
        mTextView_MaxRusszahl = (TextView)mPageView.findViewById(R.id.textView_MaxRusszahl);
        if (!mMessung.isNewMessung())
          mTextView_MaxRusszahl.setText(String.format("( %d )", mMessung.getMaxRusszahl()));
      }
      return mTextView_MaxRusszahl;
    }

    public CompoundButton getCheckBox_OelDerivate() {
      if (mCheckBox_OelDerivate == null) {
        mCheckBox_OelDerivate = (CheckBox)mPageView.findViewById(R.id.checkBox_OelDerivate);
        if (!mMessung.isNewMessung())
          mCheckBox_OelDerivate.setChecked(mMessung.getOelDerivate());
        // Ignored while loading. Otherwise the derivative watcher runs with mLoadingDone cleared,
        // so other guarded listeners do not react.
        mCheckBox_OelDerivate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
          @Override
          public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (mLoadingDone) {
              mLoadingDone = false;
              mDerivateOnlineChangeWatcher.afterTextChanged(null);
              mLoadingDone = true;
            }
          }});
      }
      return mCheckBox_OelDerivate;
    }

    public EditText getEditText_MesskofferMIN2() {
      if (mEditText_MesskofferMIN2 == null)
        mEditText_MesskofferMIN2 = (EditText)mPageView.findViewById(R.id.editText_MesskofferMIN2);
      return mEditText_MesskofferMIN2;
    }

    public EditText getEditText_MesskofferMIN3() {
      if (mEditText_MesskofferMIN3 == null)
        mEditText_MesskofferMIN3 = (EditText)mPageView.findViewById(R.id.editText_MesskofferMIN3);
      return mEditText_MesskofferMIN3;
    }
  }

  /**
   * Protocol page with eleven tri-state checks. Each state is copied unchanged from the record in
   * onCreate and back in onSave; no listeners are attached.
   */
  private class CTabPagerPage_Protokoll extends CTabPagerPage {
    CTriStateButton mTriStateButton_VerbrennungsluftLueftung;
    CTriStateButton mTriStateButton_BefestigungAbstaende;
    CTriStateButton mTriStateButton_AeussererZustand;
    CTriStateButton mTriStateButton_BrennerHeizgasweg;
    CTriStateButton mTriStateButton_Flammenbild;
    CTriStateButton mTriStateButton_AbgasabzugAnDerStroemungssicherung;
    CTriStateButton mTriStateButton_AbgasabzugInBrennerhoehe;
    CTriStateButton mTriStateButton_AbgasabzugAnAndererStelle;
    CTriStateButton mTriStateButton_Abgasklappe;
    CTriStateButton mTriStateButton_Verbindungsstueck;
    CTriStateButton mTriStateButton_Abgasleitung;

    public CTabPagerPage_Protokoll(CInit _Init) {
      super(_Init.getLayoutInflater().inflate(R.layout.messung_galleryview_protokoll, null));
    }
    
    @Override
    public void onCreate() { // Fertige Seite erzeugen
      mTriStateButton_VerbrennungsluftLueftung = (CTriStateButton)mPageView.findViewById(R.id.checkBox_VerbrennungsluftLueftung);
      mTriStateButton_BefestigungAbstaende = (CTriStateButton)mPageView.findViewById(R.id.checkBox_BefestigungAbstaende);
      mTriStateButton_AeussererZustand = (CTriStateButton)mPageView.findViewById(R.id.checkBox_AeussererZustand);
      mTriStateButton_BrennerHeizgasweg = (CTriStateButton)mPageView.findViewById(R.id.checkBox_BrennerHeizgasweg);
      mTriStateButton_Flammenbild = (CTriStateButton)mPageView.findViewById(R.id.checkBox_Flammenbild);
      mTriStateButton_AbgasabzugAnDerStroemungssicherung = (CTriStateButton)mPageView.findViewById(R.id.checkBox_AbgasabzugAnDerStroemungssicherung);
      mTriStateButton_AbgasabzugInBrennerhoehe = (CTriStateButton)mPageView.findViewById(R.id.checkBox_AbgasabzugInBrennerhoehe);
      mTriStateButton_AbgasabzugAnAndererStelle = (CTriStateButton)mPageView.findViewById(R.id.checkBox_AbgasabzugAnAndererStelle);
      mTriStateButton_Abgasklappe = (CTriStateButton)mPageView.findViewById(R.id.checkBox_Abgasklappe);
      mTriStateButton_Verbindungsstueck = (CTriStateButton)mPageView.findViewById(R.id.checkBox_Verbindungsstueck);
      mTriStateButton_Abgasleitung = (CTriStateButton)mPageView.findViewById(R.id.checkBox_Abgasleitung);

      // States are taken exactly as stored; no state count is set here.
      mTriStateButton_VerbrennungsluftLueftung.setState(mMessung.getVerbrennungsluftLueftung());
      mTriStateButton_BefestigungAbstaende.setState(mMessung.getBefestigungsAbstaende());
      mTriStateButton_AeussererZustand.setState(mMessung.getAeussererZustand());
      mTriStateButton_BrennerHeizgasweg.setState(mMessung.getBrennerHeizgasweg());
      mTriStateButton_Flammenbild.setState(mMessung.getFlammenbild());
      mTriStateButton_AbgasabzugAnDerStroemungssicherung.setState(mMessung.getAbgasabzugAnDerStroemungssicherung());
      mTriStateButton_AbgasabzugInBrennerhoehe.setState(mMessung.getAbgasabzugInBrennerhoehe());
      mTriStateButton_AbgasabzugAnAndererStelle.setState(mMessung.getAbgasabzugAnAndererStelle());
      mTriStateButton_Abgasklappe.setState(mMessung.getAbgasklappe());
      mTriStateButton_Verbindungsstueck.setState(mMessung.getVerbindungsstueck());
      mTriStateButton_Abgasleitung.setState(mMessung.getAbgasleitung());
    }

    @Override
    public void onSave() { // Werte der Bildschirmelemente in Messung eintragen
      mMessung.setVerbrennungsluftLueftung(mTriStateButton_VerbrennungsluftLueftung.getState());
      mMessung.setBefestigungAbstaende(mTriStateButton_BefestigungAbstaende.getState());
      mMessung.setAeussererZustand(mTriStateButton_AeussererZustand.getState());
      mMessung.setBrennerHeizgasweg(mTriStateButton_BrennerHeizgasweg.getState());
      mMessung.setFlammenbild(mTriStateButton_Flammenbild.getState());
      mMessung.setAbgasabzugAnDerStroemungssicherung(mTriStateButton_AbgasabzugAnDerStroemungssicherung.getState());
      mMessung.setAbgasabzugInBrennerhoehe(mTriStateButton_AbgasabzugInBrennerhoehe.getState());
      mMessung.setAbgasabzugAnAndererStelle(mTriStateButton_AbgasabzugAnAndererStelle.getState());
      mMessung.setAbgasklappe(mTriStateButton_Abgasklappe.getState());
      mMessung.setVerbindungsstueck(mTriStateButton_Verbindungsstueck.getState());
      mMessung.setAbgasleitung(mTriStateButton_Abgasleitung.getState());
    }
  }

	/**
	 * Sonstige page: CO and dust values, shown with two decimals for stored records and written
	 * back as text.
	 */
	private class CTabPagerPage_Sonstige extends CTabPagerPage
	{
		EditText               mEditText_CO                                = null;
		EditText               mEditText_Staubgehalt                       = null;
		public CTabPagerPage_Sonstige(CInit _Init)
		{
			super(_Init.getLayoutInflater().inflate(R.layout.messung_galleryview_sonstige, null));
		}

		@Override
		public void onCreate()
		{
			mEditText_CO      =(EditText)mPageView.findViewById(R.id.editText_CO);
			mEditText_Staubgehalt = (EditText)mPageView.findViewById(R.id.editText_Staubgehalt);

			if (!mMessung.isNewMessung())
			{
				mEditText_CO.setText(String.format("%3.2f",mMessung.getCO()));
				mEditText_Staubgehalt.setText(String.format("%3.2f",mMessung.getStaubgehalt()));
			}
		}

		@Override
		public void onSave()
		{
			mMessung.setCO(mEditText_CO.getText().toString());
			mMessung.setStaubgehalt(mEditText_Staubgehalt.getText().toString());
		}
	}

	/**
	 * Defects protocol page: found/none pair, hazard, removal with deadline, extra check, and a
	 * description. A button can refill the description from the installation's last defects text.
	 */
	public class CTabPagerPage_Protokoll2 extends  CTabPagerPage
	{
		CTriStateButton         mTriStateButton_MaengelFestgestellt   = null;
		CTriStateButton         mTriStateButton_KeineMaengel          = null;
		CTriStateButton         mTriStateButton_KeineGefahr           = null;
		private  CTriStateButton         mTriStateButton_ZuBeseitigen          = null;
		public  CTriStateButton          mTriStateButton_ZusaetzlicheUeberpruefung = null;
		EditText                mEditText_FristBis                    = null;
		CDatePicker             mDatumFristBisDatePicker              = null;
		EditText                mEditText_MaengelBeschreibung         = null;

		public CTabPagerPage_Protokoll2(CInit _Init)
		{
			super(_Init.getLayoutInflater().inflate(R.layout.messung_galleryview_protokoll2, null));
		}

		@Override
		public void onCreate()
		{
			/* Hinzufügen des Recycling Buttons */

			new Runnable()
			{
				@Override
				public void run()
				{
					// The reuse button is 38 dp square and placed in the layout's recycling area.
					LinearLayout.LayoutParams _ButtonLayout          = new LinearLayout.LayoutParams(CInit.dpToPx(38),CInit.dpToPx(38));
					LinearLayout              _layoutTelefon1        = (LinearLayout)mPageView.findViewById(R.id.layout_TextRecycling);

					SVGImageView _TextRecyclingButton  = new SVGImageView(CInit.mDisplayContext);
					_TextRecyclingButton.setImageAsset("textrecycling.svg");

					_layoutTelefon1.addView(_TextRecyclingButton, _ButtonLayout);

					_TextRecyclingButton.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							// Replaces the description with the installation's last defects text.
							mEditText_MaengelBeschreibung.setText(mAnlageView.mAnlage.getLastMaengelText());
						}
					});
				}
			}.run();


			mTriStateButton_MaengelFestgestellt = (CTriStateButton)mPageView.findViewById(R.id.checkBox_MaengelFestgestellt);
			mTriStateButton_KeineMaengel        = (CTriStateButton)mPageView.findViewById(R.id.checkBox_KeineMaengel);

			// Both buttons of the pair are limited to two states.
			mTriStateButton_MaengelFestgestellt.mStateCount = 2;
			mTriStateButton_KeineMaengel.mStateCount        = 2;

			mTriStateButton_MaengelFestgestellt.setOnChangeListener(new CTriStateButton.OnChangeListener()
			{
				@Override
				public void onChange(View v, int nStateNew)
				{
					// Guarded by mLoadingDone. It sets "no defects" to the opposite state and runs
					// the flue-route evaluation.
					if (mLoadingDone)
					{
						mLoadingDone = false;
						switch(nStateNew)
						{
							case 0: mTriStateButton_KeineMaengel.setState(1);
								break;
							case 1: mTriStateButton_KeineMaengel.setState(0);
								break;
						}
						mAbgaswegeOnlineChangeWatcher.afterTextChanged(null);
						mLoadingDone = true;
					}
				}
			});

			mTriStateButton_KeineMaengel.setOnChangeListener(new CTriStateButton.OnChangeListener()
			{
				@Override
				public void onChange(View v, int nStateNew)
				{
					// Unguarded: it only mirrors the opposite state into "defects found".
					switch (nStateNew)
					{
						case 0: mTriStateButton_MaengelFestgestellt.setState(1);
							break;
						case 1: mTriStateButton_MaengelFestgestellt.setState(0);
							break;
					}
				}
			});

			mTriStateButton_KeineGefahr          = (CTriStateButton)mPageView.findViewById(R.id.checkBox_KeineGefahr);
			mTriStateButton_KeineGefahr.mStateCount = 2;

			// The getters create the removal and extra-check buttons with their stored states and
			// listeners.
			getTriStateButton_ZuBeseitigen();
			getTriStateButton_ZusaetzlicheUeberpruefung();

			mEditText_FristBis            = (EditText)mPageView.findViewById(R.id.editText_FristBis);
			mDatumFristBisDatePicker      = new CDatePicker(mInit,mEditText_FristBis, mDateFristBis);

			mEditText_MaengelBeschreibung  = (EditText)mPageView.findViewById(R.id.editText_MaengelBeschreibung);
			// The last defects text is also shown as a light grey hint while the field is empty.
			mEditText_MaengelBeschreibung.setHint(mAnlageView.mAnlage.getLastMaengelText());
			mEditText_MaengelBeschreibung.setHintTextColor(0xffcccccc);


			// Stored value 1 means defects found. Any other value shows "no defects".
			if (mMessung.getMaengelFestgestellt() == 1)
			{
				mTriStateButton_MaengelFestgestellt.setState(1);
				mTriStateButton_KeineMaengel.setState(0);
			}
			else
			{
				mTriStateButton_MaengelFestgestellt.setState(0);
				mTriStateButton_KeineMaengel.setState(1);
			}

			mTriStateButton_KeineGefahr.setState(mMessung.getKeineGefahr());

			mEditText_FristBis.setText(mMessung.getFristBis());
			mEditText_MaengelBeschreibung.setText(mMessung.getMaengelBeschreibung());
		}

		@Override
		public void onSave()
		{
			if (mTriStateButton_MaengelFestgestellt         != null)
			{
				// Each value is written only if its widget exists.
				mMessung.setMaengeFestgestellt(mTriStateButton_MaengelFestgestellt.getState());
			}

			if (mTriStateButton_KeineGefahr                 != null)
			{
				mMessung.setKeineGefahr(mTriStateButton_KeineGefahr.getState());
			}

			if (mTriStateButton_ZuBeseitigen                != null)
			{
				mMessung.setZuBeseitigen(mTriStateButton_ZuBeseitigen.getState());
			}

			if (mTriStateButton_ZusaetzlicheUeberpruefung   != null)
			{
				mMessung.setZusaetzlicheUeberpruefung(mTriStateButton_ZusaetzlicheUeberpruefung.getState());
			}

			if (mEditText_FristBis                          != null)
			{
				mMessung.setFristBis(mEditText_FristBis.getText().toString());
			}

			if (mEditText_MaengelBeschreibung               != null)
			{
				mMessung.setMaengelBeschreibung(mEditText_MaengelBeschreibung.getText().toString());
			}

			// Recalculate the flue-route result after saving.
			mAbgaswegeOnlineChangeWatcher.onChange(null, 0);
		}

		/**
		 * Lazy getter: two states, starting from the stored value. Its listener is guarded by
		 * mLoadingDone and writes the deadline text.
		 */
		public CTriStateButton getTriStateButton_ZuBeseitigen()
		{
			if (mTriStateButton_ZuBeseitigen == null)
			{
				setSaveEnabled();

				mTriStateButton_ZuBeseitigen = (CTriStateButton) mPageView.findViewById(R.id.checkBox_MaengelZuBeseitigen);
				mTriStateButton_ZuBeseitigen.mStateCount = 2;
				mTriStateButton_ZuBeseitigen.setState(mMessung.getZuBeseitigen());
				mTriStateButton_ZuBeseitigen.setOnChangeListener(new CTriStateButton.OnChangeListener()
				{
					@Override
					public void onChange(View v, int nStateNew)
					{
						if (mLoadingDone) {
							mLoadingDone = false;
							switch (nStateNew)
							{
								case 0:
									mEditText_FristBis.setText("--.--.----");
									break;
								case 1:
									Calendar c = Calendar.getInstance();
									// 86400000 ms is one day; a deadline at or below that is
									// replaced by the current date.
									if (mDateFristBis.getTime() > 86400000)
									{
										c.clear();
										c.setTime(mDateFristBis);
									}

									int year = c.get(Calendar.YEAR);
									int month = c.get(Calendar.MONTH);
									int day = c.get(Calendar.DAY_OF_MONTH);

									// Calendar months are zero-based, so month + 1 is printed:
									// MONTH 0 gives "01".
									mEditText_FristBis.setText(String.format("%02d.%02d.%04d", day, month + 1, year));
									break;
							}
							// The flue-route evaluation runs after every removal change.
							mAbgaswegeOnlineChangeWatcher.afterTextChanged(null);
							mLoadingDone = true;
						}
					}
				});
			}

			return mTriStateButton_ZuBeseitigen;
		}

		public CTriStateButton getTriStateButton_ZusaetzlicheUeberpruefung()
		{
			if (mTriStateButton_ZusaetzlicheUeberpruefung == null)
			{
				setSaveEnabled();

				mTriStateButton_ZusaetzlicheUeberpruefung = (CTriStateButton) mPageView.findViewById(R.id.checkBox_ZusaetzlicheUeberpruefung);
				mTriStateButton_ZusaetzlicheUeberpruefung.mStateCount = 2;
				mTriStateButton_ZusaetzlicheUeberpruefung.setState(mMessung.getZusaetzlicheUeberpruefung());
				// The flue-route watcher itself serves as the change listener, so each change of
				// this button recalculates that result.
				mTriStateButton_ZusaetzlicheUeberpruefung.setOnChangeListener(mAbgaswegeOnlineChangeWatcher);
			}

			return mTriStateButton_ZusaetzlicheUeberpruefung;

		}
	}
}
