package io.github.zallenex.hexlove.entity.spell

import at.petrak.hexcasting.common.particles.ConjureParticleOptions
import io.github.zallenex.hexlove.client.ClientBridges
import io.github.zallenex.hexlove.spell.Motile
import io.github.zallenex.hexlove.spell.SpellCtx
import io.github.zallenex.hexlove.spell.SpellForm
import io.github.zallenex.hexlove.spell.cast.BlockDamageAccumulator
import io.github.zallenex.hexlove.spell.cast.SpellFx
import io.github.zallenex.hexlove.spell.cast.SpellHoming
import io.github.zallenex.hexlove.spell.cast.SpellImpact
import io.github.zallenex.hexlove.spell.cast.SpellSounds
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.sin
import net.minecraft.class_1299
import net.minecraft.class_1309
import net.minecraft.class_1657
import net.minecraft.class_1937
import net.minecraft.class_2338
import net.minecraft.class_238
import net.minecraft.class_239
import net.minecraft.class_243
import net.minecraft.class_2940
import net.minecraft.class_2943
import net.minecraft.class_2945
import net.minecraft.class_3218
import net.minecraft.class_3959

/**
 * A beam whose end and bend point chase the caster's aim every tick, stopping at walls and
 * optionally glancing off them.
 *
 * All motion is **entity-local** (see [Motile]): the entity itself sits at the muzzle while the
 * end and bend are simulated here and synced to the client, which renders from those values.
 */
class SpellBeamEntity(type: class_1299<out SpellBeamEntity>, level: class_1937) : AbstractSpellEntity(type, level), Motile {

    // ---- local sim state ----------------------------------------------------
    private var localAge = 0
    override var age: Int
        get() = localAge
        set(value) { localAge = value }

    private var endPos = class_243.field_1353

    /** Visible end from the last tick (after wall clipping); used as the expiry point. */
    private var lastVisibleEnd = class_243.field_1353
    private var endVel = class_243.field_1353
    // ------ Bounce Logic ------
    /** Points the beam reaches after glancing off walls, rebuilt every tick and synced to the client. */
    internal val bouncePoints = ArrayList<class_243>(MAX_BOUNCES)

    /** Bounce budget, read from the spell's flags the first time the beam meets a wall; -1 until then. */
    private var bouncesAvailable = -1

    /** Bounce web strands are spawned only once per beam. */
    private var strandsSpawned = false

    // Control point of the curve, sprung toward a point part-way down the aim.
    private var bendPos = class_243.field_1353
    private var bendVel = class_243.field_1353

    /** Local age of the last hit pass (gates hits to tickRate). */
    private var lastHitTick = 0

    /** Local age of the last sniff pass. */
    private var lastSniffTick = -100

    private var localTravelled = 0.0
    private var localIgnoresBlocks = false
    private var localWidthScale = 1.0
    private var localReturning = false
    private val localFlags = HashMap<String, Double>()

    override fun currentPos(): class_243 = endPos
    override fun currentVelocity(): class_243 = endVel
    override fun setVelocity(v: class_243) { endVel = v }
    override var travelled: Double
        get() = localTravelled
        set(value) { localTravelled = value }
    override var ignoresBlocks: Boolean
        get() = localIgnoresBlocks
        set(value) { localIgnoresBlocks = value }
    override var widthScale: Double
        get() = localWidthScale
        set(value) { localWidthScale = value }
    override var returning: Boolean
        get() = localReturning
        set(value) { localReturning = value }
    override val flags: MutableMap<String, Double> get() = localFlags

    // ---- client-side visual state -------------------------------------------
    var clientPrevEnd: class_243 = class_243.field_1353; private set
    var clientEnd: class_243 = class_243.field_1353; private set
    var clientPrevBend: class_243 = class_243.field_1353; private set
    var clientBend: class_243 = class_243.field_1353; private set
    var clientPrevRadius = 0f; private set
    var clientRadius = 0f; private set

    override var gravity: Double = 0.0

    /** Ideal end point chosen this tick; the bend aims part-way toward it. */
    private var endIdealCache = class_243.field_1353

    // ---- synced data --------------------------------------------------------
    override fun method_5693() {
        super.method_5693()
        field_6011.method_12784(END_X, 0f)
        field_6011.method_12784(END_Y, 0f)
        field_6011.method_12784(END_Z, 0f)
        field_6011.method_12784(BEND_X, 0f)
        field_6011.method_12784(BEND_Y, 0f)
        field_6011.method_12784(BEND_Z, 0f)
        field_6011.method_12784(RADIUS, 0f)
        field_6011.method_12784(ZIGZAG, 0.toByte())
        field_6011.method_12784(BOUNCE_COUNT, 0.toByte())
        for (i in 0 until MAX_BOUNCES) {
            field_6011.method_12784(BOUNCE_X[i], 0f)
            field_6011.method_12784(BOUNCE_Y[i], 0f)
            field_6011.method_12784(BOUNCE_Z[i], 0f)
        }
    }

    fun getSyncedEnd() = class_243(
        field_6011.method_12789(END_X).toDouble(),
        field_6011.method_12789(END_Y).toDouble(),
        field_6011.method_12789(END_Z).toDouble()
    )

    fun getSyncedBend() = class_243(
        field_6011.method_12789(BEND_X).toDouble(),
        field_6011.method_12789(BEND_Y).toDouble(),
        field_6011.method_12789(BEND_Z).toDouble()
    )

