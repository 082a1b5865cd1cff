// Stand-in for Minecraft's ParticleOptions: what a particle is spawned with; names its type.
package net.minecraft.core.particles;

public interface ParticleOptions {
    ParticleType<?> getType();
}
