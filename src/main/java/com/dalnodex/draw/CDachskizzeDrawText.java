/*
 * Holds a text label anchored at its first point, with font size, bold flag, angle and colour,
 * read from and written to a comma-separated record that ends with '#'. parse fills the fields
 * block by block. draw and previewDraw render the label turned about its anchor, and getRect
 * estimates its unzoomed bounds for the rotated text. Rotate moves the points about a given centre
 * and adds to the angle, while PreviewRotate writes only the preview copies.
 */
package com.dalnodex.draw;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;

public class CDachskizzeDrawText extends CDachskizzeDrawBaseClass {

	public boolean mbBold=false;
	public int mFontSize=0;
	public String mText=new String();
	@Override
	public int parse(String _data,int nPosition)
	{
		char cCharacter;
		// Digits build nNumber in base ten, and a '-' anywhere in the field sets the sign: "-12,"
		// gives 12 with nNegative -1, which applies where a case multiplies by it.
		int nNumber=0;
		int nNegative=1;
		do
		{
			cCharacter = _data.charAt(nPosition);
			nPosition++;
			// A ',' or '#' closes the current block, so a comma inside the label text is taken as
			// a separator and never reaches mText.
			if (cCharacter==',' || cCharacter=='#'){
				switch (nBlock){
				case 0:
					mPage=Math.max(nNumber-1,0); //File normiert 1..n, interne Config normiert 0..n-1
					break;
				case 1:
					mLayer=nNumber;
					break;
				case 2: //Schriftgrad
					mFontSize=nNumber;
					break;
				case 3: //Bold ja/nein
					if (nNumber==0) //!=0 als true
						mbBold=false;
					else
						mbBold=true;
					break;
				case 4:
					// The file holds the angle with the opposite sign, and onSave negates it back.
					mAngle=-nNumber*nNegative;
					break;
				case 5:
					// Only block 5 allocates the two points, so it must come before blocks 6 to 8
					// write into them.
					mCountPoints=2;
					mPointX=new int[mCountPoints]; 
					mPointY=new int[mCountPoints];
					mPreviewPointX=new int[mCountPoints]; 
					mPreviewPointY=new int[mCountPoints];
					mPointX[0]=nNumber*nNegative;
					mPreviewPointX[0]=mPointX[0];
					break;
				case 6:
					mPointY[0]=(int)(nNumber*nNegative);
					mPreviewPointY[0]=mPointY[0];
					break;
				case 7:
					mPointX[1]=(int)(nNumber*nNegative);
					mPreviewPointX[1]=mPointX[1];
				case 8:
					mPointY[1]=(int)(nNumber*nNegative);
					mPreviewPointY[1]=mPointY[1];
					break;
				case 9:
					// The stored number has red in its lowest byte and blue in bits 16 to 23, the
					// reverse of the Color int layout.
					mColor=Color.rgb(nNumber & 0xFF, (nNumber>>8) & 0xFF, (nNumber>>16) & 0xFF);
					break;
				default:
					break;
				}
				nNumber=0;
				nNegative=1;
				nBlock++;
			}
			else if (nBlock<10)
			{
				if (cCharacter>='0' && cCharacter<='9')
				{
					nNumber=nNumber*10+(int)(cCharacter-48);
				}
				else if (cCharacter=='-')
				{
					nNegative=-1;
				}
			}
			else //Nur für Text!!!
				mText=mText+cCharacter;
		}
		while (cCharacter!='#');
		mCenterPoint=getCenter();
		mbTransparency=false;
		return nPosition;
	}

