/*
 * Holds the detector history as one serializable part of TunerData: three dates as Calendar
 * objects and four counters. HistoryParser fills it from hex fields and derives the dates by
 * counting days back from the moment of parsing. Setters are package-private and getters public.
 * The getters return the stored Calendar objects themselves, so a caller that modifies one changes
 * the value held here.
 */
package Tuner;

import java.io.Serializable;
import java.util.Calendar;

/**Datenklasse der Historiendaten, Teil von TunerData*/
public class HistoryData implements Serializable {

    // Datenfelder
    private Calendar lastAlarm;
    private Calendar lastSelftest;
    private Calendar productionDate;
    private int alarmCount;
    private int alarmCountLast3Months;
    private int deinstallationCount;
    private int hoursInStorageMode;

    // Setterfunktionen
    void setAlarmCount(int alarmCount) {
        this.alarmCount = alarmCount;
    }

    void setAlarmCountLast3Months(int alarmCountLast3Months) {
        this.alarmCountLast3Months = alarmCountLast3Months;
    }

    void setDeinstallationCount(int deinstallationCount) {
        this.deinstallationCount = deinstallationCount;
    }

    void setHoursInStorageMode(int hoursInStorageMode) {
        this.hoursInStorageMode = hoursInStorageMode;
    }

    // Getterfunktionen
    public int getAlarmCount() {
        return alarmCount;
    }

    public int getAlarmCountLast3Months() {
        return alarmCountLast3Months;
    }

    public int getDeinstallationCount() {
        return deinstallationCount;
    }

    public int getHoursInStorageMode() {
        return hoursInStorageMode;
    }

    /**
     * HistoryParser leaves this Calendar cleared when no valid day stamp was found, so callers
     * must tell a cleared Calendar apart from a real date.
     */
    public Calendar getLastAlarm() {
        return lastAlarm;
    }

    public Calendar getLastSelftest() {
        return lastSelftest;
    }

    public Calendar getProductionDate() {
        return productionDate;
    }

    void setLastAlarm(Calendar calLastAlarm) {
        this.lastAlarm = calLastAlarm;
    }

    void setLastSelftest(Calendar calLastSelf) {
        this.lastSelftest = calLastSelf;
    }

    void setProductionDate(Calendar productionDate){ this.productionDate = productionDate; }

}
