package io.github.zallenex.hexlove.client

import io.github.zallenex.hexlove.entity.spell.SpellStasisEntity

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_2960
import net.minecraft.class_310
import net.minecraft.class_332
import net.minecraft.class_3532

/**
 * On-screen indicator of the local player's frozen (Stasis-held) blocks. Each held block gets
 * a snowflake icon whose frame advances as its hold runs down, with a small timer bar beneath.
 * The icons are pinned to the right of the hotbar.
 *
 * Client-side and purely visual: it scans the client entity list for this player's frozen
 * [SpellStasisEntity]s.
 */
@Environment(EnvType.CLIENT)
object SpellStasisHud {

    fun tryRender(client: class_310, graphics: class_332) {
        if (client.field_1687 == null) return
        val self = client.field_1724 ?: return
        val casterUuid = self.method_5667().toString()
        // The list is sorted by entity id before take(), so the same 12 blocks stay shown when
        // more exist. Any beyond 12 are not drawn.
        val held = collectMine(client, casterUuid).take(MAX_DISPLAY)
        if (held.isEmpty()) return

        val w = graphics.method_51421()
        val h = graphics.method_51443()
        // Just right of the hotbar, near the bottom of the screen.
        val originX = w / 2 + HOTBAR_HALF_WIDTH + HOTBAR_GAP
        // For example, with h=270, icons start at y 250.
        val originY = h - 8 - 12

        graphics.method_51741 {
            for (i in held.indices) {
                val e = held[i]
                val row = i / PER_ROW
                val col = i % PER_ROW
                val x = originX + col * STEP_X
                // Row 0 is at the bottom. For example, i=5 gives row 1, col 1.
                val y = originY - row * STEP_Y   // rows stack upward

                // lifeTicks/remaining are synced, so every client agrees on the state.
                val totalLife = e.lifeTicks.coerceAtLeast(1)
                // remaining is not capped at lifeTicks. The frame and bar clamps below keep any
                // overshoot in range.
                val remainingTicks = e.remaining.coerceAtLeast(0)
                val duration = totalLife.toFloat()
                // Time left fraction: 1 = just froze, 0 = about to thaw.
                val remainingFraction = remainingTicks.toFloat() / duration
                // Urgency: 0 = just frozen, 1 = about to thaw.
                val potency = (1f - remainingFraction)

                // Tremble by up to a pixel once more than 70% of the hold has passed.
                val trembleAmp = if (potency > 0.7f) 1 else 0
                val partialTicks = client.method_1488()
                val ageTicks = e.field_6012 + partialTicks
                val tremX = if (trembleAmp == 0) 0 else Math.round(class_3532.method_15374(ageTicks * 1.9f + i)).coerceIn(-1, 1)
                val tremY = if (trembleAmp == 0) 0 else Math.round(class_3532.method_15362(ageTicks * 2.2f + i)).coerceIn(-1, 1)

                // Atlas: columns are frames (by urgency), rows are form × variant.
                val frameIdx = (potency * FRAMES).toInt().coerceIn(0, FRAMES - 1)
                // Deterministically pick one of the variants per block from the entity id.
                val variantIdx = ((e.method_5628() * -1640531535) ushr 30) % VARIANTS
                // ushr 30 keeps the top two bits of the wrapped product, giving 0..3. After %
                // VARIANTS, both 0 and 3 map to variant 0.
                val safeVariant = if (variantIdx < 0) variantIdx + VARIANTS else variantIdx
                // For example, potency 0.6 gives frame 2 (0.6×4 = 2.4), so u is 16.
                val u = frameIdx * ICON
                // Each form owns VARIANTS consecutive rows. form.ordinal must stay below FORMS, or
                // v runs past the 120 px atlas. For example, form 2 with variant 1 gives row 7, so
                // v is 56.
                val v = (e.form.ordinal * VARIANTS + safeVariant) * ICON

                // The atlas size passed here (32×120) must match the texture's pixel dimensions,
                // or the UVs scale wrongly.
                graphics.method_25290(ATLAS, x + tremX, y + tremY, u.toFloat(), v.toFloat(), ICON, ICON, ATLAS_WIDTH, ATLAS_HEIGHT)

                // Progress line beneath the snowflake showing the block's remaining duration.
                val barY = y + ICON
                // For example, half the time remaining fills 4 of the 8 px.
                val filledPx = (ICON * remainingFraction).toInt().coerceIn(0, ICON)
                val barColor = timerColour(remainingFraction)
                // Translucent black track behind the bar.
                graphics.method_25294(x, barY, x + ICON, barY + 1, 0xC0000000.toInt())
                if (filledPx > 0) graphics.method_25294(x, barY, x + filledPx, barY + 1, barColor)
            }
        }
    }

