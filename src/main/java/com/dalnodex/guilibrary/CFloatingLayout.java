package com.dalnodex.guilibrary;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Flow layout: children keep their natural size and wrap into rows, or into columns when onMeasure
 * sees vertical orientation. With an aspect ratio from setAspectRatio, onMeasure picks the wrap
 * size from the children's total area.
 */
public class CFloatingLayout extends LinearLayout {
	
	public CFloatingLayout(Context context) {
		super(context);
	}
	
	int nAspectRatioX = 0;
	int nAspectRatioY = 0;
	
	public void setAspectRatio ( int x, int y) 
	{
		nAspectRatioX = x;
		nAspectRatioY = y;
	}
	  

	 @Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
	      final int paddingLeft = getPaddingLeft();
	      final int paddingTop = getPaddingTop();
	      final int paddingRight = getPaddingRight();
	      final int paddingBottom = getPaddingBottom();
	      final int childTop = paddingTop;
	      final int childLeft = paddingLeft;
	      final int childBottom = (b - t) - paddingBottom;
	      final int childRight = (r - l) - paddingRight;
	      final int childHeight = childBottom - childTop;
	      final int childWidth = childRight - childLeft;
	      int nPositionX = paddingLeft;
	      int nPositionY = paddingTop;
	      int nNextPositionY = 0;
	      int nNextPositionX = paddingLeft;
	       
	      final int count = getChildCount();
	       
