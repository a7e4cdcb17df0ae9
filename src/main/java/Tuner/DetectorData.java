/*
 * Holds the detector status values as one serializable part of TunerData: five boolean fault and
 * warranty flags plus an integer drift state. Setters are package-private and getters are public,
 * so only classes in the Tuner package can write these values while any caller can read them. Each
 * field stays false or zero until its setter runs.
 */
package Tuner;

import java.io.Serializable;

/**Datenklasse der Melderdaten, Teil von TunerData
 */
public class DetectorData implements Serializable {

    // Datenfelder
    private int driftState;
    private boolean batteryLowFault;
    private boolean deviceFault;
    private boolean dirtForecastNegative;
    private boolean radioNetworkFault;
    private boolean warranty;

    // Setterfunktionen
    void setBatteryLowFault( boolean batteryLowFault ) {
        this.batteryLowFault = batteryLowFault;
    }

    void setDeviceFault( boolean deviceFault ) {
        this.deviceFault = deviceFault;
    }

    void setDirtForecastNegative( boolean dirtForecastNegative ) {
        this.dirtForecastNegative = dirtForecastNegative;
    }

    void setRadioNetworkFault( boolean radioNetworkFault ) {
        this.radioNetworkFault = radioNetworkFault;
    }

    void setWarranty( boolean warranty ) {
        this.warranty = warranty;
    }

    // Getterfunktionen
    public int getDriftState() {
        return driftState;
    }

    public boolean hasWarranty() {
        return warranty;
    }

    public boolean isBatteryLowFault() {
        return batteryLowFault;
    }

    public boolean isDeviceFault() {
        return deviceFault;
    }

    public boolean isDirtForecastNegative() {
        return dirtForecastNegative;
    }

    public boolean isRadioNetworkFault() {
        return radioNetworkFault;
    }

    /**
     * The drift state is a plain int with no range check; any value passed in is stored unchanged.
     */
    void setDriftState( int driftState ) {
        this.driftState = driftState;
    }

}
