/*
 * Gates class_7260's method_5958 on ThreadStore.INSTANCE.aiSuppressed, passing null to method_5980
 * and method_6015 before cancelling.
 */
package io.github.zallenex.hexlove.mixin;

import io.github.zallenex.hexlove.bond.ThreadStore;

import net.minecraft.class_7260;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_7260.class)
public abstract class MixinWardenThreadFreeze {

    @Inject(method = "method_5958()V", at = @At("HEAD"), cancellable = true, require = 0)
    private void hexlove$freezeUnderThread(CallbackInfo ci) {
        class_7260 self = (class_7260) (Object) this;
        if (!ThreadStore.INSTANCE.aiSuppressed(self)) return;
        self.method_5980(null);
        self.method_6015(null);
        // Cancelling at HEAD skips the whole original body, for this call only.
        ci.cancel();
    }
}
