/*
 * A spell strand is stretched between an anchor point and an end point, with the end kept as a
 * synced offset from the entity's own position. On the server each tick counts a private lifetime
 * down and mirrors it into synced data. While the strand lives, it sprinkles particles and looks
 * for a living non-player entity near the segment; a hit launches, damages, slows and cocoons that
 * entity. Either a hit or running out of life moves the strand into a snap phase that runs its own
 * countdown and then removes the entity. Callers should create strands through the companion
 * spawn, which runs initStrand before adding the entity to the level.
 */
package io.github.zallenex.hexlove.entity.spell

import at.petrak.hexcasting.common.particles.ConjureParticleOptions
import io.github.zallenex.hexlove.registry.HexloveEntities
import io.github.zallenex.hexlove.spell.cast.SpellCocoon
import java.util.UUID
import kotlin.math.max
import kotlin.math.min
import net.minecraft.class_1293
import net.minecraft.class_1294
import net.minecraft.class_1297
import net.minecraft.class_1299
import net.minecraft.class_1309
import net.minecraft.class_1657
import net.minecraft.class_1937
import net.minecraft.class_238
import net.minecraft.class_243
import net.minecraft.class_2487
import net.minecraft.class_2943
import net.minecraft.class_2945
import net.minecraft.class_3218
import net.minecraft.class_3417
import net.minecraft.class_3419

class SpellWebStrandEntity(type: class_1299<out SpellWebStrandEntity>, level: class_1937) : class_1297(type, level) {
    init {
        field_5960 = true
    }

    /**
     * Stays null when no caster is given, so findVictim and trigger then exclude no caster and use
     * the caster-less damage source. remaining is the server-side counter; every change is copied
     * to REMAINING so clients see it.
     */
    private var casterUuid: UUID? = null
    private var remaining = DEFAULT_LIFE_TICKS

    /**
     * The end is stored relative to the anchor, so the strand keeps its shape wherever the entity
     * is placed. For example, anchor (10, 64, 10) and end (14, 64, 10) store an offset of (4, 0,
     * 0). A braided strand gets 340 life ticks and any other kind gets 120. LIFE_TICKS and
     * REMAINING both start at that value, and SNAP_AT -1 marks the strand as not snapping.
     */
    fun initStrand(caster: class_1657?, anchor: class_243, end: class_243, kind: Byte = KIND_REGULAR) {
        casterUuid = caster?.method_5667()
        method_5814(anchor.field_1352, anchor.field_1351, anchor.field_1350)
        val relativeEnd = end.method_1020(anchor)
        field_6011.method_12778(END_X, relativeEnd.field_1352.toFloat())
        field_6011.method_12778(END_Y, relativeEnd.field_1351.toFloat())
        field_6011.method_12778(END_Z, relativeEnd.field_1350.toFloat())
        val life = if (kind == KIND_BRAIDED) BRAIDED_LIFE_TICKS else DEFAULT_LIFE_TICKS
        field_6011.method_12778(LIFE_TICKS, life)
        field_6011.method_12778(REMAINING, life)
        field_6011.method_12778(SNAP_AT, -1)
        field_6011.method_12778(SNAP_KIND, SNAP_KIND_NONE)
        field_6011.method_12778(KIND, kind)
        remaining = life
    }

    /**
     * Registers every synced key with a default, so initStrand and the getters below find each key
     * already present.
     */
    override fun method_5693() {
        field_6011.method_12784(END_X, 0f)
        field_6011.method_12784(END_Y, 0f)
        field_6011.method_12784(END_Z, 0f)
        field_6011.method_12784(LIFE_TICKS, DEFAULT_LIFE_TICKS)
        field_6011.method_12784(REMAINING, DEFAULT_LIFE_TICKS)
        field_6011.method_12784(SNAP_AT, -1)
        field_6011.method_12784(SNAP_KIND, SNAP_KIND_NONE)
        field_6011.method_12784(KIND, KIND_REGULAR)
    }

    val endOffset: class_243 get() = class_243(
        field_6011.method_12789(END_X).toDouble(),
        field_6011.method_12789(END_Y).toDouble(),
        field_6011.method_12789(END_Z).toDouble(),
    )

    fun getLifeTicks(): Int = field_6011.method_12789(LIFE_TICKS)

    fun getRemainingTicks(): Int = field_6011.method_12789(REMAINING)

    val snapAt: Int get() = field_6011.method_12789(SNAP_AT)

