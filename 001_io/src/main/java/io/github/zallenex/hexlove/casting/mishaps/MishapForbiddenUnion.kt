/*
 * Hex Casting mishap pairing a subject with a master class_1297. It flings held items toward the
 * subject's method_19538 position, and its fixed translation key names subject, then master.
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

class MishapForbiddenUnion(
    val subject: class_1297,
    val master: class_1297
) : Mishap(){
    override fun accentColor(ctx: CastingEnvironment, errorCtx: Context): FrozenPigment = dyeColor(class_1767.field_7958)

    override fun execute(env: CastingEnvironment, errorCtx: Context, stack: MutableList<Iota>) {
        // The target is the subject, not the caster, so no null check on castingEntity is needed.
        env.mishapEnvironment.yeetHeldItemsTowards(subject.method_19538())
    }

    override fun errorMessage(ctx: CastingEnvironment, errorCtx: Context): class_2561 {
        return "hexlove.mishap.forbidden_union".asTranslatedComponent(subject.method_5476(), master.method_5476())
    }
}
