package io.github.zallenex.hexlove.spell.mods

import io.github.zallenex.hexlove.spell.SpellCtx
import io.github.zallenex.hexlove.spell.SpellForm
import io.github.zallenex.hexlove.spell.SpellShape
import io.github.zallenex.hexlove.spell.cast.HoglinShotgun
import io.github.zallenex.hexlove.spell.cast.SpellCast
import io.github.zallenex.hexlove.spell.cast.SpellFx

import net.minecraft.class_1657

/**
 * Hoglin — turns a bolt cast into a shotgun fan of pellets. Only the first
 * Hoglin thread acts; it flags the default bolt for suppression, clears
 * knockback, fires the fan and applies recoil to the caster.
 */
internal object ModsT4HoglinOnCast : (SpellCtx) -> Unit {
    override fun invoke(ctx: SpellCtx) {
        // Only donorRank 0 fires, so stacking Hoglin threads never fires extra fans.
        if (ctx.donorRank > 0) return
        if (ctx.spell.form != SpellForm.BOLT) return
        // Override muzzle and aim take precedence over the caster's own.
        val muzzle = ctx.overrideMuzzle ?: SpellCast.muzzleOf(ctx.caster as class_1657)
        val aim = ctx.overrideAim ?: SpellCast.aimPointOf(ctx.caster as class_1657, ctx.stats.range)

        // The fan replaces the normal single bolt, so the default bolt is flagged for suppression.
        ctx.setFlag("hoglin.suppress_default_bolt")
        // Knockback is zeroed before firing so the pellets carry none.
        ctx.stats.knockback = 0.0

        // These visuals are resolved once and passed to the fan.
        val core = SpellFx.castCore(ctx)
        val shell = SpellFx.castShell(ctx)
        val mask = SpellFx.trailMask(ctx)
        val shape = SpellFx.shapeOf(ctx.spell)

        HoglinShotgun.fire(
            ctx, muzzle, aim, core, shell, mask, shape)

        // Recoil on the caster after firing the fan.
        HoglinShotgun.recoil(ctx, muzzle, aim)
    }
}
