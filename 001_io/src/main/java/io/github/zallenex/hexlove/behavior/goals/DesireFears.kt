package io.github.zallenex.hexlove.behavior.goals

import kotlin.math.hypot

import net.minecraft.class_1308

/** Ticks between threat scans. */
private const val THREAT_SCAN_INTERVAL = 10

/** Move [distance] blocks straight away from the point ([x], [z]). If navigation can't path there,
 * steer toward that spot with the move control instead. */
fun class_1308.fleeFrom(x: Double, z: Double, distance: Double, speed: Double) {
    val dx = this.method_23317() - x
    val dz = this.method_23321() - z
    // The floor avoids dividing by zero. A mob exactly on (x, z) has dx = dz = 0, so its target is
    // its own position.
    val length = hypot(dx, dz).coerceAtLeast(0.01)
    val awayX = this.method_23317() + dx / length * distance
    val awayZ = this.method_23321() + dz / length * distance
    if (!method_5942().method_6337(awayX, this.method_23318(), awayZ, speed)) {
        method_5962().method_6239(awayX, this.method_23318(), awayZ, speed)
    }
}
