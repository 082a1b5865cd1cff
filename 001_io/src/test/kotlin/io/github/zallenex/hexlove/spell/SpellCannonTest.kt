/*
 * Drives the mod's items through the paths a player would use. A Weaver block entity and its menu
 * turn soul threads and shards into a woven spell. A Spell Cannon loaded with such a spell is then
 * used from a player's hand to cast it. Helpers build threads and woven spells, load a cannon into
 * a hand and fire it. Tests read the outcome from mob health or from the spell entities found in a
 * fixed box. The caster field is creative and shared by every test here; one test joins a second,
 * non-creative player to show that casting then costs laudanum.
 */
package io.github.zallenex.hexlove.spell

import io.github.zallenex.hexlove.Stage
import io.github.zallenex.hexlove.StageTest
import io.github.zallenex.hexlove.block.entity.WeaverBlockEntity
import io.github.zallenex.hexlove.entity.spell.SpellAreaEntity
import io.github.zallenex.hexlove.entity.spell.SpellAuraEntity
import io.github.zallenex.hexlove.entity.spell.SpellBeamEntity
import io.github.zallenex.hexlove.entity.spell.SpellBoltEntity
import io.github.zallenex.hexlove.entity.spell.SpellStasisEntity
import io.github.zallenex.hexlove.entity.spell.SpellTouchEntity
import io.github.zallenex.hexlove.item.SpellData
import io.github.zallenex.hexlove.item.ThreadData
import io.github.zallenex.hexlove.menu.WeaverMenu
import io.github.zallenex.hexlove.registry.HexloveBlocks
import io.github.zallenex.hexlove.registry.HexloveItems
import io.github.zallenex.hexlove.spell.cast.SpellBleed

import net.minecraft.class_1268
import net.minecraft.class_1297
import net.minecraft.class_1799
import net.minecraft.class_1802
import net.minecraft.class_238
import net.minecraft.class_2338
import net.minecraft.class_243
import net.minecraft.class_2960
import net.minecraft.class_3222

import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

/** Weaving at the Weaver, then the Spell Cannon firing what was woven on the stand-in world. */
class SpellCannonTest : StageTest() {
    // Nothing stands on ground here: the caster and its marks float where they are put.
    private val caster = stage.join("caster", creative = true).apply { method_5875(true) }

    /**
     * Builds a soul-thread stack whose ThreadData records the donor and an integrity of 100 unless
     * one is given; the weaver test passes 0 for the threads it injects as mods.
     */
    private fun thread(donor: String, integrity: Int = 100) =
        class_1799(HexloveItems.SOUL_THREAD.value).also { ThreadData.write(it, class_2960(donor), integrity, emptySet(), null, null, null) }

    /**
     * Weaves the core and mods at full integrity in the shared caster's name, then writes the
     * result into a woven-spell stack.
     */
    private fun woven(core: String, vararg mods: String): class_1799 = class_1799(HexloveItems.WOVEN_SPELL.value).also {
        val t = { d: String -> WovenThread(class_2960(d), 100, true) }
        Spell.write(it, SpellWeaving.weave(t(core), mods.map(t), "caster", caster.method_5667()))
    }

    /**
     * Loads the spell into a fresh cannon and puts that cannon, through method_6122, in the same
     * hand of who that fire reads; the stack is returned so a test can call its item directly.
     */
    private fun cannon(spell: class_1799, who: class_3222 = caster): class_1799 =
        class_1799(HexloveItems.SPELL_CANNON.value).also { SpellData.loadCannon(it, spell); who.method_6122(class_1268.field_5808, it) }

    /**
     * Uses whatever item who holds and returns the outcome of that call, which the laudanum case
     * compares with class_1269.field_5814.
     */
    private fun fire(who: class_3222 = caster) =
        who.method_6047().method_7909().method_7836(level, who, class_1268.field_5808).method_5467()

    /**
     * Every entity of type T that the level finds in the fixed box, since the filter accepts all;
     * nothing is removed between casts, so counts add up across a test.
     */
    private inline fun <reified T : class_1297> spawned(): List<T> =
        level.method_8390(T::class.java, class_238.method_30048(class_243.field_1353, 600.0, 600.0, 600.0)) { true }

