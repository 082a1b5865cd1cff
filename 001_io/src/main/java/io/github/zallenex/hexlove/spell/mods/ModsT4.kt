package io.github.zallenex.hexlove.spell.mods

import at.petrak.hexcasting.common.particles.ConjureParticleOptions
import io.github.zallenex.hexlove.entity.spell.SpellBoltEntity
import io.github.zallenex.hexlove.entity.spell.SpellLavaGeyserEntity
import io.github.zallenex.hexlove.entity.spell.SpellPinEntity
import io.github.zallenex.hexlove.registry.HexloveEntities
import io.github.zallenex.hexlove.spell.SpellCtx
import io.github.zallenex.hexlove.spell.SpellForm
import io.github.zallenex.hexlove.spell.SpellShape
import io.github.zallenex.hexlove.spell.ThreadMod
import io.github.zallenex.hexlove.spell.TrailStyle
import io.github.zallenex.hexlove.spell.mod
import io.github.zallenex.hexlove.spell.cast.MoltenTrail
import io.github.zallenex.hexlove.spell.cast.SpellCast
import io.github.zallenex.hexlove.spell.cast.SpellFx
import io.github.zallenex.hexlove.spell.cast.SpellSchedule
import io.github.zallenex.hexlove.spell.cast.SpellStun
import net.minecraft.class_1299
import net.minecraft.class_1309
import net.minecraft.class_238
import net.minecraft.class_243
import net.minecraft.class_2398
import net.minecraft.class_3218
import kotlin.math.cos
import kotlin.math.sin

/**
 * Tier 4 thread mods.
 */
internal object ModsT4 {

    // ── pillager — the charge ────────────────────────────────────────
    // Charged casts hit harder. Single-target forms also knock the victim back; if they run into a
    // wall within 15 ticks they are stunned and pinned for 2s.

    private val PILLAGER = mod("pillager", PillagerSpecBuilder)

    /**
     * Stores the entity id and the start tick rather than the entity, so a victim that disappears
     * before a check just ends it. With a start tick of 1000, checks run from tick 1001 until the
     * game time reaches 1015.
     */
    internal fun schedulePinCheck(ctx: SpellCtx, target: class_1309) {
        val level = ctx.level
        val victimId = target.method_5628()
        val startTick = level.method_8510()
        SpellSchedule.scheduleTask(level, 1) { lvl -> checkPinTick(lvl, victimId, startTick, startTick + 15, false) }
    }

