/*
 * On a hit, gives the target an 80-tick parasite, spawns an attached parasite entity for the same
 * 80 ticks, and plays the attach sound. The "endermite_parasite" once-key keeps repeat hits within
 * one spell from stacking these.
 */
package io.github.zallenex.hexlove.spell.mods

import io.github.zallenex.hexlove.registry.HexloveSounds
import io.github.zallenex.hexlove.spell.SpellCtx
import io.github.zallenex.hexlove.spell.cast.SpellImpact
import io.github.zallenex.hexlove.spell.cast.SpellParasite

import net.minecraft.class_3419

// ENDERMITE: once per spell, latch a parasite onto the struck target for 80 ticks.
internal object EndermiteOnHit : (SpellCtx) -> Unit {
    override fun invoke(ctx: SpellCtx) {
        val target = ctx.target ?: return
        if (!SpellImpact.once(ctx, "endermite_parasite")) return
        SpellParasite.apply(ctx.caster, target, 80)
        ModsT2.attachParasiteEntity(ctx, target, 80)
        // The sound plays at 0.9 of the target's height, with volume 0.8 and pitch 1.
        ctx.level.method_43128(
            null,
            target.method_23317(),
            target.method_23318() + target.method_17682() * 0.9,
            target.method_23321(),
            HexloveSounds.PARASITE_ATTACH.value,
            class_3419.field_15251,
            0.8f,
            1f
        )
    }
}
