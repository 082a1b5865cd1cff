package io.github.zallenex.hexlove.client.spell

/**
 * Constant radius along the whole strand, thinner than [radius] (55% of it).
 */
internal class StrandScaledRadius(private val radius: Float) : (Float) -> Float {
    /**
     * Example: radius 0.1 gives 0.055 at every point.
     */
    override fun invoke(it: Float) = radius * 0.55f
}
