/*
 * Fires a shotgun-style spell and tracks what its pellets do to their victims. fire spreads 1–12
 * blasts across the spell's spread and launches six randomly jittered bolts per blast through
 * SpellCast.spawnBolt, with muzzle particles and a sound, while recoil pushes the caster back.
 * When pellets land, pelletHit keeps one volley record per victim in a weak map. It stacks damage
 * from the same caster within a 25-tick window, adds knockback for every pellet and stuns the
 * victim once a volley reaches five pellets. tick prunes records for dead entities or stale
 * volleys, and clear empties the map.
 */
package io.github.zallenex.hexlove.spell.cast

import io.github.zallenex.hexlove.registry.HexloveParticles
import io.github.zallenex.hexlove.registry.HexloveSounds
import io.github.zallenex.hexlove.spell.SpellCtx
import io.github.zallenex.hexlove.spell.SpellShape

import java.util.UUID
import java.util.WeakHashMap

import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

import net.minecraft.class_1308
import net.minecraft.class_1309
import net.minecraft.class_2398
import net.minecraft.class_243
import net.minecraft.class_3218
import net.minecraft.class_3419

object HoglinShotgun {

    /**
     * Pellets from the same caster that land within this many ticks of the previous one count as
     * one volley; tick also drops records older than this.
     */
    private const val VOLLEY_WINDOW_TICKS = 25L

    const val PELLETS_PER_BLAST = 6

    const val CONE_DEGREES = 25.0

    const val TOTAL_DAMAGE_MULTIPLIER_SOLO = 1.2

    /**
     * Number of pellets in one volley needed before the victim is stunned; with six pellets per
     * blast, one blast that lands almost whole is enough.
     */
    const val POINT_BLANK_PELLET_COUNT = 5

    const val POINT_BLANK_STUN_TICKS = 6

    const val PER_PELLET_KNOCKBACK = 0.14

    const val PER_PELLET_LIFT = 0.045

    const val RECOIL_HORIZONTAL = 0.42

    const val RECOIL_LIFT = 0.14

    /**
     * One volley record per victim. The weak keys let an entry go once nothing else references its
     * entity, and tick removes dead or stale records sooner.
     */
    private val hits = WeakHashMap<class_1309, HitState>()

    /**
     * count and stunned make the stun fire at most once per volley. accumulatedDamage is the
     * running total that is passed while the victim is still inside invulnerability frames.
     */
    private class HitState(
        val casterId: UUID,
        var count: Int,
        var accumulatedDamage: Float,
        var lastPelletTick: Long,
        var stunned: Boolean,
    )

    fun clear() {
        hits.clear()
    }

    const val MUZZLE_SPARK_COUNT = 26
    const val MUZZLE_SMOKE_COUNT = 10
    const val MUZZLE_CONE_SPEED = 0.32
    const val MUZZLE_CONE_HALF_ANGLE_RAD = 0.55

    const val PELLET_BIRTH_PUFF = 3

    const val STUN_RING_RADIUS = 0.55
    const val STUN_RING_POINTS = 6
    const val STUN_RING_TANGENT_SPEED = 0.05
    const val STUN_RING_LIFT = 0.015

    fun fire(
        ctx: SpellCtx,
        muzzle: class_243,
        aim: class_243,
        coreColour: Int,
        shellColour: Int,
        trailMask: Int,
        shape: SpellShape,
    ) {
        val stats = ctx.stats
        // This clamps the number of blasts, not pellets: at most 12 blasts of six bolts each, so
        // up to 72 bolts per cast.
        val count = stats.count.coerceIn(1, 12)
        val rawAim = aim.method_1020(muzzle)
        // aim is a point, not a direction. When it sits on the muzzle, the caster's look vector is
        // used instead of normalising a near-zero vector.
        val center = if (rawAim.method_1027() > 1.0e-6) rawAim.method_1029() else ctx.caster.method_5720()
        // Example: a solo blast gives each of its six bolts a scale of 1.2/6 = 0.2, while with
        // several blasts each bolt gets 1/6 ≈ 0.167, so each blast's bolts total 1.0.
        val isSolo = count == 1
        // Each pellet's share of the blast's damage; a lone blast gets a bonus total.
        val baseBoltScale = if (isSolo) TOTAL_DAMAGE_MULTIPLIER_SOLO / PELLETS_PER_BLAST else 1.0 / PELLETS_PER_BLAST

        val blastDirs: List<class_243> = if (count == 1) {
            listOf(center)
        } else {
            // Blasts fan out evenly in yaw across the spread, centred on the aim. For example,
            // count 3 and spread 30 give step 15 and start -15, so the yaws are -15, 0 and 15.
            val step = stats.spread / (count - 1)
            val start = -stats.spread / 2.0
            (0 until count).map { i -> SpellCast.rotateYaw(center, start + step * i) }
        }

        val level = ctx.level
        emitMuzzleBlast(level, muzzle, center)
        playShotgunSound(level, muzzle)

        for (blastDir in blastDirs) {
            for (i in 0 until PELLETS_PER_BLAST) {
                // Each jitter is uniform in [-25, 25) degrees and is drawn separately for yaw and
                // pitch, so pellets scatter over an angular box around the blast direction.
                val yawJitter = (level.field_9229.method_43058() - 0.5) * 2.0 * CONE_DEGREES
                val pitchJitter = (level.field_9229.method_43058() - 0.5) * 2.0 * CONE_DEGREES
                val dir = blastDir.rotatePitchYaw(pitchJitter, yawJitter)
                // Bolt velocity is the unit direction scaled by the spell's speed stat.
                val delta = dir.method_1021(stats.speed)
                SpellCast.spawnBolt(ctx, muzzle, delta, coreColour, shellColour, trailMask, shape, baseBoltScale)
                emitPelletBirth(level, muzzle, dir)
            }
        }
    }

