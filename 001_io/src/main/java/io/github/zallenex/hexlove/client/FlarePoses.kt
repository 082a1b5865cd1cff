package io.github.zallenex.hexlove.client

import io.github.zallenex.hexlove.fx.LoveFlareFx
import io.github.zallenex.hexlove.item.LoveFlare
import net.minecraft.class_243
import net.minecraft.class_4587
import net.minecraft.class_630
import net.minecraft.class_7833
import kotlin.math.sin

/**
 * Animates the player's hands along each flare's gesture, for both the
 * third-person model (arm transforms) and the first-person hand.
 * Driven by p = ticks / 40, clamped to 0..1.
 */
object FlarePoses {

    /**
     * Smoothstep over the window from..to: 0 before it, 1 after it, eased in between. With the
     * window 0..0.30, p = 0.15 gives 0.5 and p = 0.2 gives about 0.74. Callers must keep from <
     * to.
     */
    private fun stage(p: Float, from: Float, to: Float): Float {
        // Clamping here holds each stage at 0 or 1 outside its window, so every stage can read the
        // same p.
        val t = ((p - from) / (to - from)).coerceIn(0f, 1f)
        return t * t * (3f - 2f * t)
    }

    /**
     * t = 0 gives a and t = 1 gives b. The stage values passed in stay within 0..1, so the result
     * never overshoots.
     */
    private fun lerp(a: Float, b: Float, t: Float) = a + (b - a) * t

