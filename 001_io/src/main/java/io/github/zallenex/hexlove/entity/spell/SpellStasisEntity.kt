package io.github.zallenex.hexlove.entity.spell

import io.github.zallenex.hexlove.registry.HexloveParticles
import io.github.zallenex.hexlove.spell.Spell
import io.github.zallenex.hexlove.spell.SpellForm
import io.github.zallenex.hexlove.spell.cast.SpellStasis

import java.util.UUID

import net.minecraft.class_1297
import net.minecraft.class_1299
import net.minecraft.class_1309
import net.minecraft.class_1657
import net.minecraft.class_1937
import net.minecraft.class_238
import net.minecraft.class_239
import net.minecraft.class_243
import net.minecraft.class_2487
import net.minecraft.class_2940
import net.minecraft.class_2943
import net.minecraft.class_2945
import net.minecraft.class_310
import net.minecraft.class_3218
import net.minecraft.class_3959
import net.minecraft.class_3965
import net.minecraft.class_5819

/**
 * Holds a frozen spell at an anchor point for [getRemaining] server ticks. Released by [SpellStasis.thaw], either when a
 * living non-player entity other than the caster comes into contact with it or when the countdown reaches zero.
 */
class SpellStasisEntity(type: class_1299<out SpellStasisEntity>, level: class_1937) : class_1297(type, level) {

    private var spellTag: class_2487? = null
    private var cachedSpell: Spell? = null
    private var casterUuidField: UUID? = null
    private var muzzleField: class_243 = class_243.field_1353
    private var aimField: class_243 = class_243.field_1353
    private var stacksField: Int = 0
    private var chargedField: Boolean = false
    /** Rider speed at freeze; Double.NaN by default. */
    private var frozenRiderSpeedField: Double = Double.NaN
    private var remainingTicks: Int = DEFAULT_LIFE_TICKS

    init {
        field_5960 = true
    }

    override fun method_5652(tag: class_2487) {}

    override fun method_5749(tag: class_2487) {}

    override fun method_5693() {
        field_6011.method_12784(FORM, 0.toByte())
        field_6011.method_12784(CORE_COLOUR, 0xC8E8FF)
        field_6011.method_12784(SHELL_COLOUR, 0xFFFFFF)
        field_6011.method_12784(LIFE_TICKS, DEFAULT_LIFE_TICKS)
        field_6011.method_12784(REMAINING, DEFAULT_LIFE_TICKS)
        field_6011.method_12784(CASTER_UUID, "")
    }

    override fun method_31746(): Boolean = false

    /**
     * Stores the freeze context (spell, caster, beam line [muzzle]/[aim], merchant stacks, charge), syncs the visible part
     * to clients and moves the entity to its form-specific anchor (via [computeAnchor]).
     */
    fun initFreeze(
        spell: Spell,
        caster: class_1657,
        muzzle: class_243,
        aim: class_243,
        merchantStacks: Int,
        charged: Boolean,
        coreColour: Int,
        shellColour: Int,
        frozenRiderSpeed: Double = Double.NaN,
    ) {
        // The tag and the live Spell are both kept; spell() returns the cached one before reading
        // the tag.
        this.spellTag = Spell.writeTag(spell)
        this.cachedSpell = spell
        this.casterUuidField = caster.method_5667()
        this.muzzleField = muzzle
        this.aimField = aim
        this.stacksField = merchantStacks
        this.chargedField = charged
        this.frozenRiderSpeedField = frozenRiderSpeed
        this.remainingTicks = DEFAULT_LIFE_TICKS
        field_6011.method_12778(FORM, spell.form.ordinal.toByte())
        field_6011.method_12778(CORE_COLOUR, coreColour)
        field_6011.method_12778(SHELL_COLOUR, shellColour)
        field_6011.method_12778(LIFE_TICKS, DEFAULT_LIFE_TICKS)
        field_6011.method_12778(REMAINING, DEFAULT_LIFE_TICKS)
        // The caster UUID is mirrored as a string so clients can read it through
        // getCasterUuidClient.
        field_6011.method_12778(CASTER_UUID, casterUuidField.toString())
        // Anchor the orb near what it freezes rather than at the spawn origin.
        method_33574(computeAnchor(spell.form, muzzle, aim, caster))
    }

    private fun computeAnchor(form: SpellForm, muzzle: class_243, aim: class_243, caster: class_1657): class_243 {
        val delta = aim.method_1020(muzzle)
        // Squared length at or below 1.0E-6 means aim and muzzle are under 0.001 apart, too short
        // to normalise, so the direction falls back to +Z.
        val dir = if (delta.method_1027() > 1.0E-6) delta.method_1029() else class_243(0.0, 0.0, 1.0)
        return when (form) {
            // With muzzle (0, 64, 0) and aim (0, 64, 10), BOLT anchors at (0, 64, 1.5) and BEAM at
            // (0, 64, 2), whatever the aim distance.
            SpellForm.BOLT -> muzzle.method_1019(dir.method_1021(1.5))
            SpellForm.BEAM -> muzzle.method_1019(dir.method_1021(2.0))
            SpellForm.AURA -> aim
            SpellForm.TOUCH -> aim
            // RAIN anchors above the ground found by a downward raycast from the aim point.
            SpellForm.RAIN -> raycastDownAnchor(aim, caster)
        }
    }

