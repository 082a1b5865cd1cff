/*
 * Orders living entities by ascending method_1022 distance from `from`, so the nearest comes
 * first.
 */
package io.github.zallenex.hexlove.spell.mods

import net.minecraft.class_1309
import net.minecraft.class_243

internal class ModsT2NearbyHostilesSortedBy1(
    private val from: class_243,
) : Comparator<class_1309> {
    override fun compare(
        a: class_1309,
        b: class_1309,
    ) = compareValues(a.method_19538().method_1022(from), b.method_19538().method_1022(from))
}
