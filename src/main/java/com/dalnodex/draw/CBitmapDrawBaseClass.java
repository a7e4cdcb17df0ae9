/*
 * Holds the shared state and geometry of one drawable shape: committed vertex arrays, a parallel
 * set of preview vertices, radius, angle and paint settings. Selection works through getRect,
 * which bIsInRectTest and bHitTest use and which selectObjects combines to grow or replace a
 * shared selection list. Editing gestures follow an order: StartPreview copies committed points
 * into the preview arrays, PreviewMove, PreviewScale and PreviewRotate change only those, and
 * Move, Scale and Rotate change the committed points and refresh mCenterPoint. One static Paint is
 * shared by every instance and reconfigured by setPaint; drawing and saving are empty here.
 */
package com.dalnodex.draw;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;

import com.dalnodex.network.CMessage;
import com.dalnodex.network.IMessage;

import java.util.List;

/**
 * mPointX and mPointY must hold at least mCountPoints entries, and the preview arrays must be as
 * long before any Preview method runs.
 */
public class CBitmapDrawBaseClass  implements Cloneable
{
	/**
	 * Page index of the shape; CDachskizze uses it to pick which of its nine pages receives a
	 * parsed shape.
	 */
	public int mPage=0;

	public int mLayer = 0;
	protected int mRadius = 0;
	protected int mColor = 0;
	/**
	 * 0 draws solid, 1 and 2 select the two dash patterns in setPaint.
	 */
	protected int mTypeOfLine = 0;
	protected int mThickness = 0;
	protected int mAngle = 0;
	/**
	 * True draws only the outline (stroke style), false fills the shape.
	 */
	protected boolean mbTransparency = true;
	/**
	 * Number of valid entries in the point arrays; every loop here uses it rather than the array
	 * length.
	 */
	public int mCountPoints = 0;
	public int[] mPointX;
	public int[] mPointY;
	public int[] mPreviewPointX = null;
	public int[] mPreviewPointY = null;
	protected int mPreviewRadius = 0;
	protected int mPreviewAngle = 0;
	protected Point mCenterPoint;
	protected int nBlock = 0;

	/**
	 * Static, so one Paint is shared by every shape; settings from the last setPaint call remain
	 * until the next one.
	 */
	protected static Paint mPaint;

	public void setPaint()
	{
		// Created on the first call only, so anti-aliasing is set once and stays on.
		if(mPaint==null)
		{
			mPaint = new Paint();
			mPaint.setAntiAlias(true);
		}
		mPaint.setColor(mColor);
		mPaint.setStrokeWidth(mThickness);

		if(mbTransparency)
			mPaint.setStyle(Paint.Style.STROKE);
		else
			mPaint.setStyle(Paint.Style.FILL);

		// Any mTypeOfLine other than 0, 1 or 2 leaves whatever path effect the shared paint last
		// had, possibly a dash set for another shape.
		switch(mTypeOfLine)
		{
		case 0:
			mPaint.setPathEffect(null);
			break;
		case 1:
			// Intervals alternate drawn and gap: 5 drawn, 10 gap, 15 drawn, 20 gap, then repeat.
			mPaint.setPathEffect(new DashPathEffect(new float[] { 5, 10, 15, 20 }, 0));
			break;
		case 2:
			mPaint.setPathEffect(new DashPathEffect(new float[] { 10, 20 }, 0));
			break;
		}
	}

	public void previewDraw(Canvas _Canvas,Rect _DisplayRect, float _Zoom,float _ParentAngle)
	{
	}

	public void draw(Canvas _Canvas, Rect _DisplayRect, float _Zoom, float _ParentAngle)
	{
	}


	/**
	 * Returns the middle of the axis-aligned bounding box of the points, not their average, and
	 * also stores it in mCenterPoint. Needs at least one point because index 0 is read first.
	 * Example: points (0,0), (10,4), (2,8) give box 0..10 by 0..8 and center (5,4); integer
	 * division rounds down, so x range 0..9 gives 4.
	 */
	public Point getCenter()
	{
		int _MinX,_MaxX,_MinY,_MaxY;
		_MinX=_MaxX=mPointX[0];
		_MinY=_MaxY=mPointY[0];
		for(int i=1;i<mCountPoints;i++)
		{
			_MinX = Math.min(_MinX, mPointX[i]);
			_MaxX = Math.max(_MaxX, mPointX[i]);
			_MinY = Math.min(_MinY, mPointY[i]);
			_MaxY = Math.max(_MaxY, mPointY[i]);
		}
		
		mCenterPoint = new Point((_MaxX - _MinX) / 2 + _MinX,
			(_MaxY - _MinY) / 2 + _MinY);
		
		return mCenterPoint;
	}

