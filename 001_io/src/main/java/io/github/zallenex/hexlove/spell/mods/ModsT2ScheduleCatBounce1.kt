/*
 * Runs one scheduled cat bounce: hits landOn, plays its impact burst, then schedules the next
 * bounce with remaining lowered by one.
 */
package io.github.zallenex.hexlove.spell.mods

import io.github.zallenex.hexlove.spell.SpellCtx
import net.minecraft.class_1309
import net.minecraft.class_3218

internal class ModsT2ScheduleCatBounce1(
    private val landOn: class_1309,
    private val ctx: SpellCtx,
    private val perHit: Double,
    private val remaining: Int,
) : (class_3218) -> Unit {
    override fun invoke(it: class_3218) {
        // The chain ends here once the target or the caster is no longer alive.
        if (!landOn.method_5805() || !ctx.caster.method_5805()) return
        ModsT2.catBounceHit(ctx, landOn, perHit)
        ModsT2.spawnCatImpactBurst(ctx, landOn)
        ModsT2.scheduleCatBounce(ctx, landOn, perHit, remaining - 1)
    }
}
