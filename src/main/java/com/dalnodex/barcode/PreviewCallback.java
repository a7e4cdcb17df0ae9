package com.dalnodex.barcode;

import com.journeyapps.barcodescanner.SourceData;

/**
 * Receives each preview frame as SourceData, plus any preview errors.
 */
public interface PreviewCallback {

    //Gibt die Möglichkeit, einen Fehler der Preview zu verarbeiten
	void onPreviewError(Exception e);

	void onPreview(SourceData cSourceData);
}
