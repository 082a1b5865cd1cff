/*
 * Registers the tier-2 thread mods under string keys, returns them through all(), and holds the
 * helpers their hooks share: cat bounce chains, wolf charge claims, horse speed scaling with
 * colour tints, target searches and particle bursts. Most helpers read and write the per-cast
 * SpellCtx. Its flags map carries state between hooks, such as wolf claims, horse base stats and
 * colours, and the gale cue. Body-form wolf state lives on a motile's own flags instead. The cat
 * chain runs through SpellSchedule: each scheduled task lands a hit and then schedules the next
 * hop with one fewer remaining.
 */
package io.github.zallenex.hexlove.spell.mods

import at.petrak.hexcasting.common.particles.ConjureParticleOptions
import io.github.zallenex.hexlove.entity.spell.AbstractSpellEntity
import io.github.zallenex.hexlove.entity.spell.SpellCatBounceEntity
import io.github.zallenex.hexlove.entity.spell.SpellParasiteEntity
import io.github.zallenex.hexlove.networking.MerchantDiscountSync
import io.github.zallenex.hexlove.registry.HexloveEntities
import io.github.zallenex.hexlove.registry.HexloveSounds
import io.github.zallenex.hexlove.spell.Motile
import io.github.zallenex.hexlove.spell.SpellCtx
import io.github.zallenex.hexlove.spell.SpellForm
import io.github.zallenex.hexlove.spell.ThreadMod
import io.github.zallenex.hexlove.spell.mod
import io.github.zallenex.hexlove.spell.cast.CasterMemory
import io.github.zallenex.hexlove.spell.cast.MerchantDiscount
import io.github.zallenex.hexlove.spell.cast.RiderSpeed
import io.github.zallenex.hexlove.spell.cast.SpellFrighten
import io.github.zallenex.hexlove.spell.cast.SpellFx
import io.github.zallenex.hexlove.spell.cast.SpellImpact
import io.github.zallenex.hexlove.spell.cast.SpellSchedule
import net.minecraft.class_1299
import net.minecraft.class_1309
import net.minecraft.class_1548
import net.minecraft.class_1593
import net.minecraft.class_238
import net.minecraft.class_2398
import net.minecraft.class_243
import net.minecraft.class_3222
import net.minecraft.class_3419

/**
 * The tier-2 thread mods and the helpers their hooks share.
 */
object ModsT2 {

    private val VILLAGER = mod("villager", VillagerSpell)

    private const val VILLAGER_MISS_PENALTY = 4

    private const val VILLAGER_AOE_CAP = 4

    private val CAT = mod("cat", ModsT2Cat)

    private val WOLF = mod("wolf", WolfSpell)

    private const val MARK_STRIKE_BONUS = 3.0

    private val HORSE = mod("horse", HorseSpec)

    private val DONKEY = mod("donkey", ModsT2Donkey)

    private val RABBIT = mod("rabbit", ModsT2RabbitSpec)

    private val RABBIT_GROUND_BOUNCES = 3.0

    private val BAT = mod("bat", ModsT2Bat)

    private val SQUID = mod("squid", ModsT2SquidSpec)

    private val COD = mod("cod", ModsT2Cod)

    private val SALMON = mod("salmon", ModsT2SalmonSpec)

    private val HUSK = mod("husk", HuskSpec)

    private const val HUSK_DESICCATION_TICKS = 120

    const val HUSK_FEAST_HUNGER_MIN = 1

    const val HUSK_FEAST_HUNGER_MAX = 4

    const val FEAST_SATURATION_MOD: Float = 0.6f

    private val DROWNED = mod("drowned", DrownedSpec)

    private val CAVE_SPIDER = mod("cave_spider", ModsT2CaveSpider)

    private val SLIME = mod("slime", ModsT2SlimeSpec)

    private val ENDERMAN = mod("enderman", EndermanSpec)

    private val SILVERFISH = mod("silverfish", ModsT2SilverfishSpec)

    private val PHANTOM = mod("phantom", ModsT2PhantomSpec)

    private val ENDERMITE = mod("endermite", EndermiteSpec)

    private const val ENDERMITE_MARK_TICKS = 80

    private val ZOMBIE_VILLAGER = mod("zombie_villager", ZombieVillagerSpell)

    private val CAT_BOUNCE_FRACTION = 0.429

    private val CAT_BOUNCE_COUNT = 4

