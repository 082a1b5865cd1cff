package io.github.zallenex.hexlove.client.spell

/**
 * Third constant scale function for storm clouds.
 */
object StormCloudScaleThird: (Float)->Float {
  /**
   * Ignores p1; 0.007 is half of StormCloudScaleFirst's 0.014.
   */
  override fun invoke(p1: Float): Float {
    return 0.007f
  }
}
