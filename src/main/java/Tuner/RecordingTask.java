/*
 * Runnable whose run executes AudioCapture.recordLoop on the thread it is given.
 */
package Tuner;

class RecordingTask implements Runnable
{
    final AudioCapture capture;

    RecordingTask(AudioCapture capture)
    {
        this.capture=capture;
    }

    @Override
    public void run() {
        capture.recordLoop();
    }
}
