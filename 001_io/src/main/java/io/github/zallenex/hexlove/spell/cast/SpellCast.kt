package io.github.zallenex.hexlove.spell.cast

import at.petrak.hexcasting.common.particles.ConjureParticleOptions

import io.github.zallenex.hexlove.codex.ThreadCodex
import io.github.zallenex.hexlove.entity.spell.AreaKind
import io.github.zallenex.hexlove.entity.spell.SpellAreaEntity
import io.github.zallenex.hexlove.entity.spell.SpellAuraEntity
import io.github.zallenex.hexlove.entity.spell.SpellBeamEntity
import io.github.zallenex.hexlove.entity.spell.SpellBoltEntity
import io.github.zallenex.hexlove.entity.spell.SpellTouchEntity
import io.github.zallenex.hexlove.registry.HexloveEntities
import io.github.zallenex.hexlove.soul.LaudanumBank
import io.github.zallenex.hexlove.spell.Spell
import io.github.zallenex.hexlove.spell.SpellCtx
import io.github.zallenex.hexlove.spell.SpellForm
import io.github.zallenex.hexlove.spell.SpellShape
import io.github.zallenex.hexlove.spell.SpellStats

import net.minecraft.class_1299
import net.minecraft.class_1306
import net.minecraft.class_1309
import net.minecraft.class_1657
import net.minecraft.class_238
import net.minecraft.class_239
import net.minecraft.class_243
import net.minecraft.class_3218
import net.minecraft.class_3222
import net.minecraft.class_3959
import net.minecraft.class_3965

/** Server-side casting: pays for a spell, then spawns the entities its form calls for and plays
 *  the cast sounds. */
object SpellCast {
    const val RAIN_HEIGHT = 7.0
    /** Flag a hook sets when it replaces the default bolt fan. */
    const val HOGLIN_SUPPRESS_DEFAULT_BOLT = "hoglin.suppress_default_bolt"
    const val CHARGED_FLAG = "charged"

    fun cast(level: class_3218, caster: class_3222, spell: Spell, charged: Boolean): Boolean {
        val stats = spell.stats()
        // Merchant stacks discount the debt; creative casters pay nothing.
        val stacks = MerchantDiscount.stacks(caster)
        val debt = debtFor(stats.cost, stacks)
        // Payment comes first: if it fails, nothing else runs, so no discovery, no remembered debt
        // and no stasis. Creative casters short-circuit and spend is never called.
        if (!caster.method_7337() && !LaudanumBank.spend(caster, debt)) return false
        val hasVillager = spell.allThreads.any {
            it.donor.method_12836() == "minecraft" && it.donor.method_12832() == "villager"
        }
        // The debt is remembered even for a creative caster who paid nothing.
        if (hasVillager) MerchantDiscount.rememberLastCast(caster, debt)
        ThreadCodex.discover(caster, spell)
        val muzzle = muzzleOf(caster)
        val aim = aimPoint(caster, stats.range)
        // A stray thread freezes the cast into stasis instead of firing it now.
        if (spell.activeMods().any { it.first.path == "stray" }) {
            // A horse thread records the rider's horizontal speed at the cast moment.
            val hasHorse = spell.allThreads.any { it.donor.method_12832() == "horse" }
            // NaN means "no horse thread"; launchNow only writes the frozen-speed flag for a
            // non-NaN value.
            val frozenSpeed = if (hasHorse) RiderSpeed.horizontal(caster) else Double.NaN
            SpellStasis.freeze(level, caster, spell, charged, stacks, muzzle, aim, frozenSpeed)
            // A frozen cast still reports success, and the debt has already been taken.
            return true
        }
        launchNow(level, caster, spell, charged, muzzle, aim, stacks, precomputedStats = stats)
        return true
    }

