/*
 * Draws the shape as two black parallel lines, offset 2 pixels above and below the segment between
 * its first two points, and saves under the tag "HD". Both rotation methods snap the turn to whole
 * right angles and then force the angle to 0, so this shape is never drawn rotated. Rotate also
 * refreshes the center.
 */
package com.dalnodex.draw;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;

public class CDachskizzeDrawHorizontaleDoppellinie extends CDachskizzeDrawBaseClass {

	/**
	 * The ±2 offsets are added after zooming, so the gap stays 4 screen pixels at any zoom. The
	 * paint is set up here rather than through setPaint, so mColor and mTypeOfLine are not
	 * applied.
	 */
	@Override
	public void draw(Canvas _Canvas, Rect _DisplayRect, float _Zoom, float _ParentAngle) {
		if (mPaint == null) {
			mPaint = new Paint();
			mPaint.setAntiAlias(true);			
		} 
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setARGB(255, 0, 0, 0);
		mPaint.setStrokeWidth(mThickness);
		_Canvas.drawLine(mPointX[0] * _Zoom - _DisplayRect.left, 
				 		 mPointY[0] * _Zoom -2- _DisplayRect.top,
				 		 mPointX[1] * _Zoom - _DisplayRect.left, 
				 		 mPointY[1] * _Zoom -2- _DisplayRect.top,
				 		 mPaint);
		_Canvas.drawLine(mPointX[0] * _Zoom - _DisplayRect.left, 
		 		 		 mPointY[0] * _Zoom +2 - _DisplayRect.top,
		 		 		 mPointX[1] * _Zoom - _DisplayRect.left, 
		 		 		 mPointY[1] * _Zoom +2 - _DisplayRect.top,
		 		 		 mPaint);

	}
	
	@Override
	public void previewDraw(Canvas _Canvas, Rect _DisplayRect, float _Zoom, float _ParentAngle) { 
		if (mPaint == null) {
			mPaint = new Paint();
			mPaint.setAntiAlias(true);			
		} 
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setARGB(255, 0, 0, 0);
		mPaint.setStrokeWidth(mThickness);
		_Canvas.drawLine(mPreviewPointX[0] * _Zoom - _DisplayRect.left, 
				 		 mPreviewPointY[0] * _Zoom -2- _DisplayRect.top,
				 		 mPreviewPointX[1] * _Zoom - _DisplayRect.left, 
				 		 mPreviewPointY[1] * _Zoom -2- _DisplayRect.top,
				 		 mPaint);
		_Canvas.drawLine(mPreviewPointX[0] * _Zoom - _DisplayRect.left, 
		 		 		 mPreviewPointY[0] * _Zoom +2 - _DisplayRect.top,
		 		 		 mPreviewPointX[1] * _Zoom - _DisplayRect.left, 
		 		 		 mPreviewPointY[1] * _Zoom +2 - _DisplayRect.top,
		 		 		 mPaint);
	}
	
	@Override
	public String onSave(int _Page) {
		String _Result = "HD,";
		_Result += super.onSave(_Page);
		return _Result;
	}
	
	/**
	 * fAngle is in radians, so PI/2 becomes 90 degrees, and with mAngle 0 the preview angle is
	 * -90. Integer division truncates toward zero, so -100 would snap to -90.
	 */
	@Override
	public void PreviewRotate(Point _Center, float fAngle) {
		mPreviewAngle = mAngle - (int) (360 * fAngle / (2* Math.PI));
		mPreviewAngle = mPreviewAngle / 90;
		mPreviewAngle = mPreviewAngle * 90;
		if (mPreviewAngle != 0 ) {
			
		}
		// a horizontal double line always stays unrotated
		mPreviewAngle = 0;
	}

	@Override
	public void Rotate(Point _Center, float fAngle) {
		mAngle -= (int) (360 * fAngle / (2* Math.PI));
		mAngle = mAngle / 90;
		mAngle = mAngle * 90;
		if (mAngle != 0 ) {
			
		}
		// The snapped angle is not kept, so saving writes an empty angle field for this shape.
		mAngle = 0;
		mCenterPoint = getCenter();
	}
	
	
	@Override
	public CDachskizzeDrawHorizontaleDoppellinie clone() throws CloneNotSupportedException {
		CDachskizzeDrawHorizontaleDoppellinie _Result;
		try {
			_Result = (CDachskizzeDrawHorizontaleDoppellinie) super.clone();
						
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
			_Result = new CDachskizzeDrawHorizontaleDoppellinie();
		}
		return _Result;
	}

}