    fun getSyncedRadius(): Float = field_6011.method_12789(RADIUS)

    /**
     * Masking reads the byte as unsigned; the count itself never exceeds MAX_BOUNCES.
     */
    val syncedBounceCount: Int get() = field_6011.method_12789(BOUNCE_COUNT).toInt() and 0xFF

    fun syncedBouncePoint(i: Int) = class_243(
        field_6011.method_12789(BOUNCE_X[i]).toDouble(),
        field_6011.method_12789(BOUNCE_Y[i]).toDouble(),
        field_6011.method_12789(BOUNCE_Z[i]).toDouble()
    )

    /**
     * Masking undoes the byte's sign, so stored values 128..255 read back as positive hundredths
     * of a block.
     */
    val syncedZigzag: Int get() = field_6011.method_12789(ZIGZAG).toInt() and 0xFF

    // ---- lifecycle ----------------------------------------------------------
    override fun method_5773() {
        super.method_5773()

        if (method_37908().field_9236) {
            if (!loopStarted) {
                ClientBridges.loopEventFor(SpellForm.BEAM)?.let { ev ->
                    ClientBridges.startSpellFormLoop(this, ev, 0.32f)
                }
                loopStarted = true
            }
            // On the first client tick clientEnd is still the zero vector. Seeding prev from the
            // synced value keeps interpolation from sweeping in from the world origin.
            clientPrevEnd = if (clientEnd == class_243.field_1353) getSyncedEnd() else clientEnd
            clientEnd = getSyncedEnd()
            clientPrevBend = if (clientBend == class_243.field_1353) getSyncedBend() else clientBend
            clientBend = getSyncedBend()
            clientPrevRadius = clientRadius
            clientRadius = getSyncedRadius()
            return
        }

        // Without a context the beam cannot run, so it is removed.
        val ctx = ctx ?: run {
            method_31472()
            return
        }

        val caster = ctx.caster

        // Duration is in seconds and is converted to ticks, with a floor of 4. For example, 1.5 s
        // gives 30 ticks.
        val ttl = (ctx.stats.duration * 20).toInt().coerceAtLeast(4)
        localAge++
        if (localAge > ttl) {
            // Hooks see the last visible end, which stops at walls.
            val deathPoint = if (lastVisibleEnd != class_243.field_1353) lastVisibleEnd else endPos
            ctx.motile = this
            ctx.point = deathPoint
            ctx.spell.fireHooks(ctx) { it.onEnd(ctx) }
            SpellSounds.playEnd(method_37908(), deathPoint, SpellForm.BEAM)
            method_31472()
            return
        }

        val muzzle = ctx.overrideMuzzle ?: muzzleOf(caster)
        // The entity itself follows the muzzle every tick; the beam geometry lives in endPos and
        // bendPos.
        method_33574(muzzle)

        // Phase runs from 1/ttl up to 1 at the last live tick.
        val phase = localAge.toDouble() / ttl
        val reach = ctx.stats.range * lengthEnvelope(phase)

        // On the first server tick both springs start at the muzzle, so the beam grows out from
        // the caster.
        if (localAge == 1) {
            endPos = muzzle
            endVel = class_243.field_1353
            bendPos = muzzle
            bendVel = class_243.field_1353
        }

        ctx.motile = this
        // onMove hooks run before the end moves, so velocity, width or flag changes they make
        // apply to this tick's step.
        ctx.spell.fireHooks(ctx) { it.onMove(ctx) }

        // stepEnd must run first: it writes endIdealCache, which stepBend reads in the same tick.
        stepEnd(ctx, caster, muzzle, reach)
        stepBend(ctx, muzzle)

        // Zigzag amplitude in blocks; clipping and hit tests follow the zigzag path too.
        val zigzagBlocks = ctx.flags[BEAM_ZIGZAG_FLAG] ?: 0.0
        val zigzagAmp = zigzagBlocks.toFloat()
        // Clipping works on copies. endPos and bendPos keep simulating through walls; only the
        // synced visible end and bend are cut short.
        val (visibleEnd, visibleBend) = if (localIgnoresBlocks) {
            endPos to bendPos
        } else {
            val eyeOrigin = ctx.overrideMuzzle ?: caster.method_33571()
            val eyeDir = ctx.overrideAim?.let { aim ->
                val d = aim.method_1020(muzzle)
                if (d.method_1027() > 1e-6) d.method_1029() else caster.method_5720()
            } ?: caster.method_5720()
            clipBeamToBlocks(caster, muzzle, bendPos, endPos, ctx.stats.range, zigzagAmp, eyeOrigin, eyeDir)
        }

        val radius = (ctx.stats.width * localWidthScale * radiusEnvelope(phase)).toFloat()

        // --- wall bounces, recomputed every tick ---
        val hitsMainWall = !localIgnoresBlocks && visibleEnd.method_1025(endPos) > 0.01
        // Points are rebuilt from scratch each tick, so if the beam swings off the wall, the
        // bounces vanish on that same tick.
        bouncePoints.clear()
        if (hitsMainWall) {
            if (bouncesAvailable < 0) {
                // The budget is read once, at the first wall contact, and is then fixed for the
                // beam's life. Clamping to MAX_BOUNCES keeps the points within the synced slots.
                bouncesAvailable = (ctx.flags["bounces.wall"] ?: 0.0).toInt().coerceIn(0, MAX_BOUNCES)
            }
            if (bouncesAvailable > 0) {
                computeReflections(caster, muzzle, visibleBend, visibleEnd, ctx.stats.range, bouncesAvailable)
            }
        }
        if (!strandsSpawned && bouncePoints.isNotEmpty()) {
            strandsSpawned = true
            spawnBounceStrands(caster, visibleEnd)
        }

        field_6011.method_12778(END_X, visibleEnd.field_1352.toFloat())
        field_6011.method_12778(END_Y, visibleEnd.field_1351.toFloat())
        field_6011.method_12778(END_Z, visibleEnd.field_1350.toFloat())
        lastVisibleEnd = visibleEnd
        field_6011.method_12778(BEND_X, visibleBend.field_1352.toFloat())
        field_6011.method_12778(BEND_Y, visibleBend.field_1351.toFloat())
        field_6011.method_12778(BEND_Z, visibleBend.field_1350.toFloat())
        field_6011.method_12778(RADIUS, radius)
        // Amplitude is synced in hundredths of a block and clamped to one unsigned byte: 0.4
        // blocks is sent as 40, and anything over 2.55 blocks reaches the client as 2.55.
        field_6011.method_12778(ZIGZAG, (zigzagBlocks * 100.0).toInt().coerceIn(0, 255).toByte())
        // Only the first BOUNCE_COUNT slots are rewritten; higher slots keep stale values, so
        // readers must never look past syncedBounceCount. bouncePoints never exceeds
        // MAX_BOUNCES, so the indices stay within the slot lists.
        field_6011.method_12778(BOUNCE_COUNT, bouncePoints.size.toByte())
        for (i in bouncePoints.indices) {
            field_6011.method_12778(BOUNCE_X[i], bouncePoints[i].field_1352.toFloat())
            field_6011.method_12778(BOUNCE_Y[i], bouncePoints[i].field_1351.toFloat())
            field_6011.method_12778(BOUNCE_Z[i], bouncePoints[i].field_1350.toFloat())
        }

        // ---- hits damage a swept tube along the whole path, at tickRate -----
        val tickPeriod = max(1, (20.0 / ctx.stats.tickRate).toInt())
        // lastHitTick starts at 0, so the first hit lands at localAge == tickPeriod, not on spawn.
        if (localAge - lastHitTick >= tickPeriod) {
            lastHitTick = localAge
            ctx.spell.fireHooks(ctx) { it.onTick(ctx) }
            hitTick(ctx, muzzle, visibleBend, visibleEnd, radius.toDouble(), zigzagAmp)
        }
        if (ctx.flag("sniff") && localAge != lastSniffTick) {
            // Sniffing runs every tick, independent of tickRate.
            lastSniffTick = localAge
            sniffAlongBeam(muzzle, visibleBend, endPos, visibleEnd)
        }

        // Muzzle and tip puffs are emitted every third tick.
        if (localAge % 3 == 0) muzzleFx(muzzle, visibleEnd)

        // Impact sparks where a wall cut the beam short.
        val hitsWall = !localIgnoresBlocks && visibleEnd.method_1025(endPos) > 0.01
        if (hitsWall) impactFx(visibleEnd, muzzle)
    }

