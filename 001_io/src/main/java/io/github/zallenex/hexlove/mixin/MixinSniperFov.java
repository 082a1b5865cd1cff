/*
 * Moves the value returned by class_757's method_3196 toward 15, by the fraction
 * SpellCrosshair.zoomProgress gives, while SpellCrosshair reports sniper mode active for the
 * player in field_1724.
 */
package io.github.zallenex.hexlove.mixin;

import io.github.zallenex.hexlove.client.SpellCrosshair;

import net.minecraft.class_310;
import net.minecraft.class_4184;
import net.minecraft.class_746;
import net.minecraft.class_757;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_757.class)
public abstract class MixinSniperFov {

    @Inject(method = "method_3196(Lnet/minecraft/class_4184;FZ)D", at = @At("RETURN"),
            cancellable = true, require = 0)
    private void hexlove$sniperZoom(class_4184 camera, float tickDelta, boolean changingFov,
                                    CallbackInfoReturnable<Double> cir) {
        // Only calls with changingFov true are altered; the rest keep their return value.
        if (!changingFov) return;
        try {
            class_310 mc = class_310.method_1551();
            class_746 player = mc.field_1724;
            if (player == null || !SpellCrosshair.isSniperActive(player)) return;
            double base = cir.getReturnValue();
            float t = SpellCrosshair.zoomProgress(player);
            // Linear blend from base to 15: t 0 keeps base, t 1 gives 15, and base 70 with t 0.5
            // gives 70 + (15 - 70) * 0.5 = 42.5.
            cir.setReturnValue(base + (15.0 - base) * t);
        } catch (Throwable ignored) {}
    }
}
