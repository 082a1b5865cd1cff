package io.github.zallenex.hexlove.client.spell

import net.minecraft.class_3532

/** Inner width envelope for the elongated stroke: holds full width, then narrows toward the end. */
internal class SpellBoltRendererDrawElongated2(private val w: Float) : (Float) -> Float {
    /**
     * Full 0.24w while t ≤ 0.375, then falls linearly to 0.048w at t = 1.
     */
    override fun invoke(t: Float) =
        w * 0.24f * (0.2f + 0.8f * class_3532.method_15363((1f - t) * 1.6f, 0f, 1f))
}
