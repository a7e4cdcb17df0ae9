/*
 * Assembles tuner frames one byte at a time, moving through Length, PayLoad and Crc states: one
 * length byte, up to 39 payload bytes held in a 40-char buffer, then two checksum bytes with the
 * low byte first. It computes a 16-bit CRC over the payload, processing bits most significant
 * first, with its start value and polynomial taken from a ValueRange. When the CRC matches, it
 * hands the payload to the listener's onFrame as two-digit hex strings; otherwise it reports
 * ErrChecksum. TunerHandler swaps in a fresh instance on synchronisation, which discards a partly
 * received frame.
 */
package Tuner;

import java.util.ArrayList;

class FrameDecoder implements TunerSource {
    private int expectedLength = 0; // length real data
    private int receivedCrc = 0;
    private FrameListener listener;
    private FrameField state = FrameField.Length; // first - Length
    private int position = 0;
    private char[] buffer = new char[40]; // buffer for data

    FrameDecoder() {
        for (int i = 0; i < 40; i++) { // clear the buffer
            buffer[i] = 0;
        }
    }

    public void setListener(FrameListener listener) {
        this.listener = listener;
    }

    /**
     * Processes a single incoming byte and builds frame data when complete.
     *
     * @param b next byte from the tuner
     */
    void feed(char b) {
        switch (state) {
            case Length:
                // Accepting only 0–39 keeps the payload inside the 40-char buffer; a rejected byte
                // leaves the state at Length, so the next byte is read as a length.
                if (b < 40) {
                    expectedLength = b;
                    // A zero length skips the payload and goes straight to the checksum bytes.
                    state = b == 0 ? FrameField.Crc : FrameField.PayLoad;
                } else {
                    reportError(TunerErrorData.ErrDataLength);
                }
                break;
            case PayLoad:
                if (position < expectedLength) {
                    buffer[position++] = b;
                }

                if (position == expectedLength) {
                    state = FrameField.Crc;
                }
                break;
            case Crc:
                // position doubles as the Crc sub-state: it equals expectedLength for the low
                // checksum byte, and the increment makes the next byte the high one.
                if (position == expectedLength) {
                    receivedCrc = b;
                    position++;
                } else if (position == expectedLength + 1) {
                    // The high byte is OR-ed in above the low one, so 0x34 followed by 0x12 gives
                    // 0x1234.
                    receivedCrc |= b << 8;

                    ValueRange range = new ValueRange();
                    char crc = range.min;
                    char currByte = buffer[0];
                    int crcLength = expectedLength;
                    int idx = 0;
                    while (crcLength-- > 0) {
                        currByte = buffer[idx++]; // next byte
                        for (int bit = 0; bit < 8; bit++) {
                            // Compares CRC bit 15, shifted down to bit 7, with bit 7 of the data
                            // byte; when they differ the polynomial is XOR-ed in after the shift.
                            // Because char is 16-bit unsigned, the left shift drops bit 15.
                            if ((((crc & 0x8000) >> 8) ^ (currByte & 0x80)) != 0) {
                                crc <<= 1;
                                crc ^= range.max;
                            }
                            else {
                                crc <<= 1;
                            }
                            // Bits shifted above bit 7 stay in currByte, but the 0x80 mask ignores
                            // them.
                            currByte <<= 1;
                        }
                    }

                    if (crc == receivedCrc) {
                        HexFrame frame = new HexFrame();
                        frame.bytes = new ArrayList<>();
                        for (int i = 0; i < expectedLength; i++) {
                            // Pads to two lowercase hex digits, so 0x0A becomes "a", then " a",
                            // then "0a".
                            String currByteString = String.format("%2s", Integer.
                                    toHexString(buffer[i] & 0xFF)).replace(" ", "0");
                            frame.bytes.add(currByteString);
                        }
                        // The listener must actually be a TunerHandler, or the cast throws
                        // ClassCastException.
                        if (listener != null) {
                            ((TunerHandler) listener).onFrame(frame);
                        }
                    } else {
                        reportError(TunerErrorData.ErrChecksum);
                    }
                }
                break;
        }
    }

    private void reportError(TunerErrorData error) {
        if (listener != null) {
            TunerErrorEventArgs args = new TunerErrorEventArgs();
            args.setError(error);
            ((TunerHandler) listener).onError(args);
        }
    }
}
