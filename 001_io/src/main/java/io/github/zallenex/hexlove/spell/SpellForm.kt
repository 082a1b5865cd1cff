package io.github.zallenex.hexlove.spell

/**
 * A spell's FORM - the projectile/effect it is built around.
 *
 * @property potencyMultiplier the form's Potency multiplier.
 */
enum class SpellForm(val id: String, val potencyMultiplier: Double, private val base: () -> SpellStats) {
    /**
     * Arguments run in SpellStats order: potency, speed, range, duration, width, count, spread,
     * pierce, knockback, cost, tickRate. Each call builds a new mutable instance.
     */
    BOLT ("bolt", 1.0, { SpellStats(3.0, 1.2, 48.0, 3.0, 0.35, 1, 0.0, 0, 0.3, 1, 4.0) }),
    BEAM ("beam", 0.25, { SpellStats(3.0, 1.2, 12.0, 1.6, 0.22, 1, 0.0, 0, 0.3, 2, 4.0) }),
    AURA("aura", 0.10, { SpellStats(3.0, 1.2, 4.0, 4.0, 0.50, 1, 0.0, 0, 0.3, 3, 4.0) }),
    TOUCH("touch", 1.5, { SpellStats(3.0, 1.2, 5.0, 0.05, 0.50, 1, 0.0, 0, 0.3, 1, 4.0) }),
    RAIN("rain", 0.20, { SpellStats(3.0, 1.2, 32.0, 4.0, 3.00, 4, 1.5, 0, 0.3, 4, 4.0) });

    /** A fresh copy of the form's base stats. */
    fun baseStats(): SpellStats = base()

    companion object {
        /** Gravitational pull on spells. */
        const val GRAVITY = 0.03
    }
}
