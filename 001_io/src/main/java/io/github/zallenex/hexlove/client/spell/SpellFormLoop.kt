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
 * Looping ambient sound for a living pattern-spell form. It follows an entity or player,
 * eases in toward its peak volume while wanted, and fades out and stops itself otherwise.
 *
 * All ambient loops share this one class, so [FADE_IN_RATE]/[CULL_DISTANCE_SQR] are
 * defined once here.
 */
@Environment(EnvType.CLIENT)
class SpellFormLoop(
    event: class_3414,
    private val followEntity: class_1297?,
    private val followPlayer: class_1657?,
    /** Linear peak volume the loop eases toward. */
    private val peakVolume: Float,
    /** Whether this loop should currently be playing. When false the loop fades out and stops itself. */
    private val wanted: () -> Boolean,
) : class_1101(event, class_3419.field_15248, class_5819.method_43047()) {

    private companion object {
        const val FADE_OUT_PER_TICK = 0.125f // per-tick fade toward silence once wanted() turns false
        const val FADE_IN_RATE = 0.2f // per-tick ease toward peakVolume while the anchor stays in range
        const val CULL_DISTANCE_SQR = 96.0 * 96.0 // stop entirely once the camera is this far from the anchor
    }

    init {
        field_5446 = true
        field_5451 = 0
        // Volume starts at zero so the loop eases in over the first ticks rather than starting at
        // full volume.
        field_5442 = 0.0f
        field_5441 = 1.0f
        field_5440 = class_1113.class_1114.field_5476
        field_18936 = false
        followEntity?.let { setPosFrom(it) }
        followPlayer?.let { setPosFrom(it) }
    }

    override fun method_4785(): Boolean = true

    override fun method_16896() {
        if (!wanted()) {
            // Fading from a volume of 1.0 takes 8 ticks to reach silence.
            field_5442 = (field_5442 - FADE_OUT_PER_TICK).coerceAtLeast(0.0f)
            if (field_5442 <= 0.001f) {
                field_5442 = 0.0f
                method_24876()
            }
            return
        }

        val anchor = (followEntity ?: followPlayer)
        // A missing or dead anchor stops the loop at once, with no fade.
        if (anchor == null || !anchor.method_5805()) {
            field_5442 = 0.0f
            method_24876()
            return
        }

        // If the camera is not available yet, the distance cull is skipped for this tick.
        val camera = class_310.method_1551().field_1773?.method_19418()?.method_19326()
        if (camera != null && anchor.method_19538().method_1025(camera) > CULL_DISTANCE_SQR) {
            // Far out of earshot: stop outright rather than only muting,
            // so no looping channel is left running.
            field_5442 = 0.0f
            method_24876()
            return
        }

        setPosFrom(anchor)
        // Each tick closes 20% of the remaining gap. From 0 toward 1 the volume goes 0.2, 0.36,
        // 0.488 and so on, never quite reaching the peak.
        field_5442 += (peakVolume - field_5442) * FADE_IN_RATE
    }

    private fun setPosFrom(entity: class_1297) {
        // Centre of the entity's body rather than its feet.
        field_5439 = entity.method_23317()
        // Half the entity's height is added to its feet position.
        field_5450 = entity.method_23318() + entity.method_17682() * 0.5
        field_5449 = entity.method_23321()
    }
}
