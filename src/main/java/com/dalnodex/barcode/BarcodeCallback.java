/*
 * Callback contract for decoded barcode results and the candidate result points found while
 * scanning.
 */
package com.dalnodex.barcode;

import com.google.zxing.ResultPoint;
import com.journeyapps.barcodescanner.BarcodeResult;

import java.util.List;

public interface BarcodeCallback {

	//Rückgabe eines Barcodes
    void barcodeResult(BarcodeResult result);

    void possibleResultPoints(List<ResultPoint> resultPoints);
}
