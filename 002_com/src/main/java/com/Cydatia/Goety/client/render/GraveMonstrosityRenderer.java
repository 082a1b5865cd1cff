/*
 * Draws the grave monstrosity servant through the standard mob pipeline with four layers added in
 * order: a glowing eyes-and-mouth texture, an animated fire overlay, a contained overlay shown
 * only while the entity has an inventory, and an emissive glow whose alpha comes from the entity.
 * After the model and its layers are drawn, a charge aura is rendered. The right hand's
 * interpolated world position is then written back onto the entity. Other code can therefore read
 * where the hand was on the last drawn frame.
 */
package com.Cydatia.Goety.client.render;

import com.Cydatia.Goety.Goety;
import com.Cydatia.Goety.client.render.model.GraveMonstrosityModel;
import com.Cydatia.Goety.common.entities.ally.undead.GraveMonstrosity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.EyesLayer;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FastColor;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector4f;

public class GraveMonstrosityRenderer<T extends GraveMonstrosity> extends MobRenderer<T, GraveMonstrosityModel<T>>{
    private static final ResourceLocation TEXTURES = Goety.location("textures/entity/servants/grave_monstrosity/grave_monstrosity.png");
    private static final ResourceLocation GLOW = Goety.location("textures/entity/servants/grave_monstrosity/grave_monstrosity_glow.png");

    public GraveMonstrosityRenderer(EntityRendererProvider.Context pContext) {
        super(pContext, new GraveMonstrosityModel<>(pContext.bakeLayer(ModModelLayer.GRAVE_MONSTROSITY)), 2.0F);
        this.addLayer(new GlowEyesAndMouthLayer<>(this));
        this.addLayer(new GMFireLayer<>(this));
        this.addLayer(new GMContainedLayer<>(this));
        // The glow alpha follows the entity's getGlow value while it is alive and drops to 0 as
        // soon as it is dead or dying, so the emissive texture vanishes during the death
        // animation.
        this.addLayer(new GMEmissiveLayer<>(this, GLOW, (entity, partialTicks, ageInTicks) -> !entity.isDeadOrDying() ? entity.getGlow : 0.0F));
    }

    @Override
    public void render(T pEntity, float pEntityYaw, float pPartialTicks, PoseStack pMatrixStack, MultiBufferSource pBuffer, int pPackedLight) {
        super.render(pEntity, pEntityYaw, pPartialTicks, pMatrixStack, pBuffer, pPackedLight);
        // The aura is drawn after super.render has popped its own model transforms, so it is
        // placed relative to the entity origin rather than the model's rotated frame.
        ChargeAuraRenderer.render(pEntity, pEntity.chargeAura, pPartialTicks, pMatrixStack, pBuffer);
        // This runs on every rendered frame, so the stored hand position only updates while the
        // entity is actually being rendered.
        captureRightHand(pEntity, pPartialTicks);
    }

    // Computes the world position of the model's right hand and stores it on the entity.
    private void captureRightHand(T entity, float partialTicks) {
        // A fresh stack keeps the result free of the camera translation. It repeats the body yaw
        // rotation, the (-1, -1, 1) flip and the 1.501 downward shift applied around the model, so
        // the model's hand transform lands in entity-relative space.
        PoseStack stack = new PoseStack();
        stack.mulPose(Axis.YP.rotationDegrees(180.0F - Mth.rotLerp(partialTicks, entity.yBodyRotO, entity.yBodyRot)));
        stack.scale(-1.0F, -1.0F, 1.0F);
        stack.translate(0.0F, -1.501F, 0.0F);
        this.getModel().translateToRightHand(stack);
        // Transforming the origin (w = 1) through the accumulated matrix gives the hand's offset
        // from the entity's feet in world axes. For example, an offset of (0.8, 2.1, 0.3) on an
        // entity at (10, 64, 5) puts the hand at (10.8, 66.1, 5.3).
        Vector4f localToWorld = stack.last().pose().transform(new Vector4f(0.0F, 0.0F, 0.0F, 1.0F));
        // The entity position is interpolated with the same partial tick as the body yaw, so the
        // stored point matches what was drawn this frame.
        entity.setRightHandPos(new Vec3(
                Mth.lerp(partialTicks, entity.xo, entity.getX()) + localToWorld.x(),
                Mth.lerp(partialTicks, entity.yo, entity.getY()) + localToWorld.y(),
                Mth.lerp(partialTicks, entity.zo, entity.getZ()) + localToWorld.z()));
    }

    @Override
    public ResourceLocation getTextureLocation(T pEntity) {
        return TEXTURES;
    }

    /**
     * Uses the eyes render type, which draws its texture at full brightness over the model
     * whatever the world light; render only delegates to the parent.
     */
    public static class GlowEyesAndMouthLayer<T extends GraveMonstrosity, M extends GraveMonstrosityModel<T>> extends EyesLayer<T, M> {
        private static final ResourceLocation EYES = Goety.location("textures/entity/servants/grave_monstrosity/grave_monstrosity_eyes.png");

        public GlowEyesAndMouthLayer(RenderLayerParent<T, M> pRenderer) {
            super(pRenderer);
        }

        @Override
        public void render(PoseStack pMatrixStack, MultiBufferSource pBuffer, int pPackedLight, T pLivingEntity, float pLimbSwing, float pLimbSwingAmount, float pPartialTicks, float pAgeInTicks, float pNetHeadYaw, float pHeadPitch) {
            super.render(pMatrixStack, pBuffer, pPackedLight, pLivingEntity, pLimbSwing, pLimbSwingAmount, pPartialTicks, pAgeInTicks, pNetHeadYaw, pHeadPitch);
        }

