package Tuner;

/**Source of the incoming signals processed by the class TunerWorker.
 */
interface TunerLink {
    boolean isBufferEmpty();
    short[] takeBuffer();
    boolean startRecording();
    boolean stopRecording() throws InterruptedException;
    void abort();
    int getSampleRate();
}
