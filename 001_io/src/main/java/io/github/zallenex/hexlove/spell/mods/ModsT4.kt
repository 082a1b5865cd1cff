package io.github.zallenex.hexlove.spell.mods

import at.petrak.hexcasting.common.particles.ConjureParticleOptions
import io.github.zallenex.hexlove.entity.spell.AreaKind
import io.github.zallenex.hexlove.entity.spell.SpellBoltEntity
import io.github.zallenex.hexlove.entity.spell.SpellLavaGeyserEntity
import io.github.zallenex.hexlove.entity.spell.SpellPinEntity
import io.github.zallenex.hexlove.registry.HexloveEntities
import io.github.zallenex.hexlove.spell.SpellCtx
import io.github.zallenex.hexlove.spell.SpellForm
import io.github.zallenex.hexlove.spell.SpellShape
import io.github.zallenex.hexlove.spell.ThreadMod
import io.github.zallenex.hexlove.spell.mod
import io.github.zallenex.hexlove.spell.cast.HoglinShotgun
import io.github.zallenex.hexlove.spell.cast.MoltenTrail
import io.github.zallenex.hexlove.spell.cast.SpellCast
import io.github.zallenex.hexlove.spell.cast.SpellFever
import io.github.zallenex.hexlove.spell.cast.SpellFx
import io.github.zallenex.hexlove.spell.cast.SpellImpact
import io.github.zallenex.hexlove.spell.cast.SpellSchedule
import io.github.zallenex.hexlove.spell.cast.SpellStun
import io.github.zallenex.hexlove.spell.cast.SpellVampirism
import net.minecraft.class_1294
import net.minecraft.class_1299
import net.minecraft.class_1308
import net.minecraft.class_1309
import net.minecraft.class_1542
import net.minecraft.class_1657
import net.minecraft.class_1680
import net.minecraft.class_1802
import net.minecraft.class_238
import net.minecraft.class_243
import net.minecraft.class_2398
import net.minecraft.class_3218
import net.minecraft.class_3222
import kotlin.math.cos
import kotlin.math.sin

/**
 * Tier 4 thread mods.
 */
internal object ModsT4 {

    // ── pillager — the charge ────────────────────────────────────────
    // Charged casts hit harder. Single-target forms also knock the victim back; if they run into a
    // wall within 15 ticks they are stunned and pinned for 2s.

    private val PILLAGER = mod("pillager") {
        onImpact { ctx ->
            if (!ctx.flag("charged")) return@onImpact
            // Only a rank-0 donor doubles the damage; any other rank scales it by 1.01. So 10
            // damage becomes 20 or 10.1.
            ctx.damage *= if (ctx.donorRank == 0) 2.0 else 1.01
            val target = ctx.target ?: return@onImpact
            val form = ctx.spell.form
            if (form != SpellForm.AURA && form != SpellForm.RAIN) {   // no single target to pin otherwise
                // Knock back away from the caster.
                val away = target.method_19538().method_1020(ctx.caster.method_19538()).method_1029()
                target.method_6005(4.0, -away.field_1352, -away.field_1350)
                target.field_6037 = true
                // The pin check starts on the next tick, after the knockback has had a tick to
                // move the victim.
                schedulePinCheck(ctx, target)
            }
        }
    }

    /**
     * Stores the entity id and the start tick rather than the entity, so a victim that disappears
     * before a check just ends it. With a start tick of 1000, checks run from tick 1001 until the
     * game time reaches 1015.
     */
    private fun schedulePinCheck(ctx: SpellCtx, target: class_1309) {
        val level = ctx.level
        val victimId = target.method_5628()
        val startTick = level.method_8510()
        SpellSchedule.scheduleTask(level, 1) { lvl -> checkPinTick(lvl, victimId, startTick, startTick + 15, false) }
    }

