/*
 * Builds the rogueguard's skeleton mesh and poses it with keyframe animations. createBodyLayer
 * places the head, both arms, an item anchor and a shield under the body, inside an empty
 * upper_body group; the legs sit directly under the root. The constructor keeps only the root and
 * the head. setupAnim resets all parts, plays the idle animation from the entity's animation
 * state, blends in the walk cycle by limb swing, and then adds the look direction to the head on
 * top of the animated rotation.
 */
package com.Cydatia.Goety.client.render.model;

import com.Cydatia.Goety.client.render.animation.RogueguardAnimations;
import com.Cydatia.Goety.common.entities.ally.undead.skeleton.RogueguardServant;

import net.minecraft.client.model.HierarchicalModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.util.Mth;

/**
 * The rogueguard: a skeleton with a shield on its left arm and a weapon in its right hand, moved
 * by {@link RogueguardAnimations}: idling while it stands, walking as it moves.
 */
public class RogueguardModel<T extends RogueguardServant> extends HierarchicalModel<T> {
    private final ModelPart root;
    private final ModelPart head;

    public RogueguardModel(ModelPart root) {
        this.root = root;
        // This path must match the nesting in createBodyLayer; renaming a part there breaks the
        // lookup.
        this.head = root.getChild("upper_body").getChild("body").getChild("head");
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        // upper_body has no boxes of its own and pivots at hip height. Moving it carries the body,
        // head and arms together, while the legs, which are children of the root, stay put.
        PartDefinition upper = root.addOrReplaceChild("upper_body", CubeListBuilder.create(), PartPose.offset(0.0F, 12.0F, 0.0F));
        PartDefinition body = upper.addOrReplaceChild("body", CubeListBuilder.create().texOffs(16, 16).addBox(-4.0F, -12.0F, -2.0F, 8.0F, 12.0F, 4.0F), PartPose.ZERO);
        body.addOrReplaceChild("head", CubeListBuilder.create().texOffs(0, 0).addBox(-4.0F, -8.0F, -4.0F, 8.0F, 8.0F, 8.0F), PartPose.offset(0.0F, -12.0F, 0.0F));
        PartDefinition rightArm = body.addOrReplaceChild("right_arm", CubeListBuilder.create().texOffs(40, 16).addBox(-1.0F, -2.0F, -1.0F, 2.0F, 12.0F, 2.0F), PartPose.offset(-5.0F, -10.0F, 0.0F));
        // An empty anchor 9 units down the 12-unit arm, near the hand, where a held item can be
        // placed.
        rightArm.addOrReplaceChild("right_item", CubeListBuilder.create(), PartPose.offset(0.0F, 9.0F, 0.0F));
        PartDefinition leftArm = body.addOrReplaceChild("left_arm", CubeListBuilder.create().texOffs(40, 16).mirror().addBox(-1.0F, -2.0F, -1.0F, 2.0F, 12.0F, 2.0F), PartPose.offset(5.0F, -10.0F, 0.0F));
        // The shield box spans x 1 to 2, just outside the arm box at −1 to 1. It is 14 tall and 12
        // wide.
        leftArm.addOrReplaceChild("shield", CubeListBuilder.create().texOffs(0, 32).addBox(1.0F, -2.0F, -6.0F, 1.0F, 14.0F, 12.0F), PartPose.ZERO);
        root.addOrReplaceChild("right_leg", CubeListBuilder.create().texOffs(0, 16).addBox(-1.0F, 0.0F, -1.0F, 2.0F, 12.0F, 2.0F), PartPose.offset(-2.0F, 12.0F, 0.0F));
        root.addOrReplaceChild("left_leg", CubeListBuilder.create().texOffs(0, 16).mirror().addBox(-1.0F, 0.0F, -1.0F, 2.0F, 12.0F, 2.0F), PartPose.offset(2.0F, 12.0F, 0.0F));
        return LayerDefinition.create(mesh, 64, 64);
    }

    @Override
    public ModelPart root() {
        return this.root;
    }

    @Override
    public void setupAnim(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        // The keyframe helpers add offsets to each part's current pose, so every part is reset
        // first to stop offsets from piling up across frames.
        this.root().getAllParts().forEach(ModelPart::resetPose);
        this.animate(entity.idleAnimationState, RogueguardAnimations.IDLE, ageInTicks);
        // The walk's strength is limbSwingAmount × 2.5, capped at 1. An amount of 0.2 gives half
        // strength, and 0.4 or more gives the full walk.
        this.animateWalk(RogueguardAnimations.WALK, limbSwing, limbSwingAmount, 2.0F, 2.5F);
        // The look rotation is added, so the head turns on top of whatever idle or walk motion the
        // animations gave it.
        this.head.yRot += netHeadYaw * Mth.DEG_TO_RAD;
        this.head.xRot += headPitch * Mth.DEG_TO_RAD;
    }
}
