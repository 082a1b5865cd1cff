/*
 * Ignores its input, and the burst fixed at construction scales 0.03 down, so burst 1 gives
 * 0.0195.
 */
package io.github.zallenex.hexlove.client.spell

internal class DrawTimerFallScale(private val burst: Float) : (Float) -> Float {
    override fun invoke(it: Float): Float =
        0.03f * (1.0f - burst * 0.35f)
}
