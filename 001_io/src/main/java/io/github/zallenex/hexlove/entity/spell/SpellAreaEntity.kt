package io.github.zallenex.hexlove.entity.spell

import io.github.zallenex.hexlove.client.ClientBridges
import io.github.zallenex.hexlove.registry.HexloveEntities
import io.github.zallenex.hexlove.registry.HexloveParticles
import io.github.zallenex.hexlove.registry.HexloveSounds
import io.github.zallenex.hexlove.spell.SpellCtx
import io.github.zallenex.hexlove.spell.SpellForm
import io.github.zallenex.hexlove.spell.cast.SpellFx
import io.github.zallenex.hexlove.spell.cast.SpellImpact
import io.github.zallenex.hexlove.spell.cast.SpellPacify
import io.github.zallenex.hexlove.spell.cast.SpellSounds

import java.util.UUID
import kotlin.math.sqrt

import net.minecraft.class_1282
import net.minecraft.class_1293
import net.minecraft.class_1294
import net.minecraft.class_1299
import net.minecraft.class_1309
import net.minecraft.class_1657
import net.minecraft.class_1937
import net.minecraft.class_2338
import net.minecraft.class_238
import net.minecraft.class_2390
import net.minecraft.class_2398
import net.minecraft.class_243
import net.minecraft.class_2487
import net.minecraft.class_2940
import net.minecraft.class_2943
import net.minecraft.class_2945
import net.minecraft.class_3218
import net.minecraft.class_3414
import net.minecraft.class_3417
import net.minecraft.class_3419
import net.minecraft.class_3481
import net.minecraft.class_3486
import net.minecraft.class_3855
import net.minecraft.class_5819

import org.joml.Vector3f

/**
 * A lingering area effect: lives for [lifetime] ticks and applies its [AreaKind] to living things
 * inside [radius] every [period] ticks. With drops set it acts as a rain cloud instead, spawning
 * falling bolts on each hit tick.
 */
