/*
 * Each search copies the whole buffer, correlates it with preset 1's real signal, and picks an
 * outcome. A positive peak at or above threshold that outweighs the negative one syncs with preset
 * 1. Otherwise a negative peak at or above threshold re-correlates with preset 2's signal and
 * syncs with that. A peak near the end of the data discards half a template and waits for more. No
 * peak discards a whole template.
 */
package Tuner;

/**
 * SyncSearcher finds the sync pattern within the signal stream coming from the tuner device
 * by correlation and reports the found position together with the matching frame data.
 */
class SyncSearcher implements TunerCallback {

    private CorrelationResult correlation;
    private SyncListener listener;
    private Correlator correlator;
    private int templateLength;
    private SampleBuffer buffer;
    /**
     * Static snapshot from the last search. TunerController correlates its other patterns against
     * this same array.
     */
    private static short[] samples;
    /**
     * One threshold is used for the positive peak and the magnitude of the negative one.
     */
    private static int threshold = TunerConstants.timeout;
    private FrameData frame;


    /// <summary>
    /// Konstruktor mit Puffer und Puffergröße
    /// </summary>
    /// <param name="pBuffer"></param>
    /// <param name="buffersize"></param>
    SyncSearcher(SampleBuffer pBuffer, int buffersize)
    {
        buffer = pBuffer;
        samples = new short[buffersize];
        frame = ConfigFactory.getPreset(1);
        short[] template= frame.realSignal;
        templateLength = template.length;
        correlator = new Correlator( template);
    }
    /// <summary>
    /// Eventhandler für auf sync gefundenen Zeitpunkt
    /// </summary>
    /// <param name="pCorrelationResult"></param>
    /// <param name="pFramedata"></param>
    private void notifySync(CorrelationResult pCorrelationResult, FrameData pFramedata)
    {
        SyncResult data=new SyncResult();
        data.correlation = pCorrelationResult;
        data.frame = pFramedata;
        SyncListener listener1 = this.listener;
        if(listener1 != null)
            ( (TunerController)listener1).onSync(data);
    }

    short[] getSamples()
    {
        return samples;
    }
    void search()
    {
        samples = buffer.copyRange(0, buffer.samples.size());
        correlation =correlator.correlate(samples,0, samples.length);
        if (correlation.maxValue >= threshold && Math.abs(correlation.maxValue) > Math.abs(correlation.minValue))
        {
            // A peak within templateLength+10 samples of the end may sit on a cut-off pattern.
            // Half a template is dropped and the search repeats on later data.
            if( correlation.maxIndex> (samples.length- (templateLength+10)))
               buffer.discard(templateLength/2);
            else {
                frame = ConfigFactory.getPreset(1);
                notifySync(correlation, frame);
            }
            
        } else {
            if ( Math.abs(correlation.minValue) >= threshold)
            {
                if(correlation.minIndex> (samples.length- (templateLength+10)))
                    buffer.discard(templateLength/2 );
                else {
                    frame = ConfigFactory.getPreset(2);
                    Correlator inverseCorrelator = new Correlator(frame.realSignal);
                    // Replaces the correlation so onSync receives preset 2's own peak, whose
                    // maxIndex the position computation uses.
                    correlation = inverseCorrelator.correlate(samples,0, samples.length);
                    notifySync(correlation, frame);
                }
            }
            else
                buffer.discard(templateLength);
        }
    }
    public void setListener(SyncListener listener) {
        this.listener = listener;
    }
}
