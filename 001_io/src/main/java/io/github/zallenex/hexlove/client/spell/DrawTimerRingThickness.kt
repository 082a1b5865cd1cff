/*
 * Returns a constant 0.03 whatever the input.
 */
package io.github.zallenex.hexlove.client.spell

internal object DrawTimerRingThickness : (Float) -> Float {
    override fun invoke(it: Float): Float = 0.03f
}