class SpellAreaEntity(type: class_1299<out SpellAreaEntity>, level: class_1937) :
    AbstractSpellEntity(type, level) {

    /** The zone's behaviour; its ordinal is synced so the client can style by it. */
    private var kind = AreaKind.PIG_MUD
    private var period = 10
    private var lifetime = 100
    private var localAge = 0
    private var lastHitTick = 0
    internal var radius = 3.0

    /** Rain drops spawned on each hit tick; non-zero makes this zone a rain source. */
    private var dropsPerTick = 0
    private var casterUuid: UUID? = null

    /** Potency captured at cast; scales the quicksand bite. */
    var basePotency = 0.0
        private set

    /** Whether the evoker fangs hit anything. */
    var fangStruck = false
        private set

    /**
     * These defaults match the field defaults: kind 0, radius 3, lifetime 100, and -1 for wool
     * that has not caught fire.
     */
    override fun method_5693() {
        super.method_5693()
        field_6011.method_12784(KIND, 0)
        field_6011.method_12784(RADIUS, 3f)
        field_6011.method_12784(LIFETIME, 100)
        field_6011.method_12784(BURN_START, -1)
    }

    fun initArea(kindOrdinal: Int, centre: class_243, radius: Double, lifetimeTicks: Int, periodTicks: Int) {
        kind = AreaKind.entries.getOrElse(kindOrdinal) { AreaKind.PIG_MUD }
        this.radius = radius
        lifetime = lifetimeTicks
        period = periodTicks
        // localAge is 1 on the first server tick, so with a period of 10 the gate sees 1 - (-10) =
        // 11 ≥ 10 and the zone acts at once.
        lastHitTick = -periodTicks // hit the very first tick
        method_33574(centre)
        // The raw ordinal is synced, so a value outside the enum reaches clients unchanged while
        // the server behaves as PIG_MUD.
        field_6011.method_12778(KIND, kindOrdinal)
        field_6011.method_12778(RADIUS, radius.toFloat())
        field_6011.method_12778(LIFETIME, lifetimeTicks)
        // Per-kind spawn sound. The rain cloud uses the client-side form loop instead; squid ink
        // has none.
        val sound = when (kind) {
            AreaKind.CREEPER_BLAST -> HexloveSounds.SPELL_HOOK_CREEPER_BLAST.value
            AreaKind.PIG_MUD -> HexloveSounds.SPELL_HOOK_PIG_MUD.value
            AreaKind.SHEEP_WOOL -> HexloveSounds.SPELL_HOOK_SHEEP_WOOL.value
            AreaKind.GHAST_CRATER -> HexloveSounds.SPELL_HOOK_GHAST_CRATER.value
            AreaKind.WITCH_LINGER -> HexloveSounds.SPELL_HOOK_WITCH_LINGERING.value
            AreaKind.MOOSHROOM_ZONE -> HexloveSounds.SPELL_HOOK_MOOSHROOM_ZONE.value
            AreaKind.EVOKER_FANG -> HexloveSounds.SPELL_HOOK_EVOKER_FANGS.value
            AreaKind.ELDER_BEAM -> HexloveSounds.SPELL_HOOK_ELDER_BEAM_PERSIST.value
            AreaKind.RAIN_CLOUD -> null
            AreaKind.SQUID_INK -> null
            AreaKind.QUICKSAND -> HexloveSounds.CAMEL_QUICKSAND_FORM.value
        }
        if (sound != null)
            method_37908().method_43128(
                null,
                centre.field_1352,
                centre.field_1351,
                centre.field_1350,
                sound,
                class_3419.field_15248, 0.55f, 1f,
            )
    }

    /** Called right after spawn so the zone knows who it's for and how hard it hits. */
    fun rememberCast(ctx: SpellCtx) {
        casterUuid = ctx.caster.method_5667()
        basePotency = ctx.stats.potency
    }

    /** Turns the zone into a rain source spawning [drops] drops each hit tick. */
    fun markRainSource(drops: Int) {
        dropsPerTick = drops
    }

    override fun method_5773() {
        super.method_5773()
        // Clients only start the rain loop, once per entity; ageing, effects and removal all
        // happen on the server.
        if (method_37908().field_9236) {
            // The synced kindOrdinal is used here because the kind field is only set by initArea
            // and the tag loader, never from synced data, so on a client it stays PIG_MUD.
            if (!loopStarted && kindOrdinal == AreaKind.RAIN_CLOUD.ordinal) {
                val loop = ClientBridges.loopEventFor(SpellForm.RAIN) as class_3414?
                if (loop != null) ClientBridges.startSpellFormLoop(this, loop, 0.30f)
                loopStarted = true
            }
            return
        }
        localAge++
        if (localAge > lifetime) {
            endArea()
            return
        }

        // Ink and witch zones emit their particles every tick.
        if (kind == AreaKind.SQUID_INK) emitInkParticles()
        if (kind == AreaKind.WITCH_LINGER) emitWitchParticles()

        if (kind == AreaKind.SHEEP_WOOL) {
            // The burn clock runs on field_6012, the same counter BURN_START was written from;
            // with WOOL_BURN_TICKS 15, a zone lit at 200 is removed at 215.
            val burnStart = field_6011.method_12789(BURN_START)
            if (burnStart >= 0) {
                // Already burning: the zone goes once the burn has played out.
                if (field_6012 - burnStart >= WOOL_BURN_TICKS) method_31472()
                // While burning, this return skips the cushion, the particles and the period gate,
                // so a burning wool zone never reaches areaTick and never runs endArea.
                return
            }
            if (tryIgniteWool()) return // this tick was spent catching
            emitWoolParticles() // before the period gate below, or it's starved out entirely
            woolCushionTick()
        }

        // Quicksand runs every tick, outside the period gate.
        if (kind == AreaKind.QUICKSAND) { quicksandTick(); return }

        // lastHitTick is not saved, so after a reload it is 0 while localAge is restored, and the
        // next hit comes as soon as localAge reaches period.
        if (localAge - lastHitTick < period) return
        lastHitTick = localAge

        // Rain and area ticks exclude each other: a rain source never applies its kind to victims.
        if (dropsPerTick > 0) rainTick() else areaTick()
    }

    /**
     * Quicksand: holds living things other than the caster down near the floor, slows them, stops
     * their sprint, and bites at [DAMAGE_AT_FIRST] and [DAMAGE_AT_SECOND] ticks.
     */
    private fun quicksandTick() {
        val level = method_37908() as? class_3218 ?: return
        val centre = method_19538()
        // Each bite age is hit exactly once because localAge steps by one; a zone with a lifetime
        // under 40 never bites.
        val bite = localAge == DAMAGE_AT_FIRST || localAge == DAMAGE_AT_SECOND
        val box =
            class_238.method_30048(centre, radius * 2, 3.2, radius * 2)
        val victims =
            level.method_8390(class_1309::class.java, box) {
                // The caster and spectating players are never caught.
                it.method_5667() != casterUuid && it.method_5805() &&
                    (it !is class_1657 || !it.method_7325()) &&
                    Math.abs(it.method_23318() - centre.field_1351) <= 1.6 &&
                    horizontalDistance(it.method_23317(), it.method_23321(), centre) <= radius
            }
        for (v in victims) {
            val m = v.method_18798()
            // Cancel any upward motion, and tow downward until the sink speed reaches its cap.
            if (m.field_1351 > 0) {
                v.method_18799(class_243(m.field_1352, 0.0, m.field_1350))
                v.field_6037 = true
            } else if (m.field_1351 > -0.3) {
                v.method_18799(class_243(m.field_1352, m.field_1351 - QUICKSAND_SINK, m.field_1350))
                v.field_6037 = true
            }
            // Ten ticks, renewed every tick, so the hold lapses half a second after a victim
            // leaves; amplifier 4 is the fifth level.
            v.method_6092(
                class_1293(
                    class_1294.field_5909,
                    QUICKSAND_SLOW_TICKS,
                    4,
                    false,
                    false,
                    true,
                ),
            )
            if (v is class_1657 && v.method_5624()) v.method_5728(false)
            if (bite) {
                // Credited to the caster while they're online, otherwise a plain damage source.
                val caster = casterPlayer()
                val src =
                    if (caster != null) level.method_48963().method_48815(this, caster)
                    else level.method_48963().method_48831()
                v.method_5643(
                    src,
                    quicksandBite(),
                )
            }
        }
        if (bite) {
            level.method_43128(
                null,
                centre.field_1352,
                centre.field_1351,
                centre.field_1350,
                HexloveSounds.CAMEL_QUICKSAND_GULP.value,
                class_3419.field_15248,
                0.75f,
                1f,
            )
        }
        emitQuicksandParticles(level)
    }

    /** Bite damage: 55% of the cast potency, at least 2.5. */
    private fun quicksandBite(): Float = Math.max(2.5, basePotency * 0.55).toFloat()

    private fun emitQuicksandParticles(level: class_3218) {
        val rng = level.field_9229
        if (localAge % 2 == 0) {
            // Sand grains spread evenly over the disc.
            val n = 2 + (radius * 0.8).toInt()
            for (i in 0 until n) {
                val a = rng.method_43058() * Math.PI * 2
                val r = sqrt(rng.method_43058()) * radius
                level.method_14199(
                    HexloveParticles.QUICKSAND_GRAIN.value,
                    method_23317() + Math.cos(a) * r,
                    method_23318() + 0.08,
                    method_23321() + Math.sin(a) * r,
                    1,
                    0.03,
                    0.02,
                    0.03,
                    0.01,
                )
            }
        }
        if (localAge % 11 == 0) {
            val a = rng.method_43058() * Math.PI * 2
            // Bubbles use a linear radius, so they gather toward the middle, within 70% of the
            // radius; there is one every 11 ticks.
            val r = rng.method_43058() * radius * 0.7
            level.method_14199(
                HexloveParticles.QUICKSAND_BUBBLE.value,
                method_23317() + Math.cos(a) * r,
                method_23318() + 0.1,
                method_23321() + Math.sin(a) * r,
                1,
                0.0,
                0.0,
                0.0,
                0.0,
            )
        }
    }

    /** Horizontal (x/z) distance from a point to [centre]. */
    private fun horizontalDistance(px: Double, pz: Double, centre: class_243): Double =
        Math.hypot(px - centre.field_1352, pz - centre.field_1350)

    /** How far through its life the zone is: 1 fresh, 0 fizzled-out. */
    private fun remainingFraction(): Double =
        ((lifetime - localAge).toDouble() / lifetime.coerceAtLeast(1)).coerceIn(0.0, 1.0)

    /**
     * Ink cloud: spatter on a shell that shrinks and thins as the zone ages.
     */
    private fun emitInkParticles() {
        val level = method_37908() as? class_3218 ?: return
        val t = remainingFraction() // 1 fresh, 0 fizzled

        /** The effect footprint stays at `radius`; only the visible shell shrinks. */
        val r = radius * (0.25 + t * 0.75)
        val rng = level.field_9229
        // For radius 3 the shell shrinks from 3 when fresh to 0.75 at the end; it gets 1 +
        // floor(2t) spatters: 3 at t = 1, 2 from t = 0.5 on, then 1.
        if (localAge % 4 == 0) { // the spatter you see
            repeat(1 + (t * 2).toInt()) {
                val az = rng.method_43058() * Math.PI * 2
                // acos(2u - 1) spreads the polar angle so points fall evenly over the sphere
                // instead of bunching at the poles. Each point sits at 70 to 100% of r, and the
                // whole shell is raised by 0.55 r.
                val ze = Math.acos(2 * rng.method_43058() - 1)
                val rr = r * (0.7 + rng.method_43058() * 0.3)
                val ox = rr * Math.sin(ze) * Math.cos(az)
                val oy = rr * Math.cos(ze)
                val oz = rr * Math.sin(ze) * Math.sin(az)
                level.method_14199(
                    class_2398.field_11233,
                    method_23317() + ox,
                    method_23318() + oy + r * 0.55,
                    method_23321() + oz,
                    1,
                    0.03,
                    0.02,
                    0.03,
                    0.02,
                )
            }
        }
    }

    /**
     * The witch circle, in layers on their own beats: a spinning dust rim, dust and witch
     * particles through the body, an occasional puff higher up and a rare particle sent down,
     * thinning as the lifetime ebbs.
     */
    private fun emitWitchParticles() {
        val level = method_37908() as? class_3218 ?: return
        val t = remainingFraction()
        val rng = level.field_9229

        // 1) The rim: a ring of dust points turning slowly around the edge.
        if (localAge % 3 == 0) {
            val step = Math.PI * 2 / RIM_POINTS
            // Integer division steps the phase by 0.15 rad on each rim beat of 3 ticks, about 126
            // ticks per full turn.
            val phase = (localAge / 3) * 0.15
            for (i in 0 until RIM_POINTS) {
                val a = phase + i * step
                level.method_14199(
                    WITCH_DUST_SMALL,
                    method_23317() + Math.cos(a) * radius,
                    method_23318() + 0.15,
                    method_23321() + Math.sin(a) * radius,
                    1,
                    0.0, 0.02, 0.0, 0.0,
                )
            }
        }

        // 2) The body: dust scattered above the floor, fewer as t ebbs.
        val parts = (3 + t * 3).toInt() // 3..6 per tick
        repeat(parts) {
            // Only x and z of the ball sample are used, so the body is denser toward the vertical
            // axis; the height is drawn separately.
            val (ox, _, oz) = sampleSphere(rng, radius * 0.8)
            val oy = rng.method_43058() * radius * 0.7
            level.method_14199(
                WITCH_DUST_SMALL,
                method_23317() + ox, method_23318() + oy, method_23321() + oz,
                1,
                0.0, 0.01, 0.0, 0.0,
            )
        }
        // Witch particles through the body every other tick, thinning with t.
        if (localAge % 2 == 0) {
            repeat(1 + (t * 2).toInt()) {
                val (ox, _, oz) = sampleSphere(rng, radius * 0.7)
                val oy = rng.method_43058() * radius * 0.6
                level.method_14199(
                    class_2398.field_11249,
                    method_23317() + ox, method_23318() + oy, method_23321() + oz,
                    1,
                    0.0, 0.03, 0.0, 0.01,
                )
            }
        }
        // 3) An occasional puff higher in the body.
        if (localAge % 6 == 0) {
            val (ox, oy, oz) = sampleSphere(rng, radius * 0.5)
            level.method_14199(
                class_2398.field_11213,
                method_23317() + ox,
                method_23318() + radius * 0.3 + oy,
                method_23321() + oz,
                1,
                0.0, 0.0, 0.0, 0.02,
            )
        }

        // 4) A rare particle sent downward from just above the floor.
        if (localAge % 15 == 0) {
            val a = rng.method_43058() * Math.PI * 2
            val rr = rng.method_43058() * radius * 0.5
            // With a count of 0, spawnParticles sends one particle whose delta values are its
            // velocity, scaled by the speed: here 0.15 × 0.02 = 0.003 per tick downward.
            level.method_14199(
                class_2398.field_11245,
                method_23317() + Math.cos(a) * rr,
                method_23318() + radius * 0.1,
                method_23321() + Math.sin(a) * rr,
                0,
                0.0,
                -0.15,
                0.0,
                0.02,
            )
        }
    }

    /**
     * Wool puffs: one every few ticks somewhere inside the dome, stopping near the end of the
     * zone's life.
     */
    private fun emitWoolParticles() {
        // At 20 ticks a second, every fifth tick gives four puffs a second.
        if (localAge % 5 != 0) return // ~4/s
        val level = method_37908() as? class_3218 ?: return
        val t = remainingFraction()
        // With a lifetime of 100, that is the last 15 ticks.
        if (t < 0.15) return // nothing in the last stretch of its life
        val rng = level.field_9229
        // The count below is 0 again, so the puff moves up at 0.03 × 1.0 = 0.03 per tick.
        val (ox, oy, oz) = sampleSphere(rng, radius * 0.8)
        // Raised above the floor and drifting up.
        level.method_14199(
            class_2398.field_28013,
            method_23317() + ox, method_23318() + radius * 0.45 + oy * 0.6, method_23321() + oz,
            0,
            0.0, 0.03, 0.0, 1.0,
        )
    }

    /**
     * The wool cushion, every tick: living things inside the dome or falling onto it from just
     * above lose their fall distance, and anything falling fast inside the dome is bounced back
     * up ([CUSHION_BOUNCE] × fall speed, capped) with a sound and a puff.
     */
    private fun woolCushionTick() {
        val level = method_37908() as? class_3218 ?: return
        val centre = method_19538()
        val box =
            class_238.method_30048(centre, radius * 2, radius * 2, radius * 2)
                .method_1012(0.0, 3.0, 0.0) // shifted up to catch things falling onto the dome
        val around =
            level.method_8390(class_1309::class.java, box) { it.method_5805() }
        for (e in around) {
            val dx = e.method_23317() - centre.field_1352
            val dz = e.method_23321() - centre.field_1350
            // Footprint: only entities over the zone's circle.
            if (dx * dx + dz * dz > radius * radius) continue
            val feet = e.method_19538()
            val inside = feet.method_1022(centre) <= radius // inside the inflated dome
            val above =
                !inside &&
                    e.method_18798().field_1351 < 0 &&
                    e.method_23318() > centre.field_1351 &&
                    e.method_23318() <= centre.field_1351 + radius + 3.0 // falling onto the dome
            if (!inside && !above) continue

            if (e.field_6017 > 0f) e.field_6017 = 0f // wool eats the impact
            val m = e.method_18798()
            // A fall at -1.0 bounces back at 0.35; at -2.0 the 0.70 is capped to 0.45. The -0.5
            // trigger has the same value as CUSHION_TRIGGER.
            if (inside && m.field_1351 < -0.5) {
                // The spring: fall speed converts to an upward bounce, capped; horizontal speed
                // drops by 30%.
                e.method_18800(
                    m.field_1352 * 0.7,
                    (-m.field_1351 * CUSHION_BOUNCE).coerceAtMost(CUSHION_MAX_BOUNCE),
                    m.field_1350 * 0.7,
                )
                e.field_6037 = true
                level.method_43128(
                    null,
                    e.method_23317(),
                    e.method_23318(),
                    e.method_23321(),
                    class_3417.field_15048,
                    class_3419.field_15248,
                    0.8f,
                    0.9f,
                )
                level.method_14199(
                    class_2398.field_11204,
                    e.method_23317(),
                    e.method_23318(),
                    e.method_23321(),
                    6,
                    0.3,
                    0.1,
                    0.3,
                    0.02,
                )
            }
        }
    }

    // ── Sheep → Fire ──────────────────────────────────────────────

    /**
     * Ignition check: a burning entity or a [class_3855] inside the dome, or, every 10 ticks, a
     * block in the [class_3481.field_21952] tag or with a [class_3486.field_15518] fluid inside it.
     * Returns true if it ignited this tick (caller yields the tick to the burn).
     */
    private fun tryIgniteWool(): Boolean {
        val level = method_37908() as? class_3218 ?: return false
        val centre = method_19538()
        val box =
            class_238.method_30048(centre, radius * 2, radius * 2, radius * 2)
        // method_8333 leaves this zone itself out of the results.
        val directHit =
            level
                .method_8333(
                    this,
                    box,
                ) { e ->
                    (e.method_5809() || e is class_3855) && e.method_19538().method_1022(centre) <= radius
                }
                .isNotEmpty()
        var world = directHit
        // The block scan walks a cube of (2 × ceil(radius) + 1)³ positions, 343 for radius 3, so
        // it runs only every 10 ticks, while the entity test runs every tick.
        if (!world && localAge % 10 == 0) {
            val half = kotlin.math.ceil(radius).toInt()
            val origin = method_24515()
            world =
                class_2338.method_10097(origin.method_10069(-half, -half, -half), origin.method_10069(half, half, half))
                    .any {
                        it.method_19769(centre, radius) &&
                            (level.method_8320(it).method_26164(class_3481.field_21952) ||
                                level
                                    .method_8320(
                                        it,
                                    )
                                    .method_26227()
                                    .method_15767(class_3486.field_15518))
                    }
        }
        if (!world) return false
        igniteWool(level, centre)
        return true
    }

    /**
     * Sets the wool alight: the living things inside are released, given new effects for
     * [PANIC_TICKS] ticks, set on fire and hurt; then the ignition sound and particles play and
     * the synced burn clock starts.
     */
    private fun igniteWool(level: class_3218, centre: class_243) {
        val box =
            class_238.method_30048(centre, radius * 2, radius * 2, radius * 2)
        for (v in
            level.method_8390(class_1309::class.java, box) {
                // Unlike the other zones, the caster is not excluded here, so a caster inside the
                // dome is released, burnt and hurt too.
                it.method_5805() &&
                    (it !is class_1657 || !it.method_7325()) &&
                    it.method_19538().method_1022(centre) <= radius
            }) {
            // Each victim is released first; then one effect is cleared, and two are granted for
            // 300 ticks at amplifiers 1 and 0.
            SpellPacify.release(v)
            v.method_6016(class_1294.field_5919)
            v.method_6092(
                class_1293(
                    class_1294.field_5904,
                    300,
                    1,
                    false,
                    false,
                    true,
                ),
            )
            v.method_6092(
                class_1293(
                    class_1294.field_5910,
                    300,
                    0,
                    false,
                    false,
                    true,
                ),
            )
            v.method_5639(4)
            v.method_5643(
                v.method_48923().method_48794(),
                2.5f,
            )
        }
        level.method_43128(
            null,
            centre.field_1352,
            centre.field_1351,
            centre.field_1350,
            class_3417.field_15102,
            class_3419.field_15248,
            0.9f,
            1.1f,
        )
        level.method_14199(
            class_2398.field_11239,
            centre.field_1352,
            centre.field_1351 + radius * 0.4,
            centre.field_1350,
            12,
            radius * 0.35,
            radius * 0.25,
            radius * 0.35,
            0.0,
        )
        level.method_14199(
            class_2398.field_11251,
            centre.field_1352,
            centre.field_1351 + radius * 0.35,
            centre.field_1350,
            24,
            radius * 0.4,
            radius * 0.3,
            radius * 0.4,
            0.02,
        )
        level.method_14199(
            class_2398.field_11203,
            centre.field_1352,
            centre.field_1351 + radius * 0.3,
            centre.field_1350,
            8,
            radius * 0.3,
            radius * 0.2,
            radius * 0.3,
            0.01,
        )
        // Start the synced burn clock.
        field_6011.method_12778(BURN_START, field_6012)
    }

    /** A uniformly spread point inside a sphere of radius [r0], as x/y/z offsets. */
    private fun sampleSphere(rng: class_5819, r0: Double): Triple<Double, Double, Double> {
        // With the cube root, half of the points fall beyond cbrt(0.5) ≈ 0.79 of r0.
        val az = rng.method_43058() * Math.PI * 2
        val ez = Math.acos(2 * rng.method_43058() - 1)
        val r = Math.cbrt(rng.method_43058()) * r0 // cube root → uniform fill
        return Triple(r * Math.sin(ez) * Math.cos(az), r * Math.cos(ez), r * Math.sin(ez) * Math.sin(az))
    }

    /** The synced tick the wool caught fire at; -1 while the wool is intact. */
    val syncedBurnStart: Int
        get() = field_6011.method_12789(BURN_START)

    private fun areaTick() {
        val level = method_37908() as? class_3218 ?: return
        val centre = method_19538()
        val box =
            class_238.method_30048(centre, radius * 2, radius * 2, radius * 2)
        val victims =
            level.method_8390(class_1309::class.java, box) {
                it.method_5667() != casterUuid && it.method_5805() &&
                    (it !is class_1657 || !it.method_7325()) &&
                    it.method_19538().method_1022(centre) <= radius
            }
        // fangStruck is never cleared here; once set, it stays set and is saved.
        for (v in victims) kind.apply.invoke(v, this, ctx)
        // Evoker fangs remember whether they hit anything.
        if (kind == AreaKind.EVOKER_FANG && victims.isNotEmpty()) fangStruck = true
        // An ink cloud hides its caster while they stand inside it.
        if (kind == AreaKind.SQUID_INK) {
            val caster = casterPlayer()
            if (caster != null &&
                caster.method_5805() &&
                caster.method_19538().method_1022(centre) <= radius
            ) {
                // 40 ticks are granted on each hit tick, so with a period of 10 the effect is
                // renewed well before it lapses while the caster stays inside.
                SpellImpact.effect(
                    caster,
                    class_1294.field_5905,
                    40,
                    0,
                )
            }
        }
    }

    private fun rainTick() {
        val level = method_37908() as? class_3218 ?: return
        // Without a cast context no drops spawn, though the period gate has already advanced.
        val ctx = ctx ?: return
        @Suppress("UNCHECKED_CAST")
        val type = HexloveEntities.SPELL_BOLT.value as class_1299<SpellBoltEntity>
        val rng = level.field_9229
        // Sideways scatter of the falling drops, from the cast's spread.
        val spread = ctx.stats.spread * 0.01
        val core = SpellFx.castCore(ctx)
        val shell = SpellFx.castShell(ctx)
        recolour(core, shell) // the cloud takes the same colours as its drops
        repeat(dropsPerTick) { i ->
            // Spawn points spread evenly over the footprint, 7 blocks up.
            val a = rng.method_43058() * Math.PI * 2
            val rr = sqrt(rng.method_43058()) * radius
            val drop = SpellBoltEntity(type, level)
            drop.setOwner(getOwner())
            drop.publish(ctx, core, shell, trailMask, shape)
            drop.markDrop(DROP_WIDTH, i)
            drop.renderWidth = 0.18f
            drop.method_5814(
                method_23317() + Math.cos(a) * rr,
                method_23318() + 7.0,
                method_23321() + Math.sin(a) * rr,
            )
            // `drop.hover`: drops drift slowly outward instead of falling.
            drop.method_18799(
                if (ctx.flag("drop.hover")) {
                    // Hovering drops move 0.09 outward along their spawn angle and 0.01 up per
                    // tick. Otherwise they fall at 0.28 per tick with the random sideways drift.
                    class_243(
                        Math.cos(a) * 0.09,
                        0.01,
                        Math.sin(a) * 0.09,
                    )
                } else {
                    class_243(
                        (rng.method_43058() - 0.5) * spread,
                        -0.28,
                        (rng.method_43058() - 0.5) * spread,
                    )
                },
            )
            level.method_8649(drop)
        }
    }

    /** End of life: a rain cloud fires its spell's end hooks and end sound before it goes. */
    private fun endArea() {
        val ctx = ctx
        // Only rain sources fire end hooks and the end sound; other kinds just go. A burnt wool
        // zone is removed directly and never comes here.
        if (ctx != null && dropsPerTick > 0) {
            // The hooks resolve at the cloud's position, with no moving body attached.
            ctx.motile = null
            ctx.point = method_19538()
            ctx.spell.fireHooks(ctx) { hook -> hook.onEnd(ctx) }
            SpellSounds.playEnd(
                method_37908(),
                method_19538(),
                SpellForm.RAIN,
            )
        }
        method_31472()
    }

    /**
     * Returns null when no caster was remembered, when that player is not in this world, or on a
     * client.
     */
    fun casterPlayer(): class_1657? {
        val id = casterUuid ?: return null
        return (method_37908() as? class_3218)?.method_18470(id)
    }

    /** Raw kind ordinal as synced to clients. */
    val kindOrdinal: Int
        get() = field_6011.method_12789(KIND)

    val syncedRadius: Float
        get() = field_6011.method_12789(RADIUS)

    val syncedLifetime: Int
        get() = field_6011.method_12789(LIFETIME)

    override fun method_5652(tag: class_2487) {
        super.method_5652(tag)
        tag.method_10569("kind", kind.ordinal)
        tag.method_10549("r", radius)
        tag.method_10569("life", lifetime)
        tag.method_10569("period", period)
        tag.method_10569("localAge", localAge)
        tag.method_10569("drops", dropsPerTick)
        tag.method_10549("potency", basePotency)
        tag.method_10556("fangStruck", fangStruck)
        casterUuid?.let { tag.method_25927("caster", it) }
    }

    override fun method_5749(tag: class_2487) {
        super.method_5749(tag)
        kind =
            AreaKind.entries.getOrElse(tag.method_10550("kind")) { AreaKind.PIG_MUD }
        // A missing or non-positive value falls back to its default, so remainingFraction and the
        // period gate never work from zero.
        radius = tag.method_10574("r").takeIf { it > 0.0 } ?: 3.0
        lifetime = tag.method_10550("life").takeIf { it > 0 } ?: 100
        period = tag.method_10550("period").takeIf { it > 0 } ?: 10
        // localAge is restored so a reloaded zone keeps its remaining life and its quicksand bite
        // ages.
        localAge = tag.method_10550("localAge")
        dropsPerTick = tag.method_10550("drops")
        basePotency = tag.method_10574("potency")
        fangStruck = tag.method_10577("fangStruck")
        if (tag.method_25928("caster")) casterUuid = tag.method_25926("caster")
        field_6011.method_12778(KIND, kind.ordinal)
        field_6011.method_12778(RADIUS, radius.toFloat())
        field_6011.method_12778(LIFETIME, lifetime)
    }

    companion object {
        /**
         * The four keys are registered here and given their starting values in method_5693;
         * BURN_START starts at -1, meaning intact.
         */
        val KIND: class_2940<Int> =
            class_2945.method_12791(
                SpellAreaEntity::class.java,
                class_2943.field_13327,
            )
        val RADIUS: class_2940<Float> =
            class_2945.method_12791(
                SpellAreaEntity::class.java,
                class_2943.field_13320,
            )
        val LIFETIME: class_2940<Int> =
            class_2945.method_12791(
                SpellAreaEntity::class.java,
                class_2943.field_13327,
            )

        /**
         * The tick at which the wool caught fire, or -1 while it holds. Server writes it on
         * ignition, clients read it.
         */
        val BURN_START: class_2940<Int> =
            class_2945.method_12791(
                SpellAreaEntity::class.java,
                class_2943.field_13327,
            )

        /** Width of each rain drop. */
        const val DROP_WIDTH = 0.18

        const val QUICKSAND_TICKS = 100

        private const val QUICKSAND_HEIGHT = 1.6

        // The quicksand bites when the zone reaches these ages.
        private const val DAMAGE_AT_FIRST = 40
        private const val DAMAGE_AT_SECOND = 80
        private const val QUICKSAND_SINK = 0.045
        private const val QUICKSAND_SINK_CAP = 0.30
        private const val QUICKSAND_SLOW_TICKS = 10 // re-applied every tick while caught

        /** Purple dust for the witch circle. */
        private val WITCH_DUST_SMALL = class_2390(Vector3f(0.75f, 0.35f, 0.9f), 1f)

        private const val RIM_POINTS = 12 // the spinning dust ring

        private const val CUSHION_TRIGGER = 0.5 // downward speed before the cushion bounces
        private const val CUSHION_BOUNCE = 0.35 // upward fraction of fall speed
        private const val CUSHION_MAX_BOUNCE = 0.45 // bounce speed cap
        private const val CUSHION_LOOKAHEAD = 3.0

        private const val PANIC_TICKS = 300 // effect duration when the wool ignites

        const val WOOL_BURN_TICKS = 15 // ticks from ignition until the zone is removed
        private const val WOOL_WISP_INTERVAL = 5 // ticks between wool puffs
    }
}

