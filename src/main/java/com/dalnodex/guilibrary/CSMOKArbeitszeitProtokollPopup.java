/*
 * Shows a popup listing the logged-in employee's recorded work-time entries, grouped under day
 * headers with pause rows between them, plus a progress bar showing how much of the weekly target
 * has been worked in the current week. The constructor inflates the layout, fills it through
 * CreateList, measures it and shows a focusable PopupWindow whose top-left sits at the given x, y.
 * CreateList takes the entries from CInit.mArbeitszeiterfassung, gets this week's minutes from
 * nCalculateArbeitszeitDieseWoche and rebuilds the grid row by row. Each finished entry gets an
 * edit icon that opens CDialogArbeitszeitKorrektur, which receives this popup. CreateList empties
 * the grid before refilling it, so a repeated call replaces the rows rather than appending to
 * them.
 */
package com.dalnodex.guilibrary;

import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.caverock.androidsvg.SVGImageView;
import com.dalnodex.objects.CArbeitszeit;
import com.dalnodex.smok.CDialogArbeitszeitKorrektur;
import com.dalnodex.smok.MainActivity;
import com.dalnodex.smok.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CSMOKArbeitszeitProtokollPopup {
	ViewGroup mVg;

	Button mBtnArbeitsbeginn;
	Button mBtnPause;
	Button mBtnListOfWork;
	Button mBtnFeierabend;
	
	SVGImageView mSVGButtonArbeitsbeginn;
	SVGImageView mSVGButtonFeierabend;
	SVGImageView mSVGButtonPause;
	
	View mView; 
	PopupWindow mPopup;
	
	/**
	 * Shared static formatter for the start and end clock times in 24-hour hours:minutes form.
	 */
	public static SimpleDateFormat mTimeFormat = new SimpleDateFormat("HH:mm");
	/**
	 * Day-header format: the full weekday name in German, then day.month.year.
	 */
	public static SimpleDateFormat mDateFormat = new SimpleDateFormat("EEEE, dd.MM.yyyy", Locale.GERMANY);

	/**
	 * x and y are the window coordinates for the popup's top-left corner.
	 */
	public CSMOKArbeitszeitProtokollPopup(final CInit _init,MainActivity.CMessageHandler _MessageHandler, int x, int y) {
		mVg = (ViewGroup) _init.getLayoutInflater().inflate(R.layout.smok_arbeitszeitprotokollpopup, null);
		 
		// The grid is filled before measuring, so the measured width already covers every row.
		CreateList(_init);
		
		// UNSPECIFIED specs let the content report its natural size with no constraint from a
		// parent.
		int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		mVg.measure(widthMeasureSpec, heightMeasureSpec);
		
		DisplayMetrics displayMetrics = new DisplayMetrics();
		CInit.mMainActivity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		int height = displayMetrics.heightPixels;
		int width = displayMetrics.widthPixels;

		
		int popupWidth = mVg.getMeasuredWidth();
		// The popup reaches from y down to the bottom of the display, e.g. a 1920 px tall display
		// and y = 200 give 1720 px.
		int popupHeight = height-y;
		
		mPopup = new PopupWindow(CInit.mDisplayContext);
		mPopup.setContentView(mVg);
		mPopup.setWidth(popupWidth);
		mPopup.setHeight(popupHeight);
		// Focusable so the popup receives key input such as Back while it is shown.
		mPopup.setFocusable(true);
		
		mPopup.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#d0d0d0")));

		int OFFSET_X = 0;
		int OFFSET_Y = 0;
	
		mPopup.showAtLocation(mVg, Gravity.NO_GRAVITY, x + OFFSET_X, y + OFFSET_Y);

	}
	
	/**
	 * Rebuilds the grid from the current entries, tracking the next free grid row in nRow; each
	 * entry yields an optional day header, an optional pause row, one entry row (type icon in
	 * column 0, start 1, end 2, duration 3, edit icon 4) and an optional correction row.
	 */
	public void CreateList(final CInit _init)
	{
		// The weekly target is in minutes, like the week total, since both are split into hours
		// with /60 below.
		int _Wochenarbeitszeit = CInit.mArbeitszeiterfassung.mLoggedInMitarbeiter.getWochenarbeitszeit();
		List<CArbeitszeit> _ListArbeitszeiten = new ArrayList<CArbeitszeit>();
		
		// Day headers and pauses are derived from consecutive entries, so the order of this list
		// decides the grouping.
		CInit.mArbeitszeiterfassung.getArbeitszeiten(_ListArbeitszeiten);

		int _ArbeitszeitDieseWoche = nCalculateArbeitszeitDieseWoche(_ListArbeitszeiten);
 
		GridLayout _grid = (GridLayout) mVg.findViewById(R.id.gridArbeitszeitprotokoll);
		_grid.removeAllViews();
		
		ProgressBar _ProgressBar = (ProgressBar) mVg.findViewById(R.id.horizontalProgressBar);
		TextView _TextView = (TextView)mVg.findViewById(R.id.horizontalProgressBarText);
		// A target of 0 or less would divide by zero, so the bar is then set to 0; otherwise e.g.
		// 1200 of 2400 minutes gives 50.
		if (_Wochenarbeitszeit>0)
		{
			_ProgressBar.setProgress(_ArbeitszeitDieseWoche*100/_Wochenarbeitszeit);
		}
		else
		{
			_ProgressBar.setProgress(0);
		}
		// Hours plus two-digit hundredths of an hour, e.g. 450 minutes gives "7,50h".
		_TextView.setText(String.format("Wochenarbeitszeit %d,%02dh von %d,%02dh", 
				_ArbeitszeitDieseWoche/60, (_ArbeitszeitDieseWoche%60)*100/60,
				_Wochenarbeitszeit/60, (_Wochenarbeitszeit%60)*100/60));
		
		// The previous entry, compared with the current one to choose between a day header and a
		// pause row; null before the first entry.
		CArbeitszeit _LetzteArbeitszeit = null;
		int nRow = 0;
		
		for (int i=0; i<_ListArbeitszeiten.size(); i++)
		{
			CArbeitszeit _Arbeitszeit = _ListArbeitszeiten.get(i);
			
			boolean bDoNewDayHeader = false;
			boolean bDoPause = false;
			
			// The first entry always opens a new day.
			if (_LetzteArbeitszeit == null)
			{
				bDoNewDayHeader = true;
			}
			else if ((_LetzteArbeitszeit.getEnde().getYear() == _Arbeitszeit.getStart().getYear() &&
					_LetzteArbeitszeit.getEnde().getMonth() == _Arbeitszeit.getStart().getMonth() &&
					_LetzteArbeitszeit.getEnde().getDate() == _Arbeitszeit.getStart().getDate()) &&
					(_LetzteArbeitszeit.getStart().getYear() == _Arbeitszeit.getStart().getYear() &&
					_LetzteArbeitszeit.getStart().getMonth() == _Arbeitszeit.getStart().getMonth() &&
					_LetzteArbeitszeit.getStart().getDate() == _Arbeitszeit.getStart().getDate())
					)
			{
				bDoPause = true;
			}
			else
			{
				bDoNewDayHeader = true;
			}
				
			
			if (bDoNewDayHeader)
			{
				TextView _ArbeitszeitTag = new TextView(CInit.getActivity());    
				_ArbeitszeitTag.setText(mDateFormat.format(_Arbeitszeit.getStart()));
				_ArbeitszeitTag.setTextSize(TypedValue.COMPLEX_UNIT_PX,CInit.mMainActivity.getResources().getDimension(R.dimen.apptitle_fontsize));
				_ArbeitszeitTag.setBackgroundColor(CInit.mMainActivity.getResources().getColor(R.color.ArbeitszeitTagUeberschrift));
				_ArbeitszeitTag.setPadding(50,10,50,10);
		
	            // The header starts at column 1 and spans four columns, leaving the icon column
	            // empty.
	            GridLayout.LayoutParams gridLayout = new GridLayout.LayoutParams(GridLayout.spec(nRow), GridLayout.spec(1,4));
	            gridLayout.setGravity(Gravity.LEFT);
		
				_grid.addView(_ArbeitszeitTag,gridLayout);
				nRow++;
			}

			if (bDoPause)
			{
				TextView _ArbeitszeitPause = new TextView(CInit.getActivity());    
				// Gap between the previous end and this start in whole minutes, truncated; e.g. an
				// end at 12:00 and a start at 12:45 give 45.
				long _PausenzeitInMinuten = (_Arbeitszeit.getStart().getTime()- _LetzteArbeitszeit.getEnde().getTime()) / (60 * 1000);
				_ArbeitszeitPause.setText(String.format("Pause %d Minuten", _PausenzeitInMinuten));
				_ArbeitszeitPause.setTextSize(TypedValue.COMPLEX_UNIT_PX,CInit.mMainActivity.getResources().getDimension(R.dimen.apptitle_fontsize));
				_ArbeitszeitPause.setBackgroundColor(CInit.mMainActivity.getResources().getColor(R.color.ArbeitszeitPause));
				_ArbeitszeitPause.setPadding(50,10,50,10);
				
	            // The pause label spans the end and duration columns, 2 and 3.
	            GridLayout.LayoutParams gridLayout = new GridLayout.LayoutParams(GridLayout.spec(nRow), GridLayout.spec(2,2));
		        gridLayout.setGravity(Gravity.LEFT);
				
				_grid.addView(_ArbeitszeitPause,gridLayout);
				nRow++;
			}	

			SVGImageView _SVGButtonType = new SVGImageView(CInit.getActivity());
			// Type codes 0 to 2 share one icon, and 3 and 6 share another; a code outside 0 to 6
			// leaves the icon empty.
			switch (_Arbeitszeit.getTyp())
			{
			case 0:
			case 1:
			case 2:
				_SVGButtonType.setImageAsset("header_working.svg");
				break;
			case 3:
				_SVGButtonType.setImageAsset("header_afterwork.svg");
				break;
			case 4:
				_SVGButtonType.setImageAsset("header_illness.svg");
				break;
			case 5:
				_SVGButtonType.setImageAsset("header_training.svg");
				break;
			case 6:
				_SVGButtonType.setImageAsset("header_afterwork.svg");
				break;
			}

			// Type icon in column 0, sized as a square of headerbar_buttonsize.
			GridLayout.LayoutParams gridLayoutType = new GridLayout.LayoutParams(GridLayout.spec(nRow), GridLayout.spec(0));   
			gridLayoutType.width = (int) mVg.getResources().getDimension(R.dimen.headerbar_buttonsize);
			gridLayoutType.height = (int) mVg.getResources().getDimension(R.dimen.headerbar_buttonsize);
			gridLayoutType.rightMargin = 10; 
			gridLayoutType.setGravity(Gravity.LEFT);
			_grid.addView(_SVGButtonType,gridLayoutType);
			
			
			TextView _ArbeitszeitStart = new TextView(CInit.getActivity());    
			_ArbeitszeitStart.setText(mTimeFormat.format(_Arbeitszeit.getStart()));
			_ArbeitszeitStart.setTextSize(TypedValue.COMPLEX_UNIT_PX,CInit.mMainActivity.getResources().getDimension(R.dimen.apptitle_fontsize));

			// Same code grouping as the icon; any other code leaves the cell without a background
			// colour.
			switch (_Arbeitszeit.getTyp())
			{
			case 0:
			case 1:
			case 2:
				_ArbeitszeitStart.setBackgroundColor(CInit.mMainActivity.getResources().getColor(R.color.ArbeitszeitArbeit));
				break;
			case 3:
				_ArbeitszeitStart.setBackgroundColor(CInit.mMainActivity.getResources().getColor(R.color.ArbeitszeitUrlaub));
				break;
			case 4:
				_ArbeitszeitStart.setBackgroundColor(CInit.mMainActivity.getResources().getColor(R.color.ArbeitszeitKrankheit));
				break;
			case 5:
				_ArbeitszeitStart.setBackgroundColor(CInit.mMainActivity.getResources().getColor(R.color.ArbeitszeitSchulung));
				break;
			case 6:
				_ArbeitszeitStart.setBackgroundColor(CInit.mMainActivity.getResources().getColor(R.color.ArbeitszeitFeiertag));
				break;
			}

			_ArbeitszeitStart.setPadding(50,10,50,10);
			
	        // The start cell goes into the same row as the icon; nRow is only advanced after the
	        // optional end cells.
	        GridLayout.LayoutParams gridLayout = new GridLayout.LayoutParams(GridLayout.spec(nRow), GridLayout.spec(1));
	        gridLayout.setGravity(Gravity.LEFT);
			
			_grid.addView(_ArbeitszeitStart,gridLayout);

			// An end time of 0 marks an entry that has no end yet, which shows only its icon and
			// start, with no duration and no edit button.
			if (_Arbeitszeit.getEnde().getTime() != 0)
			{
				TextView _ArbeitszeitEnde = new TextView(CInit.getActivity());    
				_ArbeitszeitEnde.setText(mTimeFormat.format(_Arbeitszeit.getEnde()));
				_ArbeitszeitEnde.setTextSize(TypedValue.COMPLEX_UNIT_PX,CInit.mMainActivity.getResources().getDimension(R.dimen.apptitle_fontsize));
				
				switch (_Arbeitszeit.getTyp())
				{
				case 0:
				case 1:
				case 2:
					_ArbeitszeitEnde.setBackgroundColor(CInit.mMainActivity.getResources().getColor(R.color.ArbeitszeitArbeit));
					break;
				case 3:
					_ArbeitszeitEnde.setBackgroundColor(CInit.mMainActivity.getResources().getColor(R.color.ArbeitszeitUrlaub));
					break;
				case 4:
					_ArbeitszeitEnde.setBackgroundColor(CInit.mMainActivity.getResources().getColor(R.color.ArbeitszeitKrankheit));
					break;
				case 5:
					_ArbeitszeitEnde.setBackgroundColor(CInit.mMainActivity.getResources().getColor(R.color.ArbeitszeitSchulung));
					break;
				case 6:
					_ArbeitszeitEnde.setBackgroundColor(CInit.mMainActivity.getResources().getColor(R.color.ArbeitszeitFeiertag));
					break;
				}

				_ArbeitszeitEnde.setPadding(50,10,50,10);
								
		        GridLayout.LayoutParams gridLayoutEnde = new GridLayout.LayoutParams(GridLayout.spec(nRow), GridLayout.spec(2));
		        gridLayoutEnde.setGravity(Gravity.LEFT);
				_grid.addView(_ArbeitszeitEnde,gridLayoutEnde);

				
				TextView _ArbeitszeitDauer = new TextView(CInit.getActivity());    
				// Duration in whole minutes, shown as hours:minutes; e.g. 08:15 to 16:45 gives 510
				// minutes, shown as "08:30".
				long _ArbeitszeitInMinuten = (_Arbeitszeit.getEnde().getTime()- _Arbeitszeit.getStart().getTime()) / (60 * 1000); 
				_ArbeitszeitDauer.setText(String.format("%02d:%02d", _ArbeitszeitInMinuten/60, _ArbeitszeitInMinuten%60));
				_ArbeitszeitDauer.setTextSize(TypedValue.COMPLEX_UNIT_PX,CInit.mMainActivity.getResources().getDimension(R.dimen.apptitle_fontsize));
				
				switch (_Arbeitszeit.getTyp())
				{
				case 0:
				case 1:
				case 2:
					_ArbeitszeitDauer.setBackgroundColor(CInit.mMainActivity.getResources().getColor(R.color.ArbeitszeitArbeit));
					break;
				case 3:
					_ArbeitszeitDauer.setBackgroundColor(CInit.mMainActivity.getResources().getColor(R.color.ArbeitszeitUrlaub));
					break;
				case 4:
					_ArbeitszeitDauer.setBackgroundColor(CInit.mMainActivity.getResources().getColor(R.color.ArbeitszeitKrankheit));
					break;
				case 5:
					_ArbeitszeitDauer.setBackgroundColor(CInit.mMainActivity.getResources().getColor(R.color.ArbeitszeitSchulung));
					break;
				case 6:
					_ArbeitszeitDauer.setBackgroundColor(CInit.mMainActivity.getResources().getColor(R.color.ArbeitszeitFeiertag));
					break;
				}

				_ArbeitszeitDauer.setPadding(50,10,50,10);

		        GridLayout.LayoutParams gridLayoutDauer = new GridLayout.LayoutParams(GridLayout.spec(nRow), GridLayout.spec(3));
		        gridLayoutDauer.setGravity(Gravity.LEFT);
				_grid.addView(_ArbeitszeitDauer,gridLayoutDauer);
				
				
				
				SVGImageView	mSVGButtonEdit = new SVGImageView(CInit.getActivity());
				mSVGButtonEdit.setImageAsset("draw_arbeitszeitedit.svg");
	
	            // The edit icon takes the last column, 4, with a small gap to the duration cell.
	            GridLayout.LayoutParams gridLayoutEdit = new GridLayout.LayoutParams(GridLayout.spec(nRow), GridLayout.spec(4));    
				gridLayoutEdit.width = (int) mVg.getResources().getDimension(R.dimen.headerbar_buttonsize);
				gridLayoutEdit.height = (int) mVg.getResources().getDimension(R.dimen.headerbar_buttonsize);
				gridLayoutEdit.leftMargin = 10;
		        gridLayoutEdit.setGravity(Gravity.LEFT);
		
				_grid.addView(mSVGButtonEdit,gridLayoutEdit);

				mSVGButtonEdit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) 
				{
					// Each listener captures its own row's entry, so the dialog edits the entry
					// that was tapped.
					DialogFragment newFragment = new CDialogArbeitszeitKorrektur(_init, _Arbeitszeit, CSMOKArbeitszeitProtokollPopup.this);
					newFragment.show(_init.getFragmentManager(), "Korrektur Arbeitszeiterfassung");  
					}
				});
			}
			
			// Advances past the entry row whether or not it had end cells.
			nRow++;
			
			// A non-empty correction note gets its own multi-line row below the entry, spanning
			// columns 1 to 3, at 1.5 times the edittext_text2col_width dimension.
			if (_Arbeitszeit.getKorrektur() != null && _Arbeitszeit.getKorrektur().isEmpty() == false)
			{
					TextView _ArbeitszeitKorrektur = new TextView(CInit.getActivity());    
					_ArbeitszeitKorrektur.setText(_Arbeitszeit.getKorrektur());
					_ArbeitszeitKorrektur.setTextSize(TypedValue.COMPLEX_UNIT_PX,CInit.mMainActivity.getResources().getDimension(R.dimen.card_textfontsize));
					_ArbeitszeitKorrektur.setBackgroundColor(CInit.mMainActivity.getResources().getColor(R.color.ArbeitszeitKorrektur));
					_ArbeitszeitKorrektur.setPadding(50,10,50,10);
					_ArbeitszeitKorrektur.setSingleLine(false);
					_ArbeitszeitKorrektur.setWidth((int)(CInit.mMainActivity.getResources().getDimension(R.dimen.edittext_text2col_width)*1.5));
							
							
			        GridLayout.LayoutParams gridLayoutKorrektur = new GridLayout.LayoutParams(GridLayout.spec(nRow), GridLayout.spec(1,3));
			        gridLayoutKorrektur.setGravity(Gravity.LEFT);
					_grid.addView(_ArbeitszeitKorrektur,gridLayoutKorrektur);
				
				nRow++;
			}

			// Remembered for the day and pause comparison in the next iteration.
			_LetzteArbeitszeit = _Arbeitszeit;
		}
	}
	
	
	/**
	 * Returns the minutes of entries that start strictly after this Monday's midnight and strictly
	 * before the next Monday's midnight; entries with a zero start or end add nothing.
	 */
	private int nCalculateArbeitszeitDieseWoche(List<CArbeitszeit> _ListArbeitszeiten)
	{
		int _WochenArbeitszeit = 0;
		
		Calendar _Calendar = Calendar.getInstance(); // today

		// Steps back to this week's Monday, whatever the default locale's first day of week.
		_Calendar.add(Calendar.DAY_OF_MONTH, -((_Calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7)); // Montag dieser woche;
        // Worked steps: on a Sunday (DAY_OF_WEEK 1) it goes (1+5)%7 = 6 days back, on a Monday (2)
        // it goes 0, and these fields then move the time to midnight.
        _Calendar.set(Calendar.HOUR_OF_DAY, 0);
        _Calendar.set(Calendar.MINUTE, 0);
        _Calendar.set(Calendar.SECOND, 0);
        
        Date _Wochenstart = _Calendar.getTime();
        
        // Seven days later, which is the following Monday, is the exclusive upper bound.
        _Calendar.add(Calendar.DAY_OF_WEEK,7);
        
        Date _WochenEnde = _Calendar.getTime();
        
        for (int i=0; i<_ListArbeitszeiten.size(); i++)
        {
        	CArbeitszeit _Arbeitszeit = _ListArbeitszeiten.get(i);
       	 	
        	if (_Arbeitszeit.getStart().after(_Wochenstart) && _Arbeitszeit.getStart().before(_WochenEnde))
        	{
    			if (_Arbeitszeit.getStart().getTime() > 0  && _Arbeitszeit.getEnde().getTime() > 0) 
        		{
    				// Each timestamp is cut to whole minutes before subtracting, e.g. 08:00:59 to
    				// 08:01:00 counts as 1 minute.
    				_WochenArbeitszeit += ((_Arbeitszeit.getEnde().getTime()/(60*1000)) - (_Arbeitszeit.getStart().getTime()/(60*1000)));
        		}
        	}
        }
		return _WochenArbeitszeit;
	}
}
