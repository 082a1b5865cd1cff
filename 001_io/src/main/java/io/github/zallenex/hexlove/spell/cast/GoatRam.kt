package io.github.zallenex.hexlove.spell.cast

import at.petrak.hexcasting.common.particles.ConjureParticleOptions

import io.github.zallenex.hexlove.entity.spell.AbstractSpellEntity
import io.github.zallenex.hexlove.registry.HexloveParticles
import io.github.zallenex.hexlove.registry.HexloveSounds
import io.github.zallenex.hexlove.spell.SpellCtx

import java.util.UUID
import java.util.WeakHashMap

import kotlin.math.hypot

import net.minecraft.class_1309
import net.minecraft.class_1657
import net.minecraft.class_238
import net.minecraft.class_243
import net.minecraft.class_3218
import net.minecraft.class_3419

/**
 * Charge builds with distance travelled, not time: it takes WARMUP_BLOCKS to
 * warm up and reaches full charge over the next FULL_BLOCKS.
 */
object GoatRam {
    const val WARMUP_BLOCKS = 1.5
    const val FULL_BLOCKS = 9.0
    const val MAX_SPEED_MUL = 2.5
    // Crush end-state: knockback ramps MIN_KNOCKBACK..MAX_KNOCKBACK_RAW and the
    // lift ramps MIN_LIFT..MAX_LIFT with charge.
    private const val MIN_KNOCKBACK = 0.9
    private const val MAX_KNOCKBACK_RAW = 4.0
    private const val MIN_LIFT = 0.22
    private const val MAX_LIFT = 0.58
    const val RAM_FLAG = "goat.ram"
    private const val BASE_SPEED_FLAG = "goat.base_speed"
    private const val BASE_CORE_FLAG = "goat.base_core"
    private const val BASE_SHELL_FLAG = "goat.base_shell"
    // Charge colour: tan → orange → pale cream at full charge.
    private const val TINT_LOW = 0xC8B48A      // tan — cold start
    private const val TINT_MID = 0xFF8A3C      // orange — rising charge
    private const val TINT_HIGH = 0xFFF6E0     // pale cream — full charge
    // Stun applied when a rammed victim hits a wall.
    const val WALL_STUN_TICKS = 30
    // How long a launched victim is watched for a wall hit.
    private const val WATCH_TICKS = 30
    // Minimum horizontal speed on the previous tick for a sudden stop to count as a hit.
    private const val STALL_MIN_SPEED = 0.30
    private const val STALL_RATIO = 0.35 // below this fraction of last tick's speed
    // Looser ratio used while the victim is colliding horizontally.
    private const val WALL_RATIO = 0.7
    // Ticks at the start of a flight before stops are checked.
    private const val STALL_GRACE = 2
    private const val SHOCKWAVE_RADIUS = 3.5
    private const val SHOCKWAVE_PUSH = 0.55
    // Knockback strength of the beam shove.
    const val BEAM_PUSH = 1.2
    // Base outward push of the aura, eased off with distance.
    private const val AURA_SHOVE = 0.62
    private const val DASH_SPEED = 1.3
    private const val DASH_LIFT = 0.28
    // Self-damage when the dash ends against a wall.
    const val DASH_WALL_DAMAGE = 4.0f
    // How long [slam] pins its target.
    const val RAIN_PIN_TICKS = 20

    /**
     * Weak keys let dead or unloaded victims fall out without an explicit cleanup.
     */
    private val flying = WeakHashMap<class_1309, Flight>()
    // entity → game time the pin lifts; weak so a dead/unloaded mob drops out on its own.
    private val pinned = WeakHashMap<class_1309, Long>()

