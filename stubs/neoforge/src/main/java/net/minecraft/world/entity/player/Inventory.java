// Stand-in for Minecraft's player Inventory: 36 main slots.
package net.minecraft.world.entity.player;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    public final NonNullList<ItemStack> items = NonNullList.withSize(36, ItemStack.EMPTY);
    public final Player player;

    public Inventory(Player player) { this.player = player; }

    public int getContainerSize() { return items.size(); }
    public ItemStack getItem(int slot) { return items.get(slot); }
    public void setItem(int slot, ItemStack stack) { items.set(slot, stack); }
    public void setChanged() {}
    public int getFreeSlot() {
        for (int i = 0; i < items.size(); i++) if (items.get(i).isEmpty()) return i;
        return -1;
    }
    /**
     * The whole stack goes to the first empty slot or nowhere. Minecraft's Inventory first merges
     * it into matching stacks that are not yet full.
     */
    public boolean add(ItemStack stack) {
        int slot = getFreeSlot();
        if (stack.isEmpty() || slot < 0) return false;
        items.set(slot, stack.copy());
        stack.setCount(0);
        return true;
    }
}
