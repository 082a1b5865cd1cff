/*
 * While ThreadStore.INSTANCE.aiSuppressed is true for a class_1646, each call to its method_5958
 * passes null to method_5980 and method_6015 and then returns early.
 */
package io.github.zallenex.hexlove.mixin;

import io.github.zallenex.hexlove.bond.ThreadStore;

import net.minecraft.class_1646;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Freezes a villager's AI while a thread suppresses it, clearing its targets. */
@Mixin(class_1646.class)
public abstract class MixinVillagerThreadFreeze {

    @Inject(method = "method_5958()V", at = @At("HEAD"), cancellable = true, require = 0)
    private void hexlove$freezeUnderThread(CallbackInfo ci) {
        class_1646 self = (class_1646) (Object) this;
        // Checked on every call, so the original body resumes as soon as suppression ends.
        if (!ThreadStore.INSTANCE.aiSuppressed(self)) return;
        self.method_5980(null);
        self.method_6015(null);
        ci.cancel();
    }
}
