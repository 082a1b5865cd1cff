package io.github.zallenex.hexlove.charm

import kotlin.ranges.coerceAtLeast

/**
 * Pure charm model. Maps evaluated hex power onto a temporary mind-change or
 * (for non-players, at or above the permanence threshold) a permanent conversion.
 * No mod-loader or Minecraft types.
 */
object CharmModel {
    /** Effective resistance for a target: fixed for players, scaled by max health otherwise. */
    fun resistance(maxHealth: Double, isPlayer: Boolean, cfg: CharmConfig): Double =
        if (isPlayer) cfg.playerResistance
        else (maxHealth * cfg.resistancePerHealth).coerceAtLeast(EPSILON)

    /**
     * Resolves a completed hex into a single [CharmResult].
     * [power] is the evaluated hex value, [resistance] the target's effective
     * resistance (see [resistance]). NaN/Infinity power should be rejected by
     * the caller before reaching here.
     */
    fun resolve(
        power: Double,
        resistance: Double,
        isPlayer: Boolean,
        cfg: CharmConfig,
    ): CharmResult {
        // Clamping keeps the division below finite, since zero or negative resistance is treated
        // as EPSILON.
        val r = resistance.coerceAtLeast(EPSILON)

        // Non-players only: enough power converts permanently.
        // Players are never permanently converted; they hit a cap.
        if (!isPlayer && power >= r * cfg.permanenceThreshold) {
            return CharmResult.Permanent
        }

        val cap = if (isPlayer) cfg.maxPlayerDurationTicks else cfg.maxDurationTicks
        val raw = power / r * cfg.durationMultiplierTicks
        // Truncates toward zero, then clamps to [1, cap]. For example, power 5, r 10 and
        // multiplier 200 give 100 ticks. Any resolved hex lasts at least one tick, even when cap
        // is below 1.
        val ticks = minOf(raw.toLong(), cap).coerceAtLeast(1L)
        return CharmResult.Temporary(ticks)
    }

    /** True when [power] is a finite, positive value to resolve against. */
    fun isValidPower(power: Double): Boolean = power.isFinite() && power > 0.0

    private const val EPSILON = 1.0e-3
}