    /**
     * Acceleration: grow speed with charge, up to MAX_SPEED_MUL times the speed
     * captured on the first tick.
     */
    fun accelerate(ctx: SpellCtx) {
        val motile = ctx.motile ?: return
        val vel = motile.currentVelocity()
        val speed = vel.method_1033()
        // Near-zero speed is skipped so the rescale below never divides by it and no zero base
        // gets stored.
        if (speed < 1e-4) return
        // The base is stored on the first moving tick and reused, so the boost never compounds. At
        // full charge the target is 2.5 × base, whatever the current speed is.
        val base = motile.flags.getOrPut(BASE_SPEED_FLAG) { speed }
        // For example, 6 blocks travelled gives (6 - 1.5) / 9 = 0.5. Anything at or under 1.5
        // blocks gives 0.
        val charge = ((motile.travelled - WARMUP_BLOCKS) / FULL_BLOCKS).coerceIn(0.0, 1.0) // distance-paced
        motile.flags[RAM_FLAG] = charge
        tint(ctx, charge)
        // The tint above still runs at zero charge, so the colour tracks charge from the first
        // tick.
        if (charge <= 0.0) return
        val target = base * (1.0 + (MAX_SPEED_MUL - 1.0) * charge)
        // Scaling by target / speed keeps the direction and sets only the length.
        motile.setVelocity(vel.method_1021(target / speed))
    }

    /**
     * Tint both colours from the charge curve: tan → orange → pale cream. Each
     * colour blends from its own base, captured on the first tick and remembered.
     */
    private fun tint(ctx: SpellCtx, charge: Double) {
        val entity = ctx.motile as? AbstractSpellEntity ?: return
        // Base colours go into the flags as doubles. 24-bit RGB values survive the round trip
        // exactly.
        val baseCore = ctx.flags.getOrPut(BASE_CORE_FLAG) { entity.coreColour.toDouble() }.toInt()
        val baseShell = ctx.flags.getOrPut(BASE_SHELL_FLAG) { entity.shellColour.toDouble() }.toInt()
        val core = ramTint(baseCore, charge)
        val shell = ramTint(baseShell, charge)
        ctx.flags["colour.core"] = core.toDouble()
        ctx.flags["colour.shell"] = shell.toDouble()
        entity.recolour(core, shell)
    }

    /**
     * Blend a base colour toward TINT_LOW over the first quarter of charge, then
     * on to TINT_MID and finally from TINT_MID to TINT_HIGH.
     */
    private fun ramTint(base: Int, charge: Double): Int {
        val t = charge.coerceIn(0.0, 1.0)
        val step1 = blend(base, TINT_LOW, (t / 0.25).coerceAtMost(1.0))
        // At t = 0.55, step1 is already fully TINT_MID, so the upper branch starts there with no
        // jump. At t = 0.4, step1 is TINT_LOW and the result is halfway to TINT_MID.
        return if (t <= 0.55) blend(step1, TINT_MID, ((t - 0.25) / 0.3).coerceIn(0.0, 1.0))
        else blend(TINT_MID, TINT_HIGH, ((t - 0.55) / 0.45).coerceIn(0.0, 1.0))
    }

    private fun blend(from: Int, to: Int, t: Double): Int {
        fun c(shift: Int): Int {
            val a = from shr shift and 0xFF
            val b = to shr shift and 0xFF
            // Each channel blends on its own and truncates toward zero. The clamp keeps the result
            // in 0..255 even if t falls outside 0..1.
            return (a + (b - a) * t).toInt().coerceIn(0, 255)
        }
        return (c(16) shl 16) or (c(8) shl 8) or c(0)
    }

    // --- impacts -------------------------------------------------------------

