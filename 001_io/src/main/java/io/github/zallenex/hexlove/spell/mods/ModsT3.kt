package io.github.zallenex.hexlove.spell.mods

import at.petrak.hexcasting.common.particles.ConjureParticleOptions
import io.github.zallenex.hexlove.entity.spell.AreaKind
import io.github.zallenex.hexlove.spell.SpellCtx
import io.github.zallenex.hexlove.spell.SpellForm
import io.github.zallenex.hexlove.spell.ThreadMod
import io.github.zallenex.hexlove.spell.mod
import io.github.zallenex.hexlove.spell.cast.SpellFx
import io.github.zallenex.hexlove.spell.cast.SpellSchedule
import java.util.WeakHashMap
import net.minecraft.class_1309
import net.minecraft.class_1657
import net.minecraft.class_238
import net.minecraft.class_239
import net.minecraft.class_2398
import net.minecraft.class_243
import net.minecraft.class_3222
import net.minecraft.class_3959

/**
 * Spell-thread content: tier 3, animal mods.
 * Each mod is one [ThreadMod]; this file holds the shared world helpers they call.
 */
object ModsT3 {

    /**
     * all() lists every mod by hand, so a mod declared here but not added to that list is never
     * returned.
     */
    private val FOX = mod("fox", FoxMod)
    private val GOAT = mod("goat", GoatMod)
    private val POLAR_BEAR = mod("polar_bear", PolarBearMod)
    private val DOLPHIN = mod("dolphin", DolphinMod)
    private val TURTLE = mod("turtle", TurtleSpec)
    private val FROG = mod("frog", FrogMod)
    private val TADPOLE = mod("tadpole", TadpoleSpec)
    private val OCELOT = mod("ocelot", OcelotMod)
    private val PARROT = mod("parrot", ParrotMod)
    private val PANDA = mod("panda", PandaMod)
    private val LLAMA = mod("llama", LlamaMod)
    private val CAMEL = mod("camel", CamelMod)
    private val TROPICAL_FISH = mod("tropical_fish", TropicalFishSpec)
    private val PUFFERFISH = mod("pufferfish", PufferfishSpec)
    private val GLOW_SQUID = mod("glow_squid", GlowSquidMod)
    private val MOOSHROOM = mod("mooshroom", MooshroomMod)
    private val BEE = mod("bee", BeeMod)
    private val STRAY = mod("stray", StraySpec)
    private val IRON_GOLEM = mod("iron_golem", IronGolemMod)

    // flag keys shared between the mods that fire in the same cast
    private const val GOAT_DASHED = "goat.dashed"
    private const val PANDA_SNEEZED = "panda.sneezed"
    /**
     * CamelQuicksand sets this key with its own string literal, so the two spellings must stay
     * identical.
     */
    private const val CAMEL_LOADED = "camel.loaded"           // a hump was spent; the next pointed spell opens quicksand
    private const val CAMEL_PIT_DONE = "camel.pit"            // that one pointed spell already opened its pit

    /**
     * Radii for the pointed forms. openQuicksand clamps every radius into 1.5..8.0, and these
     * already sit inside that range.
     */
    private const val QUICKSAND_BOLT_RADIUS = 2.2
    private const val QUICKSAND_TOUCH_RADIUS = 2.6
    private const val QUICKSAND_BEAM_RADIUS = 1.8
    /**
     * Clamp bounds. For example, an aura with range 12 gets an 8-block pit, and a rain with width
     * 1 gets a 1.5-block pit.
     */
    private const val QUICKSAND_MIN_RADIUS = 1.5
    private const val QUICKSAND_MAX_RADIUS = 8.0
    /**
     * How far down to look for ground. If nothing solid lies within 6 blocks, the pit opens at the
     * point itself.
     */
    private const val QUICKSAND_GROUND_PROBE = 6.0

    /** Every tier-3 mod. */

    fun all(): List<ThreadMod> = listOf(
            FOX, GOAT, POLAR_BEAR, DOLPHIN, TURTLE, FROG,
            TADPOLE, OCELOT, PARROT, PANDA, LLAMA, CAMEL,
            TROPICAL_FISH, PUFFERFISH, GLOW_SQUID, MOOSHROOM,
            BEE, STRAY, IRON_GOLEM
        )

    /**
     * If a hump is loaded and the spell is a pointed form (bolt, touch, beam), open a quicksand
     * pit at the spell's point, once per cast. Aura and rain pass through untouched.
     */
    internal fun tryPointQuicksand(ctx: SpellCtx) {
        // Nothing happens unless a hump was spent this cast. The done flag keeps repeated calls
        // within one cast to a single pit.
        if (!ctx.flag(CAMEL_LOADED) || ctx.flag(CAMEL_PIT_DONE)) return
        val radius = when (ctx.spell.form) {
            SpellForm.BOLT -> QUICKSAND_BOLT_RADIUS
            SpellForm.TOUCH -> QUICKSAND_TOUCH_RADIUS
            SpellForm.BEAM -> QUICKSAND_BEAM_RADIUS
            else -> return                // aura and rain open their pit when the hump is spent
        }
        // The flag is set only after the form matched, so an aura or rain call never uses up the
        // pointed pit.
        ctx.setFlag(CAMEL_PIT_DONE)
        openQuicksand(ctx, ctx.point, radius)
    }

