package Tuner;

/**Datenklasse, die per TunerOnSynchronized übergeben wird
 * und die Qualitätsinformation über die Synchronisation enthält
 * */
public class SynchronizedEventArgs {

    // Datenfelder
    private int quality;

    // Setterfunktion
    void setQuality(int quality) {
        // Quality is stored unchanged, and no range is enforced here.
        this.quality = quality;
    }

    // Getterfunktion
    public int getQualitiy() {
        return quality;
    }

}
