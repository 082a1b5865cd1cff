/*
 * Holds the immutable options of a coloured spell square: size, RGB tint, lifetime and a flame
 * flag. The map codec handles text and data forms, and the stream codec sends the same six fields
 * over the network in one fixed order. The five-argument constructor defaults the flag to false.
 * getType always answers the COLORED_SPELL_SQUARE holder, so neither codec stores the type.
 */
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
 * A coloured spell square: size, tint, lifetime in ticks, and whether it burns like a flame.
 */
public class ColoredSpellSquareParticleOption implements ParticleOptions {
    /**
     * Every field is required here, including flame, even though the shorter constructor lets code
     * omit it.
     */
    public static final MapCodec<ColoredSpellSquareParticleOption> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
            Codec.FLOAT.fieldOf("size").forGetter(o -> o.size),
            Codec.FLOAT.fieldOf("r").forGetter(o -> o.r),
            Codec.FLOAT.fieldOf("g").forGetter(o -> o.g),
            Codec.FLOAT.fieldOf("b").forGetter(o -> o.b),
            Codec.INT.fieldOf("life").forGetter(o -> o.life),
            Codec.BOOL.fieldOf("flame").forGetter(o -> o.flame)
    ).apply(instance, ColoredSpellSquareParticleOption::new));
    /**
     * Writes and reads must keep the same order. Java evaluates the reader's constructor arguments
     * left to right, so each read takes the field written in that place.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, ColoredSpellSquareParticleOption> STREAM_CODEC = StreamCodec.of(
            (buf, o) -> {
                buf.writeFloat(o.size);
                buf.writeFloat(o.r);
                buf.writeFloat(o.g);
                buf.writeFloat(o.b);
                // As a VarInt, a lifetime of 0 to 127 takes a single byte.
                buf.writeVarInt(o.life);
                buf.writeBoolean(o.flame);
            },
            buf -> new ColoredSpellSquareParticleOption(buf.readFloat(), buf.readFloat(), buf.readFloat(), buf.readFloat(), buf.readVarInt(), buf.readBoolean()));

    public final float size;
    public final float r;
    public final float g;
    public final float b;
    public final int life;
    public final boolean flame;

    public ColoredSpellSquareParticleOption(float size, float r, float g, float b, int life, boolean flame) {
        this.size = size;
        this.r = r;
        this.g = g;
        this.b = b;
        this.life = life;
        this.flame = flame;
    }

    public ColoredSpellSquareParticleOption(float size, float r, float g, float b, int life) {
        this(size, r, g, b, life, false);
    }

    @Override
    public @NotNull ParticleType<ColoredSpellSquareParticleOption> getType() {
        // Resolves the registered holder, so it works only after the particle types have been
        // registered.
        return ModParticleTypes.COLORED_SPELL_SQUARE.get();
    }
}
