package Tuner;

/// <summary>
/// Helfer-Klasse für die Decodierung von Samples in Bytes
/// Index ist der Index in der Tabellen Byte, Distance die Hamming Distance
/// </summary>
class BitCandidate
{
    /**
     * decodeNibble starts at index 0 and distance 8, meaning no closer codeword was found.
     */
    int index=0;
    int distance=0;
}
