/*
 * Returns the thickness fixed at construction and ignores the function's input.
 */
package io.github.zallenex.hexlove.client.spell

internal class DrawRingDebrisThickness(private val thickness: Float) : (Float) -> Float {
    override fun invoke(it: Float): Float = thickness
}
