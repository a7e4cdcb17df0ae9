/*
 * Base document whose methods draw a given page, draw its preview, and report its size at a zoom;
 * each body here is empty or returns null.
 */
package com.dalnodex.draw;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;

import java.util.List;

public class CBitmapDocument
{
	public void draw(Canvas _Canvas, int _page, Rect _DisplayRect, float _Zoom, List<Boolean> _LayerStates)
	{
	}

	public void previewDraw(Canvas _Canvas, int _page,Rect _DisplayRect, float _Zoom,List<Boolean> _LayerStates)
	{
	}
	
	public Point getSize(int _page, float _Zoom)
	{
		return null;
	}
}
