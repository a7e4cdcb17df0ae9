/*
 * Builds a TunerData in the constructor from at least 20 hex strings. Entry 0 is the protocol
 * version and entries 1–4 are joined into one serial number. The low and high nibbles of entry 5
 * select the product and radio descriptions. The whole list also goes to the history, status and
 * radio-data parsers. Malformed hex makes parseInt or parseLong throw, so construction fails;
 * getData only returns the finished result.
 */
package Tuner;

import java.util.List;

/**
 * Parses the Receiver data strings and assembles a tuner data object
 */
class TunerDataParser {
    private List<String> lines;
    private TunerData data;

    TunerDataParser(List<String>lines) throws Exception
    {
        this.lines=lines;
        // A null list or fewer than 20 entries throws IllegalArgumentException, which
        // DataParseTask reports as ErrData.
        if(this.lines == null || this.lines.size()<20) {
           throw new IllegalArgumentException("Zu wenige Daten vorhanden");
        }
        TunerData tunerData= new TunerData();
        tunerData.setProtocolVersion(Integer.parseInt( this.lines.get(0),16));
        // Strings are joined before parsing, so "12", "34", "56", "78" give 0x12345678. Joined
        // digits beyond the range of a long make parseLong throw.
        tunerData.setSerialNumber(Long.parseLong(this.lines.get(1) + this.lines.get(2)
                + this.lines.get(3) + this.lines.get(4),16));
        // Only the low nibble selects the product; values 4–15 give "unbekannt".
        int prodDescription = Integer.parseInt(this.lines.get(5),16) & 0x0f;
        if ((prodDescription == 0)) {
            tunerData.setProductDescription("Genius H");
        }
        else if ((prodDescription == 1)) {
            tunerData.setProductDescription("Genius Hx");
        }
        else if ((prodDescription == 2)) {
            tunerData.setProductDescription("Genius Plus");
        }
        else if ((prodDescription == 3)) {
            tunerData.setProductDescription("Genius Plus X");
        }
        else {
            tunerData.setProductDescription("unbekannt");
        }
        // Masking and dividing by 16 takes the high nibble. Example: 0x23 gives radio 2
        // ("FM.Pro"), while the low nibble 3 gave "Genius Plus X".
        prodDescription = ((Integer.parseInt(this.lines.get(5),16) & 0xf0) / 16);
        if ((prodDescription == 0)) {
            tunerData.setRadioProductDescription("kein FM");
        }
        else if ((prodDescription == 1)) {
            tunerData.setRadioProductDescription("FM.Basis");
        }
        else if ((prodDescription == 2)) {
            tunerData.setRadioProductDescription("FM.Pro");
        }
        else if ((prodDescription == 3)) {
            tunerData.setRadioProductDescription("FM.MCP");
        }
        else if ((prodDescription == 4)) {
            tunerData.setRadioProductDescription("FM.Basis X");
        }
        else if ((prodDescription == 5)) {
            tunerData.setRadioProductDescription("FM.Pro X");
        }
        else {
            tunerData.setRadioProductDescription("unbekannt");
        }
        //----------------------------------------------------
        HistoryParser historyParser= new HistoryParser(this.lines);
        tunerData.setHistory(historyParser.parse());
        //----------------------------------------------------
        StatusParser statusParser = new StatusParser(this.lines);
        tunerData.setDetector(statusParser.parse());
        //----------------------------------------------------
        RadioDataParser radioParser = new RadioDataParser(this.lines);
        tunerData.setRadio(radioParser.parse());

        this.data=tunerData;
    }

    TunerData getData()
    {
        return this.data;
    }
}
