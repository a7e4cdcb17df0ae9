package Tuner;

import java.util.ArrayList;

/**Container class defining an object for storage of the demodulator chain's
 * output data. See also DemodulatorChain.demodulate
 * */
class DemodResult {

    // Datenfelder
    ArrayList<Double> real;     // Realanteil
    /**
     * real, imag and magnitude hold one entry per decimated sample.
     */
    ArrayList<Double> imag;     // Imaginäranteil
    ArrayList<Double> magnitude;    // Betrag
}
