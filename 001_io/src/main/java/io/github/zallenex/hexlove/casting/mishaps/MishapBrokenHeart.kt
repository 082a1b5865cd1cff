/*
 * Mishap for a heartbroken entity that refuses a spell's bond: held items are flung towards that
 * entity, the accent is a fixed dye colour, and the message carries the entity's name.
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

/** A heartbroken [entity] refuses the bond a spell offers it. */
class MishapBrokenHeart(val entity: class_1297) : Mishap() {
    override fun accentColor(ctx: CastingEnvironment, errorCtx: Context): FrozenPigment = dyeColor(class_1767.field_7963)

    override fun execute(env: CastingEnvironment, errorCtx: Context, stack: MutableList<Iota>) {
        // Unlike MishapBoundHeart there is no second entity, so the items always head for the
        // refusing entity.
        env.mishapEnvironment.yeetHeldItemsTowards(entity.method_19538())
    }

    override fun errorMessage(ctx: CastingEnvironment, errorCtx: Context): class_2561 =
        "hexlove.mishap.broken_heart".asTranslatedComponent(entity.method_5476())
}
