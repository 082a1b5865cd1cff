/*
 * Generates Hex Casting action tag data: once handed a registry lookup, the tag-building step adds
 * each listed action to each listed tag, so every pairing is written.
 */
package io.github.zallenex.hexlove.datagen

import at.petrak.hexcasting.api.casting.ActionRegistryEntry
import at.petrak.hexcasting.api.mod.HexTags
import at.petrak.hexcasting.common.lib.HexRegistries
import io.github.zallenex.hexlove.registry.HexloveActions
import java.util.concurrent.CompletableFuture
import net.minecraft.class_2474
import net.minecraft.class_7225
import net.minecraft.class_7784

class HexloveActionTags(
    output: class_7784,
    provider: CompletableFuture<class_7225.class_7874>,
) : class_2474<ActionRegistryEntry>(
    output,
    HexRegistries.ACTION,
    provider,
) {
    override fun method_10514(provider: class_7225.class_7874) {
        for (entry in arrayOf(
            HexloveActions.CUPIDS_CHARM,
            HexloveActions.SUCCUBUS_TITHE,
        )) {
            for (tag in arrayOf(
                HexTags.Actions.CAN_START_ENLIGHTEN,
                HexTags.Actions.PER_WORLD_PATTERN,
                HexTags.Actions.REQUIRES_ENLIGHTENMENT,
            )) {
                // Two actions times three tags gives six tag additions, each made by the action's
                // registry key rather than the entry object.
                method_10512(tag).method_46835(entry.key)
            }
        }
    }
}
