package Tuner;

/**
 * Mittels Radio DIP Schalter vorgegebenen Einstellungen
 */

public enum RadioDIPSwitchState {

    SuppressWarnings(1),
    SuppressAlarms(2),
    SendCollectiveAlarm(4),
    ReceiveCollectiveAlarm(8),
    RadioLinkSupervision(16),
    ReducedTransmittingPower(32);

    /**
     * Values are the bit weights of the DIP byte, and the constructor keeps no field.
     */
    RadioDIPSwitchState(int value) {}

}
