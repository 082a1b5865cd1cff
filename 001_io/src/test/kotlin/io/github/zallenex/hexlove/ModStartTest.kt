/*
 * Checks the mod's common start on a fresh Stage, after the base class has launched the mod once
 * per JVM. The first test checks that the start filled each game registry it registers into and
 * that its action registry holds exactly ten casting actions. It also checks that the mini iron
 * golem has its attributes. The second test shows that a tithe debt banked in HexloveWorldData is
 * settled when the debtor is added to the world.
 */
package io.github.zallenex.hexlove

import at.petrak.hexcasting.xplat.IXplatAbstractions

import io.github.zallenex.hexlove.registry.HexloveEntities
import io.github.zallenex.hexlove.world.HexloveWorldData

import net.minecraft.class_1309
import net.minecraft.class_1428
import net.minecraft.class_2378
import net.minecraft.class_7923

import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

/** The common start, as the launcher runs it: what it registers and the game events it hooks. */
class ModStartTest : StageTest() {
    /**
     * Keeps only the ids in the mod's namespace and returns their bare paths, so the asserts can
     * compare plain names such as "weaver".
     */
    private fun hexlove(registry: class_2378<*>) =
        registry.method_10235().filter { it.method_12836() == Hexlove.MOD_ID }.map { it.method_12832() }.toSet()

    @Test
    fun `the start fills every registry the mod registers in and gives its mobs their attributes`() {
        assertTrue(hexlove(class_7923.field_41178).containsAll(listOf("spell_cannon", "weaver", "blush_flare")))
        assertTrue("weaver" in hexlove(class_7923.field_41175))
        assertTrue("chimera" in hexlove(class_7923.field_41177))
        assertTrue("weaver" in hexlove(class_7923.field_41181))
        assertTrue("vivisector" in hexlove(class_7923.field_41187))
        assertTrue("worlds_embrace" in hexlove(class_7923.field_41174))
        assertTrue(hexlove(class_7923.field_41172).isNotEmpty())
        assertTrue(hexlove(class_7923.field_41180).isNotEmpty())
        assertTrue("infuser_upgrade" in hexlove(class_7923.field_41189))
        // An exact count, so adding or removing a casting action means changing this number.
        assertEquals(10, hexlove(IXplatAbstractions.INSTANCE.actionRegistry).size)

        val golem = HexloveEntities.MINI_IRON_GOLEM.value.method_5883(level) as class_1309
        // method_6063 reads back the attribute value the start gave this mob kind; 4f is what the
        // test expects.
        assertEquals(4f, golem.method_6063())
    }

    @Test
    fun `a debtor entering the world pays what the tithe banked against it`() {
        val creditor = stage.join("creditor").apply { method_6033(5f) }
        val debtor = class_1428(Stage.KIN, level)
        // The debt is banked before the debtor is added, so adding it with method_8649 is what
        // settles the debt.
        HexloveWorldData.get(stage.server).addDebt(debtor.method_5667(), 3f, creditor.method_5667(), 0)
        level.method_8649(debtor)
        // The debtor ends at 17. The creditor, set to 5, gains the 3 banked against the debtor: 5
        // + 3 = 8.
        assertEquals(17f, debtor.method_6032())
        assertEquals(8f, creditor.method_6032())
    }
}
