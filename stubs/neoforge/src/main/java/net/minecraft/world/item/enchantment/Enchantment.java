// Stand-in for Minecraft's Enchantment: a data-driven enchantment with its description and max level.
package net.minecraft.world.item.enchantment;

import net.minecraft.network.chat.Component;

public record Enchantment(Component description, int maxLevel) {
}
