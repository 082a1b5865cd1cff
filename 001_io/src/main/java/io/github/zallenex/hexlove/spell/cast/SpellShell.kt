package io.github.zallenex.hexlove.spell.cast

import at.petrak.hexcasting.common.particles.ConjureParticleOptions
import java.util.WeakHashMap
import net.minecraft.class_1282
import net.minecraft.class_1309
import net.minecraft.class_3218
import net.minecraft.class_3222

/**
 * The shell: a brief bubble around a player. A hit whose direct entity differs from its attacker
 * (e.g. a projectile) is absorbed in full and costs a charge; hits with no direct entity, or
 * where the direct entity is the attacker itself, pass through untouched.
 *
 * [grant] either starts a fresh one-charge shell or stacks a charge onto an existing one;
 * [absorb] decides whether a given hit is eaten.
 */
object SpellShell {

    /** Live shell state for one player. */
    internal class Shell(var charges: Int, var expiresAt: Long)

    /** Weak-keyed so a disconnected / logged-out player's shell drops out of the map once collected;
     *  the per-tick sweep prunes expired shells and dead owners. Also drained on [clear]. */
    private val shells = WeakHashMap<class_3222, Shell>()

    fun clear() = shells.clear()

    /** Raise (or refresh) [caster]'s shell: +1 charge, and its lifetime extended to at least
     *  `now + ticks`. A re-cast while a shell is up stacks a charge. */
    fun grant(caster: class_3222, ticks: Int) {
        /**
         * With game time 200 and ticks 40, this gives 240. An existing shell ending at 260 keeps
         * 260.
         */
        val expiresAt = caster.method_37908().method_8510() + ticks
        val existing = shells[caster]
        if (existing == null) shells[caster] = Shell(charges = 1, expiresAt = expiresAt)
        else {
            existing.charges++
            existing.expiresAt = maxOf(existing.expiresAt, expiresAt)
        }
    }

    /**
     * Returns true when a live shell absorbed the hit; false to let it resolve normally (not a
     * player, no shell, expired, no direct entity, or the direct entity is the attacker itself).
     * An absorbed hit strips a charge and fires the crack VFX.
     */
    fun absorb(victim: class_1309, source: class_1282): Boolean {
        val player = victim as? class_3222 ?: return false
        val shell = shells[player] ?: return false
        // Expiry is also checked here because the sweep may not have run yet. At exactly expiresAt
        // the shell is already gone.
        if (shell.expiresAt <= player.method_37908().method_8510()) {
            shells.remove(player)
            return false
        }
        val direct = source.method_5526() ?: return false
        // Identity compare: a melee hit has the attacker as its own direct entity.
        if (direct === source.method_5529()) return false // the attacker struck directly.

        // At one charge this brings the count to 0 and removes the shell. A stacked shell survives
        // with the rest.
        shell.charges--
        if (shell.charges <= 0) shells.remove(player)
        crack(player)
        return true
    }

    /** Per-tick sweep: prune shells that expired or whose owner is no longer alive
     *  (offline-collected ones are reclaimed by the weak key on GC). */
    fun tick(level: class_3218) {
        if (shells.isEmpty()) return
        val now = level.method_8510()
        // The removal goes through the entry set, so it edits the map in place.
        shells.entries.removeIf { it.value.expiresAt <= now || !it.key.method_5805() }
    }

    private fun crack(player: class_3222) {
        // Particles are only sent from a server level; on any other level the crack has no effect.
        val level = player.method_37908() as? class_3218 ?: return
        val center = player.method_19538().method_1031(0.0, player.method_17682() * 0.5, 0.0)
        val look = player.method_5720()
        SpellFx.ring(level, center, look, 0.9, 3050327, 14)
        level.method_14199(
            ConjureParticleOptions(10145074),
            player.method_23317(), player.method_23318() + player.method_17682() * 0.5, player.method_23321(),
            14, 0.4, 0.4, 0.4, 0.05,
        )
    }
}
