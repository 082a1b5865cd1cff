package io.github.zallenex.hexlove.worldsoul

import io.github.zallenex.hexlove.world.HexloveWorldData

import net.minecraft.class_1429
import net.minecraft.class_3222

/**
 * Kindness to the world's creatures charges the world soul's memory of the player who showed it
 * ([io.github.zallenex.hexlove.world.SoulWorldMemory], up to its cap): breeding animals, feeding
 * them, taming them and trading with villagers.
 */
object WorldAffection {
    private const val BRED = 2.0
    private const val FED = 0.5
    private const val TAMED = 4.0
    private const val TRADED = 1.0

    /** Two animals bred: the players who made them fall in love are credited. */
    @JvmStatic
    fun onAnimalBred(a: class_1429, b: class_1429) {
        listOfNotNull(a.method_6478(), b.method_6478()).distinct().forEach { charge(it, BRED) }
    }

    /** [player] fed an adult animal its food. */
    @JvmStatic
    fun onAnimalFed(player: class_3222) = charge(player, FED)

    /** [player] tamed an animal. */
    @JvmStatic
    fun onAnimalTamed(player: class_3222) = charge(player, TAMED)

    /** [player] took a villager's trade. */
    @JvmStatic
    fun onVillagerTrade(player: class_3222) = charge(player, TRADED)

    private fun charge(player: class_3222, amount: Double) {
        val server = player.method_5682() ?: return
        val data = HexloveWorldData.get(server)
        val memory = data.soulMemory(player.method_5667())
        data.setSoulMemory(player.method_5667(), memory.withCharge(memory.charge + amount))
    }
}
