/*
 * Runs a two-stage sneeze spell on a server level. charge queues a victim with a fire time six
 * ticks ahead, and tick, called with each level every game tick, advances both stages. During the
 * wind-up, tickPending draws inhale motes; when the time arrives it calls blast, which snots the
 * victim, then damages, shoves and snots each qualifying bystander inside a cone in front of the
 * victim, or else recoils the caster. Snotted targets sit in a weakly held set, and tickSnotted
 * drips globs on them until their effect ends. Both collections belong to the singleton and are
 * shared by all levels, so clear empties them for every level at once.
 */
package io.github.zallenex.hexlove.spell.cast

import io.github.zallenex.hexlove.entity.SummonedByPlayer
import io.github.zallenex.hexlove.registry.HexloveEffects
import io.github.zallenex.hexlove.registry.HexloveParticles
import io.github.zallenex.hexlove.registry.HexloveSounds

import java.util.Collections
import java.util.UUID
import java.util.WeakHashMap

import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

import net.minecraft.class_1293
import net.minecraft.class_1308
import net.minecraft.class_1309
import net.minecraft.class_1657
import net.minecraft.class_238
import net.minecraft.class_2398
import net.minecraft.class_243
import net.minecraft.class_3218
import net.minecraft.class_3419

object PandaSneeze {
    /** Ticks the wind-up holds before the burst. */
    const val WIND_UP_TICKS = 6

    /** Duration of the Snotted status: 8 seconds. */
    const val SNOT_TICKS = 160

    /** Fraction of normal jump velocity available to a Snotted target. */
    const val JUMP_FACTOR = 0.63f

    // Sneeze cone geometry.
    private const val CONE_LENGTH = 8.0 // blocks reached along the cast direction
    /**
     * A bystander is inside the cone when the dot product of the unit direction to its nearest box
     * point with the cone axis is at least this value.
     */
    private const val CONE_COS = 0.62 // cos(half-angle ≈ 52°)
    private const val CONE_APEX_RADIUS = 1.4 // sphere around the nose that also catches point-blank hits
    private const val MAX_KNOCKBACK = 3.2 // shove at point-blank
    private const val MAX_LIFT = 0.34 // upward boost at point-blank
    private const val CASTER_KNOCKBACK = 1.5 // caster blowback when the cone does not catch them
    private const val CASTER_LIFT = 0.22
    private const val MIN_DAMAGE = 1f // scales up with proximity inside the cone
    private const val MAX_DAMAGE = 3f

    /** Ticks between snot drips on a Snotted target. */
    private const val GLOB_INTERVAL = 3L

    // Particle shaping.
    private const val CONE_RINGS = 11
    /**
     * Ring i gets RING_BASE + i * RING_GROWTH puffs: 5 on the first ring and 25 on the eleventh,
     * 165 per sneeze.
     */
    private const val RING_BASE = 5
    private const val RING_GROWTH = 2

    /**
     * One queued wind-up. fireAt is in level time, and the caster is kept by UUID so blast can
     * look them up again when it fires.
     */
    private class Pending(
        val victim: class_1309,
        val casterId: UUID,
        val fireAt: Long,
    )

    /**
     * Holds at most one entry per victim, which charge enforces.
     */
    private val pending = ArrayList<Pending>()

    /** Weakly held so the Snotted entities stay collectible. */
    private val snotted = Collections.newSetFromMap(WeakHashMap<class_1309, Boolean>())

    /** Begins a wind-up. Returns false if the victim is already winding up. */
    fun charge(level: class_3218, caster: class_1657, victim: class_1309): Boolean {
        /**
         * The comparison is by identity, so a second charge on the same entity is refused while
         * its first wind-up is queued, even from another caster.
         */
        if (pending.any { it.victim === victim }) return false
        /**
         * Example: charged at level time 1000, the entry fires on the first tick at which the time
         * is 1006 or more.
         */
        pending.add(Pending(victim, caster.method_5667(), level.method_8510() + WIND_UP_TICKS))
        level.method_43128(
            null,
            victim.method_23317(),
            victim.method_23318(),
            victim.method_23321(),
            HexloveSounds.PANDA_INHALE.value,
            class_3419.field_15251,
            0.9f,
            1f,
        )
        return true
    }

