/*
 * Tests the Magical Dummy in the level StageTest provides. A hit with an item in hand must spawn
 * DummyReadout entities of two widths. Giving the dummy a hostile soul thread must make a golem
 * target her. The companion registers a test entity type under hexlove_test:brute during class
 * load, before ThreadData writes that id into a thread. It also builds a golem type that is used
 * directly without being registered.
 */
package io.github.zallenex.hexlove.entity

import io.github.zallenex.hexlove.StageTest
import io.github.zallenex.hexlove.item.ThreadData
import io.github.zallenex.hexlove.registry.HexloveEntities
import io.github.zallenex.hexlove.registry.HexloveItems

import net.minecraft.class_1268
import net.minecraft.class_1299
import net.minecraft.class_1311
import net.minecraft.class_1439
import net.minecraft.class_1642
import net.minecraft.class_1799
import net.minecraft.class_1802
import net.minecraft.class_2378
import net.minecraft.class_238
import net.minecraft.class_243
import net.minecraft.class_2960
import net.minecraft.class_7923

import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

/** The Magical Dummy on the stand-in world: what a hit shows, and who hunts her. */
class MagicalDummyTest : StageTest() {
    companion object {
        private val BRUTE = class_2960("hexlove_test", "brute")

        /**
         * init runs when the companion is first loaded, so BRUTE is in the registry before any
         * test writes it into a thread.
         */
        init {
            class_2378.method_10230(class_7923.field_41177, BRUTE, class_1299.class_1300.method_5903(::class_1642, class_1311.field_6302).method_5905("brute"))
        }

        private val GOLEM: class_1299<class_1439> = class_1299.class_1300.method_5903(::class_1439, class_1311.field_17715).method_5905("golem")
    }

    private fun dummy(): MagicalDummyEntity =
        HexloveEntities.MAGICAL_DUMMY.value.method_5883(level)!!.apply { method_5814(2.0, 0.0, 0.0); level.method_8649(this) }

    @Test
    fun `a hit dummy pops up the damage beside her and raises her readout panel`() {
        // A bare-handed punch doesn't count; a blow with something in hand does.
        val trainer = stage.join("trainer").apply { method_6122(class_1268.field_5808, class_1799(class_1802.field_8606)) }
        val dummy = dummy()
        // 6 damage from a source attributed to trainer, who holds an item in the main hand.
        dummy.method_5643(dummy.method_48923().method_48812(trainer), 6f)
        stage.tick(5)
        // Collects every DummyReadout within a 50-block box around the origin; the filter accepts
        // all of them.
        val readouts = level.method_8390(DummyReadout::class.java, class_238.method_30048(class_243.field_1353, 50.0, 50.0, 50.0)) { true }
        // A popup is set narrower than the panel.
        assertEquals(setOf(120, 220), readouts.map { it.lineWidth() }.toSet())
    }

    @Test
    fun `an iron golem hunts a dummy wearing a hostile body, not a plain one`() {
        val dummy = dummy()
        val golem = class_1439(GOLEM, level).apply { level.method_8649(this) }
        // Over 40 ticks with a plain dummy, the golem picks no target.
        stage.tick(40)
        assertNull(golem.method_5968())

        val threader = stage.join("threader")
        val thread = class_1799(HexloveItems.SOUL_THREAD.value).also { ThreadData.write(it, BRUTE, 80, emptySet(), null, null, null) }
        threader.method_6122(class_1268.field_5808, thread)
        // Using the brute thread on the dummy gives her a body that reads as hostile.
        threader.method_7287(dummy, class_1268.field_5808)
        assertTrue(dummy.getBody().hostile)
        stage.tick(40)
        // assertSame requires the golem's target to be this very dummy.
        assertSame(dummy, golem.method_5968())
    }
}
