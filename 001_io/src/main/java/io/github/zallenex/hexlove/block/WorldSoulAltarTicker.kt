/*
 * Routes ticks to WorldSoulAltarBlockEntity.tick and is the only ticker WorldSoulAltarBlock
 * registers.
 */
package io.github.zallenex.hexlove.block

import io.github.zallenex.hexlove.block.entity.WorldSoulAltarBlockEntity

import net.minecraft.class_1937
import net.minecraft.class_2338
import net.minecraft.class_2680
import net.minecraft.class_3218
import net.minecraft.class_5558

// Server-side tick for the world soul altar block entity.
internal object WorldSoulAltarTicker :
    class_5558<WorldSoulAltarBlockEntity> {
    override fun tick(
        tickLevel: class_1937,
        tickPos: class_2338,
        tickState: class_2680,
        altar: WorldSoulAltarBlockEntity
    ) {
        // The smart cast supplies the class_3218 that the static tick needs. method_31645 already
        // withholds this ticker on the client, so the check mainly narrows the type.
        if (tickLevel is class_3218) {
            WorldSoulAltarBlockEntity.tick(tickLevel, tickPos, tickState, altar)
        }
    }
}
