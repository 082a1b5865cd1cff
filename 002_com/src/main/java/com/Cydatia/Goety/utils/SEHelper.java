/*
 * Keeps a soul-energy object for each player in a weak map, created empty on first request, and
 * reads item cooldowns from the player's cooldown tracker. The energy object is two mutable lists,
 * one of ally UUIDs and one of ally type ids. Callers change them through the returned
 * collections.
 */
package com.Cydatia.Goety.utils;

import com.Cydatia.Goety.common.capabilities.soulenergy.ISoulEnergy;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/** Soul energy of each player, and the cooldowns of the items they cast with. */
public final class SEHelper {
    /**
     * Weak keys let an entry be dropped once its Player object is unreachable, so the lists last
     * only as long as that object.
     */
    private static final Map<Player, ISoulEnergy> ENERGY = new WeakHashMap<>();

    private SEHelper() {
    }

    public static ISoulEnergy getCapability(Player player) {
        return ENERGY.computeIfAbsent(player, key -> new SoulEnergy());
    }

    public static boolean isOnCooldown(Player player, ItemStack stack) {
        return player.getCooldowns().isOnCooldown(stack.getItem());
    }

    public static float getCooldownPercent(Player player, ItemStack stack) {
        // A partial tick of 0 reads the cooldown at the start of the tick; the result falls from
        // near 1 toward 0 and is 0 when the item has no cooldown.
        return player.getCooldowns().getCooldownPercent(stack.getItem(), 0.0F);
    }

    private static class SoulEnergy implements ISoulEnergy {
        private final List<UUID> allies = new ArrayList<>();
        private final List<ResourceLocation> allyTypes = new ArrayList<>();

        @Override
        public Collection<UUID> allyList() {
            return this.allies;
        }

        @Override
        public Collection<ResourceLocation> allyTypeList() {
            return this.allyTypes;
        }
    }
}
