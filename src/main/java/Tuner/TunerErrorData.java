package Tuner;

/**
 * Error Codes für TunerError Ereignis
 */
public enum TunerErrorData {

    /**
     * Declaration order fixes the ordinals. ErrSystem is the code reported for internal
     * exceptions.
     */
    ErrDataLength,
    ErrChecksum,
    ErrData,
    ErrMicro,
    ErrSystem;

}
