/*
 * Cancels class_1309's method_6015 when the entity is a class_1429 and the attacker is a
 * class_1657 that ChimeraNatures reports as Serene, so no attacker is recorded. Other combinations
 * run unchanged, and any Throwable drops the veto.
 */
package io.github.zallenex.hexlove.mixin;

import io.github.zallenex.hexlove.nature.ChimeraNatures;

import net.minecraft.class_1309;
import net.minecraft.class_1429;
import net.minecraft.class_1657;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Animals never record a Serene Nature player as their last attacker.
 */
@Mixin(class_1309.class)
public abstract class MixinNatureLastHurtBy {

    @Inject(method = "method_6015(Lnet/minecraft/class_1309;)V", at = @At("HEAD"), cancellable = true)
    private void hexlove$ignoreSereneAttacker(class_1309 attacker, CallbackInfo ci) {
        try {
            if (!((Object) this instanceof class_1429)) return;
            // A null attacker fails the class_1657 pattern and falls through to vanilla.
            if (!(attacker instanceof class_1657 player)) return;
            if (ChimeraNatures.INSTANCE.isSerene(player)) ci.cancel();
        } catch (Throwable ignored) {}
    }
}