    /**
     * Pushes the caster horizontally away from the aim by 0.42 and up by 0.14, added to the
     * current velocity, so quick repeated casts compound. A purely vertical aim has no horizontal
     * part, so the kick falls back to +z and the caster moves toward -z.
     */
    fun recoil(ctx: SpellCtx, muzzle: class_243, aim: class_243) {
        val caster = ctx.caster
        val rawAim = aim.method_1020(muzzle)
        val center = if (rawAim.method_1027() > 1.0e-6) rawAim.method_1029() else caster.method_5720()
        val horizontal = class_243(center.field_1352, 0.0, center.field_1350)
        val kick = if (horizontal.method_1027() > 1.0e-6) horizontal.method_1029() else class_243(0.0, 0.0, 1.0)
        val current = caster.method_18798()
        caster.method_18799(class_243(
            current.field_1352 - kick.field_1352 * RECOIL_HORIZONTAL,
            current.field_1351 + RECOIL_LIFT,
            current.field_1350 - kick.field_1350 * RECOIL_HORIZONTAL,
        ))
        caster.field_6037 = true
        caster.method_38785()
    }

    /**
     * Called for each pellet that reaches a living entity; it deals damage, adds knockback and may
     * stun.
     */
    fun pelletHit(ctx: SpellCtx, victim: class_1309, pelletDamage: Double, pelletPos: class_243) {
        val caster = ctx.caster
        val level = victim.method_37908()
        val nowTick = level.method_8510()

        val existing = hits[victim]
        // A volley continues only when the stored record belongs to this caster and its last
        // pellet was at most 25 ticks ago.
        val withinWindow = existing != null &&
            existing.casterId == caster.method_5667() &&
            nowTick - existing.lastPelletTick <= VOLLEY_WINDOW_TICKS

        val source = caster.method_48923().method_48815(caster, caster)

        val state: HitState = if (withinWindow) {
            existing!!.also { it.lastPelletTick = nowTick }
        } else {
            // Otherwise a fresh record replaces any old one, starting at count 0 with the stun
            // flag cleared, so a new volley can stun again.
            HitState(caster.method_5667(), 0, 0f, nowTick, false).also { hits[victim] = it }
        }

        // Invulnerability frames from someone else's hit are respected; our own volley stacks damage through them.
        val invulnerable = victim.field_6008 > 10
        // Only a victim that is inside frames and is hit by a different caster or a stale volley
        // is skipped; pellets of the current volley go through below.
        val blockedByOtherSpell = invulnerable && !withinWindow

        if (!blockedByOtherSpell) {
            // While frames are up, the running total plus this pellet is passed instead of the
            // single pellet. For example, after a 2.0 pellet has landed, the next 2.0 pellet is
            // sent as 4.0. The total is stored only if the damage call reports success.
            val landed = if (victim.field_6008 > 10) {
                val combined = state.accumulatedDamage + pelletDamage.toFloat()
                val ok = victim.method_5643(source, combined)
                if (ok) state.accumulatedDamage = combined
                ok
            } else {
                // Outside frames the pellet lands on its own, and the total restarts at its
                // amount.
                val ok = victim.method_5643(source, pelletDamage.toFloat())
                if (ok) state.accumulatedDamage = pelletDamage.toFloat()
                ok
            }
        }

        // The count rises even when damage was skipped or refused, so blocked pellets still
        // advance toward the stun.
        state.count++

        applyPelletKnockback(victim, pelletPos)

        // This fires once per volley. On the fifth pellet the victim's current attack is cancelled
        // and it is stunned for 6 ticks; stars ring its head when it is in a server level.
        if (!state.stunned && state.count >= POINT_BLANK_PELLET_COUNT) {
            state.stunned = true
            cancelCurrentAttack(victim)
            SpellStun.apply(victim, POINT_BLANK_STUN_TICKS)
            (victim.method_37908() as? class_3218)?.let { emitStunRing(it, victim) }
        }
    }

