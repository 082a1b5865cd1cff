/*
 * Scales the value from class_1657's method_7351 by NatureHooks.digSpeedMultiplier for this
 * player, after vanilla has computed it.
 */
package io.github.zallenex.hexlove.mixin;

import io.github.zallenex.hexlove.nature.NatureHooks;

import net.minecraft.class_1657;
import net.minecraft.class_2680;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Multiplies the player's computed destroy speed by the Nature's dig-speed
 * multiplier.
 */
@Mixin(class_1657.class)
public abstract class MixinNatureDestroySpeed {

    @Inject(method = "method_7351(Lnet/minecraft/class_2680;)F", at = @At("RETURN"), cancellable = true)
    private void hexlove$sereneDigSpeed(class_2680 state, CallbackInfoReturnable<Float> cir) {
        float mult = NatureHooks.digSpeedMultiplier((class_1657) (Object) this);
        // A multiplier of exactly 1 skips the write; otherwise e.g. vanilla 4.0 with 0.5 becomes
        // 2.0, and a multiplier of 0 makes the result 0.
        if (mult != 1f) cir.setReturnValue(cir.getReturnValue() * mult);
    }
}
