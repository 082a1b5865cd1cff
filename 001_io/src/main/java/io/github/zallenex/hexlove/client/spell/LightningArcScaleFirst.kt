package io.github.zallenex.hexlove.client.spell

/**
 * Constant scale function for lightning arcs.
 */
object LightningArcScaleFirst : (Float) -> Float {
  /**
   * The argument is ignored, so every input, even NaN, yields 0.01.
   */
  override fun invoke(p1: Float): Float = 0.01f
}
