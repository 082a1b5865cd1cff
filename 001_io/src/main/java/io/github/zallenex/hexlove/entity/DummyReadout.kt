package io.github.zallenex.hexlove.entity

import io.github.zallenex.hexlove.mixin.MixinDisplayAccess
import io.github.zallenex.hexlove.mixin.MixinTextDisplayAccess
import io.github.zallenex.hexlove.registry.HexloveEntities
import net.minecraft.class_1299
import net.minecraft.class_1937
import net.minecraft.class_243
import net.minecraft.class_2561
import net.minecraft.class_3218
import net.minecraft.class_4590
import net.minecraft.class_8113
import org.joml.Quaternionf
import org.joml.Vector3f

/**
 * A floating text readout. [panel] is a resting label with a dark background;
 * [popup] is larger text on a transparent background that drifts and fades out
 * over its lifetime.
 */
class DummyReadout(
    type: class_1299<*>,
    level: class_1937,
) : class_8113.class_8123(type, level) {

    /** Remaining life on a popup; -1 for the resting panel. */
    private var ticksLeft = -1
    private var lifetime = -1
    private var drift: class_243 = class_243.field_1353

    init {
        method_5875(true)
    }

    private val display: MixinDisplayAccess get() = this as MixinDisplayAccess
    private val label: MixinTextDisplayAccess get() = this as MixinTextDisplayAccess

    private fun style(scale: Float, background: Int, lineWidth: Int) {
        display.`hexloveSetBillboard`(class_8113.class_8114.field_42409)
        display.`hexloveSetTransformation`(class_4590(Vector3f(), Quaternionf(), Vector3f(scale, scale, scale), Quaternionf()))
        label.`hexloveSetLineWidth`(lineWidth)
        label.`hexloveSetBackgroundColor`(background)
    }

    fun text(content: class_2561) {
        label.`hexloveSetText`(content)
    }

    /** Opacity as a 0..255 alpha — the popup fades by writing this down each tick. */
    fun opacity(alpha: Int) {
        // After the clamp, 128..255 become negative bytes. The 0..255 value lives in the low eight
        // bits.
        label.`hexloveSetTextOpacity`((alpha.coerceIn(0, 255) and 0xFF).toByte())
    }

    override fun method_5773() {
        super.method_5773()
        // A panel's ticksLeft stays -1, so it never drifts, fades or expires here.
        if (method_37908().field_9236 || ticksLeft == -1) return
        // This check runs before the division below, so a life of 0 is removed without dividing by
        // zero.
        if (ticksLeft <= 0) {
            method_31472()
            return
        }
        // The readout drifts along, fading over the last part of its life.
        method_5814(method_23317() + drift.field_1352, method_23318() + drift.field_1351, method_23321() + drift.field_1350)
        // The text stays fully opaque until ticksLeft drops below 55% of lifetime. With a life of
        // 40, the divisor is 22, and at 11 ticks left alpha is 127.
        val fade = (ticksLeft / (lifetime * FADE_TAIL)).coerceAtMost(1.0f)
        opacity((255 * fade).toInt())
        ticksLeft--
    }

    // Not saved with the world.
    override fun method_31746(): Boolean = false

    companion object {
        private const val PANEL = -1
        private const val FADE_TAIL = 0.55f
        private const val PANEL_BACKGROUND = 0x50000000
        private const val POPUP_BACKGROUND = 0

        private const val PANEL_SCALE = 0.72f
        private const val POPUP_SCALE = 1.35f

        @Suppress("UNCHECKED_CAST")
        private fun create(level: class_3218) =
            DummyReadout(HexloveEntities.DUMMY_READOUT.value as class_1299<DummyReadout>, level)

        fun panel(level: class_3218, at: class_243) = create(level).apply {
            // A panel sets no text. text() can be called on the returned readout.
            style(PANEL_SCALE, PANEL_BACKGROUND, 220)
            method_5814(at.field_1352, at.field_1351, at.field_1350)
            level.method_8649(this)
        }

        fun popup(level: class_3218, at: class_243, content: class_2561, life: Int, drift: class_243) = create(level).apply {
            // Larger text with no backdrop.
            style(POPUP_SCALE, POPUP_BACKGROUND, 120)
            text(content)
            // A life of -1 is the panel value, so that popup would never expire.
            ticksLeft = life
            lifetime = life
            this.drift = drift
            method_5814(at.field_1352, at.field_1351, at.field_1350)
            // The readout is added to the level last, once text, life, drift and position are all
            // set.
            level.method_8649(this)
        }
    }
}
