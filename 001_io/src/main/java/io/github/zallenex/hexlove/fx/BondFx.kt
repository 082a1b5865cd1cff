package io.github.zallenex.hexlove.fx

import io.github.zallenex.hexlove.entity.PhantomIdeal

import net.minecraft.class_1297
import net.minecraft.class_1309
import net.minecraft.class_1542
import net.minecraft.class_2394
import net.minecraft.class_243
import net.minecraft.class_3218
import net.minecraft.class_3222

/** The particles a new bond shows, drawn server-side with [LoveFlareFx]. */
object BondFx {
    private const val LOVE = 0xFF5C8A
    private const val JEALOUSY = 0x7BD13A
    private const val PHANTOM = 0xC9A8FF

    /** Motes per block of an arrow's length. */
    private const val ARROW_DENSITY = 4

    /** A pink arrow from [from] to the heart of [to], who has just fallen in love. */
    fun loveArrow(level: class_3218, from: class_1297, to: class_1297) {
        val colour = LoveFlareFx.conjure(LOVE)
        arrow(level, colour, chest(from), chest(to))
        LoveFlareFx.crossedHeart(level, colour, top(to), 0.4)
    }

    /** A green arrow from the guarded [from] to the jealous [to], and a sour cloud around [to]. */
    fun jealousyArrow(level: class_3218, from: class_1297, to: class_1297) {
        val colour = LoveFlareFx.conjure(JEALOUSY)
        arrow(level, colour, chest(from), chest(to))
        LoveFlareFx.cloud(level, colour, top(to), 12, 0.3, 0.02)
    }

    /** A beam in the ring's [colour] from [owner] to the ring [item], and a ring of motes rising around it. */
    fun soulbind(level: class_3218, owner: class_3222, item: class_1542, colour: Int) {
        val options = LoveFlareFx.conjure(colour)
        arrow(level, options, chest(owner), item.method_19538())
        LoveFlareFx.ring(level, options, item.method_19538(), 0.5, 16, rise = 0.05)
    }

    /** A beam from [caster] to the [phantom] they dreamt up, and a helix rising around it. */
    fun phantomManifestation(level: class_3218, caster: class_1309, phantom: PhantomIdeal) {
        val colour = LoveFlareFx.conjure(PHANTOM)
        arrow(level, colour, chest(caster), chest(phantom))
        LoveFlareFx.spiral(level, colour, phantom.method_19538(), 0.8, phantom.method_17682().toDouble(), 2.0, 24)
    }

    private fun arrow(level: class_3218, colour: class_2394, from: class_243, to: class_243) =
        LoveFlareFx.beam(level, colour, from, to, (from.method_1022(to) * ARROW_DENSITY).toInt().coerceIn(1, 128))

    private fun chest(e: class_1297): class_243 = e.method_19538().method_1031(0.0, e.method_17682() * 0.6, 0.0)

    private fun top(e: class_1297): class_243 = e.method_19538().method_1031(0.0, e.method_17682() + 0.3, 0.0)
}
