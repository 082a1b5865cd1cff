/*
 * Ignores the stroke position t and returns 0.045 times w, so w = 2 gives 0.09 everywhere.
 */
package io.github.zallenex.hexlove.client.spell

/** Constant narrow width. */
internal class SpellBoltRendererDrawZallenex10(private val w: Float) : (Float) -> Float {
    override fun invoke(t: Float) = w * 0.045f
}
