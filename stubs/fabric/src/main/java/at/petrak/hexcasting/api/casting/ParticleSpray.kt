// Stand-in for Hex Casting's ParticleSpray: a burst or cloud of conjured particles a spell shows.
package at.petrak.hexcasting.api.casting

import at.petrak.hexcasting.api.pigment.FrozenPigment
import at.petrak.hexcasting.common.particles.ConjureParticleOptions
import net.minecraft.class_243
import net.minecraft.class_3218

/** [count] particles around [pos], scattered over [radius] and moving at [speed]. */
data class ParticleSpray(val pos: class_243, val radius: Double, val speed: Double, val count: Int) {
    /** Sends the particles to the players watching [world], in the pigment's colour. */
    fun sprayParticles(world: class_3218, pigment: FrozenPigment) {
        world.method_14199(ConjureParticleOptions(pigment.colour), pos.field_1352, pos.field_1351, pos.field_1350,
            count, radius, radius, radius, speed)
    }

    companion object {
        /** Particles flying outward from [pos], faster for a larger [size]. */
        @JvmStatic
        fun burst(pos: class_243, size: Double): ParticleSpray = ParticleSpray(pos, 0.0, size / 4.0, 50)

        /** A slow cloud filling a sphere of [size] around [pos]. */
        @JvmStatic
        fun cloud(pos: class_243, size: Double): ParticleSpray = ParticleSpray(pos, size, 0.01, 20)
    }
}
