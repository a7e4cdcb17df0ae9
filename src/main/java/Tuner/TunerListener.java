package Tuner;

/**Interface des Listeners für die Standard Events des Tuners
 *
 */
public interface TunerListener {

    /**
     * Wird mit den vom Tuner bereitgestellten Daten aufgerufen
     * @param e Die vom Tuner bereitgestellten Daten
     */
    void TunerOnData(TunerData e);

    /**
     * Wird bei einem Tuner-Fehler aufgerufen
     * @param e Fehlercode
     */
    void TunerOnError(TunerErrorEventArgs e);

    /**
     * Wird bei der Synchronisation aufgerufen
     * @param e  enthält die Qualitätsinformationen über Synchronisation
     */
    void TunerOnSynchronized(SynchronizedEventArgs e);

}
