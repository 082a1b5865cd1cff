/*
 * A wand that, when used, looks up the focus reserved for it and casts that focus's spell on the
 * server. Anything that is not a magic focus, an empty stack included, makes the use pass.
 */
package com.Cydatia.Goety.common.items.magic;

import com.Cydatia.Goety.api.items.magic.IWand;
import com.Cydatia.Goety.utils.FocusReservation;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** A wand: used, it casts the spell of the focus reserved for it. */
public class WandItem extends Item implements IWand {
    public WandItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack wand = player.getItemInHand(hand);
        // The focus comes from the reservation helper, not from the wand's own stack.
        ItemStack focus = FocusReservation.resolve(wand, player);
        if (!(focus.getItem() instanceof MagicFocus magicFocus)) {
            // Passing lets the use fall through to other handlers, with no swing and no cast.
            return InteractionResultHolder.pass(wand);
        }
        if (level instanceof ServerLevel serverLevel) {
            // The spell runs only on the server; the client just reports success.
            magicFocus.getSpell().castSpell(serverLevel, player);
        }
        // Success on the client and consume on the server, so the hand swings once.
        return InteractionResultHolder.sidedSuccess(wand, level.isClientSide);
    }
}
