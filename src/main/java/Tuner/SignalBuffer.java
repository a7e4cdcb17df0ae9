package Tuner;

/**Container class defining an object for storage of decomposed
 * signals. For every input block, dedicated real and imaginary
 * parts are stored in the returned instances of SignalBuffer.
 * See also Mixer.mix
 * */
class SignalBuffer {

    // Datenfelder
    public double[] real;
    /**
     * real and imag have equal length, one entry per input sample.
     */
    public double[] imag;

}
