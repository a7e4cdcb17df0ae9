/*
 * Captures a finger-drawn signature. Touch points are drawn as black strokes into an offscreen
 * bitmap and are also appended to a text record. The record starts with R and the width and
 * height, then holds M for each stroke start and L for each following point, each followed by two
 * uppercase hex numbers split by a comma, for example R1F4,C8M10,14L15,C. onSizeChanged rebuilds
 * the bitmap and replays the record through ReplaySignature and nReadValue, which share the nPos
 * cursor. setSignature only stores text, and the caller drives clear and fade.
 */
package com.dalnodex.guilibrary;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class CViewSignature extends View
{
//Signature
    private int mLastPointX;
    private int mLastPointY;
    private int mCurX;
    private int mCurY;
    private float mCurPressure;
    private float mCurSize;
    private int mCurWidth;
    private boolean mCurDown;
    private Bitmap mBitmap;
    private Canvas mCanvas;
    private final Rect mRect = new Rect();
    /**
     * Alpha of the black wash laid over the bitmap on each fade step, 6 out of 255.
     */
    private final static int FADE_ALPHA = 0x06;
    /**
     * 256 / 6 is 42 in integer division, and adding 4 caps the wash count at 46.
     */
    private final static int MAX_FADE_STEPS = 256/FADE_ALPHA + 4;
    /**
     * Starts at the cap, so fade does nothing until a point is drawn. drawPoint sets it to 0, and
     * clear and onSizeChanged set it back to the cap.
     */
    private int mFadeSteps = MAX_FADE_STEPS;
    /**
     * Read cursor into the record, shared by ReplaySignature and nReadValue; each nReadValue call
     * continues where the previous one stopped.
     */
    private int nPos = 0;
    /**
     * Grows by one M or L entry per drawn point; only clear and setSignature replace it, and
     * onSizeChanged gives an empty record its R header.
     */
    private String mSignature = new String();
//
    private final Paint mPaint = new Paint();

    private final Paint mFadePaint;
//------------------------------------------------------------------------------
    public CViewSignature(Context c, AttributeSet attrs)
    {
        super(c, attrs);
        // The white set below is replaced by black in drawPoint and ReplaySignature before
        // anything is drawn.
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setARGB(255, 255, 255, 255);

        mFadePaint = new Paint();
        mFadePaint.setDither(true);
        // Black at FADE_ALPHA; drawPaint with this paint darkens the whole bitmap slightly on each
        // fade call.
        mFadePaint.setARGB(FADE_ALPHA, 0, 0, 0);
    }
//------------------------------------------------------------------------------
// Clear screen when clearing signature
    public void clear()
    {
        if (mBitmap != null)
        {
            // Erases to fully transparent and resets the fade counter; with no bitmap, only the
            // record is emptied.
            mBitmap.eraseColor(0x00000000);
            postInvalidate();
            mFadeSteps = MAX_FADE_STEPS;
        }
        // The record is left fully empty, without the R header that onSizeChanged writes, and
        // strokes drawn afterwards are appended to this empty text.
        mSignature = new String();
    }
//------------------------------------------------------------------------------
    public void fade()
    {
        // Each call lays one wash over the whole bitmap, at most MAX_FADE_STEPS times after the
        // last drawn point; nothing in this class calls it.
        if (mCanvas != null && mFadeSteps < MAX_FADE_STEPS)
        {
            mCanvas.drawPaint(mFadePaint);
            invalidate();

            mFadeSteps++;
        }
    }
//------------------------------------------------------------------------------
//    @see android.view.View#onSizeChanged(int, int, int, int)
//------------------------------------------------------------------------------
    @Override
    protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh)
    {
        final int curW = mBitmap != null ? mBitmap.getWidth()  : 0;
        final int curH = mBitmap != null ? mBitmap.getHeight() : 0;
    //Canvas erzeugen
        Bitmap _Bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444);
        Canvas _Canvas = new Canvas();
        _Canvas.setBitmap(_Bitmap);
        mBitmap = _Bitmap;
        if (mBitmap != null)
        {
            _Canvas.drawBitmap(mBitmap, 0, 0, null);
        }
        mCanvas = _Canvas;
        if (mBitmap != null)
        {
            mBitmap.eraseColor(0x00000000);
            mFadeSteps = MAX_FADE_STEPS;
        }
    //Wenn Signature leer - R(esolution) eintragen
        ReplaySignature();
        if(mSignature != null)
        {
            // Only an empty or null record gets a header, so an existing header or stroke record
            // is kept as it is.
            if(mSignature.isEmpty())
            {
                mSignature = String.format("R%X,%X", w, h);
            }
        }
        else
        {
            mSignature = String.format("R%X,%X", w, h);
        }
        postInvalidate();
    }
