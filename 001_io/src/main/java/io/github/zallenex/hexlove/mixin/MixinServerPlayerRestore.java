package io.github.zallenex.hexlove.mixin;

import io.github.zallenex.hexlove.bond.BondHolder;

import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Carries the bonds over when a new player instance is copied from the old one.
 * Nothing is copied if the old player has no bonds.
 */
@Mixin(class_3222.class)
public abstract class MixinServerPlayerRestore implements BondHolder {

    /**
     * Runs after the original body for both values of keepEverything, so bonds are copied either
     * way.
     */
    @Inject(method = "method_14203(Lnet/minecraft/class_3222;Z)V", at = @At("TAIL"))
    private void hexlove$restoreBonds(class_3222 that, boolean keepEverything, CallbackInfo ci) {
        // The cast holds because this mixin makes every class_3222 a BondHolder.
        BondHolder old = (BondHolder) that;
        if (!old.hexloveHasBonds()) return;
        hexloveBonds().copyFrom(old.hexloveBonds());
    }
}
