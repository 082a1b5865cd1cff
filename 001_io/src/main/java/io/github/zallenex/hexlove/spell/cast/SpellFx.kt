package io.github.zallenex.hexlove.spell.cast

import at.petrak.hexcasting.common.particles.ConjureParticleOptions
import io.github.zallenex.hexlove.soul.SoulThreadColours
import io.github.zallenex.hexlove.spell.Spell
import io.github.zallenex.hexlove.spell.SpellCtx
import io.github.zallenex.hexlove.spell.SpellShape
import io.github.zallenex.hexlove.spell.ThreadMods
import io.github.zallenex.hexlove.spell.TrailStyle
import net.minecraft.class_2394
import net.minecraft.class_243
import net.minecraft.class_2960
import net.minecraft.class_3218
import net.minecraft.class_5819
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.sin

/**
 * Colour + particle identity from soul colours and perk maps.
 *
 * ## Two colours: core and shell
 *  - **Core** colour = [Spell.core] donor's [SoulThreadColours.primary].
 *  - **Shell** colour = all live threads' primaries blended (core weighted 2×). More threads
 *    = richer blend.
 *
 * Interpreters read per-effect overrides from [SpellCtx.flags] via [castCore] / [castShell];
 * [colourOf] / [coreColourOf] are for cast-time computation only (no ctx available yet).
 *
 * ## Shape from threads
 *  The highest [SpellShape] ordinal across the live threads wins.
 */
object SpellFx {
    /** Optional flag key: per-cast core colour override (packed 0xRRGGBB double). */
    const val COLOUR_CORE_FLAG = "colour.core"
    /** Optional flag key: per-cast shell colour override (packed 0xRRGGBB double). */
    const val COLOUR_SHELL_FLAG = "colour.shell"
    /** Flag key (Double bitmask): interpreters add extra trail styles, merged with [spell]-derived mask. */
    const val EXTRA_TRAIL_FLAG = "trail.extra"

    // ---- Colour (cast-time, no ctx) ----

    /**
     * Weighted-average of all live-thread primaries (core 2×, mods 1×).
     */
    fun colourOf(spell: Spell): Int {
        var r = 0.0; var g = 0.0; var b = 0.0; var w = 0.0
        // Only the low 24 bits are read as 0xRRGGBB. Anything above them is dropped.
        fun add(donorId: class_2960, weight: Double) {
            val c = SoulThreadColours.primary(donorId)
            r += ((c shr 16) and 0xFF) * weight
            g += ((c shr 8) and 0xFF) * weight
            b += (c and 0xFF) * weight
            w += weight
        }
        add(spell.core.donor, 2.0)
        for (t in spell.mods) add(t.donor, 1.0)
        if (w <= 0.0) return 0xB86EE0
        // Channels are averaged separately and truncated. For example, a red core 0xFF0000 (weight
        // 2) and one blue mod 0x0000FF give r = 510/3 = 170 and b = 255/3 = 85, which packs to
        // 0xAA0055.
        return ((r / w).toInt() shl 16) or ((g / w).toInt() shl 8) or (b / w).toInt()
    }

    /** Core colour — the core donor's primary. */
    fun coreColourOf(spell: Spell): Int = SoulThreadColours.primary(spell.core.donor)

    // ---- Colour (runtime, per-ctx overrides) ----

    /**
     * Core colour for this forge: the [COLOUR_CORE_FLAG] override if set, else [coreColourOf].
     */
    fun castCore(ctx: SpellCtx): Int =
        ctx.flags[COLOUR_CORE_FLAG]?.toInt() ?: coreColourOf(ctx.spell)

    /**
     * Shell colour for this forge: the [COLOUR_SHELL_FLAG] override if set, else the
     * weighted blend of all live threads.
     */
    fun castShell(ctx: SpellCtx): Int =
        ctx.flags[COLOUR_SHELL_FLAG]?.toInt() ?: colourOf(ctx.spell)

    // ---- trail ----

    /** Bitmask of [TrailStyle] ordinals present across all live threads. */
    fun trailMask(spell: Spell): Int {
        // The ordinal is the bit index, so NONE adds nothing and a mask of 0 means no trail. An
        // enum with more than 31 styles would not fit in an Int.
        fun bit(t: TrailStyle) = if (t != TrailStyle.NONE) 1 shl t.ordinal else 0
        var mask = 0
        for (t in spell.allThreads) mask = mask or bit(ThreadMods.of(t.donor).trail)
        return mask
    }

    /**
     * Effective trail mask for a tick: synced spell state from [spell] plus any styles added
     * this cast via [addTrail] (stored in [ctx.flags] under [EXTRA_TRAIL_FLAG]).
     */
    fun trailMask(ctx: SpellCtx): Int =
        trailMask(ctx.spell) or (ctx.flags[EXTRA_TRAIL_FLAG]?.toInt() ?: 0)

