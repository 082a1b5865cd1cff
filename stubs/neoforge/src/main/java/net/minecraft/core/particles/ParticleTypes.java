// Stand-in for Minecraft's ParticleTypes: the vanilla particle types the mod spawns.
package net.minecraft.core.particles;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;

public final class ParticleTypes {
    public static final SimpleParticleType SOUL = register("soul");
    public static final ParticleType<DustParticleOptions> DUST = Registry.register(BuiltInRegistries.PARTICLE_TYPE, "dust", new ParticleType<DustParticleOptions>(false) {
        public com.mojang.serialization.MapCodec<DustParticleOptions> codec() { return DustParticleOptions.CODEC; }
        public net.minecraft.network.codec.StreamCodec<? super net.minecraft.network.RegistryFriendlyByteBuf, DustParticleOptions> streamCodec() { return DustParticleOptions.STREAM_CODEC; }
    });

    private ParticleTypes() {}

    private static SimpleParticleType register(String name) { return Registry.register(BuiltInRegistries.PARTICLE_TYPE, name, new SimpleParticleType(false)); }
}
