/*
 * Plays the mod's rites through blocks, menus and items. The vow altar marries two players from
 * their own rings. The world soul altar spends charge and shards, and the amethyst heart turns
 * breedings into dust and crystals. Love flares go off from a hand or a dispenser, stews set a
 * player's nature, and casting or sleeping adds Thread Codex chapters. Block entities are placed
 * with place and driven through menus the tests open, and stage.tick lets time pass before results
 * are read. Two tests switch the shared love-flare toggle off and restore it in finally.
 */
package io.github.zallenex.hexlove.worldsoul

import at.petrak.hexcasting.common.lib.HexItems

import io.github.zallenex.hexlove.Hexlove
import io.github.zallenex.hexlove.Stage
import io.github.zallenex.hexlove.StageTest
import io.github.zallenex.hexlove.advancement.HexloveAdvancements
import io.github.zallenex.hexlove.block.entity.AmethystHeartBlockEntity
import io.github.zallenex.hexlove.block.entity.VowAltarBlockEntity
import io.github.zallenex.hexlove.block.entity.WorldSoulAltarBlockEntity
import io.github.zallenex.hexlove.codex.ThreadCodex
import io.github.zallenex.hexlove.codex.ThreadCodexDreams
import io.github.zallenex.hexlove.config.HexloveServerConfig
import io.github.zallenex.hexlove.entity.OpeningHeartDisplay
import io.github.zallenex.hexlove.item.LoveFlare
import io.github.zallenex.hexlove.item.SpellData
import io.github.zallenex.hexlove.marriage.MarriageManager
import io.github.zallenex.hexlove.marriage.RingData
import io.github.zallenex.hexlove.menu.AmethystHeartMenu
import io.github.zallenex.hexlove.menu.VowAltarMenu
import io.github.zallenex.hexlove.nature.ChimeraNatures
import io.github.zallenex.hexlove.registry.HexloveBlocks
import io.github.zallenex.hexlove.registry.HexloveEffects
import io.github.zallenex.hexlove.registry.HexloveItems
import io.github.zallenex.hexlove.spell.Spell
import io.github.zallenex.hexlove.spell.SpellWeaving
import io.github.zallenex.hexlove.spell.WovenThread
import io.github.zallenex.hexlove.world.HexloveWorldData

import net.minecraft.class_1268
import net.minecraft.class_1299
import net.minecraft.class_1311
import net.minecraft.class_161
import net.minecraft.class_1646
import net.minecraft.class_1713
import net.minecraft.class_1799
import net.minecraft.class_1802
import net.minecraft.class_1914
import net.minecraft.class_2315
import net.minecraft.class_2338
import net.minecraft.class_2342
import net.minecraft.class_2350
import net.minecraft.class_2960
import net.minecraft.class_2741
import net.minecraft.class_3222
import net.minecraft.class_4970
import net.minecraft.class_811

import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNotEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

import vazkii.patchouli.api.PatchouliAPI

/** The altars, the Amethyst Heart, love flares, nature stews and the Thread Codex on the stand-in world. */
class RitesTest : StageTest() {
    companion object {
        private val VILLAGER: class_1299<class_1646> = class_1299.class_1300.method_5903(::class_1646, class_1311.field_17715).method_5905("villager")
    }

    /** A player who floats where they stand (nothing here is ground). */
    private fun join(name: String, creative: Boolean = false) = stage.join(name, creative).apply { method_5875(true) }

    /**
     * Sets the block's default state at pos and returns the block entity there, cast to whatever
     * type the caller declares; a wrong type only fails, with a ClassCastException, at the
     * caller's assignment.
     */
    private fun <T> place(block: net.minecraft.class_2248, pos: class_2338): T {
        level.method_8501(pos, block.method_9564())
        @Suppress("UNCHECKED_CAST")
        return level.method_8321(pos) as T
    }

