/*
 * A view that renders a CAbgasanlage into an offscreen bitmap scaled to fit, then copies that
 * bitmap to the screen. setAbgasanlage stores the object and its size. doCenter turns the view
 * size and the object size into a zoom and redraws the bitmap, and onMeasure calls doCenter again
 * on every measure. onSizeChanged drops the bitmap so that the next onDraw builds one at the new
 * size. Touch and trackball events are consumed and have no effect.
 */
package com.dalnodex.guilibrary;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.dalnodex.objects.CAbgasanlage;

public class CViewAbgasanlage extends View
{
    private CAbgasanlage mAbgasanlage;
    /**
     * Size of the object in its own units, as returned by getSize; doCenter divides the view size
     * by it to get mZoom.
     */
    Point mAbgasanlageSize;
//Canvas for drawing
    private Bitmap mBitmap;
    private Canvas mCanvas;
    /**
     * Offset at which onDraw copies the bitmap; drawAbgasanlage sets it back to 0,0.
     */
    private Point mBitmapDrawPosition = new Point();
    private final Rect mRect = new Rect();
    private float mCurSize;
    private int mCurWidth;
    private ScaleGestureDetector mScaleDetector;
    private int nPos = 0;
//Views init reference
    public CInit mInit = null;
    Context mContext;
    /**
     * Width and height chosen in onMeasure; the bitmap, the display rect and the zoom are built
     * from these, not from getWidth or getHeight.
     */
    int mWidth;
    int mHeight;
    /**
     * Area passed to CAbgasanlage.draw; doCenter sets it to 0,0 through mWidth,mHeight.
     */
    Rect mDisplayRect = new Rect(0, 0, 0, 0);
    /**
     * Scale factor passed to CAbgasanlage.draw; it is 1 when no usable object size is known.
     */
    float mZoom;
//------------------------------------------------------------------------------
//    CTor
//------------------------------------------------------------------------------
    public CViewAbgasanlage(Context c)
    {
        super(c);
        mContext = c;
    }
//------------------------------------------------------------------------------
    public CViewAbgasanlage(Context c, AttributeSet attrs)
    {
        super(c, attrs);
        mContext = c;
    }
//------------------------------------------------------------------------------
//    @see android.view.View#measure(int, int)
//------------------------------------------------------------------------------
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int [] location = new int[2];
        ((View)getParent()).getLocationOnScreen(location);
        DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
        // The width ignores widthMeasureSpec here; resolveSizeAndState below can still cut it to
        // an exact or at-most spec.
        mWidth = CInit.dpToPx(200);
        // The width is fixed. The height is the screen height less the three dpToPx amounts, as
        // far as the height spec allows, so the zoom and bitmap fit the size reported below.
        mHeight = resolveSize((int)(displayMetrics.heightPixels - CInit.dpToPx(60) - CInit.dpToPx(50) - CInit.dpToPx(50)), heightMeasureSpec);
        // doCenter runs on every measure pass, so the zoom and the bitmap contents follow the new
        // size before layout finishes.
        doCenter();
        setMeasuredDimension(
                resolveSizeAndState(mWidth, widthMeasureSpec, 0),
                resolveSizeAndState(mHeight, heightMeasureSpec, 0));
    }
//------------------------------------------------------------------------------
//    @see android.view.View#onSizeChanged(int, int, int, int)
//------------------------------------------------------------------------------
    @Override
    protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh)
    {
        // Dropping the bitmap makes onDraw call drawAbgasanlage, which builds one of mWidth by
        // mHeight. drawAbgasanlage only creates a bitmap when none exists, so the old one would
        // otherwise keep its old size.
        mBitmap = null;
        postInvalidate();
    }
//------------------------------------------------------------------------------
//    @see android.view.View#onDraw(android.graphics.Canvas)
//------------------------------------------------------------------------------
    @Override
    protected void onDraw(Canvas canvas)
    {
        if(mBitmap == null)
        {   //new Canvas erzeugen
            // This can still leave mBitmap null when no size is known yet; the second check then
            // skips drawing for this frame.
            drawAbgasanlage();
        }
        if(mBitmap != null)
        {   //Bild auf Display ausgeben
            // drawAbgasanlage resets both motion offsets to 0 and no other method here changes
            // them, so the bitmap is drawn at the view origin.
            canvas.drawBitmap(mBitmap, mBitmapDrawPosition.x - _xMotion, mBitmapDrawPosition.y - _yMotion, null);
        }
    }
