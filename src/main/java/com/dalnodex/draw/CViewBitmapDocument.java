/*
 * A custom Android View that renders one page of a sketch document, or a background photo, into an
 * off-screen bitmap at a zoom and scroll offset. It draws live previews, selection frames and
 * length labels on top of that bitmap, and turns touches into new shapes or into edits of the
 * selected shapes. Rendering runs from doDraw or doPreviewDraw into the cached mBitmap, then to
 * onDraw, which blits the cache shifted by any pending pan and paints the overlays. Touches arrive
 * in raw screen pixels and are converted to logical document units through mDisplayRect and mZoom,
 * then snapped and written either into document objects or into the mStoredPoints buffers that
 * onDraw previews. The edit mode and sub-mode fields pick the branch of onTouchEvent and onDraw
 * that runs, and most mode and selection changes are reported through mMessageHandler when one is
 * set.
 */
package com.dalnodex.draw;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalnodex.guilibrary.CFloatingLayout;
import com.dalnodex.smok.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Three coordinate spaces meet here: raw screen pixels (touch input, mCursorRect), view pixels
 * (screen minus getLocationOnScreen) and logical document units. Logical = (view pixel +
 * mDisplayRect.left/top) / mZoom, and the inverse is mBitmapDrawPosition + logical*mZoom -
 * mDisplayRect.left/top. Any new drawing or hit test has to stay inside one of these spaces.
 */
