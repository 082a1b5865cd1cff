/*
 * Block entity for a plinth that holds one mob by UUID and carries enchantments, one of which sets
 * its working radius. On the server it counts ticks and hands itself to PlinthHooks every tenth
 * tick. PlinthHooks also wakes and detaches the occupant on release. The occupant is kept as a
 * UUID and looked up again on each call. A CHARGED block-state property is kept in step with
 * occupancy: clearing the occupant uncharges the block. Enchantments and the occupant are
 * persisted in the block entity's NBT.
 */
package com.Welnerio.Goety.common.blocks.entities;

import com.Cydatia.Goety.api.blocks.IEnchantedBlock;
import com.Cydatia.Goety.common.enchantments.ModEnchantments;
import com.Welnerio.Goety.common.blocks.PlinthBlock;

import it.unimi.dsi.fastutil.objects.Object2IntMap;
import it.unimi.dsi.fastutil.objects.Object2IntOpenHashMap;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

public class PlinthBlockEntity extends BlockEntity implements IEnchantedBlock {
    public static final int BASE_RADIUS = 4;
    /**
     * The radius grows linearly with the RADIUS enchantment level: level 0 gives 4 and level 2
     * gives 4 + 6 * 2 = 16.
     */
    public static final int RADIUS_PER_LEVEL = 6;

    private final Object2IntMap<Enchantment> enchantments = new Object2IntOpenHashMap<>();
    @Nullable
    private UUID occupant;
    private int tickCount;

    public PlinthBlockEntity(BlockPos pos, BlockState state) {
        super(WelnerioBlockEntities.PLINTH.get(), pos, state);
    }

    @Override
    public Object2IntMap<Enchantment> getEnchantments() {
        return this.enchantments;
    }

    public int getRadius() {
        return BASE_RADIUS + RADIUS_PER_LEVEL * this.getRadiusLevel();
    }

    /**
     * Scans the enchantment map for an entry whose registry key is RADIUS and returns that entry's
     * level. It returns 0 when the level is not yet attached, the map is empty, or no entry
     * matches.
     */
    public int getRadiusLevel() {
        if (this.level == null || this.enchantments.isEmpty()) {
            return 0;
        }
        Registry<Enchantment> registry = this.level.registryAccess().registryOrThrow(Registries.ENCHANTMENT);
        for (Object2IntMap.Entry<Enchantment> entry : this.enchantments.object2IntEntrySet()) {
            if (registry.getResourceKey(entry.getKey()).filter(ModEnchantments.RADIUS::equals).isPresent()) {
                return entry.getIntValue();
            }
        }
        return 0;
    }

    @Nullable
    public UUID getOccupant() {
        return occupant;
    }

    /**
     * Marks the entity dirty so the new UUID is saved. Only a null UUID touches the block state,
     * by clearing CHARGED; setting a mob leaves the charge to other callers.
     */
    public void setOccupant(@Nullable UUID uuid) {
        this.occupant = uuid;
        this.setChanged();
        if (uuid == null) {
            this.setCharged(false);
        }
    }

    public void setCharged(boolean charged) {
        this.updateCharged(charged);
    }

    /**
     * Resolves the UUID to a live Mob on each call. It returns null on the client, when the entity
     * is unloaded or gone, when it is not a Mob, or when it is dead.
     */
    @Nullable
    public Mob getOccupantMob() {
        if (this.occupant == null) {
            return null;
        }
        if (this.level instanceof ServerLevel serverLevel
                && serverLevel.getEntity(this.occupant) instanceof Mob mob && mob.isAlive()) {
            return mob;
        }
        return null;
    }

    /**
     * Centre of the block in X and Z, one eighth of a block above its base.
     */
    public Vec3 restPosition() {
        return new Vec3(this.worldPosition.getX() + 0.5, this.worldPosition.getY() + 0.125, this.worldPosition.getZ() + 0.5);
    }

    /**
     * Writes the block only when the state has CHARGED and its value actually changes, so repeated
     * calls cause no extra block updates. UPDATE_ALL notifies neighbours and clients.
     */
    private void updateCharged(boolean charged) {
        if (this.level == null) {
            return;
        }
        BlockState state = this.getBlockState();
        if (state.hasProperty(PlinthBlock.CHARGED) && state.getValue(PlinthBlock.CHARGED) != charged) {
            this.level.setBlock(this.worldPosition, state.setValue(PlinthBlock.CHARGED, charged), Block.UPDATE_ALL);
        }
    }

    public void tick() {
        if (!(this.level instanceof ServerLevel serverLevel)) {
            return;
        }

        ++this.tickCount;
        // Hooks run every 10 ticks, and the flag is true on every other run. For example,
        // tickCount 10 passes false and tickCount 20 passes true.
        if (this.tickCount % 10 != 0) {
            return;
        }
        PlinthHooks.tickPlinth(serverLevel, this, this.tickCount % 20 == 0);
    }

    /**
     * Lets the live occupant go, waking it and clearing its plinth link, then forgets the UUID.
     * This path neither marks the entity dirty nor changes CHARGED.
     */
    public void release() {
        if (this.level instanceof ServerLevel) {
            var mob = this.getOccupantMob();
            if (mob != null) {
                PlinthHooks.wake(mob, null);
                PlinthHooks.clearPlinth(mob);
            }
        }
        this.occupant = null;
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        // Enchantments are saved against the plinth block's item form.
        this.saveEnchants(tag, this.getBlockState().getBlock().asItem());
        if (this.occupant != null) {
            tag.put("Occupant", NbtUtils.createUUID(this.occupant));
        }
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        this.loadEnchants(tag);
        // A tag without an Occupant UUID loads as empty rather than keeping the previous occupant.
        this.occupant = tag.hasUUID("Occupant") ? tag.getUUID("Occupant") : null;
    }
}
