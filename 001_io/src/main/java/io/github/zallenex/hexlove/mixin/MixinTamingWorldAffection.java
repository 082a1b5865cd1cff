/*
 * When class_1321's method_6170 finishes, reports the player to WorldAffection.onAnimalTamed, but
 * only if that player is a class_3222.
 */
package io.github.zallenex.hexlove.mixin;

import io.github.zallenex.hexlove.worldsoul.WorldAffection;

import net.minecraft.class_1321;
import net.minecraft.class_1657;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1321.class)
public abstract class MixinTamingWorldAffection {

    @Inject(method = "method_6170(Lnet/minecraft/class_1657;)V", at = @At("TAIL"))
    private void hexlove$rewardTaming(class_1657 player, CallbackInfo ci) {
        // Other class_1657 instances pass through with no report; TAIL means the original body has
        // already completed.
        if (player instanceof class_3222 sp) {
            WorldAffection.onAnimalTamed(sp);
        }
    }
}
