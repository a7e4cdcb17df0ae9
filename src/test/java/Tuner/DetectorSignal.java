package Tuner;

import org.robolectric.shadows.ShadowAudioRecord;

/**
 * Acoustic detector transmission built from the package's own templates: sync word of preset 1,
 * then length byte, payload and CRC as Manchester bits in Hamming codewords, as FSK around
 * 4449.1 Hz at 44.1 kHz.
 */
public class DetectorSignal {
    /** Copy of the private codeword table in Decoder. */
    private static final int[] CODEWORDS = {0, 135, 153, 30, 170, 45, 51, 180, 75, 204, 210, 85, 225, 102, 120, 255};

    /** 44.1 kHz audio of one frame with the given payload bytes, with silence around it; crcXor != 0 damages the CRC. */
    public static short[] audio(int crcXor, int... payload) {
        ValueRange range = new ValueRange();
        int crc = range.min;
        for (int b : payload)
            for (int i = 7; i >= 0; i--)
                crc = ((crc << 1) ^ ((((crc >> 15) ^ (b >> i)) & 1) != 0 ? range.max : 0)) & 0xFFFF;
        crc ^= crcXor;
        int[] frame = new int[payload.length + 3];
        frame[0] = payload.length;
        System.arraycopy(payload, 0, frame, 1, payload.length);
        frame[payload.length + 1] = crc & 0xFF;
        frame[payload.length + 2] = crc >> 8;
        int[] bits = new int[frame.length * 16];
        for (int k = 0; k < bits.length; k++)
            bits[k] = (CODEWORDS[(frame[k / 16] >> (k % 16 < 8 ? 0 : 4)) & 15] >> (k % 8)) & 1;

        FrameData sync = ConfigFactory.getPreset(1);
        short[] half = FrameSyncPattern.getInstance().pattern; // [16] in the -1 half, [48] in the +1 half (bit 1)
        int lead = 8000, n = (int) (8 * (sync.realSignal.length + bits.length * sync.scale));
        short[] out = new short[lead + n + 8000];
        double phase = 0;
        for (int i = 0; i < n; i++) {
            double t = i / 8.0, b = (t - sync.realSignal.length) / sync.scale; // decimated samples, bits
            int sign = t < sync.realSignal.length ? sync.realSignal[(int) t]
                    : half[b % 1 < 0.5 ? 16 : 48] * (bits[(int) b] == 1 ? 1 : -1);
            phase += 2 * Math.PI * (4449.1 + 200 * sign) / 44100;
            out[lead + i] = (short) (8000 * Math.sin(phase));
        }
        return out;
    }

    /** AudioRecord reads return the audio, then silence; undo with ShadowAudioRecord.clearSource(). */
    public static void play(short[] audio) {
        ShadowAudioRecord.AudioRecordSource source = new ShadowAudioRecord.AudioRecordSource() {
            int pos;

            @Override
            public int readInShortArray(short[] a, int off, int size, boolean blocking) {
                for (int i = 0; i < size; i++) a[off + i] = pos < audio.length ? audio[pos++] : 0;
                try { Thread.sleep(5); } catch (InterruptedException ignored) { }
                return size;
            }
        };
        ShadowAudioRecord.setSourceProvider(record -> source); // asked on every read, so one shared source
    }
}