//------------------------------------------------------------------------------
//    @see android.view.View#onDraw(android.graphics.Canvas)
//------------------------------------------------------------------------------
    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        // Copies the whole bitmap at the origin; nothing is drawn before onSizeChanged has created
        // it.
        if(mBitmap != null)
            canvas.drawBitmap(mBitmap, 0, 0, null);
    }   // onDraw
//------------------------------------------------------------------------------
//    @see android.view.View#onTrackballEvent(android.view.MotionEvent)
//------------------------------------------------------------------------------
    @Override
    public boolean onTrackballEvent(MotionEvent event)
    {
        return true;
    }
//------------------------------------------------------------------------------
//    @see android.view.View#onTouchEvent(android.view.MotionEvent)
//    Zeichnet die aktuelle Position im Puffer
//------------------------------------------------------------------------------
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        final int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_POINTER_UP)
        {
            // Lifting the finger ends the stroke, so the next down starts with a new M entry, and
            // touch interception is handed back to the parent.
            mCurDown = false;
        // Touch lassen
            getParent().requestDisallowInterceptTouchEvent(false);
        }
        else if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_DOWN || action == MotionEvent.ACTION_MOVE)
        {
            // Integer.MIN_VALUE marks that no previous point exists, so drawPoint writes M instead of L.
            if (!mCurDown)
            {   //Letzte Position löschen
                mLastPointX = Integer.MIN_VALUE;
                mLastPointY = Integer.MIN_VALUE;
            }
            mCurDown = true;
            // Stops scrolling parents from taking over the gesture while a stroke is being drawn.
            getParent().requestDisallowInterceptTouchEvent(true);
            final int N = event.getHistorySize();
            // One MOVE event can carry several batched samples. Drawing them in order before the
            // current point turns fast strokes into short connected lines instead of long jumps.
            for (int i=0; i<N; i++)
            {
                drawPoint(
                        event.getHistoricalX(i),
                        event.getHistoricalY(i),
                        event.getHistoricalPressure(i),
                        event.getHistoricalSize(i));
            }
            drawPoint(event.getX(), event.getY(), event.getPressure(), event.getSize());
        }
        return true;
    }   // onTouchEvent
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
//  Signatur auf dem Display ausgeben
//------------------------------------------------------------------------------
    private void drawPoint(float x, float y, float pressure, float size)
    {
        // Coordinates are cut to whole pixels, which is also the precision kept in the record.
        mCurX =(int)x;
        mCurY =(int)y;
        mCurPressure = pressure;
        mCurSize = size;
        mCurWidth =(int)(mCurSize *(getWidth() / 3));
        if (mCurWidth < 1)
            mCurWidth = 1;
        mCurWidth = 2;
        // Points outside a stroke, or before the bitmap exists, are neither drawn nor recorded;
        // only the fade counter is reset.
        if (mCurDown && mBitmap != null)
        {
            int pressureLevel =(int)(mCurPressure * 255);
            mPaint.setARGB(255, 0, 0, 0);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(2);
            if (mLastPointX == Integer.MIN_VALUE)
            {
                // Stroke start: a dot of radius 1 plus an M entry. Example: a touch at 16,20
                // appends M10,14.
                mSignature += String.format("M%X,%X", mCurX, mCurY);
                mCanvas.drawCircle(mCurX, mCurY, 1, mPaint);
                mRect.set(mCurX - mCurWidth - 2, mCurY - mCurWidth - 2, mCurX + mCurWidth + 2, mCurY + mCurWidth + 2);
            }
            else
            {
                // Continuation: a segment from the last point plus an L entry holding only the new
                // point, because replay takes the start from the previous entry.
                mSignature += String.format("L%X,%X", mCurX, mCurY);
                mCanvas.drawLine(mLastPointX, mLastPointY, mCurX, mCurY, mPaint);
                // The dirty rect spans both ends, padded by mCurWidth plus 2, which is 4 pixels.
                // Example: 10,20 to 15,12 gives left 6, top 8, right 19 and bottom 24.
                mRect.set(min(mLastPointX, mCurX) - mCurWidth - 2, min(mLastPointY, mCurY) - mCurWidth - 2, max(mCurX, mLastPointX) + mCurWidth + 2, max(mCurY, mLastPointY) + mCurWidth + 2);
            }
            mLastPointX = mCurX;
            mLastPointY = mCurY;
        // Nur den Bereich neu zeichnen, der wirklich betroffen ist !
            invalidate(mRect);
            postInvalidate();
            mRect.setEmpty();
        }
        // Every point passed in restarts the fade count, whether or not it was drawn, so fade can
        // darken again.
        mFadeSteps = 0;
    }   //drawPoint
