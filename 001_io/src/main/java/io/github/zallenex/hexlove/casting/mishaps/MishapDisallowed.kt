package io.github.zallenex.hexlove.casting.mishaps

import at.petrak.hexcasting.api.casting.eval.CastingEnvironment
import at.petrak.hexcasting.api.casting.iota.Iota
import at.petrak.hexcasting.api.casting.mishaps.Mishap
import at.petrak.hexcasting.api.pigment.FrozenPigment
import at.petrak.hexcasting.api.utils.asTranslatedComponent

import net.minecraft.class_1767
import net.minecraft.class_2561

/** The server config has switched [feature] off, or it cannot be cast from here; each feature has its own key. */
class MishapDisallowed(private val feature: String) : Mishap() {
    override fun accentColor(ctx: CastingEnvironment, errorCtx: Context): FrozenPigment = dyeColor(class_1767.field_7964)

    override fun execute(env: CastingEnvironment, errorCtx: Context, stack: MutableList<Iota>) {}

    override fun errorMessage(ctx: CastingEnvironment, errorCtx: Context): class_2561 =
        "hexlove.mishap.disallowed.$feature".asTranslatedComponent
}
