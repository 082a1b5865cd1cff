/*
 * Keeps one timed anchor point per player so that a second cast can join it to another point with
 * a braided web strand. place stores the point with an expiry ANCHOR_TICKS ahead of the level's
 * game time and sends a full countdown to the client. tick counts the anchor down and drops it
 * when it expires. consumeInto takes the anchor out and spawns the strand if the link passes its
 * checks. One map serves every level, so each tick call only handles players in the level it was
 * given.
 */
package io.github.zallenex.hexlove.spell.cast

import io.github.zallenex.hexlove.entity.spell.SpellWebStrandEntity
import io.github.zallenex.hexlove.networking.SpiderAnchorSync
import java.util.UUID
import java.util.WeakHashMap
import net.minecraft.class_239
import net.minecraft.class_243
import net.minecraft.class_3218
import net.minecraft.class_3222
import net.minecraft.class_3959

object SpellSpiderAnchor {

    const val ANCHOR_TICKS = 160
    const val MAX_LINK_DISTANCE: Double = 23.0

    /**
     * until is an absolute game time rather than a remaining count, so it stays correct however
     * often tick runs.
     */
    private data class Anchor(val pos: class_243, val until: Long)

    private val anchors = WeakHashMap<UUID, Anchor>()

    fun place(player: class_3222, at: class_243) {
        val level = player.method_37908() as? class_3218 ?: return
        val until = level.method_8510() + ANCHOR_TICKS
        /**
         * A second place replaces the earlier anchor and restarts the full duration.
         */
        anchors[player.method_5667()] = Anchor(at, until)
        SpiderAnchorSync.sync(player, ANCHOR_TICKS, ANCHOR_TICKS)
    }

    fun active(player: class_3222): class_243? {
        val level = player.method_37908() as? class_3218 ?: return null
        val anchor = anchors[player.method_5667()] ?: return null
        if (anchor.until <= level.method_8510()) return null
        return anchor.pos
    }

    fun consumeInto(player: class_3222, wall2: class_243): Boolean {
        val level = player.method_37908() as? class_3218 ?: return false
        // The anchor is removed before any check, so a link that fails on expiry, distance or
        // terrain still uses it up.
        val anchor = anchors.remove(player.method_5667()) ?: return false
        SpiderAnchorSync.clear(player)
        if (anchor.until <= level.method_8510()) return false
        val dist = anchor.pos.method_1022(wall2)
        // Example: an anchor 30 blocks from the second wall fails here, while one 10 blocks away
        // goes on to the terrain check.
        if (dist < 0.5 || dist > MAX_LINK_DISTANCE) return false
        // A block hit well short of the second wall means the strand would pass through terrain.
        val blockHit = level.method_17742(
            class_3959(
                anchor.pos,
                wall2,
                class_3959.class_3960.field_17558,
                class_3959.class_242.field_1348,
                player
            )
        )
        if (blockHit.method_17783() == class_239.class_240.field_1332) {
            val hitFar = blockHit.method_17784().method_1022(wall2)
            // Example: on a 20-block strand, a block hit 5 blocks from the anchor lies 15 from the
            // second wall and fails. A hit within 1.5 counts as the wall itself.
            if (hitFar > 1.5) return false
        }

        SpellWebStrandEntity.spawn(
            level,
            player,
            anchor.pos,
            wall2,
            kind = SpellWebStrandEntity.KIND_BRAIDED
        )
        return true
    }

    fun clear(player: class_3222) {
        anchors.remove(player.method_5667())
        SpiderAnchorSync.clear(player)
    }

    fun tick(level: class_3218) {
        if (anchors.isEmpty()) return
        val now = level.method_8510()
        val iter = anchors.entries.iterator()
        val server = level.method_8503()
        while (iter.hasNext()) {
            val (uuid, a) = iter.next()
            // Anchors of offline players, or of players in another level, stay in the map for a
            // later call.
            val player = server.method_3760().method_14602(uuid) ?: continue
            if (player.method_37908() !== level) continue
            val remaining = (a.until - now).toInt()
            if (remaining <= 0) {
                iter.remove()
                SpiderAnchorSync.clear(player)
            } else if ((now and 0x3L) == 0L) {
                SpiderAnchorSync.sync(player, remaining, ANCHOR_TICKS)
            }
        }
    }

    fun clearAll() {
        anchors.clear()
    }
}
