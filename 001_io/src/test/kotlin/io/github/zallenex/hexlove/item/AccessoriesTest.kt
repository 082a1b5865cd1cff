/*
 * Exercises the wearable items on a player who joins through the client stage: the belt's menu,
 * the cannon swap messages, an infuser paying laudanum debt from the hand or from a Trinkets glove
 * slot, the upgrade recipe, and the ring's colour. spell builds a woven spell from a donor id, and
 * donorOf reads that donor's path back. wear places a stack in slot 0 of a named Trinkets group
 * and slot. Together these let each test check where a spell ended up by its donor name alone.
 */
package io.github.zallenex.hexlove.item

import dev.emi.trinkets.api.TrinketsApi

import io.github.zallenex.hexlove.ClientStageTest
import io.github.zallenex.hexlove.marriage.MarriageManager
import io.github.zallenex.hexlove.marriage.RingData
import io.github.zallenex.hexlove.menu.InfuserMenu
import io.github.zallenex.hexlove.menu.SpellBeltMenu
import io.github.zallenex.hexlove.networking.msg.MsgCannonSwapC2S
import io.github.zallenex.hexlove.recipe.InfuserUpgradeRecipe
import io.github.zallenex.hexlove.registry.HexloveItems
import io.github.zallenex.hexlove.soul.LaudanumBank
import io.github.zallenex.hexlove.spell.Spell
import io.github.zallenex.hexlove.spell.SpellWeaving
import io.github.zallenex.hexlove.spell.WovenThread

import net.minecraft.class_1268
import net.minecraft.class_1277
import net.minecraft.class_1799
import net.minecraft.class_1802
import net.minecraft.class_1856
import net.minecraft.class_1869
import net.minecraft.class_2960
import net.minecraft.class_3222
import net.minecraft.class_5455
import net.minecraft.class_7710
import net.minecraft.class_8566

import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

/** The Spell Belt, the Spell Ring's swap, the Infuser and the Soulbound Ring, worn in Trinkets slots. */
class AccessoriesTest : ClientStageTest() {
    /**
     * Joined as each test instance is built, so every test starts with a fresh wearer.
     */
    private val player = stage.joinAsClient("wearer")

    private fun spell(donor: String): class_1799 = class_1799(HexloveItems.WOVEN_SPELL.value).also {
        Spell.write(it, SpellWeaving.weave(WovenThread(class_2960(donor), 100, true), emptyList(), "wearer", null))
    }

    /**
     * Returns null for a stack without a spell, such as an empty slot, so a donor comparison fails
     * instead of throwing.
     */
    private fun donorOf(stack: class_1799) = Spell.of(stack)?.core?.donor?.method_12832()

    private fun wear(group: String, slot: String, stack: class_1799, who: class_3222 = player) =
        TrinketsApi.getTrinketComponent(who).get().slot(group, slot).method_5447(0, stack)

    @Test
    fun `the spell belt opened from the hand takes woven spells and nothing else`() {
        val belt = class_1799(HexloveItems.SPELL_BELT.value)
        player.method_6122(class_1268.field_5808, belt)
        // Using the belt in hand opens its menu, which is then read back from the player's open
        // container.
        belt.method_7913(player.method_37908(), player, class_1268.field_5808)
        val menu = player.field_7512 as SpellBeltMenu
        player.method_31548().method_5447(9, spell("minecraft:cow"))
        player.method_31548().method_5447(10, class_1799(class_1802.field_8606))
        // Quick-moves both menu slots. Only the woven spell is accepted, landing in belt slot 0
        // and leaving inventory slot 9 empty, while the other item stays in inventory slot 10.
        menu.method_7601(player, 8)
        menu.method_7601(player, 9)
        assertEquals("cow", donorOf(SpellData.beltContents(belt)[0]))
        assertTrue(SpellData.beltContents(belt).drop(1).all { it.method_7960() })
        assertTrue(player.method_31548().method_5438(9).method_7960())
        assertFalse(player.method_31548().method_5438(10).method_7960())

        // Emptying the selected hotbar slot takes the belt out of the hand. After one tick, the
        // open container is the player's own inventory menu again.
        player.method_31548().method_5447(player.method_31548().field_7545, class_1799.field_8037)
        stage.tick()
        assertSame(player.field_7498, player.field_7512, "a belt moved out of its slot takes its menu with it")
    }