    /** Whether the target's jump is capped, i.e. it is Snotted. */
    @JvmStatic
    @Suppress("UNUSED")
    fun capsJump(target: class_1309): Boolean = target.method_6059(HexloveEffects.SNOTTED.value)

    /**
     * Wind-ups are processed before the drip pass, so targets snotted by a blast this tick are
     * already in the set when tickSnotted runs.
     */
    fun tick(level: class_3218) {
        tickPending(level)
        tickSnotted(level)
    }

    fun clear() {
        pending.clear()
        snotted.clear()
    }

    private fun tickPending(level: class_3218) {
        if (pending.isEmpty()) return
        val now = level.method_8510()
        val iter = pending.iterator()
        while (iter.hasNext()) {
            val p = iter.next()
            val victim = p.victim
            if (!victim.method_5805()) {
                iter.remove()
                continue // dead victims never sneeze
            }
            // Entries whose victim is in another level stay queued untouched and only fire when
            // tick is called with that level.
            if (victim.method_37908() !== level) continue // not ours to process
            // Before fireAt, each tick only draws motes. The entry is removed before blast so it
            // fires exactly once.
            if (now < p.fireAt) {
                inhaleParticles(level, victim)
            } else {
                iter.remove()
                blast(level, p)
            }
        }
    }

    /** Motes drawn toward the victim's head during the wind-up. */
    private fun inhaleParticles(
        level: class_3218,
        victim: class_1309,
    ) {
        // Motes spawn on a shell 1.3 to 1.9 blocks from a point at 85% of the victim's height.
        val mouth = victim.method_19538().method_1031(0.0, victim.method_17682() * 0.85, 0.0)
        val random = level.field_9229
        repeat(5) {
            val theta = random.method_43058() * PI * 2
            // The vertical angle spans about -0.49 to 0.91 radians, so more motes start above that
            // point than below it.
            val phi = (random.method_43058() - 0.35) * 1.4
            val r = 1.3 + random.method_43058() * 0.6
            val from =
                mouth.method_1031(
                    cos(theta) * cos(phi) * r,
                    sin(phi) * r,
                    sin(theta) * cos(phi) * r,
                )
            // The unit vector toward the mouth point, scaled to 0.55, goes in the offset slots
            // with a count of 0 and a speed of 1.0.
            val flow = mouth.method_1020(from).method_1029().method_1021(0.55)
            level.method_14199(
                class_2398.field_11204,
                from.field_1352,
                from.field_1351,
                from.field_1350,
                0,
                flow.field_1352,
                flow.field_1351,
                flow.field_1350,
                1.0,
            )
        }
    }

    /**
     * The victim is snotted before the bystander scan, and the scan excludes it, so the victim
     * takes no damage or shove from its own sneeze.
     */
    private fun blast(
        level: class_3218,
        p: Pending,
    ) {
        val victim = p.victim
        val apex = victim.method_19538().method_1031(0.0, victim.method_17682() * 0.8, 0.0)
        val dir = coneDirection(victim)
        level.method_43128(
            null,
            apex.field_1352,
            apex.field_1351,
            apex.field_1350,
            HexloveSounds.PANDA_SNEEZE.value,
            class_3419.field_15251,
            1.4f,
            1f,
        )
        drawCone(level, apex, dir)
        applySnot(level, victim)
        // This box, built from twice the cone length per axis, only pre-filters; the exact cone
        // test runs per entity below.
        val searchBox = class_238.method_30048(apex, CONE_LENGTH * 2, CONE_LENGTH * 2, CONE_LENGTH * 2)
        val bystanders =
            level.method_8390(class_1309::class.java, searchBox) { e ->
                e !== victim && e.method_5805() && e !is SummonedByPlayer && (e !is class_1657 || !e.method_7325())
            }
        // If no entity with this UUID is found in this level, the fallback damage source is used
        // and no recoil is applied.
        val caster = level.method_18470(p.casterId)
        val damageSource =
            if (caster != null) {
                caster.method_48923().method_48815(caster, caster)
            } else {
                level.method_48963().method_48831()
            }
        var casterHit = false
        for (e in bystanders) {
            // Distance is measured to the nearest point of the bystander's box rather than its
            // position, so large entities are caught by their edge.
            val reach =
                nearestPoint(e.method_5829(), apex).method_1020(apex)
            val dist = reach.method_1033()
            // Within 1.4 blocks the angle is not checked. The short-circuit also avoids
            // normalizing a zero-length reach vector when the apex lies inside the box.
            val inCone =
                dist <= CONE_LENGTH &&
                    (dist <= CONE_APEX_RADIUS || reach.method_1029().method_1026(dir) >= CONE_COS)
            if (!inCone) continue
            // Falloff is linear. At 4 blocks, t is 0.5, giving 2 damage, knockback strength 1.6
            // and lift 0.17; at 0 blocks the values are 3, 3.2 and 0.34.
            val t = (1.0 - dist / CONE_LENGTH).coerceIn(0.0, 1.0)
            e.method_5643(damageSource, MIN_DAMAGE + (MAX_DAMAGE - MIN_DAMAGE) * t.toFloat())
            shove(e, blastDirection(apex, e, dir), MAX_KNOCKBACK * t, MAX_LIFT * t)
            applySnot(level, e)
            // A caster who is also the victim is excluded from the scan, so this flag stays false
            // and they still recoil.
            if (e === caster) casterHit = true
        }
        // Recoil the caster unless the cone already caught them; the recoil deals no damage.
        if (!casterHit && caster != null) {
            shove(caster, blastDirection(apex, caster, dir), CASTER_KNOCKBACK, CASTER_LIFT)
        }
    }

