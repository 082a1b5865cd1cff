package io.github.zallenex.hexlove.soul

/** Why a running effect was aborted. */
enum class AbortReason {
    /**
     * NONE is one of the values, so a reason need never be null.
     */
    NONE, OUT_OF_FUEL, TETHER_LOST, MOB_HURT, MOB_DIED, THREAD_EVAPORATED, THREAD_SHATTERED
}
