package com.Cydatia.Goety.common.items.handler;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.world.item.ItemStack;

/** The one slot a wand once held its focus in, kept with the wand's stack. */
public class SoulUsingItemHandler {
    private static final Map<ItemStack, SoulUsingItemHandler> HANDLERS = new WeakHashMap<>();
    private ItemStack focus = ItemStack.EMPTY;

    public static SoulUsingItemHandler get(ItemStack wand) {
        return HANDLERS.computeIfAbsent(wand, stack -> new SoulUsingItemHandler());
    }

    public ItemStack getStackInSlot(int slot) {
        return this.focus;
    }

    public void setStackInSlot(int slot, ItemStack stack) {
        this.focus = stack;
    }
}
