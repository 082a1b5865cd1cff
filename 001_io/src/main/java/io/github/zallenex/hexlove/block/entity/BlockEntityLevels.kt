package io.github.zallenex.hexlove.block.entity

import net.minecraft.class_1657
import net.minecraft.class_1799
import net.minecraft.class_1937
import net.minecraft.class_2248
import net.minecraft.class_2338
import net.minecraft.class_2586
import net.minecraft.class_3218

/** Whether the chunk holding [pos] is loaded, so that reading it neither loads nor generates it. */
fun chunkLoaded(level: class_1937, pos: class_2338): Boolean = level.method_8477(pos)

/** The Weaver at [pos], or null when its chunk is not loaded or another block entity stands there. */
fun class_1937.loadedWeaverAt(pos: class_2338): WeaverBlockEntity? =
    if (chunkLoaded(this, pos)) method_8321(pos) as? WeaverBlockEntity else null

/** Drops [stack] as an item entity at [pos]. */
fun dropStackAt(level: class_3218, pos: class_2338, stack: class_1799) = class_2248.method_9577(level, pos, stack)

/** Whether this block entity still stands in its level and [player] is within 8 blocks of its centre. */
fun class_2586.standsNear(player: class_1657): Boolean {
    val pos = method_11016()
    return method_10997()?.method_8321(pos) === this &&
        player.method_5649(pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5) < 64.0
}