    private fun muzzleOf(caster: class_1657): class_243 =
        caster.method_33571().method_1023(0.0, MUZZLE_DROP, 0.0)

    // ---- end: chases the caster's crosshair (or the homing target) ------------
    private fun stepEnd(ctx: SpellCtx, caster: class_1657, muzzle: class_243, reach: Double) {
        val crosshair = ctx.overrideAim?.let { aimTarget ->
            val d = aimTarget.method_1020(muzzle)
            val len = d.method_1033()
            // An override aim is stretched or shrunk to exactly reach along its direction. A
            // target sitting at the muzzle is used unchanged.
            if (len < 1e-4) aimTarget else muzzle.method_1019(d.method_1021(reach / len))
        } ?: caster.method_33571().method_1019(caster.method_5720().method_1021(reach))
        val ideal = SpellHoming.beamAim(ctx, localAge)?.let { tracked ->
            val d = tracked.method_1020(muzzle)
            // A homing target beyond reach is pulled back onto the reach sphere along its
            // direction; one within reach is used as is, shortening the beam.
            if (d.method_1033() > reach) muzzle.method_1019(d.method_1029().method_1021(reach)) else tracked
        } ?: crosshair

        endIdealCache = ideal // bend reads this same tick's decision

        if (ctx.flag("beam.rigid")) {
            // Rigid: the end snaps to the ideal point; velocity is just this tick's movement.
            endVel = ideal.method_1020(endPos)
            endPos = ideal
            localTravelled += endVel.method_1033()
            return
        }

        // Otherwise the end is a damped spring toward the ideal point, so it lags behind the aim.
        val speed = (0.085 * ctx.stats.speed).coerceIn(0.05, 0.55)
        endVel = endVel.method_1019(ideal.method_1020(endPos).method_1021(speed)).method_1031(0.0, -gravity, 0.0)
            .method_1021(DAMPING)
        endPos = endPos.method_1019(endVel)
        localTravelled += endVel.method_1033()

        val span = endPos.method_1020(muzzle)
        val maxSpan = ctx.stats.range * 1.15
        // Spring overshoot can carry the end past reach, so the span is capped at 115% of range.
        if (span.method_1033() > maxSpan) endPos = muzzle.method_1019(span.method_1029().method_1021(maxSpan))
    }

