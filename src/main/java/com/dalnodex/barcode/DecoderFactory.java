package com.dalnodex.barcode;

import com.google.zxing.DecodeHintType;
import com.journeyapps.barcodescanner.Decoder;

import java.util.Map;

/**
 * Factory type; each createDecoder call is documented to return a new Decoder.
 */
public interface DecoderFactory {

    /**
	 * Erzeugt einen neuen {@link Decoder}
	 * @param baseHints - Zusätzliche Optionen zur Einstellung des Decoders
	 * @return Ein Decoder
	 */
    Decoder createDecoder(Map<DecodeHintType, ?> baseHints);
}
