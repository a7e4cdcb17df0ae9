/*
 * Coordinates capture, sync and decoding through a three-state mode. onData appends each incoming
 * sample list to the shared SampleBuffer. In sync mode it runs SyncSearcher once the buffer holds
 * more than 2.1 template lengths; in decode mode it runs the Decoder. A sync hit calls onSync,
 * which reports quality and estimates timing from the frame's other three patterns. It then
 * discards samples up to the data start and switches to decode mode. Decoded bytes and errors are
 * passed on to the TunerHandler.
 */
package Tuner;

import java.util.List;
import java.util.concurrent.ExecutionException;

/**
 * This class controls all other class in order to provide the requested data
 */
class TunerController implements ListenerCallback,Marker, SyncListener,DecodeListener {

    /**
     * Static and shared by every instance; each constructor replaces it.
     */
    private static SampleBuffer buffer;
    private TunerHandler listener;
    private TunerControl device;
    private SyncSearcher syncSearcher;
    private int bufferThreshold;
    private Decoder decoder;
    private FrameData frame;
    private int startOffset;
    private int midOffset;
    private int endOffset;

    private static DecoderMode mode;

    TunerController(TunerControl device) {
        frame = ConfigFactory.getPreset(1);
        double xTmp = frame.realSignal.length * 2;
        // Example: a 500-sample real signal gives 1000 + 50 = 1050 samples before the first
        // search.
        bufferThreshold = (int)(xTmp + (frame.realSignal.length * 0.1));
        this.device = device;
        ((TunerWorker) device).setListener((Marker) this);
        // 4100 is only the initial capacity; the list grows as samples are appended.
        buffer = new SampleBuffer(4100);
        syncSearcher = new SyncSearcher(buffer, 4100);
        syncSearcher.setListener((SyncListener) this);
        decoder = new Decoder(buffer);
        decoder.setListener(this);
        mode = DecoderMode.ModeIdel;
   }

    public void setListener(TunerHandler listener) {
        this.listener = listener;
    }

    /**
     * starts the Receiver connection and switches into Sync Mode
     * first resets the buffer and clears it
     */
    public boolean startSync() throws ExecutionException, InterruptedException {
        ((TunerWorker) device).start();
        int streamThreshold = bufferThreshold;
        // Cleared before switching to sync mode, so the search never sees samples from an earlier
        // session.
        buffer.reset();
        mode = DecoderMode.ModeSync;
        return true;
    }

    /**
     * stops the sync search
     */
    public boolean stopSync() throws InterruptedException {
        ((TunerWorker) device).stop();
        mode = DecoderMode.ModeIdel;
        return true;
    }

    /**
     * fills the frame data element from the correlation
     */
    public void onSync(SyncResult result) {
        //sync found, set data and start Decoding
        frame = result.frame;
        // Expected distances from the sync peak to the frame's other three patterns, used in
        // computePosition.
        startOffset = frame.sampleStart;
        midOffset = frame.sampleEnd;
        endOffset = frame.length;
        double tmpRatio = frame.realSignal.length * 2;
        // Recomputed because the matched preset may have a different real-signal length.
        bufferThreshold =(int)( tmpRatio + (frame.realSignal.length * 0.1));
        //resets the reset event used in the buffer handling
        ((TunerWorker)this.device).getStateLock();
        SynchronizedEventArgs syncArgs= new SynchronizedEventArgs();
        // Integer arithmetic truncates. Example: maxValue 597000 and getSample 1000 give 59700000
        // / 1194000 = 50.
        int quality = (result.correlation.maxValue * 100 / (((TunerWorker)this.device).getSample() * 1194));
        syncArgs.setQuality(quality);
        TunerHandler tmp = this.listener;
        if(tmp != null)
            tmp.onSynchronized(syncArgs);
        try
        {
            // If this throws, for example when a search window reaches past the snapshot, mode
            // stays sync and searching goes on.
            computePosition(result.correlation);
        }
        catch(Exception cde)
        {
            cde.printStackTrace();
        }
    }

