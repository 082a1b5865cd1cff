/*
 * Splits a requested amount across sources in rounds of equal shares, each share capped at the
 * source's health minus its existing debt. Sources that run out drop out, and the unpaid rest is
 * split again among the others. The plan lists only nonzero shares, ordered by UUID, and its total
 * can be less than the request.
 */
package io.github.zallenex.hexlove.casting.tithe

import java.util.UUID
import kotlin.math.min

object TithePlanner {
    fun distribute(requested: Double, sources: Iterable<TitheSource>): TithePlan {
        // A NaN, infinite or negative request becomes 0, which gives an empty plan.
        var remaining = requested.takeIf { it.isFinite() }
            ?.coerceAtLeast(0.0)
            ?: 0.0

        if (remaining <= 0.0) {
            return TithePlan(emptyList())
        }

        // If an entity appears more than once, only the capacity from its last source is kept.
        val candidates = sources
            .associate { it.entity to (it.health - it.existingDebt).coerceAtLeast(0.0) }
            .filterValues { it > 1e-6 }
            .toMutableMap()

        if (candidates.isEmpty()) {
            return TithePlan(emptyList())
        }

        val paid = candidates.keys.associateWithTo(linkedMapOf()) { 0.0 }

        // Split what is left evenly over the sources that still have capacity, until it is paid or nobody can pay.
        while (remaining > 1e-6 && candidates.isNotEmpty()) {
            // Example: 9 over capacities 2, 10 and 10 pays 2, 3 and 3 in the first round, then
            // splits the leftover 1 as 0.5 each over the last two.
            val portion = remaining / candidates.size
            var added = 0.0

            // This loops over a snapshot because entries are changed and removed inside the loop.
            for ((entity, capacity) in candidates.toList()) {
                val amount = min(portion, capacity)
                paid[entity] = (paid[entity] ?: 0.0) + amount
                candidates[entity] = capacity - amount
                added += amount

                if (candidates[entity]!! <= 1e-6) {
                    candidates.remove(entity)
                }
            }

            remaining -= added
            if (added <= 1e-6) {
                break
            }
        }

        return TithePlan(
            paid
                .filterValues { it > 1e-6 }
                .toList()
                .sortedWithSortOrder()
                .map { (entity, amount) ->
                    TithePortion(entity, amount)
                }
        )
    }

    private fun List<Pair<UUID, Double>>.sortedWithSortOrder(): List<Pair<UUID, Double>> =
        sortedWith(
            compareBy<Pair<UUID, Double>> { it.first }
        )
}
