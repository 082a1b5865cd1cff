/*
 * Makes mobs that BondGate reports as Hollow yield no experience by answering 0 from class_1308's
 * method_6110; all other mobs run the original computation.
 */
package io.github.zallenex.hexlove.mixin;

import io.github.zallenex.hexlove.bond.BondGate;

import net.minecraft.class_1308;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Hollow mobs give no experience: their experience getter returns 0.
 */
@Mixin(class_1308.class)
public abstract class MixinHollowExperience {

    @Inject(method = "method_6110()I", at = @At("HEAD"), cancellable = true)
    private void hexlove$noXpFromHollow(CallbackInfoReturnable<Integer> cir) {
        // The cast through Object passes the mixin's target instance; setReturnValue also cancels,
        // so the vanilla body never runs for a Hollow.
        if (BondGate.isHollow((class_1308) (Object) this)) cir.setReturnValue(0);
    }
}
