package io.github.zallenex.hexlove.client.vivisector

import io.github.zallenex.hexlove.soul.ProjectileTheme
import net.minecraft.class_332
import java.awt.Color
import java.util.Random
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * The Heart stage of the Vivisector: the cursor carries the donor's heart through the panel
 * while waves of the donor's memories fly at it. Every memory that reaches the heart is a hit
 * (sent to the server in batches, each costing integrity and fuel); the thread is extracted once
 * the last of the waves has passed. A skeleton donor's memories fly faster, a witch donor's
 * curve after the heart, and an unstable procedure sends more and faster ones.
 *
 * Positions are in GUI units relative to the screen corner, like the panel rectangle.
 */
class HeartField(
    val panelX: Int,
    val panelY: Int,
    val panelWidth: Int,
    val panelHeight: Int,
) {
    private companion object {
        const val WAVE_TICKS = 80
        /** Ticks at the start of each wave over which its memories are released. */
        const val SPAWN_TICKS = 50
        const val HIT_RADIUS = 5.0
        const val HEART_MARGIN = 6.0
        const val WITCH_STEER = 0.06
        /** The heart, seven pixels wide and six high, centred on the cursor. */
        val HEART_ROWS = arrayOf(".XX.XX.", "XXXXXXX", "XXXXXXX", ".XXXXX.", "..XXX..", "...X...")
        const val BONE = 0xFFE8E2D0.toInt()
        const val WITCH = 0xFF7A3AFF.toInt()
        const val HIT_FLASH = 0xFFFF2030.toInt()
    }

    private class Memory(var x: Double, var y: Double, var vx: Double, var vy: Double)

    var active: Boolean = false
        private set

    private val audio = FieldAudio()
    private var random = Random()
    private var totalWaves = 0
    private var theme = ProjectileTheme.GRAZER
    private var donorColour = 0
    private var unstable = false
    private var skeletonDonor = false
    private var witchDonor = false

    private var wave = 0
    private var waveTick = 0
    private var spawned = 0
    private var hits = 0
    private var hitFlash = 0
    private var heartX = 0.0
    private var heartY = 0.0
    private val memories = ArrayList<Memory>()

    fun activate(
        totalWaves: Int,
        seed: Long,
        theme: ProjectileTheme,
        donorColour: Int,
        unstable: Boolean,
        skeletonDonor: Boolean,
        witchDonor: Boolean,
    ) {
        this.totalWaves = totalWaves.coerceAtLeast(1)
        this.theme = theme
        this.donorColour = donorColour
        this.unstable = unstable
        this.skeletonDonor = skeletonDonor
        this.witchDonor = witchDonor
        // The seed makes the memories' paths the same each time a procedure is replayed.
        random = Random(seed)
        wave = 0
        waveTick = 0
        spawned = 0
        hits = 0
        hitFlash = 0
        heartX = panelX + panelWidth / 2.0
        heartY = panelY + panelHeight / 2.0
        memories.clear()
        audio.reset()
        active = true
        FieldAudio.fieldBurstFor(theme)?.let { audio.play(it, 0.6f, essential = true) }
    }

    fun deactivate() {
        active = false
        memories.clear()
    }

    /** Runs once per client tick with the cursor position. */
    fun tick(cursorX: Double, cursorY: Double) {
        if (!active || finished()) return
        audio.advance()
        if (hitFlash > 0) hitFlash--
        heartX = cursorX.coerceIn(panelX + HEART_MARGIN, panelX + panelWidth - HEART_MARGIN)
        heartY = cursorY.coerceIn(panelY + HEART_MARGIN, panelY + panelHeight - HEART_MARGIN)

        val count = memoriesInWave()
        // Memory i of the wave is released at tick i * SPAWN_TICKS / count.
        while (spawned < count && waveTick >= spawned * SPAWN_TICKS / count) {
            spawn()
            spawned++
        }
        val iterator = memories.iterator()
        while (iterator.hasNext()) {
            val m = iterator.next()
            if (witchDonor) steer(m)
            m.x += m.vx
            m.y += m.vy
            val dx = heartX - m.x
            val dy = heartY - m.y
            if (dx * dx + dy * dy <= HIT_RADIUS * HIT_RADIUS) {
                hits++
                hitFlash = 6
                audio.play(FieldAudio.strikeFor(styleOrdinal()), 0.8f, essential = true)
                iterator.remove()
            } else if (m.x < panelX - 8 || m.y < panelY - 8 || m.x > panelX + panelWidth + 8 || m.y > panelY + panelHeight + 8) {
                iterator.remove()
            }
        }
        waveTick++
        // A wave ends once its time is up and its last memory is gone.
        if (waveTick >= WAVE_TICKS && spawned >= count && memories.isEmpty()) {
            wave++
            waveTick = 0
            spawned = 0
            audio.play(FieldAudio.memoryFor(theme), 0.5f, cooldownTicks = 40)
        }
    }

    /** The hits since the last call; the count is reset. */
    fun drainHits(): Int {
        val n = hits
        hits = 0
        return n
    }

    /** Whether every wave has passed. */
    fun finished(): Boolean = active && wave >= totalWaves

    /** The share of the waves passed, 0..1, counting the running wave by its elapsed time. */
    fun extractionProgress(): Double {
        if (totalWaves <= 0) return 0.0
        val partial = if (wave < totalWaves) waveTick.toDouble() / WAVE_TICKS else 0.0
        return ((wave + partial.coerceAtMost(1.0)) / totalWaves).coerceIn(0.0, 1.0)
    }

    fun render(graphics: class_332, ticks: Double, integrity: Int) {
        val colour = memoryColour()
        for (m in memories) {
            val x = m.x.toInt()
            val y = m.y.toInt()
            // A faint trail pixel one step behind each memory.
            val tx = (m.x - m.vx).toInt()
            val ty = (m.y - m.vy).toInt()
            graphics.method_25294(tx, ty, tx + 1, ty + 1, (colour and 0xFFFFFF) or 0x66000000)
            graphics.method_25294(x - 1, y - 1, x + 2, y + 2, colour)
        }
        // The heart beats faster as integrity falls: about every 24 ticks at 100, 8 at 0.
        val rate = 0.26 + (100 - integrity.coerceIn(0, 100)) * 0.005
        val beat = sin(ticks * rate) > 0.6
        val heart = if (hitFlash > 0) HIT_FLASH else 0xFF000000.toInt() or donorColour
        val left = heartX.toInt() - 3
        val top = heartY.toInt() - 3
        HEART_ROWS.forEachIndexed { row, pixels ->
            pixels.forEachIndexed { column, pixel ->
                if (pixel != 'X') return@forEachIndexed
                val x = left + column
                val y = top + row
                // On the beat each pixel swells into a faint halo around it.
                if (beat) graphics.method_25294(x - 1, y - 1, x + 2, y + 2, (heart and 0xFFFFFF) or 0x30000000)
                graphics.method_25294(x, y, x + 1, y + 1, heart)
            }
        }
    }

    private fun memoriesInWave(): Int = 3 + wave + if (unstable) 2 else 0

    private fun spawn() {
        // Memories enter from a random point on one of the four panel edges.
        val along = random.nextDouble()
        val (x, y) = when (random.nextInt(4)) {
            0 -> panelX + along * panelWidth to panelY.toDouble()
            1 -> panelX + along * panelWidth to (panelY + panelHeight).toDouble()
            2 -> panelX.toDouble() to panelY + along * panelHeight
            else -> (panelX + panelWidth).toDouble() to panelY + along * panelHeight
        }
        var speed = 1.4 + 0.12 * wave
        if (skeletonDonor) speed *= 1.35
        if (unstable) speed *= 1.2
        val dx = heartX - x
        val dy = heartY - y
        val length = sqrt(dx * dx + dy * dy).coerceAtLeast(1e-6)
        memories += Memory(x, y, dx / length * speed, dy / length * speed)
    }

    /** Turns a memory a little towards the heart, keeping its speed. */
    private fun steer(m: Memory) {
        val speed = sqrt(m.vx * m.vx + m.vy * m.vy)
        val dx = heartX - m.x
        val dy = heartY - m.y
        val length = sqrt(dx * dx + dy * dy).coerceAtLeast(1e-6)
        val vx = m.vx + (dx / length * speed - m.vx) * WITCH_STEER
        val vy = m.vy + (dy / length * speed - m.vy) * WITCH_STEER
        val newSpeed = sqrt(vx * vx + vy * vy).coerceAtLeast(1e-6)
        m.vx = vx / newSpeed * speed
        m.vy = vy / newSpeed * speed
    }

    private fun styleOrdinal(): Int = when {
        skeletonDonor -> 1
        witchDonor -> 2
        else -> 0
    }

    private fun memoryColour(): Int = when {
        skeletonDonor -> BONE
        witchDonor -> WITCH
        // Each theme gets its own hue around the colour wheel.
        else -> Color.HSBtoRGB(theme.ordinal.toFloat() / ProjectileTheme.entries.size, 0.55f, 0.95f)
    }
}