    /**
     * Drops records whose entity is no longer alive or whose last pellet is more than 25 ticks
     * older than this level's time. Removal goes through the iterator so the map can change during
     * the walk.
     */
    fun tick(level: class_3218) {
        if (hits.isEmpty()) return
        val now = level.method_8510()
        val it = hits.iterator()
        while (it.hasNext()) {
            val (entity, state) = it.next()
            if (!entity.method_5805() || now - state.lastPelletTick > VOLLEY_WINDOW_TICKS) {
                it.remove()
            }
        }
    }

    /**
     * 26 sparks leave in random directions within the muzzle cone at 0.6–1.3 times the base cone
     * speed. Then 10 smoke particles drift forward at 0.08–0.23, with small noise on each axis.
     * Each spawn uses a count of 0, so the three offset values act as the particle's motion.
     */
    private fun emitMuzzleBlast(level: class_3218, origin: class_243, look: class_243) {
        val spark = HexloveParticles.HOGLIN_MUZZLE_SPARK.value
        repeat(MUZZLE_SPARK_COUNT) {
            val cone = directionInCone(level, look)
            val speed = MUZZLE_CONE_SPEED * (0.6 + level.field_9229.method_43058() * 0.7)
            level.method_14199(
                spark,
                origin.field_1352, origin.field_1351, origin.field_1350,
                0,
                cone.field_1352 * speed, cone.field_1351 * speed, cone.field_1350 * speed,
                1.0,
            )
        }
        repeat(MUZZLE_SMOKE_COUNT) {
            val forward = look.method_1021(0.08 + level.field_9229.method_43058() * 0.15)
            val noise = class_243(
                (level.field_9229.method_43058() - 0.5) * 0.08,
                (level.field_9229.method_43058() - 0.5) * 0.08,
                (level.field_9229.method_43058() - 0.5) * 0.08,
            )
            val v = forward.method_1019(noise)
            level.method_14199(
                class_2398.field_11251,
                origin.field_1352, origin.field_1351, origin.field_1350,
                0,
                v.field_1352, v.field_1351, v.field_1350,
                1.0,
            )
        }
    }

    /**
     * Three tracer particles per pellet, each moving along the pellet direction at 0.35–0.5.
     */
    private fun emitPelletBirth(level: class_3218, origin: class_243, dir: class_243) {
        val tracer = HexloveParticles.HOGLIN_PELLET_TRACER.value
        repeat(PELLET_BIRTH_PUFF) {
            val drift = dir.method_1021(0.35 + level.field_9229.method_43058() * 0.15)
            level.method_14199(
                tracer,
                origin.field_1352, origin.field_1351, origin.field_1350,
                0,
                drift.field_1352, drift.field_1351, drift.field_1350,
                1.0,
            )
        }
    }

    /**
     * Places six stars evenly around a circle of radius 0.55 at 95% of the victim's height,
     * starting at a random phase with 60° between points. Each star moves along the circle's
     * tangent (-sin, cos) and rises slightly, so the ring appears to spin.
     */
    private fun emitStunRing(level: class_3218, victim: class_1309) {
        val star = HexloveParticles.HOGLIN_STUN_STAR.value
        val headHeight = victim.method_17682() * 0.95
        val cx = victim.method_23317()
        val cy = victim.method_23318() + headHeight
        val cz = victim.method_23321()
        val phase = level.field_9229.method_43058() * (Math.PI * 2)
        val step = (Math.PI * 2) / STUN_RING_POINTS
        for (i in 0 until STUN_RING_POINTS) {
            val angle = phase + i * step
            val cosA = cos(angle)
            val sinA = sin(angle)
            val px = cx + cosA * STUN_RING_RADIUS
            val py = cy
            val pz = cz + sinA * STUN_RING_RADIUS
            val vx = -sinA * STUN_RING_TANGENT_SPEED
            val vz = cosA * STUN_RING_TANGENT_SPEED
            level.method_14199(
                star,
                px, py, pz,
                0,
                vx, STUN_RING_LIFT, vz,
                1.0,
            )
        }
    }

