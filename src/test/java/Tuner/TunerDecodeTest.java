/*
 * Robolectric tests that feed a synthesized detector frame through a shadow AudioRecord into a
 * real Tuner and check what the listener reports. readOut plays the audio and starts the tuner. It
 * requires a SynchronizedEventArgs of quality 90 or more as the first event and returns the next
 * one. The two tests compare that event with the encoded PAYLOAD or expect a checksum error.
 */
package Tuner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;

@RunWith(RobolectricTestRunner.class)
public class TunerDecodeTest {
    /** Version 1, serial 12345678, Genius Plus without radio, 3 removals, 2 alarms (1 in 3 months),
     *  no last alarm, 500 operating days, 7 h storage, self-test day 499, warranty, status 0. */
    static final int[] PAYLOAD = {1, 0x00, 0xBC, 0x61, 0x4E, 0x02, 3, 2, 1, 0xFF, 0xFF, 0xF4, 0x01, 7, 0, 0xF3, 0x01, 0, 0, 0};

    @After
    public void tearDown() {
        // Drops the shared audio source so a later test does not read silence or leftovers from
        // this one.
        ShadowAudioRecord.clearSource();
    }

    /** Starts the tuner as CHekatronRauchmelder does; returns the event after a sync of quality >= 90. */
    private Object readOut(int crcXor) throws Exception {
        DetectorSignal.play(DetectorSignal.audio(crcXor, PAYLOAD));
        // A blocking queue lets the test thread wait, with a timeout, for whatever the listener
        // delivers.
        BlockingQueue<Object> events = new LinkedBlockingQueue<>();
        Tuner tuner = new Tuner();
        tuner.AddListener(new TunerListener() {
            public void TunerOnData(TunerData e) { events.add(e); }
            public void TunerOnError(TunerErrorEventArgs e) { events.add(e); }
            public void TunerOnSynchronized(SynchronizedEventArgs e) { events.add(e); }
        });
        tuner.Start();
        try {
            // poll returns null after 30 s. String.valueOf then puts "null" into the failure
            // message instead of throwing.
            Object sync = events.poll(30, TimeUnit.SECONDS);
            assertTrue(String.valueOf(sync), sync instanceof SynchronizedEventArgs && ((SynchronizedEventArgs) sync).getQualitiy() >= 90);
            return events.poll(30, TimeUnit.SECONDS);
        } finally {
            // In finally so the worker is stopped and released even when the sync assertion fails.
            tuner.Stop();
            tuner.Dispose();
        }
    }

    @Test
    public void decodesEncodedFields() throws Exception {
        TunerData d = (TunerData) readOut(0);
        // PAYLOAD[1..4] = 0x00BC614E read big-endian, which is 12345678.
        assertEquals(Long.valueOf(12345678), d.getSerialNumber());
        assertEquals(1, d.getProtocolVersion());
        assertEquals("Genius Plus", d.getProductDescription());
        assertEquals("kein FM", d.getRadioProductDescription());
        assertEquals(3, d.getHistory().getDeinstallationCount());
        assertEquals(2, d.getHistory().getAlarmCount());
        assertEquals(1, d.getHistory().getAlarmCountLast3Months());
        assertEquals(7, d.getHistory().getHoursInStorageMode());
        assertTrue(d.getDetector().hasWarranty());
    }

    @Test
    public void damagedCrcGivesChecksumError() throws Exception {
        // crcXor 1 flips only the lowest CRC bit. The sync and length still decode, but the
        // checksum no longer matches.
        assertEquals(TunerErrorData.ErrChecksum, ((TunerErrorEventArgs) readOut(1)).getError());
    }
}
