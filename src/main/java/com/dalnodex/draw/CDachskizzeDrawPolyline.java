/*
 * Draws an open path through the points in order, rotated about the center point by its angle, and
 * saves under the tag "Pl". Unlike the polygon, it adds no closing segment and no black outline.
 * draw uses the stored points and angle, previewDraw the preview copies and mPreviewAngle.
 */
package com.dalnodex.draw;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;

public class CDachskizzeDrawPolyline extends CDachskizzeDrawBaseClass {

	
	@Override
	public void draw(Canvas _Canvas, Rect _DisplayRect, float _Zoom, float _ParentAngle) {
		setPaint();
		
		// The canvas rotation is wrapped in save/restore so it ends with this shape, and the pivot
		// is mCenterPoint zoomed and shifted like the points.
		if (mAngle != 0) {
			getCenter();
			_Canvas.save();
			_Canvas.rotate(-mAngle, mCenterPoint.x*_Zoom - _DisplayRect.left, mCenterPoint.y*_Zoom - _DisplayRect.top);			
		}
		
		Path _path = new Path();
		
		_path.moveTo(mPointX[0] * _Zoom - _DisplayRect.left, 
				     mPointY[0] * _Zoom - _DisplayRect.top);
		
		
		for (int i = 1; i < mCountPoints; i++) {
			_path.lineTo(mPointX[i] * _Zoom - _DisplayRect.left, 
						 mPointY[i] * _Zoom - _DisplayRect.top);						
		}
		
		
		// With FILL style, which applies when mbTransparency is false, Android fills the area the
		// open path encloses as if it were closed.
		_Canvas.drawPath(_path, mPaint);
		
		if (mAngle != 0) {
			_Canvas.restore();
		}
	}

	@Override
	public void previewDraw(Canvas _Canvas, Rect _DisplayRect, float _Zoom, float _ParentAngle) { 
		setPaint();
		
		if (mPreviewAngle != 0) {
			getCenter();
			_Canvas.save();
			_Canvas.rotate(-mPreviewAngle, mCenterPoint.x*_Zoom - _DisplayRect.left, mCenterPoint.y*_Zoom - _DisplayRect.top);			
		}
		
		Path _path = new Path();
		
		_path.moveTo(mPreviewPointX[0] * _Zoom - _DisplayRect.left, 
					 mPreviewPointY[0] * _Zoom - _DisplayRect.top);
		
		for (int i = 1; i < mCountPoints; i++) {
			_path.lineTo(mPreviewPointX[i] * _Zoom - _DisplayRect.left, 
				     	 mPreviewPointY[i] * _Zoom - _DisplayRect.top);						
		}
		
		_Canvas.drawPath(_path, mPaint);
		
		if (mPreviewAngle != 0) {
			_Canvas.restore();
		}
		
	}		
	
	@Override
	public String onSave(int _Page) {
		String _Result = "Pl,";
		_Result += super.onSave(_Page);
		return _Result;
	}
	@Override
	public CDachskizzeDrawPolyline clone() throws CloneNotSupportedException {
		CDachskizzeDrawPolyline _Result;
		try {
			_Result = (CDachskizzeDrawPolyline) super.clone();
						
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
			_Result = new CDachskizzeDrawPolyline();
		}
		return _Result;
	}
	
}
