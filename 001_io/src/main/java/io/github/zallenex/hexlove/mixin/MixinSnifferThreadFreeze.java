/*
 * While ThreadStore reports AI suppressed for a class_8153, skips its method_5958 after passing
 * null to method_5980 and method_6015.
 */
package io.github.zallenex.hexlove.mixin;

import io.github.zallenex.hexlove.bond.ThreadStore;

import net.minecraft.class_8153;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_8153.class)
public abstract class MixinSnifferThreadFreeze {

    /**
     * require = 0 lets loading go on if the target is not found; the check repeats on every call,
     * so skipping lasts only while suppression holds.
     */
    @Inject(method = "method_5958()V", at = @At("HEAD"), cancellable = true, require = 0)
    private void hexlove$freezeUnderThread(CallbackInfo ci) {
        class_8153 self = (class_8153) (Object) this;
        if (!ThreadStore.INSTANCE.aiSuppressed(self)) return;
        self.method_5980(null);
        self.method_6015(null);
        ci.cancel();
    }
}