    @Test
    fun `the spell ring swaps the cannon's spell with the worn belt's or the inventory's, and takes it back into the belt`() {
        val cannon = class_1799(HexloveItems.SPELL_CANNON.value).also { SpellData.loadCannon(it, spell("minecraft:cow")) }
        player.method_6122(class_1268.field_5808, cannon)
        val belt = class_1799(HexloveItems.SPELL_BELT.value)
        // An eight-slot belt with only index 3 filled, holding the pig spell.
        SpellData.writeBelt(belt, Array(8) { if (it == 3) spell("minecraft:pig") else class_1799.field_8037 })
        wear("legs", "belt", belt)

        // Swapping with belt slot 3 puts pig in the cannon and the cannon's cow into that belt
        // slot.
        MsgCannonSwapC2S(MsgCannonSwapC2S.Source.BELT, 3).sendToServer()
        assertEquals("pig", donorOf(SpellData.cannonLoaded(cannon)))
        assertEquals("cow", donorOf(SpellData.beltContents(belt)[3]))

        player.method_31548().method_5447(12, spell("minecraft:sheep"))
        // INVENTORY swaps with inventory slot 12 the same way, so pig moves out to slot 12.
        MsgCannonSwapC2S(MsgCannonSwapC2S.Source.INVENTORY, 12).sendToServer()
        assertEquals("sheep", donorOf(SpellData.cannonLoaded(cannon)))
        assertEquals("pig", donorOf(player.method_31548().method_5438(12)))

        // TAKE with index 0 empties the cannon and puts sheep into belt slot 0.
        MsgCannonSwapC2S(MsgCannonSwapC2S.Source.TAKE, 0).sendToServer()
        assertTrue(SpellData.cannonLoaded(cannon).method_7960())
        assertEquals("sheep", donorOf(SpellData.beltContents(belt)[0]))
        // A slot past the belt's eight is ignored.
        MsgCannonSwapC2S(MsgCannonSwapC2S.Source.BELT, 8).sendToServer()
        assertTrue(SpellData.cannonLoaded(cannon).method_7960())
    }

    @Test
    fun `an infuser filled through its menu and worn on the hand pays for a cast`() {
        val infuser = class_1799(HexloveItems.BRASS_INFUSER.value)
        player.method_6122(class_1268.field_5808, infuser)
        infuser.method_7913(player.method_37908(), player, class_1268.field_5808)
        val menu = player.field_7512 as InfuserMenu
        player.method_31548().method_5447(9, class_1799(HexloveItems.LAUDANUM.value, 5))
        // After the quick-move and closing the menu, 5 laudanum count as 5000 of payable debt,
        // which is 1000 per laudanum.
        menu.method_7601(player, 2)
        player.method_7346()
        assertEquals(5000, LaudanumBank.payableDebt(player))

        player.method_6122(class_1268.field_5808, class_1799.field_8037)
        // Moved from the hand into the Trinkets glove slot, the infuser still counts: the debt
        // stays at 5000.
        wear("hand", "glove", infuser)
        assertEquals(5000, LaudanumBank.payableDebt(player))
        val cannon = class_1799(HexloveItems.SPELL_CANNON.value).also { SpellData.loadCannon(it, spell("hexlove_test:plain")) }
        player.method_6122(class_1268.field_5808, cannon)
        cannon.method_7913(player.method_37908(), player, class_1268.field_5808)
        // One cast with the cannon lowers the payable debt by 1000, from 5000 to 4000.
        assertEquals(4000, LaudanumBank.payableDebt(player))
    }

    @Test
    fun `the upgrade recipe turns a brass infuser into a crystallized one that keeps and tops up its laudanum`() {
        // The shape of data/hexlove/recipes/crystallized_infuser.json.
        val a = class_1856.method_8091(class_1802.field_27063)
        val c = class_1856.method_8091(HexloveItems.CRYSTALLIZED_AFFECTION.value)
        // A 3×3 pattern: field_27063 at the corners, crystallized affection on the edges, and the
        // brass infuser in the centre.
        val shaped = class_1869(class_2960("hexlove", "crystallized_infuser"), "", class_7710.field_40254, 3, 3,
            listOf(a, c, a, c, class_1856.method_8091(HexloveItems.BRASS_INFUSER.value), c, a, c, a),
            class_1799(HexloveItems.CRYSTALLIZED_INFUSER.value))
        val recipe = InfuserUpgradeRecipe(shaped)
        val brass = class_1799(HexloveItems.BRASS_INFUSER.value)
        // The flask holds 8500, and the contents hold 2 laudanum in the first slot.
        InfuserData.setFlask(brass, 8500)
        InfuserData.writeContents(brass, arrayOf(class_1799(HexloveItems.LAUDANUM.value, 2), class_1799.field_8037))
        val grid = object : class_1277(9), class_8566 {
            override fun method_17398() = 3
            override fun method_17397() = 3
        }
        // Even indices get field_27063 and odd indices get affection. That puts the wrong item in
        // the centre (index 4), so the recipe does not match.
        for (i in 0 until 9) grid.method_5447(i, class_1799(if (i % 2 == 0) class_1802.field_27063 else HexloveItems.CRYSTALLIZED_AFFECTION.value))
        assertFalse(recipe.method_8115(grid, player.method_37908()))
        grid.method_5447(4, brass)
        assertTrue(recipe.method_8115(grid, player.method_37908()))
        val result = recipe.method_17727(grid, class_5455.field_40585)
        assertEquals(InfuserTier.CRYSTALLIZED, InfuserData.tierOf(result))
        // 10500 is the kept 8500 flask plus 2000, matching the 2 stored laudanum at 1000 each.
        assertEquals(10500, InfuserData.flask(result))
    }

    @Test
    fun `a soulbound ring worn in a trinkets ring slot takes its marriage's colour`() {
        val ring = class_1799(HexloveItems.SOULBOUND_RING.value)
        RingData.bind(ring, player.method_5667(), "wearer")
        // The ring is bound and worn before the marriage exists, yet auraColor afterwards returns
        // the first colour passed to marry.
        wear("hand", "ring", ring)
        val spouse = stage.join("spouse")
        MarriageManager.marry(stage.server, player, spouse, 0x3355AA, 0xFFEEDD)
        assertEquals(0x3355AA, RingData.auraColor(ring))
    }
}
