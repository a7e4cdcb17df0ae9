/*
 * Runs the capture and demodulation loop. AudioCapture delivers sample blocks; each block passes
 * through the DemodulatorChain, is added to a SignalProcessor, and the controller listener is told
 * after each block. start begins recording and submits a FlushRunnable to a one-thread executor.
 * runLoop waits for wakeFlag and then drains all buffered blocks. stop clears running and cancels
 * the task; dispose also shuts down the executor and drops the device and the listener.
 */
package Tuner;

import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

class TunerWorker implements TunerControl, CaptureListener {

    // Datenfelder
    private boolean running;          // Threadlaufstatus
    private StateLock stateLock;       // Sperrobjekt
    private Object dataLock = new Object(); //Sperrobjekt für Datenliste
    /**
     * Set by wake and stop; runLoop clears it each time it begins a drain.
     */
    private boolean wakeFlag;       // Aufweckflag
    private SignalProcessor buffer;
    private TunerLink device;   // Aufnahmegerät
    private DemodulatorChain chain;
    private Marker listener; //Tuner-Controller-Listener

    /**
     * A single thread, so at most one loop task executes at a time.
     */
    ExecutorService executor = Executors.newFixedThreadPool(1);
    private FutureTask task;

    //Konstruktor
    TunerWorker(TunerLink device, short bandwidthHigh, short bandwidthLow) {
        buffer = new SignalProcessor(bandwidthHigh);
        this.device = device;
        ((AudioCapture) this.device).setListener(this); // Zusammenarbeit mit Capture Klasse
        stateLock = new StateLock(); // Sperrobjekt
        ((AudioCapture) this.device).initialize();
        // The chain is fixed at 1024-sample blocks at 44100 Hz, so captured blocks must have
        // exactly that length for the Mixer to process them.
        int blockSize = 1024;
        chain = new DemodulatorChain( blockSize, 44100 );
      }


    // Frameverarbeitung
    private void processFrame() {
        // Puffer holen
        short[] frame = ((AudioCapture) device).takeBuffer();
        if (frame != null) {
            DemodResult temp = chain.demodulate(frame);
            // Only the SignalProcessor update happens under dataLock; demodulation runs outside
            // it.
            synchronized (this.dataLock) {
                buffer.process(temp);
            }
            Marker l = this.listener;
                // The controller is notified after every processed block and receives this worker
                // itself.
                if (l != null) ((TunerController)l).onData(this);
        }
    }

    void notifyError(TunerErrorEventArgs tuner_error_args) {
        Marker l = this.listener;
            if (l != null) ((TunerController)l).onError(tuner_error_args);
    }

//Ressourcen freigeben
    public void dispose() throws InterruptedException {
            // Beenden
            stop();
            // stop runs first, so recording ends and the task is cancelled before the executor
            // stops accepting work.
            executor.shutdown();
            // Cleanup
            ((AudioCapture)device).abort();
            device = null;
            listener = null;
    }

    public StateLock getStateLock() {
        synchronized (stateLock) {
            return stateLock;
        }
    }


    public boolean start() throws ExecutionException, InterruptedException {
        // Aufnehmen und Thread starten
        ((AudioCapture)device).startRecording();
        // Clears any old wake request, then spins until a previous task is done before a new one
        // is submitted.
        wakeFlag = false;
        while(task != null && task.isDone() == false ); //warten bis task beendet ist
        task = new FutureTask<Boolean>(new FlushRunnable(this),null);
        executor.execute(task);
        return true;
    }

    public boolean stop() throws InterruptedException {
        // Aufnahmegerät stoppen und Thread anhalten
        ((AudioCapture)device).stopRecording();
        // Clearing running ends both loops in runLoop, and setting wakeFlag ends the short wait at
        // its next check.
        running = false;
        wakeFlag = true;
        // cancel(true) also interrupts the executor thread, which ends a pending wait with
        // InterruptedException.
        if (task != null)
            task.cancel(true);
        return true;
    }

    // Hauptschleife
    synchronized void runLoop() throws InterruptedException {
        // The wait below runs in 10 ms steps and releases this object's monitor, so wake and stop
        // need no notify call.
        running = true;
        while (running) {
            // Auf Aufträge warten
            while (!wakeFlag && running) wait(10);
            // Cleared before the drain, so a wake that arrives during the drain triggers another
            // pass.
            wakeFlag = false;
            // Alle Frames im Puffer verarbeiten
            if (running) {
                try {
                    // Drains every block queued so far; once stop clears running, the drain ends
                    // after the current block.
                    while ((((AudioCapture) device) != null) && (!((AudioCapture) device).isBufferEmpty()) && (running)) {
                        processFrame();
                    }
                } catch (Exception ex2) {
                    // Fehlermeldung: Interner Systemfehler
                    TunerErrorEventArgs tuner_error_args = new TunerErrorEventArgs();
                    // Any exception while draining is reported as ErrSystem, and the outer loop
                    // keeps running.
                    tuner_error_args.setError(TunerErrorData.ErrSystem);
                    Marker l = this.listener;
                        if (l != null) ((TunerController)l).onError(tuner_error_args);
                }
            }
        }
    }

// Getter und Setterfunktionen
    List<Short> getSamples() { return buffer.getOutput();}

    public short getSample() { return buffer.getLimit(); }

    public void setListener(Marker listener) { this.listener = listener;}

    /**
     * Only sets the flag; runLoop notices it within about 10 ms.
     */
    public void wake() { wakeFlag = true; }
}
