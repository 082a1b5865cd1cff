/*
 * Draws a spell-jar belt on a humanoid model's body and a powder infuser on one of its arms, built
 * entirely from flat-coloured cuboids. The two public entry points check the stack and wearer,
 * move into the chosen model part's transform, fetch a solid and a glass buffer, and hand both to
 * the draw helpers. Every helper ends in box, which expands one cuboid into six shaded quads and
 * feeds them through quad and vertex. Spell colours from the jars drive the glowing threads and
 * the buckle, and the wearer's tick count plus partialTick drives every animation. Each entry
 * point must close the pose scope it opens before returning.
 */
package io.github.zallenex.hexlove.client

import io.github.zallenex.hexlove.item.InfuserData
import io.github.zallenex.hexlove.item.InfuserTier
import io.github.zallenex.hexlove.item.SpellData
import io.github.zallenex.hexlove.soul.SoulThreadColours
import io.github.zallenex.hexlove.spell.Spell
import net.minecraft.class_1306
import net.minecraft.class_1309
import net.minecraft.class_1799
import net.minecraft.class_1921
import net.minecraft.class_2960
import net.minecraft.class_4587
import net.minecraft.class_4588
import net.minecraft.class_4597
import net.minecraft.class_4608
import net.minecraft.class_572
import net.minecraft.class_583
import net.minecraft.class_765
import org.joml.Matrix4f
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt
import kotlin.math.sin

/**
 * Holds only constants and pure helpers, so calls do not depend on each other's order.
 */
object WearableApparatusRenderer {
    /**
     * Every quad samples this texture only at its corner UVs, so the visible colour comes from the
     * per-vertex colour; box is internal so other renderers can reuse it.
     */
    internal val WHITE_TEXTURE = class_2960("minecraft", "textures/misc/white.png")
    /**
     * Packs level 15 for both light inputs; parts drawn with it (buckle gem, threads, powder,
     * heart) ignore the packedLight passed in.
     */
    private val FULL_BRIGHT = class_765.method_23687(15, 15)

    /**
     * Colours are 0xRRGGBB with no alpha byte; translucency is passed separately to box.
     */
    private const val IRON = 0x111317
    private const val LEATHER_DEEP = 0x2A1018
    private const val LEATHER_DARK = 0x461B29
    private const val LEATHER = 0x6B2D3D
    private const val LEATHER_LIGHT = 0x985064
    private const val BRASS_DEEP = 0x4D2C13
    private const val BRASS_DARK = 0x765022
    private const val BRASS = 0xB37A36
    private const val BRASS_LIGHT = 0xE1B063
    private const val COPPER_LIGHT = 0xD7773E
    private const val GOLD_DARK = 0x79561D
    private const val GOLD = 0xD19B37
    private const val OBSIDIAN = 0x17111D
    private const val OBSIDIAN_LIGHT = 0x352B41
    private const val GLASS_DARK = 0x0B0B10
    private const val GLASS = 0x3B3442
    private const val GLASS_PURPLE = 0x4B3854
    private const val GLASS_GLINT = 0x8A7B91
    private const val GAUGE_FACE = 0xBBB0A1
    private const val TUBE_DARK = 0x35111E
    private const val TUBE = 0x681E37
    private const val AMETHYST = 0x8E46B0
    private const val POWDER_PURPLE = 0x4D2B58
    private const val POWDER_GLINT = 0xC378D8
    private const val POWDER_RED = 0x6F1D27
    private const val POWDER_RED_LIGHT = 0xBD5156
    private const val POWDER_RED_GLINT = 0xE58B75
    private const val CORAL_DARK = 0xB32650
    private const val CORAL_LIGHT = 0xFF8A9F