    /** Fire a spell from an already-resolved muzzle/aim. [rainAnchor] null re-raycasts to the
     *  ground; [freezeAnchor] pins later muzzle/aim lookups to the given points; a non-NaN
     *  [frozenRiderSpeed] is stored as the "horse.frozen_speed" flag. */
    fun launchNow(
        level: class_3218, caster: class_3222, spell: Spell, charged: Boolean,
        muzzle: class_243, aim: class_243, merchantStacks: Int,
        auraAnchor: class_243 = caster.method_19538(),
        rainAnchor: class_243? = null,
        freezeAnchor: Boolean = false,
        frozenRiderSpeed: Double = Double.NaN,
        precomputedStats: SpellStats? = null,
    ) {
        val stats = precomputedStats ?: spell.stats()
        // The ground raycast runs for every form, not just RAIN.
        val effectiveRainAnchor = rainAnchor ?: raycastToGround(caster, stats.range)
        val ctx = SpellCtx(level, caster, spell, stats)
        // The overrides are set before any hook runs, so hooks, touchStrike and spawnExtraBolt all
        // see the pinned points.
        if (freezeAnchor) { ctx.overrideMuzzle = muzzle; ctx.overrideAim = aim }
        if (!frozenRiderSpeed.isNaN()) ctx.flags["horse.frozen_speed"] = frozenRiderSpeed
        if (charged) ctx.setFlag(CHARGED_FLAG)
        // Each active mod's thread scale is exposed to hooks as "scale:<mod path>".
        spell.activeMods().forEach { (mod, thread) -> ctx.setFlag("scale:${mod.path}", thread.scale) }
        // onCast hooks run before the form dispatch, so a hook can set
        // HOGLIN_SUPPRESS_DEFAULT_BOLT or "touch.through_blocks" and change what is spawned below.
        spell.fireHooks(ctx) { it.onCast(ctx) }
        val core = SpellFx.castCore(ctx)
        val shell = SpellFx.castShell(ctx)
        val trailMask = SpellFx.trailMask(ctx)
        val shape = SpellFx.shapeOf(spell)
        when (spell.form) {
            SpellForm.BOLT -> if (!ctx.flag(HOGLIN_SUPPRESS_DEFAULT_BOLT)) fanFrom(ctx, muzzle, aim) { dir ->
                val e = newBolt(level, caster, ctx, core, shell, trailMask, shape)
                e.method_5814(muzzle.field_1352, muzzle.field_1351, muzzle.field_1350)
                e.method_18799(dir.method_1021(ctx.stats.speed))
                level.method_8649(e) }
            SpellForm.TOUCH -> {
                val eyeMuzzle = ctx.overrideMuzzle ?: caster.method_33571()
                val eyeAim = ctx.overrideAim ?: aimPoint(caster, ctx.stats.range)
                // TOUCH aims from the eye, while the muzzle is only used for knockback and the
                // visual.
                fanFrom(ctx, eyeMuzzle, eyeAim) { dir ->
                    touchStrike(ctx, muzzle, dir, core, shell, trailMask, shape)
                }
            }
            SpellForm.BEAM -> {
                val e = SpellBeamEntity(HexloveEntities.SPELL_BEAM.value as class_1299<SpellBeamEntity>, level)
                e.method_5814(muzzle.field_1352, muzzle.field_1351, muzzle.field_1350); e.setOwner(caster)
                e.publish(ctx, core, shell, trailMask, shape); level.method_8649(e) }
            SpellForm.AURA -> {
                val e = SpellAuraEntity(HexloveEntities.SPELL_AURA.value as class_1299<SpellAuraEntity>, level)
                e.method_5814(auraAnchor.field_1352, auraAnchor.field_1351, auraAnchor.field_1350); e.setOwner(caster)
                e.publish(ctx, core, shell, trailMask, shape); level.method_8649(e) }
            SpellForm.RAIN -> {
                // Rain cloud at the ground anchor: lifetime from duration (seconds -> ticks),
                // pulse period from tick rate, source count clamped to 1..16.
                val e = SpellAreaEntity(HexloveEntities.SPELL_AREA.value as class_1299<SpellAreaEntity>, level)
                // For example, a duration of 2.5 seconds gives 50 ticks.
                val lifetime = (ctx.stats.duration * 20).toInt()
                // For example, a tickRate of 4 gives a period of 5 ticks. Any tickRate above 20
                // truncates to 0 and is raised to 1.
                val period = Math.max(1, (20.0 / ctx.stats.tickRate).toInt())
                e.initArea(AreaKind.RAIN_CLOUD.ordinal, effectiveRainAnchor, ctx.stats.width, lifetime, period)
                e.markRainSource(ctx.stats.count.coerceIn(1, 16))
                e.setOwner(caster); e.rememberCast(ctx)
                e.publish(ctx, core, shell, trailMask, shape)
                level.method_8649(e)
            }
            else -> Unit
        }
        // Launch burst, cast sound, the core's signature, then one signature per mod.
        SpellFx.burst(level, muzzle, core, 6, 0.15)
        SpellSounds.playCast(level, muzzle, spell.form)
        SpellSounds.playCoreSig(level, muzzle, spell.core.donor)
        spell.mods.forEachIndexed { i, m ->
            SpellSounds.playModSig(level, muzzle, m.donor, i)
        }
    }

