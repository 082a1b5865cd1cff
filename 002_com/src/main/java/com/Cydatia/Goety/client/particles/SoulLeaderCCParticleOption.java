/*
 * Spawn options for the soul leader particle: size, life in ticks, horizontal anchor offsets cx
 * and cz, and an int colour, tied to the particle type that created them. A map codec by field
 * name and a stream codec in fixed order both carry the same five fields. createType builds a
 * ParticleType whose codecs are bound to that type instance, so every decoded option reports it
 * from getType.
 */
package com.Cydatia.Goety.client.particles;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

import org.jetbrains.annotations.NotNull;

public class SoulLeaderCCParticleOption implements ParticleOptions {
    private final ParticleType<SoulLeaderCCParticleOption> type;
    public final float size;
    public final int life;
    public final float cx, cz;
    public final int color;

    public SoulLeaderCCParticleOption(ParticleType<SoulLeaderCCParticleOption> type, float size, int life, float cx, float cz, int color) {
        this.type = type;
        this.size = size;
        this.life = life;
        this.cx = cx;
        this.cz = cz;
        this.color = color;
    }

    /**
     * The keys "size", "life", "cx", "cz" and "color" are the names expected in serialised data.
     * Renaming one breaks reading of existing data.
     */
    public static MapCodec<SoulLeaderCCParticleOption> codec(ParticleType<SoulLeaderCCParticleOption> type) {
        return RecordCodecBuilder.mapCodec(instance -> instance.group(
                Codec.FLOAT.fieldOf("size").forGetter(o -> o.size),
                Codec.INT.fieldOf("life").forGetter(o -> o.life),
                Codec.FLOAT.fieldOf("cx").forGetter(o -> o.cx),
                Codec.FLOAT.fieldOf("cz").forGetter(o -> o.cz),
                Codec.INT.fieldOf("color").forGetter(o -> o.color)
        ).apply(instance, (size, life, cx, cz, color)
                -> new SoulLeaderCCParticleOption(type, size, life, cx, cz, color)));
    }

    /**
     * The reader's order (float, varint, float, float, varint) must match writeToNetwork exactly,
     * or the fields are misread.
     */
    public static StreamCodec<RegistryFriendlyByteBuf, SoulLeaderCCParticleOption> streamCodec(ParticleType<SoulLeaderCCParticleOption> type) {
        return StreamCodec.of(
                (buf, o) -> o.writeToNetwork(buf),
                buf -> new SoulLeaderCCParticleOption(type, buf.readFloat(), buf.readVarInt(), buf.readFloat(), buf.readFloat(), buf.readVarInt())
        );
    }

    public static ParticleType<SoulLeaderCCParticleOption> createType() {
        return new ParticleType<>(true) {
            // The codecs are built in field initialisers with this anonymous type, so each decoded
            // option carries the type that decoded it.
            private final MapCodec<SoulLeaderCCParticleOption> codec = SoulLeaderCCParticleOption.codec(this);
            private final StreamCodec<RegistryFriendlyByteBuf, SoulLeaderCCParticleOption> streamCodec = SoulLeaderCCParticleOption.streamCodec(this);

            @Override
            public @NotNull MapCodec<SoulLeaderCCParticleOption> codec() {
                return codec;
            }

            @Override
            public @NotNull StreamCodec<? super RegistryFriendlyByteBuf, SoulLeaderCCParticleOption> streamCodec() {
                return streamCodec;
            }
        };
    }

    @Override
    public @NotNull ParticleType<SoulLeaderCCParticleOption> getType() {
        return type;
    }

    /**
     * life and color are written as varints. A colour int with its top bit set is negative and
     * takes five bytes.
     */
    public void writeToNetwork(FriendlyByteBuf buf) {
        buf.writeFloat(size);
        buf.writeVarInt(life);
        buf.writeFloat(cx);
        buf.writeFloat(cz);
        buf.writeVarInt(color);
    }
}