        @Override
        public RenderType renderType() {
            return RenderType.eyes(EYES);
        }
    }

    public static class GMFireLayer<T extends GraveMonstrosity, M extends GraveMonstrosityModel<T>> extends EyesLayer<T, M> {
        private static final RenderType RENDER_TYPE = ModRenderType.wraith(Goety.location("textures/entity/servants/grave_monstrosity/fire/0.png"));

        public GMFireLayer(RenderLayerParent<T, M> pRenderer) {
            super(pRenderer);
        }

        @Override
        public void render(PoseStack pMatrixStack, MultiBufferSource pBuffer, int pPackedLight, T pLivingEntity, float pLimbSwing, float pLimbSwingAmount, float pPartialTicks, float pAgeInTicks, float pNetHeadYaw, float pHeadPitch) {
            // Fire is hidden while the entity is invisible and once it is dead or dying. Render is
            // overridden without calling super, so this layer draws only the two passes below.
            if (!pLivingEntity.isInvisible() && !pLivingEntity.isDeadOrDying()){
                // Picks one of eight numbered fire frames from the world's game time, advancing
                // one frame per tick. For example, game time 1234 gives 1234 % 8 = 2 and loads
                // fire/2.png.
                ResourceLocation texture = Goety.location("textures/entity/servants/grave_monstrosity/fire/"+(pLivingEntity.level().getGameTime() % 8)+".png");
                // The first pass uses the model's own render type with a faint white tint at 0.15
                // alpha. The second pass redraws the same texture with the wraith type in opaque
                // white. Both passes use a fixed packed light value instead of pPackedLight.
                VertexConsumer vertexBuilder = pBuffer.getBuffer(this.getParentModel().renderType(texture));
                this.getParentModel().renderToBuffer(pMatrixStack, vertexBuilder, 15728640, OverlayTexture.NO_OVERLAY, FastColor.ARGB32.colorFromFloat(0.15F, 1.0F, 1.0F, 1.0F));
                VertexConsumer vertexConsumer = pBuffer.getBuffer(ModRenderType.wraith(texture));
                this.getParentModel().renderToBuffer(pMatrixStack, vertexConsumer, 15728640, OverlayTexture.NO_OVERLAY, -1);
            }
        }

        @Override
        public RenderType renderType() {
            return RENDER_TYPE;
        }
    }

    /**
     * The contained texture is drawn through the eyes render type only while hasInventory is true.
     */
    public static class GMContainedLayer<T extends GraveMonstrosity, M extends GraveMonstrosityModel<T>> extends EyesLayer<T, M> {
        private static final ResourceLocation EYES = Goety.location("textures/entity/servants/grave_monstrosity/grave_monstrosity_contained.png");

        public GMContainedLayer(RenderLayerParent<T, M> pRenderer) {
            super(pRenderer);
        }

        @Override
        public void render(PoseStack pMatrixStack, MultiBufferSource pBuffer, int pPackedLight, T pLivingEntity, float pLimbSwing, float pLimbSwingAmount, float pPartialTicks, float pAgeInTicks, float pNetHeadYaw, float pHeadPitch) {
            if (pLivingEntity.hasInventory){
                super.render(pMatrixStack, pBuffer, pPackedLight, pLivingEntity, pLimbSwing, pLimbSwingAmount, pPartialTicks, pAgeInTicks, pNetHeadYaw, pHeadPitch);
            }
        }

        @Override
        public RenderType renderType() {
            return RenderType.eyes(EYES);
        }
    }

    /**
     * Draws a texture with translucent emissive rendering at a per-frame alpha supplied by the
     * AlphaFunction. The tint is white, so the texture's own colours show through.
     */
    public static class GMEmissiveLayer<T extends GraveMonstrosity, M extends GraveMonstrosityModel<T>> extends RenderLayer<T, M> {
        private final ResourceLocation texture;
        private final AlphaFunction<T> alphaFunction;

        public GMEmissiveLayer(RenderLayerParent<T, M> pRenderer, ResourceLocation texture, AlphaFunction<T> alphaFunction) {
            super(pRenderer);
            this.texture = texture;
            this.alphaFunction = alphaFunction;
        }

        @Override
        public void render(PoseStack pMatrixStackIn, MultiBufferSource pBuffer, int pPackedLightIn, T pLivingEntity, float pLimbSwing, float pLimbSwingAmount, float pPartialTicks, float pAgeInTicks, float pNetHeadYaw, float pHeadPitch) {
            if (!pLivingEntity.isInvisible()) {
                VertexConsumer vertexConsumer = pBuffer.getBuffer(RenderType.entityTranslucentEmissive(this.texture));
                // getOverlayCoords with 0 extra whiteness keeps the normal hurt overlay, so the
                // glow tints along with the body when damaged. colorFromFloat takes alpha first,
                // so the function's result is the only channel that varies.
                this.getParentModel().renderToBuffer(pMatrixStackIn, vertexConsumer, pPackedLightIn,
                        LivingEntityRenderer.getOverlayCoords(pLivingEntity, 0.0F),
                        FastColor.ARGB32.colorFromFloat(this.alphaFunction.apply(pLivingEntity, pPartialTicks, pAgeInTicks), 1.0F, 1.0F, 1.0F));
            }
        }

        /**
         * A functional interface, so callers can pass a lambda that computes the glow alpha from
         * the entity state, partial tick and age.
         */
        public interface AlphaFunction<T extends GraveMonstrosity> {
            float apply(T entity, float partialTicks, float ageInTicks);
        }
    }
}
