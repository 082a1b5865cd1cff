/*
 * Scales the float returned by class_1309's method_6106 by 0.63 whenever PandaSneeze.capsJump is
 * true for that entity.
 */
package io.github.zallenex.hexlove.mixin;

import io.github.zallenex.hexlove.spell.cast.PandaSneeze;

import net.minecraft.class_1309;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = class_1309.class, priority = 1100)
public abstract class MixinSnottedJump {

    @Inject(method = "method_6106()F", at = @At("RETURN"), cancellable = true, require = 0)
    private void hexlove$snotCapsJump(CallbackInfoReturnable<Float> cir) {
        class_1309 self = (class_1309) (Object) this;
        if (!PandaSneeze.capsJump(self)) return;
        // A return of 1.0 becomes 0.63 and 0.5 becomes 0.315; when capsJump is false the value is
        // left as it was.
        cir.setReturnValue(cir.getReturnValueF() * 0.63F);
    }
}
