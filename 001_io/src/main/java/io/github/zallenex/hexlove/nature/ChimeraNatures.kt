package io.github.zallenex.hexlove.nature

import io.github.zallenex.hexlove.registry.HexloveEffects

import net.minecraft.class_1293
import net.minecraft.class_1657

/**
 * A player's nature is held as its status effect (Serene or Ferocious Chimera), so that it times
 * out, is synced to the client and shows on the HUD like any effect. A player has one at a time.
 */
object ChimeraNatures {
    /** Gives [player] [nature] for [ticks], ending the other one. */
    fun apply(player: class_1657, nature: ChimeraNature, ticks: Int) {
        val serene = HexloveEffects.SERENE_CHIMERA.value
        val ferocious = HexloveEffects.FEROCIOUS_CHIMERA.value
        val (given, ended) = when (nature) {
            ChimeraNature.SERENE -> serene to ferocious
            ChimeraNature.FEROCIOUS -> ferocious to serene
        }
        player.method_6016(ended)
        player.method_6092(class_1293(given, ticks, 0))
    }

    /** Whether [player] has the Serene nature. */
    fun isSerene(player: class_1657): Boolean = player.method_6059(HexloveEffects.SERENE_CHIMERA.value)

    /** Whether [player] has the Ferocious nature. */
    fun isFerocious(player: class_1657): Boolean = player.method_6059(HexloveEffects.FEROCIOUS_CHIMERA.value)
}