    /**
     * put the data coming from the receiver into the sample buffer
     */
    public void onData(Object o) {
        TunerWorker teo = (TunerWorker)o;
        if (teo == null)
        {
            return;
        }
        List<Short>tmp = teo.getSamples();
        buffer.append(tmp.toArray(new Short[tmp.size()]), tmp.size());
        // Case 0 does nothing, so in that mode samples only accumulate in the buffer.
        switch (mode.ordinal()) {
            case 0:
                break;
            case 1:
                // Searches only above the threshold, so the snapshot holds at least about two
                // templates.
                if (buffer.samples.size() > this.bufferThreshold) {
                    syncSearcher.search();

                }
                break;
            case 2:  // ModeDecode
                this.decoder.decode();
                break;
        }
    }
    /**
     * Positionsberechnung: korreliert die übrigen drei Muster um den Sync-Zeitpunkt
     * und bestimmt daraus die gewichtete relative Abweichung (Rate) und die Startposition
     */
    private void computePosition(CorrelationResult result) {
        // Sync peak index within the SyncSearcher snapshot; the other three windows are placed
        // relative to it.
        int syncPos = result.maxIndex;
        Correlator c2 = new Correlator(frame.imaginarySignal);
        Correlator c3 = new Correlator(frame.auxSignal);
        Correlator c4 = new Correlator(frame.extendedSignal);
        int p2 = result.maxIndex;
        // Each peak is divided by its pattern length, and the results serve as weights below.
        double rmax2 = ((double) result.maxValue / frame.realSignal.length);
        // Korrelation der anderen drei Muster
        CorrelationResult r2 = c2.correlate(syncSearcher.getSamples(), (this.startOffset + p2) - 20, frame.imaginarySignal.length + 40);
        int p3 = r2.maxIndex;
        double rmax3 = ((double) r2.maxValue / frame.imaginarySignal.length);
        CorrelationResult r3 = c3.correlate(syncSearcher.getSamples(), (this.midOffset + p2) - 25, frame.auxSignal.length + 50);
        int p4 = r3.maxIndex;
        double rmax4 = ((double) r3.maxValue / frame.auxSignal.length);
        CorrelationResult r4 = c4.correlate(syncSearcher.getSamples(), (this.endOffset + p2) - 20, frame.extendedSignal.length + 40);
        int p5 = r4.maxIndex;
        double rmax5 = ((double) r4.maxValue / frame.extendedSignal.length);

        //Bestimmung der Extrema und der Spread
        int mid = this.midOffset - 0;
        int v2 = this.startOffset - 0;
        int delta3 = (this.endOffset - 0);
        double w34 = (rmax3 + rmax4) / 2.0;
        double w35 = (rmax3 + rmax5) / 2.0;
        double w54 = (rmax5 + rmax4) / 2.0;
        double w52 = (rmax5 + rmax2) / 2.0;
        double w24 = (rmax2 + rmax4) / 2.0;
        // Each term is a measured spacing between two peaks divided by the nominal spacing,
        // weighted by the mean normalized strength of those peaks.
        double r3r1 = ((double)(p4 - p2) / (mid + 0)) * w24;
        double r4r1 = ((double)(p5 - p2) / (delta3 + 0)) * w52;
        double r3r2 = ((double)(p4 - p3) / (mid - v2)) * w34;
        double r4r2 = ((double)(p5 - p3) / (delta3 - v2)) * w35;
        double r4r3 = ((double)(p4 - p5) / (mid - delta3)) * w54;
        // The denominator holds the same five weights as the numerator. If every spacing is 1%
        // longer than nominal, each ratio is 1.01 and so is the result.
        double relativeSpread = (r3r1 + r4r1 + r3r2 + r4r2 + r4r3) / (w34 + (w24 + w52) + w35 + w54);
        //end spread computation
        double rate = relativeSpread;
        //Startposition!!!!
        //datenposition+samplenposition+framedauernposition
        this.decoder.rate = rate;
        // Absolute data start: sync peak plus consumed plus the template length scaled by rate.
        // Example: 300 + 2000 + round(1.01 × 500) = 2805.
        int startPosition = syncPos + buffer.consumed + (int)Math.round(rate * frame.realSignal.length);
        SampleBuffer sampleBuffer = buffer;
        // Leaves consumed at startPosition − offset, so the decoder's first window starts at index
        // 0. Nothing is dropped if that exceeds what is buffered.
        sampleBuffer.discard(startPosition - sampleBuffer.consumed - this.decoder.offset);
        mode = DecoderMode.ModeDecode;
        this.decoder.start(startPosition,frame);
    }

    /**
     * Schließt und bereinigt die Verbindung zum Gerät
     */
    public void close() throws InterruptedException {
        // Stops the device before disposing it. The listener is cleared, so later callbacks end at
        // the null checks.
        stopSync();
        ((TunerWorker)device).dispose();
        device = null;
        listener = null;
    }

    public void onError(TunerErrorEventArgs args) {
        // Copying to a local keeps the null check and the call on the same handler.
        TunerHandler tmp = this.listener;
        if(tmp != null)
            tmp.onError(args);
    }

    public void onDecoded(char result1, int result2, double result3) {
        TunerHandler tmp = this.listener;
        if (tmp != null)
            tmp.onSample(result1, result2, result3);
    }
}
