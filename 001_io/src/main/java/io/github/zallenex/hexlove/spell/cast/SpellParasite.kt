package io.github.zallenex.hexlove.spell.cast

import io.github.zallenex.hexlove.bond.ThreadStore
import io.github.zallenex.hexlove.registry.HexloveParticles
import io.github.zallenex.hexlove.registry.HexloveSounds
import net.minecraft.class_1309
import net.minecraft.class_1560
import net.minecraft.class_238
import net.minecraft.class_3218
import net.minecraft.class_3222
import net.minecraft.class_3419
import java.util.WeakHashMap

/**
 * Parasite mark with per-hit detonation.
 *
 *  - **Per-hit detonation**: a hit on a marked target spawns a burst of parasite motes
 *    from the target's upper body, plus a small magic damage pulse on the target itself.
 *    Each mark allows up to [MAX_DETONATIONS] detonations.
 *  - **Visible mark**: bite particles near the target's body show that the mark is live.
 *  - **Enderman aggro**: periodically, living endermen within [ENDERMAN_AGGRO_RADIUS] are
 *    forced to aggro the marked target. Endermen currently held by a thread effect
 *    (trance/hollow/graft) are left alone.
 *
 * The pulse damage does not chain detonations on the target itself (guarded by a recursion flag).
 */
object SpellParasite {
    const val DEFAULT_TICKS = 80
    const val CATALYST_DAMAGE = 2.0f
    const val ENDERMAN_AGGRO_RADIUS = 16.0

    /** How many detonations a single parasite mark can trigger before it is removed. */
    const val MAX_DETONATIONS = 3

    private const val ENDERMAN_SCAN_INTERVAL_TICKS = 20L
    private const val BURST_PARTICLE_COUNT = 24

    private class Mark(
        var expiresAt: Long,
        var caster: class_3222?,
        var detonationsLeft: Int = MAX_DETONATIONS,
    )

    /**
     * Weak keys, so marks on entities that are gone drop out on their own.
     */
    private val marked: WeakHashMap<class_1309, Mark> = WeakHashMap()
    /** Recursion guard so burst damage doesn't chain-detonate. */
    private val detonating: WeakHashMap<class_1309, Boolean> = WeakHashMap()

    /**
     * Expiry only moves later, and a null caster keeps the earlier one. With a mark running until
     * 200, a reapply at 150 for 80 ticks gives 230, but one for 20 ticks leaves 200.
     */
    fun apply(caster: class_3222?, target: class_1309, ticks: Int = DEFAULT_TICKS) {
        val until = target.method_37908().method_8510() + ticks
        val existing = marked[target]
        if (existing != null) {
            if (until > existing.expiresAt) existing.expiresAt = until
            if (caster != null) existing.caster = caster
            // Reapplying the parasite resets the detonation budget.
            existing.detonationsLeft = MAX_DETONATIONS
        } else {
            marked[target] = Mark(until, caster)
        }
    }

    fun isMarked(target: class_1309): Boolean {
        val mark = marked[target] ?: return false
        return mark.expiresAt > target.method_37908().method_8510()
    }

    /**
     * A dead caster reads as null, but the mark stays.
     */
    fun casterOf(target: class_1309): class_3222? =
        marked[target]?.caster?.takeIf { it.method_5805() }

    fun forget(target: class_1309) { marked.remove(target) }

    /**
     * Fires detonation if [target] is currently parasitized.
     * Returns true if a detonation occurred in this call.
     */
    fun tryDetonate(target: class_1309, incoming: Float): Boolean {
        // Zero or negative hits never use up the detonation budget.
        if (incoming <= 0f) return false
        val mark = marked[target] ?: return false
        val level = target.method_37908() as? class_3218 ?: return false
        if (mark.expiresAt <= level.method_8510()) return false
        // The guard is set while the pulse is dealt. A nested call for the same target returns
        // false here instead of spending another detonation.
        if (detonating[target] == true) return false
        if (mark.detonationsLeft <= 0) return false
        // Mark this target as mid-detonation so our own burst damage doesn't recurse.
        detonating[target] = true
        try {
            val source = level.method_48963().method_48831()
            target.method_5643(source, CATALYST_DAMAGE)
            burstFx(level, target)
            // Decremented only after the damage and effects. If either throws, the budget is
            // unchanged.
            mark.detonationsLeft--
            // Detonation budget spent: drop the mark.
            if (mark.detonationsLeft <= 0) {
                // With MAX_DETONATIONS at 3, hits leave 2, then 1, and the third hit removes the
                // mark.
                marked.remove(target)
            }
        } finally {
            // In a finally block, so a throw never leaves the target stuck as mid-detonation and
            // blocked from later detonations.
            detonating.remove(target)
        }
        return true
    }

