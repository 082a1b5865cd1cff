package io.github.zallenex.hexlove.client

import net.minecraft.class_1309
import net.minecraft.class_310

/**
 * Records, on the client, the block positions that plagued mobs have stood on over the last few seconds.
 * Every plagued mob known to [ClientSpellMarks] has its current block recorded with a timestamp.
 */
object ClientPlagueTrails {
    data class Tile(val x: Int, val y: Int, val z: Int, var bornAtTick: Long)

    private val tiles = HashMap<Long, Tile>()

    /** How long a trail tile lingers after the mob leaves it (in ticks). 4s = 80 ticks. */
    const val TILE_LIFE_TICKS: Long = 80

    /**
     * Packs x and z into 26 bits each and y into 12 bits above them, so coordinates outside those
     * ranges wrap and can share a key. Example: (1, 3, 2) gives 1 | 2 shl 26 | 3 shl 52.
     */
    private fun key(x: Int, y: Int, z: Int): Long =
        ((x.toLong() and 0x3FFFFFF) or ((z.toLong() and 0x3FFFFFF) shl 26) or ((y.toLong() and 0xFFF) shl 52))

    /** Records current block positions of plagued mobs and drops expired tiles. */
    fun tick() {
        val mc = class_310.method_1551()
        // Without a loaded level, all recorded tiles are dropped.
        val level = mc.field_1687 ?: run { tiles.clear(); return }
        val now = level.method_8510()
        for (entity in level.method_18112()) {
            val living = entity as? class_1309 ?: continue
            if (!ClientSpellMarks.isPlagued(living.method_5628())) continue
            val bp = living.method_24515()
            val k = key(bp.method_10263(), bp.method_10264(), bp.method_10260())
            val existing = tiles[k]
            if (existing != null) {
                // Revisiting a tile resets its age instead of adding a duplicate.
                existing.bornAtTick = now  // refresh: mob is still here
            } else {
                tiles[k] = Tile(bp.method_10263(), bp.method_10264(), bp.method_10260(), now)
            }
        }
        // Drop tiles whose age has expired.
        if (tiles.isNotEmpty()) {
            // Strictly greater: a tile born at tick 100 survives through tick 180 and is dropped
            // at 181.
            tiles.entries.removeAll { now - it.value.bornAtTick > TILE_LIFE_TICKS }
        }
    }

    /**
     * Returns the live map view, which changes on the next tick.
     */
    fun snapshot(): Collection<Tile> = tiles.values

}
