package io.github.zallenex.hexlove.client.spell

/** Width envelope for the ember stroke: tapers along the stroke and scales with the breath factor. */
internal class SpellBoltRendererDrawEmber1(private val w: Float, private val breath: Float) : (Float) -> Float {
    /**
     * At t = 0 this is 0.18w with breath 1 and 0.108w with breath 0; zero at t = 1.
     */
    override fun invoke(t: Float) = w * 0.18f * (1f - t) * (0.6f + 0.4f * breath)
}
