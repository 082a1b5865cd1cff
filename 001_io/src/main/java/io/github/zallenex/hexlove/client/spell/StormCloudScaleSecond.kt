package io.github.zallenex.hexlove.client.spell

/**
 * Second constant scale function for storm clouds.
 */
object StormCloudScaleSecond: (Float)->Float {
  /**
   * Ignores p1 and returns 0.030, roughly double StormCloudScaleFirst's 0.014.
   */
  override fun invoke(p1: Float): Float {
    return 0.030f
  }
}
