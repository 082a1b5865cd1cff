/*
 * Replaces class_759's first-person hand rendering while the player is using a
 * CrystallizedAffectionItem or a LoveFlareItem. It pushes the pose stack, applies a time-based
 * pose, draws the bare arm through the method_3219 invoker, pops the stack and cancels the
 * original for that hand. Flares take their pose from FlarePoses. The crystallized item sways
 * along sine and cosine curves of the use time.
 */
package io.github.zallenex.hexlove.mixin;

import io.github.zallenex.hexlove.client.FlarePoses;
import io.github.zallenex.hexlove.item.CrystallizedAffectionItem;
import io.github.zallenex.hexlove.item.LoveFlareItem;

import net.minecraft.class_1268;
import net.minecraft.class_1306;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_742;
import net.minecraft.class_759;
import net.minecraft.class_7833;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_759.class)
public abstract class MixinFirstPersonRitual {

    /**
     * Invoker for class_759's own method_3219, so the arm is drawn by the renderer's existing
     * routine after the custom pose is applied.
     */
    @Invoker("method_3219")
    protected abstract void hexloveRenderPlayerArm(class_4587 poseStack, class_4597 buffer, int packed,
            float equippedProgress, float swingProgress, class_1306 arm);

    @Inject(method = "method_3228(Lnet/minecraft/class_742;FFLnet/minecraft/class_1268;FLnet/minecraft/class_1799;FLnet/minecraft/class_4587;Lnet/minecraft/class_4597;I)V",
            at = @At("HEAD"), cancellable = true)
    private void hexloveRenderRitualArm(class_742 player, float partialTicks, float pitch,
                                        class_1268 hand, float swingProgress, class_1799 item,
                                        float equippedProgress, class_4587 poseStack, class_4597 buffer,
                                        int packed, CallbackInfo ci) {
        // Runs only while method_6115() holds; otherwise the original renderer runs untouched.
        if (!player.method_6115()) return;
        class_1792 used = player.method_6030().method_7909();
        // The test uses the stack from method_6030(), not the item passed for this hand. Both
        // hands are therefore posed while either item is in use, and any other used item leaves
        // rendering to the original.
        if (!(used instanceof CrystallizedAffectionItem)
                && !(used instanceof LoveFlareItem)) return;

        // field_5808 takes method_6068() as the arm, and the other hand takes its method_5928()
        // counterpart.
        class_1306 arm = hand == class_1268.field_5808 ? player.method_6068()
                : player.method_6068().method_5928();
        // side mirrors the horizontal offset and two of the rotations: +1 for field_6183, -1
        // otherwise.
        float side = arm == class_1306.field_6183 ? 1.0F : -1.0F;
        // ticks is the use time in fractional ticks. For example, 10 ticks plus a 0.5 partial tick
        // gives 10.5, so oscillation is 10.5 × 0.52 = 5.46 radians. One full cycle takes about
        // 12.1 ticks (2π / 0.52).
        float ticks = player.method_6048() + partialTicks;
        float oscillation = ticks * 0.52F;

        // Pushing here and popping after the draw keeps the offsets and rotations local to this
        // arm.
        poseStack.method_22903();
        // FlarePoses receives the flare, the tick count, the side and whether this arm is the
        // method_6068() arm.
        if (used instanceof LoveFlareItem flare) {
            FlarePoses.INSTANCE.firstPerson(
                    flare.getFlare(), ticks, poseStack, side, arm == player.method_6068());
        } else {
            // Sway the arm in a looping cradle; the off arm runs half a cycle behind the main arm.
            if (arm != player.method_6068()) oscillation += (float) Math.PI;
            // At oscillation 0, the offset is (side × 0.13, -0.08, -0.12) and the three rotations
            // are -8°, side × 16° and side × 12°.
            poseStack.method_46416(side * (0.05F + (float) Math.cos(oscillation) * 0.08F),
                    -0.08F + (float) Math.sin(oscillation) * 0.07F, -0.12F);
            poseStack.method_22907(class_7833.field_40714.rotationDegrees(
                    -8.0F + (float) Math.sin(oscillation) * 12.0F));
            poseStack.method_22907(class_7833.field_40716.rotationDegrees(
                    side * ((float) Math.cos(oscillation) * 16.0F)));
            poseStack.method_22907(class_7833.field_40718.rotationDegrees(
                    side * (12.0F + (float) Math.sin(oscillation) * 22.0F)));
        }
        // The incoming swingProgress is replaced by 0, so it never affects the drawn arm.
        hexloveRenderPlayerArm(poseStack, buffer, packed, equippedProgress, 0.0F, arm);
        poseStack.method_22909();
        // Cancelling after the pop skips the original rendering for this hand only.
        ci.cancel();
    }
}
