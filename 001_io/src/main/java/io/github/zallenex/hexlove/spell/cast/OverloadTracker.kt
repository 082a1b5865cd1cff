package io.github.zallenex.hexlove.spell.cast

import io.github.zallenex.hexlove.entity.spell.SpellWeightEntity
import io.github.zallenex.hexlove.registry.HexloveEffects
import io.github.zallenex.hexlove.registry.HexloveEntities
import net.minecraft.class_1293
import net.minecraft.class_1294
import net.minecraft.class_1299
import net.minecraft.class_1309
import net.minecraft.class_1428
import net.minecraft.class_1432
import net.minecraft.class_1571
import net.minecraft.class_1593
import net.minecraft.class_1937
import net.minecraft.class_2350
import net.minecraft.class_243
import net.minecraft.class_3218
import net.minecraft.class_5321
import net.minecraft.server.MinecraftServer
import java.util.WeakHashMap

/**
 * Tracks spell-bound "overloads" per dimension. Stacks 1-5. Applied to an entity via
 * [apply] (capped at [MAX_STACKS]). While stacks are active, per-level entries enforce:
 *
 *   - Slowness (amp = stacks-1)     — core speed penalty.
 *   - OVERLOAD MobEffect            — same amplifier, with particles.
 *   - No upward motion              — grounded mobs have their upward velocity zeroed.
 *   - Airborne shoot-down           — flying mobs already mid-air get pulled down,
 *                                     capped at [MAX_SLAM_SPEED].
 */
object OverloadTracker {

    private const val MAX_STACKS = 5
    private const val DEFAULT_TICKS = 20 * 8  // 8s - refreshed on each hit

    /** Downward acceleration per tick applied to mid-air mobs. */
    private const val SLAM_DOWN_ACCEL = 0.20
    /** Cap for downward velocity — lets air mobs smash into the ground. */
    private const val MAX_SLAM_SPEED = -1.35

    /** Records a state that owns an attached SpellWeightEntity (for despawn + refresh). */
    private data class State(
        var expireAtGameTime: Long,
        var stacks: Int,
        var weight: SpellWeightEntity? = null
    )

    /**
     * Entries are grouped by dimension so that tick measures expiry against that level's game
     * time.
     */
    private val perLevel: MutableMap<class_5321<class_1937>, WeakHashMap<class_1309, State>> = mutableMapOf()

    /**
     * Apply [base] stacks of overload to [target]. Capped at [MAX_STACKS]. A fresh hit refreshes
     * the deadline so stacking is sequential, not a decay.
     */
    fun apply(target: class_1309, base: Int = 1) {
        val level = target.method_37908() as? class_3218 ?: return
        val map = perLevel.getOrPut(level.method_27983()) { WeakHashMap() }
        val prev = map[target]
        val stacks = if (prev == null) {
            // A fresh entry is clamped into 1..5, so base 0 still gives one stack and base 7 gives
            // five.
            val s = base.coerceIn(1, MAX_STACKS)
            map[target] = State(level.method_8510() + DEFAULT_TICKS, s)
            s
        } else {
            // An existing entry is only capped from above. With 3 stacks, a hit with base 4 gives
            // 7, stored as 5.
            val s = (prev.stacks + base).coerceAtMost(MAX_STACKS)
            prev.stacks = s
            prev.expireAtGameTime = level.method_8510() + DEFAULT_TICKS
            s
        }
        /**
         * Both branches above leave an entry for target, so the non-null assertion holds.
         */
        updateWeightEntity(level, target, map[target]!!)
    }

    fun stacksOf(target: class_1309): Int {
        val map = perLevel[target.method_37908().method_27983()] ?: return 0
        val state = map[target] ?: return 0
        // Expired entries stay in the map until tick removes them, so the deadline is checked here
        // as well.
        if (target.method_37908().method_8510() >= state.expireAtGameTime) return 0
        return state.stacks
    }

