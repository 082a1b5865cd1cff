package io.github.zallenex.hexlove.spell

import net.minecraft.class_2960
import java.util.UUID
import kotlin.math.ceil

object SpellWeaving {

    /** Light donors weigh this many times less than an ordinary donor. */
    const val LIGHT_DISCOUNT = 1.5

    private val LIGHT_DONORS: Set<class_2960> = setOf(
        class_2960("hexlove", "chimera")
    )

    private fun weightOf(donor: class_2960): Double =
        if (donor in LIGHT_DONORS) 1.0 / LIGHT_DISCOUNT else 1.0

    /** Structural heft of a build: each mod's weight, summed. */
    private fun weightedCount(mods: List<WovenThread>): Double =
        mods.sumOf { weightOf(it.donor) }

    /** Total instability a weave can hold before stabilizers; see [capFor]. */
    const val BASE_CAP = 100.0

    /** Each stabilizer raises the cap by 25% of 247. */
    const val PER_STABILIZER = 61.75

    /**
     * Two stabilizers give 100 + 2 * 61.75 = 223.5. Negative counts are not clamped here and lower
     * the cap.
     */
    fun capFor(stabilizers: Int): Double =
        BASE_CAP + PER_STABILIZER * stabilizers

    /** Instability of a thread at full integrity; at zero integrity it is twice this. */
    private const val UNIT = 24.7

    /** Cast cost added per weighted mod, up to [CAST_CHEAP_MODS]. */
    const val PER_MOD_CAST = 1

    /** Cast cost added per weighted mod beyond [CAST_CHEAP_MODS]. */
    const val PER_MOD_CAST_HEAVY = 3
    const val CAST_CHEAP_MODS = 6

    /** Shards for the first mod; each further mod costs one more. */
    const val FIRST_MOD_SHARDS = 2
    const val MAX_SHARD_COST = 42
    const val MIN_SHARD_COST = 2

    /** Shards saved per stabilizer. */
    const val STAB_DISCOUNT = 4

    fun castCostOf(baseCost: Int, numMods: Int): Int =
        costFor(baseCost, numMods.toDouble())

    fun castCostOf(baseCost: Int, mods: List<WovenThread>): Int =
        costFor(baseCost, weightedCount(mods))

    private fun costFor(baseCost: Int, weighted: Double): Int {
        val cheap = weighted.coerceAtMost(CAST_CHEAP_MODS.toDouble()) * PER_MOD_CAST
        val heavy = (weighted - CAST_CHEAP_MODS).coerceAtLeast(0.0) * PER_MOD_CAST_HEAVY
        // Eight ordinary mods at base 5 cost 5 + 6 + 2 * 3 = 17. Fractional totals from light
        // donors round up, and the result is at least 1.
        return ceil(baseCost + cheap + heavy).toInt().coerceAtLeast(1)
    }

    fun craftShardCost(numMods: Int, stabilizers: Int): Int =
        shardsFor(numMods, numMods.toDouble(), stabilizers)

    fun craftShardCost(mods: List<WovenThread>, stabilizers: Int): Int =
        shardsFor(mods.size, weightedCount(mods), stabilizers)

    private fun shardsFor(numMods: Int, weighted: Double, stabilizers: Int): Int {
        // Zero or negative mod counts cost nothing, with no minimum applied.
        if (numMods <= 0) return 0
        // Arithmetic series starting at FIRST_MOD_SHARDS, scaled by the weighted count
        val base = weighted * (2 * FIRST_MOD_SHARDS + numMods - 1) / 2.0
        // Three ordinary mods cost 3 * (4 + 3 - 1) / 2 = 9 shards, and one stabilizer brings that
        // to 5. The result never drops below MIN_SHARD_COST.
        val capped = base.coerceAtMost(MAX_SHARD_COST.toDouble())
        val discount = stabilizers.coerceAtLeast(0) * STAB_DISCOUNT
        return ceil(capped - discount).toInt().coerceAtLeast(MIN_SHARD_COST)
    }

    fun instabilityOf(integrity: Int): Double =
        UNIT * (2.0 - integrity.coerceIn(0, 100) / 100.0)

    fun instabilityOf(thread: WovenThread): Double =
        instabilityOf(thread.integrity) * weightOf(thread.donor)

    fun totalInstability(core: WovenThread?, mods: List<WovenThread>): Double =
        (core?.let { instabilityOf(it) } ?: 0.0) + mods.sumOf { instabilityOf(it) }

    fun accepts(
        core: WovenThread?,
        mods: List<WovenThread>,
        candidate: Int,
        stabilizers: Int,
        candidateDonor: class_2960? = null,
    ): Boolean {
        val extra = instabilityOf(candidate) * (candidateDonor?.let(::weightOf) ?: 1.0)
        // The 1e-6 slack stops floating-point error from rejecting a total that lands exactly on
        // the cap. A candidate without a donor weighs 1.0.
        return totalInstability(core, mods) + extra <= capFor(stabilizers) + 1e-6
    }

    fun weave(core: WovenThread, mods: List<WovenThread>, author: String, authorId: UUID?): Spell =
        Spell(core, mods, totalInstability(core, mods), author, authorId)

}