    @JvmStatic
    fun renderBelt(
        stack: class_1799,
        contextModel: class_583<*>,
        poseStack: class_4587,
        buffers: class_4597,
        wearer: class_1309,
        partialTick: Float,
        packedLight: Int
    ) {
        // Returns before the pose scope is opened, so no matching close is needed on this path.
        if (stack.method_7960() || wearer.method_5767()) return
        // Only models of this humanoid type have the body part used below; any other model gets
        // nothing drawn.
        val model = contextModel as? class_572<*> ?: return
        val jars = SpellData.beltContents(stack)
        // Collects a colour from every jar, including any past the eight drawn slots, so the
        // buckle can cycle through jars that are not visible.
        val colours = jars.mapNotNull(::spellColour)
        // Adding the fractional partialTick keeps the animations smooth between whole ticks.
        val ticks = wearer.field_6012.toDouble() + partialTick
        poseStack.method_22903()
        model.field_3391.method_22703(poseStack)
        val pose = poseStack.method_23760().method_23761()
        // Both buffers use the same white texture; only boxes given an alpha below 255 go to the
        // glass buffer.
        val solid = buffers.getBuffer(class_1921.method_23578(WHITE_TEXTURE))
        val glass = buffers.getBuffer(class_1921.method_23580(WHITE_TEXTURE))

        // Four leather strips wrap the torso in pixel units: front and back at z near ±2.2, sides
        // at x near ±4.2, each 0.42 thick.
        box(solid, pose, packedLight, -4.35f, 8.35f, -2.43f, 4.35f, 10.15f, -2.01f, LEATHER)
        box(solid, pose, packedLight, -4.35f, 8.35f, 2.01f, 4.35f, 10.15f, 2.43f, LEATHER_DARK)
        box(solid, pose, packedLight, -4.43f, 8.35f, -2.0f, -4.01f, 10.15f, 2.0f, LEATHER_DARK)
        box(solid, pose, packedLight, 4.01f, 8.35f, -2.0f, 4.43f, 10.15f, 2.0f, LEATHER)
        box(solid, pose, packedLight, -4.2f, 8.28f, -2.53f, 4.2f, 8.58f, -2.42f, LEATHER_LIGHT)
        box(solid, pose, packedLight, -4.2f, 9.92f, -2.53f, 4.2f, 10.2f, -2.42f, LEATHER_DEEP)

        // The buckle is three plates stepping forward in z, each smaller than the last, and the
        // full-bright gem on top takes the animated colour.
        box(solid, pose, packedLight, -1.36f, 8.03f, -2.83f, 1.36f, 10.42f, -2.42f, BRASS_DARK)
        box(solid, pose, packedLight, -1.05f, 8.32f, -2.98f, 1.05f, 10.14f, -2.79f, BRASS)
        box(solid, pose, packedLight, -0.72f, 8.61f, -3.08f, 0.72f, 9.86f, -2.96f, IRON)
        box(solid, pose, FULL_BRIGHT, -0.36f, 8.78f, -3.14f, 0.36f, 9.69f, -3.07f, animatedBuckleColour(colours, ticks))

        // Four rivets sit at the corners of the brass plate, each 0.2 pixels square.
        arrayOf(-1.12f to 8.2f, 0.92f to 8.2f, -1.12f to 9.98f, 0.92f to 9.98f).forEach { (x, y) ->
            box(solid, pose, packedLight, x, y, -2.94f, x + 0.2f, y + 0.2f, -2.82f, BRASS_LIGHT)
        }

        // Jar slots 0 to 3 hang on the front; each slot's ticks is offset by index × 5 so the
        // threads do not sway in step.
        floatArrayOf(-3.55f, -2.25f, 2.25f, 3.55f).forEachIndexed { index, centreX ->
            drawFrontJar(solid, glass, pose, packedLight, centreX, jars.getOrNull(index) ?: class_1799.field_8037, ticks + index * 5.0)
        }
        // Slots 4 and 5 go on side -1 and slots 6 and 7 on side 1, at z -1.12 and 0.72; entries
        // past index 7 are never drawn.
        floatArrayOf(-1.12f, 0.72f).forEachIndexed { index, z ->
            drawSideJar(solid, glass, pose, packedLight, -1.0f, z, jars.getOrNull(4 + index) ?: class_1799.field_8037, ticks + (4 + index) * 5.0)
            drawSideJar(solid, glass, pose, packedLight, 1.0f, z, jars.getOrNull(6 + index) ?: class_1799.field_8037, ticks + (6 + index) * 5.0)
        }

        // Six studs run along the upper front edge, leaving a gap around the buckle between x
        // -1.58 and 1.58.
        floatArrayOf(-3.72f, -2.88f, -1.78f, 1.58f, 2.68f, 3.52f).forEach { x ->
            box(solid, pose, packedLight, x, 8.68f, -2.56f, x + 0.2f, 8.9f, -2.48f, BRASS_DEEP)
        }

        poseStack.method_22909()
    }

