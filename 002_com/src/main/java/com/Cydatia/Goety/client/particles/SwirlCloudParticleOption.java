/*
 * Carries the settings of a swirling cloud particle: its direction flag, owner entity id, size,
 * orbit radius, start time, speed, optional orbit offset and roll. The object never changes after
 * construction. Both codecs read and write the same eight fields in constructor order. Each codec
 * stores a null offset as Vec3.ZERO, so a decoded option always has a non-null offset even when
 * the original had none. getType links the option to the registered SWIRL_CLOUD particle type.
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
import org.jetbrains.annotations.Nullable;

/**
 * A cloud circling its owner entity: direction, owner id, size, orbit radius, start time, speed,
 * orbit centre (null or zero for the spawn point) and roll speed.
 */
public class SwirlCloudParticleOption implements ParticleOptions {
    /**
     * apply passes the decoded fields to the constructor by position, so this group's order must
     * match the constructor's parameter order.
     */
    public static final MapCodec<SwirlCloudParticleOption> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
            Codec.BOOL.fieldOf("reversed").forGetter(SwirlCloudParticleOption::isReversed),
            Codec.INT.fieldOf("owner").forGetter(SwirlCloudParticleOption::getOwnerId),
            Codec.FLOAT.fieldOf("size").forGetter(SwirlCloudParticleOption::getSize),
            Codec.DOUBLE.fieldOf("radius").forGetter(SwirlCloudParticleOption::getRadius),
            Codec.FLOAT.fieldOf("time").forGetter(SwirlCloudParticleOption::getTime),
            Codec.FLOAT.fieldOf("speed").forGetter(SwirlCloudParticleOption::getSpeed),
            Vec3.CODEC.fieldOf("offset").forGetter(o -> o.offset != null ? o.offset : Vec3.ZERO),
            Codec.FLOAT.fieldOf("roll").forGetter(SwirlCloudParticleOption::getRoll)
    ).apply(instance, SwirlCloudParticleOption::new));
    /**
     * The writer and reader must keep the same sequence: boolean, VarInt owner, float size, double
     * radius, float time, float speed, three doubles of offset, then float roll. Changing the
     * order on one side alone shifts every later field on the other side.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, SwirlCloudParticleOption> STREAM_CODEC = StreamCodec.of(
            (buf, o) -> {
                buf.writeBoolean(o.reversed);
                buf.writeVarInt(o.ownerId);
                buf.writeFloat(o.size);
                buf.writeDouble(o.radius);
                buf.writeFloat(o.time);
                buf.writeFloat(o.speed);
                // Writing zero for a null offset keeps every packet the same length. The reader
                // always builds a Vec3, so the receiver sees zero instead of null.
                Vec3 offset = o.offset != null ? o.offset : Vec3.ZERO;
                buf.writeDouble(offset.x);
                buf.writeDouble(offset.y);
                buf.writeDouble(offset.z);
                buf.writeFloat(o.roll);
            },
            buf -> new SwirlCloudParticleOption(buf.readBoolean(), buf.readVarInt(), buf.readFloat(), buf.readDouble(), buf.readFloat(), buf.readFloat(),
                    new Vec3(buf.readDouble(), buf.readDouble(), buf.readDouble()), buf.readFloat()));

    private final boolean reversed;
    private final int ownerId;
    private final float size;
    private final double radius;
    private final float time;
    private final float speed;
    /**
     * A null here can only come from calling the constructor directly; options decoded by either
     * codec always carry a vector.
     */
    @Nullable
    private final Vec3 offset;
    private final float roll;

    public SwirlCloudParticleOption(boolean reversed, int ownerId, float size, double radius, float time, float speed, @Nullable Vec3 offset, float roll) {
        this.reversed = reversed;
        this.ownerId = ownerId;
        this.size = size;
        this.radius = radius;
        this.time = time;
        this.speed = speed;
        this.offset = offset;
        this.roll = roll;
    }

    public boolean isReversed() {
        return this.reversed;
    }

    public int getOwnerId() {
        return this.ownerId;
    }

    public float getSize() {
        return this.size;
    }

    public double getRadius() {
        return this.radius;
    }

    public float getTime() {
        return this.time;
    }

    public float getSpeed() {
        return this.speed;
    }

    @Nullable
    public Vec3 getOffset() {
        return this.offset;
    }

    public float getRoll() {
        return this.roll;
    }

    @Override
    public @NotNull ParticleType<SwirlCloudParticleOption> getType() {
        return ModParticleTypes.SWIRL_CLOUD.get();
    }
}
