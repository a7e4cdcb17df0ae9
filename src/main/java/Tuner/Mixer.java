package Tuner;

/**
 * Mixes the incoming signal with a complex carrier and decomposes it
 * into real and imaginary parts.
 * Input blocks must have the block size given at construction.
 * */
class Mixer {

    // Datenfelder
    private int blockSize;
    private double omega;
    private double phase;
    private SignalBuffer output;

    // Konstruktor
    Mixer(double fc, int sampleRate, int blockSize) {
        this.blockSize = blockSize;
        this.omega = 2 * Math.PI * fc / sampleRate; // 2*pi*fc/fs
        this.phase = 0.0;
        this.output = new SignalBuffer();
        this.output.real = new double[this.blockSize];
        this.output.imag = new double[this.blockSize];
    }

    // Mixerfunktion
    SignalBuffer mix(short[] input) {
        int i;
        SignalBuffer output = null;
        // A null input or a wrong length returns null and leaves phase unchanged.
        if ( input != null && input.length == this.blockSize ) {
            for(i = 0; i<input.length; i++) {
                // Dividing by 32768 maps the short range onto [-1, 1).
                this.output.real[i] = input[i] * Math.cos(phase) / 32768.0; // Skalieren fuer Java-short
                this.output.imag[i] = input[i] * (-Math.sin(phase)) / 32768.0; // Skalieren fuer Java-short
                // Phase carries over between blocks so the carrier stays continuous, and it is
                // kept within [0, 2*pi).
                phase = (phase + this.omega ) % (2*( Math.PI )); // Phase aktualisieren
            }
            // Every call returns the same SignalBuffer, so each call overwrites the previous
            // result.
            output = this.output;
        }
        return output;
    }
}