public class CViewBitmapDocument extends View
{
	// construct
	public CViewBitmapDocument(Context context, AttributeSet attrs) {
		// Java runs the field initializers after super() and before the rest of this body, so the
		// attribute values read below replace the field defaults of 10000, 14400 and 168 instead
		// of being overwritten by them.
		super(context, attrs);
		// obtain TypedArray
        // (if user sets width and height attributes in XML, they will appear here)
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.CViewBitmapDocument);
        // resolve width and height (with default values in case of no such attribute set)
        mDocumentLogicalSizeX = ta.getInteger(0, 10000);
        // Styleable indices 0, 1 and 2 are read as logical width, logical height and grid unit.
        // When the XML sets none of them, the page is 10000 wide and 14400 high with a unit of
        // 168.
        mDocumentLogicalSizeY = ta.getInteger(1, 14400);
        mDocumentLogicalUnit = ta.getInteger(2, 168);
        ta.recycle();
        // A square page, with X equal to Y, counts as portrait; only a strictly wider page is
        // landscape.
        if(mDocumentLogicalSizeX > mDocumentLogicalSizeY)
        {
        	mbPortraitMode = false;
        }
        else
        {
        	mbPortraitMode = true;
        }
        //
        mContext = context;
        // onTouchEvent feeds every touch to this pinch detector first. While it reports a gesture
        // in progress, the per-mode touch handling is skipped.
        mScaleDetector = new ScaleGestureDetector(mContext, new ScaleListener());
        setBackgroundColor(Color.LTGRAY);
	}

	/**
	 * Optional background photo. When it is non-null, doDraw paints it scaled by mZoom in place of
	 * the white page, and setImageDrawable switches the logical coordinate system to its pixel
	 * size.
	 */
	private Bitmap mBaseImage = null;
	/**
	 * Canvas bound to mBitmap. It is created together with the bitmap in doDraw or doPreviewDraw
	 * and reused for every later render into that bitmap.
	 */
	private Canvas mCanvas;
	/**
	 * Cached render of the visible part of the page, mBitmapWidth by mBitmapHeight. Setting it to
	 * null (onSizeChanged, setLayerState, setOrientationPortrait, getResultAsBitmap) makes the
	 * next render allocate a fresh one. onDraw re-renders on its own only while it is null.
	 */
	private Bitmap mBitmap;

	private final Rect mRect = new Rect();
	private float mCurSize;
	private int mCurWidth;
	
	//
	private CDachskizze mDachskizze = new CDachskizze("", "", null);
	/**
	 * True while logical X is not the longer side. setDachskizze takes it from the document, and
	 * setOrientationPortrait swaps the two logical sizes when it flips.
	 */
	boolean mbPortraitMode = true;
	/**
	 * Size that doCenter fits into the view. setDachskizze fills it from the document at the
	 * current zoom, and setImageDrawable fills it from the photo; while either coordinate is 0,
	 * doCenter falls back to zoom 1.
	 */
	Point	mDocumentSize = new Point(0, 0);
	/**
	 * Logical grid step. SnapToUnit rounds to half of it and SnapToUnit4 to an eighth of it; the
	 * grid dots are spaced by it; and the polygon and polyline end test uses it as the distance
	 * threshold. setImageDrawable sets it to 1, which makes both snap helpers return their input
	 * unchanged.
	 */
	int		mDocumentLogicalUnit = 168;
	int		mDocumentLogicalSizeX = 10000;
	int		mDocumentLogicalSizeY = 14400;
	boolean mbShowDistances = true;	// show or hide distances
	/**
	 * Raw touch Y is reduced by this many pixels before use, so the drawn point sits above the
	 * finger rather than under it. Every touch-driven coordinate carries this shift, including the
	 * position of the text overlay.
	 */
	int		mTouchYAdjustPixel = 50;
	/**
	 * Values of mnEditMode. They are also passed unchanged to mMessageHandler.SendMessage, on the
	 * same channel as the sub-mode values from 1000 and the selection codes sent by
	 * displaySelection.
	 */
	public static final int EDIT_MODE_NONE = 0; // pure view, no editing
	public static final int EDIT_MODE_SELECT = 1;
	public static final int EDIT_MODE_TEXT = 2;
	public static final int EDIT_MODE_LINE = 3;
	public static final int EDIT_MODE_RECTANGLE = 4;
	public static final int EDIT_MODE_CIRCLE = 5;
	public static final int EDIT_MODE_POINT = 6;
	public static final int EDIT_MODE_POLYGON = 7;
	public static final int EDIT_MODE_POLYLINE = 8;
	public static final int EDIT_MODE_SYMBOL = 9;
	public static final int EDIT_MODE_HORIZONTALEDOPPELLINIE =  10;
	public static final int EDIT_MODE_VERTIKALEDOPPELLINIE =   11;
	/**
	 * Turns on the grid dots in the render. setEditMode(int) sets it; setEditMode(false) and
	 * getResultAsBitmap clear it.
	 */
	boolean mbEditActive = false;
	/**
	 * View-side change flag, which bIsChanged ORs with the document's own flag. It is set when a
	 * shape is created here or when setChanged is called, and nothing in this class clears it.
	 */
	boolean mbChanged = false;				// document changed or not ?
	int		mnEditMode = EDIT_MODE_NONE;	// set editmode
	/**
	 * Refines EDIT_MODE_SELECT. The message* methods and the long-press runnable switch it to
	 * MOVE, SCALE, ROTATE, POLYGONCHANGE or TEXTCHANGE. Most select-mode ACTION_UP paths drop it
	 * back to NONE after applying the edit.
	 */
	int		mnSubEditMode = EDIT_SUBMODE_NONE;
	public static final int EDIT_SUBMODE_NONE = 1000;
	public static final int EDIT_SUBMODE_MOVE = 1001;
	public static final int EDIT_SUBMODE_SCALE = 1002;
	public static final int EDIT_SUBMODE_POLYGONCHANGE = 1003;
	public static final int EDIT_SUBMODE_ROTATE = 1004;
	public static final int EDIT_SUBMODE_TEXTCHANGE = 1005;

	/**
	 * Symbol number given to the next symbol placed in EDIT_MODE_SYMBOL; set by setSymbol.
	 */
	int		mnSymbolID = 0;					// preselect symbol
	/**
	 * Overlay editor used when a new text is placed. It is created on ACTION_UP in text mode and
	 * nulled when the text is committed, when an edit mode is set, or when onClose runs.
	 */
	EditText mEditTextField = null;
	RelativeLayout mEditTextLayout = null;
	/**
	 * Thickness given to newly created shapes; setImageDrawable raises it to 3.
	 */
	int     mnDefaultLineThickness = 1;
	/**
	 * Font size given to newly created text objects; the size buttons later change it per object.
	 */
	int		mnDefaultTextSize = 3;
	
	// messages
	public static final int NOTIFICATION_LAYER_CHANGED = 2048;

	
	/**
	 * Scratch vertices, in snapped logical units, of the shape being drawn or of the vertex being
	 * dragged. mStoredPointCount says how many are valid, and onDraw previews only that many.
	 * Drawing a polygon or polyline finishes once 6 points are reached, and vertex editing uses 3.
	 */
	int		mStoredPointsX[] = new int[7];
	int		mStoredPointsY[] = new int[7];
	int		mStoredPointCount = 0;
	/**
	 * Index, in the selected object's point arrays, of the vertex grabbed in
	 * EDIT_SUBMODE_POLYGONCHANGE. ACTION_UP writes mStoredPoints slot 1 back at this index.
	 */
	int     mMovingPolygonPointIndex = 0;
	
	// selection building block
	static Rect mCursorRect = new Rect();
	/**
	 * The selection rects and the center are static, so every instance of this view shares them.
	 * mSelectionRect is the logical rect framed in red, and it is stretched live while scaling.
	 * mCursorRect holds the finger's start and current raw screen positions.
	 */
	static Rect mSelectionRect = new Rect();
	/**
	 * Objects currently selected, as filled by the document's selectObjects or by a paste. The
	 * touch sub-modes and the message* methods change these objects directly through the
	 * references.
	 */
	ArrayList<CBitmapDrawBaseClass>	mSelectedObjects = new ArrayList<CBitmapDrawBaseClass>();
	/**
	 * Logical bounding box of the selection when it was made or last edited. Scaling divides
	 * mSelectionRect's size by it to get the factors, and rotation takes its center as the pivot.
	 */
	static Rect mSelectedObjectsRect = new Rect();
	/**
	 * Rotation pivot, recomputed from mSelectedObjectsRect on each ACTION_DOWN in
	 * EDIT_SUBMODE_ROTATE, so it stays fixed during the drag.
	 */
	static Point mSelectedObjectsCenter = new Point();
	/**
	 * Clipboard of clones filled by messageCutObjects. Each paste inserts fresh clones of these
	 * entries rather than the entries themselves, so one cut can be pasted many times.
	 */
	public ArrayList<CBitmapDrawBaseClass>	mCutObjects = new ArrayList<CBitmapDrawBaseClass>();
	/**
	 * Logical offset applied to the next paste. It is reset to 0 on cut and raised by 168 after
	 * each paste, so successive pastes land at 0, 168, 336 and so on.
	 */
	int mPasteOffset = 0;
	
	//
	
	CBitmapDrawBaseClass.CBitmapDrawMessageHandler mMessageHandler = null;
	
	// detect screen resolution and view size
	int mWidth = 0;
	/**
	 * mWidth and mHeight are the desired view size that onMeasure computes from the display
	 * metrics, not from the layout. doDraw uses them as the default bitmap size, and onDraw frames
	 * them.
	 */
	int mHeight = 0;
	/**
	 * Size of mBitmap. It is copied from mWidth and mHeight only while still 0, so later view size
	 * changes do not resize it; setImageDrawable and getResultAsBitmap set it to the photo's pixel
	 * size.
	 */
	int mBitmapWidth = 0;
	int mBitmapHeight = 0;


	// zoom and position
	float mZoom = -1;
	/**
	 * mZoom is view pixels per logical unit and stays -1 until the first onMeasure calls doCenter.
	 * mDisplayRect is the visible window in zoomed pixels: left/top is the scroll offset
	 * subtracted from logical*mZoom, and onMeasure sets its size to the view size.
	 */
	Rect  mDisplayRect = new Rect(0,0,0,0);
	/**
	 * _xDelta and _yDelta hold the last anchor finger position, and _xMotion and _yMotion hold the
	 * pending pan in pixels (the negated finger movement). onDraw shifts the cached bitmap by the
	 * pan without re-rendering, and doDraw folds it into mDisplayRect and zeroes it. All four are
	 * static, so shared by every instance.
	 */
	static int _xDelta;
	static int _yDelta;
	static int _xMotion;
	static int _yMotion;

	// page
	int mPage =0;
	/**
	 * Per-layer visibility, handed unchanged to the document's draw, previewDraw and selectObjects
	 * calls. It is null until setLayerState is called.
	 */
	List<Boolean> mLayerStates;
	
	// draw offset
	private Point  mBitmapDrawPosition = new Point();
	private int nPos = 0;

	/**
	 * Sizes the view from the screen rather than from the parent. The width is the screen width
	 * less 20 pixels, one button-bar button and two header-bar buttons; the height is the screen
	 * height below the view's top on screen. Example: a 1280-pixel-wide screen with dimensions of
	 * 80 and 60 gives 1280-20-80-120 = 1060. The first pass also fits the page through doCenter.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
		int[] location = new int[2];
		this.getLocationOnScreen(location);
		int x = location[0];
		int y = location[1];
		mWidth = Math.max(0, metrics.widthPixels - 20 - (int)getResources().getDimension(R.dimen.buttonbar_buttonsize) - (((((int)getResources().getDimension(R.dimen.headerbar_buttonsize)*2)))));
		mHeight = Math.max(0, metrics.heightPixels - y);	
		// Only right and bottom are moved, so the scroll offset held in left/top survives a
		// re-measure.
		mDisplayRect.right = mDisplayRect.left+mWidth;
		mDisplayRect.bottom = mDisplayRect.top+mHeight;
		// mZoom is -1 only before doCenter has run once, or after setImageDrawable resets it. This
		// centers the page on the first measure and again after a new photo.
		if(mZoom == -1)
		{
			doCenter(); // only first time
		}
        int desiredWidth = mWidth;
        int desiredHeight = mHeight;

        // The computed size is only a wish; measureDimension lets the parent's EXACTLY or AT_MOST
        // spec override it.
        int width = measureDimension(desiredWidth, widthMeasureSpec);
        int height = measureDimension(desiredHeight, heightMeasureSpec);

        setMeasuredDimension(width, height);
	}

	/**
	 * Standard MeasureSpec resolution. EXACTLY returns the spec size, AT_MOST returns the smaller
	 * of the wish and the spec, and UNSPECIFIED returns the wish. Example: a wish of 1060 with
	 * AT_MOST 900 yields 900.
	 */
	private int measureDimension(int desiredSize, int measureSpec) {
	    int result = 0;

	    // Decode the measurement specifications.
	    int specMode = MeasureSpec.getMode(measureSpec);
	    int specSize = MeasureSpec.getSize(measureSpec);


	    if (specMode == MeasureSpec.EXACTLY) {
	        // We were told how big to be
	        result = specSize;
	    } else {
	        result = desiredSize;
	        if (specMode == MeasureSpec.AT_MOST) {
	            // Respect AT_MOST value if that was what is called for by measureSpec
	            result = Math.min(result, specSize);
	        }
	    }
	    return result;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Dropping the cache makes the next onDraw re-render. mBitmapWidth and mBitmapHeight are
		// not touched, so the new bitmap keeps the earlier size.
		mBitmap = null;
		postInvalidate();
	}

	/**
	 * Blits the cached page render, shifted by the pending pan, then paints overlays straight onto
	 * the view canvas so they never enter mBitmap. The overlays are the select cursor, the
	 * selection frame with dimensions, the vertex handles, the preview of the shape being drawn,
	 * and a black frame. Logical points map to view pixels as mBitmapDrawPosition + logical*mZoom
	 * - mDisplayRect.left/top.
	 */
	@Override
	protected void onDraw(Canvas canvas) {

		// Rendering happens here only when the cache was dropped. Other state changes must call
		// doDraw themselves before invalidating, or the old render stays on screen.
		if(mBitmap == null)
			doDraw();

		if(mBitmap != null)
		{
			// Subtracting _xMotion moves the bitmap with the finger. A drag 30 pixels to the right
			// sets _xMotion to -30, so the page is drawn 30 pixels to the right until ACTION_UP
			// re-renders.
			canvas.drawBitmap(mBitmap, mBitmapDrawPosition.x - _xMotion, mBitmapDrawPosition.y - _yMotion, null);
		}

		// draw selection only when select mode active
		if(mnEditMode == EDIT_MODE_SELECT)
		{
			// whats my window position ?
			int[] _location = new int[2];
			// mCursorRect holds raw screen coordinates, so the view's screen position is
			// subtracted before drawing the cursor.
			this.getLocationOnScreen(_location);
			Paint _Paint = new Paint();
			_Paint.setAntiAlias(true);
			
			if(mnSubEditMode == EDIT_SUBMODE_NONE)
			{
				// Cursor
				_Paint.setColor(Color.GRAY);
				_Paint.setStrokeWidth(1);
				// A press that has moved less than 5 pixels on each axis shows as a filled dot of
				// radius 5. A larger drag shows a dashed rubber-band rectangle, sorted so that a
				// drag up or to the left still draws correctly.
				if(Math.abs(mCursorRect.width()) < 5 && Math.abs(mCursorRect.height()) < 5)
				{
					_Paint.setStyle(android.graphics.Paint.Style.FILL_AND_STROKE);
					canvas.drawCircle(mCursorRect.left-_location[0], mCursorRect.top-_location[1], 5, _Paint);	
				}
				else
				{
					_Paint.setStyle(android.graphics.Paint.Style.STROKE);
					float[] fs = {3, 6, 9, 12};
					_Paint.setPathEffect(new DashPathEffect(fs, 0));
					Rect _CursorDisplayRect = new Rect(mCursorRect);
					_CursorDisplayRect.sort();
					canvas.drawRect(_CursorDisplayRect.left-_location[0], _CursorDisplayRect.top-_location[1], _CursorDisplayRect.right-_location[0], _CursorDisplayRect.bottom-_location[1],_Paint);		
				}
			}
				
			// Selection
			if(!(mSelectionRect.width() == 0 && mSelectionRect.height() == 0) && mSelectedObjects.size() > 0)
			{
				// The frame is drawn only when something is selected and the selection rect is not
				// a zero-size point. It is padded 5 pixels outward on every side so it does not
				// cover the objects' edges.
				_Paint.setColor(Color.RED);
				_Paint.setStrokeWidth(1);
				_Paint.setStyle(android.graphics.Paint.Style.STROKE);
				_Paint.setPathEffect(null);
				canvas.drawRect((mBitmapDrawPosition.x+mSelectionRect.left*mZoom-mDisplayRect.left)-5, (mBitmapDrawPosition.y+mSelectionRect.top*mZoom-mDisplayRect.top)-5, (mBitmapDrawPosition.x+mSelectionRect.right*mZoom-mDisplayRect.left)+5, (mBitmapDrawPosition.y+mSelectionRect.bottom*mZoom-mDisplayRect.top)+5,_Paint);

				// Distances ?
				if(mbShowDistances)
				{
					// Lengths are suppressed only when exactly one object is selected and it is a
					// symbol or a text; several objects always show them.
					boolean bDontShowDimensions = false;
					if(mSelectedObjects.size() == 1)
					{
						if(mSelectedObjects.get(0) instanceof CDachskizzeDrawSymbol)
						{
							bDontShowDimensions = true;
						}
						if(mSelectedObjects.get(0) instanceof CDachskizzeDrawText)
						{
							bDontShowDimensions = true;
						}
					}
					if(bDontShowDimensions == false)
					{
					
					// This local copy shadows the static field, so sorting it leaves the shared
					// rect untouched. The bottom and right edges are then labelled with their
					// lengths, shifted 5 pixels further down.
					Rect mSelectionRect = new Rect(this.mSelectionRect);
					
					mSelectionRect.sort();
					// bottom edge
					drawLengthInM(canvas, new Point(mSelectionRect.left, mSelectionRect.bottom), new Point(mSelectionRect.right, mSelectionRect.bottom), mZoom,_Paint, 5);
					
					// right edge
					drawLengthInM(canvas, new Point(mSelectionRect.right, mSelectionRect.bottom), new Point(mSelectionRect.right, mSelectionRect.top), mZoom,_Paint, 5);
					}
				}
			}
			// Yes, lets draw buttons for polygon adjustment
			if(mnSubEditMode == EDIT_SUBMODE_POLYGONCHANGE && mSelectedObjects.size() >= 1)
			{
				// Vertex-edit handles. Before a vertex is grabbed (mStoredPointCount 0), a
				// 30-pixel square is drawn around each vertex of the first selected object,
				// matching the ±15-pixel hit test in ACTION_DOWN. After a grab, the stored
				// neighbours and the dragged vertex are drawn as a labelled chain, with one square
				// on the dragged vertex.
				_Paint.setColor(Color.RED);
				_Paint.setStrokeWidth(1);
				_Paint.setStyle(android.graphics.Paint.Style.STROKE);
				_Paint.setPathEffect(null);
				
				// vorhandenes Polgon
				if(mStoredPointCount > 0)
				{
					for(int i = 0; i < (mStoredPointCount-1); i++)
					{
						canvas.drawLine(mBitmapDrawPosition.x+mStoredPointsX[i]*mZoom-mDisplayRect.left, mBitmapDrawPosition.y+mStoredPointsY[i]*mZoom-mDisplayRect.top, mBitmapDrawPosition.x+mStoredPointsX[i+1]*mZoom-mDisplayRect.left, mBitmapDrawPosition.y+mStoredPointsY[i+1]*mZoom-mDisplayRect.top, _Paint);
						drawLengthInM(canvas, new Point(mStoredPointsX[i], mStoredPointsY[i]), new Point(mStoredPointsX[i+1], mStoredPointsY[i+1]), mZoom,_Paint, 0);
						
					}
					
					// Slot 1 holds the dragged vertex, because each grab branch in ACTION_DOWN
					// stores it there, with its neighbours in slots 0 and 2.
					Rect _MiniButtonRect = new Rect((int)(mBitmapDrawPosition.x+mStoredPointsX[1]*mZoom-mDisplayRect.left-15), (int)(mBitmapDrawPosition.y+mStoredPointsY[1]*mZoom-mDisplayRect.top-15), (int)(mBitmapDrawPosition.x+mStoredPointsX[1]*mZoom-mDisplayRect.left+15), (int)(mBitmapDrawPosition.y+mStoredPointsY[1]*mZoom-mDisplayRect.top+15));
					_MiniButtonRect.sort();
					canvas.drawRect(_MiniButtonRect, _Paint);
				}
				else
				{
					for(int i = 0; i < mSelectedObjects.get(0).mCountPoints; i++)
					{
					Rect _MiniButtonRect = new Rect((int)(mBitmapDrawPosition.x+mSelectedObjects.get(0).mPointX[i]*mZoom-mDisplayRect.left-15), (int)(mBitmapDrawPosition.y+mSelectedObjects.get(0).mPointY[i]*mZoom-mDisplayRect.top-15), (int)(mBitmapDrawPosition.x+mSelectedObjects.get(0).mPointX[i]*mZoom-mDisplayRect.left+15), (int)(mBitmapDrawPosition.y+mSelectedObjects.get(0).mPointY[i]*mZoom-mDisplayRect.top+15));
					_MiniButtonRect.sort();
					canvas.drawRect(_MiniButtonRect, _Paint);
					}
				}
			}
		}

		
		// draw drag line (preview)
		if(mnEditMode == EDIT_MODE_LINE)
		{
			// Previews appear only once a second point exists, that is, after the first
			// ACTION_MOVE. The stored points are already snapped, so the preview shows exactly
			// where the shape will be created.
			Paint _Paint = new Paint();
			_Paint.setAntiAlias(true);
			_Paint.setColor(Color.RED);
			_Paint.setStrokeWidth(1);
			_Paint.setStyle(android.graphics.Paint.Style.STROKE);
			_Paint.setPathEffect(null);
			if(mStoredPointCount > 1)
			{	
			canvas.drawLine(mBitmapDrawPosition.x+mStoredPointsX[0]*mZoom-mDisplayRect.left, mBitmapDrawPosition.y+mStoredPointsY[0]*mZoom-mDisplayRect.top, mBitmapDrawPosition.x+mStoredPointsX[1]*mZoom-mDisplayRect.left, mBitmapDrawPosition.y+mStoredPointsY[1]*mZoom-mDisplayRect.top, _Paint);
			if(mbShowDistances)
			{
			drawLengthInM(canvas, new Point(mStoredPointsX[0], mStoredPointsY[0]), new Point(mStoredPointsX[1], mStoredPointsY[1]), mZoom,_Paint, 0);
			}
			}
		}
		
		// draw drag rectangle (preview)
		if(mnEditMode == EDIT_MODE_RECTANGLE)
		{
			// The two stored points are opposite corners. The horizontal label runs along the edge
			// at the second point's Y, and the vertical label along the edge at the second point's
			// X.
			Paint _Paint = new Paint();
			_Paint.setAntiAlias(true);
			_Paint.setColor(Color.RED);
			_Paint.setStrokeWidth(1);
			_Paint.setStyle(android.graphics.Paint.Style.STROKE);
			_Paint.setPathEffect(null);
			if(mStoredPointCount > 1)
			{	
			canvas.drawRect(mBitmapDrawPosition.x+mStoredPointsX[0]*mZoom-mDisplayRect.left, mBitmapDrawPosition.y+mStoredPointsY[0]*mZoom-mDisplayRect.top, mBitmapDrawPosition.x+mStoredPointsX[1]*mZoom-mDisplayRect.left, mBitmapDrawPosition.y+mStoredPointsY[1]*mZoom-mDisplayRect.top, _Paint);
			if(mbShowDistances)
			{
				// horizontal line
				drawLengthInM(canvas, new Point(mStoredPointsX[0], mStoredPointsY[1]), new Point(mStoredPointsX[1], mStoredPointsY[1]), mZoom,_Paint, 0);
				
				// vertical line
				drawLengthInM(canvas, new Point(mStoredPointsX[1], mStoredPointsY[1]), new Point(mStoredPointsX[1], mStoredPointsY[0]), mZoom,_Paint, 0);
			}
			}
		}		

		// draw drag circle
		if(mnEditMode == EDIT_MODE_CIRCLE)
		{
			Paint _Paint = new Paint();
			_Paint.setAntiAlias(true);
			_Paint.setColor(Color.RED);
			_Paint.setStrokeWidth(1);
			_Paint.setStyle(android.graphics.Paint.Style.STROKE);
			_Paint.setPathEffect(null);
			if(mStoredPointCount > 1)
			{	
			// The preview radius is the unsnapped logical distance from center to finger. On
			// release SnapToUnit4 rounds it toward zero, so the final circle can be slightly
			// smaller than this preview.
			float fRadius = (float) Math.sqrt(((mStoredPointsX[1]-mStoredPointsX[0])*(mStoredPointsX[1]-mStoredPointsX[0])+((mStoredPointsY[1]-mStoredPointsY[0])*((mStoredPointsY[1]-mStoredPointsY[0])))));
			canvas.drawCircle(mBitmapDrawPosition.x+mStoredPointsX[0]*mZoom-mDisplayRect.left, mBitmapDrawPosition.y+mStoredPointsY[0]*mZoom-mDisplayRect.top, fRadius * mZoom, _Paint);
			if(mbShowDistances)
			{
			// The label spans the horizontal diameter, so it shows twice the radius.
			drawLengthInM(canvas, new Point((int) (mStoredPointsX[0]-fRadius), mStoredPointsY[0]), new Point((int) (mStoredPointsX[0]+fRadius), mStoredPointsY[0]), mZoom,_Paint, 0);
			}
			}
		}
		
		// draw drag point (preview)
		if(mnEditMode == EDIT_MODE_POINT)
		{
			// whats my window position ?
			int[] _location = new int[2];
			this.getLocationOnScreen(_location);
			Paint _Paint = new Paint();
			_Paint.setAntiAlias(true);
			_Paint.setColor(Color.RED);
			_Paint.setStrokeWidth(1);
			_Paint.setStyle(android.graphics.Paint.Style.FILL_AND_STROKE);
			// The point preview is a half-transparent filled disc (alpha 100 of 255) that uses the
			// same radius rule as the circle.
			_Paint.setAlpha(100);
			_Paint.setPathEffect(null);
			if(mStoredPointCount > 1)
			{	
			float fRadius = (float) Math.sqrt(((mStoredPointsX[1]-mStoredPointsX[0])*(mStoredPointsX[1]-mStoredPointsX[0])+((mStoredPointsY[1]-mStoredPointsY[0])*((mStoredPointsY[1]-mStoredPointsY[0])))));
			canvas.drawCircle(mBitmapDrawPosition.x+mStoredPointsX[0]*mZoom-mDisplayRect.left, mBitmapDrawPosition.y+mStoredPointsY[0]*mZoom-mDisplayRect.top, fRadius * mZoom, _Paint);
			if(mbShowDistances)
			{
			drawLengthInM(canvas, new Point((int) (mStoredPointsX[0]-fRadius), mStoredPointsY[0]), new Point((int) (mStoredPointsX[0]+fRadius), mStoredPointsY[0]), mZoom,_Paint, 0);
			}
			}
			_Paint.setAlpha(0);
		}
		
		// draw polygon (preview)
		if(mnEditMode == EDIT_MODE_POLYGON)
		{
			// whats my window position ?
			int[] _location = new int[2];
			this.getLocationOnScreen(_location);
			Paint _Paint = new Paint();
			_Paint.setAntiAlias(true);
			_Paint.setColor(Color.RED);
			_Paint.setStrokeWidth(1);
			_Paint.setStyle(android.graphics.Paint.Style.STROKE);
			_Paint.setPathEffect(null);
			// Every segment so far is drawn, then the last one, which ends at the moving vertex,
			// is drawn again with its length; only that segment carries a label. The closing edge
			// back to the first point is not previewed.
			for(int i = 0; i < mStoredPointCount-1; i++)
			{
				canvas.drawLine(mBitmapDrawPosition.x+mStoredPointsX[i]*mZoom-mDisplayRect.left, mBitmapDrawPosition.y+mStoredPointsY[i]*mZoom-mDisplayRect.top, mBitmapDrawPosition.x+mStoredPointsX[i+1]*mZoom-mDisplayRect.left, mBitmapDrawPosition.y+mStoredPointsY[i+1]*mZoom-mDisplayRect.top, _Paint);
			}
			if(mStoredPointCount > 1)
			{	

			canvas.drawLine(mBitmapDrawPosition.x+mStoredPointsX[mStoredPointCount-2]*mZoom-mDisplayRect.left, mBitmapDrawPosition.y+mStoredPointsY[mStoredPointCount-2]*mZoom-mDisplayRect.top, mBitmapDrawPosition.x+mStoredPointsX[mStoredPointCount-1]*mZoom-mDisplayRect.left, mBitmapDrawPosition.y+mStoredPointsY[mStoredPointCount-1]*mZoom-mDisplayRect.top, _Paint);
			
			//
			if(mbShowDistances)
			{
			drawLengthInM(canvas, new Point(mStoredPointsX[mStoredPointCount-2], mStoredPointsY[mStoredPointCount-2]), new Point(mStoredPointsX[mStoredPointCount-1], mStoredPointsY[mStoredPointCount-1]), mZoom,_Paint, 0);
			}
			}
		}
		
		// draw polyline (preview)
		if(mnEditMode == EDIT_MODE_POLYLINE)
		{
			// whats my window position ?
			int[] _location = new int[2];
			this.getLocationOnScreen(_location);
			// Same preview as the polygon, which also draws no closing edge, so the two modes look
			// identical while being drawn.
			Paint _Paint = new Paint();
			_Paint.setAntiAlias(true);
			_Paint.setColor(Color.RED);
			_Paint.setStrokeWidth(1);
			_Paint.setStyle(android.graphics.Paint.Style.STROKE);
			_Paint.setPathEffect(null);
			for(int i = 0; i < mStoredPointCount-1; i++)
			{
				canvas.drawLine(mBitmapDrawPosition.x+mStoredPointsX[i]*mZoom-mDisplayRect.left, mBitmapDrawPosition.y+mStoredPointsY[i]*mZoom-mDisplayRect.top, mBitmapDrawPosition.x+mStoredPointsX[i+1]*mZoom-mDisplayRect.left, mBitmapDrawPosition.y+mStoredPointsY[i+1]*mZoom-mDisplayRect.top, _Paint);
			}
			if(mStoredPointCount > 1)
			{	
			canvas.drawLine(mBitmapDrawPosition.x+mStoredPointsX[mStoredPointCount-2]*mZoom-mDisplayRect.left, mBitmapDrawPosition.y+mStoredPointsY[mStoredPointCount-2]*mZoom-mDisplayRect.top, mBitmapDrawPosition.x+mStoredPointsX[mStoredPointCount-1]*mZoom-mDisplayRect.left, mBitmapDrawPosition.y+mStoredPointsY[mStoredPointCount-1]*mZoom-mDisplayRect.top, _Paint);
			
			//
			if(mbShowDistances)
			{
			drawLengthInM(canvas, new Point(mStoredPointsX[mStoredPointCount-2], mStoredPointsY[mStoredPointCount-2]), new Point(mStoredPointsX[mStoredPointCount-1], mStoredPointsY[mStoredPointCount-1]), mZoom,_Paint, 0);
			}
			}
		}
		
		// finally draw rectangle around bitmap
		Paint _Paint = new Paint();
		_Paint.setAntiAlias(true);
		_Paint.setColor(Color.BLACK);
		_Paint.setStrokeWidth(1);
		_Paint.setStyle(android.graphics.Paint.Style.STROKE);
		_Paint.setPathEffect(null);
		// The black frame outlines the computed view size. It is drawn last, so it sits above the
		// page and all overlays.
		canvas.drawRect(0,0,mWidth-1,mHeight-1,_Paint);
	}

	
	/**
	 * Labels the segment between two logical points with its length. The angle in degrees comes
	 * from atan2 of the logical difference. The canvas is rotated about the midpoint of the
	 * on-screen bounding box so the text runs along the segment, and the text is centered there
	 * and lowered by its own height plus nAdjust pixels. The value is 0.33 × logical length / 168,
	 * using the literal 168 rather than mDocumentLogicalUnit. Example: a length of 1680 prints
	 * "3.30 m".
	 */
	private void drawLengthInM(Canvas _Canvas, Point point1, Point point2, float _Zoom, Paint _Paint, int nAdjust)
	{
		// create logical rect depending to angle of line
		float _fAngle = (float) (360*(float) Math.atan2((float)(point2.y-point1.y),(float)(point2.x-point1.x))/(2*Math.PI));
		Rect _ScreenRect = new Rect(mBitmapDrawPosition.x+(int)(point1.x*_Zoom)-mDisplayRect.left, mBitmapDrawPosition.y+(int)(point1.y*_Zoom)-mDisplayRect.top, mBitmapDrawPosition.x+(int)(point2.x*_Zoom)-mDisplayRect.left, mBitmapDrawPosition.y+(int)(point2.y*_Zoom)-mDisplayRect.top);
		_ScreenRect.sort();
		// The paint belongs to the caller, so the text size of 14 set here stays on it for the
		// caller's later drawing.
		_Paint.setTextSize(14);
		Rect bounds = new Rect(0,0,0,0);
		
		float fDistance = (float) Math.sqrt((point2.x-point1.x)*(point2.x-point1.x)+(point2.y-point1.y)*(point2.y-point1.y));
		String _Text = String.format("%3.2f m", (0.33f * fDistance/168));
		
		_Paint.getTextBounds(_Text,0,_Text.length(),bounds);
		// save and restore are paired with the rotation only. A horizontal segment, with angle 0,
		// skips both, and the canvas state ends unchanged either way.
		if(_fAngle != 0)
		{
		_Canvas.save();
		_Canvas.rotate(_fAngle, _ScreenRect.left + _ScreenRect.width()/2, _ScreenRect.top+_ScreenRect.height()/2);
		}
		_Canvas.drawText(_Text, _ScreenRect.left + _ScreenRect.width()/2 - bounds.width()/2, _ScreenRect.top + _ScreenRect.height()/2 + bounds.height()+nAdjust, _Paint);
		if(_fAngle != 0)
		{
		_Canvas.restore();
		}

		
	}
	
	// ----------------------------------------------------------------------
	@Override public boolean onTrackballEvent(MotionEvent event) {
		// Trackball events are consumed and ignored, so they cannot scroll or edit the document.
		return true;
	};

	// ----------------------------------------------------------------------
	// My own Max Function, looks stupid I know :-)
	private int max(int n1,int n2)
	{
		// Behaves like Math.max for ints; on a tie either argument is the same value.
		if(n1 <= n2)
		{
			return n2;
		}
		return n1;
	}

	// ----------------------------------------------------------------------
	// my very own Min function
	private int min(int n1,int n2)
	{
		if(n1 >= n2)
		{
			return n2;
		}
		return n1;
	}

	// ----------------------------------------------------------------------
	// my drawing routine
	public void doDraw()
	{
		// Renders the current page into mBitmap. It applies the pending pan to mDisplayRect;
		// paints the gray background and then either the white page or the scaled photo; adds the
		// grid dots while editing, the page border, and the document's own objects. It then zeroes
		// the pan so onDraw starts unshifted. Before the first measure the size is 0, so a layout
		// pass is requested and no bitmap is made until a size is known.
		if(mWidth == 0 || mHeight == 0)
		{
			// just to make sure
			postInvalidate();
			requestLayout();
		}
		
		// The bitmap size is copied from the view size only while it is 0. Afterwards only
		// setImageDrawable and getResultAsBitmap change it.
		if(mBitmapWidth == 0)
		{
			mBitmapWidth = mWidth;
		}
		if(mBitmapHeight == 0)
		{
			mBitmapHeight = mHeight;
		}
        if (mBitmap == null && mBitmapWidth > 0 && mBitmapHeight > 0) {                
            // ARGB_4444 uses half the memory of ARGB_8888 at the cost of colour depth.
            // getResultAsBitmap converts its result to ARGB_8888 before handing it out.
            Bitmap _Bitmap = Bitmap.createBitmap(mBitmapWidth,mBitmapHeight,Bitmap.Config.ARGB_4444);
            Canvas _Canvas = new Canvas();
            _Canvas.setBitmap(_Bitmap);
            mBitmap = _Bitmap;
            if(mBitmap != null)
            {
            	_Canvas.drawBitmap(mBitmap,0,0,null);
            }
            mCanvas = _Canvas;
        }
        if (mBitmap != null)
        {
        	// Folding the pan into mDisplayRect turns onDraw's temporary shift into a real scroll.
        	// After a 30-pixel drag to the right, _xMotion is -30 and left drops by 30, showing
        	// content further to the left.
        	mDisplayRect.offset(_xMotion, _yMotion);
        	
            Paint _Paint = new Paint();
            _Paint.setAntiAlias(false);

            
            if(mBaseImage == null)
            {
            	mBitmap.eraseColor(Color.LTGRAY); // background
	            // draw empty page background	        
	            _Paint.setStyle(android.graphics.Paint.Style.FILL);
	            _Paint.setColor(Color.WHITE);
	            // The page spans logical 0 to its size, so its pixel rect starts at minus the
	            // scroll offset. At mZoom 0.1, a page 10000 wide is 1000 pixels wide.
	            mCanvas.drawRect(-mDisplayRect.left, -mDisplayRect.top,(mDocumentLogicalSizeX*mZoom)-mDisplayRect.left,(mDocumentLogicalSizeY*mZoom)-mDisplayRect.top, _Paint);
            }
            else
            {
            	mBitmap.eraseColor(Color.LTGRAY); // background 
            	Matrix matrix = new Matrix();
            	matrix.reset();
            	// preScale followed by postTranslate maps photo pixel p to p*mZoom -
            	// mDisplayRect.left. This is the same mapping used for logical points, since in
            	// photo mode one logical unit is one photo pixel.
            	matrix.preScale(mZoom, mZoom);
            	matrix.postTranslate(-mDisplayRect.left, -mDisplayRect.top);
	            mCanvas.drawBitmap(mBaseImage, matrix, null);
            }
            	            
	        // draw doc raster if necessary
	        if(mbEditActive)
	        {
	            // Grid dots are single black pixels at each multiple of the unit. They are drawn
	            // only while editing and only when one unit spans more than 4 pixels. Example:
	            // unit 168 at zoom 0.05 gives 8.4 pixels, so dots show; at zoom 0.02 it gives 3.36
	            // and they are skipped. With the photo unit of 1, dots need a zoom above 4. The
	            // loops visit every grid point of the page, and the bounds test drops those
	            // outside the bitmap.
	            if(mDocumentLogicalUnit * mZoom > 4.0f)
	        	{
	        		if(mDocumentLogicalUnit * mZoom > 4.0f)
	        		{
	            		// draw document grid
	            		for(int y = 0; y < mDocumentLogicalSizeY; y += mDocumentLogicalUnit)
	            		{
	            			for(int x = 0; x < mDocumentLogicalSizeX; x += mDocumentLogicalUnit)
	            			{
	            				if((int)(x*mZoom-mDisplayRect.left) >= 0 && (int)(x*mZoom-mDisplayRect.left) < mBitmapWidth && (int)(y*mZoom-mDisplayRect.top) >= 0 && (int)(y*mZoom-mDisplayRect.top) < mBitmapHeight)
	            				{
	            				mBitmap.setPixel((int)(x*mZoom-mDisplayRect.left), (int)(y*mZoom-mDisplayRect.top), Color.rgb(0, 0, 0));
	            				}
	            			}
	            		}
	        		}
	        	}
	        }
	        
	        // draw document border
	        _Paint.setColor(Color.BLACK);
	        _Paint.setStrokeWidth(1);
	        _Paint.setStyle(android.graphics.Paint.Style.STROKE);
	        _Paint.setPathEffect(null);
            mCanvas.drawRect(-mDisplayRect.left, -mDisplayRect.top,(mDocumentLogicalSizeX*mZoom)-mDisplayRect.left,(mDocumentLogicalSizeY*mZoom)-mDisplayRect.top, _Paint);
            
            // okay, lets draw document
            mDachskizze.draw(mCanvas, mPage, mDisplayRect, mZoom, mLayerStates);

            // setup global stuff
            mBitmapDrawPosition.x = 0;
            // mBitmapDrawPosition is zeroed here along with the pan, so the fresh render is
            // blitted at the view origin. No other code in this class sets it.
            mBitmapDrawPosition.y = 0;
    		{
    			_yMotion = 0;
    			_xMotion = 0;
    		}
        }
	}

	/**
	 * Same render as doDraw but ends with the document's previewDraw. The scale and rotate drags
	 * call it after PreviewScale or PreviewRotate. Unlike doDraw, it applies the pending pan to
	 * mDisplayRect only after the background and border, so those two use the previous offset when
	 * a pan is pending.
	 */
	private void doPreviewDraw()
	{
		if(mWidth == 0 || mHeight == 0)
		{
			// just to make sure
			postInvalidate();
			requestLayout();
		}
		
		if(mBitmapWidth == 0)
		{
			mBitmapWidth = mWidth;
		}
		if(mBitmapHeight == 0)
		{
			mBitmapHeight = mHeight;
		}
        if (mBitmap == null && mBitmapWidth > 0 && mBitmapHeight > 0) {                
            Bitmap _Bitmap = Bitmap.createBitmap(mBitmapWidth,mBitmapHeight,Bitmap.Config.ARGB_4444);
            Canvas _Canvas = new Canvas();
            _Canvas.setBitmap(_Bitmap);
            mBitmap = _Bitmap;
            if(mBitmap != null)
            {
            	_Canvas.drawBitmap(mBitmap,0,0,null);
            }
            mCanvas = _Canvas;
        }
        if (mBitmap != null)
        {
            Paint _Paint = new Paint();
            _Paint.setAntiAlias(false);

            
            if(mBaseImage == null)
            {
            	mBitmap.eraseColor(Color.LTGRAY); // background
	            // draw empty page background	        
	            _Paint.setStyle(android.graphics.Paint.Style.FILL);
	            _Paint.setColor(Color.WHITE);
	            mCanvas.drawRect(-mDisplayRect.left, -mDisplayRect.top,(mDocumentLogicalSizeX*mZoom)-mDisplayRect.left,(mDocumentLogicalSizeY*mZoom)-mDisplayRect.top, _Paint);
            }
            else
            {
            	mBitmap.eraseColor(Color.LTGRAY); // background 
            	Matrix matrix = new Matrix();
            	matrix.reset();
            	matrix.preScale(mZoom, mZoom);
            	matrix.postTranslate(-mDisplayRect.left, -mDisplayRect.top);
	            mCanvas.drawBitmap(mBaseImage, matrix, null);
            }
            	            
	        // draw doc raster if necessary
	        if(mbEditActive)
	        {
	            if(mDocumentLogicalUnit * mZoom > 4.0f)
	        	{
	        		if(mDocumentLogicalUnit * mZoom > 4.0f)
	        		{
	            		// draw document grid
	            		for(int y = 0; y < mDocumentLogicalSizeY; y += mDocumentLogicalUnit)
	            		{
	            			for(int x = 0; x < mDocumentLogicalSizeX; x += mDocumentLogicalUnit)
	            			{
	            				if((int)(x*mZoom-mDisplayRect.left) >= 0 && (int)(x*mZoom-mDisplayRect.left) < mBitmapWidth && (int)(y*mZoom-mDisplayRect.top) >= 0 && (int)(y*mZoom-mDisplayRect.top) < mBitmapHeight)
	            				{
	            				mBitmap.setPixel((int)(x*mZoom-mDisplayRect.left), (int)(y*mZoom-mDisplayRect.top), Color.rgb(0, 0, 0));
	            				}
	            			}
	            		}
	        		}
	        	}
	        }
	        
	        // draw document border
	        _Paint.setColor(Color.BLACK);
	        _Paint.setStrokeWidth(1);
	        _Paint.setStyle(android.graphics.Paint.Style.STROKE);
	        _Paint.setPathEffect(null);
            mCanvas.drawRect(-mDisplayRect.left, -mDisplayRect.top,(mDocumentLogicalSizeX*mZoom)-mDisplayRect.left,(mDocumentLogicalSizeY*mZoom)-mDisplayRect.top, _Paint);
            
        	mDisplayRect.offset(_xMotion, _yMotion);

            // okay, lets draw document
            mDachskizze.previewDraw(mCanvas, mPage, mDisplayRect, mZoom, mLayerStates);

            // setup global stuff
            mBitmapDrawPosition.x = 0;
            mBitmapDrawPosition.y = 0;
    		{
    			_yMotion = 0;
    			_xMotion = 0;
    		}
        }
	}

	//
	public int modulo(int m, int n) 
	{
		// Remainder with a non-negative result for positive n, including negative m. Example:
		// modulo(-3, 5) gives -3 % 5 = -3, then adds 5 for 2. An n of 0 throws
		// ArithmeticException.
		int mod = m % n;
        if (mod < 0) 
        {
            mod += n;
        }
        return mod;
	}

	// exchange document
	public CDachskizze getDachskizze()
	{
		// Returns the live document object itself, so edits made through it show up after the next
		// doDraw.
		return mDachskizze;
	}	
	
	//
	// exchange document
	public void setDachskizze(CDachskizze _Dachskizze, int _Page)
	{
		// Attaches a document page. The page size at the current zoom feeds doCenter, and the
		// logical size and unit are reset to the fixed portrait or landscape values. It neither
		// drops the cached bitmap nor re-renders, so the caller has to trigger a render. Before
		// the first measure, mZoom is still -1 when getSize is called.
		mDachskizze = _Dachskizze; // objects
		mPage = _Page;
		mDocumentSize = mDachskizze.getSize(mPage, mZoom);
		mDocumentLogicalUnit= 168;
		mbPortraitMode = mDachskizze.isPortraitMode(mPage);
		if(mbPortraitMode)
		{
		mDocumentLogicalSizeX = 10000;
		mDocumentLogicalSizeY = 14400;
		}
		else
		{
		mDocumentLogicalSizeY = 10000;
		mDocumentLogicalSizeX = 14400;
		}
	}	
	
	// ----------------------------------------------------------------------
	// switch on or off editing
	public void setEditMode(boolean bEnabled)
	{
		// Leaves any drawing mode for plain view, with the grid on or off according to bEnabled.
		// It tells the handler EDIT_MODE_NONE and discards an open text editor without committing
		// its text. mnSubEditMode keeps its current value.
		mbEditActive = bEnabled;
		mnEditMode = EDIT_MODE_NONE;
		// forceLayout only marks the view for the next layout pass and does not re-render, so the
		// grid change shows at the next doDraw.
		forceLayout();
		
		// NotifyMessage
		if(mMessageHandler != null)
		{
			mMessageHandler.SendMessage(mnEditMode, null);
		}
		
		if ( mEditTextLayout != null )
		{   
		  // Removal throws when the overlay has no parent; the exception is swallowed and the
		  // reference dropped anyway.
		  try
		  {
		    ((ViewGroup)mEditTextLayout.getParent()).removeView(mEditTextLayout);
		  } 
		  catch ( Exception e ) {}
		  mEditTextLayout = null;
		}

		if(mEditTextField != null)
		{
			mEditTextField = null;
		}
	}

	// ----------------------------------------------------------------------
	// switch on or off editing
	public void setEditMode(int nMode)
	{
		// Enters a drawing or select mode with the grid on and the sub-mode reset, and notifies
		// the handler with the mode value. It drops any open text editor without saving the text.
		// Points already stored in mStoredPoints are not cleared here.
		mbEditActive = true;
		mnEditMode = nMode;
		
		// NotifyMessage
		mnSubEditMode = EDIT_SUBMODE_NONE;
		if(mMessageHandler != null)
		{
			mMessageHandler.SendMessage(mnEditMode, null);
		}
		if ( mEditTextLayout != null )
		{   
		  try
		  {
		    ((ViewGroup)mEditTextLayout.getParent()).removeView(mEditTextLayout);
		  } 
		  catch ( Exception e ) {}
		  mEditTextLayout = null;
		}
		if(mEditTextField != null)
		{
			mEditTextField = null;
		}
	}
	// ----------------------------------------------------------------------
	// touch handling routine
	MotionEvent LastEvent = null;
	/**
	 * Central touch dispatcher. X and Y are raw screen pixels with the Y shift applied. Each mode
	 * follows the same cycle: DOWN records the start; MOVE updates mCursorRect or mStoredPoints
	 * and repaints for the onDraw preview; UP converts to logical units, snaps, edits the document
	 * and re-renders. Extra-finger events are ignored, except that in select mode they cancel the
	 * long press. Returning true keeps the rest of the gesture coming to this view.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// The detector sees every event, one-finger drags included, so its pinch tracking stays
		// consistent. Only while it is in progress is the mode handling below skipped.
		mScaleDetector.onTouchEvent(event);
		if (mScaleDetector.isInProgress() == false)
		{
		int X = (int) event.getRawX();
		int Y = (int) event.getRawY() - mTouchYAdjustPixel; // adjust distance between touch and paint
        switch (mnEditMode)
        {
        case EDIT_MODE_NONE:
        {
			switch (event.getAction()&MotionEvent.ACTION_MASK)
			{
				case MotionEvent.ACTION_DOWN:
				{
					// bScalerActive stays true from a pinch until the next ACTION_UP here. While
					// it is set, DOWN and MOVE leave the pan anchor to the scale listener.
					if(bScalerActive == false)
					{
						_xDelta = X;
						_yDelta = Y;
						_xMotion = 0;
						_yMotion = 0;
					}
					break;
				}
				//
				case MotionEvent.ACTION_UP:
				{
					// On release the pan is folded into a fresh render and the pinch flag is
					// cleared.
					doDraw();
        			invalidate();
					bScalerActive = false;
					break;
				}
				//
				case MotionEvent.ACTION_POINTER_DOWN:break;
				//
				case MotionEvent.ACTION_POINTER_UP:break;
				//
				case MotionEvent.ACTION_MOVE:
				{
	        		if(bScalerActive == false)
	        		{
						// MOVE only changes the shift that onDraw applies to the cached bitmap;
						// nothing is re-rendered until UP.
						_xMotion = -(X - _xDelta);
						_yMotion = -(Y - _yDelta);
	        		}
					invalidate();
					break;
				}
				}
				break;
        }
        case EDIT_MODE_SELECT:
        {
			switch (event.getAction()&MotionEvent.ACTION_MASK)
			{
				case MotionEvent.ACTION_DOWN:
				{
					mCursorRect.left = X;
				    mCursorRect.top = Y;
				    mCursorRect.right = X;
				    mCursorRect.bottom = Y;
					// In plain select, a copy of this event is kept and a long press is scheduled
					// for 1500 ms; a move, an extra finger or a release before then cancels it.
					// The previous copy is recycled first because MotionEvent.obtain takes
					// instances from a pool.
					if(mnSubEditMode == EDIT_SUBMODE_NONE)
					{
						if(LastEvent != null)
						{
							LastEvent.recycle();
						}
						LastEvent = MotionEvent.obtain(event);
					    handler.postDelayed(mLongPressed, 1500);
					}
					if(mnSubEditMode == EDIT_SUBMODE_SCALE)
					{
						// Scale, rotate and vertex edits each call StartPreview on the page before
						// the drag changes anything.
						mDachskizze.StartPreview(mPage);
						
					}
					if(mnSubEditMode == EDIT_SUBMODE_ROTATE)
					{
						mDachskizze.StartPreview(mPage);
						// The rotation pivot is the center of the objects' bounding box at press
						// time, so it does not move while dragging.
						mSelectedObjectsRect.sort();
						mSelectedObjectsCenter = new Point(mSelectedObjectsRect.left+mSelectedObjectsRect.width()/2, mSelectedObjectsRect.top+mSelectedObjectsRect.height()/2);
					}
					if(mnSubEditMode == EDIT_SUBMODE_POLYGONCHANGE)
					{ 
						mDachskizze.StartPreview(mPage);
						Rect _Rect = GetLogicalCoordinates(mCursorRect);
						// look for a point
						mStoredPointCount = 0;
						// Vertex hit test. Each vertex of the first selected object is converted
						// to screen pixels and matches when it lies strictly within 15 pixels of
						// the press on both axes; the first match wins. Slot 0 gets a neighbour,
						// slot 1 the grabbed vertex, and for polylines and polygons slot 2 the
						// next vertex, with polygons wrapping at both ends. Example: grabbing
						// vertex 0 of a 4-point polygon stores points 3, 0 and 1. A miss leaves
						// the count at 0, so UP changes nothing.
						if(mSelectedObjects.size() > 0)
						{
							for(int i = 0; i < mSelectedObjects.get(0).mCountPoints; i++)
							{
								Point _PhysicalCoordinate = GetDisplayCoordinates(mSelectedObjects.get(0).mPointX[i], mSelectedObjects.get(0).mPointY[i]);
								if(mCursorRect.left-15< _PhysicalCoordinate.x && mCursorRect.left+15> _PhysicalCoordinate.x  && mCursorRect.top-15 < _PhysicalCoordinate.y && mCursorRect.top+15 > _PhysicalCoordinate.y)
								{
									if(mSelectedObjects.get(0) instanceof CDachskizzeDrawLinie)
									{
										// The first vertex of a line has no predecessor, so the
										// line's other end becomes the fixed neighbour.
										if(i == 0)
										{
											mStoredPointsX[0] = mSelectedObjects.get(0).mPointX[i+1];
											mStoredPointsY[0] = mSelectedObjects.get(0).mPointY[i+1];
											mStoredPointCount++;
											mStoredPointsX[1]=mSelectedObjects.get(0).mPointX[i];
											mStoredPointsY[1]=mSelectedObjects.get(0).mPointY[i];
											mStoredPointCount++;
										}
										else
										{
											mStoredPointsX[0] = mSelectedObjects.get(0).mPointX[i-1];
											mStoredPointsY[0] = mSelectedObjects.get(0).mPointY[i-1];
											mStoredPointCount++;
											mStoredPointsX[1]=mSelectedObjects.get(0).mPointX[i];
											mStoredPointsY[1]=mSelectedObjects.get(0).mPointY[i];
											mStoredPointCount++;
										}
										mMovingPolygonPointIndex = i;
										break;
									}
									if(mSelectedObjects.get(0) instanceof CDachskizzeDrawPolyline)
									{
										if(i == 0)
										{
											mStoredPointsX[0] = mSelectedObjects.get(0).mPointX[i+1];
											mStoredPointsY[0] = mSelectedObjects.get(0).mPointY[i+1];
											mStoredPointCount++;
											mStoredPointsX[1] = mSelectedObjects.get(0).mPointX[i];
											mStoredPointsY[1] = mSelectedObjects.get(0).mPointY[i];
											mStoredPointCount++;
										}
										else
										{
											mStoredPointsX[0] = mSelectedObjects.get(0).mPointX[i-1];
											mStoredPointsY[0] = mSelectedObjects.get(0).mPointY[i-1];
											mStoredPointCount++;
											mStoredPointsX[1] = mSelectedObjects.get(0).mPointX[i];
											mStoredPointsY[1] = mSelectedObjects.get(0).mPointY[i];
											mStoredPointCount++;
										}
										// Slot 2 is filled only when a next vertex exists, so
										// grabbing a polyline's last vertex gives a two-point
										// chain.
										if(i < mSelectedObjects.get(0).mCountPoints-1)
										{
										mStoredPointsX[2] = mSelectedObjects.get(0).mPointX[i+1];
										mStoredPointsY[2] = mSelectedObjects.get(0).mPointY[i+1];
										mStoredPointCount++;
										}
										mMovingPolygonPointIndex = i;
										break;
									}
									if(mSelectedObjects.get(0) instanceof CDachskizzeDrawPolygon)
									{
										if(i == 0)
										{
											mStoredPointsX[0] = mSelectedObjects.get(0).mPointX[mSelectedObjects.get(0).mCountPoints-1];
											mStoredPointsY[0] = mSelectedObjects.get(0).mPointY[mSelectedObjects.get(0).mCountPoints-1];
											mStoredPointCount++;
											mStoredPointsX[1] = mSelectedObjects.get(0).mPointX[i];
											mStoredPointsY[1] = mSelectedObjects.get(0).mPointY[i];
											mStoredPointCount++;
										}
										else
										{
											mStoredPointsX[0] = mSelectedObjects.get(0).mPointX[i-1];
											mStoredPointsY[0] = mSelectedObjects.get(0).mPointY[i-1];
											mStoredPointCount++;
											mStoredPointsX[1] = mSelectedObjects.get(0).mPointX[i];
											mStoredPointsY[1] = mSelectedObjects.get(0).mPointY[i];
											mStoredPointCount++;
										}
										if(i < mSelectedObjects.get(0).mCountPoints-1)
										{
										mStoredPointsX[2] = mSelectedObjects.get(0).mPointX[i+1];
										mStoredPointsY[2] = mSelectedObjects.get(0).mPointY[i+1];
										mStoredPointCount++;
										}
										else
										{
											mStoredPointsX[2] = mSelectedObjects.get(0).mPointX[0];
											mStoredPointsY[2] = mSelectedObjects.get(0).mPointY[0];
											mStoredPointCount++;
										}
										mMovingPolygonPointIndex = i;
										break;
									}
								}
							}
						}
					}
					
					doDraw();
        			invalidate();
					break;
				}
				//
				case MotionEvent.ACTION_UP:
				{
					mCursorRect.right = X;
				    mCursorRect.bottom = Y;
    				// Release cancels the long press. When the runnable itself replays the press
    				// as an UP, this removal finds nothing pending.
    				handler.removeCallbacks(mLongPressed);
					// The cursor corners are converted one at a time, so _Rect keeps the drag
					// start in left/top and the drag end in right/bottom, unsorted.
					Rect _Rect = GetLogicalCoordinates(mCursorRect);
					if(mnSubEditMode == EDIT_SUBMODE_NONE)
					{
						// Plain select drops the old selection and lets the document fill
						// mSelectedObjects with what the sorted drag rect catches. The returned
						// bounding box becomes both the reference box and the framed rect, and
						// displaySelection reports the kind of selection.
						mSelectedObjects.clear();
						_Rect.sort();
						mSelectedObjectsRect = mDachskizze.selectObjects(_Rect, mDocumentLogicalUnit, mPage, mLayerStates, mSelectedObjects, mZoom);
						mSelectedObjectsRect.sort();
						mSelectionRect = new Rect(mSelectedObjectsRect);
						displaySelection();
					}
					else if(mnSubEditMode == EDIT_SUBMODE_MOVE)
					{
						// reset selection submode one step
						mnSubEditMode = EDIT_SUBMODE_NONE;
						// Moves were already applied during ACTION_MOVE, so release only leaves
						// the sub-mode and keeps the selection.
						if(mMessageHandler != null)
						{
							mMessageHandler.SendMessage(mnSubEditMode, null);
						}
						//
						mCursorRect.setEmpty();
					}
					if(mnSubEditMode == EDIT_SUBMODE_SCALE)
					{
						// Classification: -1 for an empty selection, 8 for exactly one object that
						// is a symbol, 128 otherwise. A lone symbol is not scaled here;
						// messageScaleObject offers it a symbol chooser instead.
						int nSelectedObject = -1;
						for(int i = 0; i < mSelectedObjects.size(); i++)
						{
							if(!(mSelectedObjects.get(i) instanceof CDachskizzeDrawSymbol))
							{
								nSelectedObject = 128;
         						break;
							}
							else if(nSelectedObject != -1)
							{
								nSelectedObject = 128;
         						break;
							}
							else
							{
								nSelectedObject = 8;
							}
						}
						
						// Each factor is the framed rect's size divided by the reference box's
						// size, or 0 when the reference is flat on that axis. Scaling is anchored
						// at the reference box's snapped top-left. Example: a reference 840 wide
						// stretched to 1260 gives a factor of 1.5.
						if(nSelectedObject != 8)
						{
							for(int i = 0; i < mSelectedObjects.size(); i++)
							{
								// Scaling
								float fScaleX = 0;
								float fScaleY = 0;
								if(mSelectedObjectsRect.width() > 0)
								{
									fScaleX = (float)Math.abs(mSelectionRect.width())/(float)Math.abs(mSelectedObjectsRect.width());
								}
								if(mSelectedObjectsRect.height() > 0)
								{
									fScaleY = (float)Math.abs(mSelectionRect.height())/(float)Math.abs(mSelectedObjectsRect.height());
								}
								mSelectedObjects.get(i).Scale(new Point(SnapToUnit(mSelectedObjectsRect.left), SnapToUnit(mSelectedObjectsRect.top)), fScaleX, fScaleY);
							}
							// Patch Selection bounding box when zooming less than 1 m
							mSelectedObjectsRect.right = mSelectedObjectsRect.left+SnapToUnit((int)((float)mSelectedObjectsRect.width()*Math.abs(mSelectionRect.width())/Math.abs(mSelectedObjectsRect.width())));
							// The reference box is set to the scaled size snapped to half units
							// rather than recomputed from the objects. Continuing the example,
							// SnapToUnit(1260) is 1260, so right becomes left + 1260.
							mSelectedObjectsRect.bottom = mSelectedObjectsRect.top+SnapToUnit((int)((float)mSelectedObjectsRect.height()*Math.abs(mSelectionRect.height())/Math.abs(mSelectedObjectsRect.height())));
							// reset selection submode one step
							mnSubEditMode = EDIT_SUBMODE_NONE;
							if(mMessageHandler != null)
							{
								mMessageHandler.SendMessage(mnSubEditMode, null);
							}
						}
						//
						mCursorRect.setEmpty();
						// Both scale outcomes end with the cursor reset and the selection list
						// emptied, so further edits need a new selection. onDraw hides the frame
						// while the list is empty.
						mSelectedObjects.clear();
					}
					if(mnSubEditMode == EDIT_SUBMODE_ROTATE)
					{
						// Rotating
						Point _Center = new Point(mSelectionRect.left+mSelectionRect.width()/2, mSelectionRect.top+mSelectionRect.height()/2);
						// The angle is the absolute direction, in degrees, from the frame center
						// to the release point, not the change since the press. 0 points straight
						// right, and because Y points down, positive turns clockwise. It is
						// truncated to 1/24-degree steps: 33.71 becomes 809.04, then 809, then
						// 33.708.
						float fAngle = (float) (360*Math.atan2((float)(_Rect.bottom-_Center.y),(float)(_Rect.right-_Center.x))/(2*Math.PI));
						fAngle *= 24;
						fAngle = (int) fAngle;
						fAngle /= 24;
						// Objects turn about the pivot taken at press time, while the angle is
						// measured from the current frame center.
						for(int i = 0; i < mSelectedObjects.size(); i++)
						{
							// Rotating
							mSelectedObjects.get(i).Rotate(mSelectedObjectsCenter, fAngle);
						}
						// reset selection submode one step
						mnSubEditMode = EDIT_SUBMODE_NONE;
						if(mMessageHandler != null)
						{
							mMessageHandler.SendMessage(mnSubEditMode, null);
						}
						//
						mCursorRect.setEmpty();
						mSelectedObjects.clear();
					}
					if(mnSubEditMode == EDIT_SUBMODE_POLYGONCHANGE)
					{
						// Vertex-edit commit. The dragged position in slot 1 is written into each
						// selected line, polyline or polygon at the grabbed index, and the
						// reference box is rebuilt as the union of their bounds. Without a grab
						// (count below 2) nothing changes. The selection is then cleared and the
						// stored points released.
						mSelectedObjectsRect.setEmpty();
						if(mStoredPointCount > 1)
						{
							for(int i = 0; i < mSelectedObjects.size(); i++)
							{
								if(mSelectedObjects.get(i) instanceof CDachskizzeDrawPolygon || mSelectedObjects.get(i) instanceof CDachskizzeDrawPolyline || mSelectedObjects.get(i) instanceof CDachskizzeDrawLinie)
								{
									mSelectedObjects.get(i).mPointX[mMovingPolygonPointIndex] = mStoredPointsX[1];
									mSelectedObjects.get(i).mPointY[mMovingPolygonPointIndex] = mStoredPointsY[1];
									if(mSelectedObjectsRect.isEmpty()) 
									{
										mSelectedObjectsRect = mSelectedObjects.get(i).getRect(mZoom);
									}
									else
									{
										mSelectedObjectsRect.union(mSelectedObjects.get(i).getRect(mZoom));
									}
									
								}
							}
						}
						// reset selection submode one step
						mnSubEditMode = EDIT_SUBMODE_NONE;
						if(mMessageHandler != null)
						{
							mMessageHandler.SendMessage(mnSubEditMode, null);
						}
						//
						mCursorRect.setEmpty();
						mSelectedObjects.clear();
						mStoredPointCount=0;
					}
					
					doDraw();
        			invalidate();
					break;
				}
				//
				case MotionEvent.ACTION_POINTER_DOWN:
				{
					handler.removeCallbacks(mLongPressed);
					break;
				}
				//
				case MotionEvent.ACTION_POINTER_UP:
				{
					handler.removeCallbacks(mLongPressed);
					break;
				}
				//
				case MotionEvent.ACTION_MOVE:
				{
					mCursorRect.right = X;
				    mCursorRect.bottom = Y;
    				// Any ACTION_MOVE event cancels the long press, so only a press that produces
    				// no move event for 1500 ms enters move mode.
    				handler.removeCallbacks(mLongPressed);
    				//
					Rect _Rect = GetLogicalCoordinates(mCursorRect);
    				
					if(mnSubEditMode == EDIT_SUBMODE_MOVE)
					{
						// Each move step snaps both ends to half units before subtracting, then
						// resets the start to the current finger position. Example with unit 168
						// and zoom 1: from logical x 100 to 150, both snap to 84, so nothing
						// moves, yet the start still becomes 150.
						for(int i = 0; i < mSelectedObjects.size(); i++)
						{
							mSelectedObjects.get(i).Move(SnapToUnit(_Rect.right)-SnapToUnit(_Rect.left), SnapToUnit(_Rect.bottom)-SnapToUnit(_Rect.top));
						}
						mSelectionRect.offset(SnapToUnit(_Rect.right)-SnapToUnit(_Rect.left), SnapToUnit(_Rect.bottom)-SnapToUnit(_Rect.top));
						mSelectedObjectsRect.offset(SnapToUnit(_Rect.right)-SnapToUnit(_Rect.left), SnapToUnit(_Rect.bottom)-SnapToUnit(_Rect.top));
						
						// Lets try to make cursor following the move
						mCursorRect.left = X;
						mCursorRect.top = Y;
						
						// The objects themselves have been moved, so a full doDraw rather than a
						// preview render shows them in their new place.
						doDraw();
					}
					if(mnSubEditMode == EDIT_SUBMODE_SCALE)
					{
						// preview Scaling
						for(int i = 0; i < mSelectedObjects.size(); i++)
						{
							// Scaling
							float fScaleX = 0;
							float fScaleY = 0;
							if(mSelectedObjectsRect.width() > 0)
							{
								// The preview factor uses the framed rect as it stood before this
								// event, and only afterwards is its corner moved to the finger, so
								// the preview trails the finger by one event.
								fScaleX = (float)Math.abs(mSelectionRect.width())/(float)Math.abs(mSelectedObjectsRect.width());
							}
							if(mSelectedObjectsRect.height() > 0)
							{
								fScaleY = (float)Math.abs(mSelectionRect.height())/(float)Math.abs(mSelectedObjectsRect.height());
							}
							mSelectedObjects.get(i).PreviewScale(new Point(SnapToUnit(mSelectionRect.left), SnapToUnit(mSelectionRect.top)), fScaleX, fScaleY);
						}
						mSelectionRect.right = SnapToUnit(_Rect.right);
						mSelectionRect.bottom = SnapToUnit(_Rect.bottom);
						
						doPreviewDraw();
					}
					if(mnSubEditMode == EDIT_SUBMODE_ROTATE)
					{
						// preview Rotating
						Point _Center = new Point(mSelectionRect.left+mSelectionRect.width()/2, mSelectionRect.top+mSelectionRect.height()/2);
						float fAngle = (float) (360*Math.atan2((float)(_Rect.bottom-_Center.y),(float)(_Rect.right-_Center.x))/(2*Math.PI));
						fAngle *= 24;
						fAngle = (int) fAngle;
						fAngle /= 24;
						for(int i = 0; i < mSelectedObjects.size(); i++)
						{
							// Rotating
							mSelectedObjects.get(i).PreviewRotate(mSelectedObjectsCenter, fAngle);
						}
						
						doPreviewDraw();
					}
					if(mnSubEditMode == EDIT_SUBMODE_POLYGONCHANGE)
					{
						// The dragged vertex follows the finger in half-unit steps, and onDraw
						// redraws the chain and handles from mStoredPoints.
						mStoredPointsX[1] = SnapToUnit(_Rect.right);
						mStoredPointsY[1] = SnapToUnit(_Rect.bottom);
						
						doDraw();
					}
  				
        			invalidate();
					break;
				}
			}
        	break;
		}
		// line
        case EDIT_MODE_LINE:
        {
			switch (event.getAction()&MotionEvent.ACTION_MASK)
			{
				//
				case MotionEvent.ACTION_DOWN:
				{
					// The start is stored snapped with a count of 1, which is too few for a
					// preview; the first MOVE adds the end point.
					mCursorRect.left = X;
				    mCursorRect.top = Y;
				    Rect _Logical = GetLogicalCoordinates(mCursorRect);
				    mStoredPointsX[0] = SnapToUnit(_Logical.left);
				    mStoredPointsY[0] = SnapToUnit(_Logical.top);
				    mStoredPointCount = 1;
					break;
				}
				//
				case MotionEvent.ACTION_POINTER_DOWN:break;
				//
				case MotionEvent.ACTION_POINTER_UP:break;
				//
				case MotionEvent.ACTION_MOVE:
				{
					// preview drawing
		            mCursorRect.right = X;
				    mCursorRect.bottom = Y;
					Rect _Logical = GetLogicalCoordinates(mCursorRect);
					mStoredPointsX[1] = SnapToUnit(_Logical.right);
					mStoredPointsY[1] = SnapToUnit(_Logical.bottom);
					mStoredPointCount = 2;
        			// postInvalidate only repaints from the cached render; the line preview exists
        			// purely as an onDraw overlay.
        			postInvalidate(); // force paint of preview
					break;
				}
				case MotionEvent.ACTION_UP:
				{
					mCursorRect.right = X;
				    mCursorRect.bottom = Y;
					// The line is built from the cursor rect, which yields the same snapped values
					// as the preview points. Every shape created here keeps preview arrays
					// mirroring its points.
					Rect _Rect = GetLogicalCoordinates(mCursorRect);
					// create line
					CDachskizzeDrawLinie _Line = new CDachskizzeDrawLinie();
					_Line.mLayer = 0;
					_Line.mCountPoints = 2;
					_Line.mColor = Color.BLACK;
					_Line.mThickness = mnDefaultLineThickness;
					_Line.mPointX = new int[_Line.mCountPoints];
					_Line.mPointY = new int[_Line.mCountPoints];
					_Line.mPreviewPointX = new int[_Line.mCountPoints];
					_Line.mPreviewPointY = new int[_Line.mCountPoints];
					_Line.mPointX[0] = SnapToUnit(_Rect.left);
					_Line.mPointY[0] = SnapToUnit(_Rect.top);
					_Line.mPreviewPointX[0] = _Line.mPointX[0];
					_Line.mPreviewPointY[0] = _Line.mPointY[0];
					_Line.mPointX[1] = SnapToUnit(_Rect.right);
					_Line.mPointY[1] = SnapToUnit(_Rect.bottom);
					_Line.mPreviewPointX[1] = _Line.mPointX[1];
					_Line.mPreviewPointY[1] = _Line.mPointY[1];
					// The new shape goes onto the current page on layer 0, and mbChanged records
					// the edit for bIsChanged.
					mDachskizze.addObject(mPage, _Line);
					mbChanged = true;
					mCursorRect.setEmpty();
					mStoredPointCount = 0;
					
					doDraw();
        			invalidate(); // force paint of preview
					break;
				}
				//
				case MotionEvent.ACTION_OUTSIDE:break;
				}

				break;
        }

        // rectangle
        case EDIT_MODE_RECTANGLE:
        {
			switch (event.getAction()&MotionEvent.ACTION_MASK)
			{
				//
				case MotionEvent.ACTION_DOWN:
				{
					mCursorRect.left = X;
				    mCursorRect.top = Y;
				    Rect _Logical = GetLogicalCoordinates(mCursorRect);
				    mStoredPointsX[0] = SnapToUnit(_Logical.left);
				    mStoredPointsY[0] = SnapToUnit(_Logical.top);
				    mStoredPointCount = 1;
					break;
				}
				//
				case MotionEvent.ACTION_POINTER_DOWN:break;
				//
				case MotionEvent.ACTION_POINTER_UP:break;
				//
				case MotionEvent.ACTION_MOVE:
				{
					// preview drawing
		            mCursorRect.right = X;
				    mCursorRect.bottom = Y;
					Rect _Logical = GetLogicalCoordinates(mCursorRect);
					mStoredPointsX[1] = SnapToUnit(_Logical.right);
					mStoredPointsY[1] = SnapToUnit(_Logical.bottom);
					mStoredPointCount = 2;
        			postInvalidate(); // force paint of preview
					break;
				}
				case MotionEvent.ACTION_UP:
				{
					mCursorRect.right = X;
				    mCursorRect.bottom = Y;
					// Unlike the line, the rectangle, circle and point modes re-read the end point
					// into slot 1 on release and build the shape from mStoredPoints.
					Rect _Logical = GetLogicalCoordinates(mCursorRect);
					mStoredPointsX[1] = SnapToUnit(_Logical.right);
					mStoredPointsY[1] = SnapToUnit(_Logical.bottom);
					// create rectangle
					CDachskizzeDrawRechteck _Rectangle = new CDachskizzeDrawRechteck();
					_Rectangle.mLayer = 0;
					_Rectangle.mCountPoints = 2;
					_Rectangle.mColor = Color.BLACK;
					_Rectangle.mThickness = mnDefaultLineThickness;
					_Rectangle.mbTransparency = true;
					_Rectangle.mPointX = new int[_Rectangle.mCountPoints];
					_Rectangle.mPointY = new int[_Rectangle.mCountPoints];
					_Rectangle.mPreviewPointX = new int[_Rectangle.mCountPoints];
					_Rectangle.mPreviewPointY = new int[_Rectangle.mCountPoints];
					_Rectangle.mPointX[0] = mStoredPointsX[0];
					_Rectangle.mPointY[0] = mStoredPointsY[0];
					_Rectangle.mPreviewPointX[0] = _Rectangle.mPointX[0];
					_Rectangle.mPreviewPointY[0] = _Rectangle.mPointY[0];
					_Rectangle.mPointX[1] = mStoredPointsX[1];
					_Rectangle.mPointY[1] = mStoredPointsY[1];
					_Rectangle.mPreviewPointX[1] = _Rectangle.mPointX[1];
					_Rectangle.mPreviewPointY[1] = _Rectangle.mPointY[1];
					mDachskizze.addObject(mPage, _Rectangle);
					mbChanged = true;
					mCursorRect.setEmpty();
					mStoredPointCount = 0;
					
					doDraw();
        			postInvalidate(); // force paint of preview
					mStoredPointCount = 0;
					break;
				}
				//
				case MotionEvent.ACTION_OUTSIDE:break;
				}

				break;
        }

        // circle
        case EDIT_MODE_CIRCLE:
        {
			switch (event.getAction()&MotionEvent.ACTION_MASK)
			{
				//
				case MotionEvent.ACTION_DOWN:
				{
					mCursorRect.left = X;
				    mCursorRect.top = Y;
				    Rect _Logical = GetLogicalCoordinates(mCursorRect);
				    mStoredPointsX[0] = SnapToUnit(_Logical.left);
				    mStoredPointsY[0] = SnapToUnit(_Logical.top);
				    mStoredPointCount = 1;
					break;
				}
				//
				case MotionEvent.ACTION_POINTER_DOWN:break;
				//
				case MotionEvent.ACTION_POINTER_UP:break;
				//
				case MotionEvent.ACTION_MOVE:
				{
					// preview drawing
		            mCursorRect.right = X;
				    mCursorRect.bottom = Y;
					Rect _Logical = GetLogicalCoordinates(mCursorRect);
					mStoredPointsX[1] = SnapToUnit(_Logical.right);
					mStoredPointsY[1] = SnapToUnit(_Logical.bottom);
					mStoredPointCount = 2;
        			postInvalidate(); // force paint of preview
					break;
				}
				case MotionEvent.ACTION_UP:
				{
					mCursorRect.right = X;
				    mCursorRect.bottom = Y;
					Rect _Logical = GetLogicalCoordinates(mCursorRect);
					mStoredPointsX[1] = SnapToUnit(_Logical.right);
					mStoredPointsY[1] = SnapToUnit(_Logical.bottom);
					// create circle
					CDachskizzeDrawKreis _Rectangle = new CDachskizzeDrawKreis();
					_Rectangle.mLayer = 0;
					_Rectangle.mCountPoints = 1;
					_Rectangle.mColor = Color.BLACK;
					_Rectangle.mThickness = mnDefaultLineThickness;
					_Rectangle.mbTransparency = true;
					_Rectangle.mPointX = new int[_Rectangle.mCountPoints];
					_Rectangle.mPointY = new int[_Rectangle.mCountPoints];
					_Rectangle.mPreviewPointX = new int[_Rectangle.mCountPoints];
					_Rectangle.mPreviewPointY = new int[_Rectangle.mCountPoints];
					_Rectangle.mPointX[0] = mStoredPointsX[0];
					_Rectangle.mPointY[0] = mStoredPointsY[0];
					_Rectangle.mPreviewPointX[0] = _Rectangle.mPointX[0];
					_Rectangle.mPreviewPointY[0] = _Rectangle.mPointY[0];
					// The radius is the integer distance from center to release, rounded toward
					// zero to an eighth of a unit. Example: center (0,0) and release (336,252)
					// give 420; 420 × 8 / 168 = 20, and 168 × 20 / 8 = 420.
					_Rectangle.mRadius = (SnapToUnit4((int)Math.sqrt((mStoredPointsX[1]-mStoredPointsX[0])*(mStoredPointsX[1]-mStoredPointsX[0])+((mStoredPointsY[1]-mStoredPointsY[0])*((mStoredPointsY[1]-mStoredPointsY[0]))))));
					_Rectangle.mPreviewRadius = _Rectangle.mRadius;
					mDachskizze.addObject(mPage, _Rectangle);
					mbChanged = true;
					mCursorRect.setEmpty();
					mStoredPointCount = 0;
					
					doDraw();
        			postInvalidate(); // force paint of preview
					break;
				}
				//
				case MotionEvent.ACTION_OUTSIDE:break;
				}

				break;
        }
        
        // point
        case EDIT_MODE_POINT:
        {
			switch (event.getAction()&MotionEvent.ACTION_MASK)
			{
				//
				case MotionEvent.ACTION_DOWN:
				{
					mCursorRect.left = X;
				    mCursorRect.top = Y;
				    Rect _Logical = GetLogicalCoordinates(mCursorRect);
				    mStoredPointsX[0] = SnapToUnit(_Logical.left);
				    mStoredPointsY[0] = SnapToUnit(_Logical.top);
				    mStoredPointCount = 1;
					break;
				}
				//
				case MotionEvent.ACTION_POINTER_DOWN:break;
				//
				case MotionEvent.ACTION_POINTER_UP:break;
				//
				case MotionEvent.ACTION_MOVE:
				{
					// preview drawing
		            mCursorRect.right = X;
				    mCursorRect.bottom = Y;
					Rect _Logical = GetLogicalCoordinates(mCursorRect);
					mStoredPointsX[1] = SnapToUnit(_Logical.right);
					mStoredPointsY[1] = SnapToUnit(_Logical.bottom);
					mStoredPointCount = 2;
        			postInvalidate(); // force paint of preview
					break;
				}
				case MotionEvent.ACTION_UP:
				{
					mCursorRect.right = X;
				    mCursorRect.bottom = Y;
					Rect _Logical = GetLogicalCoordinates(mCursorRect);
					mStoredPointsX[1] = SnapToUnit(_Logical.right);
					mStoredPointsY[1] = SnapToUnit(_Logical.bottom);
					// create point
					CDachskizzeDrawPunkt _Rectangle = new CDachskizzeDrawPunkt();
					// A point is stored like a circle, as a center and a snapped radius, but
					// opaque.
					_Rectangle.mLayer = 0;
					_Rectangle.mCountPoints = 1;
					_Rectangle.mColor = Color.BLACK;
					_Rectangle.mThickness = mnDefaultLineThickness;
					_Rectangle.mbTransparency = false;
					_Rectangle.mPointX = new int[_Rectangle.mCountPoints];
					_Rectangle.mPointY = new int[_Rectangle.mCountPoints];
					_Rectangle.mPreviewPointX = new int[_Rectangle.mCountPoints];
					_Rectangle.mPreviewPointY = new int[_Rectangle.mCountPoints];
					_Rectangle.mPointX[0] = mStoredPointsX[0];
					_Rectangle.mPointY[0] = mStoredPointsY[0];
					_Rectangle.mPreviewPointX[0] = _Rectangle.mPointX[0];
					_Rectangle.mPreviewPointY[0] = _Rectangle.mPointY[0];
					_Rectangle.mRadius = (SnapToUnit4((int)Math.sqrt((mStoredPointsX[1]-mStoredPointsX[0])*(mStoredPointsX[1]-mStoredPointsX[0])+((mStoredPointsY[1]-mStoredPointsY[0])*((mStoredPointsY[1]-mStoredPointsY[0]))))));
					_Rectangle.mPreviewRadius = _Rectangle.mRadius;
					mDachskizze.addObject(mPage, _Rectangle);
					mbChanged = true;
					mCursorRect.setEmpty();
					
					doDraw();
        			postInvalidate(); // force paint of preview
					mStoredPointCount = 0;
					break;
				}
				//
				case MotionEvent.ACTION_OUTSIDE:break;
				}

				break;
        }

        // polygon
        case EDIT_MODE_POLYGON:
        {
			switch (event.getAction()&MotionEvent.ACTION_MASK)
			{
				//
				case MotionEvent.ACTION_DOWN:
				{
					mCursorRect.left = X;
				    mCursorRect.top = Y;
				    // The first press stores the start twice, once as anchor and once as moving
				    // vertex, making the count 2. Each later press appends a new moving vertex,
				    // which MOVE and UP then place.
				    Point _point = GetLogicalCoordinates(X, Y);
				    
				    if(mStoredPointCount == 0)
				    {
					    mStoredPointsX[mStoredPointCount] = SnapToUnit(_point.x);
					    mStoredPointsY[mStoredPointCount] = SnapToUnit(_point.y);
					    mStoredPointCount++;
					    mStoredPointsX[mStoredPointCount] = SnapToUnit(_point.x);
					    mStoredPointsY[mStoredPointCount] = SnapToUnit(_point.y);
					    mStoredPointCount++;
				    }
				    else
				    {
					    mStoredPointsX[mStoredPointCount] = SnapToUnit(_point.x);
					    mStoredPointsY[mStoredPointCount] = SnapToUnit(_point.y);
					    mStoredPointCount++;
				    }
					break;
				}
				//
				case MotionEvent.ACTION_POINTER_DOWN:break;
				//
				case MotionEvent.ACTION_POINTER_UP:break;
				//
				case MotionEvent.ACTION_MOVE:
				{
					// preview drawing
		            mCursorRect.right = X;
				    mCursorRect.bottom = Y;
					Point _point = GetLogicalCoordinates(X, Y);
					mStoredPointsX[mStoredPointCount-1] = SnapToUnit(_point.x);
					mStoredPointsY[mStoredPointCount-1] = SnapToUnit(_point.y);
					
        			postInvalidate(); // force paint of preview
					break;
				}
				case MotionEvent.ACTION_UP:
				{
					boolean bFinish = false;
					mCursorRect.right = X;
				    mCursorRect.bottom = Y;
					Point _point = GetLogicalCoordinates(X, Y);
					
					// The shape finishes when the release lies less than one logical unit from the
					// previous vertex, or when 6 points exist. The raw release point is compared
					// with the snapped previous vertex. A first press released without dragging
					// therefore finishes at once with two equal points. Otherwise the points are
					// kept and the next press adds a segment.
					mStoredPointsX[mStoredPointCount-1] = SnapToUnit(_point.x);
					mStoredPointsY[mStoredPointCount-1] = SnapToUnit(_point.y);
					
					// check for end of drawing
					if(Math.sqrt((mStoredPointsX[mStoredPointCount-2] - _point.x)*(mStoredPointsX[mStoredPointCount-2] - _point.x) + (mStoredPointsY[mStoredPointCount-2] - _point.y)*(mStoredPointsY[mStoredPointCount-2] - _point.y)) < mDocumentLogicalUnit)
					{
						// end of group
						bFinish = true;
					}
					else if(mStoredPointCount >= 6)
					{
						bFinish = true;
					}
					
					// sum up points
					if(bFinish == true)
					{
					// create polygon
					CDachskizzeDrawPolygon _Polyline = new CDachskizzeDrawPolygon();
					// The release that ended the shape is kept as its final vertex, and all stored
					// points are copied in order.
					_Polyline.mLayer = 0;
					_Polyline.mCountPoints = mStoredPointCount;
					_Polyline.mColor = Color.BLACK;
					_Polyline.mThickness = mnDefaultLineThickness;
					_Polyline.mbTransparency = true;
					_Polyline.mRadius = 0;
					_Polyline.mPreviewRadius = _Polyline.mRadius;
					_Polyline.mPointX = new int[_Polyline.mCountPoints];
					_Polyline.mPointY = new int[_Polyline.mCountPoints];
					_Polyline.mPreviewPointX = new int[_Polyline.mCountPoints];
					_Polyline.mPreviewPointY = new int[_Polyline.mCountPoints];
					for(int i = 0; i < mStoredPointCount; i++)
					{
						_Polyline.mPointX[i] = mStoredPointsX[i];
						_Polyline.mPointY[i] = mStoredPointsY[i];
						_Polyline.mPreviewPointX[i] = _Polyline.mPointX[i];
						_Polyline.mPreviewPointY[i] = _Polyline.mPointY[i];
					}
					mDachskizze.addObject(mPage, _Polyline);
					mbChanged = true;
					mCursorRect.setEmpty();
					
					doDraw();
					
					mStoredPointCount = 0;
					}
					
        			postInvalidate(); // force paint of preview
					break;
				}
				//
				case MotionEvent.ACTION_OUTSIDE:break;
				}

				break;
        }

        // polyline
        case EDIT_MODE_POLYLINE:
        {
			switch (event.getAction()&MotionEvent.ACTION_MASK)
			{
				//
				case MotionEvent.ACTION_DOWN:
				{
					mCursorRect.left = X;
				    mCursorRect.top = Y;
				    Point _point = GetLogicalCoordinates(X, Y);
				    
				    if(mStoredPointCount == 0)
				    {
					    mStoredPointsX[mStoredPointCount] = SnapToUnit(_point.x);
					    mStoredPointsY[mStoredPointCount] = SnapToUnit(_point.y);
					    mStoredPointCount++;
					    mStoredPointsX[mStoredPointCount] = SnapToUnit(_point.x);
					    mStoredPointsY[mStoredPointCount] = SnapToUnit(_point.y);
					    mStoredPointCount++;
				    }
				    else
				    {
					    mStoredPointsX[mStoredPointCount] = SnapToUnit(_point.x);
					    mStoredPointsY[mStoredPointCount] = SnapToUnit(_point.y);
					    mStoredPointCount++;
				    }
					break;
				}
				//
				case MotionEvent.ACTION_POINTER_DOWN:break;
				//
				case MotionEvent.ACTION_POINTER_UP:break;
				//
				case MotionEvent.ACTION_MOVE:
				{
					// preview drawing
		            mCursorRect.right = X;
				    mCursorRect.bottom = Y;
					Point _point = GetLogicalCoordinates(X, Y);
					mStoredPointsX[mStoredPointCount-1] = SnapToUnit(_point.x);
					mStoredPointsY[mStoredPointCount-1] = SnapToUnit(_point.y);
					
        			postInvalidate(); // force paint of preview
					break;
				}
				case MotionEvent.ACTION_UP:
				{
					boolean bFinish = false;
					mCursorRect.right = X;
				    mCursorRect.bottom = Y;
					Point _point = GetLogicalCoordinates(X, Y);
					
					mStoredPointsX[mStoredPointCount-1] = SnapToUnit(_point.x);
					mStoredPointsY[mStoredPointCount-1] = SnapToUnit(_point.y);
					
					// check for end of drawing
					if(Math.sqrt((mStoredPointsX[mStoredPointCount-2] - _point.x)*(mStoredPointsX[mStoredPointCount-2] - _point.x) + (mStoredPointsY[mStoredPointCount-2] - _point.y)*(mStoredPointsY[mStoredPointCount-2] - _point.y)) < mDocumentLogicalUnit)
					{
						// end of group
						bFinish = true;
					}
					// Here the count test is a separate if rather than an else-if, which gives the
					// same result as in the polygon branch.
					if(mStoredPointCount >= 6)
					{
						bFinish = true;
					}
					
					// sum up points
					if(bFinish == true)
					{
					// create polyline
					CDachskizzeDrawPolyline _Polyline = new CDachskizzeDrawPolyline();
					_Polyline.mLayer = 0;
					_Polyline.mCountPoints = mStoredPointCount;
					_Polyline.mColor = Color.BLACK;
					_Polyline.mThickness = mnDefaultLineThickness;
					_Polyline.mbTransparency = true;
					_Polyline.mRadius = 0;
					_Polyline.mPreviewRadius = _Polyline.mRadius;
					_Polyline.mPointX = new int[_Polyline.mCountPoints];
					_Polyline.mPointY = new int[_Polyline.mCountPoints];
					_Polyline.mPreviewPointX = new int[_Polyline.mCountPoints];
					_Polyline.mPreviewPointY = new int[_Polyline.mCountPoints];
					for(int i = 0; i < mStoredPointCount; i++)
					{
						_Polyline.mPointX[i] = mStoredPointsX[i];
						_Polyline.mPointY[i] = mStoredPointsY[i];
						_Polyline.mPreviewPointX[i] = _Polyline.mPointX[i];
						_Polyline.mPreviewPointY[i] = _Polyline.mPointY[i];
					}
					mDachskizze.addObject(mPage, _Polyline);
					mbChanged = true;
					mCursorRect.setEmpty();
					
					doDraw();

					mStoredPointCount = 0;
					}
					
        			postInvalidate(); // force paint of preview
					break;
				}
				//
				case MotionEvent.ACTION_OUTSIDE:break;
				}

				break;
        }
        
        // text
        case EDIT_MODE_TEXT:
        {
			switch (event.getAction()&MotionEvent.ACTION_MASK)
			{
			case MotionEvent.ACTION_DOWN:
			{
				  mCursorRect.left = X;
				  mCursorRect.top = Y;
				  break;
			}
			//
			case MotionEvent.ACTION_POINTER_DOWN:break;
			//
			case MotionEvent.ACTION_POINTER_UP:break;
			//
			case MotionEvent.ACTION_MOVE:
			{
	            mCursorRect.right = X;
			    mCursorRect.bottom = Y;
			    postInvalidate();
				break;
			}
			case MotionEvent.ACTION_UP:
			{
					mCursorRect.right = X;
					mCursorRect.bottom = Y;
					// The logical position is captured in a final rect for the editor callback.
					// Its left/top comes from the press, not the release, and later scrolling does
					// not move where the text lands.
					final Rect _TextPosition = GetLogicalCoordinates(mCursorRect);
					
					if ( mEditTextLayout != null ){   
						((ViewGroup)mEditTextLayout.getParent()).removeView(mEditTextLayout);
					}

					// The editor sits in a new layout added to the Activity's content view. Its
					// margins are the press's raw screen position, already shifted up by
					// mTouchYAdjustPixel. This requires mContext to be an Activity.
					mEditTextLayout = new RelativeLayout (mContext);
					RelativeLayout.LayoutParams layoutparams = new RelativeLayout.LayoutParams(
							  android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
					mEditTextField  = new EditText(mContext);
					mEditTextField.setImeOptions(EditorInfo.IME_ACTION_DONE);
					mEditTextField.setMaxLines(1);
					mEditTextField.setSingleLine();
					layoutparams.setMargins(mCursorRect.left, mCursorRect.top, 0, 0);
					layoutparams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
					layoutparams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				    mEditTextLayout.addView(mEditTextField, layoutparams);
				    ((Activity) mContext).addContentView(mEditTextLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				    mEditTextField.requestFocus();
				  InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
				  imm.showSoftInput(mEditTextField, InputMethodManager.SHOW_IMPLICIT);
				  
				  
				// hey, theres new text
				mEditTextField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
						// Done with non-empty text creates the object. Its snapped top-left comes
						// from the press, its bottom-right from its own getRect at the current
						// zoom, and its center from getCenter; empty text creates nothing. Either
						// way the editor and keyboard go away, and the view switches to select
						// mode and reports it. Other editor actions return false so their default
						// handling applies.
						if (actionId == EditorInfo.IME_ACTION_DONE) {
							if(mEditTextField.getEditableText().toString().length() > 0)
							{
							  CDachskizzeDrawText _Text = new CDachskizzeDrawText();
							  _Text.mLayer = 0;
							  
							  _Text.mText = mEditTextField.getEditableText().toString();
							   
							  _Text.mCountPoints = 2;
							  _Text.mFontSize = mnDefaultTextSize;
							  _Text.mColor = Color.BLACK;
							  _Text.mbTransparency = false;
							  _Text.mPointX = new int[_Text.mCountPoints];
							  _Text.mPointY = new int[_Text.mCountPoints];
							  _Text.mPreviewPointX = new int[_Text.mCountPoints];
							  _Text.mPreviewPointY = new int[_Text.mCountPoints];
							  _Text.mPointX[0] = SnapToUnit(_TextPosition.left);
							  _Text.mPreviewPointX[0] = _Text.mPointX[0];
							  _Text.mPointY[0] = SnapToUnit(_TextPosition.top);
							  _Text.mPreviewPointY[0] = _Text.mPointY[0];
							  
							  Rect _LogicalTextRect = _Text.getRect(mZoom);
							  _Text.mPointX[1] = _LogicalTextRect.right;
							  _Text.mPointY[1] = _LogicalTextRect.bottom;
							  _Text.mPreviewPointX[1] = _Text.mPointX[1];
							  _Text.mPreviewPointY[1] = _Text.mPointY[1];
							  _Text.mCenterPoint = _Text.getCenter();
							  mDachskizze.addObject(mPage, _Text);
  							  mbChanged = true;
							}
							((ViewGroup)mEditTextLayout.getParent()).removeView(mEditTextLayout);
				            InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
				            imm.hideSoftInputFromWindow(mEditTextField.getWindowToken(), 0);
							mEditTextLayout = null; 
							mEditTextField = null;
							mnEditMode = EDIT_MODE_SELECT;
							// NotifyMessage
							if(mMessageHandler != null)
							{
								mMessageHandler.SendMessage(mnEditMode, null);
							}
							doDraw();
			    			postInvalidate(); // force paint of preview
							return true;
						}
						return false;
					}
				});
  				
				// This render happens before any text is typed; the new text appears only after
				// Done.
				doDraw();
    			invalidate(); // force paint of preview
				break;

			}
			case MotionEvent.ACTION_OUTSIDE:break;
			}
			break;
        }

        // symbol
        case EDIT_MODE_SYMBOL:
        {
			switch (event.getAction()&MotionEvent.ACTION_MASK)
			{
			case MotionEvent.ACTION_DOWN:
			{
				  mCursorRect.left = X;
				  mCursorRect.top = Y;
				  break;
			}
			//
			case MotionEvent.ACTION_POINTER_DOWN:break;
			//
			case MotionEvent.ACTION_POINTER_UP:break;
			//
			case MotionEvent.ACTION_MOVE:
			{
	            mCursorRect.right = X;
			    mCursorRect.bottom = Y;
			    postInvalidate();
				break;
			}
			case MotionEvent.ACTION_UP:
			{
					mCursorRect.right = X;
					mCursorRect.bottom = Y;
					// The symbol is anchored at the snapped press point, not the release. Its
					// second point comes from its own getRect at the current zoom.
					final Rect _TextPosition = GetLogicalCoordinates(mCursorRect);
				
				  // create symbol
				  CDachskizzeDrawSymbol _Symbol = new CDachskizzeDrawSymbol();
				  _Symbol.mSymbolnummer = mnSymbolID;
				  _Symbol.mLayer = 0;
				  _Symbol.mCountPoints = 2;
				  _Symbol.mColor = Color.BLACK;
				  _Symbol.mbTransparency = false;
				  _Symbol.mThickness = mnDefaultLineThickness; 
				  _Symbol.mRadius = 0;
				  _Symbol.mPointX = new int[_Symbol.mCountPoints];
				  _Symbol.mPointY = new int[_Symbol.mCountPoints];
				  _Symbol.mPreviewPointX = new int[_Symbol.mCountPoints];
				  _Symbol.mPreviewPointY = new int[_Symbol.mCountPoints];
				  _Symbol.mPointX[0] = SnapToUnit(_TextPosition.left);
				  _Symbol.mPointY[0] = SnapToUnit(_TextPosition.top);
				  _Symbol.mAngle = 0;
				  _Symbol.mPreviewPointX[0] = _Symbol.mPointX[0];
				  _Symbol.mPreviewPointY[0] = _Symbol.mPointY[0];
				  
				  Rect _LogicalTextRect = _Symbol.getRect(mZoom);
				  _Symbol.mPointX[1] = _LogicalTextRect.right;
				  _Symbol.mPointY[1] = _LogicalTextRect.bottom;
				  _Symbol.mPreviewAngle = 0;
				  _Symbol.mPreviewPointX[1] = _Symbol.mPointX[1];
				  _Symbol.mPreviewPointY[1] = _Symbol.mPointY[1];
				  _Symbol.mCenterPoint = _Symbol.getCenter();
				  mDachskizze.addObject(mPage, _Symbol);
  				  mbChanged = true;

  				  mCursorRect.setEmpty();
				  mStoredPointCount = 0;
				  
					doDraw();
	    			postInvalidate(); // force paint of preview
					mStoredPointCount = 0;
				break;

			}
			case MotionEvent.ACTION_OUTSIDE:break;
			}
			break;
        }
        
        
		// The double-line modes have no touch handling; their touches are consumed without effect.
		case EDIT_MODE_HORIZONTALEDOPPELLINIE: break;
		case EDIT_MODE_VERTIKALEDOPPELLINIE:
		{
			break;
		}
       }
		}
		return true;
	}
	
	/**
	 * Logical point to view pixels, the same mapping onDraw uses for overlays.
	 */
	private Point GetPhysicalCoordinates(int _X, int _Y) {
		Point _Point = new Point(mBitmapDrawPosition.x+(int)(_X*mZoom)-mDisplayRect.left, mBitmapDrawPosition.y+(int)(_Y*mZoom)-mDisplayRect.top);
		return _Point;
	}
	
	/**
	 * Logical point to raw screen pixels, adding the view's screen position. This matches
	 * mCursorRect's space, so the vertex hit test and popup placement compare like with like. No Y
	 * shift is applied here.
	 */
	private Point GetDisplayCoordinates(int _X, int _Y) {
		int[] _location = new int[2];
		this.getLocationOnScreen(_location);
		Point _Point = new Point(mBitmapDrawPosition.x+_location[0]+(int)(_X*mZoom)-mDisplayRect.left, _location[1]+mBitmapDrawPosition.y+(int)(_Y*mZoom)-mDisplayRect.top);
		return _Point;
	}

	/**
	 * Screen to logical, corner by corner: (screen - view position + scroll) / mZoom, truncated
	 * toward zero. Example: view at x 100, scroll 50, zoom 0.1, screen x 300 gives
	 * (300-100+50)/0.1 = 2500.
	 */
	private Rect GetLogicalCoordinates(Rect _CursorRect) {
		int[] _location = new int[2];
		this.getLocationOnScreen(_location);
		Rect _Rect = new Rect((int)((_CursorRect.left-_location[0]+mDisplayRect.left)/mZoom), (int)((_CursorRect.top-_location[1]+mDisplayRect.top)/mZoom), (int)((_CursorRect.right-_location[0]+mDisplayRect.left)/mZoom), (int)((_CursorRect.bottom-_location[1]+mDisplayRect.top)/mZoom));
		return _Rect;
	}

	/**
	 * Single-point form of the same screen-to-logical mapping.
	 */
	private Point GetLogicalCoordinates(int x, int y) {
		int[] _location = new int[2];
		this.getLocationOnScreen(_location);
		Point _Point = new Point((int)((x-_location[0]+mDisplayRect.left)/mZoom), (int)((y-_location[1]+mDisplayRect.top)/mZoom));
		return _Point;
	}

	/**
	 * Rounds toward zero to a multiple of half a unit through integer division. Example with unit
	 * 168: 250 gives 500/168 = 2, then 168×2/2 = 168; -100 gives -1 and so -84. With unit 1 the
	 * input comes back unchanged.
	 */
	private int SnapToUnit(int nPos) {
		int nFactor = 2;
		int i = (nPos * nFactor) / mDocumentLogicalUnit;
		return (mDocumentLogicalUnit * i) / nFactor;
	}

	/**
	 * Same rounding to an eighth of a unit. Example with unit 168: 50 gives 400/168 = 2, then
	 * 168×2/8 = 42.
	 */
	private int SnapToUnit4(int nPos) {
		int nFactor = 8;
		int i = (nPos * nFactor) / mDocumentLogicalUnit;
		return (mDocumentLogicalUnit * i) / nFactor;
	}
	
	/**
	 * Resets the scroll to the page's top-left and picks the largest zoom that shows all of
	 * mDocumentSize in the view, then re-renders. Example: a 1060×1600 view and a 10000×14400
	 * document give min(0.106, 0.111) = 0.106. While either size is unknown, zoom 1 is used.
	 */
	public void doCenter()
	{
		mDisplayRect.offset(-mDisplayRect.left, -mDisplayRect.top);
		if(mDocumentSize.x > 0 && mDocumentSize.y > 0 && mWidth > 0 && mHeight > 0)
		{
			mZoom = Math.min((float) mWidth/(float) mDocumentSize.x, (float) mHeight/(float) mDocumentSize.y);
		}
		else
		{
			mZoom = 1;
		}
		
		doDraw();
    	invalidate();
    	
	}
	
	/**
	 * Handler on the looper of the thread that created the view, used here for the long-press
	 * timer.
	 */
	final Handler handler = new Handler();
	/**
	 * Turns a still press into select-and-move. It replays the saved DOWN copy as an UP, which in
	 * plain select selects what lies at the press point and reports it. It then switches to
	 * EDIT_SUBMODE_MOVE so the next drag moves that selection.
	 */
	Runnable mLongPressed = new Runnable() { 
	    public void run() { 
	        if(LastEvent != null)
	        {
	        	// setAction changes the stored copy, not the event the system delivered.
	        	LastEvent.setAction(MotionEvent.ACTION_UP);
	        	onTouchEvent(LastEvent);
	        	mnSubEditMode =  EDIT_SUBMODE_MOVE;
				if(mMessageHandler != null)
				{
					mMessageHandler.SendMessage(mnSubEditMode, null);
				}
	        }
	    } 
	}; 
	
	/**
	 * The list reference is kept, so later changes to that list take effect at the next render.
	 * The cache is dropped and redrawn at once.
	 */
	public void setLayerState(List<Boolean> _LayerStates)
	{
		mLayerStates = _LayerStates;
		mBitmap = null;
		doDraw();
		postInvalidate();
	}
	
	public boolean isPortaitMode()
	{
		return mbPortraitMode;
	}
	
	/**
	 * Swaps logical width and height only when the orientation actually changes, then re-renders
	 * into a fresh bitmap and reports the current edit mode. mDocumentSize and the zoom keep their
	 * values.
	 */
	public void setOrientationPortrait(boolean bPortraitMode)
	{
		if(mbPortraitMode != bPortraitMode)
		{
		mbPortraitMode = bPortraitMode;
		
		// Exchange width an height
		int nTemp = mDocumentLogicalSizeX;
		mDocumentLogicalSizeX = mDocumentLogicalSizeY;
		mDocumentLogicalSizeY = nTemp;
		
		mBitmap = null;
		doDraw();
		postInvalidate();
		
		if(mMessageHandler != null)
		{
			mMessageHandler.SendMessage(mnEditMode, null);
		}
		}
	}
	
	/**
	 * Receiver of every SendMessage call in this view; with null, no notifications are sent.
	 */
	public void setHandler(CBitmapDrawBaseClass.CBitmapDrawMessageHandler _MessageHandler)
	{
		mMessageHandler = _MessageHandler;
	}
	
	/**
	 * Thickness of each selected object drops by one but stops at 0.
	 */
	public void messageDecreaseLineThickness() {
		for(int i = 0; i < mSelectedObjects.size(); i++)
		{
			mSelectedObjects.get(i).mThickness--;
			if(mSelectedObjects.get(i).mThickness < 0)
			{
				mSelectedObjects.get(i).mThickness = 0;
			}
		}
		doDraw();
    	invalidate();
	}

	/**
	 * Thickness has no upper limit here besides the int range.
	 */
	public void messageIncreaseLineThickness() {
		for(int i = 0; i < mSelectedObjects.size(); i++)
		{
			mSelectedObjects.get(i).mThickness++;
			if(mSelectedObjects.get(i).mThickness < 0)
			{
				mSelectedObjects.get(i).mThickness = 0;
			}
		}
		doDraw();
    	invalidate();
	}

	/**
	 * Enters move mode only with a selection, but re-renders in either case.
	 */
	public void messageMoveObject() {
		if(mSelectedObjects.size() > 0)
		{
		mnSubEditMode =  EDIT_SUBMODE_MOVE;
		if(mMessageHandler != null)
		{
			mMessageHandler.SendMessage(mnSubEditMode, null);
		}
		}
		doDraw();
    	invalidate();
	}

	/**
	 * Enters rotate mode for a selection without re-rendering; the angle is set by the next drag.
	 */
	public void messageRotateObject() {
		if(mSelectedObjects.size() > 0)
		{
		mnSubEditMode =  EDIT_SUBMODE_ROTATE;
		if(mMessageHandler != null)
		{
			mMessageHandler.SendMessage(mnSubEditMode, null);
		}
		}
	}
	/**
	 * Enters scale mode for a selection. A lone symbol instead gets a popup listing its
	 * alternative symbols and leaves scale mode at once. The classification matches the one in
	 * ACTION_UP.
	 */
	public void messageScaleObject() {
		if(mSelectedObjects.size() > 0)
		{
		mnSubEditMode =  EDIT_SUBMODE_SCALE;
		if(mMessageHandler != null)
		{
			mMessageHandler.SendMessage(mnSubEditMode, null);
		}
		}
		int nSelectedObject = -1;
		for(int i = 0; i < mSelectedObjects.size(); i++)
		{
			if(!(mSelectedObjects.get(i) instanceof CDachskizzeDrawSymbol))
			{
				nSelectedObject = 128;
   				break;
			}
			else if(nSelectedObject != -1)
			{
				nSelectedObject = 128;
   				break;
			}
			else
			{
				nSelectedObject = 8;
			}
		}
		
		if(nSelectedObject == 8)
		{
			// The options come from the symbol's getSymbolOptions. With none, no popup is shown,
			// but scale mode is still left below.
			final ArrayList<CDachskizzeDrawSymbol.CSymbolOptions> _SymbolOptions = new ArrayList<CDachskizzeDrawSymbol.CSymbolOptions>();
			for(int i = 0; i < mSelectedObjects.size(); i++)
			{
				if(mSelectedObjects.get(i) instanceof CDachskizzeDrawSymbol)
				{
					((CDachskizzeDrawSymbol)mSelectedObjects.get(i)).getSymbolOptions(_SymbolOptions);
				}
			}
			
			// generate a selection box
			if(_SymbolOptions.size() > 0)
			{
				// The popup holds a vertical floating list with one tappable text per option.
				final PopupWindow mSelectBoxPopup = new PopupWindow();
				LinearLayout _OptionsList = new CFloatingLayout(mContext);
				_OptionsList.setOrientation(LinearLayout.VERTICAL);
				LinearLayout.LayoutParams _OptionsListLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				_OptionsList.setLayoutParams(_OptionsListLayoutParams);
				_OptionsList.setGravity(Gravity.CENTER);
				_OptionsList.setBackgroundDrawable(getResources().getDrawable(R.drawable.dialog_shape));
				_OptionsList.setDividerDrawable(getResources().getDrawable(R.drawable.spacer_small));
				_OptionsList.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
						
				for(int j = 0; j < _SymbolOptions.size(); j++)
				{
					// add a text
					TextView _Size = new TextView(mContext);
					_Size.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.edittext_height)/2);
					LinearLayout.LayoutParams _TextLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					_TextLayoutParams.setMargins(10, 5, 10, 5);
					_Size.setPadding(10, 10, 10, 10);
					_Size.setLayoutParams(_TextLayoutParams);
					_Size.setText(_SymbolOptions.get(j).mcText);
					_OptionsList.addView(_Size);
					{
						final int nSymbol = j;
						_Size.setOnClickListener(new View.OnClickListener() {
			
				        @Override
				        public void onClick(View v) {
							// change the symbol of the first selected object
							mSelectionRect = null;
							// Only the first selected object is changed, which is the lone symbol
							// given the classification above. The frame and reference box are
							// rebuilt from its new bounds. The sub-mode is reset here without a
							// handler message.
							for(int i = 0; i < 1; i++)
							{
								((CDachskizzeDrawSymbol)mSelectedObjects.get(i)).changeSymbol(_SymbolOptions.get(nSymbol).mnIndex);
								if(mSelectionRect == null)
								{
									mSelectionRect = new Rect(((CDachskizzeDrawSymbol)mSelectedObjects.get(i)).getRect(mZoom));
								}
								else
								{
									mSelectionRect.union(((CDachskizzeDrawSymbol)mSelectedObjects.get(i)).getRect(mZoom));
								}
							}
							mSelectedObjectsRect = new Rect(mSelectionRect);
							
							doDraw();
			    			invalidate();
			                //
			    			mnSubEditMode =  EDIT_SUBMODE_NONE;
			    			
			    			// kill popup window
			    			mSelectBoxPopup.dismiss();
			    			
				        }
				    });
					}
				}
				
				Point _ScreenPosition = GetDisplayCoordinates(mSelectedObjects.get(0).mPointX[0], mSelectedObjects.get(0).mPointY[0]);
				
				// popup position
				Point p= new Point( );
				int [] locationOnScreen = new int[2];
				getLocationOnScreen(locationOnScreen);
		        p.x = _ScreenPosition.x;
		        p.y = _ScreenPosition.y;
				
				// The popup is placed to the right of the symbol: at the screen position of its
				// first point, plus its getRect width times mZoom, plus 5 pixels.
				final int OFFSET_X = (int)Math.abs(mSelectedObjects.get(0).getRect(mZoom).width()*mZoom)+5;
				final int OFFSET_Y = 0;
		        
				//Set the pop window every time when pop up is needed
				mSelectBoxPopup.setContentView(_OptionsList);
				
				// Get height and width
                final int widthMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                final int heightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
				// Measuring with UNSPECIFIED specs gives the list's natural size, which becomes
				// the popup's width and height.
				_OptionsList.measure(widthMeasureSpec, heightMeasureSpec);
				mSelectBoxPopup.setWidth(_OptionsList.getMeasuredWidth());
				mSelectBoxPopup.setHeight(_OptionsList.getMeasuredHeight());
				
				
				// make popup focusable
		        mSelectBoxPopup.setFocusable(true);

		        //Show the pop
		        mSelectBoxPopup.showAtLocation(this, Gravity.NO_GRAVITY , p.x+OFFSET_X,  p.y+OFFSET_Y);
		        
			}
	    	//
	    	mnSubEditMode =  EDIT_SUBMODE_NONE;
			// For a lone symbol, scale mode ends right here and the handler is told, whether or
			// not a popup was shown.
			if(mMessageHandler != null)
			{
				mMessageHandler.SendMessage(mnSubEditMode, null);
			}
		}
	}
	/**
	 * Font size of each selected text drops by one but never below 1; other object kinds are
	 * skipped.
	 */
	public void messageDecreaseTextSize() {
		for(int i = 0; i < mSelectedObjects.size(); i++)
		{
			if(mSelectedObjects.get(i) instanceof CDachskizzeDrawText)
			{
				((CDachskizzeDrawText)mSelectedObjects.get(i)).mFontSize--;
				if(((CDachskizzeDrawText)mSelectedObjects.get(i)).mFontSize < 1)
				{
					((CDachskizzeDrawText)mSelectedObjects.get(i)).mFontSize = 1;
				}
			}
		}
		doDraw();
    	invalidate();
	}
	
	/**
	 * Font size of each selected text grows by one with no upper limit; other kinds are skipped.
	 */
	public void messageIncreaseTextSize() {
		for(int i = 0; i < mSelectedObjects.size(); i++)
		{
			if(mSelectedObjects.get(i) instanceof CDachskizzeDrawText)
			{
				((CDachskizzeDrawText)mSelectedObjects.get(i)).mFontSize++;
			}
		}
		doDraw();
    	invalidate();
	}
	
	/**
	 * Applies the colour to every selected object, whatever its kind.
	 */
	public void SetSelectedColor(int _Color) {
		for(int i = 0; i < mSelectedObjects.size(); i++)
		{
			mSelectedObjects.get(i).mColor = _Color;
		}
		doDraw();
    	invalidate();
	}

	/**
	 * Copies the selection into the clipboard as clones, removes the selected objects from the
	 * page and empties the selection. A clone that fails is logged and left out of the clipboard.
	 * The paste offset restarts at 0, so the first paste lands where the objects were, and
	 * displaySelection then reports -1 for the empty selection.
	 */
	public void messageCutObjects() {
		// copy objects
		mCutObjects.clear();
		for(int i = 0; i < mSelectedObjects.size(); i++)
		{
			try {
				mCutObjects.add(mSelectedObjects.get(i).clone());
			} catch (CloneNotSupportedException e) {
				e.printStackTrace();
			}
		}
		mDachskizze.cutObjects(mPage, mSelectedObjects);
		mSelectedObjects.clear();
		mSelectionRect.setEmpty();
		mPasteOffset  = 0;
		doDraw();
		invalidate();
		if(mMessageHandler != null)
		{
			mMessageHandler.SendMessage(mnSubEditMode, null);
		}
		displaySelection();
	}
	
	/**
	 * Each paste adds fresh clones of the clipboard, moved by mPasteOffset through offsetPosition,
	 * and makes them the new selection with their union as frame and reference box. Example: after
	 * one cut, three pastes place copies at offsets 0, 168 and 336.
	 */
	public void messagePasteObjects() {
		mSelectedObjects.clear();
		mSelectedObjectsRect.setEmpty();
		for(int i = 0; i < mCutObjects.size(); i++)
		{
			try 
			{
			CBitmapDrawBaseClass  _Clone = mCutObjects.get(i).clone();
			_Clone.offsetPosition(mPasteOffset);
			mSelectedObjects.add(_Clone);
			mDachskizze.addObject(mPage, _Clone);
			if(mSelectedObjectsRect.isEmpty()) 
			{
				mSelectedObjectsRect = _Clone.getRect(mZoom);
			}
			else
			{
				mSelectedObjectsRect.union(_Clone.getRect(mZoom));
			}
		
			} catch (CloneNotSupportedException e) {
				e.printStackTrace();
			}
		}
		mSelectionRect = new Rect(mSelectedObjectsRect);
		mPasteOffset  += 168;
		doDraw();
		postInvalidate();
		if(mMessageHandler != null)
		{
			mMessageHandler.SendMessage(mnSubEditMode, null);
		}
		displaySelection();
	}
	
	// display selection elements
	void displaySelection() {
		// Reports the kind of selection: CDachskizzeDrawLinie 1, CDachskizzeDrawText 2,
		// CDachskizzeDrawKreis 3, CDachskizzeDrawPunkt 4, CDachskizzeDrawRechteck 5,
		// CDachskizzeDrawPolyline 6, CDachskizzeDrawPolygon 7, CDachskizzeDrawSymbol 8,
		// CDachskizzeDrawVertikaleDoppellinie 9, CDachskizzeDrawHorizontaleDoppellinie 10. Mixed
		// kinds give 128 and an empty selection gives -1. The instanceof tests run in order, so an
		// object matching several classes gets the first one's code.
		if(mMessageHandler != null)
		{
			// analyse selection
			int nSelectedObject = -1;
			for(int i = 0; i < mSelectedObjects.size(); i++)
			{
				if(mSelectedObjects.get(i) instanceof CDachskizzeDrawLinie)
				{
					if(nSelectedObject == -1)
					{
						nSelectedObject = 1;
					}
					else if(nSelectedObject != 1)
					{
						nSelectedObject = 128;
					}
				}
				else if(mSelectedObjects.get(i) instanceof CDachskizzeDrawText)
				{
					if(nSelectedObject == -1)
					{
						nSelectedObject = 2;
					}
					else if(nSelectedObject != 2)
					{
						nSelectedObject = 128;
					}
				}
				else if(mSelectedObjects.get(i) instanceof CDachskizzeDrawSymbol)
				{
					if(nSelectedObject == -1)
					{
						nSelectedObject = 8;
					}
					else if(nSelectedObject != 8)
					{
						nSelectedObject = 128;
					}
				}
				else if(mSelectedObjects.get(i) instanceof CDachskizzeDrawRechteck)
				{
					if(nSelectedObject == -1)
					{
						nSelectedObject = 5;
					}
					else if(nSelectedObject != 5)
					{
						nSelectedObject = 128;
					}
				}
				else if(mSelectedObjects.get(i) instanceof CDachskizzeDrawPunkt)
				{
					if(nSelectedObject == -1)
					{
						nSelectedObject = 4;
					}
					else if(nSelectedObject != 4)
					{
						nSelectedObject = 128;
					}
				}
				else if(mSelectedObjects.get(i) instanceof CDachskizzeDrawPolygon)
				{
					if(nSelectedObject == -1)
					{
						nSelectedObject = 7;
					}
					else if(nSelectedObject != 7)
					{
						nSelectedObject = 128;
					}
				}
				else if(mSelectedObjects.get(i) instanceof CDachskizzeDrawPolyline)
				{
					if(nSelectedObject == -1)
					{
						nSelectedObject = 6;
					}
					else if(nSelectedObject != 6)
					{
						nSelectedObject = 128;
					}
				}
				else if(mSelectedObjects.get(i) instanceof CDachskizzeDrawRechteck)
				{
					if(nSelectedObject == -1)
					{
						nSelectedObject = 4;
					}
					else if(nSelectedObject != 4)
					{
						nSelectedObject = 128;
					}
				}
				else if(mSelectedObjects.get(i) instanceof CDachskizzeDrawKreis)
				{
					if(nSelectedObject == -1)
					{
						nSelectedObject = 3;
					}
					else if(nSelectedObject != 3)
					{
						nSelectedObject = 128;
					}
				}
				else if(mSelectedObjects.get(i) instanceof CDachskizzeDrawHorizontaleDoppellinie)
				{
					if(nSelectedObject == -1)
					{
						nSelectedObject = 10;
					}
					else if(nSelectedObject != 10)
					{
						nSelectedObject = 128;
					}
				}
				else if(mSelectedObjects.get(i) instanceof CDachskizzeDrawVertikaleDoppellinie)
				{
					if(nSelectedObject == -1)
					{
						nSelectedObject = 9;
					}
					else if(nSelectedObject != 9)
					{
						nSelectedObject = 128;
					}
				}
			}
			// The code travels on the same channel as edit modes and sub-modes. The cursor rect is
			// cleared only when a handler is set.
			mMessageHandler.SendMessage(nSelectedObject, null);
			mCursorRect.setEmpty();
		}
	}
	
	//  file saving
	public String onSaveSkizze()
	{
		// Serialization is left entirely to the document; this view adds nothing to the string.
		return(mDachskizze.onSaveSkizze());
	}	
	
	// text saving
	public String onSaveText()
	{
		// Also delegated to the document without changes.
		return(mDachskizze.onSaveText());
	}	

	// select symbol for next input
	public void setSymbol(int _SymbolID)
	{
		mnSymbolID = _SymbolID;
	}

	public void messagePolygonChange() {
		// Only exactly one selected object enters vertex editing. The count is cleared so onDraw
		// shows a handle on every vertex. The type is not checked here; the commit changes only
		// lines, polylines and polygons.
		if(mSelectedObjects.size() == 1)
		{
			mnSubEditMode =  EDIT_SUBMODE_POLYGONCHANGE;
			if(mMessageHandler != null)
			{
				mMessageHandler.SendMessage(mnSubEditMode, null);
			}
			mStoredPointCount = 0;
	    	invalidate();
		}
	}

	/**
	 * Opens an editor over the first selected text, placed at the screen position of its first
	 * point, prefilled, with the cursor at the end. Done writes the text back, even if empty, and
	 * re-renders; the object's second point and the selection frame are not recomputed. The
	 * overlay is a local layout not held in mEditTextLayout, so setEditMode and onClose do not
	 * remove it.
	 */
	public void messageTextChange() {
		if(mSelectedObjects.size() >= 1)
		{
			if(mSelectedObjects.get(0) instanceof CDachskizzeDrawText)
			{
				mnSubEditMode =  EDIT_SUBMODE_TEXTCHANGE;
				if(mMessageHandler != null)
				{
					mMessageHandler.SendMessage(mnSubEditMode, null);
				}

				Point _TextPosition = GetDisplayCoordinates(mSelectedObjects.get(0).mPointX[0],mSelectedObjects.get(0).mPointY[0]);
				final RelativeLayout  frameLayout   = new RelativeLayout (mContext);
				RelativeLayout.LayoutParams layoutparams = new RelativeLayout.LayoutParams(
						  android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
				final EditText _editText  = new EditText(mContext);
				_editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
				_editText.setMaxLines(1);
				_editText.setSingleLine();
				// Unlike the create path, this position comes from GetDisplayCoordinates and
				// carries no Y shift.
				layoutparams.setMargins(_TextPosition.x, _TextPosition.y, 0, 0);
				layoutparams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				layoutparams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				frameLayout.addView(_editText, layoutparams);
			    ((Activity) mContext).addContentView(frameLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			    _editText.requestFocus();
			    _editText.setText(((CDachskizzeDrawText)mSelectedObjects.get(0)).mText);
			    _editText.setSelection(_editText.getText().length());
				InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(_editText, InputMethodManager.SHOW_IMPLICIT);
				
	
			      
					// hey, theres new text
					_editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
						@Override
						public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
							if (actionId == EditorInfo.IME_ACTION_DONE) {
							      // change text
							      ((CDachskizzeDrawText)mSelectedObjects.get(0)).mText = _editText.getEditableText().toString();
								((ViewGroup)frameLayout.getParent()).removeView(frameLayout);
					            InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
					            imm.hideSoftInputFromWindow(_editText.getWindowToken(), 0);
					            doDraw();
				    			invalidate();
								mnSubEditMode =  EDIT_SUBMODE_NONE;
								if(mMessageHandler != null)
								{
									mMessageHandler.SendMessage(mnSubEditMode, null);
								}
								return true;
							}
							return false;
						}
					});
				}
				invalidate();
			}
		}
	
	public int getEditMode()
	{
		return mnEditMode;
	}
	
	/**
	 * Switches to photo mode. The photo's pixel grid becomes the logical grid with unit 1, so
	 * snapping is off; the bitmap takes the photo's size; distance labels are off; and new lines
	 * are 3 thick. Scroll and pan are reset, and mZoom becomes -1 so the next onMeasure fits the
	 * photo through doCenter.
	 */
	public void setImageDrawable(Bitmap bitmap)
	{		
		mBaseImage = bitmap;
		//
        mDocumentLogicalSizeX = mBaseImage.getWidth();
		mDocumentLogicalSizeY = mBaseImage.getHeight();
        mDocumentSize.x = mBaseImage.getWidth();
        mDocumentSize.y = mBaseImage.getHeight();
		mDocumentLogicalUnit= 1;
		mBitmapWidth = mBaseImage.getWidth();
		mBitmapHeight = mBaseImage.getHeight();
        mZoom = -1;
        mbShowDistances = false;
        mnDefaultLineThickness = 3;
		mDisplayRect.offset(-mDisplayRect.left, -mDisplayRect.top);
		_xMotion =0;
		_yMotion = 0;
		
		doDraw();
		postInvalidate();
	}
	
	/**
	 * Renders photo and document at zoom 1 from the origin into a new photo-sized bitmap, with the
	 * grid off. Overlays are painted only in onDraw, so they are not included. It needs
	 * setImageDrawable first and leaves the view in plain view mode at zoom 1.
	 */
	public Bitmap getResultAsBitmap()
	{
		mbEditActive = false;
		mnEditMode = EDIT_MODE_NONE;

		mZoom =  1;
		mDisplayRect.offset(-mDisplayRect.left, -mDisplayRect.top);
		mDocumentSize.x = mBaseImage.getWidth();
		mDocumentSize.y = mBaseImage.getHeight();
		mBitmapWidth = mBaseImage.getWidth();
		mBitmapHeight = mBaseImage.getHeight();
		_xMotion = 0;
		_yMotion = 0;

		mBitmap = null;
		doDraw();

		// The ARGB_4444 render is copied into an immutable ARGB_8888 bitmap, so the caller's
		// result does not share the view's cache.
		return mBitmap.copy(Bitmap.Config.ARGB_8888, false);
	}
	
	public boolean isEditActive()
	{
		return(mbEditActive);
	}

	/**
	 * Removes an open new-text editor without committing it, checking the parent first; any
	 * exception is swallowed.
	 */
	public void onClose()
	{
		 if ( mEditTextLayout != null ){   
			  try{
				  if(((ViewGroup)mEditTextLayout.getParent()) != null){
					    ((ViewGroup)mEditTextLayout.getParent()).removeView(mEditTextLayout);
					}
			  } catch ( Exception e ) {}
			  mEditTextLayout = null;
			}

			if(mEditTextField != null)
			{
				mEditTextField = null;
			}
	}
	
	public boolean bIsEmpty()
	{
		return(mDachskizze.bIsEmpty());
	}
	
	public boolean bIsChanged()
	{
		// True when the document reports changes or when this view created a shape or was told of
		// one through setChanged.
		return(mDachskizze.bIsChanged() || mbChanged);
	}
	
	public void setChanged()
	{
		mbChanged = true;
	}
	
	
    private ScaleGestureDetector mScaleDetector;
  	Context  mContext;
  	/**
  	 * Set by the first scale callback of a pinch and cleared only by an ACTION_UP in plain view
  	 * mode.
  	 */
  	boolean bScalerActive = false;
  	
    /**
     * Zooms about the pinch focus and pans with it. The logical point under the focus is measured
     * before and after the zoom change, and the window is shifted by their difference times the
     * new zoom, which brings the same point back under the focus. Example: focus 100 pixels past
     * the view's screen X, scroll 0, zoom 0.1 to 0.2: the point is 1000 before and 500 after, the
     * window moves by 100, and (100+100)/0.2 = 1000 again.
     */
    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
			int X = (int) detector.getFocusX();
			int Y = (int) detector.getFocusY();
	    	Point _Center1 = GetLogicalCoordinates(X, Y);
	    	float fZoom = mZoom;
        	
        	// The new zoom is the old one times the detector's step factor, and is then clamped to
        	// the range 0.001 to 5.
        	mZoom *= detector.getScaleFactor();
        	
            // Don't let the object get too small or too large.
            mZoom = Math.max(0.001f, Math.min(mZoom, 5.0f));
            
	    	Point _Center2 = GetLogicalCoordinates(X, Y);
        	
        	// The offset is truncated to whole pixels, so the focus point may drift by up to one
        	// pixel per callback.
        	mDisplayRect.offset(-(int)((_Center2.x-_Center1.x)*mZoom), -(int)((_Center2.y-_Center1.y)*mZoom));
        	// The first callback of a pinch only anchors the focus. Later ones turn focus movement
        	// into a pan, which doDraw folds in and clears. The anchor then moves to the current
        	// focus, so each callback pans by its own step only.
        	if(bScalerActive == false)
            		{
            		_xDelta = X;
            		_yDelta = Y;
            		_xMotion = 0;
            		_yMotion = 0;
            		bScalerActive = true;
            		}
        	else
        	{
				_xMotion = -(X - _xDelta);
				_yMotion = -(Y - _yDelta);
        	}
			doDraw();
    		_xDelta = X;
    		_yDelta = Y;
			invalidate();
            return true;
        }
    }
}
