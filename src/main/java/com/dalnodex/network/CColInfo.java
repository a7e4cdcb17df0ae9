/*
 * Plain mutable holder for a minimum width, a text size and four paddings.
 */
package com.dalnodex.network;

public class CColInfo
{
	// Attribute
	public int MinWidth;
	public float TextSize;

	public int PaddingLeft, PaddingRight;
	public int PaddingTop, PaddingBottom;
}
