/*
 * Draws the shape as one straight segment from its first to its second point, scaled by the zoom
 * and shifted by the display rectangle's top-left. It saves under the tag "Fh" ahead of the shared
 * record. It needs at least two points, and previewDraw does the same from the preview
 * coordinates.
 */
package com.dalnodex.draw;

import android.graphics.Canvas;
import android.graphics.Rect;

public class CDachskizzeDrawFreehand extends CDachskizzeDrawBaseClass {

	
	@Override
	public void draw(Canvas _Canvas, Rect _DisplayRect, float _Zoom, float _ParentAngle) {
		setPaint();
		_Canvas.drawLine(mPointX[0] * _Zoom - _DisplayRect.left, 
						 mPointY[0] * _Zoom - _DisplayRect.top,												 
						 mPointX[1] * _Zoom - _DisplayRect.left, 
						 mPointY[1] * _Zoom - _DisplayRect.top,
						 mPaint);		
	}

	@Override
	public void previewDraw(Canvas _Canvas, Rect _DisplayRect, float _Zoom, float _ParentAngle) { 
		setPaint();
		_Canvas.drawLine(mPreviewPointX[0] * _Zoom - _DisplayRect.left, 
				 		 mPreviewPointY[0] * _Zoom - _DisplayRect.top,												 
				 		 mPreviewPointX[1] * _Zoom - _DisplayRect.left, 
				 		 mPreviewPointY[1] * _Zoom - _DisplayRect.top,
				 		 mPaint);		
	}
	
	@Override
	public String onSave(int _Page) {
		String _Result = "Fh,";
		_Result += super.onSave(_Page);
		return _Result;
	}
	
	/**
	 * Holds no fields of its own; if cloning fails, the fallback is a fresh instance.
	 */
	@Override
	public CDachskizzeDrawFreehand clone() throws CloneNotSupportedException {
		CDachskizzeDrawFreehand _Result;
		try {
			_Result = (CDachskizzeDrawFreehand) super.clone();
						
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
			_Result = new CDachskizzeDrawFreehand();
		}
		return _Result;
	}

}
