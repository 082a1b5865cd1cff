package io.github.zallenex.hexlove.spell.mods

import io.github.zallenex.hexlove.entity.spell.AreaKind
import io.github.zallenex.hexlove.spell.ModSpec
import io.github.zallenex.hexlove.spell.SpellForm
import io.github.zallenex.hexlove.spell.TrailStyle

/**
 * t4 · witch — a smoke bolt that leaves a lingering witch cloud where it hits, or at its last
 * point if it ended without hitting anything. The cloud spawns at most once per cast.
 */
val ModsT4Witch: ModSpec.() -> Unit = {
    form = SpellForm.BOLT
    trail = TrailStyle.SMOKE
    damage(2.0)                      // the bolt still bites; the cloud is the real payoff

    // a direct hit leaves the cloud
    onHit { ctx ->
        if (ctx.flag("witch_cloud_done")) return@onHit
        // The flag is set before spawning, so a second hit in the same cast skips. This keeps it
        // to one cloud.
        ctx.setFlag("witch_cloud_done")
        ModsT1.spawnArea(ctx, AreaKind.WITCH_LINGER, radius = 2.0, ticks = 100, period = 20)
    }

    // a miss still lands the cloud, at the bolt's last point in flight
    onEnd { ctx ->
        // only if the bolt ended without hitting anything
        if (ctx.everHit) return@onEnd
        // A cloud already spawned by a hit leaves the flag set, so this check stops a second one.
        if (ctx.flag("witch_cloud_done")) return@onEnd
        ctx.setFlag("witch_cloud_done")
        // The cloud is placed at ctx.point, the bolt's last position, with the same radius,
        // duration and tick rate as the hit cloud.
        ModsT1.spawnAreaAt(ctx, AreaKind.WITCH_LINGER, ctx.point, radius = 2.0, ticks = 100, period = 20)
    }
}
