/*
 * When the spell hits a target, applies SpellNeutral to it with the value 100 and draws a ring
 * effect on it.
 */
package io.github.zallenex.hexlove.spell.mods

import io.github.zallenex.hexlove.spell.SpellCtx
import io.github.zallenex.hexlove.spell.cast.SpellFx
import io.github.zallenex.hexlove.spell.cast.SpellNeutral
import net.minecraft.class_243

// @sig (SpellCtx) -> Unit
internal object WanderingTraderOnHit : (SpellCtx) -> Unit {
    override fun invoke(ctx: SpellCtx) {
        // Returns with no effect when the spell hit no target.
        val hit = ctx.target ?: return
        SpellNeutral.apply(hit, 100)
        // The ring sits at method_19538 of the target, lifted by 0.55 times method_17682, and is
        // oriented along the vector (0, 1, 0). A method_17682 of 2.0 gives a lift of 1.1.
        SpellFx.ring(
            ctx.level,
            hit.method_19538().method_1031(0.0, hit.method_17682() * 0.55, 0.0),
            class_243(0.0, 1.0, 0.0),
            0.8,
            0xE8E0C0,
            14,
        )
    }
}