    /** Spawn one additional bolt from the muzzle toward the aim point (override points when the
     *  cast was frozen), with its own burst and cast sound. Does nothing if the caster is dead. */
    fun spawnExtraBolt(ctx: SpellCtx) {
        val level = ctx.level
        val caster = ctx.caster
        if (!caster.method_5805()) return
        val core = SpellFx.castCore(ctx)
        val shell = SpellFx.castShell(ctx)
        val trailMask = SpellFx.trailMask(ctx)
        val shape = SpellFx.shapeOf(ctx.spell)
        val muzzle = ctx.overrideMuzzle ?: muzzleOf(caster)
        val aim = ctx.overrideAim ?: aimPoint(caster, ctx.stats.range)
        val sub = aim.method_1020(muzzle)
        // When aim and muzzle nearly coincide (squared length at most 1e-6), the raw look vector
        // is used instead.
        val dir = if (sub.method_1027() > 1.0e-6) sub.method_1029() else caster.method_5720()
        val e = newBolt(level, caster, ctx, core, shell, trailMask, shape)
        e.method_5814(muzzle.field_1352, muzzle.field_1351, muzzle.field_1350)
        e.method_18799(dir.method_1021(ctx.stats.speed))
        level.method_8649(e)
        SpellFx.burst(level, muzzle, core, 3, 0.12)
        SpellSounds.playCast(level, muzzle, SpellForm.BOLT)
    }

    // Fans ctx.stats.count (1..12) directions evenly across stats.spread degrees of yaw.
    private fun fanFrom(ctx: SpellCtx, muzzle: class_243, aim: class_243, spawn: (class_243) -> Unit) {
        val n = ctx.stats.count.coerceIn(1, 12)
        val sub = aim.method_1020(muzzle)
        val base = if (sub.method_1027() > 1.0e-6) sub.method_1029() else ctx.caster.method_5720()
        // A single direction returns early, which also keeps n - 1 from being zero in the step.
        if (n == 1) { spawn(base); return }
        // The fan covers the full spread from end to end. For example, spread 30 with n 3 gives
        // step 15, start -15, and yaws of -15, 0 and 15.
        val step = ctx.stats.spread / (n - 1)
        val start = -ctx.stats.spread / 2.0
        for (i in 0 until n) spawn(rotateYaw(base, start + step * i))
    }

    /** Caster muzzle: in front of the body at hand height, offset to the caster's main-arm side,
     *  nudged a little along the look ray. */
    fun muzzleOf(caster: class_1657): class_243 {
        val look = caster.method_5720()
        val flat = class_243(look.field_1352, 0.0, look.field_1350)
        // When looking straight up or down, the flattened look is zero, so forward falls back to
        // +Z.
        val fwd = if (flat.method_1027() > 1.0e-6) flat.method_1029() else class_243(0.0, 0.0, 1.0)
        // The cross product of forward with up gives a horizontal side vector; hand flips its
        // sign.
        val side = fwd.method_1036(class_243(0.0, 1.0, 0.0)).method_1029()
        val hand = if (caster.method_6068() == class_1306.field_6183) 1.0 else -1.0
        // The height is 0.78 times method_5751, then 0.55 forward, 0.32 sideways and 0.2 along the
        // look ray.
        return caster.method_19538().method_1031(0.0, caster.method_5751() * 0.78, 0.0)
            .method_1019(fwd.method_1021(0.55)).method_1019(side.method_1021(0.32 * hand))
            .method_1019(look.method_1021(0.2))
    }

    /** Resolved aim endpoint for a spell — caster eye forward to the first block (else the range
     *  cap). */
    fun aimPointOf(caster: class_1657, range: Double): class_243 = aimPoint(caster, range)

    /** Spawn one published spell bolt at `from` moving at `velocity`. A `damageScale` other than
     *  1.0 marks the bolt as a scaled pellet. Returns the spawned bolt. */
    fun spawnBolt(
        ctx: SpellCtx, from: class_243, velocity: class_243,
        coreColour: Int, shellColour: Int, trailMask: Int, shape: SpellShape,
        damageScale: Double = 1.0,
    ): SpellBoltEntity {
        val level = ctx.level
        val e = newBolt(level, ctx.caster, ctx, coreColour, shellColour, trailMask, shape)
        e.method_5814(from.field_1352, from.field_1351, from.field_1350)
        e.method_18799(velocity)
        // A scale of exactly 1.0 leaves the bolt unmarked.
        if (damageScale != 1.0) e.markPelletScale(damageScale)
        level.method_8649(e)
        return e
    }