    @Test
    fun `two players who lay their own rings on the vow altar are married and get their rings back wedded`() {
        val altar: VowAltarBlockEntity = place(HexloveBlocks.VOW_ALTAR.value, class_2338(0, 0, 0))
        val (a, b) = listOf(join("a"), join("b"))
        // Each ring is bound to its own player and put in that player's inventory slot 0.
        val rings = listOf(a, b).map { p -> class_1799(HexloveItems.SOULBOUND_RING.value).also { RingData.bind(it, p.method_5667(), p.method_7334().name); p.method_31548().method_5447(0, it) } }
        val menuA = altar.createMenu(1, a.method_31548(), a) as VowAltarMenu
        val menuB = altar.createMenu(2, b.method_31548(), b) as VowAltarMenu
        // Nobody lays another's ring.
        a.method_31548().method_5447(1, rings[1].method_7972())
        // A's click with a copy of b's ring in inventory slot 1 leaves altar slot 0 empty; that
        // slot is then cleared so that only a's own ring is left to lay.
        menuA.method_7593(0, 1, class_1713.field_7791, a)
        assertTrue(altar.method_5438(0).method_7960())
        a.method_31548().method_5447(1, class_1799.field_8037)

        // Each player lays their ring through their own menu, and 100 ticks then complete the
        // rite.
        menuA.method_7593(0, 0, class_1713.field_7791, a)
        menuB.method_7593(1, 0, class_1713.field_7791, b)
        stage.tick(100)
        assertEquals(b.method_5667(), MarriageManager.spouseOf(stage.server, a.method_5667()))
        val back = a.method_31548().method_5438(0)
        assertTrue(back.method_31574(HexloveItems.SOULBOUND_RING.value))
        assertTrue(altar.method_5438(0).method_7960() && altar.method_5438(1).method_7960())
        // A wedded ring's aura must differ from that of a fresh ring bound to a, which shows that
        // the returned ring was rewritten.
        assertNotEquals(RingData.auraColor(class_1799(HexloveItems.SOULBOUND_RING.value).also { RingData.bind(it, a.method_5667(), "a") }), RingData.auraColor(back))
    }

    @Test
    fun `the world soul altar spends the charge a player earned by feeding, breeding and trading on its embrace, a shard each`() {
        val altar: WorldSoulAltarBlockEntity = place(HexloveBlocks.WORLD_SOUL_ALTAR.value, class_2338(0, 0, 0))
        // The altar starts with 2 shards, and each embrace spends one.
        altar.method_5447(0, class_1799(class_1802.field_27063, 2))
        val player = join("kind")
        // Fed by the player, two chickens fall in love and breed.
        val (x, y) = listOf(stage.animal(2.0), stage.animal(3.0)).onEach {
            player.method_6122(class_1268.field_5808, class_1799(class_1802.field_8861))
            player.method_7287(it, class_1268.field_5808)
        }
        x.method_24650(level, y)
        // The player buys from a villager.
        val villager = class_1646(VILLAGER, level).apply { method_8264().add(class_1914(class_1799(class_1802.field_8687), class_1799(class_1802.field_8861))) }
        player.method_7287(villager, class_1268.field_5808)
        // Slot 0 of the open trade gets the payment and result slot 1 is clicked; the bought item
        // ending up on the cursor confirms the trade went through.
        val trade = player.field_7512
        trade.method_7611(0).method_7673(class_1799(class_1802.field_8687))
        trade.method_7593(1, 0, class_1713.field_7790, player)
        assertTrue(trade.method_34255().method_31574(class_1802.field_8861))
        // One 40-tick pulse later the player has the embrace, one shard is gone and the charge
        // from feeding, breeding and trading is spent down to 0.
        stage.tick(40)
        assertTrue(player.method_6059(HexloveEffects.WORLDS_EMBRACE.value))
        assertEquals(1, altar.method_5438(0).method_7947())
        assertEquals(0.0, HexloveWorldData.get(stage.server).soulMemory(player.method_5667()).charge, 1e-9)

        // Without charge left, the next pulse gives nothing.
        player.method_6016(HexloveEffects.WORLDS_EMBRACE.value)
        // The charge is already 0, so this pulse gives no embrace and the shard count stays at 1.
        stage.tick(40)
        assertFalse(player.method_6059(HexloveEffects.WORLDS_EMBRACE.value))
        assertEquals(1, altar.method_5438(0).method_7947())
    }

