package io.github.zallenex.hexlove.client.spell

/**
 * Constant scale function for storm clouds.
 */
object StormCloudScaleFirst: (Float)->Float {
  /**
   * Ignores p1, so the result is 0.014 whatever the input.
   */
  override fun invoke(p1: Float): Float {
    return 0.014f
  }
}
