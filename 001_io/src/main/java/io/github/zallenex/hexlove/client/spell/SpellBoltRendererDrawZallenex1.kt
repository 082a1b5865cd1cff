package io.github.zallenex.hexlove.client.spell

/** Width envelope tapering linearly to zero. */
internal class SpellBoltRendererDrawZallenex1(private val w: Float) : (Float) -> Float {
    /**
     * Gives 0.2w at t = 0, 0.1w at t = 0.5, and zero at t = 1.
     */
    override fun invoke(t: Float) = w * 0.2f * (1f - t)
}
