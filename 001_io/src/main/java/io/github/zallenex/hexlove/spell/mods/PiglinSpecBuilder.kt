package io.github.zallenex.hexlove.spell.mods

import io.github.zallenex.hexlove.spell.ModSpec
import io.github.zallenex.hexlove.spell.SpellForm
import io.github.zallenex.hexlove.spell.TrailStyle
import io.github.zallenex.hexlove.spell.cast.SpellImpact
import io.github.zallenex.hexlove.spell.cast.SpellSchedule
import net.minecraft.class_1542
import net.minecraft.class_238

/**
 * Piglin: a touch mod that punches for 2 and, once per cast, pulls the dropped
 * items lying near the target over to the caster shortly after the hit.
 */
object PiglinSpecBuilder : (ModSpec) -> Unit {
    /**
     * The loot pull and its 30-tick delay belong to the hit; PiglinCast runs separately at cast
     * time.
     */
    override fun invoke(mod: ModSpec) {
        mod.form = SpellForm.TOUCH
        mod.trail = TrailStyle.SPARK

        mod.damage(2.0)

        mod.onCast(ModsT4PiglinOnCast)
        // Once per cast, 30 ticks after the hit, move items within 4 blocks of the hit point to the caster
        mod.onHit { ctx ->
            val target = ctx.target ?: return@onHit
            // The guard sits before scheduling, so a cast that hits several times queues only one
            // delayed pull.
            if (!SpellImpact.once(ctx, "piglin_loot")) return@onHit
            val world = ctx.level
            val caster = ctx.caster
            // Captured now, so the pull centres on where the target stood when hit, even if it
            // moves or dies before the task runs.
            val hitPos = target.method_19538()
            SpellSchedule.scheduleTask(world, 30) { lvl ->
                val box = class_238.method_30048(hitPos, 8.0, 8.0, 8.0)
                // The box only narrows the search; the distance test below keeps items strictly
                // closer than 4.0 to the hit point.
                lvl.method_8390(
                    class_1542::class.java, box
                ) { it.method_19538().method_1022(hitPos) < 4.0 }.forEach { item ->
                    item.method_5814(caster.method_23317(), caster.method_23318() + 0.5, caster.method_23321())
                    item.method_18800(0.0, 0.15, 0.0)
                }
            }
            // Gives the lambda an explicit Unit result instead of whatever scheduleTask returns.
            Unit
        }
    }
}
