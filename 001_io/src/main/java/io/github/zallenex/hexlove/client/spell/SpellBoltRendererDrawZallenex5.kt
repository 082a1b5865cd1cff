package io.github.zallenex.hexlove.client.spell

import kotlin.math.abs

/** Width envelope that swells toward the middle of the stroke. */
internal class SpellBoltRendererDrawZallenex5(private val w: Float) : (Float) -> Float {
    /**
     * Gives 0.045w at both ends, rising linearly to 0.205w at t = 0.5.
     */
    override fun invoke(t: Float) = w * (0.045f + 0.16f * (1f - abs(t * 2f - 1f)))
}
