package io.github.zallenex.hexlove.casting

/**
 * What each hexlove action costs, in media units ([DUST] to one amethyst dust). Costs that scale
 * are computed from what the caster asked for, before any config cap.
 */
object MediaCosts {
    /** One amethyst dust. */
    const val DUST = 10_000L

    /** One amethyst shard. */
    const val SHARD = 5 * DUST

    /** A shard, plus a tenth of a dust for every second of jealousy. */
    fun blindingJealousy(seconds: Double): Long = SHARD + scaled(seconds, DUST / 10)

    /** A shard, however long the heartbreak. */
    fun heartbreak(): Long = SHARD

    /** Two shards. */
    fun soulbind(): Long = 2 * SHARD

    /** A shard, plus a fifth of a dust for every second the ideal stands. */
    fun phantomIdeal(seconds: Double): Long = SHARD + scaled(seconds, DUST / 5)

    /** A dust. */
    fun animalPassion(): Long = DUST

    /** The three reading patterns cost a tenth of a dust each. */
    fun heartsPurification(): Long = DUST / 10

    fun heartsReflection(): Long = DUST / 10

    fun matchmakersPurification(): Long = DUST / 10

    /** A dust for every point of charm power. */
    fun cupidsCharm(power: Double): Long = scaled(power, DUST)

    /** Half a dust for every point of health tithed. */
    fun succubusTithe(health: Double): Long = scaled(health, DUST / 2)

    /** [amount] times [unit], saturating instead of overflowing for huge amounts. */
    private fun scaled(amount: Double, unit: Long): Long = (amount * unit).toLong().coerceAtLeast(0L)
}
