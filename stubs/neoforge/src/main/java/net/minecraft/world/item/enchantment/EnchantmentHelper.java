// Stand-in for Minecraft's EnchantmentHelper: the enchantment checks the mod calls.
package net.minecraft.world.item.enchantment;

import net.minecraft.world.entity.LivingEntity;

public final class EnchantmentHelper {
    private EnchantmentHelper() {}

    /** The 1.20.1 check; the stand-in's boots carry no enchantments. */
    public static boolean hasFrostWalker(LivingEntity entity) { return false; }
}
