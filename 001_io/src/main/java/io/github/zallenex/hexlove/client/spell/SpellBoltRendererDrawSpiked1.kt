package io.github.zallenex.hexlove.client.spell

/** Width envelope for the spiked stroke: tapers linearly to zero. */
internal class SpellBoltRendererDrawSpiked1(private val w: Float) : (Float) -> Float {
    /**
     * Gives 0.22w at t = 0, 0.11w at t = 0.5, and zero at t = 1.
     */
    override fun invoke(t: Float) = w * 0.22f * (1f - t)
}
