package com.Cydatia.Goety.common.items.handler;

import net.minecraft.core.NonNullList;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemContainerContents;

/**
 * The slots of a focus bag, kept in the bag's stack, so they are saved and copied with it. Slot 0
 * holds the bag's wand; the focuses lie in the slots after it. A changed focus is put back with
 * {@link #setStackInSlot}.
 */
public class FocusBagItemHandler {
    public static final int SLOTS = 11;
    private final ItemStack bag;
    private final NonNullList<ItemStack> stacks = NonNullList.withSize(SLOTS, ItemStack.EMPTY);

    private FocusBagItemHandler(ItemStack bag) {
        this.bag = bag;
        bag.getOrDefault(DataComponents.CONTAINER, ItemContainerContents.EMPTY).copyInto(this.stacks);
    }

    public static FocusBagItemHandler get(ItemStack bag) {
        return new FocusBagItemHandler(bag);
    }

    public int getSlots() {
        return this.stacks.size();
    }

    public ItemStack getStackInSlot(int slot) {
        return this.stacks.get(slot);
    }

    public void setStackInSlot(int slot, ItemStack stack) {
        this.stacks.set(slot, stack);
        this.bag.set(DataComponents.CONTAINER, ItemContainerContents.fromItems(this.stacks));
    }
}