	@Override
	public void draw(Canvas _Canvas, Rect _DisplayRect, float _Zoom, float _ParentAngle) {
		setPaint();
		// The size is font size times 40 times zoom. The baseline is drawn bounds.height() below
		// the anchor, so the text hangs down from it.
		mPaint.setTextSize(mFontSize*10.0f*4f*_Zoom);
		mPaint.setFakeBoldText(mbBold);
		Rect bounds = new Rect(0,0,0,0);
		mPaint.getTextBounds(mText, 0, mText.length(), bounds);
    	if (mAngle!=0){
    		_Canvas.save();
    		_Canvas.rotate(mAngle,mPointX[0]*_Zoom-_DisplayRect.left,mPointY[0]*_Zoom-_DisplayRect.top);
    	}
    	_Canvas.drawText(mText, mPointX[0]*_Zoom-_DisplayRect.left,mPointY[0]*_Zoom-_DisplayRect.top+bounds.height(), mPaint);
    	if (mAngle!=0) _Canvas.restore();
	}
	@Override
	public void Rotate(Point _Center, float fAngle) {
		// Each point goes to polar form about _Center and back, truncated to int: (10,0) about
		// (0,0) turned by 90 becomes (0,10).
		for(int i=0;i<mCountPoints;i++)
		{
			//Normieren Punkte
			double fRadius=(float)Math.sqrt((mPointX[i]-_Center.x)*(mPointX[i]-_Center.x)+(mPointY[i]-_Center.y)*(mPointY[i]-_Center.y));
			double fOldAngle=(float)(360.0*Math.atan2(mPointY[i]-_Center.y,mPointX[i]-_Center.x)/(Math.PI*2.0)); 
			mPointX[i]=_Center.x+(int)(fRadius*Math.cos(Math.PI*2.0*(fAngle+fOldAngle)/360.0));
			mPointY[i]=_Center.y+(int)(fRadius*Math.sin(Math.PI*2.0*(fAngle+fOldAngle)/360.0));
		}
		mAngle=(int)(mAngle+fAngle);
	}
	@Override
	public void previewDraw(Canvas _Canvas, Rect _DisplayRect, float _Zoom, float _ParentAngle) {
		setPaint();
		mPaint.setTextSize(mFontSize*10.0f*4f*_Zoom);
		mPaint.setFakeBoldText(mbBold);
		Rect bounds = new Rect(0,0,0,0);
		mPaint.getTextBounds(mText, 0, mText.length(), bounds);
		if (mPreviewAngle!=0){
    		_Canvas.save();
    		_Canvas.rotate(mPreviewAngle,mPreviewPointX[0]*_Zoom-_DisplayRect.left,mPreviewPointY[0]*_Zoom-_DisplayRect.top);
    	}
    	_Canvas.drawText(mText, mPreviewPointX[0]*_Zoom-_DisplayRect.left,mPreviewPointY[0]*_Zoom-_DisplayRect.top+bounds.height(), mPaint);
    	if (mPreviewAngle!=0) _Canvas.restore();
	}
	@Override
	public void PreviewRotate(Point _Center, float fAngle) {
		// Reads the committed points and angle and writes only the preview copies, so successive
		// previews replace each other instead of adding up.
		for(int i=0;i<mCountPoints;i++)
		{ 
			//Normieren Punkte
			double fRadius=(float)Math.sqrt((mPointX[i]-_Center.x)*(mPointX[i]-_Center.x)+(mPointY[i]-_Center.y)*(mPointY[i]-_Center.y));
			double fOldAngle=(float)(360.0*Math.atan2(mPointY[i]-_Center.y,mPointX[i]-_Center.x)/(Math.PI*2.0)); 
			mPreviewPointX[i]=_Center.x+(int)(fRadius*Math.cos(Math.PI*2.0*(fAngle+fOldAngle)/360.0));
			mPreviewPointY[i]=_Center.y+(int)(fRadius*Math.sin(Math.PI*2.0*(fAngle+fOldAngle)/360.0));
		}
		mPreviewAngle=(int)(mAngle+fAngle);
	}
	@Override
	public Rect getRect(float _Zoom)
	{
		// _Zoom is not used and the size is set without zoom, so the box is in stored coordinates.
		// The four corners follow the baseline direction for the width and the perpendicular for
		// the height. With angle 0, anchor (5,5), width 100 and height 20, the result is
		// (5,5,105,25).
		if (mPaint==null) setPaint();
		mPaint.setTextSize(mFontSize*10.0f*4f);
		mPaint.setFakeBoldText(mbBold);
		Rect bounds = new Rect(0,0,0,0);
		mPaint.getTextBounds(mText, 0, mText.length(), bounds);
		int P0x=mPointX[0];
		int P0y=mPointY[0];
		int P1x=mPointX[0]+(int)(Math.cos(Math.PI*2.0*mAngle/360.0)*(float)bounds.width());
		int P1y=mPointY[0]+(int)(Math.sin(Math.PI*2.0*mAngle/360.0)*bounds.width());
		
		int P2x=P1x-(int)(Math.sin(Math.PI*2.0*mAngle/360.0)*bounds.height());
		int P2y=P1y+(int)(Math.cos(Math.PI*2.0*mAngle/360.0)*bounds.height());
		
		int P3x=mPointX[0]-(int)(Math.sin(Math.PI*2.0*mAngle/360.0)*bounds.height());
		int P3y=mPointY[0]+(int)(Math.cos(Math.PI*2.0*mAngle/360.0)*bounds.height());
		
		return new Rect(Math.min(Math.min(P0x, P1x), Math.min(P2x,P3x)),
						Math.min(Math.min(P0y, P1y), Math.min(P2y,P3y)),
						Math.max(Math.max(P0x, P1x), Math.max(P2x,P3x)),
						Math.max(Math.max(P0y, P1y), Math.max(P2y,P3y)));
	}
	public String onSave(int _Page)
	{
		String _Result=new String();
		// Zero fields are written empty, which parse reads back as zero. The page is written
		// 1-based and the angle is negated, mirroring parse.
		if ((mPage+1)!=0) _Result+=String.format("%d,",mPage+1); else _Result+=","; //File normiert 1..n, interne Config normiert 0..n-1
		if (mLayer!=0) _Result+=String.format("%d,",mLayer); else _Result+=",";
		if (mFontSize!=0) _Result+=String.format("%d,", mFontSize); else _Result = _Result.concat(",");
		if (mbBold==true) _Result = _Result.concat("1,"); else _Result = _Result.concat(",");
		if (mAngle!=0) _Result+=String.format("%d,",-mAngle); else _Result=_Result.concat(",");
		for(int i=0;i<mCountPoints;i++)
		{ 
			_Result+=String.format("%d,",mPointX[i]);
			_Result+=String.format("%d,",mPointY[i]);
		}
		// Swaps the low and high colour bytes back into file order and drops alpha, so
		// rgb(0x11,0x22,0x33) is written as 0x332211.
		if (mColor!=0) _Result+=String.format("%d,",((mColor & 0xFF)*65536+(mColor & 0xFF00)+(mColor & 0xFF0000)/65536));else _Result=_Result.concat(",");
		_Result+=mText;
		_Result+="#";
		return _Result;
	}
	public CDachskizzeDrawText clone() throws CloneNotSupportedException
	{
		CDachskizzeDrawText _Result;
		try {
			_Result = (CDachskizzeDrawText)super.clone();
			_Result.mbBold=mbBold;
			_Result.mFontSize=mFontSize;
			_Result.mText=mText;
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
			_Result = new CDachskizzeDrawText();
		}
		return _Result;
	}
}
