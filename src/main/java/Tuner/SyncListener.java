/*
 * Empty marker type. SyncSearcher casts its listener to TunerController to call onSync.
 */
package Tuner;

interface SyncListener
{
}
