package io.github.zallenex.hexlove.fx

import at.petrak.hexcasting.common.particles.ConjureParticleOptions
import net.minecraft.class_2394
import net.minecraft.class_243
import net.minecraft.class_3218
import kotlin.math.cos
import kotlin.math.sin

/**
 * A tiny server-side particle grammar built on hexcasting's [ConjureParticleOptions].
 * Every shape below is just a different arrangement of single motes from that same stream.
 */
object LoveFlareFx {

    /**
     * Wraps a packed 0xRRGGBB colour in the particle options that every shape below emits.
     */
    fun conjure(rgb: Int) = ConjureParticleOptions(rgb)

    fun mote(
        level: class_3218, colour: class_2394, pos: class_243, velocity: class_243 = class_243.field_1353,
        force: Boolean = false,
    ) {
        // force=true sends the mote to every player in the level with the long-distance flag set.
        if (!force) {
            // A count of 0 lets the three offset arguments carry the mote's velocity, using the
            // same layout as the forced branch.
            level.method_14199(
                colour, pos.field_1352, pos.field_1351, pos.field_1350, 0,
                velocity.field_1352, velocity.field_1351, velocity.field_1350, 1.0
            )
        } else {
            for (sp in level.method_18456()) {
                level.method_14166(
                    sp, colour, true, pos.field_1352, pos.field_1351, pos.field_1350, 0,
                    velocity.field_1352, velocity.field_1351, velocity.field_1350, 1.0
                )
            }
        }
    }

    fun cloud(level: class_3218, colour: class_2394, pos: class_243, count: Int, spread: Double, speed: Double) {
        // With count above 0, spread is passed in the offset slots on all three axes, and speed
        // goes in the last slot.
        level.method_14199(colour, pos.field_1352, pos.field_1351, pos.field_1350, count, spread, spread, spread, speed)
    }

    private val UP = class_243(0.0, 1.0, 0.0)
    private val AXIS_X = class_243(1.0, 0.0, 0.0)
    private val AXIS_Z = class_243(0.0, 0.0, 1.0)

    /** Ring of motes around [centre] in the plane perpendicular to +Y, each rising at [rise]. */
    fun ring(level: class_3218, colour: class_2394, centre: class_243, radius: Double, points: Int, phase: Double = 0.0, rise: Double = 0.0) {
        for (i in 0 until points) {
            // Evenly spaced angles offset by phase. For example, points=4 gives phase + 0, π/2, π
            // and 3π/2. When points is 0 the loop does not run.
            val a = phase + i * 2 * Math.PI / points
            val p = centre.method_1031(cos(a) * radius, 0.0, sin(a) * radius)
            mote(level, colour, p, class_243(0.0, rise, 0.0))
        }
    }

    /** Rising helix around the vertical axis through [base], widening as it climbs. */
    fun spiral(level: class_3218, colour: class_2394, base: class_243, radius: Double, height: Double, turns: Double, points: Int, phase: Double = 0.0) {
        for (i in 0 until points) {
            // t runs from 1/points up to 1, so the first mote sits just above base and the last
            // one at full radius and height. For example, points=4 gives t = 0.25, 0.5, 0.75 and
            // 1.0.
            val t = (i + 1).toDouble() / points
            val a = phase + t * turns * 2 * Math.PI
            val p = base.method_1031(cos(a) * radius * t, height * t, sin(a) * radius * t)
            mote(level, colour, p)
        }
    }

    /** Straight beam of motes between two points, both ends included. */
    fun beam(level: class_3218, colour: class_2394, from: class_243, to: class_243, points: Int) {
        val delta = to.method_1020(from)
        // The range is inclusive, so this draws points+1 motes. For example, points=4 places them
        // at fractions 0, 0.25, 0.5, 0.75 and 1 of the way.
        for (i in 0..points) {
            val p = from.method_1019(delta.method_1021(i.toDouble() / points))
            mote(level, colour, p)
        }
    }

