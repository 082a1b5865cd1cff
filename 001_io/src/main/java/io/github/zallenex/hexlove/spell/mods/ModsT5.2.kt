package io.github.zallenex.hexlove.spell.mods

import at.petrak.hexcasting.common.particles.ConjureParticleOptions
import io.github.zallenex.hexlove.spell.SpellCtx
import io.github.zallenex.hexlove.spell.SpellForm
import io.github.zallenex.hexlove.spell.SpellShape
import io.github.zallenex.hexlove.spell.ThreadMod
import io.github.zallenex.hexlove.spell.TrailStyle
import io.github.zallenex.hexlove.spell.mod
import io.github.zallenex.hexlove.spell.cast.BlockDamageAccumulator
import io.github.zallenex.hexlove.spell.cast.SpellFx
import io.github.zallenex.hexlove.spell.cast.SpellImpact
import io.github.zallenex.hexlove.spell.cast.SpellSchedule
import io.github.zallenex.hexlove.spell.cast.SpellStun
import java.util.WeakHashMap
import net.minecraft.class_1294
import net.minecraft.class_2338
import net.minecraft.class_2398
import net.minecraft.class_243
import net.minecraft.class_3218
import net.minecraft.class_3222
import net.minecraft.class_5819

/**
 * Tier 5 thread mods.
 *
 *   Allay           — AURA; at most once every 20 ticks per caster: a 1-in-10
 *                     chance the cast costs nothing, and the spell is cast
 *                     again 6 ticks later.
 *   Sniffer         — damages the block it strikes.
 *   Axolotl         — RAIN; every hit has a 1-in-20 chance to CRIT for ten
 *                     times the damage and heal the caster. A spell that
 *                     never lands gives the caster regeneration.
 *   Piglin brute    — stuns the target on hit.
 *   Chimera         — TOUCH; drifts its stats and colours, then rolls ONE
 *                     other mod from the chaos pool per spell and forwards
 *                     every hook to it.
 */
object ModsT5 {

    // ── Allay ──────  20-tick cooldown, 1-in-10 free cast, re-cast 6 ticks later ─
    private val allayFiredAt = WeakHashMap<class_3222, Long>()
    private val ALLAY = mod("allay") {
        form = SpellForm.AURA
        trail = TrailStyle.GLOW
        shape = SpellShape.WISP
        damage(1.0)
        onCast { ctx ->
            val now = ctx.level.method_8510()
            // The -100 default lets a caster with no entry pass the cooldown on the first cast.
            val last = allayFiredAt[ctx.caster] ?: -100L
            // Within 20 ticks this returns before the roll and the re-cast. A re-cast 6 ticks
            // later falls inside this window, so if it reaches this hook it cannot schedule
            // another.
            if (now - last < 20) return@onCast
            allayFiredAt[ctx.caster] = now
            // One outcome in ten zeroes the cost.
            if (ctx.level.field_9229.method_43048(10) == 0) ctx.stats.cost = 0
            SpellSchedule.scheduleCastFromCtx(ctx, 6)
        }
    }

    // ── Sniffer ──────  damage on the struck block ────────────────────────────
    private val SNIFFER = mod("sniffer") {
        onHit { ctx -> snifferHit(ctx) }
    }

    // ── Axolotl ──────  rare crit on hit; regen if the spell never lands ──────
    private val AXOLOTL = mod("axolotl") {
        form = SpellForm.RAIN
        trail = TrailStyle.DROPLET
        damage(2.0)
        onHit { ctx ->
            if (ctx.level.field_9229.method_43048(20) == 0) {
                // This is a tenfold hit, e.g. 2.0 becomes 20.0.
                ctx.damage = ctx.damage * 10.0
                ctx.caster.method_6025(1f)
                axolotlCrit(ctx)
            }
        }
        // Runs only if no hit ever landed: 100 ticks at amplifier 0.
        onEnd { ctx -> if (!ctx.everHit) SpellImpact.effect(ctx.caster, class_1294.field_5924, 100, 0) }
    }

    // ── Wandering Trader ──────────────────────────────────────────────────────
    private val WANDERING_TRADER = mod("wandering_trader") {
    }

    // ── Piglin Brute ──────  stun on hit ──────────────────────────────────────
    private val PIGLIN_BRUTE = mod("piglin_brute") {
        // Block hits carry no target, so they stun nothing.
        onHit { ctx -> ctx.target?.let { SpellStun.apply(it, 60) } }
    }

    // ── Chimera ──────  one rolled mod per spell, every hook forwarded to it ──
    // The pool is every other mod of this tier; one entry is rolled per spell
    // at cast time and its hooks are dispatched from then on.
    internal val chaosPool: List<ThreadMod> by lazy { all().filter { it !== CHIMERA } }

