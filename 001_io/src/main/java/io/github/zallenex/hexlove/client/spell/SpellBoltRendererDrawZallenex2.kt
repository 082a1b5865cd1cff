package io.github.zallenex.hexlove.client.spell

/** Thinner width envelope tapering linearly to zero. */
internal class SpellBoltRendererDrawZallenex2(private val w: Float) : (Float) -> Float {
    /**
     * Gives 0.075w at t = 0, 0.0375w at t = 0.5, and zero at t = 1.
     */
    override fun invoke(t: Float) = w * 0.075f * (1f - t)
}
