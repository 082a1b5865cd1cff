/*
 * Renders the rogueguard skeleton servant with its baked model and a 0.5 shadow, switching between
 * two skins according to whether the entity reports itself hostile.
 */
package com.Cydatia.Goety.client.render;

import com.Cydatia.Goety.Goety;
import com.Cydatia.Goety.client.render.model.RogueguardModel;
import com.Cydatia.Goety.common.entities.ally.undead.skeleton.RogueguardServant;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;

public class RogueguardRenderer<T extends RogueguardServant> extends MobRenderer<T, RogueguardModel<T>> {
    protected static final ResourceLocation TEXTURE = Goety.location("textures/entity/servants/skeleton/rogueguard.png");
    protected static final ResourceLocation HOSTILE = Goety.location("textures/entity/servants/skeleton/rogueguard_hostile.png");

    public RogueguardRenderer(EntityRendererProvider.Context context) {
        super(context, new RogueguardModel<>(context.bakeLayer(ModModelLayer.ROGUEGUARD)), 0.5F);
    }

    @Override
    public ResourceLocation getTextureLocation(T entity) {
        // The texture is chosen on every frame, so the skin changes as soon as isHostile changes
        // on the client.
        if (entity.isHostile()){
            return HOSTILE;
        } else {
            return TEXTURE;
        }
    }
}
