package io.github.zallenex.hexlove.spell.mods

import io.github.zallenex.hexlove.spell.SpellCtx
import io.github.zallenex.hexlove.spell.SpellForm

/**
 * Sheep AURA finish — [ModsT1.tryDropSheepWool] drops a wool patch at the muzzle (or at the
 * caster when there is none), once per cast. AURA-only.
 */
internal object SheepAuraEffect : (SpellCtx) -> Unit {
    override fun invoke(ctx: SpellCtx) {
        // Any form other than AURA does nothing.
        if (ctx.spell.form != SpellForm.AURA) return
        // Without an override muzzle, the wool drops at the caster's position.
        val muzzle = ctx.overrideMuzzle ?: ctx.caster.method_19538()
        ModsT1.tryDropSheepWool(ctx, muzzle)
    }
}
