package io.github.zallenex.hexlove.client.spell

import kotlin.math.abs

/** Width envelope that swells toward the middle of the stroke. */
internal class SpellBoltRendererDrawZallenex3(private val w: Float) : (Float) -> Float {
    /**
     * Gives 0.13w at both ends, rising linearly to 0.75w at t = 0.5.
     */
    override fun invoke(t: Float) = w * (0.13f + 0.62f * (1f - abs(t * 2f - 1f)))
}
