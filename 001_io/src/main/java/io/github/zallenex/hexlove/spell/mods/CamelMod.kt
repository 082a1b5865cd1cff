package io.github.zallenex.hexlove.spell.mods

import io.github.zallenex.hexlove.spell.ModSpec
import io.github.zallenex.hexlove.spell.SpellCtx
import io.github.zallenex.hexlove.spell.SpellForm
import io.github.zallenex.hexlove.spell.SpellShape
import io.github.zallenex.hexlove.spell.TrailStyle

internal object CamelMod : (ModSpec) -> Unit {
    override fun invoke(mod: ModSpec) {
        // Form, trail and shape are overwritten outright; the numeric calls and three hooks go
        // through ModSpec.
        mod.form = SpellForm.TOUCH; mod.trail = TrailStyle.DUST; mod.shape = SpellShape.HEAVY
        mod.damage(2.0); mod.range(3.0); mod.duration(2.0); mod.widthMul(1.2)
        mod.onCast(CamelQuicksand); mod.onHit(CamelHit); mod.onEnd(CamelEnd)
    }
}

/** Camel: a loaded pointed form opens its pit where it strikes (see [ModsT3.tryPointQuicksand]). */
internal object CamelHit : (SpellCtx) -> Unit {
    override fun invoke(ctx: SpellCtx) = ModsT3.tryPointQuicksand(ctx)
}

/** Camel: a loaded pointed form that struck nothing opens its pit where it ends; once per cast. */
internal object CamelEnd : (SpellCtx) -> Unit {
    override fun invoke(ctx: SpellCtx) = ModsT3.tryPointQuicksand(ctx)
}
