package Tuner;

/// <summary>
/// Datenklasse für die Speicherung des Wertebereichs (Minimum und Maximum).
/// Die Setzung muss von außen für einen bestimmten Datensatz erfolgen.
/// </summary>
class ValueRange
{
    /**
     * char is unsigned 16-bit, so min starts at its largest value, 0xFFFF.
     */
    private char maxInit = 0x8005;
    private char minInit = 0xFFFF;
    char min = minInit;
    char max = maxInit;
    /// <summary>
    /// Konstruktor
    /// </summary>
    ValueRange() {
    }
}
