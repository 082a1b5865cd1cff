/*
 * While ThreadStore reports AI suppressed for a class_1477, replaces its method_6007 with three
 * writes and skips the original body.
 */
package io.github.zallenex.hexlove.mixin;

import io.github.zallenex.hexlove.bond.ThreadStore;

import net.minecraft.class_1477;
import net.minecraft.class_243;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1477.class)
public abstract class MixinSquidThreadFreeze {

    @Inject(method = "method_6007()V", at = @At("HEAD"), cancellable = true, require = 0)
    private void hexlove$freezeUnderThread(CallbackInfo ci) {
        class_1477 self = (class_1477) (Object) this;
        if (!ThreadStore.INSTANCE.aiSuppressed(self)) return;
        // Writes field_1353 through method_18799, then copies the values read by method_36454 and
        // method_36455 into method_36456 and method_36457 before cancelling.
        self.method_18799(class_243.field_1353);
        self.method_36456(self.method_36454());
        self.method_36457(self.method_36455());
        ci.cancel();
    }
}
