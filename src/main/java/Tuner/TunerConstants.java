/*
 * Shared static settings: Tuner passes both bandwidths to TunerWorker, and frameCount is 12.
 */
package Tuner;

/**Global constants.
* */
class TunerConstants {

    // Datenfelder
    static int timeout = 300000;
    static short bandwidthHigh = 400;
    static short bandwidthLow = 200;
    static int frameCount = 3 * 4;
}
