package io.github.zallenex.hexlove.client.spell

/**
 * Second constant scale function for lightning arcs.
 */
object LightningArcScaleSecond : (Float) -> Float {
  /**
   * The argument is ignored; every input returns the same 0.022.
   */
  override fun invoke(p1: Float): Float = 0.022f
}