    /**
     * Used for both the query box (side 8.0) and the distance check in findNearestOtherLiving, so
     * the box's corners are trimmed to a radius of 4.0.
     */
    private const val CAT_HOP_RADIUS = 4.0

    /**
     * Serves as both the projectile's flight duration and the delay of the scheduled hit, so the
     * visual lands when the damage does; a jump in place waits CAT_JUMP_DELAY_TICKS instead.
     */
    private const val CAT_ARC_DELAY_TICKS = 10

    private const val CAT_JUMP_DELAY_TICKS = 14

    private const val CAT_JUMP_HEIGHT = 0.5

    /**
     * Both scare durations go to SpellFrighten.apply from catScareIfNeeded.
     */
    private const val CREEPER_SCARE_TICKS = 100

    private const val PHANTOM_SCARE_TICKS = 100

    /**
     * Cast keys live in ctx flags for RAIN, BEAM and AURA forms; body keys live on each motile's
     * flags for BOLT and TOUCH.
     */
    private const val WOLF_CAST_CLAIM = "wolf.cast.claim"

    private const val WOLF_CAST_RELEASED = "wolf.cast.released"

    private const val WOLF_BODY_CLAIM = "wolf.claim"

    private const val WOLF_BODY_RELEASED = "wolf.released"

    private const val WOLF_SETTER = "wolf.setter"

    /**
     * Keys in ctx.flags holding the unscaled stats and colours that horseApply scales from; a stat
     * is rewritten only when its key is present.
     */
    private const val HORSE_BASE_POTENCY = "horse.base.potency"

    private const val HORSE_BASE_SPEED = "horse.base.speed"

    private const val HORSE_BASE_KNOCKBACK = "horse.base.knockback"

    private const val HORSE_BASE_CORE = "horse.base.core"

    private const val HORSE_BASE_SHELL = "horse.base.shell"

    private const val HORSE_KICKED = "horse.kicked"

    private const val HORSE_CUED = "horse.cued"

    /**
     * Speed ladder for horseMultiplier: at or below 0.22 gives 1.0, from 0.22 to 0.28 it ramps to
     * 1.3, from 0.28 to 0.9 it ramps to 2.5, and it stays at 2.5 above that.
     */
    private const val HORSE_WALK_SPEED = 0.22

    private const val HORSE_SPRINT_SPEED = 0.28

    private const val HORSE_TOP_SPEED = 0.9

    private const val HORSE_SPRINT_MUL = 1.3

    private const val HORSE_MAX_MUL = 2.5

    /**
     * In the sprint band the multiplier reaches 1.25 at k ≈ 0.833, which is a speed of about 0.27.
     */
    private const val HORSE_CHARGE_THRESHOLD = 1.25

    /**
     * Share of the potency gain given to speed: with a gain of 1.5, speed becomes base × 1.825.
     */
    private const val HORSE_SPEED_SHARE = 0.55

    private const val HORSE_DROP_SPEED_SHARE = 0.35

    private const val HORSE_RAIN_TILT = 0.45

    private const val HORSE_KNOCKBACK_SHARE = 1.0

    // Tint ladder for the horse's gallop: dust, then gale, then white.
    private const val HORSE_DUST = 0x8B5A3C

    private const val HORSE_GALE = 0x40E0D0

    private const val HORSE_WHITE = 0xF0FFFF

    internal val RABBIT_GRAVITY = 0.06

    private const val BAT_RADIUS = 2.0

    private const val BAT_STRUCK_FLAG = "bat.struck."

    private const val COD_BEAM_AMPLITUDE = 0.65

    private const val WAVE_FREQ = 1.55

    internal fun syncMerchantStacks(caster: class_3222) {
        MerchantDiscountSync.sync(caster, MerchantDiscount.stacks(caster))
    }

    /**
     * Only the two matched types are frightened, each for 100 ticks; any other victim falls
     * through the when untouched.
     */
    internal fun catScareIfNeeded(ctx: SpellCtx, victim: class_1309) {
        when (victim) {
            is class_1548 -> SpellFrighten.apply(victim, ctx.caster, CREEPER_SCARE_TICKS)
            is class_1593 -> SpellFrighten.apply(victim, ctx.caster, PHANTOM_SCARE_TICKS)
        }
    }

