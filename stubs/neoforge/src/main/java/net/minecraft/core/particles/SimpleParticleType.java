// Stand-in for Minecraft's SimpleParticleType: a particle type that is its own (empty) options.
package net.minecraft.core.particles;

import com.mojang.serialization.MapCodec;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

public class SimpleParticleType extends ParticleType<SimpleParticleType> implements ParticleOptions {
    private final MapCodec<SimpleParticleType> codec = new MapCodec<>() {
        public void encode(SimpleParticleType value, CompoundTag into) {}
        public SimpleParticleType decode(CompoundTag from) { return SimpleParticleType.this; }
    };
    /**
     * Encoding here writes nothing and accepts any value, whereas the game's unit stream codec
     * throws when given anything other than this same type.
     */
    private final StreamCodec<RegistryFriendlyByteBuf, SimpleParticleType> streamCodec = StreamCodec.of((buf, v) -> {}, buf -> this);

    public SimpleParticleType(boolean overrideLimiter) { super(overrideLimiter); }

    public SimpleParticleType getType() { return this; }
    public MapCodec<SimpleParticleType> codec() { return codec; }
    public StreamCodec<? super RegistryFriendlyByteBuf, SimpleParticleType> streamCodec() { return streamCodec; }
}
