/*
 * Hooks the start of the class_1420 AI tick. While ThreadStore marks the entity suppressed, the
 * hook zeroes its velocity, drops both targets and cancels the tick. Unlike the class_7298 freeze,
 * it leaves navigation alone.
 */
package io.github.zallenex.hexlove.mixin;

import io.github.zallenex.hexlove.bond.ThreadStore;

import net.minecraft.class_1420;
import net.minecraft.class_243;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Stops a thread-suppressed Bat: no motion, no targets, and its AI tick is skipped. */
@Mixin(class_1420.class)
public abstract class MixinBatThreadFreeze {

    @Inject(method = "method_5958()V", at = @At("HEAD"), cancellable = true, require = 0)
    private void hexlove$freezeUnderThread(CallbackInfo ci) {
        class_1420 self = (class_1420) (Object) this;
        if (!ThreadStore.INSTANCE.aiSuppressed(self)) return;
        self.method_18799(class_243.field_1353);
        self.method_5980(null);
        self.method_6015(null);
        // Cancelling skips the rest of this AI tick. With require = 0, the hook does nothing if
        // the target method is absent.
        ci.cancel();
    }
}