    /** Block raycast from the eye along the look ray, else the range cap. */
    private fun aimPoint(caster: class_1657, range: Double): class_243 {
        val eye = caster.method_33571()
        val reach = eye.method_1019(caster.method_5720().method_1021(range))
        val hit = caster.method_37908().method_17742(class_3959(eye, reach, class_3959.class_3960.field_17558,
            class_3959.class_242.field_1348, caster))
        // Only a block hit shortens the aim; any other result falls back to the full reach point.
        if (hit.method_17783() == class_239.class_240.field_1332) return hit.method_17784()
        return reach
    }

    /** TOUCH form, server-side: strikes the nearest living entity inside a tube of [width] radius
     *  along the reach ray, stopped by the first block unless "touch.through_blocks" is set.
     *  Spectators and invulnerable players are skipped. A miss records the end point and block. */
    private fun touchStrike(ctx: SpellCtx, muzzle: class_243, dir: class_243, core: Int, shell: Int,
                            trailMask: Int, shape: SpellShape
    ) {
        val caster = ctx.caster
        val level = ctx.level
        val range = ctx.stats.range
        val eye = ctx.overrideMuzzle ?: caster.method_33571()
        val end = eye.method_1019(dir.method_1021(range))
        val throughBlocks = ctx.flag("touch.through_blocks")
        // With through_blocks set there is no block raycast, so the limit is the full end point
        // and the spider anchor never triggers.
        val hitBlock: class_3965? = if (throughBlocks) null
        else level.method_17742(class_3959(eye, end, class_3959.class_3960.field_17558,
            class_3959.class_242.field_1348, caster))
            .takeIf { it.method_17783() == class_239.class_240.field_1332 }
        val limit = hitBlock?.method_17784() ?: end
        val hasSpider = ctx.spell.allThreads.any { it.donor.method_12832() == "spider" }
        // A minimum radius of 0.35 keeps a zero-width TOUCH able to hit.
        val width = ctx.stats.width.coerceAtLeast(0.35)
        // The inflated box is only the broad phase; the filter measures the entity centre against
        // the segment, allowing the width plus half the entity's width.
        val whiff = class_238(eye, limit).method_1014(width)
        val target = level.method_8390(
            class_1309::class.java, whiff
        ) { e ->
            e !== caster && e.method_5805() &&
                (e !is class_1657 || (!e.method_7325() && !e.method_31549().field_7480)) &&
                distanceToSegment(eye, limit,
                    e.method_19538().method_1031(0.0, e.method_17682() * 0.5, 0.0)) <= width + e.method_17681() * 0.5
        }
            .minByOrNull { it.method_19538().method_1025(eye) }
        ctx.motile = null
        if (target != null) {
            ctx.target = target
            ctx.point = target.method_19538().method_1031(0.0, target.method_17682() * 0.5, 0.0)
            // Damage is set before onHit so hooks can rescale it before hurt applies it.
            ctx.damage = ctx.stats.potency * SpellForm.TOUCH.potencyMultiplier
            ctx.everHit = true
            // Hooks may adjust ctx.damage before it is applied.
            ctx.spell.fireHooks(ctx) { it.onHit(ctx) }
            SpellImpact.hurt(ctx, target, ctx.damage)
            SpellImpact.knock(ctx, target, muzzle, ctx.stats.knockback)
        } else {
            ctx.target = null
            ctx.point = limit
            // hitBlock is only recorded on a miss; a hit leaves the previous value.
            ctx.hitBlock = hitBlock?.method_17777()
            SpellSounds.playEnd(level, limit, SpellForm.TOUCH)
        }
        spawnTouchVisual(ctx, muzzle, ctx.point, target != null, core, shell, trailMask, shape)
        // The spider handling runs whether or not an entity was struck, after the visual and
        // before onEnd.
        if (hasSpider) applySpiderTouch(ctx, hitBlock)
        ctx.spell.fireHooks(ctx) { it.onEnd(ctx) }
    }

