package Tuner;

/**Implements a synchronization object for multithreading support in class TunerWorker */
class StateLock {
}
