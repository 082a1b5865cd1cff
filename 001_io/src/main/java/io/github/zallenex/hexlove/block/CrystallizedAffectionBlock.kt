/*
 * A plain block whose method_9496 sometimes throws a red-toned mote off one of its open faces.
 * exposedFace picks a face whose neighbour fails method_26216, and the spawn point is pinned just
 * outside that face. The velocity then pushes outward along that face with a slight upward bias,
 * and the colour is drawn with weights from three shared particle options.
 */
package io.github.zallenex.hexlove.block

import at.petrak.hexcasting.common.particles.ConjureParticleOptions
import net.minecraft.class_1937
import net.minecraft.class_2248
import net.minecraft.class_2338
import net.minecraft.class_2350
import net.minecraft.class_2680
import net.minecraft.class_4970
import net.minecraft.class_5819

class CrystallizedAffectionBlock(properties: class_4970.class_2251) : class_2248(properties) {
    override fun method_9496(state: class_2680, level: class_1937, pos: class_2338, random: class_5819) {
        super.method_9496(state, level, pos, random)
        // Only continues when method_43048(3) returns 0, about one call in three.
        if (random.method_43048(3) != 0) return

        // No particle is emitted when every neighbour passes method_26216.
        val face = exposedFace(level, pos, random) ?: return
        // Each call draws a fresh value, so the two axes not fixed by the face get independent
        // positions in 0.16..0.84.
        fun spread(): Double = 0.16 + random.method_43058() * 0.68

        // On the face's own axis the coordinate sits 0.015 outside the block; for example,
        // field_11034 gives x = 1.015.
        val x = when (face) {
            class_2350.field_11039 -> -0.015
            class_2350.field_11034 -> 1.015
            else -> spread()
        }
        val y = when (face) {
            class_2350.field_11033 -> -0.015
            class_2350.field_11036 -> 1.015
            else -> spread()
        }
        val z = when (face) {
            class_2350.field_11043 -> -0.015
            class_2350.field_11035 -> 1.015
            else -> spread()
        }
        val speed = 0.014 + random.method_43058() * 0.018

        // Weights out of 8: 0 gives rose (1/8), 1..3 gives ruby (3/8), and 4..7 gives crimson
        // (4/8).
        val colour = when (random.method_43048(8)) {
            0 -> ROSE_MOTE
            in 1..3 -> RUBY_MOTE
            else -> CRIMSON_MOTE
        }

        // Velocity is the face's unit step times speed (0.014..0.032), plus jitter of at most
        // ±0.004 on x and z and an extra 0.006..0.016 on y.
        level.method_8406(
            colour,
            pos.method_10263() + x, pos.method_10264() + y, pos.method_10260() + z,
            face.method_10148() * speed + (random.method_43058() - 0.5) * 0.008,
            face.method_10164() * speed + 0.006 + random.method_43058() * 0.01,
            face.method_10165() * speed + (random.method_43058() - 0.5) * 0.008
        )
    }

    private fun exposedFace(level: class_1937, pos: class_2338, random: class_5819): class_2350? {
        val directions = class_2350.values()
        // A random start index, wrapped by modulo, keeps any one direction from always being tried
        // first. For example, with six entries and offset 4 the order is 4, 5, 0, 1, 2, 3.
        val offset = random.method_43048(directions.size)
        repeat (directions.size) { index ->
            val direction = directions[(offset + index) % directions.size]
            val neighborPos = pos.method_10093(direction)
            if (!level.method_8320(neighborPos).method_26216(level, neighborPos)) return direction
        }
        return null
    }

    companion object {
        private val CRIMSON_MOTE = ConjureParticleOptions(0xD91F45)
        private val RUBY_MOTE = ConjureParticleOptions(0xFF3F62)
        private val ROSE_MOTE = ConjureParticleOptions(0xFF8190)
    }
}
