package io.github.zallenex.hexlove.mixin;

import io.github.zallenex.hexlove.bond.BondGate;
import io.github.zallenex.hexlove.spell.cast.SpellPacify;

import net.minecraft.class_1308;
import net.minecraft.class_1309;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Vetoes setTarget when a pacified mob may not target the entity, or when a
 * bond forbids the targeting. Clearing the target (null) is always allowed.
 */
@Mixin(class_1308.class)
public abstract class MixinMobSetTarget {

    @Inject(method = "method_5980(Lnet/minecraft/class_1309;)V", at = @At("HEAD"), cancellable = true)
    private void hexlove$vetoTarget(class_1309 target, CallbackInfo ci) {
        // A null target clears the target and is never vetoed.
        if (target == null) return;
        class_1308 self = (class_1308) (Object) this;
        // The pacify check runs first, and the bond check runs only if pacify did not already
        // cancel. Either one alone is enough to veto.
        if (SpellPacify.INSTANCE.isPacified(self) && !SpellPacify.INSTANCE.allowsTarget(self, target)) {
            ci.cancel();
            return;
        }
        if (BondGate.forbidsTargeting(self, target)) ci.cancel();
    }
}