	/**
	 * Starts with a square of half-side mRadius around the first point, then widens it to cover
	 * the other points without padding them. Example: radius 2, points (10,10) and (30,5) give
	 * (8,8,12,12), then (8,5,30,12). With no points the result is null.
	 */
	public Rect getRect(float _Zoom)
	{
		Rect _Rect = null;
		if(mCountPoints>0)
		{
			_Rect = new Rect(mPointX[0] - mRadius, mPointY[0] - mRadius,
					 		mPointX[0] + mRadius, mPointY[0] + mRadius);
		}
		for(int i=1;i<mCountPoints;i++)
		{
			_Rect.top = Math.min(_Rect.top, mPointY[i]);
			_Rect.bottom = Math.max(_Rect.bottom, mPointY[i]);
			_Rect.left = Math.min(_Rect.left, mPointX[i]);
			_Rect.right = Math.max(_Rect.right, mPointX[i]);
		}
		return _Rect;
	}

	/**
	 * True only when this shape's whole rect lies inside _Rect, as box selection needs.
	 */
	public boolean bIsInRectTest(Rect _Rect, float _Zoom)
	{
		Rect _MyRect = getRect(_Zoom);
		if(_MyRect!=null && _Rect.contains(_MyRect))
			return true;
		
		return false;
	}

	/**
	 * True when _Rect fits inside this shape's rect widened by nTouchArea on every side, so a
	 * small touch box near the edge still counts as a hit.
	 */
	public boolean bHitTest(Rect _Rect, int nTouchArea, float _Zoom)
	{
		Rect _MyRect = getRect(_Zoom);
		if(_MyRect!=null)
		{
			Rect _checkRect = new Rect(
					_MyRect.left - nTouchArea,
					_MyRect.top - nTouchArea,
					_MyRect.right + nTouchArea,
					_MyRect.bottom + nTouchArea);
			if (_checkRect.contains(_Rect))
				return true;
		}
		return false;
	}

	/**
	 * Returns the empty rect (0,0,0,0) unless this shape became the sole selection, in which case
	 * it returns this shape's rect.
	 */
	public Rect selectObjects(Rect _SelectBox, int nTouchArea,
							List<CBitmapDrawBaseClass> _SelectedObjects, float _Zoom)
	{
		Rect _Rect = new Rect();
		boolean bDontAdd = false;

		// A shape fully inside the box is appended without disturbing earlier selections.
		if(bIsInRectTest(_SelectBox,_Zoom))
		{
			_SelectedObjects.add(this);
		}
		else
		{
			if(bHitTest(_SelectBox,nTouchArea,_Zoom))
			{
				_Rect = this.getRect(_Zoom);
				// Selected shapes whose rect encloses this one are dropped; j-- keeps the index on
				// the element that slid into the removed slot.
				for(int j = 0; j < _SelectedObjects.size(); j++)
				{
					Rect _SelectedObjectRect =  _SelectedObjects.get(j).getRect(_Zoom);
					if(_SelectedObjectRect.contains(_Rect))
					{
						_SelectedObjects.remove(j);
						j--;
					}
					else
					{
						// If an already selected shape lies inside this one, the smaller shape
						// keeps the selection and the scan stops.
						if(_Rect.contains(_SelectedObjectRect))
						{
							bDontAdd = true;
							break;
						}
					}
				}
				if(!bDontAdd)
				{
					// A touch hit replaces the whole selection with this shape alone.
					_SelectedObjects.clear();
					_SelectedObjects.add(this);
				}
				else
					_Rect.setEmpty();				
			}
			else
			{
				_Rect.setEmpty();				
			}
		}
		return _Rect;

	}

	/**
	 * Must run before the Preview methods, which expect the preview arrays to hold the current
	 * points.
	 */
	public void StartPreview()
	{
		for (int i = 0; i < mCountPoints; i++)
		{
			mPreviewPointX[i] = mPointX[i];
			mPreviewPointY[i] = mPointY[i];
		}
		mPreviewAngle = mAngle;
		mPreviewRadius = mRadius;
	}

	/**
	 * Offsets add onto the preview points, so each call's deltas are relative to the previous
	 * call, not to the committed points.
	 */
	public void PreviewMove(int _X, int _Y)
	{
		for (int i = 0; i < mCountPoints; i++)
		{
			mPreviewPointX[i] += _X;
			mPreviewPointY[i] += _Y;
		}
	}

