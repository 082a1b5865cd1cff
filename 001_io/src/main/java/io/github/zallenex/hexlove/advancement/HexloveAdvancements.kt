package io.github.zallenex.hexlove.advancement

import io.github.zallenex.hexlove.Hexlove

import net.minecraft.class_161
import net.minecraft.class_243
import net.minecraft.class_3218
import net.minecraft.class_3222

/**
 * Grants the mod's advancements (data/hexlove/advancements), all of whose criteria are granted by
 * code. Ids are paths under `hexlove:`; an id with no advancement file is ignored.
 */
object HexloveAdvancements {
    /** Players within this distance of a [grantNearby] position receive it. */
    private const val NEARBY_RADIUS = 16.0

    /** Grants every remaining criterion of `hexlove:[id]`. */
    fun grant(player: class_3222, id: String) {
        grantAdvancement(player, find(player, id) ?: return)
    }

    /** Grants one [criterion] of `hexlove:[advancementId]`. */
    fun grantCriterion(player: class_3222, advancementId: String, criterion: String) {
        val advancement = find(player, advancementId) ?: return
        player.method_14236().method_12878(advancement, criterion)
    }

    /** Grants `hexlove:[id]` to every player in [level] near [pos]. */
    fun grantNearby(level: class_3218, pos: class_243, id: String) {
        for (player in level.method_18456()) {
            if (player.method_19538().method_1025(pos) <= NEARBY_RADIUS * NEARBY_RADIUS) grant(player, id)
        }
    }

    /** Whether [player] has completed `hexlove:[id]`; false for an unknown id. */
    fun has(player: class_3222, id: String): Boolean {
        val advancement = find(player, id) ?: return false
        return player.method_14236().method_12882(advancement).method_740()
    }

    /** Grants every hexlove advancement (the creative unlocker's reward). */
    @JvmStatic
    fun grantAll(player: class_3222) {
        val all = player.method_5682()?.method_3851()?.method_12893() ?: return
        all.filter { it.method_688().method_12836() == Hexlove.MOD_ID }.forEach { grantAdvancement(player, it) }
    }

    private fun find(player: class_3222, id: String): class_161? =
        player.method_5682()?.method_3851()?.method_12896(Hexlove.id(id))

    private fun grantAdvancement(player: class_3222, advancement: class_161) {
        val progress = player.method_14236().method_12882(advancement)
        for (criterion in progress.method_731().toList()) player.method_14236().method_12878(advancement, criterion)
    }
}