    /** Adds [style] to this cast's extra trail mask. */
    fun addTrail(ctx: SpellCtx, style: TrailStyle) {
        val current = ctx.flags[EXTRA_TRAIL_FLAG]?.toInt() ?: 0
        // Flags hold Doubles, so the mask is stored as a Double. Integers this small convert back
        // exactly.
        ctx.flags[EXTRA_TRAIL_FLAG] = (current or (1 shl style.ordinal)).toDouble()
    }

    // ---- shape ----

    /**
     * Dominant [SpellShape] across all live threads: the highest ordinal wins,
     * [SpellShape.ORB] if there are no threads.
     */
    fun shapeOf(spell: Spell): SpellShape {
        var best: SpellShape? = null
        for (t in spell.allThreads) {
            val kit = ThreadMods.of(t.donor)
            // The strict > means the first thread seen keeps the shape on a tie. Reordering the
            // SpellShape enum changes which shape wins.
            best = if (best == null || kit.shape.ordinal > best.ordinal) kit.shape else best
        }
        return best ?: SpellShape.ORB
    }

    // ---- particles ----

    /** Burst of [colour]-tinted conjure particles at [at1]. */
    fun burst(level: class_3218, at1: class_243, colour: Int, count: Int, spread: Double) {
        level.method_14199(ConjureParticleOptions(colour),
            at1.field_1352, at1.field_1351, at1.field_1350, count, spread, spread, spread, 0.05)
    }

    /**
     * One wave of particles along the from→to axis with perpendicular jitter.
     * Each call emits [pointsPerWave] particles from [tStart] to [tEnd] (normalised 0–1);
     * the jitter amplitude is interpolated from [wobbleStart] to [wobbleEnd] along the axis.
     */
    fun emitBeamWave(
        level: class_3218,
        from: class_243, to: class_243,
        tStart: Double, tEnd: Double,
        rng: class_5819,
        particle: class_2394,
        pointsPerWave: Int,
        wobbleStart: Double,
        wobbleEnd: Double,
    ) {
        val along = to.method_1020(from)
        // The clamp avoids dividing by zero when from and to coincide.
        val len = along.method_1033().coerceAtLeast(0.001)
        val dir = along.method_1021(1.0 / len)
        val up = dir.method_1036(class_243(0.0, 1.0, 0.0))
        // When the beam is vertical, the cross product with world up is near zero, so the X axis
        // is used as the side vector instead.
        val side = (if (up.method_1027() < 1e-6) class_243(1.0, 0.0, 0.0) else up.method_1029())
        // Together, side and vert span the plane perpendicular to the beam that the jitter moves
        // in.
        val vert = dir.method_1036(side).method_1029()
        for (i in 0 until pointsPerWave) {
            // Points sit at the middle of equal slices and never at the ends. With 4 points, local
            // is 0.125, 0.375, 0.625 and 0.875.
            val local = (i + 0.5) / pointsPerWave
            val t = tStart + (tEnd - tStart) * local
            // Amplitude follows t along the whole beam, not local. Consecutive waves therefore
            // join without a jump in amplitude.
            val wobble = wobbleStart + (wobbleEnd - wobbleStart) * t
            // The offset falls within [-wobble, wobble) on each perpendicular axis.
            val ox = (rng.method_43058() - 0.5) * 2.0 * wobble
            val oy = (rng.method_43058() - 0.5) * 2.0 * wobble
            // along is not normalised, so t is a fraction of the full from→to length.
            val point = from.method_1019(along.method_1021(t))
                .method_1019(side.method_1021(ox)).method_1019(vert.method_1021(oy))
            level.method_14199(particle, point.field_1352, point.field_1351, point.field_1350, 1, 0.0, 0.0, 0.0, 0.0)
        }
    }

    /** Ring of particles for impact burst geometry. */
    fun ring(
        level: class_3218, at1: class_243, axis: class_243, radius: Double,
        colour: Int, points: Int,
    ) {
        // The helper vector is chosen away from the axis so the cross products stay
        // non-degenerate. The 0.9 test assumes axis is roughly unit length.
        val up = if (abs(axis.field_1351) < 0.9) class_243(0.0, 1.0, 0.0) else class_243(1.0, 0.0, 0.0)
        val side = axis.method_1036(up).method_1029()
        val vert = axis.method_1036(side).method_1029()
        val particle = ConjureParticleOptions(colour)
        for (i in 0 until points) {
            // Angles are evenly spaced. With points = 0 nothing is emitted.
            val a = i * (2.0 * Math.PI / points)
            val p = at1.method_1019(side.method_1021(cos(a) * radius)).method_1019(vert.method_1021(sin(a) * radius))
            level.method_14199(particle, p.field_1352, p.field_1351, p.field_1350, 1, 0.0, 0.0, 0.0, 0.0)
        }
    }
}
