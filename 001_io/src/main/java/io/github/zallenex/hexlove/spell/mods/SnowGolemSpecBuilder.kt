package io.github.zallenex.hexlove.spell.mods

import io.github.zallenex.hexlove.spell.ModSpec
import io.github.zallenex.hexlove.spell.SpellForm
import io.github.zallenex.hexlove.spell.TrailStyle
import io.github.zallenex.hexlove.spell.cast.SpellCast
import io.github.zallenex.hexlove.spell.cast.SpellImpact
import net.minecraft.class_1294
import net.minecraft.class_1680

/**
 * Snow Golem: a frost bolt that also throws a snowball on each cast. Hits slow
 * the target, and fire-immune targets take double damage.
 */
object SnowGolemSpecBuilder : (ModSpec) -> Unit {
    override fun invoke(mod: ModSpec) {
        mod.form = SpellForm.BOLT
        mod.trail = TrailStyle.FROST

        mod.damage(1.0)

        // Each cast throws a snowball from the caster's muzzle with a little positional jitter
        mod.onCast { ctx ->
            val world = ctx.level
            val caster = ctx.caster
            val rng = world.field_9229
            // Jitter (r - 0.5) * 0.7 spans ±0.35 sideways and half that vertically; r = 0.9 gives
            // +0.28.
            val origin = SpellCast.muzzleOf(caster)
            val ball = class_1680(world, caster).apply {
                method_5814(
                    origin.field_1352 + (rng.method_43058() - 0.5) * 0.7,
                    origin.field_1351 + (rng.method_43058() - 0.5) * 0.35,
                    origin.field_1350 + (rng.method_43058() - 0.5) * 0.7
                )
                // Aimed from the caster's current facing after the jitter, so the offset shifts
                // only the start point.
                method_24919(caster, caster.method_36455(), caster.method_36454(), 0.0f, 1.5f, 4.0f)
            }
            // Spawned only once position and velocity are set.
            world.method_8649(ball)
        }

        // Slow the target; fire-immune targets take double damage
        mod.onHit { ctx ->
            val target = ctx.target ?: return@onHit
            SpellImpact.effect(target, class_1294.field_5909, 60, 1)
            // Multiplies the damage already on this hit: base 1.0 becomes 2.0, compounding with
            // other multipliers.
            if (target.method_5753()) ctx.damage *= 2.0
        }
    }
}
