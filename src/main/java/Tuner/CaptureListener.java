/*
 * Empty marker type. AudioCapture casts its holder to TunerWorker before calling it.
 */
package Tuner;

public interface CaptureListener
{

}
