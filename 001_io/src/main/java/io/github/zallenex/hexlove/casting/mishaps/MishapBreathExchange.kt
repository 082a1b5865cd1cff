/*
 * Hex Casting mishap about a breath exchange between two class_1297 values. When executed, it
 * flings held items toward the casting entity's own method_19538 position and tints the error with
 * a fixed dye colour. Its message comes from a translation key chosen by reason.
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

class MishapBreathExchange(
    private val first: class_1297,
    private val second: class_1297,
    private val reason: String
) : Mishap(){
    override fun accentColor(ctx: CastingEnvironment, errorCtx: Context): FrozenPigment = dyeColor(class_1767.field_7961)

    override fun execute(env: CastingEnvironment, errorCtx: Context, stack: MutableList<Iota>) {
        // When castingEntity is null, the let skips the penalty entirely instead of failing.
        env.castingEntity?.let { env.mishapEnvironment.yeetHeldItemsTowards(it.method_19538()) }
    }

    // The reason selects the translation key suffix.
    override fun errorMessage(ctx: CastingEnvironment, errorCtx: Context): class_2561 {
        // first and second fill the two format arguments in that order; a reason "x" gives key
        // hexlove.mishap.breath_exchange.x.
        return "hexlove.mishap.breath_exchange.$reason".asTranslatedComponent(first.method_5476(), second.method_5476())
    }
}
