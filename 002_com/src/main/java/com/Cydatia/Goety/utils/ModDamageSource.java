/*
 * Declares five damage-type resource keys, each made by key from Goety.location of its name. A key
 * only names a type; the type itself is looked up in the damage-type registry wherever it is used.
 */
package com.Cydatia.Goety.utils;

import com.Cydatia.Goety.Goety;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.damagesource.DamageType;

/** The mod's damage types; each has its data/goety/damage_type file. */
public class ModDamageSource {
    public static final ResourceKey<DamageType> SOUL = key("soul");
    public static final ResourceKey<DamageType> INDIRECT_SOUL = key("indirect_soul");
    public static final ResourceKey<DamageType> FIRE_BREATH = key("fire_breath");
    public static final ResourceKey<DamageType> SHOCK = key("shock");
    public static final ResourceKey<DamageType> INDIRECT_SHOCK = key("indirect_shock");

    private static ResourceKey<DamageType> key(String name) {
        return ResourceKey.create(Registries.DAMAGE_TYPE, Goety.location(name));
    }
}
