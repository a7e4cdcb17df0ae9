/*
 * Builds a nine-page sketch from a serialized shape string, a text string and a settings string,
 * and forwards drawing, selection, editing and saving to the page picked by index. The constructor
 * scans the shape string for a type tag ending at a comma, hands the rest to that shape's parser,
 * which returns where scanning resumes, and files the shape on the page its own mPage names.
 * Saving concatenates each page's output in page order 0 to 8.
 */
package com.dalnodex.draw;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

public class CDachskizze extends CBitmapDocument
{
	/**
	 * Fixed at nine pages; every page index passed to these methods must be 0 to 8 or the array
	 * access throws.
	 */
	CDachskizzePage[] mPages=new CDachskizzePage[9];
	boolean bPortrait=true;
	
	public CDachskizze(String _data,String _texte,String _einstellungen)
	{
		// Only the first character counts: '1' selects landscape, any other selects portrait; null
		// or empty keeps the portrait default.
		if(_einstellungen!=null)
		{
			if(_einstellungen.length()>=1)
				if(_einstellungen.charAt(0)=='1')
					bPortrait=false;
				else
					bPortrait=true;
		}
		for(int i=0;i<9;i++)
		{
			// Pages exist before parsing so parsed shapes can be filed by index.
			mPages[i]=new CDachskizzePage(i,bPortrait);
		}
		int nLength;
		int nPosition;
		if(_data!=null)
		{
			nLength = _data.length();
			nPosition = 0;

			String _ObjectTyp = new String("");

			while(nPosition < nLength)
			{	
				char cCharacter = _data.charAt(nPosition++);

				// '#' starts a new tag, other characters build it, and ',' ends it. Example:
				// "#Li," leaves tag "Li" and the line parser reads from just after the comma.
				switch(cCharacter)
				{
				case '#':
					_ObjectTyp = "";
					break;
				case ',':
					if(_ObjectTyp.equals("Li"))
					{
						CDachskizzeDrawLinie _object = new CDachskizzeDrawLinie();
						nPosition = _object.parse(_data,nPosition);
						mPages[_object.mPage].addObject(_object);
					}
					else if(_ObjectTyp.equals("Re"))
					{
						CDachskizzeDrawRechteck _object = new CDachskizzeDrawRechteck();
						nPosition = _object.parse(_data,nPosition);
						mPages[_object.mPage].addObject(_object);
					}
					else if(_ObjectTyp.equals("Po"))
					{
						CDachskizzeDrawPolygon _object = new CDachskizzeDrawPolygon();
						nPosition = _object.parse(_data,nPosition);
						// Polygons and polylines get their stored angle applied to the points
						// around their box center, so they are kept with angle 0.
						_object.Rotate(_object.getCenter(),_object.mAngle);
						_object.mAngle=0;
						mPages[_object.mPage].addObject(_object);
					}
					else if(_ObjectTyp.equals("Pl"))
					{
						CDachskizzeDrawPolyline _object = new CDachskizzeDrawPolyline();
						nPosition = _object.parse(_data,nPosition);
						_object.Rotate(_object.getCenter(),_object.mAngle);
						_object.mAngle=0;
						mPages[_object.mPage].addObject(_object);
					}
					else if(_ObjectTyp.equals("VD"))
					{
						CDachskizzeDrawVertikaleDoppellinie _object = new CDachskizzeDrawVertikaleDoppellinie();
						nPosition = _object.parse(_data,nPosition);
						mPages[_object.mPage].addObject(_object);
					}
					else if(_ObjectTyp.equals("HD"))
					{
						CDachskizzeDrawHorizontaleDoppellinie _object = new CDachskizzeDrawHorizontaleDoppellinie();
						nPosition = _object.parse(_data,nPosition);
						mPages[_object.mPage].addObject(_object);
					}
					else if(_ObjectTyp.equals("Pu"))
					{
						CDachskizzeDrawPunkt _object = new CDachskizzeDrawPunkt();
						nPosition = _object.parse(_data,nPosition);
						mPages[_object.mPage].addObject(_object);
					}
					else if(_ObjectTyp.equals("Kr"))
					{
						CDachskizzeDrawKreis _object = new CDachskizzeDrawKreis();
						nPosition = _object.parse(_data,nPosition);
						mPages[_object.mPage].addObject(_object);
					}
					else if(_ObjectTyp.equals("Sy"))
					{
						CDachskizzeDrawSymbol _object = new CDachskizzeDrawSymbol();
						nPosition = _object.parse(_data,nPosition);
						mPages[_object.mPage].addObject(_object);
					}
					// Unknown tags are dropped here without parsing, and scanning goes on at the
					// next character.
					_ObjectTyp = new String("");
					break;
				default:
					_ObjectTyp += cCharacter;
				}
			}
			}
			if(_texte!=null)
			{
				nLength = _texte.length();
				nPosition = 0;

				// Texts follow one another with no separator; each parse must advance nPosition or
				// this loop never ends.
				while(nPosition < nLength)
				{
					CDachskizzeDrawText _Text = new CDachskizzeDrawText();
					nPosition = _Text.parse(_texte,nPosition);
					mPages[_Text.mPage].addObject(_Text);
				}

			}
			
	}
	
