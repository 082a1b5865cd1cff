package io.github.zallenex.hexlove.client

import io.github.zallenex.hexlove.item.SpellData
import io.github.zallenex.hexlove.registry.HexloveItems
import io.github.zallenex.hexlove.spell.Spell

import kotlin.jvm.JvmStatic
import kotlin.math.min
import kotlin.math.sqrt

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_1657
import net.minecraft.class_2960
import net.minecraft.class_310
import net.minecraft.class_332

/**
 * First-person **sniper HUD**, shown while the player scopes in with the Spell Cannon
 * loaded with a Skeleton-woven spell: black-out, a tinted "optic" viewport, a metal bezel,
 * and a reticle with tick marks, all drawn in screen space.
 *
 * Two entry points, both purely client-side:
 *  - [isSniperActive] decides whether the scope draws at all.
 *  - [zoomProgress] is a function of the item use time and the spell's charge time.
 */
@Environment(EnvType.CLIENT)
object SpellCrosshair {

    private val SKELETON_DONOR = class_2960("minecraft", "skeleton")

    /**
     * True only when the player is actively using a Spell Cannon whose loaded spell has a
     * Skeleton-donated thread, and has held it for at least the spell's charge time.
     */
    @JvmStatic
    fun isSniperActive(player: class_1657): Boolean {
        if (!player.method_6115()) return false
        val stack = player.method_6030()
        if (!stack.method_31574(HexloveItems.SPELL_CANNON.value)) return false
        val spell = Spell.of(SpellData.cannonLoaded(stack)) ?: return false
        if (spell.activeMods().none { it.second.donor == SKELETON_DONOR }) return false
        // The difference is the held time the doc refers to. The scope appears on the tick it
        // reaches chargeTicks, which is the same tick zoomProgress starts counting from 0.
        return (stack.method_7935() - player.method_6014()) >= spell.chargeTicks
    }

    /**
     * `0..1` progress into the zoom. Starts at 0 once the charge time is reached and
     * reaches 1 after [RAMP_TICKS] more held ticks. Pure function of current state.
     */
    @JvmStatic
    fun zoomProgress(player: class_1657): Float {
        // These are the same gates as isSniperActive, minus the held-time check. Before the charge
        // completes, elapsed is negative and the clamp returns 0.
        if (!player.method_6115()) return 0f
        val stack = player.method_6030()
        if (!stack.method_31574(HexloveItems.SPELL_CANNON.value)) return 0f
        val spell = Spell.of(SpellData.cannonLoaded(stack)) ?: return 0f
        if (spell.activeMods().none { it.second.donor == SKELETON_DONOR }) return 0f
        val elapsed = (stack.method_7935() - player.method_6014()) - spell.chargeTicks
        // With RAMP_TICKS 8, 4 ticks past the charge gives 0.5, and 8 or more ticks gives 1.
        return (elapsed.toFloat() / RAMP_TICKS).coerceIn(0f, 1f)
    }

    // --- Palette ---
    private const val BORDER = 0xFF000000.toInt()
    /**
     * These are ARGB values. The low alpha (0x1E) lets the world show through the optic, and the
     * vignette at 0x66 is darker.
     */
    private const val OPTIC = 0x1E0A101A          // faint tinted optic viewport
    private const val VIGNETTE = 0x66050810       // dark rim band

    /**
     * Literals above 0x7FFFFFFF are Long in Kotlin and need toInt(). OPTIC and VIGNETTE already
     * fit in Int.
     */
    private const val RIM = 0xFF7A8798.toInt()    // metal bezel outer
    private const val RIM_INNER = 0xFF2A3038.toInt()
    private const val RETICLE = 0xFFEFF2F5.toInt()
    private const val RETICLE_DIM = 0xFF9AA3AD.toInt()
    private const val CENTER = 0xFFFF3846.toInt()  // impact-point dot

    /** Ticks of held charge over which [zoomProgress] ramps from 0 to 1. */
    const val RAMP_TICKS = 8
    /** Field of view this sniper sight represents. */
    const val TARGET_FOV = 15.0

