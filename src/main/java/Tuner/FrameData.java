package Tuner;

/**Data structure holding a frame made of four sample arrays.
 */
class FrameData {

    // Datenfelder
    int length;
    int sampleStart;
    int sampleEnd;
    double scale;
    short[] realSignal;
    short[] imaginarySignal;
    short[] auxSignal;
    short[] extendedSignal;

    // Konstruktor
    FrameData(short[] dataReal, short[] dataImag, short[] dataAux, short[] dataExtra ) {
        // Arrays are stored by reference. length, sampleStart, sampleEnd and scale start at zero.
        this.realSignal = dataReal;
        this.imaginarySignal = dataImag;
        this.auxSignal = dataAux;
        this.extendedSignal = dataExtra;
    }
}
