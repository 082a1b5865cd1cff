/*
 * Crystallized Affection is an item that is used up in a held ritual. Starting to use it begins
 * the hold, and each tick of the hold keeps the floating heart display in place and plays a rising
 * strain sound. Letting go early only removes the display. Holding to the end removes the display,
 * makes qualifying animals within range fall in love with the player and shrinks the stack. Only
 * server-side players get any of these effects, so client-side calls do nothing beyond starting
 * the hold.
 */
package io.github.zallenex.hexlove.item

import io.github.zallenex.hexlove.entity.OpeningHeartDisplay
import io.github.zallenex.hexlove.registry.HexloveSounds

import net.minecraft.class_1268
import net.minecraft.class_1271
import net.minecraft.class_1309
import net.minecraft.class_1429
import net.minecraft.class_1657
import net.minecraft.class_1792
import net.minecraft.class_1799
import net.minecraft.class_1839
import net.minecraft.class_1937
import net.minecraft.class_2398
import net.minecraft.class_3222
import net.minecraft.class_3419

/**
 * Affection crystallized by an Amethyst Heart. Cradled for [LoveFlareItem.RITUAL_TICKS] ticks it
 * floats before its holder, straining, then bursts: every adult animal nearby falls in love with
 * the holder, and the crystal is used up. Letting go early keeps it.
 */
class CrystallizedAffectionItem(properties: class_1792.class_1793) : class_1792(properties), RitualDisplayItem {
    /**
     * The hold lasts the shared ritual length, so the `remainingUseDuration` passed to the
     * per-tick hook counts down from this value.
     */
    override fun method_7881(stack: class_1799): Int = LoveFlareItem.RITUAL_TICKS

    override fun method_7853(stack: class_1799) = class_1839.field_8952

    override fun method_7836(level: class_1937, player: class_1657, hand: class_1268): class_1271<class_1799> {
        // This starts the hold and returns the stack as a consume result, so the item stays in
        // hand until the hold finishes or is released.
        player.method_6019(hand)
        return class_1271.method_22428(player.method_5998(hand))
    }

    override fun method_7852(level: class_1937, entity: class_1309, stack: class_1799, remainingUseDuration: Int) {
        val player = entity as? class_3222 ?: return
        // The display is ensured on every tick rather than only at the start, so it appears even
        // if the first tick is missed, and it is moved using the remaining time.
        OpeningHeartDisplay.ensureFor(player, stack).moveFor(player, remainingUseDuration)
        // A strain every 10 ticks, rising as the crystal nears bursting.
        val elapsed = LoveFlareItem.RITUAL_TICKS - remainingUseDuration
        // For example, with 40 ticks elapsed the sound plays at pitch 0.8 + 40/80 = 1.3, and no
        // sound plays at 0 ticks elapsed.
        if (elapsed > 0 && elapsed % 10 == 0) {
            player.method_51469().method_8396(null, player.method_24515(), HexloveSounds.CRYSTALLIZED_AFFECTION_STRAIN.value,
                class_3419.field_15248, 0.5f, 0.8f + elapsed / 80f)
        }
    }

    override fun method_7840(stack: class_1799, level: class_1937, entity: class_1309, timeCharged: Int) {
        // Releasing early takes down the display but leaves the stack untouched, so the crystal is
        // kept.
        if (entity is class_3222) OpeningHeartDisplay.removeFor(entity)
    }

    override fun method_7861(stack: class_1799, level: class_1937, entity: class_1309): class_1799 {
        val player = entity as? class_3222 ?: return stack
        OpeningHeartDisplay.removeFor(player)
        val world = player.method_51469()
        // The search box is the player's own bounding box grown by 8 blocks on every side.
        val reach = player.method_5829().method_1014(BURST_RADIUS)
        // The animal must be alive, have an age of exactly 0 and not already be in love. An age of
        // exactly 0 leaves out babies and animals still cooling down from breeding.
        for (animal in world.method_8390(class_1429::class.java, reach) { it.method_5805() && it.method_5618() == 0 && !it.method_6479() }) {
            animal.method_6480(player)
            world.method_14199(class_2398.field_11201, animal.method_23317(), animal.method_23318() + animal.method_17682(), animal.method_23321(),
                4, 0.3, 0.2, 0.3, 0.0)
        }
        world.method_8396(null, player.method_24515(), HexloveSounds.CRYSTALLIZED_AFFECTION_BURST.value, class_3419.field_15248, 0.9f, 1.0f)
        // Players with the instant-build ability keep the crystal after it bursts.
        if (!player.method_31549().field_7477) stack.method_7934(1)
        return stack
    }

    private companion object {
        const val BURST_RADIUS = 8.0
    }
}
