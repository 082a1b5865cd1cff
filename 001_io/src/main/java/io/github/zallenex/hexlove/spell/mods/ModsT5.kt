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
import java.util.WeakHashMap
import net.minecraft.class_2338
import net.minecraft.class_2398
import net.minecraft.class_243
import net.minecraft.class_3218
import net.minecraft.class_3222

/**
 * Tier 5 thread mods and the helpers their hooks share.
 */
object ModsT5 {

    /** Game time of each caster's last allay-scheduled cast. */
    internal val allayFiredAt = WeakHashMap<class_3222, Long>()

    /**
     * ALLAY reads and writes allayFiredAt; its weak keys drop once a caster is otherwise
     * unreferenced.
     */
    private val ALLAY = mod("allay") {
        form = SpellForm.AURA
        trail = TrailStyle.GLOW
        shape = SpellShape.WISP
        damage(1.0)
        onCast(AllayOnCast)
    }

    private val SNIFFER = mod("sniffer", SnifferMod)

    private val AXOLOTL = mod("axolotl") {
        form = SpellForm.RAIN
        trail = TrailStyle.DROPLET
        damage(2.0)
        onHit(AxolotlOnHit)
        onEnd(AxolotlOnEnd)
    }

    private val WANDERING_TRADER = mod("wandering_trader", WanderingTraderMod)

    // The spec's stats, with the stun on hit (its own hit hook does nothing).
    private val PIGLIN_BRUTE = mod("piglin_brute") { PiglinBruteMod(this); onHit(PiglinBruteStun) }

    /** Mods the chimera can roll one of per cast. */
    internal val chaosPool: List<ThreadMod> by lazy { all().filter { it !== CHIMERA } }

    /**
     * CHIMERA is declared after chaosPool, and by lazy keeps all() from running during init while
     * CHIMERA is still null and the filter would not drop it.
     */
    private val CHIMERA = mod("chimera") {
        form = SpellForm.TOUCH
        trail = TrailStyle.SPARK
        damage(2.0)
        onCast(ChimeraOnCast)
        // Forward the remaining hooks to the rolled inner mod.
        onMove { ctx -> chaosPick(ctx)?.onMove?.invoke(ctx) }
        onHit  { ctx -> chaosPick(ctx)?.onHit?.invoke(ctx) }
        onEnd  { ctx -> chaosPick(ctx)?.onEnd?.invoke(ctx) }
    }

    /** Scales each RGB channel by a roll-derived factor in 0.7..1.3, offset per channel. */
    internal fun shift(colour: Int, roll: Double): Int {
        fun ch(shiftBits: Int, salt: Double): Int {
            val value = (colour shr shiftBits) and 0xFF
            // For roll >= 0, (roll + salt) % 1.0 is in 0..1, so k spans 0.7..1.3. Example: roll
            // 0.5, salt 0.37 gives 0.87 * 0.6 = 0.522, so k is 1.222 and 200 becomes 244.
            val k = 0.7 + (roll + salt) % 1.0 * 0.6

            // Caps brightening, e.g. 230 * 1.3 = 299 becomes 255.
            return (value * k).toInt().coerceIn(0, 255)
        }

        // Distinct salts give each channel its own factor, so the hue moves as well as the
        // brightness.
        return (ch(16, 0.0) shl 16) or (ch(8, 0.37) shl 8) or ch(0, 0.71)
    }

    /**
     * Must match the literal key that ChimeraOnCast writes.
     */
    private const val CHAOS_PICK_FLAG = "chimera.picked"

    /**
     * Null when the flag is unset or its index falls outside chaosPool.
     */
    internal fun chaosPick(ctx: SpellCtx) =
        (ctx.flags[CHAOS_PICK_FLAG])
            ?.toInt()
            ?.let { chaosPool.getOrNull(it) }

    /**
     * Sniffer on-hit: damages the struck block (else the one under the target,
     * else the one at the impact point), once per position.
     */
    internal fun snifferHit(ctx: SpellCtx) {
        // Nothing happens unless the level is a class_3218.
        val level = ctx.level as? class_3218 ?: return
        val base = ctx.hitBlock ?: (ctx.target?.method_24515()?.method_10074() ?: class_2338.method_49638(ctx.point))
        if (!SpellImpact.once(ctx, "sniff@${base.method_10263()}:${base.method_10264()}:${base.method_10260()}")) return

        BlockDamageAccumulator.hit(level, base)
    }

    /** Axolotl crit flourish: a pink burst and rings at the target, a spark above the caster. */
    internal fun axolotlCrit(ctx: SpellCtx) {
        val target = ctx.target ?: return

        val at = target.method_19538().method_1031(0.0, target.method_17682() * 0.8, 0.0)
        val pink = ConjureParticleOptions(0xEDA3B5)
        ctx.level.method_14199(pink, at.field_1352, at.field_1351, at.field_1350, 18, 0.35, 0.35, 0.35, 0.08)
        // Three rings of growing radius share one centre.
        for (r in listOf(0.4, 0.75, 1.1)) SpellFx.ring(ctx.level, at, class_243(0.0, 1.0, 0.0), r, 0xFFC8DA, 12)
        ctx.level.method_14199(
            class_2398.field_11201,
            ctx.caster.method_23317(),
            ctx.caster.method_23318() + 1.8,
            ctx.caster.method_23321(),
            2, 0.2, 0.1, 0.2, 0.0,
        )
    }

    /**
     * chaosPool is built from this list minus CHIMERA, so a mod added here becomes a possible
     * chimera pick.
     */
    fun all(): List<ThreadMod> = listOf(ALLAY, SNIFFER, AXOLOTL, WANDERING_TRADER, PIGLIN_BRUTE, CHIMERA)
}
