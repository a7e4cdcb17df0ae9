/*
 * Runs the worker's loop on a thread and ends quietly if that loop is interrupted.
 */
package Tuner;

class FlushRunnable implements Runnable {
    final TunerWorker task;

    FlushRunnable(TunerWorker task) {
        this.task = task;
    }

    @Override
    public void run() {
        try {
            task.runLoop();
        } catch (InterruptedException e) {
            return;
        }
    }
}
