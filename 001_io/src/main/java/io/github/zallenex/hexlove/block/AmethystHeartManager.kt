package io.github.zallenex.hexlove.block

import io.github.zallenex.hexlove.block.entity.AmethystHeartBlockEntity
import io.github.zallenex.hexlove.block.entity.chunkLoaded

import net.minecraft.class_1429
import net.minecraft.class_2338
import net.minecraft.class_3218

/** Hands each breeding to the Amethyst Hearts within [RADIUS] blocks of the first parent. */
object AmethystHeartManager {
    private const val RADIUS = 8

    /** Credits every loaded heart near [a] (and so near its partner [b]) with one breeding. */
    @JvmStatic
    fun onAnimalBred(level: class_3218, a: class_1429, b: class_1429) {
        val centre = a.method_24515()
        for (pos in class_2338.method_10097(centre.method_10069(-RADIUS, -RADIUS, -RADIUS), centre.method_10069(RADIUS, RADIUS, RADIUS))) {
            if (!chunkLoaded(level, pos)) continue
            (level.method_8321(pos) as? AmethystHeartBlockEntity)?.creditBreeding(level)
        }
    }
}
