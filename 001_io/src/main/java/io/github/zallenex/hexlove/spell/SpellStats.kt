package io.github.zallenex.hexlove.spell

/**
 * A spell's base numeric behaviour. Ops layer on top of these, then the result is
 * clamped to the hard sanity rails below.
 */
class SpellStats(
    var potency: Double,
    var speed: Double,
    var range: Double,
    var duration: Double,
    var width: Double,
    var count: Int,
    var spread: Double,
    var pierce: Int,
    var knockback: Double,
    var cost: Int,
    var tickRate: Double,
) {
    fun copy(): SpellStats =
        SpellStats(potency, speed, range, duration, width, count, spread, pierce, knockback, cost, tickRate)

    fun get(stat: Stat): Double = when (stat) {
        Stat.POTENCY -> potency; Stat.SPEED -> speed; Stat.RANGE -> range
        Stat.DURATION -> duration; Stat.WIDTH -> width; Stat.COUNT -> count.toDouble()
        Stat.SPREAD -> spread; Stat.PIERCE -> pierce.toDouble(); Stat.KNOCKBACK -> knockback
        Stat.COST -> cost.toDouble(); Stat.TICK_RATE -> tickRate
    }

    fun set(stat: Stat, value: Double) {
        when (stat) {
            Stat.POTENCY -> potency = value; Stat.SPEED -> speed = value; Stat.RANGE -> range = value
            // Int stats truncate toward zero on every set, also between passes. For example, count
            // 1.9 becomes 1 before any MUL applies.
            Stat.DURATION -> duration = value; Stat.WIDTH -> width = value; Stat.COUNT -> count = value.toInt()
            Stat.SPREAD -> spread = value; Stat.PIERCE -> pierce = value.toInt(); Stat.KNOCKBACK -> knockback = value
            Stat.COST -> cost = value.toInt(); Stat.TICK_RATE -> tickRate = value
        }
    }

    /** Force every field inside its hard sanity rail. */
    fun clamp() {
        potency = potency.coerceIn(0.0, 1000.0)
        speed = speed.coerceIn(0.05, 8.0)
        range = range.coerceIn(1.0, 96.0)
        duration = duration.coerceIn(0.05, 30.0)
        width = width.coerceIn(0.05, 8.0)
        count = count.coerceIn(1, 24)
        spread = spread.coerceIn(0.0, 180.0)
        pierce = pierce.coerceIn(0, 64)
        knockback = knockback.coerceIn(0.0, 12.0)
        cost = cost.coerceIn(0, 64)
        tickRate = tickRate.coerceIn(1.0, 20.0)
    }

    companion object {
        /**
         * Folds an ordered op list over a form's base stats. SET runs first (it eases toward a value), then
         * ADD, then MUL - and each op's paired scale multiplies the op's *effect on the current value*.
         * COST is exempt from the scale and always applies at full strength.
         */
        fun apply(base: SpellStats, ops: List<Pair<StatOp, Double>>): SpellStats {
            // Work on a copy so the caller's base stats are never mutated.
            val out = base.copy()
            // SET
            for ((op, scale) in ops) {
                if (op.kind != OpKind.SET) continue
                val target = out.get(op.stat)
                // Eases toward the op value, so a scale of 1 lands exactly on it. For example,
                // range 48 with SET 12 at scale 0.5 gives 30.
                out.set(op.stat, target + (op.value - target) * scaleFor(op, scale))
            }
            // ADD
            for ((op, scale) in ops) {
                if (op.kind != OpKind.ADD) continue
                // Each ADD sees the result of every SET and of the earlier ADDs.
                out.set(op.stat, out.get(op.stat) + op.value * scaleFor(op, scale))
            }
            // MUL
            for ((op, scale) in ops) {
                if (op.kind != OpKind.MUL) continue
                // The scale blends the factor toward 1. For example, value 2.0 at scale 0.5
                // multiplies by 1.5, and scale 0 leaves the stat unchanged.
                out.set(op.stat, out.get(op.stat) * (1.0 + (op.value - 1.0) * scaleFor(op, scale)))
            }
            // Clamping happens only here, so intermediate steps may leave the rails.
            out.clamp()
            return out
        }

        /**
         * COST ignores the scale, so a weakened op still charges full price.
         */
        private fun scaleFor(op: StatOp, scale: Double) = if (op.stat == Stat.COST) 1.0 else scale
    }
}
