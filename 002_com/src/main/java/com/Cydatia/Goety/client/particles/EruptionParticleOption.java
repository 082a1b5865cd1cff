/*
 * Holds the options of an erupting blob: its type, size, lifetime in ticks, starting RGB and
 * ending RGB. EruptionParticle reads the lifetime and blends its colour linearly from the start
 * values to the end values. The constructor takes the particle type from the caller and getType
 * returns it unchanged. Neither codec writes the type; both rebuild options with the SOUL_LAVA
 * holder.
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
 * An erupting blob: size, lifetime in ticks, the colour it starts with and the hue it cools to.
 * The type is held as the callers hand it; decoded options are of SOUL_LAVA.
 */
public class EruptionParticleOption implements ParticleOptions {
    /**
     * Keys as stored: a, b and c hold the start colour; r, g and bl hold the end colour.
     */
    public static final MapCodec<EruptionParticleOption> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
            Codec.FLOAT.fieldOf("size").forGetter(o -> o.size),
            Codec.INT.fieldOf("life").forGetter(o -> o.life),
            Codec.FLOAT.fieldOf("a").forGetter(o -> o.startRed),
            Codec.FLOAT.fieldOf("b").forGetter(o -> o.startGreen),
            Codec.FLOAT.fieldOf("c").forGetter(o -> o.startBlue),
            Codec.FLOAT.fieldOf("r").forGetter(o -> o.endRed),
            Codec.FLOAT.fieldOf("g").forGetter(o -> o.endGreen),
            Codec.FLOAT.fieldOf("bl").forGetter(o -> o.endBlue)
    ).apply(instance, (size, life, startRed, startGreen, startBlue, endRed, endGreen, endBlue) -> new EruptionParticleOption(ModParticleTypes.SOUL_LAVA.get(), size, life, startRed, startGreen, startBlue, endRed, endGreen, endBlue)));
    /**
     * Wire order is size, life, then start RGB and end RGB. The reader's six readFloat calls
     * evaluate left to right and so match the write loop.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, EruptionParticleOption> STREAM_CODEC = StreamCodec.of(
            (buf, o) -> {
                buf.writeFloat(o.size);
                buf.writeVarInt(o.life);
                // The array fixes the order of the six colour floats: start red, green, blue, then
                // end red, green, blue.
                for (float f : new float[]{o.startRed, o.startGreen, o.startBlue, o.endRed, o.endGreen, o.endBlue}) {
                    buf.writeFloat(f);
                }
            },
            buf -> new EruptionParticleOption(ModParticleTypes.SOUL_LAVA.get(), buf.readFloat(), buf.readVarInt(), buf.readFloat(), buf.readFloat(), buf.readFloat(),
                    buf.readFloat(), buf.readFloat(), buf.readFloat()));
    /**
     * Whatever the caller passed; a decoded copy has SOUL_LAVA here even if the original had
     * another type.
     */
    private final ParticleType<EruptionParticleOption> type;
    public final float size;
    /**
     * EruptionParticle raises values below 1 to 1.
     */
    public final int life;
    /**
     * The particle's colour at age 0; the end values are reached at the end of its lifetime.
     */
    public final float startRed, startGreen, startBlue;
    public final float endRed, endGreen, endBlue;

    public EruptionParticleOption(ParticleType<EruptionParticleOption> type, float size, int life, float startRed, float startGreen, float startBlue, float endRed, float endGreen, float endBlue) {
        this.type = type;
        this.size = size;
        this.life = life;
        this.startRed = startRed;
        this.startGreen = startGreen;
        this.startBlue = startBlue;
        this.endRed = endRed;
        this.endGreen = endGreen;
        this.endBlue = endBlue;
    }

    @Override
    public @NotNull ParticleType<EruptionParticleOption> getType() {
        return this.type;
    }
}