	public void draw(Canvas _Canvas, int _page, Rect _DisplayRect, float _Zoom, List<Boolean> _LayerStates)
	{
		mPages[_page].draw(_Canvas, _DisplayRect, _Zoom, _LayerStates);
	}

	public void previewDraw(Canvas _Canvas, int _page,Rect _DisplayRect, float _Zoom,List<Boolean> _LayerStates)
	{
		mPages[_page].previewDraw(_Canvas, _DisplayRect, _Zoom, _LayerStates);
	}
	
	public Point getSize(int _page, float _Zoom)
	{
		return mPages[_page].getSize(_Zoom);
	}
	
	public Rect selectObjects(Rect _SelectBox, int nTouchArea, int _Page, List<Boolean> _LayerStates,
			List<CBitmapDrawBaseClass> _SelectedObjects,float _Zoom)
	{
		return mPages[_Page].selectObjects(_SelectBox, nTouchArea, _LayerStates, _SelectedObjects,_Zoom);
	}
	
	public void addObject(int _Page,CBitmapDrawBaseClass cBitmapDrawBaseClass)
	{
		mPages[_Page].addObject(cBitmapDrawBaseClass);
	}
	
	public void cutObjects(int _Page,ArrayList<CBitmapDrawBaseClass> mSelectedObjects)
	{
		mPages[_Page].cutObjects(mSelectedObjects);
	}
	
	/**
	 * Pages are appended in index order 0 to 8, and each page receives its own index when
	 * producing its output.
	 */
	public String onSaveSkizze()
	{
		String _Result=new String();
		for(int i=0;i<9;i++)
		{
			_Result+=mPages[i].onSaveSkizze(i);
		}
		return _Result;
	}

	public String onSaveText()
	{
		String _Result=new String();
		for(int i=0;i<9;i++)
		{
			_Result+=mPages[i].onSaveText(i);
		}
		return _Result;
	}

	/**
	 * Breaks out and returns false at the first non-empty page; returns true only after page 8
	 * also reports empty.
	 */
	public boolean bIsEmpty()
	{
		for(int i=0;i<9;i++)
			if(!mPages[i].bIsEmpty())
				break;
			else if(i==8)
				return true;
		
		return false;
	}
	
	/**
	 * True as soon as any page reports a change.
	 */
	public boolean bIsChanged()
	{
		for(int i=0;i<9;i++)
			if(mPages[i].bIsChanged())
				return true;
		
		return false;
	}

	public void StartPreview(int _Page)
	{
		mPages[_Page].StartPreview();
	}
	
	public boolean isPortraitMode(int _Page)
	{
		return mPages[_Page].isPortraitMode();
	}
	
	/**
	 * Marks all nine pages as changed.
	 */
	public void setChanged()
	{
		for(int i=0;i<9;i++)
			mPages[i].setChanged();
	}
}