    // ---- bend: a damped spring toward a point part-way down the aim ---------
    private fun stepBend(ctx: SpellCtx, muzzle: class_243) {
        val full = endIdealCache
        // The bend aims at 75% of the way from the muzzle to the ideal end.
        val ideal = muzzle.method_1019(full.method_1020(muzzle).method_1021(0.75))

        if (ctx.flag("beam.rigid")) {
            bendVel = ideal.method_1020(bendPos)
            bendPos = ideal
            return
        }

        // The bend is stiffer than the end (speed 1 gives 0.22 against 0.085), so it settles first
        // and the curve trails the tip.
        val second = (0.22 * ctx.stats.speed).coerceIn(0.14, 0.75)
        bendVel = bendVel.method_1019(ideal.method_1020(bendPos).method_1021(second)).method_1021(BEND_DAMPING)
        bendPos = bendPos.method_1019(bendVel)
    }

    // ---- clip the visible tip to the first wall toward `to` ------------------
    private fun clipToBlocks(from: class_243, to: class_243): class_243 {
        if (from.method_1025(to) < 1e-6) return to
        val clip = method_37908().method_17742(
            class_3959(from, to, class_3959.class_3960.field_17558, class_3959.class_242.field_1348, this)
        )
        return if (clip.method_17783() == class_239.class_240.field_1332) clip.method_17784() else to
    }

    private fun clipBeamToBlocks(
        caster: class_1657,
        from: class_243,
        bend: class_243,
        to: class_243,
        reach: Double,
        zigzagAmp: Float,
        eyeOrigin: class_243,
        eyeDir: class_243,
    ): Pair<class_243, class_243> {
        // The visible end stops at the nearer of the wall on the eye ray and the wall on the
        // beam itself; when clipped, the bend moves to the midpoint of the shortened beam.
        val eye = eyeOrigin
        // The probe runs one block past range so a wall just beyond the tip still registers.
        val wallProbe = eye.method_1019(eyeDir.method_1021(reach + 1.0))
        val rawWall = method_37908().method_17742(
            class_3959(
                eye, wallProbe, class_3959.class_3960.field_17558, class_3959.class_242.field_1348, caster
            )
        )
        val wallEnd = rawWall.takeIf { it.method_17783() == class_239.class_240.field_1332 }?.method_17784()

        // On the zigzag path the first wall along the zigzag itself wins outright. The eye-ray
        // wall is used only when the zigzag is clear, unlike the straight case, which takes the
        // nearer of the two.
        if (zigzagAmp > 0.001f) {
            val polyline = samplePath(from, bend, to, zigzagAmp, HIT_SAMPLES)
            var prev = polyline[0]
            for (i in 1 until polyline.size) {
                val p = polyline[i]
                val c = method_37908().method_17742(
                    class_3959(
                        prev, p, class_3959.class_3960.field_17558, class_3959.class_242.field_1348, caster
                    )
                )
                if (c.method_17783() == class_239.class_240.field_1332) {
                    val hit = c.method_17784()
                    // The bend moves to the midpoint of the straight muzzle-to-hit line, so a
                    // clipped beam is drawn straight.
                    return hit to from.method_1019(hit.method_1020(from).method_1021(0.5))
                }
                prev = p
            }
            // No wall along the zigzag itself: fall back to the eye-ray wall.
            wallEnd?.let { return it to from.method_1019(it.method_1020(from).method_1021(0.5)) }
            return to to bend
        }

        // The straight-case beam ray follows the chord from muzzle to end, not the curve through
        // the bend.
        val target = if (from.method_1025(to) > 1e-6) {
            val c = method_37908().method_17742(
                class_3959(from, to, class_3959.class_3960.field_17558, class_3959.class_242.field_1348, caster)
            )
            if (c.method_17783() == class_239.class_240.field_1332) c.method_17784() else null
        } else null

        val hit = when {
            wallEnd == null -> target
            target == null -> wallEnd
            // Squared distances are both measured from the muzzle, even though the eye ray starts
            // at the eye.
            from.method_1025(wallEnd) < from.method_1025(target) -> wallEnd
            else -> target
        }
        if (hit != null) return hit to from.method_1019(hit.method_1020(from).method_1021(0.5))
        return to to bend
    }

