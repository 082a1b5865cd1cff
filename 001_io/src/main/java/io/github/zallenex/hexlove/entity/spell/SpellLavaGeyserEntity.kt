/*
 * Runs a one-shot lava eruption, then a particle column that fades over its lifetime. Each server
 * tick advances localAge and copies it into the synced AGE value. The first tick calls erupt,
 * guarded by erupted. Column particles are emitted on every tick up to LIFE_TICKS, and the entity
 * is removed at LIFE_TICKS. erupt plays the sound, sprays a burst, then damages, ignites and
 * launches qualifying living entities in a cylinder around the vent. Age, erupted, potency and
 * caster are saved and loaded, so a reloaded geyser neither erupts again nor restarts its
 * lifetime.
 */
package io.github.zallenex.hexlove.entity.spell

import io.github.zallenex.hexlove.entity.SummonedByPlayer
import io.github.zallenex.hexlove.registry.HexloveParticles
import io.github.zallenex.hexlove.registry.HexloveSounds
import io.github.zallenex.hexlove.spell.cast.MoltenTrail
import java.util.UUID
import kotlin.math.cos
import kotlin.math.hypot
import kotlin.math.sin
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
import net.minecraft.class_3419

/**
 * A short-lived lava column. On its first server tick it erupts, burning and launching
 * living entities inside it upward, then vents particles until [LIFE_TICKS] have passed.
 *
 * The age is synced so the client renderer can read it.
 */
