package io.github.zallenex.hexlove.entity.spell

import net.minecraft.class_1309
import net.minecraft.class_243

class SpellBeamEntityHitTickSortedBy1<T>(private val from: class_243) : Comparator<class_1309> {
    override fun compare(a: class_1309?, b: class_1309?): Int {
        // Ascending order by method_1025 to from, nearest first; a null element throws.
        return compareValues(a!!.method_19538().method_1025(from), b!!.method_19538().method_1025(from))
    }
}
