package Tuner;

import java.util.ArrayList;

/**Provides digital filtering and decimation methods for
 * signal demodulation. A DemodulatorChain instance is composed of a mixer,
 * four IirFilter objects and two decimation stages
 * */
class DemodulatorChain {
    // Datenfelder
    private int sampleCount; //Block size
    private int sampleRate;
    private IirFilter realFilterA;
    private IirFilter imagFilterA;
    private IirFilter realFilterB;
    private IirFilter imagFilterB;
    private Mixer mixer;
    private Decimator realMedian;
    private Decimator imagMedian;

    // Konstruktor
    DemodulatorChain(int blockSize, int sampleRate) {
        // A and B stages share coefficient sets, but each component needs its own instance because
        // every IirFilter keeps its own state.
        this.realFilterA = new IirFilter(ConfigFactory.getFilters().coeffsA[0], ConfigFactory.getFilters().coeffsA[1]);
        this.imagFilterA = new IirFilter(ConfigFactory.getFilters().coeffsA[0], ConfigFactory.getFilters().coeffsA[1]);
        this.realFilterB = new IirFilter(ConfigFactory.getFilters().coeffsB[0], ConfigFactory.getFilters().coeffsB[1]);
        this.imagFilterB = new IirFilter(ConfigFactory.getFilters().coeffsB[0], ConfigFactory.getFilters().coeffsB[1]);

        this.sampleCount = blockSize;
        this.sampleRate = sampleRate;

        // A 4449.1 Hz carrier at 44100 Hz gives omega = 2*pi*4449.1/44100, about 0.634 rad per
        // sample.
        this.mixer = new Mixer(4449.1, this.sampleRate, this.sampleCount);

        short decimationFactor = ConfigFactory.getFilters().decimationFactor;
        // The real and imaginary decimators are separate, and each is sized for one block.
        this.realMedian = new Decimator(decimationFactor, this.sampleCount);
        this.imagMedian = new Decimator(decimationFactor, this.sampleCount);
    }

    // Demodulationsfunktion
    DemodResult demodulate( short[] input ) {
        DemodResult result = new DemodResult();

        // Mixen: Datenblock in Real/Imaginärkomponente zerlegen
        SignalBuffer mixed = this.mixer.mix(input);

        // Filtern: Realteil und Imaginärteil mit Filterstufe A
        for(int i = 0; i<this.sampleCount; i++){
            // Input must hold exactly sampleCount samples, otherwise mix returns null. Results are
            // written back into the mixer's shared arrays, which the next block overwrites.
            mixed.real[i] = realFilterA.filter(mixed.real[i]);
            mixed.imag[i] = imagFilterA.filter(mixed.imag[i]);
        }

        // Dezimieren
        result.real = this.realMedian.decimate(mixed.real, this.sampleCount);
        result.imag = this.imagMedian.decimate(mixed.imag, this.sampleCount);

        // Betrag berechnen
        result.magnitude = new ArrayList<Double>();
        result.magnitude.listIterator();

        // Filtern: Realteil und Imaginärteil mit Filterstufe B, danach Betrag bilden
        for(int i = 0; i< result.real.size(); i++){
            // Stage B runs on the decimated samples, after decimation.
            result.real.set(i,realFilterB.filter(result.real.get(i)));
            result.imag.set(i,imagFilterB.filter(result.imag.get(i)));

            double tempMag = Math.sqrt((result.real.get(i)*result.real.get(i) + result.imag.get(i)*result.imag.get(i)));

            // 10E-6 equals 1.0e-5, so an exact zero magnitude never reaches the result.
            if ( tempMag == 0.0 ) tempMag = 10E-6;
            result.magnitude.add( tempMag );
        }

        // Throws IndexOutOfBoundsException if decimation produced no samples.
        result.magnitude.get(0);

        return result;
    }
}
