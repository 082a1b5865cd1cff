/*
 * One item stands for every extra servant's spawn egg. definition reads the id tag inside the
 * stack's ENTITY_DATA and looks up a goety servant by its path. getColor tints the egg from that
 * definition, and useOn spawns the servant's entity type next to the clicked face.
 */
package com.Welnerio.Goety.common.entities.extra;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.context.UseOnContext;

import org.jetbrains.annotations.Nullable;

/**
 * The one spawn egg of every extra servant: the entity id in its ENTITY_DATA picks the servant,
 * and that servant's definition gives the egg's colours.
 */
public class ExtraServantSpawnEggItem extends Item {
    public ExtraServantSpawnEggItem(Item.Properties properties) {
        super(properties);
    }

    @Nullable
    public static ExtraServantDefinition definition(ItemStack stack) {
        CustomData data = stack.get(DataComponents.ENTITY_DATA);
        ResourceLocation id = data == null ? null : ResourceLocation.tryParse(data.copyTag().getString("id"));
        // Only goety ids count: goety:grave_guard looks up grave_guard. A missing tag, an id that
        // can't be parsed or another namespace gives null.
        return id != null && id.getNamespace().equals("goety") ? ExtraServants.definition(id.getPath()) : null;
    }

    /** Layer 0 takes the primary colour, layer 1 the secondary; an egg of no servant is grey. */
    public static int getColor(ItemStack stack, int tintIndex) {
        ExtraServantDefinition definition = definition(stack);
        int rgb = definition == null ? 0x7A7A7A : tintIndex == 0 ? definition.eggPrimary() : definition.eggSecondary();
        // Alpha is forced opaque, so a primary colour of 0x112233 becomes 0xFF112233.
        return 0xFF000000 | rgb;
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        ExtraServantDefinition definition = definition(context.getItemInHand());
        EntityType<?> type = definition != null ? ExtraServants.type(definition) : null;
        if (type == null) {
            // Returns FAIL on both sides when the egg names no known servant or the servant's type
            // is missing.
            return InteractionResult.FAIL;
        }
        if (context.getLevel() instanceof ServerLevel level) {
            // The entity goes in the block next to the clicked face, centred on x and z and
            // standing on that block's bottom.
            BlockPos pos = context.getClickedPos().relative(context.getClickedFace());
            Entity entity = type.create(level);
            if (entity != null) {
                entity.moveTo(pos.getX() + 0.5D, pos.getY(), pos.getZ() + 0.5D, context.getRotation(), 0.0F);
                level.addFreshEntity(entity);
                // One egg is used up only when an entity was actually created.
                context.getItemInHand().shrink(1);
            }
        }
        return InteractionResult.SUCCESS;
    }
}
