package io.github.zallenex.hexlove.client

import io.github.zallenex.hexlove.Hexlove
import kotlin.jvm.JvmStatic
import kotlin.math.sqrt
import net.minecraft.class_1308
import net.minecraft.class_1921
import net.minecraft.class_243
import net.minecraft.class_310
import net.minecraft.class_4587
import net.minecraft.class_4588
import net.minecraft.class_4597
import net.minecraft.class_4608
import net.minecraft.class_765
import org.joml.Matrix3f
import org.joml.Matrix4f

/**
 * Draws the trance tether as a bright-yellow cable made of two crossed quad strips.
 * U runs across the cable, V along its length, scrolling with game time.
 */
object TranceTetherRenderer {

    private val TEXTURE = Hexlove.id("textures/entity/trance_tether.png")

    /**
     * 24 segments make the texture span 24 × 0.35 = 8.4 V along the cable.
     */
    private const val STEPS = 24
    /** Half-thickness of the cable. */
    private const val RADIUS = 0.032f
    /** V per segment. */
    private const val V_PER_STEP = 0.35f
    /** V units per game tick of scroll. */
    private const val FLOW_SPEED = 0.09f
    private const val RED = 255
    private const val GREEN = 235
    private const val BLUE = 20
    /**
     * Maximum block and sky light, so the cable ignores world lighting.
     */
    private val FULL_BRIGHT = class_765.method_23687(15, 15)

    /** Cable anchor height on the mob, as a fraction of its bounding-box height. */
    private const val CHEST_HEIGHT_FRACTION = 0.55f

    /** Cables longer than this (squared, in blocks) are not drawn. */
    private const val MAX_DRAW_DISTANCE_SQR = 128f * 128f

    /**
     * Draws the cable from the mob to [target]; the pose stack is expected to be
     * translated to the mob's render position [origin]. Called from
     * [TranceTetherWorldRender] once per mob per frame.
     */
    @JvmStatic
    fun drawCable(
        mob: class_1308,
        target: class_243,
        origin: class_243,
        poseStack: class_4587,
        buffers: class_4597
    ) {
        val anchorY = mob.method_17682() * CHEST_HEIGHT_FRACTION
        val dx = (target.field_1352 - origin.field_1352).toFloat()
        // dy is measured from the chest anchor, because the pose is shifted up by anchorY before
        // drawing.
        val dy = (target.field_1351 - origin.field_1351 - anchorY).toFloat()
        val dz = (target.field_1350 - origin.field_1350).toFloat()
        if (dx * dx + dy * dy + dz * dz > MAX_DRAW_DISTANCE_SQR) return

        poseStack.method_22903()
        poseStack.method_22904(0.0, anchorY.toDouble(), 0.0)
        val consumer: class_4588 = buffers.getBuffer(class_1921.method_23578(TEXTURE))
        val matrix = poseStack.method_23760()
        val pose = matrix.method_23761()
        val normalMat = matrix.method_23762()

        // Horizontal unit vector across the cable; falls back to the X axis when the cable is vertical.
        val horiz = sqrt((dx * dx + dz * dz).toDouble()).toFloat()
        // (-dz, dx) / horiz is perpendicular to the cable in the horizontal plane.
        val nx = if (horiz < 1.0e-4f) 1.0f else -dz / horiz
        val nz = if (horiz < 1.0e-4f) 0.0f else dx / horiz

        val time = class_310.method_1551()
        val frameTime = time.method_1488()
        val gameTime = time.field_1687?.method_8510() ?: 0L
        // Wrapping game time at 256 keeps flow small, at most about 256 × 0.09 ≈ 23 V, so float
        // precision holds.
        val flow = ((gameTime % 256L) + frameTime) * FLOW_SPEED

        var prev = pointAt(dx, dy, dz, 0)
        for (i in 1..STEPS) {
            val cur = pointAt(dx, dy, dz, i)
            val vPrev = (i - 1) * V_PER_STEP + flow
            val vCur = i * V_PER_STEP + flow
            // a horizontal and a vertical strip, crossed along the cable
            quad(consumer, pose, normalMat, prev, cur, nx * RADIUS, 0f, nz * RADIUS, vPrev, vCur, 0f, 1f, 0f)
            quad(consumer, pose, normalMat, prev, cur, 0f, RADIUS, 0f, vPrev, vCur, nx, 0f, nz)
            prev = cur
        }

        poseStack.method_22909()
    }

    private fun pointAt(dx: Float, dy: Float, dz: Float, i: Int): FloatArray {
        val t = i.toFloat() / STEPS
        // Both branches give 0 at t=0 and dy at t=1. For dy=4 at t=0.5 y is 1; for dy=-4, y is -3,
        // so a cable starts flat when rising and drops steeply when falling.
        val y = if (dy > 0f) dy * t * t else dy - dy * (1f - t) * (1f - t)
        return floatArrayOf(dx * t, y, dz * t)
    }

    private fun quad(
        consumer: class_4588,
        pose: Matrix4f,
        normalMat: Matrix3f,
        a: FloatArray,
        b: FloatArray,
        offX: Float,
        offY: Float,
        offZ: Float,
        vA: Float,
        vB: Float,
        nx: Float,
        ny: Float,
        nz: Float
    ) {
        fun v(p: FloatArray, sx: Float, sy: Float, sz: Float, u: Float, v: Float) {
            consumer.method_22918(pose, p[0] + offX * sx, p[1] + offY * sy, p[2] + offZ * sz)
                .method_1336(RED, GREEN, BLUE, 255)
                .method_22913(u, v)
                .method_22922(class_4608.field_21444)
                .method_22916(FULL_BRIGHT)
                .method_23763(normalMat, nx, ny, nz)
                .method_1344()
        }
        // Vertex order a−, b−, b+, a+ traces the quad's outline, with U at 0 on one edge and 1 on
        // the other.
        v(a, -1f, -1f, -1f, 0f, vA)
        v(b, -1f, -1f, -1f, 0f, vB)
        v(b, +1f, +1f, +1f, 1f, vB)
        v(a, +1f, +1f, +1f, 1f, vA)
    }
}
