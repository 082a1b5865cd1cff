/*
 * Cancels class_1560's method_7024 at HEAD with a false result while ThreadStore reports the
 * entity suppressed. Otherwise the original runs.
 */
package io.github.zallenex.hexlove.mixin;

import io.github.zallenex.hexlove.bond.ThreadStore;

import net.minecraft.class_1560;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Keeps a thread-suppressed Enderman from teleporting. */
@Mixin(class_1560.class)
public abstract class MixinEndermanThreadFreeze {

    @Inject(method = "method_7024(DDD)Z", at = @At("HEAD"), cancellable = true, require = 0)
    private void hexlove$blockTeleport(double x, double y, double z, CallbackInfoReturnable<Boolean> cir) {
        class_1560 self = (class_1560) (Object) this;
        if (ThreadStore.INSTANCE.aiSuppressed(self)) {
            // Setting the return value cancels the call, so the original method body does not run
            // and the caller receives false. With require = 0, the hook is optional.
            cir.setReturnValue(false);
        }
    }
}
