package Tuner;

/**
 * Callback interface for receivers of decoded frames.
 */
interface FrameListener {
}