    /**
     * Straight-down raycast (up to 40 blocks below [aim], ignoring fluids) for the RAIN-form anchor. Falls back to aim.y
     * when nothing is hit, then lifts the result by 3 blocks.
     */
    private fun raycastDownAnchor(aim: class_243, caster: class_1657): class_243 {
        val level = method_37908()
        // Starting 1.5 above the aim point lets the ray still hit a surface the aim point sits on
        // or just inside. The ray spans 41.5 blocks in total.
        val from = class_243(aim.field_1352, aim.field_1351 + 1.5, aim.field_1350)
        val to = class_243(aim.field_1352, aim.field_1351 - 40.0, aim.field_1350)
        val clip: class_3965 = level.method_17742(
            class_3959(from, to, class_3959.class_3960.field_17558, class_3959.class_242.field_1348, caster),
        )
        // A hit at y 60 anchors at 63. A miss with aim.y 70 anchors at 73.
        val y = if (clip.method_17783() == class_239.class_240.field_1332) clip.method_17784().field_1351 + 3.0 else aim.field_1351 + 3.0
        return class_243(aim.field_1352, y, aim.field_1350)
    }

    val casterUuid: UUID? get() = casterUuidField

    val form: SpellForm get() {
        // Clamping keeps a bad synced byte from indexing past the enum. Before initFreeze the
        // default 0 yields the first form.
        val ord = (field_6011.method_12789(FORM).toByte()).toInt().coerceIn(0, SpellForm.entries.size - 1)
        return SpellForm.entries[ord]
    }

    fun getCoreColour(): Int = field_6011.method_12789(CORE_COLOUR)

    fun getShellColour(): Int = field_6011.method_12789(SHELL_COLOUR)

    /** Ticks until automatic release (synced to clients). */
    val remaining: Int get() = field_6011.method_12789(REMAINING)

    val lifeTicks: Int get() = field_6011.method_12789(LIFE_TICKS)

    /** Synced caster UUID string for the client; empty until set. */
    val casterUuidClient: String get() = field_6011.method_12789(CASTER_UUID)

    override fun method_5773() {
        super.method_5773()
        if (method_37908().field_9236) {
            emitClientFrost()
            return
        }
        val level = method_37908() as? class_3218 ?: return

        // Counts down every tick whether or not the caster is online; caster presence only gates the contact trigger.
        remainingTicks--
        field_6011.method_12778(REMAINING, remainingTicks)

        // Null when no caster UUID was stored or the lookup finds nobody. In that case only the
        // countdown can release the stasis.
        val caster = casterUuidField?.let { level.method_8503().method_3760().method_14602(it) }
        if (caster != null) {
            // Any living non-player entity other than the caster near the anchor releases the stasis; RAIN uses a wider radius.
            val trigger = findActivator(caster, if (form == SpellForm.RAIN) 1.0 else 0.9)
            if (trigger != null) {
                SpellStasis.thaw(this, trigger)
                // Returning here keeps the countdown branch from thawing a second time on the same
                // tick.
                return
            }
        }

        if (remainingTicks <= 0) {
            SpellStasis.thaw(this, null)
        }
    }

    /** Client-side frost particles around the held orb; their count and shard frequency rise as the remaining time runs out. */
    private fun emitClientFrost() {
        val client = class_310.method_1551()
        val rng: class_5819 = client.field_1687?.field_9229 ?: return
        // The Number casts and clamps tolerate out-of-range synced values.
        val life = (field_6011.method_12789(LIFE_TICKS) as Number).toInt().coerceAtLeast(1)
        val remaining = (field_6011.method_12789(REMAINING) as Number).toInt().coerceAtLeast(0)
        // Urgency 0->1 as the time runs out.
        val urgency = 1f - remaining.toFloat() / life

        val shimmerCount = 1 + (urgency * 4f).toInt()
        repeat(shimmerCount) {
            val s = frostSpawn(rng)
            client.field_1687!!.method_8406(HexloveParticles.FROST_SHIMMER.value, s[0], s[1], s[2], s[3], s[4], s[5])
        }

        // Shards spawn more often as urgency climbs.
        val shardEvery = (18 - urgency * 12f).toInt().coerceAtLeast(4)
        // Shards appear only on ticks where field_6012 is a multiple of shardEvery.
        if (field_6012 % shardEvery == 0) {
            val s = frostSpawn(rng, shard = true)
            client.field_1687!!.method_8406(HexloveParticles.FROST_SHARD.value, s[0], s[1], s[2], s[3], s[4], s[5])
        }
    }

