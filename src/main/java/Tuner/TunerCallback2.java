package Tuner;

/**
 * Listener interface receiving decoded tuner data.
 */
interface TunerCallback2 {
}
