/*
 * Accepts an entity only if it is a class_1309 and method_5805 returns true.
 */
package io.github.zallenex.hexlove.spell.mods

import net.minecraft.class_1297
import net.minecraft.class_1309

internal object ModsT2NearestLivingExcept1 : (class_1297) -> Boolean {
    override fun invoke(it: class_1297) = it is class_1309 && it.method_5805()
}
