/*
 * Exposes position, velocity and mutable motion state of a moving spell object, plus a
 * string-keyed map of numeric flags.
 */
package io.github.zallenex.hexlove.spell

import net.minecraft.class_243

interface Motile {
    fun currentPos(): class_243
    fun currentVelocity(): class_243

    fun setVelocity(v: class_243)

    var age: Int
    var travelled: Double

    var ignoresBlocks: Boolean

    var gravity: Double

    var widthScale: Double

    var returning: Boolean

    val flags: MutableMap<String, Double>
}
