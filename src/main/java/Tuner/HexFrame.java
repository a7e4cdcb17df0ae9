package Tuner;

import java.util.List;

/**
 * A list of hexadecimal byte strings extracted from a frame.
 */
class HexFrame {
    /**
     * Each entry holds two lowercase hex digits for one payload byte.
     */
    List<String> bytes;
}
