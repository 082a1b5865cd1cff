package io.github.zallenex.hexlove.client.particle

import net.minecraft.class_2400
import net.minecraft.class_3999
import net.minecraft.class_4002
import net.minecraft.class_4003
import net.minecraft.class_638
import net.minecraft.class_703
import net.minecraft.class_707

/**
 * Rising and sinking volumes of molten gel. Sinking entries start slightly
 * larger and live a little longer. Both grow and then fade out.
 */
class MoltenGelBubbleParticle private constructor(
    level: class_638,
    x: Double, y: Double, z: Double,
    vx: Double, vy: Double, vz: Double,
    private val sprites: class_4002,
) : class_4003(level, x, y, z, 0.0, 0.0, 0.0) {

    private val descending: Boolean
    private val startSize: Float

    init {
        this.field_3852 = vx; this.field_3869 = vy; this.field_3850 = vz
        // Any downward speed up to 0.05 still counts as rising, so only a clearly falling spawn
        // gets the sinking behaviour.
        descending = vy < -0.05
        // Descending bubbles fall faster; rising ones slow down quicker.
        this.field_3844 = if (descending) 0.14f else 0.06f
        this.field_28786 = if (descending) 0.98f else 0.92f
        // nextInt(6) adds 0–5 ticks: sinking lives 20–25 ticks, rising 14–19.
        this.field_3847 = if (descending) 20 + field_3840.method_43048(6) else 14 + field_3840.method_43048(6)
        startSize = 0.11f + field_3840.method_43057() * 0.05f
        this.field_17867 = startSize
        this.field_3862 = false
        this.field_3841 = 1.0f
        // The sprite is set here as well as in the tick, so the particle has a frame before its
        // first tick.
        this.method_18142(sprites)
    }

    /**
     * 0xF000F0 draws at full brightness whatever the light around it is.
     */
    override fun method_3068(partialTick: Float): Int = 0xF000F0

    override fun method_18122(): class_3999 = class_3999.field_17829

    override fun method_3070() {
        this.method_18142(sprites)
        super.method_3070()
        // p runs from 0 to 1 over the lifetime. The floor of 1 keeps the division off zero.
        val p = field_3866.toFloat() / field_3847.coerceAtLeast(1)
        if (descending) {
            // Grows steadily and fades out over the last 30% of its life.
            this.field_17867 = startSize * (1.05f + 0.35f * p)
            // Example: at p = 0.85, alpha = 1 − 0.15/0.3 = 0.5.
            this.field_3841 = if (p < 0.7f) 1f else (1f - (p - 0.7f) / 0.3f).coerceIn(0f, 1f)
        } else {
            // Slight growth while rising, then fades out over the last 45% of its life.
            this.field_17867 = startSize * (1.0f + 0.5f * p)
            // Example: at p = 0.775, alpha = 1 − 0.225/0.45 = 0.5. Size is then 1.39× the start.
            this.field_3841 = if (p < 0.55f) 1f else (1f - (p - 0.55f) / 0.45f).coerceIn(0f, 1f)
        }
    }

    class Factory(private val sprites: class_4002) : class_707<class_2400> {
        override fun method_3090(type: class_2400, level: class_638, x: Double, y: Double, z: Double, vx: Double, vy: Double, vz: Double): class_703 =
            MoltenGelBubbleParticle(level, x, y, z, vx, vy, vz, sprites)
    }
}
