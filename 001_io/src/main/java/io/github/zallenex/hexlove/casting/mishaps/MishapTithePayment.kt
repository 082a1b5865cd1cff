/*
 * A mishap tied to a recipient entity and a reason string: execute sends held items toward the
 * recipient's method_19538 value rather than toward the caster. errorMessage builds the key from
 * the reason and passes the recipient's method_5476 value as its argument.
 */
package io.github.zallenex.hexlove.casting.mishaps

import at.petrak.hexcasting.api.casting.eval.CastingEnvironment
import at.petrak.hexcasting.api.casting.iota.Iota
import at.petrak.hexcasting.api.casting.mishaps.Mishap
import at.petrak.hexcasting.api.pigment.FrozenPigment
import at.petrak.hexcasting.api.utils.asTranslatedComponent

import net.minecraft.class_1297
import net.minecraft.class_1767
import net.minecraft.class_2561

class MishapTithePayment(private val recipient: class_1297, private val reason: String): Mishap() {
    override fun accentColor(ctx: CastingEnvironment, errorCtx: Context): FrozenPigment {
        return dyeColor(class_1767.field_7964)
    }

    override fun execute(env: CastingEnvironment, errorCtx: Context, stack: MutableList<Iota>) {
        env.mishapEnvironment.yeetHeldItemsTowards(recipient.method_19538())
    }

    override fun errorMessage(ctx: CastingEnvironment, errorCtx: Context): class_2561 {
        // For example, reason "x" gives the key hexlove.mishap.tithe.x, so each reason passed in
        // needs a matching translation entry.
        return "hexlove.mishap.tithe.$reason".asTranslatedComponent(recipient.method_5476())
    }
}