    val snapKind: Int get() = field_6011.method_12789(SNAP_KIND).toInt()

    /**
     * SNAP_AT holds the entity age when snapping began, and -1 means not yet, so any value of zero
     * or more counts as snapping.
     */
    val isSnapping: Boolean get() = snapAt >= 0

    fun getKind(): Byte = field_6011.method_12789(KIND)

    val isBraided: Boolean get() = getKind() == KIND_BRAIDED

    /**
     * Only the server runs the logic below. Clients read the synced values that this method
     * writes.
     */
    override fun method_5773() {
        super.method_5773()
        if (method_37908().field_9236) return
        val serverLevel = method_37908() as? class_3218 ?: return

        // Once snapping, the strand no longer catches entities or sprinkles. It only counts down
        // the snap ticks set by startSnap and removes itself at zero.
        if (isSnapping) {
            remaining--
            field_6011.method_12778(REMAINING, remaining)
            if (remaining <= 0) method_31472()
            return
        }

        remaining--
        field_6011.method_12778(REMAINING, remaining)
        // A live strand that runs out does not vanish at once: it starts a natural snap of 25 more
        // ticks.
        if (remaining <= 0) {
            val pos = method_19538()
            startSnap(serverLevel, SNAP_KIND_NATURAL, pos)
            return
        }

        val start = method_19538()
        val end = start.method_1019(endOffset)

        // Particles are sprinkled on every fourth tick of the entity's age, when its low two bits
        // are zero.
        if (((field_6012) and 3) == 0) {
            sprinkle(serverLevel, start, end)
        }

        // At most one victim is handled per tick. After trigger, isSnapping is true, so later
        // ticks take the early branch.
        val victim = findVictim(start, end) ?: return
        trigger(serverLevel, victim, start)
    }

    /**
     * The search box spans the segment, grown by 1.25 on every side. lenSq is floored at 1e-6 so a
     * zero-length strand does not divide by zero. The first candidate that passes the filter is
     * chosen.
     */
    private fun findVictim(start: class_243, end: class_243): class_1309? {
        val box = class_238(start, end).method_1014(1.25)
        val d = end.method_1020(start)
        val lenSq = d.method_1027().coerceAtLeast(1e-6)
        val level = method_37908()
        return level.method_8390(class_1309::class.java, box) { candidate ->
            if (candidate == null) return@method_8390 false
            if (!candidate.method_5805()) return@method_8390 false
            if (candidate is class_1657) return@method_8390 false
            if (candidate.method_5667() == casterUuid) return@method_8390 false
            // distance from the candidate's centre to the closest point on the strand
            val p = candidate.method_19538().method_1031(0.0, candidate.method_17682().toDouble() * 0.5, 0.0)
            val toP = p.method_1020(start)
            // t is the candidate centre projected onto the segment and clamped to the ends. For
            // example, start (0,0,0), end (4,0,0) and centre (2,0.3,0) give t 0.5, closest point
            // (2,0,0) and squared distance 0.09. A candidate 0.6 wide gets r = 0.25 + 0.3 = 0.55,
            // so r² is 0.3025 and the candidate is caught.
            val t = (toP.method_1026(d) / lenSq).coerceIn(0.0, 1.0)
            val closest = start.method_1019(d.method_1021(t))
            val dist = p.method_1025(closest)
            val r = TRIGGER_RADIUS + candidate.method_17681().toDouble() * 0.5
            dist < r * r
        }.firstOrNull()
    }