    /** Contact hit: knockback and lift scaled by charge, then the victim's flight is watched. */
    fun crush(ctx: SpellCtx, target: class_1309) {
        val motile = ctx.motile
        // Missing charge, with no motile or before any acceleration, falls back to 0, the weakest
        // push.
        val charge = (motile?.flags?.get(RAM_FLAG) ?: 0.0).coerceIn(0.0, 1.0)
        val from = ctx.motile?.currentPos() ?: ctx.caster.method_19538()
        val away = target.method_19538().method_1020(from)
        // Strength runs from 0.9 at no charge, through 2.45 at half, to 4.0 at full.
        target.method_6005(MIN_KNOCKBACK + (MAX_KNOCKBACK_RAW - MIN_KNOCKBACK) * charge, -away.field_1352, -away.field_1350)
        // The spell's own knockback is replaced by the push above.
        ctx.stats.knockback = 0.0
        // Lift is 0.22 at no charge, 0.40 at half and 0.58 at full.
        target.method_18799(target.method_18798().method_1031(0.0, MIN_LIFT + (MAX_LIFT - MIN_LIFT) * charge, 0.0))
        target.field_6037 = true
        // A zero self-damage marks this as a victim flight, so a wall hit stuns rather than hurts.
        launch(target, ctx.caster.method_5667(), 0f) // stuns if the flight ends against a wall
        hoofBurst(ctx.level, ctx.point, charge)
    }

    /** Beam contact: a knockback push away from the beam's muzzle. */
    fun beamShove(ctx: SpellCtx, target: class_1309) {
        val origin = ctx.overrideMuzzle ?: ctx.caster.method_33571()
        SpellImpact.knock(ctx, target, origin, BEAM_PUSH)
        target.field_6037 = true
    }

    /** Drives the target down and pins it for RAIN_PIN_TICKS. */
    fun slam(ctx: SpellCtx, target: class_1309) {
        target.method_18799(target.method_18798().method_1031(0.0, -0.55, 0.0))
        target.field_6037 = true
        pin(target, RAIN_PIN_TICKS)
        ctx.level.method_14199(
            HexloveParticles.RAM_DUST.value,
            target.method_23317(), target.method_23318() + 0.1, target.method_23321(),
            3, 0.25, 0.02, 0.25, 0.01
        )
    }

    /** Aura: no damage, only outward displacement of nearby living things. */
    fun auraShove(ctx: SpellCtx) {
        val sphere = ctx.overrideAim ?: ctx.caster.method_19538()
        val radius = ctx.stats.range
        // The box spans the full diameter on each axis, so it holds the whole sphere before the
        // distance filter.
        val box = class_238.method_30048(sphere, radius * 2, radius * 2, radius * 2)
        val level = ctx.level
        val victims = level.method_8390(class_1309::class.java, box) {
            it !== ctx.caster && it.method_5805() &&
                (it !is class_1657 || (!it.method_7325() && !it.method_31549().field_7480)) &&
                it.method_19538().method_1022(sphere) <= radius
        }
        for (victim in victims) {
            val away = victim.method_19538().method_1020(sphere)
            val flat = class_243(away.field_1352, 0.0, away.field_1350)
            // A victim directly above or below the centre has no horizontal direction, so it gets
            // a fixed +Z push.
            val dir = if (flat.method_1027() > 1.0E-6) flat.method_1029() else class_243(0.0, 0.0, 1.0)
            // Falloff runs from 1.0 at the centre to 0.4 at the edge. At half the radius the push
            // is 0.8 × 0.62 ≈ 0.50.
            val falloff = 1.0 - (away.method_1033() / radius).coerceIn(0.0, 1.0) * 0.6
            val push = AURA_SHOVE * falloff
            victim.method_18799(victim.method_18798().method_1031(dir.field_1352 * push, 0.22, dir.field_1350 * push))
            victim.field_6037 = true
        }
        SpellFx.ring(level, sphere.method_1031(0.0, 0.2, 0.0), class_243(0.0, 1.0, 0.0), radius, 0xE8DCB4, 20)
        ctx.level.method_43128(null, sphere.field_1352, sphere.field_1351, sphere.field_1350, HexloveSounds.GOAT_RAM_DASH.value, class_3419.field_15248, 0.6f, 0.85f)
    }

