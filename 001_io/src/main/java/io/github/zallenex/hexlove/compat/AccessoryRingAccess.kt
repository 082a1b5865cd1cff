package io.github.zallenex.hexlove.compat

import net.minecraft.class_1799
import net.minecraft.class_3222

/**
 * Reads worn rings without compiling against Accessories, the same trick as the belt and the
 * infuser.
 *
 * Anything that alters a worn stack must call [EquippedRing.markChanged] so the change is
 * propagated.
 */
object AccessoryRingAccess {

    /** A worn ring and the signal that it changed. Mutate [stack] in place, then call the signal. */
    class EquippedRing(val stack: class_1799, private val update: () -> Unit) {
        /**
         * Only runs the callback the bridge supplied with this ring.
         */
        fun markChanged() = update()
    }

    private var lookup: ((class_3222) -> List<EquippedRing>)? = null

    /**
     * Replaces any earlier lookup; before any install, equippedRings returns an empty list.
     */
    fun install(equippedRings: (class_3222) -> List<EquippedRing>) {
        lookup = equippedRings
    }

    /** Without the bridge this is simply an empty list. */
    fun equippedRings(player: class_3222): List<EquippedRing> =
        lookup?.invoke(player).orEmpty()
}
