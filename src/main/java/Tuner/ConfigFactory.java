/*
 * Supplies fixed configuration for the tuner code: a single lazily built FilterSet of coefficient
 * tables that later calls share, and detector signature presets that are rebuilt on every call.
 * Each preset's sample arrays are stored as run-length pairs and expanded by fillArray into arrays
 * of exact size. SignalProcessor reads the cached FilterSet, taking row 0 and row 1 of each
 * two-row table as the two coefficient arguments of an IirFilter.
 */
package Tuner;

class ConfigFactory {
    private static FilterSet filters;

    static FilterSet getFilters() {
        // Only the first call builds the tables; every later call returns the same instance.
        if (filters == null) {
            // Each table has two rows of equal length, and SignalProcessor passes row 0 and row 1
            // as separate arguments.
            double[][] d = new double[][]{
                    {1.0, -1.85716065, 0.86670342},
                    {0.00238569, 0.00477138, 0.00238569}
            };
            double[][] b = new double[][]{
                    {1.0, -1.99194039, 0.99197274},
                    {0.99597828, -1.99195657, 0.99597828}
            };
            double[][] bTerm = new double[][]{
                    {1.0, -0.9886664},
                    {0.0056668, 0.0056668}
            };
            double[][] dTerm = new double[][]{
                    {1.0, -3.22692923, 3.9658094, -2.19293563, 0.45943954},
                    {0.00033651, 0.00134602, 0.00201903, 0.00134602, 0.00033651}
            };

            filters = new FilterSet(d, b, (short) 8, bTerm, dTerm, (short) 5);
        }

        return filters;
    }

    /**
     * Builds the detector signature preset with the given number, using
     * freshly allocated arrays each time.
     *
     * @param presetNum preset selector (1 or 2)
     * @return new {@link FrameData} instance or null if preset is unknown
     */
    static FrameData getPreset(int presetNum) {
        FrameData fd = null;
        if (presetNum == 1) {
            // The run counts add up to exactly 1576 (65+132+…+66), so the array is filled to its
            // end; every value is +1 or -1.
            short[] liveReal = fillArray(
                    new short[1576],
                    new int[] { 65,1,132,-1,33,1,33,-1,163,1,132,-1,98,1,66,-1,33,1,33,-1,32,1,33,-1,66,1,99,-1,130,1,166,-1,32,1,33,-1,131,1,66,-1 }
            );
            // The counts 65+33+33+66 make 197, which fills the 197-element array exactly.
            short[] liveImag = fillArray(
                    new short[197],
                    new int[] { 65,-1,33,1,33,-1,66,1 }
            );

            short[] sleepReal = fillArray(
                    new short[197],
                    new int[] { 65,-1,32,1,33,-1,67,1 }
            );
            short[] sleepImag = fillArray(
                    new short[197],
                    new int[] { 33,-1,33,1,33,-1,32,1,33,-1,33,1 }
            );

            fd = new FrameData(liveReal, liveImag, sleepReal, sleepImag);
            fd.sampleStart = 133;
            fd.sampleEnd = 1250;
            fd.length = 690;
            fd.scale = 65.708;
        } else if (presetNum == 2) {
            // The counts add up to 1578, matching this preset's larger array; the other three
            // arrays again total 197 each.
            short[] liveReal = fillArray(
                    new short[1578],
                    new int[] { 67,-1,128,1,34,-1,32,1,168,-1,129,1,101,-1,64,1,34,-1,32,1,34,-1,32,1,67,-1,96,1,135,-1,161,1,33,-1,33,1,134,-1,64,1 }
            );
            short[] liveImag = fillArray(
                    new short[197],
                    new int[] { 66,1,34,-1,32,1,65,-1 }
            );

            short[] sleepReal = fillArray(
                    new short[197],
                    new int[] { 65,1,33,-1,33,1,66,-1 }
            );
            short[] sleepImag = fillArray(
                    new short[197],
                    new int[] { 34,1,34,-1,32,1,34,-1,32,1,31,-1 }
            );

            fd = new FrameData(liveReal, liveImag, sleepReal, sleepImag);
            fd.sampleStart = 130;
            fd.sampleEnd = 1250;
            fd.length = 690;
            fd.scale = 65.802;
        }

        return fd;
    }

    // Fills the array with runs given as (count, value) pairs.
    private static short[] fillArray(short[] arr, int[] data) {
        // The write position carries across pairs, so each run continues where the previous one
        // stopped. For example, data {2,1,1,-1} gives [1,1,-1]. Counts totalling more than
        // arr.length throw ArrayIndexOutOfBoundsException, and a smaller total leaves the trailing
        // elements at 0.
        int iterator = 0;
        for (int i = 0; i < data.length; i += 2) {
            for (int j = 0; j < data[i]; j++) {
                arr[iterator] = (short) data[i + 1];
                iterator++;
            }
        }
        return arr;
    }
}
