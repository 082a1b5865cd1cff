package io.github.zallenex.hexlove.client

import io.github.zallenex.hexlove.compat.AccessoryBeltAccess
import io.github.zallenex.hexlove.item.SpellData
import io.github.zallenex.hexlove.networking.msg.MsgCannonSwapC2S
import io.github.zallenex.hexlove.registry.HexloveItems
import io.github.zallenex.hexlove.soul.SoulThreadColours
import io.github.zallenex.hexlove.spell.Spell
import io.github.zallenex.hexlove.spell.WovenThread
import kotlin.math.cos
import kotlin.math.roundToInt
import kotlin.math.sin
import net.minecraft.class_1109
import net.minecraft.class_124
import net.minecraft.class_1799
import net.minecraft.class_2561
import net.minecraft.class_2960
import net.minecraft.class_310
import net.minecraft.class_332
import net.minecraft.class_3417
import net.minecraft.class_3532
import net.minecraft.class_437
import net.minecraft.class_746

/**
 * Spell-card ring. Shard thumbnails fan out around a central focused-spell
 * hub, blooming from the hub over [OPEN_ANIM_TICKS] ticks. Selection commits
 * the sector under the cursor, either by a left click or by releasing the
 * keybind ([onKeybindReleased]); [openedByHold] picks which hint is shown.
 *
 * The renderer draws against `textures/gui/spell_ring.png`, pulling
 * pre-rendered socket / hub / nameplate plates from the atlas so the
 * ring reads as carved items instead of placeholder rectangles.
 */
