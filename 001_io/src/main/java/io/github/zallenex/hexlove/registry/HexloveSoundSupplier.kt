/*
 * Builds the sound event for the given name as a supplier function, so construction waits until
 * invoked.
 */
package io.github.zallenex.hexlove.registry

import io.github.zallenex.hexlove.Hexlove

import net.minecraft.class_3414

/** Creates the `hexlove:<name>` sound event. */
internal class HexloveSoundSupplier(private val name: String) : () -> class_3414 {
    /**
     * The name goes through Hexlove.id before the event is created.
     */
    override fun invoke(): class_3414 = class_3414.method_47908(Hexlove.id(name))
}