    /**
     * Sets all three fields on both arms each frame, so no earlier pose leaks through. The off arm
     * mirrors the main arm by negating side on field_3675 and field_3674, while field_3654 is
     * shared.
     */
    fun thirdPerson(
        flare: LoveFlare,
        ticks: Float,
        main: class_630,
        off: class_630,
        side: Float,
    ) {
        // One gesture takes 40 ticks, so 20 ticks gives p = 0.5. After that the pose holds its
        // final shape, but the sin terms use raw ticks and keep moving.
        val p: Float = (ticks / 40)
            .coerceIn(0f, 1f)
        when (flare) {
            LoveFlare.BLUSH -> {
                // Hands rise to hide the face, then part and drop at the
                // end; a small tremble runs throughout.
                val hide: Float = stage(p, 0.0f, 0.30f)
                val open: Float = stage(p, 0.72f, 1.0f)
                // This is added on the main arm and subtracted on the off arm, so the hands shake
                // against each other.
                val tremble: Float = sin(ticks * 0.9f) * 0.05f
                // At the end this is -2.5 + 1.4 = -1.1, so the arm lowers only partway.
                main.field_3654 = lerp(-0.2f, -2.5f, hide) + open * 1.4f + tremble
                main.field_3675 = side * lerp(0.1f, 0.45f, hide)
                main.field_3674 = side * (lerp(0.55f, 0.3f, hide) + open * 0.85f)
                off.field_3654 = lerp(-0.2f, -2.5f, hide) + open * 1.4f - tremble
                off.field_3675 = -side * lerp(0.1f, 0.45f, hide)
                off.field_3674 = -side * (lerp(0.55f, 0.3f, hide) + open * 0.85f)
            }

            LoveFlare.HEARTBLOOM -> {
                // Fold the hands to the chest, then the bloom flings the
                // arms up and out to the sides.
                val fold: Float = stage(p, 0.0f, 0.38f)
                val bloom: Float = stage(p, 0.38f, 1.0f)
                main.field_3654 = lerp(0f, -1.35f, fold) - bloom * 1.5f
                main.field_3675 = side * (lerp(0f, -0.9f, fold) + bloom * 0.9f)
                main.field_3674 = side * (lerp(0.1f, 0.15f, fold) + bloom * 0.8f)
                off.field_3654 = lerp(0f, -1.35f, fold) - bloom * 1.5f
                off.field_3675 = -side * (lerp(0f, -0.9f, fold) + bloom * 0.9f)
                off.field_3674 = -side * (lerp(0.1f, 0.15f, fold) + bloom * 0.8f)
            }

            LoveFlare.HEARTCORE -> {
                // Cup the hands at the chest, then push them forward with a
                // tremble that grows as the push goes on.
                val cup: Float = stage(p, 0.0f, 0.45f)
                val push: Float = stage(p, 0.45f, 1.0f)
                // The amplitude grows from 0.02 at push = 0 to 0.07 at push = 1.
                val strain: Float = sin(ticks * 0.9f) * (0.02f + push * 0.05f)
                main.field_3654 = lerp(0f, -1.5f, cup) - push * 0.45f + strain
                // The yaw shrinks as the push runs. At push = 1, 28% remains, which is 0.55 * 0.28
                // = 0.154.
                main.field_3675 = side * lerp(0f, 0.55f, cup) * (1f - push * 0.72f)
                main.field_3674 = side * (lerp(0.05f, 0.1f, cup) + push * 0.52f)
                off.field_3654 = lerp(0f, -1.5f, cup) - push * 0.45f - strain
                off.field_3675 = -side * lerp(0f, 0.55f, cup) * (1f - push * 0.72f)
                off.field_3674 = -side * (lerp(0.05f, 0.1f, cup) + push * 0.52f)
            }

            LoveFlare.FIREWORKS -> {
                // The casting arm winds back then whips up above the head;
                // the other arm lifts up in front as a shield.
                val wind: Float = stage(p, 0.0f, 0.45f)
                val whip: Float = stage(p, 0.45f, 0.62f)
                val held: Float = stage(p, 0.62f, 1.0f)
                // The final pitch is 0.85 - 3.8 = -2.95. The wobble is scaled by held, so it
                // starts only after the whip ends at 0.62.
                main.field_3654 = lerp(0f, 0.85f, wind) - whip * 3.8f + sin(ticks * 1.1f) * held * 0.09f
                main.field_3675 = side * 0.12f
                main.field_3674 = side * (0.2f - whip * 0.12f)
                // The shield's window begins at 0.42, slightly before the wind-up ends at 0.45, so
                // the two overlap.
                val shield: Float = stage(p, 0.42f, 0.66f)
                off.field_3654 = lerp(0f, -2.05f, shield)
                off.field_3675 = -side * lerp(0f, 0.85f, shield)
                off.field_3674 = -side * lerp(0.05f, 0.5f, shield)
            }

            LoveFlare.VOW -> {
                // The main arm traces the heart curve from
                // LoveFlareFx.heartPoint; the other arm steadies, then drops
                // at the release.
                val h: class_243 = LoveFlareFx.heartPoint(p.toDouble())
                // The curve is sampled at the clamped p, so after 40 ticks the arm stays at the
                // curve's end point.
                main.field_3654 = -1.3f - h.field_1351.toFloat() * 0.62f
                main.field_3675 = side * h.field_1352.toFloat() * 0.85f
                main.field_3674 = side * 0.25f
                val steady: Float = stage(p, 0.0f, 0.22f)
                val release: Float = stage(p, 0.75f, 1.0f)
                // The release lowers field_3654 by up to 0.55 on top of the steady value, giving
                // -1.6 at the end before the bob.
                off.field_3654 = lerp(0f, -1.05f, steady) - release * 0.55f + sin(ticks * 0.35f) * 0.05f
                off.field_3675 = -side * lerp(0f, 0.62f, steady) * (1f - release * 0.7f)
                off.field_3674 = -side * (lerp(0.12f, 0.95f, steady) - release * 0.5f)
            }

            LoveFlare.ARIA -> {
                // Both arms move together: drawn in, spread wide, then
                // lifted, with a shared sway.
                val draw: Float = stage(p, 0.0f, 0.28f)
                val wide: Float = stage(p, 0.28f, 0.66f)
                val lift: Float = stage(p, 0.66f, 1.0f)
                val sway: Float = sin(ticks * 0.55f) * 0.1f
                val x: Float = lerp(0f, -1.45f, draw) + wide * 0.3f - lift * 1.3f + sway
                // This term fades to 0 as wide reaches 1, so the inward draw is fully undone by p
                // = 0.66.
                val y: Float = lerp(0f, 0.95f, draw) * (1f - wide)
                val z: Float = lerp(0.05f, 0.15f, draw) + wide * 1.2f - lift * 0.5f
                main.field_3654 = x
                main.field_3675 = side * y
                main.field_3674 = side * z
                off.field_3654 = x
                off.field_3675 = -side * y
                off.field_3674 = -side * z
            }

            LoveFlare.EMBER -> {
                // Clench at the chest, trembling harder as the strain
                // mounts, then drive the arms forward at the end.
                val clench: Float = stage(p, 0.0f, 0.30f)
                val strain: Float = stage(p, 0.30f, 0.80f)
                // Between 0.80 and 0.84 strain is full and drive has not begun, so the pose pauses
                // briefly before the drive.
                val drive: Float = stage(p, 0.84f, 1.0f)
                // The (1 - drive) factor stops the tremble by the end. At full strain with no
                // drive, the amplitude peaks at 0.17.
                val tremble: Float = sin(ticks * 0.45f) * (0.03f + strain * 0.14f) * (1f - drive)
                main.field_3654 = lerp(0f, -0.95f, clench) + strain * 0.55f + drive * 0.85f + tremble
                main.field_3675 = side * (lerp(0f, 0.55f, clench) - strain * 0.5f)
                main.field_3674 = side * (lerp(0.1f, 0.6f, clench) + strain * 0.35f - drive * 0.55f)
                off.field_3654 = lerp(0f, -0.95f, clench) + strain * 0.55f + drive * 0.85f - tremble
                off.field_3675 = -side * (lerp(0f, 0.55f, clench) - strain * 0.5f)
                off.field_3674 = -side * (lerp(0.1f, 0.6f, clench) + strain * 0.35f - drive * 0.55f)
            }

            LoveFlare.EMBRACE -> {
                // Both arms reach out, circle, and close in toward the
                // center at the end.
                val reach: Float = stage(p, 0.0f, 0.35f)
                val circle: Float = stage(p, 0.35f, 0.75f)
                val close: Float = stage(p, 0.75f, 1.0f)
                main.field_3654 = lerp(0f, -1.55f, reach) - circle * 0.3f + close * 0.05f
                main.field_3675 = side * (lerp(0.15f, 0.55f, reach) + circle * 0.4f - close * 0.3f)
                main.field_3674 = side * (lerp(0.1f, 0.6f, reach) + circle * 0.55f + close * 0.2f)
                off.field_3654 = lerp(0f, -1.55f, reach) - circle * 0.3f + close * 0.05f
                off.field_3675 = -side * (lerp(0.15f, 0.55f, reach) + circle * 0.4f - close * 0.3f)
                off.field_3674 = -side * (lerp(0.1f, 0.6f, reach) + circle * 0.55f + close * 0.2f)
            }

            LoveFlare.REQUIEM -> {
                // The main arm is held at the chest; the other arm is raised,
                // then falls back down.
                val hold: Float = stage(p, 0.0f, 0.25f)
                main.field_3654 = lerp(0f, -1.05f, hold)
                main.field_3675 = side * lerp(0f, 0.8f, hold)
                main.field_3674 = side * lerp(0.1f, 0.95f, hold)
                // The off arm runs its own stages, separate from hold.
                val raise: Float = stage(p, 0.0f, 0.2f)
                val fall: Float = stage(p, 0.2f, 0.8f)
                // The arm rises to -2.2, then the fall adds 2.28, so it ends at 0.08, just past
                // rest.
                off.field_3654 = lerp(0f, -2.2f, raise) + fall * 2.28f
                off.field_3675 = 0f
                // The (1 - fall) factor brings this to 0 once the arm has fallen.
                off.field_3674 = -side * (0.05f + raise * 0.35f) * (1f - fall)
            }

            else -> {}
        }
    }

