package io.github.zallenex.hexlove.client

import net.minecraft.class_1309
import net.minecraft.class_310

/**
 * Tracks the block positions of plagued entities on the client. A tile stays
 * alive for [TILE_LIFE_TICKS] ticks after its last re-stamp; a tile is re-stamped
 * whenever a living entity that [ClientSpellMarks] reports as plagued stands on it.
 */
object ClientPlagueTrails {
    const val TILE_LIFE_TICKS = 80L

    data class Tile(val x: Int, val y: Int, val z: Int, var bornAtTick: Long)

    private val tiles = HashMap<Long, Tile>()

    /**
     * Packs x and z into 26 bits each and y into 12 bits from bit 52; out-of-range values wrap, so
     * x and x + 2^26 share a key.
     */
    private fun key(x: Int, y: Int, z: Int): Long =
        (x.toLong() and 0x3FFFFFF) or
                ((z.toLong() and 0x3FFFFFF) shl 26) or
                ((y.toLong() and 0xFFF) shl 52)

    /** Re-stamp plague tiles for every entity currently plagued; drop tiles older than [TILE_LIFE_TICKS]. */
    fun tick() {
        val mc = class_310.method_1551()
        // With no level loaded, all tiles are dropped so none outlive the world.
        val level = mc.field_1687 ?: run { tiles.clear(); return }
        val now = level.method_8510()

        for (entity in level.method_18112()) {
            val living = entity as? class_1309 ?: continue
            if (!ClientSpellMarks.isPlagued(living.method_5628())) continue
            val bp = living.method_24515()
            val k = key(bp.method_10263(), bp.method_10264(), bp.method_10260())
            val existing = tiles[k]
            if (existing != null) {
                existing.bornAtTick = now
            } else {
                tiles[k] = Tile(bp.method_10263(), bp.method_10264(), bp.method_10260(), now)
            }
        }
        if (tiles.isNotEmpty()) {
            // A tile aged exactly 80 survives; one last stamped at tick 100 is removed at tick
            // 181.
            tiles.entries.removeAll { (now - it.value.bornAtTick) > TILE_LIFE_TICKS }
        }
    }

    fun snapshot(): Collection<Tile> = tiles.values
}