    /**
     * If the victim has collided horizontally since the check began, it is stunned and pinned.
     * Otherwise, re-check next tick until [endTick].
     */
    private fun checkPinTick(level: class_3218, victimId: Int, startTick: Long, endTick: Long, everCollided: Boolean) {
        // The victim is looked up by id on every check. If it is gone or no longer living, the
        // check stops and nothing is applied.
        val target = level.method_8469(victimId) as? class_1309 ?: return
        if (!target.method_5805()) return
        val nowCollided = everCollided || target.field_5976
        // A collision stuns and pins once and schedules nothing further, so one check pins a
        // victim at most once. 40 ticks is the 2 seconds named above.
        if (nowCollided) {
            SpellStun.apply(target, 40)
            spawnPin(level, target, 40)
            return
        }
        // The collision test runs before this end test, so a wall hit on the last tick still
        // counts.
        if (level.method_8510() >= endTick) return
        SpellSchedule.scheduleTask(level, 1) { lvl -> checkPinTick(lvl, victimId, startTick, endTick, nowCollided) }
    }

    // ── vindicator — the axe ─────────────────────────────────────────
    // A player raising a shield against it loses the shield for a while.

    private val VINDICATOR = mod("vindicator") {
        onImpact { ctx ->
            val victim = ctx.target as? class_1657 ?: return@onImpact
            if (victim.method_6115() && victim.method_6030().method_31574(class_1802.field_8255)) {
                victim.method_7284(true)
                SpellFx.ring(ctx.level, ctx.point, ctx.caster.method_5720(), 0.7, 0xC8CBD1, 12)
            }
        }
    }

    // ── witch ────────────────────────────────────────────────────────

    private val WITCH = mod("witch") {
    }

    // ── guardian ─────────────────────────────────────────────────────

    private val GUARDIAN = mod("guardian") {
    }

    // ── ravager — stunned ────────────────────────────────────────────
    // 2 seconds.

    private val RAVAGER = mod("ravager") {
        onImpact { ctx -> ctx.target?.let { SpellStun.apply(it, 40) } }
    }

    // ── vex … another way in ─────────────────────────────────────────
    // Where the spell was going is where it comes out. Through the wall, if there is one.

    private val VEX = mod("vex") {
        onCast { ctx ->
            ctx.setFlag("touch.through_blocks"); ctx.setFlag("aura.through_blocks")
            if (ctx.spell.form != SpellForm.BOLT) return@onCast
            // The endpoint is fixed when the spell is cast, so a target that moves afterwards does
            // not change where the bolt appears.
            val anchor = vexEndpoint(ctx)
            // The anchor is kept as three coordinates in the flags so the tick handler can read it
            // back.
            ctx.flags["vex.tx"] = anchor.field_1352; ctx.flags["vex.ty"] = anchor.field_1351; ctx.flags["vex.tz"] = anchor.field_1350
            ctx.setFlag("vex.warp")
            openVexPortal(ctx.level, SpellCast.muzzleOf(ctx.caster))
        }
        onTick { ctx ->
            // A vex walks through. This spell is a vex.
            val motile = ctx.motile ?: return@onTick
            motile.ignoresBlocks = true
            if (!ctx.flag("vex.warp")) return@onTick
            val bolt = motile as? SpellBoltEntity ?: return@onTick
            // The jump is only tried while the bolt's age is 0 or 1. A bolt that is already older
            // never warps.
            if (bolt.age > 1) return@onTick
            // A missing coordinate skips the warp but leaves "vex.warp" set, so it is tried again
            // on the next tick if the age still allows.
            val x = ctx.flags["vex.tx"] ?: return@onTick
            val y = ctx.flags["vex.ty"] ?: return@onTick
            val z = ctx.flags["vex.tz"] ?: return@onTick
            bolt.method_5814(x, y, z)
            openVexPortal(ctx.level, class_243(x, y, z))   // you come through where it opened
            // Clearing the flag makes the warp happen once, even though the handler can still run
            // at age 0 or 1.
            ctx.flags.remove("vex.warp")   // one step, and you are there
        }
        onExpire { ctx ->
            if (ctx.everHit) return@onExpire
            val at = ctx.point
            for (v in ModsT3.nearbyLiving(ctx, at, 1.0)) SpellImpact.hurt(ctx, v, ctx.damage.coerceAtLeast(ctx.stats.potency))
            vexBurst(ctx, at)
        }
    }