	/**
	 * Computed from the committed points, so each call replaces the previous preview scale instead
	 * of compounding it; a factor of 0 leaves that preview axis as it was.
	 */
	public void PreviewScale(Point _LeftStart, float fScaleX, float fScaleY)
	{
		for (int i = 0; i < mCountPoints; i++)
		{
			if(fScaleX!=0)
				mPreviewPointX[i] = (int) (_LeftStart.x + (mPointX[i] - _LeftStart.x)
					* fScaleX);
			if(fScaleY!=0)
				mPreviewPointY[i] = (int) (_LeftStart.y + (mPointY[i] - _LeftStart.y)
					* fScaleY);
		}
		// Radius scales by the root mean square of both factors: fScaleX 2 and fScaleY 1 give
		// sqrt(2.5), about 1.58, so radius 10 becomes 15 after truncation.
		mPreviewRadius = (int) (Math.sqrt((fScaleX * fScaleX + fScaleY
				* fScaleY) / 2) * (float) mRadius);
	}

	/**
	 * Same math as Rotate but writes only preview points and truncates instead of rounding, so a
	 * coordinate of 9.99 previews as 9 but commits as 10.
	 */
	public void PreviewRotate(Point _Center, float fAngle)
	{
		for (int i = 0; i < mCountPoints; i++)
		{
			double fRadius = Math.sqrt((mPointX[i] - _Center.x)
					* (mPointX[i] - _Center.x)
					+ (mPointY[i] - _Center.y) * (mPointY[i] - _Center.y));
			// atan2 yields radians, converted to degrees so fAngle in degrees can be added.
			// Example: center (0,0), point (10,0), fAngle 90 give radius 10, old angle 0 and new
			// point (0,10); with y pointing down on a Canvas that is a clockwise turn.
			double fOldAngle = (360 * Math.atan2(mPointY[i] - _Center.y, mPointX[i]
					- _Center.x) / (2 * Math.PI));
			mPreviewPointX[i] = _Center.x
					+ (int) (Math.cos(2
							* Math.PI
							* (fAngle + fOldAngle) / 360) * fRadius);
			mPreviewPointY[i] = _Center.y
					+ (int) (Math.sin(2
							* Math.PI
							* (fAngle + fOldAngle) / 360) * fRadius);
		}
		mPreviewAngle = 0;
	}

	/**
	 * Changes only committed points and recomputes the center; preview points keep their values
	 * until the next StartPreview.
	 */
	public void Move(int _X, int _Y)
	{
		for (int i = 0; i < mCountPoints; i++)
		{
			mPointX[i] += _X;
			mPointY[i] += _Y;
		}
		mCenterPoint=getCenter();
	}

	/**
	 * Unlike PreviewScale, a factor of 0 here collapses that axis onto _LeftStart.
	 */
	public void Scale(Point _LeftStart, float fScaleX, float fScaleY)
	{
		for (int i = 0; i < mCountPoints; i++)
		{
			mPointX[i] = (int) (_LeftStart.x + (mPointX[i] - _LeftStart.x)
					* fScaleX);
			mPointY[i] = (int) (_LeftStart.y + (mPointY[i] - _LeftStart.y)
					* fScaleY);
		}
		mRadius = (int) (Math.sqrt((fScaleX * fScaleX + fScaleY
				* fScaleY) / 2) * (float) mRadius);
		mCenterPoint=getCenter();
	}

	/**
	 * Rotation is applied to the points themselves, so mAngle is reset to 0 afterwards.
	 */
	public void Rotate(Point _Center, float fAngle)
	{
		// Each point turns on its own circle around _Center by converting to distance and angle in
		// degrees and back; Math.round takes the nearest pixel.
		for (int i = 0; i < mCountPoints; i++)
		{
			double fRadius = Math.sqrt((mPointX[i] - _Center.x)
					* (mPointX[i] - _Center.x)
					+ (mPointY[i] - _Center.y) * (mPointY[i] - _Center.y));
			double fOldAngle = (360 * Math.atan2(mPointY[i] - _Center.y, mPointX[i]
					- _Center.x) / (2 * Math.PI));
			mPointX[i] = _Center.x
					+ (int) Math.round(Math.cos(2
							* Math.PI
							* (fAngle + fOldAngle) / 360) * fRadius);
			mPointY[i] = _Center.y
					+ (int) Math.round(Math.sin(2
							* Math.PI
							* (fAngle + fOldAngle) / 360) * fRadius);
		}
		mAngle = 0;
		mCenterPoint=getCenter();
	}

