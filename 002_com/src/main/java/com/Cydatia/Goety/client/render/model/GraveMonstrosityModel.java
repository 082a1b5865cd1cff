/*
 * Defines the grave monstrosity's mesh and sets its pose each frame. createBodyLayer builds a
 * hierarchy textured on a 256 by 128 sheet: the head and both arms hang from the body, and the
 * legs hang from the root. The constructor finds those parts by the same names. setupAnim resets
 * every part, aims the head, swings the legs and arms in opposition, and replaces the right arm's
 * pitch while the entity reports a punch tick. translateToRightHand follows the same parent chain
 * to reach the fist.
 */
package com.Cydatia.Goety.client.render.model;

import com.Cydatia.Goety.common.entities.ally.undead.GraveMonstrosity;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.HierarchicalModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.util.Mth;

/**
 * The grave monstrosity: a hunched body on two legs, a head sunk between the shoulders and two
 * long arms. It swings its legs as it walks and raises its right arm into the mega punch.
 */
public class GraveMonstrosityModel<T extends GraveMonstrosity> extends HierarchicalModel<T> {
    private final ModelPart root;
    private final ModelPart body;
    private final ModelPart head;
    private final ModelPart rightArm;
    /**
     * The hand is kept only so translateToRightHand can reach its pivot; setupAnim never rotates
     * it.
     */
    private final ModelPart rightHand;
    private final ModelPart leftArm;
    private final ModelPart rightLeg;
    private final ModelPart leftLeg;

    public GraveMonstrosityModel(ModelPart root) {
        this.root = root;
        // These names must match createBodyLayer. ModelPart.getChild throws if a name is missing.
        this.body = root.getChild("body");
        this.head = this.body.getChild("head");
        this.rightArm = this.body.getChild("right_arm");
        this.rightHand = this.rightArm.getChild("right_hand");
        this.leftArm = this.body.getChild("left_arm");
        this.rightLeg = root.getChild("right_leg");
        this.leftLeg = root.getChild("left_leg");
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        // The body and the legs pivot at the same height, y = −4. The body box rises 36 units
        // above that point and the legs hang 28 below it, so they meet at the hips.
        PartDefinition body = root.addOrReplaceChild("body", CubeListBuilder.create().texOffs(0, 0).addBox(-16.0F, -36.0F, -10.0F, 32.0F, 36.0F, 20.0F), PartPose.offset(0.0F, -4.0F, 0.0F));
        body.addOrReplaceChild("head", CubeListBuilder.create().texOffs(0, 56).addBox(-8.0F, -12.0F, -10.0F, 16.0F, 14.0F, 14.0F), PartPose.offset(0.0F, -36.0F, -6.0F));
        // The arm pivots at the body's top corner and reaches 40 units down. The hand pivot sits
        // 36 units down the arm, at x −6, the middle of the arm box, which spans −12 to 0.
        PartDefinition rightArm = body.addOrReplaceChild("right_arm", CubeListBuilder.create().texOffs(104, 0).addBox(-12.0F, -4.0F, -6.0F, 12.0F, 40.0F, 12.0F), PartPose.offset(-16.0F, -32.0F, 0.0F));
        rightArm.addOrReplaceChild("right_hand", CubeListBuilder.create().texOffs(104, 52).addBox(-7.0F, 0.0F, -7.0F, 14.0F, 12.0F, 14.0F), PartPose.offset(-6.0F, 36.0F, 0.0F));
        body.addOrReplaceChild("left_arm", CubeListBuilder.create().texOffs(152, 0).addBox(0.0F, -4.0F, -6.0F, 12.0F, 40.0F, 12.0F), PartPose.offset(16.0F, -32.0F, 0.0F));
        root.addOrReplaceChild("right_leg", CubeListBuilder.create().texOffs(0, 84).addBox(-6.0F, 0.0F, -6.0F, 12.0F, 28.0F, 12.0F), PartPose.offset(-9.0F, -4.0F, 0.0F));
        root.addOrReplaceChild("left_leg", CubeListBuilder.create().texOffs(48, 84).addBox(-6.0F, 0.0F, -6.0F, 12.0F, 28.0F, 12.0F), PartPose.offset(9.0F, -4.0F, 0.0F));
        // The UVs set by the texOffs calls are laid out on a 256 by 128 sheet.
        return LayerDefinition.create(mesh, 256, 128);
    }

    @Override
    public ModelPart root() {
        return this.root;
    }

    @Override
    public void setupAnim(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        // Resetting first stops rotations from piling up across frames. It also restores the arm
        // after a punch ends.
        this.root().getAllParts().forEach(ModelPart::resetPose);
        this.head.yRot = netHeadYaw * Mth.DEG_TO_RAD;
        this.head.xRot = headPitch * Mth.DEG_TO_RAD;
        // At full limb swing the amplitude is 0.8 rad. For example, with limbSwing 0 and amount 1,
        // the right leg gets 0.8, the left leg −0.8, the left arm 0.4 and the right arm −0.4, so
        // each arm swings with the opposite leg.
        float swing = Mth.cos(limbSwing * 0.4F) * 0.8F * limbSwingAmount;
        this.rightLeg.xRot = swing;
        this.leftLeg.xRot = -swing;
        this.leftArm.xRot = swing * 0.5F;
        this.rightArm.xRot = -swing * 0.5F;
        // A negative tick means no punch is under way. Any tick of 0 or more replaces the walk
        // swing of the right arm.
        int punch = entity.punchTick();
        if (punch >= 0) {
            // Drawn back until the punch lands at its 11th tick, then thrust forward.
            this.rightArm.xRot = punch < 11 ? Mth.lerp(punch / 11.0F, 0.0F, 1.2F) : Mth.lerp(Math.min(1.0F, (punch - 11) / 4.0F), 1.2F, -1.6F);
        }
    }

    /** Moves the pose to the right hand's pivot, through the body and the arm. */
    public void translateToRightHand(PoseStack poseStack) {
        // The steps follow the parent chain root, body, arm, hand, and each one applies that
        // part's current rotation. Calling this after setupAnim therefore places the pose on the
        // animated fist.
        this.root.translateAndRotate(poseStack);
        this.body.translateAndRotate(poseStack);
        this.rightArm.translateAndRotate(poseStack);
        this.rightHand.translateAndRotate(poseStack);
    }
}
