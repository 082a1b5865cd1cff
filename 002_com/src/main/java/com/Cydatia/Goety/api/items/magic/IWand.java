package com.Cydatia.Goety.api.items.magic;

import com.Cydatia.Goety.utils.FocusReservation;

import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

/** Marks a wand, which casts the focus bound to it. */
public interface IWand {
    /** The focus the wand shows and casts, or null when none is bound. */
    @Nullable
    static ItemStack getFocus(ItemStack wand) {
        ItemStack focus = FocusReservation.getDisplayFocus(wand, ItemStack.EMPTY);
        return focus.isEmpty() ? null : focus;
    }
}
