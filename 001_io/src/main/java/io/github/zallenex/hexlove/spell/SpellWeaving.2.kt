package io.github.zallenex.hexlove.spell

import java.util.UUID
import kotlin.math.ceil

import net.minecraft.class_2960

/** Weaving costs and instability budgets. Lightweight donors weigh less. */
object SpellWeaving {
    /** Donors whose threads weigh 2/3. */
    private val LIGHT_DONORS = setOf(class_2960("hexlove", "chimera"))
    /** Divisor applied to a lightweight donor's weight. */
    const val LIGHT_DISCOUNT = 1.5

    /** Base instability budget of a spell. */
    const val BASE_CAP = 100.0
    /** Budget added per stabilizer. */
    const val PER_STABILIZER = 61.75

    /** Instability of a thread at full integrity. */
    private const val UNIT = 24.7

    /** Cast cost per effective mod up to [CAST_CHEAP_MODS]... */
    const val PER_MOD_CAST = 1
    /** ...and per effective mod beyond it. */
    const val PER_MOD_CAST_HEAVY = 3
    const val CAST_CHEAP_MODS = 6

    const val FIRST_MOD_SHARDS = 2

    /** Bounds of a crafting shard cost. */
    const val MAX_SHARD_COST = 42
    const val MIN_SHARD_COST = 2

    /** Shards saved per stabilizer. */
    const val STAB_DISCOUNT = 4

    /** Donor weight of a thread: 2/3 for lightweight donors, 1 otherwise. */
    private fun weightOf(donor: class_2960): Double =
        if (donor in LIGHT_DONORS) 1.0 / LIGHT_DISCOUNT else 1.0

    /** Effective modifier count, weighted by donor. */
    private fun weightedCount(mods: List<WovenThread>): Double =
        mods.sumOf { weightOf(it.donor) }

    /** Cast cost for a plain mod count. */
    fun castCostOf(baseCost: Int, numMods: Int): Int = costFor(baseCost, numMods.toDouble())

    /** Cast cost from the actual mix, weighted by donor. */
    fun castCostOf(baseCost: Int, mods: List<WovenThread>): Int = costFor(baseCost, weightedCount(mods))

    /** The first [CAST_CHEAP_MODS] effective mods cost [PER_MOD_CAST] each, the rest [PER_MOD_CAST_HEAVY]; at least 1. */
    private fun costFor(baseCost: Int, weighted: Double): Int {
        // Only the first 6 weighted units fill the cheap tier; any fraction above them is charged
        // at the heavy rate.
        val cheap = PER_MOD_CAST * minOf(weighted, CAST_CHEAP_MODS.toDouble())
        val heavy = PER_MOD_CAST_HEAVY * maxOf(weighted - CAST_CHEAP_MODS, 0.0)
        // Weighted counts can be fractional, so ceil rounds the total up. For example, base 3 with
        // two light-donor mods gives ceil(4.33) = 5. Base 3 with 7 full mods gives 3 + 6 + 3 = 12.
        return ceil(baseCost + cheap + heavy).toInt().coerceAtLeast(1)
    }

    /** Shard price of etching [numMods] threads into a vessel. */
    fun craftShardCost(numMods: Int, stabilizers: Int): Int = shardsFor(numMods, numMods.toDouble(), stabilizers)

    /** Shard price of a built mod list, weighted by donor. */
    fun craftShardCost(mods: List<WovenThread>, stabilizers: Int): Int =
        shardsFor(mods.size, weightedCount(mods), stabilizers)

    private fun shardsFor(numMods: Int, weighted: Double, stabilizers: Int): Int {
        // An empty list costs 0 and skips the MIN_SHARD_COST floor.
        if (numMods <= 0) return 0
        // Escalating price, capped, then discounted per stabilizer.
        val raw = weighted * (4 + numMods - 1) / 2.0
        val priced = raw.coerceAtMost(MAX_SHARD_COST.toDouble())
        // The discount applies after the cap: with 2 stabilizers a capped price becomes 34.
        // Negative stabilizer counts act as 0, and the price never drops below 2.
        return ceil(priced - STAB_DISCOUNT * stabilizers.coerceAtLeast(0)).toInt().coerceAtLeast(MIN_SHARD_COST)
    }

    /** A thread's own instability: [UNIT] at full integrity, rising linearly to twice that at zero. */
    fun instabilityOf(integrity: Int): Double =
        UNIT * (2.0 - integrity.coerceIn(0, 100) / 100.0)

    /** What threading [thread] into a mix costs the spell (donor weight included). Catalyst and modifiers alike. */
    fun instabilityOf(thread: WovenThread): Double = instabilityOf(thread.integrity) * weightOf(thread.donor)

    /** Instability budget of a vessel: the base cap plus [PER_STABILIZER] per stabilizer. */
    fun capFor(stabilizers: Int): Double = BASE_CAP + PER_STABILIZER * stabilizers

    /** Total instability of a (catalyst-or-null, mods) mix. */
    fun totalInstability(core: WovenThread?, mods: List<WovenThread>): Double =
        (core?.let(::instabilityOf) ?: 0.0) + mods.sumOf { instabilityOf(it) }

    /** Does adding a thread of integrity [candidate] (with [candidateDonor]'s weight, if any) to a spell with [mods] still fit its budget? Epsilon keeps exact fits accepting. */
    fun accepts(core: WovenThread?, mods: List<WovenThread>, candidate: Int, stabilizers: Int, candidateDonor: class_2960? = null): Boolean {
        // With no donor, the candidate weighs a full 1.
        val extra = instabilityOf(candidate) * (candidateDonor?.let(::weightOf) ?: 1.0)
        // The epsilon absorbs floating-point rounding. Four full-integrity threads (98.8) fit the
        // base cap of 100, but a fifth does not.
        return totalInstability(core, mods) + extra <= capFor(stabilizers) + 1e-6
    }

    /** Build a spell from a (catalyst, mods) combo; acceptance is not checked here. */
    fun weave(core: WovenThread, mods: List<WovenThread>, author: String, authorId: UUID?): Spell =
        Spell(core, mods, totalInstability(core, mods), author, authorId)
}
