/*
 * Holds the options of a tinted square that gathers into a point: red, green and blue floats plus
 * an end point. The map codec flattens the point into x, y and z doubles through the getters and
 * rebuilds a Vec3 from them. The stream codec sends the three floats, then the three doubles, in
 * that fixed order. getType always answers the GATHER_SQUARE holder, so the type is never encoded.
 */
package com.Cydatia.Goety.client.particles;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;

/**
 * A tinted square that gathers into a point: its colour and the point it flies to.
 */
public class GatherSquareParticleOption implements ParticleOptions {
    /**
     * The map codec reads the point through the getX/Y/Z getters and its apply step packs the
     * three doubles back into one Vec3.
     */
    public static final MapCodec<GatherSquareParticleOption> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
            Codec.FLOAT.fieldOf("r").forGetter(GatherSquareParticleOption::getRed),
            Codec.FLOAT.fieldOf("g").forGetter(GatherSquareParticleOption::getGreen),
            Codec.FLOAT.fieldOf("b").forGetter(GatherSquareParticleOption::getBlue),
            Codec.DOUBLE.fieldOf("x").forGetter(GatherSquareParticleOption::getEndX),
            Codec.DOUBLE.fieldOf("y").forGetter(GatherSquareParticleOption::getEndY),
            Codec.DOUBLE.fieldOf("z").forGetter(GatherSquareParticleOption::getEndZ)
    ).apply(instance, (r, g, b, x, y, z) -> new GatherSquareParticleOption(r, g, b, new Vec3(x, y, z))));
    /**
     * Each option takes 36 bytes on the wire: three 4-byte floats, then three 8-byte doubles. The
     * reader consumes them in the same order.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, GatherSquareParticleOption> STREAM_CODEC = StreamCodec.of(
            (buf, o) -> {
                buf.writeFloat(o.red);
                buf.writeFloat(o.green);
                buf.writeFloat(o.blue);
                buf.writeDouble(o.end.x);
                buf.writeDouble(o.end.y);
                buf.writeDouble(o.end.z);
            },
            buf -> new GatherSquareParticleOption(buf.readFloat(), buf.readFloat(), buf.readFloat(), new Vec3(buf.readDouble(), buf.readDouble(), buf.readDouble())));

    private final float red;
    private final float green;
    private final float blue;
    /**
     * The caller's Vec3 is held as given; its coordinates are final fields.
     */
    private final Vec3 end;

    public GatherSquareParticleOption(float red, float green, float blue, Vec3 end) {
        this.red = red;
        this.green = green;
        this.blue = blue;
        this.end = end;
    }

    public float getRed() {
        return this.red;
    }

    public float getGreen() {
        return this.green;
    }

    public float getBlue() {
        return this.blue;
    }

    /**
     * The three end getters exist so the map codec can store the point as separate coordinates.
     */
    public double getEndX() {
        return this.end.x;
    }

    public double getEndY() {
        return this.end.y;
    }

    public double getEndZ() {
        return this.end.z;
    }

    @Override
    public @NotNull ParticleType<GatherSquareParticleOption> getType() {
        // Works only once the particle types have been registered, since it resolves the holder.
        return ModParticleTypes.GATHER_SQUARE.get();
    }
}