    /**
     * The victim is pushed from its middle toward the strand anchor, at a speed that scales with
     * distance. A distance of 1.25 gives t 0.5 and speed 1.25, while any distance of 2.5 or more
     * gives 1.5. The distance is floored at 0.1 so the scaling divide stays finite.
     */
    private fun trigger(serverLevel: class_3218, victim: class_1309, start: class_243) {
        val victimTarget = victim.method_19538().method_1031(0.0, victim.method_17682().toDouble() * 0.5, 0.0)
        val toCaster = start.method_1020(victimTarget)
        val dist = toCaster.method_1033().coerceAtLeast(0.1)
        val t = (dist / SNAPBACK_DIST_REF).coerceAtMost(1.0)
        val speed = SNAPBACK_MIN + t * (SNAPBACK_MAX - SNAPBACK_MIN)
        // Scaling by speed/dist makes the launch vector exactly speed long. The vertical part is
        // then floored at 0.05, so the victim always gets a slight upward push.
        val launch = toCaster.method_1021(speed / dist)
        victim.method_18800(launch.field_1352, launch.field_1351.coerceAtLeast(0.05), launch.field_1350)
        victim.field_6037 = true
        victim.field_6017 = 0f

        // The caster is looked up by UUID in this level. If the caster is absent or not a player,
        // the damage source is built without this strand and the caster.
        val caster = casterUuid?.let { serverLevel.method_14190(it) as? class_1657 }
        val damageSource = if (caster != null) {
            victim.method_48923().method_48815(this, caster)
        } else {
            victim.method_48923().method_48831()
        }
        // Braided strands deal 3 damage instead of 1, add slowness at amplifier 2 for 340 ticks
        // instead of amplifier 1 for 120, and share the same 100-tick cocoon.
        val damage = if (isBraided) BRAIDED_DAMAGE else STRAND_DAMAGE
        val slownessAmp = if (isBraided) 2 else 1
        val slownessTicks = if (isBraided) BRAIDED_SLOWNESS_TICKS else SLOWNESS_TICKS
        victim.method_5643(damageSource, damage)
        victim.method_6092(class_1293(class_1294.field_5909, slownessTicks, slownessAmp, false, true))
        SpellCocoon.apply(victim, COCOON_TICKS)

        startSnap(serverLevel, SNAP_KIND_TRIGGER, start)
    }

    /**
     * The guard makes the snap start only once, even if both the natural and the trigger path
     * reach it. A trigger snap lasts 12 ticks and a natural snap 25, and the snap replaces
     * whatever life remained.
     */
    private fun startSnap(serverLevel: class_3218, snapKind: Byte, start: class_243) {
        if (isSnapping) return
        field_6011.method_12778(SNAP_AT, field_6012)
        field_6011.method_12778(SNAP_KIND, snapKind)
        val snapTicks = if (snapKind == SNAP_KIND_TRIGGER) SNAP_TRIGGER_TICKS else SNAP_NATURAL_TICKS
        remaining = snapTicks
        field_6011.method_12778(REMAINING, snapTicks)

        // Particles are placed along the strand from start to start plus the end offset.
        val dir = endOffset

        if (snapKind == SNAP_KIND_TRIGGER) {
            serverLevel.method_43128(
                null, start.field_1352, start.field_1351, start.field_1350, class_3417.field_14600,
                class_3419.field_15248, 0.7f, 1.6f,
            )
            serverLevel.method_43128(
                null, start.field_1352, start.field_1351, start.field_1350, class_3417.field_26942,
                class_3419.field_15248, 0.45f, 1.9f,
            )
            // 0..steps is inclusive, so a trigger snap places particles at 17 evenly spaced
            // points, ends included, with three particles each.
            val steps = 16
            for (i in 0..steps) {
                val t = i.toDouble() / steps
                val p = start.method_1019(dir.method_1021(t))
                serverLevel.method_14199(ConjureParticleOptions(0xFFFFFF), p.field_1352, p.field_1351, p.field_1350, 3, 0.06, 0.06, 0.06, 0.04)
            }
        } else {
            serverLevel.method_43128(
                null, start.field_1352, start.field_1351, start.field_1350, class_3417.field_26941,
                class_3419.field_15248, 0.32f, 1.6f,
            )
            // A natural snap is quieter, with 9 points of one particle each and smaller spread and
            // speed.
            val steps = 8
            for (i in 0..steps) {
                val t = i.toDouble() / steps
                val p = start.method_1019(dir.method_1021(t))
                serverLevel.method_14199(ConjureParticleOptions(0xFFFFFF), p.field_1352, p.field_1351, p.field_1350, 1, 0.02, 0.03, 0.02, 0.01)
            }
        }
    }

    /**
     * Particles appear at one random point along the segment. Over the last 40 ticks the chance of
     * showing one falls linearly; for example, 20 ticks remaining gives a 0.5 chance.
     */
    private fun sprinkle(serverLevel: class_3218, start: class_243, end: class_243) {
        val t = serverLevel.field_9229.method_43058()
        val pt = start.method_1019(end.method_1020(start).method_1021(t))
        val fade = if (remaining > FADE_TICKS) 1.0 else remaining.toDouble() / FADE_TICKS
        if (serverLevel.field_9229.method_43058() < fade) {
            serverLevel.method_14199(
                ConjureParticleOptions(0xFFFFFF), pt.field_1352, pt.field_1351, pt.field_1350,
                1, 0.005, 0.005, 0.005, 0.0,
            )
        }
    }

