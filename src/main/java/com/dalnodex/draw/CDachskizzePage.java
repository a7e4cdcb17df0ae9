package com.dalnodex.draw;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of a Dachskizze: its draw objects in drawing order and the orientation. Coordinates
 * are logical units; the page is 10000 x 14400, swapped for landscape.
 */
class CDachskizzePage extends CBitmapDocumentPage
{
	int mPageIndex;
	boolean mbPortrait;
	boolean mbChanged = false;
	List<CBitmapDrawBaseClass> mObjects = new ArrayList<CBitmapDrawBaseClass>();

	CDachskizzePage(int _PageIndex, boolean _Portrait)
	{
		mPageIndex = _PageIndex;
		mbPortrait = _Portrait;
	}

	void addObject(CBitmapDrawBaseClass _Object)
	{
		_Object.setPage(mPageIndex);
		mObjects.add(_Object);
		mbChanged = true;
	}

	/**
	 * A layer counts as visible when the list is null or has no entry for it.
	 */
	private boolean bIsLayerVisible(CBitmapDrawBaseClass _Object, List<Boolean> _LayerStates)
	{
		if (_LayerStates == null || _Object.mLayer >= _LayerStates.size())
			return true;

		return _LayerStates.get(_Object.mLayer);
	}

	@Override
	public void draw(Canvas mCanvas, Rect _DisplayRect, float _Zoom, List<Boolean> _LayerStates)
	{
		for (CBitmapDrawBaseClass _Object : mObjects)
		{
			if (bIsLayerVisible(_Object, _LayerStates))
				_Object.draw(mCanvas, _DisplayRect, _Zoom, 0f);
		}
	}

	@Override
	public void previewDraw(Canvas mCanvas, Rect _DisplayRect, float _Zoom, List<Boolean> _LayerStates)
	{
		for (CBitmapDrawBaseClass _Object : mObjects)
		{
			if (bIsLayerVisible(_Object, _LayerStates))
				_Object.previewDraw(mCanvas, _DisplayRect, _Zoom, 0f);
		}
	}

	/**
	 * The logical page size. CViewBitmapDocument.doCenter divides the view size by it to get the
	 * fitting zoom, so it does not depend on _Zoom (which is still -1 when a view first asks).
	 */
	@Override
	public Point getSize(float _Zoom)
	{
		if (mbPortrait)
			return new Point(10000, 14400);

		return new Point(14400, 10000);
	}

	/**
	 * Lets every visible object test itself against the box and returns the bounds of all selected
	 * objects; an empty Rect when none is selected.
	 */
	Rect selectObjects(Rect _SelectBox, int nTouchArea, List<Boolean> _LayerStates,
			List<CBitmapDrawBaseClass> _SelectedObjects, float _Zoom)
	{
		for (CBitmapDrawBaseClass _Object : mObjects)
		{
			if (bIsLayerVisible(_Object, _LayerStates))
				_Object.selectObjects(_SelectBox, nTouchArea, _SelectedObjects, _Zoom);
		}

		// Min/max by hand: Rect.union would skip the flat box of a horizontal or vertical line.
		Rect _Rect = null;
		for (CBitmapDrawBaseClass _Object : _SelectedObjects)
		{
			Rect _ObjectRect = _Object.getRect(_Zoom);
			if (_ObjectRect == null)
				continue;

			if (_Rect == null)
				_Rect = new Rect(_ObjectRect);
			else
			{
				_Rect.left = Math.min(_Rect.left, _ObjectRect.left);
				_Rect.top = Math.min(_Rect.top, _ObjectRect.top);
				_Rect.right = Math.max(_Rect.right, _ObjectRect.right);
				_Rect.bottom = Math.max(_Rect.bottom, _ObjectRect.bottom);
			}
		}
		return _Rect != null ? _Rect : new Rect();
	}

	void cutObjects(ArrayList<CBitmapDrawBaseClass> _Objects)
	{
		mObjects.removeAll(_Objects);
		mbChanged = true;
	}

	/**
	 * All objects except texts, each as "<type>,...#", in the format CDachskizze parses.
	 */
	String onSaveSkizze(int _Page)
	{
		String _Result = new String();
		for (CBitmapDrawBaseClass _Object : mObjects)
		{
			if (!(_Object instanceof CDachskizzeDrawText))
				_Result += _Object.onSave(_Page);
		}
		return _Result;
	}

	/**
	 * The texts only; they are stored in a string of their own.
	 */
	String onSaveText(int _Page)
	{
		String _Result = new String();
		for (CBitmapDrawBaseClass _Object : mObjects)
		{
			if (_Object instanceof CDachskizzeDrawText)
				_Result += _Object.onSave(_Page);
		}
		return _Result;
	}

	boolean bIsEmpty()
	{
		return mObjects.isEmpty();
	}

	boolean bIsChanged()
	{
		return mbChanged;
	}

	void StartPreview()
	{
		for (CBitmapDrawBaseClass _Object : mObjects)
			_Object.StartPreview();
	}

	boolean isPortraitMode()
	{
		return mbPortrait;
	}

	void setChanged()
	{
		mbChanged = true;
	}
}
