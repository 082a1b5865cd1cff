/*
 * Renders an extra servant by setting a flag on it, asking the dispatcher again for its renderer,
 * handing the call over, and then clearing the flag. The texture comes from ExtraServants, with
 * the block atlas as the fallback when none is found.
 */
package com.Welnerio.Goety.client.render;

import com.Welnerio.Goety.common.entities.extra.ExtraServant;
import com.Welnerio.Goety.common.entities.extra.ExtraServants;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.inventory.InventoryMenu;

/**
 * Draws an extra servant as the mob it is built upon: while it is drawn, the servant reports its
 * parent's type, so the parent's own renderer takes it.
 */
public class ExtraServantRenderer extends EntityRenderer<Mob> {
    public ExtraServantRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public void render(Mob entity, float yaw, float partialTicks, PoseStack poseStack, MultiBufferSource buffer, int light) {
        if (!(entity instanceof ExtraServant servant)) {
            return;
        }
        // The flag must be set before getRenderer so that the lookup resolves to the parent's
        // renderer. The finally clears it even if the parent throws; otherwise the servant would
        // keep reporting the parent's type.
        servant.goety$setRenderingAsParent(true);
        try {
            EntityRenderer<? super Mob> parent = Minecraft.getInstance().getEntityRenderDispatcher().getRenderer(entity);
            // If the lookup still returns this renderer, calling it would recurse without end, so
            // nothing is drawn.
            if (parent != this) {
                parent.render(entity, yaw, partialTicks, poseStack, buffer, light);
            }
        } finally {
            servant.goety$setRenderingAsParent(false);
        }
    }

    @Override
    public ResourceLocation getTextureLocation(Mob entity) {
        ResourceLocation texture = ExtraServants.texture(entity);
        return texture != null ? texture : InventoryMenu.BLOCK_ATLAS;
    }
}
