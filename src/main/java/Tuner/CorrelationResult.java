package Tuner;

/// <summary>
/// Datenklasse für die Speicherung von Korrelationsergebnissen
/// Speichert die Maximal und Minimalwerte der Korrelationsberechnung
/// sowie deren Zeitpunkt innerhalb der Sequenz
/// </summary>
class CorrelationResult
{
    /**
     * Indices are absolute positions in the correlated array, offset included. Values are raw dot
     * products, left at 0 if never exceeded.
     */
    int maxValue = 0;
    int maxIndex = 0;
    int minValue = 0;
    int minIndex = 0;

    @Override
    public String toString()
    {
        return "Correlation result Max-Value:" + maxValue + "Max-Index:" + maxIndex
                +
                " Min-Value: " + minValue +" Min-Index: " + minIndex;
    }

}
