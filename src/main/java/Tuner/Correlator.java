package Tuner;

/// <summary>
/// Klasse für die Kreuzkorrelation von Samples mit einer Vergleichssequenz
/// </summary>
class Correlator
{
    private short [] template;


    /// <summary>
    /// Korrelationsklasse, erhält beim Erzeugen die jeweilige Vergleichssequenz
    /// </summary>
    /// <param name="pTemplate"></param>
    Correlator(short [] pTemplate)
    {
        this.template = pTemplate;
    }
    /**
     * Slides the template over pSamples from offset and keeps the largest and smallest dot
     * products. Start positions stop templateLen short of offset+length: offset 0, length 4100 and
     * template 1000 test i = 0..3099. offset+length must stay within pSamples.
     */
    CorrelationResult correlate(short[] pSamples, int offset, int length) {
        CorrelationResult result = new CorrelationResult();
        int corr;
        int pos;
        final int templateLen = this.template.length;
        // Für jede Position innerhalb der Parameterlänge, parameteroffset relativ zum Gesamtsignal
        for (int i = offset + 0, len = ((offset) + length) - templateLen; i < len; i++) {
            // Korrelationsberechnung, von 0.. Templatelänge
            corr = 0;
            for (int k = 0, end = templateLen; k < end; k++) {
                pos = i + k;
                corr += (pSamples[pos] * this.template[k]);  //Kreuzkorrelation
            }
            // Wert mit aktuellem Wert in Ergebnisklasse vergleichen
            // Wenn größer, übernehmen, offset vermerken
            if (corr > result.maxValue) {
                result.maxValue = corr;
                result.maxIndex = i;
            }
            // Wenn kleiner, übernehmen, offset vermerken
            if (corr < result.minValue) {
                result.minValue = corr;
                result.minIndex = i;
            }
        }
        return result;
    }
}