    /**
     * Samples a direction within 0.55 radians of axis. Drawing the cosine of the angle uniformly
     * between cos(0.55) and 1 spreads points evenly over the cone's cap, and phi picks the
     * position around the axis. An orthonormal basis around the normalised axis turns these angles
     * into a vector. The helper switches to the x axis when the axis is nearly vertical, which
     * keeps the cross product away from zero.
     */
    private fun directionInCone(level: class_3218, axis: class_243): class_243 {
        val coneCos = cos(MUZZLE_CONE_HALF_ANGLE_RAD)
        val u = coneCos + (1.0 - coneCos) * level.field_9229.method_43058()
        val sinTheta = sqrt(1.0 - u * u)
        val phi = level.field_9229.method_43058() * 2.0 * Math.PI
        val w = axis.method_1029()
        val helper = if (abs(w.field_1351) < 0.9) class_243(0.0, 1.0, 0.0) else class_243(1.0, 0.0, 0.0)
        val v = w.method_1036(helper).method_1029()
        val u2 = w.method_1036(v).method_1029()
        val cosPhi = cos(phi)
        val sinPhi = sin(phi)
        return w.method_1021(u).method_1019(v.method_1021(sinTheta * cosPhi))
            .method_1019(u2.method_1021(sinTheta * sinPhi)).method_1029()
    }

    private fun playShotgunSound(level: class_3218, at: class_243) {
        // Pitch varies from 0.95 to 1.05 per shot; the null player argument means no player is
        // excluded from hearing the sound.
        val pitch = 0.95f + level.field_9229.method_43057() * 0.10f
        level.method_43128(
            null,
            at.field_1352, at.field_1351, at.field_1350,
            HexloveSounds.HOGLIN_SHOTGUN_BLAST.value,
            class_3419.field_15248,
            1.4f,
            pitch,
        )
    }

    /**
     * Pushes the victim away from the pellet's position in the horizontal plane by 0.14 and up by
     * 0.045, added to its velocity, so the pellets of a volley stack; six pellets add 0.84
     * horizontally. A pellet exactly above or below the victim falls back to +z.
     */
    private fun applyPelletKnockback(victim: class_1309, origin: class_243) {
        val from = victim.method_19538().method_1020(origin)
        val horizontal = class_243(from.field_1352, 0.0, from.field_1350)
        val dir = if (horizontal.method_1027() > 1.0e-6) horizontal.method_1029() else class_243(0.0, 0.0, 1.0)
        val current = victim.method_18798()
        victim.method_18799(class_243(
            current.field_1352 + dir.field_1352 * PER_PELLET_KNOCKBACK,
            current.field_1351 + PER_PELLET_LIFT,
            current.field_1350 + dir.field_1350 * PER_PELLET_KNOCKBACK,
        ))
        victim.field_6037 = true
    }

    /**
     * Always clears the flag on the entity. The rest runs only for the mob subtype, where both
     * references are set to null and its navigation is told to stop.
     */
    private fun cancelCurrentAttack(victim: class_1309) {
        victim.field_6252 = false
        if (victim is class_1308) {
            victim.method_5980(null)
            victim.method_6015(null)
            victim.method_5942().method_6340()
        }
    }

    /**
     * Tilts the vector within its own vertical plane by pitchDeg, with positive values raising it,
     * then turns it by yawDeg through SpellCast.rotateYaw. Example: (1, 0, 0) with pitch 90 gives
     * horizontal 0 and y 1, so (0, 1, 0). A vertical vector has no horizontal length, so its ratio
     * is 0 and x and z stay zero.
     */
    private fun class_243.rotatePitchYaw(pitchDeg: Double, yawDeg: Double): class_243 {
        val flat = class_243(field_1352, 0.0, field_1350)
        val horizontalLen = flat.method_1033()

        val pitchRad = Math.toRadians(pitchDeg)
        val cosP = cos(pitchRad)
        val sinP = sin(pitchRad)
        val newHorizontal = horizontalLen * cosP - field_1351 * sinP
        val newY = horizontalLen * sinP + field_1351 * cosP
        val ratio = if (horizontalLen > 1.0e-9) newHorizontal / horizontalLen else 0.0
        val pp = class_243(field_1352 * ratio, newY, field_1350 * ratio)

        return SpellCast.rotateYaw(pp, yawDeg)
    }
}
