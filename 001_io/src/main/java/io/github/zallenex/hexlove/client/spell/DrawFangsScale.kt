/*
 * Shrinks linearly with t: 0.045 at 0 falls to 0.01125 at 1.
 */
package io.github.zallenex.hexlove.client.spell

internal object DrawFangsScale : (Float) -> Float {
    override fun invoke(t: Float): Float {
        return 0.045f * (1.0f - t * 0.75f)
    }
}
