/*
 * Cancels class_1309's method_6019 for a player whose stack in that hand is non-empty and passes
 * method_19267, when NatureHooks.blocksFinishEating reports that finishing would be blocked, so
 * use never begins.
 */
package io.github.zallenex.hexlove.mixin;

import io.github.zallenex.hexlove.nature.NatureHooks;

import net.minecraft.class_1268;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1799;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Stops a player from starting to eat food that their Nature would not let
 * them finish eating.
 */
@Mixin(class_1309.class)
public abstract class MixinNatureStartUsing {

    @Inject(method = "method_6019(Lnet/minecraft/class_1268;)V", at = @At("HEAD"), cancellable = true)
    private void hexlove$blockForbiddenChew(class_1268 hand, CallbackInfo ci) {
        class_1309 self = (class_1309) (Object) this;
        if (!(self instanceof class_1657 player)) return;
        class_1799 stack = player.method_5998(hand);
        // Empty stacks and stacks that fail method_19267 skip the check, so other items start as
        // usual.
        if (stack.method_7960() || !stack.method_19267()) return;
        // This is the same check MixinNatureChew makes at finish time, so a blocked item is
        // stopped both before and after use.
        if (NatureHooks.blocksFinishEating(self, stack)) ci.cancel();
    }
}
