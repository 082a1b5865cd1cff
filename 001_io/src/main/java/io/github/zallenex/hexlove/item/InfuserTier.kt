package io.github.zallenex.hexlove.item

/**
 * The two Infuser builds, in ascending order (callers sort by [ordinal]). [capacity] is the flask
 * size in permille; every tier holds at least one Laudanum block (9000), so a block in the reserve
 * can always drain into an empty flask. A [discounted] tier clears more debt per permille drawn.
 */
enum class InfuserTier(
    /** Reserve cells; must match `InfuserMenu.slotPositions`. */
    val slots: Int,
    /** Flask size in permille. */
    val capacity: Int,
    /** Debt cleared per 1000 permille drawn. */
    private val clearRate: Int,
) {
    BRASS(slots = 2, capacity = 9_000, clearRate = 1_000),
    CRYSTALLIZED(slots = 4, capacity = 18_000, clearRate = 1_250);

    /** Whether this tier pays debts at a better rate than brass. */
    val discounted: Boolean get() = clearRate > BRASS.clearRate

    /** Debt that [permille] drawn from this tier's flask clears, rounded down (1 stays 1 at 1250). */
    fun clearedBy(permille: Int): Int =
        (permille.toLong() * clearRate / 1_000).coerceAtMost(Int.MAX_VALUE.toLong()).toInt()

    /** Permille to draw to clear [debt], rounded up so that `clearedBy(drawFor(d)) >= d`. */
    fun drawFor(debt: Int): Int = ((debt.toLong() * 1_000 + clearRate - 1) / clearRate).toInt()
}
