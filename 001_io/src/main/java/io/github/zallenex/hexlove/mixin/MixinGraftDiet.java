/*
 * Cancels class_1429's method_6481 at HEAD with false whenever ThreadStore.graft returns non-null
 * for the animal, so the animal refuses every stack.
 */
package io.github.zallenex.hexlove.mixin;

import io.github.zallenex.hexlove.bond.ThreadStore;

import net.minecraft.class_1429;
import net.minecraft.class_1799;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** An animal under a graft accepts no food. */
@Mixin(class_1429.class)
public abstract class MixinGraftDiet {

    @Inject(method = "method_6481(Lnet/minecraft/class_1799;)Z", at = @At("HEAD"), cancellable = true)
    private void hexlove$refuseFoodUnderGraft(class_1799 stack, CallbackInfoReturnable<Boolean> cir) {
        class_1429 self = (class_1429) (Object) this;
        // A null graft lets the original check decide. Where a call reaches this method, the flag
        // in MixinAnimalWorldAffection reads false for a grafted animal, so onAnimalFed is not
        // triggered.
        if (ThreadStore.INSTANCE.graft(self) != null) cir.setReturnValue(false);
    }
}
