/*
 * Growable list of boxed samples shared by SyncSearcher and Decoder and guarded by a one-permit
 * semaphore with 100 ms waits. append adds to the end, copyRange copies out a window, and discard
 * drops samples from the front. discard also adds to consumed, so callers can map an absolute
 * sample position to a list index by subtracting consumed. Each operation gives up and returns
 * false or null if the lock or enough samples are not available.
 */
package Tuner;

import java.util.ArrayList;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

/**
 * Temporärer Speicherpuffer. Wird von SyncSearcher für die Berechnung der Korrelation benutzt
 */
class SampleBuffer {
    ArrayList<Short> samples = null;
    private short[] window = null;
    /**
     * Number of samples removed from the front since the last reset. Decoder and TunerController
     * rely on it for absolute positions.
     */
    int consumed;
    private Semaphore lock;
    private static TimeUnit timeout = TimeUnit.MILLISECONDS;

    SampleBuffer(int size) {
        samples = new ArrayList<>(size);
        window = new short[size];
        for (int i = 0; i < size; i++)
            window[i] = 0;
        consumed = 0;
        lock = new Semaphore(1);
    }

    boolean reset() {
        boolean locked = false;

        try {
            locked = lock.tryAcquire(100, timeout);
        } catch (InterruptedException e) {
        }

        if (locked) {
            samples.clear();
            consumed = 0;
            lock.release();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Adds the first numofval entries of values. On lock timeout it adds none of them and returns
     * false.
     */
    boolean append(Short[] values, int numofval) {
        boolean locked = false;
         int len = 0;
        try {
            locked = lock.tryAcquire(100, timeout);
        } catch (Throwable ignored) { }
        if (locked) {
            while (len < numofval) {
                samples.add(values[len]);
                len++;
            }
            lock.release();
            return true;
        } else {
            return false;
        }
    }
    short[] copyRange(int startIndex, int length) {
        boolean locked = false;
        short[] res = null;

        // lock is not held here, so nothing to release
        if ((startIndex + length) > this.samples.size()) {
            return null;
        }
        try {
            locked = lock.tryAcquire(100, timeout);
        } catch (InterruptedException e) {
        }
        if (locked) {
            try {
                // Checked again under the lock because another thread may have changed the list
                // since the unlocked check.
                if ((startIndex + length) > this.samples.size()) {
                    lock.release();
                    return null;
                }
                // A new array on every call, so windows already returned are not overwritten by
                // later calls.
                window = new short[length];
                for (int i = 0; i < length; i++) {
                    window[i] = samples.get(i + startIndex).shortValue();
                }
                lock.release();
                return window;
            } catch (Exception ex) {
                throw ex;
            }
        } else {
            return res;
        }
    }

    boolean discard(int length) {
        boolean locked = false;

        if (length <= this.samples.size()) {
            try {
                locked = lock.tryAcquire(100, timeout);
            } catch (InterruptedException e) {
            }
            if (locked) {
                // Rechecked under the lock for the same reason as in copyRange. A length larger
                // than the list discards nothing.
                if (length > this.samples.size()) {
                    lock.release();
                    return false;
                }
                // consumed changes under the same lock as the removals, so readers holding the
                // lock see both in step.
                consumed += length;
                for (int i = 0; i < length; i++) {
                    samples.remove(0);
                }
                lock.release();
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }
}
