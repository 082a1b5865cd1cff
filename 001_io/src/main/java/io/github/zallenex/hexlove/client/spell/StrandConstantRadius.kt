package io.github.zallenex.hexlove.client.spell

/** Constant radius along the whole strand. */
internal class StrandConstantRadius(private val radius: Float) : (Float) -> Float {
    /**
     * Ignores the position along the strand; every point gets radius.
     */
    override fun invoke(it: Float) = radius
}