    // ── evoker — fangs ───────────────────────────────────────────────
    // Two fangs on opposite sides of the target, at 0.6× damage.

    private val EVOKER = mod("evoker") {
        onImpact { ctx ->
            val target = ctx.target ?: return@onImpact
            // The key lets only the first impact of the cast raise fangs.
            if (!SpellImpact.once(ctx, "evoker_fangs")) return@onImpact
            val level = ctx.level
            val origin = target.method_19538()
            // This is a random angle in [0, 2π). The second fang is offset by π, so the two sit
            // 0.9 blocks apart on either side of the target.
            val base = level.field_9229.method_43057() * Math.PI.toFloat() * 2f
            // Damage reads 0.6× only while the fangs are created, then it is restored for the rest
            // of the impact. For example, 10 becomes 6 for the fangs and goes back to 10
            // afterwards.
            val saved = ctx.damage
            ctx.damage = saved * 0.6
            for (k in 0 until 2) {
                val a = base + k * Math.PI.toFloat()
                val fx = origin.field_1352 + cos(a) * 0.9
                val fz = origin.field_1350 + sin(a) * 0.9
                ModsT1.spawnAreaAt(ctx, AreaKind.EVOKER_FANG, class_243(fx, origin.field_1351, fz), 0.9, 40, 45)
            }
            ctx.damage = saved
        }
    }

    // ── piglin — gold ────────────────────────────────────────────────
    // Gold in the off hand adds potency; loot near the victim is pulled to the caster 30 ticks later.

    private val PIGLIN = mod("piglin") {
        onCast { ctx ->
            val off = ctx.caster.method_6079()
            if (off.method_31574(class_1802.field_8695) || off.method_31574(class_1802.field_8494) ||
                off.method_31574(class_1802.field_8397) || off.method_31574(class_1802.field_8463)) {
                // Any one of the four items adds a flat 5 potency.
                ctx.stats.potency += 5.0
            }
        }
        onImpact { ctx ->
            val target = ctx.target ?: return@onImpact
            if (!SpellImpact.once(ctx, "piglin_loot")) return@onImpact
            val level = ctx.level
            val caster = ctx.caster
            val at = target.method_19538()
            // The target's position is captured now, so the pull centres on where it stood at
            // impact. The caster's position is read 30 ticks later, when the task runs.
            SpellSchedule.scheduleTask(level, 30) { lvl ->
                val box = class_238.method_30048(at, 8.0, 8.0, 8.0)
                // Only items within 4 blocks of that impact point are pulled.
                val items = lvl.method_8390(class_1542::class.java, box) { it.method_19538().method_1022(at) < 4.0 }
                for (item in items) {
                    item.method_5814(caster.method_23317(), caster.method_23318() + 0.5, caster.method_23321())
                    item.method_18800(0.0, 0.15, 0.0)
                }
            }
        }
    }

    // ── zombified piglin — fever ─────────────────────────────────────

    private val ZOMBIFIED_PIGLIN = mod("zombified_piglin") {
        onImpact { ctx ->
            val target = ctx.target ?: return@onImpact
            if (!SpellImpact.once(ctx, "zombified_piglin_fever")) return@onImpact
            SpellFever.apply(target)
        }
    }

    // ── hoglin — the shotgun ─────────────────────────────────────────
    // A bolt cast fires a fan of pellets instead of the single bolt, with recoil.

