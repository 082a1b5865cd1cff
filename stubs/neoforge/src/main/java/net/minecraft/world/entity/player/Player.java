// Stand-in for Minecraft's Player: an inventory, a container menu, creative/spectator flags and chat messages.
package net.minecraft.world.entity.player;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public abstract class Player extends LivingEntity {
    public static final EntityType<Player> TYPE = new EntityType<>((t, l) -> null, MobCategory.MISC, EntityDimensions.scalable(0.6F, 1.8F), false, 32, 2);
    private final String name;
    private final Inventory inventory = new Inventory(this);
    private final ItemCooldowns cooldowns = new ItemCooldowns();
    public final InventoryMenu inventoryMenu = new InventoryMenu(inventory);
    public AbstractContainerMenu containerMenu = inventoryMenu;
    private boolean creative;
    private boolean spectator;
    /** What the player was told, newest last (the stand-in has no chat window). */
    public final List<Component> messages = new ArrayList<>();

    protected Player(Level level, UUID id, String name) {
        super(TYPE, level);
        this.uuid = id;
        this.name = name;
    }

    public Inventory getInventory() { return inventory; }
    public ItemCooldowns getCooldowns() { return cooldowns; }

    @Override
    public void tick() {
        super.tick();
        cooldowns.tick();
    }
    public boolean isCreative() { return creative; }
    public void setCreative(boolean creative) { this.creative = creative; }
    @Override
    public boolean isSpectator() { return spectator; }
    public void setSpectator(boolean spectator) { this.spectator = spectator; }
    @Override
    public Component getName() { return Component.literal(name); }
    /**
     * actionBar is ignored and every message lands in the list, whereas Minecraft shows action-bar
     * messages above the hotbar.
     */
    public void displayClientMessage(Component message, boolean actionBar) { messages.add(message); }

    /**
     * includeThrowerName is ignored, and the item gets no pickup delay or throw motion.
     * Minecraft's Player.drop sets all of these.
     */
    public ItemEntity drop(ItemStack stack, boolean includeThrowerName) {
        if (stack.isEmpty()) return null;
        ItemEntity item = new ItemEntity(level, getX(), getEyeY() - 0.3, getZ(), stack);
        if (net.neoforged.neoforge.common.NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.event.entity.item.ItemTossEvent(item, this)).isCanceled()) return null;
        level.addFreshEntity(item);
        return item;
    }
}
