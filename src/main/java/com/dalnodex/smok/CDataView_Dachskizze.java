/*
 * Builds an editing tab for a CDachskizze loaded from mInit.mGrundstueck. The tab is a CTabPager
 * holding one CTabPagerPageSkizze per index 0..8, and each page wraps a CViewBitmapDocument, plus
 * header shortcut buttons and one floating toolbar (mToolBar). createTab wires the buttons. Most
 * toolbar clicks either change the current page view's edit mode through setTabEditMode or
 * setTabSymbolEditMode, or call one of that view's message methods. Every page view gets the
 * shared mMessageHandler, and the message number it receives decides which option buttons are
 * visible or highlighted. The enable-edit button moves mToolBar into the current page and swaps in
 * OK/NOK; OK serializes and saves the sketch, and both OK and NOK rebuild the pages through
 * OnDisplay.
 */
package com.dalnodex.smok;

import android.graphics.Point;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.caverock.androidsvg.SVGImageView;
import com.dalnodex.draw.CBitmapDrawBaseClass;
import com.dalnodex.draw.CDachskizze;
import com.dalnodex.draw.CViewBitmapDocument;
import com.dalnodex.guilibrary.CBlockableScrollView;
import com.dalnodex.guilibrary.CFloatingLayout;
import com.dalnodex.guilibrary.CInit;
import com.dalnodex.guilibrary.CTabEntry;
import com.dalnodex.guilibrary.CTabPager;
import com.dalnodex.guilibrary.CTabPagerPage;

import java.util.ArrayList;
import java.util.List;

/**
 * A CTabEntry whose only direct child is one CTabPager. The fields below keep references to every
 * shortcut and toolbar button, so that mMessageHandler, DoToolColors and the click handlers can
 * later change their icon, visibility or background colour. Nearly all of them stay null until
 * createTab runs. The message handler and the mode helpers therefore depend on createTab having
 * been called before any message or mode change arrives.
 */
public class CDataView_Dachskizze extends CTabEntry
{
	/**
	 * Gives this tab access to mGrundstueck (load and save of the sketch), mVgUserSpace (whose
	 * parent scroll view is blocked while the tab is shown), the layout inflater used for pages,
	 * and SignApplicationActivity, which the handlers call after acting.
	 */
	CInit 				mInit = null;
	/**
	 * Created in createTab. OnDisplay does nothing while it is still null, and almost every
	 * handler reaches the sketch view through its getCurrentPage(), which is null whenever no page
	 * has been added.
	 */
	CTabPager			mTabPager;

	/**
	 * Left header shortcuts: recentre the current view, open the layer dialog, and toggle
	 * orientation. mLandscapePortraitButton additionally has its icon and visibility reset by
	 * mMessageHandler after every message.
	 */
	SVGImageView		mCenterButton;
	SVGImageView		mLayerSelectButton;
	SVGImageView		mLandscapePortraitButton;
	
	/**
	 * Toggles the current view between edit mode 0 and mode 1. Its icon shows the mode selected by
	 * the last click, and DoToolColors greys its background while mode 1 is active.
	 */
	SVGImageView		mToolbarSelectButton;

	/**
	 * Opens the drawing-tool popup. Each popup button copies its own icon onto this button, so it
	 * shows the last picked tool.
	 */
	SVGImageView		mToolbarToolButton;
	/**
	 * Overwritten by setTabEditMode and setTabSymbolEditMode with the last mode they applied;
	 * reset to 3 in createTab.
	 */
	int					mActiveToolButton = 3;

	/**
	 * Opens the symbol popup; each symbol button copies its icon onto this button.
	 */
	SVGImageView		mToolbarSymbolButton;
	int					mActiveSymbolButton = 0;

	/**
	 * Option buttons acting on the current sketch view. Each one forwards a single message method
	 * to that view, and mMessageHandler shows, hides or highlights them per message.
	 */
	SVGImageView 		mToolbarMoveButton;
	SVGImageView 		mToolbarRotateButton;
	SVGImageView 		mToolbarScaleButton;
	SVGImageView		mToolbarPolygonChangeButton;
	SVGImageView 		mToolbarCutButton;
	SVGImageView 		mToolbarPasteButton;
	SVGImageView 		mToolbarLineThinnerButton;
	SVGImageView 		mToolbarLineThickerButton;
	SVGImageView 		mToolbarTextChangeButton;
	SVGImageView 		mToolbarTextThinnerButton;
	SVGImageView 		mToolbarTextThickerButton;
	
	SVGImageView		mToolbarColorsButton;
	
	/**
	 * OK and NOK are created in createTab but only attached to the header by the enable-edit
	 * handler; they are detached again when either is clicked.
	 */
	SVGImageView		mOKButton;
	SVGImageView		mNOKButton;
	SVGImageView		mEnableEditButton;

	/**
	 * Single toolbar instance holding mTools (left) and mOptions (right). It has no fixed parent:
	 * the enable-edit handler moves it into the current page's view_Tools container, and OK/NOK
	 * remove it from there.
	 */
	LinearLayout		mToolBar = null;
	LinearLayout		mTools = null;
	LinearLayout		mOptions = null;

	/**
	 * Reloaded from mInit.mGrundstueck on each OnDisplay and shared by all pages, each page using
	 * its own index. The OK handler serializes it back. It stays null until the first OnDisplay.
	 */
	CDachskizze			mDachskizze = null;
	/**
	 * One visibility flag per layer, passed to the layer dialog and to every page view through
	 * setLayerState. The constructor fills it with ten entries.
	 */
	List<Boolean>		mLayerStates = new ArrayList<Boolean>();

	/**
	 * Text placed into the header's tabsText view by createHeader.
	 */
	String				mHeaderText;

	public CDataView_Dachskizze (CInit _Init)
	{
		// The superclass gets the static display context from CInit, not the passed instance; the
		// instance is only stored in mInit.
		super(CInit.mDisplayContext);
		mInit = _Init;
		mHeaderText = "Dachskizze";
		// All ten layer flags start true, so a fresh tab hands every page an all-true list until
		// the layer dialog changes it.
		for (int i=0; i<10; i++)
		{
			mLayerStates.add(new Boolean(true));
		}
	}

	/**
	 * Inflates the tab header layout with no root and writes mHeaderText into its tabsText view; a
	 * new header view is created on every call.
	 */
	@Override
	public View createHeader()
	{
		View view = LayoutInflater.from(CInit.mDisplayContext).inflate(R.layout.dachskizze_tabview, null);
		TextView tv = (TextView)view.findViewById(R.id.tabsText);
		tv.setText(mHeaderText);
		return view;
	}

