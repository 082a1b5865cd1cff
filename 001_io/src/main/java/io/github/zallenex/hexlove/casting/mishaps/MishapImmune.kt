/*
 * Mishap for an entity a spell cannot affect, following the same pattern as the heart mishaps:
 * held items are thrown towards the entity and the message names it.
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

/** [entity] is beyond the reach of the spell cast on it. */
class MishapImmune(val entity: class_1297) : Mishap() {
    override fun accentColor(ctx: CastingEnvironment, errorCtx: Context): FrozenPigment = dyeColor(class_1767.field_7952)

    override fun execute(env: CastingEnvironment, errorCtx: Context, stack: MutableList<Iota>) {
        env.mishapEnvironment.yeetHeldItemsTowards(entity.method_19538())
    }

    /**
     * The translation key takes a single argument, the entity's name, so the message says which
     * target was out of reach.
     */
    override fun errorMessage(ctx: CastingEnvironment, errorCtx: Context): class_2561 =
        "hexlove.mishap.immune".asTranslatedComponent(entity.method_5476())
}