    private val CHIMERA: ThreadMod = mod("chimera") {
        form = SpellForm.TOUCH
        trail = TrailStyle.SPARK
        damage(2.0)
        onCast { ctx ->
            /** Small random jitter in [0.9, 1.1) — for stat drift on chimera spells. */
            fun jitter(rand: class_5819): Double =
                0.9 + rand.method_43058() * 0.2

            val rand = ctx.level.field_9229
            // Give the chimera its own stat drift.
            ctx.stats.potency *= jitter(rand)
            ctx.stats.speed *= jitter(rand)
            ctx.stats.width *= jitter(rand)
            // Per-spell colour drift so each chimera cast looks distinct.
            val base = io.github.zallenex.hexlove.spell.cast.SpellFx.coreColourOf(ctx.spell)
            ctx.setFlag("colour.core", shift(base, rand.method_43058()))
            ctx.setFlag("colour.shell", shift(SpellFx.colourOf(ctx.spell), rand.method_43058()))

            // ROLL THE CHAOS ONCE — record which pool entry won as a flag and
            // let the per-tick hooks dispatch to it. Skipped when donorRank>0.
            if (ctx.donorRank > 0) return@onCast
            if (chaosPool.isEmpty()) return@onCast
            val idx = rand.method_43048(chaosPool.size)
            // The flag is written before the inner onCast runs, so that mod's hooks already see
            // the pick.
            ctx.flags[CHAOS_PICK_FLAG] = idx.toDouble()
            // Fire the chosen mod's onCast now.
            chaosPool[idx].onCast(ctx)
            SpellFx.burst(ctx.level, ctx.caster.method_19538().method_1031(0.0, ctx.caster.method_5751() * 0.6, 0.0),
                0xF0C48F, 6, 0.2)
        }
        // Forward the remaining hooks to the rolled inner mod.
        onMove { ctx -> chaosPick(ctx)?.onMove?.invoke(ctx) }
        onHit  { ctx -> chaosPick(ctx)?.onHit?.invoke(ctx) }
        onEnd  { ctx -> chaosPick(ctx)?.onEnd?.invoke(ctx) }
    }

    /** Flag holding the picked chaos-pool index (as a Double). Read by the
     *  chimera's per-tick dispatchers. */
    private const val CHAOS_PICK_FLAG = "chimera.picked"

    internal fun chaosPick(ctx: SpellCtx): io.github.zallenex.hexlove.spell.ThreadMod? {
        // A missing or non-Double flag yields null, so every forwarded hook does nothing when no
        // roll was made.
        val idx = (ctx.flags[CHAOS_PICK_FLAG] as? Double)?.toInt() ?: return null
        return chaosPool.getOrNull(idx)
    }

    fun all(): List<io.github.zallenex.hexlove.spell.ThreadMod> =
        listOf(ALLAY, SNIFFER, AXOLOTL, WANDERING_TRADER, PIGLIN_BRUTE, CHIMERA)

    // ── Helpers ───────────────────────────────────────────────────────────────

    /**
     * Sniffer hit: damage the struck block, once per block per spell.
     */
    internal fun snifferHit(ctx: SpellCtx) {
        // Levels that aren't class_3218 take no block damage.
        val level = ctx.level as? class_3218 ?: return
        // Resolve the struck block: explicit hitBlock came in on the event;
        // entity strikes fall back to the block under the entity's feet;
        // otherwise the block containing the cast point.
        val target = ctx.hitBlock
            ?: ctx.target?.method_24515()?.method_10074()
            ?: class_2338.method_49638(ctx.point)
        // The key holds the block's coordinates, so each block is damaged at most once per spell.
        if (!SpellImpact.once(ctx, "sniff@${target.method_10263()}:${target.method_10264()}:${target.method_10260()}")) return
        BlockDamageAccumulator.hit(level, target)
    }

    /** Axolotl crit: pink burst and rings on the target, hearts over the caster. */
    internal fun axolotlCrit(ctx: SpellCtx) {
        // Without a target no particles show, not even the caster's hearts.
        val t = ctx.target ?: return
        val at = t.method_19538().method_1031(0.0, t.method_17682() * 0.8, 0.0)
        val pink = ConjureParticleOptions(0xEDA3B5)
        ctx.level.method_14199(pink, at.field_1352, at.field_1351, at.field_1350, 18, 0.35, 0.35, 0.35, 0.08)
        for (r in listOf(0.4, 0.75, 1.1))
            io.github.zallenex.hexlove.spell.cast.SpellFx.ring(ctx.level, at, class_243(0.0, 1.0, 0.0), r, 0xFFC8DA, 12)
        ctx.level.method_14199(class_2398.field_11201, ctx.caster.method_23317(), ctx.caster.method_23318() + 1.8,
            ctx.caster.method_23321(), 2, 0.2, 0.1, 0.2, 0.0)
    }

    /** Scale each colour channel by a roll-derived factor in [0.7, 1.3), clamped to 0..255. */
    internal fun shift(colour: Int, roll: Double): Int {
        fun ch(shiftBits: Int, salt: Double): Int {
            val v = (colour shr shiftBits) and 0xff
            // The salts offset each channel's factor. With roll 0.5: red k=1.0, green
            // (0.87)→1.222, blue (1.21%1=0.21)→0.826. A 200 green becomes 244, while 220 would
            // clamp to 255.
            val k = 0.7 + (roll + salt) % 1.0 * 0.6
            return (v * k).toInt().coerceIn(0, 255)
        }
        // Only the low 24 bits are rebuilt, so any bits above blue's 0..255 and green/red are
        // dropped.
        return (ch(16, 0.0) shl 16) or (ch(8, 0.37) shl 8) or ch(0, 0.71)
    }
}
