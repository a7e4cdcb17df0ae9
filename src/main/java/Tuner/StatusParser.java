/*
 * Turns a status frame, given as a list of hex byte strings, into a DetectorData. Fields 18 (high)
 * and 17 (low) form a 16-bit value whose zero-ness sets the warranty flag. Individual bits of
 * field 19 give four fault flags and a 4-bit drift state. The list needs at least 20 entries. A
 * non-hex string makes Integer.parseInt throw NumberFormatException, while fields that are too
 * long or a drift state above 8 raise FormatException.
 */
package Tuner;

import android.nfc.FormatException;

import java.util.List;

class StatusParser {
    private List<String> fields;

    /**
     * Creates new parser for the supplied frame fields.
     *
     * @param fieldData list of hex-encoded bytes
     */
    public StatusParser(List<String> fieldData) {
        this.fields = fieldData;
    }

    /**
     * Parses the raw status fields and produces a domain object describing them.
     *
     * @return filled {@link DetectorData}
     * @throws FormatException if any field contains unexpected format
     */
    DetectorData parse() throws FormatException {
        DetectorData dd = new DetectorData();
        // Joins and zero-pads the two bytes, high byte first: "1" and "ab" give " 1ab", then
        // "01ab".
        String hexPartData = String.format("%2s%2s", fields.get(18), fields.get(17)).replace(' ', '0');
        checkLength(hexPartData, 2);
        int iPartData = Integer.parseInt(hexPartData, 16);
        // The shift cannot turn a value that fits in 16 bits into zero, so warranty is true only
        // when both bytes are zero.
        iPartData <<= 1;
        dd.setWarranty(iPartData == 0);

        checkLength(fields.get(19), 1);
        String binPartData = String.format("%8s",
                Integer.toBinaryString(Integer.parseInt(fields.get(19), 16))).replace(' ', '0');
        // Bit 0 gives the battery-low fault.
        dd.setBatteryLowFault(!binPartData.substring(7).equals("0"));

        checkLength(fields.get(19), 1);
        binPartData = String.format("%8s",
                Integer.toBinaryString(Integer.parseInt(fields.get(19), 16))).replace(' ', '0');
        // Bit 1 gives the device fault.
        dd.setDeviceFault(!binPartData.substring(6, 7).equals("0"));

        checkLength(fields.get(19), 1);
        binPartData = String.format("%8s",
                Integer.toBinaryString(Integer.parseInt(fields.get(19), 16))).replace(' ', '0');
        // Bit 7 gives the dirt-forecast-negative flag.
        dd.setDirtForecastNegative(!binPartData.substring(0, 1).equals("0"));

        checkLength(fields.get(19), 1);
        binPartData = String.format("%8s",
                Integer.toBinaryString(Integer.parseInt(fields.get(19), 16))).replace(' ', '0');
        // Bits 6 to 3 form the drift state; for 0x48 (01001000) this reads "1001" = 9, which
        // throws.
        iPartData = Integer.parseInt(binPartData.substring(1, 5), 2);
        if (iPartData > 8) {
            throw new FormatException();
        }
        dd.setDriftState(iPartData);

        checkLength(fields.get(19), 1);
        binPartData = String.format("%8s",
                Integer.toBinaryString(Integer.parseInt(fields.get(19), 16))).replace(' ', '0');
        // Bit 2 gives the radio network fault.
        dd.setRadioNetworkFault(!binPartData.substring(5, 6).equals("0"));

        return dd;
    }

    private void checkLength(String part, int length) throws FormatException {
        // The limit is doubled because each byte takes two hex digits.
        if (part.length() > length * 2) {
            throw new FormatException();
        }
    }
}
