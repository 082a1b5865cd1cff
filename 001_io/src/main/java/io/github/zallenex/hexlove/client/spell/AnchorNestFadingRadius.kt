package io.github.zallenex.hexlove.client.spell

/** Like [AnchorNestRadius] but scaled by [fade]. */
internal class AnchorNestFadingRadius(private val fade: Float) : (Float) -> Float {
    /**
     * With fade 0.5 the radius runs 0.009 at u=0 to 0.0045 at u=1.
     */
    override fun invoke(u: Float) = 0.018f * fade * (1f - 0.5f * u)
}