class SpellRingScreen(
    private val cannon: class_1799,
    val openedByHold: Boolean,
) : class_437(class_2561.method_43471("screen.hexlove.spell_ring")) {

    /** Entry in the ring's sector list. */
    private data class Sector(
        val kind: MsgCannonSwapC2S.Source,
        val slot: Int,
        val stack: class_1799,
        val fromBelt: Boolean,
    )

    private var sources: List<Sector> = emptyList()
    private var loaded: class_1799 = class_1799.field_8037
    private var openAge = 0f
    private var animTicks = 0
    /** `null` = cursor in dead zone. `-1` = cursor over hub. `0+` = sector index. */
    private var hoverIndex: Int? = null
    /** Last distinct [hoverIndex] value — used to dedupe hover-sound pings. */
    private var lastHoverIndex: Int? = null
    /** Cursor position captured every frame while rendering so [onKeybindReleased]
     *  can resolve the sector under the mouse after the cursor has already
     *  stopped moving (which in turn fires no `mouseMoved` events). */
    private var lastMouseX = 0
    private var lastMouseY = 0

    /**
     * Returning false keeps the game running while the ring is open.
     */
    override fun method_25421(): Boolean = false

    override fun method_25426() {
        super.method_25426()
        refreshSources()
    }

    /** Called every client tick while the screen is open. Advances the
     *  opening animation and re-scans sources so picking up a new filament
     *  mid-ring reflects immediately. */
    override fun method_25393() {
        // Moves from 0 to 1 in steps of 1/6, clamped so it never passes 1.
        if (openAge < 1f) openAge = minOf(1f, openAge + 1f / OPEN_ANIM_TICKS)
        animTicks++
        refreshSources()
    }

    private fun refreshSources() {
        val fresh = collectSources()
        val player = class_310.method_1551().field_1724
        // Closes the ring once the main hand stops holding the spell cannon. This runs on open and
        // every tick, and it returns before `sources` and `loaded` are updated.
        if (player == null || !player.method_6047().method_31574(HexloveItems.SPELL_CANNON.value)) {
            class_310.method_1551().method_1507(null)
            return
        }
        sources = fresh
        // Re-read every refresh from the `cannon` stack given to the constructor, so the hub and
        // the loaded socket follow swaps made while open.
        loaded = SpellData.cannonLoaded(cannon)
    }

    private fun collectSources(): List<Sector> {
        val out = ArrayList<Sector>()
        val player: class_746 = class_310.method_1551().field_1724 ?: return out
        val belt = AccessoryBeltAccess.wornBelt(player)
        if (!belt.method_7960()) {
            val contents = SpellData.beltContents(belt)
            for (i in contents.indices) {
                if (contents[i].method_7960()) continue
                // The stored slot is the belt index, not the position in `out`, so skipped empty
                // slots don't shift the slot sent to the server.
                out.add(Sector(MsgCannonSwapC2S.Source.BELT, i, contents[i], true))
            }
        }
        val inv = player.method_31548()
        for (i in 0 until inv.method_5439()) {
            val s = inv.method_5438(i)
            if (s.method_31574(HexloveItems.WOVEN_SPELL.value)) {
                out.add(Sector(MsgCannonSwapC2S.Source.INVENTORY, i, s, false))
            }
        }
        return out
    }

    override fun method_25394(graphics: class_332, mouseX: Int, mouseY: Int, partialTick: Float) {
        // Kept for onKeybindReleased, which has no cursor position of its own.
        lastMouseX = mouseX
        lastMouseY = mouseY
        graphics.method_25294(0, 0, field_22789, field_22790, DIM_COLOR)

        val cx = field_22789 / 2
        val cy = field_22790 / 2
        val radius = ringRadius()
        val open = ease(openAge)

        hoverIndex = computeHover(mouseX, mouseY, cx, cy, radius)
        val hover = hoverIndex
        // The ping fires only on entering a sector, not the hub or dead zone. lastHoverIndex still
        // updates there, so leaving a sector and coming back pings again.
        if (hover != lastHoverIndex) {
            if (hover != null && hover != -1) playHoverSound()
            lastHoverIndex = hover
        }

        drawSectors(graphics, cx, cy, radius, open, mouseX, mouseY)
        drawHub(graphics, cx, cy, open, mouseX, mouseY)
        drawBottomPlaque(graphics, cx, cy, radius, open, mouseX, mouseY)
        drawHint(graphics)
    }

    /**
     * Ring radius scales with source count — 1 source sits close, 6+
     * sources spread further apart so the thumbnails don't overlap —
     * then clamps to the largest circle that fits on-screen above the
     * bottom plaque so the ring can't clip through the hint.
     */
    private fun ringRadius(): Float {
        val n = maxOf(sources.size, 1)
        val bottomReserve = 72
        // Keeps 72 px under the ring, inside half the screen height, for the plaque and hint.
        val verticalMax = field_22790 / 2f - bottomReserve
        // Leaves 20 px of margin on each side.
        val horizontalMax = (field_22789 - 40) / 2f
        val hardMax = minOf(horizontalMax, verticalMax)
        val softMin = 58f
        // This allows about 34 px of arc per source. For n = 6 it gives 34 × 6 / 2π ≈ 32.5, which
        // the clamp raises to 58. For n = 12 it gives ≈ 64.9.
        val fromSpacing = 34f * n / (2f * Math.PI.toFloat())
        // [min(softMin, hardMax)] keeps the lower bound at or below hardMax
        // on tiny windows where hardMax < softMin.
        return class_3532.method_15363(fromSpacing, minOf(softMin, hardMax), maxOf(hardMax, 28f))
    }

    /**
     * Map the mouse position to a sector index. Radial partition: the cursor
     * angle (0° = east, CW positive in screen-y-down) is compared against the
     * centre of each of the N equal sectors. Distance only matters in that
     * the centre hub (<= [HUB_RADIUS]) forces the hub, while the gap just
     * outside the hub (< `HUB_RADIUS + 8`) and far outside the ring
     * (> `radius + 22`) force the dead zone.
     */
    private fun computeHover(mouseX: Int, mouseY: Int, cx: Int, cy: Int, radius: Float): Int? {
        val dx = mouseX - cx
        val dy = mouseY - cy
        val dist = Math.hypot(dx.toDouble(), dy.toDouble()).toFloat()
        // The hub test runs before the empty-sources test, so the hub stays clickable with no
        // shards around, which still lets the loaded shard be taken out.
        if (dist <= HUB_RADIUS) return -1
        if (sources.isEmpty()) return null
        if (dist < HUB_RADIUS + 8 || dist > radius + 22f) return null

        val n = sources.size
        // Sector 0 is at "up" (−90°); sector i is centred at
        // sectorAngle(i, n). Compute by solving for i.
        val angle = Math.atan2(dy.toDouble(), dx.toDouble())
        // Shift by +π/2 so 0 is up; then modulo 2π into [0, 2π).
        val normalized = ((angle + Math.PI / 2.0) % (2 * Math.PI) + 2 * Math.PI) % (2 * Math.PI)
        // Rounding picks the nearest sector centre, not the sector the angle has passed, so each
        // sector spans half a step either side of its centre. The `% n` folds the top wrap back to
        // 0: with n = 4 and the cursor just left of straight up, normalized ≈ 6.2 gives 6.2 /
        // 6.283 × 4 ≈ 3.95, which rounds to 4 and becomes 0.
        val idx = (normalized / (2 * Math.PI) * n).roundToInt() % n
        return idx
    }

    private fun drawSectors(graphics: class_332, cx: Int, cy: Int, radius: Float, open: Float, mouseX: Int, mouseY: Int) {
        val n = sources.size
        if (n == 0) return

        // Filament "spoke" to the hovered sector, painted first so it sits
        // under the sockets.
        hoverIndex?.let { idx ->
            if (idx in 0 until n) {
                val ang = sectorAngle(idx, n)
                drawSpoke(graphics, cx, cy, ang, radius, open)
            }
        }

        for (i in 0 until n) {
            val src = sources[i]
            val ang = sectorAngle(i, n)
            // Each socket's bloom is delayed by its index so they "pop" in
            // clockwise instead of appearing all at once.
            val perStagger = i.toFloat() / maxOf(n, 1) * 0.35f
            // perStagger stays below 0.35, so the divisor is always above 0.65 and never zero.
            // Every socket reaches 1 exactly when open = 1. For n = 4, i = 3 and open = 0.5: (0.5
            // − 0.2625) / 0.7375 ≈ 0.32.
            val staggered = ((open - perStagger) / (1f - perStagger)).coerceIn(0f, 1f)
            val r = radius * ease(staggered)
            val sx = (cx + cos(ang) * r).toInt()
            val sy = (cy + sin(ang) * r).toInt()
            val hovered = hoverIndex == i
            val loadedIcon = isLoaded(src)
            drawSocket(graphics, sx, sy, hovered, loadedIcon, src)
        }
    }

    private fun sectorAngle(i: Int, n: Int): Double {
        // Start at straight up (-PI/2), advance clockwise.
        return -Math.PI / 2 + 2 * Math.PI * i / n
    }

    private fun drawSocket(graphics: class_332, sx: Int, sy: Int, hovered: Boolean, loaded: Boolean, src: Sector) {
        // The loaded plate wins over the hovered plate.
        val u = if (loaded) 160 else if (hovered) 128 else 96
        val bump = if (hovered) 1 else 0

        // Socket plate (32×32) centred on the sector position.
        graphics.method_25290(ATLAS, sx - 16, sy - 16 - bump, u.toFloat(), 0f, 32, 32, 256, 256)

        // Shard itself, scaled up slightly when hovered.
        val pose = graphics.method_51448()
        pose.method_22903()
        pose.method_22904(sx.toDouble(), (sy - bump).toDouble(), 0.0)
        val scale = if (hovered) 1.15f else 1.0f
        pose.method_22905(scale, scale, 1f)
        // The first translate and the scale act around the socket centre. This −8 then moves the
        // 16 px item so it stays centred at any scale.
        pose.method_22904(-8.0, -8.0, 0.0)
        if (!src.stack.method_7960()) graphics.method_51427(src.stack, 0, 0)
        pose.method_22909()

        // Source-slot glyph — belt vs. inventory.
        val badgeU = if (src.fromBelt) 24 else 36
        graphics.method_25290(ATLAS, sx + 10, sy + 10 - bump, badgeU.toFloat(), 120f, 12, 12, 256, 256)

        if (loaded) {
            // Loaded socket gets a thin crown of particles orbiting it so
            // "this shard is thrumming right now" reads at a glance.
            drawCrown(graphics, sx, sy - bump)
        }
    }

    /** Colour-filament line from the hub to the hovered socket. Fades out
     *  towards the socket. */
    private fun drawSpoke(graphics: class_332, cx: Int, cy: Int, ang: Double, radius: Float, open: Float) {
        val steps = 12
        for (s in 0..steps) {
            val t = s.toFloat() / steps
            // Lerp from just outside the hub to 12 px short of the ring, with the far end growing
            // as the ring opens.
            val r = class_3532.method_16439(t, HUB_RADIUS + 4f, (radius - 12f) * ease(open))
            val x = cx + cos(ang) * r
            val y = cy + sin(ang) * r
            // Alpha runs from 1.0 at the hub end to 0.15 at the socket end, all scaled by open.
            val alpha = ((1f - t) * 0.85f + 0.15f) * open
            val color = withAlpha(SPOKE_COLOR, alpha)
            graphics.method_25294(x.toInt(), y.toInt(), x.toInt() + 2, y.toInt() + 2, color)
        }
    }

    private fun drawCrown(graphics: class_332, sx: Int, sy: Int) {
        val time = animTicks.toDouble()
        val step = 12
        val radius = 15.0f
        for (i in 0 until step) {
            val phase = i.toFloat() / step
            // Turns 0.03 rad per tick, so one orbit takes about 209 ticks.
            val ang = phase * 2.0 * Math.PI + time * 0.03
            val x = (sx + cos(ang) * radius)
            val y = (sy + sin(ang) * radius)
            // The phase × 6.28 term spreads the flicker over the particles so they don't pulse
            // together.
            val flick = (0.5 + 0.5 * kotlin.math.sin(time * 0.15 + phase * 6.28)).toFloat()
            val color = withAlpha(0xF2C968, 0.55f + 0.35f * flick)
            graphics.method_25294(x.toInt(), y.toInt(), x.toInt() + 1, y.toInt() + 1, color)
        }
    }

    private fun drawHub(graphics: class_332, cx: Int, cy: Int, open: Float, mouseX: Int, mouseY: Int) {
        val breathe = 0.5f + 0.5f * kotlin.math.sin(animTicks * 0.08).toFloat()
        val pose = graphics.method_51448()
        pose.method_22903()
        pose.method_22904(cx.toDouble(), cy.toDouble(), 0.0)
        // Grows from 0.7 to 1.0 as the ring opens, plus up to 1.5% breathing.
        val hubScale = 0.7f + 0.3f * ease(open) + breathe * 0.015f
        pose.method_22905(hubScale, hubScale, 1f)
        // Half of the 96 px hub plate, so the plate scales around the screen centre.
        pose.method_22904(-48.0, -48.0, 0.0)
        graphics.method_25290(ATLAS, 0, 0, 0f, 0f, 96, 96, 256, 256)
        pose.method_22909()

        // Inside the hub: the focused spell (hovered sector, else loaded),
        // or the empty-hub label when nothing spell-like is focused.
        val focus = when (val h = hoverIndex) {
            // In the dead zone and over the hub, the hub shows the loaded shard.
            null -> loaded
            -1 -> loaded
            else -> sources.getOrNull(h)?.stack ?: class_1799.field_8037
        }
        // A non-empty stack that Spell.of can't read also falls through to the empty-hub label.
        val spell = focus.takeIf { !it.method_7960() }?.let(Spell.Companion::of)
        if (focus.method_7960() || spell == null) {
            drawEmptyHub(graphics, cx, cy, open)
        } else {
            drawFocusedHub(graphics, cx, cy, focus, spell, open)
        }
    }

    private fun drawEmptyHub(graphics: class_332, cx: Int, cy: Int, open: Float) {
        val label = class_2561.method_43471("screen.hexlove.spell_ring.hub.empty")
        val w = field_22793.method_27525(label)
        // Fades from 0.35 to 1.0 as the ring opens, giving 89..255.
        val alpha = ((0.35f + 0.65f * ease(open)) * 255).toInt().coerceIn(0, 255)
        graphics.method_51439(field_22793, label, cx - w / 2, cy - 4, (alpha shl 24) or 0x9C90B0, false)
    }

    private fun drawFocusedHub(graphics: class_332, cx: Int, cy: Int, stack: class_1799, spell: Spell, open: Float) {
        val pose = graphics.method_51448()
        pose.method_22903()
        pose.method_22904(cx.toDouble(), (cy - 12).toDouble(), 0.0)
        // The 0.4 floor keeps the item at no less than 0.6× while the ring opens.
        val itemScale = 1.5f * ease(open).coerceAtLeast(0.4f)
        pose.method_22905(itemScale, itemScale, 1f)
        pose.method_22904(-8.0, -8.0, 0.0)
        graphics.method_51427(stack, 0, 0)
        pose.method_22909()

        // Name row, with the form and cost row underneath.
        val name = spellName(stack, spell)
        // Hex literals above 0x7FFFFFFF are Long in Kotlin, so `.toInt()` is needed to get the
        // ARGB Int the text draw takes.
        val nameColor = 0xFFF4E8FF.toInt()
        val nameW = field_22793.method_27525(name)
        graphics.method_51439(field_22793, name, cx - nameW / 2, cy + 14, nameColor, false)

        // [spell.hexlove.form.<id>] row with an inline form glyph + mana cost.
        val formLabel = class_2561.method_43471("spell.hexlove.form." + spell.form.id)
        val stats = spell.stats()
        val cost = stats.cost
        val costLabel = class_2561.method_43470(" · ").method_27692(class_124.field_1063)
            .method_10852(class_2561.method_43470(cost.toString()).method_27692(class_124.field_1076))
        val row = class_2561.method_43473().method_10852(formLabel).method_10852(costLabel)
        val rowW = field_22793.method_27525(row)
        val rowY = cy + 26

        // Tiny form glyph from the atlas icon row.
        val rowStart = cx - rowW / 2 - 10
        graphics.method_25290(ATLAS, rowStart, rowY - 4, formIconU(spell.form.id).toFloat(), formIconV(spell.form.id).toFloat(), 16, 16, 256, 256)
        graphics.method_51439(field_22793, row, rowStart + 18, rowY, 0xFFE8DAFF.toInt(), false)
        graphics.method_25290(ATLAS, rowStart + 18 + rowW + 2, rowY - 4, 208f, 16f, 16, 16, 256, 256)

        // "Loaded" chip sits at the top of the hub when this sector is the
        // shard currently in the cannon.
        if (isLoaded(stack)) {
            val chip = class_2561.method_43471("screen.hexlove.spell_ring.hub.loaded").method_27692(class_124.field_1065)
            val w = field_22793.method_27525(chip)
            graphics.method_51439(field_22793, chip, cx - w / 2, cy - 34, 0xFFF2C968.toInt(), false)
        }
    }

    /**
     * Hovered-shard nameplate. Composed from the atlas' left/middle/right
     * 8×24 strip. The plaque is only drawn once the ring is mostly open
     * so it doesn't flash into existence mid-bloom.
     */
    private fun drawBottomPlaque(graphics: class_332, cx: Int, cy: Int, radius: Float, open: Float, mouseX: Int, mouseY: Int) {
        // Gated on raw openAge, not the eased value. With 6 open ticks the plaque appears from
        // about tick 4 onward.
        if (openAge < 0.6f) return
        val stack = focusedStack() ?: return
        val spell = Spell.of(stack) ?: return

        val threads = spell.allThreads
        val chipWidths = threads.map { threadChipWidth(it) }
        val gaps = if (threads.size > 1) (threads.size - 1) * 4 else 0
        // Chips, 4 px gaps and 8 px padding. For chips of 50 and 60 this is 50 + 60 + 4 + 8 = 122,
        // giving a plaque of 138. Anything narrower is widened to 120.
        val innerWidth = chipWidths.sum() + gaps + 8
        val plaqueWidth = maxOf(innerWidth + 16, 120)
        val plaqueHeight = PLAQUE_HEIGHT
        // Takes the lower of "just under the ring" and "20 px above the bottom edge", so the
        // plaque stays clear of the hint drawn at height − 16.
        val y = minOf(
            cy + radius.toInt() + 16 + BOTTOM_GAP,
            field_22790 - plaqueHeight - 20,
        )
        val x = cx - plaqueWidth / 2
        // Slide in after the ring has mostly bloomed.
        val plaqueOpen = ((openAge - 0.6f) / 0.4f).coerceIn(0f, 1f)
        // Starts 8 px above its resting place and eases down to an offset of 0.
        val yOffset = ((1f - ease(plaqueOpen)) * -8f).toInt()

        // Stretch: left cap, tiled mid, right cap.
        val capW = 8
        val midW = plaqueWidth - capW * 2
        graphics.method_25290(ATLAS, x, y + yOffset, 0f, 96f, capW, plaqueHeight, 256, 256)
        var cursor = x + capW
        val tileW = 112
        // The middle tile in the atlas runs from u = 8 to u = 120, so it is drawn in pieces of at
        // most 112 px and the last piece is cut short.
        while (cursor < x + capW + midW) {
            val step = minOf(tileW, x + capW + midW - cursor)
            graphics.method_25290(ATLAS, cursor, y + yOffset, capW.toFloat(), 96f, step, plaqueHeight, 256, 256)
            cursor += step
        }
        graphics.method_25290(ATLAS, x + capW + midW, y + yOffset, (128 - capW).toFloat(), 96f, capW, plaqueHeight, 256, 256)

        // Draw each thread as its own inline badge — donor pip, donor name
        // and integrity%.
        var chipX = x + 8
        val chipY = y + yOffset + 6
        for ((idx, thread) in threads.withIndex()) {
            drawThreadChip(graphics, chipX, chipY, thread, chipWidths[idx], mouseX, mouseY)
            chipX += chipWidths[idx] + 4
        }
    }

    /** Focused stack for the bottom plaque — hovered sector, else loaded; `null` when empty. */
    private fun focusedStack(): class_1799? {
        val focus = when (val h = hoverIndex) {
            null -> loaded
            -1 -> loaded
            else -> sources.getOrNull(h)?.stack ?: class_1799.field_8037
        }
        return focus.takeIf { !it.method_7960() }
    }

    /** Pixel width of one thread's inline chip: pip + donor label + integrity. */
    private fun threadChipWidth(t: WovenThread): Int {
        val donorName = donorLabel(t.donor)
        val pct = "${t.integrity}%"
        val labelW = field_22793.method_1727(donorName)
        val pctW = field_22793.method_1727(pct)
        // [8px pad + pip] + donorLabel + [4px gap] + pct + [6px pad right]
        return 8 + labelW + 4 + pctW + 6
    }

    private fun drawThreadChip(graphics: class_332, x: Int, y: Int, t: WovenThread, chipWidth: Int, mouseX: Int, mouseY: Int) {
        val chipHeight = 12
        // Draw a thin chip border using the atlas strip at v=120 (12px tall),
        // with a 16px wide tileable middle region.
        val midW = chipWidth - 4 * 2
        graphics.method_25290(ATLAS, x, y, 0f, 120f, 4, chipHeight, 256, 256)
        var cursor = x + 4
        val tile = 16
        while (cursor < x + 4 + midW) {
            val step = minOf(tile, x + 4 + midW - cursor)
            graphics.method_25290(ATLAS, cursor, y, 4f, 120f, step, chipHeight, 256, 256)
            cursor += step
        }
        graphics.method_25290(ATLAS, x + 4 + midW, y, 20f, 120f, 4, chipHeight, 256, 256)

        // Tiny filament dot — a 3px-wide vertical stripe in the donor's hue.
        val color = SoulThreadColours.filament(t.donor, t.integrity)
        // Threads whose hooks are inactive draw the pip at 45% alpha.
        val dimAlpha = if (t.hooksActive) 1f else 0.45f
        val stroke = withAlpha(color, dimAlpha)
        graphics.method_25294(x + 3, y + 3, x + 6, y + chipHeight - 3, stroke)

        // Donor label, pale when active, grey when dimmed.
        val labelColor = if (t.hooksActive) 0xFFF4E8FF else 0xFF8A82A0
        graphics.method_51433(field_22793, donorLabel(t.donor), x + 8, y + 2, labelColor.toInt(), false)

        // Integrity percentage right-aligned within the chip.
        val pctStr = "${t.integrity}%"
        val pctColor = integrityColor(t.integrity, t.hooksActive)
        val pctW = field_22793.method_1727(pctStr)
        graphics.method_51433(field_22793, pctStr, x + chipWidth - pctW - 4, y + 2, pctColor, false)
    }

    private fun integrityColor(integrity: Int, hooksActive: Boolean): Int {
        val base = when {
            integrity >= 80 -> 0xFFA8F0B0.toInt()
            integrity >= 40 -> 0xFFF2C968.toInt()
            else -> 0xFFE0605C.toInt()
        }
        // Inactive threads keep the hue but drop to 0x80 alpha, about half.
        return if (hooksActive) base else (base and 0x00FF_FFFF) or (0x80 shl 24)
    }

    private fun drawHint(graphics: class_332) {
        val hint = if (openedByHold) {
            class_2561.method_43471("screen.hexlove.spell_ring.hint.hold")
        } else {
            class_2561.method_43471("screen.hexlove.spell_ring.hint.click")
        }
        val w = field_22793.method_27525(hint)
        graphics.method_51439(field_22793, hint, field_22789 / 2 - w / 2, field_22790 - 16, 0xFFB0A8C0.toInt(), false)
        if (sources.isEmpty()) {
            val empty = class_2561.method_43471("screen.hexlove.spell_ring.empty")
            val ew = field_22793.method_27525(empty)
            graphics.method_51439(field_22793, empty, field_22789 / 2 - ew / 2, field_22790 / 2 + 60, 0xFFAAAAAA.toInt(), false)
        }
    }

    override fun method_25402(mouseX: Double, mouseY: Double, button: Int): Boolean {
        // Other buttons get the default screen handling.
        if (button != 0) return super.method_25402(mouseX, mouseY, button)
        return performSelection(mouseX.toInt(), mouseY.toInt(), commitHole = false)
    }

    /**
     * Called when the spell-ring keybind is released. Uses [lastMouseX] /
     * [lastMouseY] so the sector lookup reflects where the cursor was at the
     * moment of release — the mouse typically doesn't move just before
     * letting go, so `mouseMoved` would never have updated the screen to match.
     */
    fun onKeybindReleased() {
        performSelection(lastMouseX, lastMouseY, commitHole = true)
    }

    /**
     * Shared select-and-close logic used by both the left mouse click and
     * [onKeybindReleased]. Pass the screen-space cursor coordinates to
     * figure out which sector or hub is focused.
     */
    private fun performSelection(mouseX: Int, mouseY: Int, commitHole: Boolean): Boolean {
        val cx = field_22789 / 2
        val cy = field_22790 / 2
        val radius = ringRadius()
        val idx = computeHover(mouseX, mouseY, cx, cy, radius)
        when (idx) {
            // A click or release in the dead zone just closes the screen and sends nothing.
            null -> { close(); return true }
            -1 -> {
                // Hub click → take the loaded shard out. Skip if already
                // empty to avoid a pointless C2S round trip.
                if (!loaded.method_7960()) {
                    MsgCannonSwapC2S(MsgCannonSwapC2S.Source.TAKE, 0).sendToServer()
                    playSelectSound()
                }
                close()
                return true
            }
            else -> {
                sources.getOrNull(idx)?.let { src ->
                    MsgCannonSwapC2S(src.kind, src.slot).sendToServer()
                    playSelectSound()
                }
                close()
                return true
            }
        }
    }

    private fun close() {
        class_310.method_1551().method_1507(null)
    }

    /** Soft tick whenever the hovered sector changes. */
    private fun playHoverSound() {
        val mc = class_310.method_1551()
        // Pitch 1.4 at volume 0.4.
        mc.method_1483().method_4873(class_1109.method_4757(class_3417.field_26980, 1.4f, 0.4f))
    }

    private fun playSelectSound() {
        val mc = class_310.method_1551()
        mc.method_1483().method_4873(class_1109.method_4757(class_3417.field_15015.comp_349(), 1.0f, 0.9f))
    }

    private fun isLoaded(src: Sector): Boolean = isLoaded(src.stack)

    private fun isLoaded(stack: class_1799): Boolean =
        !loaded.method_7960() && !stack.method_7960() && class_1799.method_7973(loaded, stack)

    private fun spellName(stack: class_1799, spell: Spell): class_2561 {
        val custom: class_2561 = stack.method_7964()
        // A renamed shard keeps its custom name. Otherwise the name is built from the form's
        // translation.
        if (stack.method_7938()) return custom
        val os = arrayOf<Any>(class_2561.method_43471("spell.hexlove.form." + spell.form.id))
        return class_2561.method_43469("screen.hexlove.spell_ring.hub.default_name", *os)
    }

    private fun donorLabel(donor: class_2960): String {
        val key = "entity.${donor.method_12836()}.${donor.method_12832()}"
        val translated = class_2561.method_43471(key).string
        // Looking up a key with no translation yields the key itself, so equality means
        // untranslated, and the id path is shown instead.
        return if (translated == key) donor.method_12832() else translated
    }

    /**
     * Unknown form ids fall back to the same cell as bolt. Rain shares that column but uses the
     * next row (v = 16).
     */
    private fun formIconU(id: String): Int = when (id) {
        "bolt" -> 192
        "touch" -> 240
        "beam" -> 208
        "rain" -> 192
        "aura" -> 224
        else -> 192
    }
    private fun formIconV(id: String): Int = when (id) {
        "rain" -> 16
        else -> 0
    }

    private fun ease(t: Float): Float {
        val c = t.coerceIn(0f, 1f)
        // Smoothstep: 0.25 maps to 0.15625, and 0.5 stays at 0.5.
        return c * c * (3f - 2f * c)
    }

    /** Shift an RGB colour's alpha channel. Callers pass alpha in [0, 1]. */
    private fun withAlpha(rgb: Int, alpha: Float): Int {
        // For example, 0.5 becomes 127.
        val a = (alpha.coerceIn(0f, 1f) * 255f).toInt()
        return (a shl 24) or (rgb and 0x00FF_FFFF)
    }

    companion object {
        private val ATLAS: class_2960 =
            class_2960("hexlove", "textures/gui/spell_ring.png")
        /**
         * Kept as a Float so `1f / OPEN_ANIM_TICKS` is a float step.
         */
        private const val OPEN_ANIM_TICKS = 6f
        private const val HUB_RADIUS = 42f
        /**
         * Black at alpha 0x50, about 31%, over the world.
         */
        private const val DIM_COLOR = 0x50000000
        private const val SPOKE_COLOR = 0xC78AF0
        private const val PLAQUE_HEIGHT = 24
        private const val BOTTOM_GAP = 8
    }
}