	/**
	 * Edge test for crossing-number point-in-polygon checks, with A the test point and B, C the
	 * edge ends. Returns 0 when A lies on the edge, -1 when a ray from A toward +x crosses it,
	 * otherwise 1. Example: A (0,0), B (1,-1), C (1,1) give cross product 2, so -1.
	 */
	protected int nKreuzProduktTest(Point A, Point B, Point C)
	{
		int Delta = 1;
		// All three on one horizontal line: 0 if A.x lies between B.x and C.x, else 1.
		if (A.y == B.y && B.y == C.y)
		{
			if ((B.x <= A.x) && (A.x <= C.x) || (C.x <= A.x) && (A.x <= B.x))
				Delta = 0;
		}
		else
		{
			Point temp;
			// Swapping the local references orders the edge so B has the smaller y; the caller's
			// Points are not changed.
			if (B.y > C.y)
			{
				temp = C;
				C = B;
				B = temp;
			}
			// The half-open range (B.y, C.y] counts a vertex shared by two edges only once.
			if ((A.y > B.y) && (A.y <= C.y))
			{
				int nCrossProduct = (B.x - A.x) * (C.y - A.y) - (B.y - A.y) * (C.x - A.x);
				if(nCrossProduct>=0)
					Delta=(nCrossProduct>0)?-1:0;
			}
		}
		return Delta;
	}

	public String onSave(int _Page)
	{
		return null;
	}
	
	/**
	 * super.clone copies array references, so fresh arrays sized mCountPoints are built and
	 * filled; mCenterPoint still refers to the original's Point object.
	 */
	@Override
	public CBitmapDrawBaseClass clone() throws CloneNotSupportedException
	{
		try
        {
            CBitmapDrawBaseClass cbdbc = (CBitmapDrawBaseClass)super.clone();
            // Felder einzeln kopieren.
            cbdbc.mPage=mPage;
            cbdbc.mLayer = mLayer;
			cbdbc.mRadius = mRadius;
			cbdbc.mColor = mColor;
			cbdbc.mTypeOfLine = mTypeOfLine;
			cbdbc.mThickness = mThickness;
			cbdbc.mAngle = mAngle;
			cbdbc.mbTransparency = mbTransparency;
			cbdbc.mCountPoints = mCountPoints;
			cbdbc.mPointX = new int[mCountPoints];
			cbdbc.mPointY = new int[mCountPoints];
			// Preview arrays start as copies of the committed points, the same state StartPreview
			// would give.
			cbdbc.mPreviewPointX=new int[mCountPoints];
			cbdbc.mPreviewPointY=new int[mCountPoints];
			cbdbc.mPreviewRadius = cbdbc.mRadius;
			cbdbc.mPreviewAngle = cbdbc.mAngle;
			for(int i=0;i<mCountPoints;i++)
			{
				cbdbc.mPointX[i]=mPointX[i];
				cbdbc.mPointY[i]=mPointY[i];
				cbdbc.mPreviewPointX[i]=mPointX[i];
				cbdbc.mPreviewPointY[i]=mPointY[i];
			}
			return cbdbc;
        }
        catch (CloneNotSupportedException e)
        {
        	// Sollte nicht passieren, da Cloneable implementiert wird.
    		e.printStackTrace();
        }
        // Reached only if super.clone throws; the returned shape has default fields and null point
        // arrays.
        return new CBitmapDrawBaseClass();
	}
	
	/**
	 * Shifts every point by the same amount on both axes, e.g. offset 20 moves (5,7) to (25,27).
	 */
	public void offsetPosition(int _Offset)
	{
		for(int i=0;i<mCountPoints;i++)
		{
			mPointX[i]+=_Offset;
			mPointY[i]+=_Offset;
		}
		mCenterPoint=getCenter();
	}
	
	public void setPage(int _Page)
	{
		mPage=_Page;
	}
	
	/**
	 * OnMessage does nothing here; the constants tag the kind of selected object, 1 to 10 for
	 * single shape kinds, with 128 and 1024 as powers of two above that run.
	 */
	public static class CBitmapDrawMessageHandler extends CMessage implements IMessage
	{
		@Override
		public void OnMessage(int message, Object data)
		{
		}
		
		public final static int LINE_SELECTED = 1;
		public final static int TEXT_SELECTED = 2;
		public final static int KREIS_SELECTED = 3;
		public final static int PUNKT_SELECTED=4;
		public final static int RECHTECK_SELECTED=5;
		public final static int POLYLINE_SELECTED=6;
		public final static int POLYGON_SELECTED=7;
		public final static int SYMBOL_SELECTED=8;
		public final static int VERTIKALEDOPPELLINIE_SELECTED=9;
		public final static int HORIZONTALEDOPPELLINIE_SELECTED=10;
		public final static int GROUP_SELECTED=128;
		public final static int LAYER_CHANGED=1024;		
	}
}
