/*
 * Connects a TunerController to a FrameDecoder. It registers itself as the controller's listener
 * and feeds the char of each sample into the decoder. Decoded frames and errors go to the outer
 * object of a Tuner.WorkerListener, which is told to Stop before a new thread runs DataParseTask
 * or ErrorEventPoster. The casts require the controller and listener to be those exact types.
 * After close the decoder is null, so no more samples may be delivered.
 */
package Tuner;

import java.util.concurrent.ExecutionException;

class TunerHandler implements FrameListener {
    /**
     * The device controlled by this handler instance.
     */
    private ListenerCallback tunerDevice;
    private FrameDecoder decoder;
    private TunerCallback2 listener;

    TunerHandler(ListenerCallback tuner) {
        tunerDevice = tuner;
        ((TunerController) tunerDevice).setListener(this);
        decoder = new FrameDecoder();
        decoder.setListener(this);
    }

    /**
     * Only the sample character is used; delta and timestamp play no part.
     */
    public void onSample(char val, int delta, double timestamp) {
        decoder.feed(val);
    }

    /**
     * Starts the tuner device.
     *
     * @return always true
     */
    public boolean start() throws ExecutionException, InterruptedException {
        ((TunerController) tunerDevice).startSync();
        return true;
    }

    /**
     * Stops the tuner device.
     */
    public boolean stop() throws InterruptedException {
        ((TunerController) tunerDevice).stopSync();
        return true;
    }

    public void setListener(TunerCallback2 listener) {
        this.listener = listener;
    }

    public void onError(TunerErrorEventArgs args) {
        // The local copy ensures the null check and the later use see the same reference, even if
        // setListener runs in between.
        TunerCallback2 listener = this.listener;
        if (listener != null) {
            Tuner.WorkerListener cb = (Tuner.WorkerListener) listener;
            // The worker is stopped before the error is posted on its own thread.
            cb.outer.Stop();
            new Thread(new ErrorEventPoster(cb, args)).start();
        }
    }

    public void onSynchronized(SynchronizedEventArgs args) {
        try {
            TunerCallback2 listener = this.listener;
            if (listener != null) {
                ((Tuner.WorkerListener) listener).outer.notifySynchronized(args);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // A fresh decoder drops any partial frame and accepts the next one, even if the
            // listener call throws.
            decoder = new FrameDecoder();
            decoder.setListener(this);
        }
    }

    public void onFrame(HexFrame frame) {
        TunerCallback2 listener = this.listener;
        if (listener != null) {
            Tuner.WorkerListener cb = (Tuner.WorkerListener) listener;
            cb.outer.Stop();
            // Frame parsing runs on a new thread, away from the thread that delivered the sample.
            new Thread(new DataParseTask(cb, frame)).start();
        }
    }

    public void close() throws InterruptedException {
        stop();
        ((TunerController) tunerDevice).close();
        decoder = null;
        listener = null;
    }
}