    /**
     * Each call spends one hop from remaining, so remaining = 3 gives at most three hits. With no
     * other target in range, the cat jumps in place and hits the same entity again each time. The
     * guard ends the chain on zero or when current fails method_5805.
     */
    internal fun scheduleCatBounce(ctx: SpellCtx, current: class_1309, perHit: Double, remaining: Int) {
        if (remaining <= 0 || !current.method_5805()) return
        // Arc to the nearest other living in range; with none, jump in place on the current one.
        val target = findNearestOtherLiving(ctx, current, CAT_HOP_RADIUS)
        val bounce = target != null
        val landOn = target ?: current
        val delay = if (bounce) CAT_ARC_DELAY_TICKS else CAT_JUMP_DELAY_TICKS
        if (bounce) spawnCatBounceProjectile(ctx, current, landOn, delay) else spawnCatJumpProjectile(ctx, landOn, delay)
        SpellSchedule.scheduleTask(ctx.level, delay) {
            if (landOn.method_5805()) {
                catBounceHit(ctx, landOn, perHit)
                spawnCatImpactBurst(ctx, landOn)
            }
            // Recursion runs even when the hit was skipped; the guard at the top then stops the
            // chain, because landOn failed method_5805.
            scheduleCatBounce(ctx, landOn, perHit, remaining - 1)
        }
    }

    /**
     * Overwrites the shared ctx target, point and damage before firing onHit hooks.
     * SpellImpact.hurt reads ctx.damage after the hooks run, so a hook can change the final damage
     * away from the damage argument. The scare follows the hurt call.
     */
    internal fun catBounceHit(ctx: SpellCtx, victim: class_1309, damage: Double) {
        ctx.target = victim
        val point = victim.method_19538().method_1031(0.0, victim.method_17682() * 0.5, 0.0)
        ctx.point = point
        ctx.damage = damage
        // With motile cleared, motile-based checks see null: for example, wolfHolds returns false
        // for BOLT and TOUCH during these hits.
        ctx.motile = null
        ctx.everHit = true
        ctx.spell.fireHooks(ctx) { it.onHit(ctx) }
        SpellImpact.hurt(ctx, victim, ctx.damage)
        catScareIfNeeded(ctx, victim)
    }

    internal fun spawnCatImpactBurst(ctx: SpellCtx, victim: class_1309) {
        val point = victim.method_19538().method_1031(0.0, victim.method_17682() * 0.9, 0.0)
        ctx.level.method_14199(class_2398.field_11201, point.field_1352, point.field_1351, point.field_1350, 1, 0.1, 0.05, 0.1, 0.0)
        val conjure = ConjureParticleOptions(0xF7B4D0)
        ctx.level.method_14199(conjure, point.field_1352, point.field_1351, point.field_1350, 4, 0.12, 0.06, 0.12, 0.0)
    }

    /**
     * The arc peak grows with method_1022 between the endpoints: a value of 4 gives 0.6 + 0.32 =
     * 0.92.
     */
    private fun spawnCatBounceProjectile(ctx: SpellCtx, from: class_1309, to: class_1309, duration: Int) {
        val start = from.method_19538().method_1031(0.0, from.method_17682() * 0.9, 0.0)
        val end = to.method_19538().method_1031(0.0, to.method_17682() * 0.9, 0.0)
        val peak = 0.6 + start.method_1022(end) * 0.08
        spawnCatBounceEntity(ctx, start, end, peak, duration)
    }

    /**
     * Start and end are the same point, with a fixed peak of 1.0, so the ball hops up and back
     * down over one entity.
     */
    private fun spawnCatJumpProjectile(ctx: SpellCtx, target: class_1309, duration: Int) {
        val head = target.method_19538().method_1031(0.0, target.method_17682() * 1.05, 0.0)
        spawnCatBounceEntity(ctx, head, head, 1.0, duration)
    }

    /**
     * The owner is set and the flight initialised before method_8649 adds the entity to the level.
     */
    private fun spawnCatBounceEntity(ctx: SpellCtx, start: class_243, end: class_243, peakHeight: Double, duration: Int) {
        val ball = SpellCatBounceEntity(HexloveEntities.SPELL_CAT_BOUNCE.value as class_1299<SpellCatBounceEntity>, ctx.level)
        ball.setOwner(ctx.caster)
        ball.initFlight(start, end, peakHeight, duration)
        ctx.level.method_8649(ball)
    }

