/*
 * Covers how a wand binds to one focus item at a time: reserving from the inventory or a focus
 * bag, toggling, refusing a focus another wand holds, casting from the bound focus, and losing the
 * bond when the focus is dropped. A second test moves a focus stored inside a wand out and binds
 * it, then draws the client hotbar to check the dimming and cooldown overlays. Toggle and use take
 * no wand argument, so the tests put the intended wand in the main hand with hold first.
 */
package com.Cydatia.Goety.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.Cydatia.Goety.TestGame;
import com.Cydatia.Goety.client.Draws;
import com.Cydatia.Goety.common.items.ModItems;
import com.Cydatia.Goety.common.items.handler.FocusBagItemHandler;
import com.Cydatia.Goety.common.items.handler.SoulUsingItemHandler;
import com.Welnerio.Goety.common.entities.extra.ExtraServants;

import java.util.List;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

class FocusReservationTest {
    /**
     * A new stack each call, so first and second are separate focuses of the same definition.
     */
    private static ItemStack focus() {
        return new ItemStack(ExtraServants.focus(ExtraServants.definition("grave_guard")));
    }

    private static void hold(ServerPlayer player, ItemStack wand) {
        player.setItemSlot(EquipmentSlot.MAINHAND, wand);
    }

    @Test
    void aWandReservesOneFocusTogglesReleasesAndLosesItWhenTossed() {
        ServerPlayer player = TestGame.player(800, 64, 800);
        Inventory inventory = player.getInventory();
        ItemStack wand = new ItemStack(ModItems.WAND.get());
        ItemStack other = new ItemStack(ModItems.WAND.get());
        ItemStack first = focus();
        ItemStack bag = new ItemStack(ModItems.FOCUS_BAG.get());
        ItemStack second = focus();
        // Slots: wand at 0, other wand at 1, first at 2, the bag at 3 with second in its own slot
        // 1.
        inventory.setItem(0, wand);
        inventory.setItem(1, other);
        inventory.setItem(2, first);
        inventory.setItem(3, bag);
        FocusBagItemHandler.get(bag).setStackInSlot(1, second);
        hold(player, wand);

        // Toggle addresses a focus by source and index; inventory slot 2 is first.
        FocusReservation.toggle(player, FocusReservation.Source.INVENTORY, 2);
        assertTrue(FocusReservation.isReservedBy(first, wand));
        // resolve returns the very stack in slot 2.
        assertSame(first, FocusReservation.resolve(wand, player));
        FocusReservation.toggle(player, FocusReservation.Source.INVENTORY, 2);
        assertFalse(FocusReservation.isReserved(first), "toggled off again");

        FocusReservation.toggle(player, FocusReservation.Source.INVENTORY, 2);
        // Reserving second in the bag clears first, as a wand holds only one.
        FocusReservation.toggle(player, FocusReservation.Source.BAG, 1);
        assertFalse(FocusReservation.isReserved(first), "one focus a wand");
        assertTrue(FocusReservation.isReservedBy(FocusBagItemHandler.get(bag).getStackInSlot(1), wand));
        // The mark travels with a copy of the bag, so it lives in the bag's stored contents.
        assertTrue(FocusReservation.isReservedBy(FocusBagItemHandler.get(bag.copy()).getStackInSlot(1), wand), "a copied bag keeps its focus");
        assertTrue(FocusReservation.isInBag(player, wand));

        // The other wand may not take a focus the first still holds.
        hold(player, other);
        FocusReservation.toggle(player, FocusReservation.Source.BAG, 1);
        assertTrue(FocusReservation.isReservedBy(FocusBagItemHandler.get(bag).getStackInSlot(1), wand));
        // The refusal shows up as the player's latest message, matched on its key prefix.
        assertTrue(player.messages.get(player.messages.size() - 1).getString().startsWith("info.goety.focus.reserved_other"));

        // The wand casts what it holds: the focus's servant comes at the caster's side.
        hold(player, wand);
        wand.getItem().use(player.level(), player, InteractionHand.MAIN_HAND);
        assertEquals(1, player.level().getEntitiesOfClass(Mob.class, player.getBoundingBox().inflate(3)).size());

        ItemStack taken = FocusBagItemHandler.get(bag).getStackInSlot(1);
        // The bag slot is emptied before dropping so the focus leaves the player entirely.
        FocusBagItemHandler.get(bag).setStackInSlot(1, ItemStack.EMPTY);
        player.drop(taken, false);
        assertNull(FocusReservation.getReservedBy(taken), "a tossed focus is unbound");
        FocusReservation.releaseHeld(player);
        assertTrue(FocusReservation.findReservedFocus(player, wand).isEmpty());
    }

    @Test
    void aLegacyFocusMovesOutOfTheWandAndTheOverlayShowsWhatIsReserved() {
        ServerPlayer player = TestGame.player(820, 64, 800);
        ItemStack wand = new ItemStack(ModItems.WAND.get());
        ItemStack legacy = focus();
        player.getInventory().setItem(0, wand);
        hold(player, wand);
        SoulUsingItemHandler.get(wand).setStackInSlot(0, legacy);

        // Migration empties the wand's own slot 0 and binds the focus elsewhere, where
        // findReservedFocus then finds it.
        FocusReservation.migrateLegacyFocus(player, wand);
        assertTrue(SoulUsingItemHandler.get(wand).getStackInSlot(0).isEmpty());
        ItemStack moved = FocusReservation.findReservedFocus(player, wand);
        assertFalse(moved.isEmpty(), "the moved focus is bound to the wand");

        // Drawn in the client's hotbar, the focus is dimmed while its wand is carried, and the wand
        // shows the cooldown of the focus it displays (as the focus shows its own).
        LocalPlayer viewer = new LocalPlayer(TestGame.client(), player.getUUID(), "tester");
        for (int i = 0; i < 9; i++) {
            viewer.getInventory().setItem(i, player.getInventory().getItem(i));
        }
        // gui.render draws for Minecraft.player, so the viewer is set here and cleared before the
        // final assertion.
        Minecraft.getInstance().player = viewer;
        Draws dimmed = new Draws();
        Minecraft.getInstance().gui.render(new GuiGraphics(dimmed), DeltaTracker.of(0.0F));
        // With the wand carried and nothing displayed yet, the only type asked for is the dimming
        // overlay.
        assertEquals(List.of("gui_overlay"), dimmed.types);
        FocusReservation.updateDisplayFocus(wand, moved);
        // Setting the displayed focus and a 20-tick cooldown on its item adds two cooldown bars to
        // the dimming.
        viewer.getCooldowns().addCooldown(moved.getItem(), 20);
        Draws cooling = new Draws();
        Minecraft.getInstance().gui.render(new GuiGraphics(cooling), DeltaTracker.of(0.0F));
        Minecraft.getInstance().player = null;
        assertEquals(3, cooling.types.size(), "the wand's bar, the dimming and the focus's own bar");
    }
}