    // ---- hits: every living entity within the beam's tube, bounce legs included ----------
    private fun hitTick(
        ctx: SpellCtx,
        from: class_243,
        bend: class_243,
        to: class_243,
        radius: Double,
        zigzagAmp: Float,
    ) {
        val level = method_37908() as? class_3218 ?: return
        // The tube is widened by the zigzag amplitude. With radius 0.5 and amplitude 1, an entity
        // counts if its mid-height is within 1.5 blocks plus half its width.
        val reach = radius + zigzagAmp

        // ---- entity victims along the main curve AND every bounce leg -------
        val mainPolyline = samplePath(from, bend, to, zigzagAmp, HIT_SAMPLES)
        val allPoints = if (bouncePoints.isEmpty()) mainPolyline
            else ArrayList<class_243>(mainPolyline.size + bouncePoints.size).apply {
                addAll(mainPolyline); addAll(bouncePoints)
            }
        // The box is only a coarse pre-filter; the distance test in the predicate decides the
        // actual hits.
        val box = curveBounds(allPoints).method_1014(reach)
        val victims = level.method_8390(class_1309::class.java, box) {
            // Excludes the caster, dead entities, spectators and players with the
            // method_31549().field_7480 flag. Distance is taken from the entity's mid-height.
            it !== ctx.caster &&
                it.method_5805() &&
                (it !is class_1657 || (!it.method_7325() && !it.method_31549().field_7480)) &&
                distanceToBeamPath(mainPolyline, bouncePoints, it.method_19538().method_1031(0.0, it.method_17682() * 0.5, 0.0)) <=
                    reach + it.method_17681() * 0.5
        }.let {
            // With pierce > 0, only the `pierce` victims nearest the muzzle are hit; otherwise
            // every victim in the tube is hit.
            if (ctx.stats.pierce > 0) it.sortedBy { e -> e.method_19538().method_1025(from) }.take(ctx.stats.pierce) else it
        }
        val axis = to.method_1020(from).let { if (it.method_1027() > 1e-6) it.method_1029() else class_243(0.0, 1.0, 0.0) }
        for (victim in victims) {
            ctx.target = victim
            ctx.point = victim.method_19538().method_1031(0.0, victim.method_17682() * 0.5, 0.0)
            // Damage is reset before the hooks for each victim, so hook changes apply to that
            // victim only.
            ctx.damage = ctx.stats.potency * SpellForm.BEAM.potencyMultiplier
            ctx.everHit = true
            ctx.spell.fireHooks(ctx) { it.onHit(ctx) }
            SpellImpact.hurt(ctx, victim, ctx.damage)
            SpellImpact.knock(ctx, victim, from, ctx.stats.knockback)
            SpellFx.burst(level, ctx.point, coreColour, 3, 0.2)
        }
        // The ring marks the final end of the path, past any bounces.
        val ray = bouncePoints.lastOrNull() ?: to
        if (victims.isNotEmpty()) SpellFx.ring(level, ray, axis, reach + 0.2, shellColour, 8)
    }

    /** Distance from `p` to the beam's whole path: the main curve plus every bounce segment. */
    internal fun distanceToBeamPath(mainPolyline: List<class_243>, bounces: List<class_243>, p: class_243): Double {
        // Bounce legs chain on from the last point of the main polyline, which must be non-empty.
        // samplePath always returns at least one point.
        if (bounces.isEmpty()) return distanceToPolyline(mainPolyline, p)
        var best = distanceToPolyline(mainPolyline, p)
        var prev = mainPolyline.last()
        for (bp in bounces) {
            val d = distanceToSegment(prev, bp, p)
            if (d < best) best = d
            prev = bp
        }
        return best
    }

    /**
     * Feeds solid blocks touched by the beam into [BlockDamageAccumulator]. A block-ignoring
     * beam hits up to [SNIFF_PHANTOM_MAX] solid cells along its path; any other beam probes
     * [SNIFF_BEAM_DEPTH] cells just past its visible end.
     */
    private fun sniffAlongBeam(from: class_243, bend: class_243, end: class_243, visibleEnd: class_243) {
        val level = method_37908() as? class_3218 ?: return
        if (localIgnoresBlocks) {
            val path = samplePath(from, bend, end, 0f, HIT_SAMPLES)
            val seen = HashSet<Long>(HIT_SAMPLES)
            for (pt in path) {
                val cell = class_2338.method_49638(pt)
                // Neighbouring samples often share a cell; the packed position dedupes them so
                // each cell is hit at most once per pass.
                if (!seen.add(cell.method_10063())) continue
                val state = level.method_8320(cell)
                if (state.method_26215()) continue
                BlockDamageAccumulator.hit(level, cell)
                // The cap counts every distinct cell visited, air included, so fewer than
                // SNIFF_PHANTOM_MAX solid blocks may be hit.
                if (seen.size >= SNIFF_PHANTOM_MAX) break
            }
            return
        }
        // Probe forward along the last stretch of the beam, from the bend to the visible end.
        val dir = visibleEnd.method_1020(bend).let {
            // This return leaves sniffAlongBeam entirely when the bend and the visible end
            // coincide.
            if (it.method_1027() < 1e-6) return
            it.method_1029()
        }
        val probes = HashSet<Long>(SNIFF_BEAM_DEPTH * 2)
        for (i in 0 until SNIFF_BEAM_DEPTH) {
            // Probes sit 0.15, 0.65, 1.15 and 1.65 blocks past the visible end.
            val p = visibleEnd.method_1019(dir.method_1021(0.15 + i * 0.5))
            val cell = class_2338.method_49638(p)
            if (!probes.add(cell.method_10063())) continue
            val state = level.method_8320(cell)
            if (state.method_26215()) continue
            BlockDamageAccumulator.hit(level, cell)
        }
    }

    // ---- FX -------------------------------------------------------------------
    private fun muzzleFx(from: class_243, to: class_243) {
        val level = method_37908() as? class_3218 ?: return
        SpellFx.burst(level, from, coreColour, 2, 0.1)
        SpellFx.burst(level, to, shellColour, 2, 0.12)
    }

