/*
 * A mishap whose message is chosen by a reason string: errorMessage appends the reason to the
 * hexlove.mishap.soulbind. key prefix, so each reason needs its own translation entry. On execute,
 * held items go toward the casting entity's method_19538 value.
 */
package io.github.zallenex.hexlove.casting.mishaps

import at.petrak.hexcasting.api.casting.eval.CastingEnvironment
import at.petrak.hexcasting.api.casting.iota.Iota
import at.petrak.hexcasting.api.casting.mishaps.Mishap
import at.petrak.hexcasting.api.pigment.FrozenPigment
import at.petrak.hexcasting.api.utils.asTranslatedComponent

import net.minecraft.class_1767
import net.minecraft.class_2561

class MishapSoulbindInstruction(private val reason: String): Mishap() {
    override fun accentColor(ctx: CastingEnvironment, errorCtx: Context): FrozenPigment {
        return dyeColor(class_1767.field_7958)
    }

    override fun execute(env: CastingEnvironment, errorCtx: Context, stack: MutableList<Iota>) {
        // When castingEntity is null, nothing is thrown, but the error message is still produced.
        val caster = env.castingEntity ?: return
        env.mishapEnvironment.yeetHeldItemsTowards(caster.method_19538())
    }

    override fun errorMessage(ctx: CastingEnvironment, errorCtx: Context): class_2561 {
        return "hexlove.mishap.soulbind.$reason".asTranslatedComponent
    }
}
