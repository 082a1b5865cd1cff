// Stand-in for Hex Casting's stock mishaps: too few arguments, too little media, a wrong iota, out of reach.
package at.petrak.hexcasting.api.casting.mishaps

import at.petrak.hexcasting.api.casting.eval.CastingEnvironment
import at.petrak.hexcasting.api.casting.iota.Iota
import at.petrak.hexcasting.api.pigment.FrozenPigment
import at.petrak.hexcasting.api.utils.asTranslatedComponent
import net.minecraft.class_1297
import net.minecraft.class_1767
import net.minecraft.class_243
import net.minecraft.class_2561

/** Fewer iotas on the stack than the action takes. */
class MishapNotEnoughArgs(val expected: Int, val got: Int) : Mishap() {
    override fun accentColor(ctx: CastingEnvironment, errorCtx: Context) = dyeColor(class_1767.field_7958)
    override fun execute(env: CastingEnvironment, errorCtx: Context, stack: MutableList<Iota>) {}
    override fun errorMessage(ctx: CastingEnvironment, errorCtx: Context): class_2561 =
        "hexcasting.mishap.not_enough_args".asTranslatedComponent(expected, got)
}

/** The caster can't pay the media an action costs. */
class MishapNotEnoughMedia(val cost: Long) : Mishap() {
    override fun accentColor(ctx: CastingEnvironment, errorCtx: Context) = dyeColor(class_1767.field_7961)
    override fun execute(env: CastingEnvironment, errorCtx: Context, stack: MutableList<Iota>) {}
    override fun errorMessage(ctx: CastingEnvironment, errorCtx: Context): class_2561 =
        "hexcasting.mishap.not_enough_media".asTranslatedComponent(cost)
}

/** An argument of the wrong kind; [reverseIdx] counts from the top of the stack. */
class MishapInvalidIota(val perpetrator: Iota, val reverseIdx: Int, val expected: String) : Mishap() {
    override fun accentColor(ctx: CastingEnvironment, errorCtx: Context) = dyeColor(class_1767.field_7954)
    override fun execute(env: CastingEnvironment, errorCtx: Context, stack: MutableList<Iota>) {}
    override fun errorMessage(ctx: CastingEnvironment, errorCtx: Context): class_2561 =
        "hexcasting.mishap.invalid_value".asTranslatedComponent(expected, reverseIdx, perpetrator.toString())
}

/** An entity outside the caster's reach. */
class MishapEntityTooFarAway(val entity: class_1297) : Mishap() {
    override fun accentColor(ctx: CastingEnvironment, errorCtx: Context) = dyeColor(class_1767.field_7964)
    override fun execute(env: CastingEnvironment, errorCtx: Context, stack: MutableList<Iota>) =
        env.mishapEnvironment.yeetHeldItemsTowards(entity.method_19538())
    override fun errorMessage(ctx: CastingEnvironment, errorCtx: Context): class_2561 =
        "hexcasting.mishap.entity_too_far".asTranslatedComponent(entity.method_5476())
}

/** A position outside the caster's reach. */
class MishapBadLocation(val location: class_243) : Mishap() {
    override fun accentColor(ctx: CastingEnvironment, errorCtx: Context) = dyeColor(class_1767.field_7964)
    override fun execute(env: CastingEnvironment, errorCtx: Context, stack: MutableList<Iota>) =
        env.mishapEnvironment.yeetHeldItemsTowards(location)
    override fun errorMessage(ctx: CastingEnvironment, errorCtx: Context): class_2561 =
        "hexcasting.mishap.location_too_far".asTranslatedComponent(location.toString())
}