    /**
     * Sparks where a wall cuts the beam: a ring of particles in the plane across the beam,
     * a slower spray thrown back toward the muzzle, and a small burst at the contact point.
     */
    private fun impactFx(hitPoint: class_243, muzzle: class_243) {
        val level = method_37908() as? class_3218 ?: return
        val axis = hitPoint.method_1020(muzzle)
        if (axis.method_1027() < 1e-6) return
        val dir = axis.method_1029()
        // Two tangent axes spanning the plane perpendicular to the beam.
        val ref = if (abs(dir.field_1351) < 0.9) class_243(0.0, 1.0, 0.0) else class_243(1.0, 0.0, 0.0)
        val u = dir.method_1036(ref).method_1029()
        val v = dir.method_1036(u).method_1029()
        // Sit the effect a touch in front of the surface.
        val center = hitPoint.method_1020(dir.method_1021(0.05))
        val rng = level.field_9229
        // Fast ring first...
        val ringN = 8
        for (i in 0 until ringN) {
            val ang = i * (2.0 * PI / ringN)
            val speed = 0.15 + rng.method_43058() * 0.15
            val vx = (u.field_1352 * cos(ang) + v.field_1352 * sin(ang)) * speed
            val vy = (u.field_1351 * cos(ang) + v.field_1351 * sin(ang)) * speed
            val vz = (u.field_1350 * cos(ang) + v.field_1350 * sin(ang)) * speed
            val colour = if (i % 2 == 0) shellColour else coreColour
            // Count 0 makes the server send one particle with (vx, vy, vz) as its velocity scaled
            // by the last argument.
            level.method_14199(
                ConjureParticleOptions(colour), center.field_1352, center.field_1351, center.field_1350, 0, vx, vy, vz, 1.0
            )
        }
        // ...then a slower spray drifting back from the wall.
        for (i in 0 until 6) {
            val rx = (rng.method_43058() - 0.5) * 0.6
            val ry = (rng.method_43058() - 0.5) * 0.6
            val rz = (rng.method_43058() - 0.5) * 0.6
            // The spray drifts back toward the muzzle at 0.18 to 0.30, plus random jitter of up to
            // 0.3 per axis.
            val slow = dir.method_1021(-0.18 - rng.method_43058() * 0.12)
            val colour = if (rng.method_43056()) shellColour else coreColour
            level.method_14199(
                ConjureParticleOptions(colour), center.field_1352, center.field_1351, center.field_1350, 0,
                rx + slow.field_1352, ry + slow.field_1351, rz + slow.field_1350, 1.0
            )
        }
        // Small burst at the contact point.
        SpellFx.burst(level, center, coreColour, 3, 0.08)
    }

    // ---- bounce geometry ------------------------------------------------------

    /** Reflects the beam off the wall it ends at and follows the reflected ray wall to wall,
     *  within the range left over, recording each bounce point. */
    private fun computeReflections(
        caster: class_1657, muzzle: class_243, mainBend: class_243, mainEnd: class_243, fullReach: Double,
        maxBounces: Int
    ) {
        val inDir = mainEnd.method_1020(mainBend).let {
            if (it.method_1027() < 1e-6) return
            it.method_1029()
        }
        // Probe slightly past the end to find the face it stopped at; if the bend-side ray
        // misses, try again from the muzzle.
        val contactNormal = wallNormalAt(caster, mainBend, mainEnd.method_1019(inDir.method_1021(PROBE_OVERSHOOT)))
            ?: wallNormalAt(caster, muzzle, mainEnd.method_1019(inDir.method_1021(PROBE_OVERSHOOT)))
            ?: return
        var dir = reflect(inDir, contactNormal)
        // Stepping 0.03 off the face keeps the next ray from starting inside the wall and
        // re-hitting the same face.
        var origin = mainEnd.method_1019(contactNormal.method_1021(0.03))
        // The leftover budget is range minus the straight muzzle-to-end distance. With range 20
        // and the wall 12 blocks away, the bounce legs share 8 blocks.
        var remaining = fullReach - muzzle.method_1022(mainEnd)
        var bounces = maxBounces
        while (bounces > 0 && remaining > 0.1 && dir.method_1027() > 1e-6) {
            val probe = origin.method_1019(dir.method_1021(remaining))
            val clip = method_37908().method_17742(
                class_3959(origin, probe, class_3959.class_3960.field_17558, class_3959.class_242.field_1348, caster)
            )
            if (clip.method_17783() != class_239.class_240.field_1332) {
                // A leg that meets no wall still records its free end at full remaining length; it
                // counts as a point but ends the chain.
                bouncePoints.add(probe)
                break
            }
            val hit = clip.method_17784()
            bouncePoints.add(hit)
            // After the last allowed wall hit no reflection is computed, so the final point always
            // sits on a wall.
            if (--bounces == 0) break
            // Block faces are axis-aligned, so the hit face's normal is the reflection normal.
            val normal = clip.method_17780().method_10163()
            val wallNormal = class_243(
                normal.method_10263().toDouble(),
                normal.method_10264().toDouble(),
                normal.method_10260().toDouble()
            )
            remaining -= origin.method_1022(hit)
            dir = reflect(dir, wallNormal)
            origin = hit.method_1019(wallNormal.method_1021(0.03))
        }
    }

    /** Spawns a web strand along each bounce leg at least 1.5 blocks long. */
    private fun spawnBounceStrands(caster: class_1657, mainWall: class_243) {
        val level = method_37908() as? class_3218 ?: return
        var from = mainWall
        for (to in bouncePoints) {
            // The first leg starts at the main wall point, and legs shorter than 1.5 blocks get no
            // strand.
            if (to.method_1020(from).method_1033() >= 1.5) {
                SpellWebStrandEntity.spawn(level, caster, from, to)
            }
            from = to
        }
    }

    /**
     * d - 2(d.n)n, with n a unit normal. For example, d=(1,-1,0) off a floor n=(0,1,0) gives
     * (1,1,0).
     */
    private fun reflect(d: class_243, n: class_243): class_243 = d.method_1020(n.method_1021(2.0 * d.method_1026(n)))

