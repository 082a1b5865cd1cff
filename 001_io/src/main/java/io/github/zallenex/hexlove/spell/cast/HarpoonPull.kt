package io.github.zallenex.hexlove.spell.cast

import net.minecraft.class_1309
import net.minecraft.class_1657
import net.minecraft.class_243
import net.minecraft.class_3218

/**
 * Nudges an entity toward a world anchor point each tick,
 * simulating a harpoon pull.
 *
 * Once the entity is within [ARRIVAL_DISTANCE] of the anchor the pull
 * reports arrival and stops.
 */
object HarpoonPull {

    private const val PULL_PER_TICK: Double = 0.16
    private const val MAX_SPEED: Double = 2.0
    private const val ARRIVAL_DISTANCE: Double = 1.4
    /** How many ticks of rope-entity lifetime we request each tick. */
    private const val ROPE_REFRESH: Int = 8

    /** Returns true if still moving, false if already arrived. */
    fun applyTick(player: class_1657, level: class_3218, anchor: class_243): Boolean {
        // Measures from a point raised by half of method_17682 above method_19538, so distance is
        // taken to the body's middle rather than its feet.
        val from = player.method_19538()
            .method_1031(0.0, player.method_17682() * 0.5, 0.0)
        val delta = anchor.method_1020(from)
        val dist = delta.method_1033()

        // Spawn / refresh the visible rope tendrils every tick we're pulling.
        HarpoonRopes.set(player, level, anchor, ROPE_REFRESH)

        // The rope is set before this check, so it is refreshed even on the arrival tick; the
        // tracker clears it once false comes back.
        if (dist < ARRIVAL_DISTANCE) return false

        pull(player, delta, dist)
        return true
    }

    /**
     * Beam variant. Pulls toward whatever [anchor] is passed in this tick
     * and stops pushing once within [ARRIVAL_DISTANCE] of it.
     * Does NOT touch the spider rope.
     */
    fun applyBeamTick(player: class_1657, anchor: class_243) {
        val from = player.method_19538()
            .method_1031(0.0, player.method_17682() * 0.5, 0.0)
        val delta = anchor.method_1020(from)
        val dist = delta.method_1033()
        // Returning here also keeps dist at 1.4 or more for the division in applyPullImpulse.
        if (dist < ARRIVAL_DISTANCE) return
        pull(player, delta, dist)
    }

    /**
     * Mutual variant: pulls both the [caster] and the [victim] toward each
     * other along the line between them.
     *
     * Also spawns / refreshes a SpiderRope from the caster to the victim so
     * the line of force is visible, exactly like the caster-only rope.
     *
     * Returns true while still moving, false on arrival.
     */
    fun applyMutualTick(caster: class_1657, victim: class_1309, level: class_3218): Boolean {
        val casterFrom = caster.method_19538()
            .method_1031(0.0, caster.method_17682() * 0.5, 0.0)
        val victimFrom = victim.method_19538()
            .method_1031(0.0, victim.method_17682() * 0.5, 0.0)
        val delta = victimFrom.method_1020(casterFrom) // caster -> victim
        val dist = delta.method_1033()

        HarpoonRopes.set(caster, level, victimFrom, ROPE_REFRESH)
        // Mutual arrival uses 2.1 (1.4 * 1.5), a wider margin than the solo pull.
        if (dist < ARRIVAL_DISTANCE * 1.5) return false

        // Pull the caster toward the victim position.
        pull(caster, delta, dist)
        // Pull the victim toward the caster position with the same delta but
        // reversed direction, so both converge.
        val reversed = delta.method_22882()
        // Reversal leaves dist unchanged, so both entities get the same unit direction with
        // opposite sign.
        pullVictim(victim, reversed, dist)
        return true
    }

    private fun pull(player: class_1657, delta: class_243, dist: Double) {
        applyPullImpulse(player, delta, dist)
        player.method_38785()
    }

    private fun pullVictim(victim: class_1309, delta: class_243, dist: Double) {
        applyPullImpulse(victim, delta, dist)
    }

    private fun applyPullImpulse(entity: class_1309, delta: class_243, dist: Double) {
        // Unit vector toward the target. Callers only reach here with dist of at least 1.4, so
        // this never divides by zero.
        val dir = delta.method_1021(1.0 / dist)
        var next = entity.method_18798().method_1019(dir.method_1021(PULL_PER_TICK))
        val len = next.method_1033()
        // Caps the whole velocity, not only the added 0.16. A velocity of length 1.95 plus 0.16
        // along it gives 2.11, which is rescaled by 2.0/2.11 down to 2.0.
        if (len > MAX_SPEED) next = next.method_1021(MAX_SPEED / len)
        entity.method_18799(next)
        entity.field_6037 = true
    }
}
