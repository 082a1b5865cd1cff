package com.Cydatia.Goety.utils;

import com.Cydatia.Goety.api.items.magic.IWand;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public final class WandUtil {
    private WandUtil() {
    }

    /** The wand in the player's main hand, else in the off hand, else an empty stack. */
    public static ItemStack findWand(Player player) {
        if (player.getMainHandItem().getItem() instanceof IWand) {
            return player.getMainHandItem();
        }
        return player.getOffhandItem().getItem() instanceof IWand ? player.getOffhandItem() : ItemStack.EMPTY;
    }
}
