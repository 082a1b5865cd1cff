/*
 * Immutable per-world soul state whose updates return copies.
 */
package io.github.zallenex.hexlove.world

data class SoulWorldMemory(
    val everAttuned: Boolean,
    val charge: Double,
) {
    /**
     * Clamps charge to 0..64, so 70.0 stores 64.0.
     */
    fun withCharge(c: Double): SoulWorldMemory = copy(charge = c.coerceIn(0.0, 64.0))
    fun withEverAttuned(): SoulWorldMemory = if (everAttuned) this else copy(everAttuned = true)
}
