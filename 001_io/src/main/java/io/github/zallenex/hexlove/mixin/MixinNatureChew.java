/*
 * Three class_1799 hooks make items that NatureHooks marks as chewable by some Nature behave as
 * food. method_7935 takes NatureHooks' duration only where vanilla returned 0, method_7976 turns
 * field_8952 into field_8950, and method_7910 lets NatureHooks block or replace the finishing
 * result. The first two leave vanilla's answer alone for items no Nature can chew.
 */
package io.github.zallenex.hexlove.mixin;

import io.github.zallenex.hexlove.nature.NatureHooks;

import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_1839;
import net.minecraft.class_1937;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Nature dietary rules on item stacks: items some Nature can chew get a use
 * duration, the eating animation and a custom finish result.
 */
@Mixin(class_1799.class)
public abstract class MixinNatureChew {

    @Inject(method = "method_7935()I", at = @At("RETURN"), cancellable = true)
    private void hexlove$chewDuration(CallbackInfoReturnable<Integer> cir) {
        // A non-zero vanilla duration is kept, so items that already have a use time are never
        // changed.
        if (cir.getReturnValue() != 0) return;
        class_1799 stack = (class_1799) (Object) this;
        if (!NatureHooks.isChewableByAnyNature(stack.method_7909())) return;
        int ticks = NatureHooks.chewDuration(stack.method_7909());
        // A NatureHooks duration of 0 or less leaves vanilla's 0 in place.
        if (ticks > 0) cir.setReturnValue(ticks);
    }

    @Inject(method = "method_7976()Lnet/minecraft/class_1839;", at = @At("RETURN"), cancellable = true)
    private void hexlove$chewAnimation(CallbackInfoReturnable<class_1839> cir) {
        if (cir.getReturnValue() != class_1839.field_8952) return;
        class_1799 stack = (class_1799) (Object) this;
        if (!NatureHooks.isChewableByAnyNature(stack.method_7909())) return;
        cir.setReturnValue(class_1839.field_8950);
    }

    @Inject(method = "method_7910(Lnet/minecraft/class_1937;Lnet/minecraft/class_1309;)Lnet/minecraft/class_1799;",
            at = @At("HEAD"), cancellable = true)
    private void hexlove$finishChewing(class_1937 level, class_1309 entity,
                                       CallbackInfoReturnable<class_1799> cir) {
        class_1799 stack = (class_1799) (Object) this;
        // Checked before the chewable test, so it applies to any stack; returning the stack itself
        // ends the call without running vanilla's finish.
        if (NatureHooks.blocksFinishEating(entity, stack)) {
            cir.setReturnValue(stack);
            return;
        }
        if (!NatureHooks.isChewableByAnyNature(stack.method_7909())) return;
        class_1799 result = NatureHooks.finishChewing(stack, level, entity);
        // A null result falls through to vanilla's finish.
        if (result != null) cir.setReturnValue(result);
    }
}
