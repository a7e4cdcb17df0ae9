package Tuner;

/**Data structure holding a frame made of four sample arrays.
 */
class FrameData {

    // Datenfelder
    int length;
    int sampleStart;
    int sampleEnd;
    double scale;
    short[] dataReal;
    short[] dataImag;
    short[] dataAux;
    short[] dataExtra;

    // Konstruktor
    FrameData(short[] dataReal, short[] dataImag, short[] dataAux, short[] dataExtra ) {
        // Arrays are stored by reference. length, sampleStart, sampleEnd and scale start at zero.
        this.dataReal = dataReal;
        this.dataImag = dataImag;
        this.dataAux = dataAux;
        this.dataExtra = dataExtra;
    }
}
