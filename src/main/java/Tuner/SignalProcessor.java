package Tuner;

import java.util.ArrayList;
import java.util.List;

/**
 * Post-processes demodulated signal and converts it to the final range used by the app.
 */
class SignalProcessor {
    /**
     * Each processor owns its filter instances; only the coefficients come from the shared
     * FilterSet.
     */
    MedianFilter smoother = new MedianFilter(ConfigFactory.getFilters().medianWindow);
    IirFilter firstStage = new IirFilter(
            ConfigFactory.getFilters().firstStageCoefficients[0],
            ConfigFactory.getFilters().firstStageCoefficients[1]);
    IirFilter secondStage = new IirFilter(
            ConfigFactory.getFilters().secondStageCoefficients[0],
            ConfigFactory.getFilters().secondStageCoefficients[1]);
    private short maxLimit;
    private short minLimit;
    private List<Short> output;
    /**
     * These values carry over between process calls and start at zero.
     */
    private double lastX; // current value of x & y
    private double lastY;
    private double prevX; // previous value of x & y
    private double prevY;

    /**
     * The output range is -limit to +limit, so a limit of 500 gives -500 to 500.
     */
    SignalProcessor(short limit) {
        maxLimit = limit;
        minLimit = (short) (maxLimit * -1);
        output = new ArrayList<>();
    }

    List<Short> getOutput() {
        return output;
    }

    /**
     * Exposes the limit used to clamp the output.
     *
     * @return max absolute value of output signal
     */
    short getLimit() {
        return maxLimit;
    }

    /**
     * Computes the phase change of the demodulation result, filters it and
     * clamps the output samples to the +/-{@link #maxLimit} range.
     *
     * @param inputData demodulated complex signal
     */
    void process(DemodResult inputData) {
        // The list is reused, so a reference from getOutput holds only the latest block.
        output.clear();
        for (int k = 0; k < inputData.real.size(); k++) {
            double x = inputData.real.get(k);
            double y = inputData.imag.get(k);
            // prevX and prevY still hold sample k-2 here, so these differences span two samples
            // centred on k-1.
            double nXn = x - prevX;
            double nYn = y - prevY;
            prevX = lastX;
            lastX = x;
            prevY = lastY;
            lastY = y;

            // The cross product of sample k-1 with that difference, divided by the squared
            // magnitude, gives the phase change per sample.
            double nResult = nYn * prevX - nXn * prevY;
            nResult /= (inputData.magnitude.get(k) * inputData.magnitude.get(k));
            nResult = smoother.filter(nResult);
            nResult = firstStage.filter(nResult);
            nResult = secondStage.filter(nResult);

            // Scales by 1000 and rounds, so 0.0123 becomes 12.
            output.add(
                    (short) Math.max(minLimit, Math.min(maxLimit, Math.round(nResult * 1000)
                    )));

            // clamp output range
            if (output.get(k) > maxLimit) {
                output.set(k, maxLimit);
            } else if (output.get(k) < minLimit) {
                output.set(k, minLimit);
            }
        }
    }
}
