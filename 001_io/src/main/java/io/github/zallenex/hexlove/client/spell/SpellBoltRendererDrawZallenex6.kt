package io.github.zallenex.hexlove.client.spell

import net.minecraft.class_3532

/** Width envelope with a slight sine bulge mid-stroke. */
internal class SpellBoltRendererDrawZallenex6(private val w: Float) : (Float) -> Float {
    /**
     * Over t in 0..1 the sine runs 0 → 1 → 0, giving 0.07w at the ends and 0.095w mid-stroke.
     */
    override fun invoke(t: Float) = w * (0.07f + 0.025f * class_3532.method_15374(t * 3.1415927f))
}
