/*
 * Runs two Hex Casting items with hexlove loaded and checks what a stage tick does to them and
 * their holder. One is a scroll whose op_id names no action with a shape in this world, which must
 * lose that tag while it sits in a player's inventory; the other is the creative unlocker, which
 * must be used up and grant hexlove advancements.
 */
package io.github.zallenex.hexlove.casting

import at.petrak.hexcasting.api.utils.NBTHelper
import at.petrak.hexcasting.common.items.magic.ItemCreativeUnlocker
import at.petrak.hexcasting.common.items.storage.ItemScroll

import io.github.zallenex.hexlove.StageTest
import io.github.zallenex.hexlove.advancement.HexloveAdvancements

import net.minecraft.class_1268
import net.minecraft.class_1792
import net.minecraft.class_1799
import net.minecraft.class_4174

import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

/** Hex Casting's own scroll and creative unlocker, with hexlove loaded. */
class HexCastingItemsTest : StageTest() {
    @Test
    fun `a scroll naming an action with no shape in this world is wiped blank in its holder's inventory`() {
        val scribe = stage.join("scribe")
        val scroll = class_1799(ItemScroll(class_1792.class_1793())).also { it.method_7948().method_10582("op_id", "hexlove_test:nowhere") }
        scribe.method_31548().method_5447(3, scroll)
        stage.tick()
        // The assertion reads the same stack object that was put in slot 3, so the tag is removed
        // from that stack itself during the tick.
        assertFalse(NBTHelper.hasString(scroll, "op_id"))
    }

    @Test
    fun `the creative unlocker, used up, grants its user every hexlove advancement`() {
        val user = stage.join("user", creative = true)
        val unlocker = class_1799(ItemCreativeUnlocker(class_1792.class_1793().method_19265(class_4174.class_4175().method_19242())))
        user.method_6122(class_1268.field_5808, unlocker)
        unlocker.method_7913(level, user, class_1268.field_5808)
        // Nothing is granted at the moment of use; the advancement shows up only after the
        // following 40 ticks.
        assertFalse(HexloveAdvancements.has(user, "heartbreaker"))
        stage.tick(40)
        assertEquals(0, unlocker.method_7947())
        assertTrue(HexloveAdvancements.has(user, "heartbreaker"))
    }
}
