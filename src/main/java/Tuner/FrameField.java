package Tuner;

/// <summary>
/// Felder eines Frames
/// </summary>
enum FrameField
{
  /**
   * Declared order gives ordinals Length 0, PayLoad 1, Crc 2.
   */
  Length,
  PayLoad,
  Crc
}
