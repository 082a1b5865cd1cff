/*
 * Runs client-to-server messages on the server thread and sends each one to a handler for its
 * type. Each handler rejects a missing player, then re-checks on the server everything the client
 * claims: the held item, slot bounds, the item type in that slot, the open menu and the block.
 * Cannon swaps exchange the cannon's loaded stack with an inventory slot or a belt slot, or return
 * it to the player. Vivisector events are forwarded to the block entity behind the player's open
 * menu.
 */
package io.github.zallenex.hexlove.networking.handler

import dev.architectury.networking.NetworkManager

import io.github.zallenex.hexlove.Hexlove
import io.github.zallenex.hexlove.block.entity.VivisectorBlockEntity
import io.github.zallenex.hexlove.compat.AccessoryBeltAccess
import io.github.zallenex.hexlove.item.SpellBeltItem
import io.github.zallenex.hexlove.item.SpellData
import io.github.zallenex.hexlove.menu.VivisectorMenu
import io.github.zallenex.hexlove.networking.msg.HexloveMessageC2S
import io.github.zallenex.hexlove.networking.msg.MsgCannonSwapC2S
import io.github.zallenex.hexlove.networking.msg.MsgSpellThawAllC2S
import io.github.zallenex.hexlove.networking.msg.MsgVivisectorC2S
import io.github.zallenex.hexlove.registry.HexloveItems
import io.github.zallenex.hexlove.spell.cast.SpellStasis

import net.minecraft.class_1799
import net.minecraft.class_3222

/** Applies C2S payloads on the server thread. */
fun HexloveMessageC2S.applyOnServer(ctx: NetworkManager.PacketContext) {
    // Queuing ensures that inventory, item and block-entity changes happen on the server thread.
    ctx.queue {
        when (val s = this) {
            is MsgVivisectorC2S -> handleVivisector(s, ctx.player as? class_3222)
            is MsgCannonSwapC2S -> handleCannonSwap(s, ctx.player as? class_3222)
            is MsgSpellThawAllC2S -> handleSpellThawAll(ctx.player as? class_3222)
        }
    }
}

private fun handleSpellThawAll(player: class_3222?) {
    if (player == null) return
    SpellStasis.thawAllOf(player)
}

private fun handleCannonSwap(msg: MsgCannonSwapC2S, player: class_3222?) {
    if (player == null) return
    // The stack from method_6047 must be the spell cannon, or the whole message is ignored.
    val cannon = player.method_6047()
    if (!cannon.method_31574(HexloveItems.SPELL_CANNON.value)) return
    // The current load is captured before loadCannon overwrites it, and is then put back into the
    // source slot, so the exchange is a true swap.
    val loaded = SpellData.cannonLoaded(cannon)
    when (msg.source) {
        MsgCannonSwapC2S.Source.INVENTORY -> {
            // The slot index comes from the client; a forged one must stay
            // inside the player's inventory.
            val slot = msg.slot
            // For example, a container reporting 41 slots accepts indices 0 to 40. Negative
            // indices are rejected too.
            if (slot !in 0 until player.method_31548().method_5439()) return
            val src = player.method_31548().method_5438(slot)
            // The source may be empty, which just unloads the cannon into the slot, or a woven
            // spell. Any other item is refused, so an arbitrary item cannot be loaded.
            if (!src.method_7960() && !src.method_31574(HexloveItems.WOVEN_SPELL.value)) return
            SpellData.loadCannon(cannon, src)
            player.method_31548().method_5447(slot, loaded)
        }
        MsgCannonSwapC2S.Source.BELT -> {
            val belt = AccessoryBeltAccess.wornBelt(player)
            if (belt.method_7960()) return
            val slot = msg.slot
            // The contents list is edited in place and only persisted by the writeBelt call at the
            // end of this branch.
            val contents = SpellData.beltContents(belt)
            if (slot !in contents.indices) return
            val src = contents[slot]
            if (!src.method_7960() && !src.method_31574(HexloveItems.WOVEN_SPELL.value)) return
            SpellData.loadCannon(cannon, src)
            contents[slot] = loaded
            SpellData.writeBelt(belt, contents)
        }
        MsgCannonSwapC2S.Source.TAKE -> {
            if (loaded.method_7960()) return // nothing to take back
            val belt = AccessoryBeltAccess.wornBelt(player)
            // insertSpell is tried only when a belt is worn and its item is a SpellBeltItem.
            // Otherwise placed is false and the fallback path runs.
            val placed = (if (!belt.method_7960()) belt.method_7909() as? SpellBeltItem else null)
                ?.insertSpell(belt, loaded) ?: false
            if (!placed) {
                // Belt full or missing — fall back to the inventory. If even that
                // fails, spawn it at the player's feet rather than lose it.
                val remaining = if (player.method_31548().method_7394(loaded)) class_1799.field_8037 else loaded
                if (!remaining.method_7960()) player.method_7328(remaining, false)
            }
            // The cannon is emptied only after its stack has been placed somewhere, so the load is
            // never simply discarded.
            SpellData.loadCannon(cannon, class_1799.field_8037)
        }
    }
}

private fun handleVivisector(msg: MsgVivisectorC2S, player: class_3222?) {
    if (player == null) return
    // Messages are acted on only while the sender's open menu is a VivisectorMenu that has a
    // position.
    val menu = player.field_7512 as? VivisectorMenu ?: return
    val pos = menu.vivisectorPos ?: return
    val level = player.method_51469()
    // Validate: the block is still loaded, still a Vivisector, still usable by the player.
    if (!level.method_8477(pos)) return
    val be = level.method_8321(pos) as? VivisectorBlockEntity ?: return
    if (!be.isUsableBy(player)) return
    when (msg.event) {
        MsgVivisectorC2S.Event.PHASE_ADVANCE -> be.completeExtraction(level)
        MsgVivisectorC2S.Event.NODE_CLICK -> {
            // Payload is a node index in a 7-wide grid.
            val idx = msg.payload
            if (idx < 0) return
            // For example, index 17 maps to column 3, row 2.
            be.clickNode(idx % 7, idx / 7)
        }
        MsgVivisectorC2S.Event.HEART_HIT ->
            // Hit count is client-claimed; clamp it to a fixed cap.
            repeat(msg.payload.coerceIn(0, 32)) { be.applyHeartHit() }
        // Leaving the menu only produces a debug log entry; no block state changes here.
        MsgVivisectorC2S.Event.DISCONNECT -> Hexlove.LOGGER.debug(
            "Client left the Vivisector menu at {}",
            pos,
        )
    }
}
