/*
 * Draws an axis-aligned rectangle spanned by the bounding box of its stored points, turned about
 * the box centre by an integer angle in degrees. Rotating changes only the angle, and draw and
 * previewDraw apply it through a canvas rotation while the points stay unrotated. Saving bakes the
 * angle into four corner points and resets it to zero, so onSave changes the object it writes.
 */
package com.dalnodex.draw;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;

public class CDachskizzeDrawRechteck extends CDachskizzeDrawBaseClass {

	@Override
	public void draw(Canvas _Canvas, Rect _DisplayRect, float _Zoom, float _ParentAngle) {
		setPaint();
    	int _MinX,_MaxX,_MinY,_MaxY,_CenterX,_CenterY;
    	_MinX=mPointX[0];
    	_MaxX=mPointX[0];
    	_MinY=mPointY[0];
    	_MaxY=mPointY[0];
    	for(int i=1;i<mCountPoints;i++) {
    		_MinX = Math.min(_MinX, mPointX[i]); 
    		_MaxX = Math.max(_MaxX, mPointX[i]);
    		_MinY = Math.min(_MinY, mPointY[i]);
    		_MaxY = Math.max(_MaxY, mPointY[i]);
    	}
    	// Centre and half-extents use integer division, so an odd span loses a unit: x from 0 to
    	// 11 gives centre 5 and half-width 5, drawn from 0 to 10.
    	_CenterX=_MinX+(_MaxX-_MinX)/2;
    	_CenterY=_MinY+(_MaxY-_MinY)/2;
    	// save and restore sit under the same condition, so the canvas rotation never outlives
    	// this call, and a zero angle skips the transform.
    	if (mAngle!=0){
    		_Canvas.save();
    		_Canvas.rotate(mAngle,_CenterX*_Zoom-_DisplayRect.left,_CenterY*_Zoom-_DisplayRect.top);
    	}
    	_Canvas.drawRect(
    			(_CenterX-(_MaxX-_MinX)/2)*_Zoom-_DisplayRect.left, 
    			(_CenterY-(_MaxY-_MinY)/2)*_Zoom-_DisplayRect.top, 
    			(_CenterX+(_MaxX-_MinX)/2)*_Zoom-_DisplayRect.left, 
    			(_CenterY+(_MaxY-_MinY)/2)*_Zoom-_DisplayRect.top, mPaint);
    	if (mAngle!=0) _Canvas.restore(); 
	}
	@Override
	public void previewDraw(Canvas _Canvas, Rect _DisplayRect, float _Zoom, float _ParentAngle) {
		setPaint();
    	int _MinX,_MaxX,_MinY,_MaxY,_CenterX,_CenterY;
    	_MinX=mPreviewPointX[0];
    	_MaxX=mPreviewPointX[0];
    	_MinY=mPreviewPointY[0];
    	_MaxY=mPreviewPointY[0];
    	for(int i=1;i<mCountPoints;i++) {
    		_MinX = Math.min(_MinX, mPreviewPointX[i]);
    		_MaxX = Math.max(_MaxX, mPreviewPointX[i]);
    		_MinY = Math.min(_MinY, mPreviewPointY[i]);
    		_MaxY = Math.max(_MaxY, mPreviewPointY[i]);
    	}
    	_CenterX=_MinX+(_MaxX-_MinX)/2;
    	_CenterY=_MinY+(_MaxY-_MinY)/2;
    	if (mPreviewAngle!=0){
    		_Canvas.save();
    		_Canvas.rotate(mPreviewAngle,_CenterX*_Zoom-_DisplayRect.left,_CenterY*_Zoom-_DisplayRect.top);
    	}
    	_Canvas.drawRect(
    			(_CenterX-(_MaxX-_MinX)/2)*_Zoom-_DisplayRect.left, 
    			(_CenterY-(_MaxY-_MinY)/2)*_Zoom-_DisplayRect.top, 
    			(_CenterX+(_MaxX-_MinX)/2)*_Zoom-_DisplayRect.left, 
    			(_CenterY+(_MaxY-_MinY)/2)*_Zoom-_DisplayRect.top, mPaint);
    	if (mPreviewAngle!=0) _Canvas.restore(); 
	}
	@Override
	public void PreviewRotate(Point _Center, float fAngle) {
		mPreviewAngle=(int)(mAngle+fAngle);
	}
	@Override
	public void Rotate(Point _Center, float fAngle) {
		// The sum is truncated toward zero on each call, so fractional parts of the angle are
		// dropped step by step. The centre is refreshed afterwards.
		mAngle=(int)(mAngle+fAngle);
		mCenterPoint=getCenter();
	}
	public String onSave(int _Page)
	{
		int _MinX,_MaxX,_MinY,_MaxY,_CenterX,_CenterY;
    	_MinX=mPointX[0];
    	_MaxX=mPointX[0];
    	_MinY=mPointY[0];
    	_MaxY=mPointY[0];
    	for(int i=1;i<mCountPoints;i++) {
    		_MinX = Math.min(_MinX, mPointX[i]);
    		_MaxX = Math.max(_MaxX, mPointX[i]);
    		_MinY = Math.min(_MinY, mPointY[i]);
    		_MaxY = Math.max(_MaxY, mPointY[i]);
    	}
    	_CenterX=_MinX+(_MaxX-_MinX)/2;
    	_CenterY=_MinY+(_MaxY-_MinY)/2;
    	// The points are replaced by four fresh arrays, and the preview arrays hold zeros until
    	// something writes them again.
    	mCountPoints=4;
    	mPointX=new int[mCountPoints];
    	mPointY=new int[mCountPoints];
    	mPreviewPointX=new int[mCountPoints];
    	mPreviewPointY=new int[mCountPoints];
    	//Normieren Punkte
    	double fRadius;
    	double fOldAngle;
    	// Each corner is taken in polar form about the box centre, in degrees. With box
    	// (0,0)-(10,20), centre (5,10) and mAngle 90, corner (0,0) has radius about 11.18 and
    	// angle about -116.6, which turns to -26.6 and lands near (15,5).
    	fRadius=Math.sqrt((_MinX-_CenterX)*(_MinX-_CenterX)+(_MinY-_CenterY)*(_MinY-_CenterY));
    	fOldAngle=360.0*Math.atan2(_MinY-_CenterY,_MinX -_CenterX)/(Math.PI*2.0);
    	// mAngle is added, so each corner is turned about the centre as drawn, give or take the
    	// truncation toward zero by the int cast.
    	mPointX[0]=_CenterX+(int)(fRadius*Math.cos(Math.PI*2.0*(fOldAngle+mAngle)/360.0));
    	mPointY[0]=_CenterY+(int)(fRadius*Math.sin(Math.PI*2.0*(fOldAngle+mAngle)/360.0));

    	fRadius=Math.sqrt((_MinX-_CenterX)*(_MinX-_CenterX)+(_MaxY-_CenterY)*(_MaxY-_CenterY));
    	fOldAngle=360.0*Math.atan2(_MaxY-_CenterY,_MinX -_CenterX)/(Math.PI*2.0);
    	mPointX[1]=_CenterX+(int)(fRadius*Math.cos(Math.PI*2.0*(fOldAngle+mAngle)/360.0));
    	mPointY[1]=_CenterY+(int)(fRadius*Math.sin(Math.PI*2.0*(fOldAngle+mAngle)/360.0));

    	fRadius=Math.sqrt((_MaxX-_CenterX)*(_MaxX-_CenterX)+(_MaxY-_CenterY)*(_MaxY-_CenterY));
    	fOldAngle=360.0*Math.atan2(_MaxY-_CenterY,_MaxX -_CenterX)/(Math.PI*2.0);
    	mPointX[2]=_CenterX+(int)(fRadius*Math.cos(Math.PI*2.0*(fOldAngle+mAngle)/360.0));
    	mPointY[2]=_CenterY+(int)(fRadius*Math.sin(Math.PI*2.0*(fOldAngle+mAngle)/360.0));

    	fRadius=Math.sqrt((_MaxX-_CenterX)*(_MaxX-_CenterX)+(_MinY-_CenterY)*(_MinY-_CenterY));
    	fOldAngle=360.0*Math.atan2(_MinY-_CenterY,_MaxX -_CenterX)/(Math.PI*2.0);
    	mPointX[3]=_CenterX+(int)(fRadius*Math.cos(Math.PI*2.0*(fOldAngle+mAngle)/360.0));
    	mPointY[3]=_CenterY+(int)(fRadius*Math.sin(Math.PI*2.0*(fOldAngle+mAngle)/360.0));
    	// The angle now lives in the corner coordinates, so it is cleared to keep it from being
    	// applied twice.
    	mAngle=0;
    	
		String _Result="Po,"+super.onSave(_Page);
		return _Result;
	}
	public CDachskizzeDrawRechteck clone() throws CloneNotSupportedException
	{
		CDachskizzeDrawRechteck _Result;
		try {
			_Result = (CDachskizzeDrawRechteck)super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
			_Result = new CDachskizzeDrawRechteck();
		}
		return _Result;
	}
}