    private val HOGLIN = mod("hoglin") {
        onCast { ctx ->
            if (ctx.donorRank > 0) return@onCast
            if (ctx.spell.form != SpellForm.BOLT) return@onCast
            val from = ctx.overrideMuzzle ?: SpellCast.muzzleOf(ctx.caster)
            val shotAim = ctx.overrideAim ?: SpellCast.aimPointOf(ctx.caster, ctx.stats.range)
            // The flag is set before firing so the normal single bolt is not spawned as well.
            // Knockback is zeroed on the cast's stats before the pellets are fired.
            ctx.setFlag("hoglin.suppress_default_bolt")
            ctx.stats.knockback = 0.0
            HoglinShotgun.fire(ctx, from, shotAim, SpellFx.castCore(ctx), SpellFx.castShell(ctx), SpellFx.trailMask(ctx), SpellFx.shapeOf(ctx.spell))
            HoglinShotgun.recoil(ctx, from, shotAim)
        }
    }

    // ── strider — scorched earth ─────────────────────────────────────
    // Molten puddles where the spell lands or passes, and a geyser on impact.

    private val STRIDER = mod("strider") {
        onCast { ctx ->
            when (ctx.spell.form) {
                SpellForm.AURA -> {
                    // The aura puddle's radius is the spell's range. The rain puddle below uses
                    // its width instead.
                    val centre = ctx.overrideAim ?: ctx.caster.method_19538()
                    MoltenTrail.stampPuddle(ctx.level, centre, ctx.stats.range, ctx.caster.method_5667())
                }
                SpellForm.RAIN -> {
                    val centre = ctx.overrideAim ?: SpellCast.raycastToGround(ctx.caster, ctx.stats.range)
                    MoltenTrail.stampPuddle(ctx.level, centre, ctx.stats.width, ctx.caster.method_5667())
                }
                else -> Unit
            }
        }
        onTick { ctx ->
            if (ctx.spell.form == SpellForm.RAIN) return@onTick
            val motile = ctx.motile ?: return@onTick
            val here = motile.currentPos()
            val lastX = ctx.flags[TRAIL_LAST_X]
            val lastZ = ctx.flags[TRAIL_LAST_Z]
            if (lastX != null && lastZ != null) {
                val dx = here.field_1352 - lastX
                val dz = here.field_1350 - lastZ
                // A new stamp is made only after 0.55 blocks of horizontal travel since the last
                // one; height changes are ignored. The first tick always stamps.
                if (dx * dx + dz * dz < 0.55 * 0.55) return@onTick
            }
            ctx.setFlag(TRAIL_LAST_X, here.field_1352)
            ctx.setFlag(TRAIL_LAST_Z, here.field_1350)
            MoltenTrail.stampAt(ctx.level, here, ctx.caster.method_5667())
        }
        onImpact { ctx ->
            val point = ctx.target?.method_19538() ?: ctx.point
            when (ctx.spell.form) {
                // Bolt and touch leave one puddle and a geyser per cast. A beam stamps a small
                // patch on every impact.
                SpellForm.BOLT, SpellForm.TOUCH -> striderImpact(ctx, point)
                SpellForm.BEAM -> MoltenTrail.stampAt(ctx.level, point, ctx.caster.method_5667())
                else -> Unit
            }
        }
    }

    /** Trail points are only worth stamping when the walker actually moved. */
    private const val TRAIL_LAST_X = "strider.last_x"
    private const val TRAIL_LAST_Z = "strider.last_z"
    private const val STRIDER_IMPACT_DONE = "strider.impact"

    /** Radius of the puddle left at the impact point. */
    private const val PUDDLE_RADIUS = 1.3

    /** One puddle and one geyser per cast, at the first impact. */
    private fun striderImpact(ctx: SpellCtx, at: class_243) {
        // The flag is checked before it is set, so the first impact of the cast wins.
        if (ctx.flag(STRIDER_IMPACT_DONE)) return
        ctx.setFlag(STRIDER_IMPACT_DONE)
        MoltenTrail.stampPuddle(ctx.level, at, PUDDLE_RADIUS, ctx.caster.method_5667())
        spawnGeyser(ctx, at)
    }