    /** Spider thread on TOUCH: a wall hit places a spider anchor, or consumes an existing one. */
    private fun applySpiderTouch(ctx: SpellCtx, hit: class_3965?) {
        val caster = ctx.caster
        val bound = SpellSpiderAnchor.active(caster)
        // Without a block hit, spider touch does nothing, even if an anchor is active.
        if (hit == null) return
        val normal = hit.method_17780().method_10163()
        // Pushing the point 0.03 along the face normal keeps the anchor just outside the block.
        val exact = hit.method_17784().method_1031(normal.method_10263() * 0.03, normal.method_10264() * 0.03,
            normal.method_10260() * 0.03)
        // With an anchor already active, try to consume it; if that fails, place a new one.
        if (bound != null) {
            if (SpellSpiderAnchor.consumeInto(caster, exact)) return
            SpellSpiderAnchor.place(caster, exact)
        } else {
            SpellSpiderAnchor.place(caster, exact)
            // Ring of particles on the wall face where the anchor was placed.
            val server = ctx.level as? class_3218 ?: return
            for (i in 0 until 12) {
                // Twelve steps of pi/6 make a full circle of radius 0.4.
                val ang = i * (Math.PI / 6.0)
                val r = 0.4
                val ox = Math.cos(ang) * r
                val oy = Math.sin(ang) * r
                server.method_14199(ConjureParticleOptions(0xFFFFFF),
                    exact.field_1352 + normal.method_10263() * 0.02, exact.field_1351,
                    exact.field_1350 + normal.method_10260() * 0.02,
                    1, ox, oy, 0.0, 0.02)
            }
        }
    }

    /** Spawns the visual entity for a TOUCH release from [muzzle] to [endPoint]. */
    private fun spawnTouchVisual(
        ctx: SpellCtx, muzzle: class_243, endPoint: class_243, hit: Boolean,
        core: Int, shell: Int, trailMask: Int, shape: SpellShape
    ) {
        val level = ctx.level as? class_3218 ?: return
        val e = SpellTouchEntity(HexloveEntities.SPELL_TOUCH.value as class_1299<SpellTouchEntity>, level)
        e.setOwner(ctx.caster)
        // With an override muzzle (frozen cast) the visual is not tied to the caster.
        val castVisualCaster = if (ctx.overrideMuzzle == null) ctx.caster else null
        e.initTouch(castVisualCaster, muzzle, endPoint, hit)
        e.publish(ctx, core, shell, trailMask, shape)
        level.method_8649(e)
    }

    /** Fresh published bolt owned by the caster; not yet positioned or spawned. */
    private fun newBolt(
        level: class_3218, caster: class_3222, ctx: SpellCtx,
        core: Int, shell: Int, trailMask: Int, shape: SpellShape
    ): SpellBoltEntity {
        val e = SpellBoltEntity(HexloveEntities.SPELL_BOLT.value as class_1299<SpellBoltEntity>, level)
        e.setOwner(caster)
        e.publish(ctx, core, shell, trailMask, shape)
        return e
    }

    /** Laudanum debt for a cast: 1000 per cost point, minus 500 per merchant stack, never below
     *  1000 (0 when the cost is not positive). */
    fun debtFor(baseCost: Int, merchantStacks: Int): Int {
        if (baseCost <= 0) return 0
        // For example, cost 3 with 2 stacks gives 3000 - 1000 = 2000. A cost of 1 is always 1000,
        // however many stacks there are.
        val base = baseCost * 1000
        val discount = merchantStacks * 500
        return (base - discount).coerceAtLeast(1000)
    }

    /** Outline raycast from the eye along the look ray; returns the hit location, or the range
     *  cap when nothing is hit. */
    fun raycastToGround(caster: class_3222, range: Double): class_243 {
        val eye = caster.method_33571()
        val reach = eye.method_1019(caster.method_5720().method_1021(range))
        val clip = class_3959(eye, reach, class_3959.class_3960.field_17559,
            class_3959.class_242.field_1348, caster)
        return caster.method_37908().method_17742(clip).method_17784()
    }

    /** Rotate a vector about the world vertical axis (fan spread). */
    internal fun rotateYaw(v: class_243, degrees: Double): class_243 {
        val r = Math.toRadians(degrees)
        val cos = Math.cos(r); val sin = Math.sin(r)
        // This is a rotation in the x-z plane with y kept. For example, (1,0,0) rotated 90 degrees
        // gives (0,0,1).
        return class_243(v.field_1352 * cos - v.field_1350 * sin, v.field_1351, v.field_1352 * sin + v.field_1350 * cos)
    }

    /** Shortest distance from `p` to the segment a→b. */
    private fun distanceToSegment(a: class_243, b: class_243, p: class_243): Double {
        val ab = b.method_1020(a)
        val lenSq = ab.method_1027()
        // A near-zero segment is treated as the single point a.
        if (lenSq < 1.0e-6) return p.method_1022(a)
        // Clamping t makes points beyond either end measure to that endpoint.
        val t = (p.method_1020(a).method_1026(ab) / lenSq).coerceIn(0.0, 1.0)
        return p.method_1022(a.method_1019(ab.method_1021(t)))
    }
}