    /**
     * Rings of puffs widening along the cone, each ring jittered along the axis and each puff
     * scattered within the ring, with a snot glob on every other ring.
     */
    private fun drawCone(
        level: class_3218,
        apex: class_243,
        dir: class_243,
    ) {
        val random = level.field_9229
        // The helper axis is swapped when dir is near vertical so the cross product does not
        // degenerate; right and up then form a basis perpendicular to dir.
        val helper = if (abs(dir.field_1351) > 0.9) class_243(1.0, 0.0, 0.0) else class_243(0.0, 1.0, 0.0)
        val right = dir.method_1036(helper).method_1029()
        val up = right.method_1036(dir).method_1029()
        // With 11 rings over 8 blocks, each ring is about 0.73 blocks deep. Centres sit at
        // half-spacing offsets, jittered by up to ±30% of the spacing.
        val ringSpacing = CONE_LENGTH / CONE_RINGS
        for (ring in 0 until CONE_RINGS) {
            val t = ringSpacing * (ring + 0.5) + (random.method_43058() - 0.5) * ringSpacing * 0.6
            // The ring radius grows by 0.66 per block of depth, reaching about 5.3 at the far end.
            val spread = t * 0.66
            val count = RING_BASE + ring * RING_GROWTH
            for (i in 0 until count) {
                val theta = (i.toDouble() / count) * PI * 2 + random.method_43058() * 0.7
                // Taking the square root of a uniform number spreads puffs evenly over the disc
                // area instead of bunching them near the axis.
                val r = spread * sqrt(random.method_43058())
                val offset = right.method_1021(cos(theta) * r).method_1019(up.method_1021(sin(theta) * r))
                val at = apex.method_1019(dir.method_1021(t)).method_1019(offset)
                // Each puff drifts forward at 0.30 to 0.48 along dir, plus a small 0.06 push
                // outward from the axis.
                val flow =
                    dir.method_1021(0.30 + random.method_43058() * 0.18)
                        .method_1019(offset.method_1029().method_1021(0.06))
                level.method_14199(
                    HexloveParticles.SNEEZE_PUFF.value,
                    at.field_1352,
                    at.field_1351,
                    at.field_1350,
                    0,
                    flow.field_1352,
                    flow.field_1351,
                    flow.field_1350,
                    1.0,
                )
            }
            if (ring % 2 == 1) {
                // Odd rings also get a snot glob at a random spot.
                val theta = random.method_43058() * PI * 2
                val r = spread * sqrt(random.method_43058())
                val at =
                    apex.method_1019(dir.method_1021(t))
                        .method_1019(right.method_1021(cos(theta) * r))
                        .method_1019(up.method_1021(sin(theta) * r))
                level.method_14199(
                    HexloveParticles.SNOT_GLOB.value,
                    at.field_1352,
                    at.field_1351,
                    at.field_1350,
                    2,
                    0.15,
                    0.08,
                    0.15,
                    0.02,
                )
            }
        }
    }

