/*
 * Returns 0.14 times w for every t; for example, w = 1 gives 0.14 along the whole stroke.
 */
package io.github.zallenex.hexlove.client.spell

/** Constant width. */
internal class SpellBoltRendererDrawZallenex8(private val w: Float) : (Float) -> Float {
    override fun invoke(t: Float) = w * 0.14f
}
