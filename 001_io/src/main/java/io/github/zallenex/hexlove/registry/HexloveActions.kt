/*
 * Every hexlove spell is registered here as an action entry, each tied to its operation object
 * under a name. Each entry's pattern is built from its angle string, read from an east-facing
 * start. The shared `action` helper hands the registrar a factory that builds the entry, so every
 * entry follows the same path.
 */
package io.github.zallenex.hexlove.registry

import at.petrak.hexcasting.api.casting.ActionRegistryEntry
import at.petrak.hexcasting.api.casting.castables.Action
import at.petrak.hexcasting.api.casting.math.HexDir
import at.petrak.hexcasting.api.casting.math.HexPattern
import at.petrak.hexcasting.common.lib.HexRegistries
import at.petrak.hexcasting.xplat.IXplatAbstractions

import io.github.zallenex.hexlove.casting.actions.spells.OpAnimalPassion
import io.github.zallenex.hexlove.casting.actions.spells.OpBlindingJealousy
import io.github.zallenex.hexlove.casting.actions.spells.OpCupidsCharm
import io.github.zallenex.hexlove.casting.actions.spells.OpHeartbreak
import io.github.zallenex.hexlove.casting.actions.spells.OpHeartsPurification
import io.github.zallenex.hexlove.casting.actions.spells.OpHeartsReflection
import io.github.zallenex.hexlove.casting.actions.spells.OpMatchmakersPurification
import io.github.zallenex.hexlove.casting.actions.spells.OpPhantomIdeal
import io.github.zallenex.hexlove.casting.actions.spells.OpSoulbind
import io.github.zallenex.hexlove.casting.actions.spells.OpSuccubusTithe

/**
 * Every hexlove pattern in Hex Casting's action registry. The two great spells are per-world
 * patterns (see data/hexcasting/tags/action); their prototype here is only the starting shape.
 */
@Suppress("UNUSED")
object HexloveActions : HexloveRegistrar<ActionRegistryEntry>(
    HexRegistries.ACTION, { IXplatAbstractions.INSTANCE.actionRegistry }
) {
    // The angle strings must stay distinct, because two actions with the same string and start
    // direction would draw the same pattern.
    val ANIMAL_PASSION: Entry<ActionRegistryEntry> = action("animal_passion", "waqaeaqwdedd", OpAnimalPassion)
    val BLINDING_JEALOUSY: Entry<ActionRegistryEntry> = action("blinding_jealousy", "qaqded", OpBlindingJealousy)
    val HEARTBREAK: Entry<ActionRegistryEntry> = action("heartbreak", "aqaeaqdwd", OpHeartbreak)
    val PHANTOM_IDEAL: Entry<ActionRegistryEntry> = action("phantom_ideal", "wwaqaeaqwwe", OpPhantomIdeal)
    val SOULBIND: Entry<ActionRegistryEntry> = action("soulbind", "qaqeqaq", OpSoulbind)
    val HEARTS_PURIFICATION: Entry<ActionRegistryEntry> = action("hearts_purification", "aqaeaq", OpHeartsPurification)
    val HEARTS_REFLECTION: Entry<ActionRegistryEntry> = action("hearts_reflection", "dedqdeww", OpHeartsReflection)
    // This one is wrapped only for line length and registers the same way as the others.
    val MATCHMAKERS_PURIFICATION: Entry<ActionRegistryEntry> =
        action("matchmakers_purification", "aqaeaqwa", OpMatchmakersPurification)
    val CUPIDS_CHARM: Entry<ActionRegistryEntry> = action("cupids_charm", "waqaeaqwwdedd", OpCupidsCharm)
    val SUCCUBUS_TITHE: Entry<ActionRegistryEntry> = action("succubus_tithe", "ddqaqde", OpSuccubusTithe)

    // The start direction is always east, so the same angle string read from any other direction
    // would give a different pattern. The entry is created inside the lambda passed to `register`,
    // not at the time of the call.
    private fun action(name: String, angles: String, op: Action): Entry<ActionRegistryEntry> =
        register(name) { ActionRegistryEntry(HexPattern.fromAngles(angles, HexDir.EAST), op) }
}