//------------------------------------------------------------------------------
//    @see android.view.View#onTrackballEvent(android.view.MotionEvent)
//------------------------------------------------------------------------------
    @Override
    public boolean onTrackballEvent(MotionEvent event)
    {
        // Consumes trackball events so that nothing else handles them.
        return true;
    }
//------------------------------------------------------------------------------
    private int max(int n1, int n2)
    {
        if(n1 <= n2)
            return n2;
        return n1;
    }
//------------------------------------------------------------------------------
    private int min(int n1, int n2)
    {
        if(n1 >= n2)
            return n2;
        return n1;
    }
//------------------------------------------------------------------------------
//
//------------------------------------------------------------------------------
    private void drawAbgasanlage()
    {
    //Wenn height und width auf 0 sind, dann ist die View nicht initialisiert
        if (mWidth == 0 || mHeight == 0)
        {
            // With no size yet, this asks for another layout and draw, so the bitmap gets built
            // once onMeasure has set mWidth and mHeight.
            postInvalidate();
            requestLayout();
        }
    //Canvas erzeugen
        if(mBitmap == null && mWidth != 0 && mHeight != 0)
        {
            // ARGB_4444 keeps an alpha channel, so the transparent erase below lets the views
            // behind show through, at half the memory of ARGB_8888.
            Bitmap _Bitmap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_4444);
            Canvas _Canvas = new Canvas();
            _Canvas.setBitmap(_Bitmap);
            mBitmap = _Bitmap;
            if (mBitmap != null)    //Bitmap auf dem View ausgeben
            {
                _Canvas.drawBitmap(mBitmap, 0, 0, null);
            }
            mCanvas = _Canvas;
        }
    //Canvas loeschen
        if (mBitmap != null)
        {
        //Hintergrund loeschen
            mBitmap.eraseColor(0x00000000);
            // Each call draws the whole object again on a cleared bitmap, so repeated doCenter
            // calls never stack drawings.
            if(mAbgasanlage != null)
                mAbgasanlage.draw(mInit, mContext, mCanvas, mDisplayRect, mZoom);
        //Bitmap Position nullen
            mBitmapDrawPosition.x = 0;
            mBitmapDrawPosition.y = 0;
            _yMotion = 0;
            _xMotion = 0;
        }
    }
//------------------------------------------------------------------------------
//
//------------------------------------------------------------------------------
    public CAbgasanlage getAbgasanlage()
    {
        return mAbgasanlage;
    }
//------------------------------------------------------------------------------
//
//------------------------------------------------------------------------------
    public void setAbgasanlage(CAbgasanlage mAbgasanlage)
    {
        this.mAbgasanlage = mAbgasanlage;
        // Must not be null, since getSize is called at once. The zoom and drawing follow at once;
        // before the first measure there is no size and onMeasure does it.
        mAbgasanlageSize = mAbgasanlage.getSize();
        doCenter();
    }

//------------------------------------------------------------------------------
//    @see android.view.View#onTouchEvent(android.view.MotionEvent)
//------------------------------------------------------------------------------
    int _xDelta;
    int _yDelta;
    /**
     * Subtracted from the draw position in onDraw; drawAbgasanlage sets both back to 0.
     */
    int _xMotion;
    int _yMotion;
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Consumes every touch without acting on it, so the event is not passed on to the parent.
        return true;
    }
//------------------------------------------------------------------------------
    public void doCenter()
    {
        // The display rect always covers the whole measured area.
        mDisplayRect.left = 0;
        mDisplayRect.top = 0;
        mDisplayRect.right = mWidth;
        mDisplayRect.bottom = mHeight;
        if(mAbgasanlageSize != null)
        {
            if(mAbgasanlageSize.x > 0 && mAbgasanlageSize.y > 0)
            {
                // The smaller of the two ratios lets the object fit both ways with its aspect
                // kept. Example: a 400 by 800 view and a 200 by 100 object give 2.0 and 8.0, so
                // mZoom is 2.0, and the drawing fills the width with space left below.
                float _fWidth = (float) mWidth / mAbgasanlageSize.x;
                float _fHeight = (float) mHeight / mAbgasanlageSize.y;
                mZoom = Math.min(_fWidth, _fHeight);
            }
            else
            {
                // A zero or negative size would give an infinite or negative zoom, so 1 is used
                // instead.
                mZoom = 1;
            }
        }
        else
        {
            mZoom = 1;
        }
        // Redraws the bitmap at once with the new zoom; invalidate then schedules the copy to the
        // screen.
        drawAbgasanlage();
        invalidate();
    }
//------------------------------------------------------------------------------

}   //CViewAbgasanlage
//------------------------------------------------------------------------------
//- EOF ----------------------------------------------------------------------
