package io.github.zallenex.hexlove.spell

import net.minecraft.class_243

/** Moving spell body that mods can read and steer. */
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
    /**
     * Mods read and write these string-keyed values directly through this map.
     */
    val flags: MutableMap<String, Double>
}
