// Stand-in for Minecraft's ItemEnchantments: the enchantments on an item stack, with their levels.
package net.minecraft.world.item.enchantment;

import it.unimi.dsi.fastutil.objects.Object2IntMap;
import it.unimi.dsi.fastutil.objects.Object2IntOpenHashMap;
import net.minecraft.core.Holder;

import java.util.Set;

public final class ItemEnchantments {
    public static final ItemEnchantments EMPTY = new ItemEnchantments(new Object2IntOpenHashMap<>());
    private final Object2IntOpenHashMap<Holder<Enchantment>> levels;

    private ItemEnchantments(Object2IntOpenHashMap<Holder<Enchantment>> levels) { this.levels = levels; }

    public int getLevel(Holder<Enchantment> enchantment) { return levels.getInt(enchantment); }
    public Set<Object2IntMap.Entry<Holder<Enchantment>>> entrySet() { return levels.object2IntEntrySet(); }
    public boolean isEmpty() { return levels.isEmpty(); }

    public static class Mutable {
        private final Object2IntOpenHashMap<Holder<Enchantment>> levels;

        public Mutable(ItemEnchantments from) { levels = new Object2IntOpenHashMap<>(from.levels); }

        /** A level of 0 or less takes the enchantment off. */
        public void set(Holder<Enchantment> enchantment, int level) {
            // Levels above 255 are kept as given here; Minecraft caps them at 255.
            if (level <= 0) levels.removeInt(enchantment);
            else levels.put(enchantment, level);
        }

        public ItemEnchantments toImmutable() { return new ItemEnchantments(new Object2IntOpenHashMap<>(levels)); }
    }
}
