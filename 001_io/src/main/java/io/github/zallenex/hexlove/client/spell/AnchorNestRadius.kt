package io.github.zallenex.hexlove.client.spell

/** Dense base tapering outward. */
internal object AnchorNestRadius : (Float) -> Float {
    /**
     * Radius halves along the strand: 0.018 at u=0, 0.009 at u=1.
     */
    override fun invoke(u: Float) = 0.018f * (1f - 0.5f * u)
}
