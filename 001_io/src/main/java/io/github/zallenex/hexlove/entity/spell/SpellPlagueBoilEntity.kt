/*
 * A fixed boil counts up to a burst, giving off particles that speed up as time runs low, then
 * damages and infects nearby mobs. init stores the caster's UUID and the lifetime. Each server
 * tick advances localAge, copies it into tracked AGE for clients, and calls burst once the
 * lifetime is used up. burst spawns particles and sounds, hits living non-player entities within
 * BURST_RADIUS, passes them to SpellPlague.apply with the caster, and removes the boil. Lifetime,
 * age, the burst flag and the caster are saved and restored with the entity.
 */
package io.github.zallenex.hexlove.entity.spell

import io.github.zallenex.hexlove.entity.SummonedByPlayer
import io.github.zallenex.hexlove.registry.HexloveParticles
import io.github.zallenex.hexlove.spell.cast.SpellPlague
import java.util.UUID
import net.minecraft.class_1297
import net.minecraft.class_1299
import net.minecraft.class_1309
import net.minecraft.class_1657
import net.minecraft.class_1937
import net.minecraft.class_238
import net.minecraft.class_2398
import net.minecraft.class_243
import net.minecraft.class_2487
import net.minecraft.class_2940
import net.minecraft.class_2943
import net.minecraft.class_2945
import net.minecraft.class_3218
import net.minecraft.class_3222
import net.minecraft.class_3417
import net.minecraft.class_3419

