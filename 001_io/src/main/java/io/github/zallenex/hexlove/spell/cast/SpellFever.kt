package io.github.zallenex.hexlove.spell.cast

import io.github.zallenex.hexlove.behavior.goals.hasRangedBody
import io.github.zallenex.hexlove.behavior.goals.launchAlong
import io.github.zallenex.hexlove.entity.SummonedByPlayer
import io.github.zallenex.hexlove.registry.HexloveParticles
import java.util.WeakHashMap
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import net.minecraft.class_1293
import net.minecraft.class_1294
import net.minecraft.class_1308
import net.minecraft.class_1309
import net.minecraft.class_1657
import net.minecraft.class_2350
import net.minecraft.class_2398
import net.minecraft.class_3218
import net.minecraft.class_3417
import net.minecraft.class_3419
import net.minecraft.class_4770

/**
 * Fever. Marks a living target that is neither a player nor a player's summon for FEVER_TICKS.
 * While marked, the target is slowed, has its aggro cleared, jitters about, fires wild shots if
 * it has a ranged body, and smolders. When the mark runs out it bursts: damage and fire on the
 * target, fire on anything nearby, and flames set on the ground around it. A short immunity
 * afterwards keeps it from being re-marked straight away.
 */
object SpellFever {
    const val FEVER_TICKS = 100

    /** Hits before this tick don't re-mark — the guard window after a burst. */
    const val IMMUNITY_TICKS = 80
    const val RUN_TICKS = 300
    const val BURST_DAMAGE = 2f

    private const val BURST_RADIUS = 3.5
    private const val FIRE_SECONDS = 6
    private const val WILD_SHOT_INTERVAL = 24L

    /** Half-width, in radians, of the cone around the nearest player that wild shots avoid. */
    private const val PLAYER_AVOIDANCE_HALF_ANGLE = 0.6

    /** Returns true if a new mark was applied. */
    fun apply(target: class_1309): Boolean {
        // Players and their summons are never marked, and the call reports false.
        if (target is class_1657 || target is SummonedByPlayer) return false
        val now = target.method_37908().method_8510()
        // A missing immunity entry counts as 0 and never blocks; an entry blocks only while it is
        // later than now.
        if ((immune[target] ?: 0L) > now) return false
        val existing = marked[target]
        val until = now + FEVER_TICKS
        // Re-marking resets the expiry to now + FEVER_TICKS rather than adding to it, so repeated
        // hits keep pushing the burst back.
        if (existing != null) {
            existing.expiresAt = until
        } else {
            marked[target] = Mark(until)
        }
        return true
    }

    fun tick(level: class_3218) {
        // Immunity is pruned before the early return below, so it still expires when nothing is
        // marked.
        if (immune.isNotEmpty()) {
            val now = level.method_8510()
            // An entry equal to now is dropped, matching the strict `> now` check in apply.
            immune.entries.removeAll { it.value <= now || !it.key.method_5805() }
        }
        if (marked.isEmpty()) return
        val now = level.method_8510()
        val rng = level.field_9229
        val iter = marked.entries.iterator()
        while (iter.hasNext()) {
            val (target, mark) = iter.next()
            if (!target.method_5805()) {
                iter.remove()
                continue
            }
            // Targets in another level stay marked and are left for a tick call with their own
            // level.
            if (target.method_37908() !== level) continue
            // The mark is removed before bursting, and burst then records immunity, so the target
            // can't be re-marked for IMMUNITY_TICKS.
            if (mark.expiresAt <= now) {
                iter.remove()
                burst(level, target)
                continue
            }
            // The 20-tick slowness is refreshed every 10 ticks, so it never lapses while marked.
            if (now % 10L == 0L) {
                // Every 10 ticks refresh a short slowness (amplifier 2).
                target.method_6092(class_1293(class_1294.field_5909, 20, 2, false, false, false))
            }
            (target as? class_1308)?.let { mob ->
                mob.method_5980(null) // keep aggro cleared for as long as the fever lasts
                if (now % 3L == 0L) {
                    // Aimless jitter of head and body yaw.
                    mob.field_6241 += (rng.method_43057() - 0.5f) * 40f
                    mob.field_6283 += (rng.method_43057() - 0.5f) * 12f
                }
                // Wild shots in a random direction, steering clear of the nearest player.
                if (now % WILD_SHOT_INTERVAL == 0L && mob.hasRangedBody()) {
                    val decoy = level.method_18460(mob, 32.0)
                    val decoyYaw =
                        decoy?.let {
                            val dx = it.method_23317() - mob.method_23317()
                            val dz = it.method_23321() - mob.method_23321()
                            // A player almost straight above or below gives no usable bearing, so
                            // no direction is avoided.
                            if (dx * dx + dz * dz < 1e-6) null else atan2(dz, dx)
                        }
                    var yaw = 0.0
                    var tries = 0
                    // At most 6 draws are made, each uniform in [-pi, pi); if all land inside the
                    // cone, the last one is used anyway.
                    do {
                        yaw = (rng.method_43058() - 0.5) * 2.0 * PI
                        tries++
                    } while (decoyYaw != null && tries < 6 && angularDistance(yaw, decoyYaw) < PLAYER_AVOIDANCE_HALF_ANGLE)
                    // The vertical part spans -0.14 to 0.21, which leans slightly upward.
                    mob.launchAlong(cos(yaw), (rng.method_43058() - 0.4) * 0.35, sin(yaw))
                }
            }
            level.method_14199(
                HexloveParticles.FEVER_SPARK.value, target.method_23317(), target.method_23318() + target.method_17682() * 0.75,
                target.method_23321(), 2, 0.35, 0.25, 0.35, 0.0,
            )
            if (now % 2L == 0L) {
                level.method_14199(
                    class_2398.field_11204, target.method_23317(), target.method_23318() + target.method_17682() * 0.9,
                    target.method_23321(), 2, 0.25, 0.1, 0.25, 0.02,
                )
            }
            // A small random horizontal shove every few ticks.
            if (now % 6L == 0L) {
                val kick = 0.15
                // Only horizontal velocity is nudged, by up to ±0.075 per axis.
                target.method_18800(
                    target.method_18798().field_1352 + (rng.method_43058() - 0.5) * kick,
                    target.method_18798().field_1351,
                    target.method_18798().field_1350 + (rng.method_43058() - 0.5) * kick,
                )
                target.field_6037 = true
            }
        }
    }

