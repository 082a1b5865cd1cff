package io.github.zallenex.hexlove.spell.mods

import io.github.zallenex.hexlove.spell.SpellCtx
import io.github.zallenex.hexlove.spell.cast.SpellImpact
import io.github.zallenex.hexlove.spell.cast.ZombieMarks
import net.minecraft.class_1294

/** Zombie mods: slow the target and mark it so that, if it dies while marked, it rises as a mini-zombie. */
internal object ZombieMarkEffect : (SpellCtx) -> Unit {
    override fun invoke(ctx: SpellCtx) {
        // Without a target, neither the slow nor the mark is applied.
        val target = ctx.target ?: return
        SpellImpact.effect(
            target,
            class_1294.field_5909,
            60,
            1,
        )
        // Each hit re-marks, restarting the window and rebinding the caster.
        ZombieMarks.mark(target, ctx.caster)
    }
}
