/*
 * Lists the radio status flags, each given its bit value in the status byte; the constructor
 * discards that value.
 */
package Tuner;

/**
 * Status des Radio Tuners
 */
public enum RadioState {

    RemoteAlarm(1),
    RadioLinkError(2),
    RemoteError(4),
    RemoteBattLow(8),
    FmBatteryLowFault(16),
    Selftest(32),
    TransmissionRangeTest(64),
    FmFault(128);

    RadioState(int value) {}

}
