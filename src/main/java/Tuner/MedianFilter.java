package Tuner;

import java.util.Arrays;

/**
 * This class is used for implementation of a median
 * filter with variable filter order where odd filter orders (sizes) imply
 * different methods of output computation.
 * */
class MedianFilter {

    // Datenfelder
    private double[] history;
    private int size;
    private boolean odd;
    private double[] sorted;

    // Konstruktor
    MedianFilter( int size ) {
        // size must be at least 1, because filter writes history[0] and reads sorted[size/2].
        this.size = size;
        this.odd = ( (this.size % 2) != 0 ) ? true : false;
        this.history = new double[this.size];
        for(int i=0; i< this.history.length; i++) this.history[i] = 0.0;
        this.sorted = new double[this.size];
        for(int i=0; i<this.sorted.length; i++) this.sorted[i] = 0.0;
    }

    // Filterfunktion
    double filter( double input ) {
        double output;
        // Shifts history so index 0 is the newest sample. sorted is refilled from history on every
        // call because sorting reorders it.
        for ( int i=this.size-1; i>0; i-- ) {
            this.history[i] = this.history[i - 1];
            this.sorted[i] = this.history[i];
        }
        this.history[0] = input;
        this.sorted[0] = input;
        Arrays.sort(this.sorted);
        // Size 3 with [1,2,3] gives 2, and size 4 with [1,2,3,4] gives (2+3)/2 = 2.5. Startup
        // zeros count until history fills.
        output = ( this.odd )?
                this.sorted[this.size/2] :
                ( this.sorted[this.size/2-1] +
                        this.sorted[this.size/2] )/2;
        return output;
    }

}
