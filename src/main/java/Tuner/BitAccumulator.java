package Tuner;

/**
 * Correlation peaks of the 16 Manchester bits of one byte and the bits decided so far.
 */
class BitAccumulator {
    int[] maxValues = new int[16];
    int[] maxIndices = new int[16];
    int[] minValues = new int[16];
    int[] minIndices = new int[16];
    char bits;
}
