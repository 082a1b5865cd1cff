/*
 * An item holding a single spell, which a wand reads through getSpell to cast it. The tooltip adds
 * its extra lines only while shift is held, and those lines come from addInformationAfterShift.
 */
package com.Cydatia.Goety.common.items.magic;

import com.Cydatia.Goety.api.items.magic.IFocus;
import com.Cydatia.Goety.api.magic.ISpell;

import java.util.List;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

/** A focus: one spell, cast through the wand it is bound to. */
public class MagicFocus extends Item implements IFocus {
    private final ISpell spell;

    public MagicFocus(ISpell spell) {
        // A focus always stacks to one.
        super(new Item.Properties().stacksTo(1));
        this.spell = spell;
    }

    public ISpell getSpell() {
        return this.spell;
    }

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        // Without shift held, nothing is added to the tooltip.
        if (Screen.hasShiftDown()) {
            this.addInformationAfterShift(tooltip);
        }
    }

    /** The lines shown while shift is held. */
    public void addInformationAfterShift(List<Component> tooltip) {
    }
}