    /** A mob standing [d] blocks down the caster's line of sight. */
    private fun inSight(d: Double) = caster.method_33571().method_1019(caster.method_5720().method_1021(d))
        .let { stage.animal(it.field_1352, it.field_1351 - 0.7, it.field_1350).apply { method_5875(true) } }

    @Test
    fun `the weaver weaves a core and injected mods for shards, taking more threads beside a stabilizer`() {
        val pos = class_2338(0, 0, 0)
        level.method_8501(pos, HexloveBlocks.WEAVER.value.method_9564())
        val weaver = level.method_8321(pos) as WeaverBlockEntity
        val menu = weaver.createMenu(1, caster.method_31548(), caster) as WeaverMenu
        // The skeleton thread is the core; the zombie thread at integrity 0 is injected as a mod,
        // and the input slot is left holding an amethyst jar.
        weaver.method_5447(WeaverBlockEntity.CORE_SLOT, thread("minecraft:skeleton"))
        weaver.method_5447(WeaverBlockEntity.INPUT_SLOT, thread("minecraft:zombie", 0))
        assertTrue(menu.method_7604(caster, WeaverBlockEntity.INJECT_BUTTON))
        assertTrue(weaver.method_5438(WeaverBlockEntity.INPUT_SLOT).method_31574(HexloveItems.AMETHYST_JAR.value))

        // A second injection fails as too unstable until a stabilizer stands by the weaver;
        // refreshStabilizerCount is called by hand so the weaver counts it before the retry.
        weaver.method_5447(WeaverBlockEntity.INPUT_SLOT, thread("minecraft:cow", 0))
        assertFalse(menu.method_7604(caster, WeaverBlockEntity.INJECT_BUTTON))
        assertEquals(WeaverBlockEntity.FEEDBACK_TOO_UNSTABLE, weaver.feedbackCode())
        level.method_8501(pos.method_10084(), HexloveBlocks.STABILIZER.value.method_9564())
        weaver.refreshStabilizerCount()
        assertTrue(menu.method_7604(caster, WeaverBlockEntity.INJECT_BUTTON))

        // Weaving fails with FEEDBACK_NEED_SHARDS while the shard slot is empty; with 3 shards it
        // starts, and 60 ticks let it finish.
        assertFalse(menu.method_7604(caster, WeaverBlockEntity.WEAVE_BUTTON))
        assertEquals(WeaverBlockEntity.FEEDBACK_NEED_SHARDS, weaver.feedbackCode())
        weaver.method_5447(WeaverBlockEntity.SHARD_SLOT, class_1799(class_1802.field_27063, 3))
        assertTrue(menu.method_7604(caster, WeaverBlockEntity.WEAVE_BUTTON))
        repeat(60) { level.tick() }
        // The finished spell is read back from the core slot with its mods in injection order,
        // zombie then cow, and 3 − 1 = 2 shards spent.
        val spell = Spell.of(weaver.method_5438(WeaverBlockEntity.CORE_SLOT))!!
        assertEquals("skeleton", spell.core.donor.method_12832())
        assertEquals(listOf("zombie", "cow"), spell.mods.map { it.donor.method_12832() })
        assertEquals(1, weaver.method_5438(WeaverBlockEntity.SHARD_SLOT).method_7947())
        assertFalse(weaver.isWeaving())
    }

    @Test
    fun `a bolt from the cannon hurts the mob it is aimed at, and a mod makes it hurt more`() {
        // Damage is read as 20 minus the mob's health, so 20 is the fresh mob's health that the
        // test counts from.
        val plain = inSight(5.0)
        cannon(woven("hexlove_test:plain"))
        fire()
        stage.tick(10)
        val hurt = 20f - plain.method_6032()
        assertTrue(hurt > 0f)

        plain.method_31472()
        // A fresh mob at the same distance measures the modded bolt, which must do more damage
        // than the plain one did.
        val modded = inSight(5.0)
        cannon(woven("hexlove_test:plain", "minecraft:pig"))
        // Each later shot in these tests waits 11 ticks before firing; only the first shot of a
        // test fires at once.
        stage.tick(11)
        fire()
        stage.tick(10)
        assertTrue(20f - modded.method_6032() > hurt)
    }

