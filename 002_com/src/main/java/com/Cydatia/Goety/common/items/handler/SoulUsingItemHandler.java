package com.Cydatia.Goety.common.items.handler;

import net.minecraft.core.NonNullList;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemContainerContents;

/** The one slot a wand once held its focus in, kept in the wand's stack, so it is saved and copied with it. */
public class SoulUsingItemHandler {
    private final ItemStack wand;
    private final NonNullList<ItemStack> focus = NonNullList.withSize(1, ItemStack.EMPTY);

    private SoulUsingItemHandler(ItemStack wand) {
        this.wand = wand;
        wand.getOrDefault(DataComponents.CONTAINER, ItemContainerContents.EMPTY).copyInto(this.focus);
    }

    public static SoulUsingItemHandler get(ItemStack wand) {
        return new SoulUsingItemHandler(wand);
    }

    public ItemStack getStackInSlot(int slot) {
        return this.focus.get(0);
    }

    public void setStackInSlot(int slot, ItemStack stack) {
        this.focus.set(0, stack);
        this.wand.set(DataComponents.CONTAINER, ItemContainerContents.fromItems(this.focus));
    }
}