    /** Dashes the caster forward; ending the dash against a wall costs DASH_WALL_DAMAGE. */
    fun headbuttDash(ctx: SpellCtx) {
        val caster = ctx.caster
        val look = caster.method_5720()
        val flat = class_243(look.field_1352, 0.0, look.field_1350)
        // Looking straight up or down leaves no horizontal heading, so the dash falls back to +Z.
        val dir = if (flat.method_1027() > 1.0E-6) flat.method_1029() else class_243(0.0, 0.0, 1.0)
        caster.method_18799(class_243(dir.field_1352 * DASH_SPEED, DASH_LIFT, dir.field_1350 * DASH_SPEED))
        caster.field_6037 = true
        caster.method_38785()
        launch(caster, caster.method_5667(), DASH_WALL_DAMAGE)
        ctx.level.method_43128(
            null, caster.method_23317(), caster.method_23318(), caster.method_23321(),
            HexloveSounds.GOAT_RAM_DASH.value,
            class_3419.field_15248, 0.8f, 1.0f
        )
        hoofBurst(ctx.level, caster.method_19538().method_1031(0.0, 0.15, 0.0), 1.0)
    }

    /** Watches the victim's flight for a wall hit — see [tickFlights]. */
    fun launch(victim: class_1309, casterId: UUID?, selfDamage: Float) {
        // A second launch replaces the current flight and restarts the 30-tick watch. A prevMoved
        // of 0 means no stop can be judged until one tick has measured speed.
        flying[victim] = Flight(WATCH_TICKS, 0, victim.method_23317(), victim.method_23321(), 0.0, casterId, selfDamage)
    }

    /** Stop [victim] from rising for [ticks]; an existing longer pin is kept. */
    fun pin(victim: class_1309, ticks: Int) {
        val until = victim.method_37908().method_8510() + ticks
        // A shorter new pin never cuts an existing longer one short.
        pinned[victim] = maxOf(pinned[victim] ?: 0L, until)
    }

    /** Run the per-tick watchdogs (flight stalls + pins). */
    fun tick(level: class_3218) {
        tickFlights(level)
        tickPinned(level)
    }

    /** Drop all tracked flights and pins. */
    fun clear() {
        flying.clear()
        pinned.clear()
    }

    private fun tickFlights(level: class_3218) {
        if (flying.isEmpty()) return
        // The explicit iterator lets entries be removed while looping over the map.
        val it = flying.entries.iterator()
        while (it.hasNext()) {
            val (victim, flight) = it.next()
            if (!victim.method_5805()) {
                it.remove()
                continue
            }
            // Entries from another level are skipped without ageing, so each flight counts down
            // only on its own level's ticks. Dead victims are still dropped from any level.
            if (victim.method_37908() !== level) continue // waits for its dimension's tick
            flight.age++
            flight.ticksLeft--
            // Horizontal speed only.
            val moved = hypot(victim.method_23317() - flight.lastX, victim.method_23321() - flight.lastZ)
            val prev = flight.prevMoved
            flight.lastX = victim.method_23317()
            flight.lastZ = victim.method_23321()
            flight.prevMoved = moved
            // Impact: a moving victim that suddenly stopped, or one colliding horizontally
            // whose speed dropped by the looser wall ratio.
            val established = flight.age >= 2 && prev >= STALL_MIN_SPEED
            val stalled = established && moved < prev * STALL_RATIO
            val dented = established && victim.field_5976 && moved < prev * WALL_RATIO
            if (stalled || dented) {
                it.remove()
                impact(level, victim, flight)
            } else if (flight.ticksLeft <= 0) {
                it.remove()
            }
        }
    }