    private fun spawnGeyser(ctx: SpellCtx, at: class_243) {
        val level = ctx.level
        @Suppress("UNCHECKED_CAST")
        val type = HexloveEntities.SPELL_LAVA_GEYSER.value as class_1299<SpellLavaGeyserEntity>
        val spout = type.method_5883(level) ?: return
        spout.method_5814(at.field_1352, at.field_1351, at.field_1350)
        // Geyser damage is the largest of damage, potency and 3. With damage 2 and potency 1 it is
        // 3.
        spout.init(ctx.caster, ctx.damage.coerceAtLeast(ctx.stats.potency).coerceAtLeast(3.0))
        level.method_8649(spout)
    }

    // ── blaze — burst-fire bolts ─────────────────────────────────────
    // Extra bolts follow the cast, and what it hits burns.

    private val BLAZE = mod("blaze") {
        onCast { ctx ->
            for (i in 1..2) {
                // The extra bolts go out 10 and 20 ticks after the cast, each built from this same
                // ctx.
                SpellSchedule.scheduleTask(ctx.level, i * BLAZE_BURST_STEP) { SpellCast.spawnExtraBolt(ctx) }
            }
        }
        onImpact { ctx -> ctx.target?.method_5639(3) }
    }

    /** Ticks between the bolts of a burst. */
    private const val BLAZE_BURST_STEP = 10

    // ── ghast — a bolt of fire, and a hole where it lands ────────────

    private val GHAST = mod("ghast") {
        onImpact { ctx ->
            val target = ctx.target ?: return@onImpact
            target.method_5639(5)
            // Fire applies on every impact, but the crater is made only once per cast.
            if (SpellImpact.once(ctx, "ghast_crater")) ModsT1.spawnArea(ctx, AreaKind.GHAST_CRATER, 1.5, 60, 15)
        }
    }

    // ── magma cube — it BREAKS ───────────────────────────────────────
    // A bolt splits into shards on impact; each magma cube thread lets the shards split once more.

    private val MAGMA_CUBE = mod("magma_cube") {
        onCast { ctx ->
            val stacks = ctx.spell.allThreads.count { it.donor.method_12832() == "magma_cube" }
            ctx.setFlag("magma.cap", stacks.coerceAtMost(MAGMA_MAX_DEPTH).toDouble())
        }
        onImpact { ctx ->
            val bolt = ctx.motile as? SpellBoltEntity ?: return@onImpact
            // If the flag is absent the cap falls back to 1.
            val cap = (ctx.flags["magma.cap"] ?: 1.0).toInt()
            val depth = bolt.magmaDepth
            if (depth >= cap) return@onImpact
            // The key includes the bolt id, so each bolt or shard splits once, independently of
            // the others.
            if (!SpellImpact.once(ctx, "magma_split_" + bolt.method_5628())) return@onImpact
            // Shard counts are 4 at depth 0, 3 at depth 1 and 2 at depth 2. The damage scale falls
            // 1 → 0.4 → 0.16 → 0.064.
            val n = (MAGMA_SPLIT_BASE - depth).coerceAtLeast(2)
            val childScale = bolt.damageScale * MAGMA_DAMAGE_FALLOFF
            spawnShards(ctx, ctx.point, n, childScale, depth + 1)
        }
    }

    // ── zoglin — confusion ───────────────────────────────────────────
    // The victim is confused, and a mob victim turns on the nearest other living thing.

    private val ZOGLIN = mod("zoglin") {
        onImpact { ctx ->
            val target = ctx.target ?: return@onImpact
            SpellImpact.effect(target, class_1294.field_5916, 100, 0)
            val mob = target as? class_1308 ?: return@onImpact
            // The new target is the living thing nearest to the victim, excluding the caster and
            // the victim itself. If none is in the box, the mob keeps its target.
            val box = class_238.method_30048(target.method_19538(), 20.0, 12.0, 20.0)
            val tp = target.method_19538()
            val victim = ctx.level
                .method_8390(class_1309::class.java, box) { v -> v !== ctx.caster && v !== target && v.method_5805() }
                .minByOrNull { it.method_19538().method_1025(tp) }
            victim?.let { mob.method_5980(it) }
        }
    }

