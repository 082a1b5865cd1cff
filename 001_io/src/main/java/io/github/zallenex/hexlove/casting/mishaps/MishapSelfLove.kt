/*
 * A mishap tied to the entity passed in: execute passes that entity's method_19538 value to
 * yeetHeldItemsTowards, and errorMessage gives its method_5476 value as the argument of the
 * translation key. The accent colour is a fixed dye constant.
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

class MishapSelfLove(val entity: class_1297): Mishap() {
    override fun accentColor(ctx: CastingEnvironment, errorCtx: Context): FrozenPigment {
        return dyeColor(class_1767.field_7954)
    }

    override fun execute(env: CastingEnvironment, errorCtx: Context, stack: MutableList<Iota>) {
        // The target is the stored entity, not the caster.
        env.mishapEnvironment.yeetHeldItemsTowards(entity.method_19538())
    }

    override fun errorMessage(ctx: CastingEnvironment, errorCtx: Context): class_2561 {
        return "hexlove.mishap.self_love".asTranslatedComponent(entity.method_5476())
    }
}