    private fun tickPinned(level: class_3218) {
        if (pinned.isEmpty()) return
        val now = level.method_8510()
        val it = pinned.entries.iterator()
        while (it.hasNext()) {
            val (victim, until) = it.next()
            // Expiry is checked before the level test, so stale pins in other levels drop too.
            if (until <= now || !victim.method_5805()) {
                it.remove()
                continue
            }
            if (victim.method_37908() !== level) continue
            val v = victim.method_18798()
            // Only upward motion is removed; falling and horizontal speed are kept.
            if (v.field_1351 > 0.0) {
                victim.method_18799(class_243(v.field_1352, 0.0, v.field_1350))
                victim.field_6037 = true
            }
        }
    }

    private fun impact(level: class_3218, victim: class_1309, flight: Flight) {
        val at = victim.method_19538().method_1031(0.0, victim.method_17682() * 0.5, 0.0)
        level.method_43128(
            null, at.field_1352, at.field_1351, at.field_1350,
            HexloveSounds.GOAT_HORN_CRACK.value,
            class_3419.field_15248, 1.0f, 1.0f
        )
        // A dash hurts the dasher; any other flight stuns the victim.
        if (flight.selfDamage > 0f) {
            victim.method_5643(level.method_48963().method_48828(), flight.selfDamage)
        } else {
            SpellStun.apply(victim, WALL_STUN_TICKS)
        }
        // The caster is left out of the shockwave. This is null when there is no id or the caster
        // is not in this level.
        val caster = flight.casterId?.let { level.method_18470(it) }
        // The 7-block box is twice SHOCKWAVE_RADIUS; the distance filter then trims it to a
        // sphere.
        val box = class_238.method_30048(at, 7.0, 7.0, 7.0)
        for (bystander in level.method_8390(class_1309::class.java, box) {
            it !== victim && it !== caster && it.method_5805() &&
                (it !is class_1657 || (!it.method_7325() && !it.method_31549().field_7480)) &&
                it.method_19538().method_1022(at) <= SHOCKWAVE_RADIUS
        }) {
            val away = bystander.method_19538().method_1020(at)
            val flat = class_243(away.field_1352, 0.0, away.field_1350)
            val dir = if (flat.method_1027() > 1e-6) flat.method_1029() else class_243(0.0, 0.0, 1.0)
            bystander.method_18799(
                bystander.method_18798().method_1031(dir.field_1352 * SHOCKWAVE_PUSH, 0.24, dir.field_1350 * SHOCKWAVE_PUSH)
            )
            bystander.field_6037 = true
        }
        SpellFx.ring(level, at, class_243(0.0, 1.0, 0.0), SHOCKWAVE_RADIUS * 0.8, 0xFFF3C4, 22)
        level.method_14199(
            HexloveParticles.RAM_DUST.value, at.field_1352, at.field_1351, at.field_1350,
            14, 0.55, 0.35, 0.55, 0.06
        )
        level.method_14199(HexloveParticles.RAM_SWIRL.value, at.field_1352, at.field_1351, at.field_1350, 6, 0.4, 0.3, 0.4, 0.12)
    }

    // --- effects -------------------------------------------------------------

    /** Hoof-stamp burst on contact; denser as the charge rises. */
    private fun hoofBurst(level: class_3218, at: class_243, charge: Double) {
        // Dust rises from 3 at no charge to 9 at full charge, and 6 at half.
        val dust = 3 + (charge * 6).toInt()
        level.method_14199(HexloveParticles.RAM_DUST.value, at.field_1352, at.field_1351, at.field_1350, dust, 0.3, 0.2, 0.3, 0.05)
        level.method_14199(HexloveParticles.RAM_SWIRL.value, at.field_1352, at.field_1351, at.field_1350, 2, 0.25, 0.2, 0.25, 0.10)
        level.method_14199(
            ConjureParticleOptions(0xE8DCB4),
            at.field_1352, at.field_1351, at.field_1350, 4, 0.25, 0.2, 0.25, 0.03
        )
    }

    private class Flight(
        var ticksLeft: Int,
        var age: Int,
        var lastX: Double,
        var lastZ: Double,
        var prevMoved: Double,
        val casterId: UUID?,
        val selfDamage: Float,
    )
}
