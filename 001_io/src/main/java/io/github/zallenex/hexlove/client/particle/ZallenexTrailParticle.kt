/*
 * Client-side trail particle whose motion, lifetime, size, spin and fade depend on the Kind chosen
 * by its factory. The constructor jitters the spawn velocity and sets every tuning value through
 * switches on that kind. Each tick first advances the rotation by the fixed spin, then lets the
 * base class move the particle, then picks the sprite frame. After that it computes the age
 * fraction t, which drives a shrink for every kind, a swell-and-shrink pulse for glints, and a
 * late fade.
 */
package io.github.zallenex.hexlove.client.particle

import kotlin.math.PI
import kotlin.math.sin
import net.minecraft.class_2400
import net.minecraft.class_3999
import net.minecraft.class_4002
import net.minecraft.class_4003
import net.minecraft.class_638
import net.minecraft.class_703
import net.minecraft.class_707

/**
 * Decorative trail particles in four kinds: stitch marks, curls,
 * ribbon streaks and a glint.
 */
class ZallenexTrailParticle private constructor(
    level: class_638,
    x: Double,
    y: Double,
    z: Double,
    vx: Double,
    vy: Double,
    vz: Double,
    private val sprites: class_4002,
    private val kind: Kind
) : class_4003(level, x, y, z, 0.0, 0.0, 0.0) {
    /**
     * Each kind needs a branch in every `when` in the constructor, so adding a constant means
     * adding a case to each of them.
     */
    enum class Kind { STITCH, CURL, RIBBON, GLINT }

    private val startSize: Float
    private val spin: Float

    init {
        // Each axis gets up to ±0.006 of random jitter, so particles spawned with identical
        // velocity still separate.
        field_3852 = vx + (field_3840.method_43058() - 0.5) * 0.012
        // Curls also get an extra 0.008 of upward velocity. Gravity is zero, so this lift is the
        // only thing that makes them rise.
        field_3869 = vy + (field_3840.method_43058() - 0.5) * 0.012 + if (kind == Kind.CURL) 0.008 else 0.0
        field_3850 = vz + (field_3840.method_43058() - 0.5) * 0.012
        field_3844 = 0.0f
        field_28786 = when (kind) {
            Kind.CURL -> 0.93f
            Kind.RIBBON -> 0.90f
            Kind.GLINT -> 0.88f
            Kind.STITCH -> 0.88f
        }
        // Lifetimes are 14 to 18 ticks for stitches, 18 to 23 for curls, 13 to 17 for ribbons and
        // 9 to 12 for glints.
        field_3847 = when (kind) {
            Kind.STITCH -> 14 + field_3840.method_43048(5)
            Kind.CURL -> 18 + field_3840.method_43048(6)
            Kind.RIBBON -> 13 + field_3840.method_43048(5)
            Kind.GLINT -> 9 + field_3840.method_43048(4)
        }
        startSize = when (kind) {
            Kind.STITCH -> 0.13f
            Kind.CURL -> 0.16f
            Kind.RIBBON -> 0.14f
            Kind.GLINT -> 0.11f
        } * (0.86f + field_3840.method_43057() * 0.28f)
        spin = when (kind) {
            Kind.CURL -> (if (field_3840.method_43056()) 0.07f else -0.07f)
            Kind.RIBBON -> (if (field_3840.method_43056()) 0.025f else -0.025f)
            Kind.STITCH -> (if (field_3840.method_43056()) 0.035f else -0.035f)
            // Glints never rotate. The other kinds turn by a fixed amount per tick, in a random
            // direction.
            Kind.GLINT -> 0.0f
        }
        field_17867 = startSize
        field_3839 = field_3840.method_43057() * PI.toFloat() * 2.0f
        field_3857 = field_3839
        field_3862 = false
        field_3841 = 1.0f
        method_18142(sprites)
    }

    override fun method_18122(): class_3999 = class_3999.field_17829

    // Full brightness
    override fun method_3068(partialTick: Float): Int = 0xF000F0

    override fun method_3070() {
        // The old angle is saved before the spin is added, so each rendered frame interpolates one
        // spin step.
        field_3857 = field_3839
        field_3839 += spin
        super.method_3070()
        method_18142(sprites)

        val t = field_3866.toFloat() / field_3847.coerceAtLeast(1)
        // Glints swell and shrink once over their lifetime
        val breathe = if (kind == Kind.GLINT) 1.0f + 0.28f * sin(t * PI).toFloat() else 1.0f
        // For example, a glint at t = 0.5 has breathe 1.28 and shrink 0.83, giving about 1.06
        // times its start size. Every kind ends at 66% of its start size times its breathe value.
        field_17867 = startSize * breathe * (1.0f - t * 0.34f)
        // Alpha stays at 1 until t = 0.55, and the linear ramp also equals 1 at that point, so the
        // fade begins with no jump. For example, t = 0.8 gives about 0.44.
        field_3841 = if (t < 0.55f) 1.0f else ((1.0f - t) / 0.45f).coerceIn(0.0f, 1.0f)
    }

    /**
     * Each factory instance is fixed to one kind, which every particle it creates will have.
     */
    class Factory(private val sprites: class_4002, private val kind: Kind) : class_707<class_2400> {
        override fun method_3090(
            type: class_2400,
            level: class_638,
            x: Double,
            y: Double,
            z: Double,
            vx: Double,
            vy: Double,
            vz: Double
        ): class_703 = ZallenexTrailParticle(level, x, y, z, vx, vy, vz, sprites, kind)
    }
}
