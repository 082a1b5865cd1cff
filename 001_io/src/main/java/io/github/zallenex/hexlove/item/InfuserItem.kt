package io.github.zallenex.hexlove.item

import dev.architectury.registry.menu.MenuRegistry

import io.github.zallenex.hexlove.menu.InfuserMenu

import net.minecraft.class_124
import net.minecraft.class_1268
import net.minecraft.class_1271
import net.minecraft.class_1657
import net.minecraft.class_1661
import net.minecraft.class_1703
import net.minecraft.class_1792
import net.minecraft.class_1799
import net.minecraft.class_1836
import net.minecraft.class_1937
import net.minecraft.class_2561
import net.minecraft.class_3222
import net.minecraft.class_3908

/**
 * The infuser. Using it opens the infuser menu over the held stack; the item bar and
 * tooltip show what its flask holds.
 */
class InfuserItem(val tier: InfuserTier, properties: class_1792.class_1793) :
    class_1792(properties) {

    /**
     * Both sides return the held stack. Only the server, with a server player, opens the menu.
     */
    override fun method_7836(level: class_1937, player: class_1657, hand: class_1268): class_1271<class_1799> {
        val stack = player.method_5998(hand)
        if (!level.field_9236 && player is class_3222) {
            // Open the infuser menu on the server, built over the held stack.
            MenuRegistry.openMenu(player, Provider(stack, tier))
        }
        // The result's flag is the level's client-side flag, so client and server report the same
        // stack with a different flag.
        return class_1271.method_29237(stack, level.field_9236)
    }

    /**
     * A named menu provider over the infuser stack; the menu title is the stack's hover name.
     */
    private class Provider(private val infuser: class_1799, private val tier: InfuserTier) :
        class_3908 {
        /**
         * The title follows the stack's hover name, so a renamed infuser shows its own name.
         */
        override fun method_5476(): class_2561 = infuser.method_7964()

        /**
         * The menu keeps the stack captured when the item was used, not a fresh lookup from the
         * hand.
         */
        override fun createMenu(containerId: Int, inventory: class_1661, player: class_1657): class_1703 =
            InfuserMenu(containerId, inventory, infuser, tier)
    }

    // The bar shows how full the flask is, coloured by tier.

    override fun method_31567(stack: class_1799) = InfuserData.flask(stack) > 0

    /**
     * The bar is 0 to 13 units wide. A fill of 0.5 gives round(6.5) = 7. Clamping holds the width
     * in range even if the fraction leaves 0..1.
     */
    override fun method_31569(stack: class_1799) =
        Math.round(13f * InfuserData.fillFraction(stack)).coerceIn(0, 13)

    override fun method_31571(stack: class_1799) = if (tier.discounted) CRYSTAL_COLOUR else BRASS_COLOUR

    override fun method_7851(
        stack: class_1799,
        level: class_1937?,
        tooltip: MutableList<class_2561>,
        flag: class_1836,
    ) {
        // The flask line shows the formatted contents against the capacity divided by 1000.
        tooltip += class_2561.method_43469(
            "item.hexlove.infuser.flask",
            InfuserData.formatUnits(InfuserData.flask(stack)), (tier.capacity / 1000).toString()
        ).method_27692(class_124.field_1076)

        // The reserve line only appears while there is a reserve.
        val reserve = InfuserData.reserveUnits(stack)
        if (reserve > 0) {
            tooltip += class_2561.method_43469("item.hexlove.infuser.reserve", reserve.toString())
                .method_27692(class_124.field_1080)
        }

        // Only discounted tiers show the rate line.
        if (tier.discounted) {
            tooltip += class_2561.method_43471("item.hexlove.infuser.rate").method_27692(class_124.field_1075)
        }
        // The super call comes last, so these lines come before any lines it adds.
        super.method_7851(stack, level, tooltip, flag)
    }

    companion object {
        /**
         * Bar colours are 0xRRGGBB values.
         */
        private const val BRASS_COLOUR = 0xC98A3E
        private const val CRYSTAL_COLOUR = 0xC060FF
    }
}