    fun tryRender(client: class_310, graphics: class_332) {
        val player = client.field_1724 ?: return
        if (!isSniperActive(player)) return

        val w = graphics.method_51421()
        val h = graphics.method_51443()
        // Centre pixel of the vanilla 15×15 crosshair.
        val cx = (w - 15) / 2 + 7
        val cy = (h - 15) / 2 + 7
        // The lens radius is 38% of the shorter side. For example, 480×270 gives 102, so the
        // circle always fits vertically with a margin.
        val radius = (min(w, h) * 0.38f).toInt()

        graphics.method_51741 {
            // Order matters because later fills overdraw earlier ones. The backdrop must come
            // first or it would cover the rims and reticle.
            drawScopeBackdrop(graphics, cx, cy, radius, w, h)
            drawRim(graphics, cx, cy, radius, RIM)
            // The inner ring sits 3 px inside the outer one.
            drawRim(graphics, cx, cy, radius - 3, RIM_INNER)

            drawReticle(graphics, cx, cy, radius)
            // Trim brackets sit inside the lens, concentric with the optic.
            drawCornerBrackets(graphics, cx, cy, (radius * 0.75f).toInt())
        }
    }

    /**
     * Blacks out everything outside the radius-`r` circle, tints the circle as the optic,
     * and darkens the band between the inner radius and `r` as a vignette.
     */
    private fun drawScopeBackdrop(graphics: class_332, cx: Int, cy: Int, r: Int, w: Int, h: Int) {
        val r2 = r * r
        // Inner radius of the vignette band.
        val ri = (r * 0.84f).toInt()
        val ri2 = ri * ri

        // Whole rows above cy-r and below cy+r are blacked out here. The loop handles the rows
        // from cy-r to cy+r, so none is drawn twice or skipped.
        graphics.method_25294(0, 0, w, cy - r, BORDER)
        graphics.method_25294(0, cy + r + 1, w, h, BORDER)

        for (dy in -r..r) {
            // This is the half-width of the circle's chord on this row. With r=102, it is 102 at
            // dy=0 and 0 at dy=±102, which is a single pixel.
            val half = sqrt((r2 - dy * dy).toDouble()).toInt()
            val row = cy + dy
            // The left wing covers x < cx-half and the right wing x > cx+half, with the optic
            // spanning the rest. Each pixel in the row gets exactly one of the three.
            graphics.method_25294(0, row, cx - half, row + 1, BORDER)        // left black wing
            graphics.method_25294(cx + half + 1, row, w, row + 1, BORDER)    // right black wing
            // The optic is drawn before the vignette, so the translucent vignette blends over the
            // tint.
            graphics.method_25294(cx - half, row, cx + half + 1, row + 1, OPTIC)
            // Rows inside the inner radius get a band on each side. Rows at or beyond it get
            // vignette across the whole chord. With r=102, ri is 85.
            if (dy * dy < ri2) {
                val rh = sqrt((ri2 - dy * dy).toDouble()).toInt()
                graphics.method_25294(cx - half, row, cx - rh, row + 1, VIGNETTE)
                graphics.method_25294(cx + rh + 1, row, cx + half + 1, row + 1, VIGNETTE)
            } else {
                graphics.method_25294(cx - half, row, cx + half + 1, row + 1, VIGNETTE)
            }
        }
    }

    /** Bresenham circle outline (all eight octants) — the bezel ring. */
    private fun drawRim(graphics: class_332, cx: Int, cy: Int, r: Int, color: Int) {
        // A radius below 1 draws nothing. This matters for the inner ring (radius-3) on tiny
        // screens.
        if (r < 1) return
        var xx = 0
        var yy = r
        var err = 3 - 2 * r
        // The loop walks a single octant, from (0,r) to the diagonal. Points on the axes and
        // diagonal are plotted more than once, which has no visible effect with opaque colours.
        while (xx <= yy) {
            plotOctants(graphics, cx, cy, xx, yy, color)
            if (err < 0) {
                err += 4 * xx + 6
            } else {
                err += 4 * (xx - yy) + 10
                yy--
            }
            xx++
        }
    }

