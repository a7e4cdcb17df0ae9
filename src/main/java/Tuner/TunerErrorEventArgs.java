package Tuner;

/**Datenklasse, die per TunerOnError an den TunerListener übergeben wird
 */
public class TunerErrorEventArgs {

    // Datenfelder
    private TunerErrorData error;

    // Setter
    void setError(TunerErrorData error) {
        // error is null until set.
        this.error = error;
    }

    // Getter
    public TunerErrorData getError() {
        return error;
    }

}