	/**
	 * Builds the tab's whole UI: the pager, three left shortcuts, the toolbar with its tool and
	 * symbol popups and option buttons, and the edit/OK/NOK right shortcuts. It finally sends
	 * message 0 to set the initial option visibility. No pages are added here; OnDisplay adds
	 * them, which is why most handlers first check getCurrentPage() for null.
	 */
	@Override
	public void createTab()
	{
		// Hauptbox
		mTabPager = new CTabPager(CInit.mDisplayContext);
		mTabPager.DisableTouchScroll();
		addView(mTabPager);
		
		mCenterButton = new SVGImageView(CInit.mDisplayContext);
		mCenterButton.setImageAsset("pager_center.svg");
		// Header shortcuts are sized square from headerbar_buttonsize. getDimension returns pixels
		// as a float, and the int cast drops the fraction.
		mCenterButton.setLayoutParams(new LinearLayout.LayoutParams((int)getResources().getDimension(R.dimen.headerbar_buttonsize), (int)getResources().getDimension(R.dimen.headerbar_buttonsize)));
		mTabPager.AddLeftShortcutButton(mCenterButton);
		// The cast and mViewDachskizze assume that the current page's view is already created.
		mCenterButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) 
			{
				if (mTabPager.getCurrentPage() != null)
					((CTabPagerPageSkizze)mTabPager.getCurrentPage()).mViewDachskizze.doCenter();
				// SignApplicationActivity is called after the action on almost every click in this
				// tab; here it runs even when there is no page and nothing was centred.
				mInit.SignApplicationActivity();
			}
		});

		mLayerSelectButton = new SVGImageView(CInit.mDisplayContext);
		mLayerSelectButton.setImageAsset("pager_layerselect.svg");
		mLayerSelectButton.setLayoutParams(new LinearLayout.LayoutParams((int)getResources().getDimension(R.dimen.headerbar_buttonsize), (int)getResources().getDimension(R.dimen.headerbar_buttonsize)));
		mTabPager.AddLeftShortcutButton(mLayerSelectButton);
		mLayerSelectButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) 
			{
				// The dialog receives the same mLayerStates list object and the shared handler.
				// The handler's NOTIFICATION_LAYER_CHANGED case pushes that list to all page views
				// and redraws the current one.
				CDialogLayerSelect _LayerSelect = new CDialogLayerSelect (mInit, mLayerStates, mMessageHandler);
				_LayerSelect.show(CInit.getActivity().getFragmentManager(), "Layer auswählen");
				mInit.SignApplicationActivity();
			}
		});

		mLandscapePortraitButton = new SVGImageView(CInit.mDisplayContext);
		mLandscapePortraitButton.setImageAsset("pager_tolandscape.svg");
		mLandscapePortraitButton.setLayoutParams(new LinearLayout.LayoutParams((int)getResources().getDimension(R.dimen.headerbar_buttonsize), (int)getResources().getDimension(R.dimen.headerbar_buttonsize)));
		mTabPager.AddLeftShortcutButton(mLandscapePortraitButton);
		mLandscapePortraitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) 
			{
				if (mTabPager.getCurrentPage() != null)
				{
					// Flips the current sketch view between portrait and landscape. The icon then
					// names the orientation a further click would switch to. For example, a view
					// in portrait becomes landscape and shows pager_toportrait.svg, which matches
					// what mMessageHandler sets after each message. With no page only
					// SignApplicationActivity runs.
					if (((CViewBitmapDocument)mTabPager.getCurrentPage().getView().findViewById(R.id.view_Dachskizze)).isPortaitMode())
					{
						((CViewBitmapDocument)mTabPager.getCurrentPage().getView().findViewById(R.id.view_Dachskizze)).setOrientationPortrait(false);
						mLandscapePortraitButton.setImageAsset("pager_toportrait.svg");
					}
					else
					{
						((CViewBitmapDocument)mTabPager.getCurrentPage().getView().findViewById(R.id.view_Dachskizze)).setOrientationPortrait(true);
						mLandscapePortraitButton.setImageAsset("pager_tolandscape.svg");
					}
				}
				mInit.SignApplicationActivity();
			}
		});
		
		
		// The toolbar fills the width with 15 px margins on both sides and top gravity. mTools and
		// mOptions are added to it later, in that order.
		mToolBar = new CFloatingLayout(CInit.mDisplayContext);
		mToolBar.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams _mToolBarLayoutParams = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		_mToolBarLayoutParams.setMargins(15, 0, 15, 0);
		mToolBar.setLayoutParams(_mToolBarLayoutParams);
		mToolBar.setGravity(Gravity.TOP);
		
		// mTools holds the mode buttons (select, tool, symbol) left-aligned with 10 px side
		// padding. The popups use the screen position of mTools as their anchor.
		mTools = new LinearLayout(CInit.mDisplayContext);
		mTools.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams _mToolsLayoutParams = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		mTools.setPadding(10, 0, 10, 0);
		mTools.setLayoutParams(_mToolsLayoutParams);
		mTools.setGravity(Gravity.LEFT);

		// mOptions holds the option buttons right-aligned. Its own visibility is set both by
		// DoToolColors (GONE unless mode 1) and by most mMessageHandler cases (VISIBLE).
		mOptions = new LinearLayout(CInit.mDisplayContext);
		mOptions.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams _mOptionsLayoutParams = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		mOptions.setPadding(10, 0, 10, 0);
		mOptions.setLayoutParams(_mOptionsLayoutParams);
		mOptions.setGravity(Gravity.RIGHT);
		
		// The initial icon corresponds to mode 0, the mode that the enable-edit handler applies
		// when editing starts.
		mToolbarSelectButton = new SVGImageView(CInit.mDisplayContext);
		mToolbarSelectButton.setImageAsset("draw_pagemove.svg");
		mToolbarSelectButton.setLayoutParams(new LinearLayout.LayoutParams( (int)getResources().getDimension(R.dimen.buttonbar_buttonsize), (int)getResources().getDimension(R.dimen.buttonbar_buttonsize)));
		mTools.addView(mToolbarSelectButton);
		mToolbarSelectButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) 
			{
				// Mode 1 goes back to 0, and any other mode, including a drawing tool or symbol
				// mode, goes to 1. Example: with the line tool (mode 3) active, one click selects
				// mode 1 and shows draw_select.svg, and the next click returns to 0.
				// getTabEditMode reports 0 when there is no page, so the click then tries mode 1;
				// setTabEditMode ignores it, but the icon still changes.
				if (getTabEditMode() == 1)
				{
					setTabEditMode(0);
					mToolbarSelectButton.setImageAsset("draw_pagemove.svg");
				}
				else
				{
					setTabEditMode(1);
					mToolbarSelectButton.setImageAsset("draw_select.svg");
				}
				
				mInit.SignApplicationActivity();
			}
		});

		mToolbarToolButton = new SVGImageView(CInit.mDisplayContext);
		mToolbarToolButton.setImageAsset("draw_tool.svg");
		mToolbarToolButton.setLayoutParams(new LinearLayout.LayoutParams( (int)getResources().getDimension(R.dimen.buttonbar_buttonsize), (int)getResources().getDimension(R.dimen.buttonbar_buttonsize)));
		mTools.addView(mToolbarToolButton);
		
		// The listener is created once. Each click builds a fresh PopupWindow and button row, and
		// the row buttons capture that popup as a final local so they can dismiss it.
		mActiveToolButton = 3;
		OnClickListener mToolClickListener = new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				final PopupWindow mSelectBoxPopup = new PopupWindow();

				LinearLayout _OptionsList = new CFloatingLayout(CInit.mDisplayContext);
				_OptionsList.setOrientation(LinearLayout.HORIZONTAL);
				// The popup's size is set from measure() further down, not from these layout
				// params.
				LinearLayout.LayoutParams _OptionsListLayoutParams = new LinearLayout.LayoutParams( (int)getResources().getDimension(R.dimen.buttonbar_buttonsize)+2, LinearLayout.LayoutParams.WRAP_CONTENT);
				_OptionsList.setLayoutParams(_OptionsListLayoutParams);
				_OptionsList.setGravity(Gravity.CENTER);
				_OptionsList.setBackgroundDrawable(getResources().getDrawable(R.drawable.dialog_shape));
				// The spacer_small divider is drawn only between buttons (SHOW_DIVIDER_MIDDLE),
				// not before the first or after the last.
				_OptionsList.setDividerDrawable(getResources().getDrawable(R.drawable.spacer_small));
				_OptionsList.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);

				final SVGImageView _ToolbarTextButton = new SVGImageView(CInit.mDisplayContext);
				_ToolbarTextButton.setImageAsset("draw_text.svg");
				_ToolbarTextButton.setLayoutParams(new LinearLayout.LayoutParams( (int)getResources().getDimension(R.dimen.buttonbar_buttonsize), (int)getResources().getDimension(R.dimen.buttonbar_buttonsize)));
				_OptionsList.addView(_ToolbarTextButton);
				_ToolbarTextButton.setOnClickListener(new View.OnClickListener() 
				{
					@Override
					public void onClick(View v) 
					{
						// The text button alone also writes mActiveToolButton here, after
						// setTabEditMode(2) has already stored 2 when a page exists.
						mToolbarToolButton.setImageAsset("draw_text.svg");
						setTabEditMode(2);
						mActiveToolButton = 2;
						mInit.SignApplicationActivity();
						// The popup is dismissed even when no page exists. In that case the icon
						// has changed but no mode was applied.
						mSelectBoxPopup.dismiss();
					}
				});

				final SVGImageView _ToolbarDrawButton = new SVGImageView(CInit.mDisplayContext);
				_ToolbarDrawButton.setImageAsset("draw_line.svg");
				_ToolbarDrawButton.setLayoutParams(new LinearLayout.LayoutParams( (int)getResources().getDimension(R.dimen.buttonbar_buttonsize), (int)getResources().getDimension(R.dimen.buttonbar_buttonsize)));
				_OptionsList.addView(_ToolbarDrawButton);
				_ToolbarDrawButton.setOnClickListener(new View.OnClickListener() 
				{
					@Override
					public void onClick(View v) 
					{
						mToolbarToolButton.setImageAsset("draw_line.svg");
						setTabEditMode(3);
						mInit.SignApplicationActivity();
						mSelectBoxPopup.dismiss();
					}
				});

				final SVGImageView _ToolbarRectangleButton = new SVGImageView(CInit.mDisplayContext);
				_ToolbarRectangleButton.setImageAsset("draw_rectangle.svg");
				_ToolbarRectangleButton.setLayoutParams(new LinearLayout.LayoutParams( (int)getResources().getDimension(R.dimen.buttonbar_buttonsize), (int)getResources().getDimension(R.dimen.buttonbar_buttonsize)));
				_OptionsList.addView(_ToolbarRectangleButton);
				_ToolbarRectangleButton.setOnClickListener(new View.OnClickListener() 
				{
					@Override
					public void onClick(View v) 
					{
						mToolbarToolButton.setImageAsset("draw_rectangle.svg");
						setTabEditMode(4);
						mInit.SignApplicationActivity();
						mSelectBoxPopup.dismiss();
					}
				});

				final SVGImageView _ToolbarCircleButton = new SVGImageView(CInit.mDisplayContext);
				_ToolbarCircleButton.setImageAsset("draw_circle.svg");
				_ToolbarCircleButton.setLayoutParams(new LinearLayout.LayoutParams( (int)getResources().getDimension(R.dimen.buttonbar_buttonsize), (int)getResources().getDimension(R.dimen.buttonbar_buttonsize)));
				_OptionsList.addView(_ToolbarCircleButton);
				_ToolbarCircleButton.setOnClickListener(new View.OnClickListener() 
				{
					@Override
					public void onClick(View v) 
					{
						mToolbarToolButton.setImageAsset("draw_circle.svg");
						setTabEditMode(5);
						mInit.SignApplicationActivity();
						mSelectBoxPopup.dismiss();
					}
				});

				final SVGImageView _ToolbarPointButton = new SVGImageView(CInit.mDisplayContext);
				_ToolbarPointButton.setImageAsset("draw_point.svg");
				_ToolbarPointButton.setLayoutParams(new LinearLayout.LayoutParams( (int)getResources().getDimension(R.dimen.buttonbar_buttonsize), (int)getResources().getDimension(R.dimen.buttonbar_buttonsize)));
				_OptionsList.addView(_ToolbarPointButton);
				_ToolbarPointButton.setOnClickListener(new View.OnClickListener() 
				{
					@Override
					public void onClick(View v) 
					{
						mToolbarToolButton.setImageAsset("draw_point.svg");
						setTabEditMode(6);
						mInit.SignApplicationActivity();
						mSelectBoxPopup.dismiss();
					}
				});

				final SVGImageView _ToolbarPolygonButton = new SVGImageView(CInit.mDisplayContext);
				_ToolbarPolygonButton.setImageAsset("draw_polygon.svg");
				_ToolbarPolygonButton.setLayoutParams(new LinearLayout.LayoutParams( (int)getResources().getDimension(R.dimen.buttonbar_buttonsize), (int)getResources().getDimension(R.dimen.buttonbar_buttonsize)));
				_OptionsList.addView(_ToolbarPolygonButton);
				_ToolbarPolygonButton.setOnClickListener(new View.OnClickListener() 
				{
					@Override
					public void onClick(View v) 
					{
						mToolbarToolButton.setImageAsset("draw_polygon.svg");
						setTabEditMode(7);
						mInit.SignApplicationActivity();
						mSelectBoxPopup.dismiss();
					}
				});

				final SVGImageView _ToolbarPolylineButton = new SVGImageView(CInit.mDisplayContext);
				_ToolbarPolylineButton.setImageAsset("draw_polyline.svg");
				_ToolbarPolylineButton.setLayoutParams(new LinearLayout.LayoutParams( (int)getResources().getDimension(R.dimen.buttonbar_buttonsize), (int)getResources().getDimension(R.dimen.buttonbar_buttonsize)));
				_OptionsList.addView(_ToolbarPolylineButton);
				_ToolbarPolylineButton.setOnClickListener(new View.OnClickListener() 
				{
					@Override
					public void onClick(View v) 
					{
						mToolbarToolButton.setImageAsset("draw_polyline.svg");
						setTabEditMode(8);
						mInit.SignApplicationActivity();
						mSelectBoxPopup.dismiss();
					}
				});

		        // Anchor point: x is the left edge of mTools on screen and y is the top of mTools
		        // plus the clicked button's height, just below the button row. getLocationOnScreen
		        // fills loc_int with x first and y second.
		        final Point point = new Point();
		        int[] loc_int = new int[2];
		        mTools.getLocationOnScreen(loc_int); 
		        point.x = loc_int[0]; 
		        point.y = loc_int[1] + v.getHeight(); 
		        
		        mSelectBoxPopup.setContentView(_OptionsList);

		        // Size 0 with UNSPECIFIED mode lets the row report its natural size. The popup is
		        // then sized exactly to the measured width and height, because a PopupWindow does
		        // not measure its content by itself before showing.
		        int widthMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		        int heightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		        _OptionsList.measure(widthMeasureSpec, heightMeasureSpec);
		        mSelectBoxPopup.setWidth(_OptionsList.getMeasuredWidth());
		        mSelectBoxPopup.setHeight(_OptionsList.getMeasuredHeight());
		        // A focusable popup takes input focus while it is open.
		        mSelectBoxPopup.setFocusable(true);

		        // Shifts the popup right by one button width plus 5 px. For example, if
		        // buttonbar_buttonsize resolves to 48 px, the popup starts 53 px right of the left
		        // edge of mTools, near the tool button, which is the second child of mTools.
		        final int OFFSET_X = (int)getResources().getDimension(R.dimen.buttonbar_buttonsize)+5;
		        final int OFFSET_Y = 0;
		        
		        // With NO_GRAVITY, x and y are taken as absolute screen coordinates; mTools only
		        // supplies the window the popup attaches to.
		        mSelectBoxPopup.showAtLocation(mTools, Gravity.NO_GRAVITY, point.x + OFFSET_X, point.y + OFFSET_Y);
		        mInit.SignApplicationActivity();
			}
		};
		mToolbarToolButton.setOnClickListener(mToolClickListener);

		// Symbol
		mToolbarSymbolButton = new SVGImageView(CInit.mDisplayContext);
		// Starts with the same icon as the symbol ID 50 button, although no symbol mode is applied
		// until a popup button is used.
		mToolbarSymbolButton.setImageAsset("draw_gasschornstein.svg");
		mToolbarSymbolButton.setLayoutParams(new LinearLayout.LayoutParams( (int)getResources().getDimension(R.dimen.buttonbar_buttonsize), (int)getResources().getDimension(R.dimen.buttonbar_buttonsize)));
		mTools.addView(mToolbarSymbolButton);
		
		mActiveSymbolButton = 0;
		OnClickListener mSymbolClickListener = new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				final PopupWindow mSelectBoxPopup = new PopupWindow();

				// Unlike the tool popup, this row is a CFloatingLayout with WRAP_CONTENT params
				// and setAspectRatio(4, 3), and its buttons use headerbar_buttonsize instead of
				// buttonbar_buttonsize.
				final CFloatingLayout _OptionsList = new CFloatingLayout(CInit.mDisplayContext);
				_OptionsList.setOrientation(LinearLayout.HORIZONTAL);
				LinearLayout.LayoutParams _OptionsListLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				_OptionsList.setLayoutParams(_OptionsListLayoutParams);
				_OptionsList.setAspectRatio (4, 3);
				_OptionsList.setGravity(Gravity.CENTER);
				_OptionsList.setBackgroundDrawable(getResources().getDrawable(R.drawable.dialog_shape));
				_OptionsList.setDividerDrawable(getResources().getDrawable(R.drawable.spacer_small));
				_OptionsList.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);

				// Each symbol button passes its own ID to setTabSymbolEditMode, which sets edit
				// mode 9 and then the symbol. It then copies its icon onto mToolbarSymbolButton
				// and dismisses the popup. The IDs in row order are: 0, 10, 20, 30, 40, 50, 60,
				// 70, 80, 82, 83, 84, 86, 88, 90, 91, 92, 1000, 1010, 1020, 1021, 4000.
				SVGImageView _RauchschornsteinButton = new SVGImageView(CInit.mDisplayContext);
				_RauchschornsteinButton.setImageAsset("draw_rauchschornstein.svg");
				_RauchschornsteinButton.setLayoutParams(new LinearLayout.LayoutParams( (int)getResources().getDimension(R.dimen.headerbar_buttonsize), (int)getResources().getDimension(R.dimen.headerbar_buttonsize)));
				_OptionsList.addView(_RauchschornsteinButton);
				_RauchschornsteinButton.setOnClickListener(new View.OnClickListener() 
				{
					@Override
					public void onClick(View v) 
					{
						// Here the mode is applied before the icon changes, the reverse of the
						// tool buttons. Either way, the icon changes even with no current page.
						setTabSymbolEditMode(0);
						mToolbarSymbolButton.setImageAsset("draw_rauchschornstein.svg");
						mInit.SignApplicationActivity();
						mSelectBoxPopup.dismiss();
					}
				});

				final SVGImageView _SchornsteinUnbenutztButton = new SVGImageView(CInit.mDisplayContext);
				_SchornsteinUnbenutztButton.setImageAsset("draw_schornsteinunbenutzt.svg");
				_SchornsteinUnbenutztButton.setLayoutParams(new LinearLayout.LayoutParams( (int)getResources().getDimension(R.dimen.headerbar_buttonsize), (int)getResources().getDimension(R.dimen.headerbar_buttonsize)));
				_OptionsList.addView(_SchornsteinUnbenutztButton);
				_SchornsteinUnbenutztButton.setOnClickListener(new View.OnClickListener() 
				{
					@Override
					public void onClick(View v) 
					{
						setTabSymbolEditMode(10);
						mToolbarSymbolButton.setImageAsset("draw_schornsteinunbenutzt.svg");
						mInit.SignApplicationActivity();
						mSelectBoxPopup.dismiss();
					}
				});

				final SVGImageView _WrasenschachtButton = new SVGImageView(CInit.mDisplayContext);
				_WrasenschachtButton.setImageAsset("draw_wrasenschacht.svg");
				_WrasenschachtButton.setLayoutParams(new LinearLayout.LayoutParams( (int)getResources().getDimension(R.dimen.headerbar_buttonsize), (int)getResources().getDimension(R.dimen.headerbar_buttonsize)));
				_OptionsList.addView(_WrasenschachtButton);
				_WrasenschachtButton.setOnClickListener(new View.OnClickListener() 
				{
					@Override
					public void onClick(View v) 
					{
						setTabSymbolEditMode(20);
						mToolbarSymbolButton.setImageAsset("draw_wrasenschacht.svg");
						mInit.SignApplicationActivity();
						mSelectBoxPopup.dismiss();
					}
				});

				final SVGImageView _OelschornsteinButton = new SVGImageView(CInit.mDisplayContext);
				_OelschornsteinButton.setImageAsset("draw_oelschornstein.svg");
				_OelschornsteinButton.setLayoutParams(new LinearLayout.LayoutParams( (int)getResources().getDimension(R.dimen.headerbar_buttonsize), (int)getResources().getDimension(R.dimen.headerbar_buttonsize)));
				_OptionsList.addView(_OelschornsteinButton);
				_OelschornsteinButton.setOnClickListener(new View.OnClickListener() 
				{
					@Override
					public void onClick(View v) 
					{
						setTabSymbolEditMode(30);
						mToolbarSymbolButton.setImageAsset("draw_oelschornstein.svg");
						mInit.SignApplicationActivity();
						mSelectBoxPopup.dismiss();
					}
				});

				final SVGImageView _OelEdelstahschornsteinButton = new SVGImageView(CInit.mDisplayContext);
				_OelEdelstahschornsteinButton.setImageAsset("draw_oeledelstahlschornstein.svg");
				_OelEdelstahschornsteinButton.setLayoutParams(new LinearLayout.LayoutParams( (int)getResources().getDimension(R.dimen.headerbar_buttonsize), (int)getResources().getDimension(R.dimen.headerbar_buttonsize)));
				_OptionsList.addView(_OelEdelstahschornsteinButton);
				_OelEdelstahschornsteinButton.setOnClickListener(new View.OnClickListener() 
				{
					@Override
					public void onClick(View v) 
					{
						setTabSymbolEditMode(40);
						mToolbarSymbolButton.setImageAsset("draw_oeledelstahlschornstein.svg");
						mInit.SignApplicationActivity();
						mSelectBoxPopup.dismiss();
					}
				});

				final SVGImageView _GasschornsteinButton = new SVGImageView(CInit.mDisplayContext);
				_GasschornsteinButton.setImageAsset("draw_gasschornstein.svg");
				_GasschornsteinButton.setLayoutParams(new LinearLayout.LayoutParams( (int)getResources().getDimension(R.dimen.headerbar_buttonsize), (int)getResources().getDimension(R.dimen.headerbar_buttonsize)));
				_OptionsList.addView(_GasschornsteinButton);
				_GasschornsteinButton.setOnClickListener(new View.OnClickListener() 
				{
					@Override
					public void onClick(View v) 
					{
						setTabSymbolEditMode(50);
						mToolbarSymbolButton.setImageAsset("draw_gasschornstein.svg");
						mInit.SignApplicationActivity();
						mSelectBoxPopup.dismiss();
					}
				});

				final SVGImageView _GasEdelstahlschornsteinButton = new SVGImageView(CInit.mDisplayContext);
				_GasEdelstahlschornsteinButton.setImageAsset("draw_gasedelstahlschornstein.svg");
				_GasEdelstahlschornsteinButton.setLayoutParams(new LinearLayout.LayoutParams( (int)getResources().getDimension(R.dimen.headerbar_buttonsize), (int)getResources().getDimension(R.dimen.headerbar_buttonsize)));
				_OptionsList.addView(_GasEdelstahlschornsteinButton);
				_GasEdelstahlschornsteinButton.setOnClickListener(new View.OnClickListener() 
				{
					@Override
					public void onClick(View v) 
					{
						setTabSymbolEditMode(60);
						mToolbarSymbolButton.setImageAsset("draw_gasedelstahlschornstein.svg");
						mInit.SignApplicationActivity();
						mSelectBoxPopup.dismiss();
					}
				});

				final SVGImageView _LueftungButton = new SVGImageView(CInit.mDisplayContext);
				_LueftungButton.setImageAsset("draw_lueftung.svg");
				_LueftungButton.setLayoutParams(new LinearLayout.LayoutParams( (int)getResources().getDimension(R.dimen.headerbar_buttonsize), (int)getResources().getDimension(R.dimen.headerbar_buttonsize)));
				_OptionsList.addView(_LueftungButton);
				_LueftungButton.setOnClickListener(new View.OnClickListener() 
				{
					@Override
					public void onClick(View v) 
					{
						setTabSymbolEditMode(70);
						mToolbarSymbolButton.setImageAsset("draw_lueftung.svg");
						mInit.SignApplicationActivity();
						mSelectBoxPopup.dismiss();
					}
				});

				final SVGImageView _RundButton = new SVGImageView(CInit.mDisplayContext);
				_RundButton.setImageAsset("draw_rund.svg");
				_RundButton.setLayoutParams(new LinearLayout.LayoutParams( (int)getResources().getDimension(R.dimen.headerbar_buttonsize), (int)getResources().getDimension(R.dimen.headerbar_buttonsize)));
				_OptionsList.addView(_RundButton);
				_RundButton.setOnClickListener(new View.OnClickListener() 
				{
					@Override
					public void onClick(View v) 
					{
						setTabSymbolEditMode(80);
						mToolbarSymbolButton.setImageAsset("draw_rund.svg");
						mInit.SignApplicationActivity();
						mSelectBoxPopup.dismiss();
					}
				});

				final SVGImageView _RundBis67Button = new SVGImageView(CInit.mDisplayContext);
				_RundBis67Button.setImageAsset("draw_rundbis67.svg");
				_RundBis67Button.setLayoutParams(new LinearLayout.LayoutParams( (int)getResources().getDimension(R.dimen.headerbar_buttonsize), (int)getResources().getDimension(R.dimen.headerbar_buttonsize)));
				_OptionsList.addView(_RundBis67Button);
				_RundBis67Button.setOnClickListener(new View.OnClickListener() 
				{
					@Override
					public void onClick(View v) 
					{
						setTabSymbolEditMode(82);
						mToolbarSymbolButton.setImageAsset("draw_rundbis67.svg");
						mInit.SignApplicationActivity();
						mSelectBoxPopup.dismiss();
					}
				});

				final SVGImageView _RundAb67Button = new SVGImageView(CInit.mDisplayContext);
				_RundAb67Button.setImageAsset("draw_rundab67.svg");
				_RundAb67Button.setLayoutParams(new LinearLayout.LayoutParams( (int)getResources().getDimension(R.dimen.headerbar_buttonsize), (int)getResources().getDimension(R.dimen.headerbar_buttonsize)));
				_OptionsList.addView(_RundAb67Button);
				_RundAb67Button.setOnClickListener(new View.OnClickListener() 
				{
					@Override
					public void onClick(View v) 
					{
						setTabSymbolEditMode(83);
						mToolbarSymbolButton.setImageAsset("draw_rundab67.svg");
						mInit.SignApplicationActivity();
						mSelectBoxPopup.dismiss();
					}
				});

				final SVGImageView _RauchBis3600Button = new SVGImageView(CInit.mDisplayContext);
				_RauchBis3600Button.setImageAsset("draw_rauchbis3600.svg");
				_RauchBis3600Button.setLayoutParams(new LinearLayout.LayoutParams( (int)getResources().getDimension(R.dimen.headerbar_buttonsize), (int)getResources().getDimension(R.dimen.headerbar_buttonsize)));
				_OptionsList.addView(_RauchBis3600Button);
				_RauchBis3600Button.setOnClickListener(new View.OnClickListener() 
				{
					@Override
					public void onClick(View v) 
					{
						setTabSymbolEditMode(84);
						mToolbarSymbolButton.setImageAsset("draw_rauchbis3600.svg");
						mInit.SignApplicationActivity();
						mSelectBoxPopup.dismiss();
					}
				});

				final SVGImageView _BadeofenButton = new SVGImageView(CInit.mDisplayContext);
				_BadeofenButton.setImageAsset("draw_badeofen.svg");
				_BadeofenButton.setLayoutParams(new LinearLayout.LayoutParams( (int)getResources().getDimension(R.dimen.headerbar_buttonsize), (int)getResources().getDimension(R.dimen.headerbar_buttonsize)));
				_OptionsList.addView(_BadeofenButton);
				_BadeofenButton.setOnClickListener(new View.OnClickListener() 
				{
					@Override
					public void onClick(View v) 
					{
						setTabSymbolEditMode(86);
						mToolbarSymbolButton.setImageAsset("draw_badeofen.svg");
						mInit.SignApplicationActivity();
						mSelectBoxPopup.dismiss();
					}
				});

				final SVGImageView _AbgedecktButton = new SVGImageView(CInit.mDisplayContext);
				_AbgedecktButton.setImageAsset("draw_abgedeckt.svg");
				_AbgedecktButton.setLayoutParams(new LinearLayout.LayoutParams( (int)getResources().getDimension(R.dimen.headerbar_buttonsize), (int)getResources().getDimension(R.dimen.headerbar_buttonsize)));
				_OptionsList.addView(_AbgedecktButton);
				_AbgedecktButton.setOnClickListener(new View.OnClickListener() 
				{
					@Override
					public void onClick(View v) 
					{
						setTabSymbolEditMode(88);
						mToolbarSymbolButton.setImageAsset("draw_abgedeckt.svg");
						mInit.SignApplicationActivity();
						mSelectBoxPopup.dismiss();
					}
				});

				final SVGImageView _AbluftButton = new SVGImageView(CInit.mDisplayContext);
				_AbluftButton.setImageAsset("draw_abluft.svg");
				_AbluftButton.setLayoutParams(new LinearLayout.LayoutParams( (int)getResources().getDimension(R.dimen.headerbar_buttonsize), (int)getResources().getDimension(R.dimen.headerbar_buttonsize)));
				_OptionsList.addView(_AbluftButton);
				_AbluftButton.setOnClickListener(new View.OnClickListener() 
				{
					@Override
					public void onClick(View v) 
					{
						setTabSymbolEditMode(90);
						mToolbarSymbolButton.setImageAsset("draw_abluft.svg");
						mInit.SignApplicationActivity();
						mSelectBoxPopup.dismiss();
					}
				});

				final SVGImageView _ZuluftButton = new SVGImageView(CInit.mDisplayContext);
				_ZuluftButton.setImageAsset("draw_zuluft.svg");
				_ZuluftButton.setLayoutParams(new LinearLayout.LayoutParams( (int)getResources().getDimension(R.dimen.headerbar_buttonsize), (int)getResources().getDimension(R.dimen.headerbar_buttonsize)));
				_OptionsList.addView(_ZuluftButton);
				_ZuluftButton.setOnClickListener(new View.OnClickListener() 
				{
					@Override
					public void onClick(View v) 
					{
						setTabSymbolEditMode(91);
						mToolbarSymbolButton.setImageAsset("draw_zuluft.svg");
						mInit.SignApplicationActivity();
						mSelectBoxPopup.dismiss();
					}
				});

				final SVGImageView _GasRUButton = new SVGImageView(CInit.mDisplayContext);
				_GasRUButton.setImageAsset("draw_gasru.svg");
				_GasRUButton.setLayoutParams(new LinearLayout.LayoutParams( (int)getResources().getDimension(R.dimen.headerbar_buttonsize), (int)getResources().getDimension(R.dimen.headerbar_buttonsize)));
				_OptionsList.addView(_GasRUButton);
				_GasRUButton.setOnClickListener(new View.OnClickListener() 
				{
					@Override
					public void onClick(View v) 
					{
						setTabSymbolEditMode(92);
						mToolbarSymbolButton.setImageAsset("draw_gasru.svg");
						mInit.SignApplicationActivity();
						mSelectBoxPopup.dismiss();
					}
				});

				final SVGImageView _ZugangButton = new SVGImageView(CInit.mDisplayContext);
				_ZugangButton.setImageAsset("draw_zugang.svg");
				_ZugangButton.setLayoutParams(new LinearLayout.LayoutParams( (int)getResources().getDimension(R.dimen.headerbar_buttonsize), (int)getResources().getDimension(R.dimen.headerbar_buttonsize)));
				_OptionsList.addView(_ZugangButton);
				_ZugangButton.setOnClickListener(new View.OnClickListener() 
				{
					@Override
					public void onClick(View v) 
					{
						setTabSymbolEditMode(1000);
						mToolbarSymbolButton.setImageAsset("draw_zugang.svg");
						mInit.SignApplicationActivity();
						mSelectBoxPopup.dismiss();
					}
				});

				final SVGImageView _ZugangButton1 = new SVGImageView(CInit.mDisplayContext);
				_ZugangButton1.setImageAsset("draw_zugang1.svg");
				_ZugangButton1.setLayoutParams(new LinearLayout.LayoutParams( (int)getResources().getDimension(R.dimen.headerbar_buttonsize), (int)getResources().getDimension(R.dimen.headerbar_buttonsize)));
				_OptionsList.addView(_ZugangButton1);
				_ZugangButton1.setOnClickListener(new View.OnClickListener() 
				{
					@Override
					public void onClick(View v) 
					{
						setTabSymbolEditMode(1010);
						mToolbarSymbolButton.setImageAsset("draw_zugang1.svg");
						mInit.SignApplicationActivity();
						mSelectBoxPopup.dismiss();
					}
				});

				final SVGImageView _LukeButton = new SVGImageView(CInit.mDisplayContext);
				_LukeButton.setImageAsset("draw_ausstiegluke.svg");
				_LukeButton.setLayoutParams(new LinearLayout.LayoutParams( (int)getResources().getDimension(R.dimen.headerbar_buttonsize), (int)getResources().getDimension(R.dimen.headerbar_buttonsize)));
				_OptionsList.addView(_LukeButton);
				_LukeButton.setOnClickListener(new View.OnClickListener() 
				{
					@Override
					public void onClick(View v) 
					{
						setTabSymbolEditMode(1020);
						mToolbarSymbolButton.setImageAsset("draw_ausstiegluke.svg");
						mInit.SignApplicationActivity();
						mSelectBoxPopup.dismiss();
					}
				});

				final SVGImageView _FensterButton = new SVGImageView(CInit.mDisplayContext);
				_FensterButton.setImageAsset("draw_ausstiegfenster.svg");
				_FensterButton.setLayoutParams(new LinearLayout.LayoutParams( (int)getResources().getDimension(R.dimen.headerbar_buttonsize), (int)getResources().getDimension(R.dimen.headerbar_buttonsize)));
				_OptionsList.addView(_FensterButton);
				_FensterButton.setOnClickListener(new View.OnClickListener() 
				{
					@Override
					public void onClick(View v) 
					{
						setTabSymbolEditMode(1021);
						mToolbarSymbolButton.setImageAsset("draw_ausstiegfenster.svg");
						mInit.SignApplicationActivity();
						mSelectBoxPopup.dismiss();
					}
				});

				final SVGImageView _GeschossleiterButton = new SVGImageView(CInit.mDisplayContext);
				_GeschossleiterButton.setImageAsset("draw_geschossleiter.svg");
				_GeschossleiterButton.setLayoutParams(new LinearLayout.LayoutParams( (int)getResources().getDimension(R.dimen.headerbar_buttonsize), (int)getResources().getDimension(R.dimen.headerbar_buttonsize)));
				_OptionsList.addView(_GeschossleiterButton);
				_GeschossleiterButton.setOnClickListener(new View.OnClickListener() 
				{
					@Override
					public void onClick(View v) 
					{
						setTabSymbolEditMode(4000);
						mToolbarSymbolButton.setImageAsset("draw_geschossleiter.svg");
						mInit.SignApplicationActivity();
						mSelectBoxPopup.dismiss();
					}
				});

		        // Same anchor as the tool popup: the left edge of mTools, just below the clicked
		        // button.
		        final Point point = new Point();
		        int[] loc_int = new int[2];
		        mTools.getLocationOnScreen(loc_int); 
		        point.x = loc_int[0]; 
		        point.y = loc_int[1] + v.getHeight(); 
		        
		        // Two button widths plus 10 px. For example, with 48 px buttons the popup starts
		        // (48 + 5) * 2 = 106 px right of mTools, past the select and tool buttons, beside
		        // the symbol button.
		        final int OFFSET_X = ((int)getResources().getDimension(R.dimen.buttonbar_buttonsize)+5)*2;
		        final int OFFSET_Y = 0;

		        mSelectBoxPopup.setContentView(_OptionsList);

		        // Passes the current sketch view's width as the size with UNSPECIFIED mode.
		        // getCurrentPage() is dereferenced here without a null check, so opening this
		        // popup needs a page to exist.
		        int widthMeasureSpec = MeasureSpec.makeMeasureSpec(((CViewBitmapDocument)mTabPager.getCurrentPage().getView().findViewById(R.id.view_Dachskizze)).getWidth(), MeasureSpec.UNSPECIFIED);
		        int heightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		        _OptionsList.measure(widthMeasureSpec, heightMeasureSpec);
		        mSelectBoxPopup.setWidth(_OptionsList.getMeasuredWidth());
		        mSelectBoxPopup.setHeight(_OptionsList.getMeasuredHeight());
		        mSelectBoxPopup.setFocusable(true);
		        
		        mSelectBoxPopup.showAtLocation(mTools, Gravity.NO_GRAVITY, point.x + OFFSET_X, point.y + OFFSET_Y);
		        mInit.SignApplicationActivity();
			}
		};
		mToolbarSymbolButton.setOnClickListener(mSymbolClickListener);

		
		// Each option button, when a page exists, calls one message method on the current page's
		// sketch view and then SignApplicationActivity; with no page the click has no effect at
		// all. mMessageHandler decides which of these buttons are visible.
		mToolbarMoveButton = new SVGImageView(CInit.mDisplayContext);
		mToolbarMoveButton.setImageAsset("draw_move.svg");
		mToolbarMoveButton.setLayoutParams(new LinearLayout.LayoutParams( (int)getResources().getDimension(R.dimen.buttonbar_buttonsize), (int)getResources().getDimension(R.dimen.buttonbar_buttonsize)));
		mOptions.addView(mToolbarMoveButton);
		mToolbarMoveButton.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				if (mTabPager.getCurrentPage() != null)
				{
					((CViewBitmapDocument)mTabPager.getCurrentPage().getView().findViewById(R.id.view_Dachskizze)).messageMoveObject();
					mInit.SignApplicationActivity();
				}
			}
		});
		
		// Rotate is hidden by messages 3, 4, 9, 10 and the default case. Messages 1000–1004 change
		// its background colour.
		mToolbarRotateButton = new SVGImageView(CInit.mDisplayContext);
		mToolbarRotateButton.setImageAsset("draw_rotate.svg");
		mToolbarRotateButton.setLayoutParams(new LinearLayout.LayoutParams( (int)getResources().getDimension(R.dimen.buttonbar_buttonsize), (int)getResources().getDimension(R.dimen.buttonbar_buttonsize)));
		mOptions.addView(mToolbarRotateButton);
		mToolbarRotateButton.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				if (mTabPager.getCurrentPage() != null)
				{
					((CViewBitmapDocument)mTabPager.getCurrentPage().getView().findViewById(R.id.view_Dachskizze)).messageRotateObject();
					mInit.SignApplicationActivity();
				}
			}
		});
		
		// Scale is hidden by message 2 and the default case. Message 1002 greys its background.
		mToolbarScaleButton = new SVGImageView(CInit.mDisplayContext);
		mToolbarScaleButton.setImageAsset("draw_scale.svg");
		mToolbarScaleButton.setLayoutParams(new LinearLayout.LayoutParams( (int)getResources().getDimension(R.dimen.buttonbar_buttonsize), (int)getResources().getDimension(R.dimen.buttonbar_buttonsize)));
		mOptions.addView(mToolbarScaleButton);
		mToolbarScaleButton.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				if (mTabPager.getCurrentPage() != null)
				{
					((CViewBitmapDocument)mTabPager.getCurrentPage().getView().findViewById(R.id.view_Dachskizze)).messageScaleObject();
					mInit.SignApplicationActivity();
				}
			}
		});
		
		// Polygon change is shown only by messages 1, 6 and 7. Message 1003 greys its background.
		mToolbarPolygonChangeButton = new SVGImageView(CInit.mDisplayContext);
		mToolbarPolygonChangeButton.setImageAsset("draw_polygonchange.svg");
		mToolbarPolygonChangeButton.setLayoutParams(new LinearLayout.LayoutParams( (int)getResources().getDimension(R.dimen.buttonbar_buttonsize), (int)getResources().getDimension(R.dimen.buttonbar_buttonsize)));
		mOptions.addView(mToolbarPolygonChangeButton);
		mToolbarPolygonChangeButton.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				if (mTabPager.getCurrentPage() != null)
				{
					((CViewBitmapDocument)mTabPager.getCurrentPage().getView().findViewById(R.id.view_Dachskizze)).messagePolygonChange();
					mInit.SignApplicationActivity();
				}
			}
		});

		mToolbarCutButton = new SVGImageView(CInit.mDisplayContext);
		mToolbarCutButton.setImageAsset("draw_cut.svg");
		mToolbarCutButton.setLayoutParams(new LinearLayout.LayoutParams( (int)getResources().getDimension(R.dimen.buttonbar_buttonsize), (int)getResources().getDimension(R.dimen.buttonbar_buttonsize)));
		mOptions.addView(mToolbarCutButton);
		mToolbarCutButton.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				if (mTabPager.getCurrentPage() != null)
				{
					((CViewBitmapDocument)mTabPager.getCurrentPage().getView().findViewById(R.id.view_Dachskizze)).messageCutObjects();
					mInit.SignApplicationActivity();
				}
			}
		});

		// Paste is shown by the handler only while the current sketch view's mCutObjects list is
		// non-empty. Every case except the layer case re-checks this.
		mToolbarPasteButton = new SVGImageView(CInit.mDisplayContext);
		mToolbarPasteButton.setImageAsset("draw_paste.svg");
		mToolbarPasteButton.setLayoutParams(new LinearLayout.LayoutParams( (int)getResources().getDimension(R.dimen.buttonbar_buttonsize), (int)getResources().getDimension(R.dimen.buttonbar_buttonsize)));
		mOptions.addView(mToolbarPasteButton);
		mToolbarPasteButton.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				if (mTabPager.getCurrentPage() != null)
				{
					((CViewBitmapDocument)mTabPager.getCurrentPage().getView().findViewById(R.id.view_Dachskizze)).messagePasteObjects();
					mInit.SignApplicationActivity();
				}
			}
		});

		// The line thinner/thicker pair steps line width down and up. It is shown only by messages
		// 1, 3, 5, 6 and 7.
		mToolbarLineThinnerButton = new SVGImageView(CInit.mDisplayContext);
		mToolbarLineThinnerButton.setImageAsset("draw_thinner.svg");
		mToolbarLineThinnerButton.setLayoutParams(new LinearLayout.LayoutParams( (int)getResources().getDimension(R.dimen.buttonbar_buttonsize), (int)getResources().getDimension(R.dimen.buttonbar_buttonsize)));
		mOptions.addView(mToolbarLineThinnerButton);
		mToolbarLineThinnerButton.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				if (mTabPager.getCurrentPage() != null)
				{
					((CViewBitmapDocument)mTabPager.getCurrentPage().getView().findViewById(R.id.view_Dachskizze)).messageDecreaseLineThickness();
					mInit.SignApplicationActivity();
				}
			}
		});
		
		mToolbarLineThickerButton = new SVGImageView(CInit.mDisplayContext);
		mToolbarLineThickerButton.setImageAsset("draw_thicker.svg");
		mToolbarLineThickerButton.setLayoutParams(new LinearLayout.LayoutParams( (int)getResources().getDimension(R.dimen.buttonbar_buttonsize), (int)getResources().getDimension(R.dimen.buttonbar_buttonsize)));
		mOptions.addView(mToolbarLineThickerButton);
		mToolbarLineThickerButton.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				if (mTabPager.getCurrentPage() != null)
				{
					((CViewBitmapDocument)mTabPager.getCurrentPage().getView().findViewById(R.id.view_Dachskizze)).messageIncreaseLineThickness();
					mInit.SignApplicationActivity();
				}
			}
		});
		
		// The text change, smaller and bigger buttons are shown only by message 2; every other
		// case hides them.
		mToolbarTextChangeButton = new SVGImageView(CInit.mDisplayContext);
		mToolbarTextChangeButton.setImageAsset("draw_textchange.svg");
		mToolbarTextChangeButton.setLayoutParams(new LinearLayout.LayoutParams( (int)getResources().getDimension(R.dimen.buttonbar_buttonsize), (int)getResources().getDimension(R.dimen.buttonbar_buttonsize)));
		mOptions.addView(mToolbarTextChangeButton);
		mToolbarTextChangeButton.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				if (mTabPager.getCurrentPage() != null)
				{
					((CViewBitmapDocument)mTabPager.getCurrentPage().getView().findViewById(R.id.view_Dachskizze)).messageTextChange();
					mInit.SignApplicationActivity();
				}
			}
		});
		
		mToolbarTextThinnerButton = new SVGImageView(CInit.mDisplayContext);
		mToolbarTextThinnerButton.setImageAsset("draw_smaller.svg");
		mToolbarTextThinnerButton.setLayoutParams(new LinearLayout.LayoutParams( (int)getResources().getDimension(R.dimen.buttonbar_buttonsize), (int)getResources().getDimension(R.dimen.buttonbar_buttonsize)));
		mOptions.addView(mToolbarTextThinnerButton);
		mToolbarTextThinnerButton.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				if (mTabPager.getCurrentPage() != null)
				{
					((CViewBitmapDocument)mTabPager.getCurrentPage().getView().findViewById(R.id.view_Dachskizze)).messageDecreaseTextSize();
					mInit.SignApplicationActivity();
				}
			}
		});
		
		mToolbarTextThickerButton = new SVGImageView(CInit.mDisplayContext);
		mToolbarTextThickerButton.setImageAsset("draw_bigger.svg");
		mToolbarTextThickerButton.setLayoutParams(new LinearLayout.LayoutParams( (int)getResources().getDimension(R.dimen.buttonbar_buttonsize), (int)getResources().getDimension(R.dimen.buttonbar_buttonsize)));
		mOptions.addView(mToolbarTextThickerButton);
		mToolbarTextThickerButton.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				if (mTabPager.getCurrentPage() != null)
				{
					((CViewBitmapDocument)mTabPager.getCurrentPage().getView().findViewById(R.id.view_Dachskizze)).messageIncreaseTextSize();
					mInit.SignApplicationActivity();
				}
			}
		});

		// Colours is hidden by messages 8, 128 and the default case.
		mToolbarColorsButton = new SVGImageView(CInit.mDisplayContext);
		mToolbarColorsButton.setImageAsset("draw_colors.svg");
		mToolbarColorsButton.setLayoutParams(new LinearLayout.LayoutParams( (int)getResources().getDimension(R.dimen.buttonbar_buttonsize), (int)getResources().getDimension(R.dimen.buttonbar_buttonsize)));
		mOptions.addView(mToolbarColorsButton);
		mToolbarColorsButton.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				// Unlike the option buttons, this handler does not check for a page before passing
				// the current page's mViewDachskizze to the colour dialog, so it needs a page to
				// exist.
				CDialogDachskizzeColorSelect _ColorSelect = new CDialogDachskizzeColorSelect (mInit, ((CTabPagerPageSkizze)mTabPager.getCurrentPage()).mViewDachskizze);
				_ColorSelect.show(CInit.getActivity().getFragmentManager(), "Farbe auswählen");
				mInit.SignApplicationActivity();
			}
		});
		
		// mTools is added before mOptions, so in the horizontal toolbar the mode buttons sit left
		// of the option buttons.
		mToolBar.addView(mTools);
		mToolBar.addView(mOptions);

		// Not added anywhere yet. The enable-edit handler attaches OK and NOK to the right of the
		// header.
		mOKButton = new SVGImageView(CInit.mDisplayContext);
		mOKButton.setImageAsset("draw_ok.svg");
		mOKButton.setLayoutParams(new LinearLayout.LayoutParams( (int)getResources().getDimension(R.dimen.buttonbar_buttonsize), (int)getResources().getDimension(R.dimen.buttonbar_buttonsize)));

		mNOKButton = new SVGImageView(CInit.mDisplayContext);
		mNOKButton.setImageAsset("draw_nok.svg");
		mNOKButton.setLayoutParams(new LinearLayout.LayoutParams( (int)getResources().getDimension(R.dimen.buttonbar_buttonsize), (int)getResources().getDimension(R.dimen.buttonbar_buttonsize)));

		mEnableEditButton = new SVGImageView(CInit.mDisplayContext);
		mEnableEditButton.setImageAsset("pager_drawedit.svg");
		mEnableEditButton.setLayoutParams(new LinearLayout.LayoutParams( (int)getResources().getDimension(R.dimen.buttonbar_buttonsize), (int)getResources().getDimension(R.dimen.buttonbar_buttonsize)));
		// Only the enable-edit button starts on the right of the header. The enable, OK and NOK
		// handlers swap between it and the OK/NOK pair.
		mTabPager.AddRightShortcutButton(mEnableEditButton);
		mEnableEditButton.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				// With no page the click changes nothing: no edit mode, no toolbar, no button
				// swap.
				if (mTabPager.getCurrentPage() == null)
					return;

				((CTabPagerPageSkizze)mTabPager.getCurrentPage()).mViewDachskizze.setEditMode(true);

				// An Android view can have only one parent, and addView throws if the child
				// already has one. The toolbar is therefore first detached from wherever it is,
				// for example a page used in an earlier edit, before it is added to the current
				// page's view_Tools container.
				ViewParent _Parent = mToolBar.getParent();
				if (_Parent != null)
				{
					((ViewGroup)_Parent).removeView(mToolBar);
				}
				((LinearLayout)mTabPager.getCurrentPage().getView().findViewById(R.id.view_Tools)).addView(mToolBar);
				
				// The header now offers OK and NOK, in that order, instead of the edit button.
				mTabPager.RemoveRightShortcutButton(mEnableEditButton);
				mTabPager.AddRightShortcutButton(mOKButton);
				mTabPager.AddRightShortcutButton(mNOKButton);

				// Each edit session starts in mode 0. Through DoToolColors this hides mOptions and
				// turns the select, tool and symbol backgrounds white.
				setTabEditMode(0);
				
				// forceLayout only marks the views for a new layout pass, and invalidate requests
				// a redraw of this tab.
				mTabPager.forceLayout();
				invalidate();
				forceLayout();

				mInit.SignApplicationActivity();
			}
		});

		mOKButton.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				// Edit mode is turned off on the view before the header swap. The toolbar removal
				// below dereferences getCurrentPage() without a null check, so OK needs a page.
				if (mTabPager.getCurrentPage() != null)
					((CViewBitmapDocument)mTabPager.getCurrentPage().getView().findViewById(R.id.view_Dachskizze)).setEditMode(false);

				mTabPager.RemoveRightShortcutButton(mOKButton);
				mTabPager.RemoveRightShortcutButton(mNOKButton);
				mTabPager.AddRightShortcutButton(mEnableEditButton);
				((LinearLayout)mTabPager.getCurrentPage().getView().findViewById(R.id.view_Tools)).removeView(mToolBar);

				// The sketch and its text are serialized separately by mDachskizze and stored
				// together with the view's portrait flag in mGrundstueck. OnSave(mInit) then saves
				// mGrundstueck as a whole.
				String _Dachskizze = new String();
				_Dachskizze = mDachskizze.onSaveSkizze();
				String _DachskizzeText = new String();
				_DachskizzeText = mDachskizze.onSaveText();
				mInit.mGrundstueck.saveDachskizze (((CTabPagerPageSkizze)mTabPager.getCurrentPage()).mViewDachskizze.isPortaitMode(), _Dachskizze, _DachskizzeText);
				mInit.mGrundstueck.OnSave(mInit);

				// Mode 0 is applied to the old page, then OnDisplay clears all pages, reloads
				// mDachskizze and adds new pages.
				setTabEditMode(0);
				OnDisplay();
			}
		});

		mNOKButton.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				// Cancel follows the same teardown as OK but neither serializes nor saves.
				// OnDisplay then rebuilds the pages from whatever mGrundstueck.getDachskizze()
				// returns.
				if (mTabPager.getCurrentPage() != null)
					((CViewBitmapDocument)mTabPager.getCurrentPage().getView().findViewById(R.id.view_Dachskizze)).setEditMode(false);

				mTabPager.RemoveRightShortcutButton(mOKButton);
				mTabPager.RemoveRightShortcutButton(mNOKButton);
				mTabPager.AddRightShortcutButton(mEnableEditButton);
				((LinearLayout)mTabPager.getCurrentPage().getView().findViewById(R.id.view_Tools)).removeView(mToolBar);
				setTabEditMode(0);
				OnDisplay();
			}
		});

		// Message 0 has no case of its own. If it reaches OnMessage it takes the default branch:
		// mOptions is visible but every option button is hidden, apart from paste when a page with
		// cut objects exists.
		mMessageHandler.SendMessage(0, null);
	}

	/**
	 * Rebuilds the pager from the stored sketch. It clears all pages, reloads mDachskizze, adds
	 * one page per index 0..8 when the sketch exists (none when it is null), and then recolours
	 * the mode buttons from the current page's edit mode. It does nothing until createTab has
	 * created mTabPager.
	 */
	public void OnDisplay()
	{
		if (mTabPager != null)
		{
			mTabPager.ClearPages();
			
			// Replaces the shared sketch reference before any page is added, so every new page
			// binds to this object in its onCreate.
			mDachskizze = mInit.mGrundstueck.getDachskizze();
			if (mDachskizze != null)
			{
				for (int i=0; i<9; i++)
				{
					// A page is added for index i whether or not getSize(i, 1.0f) has both
					// coordinates positive, so a non-null sketch gives nine pages.
					if ((mDachskizze.getSize(i, 1.0f).x > 0)&&(mDachskizze.getSize(i, 1.0f).y > 0))
					{
						CTabPagerPageSkizze _Skizze = new CTabPagerPageSkizze(mInit, i);
						mTabPager.AddPage(_Skizze);
					}
					else
					{
						CTabPagerPageSkizze _Skizze = new CTabPagerPageSkizze(mInit, i);
						mTabPager.AddPage(_Skizze);
					}
				}				
			}
			
			// mViewDachskizze stays null until the page's onCreate has bound it, hence the second
			// check before reading its edit mode.
			if ((mTabPager.getCurrentPage() != null)&&(((CTabPagerPageSkizze)mTabPager.getCurrentPage()).mViewDachskizze != null))
				DoToolColors(((CTabPagerPageSkizze)mTabPager.getCurrentPage()).mViewDachskizze.getEditMode());
		}
	}
	
	/**
	 * Entry point used by onShow: rebuilds the pages, then signals activity.
	 */
	public void OnLoad()
	{
		OnDisplay();
		mInit.SignApplicationActivity();
	}

	public void OnUpdate()
	{
	}

	@Override
	public void onSave()
	{
	}

	/**
	 * Turns scrolling of the enclosing CBlockableScrollView back on after onShow blocked it, then
	 * lets each bound page view close. The cast needs the parent of mVgUserSpace to be a
	 * CBlockableScrollView.
	 */
	@Override 
	public void onClose()
	{
		((CBlockableScrollView)mInit.mVgUserSpace.getParent()).enableScrolling = true;
		
		// Pages whose view was never bound by onCreate (mViewDachskizze still null) are skipped.
		for (int i=0; i<mTabPager.getPageCount(); i++)
		{
			if ((CTabPagerPageSkizze)mTabPager.getPage(i) != null)
			{
				if (((CTabPagerPageSkizze)mTabPager.getPage(i)).mViewDachskizze != null)
				{
					((CTabPagerPageSkizze)mTabPager.getPage(i)).mViewDachskizze.onClose();
				}
			}
		}
		onSave();
	}

	/**
	 * Reloads the pages first and then blocks scrolling of the enclosing CBlockableScrollView for
	 * as long as the tab is shown; onClose restores it.
	 */
	@Override 
	public void onShow()
	{
		OnLoad();
		mInit.SignApplicationActivity();
		((CBlockableScrollView)mInit.mVgUserSpace.getParent()).enableScrolling = false;
	}

	/**
	 * Shared callback given to the layer dialog and to every page view through setHandler. The
	 * message number selects a case. Most cases set which option buttons are visible, 1000–1004
	 * only change highlight colours, and NOTIFICATION_LAYER_CHANGED spreads mLayerStates to the
	 * pages. After any case the orientation button is resynced with the current page and mOptions
	 * is laid out again. The handler cannot tell which page sent a message and always acts on
	 * getCurrentPage().
	 */
	public CBitmapDrawBaseClass.CBitmapDrawMessageHandler mMessageHandler = new CBitmapDrawBaseClass.CBitmapDrawMessageHandler()
	{
		@Override
		public void OnMessage(int msg, Object data) 
		{
			switch (msg)
			{
				// Message 1 shows the full transform set (move, rotate, scale, polygon change,
				// cut), the line width pair and colours; the text buttons are hidden.
				case 1:
					mOptions.setVisibility(View.VISIBLE);
					mToolbarMoveButton.setVisibility(View.VISIBLE);
					mToolbarRotateButton.setVisibility(View.VISIBLE);
					mToolbarScaleButton.setVisibility(View.VISIBLE);
					mToolbarPolygonChangeButton.setVisibility(View.VISIBLE);
					mToolbarCutButton.setVisibility(View.VISIBLE);

					// Paste rule repeated in most cases: visible only while the current sketch
					// view's mCutObjects is non-empty. With no page the button keeps its previous
					// visibility.
					if (mTabPager.getCurrentPage() != null) 
					{
						if (((CViewBitmapDocument)mTabPager.getCurrentPage().getView().findViewById(R.id.view_Dachskizze)).mCutObjects.size() > 0)
							mToolbarPasteButton.setVisibility(View.VISIBLE);
						else
							mToolbarPasteButton.setVisibility(View.GONE);
					}

					mToolbarLineThickerButton.setVisibility(View.VISIBLE);
					mToolbarLineThinnerButton.setVisibility(View.VISIBLE);
					mToolbarTextChangeButton.setVisibility(View.GONE);
					mToolbarTextThickerButton.setVisibility(View.GONE);
					mToolbarTextThinnerButton.setVisibility(View.GONE);
					mToolbarColorsButton.setVisibility(View.VISIBLE);
					mOptions.requestLayout();
					break;
				// Message 2 shows move, rotate, cut, the three text buttons and colours; scale,
				// polygon change and the line width pair are hidden.
				case 2:
					mOptions.setVisibility(View.VISIBLE);
					mToolbarMoveButton.setVisibility(View.VISIBLE);
					mToolbarRotateButton.setVisibility(View.VISIBLE);
					mToolbarScaleButton.setVisibility(View.GONE);
					mToolbarPolygonChangeButton.setVisibility(View.GONE);
					mToolbarCutButton.setVisibility(View.VISIBLE);

					if (mTabPager.getCurrentPage() != null) 
					{
						if (((CViewBitmapDocument)mTabPager.getCurrentPage().getView().findViewById(R.id.view_Dachskizze)).mCutObjects.size() > 0)
							mToolbarPasteButton.setVisibility(View.VISIBLE);
						else
							mToolbarPasteButton.setVisibility(View.GONE);
					}

					mToolbarLineThickerButton.setVisibility(View.GONE);
					mToolbarLineThinnerButton.setVisibility(View.GONE);
					mToolbarTextChangeButton.setVisibility(View.VISIBLE);
					mToolbarTextThickerButton.setVisibility(View.VISIBLE);
					mToolbarTextThinnerButton.setVisibility(View.VISIBLE);
					mToolbarColorsButton.setVisibility(View.VISIBLE);
					mOptions.requestLayout();
					break;
				// Message 3 shows move, scale, cut, the line width pair and colours; rotate,
				// polygon change and the text buttons are hidden.
				case 3:
					mOptions.setVisibility(View.VISIBLE);
					mToolbarMoveButton.setVisibility(View.VISIBLE);
					mToolbarRotateButton.setVisibility(View.GONE);
					mToolbarScaleButton.setVisibility(View.VISIBLE);
					mToolbarPolygonChangeButton.setVisibility(View.GONE);
					mToolbarCutButton.setVisibility(View.VISIBLE);

					if (mTabPager.getCurrentPage() != null) 
					{
						if (((CViewBitmapDocument)mTabPager.getCurrentPage().getView().findViewById(R.id.view_Dachskizze)).mCutObjects.size() > 0)
							mToolbarPasteButton.setVisibility(View.VISIBLE);
						else
							mToolbarPasteButton.setVisibility(View.GONE);
					}

					mToolbarLineThickerButton.setVisibility(View.VISIBLE);
					mToolbarLineThinnerButton.setVisibility(View.VISIBLE);
					mToolbarTextChangeButton.setVisibility(View.GONE);
					mToolbarTextThickerButton.setVisibility(View.GONE);
					mToolbarTextThinnerButton.setVisibility(View.GONE);
					mToolbarColorsButton.setVisibility(View.VISIBLE);
					mOptions.requestLayout();
					break;
				// Message 4 shows only move, scale, cut and colours. Messages 9 and 10 produce the
				// same set.
				case 4:
					mOptions.setVisibility(View.VISIBLE);
					mToolbarMoveButton.setVisibility(View.VISIBLE);
					mToolbarRotateButton.setVisibility(View.GONE);
					mToolbarScaleButton.setVisibility(View.VISIBLE);
					mToolbarPolygonChangeButton.setVisibility(View.GONE);
					mToolbarCutButton.setVisibility(View.VISIBLE);

					if (mTabPager.getCurrentPage() != null) 
					{
						if (((CViewBitmapDocument)mTabPager.getCurrentPage().getView().findViewById(R.id.view_Dachskizze)).mCutObjects.size() > 0)
							mToolbarPasteButton.setVisibility(View.VISIBLE);
						else
							mToolbarPasteButton.setVisibility(View.GONE);
					}

					mToolbarLineThickerButton.setVisibility(View.GONE);
					mToolbarLineThinnerButton.setVisibility(View.GONE);
					mToolbarTextChangeButton.setVisibility(View.GONE);
					mToolbarTextThickerButton.setVisibility(View.GONE);
					mToolbarTextThinnerButton.setVisibility(View.GONE);
					mToolbarColorsButton.setVisibility(View.VISIBLE);
					mOptions.requestLayout();
					break;
				// Message 5 equals message 3 plus rotate.
				case 5:
					mOptions.setVisibility(View.VISIBLE);
					mToolbarMoveButton.setVisibility(View.VISIBLE);
					mToolbarRotateButton.setVisibility(View.VISIBLE);
					mToolbarScaleButton.setVisibility(View.VISIBLE);
					mToolbarPolygonChangeButton.setVisibility(View.GONE);
					mToolbarCutButton.setVisibility(View.VISIBLE);

					if (mTabPager.getCurrentPage() != null) 
					{
						if (((CViewBitmapDocument)mTabPager.getCurrentPage().getView().findViewById(R.id.view_Dachskizze)).mCutObjects.size() > 0)
							mToolbarPasteButton.setVisibility(View.VISIBLE);
						else
							mToolbarPasteButton.setVisibility(View.GONE);
					}

					mToolbarLineThickerButton.setVisibility(View.VISIBLE);
					mToolbarLineThinnerButton.setVisibility(View.VISIBLE);
					mToolbarTextChangeButton.setVisibility(View.GONE);
					mToolbarTextThickerButton.setVisibility(View.GONE);
					mToolbarTextThinnerButton.setVisibility(View.GONE);
					mToolbarColorsButton.setVisibility(View.VISIBLE);
					mOptions.requestLayout();
					break;
				// Messages 6 and 7 produce the same set as message 1.
				case 6:
					mOptions.setVisibility(View.VISIBLE);
					mToolbarMoveButton.setVisibility(View.VISIBLE);
					mToolbarRotateButton.setVisibility(View.VISIBLE);
					mToolbarScaleButton.setVisibility(View.VISIBLE);
					mToolbarPolygonChangeButton.setVisibility(View.VISIBLE);
					mToolbarCutButton.setVisibility(View.VISIBLE);

					if (mTabPager.getCurrentPage() != null) 
					{
						if (((CViewBitmapDocument)mTabPager.getCurrentPage().getView().findViewById(R.id.view_Dachskizze)).mCutObjects.size() > 0)
							mToolbarPasteButton.setVisibility(View.VISIBLE);
						else
							mToolbarPasteButton.setVisibility(View.GONE);
					}

					mToolbarLineThickerButton.setVisibility(View.VISIBLE);
					mToolbarLineThinnerButton.setVisibility(View.VISIBLE);
					mToolbarTextChangeButton.setVisibility(View.GONE);
					mToolbarTextThickerButton.setVisibility(View.GONE);
					mToolbarTextThinnerButton.setVisibility(View.GONE);
					mToolbarColorsButton.setVisibility(View.VISIBLE);
					mOptions.requestLayout();
					break;
				case 7:
					mOptions.setVisibility(View.VISIBLE);
					mToolbarMoveButton.setVisibility(View.VISIBLE);
					mToolbarRotateButton.setVisibility(View.VISIBLE);
					mToolbarScaleButton.setVisibility(View.VISIBLE);
					mToolbarPolygonChangeButton.setVisibility(View.VISIBLE);
					mToolbarCutButton.setVisibility(View.VISIBLE);

					if (mTabPager.getCurrentPage() != null) 
					{
						if (((CViewBitmapDocument)mTabPager.getCurrentPage().getView().findViewById(R.id.view_Dachskizze)).mCutObjects.size() > 0)
							mToolbarPasteButton.setVisibility(View.VISIBLE);
						else
							mToolbarPasteButton.setVisibility(View.GONE);
					}

					mToolbarLineThickerButton.setVisibility(View.VISIBLE);
					mToolbarLineThinnerButton.setVisibility(View.VISIBLE);
					mToolbarTextChangeButton.setVisibility(View.GONE);
					mToolbarTextThickerButton.setVisibility(View.GONE);
					mToolbarTextThinnerButton.setVisibility(View.GONE);
					mToolbarColorsButton.setVisibility(View.VISIBLE);
					mOptions.requestLayout();
					break;
				// Message 8 shows move, rotate, scale and cut, and hides polygon change, line
				// width, text and colours. Message 128 produces the same set.
				case 8:
					mOptions.setVisibility(View.VISIBLE);
					mToolbarMoveButton.setVisibility(View.VISIBLE);
					mToolbarRotateButton.setVisibility(View.VISIBLE);
					mToolbarScaleButton.setVisibility(View.VISIBLE);
					mToolbarPolygonChangeButton.setVisibility(View.GONE);
					mToolbarCutButton.setVisibility(View.VISIBLE);

					if (mTabPager.getCurrentPage() != null) 
					{
						if (((CViewBitmapDocument)mTabPager.getCurrentPage().getView().findViewById(R.id.view_Dachskizze)).mCutObjects.size() > 0)
							mToolbarPasteButton.setVisibility(View.VISIBLE);
						else
							mToolbarPasteButton.setVisibility(View.GONE);
					}

					mToolbarLineThickerButton.setVisibility(View.GONE);
					mToolbarLineThinnerButton.setVisibility(View.GONE);
					mToolbarTextChangeButton.setVisibility(View.GONE);
					mToolbarTextThickerButton.setVisibility(View.GONE);
					mToolbarTextThinnerButton.setVisibility(View.GONE);
					mToolbarColorsButton.setVisibility(View.GONE);
					mOptions.requestLayout();
					break;
				// Messages 9 and 10 share this case.
				case 9:
				case 10:
					mOptions.setVisibility(View.VISIBLE);
					mToolbarMoveButton.setVisibility(View.VISIBLE);
					mToolbarRotateButton.setVisibility(View.GONE);
					mToolbarScaleButton.setVisibility(View.VISIBLE);
					mToolbarPolygonChangeButton.setVisibility(View.GONE);
					mToolbarCutButton.setVisibility(View.VISIBLE);

					if (mTabPager.getCurrentPage() != null) 
					{
						if (((CViewBitmapDocument)mTabPager.getCurrentPage().getView().findViewById(R.id.view_Dachskizze)).mCutObjects.size() > 0)
							mToolbarPasteButton.setVisibility(View.VISIBLE);
						else
							mToolbarPasteButton.setVisibility(View.GONE);
					}

					mToolbarLineThickerButton.setVisibility(View.GONE);
					mToolbarLineThinnerButton.setVisibility(View.GONE);
					mToolbarTextChangeButton.setVisibility(View.GONE);
					mToolbarTextThickerButton.setVisibility(View.GONE);
					mToolbarTextThinnerButton.setVisibility(View.GONE);
					mToolbarColorsButton.setVisibility(View.VISIBLE);
					mOptions.requestLayout();
					break;
				case 128:
					mOptions.setVisibility(View.VISIBLE);
					mToolbarMoveButton.setVisibility(View.VISIBLE);
					mToolbarRotateButton.setVisibility(View.VISIBLE);
					mToolbarScaleButton.setVisibility(View.VISIBLE);
					mToolbarPolygonChangeButton.setVisibility(View.GONE);
					mToolbarCutButton.setVisibility(View.VISIBLE);

					if (mTabPager.getCurrentPage() != null) 
					{
						if (((CViewBitmapDocument)mTabPager.getCurrentPage().getView().findViewById(R.id.view_Dachskizze)).mCutObjects.size() > 0)
							mToolbarPasteButton.setVisibility(View.VISIBLE);
						else
							mToolbarPasteButton.setVisibility(View.GONE);
					}

					mToolbarLineThickerButton.setVisibility(View.GONE);
					mToolbarLineThinnerButton.setVisibility(View.GONE);
					mToolbarTextChangeButton.setVisibility(View.GONE);
					mToolbarTextThickerButton.setVisibility(View.GONE);
					mToolbarTextThinnerButton.setVisibility(View.GONE);
					mToolbarColorsButton.setVisibility(View.GONE);
					mOptions.requestLayout();
					break;
				// Messages 1000–1004 leave visibility alone apart from paste and only set the
				// backgrounds of move, scale, rotate and polygon change. 1000 makes all four
				// white; 1001 greys move, 1002 scale, 1003 polygon change and 1004 rotate, with
				// the other three white.
				case 1000:
					mToolbarMoveButton.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.white));
					mToolbarScaleButton.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.white));
					mToolbarRotateButton.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.white));
					mToolbarPolygonChangeButton.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.white));

					if (mTabPager.getCurrentPage() != null) 
					{
						if (((CViewBitmapDocument)mTabPager.getCurrentPage().getView().findViewById(R.id.view_Dachskizze)).mCutObjects.size() > 0)
							mToolbarPasteButton.setVisibility(View.VISIBLE);
						else
							mToolbarPasteButton.setVisibility(View.GONE);
					}

					break;
				case 1001:
					mToolbarMoveButton.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.ltgray));
					mToolbarScaleButton.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.white));
					mToolbarRotateButton.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.white));
					mToolbarPolygonChangeButton.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.white));

					if (mTabPager.getCurrentPage() != null) 
					{
						if (((CViewBitmapDocument)mTabPager.getCurrentPage().getView().findViewById(R.id.view_Dachskizze)).mCutObjects.size() > 0)
							mToolbarPasteButton.setVisibility(View.VISIBLE);
						else
							mToolbarPasteButton.setVisibility(View.GONE);
					}

					break;
				case 1002:
					mToolbarMoveButton.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.white));
					mToolbarScaleButton.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.ltgray));
					mToolbarRotateButton.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.white));
					mToolbarPolygonChangeButton.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.white));

					if (mTabPager.getCurrentPage() != null) 
					{
						if (((CViewBitmapDocument)mTabPager.getCurrentPage().getView().findViewById(R.id.view_Dachskizze)).mCutObjects.size() > 0)
							mToolbarPasteButton.setVisibility(View.VISIBLE);
						else
							mToolbarPasteButton.setVisibility(View.GONE);
					}

					break;
				case 1003:
					mToolbarMoveButton.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.white));
					mToolbarScaleButton.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.white));
					mToolbarPolygonChangeButton.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.ltgray));
					mToolbarRotateButton.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.white));

					if (mTabPager.getCurrentPage() != null) 
					{
						if (((CViewBitmapDocument)mTabPager.getCurrentPage().getView().findViewById(R.id.view_Dachskizze)).mCutObjects.size() > 0)
							mToolbarPasteButton.setVisibility(View.VISIBLE);
						else
							mToolbarPasteButton.setVisibility(View.GONE);
					}

					break;
				case 1004:
					mToolbarMoveButton.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.white));
					mToolbarScaleButton.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.white));
					mToolbarRotateButton.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.ltgray));
					mToolbarPolygonChangeButton.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.white));

					if (mTabPager.getCurrentPage() != null) 
					{
						if (((CViewBitmapDocument)mTabPager.getCurrentPage().getView().findViewById(R.id.view_Dachskizze)).mCutObjects.size() > 0)
							mToolbarPasteButton.setVisibility(View.VISIBLE);
						else
							mToolbarPasteButton.setVisibility(View.GONE);
					}

					break;
				// Pushes the current mLayerStates to every page whose view is bound, then requests
				// a redraw of the current page's view through postInvalidate, which may be called
				// off the UI thread. Paste visibility is not refreshed in this case.
				case CViewBitmapDocument.NOTIFICATION_LAYER_CHANGED:
					for (int i=0; i<mTabPager.getPageCount(); i++)
					{
						if ((CTabPagerPageSkizze)mTabPager.getPage(i) != null)
						{
							if (((CTabPagerPageSkizze)mTabPager.getPage(i)).mViewDachskizze != null)
								((CTabPagerPageSkizze)mTabPager.getPage(i)).mViewDachskizze.setLayerState(mLayerStates);
						}
					}
					if (mTabPager.getCurrentPage() != null)
						((CTabPagerPageSkizze)mTabPager.getCurrentPage()).mViewDachskizze.postInvalidate();				
					break;
				// Any other number, including 0, keeps mOptions visible but hides every option
				// button except possibly paste. This case has no requestLayout of its own; the one
				// after the switch covers it.
				default:
					mOptions.setVisibility(View.VISIBLE);
					mToolbarMoveButton.setVisibility(View.GONE);
					mToolbarRotateButton.setVisibility(View.GONE);
					mToolbarScaleButton.setVisibility(View.GONE);
					mToolbarPolygonChangeButton.setVisibility(View.GONE);
					mToolbarCutButton.setVisibility(View.GONE);

					if (mTabPager.getCurrentPage() != null) 
					{
						if (((CViewBitmapDocument)mTabPager.getCurrentPage().getView().findViewById(R.id.view_Dachskizze)).mCutObjects.size() > 0)
							mToolbarPasteButton.setVisibility(View.VISIBLE);
						else
							mToolbarPasteButton.setVisibility(View.GONE);
					}

					mToolbarLineThickerButton.setVisibility(View.GONE);
					mToolbarLineThinnerButton.setVisibility(View.GONE);
					mToolbarTextChangeButton.setVisibility(View.GONE);
					mToolbarTextThickerButton.setVisibility(View.GONE);
					mToolbarTextThinnerButton.setVisibility(View.GONE);
					mToolbarColorsButton.setVisibility(View.GONE);
					break;
			}

			// After every message, when a page exists, the orientation icon is set to the
			// orientation a click would switch to: a portrait view shows pager_tolandscape.svg.
			if (mTabPager.getCurrentPage() != null)
			{
				if (((CViewBitmapDocument)mTabPager.getCurrentPage().getView().findViewById(R.id.view_Dachskizze)).isPortaitMode())
					mLandscapePortraitButton.setImageAsset("pager_tolandscape.svg");
				else
					mLandscapePortraitButton.setImageAsset("pager_toportrait.svg");

				// The orientation button is visible only while the current view reports
				// isEditActive().
				if (((CViewBitmapDocument)mTabPager.getCurrentPage().getView().findViewById(R.id.view_Dachskizze)).isEditActive())
					mLandscapePortraitButton.setVisibility(View.VISIBLE);
				else
					mLandscapePortraitButton.setVisibility(View.GONE);
			}

			
			// This layout request runs for every message, including 1000–1004 and the layer case,
			// which do not request one themselves.
			mOptions.requestLayout();
			mInit.SignApplicationActivity();
		}
	};
	
	/**
	 * Maps an edit mode to the highlight state of the three mode buttons. Only mode 1 shows
	 * mOptions and greys the select button; modes 2–8 grey the tool button; mode 9 greys the
	 * symbol button. Any other value leaves all three white and mOptions hidden. Example: mode 0,
	 * as applied when editing starts, hides mOptions and whites all three.
	 */
	private void DoToolColors(int mnModeSelect)
	{
		if (mnModeSelect == 1)
		{
			mOptions.setVisibility(View.VISIBLE);
			mToolbarSelectButton.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.ltgray));
		}
		else
		{
			// Any mode but 1 hides the whole option row. A later mMessageHandler message can make
			// it visible again, since each of its visibility cases sets mOptions to VISIBLE.
			mOptions.setVisibility(View.GONE);
			mToolbarSelectButton.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.white));
		}
		// edit modes 2..8 are the drawing tools
		if (	(mnModeSelect == 3)
			||	(mnModeSelect == 5)
			||	(mnModeSelect == 6)
			||	(mnModeSelect == 7)
			||	(mnModeSelect == 8)
			||	(mnModeSelect == 4)
			||	(mnModeSelect == 2)
			)
			mToolbarToolButton.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.ltgray));
		else
			mToolbarToolButton.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.white));
		// setTabSymbolEditMode always applies mode 9, so choosing any symbol greys this button and
		// whites the other two.
		if (mnModeSelect == 9)
			mToolbarSymbolButton.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.ltgray));
		else
			mToolbarSymbolButton.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.white));

	}

	/**
	 * Reads the mode from the current page's view and returns 0 when there is no page. It needs
	 * the page's view to have been bound by onCreate.
	 */
	private int getTabEditMode()
	{
		return (mTabPager.getCurrentPage() != null) ? ((CTabPagerPageSkizze)mTabPager.getCurrentPage()).mViewDachskizze.getEditMode() : 0;
	}

	/**
	 * Applies a mode to the current sketch view, records it in mActiveToolButton and recolours the
	 * mode buttons. With no page it does nothing, not even the recolouring.
	 */
	protected void setTabEditMode(int _editModeSelect)
	{
		if (mTabPager.getCurrentPage() != null)
		{
			((CViewBitmapDocument)mTabPager.getCurrentPage()
					.getView()
					.findViewById(R.id.view_Dachskizze))
					.setEditMode(_editModeSelect);
			mActiveToolButton = _editModeSelect;
			DoToolColors(_editModeSelect);
		}
	}

	/**
	 * Every symbol uses edit mode 9. Mode 9 is set first and the symbol ID is passed with
	 * setSymbol afterwards, then the mode buttons are recoloured for mode 9.
	 */
	protected void setTabSymbolEditMode(int nSymbolID)
	{
		if (mTabPager.getCurrentPage() != null)
		{
			((CTabPagerPageSkizze)mTabPager.getCurrentPage()).mViewDachskizze.setEditMode(9);
			((CTabPagerPageSkizze)mTabPager.getCurrentPage()).mViewDachskizze.setSymbol(nSymbolID);
			mActiveToolButton = 9;
			DoToolColors(9);
		}
	}
	
	/**
	 * Pager page for one sketch index. It inflates its own dachskizze_tab layout, and its sketch
	 * view is bound to the outer tab's data only when onCreate runs.
	 */
	private class CTabPagerPageSkizze extends CTabPagerPage
	{
		/**
		 * Index into the shared mDachskizze, handed to setDachskizze in onCreate.
		 */
		int nIndex;
		public CViewBitmapDocument mViewDachskizze = null;
		
		public CTabPagerPageSkizze(CInit _Init, int index) 
		{
			// Each page inflates its own copy of the layout with no root, so every page has its
			// own view_Dachskizze and view_Tools; the toolbar handlers look these up on the
			// current page.
			super(_Init.getLayoutInflater().inflate(R.layout.dachskizze_tab, null));
			nIndex = index;
		}
	
		@Override
		public void onCreate() 
		{
			// Binds the view to the outer mDachskizze as it is when onCreate runs. OnDisplay
			// reloads mDachskizze before adding pages, so new pages get the new object.
			mViewDachskizze = (CViewBitmapDocument)mPageView.findViewById(R.id.view_Dachskizze);
			mViewDachskizze.setDachskizze(mDachskizze, nIndex);
			mViewDachskizze.setLayerState(mLayerStates);
			// Every page view gets the same outer mMessageHandler; its cases act on whatever page
			// is current, not on the page that sent the message.
			mViewDachskizze.setHandler(mMessageHandler);
		}

		@Override
		public void onSave() 
		{
		}
	}
}
