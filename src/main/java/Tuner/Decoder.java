/*
 * After sync, turns the sample stream into bytes, using one correlation window per bit. start sets
 * the fractional position and step. Each decode call then works while the SampleBuffer holds more
 * than a window: it copies a window around the expected bit, correlates it with the sync pattern,
 * and sets the bit by whether the positive or negative peak dominates. Every sixteen bits form two
 * 8-bit codewords, which map to nibbles by nearest Hamming distance against crcValues. The
 * peak-weighted mean offset then corrects the position before the byte, error count and drift go
 * to the listener. buffer and window are static, so all instances share them.
 */
package Tuner;

/// <summary>
/// Decodes the signal stream into nibbles
/// </summary>
class Decoder
{

    /**
     * Static, so the most recent constructor decides which buffer every Decoder reads.
     */
    private static         SampleBuffer buffer;
    private                DecodeListener listener;
    private                int windowlength;
                           /**
                            * Margin in samples on each side of the pattern in a window. It is also
                            * subtracted from peak indices, so a peak at index offset means the bit
                            * arrived on time.
                            */
                           int offset;
    /**
     * Set by TunerController before start. It scales the per-bit step.
     */
    double rate;
    private                Correlator templateCorrelator;
    private                CorrelationResult correlation;
    private                BitAccumulator bitAccumulator;
    private                int bitIndex;
    /**
     * Absolute sample position, counting discarded samples, where the next bit is expected.
     */
    private                double position;
    private                double avRate;
    private                double increment;
    private                double sum;
    private                double accumulatedRate;
    private static short[]  window = null;


    /**
     * Sixteen codewords; a codeword's index is the nibble value it stands for.
     */
    private int[] crcValues = new int[]
            {
      0,   //0x0
      135, //0x1
      153, //0x2
      30,  //0x3
      170, //0x4
      45,  //0x5
      51,  //0x6
      180, //0x7
      75,  //0x8
      204, //0x9
      210, //10
      85,  //11
      225, //12
      102, //13
      120, //14
      255  //15
            };
    /// <summary>
    /// Konstruktor für die Decodierung, erhält den Samplepuffer
    /// </summary>
    Decoder(SampleBuffer sampleBuffer)
    {
       buffer = sampleBuffer;
       offset = TunerConstants.frameCount;
       // Example: a 100-sample pattern with offset 10 gives 120-sample windows, so the correlator
       // tests 20 positions.
       windowlength = FrameSyncPattern.getInstance().pattern.length + offset * 2;  //Musterlänge + Overhang Begin+Ende

       templateCorrelator = new Correlator(FrameSyncPattern.getInstance().pattern);
       correlation = new CorrelationResult();
       bitAccumulator = new BitAccumulator();
    }

    public void setListener(DecodeListener listener)
    {
        this.listener = listener;
    }

    void start(int startpos, FrameData frame)
    {
        increment = frame.scale;
        bitIndex = 0;
        sum = 0.0;
        avRate = 0.0;
        accumulatedRate = 0.0;
        position = startpos;
    }

