/*
 * Cancels the item renderer's method_23177 at its head for an entity on which method_6115 holds,
 * but only when the stack's item is a CrystallizedAffectionItem or a LoveFlareItem whose flare
 * levitates, and only for four class_811 contexts. Any other item, entity state or context falls
 * through to the normal draw.
 */
package io.github.zallenex.hexlove.mixin;

import io.github.zallenex.hexlove.item.CrystallizedAffectionItem;
import io.github.zallenex.hexlove.item.LoveFlareItem;

import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_811;
import net.minecraft.class_918;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Suppresses the held-item render for Crystallized Affection and levitating
 * Love flares while they are being used, in the first- and third-person hand
 * transforms only.
 */
@Mixin(class_918.class)
public abstract class MixinHideHeldOpeningHeart {

    @Inject(
            method = "method_23177(Lnet/minecraft/class_1309;Lnet/minecraft/class_1799;Lnet/minecraft/class_811;ZLnet/minecraft/class_4587;Lnet/minecraft/class_4597;Lnet/minecraft/class_1937;III)V",
            at = @At("HEAD"), cancellable = true)
    private void hexloveHideHeldHeart(class_1309 entity, class_1799 stack, class_811 context,
                                      boolean leftHand, class_4587 poseStack, class_4597 buffer,
                                      class_1937 level, int light, int overlay, int seed, CallbackInfo ci) {
        // A null entity returns before the stack is inspected, so the item checks never run
        // without an entity.
        if (entity == null || !entity.method_6115()) return;
        // Only flares that levitate are hidden.
        boolean hidden = stack.method_7909() instanceof CrystallizedAffectionItem
                || (stack.method_7909() instanceof LoveFlareItem flare && flare.getFlare().getLevitates());
        if (!hidden) return;
        // Only these four class_811 constants cancel; every other context still draws the stack.
        if (context == class_811.field_4323 || context == class_811.field_4320
                || context == class_811.field_4321 || context == class_811.field_4322) {
            // Cancelling at HEAD skips the whole render call for this stack in that context.
            ci.cancel();
        }
    }
}
