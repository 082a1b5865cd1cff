package io.github.zallenex.hexlove.spell.cast

import net.minecraft.class_243
import net.minecraft.class_3222
import net.minecraft.server.MinecraftServer
import java.util.HashMap
import java.util.HashSet
import java.util.UUID

/**
 * Cheap per-player horizontal speed tracker (blocks/tick). Sampled once per
 * server tick from every player's position and exponentially smoothed.
 */
object RiderSpeed {

    private class Sample(var last: class_243, var speed: Double, var heading: class_243)

    private val samples = HashMap<UUID, Sample>()
    private const val SMOOTHING = 0.45
    private const val MAX_STEP = 10.0

    fun horizontal(player: class_3222): Double = samples[player.method_5667()]?.speed ?: 0.0

    /** Unit vector in the XZ plane the rider last moved along, or
     *  null if no movement has been sampled yet. */
    fun heading(player: class_3222): class_243? {
        val s = samples[player.method_5667()] ?: return null
        val mag = s.heading.method_1027()
        return if (mag < 1.0e-6) null else s.heading
    }

    fun tick(server: MinecraftServer) {
        for (player in server.method_3760().method_14571()) {
            val pos = player.method_19538()
            val s = samples[player.method_5667()]
            // The first sample only seeds the position, so a join does not read as one huge move.
            if (s == null) {
                samples[player.method_5667()] = Sample(pos, 0.0, class_243.field_1353)
                continue
            }
            val dx = pos.field_1352 - s.last.field_1352
            val dz = pos.field_1350 - s.last.field_1350
            val raw = Math.sqrt(dx * dx + dz * dz)
            s.last = pos
            // A jump that no ride makes (a teleport, respawn or world change) only reseeds the
            // position, as the first sample does.
            if (raw > MAX_STEP) {
                s.speed = 0.0
                s.heading = class_243.field_1353
                continue
            }
            // Exponential smoothing: from 0 with raw 1.0, speed becomes 0.45, then 0.6975.
            s.speed += (raw - s.speed) * SMOOTHING
            // Heading stays unchanged while still, and the threshold avoids dividing by a
            // near-zero distance.
            if (raw > 1.0e-4) s.heading = class_243(dx / raw, 0.0, dz / raw)
        }
        // Drop players who are no longer online.
        if (samples.size > server.method_3760().method_14571().size) {
            val alive = server.method_3760().method_14571().mapTo(HashSet()) { it.method_5667() }
            samples.keys.retainAll(alive)
        }
    }

    fun clear() = samples.clear()
}
