/*
 * Ranks camera preview sizes by how close they are to the viewfinder size, and maps the chosen
 * preview onto the whole viewfinder, ignoring aspect ratio.
 */
package com.dalnodex.barcode;

import android.graphics.Rect;

import com.journeyapps.barcodescanner.Size;
import com.journeyapps.barcodescanner.camera.PreviewScalingStrategy;

public class FitXYStrategy extends PreviewScalingStrategy  {

    private static final String TAG = FitXYStrategy.class.getSimpleName();

    private static float absRatio(float ratio) {
        return ratio < 1.0f ? 1.0f / ratio : ratio;
    }

    @Override
    protected float getScore(final Size size, final Size desired) {
        if(size.width > 0 && size.height > 0) {
	        float scaleWidth = (float)size.width / (float)desired.width;
	        float scaleHeight = (float)size.height / (float)desired.height;
	        scaleWidth = absRatio(scaleWidth);
	        scaleHeight = absRatio(scaleHeight);
	        // For 1280x720 against 1920x1080, both scales fold to 1.5, so the scale score is
	        // 1/1.5/1.5 ≈ 0.44; an exact size scores 1.
	        float scaleError = 1 / (scaleWidth) / scaleHeight;
	
	        float ratio = (float)size.width / (float)size.height;
	        float ratioDiff = (float)desired.width / (float)desired.height;
	
	        ratio = ratio / ratioDiff;
	        ratio = absRatio(ratio);
	        // An aspect mismatch is cubed, so it outweighs a size mismatch.
	        float ratioError = 1.0f / ratio / ratio / ratio;
	        return scaleError * ratioError;
        }
        else {
        	// Sizes with a zero or negative side score 0.
        	return 0;
        }
    }

    @Override
    public Rect scalePreview(Size previewSize, Size viewfinderSize) {
    	return new Rect(0, 0, viewfinderSize.width, viewfinderSize.height);
    }
}
