package Tuner;

/**
 * Decoder Modus enumaration Definition
 */
enum DecoderMode {

    /**
     * Declaration order fixes the ordinals 0, 1 and 2.
     */
    ModeIdel,
    ModeSync,
    ModeDecode;

}
