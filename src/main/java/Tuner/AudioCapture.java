/*
 * Captures 16-bit mono PCM at 44100 Hz from the microphone on a background thread and queues it in
 * 1024-sample chunks for a consumer. startRecording sets the running flag and starts a
 * RecordingTask, which runs recordLoop. recordLoop appends each chunk to the shared list while
 * holding a one-permit semaphore, then wakes the listener, which it casts to TunerWorker.
 * isBufferEmpty and takeBuffer read that list first-in first-out under the same semaphore.
 * stopRecording clears the flag, waits briefly for the thread, then empties the list.
 */
package Tuner;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

/**
 * Nimmt Audiosignale über der Gerätemikrofon auf und gibt diese als Samples wieder
 */
class AudioCapture implements TunerLink {

    /// <summary>
    /// Hält den Bus frei, mit dem auf den Buffer zugegriffen wird.
    /// Der Semaphore sorgt dafür, dass es maximal ein Item gibt, 
    /// wobei das Item bedeutet, dass der Bus frei ist.
    /// </summary>
    private Semaphore lock;
    /**
     * Queue of captured chunks, oldest first. The recording thread adds to it and takeBuffer
     * removes from it, each while holding lock.
     */
    private List<short[]> buffers;
    private CaptureListener listener;
    private AudioRecord recorder;
    private Thread thread;
    /**
     * Boxed and null until initialize runs. It is volatile so the recording thread sees a false
     * set by stopRecording or abort from another thread.
     */
    private volatile Boolean running;

    /**
     * Unit for every 100 ms tryAcquire wait in this class.
     */
    private static TimeUnit timeout = TimeUnit.MILLISECONDS;

    AudioCapture() {
        buffers = new ArrayList<short[]>();
        lock = new Semaphore(1);
    }

    /**
     * Called once before the first start, so Stop before Start finds running false.
     */
    public void initialize() {
        running = false;
        buffers.clear();
    }

    final void recordLoop() {
        try {
            int minbuffer = AudioRecord.getMinBufferSize(44100, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
            // The platform buffer is ten times the reported minimum, while each read below takes
            // only 1024 shorts.
            int buffersize = 10 * minbuffer;
            recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, 44100, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, buffersize);
            // If the microphone source fails to initialize, the recorder is released and rebuilt
            // on the DEFAULT source. If that also fails, startRecording throws
            // IllegalStateException and the catch block reports ErrMicro.
            if (recorder.getState() != AudioRecord.STATE_INITIALIZED) {
                recorder.release();
                recorder = new AudioRecord(MediaRecorder.AudioSource.DEFAULT, 44100, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, buffersize);
            }

            if (recorder != null) {
                recorder.startRecording();
                while (running) {
                    // A new array on every pass is needed because the array itself is queued;
                    // reusing it would overwrite chunks still waiting in buffers.
                    short[] buffer = new short[1024];
                    int bufferReadResult = recorder.read(buffer, 0, buffer.length);
                    // A read of zero is skipped. Negative codes other than the two checked below
                    // leave the loop running.
                    if (bufferReadResult > 0) {
                        Boolean setlock = false;
                        try {
                            // If the lock is not obtained within 100 ms, this chunk is dropped and
                            // capture goes on.
                            setlock = lock.tryAcquire(100, timeout);
                        } catch (InterruptedException e) {
                        }
                        if (setlock) {
                            buffers.add(buffer);
                            lock.release();
                            // Copying to a local keeps the null check and the call on the same
                            // object if setListener runs concurrently.
                            CaptureListener tmp = listener;
                            if (tmp != null)
                                ((TunerWorker)tmp).wake();
                        }
                    } else  if (bufferReadResult==  AudioRecord.ERROR_BAD_VALUE ||  bufferReadResult== AudioRecord.ERROR_INVALID_OPERATION)
                    {
                        // Clearing running ends the loop after this pass, so a bad read is
                        // reported only once.
                        running=false;
                        TunerErrorEventArgs eventArgs= new TunerErrorEventArgs();
                        eventArgs.setError(TunerErrorData.ErrMicro);
                        CaptureListener tmp = listener;
                        if (tmp != null)
                            ((TunerWorker)tmp).notifyError(eventArgs);

                    }

                }
            }
        } catch (Exception t) {
            // Any exception during setup or reading is reported with the same ErrMicro code as a
            // failed read.
            TunerErrorEventArgs eventArgs= new TunerErrorEventArgs();
            eventArgs.setError(TunerErrorData.ErrMicro);
            CaptureListener tmp = listener;
            if (tmp != null)
                ((TunerWorker)tmp).notifyError(eventArgs);

        } finally {
            // stop is called only on an initialized recorder because AudioRecord.stop throws on
            // one that is not. release always runs.
            if (recorder != null) {
                if (recorder.getState() == AudioRecord.STATE_INITIALIZED)
                    recorder.stop();
                recorder.release();
            }
        }
    }

    @Override
    public boolean isBufferEmpty() {
        boolean empty = true;
        // Returns true without locking when not running. It also returns true when the lock times
        // out, so callers then treat the queue as empty.
        if (running) {
            Boolean setlock = false;
            try {
                setlock = lock.tryAcquire(100, timeout);
            } catch (InterruptedException e) {
            }
            if (setlock) {
                empty = buffers.isEmpty();
                lock.release();
            }
        }
        return empty;
    }

    @Override
    public short[] takeBuffer() {
        // Returns the oldest chunk and removes it. Returns null when the queue is empty or the
        // lock is not obtained within 100 ms.
        Boolean acquire = false;
        short[] buffer = null;
        try {
            acquire = lock.tryAcquire(100, timeout);
        } catch (InterruptedException e) {
        }
        if (acquire) {
            if (buffers.size() > 0) {
                buffer = buffers.get(0);
                buffers.remove(0);
            }
            lock.release();
        }
        return buffer;
    }

    @Override
    public boolean startRecording() {
        running = true;
        thread = new Thread(new RecordingTask(this));
        // Process.setThreadPriority(int) changes the calling thread, not the new one; the
        // recording thread gets MAX_PRIORITY on the next line.
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);
        thread.setPriority(Thread.MAX_PRIORITY);
        thread.start();
        return true;
    }

    @Override
    public boolean stopRecording() throws InterruptedException {
        if (running) {
            running = false;
            // Waits at most 500 ms. The loop may still be blocked in read after that, but it sees
            // running false on its next check.
            thread.join(500);
            // Unlike the other methods this acquire blocks, so the list is always cleared before
            // returning.
            lock.acquire();
            try {
                buffers.clear();
            } finally {
                lock.release();
            }
        }
        return true;

    }

    @Override
    public void abort() {
        // Only clears the flag and drops the thread reference. Nothing is joined or cleared, and
        // the loop releases the recorder itself when it exits.
        running = false;
        thread = null;
    }

    public void setListener(CaptureListener pListener) {
        listener = pListener;
    }

    @Override
    public int getSampleRate() {
        // Must match the 44100 passed to AudioRecord in recordLoop.
        return 44100;
    }
}
