// Stand-in for Minecraft's Gui, the in-game HUD: draws the local player's hotbar, each slot's item decorations (no item models here).
package net.minecraft.client.gui;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.world.item.ItemStack;

public class Gui {
    private final Minecraft minecraft;

    public Gui(Minecraft minecraft) { this.minecraft = minecraft; }

    /** Draws the nine hotbar slots in a row, 20 pixels apart. */
    public void render(GuiGraphics graphics, DeltaTracker deltaTracker) {
        if (minecraft.player == null) return;
        for (int i = 0; i < 9; i++) {
            ItemStack stack = minecraft.player.getInventory().getItem(i);
            if (!stack.isEmpty()) graphics.renderItemDecorations(minecraft.font, stack, i * 20 + 2, 3);
        }
    }
}
