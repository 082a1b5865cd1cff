/*
 * Shrinks linearly with the input: 0.045 at 0 falls to 0.01125 at 1.
 */
package io.github.zallenex.hexlove.client.spell

internal object DrawFangDebrisScale : (Float) -> Float {
    override fun invoke(s: Float): Float = 0.045f * (1.0f - s * 0.75f)
}