    /**
     * The box query is trimmed by method_1022 ≤ radius, and the nearest is picked by method_1025.
     * The caster and the current entity are excluded; the result is null when nothing qualifies.
     */
    private fun findNearestOtherLiving(ctx: SpellCtx, current: class_1309, radius: Double): class_1309? {
        val origin = current.method_19538()
        return ctx.level.method_8390(class_1309::class.java, class_238.method_30048(origin, radius * 2, radius * 2, radius * 2)) { entity ->
            entity.method_5805() && entity !== ctx.caster && entity !== current && entity.method_19538().method_1022(origin) <= radius
        }.minByOrNull { it.method_19538().method_1025(origin) }
    }

    /**
     * With a null motile nothing is recorded. Once set, the flag makes wolfTryClaim refuse that
     * motile.
     */
    internal fun markSetter(ctx: SpellCtx) {
        if (wolfPerCast(ctx)) return // per-cast forms keep their wolf state on the cast, not on a motile
        ctx.motile?.flags?.put(WOLF_SETTER, 1.0)
    }

    private fun wolfIsSetter(motile: Motile?): Boolean = motile?.flags?.containsKey(WOLF_SETTER) == true

    /**
     * As an expression, this when must cover every SpellForm, so a new form will not compile until
     * it is placed here; horseLive uses the same split.
     */
    internal fun wolfPerCast(ctx: SpellCtx): Boolean = when (ctx.spell.form) {
        SpellForm.RAIN, SpellForm.BEAM, SpellForm.AURA -> true
        SpellForm.BOLT, SpellForm.TOUCH -> false
    }

    /**
     * Per-cast forms check the ctx claim flag; body forms check the given motile, and a null
     * motile counts as not holding.
     */
    internal fun wolfHolds(ctx: SpellCtx, motile: Motile?): Boolean =
        if (wolfPerCast(ctx)) ctx.flag(WOLF_CAST_CLAIM) else motile?.flags?.containsKey(WOLF_BODY_CLAIM) == true

    /**
     * The setter check runs before claimCharge, so a setter motile never takes a charge. If
     * claimCharge returns null, no flag is written and the result is false.
     */
    internal fun wolfTryClaim(ctx: SpellCtx, motile: Motile): Boolean {
        if (wolfIsSetter(motile)) return false
        CasterMemory.claimCharge(ctx.caster) ?: return false
        if (wolfPerCast(ctx)) ctx.setFlag(WOLF_CAST_CLAIM) else motile.flags.put(WOLF_BODY_CLAIM, 1.0)
        return true
    }

    /**
     * Acts only on body claims; the released flag makes releaseCharge run at most once per motile,
     * however many times this is called.
     */
    internal fun wolfRelease(ctx: SpellCtx, motile: Motile, struck: Boolean) {
        if (!motile.flags.containsKey(WOLF_BODY_CLAIM)) return
        if (motile.flags.containsKey(WOLF_BODY_RELEASED)) return
        motile.flags.put(WOLF_BODY_RELEASED, 1.0)
        CasterMemory.releaseCharge(ctx.caster, struck)
    }

    internal fun horseLive(ctx: SpellCtx): Boolean = when (ctx.spell.form) {
        SpellForm.RAIN, SpellForm.BEAM, SpellForm.AURA -> true
        SpellForm.BOLT, SpellForm.TOUCH -> false
    }

    // No bonus at walking speed; sprinting ramps to the sprint multiplier, faster riding up to the cap.
    internal fun horseMultiplier(ctx: SpellCtx): Double {
        // A stored horse.frozen_speed flag takes precedence over the live RiderSpeed reading.
        val v = ctx.flags["horse.frozen_speed"] ?: RiderSpeed.horizontal(ctx.caster)
        if (v <= HORSE_WALK_SPEED) return 1.0
        if (v <= HORSE_SPRINT_SPEED) {
            // In the sprint band, 0.25 gives k = 0.5 and a multiplier of 1.15.
            val k = (v - HORSE_WALK_SPEED) / (HORSE_SPRINT_SPEED - HORSE_WALK_SPEED)
            return 1.0 + k * (HORSE_SPRINT_MUL - 1.0)
        }
        // Above sprint speed, 0.5 gives k ≈ 0.355 and a multiplier of about 1.73; k is capped at
        // 1, so the result never exceeds 2.5.
        val k = ((v - HORSE_SPRINT_SPEED) / (HORSE_TOP_SPEED - HORSE_SPRINT_SPEED)).coerceAtMost(1.0)
        return HORSE_SPRINT_MUL + k * (HORSE_MAX_MUL - HORSE_SPRINT_MUL)
    }

