/*
 * Gives a block a mutable enchantment-to-level map and two default methods that move it through
 * NBT. saveEnchants writes one {id, lvl} compound per enchantment into an "Enchantments" list, and
 * loadEnchants clears the map and reads that list back. Both look the enchantment registry up
 * through the running server. With no server, saving writes nothing and loading leaves the map
 * empty.
 */
package com.Cydatia.Goety.api.blocks;

import it.unimi.dsi.fastutil.objects.Object2IntMap;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.enchantment.Enchantment;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

/**
 * A block that keeps the enchantments of the item it was placed from. They are saved by id, so
 * they are only read and written where a server holds the enchantment registry.
 */
public interface IEnchantedBlock {
    /**
     * loadEnchants clears and refills this map through separate calls, so it must be mutable and
     * the same instance on every call.
     */
    Object2IntMap<Enchantment> getEnchantments();

    /** Saves the enchantments, as the item the block drops would carry them. */
    default void saveEnchants(CompoundTag tag, Item item) {
        Registry<Enchantment> registry = enchantmentRegistry();
        // With no server or no enchantments the tag gets no "Enchantments" key at all; on load a
        // missing key reads as an empty list.
        if (registry == null || this.getEnchantments().isEmpty()) {
            return;
        }
        ListTag list = new ListTag();
        for (Object2IntMap.Entry<Enchantment> entry : this.getEnchantments().object2IntEntrySet()) {
            // An enchantment with no key in the registry is left out of the saved list.
            ResourceLocation id = registry.getKey(entry.getKey());
            if (id != null) {
                CompoundTag enchantment = new CompoundTag();
                enchantment.putString("id", id.toString());
                // E.g. sharpness at level 3 saves as {id:"minecraft:sharpness", lvl:3}.
                enchantment.putInt("lvl", entry.getIntValue());
                list.add(enchantment);
            }
        }
        tag.put("Enchantments", list);
    }

    default void loadEnchants(CompoundTag tag) {
        Registry<Enchantment> registry = enchantmentRegistry();
        // Cleared before the registry check, so a load without a server empties the map instead of
        // keeping old entries.
        this.getEnchantments().clear();
        if (registry == null) {
            return;
        }
        // Asking for compound elements means a list of any other element type reads as empty.
        ListTag list = tag.getList("Enchantments", Tag.TAG_COMPOUND);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag enchantment = list.getCompound(i);
            ResourceLocation id = ResourceLocation.tryParse(enchantment.getString("id"));
            // A malformed id (tryParse gives null) or an id the registry lacks is skipped. A
            // duplicate id overwrites the earlier level, and a missing "lvl" reads as 0.
            Enchantment value = id != null ? registry.get(id) : null;
            if (value != null) {
                this.getEnchantments().put(value, enchantment.getInt("lvl"));
            }
        }
    }

    private static Registry<Enchantment> enchantmentRegistry() {
        var server = ServerLifecycleHooks.getCurrentServer();
        // registryOrThrow throws if the server lacks the enchantment registry.
        return server == null ? null : server.registryAccess().registryOrThrow(Registries.ENCHANTMENT);
    }
}
