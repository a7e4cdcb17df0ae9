/*
 * Draws a circle centred on the first point, with radius mRadius scaled by the zoom and fill or
 * outline from setPaint. It saves under the tag "Kr". previewDraw uses the preview centre and
 * mPreviewRadius instead.
 */
package com.dalnodex.draw;

import android.graphics.Canvas;
import android.graphics.Rect;

public class CDachskizzeDrawKreis extends CDachskizzeDrawBaseClass {

	/**
	 * Only point 0 is read, so one point is enough.
	 */
	@Override
	public void draw(Canvas _Canvas, Rect _DisplayRect, float _Zoom, float _ParentAngle) {
		setPaint();
		_Canvas.drawCircle(mPointX[0] * _Zoom - _DisplayRect.left, 												 
						   mPointY[0] * _Zoom - _DisplayRect.top, 
						   mRadius * _Zoom,
						   mPaint);		
	}

	@Override
	public void previewDraw(Canvas _Canvas, Rect _DisplayRect, float _Zoom, float _ParentAngle) { 
		setPaint();
		_Canvas.drawCircle(mPreviewPointX[0] * _Zoom - _DisplayRect.left, 												 
						   mPreviewPointY[0] * _Zoom - _DisplayRect.top, 
						   mPreviewRadius * _Zoom,
						   mPaint);		
	}
	
	@Override
	public String onSave(int _Page) {
		String _Result = "Kr,";
		_Result += super.onSave(_Page);
		return _Result;
	}
	
	
	@Override
	public CDachskizzeDrawKreis clone() throws CloneNotSupportedException {
		CDachskizzeDrawKreis _Result;
		try {
			_Result = (CDachskizzeDrawKreis) super.clone();
						
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
			_Result = new CDachskizzeDrawKreis();
		}
		return _Result;
	}

}
