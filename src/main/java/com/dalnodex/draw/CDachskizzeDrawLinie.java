/*
 * Draws a straight segment between the first two points, scaled by the zoom and shifted by the
 * display rectangle's top-left, with the colour, width, dash and fill from setPaint. Neither the
 * angle nor _ParentAngle is applied. The drawing matches the "Fh" shape; only the saved tag "Li"
 * differs. previewDraw reads the preview coordinates instead.
 */
package com.dalnodex.draw;

import android.graphics.Canvas;
import android.graphics.Rect;

public class CDachskizzeDrawLinie extends CDachskizzeDrawBaseClass {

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
		String _Result = "Li,";
		_Result += super.onSave(_Page);
		return _Result;
	}
	
	
	@Override
	public CDachskizzeDrawLinie clone() throws CloneNotSupportedException {
		CDachskizzeDrawLinie _Result;
		try {
			_Result = (CDachskizzeDrawLinie) super.clone();
						
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
			_Result = new CDachskizzeDrawLinie();
		}
		return _Result;
	}

}
