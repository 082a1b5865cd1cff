package com.Cydatia.Goety.utils;

import com.Cydatia.Goety.common.items.ModItems;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public final class TotemFinder {
    private TotemFinder() {
    }

    /** The first focus bag in the player's inventory, or an empty stack. */
    public static ItemStack findBag(Player player) {
        for (ItemStack stack : player.getInventory().items) {
            if (stack.is(ModItems.FOCUS_BAG.get())) {
                return stack;
            }
        }
        return ItemStack.EMPTY;
    }
}
