package Tuner;

/**Source of the incoming signals processed by the class TunerWorker.
 */
interface TunerLink {

}