    private class Mark(var expiresAt: Long)

    /** Weakly keyed on purpose — despawning vessels must not be pinned in memory. */
    private val marked = WeakHashMap<class_1309, Mark>()

    /** Post-burst grace period — suppresses re-applying the multi-second mark. */
    private val immune = WeakHashMap<class_1309, Long>()

    /**
     * The blaze at the end: damage, fire and a burst of speed on the target itself, fire and a
     * smaller hit to anything close by (summons excepted), and flames set on the 3x3 of blocks
     * around its feet.
     */
    private fun burst(
        level: class_3218,
        target: class_1309,
    ) {
        val at = target.method_19538().method_1031(0.0, target.method_17682() * 0.6, 0.0)
        target.method_5643(level.method_48963().method_48831(), BURST_DAMAGE)
        // Speed for a while after the burst.
        target.method_6092(class_1293(class_1294.field_5904, 300, 0, false, true, true))
        target.method_5639(FIRE_SECONDS)
        // Bystanders catch fire and take a smaller hit.
        level
            .method_8390(class_1309::class.java, target.method_5829().method_1014(BURST_RADIUS)) {
                it !== target && it.method_5805() && it !is SummonedByPlayer
            }.forEach {
                it.method_5639(FIRE_SECONDS)
                it.method_5643(level.method_48963().method_48831(), BURST_DAMAGE * 0.5f)
            }
        val below = target.method_24515().method_10074()
        if (level.method_8320(below).method_26206(level, below, class_2350.field_11036)) {
            // Licks outward — any candidate spot must also actually have something solid to land on.
            for (dx in -1..1) {
                for (dz in -1..1) {
                    // The 3x3 sits at foot level and includes the target's own block.
                    val pos = target.method_24515().method_10069(dx, 0, dz)
                    if (!level.method_8320(pos).method_26215()) continue
                    if (!level
                            .method_8320(pos.method_10074())
                            .method_26206(level, pos.method_10074(), class_2350.field_11036)
                    ) {
                        continue
                    }
                    level.method_8652(pos, class_4770.method_24416(level, pos), 11)
                }
            }
        }
        level.method_14199(class_2398.field_11236, at.field_1352, at.field_1351, at.field_1350, 1, 0.0, 0.0, 0.0, 0.0)
        level.method_14199(class_2398.field_11240, at.field_1352, at.field_1351, at.field_1350, 40, 0.6, 0.4, 0.6, 0.1)
        level.method_14199(class_2398.field_11239, at.field_1352, at.field_1351, at.field_1350, 8, 0.4, 0.3, 0.4, 0.0)
        level.method_14199(class_2398.field_11251, at.field_1352, at.field_1351, at.field_1350, 18, 0.6, 0.4, 0.6, 0.05)
        level.method_43128(
            null, at.field_1352, at.field_1351, at.field_1350, class_3417.field_15152,
            class_3419.field_15251, 0.7f, 1.2f,
        )
        level.method_43128(
            null, at.field_1352, at.field_1351, at.field_1350, class_3417.field_14970,
            class_3419.field_15251, 0.8f, 0.9f,
        )
        /**
         * Immunity counts from the burst tick, so a burst at tick 1000 blocks re-marking until
         * tick 1080.
         */
        immune[target] = level.method_8510() + IMMUNITY_TICKS
    }

    /** Shortest angular distance between two yaws, in [0, pi]. */
    private fun angularDistance(
        a: Double,
        b: Double,
    ): Double {
        // Example: a = 3.0 and b = -3.0 give d = 6.0, which wraps to about -0.283, so the result
        // is about 0.283.
        var d = a - b
        while (d > PI) d -= 2 * PI
        while (d < -PI) d += 2 * PI
        return abs(d)
    }

    fun clear() {
        marked.clear()
        immune.clear()
    }
}
