package io.github.zallenex.hexlove.client.spell

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_1101
import net.minecraft.class_1113
import net.minecraft.class_1297
import net.minecraft.class_1657
import net.minecraft.class_310
import net.minecraft.class_3414
import net.minecraft.class_3419
import net.minecraft.class_5819

/**
 * A looping sound that follows an entity or a player.
 *
 * While [wanted] returns true the volume approaches [peakVolume] and the position tracks the anchor's mid-height.
 * Once [wanted] returns false the volume drops by a fixed step per tick and the sound stops itself at zero.
 * The sound also stops outright when the anchor is gone or dead, or farther from the camera than the cull distance.
 */
@Environment(EnvType.CLIENT)
class SpellFormLoop(
    event: class_3414,
    private val followEntity: class_1297?,
    private val followPlayer: class_1657?,
    private val peakVolume: Float,
    private val wanted: () -> Boolean,
) : class_1101(event, class_3419.field_15248, class_5819.method_43047()) {

    init {
        this.field_5446 = true                      // looping
        this.field_5451 = 0                         // no delay between repeats
        this.field_5442 = 0f                        // fade in from nothing
        this.field_5441 = 1f                        // normal pitch
        this.field_5440 = class_1113.class_1114.field_5476
        this.field_18936 = false                    // position is absolute, not relative to the listener
        // Seed the position from the anchor.
        if (followEntity != null) setPosFrom(followEntity)
        if (followPlayer != null) setPosFrom(followPlayer)
    }

    override fun method_4785(): Boolean = true

    /**
     * wanted() is checked first, so a fade-out still finishes after the anchor dies, holding the
     * last position.
     */
    override fun method_16896() {
        if (!wanted()) { // no longer wanted: fade out
            // From full volume, 0.125 per tick reaches zero in 8 ticks; the clamp keeps volume
            // from going negative.
            field_5442 = (field_5442 - FADE_OUT_PER_TICK).coerceAtLeast(0f)
            // The small threshold catches float residue so the loop does not linger near silence.
            if (field_5442 <= 0.001f) {
                field_5442 = 0f
                method_24876() // mark done so the sound engine stops it
            }
            return
        }

        // When both anchors are given, the entity is the one tracked here.
        val anchor = followEntity ?: followPlayer
        if (anchor == null || !anchor.method_5805()) { // no live anchor to track: stop
            field_5442 = 0f
            method_24876()
            return
        }

        // stop outright when the anchor is beyond the cull distance from the camera
        val camera = class_310.method_1551().field_1773?.method_19418()?.method_19326()
        // With no camera available, distance culling is skipped; 9216 is 96 squared, so no square
        // root is needed.
        if (camera != null && anchor.method_19538().method_1025(camera) > CULL_DISTANCE_SQR) {
            field_5442 = 0f
            method_24876()
            return
        }

        // keep the position following the anchor
        setPosFrom(anchor)
        // From zero with peak 1 the volume goes 0.2, 0.36, 0.488, approaching the peak without
        // reaching it exactly.
        field_5442 += (peakVolume - field_5442) * FADE_IN_RATE // approach the loop's peak while wanted
    }

    private fun setPosFrom(e: class_1297) {
        field_5439 = e.method_23317()
        // Sound is placed at the entity's mid-height rather than its feet.
        field_5450 = e.method_23318() + e.method_17682() * 0.5 // mid-height of the entity
        field_5449 = e.method_23321()
    }

    private companion object {
        /** Volume lost per tick once the loop is no longer wanted. */
        const val FADE_OUT_PER_TICK = 0.125f

        /** Fraction of the remaining gap to the peak volume closed per tick while wanted. */
        const val FADE_IN_RATE = 0.2f

        /** Squared distance from the camera beyond which the loop is stopped (96 blocks). */
        const val CULL_DISTANCE_SQR = 9216.0
    }
}
