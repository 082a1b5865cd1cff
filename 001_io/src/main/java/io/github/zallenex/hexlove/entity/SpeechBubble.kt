package io.github.zallenex.hexlove.entity

import io.github.zallenex.hexlove.mixin.MixinDisplayAccess
import io.github.zallenex.hexlove.mixin.MixinTextDisplayAccess
import io.github.zallenex.hexlove.registry.HexloveEntities
import java.util.UUID
import net.minecraft.class_1297
import net.minecraft.class_1299
import net.minecraft.class_1937
import net.minecraft.class_243
import net.minecraft.class_2561
import net.minecraft.class_3218
import net.minecraft.class_4590
import net.minecraft.class_8113
import org.joml.Quaternionf
import org.joml.Vector3f

// A small floating speech bubble, built on a text display. It either follows an owner's head or
// stays at a fixed point, fades in over its first FADE_TICKS ticks, and rises while fading out
// over its last FADE_TICKS ticks before discarding itself.
class SpeechBubble(type: class_1299<*>, level: class_1937) : class_8113.class_8123(type, level) {

    // Ticks remaining before the bubble discards itself.
    private var ticksLeft = 0

    // The lifetime we started with, so `age` can be derived from the ticks left.
    private var lifetime = 1
    /**
     * Null means unbound, and follow then returns anchor.
     */
    private var ownerId: UUID? = null
    private var anchor: class_243 = class_243.field_1353

    init {
        method_5875(true)
    }

    // `MixinDisplayAccess`/`MixinTextDisplayAccess` expose the protected setters of the display
    // and the text display.
    private val display get() = this as MixinDisplayAccess
    private val label get() = this as MixinTextDisplayAccess

    // Set the text display's look: face the camera, fixed scale, line width and backdrop colour.
    private fun style(background: Int) {
        display.`hexloveSetBillboard`(class_8113.class_8114.field_42409)
        display.`hexloveSetTransformation`(
            class_4590(
                Vector3f(),
                Quaternionf(),
                Vector3f(SCALE, SCALE, SCALE),
                Quaternionf(),
            ),
        )
        // Width before it wraps; the text opacity is set per tick from `opacity`, not here.
        label.`hexloveSetLineWidth`(LINE_WIDTH)
        label.`hexloveSetBackgroundColor`(background)
    }

    fun text(content: class_2561) {
        label.`hexloveSetText`(content)
    }

    // 0 invisible – 255 opaque.
    private fun opacity(alpha: Int) {
        // Kotlin's toByte keeps the low 8 bits, so values above 127 become negative bytes, e.g.
        // 255 becomes -1.
        label.`hexloveSetTextOpacity`(alpha.coerceIn(0, 255).toByte())
    }

    override fun method_5773() {
        super.method_5773()
        // Position and opacity are driven only on the server side.
        if (method_37908().field_9236) {
            return
        }
        // This also catches life <= 0 and any bubble not built by over/at, since ticksLeft starts
        // at 0. Such bubbles are discarded on their first server tick.
        if (ticksLeft <= 0) {
            method_31472()
            return
        }
        val base = follow() ?: return
        // Drift upward during the final fade-out ticks.
        val age = lifetime - ticksLeft
        // The rise grows by 0.0175 per tick. It is 0 at ticksLeft 20 and 19 * 0.0175 = 0.3325
        // blocks at ticksLeft 1.
        val rise = if (ticksLeft <= FADE_TICKS) (FADE_TICKS - ticksLeft) * RISE_PER_TICK else 0.0
        method_5814(base.field_1352, base.field_1351 + rise, base.field_1350)
        opacity(
            when {
                // Integer ramp: with FADE_TICKS 20, age 10 gives 255 * 10 / 20 = 127. If life is
                // under 40 the two ramps overlap and the fade-in branch wins.
                age < FADE_TICKS -> 255 * age / FADE_TICKS
                ticksLeft <= FADE_TICKS -> 255 * ticksLeft / FADE_TICKS
                else -> 255
            },
        )
        // ticksLeft is decremented after use, so life N gives N placed ticks and removal happens
        // on the next one.
        ticksLeft--
    }

    // Where the bubble should sit this tick, or null if it has been discarded (the caller returns
    // immediately). Unbound bubbles stay where `anchor` put them.
    private fun follow(): class_243? {
        val owner = ownerId ?: return anchor
        val living = (method_37908() as? class_3218)?.method_14190(owner)
        // A missing or dead owner discards the bubble at once.
        if (living == null || !living.method_5805()) {
            method_31472()
            return null
        }
        return class_243(living.method_23317(), living.method_23320() + HEAD_GAP, living.method_23321())
    }

    // Not persisted.
    override fun method_31746(): Boolean = false

    companion object {
        // Backdrop colours, ARGB with a translucent alpha.
        const val NOTE_BACKGROUND = 0x66332000
        const val JOY_BACKGROUND = 0x66301022
        const val CRISIS_BACKGROUND = 0x66101014

        private const val SCALE = 0.6f
        private const val LINE_WIDTH = 160
        private const val FADE_TICKS = 20

        // Gap above the owner's eye height.
        private const val HEAD_GAP = 0.7

        // How fast the bubble drifts up while fading out, in blocks per tick.
        private const val RISE_PER_TICK = 0.0175

        /**
         * Generic type arguments are erased at runtime, so this cast cannot be checked.
         */
        @Suppress("UNCHECKED_CAST")
        private fun create(level: class_3218): SpeechBubble =
            SpeechBubble(HexloveEntities.SPEECH_BUBBLE.value as class_1299<SpeechBubble>, level)

        // A bubble bound to `owner` for `life` ticks, following its head.
        fun over(level: class_3218, owner: class_1297, content: class_2561, life: Int, background: Int): SpeechBubble {
            val bubble = create(level)
            bubble.style(background)
            bubble.text(content)
            bubble.ownerId = owner.method_5667()
            bubble.ticksLeft = life
            bubble.lifetime = life
            // The bubble starts invisible, so nothing shows before the first tick's fade-in.
            bubble.opacity(0)
            bubble.method_5814(owner.method_23317(), owner.method_23320() + HEAD_GAP, owner.method_23321())
            level.method_8649(bubble)
            return bubble
        }

        // An unbound bubble anchored at `where` for `life` ticks.
        fun at(level: class_3218, where: class_243, content: class_2561, life: Int, background: Int): SpeechBubble {
            val bubble = create(level)
            bubble.style(background)
            bubble.text(content)
            bubble.anchor = where
            bubble.ticksLeft = life
            bubble.lifetime = life
            bubble.opacity(0)
            bubble.method_5814(where.field_1352, where.field_1351, where.field_1350)
            level.method_8649(bubble)
            return bubble
        }
    }
}