    private const val ICON = 8
    private const val FRAMES = 4
    private const val VARIANTS = 3
    private const val FORMS = 5
    private const val ATLAS_WIDTH = FRAMES * ICON      // 32
    private const val ATLAS_HEIGHT = FORMS * VARIANTS * ICON  // 120
    private const val HOTBAR_HALF_WIDTH = 91
    private const val HOTBAR_GAP = 2
    private const val PER_ROW = 4
    private const val MAX_ROWS = 3
    private const val MAX_DISPLAY = PER_ROW * MAX_ROWS
    /**
     * STEP_X 9 is the 8 px icon plus a 1 px gap. STEP_Y 11 is the icon, the 1 px bar and a 2 px
     * gap.
     */
    private const val STEP_X = 9
    private const val STEP_Y = 11

    /** Opaque colour from 100% = cyan → 50% = yellow → 0% = red. */
    private fun timerColour(fraction: Float): Int {
        val f = fraction.coerceIn(0f, 1f)
        val (r, g, b) = when {
            f > 0.5f -> {
                // 100%→50%: cyan to yellow
                val t = (f - 0.5f) * 2f
                Triple(
                    class_3532.method_16439(t, 240f, 90f),
                    class_3532.method_16439(t, 210f, 220f),
                    class_3532.method_16439(t, 100f, 240f)
                )
            }
            else -> {
                // 50%→0%: yellow to red
                val t = f * 2f
                // Here f=0 gives (240,90,90), and f=0.5 meets the upper branch at (240,210,100).
                Triple(
                    class_3532.method_16439(t, 240f, 240f),
                    class_3532.method_16439(t, 90f, 210f),
                    class_3532.method_16439(t, 90f, 100f)
                )
            }
        }
        // Clamp to 0..255; the bar is always fully opaque.
        val ri = r.toInt().coerceIn(0, 255)
        val gi = g.toInt().coerceIn(0, 255)
        val bi = b.toInt().coerceIn(0, 255)
        // This packs the channels as ARGB with alpha 0xFF.
        return (0xFF shl 24) or (ri shl 16) or (gi shl 8) or bi
    }

    private val ATLAS = class_2960(
        "hexlove", "textures/gui/spell_stasis_snowflakes.png")

    /** Scans the client entity list for this player's frozen blocks, ordered by entity id. */
    private fun collectMine(client: class_310, casterUuid: String): List<SpellStasisEntity> {
        val level = client.field_1687 ?: return emptyList()
        val out = ArrayList<SpellStasisEntity>()
        for (entity in level.method_18112()) if (entity is SpellStasisEntity && entity.casterUuidClient == casterUuid) out.add(entity)
        // Sorting by id keeps each block's icon in the same slot from frame to frame.
        return out.sortedBy { it.method_5628() }
    }

    /** Whether the local player has anything frozen, judged from the client entity list. */
    fun hasAny(client: class_310): Boolean {
        val level = client.field_1687 ?: return false
        val self = client.field_1724 ?: return false
        val me = self.method_5667().toString()
        // This uses the same filter as collectMine but stops at the first match instead of
        // building a list.
        return level.method_18112().any { it is SpellStasisEntity && it.casterUuidClient == me }
    }
}
