package io.github.zallenex.hexlove.spell.mods

import at.petrak.hexcasting.common.particles.ConjureParticleOptions
import io.github.zallenex.hexlove.entity.AngryBee
import io.github.zallenex.hexlove.registry.HexloveEntities
import io.github.zallenex.hexlove.spell.SpellCtx
import io.github.zallenex.hexlove.spell.cast.SpellFx
import io.github.zallenex.hexlove.spell.cast.SpellImpact
import net.minecraft.class_1294
import net.minecraft.class_1299
import net.minecraft.class_243

/**
 * Bee: the target is poisoned, and once per cast one or two angry bees are sent from beside
 * the caster toward it, already angry at it.
 */
internal object BeeSummon : (SpellCtx) -> Unit {
    override fun invoke(ctx: SpellCtx) {
        val target = ctx.target ?: return
        // Poison lands on every call, before the once-per-cast check, so every target hit is
        // poisoned while only the first draws bees.
        SpellImpact.effect(target, class_1294.field_5899, 60, 0)
        if (ctx.flag("bee_cast_done")) return              // one summon per cast
        ctx.setFlag("bee_cast_done")

        val level = ctx.level
        val caster = ctx.caster
        val type = HexloveEntities.ANGRY_BEE.value as class_1299<AngryBee>
        val count = 1 + level.field_9229.method_43048(2)             // 1-2 bees
        // Spawn where the spell left the hand and fly along where it was aimed.
        // Fall back to facing when there's no aim.
        val spawnBase = ctx.overrideMuzzle
            ?: caster.method_19538().method_1031(0.0, caster.method_5751() * 0.85, 0.0)
        // The aim is flattened to horizontal so the bees fan out level. An aim straight up or down
        // leaves a near-zero vector, which falls back to facing, and then to +Z.
        val forward = ctx.overrideAim?.method_1020(spawnBase)?.let {
            class_243(it.field_1352, 0.0, it.field_1350).takeIf { flat -> flat.method_1027() > 1.0e-6 }?.method_1029()
        } ?: class_243(caster.method_5720().field_1352, 0.0, caster.method_5720().field_1350)
            .takeIf { it.method_1027() > 1.0e-6 }?.method_1029()
            ?: class_243(0.0, 0.0, 1.0)
        for (i in 0 until count) {
            // Fan the bees out to either side of the forward direction rather than dog-piling one spot.
            val sideAngle = (i - (count - 1) * 0.5) * 0.7
            // The offset is rotated about the vertical. One bee gets angle 0; two get -0.35 and
            // +0.35 radians, each 0.7 blocks out from the spawn base.
            val cs = Math.cos(sideAngle)
            val sn = Math.sin(sideAngle)
            val offset = class_243(forward.field_1352 * cs - forward.field_1350 * sn, 0.0,
                forward.field_1352 * sn + forward.field_1350 * cs).method_1021(0.7)
            val spawn = spawnBase.method_1019(offset)
            // If entity creation fails, only that bee is skipped.
            val bee = type.method_5883(level) ?: continue
            bee.method_5808(spawn.field_1352, spawn.field_1351, spawn.field_1350, caster.method_36454(), 0.0f)
            // Sting it — already moving toward, and already furious at, the target.
            val toTarget = target.method_19538().method_1031(0.0, target.method_17682() * 0.5, 0.0)
                .method_1020(spawn).method_1029()
            // Each bee starts moving at 0.55 blocks per tick toward the target's mid-height.
            bee.method_18799(toTarget.method_1021(0.55))
            level.method_8649(bee)
            AngryBee.angerAt(bee, target, caster.method_5667())
        }

        // A ring on the target and a puff where the bees left.
        val spot = target.method_19538().method_1031(0.0, target.method_17682() * 0.6, 0.0)
        SpellFx.ring(level, spot, class_243(0.0, 1.0, 0.0), 1.2, 0xE0C43A, 14)
        level.method_14199(ConjureParticleOptions(0xF4D74A),
            spawnBase.field_1352, spawnBase.field_1351, spawnBase.field_1350, 8, 0.35, 0.15, 0.35, 0.04)
    }
}