    @Test
    fun `breedings beside an amethyst heart fill it with dust, whose harvest pays experience, and a full core crystallizes affection`() {
        val heart: AmethystHeartBlockEntity = place(HexloveBlocks.AMETHYST_HEART.value, class_2338(0, 0, 0))
        val a = stage.animal(2.0)
        val b = stage.animal(3.0)
        // Eight breedings beside the heart leave 2 amethyst dust in slot 0.
        repeat(8) { a.method_24650(level, b) }
        assertEquals(2, heart.method_5438(0).method_7947())
        assertTrue(heart.method_5438(0).method_31574(HexItems.AMETHYST_DUST))

        val player = join("keeper")
        val menu = heart.createMenu(1, player.method_31548(), player) as AmethystHeartMenu
        // Harvesting slot 0 through the menu raises the player's field_7495 to 1.
        menu.method_7601(player, 0)
        assertEquals(1, player.field_7495)

        // With slot 0 full at 64, four more breedings crystallize it: slot 1 gets crystallized
        // affection and slot 0 empties.
        heart.method_5447(0, class_1799(HexItems.AMETHYST_DUST, 64))
        repeat(4) { a.method_24650(level, b) }
        assertTrue(heart.method_5438(1).method_31574(HexloveItems.CRYSTALLIZED_AFFECTION.value))
        assertTrue(heart.method_5438(0).method_7960())

        // Cradled, a crystal floats before its keeper: a display of one of them, held fixed.
        val crystals = heart.method_5438(1).method_46651(2)
        // Two crystals are split off and used; 10 ticks later exactly one OpeningHeartDisplay is
        // near the player, showing a count of 1 in mode class_811.field_4319.
        player.method_6122(class_1268.field_5808, crystals)
        crystals.method_7913(level, player, class_1268.field_5808)
        stage.tick(10)
        val shown = level.method_8390(OpeningHeartDisplay::class.java, player.method_5829().method_1014(2.0)) { true }.single().method_49782()!!
        assertEquals(1, shown.comp_1322().method_7947())
        assertEquals(class_811.field_4319, shown.comp_1323())
    }

    @Test
    fun `a love flare held through its rite sets off a show whose climax touches the audience, unless flares are off`() {
        val player = join("romantic")
        val audience = stage.animal(1.0).apply { method_5875(true) }
        val flare = class_1799(HexloveItems.LOVE_FLARES.getValue(LoveFlare.FIREWORKS).value, 2)
        player.method_6122(class_1268.field_5808, flare)
        // Use starts the rite. After 40 ticks one of the 2 flares is spent and the audience has no
        // effects yet; 25 ticks later it has some.
        flare.method_7913(level, player, class_1268.field_5808)
        stage.tick(40)
        assertEquals(1, flare.method_7947())
        assertTrue(audience.method_6026().isEmpty())
        stage.tick(25)
        assertFalse(audience.method_6026().isEmpty())

        // With flares disabled, use never starts; the toggle is global, so finally restores it
        // whatever the assertion does.
        HexloveServerConfig.config.toggles.allowLoveFlares = false
        try {
            flare.method_7913(level, player, class_1268.field_5808)
            assertFalse(player.method_6115())
        } finally {
            HexloveServerConfig.config.toggles.allowLoveFlares = true
        }
    }

    @Test
    fun `a dispenser sets off the love flare it holds in front of itself`() {
        val pos = class_2338(0, 0, 0)
        // A dispenser block built directly, set facing class_2350.field_11035, with the audience
        // standing at z 3.
        val dispenser = class_2315(class_4970.class_2251.method_9637())
        level.method_8501(pos, dispenser.method_9564().method_11657(class_2741.field_12525, class_2350.field_11035))
        // Minimal source that supplies only the level and the position, the two members it
        // overrides.
        val source = object : class_2342 {
            override fun method_10207() = level
            override fun method_10122() = pos
        }
        val audience = stage.animal(0.0, 0.0, 3.0).apply { method_5875(true) }
        val flares = class_1799(HexloveItems.LOVE_FLARES.getValue(LoveFlare.FIREWORKS).value, 2)
        // Dispensing spends one of the 2 flares, and 25 ticks later the show's effects reach the
        // audience.
        class_2315.behaviourFor(flares).dispense(source, flares)
        assertEquals(1, flares.method_7947())
        stage.tick(25)
        assertFalse(audience.method_6026().isEmpty())

        HexloveServerConfig.config.toggles.allowLoveFlares = false
        try {
            // While disabled, dispensing spends nothing, so the count stays at 1.
            class_2315.behaviourFor(flares).dispense(source, flares)
            assertEquals(1, flares.method_7947())
        } finally {
            HexloveServerConfig.config.toggles.allowLoveFlares = true
        }
    }

