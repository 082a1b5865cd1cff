package io.github.zallenex.hexlove.item

import net.minecraft.class_1747
import net.minecraft.class_1792
import net.minecraft.class_1799
import net.minecraft.class_1836
import net.minecraft.class_1937
import net.minecraft.class_2248
import net.minecraft.class_2561
import net.minecraft.class_2583

/**
 * A block item that shows one line of lore in its tooltip, in the given colour and italic.
 */
class LoreBlockItem(
    block: class_2248,
    private val loreKey: String,
    private val colour: Int,
) : class_1747(block, class_1792.class_1793()) {

    /**
     * level may be null; it is only passed on to super, never read here.
     */
    override fun method_7851(
        stack: class_1799,
        level: class_1937?,
        tooltip: MutableList<class_2561>,
        flag: class_1836,
    ) {
        // The lore line uses the given RGB colour and is italic. It is added before the super
        // call, so it sits above any lines the super call adds.
        tooltip += class_2561.method_43471(loreKey)
            .method_27696(class_2583.field_24360.method_36139(colour).method_10978(true))
        super.method_7851(stack, level, tooltip, flag)
    }
}