private const val SHEEP_WOOL_PACIFY_TICKS = 60

internal fun applySheepWool(v: class_1309, area: SpellAreaEntity, c: SpellCtx?) {
    SpellPacify.apply(v, SHEEP_WOOL_PACIFY_TICKS)
    v.method_6092(class_1293(class_1294.field_5919, 60, 0, false, false, true))
    // The pacify and effect above still run when the level is not a class_3218; only the particles
    // are skipped.
    val level = area.method_37908() as? class_3218 ?: return
    level.method_14199(class_2398.field_11204, v.method_23317(), v.method_23320() + 0.3, v.method_23321(), 2, v.method_17681() * 0.35, 0.1, v.method_17681() * 0.35, 0.0)
}


// Magic damage attributed to the casting player, or plain magic damage when there is none.
private fun areaMagicSource(area: SpellAreaEntity, level: class_3218): class_1282 =
    area.casterPlayer()?.let { level.method_48963().method_48815(area, it) } ?: level.method_48963().method_48831()

internal fun applyCreeperBlast(v: class_1309, area: SpellAreaEntity, c: SpellCtx?) {
    val level = area.method_37908() as? class_3218 ?: return
    // Falls back to basePotency when there is no context or the context has no damage.
    val potency = c?.damage ?: area.basePotency
    // One is added to any bonus, so stats knockback 0.5 gives 1.5, passed on as 0.75.
    val knockback = (c?.stats?.knockback ?: 0.0) + 1.0
    v.method_5643(areaMagicSource(area, level), potency.toFloat())
    val dir = v.method_19538().method_1020(area.method_19538()).method_1029()
    v.method_6005(knockback * 0.5, -dir.field_1352, -dir.field_1350)
}

internal fun applyElderBeam(v: class_1309, area: SpellAreaEntity, c: SpellCtx?) {
    val level = area.method_37908() as? class_3218 ?: return
    // Reads stats potency rather than damage, then halves it: potency 8 deals 4.
    val potency = c?.stats?.potency ?: area.basePotency
    v.method_5643(areaMagicSource(area, level), (potency * 0.5).toFloat())
    SpellImpact.effect(v, class_1294.field_5901, 20, 2)
}

internal fun applyEvokerFang(v: class_1309, area: SpellAreaEntity, c: SpellCtx?) {
    // Nothing is applied once fangStruck is set; this function never sets it.
    if (area.fangStruck) return
    val level = area.method_37908() as? class_3218 ?: return
    val potency = c?.damage ?: area.basePotency
    // Floored at 1.0, so zero or negative potency still deals 1.
    v.method_5643(areaMagicSource(area, level), potency.coerceAtLeast(1.0).toFloat())
}
