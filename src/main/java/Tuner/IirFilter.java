package Tuner;

/**Direct form II transposed recursive (IIR) digital filter implementation.
 * This class is used in the demodulation chain */
class IirFilter {

    // Datenfelder
    private double[] denCoeffs;
    private int order;
    private double[] numCoeffs;
    private double[] state;

    // Konsturktor
    IirFilter(double[] denCoeffs, double[] numCoeffs) {
        int i;
        this.denCoeffs = denCoeffs;
        this.numCoeffs = numCoeffs;
        this.state = new double[this.denCoeffs.length];
        for (i=0; i < this.state.length; i++) this.state[i] = 0.0;
        this.order = this.state.length - 1;
    }

    // Filterfunktion
    double filter(double input) {
        double output;
        int i;
        // Needs at least two coefficients, otherwise state[1] is out of range.
        output = this.numCoeffs[0] * input + state[1];
        for(i = 1; i<order; i++){
            state[i] = numCoeffs[i] * input + state[i+1]-denCoeffs[i] * output;
        }
        state[order] = numCoeffs[order] * input - denCoeffs[order] * output;
        return output;
    }
}
