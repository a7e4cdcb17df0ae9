package com.dalnodex.barcode;

/**
 * Single-method listener that gets the new rotation value on each change.
 */
public interface RotationCallback {

    //Wird aufgerufen, wenn sich die Rotation ändert
	void onRotationChanged(int rotation);
}