    // ── wither skeleton — wither ─────────────────────────────────────
    // The victim withers; the caster is fed.

    private val WITHER_SKELETON = mod("wither_skeleton") {
        onImpact { ctx ->
            val target = ctx.target ?: return@onImpact
            SpellImpact.effect(target, class_1294.field_5920, 120, 2)
            // A caster that is not a server player is passed as null.
            SpellVampirism.apply(ctx.caster as? class_3222, target)
        }
    }

    // ── mule ─────────────────────────────────────────────────────────

    private val MULE = mod("mule") {
    }

    // ── trader llama ─────────────────────────────────────────────────
    // A random effect on the caster for 5 seconds.

    private val TRADER_LLAMA = mod("trader_llama") {
        onCast { ctx ->
            val eff = when (ctx.level.field_9229.method_43048(5)) {
                0 -> class_1294.field_5904; 1 -> class_1294.field_5910; 2 -> class_1294.field_5924
                3 -> class_1294.field_5907; else -> class_1294.field_5918
            }
            SpellImpact.effect(ctx.caster, eff, 100, 0)
        }
    }

    // ── snow golem — ice ─────────────────────────────────────────────
    // Each cast also throws a snowball; hits slow the target.

    private val SNOW_GOLEM = mod("snow_golem") {
        onCast { ctx ->
            val level = ctx.level
            val c = ctx.caster
            val rng = level.field_9229
            val from = SpellCast.muzzleOf(c)
            val ball = class_1680(level, c)
            // The snowball starts up to 0.35 blocks to either side horizontally and 0.175
            // vertically from the muzzle.
            ball.method_5814(
                from.field_1352 + (rng.method_43058() - 0.5) * 0.7,
                from.field_1351 + (rng.method_43058() - 0.5) * 0.35,
                from.field_1350 + (rng.method_43058() - 0.5) * 0.7,
            )
            ball.method_24919(c, c.method_36455(), c.method_36454(), 0.0f, 1.5f, 4.0f)
            level.method_8649(ball)
        }
        onImpact { ctx ->
            val t = ctx.target ?: return@onImpact
            SpellImpact.effect(t, class_1294.field_5909, 60, 1)
            if (t.method_5753()) ctx.damage *= 2.0
        }
    }

    /** Width of a magma shard. */
    private const val SHARD_WIDTH = 0.16

    /** How deep the split goes. */
    private const val MAGMA_MAX_DEPTH = 3

    /** Shards from the first split; one fewer per generation, never under two. */
    private const val MAGMA_SPLIT_BASE = 4

    /** Shards are worth this fraction of the parent. */
    private const val MAGMA_DAMAGE_FALLOFF = 0.4

    fun all(): List<ThreadMod> = listOf(
        PILLAGER, VINDICATOR, WITCH, GUARDIAN, RAVAGER, VEX, EVOKER, PIGLIN, ZOMBIFIED_PIGLIN, HOGLIN,
        STRIDER, BLAZE, GHAST, MAGMA_CUBE, ZOGLIN, WITHER_SKELETON, MULE, TRADER_LLAMA, SNOW_GOLEM,
    )

    private fun spawnPin(level: class_3218, target: class_1309, duration: Int) {
        @Suppress("UNCHECKED_CAST")
        val type = HexloveEntities.SPELL_PIN.value as class_1299<SpellPinEntity>
        val pin = type.method_5883(level) ?: return
        pin.attach(target, duration)
        level.method_8649(pin)
    }

