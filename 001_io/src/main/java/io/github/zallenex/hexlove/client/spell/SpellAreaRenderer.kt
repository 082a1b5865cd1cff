package io.github.zallenex.hexlove.client.spell

import io.github.zallenex.hexlove.entity.spell.AreaKind
import io.github.zallenex.hexlove.entity.spell.SpellAreaEntity
import net.minecraft.class_2960
import net.minecraft.class_310
import net.minecraft.class_4587
import net.minecraft.class_4597
import net.minecraft.class_4604
import net.minecraft.class_5617
import net.minecraft.class_765
import net.minecraft.class_7833
import net.minecraft.class_897
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * The entity renderer for [SpellAreaEntity].
 *
 * Every one of the ten effects is built from the same handful of primitives in
 * [SpellCubeMeshes]: a [SpellCubeMeshes.drawFlat] quad lying on the ground, a fat cube
 * ([SpellCubeMeshes.drawCube]), a thin column ([SpellCubeMeshes.drawColumn]) or a
 * camera-facing sprite ([SpellCubeMeshes.drawBillboard]). The layout is relative to
 * the entity's origin.
 */
class SpellAreaRenderer(context: class_5617.class_5618) :
    class_897<SpellAreaEntity>(context) {

    companion object {
        /** Ticks the rain cloud takes to fade in. */
        private const val FADE_IN = 15f
        /** Final ticks over which a region fades out. */
        private const val FADE_OUT = 15f
        /** Final ticks over which the rain cloud fades out. */
        private const val FADE_OUT_RAIN = 25f
        /** Ticks the fang takes to snap up out of the ground. */
        private const val FANG_OPEN_TICKS = 6f
        /** Ticks the quicksand takes to widen out to full size. */
        private const val QUICKSAND_OPEN_TICKS = 9f

        /** How many sand arms twist out of the sink. */
        private const val QUICKSAND_ARMS = 3
        /** Segments spaced along each arm. */
        private const val QUICKSAND_ARM_STEPS = 7
        /** How far each arm coils in its turn, in radians: the curl itself. */
        private const val QUICKSAND_TWIST = 2.1
        /** Whole-pattern rotation rate, in radians per tick. */
        private const val QUICKSAND_SPIN = 0.028f
        /** Sand beads around the rim. */
        private const val QUICKSAND_RIM = 12
        /** Rising bubbles. */
        private const val QUICKSAND_BUBBLES = 4
        /** Ticks in one bubble cycle: rise, pop and wait. */
        private const val QUICKSAND_BUBBLE_PERIOD = 34f

        /** The wet outer layer of the sink. */
        private const val QUICKSAND_WET = 0x594326
        /** The body sand, also used between the dry grains of the arms. */
        private const val QUICKSAND_BODY = 0x8A6C3C
        /** The dry sand of the arms, the rim and the bubbles. */
        private const val QUICKSAND_DRY = 0xC7A566
        /** The dark throat at the centre, where it drains. */
        private const val QUICKSAND_THROAT = 0x30240F

        private val WHITE = class_2960("minecraft", "textures/misc/white.png")

        // Puff sprite the wool cloud is blended from.
        private val WOOL_PUFF = class_2960("hexlove", "textures/entity/wool_puff.png")
        // Blob sprite the ink cloud is blended from.
        private val INK_BLOB = class_2960("hexlove", "textures/entity/ink_blob.png")

        /** Golden angle in radians (pi*(3-sqrt5)) - successive steps spread evenly over a sphere. */
        private const val GOLDEN_ANGLE = 2.3999631f
        /** How many puffs the wool cloud is made of. */
        private const val WOOL_PUFFS = 17
        /** How much of the full radius the cloud fills. */
        private const val WOOL_FILL = 0.62f
        /** Vertical squash of the sphere. */
        private const val WOOL_FLATTEN = 0.72f
        /** Height of the cloud's centre above the ground, as a fraction of the radius. */
        private const val WOOL_CENTRE_LIFT = 0.42f
        /** Puff half-size as a fraction of the radius. */
        private const val WOOL_PUFF_MIN = 0.34f
        private const val WOOL_PUFF_MAX = 0.56f
        /** Per-puff opacity range. */
        private const val WOOL_ALPHA_MIN = 190f
        private const val WOOL_ALPHA_MAX = 245f
        /** Per-puff drift amplitude as a fraction of the radius, what makes it breathe and churn. */
        private const val WOOL_DRIFT = 0.05f
        /** Puff roll rate. */
        private const val WOOL_SPIN = 0.008f
        /** Ticks the sphere takes to puff out to full size. */
        private const val WOOL_GROW_TICKS = 7f
        /** Size it starts at before growing to full, a deflated core, not a point. */
        private const val WOOL_START_SCALE = 0.35f
        /** Lowest block light the cloud is drawn with. */
        private const val WOOL_MIN_BLOCK_LIGHT = 7
        /** Top of the cloud. */
        private const val WOOL_CROWN = 0xFFFFFF
        /** Middle of the cloud. */
        private const val WOOL_BODY = 0xF9F4EA
        /** Underside of the cloud. */
        private const val WOOL_UNDER = 0xD3CBB7
        /** What the cloud burns to. */
        private const val WOOL_CHARRED = 0x1A1310
        /** Length of the burn window, including the char-through and the vanish-fade. */
        private const val WOOL_BURN_TICKS = 15f
        /** How long the char takes before the vanish-fade begins. */
        private const val WOOL_CHAR_TICKS = 3f
        /** How long each vanish-fade lasts once started. */
        private const val WOOL_VANISH_FADE = 2f

        /** Puff count for the ink cloud. */
        private const val INK_PUFFS = 13
        /** How much of the full radius the ink blob fills. */
        private const val INK_FILL = 0.60f
        /** Vertical squash of the ink blob. */
        private const val INK_FLATTEN = 0.78f
        private const val INK_CENTRE_LIFT = 0.38f
        /** Ink puffs run bigger than the cloud's so they glob together into one mass. */
        private const val INK_PUFF_MIN = 0.42f
        private const val INK_PUFF_MAX = 0.66f
        /** Per-puff opacity range. */
        private const val INK_ALPHA_MIN = 165f
        private const val INK_ALPHA_MAX = 235f
        /** Per-puff drift amplitude as a fraction of the radius. */
        private const val INK_DRIFT = 0.06f
        private const val INK_SPIN = 0.004f
        /** Lowest block light the ink is drawn with. */
        private const val INK_MIN_BLOCK_LIGHT = 5
        /** Ink bottom: dark blue-black. */
        private const val INK_DEEP = 0x10121E
        /** Ink top: a dark slate. */
        private const val INK_TOP = 0x2A2E44
    }

    override fun method_3931(entity: SpellAreaEntity): class_2960 = WHITE

    override fun method_3936(
        entity: SpellAreaEntity,
        yaw: Float,
        partialTick: Float,
        pose: class_4587,
        buffers: class_4597,
        packedLight: Int,
    ) {
        // An ordinal outside AreaKind.entries, including a negative one, falls back to PIG_MUD
        // instead of throwing.
        val kind = AreaKind.entries.getOrElse(entity.kindOrdinal) { AreaKind.PIG_MUD }
        // Floored at half a block, so a zero or negative synced radius still draws something
        // visible.
        val radius = maxOf(0.5f, entity.syncedRadius)
        // A shell colour of 0 means unset and picks the kind's default, so pure black can never be
        // a custom tint.
        val tint = if (entity.shellColour != 0) entity.shellColour else kind.defaultColour

        val age = entity.field_6012 + partialTick
        val lifetime = entity.syncedLifetime
        // Clamped at zero, so past the lifetime the fade stays at 0 instead of going negative.
        // Example: lifetime 100 and age 92.5 give remaining 7.5 and fade 0.5.
        val remaining = (lifetime - age).coerceAtLeast(0f)
        // Ease out to nothing over the final FADE_OUT ticks, so the region dissolves smoothly.
        val fade = if (remaining < FADE_OUT) (remaining / FADE_OUT).coerceIn(0f, 1f) else 1f

        // One push covers the whole dispatch. The pop below discards whatever each draw leaves on
        // the stack before the base renderer runs.
        pose.method_22903()
        when (kind) {
            // Mud always uses the kind's default colour. The shell colour is not applied here.
            AreaKind.PIG_MUD -> drawMud(pose, buffers, radius, kind.defaultColour, fade)
            AreaKind.SHEEP_WOOL -> drawWool(pose, buffers, entity, radius, age, fade, packedLight)
            AreaKind.CREEPER_BLAST -> drawBlast(pose, buffers, radius, tint, age, fade)
            AreaKind.GHAST_CRATER -> drawFire(pose, buffers, radius, age, fade)
            // The lingering witch cloud is drawn by the particles the entity emits.
            AreaKind.WITCH_LINGER -> {}
            // Rain builds its own fade-in and fade-out from age and lifetime, so it does not take
            // fade.
            AreaKind.RAIN_CLOUD -> drawRain(pose, buffers, radius, tint, age, lifetime)
            AreaKind.MOOSHROOM_ZONE -> drawMushroom(pose, buffers, radius, age, fade)
            AreaKind.ELDER_BEAM -> drawElderBeam(pose, buffers, radius, age, fade)
            AreaKind.EVOKER_FANG -> drawFang(pose, buffers, age, tint, fade)
            AreaKind.SQUID_INK -> drawInk(pose, buffers, entity, radius, age, fade, packedLight)
            AreaKind.QUICKSAND -> drawQuicksand(pose, buffers, radius, age, lifetime, fade)
        }
        pose.method_22909()
        // The base renderer gets the pose exactly as it was on entry.
        super.method_3936(entity, yaw, partialTick, pose, buffers, packedLight)
    }

    // ---------------------------------------------------------------- per-kind

    /**
     * Mud decal with three smaller patches laid over it for the wallow look.
     * All of it scales its alpha with [fade], so the region fades out instead of snapping.
     */
    private fun drawMud(matrix: class_4587, vc: class_4597, radius: Float, base: Int, fade: Float) {
        matrix.method_22903()
        matrix.method_22904(0.0, 0.02, 0.0)
        val a: (Int) -> Int = { base2 -> (base2 * fade).toInt().coerceIn(0, 255) }
        SpellCubeMeshes.drawFlat(matrix, vc, radius, base, a(220).toInt())
        // These translations accumulate, so each patch is offset from the previous one, not from
        // the origin. The patches land at (0.25r, 0.15r), (-0.35r, -0.35r) and (0.55r, -0.65r).
        // Each sits 0.005 higher than the last: 0.025, 0.03 and 0.035.
        matrix.method_22904(radius * 0.25, 0.005, radius * 0.15)
        SpellCubeMeshes.drawFlat(matrix, vc, radius * 0.45f, 0x8A5A3A, a(200).toInt())
        matrix.method_22904(-radius * 0.60, 0.005, -radius * 0.50)
        SpellCubeMeshes.drawFlat(matrix, vc, radius * 0.35f, 0x8A5A3A, a(200).toInt())
        matrix.method_22904(radius * 0.90, 0.005, -radius * 0.30)
        SpellCubeMeshes.drawFlat(matrix, vc, radius * 0.28f, 0x5A3820, a(220).toInt())
        matrix.method_22909()
    }

    /**
     * The sheep-wool cloud: billboarded, alpha-blended puff sprites spread over a
     * squashed Fibonacci sphere, drawn far-to-near so the overlapping puffs blend
     * into one soft mass from every angle.
     *
     * Once the entity starts burning, the puffs char towards soot and vanish one
     * after another.
     */
    private fun drawWool(
        matrix: class_4587, vc: class_4597, entity: SpellAreaEntity,
        radius: Float, age: Float, fade: Float, packedLight: Int,
    ) {
        val mc = class_310.method_1551()
        val camera = mc.field_1773.method_19418()
        val camRot = camera.method_23767()
        // Floor the block light so the cloud keeps its volume in dark places.
        val light = class_765.method_23687(
            maxOf(class_765.method_24186(packedLight), WOOL_MIN_BLOCK_LIGHT),
            class_765.method_24187(packedLight),
        )

        // Inflation: the cloud eases out from a deflated core to full size.
        val p = (age / WOOL_GROW_TICKS).coerceIn(0f, 1f)
        // Quadratic ease-out from WOOL_START_SCALE to 1 over WOOL_GROW_TICKS. At age 3.5, p is 0.5
        // and growth is 0.35 + 0.65 * 0.75 = 0.84.
        val growth = WOOL_START_SCALE + (1f - WOOL_START_SCALE) * (1f - (1f - p) * (1f - p))

        val burnStart = entity.syncedBurnStart
        // A negative burn start means the cloud is not burning.
        val burning = burnStart >= 0
        // Ticks since burning started, or -1 when not burning.
        val burnAge = if (burning) age - burnStart else -1f
        // Char runs from 0 to 1 over the first WOOL_CHAR_TICKS of burning, then holds at 1.
        val charred = if (burnAge >= 0f) (burnAge / WOOL_CHAR_TICKS).coerceIn(0f, 1f) else 0f
        // The cloud's centre sits up off the ground; puffs are placed in entity-local space.
        val centreY = radius * WOOL_CENTRE_LIFT

        // Painter's order: sort the points by distance from the eye and paint far-to-near,
        // so overlapping alpha shells blend correctly. The eye's position is taken in
        // entity-local space, the same space the puffs use.
        val camPos = camera.method_19326()
        // Camera position minus entity position, so distances below are measured in the same space
        // the puffs are placed in.
        val camX = (camPos.field_1352 - entity.method_23317()).toFloat(); val camY = (camPos.field_1351 - entity.method_23318()).toFloat(); val camZ = (camPos.field_1350 - entity.method_23321()).toFloat()

        // The cloud's point cloud: Fibonacci sphere, squashed, sorted far-to-near.
        val order = ArrayList<FloatArray>(WOOL_PUFFS)
        for (i in 0 until WOOL_PUFFS) {
            // The half-step offset keeps y strictly inside -1..1, so no puff sits on a pole with
            // zero ring radius. With 17 puffs, y runs from about 0.94 down to -0.94.
            val k = (i + 0.5f) / WOOL_PUFFS
            val y = 1f - 2f * k
            // Guards against rounding pushing 1 - y*y below zero, which would make sqrt return
            // NaN.
            val ring = sqrt((1f - y * y).coerceAtLeast(0f))
            val u = GOLDEN_ANGLE * i
            val reach = radius * WOOL_FILL * growth
            val drift = radius * WOOL_DRIFT
            val px = cos(u) * ring * reach + sin(age * 0.045f + i) * drift
            val py = centreY + y * reach * WOOL_FLATTEN + sin(age * 0.037f + i * 1.7f) * drift
            val pz = sin(u) * ring * reach + cos(age * 0.041f + i * 2.3f) * drift
            val dx = px - camX; val dy = py - camY; val dz = pz - camZ
            // Layout is x, y, z, squared eye distance, puff index. Squared distance sorts the same
            // as distance. The index travels with the point, so per-puff size, shade and phase
            // survive the sort.
            order.add(floatArrayOf(px, py, pz, dx * dx + dy * dy + dz * dz, i.toFloat()))
        }
        // Descending, so the farthest puff is drawn first.
        order.sortByDescending { it[3] }

        for (pt in order) {
            val i = pt[4].toInt()
            // Golden-ratio fraction of the index gives each puff a fixed 0..1 value, with
            // neighbours spread apart. For example, i=1 gives 0.618, i=2 gives 0.236 and i=3 gives
            // 0.854.
            val v = (i * 0.6180339f) % 1f
            val half = radius * (WOOL_PUFF_MIN + (WOOL_PUFF_MAX - WOOL_PUFF_MIN) * v) * growth
            // Vertical position within the sphere (-1 bottom .. +1 top) drives its shade.
            val h = ((pt[1] - centreY) / (radius * WOOL_FILL * WOOL_FLATTEN + 1e-4f)).coerceIn(-1f, 1f)
            // An h of 0 gives WOOL_BODY from either branch, so the two blends meet without a seam.
            var c = if (h > 0f) {
                lerpColour(WOOL_BODY, WOOL_CROWN, h)
            } else {
                lerpColour(WOOL_UNDER, WOOL_BODY, h + 1f)
            }
            // Per-puff faintness varies too, so the mass isn't uniformly milky.
            var alpha = (WOOL_ALPHA_MIN + (WOOL_ALPHA_MAX - WOOL_ALPHA_MIN) * v) * fade * p
            if (burning) {
                c = lerpColour(c, WOOL_CHARRED, charred)
                // Stagger when each one vanishes by its own phase-stable hash, so the
                // cloud disappears piecewise instead of all at once.
                val vanishAt = WOOL_CHAR_TICKS + ((i * 0.6180339f) % 1f) * 12f
                // Since burnAge only grows, a puff past its vanish time stays undrawn on every
                // later frame.
                if (burnAge >= vanishAt) continue
                val fadeFrom = vanishAt - WOOL_VANISH_FADE
                if (burnAge > fadeFrom) alpha *= 1f - (burnAge - fadeFrom) / WOOL_VANISH_FADE
            }
            val a = alpha.toInt().coerceIn(0, 255)
            if (a <= 0) continue
            // A touch of in-plane spin per puff breaks up the repetition of one sprite.
            val roll = i * 2.399963f + age * WOOL_SPIN * (if ((i and 1) == 0) 1f else -1f)
            matrix.method_22903()
            matrix.method_22904(pt[0].toDouble(), pt[1].toDouble(), pt[2].toDouble())
            SpellCubeMeshes.drawBillboard(matrix, vc, WOOL_PUFF, camRot, half, c, a, roll, light)
            matrix.method_22909()
        }
    }

    /**
     * The ink cloud: dark billboarded puffs globbed into one blob, drawn far-to-near
     * like the wool. Over the region's lifetime the blob shrinks and its puffs fade,
     * so it visibly thins out and vanishes.
     */
    private fun drawInk(
        matrix: class_4587, vc: class_4597, entity: SpellAreaEntity,
        radius: Float, age: Float, fade: Float, packedLight: Int,
    ) {
        val mc = class_310.method_1551()
        val camera = mc.field_1773.method_19418()
        val camRot = camera.method_23767()
        // Floor the block light so the blob never goes fully black.
        val light = class_765.method_23687(
            maxOf(class_765.method_24186(packedLight), INK_MIN_BLOCK_LIGHT),
            class_765.method_24187(packedLight),
        )

        // Remaining share of the region's lifetime, 1 at the start down to 0 at the end.
        val lifetime = entity.syncedLifetime.toFloat().coerceAtLeast(1f)
        // Lifetime is floored at 1 so a zero lifetime cannot divide by zero. Example: lifetime 200
        // at age 50 gives life 0.75 and shrink 0.85.
        val life = ((lifetime - age) / lifetime).coerceIn(0f, 1f)
        // The blob shrinks to 40% of its size as its life runs out.
        val shrink = 0.4f + 0.6f * life

        // The blob's centre sits up off the ground; puffs are placed in entity-local space.
        val centreY = radius * 0.38f

        // Same painter's-order trick as the wool: alpha-blended puffs land far-to-near.
        val camPos = camera.method_19326()
        val camX = (camPos.field_1352 - entity.method_23317()).toFloat(); val camY = (camPos.field_1351 - entity.method_23318()).toFloat(); val camZ = (camPos.field_1350 - entity.method_23321()).toFloat()

        // The blob's point cloud: a squashed Fibonacci sphere, sorted far-to-near.
        val order = ArrayList<FloatArray>(INK_PUFFS)
        for (i in 0 until INK_PUFFS) {
            val k = (i + 0.5f) / INK_PUFFS
            val y = 1f - 2f * k
            val ring = sqrt((1f - y * y).coerceAtLeast(0f))
            val u = GOLDEN_ANGLE * i
            // Each puff sways on its own staggered phase.
            val reach = radius * INK_FILL * shrink
            val drift = radius * INK_DRIFT
            val px = cos(u) * ring * reach + sin(age * 0.028f + i * 1.13f) * drift
            val py = centreY + y * reach * INK_FLATTEN + sin(age * 0.023f + i * 1.71f) * drift * 1.3f
            val pz = sin(u) * ring * reach + cos(age * 0.025f + i * 2.31f) * drift
            val dx = px - camX; val dy = py - camY; val dz = pz - camZ
            order.add(floatArrayOf(px, py, pz, dx * dx + dy * dy + dz * dz, i.toFloat()))
        }
        order.sortByDescending { it[3] }

        for (pt in order) {
            val i = pt[4].toInt()
            val v = (i * 0.6180339f) % 1f
            // Big puffs so the blobs glob into a mass; they shrink along with the blob.
            val half = radius * (INK_PUFF_MIN + (INK_PUFF_MAX - INK_PUFF_MIN) * v) * shrink
            // Height within the blob (-1 bottom .. +1 top) drives the value: the deep colour
            // below the centre, blending to the top colour above it.
            val h = ((pt[1] - centreY) / (radius * INK_FILL * INK_FLATTEN + 1e-4f)).coerceIn(-1f, 1f)
            // Below the centre every puff is flat INK_DEEP. Only the upper half blends towards
            // INK_TOP.
            val c = if (h <= 0f) INK_DEEP else lerpColour(INK_DEEP, INK_TOP, h)
            // Opacity varies per puff and thins out with the remaining life.
            val a = ((INK_ALPHA_MIN + (INK_ALPHA_MAX - INK_ALPHA_MIN) * v) * fade * life).toInt().coerceIn(0, 255)
            if (a <= 0) continue
            // A slow roll breaks up the repeated sprite.
            val roll = i * 2.399963f + age * INK_SPIN * (if ((i and 1) == 0) 1f else -1f)
            matrix.method_22903()
            matrix.method_22904(pt[0].toDouble(), pt[1].toDouble(), pt[2].toDouble())
            SpellCubeMeshes.drawBillboard(matrix, vc, INK_BLOB, camRot, half, c, a, roll, light)
            matrix.method_22909()
        }

    }

    /**
     * Linear blend of two packed RGB colours at [t] in 0..1. Alpha is layered by the caller.
     */
    private fun lerpColour(from: Int, to: Int, t: Float): Int {
        // Clamping t keeps each channel within 0..255, so the shifts never spill into a
        // neighbouring channel. Bits above the low 24 are masked off, so any alpha in the inputs
        // is dropped. Example: 0x000000 to 0xFFFFFF at 0.5 gives 127.5 per channel, truncated to
        // 0x7F7F7F.
        val k = t.coerceIn(0f, 1f)
        val r = ((from shr 16) and 0xFF) + (((to shr 16) and 0xFF) - ((from shr 16) and 0xFF)) * k
        val g = ((from shr 8) and 0xFF) + (((to shr 8) and 0xFF) - ((from shr 8) and 0xFF)) * k
        val b = (from and 0xFF) + ((to and 0xFF) - (from and 0xFF)) * k
        return (r.toInt() shl 16) or (g.toInt() shl 8) or b.toInt()
    }

    /**
     * The creeper blast. Two beats, both scaled by [fade]:
     *
     *  * a bright spinning flash cube that swells and fades over the first ticks,
     *  * a longer afterglow cube in the entity's tint.
     */
    private fun drawBlast(matrix: class_4587, vc: class_4597, radius: Float, tint: Int, age: Float, fade: Float) {
        val flashTicks = 8f
        val glowTicks = 20f

        matrix.method_22903()
        // Lift the whole bloom up off the ground.
        matrix.method_22904(0.0, 0.5, 0.0)

        // 1) Initial flash: a pale-yellow cube spinning about the vertical axis as it
        // grows and fades out.
        if (age < flashTicks) {
            // Over the 8 flash ticks the cube grows from 0.4r to 1.7r while alpha falls from 255
            // to 0.
            val t = age / flashTicks
            val size = radius * (0.4f + t * 1.3f)
            val alpha = ((1f - t) * 255f * fade).toInt().coerceIn(0, 255)
            matrix.method_22903()
            // 20 degrees per tick, 160 degrees over the whole flash.
            matrix.method_22907(class_7833.field_40716.rotationDegrees(age * 20f))
            SpellCubeMeshes.drawCube(matrix, vc, size, 0xFFF3A6, alpha, translucent = true)
            matrix.method_22909()
        }

        // 2) Afterglow in the entity's own tint, growing a little as it fades.
        if (age < glowTicks) {
            // After glowTicks neither beat draws, so a blast shows nothing for the rest of its
            // lifetime.
            val t = age / glowTicks
            val glowR = radius * (0.9f + t * 0.5f)
            // The afterglow starts at 180 alpha and is capped there.
            val glowA = ((1f - t) * 180f * fade).toInt().coerceIn(0, 180)
            SpellCubeMeshes.drawCube(matrix, vc, glowR, tint, glowA, translucent = true)
        }

        matrix.method_22909()
    }

    /**
     * Molten lava basin with a flicker of fire columns. The columns wobble with
     * [age] so the crater visibly burns rather than sitting static.
     */
    private fun drawFire(matrix: class_4587, vc: class_4597, radius: Float, age: Float, fade: Float) {
        matrix.method_22903()
        matrix.method_22904(0.0, 0.02, 0.0)
        // Every layer scales its alpha with `fade`, so the crater dissipates instead of
        // popping off.
        val a: (Int) -> Int = { base -> (base * fade).toInt().coerceIn(0, 255) }
        SpellCubeMeshes.drawFlat(matrix, vc, radius, 0x3A1004, a(220).toInt())
        SpellCubeMeshes.drawFlat(matrix, vc, radius * 0.7f, 0xE84A10, a(200).toInt())
        SpellCubeMeshes.drawFlat(matrix, vc, radius * 0.4f, 0xFFC66A, a(220).toInt())

        matrix.method_22904(0.0, 0.02, 0.0)
        // This rotation applies to both columns after it, at 40 degrees per tick.
        matrix.method_22907(class_7833.field_40716.rotationDegrees(age * 40f))
        // The outer flame's height swings between 0.45 and 0.75, and the inner column is 1.3 times
        // taller.
        val flame = 0.6f + sin(age * 0.3f) * 0.15f
        SpellCubeMeshes.drawColumn(matrix, vc, radius * 0.35f, flame, 0xFF8020, a(220).toInt())
        SpellCubeMeshes.drawColumn(matrix, vc, radius * 0.20f, flame * 1.3f, 0xFFF080, a(200).toInt())
        matrix.method_22909()
    }

    /**
     * Rain cloud: a ring of drop marks on the ground and a body of puffs hanging
     * above it, both slowly rotated by [age]. Ramps its own opacity in, then back
     * out over the region's last ticks, so the cloud materialises and dissipates
     * with the rain.
     */
    private fun drawRain(matrix: class_4587, vc: class_4597, radius: Float, tint: Int, age: Float, lifetime: Int) {
        val fadeIn = if (age < FADE_IN) (age / FADE_IN).coerceIn(0f, 1f) else 1f
        val remaining = lifetime - age
        val fadeOut = if (remaining < FADE_OUT_RAIN) (remaining / FADE_OUT_RAIN).coerceIn(0f, 1f) else 1f
        // The two ramps multiply. With a lifetime shorter than FADE_IN plus FADE_OUT_RAIN, the
        // cloud never reaches full opacity.
        val alphaMul = fadeIn * fadeOut

        // Drop ring on the ground.
        matrix.method_22903()
        val drops = 24
        val dropA = (150 * alphaMul).toInt().coerceIn(0, 255)
        for (j in 0 until drops) {
            // Only even slots draw, leaving 12 marks 30 degrees apart.
            if (j % 2 == 1) continue
            val a = (j.toDouble() / drops) * 2 * PI + age * 0.01
            matrix.method_22903()
            matrix.method_22904(cos(a) * radius, 0.03, sin(a) * radius)
            SpellCubeMeshes.drawFlat(matrix, vc, radius * 0.07f, tint, dropA)
            matrix.method_22909()
        }

        // Cloud body seven blocks above the ground. Alpha-blended puffs spread out,
        // bobbing and drifting at different phases so the mass roils in place rather
        // than turning as one rigid lump. A soft core sits at the heart so the middle
        // doesn't read as see-through.
        matrix.method_22904(0.0, 7.0, 0.0)
        val puffs = 14
        val puffA = (130 * alphaMul).toInt().coerceIn(0, 255)
        val coreA = (90 * alphaMul).toInt().coerceIn(0, 255)
        for (j in 0 until puffs) {
            // Successive puffs sit about 0.73 radians apart, and the 14 together span 1.618 turns,
            // so neighbours in order don't sit side by side.
            val a = (j.toDouble() / puffs) * 2 * PI * 1.618 + age * 0.012
            // Because 7 divides 14, j * 7 % puffs is 0 for even j and 7 for odd j. The puffs
            // therefore sit on two rings, at 0.15r and 0.55r.
            val r = radius * (0.15 + 0.8 * ((j * 7 % puffs).toDouble() / puffs))
            matrix.method_22903()
            matrix.method_22904(cos(a) * r, sin(age * 0.06f + j) * 0.18, sin(a) * r)
            SpellCubeMeshes.drawCube(matrix, vc, radius * 0.24f, tint, puffA, translucent = true)
            matrix.method_22909()
        }
        // Core: the dense heart of the cloud.
        SpellCubeMeshes.drawCube(matrix, vc, radius * 0.42f, tint, coreA, translucent = true)
        matrix.method_22909()
    }

    /** Flat mushroom plate with a few small mushrooms standing on it. */
    private fun drawMushroom(matrix: class_4587, vc: class_4597, radius: Float, age: Float, fade: Float) {
        matrix.method_22903()
        matrix.method_22904(0.0, 0.02, 0.0)
        val a: (Int) -> Int = { base -> (base * fade).toInt().coerceIn(0, 255) }
        SpellCubeMeshes.drawFlat(matrix, vc, radius, 0x4A0A0A, a(220).toInt())
        SpellCubeMeshes.drawFlat(matrix, vc, radius * 0.65f, 0x8A1E1E, a(200).toInt())

        val n = 5
        for (i in 0 until n) {
            val ang = (i.toDouble() / n) * 2 * PI + age * 0.02
            matrix.method_22903()
            matrix.method_22904(cos(ang) * radius * 0.55, 0.05, sin(ang) * radius * 0.55)
            SpellCubeMeshes.drawColumn(matrix, vc, 0.06f, 0.22f, 0xEEEEEE, a(220).toInt())
            // Added to the 0.05 lift above, this puts the cap 0.23 above the plate.
            matrix.method_22904(0.0, 0.18, 0.0)
            // The sixth argument, the one named fullBright elsewhere, is true only while fade is
            // below 1, that is, during the final FADE_OUT ticks.
            SpellCubeMeshes.drawCube(matrix, vc, 0.13f, 0xC81E1E, a(220).toInt(), fade < 1f)
            matrix.method_22909()
        }
        matrix.method_22909()
    }

    /**
     * QUICKSAND: a widening, slowly turning sink on the ground. Its layers:
     *
     *  * the wet outer sand, widening over [QUICKSAND_OPEN_TICKS],
     *  * the body sand inside it,
     *  * [QUICKSAND_ARMS] arms of alternating dry and body sand coiling out from the centre,
     *    each tapering towards its tip,
     *  * a dark throat at the centre that shrinks and swells,
     *  * a ring of bobbing sand beads along the rim,
     *  * rising bubbles, left out over the last ticks of the region.
     *
     * Everything scales its alpha with [fade].
     */
    private fun drawQuicksand(matrix: class_4587, vc: class_4597, radius: Float, age: Float, lifetime: Int, fade: Float) {
        val open = (age / QUICKSAND_OPEN_TICKS).coerceIn(0f, 1f)
        // Quadratic ease-out, so the sink opens from a quarter of the radius to full over
        // QUICKSAND_OPEN_TICKS. At age 4.5 it is 0.25 + 0.75 * 0.75 = 0.81 of the radius.
        val settle = 1f - (1f - open) * (1f - open)
        val r = radius * (0.25f + 0.75f * settle)
        val a: (Int) -> Int = { base -> (base * fade).toInt().coerceIn(0, 255) }

        // The wet outer sand.
        matrix.method_22903()
        // This lift and the ones below accumulate until the pop after the throat. That puts the
        // wet sand at 0.02, the body at 0.026, the arms at 0.032 and the throat at 0.038, so each
        // later layer draws over the earlier ones.
        matrix.method_22904(0.0, 0.02, 0.0)
        SpellCubeMeshes.drawFlat(matrix, vc, r, QUICKSAND_WET, a(228).toInt())

        // The body sand, a little above.
        matrix.method_22904(0.0, 0.006, 0.0)
        SpellCubeMeshes.drawFlat(matrix, vc, r * 0.78f, QUICKSAND_BODY, a(215).toInt())

        // The coiling arms. Each one reaches out from the centre, curls around, and
        // tapers towards its tip.
        val spin = age * QUICKSAND_SPIN
        matrix.method_22904(0.0, 0.006, 0.0)
        for (arm in 0 until QUICKSAND_ARMS) {
            val armBase = (arm.toDouble() / QUICKSAND_ARMS) * 2 * PI
            for (s in 0 until QUICKSAND_ARM_STEPS) {
                // f runs from 1/7 to 1 and is never 0. The first segment therefore sits out at
                // 0.27r rather than on the centre, and the last sits at 0.94r.
                val f = (s + 1f) / QUICKSAND_ARM_STEPS
                // The twist grows along the arm, so it COILS rather than fanning out.
                val ang = armBase + spin + f * QUICKSAND_TWIST
                val dist = r * (0.16f + 0.78f * f)
                val x = cos(ang) * dist
                val z = sin(ang) * dist
                val side = if ((s and 1) == 0) QUICKSAND_DRY else QUICKSAND_BODY
                matrix.method_22903()
                matrix.method_22904(x, 0.0, z)
                // Segment size tapers from about 0.187r near the centre to 0.11r at the tip.
                SpellCubeMeshes.drawFlat(matrix, vc, r * (0.20f - 0.09f * f), side, a(200).toInt())
                matrix.method_22909()
            }
        }

        // The throat: dark, shrinking and swelling like something swallowing, drawn
        // over the arms.
        val throat = 0.20f + 0.06f * sin(-age * 0.09f)
        matrix.method_22904(0.0, 0.006, 0.0)
        SpellCubeMeshes.drawFlat(matrix, vc, r * throat, QUICKSAND_THROAT, a(240).toInt())
        matrix.method_22909()

        // The rim: short sand columns just outside the edge, each bobbing on its own
        // phase and turning slowly against the arms.
        matrix.method_22903()
        for (i in 0 until QUICKSAND_RIM) {
            // The rim turns opposite to the arms, at 0.35 of their rate.
            val ang = (i.toDouble() / QUICKSAND_RIM) * 2 * PI - spin * 0.35
            val bob = 0.02f + 0.022f * sin(age * 0.11f + i * 1.7f)
            matrix.method_22903()
            // The 1.02 factor places the columns just outside the wet sand's edge.
            matrix.method_22904(cos(ang) * r * 1.02, 0.02, sin(ang) * r * 1.02)
            SpellCubeMeshes.drawColumn(matrix, vc, r * 0.085f, bob, QUICKSAND_DRY, a(210).toInt())
            matrix.method_22909()
        }
        matrix.method_22909()

        // The bubbles: each one rises and swells on its own phase, fades as it goes,
        // and waits a beat before forming again. Phases derive from index and [age].
        val remaining = (lifetime - age).coerceAtLeast(0f)
        // Bubbles stop for the final QUICKSAND_OPEN_TICKS of the lifetime, reusing the opening
        // duration as the cut-off.
        if (remaining <= QUICKSAND_OPEN_TICKS) return
        matrix.method_22903()
        for (b in 0 until QUICKSAND_BUBBLES) {
            // Offsets of 17 ticks are half the 34-tick period. Bubbles 0 and 2 therefore share one
            // phase, and bubbles 1 and 3 share the other.
            val cycle = ((age + b * 17f)
                % QUICKSAND_BUBBLE_PERIOD) / QUICKSAND_BUBBLE_PERIOD
            // The last sliver of the cycle is the wait.
            if (cycle > 0.85f) continue
            val ang = (b.toDouble() / QUICKSAND_BUBBLES) * 2 * PI + b * 2.4
            // Since 7 and 4 share no factor, b * 7 % 4 visits 0, 3, 2, 1. That places the bubbles
            // at 0.18r, 0.555r, 0.43r and 0.305r from the centre.
            val dist = r * (0.18f + 0.50f * ((b * 7 % QUICKSAND_BUBBLES).toFloat() / QUICKSAND_BUBBLES))
            val rise = cycle
            // Swells and lifts as it rises.
            val size = r * 0.07f * (0.4f + rise * 1.5f)
            val lift = 0.03f + rise * 0.14f
            matrix.method_22903()
            matrix.method_22904(cos(ang) * dist, lift.toDouble(), sin(ang) * dist)
            // Opacity falls as the bubble rises, reaching about 32 at cycle 0.85 before the bubble
            // drops out.
            val pop = (1f - rise)
            SpellCubeMeshes.drawCube(matrix, vc, size, QUICKSAND_DRY, a((215 * pop).toInt()).toInt(), translucent = true)
            matrix.method_22909()
        }
        matrix.method_22909()
    }

    /**
     * Beam: a base disc under an outer column and a thinner, brighter core column,
     * their height wobbling with [age]. The whole thing scales with [fade] so it
     * dissipates instead of blinking out.
     */
    private fun drawElderBeam(matrix: class_4587, vc: class_4597, radius: Float, age: Float, fade: Float) {
        matrix.method_22903()
        val a: (Int) -> Int = { base -> (base * fade).toInt().coerceIn(0, 255) }
        // Base disc of the column.
        SpellCubeMeshes.drawFlat(matrix, vc, radius, 0x445E77, a(160).toInt())
        // Heights swing between 2.8 and 3.2, and the core is 5% taller than the outer column.
        val h = 3.0f + sin(age * 0.15f) * 0.2f
        SpellCubeMeshes.drawColumn(matrix, vc, 0.12f, h, 0x88BFEE, a(200).toInt())
        SpellCubeMeshes.drawColumn(matrix, vc, 0.06f, h * 1.05f, 0xFFFFFF, a(240).toInt())
        matrix.method_22909()
    }

    /**
     * Evoker fang: an upward stack of shrinking cubes over a tinted glow disc.
     * The fang grows up over [FANG_OPEN_TICKS] so it snaps out of the ground
     * rather than popping at full height.
     */
    private fun drawFang(matrix: class_4587, vc: class_4597, age: Float, tint: Int, fade: Float) {
        val open = (age / FANG_OPEN_TICKS).coerceIn(0f, 1f)
        val height = 1.1f * open
        matrix.method_22903()
        matrix.method_22904(0.0, 0.02, 0.0)
        val base = 0.28f
        val steps = 6
        // Inclusive range, so there are seven cubes. They shrink from 0.28 at the base to 0.084 at
        // the tip, with opacity falling from 235 to 195.
        for (i in 0..steps) {
            val t = i.toFloat() / steps
            val y = height * t
            val size = base * (1f - t * 0.7f)
            val alpha = (235f - t * 40f) * fade
            matrix.method_22903()
            matrix.method_22904(0.0, y.toDouble(), 0.0)
            // As with the mushrooms, the sixth argument is true only during the fade-out.
            SpellCubeMeshes.drawCube(matrix, vc, size, 0xE6DDC4, alpha.toInt().coerceIn(0, 255), fade < 1f)
            matrix.method_22909()
        }
        // The glow also scales with open, so it rises together with the fang.
        val glowA = (120 * fade * open).toInt().coerceIn(0, 255)
        SpellCubeMeshes.drawFlat(matrix, vc, 0.55f, tint, glowA)
        matrix.method_22909()
    }

    // Never culled: the effects can reach well past the entity's own bounding box.
    override fun method_3933(entity: SpellAreaEntity, camera: class_4604, camX: Double, camY: Double, camZ: Double): Boolean = true
}
