/*
 * Bundles all decoded values of one reading, which Tuner.notifyData hands to TunerOnData:
 * identifiers, descriptions, the protocol version, and the history, detector and radio parts.
 * history and detector start as empty objects, so their getters return null only after a setter
 * has stored null. Setters are package-private and getters public, and the nested objects are
 * returned by reference.
 */
package Tuner;

import java.io.Serializable;

/**Datenklasse, die per TunerOnData an den TunerListener übergeben wird*/
public class TunerData implements Serializable {

    // Datenfelder
    private Long serialNumber; //Seriennummer
    private String productDescription; //Produktbescreibung
    private String radioProductDescription; //Produktbeschreibung Radio Tuner
    private int protocolVersion; //Protokollversion
    private HistoryData history = new HistoryData(); //HistoryData-Objekt
    private DetectorData detector = new DetectorData(); //DetectorData-Objekt
    /**
     * Unlike history and detector, this has no default object, so getRadio returns null until
     * setRadio runs.
     */
    private RadioTunerData radio; //RadioTunerData-Objekt

    // Setterfunktionen
    void setProductDescription(String productDescription) {
        this.productDescription = productDescription;
    }

    void setRadioProductDescription(String description) {
        this.radioProductDescription = description;
    }

    //Getterfunktionen
    public DetectorData getDetector() {
        return detector;
    }

    public HistoryData getHistory() {
        return history;
    }

    public String getProductDescription() {
        return productDescription;
    }

    public int getProtocolVersion() {
        return protocolVersion;
    }

    public RadioTunerData getRadio() {
        return radio;
    }

    public String getRadioProductDescription() {
        return radioProductDescription;
    }

    public Long getSerialNumber() {
        return serialNumber;
    }

    void setProtocolVersion(int protocolVersion) {
        this.protocolVersion = protocolVersion;
    }

    void setHistory(HistoryData history) {
        this.history = history;
    }

    void setDetector(DetectorData detector) {
        this.detector = detector;
    }

    void setRadio(RadioTunerData radio) {
        this.radio = radio;
    }

    void setSerialNumber( Long serialNumber ) { this.serialNumber = serialNumber; }
}