    /** Lay a quicksand pit on the ground under the point, with the radius clamped. */
    internal fun openQuicksand(ctx: SpellCtx, at: class_243, radius: Double) {
        val ground = groundUnder(ctx, at)
        ModsT1.spawnAreaAt(ctx, AreaKind.QUICKSAND, ground,
            radius.coerceIn(QUICKSAND_MIN_RADIUS, QUICKSAND_MAX_RADIUS),
            100,
            100)
    }

    /** The ground below the point -- straight down to the first solid block, or the point itself. */
    private fun groundUnder(ctx: SpellCtx, at: class_243): class_243 {
        // method_1023 subtracts, so this is the spot 6 blocks straight below the point.
        val below = at.method_1023(0.0, QUICKSAND_GROUND_PROBE, 0.0)
        // Block raycast from the point down to the probe end, with the caster as the context
        // entity.
        val hit = ctx.level.method_17742(
            class_3959(at, below,
                class_3959.class_3960.field_17558,
                class_3959.class_242.field_1348, ctx.caster))
        // Only a block hit moves the pit down. A miss returns the original point, so a pit over
        // open air stays at the point's height.
        return if (hit.method_17783() == class_239.class_240.field_1332) hit.method_17784() else at
    }

    // game time of each caster's last parrot echo
    private val parrotEchoedAt = WeakHashMap<class_3222, Long>()

    /**
     * The parrot repeats the cast 30 ticks later. No-op if the same caster got an echo
     * less than 40 ticks ago, so an echo can't keep feeding another.
     */
    internal fun scheduleEcho(ctx: SpellCtx) {
        val now = ctx.level.method_8510()
        // An unknown caster defaults to -1000, so their first echo always passes. The echo lands
        // 30 ticks after the cast, inside the 40-tick window, so it can't schedule another. For
        // example, a cast at tick 100 echoes at 130, and 130-100=30 is less than 40, so it stops
        // there.
        if (now - (parrotEchoedAt[ctx.caster] ?: -1000L) < 40L) return
        // The time is recorded before scheduling, so the echoed cast already sees it.
        parrotEchoedAt[ctx.caster] = now
        SpellSchedule.scheduleCastFromCtx(ctx, 30)
    }

    /** Orange particle line along the path of an item pulled to the caster. */
    internal fun foxItemTrail(ctx: SpellCtx, from: class_243, to: class_243) {
        // Five segments; 0..steps is inclusive, so six particles are drawn, covering both ends.
        val steps = 5
        val step = to.method_1020(from).method_1021(1.0 / steps)
        val style = ConjureParticleOptions(0xE8722C)
        for (i in 0..steps) {
            val p = from.method_1019(step.method_1021(i.toDouble()))
            ctx.level.method_14199(style, p.field_1352, p.field_1351, p.field_1350, 1, 0.02, 0.02, 0.02, 0.0)
        }
    }

    /** Snowflakes and a pale blue ring on the frozen target. */
    internal fun polarBearIce(ctx: SpellCtx, target: class_1309) {
        // Snowflakes are centred 60% of the way up the target's height.
        ctx.level.method_14199(class_2398.field_28013,
            target.method_23317(), target.method_23318() + target.method_17682() * 0.6, target.method_23321(),
            10, 0.35, 0.35, 0.35, 0.02)
        SpellFx.ring(ctx.level, target.method_19538().method_1031(0.0, 0.15, 0.0),
            class_243(0.0, 1.0, 0.0), 0.7,
            0xBFE9FF, 12)
    }

    /** The frog's tongue -- a pink particle line from the caster's eye to the target. */
    internal fun frogTongue(ctx: SpellCtx, from: class_243, to: class_243) {
        // Ten segments and eleven particles, counting both the eye and the chest.
        val steps = 10
        val step = to.method_1020(from).method_1021(1.0 / steps)
        val proj = ConjureParticleOptions(0xE86690)
        for (i in 0..steps) {
            val p = from.method_1019(step.method_1021(i.toDouble()))
            ctx.level.method_14199(proj, p.field_1352, p.field_1351, p.field_1350, 1, 0.0, 0.0, 0.0, 0.0)
        }
    }

    /** The puffer goes off: a wide ring, a smaller bright inner ring and a particle puff. */
    internal fun pufferfishBurst(ctx: SpellCtx, at: class_243) {
        SpellFx.ring(ctx.level, at, class_243(0.0, 1.0, 0.0), 3.0,
            0xE0C43A, 24)
        SpellFx.ring(ctx.level, at, class_243(0.0, 1.0, 0.0), 1.4,
            0xFFF3A6, 14)
        ctx.level.method_14199(ConjureParticleOptions(0xE0C43A),
            at.field_1352, at.field_1351, at.field_1350, 12, 0.4, 0.4, 0.4, 0.12)
    }

    /** Living things within the radius, except the caster, the excluded ones, and spectator or invulnerable players. */
    internal fun nearbyLiving(
        ctx: SpellCtx,
        at: class_243,
        radius: Double,
        exclude: Set<class_1309> = emptySet(),
    ): List<class_1309> =
        ctx.level.method_8390(
            class_1309::class.java,
            class_238.method_30048(at, radius * 2, radius * 2, radius * 2)
        ) { it !== ctx.caster && it !in exclude && it.method_5805() &&
                it.method_19538().method_1022(at) <= radius &&
                (it !is class_1657 || (!it.method_7325() && !it.method_31549().field_7480)) }
}
