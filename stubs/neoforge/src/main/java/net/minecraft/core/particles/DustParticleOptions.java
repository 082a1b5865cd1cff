// Stand-in for Minecraft's DustParticleOptions: a coloured dust of a given scale.
package net.minecraft.core.particles;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import org.joml.Vector3f;

public class DustParticleOptions implements ParticleOptions {
    /**
     * This codec reads and writes separate r, g and b fields. Minecraft's codec stores one color
     * vector field and clamps scale to a range, which this stub never checks.
     */
    public static final MapCodec<DustParticleOptions> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
            Codec.FLOAT.fieldOf("r").forGetter((DustParticleOptions o) -> o.color.x),
            Codec.FLOAT.fieldOf("g").forGetter((DustParticleOptions o) -> o.color.y),
            Codec.FLOAT.fieldOf("b").forGetter((DustParticleOptions o) -> o.color.z),
            Codec.FLOAT.fieldOf("scale").forGetter((DustParticleOptions o) -> o.scale)
    ).apply(i, (r, g, b, s) -> new DustParticleOptions(new Vector3f(r, g, b), s)));
    public static final StreamCodec<RegistryFriendlyByteBuf, DustParticleOptions> STREAM_CODEC = StreamCodec.of(
            (buf, o) -> buf.writeFloat(o.color.x).writeFloat(o.color.y).writeFloat(o.color.z).writeFloat(o.scale),
            buf -> new DustParticleOptions(new Vector3f(buf.readFloat(), buf.readFloat(), buf.readFloat()), buf.readFloat()));
    private final Vector3f color;
    private final float scale;

    public DustParticleOptions(Vector3f color, float scale) { this.color = color; this.scale = scale; }

    public ParticleType<DustParticleOptions> getType() { return ParticleTypes.DUST; }
}
