/*
 * Answers false from class_1309's method_6049 at its head when the entity is a class_1657 that
 * ChimeraNatures reports as Ferocious and the effect is one of three class_1294 constants; in
 * every other case the vanilla check runs. Any Throwable inside is swallowed, which also leaves
 * the decision to vanilla.
 */
package io.github.zallenex.hexlove.mixin;

import io.github.zallenex.hexlove.nature.ChimeraNatures;

import net.minecraft.class_1291;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1309;
import net.minecraft.class_1657;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Ferocious Nature players are immune to a few status effects: the
 * per-effect check refuses them.
 */
@Mixin(class_1309.class)
public abstract class MixinNatureEffectImmunity {

    @Inject(method = "method_6049(Lnet/minecraft/class_1293;)Z",
            at = @At("HEAD"), cancellable = true)
    private void hexlove$ferociousEffectImmunity(class_1293 effectInstance,
                                                 CallbackInfoReturnable<Boolean> cir) {
        try {
            // Entities that are not players return at once and keep vanilla behaviour for these
            // effects.
            if (!((Object) this instanceof class_1657 player)) return;
            if (!ChimeraNatures.INSTANCE.isFerocious(player)) return;
            class_1291 effect = effectInstance.method_5579();
            if (effect == class_1294.field_5899     // poison
                    || effect == class_1294.field_5903  // hunger
                    || effect == class_1294.field_5916) { // nausea
                // Setting false cancels the vanilla body, so these three effects are refused for
                // this player whatever vanilla's own rules would say.
                cir.setReturnValue(false);
            }
        } catch (Throwable ignored) {
            // Mixin faults must not break effect application.
        }
    }
}
