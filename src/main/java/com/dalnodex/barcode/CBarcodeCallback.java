/*
 * Callback contract with the same two methods: a decoded barcode result and the possible result
 * points.
 */
package com.dalnodex.barcode;

import com.google.zxing.ResultPoint;
import com.journeyapps.barcodescanner.BarcodeResult;

import java.util.List;

public interface CBarcodeCallback {

	//Rückgabe eines Barcodes
    void barcodeResult(BarcodeResult result);

    void possibleResultPoints(List<ResultPoint> resultPoints);
}
