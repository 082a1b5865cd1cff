/*
 * Mishap for a spell cast on a married entity; the nullable spouse decides both where the held
 * items are thrown and which message key is used.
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
import net.minecraft.class_3222

/** A married [entity] gives its affection to none but [spouse] (null when the spouse is offline). */
class MishapBoundHeart(val entity: class_1297, val spouse: class_3222?) : Mishap() {
    override fun accentColor(ctx: CastingEnvironment, errorCtx: Context): FrozenPigment = dyeColor(class_1767.field_7958)

    override fun execute(env: CastingEnvironment, errorCtx: Context, stack: MutableList<Iota>) {
        // Items fly towards the spouse when there is one, otherwise towards the entity itself.
        env.mishapEnvironment.yeetHeldItemsTowards((spouse ?: entity).method_19538())
    }

    /**
     * A null spouse falls back to the `.absent` key, which takes only the entity's name.
     */
    override fun errorMessage(ctx: CastingEnvironment, errorCtx: Context): class_2561 =
        spouse?.let { "hexlove.mishap.bound_heart".asTranslatedComponent(entity.method_5476(), it.method_5476()) }
            ?: "hexlove.mishap.bound_heart.absent".asTranslatedComponent(entity.method_5476())
}