    @Test
    fun `a serene stew eaten to the end makes a hungry eater serene, and feeds a serene eater its nature's bonus`() {
        val player = join("eater")
        val stew = class_1799(HexloveItems.SERENE_STEW.value)
        player.method_6122(class_1268.field_5808, stew)
        // Using the stew fails at first, before method_7580(10) makes the player hungry. The
        // player is still not serene at 20 ticks and turns serene only by 40, left holding
        // class_1802.field_8428.
        stew.method_7913(level, player, class_1268.field_5808)
        assertFalse(player.method_6115())
        player.method_7344().method_7580(10)
        stew.method_7913(level, player, class_1268.field_5808)
        stage.tick(20)
        assertFalse(ChimeraNatures.isSerene(player))
        stage.tick(20)
        assertTrue(ChimeraNatures.isSerene(player))
        assertTrue(player.method_6047().method_31574(class_1802.field_8428))

        // A stew is the last item of its stack: 5 + 6 + the serene bonus of 2.
        player.method_7344().method_7580(5)
        val second = class_1799(HexloveItems.SERENE_STEW.value)
        player.method_6122(class_1268.field_5808, second)
        second.method_7913(level, player, class_1268.field_5808)
        stage.tick(40)
        assertEquals(13, player.method_7344().method_7586())
    }

    @Test
    fun `casting a spell writes its donors' chapters into the codex, which opens its book`() {
        // Only the cow and pig chapters are registered, each with a single criterion named
        // granted, so has can look them up.
        val advancements = stage.server.method_3851()
        for (chapter in listOf("codex/cow", "codex/pig")) advancements.add(class_161(Hexlove.id(chapter), listOf("granted")))
        val player = join("reader", creative = true)
        val spell = class_1799(HexloveItems.WOVEN_SPELL.value).also {
            val t = { d: String -> WovenThread(class_2960(d), 100, true) }
            // The spell's core is cow and its mod is hexlove_test:plain. Casting it through the
            // cannon grants cow's chapter but not pig's, which no thread in the spell names.
            Spell.write(it, SpellWeaving.weave(t("minecraft:cow"), listOf(t("hexlove_test:plain")), "reader", null))
        }
        val cannon = class_1799(HexloveItems.SPELL_CANNON.value).also { SpellData.loadCannon(it, spell) }
        player.method_6122(class_1268.field_5808, cannon)
        cannon.method_7913(level, player, class_1268.field_5808)
        // Reports whether the player's progress on that chapter's advancement is done.
        fun has(chapter: String) = player.method_14236().method_12882(advancements.method_12896(Hexlove.id(chapter))).method_740()
        assertTrue(has("codex/cow"))
        assertFalse(has("codex/pig"))

        val codex = class_1799(HexloveItems.THREAD_CODEX.value)
        player.method_6122(class_1268.field_5808, codex)
        // Using the codex item opens the thread_codex book through Patchouli.
        codex.method_7913(level, player, class_1268.field_5808)
        assertEquals(Hexlove.id("thread_codex"), PatchouliAPI.get().getOpenBookGui())
    }

    @Test
    fun `an awakened player falling into deep sleep may dream one unread chapter, once a night`() {
        // Every dream chapter and AWAKENED are registered; only the dreamer is awakened, so the
        // sleeper is the control.
        val chapters = ThreadCodex.DREAM_THREADS.map { ThreadCodex.chapterOf(it)!! }
        for (id in chapters + ThreadCodex.AWAKENED) stage.server.method_3851().add(class_161(Hexlove.id(id), listOf("granted")))
        val (dreamer, sleeper) = listOf(join("dreamer"), join("sleeper"))
        HexloveAdvancements.grant(dreamer, ThreadCodex.AWAKENED)
        fun read(p: class_3222) = chapters.count { HexloveAdvancements.has(p, it) }
        // Both players sleep where they stand; 99 ticks in, neither has any chapter yet.
        for (p in listOf(dreamer, sleeper)) p.method_18403(p.method_24515())
        stage.tick(99)
        assertEquals(0, read(dreamer))
        // Each fresh fall into deep sleep rolls for a dream.
        var nights = 0
        // ThreadCodexDreams.clear before each tick lets the next tick roll again. The loop stops
        // at the first chapter or after 100 tries, so a dream must land within that many.
        while (read(dreamer) == 0 && nights++ < 100) { ThreadCodexDreams.clear(); stage.tick() }
        assertEquals(1, read(dreamer))
        assertEquals(0, read(sleeper))
        // Sleeping on rolls no more.
        stage.tick(40)
        // Without clear, 40 more ticks of sleep add nothing.
        assertEquals(1, read(dreamer))
    }
}
