package io.github.zallenex.hexlove.client.spell

/** Width for the i-th branch: the first two are wider; all taper slightly along the stroke. */
internal class SpellBoltRendererDrawZallenex7(private val w: Float, private val i: Int) : (Float) -> Float {
    /**
     * Branches 0 and 1 start at 0.105w, the rest at 0.085w; all lose a quarter by t = 1.
     */
    override fun invoke(t: Float) =
        w * (if (i < 2) 0.105f else 0.085f) * (1f - t * 0.25f)
}
