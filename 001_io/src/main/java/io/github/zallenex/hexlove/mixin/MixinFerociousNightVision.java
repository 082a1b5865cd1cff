/*
 * Redirects the class_7172 value read inside class_765's method_3313. While the local class_746 is
 * ferocious according to ChimeraNatures, a Double value is raised to at least 0.62. Every other
 * case returns the real value.
 */
package io.github.zallenex.hexlove.mixin;

import io.github.zallenex.hexlove.nature.ChimeraNatures;

import net.minecraft.class_310;
import net.minecraft.class_7172;
import net.minecraft.class_746;
import net.minecraft.class_765;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(class_765.class)
public abstract class MixinFerociousNightVision {

    @Redirect(method = "method_3313(F)V",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/class_7172;method_41753()Ljava/lang/Object;"),
            require = 0)
    private Object hexlove$boostGammaForFerocious(class_7172<?> instance) {
        Object value = instance.method_41753();
        try {
            class_746 localPlayer = class_310.method_1551().field_1724;
            // A missing player, a player who is not ferocious, or a value that is not a Double
            // passes the real value through unchanged.
            if (localPlayer == null
                    || !ChimeraNatures.INSTANCE.isFerocious(localPlayer)
                    || !(value instanceof Double gamma)) return value;
            // The value can only go up. For example, 0.3 becomes 0.62, while 0.8 stays 0.8.
            return Math.max(gamma, 0.62D);
        } catch (Throwable ignored) {
            return value;
        }
    }
}
