// Stand-in for Hex Casting's player caster environment: a player casting from their hand, paying in amethyst dust.
package at.petrak.hexcasting.api.casting.eval.env

import at.petrak.hexcasting.api.casting.eval.CastingEnvironment
import at.petrak.hexcasting.common.lib.HexItems
import net.minecraft.class_1268
import net.minecraft.class_1309
import net.minecraft.class_243
import net.minecraft.class_3222

open class PlayerBasedCastEnv(val caster: class_3222, val castingHand: class_1268) :
    CastingEnvironment(caster.method_51469()) {

    override val castingEntity: class_1309
        get() = caster

    /** Creative players cast for free; others spend whole amethyst dust, [DUST_UNIT] media each. */
    override fun extractMedia(cost: Long, simulate: Boolean): Long {
        if (cost <= 0 || caster.method_7337()) return 0
        val inventory = caster.method_31548()
        var remaining = cost
        for (slot in 0 until inventory.method_5439()) {
            if (remaining <= 0) break
            val stack = inventory.method_5438(slot)
            if (stack.method_7960() || !stack.method_31574(HexItems.AMETHYST_DUST)) continue
            val used = minOf(stack.method_7947().toLong(), (remaining + DUST_UNIT - 1) / DUST_UNIT)
            if (!simulate) stack.method_7934(used.toInt())
            remaining -= used * DUST_UNIT
        }
        return maxOf(remaining, 0)
    }

    override fun isVecInRange(vec: class_243): Boolean = caster.method_19538().method_1022(vec) <= AMBIT

    companion object {
        const val DUST_UNIT = 10_000L
        const val AMBIT = 32.0
    }
}