    /**
     * If the victim has collided horizontally since the check began, it is stunned and pinned.
     * Otherwise, re-check next tick until [endTick].
     */
    internal fun checkPinTick(level: class_3218, victimId: Int, startTick: Long, endTick: Long, everCollided: Boolean) {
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

    private val VINDICATOR = mod("vindicator", ModsT4Vindicator)

    // ── witch ────────────────────────────────────────────────────────

    private val WITCH = mod("witch", ModsT4Witch)

    // ── guardian ─────────────────────────────────────────────────────

    private val GUARDIAN = mod("guardian", ModsT4GuardianSpec)

    // ── ravager — stunned ────────────────────────────────────────────
    // 2 seconds.

    private val RAVAGER = mod("ravager", RavagerSpecBuilder)

    // ── vex … another way in ─────────────────────────────────────────
    // Where the spell was going is where it comes out. Through the wall, if there is one.

    private val VEX = mod("vex", ModsT4Vex)

    // ── evoker — fangs ───────────────────────────────────────────────
    // Two fangs on opposite sides of the target, at 0.6× damage.

    private val EVOKER = mod("evoker", ModsT4EvokerSpec)

    // ── piglin — gold ────────────────────────────────────────────────
    // Gold in the off hand adds potency; loot near the victim is pulled to the caster 30 ticks later.

    private val PIGLIN = mod("piglin", PiglinSpecBuilder)

    // ── zombified piglin — fever ─────────────────────────────────────

    private val ZOMBIFIED_PIGLIN = mod("zombified_piglin", ZombifiedPiglinSpec)

    // ── hoglin — the shotgun ─────────────────────────────────────────
    // A bolt cast fires a fan of pellets instead of the single bolt, with recoil.

    private val HOGLIN = mod("hoglin", ModsT4HoglinSpec)

    // ── strider — scorched earth ─────────────────────────────────────
    // Molten puddles where the spell lands or passes, and a geyser on impact.

    private val STRIDER = mod("strider", ModsT4Strider)

    private const val STRIDER_IMPACT_DONE = "strider.impact"

    /** Radius of the puddle left at the impact point. */
    private const val PUDDLE_RADIUS = 1.3

    /** One puddle and one geyser per cast, at the first impact. */
    internal fun striderImpact(ctx: SpellCtx, at: class_243) {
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
        form = SpellForm.BOLT
        trail = TrailStyle.FLAME
        shape = SpellShape.EMBER
        damage(1.0)
        onCast { ctx ->
            for (i in 1..2) {
                // The extra bolts go out 10 and 20 ticks after the cast, each built from this same
                // ctx.
                SpellSchedule.scheduleTask(ctx.level, i * BLAZE_BURST_STEP) { SpellCast.spawnExtraBolt(ctx) }
            }
        }
        onHit { ctx -> ctx.target?.method_5639(3) }
    }

    /** Ticks between the bolts of a burst. */
    private const val BLAZE_BURST_STEP = 10

    // ── ghast — a bolt of fire, and a hole where it lands ────────────

    private val GHAST = mod("ghast", ModsT4GhastSpec)

    // ── magma cube — it BREAKS ───────────────────────────────────────
    // A bolt splits into shards on impact; each magma cube thread lets the shards split once more.

    private val MAGMA_CUBE = mod("magma_cube", ModsT4MagmaCubeSpec)

    // ── zoglin — confusion ───────────────────────────────────────────
    // The victim is confused, and a mob victim turns on the nearest other living thing.

    private val ZOGLIN = mod("zoglin", ZoglinSpec)

    // ── wither skeleton — wither ─────────────────────────────────────
    // The victim withers; the caster is fed.

    private val WITHER_SKELETON = mod("wither_skeleton", WitherSkeletonSpec)

    // ── mule ─────────────────────────────────────────────────────────

    private val MULE = mod("mule", ModsT4MuleSpec)

    // ── trader llama ─────────────────────────────────────────────────
    // A random effect on the caster for 5 seconds.

    private val TRADER_LLAMA = mod("trader_llama", ModsT4TraderLlama)

    // ── snow golem — ice ─────────────────────────────────────────────
    // Each cast also throws a snowball; hits slow the target.

    private val SNOW_GOLEM = mod("snow_golem", SnowGolemSpecBuilder)

    /** Width of a magma shard. */
    private const val SHARD_WIDTH = 0.16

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
            shard.renderWidth = SHARD_WIDTH.toFloat()
            shard.method_5814(from.field_1352, from.field_1351 + 0.2, from.field_1350)
            shard.method_18799(dir.method_1021(0.55))
            level.method_8649(shard)
        }
        SpellFx.burst(level, from, SpellFx.castShell(ctx), 10, 0.3)
    }

    internal fun vexBurst(ctx: SpellCtx, at: class_243) {
        val grey = ConjureParticleOptions(0x8899AA)
        ctx.level.method_14199(grey, at.field_1352, at.field_1351, at.field_1350, 20, 0.5, 0.5, 0.5, 0.05)
        SpellFx.ring(ctx.level, at, ctx.caster.method_5720(), 0.9, 0xB8C6D6, 14)
    }

    /** Where a vex bolt warps to: the nearest living thing along the caster's aim, else the end of its range. */
    internal fun vexEndpoint(ctx: SpellCtx): class_243 {
        val c = ctx.caster
        val from = c.method_33571()
        val reach = from.method_1019(c.method_5720().method_1021(ctx.stats.range))
        // The search box spans eye to full range, grown by 1.5 on every side. The nearest entity
        // is chosen by distance from the eye.
        val box = class_238(from, reach).method_1014(1.5)
        val nearest = ctx.level
            .method_8390(class_1309::class.java, box) { it !== c && it.method_5805() && it.method_5829().method_992(from, reach).isPresent }
            .minByOrNull { it.method_19538().method_1025(from) }
        if (nearest != null) {
            // The warp aims at the middle of the entity's height rather than its feet.
            return nearest.method_19538().method_1031(0.0, nearest.method_17682() * 0.5, 0.0)
        }
        return reach
    }

    /** The portal drawn where a vex bolt leaves and where it arrives. */
    internal fun openVexPortal(level: class_3218, at: class_243) {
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