    /** Fans [count] shards out and upward from [from], each carrying [damageScale] and split [depth]. */
    internal fun spawnShards(ctx: SpellCtx, from: class_243, count: Int, damageScale: Double, depth: Int = 0) {
        val level = ctx.level
        @Suppress("UNCHECKED_CAST")
        val type = HexloveEntities.SPELL_BOLT.value as class_1299<SpellBoltEntity>
        val parent = ctx.motile as? SpellBoltEntity
        val rng = level.field_9229
        for (i in 0 until count) {
            // Shards are evenly spaced around the circle plus up to 0.4 rad of random jitter.
            // Their upward component is 0.25–0.6 before normalising, and the speed is 0.55.
            val a = i.toDouble() / count * Math.PI * 2 + rng.method_43058() * 0.4
            val pitch = 0.25 + rng.method_43058() * 0.35
            val dir = class_243(cos(a), pitch, sin(a)).method_1029()
            val shard = SpellBoltEntity(type, level)
            shard.setOwner(ctx.caster)
            shard.publish(ctx, SpellFx.castCore(ctx), SpellFx.castShell(ctx), SpellFx.trailMask(ctx), SpellShape.SEGMENTED)
            // Without a parent bolt, a shard keeps the look set by publish.
            if (parent != null) shard.inheritLook(parent)
            shard.markShard(damageScale, SHARD_WIDTH, depth)
            shard.setRenderWidth(SHARD_WIDTH.toFloat())
            shard.method_5814(from.field_1352, from.field_1351 + 0.2, from.field_1350)
            shard.method_18799(dir.method_1021(0.55))
            level.method_8649(shard)
        }
        SpellFx.burst(level, from, SpellFx.castShell(ctx), 10, 0.3)
    }

    private fun vexBurst(ctx: SpellCtx, at: class_243) {
        val grey = ConjureParticleOptions(0x8899AA)
        ctx.level.method_14199(grey, at.field_1352, at.field_1351, at.field_1350, 20, 0.5, 0.5, 0.5, 0.05)
        SpellFx.ring(ctx.level, at, ctx.caster.method_5720(), 0.9, 0xB8C6D6, 14)
    }

    /** Where a vex bolt warps to: the nearest living thing along the caster's aim, else the end of its range. */
    private fun vexEndpoint(ctx: SpellCtx): class_243 {
        val c = ctx.caster
        val from = c.method_33571()
        val reach = from.method_1019(c.method_5720().method_1021(ctx.stats.range))
        // The search box spans eye to full range, grown by 1.5 on every side. The nearest entity
        // is chosen by distance from the eye.
        val box = class_238(from, reach).method_1014(1.5)
        val nearest = ctx.level
            .method_8390(class_1309::class.java, box) { it !== c && it.method_5805() }
            .minByOrNull { it.method_19538().method_1025(from) }
        if (nearest != null) {
            // The warp aims at the middle of the entity's height rather than its feet.
            return nearest.method_19538().method_1031(0.0, nearest.method_17682() * 0.5, 0.0)
        }
        return reach
    }

    /** The portal drawn where a vex bolt leaves and where it arrives. */
    private fun openVexPortal(level: class_3218, at: class_243) {
        // Purple light, darker edge.
        val purple = 0xC864FF
        val edge = 0x8033D9
        val up = class_243(0.0, 1.0, 0.0)
        SpellFx.burst(level, at, purple, 32, 0.4)
        SpellFx.ring(level, at, up, 0.4, purple, 20)
        SpellFx.ring(level, at, up, 0.75, edge, 28)
        SpellFx.ring(level, at, up, 1.05, purple, 36)
        SpellFx.ring(level, at, class_243(1.0, 0.0, 0.0), 0.6, edge, 20)
        SpellFx.ring(level, at, class_243(0.0, 0.0, 1.0), 0.6, edge, 20)
        level.method_14199(class_2398.field_11214, at.field_1352, at.field_1351, at.field_1350, 25, 0.5, 0.5, 0.5, 0.3)
        level.method_14199(class_2398.field_23190, at.field_1352, at.field_1351, at.field_1350, 15, 0.4, 0.4, 0.4, 0.2)
    }

}
