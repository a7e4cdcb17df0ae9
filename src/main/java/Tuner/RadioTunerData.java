/*
 * Holds the decoded radio unit values in a serializable object that RadioDataParser fills and
 * TunerData carries. The status byte and the DIP switch byte are each kept twice: as an EnumSet of
 * flags and as the raw int. Setters are package-private and getters public. The getters return the
 * stored EnumSets and Long objects themselves.
 */
package Tuner;

import java.io.Serializable;
import java.util.EnumSet;

/**Datenklasse des RadioTuners*/
public class RadioTunerData implements Serializable {

    // Datenfelder
    private EnumSet< RadioState > radioTunerState; //Flags mit Stausinformationen vom RadioTuner
    private int radioTunerStateRaw;
    /**
     * Boxed, so it stays null until setSerialNumber runs; the same holds for lineId.
     */
    private Long serialNumber;  //Seriennummer
    private Long lineId;    //Funkserie
    /**
     * Holds one entry from RadioDataParser's ten-entry table, chosen by the high nibble of field
     * 29.
     */
    private String lineCharacter; //Line Character
    private int lineNumber; //Linien Number
    private EnumSet< RadioDIPSwitchState > radioSwitch; //DIP-Schalter Flags
    private int radioSwitchRaw;
    /**
     * Stored after RadioDataParser's scaling by one tenth, so a raw 25 is held as 2.5.
     */
    private double radioInterference; //Interferenz wert

    // Setterfunktionen
    void setLineId(Long id) {
        this.lineId = id;
    }

    void setRadioTunerState(EnumSet< RadioState > state) {
        this.radioTunerState = state;
    }

    void setRadioTunerStateRaw(int state) {
        this.radioTunerStateRaw = state;
    }

    //Getterfunktion
    public String getLineCharacter() {

        return lineCharacter;
    }

    public Long getLineId() {

        return lineId;
    }

    public int getLineNumber() {

        return lineNumber;
    }

    public double getRadioInterference() {
        return radioInterference;
    }

    public EnumSet< RadioDIPSwitchState > getRadioSwitch() {
        return radioSwitch;
    }

    public int getRadioSwitchRaw() {
        return radioSwitchRaw;
    }

    /**
     * Returns the stored set itself, so changes a caller makes to it also change this object.
     */
    public EnumSet< RadioState > getRadioTunerState() {
        return radioTunerState;
    }

    public int getRadioTunerStateRaw() {
        return radioTunerStateRaw;
    }

    public Long getSerialNumber() {
        return serialNumber;
    }

    void setLineCharacter(String character) {
        this.lineCharacter = character;
    }

    void setSerialNumber(Long nr) {
        this.serialNumber = nr;
    }

    void setLineNumber(int number) {
        this.lineNumber = number;
    }

    void setRadioSwitchRaw(int number) {
        this.radioSwitchRaw = number;
    }

    void setRadioSwitch(EnumSet<RadioDIPSwitchState> switchSet) {
        this.radioSwitch = switchSet;
    }

    void setRadioInterference(double value) {
        this.radioInterference = value;
    }

}
