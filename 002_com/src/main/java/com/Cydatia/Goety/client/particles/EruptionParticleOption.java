package com.Cydatia.Goety.client.particles;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

import org.jetbrains.annotations.NotNull;

/**
 * An erupting blob: size, lifetime in ticks, the colour it starts with (a, b, c) and the hue it
 * cools to (r, g, bl). The type is held as the callers hand it; decoded options are of SOUL_LAVA.
 */
public class EruptionParticleOption implements ParticleOptions {
    public static final MapCodec<EruptionParticleOption> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
            Codec.FLOAT.fieldOf("size").forGetter(o -> o.size),
            Codec.INT.fieldOf("life").forGetter(o -> o.life),
            Codec.FLOAT.fieldOf("a").forGetter(o -> o.a),
            Codec.FLOAT.fieldOf("b").forGetter(o -> o.b),
            Codec.FLOAT.fieldOf("c").forGetter(o -> o.c),
            Codec.FLOAT.fieldOf("r").forGetter(o -> o.r),
            Codec.FLOAT.fieldOf("g").forGetter(o -> o.g),
            Codec.FLOAT.fieldOf("bl").forGetter(o -> o.bl)
    ).apply(instance, (size, life, a, b, c, r, g, bl) -> new EruptionParticleOption(ModParticleTypes.SOUL_LAVA.get(), size, life, a, b, c, r, g, bl)));
    public static final StreamCodec<RegistryFriendlyByteBuf, EruptionParticleOption> STREAM_CODEC = StreamCodec.of(
            (buf, o) -> {
                buf.writeFloat(o.size);
                buf.writeVarInt(o.life);
                for (float f : new float[]{o.a, o.b, o.c, o.r, o.g, o.bl}) {
                    buf.writeFloat(f);
                }
            },
            buf -> new EruptionParticleOption(ModParticleTypes.SOUL_LAVA.get(), buf.readFloat(), buf.readVarInt(), buf.readFloat(), buf.readFloat(), buf.readFloat(),
                    buf.readFloat(), buf.readFloat(), buf.readFloat()));
    private final ParticleType<EruptionParticleOption> type;
    public final float size;
    public final int life;
    public final float a, b, c;
    public final float r, g, bl;

    public EruptionParticleOption(ParticleType<EruptionParticleOption> type, float size, int life, float a, float b, float c, float r, float g, float bl) {
        this.type = type;
        this.size = size;
        this.life = life;
        this.a = a;
        this.b = b;
        this.c = c;
        this.r = r;
        this.g = g;
        this.bl = bl;
    }

    @Override
    public @NotNull ParticleType<EruptionParticleOption> getType() {
        return this.type;
    }
}
