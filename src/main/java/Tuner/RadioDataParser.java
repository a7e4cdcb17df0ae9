/*
 * Converts hex fields into a RadioTunerData. Two bit masks become EnumSets, two four-byte groups
 * become long values, one byte splits into a line letter and a channel number, and one byte
 * becomes an interference value. Each field is length-checked by checkLength before Integer or
 * Long parsing. Bad input ends parsing with an exception: FormatException for over-long fields or
 * set reserved switch bits, a plain Exception for line or channel digits above 9, and
 * NumberFormatException for non-hex text.
 */
package Tuner;

import android.nfc.FormatException;

import java.util.EnumSet;
import java.util.List;

/**
 * Reads radio values from hex string fields 20 to 31. With 31 or fewer fields, the returned object
 * keeps null and zero defaults.
 */
class RadioDataParser {

    // Datenfelder
    private List<String> fields;

    // Konstruktor
    RadioDataParser(List<String> fields) {
        this.fields = fields;
    }

    // Parsefunktion
    RadioTunerData parse() throws Exception {
        String temp;
        // Table for the line letter: the high nibble of field 29, from 0 to 9, picks one of these
        // ten entries.
        char[] lineCharacters = new char[]{
                65, 66, 67, 68, 69, 70, 71, 72, 73, 74
        };

        RadioTunerData radio_tuner_data = new RadioTunerData();

        if (fields.size() > 31) {
            // Status FM-Sender
            temp = fields.get(20);
            checkLength(temp, 1);
            int value = Integer.parseInt(temp, 16);
            // Padding to eight characters puts bit 0 at index 7 and bit 7 at index 0. For example,
            // value 5 gives "00000101", which sets RemoteAlarm and RemoteError.
            String bin = String.format("%8s", Integer.toBinaryString(value)).replace(' ', '0');

            EnumSet<RadioState> radio_state = EnumSet.noneOf(RadioState.class);
            if (bin.substring(7).equals("1")) radio_state.add(RadioState.RemoteAlarm);
            if (bin.substring(6, 7).equals("1")) radio_state.add(RadioState.RadioLinkError);
            if (bin.substring(5, 6).equals("1")) radio_state.add(RadioState.RemoteError);
            if (bin.substring(4, 5).equals("1")) radio_state.add(RadioState.RemoteBattLow);
            if (bin.substring(3, 4).equals("1")) radio_state.add(RadioState.FmBatteryLowFault);
            if (bin.substring(2, 3).equals("1")) radio_state.add(RadioState.Selftest);
            if (bin.substring(1, 2).equals("1")) radio_state.add(RadioState.TransmissionRangeTest);
            if (bin.substring(0, 1).equals("1")) radio_state.add(RadioState.FmFault);
            radio_tuner_data.setRadioTunerState(radio_state);

            // SeriennummerSendereinheit
            temp = fields.get(21) + fields.get(22) + fields.get(23) + fields.get(24);
            // The four fields are joined first, so a combined length above eight hex digits is
            // rejected. For example, "00", "00", "12", "34" give 0x1234 = 4660.
            checkLength(temp, 4);
            radio_tuner_data.setSerialNumber(Long.parseLong(temp, 16));

            // Funkserie
            temp = fields.get(25) + fields.get(26) + fields.get(27) + fields.get(28);
            checkLength(temp, 4);
            radio_tuner_data.setLineId(Long.parseLong(temp, 16));

            // LinieUndLinienNr
            temp = fields.get(29);
            checkLength(temp, 1);
            int word = Integer.parseInt(temp, 16);

            // The high nibble selects the line letter and the low nibble the channel; for example,
            // 0x23 gives index 2 and channel 3. A value above 9 in either nibble throws.
            int line = (word & 0xF0) / 16;
            if (line > 9) throw new Exception();
            radio_tuner_data.setLineCharacter(String.valueOf(lineCharacters[line]));

            // Field 29 is read and parsed a second time to get the low nibble; both reads use the
            // same string.
            temp = fields.get(29);
            checkLength(temp, 1);
            value = Integer.parseInt(temp, 16);
            int channel = value & 0x0F;
            if (channel > 9) throw new Exception();
            radio_tuner_data.setLineNumber(channel);

            // FM-Schalter
            temp = fields.get(30);
            checkLength(temp, 1);
            value = Integer.parseInt(temp, 16);
            bin = String.format("%8s", Integer.toBinaryString(value)).replace(' ', '0');
            EnumSet<RadioDIPSwitchState> radio_dip_switch_state = EnumSet.noneOf(RadioDIPSwitchState.class);
            if (bin.substring(7).equals("1")) radio_dip_switch_state.add(RadioDIPSwitchState.SuppressWarnings);
            if (bin.substring(6, 7).equals("1")) radio_dip_switch_state.add(RadioDIPSwitchState.SuppressAlarms);
            if (bin.substring(5, 6).equals("1")) radio_dip_switch_state.add(RadioDIPSwitchState.SendCollectiveAlarm);
            if (bin.substring(4, 5).equals("1")) radio_dip_switch_state.add(RadioDIPSwitchState.ReceiveCollectiveAlarm);
            if (bin.substring(3, 4).equals("1")) radio_dip_switch_state.add(RadioDIPSwitchState.RadioLinkSupervision);
            if (bin.substring(2, 3).equals("1")) radio_dip_switch_state.add(RadioDIPSwitchState.ReducedTransmittingPower);
            // Bits 6 and 7 of the switch byte have no flag, and either one being set rejects the
            // whole record.
            if (bin.substring(1, 2).equals("1") ||
                    bin.substring(0, 1).equals("1")) throw new FormatException();
            radio_tuner_data.setRadioSwitch(radio_dip_switch_state);

            // Interferenz
            temp = fields.get(31);
            checkLength(temp, 1);
            value = Integer.parseInt(temp, 16);
            // Positive values are scaled by one tenth, so 0x19 = 25 gives 2.5; values that are not
            // above zero are kept unscaled.
            double interference = ( value > 0 ) ? (double) value / 10.0 : value;
            radio_tuner_data.setRadioInterference(interference);

            // Rohwerte von FM-Schalter und Status
            temp = fields.get(30);
            checkLength(temp, 1);
            // The raw bytes of fields 30 and 20 are stored as well, next to the decoded flag sets.
            radio_tuner_data.setRadioSwitchRaw( Integer.parseInt(temp, 16) );
            temp = fields.get(20);
            checkLength(temp, 1);
            radio_tuner_data.setRadioTunerStateRaw( Integer.parseInt(temp, 16) );
        }
        return radio_tuner_data;
    }

    /**
     * Allows at most two hex digits per byte; shorter strings pass, so "5" is read as 0x05.
     */
    private void checkLength( String word, int byteLength ) throws FormatException {
        if ( word.length() > byteLength*2 ) throw new FormatException();
    }

}