    @Test
    fun `each form puts its own spell into the world`() {
        val forms = listOf(
            "hexlove_test:plain" to SpellBoltEntity::class.java,
            "minecraft:cow" to SpellTouchEntity::class.java,
            "minecraft:guardian" to SpellBeamEntity::class.java,
            "minecraft:bat" to SpellAuraEntity::class.java,
            "minecraft:cod" to SpellAreaEntity::class.java,
        )
        // Entities from earlier rounds stay in the level, so the count of exactly 1 holds only
        // because every donor here maps to a different kind; the donor string is the failure
        // message.
        for ((donor, kind) in forms) {
            cannon(woven(donor))
            stage.tick(11)
            fire()
            assertEquals(1, spawned<class_1297>().count { kind.isInstance(it) }, donor)
        }
    }

    @Test
    fun `a charged skeleton shot flies from the release, and a caster without laudanum casts nothing`() {
        val stack = cannon(woven("minecraft:skeleton"))
        // Firing a skeleton spell leaves method_6115 true and casts nothing yet; the bolt appears
        // only when method_7840 is called directly, with 25 below the stack's method_7935 value.
        fire()
        assertTrue(caster.method_6115())
        stack.method_7909().method_7840(stack, level, caster, stack.method_7935() - 25)
        assertEquals(1, spawned<SpellBoltEntity>().size)

        // This player isn't creative. With no laudanum, firing returns class_1269.field_5814. With
        // 3 laudanum in inventory slot 5, one cast leaves 2, and the skeleton bolt from before
        // brings the bolt total to 2.
        val poor = stage.join("poor")
        cannon(woven("hexlove_test:plain"), poor)
        assertEquals(net.minecraft.class_1269.field_5814, fire(poor))
        poor.method_31548().method_5447(5, class_1799(HexloveItems.LAUDANUM.value, 3))
        fire(poor)
        assertEquals(2, poor.method_31548().method_5438(5).method_7947())
        assertEquals(2, spawned<SpellBoltEntity>().size)
    }

    @Test
    fun `a stray thread holds the cast in stasis until thaw-all fires it`() {
        // The stray mod turns the shot into one stasis entity and no bolt; thawAllOf on the caster
        // removes the stasis and puts the bolt out.
        cannon(woven("hexlove_test:plain", "minecraft:stray"))
        fire()
        assertEquals(1, spawned<SpellStasisEntity>().size)
        assertTrue(spawned<SpellBoltEntity>().isEmpty())
        io.github.zallenex.hexlove.spell.cast.SpellStasis.thawAllOf(caster)
        assertTrue(spawned<SpellStasisEntity>().isEmpty())
        assertEquals(1, spawned<SpellBoltEntity>().size)
    }

    @Test
    fun `a parrot's touch echoes once, thirty ticks later`() {
        // Health after the strike must stay the same through tick 29, drop by tick 31 and then
        // hold for 60 more ticks, so exactly one echo lands around tick 30.
        val mob = inSight(3.0)
        cannon(woven("minecraft:parrot"))
        fire()
        val struck = mob.method_6032()
        assertTrue(struck < 20f)
        stage.tick(29)
        assertEquals(struck, mob.method_6032())
        stage.tick(2)
        val echoed = mob.method_6032()
        assertTrue(echoed < struck)
        stage.tick(60)
        assertEquals(echoed, mob.method_6032())
    }

    @Test
    fun `a bleed ticks its target down and runs out`() {
        val mob = stage.animal(3.0)
        // Within 60 ticks the bleed takes 2 health (20 to 18); the next 40 ticks take none, so it
        // has run out.
        SpellBleed.apply(caster, mob, 60, 20, 1f)
        stage.tick(60)
        assertEquals(18f, mob.method_6032(), 0.01f)
        stage.tick(40)
        assertEquals(18f, mob.method_6032(), 0.01f)
    }
}
