package io.github.zallenex.hexlove.spell.mods

import io.github.zallenex.hexlove.registry.HexloveSounds
import io.github.zallenex.hexlove.spell.SpellCtx
import io.github.zallenex.hexlove.spell.cast.SpellImpact
import io.github.zallenex.hexlove.spell.cast.SpellParasite
import net.minecraft.class_3419

/** Endermite: first strike puts a 4 s parasite on the living target. */
internal object EndermiteParasite : (SpellCtx) -> Unit {
    override fun invoke(ctx: SpellCtx) {
        val target = ctx.target ?: return
        if (!SpellImpact.once(ctx, "endermite_parasite")) return
        // 80 ticks is the 4 s parasite. The attached entity uses the same length so both end
        // together.
        SpellParasite.apply(ctx.caster, target, 80)
        // Attach a visible parasite entity for the same duration.
        ModsT2.attachParasiteEntity(ctx, target, 80)
        // Plays at 0.9 of the target's height. With a null player argument, no player is left out.
        ctx.level.method_43128(
            null, target.method_23317(), target.method_23318() + target.method_17682() * 0.9, target.method_23321(),
            HexloveSounds.PARASITE_ATTACH.value, class_3419.field_15251, 0.8f, 1.0f
        )
    }
}
