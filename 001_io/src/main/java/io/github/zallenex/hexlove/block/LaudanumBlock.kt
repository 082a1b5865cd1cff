/*
 * A block built on class_2346 with a single FACING property that records the face it was placed
 * against and follows rotation and mirroring. method_10130 reports one fixed colour for every
 * state and position.
 */
package io.github.zallenex.hexlove.block

import net.minecraft.class_1750
import net.minecraft.class_1922
import net.minecraft.class_2248
import net.minecraft.class_2338
import net.minecraft.class_2346
import net.minecraft.class_2350
import net.minecraft.class_2415
import net.minecraft.class_2470
import net.minecraft.class_2680
import net.minecraft.class_2689
import net.minecraft.class_2741
import net.minecraft.class_2753
import net.minecraft.class_4970

class LaudanumBlock(properties: class_4970.class_2251) : class_2346(properties) {
    init {
        // Until placement supplies a value, FACING defaults to field_11036.
        this.method_9590(this.field_10647.method_11664().method_11657(FACING, class_2350.field_11036))
    }

    override fun method_9605(context: class_1750): class_2680 {
        // FACING copies context.method_8038 directly, without taking its opposite.
        return this.method_9564().method_11657(FACING, context.method_8038())
    }

    override fun method_9598(state: class_2680, rotation: class_2470): class_2680 {
        return state.method_11657(FACING, rotation.method_10503(state.method_11654(FACING)))
    }

    override fun method_9569(state: class_2680, mirror: class_2415): class_2680 {
        // Mirroring is applied as the rotation that mirror.method_10345 returns for the current
        // FACING, handed to method_26186.
        return state.method_26186(mirror.method_10345(state.method_11654(FACING)))
    }

    override fun method_9515(builder: class_2689.class_2690<class_2248, class_2680>) {
        // Registering FACING here is what lets init, method_9605, method_9598 and method_9569 set
        // it.
        builder.method_11667(FACING)
    }

    override fun method_10130(state: class_2680, level: class_1922, pos: class_2338): Int {
        // State, level and pos are ignored, so every call returns DUST_COLOUR.
        return DUST_COLOUR
    }

    companion object {
        val FACING: class_2753 = class_2741.field_12525

        private const val DUST_COLOUR = 0x8A_3D_61
    }
}