    fun tick(server: MinecraftServer) {
        for ((key, map) in perLevel) {
            val level = server.method_3847(key) ?: continue
            val now = level.method_8510()
            val it = map.iterator()
            while (it.hasNext()) {
                val (target, state) = it.next()
                // Dead or expired targets are dropped before enforce runs, so effects are never
                // reapplied to them.
                if (!target.method_5805() || now >= state.expireAtGameTime) {
                    // Despawn the attached weight entity so visuals don't linger.
                    state.weight?.let { w -> if (w.method_5805()) w.method_31472() }
                    it.remove()
                    continue
                }
                enforce(target, state.stacks)
                val w = state.weight
                // The weight is rebuilt when it is missing, dead, or in a different level than its
                // target.
                if (w == null || !w.method_5805() || w.method_37908() !== level) {
                    updateWeightEntity(level, target, state)
                } else {
                    // The Long-to-Int gap is floored at 1, so an entry expiring this tick still
                    // hands the weight a positive duration.
                    val ticksLeft = (state.expireAtGameTime - now).toInt().coerceAtLeast(1)
                    w.refresh(ticksLeft, state.stacks)
                }
            }
        }
    }

    private fun enforce(target: class_1309, stacks: Int) {
        // Slowness via effect.
        val slowAmp = (stacks - 1).coerceIn(0, 4)
        // This 40-tick effect is renewed every tick while the entry lives, so it lasts at most 2
        // seconds after the entry goes.
        target.method_6092(
            class_1293(class_1294.field_5909, 40, slowAmp, /* ambient */ true, /* showParticles */ false)
        )
        // Overload MobEffect at the same amplifier.
        target.method_6092(
            class_1293(
                HexloveEffects.OVERLOAD.value, 40, slowAmp,
                /* ambient */ true, /* showParticles */ true
            )
        )

        val v = target.method_18798()
        if (isAirborneVictim(target)) {
            // Shoot-down branch: drag horizontal motion and accelerate downward.
            val newY = (v.field_1351 - SLAM_DOWN_ACCEL).coerceAtLeast(MAX_SLAM_SPEED)
            target.method_18799(class_243(v.field_1352 * 0.90, newY, v.field_1350 * 0.90))
            target.field_6037 = true
            target.method_38785()
        } else if (v.field_1351 > 0.02) {
            // Cancel upward motion (jumping, etc.).
            target.method_18799(class_243(v.field_1352, 0.0, v.field_1350))
            target.field_6037 = true
        }
    }

    /**
     * A mob counts as "airborne" for the shoot-down rule when it is both:
     *   1. one of the flying mob types, and not on the ground, and
     *   2. currently more than [AIRBORNE_HEIGHT] blocks above the top of the collision shape below it.
     */
    private const val AIRBORNE_HEIGHT = 0.3
    private fun isAirborneVictim(target: class_1309): Boolean {
        val flyingType = target is class_1432 ||
            target is class_1593 ||
            target is class_1571 ||
            target is class_1428
        if (!flyingType) return false
        if (target.method_24828()) return false
        val level = target.method_37908()
        val below = target.method_24515().method_10074()
        val support = level.method_8320(below).method_26218(level, below)
        // With nothing solid below, the block's bottom Y is used. A slab at Y 64 gives a top of
        // 64.5, so a mob at Y 64.9 is 0.4 up and counts as airborne.
        val supportTop: Double =
            if (support.method_1110()) below.method_10264().toDouble()
            else below.method_10264() + support.method_1105(class_2350.class_2351.field_11052)
        return target.method_23318() - supportTop > AIRBORNE_HEIGHT
    }

    private fun updateWeightEntity(level: class_3218, target: class_1309, state: State) {
        // The floor of 1 keeps the weight's duration positive even when the deadline is at or
        // before the current game time.
        val ticksLeft = (state.expireAtGameTime - level.method_8510()).toInt().coerceAtLeast(1)
        state.weight?.let { w ->
            if (w.method_5805() && w.method_37908() === level) {
                w.refresh(ticksLeft, state.stacks)
                return
            }
        }
        @Suppress("UNCHECKED_CAST")
        val entityType = HexloveEntities.SPELL_WEIGHT.value as class_1299<SpellWeightEntity>
        val weight = entityType.method_5883(level) ?: return
        // The weight is placed at the top of the target's bounding box.
        weight.method_5814(
            target.method_23317(), target.method_23318() + target.method_17682(), target.method_23321()
        )
        weight.attach(target, ticksLeft, state.stacks)
        level.method_8649(weight)
        state.weight = weight
    }

    fun clear() {
        // Discard any weight entities the tracker was driving so they don't orphan.
        for (map in perLevel.values) {
            for (state in map.values) {
                state.weight?.let { w -> if (w.method_5805()) w.method_31472() }
            }
        }
        perLevel.clear()
    }
}