    @JvmStatic
    fun renderInfuser(
        stack: class_1799,
        contextModel: class_583<*>,
        poseStack: class_4587,
        buffers: class_4597,
        wearer: class_1309,
        arm: class_1306,
        partialTick: Float,
        packedLight: Int
    ) {
        if (stack.method_7960() || wearer.method_5767()) return
        // A stack with no tier draws nothing, before any pose change.
        val tier = InfuserData.tierOf(stack) ?: return
        val model = contextModel as? class_572<*> ?: return
        // field_6183 selects field_3401 and a sign of -1, which mirrors every outwardRange x below
        // onto the other side of the arm.
        val armPart = if (arm == class_1306.field_6183) model.field_3401 else model.field_27433
        val outward = if (arm == class_1306.field_6183) -1.0f else 1.0f
        val ticks = wearer.field_6012.toDouble() + partialTick

        poseStack.method_22903()
        armPart.method_22703(poseStack)
        val pose = poseStack.method_23760().method_23761()
        val solid = buffers.getBuffer(class_1921.method_23578(WHITE_TEXTURE))
        val glass = buffers.getBuffer(class_1921.method_23580(WHITE_TEXTURE))

        // Leather cuffs wrapped around the arm.
        box(solid, pose, packedLight, -2.22f, 4.52f, -2.18f, 2.22f, 5.42f, 2.18f, LEATHER_DARK)
        box(solid, pose, packedLight, -2.22f, 9.62f, -2.18f, 2.22f, 10.5f, 2.18f, LEATHER)
        box(solid, pose, packedLight, -2.28f, 4.68f, -2.25f, 2.28f, 4.92f, 2.25f, LEATHER_LIGHT)
        box(solid, pose, packedLight, -2.28f, 10.2f, -2.25f, 2.28f, 10.43f, 2.25f, LEATHER_DEEP)

        // Any tier other than CRYSTALLIZED falls through to the brass model.
        if (tier == InfuserTier.CRYSTALLIZED) {
            drawCrystallizedInfuser(solid, glass, pose, packedLight, stack, outward, ticks)
        } else {
            drawBrassInfuser(solid, glass, pose, packedLight, stack, outward, ticks)
        }
        poseStack.method_22909()
    }

    /**
     * The jar frame and glass are drawn even for a placeholder stack; only the glowing thread
     * depends on spellColour.
     */
    private fun drawFrontJar(
        solid: class_4588,
        glass: class_4588,
        pose: Matrix4f,
        light: Int,
        centreX: Float,
        stack: class_1799,
        ticks: Double
    ) {
        // The jar is 0.86 pixels wide, and its brass caps extend 0.08 past each edge.
        val x0 = centreX - 0.43f
        val x1 = centreX + 0.43f
        box(solid, pose, light, x0 - 0.08f, 9.34f, -2.88f, x1 + 0.08f, 9.72f, -2.42f, BRASS_DARK)
        box(solid, pose, light, x0, 9.67f, -2.82f, x1, 11.92f, -2.46f, GLASS_DARK)
        // The glass pane is drawn at alpha 144 into the glass buffer, in front of the dark
        // backing.
        box(glass, pose, light, x0 + 0.08f, 9.79f, -2.91f, x1 - 0.08f, 11.76f, -2.8f, GLASS, 144)
        box(solid, pose, light, x0 - 0.08f, 11.76f, -2.88f, x1 + 0.08f, 12.16f, -2.42f, BRASS_DEEP)
        box(solid, pose, light, x0 - 0.05f, 9.6f, -2.96f, x0 + 0.08f, 12.0f, -2.88f, BRASS)
        box(solid, pose, light, x1 - 0.08f, 9.6f, -2.96f, x1 + 0.05f, 12.0f, -2.88f, BRASS_DARK)

        val colour = spellColour(stack) ?: return
        // Sway is ±0.08 pixels; with the 5-tick offset per slot, jars 0 and 1 are about 1.3
        // radians apart in the sine.
        val sway = (sin(ticks * 0.26) * 0.08).toFloat()
        box(solid, pose, FULL_BRIGHT, centreX - 0.09f + sway, 10.0f, -3.0f, centreX + 0.09f + sway, 11.56f, -2.92f, colour)
    }

