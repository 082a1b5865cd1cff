// Stand-in for Minecraft's DamageSources: makes damage sources from a world's damage type registry.
package net.minecraft.world.damagesource;

import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

public class DamageSources {
    private final Registry<DamageType> types;

    public DamageSources(RegistryAccess registries) { types = registries.registryOrThrow(Registries.DAMAGE_TYPE); }

    public DamageSource source(ResourceKey<DamageType> key) { return new DamageSource(types.getHolderOrThrow(key)); }
    public DamageSource source(ResourceKey<DamageType> key, Entity entity) { return new DamageSource(types.getHolderOrThrow(key), entity); }
    public DamageSource source(ResourceKey<DamageType> key, Entity direct, Entity causing) { return new DamageSource(types.getHolderOrThrow(key), direct, causing); }
    /**
     * These build a new source on each call; Minecraft's DamageSources returns one cached instance
     * per fixed type.
     */
    public DamageSource generic() { return source(DamageTypes.GENERIC); }
    public DamageSource inFire() { return source(DamageTypes.IN_FIRE); }
    public DamageSource mobAttack(LivingEntity mob) { return source(DamageTypes.MOB_ATTACK, mob); }
}
