package com.Cydatia.Goety.common.enchantments;

import com.Cydatia.Goety.Goety;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.enchantment.Enchantment;

/** The mod's enchantments, defined in data/goety/enchantment. */
public class ModEnchantments {
    /** Widens what a plinth watches over. */
    public static final ResourceKey<Enchantment> RADIUS = ResourceKey.create(Registries.ENCHANTMENT, Goety.location("radius"));
}