    /**
     * Same layout as drawFrontJar turned onto the hip: depth runs along x through outwardRange,
     * and width runs along z.
     */
    private fun drawSideJar(
        solid: class_4588,
        glass: class_4588,
        pose: Matrix4f,
        light: Int,
        side: Float,
        z: Float,
        stack: class_1799,
        ticks: Double
    ) {
        // For side -1, outwardRange(-1, 4.16, 4.58) gives (-4.58, -4.16), keeping the lower bound
        // first so the box is not inverted.
        val (near, far) = outwardRange(side, 4.16f, 4.58f)
        box(solid, pose, light, near, 9.34f, z - 0.52f, far, 9.72f, z + 0.52f, BRASS_DARK)
        box(solid, pose, light, near, 9.67f, z - 0.43f, far, 11.92f, z + 0.43f, GLASS_DARK)
        val (glassNear, glassFar) = outwardRange(side, 4.56f, 4.68f)
        box(glass, pose, light, glassNear, 9.79f, z - 0.34f, glassFar, 11.76f, z + 0.34f, GLASS, 144)
        box(solid, pose, light, near, 11.76f, z - 0.52f, far, 12.16f, z + 0.52f, BRASS_DEEP)
        val colour = spellColour(stack) ?: return
        val (threadNear, threadFar) = outwardRange(side, 4.68f, 4.76f)
        val sway = (sin(ticks * 0.26) * 0.08).toFloat()
        box(solid, pose, FULL_BRIGHT, threadNear, 10.0f, z - 0.09f + sway, threadFar, 11.56f, z + 0.09f + sway, colour)
    }

    private fun drawBrassInfuser(
        solid: class_4588,
        glass: class_4588,
        pose: Matrix4f,
        light: Int,
        stack: class_1799,
        side: Float,
        ticks: Double
    ) {
        val (bodyNear, bodyFar) = outwardRange(side, 2.12f, 3.34f)
        val (outerNear, outerFar) = outwardRange(side, 3.32f, 3.5f)
        // fill scales the powder column and the gauge needle below.
        val fill = InfuserData.fillFraction(stack)
        box(solid, pose, light, bodyNear, 5.58f, -1.02f, bodyFar, 9.55f, 1.02f, GLASS_DARK)
        // fill 0.5 gives 9.36 - 1.45 = 7.91, and fill 1 gives 6.46; the powder box always ends at
        // 9.36.
        val powderTop = 9.36f - 2.9f * fill
        if (fill > 0.0f) {
            box(solid, pose, FULL_BRIGHT, bodyNear, powderTop, -0.88f, bodyFar, 9.36f, 0.88f, POWDER_PURPLE)
            // At fill 1 the grain sits at 6.28, so the 6.15 floor only takes effect once fill
            // exceeds about 1.045.
            val grainY = (powderTop - 0.18f).coerceAtLeast(6.15f)
            box(solid, pose, FULL_BRIGHT, outerNear, grainY, -0.36f, outerFar, grainY + 0.2f, 0.04f, POWDER_GLINT)
        }
        // Drawn after the powder and at alpha 126, so the column shows through the glass.
        box(glass, pose, light, outerNear, 5.76f, -0.91f, outerFar, 9.38f, 0.91f, GLASS, 126)

        val (collarNear, collarFar) = outwardRange(side, 2.0f, 3.58f)
        box(solid, pose, light, collarNear, 5.13f, -0.88f, collarFar, 5.82f, 0.88f, BRASS_DARK)
        box(solid, pose, light, collarNear, 9.34f, -0.92f, collarFar, 10.04f, 0.92f, BRASS_DEEP)
        val (railNear, railFar) = outwardRange(side, 3.48f, 3.67f)
        box(solid, pose, light, railNear, 5.45f, -1.12f, railFar, 9.72f, -0.86f, BRASS)
        box(solid, pose, light, railNear, 5.45f, 0.86f, railFar, 9.72f, 1.12f, BRASS_DARK)

        val (gaugeNear, gaugeFar) = outwardRange(side, 3.56f, 3.92f)
        box(solid, pose, light, gaugeNear, 6.05f, -0.48f, gaugeFar, 7.28f, 0.48f, BRASS_DARK)
        box(solid, pose, light, gaugeNear, 6.24f, -0.32f, gaugeFar, 7.08f, 0.32f, GAUGE_FACE)
        // The needle moves across the 0.64-wide face: fill 0 puts it at z -0.22, 0.5 at 0, and 1
        // at 0.22.
        val needleZ = -0.22f + fill * 0.44f
        box(solid, pose, FULL_BRIGHT, gaugeNear, 6.59f, needleZ - 0.04f, gaugeFar, 6.72f, needleZ + 0.04f, COPPER_LIGHT)

        drawTube(solid, pose, light, side, 3.20f, 9.90f, TUBE)
        // Integer ticks divided by 7 alternate parity, so the glint shows for ticks 0 to 6, hides
        // for 7 to 13, and so on.
        val condensation = (ticks.toInt() / 7 and 1) == 0
        if (condensation) {
            box(solid, pose, light, outerNear, 6.0f, 0.52f, outerFar, 6.22f, 0.72f, GLASS_GLINT)
        }
    }

