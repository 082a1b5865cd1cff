package com.Cydatia.Goety.common.items.handler;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;

/**
 * The slots of a focus bag, kept with the bag's stack. Slot 0 holds the bag's wand; the focuses
 * lie in the slots after it.
 */
public class FocusBagItemHandler {
    public static final int SLOTS = 11;
    private static final Map<ItemStack, FocusBagItemHandler> HANDLERS = new WeakHashMap<>();
    private final NonNullList<ItemStack> stacks = NonNullList.withSize(SLOTS, ItemStack.EMPTY);

    public static FocusBagItemHandler get(ItemStack bag) {
        return HANDLERS.computeIfAbsent(bag, stack -> new FocusBagItemHandler());
    }

    public int getSlots() {
        return this.stacks.size();
    }

    public ItemStack getStackInSlot(int slot) {
        return this.stacks.get(slot);
    }

    public void setStackInSlot(int slot, ItemStack stack) {
        this.stacks.set(slot, stack);
    }
}