	      // Place the children side by side and wrap to a new line when the right edge is reached;
	      // in vertical orientation stack them and wrap to a new column at the bottom edge
	      for (int i = 0; i < count; i++) {
	    	  
	        final View child = getChildAt(i);
	        if (child.getVisibility() != GONE) {
	        	// UNSPECIFIED mode lets the child report its natural size; the sizes act only as
	        	// hints.
	        	measureChild(child,
						MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.UNSPECIFIED),
						MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.UNSPECIFIED));
	        	if (getOrientation() == VERTICAL)
	        	{
	        		if (nPositionY + child.getMeasuredHeight() > childBottom)
	        		{
	        			nPositionY = childTop;
	        			nPositionX = nNextPositionX;
	        		}
	        		child.layout(nPositionX, nPositionY, nPositionX + child.getMeasuredWidth(), nPositionY + child.getMeasuredHeight());
	        		nPositionY += child.getMeasuredHeight();
	        		nNextPositionX = Math.max(child.getMeasuredWidth() + nPositionX, nNextPositionX);
	        		continue;
	        	}
	        	if (nPositionX + child.getMeasuredWidth() > childRight ) 
	        	{
	        		nPositionX = childLeft;
	        		nPositionY = nNextPositionY;
	        	}
	          child.layout(nPositionX, nPositionY, nPositionX + child.getMeasuredWidth(), nPositionY + child.getMeasuredHeight());
	          nPositionX += child.getMeasuredWidth();
	          nNextPositionY = Math.max( child.getMeasuredHeight() + nPositionY, nNextPositionY);
	        }
	      }
	      
	    }
		int nRows=0;
		int nColumns = 0;
	    

	    @Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

	        @SuppressWarnings("unused")
			int widthMode = MeasureSpec.getMode(heightMeasureSpec);
			int maxHeight = MeasureSpec.getSize(heightMeasureSpec);
	    	@SuppressWarnings("unused")
			int heightMode = MeasureSpec.getMode(heightMeasureSpec);
			int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
	    	 
	        // The total height of this grid view
	    	int nHeight = 0;
	        int nWidth = 0;
	        // This view group can have several rows, and each row can 
	        // have different heights
	        int nPerRowHeight = 0;
	        int nPerRowWidth = 0;
	        
	        // The total width of this gridview is the maximum width
	        // of all rows
	        int columnMaxWidth = 0;

	        int childState = 0;
	        
	        int nRealChildren = 0;
	        // Get number of children
	    	int nChildCount = getChildCount();
	        int [] nChildHeight = new int [nChildCount];
	        int [] nChildWidth = new int [nChildCount];
	        int [] nChildState = new int [nChildCount];
	        int nArea = 0;
	        // Measure all children; hidden ones are marked with -1
	    	for ( int i=0 ; i < nChildCount; i++)
	        {   
	    		final View child = getChildAt(i);
	            
	            if (child.getVisibility() == GONE) {
	            	nChildHeight[i] = -1;
	            	nChildWidth[i] = -1;
			        continue;
	            } else {

	            	// A measure spec of 0 is UNSPECIFIED with size 0, so each child reports its
	            	// natural size.
	            	measureChild(child, 0, 0);
	            	nChildHeight[i] = child.getMeasuredHeight();
	            	nChildWidth[i] = child.getMeasuredWidth();
	            	nChildState[i] = child.getMeasuredState();
	            	
	            	nArea += (nChildHeight[i] * nChildWidth[i] );
	            	
	        		nRealChildren++;
	            }
	        }
	          int i =0;
	          int nCurrentColumn=0;
	          int nRowCount = 0;
	          int nColumnCount = 0;
	        // With an aspect ratio set, derive the available size from the total area of the children
	    	if (( nAspectRatioX != 0 ) && (nAspectRatioY != 0) )
	    	{
	    		
	    		// Works out to sqrt(nArea*X/Y). Example: area 40000 with ratio 2:1 gives maxWidth
	    		// sqrt(80000) = 282 and maxHeight 141. With a zero result the height is left at 0,
	    		// so no wrapping takes place.
	    		maxWidth = (int) Math.sqrt((double) nArea * nAspectRatioX / nAspectRatioY);
	    		
	    		maxHeight = maxWidth > 0 ? nArea/maxWidth : 0;
	    	}
	    	if ( getOrientation() == HORIZONTAL)
	    	{
	        for ( i=0 ; i < nChildCount ; i++)				             
	        {

	            if (nChildHeight[i] == -1) {
			        continue;
	            }
	            // Wrap to a new row when the child does not fit into the current one
	            if ( maxWidth > 0 )
	            {
		            if ( nChildWidth[i] + nWidth > maxWidth )
		            {
		            	nWidth = 0;
		            	// Each finished row adds its tallest height, then the next row starts afresh.
		            	nHeight += nPerRowHeight;
		            	nPerRowHeight = 0;
		            	nRowCount++;
		            	nColumnCount = Math.max(nColumnCount, nCurrentColumn) ;
		            }
		            
		            nWidth+=nChildWidth[i];
		            columnMaxWidth = Math.max(columnMaxWidth, nWidth);	            		                
		            nCurrentColumn++;

	            } else
	            {
	            	nWidth+=nChildWidth[i];
		            columnMaxWidth = nWidth;
		            nCurrentColumn++;
		            nColumnCount = nCurrentColumn;
	            	       		                
	            }
	            
	            nPerRowHeight = Math.max(nPerRowHeight, nChildHeight[i]);

	            childState = combineMeasuredStates(childState, nChildState[i]);
	        }

	        // getMeasuredState keeps the height flag in low bits; shifting it by
	        // MEASURED_HEIGHT_STATE_SHIFT puts it where resolveSizeAndState carries it into the
	        // measured height.
	        setMeasuredDimension(resolveSizeAndState(columnMaxWidth, widthMeasureSpec, childState), 
	                             resolveSizeAndState(nHeight + nPerRowHeight, heightMeasureSpec, childState << MEASURED_HEIGHT_STATE_SHIFT));
	    	}
	    	else
	    	{
	    	for ( i=0 ; i < nChildCount ; i++)				             
	        {
	            if (nChildHeight[i] == -1) {
			        continue;
	            }
	            
	            // Wrap to a new column when the child does not fit into the current one
	            if ( maxHeight > 0 )
	            {
		            if ( nChildHeight[i] + nHeight > maxHeight )
		            {
		            	nHeight = 0;
		            	nWidth += nPerRowWidth;
		            	nPerRowWidth = 0;
		            	nColumnCount++;
		            }
		            
		            nHeight+=nChildHeight[i];
		            // In this branch columnMaxWidth holds the tallest column height, which becomes
		            // the measured height.
		            columnMaxWidth = Math.max(columnMaxWidth, nHeight);	            		                
		        } else
	            {
	            	nHeight+=nChildHeight[i];
		            columnMaxWidth = nHeight;
	            }
    	          
	            nPerRowWidth = Math.max(nPerRowWidth, nChildWidth[i]);

	            childState = combineMeasuredStates(childState, nChildState[i]);
	        }

	        // Width is the finished columns plus the current one.
	        setMeasuredDimension(resolveSizeAndState(nWidth + nPerRowWidth, widthMeasureSpec, childState), 
	                             resolveSizeAndState(columnMaxWidth, heightMeasureSpec, childState << MEASURED_HEIGHT_STATE_SHIFT));
	    	}
	        
	    }
}
