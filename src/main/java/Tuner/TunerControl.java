package Tuner;

/**Interface implemented by the TunerWorker.
 */
interface TunerControl {

}
