package Tuner;

import java.util.ArrayList;

class Decimator {
    private int maxCount;
    private int index;
    private int step;

    /**
     * Creates new decimator with 'sliding' window.
     *
     * @param step   distance between picked samples
     * @param length length used to compute the maximum number of picked samples
     */
    Decimator(short step, int length) {
        this.step = step;
        // Example: length 690 with step 8 allows at most 87 picks per call.
        maxCount = length / step + 1;
        index = 0;
    }

    /**
     * Picks samples according to {@code step} until reaching
     * either {@code decimatedLength} or supplied array end.
     *
     * @param samples         input samples array
     * @param decimatedLength upper bound of input indices to pick from
     * @return list of selected samples
     */
    ArrayList<Double> decimate(double[] samples, int decimatedLength) {
        int len = samples.length;
        ArrayList<Double> decimated = new ArrayList<>();
        if (len > decimatedLength) {
            len = decimatedLength;
        }
        // index carries over between calls. With step 8 and 20 samples, it picks 0, 8 and 16 and
        // leaves index 4 for the next block. The first pick is unconditional.
        do {
            decimated.add(samples[index]);
            index += step;
        } while (index < len && decimated.size() < maxCount);
        index -= len;

        return decimated;
    }
}
