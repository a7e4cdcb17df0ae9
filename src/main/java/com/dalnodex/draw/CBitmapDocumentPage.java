/*
 * Base type for one page, with draw, preview-draw and zoomed-size methods; the bodies are empty
 * and getSize returns null.
 */
package com.dalnodex.draw;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;

import java.util.List;

public class CBitmapDocumentPage
{
	public void draw(Canvas mCanvas, Rect _DisplayRect, float _Zoom, List<Boolean> _LayerStates)
	{
	}

	public void previewDraw(Canvas mCanvas, Rect _DisplayRect, float _Zoom,List<Boolean> _LayerStates)
	{
	}
	
	public Point getSize(float _Zoom)
	{
		return null;
	}
}
