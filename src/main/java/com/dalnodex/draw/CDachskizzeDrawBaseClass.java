/*
 * Holds the numbers shared by this package's sketch shapes and converts them to and from a
 * comma-separated text record ending in '#'. parse and onSave use the same field order, so a saved
 * record reads back to the same values. setPaint turns the style fields into mPaint for the
 * subclasses' drawing, while draw and previewDraw do nothing here.
 */
package com.dalnodex.draw;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;

public class CDachskizzeDrawBaseClass extends CBitmapDrawBaseClass {

	public int mSymbolnummer;
	int mGruppennummer;
	int mSchornsteinnummer;
	
	
	/**
	 * Reads one record from index nPosition and returns the index just after its '#'. Digits form
	 * a decimal number, a '-' makes it negative, and other characters are skipped. Each ',' or '#'
	 * stores the number in the field picked by nBlock, which is then incremented. An empty field
	 * stores 0.
	 */
	public int parse(String _data, int nPosition) {	    	
    	int nNumber = 0;
    	int nSign = 1;
    	char cCharacter;
		do {
			cCharacter = _data.charAt(nPosition);
			nPosition++;
			switch (cCharacter) {
				case ',':
				case '#':
					switch (nBlock) { 
						case 0: mSymbolnummer = nNumber; break;
						case 1: mGruppennummer = nNumber; break;
						case 2: mSchornsteinnummer = nNumber; break;
						case 3: mPage = Math.max(nNumber-1, 0); break;
						case 4: mLayer = nNumber;break;
						case 5: mRadius = nNumber;break;
						// Red is the low byte, then green, then blue, so 255 gives red and 65280
						// gives green.
						case 6: mColor = Color.rgb(nNumber % 256, (nNumber / 256) % 256, (nNumber / 65536) % 256);break;
						case 7: mTypeOfLine = nNumber;break;
						case 8: mThickness = nNumber;break;
						case 9: mAngle = nSign * nNumber;break;		
						case 10: 
							if (nNumber != 0) {
								mbTransparency = true;
							} else {
								mbTransparency = false;
							}
							break;
						case 11: 
							// The count allocates the point arrays. Later blocks alternate X and
							// Y, so block 15 is the Y of point 1, and blocks past the count are
							// dropped.
							mCountPoints = nNumber;
							mPointX = new int[nNumber];
							mPointY = new int[nNumber];
							mPreviewPointX = new int[nNumber];
							mPreviewPointY = new int[nNumber];
							break;
						default:
							if ((nBlock-12)/2 < mCountPoints) {
								if ((nBlock-12)%2 == 0) {
										mPointX[(nBlock-12)/2] = nNumber * nSign;
										mPreviewPointX[(nBlock-12)/2] = mPointX[(nBlock-12)/2];
								} else {
									mPointY[(nBlock-12)/2] = nNumber * nSign;
									mPreviewPointY[(nBlock-12)/2] = mPointY[(nBlock-12)/2];
								}							
							} 
								
							break;
					}
					nNumber = 0;
					nSign = 1;
					nBlock++;		
				break;				
				default:
					if (cCharacter < 48 || cCharacter > 57) { //0..9
						if (cCharacter == '-') {
							nSign = -1;
						}					
					} else {
						nNumber = nNumber*10 + (cCharacter-48);	
					}
			}
		} while (cCharacter != '#');
		mCenterPoint = getCenter();
		return nPosition;
	}

	/**
	 * Creates mPaint once, then reapplies colour, width and style on each call, and transparency
	 * means outline only. A line type other than 0, 1 or 2 keeps the previous path effect.
	 */
	@Override
	public void setPaint() {
		if (mPaint == null) {
			mPaint = new Paint();
			mPaint.setAntiAlias(true);			
		} 
		mPaint.setColor(mColor);
		
		mPaint.setStrokeWidth(mThickness);
		if (mbTransparency) {
			mPaint.setStyle(Paint.Style.STROKE);
		} else {
			mPaint.setStyle(Paint.Style.FILL);
		}
		switch (mTypeOfLine) {
		case 0: mPaint.setPathEffect(null); break;
		case 1: mPaint.setPathEffect(new DashPathEffect(new float[] {5, 10, 15, 20}, 0)); break; 
		case 2:mPaint.setPathEffect(new DashPathEffect(new float[] {10, 20}, 0)); break; //gestrichelt
		}
	}
	
	@Override
	public void draw(Canvas _Canvas, Rect _DisplayRect, float _Zoom, float _ParentAngle) {
		
	}

	@Override
	public void previewDraw(Canvas _Canvas, Rect _DisplayRect, float _Zoom, float _ParentAngle) {
		
	}
	
	/**
	 * Writes the fields in parse's order and leaves zero fields empty, since parse reads those as
	 * 0. The point count and all signed coordinates are always written.
	 */
	@Override
	public String onSave(int _Page) {
		String _Result = new String();
		if (mSymbolnummer != 0) {
			_Result += String.format("%d,", mSymbolnummer);
		} else {
			_Result += ",";
		}
		if (mGruppennummer != 0) {
			_Result += String.format("%d,", mGruppennummer);
		} else {
			_Result += ",";
		}
		if (mSchornsteinnummer != 0) {
			_Result += String.format("%d,", mSchornsteinnummer);
		} else {
			_Result += ",";
		}
		if (mPage+1 != 0) {
			_Result += String.format("%d,", mPage+1);
		} else {
			_Result += ",";
		}
		if (mLayer != 0) {
			_Result += String.format("%d,", mLayer);
		} else {
			_Result += ",";
		}
		if (mRadius != 0) {
			_Result += String.format("%d,", mRadius);
		} else {
			_Result += ",";
		}
		if (mColor != 0) {
			// Reorders Android's red-high colour into the red-low form parse reads, so
			// Color.rgb(255,0,0) saves as 255.
			_Result += String.format("%d,", (mColor & 0xff) * 65536 + (mColor & 0xff00) + (mColor & 0xff0000) / 65536);
		} else {
			_Result += ",";
		}
		if (mTypeOfLine != 0) {
			_Result += String.format("%d,", mTypeOfLine);
		} else {
			_Result += ",";
		}
		if (mThickness != 0) {
			_Result += String.format("%d,", mThickness);
		} else {
			_Result += ",";
		}
		if (mAngle != 0) {
			_Result += String.format("%d,", mAngle);
		} else {
			_Result += ",";
		}
		if (mbTransparency) {
			_Result += "1,";
		} else {
			_Result += ",";
		}	
		_Result += String.format("%d,", mCountPoints);
		for (int i=0; i<mCountPoints; i++) {
			_Result += String.format("%d,",mPointX[i]);
			_Result += String.format("%d,",mPointY[i]);
		}
		
		return  _Result + "#";
	}
	
	
	/**
	 * Adds the three numbers of this class to super.clone's copy. If cloning fails, it returns a
	 * new default instance.
	 */
	@Override
	public CDachskizzeDrawBaseClass clone() throws CloneNotSupportedException {
		CDachskizzeDrawBaseClass _Result;
		try {
			_Result = (CDachskizzeDrawBaseClass) super.clone();
			_Result.mSymbolnummer = mSymbolnummer;
			_Result.mGruppennummer = mGruppennummer;
			_Result.mSchornsteinnummer = mSchornsteinnummer;			
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
			_Result = new CDachskizzeDrawBaseClass();
		}
		return _Result;
	}
	
}
