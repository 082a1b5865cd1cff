package io.github.zallenex.hexlove.spell

import net.minecraft.class_1309
import net.minecraft.class_2338
import net.minecraft.class_243
import net.minecraft.class_3218
import net.minecraft.class_3222

/**
 * The live context for one cast — per-hook state that outlives the event callbacks:
 * the level and caster, the woven [stats], the resolved [motile] and [target], and a
 * [flags] map mods write into and read back later.
 */
class SpellCtx(
    /** The level the spell is cast in. */
    val level: class_3218,
    /** The caster of this spell cast. */
    val caster: class_3222,
    /** The [Spell] being cast. */
    val spell: Spell,
    /** The [SpellStats] computed for this cast. */
    val stats: SpellStats,
    /** Named numeric flags for this cast. */
    val flags: MutableMap<String, Double> = HashMap(),
) {
    /** The spell's body, once built. */
    var motile: Motile? = null
    /** What we've hit, if anything */
    var target: class_1309? = null
    /** The point we've hit, if anything */
    var point: class_243 = class_243.field_1353
    /** The damage we will deal. */
    var damage: Double = 0.0

    // ── Hit telemetry ───────────────────────────────────────────────────────

    /** The block struck, if any. */
    var hitBlock: class_2338? = null

    /** Has the spell struck anything — a mob or a block — yet? */
    var everHit: Boolean = false

    // ── Mod output ──────────────────────────────────────────────────────────

    /** Muzzle and aim a hook can set to replace the ones otherwise used. */
    var overrideMuzzle: class_243? = null
    /**
     * A null override means the default muzzle or aim is used.
     */
    var overrideAim: class_243? = null

    /**
     * A missing flag counts as 0.0. Any nonzero value, negative included, reads as true.
     */
    fun flag(name: String): Boolean = (flags[name] ?: 0.0) != 0.0

    /**
     * The default 1.0 makes flag() read true. Setting 0.0 makes flag() read false but keeps the
     * key in the map.
     */
    fun setFlag(name: String, value: Double = 1.0) {
        flags[name] = value
    }

    /**
     * How many earlier threads of the SAME donor came before the mod now firing
     * (`0` on the first occurrence, then `1`, `2`, …). Set by [Spell.fireHooks]
     * around each mod; `0` when unset.
     */
    val donorRank: Int get() = (flags["donor.rank"] ?: 0.0).toInt()
}
