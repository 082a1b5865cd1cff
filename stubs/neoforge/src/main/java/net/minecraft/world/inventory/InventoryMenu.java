// Stand-in for Minecraft's InventoryMenu: the player's own menu and the block atlas's name.
package net.minecraft.world.inventory;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

public class InventoryMenu extends AbstractContainerMenu {
    public static final ResourceLocation BLOCK_ATLAS = ResourceLocation.withDefaultNamespace("textures/atlas/blocks.png");
    private final Inventory inventory;

    public InventoryMenu(Inventory inventory) { this.inventory = inventory; }
}
