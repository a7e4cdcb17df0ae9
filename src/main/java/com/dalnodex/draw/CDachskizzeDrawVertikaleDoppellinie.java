/*
 * Draws a line between its first two points as a pair of parallel strokes offset 2 pixels left and
 * right in screen space, in opaque black whatever colour is set, and saves it as a record tagged
 * "VD,".
 */
package com.dalnodex.draw;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public class CDachskizzeDrawVertikaleDoppellinie extends CDachskizzeDrawBaseClass {

	@Override
	public void draw(Canvas _Canvas, Rect _DisplayRect, float _Zoom, float _ParentAngle) {
		// The paint is created lazily with anti-aliasing and then fully reset on every call, so
		// style, colour and width do not depend on earlier use.
		if (mPaint==null)
		{
			mPaint=new Paint();
			mPaint.setAntiAlias(true);
		}
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setARGB(255, 0,0,0);
		mPaint.setStrokeWidth(mThickness);
		// The 2-pixel offset is added after zooming, so the strokes stay 4 pixels apart at every
		// zoom, and mThickness is not scaled either. The offset is horizontal only, so for a
		// horizontal line the two strokes overlap.
		_Canvas.drawLine(mPointX[0]*_Zoom-2.0f-_DisplayRect.left,mPointY[0]*_Zoom-_DisplayRect.top,mPointX[1]*_Zoom-2.0f-_DisplayRect.left, mPointY[1]*_Zoom-_DisplayRect.top, mPaint);
		_Canvas.drawLine(mPointX[0]*_Zoom+2.0f-_DisplayRect.left,mPointY[0]*_Zoom-_DisplayRect.top,mPointX[1]*_Zoom+2.0f-_DisplayRect.left, mPointY[1]*_Zoom-_DisplayRect.top, mPaint);
	}
	@Override
	public void previewDraw(Canvas _Canvas, Rect _DisplayRect, float _Zoom, float _ParentAngle) {
		if (mPaint==null)
		{
			mPaint=new Paint();
			mPaint.setAntiAlias(true);
		}
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setARGB(255, 0,0,0);
		mPaint.setStrokeWidth(mThickness);
		_Canvas.drawLine(mPreviewPointX[0]*_Zoom-2.0f-_DisplayRect.left,mPreviewPointY[0]*_Zoom-_DisplayRect.top,mPreviewPointX[1]*_Zoom-2.0f-_DisplayRect.left, mPreviewPointY[1]*_Zoom-_DisplayRect.top, mPaint);
		_Canvas.drawLine(mPreviewPointX[0]*_Zoom+2.0f-_DisplayRect.left,mPreviewPointY[0]*_Zoom-_DisplayRect.top,mPreviewPointX[1]*_Zoom+2.0f-_DisplayRect.left, mPreviewPointY[1]*_Zoom-_DisplayRect.top, mPaint);
    	}
	public String onSave(int _Page)
	{
		String _Result="VD,"+super.onSave(_Page);
		return _Result;
	}
	public CDachskizzeDrawVertikaleDoppellinie clone() throws CloneNotSupportedException
	{
		CDachskizzeDrawVertikaleDoppellinie _Result;
		try {
			_Result = (CDachskizzeDrawVertikaleDoppellinie)super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
			_Result = new CDachskizzeDrawVertikaleDoppellinie();
		}
		return _Result;
	}
}