class SpellPlagueBoilEntity(
    type: class_1299<out SpellPlagueBoilEntity>,
    level: class_1937,
) : class_1297(type, level) {

    /**
     * Only the UUID is kept; the player is looked up again at burst time, and the caster becomes
     * null when no matching server player is found.
     */
    private var casterUuid: UUID? = null
    private var lifeTicks: Int = DEFAULT_LIFE_TICKS
    private var localAge: Int = 0
    /**
     * Set by burst and saved, so a boil loaded with this set to true is removed on its next tick
     * without bursting again.
     */
    private var bursted: Boolean = false

    init {
        field_5960 = true
    }

    /**
     * A life of 0 or less makes the first tick burst at once, because remaining is then at most 0.
     */
    fun init(caster: class_3222?, life: Int = DEFAULT_LIFE_TICKS) {
        casterUuid = caster?.method_5667()
        lifeTicks = life
        field_6011.method_12778(LIFE_TICKS, life)
        field_6011.method_12778(AGE, 0)
    }

    val syncedLife: Float get() = field_6011.method_12789(LIFE_TICKS).coerceAtLeast(1).toFloat()
    val syncedAge: Float get() = field_6011.method_12789(AGE).coerceAtLeast(0).toFloat()

    override fun method_5693() {
        field_6011.method_12784(LIFE_TICKS, DEFAULT_LIFE_TICKS)
        field_6011.method_12784(AGE, 0)
    }

    override fun method_5773() {
        super.method_5773()
        if (method_37908().field_9236) return
        val server = method_37908() as? class_3218 ?: return
        if (bursted) {
            method_31472()
            return
        }

        localAge++
        field_6011.method_12778(AGE, localAge)

        // With the default life of 60, pulses come every 6 ticks up to age 20, every 4 ticks up to
        // age 40 and every 2 ticks up to age 59, and the burst fires at age 60.
        val remaining = lifeTicks - localAge
        if (remaining <= 0) {
            burst(server)
            return
        }

        // Pulses faster as the burst draws near.
        val pulseInterval = when {
            remaining < 20 -> 2
            remaining < 40 -> 4
            else -> 6
        }
        if (localAge % pulseInterval == 0) {
            server.method_14199(
                HexloveParticles.PLAGUE_BOIL.value,
                method_23317(), method_23318(), method_23321(),
                1, 0.0, 0.0, 0.0, 0.0
            )
        }
        // Spores appear every 3 ticks and drips every 10, however close the burst is.
        if (localAge % 3 == 0) {
            server.method_14199(
                HexloveParticles.PLAGUE_SPORE.value,
                method_23317(), method_23318() + 0.2, method_23321(),
                2, 0.30, 0.20, 0.30, 0.02
            )
        }
        if (localAge % 10 == 0) {
            server.method_14199(
                HexloveParticles.PLAGUE_DRIP.value,
                method_23317(), method_23318(), method_23321(),
                1, 0.35, 0.0, 0.35, 0.0
            )
        }

        // This sound plays once, 20 ticks before the burst. A lifetime of 20 or less skips it,
        // since remaining already starts below 20.
        if (remaining == 20) {
            server.method_43128(
                null, method_23317(), method_23318(), method_23321(),
                class_3417.field_14736,
                class_3419.field_15251,
                0.6f, 0.5f
            )
        }
    }

    private fun burst(server: class_3218) {
        bursted = true

        server.method_14199(
            HexloveParticles.PLAGUE_BOIL.value,
            method_23317(), method_23318(), method_23321(),
            10, 0.90, 0.40, 0.90, 0.15
        )
        server.method_14199(
            HexloveParticles.PLAGUE_SPORE.value,
            method_23317(), method_23318(), method_23321(),
            40, 1.20, 0.60, 1.20, 0.18
        )
        server.method_14199(
            HexloveParticles.PLAGUE_DRIP.value,
            method_23317(), method_23318(), method_23321(),
            20, 1.0, 0.40, 1.0, 0.14
        )
        server.method_14199(
            HexloveParticles.PLAGUE_TRAIL.value,
            method_23317(), method_23318() - 0.4, method_23321(),
            26, 1.40, 0.05, 1.40, 0.05
        )
        server.method_14199(
            class_2398.field_28803,
            method_23317(), method_23318(), method_23321(),
            32, 1.10, 0.50, 1.10, 0.0
        )
        server.method_14199(
            class_2398.field_11234,
            method_23317(), method_23318(), method_23321(),
            18, 1.20, 0.50, 1.20, 0.06
        )

        server.method_43128(
            null, method_23317(), method_23318(), method_23321(),
            class_3417.field_15014,
            class_3419.field_15251,
            1.1f, 0.55f
        )
        server.method_43128(
            null, method_23317(), method_23318(), method_23321(),
            class_3417.field_14820,
            class_3419.field_15251,
            0.7f, 0.9f
        )
        server.method_43128(
            null, method_23317(), method_23318(), method_23321(),
            class_3417.field_15152,
            class_3419.field_15251,
            0.4f, 0.6f
        )

        // The box is 5 blocks on each side, centred on the boil, so it reaches 2.5 each way, which
        // matches BURST_RADIUS.
        val box = class_238.method_30048(class_243(method_23317(), method_23318(), method_23321()), 5.0, 5.0, 5.0)
        val victims = server.method_8390(class_1309::class.java, box) {
            // Players and SummonedByPlayer entities are left out of the blast.
            it.method_5805() && it !is class_1657 && it !is SummonedByPlayer
        }
        val caster = casterUuid?.let { server.method_18470(it) } as? class_3222
        // The box is square; only hit what lies within the burst sphere.
        for (v in victims) {
            val d2 = v.method_5649(method_23317(), method_23318(), method_23321())
            // Comparing squared distances keeps the check free of square roots. The limit is 2.5
            // squared, 6.25, so a mob near a box corner, about 4.3 away, is skipped.
            if (d2 > BURST_RADIUS * BURST_RADIUS) continue
            v.method_5643(server.method_48963().method_48831(), BURST_DAMAGE)
            // Each mob that is hit takes BURST_DAMAGE and is then passed to SpellPlague.apply for
            // 80 ticks together with the caster, which may be null.
            SpellPlague.apply(caster, v, BOIL_TRANSFER_TICKS)
        }

        method_31472()
    }

    override fun method_5749(tag: class_2487) {
        // Life is raised to at least 1, and the restored life and age are pushed into tracked data
        // so clients see them.
        lifeTicks = tag.method_10550("life").coerceAtLeast(1)
        localAge = tag.method_10550("age")
        bursted = tag.method_10577("burst")
        if (tag.method_25928("caster")) casterUuid = tag.method_25926("caster")
        field_6011.method_12778(LIFE_TICKS, lifeTicks)
        field_6011.method_12778(AGE, localAge)
    }

    override fun method_5652(tag: class_2487) {
        tag.method_10569("life", lifeTicks)
        tag.method_10569("age", localAge)
        tag.method_10556("burst", bursted)
        // The caster key is written only when a caster was recorded, and the read side checks for
        // it before loading.
        casterUuid?.let { tag.method_25927("caster", it) }
    }

    companion object {
        const val DEFAULT_LIFE_TICKS: Int = 60
        const val BURST_RADIUS: Double = 2.5
        const val BURST_DAMAGE: Float = 3.0f
        const val BOIL_TRANSFER_TICKS: Int = 80

        val LIFE_TICKS: class_2940<Int> =
            class_2945.method_12791(SpellPlagueBoilEntity::class.java, class_2943.field_13327)
        val AGE: class_2940<Int> =
            class_2945.method_12791(SpellPlagueBoilEntity::class.java, class_2943.field_13327)
    }
}
