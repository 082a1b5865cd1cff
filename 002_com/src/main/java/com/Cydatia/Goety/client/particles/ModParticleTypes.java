/*
 * Declares all of the mod's particle types in one DeferredRegister under the goety namespace.
 * Goety hooks that register to the mod bus, and each holder resolves once registration has run.
 * Plain types come from simple(). MCDEffectOption and SoulLeaderCCParticleOption types come from
 * those classes' createType factories. Four option types get a ParticleType from type() with fixed
 * codecs. The option classes' getType methods call get() on these holders, so they depend on
 * registration having happened.
 */
package com.Cydatia.Goety.client.particles;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

import org.jetbrains.annotations.NotNull;

/** The mod's particle types. */
public class ModParticleTypes {
    /**
     * The literal namespace must match Goety.MOD_ID; each name below becomes an id such as
     * goety:soul_lava.
     */
    public static final DeferredRegister<ParticleType<?>> PARTICLE_TYPES = DeferredRegister.create(Registries.PARTICLE_TYPE, "goety");

    /**
     * Each of these carries no data beyond its type and is made by simple().
     */
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> BIG_SOUL_FIRE = simple("big_soul_fire");
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> NECRO_FIRE = simple("necro_fire");
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> END_FIRE = simple("end_fire");
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> CULT_SPELL = simple("cult_spell");
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> MUD_GAS = simple("mud_gas");
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> FLAMETHROWER = simple("flamethrower");
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> SMALL_FIRE_GROUND = simple("small_fire_ground");
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> MAGIC_RUNE = simple("magic_rune");
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> END_FIRE_SPARK = simple("end_fire_spark");
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> END_FLAME = simple("end_flame");
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> END_FLAME_UPSIDE_DOWN = simple("end_flame_upside_down");
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> END_ORB = simple("end_orb");
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> END_HALO = simple("end_halo");

    /**
     * The method reference is the supplier, so createType runs when the registry event fires, once
     * for each of these eight names.
     */
    public static final DeferredHolder<ParticleType<?>, ParticleType<MCDEffectOption>> SOUL_EMITTER = PARTICLE_TYPES.register("soul_emitter", MCDEffectOption::createType);
    public static final DeferredHolder<ParticleType<?>, ParticleType<MCDEffectOption>> SOUL_LEADER = PARTICLE_TYPES.register("soul_leader", MCDEffectOption::createType);
    public static final DeferredHolder<ParticleType<?>, ParticleType<MCDEffectOption>> SOUL_ORBIT = PARTICLE_TYPES.register("soul_orbit", MCDEffectOption::createType);
    public static final DeferredHolder<ParticleType<?>, ParticleType<MCDEffectOption>> SOUL_BURST = PARTICLE_TYPES.register("soul_burst", MCDEffectOption::createType);
    public static final DeferredHolder<ParticleType<?>, ParticleType<MCDEffectOption>> SOUL_STREAK = PARTICLE_TYPES.register("soul_streak", MCDEffectOption::createType);
    public static final DeferredHolder<ParticleType<?>, ParticleType<MCDEffectOption>> SOUL_SPARK = PARTICLE_TYPES.register("soul_spark", MCDEffectOption::createType);
    public static final DeferredHolder<ParticleType<?>, ParticleType<MCDEffectOption>> SOUL_FLASH = PARTICLE_TYPES.register("soul_flash", MCDEffectOption::createType);
    public static final DeferredHolder<ParticleType<?>, ParticleType<MCDEffectOption>> SOUL_DUST = PARTICLE_TYPES.register("soul_dust", MCDEffectOption::createType);
    public static final DeferredHolder<ParticleType<?>, ParticleType<SoulLeaderCCParticleOption>> SOUL_BURST_COLORED = PARTICLE_TYPES.register("soul_burst_colored", SoulLeaderCCParticleOption::createType);
    /**
     * Decoded EruptionParticleOptions always point back to this holder, whatever type the sender
     * held.
     */
    public static final DeferredHolder<ParticleType<?>, ParticleType<EruptionParticleOption>> SOUL_LAVA = PARTICLE_TYPES.register("soul_lava",
            () -> type(EruptionParticleOption.CODEC, EruptionParticleOption.STREAM_CODEC));

    /**
     * These four option classes return their holder from getType, and their codecs are handed in
     * here.
     */
    public static final DeferredHolder<ParticleType<?>, ParticleType<ColoredSpellSquareParticleOption>> COLORED_SPELL_SQUARE = PARTICLE_TYPES.register("colored_spell_square",
            () -> type(ColoredSpellSquareParticleOption.CODEC, ColoredSpellSquareParticleOption.STREAM_CODEC));
    public static final DeferredHolder<ParticleType<?>, ParticleType<GatherSquareParticleOption>> GATHER_SQUARE = PARTICLE_TYPES.register("gather_square",
            () -> type(GatherSquareParticleOption.CODEC, GatherSquareParticleOption.STREAM_CODEC));
    public static final DeferredHolder<ParticleType<?>, ParticleType<SwirlCloudParticleOption>> SWIRL_CLOUD = PARTICLE_TYPES.register("swirl_cloud",
            () -> type(SwirlCloudParticleOption.CODEC, SwirlCloudParticleOption.STREAM_CODEC));

    /**
     * Names must be unique within the register; registering the same name twice makes
     * DeferredRegister throw.
     */
    private static DeferredHolder<ParticleType<?>, SimpleParticleType> simple(String name) {
        // False leaves these particles under the client's usual particle limits.
        return PARTICLE_TYPES.register(name, () -> new SimpleParticleType(false));
    }

    /** A type whose options carry no type of their own, so both codecs are fixed. */
    private static <T extends ParticleOptions> ParticleType<T> type(MapCodec<T> codec, StreamCodec<? super RegistryFriendlyByteBuf, T> streamCodec) {
        // Vanilla ParticleType leaves both codec accessors abstract. This anonymous subclass
        // returns the captured codecs, and it is built inside the registration supplier, so no
        // instance exists before the registry event.
        return new ParticleType<T>(false) {
            @Override
            public @NotNull MapCodec<T> codec() {
                return codec;
            }

            @Override
            public @NotNull StreamCodec<? super RegistryFriendlyByteBuf, T> streamCodec() {
                return streamCodec;
            }
        };
    }
}
