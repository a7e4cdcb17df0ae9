package Tuner;

/**
 * Interface des zu implementierenden Tuners
 */
public interface ITuner {

    /**
     * Einen TunerListener setzen.
     * @param listener - Neuen TunerListener einhängen, der anschließend bei den Tuner-Ereignissen aufgerufen wird
     */
    void AddListener(TunerListener listener);

    /**
     * Liefert die Tuner Versionsnummer
     * @return Nummer der Version
     */
    String getVersion();

    /**
     * Setzt den Tuner auf "Record" um Daten zu sammeln
     */
    void Start();

    /**
     * Setzt den Tuner auf "Stop" - die Datenverarbeitung wird eingestellt
     */
    void Stop();

    /**
     * Tuner Status
     * @return  - Entweder Zustand Recording oder Nicht
     */
    boolean isRecording();

}
