package io.github.zallenex.hexlove.client.vivisector

import net.minecraft.class_1101
import net.minecraft.class_1113
import net.minecraft.class_3414
import net.minecraft.class_3419
import net.minecraft.class_5819

/**
 * The chamber bed: a looping sound faded by code. While it is wanted it eases toward its target
 * volume; once it is not, it fades out linearly and stops itself at the floor.
 */
class ChamberBedSound(
    event: class_3414,
    val theme: Int,
    private val wanted: () -> Boolean,
    private val target: () -> Float
) : class_1101(event, class_3419.field_15245, class_5819.method_43047()) {

    init {
        field_5446 = true
        field_5451 = 0
        field_18936 = true
        field_5440 = class_1113.class_1114.field_5478
        // Starts near silent so the bed fades in rather than popping; with a target of 1.0 the
        // first tick lands at 0.02 + 0.98 × 0.1 = 0.118.
        field_5442 = 0.02f
        field_5441 = 1.0f
    }

    override fun method_4785(): Boolean = true

    override fun method_16896() {
        if (!wanted()) {
            // From 1.0 this takes about 20 ticks. A step may overshoot below zero, which the floor
            // check still catches and clamps.
            field_5442 -= FADE_OUT_PER_TICK
            // At the floor it stops itself.
            if (field_5442 <= 0.01f) {
                field_5442 = 0f
                method_24876()
            }
            return
        }
        // Closes a tenth of the gap each tick, so it nears the target but never exactly reaches
        // it. Wanted again mid-fade, it rises from wherever the volume stands.
        field_5442 += (target() - field_5442) * FADE_IN_RATE
    }

    private companion object {
        /** Volume lost per tick while fading out. */
        const val FADE_OUT_PER_TICK = 0.05f

        /** Share of the remaining distance to the target closed per tick while wanted. */
        const val FADE_IN_RATE = 0.1f
    }
}