    private fun drawCrystallizedInfuser(
        solid: class_4588,
        glass: class_4588,
        pose: Matrix4f,
        light: Int,
        stack: class_1799,
        side: Float,
        ticks: Double
    ) {
        val (bodyNear, bodyFar) = outwardRange(side, 2.08f, 3.58f)
        val (outerNear, outerFar) = outwardRange(side, 3.56f, 3.78f)
        val fill = InfuserData.fillFraction(stack)
        box(solid, pose, light, bodyNear, 4.88f, -1.12f, bodyFar, 10.10f, 1.12f, OBSIDIAN)
        val (facetNear, facetFar) = outwardRange(side, 3.56f, 3.72f)
        box(solid, pose, light, facetNear, 5.36f, -1.34f, facetFar, 9.62f, -1.02f, OBSIDIAN_LIGHT)
        box(solid, pose, light, facetNear, 5.36f, 1.02f, facetFar, 9.62f, 1.34f, OBSIDIAN_LIGHT)

        // Taller column than the brass model: fill 1 gives 9.72 - 3.75 = 5.97, and the 5.52 grain
        // floor only takes effect above fill ≈ 1.067.
        val powderTop = 9.72f - 3.75f * fill
        if (fill > 0.0f) {
            box(solid, pose, FULL_BRIGHT, bodyNear, powderTop, -0.94f, bodyFar, 9.70f, 0.94f, POWDER_RED)
            val grainY = (powderTop - 0.20f).coerceAtLeast(5.52f)
            box(solid, pose, FULL_BRIGHT, outerNear, grainY, -0.46f, outerFar, grainY + 0.22f, -0.08f, POWDER_RED_GLINT)
            box(solid, pose, FULL_BRIGHT, outerNear, grainY + 0.16f, 0.18f, outerFar, grainY + 0.34f, 0.42f, POWDER_RED_LIGHT)
        }
        box(glass, pose, light, outerNear, 5.24f, -1.08f, outerFar, 9.74f, 1.08f, GLASS_PURPLE, 132)

        val (clampNear, clampFar) = outwardRange(side, 2.0f, 3.92f)
        // Two gold clamps span y 4.55 to 5.35 and 9.68 to 10.48, and each carries a cap inset 0.16
        // from its ends.
        arrayOf(4.55f to 5.35f, 9.68f to 10.48f).forEach { (y0, y1) ->
            box(solid, pose, light, clampNear, y0, -0.88f, clampFar, y1, 0.88f, GOLD_DARK)
            val (capNear, capFar) = outwardRange(side, 3.82f, 4.02f)
            box(solid, pose, light, capNear, y0 + 0.16f, -0.48f, capFar, y1 - 0.16f, 0.48f, GOLD)
        }
        val (railNear, railFar) = outwardRange(side, 3.76f, 3.98f)
        box(solid, pose, light, railNear, 5.08f, -1.40f, railFar, 9.92f, -1.12f, GOLD)
        box(solid, pose, light, railNear, 5.08f, 1.12f, railFar, 9.92f, 1.40f, GOLD_DARK)

        // Maps the sine from -1..1 onto 0..1 and blends the two corals, one full cycle every
        // 2π/0.22 ≈ 28.6 ticks.
        val heart = mixRgb(CORAL_DARK, CORAL_LIGHT, ((sin(ticks * 0.22) + 1.0) * 0.5).toFloat())
        // Seven cells: five form a V across z from -0.62 to 0.62, and two more continue along z 0.
        // Their x range is the outer glass widened by 0.04 away from the arm, so for side -1 it
        // becomes (-3.82, -3.56).
        arrayOf(
            6.30f to -0.62f,
            6.68f to -0.31f,
            7.04f to 0.0f,
            6.68f to 0.31f,
            6.30f to 0.62f,
            7.40f to 0.0f,
            7.76f to 0.0f
        ).forEach { (y, z) ->
            box(solid, pose, FULL_BRIGHT, min(outerNear, outerNear + side * 0.04f), y, z - 0.13f, max(outerFar, outerFar + side * 0.04f), y + 0.26f, z + 0.13f, heart)
        }
        drawTube(solid, pose, light, side, 3.45f, 10.34f, TUBE_DARK)
    }

