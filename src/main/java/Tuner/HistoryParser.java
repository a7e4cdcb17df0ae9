/*
 * Turns a list of hex string fields into a HistoryData. Fields 6 to 8 are single-byte counters.
 * Fields 11-12, 9-10, 13-14 and 15-16 are two-byte pairs, joined with the higher-indexed field
 * supplying the leading digits. Dates are computed backwards from the current time: the
 * operating-day count gives the production date, and the other day stamps are measured against it.
 * An over-long field raises FormatException; non-hex text raises NumberFormatException from
 * Integer.parseInt.
 */
package Tuner;

import android.nfc.FormatException;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

class HistoryParser {

    // Datenfelder
    private List<String> fields;
    private int   daysOffset;

    // Konstruktor
    public HistoryParser(List<String> fields) {
        this.fields = fields;
    }

    // Dekodierfunktion
    HistoryData parse () throws FormatException {

        HistoryData history = new HistoryData();
        String temp;

        // Each single-byte field may hold at most two hex digits, which keeps the parsed value
        // within 0 to 255.
        if (fields.get(6).length() > 2) throw new FormatException();
        temp = fields.get(6);
        history.setDeinstallationCount(Integer.parseInt(temp, 16));
        if (fields.get(7).length() > 2) throw new FormatException();
        temp = fields.get(7);
        history.setAlarmCount(Integer.parseInt(temp, 16));
        if (fields.get(8).length() > 2) throw new FormatException();
        temp = fields.get(8);
        history.setAlarmCountLast3Months(Integer.parseInt(temp, 16));

        // Betriebstage
        if (((temp = fields.get(12) + fields.get(11)).length()) > 4) throw new FormatException();
        // daysOffset is the number of days since production. For example, field 12 "01" and field
        // 11 "2C" give "012C" = 300, so the production date is 300 days before now.
        this.daysOffset = Integer.parseInt(temp, 16);
        Calendar calProduction = Calendar.getInstance();
        calProduction.setTime(new Date());
        calProduction.add(Calendar.DATE, -daysOffset);
        history.setProductionDate(calProduction);

        // Datum letzter Alarm
        if (((temp = fields.get(10) + fields.get(9)).length()) > 4) throw new FormatException();
        int days = Integer.parseInt(temp, 16);
        Calendar calLastAlarm = Calendar.getInstance();
        // A day stamp counts days since production. The value 65535 marks an unset stamp, and a
        // stamp larger than daysOffset would lie in the future; both cases leave the Calendar
        // cleared. Otherwise, with daysOffset 300 and days 280, the alarm is dated 20 days ago.
        if (days == 65535 || daysOffset - days < 0) {
            calLastAlarm.clear();
        } else {
            calLastAlarm.setTime(new Date());
            calLastAlarm.add(Calendar.DATE, -(daysOffset - days));
        }
        history.setLastAlarm(calLastAlarm);

        // Stunden im Lager
        if (((temp = fields.get(14) + fields.get(13)).length()) > 4) throw new FormatException();
        history.setHoursInStorageMode(Integer.parseInt(temp, 16));

        // Datum letzter Selbsttest
        if (((temp = fields.get(16) + fields.get(15)).length()) > 4) throw new FormatException();
        // The same rule as for the last alarm applies here, and it relies on daysOffset having
        // been set above.
        days = Integer.parseInt(temp, 16);
        Calendar calLastSelf = Calendar.getInstance();
        if (days == 65535 || daysOffset - days < 0) {
            calLastSelf.clear();
        } else {
            calLastSelf.setTime(new Date());
            calLastSelf.add(Calendar.DATE, -(daysOffset - days));
        }
        history.setLastSelftest(calLastSelf);

        return history;
    }

}