    /** Small bite-particle puff at the target's upper body. */
    fun quietFadeFx(target: class_1309) {
        val level = target.method_37908() as? class_3218 ?: return
        level.method_14199(
            HexloveParticles.PARASITE_BITE.value,
            target.method_23317(), target.method_23318() + target.method_17682() * 0.9, target.method_23321(),
            5, 0.2, 0.15, 0.2, 0.02,
        )
    }

    fun tick(level: class_3218) {
        if (marked.isEmpty()) return
        val now = level.method_8510()
        val iter = marked.entries.iterator()
        while (iter.hasNext()) {
            val (target, mark) = iter.next()
            if (mark.expiresAt <= now || !target.method_5805()) { iter.remove(); continue }
            if (target.method_37908() !== level) continue

            // Ambient bite particle every 8 ticks.
            if (now % 8L == 0L) {
                // Gated on level time modulo 8, so every marked entity puffs on the same tick.
                level.method_14199(
                    HexloveParticles.PARASITE_BITE.value,
                    target.method_23317() + (level.field_9229.method_43058() - 0.5) * target.method_17681(),
                    target.method_23318() + target.method_17682() * (0.6 + level.field_9229.method_43058() * 0.5),
                    target.method_23321() + (level.field_9229.method_43058() - 0.5) * target.method_17681(),
                    1, 0.0, 0.0, 0.0, 0.02,
                )
            }

            // Enderman aggro pulse: every 20 ticks scan + force aggro on endermen that are NOT
            // currently claimed by another thread effect.
            if ((now + target.method_5628()) % ENDERMAN_SCAN_INTERVAL_TICKS == 0L) {
                // Adding the entity id staggers the scans, so marked targets don't all scan on the
                // same tick. Each target still scans once every 20 ticks.
                enrageNearbyEndermen(level, target)
            }
        }
    }

    private fun enrageNearbyEndermen(level: class_3218, target: class_1309) {
        // A cube 32 blocks wide, centred on the target. The predicate then trims it to a 16-block
        // sphere using squared distance, which avoids a square root.
        val box = class_238.method_30048(target.method_19538(),
            ENDERMAN_AGGRO_RADIUS * 2, ENDERMAN_AGGRO_RADIUS * 2, ENDERMAN_AGGRO_RADIUS * 2)
        val nearby = level.method_8390(class_1560::class.java, box) { e ->
            e !== target && e.method_5805() && e.method_5858(target) <= ENDERMAN_AGGRO_RADIUS * ENDERMAN_AGGRO_RADIUS
        }
        if (nearby.isEmpty()) return
        for (man in nearby) {
            // Don't interfere with existing thread effects — endermen tied by trance/hollow/graft
            // stay docile; we only force aggro on "free" endermen.
            if (ThreadStore.trance(man) != null) continue
            if (ThreadStore.hollow(man) != null) continue
            if (ThreadStore.graft(man) != null) continue
            // Set both the target and the last attacker to the marked entity.
            man.method_5980(target)
            man.method_6015(target)
        }
    }

    private fun burstFx(level: class_3218, target: class_1309) {
        val cx = target.method_23317()
        val cy = target.method_23318() + target.method_17682() * 0.9
        val cz = target.method_23321()
        val rng = level.field_9229
        // Radial burst of parasite motes: uniform directions on a sphere around the target's chest.
        for (i in 0 until BURST_PARTICLE_COUNT) {
            // Taking phi as acos(2u - 1) spreads directions evenly over the sphere. A uniform phi
            // would bunch motes at the poles.
            val theta = rng.method_43058() * Math.PI * 2
            val phi = Math.acos(2.0 * rng.method_43058() - 1.0)
            val speed = 0.35 + rng.method_43058() * 0.3
            val vx = Math.sin(phi) * Math.cos(theta) * speed
            val vy = Math.cos(phi) * speed
            val vz = Math.sin(phi) * Math.sin(theta) * speed
            // Count 0 sends one mote whose offsets act as its velocity, scaled by 1.0.
            level.method_14199(
                HexloveParticles.PARASITE_BURST.value,
                cx, cy, cz, 0,
                vx, vy, vz, 1.0,
            )
        }
        // Central flare — brief bite burst on top.
        level.method_14199(
            HexloveParticles.PARASITE_BITE.value,
            cx, cy, cz, 6,
            target.method_17681() * 0.4, target.method_17682() * 0.3, target.method_17681() * 0.4, 0.1,
        )
        level.method_43128(
            null, cx, cy, cz,
            HexloveSounds.PARASITE_BURST.value, class_3419.field_15251,
            0.65f, 1.0f,
        )
    }

    /**
     * Clears the recursion guard as well as the marks, so no target stays locked as
     * mid-detonation.
     */
    fun clear() {
        marked.clear()
        detonating.clear()
    }
}