    /** Unit normal of the first block face hit between `from` and `to`, or null if none. */
    private fun wallNormalAt(caster: class_1657, from: class_243, to: class_243): class_243? {
        if (from.method_1025(to) < 1e-6) return null
        val clip = method_37908().method_17742(class_3959(
            from, to, class_3959.class_3960.field_17558, class_3959.class_242.field_1348, caster
        ))
        if (clip.method_17783() != class_239.class_240.field_1332) return null
        val normal = clip.method_17780().method_10163()
        return class_243(normal.method_10263().toDouble(), normal.method_10264().toDouble(), normal.method_10260().toDouble())
    }

    companion object {
        /**
         * Tracked-data IDs follow registration order in this class, so
         * END/BEND/RADIUS/ZIGZAG/BOUNCE entries must stay in this order on both sides.
         */
        val END_X: class_2940<Float> = class_2945.method_12791(SpellBeamEntity::class.java, class_2943.field_13320)
        val END_Y: class_2940<Float> = class_2945.method_12791(SpellBeamEntity::class.java, class_2943.field_13320)
        val END_Z: class_2940<Float> = class_2945.method_12791(SpellBeamEntity::class.java, class_2943.field_13320)
        val BEND_X: class_2940<Float> = class_2945.method_12791(SpellBeamEntity::class.java, class_2943.field_13320)
        val BEND_Y: class_2940<Float> = class_2945.method_12791(SpellBeamEntity::class.java, class_2943.field_13320)
        val BEND_Z: class_2940<Float> = class_2945.method_12791(SpellBeamEntity::class.java, class_2943.field_13320)
        val RADIUS: class_2940<Float> = class_2945.method_12791(SpellBeamEntity::class.java, class_2943.field_13320)
        val ZIGZAG: class_2940<Byte> = class_2945.method_12791(SpellBeamEntity::class.java, class_2943.field_13319)
        val BOUNCE_COUNT: class_2940<Byte> = class_2945.method_12791(SpellBeamEntity::class.java, class_2943.field_13319)

        const val MAX_BOUNCES = 3
        /**
         * One slot triple per possible bounce; MAX_BOUNCES bounds both the budget clamp and the
         * slot count.
         */
        val BOUNCE_X: List<class_2940<Float>> = List(MAX_BOUNCES) {
            class_2945.method_12791(
                SpellBeamEntity::class.java,
                class_2943.field_13320
            )
        }
        val BOUNCE_Y: List<class_2940<Float>> = List(MAX_BOUNCES) {
            class_2945.method_12791(
                SpellBeamEntity::class.java,
                class_2943.field_13320
            )
        }
        val BOUNCE_Z: List<class_2940<Float>> = List(MAX_BOUNCES) {
            class_2945.method_12791(
                SpellBeamEntity::class.java,
                class_2943.field_13320
            )
        }

        /**
         * The muzzle sits 0.35 blocks below the eye. The crosshair ray still starts at the eye.
         */
        private const val MUZZLE_DROP = 0.35

        // Fraction of the flight spent growing out / fading back.
        private const val GROW = 0.18
        private const val FADE = 0.24

        // Per-tick velocity damping of the end and bend springs.
        private const val DAMPING = 0.74
        private const val BEND_DAMPING = 0.8

        // How far past the visible end the wall-normal probe reaches.
        private const val PROBE_OVERSHOOT = 0.5

        /** Polyline samples used for clipping and hit tests. */
        const val HIT_SAMPLES = 12
        /** Most cells a block-ignoring beam sniffs per pass. */
        const val SNIFF_PHANTOM_MAX = 6
        /** Cells probed past the visible end of a beam that stops at walls. */
        const val SNIFF_BEAM_DEPTH = 4
        /** The first cubic control point sits this far along the straight muzzle->end chord. */
        const val BEZIER_C1_ON_STRAIGHT = 0.28
        /** Triangle-wave cycles of the zigzag over the full beam. */
        const val ZIGZAG_WAVES = 5.0
        /** Spell flag holding the zigzag amplitude in blocks. */
        const val BEAM_ZIGZAG_FLAG = "beam.zigzag"

        /** The beam's path as a polyline of `steps + 1` points: a triangle-wave zigzag across the
         *  straight chord when [zigzagAmp] is set, otherwise a cubic Bezier through [bend].
         *  Shared by clipping and hit tests. */
        fun samplePath(from: class_243, bend: class_243, to: class_243, zigzagAmp: Float, steps: Int): List<class_243> {
            val out = ArrayList<class_243>(steps + 1)
            if (zigzagAmp > 0.001f) {
                // Zigzag sideways, perpendicular to the chord and the vertical.
                val chord = to.method_1020(from)
                // The side axis is the chord crossed with up. A vertical chord has no such axis,
                // so world X is used.
                val cross = chord.method_1036(class_243(0.0, 1.0, 0.0))
                val side = if (cross.method_1027() < 1e-6) class_243(1.0, 0.0, 0.0) else cross.method_1029()
                val cycles = ZIGZAG_WAVES

                for (i in 0..steps) {
                    val t = i.toDouble() / steps
                    val base = from.method_1019(chord.method_1021(t))
                    val phase = t * cycles
                    // Triangle wave in [-1, 1]: a fractional phase of 0 gives 1, 0.25 gives 0, and
                    // 0.5 gives -1. ZIGZAG_WAVES cycles span the chord.
                    val tri = abs((phase - kotlin.math.floor(phase)) * 2.0 - 1.0) * 2.0 - 1.0
                    // The wave ramps in over the first sixth and out over the last, so both ends
                    // meet the chord exactly; t=0.1 gives 0.6.
                    val fade = (t * 6.0).coerceIn(0.0, 1.0) * ((1.0 - t) * 6.0).coerceIn(0.0, 1.0)
                    out.add(base.method_1019(side.method_1021(tri * zigzagAmp * fade)))
                }
                return out
            }
            for (i in 0..steps) {
                val t = i.toDouble() / steps
                val u = 1.0 - t
                val u2 = u * u
                val u3 = u2 * u
                val t2 = t * t
                val t3 = t2 * t
                val a = 3.0 * u2 * t
                val b = 3.0 * u * t2
                // The first control point sits on the straight chord and the second is the bend,
                // so the curve leaves the muzzle aimed at the end.
                val c1x = from.field_1352 + (to.field_1352 - from.field_1352) * BEZIER_C1_ON_STRAIGHT
                val c1y = from.field_1351 + (to.field_1351 - from.field_1351) * BEZIER_C1_ON_STRAIGHT
                val c1z = from.field_1350 + (to.field_1350 - from.field_1350) * BEZIER_C1_ON_STRAIGHT
                out.add(
                    class_243(
                        u3 * from.field_1352 + a * c1x + b * bend.field_1352 + t3 * to.field_1352,
                        u3 * from.field_1351 + a * c1y + b * bend.field_1351 + t3 * to.field_1351,
                        u3 * from.field_1350 + a * c1z + b * bend.field_1350 + t3 * to.field_1350
                    )
                )
            }
            return out
        }
        /**
         * This is a quadratic Bezier, separate from the cubic path samplePath uses for clipping
         * and hits.
         */
        fun bezier(a: class_243, b: class_243, c: class_243, t: Double): class_243 {
            val u = 1.0 - t
            return class_243(
                u * u * a.field_1352 + 2.0 * u * t * b.field_1352 + t * t * c.field_1352,
                u * u * a.field_1351 + 2.0 * u * t * b.field_1351 + t * t * c.field_1351,
                u * u * a.field_1350 + 2.0 * u * t * b.field_1350 + t * t * c.field_1350,
            )
        }
        fun sampleCurve(a: class_243, b: class_243, c: class_243, steps: Int): List<class_243> =
            (0..steps).map { bezier(a, b, c, it.toDouble() / steps) }

        /** Shortest distance from [p] to the segment from [a] to [b]. */
        private fun distanceToSegment(a: class_243, b: class_243, p: class_243): Double {
            val ab = b.method_1020(a)
            val lenSqr = ab.method_1027()
            if (lenSqr < 1e-6) return p.method_1022(a)
            val t = (p.method_1020(a).method_1026(ab) / lenSqr).coerceIn(0.0, 1.0)
            return p.method_1022(a.method_1019(ab.method_1021(t)))
        }

        /** Shortest distance from [p] to a polyline. */
        fun distanceToPolyline(points: List<class_243>, p: class_243): Double {
            // With fewer than two points there are no segments, and the result is
            // Double.MAX_VALUE, so nothing counts as near.
            var best = Double.MAX_VALUE
            for (i in 0 until points.size - 1) {
                val d = distanceToSegment(points[i], points[i + 1], p)
                if (d < best) best = d
            }
            return best
        }

        /** AABB around a polyline for a cheap entity query. */
        fun curveBounds(points: List<class_243>): class_238 {
            // An empty list yields an inverted box that matches nothing.
            var minX = Double.MAX_VALUE
            var minY = Double.MAX_VALUE
            var minZ = Double.MAX_VALUE
            var maxX = -Double.MAX_VALUE
            var maxY = -Double.MAX_VALUE
            var maxZ = -Double.MAX_VALUE
            for (p in points) {
                if (p.field_1352 < minX) minX = p.field_1352
                if (p.field_1352 > maxX) maxX = p.field_1352
                if (p.field_1351 < minY) minY = p.field_1351
                if (p.field_1351 > maxY) maxY = p.field_1351
                if (p.field_1350 < minZ) minZ = p.field_1350
                if (p.field_1350 > maxZ) maxZ = p.field_1350
            }
            return class_238(minX, minY, minZ, maxX, maxY, maxZ)
        }

        /** Reach envelope over the flight: quick growth, plateau, then a fade back. */
        fun lengthEnvelope(phase: Double): Double = when {
            // Ease-out cubic: at phase 0.09, half of GROW, reach is 1 - 0.5^3 = 0.875.
            phase < GROW -> 1.0 - (1.0 - (phase / GROW).coerceIn(0.0, 1.0)).let { it * it * it }
            // 0.76 is where the fade starts, equal to 1 - FADE. At phase 0.88 reach is
            // (0.12/0.24)^2 = 0.25.
            phase > 0.76 -> (((1.0 - phase) / FADE).coerceIn(0.0, 1.0)).let { it * it }
            else -> 1.0
        }

        /** Thickness over the flight: the length envelope with a short bloom at the start. */
        fun radiusEnvelope(phase: Double): Double {
            val base = lengthEnvelope(phase)
            // The bloom peaks at 1.35x at phase 0.18, where the length envelope has just reached
            // 1.
            val bloom = if (phase < 0.36) 1.0 + 0.35 * sin((phase / 0.36).coerceIn(0.0, 1.0) * PI) else 1.0
            return base * bloom
        }
    }
}