    /// <summary>
    /// Liest die Positionen von Maximum/Minimum je Bit ein und berechnet daraus
    /// das gewichtete Mittel für die Position des nächsten Bytes
    /// </summary>
    void decode() {
        while (buffer.samples.size() > windowlength) {
            char byteResult;
            int errorCount;
            int correlatorstart=0;
            // Converts the absolute position to a buffer index by subtracting consumed. It backs
            // off by offset so the expected start sits offset samples into the window, and clamps
            // at 0.
            int windowstart = (int) Math.floor(position) - buffer.consumed - offset;
            if (windowstart < 0) windowstart=0;
            window = buffer.copyRange(windowstart, windowlength);
            if (window == null) {
                break;
            }
            correlation = templateCorrelator.correlate(window, correlatorstart, windowlength);
            // Drops everything up to the end of this pattern. consumed grows by the same amount,
            // so the next conversion stays aligned.
            buffer.discard(windowstart + FrameSyncPattern.getInstance().pattern.length);
            // Slot 0–15 of the current 16-bit group; bits 0–7 form the low codeword and bits 8–15
            // the high one.
            int num = bitIndex % 16;
            bitAccumulator.maxValues[num] = correlation.maxValue;
            bitAccumulator.maxIndices[num] = correlation.maxIndex;
            bitAccumulator.minValues[num] = correlation.minValue;
            bitAccumulator.minIndices[num] = correlation.minIndex;
            //--------- Bit in Bit-Array setzen, wenn als 1 erkannt, wenn 0, dann setze Bit auf 0

            if (correlation.maxValue > correlation.minValue * -1) {
                bitAccumulator.bits = (char) ((bitAccumulator.bits) | (1 << num));
                // Accumulates drift weighted by peak strength. Example with offset 10: peaks at 12
                // (weight 3) and 8 (weight 1) give (2·3 − 2·1)/4 = 1 sample late.
                sum += (bitAccumulator.maxIndices[num] - offset) * (double) bitAccumulator.maxValues[num];
                accumulatedRate += bitAccumulator.maxValues[num];
            } else {
                bitAccumulator.bits = (char) (bitAccumulator.bits & ~(1 << num));
                sum += (bitAccumulator.minIndices[num] - offset) * (double) (bitAccumulator.minValues[num] * -1);
                accumulatedRate += bitAccumulator.minValues[num] * -1;
            }

            if (num >= 15 && bitIndex > 0) {
                // The offset argument picks accumulator slots 0–7 for the low codeword and 8–15
                // for the high one.
                BitCandidate low = decodeNibble(0x00ff & bitAccumulator.bits, bitAccumulator, 0);
                BitCandidate high = decodeNibble((0xff00 & bitAccumulator.bits) >> 8, bitAccumulator, 8);
                // Lower nibble zuerst!
                byteResult = (char) (((char)(low.index & 0xf)) | (char)((char) ((high.index & 0xf) << 4)));
                // The mean drift over the sixteen bits is added to position, so later windows
                // follow a signal that runs early or late.
                avRate = sum / accumulatedRate;
                // Uses the distances from before any single-bit flip in decodeNibble, since that
                // step updates only the index.
                errorCount = low.distance;
                errorCount += high.distance;
                position += avRate;
                //Ergebnis übermitteln!
                DecodeListener iListener = listener;
                if(iListener != null) {
                    ( (TunerController)iListener).onDecoded(byteResult, errorCount, avRate);
                }
                // Resets the group sums so each byte's drift uses only its own sixteen bits.
                sum = 0.0;
                accumulatedRate = 0.0;
                bitAccumulator.bits = 0x00;
            }
            bitIndex++;
            // Each bit advances position by frame.scale × rate, on top of the per-byte drift
            // correction.
            this.position += increment * this.rate;
        }
    }
    /** Decodiert ein Nibble, korrigiert es dann, wenn Hamming Distanz = 2
     * d.h. ein von 2 möglichen Bits wird als "kipp kandidat" heraus gefischt und im Binärwort gekippt
      * dann wird erneut die Distanz berechnet
      * */
    private BitCandidate decodeNibble(int byte_, BitAccumulator acc, int offset)
    {
        BitCandidate nibble= new BitCandidate();
        // Starts at 8 so any codeword nearer than all eight bits wins. The strict < keeps the
        // lowest index on ties, and if no codeword is nearer, index stays 0.
        nibble.distance = 8;
        for (int i = 0; i < 16; i++) {
            int distD = hammingDistance(byte_, this.crcValues[i], 8);
            if (distD < nibble.distance) {
                nibble.distance = distD;
                nibble.index = i;
            }
        }
        // At distance exactly 2 the least certain bit is flipped and the search is repeated. That
        // bit is the one whose max and |min| are closest; for example max 50 and min −45 give a
        // difference of 5.
        if (nibble.distance == 2) {
            // A sentinel above any plausible difference, so the first bit replaces it.
            int diff = 100000000;
            int t = 0;
            int tmpDiff;
            int tmpIndex = 0;

            while (t < 8) {
                if (acc.maxValues[t + offset] > Math.abs(acc.minValues[t + offset])) {
                    tmpDiff = acc.maxValues[t + offset] - Math.abs(acc.minValues[t + offset]);
                }
                else {
                    tmpDiff = Math.abs(acc.minValues[t + offset]) - acc.maxValues[t + offset];
                }
                if (tmpDiff < diff) {
                    diff = tmpDiff;
                    tmpIndex = t;
                }
                t++;
            }
            // Bit positions are relative to the nibble's own byte, matching the slot offset used
            // above.
            byte_= byte_ ^ (1 << tmpIndex);
            // This second search updates only index, so nibble.distance still reports the distance
            // before the flip.
            int d2 = 8;
            for (int i = 0; i < 16; i++) {
                int distE = hammingDistance(byte_, this.crcValues[i], 8);
                if (distE < d2) {
                    d2 = distE;
                    nibble.index = i;
                }
            }
        }
        return nibble;
    }
    /**
     * Counts differing bits among the lowest bitLength bits of the two values.
     */
    private int hammingDistance(int value1, int value2, int bitLength) {
        int counter = 0;
        int diffBits = value1 ^ value2;
        for (int i = 0; i < bitLength; i++) {
            if ((diffBits & (1 << i)) != 0) {
                counter++;
            }
        }
        return counter;
    }

}