//------------------------------------------------------------------------------
//
//------------------------------------------------------------------------------
    public String getSignature()
    {
        return mSignature;
    }   //getSignature
//------------------------------------------------------------------------------
//    ReplaySignature
//------------------------------------------------------------------------------
    private void ReplaySignature()
    {
        // Both start at 0,0, so an L entry before any M draws from the top left corner.
        int nLastX = 0;
        int nLastY = 0;
        int nX;
        int nY;
        String _Signature = mSignature;
        nPos = 0;
        mCurWidth = 2;
        if(mBitmap != null)
        {
            if(_Signature != null)
            {
                int pressureLevel =(int)(mCurPressure * 255);
                mPaint.setARGB(255, 0, 0, 0);
                mPaint.setStyle(Paint.Style.STROKE);
                mPaint.setStrokeWidth(2);
                // Reads the record one command letter at a time. Each case steps past its letter
                // and nReadValue consumes the numbers, so the loop ends at the end of the text.
                for( ; nPos < _Signature.length(); )
                {
                    char cOperation = _Signature.charAt(nPos);
                    switch(cOperation)
                    {
                    case 'M':
                        nPos++;
                        nLastX = nReadValue(_Signature);
                        nLastY = nReadValue(_Signature);
                        mCanvas.drawCircle(nLastX, nLastY, 1, mPaint);
                        mRect.set(nLastX - mCurWidth - 2, nLastY - mCurWidth - 2, nLastX + mCurWidth + 2, nLastY + mCurWidth + 2);
                        break;
                    case 'L':
                        nPos++;
                        nX = nReadValue(_Signature);
                        nY = nReadValue(_Signature);
                        mCanvas.drawLine(nLastX, nLastY, nX, nY, mPaint);
                        mRect.set(min(nLastX, nX) - mCurWidth - 2, min(nLastY, nY) - mCurWidth - 2, max(nX, nLastX) + mCurWidth + 2, max(nY, nLastY) + mCurWidth + 2);
                        nLastX = nX;
                        nLastY = nY;
                        break;
                    case 'R':
                    //Bildauflösung
                        nPos++;
                        nX = nReadValue(_Signature);
                        nY = nReadValue(_Signature);
                        break;
                    default:
                        // Any other character is skipped, so stray text between entries does not
                        // stop the replay.
                        nPos++;
                        break;
                    }
                }
            // Nur den Bereich neu zeichnen, der wirklich betroffen ist !
                invalidate(mRect);
                mRect.setEmpty();
            }
        }
        postInvalidate();
    }   //ReplaySignature
//------------------------------------------------------------------------------
//    nReadValue
//------------------------------------------------------------------------------
    private int nReadValue(CharSequence nSequence)
    {
        // Parses uppercase hex digits starting at nPos. A comma ends the number and is consumed;
        // any other character ends it and is left for the caller, so ReplaySignature sees the
        // command letter after the second number. Example: C8M gives 0xC8, which is 200, and
        // leaves nPos on M.
        int nValue = 0;
        for( ; nPos < nSequence.length(); nPos++)
        {
            switch(nSequence.charAt(nPos))
            {
            case ',':
                nPos++;
                return nValue;
            case '0':
            case '1':
            case '2':
            case '3':
            case '4':
            case '5':
            case '6':
            case '7':
            case '8':
            case '9':
                // Shifts in one hex digit. A negative coordinate, which %X writes as eight digits
                // of two's complement, wraps back to the same negative int. A number with no
                // digits returns 0.
                nValue <<= 4;
                nValue +=(nSequence.charAt(nPos) - '0');
                break;
            case 'A':
            case 'B':
            case 'C':
            case 'D':
            case 'E':
            case 'F':
                nValue <<= 4;
                // Lowercase a to f are not digits here and end the number.
                nValue +=(nSequence.charAt(nPos) - 'A' + 10);
                break;
            default:
                return nValue;
            }
        }
        return nValue;
    }   //nReadValue
//------------------------------------------------------------------------------
//    setSignature
//------------------------------------------------------------------------------
    public void setSignature(String _Signature)
    {
        // Only stores the text. The bitmap is redrawn from it at the next onSizeChanged, so a
        // record set after layout only appears after a later size change.
        mSignature = _Signature;
    }   //setSignature
//------------------------------------------------------------------------------
}   //CViewSignature
//------------------------------------------------------------------------------
//- EOF ----------------------------------------------------------------------
