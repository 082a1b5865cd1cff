/*
 * Recolours the model draw inside class_997's method_23200 for Hollow entities. The HEAD inject
 * stores the entity in HollowRenderState, the redirect reads it back to pick a fixed grey or the
 * original colour, and the RETURN inject clears it. The redirect depends on that order, because
 * the entity reaches it only through the shared HollowRenderState and not as a parameter. All
 * three parts are optional (require = 0), so a missed target does not stop the game from loading.
 */
package io.github.zallenex.hexlove.mixin;

import io.github.zallenex.hexlove.bond.BondGate;
import io.github.zallenex.hexlove.client.HollowRenderState;

import net.minecraft.class_1309;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_583;
import net.minecraft.class_997;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Greys the slime's outer shell on a Hollow by recolouring the model's
 * render call; other entities keep the original colour.
 */
@Mixin(class_997.class)
public abstract class MixinHollowSlimeOuter {

    /** Holds the slime being rendered in HollowRenderState for the redirect below. */
    @Inject(method = "method_23200(Lnet/minecraft/class_4587;Lnet/minecraft/class_4597;ILnet/minecraft/class_1309;FFFFFF)V",
            at = @At("HEAD"), require = 0)
    private void hexlove$holdEntity(class_4587 pose, class_4597 buffers, int packedLight, class_1309 entity,
                                    float limbSwing, float limbSwingAmount, float partialTick, float ageInTicks,
                                    float netHeadYaw, float headPitch, CallbackInfo ci) {
        // Stored before any drawing so the redirect later in the same call can look the entity up.
        HollowRenderState.set(entity);
    }

    /** Releases the slime once its outer layer is drawn. */
    @Inject(method = "method_23200(Lnet/minecraft/class_4587;Lnet/minecraft/class_4597;ILnet/minecraft/class_1309;FFFFFF)V",
            at = @At("RETURN"), require = 0)
    private void hexlove$releaseEntity(class_4587 pose, class_4597 buffers, int packedLight, class_1309 entity,
                                       float limbSwing, float limbSwingAmount, float partialTick, float ageInTicks,
                                       float netHeadYaw, float headPitch, CallbackInfo ci) {
        // Clearing on return keeps a later, unrelated render call from reading this entity.
        HollowRenderState.clear();
    }

    /**
     * Replaces the model's method_2828 call site, so both branches must forward the call
     * themselves or the layer would not be drawn at all.
     */
    @Redirect(method = "method_23200(Lnet/minecraft/class_4587;Lnet/minecraft/class_4597;ILnet/minecraft/class_1309;FFFFFF)V",
            at = @At(value = "INVOKE",
                    target = "Lnet/minecraft/class_583;method_2828(Lnet/minecraft/class_4587;Lnet/minecraft/class_4588;IIFFFF)V"),
            require = 0)
    private void hexlove$tintOuter(class_583<?> model, class_4587 pose, class_4588 buffer,
                                   int packedLight, int packedOverlay,
                                   float r, float g, float b, float a) {
        class_1309 entity = HollowRenderState.get();
        // An empty state (null) takes the original-colour branch instead of failing.
        if (entity != null && BondGate.isHollow(entity)) {
            // Fixed grey 0.42, 0.40, 0.46 replaces the incoming r, g and b; alpha is passed
            // through so the layer keeps its transparency.
            model.method_2828(pose, buffer, packedLight, packedOverlay, 0.42f, 0.40f, 0.46f, a);
        } else {
            model.method_2828(pose, buffer, packedLight, packedOverlay, r, g, b, a);
        }
    }
}
