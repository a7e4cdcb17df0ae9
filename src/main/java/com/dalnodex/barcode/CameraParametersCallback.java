/*
 * Hook that receives camera parameters and returns the parameters to use.
 */
package com.dalnodex.barcode;

import android.hardware.Camera;

public interface CameraParametersCallback {
    Camera.Parameters changeCameraParameters(Camera.Parameters parameters);
}