    /**
     * Neither tag method reads or writes anything, so casterUuid and remaining are not stored
     * through them.
     */
    override fun method_5749(tag: class_2487) {}

    override fun method_5652(tag: class_2487) {}

    override fun method_31746(): Boolean = false

    /**
     * 9216 is 96 squared, so the strand renders within 96 blocks.
     */
    override fun method_5640(distanceSquared: Double): Boolean = distanceSquared < 9216.0

    /**
     * The render box must cover the whole segment rather than just the entity position. It is the
     * box around start and end, padded by 0.6 on every axis so the thin strand is not culled at
     * its edges.
     */
    override fun method_5830(): class_238 {
        val start = method_19538()
        val end = start.method_1019(endOffset)
        val pad = CULLING_PAD
        return class_238(
            min(start.field_1352, end.field_1352) - pad,
            min(start.field_1351, end.field_1351) - pad,
            min(start.field_1350, end.field_1350) - pad,
            max(start.field_1352, end.field_1352) + pad,
            max(start.field_1351, end.field_1351) + pad,
            max(start.field_1350, end.field_1350) + pad,
        )
    }

    companion object {
        const val DEFAULT_LIFE_TICKS = 120
        const val BRAIDED_LIFE_TICKS = 340
        const val FADE_TICKS = 40

        const val TRIGGER_RADIUS = 0.25
        const val MIN_STRAND_LENGTH = 1.5
        const val MAX_STRAND_LENGTH = 12.0
        const val STRAND_DAMAGE = 1.0f
        const val BRAIDED_DAMAGE = 3.0f
        const val SLOWNESS_TICKS = 120
        const val BRAIDED_SLOWNESS_TICKS = 340
        const val COCOON_TICKS = 100

        private const val SNAPBACK_MIN = 1.0
        private const val SNAPBACK_MAX = 1.5
        private const val SNAPBACK_DIST_REF = 2.5

        private const val CULLING_PAD = 0.6

        const val KIND_REGULAR: Byte = 0
        const val KIND_BRAIDED: Byte = 1

        /**
         * These values are stored in SNAP_KIND. NONE is the value before any snap, and startSnap
         * picks the snap duration from the kind it is given.
         */
        const val SNAP_KIND_NONE: Byte = 0
        const val SNAP_KIND_TRIGGER: Byte = 1
        const val SNAP_KIND_NATURAL: Byte = 2

        const val SNAP_TRIGGER_TICKS = 12
        const val SNAP_NATURAL_TICKS = 25

        /**
         * Each key is registered against this class. The END_* keys hold the floats written by
         * initStrand, LIFE_TICKS, REMAINING and SNAP_AT hold ints, and SNAP_KIND and KIND hold
         * bytes.
         */
        val END_X = class_2945.method_12791(SpellWebStrandEntity::class.java, class_2943.field_13320)
        val END_Y = class_2945.method_12791(SpellWebStrandEntity::class.java, class_2943.field_13320)
        val END_Z = class_2945.method_12791(SpellWebStrandEntity::class.java, class_2943.field_13320)
        val LIFE_TICKS = class_2945.method_12791(SpellWebStrandEntity::class.java, class_2943.field_13327)
        val REMAINING = class_2945.method_12791(SpellWebStrandEntity::class.java, class_2943.field_13327)
        val SNAP_AT = class_2945.method_12791(SpellWebStrandEntity::class.java, class_2943.field_13327)
        val SNAP_KIND = class_2945.method_12791(SpellWebStrandEntity::class.java, class_2943.field_13319)
        val KIND = class_2945.method_12791(SpellWebStrandEntity::class.java, class_2943.field_13319)

        fun spawn(
            server: class_3218,
            caster: class_1657?,
            anchor: class_243,
            end: class_243,
            kind: Byte = KIND_REGULAR,
        ): SpellWebStrandEntity? {
            val type = HexloveEntities.SPELL_WEB_STRAND.value
            // Returns null when the registered type cannot create an entity. initStrand runs
            // before method_8649 adds the entity to the level, so its synced values are set from
            // the start.
            val entity = type.method_5883(server) as SpellWebStrandEntity? ?: return null
            entity.initStrand(caster, anchor, end, kind)
            server.method_8649(entity)
            return entity
        }
    }
}