    /**
     * The threshold is checked before the cued flag is set, so a slow cast can still cue later.
     * After the first cue, HORSE_CUED keeps the sound to one play per ctx.
     */
    internal fun horseGaleCue(ctx: SpellCtx) {
        if (horseMultiplier(ctx) < HORSE_CHARGE_THRESHOLD) return
        if (ctx.flag(HORSE_CUED)) return
        ctx.setFlag(HORSE_CUED)
        val at = ctx.caster.method_19538()
        ctx.level.method_43128(null, at.field_1352, at.field_1351, at.field_1350, HexloveSounds.SPELL_HOOK_HORSE_GALE.value, class_3419.field_15248, 0.85f, 1.0f)
    }

    /**
     * A multiplier of 1.75 gives gain 0.75 and t 0.5: potency becomes base × 1.75, speed base ×
     * 1.4125, and knockback base + 0.75. Stats are rebuilt from the stored bases on each call, so
     * repeated calls never compound. The colour step is skipped unless both the core and the shell
     * bases are present.
     */
    internal fun horseApply(ctx: SpellCtx) {
        val gain = horseMultiplier(ctx) - 1.0
        val t = gain / (HORSE_MAX_MUL - 1.0)
        ctx.flags[HORSE_BASE_POTENCY]?.let { ctx.stats.potency = it * (1.0 + gain) }
        ctx.flags[HORSE_BASE_SPEED]?.let { ctx.stats.speed = it * (1.0 + HORSE_SPEED_SHARE * gain) }
        ctx.flags[HORSE_BASE_KNOCKBACK]?.let { ctx.stats.knockback = it + HORSE_KNOCKBACK_SHARE * gain }
        val core = ctx.flags[HORSE_BASE_CORE]?.toInt() ?: return
        val shell = ctx.flags[HORSE_BASE_SHELL]?.toInt() ?: return
        val tint = horseTint(core, t)
        val tintShell = horseTint(shell, t)
        // The tinted colours are written back as Doubles; recolour happens only when the motile is
        // an AbstractSpellEntity.
        ctx.flags["colour.core"] = tint.toDouble(); ctx.flags["colour.shell"] = tintShell.toDouble()
        (ctx.motile as? AbstractSpellEntity)?.recolour(tint, tintShell)
    }

    /**
     * Below t 0.12 the base colour blends toward dust, so t = 0.06 lands halfway there. From 0.12
     * to 0.55 the colour moves from dust to gale, and above 0.55 from gale to white. t is clamped
     * to [0, 1].
     */
    private fun horseTint(base: Int, t: Double): Int {
        val k = t.coerceIn(0.0, 1.0)
        val core = if (k <= 0.55) mixRgb(HORSE_DUST, HORSE_GALE, k / 0.55) else mixRgb(HORSE_GALE, HORSE_WHITE, (k - 0.55) / 0.45)
        return if (k < 0.12) mixRgb(base, HORSE_DUST, k / 0.12) else core
    }

    /**
     * Interpolates each of the three 8-bit channels linearly, truncating toward zero, so 0 → 255
     * at 0.5 gives 127. Bits above 24 are dropped.
     */
    private fun mixRgb(from: Int, to: Int, k: Double): Int {
        val f = k.coerceIn(0.0, 1.0)
        fun channel(shift: Int) = (((from shr shift) and 0xFF) + (((to shr shift) and 0xFF) - ((from shr shift) and 0xFF)) * f).toInt().coerceIn(0, 255)
        return (channel(16) shl 16) or (channel(8) shl 8) or channel(0)
    }

    internal fun donkeyDust(ctx: SpellCtx, target: class_1309) {
        val p = target.method_19538().method_1031(0.0, target.method_17682() * 0.2, 0.0)
        ctx.level.method_14199(ConjureParticleOptions(0x7A5A3A), p.field_1352, p.field_1351, p.field_1350, 12, 0.35, 0.15, 0.35, 0.02)
    }

    // Live view of the entity ids this motile has already struck, read from its flags.
    internal fun batAlreadyStruck(motile: Motile): BatStruckSet = BatStruckSet(motile)

    /**
     * exclude holds method_5628 values as Doubles, matching the Double values of the flags. The
     * test d < radius² is strict, so an entity exactly at the radius is skipped, unlike the ≤ in
     * findNearestOtherLiving.
     */
    internal fun nearestLivingExcept(ctx: SpellCtx, at: class_243, radius: Double, exclude: Set<Double>): class_1309? {
        val box = class_238.method_30048(at, radius * 2, radius * 2, radius * 2)
        var best: class_1309? = null
        var bestSq = radius * radius
        for (e in ctx.level.method_8333(ctx.caster, box) { it is class_1309 && it.method_5805() }) {
            if (e !== ctx.caster && e.method_5628().toDouble() !in exclude) {
                val d = e.method_19538().method_1025(at)
                if (d < bestSq) { bestSq = d; best = e as class_1309 }
            }
        }
        return best
    }