    /**
     * Three boxes: a rising pipe from startY to 11.24, a bend reaching 0.46 back toward the arm,
     * and a brass mouth between distance - 0.52 and distance - 0.26.
     */
    private fun drawTube(
        solid: class_4588,
        pose: Matrix4f,
        light: Int,
        side: Float,
        distance: Float,
        startY: Float,
        colour: Int
    ) {
        val (nearX, farX) = outwardRange(side, distance, distance + 0.28f)
        box(solid, pose, light, nearX, startY, -0.20f, farX, 11.24f, 0.20f, colour)
        val (bendNear, bendFar) = outwardRange(side, distance - 0.46f, distance + 0.28f)
        box(solid, pose, light, bendNear, 11.02f, -0.20f, bendFar, 11.32f, 0.20f, colour)
        val (mouthNear, mouthFar) = outwardRange(side, distance - 0.52f, distance - 0.26f)
        box(solid, pose, light, mouthNear, 10.72f, -0.20f, mouthFar, 11.20f, 0.20f, BRASS_DARK)
    }

    /**
     * Returns null when the stack check fails or no spell is found, and the callers then skip the
     * thread. Otherwise the colour comes from the spell core's donor and integrity.
     */
    private fun spellColour(stack: class_1799): Int? {
        if (stack.method_7960()) return null
        val spell = Spell.of(stack) ?: return null
        return SoulThreadColours.filament(spell.core.donor, spell.core.integrity)
    }

    /**
     * With no colours the buckle falls back to AMETHYST, and a single colour is held fixed.
     */
    private fun animatedBuckleColour(colours: List<Int>, ticks: Double): Int {
        if (colours.isEmpty()) return AMETHYST
        if (colours.size == 1) return colours[0]
        // Each colour holds for 24 ticks. At ticks 60 with three colours, phase 2.5 gives first 2,
        // second 0 and a blend of 0.5.
        val phase = ticks / 24.0
        // floorMod keeps the index in range even if the truncated phase were negative, and the
        // next line wraps the last colour back to index 0.
        val first = Math.floorMod(phase.toInt(), colours.size)
        val second = (first + 1) % colours.size
        val blend = (phase - phase.toInt()).toFloat()
        // Smoothstep eases the blend: 0.25 becomes 0.156, while 0.5 stays 0.5.
        val smooth = blend * blend * (3.0f - 2.0f * blend)
        return mixRgb(colours[first], colours[second], smooth)
    }

    /**
     * Scales both distances by side and orders them, so side 1 with (2.12, 3.34) stays as it is,
     * and side -1 gives (-3.34, -2.12).
     */
    private fun outwardRange(side: Float, near: Float, far: Float): Pair<Float, Float> {
        val a = side * near
        val b = side * far
        return min(a, b) to max(a, b)
    }

    /**
     * Takes corners in model pixels, where 16 make one block unit, and emits six faces, each with
     * its own brightness factor.
     */
    internal fun box(
        consumer: class_4588,
        pose: Matrix4f,
        light: Int,
        x0Pixels: Float,
        y0Pixels: Float,
        z0Pixels: Float,
        x1Pixels: Float,
        y1Pixels: Float,
        z1Pixels: Float,
        colour: Int,
        alpha: Int = 255
    ) {
        // Example: 8.35 pixels becomes 0.5219 units.
        val x0 = x0Pixels / 16.0f
        val y0 = y0Pixels / 16.0f
        val z0 = z0Pixels / 16.0f
        val x1 = x1Pixels / 16.0f
        val y1 = y1Pixels / 16.0f
        val z1 = z1Pixels / 16.0f

        // Faces in order are z0, z1, x0, x1, y0 and y1. Their shade factors 1.00, 0.68, 0.78,
        // 0.90, 1.16 and 0.58 bake a fixed lighting into the vertex colours, and each face carries
        // its matching axis normal.
        quad(consumer, pose, light, x0, y1, z0, x1, y1, z0, x1, y0, z0, x0, y0, z0, shade(colour, 1.00f), alpha, 0f, 0f, -1f)
        quad(consumer, pose, light, x1, y1, z1, x0, y1, z1, x0, y0, z1, x1, y0, z1, shade(colour, 0.68f), alpha, 0f, 0f, 1f)
        quad(consumer, pose, light, x0, y1, z1, x0, y1, z0, x0, y0, z0, x0, y0, z1, shade(colour, 0.78f), alpha, -1f, 0f, 0f)
        quad(consumer, pose, light, x1, y1, z0, x1, y1, z1, x1, y0, z1, x1, y0, z0, shade(colour, 0.90f), alpha, 1f, 0f, 0f)
        quad(consumer, pose, light, x0, y0, z0, x1, y0, z0, x1, y0, z1, x0, y0, z1, shade(colour, 1.16f), alpha, 0f, -1f, 0f)
        quad(consumer, pose, light, x0, y1, z1, x1, y1, z1, x1, y1, z0, x0, y1, z0, shade(colour, 0.58f), alpha, 0f, 1f, 0f)
    }