class SpellLavaGeyserEntity(type: class_1299<out SpellLavaGeyserEntity>, level: class_1937) :
    class_1297(type, level) {

    /**
     * Null when there is no player caster: damage then uses a caster-less source, and the
     * caster-exclusion check in erupt never matches anyone.
     */
    private var casterUuid: UUID? = null
    /**
     * Burn damage is this value floored at 3.0, so any potency below 3 deals the same damage as 3.
     */
    private var basePotency = 3.0
    /**
     * Server-side counter and the source of truth for the geyser's age; AGE only mirrors it for
     * clients.
     */
    private var localAge = 0
    private var erupted = false

    init {
        field_5960 = true
    }

    /**
     * Must run before the first server tick, because erupt reads both fields on that tick; a later
     * call has no effect on the eruption.
     */
    fun init(caster: class_3222?, potency: Double) {
        casterUuid = caster?.method_5667()
        basePotency = potency
    }

    val syncedAge: Int get() = field_6011.method_12789(AGE)

    val syncedLife: Int get() = LIFE_TICKS

    override fun method_5693() {
        field_6011.method_12784(AGE, 0)
    }

    override fun method_5773() {
        super.method_5773()
        // Client copies only read the synced age; all ageing, eruption and removal happen on the
        // server.
        if (method_37908().field_9236) return
        val server = method_37908() as? class_3218 ?: return
        // Incremented before anything else, so the first tick sees localAge = 1.
        localAge++
        field_6011.method_12778(AGE, localAge)
        if (!erupted) {
            erupted = true
            erupt(server)
        }
        // The column runs for ages 1 to 25, so the last and weakest puff is emitted on the same
        // tick that removes the entity.
        if (localAge <= LIFE_TICKS) column(server)
        if (localAge >= LIFE_TICKS) method_31472()
    }

    private fun column(server: class_3218) {
        val remaining = (LIFE_TICKS - localAge).coerceAtLeast(0)
        // Age 1 gives 24/25 = 0.96. Age 22 gives 0.12, which is clamped up to 0.15, so the column
        // never fades out entirely.
        val strength = (remaining / LIFE_TICKS.toDouble()).coerceIn(0.15, 1.0)
        val r = server.field_9229
        val lava = class_2398.field_11239

        // At strength 0.96 this gives 12 lava particles and 15 sparks; at the 0.15 floor it gives
        // 6 and 7.
        val lavaCount = (5 + strength * 8).toInt()
        repeat(lavaCount) {
            // Offsets span ±0.7 and are scaled by 0.6 below, so lava starts within ±0.42 of the
            // vent.
            val ox = (r.method_43058() - 0.5) * 1.4
            val oz = (r.method_43058() - 0.5) * 1.4
            val vy = 0.55 + r.method_43058() * 0.5 * strength
            // A count of 0 makes the three offset arguments act as the particle's velocity rather
            // than a random spread.
            server.method_14199(
                lava,
                method_23317() + ox * 0.6,
                method_23318() + 0.1 + r.method_43058() * 0.4,
                method_23321() + oz * 0.6,
                0,
                (r.method_43058() - 0.5) * 0.15,
                vy,
                (r.method_43058() - 0.5) * 0.15,
                1.0,
            )
        }

        val sparkCount = (6 + strength * 10).toInt()
        repeat(sparkCount) {
            val ox = (r.method_43058() - 0.5) * 0.9
            val oz = (r.method_43058() - 0.5) * 0.9
            val vy = 0.65 + r.method_43058() * 0.4 * strength
            server.method_14199(
                HexloveParticles.LAVA_GEYSER_SPARK.value,
                method_23317() + ox,
                method_23318() + 0.1,
                method_23321() + oz,
                0,
                (r.method_43058() - 0.5) * 0.2,
                vy,
                (r.method_43058() - 0.5) * 0.2,
                1.0,
            )
        }

        // 60% chance per tick of one or two flashes at a random height up to LAUNCH_HEIGHT.
        if (r.method_43058() < 0.6) {
            val flashes = 1 + r.method_43048(2)
            repeat(flashes) {
                val ox = (r.method_43058() - 0.5) * 0.7
                val oz = (r.method_43058() - 0.5) * 0.7
                val height = r.method_43058() * LAUNCH_HEIGHT
                server.method_14199(
                    HexloveParticles.LAVA_GEYSER_FLASH.value,
                    method_23317() + ox,
                    method_23318() + 0.1 + height,
                    method_23321() + oz,
                    0,
                    (r.method_43058() - 0.5) * 0.1,
                    0.1 + r.method_43058() * 0.2,
                    (r.method_43058() - 0.5) * 0.1,
                    1.0,
                )
            }
        }
    }

    private fun erupt(server: class_3218) {
        server.method_43128(
            null,
            method_23317(),
            method_23318(),
            method_23321(),
            HexloveSounds.STRIDER_GEYSER_ERUPT.value,
            class_3419.field_15251,
            1.15f,
            1.0f,
        )
        val r = server.field_9229
        // Eruption burst: lava, sparks and flashes fanning out from the vent.
        repeat(20) {
            val ang = r.method_43058() * Math.PI * 2
            val rad = r.method_43058() * 0.7
            val speedH = 0.35 + r.method_43058() * 0.35
            server.method_14199(
                class_2398.field_11239,
                method_23317() + cos(ang) * rad,
                method_23318() + 0.1,
                method_23321() + sin(ang) * rad,
                0,
                cos(ang) * speedH,
                0.6 + r.method_43058() * 0.4,
                sin(ang) * speedH,
                1.0,
            )
        }
        repeat(26) {
            val ang = r.method_43058() * Math.PI * 2
            val rad = r.method_43058() * 0.6
            server.method_14199(
                HexloveParticles.LAVA_GEYSER_SPARK.value,
                method_23317() + cos(ang) * rad,
                method_23318() + 0.1,
                method_23321() + sin(ang) * rad,
                0,
                cos(ang) * 0.35,
                0.85 + r.method_43058() * 0.35,
                sin(ang) * 0.35,
                1.0,
            )
        }
        repeat(6) {
            val ang = r.method_43058() * Math.PI * 2
            val rad = r.method_43058() * 0.4
            server.method_14199(
                HexloveParticles.LAVA_GEYSER_FLASH.value,
                method_23317() + cos(ang) * rad,
                method_23318() + 0.15,
                method_23321() + sin(ang) * rad,
                0,
                cos(ang) * 0.15,
                0.6 + r.method_43058() * 0.3,
                sin(ang) * 0.15,
                1.0,
            )
        }
        // With a count of 2 the offsets become a spread, so this places a small cluster of flashes
        // 3 blocks above the vent.
        server.method_14199(
            HexloveParticles.LAVA_GEYSER_FLASH.value,
            method_23317(),
            method_23318() + 3.0,
            method_23321(),
            2,
            0.4,
            0.3,
            0.4,
            0.05,
        )

        // Resolves to null if the caster is no longer found or is not a server player.
        val caster = casterUuid?.let { server.method_18470(it) } as? class_3222
        // Covers from 0.2 below the vent to 6 above it (LAUNCH_HEIGHT + 1) in a 2.2-wide square;
        // the filter trims it to a circle.
        val box = class_238(
            method_23317() - COLUMN_RADIUS,
            method_23318() - 0.2,
            method_23321() - COLUMN_RADIUS,
            method_23317() + COLUMN_RADIUS,
            method_23318() + LAUNCH_HEIGHT + 1.0,
            method_23321() + COLUMN_RADIUS,
        )
        // Excludes dead entities, summons, the caster and players caught by the spectator check or
        // the abilities flag.
        val victims = server.method_8390(
            class_1309::class.java,
            box,
        ) { v ->
            v.method_5805() &&
                v !is SummonedByPlayer && // summons are neither scorched nor launched
                v.method_5667() != casterUuid &&
                !(v is class_1657 && (v.method_7325() || v.method_31549().field_7480)) &&
                horizontalDistance(v.method_23317(), v.method_23321()) <= COLUMN_RADIUS
        }
        // With a caster, the damage is attributed to that player through this entity; otherwise a
        // caster-less source is used.
        val source = caster?.let { server.method_48963().method_48815(this, it) }
            ?: server.method_48963().method_48813()
        val burnDamage = basePotency.coerceAtLeast(3.0).toFloat()
        for (v in victims) {
            // The mark is applied before the damage, so it is already in place if this hit kills.
            MoltenTrail.markForBurnedLoot(v, caster?.method_5667())
            v.method_5643(source, burnDamage)
            // 100 / 20 = 5, converting ticks into the seconds count this call takes.
            v.method_5639(BURN_TICKS / 20)
            val vel = v.method_18798()
            // Keeps 40% of the horizontal speed and replaces the vertical speed, so falling
            // entities are launched too.
            v.method_18799(class_243(vel.field_1352 * 0.4, LAUNCH_IMPULSE, vel.field_1350 * 0.4))
            v.method_38785()
            // Flags the changed velocity so it is sent to clients.
            v.field_6037 = true
        }
    }

    /**
     * Ignores height; the vertical bounds come from the box alone.
     */
    private fun horizontalDistance(px: Double, pz: Double) = hypot(px - method_23317(), pz - method_23321())

    override fun method_5749(tag: class_2487) {
        localAge = tag.method_10550("age")
        erupted = tag.method_10577("erupted")
        // A missing or non-positive potency falls back to 3.0.
        basePotency = tag.method_10574("potency").takeIf { it > 0.0 } ?: 3.0
        if (tag.method_25928("caster")) {
            casterUuid = tag.method_25926("caster")
        }
        // Re-syncs AGE so clients see the restored age rather than 0.
        field_6011.method_12778(AGE, localAge)
    }

    override fun method_5652(tag: class_2487) {
        tag.method_10569("age", localAge)
        tag.method_10556("erupted", erupted)
        tag.method_10549("potency", basePotency)
        casterUuid?.let { tag.method_25927("caster", it) }
    }

    companion object {
        /** Total lifetime. */
        const val LIFE_TICKS = 25

        /** Height of the column. */
        const val LAUNCH_HEIGHT = 5

        /** Upward launch impulse. */
        private const val LAUNCH_IMPULSE = 1.05

        /** Horizontal radius of the column. */
        const val COLUMN_RADIUS = 1.1

        /** Fire ticks applied to everything in the column on eruption. */
        const val BURN_TICKS = 100

        val AGE: class_2940<Int> =
            class_2945.method_12791(SpellLavaGeyserEntity::class.java, class_2943.field_13327)
    }
}
