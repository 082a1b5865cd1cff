package io.github.zallenex.hexlove.charm

/**
 * The single decided charm result for one completed hex. Exactly one of
 * permanent or temporary is ever produced.
 */
sealed interface CharmResult {
    val ticks: Long

    /** Non-player, overwhelming-power permanent conversion. */
    data object Permanent : CharmResult {
        /**
         * Permanent has no finite duration, so MAX_VALUE makes it exceed any Temporary tick count.
         */
        override val ticks: Long get() = Long.MAX_VALUE
    }

    /** Temporary mind-change for [ticks] game ticks. */
    data class Temporary(override val ticks: Long) : CharmResult
}
