// Stand-in for Minecraft's HierarchicalModel: a model with one root part that keyframe animations pose.
package net.minecraft.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import net.minecraft.client.animation.AnimationDefinition;
import net.minecraft.client.animation.KeyframeAnimations;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.AnimationState;
import net.minecraft.world.entity.Entity;
import org.joml.Vector3f;

import java.util.Optional;
import java.util.function.Function;

/**
 * A model with one root part, where rendering starts at the root and "root" or a child name finds
 * a part. Timed and walk animations go through KeyframeAnimations. They share one static vector
 * cache, so animation must run on a single thread.
 */
public abstract class HierarchicalModel<E extends Entity> extends EntityModel<E> {
    private static final Vector3f CACHE = new Vector3f();

    public HierarchicalModel() { this(RenderType::entityCutoutNoCull); }

    public HierarchicalModel(Function<ResourceLocation, RenderType> renderType) { super(renderType); }

    public abstract ModelPart root();

    @Override
    public void renderToBuffer(PoseStack poseStack, VertexConsumer buffer, int packedLight, int packedOverlay, int color) {
        root().render(poseStack, buffer, packedLight, packedOverlay, color);
    }

    public Optional<ModelPart> getAnyDescendantWithName(String name) {
        return name.equals("root") ? Optional.of(root()) : root().getAllParts().filter(p -> p.hasChild(name)).findFirst().map(p -> p.getChild(name));
    }

    protected void animate(AnimationState state, AnimationDefinition definition, float ageInTicks) { animate(state, definition, ageInTicks, 1.0F); }

    protected void animate(AnimationState state, AnimationDefinition definition, float ageInTicks, float speed) {
        state.updateTime(ageInTicks, speed);
        state.ifStarted(s -> KeyframeAnimations.animate(this, definition, s.getAccumulatedTime(), 1.0F, CACHE));
    }

    protected void animateWalk(AnimationDefinition definition, float limbSwing, float limbSwingAmount, float maxSpeed, float scale) {
        long ms = (long) (limbSwing * 50.0F * maxSpeed);
        float amount = Math.min(limbSwingAmount * scale, 1.0F);
        KeyframeAnimations.animate(this, definition, ms, amount, CACHE);
    }
}
