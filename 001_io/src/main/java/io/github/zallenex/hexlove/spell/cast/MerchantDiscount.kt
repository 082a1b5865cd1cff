/*
 * Tracks per-player discount stacks and a one-shot cashback chance, keyed by player UUID. addStack
 * adds a stack and restarts a 60-tick window, capped at 40; stacks and deduct read and spend them,
 * and zero an entry once its window has passed. rememberLastCast records the stack count and cost
 * of a cast, so that tryCashback can pay out once within the next 60 ticks. tick resets expired
 * stacks for players in the given level, syncs zero to the client and plays a sound; clear empties
 * both maps.
 */
package io.github.zallenex.hexlove.spell.cast

import io.github.zallenex.hexlove.networking.MerchantDiscountSync

import java.util.UUID

import net.minecraft.class_3218
import net.minecraft.class_3222
import net.minecraft.class_3417
import net.minecraft.class_3419

object MerchantDiscount {

    private const val WINDOW_TICKS = 60

    const val NIMBUS_ONE_CAP = 6

    const val NIMBUS_TWO_CAP = 12

    const val HARD_CAP = 40

    private class State(var stacks: Int, var expiresAt: Long)

    private val state = HashMap<UUID, State>()

    private class LastCast(
        val stacksAtCast: Int,
        val actualCostPermille: Int,
        val expiresAt: Long,
        var consumed: Boolean = false,
    )

    private val lastCasts = HashMap<UUID, LastCast>()

    private const val CASHBACK_WINDOW_TICKS = 60

    const val DISCOUNT_PER_STACK_PERMILLE = 500

    private const val CASHBACK_MAX_COST_PERMILLE = 1000

    private const val CASHBACK_SECOND_CHANCE = 0.24

    fun clear() {
        state.clear()
        lastCasts.clear()
    }

    /**
     * A missing or expired entry restarts at one stack. Otherwise stacks rise by one, capped at
     * 40, and the window restarts from now, so stacks last only while adds keep arriving within 60
     * ticks.
     */
    fun addStack(player: class_3222) {
        val now = player.method_37908().method_8510()
        val entry = state[player.method_5667()]
        if (entry == null || entry.expiresAt <= now) {
            state[player.method_5667()] = State(1, now + WINDOW_TICKS)
        } else {
            entry.stacks = (entry.stacks + 1).coerceAtMost(HARD_CAP)
            entry.expiresAt = now + WINDOW_TICKS
        }
    }

    fun stacks(player: class_3222): Int {
        val entry = state[player.method_5667()] ?: return 0
        val now = player.method_37908().method_8510()
        if (entry.expiresAt <= now) {
            entry.stacks = 0
            return 0
        }
        return entry.stacks
    }

    /**
     * Returns how many stacks were actually removed: for example, 5 stacks with amount 8 leave 0
     * and return 5. Missing or expired entries give 0.
     */
    fun deduct(player: class_3222, amount: Int): Int {
        val entry = state[player.method_5667()] ?: return 0
        val now = player.method_37908().method_8510()
        if (entry.expiresAt <= now) {
            entry.stacks = 0
            return 0
        }
        val taken = entry.stacks
        entry.stacks = (entry.stacks - amount).coerceAtLeast(0)
        return taken - entry.stacks
    }

    /**
     * Overwrites any earlier record, so only the newest cast can earn cashback. The stack count is
     * read through stacks(), which also zeroes an expired entry.
     */
    fun rememberLastCast(player: class_3222, actualCostPermille: Int) {
        val now = player.method_37908().method_8510()
        lastCasts[player.method_5667()] = LastCast(
            stacksAtCast = stacks(player),
            actualCostPermille = actualCostPermille,
            expiresAt = now + CASHBACK_WINDOW_TICKS,
        )
    }

    /**
     * Pays at most once per remembered cast. It needs an unconsumed record under 60 ticks old, a
     * cost of at most 1000 permille and at least 6 stacks at cast time; it then returns 2 with a
     * 24% chance, otherwise 1. Any failed check returns 0.
     */
    fun tryCashback(killer: class_3222): Int {
        val last = lastCasts[killer.method_5667()] ?: return 0
        val now = killer.method_37908().method_8510()
        if (last.consumed || last.expiresAt <= now) return 0
        if (last.actualCostPermille > CASHBACK_MAX_COST_PERMILLE) return 0
        if (last.stacksAtCast < NIMBUS_ONE_CAP) return 0
        last.consumed = true
        return if (killer.method_6051().method_43058() < CASHBACK_SECOND_CHANCE) 2 else 1
    }

    fun tick(level: class_3218) {
        if (state.isEmpty()) return
        val now = level.method_8510()
        val server = level.method_8503()
        val it = state.iterator()
        while (it.hasNext()) {
            val (uuid, s) = it.next()
            // Offline players and players in another level are skipped; their entries wait for a
            // later tick.
            val player = server.method_3760().method_14602(uuid) ?: continue
            if (player.method_37908() !== level) continue
            // stacks and deduct zero an expired entry themselves, so the sync and sound here
            // happen only when nothing read the entry after it expired. Entries stay in the map
            // until clear.
            if (s.expiresAt <= now && s.stacks > 0) {
                s.stacks = 0
                MerchantDiscountSync.sync(player, 0)
                player.method_37908().method_43128(
                    null,
                    player.method_23317(), player.method_23318(), player.method_23321(),
                    class_3417.field_26981,
                    class_3419.field_15248,
                    0.55f,
                    1.6f,
                )
            }
        }
    }
}
