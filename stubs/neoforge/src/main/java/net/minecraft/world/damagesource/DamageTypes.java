// Stand-in for Minecraft's DamageTypes: keys of the vanilla damage types the mod uses.
package net.minecraft.world.damagesource;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

import java.util.List;

public final class DamageTypes {
    public static final ResourceKey<DamageType> IN_FIRE = key("in_fire");
    public static final ResourceKey<DamageType> ON_FIRE = key("on_fire");
    public static final ResourceKey<DamageType> MAGIC = key("magic");
    public static final ResourceKey<DamageType> INDIRECT_MAGIC = key("indirect_magic");
    public static final ResourceKey<DamageType> MOB_ATTACK = key("mob_attack");
    public static final ResourceKey<DamageType> PLAYER_ATTACK = key("player_attack");
    public static final ResourceKey<DamageType> GENERIC = key("generic");
    public static final ResourceKey<DamageType> GENERIC_KILL = key("generic_kill");
    public static final ResourceKey<DamageType> FELL_OUT_OF_WORLD = key("out_of_world");
    /** The vanilla types a fresh world's damage type registry holds. */
    public static final List<ResourceKey<DamageType>> ALL = List.of(IN_FIRE, ON_FIRE, MAGIC, INDIRECT_MAGIC, MOB_ATTACK, PLAYER_ATTACK, GENERIC, GENERIC_KILL, FELL_OUT_OF_WORLD);

    private DamageTypes() {}

    private static ResourceKey<DamageType> key(String name) { return ResourceKey.create(Registries.DAMAGE_TYPE, ResourceLocation.withDefaultNamespace(name)); }

    /** Fills a world's damage type registry with the vanilla types. */
    public static void bootstrap(Registry<DamageType> registry) {
        for (ResourceKey<DamageType> k : ALL) registry.register(k, new DamageType(k.location().getPath()));
    }
}