    /** Knockback along dir plus an upward boost, marked for syncing to the client. */
    private fun shove(
        target: class_1309,
        dir: class_243,
        strength: Double,
        lift: Double,
    ) {
        // Knockback runs only for positive strength, at half the given value and with negated dir
        // components. Lift is added to the current velocity either way.
        if (strength > 0) target.method_6005(strength * 0.5, -dir.field_1352, -dir.field_1350)
        target.method_18799(target.method_18798().method_1031(0.0, lift, 0.0))
        target.field_6037 = true
    }

    private fun applySnot(
        level: class_3218,
        target: class_1309,
    ) {
        // Each hit applies a fresh 160-tick instance at amplifier 0. The set ignores duplicates,
        // so repeat hits add no second entry.
        target.method_6092(class_1293(HexloveEffects.SNOTTED.value, SNOT_TICKS, 0, false, true, true))
        snotted.add(target)
        // Burst of globs around the target's body.
        level.method_14199(
            HexloveParticles.SNOT_GLOB.value,
            target.method_23317(),
            target.method_23318() + target.method_17682() * 0.6,
            target.method_23321(),
            8,
            target.method_17681() * 0.45,
            target.method_17682() * 0.35,
            target.method_17681() * 0.45,
            0.02,
        )
    }

    /**
     * Entries leave the set once the target fails method_5805 or no longer has SNOTTED. Targets in
     * other levels are skipped but kept.
     */
    private fun tickSnotted(level: class_3218) {
        if (snotted.isEmpty()) return
        val now = level.method_8510()
        val iter = snotted.iterator()
        while (iter.hasNext()) {
            val target = iter.next()
            if (!target.method_5805() || !target.method_6059(HexloveEffects.SNOTTED.value)) {
                iter.remove()
                continue
            }
            if (target.method_37908() !== level) continue
            // This runs every tick, so a class_1657 set again on a class_1308 is cleared on the
            // next pass until the effect ends.
            if (target is class_1308) {
                if (target.method_5968() is class_1657) target.method_5980(null)
                if (target.method_6065() is class_1657) target.method_6015(null)
            }
            // Drips use absolute level time, so all snotted targets drip together, two globs each,
            // on ticks divisible by 3.
            if (now % GLOB_INTERVAL == 0L) {
                level.method_14199(
                    HexloveParticles.SNOT_GLOB.value,
                    target.method_23317(),
                    target.method_23318() + target.method_17682() * 0.55,
                    target.method_23321(),
                    2,
                    target.method_17681() * 0.5,
                    target.method_17682() * 0.4,
                    target.method_17681() * 0.5,
                    0.01,
                )
            }
        }
    }

    /** Facing direction from the victim's yaw, tilted slightly upward; pitch is ignored. */
    private fun coneDirection(victim: class_1309): class_243 {
        // Degrees are converted to radians. The horizontal vector gets a 0.18 upward component
        // before normalizing, which gives about 0.177 vertical, a tilt near 10°.
        val yaw = victim.field_6241 * (PI / 180)
        return class_243(-sin(yaw), 0.0, cos(yaw))
            .method_1031(0.0, 0.18, 0.0)
            .method_1029()
    }

    /** Horizontal direction from the apex to the target, or the cone axis when the target is straight above or below. */
    private fun blastDirection(
        apex: class_243,
        target: class_1309,
        axis: class_243,
    ): class_243 {
        val dx = target.method_23317() - apex.field_1352
        val dz = target.method_23321() - apex.field_1350
        val len = sqrt(dx * dx + dz * dz)
        // The 0.001 threshold avoids dividing by a near-zero length.
        if (len < 1.0e-3) return axis
        return class_243(dx / len, 0.0, dz / len)
    }

    /**
     * Clamping each coordinate of from into the box bounds gives the closest point in the box. A
     * point already inside the box returns itself, at distance 0.
     */
    private fun nearestPoint(
        box: class_238,
        from: class_243,
    ): class_243 =
        class_243(
            from.field_1352.coerceIn(box.field_1323, box.field_1320),
            from.field_1351.coerceIn(box.field_1322, box.field_1325),
            from.field_1350.coerceIn(box.field_1321, box.field_1324),
        )
}
