/*
 * Runnable that, when run, passes its stored TunerErrorEventArgs to owner.outer.notifyError, so
 * the report can be queued and run later.
 */
package Tuner;

import Tuner.Tuner.WorkerListener;

class ErrorEventPoster implements Runnable
{
    final WorkerListener owner;
    final TunerErrorEventArgs args;

    ErrorEventPoster(final WorkerListener owner, final TunerErrorEventArgs args)
    {
        this.owner=owner;
        this.args =args;
    }
    @Override
    public void run() {
        owner.outer.notifyError(args);
    }
}
