/*
 * Holds the sync correlation peak together with the frame preset it matched.
 */
package Tuner;

class SyncResult
{
  CorrelationResult correlation;
  FrameData frame;
}