    /** One [x,y,z,vx,vy,vz] frost spawn for the current form: a ring for TOUCH, a falling cloud for RAIN, a sphere otherwise. */
    private fun frostSpawn(rng: class_5819, shard: Boolean = false): DoubleArray {
        val cx = method_23317()
        val cy = method_23318() + 0.25
        val cz = method_23321()
        return when (form) {
            SpellForm.TOUCH -> {
                // The ring radius stays between 0.35 and 0.57, with a little vertical jitter.
                val r = 0.35 + rng.method_43058() * 0.22
                val theta = rng.method_43058() * Math.PI * 2
                val px = cx + Math.cos(theta) * r
                val pz = cz + Math.sin(theta) * r
                val py = cy + (rng.method_43058() - 0.5) * 0.06
                val out = 0.01 + if (shard) 0.006 else 0.0
                val vx = Math.cos(theta) * out
                val vz = Math.sin(theta) * out
                val vy = 0.004 + rng.method_43058() * 0.006
                doubleArrayOf(px, py, pz, vx, vy, vz)
            }
            SpellForm.RAIN -> {
                // The ring radius stays between 0.33 and 0.55.
                val r = 0.55 * (0.6 + rng.method_43058() * 0.4)
                val theta = rng.method_43058() * Math.PI * 2
                val px = cx + Math.cos(theta) * r
                val pz = cz + Math.sin(theta) * r
                val py = cy - 0.15 - rng.method_43058() * 0.2
                val vx = (rng.method_43058() - 0.5) * 0.008
                val vy = -0.006 - rng.method_43058() * 0.01
                val vz = (rng.method_43058() - 0.5) * 0.008
                doubleArrayOf(px, py, pz, vx, vy, vz)
            }
            else -> {
                val theta = rng.method_43058() * Math.PI * 2
                // Taking acos of a uniform value in [-1, 1] spreads points evenly over the sphere
                // instead of bunching them at the poles.
                val phi = Math.acos(1 - 2 * rng.method_43058())
                val r = 0.2 + rng.method_43058() * 0.18
                val sx = Math.sin(phi) * Math.cos(theta)
                val sy = Math.cos(phi)
                val sz = Math.sin(phi) * Math.sin(theta)
                val px = cx + sx * r
                val py = cy + sy * r
                val pz = cz + sz * r
                val out = 0.008 + if (shard) 0.004 else 0.0
                val vx = sx * out; val vy = sy * out; val vz = sz * out
                doubleArrayOf(px, py, pz, vx, vy, vz)
            }
        }
    }

    private fun findActivator(caster: class_1657, radius: Double = 0.9): class_1309? {
        // The box is centred on the entity with side 2 × radius, so the default 0.9 gives 1.8 and
        // RAIN's 1.0 gives 2.0.
        val box = class_238.method_30048(method_19538(), radius * 2, radius * 2, radius * 2)
        return method_37908().method_8390(class_1309::class.java, box) { e ->
            e !== caster && e.method_5805() && e !is class_1657
        }.firstOrNull()
    }

    fun spell(): Spell? {
        // A failed read is not cached, so later calls parse the tag again.
        if (cachedSpell != null) return cachedSpell
        val tag = spellTag ?: return null
        val s = Spell.readTag(tag)
        if (s != null) cachedSpell = s
        return s
    }

    /** Cast-moment beam line captured at freeze. */
    val muzzle: class_243 get() = muzzleField

    val aim: class_243 get() = aimField

    val merchantStacks: Int get() = stacksField

    val chargedAtFreeze: Boolean get() = chargedField

    /** Rider speed at the freeze, or Double.NaN when none was given. */
    val frozenRiderSpeed: Double get() = frozenRiderSpeedField

    companion object {
        const val DEFAULT_LIFE_TICKS = 120

        val FORM: class_2940<Byte> = class_2945.method_12791(SpellStasisEntity::class.java, class_2943.field_13319)
        val CORE_COLOUR: class_2940<Int> = class_2945.method_12791(SpellStasisEntity::class.java, class_2943.field_13327)
        val SHELL_COLOUR: class_2940<Int> = class_2945.method_12791(SpellStasisEntity::class.java, class_2943.field_13327)
        val LIFE_TICKS: class_2940<Int> = class_2945.method_12791(SpellStasisEntity::class.java, class_2943.field_13327)
        val REMAINING: class_2940<Int> = class_2945.method_12791(SpellStasisEntity::class.java, class_2943.field_13327)
        val CASTER_UUID: class_2940<String> = class_2945.method_12791(SpellStasisEntity::class.java, class_2943.field_13326)
    }
}
