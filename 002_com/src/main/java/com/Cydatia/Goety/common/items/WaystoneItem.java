/*
 * An item that records a dimension and block position when used on a block and can read them back
 * later. Used on a living entity, it hands the stack, player and entity to the plinth hooks, which
 * decide whether and how the entity is bound.
 */
package com.Cydatia.Goety.common.items;

import com.Welnerio.Goety.common.blocks.entities.PlinthHooks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.context.UseOnContext;

import org.jetbrains.annotations.Nullable;

/**
 * A waystone remembers the block it was used on; used on an owned mob, it binds that mob to the
 * plinth there.
 */
public class WaystoneItem extends Item {
    public WaystoneItem(Item.Properties properties) {
        super(properties);
    }

    @Nullable
    public static GlobalPos getPosition(ItemStack stack) {
        // copyTag gives a copy, so reading a position never changes the stack.
        CompoundTag tag = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
        // A stack that was never used on a block has no Dimension key and so no position.
        if (!tag.contains("Dimension")) {
            return null;
        }
        // An id that does not parse gives null; a missing Pos key reads as 0, which unpacks to the
        // origin.
        ResourceLocation dimension = ResourceLocation.tryParse(tag.getString("Dimension"));
        return dimension == null ? null
                : GlobalPos.of(ResourceKey.create(Registries.DIMENSION, dimension), BlockPos.of(tag.getLong("Pos")));
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        // Runs on both sides, and each use overwrites any position stored before, keeping the
        // other custom data keys.
        CustomData.update(DataComponents.CUSTOM_DATA, context.getItemInHand(), tag -> {
            tag.putString("Dimension", context.getLevel().dimension().location().toString());
            tag.putLong("Pos", context.getClickedPos().asLong());
        });
        // Reports success whatever was clicked, so using it on any block records that block.
        return InteractionResult.SUCCESS;
    }

    @Override
    public InteractionResult interactLivingEntity(ItemStack stack, Player player, LivingEntity entity, InteractionHand hand) {
        // The result comes entirely from the plinth hooks.
        return PlinthHooks.tryBindToPlinth(stack, player, entity);
    }
}
