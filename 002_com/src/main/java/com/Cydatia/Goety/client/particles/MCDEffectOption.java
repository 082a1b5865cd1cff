/*
 * Carries the settings for a family of particles: a size, an integer life, three floats and a
 * flag, all bound to the ParticleType they belong to. Each consumer reads these values its own
 * way: SoulDustParticle uses them as size, lifetime and colour, while SoulEmitterParticle reads
 * life as an emitter index and a as a yaw. createType builds a ParticleType whose map codec and
 * stream codec produce options pointing back at that same type. writeToNetwork and the stream
 * codec's reader must stay in the same field order.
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

public class MCDEffectOption implements ParticleOptions {
   /**
    * The type is not serialized. The codec factories receive it and put it into every decoded
    * option.
    */
   private final ParticleType<MCDEffectOption> type;
   /** Billboard size in blocks. */
   public final float size;
   /** Lifetime in ticks. */
   public final int life;
   /** Tint red. */
   public final float a;
   /** Tint green. */
   public final float b;
   /** Tint blue. */
   public final float c;

   /**
    * Defaults to false through the six-argument constructor. SoulEmitterParticle passes it on to
    * the emitter tick.
    */
   public final boolean alternate;

   public MCDEffectOption(ParticleType<MCDEffectOption> type, float size, int life, float a, float b, float c, boolean alternate) {
      this.type = type;
      this.size = size;
      this.life = life;
      this.a = a;
      this.b = b;
      this.c = c;
      this.alternate = alternate;
   }

   public MCDEffectOption(ParticleType<MCDEffectOption> type, float size, int life, float a, float b, float c) {
      this(type, size, life, a, b, c, false);
   }

   /**
    * Every field, including alternate, is required by name, so map data that lacks any key fails
    * to decode.
    */
   public static MapCodec<MCDEffectOption> codec(ParticleType<MCDEffectOption> type) {
      return RecordCodecBuilder.mapCodec(
              instance -> instance.group(
                              Codec.FLOAT.fieldOf("size").forGetter(option -> option.size),
                              Codec.INT.fieldOf("life").forGetter(option -> option.life),
                              Codec.FLOAT.fieldOf("a").forGetter(option -> option.a),
                              Codec.FLOAT.fieldOf("b").forGetter(option -> option.b),
                              Codec.FLOAT.fieldOf("c").forGetter(option -> option.c),
                              Codec.BOOL.fieldOf("alternate").forGetter(option -> option.alternate)
                      )
                      .apply(
                              instance, (size, life, a, b, c, alternate) -> new MCDEffectOption(type, size, life, a, b, c, alternate)
                      )
      );
   }

   /**
    * Writing goes through writeToNetwork, and reading mirrors it: float, VarInt, three floats,
    * then boolean. A reordered or added field must change both sides.
    */
   public static StreamCodec<RegistryFriendlyByteBuf, MCDEffectOption> streamCodec(ParticleType<MCDEffectOption> type) {
      return StreamCodec.of(
              (buf, option) -> option.writeToNetwork(buf),
              buf -> new MCDEffectOption(
                      type,
                      buf.readFloat(),
                      buf.readVarInt(),
                      buf.readFloat(),
                      buf.readFloat(),
                      buf.readFloat(),
                      buf.readBoolean()
              )
      );
   }

   public static ParticleType<MCDEffectOption> createType() {
      return new ParticleType<MCDEffectOption>(true) {
         // Built with the anonymous type itself, so decoded options return this exact instance
         // from getType.
         private final MapCodec<MCDEffectOption> codec = MCDEffectOption.codec(this);
         private final StreamCodec<RegistryFriendlyByteBuf, MCDEffectOption> streamCodec = MCDEffectOption.streamCodec(this);

         @Override
         public @NotNull MapCodec<MCDEffectOption> codec() {
            return this.codec;
         }

         @Override
         public @NotNull StreamCodec<? super RegistryFriendlyByteBuf, MCDEffectOption> streamCodec() {
            return this.streamCodec;
         }
      };
   }

   @Override
   public @NotNull ParticleType<MCDEffectOption> getType() {
      return this.type;
   }

   /**
    * life goes out as a VarInt, so small lifetimes take fewer bytes than a fixed int.
    */
   public void writeToNetwork(FriendlyByteBuf buf) {
      buf.writeFloat(this.size);
      buf.writeVarInt(this.life);
      buf.writeFloat(this.a);
      buf.writeFloat(this.b);
      buf.writeFloat(this.c);
      buf.writeBoolean(this.alternate);
   }
}
