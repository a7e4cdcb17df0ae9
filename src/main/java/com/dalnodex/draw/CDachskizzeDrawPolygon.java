/*
 * Draws a closed shape through all its points, filled or outlined and rotated by its angle around
 * the center point, and saves under the tag "Po". Hit testing combines per-edge results from
 * nKreuzProduktTest. The rectangle test requires the whole shape to lie inside the selection. draw
 * uses the stored points and angle, previewDraw the preview copies.
 */
package com.dalnodex.draw;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;

public class CDachskizzeDrawPolygon extends CDachskizzeDrawBaseClass {
	/**
	 * Returns false when getRect yields null; otherwise only full containment counts, and partial
	 * overlap does not.
	 */
	@Override
	public boolean bIsInRectTest(Rect _Rect, float _Zoom) {
		Rect _MyRect = getRect(_Zoom);
		if (_MyRect != null) {
			return _Rect.contains(_MyRect);
		} else {
			return false;
		}
	}
	
	
	/**
	 * Uses the rectangle's top-left as the test point. The product starts at -1 and takes in each
	 * edge's result in order, with the closing edge last. A zero ends the test as a hit, and a
	 * final product of exactly 1 is also a hit, so edge results 1, -1, 1 give 1. With fewer than
	 * two points the product stays -1, a miss.
	 */
	@Override
	public boolean bHitTest(Rect _Rect, int nTouchArea, float _Zoom) {
		Point _Test = new Point(_Rect.left, _Rect.top);
		int nResult = -1;
		Point _Point1;
		Point _Point2;
		for (int n = 0; n < mCountPoints-1; n++) {
			_Point1 = new Point(mPointX[n], mPointY[n]);
			_Point2 = new Point(mPointX[n+1], mPointY[n+1]);
			nResult = nResult * nKreuzProduktTest(_Test, _Point1, _Point2);
			if (nResult == 0) {
				return true;
			}
		}
		if (mCountPoints >= 2) {
			_Point1 = new Point(mPointX[mCountPoints-1], mPointY[mCountPoints-1]);
			_Point2 = new Point(mPointX[0], mPointY[0]);
			nResult = nResult * nKreuzProduktTest(_Test, _Point1, _Point2);
			if (nResult== 0) {
				return true;
			}
		}
		if (nResult == 1) {
			return true;
		} else {
			return false;
		}
	}
	
	@Override
	public void draw(Canvas _Canvas, Rect _DisplayRect, float _Zoom, float _ParentAngle) {
		setPaint();
		
		// The save/restore pair keeps the rotation from carrying over to shapes drawn later. The
		// rotation is -mAngle degrees about mCenterPoint, zoomed and shifted like the points.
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
		_path.lineTo(mPointX[0] * _Zoom - _DisplayRect.left, 
			     	 mPointY[0] * _Zoom - _DisplayRect.top);
		
		_Canvas.drawPath(_path, mPaint);
		// The outline pass leaves mPaint black and stroked, and setPaint at the start of the next
		// draw restores both.
		if (!mbTransparency) {
			mPaint.setColor(Color.rgb(0, 0, 0)); //Umrandung
			mPaint.setStyle(Paint.Style.STROKE);
			_Canvas.drawPath(_path, mPaint);
		}	
		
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
			_Canvas.rotate(- mPreviewAngle, mCenterPoint.x*_Zoom - _DisplayRect.left, mCenterPoint.y*_Zoom - _DisplayRect.top);			
		}
		
		Path _path = new Path();
					
		_path.moveTo(mPreviewPointX[0] * _Zoom - _DisplayRect.left, 
				     mPreviewPointY[0] * _Zoom - _DisplayRect.top);
		
		
		for (int i = 1; i < mCountPoints; i++) {
			_path.lineTo(mPreviewPointX[i] * _Zoom - _DisplayRect.left, 
						 mPreviewPointY[i] * _Zoom - _DisplayRect.top);						
		}
		_path.lineTo(mPreviewPointX[0] * _Zoom - _DisplayRect.left, 
			     	 mPreviewPointY[0] * _Zoom - _DisplayRect.top);
		
		_Canvas.drawPath(_path, mPaint);
		if (!mbTransparency) {
			mPaint.setColor(Color.rgb(0, 0, 0)); //Umrandung
			mPaint.setStyle(Paint.Style.STROKE);
			_Canvas.drawPath(_path, mPaint);
		}	
		if (mPreviewAngle != 0) {
			_Canvas.restore();
		}
		
	}
	
	@Override
	public String onSave(int _Page) {
		String _Result = "Po,";
		_Result += super.onSave(_Page);
		return _Result;
	}
	
	@Override
	public CDachskizzeDrawPolygon clone() throws CloneNotSupportedException {
		CDachskizzeDrawPolygon _Result;
		try {
			_Result = (CDachskizzeDrawPolygon) super.clone();
						
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
			_Result = new CDachskizzeDrawPolygon();
		}
		return _Result;
	}	
}
