/*
 * Empty marker type. Decoder casts its listener to TunerController to deliver bytes.
 */
package Tuner;

interface DecodeListener
{
}
