package com.dalnodex.barcode;

/**
 * Receives each preview frame as CSourceData, plus any preview errors.
 */
public interface PreviewCallback {

    //Gibt die Möglichkeit, einen Fehler der Preview zu verarbeiten
	void onPreviewError(Exception e);

	void onPreview(CSourceData cSourceData);
}
