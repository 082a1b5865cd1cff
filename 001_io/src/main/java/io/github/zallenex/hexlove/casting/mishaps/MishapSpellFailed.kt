package io.github.zallenex.hexlove.casting.mishaps

import at.petrak.hexcasting.api.casting.eval.CastingEnvironment
import at.petrak.hexcasting.api.casting.iota.Iota
import at.petrak.hexcasting.api.casting.mishaps.Mishap
import at.petrak.hexcasting.api.pigment.FrozenPigment
import at.petrak.hexcasting.api.utils.asTranslatedComponent

import net.minecraft.class_1767
import net.minecraft.class_2561

/** Action [id] failed in a way that is not a mishap of its own; the failure is in the log. */
class MishapSpellFailed(private val id: String) : Mishap() {
    override fun accentColor(ctx: CastingEnvironment, errorCtx: Context): FrozenPigment = dyeColor(class_1767.field_7963)

    override fun execute(env: CastingEnvironment, errorCtx: Context, stack: MutableList<Iota>) {}

    override fun errorMessage(ctx: CastingEnvironment, errorCtx: Context): class_2561 =
        "hexlove.mishap.failed".asTranslatedComponent("hexcasting.action.hexlove:$id".asTranslatedComponent)
}
