/*
 * Pairs a tithe's per-entity portions with their summed total.
 */
package io.github.zallenex.hexlove.casting.tithe

data class TithePlan(val portions: List<TithePortion>) {
    val total: Double = portions.sumOf { it.amount }
}