    /**
     * A parasite already within 0.5 of the anchor above the target is refreshed rather than
     * stacked; otherwise a new one is attached and spawned.
     */
    internal fun attachParasiteEntity(ctx: SpellCtx, target: class_1309, ticks: Int) {
        val level = ctx.level
        val existing = level.method_18467(SpellParasiteEntity::class.java, class_238.method_30048(target.method_19538().method_1031(0.0, target.method_17682().toDouble(), 0.0), 4.0, 4.0, 4.0)).firstOrNull {
            it.method_19538().method_1025(target.method_19538().method_1031(0.0, target.method_17682().toDouble(), 0.0)) < 0.25
        }
        if (existing != null) { existing.refresh(ticks); return }
        val p = SpellParasiteEntity(HexloveEntities.SPELL_PARASITE.value as class_1299<SpellParasiteEntity>, level)
        p.attach(target, ticks)
        level.method_8649(p)
    }

    /**
     * Builds a new list of all 19 mods on each call, each element the same instance held in the
     * fields above.
     */
    fun all(): List<ThreadMod> = listOf(
        VILLAGER, CAT, WOLF, HORSE, DONKEY, RABBIT, BAT, SQUID, COD, SALMON,
        HUSK, DROWNED, CAVE_SPIDER, SLIME, ENDERMAN, SILVERFISH, PHANTOM, ENDERMITE,
        ZOMBIE_VILLAGER,
    )

    private fun nearestLiving(ctx: SpellCtx, from: class_243, radius: Double): class_1309? =
        ctx.level.method_8390(class_1309::class.java, class_238.method_30048(from, radius * 2, radius * 2, radius * 2)) { entity ->
            entity.method_5805() && entity !== ctx.caster && entity.method_19538().method_1022(from) <= radius
        }.minByOrNull { it.method_19538().method_1022(from) }

    /**
     * Selects by distance only: entities passing method_5805 within the radius, other than the
     * caster and exclude, sorted nearest first and capped at limit.
     */
    internal fun nearbyHostiles(ctx: SpellCtx, from: class_243, radius: Double, limit: Int, exclude: class_1309?): List<class_1309> =
        ctx.level.method_8390(class_1309::class.java, class_238.method_30048(from, radius * 2, radius * 2, radius * 2)) { entity ->
            entity.method_5805() && entity !== ctx.caster && entity !== exclude && entity.method_19538().method_1022(from) <= radius
        }.sortedBy { it.method_19538().method_1022(from) }.take(limit)

    internal fun markStrikeFx(ctx: SpellCtx, target: class_1309) {
        val at = target.method_19538().method_1031(0.0, target.method_17682() * 0.7, 0.0)
        val level = ctx.level
        SpellFx.ring(level, at, class_243(0.0, 1.0, 0.0), 0.75, 0xE83030, 12)
        val pop = ConjureParticleOptions(0xFF6A50)
        ctx.level.method_14199(pop, at.field_1352, at.field_1351, at.field_1350, 8, 0.2, 0.25, 0.2, 0.05)
    }

    /**
     * i runs from 0 through steps, so nine particles are placed, including both endpoints.
     */
    internal fun silverStreak(ctx: SpellCtx, from: class_243, to: class_243) {
        val steps = 8
        val delta = to.method_1020(from).method_1021(1.0 / steps)
        val icy = ConjureParticleOptions(0xC8CBD1)
        var i = 0
        while (i <= steps) {
            val p = from.method_1019(delta.method_1021(i.toDouble()))
            ctx.level.method_14199(icy, p.field_1352, p.field_1351, p.field_1350, 1, 0.02, 0.02, 0.02, 0.0)
            i++
        }
    }

    internal fun enderPortal(ctx: SpellCtx, x: Double, y: Double, z: Double) {
        val teal = ConjureParticleOptions(0x9B4CDB)
        ctx.level.method_14199(teal, x, y, z, 18, 0.35, 0.35, 0.35, 0.12)
        val quick = class_2398.field_11214
        ctx.level.method_14199(quick, x, y, z, 12, 0.3, 0.5, 0.3, 0.3)
    }
}
