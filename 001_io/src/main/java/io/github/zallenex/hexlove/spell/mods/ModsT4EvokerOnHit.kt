/*
 * Spawns two evoker fang areas around a hit target, each 0.9 blocks from it, on a random axis
 * through its position.
 */
package io.github.zallenex.hexlove.spell.mods

import io.github.zallenex.hexlove.entity.spell.AreaKind
import io.github.zallenex.hexlove.spell.SpellCtx
import io.github.zallenex.hexlove.spell.cast.SpellImpact
import net.minecraft.class_243
import kotlin.math.cos
import kotlin.math.sin

/** Evoker — two fangs on opposite sides of the target, at 0.6× damage, once per cast. */
internal object ModsT4EvokerOnHit : (SpellCtx) -> Unit {
    override fun invoke(ctx: SpellCtx) {
        val target = ctx.target ?: return
        if (!SpellImpact.once(ctx, "evoker_fangs")) return
        val level = ctx.level
        val origin = target.method_19538()
        // A random start angle in radians; adding π for the second fang puts it directly opposite
        // the first.
        val base = level.field_9229.method_43057() * Math.PI.toFloat() * 2f
        val saved = ctx.damage
        // The lowered damage applies only while the fangs spawn, and is restored afterwards.
        ctx.damage = saved * 0.6
        for (k in 0 until 2) {
            val a = base + k * Math.PI.toFloat()
            // For example, base 0 puts the fangs at x+0.9 and x−0.9, with z unchanged.
            val fx = origin.field_1352 + cos(a) * 0.9
            val fz = origin.field_1350 + sin(a) * 0.9
            ModsT1.spawnAreaAt(ctx, AreaKind.EVOKER_FANG, class_243(fx, origin.field_1351, fz), 0.9, 40, 45)
        }
        ctx.damage = saved
    }
}