    private fun plotOctants(graphics: class_332, cx: Int, cy: Int, x: Int, y: Int, color: Int) {
        pixel(graphics, cx + x, cy + y, color); pixel(graphics, cx - x, cy + y, color)
        pixel(graphics, cx + x, cy - y, color); pixel(graphics, cx - x, cy - y, color)
        pixel(graphics, cx + y, cy + x, color); pixel(graphics, cx - y, cy + x, color)
        pixel(graphics, cx + y, cy - x, color); pixel(graphics, cx - y, cy - x, color)
    }

    /**
     * A rifle reticle: crosshair arms with a hollow gap around the centre, tick marks
     * below the horizontal arm, and a small centre impact dot.
     */
    private fun drawReticle(graphics: class_332, cx: Int, cy: Int, r: Int) {
        // With r=102, arm is 56.
        val arm = (r * 0.55f).toInt()
        // Each arm stops one pixel short of gap. The empty span is cx-8..cx+8, leaving room for
        // the centre dot.
        val gap = 8

        // Outer lines with a hollow gap around the center.
        graphics.method_25294(cx - arm, cy, cx - gap, cy + 1, RETICLE)
        graphics.method_25294(cx + gap + 1, cy, cx + arm + 1, cy + 1, RETICLE)
        graphics.method_25294(cx, cy - arm, cx + 1, cy - gap, RETICLE)
        graphics.method_25294(cx, cy + gap + 1, cx + 1, cy + arm + 1, RETICLE)

        // Tick marks under the horizontal arm on both sides; the fifth one is taller.
        val step = arm / 5
        // With arm 56, step is 11 and ticks fall at 11, 22, …, 55. If arm is under 5, step is 0
        // and every tick lands on the centre column.
        for (i in 1..5) {
            val d = i * step
            // Within 1..5, only i=5 satisfies i % 5 == 0.
            val postH = if (i % 5 == 0) 4 else 2
            graphics.method_25294(cx - d, cy + 1, cx - d + 1, cy + 1 + postH, RETICLE_DIM)
            graphics.method_25294(cx + d, cy + 1, cx + d + 1, cy + 1 + postH, RETICLE_DIM)
        }

        // Center impact dot.
        pixel(graphics, cx, cy, CENTER)
        // These four pixels sit two steps from the centre, leaving an empty one-pixel ring around
        // the centre dot.
        graphics.method_25294(cx - 2, cy, cx - 1, cy + 1, CENTER)
        graphics.method_25294(cx + 2, cy, cx + 3, cy + 1, CENTER)
        graphics.method_25294(cx, cy - 2, cx + 1, cy - 1, CENTER)
        graphics.method_25294(cx, cy + 2, cx + 1, cy + 3, CENTER)
    }

    /** Short L-shaped brackets at the optic's corners. */
    private fun drawCornerBrackets(graphics: class_332, cx: Int, cy: Int, half: Int) {
        // With half 76, len is 21. The floor of 4 keeps brackets visible on small screens.
        val len = (half * 0.28f).toInt().coerceAtLeast(4)
        val t = 1
        val c = RETICLE_DIM
        // top-left
        graphics.method_25294(cx - half, cy - half, cx - half + len, cy - half + t, c)
        graphics.method_25294(cx - half, cy - half, cx - half + t, cy - half + len, c)
        // top-right
        graphics.method_25294(cx + half - len + 1, cy - half, cx + half + 1, cy - half + t, c)
        graphics.method_25294(cx + half, cy - half, cx + half + t, cy - half + len, c)
        // bottom-left
        graphics.method_25294(cx - half, cy + half, cx - half + len, cy + half + t, c)
        graphics.method_25294(cx - half, cy + half - len + 1, cx - half + t, cy + half + 1, c)
        // bottom-right
        graphics.method_25294(cx + half - len + 1, cy + half, cx + half + 1, cy + half + t, c)
        graphics.method_25294(cx + half, cy + half - len + 1, cx + half + 1, cy + half + 1, c)
    }

    private fun pixel(graphics: class_332, x: Int, y: Int, color: Int) {
        // Fill end coordinates are exclusive, so +1 covers exactly one pixel.
        graphics.method_25294(x, y, x + 1, y + 1, color)
    }
}
