/*
 * Draws a single point as a filled circle around its first stored coordinate, for both the
 * committed shape and the live preview, and saves it as a record tagged "Pu,".
 */
package com.dalnodex.draw;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public class CDachskizzeDrawPunkt extends CDachskizzeDrawBaseClass {

	@Override
	public void draw(Canvas _Canvas, Rect _DisplayRect, float _Zoom, float _ParentAngle) {
		setPaint();
        // The fill style applies only to this circle and is switched back to STROKE afterwards, so
        // the paint is left in stroke mode for later drawing.
        mPaint.setStyle(Paint.Style.FILL);
    	_Canvas.drawCircle(mPointX[0]*_Zoom-_DisplayRect.left, mPointY[0]*_Zoom-_DisplayRect.top, mRadius*_Zoom, mPaint);
    	mPaint.setStyle(Paint.Style.STROKE);
	}
	@Override
	public void previewDraw(Canvas _Canvas, Rect _DisplayRect, float _Zoom, float _ParentAngle) {
		setPaint();
        mPaint.setStyle(Paint.Style.FILL);
    	_Canvas.drawCircle(mPreviewPointX[0]*_Zoom-_DisplayRect.left, mPreviewPointY[0]*_Zoom-_DisplayRect.top, mPreviewRadius*_Zoom, mPaint);
    	mPaint.setStyle(Paint.Style.STROKE);
	}
	public String onSave(int _Page)
	{
		String _Result="Pu,"+super.onSave(_Page);
		return _Result;
	}
	public CDachskizzeDrawPunkt clone() throws CloneNotSupportedException
	{
		CDachskizzeDrawPunkt _Result;
		try {
			_Result = (CDachskizzeDrawPunkt)super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
			_Result = new CDachskizzeDrawPunkt();
		}
		return _Result;
	}
}
