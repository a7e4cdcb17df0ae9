/*
 * Implements ITuner by building a TunerHandler around a TunerController and a TunerWorker fed by
 * AudioCapture, and by forwarding events to one TunerListener. Start and Stop drive the worker,
 * and the recording and stopping flags make repeated or overlapping calls do nothing. Failures in
 * Start and Stop are reported to the listener as ErrSystem instead of being thrown.
 */
package Tuner;

/**
 * Konkrete Implementation des Tuners
 */
public class Tuner implements ITuner {

    private String version = "1.0.0";
    private boolean recording;
    private TunerListener listener;
    private TunerHandler worker;
    /**
     * True only while Stop is running, so a Start issued during that window is ignored.
     */
    private boolean stopping = false;

    protected class WorkerListener implements TunerCallback2 {
        /**
         * WorkerListener only keeps a reference to the enclosing Tuner and declares no callback
         * methods of its own.
         */
        final Tuner outer = Tuner.this;
    }

    public Tuner() throws Exception {

        try {
            worker = new TunerHandler( new TunerController(
                             new TunerWorker(
                                 new AudioCapture(), TunerConstants.bandwidthHigh,
                                 TunerConstants.bandwidthLow ) ) );

            worker.setListener(new WorkerListener());
          }
        catch (Exception ex) {
            // Any construction failure is rethrown with the original exception attached as its
            // cause.
            throw new Exception("Tuner.Tuner internal exception occured", ex);
        }
    }

    public void AddListener(TunerListener listener) {
        this.listener = listener;
    }


    public void Dispose() throws InterruptedException {
        // Verbindungen trennen; without a listener, a later Stop's error cannot call Stop again
        listener = null;
        // The listener is cleared first, so events raised while the worker closes reach nobody.
        worker.close();
    }

    public void Start() {
        try {
            // The flag is set before start so a repeated Start is ignored. On failure the flag is
            // reset and ErrSystem is reported.
            if ( isRecording() == false && stopping == false) {
                setRecording(true);
                worker.start();
           }
        }
        catch ( Exception ex ) {
            setRecording(false);
            // Fehlermeldung: Interner Systemfehler
            TunerErrorEventArgs tuner_error_args = new TunerErrorEventArgs();
            tuner_error_args.setError( TunerErrorData.ErrSystem );
            notifyError(tuner_error_args);
        }
    }

    public void Stop() {
        try {

            // Verarbeitung stoppen
            stopping = true;
            setRecording(false);
            worker.stop();
            stopping = false;
        }
        catch ( Exception ex ) {
            // recording was already set to false before the failing call, so only stopping needs
            // to be reset here.
            stopping = false;
            // Fehlermeldung: Interner Systemfehler
            TunerErrorEventArgs tuner_error_args = new TunerErrorEventArgs();
            tuner_error_args.setError( TunerErrorData.ErrSystem );
            notifyError(tuner_error_args);
        }
    }

    void setRecording(boolean recording) {
        this.recording = recording;
    }


    public String getVersion() {
        return this.version;
    }


    public boolean isRecording() {
        return this.recording;
    }

    void notifySynchronized(SynchronizedEventArgs synchronized_event_args) {
        // Copying the field into a local means the null check and the call use the same listener,
        // even if Dispose clears the field in between.
        TunerListener l = this.listener;
        if ( l != null ) l.TunerOnSynchronized(synchronized_event_args);
    }

    void notifyData( TunerData tuner_data ) {
        TunerListener l = this.listener;
        if ( l != null ) l.TunerOnData(tuner_data);
    }

    void notifyError( TunerErrorEventArgs tuner_error_args ) {
        TunerListener l = this.listener;
        if (l != null) l.TunerOnError(tuner_error_args);
    }

}
