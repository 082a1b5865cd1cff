/*
 * Gives the codex item its use and tooltip behaviour. On use, only a player of type class_3222
 * calls PatchouliBridge.open with the hexlove thread_codex id, while every caller gets back the
 * held stack wrapped with the level's field_9236 flag.
 */
package io.github.zallenex.hexlove.item

import io.github.zallenex.hexlove.Hexlove
import io.github.zallenex.hexlove.compat.PatchouliBridge
import net.minecraft.class_124
import net.minecraft.class_1268
import net.minecraft.class_1271
import net.minecraft.class_1657
import net.minecraft.class_1792
import net.minecraft.class_1799
import net.minecraft.class_1836
import net.minecraft.class_1937
import net.minecraft.class_2561
import net.minecraft.class_3222

/**
 * The Codex of Threads. Right clicking it opens the Patchouli book of the same name.
 */
class ThreadCodexItem(properties: class_1792.class_1793) : class_1792(properties) {


    override fun method_7836(level: class_1937, player: class_1657, hand: class_1268): class_1271<class_1799> {
        val held = player.method_5998(hand)
        // Other player types skip the open call, and the result returned below is the same either
        // way.
        if (player is class_3222) {
            PatchouliBridge.open(player, Hexlove.id("thread_codex"))
        }

        return class_1271.method_29237(held, level.field_9236)
    }

    override fun method_7851(
        stack: class_1799,
        level: class_1937?,
        tooltip: MutableList<class_2561>,
        flag: class_1836
    ) {
        // Adds exactly one line, the item.hexlove.thread_codex.tooltip translation styled with
        // class_124.field_1063.
        tooltip.add(
            class_2561.method_43471("item.hexlove.thread_codex.tooltip")
                .method_27692(class_124.field_1063)
        )
    }
}
