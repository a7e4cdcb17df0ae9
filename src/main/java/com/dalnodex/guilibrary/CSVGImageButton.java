/*
 * An ImageButton subclass whose one constructor takes just a Context.
 */
package com.dalnodex.guilibrary;

import android.content.Context;
import android.widget.ImageButton;

public class CSVGImageButton extends ImageButton {
	
	public CSVGImageButton(Context context) {
		super(context);
	}
	
}