    /**
     * Classic parametric heart ("love") curve, sampled at [t] in [0,1]; t=0 is the top
     * cleft and t=0.5 the bottom point. Result lives in a normalised frame roughly
     * [-1,1] x [-1,1]; multiply by whatever scale the caller wants.
     */
    fun heartPoint(t: Double): class_243 {
        val a = t * 2 * Math.PI
        val s = sin(a)
        val x = 16.0 * s * s * s
        val y = 13.0 * cos(a) - 5.0 * cos(2 * a) - 2.0 * cos(3 * a) - cos(4 * a)
        // Raw x peaks at ±16, which becomes about ±0.94. Raw y is 5 at t=0 and -17 at t=0.5, so y
        // spans roughly -0.65 to 0.64 once the +0.35 shift re-centres it.
        return class_243(x / 17.0, y / 17.0 + 0.35, 0.0)
    }

    /**
     * An arc of the parametric [heartPoint] curve mapped onto a plane spanned by
     * [right]/[up] around [centre]. Sampling only [from]..[to] of [0,1] draws just that arc.
     */
    fun heartArc(
        level: class_3218,
        colour: class_2394,
        centre: class_243,
        scale: Double,
        from: Double,
        to: Double,
        points: Int,
        right: class_243,
        up: class_243,
        velocity: class_243 = class_243.field_1353,
    ) {
        // This guard stops the division by points below when points is 0 or negative.
        if (points <= 0) return
        for (i in 0..points) {
            val t = from + (to - from) * i / points
            val h = heartPoint(t)
            // Heart x is laid along right and heart y along up. The curve's z is always 0.
            val p = centre.method_1019(right.method_1021(h.field_1352 * scale)).method_1019(up.method_1021(h.field_1351 * scale))
            mote(level, colour, p, velocity)
        }
    }

    /**
     * Two heart outlines crossing at [centre] — one flat in the X/Y plane, one in the
     * Z/Y plane at right angles. Each outline gets half of [points] (at least one).
     */
    fun crossedHeart(
        level: class_3218,
        colour: class_2394,
        centre: class_243,
        scale: Double,
        from: Double = 0.0,
        to: Double = 1.0,
        points: Int = 16,
        velocity: class_243 = class_243.field_1353,
    ) {
        // Integer halving, so 16 gives 8 per arc. Each arc then draws 9 motes because heartArc's
        // loop is inclusive. A points value of 1 would halve to 0, so it is raised to 1.
        val arc = (points / 2).coerceAtLeast(1)
        heartArc(level, colour, centre, scale, from, to, arc, AXIS_X, UP, velocity)
        heartArc(level, colour, centre, scale, from, to, arc, AXIS_Z, UP, velocity)
    }

    /**
     * A short, slightly-curved tentacle from [base] to [tip]: a straight line along the
     * base->tip axis with a sine-wave wobble perpendicular to it, the wobble's phase
     * advancing with [age] so successive frames read as the tentacle actually moving.
     */
    fun tentacle(level: class_3218, colour: class_2394, base: class_243, tip: class_243, seed: Int, age: Int, points: Int) {
        val axis = tip.method_1020(base)
        var perp = axis.method_1036(UP)
        // A vertical axis crosses UP to a near-zero vector, and a squared length under 1.0e-4
        // means a length under 0.01. The fallback is used before normalising so that the zero
        // vector is never normalised.
        if (perp.method_1027() < 1.0e-4) perp = AXIS_X
        perp = perp.method_1029()
        for (i in 0..points) {
            val t = i.toDouble() / points
            // Multiplying by t pins the base to the axis with no wobble and grows the amplitude to
            // 0.45 at the tip. Each step of age shifts the phase by 0.18 radians.
            val wobble = sin(t * Math.PI * 1.5 + age * 0.18 + seed) * 0.45 * t
            val p = base.method_1019(axis.method_1021(t)).method_1019(perp.method_1021(wobble))
            mote(level, colour, p)
        }
    }
}
