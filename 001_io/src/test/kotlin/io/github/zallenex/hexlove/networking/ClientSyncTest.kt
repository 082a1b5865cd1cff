/*
 * Checks that server-side changes reach the client state objects read by the HUD and renderers.
 * The player joins through the client stage. Each test changes state through a server API such as
 * BondStore, ThreadStore, a weaver or a spell cast, then reads the matching client object. Most
 * tests assert right after the server call; only the spell test ticks the stage first, for 20
 * ticks.
 */
package io.github.zallenex.hexlove.networking

import io.github.zallenex.hexlove.ClientStageTest
import io.github.zallenex.hexlove.block.entity.WeaverBlockEntity
import io.github.zallenex.hexlove.bond.BondStore
import io.github.zallenex.hexlove.bond.HollowState
import io.github.zallenex.hexlove.bond.LoveBond
import io.github.zallenex.hexlove.bond.ThreadStore
import io.github.zallenex.hexlove.bond.TranceState
import io.github.zallenex.hexlove.client.ClientBondState
import io.github.zallenex.hexlove.client.ClientHollowState
import io.github.zallenex.hexlove.client.ClientMerchantDiscount
import io.github.zallenex.hexlove.client.ClientMoltenTrail
import io.github.zallenex.hexlove.client.ClientSpellMarks
import io.github.zallenex.hexlove.client.ClientSpiderAnchor
import io.github.zallenex.hexlove.client.ClientWeaverReservoir
import io.github.zallenex.hexlove.client.TranceTetherClient
import io.github.zallenex.hexlove.config.HexloveServerConfig
import io.github.zallenex.hexlove.item.ThreadData
import io.github.zallenex.hexlove.marriage.MarriageManager
import io.github.zallenex.hexlove.registry.HexloveBlocks
import io.github.zallenex.hexlove.registry.HexloveItems
import io.github.zallenex.hexlove.spell.cast.MerchantDiscount
import io.github.zallenex.hexlove.spell.cast.MoltenTrail
import io.github.zallenex.hexlove.spell.cast.SpellPlague
import io.github.zallenex.hexlove.spell.cast.SpellSpiderAnchor
import io.github.zallenex.hexlove.spell.mods.ModsT2

import net.minecraft.class_1294
import net.minecraft.class_1799
import net.minecraft.class_2246
import net.minecraft.class_2338
import net.minecraft.class_243
import net.minecraft.class_2960
import net.minecraft.class_3222

import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

/** What the server tells a player's client arrives in the client state that the HUD and renderers read. */
class ClientSyncTest : ClientStageTest() {
    private val player: class_3222 = join()

    /**
     * Joining again resends the server's config, which the config test relies on after changing
     * it.
     */
    private fun join() = stage.joinAsClient("watcher")

    private fun mob() = stage.animal(4.0)

    @Test
    fun `joining brings the server's config to the client`() {
        // Changes the shared config object in place before the second join sends it.
        val sent = HexloveServerConfig.config.apply { toggles.allowChimera = false }
        join()
        // After the join, the config field holds a different object: the received copy has
        // replaced it and still carries the false toggle.
        assertTrue(HexloveServerConfig.config !== sent)
        assertFalse(HexloveServerConfig.config.toggles.allowChimera)
        // Sets the toggle back on the object now in place, so later tests see the chimera allowed.
        HexloveServerConfig.config.toggles.allowChimera = true
    }

    @Test
    fun `a married player's bonds and their beloved's place reach the client's bond state`() {
        val beloved = mob()
        BondStore.setLove(player, LoveBond(beloved.method_5667(), LoveBond.PERMANENT))
        // The marriage sends the bonds to the client, including the love bond set just before it.
        MarriageManager.marry(stage.server, player, stage.join("spouse"), 1, 2)
        assertTrue(ClientBondState.married)
        assertEquals(beloved.method_5667(), ClientBondState.loveTarget)
        assertEquals(beloved.method_19538(), ClientBondState.targetPosition)
    }

    @Test
    fun `a hollow mob and a tranced mob's tether reach the client, and a release drops them`() {
        val husk = mob()
        ThreadStore.setHollow(husk, HollowState(0))
        assertTrue(ClientHollowState.isHollow(husk.method_5628()))
        ThreadStore.clearHollow(husk)
        assertFalse(ClientHollowState.isHollow(husk.method_5628()))

        val tranced = mob()
        val anchor = class_2338(3, 0, 7)
        ThreadStore.setTrance(tranced, TranceState(player.method_5667(), anchor, 0))
        // The tether target is the anchor's block centre in x and z and 0.92 up in y: (3 + 0.5, 0
        // + 0.92, 7 + 0.5).
        assertEquals(class_243(3.5, 0.92, 7.5), TranceTetherClient.targetFor(tranced, 0f))
        ThreadStore.clearTranceSoftly(tranced)
        // After a soft clear, the client has no tether target for the mob.
        assertEquals(null, TranceTetherClient.targetFor(tranced, 0f))
    }

    @Test
    fun `a weaver's reservoir reaches the players watching it`() {
        val pos = class_2338(1, 0, 1)
        level.method_8501(pos, HexloveBlocks.WEAVER.value.method_9564())
        val weaver = level.method_8321(pos) as WeaverBlockEntity
        weaver.method_5447(WeaverBlockEntity.CORE_SLOT, thread("minecraft:skeleton"))
        weaver.method_5447(WeaverBlockEntity.INPUT_SLOT, thread("minecraft:pig"))
        // Injecting the input thread updates the reservoir seen by watching players; the client
        // then lists only the pig donor.
        assertTrue(weaver.injectModifier(player))
        assertEquals(listOf("pig"), ClientWeaverReservoir.get(pos).map { it.donor.method_12832() })
    }

    private fun thread(donor: String) =
        class_1799(HexloveItems.SOUL_THREAD.value).also { ThreadData.write(it, class_2960(donor), 100, emptySet(), null, null, null) }

    @Test
    fun `spell marks, the spider anchor, molten puddles and merchant stacks reach the client`() {
        val sick = mob()
        SpellPlague.apply(player, sick)
        SpellSpiderAnchor.place(player, class_243(0.0, 1.0, 2.0))
        level.method_8501(class_2338(0, -1, 3), class_2246.field_10219.method_9564())
        // The puddle is stamped just above the block placed at (0, -1, 3) and is owned by this
        // player.
        MoltenTrail.stampAt(level, class_243(0.5, 0.0, 3.5), player.method_5667())
        MerchantDiscount.addStack(player)
        ModsT2.syncMerchantStacks(player)
        // The 20 ticks come before any of the client reads below.
        stage.tick(20)

        assertTrue(ClientSpellMarks.isPlagued(sick.method_5628()))
        assertTrue(sick.method_6059(class_1294.field_5911))
        assertTrue(ClientSpiderAnchor.active)
        // single() fails if the client lists zero puddles or more than one, and mine marks the one
        // listed as this player's.
        assertTrue(ClientMoltenTrail.snapshot().single().mine)
        assertEquals(1, ClientMerchantDiscount.stacks(player.method_5628()))

        SpellSpiderAnchor.clear(player)
        // The cleared anchor shows on the client at once, with no tick in between.
        assertFalse(ClientSpiderAnchor.active)
    }
}
