// Stand-in for Hex Casting's CastingEnvironment: who casts, where, how media is paid and how far a spell reaches.
package at.petrak.hexcasting.api.casting.eval

import at.petrak.hexcasting.api.casting.mishaps.MishapBadLocation
import at.petrak.hexcasting.api.casting.mishaps.MishapEntityTooFarAway
import at.petrak.hexcasting.api.pigment.FrozenPigment
import net.minecraft.class_1268
import net.minecraft.class_1297
import net.minecraft.class_1309
import net.minecraft.class_1542
import net.minecraft.class_1799
import net.minecraft.class_243
import net.minecraft.class_3218

abstract class CastingEnvironment(val world: class_3218) {
    abstract val castingEntity: class_1309?

    open val mishapEnvironment: MishapEnvironment
        get() = MishapEnvironment(world, castingEntity)

    open val pigment: FrozenPigment
        get() = FrozenPigment.DEFAULT

    /** Takes up to [cost] media from the caster and returns what could not be paid; [simulate] takes nothing. */
    abstract fun extractMedia(cost: Long, simulate: Boolean): Long

    /** Whether [vec] lies within the caster's reach. */
    abstract fun isVecInRange(vec: class_243): Boolean

    fun isEntityInRange(entity: class_1297): Boolean = isVecInRange(entity.method_19538())

    fun assertEntityInRange(entity: class_1297) {
        if (!isEntityInRange(entity)) throw MishapEntityTooFarAway(entity)
    }

    fun assertVecInRange(vec: class_243) {
        if (!isVecInRange(vec)) throw MishapBadLocation(vec)
    }
}

/** What a mishap may do to the caster. */
open class MishapEnvironment(val world: class_3218, val caster: class_1309?) {
    /** Throws everything the caster holds toward [target]. */
    fun yeetHeldItemsTowards(target: class_243) {
        val caster = caster ?: return
        val eyes = caster.method_33571()
        for (hand in class_1268.values()) {
            val stack = caster.method_5998(hand)
            if (stack.method_7960()) continue
            caster.method_6122(hand, class_1799.field_8037)
            val item = class_1542(world, eyes.field_1352, eyes.field_1351, eyes.field_1350, stack)
            item.method_18799(target.method_1020(eyes).method_1029().method_1021(0.5))
            world.method_8649(item)
        }
    }
}
