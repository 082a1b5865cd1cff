/*
 * Hooks the start of the class_7298 AI tick. While ThreadStore reports the entity suppressed, the
 * hook clears its velocity, navigation path and both targets, then skips the rest of the tick.
 * With require = 0 the hook is optional, so if the target method is not found, no freeze happens.
 */
package io.github.zallenex.hexlove.mixin;

import io.github.zallenex.hexlove.bond.ThreadStore;

import net.minecraft.class_243;
import net.minecraft.class_7298;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Stops a thread-suppressed Allay: no motion, no path, no targets, and its AI tick is skipped. */
@Mixin(class_7298.class)
public abstract class MixinAllayThreadFreeze {

    @Inject(method = "method_5958()V", at = @At("HEAD"), cancellable = true, require = 0)
    private void hexlove$freezeUnderThread(CallbackInfo ci) {
        class_7298 self = (class_7298) (Object) this;
        // An unsuppressed entity falls through and ticks normally.
        if (!ThreadStore.INSTANCE.aiSuppressed(self)) return;
        self.method_18799(class_243.field_1353);
        self.method_5942().method_6340();
        self.method_5980(null);
        self.method_6015(null);
        // Cancelling comes after the clears, so the skipped tick body cannot restore motion or a
        // target this tick.
        ci.cancel();
    }
}