    /**
     * This composes onto whatever transform is already on poseStack and does not push or pop it.
     * Scoping the change is the caller's job.
     */
    fun firstPerson(
        flare: LoveFlare,
        ticks: Float,
        poseStack: class_4587,
        side: Float,
        main: Boolean,
    ) {
        val hand: Hand = firstPersonHand(flare, ticks, side, main)
        // Translation comes before the rotations, so the hand turns about its moved position. The
        // rotations go rx, ry, rz, and since rotations do not commute, reordering them changes the
        // final angle.
        poseStack.method_46416(hand.tx, hand.ty, hand.tz)
        poseStack.method_22907(class_7833.field_40714.rotationDegrees(hand.rx))
        poseStack.method_22907(class_7833.field_40716.rotationDegrees(hand.ry))
        poseStack.method_22907(class_7833.field_40718.rotationDegrees(hand.rz))
    }

    /**
     * First-person hand state applied over the item model: translation
     * (tx, ty, tz) and rotation in degrees (rx, ry, rz).
     */
    data class Hand(
        val tx: Float,
        val ty: Float,
        val tz: Float,
        val rx: Float,
        val ry: Float,
        val rz: Float,
    )

    /**
     * Only FIREWORKS, VOW and REQUIEM read main. Every other flare gives both hands the same pose,
     * mirrored by side.
     */
    fun firstPersonHand(
        flare: LoveFlare,
        ticks: Float,
        side: Float,
        main: Boolean,
    ): Hand {
        val p: Float = (ticks / 40)
            .coerceIn(0f, 1f)
        // Default idle carry.
        var tx: Float = side * 0.3f
        var ty: Float = -0.3f
        var tz: Float = -0.24f
        var rx: Float = -10f
        /**
         * Only the VOW main hand and EMBRACE set ry. Everything else keeps 0.
         */
        var ry: Float = 0f
        var rz: Float = side * 14f
        when (flare) {
            LoveFlare.BLUSH -> {
                // Raise the hand to hide the face, then open it out to the
                // side at the end.
                val hide: Float = stage(p, 0.0f, 0.30f)
                val open: Float = stage(p, 0.72f, 1.0f)
                tx = side * (0.34f - hide * 0.25f + open * 0.22f)
                ty = -0.22f + hide * 0.30f - open * 0.10f
                tz = -0.32f + hide * 0.20f
                rx = -6f - hide * 22f
                rz = side * (10f + hide * 40f - open * 24f)
            }

            LoveFlare.HEARTBLOOM -> {
                // Fold the hand in front of the chest, then fling it up and
                // out to the side with a roll.
                val fold: Float = stage(p, 0.0f, 0.38f)
                val bloom: Float = stage(p, 0.38f, 1.0f)
                tx = side * (0.06f + bloom * 0.44f)
                ty = -0.44f + fold * 0.16f + bloom * 0.50f
                tz = -0.18f
                rx = -8f - bloom * 46f
                rz = side * (4f + bloom * 30f)
            }

            LoveFlare.HEARTCORE -> {
                // Cup the hand forward, then push it further out and up; a
                // small wobble grows with the push.
                val cup: Float = stage(p, 0.0f, 0.45f)
                val push: Float = stage(p, 0.45f, 1.0f)
                val strain: Float = sin(ticks * 0.9f) * (0.004f + push * 0.010f)
                tx = side * (0.10f + push * 0.28f)
                ty = -0.08f + push * 0.12f + strain
                tz = -0.40f - cup * 0.10f - push * 0.18f
                rx = -18f - push * 12f
                rz = side * (8f + push * 10f)
            }

            LoveFlare.FIREWORKS -> {
                // The main hand winds up, then whips up and forward; the
                // other hand lifts across as a shield.
                val wind: Float = stage(p, 0.0f, 0.45f)
                val whip: Float = stage(p, 0.45f, 0.62f)
                // The main hand never sets ry, so it keeps the default 0.
                if (main) {
                    tx = side * 0.26f
                    ty = -0.34f - wind * 0.12f + whip * 1.05f
                    tz = -0.12f
                    rx = 22f + wind * 14f - whip * 110f
                    rz = side * 8f
                } else {
                    val shield: Float = stage(p, 0.42f, 0.66f)
                    tx = side * (0.30f - shield * 0.34f)
                    ty = -0.28f + shield * 0.22f
                    tz = -0.30f - shield * 0.06f
                    rx = -8f - shield * 26f
                    rz = side * (12f + shield * 42f)
                }
            }

            LoveFlare.VOW -> {
                // The main hand traces the heart curve in view; the other
                // hand rests low with a slight bob.
                if (main) {
                    val h: class_243 = LoveFlareFx.heartPoint(p.toDouble())
                    tx = side * (0.12f + h.field_1352.toFloat() * 0.3f)
                    ty = -0.12f + h.field_1351.toFloat() * 0.24f
                    tz = -0.34f
                    rx = -14f - h.field_1351.toFloat() * 16f
                    ry = side * h.field_1352.toFloat() * 18f
                    rz = side * 12f
                } else {
                    tx = side * 0.34f
                    ty = -0.38f + sin(ticks * 0.35f) * 0.012f
                    tz = -0.20f
                    rx = 6f
                    rz = side * 24f
                }
            }

            LoveFlare.ARIA -> {
                // Both hands draw in toward the center, spread wide, then
                // lift, swaying as they go.
                val draw: Float = stage(p, 0.0f, 0.28f)
                val wide: Float = stage(p, 0.28f, 0.66f)
                val lift: Float = stage(p, 0.66f, 1.0f)
                tx = side * (0.30f - draw * 0.24f + wide * 0.46f)
                ty = -0.26f - draw * 0.06f + lift * 0.44f
                tz = -0.26f - wide * 0.10f
                rx = -10f - lift * 34f
                rz = side * (8f + wide * 22f + sin(ticks * 0.55f) * 6f)
            }

            LoveFlare.EMBER -> {
                // Fist up before the face, trembling harder as the strain
                // mounts, then driven out at the release.
                val clench: Float = stage(p, 0.0f, 0.30f)
                val strain: Float = stage(p, 0.30f, 0.80f)
                val drive: Float = stage(p, 0.84f, 1.0f)
                val tremble: Float = sin(ticks * 0.45f) * (0.006f + strain * 0.018f) * (1f - drive)
                // The tremble is not multiplied by side, so both hands shake the same way on
                // screen rather than mirrored.
                tx = side * (0.30f - clench * 0.14f + strain * 0.26f) + tremble
                ty = -0.30f + clench * 0.18f - strain * 0.14f - drive * 0.30f + tremble
                tz = -0.20f - clench * 0.10f
                rx = 6f - clench * 26f + strain * 18f + drive * 46f
                rz = side * (14f + clench * 26f + strain * 14f - drive * 30f)
            }

            LoveFlare.EMBRACE -> {
                // Reach out wide, circle, then fold inward at the end.
                val reach: Float = stage(p, 0.0f, 0.35f)
                val circle: Float = stage(p, 0.35f, 0.75f)
                val close: Float = stage(p, 0.75f, 1.0f)
                // At the end this is 0.36 + 0.18 + 0.16 - 0.44 = 0.26 times side, so the hand ends
                // slightly inside its idle 0.3.
                tx = side * (0.36f + reach * 0.18f + circle * 0.16f - close * 0.44f)
                ty = -0.26f + reach * 0.08f - circle * 0.06f - close * 0.10f
                tz = -0.18f - reach * 0.10f - close * 0.14f
                rx = -8f - reach * 22f + circle * 8f + close * 22f
                ry = side * (reach * 26f + circle * 10f - close * 36f)
                rz = side * (16f + reach * 24f + circle * 18f - close * 40f)
            }

            LoveFlare.REQUIEM -> {
                // The main hand is held at the chest; the other hand is
                // raised, then falls away.
                val hold: Float = stage(p, 0.0f, 0.25f)
                if (main) {
                    // Held at chest height.
                    tx = side * (0.30f - hold * 0.06f)
                    ty = -0.24f + hold * 0.08f
                    tz = -0.28f
                    rx = -6f - hold * 10f
                    rz = side * (12f + hold * 22f)
                } else {
                    // Raised before the eye, then lowered over p 0.2-0.8.
                    val raise: Float = stage(p, 0.0f, 0.20f)
                    val fall: Float = stage(p, 0.20f, 0.80f)
                    tx = side * 0.32f
                    ty = -0.14f - raise * 0.10f - fall * 0.78f
                    tz = -0.26f
                    rx = -52f + fall * 74f
                    // The roll reaches 0 when fall = 1, at p = 0.8, and holds there for the rest
                    // of the gesture.
                    rz = side * (14f + raise * 10f) * (1f - fall)
                }
            }

            else -> {}
        }
        return Hand(tx, ty, tz, rx, ry, rz)
    }
}
