package io.github.zallenex.hexlove.soul

import io.github.zallenex.hexlove.bond.ThreadStore
import io.github.zallenex.hexlove.charm.BreedingExecutor
import io.github.zallenex.hexlove.nature.NatureHooks

import net.minecraft.class_1268
import net.minecraft.class_1297
import net.minecraft.class_1308
import net.minecraft.class_1657
import net.minecraft.class_1799
import net.minecraft.class_3218

/**
 * A player offers the food in hand to a soul-touched mob. A mob in an uncharmed crisis eats it in
 * vain. A grafted host eats what its thread hungers for (its donor's diet, or the diet of its
 * current delirious fit), and then holds a truce with the feeder (see [ThreadTruce]).
 */
object ThreadFeeding {
    private const val MEAL_HEALTH = 2f

    /** Feeds [target] from [player]'s [hand]; true when the food was eaten. */
    @JvmStatic
    fun feed(player: class_1657, target: class_1297, hand: class_1268): Boolean {
        val mob = target as? class_1308 ?: return false
        val level = mob.method_37908() as? class_3218 ?: return false
        val stack = player.method_5998(hand)
        if (stack.method_7960()) return false
        if (ThreadStore.crisis(mob)?.charmed == false) {
            if (!stack.method_19267()) return false
            ZallenexCrisis.eatInVain(level, mob, stack)
            consume(player, stack)
            return true
        }
        val graft = ThreadStore.graft(mob) ?: return false
        val diet = if (graft.unstable) DeliriumTicker.currentDiet(mob) ?: DeliriumDiet.DONOR else DeliriumDiet.DONOR
        val eats = when (diet) {
            DeliriumDiet.NONE -> false
            DeliriumDiet.DONOR -> ThreadDiet.isFood(graft.donor, stack)
            DeliriumDiet.HERBIVORE -> stack.method_19267() && !NatureHooks.isMeat(stack)
            DeliriumDiet.GLUTTON -> stack.method_19267()
        }
        if (!eats) return false
        consume(player, stack)
        mob.method_6025(MEAL_HEALTH)
        ThreadTruce.record(mob, player)
        BreedingExecutor.hearts(level, mob)
        return true
    }

    private fun consume(player: class_1657, stack: class_1799) {
        if (!player.method_31549().field_7477) stack.method_7934(1)
    }
}