    /**
     * The four corners get UVs (0,1), (1,1), (1,0) and (0,0), covering the whole white texture,
     * and every corner shares one normal.
     */
    private fun quad(
        consumer: class_4588,
        pose: Matrix4f,
        light: Int,
        ax: Float, ay: Float, az: Float,
        bx: Float, by: Float, bz: Float,
        cx: Float, cy: Float, cz: Float,
        dx: Float, dy: Float, dz: Float,
        colour: Int,
        alpha: Int,
        nx: Float,
        ny: Float,
        nz: Float
    ) {
        vertex(consumer, pose, light, ax, ay, az, colour, alpha, 0f, 1f, nx, ny, nz)
        vertex(consumer, pose, light, bx, by, bz, colour, alpha, 1f, 1f, nx, ny, nz)
        vertex(consumer, pose, light, cx, cy, cz, colour, alpha, 1f, 0f, nx, ny, nz)
        vertex(consumer, pose, light, dx, dy, dz, colour, alpha, 0f, 0f, nx, ny, nz)
    }

    /**
     * Writes one vertex as a single chain: position through pose, RGB plus alpha, UV, a constant
     * overlay value, light, normal, then the call that ends the vertex.
     */
    private fun vertex(
        consumer: class_4588,
        pose: Matrix4f,
        light: Int,
        x: Float,
        y: Float,
        z: Float,
        colour: Int,
        alpha: Int,
        u: Float,
        v: Float,
        nx: Float,
        ny: Float,
        nz: Float
    ) {
        // The colour is split into 8-bit channels here; alpha comes from the separate parameter,
        // not from colour.
        consumer.method_22918(pose, x, y, z)
            .method_1336((colour shr 16) and 0xFF, (colour shr 8) and 0xFF, colour and 0xFF, alpha)
            .method_22913(u, v)
            .method_22922(class_4608.field_21444)
            .method_22916(light)
            .method_22914(nx, ny, nz)
            .method_1344()
    }

    /**
     * Scales each channel and clamps it. For BRASS 0xB37A36 at 0.68, 179, 122 and 54 become 122,
     * 83 and 37; at 1.16 a channel of 255 would give 295.8, which clamps to 255.
     */
    private fun shade(colour: Int, amount: Float): Int {
        val r = ((colour shr 16) and 0xFF).times(amount).roundToInt().coerceIn(0, 255)
        val g = ((colour shr 8) and 0xFF).times(amount).roundToInt().coerceIn(0, 255)
        val b = (colour and 0xFF).times(amount).roundToInt().coerceIn(0, 255)
        return (r shl 16) or (g shl 8) or b
    }

    /**
     * Blends the three channels separately and ORs them back together, so the result has no alpha
     * byte.
     */
    private fun mixRgb(from: Int, to: Int, amount: Float): Int =
        mixRgbChannel(from, to, amount, 16) or
            mixRgbChannel(from, to, amount, 8) or
            mixRgbChannel(from, to, amount, 0)

    private fun mixRgbChannel(from: Int, to: Int, amount: Float, shift: Int): Int {
        val start = (from shr shift) and 0xFF
        val end = (to shr shift) and 0xFF
        // Linear interpolation per channel: from 179 to 255 at amount 0.5 gives 179 + 76 × 0.5 =
        // 217, and the clamp guards against amounts outside 0..1.
        return (start + (end - start) * amount).roundToInt().coerceIn(0, 255) shl shift
    }
}
